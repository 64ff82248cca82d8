package com.callafen.waterkaart;

import static com.callafen.waterkaart.VaarwegLagenTest.staat;
import static com.callafen.waterkaart.LagenTestHulp.markers;
import static com.callafen.waterkaart.LagenTestHulp.naar;
import static com.callafen.waterkaart.LagenTestHulp.punt;
import static com.callafen.waterkaart.LagenTestHulp.seed;
import static com.callafen.waterkaart.LagenTestHulp.start;
import static com.callafen.waterkaart.LagenTestHulp.starten;
import static com.callafen.waterkaart.LagenTestHulp.tekstkleur;
import static com.callafen.waterkaart.LagenTestHulp.wachten;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * De regels onder de lagen van het vaarwater: welke markeringstabellen een gebied leest, de boeinamen
 * en hun kleur in de nachtmodus, de vertaling van lichtkenmerken, de dieptemetingen per route.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "nl")
public class VaarwegLagenRegelsTest {

    /** De Friese en de Zuid-Hollandse tabel worden alleen gelezen als het hele beeld in hun vak ligt. */
    @Test
    public void friesEnZuidHollandsAlleenBinnenHunGebied() throws Exception {
        SQLiteDatabase db = seed();
        ContentValues rij = new ContentValues();
        rij.put("lat", 53.2);
        rij.put("lon", 5.315);
        rij.put("NAAM", "FR rand");
        rij.put("icoon_object", "boei_groen");
        db.insertOrThrow("vaarwegmarkeringen_fryslan", null, rij);
        HoofdActivity a = starten();

        naar(a, 53.2, 5.8, 14);
        staat(a, "fryslanmarkeringen", punt(53.2, 5.8), "Lichtboei FR 3", "Van Harinxmakanaal", R.drawable.boei_groen, R.drawable.licht_groen);
        assertTrue(markers(a, "ZHmarkeringen").isEmpty());
        naar(a, 52.0, 4.5, 14);
        staat(a, "ZHmarkeringen", punt(52.0, 4.5), "Spitse, staal", "Fl G 5s", R.drawable.boei_groen, R.drawable.licht_groen);
        assertTrue(markers(a, "fryslanmarkeringen").isEmpty());
        naar(a, 52.55, 4.75, 14);
        staat(a, "ZHmarkeringen", punt(52.55, 4.75), "Boei, algemeen", "", R.drawable.boei_rood);
        // De westrand van dit beeld ligt net buiten het Friese vak: de rij in beeld komt er niet
        naar(a, 53.2, 5.31, 14);
        assertTrue(a.getMapView().getBoundingBox().contains(punt(53.2, 5.315)));
        assertTrue(markers(a, "fryslanmarkeringen").isEmpty());
    }

    /**
     * Boeinamen van RWS en OSM pas boven zoom 14 (Nautin altijd); zwart, in de nachtmodus grijs. De
     * knop van de toolbar opent en sluit het menu; Nachtmodus daarin schakelt heen en terug.
     */
    @Test
    public void boeinamenEnHunKleurInDeNachtmodus() throws Exception {
        HoofdActivity a = start();
        naar(a, 52.367, 4.902, 15);
        int zwart = a.getResources().getColor(R.color.zwart);
        String[][] labels = {{"naambetonning", "boeinaam", "IJ 1", "2"}, {"naambetonning_osm", "boeinaam_osm", "OSM 2", "3"},
                {"naambetonning_nautin", "boeinaam_nautin", "NT 1", "1"}};
        for (String[] label : labels) {
            List<Marker> lijst = markers(a, label[0]);
            assertEquals(label[0], Integer.parseInt(label[3]), lijst.size()); // één per icoon van de markering
            for (Marker m : lijst) {
                assertEquals(label[1], m.getTitle());
                assertEquals(label[2], m.getSnippet());
                assertEquals(zwart, tekstkleur(m));
            }
        }
        assertEquals(punt(52.3652 + 0.000001, 4.8968), markers(a, "naambetonning").get(0).getPosition());

        DrawerLayout menu = a.findViewById(R.id.drawer_layout);
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        knopMet(toolbar, a.getString(R.string.drawer_open)).performClick();
        schuiven(a);
        assertTrue(menu.isDrawerOpen(GravityCompat.START));
        int[] kleuren = {R.color.minderlichtgrijs, R.color.zwart};
        for (int kleur : kleuren) {
            a.findViewById(R.id.nachtbutton).performClick();
            wachten();
            for (String[] label : labels) {
                assertEquals(a.getResources().getColor(kleur), tekstkleur(markers(a, label[0]).get(0)));
            }
        }
        knopMet(toolbar, a.getString(R.string.drawer_dicht)).performClick();
        schuiven(a);
        assertFalse(menu.isDrawerOpen(GravityCompat.START));
    }

