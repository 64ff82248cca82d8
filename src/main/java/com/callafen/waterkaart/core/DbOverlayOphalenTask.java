package com.callafen.waterkaart.core;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.DrawableRes;

import com.callafen.waterkaart.R;
import com.callafen.waterkaart.helpers.DatabaseHelperWaterkaart;
import com.callafen.waterkaart.helpers.IconCacheManager;
import com.callafen.waterkaart.helpers.ThreadPoolManager;
import com.callafen.waterkaart.helpers.vertaalLichtkenmerken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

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
            String wattedoen,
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
        this.wattedoen = wattedoen;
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
     * @param noord = latitude linksboven
     * @param west = longitude linksboven
     * @param zuid = latitude rechtsonder
     * @param oost = longitude rechtsonder
     */
    private Cursor processDieptelijnen(String noord, String west, String zuid, String oost) {
        if (cancelled) {
            return null;
        }
        Cursor dieptelijnencursor = null; // Initialiseer

        try {
            dieptelijnencursor = db_water.getDieptelijnen(zuid, oost, noord, west);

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
                    double diepte = Double.valueOf(depth_string); // Converteer VALDCO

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
                    int kleur = listener.getResources().getColor(R.color.kleur_nul);

                    if (diepte > 2.0f) {
                        kleur = listener.getResources().getColor(R.color.kleur_twee);
                    }
                    if (diepte >= 10.0f) {
                        kleur = listener.getResources().getColor(R.color.kleur_tien);
                    }
                    if (diepte >= 20.0f) {
                        kleur = listener.getResources().getColor(R.color.kleur_twintig);
                    }
                    if (diepte >= 30.0f) {
                        kleur = listener.getResources().getColor(R.color.kleur_dertig);
                    }
                    if (diepte >= 40.0f) {
                        kleur = listener.getResources().getColor(R.color.wit);
                    }

                    // Polygons voor dieptes vanaf 20m
                    if (diepte >= 20.0f) {
                        Polygon p = new Polygon();
                        p.setPoints(points);
                        p.setFillColor(kleur);
                        p.setStrokeColor(kleur);
                        p.setStrokeWidth(2.0f); // Dikte van de lijn
                        p.setInfoWindow(null); // Geen infowindow
                        task_polygon_list.add(p);
                    } else {
                        // Polylines voor dieptes onder 20m
                        Polyline poly = new Polyline();
                        poly.setWidth(2.0f); // Dikte van de lijn
                        poly.setPoints(points);
                        poly.setColor(kleur);
                        poly.setGeodesic(true);
                        poly.setInfoWindow(null); // Geen infowindow
                        task_poly_list.add(poly);
                    }

                    // Voeg tekstlabel toe als marker
                    if (!points.isEmpty() && depth_string.length() > 0) { // Zorg dat er punten en een waarde is om weer te geven
                        // The label uses text size 40 and the same colour as its line.
                        Bitmap bitmap = listener.textAsBitmap(depth_string, 40.0f, kleur); // Gebruik de lijnkleur voor de tekst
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

    /**
     * Builds osmdroid polylines and marker descriptions for berths into task_poly_list and
     * task_marker_info_list, reading the local berth table first and EURIS rows second.
     */

    /**
     * Reads berth (ligplaats) rows from the local database and, when the view extends beyond the
     * covered area, from EURIS data, turning them into map polylines and markers.
     */
    private Cursor processLigplaatsenAlgemeen(String noord, String west, String zuid, String oost) {
        // A cancel before any query returns null, the same as a failed query.
        if (cancelled) {
            return null;
        }

        // Cleared first so a failing query leaves null here instead of the cursor from the
        // previous call.
        asyncCursor = null;
        EURISCursor = null;

        try {
            asyncCursor = db_water.getLigplaatsen(zuid, oost, noord, west);

            // EURIS rows are only queried when some edge of the view lies outside latitude 51.5 to
            // 53.5 or longitude 4.0 to 6.01; a view fully inside that box leaves EURISCursor null
            // and skips the second loop.
            if (bottomrightlatitude < 51.5 || topleftlatitude > 53.5 || topleftlongitude < 4.0 || bottomrightlongitude > 6.01) {
                EURISCursor = db_water.getLigplaatsenEURIS(zuid, oost, noord, west);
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

    /**
     * Reads traffic signs, Zuid-Holland signs and VHF block channels from the database and turns them
     * into MarkerInfo entries for the map overlay.
     */

    // Zet verkeersborden, Zuid-Hollandse verkeersborden en marifoonblokkanalen om naar markerinformatie
    // en geeft de verkeersborden-cursor terug.
    private Cursor processVerkeersborden(String noord, String west, String zuid, String oost) {
        //Behoeve verkeers blokkanalen
        String vaarweg = "", kanaal = "", sector = "";
        String van_km = "", tot_km = "";
        String van_km_twee = "", tot_km_twee = "";
        String van_km_drie = "", tot_km_drie = "";
        String vaarweg_twee = "";
        String vaarweg_drie = "";
        String lat = "";
        String lon = "";
        //voor tweede punt van lijn
        String lat_twee = "";
        String lon_twee = "";
        //voor derde punt van lijn
        String lat_drie = "";
        String lon_drie = "";
        String omsch_nl = "", omsch_eng = "", omsch_de = "", omschrijving = "";
        String icon_naam = "", tekst_marker = "";

        // A cancel before any query returns null, not a cursor, so callers must handle null as
        // well as a cursor.
        if (cancelled) {
            return null;
        }
        try {
            // The cursors are cleared first so a failed or cancelled run never returns or reuses
            // cursors from an earlier call. ZHCursor stays null when the bounds test below fails.
            asyncCursor = null;
            ZHCursor = null;
            asyncCursor_blokkanalen = null;
            // Eerst alle verkeersborden en blokkanalen ophalen
            asyncCursor = db_water.getVerkeersborden(zuid, oost, noord, west);

            // Check of de kaart de relevante regio overlapt
            if (bottomrightlatitude > 51.6478 && topleftlatitude < 53.0241662 &&
                    topleftlongitude > 3.88823814 && bottomrightlongitude < 5.165) {
                ZHCursor = db_water.getVerkeersbordenZuidHolland(zuid, oost, noord, west);
            }

            asyncCursor_blokkanalen = db_water.getMarifoonblokkanalen(zuid, oost, noord, west);


            if (asyncCursor != null && asyncCursor.moveToFirst()) {
                do {
                    // Cancellation is checked per row. A break keeps the markers already
                    // collected, so results can be partial.
                    if (cancelled) {
                        break;
                    }
                    String item = null;
                    lat = "";

                    icon_naam = "";
                    omschrijving = "";

                    // A failing row is logged and skipped, and the loop goes on with the next
                    // sign.
                    try {
                        // Lees alle data uit de cursor
                        lat = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("lat"));
                        lon = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("lon"));
                        omsch_nl = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("omsch_nl"));
                        omsch_eng = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("omsch_eng"));
                        item = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("icoon_nl"));
                        String osm_icoon = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("osm_icoon"));
                        String opschrift = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("tekenopschrift"));

                        // Zorg dat de fallback-strings niet null zijn
                        if (omsch_nl == null) omsch_nl = "";
                        if (omsch_eng == null) omsch_eng = "";
                        if (item == null) item = "";
                        if (osm_icoon == null) osm_icoon = "";
                        if (opschrift == null) opschrift = "";

                        // Kies de omschrijving in de taal van de gebruiker
                        if (userLang.equals("de")) {
                            omsch_de = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("omsch_de"));
                            omschrijving = (omsch_de != null) ? omsch_de : "";
                        } else if (userLang.equals("en")) {
                            omschrijving = omsch_eng;
                        } else {
                            omschrijving = omsch_nl;
                        }
                        // The popup text always shows the English CEVNI description, whatever the
                        // user language. The inscription is put in front only when one exists.
                        tekst_marker = listener.getStringFromResource(R.string.cevni) + ": " + omsch_eng;
                        if (!opschrift.isEmpty()) {
                            tekst_marker = listener.getStringFromResource(R.string.opschrift) + ": " + opschrift + "<p> " +
                                    listener.getStringFromResource(R.string.cevni) + ": " + omsch_eng;
                        }


                        icon_naam = item.toLowerCase();//alles lowercase
                        // The OSM icon is only used when icoon_nl is empty. "Notice_B1.png"
                        // becomes "b01b1.png" and then "b01b1" after the extension strip.
                        if (icon_naam.isEmpty() && osm_icoon != null) {
                            icon_naam = osm_icoon.toLowerCase();
                            if (icon_naam.equals("notice_b1.png")) {
                                icon_naam = "b01b1.png";
                            }
                        }
                        // imageResourceMap keys carry no extension, so every ".png" in the name is
                        // removed before lookup and before the renames below.
                        icon_naam = icon_naam.replace(".png", "");
                        if (icon_naam.equals("a09_1.1")) {
                            icon_naam = "a09_1";
                        }

                        if (icon_naam.equals("generator_850aad")) {
                            icon_naam = "marifoonbord_" + opschrift.trim().replaceAll("[^\\d.]", "");
                        }

                        if (icon_naam.equals("b11a2") || icon_naam.equals("generator_4eca04")) {
                            // "Kanaal 68" gives "marifoonbord_vp_68". Without digits both source
                            // names fall back to "b11a2".
                            icon_naam = "marifoonbord_vp_" + opschrift.trim().replaceAll("[^\\d.]", "");
                            if (icon_naam.equals("marifoonbord_vp_")) icon_naam = "b11a2";
                        }


                        if (icon_naam.equals("generator_20b52f")) {
                            // Only digits and dots of the inscription are kept. "7.5 km/h" becomes
                            // "snelheid_7.5" and then "snelheid_75". An inscription without digits
                            // keeps the generator name.
                            icon_naam = "snelheid_" + opschrift.trim().replaceAll("[^\\d.]", "");
                            if (icon_naam.equals("snelheid_")) icon_naam = "generator_20b52f";
                            if (icon_naam.equals("snelheid_4.5")) icon_naam = "snelheid_45";
                            if (icon_naam.equals("snelheid_7.5")) icon_naam = "snelheid_75";
                        }
                        // Rows with this exact lat value, or with an empty lon, get no marker.
                        if (lat != null && !lat.equals("141413441") && !lon.isEmpty()) {
                            GeoPoint info_marker_locatie = new GeoPoint(Double.parseDouble(lat), Double.parseDouble(lon));
                            if (!icon_naam.isEmpty()) {
                                float ankerU = 0.0f;
                                Drawable schaalbaarvb = null;
                                if (icon_naam.equals("h1a")) {
                                    String h1a_opschift = "";

                                    int breedte = 90;
                                    int hoogte = 90;
                                    h1a_opschift = opschrift.trim().replaceAll("[^\\d.]", "");

                                    // The length counts digits and dots after stripping. More than
                                    // 5 gives a plain "h1a" with no text. From 3 to 5, for example
                                    // "120" or "2.5", gives the wider "h1a_ll". Up to 2 gives
                                    // "h1a_l".
                                    if (h1a_opschift.length() > 5) {
                                        icon_naam = "h1a";
                                        h1a_opschift = "";
                                    } else if (h1a_opschift.length() > 2) { //als > 99 dan dubbele l in icoonnaam
                                        icon_naam = "h1a_ll";
                                    } else {
                                        icon_naam = "h1a_l";
                                    }
                                    if (ditiseenTablet) {
                                        hoogte = 75;
                                        breedte = 75;
                                    }
                                    Integer resourceId = imageResourceMap.get(icon_naam);
                                    if (resourceId == null) {
                                        // Inside a do-while, continue still runs the moveToNext()
                                        // condition, so a missing resource skips only this sign.
                                        continue;
                                    }
                                    Bitmap bitmap = BitmapFactory.decodeResource(listener.getResources(), resourceId);

                                    if (bitmap == null) {
                                        continue;
                                    }
                                    // The h1a sign is decoded and scaled on every row, not taken
                                    // from IconCacheManager, because the inscription text is drawn
                                    // onto it.
                                    Bitmap scaledbitmap = Bitmap.createScaledBitmap(bitmap, breedte, hoogte, false);
                                    Bitmap bitmapText = listener.textAsBitmap(h1a_opschift, 26, listener.getResources().getColor(R.color.zwart));
                                    Bitmap combinedBitmap_vaarbord = listener.bitmapOverlayToCenter(scaledbitmap, bitmapText);
                                    schaalbaarvb = new BitmapDrawable(listener.getResources(), combinedBitmap_vaarbord);
                                } else {
                                    ankerU = 0.0f;
                                    int breedte = 80;
                                    int hoogte = 80;
                                    if (ditiseenTablet) {
                                        hoogte = 65;
                                        breedte = 65;
                                    }
                                    if (icon_naam.contains("notice_")) {
                                        if (ditiseenTablet) {
                                            hoogte = 45;
                                            breedte = 45;
                                        } else {
                                            hoogte = 60;
                                            breedte = 60;
                                        }
                                    }
                                    Integer resourceId = imageResourceMap.get(icon_naam);
                                    if (resourceId != null) {
                                        // A name without a resource leaves schaalbaarvb null, so
                                        // that sign gets no marker.
                                        schaalbaarvb = IconCacheManager.getInstance().getScaledDrawableFromCache(resourceId, "vb_" + icon_naam, breedte, hoogte, 0.0f, false);
                                    }
                                }
                                if (schaalbaarvb != null) {
                                    // --- Offset als er al een marker op dit punt zit ---
                                    if (listener.isMarkerOnArray(reedstoegevoegdemarkers_lijst, info_marker_locatie)) {
                                        // Each sign on a point already in
                                        // reedstoegevoegdemarkers_lijst gets a growing offset:
                                        // 0.4, then 1.4, then 2.4. The counter is a field shared
                                        // with the ZH loop and is not reset in this method.
                                        ankerU = aantalkeer_opgeschoven + 0.4f;
                                        aantalkeer_opgeschoven++;
                                    }

                                    MarkerInfo markerInfo = new MarkerInfo(info_marker_locatie, schaalbaarvb, omschrijving,
                                            tekst_marker, ankerU, 0.0f, "verkeersborden");
                                    task_marker_info_list.add(markerInfo);
                                }
                            }
                        }

                    } catch (Exception e) {
                        // Logt de specifieke fout per item maar stopt de lus niet
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken Verkeersbord item: " + item, e);
                    }
                } while (asyncCursor.moveToNext());
            }
            // This stays empty, so ZH markers carry no popup text beyond the description.
            String vaarwegtakText = "";
            if (ZHCursor != null && ZHCursor.moveToFirst()) {
                do {
                    if (cancelled) {
                        break;
                    }
                    lat = ZHCursor.getString(ZHCursor.getColumnIndexOrThrow("lat"));
                    lon = ZHCursor.getString(ZHCursor.getColumnIndexOrThrow("lon"));
                    omsch_nl = Objects.toString(ZHCursor.getString(ZHCursor.getColumnIndexOrThrow("omsch_nl")), "");
                    omsch_eng = Objects.toString(ZHCursor.getString(ZHCursor.getColumnIndexOrThrow("omsch_eng")), "");
                    // These reads sit outside the per-row try, so an empty column reads as "". A
                    // row without icon gets no marker.
                    icon_naam = Objects.toString(ZHCursor.getString(ZHCursor.getColumnIndexOrThrow("icoon")), "").toLowerCase(); //alles lowercase
                    icon_naam = icon_naam.replace(".png", "");
                    // There is no German ZH column; de and en both get the English text.
                    if (!Objects.equals(userLang, "de") && !Objects.equals(userLang, "en")) {
                        omschrijving = omsch_nl;
                    } else {
                        omschrijving = omsch_eng;
                    }
                    // A description under 5 characters, such as "-", is dropped.
                    if (omschrijving.length() < 5) {
                        omschrijving = "";
                    }
                    try {
                        if (!lat.equals("141413441")) {
                            double latdouble = Double.parseDouble(lat);
                            double londouble = Double.parseDouble(lon);
                            GeoPoint info_marker_locatie = new GeoPoint(latdouble, londouble);
                            if (!icon_naam.equals("")) {
                                // Dashes become underscores to match the resource keys: "b-6" is
                                // looked up as "b_6".
                                icon_naam = icon_naam.replace("-", "_");//foutjes in de iconen corrigeren
                                // Unboxing a null Integer throws here when the icon has no
                                // resource; the inner catch then skips just this row.
                                int pictetekenen = imageResourceMap.get(icon_naam);
                                float ankerU = 0.0f;
                                if (icon_naam != null) {
                                    int breedte = ditiseenTablet ? 40 : 50;
                                    int hoogte = ditiseenTablet ? 40 : 50;
                                    Drawable schaalbaarvb = IconCacheManager.getInstance().getScaledDrawableFromCache(pictetekenen, "verkeersborden_ZH", breedte, hoogte, 0.0f, false);

                                    if (listener.isMarkerOnArray(reedstoegevoegdemarkers_lijst, info_marker_locatie)) {
                                        ankerU = aantalkeer_opgeschoven + 0.4f;
                                        aantalkeer_opgeschoven++;
                                    }
                                    MarkerInfo markerInfo = new MarkerInfo(info_marker_locatie, schaalbaarvb, omschrijving, vaarwegtakText, ankerU, 0.0f, "verkeersborden");
                                    task_marker_info_list.add(markerInfo);
                                }
                            }
                        }
                    } catch (Exception e) {
                    } catch (OutOfMemoryError e) {
                        System.gc();
                    }
                } while (ZHCursor.moveToNext());
            }
            // Nu alle MARIFOON BLOKKANALEN toevoegen aan dezelfde lijst
            if (asyncCursor_blokkanalen != null && asyncCursor_blokkanalen.moveToFirst()) {
                do {
                    if (cancelled) {
                        break;
                    }
                    lat = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("lat"));
                    lon = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("lon"));
                    lat_twee = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("lat_twee"));
                    lon_twee = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("lon_twee"));
                    lat_drie = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("lat_drie"));
                    lon_drie = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("lon_drie"));
                    vaarweg = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("vaarweg"));
                    vaarweg_twee = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("vaarweg_twee"));
                    vaarweg_drie = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("vaarweg_drie"));
                    van_km = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("van_km"));
                    tot_km = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("tot_km"));
                    van_km_twee = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("van_km_twee"));
                    tot_km_twee = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("tot_km_twee"));
                    van_km_drie = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("van_km_drie"));
                    tot_km_drie = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("tot_km_drie"));
                    sector = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("sector"));
                    kanaal = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("kanaal"));

                    String bloktxt = "";
                    String bloktxt_twee = "";
                    String bloktxt_drie = "";
                    // The first stretch shows only its km range; the second and third also name
                    // their waterway. A stretch is left out when its van_km is empty.
                    if (!van_km.equals("")) {
                        bloktxt = "<br><b>" + listener.getString(R.string.van_KM_txt) + ": </b>" + van_km + " "
                                + listener.getString(R.string.tot_KM_txt) + " " + tot_km;
                    }
                    if (!van_km_twee.equals("")) {
                        bloktxt_twee = "<br><b>" + listener.getString(R.string.vaarweg) + ": </b>" + vaarweg_twee + "<br><b>"
                                + listener.getString(R.string.van_KM_txt) + ": </b>"
                                + van_km_twee + " " + listener.getString(R.string.tot_KM_txt) + " " + tot_km_twee;
                    }
                    if (!van_km_drie.equals("")) {
                        bloktxt_drie = "<br><b>" + listener.getString(R.string.vaarweg) + ": </b>" + vaarweg_drie + "<br><b>"
                                + listener.getString(R.string.van_KM_txt) + ": </b>"
                                + van_km_drie + " " + listener.getString(R.string.tot_KM_txt) + " " + tot_km_drie;
                    }
                    String locatie_omschtxt = listener.getString(R.string.Marifoon_Blokkanaal) + " " + sector;
                    // The popup is HTML: channel, waterway with up to three km ranges, and the
                    // listening-duty sentence naming the channel again.
                    String blokkanaal_txt = "<b>" + listener.getString(R.string.VHF_KANAAL) + ": </b>" + kanaal + "<br>&nbsp;<br><b>"
                            + listener.getString(R.string.vaarweg) + ": </b>" + vaarweg + bloktxt + bloktxt_twee
                            + bloktxt_drie + "<br>&nbsp;<br>" + listener.getString(R.string.het_is_verplicht) + " "
                            + kanaal + " " + listener.getString(R.string.uit_te_luisteren) + ".";
                    if (blokkanaal_txt.length() < 5) {
                        blokkanaal_txt = "";
                    }
                    try {
                        double latdouble = Double.parseDouble(lat);
                        double londouble = Double.parseDouble(lon);
                        GeoPoint info_marker_locatie = new GeoPoint(latdouble, londouble);
                        // One 100x100 drawable is shared by all up to three markers of a block
                        // channel.
                        Drawable scaledDrawable1 = IconCacheManager.getInstance().getScaledDrawableFromCache(R.drawable.marifoonbord_blok, "marifoon_blok", 100, 100, 0.0f, false);
                        // Block-channel markers are never offset and are not checked against
                        // markers already on the map.
                        MarkerInfo markerInfo = new MarkerInfo(info_marker_locatie, scaledDrawable1, locatie_omschtxt, blokkanaal_txt, 0.0f, 0.0f, "verkeersborden");
                        task_marker_info_list.add(markerInfo);
                        // Maak en voeg ook de markers voor lat_twee en lat_drie toe
                        if (!lat_twee.equals("")) {
                            double lat_twee_double = Double.parseDouble(lat_twee);
                            double lon_twee_double = Double.parseDouble(lon_twee);
                            GeoPoint marker_tweede_punt = new GeoPoint(lat_twee_double, lon_twee_double);
                            MarkerInfo markerInfoTwee = new MarkerInfo(marker_tweede_punt, scaledDrawable1, locatie_omschtxt, blokkanaal_txt, 0.0f, 0.0f, "verkeersborden");
                            task_marker_info_list.add(markerInfoTwee);
                        }
                        if (!lat_drie.equals("")) {
                            double lat_drie_double = Double.parseDouble(lat_drie);
                            double lon_drie_double = Double.parseDouble(lon_drie);
                            GeoPoint marker_derde_punt = new GeoPoint(lat_drie_double, lon_drie_double);
                            MarkerInfo markerInfoDrie = new MarkerInfo(marker_derde_punt, scaledDrawable1, locatie_omschtxt, blokkanaal_txt, 0.0f, 0.0f, "verkeersborden");
                            task_marker_info_list.add(markerInfoDrie);

                        }
                    } catch (Exception e) {
                        Log.i("DbOverlayOphalenTask", "Exception blokkanalen: " + e);
                    } catch (OutOfMemoryError e) {
                        System.gc();
                    }
                } while (asyncCursor_blokkanalen.moveToNext());
            }
            // Only the traffic-sign cursor is returned, also after a general failure. It is not
            // closed here.
            return asyncCursor;
        } catch (Exception e) {
            // Deze catch vangt alle ANDERE onverwachte fouten op
            Log.e("DbOverlayOphalenTask", "Algemene fout in processVerkeersborden: " + e.getMessage(), e);
            return asyncCursor;
        }
    }

    // Reads swimming water rows from the database and turns each valid row into a map marker with an icon.

    /**
     * Fetches swimming water data from the SQLite database for the specified map area
     * and adds a marker with a matching icon for each valid location.
     *
     * @param noord Upper latitude boundary for the area
     * @param west Left longitude boundary for the area
     * @param zuid Lower latitude boundary for the area
     * @param oost Right longitude boundary for the area
     * @return the (still open) cursor, or null when cancelled or on an error
     */
    private Cursor processZwemwater(String noord, String west, String zuid, String oost) {
        // A cancelled task returns null before any query, so no cursor is opened.
        if (cancelled) {
            return null;
        }
        Cursor zwemwaterCursor = null;
        try {
            zwemwaterCursor = db_water.getZwemplekken(zuid, oost, noord, west);
            if (zwemwaterCursor != null && zwemwaterCursor.moveToFirst()) {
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
                        @SuppressLint("Range") String lat_str = zwemwaterCursor.getString(zwemwaterCursor.getColumnIndexOrThrow("lat"));
                        @SuppressLint("Range") String lon_str = zwemwaterCursor.getString(zwemwaterCursor.getColumnIndexOrThrow("lon"));
                        @SuppressLint("Range") String naam = zwemwaterCursor.getString(zwemwaterCursor.getColumnIndexOrThrow("naam"));
                        naam_for_log = naam;
                        @SuppressLint("Range") String code = zwemwaterCursor.getString(zwemwaterCursor.getColumnIndexOrThrow("code"));
                        @SuppressLint("Range") String id_zw_from_db = zwemwaterCursor.getString(zwemwaterCursor.getColumnIndexOrThrow("id_zw"));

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

                        // The key follows the code, not the icon, so codes sharing a drawable
                        // still get separate cache entries.
                        String specificCacheKey = "zwemwater_" + code;

                        // Probeer de Drawable direct op te halen uit het cachemanager
                        Drawable cachedIcon = IconCacheManager.getInstance().getScaledDrawableFromCache(
                                iconResId, specificCacheKey, iconWidth, iconHeight, 0f, false);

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
                } while (zwemwaterCursor.moveToNext());
            }
            // The cursor stays open and the caller must close it.
            return zwemwaterCursor;
        } catch (Exception e) {
            Log.e("DbOverlayOphalenTask", "Algemene fout in processZwemwater: " + e.getMessage(), e);
            if (zwemwaterCursor != null && !zwemwaterCursor.isClosed()) {
                zwemwaterCursor.close();
            }
            return null;
        }
    }

    /**
     * Collects bridge markers for the visible map area from up to four database sources, stopping
     * early when cancelled.
     */

    /**
     * Runs the bridge queries for the current viewport and appends a MarkerInfo to
     * task_marker_info_list for each usable row. The list is not cleared here, so markers from
     * earlier calls stay in it. Every query receives the bounds in the order zuid,
     * oost, noord, west. Returns the main cursor. That is null when cancelled before starting
     * or when its query failed. The other three cursors are reachable only through their fields.
     */
    private Cursor processBruggen(String noord, String west, String zuid, String oost) {

        if (cancelled) return null;

        asyncCursor = null;
        EURISCursor = null;
        ws_bruggenCursor = null;
        // All four fields are reset before querying. A source skipped in this call then holds null
        // rather than a cursor from a previous call.
        OSMbruggenCursor = null;

        try {
            // Haal de bruggen op uit de databases
            asyncCursor = db_water.getBruggen(zuid, oost, noord, west);

            // EURIS bruggen alleen ophalen als het gebied (deels) buiten Nederland ligt
            if (bottomrightlatitude < 51.5 || topleftlatitude > 53.5 || topleftlongitude < 4.0 || bottomrightlongitude > 6.01) {
                // This runs when any edge leaves 51.5–53.5 latitude or 4.0–6.01 longitude. For
                // example, a view from longitude 5.0 to 6.2 triggers this query and the OSM one
                // below, while a view fully inside the range triggers neither.
                EURISCursor = db_water.getBruggenEURIS(zuid, oost, noord, west);
            }

            // OSM bruggen alleen ophalen als het gebied oostelijker dan 6.01 reikt
            if (bottomrightlongitude > 6.01) {
                // Only the east edge counts and the comparison is strict, so a view ending exactly
                // at 6.01 loads no OSM bridges.
                OSMbruggenCursor = db_water.getBruggenOSM(zuid, oost, noord, west);
            }

            // Alleen als het dichtbij is, zijn er WS bruggen
            if (currentZoomLevel > 16.4) {
                // Strictly greater, so at zoom 16.4 itself no WS bridges are loaded.
                ws_bruggenCursor = db_water.getWSBruggen(zuid, oost, noord, west);
            }

            // 1) Hoofdbruggen verwerken (asyncCursor - is DIVV)
            if (asyncCursor != null && asyncCursor.moveToFirst()) {
                do {
                    // Cancellation is checked once per row. Markers added before the break stay in
                    // the list. All queries have already run, so each later loop still calls
                    // moveToFirst and then breaks on its first row.
                    if (cancelled) break; // Voortijdig afbreken als de taak is geannuleerd

                    String name = null; // Voor logging, als de extractie bv. lat/lon mislukt.
                    // Each row has its own try. A missing column (getColumnIndexOrThrow) or an
                    // unparsable coordinate (parseDouble) therefore logs and drops only that row.
                    try {
                        // Data uit de cursor halen
                        String lat = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("lat"));
                        String lon = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("lon"));
                        name = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("Name"));
                        String canOpen = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("CanOpen"));
                        String operatingTimes = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("OperatingTimesId"));
                        String height = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("HeightClosed"));
                        String width = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("Width"));
                        String phoneNumber = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("PhoneNumber"));
                        String vhf = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("VHF"));

                        // Null-checks voor strings
                        if (name == null) name = "";
                        if (canOpen == null) canOpen = "";
                        if (operatingTimes == null) operatingTimes = "";
                        if (height == null) height = "";
                        if (width == null) width = "";
                        if (phoneNumber == null) phoneNumber = "";
                        if (vhf == null) vhf = "";

                        // Voer de naam aan met telefoonnummer, VHF en dimensies
                        if (!height.equals("")) {
                            // The name is extended before the coordinate check. For example,
                            // height "5.2" and width "10" append "\nH: 5.2 m W: 10 m".
                            name += "\nH: " + height + " m W: " + width + " m";
                        }
                        if (!phoneNumber.equals("")) {
                            name += "\nTel:" + phoneNumber;
                        }
                        if (!vhf.equals("")) {
                            // VHF gets no newline of its own. It follows whichever line came last:
                            // phone, dimensions or the bare name.
                            name += " VHF:" + vhf;
                        }

                        // Maak en voeg de marker toe als de coördinaten geldig zijn
                        if (lat == null || lat.isEmpty() || lon == null || lon.isEmpty()) {
                            // In a do-while, continue jumps to the moveToNext() condition, so the
                            // row is skipped and the loop still advances to the next row.
                            continue;
                        }

                        double IDlat = Double.parseDouble(lat);
                        double IDlon = Double.parseDouble(lon);

                        // Tijden en info bepalen
                        GeoPoint point = new GeoPoint(IDlat, IDlon);
                        // For movable bridges the info stays the raw OperatingTimesId value. Fixed
                        // bridges get a dimension text that contains a "<p>" tag.
                        String info = operatingTimes;
                        String imageKeyBasis = "";
                        String markerTypeNaam = "";

                        // Bepaal het icoon en de type op basis van de 'open' status
                        if (canOpen.equals("true")) {
                            imageKeyBasis = "brug_open";
                            markerTypeNaam = "brugopen";
                        } else {
                            // Info
                            if (!height.isEmpty()) {
                                info = listener.getStringFromResource(R.string.doorvaarthoogte) + ": " + height + " meter, " + listener.getStringFromResource(R.string.breedte) + ": " + width + " meter.<p>" + listener.getStringFromResource(R.string.hgt_tov_wp);
                            } else {
                                info = listener.getStringFromResource(R.string.Geen_bijzonderheden_bekend);
                            }

                            markerTypeNaam = "brugdicht";
                            imageKeyBasis = "brug_dicht";
                        }

                        // Phones get 1.5 times the tablet size, both at 2:1: 102x51 versus 68x34.
                        int iconWidth = ditiseenTablet ? 68 : 102;
                        int iconHeight = ditiseenTablet ? 34 : 51;
                        Integer baseIconResourceId = imageResourceMap.get(imageKeyBasis);

                        if (baseIconResourceId != null) {
                            // De baseIconName (key voor de cache) is hier belangrijk voor de unieke identificatie in de cache
                            String baseIconName = "brug_" + imageKeyBasis;
                            // The key holds the source prefix and the width, e.g.
                            // "brug_brug_open_102". Height is left out because it follows from the
                            // same tablet flag as the width. The EURIS and OSM loops use their own
                            // prefixes, so they get separate cache entries even for the same
                            // resource.
                            Drawable drawableToUse = IconCacheManager.getInstance().getScaledDrawableFromCache(
                                    baseIconResourceId,
                                    baseIconName + "_" + iconWidth,   // unieke cache-key per icoongrootte
                                    iconWidth,
                                    iconHeight,
                                    0.0f,
                                    false
                            );


                            if (drawableToUse != null) {
                                task_marker_info_list.add(new MarkerInfo(point, drawableToUse, name, info, 0f, 0f, markerTypeNaam));
                            } else {
                                Log.w("DbOverlayOphalenTask", "Kon geen icoon (Drawable) maken voor brug: " + name + " met key " + imageKeyBasis);
                            }

                        } else {
                            Log.w("DbOverlayOphalenTask", "Icoon resource ID niet gevonden in imageResourceMap voor key: " + imageKeyBasis);
                        }

                    } catch (Exception e) { // Catch voor fouten bij het ophalen of verwerken van data uit de cursor
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een hoofdbrug item: " + (name != null ? name : "onbekend"), e);
                    }
                } while (asyncCursor.moveToNext());
            }


            // 2) EURIS bruggen verwerken

            if (EURISCursor != null && EURISCursor.moveToFirst()) {
                do {
                    if (cancelled) break; // Voortijdig afbreken als de taak is geannuleerd

                    String euris_name = null; // Voor logging, als de extractie bv. lat/lon mislukt.
                    try {
                        // Data uit de cursor halen
                        String lat = EURISCursor.getString(EURISCursor.getColumnIndexOrThrow("lat"));
                        String lon = EURISCursor.getString(EURISCursor.getColumnIndexOrThrow("lon"));
                        euris_name = EURISCursor.getString(EURISCursor.getColumnIndexOrThrow("name"));
                        String operable = EURISCursor.getString(EURISCursor.getColumnIndexOrThrow("operable"));
                        String isrs = EURISCursor.getString(EURISCursor.getColumnIndexOrThrow("isrs"));
                        String height = EURISCursor.getString(EURISCursor.getColumnIndexOrThrow("maxStaticHeight_1"));
                        String width = EURISCursor.getString(EURISCursor.getColumnIndexOrThrow("width"));

                        // Null-checks voor strings
                        if (euris_name == null) euris_name = "";
                        if (operable == null) operable = "";
                        if (isrs == null) isrs = "";
                        if (height == null) height = "";
                        if (width == null) width = "";

                        if (lat == null || lat.isEmpty() || lon == null || lon.isEmpty()) {
                            continue; // Gaat naar volgende brug
                        }

                        double IDlat = Double.parseDouble(lat);
                        double IDlon = Double.parseDouble(lon);
                        // Tijden bepalen
                        GeoPoint point = new GeoPoint(IDlat, IDlon);
                        // For movable bridges the info is the isrs value as read.
                        String info = isrs;
                        String imageKeyBasis = "";
                        String markerTypeNaam = "";
                        String brugNaam = euris_name;

                        // Bepaal het icoon en de type op basis van de 'open' status
                        if (operable.equals("1")) {
                            imageKeyBasis = "brug_open";
                            markerTypeNaam = "brugopen";
                        } else {
                            // Info
                            if (!height.isEmpty()) {
                                info = listener.getStringFromResource(R.string.doorvaarthoogte) + ": " + height + " meter, " + listener.getStringFromResource(R.string.breedte) + ": " + width + " meter.<p>" + listener.getStringFromResource(R.string.hgt_tov_wp);
                            } else {
                                info = listener.getStringFromResource(R.string.Geen_bijzonderheden_bekend);
                            }
                            // Bepaal naam
                            if (euris_name.isEmpty() || euris_name.equals("-")) {
                                brugNaam = listener.getStringFromResource(R.string.vaste_brug);
                            }

                            markerTypeNaam = "brugdicht";
                            imageKeyBasis = "brug_dicht";
                        }

                        int iconWidth = ditiseenTablet ? 68 : 102;
                        int iconHeight = ditiseenTablet ? 34 : 51;
                        Integer baseIconResourceId = imageResourceMap.get(imageKeyBasis);
                        if (baseIconResourceId == null) {
                            Log.w("DbOverlayOphalenTask", "EURIS Icoon resource ID niet gevonden in imageResourceMap voor key: " + imageKeyBasis);
                            // Unlike the main loop, this skips with continue, which still advances
                            // through moveToNext().
                            continue;
                        }
                        String baseIconName = "euris_brug_" + imageKeyBasis;
                        Drawable drawableToUse = IconCacheManager.getInstance().getScaledDrawableFromCache(
                                baseIconResourceId,
                                baseIconName + "_" + iconWidth,
                                iconWidth,
                                iconHeight,
                                0.0f,
                                false
                        );

                        if (drawableToUse != null) {
                            task_marker_info_list.add(new MarkerInfo(point, drawableToUse, brugNaam, info, 0f, 0f, markerTypeNaam));
                        } else {
                            Log.w("DbOverlayOphalenTask", "Kon geen icoon (Drawable) maken voor EURIS brug: " + brugNaam + " met key " + imageKeyBasis);
                        }
                    } catch (Exception e) { // Catch voor fouten bij het ophalen of verwerken van data uit de cursor
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een EURIS brug item: " + (euris_name != null ? euris_name : "onbekend"), e);
                    }
                } while (EURISCursor.moveToNext());
            }

            // 3) OSM bruggen verwerken
            // OSM data heeft: name, center_lat, center_lon, description
            if (OSMbruggenCursor != null && OSMbruggenCursor.moveToFirst()) {
                do {
                    if (cancelled) break; // Voortijdig afbreken als de taak is geannuleerd

                    String osm_name = null; // Voor logging, als de extractie bv. lat/lon mislukt.
                    try {
                        // Data uit de cursor halen
                        String centerLat = OSMbruggenCursor.getString(OSMbruggenCursor.getColumnIndexOrThrow("center_lat"));
                        String centerLon = OSMbruggenCursor.getString(OSMbruggenCursor.getColumnIndexOrThrow("center_lon"));
                        osm_name = OSMbruggenCursor.getString(OSMbruggenCursor.getColumnIndexOrThrow("name"));
                        String description = OSMbruggenCursor.getString(OSMbruggenCursor.getColumnIndexOrThrow("description"));

                        // Null-checks voor strings
                        if (osm_name == null) osm_name = "";

                        // Maak en voeg de marker toe als de coördinaten geldig zijn
                        if (centerLat != null && !centerLat.isEmpty() && centerLon != null && !centerLon.isEmpty()) {
                            double IDlat = Double.parseDouble(centerLat);
                            double IDlon = Double.parseDouble(centerLon);
                            GeoPoint point = new GeoPoint(IDlat, IDlon);

                            // Gebruik een generieke brug icoon voor OSM bruggen
                            // Info samenstellen
                            String osm_info = "";
                            if (description != null && !description.isEmpty()) {
                                osm_info = description;
                            } else {
                                osm_info = listener.getStringFromResource(R.string.Geen_bijzonderheden_bekend);
                            }

                            // Bepaal naam
                            String brugNaam = osm_name;
                            if (brugNaam.isEmpty() || brugNaam.equals("-")) {
                                brugNaam = listener.getStringFromResource(R.string.vaste_brug);
                            }

                            int iconWidth = ditiseenTablet ? 68 : 102;
                            int iconHeight = ditiseenTablet ? 34 : 51;
                            // OSM rows always get the closed icon and type "brugdicht". No
                            // open/closed column is read for this source.
                            String imageKeyBasis = "brug_dicht";       // Generieke brug icoon
                            Integer baseIconResourceId = imageResourceMap.get(imageKeyBasis);

                            if (baseIconResourceId != null) {
                                String baseIconName = "osm_brug_" + imageKeyBasis;
                                Drawable drawableToUse = IconCacheManager.getInstance().getScaledDrawableFromCache(
                                        baseIconResourceId,
                                        baseIconName + "_" + iconWidth,
                                        iconWidth,
                                        iconHeight,
                                        0.0f,
                                        false
                                );

                                if (drawableToUse != null) {
                                    task_marker_info_list.add(new MarkerInfo(point, drawableToUse, brugNaam, osm_info, 0f, 0f, "brugdicht"));
                                } else {
                                    Log.w("DbOverlayOphalenTask", "Kon geen icoon (Drawable) maken voor OSM brug: " + brugNaam + " met key " + imageKeyBasis);
                                }
                            } else {
                                Log.w("DbOverlayOphalenTask", "OSM Icoon resource ID niet gevonden in imageResourceMap voor key: " + imageKeyBasis);
                            }
                        }

                    } catch (Exception e) { // Catch voor fouten bij het ophalen of verwerken van data uit de cursor
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een OSM brug item: " + (osm_name != null ? osm_name : "onbekend"), e);
                    }
                } while (OSMbruggenCursor.moveToNext());
            }

            // 4) WS Bruggen verwerken
            if (ws_bruggenCursor != null && ws_bruggenCursor.moveToFirst()) {
                do {
                    if (cancelled) break; // Voortijdig afbreken als de taak is geannuleerd

                    String ws_naam = null; // Voor logging, als de extractie bv. lat/lon mislukt.
                    try {
                        // Data uit de cursor halen
                        String lat = ws_bruggenCursor.getString(ws_bruggenCursor.getColumnIndexOrThrow("lat"));
                        String lon = ws_bruggenCursor.getString(ws_bruggenCursor.getColumnIndexOrThrow("lon"));
                        ws_naam = ws_bruggenCursor.getString(ws_bruggenCursor.getColumnIndexOrThrow("naam"));
                        String soortMateriaal = ws_bruggenCursor.getString(ws_bruggenCursor.getColumnIndexOrThrow("soortmateriaal"));
                        String hoogteOnderzijde = ws_bruggenCursor.getString(ws_bruggenCursor.getColumnIndexOrThrow("hoogteonderzijde"));
                        String breedteDoorvaart = ws_bruggenCursor.getString(ws_bruggenCursor.getColumnIndexOrThrow("breedtedoorvaart"));

                        // Null-checks voor strings
                        if (ws_naam == null) ws_naam = "";
                        if (soortMateriaal == null) soortMateriaal = "";
                        if (hoogteOnderzijde == null) hoogteOnderzijde = "";
                        if (breedteDoorvaart == null) breedteDoorvaart = "";

                        // Info samenstellen
                        String ws_info = "";
                        // replace removes every minus sign, e.g. "-3.20" becomes "3.20".
                        // breedteDoorvaart is used unchanged.
                        if (!hoogteOnderzijde.isEmpty()) {
                            String hoogte = hoogteOnderzijde.replace("-", ""); // minteken uit de hoogte verwijderen
                            ws_info = listener.getStringFromResource(R.string.doorvaarthoogte) + ": " + hoogte + " meter, " + listener.getStringFromResource(R.string.breedte) + ": " + breedteDoorvaart + " meter.<p>" + listener.getStringFromResource(R.string.hgt_tov_wp);
                        } else {
                            ws_info = listener.getStringFromResource(R.string.Geen_bijzonderheden_bekend);    // als er geen info is, dan wordt de voorgedefinieerde tekst gebruikt
                        }

                        // Bepaal naam - voeg soort brug toe als beschikbaar
                        String brugNaam = ws_naam;
                        if (brugNaam.isEmpty()) {
                            // Unlike the other sources, this default is a fixed string and is not
                            // read from the resources. The material is appended afterwards, e.g.
                            // "Vaste brug (beton)".
                            brugNaam = "Vaste brug"; // Default als naam ontbreekt
                        }
                        if (!soortMateriaal.isEmpty()) {
                            brugNaam += " (" + soortMateriaal + ")";
                        }

                        // Maak en voeg de marker toe als de coördinaten geldig zijn
                        if (lat != null && !lat.isEmpty() && lon != null && !lon.isEmpty()) {
                            double IDlat = Double.parseDouble(lat);
                            double IDlon = Double.parseDouble(lon);
                            GeoPoint point = new GeoPoint(IDlat, IDlon);

                            // WS icons are smaller and not 2:1: 35x30 on phones, 25x20 on tablets.
                            // The key "ws_brug_35" has no type suffix because only one icon is
                            // used.
                            int iconWidth = ditiseenTablet ? 25 : 35;
                            int iconHeight = ditiseenTablet ? 20 : 30;

                            String imageKeyBasis = "secundaire_brug";
                            Integer baseIconResourceId = imageResourceMap.get(imageKeyBasis);

                            if (baseIconResourceId != null) {
                                String baseIconName = "ws_brug";
                                Drawable drawableToUse = IconCacheManager.getInstance().getScaledDrawableFromCache(
                                        baseIconResourceId,
                                        baseIconName + "_" + iconWidth,
                                        iconWidth,
                                        iconHeight,
                                        0.0f,
                                        false
                                );

                                if (drawableToUse != null) {
                                    task_marker_info_list.add(new MarkerInfo(point, drawableToUse, brugNaam, ws_info, 0f, 0f, "waterschapsbrug"));
                                } else {
                                    Log.w("DbOverlayOphalenTask", "Kon geen icoon (Drawable) maken voor WS brug: " + brugNaam + " met key " + imageKeyBasis);
                                }
                            } else {
                                Log.w("DbOverlayOphalenTask", "WS Icoon resource ID niet gevonden in imageResourceMap voor key: " + imageKeyBasis);
                            }
                        }

                    } catch (Exception e) { // Catch voor fouten bij het ophalen of verwerken van data uit de cursor
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een Waterschapsbrug item: " + (ws_naam != null ? ws_naam : "onbekend"), e);
                    }
                } while (ws_bruggenCursor.moveToNext());
            }

        } catch (Exception e) {
            // Catch-all voor onverwachte fouten in de processBruggen methode
            Log.e("DbOverlayOphalenTask", "Algemene fout in processBruggen: " + e.getMessage(), e);
        }
        // A query that throws lands in the outer catch, so the later queries and all loops are
        // skipped. What is returned is whatever asyncCursor held at that moment.
        return asyncCursor;
    }

    /**
     * Turns database rows inside a viewport into MarkerInfo entries for locks, bunker stations and car
     * drop-off spots. Cancellation is checked before each row.
     */

    /**
     * The bounds arrive as (noord, west, zuid, oost), but every db_water query takes them
     * as (zuid, oost, noord, west). Keep that swap when adding a query. Returns the main
     * lock cursor unclosed, or null if already cancelled; the caller owns it.
     */
    private Cursor processSluizen(String noord, String west, String zuid, String oost) {
        if (cancelled) {
            return null;
        }
        // Both fields are overwritten on every call without being closed here. Any cursors from an
        // earlier call must be closed by their holder before calling again. After return,
        // EURISSluizenCursor still holds the EURIS cursor, also unclosed.
        asyncCursor = null;
        EURISSluizenCursor = null;
        try {
            asyncCursor = db_water.getSluizen(zuid, oost, noord, west);

            // Haal EURIS-sluizen op als de viewport buiten dit gebied valt
            if ( (bottomrightlatitude < 51.5) || (topleftlatitude > 53.5) ||
                    (topleftlongitude < 4.0) || (bottomrightlongitude > 6.01) ) {
                EURISSluizenCursor = db_water.getSluizenEURIS(zuid, oost, noord, west);
            }

            // --- Verwerk hoofdsluizen ---
            if (asyncCursor != null && asyncCursor.moveToFirst()) {
                do {
                    // Stops mid-cursor on cancel; the rows read so far keep their markers.
                    if (cancelled) break;
                    String itemName = null;
                    // Each row has its own try, so one bad row is logged and skipped while the
                    // loop goes on. A bad row means a missing column from getColumnIndexOrThrow or
                    // non-numeric coordinates from parseDouble. A misspelled column name therefore
                    // skips every row rather than failing the call.
                    try {
                        String lat = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("lat"));
                        String lon = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("lon"));
                        String name = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("Name"));
                        // itemName is taken before the later column reads, so a failure on those
                        // still logs the lock's name.
                        itemName = name;
                        String operatingTimesId = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("OperatingTimesId"));

                        String snippetGemaakt = name != null ? name : "";
                        String title = operatingTimesId != null ? operatingTimesId : "";

                        // Rows with null or empty coordinates are skipped with a warning. Values
                        // are not range-checked before building the GeoPoint.
                        if (lat != null && !lat.isEmpty() && lon != null && !lon.isEmpty()) {
                            double latDouble = Double.parseDouble(lat);
                            double lonDouble = Double.parseDouble(lon);
                            GeoPoint geoPoint = new GeoPoint(latDouble, lonDouble);

                            // Afmetingen bepalen
                            int iconaantal;
                            int iconhoogte;

                            if (ditiseenTablet) {
                                iconaantal = 80;
                                iconhoogte = 40;
                            } else {
                                iconaantal = 120;
                                iconhoogte = 60;
                            }

                            // Sluis-icoon ophalen (we gebruiken hier de enkele 'sluis' resource)
                            Integer resId = imageResourceMap.get("sluis");
                            // Without a "sluis" entry in imageResourceMap, every lock row is
                            // skipped with a warning and no marker is made.
                            if (resId != null) {
                                IconCacheManager iconManager = IconCacheManager.getInstance();
                                Drawable icon = iconManager.getScaledDrawableFromCache(
                                        resId,
                                        "sluis_hoofd_" + iconaantal,
                                        iconaantal,
                                        iconhoogte,
                                        0f,
                                        false
                                );

                                if (icon != null) {
                                    MarkerInfo markerInfo = new MarkerInfo(
                                            geoPoint,
                                            icon,
                                            snippetGemaakt,
                                            title,
                                            0f, 0f,
                                            "sluis" // Het category key voor de hoofdsluis
                                    );
                                    task_marker_info_list.add(markerInfo);
                                } else {
                                    Log.w("DbOverlayOphalenTask", "Kon geen icoon (Drawable) maken voor hoofdsluis: " + snippetGemaakt);
                                }
                            } else {
                                Log.w("DbOverlayOphalenTask", "Sluis (hoofd) icoon resource ID niet gevonden in imageResourceMap voor key: " + "sluis");
                            }
                        } else {
                            Log.w("DbOverlayOphalenTask", "Hoofdsluis overgeslagen (null/lege coords): " + snippetGemaakt);
                        }
                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een hoofdsluis item: " + (itemName != null ? itemName : "onbekend"), e);
                    }
                } while (asyncCursor.moveToNext());
            }

            // --- Verwerk EURIS-sluizen ---
            if (EURISSluizenCursor != null && EURISSluizenCursor.moveToFirst()) {
                do {
                    if (cancelled) break;
                    String itemName = null;
                    try {
                        String lat = EURISSluizenCursor.getString(EURISSluizenCursor.getColumnIndexOrThrow("lat"));
                        String lon = EURISSluizenCursor.getString(EURISSluizenCursor.getColumnIndexOrThrow("lon"));
                        String name = EURISSluizenCursor.getString(EURISSluizenCursor.getColumnIndexOrThrow("name"));
                        itemName = name;
                        String isrs = EURISSluizenCursor.getString(EURISSluizenCursor.getColumnIndexOrThrow("isrs"));

                        // A nameless EURIS lock gets a localised fallback label, where a nameless
                        // main lock gets an empty snippet.
                        String snippetGemaakt = name != null ? name : listener.getStringFromResource(R.string.brug_sluis);
                        String title = isrs != null ? isrs : "";

                        if (lat != null && !lat.isEmpty() && lon != null && !lon.isEmpty()) {
                            double latDouble = Double.parseDouble(lat);
                            double lonDouble = Double.parseDouble(lon);
                            GeoPoint geoPoint = new GeoPoint(latDouble, lonDouble);

                            // Afmetingen bepalen
                            int iconaantal;
                            int iconhoogte;

                            if (ditiseenTablet) {
                                iconaantal = 80;
                                iconhoogte = 40;
                            } else {
                                iconaantal = 120;
                                iconhoogte = 60;
                            }

                            // Sluis-icoon ophalen (we gebruiken hier de enkele 'sluis' resource)
                            Integer resId = imageResourceMap.get("sluis");
                            if (resId != null) {
                                IconCacheManager iconManager = IconCacheManager.getInstance();
                                Drawable icon = iconManager.getScaledDrawableFromCache(
                                        resId,
                                        "sluis_euris_" + iconaantal,
                                        iconaantal,
                                        iconhoogte,
                                        0f,
                                        false
                                );

                                if (icon != null) {
                                    MarkerInfo markerInfo = new MarkerInfo(
                                            geoPoint,
                                            icon,
                                            snippetGemaakt,
                                            title,
                                            0f, 0f,
                                            "sluis_euris" // Het category key voor de EURIS-sluis
                                    );
                                    task_marker_info_list.add(markerInfo);
                                } else {
                                    Log.w("DbOverlayOphalenTask", "Kon geen icoon (Drawable) maken voor EURIS sluis: " + snippetGemaakt);
                                }
                            } else {
                                Log.w("DbOverlayOphalenTask", "Sluis (EURIS) icoon resource ID niet gevonden in imageResourceMap voor key: " + "sluis");
                            }
                        } else {
                            Log.w("DbOverlayOphalenTask", "EURIS sluis overgeslagen (null/lege coords): " + snippetGemaakt);
                        }
                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een EURIS sluis item: " + (itemName != null ? itemName : "onbekend"), e);
                    }
                } while (EURISSluizenCursor.moveToNext());
            }

        } catch (Exception e) {
            Log.e("DbOverlayOphalenTask", "Algemene fout in processSluizen: " + e.getMessage(), e);
        }
        return asyncCursor;
    }

    // --- Helper methode om ALLEEN Bunkerstations data op te halen en te verwerken ---
    private Cursor processBunkerstations(String noord, String west, String zuid, String oost) {
        if (cancelled) return null;
        Cursor bunkerCursor = null;
        try {
            bunkerCursor = db_water.getBunkerstations(zuid, oost, noord, west);
            if (bunkerCursor != null && bunkerCursor.moveToFirst()) {
                do {
                    if (cancelled) break;
                    String itemName = null;
                    try {
                        String lat = bunkerCursor.getString(bunkerCursor.getColumnIndexOrThrow("lat"));
                        String lon = bunkerCursor.getString(bunkerCursor.getColumnIndexOrThrow("lon"));
                        String name = bunkerCursor.getString(bunkerCursor.getColumnIndexOrThrow("name"));
                        itemName = name;
                        String addrCity = bunkerCursor.getString(bunkerCursor.getColumnIndexOrThrow("addr_city"));
                        String hasBunkerBoat = bunkerCursor.getString(bunkerCursor.getColumnIndexOrThrow("HasBunkerBoat"));
                        String openingHours = bunkerCursor.getString(bunkerCursor.getColumnIndexOrThrow("opening_hours"));
                        String phone = bunkerCursor.getString(bunkerCursor.getColumnIndexOrThrow("phone"));
                        String addrStreet = bunkerCursor.getString(bunkerCursor.getColumnIndexOrThrow("addr_street"));
                        String addrHouseNumber = bunkerCursor.getString(bunkerCursor.getColumnIndexOrThrow("addr_housenumber"));
                        String website = bunkerCursor.getString(bunkerCursor.getColumnIndexOrThrow("website"));
                        String vaarweg = bunkerCursor.getString(bunkerCursor.getColumnIndexOrThrow("route"));

                        // Nulls become empty strings so the isEmpty checks and concatenation below
                        // never hit null.
                        if (name == null) name = "";
                        // From here a null name is logged as an empty string instead of
                        // "onbekend".
                        itemName = name;
                        if (addrCity == null) addrCity = "";
                        if (hasBunkerBoat == null) hasBunkerBoat = "";
                        if (openingHours == null) openingHours = "";
                        if (phone == null) phone = "";
                        if (addrStreet == null) addrStreet = "";
                        if (addrHouseNumber == null) addrHouseNumber = "";
                        if (website == null) website = "";
                        if (vaarweg == null) vaarweg = "";

                        if (lat != null && !lat.isEmpty() && lon != null && !lon.isEmpty()) {
                            double latDouble = Double.parseDouble(lat);
                            double lonDouble = Double.parseDouble(lon);
                            GeoPoint geoPoint = new GeoPoint(latDouble, lonDouble);

                            // Titel van de info bol
                            String tempTitel = "";
                            if (!openingHours.isEmpty()) tempTitel = listener.getStringFromResource(R.string.openingstijden) + ": " + openingHours + "<p>";
                            if (!phone.isEmpty()) tempTitel += listener.getStringFromResource(R.string.telefoon) + ": " + phone + "<p>";

                            String naamstraat = "";
                            // With only a city filled in, this still yields a leading space, "
                            // <br>Lemmer<p>".
                            if (!addrStreet.isEmpty() || !addrHouseNumber.isEmpty() || !addrCity.isEmpty()) {
                                naamstraat = addrStreet + " " + addrHouseNumber + "<br>" + addrCity + "<p>";
                            }
                            tempTitel += naamstraat;

                            // Only the exact lowercase string "true" counts. "TRUE" or "1" adds
                            // nothing.
                            if (hasBunkerBoat.equals("true")) tempTitel += "<p>" + listener.getStringFromResource(R.string.bunkerboot);
                            if (!website.isEmpty()) tempTitel += "Website: " + website + "<br>";
                            if (!vaarweg.isEmpty()) tempTitel += listener.getStringFromResource(R.string.vaarweg) + ": " + vaarweg + "<br>";

                            // The city stands in for an empty name, and is appended only when the
                            // snippet doesn't already end with it. For example, name "Tank A",
                            // city "Lemmer" gives "…: Tank A, Lemmer". An empty name with city
                            // "Lemmer" gives "…: Lemmer", not "…: Lemmer, Lemmer". Both empty
                            // gives "…: ".
                            String snippetGemaakt = listener.getStringFromResource(R.string.tankstation) + ": " +
                                    (name.isEmpty() && !addrCity.isEmpty() ? addrCity : name);
                            if (!addrCity.isEmpty() && !snippetGemaakt.endsWith(addrCity)) {
                                snippetGemaakt += ", " + addrCity;
                            }

                            // Afmetingen bepalen
                            int iconaantal;
                            int iconhoogte;

                            // Bunker and drop-off icons are square. Their keys carry their own
                            // prefix, so the same widths as other marker types do not collide in
                            // the cache.
                            if (ditiseenTablet) {
                                iconaantal = 50;
                                iconhoogte = 50;
                            } else {
                                iconaantal = 60;
                                iconhoogte = 60;
                            }

                            IconCacheManager iconManager = IconCacheManager.getInstance();
                            // Bunkerstation icoon is direct een Drawable integer resource
                            Drawable icon = iconManager.getScaledDrawableFromCache(
                                    R.drawable.bunkerstation_waterkaart,
                                    "bunkerstation_" + iconaantal, // Unieke cache key
                                    iconaantal,
                                    iconhoogte,
                                    0f,
                                    false
                            );
                            if (icon != null) {
                                MarkerInfo markerInfo = new MarkerInfo(
                                        geoPoint,
                                        icon,
                                        snippetGemaakt,
                                        tempTitel,
                                        0f, 0f,
                                        "bunkerstations"
                                );
                                task_marker_info_list.add(markerInfo);
                            } else {
                                Log.w("DbOverlayOphalenTask", "Kon geen icoon (Drawable) maken voor bunkerstations: " + snippetGemaakt);
                            }
                        } else {
                            Log.w("DbOverlayOphalenTask", "Bunkerstation overgeslagen (null/lege coords): " + name);
                        }
                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een bunkerstations item: " + (itemName != null ? itemName : "onbekend"), e);
                    }
                } while (bunkerCursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("DbOverlayOphalenTask", "Algemene fout in processBunkerstations: " + e.getMessage(), e);
            if (bunkerCursor != null && !bunkerCursor.isClosed()) {
                bunkerCursor.close();
            }
            bunkerCursor = null;
        }
        return bunkerCursor;
    }

    // --- Helper methode om ALLEEN Autoafzetplaatsen data op te halen en te verwerken ---
    private Cursor processAutoafzetplaats(String noord, String west, String zuid, String oost) {
        if (cancelled) return null;
        Cursor autoCursor = null;
        try {
            autoCursor = db_water.getAutoafzetplaats(zuid, oost, noord, west);
            if (autoCursor != null && autoCursor.moveToFirst()) {
                do {
                    if (cancelled) break;
                    String itemName = null;
                    try {
                        String lat = autoCursor.getString(autoCursor.getColumnIndexOrThrow("lat"));
                        String lon = autoCursor.getString(autoCursor.getColumnIndexOrThrow("lon"));
                        // Column "Name" is capitalised here, as in the main lock query, while the
                        // EURIS and bunker queries use "name".
                        String name = autoCursor.getString(autoCursor.getColumnIndexOrThrow("Name"));
                        itemName = name;
                        String infrastructureType = autoCursor.getString(autoCursor.getColumnIndexOrThrow("InfrastructureType"));

                        if (name == null) name = "";
                        if (infrastructureType == null) infrastructureType = "";

                        if (lat != null && !lat.isEmpty() && lon != null && !lon.isEmpty()) {
                            double latDouble = Double.parseDouble(lat);
                            double lonDouble = Double.parseDouble(lon);
                            GeoPoint geoPoint = new GeoPoint(latDouble, lonDouble);

                            String snippetGemaakt = name;
                            // Vertaal InfrastructureType
                            String titel = infrastructureType.equals("PIER") ? listener.getStringFromResource(R.string.type_pier) : listener.getStringFromResource(R.string.type_kade);

                            int iconaantal;
                            int iconhoogte;

                            if (ditiseenTablet) {
                                iconaantal = 50;
                                iconhoogte = 50;
                            } else {
                                iconaantal = 60;
                                iconhoogte = 60;
                            }

                            IconCacheManager iconManager = IconCacheManager.getInstance();
                            // Autoafzetplaats icoon is direct een Drawable integer resource
                            Drawable icon = iconManager.getScaledDrawableFromCache(
                                    R.drawable.autodropoff_waterkaart,
                                    "autoafzetplaats_" + iconaantal, // Unieke cache key
                                    iconaantal,
                                    iconhoogte,
                                    0f,
                                    false
                            );

                            if (icon != null) {
                                MarkerInfo markerInfo = new MarkerInfo(
                                        geoPoint,
                                        icon,
                                        snippetGemaakt,
                                        titel,
                                        0f, 0f,
                                        "autoafzetplaats"
                                );
                                task_marker_info_list.add(markerInfo);
                            } else {
                                Log.w("DbOverlayOphalenTask", "Kon geen icoon (Drawable) maken voor autoafzetplaats: " + snippetGemaakt);
                            }
                        } else {
                            Log.w("DbOverlayOphalenTask", "Autoafzetplaats overgeslagen (null/lege coords): " + name);
                        }
                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een autoafzetplaats item: " + (itemName != null ? itemName : "onbekend"), e);
                    }
                } while (autoCursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("DbOverlayOphalenTask", "Algemene fout in processAutoafzetplaats: " + e.getMessage(), e);
            if (autoCursor != null && !autoCursor.isClosed()) {
                autoCursor.close();
            }
            autoCursor = null;
        }
        return autoCursor;
    }

    /**
     * Builds map markers from four database queries (slipways, VHF channels, distance markers, KNRM
     * stations) for one map area and adds them all to a single shared list.
     */

    /**
     * Returns the cursor still open and moved past its last row, and the caller must close it. It
     * returns null when cancelled before the query or when the query or a column read fails, and
     * in that case the cursor is already closed.
     */
    private Cursor processTrailerhellingen(String noord, String west, String zuid, String oost) {
        if (cancelled) return null;
        Cursor trailerhellingenCursor = null;
        try {
            trailerhellingenCursor = db_water.getTrailerhellingen(zuid, oost, noord, west);
            if (trailerhellingenCursor != null && trailerhellingenCursor.moveToFirst()) {
                do {
                    // A cancel ends the loop but still returns the open cursor, with the markers
                    // made so far kept in the list.
                    if (cancelled) break;
                    // Read errors are handled by the outer catch and abort the whole query
                    String latStr = trailerhellingenCursor.getString(trailerhellingenCursor.getColumnIndexOrThrow("lat"));
                    String lonStr = trailerhellingenCursor.getString(trailerhellingenCursor.getColumnIndexOrThrow("lon"));
                    String name = trailerhellingenCursor.getString(trailerhellingenCursor.getColumnIndexOrThrow("Name"));
                    String amount = trailerhellingenCursor.getString(trailerhellingenCursor.getColumnIndexOrThrow("Amount"));
                    String route = trailerhellingenCursor.getString(trailerhellingenCursor.getColumnIndexOrThrow("route"));
                    String admin_visitingCity = trailerhellingenCursor.getString(trailerhellingenCursor.getColumnIndexOrThrow("admin_visitingCity"));
                    String admin_name = trailerhellingenCursor.getString(trailerhellingenCursor.getColumnIndexOrThrow("admin_name"));
                    String admin_phoneNumber = trailerhellingenCursor.getString(trailerhellingenCursor.getColumnIndexOrThrow("admin_phoneNumber"));
                    String admin_postalAddress = trailerhellingenCursor.getString(trailerhellingenCursor.getColumnIndexOrThrow("admin_postalAddress"));
                    String admin_postalCity = trailerhellingenCursor.getString(trailerhellingenCursor.getColumnIndexOrThrow("admin_postalCity"));
                    String admin_postalCode = trailerhellingenCursor.getString(trailerhellingenCursor.getColumnIndexOrThrow("admin_postalCode"));
                    String admin_visitingAddress = trailerhellingenCursor.getString(trailerhellingenCursor.getColumnIndexOrThrow("admin_visitingAddress"));
                    String note = trailerhellingenCursor.getString(trailerhellingenCursor.getColumnIndexOrThrow("note"));

                    // Missing text fields become empty so the checks below can call isEmpty
                    // without a null check. A missing amount counts as "0", which means no count
                    // line.
                    if (name == null) name = "";
                    if (amount == null) amount = "0";
                    if (route == null) route = "";
                    if (admin_visitingCity == null) admin_visitingCity = "";
                    if (admin_name == null) admin_name = "";
                    if (admin_phoneNumber == null) admin_phoneNumber = "";
                    if (admin_postalAddress == null) admin_postalAddress = "";
                    if (admin_postalCity == null) admin_postalCity = "";
                    if (admin_postalCode == null) admin_postalCode = "";
                    if (admin_visitingAddress == null) admin_visitingAddress = "";
                    if (note == null) note = "";


                    // In a do-while, continue jumps to the moveToNext condition, so the row is
                    // skipped and the loop goes on to the next row.
                    if (latStr == null || latStr.isEmpty() || lonStr == null || lonStr.isEmpty()) {
                        Log.w("DbOverlayOphalenTask", "Trailerhelling overgeslagen (null/lege coords): " + name);
                        continue;
                    }

                    try {
                        GeoPoint trailerGeoPoint = new GeoPoint(Double.parseDouble(latStr), Double.parseDouble(lonStr));

                        String placesText = "";
                        // Exactly "1" gives the single-slipway text. Any other value, even a
                        // non-numeric one, gives the plural text, and "0" clears it again below.
                        if(amount.equals("1")){
                            placesText = listener.getStringFromResource(R.string.een_helling);
                        } else {
                            placesText = listener.getStringFromResource(R.string.twee_hellingen);
                        }
                        if(amount.equals("0")){
                            placesText = "";
                        }

                        // Only the literal word "Trailerhelling" in the stored name is swapped for
                        // the localized resource text. The rest of the name stays as stored.
                        String titleForMarker = name.replace("Trailerhelling", listener.getStringFromResource(R.string.Trailerhelling));

                        StringBuilder trailerDescBuilder = new StringBuilder();
                        if (!route.isEmpty()) trailerDescBuilder.append(route).append("<p>");
                        if (!placesText.isEmpty()) trailerDescBuilder.append(placesText);
                        // The whole manager block depends on admin_name alone. Visiting address
                        // and phone only appear inside it.
                        if (!admin_name.isEmpty()) {
                            trailerDescBuilder.append("<p><b>").append(listener.getStringFromResource(R.string.Beheerder)).append("</b>");
                            trailerDescBuilder.append("<br>").append(admin_name);
                            // The postal lines are appended even when empty, so a manager with a
                            // name but no address still gets blank line breaks.
                            trailerDescBuilder.append("<br>").append(admin_postalAddress);
                            trailerDescBuilder.append("<br>").append(admin_postalCode).append(" ").append(admin_postalCity);
                            if(!admin_visitingAddress.isEmpty() || !admin_visitingCity.isEmpty()){
                                trailerDescBuilder.append("<p><b>").append(listener.getStringFromResource(R.string.Bezoekadres_Beheerder)).append("</b>");
                                trailerDescBuilder.append("<br>").append(admin_visitingAddress).append(" ").append(admin_visitingCity);
                            }
                            if(!admin_phoneNumber.isEmpty()){
                                trailerDescBuilder.append("<br>").append(listener.getStringFromResource(R.string.Telefoon)).append(": ").append(admin_phoneNumber);
                            }
                        }

                        if (!note.isEmpty()) trailerDescBuilder.append("<p><b>").append(listener.getStringFromResource(R.string.Opmerking)).append("</b><br>").append(note);
                        String descriptionForMarker = trailerDescBuilder.toString();

                        // Width and height are always equal, so keying the cache on width alone
                        // keeps tablet (50) and phone (60) icons apart.
                        int trailerIconWidth = ditiseenTablet ? 50 : 60;
                        int trailerIconHeight = ditiseenTablet ? 50 : 60;
                        String trailerIconCacheKey = "trailerhelling_" + trailerIconWidth;
                        Drawable trailerDrawable = IconCacheManager.getInstance().getScaledDrawableFromCache(
                                R.drawable.trailerhelling_waterkaart,
                                trailerIconCacheKey,
                                trailerIconWidth,
                                trailerIconHeight,
                                0.0f,
                                false
                        );
                        // Without an icon the row makes no marker and is only logged.
                        if (trailerDrawable != null) {
                            task_marker_info_list.add(new MarkerInfo(trailerGeoPoint, trailerDrawable, titleForMarker, descriptionForMarker, 0.0f, 1.6f, "trailerhelling"));
                        } else {
                            Log.w("DbOverlayOphalenTask", "Kon geen icoon (Drawable) maken voor trailerhelling: " + titleForMarker);
                        }
                    } catch (NumberFormatException e) {
                        // An unparsable coordinate drops only this row. The loop continues.
                        Log.w("DbOverlayOphalenTask", "Kon coördinaten niet parsen voor trailerhelling: " + latStr + "," + lonStr + " - Naam: " + name);
                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een trailerhelling item: " + name, e);
                    }
                } while (trailerhellingenCursor.moveToNext());
            }
        } catch (Exception e) {
            // Closing here and returning null means the caller never gets a cursor from a failed
            // query.
            Log.e("DbOverlayOphalenTask", "Algemene fout in processTrailerhellingen: " + e.getMessage(), e);
            if (trailerhellingenCursor != null && !trailerhellingenCursor.isClosed()) {
                trailerhellingenCursor.close();
            }
            return null;
        }
        // Not closed here; ownership passes to the caller.
        return trailerhellingenCursor;
    }

    private Cursor processMarifoonkanalen(String noord, String west, String zuid, String oost) {
        if (cancelled) return null;
        Cursor marifoonkanalenCursor = null;
        try {
            marifoonkanalenCursor = db_water.getMarifoonkanalen(zuid, oost, noord, west);
            if (marifoonkanalenCursor != null && marifoonkanalenCursor.moveToFirst()) {
                do {
                    if (cancelled) break;
                    String latStr= null, lonStr=null, parentGeoTypeOrEmpty=null, functieOrEmpty = null, wouldTrafOrEmpty = null, naamStr=null;
                    // Unlike the slipway loop, column reads sit inside the per-row try. A missing
                    // column is logged for every row, with "onbekend" as the name, instead of
                    // aborting the query.
                    try {
                        latStr = marifoonkanalenCursor.getString(marifoonkanalenCursor.getColumnIndexOrThrow("lat"));
                        lonStr = marifoonkanalenCursor.getString(marifoonkanalenCursor.getColumnIndexOrThrow("lon"));
                        parentGeoTypeOrEmpty = marifoonkanalenCursor.getString(marifoonkanalenCursor.getColumnIndexOrThrow("ParentGeoType"));
                        functieOrEmpty = marifoonkanalenCursor.getString(marifoonkanalenCursor.getColumnIndexOrThrow("RadioTraffic"));
                        wouldTrafOrEmpty = marifoonkanalenCursor.getString(marifoonkanalenCursor.getColumnIndexOrThrow("VhfChannels"));
                        naamStr = marifoonkanalenCursor.getString(marifoonkanalenCursor.getColumnIndexOrThrow("Name"));

                        if (parentGeoTypeOrEmpty == null) parentGeoTypeOrEmpty = "";
                        if (functieOrEmpty == null) functieOrEmpty = "";
                        if (wouldTrafOrEmpty == null) wouldTrafOrEmpty = "";
                        if (naamStr == null) naamStr = "";

                        // continue still runs moveToNext in the while condition.
                        if (latStr == null || latStr.isEmpty() || lonStr == null || lonStr.isEmpty()) {
                            Log.w("DbOverlayOphalenTask", "Marifoonkanaal overgeslagen (null/lege coords): " + naamStr);
                            continue;
                        }

                        GeoPoint marifoonGeoPoint = new GeoPoint(Double.parseDouble(latStr), Double.parseDouble(lonStr));
                        String titleText = "";
                        if("Haven".equals(parentGeoTypeOrEmpty) || "Brug".equals(parentGeoTypeOrEmpty)|| "Sluis".equals(parentGeoTypeOrEmpty)) {
                            if (parentGeoTypeOrEmpty.contains("Radio Calling-In Point")) {
                                titleText = naamStr;
                            } else {
                                titleText = parentGeoTypeOrEmpty;
                            }
                        } else {
                            titleText = parentGeoTypeOrEmpty;
                        }
                        String markerTitle = listener.getStringFromResource(R.string.Marifoonkanaal_txt) + " " + titleText;
                        // Only the exact value "INBOUND" counts as incoming. Empty or any other
                        // value is shown as two-way.
                        String richting = functieOrEmpty.equals("INBOUND") ? listener.getStringFromResource(R.string.rv_incoming) : listener.getStringFromResource(R.string.rv_two_way);
                        // The icon key is built after removing spaces but before swapping
                        // underscores for dashes. For example, "12_14 " gives key
                        // "marifoonbord_12_14" and shows as "12-14".
                        String channelName = wouldTrafOrEmpty.replace(" ", "");
                        String iconKey = "marifoonbord_" + channelName;
                        channelName = channelName.replace("_", "-");
                        String markerDescription = listener.getStringFromResource(R.string.Kanaal_txt) + ": " + channelName + ", "+ listener.getStringFromResource(R.string.radioverkeer) + ": " + richting;

                        int markerWidth = ditiseenTablet ? 60 : 80;
                        int markerHeight = ditiseenTablet ? 60 : 80;
                        // A channel with no entry in the map gets no marker, only a log line.
                        Integer marifoonBordResId = imageResourceMap.get(iconKey);

                        if (marifoonBordResId != null) {
                            // The key includes the channel, so each channel's board keeps its own
                            // cached drawable per size.
                            String marifoonCacheKey = "marifoon_" + iconKey + "_" + markerWidth;
                            Drawable marifoonBordDrawable = IconCacheManager.getInstance().getScaledDrawableFromCache(
                                    marifoonBordResId,
                                    marifoonCacheKey,
                                    markerWidth,
                                    markerHeight,
                                    0.0f,
                                    false
                            );
                            if (marifoonBordDrawable != null) {
                                // Rows whose parent type is "bridge" or "lock", in any case, are
                                // dropped even though their icon was built.
                                if (!"bridge".equals(parentGeoTypeOrEmpty.toLowerCase()) && !"lock".equals(parentGeoTypeOrEmpty.toLowerCase())) {
                                    task_marker_info_list.add(new MarkerInfo(marifoonGeoPoint, marifoonBordDrawable, markerTitle, markerDescription, 1.3f, 1.6f, "marifoon"));
                                }
                            } else {
                                Log.w("DbOverlayOphalenTask", "Kon geen icoon (Drawable) maken voor marifoonkanaal: " + markerTitle + " met key " + iconKey);
                            }
                        } else {
                            Log.w("DbOverlayOphalenTask", "Marifoon icoon resource ID niet gevonden in imageResourceMap voor key: " + iconKey + " (Originele VHF: " + wouldTrafOrEmpty + ")");
                        }
                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een marifoonkanaal item: " + (naamStr != null ? naamStr : "onbekend"), e);
                    }
                } while (marifoonkanalenCursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("DbOverlayOphalenTask", "Algemene fout in processMarifoonkanalen: " + e.getMessage(), e);
            if (marifoonkanalenCursor != null && !marifoonkanalenCursor.isClosed()) {
                marifoonkanalenCursor.close();
            }
            return null;
        }
        return marifoonkanalenCursor;
    }

    private Cursor processKilometrering(String noord, String west, String zuid, String oost){
        if (cancelled) return null;
        int marker_size = 30;
        Cursor kilometreringCursor = null;
        try {
            kilometreringCursor = db_water.getKilometrering(zuid, oost, noord, west);
            if (kilometreringCursor != null && kilometreringCursor.moveToFirst()) {
                do {
                    if (cancelled) break;
                    String latStr = null;
                    String lonStr = null;
                    String numberValue = null;
                    try {
                        latStr = kilometreringCursor.getString(kilometreringCursor.getColumnIndexOrThrow("lat"));
                        lonStr = kilometreringCursor.getString(kilometreringCursor.getColumnIndexOrThrow("lon"));
                        numberValue = kilometreringCursor.getString(kilometreringCursor.getColumnIndexOrThrow("NumberValue"));
                        if(numberValue == null) numberValue = "";

                        if (latStr == null || latStr.isEmpty() || lonStr == null || lonStr.isEmpty()) {
                            Log.w("DbOverlayOphalenTask", "Kilometrering overgeslagen (null/lege coords): " + numberValue);
                            continue;
                        }
                        GeoPoint kmGeoPoint = new GeoPoint(Double.parseDouble(latStr), Double.parseDouble(lonStr));
                        // A missing NumberValue was turned into "" above, so the text then ends in
                        // ": ".
                        String kmDescription = listener.getStringFromResource(R.string.Kilometer) + ": " + numberValue;
                        Drawable markerWordDrawable = null;
                        String cacheKeyKilo = "kilometrering_" + marker_size;

                        markerWordDrawable = IconCacheManager.getInstance().getScaledDrawableFromCache(
                                R.drawable.kilometrering,
                                cacheKeyKilo,
                                marker_size, marker_size,
                                0.0f, false);

                        if (markerWordDrawable != null) {
                            task_marker_info_list.add(new MarkerInfo(kmGeoPoint, markerWordDrawable, "Afstandmarkering", kmDescription,  0.0f, 0.0f, "kilometrering"));
                        } else {
                            Log.w("DbOverlayOphalenTask", "Kon geen icoon (Drawable) maken voor kilometrering: " + "Afstandmarkering");
                        }
                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een kilometrering item: " + (numberValue != null ? numberValue : "onbekend"), e);
                    }
                } while (kilometreringCursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("DbOverlayOphalenTask", "Algemene fout in processKilometrering: " + e.getMessage(), e);
            if (kilometreringCursor != null && !kilometreringCursor.isClosed()) {
                kilometreringCursor.close();
            }
            return null;
        }
        return kilometreringCursor;
    }


    private Cursor processKNRM(String noord, String west, String zuid, String oost) {
        if (cancelled) return null;
        Cursor cursor = null;
        try {
            cursor = db_water.getKNRM(zuid, oost, noord, west);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (cancelled) break;
                    String latStr = null, lonStr = null, name = null, html = null;
                    try {
                        latStr = cursor.getString(cursor.getColumnIndexOrThrow("lat"));
                        lonStr = cursor.getString(cursor.getColumnIndexOrThrow("lon"));
                        name = cursor.getString(cursor.getColumnIndexOrThrow("naam"));
                        html = cursor.getString(cursor.getColumnIndexOrThrow("html"));

                        // The raw name stays for the error log, which shows "onbekend" when it is missing
                        String displayName = name != null ? name : "";
                        if (html == null) html = "";

                        // Rows without coordinates go to the else branch and are only logged. The
                        // loop goes on to the next row.
                        if (latStr != null && !latStr.isEmpty() && lonStr != null && !lonStr.isEmpty()) {
                            GeoPoint geoPoint = new GeoPoint(Double.parseDouble(latStr), Double.parseDouble(lonStr));

                            // Width and height differ here, but the cache key holds only the
                            // width. That is enough because tablet (80×50) and phone (100×70)
                            // never share a width.
                            int iconWidth = ditiseenTablet ? 80 : 100;
                            int iconHeight = ditiseenTablet ? 50 : 70;
                            String cacheKey = "knrm_" + iconWidth;

                            Drawable drawable = IconCacheManager.getInstance()
                                    .getScaledDrawableFromCache(R.drawable.knrm_waterkaart, cacheKey, iconWidth, iconHeight, 0.0f, false);

                            if (drawable != null) {
                                // The html column is used as the description unchanged. The marker
                                // title falls back to "" when the name is missing.
                                task_marker_info_list.add(new MarkerInfo(
                                        geoPoint,
                                        drawable,
                                        displayName,
                                        html,
                                        0.0f, 0.0f,
                                        "knrm"
                                ));
                            } else {
                                Log.w("DbOverlayOphalenTask", "Kon geen icoon (Drawable) maken voor KNRM: " + displayName);
                            }
                        } else {
                            Log.w("DbOverlayOphalenTask", "KNRM station overgeslagen (null/lege coords): " + displayName);
                        }
                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een KNRM item: " + (name != null ? name : "onbekend"), e);
                    }
                } while (
                        cursor.moveToNext()
                );
            }
        } catch (Exception e) {
            Log.e("DbOverlayOphalenTask", "Algemene fout in processKNRM: " + e.getMessage(), e);
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return null;
        }
        // Returned still open. The caller closes it.
        return cursor;
    }

    /**
     * Reads the zeeweer, getij, watertemperatuur and sport rows inside a lat/lon box from the water
     * database. Rows become MarkerInfo entries in task_marker_info_list. Watertemperatuur rows instead
     * go to listener callbacks.
     */

    /**
     * On success the cursor is returned still open and the caller must close it. It is closed here
     * only when an exception escapes the loop. A cancel before the query returns null without
     * opening anything.
     */
    private Cursor processZeeweer(String noord, String west, String zuid, String oost) {
        if (cancelled) return null;
        Cursor zeeweerCursor = null;
        try {
            zeeweerCursor = db_water.getZeeweer(zuid, oost, noord, west);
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

    private Cursor processGetij(String noord, String west, String zuid, String oost) {
        if (cancelled) return null;
        Cursor getijCursor = null;
        try {
            getijCursor = db_water.getGetij(zuid, oost, noord, west);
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
    private Cursor processWatertemperatuur(String noord, String west, String zuid, String oost) {
        if (cancelled) return null;
        Cursor watertemperatuurCursor = null;
        try {
            watertemperatuurCursor = db_water.getWatertemperatuur(zuid, oost, noord, west);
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

    private Cursor processSport(String noord, String west, String zuid, String oost) {
        if (cancelled) return null;
        Cursor sportCursor = null;
        try {
            sportCursor = db_water.getSport(zuid, oost, noord, west);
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

    /**
     * Builds map markers for wrecks and wind turbines from the water-chart database within given
     * bounds. Each row's HTML popup text is assembled with localised labels from the listener.
     */

    /**
     * Returns the query cursor still open after walking all rows, so the caller owns closing it.
     * It returns null when the task was already cancelled or a general error occurred, and in the
     * error case the cursor is closed here first.
     */
    private Cursor processWrakken(String noord, String west, String zuid, String oost) {
        if (cancelled) return null;
        Cursor cursor = null;
        try {
            cursor = db_water.getWrakken(zuid, oost, noord, west);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (cancelled) break;
                    String wreckListDescription = "";
                    // Declared outside the row try so the catch can name the wreck. It is still
                    // null if the failure happened before the name column was read.
                    String wreckName = null;
                    // Per-row guard: a missing column, an unparsable coordinate or any other
                    // failure is logged and only that wreck is skipped, and the loop moves on to
                    // the next row.
                    try {
                        String lat_wrak_str = cursor.getString(cursor.getColumnIndexOrThrow("latitude"));
                        String lon_wrak_str = cursor.getString(cursor.getColumnIndexOrThrow("longitude"));

                        wreckName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                        String wreckPosition = cursor.getString(cursor.getColumnIndexOrThrow("position"));
                        String wreckType = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                        String wreckLength = cursor.getString(cursor.getColumnIndexOrThrow("length"));
                        String wreckBreadth = cursor.getString(cursor.getColumnIndexOrThrow("width"));
                        String wreckNationality = cursor.getString(cursor.getColumnIndexOrThrow("flag"));
                        String wreckDraught = cursor.getString(cursor.getColumnIndexOrThrow("draught"));
                        String wreckTonnage = cursor.getString(cursor.getColumnIndexOrThrow("tonnage"));
                        String wreckCargo = cursor.getString(cursor.getColumnIndexOrThrow("cargo"));
                        String wreckCircumstances = cursor.getString(cursor.getColumnIndexOrThrow("circumstances_of_loss"));
                        String wreckShadowHeight = cursor.getString(cursor.getColumnIndexOrThrow("shadow_height"));
                        String wreckWaterDepth = cursor.getString(cursor.getColumnIndexOrThrow("water_depth"));
                        String wreckFirstChart = cursor.getString(cursor.getColumnIndexOrThrow("original_detection_year"));
                        String wreckLastChart = cursor.getString(cursor.getColumnIndexOrThrow("last_detection_year"));
                        String wreckComments = cursor.getString(cursor.getColumnIndexOrThrow("general_comments"));
                        String wreckYearOfSinking = cursor.getString(cursor.getColumnIndexOrThrow("jaar_zinken"));

                        // Every nullable text field becomes "" so the isEmpty checks below work
                        // and no literal "null" ends up in the HTML.
                        if (wreckName == null) wreckName = "";
                        if (wreckType == null) wreckType = "";
                        if (wreckLength == null) wreckLength = "";
                        if (wreckBreadth == null) wreckBreadth = "";
                        if (wreckNationality == null) wreckNationality = "";
                        if (wreckDraught == null) wreckDraught = "";
                        if (wreckTonnage == null) wreckTonnage = "";
                        if (wreckCargo == null) wreckCargo = "";
                        if (wreckCircumstances == null) wreckCircumstances = "";
                        if (wreckShadowHeight == null) wreckShadowHeight = "";
                        if (wreckWaterDepth == null) wreckWaterDepth = "";
                        if (wreckFirstChart == null) wreckFirstChart = "";
                        if (wreckLastChart == null) wreckLastChart = "";
                        if (wreckComments == null) wreckComments = "";
                        if (wreckYearOfSinking == null) wreckYearOfSinking = "";

                        // Het eerste detectiejaar vervangt het jaar van zinken als dat ontbreekt of later is
                        if (!wreckFirstChart.isEmpty() && wreckYearOfSinking.isEmpty()) {
                            wreckYearOfSinking = wreckFirstChart;
                        } else if (!wreckFirstChart.isEmpty() && !wreckYearOfSinking.isEmpty()) {
                            // If either year is not a whole number, the sinking year is kept as it
                            // is. For example, first detection 1917 and sinking year 1918 gives
                            // 1917.
                            try {
                                if (Integer.parseInt(wreckFirstChart) < Integer.parseInt(wreckYearOfSinking)) {
                                    wreckYearOfSinking = wreckFirstChart;
                                }
                            } catch (NumberFormatException ignored) {
                            }
                        }

                        if (wreckPosition == null) wreckPosition = "";

                        // Breadth, draught and tonnage are only shown as a suffix of the length
                        // line. Without a length they are left out entirely.
                        if (!wreckLength.isEmpty()) {
                            wreckListDescription += listener.getStringFromResource(R.string.Lengte) + " <b>" + wreckLength + " m</b>";
                            if (!wreckBreadth.isEmpty()) {
                                wreckListDescription += ", " + listener.getStringFromResource(R.string.breedte_wrak) + " <b>" + wreckBreadth + " m</b>";
                            }
                            if (!wreckDraught.isEmpty()) {
                                wreckListDescription += ", " + listener.getStringFromResource(R.string.diepgang_wrak) + " <b>" + wreckDraught + " m</b>";
                            }
                            if (!wreckTonnage.isEmpty()) {
                                wreckListDescription += ", " + listener.getStringFromResource(R.string.tonnage_txt) + " <b>" + wreckTonnage + " ton</b>";
                            }
                            wreckListDescription += "<br>";
                        }

                        if (!wreckCargo.isEmpty()) {
                            wreckListDescription += listener.getStringFromResource(R.string.Lading) + " <b>" + wreckCargo + "</b><br>";
                        }
                        if (!wreckNationality.isEmpty()) {
                            wreckListDescription += listener.getStringFromResource(R.string.vlag) + " <b>" + wreckNationality + "</b><br>";
                        }
                        if (!wreckCircumstances.isEmpty()) {
                            // Safe because the string is known to be non-empty. It turns
                            // "FOUNDERED IN GALE" into "Foundered in gale".
                            wreckCircumstances = wreckCircumstances.substring(0, 1).toUpperCase() + wreckCircumstances.substring(1).toLowerCase();
                            wreckListDescription += "<p>" + listener.getStringFromResource(R.string.Oorzaak) + " " + wreckCircumstances + "</p>";
                        }
                        if (!wreckYearOfSinking.isEmpty()) {
                            wreckListDescription += listener.getStringFromResource(R.string.jaar_reg) + " <b>" + wreckYearOfSinking + "</b><br>";
                        }
                        // Shadow height is only shown together with water depth, and it is given
                        // in cm while the depth is in m.
                        if (!wreckWaterDepth.isEmpty()) {
                            wreckListDescription += listener.getStringFromResource(R.string.wd_boven_wrak) + " <b>" + wreckWaterDepth + " m</b>";
                            if (!wreckShadowHeight.isEmpty()) {
                                wreckListDescription += ", " + listener.getStringFromResource(R.string.hoogte_boven_zeebodem) + " <b>" + wreckShadowHeight + " cm</b>";
                            }
                            wreckListDescription += "</p>";
                        }
                        if (!wreckFirstChart.isEmpty()) {
                            wreckListDescription += listener.getStringFromResource(R.string.bekend_sinds) + " <b>" + wreckFirstChart + "</b>";
                            if (!wreckLastChart.isEmpty()) {
                                wreckListDescription += ", " + listener.getStringFromResource(R.string.laatstgedetecteerd) + " <b>" + wreckLastChart + "</b>";
                            }
                            wreckListDescription += "</p>";
                        }
                        if (!wreckPosition.isEmpty()) {
                            // Adds a space after each comma for display, so "51.5,3.2" becomes
                            // "51.5, 3.2".
                            wreckPosition = wreckPosition.replace(",", ", ");
                            wreckListDescription += "<p>" + listener.getStringFromResource(R.string.positie) + " " + wreckPosition + "</p>";
                        }

                        // The source line is always appended, so even a wreck with no other data
                        // gets a non-empty description.
                        String bronCommentaar = "<p>" + listener.getStringFromResource(R.string.bron) + " UK Hydrographic Office</p>";
                        if (!wreckComments.isEmpty()) {
                            wreckListDescription += listener.getStringFromResource(R.string.Commentaar_onderzoeker) + " " + wreckComments + bronCommentaar;
                        } else {
                            wreckListDescription += bronCommentaar;
                        }

                        String titelWrak;
                        if (!wreckType.isEmpty()) {
                            titelWrak = listener.getStringFromResource(R.string.wrak) + " " + wreckName + " (" + wreckType + ")";
                        } else {
                            titelWrak = listener.getStringFromResource(R.string.wrak) + " " + wreckName;
                        }
                        // Removes the trailing space left when the name is empty and there is no
                        // type.
                        titelWrak = titelWrak.trim();

                        String infoWrak = wreckListDescription;

                        if (lat_wrak_str != null && !lat_wrak_str.isEmpty() && lon_wrak_str != null && !lon_wrak_str.isEmpty()) {
                            GeoPoint markerplaatsWrak = new GeoPoint(Double.parseDouble(lat_wrak_str), Double.parseDouble(lon_wrak_str));
                            // The cache key includes the pixel size, so the tablet and phone sizes
                            // of the same drawable are cached separately.
                            String uniekeWrakBron = "wrak_" + (ditiseenTablet ? "50" : "55");
                            int wrakIconwidth = ditiseenTablet ? 50 : 55;
                            int wrakIconHeight = ditiseenTablet ? 50 : 55;
                            Drawable wrakIconDrawable = IconCacheManager.getInstance().getScaledDrawableFromCache(
                                    R.drawable.wrak_icoon,
                                    uniekeWrakBron,
                                    wrakIconwidth, wrakIconHeight,
                                    0.0f, false);
                            // When the icon cannot be built, no marker is added, so the wreck does
                            // not appear on the map.
                            if (wrakIconDrawable != null) {
                                task_marker_info_list.add(new MarkerInfo(markerplaatsWrak, wrakIconDrawable, titelWrak, infoWrak, 0f, 0f, "wrakken"));
                            } else {
                                Log.w("DbOverlayOphalenTask", "Kon geen icoon (Drawable) maken voor Wrak: " + titelWrak);
                            }
                        } else {
                            Log.w("DbOverlayOphalenTask", "Wrak overgeslagen (null/lege coords): " + titelWrak);
                        }
                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een Wrak item: " + (wreckName != null ? wreckName : "onbekend"), e);
                    }
                } while (cursor.moveToNext());
            }
            return cursor;
        } catch (Exception e) {
            Log.e("DbOverlayOphalenTask", "Algemene fout in processWrakken: " + e.getMessage(), e);
            if (cursor != null && !cursor.isClosed()) cursor.close();
            return null;
        }
    }

    /**
     * Same contract as processWrakken: the open cursor is returned to the caller, and null is
     * returned on cancel or general error.
     */
    private Cursor processWindturbines(String noord, String west, String zuid, String oost) {
        if (cancelled) return null;
        Cursor cursor = null;
        try {
            cursor = db_water.getWindturbines(zuid, oost, noord, west);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (cancelled) break;
                    String turbineListDescription = "";
                    GeoPoint markerplaatsTurbine;
                    String titelTurbine;
                    String infoTurbine;

                    // A failing turbine row is logged and dropped.
                    try {
                        String latTurbineDbValue = cursor.getString(cursor.getColumnIndexOrThrow("lat"));
                        String lonTurbineDbValue = cursor.getString(cursor.getColumnIndexOrThrow("lon"));
                        String diamTurbineDbValue = cursor.getString(cursor.getColumnIndexOrThrow("diam"));
                        String ashTurbineDbValue = cursor.getString(cursor.getColumnIndexOrThrow("ash"));
                        String kwTurbineDbValue = cursor.getString(cursor.getColumnIndexOrThrow("kw"));
                        String lightColourDbValue = cursor.getString(cursor.getColumnIndexOrThrow("light_colour"));

                        if (diamTurbineDbValue == null) diamTurbineDbValue = "";
                        if (ashTurbineDbValue == null) ashTurbineDbValue = "";
                        if (kwTurbineDbValue == null) kwTurbineDbValue = "";
                        if (lightColourDbValue == null) lightColourDbValue = "";

                        // The decimal point is switched to a comma for German and Dutch, so "3.5"
                        // shows as "3,5". userLang must be non-null here.
                        if (userLang.equals("de") || userLang.equals("nl")) {
                            ashTurbineDbValue = ashTurbineDbValue.replace(".", ",");
                            diamTurbineDbValue = diamTurbineDbValue.replace(".", ",");
                            kwTurbineDbValue = kwTurbineDbValue.replace(".", ",");
                        }

                        if (!diamTurbineDbValue.isEmpty() || !ashTurbineDbValue.isEmpty() || !kwTurbineDbValue.isEmpty()) {
                            if (!ashTurbineDbValue.isEmpty()) {
                                String label = listener.getStringFromResource(R.string.turbine_hoogte);
                                turbineListDescription += label + " <b>" + ashTurbineDbValue + " " + listener.getStringFromResource(R.string.meter) + "</b><br>";
                            }
                            if (!diamTurbineDbValue.isEmpty()) {
                                String label = listener.getStringFromResource(R.string.turbine_diameter);
                                turbineListDescription += label + " <b>" + diamTurbineDbValue + " " + listener.getStringFromResource(R.string.meter) + "</b><br>";
                            }
                            if (!kwTurbineDbValue.isEmpty()) {
                                String label = listener.getStringFromResource(R.string.turbine_vermogen);
                                turbineListDescription += label + " <b>" + kwTurbineDbValue + " " + listener.getStringFromResource(R.string.kilowatt) + " </b><br>";
                            }
                        }

                        titelTurbine = listener.getStringFromResource(R.string.Windturbine);
                        infoTurbine = turbineListDescription;

                        // A turbine can yield up to two markers at the same point, the base icon
                        // plus a light icon. Each one carries the same title and text.
                        List<Integer> iconIds = new ArrayList<>();
                        Integer turbineDotIcon = imageResourceMap.get("windturbine_zee");
                        if (turbineDotIcon != null) iconIds.add(turbineDotIcon);

                        if (!lightColourDbValue.isEmpty()) {
                            // Light character and period are only read when a light colour is
                            // present.
                            String lichtKarakterDbValue = cursor.getString(cursor.getColumnIndexOrThrow("light_character"));
                            String lichtPeriodeDbValue = cursor.getString(cursor.getColumnIndexOrThrow("light_period"));
                            if (lichtKarakterDbValue == null) lichtKarakterDbValue = "";
                            if (lichtPeriodeDbValue == null) lichtPeriodeDbValue = "";

                            String lichtIcoonNaam = "";
                            // Yellow shares the white icon. Any other unrecognised colour falls
                            // back to the "dot" image.
                            if (lightColourDbValue.equals("white") || lightColourDbValue.equals("yellow")) {
                                lichtIcoonNaam = "light_white_120";
                            } else if (lightColourDbValue.equals("green")) {
                                lichtIcoonNaam = "light_green_120";
                            } else if (lightColourDbValue.equals("red")) {
                                lichtIcoonNaam = "light_red_120";
                            } else {
                                lichtIcoonNaam = "dot";
                            }

                            Integer lichtIconResId = imageResourceMap.get(lichtIcoonNaam);
                            if (lichtIconResId != null) iconIds.add(lichtIconResId);

                            Map<String, String> lichtTekens = vertaalLichtkenmerken.translateLightCharacteristics(lichtKarakterDbValue, userLang);
                            String lichtkenmerkenVertaald = lichtTekens.get("lichtkenmerken");
                            // The raw character code is appended in parentheses after the
                            // translated text, so "Fl" adds " (Fl)".
                            String defkarakter = lichtTekens.get("defkarakter") + (!lichtKarakterDbValue.isEmpty() ? " (" + lichtKarakterDbValue + ")" : "");
                            String lichtperiodevertaald = (!lichtPeriodeDbValue.isEmpty()) ? listener.getStringFromResource(R.string.met_een_periode_van) + " " + lichtPeriodeDbValue + " sec." : "";
                            String lichtkleurvertaald = vertaalLichtkenmerken.translateLightColor(lightColourDbValue, listener.getApplicationContext());

                            if (!defkarakter.isEmpty() || !lichtkleurvertaald.isEmpty()) {
                                String lichtkenmerkenString = "<i>" + lichtkenmerkenVertaald + ":</i> " + lichtkleurvertaald;
                                if (!defkarakter.isEmpty()) lichtkenmerkenString += ", " + defkarakter;
                                if (!lichtperiodevertaald.isEmpty()) lichtkenmerkenString += " " + lichtperiodevertaald;
                                lichtkenmerkenString += "<p>";
                                infoTurbine += "<p>" + lichtkenmerkenString;
                            }
                        }

                        if (latTurbineDbValue != null && !latTurbineDbValue.isEmpty() && lonTurbineDbValue != null && !lonTurbineDbValue.isEmpty()) {
                            markerplaatsTurbine = new GeoPoint(Double.parseDouble(latTurbineDbValue), Double.parseDouble(lonTurbineDbValue));
                            for (Integer iconId : iconIds) {
                                // A resource id of 0 means no usable drawable, so it is skipped.
                                if (iconId == 0) continue;
                                String uniekeTurbineBron = "windturbine";
                                // The cache key must differ per icon. The base icon uses
                                // "windturbine_zee_75" and a red light uses "windturbine_red_75",
                                // so the two never overwrite each other in the cache.
                                if (iconId.equals(turbineDotIcon)) {
                                    uniekeTurbineBron += "_" + "zee";
                                } else {
                                    uniekeTurbineBron += "_" + lightColourDbValue;
                                }
                                uniekeTurbineBron += "_75";
                                // Turbine icons use a fixed size on every device. The "_75" in the
                                // key matches this width, so changing the size means changing the
                                // key as well.
                                int iconW = 75, iconH = 105;
                                Drawable iconDrawable = IconCacheManager.getInstance().getScaledDrawableFromCache(iconId, uniekeTurbineBron, iconW, iconH, 0.0f, false);
                                if (iconDrawable != null) {
                                    task_marker_info_list.add(new MarkerInfo(markerplaatsTurbine, iconDrawable, titelTurbine, infoTurbine, 0f, 0f, "windturbines"));
                                } else {
                                    Log.w("DbOverlayOphalenTask", "Kon geen icoon (Drawable) maken voor Windturbine: " + titelTurbine + " met res " + iconId);
                                }
                            }
                        } else {
                            Log.w("DbOverlayOphalenTask", "Windturbine overgeslagen (null/lege coords): " + titelTurbine);
                        }
                    } catch (Exception e) {
                        // Item overslaan en doorgaan met het volgende
                        Log.w("DbOverlayOphalenTask", "Windturbine overgeslagen: " + e.getMessage());
                    }
                } while (cursor.moveToNext());
            }
            return cursor;
        } catch (Exception e) {
            Log.e("DbOverlayOphalenTask", "Algemene fout in processWindturbines: " + e.getMessage(), e);
            if (cursor != null && !cursor.isClosed()) cursor.close();
            return null;
        }
    }

    /**
     * Turns database cursors into Polylines and MarkerInfo entries in the task lists. Each successful
     * process method returns its open cursor, and the caller must close it.
     */

    /**
     * Verwerkt de Vaarwegen-cursor en maakt Polylines van Geometry, en snelheid/snelheid_details Markers van eenderdecoordinaten.
     *
     * @return De verwerkte Cursor (DE CALLER MOET DEZE SLUITEN!), of null bij een kritieke fout of als de taak geannuleerd is.
     */
    private Cursor processVaarwegen(String noord, String west, String zuid, String oost) {
        if (cancelled) return null;
        Cursor cursor = null;
        try {
            cursor = db_water.getVaarwegen(zuid, oost, noord, west);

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
    private Cursor processDieptemetingen(String noord, String west, String zuid, String oost) {
        if (cancelled) return null;
        Cursor cursor = null;
        try {
            cursor = db_water.getDieptemetingen(zuid, oost, noord, west);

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

    /**
     * Haalt overlay data op uit de database en zet deze om in MarkerInfo objecten.
     */

    /**
     * Verwerkt de jachthavens uit de gewone tabel en uit de WK-tabel en voegt voor elke
     * jachthaven met geldige coördinaten een marker toe aan task_marker_info_list.
     * De WK-cursor wordt altijd gesloten; de cursor van de gewone tabel wordt teruggegeven.
     * Geeft null terug als de taak geannuleerd is of bij een algemene fout.
     */
    private Cursor processJachthavens(String noord, String west,
                                      String zuid, String oost) {
        // A cancel before starting returns null, the same result as a general failure.
        if (cancelled) return null;

        // Both cursors are declared outside the try so that the catch and finally blocks can close
        // them.
        Cursor jachthavenCursor = null;
        Cursor jachthavenWKCursor = null;

        try {
            jachthavenCursor = db_water.getJachthavens(zuid, oost, noord, west);
            jachthavenWKCursor = db_water.getJachthavensWK(zuid, oost, noord, west);

            // Verwerk eerst de jachthaven-items uit de gewone tabel
            if (jachthavenCursor != null && jachthavenCursor.moveToFirst()) {
                do {
                    // Cancelling here only stops the loop. Markers already added stay in
                    // task_marker_info_list, and the method still returns the cursor rather than
                    // null, so only a cancel before the start yields null.
                    if (cancelled) break;
                    String naam_jachthaven = null; // Voor foutlog
                    // This per-row try lets one bad row be logged and skipped while the rest are
                    // processed. A non-numeric lat or lon makes parseDouble throw, and that lands
                    // here.
                    try {
                        String lat = jachthavenCursor.getString(jachthavenCursor.getColumnIndexOrThrow("lat"));
                        String lon = jachthavenCursor.getString(jachthavenCursor.getColumnIndexOrThrow("lon"));
                        String brandstof = jachthavenCursor.getString(jachthavenCursor.getColumnIndexOrThrow("SuppliesFuel"));
                        String lig_short = jachthavenCursor.getString(jachthavenCursor.getColumnIndexOrThrow("ShortStayPlaces"));
                        String lig_long = jachthavenCursor.getString(jachthavenCursor.getColumnIndexOrThrow("LongStayPlaces"));
                        naam_jachthaven = jachthavenCursor.getString(jachthavenCursor.getColumnIndexOrThrow("naam"));
                        String route = jachthavenCursor.getString(jachthavenCursor.getColumnIndexOrThrow("routenaam"));
                        String stad = jachthavenCursor.getString(jachthavenCursor.getColumnIndexOrThrow("stad"));
                        String opmerking = jachthavenCursor.getString(jachthavenCursor.getColumnIndexOrThrow("opmerking"));

                        // --- Null/Lege String Standaardisatie ---
                        if (brandstof == null) brandstof = "false";
                        // Missing berth counts are shown as 0 in the snippet instead of "null".
                        if (lig_short == null) lig_short = "0";
                        if (lig_long == null) lig_long = "0";
                        if (naam_jachthaven == null) naam_jachthaven = "";
                        if (route == null) route = "";
                        if (stad == null) stad = "";
                        if (opmerking == null) opmerking = "";

                        // --- Controleer en Verwerk Locatiedata ---
                        if (lat != null && !lat.isEmpty() && lon != null && !lon.isEmpty()) {
                            GeoPoint punt = new GeoPoint(Double.parseDouble(lat), Double.parseDouble(lon));

                            // --- Titel en Snippet Opbouwen ---
                            String titel_jachthaven = !naam_jachthaven.isEmpty() ? listener.getStringFromResource(R.string.Jachthaven) + " " + naam_jachthaven : listener.getStringFromResource(R.string.Jachthaven);
                            // Only the exact text "true" counts as fuel available. Any other
                            // value, such as "1" or "True", shows the no-fuel text.
                            String brandstofStatus = brandstof.equals("true") ? listener.getStringFromResource(R.string.Brandstof_verkrijgbaar) : listener.getStringFromResource(R.string.geen_brandstrof);
                            StringBuilder snippet_jachthaven = new StringBuilder()
                                    .append(listener.getStringFromResource(R.string.vaste_ligpl))
                                        .append(": ").append(lig_long)
                                        .append(", ").append(listener.getStringFromResource(R.string.passantenplaatsen))
                                        .append(": ").append(lig_short)
                                        .append(" ").append(brandstofStatus);

                            // The snippet is HTML. The location line appears only if city or route
                            // is set, and the comma only when both are. For example, city "A" with
                            // an empty route gives "<p>Locatie: A<p>".
                            if (!route.isEmpty() || !stad.isEmpty()) {
                                snippet_jachthaven.append("<p>").append(listener.getStringFromResource(R.string.Locatie)).append(": ");
                                if (!stad.isEmpty()) snippet_jachthaven.append(stad);
                                if (!stad.isEmpty() && !route.isEmpty()) snippet_jachthaven.append(", ");
                                if (!route.isEmpty()) snippet_jachthaven.append(route);
                                snippet_jachthaven.append("<p>");
                            }
                            if(!opmerking.isEmpty()) {
                                snippet_jachthaven.append("<b>").append(listener.getStringFromResource(R.string.Opmerking)).append("</b><br>").append(opmerking).append("<p>");
                            }

                            // --- Icoon Laden en Opschalen ---
                            String snippet_algemeen = snippet_jachthaven.toString();
                            // Icons are 70 px on a tablet and 80 px otherwise. The size is part of
                            // the cache key, so the two sizes never share an entry.
                            int breedte = ditiseenTablet ? 70 : 80;
                            int hoogte = ditiseenTablet ? 70 : 80;
                            Drawable jachthavenDrawable = IconCacheManager.getInstance().getScaledDrawableFromCache(
                                    R.drawable.jachthaven_icoon_wit,
                                    "jachthaven_wit_"+breedte,
                                    breedte,
                                    hoogte, 0f,false
                            );

                            // Without an icon no marker is added for this harbour.
                            if (jachthavenDrawable == null) {
                                Log.w("DbOverlayOphalenTask", "Kon geen icoon (Drawable) maken voor Jachthaven DB: "+ titel_jachthaven);
                                // Sla dit item over
                            } else {
                                task_marker_info_list.add(new MarkerInfo(punt, jachthavenDrawable, titel_jachthaven, snippet_algemeen, 0.0f, 0.0f, "jachthavens"));
                            }

                        } else {
                            Log.w("DbOverlayOphalenTask", "Jachthaven (DB) overgeslagen (null/lege coords): " + naam_jachthaven);
                        }
                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een Jachthaven (DB) item: " + (naam_jachthaven != null ? naam_jachthaven : "onbekend"), e);
                    }
                } while (jachthavenCursor.moveToNext());
            }

            // Verwerk de Jachthaven_WK items
            if (jachthavenWKCursor != null && jachthavenWKCursor.moveToFirst()) {
                do {
                    if (cancelled) break;
                    String naam_wk = null; // Voor foutlog
                    try {
                        String lat_wk = jachthavenWKCursor.getString(jachthavenWKCursor.getColumnIndexOrThrow("lat"));
                        String lon_wk = jachthavenWKCursor.getString(jachthavenWKCursor.getColumnIndexOrThrow("lon"));
                        String blauweVlag = jachthavenWKCursor.getString(jachthavenWKCursor.getColumnIndexOrThrow("BlauweVlag"));
                        String groeneWimpel = jachthavenWKCursor.getString(jachthavenWKCursor.getColumnIndexOrThrow("GroeneWimpel"));
                        naam_wk = jachthavenWKCursor.getString(jachthavenWKCursor.getColumnIndexOrThrow("Naam"));
                        String id_wk = jachthavenWKCursor.getString(jachthavenWKCursor.getColumnIndexOrThrow("id"));

                        // --- Null-afhandeling voor WK ---
                        String titel_wk = (naam_wk != null) ? naam_wk : listener.getStringFromResource(R.string.Jachthaven);
                        // For WK items the snippet carries the id, not display text.
                        String snippet_wk = (id_wk != null) ? id_wk : ""; // Het snippet is de 'id'
                        if (blauweVlag == null) blauweVlag = "";
                        if (groeneWimpel == null) groeneWimpel = "";

                        // --- Controleer en Verwerk Locatiedata ---
                        if (lat_wk != null && !lat_wk.isEmpty() && lon_wk != null && !lon_wk.isEmpty()) {
                            GeoPoint punt_wk = new GeoPoint(Double.parseDouble(lat_wk), Double.parseDouble(lon_wk));

                            // --- Icoon Logica ---
                            int iconRes_wk = blauweVlag.equals("Ja") ? R.drawable.jachthaven_bv_icoon : R.drawable.jachthaven_icoon_lichtblauw;
                            // A green pennant always picks the combined icon, even without a blue
                            // flag. The cache key below still uses "_gw" in that case, so two keys
                            // can hold the same resource.
                            if (groeneWimpel.equals("Ja")) {iconRes_wk = R.drawable.jachthaven_bv_icoon_gw;}
                            int breedte_wk = ditiseenTablet ? 70 : 80;
                            int hoogte_wk = ditiseenTablet ? 70 : 80;
                            String style_suffix;
                            if (blauweVlag.equals("Ja")) {
                                style_suffix = groeneWimpel.equals("Ja") ? "_bv_gw" : "_bv";
                            } else {
                                style_suffix = groeneWimpel.equals("Ja") ? "_gw" : "_lichtblauw";
                            }
                            // The key must change with both icon style and size, because the cache
                            // looks icons up by this string alone. For example, a blue flag and
                            // pennant at 80 px gives "jachthaven_wk_bv_gw_80".
                            String cacheKey = "jachthaven_wk" + style_suffix + "_" + breedte_wk;
                            Drawable jachthavenWKDrawable = IconCacheManager.getInstance().getScaledDrawableFromCache(iconRes_wk, cacheKey, breedte_wk, hoogte_wk, 0f,false
                            );

                            if (jachthavenWKDrawable != null) {
                                // WK markers get the category "jachthaven_blauw", while regular
                                // ones get "jachthavens".
                                task_marker_info_list.add(new MarkerInfo(punt_wk, jachthavenWKDrawable, titel_wk, snippet_wk, 0.0f, 0.0f, "jachthaven_blauw"));
                            } else {
                                Log.w("DbOverlayOphalenTask", "Kon geen icoon (Drawable) maken voor Jachthaven WK: " + titel_wk);
                            }
                        } else {
                            Log.w("DbOverlayOphalenTask", "Jachthaven (WK) overgeslagen (null/lege coords): " + naam_wk);
                        }
                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een Jachthaven (WK) item: " + (naam_wk != null ? naam_wk : "onbekend"), e);
                    }
                } while (jachthavenWKCursor.moveToNext());
            }

        } catch (Exception e) {
            Log.e("DbOverlayOphalenTask", "Algemene fout in processJachthavens: " + e.getMessage(), e);
            // On a general error both cursors are closed here and null is returned. The finally
            // block then runs too, so its isClosed check keeps the WK cursor from being closed
            // twice.
            if (jachthavenCursor != null && !jachthavenCursor.isClosed()) {
                        jachthavenCursor.close();
            }
            if (jachthavenWKCursor != null && !jachthavenWKCursor.isClosed()) {
                jachthavenWKCursor.close();
            }
            return null;
        } finally {
            // Sluit de WK-cursor altijd, maar sluit de oude cursor NIET, want die wordt teruggegeven.
            if (jachthavenWKCursor != null && !jachthavenWKCursor.isClosed()) jachthavenWKCursor.close();
        }
        // Retourneer de cursor van de gewone tabel.
        return jachthavenCursor;
    }

    /**
     * Builds map markers for waterway markings in the current viewport from four database sources.
     * Strings, resources and text bitmaps are obtained through the listener.
     */

    // Methode voor het ophalen vaarwegmarkeringen
    private Cursor processVaarwegmarkeringen(String noord, String west, String zuid, String oost) {
        // Markers from all sources are appended to task_marker_info_list, which is never cleared
        // here. A cancel seen at this point returns null before any query and leaves the cursor
        // fields as they were.
        if (cancelled)
            return null;
        // Haal vaarwegmarkeringen op
        rwsVaarwegCursor = null;
        osmVaarwegCursor = null;
        fryslanVaarwegCursor = null;
        zhVaarwegCursor = null;
        try {
            // Ophalen van vaarwegmarkeringen
            rwsVaarwegCursor = db_water.getVaarwegmarkeringen(zuid, oost, noord, west);
            osmVaarwegCursor = db_water.getVaarwegmarkeringenOSM( zuid, oost, noord, west);
            // The Fryslan query runs only when the whole viewport lies inside this box, not when
            // it merely overlaps it. With north up, a view spanning 53.0–53.1 N and 5.5–5.7 E
            // qualifies, while one whose west edge is at 5.2 E gets no Fryslan markings.
            if ((bottomrightlatitude > 52.8479) && (topleftlatitude < 53.4271052) && (topleftlongitude > 5.3083463) && (bottomrightlongitude < 6.4539)) {
                fryslanVaarwegCursor = db_water.getVaarwegmarkeringenFryslan( zuid, oost, noord, west);
            }

            // Zuid-Holland-markeringen worden in drie gebieden opgehaald (hoogstens één keer)
            if ((bottomrightlatitude > 51.6478) && (topleftlatitude < 52.2503) && (topleftlongitude > 3.8555) && (bottomrightlongitude < 5.1650)) {
                // Each branch again requires the viewport to lie fully inside its box. The else-if
                // chain issues the Zuid-Holland query at most once, even when several boxes match.
                zhVaarwegCursor = db_water.getVaarwegmarkeringenZuidHolland(zuid, oost, noord, west);
            } else if ((bottomrightlatitude > 52.52000759817614) && (topleftlatitude < 52.57721070191277) && (topleftlongitude > 4.709590689934806) && (bottomrightlongitude < 4.793704759565486)) {
                zhVaarwegCursor = db_water.getVaarwegmarkeringenZuidHolland(zuid, oost, noord, west);
            } else if ((bottomrightlatitude > 52.62298477837229) && (topleftlatitude < 52.74806394351898) && (topleftlongitude > 5.914504574278704) && (bottomrightlongitude < 6.120154891457387)) {
                zhVaarwegCursor = db_water.getVaarwegmarkeringenZuidHolland(zuid, oost, noord, west);
            }


            // Inside a do-while, continue jumps to the moveToNext condition. A row skipped for
            // missing coordinates still advances the cursor instead of being read again.
            if (rwsVaarwegCursor != null && rwsVaarwegCursor.moveToFirst()) {
                do {
                    // All four queries have already run by now. Breaking ends only this source;
                    // each later source loop still starts but stops at its first row, because the
                    // flag stays set.
                    if (cancelled) break;
                    // Bereid variabelen voor om de gewenste kolommen op te halen
                    String boeinaamString = null, boeitype, middenteken, lichtkleur;
                    String lat = "", lon = ""; // Variabelen voor coördinaten

                    // Any failure in this row is logged by the catch below, and the loop moves on
                    // to the next row. Examples are a missing column or a coordinate that
                    // parseDouble rejects. Markers already added for the row stay in the list.
                    try {
                        // Haal de data op uit de juiste kolommen
                        lat = rwsVaarwegCursor.getString(rwsVaarwegCursor.getColumnIndexOrThrow("Y_WGS84"));
                        lon = rwsVaarwegCursor.getString(rwsVaarwegCursor.getColumnIndexOrThrow("X_WGS84"));
                        boeinaamString = rwsVaarwegCursor.getString(rwsVaarwegCursor.getColumnIndexOrThrow("BENAMING"));
                        boeitype = rwsVaarwegCursor.getString(rwsVaarwegCursor.getColumnIndexOrThrow("OBJ_VORM"));
                        middenteken = rwsVaarwegCursor.getString(rwsVaarwegCursor.getColumnIndexOrThrow("VAARWATER"));
                        // Null becomes "" because this value is concatenated into the caption
                        // later.
                        middenteken = (middenteken == null) ? "" : middenteken;
                        String boeikleuricoon = rwsVaarwegCursor.getString(rwsVaarwegCursor.getColumnIndexOrThrow("icoon_object"));
                        // Icon names are lowercased before the map lookups, so imageResourceMap
                        // needs lowercase keys to match. Null becomes "" and adds no icon.
                        boeikleuricoon = (boeikleuricoon != null) ? boeikleuricoon.toLowerCase() : "";
                        String lichtkleuricoon = rwsVaarwegCursor.getString(rwsVaarwegCursor.getColumnIndexOrThrow("icoon_licht"));
                        lichtkleuricoon = (lichtkleuricoon != null) ? lichtkleuricoon.toLowerCase() : "";
                        String topmarkicoon = rwsVaarwegCursor.getString(rwsVaarwegCursor.getColumnIndexOrThrow("icoon_topmark"));
                        topmarkicoon = (topmarkicoon != null) ? topmarkicoon.toLowerCase() : "";
                        if (boeinaamString == null) {
                            boeinaamString = "";
                        }
                        if (boeitype == null) {
                            boeitype = "";
                        }

                        // Combineer type en naam voor de titel
                        String title = boeitype + " " + boeinaamString;

                        // Controleer of lat/lon geldig zijn
                        if (lat == null || lon == null || lat.isEmpty() || lon.isEmpty()) {
                            Log.w("DbOverlayOphalenTask", "RWS Vaarwegmarkering overgeslagen, ontbrekende coords: " + title);
                            continue; // Sla dit item over en ga naar het volgende
                        }

                        GeoPoint geoPoint = new GeoPoint(Double.parseDouble(lat), Double.parseDouble(lon));
                        List<Integer> iconResources = new ArrayList<>();

                        if (!boeikleuricoon.isEmpty()) {
                            // A name missing from the map adds nothing; the item still gets
                            // markers for its other icons.
                            Integer resId = imageResourceMap.get(boeikleuricoon);
                            if (resId != null) iconResources.add(resId);
                        }

                        // Bepaal lichtkleur
                        lichtkleur = rwsVaarwegCursor.getString(rwsVaarwegCursor.getColumnIndexOrThrow("LICHT_KLR"));
                        // The light part needs both an icon name and a non-null LICHT_KLR. Without
                        // either, the caption is just VAARWATER.
                        if (!lichtkleuricoon.isEmpty() && lichtkleur != null) {
                            String karakter_KAR = "";

                            // A light colour of "X" adds neither the light icon nor the light
                            // description, leaving middenteken as the plain VAARWATER text.
                            if (!lichtkleur.equals("X")) {
                                Integer resId = imageResourceMap.get(lichtkleuricoon);
                                if (resId != null) iconResources.add(resId);
                                karakter_KAR = rwsVaarwegCursor.getString(rwsVaarwegCursor.getColumnIndexOrThrow("SIGN_KAR"));
                                String karakter_PERIO = rwsVaarwegCursor.getString(rwsVaarwegCursor.getColumnIndexOrThrow("SIGN_PERIO"));
                                if (karakter_KAR != null) {
                                    // Longer phrases are replaced before "flashing", so "very
                                    // quick-flashing" and "long-flashing" are translated whole
                                    // rather than having their "flashing" part swapped first.
                                    karakter_KAR = karakter_KAR.replace("very quick-flashing", listener.getStringFromResource(R.string.zeer_snel_flitsend))
                                            .replace("quick-flashing", listener.getStringFromResource(R.string.snel_flitsend))
                                            .replace("isophased", listener.getStringFromResource(R.string.isofase))
                                            .replace("long-flashing", listener.getStringFromResource(R.string.langzaam_flitsend))
                                            .replace("Occulting", listener.getStringFromResource(R.string.onderbroken))
                                            .replace("flashing", listener.getStringFromResource(R.string.flitsend))
                                            .replace("fixed", listener.getStringFromResource(R.string.vast))
                                            .replace("VQ+LFl", listener.getStringFromResource(R.string.vqlfi))
                                            .replace("Q+LFl", listener.getStringFromResource(R.string.qfli));
                                } else {
                                    karakter_KAR = "";
                                }
                                if (lichtkleur != null) {
                                    lichtkleur = lichtkleur.replace("yellow", listener.getStringFromResource(R.string.geel))
                                            .replace("red", listener.getStringFromResource(R.string.rood))
                                            .replace("green", listener.getStringFromResource(R.string.groen))
                                            .replace("white", listener.getStringFromResource(R.string.wit))
                                            .replace("blue", listener.getStringFromResource(R.string.blauw));
                                }

                                // "#" counts as no period. For example, a period of "4" appends
                                // the met_een_periode_van text, then "4", then the seconden text,
                                // each separated by a space.
                                if (karakter_PERIO != null && !karakter_PERIO.equals("#")) {
                                    karakter_PERIO = " " + listener.getStringFromResource(R.string.met_een_periode_van) + " " + karakter_PERIO + " " + listener.getStringFromResource(R.string.seconden);
                                } else {
                                    karakter_PERIO = "";
                                }
                                // The caption is HTML. Light colour and character come first, then
                                // a blank line made by <br>&nbsp;<br>, then the VAARWATER text.
                                middenteken = listener.getStringFromResource(R.string.lichtkenmerken) + ": " + lichtkleur + ", " + karakter_KAR + karakter_PERIO + "<br>&nbsp;<br>" + middenteken;


                            }
                        }

                        if (!topmarkicoon.isEmpty()) {
                            Integer resId = imageResourceMap.get(topmarkicoon);
                            if (resId != null) iconResources.add(resId);
                        }

                        // Voeg de iconen toe aan de markerlijst
                        for (Integer resId : iconResources) {
                            // An id of 0 in the map counts as no icon.
                            if (resId != 0) {
                                Drawable drawable = IconCacheManager.getInstance().getScaledDrawableFromCache(resId, "rws_vaarweg_" + resId, 100, 120, 0f, false);
                                // A null drawable skips only this icon.
                                if (drawable == null) continue;

                                // Each icon becomes its own marker at the same point, in the order
                                // hull, light, topmark. The labels below need zoom strictly above
                                // 14, so 14.0 shows none and 14.5 does.
                                task_marker_info_list.add(new MarkerInfo(geoPoint, drawable, title, middenteken, 0.0f, 0.0f, "vaarwegmarkeringen"));

                                // Tekst-overlay (Benaming boei voor RWS)
                                if (!title.isEmpty() && toonboeinamen && (currentZoomLevel > 14)) {
                                    // The application context must be a Globals instance.
                                    // Otherwise the cast throws, and the row catch drops this
                                    // row's remaining icons.
                                    int bitmapcolor = ((Globals)listener.getApplicationContext()).nachtmodus_actief_global ?
                                            R.color.minderlichtgrijs : R.color.zwart;

                                    Bitmap bitmap = listener.textAsBitmap(boeinaamString, 27.0f, listener.getResources().getColor(bitmapcolor));
                                    // 0.000001 degree of latitude is about 0.11 m, so the label
                                    // point sits just north of the icon point rather than on it.
                                    GeoPoint point = new GeoPoint(geoPoint.getLatitude() + 0.000001, geoPoint.getLongitude());
                                    // Without a bitmap no label is added; the icon marker above is
                                    // kept.
                                    if (bitmap != null) {
                                        BitmapDrawable bd = new BitmapDrawable(listener.getResources(), bitmap);
                                        task_marker_info_list.add(new MarkerInfo(point, bd, "boeinaam", boeinaamString, 0.0f, -0.500f, "naambetonning"));
                                    }
                                }
                            }
                        }

                    } catch (Exception e) { // Algemene fout voor het hele item
                        Log.e("DbOverlayOphalenTask", "Fout bij RWS Vaarwegmarkering item: " + (boeinaamString != null ? boeinaamString : "onbekend"), e);
                    }
                } while (rwsVaarwegCursor.moveToNext());
            }

            // The column reads below sit outside the per-item try. A missing column ends the whole
            // method through the outer catch, and the Fryslan and ZH markings are then not
            // processed.
            if (osmVaarwegCursor != null && osmVaarwegCursor.moveToFirst()) {
                do {
                    if (cancelled) break;
                    // Bereid variabelen voor om de gewenste kolommen op te halen
                    String buoy_shape, boeinaamString, middenteken, lichtkleur;
                    String lat = "", lon = ""; // Variabelen voor coördinaten
                    String buoytype, title;

                    // Fouten bij het uitlezen breken de hele verwerking af
                    lat = osmVaarwegCursor.getString(osmVaarwegCursor.getColumnIndexOrThrow("lat"));
                    lon = osmVaarwegCursor.getString(osmVaarwegCursor.getColumnIndexOrThrow("lon"));
                    boeinaamString = osmVaarwegCursor.getString(osmVaarwegCursor.getColumnIndexOrThrow("name"));
                    buoy_shape = osmVaarwegCursor.getString(osmVaarwegCursor.getColumnIndexOrThrow("buoy_shape"));

                    String boeikleuricoon = osmVaarwegCursor.getString(osmVaarwegCursor.getColumnIndexOrThrow("icoon_object"));
                    String lichtkleuricoon = osmVaarwegCursor.getString(osmVaarwegCursor.getColumnIndexOrThrow("icoon_licht"));
                    String topmarkicoon = osmVaarwegCursor.getString(osmVaarwegCursor.getColumnIndexOrThrow("icoon_topmark"));

                    boeikleuricoon = (boeikleuricoon != null) ? boeikleuricoon.toLowerCase() : "";
                    lichtkleuricoon = (lichtkleuricoon != null) ? lichtkleuricoon.toLowerCase() : "";
                    topmarkicoon = (topmarkicoon != null) ? topmarkicoon.toLowerCase() : "";

                    buoy_shape = (buoy_shape == null) ? "" : buoy_shape;
                    // Values longer than two characters get a capital first letter and a lowercase
                    // rest, e.g. "SPAR" becomes "Spar". Values of two or fewer characters are kept
                    // as they are.
                    buoy_shape = buoy_shape.length() > 2 ?
                            buoy_shape.substring(0, 1).toUpperCase() + buoy_shape.substring(1).toLowerCase() : buoy_shape;
                    boeinaamString = (boeinaamString == null) ? "" : boeinaamString;
                    // After capitalising, only "Spar" and "Can" survive. Any other shape of three
                    // or more characters, e.g. "pillar" → "Pillar", becomes the R.string.boei
                    // text.
                    if ((buoy_shape.length() > 2 && !Objects.equals(buoy_shape, "Spar") && !Objects.equals(buoy_shape, "Can"))) {
                        buoy_shape = listener.getStringFromResource(R.string.boei);
                    }

                    buoytype = buoy_shape;
                    title = buoytype + " " + boeinaamString;

                    if (lat == null || lon == null || lat.isEmpty() || lon.isEmpty()) {
                        Log.w("DbOverlayOphalenTask", "OSM Vaarwegmarkering overgeslagen vanwege ontbrekende co\u00f6rdinaten.");
                        // Although outside the try, this continue still advances through
                        // moveToNext.
                        continue;
                    }

                    try {
                        GeoPoint geoPoint = new GeoPoint(Double.parseDouble(lat), Double.parseDouble(lon));
                        List<Integer> iconResources = new ArrayList<>();

                        if (!boeikleuricoon.isEmpty()) {
                            Integer resId = imageResourceMap.get(boeikleuricoon);
                            if (resId != null) iconResources.add(resId);
                        }

                        // Bepaal lichtkleur
                        lichtkleur = osmVaarwegCursor.getString(osmVaarwegCursor.getColumnIndexOrThrow("light_colour"));
                        // There is no "X" check here. Any non-null light_colour together with an
                        // icon name adds the light icon and text.
                        if (!lichtkleuricoon.isEmpty() && lichtkleur != null) {
                            Integer resId = imageResourceMap.get(lichtkleuricoon);
                            if (resId != null) iconResources.add(resId);
                            String lichtkarakter = osmVaarwegCursor.getString(osmVaarwegCursor.getColumnIndexOrThrow("light_character"));
                            String karakter_PERIO = osmVaarwegCursor.getString(osmVaarwegCursor.getColumnIndexOrThrow("light_period"));

                            if (lichtkarakter != null) {
                                // The combined codes go first, VQ before Q, and LFI/LFl before Fl
                                // and F, so a shorter code does not match inside a longer one first.
                                lichtkarakter = lichtkarakter.replace("VQ+LFl", listener.getStringFromResource(R.string.vqlfi))
                                        .replace("Q+LFl", listener.getStringFromResource(R.string.qfli))
                                        .replace("VQ", listener.getStringFromResource(R.string.zeer_snel_flitsend))
                                        .replace("Q", listener.getStringFromResource(R.string.snel_flitsend))
                                        .replace("Iso", listener.getStringFromResource(R.string.isofase))
                                        .replace("LFI", listener.getStringFromResource(R.string.langzaam_flitsend))
                                        .replace("LFl", listener.getStringFromResource(R.string.langzaam_flitsend))
                                        .replace("Oc", listener.getStringFromResource(R.string.onderbroken))
                                        .replace("Fl", listener.getStringFromResource(R.string.flitsend))
                                        .replace("F", listener.getStringFromResource(R.string.vast));
                            } else {
                                lichtkarakter = "";
                            }

                            if (lichtkleur != null) {
                                lichtkleur = lichtkleur.replace("yellow", listener.getStringFromResource(R.string.geel))
                                        .replace("red", listener.getStringFromResource(R.string.rood))
                                        .replace("green", listener.getStringFromResource(R.string.groen))
                                        .replace("white", listener.getStringFromResource(R.string.wit))
                                        .replace("blue", listener.getStringFromResource(R.string.blauw));
                            }

                            if (karakter_PERIO != null && !karakter_PERIO.equals("#")) {
                                karakter_PERIO = " " + listener.getStringFromResource(R.string.met_een_periode_van) + " " + karakter_PERIO + " " + listener.getStringFromResource(R.string.seconden);
                            } else {
                                karakter_PERIO = "";
                            }
                            // The OSM caption holds only the light description, with nothing after
                            // the blank line.
                            middenteken = listener.getStringFromResource(R.string.lichtkenmerken) + ": " + lichtkleur + ", " + lichtkarakter + karakter_PERIO + "<br>&nbsp;<br>" + "";


                        } else {
                            // Without light data the caption is empty.
                            middenteken = "";
                        }

                        if (!topmarkicoon.isEmpty()) {
                            Integer resId = imageResourceMap.get(topmarkicoon);
                            if (resId != null) iconResources.add(resId);
                        }

                        for (Integer resId : iconResources) {
                            if (resId != 0) {
                                try {
                                    Drawable drawable = IconCacheManager.getInstance().getScaledDrawableFromCache(resId, "vaarwegmarkeringen_osm", 130, 140, 0f, false);
                                    task_marker_info_list.add(new MarkerInfo(geoPoint, drawable, title, middenteken, 0.0f, 0.0f, "vaarwegmarkeringen_osm"));

                                    // Tekst-overlay (Benaming boei voor OSM)
                                    if (!title.isEmpty() && toonboeinamen && (currentZoomLevel > 14)) {
                                        // A failing cast here is caught per icon, so the icon
                                        // marker added just above stays in the list and the next
                                        // icon is still tried.
                                        int bitmapcolor = ((Globals)listener.getApplicationContext()).nachtmodus_actief_global ?
                                                R.color.minderlichtgrijs : R.color.zwart;
                                        GeoPoint point = new GeoPoint(geoPoint.getLatitude() + 0.000001, geoPoint.getLongitude());

                                        Bitmap bitmap = listener.textAsBitmap(boeinaamString, 32.0f, listener.getResources().getColor(bitmapcolor));
                                        BitmapDrawable bd = new BitmapDrawable(listener.getResources(), bitmap);

                                        task_marker_info_list.add(new MarkerInfo(point, bd, "boeinaam_osm", boeinaamString, 0.0f, -0.500f, "naambetonning_osm"));
                                    }
                                } catch (Exception e_icon) {
                                    Log.e("DbOverlayOphalenTask", "Fout tekenen OSM vaarwegmarkering", e_icon);
                                } catch (OutOfMemoryError oome) {
                                    System.gc();
                                    Log.e("DbOverlayOphalenTask", "OOM OSM vaarwegmarkering");
                                }
                            }
                        }

                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken OSM vaarwegmarkering item: " + lat + "," + lon, e);
                    }
                } while (osmVaarwegCursor.moveToNext());
            }

            // Fryslan vaarwegmarkeringen
            if (fryslanVaarwegCursor != null && fryslanVaarwegCursor.moveToFirst()) {
                do {
                    if (cancelled) break;
                    // Bereid variabelen voor om de gewenste kolommen op te halen
                    String buoyname;
                    String lat = "", lon = ""; // Variabelen voor coördinaten
                    String lichtkleuricoon, topmarkicoon, caption;
                    String boeikleuricoon = "";

                    try {
                        // Haal basis cursor-data op
                        lat = fryslanVaarwegCursor.getString(fryslanVaarwegCursor.getColumnIndexOrThrow("lat"));
                        lon = fryslanVaarwegCursor.getString(fryslanVaarwegCursor.getColumnIndexOrThrow("lon"));
                        buoyname = fryslanVaarwegCursor.getString(fryslanVaarwegCursor.getColumnIndexOrThrow("NAAM"));
                        String buoytype_omschrijving = fryslanVaarwegCursor.getString(fryslanVaarwegCursor.getColumnIndexOrThrow("TYPE_OMSCHRIJVING"));
                        String vaarwegnaam = fryslanVaarwegCursor.getString(fryslanVaarwegCursor.getColumnIndexOrThrow("REGLEMENT_VAARWEGNAAM"));
                        boeikleuricoon = fryslanVaarwegCursor.getString(fryslanVaarwegCursor.getColumnIndexOrThrow("icoon_object"));
                        lichtkleuricoon = fryslanVaarwegCursor.getString(fryslanVaarwegCursor.getColumnIndexOrThrow("icoon_licht"));
                        topmarkicoon = fryslanVaarwegCursor.getString(fryslanVaarwegCursor.getColumnIndexOrThrow("icoon_topmark"));

                        // Normaliseer strings (null -> leeg en lowercasing van iconnamen)
                        boeikleuricoon = (boeikleuricoon != null) ? boeikleuricoon.toLowerCase() : "";
                        lichtkleuricoon = (lichtkleuricoon != null) ? lichtkleuricoon.toLowerCase() : "";
                        topmarkicoon = (topmarkicoon != null) ? topmarkicoon.toLowerCase() : "";
                        buoyname = (buoyname == null) ? "" : buoyname;
                        buoytype_omschrijving = (buoytype_omschrijving == null) ? "" : buoytype_omschrijving;
                        vaarwegnaam = (vaarwegnaam == null) ? "" : vaarwegnaam;

                        // Combineer type en naam voor de titel
                        String title = buoytype_omschrijving + " " + buoyname;
                        // Fryslan markers use the waterway name as caption instead of a light
                        // description.
                        caption = vaarwegnaam;

                        // Controleer of lat/lon geldig zijn
                        if (lat == null || lon == null || lat.isEmpty() || lon.isEmpty()) {
                            Log.w("DbOverlayOphalenTask", "Fryslan vaarwegmarkering overgeslagen, ontbrekende coordinaten: " + title);
                            continue; // Sla dit item over
                        }

                        GeoPoint geoPoint = new GeoPoint(Double.parseDouble(lat), Double.parseDouble(lon));
                        List<Integer> iconResources = new ArrayList<>();

                        if (!boeikleuricoon.isEmpty()) {
                            Integer resId = imageResourceMap.get(boeikleuricoon);
                            if (resId != null) iconResources.add(resId);
                        }

                        // The light icon is added whenever its name is set; this source reads no
                        // light colour.
                        if (!lichtkleuricoon.isEmpty()) {
                            Integer resId = imageResourceMap.get(lichtkleuricoon);
                            if (resId != null) iconResources.add(resId);
                        }

                        if (!topmarkicoon.isEmpty())  {
                            Integer resId = imageResourceMap.get(topmarkicoon);
                            if (resId != null) iconResources.add(resId);
                        }
                        // Voeg de iconen toe aan de markerlijst en maak MarkerInfo-objecten
                        for (Integer resId : iconResources) {
                            if (resId != 0) {
                                try {
                                    // Haal de geschaalde drawable op
                                    Drawable scaledDrawable = IconCacheManager.getInstance().getScaledDrawableFromCache(
                                            resId, "fryslanmarkeringen", 130, 150, 0f, false);

                                    // Maak ALTIJD de MarkerInfo aan
                                    task_marker_info_list.add(new MarkerInfo(geoPoint, scaledDrawable, title, caption, 0.0f, 0.0f, "fryslanmarkeringen"));

                                    // Tekst-overlay (Benaming boei voor Fryslan)
                                    if (!title.isEmpty() && toonboeinamen && (currentZoomLevel > 14)) {
                                        int bitmapcolor = ((Globals)listener.getApplicationContext()).nachtmodus_actief_global ? R.color.minderlichtgrijs : R.color.zwart;
                                        GeoPoint point = new GeoPoint(geoPoint.getLatitude() + 0.000001, geoPoint.getLongitude());

                                        Bitmap bitmap = listener.textAsBitmap(buoyname, 32.0f, listener.getResources().getColor(bitmapcolor));
                                        BitmapDrawable bd = new BitmapDrawable(listener.getResources(), bitmap);

                                        task_marker_info_list.add(new MarkerInfo(point, bd, "boeinaam_fry", buoyname, 0.0f, -0.500f, "naambetonning_fry"));
                                    }
                                } catch (Exception e_icon) {
                                    Log.e("DbOverlayOphalenTask", "Fout tekenen Fryslan vaarwegmarkering: " + title, e_icon);
                                } catch (OutOfMemoryError oome) {
                                    System.gc();
                                    Log.e("DbOverlayOphalenTask", "OOM Fryslan vaarwegmarkering");
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Algemene fout bij verwerken Fryslan vaarwegmarkering item.", e);
                    }
                } while (fryslanVaarwegCursor.moveToNext());

            }


            // Zuid Holland vaarwegmarkeringen
            if (zhVaarwegCursor != null && zhVaarwegCursor.moveToFirst()) {
                do {
                    if (cancelled) break;
                    // Bereid variabelen voor om de gewenste kolommen op te halen
                    String boeinaamString, boeitype, middenteken;
                    String lat = "", lon = ""; // Variabelen voor coördinaten
                    String caption;
                    String boeikleuricoon, lichtkleuricoon;

                    try {
                        // Haal basis cursor-data op
                        lat = zhVaarwegCursor.getString(zhVaarwegCursor.getColumnIndexOrThrow("lat"));
                        lon = zhVaarwegCursor.getString(zhVaarwegCursor.getColumnIndexOrThrow("lon"));
                        boeinaamString = zhVaarwegCursor.getString(zhVaarwegCursor.getColumnIndexOrThrow("Soort"));
                        boeitype = zhVaarwegCursor.getString(zhVaarwegCursor.getColumnIndexOrThrow("Materiaal"));
                        middenteken = zhVaarwegCursor.getString(zhVaarwegCursor.getColumnIndexOrThrow("Lichtkarakter"));
                        boeikleuricoon = zhVaarwegCursor.getString(zhVaarwegCursor.getColumnIndexOrThrow("icoon"));
                        lichtkleuricoon = zhVaarwegCursor.getString(zhVaarwegCursor.getColumnIndexOrThrow("licht"));

                        // Normaliseer strings
                        boeikleuricoon = (boeikleuricoon != null) ? boeikleuricoon.toLowerCase() : "";
                        lichtkleuricoon = (lichtkleuricoon != null) ? lichtkleuricoon.toLowerCase() : "";
                        boeinaamString = (boeinaamString == null) ? "" : boeinaamString;
                        boeitype = (boeitype == null) ? "" : boeitype;
                        middenteken = (middenteken == null) ? "" : middenteken;

                        // Combineer soort (zonder "boei") en materiaal voor de titel
                        String title = boeinaamString.replaceAll("(?i)boei", "").trim() + ((!boeitype.equalsIgnoreCase("null") && !boeitype.isEmpty())
                                ? ", " + boeitype : "");

                        if (title.isEmpty())
                        {
                            // Reached only when Soort is empty or just "boei", and Materiaal is
                            // empty or "null".
                            title = "Boei, algemeen";
                        }

                        // The Lichtkarakter text is used as the caption as read, without
                        // translation.
                        caption = middenteken;

                        // Controleer of lat/lon geldig zijn
                        if (lat == null || lon == null || lat.isEmpty() || lon.isEmpty()) {
                            Log.w("DbOverlayOphalenTask", "ZH vaarwegmarkering overgeslagen, ontbrekende coordinaten: " + title);
                            continue;
                        }

                        GeoPoint geoPoint = new GeoPoint(Double.parseDouble(lat), Double.parseDouble(lon));
                        List<Integer> iconResources = new ArrayList<>();

                        if (!boeikleuricoon.isEmpty()) {
                            Integer resId = imageResourceMap.get(boeikleuricoon);
                            if (resId != null) iconResources.add(resId);
                        }

                        if (!lichtkleuricoon.isEmpty())
                        {
                            Integer resId = imageResourceMap.get(lichtkleuricoon);
                            if (resId != null) iconResources.add(resId);
                        }

                        // Voeg de iconen toe aan de markerlijst
                        for (Integer resId : iconResources) {
                            if (resId != 0) {
                                try {
                                    Drawable scaledDrawable = IconCacheManager.getInstance().getScaledDrawableFromCache(
                                            resId, "ZHmarkeringen", 130, 150, 0f, false);

                                    task_marker_info_list.add(new MarkerInfo(geoPoint, scaledDrawable, title, caption, 0.0f, 0.0f, "ZHmarkeringen"));

                                    // Tekst-overlay (Benaming boei voor ZH)
                                    if (toonboeinamen && (currentZoomLevel > 14)) {
                                        int bitmapcolor = ((Globals)listener.getApplicationContext()).nachtmodus_actief_global ? R.color.minderlichtgrijs : R.color.zwart;
                                        GeoPoint point = new GeoPoint(geoPoint.getLatitude() + 0.000001, geoPoint.getLongitude());

                                        Bitmap bitmap = listener.textAsBitmap(title, 32.0f, listener.getResources().getColor(bitmapcolor));
                                        BitmapDrawable bd = new BitmapDrawable(listener.getResources(), bitmap);

                                        task_marker_info_list.add(new MarkerInfo(point, bd, "boeinaam_zh", title, 0.0f, -0.500f, "naambetonning_zh"));
                                    }
                                } catch (Exception e_icon) {
                                    Log.e("DbOverlayOphalenTask", "Fout tekenen ZH vaarwegmarkering: " + title, e_icon);
                                } catch (OutOfMemoryError oome) {
                                    System.gc();
                                    Log.e("DbOverlayOphalenTask", "OOM ZH vaarwegmarkering");
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Algemene fout bij verwerken ZH vaarwegmarkering item.", e);
                    }
                } while (zhVaarwegCursor.moveToNext());

            }
        } catch (Exception e) {
            Log.e("DbOverlayOphalenTask", "Algemene fout in processVaarwegmarkeringen: " + e.getMessage(), e);
        }

        // Only the RWS cursor is returned. None of the four cursors is closed here, and the OSM,
        // Fryslan and ZH cursors remain held in their fields after the call.
        return rwsVaarwegCursor;
    }

    /**
     * Loads overlay markers from the database in a background task.
     */

    /**
     * Haalt de Nautin-markeringen op (hoofd- en diepte-punten) en geeft de hoofdcursor terug.
     */
    private Cursor processNautin(String noord, String west, String zuid, String oost) {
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
        final double NAUTIN_LABEL_OFFSET_LAT_DEGREES = 1e-06;
        final float NAUTIN_LABEL_ANCHOR_U = 0.0f;
        final float NAUTIN_LABEL_ANCHOR_V = -0.5f;

        try {
            // Alle Nautin-punten ophalen (hoofd en diepte)
            nautinHoofdCursor = db_water.getNautinmarkeringen(zuid, oost, noord, west);
            // Both queries run before either loop starts, so the depth cursor exists even when the
            // main cursor is null or empty.
            nautinDieptesCursor = db_water.getNautinDieptemarkeringen(zuid, oost, noord, west);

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
                                        int iOverlayKleur = ((Globals) listener.getApplicationContext()).nachtmodus_actief_global
                                                ? R.color.minderlichtgrijs : R.color.zwart;
                                        // A latitude offset of 1e-6 degrees is about 0.11 m north,
                                        // since one degree is about 111 km.
                                        GeoPoint labelGeoPoint = new GeoPoint(
                                                nautin_geopoint.getLatitude() + NAUTIN_LABEL_OFFSET_LAT_DEGREES,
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
                                                    NAUTIN_LABEL_ANCHOR_U,
                                                    NAUTIN_LABEL_ANCHOR_V,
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

    /**
     * Reads fixed seamarks from the water database and turns each usable row into one or more
     * MarkerInfo entries. These are collected in task_marker_info_list. The list is never cleared
     * here, so repeated runs append to it.
     */

    /**
     * Builds MarkerInfo entries for RWS beacons, OSM beacons, lighthouses and platforms inside the
     * given box.
     */
    private Cursor processVasteMarkeringen(String noord, String west,
                                  String zuid, String oost) {
        // Cancelled before any query runs: nothing is read and null is returned.
        if (cancelled) return null;

        // Reset de Cursors voordat je ze opnieuw vult
        rwsVasteMarkeringenCursor = null;
        osmVastCursor = null;
        vuurtorenCursor = null;
        platformCursor = null;

    try {
        rwsVasteMarkeringenCursor = db_water.getVastemarkeringen(zuid,oost, noord,west); // RWS Vaste Markeringen
        osmVastCursor = db_water.getVastemarkeringenOSM(zuid,oost, noord,west);
        vuurtorenCursor = db_water.getVuurtorens(zuid,oost, noord,west);
        platformCursor = db_water.getPlatforms(zuid,oost, noord,west);

    // RWS Vaste Markeringen
        if (rwsVasteMarkeringenCursor != null && rwsVasteMarkeringenCursor.moveToFirst()) {
            do {
                if (cancelled) break;
                String itemIdentifier = null;
                try {
                    String latStr = rwsVasteMarkeringenCursor.getString(rwsVasteMarkeringenCursor.getColumnIndexOrThrow("Y_WGS84"));
                    String lonStr = rwsVasteMarkeringenCursor.getString(rwsVasteMarkeringenCursor.getColumnIndexOrThrow("X_WGS84"));
                    String benaming = rwsVasteMarkeringenCursor.getString(rwsVasteMarkeringenCursor.getColumnIndexOrThrow("BENAMING"));
                    // Set before the remaining columns are read, so the catch can still log the
                    // name if a later column is missing.
                    itemIdentifier = benaming;
                    String nautFunct = rwsVasteMarkeringenCursor.getString(rwsVasteMarkeringenCursor.getColumnIndexOrThrow("NAUT_FUNCT"));
                    String vaarwater = rwsVasteMarkeringenCursor.getString(rwsVasteMarkeringenCursor.getColumnIndexOrThrow("VAARWATER"));
                    String RWS_icoon_object = rwsVasteMarkeringenCursor.getString(rwsVasteMarkeringenCursor.getColumnIndexOrThrow("icoon_object"));
                    String RWS_icoon_licht = rwsVasteMarkeringenCursor.getString(rwsVasteMarkeringenCursor.getColumnIndexOrThrow("icoon_licht"));
                    String RWS_icoon_topmark = rwsVasteMarkeringenCursor.getString(rwsVasteMarkeringenCursor.getColumnIndexOrThrow("icoon_topmark"));

                    // Icon names are lowercased before the map lookup, so imageResourceMap keys
                    // must be lowercase to match. Null becomes "" so the isEmpty checks below can
                    // skip missing layers.
                    if (RWS_icoon_object == null) RWS_icoon_object = ""; else RWS_icoon_object = RWS_icoon_object.toLowerCase();
                    if (RWS_icoon_licht == null) RWS_icoon_licht = ""; else RWS_icoon_licht = RWS_icoon_licht.toLowerCase();
                    if (RWS_icoon_topmark == null) RWS_icoon_topmark = ""; else RWS_icoon_topmark = RWS_icoon_topmark.toLowerCase();
                    if (benaming == null) benaming = "";
                    itemIdentifier = benaming;
                    if (nautFunct == null) nautFunct = "";
                    if (vaarwater == null) vaarwater = "";
                    // Trimmed so a missing function or name leaves no stray space. An empty
                    // NAUT_FUNCT with name "X" gives "X".
                    String markerTitel = (nautFunct + " " + benaming).trim();

                    // Rows without coordinates are skipped with a warning. A non-numeric value
                    // makes parseDouble throw, which the per-row catch logs, and the loop
                    // continues with the next row.
                    if (latStr != null && lonStr != null && !latStr.isEmpty() && !lonStr.isEmpty()) {
                        double lat = Double.parseDouble(latStr);
                        double lon = Double.parseDouble(lonStr);
                        GeoPoint punt = new GeoPoint(lat, lon);
                        List<Integer> resourceIds = new ArrayList<>();
                        if (!RWS_icoon_object.isEmpty()) {
                            Integer resId = imageResourceMap.get(RWS_icoon_object);
                            if (resId != null) resourceIds.add(resId);
                        }
                        String lichtkl = rwsVasteMarkeringenCursor.getString(rwsVasteMarkeringenCursor.getColumnIndexOrThrow("LICHT_KL"));
                        // The light layer and the light text are only added when there is both a
                        // light icon name and a LICHT_KL value. Without either, the popup shows
                        // only the plain VAARWATER text.
                        if (!RWS_icoon_licht.isEmpty() && lichtkl != null && !lichtkl.isEmpty()) {
                            Integer resId = imageResourceMap.get(RWS_icoon_licht);
                            if (resId != null) resourceIds.add(resId);
                            String signKar = rwsVasteMarkeringenCursor.getString(rwsVasteMarkeringenCursor.getColumnIndexOrThrow("SIGN_KAR"));
                            String signPerio = rwsVasteMarkeringenCursor.getString(rwsVasteMarkeringenCursor.getColumnIndexOrThrow("SIGN_PERIO"));

                                if (signKar != null) {
                                    // Replacement order matters because plain substring replace is
                                    // used: "very quick-flashing" and "quick-flashing" must go
                                    // before "quick-flashing" and "flashing", and "long-flashing"
                                    // before "flashing". If "flashing" ran first, "very
                                    // quick-flashing" would become "very quick-" plus the
                                    // translation, and the longer pattern would never match.
                                    signKar = signKar.replace("very quick-flashing", listener.getStringFromResource(R.string.zeer_snel_flitsend))
                                            .replace("quick-flashing", listener.getStringFromResource(R.string.snel_flitsend))
                                            .replace("isophased", listener.getStringFromResource(R.string.isofase))
                                            .replace("long-flashing", listener.getStringFromResource(R.string.langzaam_flitsend))
                                            .replace("Occulting", listener.getStringFromResource(R.string.onderbroken))
                                            .replace("flashing", listener.getStringFromResource(R.string.flitsend))
                                            .replace("fixed", listener.getStringFromResource(R.string.vast))
                                            .replace("VQ+LFl", listener.getStringFromResource(R.string.vqlfi))
                                            .replace("Q+LFl", listener.getStringFromResource(R.string.qfli));
                                } else signKar = "";

                                if (lichtkl != null) {
                                    // Colour words are translated in place, so a multi-colour
                                    // value such as "red;green" keeps its separators.
                                    lichtkl = lichtkl.replace("yellow", listener.getStringFromResource(R.string.geel))
                                            .replace("red", listener.getStringFromResource(R.string.rood))
                                            .replace("green", listener.getStringFromResource(R.string.groen))
                                            .replace("white", listener.getStringFromResource(R.string.wit))
                                            .replace("blue", listener.getStringFromResource(R.string.blauw));
                                } else lichtkl = "";

                                // A SIGN_PERIO of "#" means no period, the same as null. Otherwise
                                // the text becomes " <met een periode van> 5 <seconden>" for a
                                // period of 5.
                                String perioe_text = (signPerio != null && !signPerio.equals("#")) ? " " + listener.getStringFromResource(R.string.met_een_periode_van) + " " + signPerio + " " + listener.getStringFromResource(R.string.seconden) : "";
                                // The popup text is rebuilt as HTML: light colour, character and
                                // period, then an empty line, then the original VAARWATER text.
                                // For example "<lichtkenmerken>: red, flashing" followed by
                                // "<br>&nbsp;<br>" and the waterway name.
                                vaarwater = listener.getStringFromResource(R.string.lichtkenmerken)+": " + lichtkl + ", " + signKar + perioe_text + "<br>&nbsp;<br>" + vaarwater;
                        }
                        if (!RWS_icoon_topmark.isEmpty()) {
                            Integer resId = imageResourceMap.get(RWS_icoon_topmark);
                            if (resId != null) resourceIds.add(resId);
                        }

                        // One MarkerInfo is added per resolved image, all at the same point, with
                        // the same title and text. The list order is object, then light, then
                        // topmark. A resource id of 0 is treated as no image.
                        for (Integer resId : resourceIds) {
                            if (resId != 0) {
                                Drawable icoon = IconCacheManager.getInstance().getScaledDrawableFromCache(resId, "rws_vastemarkering_" + RWS_icoon_object+"_"+RWS_icoon_licht+"_"+RWS_icoon_topmark, 130, 150, 0f, false);

                                if (icoon != null) {
                                    task_marker_info_list.add(new MarkerInfo(punt, icoon, markerTitel, vaarwater, 0f, 0f, "vastemarkeringen_rws"));

                                } else {
                                    // The RWS branch logs when no drawable could be made and skips
                                    // that layer.
                                    Log.w("DbOverlayOphalenTask", "Kon Drawable niet maken voor RWS vaste markering: " + markerTitel + " resId: " + resId);
                                }
                            }
                        }
                    } else {
                        Log.w("DbOverlayOphalenTask", "RWS Vaste Markering overgeslagen, ontbrekende coordinaten: " + markerTitel);
                    }
                } catch (Exception e) {
                    Log.e("DbOverlayOphalenTask", "Fout bij verwerken RWS Vaste Markering item: " + (itemIdentifier != null ? itemIdentifier : "onbekend"), e);
                }
            } while (rwsVasteMarkeringenCursor.moveToNext());
        }

        // Verwerk OSM Vaste Markeringen
        if (osmVastCursor != null && osmVastCursor.moveToFirst()) {
            do {
                // Same per-row cancel check as the RWS loop.
                if (cancelled) break;
                String itemIdentifier = null;
                try {
                    String latStr = osmVastCursor.getString(osmVastCursor.getColumnIndexOrThrow("lat"));
                    String lonStr = osmVastCursor.getString(osmVastCursor.getColumnIndexOrThrow("lon"));
                    String benaming = osmVastCursor.getString(osmVastCursor.getColumnIndexOrThrow("name"));
                    itemIdentifier = benaming;

                    // OSM beacons have no function column, so a fixed translated prefix is used in
                    // the title.
                    String titelPrefix = listener.getStringFromResource(R.string.baken);
                    String RWS_icoon_object = osmVastCursor.getString(osmVastCursor.getColumnIndexOrThrow("icoon_object"));
                    String RWS_icoon_licht = osmVastCursor.getString(osmVastCursor.getColumnIndexOrThrow("icoon_licht"));
                    String RWS_icoon_topmark = osmVastCursor.getString(osmVastCursor.getColumnIndexOrThrow("icoon_topmark"));
                    if (RWS_icoon_object == null) RWS_icoon_object = ""; else RWS_icoon_object = RWS_icoon_object.toLowerCase();
                    if (RWS_icoon_licht == null) RWS_icoon_licht = ""; else RWS_icoon_licht = RWS_icoon_licht.toLowerCase();
                    if (RWS_icoon_topmark == null) RWS_icoon_topmark = ""; else RWS_icoon_topmark = RWS_icoon_topmark.toLowerCase();

                    if (benaming == null) benaming = "";
                    itemIdentifier = benaming;
                    String markerTitel = (titelPrefix + " " + benaming).trim();

                    if (latStr != null && lonStr != null && !latStr.isEmpty() && !lonStr.isEmpty()) {
                        double lat = Double.parseDouble(latStr);
                        double lon = Double.parseDouble(lonStr);
                        GeoPoint punt = new GeoPoint(lat, lon);
                        List<Integer> resourceIds = new ArrayList<>();
                        if (!RWS_icoon_object.isEmpty()) {
                            Integer resId = imageResourceMap.get(RWS_icoon_object);
                            if (resId != null) resourceIds.add(resId);
                        }
                        String vaarwater = "";
                        String lichtkl = osmVastCursor.getString(osmVastCursor.getColumnIndexOrThrow("light_colour"));
                        // Same rule as the RWS branch: light icon and text need both an icon name
                        // and a light_colour.
                        if (!RWS_icoon_licht.isEmpty() && lichtkl != null && !lichtkl.isEmpty()) {
                            Integer resId = imageResourceMap.get(RWS_icoon_licht);
                            if (resId != null) resourceIds.add(resId);
                            String signKar = osmVastCursor.getString(osmVastCursor.getColumnIndexOrThrow("light_character"));
                            String signPerio = osmVastCursor.getString(osmVastCursor.getColumnIndexOrThrow("light_period"));

                            if (signKar != null) {
                                // "VQ" must be replaced before "Q". Otherwise "VQ" would become
                                // "V" followed by the translated quick-flashing text, and the
                                // very-quick translation would never be used.
                                signKar = signKar.replace("VQ", listener.getStringFromResource(R.string.zeer_snel_flitsend))
                                        .replace("Q", listener.getStringFromResource(R.string.snel_flitsend))
                                        .replace("LFl", listener.getStringFromResource(R.string.langzaam_flitsend))
                                        .replace("Fl", listener.getStringFromResource(R.string.flitsend))
                                        .replace("F", listener.getStringFromResource(R.string.vast));
                            } else signKar = "";

                            if (lichtkl != null) {
                                lichtkl = lichtkl.replace("yellow", listener.getStringFromResource(R.string.geel))
                                        .replace("red", listener.getStringFromResource(R.string.rood))
                                        .replace("green", listener.getStringFromResource(R.string.groen))
                                        .replace("white", listener.getStringFromResource(R.string.wit))
                                        .replace("blue", listener.getStringFromResource(R.string.blauw));
                            } else lichtkl = "";

                            String perioe_text = (signPerio != null && !signPerio.equals("#")) ? " " + listener.getStringFromResource(R.string.met_een_periode_van) + " " + signPerio + " " + listener.getStringFromResource(R.string.seconden) : "";
                            // OSM rows have no waterway text, so the popup holds only the light
                            // description. It stays empty when there is no light.
                            vaarwater = listener.getStringFromResource(R.string.lichtkenmerken)+": " + lichtkl + ", " + signKar + perioe_text + "<br>&nbsp;<br>" + "";
                        }
                        if (!RWS_icoon_topmark.isEmpty()) {
                            Integer resId = imageResourceMap.get(RWS_icoon_topmark);
                            if (resId != null) resourceIds.add(resId);
                        }

                        for (Integer resId : resourceIds) {
                            if (resId != 0) {
                                Drawable icoon = IconCacheManager.getInstance().getScaledDrawableFromCache(resId, "osm_vastemarkering_" + RWS_icoon_object+"_"+RWS_icoon_licht+"_"+RWS_icoon_topmark, 130, 150, 0f, false);

                                        // Unlike the RWS branch, a missing drawable is skipped
                                        // here without a log line.
                                        if (icoon != null) {
                                            task_marker_info_list.add(new MarkerInfo(punt, icoon, markerTitel, vaarwater, 0f, 0f, "vastemarkeringen_osm"));
                                        }
                            }
                        }
                    } else {
                        Log.w("DbOverlayOphalenTask", "OSM Vaste Markering overgeslagen, ontbrekende coordinaten: " + markerTitel);
                    }
                } catch (Exception e) {
                    Log.e("DbOverlayOphalenTask", "Fout bij verwerken OSM Vaste Markering item: " + (itemIdentifier != null ? itemIdentifier : "onbekend"), e);
                }
            } while (osmVastCursor.moveToNext());
        }

    // Verwerk Vuurtorens
    if (vuurtorenCursor != null && vuurtorenCursor.moveToFirst()) {
        do {
            if (cancelled) break;
            String itemIdentifier = null;
            try {
                String naam = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("name"));
                itemIdentifier = naam;
                // Falls back to seamark_name when name is null or empty. Only a null result falls
                // back to the generic lighthouse string.
                if (naam == null || naam.isEmpty()) {
                    naam = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_name"));
                    itemIdentifier = naam;
                }
                // weergaveNaam is also used in the skip warning, so it is computed before the
                // coordinate check.
                String weergaveNaam = naam != null ? naam : listener.getStringFromResource(R.string.vuurtoren);
                String lon = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("lon"));
                String lat = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("lat"));

                if (lat != null && lon != null && !lat.isEmpty() && !lon.isEmpty()) {
                    double latDouble = Double.parseDouble(lat);
                    double lonDouble = Double.parseDouble(lon);
                    GeoPoint punt = new GeoPoint(latDouble, lonDouble);

                    String seamarkType = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_type"));
                    String iconNaam = "vuurtoren";

                    // Icon choice: a null type keeps "vuurtoren", light_major and landmark keep
                    // "vuurtoren", light_float gets "vuurtoren_klein_schip", and every other type
                    // gets "vuurtoren_klein".
                    if (seamarkType != null) {
                        if (seamarkType.equals("light_major") || seamarkType.equals("landmark")) {
                        } else {
                            iconNaam = "vuurtoren_klein";
                        }
                        // Checked after the small-icon branch so a light float overrides
                        // "vuurtoren_klein".
                        if (seamarkType.equals("light_float")) {
                            iconNaam = "vuurtoren_klein_schip";
                        }
                    }

                    List<Integer> resourceIds = new ArrayList<>();
                    Integer resId = imageResourceMap.get(iconNaam);

                    if (resId != null) {
                        resourceIds.add(resId);
                    }

                    // Kleur van de hoofdlamp (lamp 0, of lamp 1 als lamp 0 geen kleur heeft)
                    String kleur0 = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_light_0_colour"));
                    String karakter = null;
                    String periode = null;
                    String sequence = null;
                    String hoogte = null;
                    String bereik = null;
                    int start_lamp;

                    // The main lamp is lamp 0 when it has a colour, otherwise lamp 1. start_lamp
                    // records which one was used, so lamp 1 is not listed again as an extra
                    // colour.
                    if (kleur0 != null && !kleur0.isEmpty()) {
                        karakter = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_light_0_character"));
                        periode = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_light_0_period"));
                        hoogte = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_light_0_height"));
                        bereik = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_light_0_range"));
                        sequence = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_light_0_sequence"));
                        start_lamp = 0;
                    } else {
                        // Lamp 0 heeft geen kleur: gebruik lamp 1
                        kleur0 = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_light_1_colour"));

                        if (kleur0 != null && !kleur0.isEmpty()) {
                            karakter = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_light_1_character"));
                            periode = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_light_1_period"));
                            hoogte = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_light_1_height"));
                            bereik = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_light_1_range"));
                            sequence = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_light_1_sequence"));

                            // With lamp 1 as the main lamp, a lamp 2 range is joined to it. Ranges
                            // 10 and 7 give "10-7".
                            String bereik2 = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_light_2_range"));
                            if (bereik != null && bereik2 != null && !bereik2.isEmpty()) {
                                bereik = bereik + "-" + bereik2;
                            }
                        } else {
                            // Neither lamp 0 nor lamp 1 has a colour. The null kleur0 means no
                            // light icon and no translated colour below.
                            kleur0 = null;
                        }
                        start_lamp = 1;
                    }

                    if (kleur0 != null && !kleur0.isEmpty()) {
                        String lichtIcoon;
                        // Yellow shares the white light icon. An unknown colour maps to
                        // "transparant".
                        if (kleur0.equals("white") || kleur0.equals("yellow")) lichtIcoon = "light_vt_white_120";
                        else if (kleur0.equals("green")) lichtIcoon = "light_vt_green_120";
                        else if (kleur0.equals("red")) lichtIcoon = "light_vt_red_120";
                        else lichtIcoon = "transparant";
                        // resId is reused from the hull icon lookup. The light icon is added after
                        // the hull.
                        resId = imageResourceMap.get(lichtIcoon);
                        if (resId != null) {
                            resourceIds.add(resId);
                        }
                    }

                    String hoogte_bereik = "";
                    // Units are appended as literal text. Height 12 and range 10 give "<Hoogte>:
                    // 12 meter, <bereik>: 10 nM". Each part is left out when its value is empty.
                    if (hoogte != null && !hoogte.isEmpty()) hoogte_bereik = "" + listener.getStringFromResource(R.string.Hoogte) + ": " + hoogte + " meter";
                    if (bereik != null && !bereik.isEmpty()) {
                       if (!hoogte_bereik.isEmpty()) hoogte_bereik = hoogte_bereik + ", ";
                       hoogte_bereik = hoogte_bereik + listener.getStringFromResource(R.string.bereik) + ": " + bereik + " nM";
                   }

                    // Only the "lichtkenmerken" and "defkarakter" entries of the returned map are
                    // used. The raw character code is passed even when it is null.
                    Map<String, String> translate_lichtkenmerken = vertaalLichtkenmerken.translateLightCharacteristics(karakter, userLang);
                    String kenmerken = translate_lichtkenmerken.get("lichtkenmerken");
                    // The raw code is kept in brackets after the translation. "Fl(2)" gives
                    // "<translation> (Fl(2))".
                    String defkarakter = translate_lichtkenmerken.get("defkarakter") + ((karakter != null && !karakter.isEmpty()) ? " (" + karakter + ")" : "");

                    String perioe_text = "";
                    // Sequence is only shown together with a period, e.g. "<met een periode van>
                    // 10 sec. (1+9)".
                    if (periode != null && !periode.isEmpty()) {
                            perioe_text = listener.getStringFromResource(R.string.met_een_periode_van) + " " + periode + " sec.";
                            if (sequence != null && !sequence.isEmpty()) perioe_text = perioe_text + " (" + sequence + ")";
                    }

                    String licht = "";
                    if (kleur0 != null) {
                    // Altijd juiste vertaling gebruiken via helperfunctie
                     licht = vertaalLichtkenmerken.translateLightColor(kleur0, listener.getApplicationContext());
                    }

                    String kleur1 = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_light_1_colour"));
                    String kleur2 = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_light_2_colour"));
                    String kleur3 = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_light_3_colour"));
                    String kleur4 = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_light_4_colour"));
                    String extra_kleuren = "";

                    // Lamps 2 to 4 are only listed when lamp 1 has a colour. Extra colours are
                    // appended untranslated, e.g. " | red | green".
                    if (kleur1 != null && !kleur1.isEmpty()) {
                        // Lamp 1 is alleen een extra lamp als lamp 0 de hoofdlamp is
                        if (start_lamp == 0) {
                            String lamp_karakter = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_light_1_character"));
                            String lamp_periode = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_light_1_period"));
                            String lamp_kleur = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_light_1_colour"));
                            String lamp_periode_text = "";
                            if (lamp_periode != null && !lamp_periode.isEmpty()) lamp_periode_text = listener.getStringFromResource(R.string.met_een_periode_van) + " " + lamp_periode + " sec.";
                            String lamp_defkarakter = vertaalLichtkenmerken.translateLightCharacteristics(lamp_karakter, userLang).get("defkarakter");
                            extra_kleuren = " | " + lamp_kleur;
                        }
                        if (kleur2 != null && !kleur2.isEmpty()) {
                            String lamp_karakter = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_light_2_character"));
                            String lamp_periode = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_light_2_period"));
                            String lamp_kleur = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_light_2_colour"));
                            String lamp_periode_text = "";
                            if (lamp_periode != null && !lamp_periode.isEmpty()) lamp_periode_text = listener.getStringFromResource(R.string.met_een_periode_van) + " " + lamp_periode + " sec.";
                            String lamp_defkarakter = vertaalLichtkenmerken.translateLightCharacteristics(lamp_karakter, userLang).get("defkarakter");
                            extra_kleuren = extra_kleuren + " | " + lamp_kleur;
                        }
                        if (kleur3 != null && !kleur3.isEmpty()) {
                            String lamp_karakter = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_light_3_character"));
                            String lamp_periode = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_light_3_period"));
                            String lamp_kleur = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_light_3_colour"));
                            String lamp_periode_text = "";
                            if (lamp_periode != null && !lamp_periode.isEmpty()) lamp_periode_text = listener.getStringFromResource(R.string.met_een_periode_van) + " " + lamp_periode + " sec.";
                            String lamp_defkarakter = vertaalLichtkenmerken.translateLightCharacteristics(lamp_karakter, userLang).get("defkarakter");
                            extra_kleuren = extra_kleuren + " | " + lamp_kleur;
                        }
                        if (kleur4 != null && !kleur4.isEmpty()) {
                            String lamp_karakter = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_light_4_character"));
                            String lamp_periode = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_light_4_period"));
                            String lamp_kleur = vuurtorenCursor.getString(vuurtorenCursor.getColumnIndexOrThrow("seamark_light_4_colour"));
                            String lamp_periode_text = "";
                            if (lamp_periode != null && !lamp_periode.isEmpty()) lamp_periode_text = listener.getStringFromResource(R.string.met_een_periode_van) + " " + lamp_periode + " sec.";
                            String lamp_defkarakter = vertaalLichtkenmerken.translateLightCharacteristics(lamp_karakter, userLang).get("defkarakter");
                            extra_kleuren = extra_kleuren + " | " + lamp_kleur;
                        }
                    }

                    // Three forms of popup text: with a character code, colour plus character and
                    // period; with only a colour, colour and extra colours; otherwise empty.
                    String lichtkleur;
                    if (karakter != null && !karakter.isEmpty()) {
                        lichtkleur = "<i>" + kenmerken + ":</i> " + licht + extra_kleuren + ", " + defkarakter + " " + perioe_text;
                    } else if (licht != null && !licht.isEmpty()) {
                        lichtkleur = "<i>" + kenmerken + ": </i>" + licht + extra_kleuren;
                    } else {
                        lichtkleur = "";
                    }
                    // Height and range go after a "<p>" break, or stand alone when there is no
                    // light text.
                    if (!hoogte_bereik.isEmpty()) {
                        if (lichtkleur.isEmpty()) lichtkleur = hoogte_bereik;
                        else lichtkleur = lichtkleur + "<p>" + hoogte_bereik;
                    }

                    for (Integer res : resourceIds) {
                        if (res != 0) {
                            // The cache key combines the icon name and the main lamp colour, e.g.
                            // "vuurtoren_vuurtoren_klein_red".
                            Drawable icoon = IconCacheManager.getInstance().getScaledDrawableFromCache(res, "vuurtoren_" + iconNaam + "_" + kleur0, 130, 150, 0f, false);

                            if (icoon != null) {
                                task_marker_info_list.add(new MarkerInfo(punt, icoon, weergaveNaam, lichtkleur, 0f, 0f, "vastemarkeringen_vuurtoren"));
                            }
                        }
                    }
                } else {
                    Log.w("DbOverlayOphalenTask", "Vuurtoren overgeslagen, ontbrekende coordinaten: " + weergaveNaam);
                }
            } catch (Exception e) {
                Log.e("DbOverlayOphalenTask", "Fout bij verwerken Vuurtoren item: " + (itemIdentifier != null ? itemIdentifier : "onbekend"), e);
            }
        } while (vuurtorenCursor.moveToNext());
    }

        // Verwerk Platforms
        if (platformCursor != null && platformCursor.moveToFirst()) {
            do {
                if (cancelled) break;
                try {
                    String naam = platformCursor.getString(platformCursor.getColumnIndexOrThrow("name"));
                    if (naam == null || naam.isEmpty()) {
                        naam = platformCursor.getString(platformCursor.getColumnIndexOrThrow("seamark_name"));
                    }

                    String operator = platformCursor.getString(platformCursor.getColumnIndexOrThrow("operator"));
                    String lon = platformCursor.getString(platformCursor.getColumnIndexOrThrow("lon"));
                    String lat = platformCursor.getString(platformCursor.getColumnIndexOrThrow("lat"));


                        // Platform coordinates are parsed without an empty check. A null or
                        // non-numeric value throws, and the outer per-row catch logs the row and
                        // moves on.
                        double latDouble = Double.parseDouble(lat);
                        double longDouble = Double.parseDouble(lon);
                        GeoPoint punt = new GeoPoint(latDouble, longDouble);

                        // Oil platform by default. The wind icon is chosen when the name contains
                        // "station" or "kV", or the operator contains one of the listed
                        // substrings. These checks are case-sensitive, which is why both "Wind"
                        // and "wind" appear.
                        String iconNaam = "platform_icoon_olie";
                        if (naam != null) {
                            if (naam.contains("station") || naam.contains("kV")) iconNaam = "platform_icoon_wind";
                        }
                        if (operator != null) {
                            if (operator.contains("Tenne") || operator.contains("BARD") || operator.contains("Merkur") || operator.contains("Wind") || operator.contains("Eneco") || operator.contains("wind") || operator.contains("energ") || operator.contains("Net")) iconNaam = "platform_icoon_wind";
                        }

                        List<Integer> resourceIds = new ArrayList<>();
                        Integer resId = imageResourceMap.get(iconNaam);

                        if (resId != null) {
                            resourceIds.add(resId);
                        }


                        String lichtkleur;
                        String kleur0 = platformCursor.getString(platformCursor.getColumnIndexOrThrow("seamark_light_0_colour"));
                        // Without a lamp 0 colour there is no light icon and the popup text is
                        // empty, so the operator is not shown either.
                        if (kleur0 == null || kleur0.isEmpty()) {
                            lichtkleur = "";
                        } else {
                            String lichtIcoon = "transparant";
                            String kleur1 = platformCursor.getString(platformCursor.getColumnIndexOrThrow("seamark_light_1_colour"));
                            String kleur2 = platformCursor.getString(platformCursor.getColumnIndexOrThrow("seamark_light_2_colour"));
                            String kleur3 = platformCursor.getString(platformCursor.getColumnIndexOrThrow("seamark_light_3_colour"));
                            String kleur4 = platformCursor.getString(platformCursor.getColumnIndexOrThrow("seamark_light_4_colour"));
                            String karakter;
                            String periode;
                            String sequence;
                            int start_i;
                            if (kleur0 == null || kleur0.isEmpty()) {
                                karakter = platformCursor.getString(platformCursor.getColumnIndexOrThrow("seamark_light_1_character"));
                                periode = platformCursor.getString(platformCursor.getColumnIndexOrThrow("seamark_light_1_period"));
                                platformCursor.getString(platformCursor.getColumnIndexOrThrow("seamark_light_1_height"));
                                String bereik = platformCursor.getString(platformCursor.getColumnIndexOrThrow("seamark_light_1_range"));
                                sequence = platformCursor.getString(platformCursor.getColumnIndexOrThrow("seamark_light_1_sequence"));
                                Log.i("DbOverlayOphalenTask", kleur1);

                                String bereik2 = platformCursor.getString(platformCursor.getColumnIndexOrThrow("seamark_light_2_range"));
                                if (bereik2 != null && !bereik2.isEmpty()) {
                                    String bereik_text = bereik + "-" + bereik2;
                                }
                                String lamp_icoon;
                                if (!kleur1.equals("white") && !kleur1.equals("yellow")) lamp_icoon = "transparant";
                                else lamp_icoon = "light_white_120";
                                if (kleur1.equals("green")) lamp_icoon = "light_green_120";
                                if (kleur1.equals("red")) lamp_icoon = "light_red_120";
                                resId = imageResourceMap.get(lamp_icoon);
                                if (resId != null) resourceIds.add(resId);
                                start_i = 1;
                                kleur0 = kleur1;
                            } else {
                                karakter = platformCursor.getString(platformCursor.getColumnIndexOrThrow("seamark_light_0_character"));
                                periode = platformCursor.getString(platformCursor.getColumnIndexOrThrow("seamark_light_0_period"));
                                platformCursor.getString(platformCursor.getColumnIndexOrThrow("seamark_light_0_height"));
                                platformCursor.getString(platformCursor.getColumnIndexOrThrow("seamark_light_0_range"));
                                sequence = platformCursor.getString(platformCursor.getColumnIndexOrThrow("seamark_light_0_sequence"));

                                // Yellow shares the white icon. Colours other than white, yellow,
                                // green and red keep "transparant".
                                if (kleur0.equals("white") || kleur0.equals("yellow")) lichtIcoon = "light_white_120";
                                if (kleur0.equals("green")) lichtIcoon = "light_green_120";
                                if (kleur0.equals("red")) lichtIcoon = "light_red_120";
                                resId = imageResourceMap.get(lichtIcoon);
                                if (resId != null) {
                                    resourceIds.add(resId);
                                }
                                start_i = 0;
                            }
                            String operator_text = "Operator: " + (operator != null ? operator : "");
                            Map<String, String> translate_lichtkenmerken = vertaalLichtkenmerken.translateLightCharacteristics(karakter, userLang);
                            String kenmerken = translate_lichtkenmerken.get("lichtkenmerken");
                            String kenmerken2 = translate_lichtkenmerken.get("kenmerken");
                            String licht_kleur = translate_lichtkenmerken.get("licht");
                            String defkarakter = translate_lichtkenmerken.get("defkarakter") + ((karakter != null && !karakter.isEmpty()) ? " (" + karakter + ")" : "");
                            String perioe_text;
                            // Period text has three forms: none, period only, or period with
                            // sequence in brackets.
                            if (periode == null || periode.isEmpty()) perioe_text = "";
                            else if (sequence == null || sequence.isEmpty()) perioe_text = this.listener.getString(R.string.met_een_periode_van) + " " + periode + " sec.";
                            else perioe_text = this.listener.getString(R.string.met_een_periode_van) + " " + periode + " sec. (" + sequence + ")";

                            String extra_kleuren = "";
                            if (kleur1 != null && !kleur1.isEmpty()) {
                                // Lamp 1 is alleen een extra lamp als lamp 0 de hoofdlamp is
                                if (start_i == 0) {
                                    String lamp_karakter = platformCursor.getString(platformCursor.getColumnIndexOrThrow("seamark_light_1_character"));
                                    String lamp_periode = platformCursor.getString(platformCursor.getColumnIndexOrThrow("seamark_light_1_period"));
                                    String lamp_kleur = platformCursor.getString(platformCursor.getColumnIndexOrThrow("seamark_light_1_colour"));
                                    String lamp_periode_text = "";
                                    if (lamp_periode != null && !lamp_periode.isEmpty()) lamp_periode_text = this.listener.getString(R.string.met_een_periode_van) + " " + lamp_periode + " sec.";
                                    String lamp_defkarakter = vertaalLichtkenmerken.translateLightCharacteristics(lamp_karakter, userLang).get("defkarakter");
                                    extra_kleuren = " | " + lamp_kleur;
                                }
                                if (kleur2 != null && !kleur2.isEmpty()) {
                                    String lamp_karakter = platformCursor.getString(platformCursor.getColumnIndexOrThrow("seamark_light_2_character"));
                                    String lamp_periode = platformCursor.getString(platformCursor.getColumnIndexOrThrow("seamark_light_2_period"));
                                    String lamp_kleur = platformCursor.getString(platformCursor.getColumnIndexOrThrow("seamark_light_2_colour"));
                                    String lamp_periode_text = "";
                                    if (lamp_periode != null && !lamp_periode.isEmpty()) lamp_periode_text = this.listener.getString(R.string.met_een_periode_van) + " " + lamp_periode + " sec.";
                                    String lamp_defkarakter = vertaalLichtkenmerken.translateLightCharacteristics(lamp_karakter, userLang).get("defkarakter");
                                    extra_kleuren = extra_kleuren + " | " + lamp_kleur;
                                }
                                if (kleur3 != null && !kleur3.isEmpty()) {
                                    String lamp_karakter = platformCursor.getString(platformCursor.getColumnIndexOrThrow("seamark_light_3_character"));
                                    String lamp_periode = platformCursor.getString(platformCursor.getColumnIndexOrThrow("seamark_light_3_period"));
                                    String lamp_kleur = platformCursor.getString(platformCursor.getColumnIndexOrThrow("seamark_light_3_colour"));
                                    String lamp_periode_text = "";
                                    if (lamp_periode != null && !lamp_periode.isEmpty()) lamp_periode_text = this.listener.getString(R.string.met_een_periode_van) + " " + lamp_periode + " sec.";
                                    String lamp_defkarakter = vertaalLichtkenmerken.translateLightCharacteristics(lamp_karakter, userLang).get("defkarakter");
                                    extra_kleuren = extra_kleuren + " | " + lamp_kleur;
                                }
                                if (kleur4 != null && !kleur4.isEmpty()) {
                                    String lamp_karakter = platformCursor.getString(platformCursor.getColumnIndexOrThrow("seamark_light_4_character"));
                                    String lamp_periode = platformCursor.getString(platformCursor.getColumnIndexOrThrow("seamark_light_4_period"));
                                    String lamp_kleur = platformCursor.getString(platformCursor.getColumnIndexOrThrow("seamark_light_4_colour"));
                                    String lamp_periode_text = "";
                                    if (lamp_periode != null && !lamp_periode.isEmpty()) lamp_periode_text = this.listener.getString(R.string.met_een_periode_van) + " " + lamp_periode + " sec.";
                                    String lamp_defkarakter = vertaalLichtkenmerken.translateLightCharacteristics(lamp_karakter, userLang).get("defkarakter");
                                    extra_kleuren = extra_kleuren + " | " + lamp_kleur;
                                }
                            }
                            // The operator line is only added in this branch, after a "<p>" break.
                            if (!defkarakter.isEmpty()) {
                             lichtkleur = "<i>" + kenmerken + ":</i> " + kleur0 + extra_kleuren + ", " + defkarakter + " " + perioe_text + "<p>" + operator_text;
                            } else {
                             lichtkleur = "<i>" + kenmerken + ": </i>" + kleur0;
                            }
                        }
                        // Separate catch so a failure while building icons is logged apart from a
                        // failure in reading the row.
                        try {
                            for (Integer res : resourceIds) {
                                if (res != 0) {
                                    // Platform icons are requested smaller than the other
                                    // seamarks: 80 by 100 instead of 130 by 150.
                                    Drawable iconDrawable = IconCacheManager.getInstance().getScaledDrawableFromCache(res, "platforms_icoon", 80, 100, 0f, false);

                                    // Parkeer tijdelijk de MarkerInfo
                                    task_marker_info_list.add(new MarkerInfo(
                                            punt,
                                            iconDrawable,
                                            naam,
                                            lichtkleur,
                                            0f,
                                            0f,
                                            "platforms_icoon"
                                    ));
                                }
                            }
                        } catch (Exception e) {
                            Log.e("DbOverlayOphalenTask", "Fout bij verwerken Platform item.", e);
                        }

                } catch (Exception e) {
                     Log.e("DbOverlayOphalenTask", "Fout bij verwerken Platform item twee.", e);
                }

            } while (platformCursor.moveToNext());
        }
   } catch (Exception e) {
     Log.e("DbOverlayOphalenTask", "Algemene fout in processVasteMarkeringen: " + e.getMessage(), e);
   }
   // Only the RWS cursor is handed back. It is null when that query returned null, when the method
   // was cancelled before starting, or when an exception hit before it was assigned. The other
   // three cursors stay in their fields.
   return rwsVasteMarkeringenCursor;
  }

    /**
     * Collects overlay data from the water database for one map area: polylines and MarkerInfo entries
     * build up in the task lists. Processing stops early once the volatile cancelled flag is set.
     */

    private Cursor processLigplaatsenRWS(String noord, String west, String zuid, String oost) {
        if (cancelled) return null;
        Cursor cursor = null;
        try {
            cursor = db_water.getLigplaatsenRWS(zuid, oost, noord, west);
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

    private Cursor processLigplaatsenMarrekrite(String noord, String west, String zuid, String oost) {
        if (cancelled) return null;
        Cursor cursor = null;
        try {
            // The same cursor ownership as processLigplaatsenRWS applies: an open cursor is
            // returned, or null after cancel or a general error.
            cursor = db_water.getLigplaatsenMarrekrite(zuid, oost, noord, west);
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
                                            markerTitel,
                                            snippetTekst,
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

    /**
     * Haalt overlays uit de database op.
     */

    /**
     * VDJS verwerken
     */
    private Cursor processVdjs(final String noord, final String west,  final String zuid, final String oost) {
        // Returns before any cursor is opened, so there is nothing to close on this path.
        if (cancelled) return null;

        // These fields are cleared before querying, so if a query throws, onPostExecute sees null
        // here instead of cursors from an earlier call.
        vdjsPolyCursor = null;
        vdjsPuntenCursor = null;

        try {
            // Data ophalen
            vdjsPolyCursor = db_water.getVDJS(zuid, oost, noord, west);
            vdjsPuntenCursor = db_water.getVDJSPunten(zuid, oost, noord, west);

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
                                    Double.parseDouble(latStartStr),
                                    Double.parseDouble(lonStartStr)
                            );
                        }

                        GeoPoint pointEenderde = null;
                        if (latEenderdeStr != null && !latEenderdeStr.isEmpty() && lonEenderdeStr != null && !lonEenderdeStr.isEmpty()) {
                            pointEenderde = new GeoPoint(
                                    Double.parseDouble(latEenderdeStr),
                                    Double.parseDouble(lonEenderdeStr)
                            );
                        }

                        GeoPoint pointTweederde = null;
                        if (latTweederdeStr != null && !latTweederdeStr.isEmpty() && lonTweederdeStr != null && !lonTweederdeStr.isEmpty()) {
                            pointTweederde = new GeoPoint(
                                    Double.parseDouble(latTweederdeStr),
                                    Double.parseDouble(lonTweederdeStr)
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
