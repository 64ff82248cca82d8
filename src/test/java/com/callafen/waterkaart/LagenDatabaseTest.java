/*
 * Loads the seed into a fresh database, starts HoofdActivity and checks the markers, lines and
 * areas that the layer queries put on the map for each kind of water data. Each test starts
 * through the helpers start or starten, which wait until background tasks and the main looper are
 * quiet. The helper markers filters the activity's marker list by id and asserts that each hit
 * lies within the view and is on the map. enige adds that exactly one marker of the type exists,
 * which shows that the row outside the view was left out.
 */
package com.callafen.waterkaart;

import static com.callafen.waterkaart.LagenTestHulp.enige;
import static com.callafen.waterkaart.LagenTestHulp.markers;
import static com.callafen.waterkaart.LagenTestHulp.punt;
import static com.callafen.waterkaart.LagenTestHulp.seed;
import static com.callafen.waterkaart.LagenTestHulp.start;
import static com.callafen.waterkaart.LagenTestHulp.starten;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.RobolectricTestRunner;

/**
 * Eén test per commando van DbOverlayOphalenTask voor dieptelijnen, ligplaatsen, verkeersborden,
 * zwemwater, bruggen, sluizen, de voorzieningen aan de wal, zeeweer, getij en sport: de seed heeft per
 * tabel een rij binnen het startbeeld en een erbuiten; alleen die binnen komt op de kaart, zoals de
 * taak hem bouwt.
 */
@RunWith(RobolectricTestRunner.class)
public class LagenDatabaseTest {

    @Test
    public void dieptelijnen() throws Exception {
        HoofdActivity a = start();
        List<String> labels = new ArrayList<>();
        for (Marker m : markers(a, "dieptelijnen_label")) {
            assertEquals("Waterdiepte", m.getTitle());
            labels.add(m.getSnippet());
        }
        // The labels are sorted as strings, so "25" comes before "5", and the order of the marker
        // list does not matter.
        assertEquals(List.of("25", "5"), labels.stream().sorted().toList());
        // Depth lines are found by their first point; this one has two points along latitude
        // 52.3630.
        Polyline lijn = lijnMet(a, Polyline.class, punt(52.3630, 4.8900));
        assertEquals(List.of(punt(52.3630, 4.8900), punt(52.3630, 4.8934)), lijn.getActualPoints());
        assertEquals(a.getResources().getColor(R.color.kleur_twee), lijn.getOutlinePaint().getColor());
        // A polygon also starts at this point, so the seed yields both a line and an area.
        assertNotNull(lijnMet(a, Polygon.class, punt(52.3652, 4.9070)));
        // No overlay contains this point, so nothing is drawn there.
        assertFalse(heeftPunt(a, punt(52.3950, 4.9300)));
    }

    @Test
    public void ligplaatsen() throws Exception {
        HoofdActivity a = start();
        Marker m = enige(a, "ligplaats");
        // The title is type and name, each followed by a newline, the last one included.
        assertEquals("Aanlegplaats beroepsvaart\nWesterdok\n", m.getTitle());
        assertEquals("<b>Lengte:</b> 40 m, <b>Breedte:</b> 6 m<br><br><b>Max. aanmeerperiode:</b> 72 uur<br>"
                + "<b>Max. scheepslengte:</b> 86 m <br><b>Toegestane scheepstypes:</b> Motortankschip, Duwboot<br>", m.getSnippet());
        // The berth outline is a banana-coloured line whose second point, checked below, lies
        // 0.0006 north of its first: 52.3658 against 52.3652.
        Polyline lijn = lijnMet(a, Polyline.class, punt(52.3652, 4.8900));
        assertEquals(a.getResources().getColor(R.color.banana), lijn.getOutlinePaint().getColor());
        assertEquals(punt(52.3658, 4.8900), lijn.getActualPoints().get(1));
    }

