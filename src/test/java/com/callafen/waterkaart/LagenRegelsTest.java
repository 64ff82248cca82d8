/*
 * Checks the rules behind the map layers using depth lines inserted one row at a time through
 * dieptelijn. It covers the colour for each depth and the switch from line to area, and the cap on
 * overlays added per frame. It also checks that DbOverlayOphalenTask draws nothing for bad bounds
 * or an unknown command, and that moving the map reloads the layers. Tests use either the seed
 * through start or seed, or an empty database from nieuweDatabase, and wait through the helpers in
 * LagenTestHulp.
 */
package com.callafen.waterkaart;

import static com.callafen.waterkaart.LagenDatabaseTest.lijnMet;
import static com.callafen.waterkaart.LagenTestHulp.enige;
import static com.callafen.waterkaart.LagenTestHulp.markers;
import static com.callafen.waterkaart.LagenTestHulp.nieuweDatabase;
import static com.callafen.waterkaart.LagenTestHulp.poolLeeg;
import static com.callafen.waterkaart.LagenTestHulp.punt;
import static com.callafen.waterkaart.LagenTestHulp.seed;
import static com.callafen.waterkaart.LagenTestHulp.start;
import static com.callafen.waterkaart.LagenTestHulp.starten;
import static com.callafen.waterkaart.LagenTestHulp.wachten;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.callafen.waterkaart.core.DbOverlayOphalenTask;
import com.callafen.waterkaart.helpers.DatabaseHelperWaterkaart;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** De regels onder de lagen: dieptekleuren, lijn of vlak, de batches, een onbekend commando, het kaartbeeld. */
@RunWith(RobolectricTestRunner.class)
public class LagenRegelsTest {

    /** Een dieptelijn van twee punten op breedte 52.378, beginnend bij lengte lon. */
    private static void dieptelijn(SQLiteDatabase db, double lon, String diepte) {
        // The geometry text lists two points at latitude 52.378, from lon to lon + 0.001, and the
        // min and max columns match those same points.
        ContentValues rij = new ContentValues();
        rij.put("geometry", "52.378 " + lon + ", 52.378 " + (lon + 0.001));
        rij.put("VALDCO", diepte);
        rij.put("minlat", 52.378);
        rij.put("maxlat", 52.378);
        rij.put("minlon", lon);
        rij.put("maxlon", lon + 0.001);
        db.insertOrThrow("dieptelijnen", null, rij);
    }

    @Test
    public void dieptekleurenEnLijnOfVlak() throws Exception {
        SQLiteDatabase db = seed();
        String[] dieptes = {"2", "2.5", "10", "19.9", "20", "30", "40"};
        // Each depth starts 0.003 east of the one before, from 4.888 up to 4.906, so lijnMet can
        // find each line by its first point.
        for (int i = 0; i < dieptes.length; i++) dieptelijn(db, 4.888 + 0.003 * i, dieptes[i]);
        HoofdActivity a = starten();
        // Expected colours by index: 2 gets kleur_nul but 2.5 gets kleur_twee, 10 and 19.9 share
        // kleur_tien, then 20, 30 and 40 get kleur_twintig, kleur_dertig and wit.
        int[] kleuren = {R.color.kleur_nul, R.color.kleur_twee, R.color.kleur_tien, R.color.kleur_tien,
                R.color.kleur_twintig, R.color.kleur_dertig, R.color.wit};
        for (int i = 0; i < dieptes.length; i++) {
            int kleur = a.getResources().getColor(kleuren[i]);
            // The first four depths, up to 19.9, are drawn as lines. From 20 on they become
            // polygons whose fill and outline share the colour.
            if (i < 4) {
                assertEquals(dieptes[i], kleur, lijnMet(a, Polyline.class, punt(52.378, 4.888 + 0.003 * i)).getOutlinePaint().getColor());
            } else {
                Polygon vlak = lijnMet(a, Polygon.class, punt(52.378, 4.888 + 0.003 * i));
                assertEquals(dieptes[i], kleur, vlak.getFillPaint().getColor());
                assertEquals(dieptes[i], kleur, vlak.getOutlinePaint().getColor());
            }
        }
        // Seven labels for the new lines plus the two that the seed itself puts on the map.
        assertEquals(dieptes.length + 2, markers(a, "dieptelijnen_label").size());
    }

    /** 60 lijnen en 60 labels: 50 per frame, eerst de lijnen, dan de markers. */
    @Test
    public void hooguit50OverlaysPerFrame() throws Exception {
        // An empty database, so only these 60 lines and their 60 labels are drawn.
        SQLiteDatabase db = nieuweDatabase();
        for (int i = 0; i < 60; i++) dieptelijn(db, 4.888 + 0.0004 * i, "5");
        HoofdActivity a = Robolectric.buildActivity(HoofdActivity.class).setup().get();
        // Waits for the background query without running the main looper, so no overlay has been
        // added before the first frame.
        poolLeeg();
        // Running totals of lines and markers: 50 lines after the first frame, the last 10 lines
        // plus 40 labels after the second, and the last 20 labels after the third, so at most 50
        // are added each time.
        int[][] perFrame = {{50, 0}, {60, 40}, {60, 60}};
        for (int frame = 0; frame < perFrame.length; frame++) {
            int[] verwacht = perFrame[frame];
            // The first frame only runs what is already due; each later frame moves the clock on
            // by 16 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(frame == 0 ? 0 : 16));
            long lijnen = a.getMapView().getOverlays().stream().filter(o -> o instanceof Polyline).count();
            assertEquals(verwacht[0], lijnen);
            assertEquals(verwacht[1], a.getMarkersLijst().size());
        }
    }

    @Test
    public void onbekendCommandoEnOngeldigeGrenzenTekenenNiets() throws Exception {
        HoofdActivity a = start();
        int overlays = a.getMapView().getOverlays().size();
        DatabaseHelperWaterkaart db = DatabaseHelperWaterkaart.getInstance(a);

        // Ongeldige grenzen: execute stopt meteen, de sluis in beeld komt er niet nog eens bij
        new DbOverlayOphalenTask(a, db, a.getGlobalImageMap(), false, "nl", a.getMarkersLijst(), 0, true)
                .execute("noord", "4.88", "52.35", "4.92", "sluizen", 14.0);
        wachten();
        assertEquals(overlays, a.getMapView().getOverlays().size());
        // The lock in view still has exactly one marker.
        assertEquals("Oranjesluizen", enige(a, "sluis").getTitle());

        // Een onbekend commando loopt wel en tekent niets
        new DbOverlayOphalenTask(a, db, a.getGlobalImageMap(), false, "nl", a.getMarkersLijst(), 0, true)
                .execute("52.39", "4.88", "52.35", "4.92", "onbekend", 14.0);
        wachten();
        assertEquals(overlays, a.getMapView().getOverlays().size());
    }

    @Test
    public void kaartVerschuivenLaadtHetNieuweBeeld() throws Exception {
        HoofdActivity a = start();
        assertEquals("Oranjesluizen", enige(a, "sluis").getTitle());
        // Recentring alone starts the reload. wachten waits for it, and enige then finds only the
        // lock in the new view.
        a.getMapView().getController().setCenter(punt(52.350, 4.900));
        wachten();
        assertEquals("Buitensluis", enige(a, "sluis").getTitle());
    }
}
