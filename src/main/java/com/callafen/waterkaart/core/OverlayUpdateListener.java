package com.callafen.waterkaart.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.android.volley.Request;

import java.util.List;
import java.util.Map;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;

/**
 * Interface for updating the UI (map, overlays, layout, etc.) from OphalenMetVolley.
 */
public interface OverlayUpdateListener<T, M> {

    // === UI helper for Android XML resources ===
    String getStringFromResource(int stringId, Object... args);

    String getStringFromResource(int id);

    String getString(int id);

    String getString(int id, Object... args);

    // === AIS lookup ===
    double getAisLatForLookup(String key);

    /**
     * Keys are ship names. OphalenMetVolley calls getAisLatForLookup only after this returns true.
     */
    boolean aisLookupContains(String key);

    // === Markers and overlays ===
    void removeHiddenPolylines();

    boolean checkPolygonKaart(Polygon polygon);

    /**
     * T is the map view type returned here. M is the element type of the marker list used for
     * duplicate checks.
     */
    T getMapView();

    // === Resources ====
    Resources getResources();
    Context getApplicationContext();

    // === UI callbacks ===
    void runOnUiThread(Runnable action);

    // === Methods used by OphalenMetVolley ===
    void markerTekenen(GeoPoint point, Drawable icon, String title, String snippet, float offsetX, float offsetY, String type);
    /**
     * The marker is identified by latitude alone, which is the value stored with addAisToLookup.
     */
    void removeOldAisMarkerByLat(double oldLat);

    // Object list for duplicate checks
    boolean isMarkerOnArray(List<M> objectenLijst, GeoPoint point);

    // Access to list of objects
    List<M> getMarkersLijst();

    // =========================================================

    void watertemperatuurLaden(String code, String lat, String lon, String naam);

    void removeAisFromLookup(String key);

    /**
     * Stores the latitude at which this ship name's marker was drawn. aisOphalen calls it only for
     * ships above 1 knot.
     */
    void addAisToLookup(String key, double lat);

    String getVolgendSchipNaam();

    /**
     * While this is true, the ship named by getVolgendSchipNaam gets no marker from aisOphalen.
     */
    boolean isKaartVolgenActief();

    // ==============================================

    void zet_isopgeschoond(boolean b);

    // Methods used for config and HTTP requests
    String getUserLanguage();
    Map<String, String> translateLightCharacteristics(String characteristics, String lang);
    /**
     * Queried with "ais_<icoon>" and "ais_<icoon>_s" keys. A missing key returns null, which the
     * caller replaces with a fallback.
     */
    Map<String, Integer> getGlobalImageMap();
    /**
     * Read once at construction. True selects the smaller icon sizes.
     */
    boolean isTablet();
    /**
     * Endpoint paths that begin with "/" are appended directly to this value.
     */
    String getServerUrlBase();
    void addVolleyRequestToQueue(Request<?> request);
    void ligplaatsenLaden(String isrs, String originator, String lat, String lon, String tekst, String titel);
    void EURISligplaatsenLaden(String locode, String originator, String lat, String lon, String tekst, String titel);
    boolean isQuicktideBeschikbaar();
    String translateLightColor(String lightColorString, Context context);

    // === Bitmap helpers ===
    /**
     * Puts overlay on top of base, centered.
     * @param base    Base image.
     * @param overlay Image to overlay.
     * @return The combined bitmap.
     */
    Bitmap bitmapOverlayToCenter(Bitmap base, Bitmap overlay);

    /**
     * Rotates a bitmap by the given number of degrees.
     * @param bitmap The source bitmap.
     * @param degrees Rotation degrees.
     * @return The rotated bitmap.
     */
    Bitmap rotateBitmap(Bitmap bitmap, float degrees);

    /**
     * Converts a text string into a bitmap.
     * @param tekst Text to draw.
     * @param tekstgrootte Font size.
     * @param textColor Text color.
     * @return Bitmap containing the text.
     */
    Bitmap textAsBitmap(String tekst, float tekstgrootte, int textColor);

    /**
     * Converts a text string into a bitmap with white outline.
     * Used by communityOphalen.
     * @param tekst Text to draw.
     * @param tekstgrootte Font size.
     * @param textColor Text color.
     * @return Bitmap containing the text.
     */
    Bitmap getTextAsBitmapWitOmlijnd(String tekst, float tekstgrootte, int textColor);

    void addPolylineToMap(Polyline polyline, List<Polyline> polyLijst);

    void addPolygonToMap(Polygon polygon, List<Polygon> polyLijst);
}
