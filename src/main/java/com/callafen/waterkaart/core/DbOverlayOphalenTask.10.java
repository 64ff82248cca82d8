package com.callafen.waterkaart.core;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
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
 * Turns database cursors into Polylines and MarkerInfo entries in the task lists. Each successful
 * process method returns its open cursor, and the caller must close it.
 */
public class DbOverlayOphalenTask {

    private final DatabaseHelperWaterkaart db_water;
    private final OverlayUpdateListener listener;
    /**
     * Volatile so that a cancel from another thread is seen by the row loops. Rows already
     * processed stay in the lists.
     */
    private volatile boolean cancelled = false;
    private List<Polyline> task_poly_list = new ArrayList<>();
    private List<MarkerInfo> task_marker_info_list = new ArrayList<>();

    /**
     * Verwerkt de Vaarwegen-cursor en maakt Polylines van Geometry, en snelheid/snelheid_details Markers van eenderdecoordinaten.
     *
     * @return De verwerkte Cursor (DE CALLER MOET DEZE SLUITEN!), of null bij een kritieke fout of als de taak geannuleerd is.
     */
    private Cursor processVaarwegen(String where_clause_db, String group_by_clause_db, String custom_db_name, String mapbox_db_name) {
        if (cancelled) return null;
        Cursor cursor = null;
        try {
            cursor = db_water.getVaarwegen(custom_db_name, mapbox_db_name, where_clause_db, group_by_clause_db);

            // An empty cursor adds nothing but is still returned open.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Cancelling mid-loop only stops the loop. The cursor is still returned and
                    // must still be closed.
                    if (cancelled) break;
                    try {
                        // Haal benodigde data op
                        String geometryString = cursor.getString(cursor.getColumnIndexOrThrow("Geometry"));
                        String coordLatStr = cursor.getString(cursor.getColumnIndexOrThrow("eenderde_lat"));
                        String coordLonStr = cursor.getString(cursor.getColumnIndexOrThrow("eenderde_lon"));
                        String speedDisplayString = cursor.getString(cursor.getColumnIndexOrThrow("snelheid"));
                        String speedDetails = cursor.getString(cursor.getColumnIndexOrThrow("snelheid_details"));

                        geometryString = (geometryString != null) ? geometryString : ""; // Assuming WKT format "lon lat, lon lat,..."
                        coordLatStr = (coordLatStr != null) ? coordLatStr : "";
                        coordLonStr = (coordLonStr != null) ? coordLonStr : "";
                        speedDisplayString = (speedDisplayString != null) ? speedDisplayString : "";
                        speedDetails = (speedDetails != null) ? speedDetails : "";

                        // Maak Vaarweg Polyline (gebaseerd op WKT geometry string)
                        if (!geometryString.isEmpty()) {
                            ArrayList<GeoPoint> pointsForPolyline = new ArrayList<>();
                            // WKT format: "LONG LAT, LONG LAT, LONG LAT, ..."
                            String[] polyPointsStrArray = geometryString.split(", ");
                            for (String pointStr : polyPointsStrArray) {
                                String[] latLonArr = pointStr.split(" "); // Split op spatie tussen lon en lat
                                if (latLonArr.length == 2) {
                                    String lonStr = latLonArr[0].replace(" ", "").replace(",", "");
                                    String latStr = latLonArr[1].replace(" ", "").replace(",", "");
                                    if (!lonStr.isEmpty() && !latStr.isEmpty()) {
                                        try {
                                            double longitude = Double.parseDouble(lonStr);
                                            double latitude = Double.parseDouble(latStr);
                                            // WKT gives lon before lat, but GeoPoint takes lat
                                            // first. Swapping these would move every point.
                                            pointsForPolyline.add(new GeoPoint(latitude, longitude)); // GeoPoint wil lat, lon
                                        } catch (NumberFormatException e) {
                                            Log.w("DbOverlayOphalenTask", "Kon vaarweg polyline coordinaat niet parsen: " + pointStr);
                                        }
                                    }
                                }
                            }
                            // A polyline is only made if at least one point parsed. A single point
                            // still gives a polyline.
                            if (!pointsForPolyline.isEmpty()) {
                                Polyline vaarwegPolyline = new Polyline();
                                vaarwegPolyline.setWidth(2f);
                                vaarwegPolyline.setPoints(pointsForPolyline);
                                vaarwegPolyline.setColor(listener.getResources().getColor(R.color.licht_oranje));
                                vaarwegPolyline.setGeodesic(true);

                                Paint paint = vaarwegPolyline.getPaint();
                                // Dash pattern in pixels: 10 drawn, 20 gap.
                                float[] dashPattern = {10.0f, 20.0f};
                                paint.setPathEffect(new DashPathEffect(dashPattern, 0.0f));

                                // Without an info window, tapping the line opens no popup.
                                vaarwegPolyline.setInfoWindow(null);
                                task_poly_list.add(vaarwegPolyline);
                            }
                        }

                        // Maak Snelheidswaarschuwing Marker (indien beschikbaar)
                        if (!coordLatStr.isEmpty() && !coordLonStr.isEmpty() && !speedDisplayString.isEmpty()) {
                            try {
                                double lat = Double.parseDouble(coordLatStr);
                                double lon = Double.parseDouble(coordLonStr);
                                GeoPoint position = new GeoPoint(lat, lon);

                                // -- Snelheidswaarschuwing Marker Toevoegen --
                                Drawable speedIcon = IconCacheManager.getInstance().getScaledDrawableFromCache(
                                    R.drawable.snelheid_waarsch,
                                    "snelheid_waarsch_50",
                                    50, 50,
                                    0f,
                                    false
                                );
                                if (speedIcon != null) {
                                    task_marker_info_list.add(new MarkerInfo(position, speedIcon, speedDisplayString, speedDetails, 0, -1, "snelheid_waarsch"));
                                } else {
                                    Log.w("DbOverlayOphalenTask", "Kon geen icoon (Drawable) maken voor snelheidswaarschuwing: " + speedDisplayString);
                                }

                            } catch (NumberFormatException e) {
                                Log.w("DbOverlayOphalenTask", "Kon snelheidswaarschuwing coordinaat niet parsen: " + coordLatStr + "," + coordLonStr);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een Vaarweg item.", e);
                        // Ga door naar het volgende item
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("DbOverlayOphalenTask", "Algemene fout in processVaarwegen: " + e.getMessage(), e);
            // On a general failure the cursor is closed here and null is returned, so the caller
            // has nothing to close.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return null;
        }

        // Bij succes, retourneer de cursor. De caller is verantwoordelijk voor .close()!
        return cursor;
    }

    /**
     * Verwerkt de Dieptemetingen-cursor en maakt Markers met tekst van de lowerlimit.
     *
     * @return De verwerkte Cursor (DE CALLER MOET DEZE SLUITEN!), of null bij een kritieke fout of als de taak geannuleerd is.
     */
    private Cursor processDieptemetingen(String where_clause_db, String group_by_clause_db, String custom_db_name, String mapbox_db_name) {
        if (cancelled) return null;
        Cursor cursor = null;
        try {
            cursor = db_water.getDieptemetingen(custom_db_name, mapbox_db_name, where_clause_db, group_by_clause_db);

            if (cursor != null && cursor.moveToFirst()) {
                // lastRouteId only suppresses consecutive rows with the same RouteId. Because it
                // starts as "", a first row with an empty RouteId gives no marker.
                String lastRouteId = "";
                // Depth markers are deduplicated on the latitude text alone. Two points with the
                // same lat string but different lon get only one marker.
                List<String> c_lat_list = new ArrayList<String>();
                do {
                    if (cancelled) break;
                    try {
                        // Haal benodigde data op
                        String c_lat = cursor.getString(cursor.getColumnIndexOrThrow("lat"));
                        String c_lon = cursor.getString(cursor.getColumnIndexOrThrow("lon"));
                        String diepte_min = cursor.getString(cursor.getColumnIndexOrThrow("MinimalDepthLowerLimit"));
                        String diepte_max = cursor.getString(cursor.getColumnIndexOrThrow("MinimalDepthUpperLimit"));
                        String RouteId = cursor.getString(cursor.getColumnIndexOrThrow("RouteId"));
                        diepte_min = (diepte_min != null) ? diepte_min : "";
                        diepte_max = (diepte_max != null) ? diepte_max : "";
                        RouteId = (RouteId != null) ? RouteId : "";

                        // Controleer of data geldig is om een marker te maken
                        if (c_lat != null && !c_lat.isEmpty() && c_lon != null && !c_lon.isEmpty()) {
                            if (!RouteId.equals(lastRouteId)) {
                                String canvasText = "";
                                // Equal limits give e.g. "3.5 m". Different limits give e.g. "3.0
                                // tot 3.5 m". If both are empty, no text is made. If only one is
                                // empty, the text still has the "tot" form with one side blank.
                                if (diepte_min.equals(diepte_max)) {
                                    if (!diepte_min.isEmpty() && !c_lat_list.contains(c_lat)) {
                                        canvasText = diepte_min + " m";
                                    }
                                } else {
                                    if (!c_lat_list.contains(c_lat)) {
                                        canvasText = diepte_min + " tot " + diepte_max + " m";
                                    }
                                }
                                if (!canvasText.isEmpty()) {
                                    // A parse error here jumps to the row catch, so lastRouteId is
                                    // not updated for this row.
                                    double lat = Double.parseDouble(c_lat);
                                    double lon = Double.parseDouble(c_lon);
                                    GeoPoint depthPosition = new GeoPoint(lat, lon);

                                    // Text size 26 in white. A null bitmap skips the marker.
                                    Bitmap bmp = listener.textAsBitmap(canvasText, 26.0F, listener.getResources().getColor(R.color.wit));
                                    if (bmp != null) {
                                        Drawable textDrawable = new BitmapDrawable(listener.getResources(), bmp);
                                        // The latitude is only recorded once the bitmap exists, so
                                        // a failed bitmap does not block a later row at the same
                                        // latitude.
                                        c_lat_list.add(c_lat);
                                        task_marker_info_list.add(new MarkerInfo(depthPosition, textDrawable, "Diepte", canvasText, 0, 0, "dieptemetingen"));
                                    } else {
                                        Log.w("DbOverlayOphalenTask", "Kon geen tekst-bitmap maken voor dieptemeting: " + canvasText);
                                    }
                                }
                            }
                            // This is updated even when no marker was made, so later rows of the
                            // same route stay suppressed.
                            lastRouteId = RouteId;
                        } else {
                            Log.w("DbOverlayOphalenTask", "Dieptemeting overgeslagen (null/lege coords)");
                        }
                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een Dieptemeting item.", e);
                        // Ga door naar het volgende item
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("DbOverlayOphalenTask", "Algemene fout in processDieptemetingen: " + e.getMessage(), e);
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return null;
        }

        // Bij succes, retourneer de cursor. De caller is verantwoordelijk voor .close()!
        return cursor;
    }
}
