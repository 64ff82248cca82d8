package com.callafen.waterkaart.core;

import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.callafen.waterkaart.R;
import com.callafen.waterkaart.helpers.DatabaseHelperWaterkaart;
import com.callafen.waterkaart.helpers.IconCacheManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.osmdroid.util.GeoPoint;

/**
 * Loads overlay markers from the database in a background task.
 */
public class DbOverlayOphalenTask {

    // Klassevelden
    private final Map<String, Integer> imageResourceMap;
    private final boolean toonboeinamen;
    /**
     * Volatile so that a cancel flag set on another thread is seen by the row loops without
     * further locking.
     */
    private volatile boolean cancelled = false;
    private final DatabaseHelperWaterkaart db_water;
    /**
     * Markers are only ever appended here, so rows from every call build up in this list.
     */
    private List<MarkerInfo> task_marker_info_list = new ArrayList<>();
    private final OverlayUpdateListener listener;
    private Cursor nautinHoofdCursor;
    private Cursor nautinDieptesCursor;

    /**
     * Haalt de Nautin-markeringen op (hoofd- en diepte-punten) en geeft de hoofdcursor terug.
     */
    private Cursor processNautin(String viewportSqlFilter, String viewportSqlFilterD, String startDate, String endDate) {
        // When cancelled on entry, the method returns null before the fields are reset, so both
        // cursor fields keep whatever they held before.
        if (cancelled) return null;
        // Reset first so that a failing query cannot leave a previous call's cursor in place to be
        // returned.
        nautinHoofdCursor = null;
        nautinDieptesCursor = null;
        // Standaard icoongrootte en ankerpunten voor Nautin-iconen
        final int NAUTIN_ICON_WIDTH_HOOFD = 100;
        final int NAUTIN_ICON_HEIGHT_HOOFD = 125;
        final float NAUTIN_ANCHOR_U_HOOFD = 0.0f;
        final float NAUTIN_ANCHOR_V_HOOFD = 0.0f;
        final int NAUTIN_ICON_WIDTH_DIEPTE = 60;
        final int NAUTIN_ICON_HEIGHT_DIEPTE = 60;
        final float NAUTIN_ANCHOR_U_DIEPTE = 0.0f;
        final float NAUTIN_ANCHOR_V_DIEPTE = 0.0f;
        // Positie en anker van het naamlabel
        final double NAUTIN_LABEL_OFFSET_LAT_DEGREES_R12_STYLE = 1e-06;
        final float NAUTIN_LABEL_ANCHOR_U_R12_STYLE = 0.0f;
        final float NAUTIN_LABEL_ANCHOR_V_R12_STYLE = -0.5f;

        try {
            // Alle Nautin-punten ophalen (hoofd en diepte)
            nautinHoofdCursor = db_water.getNautinmarkeringen(startDate, endDate, viewportSqlFilter, viewportSqlFilterD);
            // Both queries run before either loop starts, so the depth cursor exists even when the
            // main cursor is null or empty.
            nautinDieptesCursor = db_water.getNautinDieptemarkeringen(startDate, endDate, viewportSqlFilter, viewportSqlFilterD);

            // On an empty cursor moveToFirst is false and the loop body never runs.
            if (nautinHoofdCursor != null && nautinHoofdCursor.moveToFirst()) {
                do {
                    // Stop als de taak is geannuleerd
                    if (cancelled) break;
                    String database_nautin_lat_str = null, database_nautin_lon_str = null, item_nautin_label = null;
                    // The try is per row, so a bad row is logged and skipped while the loop goes
                    // on.
                    try {
                        // Haal cursor data op
                        database_nautin_lat_str = nautinHoofdCursor.getString(nautinHoofdCursor.getColumnIndexOrThrow("lat"));
                        database_nautin_lon_str = nautinHoofdCursor.getString(nautinHoofdCursor.getColumnIndexOrThrow("lon"));
                        item_nautin_label = nautinHoofdCursor.getString(nautinHoofdCursor.getColumnIndexOrThrow("name"));
                        String info_nautin_descr = nautinHoofdCursor.getString(nautinHoofdCursor.getColumnIndexOrThrow("omschr"));
                        String item_nautin_icoon_obj_db = nautinHoofdCursor.getString(nautinHoofdCursor.getColumnIndexOrThrow("icoon_object"));

                        String item_nautin_label_str = item_nautin_label != null ? item_nautin_label : "";
                        String item_nautin_descr_str = info_nautin_descr != null ? info_nautin_descr : "";
                        String item_nautin_icon_key_str = item_nautin_icoon_obj_db != null ? item_nautin_icoon_obj_db : "";

                        if (database_nautin_lat_str != null && !database_nautin_lat_str.isEmpty()
                                && database_nautin_lon_str != null && !database_nautin_lon_str.isEmpty()) {

                            double lat = Double.parseDouble(database_nautin_lat_str);
                            double lon = Double.parseDouble(database_nautin_lon_str);
                            GeoPoint nautin_geopoint = new GeoPoint(lat, lon);

                            // The key is normalised to match the map keys, for example "a b-c"
                            // becomes "a_b_c".
                            String nautin_icon_key = item_nautin_icon_key_str.replace(" ", "_").replace("-", "_");
                            Integer imageResourceId = null;
                            // An empty key skips the lookup and ends in the "not found" warning.
                            if (!nautin_icon_key.isEmpty()) {
                                imageResourceId = imageResourceMap.get(nautin_icon_key);
                            }

                            if (imageResourceId != null) {
                                // The "nautin_" prefix keeps these cache entries apart from other
                                // entries that reuse the same icon key.
                                android.graphics.drawable.Drawable scaledDrawable =
                                        IconCacheManager.getInstance().getScaledDrawableFromCache(
                                                imageResourceId,
                                                "nautin_" + nautin_icon_key,
                                                NAUTIN_ICON_WIDTH_HOOFD,
                                                NAUTIN_ICON_HEIGHT_HOOFD,
                                                NAUTIN_ANCHOR_U_HOOFD,
                                                false
                                        );
                                if (scaledDrawable != null) {
                                    task_marker_info_list.add(new MarkerInfo(nautin_geopoint, scaledDrawable, item_nautin_label_str, item_nautin_descr_str, NAUTIN_ANCHOR_U_HOOFD, NAUTIN_ANCHOR_V_HOOFD, "nautin"));

                                    // Naambetonning als titel niet leeg is en boeinamen getoond worden
                                    if (!item_nautin_label_str.isEmpty() && toonboeinamen) {
                                        // The cast needs the application context to be Globals. A
                                        // ClassCastException here is caught per row, which drops
                                        // only the label because the icon is already added.
                                        int iOverlayKleur = ((Globals) listener.getApplicationContext()).nmachtmodus_actief_global
                                                ? R.color.minderlichtgrijs : R.color.zwart;
                                        // A latitude offset of 1e-6 degrees is about 0.11 m north,
                                        // since one degree is about 111 km.
                                        GeoPoint labelGeoPoint = new GeoPoint(
                                                nautin_geopoint.getLatitude() + NAUTIN_LABEL_OFFSET_LAT_DEGREES_R12_STYLE,
                                                nautin_geopoint.getLongitude()
                                        );
                                        Bitmap labelTextBitmap = listener.textAsBitmap(
                                                item_nautin_label_str, 32.0f, listener.getResources().getColor(iOverlayKleur));
                                        if (labelTextBitmap != null) {
                                            BitmapDrawable labelDrawable = new BitmapDrawable(listener.getResources(), labelTextBitmap);
                                            // Here the fixed string goes in the title slot and the
                                            // label text in the description slot, the reverse of
                                            // the icon marker.
                                            task_marker_info_list.add(new MarkerInfo(
                                                    labelGeoPoint, labelDrawable, "boeinaam_nautin",
                                                    item_nautin_label_str,
                                                    NAUTIN_LABEL_ANCHOR_U_R12_STYLE,
                                                    NAUTIN_LABEL_ANCHOR_V_R12_STYLE,
                                                    "naambetonning_nautin"
                                            ));
                                        }
                                    }
                                } else {
                                    Log.w("DbOverlayOphalenTask", "Kon geen icoon (Drawable) maken voor Nautin markering: "
                                            + item_nautin_label_str + " met key " + nautin_icon_key);
                                }
                            } else {
                                Log.w("DbOverlayOphalenTask", "Nautin icoon resource ID niet gevonden in imageResourceMap voor key: " + nautin_icon_key);
                            }
                        } else {
                            Log.w("DbOverlayOphalenTask", "Nautin markering overgeslagen (null/lege coords): " + item_nautin_label_str);
                        }
                    } catch (NumberFormatException nfe) {
                        Log.e("DbOverlayOphalenTask", "NumberFormatException bij parsen Nautin coordinaten: "
                                + database_nautin_lat_str + ", " + database_nautin_lon_str, nfe);
                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een Nautin markering item: "
                                + (item_nautin_label != null ? item_nautin_label : "onbekend"), e);
                    }
                } while (nautinHoofdCursor.moveToNext());
            }

            // Diepte-punten verwerken
            if (nautinDieptesCursor != null && nautinDieptesCursor.moveToFirst()) {
                do {
                    // Stop als de taak is geannuleerd
                    if (cancelled) break;
                    String nautin_diepte_lat_str = null, nautin_diepte_lon_str = null;
                    try {
                        nautin_diepte_lat_str = nautinDieptesCursor.getString(nautinDieptesCursor.getColumnIndexOrThrow("lat"));
                        nautin_diepte_lon_str = nautinDieptesCursor.getString(nautinDieptesCursor.getColumnIndexOrThrow("lon"));
                        String nautin_diep_obj_lat = nautinDieptesCursor.getString(nautinDieptesCursor.getColumnIndexOrThrow("diepteLAT"));
                        String nautin_diep_obj_nap = nautinDieptesCursor.getString(nautinDieptesCursor.getColumnIndexOrThrow("diepteNAP"));
                        String nautin_extra_info_db = nautinDieptesCursor.getString(nautinDieptesCursor.getColumnIndexOrThrow("omschr"));

                        // Null depths become "-" so the popup text shows "-" rather than "null".
                        if (nautin_diep_obj_lat == null) nautin_diep_obj_lat = "-";
                        if (nautin_diep_obj_nap == null) nautin_diep_obj_nap = "-";
                        if (nautin_extra_info_db == null) nautin_extra_info_db = "";

                        if (nautin_diepte_lat_str != null && !nautin_diepte_lat_str.isEmpty()
                                && nautin_diepte_lon_str != null && !nautin_diepte_lon_str.isEmpty()) {

                            // A value that does not parse throws NumberFormatException, which is
                            // caught below and skips only this row.
                            double lat = Double.parseDouble(nautin_diepte_lat_str);
                            double lon = Double.parseDouble(nautin_diepte_lon_str);
                            GeoPoint nautin_diepte_geopoint = new GeoPoint(lat, lon);

                            String item_title = listener.getStringFromResource(R.string.diepte_geul);
                            String app_status_text = listener.isQuicktideBeschikbaar() ? listener.getStringFromResource(R.string.open_de_app) : listener.getStringFromResource(R.string.download_de_app);
                            // Tabs in the description become line breaks. With NAP "-120" and LAT
                            // "35" the bold part ends in "-120 cm | LAT 35 cm".
                            String item_extra_html = nautin_extra_info_db.replace("\t", "<br>")
                                    + "<p><b>" + listener.getStringFromResource(R.string.diepte_tov_nap) + " " + nautin_diep_obj_nap + " cm | LAT " + nautin_diep_obj_lat + " cm</b><p>" +
                                    listener.getStringFromResource(R.string.Bron_Nautin_Quicktide) + ", " +
                                    "<a href=\"https://www.nautin.nl/wb/pages/getij/quicktide-app.php\">" +
                                    app_status_text + "</a></p>";

                            // Every depth point shares one resource and size, so a single fixed
                            // cache key serves them all.
                            android.graphics.drawable.Drawable scaledDrawable =
                                    IconCacheManager.getInstance().getScaledDrawableFromCache(
                                            R.drawable.nautin_quicktide_app,
                                            "nautindiepte_60",
                                            NAUTIN_ICON_WIDTH_DIEPTE,
                                            NAUTIN_ICON_HEIGHT_DIEPTE,
                                            NAUTIN_ANCHOR_U_DIEPTE,
                                            false
                                    );

                            if (scaledDrawable != null) {
                                task_marker_info_list.add(new MarkerInfo(nautin_diepte_geopoint, scaledDrawable, item_title, item_extra_html, NAUTIN_ANCHOR_U_DIEPTE, NAUTIN_ANCHOR_V_DIEPTE, "nautindieptes"));
                            } else {
                                Log.w("DbOverlayOphalenTask", "Kon geen icoon (Drawable) maken voor Nautin diepte: " + item_title);
                            }
                        } else {
                            Log.w("DbOverlayOphalenTask", "Nautin diepte item overgeslagen (null/lege coords)");
                        }
                    } catch (NumberFormatException nfe) {
                        Log.e("DbOverlayOphalenTask", "NumberFormatException bij parsen Nautin diepte coordinaten: "
                                + nautin_diepte_lat_str + ", " + nautin_diepte_lon_str, nfe);
                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een Nautin diepte item.", e);
                    }
                } while (nautinDieptesCursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("DbOverlayOphalenTask", "Algemene fout in processNautin: " + e.getMessage(), e);
        }
        // Neither cursor is closed here. The caller gets the main cursor, and the depth cursor
        // stays in its field.
        return nautinHoofdCursor;
    }

}