    /** Een Zuid-Hollands bord zonder icoon komt niet op de kaart; de blokkanalen erna wel. */
    @Test
    public void verkeersbordenZuidHollandEnBlokkanalen() throws Exception {
        // An extra row without an icon column, inserted into verkeersborden_zh after seed() has
        // filled the database.
        ContentValues zonderIcoon = new ContentValues();
        zonderIcoon.put("lat", 52.3674);
        zonderIcoon.put("lon", 4.8934);
        zonderIcoon.put("omsch_nl", "Bord zonder icoon");
        seed().insertOrThrow("verkeersborden_zh", null, zonderIcoon);
        // starten, not start, because start would call seed() again and so begin from a new
        // database.
        HoofdActivity a = starten();
        List<Marker> borden = markers(a, "verkeersborden");
        // Three markers: the two signs and the blokkanaal looked up below; the iconless row adds
        // none.
        assertEquals(3, borden.size());
        Marker bord = metTitel(borden, "No entry for vessels");
        assertEquals("CEVNI: No entry for vessels", bord.getSnippet());
        assertEquals(punt(52.3674, 4.8900), bord.getPosition());
        assertEquals("", metTitel(borden, "Speed limit zone").getSnippet());
        Marker blok = metTitel(borden, "Marifoon blokkanaal Amsterdam");
        assertEquals("<b>VHF-kanaal: </b>14<br>&nbsp;<br><b>Vaarweg: </b>IJ<br><b>Van km: </b>0 tot km 5<br>&nbsp;<br>"
                + "Het is verplicht kanaal 14 uit te luisteren.", blok.getSnippet());
    }

    @Test
    public void zwemwater() throws Exception {
        Marker m = enige(start(), "zwemwater");
        assertEquals("IJ-strand", m.getTitle());
        assertEquals("ZWIJ", m.getSnippet());
        assertEquals(punt(52.3674, 4.9002), m.getPosition());
    }

    @Test
    public void bruggen() throws Exception {
        HoofdActivity a = start();
        Marker open = enige(a, "brugopen");
        // The opening bridge carries height, width, phone and VHF channel in its title and its
        // opening hours as snippet; the fixed bridge below has only height and width in its title.
        assertEquals("Amstelbrug\nH: 2.5 m W: 10 m\nTel:020-1234567 VHF:18", open.getTitle());
        assertEquals("Ma-vr 7-19", open.getSnippet());
        Marker dicht = enige(a, "brugdicht");
        assertEquals("Vaste brug Oost\nH: 5.2 m W: 12 m", dicht.getTitle());
        assertEquals("Doorvaarthoogte: 5.2 meter, Breedte: 12 meter.<p>Hoogte ten opzichte van het waterpeil.", dicht.getSnippet());
        // Binnen Nederland en op zoom 14: geen EURIS-, OSM- of waterschapsbruggen
        assertTrue(markers(a, "waterschapsbrug").isEmpty());
    }

    @Test
    public void sluizen() throws Exception {
        HoofdActivity a = start();
        Marker m = enige(a, "sluis");
        assertEquals("Oranjesluizen", m.getTitle());
        assertEquals("24 uur", m.getSnippet());
        // The EURIS lock layer adds nothing inside this view.
        assertTrue(markers(a, "sluis_euris").isEmpty());
    }

    @Test
    public void bunkerstations() throws Exception {
        Marker m = enige(start(), "bunkerstations");
        assertEquals("Tankstation: Bunker IJ, Amsterdam", m.getTitle());
        assertEquals("Openingstijden: 8-18<p>telefoon: 020-7654321<p>Kade 1<br>Amsterdam<p><p>Bunkerboot aanwezigVaarweg: IJ<br>", m.getSnippet());
    }

    @Test
    public void autoafzetplaats() throws Exception {
        Marker m = enige(start(), "autoafzetplaats");
        assertEquals("Afzetplaats Kade", m.getTitle());
        assertEquals("Autoafzetplaats aan een steiger", m.getSnippet());
    }

