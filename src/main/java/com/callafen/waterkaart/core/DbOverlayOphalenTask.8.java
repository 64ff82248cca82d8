package com.callafen.waterkaart.core;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.callafen.waterkaart.R;
import com.callafen.waterkaart.helpers.DatabaseHelperWaterkaart;
import com.callafen.waterkaart.helpers.IconCacheManager;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;

/**
 * Reads the zeeweer, getij, watertemperatuur and sport rows inside a lat/lon box from the water
 * database. Rows become MarkerInfo entries in task_marker_info_list. Watertemperatuur rows instead
 * go to listener callbacks.
 */
public class DbOverlayOphalenTask {

    private final DatabaseHelperWaterkaart db_water;
    private final OverlayUpdateListener listener;
    private final boolean ditiseenTablet;

    /**
     * Volatile, so a cancel set from another thread is seen by the row loops on their next check.
     */
    private volatile boolean cancelled = false;
    /**
     * All marker-producing process methods append to this one list, so it holds markers of several
     * types at once. Each marker is tagged with a type string such as "zeeweer".
     */
    private List<MarkerInfo> task_marker_info_list = new ArrayList<>();
    private double currentZoomLevel;

    /**
     * On success the cursor is returned still open and the caller must close it. It is closed here
     * only when an exception escapes the loop. A cancel before the query returns null without
     * opening anything.
     */
    private Cursor processZeeweer(String s_minlat, String s_maxlat, String s_minlon, String s_maxlon) {
        if (cancelled) return null;
        Cursor zeeweerCursor = null;
        try {
            // Longitude bounds are passed before latitude bounds, the reverse of this method's own
            // parameter order. The same swap is made in every process method.
            zeeweerCursor = db_water.getZeeweer(s_minlon, s_maxlon, s_minlat, s_maxlat);
            if (zeeweerCursor != null && zeeweerCursor.moveToFirst()) {
                do {
                    // A cancel stops reading but still returns the open cursor. Markers added
                    // before the cancel stay in the list.
                    if (cancelled) break;
                    // This per-row try means one bad row is logged and dropped while the rest are
                    // still read. Examples are a missing column or a non-numeric coordinate that
                    // makes parseDouble throw.
                    try {
                        int latIndex = zeeweerCursor.getColumnIndexOrThrow("lat");
                        int lonIndex = zeeweerCursor.getColumnIndexOrThrow("lon");
                        String latStr = zeeweerCursor.getString(latIndex);
                        String lonStr = zeeweerCursor.getString(lonIndex);

                        // The raw coordinate strings become the title and snippet. They are
                        // defaulted before the null check, but rows with a missing coordinate are
                        // skipped anyway.
                        String currentTitle = (latStr != null) ? latStr : "";
                        String currentSnippet = (lonStr != null) ? lonStr : "";

                        if (latStr == null || latStr.isEmpty() || lonStr == null || lonStr.isEmpty()) {
                            Log.w("DbOverlayOphalenTask", "Zeeweer item overgeslagen (null/lege coords)");
                            // Inside a do-while, continue jumps to the moveToNext() condition, so
                            // a skipped row still advances the cursor and cannot loop forever.
                            continue;
                        }

                        GeoPoint point = new GeoPoint(Double.parseDouble(latStr), Double.parseDouble(lonStr));
                        // Zeeweer uses the same value for the pixel size and the dp size: 60 on
                        // tablets, 80 otherwise.
                        int iconSize = ditiseenTablet ? 60 : 80;
                        int iconSizeDp = ditiseenTablet ? 60 : 80;
                        // The cache key carries the pixel size, so the tablet and phone icon sizes
                        // are cached separately. For example, "zeeweer_60" and "zeeweer_80".
                        Drawable waterDrawable = IconCacheManager.getInstance()
                                .getScaledDrawableFromCache(R.drawable.zeeweer_waterkaart, "zeeweer_" + iconSize, iconSize, iconSizeDp, 0, false);

                        if (waterDrawable != null) {
                            task_marker_info_list.add(new MarkerInfo(point, waterDrawable, currentTitle, currentSnippet, 0, 0, "zeeweer"));
                        } else {
                            Log.w("DbOverlayOphalenTask", "Kon geen icoon (Drawable) maken voor Zeeweer: " + currentTitle);
                        }
                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een Zeeweer item.", e);
                    }
                } while (zeeweerCursor.moveToNext());
            }
            return zeeweerCursor;
        } catch (Exception e) {
            Log.e("DbOverlayOphalenTask", "Algemene fout in processZeeweer: " + e.getMessage(), e);
            if (zeeweerCursor != null && !zeeweerCursor.isClosed()) zeeweerCursor.close();
            return null;
        }
    }

