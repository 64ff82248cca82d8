/*
 * Checks, layer by layer, what the map holds once the activity has started on the seeded view.
 * Each test starts its own activity, so no state passes between tests. staat keeps only the
 * markers of one type on one exact point and compares their icons in order, then each title and
 * snippet. lijnen picks out lines by outline colour so their points can be compared. Both helpers
 * are static so VaarwegLagenRegelsTest can reuse them.
 */
package com.callafen.waterkaart;

import static com.callafen.waterkaart.LagenDatabaseTest.lijnMet;
import static com.callafen.waterkaart.LagenTestHulp.drawables;
import static com.callafen.waterkaart.LagenTestHulp.enige;
import static com.callafen.waterkaart.LagenTestHulp.iconen;
import static com.callafen.waterkaart.LagenTestHulp.markers;
import static com.callafen.waterkaart.LagenTestHulp.punt;
import static com.callafen.waterkaart.LagenTestHulp.start;
import static com.callafen.waterkaart.LagenTestHulp.tekstkleur;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.DashPathEffect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Eén test per commando van DbOverlayOphalenTask voor wat op en langs het vaarwater ligt: wrakken,
 * windturbines, vaarwegen, dieptemetingen, jachthavens, markeringen, Nautin, ligplaatsen van RWS en
 * de Marrekrite, VDJS en de staande mast route. De seed heeft per tabel een rij binnen het startbeeld
 * en een erbuiten; alleen die binnen komt op de kaart, met de vorm, de iconen, de titel en de tekst
 * zoals de taak ze bouwt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "nl")
public class VaarwegLagenTest {

    @Test
    public void wrakken() throws Exception {
        // Only one icon is given, so any second marker on this point makes the icon lists differ;
        // the snippet is compared as exact HTML, so changing any label, unit or tag breaks it.
        staat(start(), "wrakken", punt(52.3762, 4.8934), "Wrak Zeemeeuw (Vrachtschip)",
                "Lengte <b>45 m</b>, breedte <b>8 m</b>, diepgang <b>3 m</b>, tonnage <b>500 ton</b><br>Lading <b>Zand</b><br>"
                        + "Vlag <b>NL</b><br><p>Oorzaak: Foundered in gale</p>Gezonken in <b>1920</b><br>Waterdiepte boven het wrak <b>6 m</b>, "
                        + "hoogte boven de zeebodem <b>120 cm</b></p>Bekend sinds <b>1921</b>, laatst gezien <b>2019</b></p>"
                        + "<p>Positie 52.3762, 4.8934</p><p>Bron: UK Hydrographic Office</p>", R.drawable.wrak_icoon);
    }

    @Test
    public void windturbines() throws Exception {
        // Two markers stand on one point: the turbine first, then the light icon, which here is
        // red, matching the Fl(2) R 10s light in the text.
        staat(start(), "windturbines", punt(52.3762, 4.8968), "Windturbine",
                "Ashoogte <b>80 meter</b><br>Rotordiameter <b>90 meter</b><br>Vermogen <b>3000 kW </b><br>"
                        + "<p><i>Lichtkenmerken:</i> rood, flitsend, groep van 2 (Fl(2) R 10s) met een periode van 10 sec.<p>",
                R.drawable.windturbine_zee, R.drawable.light_red_120);
    }

    @Test
    public void vaarwegen() throws Exception {
        HoofdActivity a = start();
        // The fairway is the only line in licht_oranje; a second line of that colour in the seed
        // would change the count.
        List<Polyline> lijnen = lijnen(a, R.color.licht_oranje);
        assertEquals(1, lijnen.size());
        // The three points lie 0.0034 of longitude apart on one latitude; the speed-limit marker
        // below sits on the middle one, since (4.8968 + 4.9036) / 2 = 4.9002.
        assertEquals(List.of(punt(52.3630, 4.8968), punt(52.3630, 4.9002), punt(52.3630, 4.9036)), lijnen.get(0).getActualPoints());
        assertTrue(lijnen.get(0).getOutlinePaint().getPathEffect() instanceof DashPathEffect);
        staat(a, "snelheid_waarsch", punt(52.3630, 4.9002), "9 km/h", "Maximumsnelheid 9 km/h", R.drawable.snelheid_waarsch);
    }

