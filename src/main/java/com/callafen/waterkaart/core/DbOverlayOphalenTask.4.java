package com.callafen.waterkaart.core;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.DrawableRes;

import com.callafen.waterkaart.R;
import com.callafen.waterkaart.helpers.DatabaseHelperWaterkaart;
import com.callafen.waterkaart.helpers.IconCacheManager;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;

// Reads swimming water rows from the database and turns each valid row into a map marker with an icon.
public class DbOverlayOphalenTask {

    // --- Instantievariabelen ---
    private final DatabaseHelperWaterkaart db_water; // Hoofd-DB helper
    private final boolean ditiseenTablet;
    private volatile boolean cancelled = false;

    // Lijst om gevonden MarkerInfo objecten op te slaan
    private List<MarkerInfo> task_marker_info_list = new ArrayList<>();

    /**
     * Fetches swimming water data from the SQLite database for the specified map area
     * and adds a marker with a matching icon for each valid location.
     *
     * @param latBoveGrens Upper latitude boundary for the area
     * @param latOndGrens Lower latitude boundary for the area
     * @param lonLinkerGrens Left longitude boundary for the area
     * @param lonRechterGrens Right longitude boundary for the area
     * @return the (still open) cursor, or null when cancelled or on an error
     */
    private Cursor processZwemwater(String latBoveGrens, String latOndGrens, String lonLinkerGrens, String lonRechterGrens) {
        // A cancelled task returns null before any query, so no cursor is opened.
        if (cancelled) {
            return null;
        }
        Cursor cw = null;
        try {
            // The bounds go in a different order from this method's parameters: left and right
            // longitude first, then upper and lower latitude.
            cw = db_water.getZwemplekken(lonLinkerGrens, lonRechterGrens, latBoveGrens, latOndGrens);
            if (cw != null && cw.moveToFirst()) {
                do {
                    // Stopping early still returns the open cursor below, with only the rows read
                    // so far turned into markers.
                    if (cancelled) {
                        break;
                    }
                    String naam_for_log = null;
                    try {
                        // A missing column throws here and is caught per row, so every row gets
                        // logged and the loop continues.
                        @SuppressLint("Range") String lat_str = cw.getString(cw.getColumnIndexOrThrow("lat"));
                        @SuppressLint("Range") String lon_str = cw.getString(cw.getColumnIndexOrThrow("lon"));
                        @SuppressLint("Range") String naam = cw.getString(cw.getColumnIndexOrThrow("naam"));
                        naam_for_log = naam;
                        @SuppressLint("Range") String code = cw.getString(cw.getColumnIndexOrThrow("code"));
                        @SuppressLint("Range") String id_zw_from_db = cw.getString(cw.getColumnIndexOrThrow("id_zw"));

                        // Blanking nulls keeps the switch on code from throwing and gives the key
                        // "zwemwater_" rather than "zwemwater_null".
                        if (naam == null) naam = "";
                        if (code == null) code = "";
                        if (id_zw_from_db == null) id_zw_from_db = "";
                        naam_for_log = naam;

                        // In a do-while, continue jumps to moveToNext(), so the row is skipped.
                        // The coordinate check is an exact string match, so "52.10170" is not
                        // skipped.
                        if (lat_str == null || lat_str.isEmpty() || lat_str.equals("52.1017") || lon_str == null || lon_str.isEmpty()) {
                            continue;
                        }

                        // Text that is not a number throws NumberFormatException, which skips only
                        // this row.
                        double latitude = Double.parseDouble(lat_str);
                        double longitude = Double.parseDouble(lon_str);
                        GeoPoint punt = new GeoPoint(latitude, longitude);

                        @DrawableRes int iconResId;
                        // An empty or unknown code falls to the safe icon, and
                        // "negatief_zwemadvies" shares the zwemverbod icon.
                        switch (code) {
                            case "zwemverbod" -> iconResId = R.drawable.zwemwater_zwemverbod;
                            case "waarschuwing" -> iconResId = R.drawable.zwemwater_waarschuwing;
                            case "negatief_zwemadvies" -> iconResId = R.drawable.zwemwater_zwemverbod;
                            default -> iconResId = R.drawable.zwemwater_veilig;
                        }

                        int iconWidth = ditiseenTablet ? 50 : 70;
                        int iconHeight = ditiseenTablet ? 50 : 70;
                        float effectiveRefWidth = 0f;

                        // The key follows the code, not the icon, so codes sharing a drawable
                        // still get separate cache entries.
                        String specificCacheKey = "zwemwater_" + code;

                        // Probeer de Drawable direct op te halen uit het cachemanager
                        Drawable cachedIcon = IconCacheManager.getInstance().getScaledDrawableFromCache(
                                iconResId, specificCacheKey, iconWidth, iconHeight, effectiveRefWidth, false);

                        if (cachedIcon != null) {
                            // Maak een MarkerInfo met de opgehaalde Drawable.
                            MarkerInfo markerInfo = new MarkerInfo(
                                    punt,
                                    cachedIcon, // Gebruik direct de opgehaalde Drawable
                                    naam,
                                    id_zw_from_db,
                                    0f,
                                    0f,
                                    "zwemwater"
                            );
                            // This list is never cleared here, so markers build up across calls.
                            task_marker_info_list.add(markerInfo);
                        } else {
                            Log.w("DbOverlayOphalenTask", "Kon geen icoon (Drawable) maken voor zwemwater: " + naam);
                        }
                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een zwemwater item: " + (naam_for_log != null ? naam_for_log : "onbekend"), e);
                    }
                } while (cw.moveToNext());
            }
            // The cursor stays open and the caller must close it.
            return cw;
        } catch (Exception e) {
            Log.e("DbOverlayOphalenTask", "Algemene fout in processZwemwater: " + e.getMessage(), e);
            if (cw != null && !cw.isClosed()) {
                cw.close();
            }
            return null;
        }
    }
}