    @Test
    public void trailerhellingen() throws Exception {
        Marker m = enige(start(), "trailerhelling");
        assertEquals("Trailerhelling Noord", m.getTitle());
        assertEquals("IJ<p>1 helling<p><b>Beheerder</b><br>Gemeente Amsterdam<br>Postbus 1<br>1000 AA Amsterdam<br>Telefoon: 14020", m.getSnippet());
    }

    @Test
    public void marifoonkanalen() throws Exception {
        Marker m = enige(start(), "marifoon");
        assertEquals("Marifoonkanaal Haven", m.getTitle());
        assertEquals("Kanaal: 18, radioverkeer: inkomend", m.getSnippet());
    }

    @Test
    public void kilometrering() throws Exception {
        Marker m = enige(start(), "kilometrering");
        assertEquals("Afstandmarkering", m.getTitle());
        assertEquals("Kilometer: 12.5", m.getSnippet());
    }

    @Test
    public void knrm() throws Exception {
        Marker m = enige(start(), "knrm");
        assertEquals("KNRM Amsterdam", m.getTitle());
        assertEquals("<b>Reddingstation</b> KNRM Amsterdam", m.getSnippet());
    }

    @Test
    public void zeeweer() throws Exception {
        Marker m = enige(start(), "zeeweer");
        assertEquals("52.374", m.getTitle());
        assertEquals("4.9002", m.getSnippet());
    }

    @Test
    public void getij() throws Exception {
        Marker m = enige(start(), "getij");
        assertEquals("Amsterdam IJ", m.getTitle());
        assertEquals("TS42", m.getSnippet());
    }

    @Test
    public void sport() throws Exception {
        Marker m = enige(start(), "sport");
        assertEquals("Surf- en kitespot: Surfspot IJ", m.getTitle());
        // Dashes stand where the current weather values go. startsWith and contains leave the text
        // between this block and the link unchecked.
        assertTrue(m.getSnippet().startsWith("Beste windrichting: ZW<p><b>Actueel weer</b><br>Luchttemperatuur -\u00B0C <br>"
                + "Wind - bft / - knopen / - m/s / - km/h<br>Windrichting -<p>"));
        assertTrue(m.getSnippet().contains("<a href='https://surf.example/ij' target='_blank'>"));
    }

    /**
     * Returns the first marker with exactly this title and fails the test when no marker has it.
     */
    private static Marker metTitel(List<Marker> lijst, String titel) {
        for (Marker m : lijst) {
            if (titel.equals(m.getTitle())) return m;
        }
        throw new AssertionError("geen marker " + titel);
    }

    /** De lijn of het vlak op de kaart dat bij dit punt begint. */
    static <T extends Overlay> T lijnMet(HoofdActivity a, Class<T> soort, GeoPoint begin) {
        for (Overlay o : a.getMapView().getOverlays()) {
            if (soort.isInstance(o) && begin.equals(punten(o).get(0))) return soort.cast(o);
        }
        throw new AssertionError("geen " + soort.getSimpleName() + " bij " + begin);
    }

    private static List<GeoPoint> punten(Overlay o) {
        // Overlays that are neither polygon nor polyline report the single point 0,0. This way
        // get(0) in lijnMet works on them, and they never match a point away from the origin.
        return o instanceof Polygon ? ((Polygon) o).getActualPoints() : o instanceof Polyline ? ((Polyline) o).getActualPoints() : List.of(new GeoPoint(0.0, 0.0));
    }

    /**
     * Scans all points of every overlay, not only first points, so a point anywhere along a line
     * counts.
     */
    private static boolean heeftPunt(HoofdActivity a, GeoPoint p) {
        for (Overlay o : a.getMapView().getOverlays()) {
            if (punten(o).contains(p)) return true;
        }
        return false;
    }
}
