package com.callafen.waterkaart.core;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;

import com.callafen.waterkaart.R;
import com.callafen.waterkaart.helpers.DatabaseHelperWaterkaart;
import com.callafen.waterkaart.helpers.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;

/**
 * One execute runs a single query, chosen by wattedoen, on the thread pool. It builds overlays in
 * the background, adds them to the map on the UI thread in batches, and then passes the result
 * cursor to onPostExecute on the UI thread.
 */
public class DbOverlayOphalenTask {

    private static final String TAG = "DbOverlayOphalenTask";

    // Algemene velden
    private final OverlayUpdateListener listener;
    /**
     * Declared volatile because cancelTask may be called from another thread, while the flag is
     * read on both the pool thread and the UI thread.
     */
    private volatile boolean cancelled = false; // Voor annuleren van de taak

    // Velden die voor de meeste taken nodig zijn
    private Cursor asyncCursor;
    private Cursor asyncCursor_blokkanalen;
    private Cursor ZHCursor;
    private double topleftlatitude, topleftlongitude, bottomrightlatitude, bottomrightlongitude;
    private String wattedoen = "Niets";
    private final DatabaseHelperWaterkaart db_water;
    private final Map<String, Integer> imageResourceMap;
    private double currentZoomLevel;

// vaarwegen

    private Cursor fryslanVaarwegCursor, zhVaarwegCursor, osmVaarwegCursor, rwsVaarwegCursor;

    private Cursor nautinDieptesCursor = null, nautinHoofdCursor = null;

// markers - vaste objecten

    private Cursor osmVastCursor, rwsVasteMarkeringenCursor, vuurtorenCursor, platformCursor;

// bruggen en sluizen

    private Cursor ws_bruggenCursor, OSMbruggenCursor, EURISCursor, EURISSluizenCursor;

// vdjs

    private Cursor vdjsPolyCursor, vdjsPuntenCursor;

// taken gerelateerde velden

    private final boolean ditiseenTablet; // is dit een tablet
    private final String userLang;

    // voor polylines
    private List<Polyline> task_poly_list = new ArrayList<>();

// voor polygons

    private List<Polygon> task_polygon_list = new ArrayList<>();

// voor markers

    private List<MarkerInfo> task_marker_info_list = new ArrayList<>();
    private final List<Marker> reedstoegevoegdemarkers_lijst;

// De 'Waterkaart' specifieke velden

    private final boolean toonboeinamen;
    private int aantalkeer_opgeschoven;

    public DbOverlayOphalenTask(
            OverlayUpdateListener listener,
            DatabaseHelperWaterkaart db_water,
            Map<String, Integer> imageResourceMap,
            boolean ditiseenTablet,
            String userLang,
            List<Marker> reedstoegevoegdemarkers_lijst,
            int aantalkeer_opgeschoven,
            boolean toonboeinamen) {

        this.listener = listener;
        this.db_water = db_water;
        this.imageResourceMap = imageResourceMap;
        this.ditiseenTablet = ditiseenTablet;
        this.userLang = userLang;
        this.reedstoegevoegdemarkers_lijst = reedstoegevoegdemarkers_lijst;

        this.aantalkeer_opgeschoven = aantalkeer_opgeschoven;
        this.toonboeinamen = toonboeinamen;
    }

    public void execute(
            String topLeftLatStr,
            String topLeftLonStr,
            String bottomRightLatStr,
            String bottomRightLonStr,
            String wmdnTaak, // wattedoen
            double currentZoomLevel) {
        try {
            this.topleftlatitude = Double.parseDouble(topLeftLatStr);
            this.topleftlongitude = Double.parseDouble(topLeftLonStr);
            this.bottomrightlatitude = Double.parseDouble(bottomRightLatStr);
            this.bottomrightlongitude = Double.parseDouble(bottomRightLonStr);
        } catch (NumberFormatException e) {
            Log.e(TAG, "Ongeldige coördinaat strings", e);
            // Invalid coordinates end the call before anything is scheduled. In that case
            // onPostExecute is not called and the lists keep their old contents.
            return;
        }
        this.wattedoen = wmdnTaak;
        this.currentZoomLevel = currentZoomLevel;
        // Cleared on every run, so a cancelTask call made before this execute does not stop it.
        cancelled = false;

        // Reset lijsten die worden gevuld door doInBackground
        task_poly_list.clear();
        task_polygon_list.clear();
        task_marker_info_list.clear();

        // doInBackground receives the original strings, not the parsed doubles. The process
        // methods pass them on as text.
        ThreadPoolManager.getExecutorService().execute(() -> {
            try {
                // Roep de achtergrondlogica aan met de string coördinaten
                doInBackground(topLeftLatStr, topLeftLonStr, bottomRightLatStr, bottomRightLonStr);
            } catch (Exception e) {
                Log.e(TAG, "Fout tijdens achtergrondverwerking in DbOverlayOphalenTask", e);
            } finally {
                // Copy the field before posting. A new execute can run resetAllTaskSpecificCursors
                // and clear asyncCursor before the UI thread gets here. The finally block means
                // onPostExecute is requested even after an exception or cancellation, possibly
                // with null.
                Cursor resultaatCursor = asyncCursor;
                listener.runOnUiThread(() -> {
                    onPostExecute(resultaatCursor);
                });
            }
        });
    }

