/*
 * Checks that server-fed map layers end up as markers in a running HoofdActivity. Each test starts
 * the activity through LagenTestHulp, waits until the markers whose id names a layer carry exactly
 * the expected titles, then checks snippets, positions and icon colours. The database is seeded
 * before each test and the ServerStandIn rule stays active; some tests add a database row, install
 * a package or rewrite the AIS data file before or between fetches. serverlagenOphalen and
 * lagenLaden trigger further rounds, and Volley request events are counted to see how often a
 * layer is requested.
 */
package com.callafen.waterkaart;

import static com.callafen.waterkaart.LagenTestHulp.enige;
import static com.callafen.waterkaart.LagenTestHulp.kleur;
import static com.callafen.waterkaart.LagenTestHulp.markers;
import static com.callafen.waterkaart.LagenTestHulp.starten;
import static com.callafen.waterkaart.LagenTestHulp.wachten;
import static com.callafen.waterkaart.LagenTestHulp.wachtTot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.pm.PackageInfo;

import com.android.volley.RequestQueue;
import com.callafen.waterkaart.core.Globals;
import com.callafen.waterkaart.helpers.DatabaseHelperWaterkaart;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * De lagen van de server (OphalenMetVolley en de laders van de listener) in de draaiende
 * HoofdActivity, tegen de stand-in van de server en zijn gegevens. Iconen worden herkend aan hun
 * kleur (de plaatshouders verschillen in kleur).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerLagenTest {

    /**
     * JUnit applies this rule around each test method; every layer here is fetched with it in
     * place.
     */
    @Rule
    public final ServerStandIn server = new ServerStandIn();

    @Before
    public void seed() throws Exception {
        // Runs before the activity of each test starts, so the first layer load already sees the
        // seeded rows.
        LagenTestHulp.seed();
    }

    @Test
    public void scheepvaartberichtenBehalveDatMetSlechteCoordinaten() {
        // SB-1044 heeft lat "52,3690" en valt als enige weg; SB-1045 ligt buiten beeld
        List<Marker> berichten = wachtOp(starten(), "scheepvaartberichten", "SB-1041", "SB-1042", "SB-1043");
        // The marker is found by title; its snippet and icon colour are then compared with the
        // values this notice must get.
        Marker chgmar = met(berichten, m -> m.getTitle().equals("SB-1041"));
        assertEquals("Scheepvaartbericht", chgmar.getSnippet());
        // kleur reads the icon's colour, so the two notices must show icons of different colours.
        assertEquals(0xFFE64A19, kleur(chgmar));
        assertEquals(0xFFFFC107, kleur(met(berichten, m -> m.getTitle().equals("SB-1042"))));
    }

    /** Eén keer gevraagd bij de start, en ook een late ronde zonder opruimen tekent elk object maar één keer. */
    @Test
    public void extraObjectenMetHunIcoonVanDeServerElkEenKeer() {
        // A CopyOnWriteArrayList because Volley may report events from its worker threads while
        // the test thread reads the list.
        List<Integer> vragen = new CopyOnWriteArrayList<>();
        // Registered before the activity starts, so the very first request is counted; only URLs
        // containing "extra_objecten" are recorded.
        Globals.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (request.getUrl().contains("extra_objecten")) vragen.add(event);
        });
        HoofdActivity activity = starten();
        Marker pont = met(wachtOp(activity, "extra", "EX-7", "EX-8"), m -> m.getTitle().equals("EX-7"));
        assertEquals("Pont Amstel", pont.getSnippet());
        assertEquals(0xFF795548, kleur(pont));
        // Exactly one queued request after start means the layer is asked for only once.
        assertEquals(1, Collections.frequency(vragen, RequestQueue.RequestEvent.REQUEST_QUEUED));

        // A second round without clearing: the test waits for the second finished request, lets
        // the answer be drawn, and still expects two markers.
        activity.serverlagenOphalen();
        wachtTot(() -> Collections.frequency(vragen, RequestQueue.RequestEvent.REQUEST_FINISHED) == 2);
        wachten();
        assertEquals(2, markers(activity, "extra").size());
    }

    @Test
    public void communityObjectenPerVariant() {
        HoofdActivity activity = starten();
        // The snippet of community objects that carry their own icon ends with this italic icon
        // line.
        String icoon = "<p><i>" + activity.getString(R.string.icoon) + "</i></p>";
        // steiger heeft geen icoon user_steiger en valt weg
        List<Marker> objecten = wachtOp(activity, "community", activity.getString(R.string.Vaarwegmarkering),
                activity.getString(R.string.let_op), activity.getString(R.string.overig));
        assertEquals(0xFF2E7D32, kleur(met(objecten, m -> m.getSnippet().equals("Groene boei verplaatst" + icoon))));
        // overig krijgt het label en het (transparante) icoon van opletten
        met(objecten, m -> m.getSnippet().equals("Drijvend hout") && m.getTitle().equals(activity.getString(R.string.overig)));
        assertEquals(0, kleur(met(objecten, m -> m.getSnippet().equals("Drijvend hout" + icoon))));
        // Photo entries form their own layer, "community_foto"; its snippet "504" is compared as
        // text.
        Marker foto = wachtOp(activity, "community_foto", activity.getString(R.string.Vaarwegmarkering)).get(0);
        assertEquals("504", foto.getSnippet());
        assertEquals(0xFF81C784, kleur(foto));
    }

    @Test
    public void aisSchepenMetIcoonNaarVaartEnStatus() {
        HoofdActivity activity = starten();
        List<Marker> schepen = wachtOp(activity, "AIS", "Anna Maria", "Blauwe Reiger", "Noordster", "Zeemeeuw");
        Marker varend = met(schepen, m -> m.getTitle().equals("Anna Maria"));
        // The moving ship gets its own icon colour, and its snippet names the destination from the
        // data.
        assertEquals(0xFF42A5F5, kleur(varend));
        assertTrue(varend.getSnippet().contains(activity.getString(R.string.Bestemming) + ":</b> Rotterdam"));
        // Op de motor onder 0,3 knoop heet "Moored" en krijgt het gewone icoon
        Marker stil = met(schepen, m -> m.getTitle().equals("Noordster"));
        // The moored ship gets a different colour, and its snippet starts with the type and the
        // status "Moored".
        assertEquals(0xFF1565C0, kleur(stil));
        assertTrue(stil.getSnippet().startsWith("<b>Type:</b> Vrachtschip<br><b>Status:</b> Moored<br>"));
        // Zonder ais_plezier_s valt een varend plezierschip terug op ais_plezier
        assertEquals(0xFF6A1B9A, kleur(met(schepen, m -> m.getTitle().equals("Blauwe Reiger"))));
    }

    /**
     * Een snel schip verliest zijn oude marker (alleen die: de bunker op dezelfde breedte blijft), een
     * traag schip niet; na opnieuw laden is de oude plek vergeten, dus een schip dat daar nu ligt blijft.
     */
    @Test
    public void aisSnelSchipVerplaatstAndereMarkersBlijvenStaan() throws IOException {
        // Copies the data files to a temporary directory and points the system property there, so
        // rewriting ais.tsv changes only this copy.
        Path data = dataKopie();
        // Two ships at the same longitude, one at 6 knots and one at 0.5 knots.
        aisSchrijven(data, "Snelle Jan;52.3718;6", "Trage Piet;52.3720;0.5");
        HoofdActivity activity = starten();
        wachtOp(activity, "AIS", "Snelle Jan", "Trage Piet");
        aisSchrijven(data, "Snelle Jan;52.3710;6", "Trage Piet;52.3725;0.5");
        activity.serverlagenOphalen();
        // The slow ship ends up with two markers, old and new, so the wait ends once the second
        // round is drawn.
        wachtTot(() -> metTitel(activity, "Trage Piet").size() == 2);
        List<Marker> snel = metTitel(activity, "Snelle Jan");
        assertEquals(1, snel.size());
        // The fast ship has only its new marker, at the position from the rewritten file.
        assertEquals(new GeoPoint(52.3710, 4.9000), snel.get(0).getPosition());
        // The bunker station at the fast ship's old latitude is still there, so only the ship's
        // own old marker was removed.
        assertEquals(52.3718, enige(activity, "bunkerstations").getPosition().getLatitude(), 0);

        aisSchrijven(data, "Vaste Klaas;52.3710;0", "Snelle Jan;52.3730;6");
        // After a full reload a stationary ship at the fast ship's previous position is shown,
        // together with the fast ship's new marker, as the only two titles.
        activity.lagenLaden();
        wachtOp(activity, "AIS", "Snelle Jan", "Vaste Klaas");
    }

    @Test
    public void watertemperatuurVanDeServerBovenZoom13() {
        HoofdActivity activity = starten();
        // The water temperature marker takes its position, snippet and colour from the server
        // data; the snippet holds the value in °C and the measuring time.
        Marker ij = wachtOp(activity, "watertemp", "IJ").get(0);
        assertEquals(new GeoPoint(52.3740, 4.9070), ij.getPosition());
        assertEquals("<b>" + activity.getString(R.string.watertemperatuur) + ":</b> 17.4 \u00B0C<br><i>"
                + activity.getString(R.string.gemeten) + ": 12-06 09:00</i>", ij.getSnippet());
        assertEquals(0xFF00BCD4, kleur(ij));
    }

    @Test
    public void ligplaatsMetAantalSchepenBovenZoom14() {
        HoofdActivity activity = starten();
        // Zoom 15 and this centre put the map above zoom 14 on the berth, so the occupancy layer
        // is loaded there.
        activity.getMapView().getController().setZoom(15.0);
        activity.getMapView().getController().setCenter(new GeoPoint(52.3652, 4.8900));
        Marker westerdok = wachtOp(activity, "ligplaats_bezetting", activity.getString(R.string.Aanlegplaats_bg)).get(0);
        assertEquals(new GeoPoint(52.3652, 4.8900), westerdok.getPosition());
        // The snippet ends with the ship count and the names of the ships at this berth.
        assertTrue(westerdok.getSnippet().endsWith("<br><b>" + activity.getString(R.string.aantal_schepen)
                + ":</b> 2 (Anna Maria, Zeemeeuw)"));
    }

    @Test
    public void EURISligplaatsMetAantalSchepenBuitenNederland() {
        // Adds a berth row in Belgium directly to ligplaatsen_euris before the activity starts, so
        // this layer has an object outside the Netherlands.
        ContentValues rij = new ContentValues();
        rij.put("lat", "51.2300");
        rij.put("lon", "4.4000");
        rij.put("availableLength", "90");
        rij.put("adnModeMessage", "disallowed");
        rij.put("objectname", "Kattendijkdok");
        rij.put("locode", "BEANR");
        DatabaseHelperWaterkaart.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .insert("ligplaatsen_euris", null, rij);
        HoofdActivity activity = starten();
        activity.getMapView().getController().setZoom(15.0);
        activity.getMapView().getController().setCenter(new GeoPoint(51.2300, 4.4000));
        Marker dok = wachtOp(activity, "ligplaats_euris_bezetting", activity.getString(R.string.aanlegplaats)).get(0);
        // The berth's snippet counts one ship and names it.
        assertTrue(dok.getSnippet().endsWith(":</b> 1 (Noordster)"));
    }

    @Test
    public void nautinDiepteNoemtOpenDeAppAlsQuicktideEropStaat() {
        PackageInfo quicktide = new PackageInfo();
        quicktide.packageName = "nl.nautin.quicktide";
        // Installing a package with this name in Robolectric's package manager makes the depth
        // snippet contain the open-the-app link.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(quicktide);
        HoofdActivity activity = starten();
        // Read straight after start without waiting, since this layer is checked as soon as the
        // activity is set up.
        Marker diepte = markers(activity, "nautindieptes").get(0);
        assertTrue(diepte.getSnippet().contains(">" + activity.getString(R.string.open_de_app) + "</a>"));
    }

    // === hulp ===

    /** Wacht tot de markers van dit type precies deze titels hebben, en geeft ze. */
    private static List<Marker> wachtOp(HoofdActivity activity, String type, String... titels) {
        // A TreeSet compares titles without regard to order and duplicates; wachtTot polls until
        // they match, and the assert repeats the check on markers() for a readable failure.
        Set<String> verwacht = new TreeSet<>(Arrays.asList(titels));
        wachtTot(() -> verwacht.equals(titels(filter(activity.getMarkersLijst(), m -> type.equals(m.getId())))));
        List<Marker> lijst = markers(activity, type);
        assertEquals(verwacht, titels(lijst));
        return lijst;
    }

    private static List<Marker> metTitel(HoofdActivity activity, String titel) {
        return filter(activity.getMarkersLijst(), m -> titel.equals(m.getTitle()));
    }

    private static List<Marker> filter(List<Marker> lijst, Predicate<Marker> voorwaarde) {
        return lijst.stream().filter(voorwaarde).collect(Collectors.toList());
    }

    private static Set<String> titels(List<Marker> lijst) {
        return lijst.stream().map(Marker::getTitle).collect(Collectors.toCollection(TreeSet::new));
    }

    /** Een marker die aan de voorwaarde voldoet. */
    private static Marker met(List<Marker> lijst, Predicate<Marker> voorwaarde) {
        List<Marker> uit = filter(lijst, voorwaarde);
        // Fails the test when no marker meets the condition, instead of throwing on get(0).
        assertTrue("geen passende marker", !uit.isEmpty());
        return uit.get(0);
    }

    /** Een kopie van de gegevens van de stand-in, waar de stand-in vanaf nu uit leest. */
    private static Path dataKopie() throws IOException {
        // Only regular files are copied; subdirectories of the data directory are skipped.
        Path map = Files.createTempDirectory("stubdata");
        try (Stream<Path> bestanden = Files.list(Paths.get("stubs/server/data"))) {
            for (Path bestand : (Iterable<Path>) bestanden::iterator) {
                if (Files.isRegularFile(bestand)) {
                    Files.copy(bestand, map.resolve(bestand.getFileName()));
                }
            }
        }
        // Set after the copy is complete, so the server never reads a half-filled directory.
        System.setProperty("stubserver.data", map.toString());
        return map;
    }

    /** Schepen op de motor, elk als "naam;breedtegraad;knopen", in deze volgorde, op lengte 4.9000. */
    private static void aisSchrijven(Path data, String... schepen) throws IOException {
        // Header row of ais.tsv; each ship line fills every column in this order, with fixed type,
        // icon, status, heading, draught and time, and empty destination and eta.
        StringBuilder tsv = new StringBuilder("name\tlat\tlon\ttype\ticoon\tdest\teta\tnavstat\theading\tdraught\tsog\ttime\n");
        for (String schip : schepen) {
            String[] s = schip.split(";");
            tsv.append(s[0]).append('\t').append(s[1]).append("\t4.9000\tVrachtschip\tvracht\t\t\tUnder way using engine\t90\t2\t")
                    .append(s[2]).append("\t09:00\n");
        }
        // Replaces the whole file, so only the ships of this call are in the next answer.
        Files.write(data.resolve("ais.tsv"), tsv.toString().getBytes());
    }
}
