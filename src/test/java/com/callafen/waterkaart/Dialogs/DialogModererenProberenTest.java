/*
 * Checks that the OK button of DialogModererenProberen closes it: after a click the activity
 * reports that it is finishing.
 */
package com.callafen.waterkaart.Dialogs;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.callafen.waterkaart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogModererenProberenTest {

    @Test
    public void okSluit() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogModererenProberen.class);
        DialogModererenProberen dialoog =
                Robolectric.buildActivity(DialogModererenProberen.class, intent).setup().get();
        // performClick runs the listener at once, so isFinishing can be checked on the next line.
        dialoog.findViewById(R.id.button_ok).performClick();
        assertTrue(dialoog.isFinishing());
    }
}
