package com.callafen.waterkaart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.callafen.waterkaart.helpers.DatabaseHelperWaterkaart;
import com.callafen.waterkaart.helpers.ThreadPoolManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Gedeelde stappen van de tests van de kaartlagen: database vullen, app starten, wachten, kijken. */
final class LagenTestHulp {

    private LagenTestHulp() {
    }

    /** Een nieuwe, lege database voor deze test (de helper is een singleton). */
    static SQLiteDatabase nieuweDatabase() throws Exception {
        Field instance = DatabaseHelperWaterkaart.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return DatabaseHelperWaterkaart.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /** Een nieuwe database, gevuld met de seed. */
    static SQLiteDatabase seed() throws Exception {
        SQLiteDatabase db = nieuweDatabase();
        SeedLoader.laad(RuntimeEnvironment.getApplication());
        return db;
    }

    /** Start HoofdActivity (rond 52.37, 4.90, zoom 14) en wacht tot alle lagen op de kaart staan. */
    static HoofdActivity starten() {
        HoofdActivity activity = Robolectric.buildActivity(HoofdActivity.class).setup().get();
        wachten();
        return activity;
    }

    /** Seed plus start. */
    static HoofdActivity start() throws Exception {
        seed();
        return starten();
    }

    /** Tot de taken klaar zijn en de ui-thread niets meer te doen heeft, ook niet na een korte wachttijd. */
    static void wachten() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPoolManager.getExecutorService();
        long eind = System.currentTimeMillis() + 20000;
        int rustig = 0;
        while (rustig < 3 && System.currentTimeMillis() < eind) {
            boolean bezig = poolBezig(pool) || !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HoofdActivity.LAGEN_WACHTTIJD_MS + 50));
            rustig = bezig ? 0 : rustig + 1;
            slapen();
        }
    }

    /** Laat de ui-thread lopen tot de voorwaarde geldt (hooguit 15 s); voor antwoorden van de server. */
    static void wachtTot(BooleanSupplier voorwaarde) {
        long eind = System.currentTimeMillis() + 15000;
        while (!voorwaarde.getAsBoolean() && System.currentTimeMillis() < eind) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HoofdActivity.LAGEN_WACHTTIJD_MS + 50));
            slapen();
        }
    }

    static boolean poolBezig(ThreadPoolExecutor pool) {
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    /** Wacht (zonder de ui-thread te laten lopen) tot de taken op de achtergrond klaar zijn. */
    static void poolLeeg() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPoolManager.getExecutorService();
        for (int rustig = 0; rustig < 3; rustig = poolBezig(pool) ? 0 : rustig + 1) {
            slapen();
        }
    }

    static void slapen() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** De markers van dit type; elk ligt binnen het beeld. */
    static List<Marker> markers(HoofdActivity activity, String type) {
        BoundingBox beeld = activity.getMapView().getBoundingBox();
        List<Marker> uit = new ArrayList<>();
        for (Marker marker : activity.getMarkersLijst()) {
            if (type.equals(marker.getId())) {
                assertTrue(marker.getTitle() + " buiten beeld", beeld.contains(marker.getPosition()));
                assertTrue(activity.getMapView().getOverlays().contains(marker));
                uit.add(marker);
            }
        }
        return uit;
    }

    /** De enige marker van dit type (de rij buiten het beeld komt dus niet op de kaart). */
    static Marker enige(HoofdActivity activity, String type) {
        List<Marker> lijst = markers(activity, type);
        assertEquals("markers van type " + type, 1, lijst.size());
        return lijst.get(0);
    }

    static GeoPoint punt(double lat, double lon) {
        return new GeoPoint(lat, lon);
    }

    /** Schuift en zoomt de kaart en wacht tot de lagen van het nieuwe beeld er staan. */
    static void naar(HoofdActivity a, double lat, double lon, double zoom) {
        a.getMapView().getController().setZoom(zoom);
        a.getMapView().getController().setCenter(punt(lat, lon));
        wachten();
    }

    /**
     * De iconen van de markers als de kleur in hun midden (elke placeholder heeft zijn eigen kleur),
     * naast die van de verwachte drawables; vraagt @GraphicsMode(NATIVE).
     */
    static List<Integer> iconen(List<Marker> lijst) {
        List<Integer> uit = new ArrayList<>();
        for (Marker m : lijst) uit.add(kleur(m));
        return uit;
    }

    /** De kleur midden in het icoon van de marker. */
    static int kleur(Marker m) {
        return midden(((BitmapDrawable) m.getIcon()).getBitmap());
    }

    static List<Integer> drawables(int... resIds) {
        List<Integer> uit = new ArrayList<>();
        for (int id : resIds) uit.add(midden(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id)));
        return uit;
    }

    private static int midden(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** De kleur van de tekst op een label: de eerste pixel die helemaal bedekt is. */
    static int tekstkleur(Marker label) {
        Bitmap b = ((BitmapDrawable) label.getIcon()).getBitmap();
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (b.getPixel(x, y) >>> 24 == 0xFF) return b.getPixel(x, y);
            }
        }
        throw new AssertionError("label zonder tekst");
    }
}