    private Cursor processGetij(String s_minlat, String s_maxlat, String s_minlon, String s_maxlon) {
        if (cancelled) return null;
        Cursor getijCursor = null;
        try {
            getijCursor = db_water.getGetij(s_minlon, s_maxlon, s_minlat, s_maxlat);
            if (getijCursor != null && getijCursor.moveToFirst()) {
                do {
                    if (cancelled) break;
                    // Declared outside the try so the catch can still log the name. If the failure
                    // happens before the name is read, it is logged as "onbekend".
                    String currentTitle = null;
                    try {
                        int latIndex = getijCursor.getColumnIndexOrThrow("lat");
                        int lonIndex = getijCursor.getColumnIndexOrThrow("lon");
                        int nameIndex = getijCursor.getColumnIndexOrThrow("name");

                        String latStr = getijCursor.getString(latIndex);
                        String lonStr = getijCursor.getString(lonIndex);
                        currentTitle = getijCursor.getString(nameIndex);

                        int locationCodeIndex = getijCursor.getColumnIndexOrThrow("locationCodeKort");
                        int uuidPegelIndex = getijCursor.getColumnIndexOrThrow("uuid_pegel");
                        int tsIdIndex = getijCursor.getColumnIndexOrThrow("ts_id");

                        String locationCodeKort = getijCursor.getString(locationCodeIndex);
                        String uuidPegel = getijCursor.getString(uuidPegelIndex);
                        String tsId = getijCursor.getString(tsIdIndex);

                        String displayTitle = (currentTitle != null) ? currentTitle : "";
                        // Nulls become empty strings so the isEmpty() checks below cannot throw
                        // and an absent id falls through to the next choice.
                        if (locationCodeKort == null) locationCodeKort = "";
                        if (uuidPegel == null) uuidPegel = "";
                        if (tsId == null) tsId = "";

                        // Prefer ts_id, then uuid_pegel, then the short location code
                        if (!uuidPegel.isEmpty()) locationCodeKort = uuidPegel;
                        // Runs after the uuid_pegel line so a non-empty ts_id always wins.
                        // Swapping the two lines would change the priority.
                        if (!tsId.isEmpty()) locationCodeKort = tsId;

                        if (latStr == null || latStr.isEmpty() || lonStr == null || lonStr.isEmpty()) {
                            Log.w("DbOverlayOphalenTask", "Getij station overgeslagen (null/lege coords): " + displayTitle);
                            continue;
                        }

                        GeoPoint point = new GeoPoint(Double.parseDouble(latStr), Double.parseDouble(lonStr));
                        int iconSize = ditiseenTablet ? 40 : 50;
                        // Here the pixel size and the dp size differ, unlike the other types. Only
                        // the pixel size goes into the cache key.
                        int iconSizeDp = ditiseenTablet ? 80 : 100;
                        Drawable getijDrawable = IconCacheManager.getInstance()
                                .getScaledDrawableFromCache(R.drawable.waterpeil_waterkaart, "getij_" + iconSize, iconSize, iconSizeDp, 0, false);

                        if (getijDrawable != null) {
                            task_marker_info_list.add(new MarkerInfo(point, getijDrawable, displayTitle, locationCodeKort, 0, 0, "getij"));
                        } else {
                            Log.w("DbOverlayOphalenTask", "Kon geen icoon (Drawable) maken voor Getij: " + displayTitle);
                        }

                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een Getij item: " + (currentTitle != null ? currentTitle : "onbekend"), e);
                    }
                } while (getijCursor.moveToNext());
            }
            return getijCursor;
        } catch (Exception e) {
            Log.e("DbOverlayOphalenTask", "Algemene fout in processGetij: " + e.getMessage(), e);
            if (getijCursor != null && !getijCursor.isClosed()) getijCursor.close();
            return null;
        }
    }

