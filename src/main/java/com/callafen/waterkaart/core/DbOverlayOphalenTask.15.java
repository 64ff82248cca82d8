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
import org.osmdroid.views.overlay.Polyline;

/**
 * Collects overlay data from the water database for one map area: polylines and MarkerInfo entries
 * build up in the task lists. Processing stops early once the volatile cancelled flag is set.
 */
public class DbOverlayOphalenTask {

    private final DatabaseHelperWaterkaart db_water;

    // Resultaat velden
    private List<Polyline> task_poly_list = new ArrayList<>();
    private List<MarkerInfo> task_marker_info_list = new ArrayList<>(); // Behoud voor iconen

    private final OverlayUpdateListener listener;
    /**
     * Volatile so a cancel from another thread is seen by the row loops, which check it before
     * each row.
     */
    private volatile boolean cancelled = false;
    private final boolean ditiseenTablet;

    private Cursor processLigplaatsenRWS(String Xmin, String Ymin, String Xmax, String Ymax) {
        if (cancelled) return null;
        Cursor cursor = null;
        try {
            cursor = db_water.getLigplaatsenRWS(Xmax, Ymax, Xmin, Ymin);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (cancelled) {
                        break;
                    }
                    // Declared outside the try so the item catch can log the name, or "onbekend"
                    // if the failure came before the name was read.
                    String naam = null;
                    try {
                        String item_lat = cursor.getString(cursor.getColumnIndexOrThrow("lat"));
                        String item_lon = cursor.getString(cursor.getColumnIndexOrThrow("lon"));
                        naam = cursor.getString(cursor.getColumnIndexOrThrow("Name"));
                        String note = cursor.getString(cursor.getColumnIndexOrThrow("Note"));
                        String geometrie = cursor.getString(cursor.getColumnIndexOrThrow("Geometry"));

                        // Null columns become empty strings so the isEmpty, length and contains
                        // calls below cannot throw.
                        if (naam == null) naam = "";
                        if (note == null) note = "";
                        if (geometrie == null) geometrie = "";

                        String title;
                        if (!naam.isEmpty()) {
                            // A name that already contains "ligplaats" (any case) is used as is.
                            // Otherwise the localized word is put in front, e.g. "Oost" becomes
                            // "<ligplaats> Oost".
                            title = naam.toLowerCase().contains("ligplaats") ? naam : listener.getStringFromResource(R.string.ligplaats) + " " + naam;
                        } else {
                            title = listener.getStringFromResource(R.string.ligplaats);
                        }

                        // --- Polyline deel ---
                        if (geometrie.length() > 50) {
                            ArrayList<GeoPoint> poly_geoPoints = new ArrayList<>();
                            String[] coordinatenPaar = geometrie.split(", ");
                            for (String paar : coordinatenPaar) {
                                // A pair that does not split into exactly two parts is skipped
                                // without a log entry.
                                String[] coordinaatDelen = paar.split(" ");
                                if (coordinaatDelen.length == 2) {
                                    // The first value is longitude and the second latitude.
                                    // GeoPoint takes (lat, lon), so "5.1 52.3" becomes
                                    // GeoPoint(52.3, 5.1). Stray commas are stripped before
                                    // parsing.
                                    String lonStr = coordinaatDelen[0].replace(" ", "").replace(",", "");
                                    String latStr = coordinaatDelen[1].replace(" ", "").replace(",", "");
                                    if (!lonStr.isEmpty() && !latStr.isEmpty()) {
                                        try {
                                            double lon = Double.parseDouble(lonStr);
                                            double lat = Double.parseDouble(latStr);
                                            poly_geoPoints.add(new GeoPoint(lat, lon));
                                        } catch (NumberFormatException e) {
                                            // One bad pair is dropped, and the line is still drawn
                                            // from the pairs that did parse.
                                            Log.w("DbOverlayOphalenTask", "Kon geometrie coordinaat niet parsen voor LigplaatsRWS: " + paar);
                                        }
                                    }
                                }
                            }
                            if (!poly_geoPoints.isEmpty()) {
                                Polyline polyline = new Polyline();
                                polyline.setWidth(4f);
                                polyline.setPoints(poly_geoPoints);
                                int kleur = listener.getResources().getColor(R.color.banana);
                                polyline.setColor(kleur);
                                polyline.setGeodesic(true);
                                polyline.setInfoWindow(null);
                                // The polyline is added whether or not the row has usable marker
                                // coordinates below.
                                task_poly_list.add((polyline));
                            }
                        }
                        // --- EINDE Polyline deel ---

                        // --- MarkerInfo voor Icoon ---
                        if (item_lat != null && !item_lat.isEmpty() && item_lon != null && !item_lon.isEmpty()) {
                            try {
                                double lat_icon = Double.parseDouble(item_lat);
                                double lon_icon = Double.parseDouble(item_lon);
                                GeoPoint iconPoint = new GeoPoint(lat_icon, lon_icon);
                                String snippetTekst = note;

                                // --- Creëer gecachete Drawable ---
                                int drawableResId = R.drawable.berth_waterkaart;
                                int width, height;
                                String uniqueKey;
                                float anchorU = 0.0f;
                                float anchorV = 0.0f;
                                String type_marker = "ligplaats_rws";

                                // Tablets get a smaller icon (50 px) than other devices (65 px).
                                if (ditiseenTablet) {
                                    width = 50;
                                    height = 50;
                                } else {
                                    width = 65;
                                    height = 65;
                                }
                                // The key includes the width, so both sizes are cached separately,
                                // e.g. "LigplaatsRWS_icoon_65". Height always equals width, so the
                                // width alone is enough for the key.
                                uniqueKey = "LigplaatsRWS_icoon_" + width;

                                Drawable markerDrawable = IconCacheManager.getInstance().getScaledDrawableFromCache(
                                        drawableResId,
                                        uniqueKey, // Unieke sleutel voor de cache
                                        width,
                                        height,
                                        0.0f,
                                        false
                                );
                                // --- EINDE Creëer gecachete Drawable ---

                                if (markerDrawable != null) {
                                    // MarkerInfo bevat de Drawable
                                    task_marker_info_list.add(new MarkerInfo(
                                            iconPoint,
                                            markerDrawable, // Sla de Drawable op
                                            title,
                                            snippetTekst,
                                            anchorU,
                                            anchorV,
                                            type_marker
                                    ));
                                } else {
                                    // Log foutmelding als de drawable niet gemaakt kon worden
                                    Log.w("DbOverlayOphalenTask", "Kon geen icoon (Drawable) maken voor LigplaatsRWS: " + title);
                                }

                            } catch (NumberFormatException e) {
                                Log.w("DbOverlayOphalenTask", "Kon icoon coordinaat niet parsen voor LigplaatsRWS: " + item_lat + "," + item_lon);
                            }
                        } else {
                            // Only the marker is skipped here. A polyline from the same row may
                            // already have been added.
                            Log.w("DbOverlayOphalenTask", "LigplaatsRWS icoon overgeslagen (null/lege coords): " + title);
                        }
                        // --- EINDE Marker deel ---

                    } catch (Exception itemEx) {
                        // Catching per row keeps one bad record from stopping the rest of the
                        // cursor.
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een LigplaatsRWS item: " + (naam == null ? "onbekend" : naam), itemEx);
                    }
                } while (cursor.moveToNext());
            }
            // The cursor is returned still open, so the caller owns it and must close it. On a
            // cancel inside the loop the lists keep the rows done so far and the cursor is still
            // returned. The result is null if cancelled before the query or after a general error.
            return cursor;
        } catch (Exception e) {
            Log.e("DbOverlayOphalenTask", "Algemene fout in processLigplaatsenRWS: " + e.getMessage(), e);
            // Only on the error path is the cursor closed here, because no caller will receive it.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return null;
        }
    }

    private Cursor processLigplaatsenMarrekrite(String Xmin, String Ymin, String Xmax, String Ymax) {
        if (cancelled) return null;
        Cursor cursor = null;
        try {
            // The same cursor ownership as processLigplaatsenRWS applies: an open cursor is
            // returned, or null after cancel or a general error.
            cursor = db_water.getLigplaatsenMarrekrite(Xmax, Ymax, Xmin, Ymin);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (cancelled) {
                        break;
                    }
                    String naam = null;
                    try {
                        // Column names here are upper case, unlike the RWS query.
                        String item_lat = cursor.getString(cursor.getColumnIndexOrThrow("LAT"));
                        String item_lon = cursor.getString(cursor.getColumnIndexOrThrow("LON"));
                        naam = cursor.getString(cursor.getColumnIndexOrThrow("NAAM"));
                        String nr = cursor.getString(cursor.getColumnIndexOrThrow("NR"));
                        String soort = cursor.getString(cursor.getColumnIndexOrThrow("SOORT"));
                        String campers = cursor.getString(cursor.getColumnIndexOrThrow("CAMPEREN"));
                        String container = cursor.getString(cursor.getColumnIndexOrThrow("CONTAINER"));
                        String walverbinding = cursor.getString(cursor.getColumnIndexOrThrow("WALVERBINDING"));
                        String foto = cursor.getString(cursor.getColumnIndexOrThrow("FOTO"));

                        if (naam == null) naam = "";
                        if (nr == null) nr = "";
                        if (soort == null) soort = "";
                        if (campers == null) campers = "";
                        if (container == null) container = "";
                        if (walverbinding == null) walverbinding = "";
                        if (foto == null) foto = "";

                        // Without a name, the localized word "ligplaats" is used as the title.
                        String iconNaamTitel = naam.isEmpty() ? listener.getStringFromResource(R.string.ligplaats) : naam;

                        String snippetInhoud;
                        if (foto.isEmpty()) {
                            snippetInhoud = "<p>" + listener.getStringFromResource(R.string.nog_geen_foto_toegevoegd) + "</p>";
                        } else {
                            // Android resource names allow only lowercase letters, digits and
                            // underscores, so "Brug-12" becomes "brug_12" to match the drawable.
                            foto = foto.replace("-", "_").toLowerCase();
                            snippetInhoud = "<p><br><img src=\"file:///android_res/drawable/" + foto + "\" width=\"100%\"/></p>";
                        }

                        // Leesbare vorm van soort (eerste letter hoofdletter); wordt niet in de popup gebruikt
                        if (!soort.isEmpty()) {
                            String soortLeesbaar = soort.substring(0, 1).toUpperCase() + soort.substring(1).toLowerCase();
                        }

                        // HTML popup text: type, the camping, container and shore-connection
                        // fields, the photo part, then a fixed block of twelve lines.
                        String poptext = "<h3><b>" + listener.getString(R.string.Ligplaats_marrekrite) + "</b></h3><p><i>" + soort +
                                "</i><p><b>" + listener.getString(R.string.Kamperen) + ":</b>  " + campers +
                                "<br><b>" + listener.getString(R.string.Container) + ":</b>  " + container +
                                "<br><b>" + listener.getString(R.string.Walverbinding) + ":</b>  " + walverbinding +
                                "<p>" + snippetInhoud + "<p>&nbsp;<p><h3><b>" + listener.getString(R.string.over_marrekrite) + "</b></h3><p>" +
                                "<b>" + listener.getString(R.string.marrekrite_tekst) + "</b><p>" +
                                listener.getString(R.string.m_regel_1) + "<p>" +
                                listener.getString(R.string.m_regel_2) + "<p>" +
                                listener.getString(R.string.m_regel_3) + "<p>" +
                                listener.getString(R.string.m_regel_4) + "<p>" +
                                listener.getString(R.string.m_regel_5) + "<p>" +
                                listener.getString(R.string.m_regel_6) + "<p>" +
                                listener.getString(R.string.m_regel_7) + "<p>" +
                                listener.getString(R.string.m_regel_8) + "<p>" +
                                listener.getString(R.string.m_regel_9) + "<p>" +
                                listener.getString(R.string.m_regel_10) + "<p>" +
                                listener.getString(R.string.m_regel_11) + "<p>" +
                                listener.getString(R.string.m_regel_12) + "<p>&nbsp;<p>";

                        // The trim removes the trailing space when nr is empty, e.g. "Oost "
                        // becomes "Oost".
                        String markerTitel = (iconNaamTitel + " " + nr).trim();

                        // --- Marker Deel ---
                        if (item_lat != null && !item_lat.isEmpty() && item_lon != null && !item_lon.isEmpty()) {
                            try {
                                double lat_icon = Double.parseDouble(item_lat);
                                double lon_icon = Double.parseDouble(item_lon);
                                GeoPoint iconPoint = new GeoPoint(lat_icon, lon_icon);
                                String snippetTekst = poptext;

                                // --- Creëer gecachete Drawable ---
                                int drawableResId = R.drawable.berth_marrekrite;
                                int width, height;
                                String uniqueKey;
                                float anchorU = 0.0f;
                                float anchorV = 0.0f;
                                String type_marker = "berth_marrekrite";

                                if (ditiseenTablet) {
                                    // Here the sizes are 45 px on tablets and 60 px otherwise,
                                    // each smaller than the RWS icon.
                                    width = 45;
                                    height = 45;
                                } else {
                                    width = 60;
                                    height = 60;
                                }
                                // The width in the key keeps the two sizes apart in the shared
                                // cache, e.g. "marrekrite_berth_60".
                                uniqueKey = "marrekrite_berth_" + width;

                                Drawable icon = IconCacheManager.getInstance().getScaledDrawableFromCache(
                                    drawableResId,
                                    uniqueKey, // Unieke sleutel voor de cache
                                    width,
                                    height,
                                    0.0f,
                                    false
                                );
                                // --- EINDE Creëer gecachete Drawable ---

                                if (icon != null) {
                                    // MarkerInfo bevat de Drawable
                                    task_marker_info_list.add(new MarkerInfo(
                                            iconPoint,
                                            icon, // Sla de Drawable op
                                            snippetTekst,
                                            markerTitel,
                                            anchorU,
                                            anchorV,
                                            type_marker
                                    ));
                                } else {
                                    // Log foutmelding als de drawable niet gemaakt kon worden
                                    Log.w("DbOverlayOphalenTask", "Kon geen icoon (Drawable) maken voor Ligplaats Marrekrite: " + markerTitel);
                                }
                                // --- EINDE Maak Marker ---

                            } catch (NumberFormatException e) {
                                // Only this row's marker is lost. The loop continues with the next
                                // row.
                                Log.w("DbOverlayOphalenTask", "Kon coordinaat niet parsen voor Ligplaats Marrekrite: " + item_lat + "," + item_lon);
                            }
                        } else {
                            Log.w("DbOverlayOphalenTask", "Ligplaats Marrekrite overgeslagen (null/lege coords): " + iconNaamTitel + " " + nr);
                        }
                    } catch (Exception itemEx) {
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een Ligplaats Marrekrite item: " + (naam == null ? "onbekend" : naam), itemEx);
                    }
                } while (cursor.moveToNext());
            }
            return cursor;
        } catch (Exception e) {
            Log.e("DbOverlayOphalenTask", "Algemene fout in processLigplaatsenMarrekrite: " + e.getMessage(), e);
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return null;
        }
    }
}
