package com.callafen.waterkaart.core;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.callafen.waterkaart.R;
import com.callafen.waterkaart.helpers.DatabaseHelperWaterkaart;
import com.callafen.waterkaart.helpers.IconCacheManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Polyline;

/**
 * Haalt overlays uit de database op.
 */
public class DbOverlayOphalenTask {

    private final OverlayUpdateListener listener;
    private final DatabaseHelperWaterkaart db_water;
    private final boolean ditiseenTablet;

    // DE SLAGBOOM: De variabele die we checken in de loops
    private volatile boolean cancelled = false;

    // Cursors
    private Cursor platformCursor;
    private Cursor asyncCursor_blokkanalen;
    private Cursor ZHCursor;
    private Cursor ws_bruggenCursor;
    private Cursor OSMbruggenCursor;
    private Cursor EURISCursor, EURISSluizenCursor;
    private Cursor rwsVaarwegCursor, zhVaarwegCursor, osmVaarwegCursor, fryslanVaarwegCursor;
    private Cursor nautinHoofdCursor, nautinDieptesCursor;
    private Cursor rwsVasteMarkeringenCursor;
    private Cursor osmVastCursor;
    private Cursor vuurtorenCursor;
    private Cursor vdjsPolyCursor;
    private Cursor vdjsPuntenCursor;

    // Lijsten die we uiteindelijk teruggeven aan de UI
    private List<Polyline> task_poly_list = new ArrayList<>();
    /**
     * Both lists only grow. Results from each processing step are appended here in the order the
     * steps run.
     */
    private List<MarkerInfo> task_marker_info_list = new ArrayList<>();