    @Test
    public void dieptemetingen() throws Exception {
        HoofdActivity a = start();
        Marker m = enige(a, "dieptemetingen");
        assertEquals(punt(52.3762, 4.9002), m.getPosition());
        assertEquals("Diepte", m.getTitle());
        // Lower and upper limit differ here, so both appear as "3.0 tot 3.5 m"; with equal limits
        // the route test in VaarwegLagenRegelsTest expects a single value, "2 m".
        assertEquals("3.0 tot 3.5 m", m.getSnippet());
        assertEquals(a.getResources().getColor(R.color.wit), tekstkleur(m));
    }

    @Test
    public void jachthavens() throws Exception {
        HoofdActivity a = start();
        staat(a, "jachthavens", punt(52.3762, 4.9036), "Jachthaven Sixhaven",
                "Vaste ligplaatsen: 80, passantenplaatsen: 20 Brandstof verkrijgbaar.<p>Locatie: Amsterdam, IJ<p>", R.drawable.jachthaven_icoon_wit);
        // A second harbour type stands on the neighbouring point, 0.0034 further east, with its
        // own icon and WK1 as its text.
        staat(a, "jachthaven_blauw", punt(52.3762, 4.9070), "Haven WK", "WK1", R.drawable.jachthaven_bv_icoon);
    }

    /** Rond Amsterdam de RWS- en OSM-tabel; de Friese en Zuid-Hollandse niet, en op zoom 14 geen namen. */
    @Test
    public void vaarwegmarkeringen() throws Exception {
        HoofdActivity a = start();
        staat(a, "vaarwegmarkeringen", punt(52.3652, 4.8968), "Spits IJ 1",
                "Lichtkenmerken: groen, flitsend met een periode van 4 seconden<br>&nbsp;<br>IJ", R.drawable.boei_groen, R.drawable.licht_groen);
        // Three markers share this point and must come in this order: buoy, light, then top mark.
        staat(a, "vaarwegmarkeringen_osm", punt(52.3652, 4.9002), "Can OSM 2",
                "Lichtkenmerken: rood, flitsend met een periode van 5 seconden<br>&nbsp;<br>",
                R.drawable.boei_rood, R.drawable.licht_rood, R.drawable.topteken_rood);
        // At the start zoom the buoy-name layers stay empty, and the Frisian and South Holland
        // tables are not read because the view lies outside their areas; the type is the assertion
        // message, so a failure names the layer.
        for (String type : List.of("fryslanmarkeringen", "ZHmarkeringen", "naambetonning", "naambetonning_osm")) {
            assertTrue(type, markers(a, type).isEmpty());
        }
    }

    @Test
    public void nautin() throws Exception {
        HoofdActivity a = start();
        staat(a, "nautin", punt(52.3674, 4.9070), "NT 1", "Geulboei", R.drawable.boei_groen);
        Marker naam = enige(a, "naambetonning_nautin");
        // The name marker sits 0.000001 north of its buoy at 52.3674, the same shift the RWS names
        // get in VaarwegLagenRegelsTest; positions are compared with equals, so the shift must
        // match.
        assertEquals(punt(52.367401, 4.9070), naam.getPosition());
        assertEquals("boeinaam_nautin", naam.getTitle());
        assertEquals("NT 1", naam.getSnippet());
        // Nautin names are black already at the start zoom, where the RWS and OSM names are not
        // yet shown.
        assertEquals(a.getResources().getColor(R.color.zwart), tekstkleur(naam));
        staat(a, "nautindieptes", punt(52.3674, 4.9104), "Diepte van de geul",
                "Drempel<br>ondiep<p><b>Diepte t.o.v. NAP -120 cm | LAT 35 cm</b><p>Bron: Nautin Quicktide, "
                        + "<a href=\"https://www.nautin.nl/wb/pages/getij/quicktide-app.php\">download de app</a></p>", R.drawable.nautin_quicktide_app);
    }

