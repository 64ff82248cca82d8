/*
 * Clicks each of four menu buttons on the started HoofdActivity and checks which dialog activity
 * each one launches.
 */
package com.callafen.waterkaart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.callafen.waterkaart.Dialogs.DialogMailen;
import com.callafen.waterkaart.Dialogs.DialogMarifoon;
import com.callafen.waterkaart.Dialogs.DialogModererenProberen;
import com.callafen.waterkaart.Dialogs.DialogNAIS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HoofdActivityDialogenTest {

    @Test
    public void menuknoppenOpenenDeDialogen() {
        HoofdActivity activity = Robolectric.buildActivity(HoofdActivity.class).setup().get();
        // The two arrays pair by index: button_callafen opens DialogMailen, buttonvier opens
        // DialogModererenProberen, and so on.
        int[] knoppen = {R.id.button_callafen, R.id.buttonvier, R.id.buttontwee, R.id.buttondrie};
        Class<?>[] dialogen = {DialogMailen.class, DialogModererenProberen.class, DialogMarifoon.class, DialogNAIS.class};
        for (int i = 0; i < knoppen.length; i++) {
            activity.findViewById(knoppen[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each round sees only the
            // one started by its own click.
            assertEquals(dialogen[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