    /**
     * VDJS verwerken
     */
    private Cursor processVdjs(final String minLat, final String maxLat,  final String minLon, final String maxLon) {
        // Returns before any cursor is opened, so there is nothing to close on this path.
        if (cancelled) return null;

        // These fields are cleared before querying, so if a query throws, onPostExecute sees null
        // here instead of cursors from an earlier call.
        vdjsPolyCursor = null;
        vdjsPuntenCursor = null;

        try {
            // Data ophalen
            vdjsPolyCursor = db_water.getVDJS(minLon, maxLon, minLat, maxLat);
            vdjsPuntenCursor = db_water.getVDJSPunten(minLon, maxLon, minLat, maxLat);

            if (vdjsPolyCursor != null && vdjsPolyCursor.moveToFirst()) {
                do {
                    // Cancellation is checked once per row, so a cancel takes effect between rows.
                    // The open cursor is still returned for closing.
                    if (cancelled) break;

                    String geometryString = null;
                    try {
                        int geometryColumnIndex = vdjsPolyCursor.getColumnIndexOrThrow("geometry");
                        geometryString = vdjsPolyCursor.getString(geometryColumnIndex);

                        // In a do-while, continue jumps to the loop condition, so moveToNext still
                        // runs and an empty row is simply skipped.
                        if (geometryString == null || geometryString.isEmpty()) continue;

                        ArrayList<GeoPoint> points = new ArrayList<>(50); // Initiële capaciteit

                        // Geometry is a list of pairs separated by comma-space, each pair split on
                        // one space. For example, "52.1 4.3, 52.2 4.4" gives two pairs. Any pair
                        // that does not split into exactly two parts is dropped without a log.
                        String[] coordinatePairs = geometryString.split(", ");

                        for (String pairStr : coordinatePairs) {
                            String[] coords = pairStr.split(" ");

                            if (coords.length == 2) {
                                // This strips any space or comma left around a number. The first
                                // value of the pair is taken as latitude and the second as
                                // longitude.
                                String lonStr = coords[1].replace(" ", "").replace(",", "");
                                String latStr = coords[0].replace(" ", "").replace(",", "");

                                if (!lonStr.isEmpty() && !latStr.isEmpty()) {
                                    try {
                                        double lon = Double.parseDouble(lonStr);
                                        double lat = Double.parseDouble(latStr);
                                        points.add(new GeoPoint(lat, lon));
                                    } catch (NumberFormatException nfe) {
                                        Log.w("DbOverlayOphalenTask", "Kon VDJS polyline coordinaat niet parsen: " + pairStr);
                                    }
                                }
                            }
                        }

                        // A row with no parsable coordinate produces no polyline.
                        if (points.isEmpty()) continue;

                        Polyline polyline = new Polyline();
                        polyline.setWidth(3.0f);
                        polyline.setPoints(points); // Geef de gevulde lijst door
                        polyline.setColor(listener.getResources().getColor(R.color.surfcheckdonkerblauw));
                        polyline.setGeodesic(true);

                        // With no info window set, tapping the line opens no popup.
                        polyline.setInfoWindow(null);
                        task_poly_list.add(polyline);

                    } catch (Exception e) { // Vang ook NullPointerException etc.
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken VDJS polyline item. Geometry: " + geometryString, e);
                    }
                } while (vdjsPolyCursor.moveToNext());
            }

            // Verwerk Punten
            if (vdjsPuntenCursor != null && vdjsPuntenCursor.moveToFirst()) {
                do {
                    if (cancelled) break;
                    String itemLatStr = null; String itemLonStr = null; String itemDesc = null;
                    try {
                        int latColIdx = vdjsPuntenCursor.getColumnIndexOrThrow("lat");
                        itemLatStr = vdjsPuntenCursor.getString(latColIdx);
                        int lonColIdx = vdjsPuntenCursor.getColumnIndexOrThrow("lon");
                        itemLonStr = vdjsPuntenCursor.getString(lonColIdx);
                        int nummerColIdx = vdjsPuntenCursor.getColumnIndexOrThrow("nummer");
                        itemDesc = vdjsPuntenCursor.getString(nummerColIdx);
                        int tekstColIdx = vdjsPuntenCursor.getColumnIndexOrThrow("tekst");
                        String tekst = vdjsPuntenCursor.getString(tekstColIdx);
                        int websiteColIdx = vdjsPuntenCursor.getColumnIndexOrThrow("website");
                        String website = vdjsPuntenCursor.getString(websiteColIdx);

                        tekst = (tekst != null) ? tekst : "";
                        // A missing website becomes "#", so the link in the popup still has an
                        // href.
                        website = (website != null) ? website : "#";
                        String nummerDesc = (itemDesc != null) ? itemDesc : "";

                        // The info text is HTML: the item text followed by a bold line with a link
                        // to the website.
                        String infoBericht = tekst + "<p><b>"+ listener.getStringFromResource(R.string.meer_info_vdjs)+" <a href=" + website + ">" + listener.getStringFromResource(R.string.website_vdjs) + "</a>.</b><p>";

                        if (itemLatStr != null && !itemLatStr.isEmpty() && itemLonStr != null && !itemLonStr.isEmpty()) {
                            // A non-numeric lat or lon throws NumberFormatException here. The
                            // catch below logs it and skips only this point.
                            GeoPoint geoPoint = new GeoPoint(Double.parseDouble(itemLatStr), Double.parseDouble(itemLonStr));

                            // Tablets get 80px icons and other devices 100px. The size is part of
                            // the cache key, so both variants are cached separately.
                            int ICON_SIZE = ditiseenTablet ? 80 : 100;
                            int ICON_HEIGHT = ditiseenTablet ? 80 : 100;
                            final String iconKey = "VDJS_punt_" + ICON_SIZE;
                            Drawable vdjs_icon = IconCacheManager.getInstance()
                                    .getScaledDrawableFromCache(
                                            R.drawable.vdjs_icoon,
                                            iconKey,
                                            ICON_SIZE,
                                            ICON_HEIGHT,
                                            0F, false
                                    );

                            if (vdjs_icon != null) {
                                task_marker_info_list.add(new MarkerInfo(
                                        geoPoint,
                                        vdjs_icon,
                                        infoBericht,
                                        nummerDesc,
                                        0f, 0f,
                                        "vdjs_punt"
                                ));
                            } else {
                                Log.w("DbOverlayOphalenTask", "Kon geen icoon (Drawable) maken voor VDJS punt: " + nummerDesc);
                            }

                        } else {
                            Log.w("DbOverlayOphalenTask", "VDJS punt overgeslagen (null/lege coords): " + nummerDesc);
                        }
                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken VDJS punt item: " + (itemDesc != null ? itemDesc : "onbekend"), e);
                    }
                } while (vdjsPuntenCursor.moveToNext());
            }

        } catch (Exception e) {
            Log.e("DbOverlayOphalenTask", "Algemene fout in processVdjs: " + e.getMessage(), e);
        }
        // The polyline cursor is returned still open. The caller passes it back as result_main to
        // onPostExecute, which closes it. The isClosed checks there keep the second close of the
        // same object, through vdjsPolyCursor, from running.
        return vdjsPolyCursor;
    }

