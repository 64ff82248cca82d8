/*
 * Shows the waterway map and fills it with layers. After the map's first layout and after each
 * pause in scrolling or zooming, lagenLaden cancels the previous round and removes its markers,
 * polylines and polygons. It then starts one DbOverlayOphalenTask per LAGEN entry plus four server
 * fetches for the visible box. Those loaders call back into the OverlayUpdateListener methods
 * here, which draw each item and record it in markersLijst, lagenPolylines or lagenPolygons so the
 * next round can take it off again. The activity also serves RouteplannerManager as its UI
 * callback, sharing four index-aligned suggestion lists with it, and opens the dialog screens from
 * the menu buttons.
 */
package com.callafen.waterkaart;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.callafen.waterkaart.Dialogs.DialogMailen;
import com.callafen.waterkaart.Dialogs.DialogMarifoon;
import com.callafen.waterkaart.Dialogs.DialogModererenProberen;
import com.callafen.waterkaart.Dialogs.DialogNAIS;
import com.callafen.waterkaart.core.DbOverlayOphalenTask;
import com.callafen.waterkaart.core.Globals;
import com.callafen.waterkaart.core.OphalenMetVolley;
import com.callafen.waterkaart.core.OverlayUpdateListener;
import com.callafen.waterkaart.core.RouteplannerManager;
import com.callafen.waterkaart.databinding.AppBarHoofdBinding;
import com.callafen.waterkaart.helpers.DatabaseHelperWaterkaart;
import com.callafen.waterkaart.helpers.IconCacheManager;
import com.callafen.waterkaart.helpers.vertaalLichtkenmerken;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.osmdroid.config.Configuration;
import org.osmdroid.events.DelayedMapListener;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.infowindow.MarkerInfoWindow;

/**
 * The main screen: the map of the waterways with the toolbar, the drawer and the FAB menu.
 */