    public void cancelTask() {
        this.cancelled = true;
    }

    /**
     * Only clears the references and does not close any cursor. It runs at the start of every
     * doInBackground, so fields from an earlier run are not reused.
     */
    private void resetAllTaskSpecificCursors() {
        // Deze methode reset alle cursor velden die in doInBackground
        // of de processMethodes kunnen worden opgevuld.
        asyncCursor = null;
        asyncCursor_blokkanalen = null;
        ZHCursor = null;
        ws_bruggenCursor = null;
        OSMbruggenCursor = null;
        EURISCursor = null;
        EURISSluizenCursor = null;
        rwsVaarwegCursor = null;
        osmVaarwegCursor = null;
        fryslanVaarwegCursor = null;
        zhVaarwegCursor = null;
        nautinHoofdCursor = null;
        nautinDieptesCursor = null;
        rwsVasteMarkeringenCursor = null;
        osmVastCursor = null;
        vuurtorenCursor = null;
        platformCursor = null;
        vdjsPolyCursor = null;
        vdjsPuntenCursor = null;
    }

    /**
     * params holds, in order: top-left lat, top-left lon, bottom-right lat, bottom-right lon.
     */
    protected Cursor doInBackground(String... params) {
        if (cancelled) {
            return null;
        }

        String topLeftLatStr_from_execute = params[0];
        String topLeftLonStr_from_execute = params[1];
        String bottomRightLatStr_from_execute = params[2];
        String bottomRightLonStr_from_execute = params[3];

        // Wis alle mogelijke kaart-specifieke cursors die binnen deze task kunnen worden opgevuld.
        resetAllTaskSpecificCursors();

        Cursor resultCursor = null;

        // A null command throws here. The catch in execute logs it, and onPostExecute still
        // follows.
        if (wattedoen.equals("staandemast")) {
            resultCursor = processStaandeMast();
        } else if (wattedoen.equals("dieptelijnen")) {
            resultCursor = processDieptelijnen(topLeftLatStr_from_execute, topLeftLonStr_from_execute, bottomRightLatStr_from_execute, bottomRightLonStr_from_execute);
        } else if (wattedoen.equals("zwemwater")) {
            resultCursor = processZwemwater(topLeftLatStr_from_execute, topLeftLonStr_from_execute, bottomRightLatStr_from_execute, bottomRightLonStr_from_execute);
        } else if (wattedoen.equals("bruggen")) {
            resultCursor = processBruggen(topLeftLatStr_from_execute, topLeftLonStr_from_execute, bottomRightLatStr_from_execute, bottomRightLonStr_from_execute);
        } else if (wattedoen.equals("sluizen")) {
            resultCursor = processSluizen(topLeftLatStr_from_execute, topLeftLonStr_from_execute, bottomRightLatStr_from_execute, bottomRightLonStr_from_execute);
        } else if (wattedoen.equals("bunkerstations")) {
            resultCursor = processBunkerstations(topLeftLatStr_from_execute, topLeftLonStr_from_execute, bottomRightLatStr_from_execute, bottomRightLonStr_from_execute);
        } else if (wattedoen.equals("autoafzetplaats")) {
            resultCursor = processAutoafzetplaats(topLeftLatStr_from_execute, topLeftLonStr_from_execute, bottomRightLatStr_from_execute, bottomRightLonStr_from_execute);
        } else if (wattedoen.equals("marifoonkanalen")) {
            resultCursor = processMarifoonkanalen(topLeftLatStr_from_execute, topLeftLonStr_from_execute, bottomRightLatStr_from_execute, bottomRightLonStr_from_execute);
        } else if (wattedoen.equals("trailerhellingen")) {
            resultCursor = processTrailerhellingen(topLeftLatStr_from_execute, topLeftLonStr_from_execute, bottomRightLatStr_from_execute, bottomRightLonStr_from_execute);
        } else if (wattedoen.equals("kilometrering")) {
            resultCursor = processKilometrering(topLeftLatStr_from_execute, topLeftLonStr_from_execute, bottomRightLatStr_from_execute, bottomRightLonStr_from_execute);
        } else if (wattedoen.equals("verkeersborden")) {
            resultCursor = processVerkeersborden(topLeftLatStr_from_execute, topLeftLonStr_from_execute, bottomRightLatStr_from_execute, bottomRightLonStr_from_execute);
        } else if (wattedoen.equals("knrm")) {
            resultCursor = processKNRM(topLeftLatStr_from_execute, topLeftLonStr_from_execute, bottomRightLatStr_from_execute, bottomRightLonStr_from_execute);
        } else if (wattedoen.equals("dieptemetingen")) {
            resultCursor = processDieptemetingen(topLeftLatStr_from_execute, topLeftLonStr_from_execute, bottomRightLatStr_from_execute, bottomRightLonStr_from_execute);
        } else if (wattedoen.equals("vaarwegen")) {
            resultCursor = processVaarwegen(topLeftLatStr_from_execute, topLeftLonStr_from_execute, bottomRightLatStr_from_execute, bottomRightLonStr_from_execute);
        } else if (wattedoen.equals("zeeweer")) {
            resultCursor = processZeeweer(topLeftLatStr_from_execute, topLeftLonStr_from_execute, bottomRightLatStr_from_execute, bottomRightLonStr_from_execute);
        } else if (wattedoen.equals("getij")) {
            resultCursor = processGetij(topLeftLatStr_from_execute, topLeftLonStr_from_execute, bottomRightLatStr_from_execute, bottomRightLonStr_from_execute);
        } else if (wattedoen.equals("ligplaatsen")) {
            resultCursor = processLigplaatsenAlgemeen(topLeftLatStr_from_execute, topLeftLonStr_from_execute, bottomRightLatStr_from_execute, bottomRightLonStr_from_execute);
        } else if (wattedoen.equals("watertemp")) {
            resultCursor = processWatertemperatuur(topLeftLatStr_from_execute, topLeftLonStr_from_execute, bottomRightLatStr_from_execute, bottomRightLonStr_from_execute);
        } else if (wattedoen.equals("sport")) {
            resultCursor = processSport(topLeftLatStr_from_execute, topLeftLonStr_from_execute, bottomRightLatStr_from_execute, bottomRightLonStr_from_execute);
        } else if (wattedoen.equals("wrakken")) {
            resultCursor = processWrakken(topLeftLatStr_from_execute, topLeftLonStr_from_execute, bottomRightLatStr_from_execute, bottomRightLonStr_from_execute);
        } else if (wattedoen.equals("windturbines")) {
            resultCursor = processWindturbines(topLeftLatStr_from_execute, topLeftLonStr_from_execute, bottomRightLatStr_from_execute, bottomRightLonStr_from_execute);
        } else if (wattedoen.equals("jachthavens")) {
            resultCursor = processJachthavens(topLeftLatStr_from_execute, topLeftLonStr_from_execute, bottomRightLatStr_from_execute, bottomRightLonStr_from_execute);
        } else if (wattedoen.equals("vaarwegmarkeringen")) {
            resultCursor = processVaarwegmarkeringen(topLeftLatStr_from_execute, topLeftLonStr_from_execute, bottomRightLatStr_from_execute, bottomRightLonStr_from_execute);
        } else if (wattedoen.equals("nautin")) {
            resultCursor = processNautin(topLeftLatStr_from_execute, topLeftLonStr_from_execute, bottomRightLatStr_from_execute, bottomRightLonStr_from_execute);
        } else if (wattedoen.equals("vastemarkeringen")) {
            resultCursor = processVasteMarkeringen(topLeftLatStr_from_execute, topLeftLonStr_from_execute, bottomRightLatStr_from_execute, bottomRightLonStr_from_execute);
        } else if (wattedoen.equals("ligplaatsenRWS")) {
            resultCursor = processLigplaatsenRWS(topLeftLatStr_from_execute, topLeftLonStr_from_execute, bottomRightLatStr_from_execute, bottomRightLonStr_from_execute);
        } else if (wattedoen.equals("ligplaatsenMarrekrite")) {
            resultCursor = processLigplaatsenMarrekrite(topLeftLatStr_from_execute, topLeftLonStr_from_execute, bottomRightLatStr_from_execute, bottomRightLonStr_from_execute);
        } else if (wattedoen.equals("vdjs")) {
            resultCursor = processVdjs(topLeftLatStr_from_execute, topLeftLonStr_from_execute, bottomRightLatStr_from_execute, bottomRightLonStr_from_execute);
        } else {
            // An unknown command leaves resultCursor null. finishProcessing and onPostExecute
            // still run.
            Log.w(TAG, "Onbekend 'wattedoen' commando: " + wattedoen);
        }

        // Called for every command, including unknown ones.
        listener.zet_isopgeschoond(false);

        asyncCursor = resultCursor; // Bewaar de cursor voor onPostExecute

        finishProcessing();

        return asyncCursor;
    }