    @Test
    public void vastemarkeringen() throws Exception {
        HoofdActivity a = start();
        staat(a, "vastemarkeringen_rws", punt(52.3696, 4.9070), "Lichtopstand VM 1",
                "Lichtkenmerken: rood, onderbroken<br>&nbsp;<br>IJ", R.drawable.baken_geel, R.drawable.licht_rood);
        staat(a, "vastemarkeringen_osm", punt(52.3696, 4.9104), "Baken Baken 3",
                "Lichtkenmerken: groen, snel flitsend met een periode van 1 seconden<br>&nbsp;<br>", R.drawable.baken_geel, R.drawable.licht_groen);
        staat(a, "vastemarkeringen_vuurtoren", punt(52.3718, 4.9070), "Vuurtoren IJmond",
                "<i>Lichtkenmerken:</i> wit, flitsend, groep van 2 (Fl(2)) met een periode van 10 sec.<p>Hoogte: 30 meter, bereik: 18 nM",
                R.drawable.vuurtoren, R.drawable.light_vt_white_120);
        staat(a, "platforms_icoon", punt(52.3718, 4.9104), "Platform kV station",
                "<i>Lichtkenmerken:</i> yellow, morse, morse U (Mo(U)) met een periode van 15 sec.<p>Operator: Netbeheer",
                R.drawable.platform_icoon_wind, R.drawable.light_white_120);
    }

    @Test
    public void ligplaatsenRWS() throws Exception {
        HoofdActivity a = start();
        Polyline lijn = lijnMet(a, Polyline.class, punt(52.3630, 4.9070));
        // The four points step 0.0004 north and 0.0010 east each; the line is found by its first
        // point, which is also where the berth marker stands.
        assertEquals(List.of(punt(52.3630, 4.9070), punt(52.3634, 4.9080), punt(52.3638, 4.9090), punt(52.3642, 4.9100)), lijn.getActualPoints());
        assertEquals(a.getResources().getColor(R.color.banana), lijn.getOutlinePaint().getColor());
        assertEquals(2, lijnen(a, R.color.banana).size()); // deze en die van de ligplaatsen (LagenDatabaseTest)
        staat(a, "ligplaats_rws", punt(52.3630, 4.9070), "Ligplaats Oost", "Ligplaats voor passanten", R.drawable.berth_waterkaart);
    }

    /** De taak zet naam en nummer in de titel en de popuptekst in de snippet. */
    @Test
    public void ligplaatsenMarrekrite() throws Exception {
        HoofdActivity a = start();
        Marker m = enige(a, "berth_marrekrite");
        assertEquals(punt(52.3630, 4.9104), m.getPosition());
        assertEquals("De Punt 12", m.getTitle());
        // Only the opening and closing of the snippet are compared, since the rules text between
        // them is long; the title joins name and number.
        assertTrue(m.getSnippet().startsWith("<h3><b>Marrekrite-ligplaats</b></h3><p><i>OEVER</i><p><b>Kamperen:</b>  ja<br>"
                + "<b>Afvalcontainer:</b>  nee<br><b>Walverbinding:</b>  ja<p><p>Nog geen foto toegevoegd.</p><p>&nbsp;<p><h3><b>Over de Marrekrite</b></h3>"));
        assertTrue(m.getSnippet().endsWith("<p>12. Laat de plek achter zoals je hem aantrof.<p>&nbsp;<p>"));
        assertEquals(drawables(R.drawable.berth_marrekrite), iconen(List.of(m)));
    }

    @Test
    public void vdjs() throws Exception {
        HoofdActivity a = start();
        List<Polyline> lijnen = lijnen(a, R.color.surfcheckdonkerblauw);
        assertEquals(1, lijnen.size());
        assertEquals(List.of(punt(52.3740, 4.9104), punt(52.3762, 4.9104)), lijnen.get(0).getActualPoints());
        // Unlike the other layers, the title here holds the HTML notice and the snippet holds the
        // code "VDJS 7".
        staat(a, "vdjs_punt", punt(52.3665, 4.9070),
                "Let op: smalle doorvaart<p><b>Meer informatie op de <a href=https://vdjs.example>website</a>.</b><p>", "VDJS 7", R.drawable.vdjs_icoon);
    }