public class HoofdActivity extends AppCompatActivity implements OverlayUpdateListener<MapView, Marker>,
        RouteplannerManager.RouteplannerUICallback {

    /**
     * Fine and coarse location permissions kept together as one array, so they can be requested in
     * a single call.
     */
    public static final String[] LOCATION_PERMS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * View binding of the main layout; its fields reach the toolbar, the drawer, the menu buttons
     * and the hoofbeeld content area.
     */
    private AppBarHoofdBinding binding;
    /**
     * The single map made in onCreate; every layer, marker and route drawn by this activity goes
     * onto its overlay list.
     */
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // osmdroid: user agent and tile cache under the app's own files
        Configuration.getInstance().setUserAgentValue(getPackageName());
        // Set before the MapView below is constructed, since osmdroid reads this configuration
        // when the map sets up its tile loading.
        File osmdroidMap = new File(getFilesDir(), "osmdroid");
        Configuration.getInstance().setOsmdroidBasePath(osmdroidMap);
        Configuration.getInstance().setOsmdroidTileCache(new File(osmdroidMap, "tiles"));

        binding = AppBarHoofdBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        // The toggle links the toolbar's menu icon to the drawer; calling syncState after
        // registering it makes the icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.drawerLayout, binding.toolbar,
                R.string.drawer_open, R.string.drawer_dicht);
        binding.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // The map is created in code; multi-touch enables pinch zoom, and the first view is zoom
        // 14 centred on 52.37 N, 4.90 E.
        mapView = new MapView(this);
        mapView.setMultiTouchControls(true);
        mapView.getController().setZoom(14.0);
        mapView.getController().setCenter(new GeoPoint(52.37, 4.90));
        // Inserted at index 0 so the map is drawn beneath every other child of hoofdlayout, which
        // stay visible and tappable on top of it.
        binding.hoofbeeld.hoofdlayout.addView(mapView, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((Globals) getApplication()).mapview_global = mapView;
        // The first layer load still waits for the map's first layout, so the box it queries
        // already has real dimensions.
        lagenInstellen();
        dialogKnoppenKoppelen();
        routeplannerInstellen();
        // Night mode is only a flag in Globals; flipping it runs a full lagenLaden so every layer
        // is drawn again after the change.
        binding.nachtbutton.setOnClickListener(v -> {
            Globals globals = (Globals) getApplication();
            globals.nachtmodus_actief_global = !globals.nachtmodus_actief_global;
            lagenLaden();
        });
    }

    /**
     * Gives other classes this activity's map; the same instance is also stored in
     * Globals.mapview_global.
     */
    public MapView getMapView() {
        return mapView;
    }

    // ==================== Routeplanner ====================
    // De routeplanner (core/RouteplannerManager) met wat hij van HoofdActivity aanroept.

    private RouteplannerManager routeplannerManager;
    /**
     * While true, the next place tapped in the suggestions becomes the route's start; while false
     * it becomes the destination.
     */
    private boolean plaatsNaarPlaatsGestart = false;
    // Dezelfde lijsten vult de manager bij elke toetsaanslag; de adapter en plaatsGekozen lezen ze.
    private final ArrayList<String> suggestionsArrayWoonplaats = new ArrayList<>();
    private final ArrayList<String> suggestionsArrayProvincie = new ArrayList<>();
    private final ArrayList<String> suggestionsArrayLat = new ArrayList<>();
    private final ArrayList<String> suggestionsArrayLon = new ArrayList<>();

    /**
     * Maakt de routeplanner zodra de kaart bestaat (een opgeslagen route komt daarbij terug op de
     * kaart), start hem met de knop Routeplanner (buttoneen) en opent het overzicht opnieuw met de ronde knop.
     */
    private void routeplannerInstellen() {
        // The four suggestion lists are passed by reference, so what the manager writes is exactly
        // what the adapter shows and plaatsGekozen parses; entry i of each list must describe the
        // same place.
        routeplannerManager = new RouteplannerManager(this, mapView, this, suggestionsArrayWoonplaats,
                suggestionsArrayProvincie, suggestionsArrayLat, suggestionsArrayLon);
        binding.buttoneen.setOnClickListener(v -> routeplannerManager.startRouteplanning());
        binding.hoofbeeld.rondeknopFramelayout.setOnClickListener(v -> routeplannerManager.toonOverzichtRouteDialog());
    }

    /**
     * These four callbacks let the manager show or hide the progress overlay and the round button
     * around its own work.
     */
    @Override
    public void showProgressBar() {
        binding.hoofbeeld.progressBarHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        binding.hoofbeeld.progressBarHolder.setVisibility(View.GONE);
    }

    @Override
    public void showRondeKnop() {
        binding.hoofbeeld.rondeknopFramelayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRondeKnop() {
        binding.hoofbeeld.rondeknopFramelayout.setVisibility(View.GONE);
    }

    /** True zolang in de plaats-naar-plaats dialoog de startplaats gekozen wordt. */
    public void setPlaatsNaarPlaatsGestart(boolean gestart) {
        plaatsNaarPlaatsGestart = gestart;
    }

    /** Tekent de kaart opnieuw. */
    public void kaartTikkieGeven() {
        // invalidate only schedules a redraw; no layer is reloaded.
        mapView.invalidate();
    }

    /** Het scherm met de gegevens van de ingelogde gebruiker. */
    public void toonAccountDialog() {
        startActivity(new Intent(this, DialogNAIS.class));
    }

    /**
     * Een gekozen plaats: eerst de start (daarna wordt de bestemming gevraagd), dan de bestemming
     * (daarna wordt de route berekend).
     */
    private void plaatsGekozen(int positie) {
        Globals globals = (Globals) getApplication();
        // Lat and lon are stored as text at the same index as the tapped name, so parseDouble
        // turns them back into a point; a non-numeric entry throws NumberFormatException.
        GeoPoint plaats = new GeoPoint(Double.parseDouble(suggestionsArrayLat.get(positie)),
                Double.parseDouble(suggestionsArrayLon.get(positie)));
        // Closes the suggestion dialog the manager keeps in Globals before the next step opens a
        // dialog of its own.
        globals.alertdialog_houder_rpmanager.cancel();
        // Start pick: the waypoint list is reset to hold only the start, the start marker is
        // placed, and the flag drops to false so the next pick counts as the destination; then the
        // manager asks for the end point.
        if (plaatsNaarPlaatsGestart) {
            globals.waypointlist.clear();
            globals.waypointlist.add(plaats);
            globals.startpuntroute_global = plaats;
            routeplannerManager.zetStartStopMarkerPublic(plaats, "startpunt_icoon");
            setPlaatsNaarPlaatsGestart(false);
            routeplannerManager.openPlaatsNaarPlaatsDialog("eindpunt");
        } else {
            // Destination pick: appended after the start, so the list is [start, destination] when
            // the manager fetches the route.
            globals.waypointlist.add(plaats);
            routeplannerManager.routeOphalenPublic(null);
        }
    }

    /** De voorgestelde plaatsen, elk met zijn provincie; een tik kiest de plaats. */
    public class SuggestAdapter_plaats_plaats extends CursorAdapter {
        /**
         * Both lists are the activity's shared suggestion lists; the cursor carries only indexes
         * into them.
         */
        private final ArrayList<String> woonplaatsen;
        private final ArrayList<String> provincies;

        public SuggestAdapter_plaats_plaats(Context context, Cursor cursor, ArrayList<String> woonplaatsen,
                                            ArrayList<String> provincies) {
            // autoRequery is false, so the adapter does not requery the cursor on its own when the
            // data changes.
            super(context, cursor, false);
            this.woonplaatsen = woonplaatsen;
            this.provincies = provincies;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // simple_list_item_2 gives two text lines: text1 for the place and text2 for its
            // province.
            return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // _id is de plaats in de lijsten.
            int positie = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
            ((TextView) view.findViewById(android.R.id.text1)).setText(woonplaatsen.get(positie));
            ((TextView) view.findViewById(android.R.id.text2)).setText(provincies.get(positie));
            // The listener is set on every bind, so a recycled row always uses the index of the
            // row it now shows. Example: a row bound with _id 3 calls plaatsGekozen(3), which
            // takes its coordinates from entry 3 of the lat and lon lists.
            view.setOnClickListener(v -> plaatsGekozen(positie));
        }
    }

    /** Het info-venster van de routemarkers (titel en beschrijving uit R.layout.infowindow). */
    public class StationMarkerInfoWindow extends MarkerInfoWindow {
        /**
         * Passes the layout and the map straight to MarkerInfoWindow and adds no behaviour of its
         * own.
         */
        public StationMarkerInfoWindow(int layoutResId, MapView mapView) {
            super(layoutResId, mapView);
        }
    }
    // ==================== einde Routeplanner ====================

    // =====================================================================================
    // Kaartlagen uit de lokale database: OverlayUpdateListener voor DbOverlayOphalenTask
    // =====================================================================================

    /** Alle commando's van DbOverlayOphalenTask; ze lopen allemaal als de kaart stilstaat. */
    static final String[] LAGEN = {"staandemast", "dieptelijnen", "zwemwater", "bruggen", "sluizen",
            "bunkerstations", "autoafzetplaats", "marifoonkanalen", "trailerhellingen", "kilometrering",
            "verkeersborden", "knrm", "dieptemetingen", "vaarwegen", "zeeweer", "getij", "ligplaatsen",
            "watertemp", "sport", "wrakken", "windturbines", "jachthavens", "vaarwegmarkeringen", "nautin",
            "vastemarkeringen", "ligplaatsenRWS", "ligplaatsenMarrekrite", "vdjs"};
    /** Wachttijd na het schuiven of zoomen voordat de lagen worden geladen. */
    static final long LAGEN_WACHTTIJD_MS = 300;

    // Gelezen door de taken op de achtergrond, gevuld op de ui-thread
    private final List<Marker> markersLijst = new CopyOnWriteArrayList<>();
    /**
     * Shapes drawn by the layer loaders, kept so the next lagenLaden removes exactly these from
     * the map and leaves other overlays alone.
     */
    private final List<Polyline> lagenPolylines = new ArrayList<>();
    private final List<Polygon> lagenPolygons = new ArrayList<>();
    /**
     * Tasks of the current round, held so a new round can cancel any that are still running.
     */
    private final List<DbOverlayOphalenTask> lagenTaken = new ArrayList<>();
    /**
     * Lazy cache from drawable name to resource id, built on the first call to getGlobalImageMap.
     */
    private Map<String, Integer> imageMap;
    /**
     * volatile because background tasks may read it while the UI thread writes it.
     */
    private volatile boolean isopgeschoond = false;
    private int aantalkeer_opgeschoven = 0;
    private boolean toonboeinamen = true;

    private void lagenInstellen() {
        // De eerste keer zodra de kaart zijn maat heeft; pas daarna luistert de kaart naar schuiven
        // en zoomen, zodat het eerste beeld niet nog eens wordt geladen
        mapView.addOnFirstLayoutListener((v, left, top, right, bottom) -> {
            lagenLaden();
            // DelayedMapListener fires only once scroll and zoom events have paused for
            // LAGEN_WACHTTIJD_MS, so a continuous drag causes one reload at its end instead of one
            // per frame.
            mapView.addMapListener(new DelayedMapListener(new MapListener() {
                @Override
                public boolean onScroll(ScrollEvent event) {
                    lagenLaden();
                    return false;
                }

                @Override
                public boolean onZoom(ZoomEvent event) {
                    lagenLaden();
                    return false;
                }
            }, LAGEN_WACHTTIJD_MS));
        });
    }

    /**
     * Haalt de lagen van de vorige keer van de kaart en laat elk commando van LAGEN opnieuw lopen
     * voor het zichtbare gebied.
     */
    void lagenLaden() {
        // Order matters: running tasks are cancelled first so they cannot add items after the
        // lists are cleared. Volley requests tagged with this activity are dropped for the same
        // reason.
        for (DbOverlayOphalenTask taak : lagenTaken) {
            taak.cancelTask();
        }
        lagenTaken.clear();
        Globals.getInstance().getRequestQueue().cancelAll(this);
        // Overlays are removed through the tracking lists before those lists are cleared; clearing
        // first would leave the old items on the map with nothing pointing at them.
        mapView.getOverlays().removeAll(markersLijst);
        mapView.getOverlays().removeAll(lagenPolylines);
        mapView.getOverlays().removeAll(lagenPolygons);
        markersLijst.clear();
        // The AIS lookup is emptied together with the markers, because its entries describe AIS
        // markers that were just removed.
        aisLookup.clear();
        lagenPolylines.clear();
        lagenPolygons.clear();
        // Marks the map as cleared before the new round starts; zet_isopgeschoond lets the
        // listener's callers change the flag later.
        isopgeschoond = true;

        // Box and zoom are read once, so every task of this round queries the same area.
        BoundingBox beeld = mapView.getBoundingBox();
        double zoom = mapView.getZoomLevelDouble();
        DatabaseHelperWaterkaart db = DatabaseHelperWaterkaart.getInstance(this);
        // One task per LAGEN entry, 28 in all, each given the box as north, west, south, east
        // strings plus the command and the zoom; all tasks share markersLijst, and the server
        // layers are requested after them.
        for (String wattedoen : LAGEN) {
            DbOverlayOphalenTask taak = new DbOverlayOphalenTask(this, db, getGlobalImageMap(), isTablet(),
                    getUserLanguage(), markersLijst, aantalkeer_opgeschoven, toonboeinamen);
            lagenTaken.add(taak);
            taak.execute(String.valueOf(beeld.getLatNorth()), String.valueOf(beeld.getLonWest()),
                    String.valueOf(beeld.getLatSouth()), String.valueOf(beeld.getLonEast()), wattedoen, zoom);
        }
        serverlagenOphalen();
    }

    /**
     * Both overloads let the loaders resolve string resources through the activity.
     */
    @Override
    public String getStringFromResource(int stringId, Object... args) {
        return getString(stringId, args);
    }

    @Override
    public String getStringFromResource(int id) {
        return getString(id);
    }

    @Override
    public void removeHiddenPolylines() {
        BoundingBox beeld = mapView.getBoundingBox();
        // Iterates over a copy because matching polylines are removed from lagenPolylines inside
        // the loop; polygons and markers are not touched here.
        for (Polyline polyline : new ArrayList<>(lagenPolylines)) {
            BoundingBox vak = polyline.getBounds();
            // A polyline goes only when its bounds lie wholly north, south, east or west of the
            // view; any overlap keeps it. Example: bounds with south 53.1 against a view with
            // north 53.0 lie entirely above the view and are dropped.
            if (vak.getLatSouth() > beeld.getLatNorth() || vak.getLatNorth() < beeld.getLatSouth()
                    || vak.getLonWest() > beeld.getLonEast() || vak.getLonEast() < beeld.getLonWest()) {
                mapView.getOverlays().remove(polyline);
                lagenPolylines.remove(polyline);
            }
        }
        mapView.invalidate();
    }

    @Override
    public boolean checkPolygonKaart(Polygon polygon) {
        // Tells a loader whether this polygon object is already one of the map's overlays.
        return mapView.getOverlays().contains(polygon);
    }

    @Override
    public void markerTekenen(GeoPoint point, Drawable icon, String title, String snippet, float offsetX, float offsetY, String type) {
        Marker marker = new Marker(mapView);
        marker.setPosition(point);
        // With a null icon the new marker keeps osmdroid's default icon.
        if (icon != null) {
            marker.setIcon(icon);
        }
        marker.setTitle(title);
        marker.setSnippet(snippet);
        // The anchor is given as fractions of the icon's width and height, so 0,0 puts the icon's
        // top-left corner on the point.
        marker.setAnchor(offsetX, offsetY);
        // The id holds the layer type, which removeOldAisMarkerByLat later compares with "AIS".
        marker.setId(type);
        mapView.getOverlays().add(marker);
        // Recorded in markersLijst so the next lagenLaden removes it with the rest of the round.
        markersLijst.add(marker);
        mapView.invalidate();
    }

    @Override
    public boolean isMarkerOnArray(List<Marker> objectenLijst, GeoPoint point) {
        // Linear scan comparing positions with GeoPoint.equals, so only a point with the same
        // coordinates counts as present; an empty list gives false.
        for (Marker marker : objectenLijst) {
            if (marker.getPosition().equals(point)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<Marker> getMarkersLijst() {
        return markersLijst;
    }

    @Override
    public void zet_isopgeschoond(boolean b) {
        isopgeschoond = b;
    }

    @Override
    public String getUserLanguage() {
        // The default locale's language code, for instance "nl" or "en", which lagenLaden passes
        // to every task.
        return Locale.getDefault().getLanguage();
    }

    @Override
    public Map<String, String> translateLightCharacteristics(String characteristics, String lang) {
        // Both translations are passed unchanged to the vertaalLichtkenmerken helper.
        return vertaalLichtkenmerken.translateLightCharacteristics(characteristics, lang);
    }

    @Override
    public String translateLightColor(String lightColorString, Context context) {
        return vertaalLichtkenmerken.translateLightColor(lightColorString, context);
    }

    /** Elke drawable van R.drawable onder zijn eigen naam. */
    @Override
    public synchronized Map<String, Integer> getGlobalImageMap() {
        // synchronized together with the null check, so the map is built once even when several
        // threads ask at the same time; every later call returns that same map.
        if (imageMap == null) {
            imageMap = new HashMap<>();
            // Reflection over the public static fields of R.drawable: each field's name becomes a
            // key and its int value the resource id, so a drawable is found under its own resource
            // name.
            for (Field veld : R.drawable.class.getFields()) {
                try {
                    imageMap.put(veld.getName(), veld.getInt(null));
                } catch (IllegalAccessException e) {
                    // R-velden zijn public static: dit gebeurt niet
                }
            }
        }
        return imageMap;
    }

    @Override
    public boolean isTablet() {
        return Globals.isTablet(this);
    }

    @Override
    public Bitmap bitmapOverlayToCenter(Bitmap base, Bitmap overlay) {
        // The result has the base's size and the ARGB_8888 format, with the overlay's centre on
        // the base's centre. Example: a 60x60 base and a 40x40 overlay put the overlay at 10,10; a
        // larger overlay gets negative offsets and is cut off at the edges.
        Bitmap samen = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(samen);
        canvas.drawBitmap(base, 0, 0, null);
        canvas.drawBitmap(overlay, (base.getWidth() - overlay.getWidth()) / 2f, (base.getHeight() - overlay.getHeight()) / 2f, null);
        return samen;
    }

    @Override
    public Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // With a rotation matrix, createBitmap sizes the result to the rotated bounds, so angles
        // other than multiples of 90 give a larger bitmap than the input; true enables filtering
        // for smoother edges.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public Bitmap textAsBitmap(String tekst, float tekstgrootte, int textColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(tekstgrootte);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        // No outline paint is passed, so the text gets no margin around it.
        return tekstTekenen(tekst, paint, null);
    }

    @Override
    public Bitmap getTextAsBitmapWitOmlijnd(String tekst, float tekstgrootte, int textColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(tekstgrootte);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        // The outline copies the text paint's size and settings, then draws only a white stroke
        // one eighth of the text size wide, e.g. 5 px for size 40.
        Paint rand = new Paint(paint);
        rand.setColor(Color.WHITE);
        rand.setStyle(Paint.Style.STROKE);
        rand.setStrokeWidth(tekstgrootte / 8f);
        return tekstTekenen(tekst, paint, rand);
    }

    /** De tekst op een bitmap zo groot als de tekst (minstens 1 bij 1), eventueel met een rand eronder. */
    private Bitmap tekstTekenen(String tekst, Paint paint, Paint rand) {
        // The outline width is used as a margin on every side so the stroke is not cut off.
        // Example with stroke 5, ascent -37, descent 10 and text width 100: baseline 42, width
        // 110, height 57.
        float marge = rand == null ? 0f : rand.getStrokeWidth();
        // ascent is negative, measured upward from the baseline, so negating it places the
        // baseline low enough for the tallest glyphs.
        float baseline = -paint.ascent() + marge;
        // Adding 0.5 before the int cast rounds to the nearest pixel, and Math.max keeps an empty
        // string from asking for a zero-size bitmap, which createBitmap rejects.
        int breedte = Math.max(1, (int) (paint.measureText(tekst) + 2 * marge + 0.5f));
        int hoogte = Math.max(1, (int) (baseline + paint.descent() + marge + 0.5f));
        Bitmap bitmap = Bitmap.createBitmap(breedte, hoogte, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The outline is drawn first so the filled text lands on top of it, leaving the white
        // stroke visible only around the letters.
        if (rand != null) {
            canvas.drawText(tekst, marge, baseline, rand);
        }
        canvas.drawText(tekst, marge, baseline, paint);
        return bitmap;
    }

    @Override
    public void addPolylineToMap(Polyline polyline, List<Polyline> polyLijst) {
        // Every polyline is tracked in lagenPolylines for removal on the next reload; polyLijst,
        // when given, is a second list the caller keeps for itself.
        mapView.getOverlays().add(polyline);
        lagenPolylines.add(polyline);
        if (polyLijst != null) {
            polyLijst.add(polyline);
        }
        mapView.invalidate();
    }

    @Override
    public void addPolygonToMap(Polygon polygon, List<Polygon> polyLijst) {
        // Same pattern as addPolylineToMap, with lagenPolygons as the tracking list.
        mapView.getOverlays().add(polygon);
        lagenPolygons.add(polygon);
        if (polyLijst != null) {
            polyLijst.add(polygon);
        }
        mapView.invalidate();
    }

    // =====================================================================================
    // Lagen van de server: OphalenMetVolley en de laders van de listener
    // =====================================================================================

    /** De naam van het pakket van de getij-app (Quicktide van Nautin). */
    private static final String QUICKTIDE_PAKKET = "nl.nautin.quicktide";

    /**
     * Created on first use in serverlagenOphalen and then reused for every later round.
     */
    private OphalenMetVolley ophalenMetVolley;
    /** Per scheepsnaam de breedtegraad van zijn laatst getekende AIS-marker. */
    private final Map<String, Double> aisLookup = new HashMap<>();

    /** De vier lagen van de server voor het zichtbare gebied; lagenLaden roept dit aan. */
    void serverlagenOphalen() {
        if (ophalenMetVolley == null) {
            ophalenMetVolley = new OphalenMetVolley(this, this);
        }
        BoundingBox gebied = mapView.getBoundingBox();
        // The box is passed as text in the order north, west, south, east, the same order the
        // database tasks get.
        String maxLat = String.valueOf(gebied.getLatNorth());
        String minLng = String.valueOf(gebied.getLonWest());
        String minLat = String.valueOf(gebied.getLatSouth());
        String maxLng = String.valueOf(gebied.getLonEast());
        ophalenMetVolley.scheepvaartberichtenOphalen(maxLat, minLng, minLat, maxLng);
        ophalenMetVolley.extraOphalen(maxLat, minLng, minLat, maxLng);
        ophalenMetVolley.communityOphalen(maxLat, minLng, minLat, maxLng);
        ophalenMetVolley.aisOphalen(maxLat, minLng, minLat, maxLng);
    }

    @Override
    public String getServerUrlBase() {
        // Base of every server URL built here; Globals.omleiden can still replace its scheme and
        // host when each request is sent.
        return ((Globals) getApplication()).servernaam;
    }

    @Override
    public void addVolleyRequestToQueue(Request<?> request) {
        // Gemerkt, zodat lagenLaden de antwoorden van de vorige keer kan afzeggen
        request.setTag(this);
        // The watertemperatuur and ligplaats requests also pass through here, so a reload cancels
        // them as well.
        Globals.getInstance().addToRequestQueue(request);
    }

    @Override
    public void addAisToLookup(String key, double lat) {
        // Only the latest latitude per ship name is kept; a second put for the same name replaces
        // the first.
        aisLookup.put(key, lat);
    }

    @Override
    public boolean aisLookupContains(String key) {
        return aisLookup.containsKey(key);
    }

    @Override
    public double getAisLatForLookup(String key) {
        return aisLookup.get(key);
    }

    @Override
    public void removeAisFromLookup(String key) {
        aisLookup.remove(key);
    }

    /** Haalt de AIS-marker(s) op deze breedtegraad van de kaart. */
    @Override
    public void removeOldAisMarkerByLat(double oldLat) {
        // Iterates over a copy because matching markers are removed from the overlay list inside
        // the loop; the latitude has to match exactly as a double.
        for (Overlay overlay : new ArrayList<>(mapView.getOverlays())) {
            if (overlay instanceof Marker && "AIS".equals(((Marker) overlay).getId())
                    && ((Marker) overlay).getPosition().getLatitude() == oldLat) {
                mapView.getOverlays().remove(overlay);
                // Also dropped from markersLijst, so the next lagenLaden does not try to remove it
                // again.
                markersLijst.remove(overlay);
            }
        }
        mapView.invalidate();
    }

    /** Deze versie volgt geen schip met de kaart. */
    @Override
    public boolean isKaartVolgenActief() {
        return false;
    }

    @Override
    public String getVolgendSchipNaam() {
        return "";
    }

    /** Vraagt de server de watertemperatuur van station code en tekent die op lat, lon. */
    @Override
    public void watertemperatuurLaden(String code, String lat, String lon, String naam) {
        // The station code is appended to the query exactly as given.
        String url = getServerUrlBase() + "/items/php/watertemperatuur.php?code=" + code;
        JsonArrayRequest request = new JsonArrayRequest(url,
                response -> {
                    try {
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject jsonObject = response.getJSONObject(i);
                            String temperatuur = jsonObject.getString("temperatuur");
                            String tijd = jsonObject.getString("tijd");
                            GeoPoint punt = new GeoPoint(Double.parseDouble(lat), Double.parseDouble(lon));
                            // Icon size is 40 on tablets and 50 on phones; the size is part of the
                            // cache key, so both sizes are cached separately.
                            int grootte = isTablet() ? 40 : 50;
                            Drawable icoon = IconCacheManager.getInstance().getScaledDrawableFromCache(R.drawable.watertemperatuur_waterkaart, "watertemperatuur_" + grootte, grootte, grootte, 0f, false);
                            // The snippet is HTML: the label in bold, the value followed by a
                            // degree sign and C, and the measurement time in italics.
                            String tekst = "<b>" + getString(R.string.watertemperatuur) + ":</b> " + temperatuur + " \u00B0C<br><i>" + getString(R.string.gemeten) + ": " + tijd + "</i>";
                            markerTekenen(punt, icoon, naam, tekst, 0f, 0f, "watertemp");
                        }
                    } catch (Exception e) {
                        // Any parse failure ends the loop; markers already drawn for earlier
                        // elements stay on the map.
                        Log.e("HoofdActivity", "Fout bij watertemperatuur " + code, e);
                    }
                },
                error -> Log.e("HoofdActivity", "Volley error watertemperatuur: ", error));
        addVolleyRequestToQueue(request);
    }

    @Override
    public void ligplaatsenLaden(String isrs, String originator, String lat, String lon, String tekst, String titel) {
        // Both berth loaders go through ligplaatsLaden with their own title, icon size and type:
        // 45 or 60 px here and 40 or 50 px for EURIS, the smaller size on tablets.
        ligplaatsLaden(isrs, originator, lat, lon, tekst, getString(R.string.Aanlegplaats_bg), isTablet() ? 45 : 60, "ligplaats_bezetting");
    }

    @Override
    public void EURISligplaatsenLaden(String locode, String originator, String lat, String lon, String tekst, String titel) {
        ligplaatsLaden(locode, originator, lat, lon, tekst, getString(R.string.aanlegplaats), isTablet() ? 40 : 50, "ligplaats_euris_bezetting");
    }

    /**
     * Vraagt de server welke schepen nu aan de ligplaats liggen en tekent de ligplaats met dat
     * aantal onder zijn tekst.
     */
    private void ligplaatsLaden(String isrs, String originator, String lat, String lon, String tekst, String titel, int grootte, String type) {
        String url = getServerUrlBase() + "/items/php/ligplaats.php?isrs=" + isrs + "&originator=" + originator;
        JsonArrayRequest request = new JsonArrayRequest(url,
                response -> {
                    try {
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject jsonObject = response.getJSONObject(i);
                            String aantal = jsonObject.getString("aantal");
                            String schepen = jsonObject.getString("schepen");
                            GeoPoint punt = new GeoPoint(Double.parseDouble(lat), Double.parseDouble(lon));
                            // The cache key is the type plus the size, so each berth type keeps
                            // its own scaled icon.
                            Drawable icoon = IconCacheManager.getInstance().getScaledDrawableFromCache(R.drawable.berth_blauwegolf_waterkaart, type + "_" + grootte, grootte, grootte, 0f, false);
                            // Each array element becomes one marker at the same lat and lon.
                            // Example: aantal 2 with schepen "A, B" appends the bold label, 2 and
                            // (A, B); an empty schepen appends only the count.
                            String snippet = tekst + "<br><b>" + getString(R.string.aantal_schepen) + ":</b> " + aantal;
                            if (!schepen.isEmpty()) snippet += " (" + schepen + ")";
                            markerTekenen(punt, icoon, titel, snippet, 0f, 0f, type);
                        }
                    } catch (Exception e) {
                        Log.e("HoofdActivity", "Fout bij ligplaats " + isrs, e);
                    }
                },
                error -> Log.e("HoofdActivity", "Volley error ligplaats: ", error));
        addVolleyRequestToQueue(request);
    }

    @Override
    public boolean isQuicktideBeschikbaar() {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, and
            // that is reported as unavailable.
            getPackageManager().getPackageInfo(QUICKTIDE_PAKKET, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // ===== Dialogen (DialogMailen, DialogModererenProberen, DialogMarifoon, DialogNAIS) =====

    // Knoppen van het menu die een dialoog openen
    private void dialogKnoppenKoppelen() {
        // Each menu button starts its dialog screen as a separate activity; buttondrie opens the
        // same screen as toonAccountDialog.
        binding.buttonCallafen.setOnClickListener(v -> startActivity(new Intent(this, DialogMailen.class)));
        binding.buttonvier.setOnClickListener(v -> startActivity(new Intent(this, DialogModererenProberen.class)));
        binding.buttontwee.setOnClickListener(v -> startActivity(new Intent(this, DialogMarifoon.class)));
        binding.buttondrie.setOnClickListener(v -> startActivity(new Intent(this, DialogNAIS.class)));
    }

    // ===== Einde dialogen =====
}