    // Voeg overlays toe aan de kaart in batches
    private void finishProcessing() {
        // When the map is gone or the task is cancelled, nothing is handed over and the lists stay
        // filled until the next execute clears them.
        if (listener.getMapView() != null && !cancelled) {
            if (!task_poly_list.isEmpty() || !task_polygon_list.isEmpty() || !task_marker_info_list.isEmpty()) {
                // Maak een kopie van de lijsten voor thread-veiligheid
                ArrayList<Polyline> polylines = new ArrayList<>(task_poly_list);
                ArrayList<Polygon> polygons = new ArrayList<>(task_polygon_list);
                ArrayList<MarkerInfo> markers = new ArrayList<>(task_marker_info_list);

                listener.runOnUiThread(() -> {
                    if (listener.getMapView() != null) {
                        addItemsInBatches(polylines, polygons, markers);
                    }
                });

                // Wis de lijsten
                task_poly_list.clear();
                task_polygon_list.clear();
                task_marker_info_list.clear();
            }

        }

    }

    /**
     * Items are added at most 50 per frame. Polylines go first, then polygons, then markers, and
     * all three share one budget. Example: 120 polylines and 30 markers take three batches: 50
     * lines, then 50 lines, then 20 lines plus 30 markers.
     */
    private void addItemsInBatches(ArrayList<Polyline> polylines, ArrayList<Polygon> polygons, ArrayList<MarkerInfo> markers) {
        // Deze methode wordt via runOnUiThread aangeroepen, dus alles gebeurt op de ui-thread.
        final int BATCH_SIZE = 50;
        // The no-argument Handler binds to the looper of the current thread. This is only correct
        // because this method runs on the UI thread.
        final Handler handler = new Handler();

        // Definieer een runnable voor het toevoegen van items in batches
        Runnable addBatchRunnable = new Runnable() {
            private int polylineIndex = 0;
            private int polygonIndex = 0;
            private int markerIndex = 0;

            @Override
            public void run() {
                // Checked before every batch. Cancelling stops later batches, but items already
                // added stay on the map.
                if (cancelled || listener.getMapView() == null) {
                    return; // Stop als de taak is geannuleerd of de mapView niet meer beschikbaar is
                }

                int addedThisBatch = 0;

                // Voeg polylines toe
                while (polylineIndex < polylines.size() && addedThisBatch < BATCH_SIZE) {
                    Polyline polyline = polylines.get(polylineIndex);
                    // A null entry is skipped but still counts toward the 50-item budget.
                    if (polyline != null) {
                        listener.addPolylineToMap(polyline, null);
                    }
                    polylineIndex++;
                    addedThisBatch++;
                }

                // Voeg polygons toe
                while (polygonIndex < polygons.size() && addedThisBatch < BATCH_SIZE) {
                    Polygon polygon = polygons.get(polygonIndex);
                    if (polygon != null) {
                        listener.addPolygonToMap(polygon, null);
                    }
                    polygonIndex++;
                    addedThisBatch++;
                }

                // Voeg markers toe
                while (markerIndex < markers.size() && addedThisBatch < BATCH_SIZE) {
                    MarkerInfo markerInfo = markers.get(markerIndex);
                    if (markerInfo != null) {
                        listener.markerTekenen(markerInfo.position, markerInfo.icon, markerInfo.title, markerInfo.snippet, markerInfo.anchorU, markerInfo.anchorV, markerInfo.type);
                    }
                    markerIndex++;
                    addedThisBatch++;
                }

                // Als er nog meer items zijn, plan de volgende batch
                if (polylineIndex < polylines.size() || polygonIndex < polygons.size() || markerIndex < markers.size()) {
                    // A 16 ms gap is about one frame at 60 Hz, which gives drawing and input a
                    // turn between batches.
                    handler.postDelayed(this, 16); // Volgende batch na ongeveer 16ms (1 frame)
                }
            }
        };

        // Start de batch-toevoeging
        addBatchRunnable.run();
    }