    /**
     * Adds no markers. Each usable row is instead handed to the listener, which loads the
     * temperature itself.
     */
    private Cursor processWatertemperatuur(String s_minlat, String s_maxlat, String s_minlon, String s_maxlon) {
        if (cancelled) return null;
        Cursor watertemperatuurCursor = null;
        try {
            watertemperatuurCursor = db_water.getWatertemperatuur(s_minlon, s_maxlon, s_minlat, s_maxlat);
            if (watertemperatuurCursor != null && watertemperatuurCursor.moveToFirst()) {
                do {
                    if (cancelled) break;
                    String currentTitle = null;
                    try {
                        int latIndex = watertemperatuurCursor.getColumnIndexOrThrow("lat");
                        int lonIndex = watertemperatuurCursor.getColumnIndexOrThrow("lon");
                        int nameIndex = watertemperatuurCursor.getColumnIndexOrThrow("naam");

                        String latStr = watertemperatuurCursor.getString(latIndex);
                        String lonStr = watertemperatuurCursor.getString(lonIndex);
                        currentTitle = watertemperatuurCursor.getString(nameIndex);

                        int codeIndex = watertemperatuurCursor.getColumnIndexOrThrow("code");
                        String code = watertemperatuurCursor.getString(codeIndex);

                        if (latStr == null) latStr = "";
                        if (lonStr == null) lonStr = "";
                        if (currentTitle == null) currentTitle = "";
                        if (code == null) code = "";

                        // Only above zoom 13, so zoom 13 itself loads nothing. Code, lat and lon
                        // must all be non-empty. Coordinates are passed as unparsed strings.
                        if (currentZoomLevel > 13 && !code.isEmpty() && !latStr.isEmpty() && !lonStr.isEmpty()) {
                            listener.watertemperatuurLaden(code, latStr, lonStr, currentTitle);
                        }
                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een Watertemperatuur item: " + (currentTitle != null ? currentTitle : "onbekend"), e);
                    }
                } while (watertemperatuurCursor.moveToNext());
            }
            return watertemperatuurCursor;
        } catch (Exception e) {
            Log.e("DbOverlayOphalenTask", "Algemene fout in processWatertemperatuur: " + e.getMessage(), e);
            if (watertemperatuurCursor != null && !watertemperatuurCursor.isClosed()) watertemperatuurCursor.close();
            return null;
        }
    }

