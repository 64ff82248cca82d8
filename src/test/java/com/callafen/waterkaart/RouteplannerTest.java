/*
 * Drives the route planner end to end through a Robolectric-built HoofdActivity. Tests click
 * dialog buttons, type into fields and simulate long presses on the map, then pump the main looper
 * and read back the latest AlertDialog, the map's Polyline overlay, Globals fields and the default
 * SharedPreferences. Server answers arrive asynchronously on the main looper, so flows that
 * calculate or save a route poll with wacht until the expected text or view appears. Several tests
 * start a second activity to see what a new start restores, and the rule tests write the route
 * fields of Globals directly before reopening the overview with the round button.
 */
package com.callafen.waterkaart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callafen.waterkaart.Dialogs.DialogKopen;
import com.callafen.waterkaart.Dialogs.DialogNAIS;
import com.callafen.waterkaart.core.Globals;
import com.callafen.waterkaart.core.RouteplannerManager;
import com.callafen.waterkaart.helpers.SharedPrefManagerLoginSysteem;
import com.callafen.waterkaart.helpers.User;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The route planner through the running HoofdActivity, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RouteplannerTest {

    /**
     * JUnit applies this rule around each test method; the flows that calculate, save or fail to
     * save a route depend on it.
     */
    @Rule
    public final ServerStandIn server = new ServerStandIn();

    /**
     * Captured when JUnit creates the instance for a test method, before that test changes the
     * default locale, so tearDown can put it back.
     */
    private final Locale taal = Locale.getDefault();

    @After
    public void tearDown() {
        // Restores the locale that vaartijdInMinutenOfInUrenEnMinuten changes, so time texts in
        // later tests are formatted as before.
        Locale.setDefault(taal);
    }

    // === the flows ===

    @Test
    public void vaarwegenRouteWordtGetekendEnInHetOverzichtGetoond() {
        HoofdActivity a = start();
        // A height of 250 cm gives a route here; teLageVasteBrugGeeftGeenRoute uses 400 cm on the
        // same points and gets none.
        AlertDialog overzicht = vaarwegRoute(a, "250");

        Polyline route = routeOpKaart(a);
        // The drawn route has exactly two points; the GPX test counts the same two points in its
        // file.
        assertEquals(2, route.getActualPoints().size());
        // Above ten kilometres the length is shown in kilometres and nautical miles: 13692 m is
        // 13.7 km, and 13692 / 1852 ≈ 7.39 is shown as 7.4 zm.
        assertEquals("13.7 km / 7.4 zm", tekst(overzicht, R.id.routelengte));
        ListAdapter passen = ((ListView) overzicht.findViewById(R.id.list)).getAdapter();
        // Four passes are listed; row 1 shows the summary with chamber width, length and two sill
        // depths, each with two decimals.
        assertEquals(4, passen.getCount());
        assertEquals("Hefbrug Noord", passen.getView(0, null, null).<TextView>findViewById(R.id.locatie).getText().toString());
        assertEquals("Kolkbreedte: 12.00 m, lengte: 120.00 m, Drempeldiepte: 3.50 3.80 m",
                passen.getView(1, null, null).<TextView>findViewById(R.id.samenv).getText().toString());
        // 13692 m at 9 km/h plus 30 minutes for the one lock.
        assertEquals("2 hour 02 minutes", tekst(overzicht, R.id.vaartijd));
        // The round button appears once a route exists; it reopens the overview, as the overzicht
        // helper relies on.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rondeknop_framelayout).getVisibility());
    }

    @Test
    public void plaatsNaarPlaatsKiestStartEnBestemmingUitDeSuggesties() throws Exception {
        // Fills the places database from plaatsen.tsv before the activity starts, so typed text
        // has rows to match.
        SeedLoader.laadPlaatsen(RuntimeEnvironment.getApplication());
        HoofdActivity a = start();
        a.findViewById(R.id.buttoneen).performClick();
        // Opens the start dialog, switches to place-to-place mode and begins; each klik idles the
        // looper so the next dialog is the latest one.
        klik(dialoog(), R.id.Plaats_Plaats_rp_btn);
        klik(dialoog(), R.id.beginnen);

        // Typing "'s-H" and idling lets the suggestion list filter; exactly one place matches, and
        // text2 of its row holds the province.
        typ(dialoog(), "'s-H");
        ListAdapter suggesties = ((ListView) dialoog().findViewById(R.id.listview_plaats_plaats)).getAdapter();
        assertEquals(1, suggesties.getCount());
        View plaats = suggesties.getView(0, null, null);
        assertEquals("Noord-Brabant", plaats.<TextView>findViewById(android.R.id.text2).getText().toString());
        // Clicking a suggestion fixes the start and replaces the dialog with one asking for the
        // destination.
        plaats.performClick();

        AlertDialog bestemming = dialoog();
        assertEquals(a.getString(R.string.bestemming_aanklikken), tekst(bestemming, R.id.startplaats_aanklikken));
        typ(bestemming, "Nij");
        ((ListView) bestemming.findViewById(R.id.listview_plaats_plaats)).getAdapter().getView(0, null, null).performClick();

        // Picking the destination starts the calculation without a compute button, so the test
        // only waits for the overview to appear.
        AlertDialog overzicht = wachtOpOverzicht();
        Globals g = (Globals) a.getApplication();
        // The coordinates of the chosen places end up in Globals as the route's start and end
        // points.
        assertEquals(51.6978, g.startpuntroute_global.getLatitude(), 1e-9);
        assertEquals(5.8528, g.eindpuntroute_global.getLongitude(), 1e-9);
        assertEquals("Sluis Midden", ((ListView) overzicht.findViewById(R.id.list)).getAdapter()
                .getView(0, null, null).<TextView>findViewById(R.id.locatie).getText().toString());
    }

    @Test
    public void teLageVasteBrugGeeftGeenRoute() {
        HoofdActivity a = start();
        vaarwegPunten(a, "400");
        // The wait ends when the planner dialog shows the text saying no route can be found.
        wacht(() -> a.getString(R.string.route_vinden_onmogelijk).equals(tekst(dialoog(), R.id.routeplanner_txt)));

        // With no route the choose button is hidden and nothing is drawn.
        assertEquals(View.GONE, dialoog().findViewById(R.id.button_kies).getVisibility());
        assertNull(routeOpKaart(a));
        // The default true in the lookup makes the assert fail if the key is missing, so
        // routeplanner_actief must really be written as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("routeplanner_actief", true));
    }

    @Test
    public void opslaanZonderAccountOpentHetAccountscherm() {
        HoofdActivity a = start();
        AlertDialog overzicht = vaarwegRoute(a, "250");
        // Without a logged-in user, saving shows the no-account text in the message view, and that
        // view opens DialogNAIS when clicked.
        klik(overzicht, R.id.routeopslaan_knop);

        assertEquals(a.getString(R.string.geenaccount), tekst(overzicht, R.id.foutmelding_routes_opslaan));
        klik(overzicht, R.id.foutmelding_routes_opslaan);
        assertEquals(DialogNAIS.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Met een bekende api key lukt het; faalt de server (hier: niemand luistert), dan is de knop weer vrij. */
    @Test
    public void opslaanMetBekendeApiKeyLuktEnNaEenFoutKanHetOpnieuw() throws Exception {
        HoofdActivity a = start();
        // Stores a logged-in user with an api key in the login preferences, so the save button
        // attempts to send the route.
        SharedPrefManagerLoginSysteem.getInstance(a).userLogin(new User("schipper", "schipper@example.org", "Zwaluw",
                "", "", "", "", "", "", "", "demo-sleutel-1", 0));
        AlertDialog overzicht = vaarwegRoute(a, "250");
        klik(overzicht, R.id.routeopslaan_knop);

        wacht(() -> a.getString(R.string.routeopslaan_gelukt).equals(tekst(overzicht, R.id.foutmelding_routes_opslaan)));
        // The server is started and stopped at once, so its base URL has nothing listening;
        // Globals.serverOmleiding points the next save there and the request fails.
        StubServer dicht = StubServer.start(0);
        dicht.stop();
        Globals.serverOmleiding = dicht.baseUrl();
        klik(overzicht, R.id.routeopslaan_knop);

        wacht(() -> a.getString(R.string.routeopslaan_nietgelukt).equals(tekst(overzicht, R.id.foutmelding_routes_opslaan)));
        // After the failure the button is back in its normal state: original text, clickable and
        // full alpha, so saving can be tried again.
        TextView knop = overzicht.findViewById(R.id.routeopslaan_knop);
        assertEquals(a.getString(R.string.routeopslaan), knop.getText().toString());
        assertTrue(knop.isClickable());
        assertEquals(1f, knop.getAlpha(), 0f);
    }

    @Test
    public void gpxAlleenMetAbonnementEnAbonnerenOpentDialogKopen() throws Exception {
        HoofdActivity a = start();
        AlertDialog overzicht = vaarwegRoute(a, "250");

        // Without a purchase the GPX button only shows a toast; the subscribe button opens
        // DialogKopen.
        klik(overzicht, R.id.gpx_downloaden_knop);
        assertEquals(a.getString(R.string.functie_abonnement_nodig), ShadowToast.getTextOfLatestToast());
        klik(overzicht, R.id.abonnementnemen_knop);
        assertEquals(DialogKopen.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Only the test sets the purchase.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("gekocht", true).commit();
        // With "gekocht" set, the download hides the subscribe button, writes gpx/route.gpx in the
        // cache directory and starts a chooser whose wrapped intent carries the file as
        // EXTRA_STREAM.
        klik(overzicht, R.id.gpx_downloaden_knop);
        assertEquals(View.GONE, overzicht.findViewById(R.id.abonnementnemen_knop).getVisibility());
        Intent delen = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(delen.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
        String gpx = new String(Files.readAllBytes(new File(a.getCacheDir(), "gpx/route.gpx").toPath()), StandardCharsets.UTF_8);
        // Splitting on the trkpt prefix and subtracting one counts the track points at latitude
        // 52.0000; the whole file is the failure message.
        assertEquals(gpx, 2, gpx.split("<trkpt lat=\"52.0000").length - 1);
    }

    @Test
    public void bewaardeRouteKomtTerugBijEenNieuweStart() {
        // The route calculated in the first activity must survive it: a second activity in the
        // same test draws it again and shows the round button.
        vaarwegRoute(start(), "250");

        HoofdActivity nieuw = start();
        assertEquals(2, routeOpKaart(nieuw).getActualPoints().size());
        assertEquals(View.VISIBLE, nieuw.findViewById(R.id.rondeknop_framelayout).getVisibility());
        nieuw.findViewById(R.id.rondeknop_framelayout).performClick();
        assertEquals("13.7 km / 7.4 zm", tekst(dialoog(), R.id.routelengte));

        // Deleting the restored route takes it and its start and end markers off the map.
        klik(dialoog(), R.id.verwijderen);
        assertNull(routeOpKaart(nieuw));
        // A marker within 50 m of the start (52.0, 5.0) or end (52.0, 5.2) would mean the delete
        // left it on the map; distanceToAsDouble gives metres.
        for (Overlay o : nieuw.getMapView().getOverlays()) {
            assertFalse(o instanceof Marker && (((Marker) o).getPosition().distanceToAsDouble(new GeoPoint(52.0, 5.0)) < 50
                    || ((Marker) o).getPosition().distanceToAsDouble(new GeoPoint(52.0, 5.2)) < 50));
        }
    }

    @Test
    public void verwijderenWistDeRouteOokVoorEenNieuweStart() {
        HoofdActivity a = start();
        // Deleting removes the route and hides the round button, and a fresh start afterwards
        // draws nothing, so deletion also clears what a new start would restore.
        klik(vaarwegRoute(a, "250"), R.id.verwijderen);

        assertNull(routeOpKaart(a));
        assertEquals(View.GONE, a.findViewById(R.id.rondeknop_framelayout).getVisibility());
        assertNull(routeOpKaart(start()));
    }

    @Test
    public void nieuweRouteWistDeOudeEnOpentHetStartscherm() {
        HoofdActivity a = start();
        klik(vaarwegRoute(a, "250"), R.id.Nieuwe_Route);
        assertNull(routeOpKaart(a));

        // Advancing the looper clock by 100 ms runs delayed posts, after which the latest dialog
        // is the start dialog with its begin button.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertNotNull(dialoog().findViewById(R.id.beginnen));
    }

    // === the rules ===

    @Test
    public void vaartijdInMinutenOfInUrenEnMinuten() {
        // formatHoursAndMinutes takes minutes, so 125 is 2 hours 05; the hour word follows the
        // default locale, while German keeps "minuten".
        Locale.setDefault(new Locale("nl"));
        assertEquals("2 uur 05 minuten", RouteplannerManager.formatHoursAndMinutes(125f));
        Locale.setDefault(Locale.GERMAN);
        assertEquals("2 std. 05 minuten", RouteplannerManager.formatHoursAndMinutes(125f));
        Locale.setDefault(Locale.ENGLISH);
        assertEquals("2 hour 05 minutes", RouteplannerManager.formatHoursAndMinutes(125f));

        HoofdActivity a = start();
        // 4482 m at 9 km/h is 30 minutes; each lock adds 30, and exactly 60 stays in minutes.
        assertEquals("30 minuten", tekst(overzicht(a, "4482", "[]"), R.id.vaartijd));
        assertEquals("60 minuten", tekst(overzicht(a, "4482", "[{\"vin\":\"S1\",\"type\":\"LK\",\"objectnaam\":\"S\","
                + "\"height\":\"1\",\"width\":\"1\",\"silldepthbebu\":\"1\",\"silldepthbobi\":\"1\"}]"), R.id.vaartijd));
    }

    @Test
    public void snellerEnTragerNooitOnder1KmPerUur() {
        HoofdActivity a = start();
        // Speed 1 with the km/h switch on: the minus click must not go below 1, and 4482 m at 1
        // km/h is about 268.9 minutes, shown as 4 hour 30 minutes.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putInt("vaarsnelheid", 1).putBoolean("snelhschakelaar", true).commit();
        AlertDialog o = overzicht(a, "4482", "[]");

        klik(o, R.id.lengteroute_min);
        assertEquals("Vaartijd bij 1 km/h", tekst(o, R.id.vaartijdtxt));
        assertEquals("4 hour 30 minutes", tekst(o, R.id.vaartijd));
        // The plus click writes the new speed back to "vaarsnelheid", so the next overview starts
        // from 2.
        klik(o, R.id.lengteroute_plus);
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(a).getInt("vaarsnelheid", 0));

        // Without the km/h switch the label shows knots: 9 km/h is 5 knots.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putInt("vaarsnelheid", 9).putBoolean("snelhschakelaar", false).commit();
        assertEquals("Vaartijd bij 5 knopen", tekst(overzicht(a, "4482", "[]"), R.id.vaartijdtxt));
    }

    /** Bij 2 tot 7 punten een rekentijd, vanaf 8 "meer dan 10 seconden". */
    @Test
    public void rekentijdOokBijAchtPunten() {
        HoofdActivity a = start();
        a.findViewById(R.id.buttoneen).performClick();
        klik(dialoog(), R.id.beginnen);
        // Eight points, each chosen by clicking choose and then long-pressing a point 0.01°
        // further east; no compute click is needed for the estimate text.
        for (int i = 0; i < 8; i++) {
            klik(dialoog(), R.id.button_kies);
            langDrukken(a, new GeoPoint(52.0, 5.0 + 0.01 * i));
        }
        // Only the last sentence of the dialog text is checked; trim removes trailing whitespace
        // before endsWith.
        assertTrue(tekst(dialoog(), R.id.routeplanner_txt).trim().endsWith(a.getString(R.string.gemiddelde_rekentijd) + " "
                + a.getString(R.string.meer_dan) + ": 10 " + a.getString(R.string.seconden) + "."));
    }

    @Test
    public void kilometersEnZeemijlenPasBovenTienKilometer() {
        HoofdActivity a = start();
        // 10000 m is not above ten kilometres and stays in metres; 25000 m becomes 25.0 km and
        // 25000 / 1852 ≈ 13.50 zm.
        assertEquals("10000 meter", tekst(overzicht(a, "10000", "[]"), R.id.routelengte));
        assertEquals("25.0 km / 13.5 zm", tekst(overzicht(a, "25000", "[]"), R.id.routelengte));
    }

    // === helpers ===

    private static HoofdActivity start() {
        // setup() takes the activity through create, start, resume and visible, so the map and its
        // overlays exist when a test gets it.
        return Robolectric.buildActivity(HoofdActivity.class).setup().get();
    }

    private static AlertDialog dialoog() {
        // Robolectric's most recently shown AlertDialog; the flows replace dialogs, so each call
        // reads the current one rather than a kept reference.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String tekst(AlertDialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void klik(AlertDialog d, int id) {
        d.findViewById(id).performClick();
        // Idling runs the work the click posted on the main looper, so the next line sees the
        // resulting dialog or view change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void typ(AlertDialog d, String tekst) {
        ((EditText) d.findViewById(R.id.AutoCompleteTextView_plaats_plaats)).setText(tekst);
        // Idling lets the autocomplete filter publish its results to the list adapter.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Polls the main looper until the condition holds (Volley answers arrive there), at most 10 s. */
    private static void wacht(BooleanSupplier klaar) {
        // The deadline is wall-clock time; each pass idles the looper first, so answers posted by
        // Volley are handled before the condition is checked.
        long einde = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (klaar.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a result that arrives in the last
            // pass still counts.
            assertTrue("timed out", System.currentTimeMillis() < einde);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt during the pause becomes a test failure rather than being ignored.
                throw new AssertionError(e);
            }
        }
    }

    private static AlertDialog wachtOpOverzicht() {
        // The overview is recognised by its routelengte view; the latest dialog may still be the
        // planner dialog while the calculation runs.
        wacht(() -> dialoog() != null && dialoog().findViewById(R.id.routelengte) != null);
        return dialoog();
    }

    /** Start dialog with the given height, then start (52.0, 5.0) and end (52.0, 5.2) by long press. */
    private static void vaarwegPunten(HoofdActivity a, String hoogteCm) {
        // Types a draught of 120 and the given height in cm into the start dialog before
        // beginning.
        a.findViewById(R.id.buttoneen).performClick();
        ((EditText) dialoog().findViewById(R.id.diepgang_edit)).setText("120");
        ((EditText) dialoog().findViewById(R.id.hoogte_edit)).setText(hoogteCm);
        klik(dialoog(), R.id.beginnen);
        klik(dialoog(), R.id.button_kies);
        langDrukken(a, new GeoPoint(52.0, 5.0));
        klik(dialoog(), R.id.button_kies);
        langDrukken(a, new GeoPoint(52.0, 5.2));
        // Both points are chosen by clicking choose and long-pressing; the compute click then
        // sends the calculation.
        klik(dialoog(), R.id.button_bereken);
    }

    private static AlertDialog vaarwegRoute(HoofdActivity a, String hoogteCm) {
        vaarwegPunten(a, hoogteCm);
        return wachtOpOverzicht();
    }

    /** A long press at the map's centre after moving the map to the point. */
    private static void langDrukken(HoofdActivity a, GeoPoint punt) {
        MapView kaart = ((Globals) a.getApplication()).mapview_global;
        // Zoom 18 and centring put the point inside the view, so toPixels gives on-screen
        // coordinates that the long-press handler turns back into this point.
        kaart.getController().setZoom(18.0);
        kaart.getController().setCenter(punt);
        Point p = kaart.getProjection().toPixels(punt, null);
        MotionEvent druk = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0);
        // The loop runs over a copy, so changes the handler makes to the overlay list cannot break
        // the iteration.
        for (Overlay o : new ArrayList<>(kaart.getOverlays())) {
            if (o instanceof MapEventsOverlay) {
                o.onLongPress(druk, kaart);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Polyline routeOpKaart(HoofdActivity a) {
        // Returns the first Polyline overlay, or null when none is drawn; tests read null as no
        // route on the map.
        for (Overlay o : ((Globals) a.getApplication()).mapview_global.getOverlays()) {
            if (o instanceof Polyline) {
                return (Polyline) o;
            }
        }
        return null;
    }

    /** The overview reopened by the round button for a route of the given length and passes. */
    private static AlertDialog overzicht(HoofdActivity a, String lengte, String passen) {
        Globals g = (Globals) a.getApplication();
        // Overwrites the route length, an empty passes list and the passes JSON in Globals; the
        // round button then builds the overview from these fields.
        g.length_route_global = lengte;
        g.water_passes_array_global = new ArrayList<>();
        try {
            g.json_water_passes_array_global = new JSONArray(passen);
        } catch (Exception e) {
            // Malformed JSON passed by a test fails that test at once.
            throw new AssertionError(e);
        }
        a.findViewById(R.id.rondeknop_framelayout).performClick();
        return dialoog();
    }
}