    /**
     * @param lat1_param = latitude linksboven
     * @param lon1_param = longitude linksboven
     * @param lat2_param = latitude rechtsonder
     * @param lon2_param = longitude rechtsonder
     */
    private Cursor processDieptelijnen(String lat1_param, String lon1_param, String lat2_param, String lon2_param) {
        if (cancelled) {
            return null;
        }
        Cursor dieptelijnencursor = null; // Initialiseer

        try {
            // The query receives the bottom-right corner first and the top-left corner second.
            // This is the reverse of this method's own parameter order, so keep it when editing
            // either side.
            dieptelijnencursor = db_water.getDieptelijnen(lat2_param, lon2_param, lat1_param, lon1_param);

            // An empty cursor is returned unclosed, just like a filled one. Only null means that
            // no cursor exists.
            if (dieptelijnencursor == null || !dieptelijnencursor.moveToFirst()) {
                return dieptelijnencursor; // Geef null of de lege cursor terug
            }

            // Dieptes vanaf 20m worden polygons, ondiepere dieptes polylines
            do {
                if (cancelled) {
                    break; // Stop de loop als geannuleerd
                }

                List<GeoPoint> points = new ArrayList<>(); // Lijst van GeoPoints voor deze lijn
                try {
                    // The column lookups sit inside the per-row try. A missing column therefore
                    // fails and logs on every row instead of ending the loop.
                    int geometryIndex = dieptelijnencursor.getColumnIndexOrThrow("geometry");
                    int valdcoIndex = dieptelijnencursor.getColumnIndexOrThrow("VALDCO");

                    String geometry_string = dieptelijnencursor.getString(geometryIndex);
                    String depth_string = dieptelijnencursor.getString(valdcoIndex); // Haal VALDCO string op

                    if (depth_string == null || depth_string.isEmpty()) {
                        Log.w(TAG, "Dieptelijn overgeslagen, VALDCO is null of leeg.");
                        continue; // Ga naar de volgende rij
                    }
                    // A non-numeric VALDCO throws here. The inner catch skips just this row.
                    double vildcoknop = Double.valueOf(depth_string); // Converteer VALDCO

                    // Verwerk Geometry naar GeoPoints
                    if (geometry_string == null || geometry_string.isEmpty()) {
                        Log.w(TAG, "Dieptelijn overgeslagen, Geometry is null of leeg voor diepte: " + depth_string);
                        continue; // Ga naar de volgende rij
                    }

                    // Geometry als "lat lon" per punt, gescheiden door ", "
                    String[] point_pairs_array = geometry_string.split(", ");
                    for (String pair_str : point_pairs_array) {
                        String[] coord_array = pair_str.split(" ");
                        if (coord_array.length == 2) {
                            try {
                                // The replace calls remove a leftover comma, so a trailing "4.4,"
                                // still parses as 4.4.
                                if (!coord_array[0].replace(" ", "").replace(",", "").isEmpty() &&
                                        !coord_array[1].replace(" ", "").replace(",", "").isEmpty()) {
                                    double lon = Double.parseDouble(coord_array[1].replace(" ", "").replace(",", ""));
                                    double lat = Double.parseDouble(coord_array[0].replace(" ", "").replace(",", ""));
                                    points.add(new GeoPoint(lat, lon));
                                }
                            } catch (NumberFormatException e) {
                                Log.w(TAG, "Kon dieptelijn polyline coordinaat niet parsen: " + pair_str);
                                // Sla dit punt over
                            }
                        }
                    }

                    // A row with no usable points gets neither a shape nor a label.
                    if (points.isEmpty()) {
                        Log.w(TAG, "Dieptelijn overgeslagen, geen punten na parsen geometry voor diepte: " + depth_string);
                        continue; // ga naar de volgende rij
                    }

                    // Kleur op basis van de diepte
                    int c1 = listener.getResources().getColor(R.color.kleur_nul);
                    int c2 = listener.getResources().getColor(R.color.kleur_nul);

                    if (vildcoknop > 2.0f) {
                        c1 = listener.getResources().getColor(R.color.kleur_twee);
                        c2 = listener.getResources().getColor(R.color.kleur_twee);
                    }
                    if (vildcoknop >= 10.0f) {
                        c1 = listener.getResources().getColor(R.color.kleur_tien);
                        c2 = listener.getResources().getColor(R.color.kleur_tien);
                    }
                    if (vildcoknop >= 20.0f) {
                        c1 = listener.getResources().getColor(R.color.kleur_twintig);
                        c2 = listener.getResources().getColor(R.color.kleur_twintig);
                    }
                    if (vildcoknop >= 30.0f) {
                        c1 = listener.getResources().getColor(R.color.kleur_dertig);
                        c2 = listener.getResources().getColor(R.color.kleur_dertig);
                    }
                    if (vildcoknop >= 40.0f) {
                        c1 = listener.getResources().getColor(R.color.wit);
                        c2 = listener.getResources().getColor(R.color.wit);
                    }

                    // Polygons voor dieptes vanaf 20m
                    if (vildcoknop >= 20.0f) {
                        Polygon p = new Polygon();
                        p.setPoints(points);
                        p.setFillColor(c2);
                        p.setStrokeColor(c1);
                        p.setStrokeWidth(2.0f); // Dikte van de lijn
                        p.setInfoWindow(null); // Geen infowindow
                        task_polygon_list.add(p);
                    } else {
                        // Polylines voor dieptes onder 20m
                        Polyline poly = new Polyline();
                        poly.setWidth(2.0f); // Dikte van de lijn
                        poly.setPoints(points);
                        poly.setColor(c1);
                        poly.setGeodesic(true);
                        poly.setInfoWindow(null); // Geen infowindow
                        task_poly_list.add(poly);
                    }

                    // Voeg tekstlabel toe als marker
                    if (!points.isEmpty() && depth_string.length() > 0) { // Zorg dat er punten en een waarde is om weer te geven
                        // The label uses text size 40 and the same colour as its line.
                        Bitmap bitmap = listener.textAsBitmap(depth_string, 40.0f, c1); // Gebruik de lijnkleur voor de tekst
                        if (bitmap != null) {
                            BitmapDrawable drawable = new BitmapDrawable(listener.getResources(), bitmap);
                            // With anchor 0,0, the label's top-left corner sits on the line's
                            // first point. The label shows depth_string exactly as stored.
                            GeoPoint labelPoint = points.get(0); // Gebruik het eerste punt van de lijn als positie

                            task_marker_info_list.add(new MarkerInfo(
                                    labelPoint,
                                    drawable,
                                    "Waterdiepte", // Titel voor deze marker
                                    depth_string,  // Deze tekst is de 'snippet'
                                    0.0f, 0.0f,    // Ankerpunten
                                    "dieptelijnen_label"
                            ));
                        } else {
                            Log.w(TAG, "Kon geen tekst-bitmap maken voor dieptelabel: " + depth_string);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Fout bij verwerken van een dieptelijn item: " + e.getMessage(), e);
                    // De lus gaat door naar het volgende item
                }
            } while (dieptelijnencursor.moveToNext());

            // The cursor is returned open, including after a cancel break partway through. It
            // travels through asyncCursor to onPostExecute, so closing it is up to that side.
            return dieptelijnencursor;

        } catch (Exception e) {
            Log.e(TAG, "Algemene fout in processDieptelijnen: " + e.getMessage(), e);
            // Only this outer failure path closes the cursor. After that, null is returned, so no
            // caller ever sees a closed cursor.
            if (dieptelijnencursor != null && !dieptelijnencursor.isClosed()) {
                dieptelijnencursor.close();
            }
            return null;
        }
    }
}
