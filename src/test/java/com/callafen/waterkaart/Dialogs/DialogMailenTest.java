/*
 * A Robolectric test that opens DialogMailen, presses its three buttons, and checks which intents
 * it starts and whether it finishes.
 */
package com.callafen.waterkaart.Dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.callafen.waterkaart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogMailenTest {

    private DialogMailen open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogMailen.class);
        // setup drives the activity through create, start and resume, so its views can be found
        // and clicked.
        return Robolectric.buildActivity(DialogMailen.class, intent).setup().get();
    }

    @Test
    public void mailVeelgesteldeVragenEnOk() {
        DialogMailen dialoog = open();

        dialoog.findViewById(R.id.button_mail).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // intent started after it.
        Intent kiezer = shadowOf(dialoog).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, kiezer.getAction());
        Intent mail = kiezer.getParcelableExtra(Intent.EXTRA_INTENT);
        // The mail intent is wrapped in a chooser; its subject joins the wkl_v_android string, a
        // version text and the vraag_of_opmerking string.
        assertEquals("mailto:?to=post@appmaker.example&subject="
                + dialoog.getString(R.string.wkl_v_android) + " 10.7 - "
                + dialoog.getString(R.string.vraag_of_opmerking), mail.getDataString());
        assertFalse(dialoog.isFinishing());

        dialoog.findViewById(R.id.button_recensie).performClick();
        Intent faq = shadowOf(dialoog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertEquals("https://appmaker.example/gids/nieuws/artikel/live-app-veelgestelde-vragen",
                faq.getDataString());
        assertTrue(dialoog.isFinishing());

        // A fresh dialog is opened because the first one is already finishing after the
        // button_recensie click.
        DialogMailen tweede = open();
        tweede.findViewById(R.id.button_ok).performClick();
        assertTrue(tweede.isFinishing());
    }
}