    /**
     * Staande mast route verwerken: polylines plus markers op start, een-derde, twee-derde en eindpunt.
     */
    private Cursor processStaandeMast() {
        if (cancelled) return null;
        Cursor localStaandeMastCursor = null;
        try {
            localStaandeMastCursor = db_water.getStaandeMast();

            if (localStaandeMastCursor == null) {
                return null;
            }

            if (localStaandeMastCursor.moveToFirst()) {
                // This set spans all rows. A point already used in an earlier row, compared by
                // GeoPoint equality, gets no second marker, so shared route ends show one icon.
                HashSet<GeoPoint> addedPointsForStaandeMast = new HashSet<>();

                do {
                    // Breaking out on cancel still reaches the final return, so the cursor is
                    // handed back for closing.
                    if (cancelled) break;

                    String geometryString = null;
                    String tekstDesc = null;

                    try {

                        geometryString = localStaandeMastCursor.getString(localStaandeMastCursor.getColumnIndexOrThrow("geometry"));
                        tekstDesc = localStaandeMastCursor.getString(localStaandeMastCursor.getColumnIndexOrThrow("tekst"));

                        String latStartStr = localStaandeMastCursor.getString(localStaandeMastCursor.getColumnIndexOrThrow("lat_start"));
                        String lonStartStr = localStaandeMastCursor.getString(localStaandeMastCursor.getColumnIndexOrThrow("lon_start"));
                        String latEenderdeStr = localStaandeMastCursor.getString(localStaandeMastCursor.getColumnIndexOrThrow("lat_eenderde"));
                        String lonEenderdeStr = localStaandeMastCursor.getString(localStaandeMastCursor.getColumnIndexOrThrow("lon_eenerde"));
                        String latTweederdeStr = localStaandeMastCursor.getString(localStaandeMastCursor.getColumnIndexOrThrow("lat_tweederde"));
                        String lonTweederdeStr = localStaandeMastCursor.getString(localStaandeMastCursor.getColumnIndexOrThrow("lon_tweederde"));

                        GeoPoint pointStart = null;
                        if (latStartStr != null && !latStartStr.isEmpty() && lonStartStr != null && !lonStartStr.isEmpty()) {
                            pointStart = new GeoPoint(
                                    Double.parseDouble(lonStartStr),
                                    Double.parseDouble(latStartStr)
                            );
                        }

                        GeoPoint pointEenderde = null;
                        if (latEenderdeStr != null && !latEenderdeStr.isEmpty() && lonEenderdeStr != null && !lonEenderdeStr.isEmpty()) {
                            pointEenderde = new GeoPoint(
                                    Double.parseDouble(lonEenderdeStr),
                                    Double.parseDouble(latEenderdeStr)
                            );
                        }

                        GeoPoint pointTweederde = null;
                        if (latTweederdeStr != null && !latTweederdeStr.isEmpty() && lonTweederdeStr != null && !lonTweederdeStr.isEmpty()) {
                            pointTweederde = new GeoPoint(
                                    Double.parseDouble(lonTweederdeStr),
                                    Double.parseDouble(latTweederdeStr)
                            );
                        }

                        ArrayList<GeoPoint> points = new ArrayList<>();
                        // This ends as the last coordinate that parsed in the geometry, or null if
                        // none did. It is used for the end marker.
                        GeoPoint pointEind = null;

                        if (geometryString != null && !geometryString.isEmpty()) {
                            String[] coordinatePairs = geometryString.split(", ");
                            for (String pairStr : coordinatePairs) {
                                String[] coords = pairStr.split(" ");
                                if (coords.length == 2) {
                                    try {
                                        String latItemStr = coords[0].replace(" ", "").replace(",", "");
                                        String lonItemStr = coords[1].replace(" ", "").replace(",", "");

                                        if (!latItemStr.isEmpty() && !lonItemStr.isEmpty()) {
                                            double lon = Double.parseDouble(lonItemStr);
                                            double lat = Double.parseDouble(latItemStr);
                                            // This is reassigned for every parsed pair, so only
                                            // the final one remains as pointEind.
                                            pointEind = new GeoPoint(lat, lon);
                                            points.add(pointEind);
                                        }
                                    } catch (NumberFormatException nfe) {
                                        Log.w("DbOverlayOphalenTask", "Kon Staande Mast polyline coordinaat niet parsen: " + pairStr);
                                    }
                                }
                            }
                        }

                        if (!points.isEmpty()) {
                            Polyline polyline = new Polyline();
                            polyline.setWidth(4.0F);
                            polyline.setPoints(points);
                            polyline.setColor(listener.getResources().getColor(R.color.surfcheckblauw));
                            polyline.setGeodesic(true);
                            polyline.setInfoWindow(null);
                            task_poly_list.add(polyline);

                            ((Globals) listener.getApplicationContext()).staande_mast_polyline_global.add(polyline);
                        }

                        final int ICON_SIZE = ditiseenTablet ? 80 : 100;
                        final int ICON_HEIGHT = ditiseenTablet ? 80 : 100;

                        // The icon is decoded and scaled again for every row. If decoding returns
                        // null, the row gets a polyline but no markers.
                        Drawable staande_mast_icon_drawable = null;
                        Bitmap originalBitmap = BitmapFactory.decodeResource(listener.getResources(), R.drawable.staandemast_icoon);
                        if (originalBitmap != null) {
                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, ICON_HEIGHT, ICON_SIZE, false);
                            staande_mast_icon_drawable = new BitmapDrawable(listener.getResources(), scaledBitmap);
                        } else {
                            Log.w("DbOverlayOphalenTask", "Kon staandemast_icoon niet laden, gebruik null voor Drawable.");
                        }

                        String finalTekstDesc = (tekstDesc != null) ? tekstDesc.trim() : "";

                        if (tekstDesc == null) finalTekstDesc = "";

                        // Markers need both an icon and a non-null text column. Rows without text
                        // still get their polyline.
                        if (staande_mast_icon_drawable != null && tekstDesc != null) {

                            // add returns false for a point already in the set, which skips the
                            // duplicate marker.
                            if (pointStart != null && addedPointsForStaandeMast.add(pointStart)) {
                                task_marker_info_list.add(new MarkerInfo(
                                        pointStart,
                                        staande_mast_icon_drawable,
                                        "staandemast",
                                        finalTekstDesc,
                                        0.0f, 0.0f,
                                        "staandemast_punt"
                                ));
                            }

                            if (pointEenderde != null && addedPointsForStaandeMast.add(pointEenderde)) {
                                task_marker_info_list.add(new MarkerInfo(
                                        pointEenderde,
                                        staande_mast_icon_drawable,
                                        "staandemast",
                                        finalTekstDesc,
                                        0.0f, 0.0f,
                                        "staandemast_punt"
                                ));
                            }

                            if (pointTweederde != null && addedPointsForStaandeMast.add(pointTweederde)) {
                                task_marker_info_list.add(new MarkerInfo(
                                        pointTweederde,
                                        staande_mast_icon_drawable,
                                        "staandemast",
                                        finalTekstDesc,
                                        0.0f, 0.0f,
                                        "staandemast_punt"
                                ));
                            }

                            if (pointEind != null && addedPointsForStaandeMast.add(pointEind)) {
                                task_marker_info_list.add(new MarkerInfo(
                                        pointEind,
                                        staande_mast_icon_drawable,
                                        "staandemast",
                                        finalTekstDesc,
                                        0.0f, 0.0f,
                                        "staandemast_punt"
                                ));
                            }
                        }

                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken Staande Mast item: " + (tekstDesc != null ? tekstDesc : "onbekend"), e);
                    }
                } while (localStaandeMastCursor.moveToNext());
            }

        } catch (Exception e) {
            Log.e("DbOverlayOphalenTask", "Algemene fout in processStaandeMast: " + e.getMessage(), e);
            if (localStaandeMastCursor != null && !localStaandeMastCursor.isClosed()) {
                localStaandeMastCursor.close();
            }
            return null;
        }
        // This is returned open, and closing it is up to the caller. A null cursor from the
        // database returns null before any row is read.
        return localStaandeMastCursor;
    }


    /**
     * Every cursor is closed here, whether the task finished or was cancelled. The isClosed guard
     * makes closing the same cursor twice harmless, since result_main can be the same object as
     * one of the fields.
     */
    protected void onPostExecute(Cursor result_main) {
        // Sluit alle cursors veilig
        if (result_main != null && !result_main.isClosed()) {
            result_main.close();
        }
        if (asyncCursor_blokkanalen != null && !asyncCursor_blokkanalen.isClosed()) {
            asyncCursor_blokkanalen.close();
        }
        if (ZHCursor != null && !ZHCursor.isClosed()) {
            ZHCursor.close();
        }
        if (ws_bruggenCursor != null && !ws_bruggenCursor.isClosed()) {
            ws_bruggenCursor.close();
        }
        if (OSMbruggenCursor != null && !OSMbruggenCursor.isClosed()) {
            OSMbruggenCursor.close();
        }
        if (EURISCursor != null && ! EURISCursor.isClosed()) {
           EURISCursor.close();
        }
        if (EURISSluizenCursor != null && !EURISSluizenCursor.isClosed()) {
            EURISSluizenCursor.close();
        }
        if (rwsVaarwegCursor != null && !rwsVaarwegCursor.isClosed()) {
            rwsVaarwegCursor.close();
        }
        if (osmVaarwegCursor != null && !osmVaarwegCursor.isClosed()) {
            osmVaarwegCursor.close();
        }
        if (fryslanVaarwegCursor != null && !fryslanVaarwegCursor.isClosed()) {
            fryslanVaarwegCursor.close();
        }
        if (zhVaarwegCursor != null && !zhVaarwegCursor.isClosed()) {
            zhVaarwegCursor.close();
        }
        if (nautinHoofdCursor != null && !nautinHoofdCursor.isClosed()) {
            nautinHoofdCursor.close();
        }
        if (nautinDieptesCursor != null && !nautinDieptesCursor.isClosed()) {
            nautinDieptesCursor.close();
        }
        if (rwsVasteMarkeringenCursor != null && !rwsVasteMarkeringenCursor.isClosed()) {
            rwsVasteMarkeringenCursor.close();
        }
        if (osmVastCursor != null && !osmVastCursor.isClosed()) {
            osmVastCursor.close();
        }
        if (vuurtorenCursor != null && !vuurtorenCursor.isClosed()) {
            vuurtorenCursor.close();
        }
        if (platformCursor != null && !platformCursor.isClosed()) {
            platformCursor.close();
        }
        if (vdjsPolyCursor != null && !vdjsPolyCursor.isClosed()) {
            vdjsPolyCursor.close();
        }
        if (vdjsPuntenCursor != null && !vdjsPuntenCursor.isClosed()) {
            vdjsPuntenCursor.close();
        }

        // This runs only after all cursors above are closed.
        resetAllTaskSpecificCursors();

    }

}