    /**
     * De staande-mastroute wordt heel gelezen, ook buiten het beeld: elke rij een lijn, met markers
     * op begin, een derde, twee derde en eind; een punt dat twee rijen delen krijgt één marker.
     */
    @Test
    public void staandemast() throws Exception {
        HoofdActivity a = start();
        List<GeoPoint> amsterdam = List.of(punt(52.3640, 4.8880), punt(52.3700, 4.8990), punt(52.3760, 4.9100), punt(52.3820, 4.9210));
        List<GeoPoint> ij = List.of(punt(52.3820, 4.9210), punt(52.3880, 4.9320), punt(52.3940, 4.9430));
        List<List<GeoPoint>> routes = new ArrayList<>();
        // Route lines are told apart from other lines by the colour surfcheckblauw; both routes
        // are drawn, though the IJ route reaches past the start view.
        for (Polyline lijn : lijnen(a, R.color.surfcheckblauw)) routes.add(lijn.getActualPoints());
        assertEquals(2, routes.size());
        assertTrue(routes.containsAll(List.of(amsterdam, ij)));

        Map<GeoPoint, String> verwacht = new HashMap<>();
        for (GeoPoint p : amsterdam) verwacht.put(p, "Staande mastroute Amsterdam");
        // Amsterdam expects a marker on each of its four points, and IJ expects one on the
        // midpoint of each segment, e.g. (52.3820 + 52.3880) / 2 = 52.3850, and on its end; the IJ
        // start is the Amsterdam end, so it appears once, with the Amsterdam text.
        for (GeoPoint p : List.of(punt(52.3850, 4.9265), punt(52.3910, 4.9375), punt(52.3940, 4.9430))) verwacht.put(p, "Staande mastroute IJ");
        Map<GeoPoint, String> opKaart = new HashMap<>();
        List<Marker> lijst = new ArrayList<>();
        for (Marker m : a.getMarkersLijst()) {
            if (!m.getId().equals("staandemast_punt")) continue;
            assertEquals("staandemast", m.getTitle());
            // put returns the earlier snippet when a position repeats, so asserting null fails
            // when two markers stand on one point.
            assertEquals(null, opKaart.put(m.getPosition(), m.getSnippet()));
            lijst.add(m);
        }
        // Comparing the whole maps checks both that no expected point lacks a marker and that no
        // marker stands anywhere else.
        assertEquals(verwacht, opKaart);
        for (int kleur : iconen(lijst)) assertEquals(drawables(R.drawable.staandemast_icoon).get(0).intValue(), kleur);
    }

    /** De markers van dit type op dit punt: deze iconen in deze volgorde, elk met deze titel en tekst. */
    static void staat(HoofdActivity a, String type, GeoPoint punt, String titel, String tekst, int... iconen) {
        List<Marker> lijst = markers(a, type);
        // Only markers on exactly this point stay; the list from markers is changed in place, so
        // it must be a mutable list.
        lijst.removeIf(m -> !m.getPosition().equals(punt));
        // Each marker brings one icon, so this checks both how many markers stand on the point and
        // their order; with no icons given it expects none there.
        assertEquals(type, drawables(iconen), iconen(lijst));
        for (Marker m : lijst) {
            assertEquals(titel, m.getTitle());
            assertEquals(tekst, m.getSnippet());
        }
    }

    /** De lijnen op de kaart met deze kleur. */
    static List<Polyline> lijnen(HoofdActivity a, int kleur) {
        List<Polyline> uit = new ArrayList<>();
        for (Overlay o : a.getMapView().getOverlays()) {
            // The resource colour is resolved on each pass and compared with the outline paint's
            // colour, so only lines drawn in exactly that colour are returned.
            if (o instanceof Polyline && ((Polyline) o).getOutlinePaint().getColor() == a.getResources().getColor(kleur)) uit.add((Polyline) o);
        }
        return uit;
    }
}