    /** Tekent het scherm een seconde lang, zodat het menu uit- of inschuift. */
    private static void schuiven(HoofdActivity a) {
        View scherm = a.getWindow().getDecorView();
        Bitmap beeld = Bitmap.createBitmap(scherm.getWidth(), scherm.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            scherm.draw(new Canvas(beeld));
        }
    }

    /** De enige view in de toolbar met deze beschrijving. */
    private static View knopMet(Toolbar toolbar, String beschrijving) {
        ArrayList<View> knoppen = new ArrayList<>();
        toolbar.findViewsWithText(knoppen, beschrijving, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, knoppen.size());
        return knoppen.get(0);
    }

    /**
     * Lichtkenmerken zoals de windturbines ze tonen: de code vertaald in de taal van de gebruiker
     * (langste code eerst, groep of morseteken), de kleur met de strings van de app, het lichticoon
     * naar de kleur; in het Duits en Nederlands een decimale komma. Ook een flitsend OSM-baken.
     */
    @Test
    public void lichtkenmerkenVertaald() throws Exception {
        SQLiteDatabase db = seed();
        String[][] turbines = {
                {"VQ(6)+LFl W 15s", "white", "zeer snel flitsend met lange flits, groep van 6 (VQ(6)+LFl W 15s)", "wit"},
                {"LFl G 8s", "green", "lang flitsend (LFl G 8s)", "groen"},
                {"Mo(U) Y", "yellow", "morse, morse U (Mo(U) Y)", "geel"},
                {"Iso", "white;red", "isofase (Iso)", "wit/rood"}};
        int[] lichten = {R.drawable.light_white_120, R.drawable.light_green_120, R.drawable.light_white_120, R.drawable.dot};
        double[] lon = {4.890, 4.894, 4.898, 4.902};
        for (int i = 0; i < turbines.length; i++) {
            ContentValues rij = new ContentValues();
            rij.put("lat", 52.378);
            rij.put("lon", lon[i]);
            rij.put("ash", "97.5");
            rij.put("light_colour", turbines[i][1]);
            rij.put("light_character", turbines[i][0]);
            db.insertOrThrow("windturbines", null, rij);
        }
        // Een OSM-baken met een flitsend licht: Fl is geen vast licht (F)
        ContentValues baken = new ContentValues();
        baken.put("lat", 52.374);
        baken.put("lon", 4.890);
        baken.put("name", "Fl");
        baken.put("icoon_object", "baken_geel");
        baken.put("icoon_licht", "licht_rood");
        baken.put("light_colour", "red");
        baken.put("light_character", "Fl");
        db.insertOrThrow("vastemarkeringen_osm", null, baken);
        HoofdActivity a = starten();
        staat(a, "vastemarkeringen_osm", punt(52.374, 4.890), "Baken Fl", "Lichtkenmerken: rood, flitsend<br>&nbsp;<br>",
                R.drawable.baken_geel, R.drawable.licht_rood);
        for (int i = 0; i < turbines.length; i++) {
            staat(a, "windturbines", punt(52.378, lon[i]), "Windturbine", "Ashoogte <b>97,5 meter</b><br><p><i>Lichtkenmerken:</i> "
                    + turbines[i][3] + ", " + turbines[i][2] + "<p>", R.drawable.windturbine_zee, lichten[i]);
        }

        Locale taal = Locale.getDefault();
        try {
            String[][] talen = {{"de", "Ashoogte <b>97,5 meter</b><br><p><i>Kennung:</i> groen, Blink (LFl G 8s)<p>"},
                    {"en", "Ashoogte <b>97.5 meter</b><br><p><i>Light characteristics:</i> groen, long flashing (LFl G 8s)<p>"}};
            for (String[] t : talen) {
                Locale.setDefault(new Locale(t[0]));
                a.lagenLaden();
                wachten();
                staat(a, "windturbines", punt(52.378, lon[1]), "Windturbine", t[1], R.drawable.windturbine_zee, R.drawable.light_green_120);
            }
        } finally {
            Locale.setDefault(taal);
        }
    }

    /** Gesorteerd op route: van opeenvolgende rijen met dezelfde RouteId krijgt alleen de eerste een marker. */
    @Test
    public void dieptemetingenEenPerRoute() throws Exception {
        SQLiteDatabase db = seed();
        String[][] rijen = {{"52.3700", "R3", "2"}, {"52.3720", "R1", "4"}};
        for (String[] r : rijen) {
            ContentValues rij = new ContentValues();
            rij.put("lat", r[0]);
            rij.put("lon", "4.8950");
            rij.put("MinimalDepthLowerLimit", r[2]);
            rij.put("MinimalDepthUpperLimit", r[2]);
            rij.put("RouteId", r[1]);
            db.insertOrThrow("dieptemetingen", null, rij);
        }
        HoofdActivity a = starten();
        List<String> teksten = markers(a, "dieptemetingen").stream().map(Marker::getSnippet).sorted().toList();
        assertEquals(2, teksten.size());
        assertEquals("2 m", teksten.get(0));
    }
}
