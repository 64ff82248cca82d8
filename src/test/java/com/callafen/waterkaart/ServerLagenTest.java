package com.callafen.waterkaart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.callafen.waterkaart.core.Globals;
import com.callafen.waterkaart.helpers.DatabaseHelperWaterkaart;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * De lagen van de server (OphalenMetVolley en de laders van de listener) in de draaiende
 * HoofdActivity, tegen de stand-in van de server en zijn gegevens. Iconen worden herkend aan hun
 * kleur (de plaatshouders verschillen in kleur).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerLagenTest {

    private StubServer server;

    @Before
    public void serverStarten() throws Exception {
        server = StubServer.start(0);
        Globals.serverOmleiding = server.baseUrl();
        LagenTestHulp.seed();
    }

    @After
    public void serverStoppen() {
        server.stop();
        Globals.serverOmleiding = "";
        System.clearProperty("stubserver.data");
    }

    @Test
    public void scheepvaartberichtenBehalveDatMetSlechteCoordinaten() {
        // SB-1044 heeft lat "52,3690" en valt als enige weg; SB-1045 ligt buiten beeld
        List<Marker> berichten = wachtOp(starten(), "scheepvaartberichten", "SB-1041", "SB-1042", "SB-1043");
        Marker chgmar = met(berichten, m -> m.getTitle().equals("SB-1041"));
        assertEquals("Scheepvaartbericht", chgmar.getSnippet());
        assertEquals(0xFFE64A19, kleur(chgmar));
        assertEquals(0xFFFFC107, kleur(met(berichten, m -> m.getTitle().equals("SB-1042"))));
    }

    @Test
    public void extraObjectenMetHunIcoonVanDeServer() {
        Marker pont = met(wachtOp(starten(), "extra", "EX-7", "EX-8"), m -> m.getTitle().equals("EX-7"));
        assertEquals("Pont Amstel", pont.getSnippet());
        assertEquals(0xFF795548, kleur(pont));
    }

    @Test
    public void communityObjectenPerVariant() {
        HoofdActivity activity = starten();
        String icoon = "<p><i>" + activity.getString(R.string.icoon) + "</i></p>";
        // steiger heeft geen icoon user_steiger en valt weg
        List<Marker> objecten = wachtOp(activity, "community", activity.getString(R.string.Vaarwegmarkering),
                activity.getString(R.string.let_op), activity.getString(R.string.overig));
        assertEquals(0xFF2E7D32, kleur(met(objecten, m -> m.getSnippet().equals("Groene boei verplaatst" + icoon))));
        // overig krijgt het label en het (transparante) icoon van opletten
        met(objecten, m -> m.getSnippet().equals("Drijvend hout") && m.getTitle().equals(activity.getString(R.string.overig)));
        assertEquals(0, kleur(met(objecten, m -> m.getSnippet().equals("Drijvend hout" + icoon))));
        Marker foto = wachtOp(activity, "community_foto", activity.getString(R.string.Vaarwegmarkering)).get(0);
        assertEquals("504", foto.getSnippet());
        assertEquals(0xFF81C784, kleur(foto));
    }

    @Test
    public void aisSchepenMetIcoonNaarVaartEnStatus() {
        HoofdActivity activity = starten();
        List<Marker> schepen = wachtOp(activity, "AIS", "Anna Maria", "Blauwe Reiger", "Noordster", "Zeemeeuw");
        Marker varend = met(schepen, m -> m.getTitle().equals("Anna Maria"));
        assertEquals(0xFF42A5F5, kleur(varend));
        assertTrue(varend.getSnippet().contains(activity.getString(R.string.Bestemming) + ":</b> Rotterdam"));
        // Op de motor onder 0,3 knoop heet "Moored" en krijgt het gewone icoon
        Marker stil = met(schepen, m -> m.getTitle().equals("Noordster"));
        assertEquals(0xFF1565C0, kleur(stil));
        assertTrue(stil.getSnippet().startsWith("<b>Type:</b> Vrachtschip<br><b>Status:</b> Moored<br>"));
        // Zonder ais_plezier_s valt een varend plezierschip terug op ais_plezier
        assertEquals(0xFF6A1B9A, kleur(met(schepen, m -> m.getTitle().equals("Blauwe Reiger"))));
    }

    @Test
    public void aisSnelSchipVerplaatstTraagSchipBlijftOokStaan() throws IOException {
        Path data = dataKopie();
        aisSchrijven(data, "52.3700", "52.3720");
        HoofdActivity activity = starten();
        activity.lagenLaden();
        wachtOp(activity, "AIS", "Snelle Jan", "Trage Piet");
        aisSchrijven(data, "52.3710", "52.3725");
        activity.serverlagenOphalen();
        wachtTot(() -> metTitel(activity, "Trage Piet").size() == 2);
        List<Marker> snel = metTitel(activity, "Snelle Jan");
        assertEquals(1, snel.size());
        assertEquals(new GeoPoint(52.3710, 4.9000), snel.get(0).getPosition());
    }

    @Test
    public void aisGevolgdSchipKrijgtGeenMarker() {
        HoofdActivity activity = starten();
        activity.kaartVolgenActief = true;
        activity.volgendSchipNaam = "Anna Maria";
        activity.lagenLaden();
        wachtOp(activity, "AIS", "Blauwe Reiger", "Noordster", "Zeemeeuw");
    }

    @Test
    public void watertemperatuurVanDeServerBovenZoom13() {
        HoofdActivity activity = starten();
        Marker ij = wachtOp(activity, "watertemp", "IJ").get(0);
        assertEquals(new GeoPoint(52.3740, 4.9070), ij.getPosition());
        assertEquals("<b>" + activity.getString(R.string.watertemperatuur) + ":</b> 17.4 \u00B0C<br><i>"
                + activity.getString(R.string.gemeten) + ": 12-06 09:00</i>", ij.getSnippet());
        assertEquals(0xFF00BCD4, kleur(ij));
    }

    @Test
    public void ligplaatsMetAantalSchepenBovenZoom14() {
        HoofdActivity activity = starten();
        activity.getMapView().getController().setZoom(15.0);
        activity.getMapView().getController().setCenter(new GeoPoint(52.3652, 4.8900));
        Marker westerdok = wachtOp(activity, "ligplaats_bezetting", activity.getString(R.string.Aanlegplaats_bg)).get(0);
        assertEquals(new GeoPoint(52.3652, 4.8900), westerdok.getPosition());
        assertTrue(westerdok.getSnippet().endsWith("<br><b>" + activity.getString(R.string.aantal_schepen)
                + ":</b> 2 (Anna Maria, Zeemeeuw)"));
    }

    @Test
    public void EURISligplaatsMetAantalSchepenBuitenNederland() {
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
        assertTrue(dok.getSnippet().endsWith(":</b> 1 (Noordster)"));
    }

    @Test
    public void nautinDiepteNoemtOpenDeAppAlsQuicktideEropStaat() {
        PackageInfo quicktide = new PackageInfo();
        quicktide.packageName = "nl.nautin.quicktide";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(quicktide);
        HoofdActivity activity = starten();
        Marker diepte = markers(activity, "nautindieptes").get(0);
        assertTrue(diepte.getSnippet().contains(">" + activity.getString(R.string.open_de_app) + "</a>"));
    }

    // === hulp ===

    /** Start de app en wacht tot de start (eerste layout en de kaartlistener daarna) voorbij is. */
    private static HoofdActivity starten() {
        HoofdActivity activity = Robolectric.buildActivity(HoofdActivity.class).setup().get();
        LagenTestHulp.wachten();
        return activity;
    }

    /** Laat de ui-thread lopen tot de voorwaarde geldt (hooguit 15 s). */
    private static void wachtTot(BooleanSupplier voorwaarde) {
        long eind = System.currentTimeMillis() + 15000;
        while (!voorwaarde.getAsBoolean() && System.currentTimeMillis() < eind) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HoofdActivity.LAGEN_WACHTTIJD_MS + 50));
            LagenTestHulp.slapen();
        }
    }

    /** Wacht tot de markers van dit type precies deze titels hebben, en geeft ze. */
    private static List<Marker> wachtOp(HoofdActivity activity, String type, String... titels) {
        Set<String> verwacht = new TreeSet<>(Arrays.asList(titels));
        wachtTot(() -> verwacht.equals(titels(markers(activity, type))));
        List<Marker> lijst = markers(activity, type);
        assertEquals(verwacht, titels(lijst));
        return lijst;
    }

    private static List<Marker> markers(HoofdActivity activity, String type) {
        return filter(activity.getMarkersLijst(), m -> type.equals(m.getId()));
    }

    private static List<Marker> metTitel(HoofdActivity activity, String titel) {
        return filter(activity.getMarkersLijst(), m -> titel.equals(m.getTitle()));
    }

    private static List<Marker> filter(List<Marker> lijst, Predicate<Marker> voorwaarde) {
        List<Marker> uit = new ArrayList<>();
        for (Marker marker : lijst) {
            if (voorwaarde.test(marker)) {
                uit.add(marker);
            }
        }
        return uit;
    }

    private static Set<String> titels(List<Marker> lijst) {
        Set<String> uit = new TreeSet<>();
        for (Marker marker : lijst) {
            uit.add(marker.getTitle());
        }
        return uit;
    }

    /** Een marker die aan de voorwaarde voldoet. */
    private static Marker met(List<Marker> lijst, Predicate<Marker> voorwaarde) {
        List<Marker> uit = filter(lijst, voorwaarde);
        assertTrue("geen passende marker", !uit.isEmpty());
        return uit.get(0);
    }

    /** De kleur midden in het icoon. */
    private static int kleur(Marker marker) {
        Bitmap bitmap = ((BitmapDrawable) marker.getIcon()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Een kopie van de gegevens van de stand-in, waar de stand-in vanaf nu uit leest. */
    private static Path dataKopie() throws IOException {
        Path map = Files.createTempDirectory("stubdata");
        try (Stream<Path> bestanden = Files.list(Paths.get("stubs/server/data"))) {
            for (Path bestand : (Iterable<Path>) bestanden::iterator) {
                if (Files.isRegularFile(bestand)) {
                    Files.copy(bestand, map.resolve(bestand.getFileName()));
                }
            }
        }
        System.setProperty("stubserver.data", map.toString());
        return map;
    }

    /** Twee schepen: Snelle Jan (6 knopen) en Trage Piet (0,5 knoop) op deze breedtegraden. */
    private static void aisSchrijven(Path data, String latSnel, String latTraag) throws IOException {
        String kop = "name\tlat\tlon\ttype\ticoon\tdest\teta\tnavstat\theading\tdraught\tsog\ttime\n";
        String vast = "\tVrachtschip\tvracht\t\t\tUnder way using engine\t90\t2\t";
        Files.write(data.resolve("ais.tsv"), (kop
                + "Snelle Jan\t" + latSnel + "\t4.9000" + vast + "6\t09:00\n"
                + "Trage Piet\t" + latTraag + "\t4.9010" + vast + "0.5\t09:00\n").getBytes());
    }
}