    private Cursor processSport(String s_minlat, String s_maxlat, String s_minlon, String s_maxlon) {
        if (cancelled) return null;
        Cursor sportCursor = null;
        try {
            sportCursor = db_water.getSport(s_minlon, s_maxlon, s_minlat, s_maxlat);
            if (sportCursor != null && sportCursor.moveToFirst()) {
                do {
                    if (cancelled) break;
                    String currentTitle = null;
                    try {
                        int latIndex = sportCursor.getColumnIndexOrThrow("lat");
                        int lonIndex = sportCursor.getColumnIndexOrThrow("lon");
                        int nameIndex = sportCursor.getColumnIndexOrThrow("naam");

                        String latStr = sportCursor.getString(latIndex);
                        String lonStr = sportCursor.getString(lonIndex);
                        currentTitle = sportCursor.getString(nameIndex);

                        int urlIndex = sportCursor.getColumnIndexOrThrow("url");
                        int windrIndex = sportCursor.getColumnIndexOrThrow("windr");
                        String url = sportCursor.getString(urlIndex);
                        String windr = sportCursor.getString(windrIndex);

                        // Current weather comes from the application-wide Globals, if reachable
                        String temp_global = "", windb_global = "", windk_global = "", windkmh_global = "", windms_global = "", windr_global = "";
                        // The Globals instance may be the listener's application context or that
                        // context's own application context, so both are tried. If neither
                        // matches, all weather values stay empty strings.
                        if (listener.getApplicationContext() instanceof Globals) {
                            Globals gd = (Globals) listener.getApplicationContext();
                            temp_global = gd.temp_global;
                            windb_global = gd.windb_global;
                            windk_global = gd.windk_global;
                            windkmh_global = gd.windkmh_global;
                            windms_global = gd.windms_global;
                            windr_global = gd.windr_global;
                        } else if (listener.getApplicationContext().getApplicationContext() instanceof Globals) {
                            Globals gd = (Globals) listener.getApplicationContext().getApplicationContext();
                            temp_global = gd.temp_global;
                            windb_global = gd.windb_global;
                            windk_global = gd.windk_global;
                            windkmh_global = gd.windkmh_global;
                            windms_global = gd.windms_global;
                            windr_global = gd.windr_global;
                        }

                        if (currentTitle == null) currentTitle = "";
                        if (url == null) url = "";
                        if (windr == null) windr = "";
                        // Missing weather values become "-", so the popup shows a dash instead of
                        // the word "null".
                        if (temp_global == null) temp_global = "-";
                        if (windb_global == null) windb_global = "-";
                        if (windk_global == null) windk_global = "-";
                        if (windkmh_global == null) windkmh_global = "-";
                        if (windms_global == null) windms_global = "-";
                        if (windr_global == null) windr_global = "-";

                        // The snippet is HTML markup, so it is meant for a view that renders HTML.
                        // The url goes in both as the link target and as the visible text.
                        String snippet = listener.getStringFromResource(R.string.Beste_windrichting) + ": " + windr + "<p>"
                                + "<b>" + listener.getStringFromResource(R.string.actueel_weer) + "</b><br>"
                                + listener.getStringFromResource(R.string.luchttemperatuur) + " " + temp_global + '\u00B0' + "C" + " <br>Wind " + windb_global + " bft / " + windk_global + " " + listener.getStringFromResource(R.string.knopen) + " / " + windms_global + " m/s / " + windkmh_global + " km/h" + "<br>"
                                + listener.getStringFromResource(R.string.windrichting) + " " + windr_global + "<p>"
                                + listener.getStringFromResource(R.string.meer_info_knots) + ": <a href='" + url + "' target='_blank'>" + url + "</a>" + listener.getStringFromResource(R.string.meer_info_knots_twee) + "<p>&nbsp;";

                        // The title gets the localized spot prefix, for example "<prefix>:
                        // <naam>". The skip log below uses the bare name.
                        final String sportActualTitle = listener.getStringFromResource(R.string.surf_kitespot) + ": " + currentTitle;

                        // The coordinate check comes after the snippet is built, so skipped rows
                        // still read Globals and the string resources.
                        if (latStr == null || latStr.isEmpty() || lonStr == null || lonStr.isEmpty()) {
                            Log.w("DbOverlayOphalenTask", "Sportlocatie overgeslagen (null/lege coords): " + currentTitle);
                            continue;
                        }

                        GeoPoint point = new GeoPoint(Double.parseDouble(latStr), Double.parseDouble(lonStr));
                        int iconSize = ditiseenTablet ? 80 : 100;
                        int iconSizeDp = ditiseenTablet ? 80 : 100;
                        Drawable sportDrawable = IconCacheManager.getInstance()
                                .getScaledDrawableFromCache(R.drawable.sport_icoon, "sport_" + iconSize, iconSize, iconSizeDp, 0, false);

                        if (sportDrawable != null) {
                            task_marker_info_list.add(new MarkerInfo(point, sportDrawable, sportActualTitle, snippet, 0, 0, "sport"));
                        } else {
                            Log.w("DbOverlayOphalenTask", "Kon geen icoon (Drawable) maken voor Sport: " + sportActualTitle);
                        }
                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een Sport item: " + (currentTitle != null ? currentTitle : "onbekend"), e);
                    }
                } while (sportCursor.moveToNext());
            }
            return sportCursor;
        } catch (Exception e) {
            Log.e("DbOverlayOphalenTask", "Algemene fout in processSport: " + e.getMessage(), e);
            if (sportCursor != null && !sportCursor.isClosed()) sportCursor.close();
            return null;
        }
    }

}
