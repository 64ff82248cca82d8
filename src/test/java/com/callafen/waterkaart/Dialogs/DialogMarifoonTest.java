/*
 * Drives the marifoon dialog under Robolectric against a ServerStandIn rule and checks what it
 * shows once its request has been answered. Both tests go through openEnWacht, which opens the
 * dialog and runs the main looper until the global request queue reports a finished request. The
 * second test first points the system property stubserver.data at a copy of the data that lacks
 * the vlgnd row.
 */
package com.callafen.waterkaart.Dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.callafen.waterkaart.R;
import com.callafen.waterkaart.ServerStandIn;
import com.callafen.waterkaart.core.Globals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DialogMarifoonTest {

    /**
     * Held as a JUnit rule, so its set-up and tear-down run around each test method.
     */
    @Rule
    public final ServerStandIn server = new ServerStandIn();

    /** Opens the dialog as HoofdActivity does and waits until its request has been answered. */
    private DialogMarifoon openEnWacht() throws InterruptedException {
        AtomicBoolean klaar = new AtomicBoolean();
        // The listener is added before the activity is built, so a request that finishes during
        // setup() still sets the flag.
        Globals.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) klaar.set(true);
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogMarifoon.class);
        DialogMarifoon dialoog = Robolectric.buildActivity(DialogMarifoon.class, intent).setup().get();
        // Polls at most 200 times with 25 ms sleeps, about five seconds. Idling the main looper
        // each round runs whatever the response posted to the main thread.
        for (int i = 0; i < 200 && !klaar.get(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test rather than returning a dialog whose request never finished.
        assertTrue(klaar.get());
        return dialoog;
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    private static String tekst(DialogMarifoon dialoog, int id) {
        return ((TextView) dialoog.findViewById(id)).getText().toString();
    }

    @Test
    public void vultDeVeldenUitHetBericht() throws Exception {
        DialogMarifoon dialoog = openEnWacht();
        // With a complete answer the content is shown and the progress bar is hidden.
        assertEquals(View.VISIBLE, dialoog.findViewById(R.id.hoofdcontainer).getVisibility());
        assertEquals(View.GONE, dialoog.findViewById(R.id.progressiebalk).getVisibility());
        assertEquals("Opgesteld door de weerdienst (stand-in) om 06:00 uur", tekst(dialoog, R.id.opgesteld));
        // De komma's tussen de waarschuwingen worden regels
        assertEquals("Windkracht 6 op het IJsselmeer\nOnweer boven de Waddenzee",
                tekst(dialoog, R.id.waarschuwing_marifoon));
        assertEquals("Hoek van Holland", tekst(dialoog, R.id.hvh1));
        assertEquals("Volgende uitgave om 12:00 uur", tekst(dialoog, R.id.vlgnd));
    }

    @Test
    public void ontbrekendeSleutelHoudtDeInhoudVerborgen() throws Exception {
        // Builds a data directory holding only marifoon.tsv, copied from stubs/server/data without
        // any line that starts with vlgnd followed by a tab.
        Path map = Files.createTempDirectory("marifoon");
        List<String> regels = Files.readAllLines(Paths.get("stubs/server/data/marifoon.tsv")).stream()
                .filter(r -> !r.startsWith("vlgnd\t")).collect(Collectors.toList());
        Files.write(map.resolve("marifoon.tsv"), regels);
        System.setProperty("stubserver.data", map.toString());

        DialogMarifoon dialoog = openEnWacht();
        // The missing key leaves the dialog waiting: content hidden, progress bar still visible.
        assertEquals(View.GONE, dialoog.findViewById(R.id.hoofdcontainer).getVisibility());
        assertEquals(View.VISIBLE, dialoog.findViewById(R.id.progressiebalk).getVisibility());
        // The opgesteld field stays empty, although its row was still in the file.
        assertEquals("", tekst(dialoog, R.id.opgesteld));
        // Het antwoord kwam aan; alleen de sleutel ontbrak
        assertTrue(ShadowLog.getLogsForTag("ONTWIKKELAAR").get(0).msg.contains("vlgnd"));
    }
}
