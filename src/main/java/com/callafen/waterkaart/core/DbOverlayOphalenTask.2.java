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
 * Builds osmdroid polylines and marker descriptions for berths into task_poly_list and
 * task_marker_info_list, reading the local berth table first and EURIS rows second.
 */
public class DbOverlayOphalenTask {

    private final DatabaseHelperWaterkaart db_water;
    private final boolean ditiseenTablet;
    /**
     * Volatile so that a write from another thread is seen by the checks inside the row loops;
     * rows already turned into items stay in the lists.
     */
    private volatile boolean cancelled = false;

    private final OverlayUpdateListener listener;

    private double topleftlongitude, topleftlatitude, bottomrightlongitude, bottomrightlatitude, currentZoomLevel;

    private List<Polyline> task_poly_list = new ArrayList<>();
    private List<MarkerInfo> task_marker_info_list = new ArrayList<>();

    private Cursor asyncCursor;
    private Cursor EURISCursor;

    /**
     * Reads berth (ligplaats) rows from the local database and, when the view extends beyond the
     * covered area, from EURIS data, turning them into map polylines and markers.
     */
    private Cursor processLigplaatsenAlgemeen(String north, String south, String west, String east) {
        // A cancel before any query returns null, the same as a failed query.
        if (cancelled) {
            return null;
        }

        // Cleared first so a failing query leaves null here instead of the cursor from the
        // previous call.
        asyncCursor = null;
        EURISCursor = null;

        try {
            // The query takes its bounds as west, east, north, south, which differs from this
            // method's parameter order.
            asyncCursor = db_water.getLigplaatsen(west, east, north, south);

            // EURIS rows are only queried when some edge of the view lies outside latitude 51.5 to
            // 53.5 or longitude 4.0 to 6.01; a view fully inside that box leaves EURISCursor null
            // and skips the second loop.
            if (bottomrightlatitude < 51.5 || topleftlatitude > 53.5 || topleftlongitude < 4.0 || bottomrightlongitude > 6.01) {
                EURISCursor = db_water.getLigplaatsenEURIS(west, east, north, south);
            }

            if (asyncCursor != null && asyncCursor.moveToFirst()) {
                do {
                    if (cancelled) break;

                    try {
                        String lat = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("lat"));
                        String lon = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("lon"));
                        String length = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("length"));
                        String width = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("width"));
                        String shipTypesRaw = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("shipTypes"));
                        String mooringHourTimeLimit = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("mooringHourTimeLimit"));
                        String maximumShipLength = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("sma"));
                        String objectName = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("name"));
                        String isrs = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("isrs"));
                        String originator = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("originator"));
                        String geometryString = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("geometry"));

                        // Nulls become empty strings so the HTML below never shows "null"; an
                        // empty length or width still renders as a bare " m".
                        if (length == null) length = "";
                        if (width == null) width = "";
                        if (shipTypesRaw == null) shipTypesRaw = "";
                        if (mooringHourTimeLimit == null) mooringHourTimeLimit = "";
                        if (maximumShipLength == null) maximumShipLength = "";
                        if (objectName == null) objectName = "";
                        if (isrs == null) isrs = "";
                        if (originator == null) originator = "";

                        String mooringLine = "<b>" + listener.getStringFromResource(R.string.Max_aanmeerperiode) + ":</b> " + mooringHourTimeLimit + "<br>";
                        String maxLengthLine = "<b>" + listener.getStringFromResource(R.string.Max_scheepslengte) + ":</b> " + maximumShipLength + " m <br>";
                        String shipTypesLine = "<b>" + listener.getStringFromResource(R.string.Toegestane_scheepstypes) + ":</b> " + shipTypesRaw + "<br>";

                        // An empty value drops its whole line, label included, rather than showing
                        // a label with nothing after it.
                        if (maximumShipLength.isEmpty()) {
                            maxLengthLine = "";
                        }
                        if (shipTypesRaw.isEmpty()) {
                            shipTypesLine = "";
                        }
                        if (mooringHourTimeLimit.isEmpty()) {
                            mooringLine = "";
                        }

                        // Ship type codes are replaced by readable names in the whole ship types line
                        shipTypesLine = shipTypesLine
                                .replace("DBKV", listener.getStringFromResource(R.string.Duwbak_geladen))
                                .replace("DBKL", listener.getStringFromResource(R.string.Duwbak_leeg))
                                .replace("MVSC", listener.getStringFromResource(R.string.Motorvrachtschip_Bulk_twee))
                                .replace("MVSB", listener.getStringFromResource(R.string.Motorvrachtschip_Bulk))
                                .replace("ALLE", listener.getStringFromResource(R.string.alle_types_bg))
                                .replace("DWB", listener.getStringFromResource(R.string.Duwboot))
                                .replace("MTS", listener.getStringFromResource(R.string.Motortankschip))
                                .replace("SLB", listener.getStringFromResource(R.string.Sleepboot))
                                .replace("FDR", listener.getStringFromResource(R.string.Feeder))
                                .replace(";", ", ");

                        String snippetcontent = mooringLine + maxLengthLine + shipTypesLine;

                        String title = "<b>" + listener.getStringFromResource(R.string.Lengte) + ":</b> " + length + " m, " +
                                "<b>" + listener.getStringFromResource(R.string.breedte) + ":</b> " + width + " m";

                        String text = "";

                        // Below zoom 13 a fixed "0" ship count line is added; at zoom 13 and up
                        // that part stays empty.
                        if (currentZoomLevel < 13) {
                            text = listener.getStringFromResource(R.string.aantal_schepen) + ": 0<br>";
                        }
                        // At zoom 13 or more this is title + "<br><br>" + snippet, because the
                        // empty middle part still sits between two line breaks.
                        text = title + "<br>" + text + "<br>" + snippetcontent;

                        if (text.length() < 6) {
                            text = "";
                        }

                        String titleonmap = listener.getStringFromResource(R.string.Aanlegplaats_bg) + "\n" + objectName + "\n";

                        if (geometryString != null && !geometryString.isEmpty()) {
                            ArrayList<GeoPoint> pointList = new ArrayList<>();
                            // Geometry is a list of "lon lat" pairs separated by ", "
                            String[] coordinatePairs = geometryString.split(", ");
                            for (String pairStr : coordinatePairs) {
                                String[] xyArray = pairStr.split(" ");
                                // Pieces that do not split into exactly two tokens are skipped,
                                // not treated as an error.
                                if (xyArray.length != 2) continue;

                                // Strips stray commas such as a trailing one left by an irregular
                                // separator, so "4.5," parses as 4.5.
                                String xStr = xyArray[0].replace(" ", "").replace(",", "");
                                String yStr = xyArray[1].replace(" ", "").replace(",", "");

                                if (xStr.isEmpty() || yStr.isEmpty()) continue;
                                try {
                                    double x = Double.parseDouble(xStr);
                                    double y = Double.parseDouble(yStr);
                                    // The pair is "lon lat", so y goes first as latitude.
                                    pointList.add(new GeoPoint(y, x));
                                } catch (NumberFormatException e) {
                                    // Only this coordinate is dropped; the rest of the line still
                                    // gets drawn.
                                    Log.w("DbOverlayOphalenTask", "Kon ligplaats geometrie coordinaat niet parsen: " + pairStr);
                                }
                            }
                            // A line is added only when at least one coordinate parsed.
                            if (!pointList.isEmpty()) {
                                Polyline polyline = new Polyline();
                                polyline.setWidth(4f);
                                polyline.setPoints(pointList);
                                polyline.setColor(listener.getResources().getColor(R.color.banana));
                                polyline.setGeodesic(true);
                                // No info window, so tapping the line opens no bubble; details
                                // come from the marker.
                                polyline.setInfoWindow(null);
                                task_poly_list.add(polyline);
                            }
                        }

                        if (lat != null && !lat.isEmpty() && lon != null && !lon.isEmpty()) {
                            try {
                                double latd = Double.parseDouble(lat);
                                double lond = Double.parseDouble(lon);
                                GeoPoint point = new GeoPoint(latd, lond);

                                // The cache key carries the width, so the tablet and phone sizes
                                // are cached as separate entries.
                                int marker_width = ditiseenTablet ? 45 : 60;
                                int marker_height = ditiseenTablet ? 45 : 60;

                                // Gebruik de GECACHTE, GESCHAALDE icoon-drawable
                                Drawable blueBerthIcon = IconCacheManager.getInstance().getScaledDrawableFromCache(
                                        R.drawable.berth_blauwegolf_waterkaart,
                                        "berth_blauwe_golf_" + marker_width,
                                        marker_width,
                                        marker_height,
                                        0f,
                                        false
                                );

                                task_marker_info_list.add(new MarkerInfo(
                                        point,
                                        blueBerthIcon,
                                        titleonmap,
                                        text,
                                        0f,
                                        0f,
                                        "ligplaats"
                                ));

                                // Per-berth loading through the listener happens only above zoom
                                // 14.
                                if (currentZoomLevel > 14) {
                                    listener.ligplaatsenLaden(isrs, originator, lat, lon, text, title);
                                }
                            } catch (NumberFormatException e) {
                                Log.w("DbOverlayOphalenTask", "Kon ligplaats icoon coordinaat niet parsen: " + lat + "," + lon);
                            }
                        }
                    } catch (Exception e) {
                        // Catching per row means one bad row is logged and the loop moves on to
                        // the next.
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een hoofdligplaats item: " + e.getMessage(), e);
                    }
                } while (asyncCursor.moveToNext());
            }

            if (EURISCursor != null && EURISCursor.moveToFirst()) {
                do {
                    if (cancelled) break;
                    try {
                        String lat = EURISCursor.getString(EURISCursor.getColumnIndexOrThrow("lat"));
                        String lon = EURISCursor.getString(EURISCursor.getColumnIndexOrThrow("lon"));
                        String length = EURISCursor.getString(EURISCursor.getColumnIndexOrThrow("availableLength"));
                        String adnModeMessage = EURISCursor.getString(EURISCursor.getColumnIndexOrThrow("adnModeMessage"));
                        String objectname = EURISCursor.getString(EURISCursor.getColumnIndexOrThrow("objectname"));
                        // The locode is passed on as the ID and "EURIS" as the originator when
                        // details load.
                        String natID = EURISCursor.getString(EURISCursor.getColumnIndexOrThrow("locode"));

                        if (length == null) length = "";
                        if (adnModeMessage == null) adnModeMessage = "";
                        if (objectname == null) objectname = "";

                        // An object name of exactly "isrs" is replaced by the generic berth label.
                        if (objectname.equals("isrs")) {
                            objectname = listener.getStringFromResource(R.string.ligplaats);
                        }
                        // Only these two exact English messages are translated; any other message
                        // is shown as it is.
                        if (adnModeMessage.equals("All vessels and all types of goods allowed")) {
                            adnModeMessage = listener.getStringFromResource(R.string.alle_types);
                        } else if (adnModeMessage.equals("disallowed")) {
                            adnModeMessage = listener.getStringFromResource(R.string.niet_toegestaan);
                        }

                        String title = "<b>" + listener.getStringFromResource(R.string.Lengte) + ":</b> " + length + " m";
                        // With no length the title uses the R.string.lengte label with the unknown
                        // text instead of " m".
                        if (length.isEmpty()) {
                            title = "<b>" + listener.getStringFromResource(R.string.lengte) + ":</b> " + listener.getStringFromResource(R.string.onbekend);
                        }
                        String titleonmap = listener.getStringFromResource(R.string.aanlegplaats) + " " + objectname;

                        String text = title + "<br><p>" + adnModeMessage;
                        if (text.length() < 6) text = "Geen aanvullende gegevens beschikbaar";

                        if (lat != null && !lat.isEmpty() && lon != null && !lon.isEmpty()) {
                            try {
                                double latd = Double.parseDouble(lat);
                                double lond = Double.parseDouble(lon);
                                GeoPoint point = new GeoPoint(latd, lond);

                                // These EURIS markers are smaller than the local ones (40/50
                                // versus 45/60) and use their own cache key prefix, so they never
                                // share a cached drawable.
                                int marker_width = ditiseenTablet ? 40 : 50;
                                int marker_height = ditiseenTablet ? 40 : 50;

                                // Gebruik de GECACHTE, GESCHAALDE icoon-drawable
                                Drawable blueBerthIconEURIS = IconCacheManager.getInstance().getScaledDrawableFromCache(
                                        R.drawable.berth_blauwegolf_waterkaart,
                                        "berth_euris_" + marker_width,
                                        marker_width,
                                        marker_height,
                                        0f,
                                        false
                                );

                                task_marker_info_list.add(new MarkerInfo(
                                        point,
                                        blueBerthIconEURIS,
                                        titleonmap,
                                        text,
                                        0f,
                                        0f,
                                        "ligplaats_euris"
                                ));

                                if (currentZoomLevel > 14) {
                                    listener.EURISligplaatsenLaden(natID, "EURIS", lat, lon, text, title);
                                }
                            } catch (NumberFormatException e) {
                                Log.w("DbOverlayOphalenTask", "Kon EURIS ligplaats icoon coordinaat niet parsen: " + lat + "," + lon);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een EURIS ligplaats item: " + e.getMessage(), e);
                    }
                } while (EURISCursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("DbOverlayOphalenTask", "Algemene fout in processLigplaatsenAlgemeen: " + e.getMessage(), e);
        }
        // The main cursor is returned open, past its last row or wherever cancellation stopped. It
        // is null after an early cancel or when its query threw.
        return asyncCursor;
    }
}
