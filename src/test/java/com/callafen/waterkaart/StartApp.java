/*
 * Starts the main activity under Robolectric against the stub server, with both SeedLoader calls
 * made before the activity is built. It then lets the main looper and background work run for
 * about four seconds. Next it lays the window out at the display size, draws it into a bitmap
 * saved as a PNG, and counts the map's overlays by kind for one summary line. The ServerStandIn
 * rule starts the server before the method and stops it afterwards.
 */
package com.callafen.waterkaart;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app under Robolectric, the host here, with the server
 * stand-in and the seed data of stubs/seed, saves a screenshot to target/screenshot.png and prints what the map holds. Not a test:
 * its name keeps it out of the test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h700dp-xxhdpi")
public class StartApp {

    /**
     * The rule's before() starts the stub on a free port and points Globals.serverOmleiding at it
     * before start() runs; after() stops it and clears the redirect and the stubserver.data
     * property.
     */
    @Rule
    public final ServerStandIn server = new ServerStandIn();

    @Test
    public void start() throws Exception {
        SeedLoader.laad(RuntimeEnvironment.getApplication());
        SeedLoader.laadPlaatsen(RuntimeEnvironment.getApplication());
        HoofdActivity activity = Robolectric.buildActivity(HoofdActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // Give the map, the background tasks and the server time to settle.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Idling only runs what is already queued on the main looper; the sleep gives other
            // threads and the server time to post more work, and 40 rounds of 100 ms come to about
            // four seconds.
            Thread.sleep(100);
        }
        int breedte = activity.getResources().getDisplayMetrics().widthPixels;
        int hoogte = activity.getResources().getDisplayMetrics().heightPixels;
        // Exact measure specs at the display size fix the window's size before drawing, so the
        // bitmap created below has the same dimensions.
        decor.measure(View.MeasureSpec.makeMeasureSpec(breedte, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(hoogte, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, breedte, hoogte);
        Bitmap bitmap = Bitmap.createBitmap(breedte, hoogte, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target/
        // does not exist.
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        MapView kaart = activity.getMapView();
        int markers = 0, lijnen = 0, vlakken = 0;
        for (Overlay overlay : kaart.getOverlays()) {
            if (overlay instanceof Marker) {
                markers++;
            } else if (overlay instanceof Polygon) {
                vlakken++;
            } else if (overlay instanceof Polyline) {
                lijnen++;
            }
        }
        System.out.println("Waterkaart gestart: kaart rond " + kaart.getMapCenter() + ", zoom "
                + kaart.getZoomLevelDouble() + ", met " + markers + " markers, " + lijnen
                + " lijnen en " + vlakken + " vlakken; schermafdruk in " + png.getAbsolutePath());
    }
}
