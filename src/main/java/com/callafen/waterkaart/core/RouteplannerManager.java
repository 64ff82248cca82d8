/*
 * Runs a route planner on an osmdroid map. A start dialog picks a planning mode and stores the
 * ship's draught and height. In waterway mode, long presses collect a start point and waypoints;
 * in place to place mode, a search dialog is shown instead. When a route is requested, the points
 * and ship dimensions become query parameters for a Volley GET; the reply is drawn as a red
 * polyline and its passages (bridges, locks, notices) fill an overview dialog with length, sailing
 * time, GPX export and save. State lives in fields and on the Globals application object, and the
 * route is kept in preferences so the constructor can redraw it; startRouteplannen(false) is the
 * single teardown used by every cancel, delete and error path.
 */
package com.callafen.waterkaart.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.callafen.waterkaart.Dialogs.DialogKopen;
import com.callafen.waterkaart.HoofdActivity;
import com.callafen.waterkaart.R;
import com.callafen.waterkaart.helpers.DatabaseHelperLocatiesNL;
import com.callafen.waterkaart.helpers.DatabaseHelperWaterkaart;
import com.callafen.waterkaart.helpers.GpxExporter;
import com.callafen.waterkaart.helpers.SharedPrefManagerLoginSysteem;
import com.callafen.waterkaart.helpers.SpecialAdapterRoutePlanner;
import com.callafen.waterkaart.helpers.SphericalUtil;
import com.callafen.waterkaart.helpers.User;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;

public class RouteplannerManager {
    private static final String TAG = "RouteplannerManager";
    
    // Interface voor callbacks voor UI-updates
    public interface RouteplannerUICallback {
        /**
         * Shown while a route request is in flight and hidden in both the success and error
         * handlers; the round button is shown once a route exists, whether computed or restored,
         * and hidden by the teardown.
         */
        void showProgressBar();
        void hideProgressBar();
        void showRondeKnop();
        void hideRondeKnop();
    }
    
    /**
     * hoofdActivity and activity hold the same object, both set in the constructor; activity
     * serves the generic Android calls and hoofdActivity the activity's own methods and inner
     * classes.
     */
    private HoofdActivity hoofdActivity;
    private Activity activity;
    private MapView mMapView;
    private DatabaseHelperWaterkaart db_water;
    /**
     * May be null; every call through it in this class is guarded by a null check.
     */
    private RouteplannerUICallback uiCallback;
    
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private Animation inAnimation;
    private Animation outAnimation;
    
    // Route planner variabelen
    private Polyline route_local;
    /**
     * Start and end markers of the current route. zetStartStopMarker fills them, the success
     * handler reads their positions when storing the route, and the teardown removes them from the
     * map and sets them to null.
     */
    private Marker startpunt_local;
    private Marker eindpunt_local;
    private Marker startpunt_routetracker_local;
    private boolean startrouteplannen_local = false;
    /**
     * True from the moment a route request is queued or a stored route is restored until the
     * teardown; read through isRouteActief().
     */
    private boolean route_actief = false;
    /**
     * Every waypoint marker drawn on the map is appended here so the teardown can remove each of
     * them, while Globals.wpannotation holds only the newest one.
     */
    private List<Marker> waypoint_markers_lijst = new ArrayList<>();
    
    // Dialog referenties
    private AlertDialog alertDialog;
    
    // Map event handling
    private MapEventsOverlay overlayEvents;
    /**
     * Long-press receiver for route planning, wrapped in overlayEvents by setupListener(true);
     * removing that overlay from the map is what stops point collection.
     */
    private MapEventsReceiver mReceive;
    
    // Autocomplete variabelen
    private HoofdActivity.SuggestAdapter_plaats_plaats autocompleteAdapter;
    /**
     * These four lists come from the caller and are cleared and refilled together on each
     * keystroke in the place search, so index i in each list describes the same location row.
     */
    private ArrayList<String> suggestionsArrayWoonplaats;
    private ArrayList<String> suggestionsArrayProvincie;
    private ArrayList<String> suggestionsArrayLat;
    private ArrayList<String> suggestionsArrayLon;
    private DatabaseHelperLocatiesNL db_locaties;
    /**
     * Column names and placeholder for the MatrixCursor built by getCursor; _id is the id column
     * name that Android cursor adapters require.
     */
    private static final String DEFAULT = "default";
    private static final String COLUMN_TERM = "term";
    private static final String COLUMN_ID = "_id";
    /**
     * Language code read once when the object is created; it picks the notice text language and is
     * sent as the m field when saving a route.
     */
    private String userLang = Locale.getDefault().getLanguage();
    
    /**
     * Lets the map be supplied or replaced after construction; the teardown falls back to the map
     * on Globals when this is null, and zetStartStopMarker returns without drawing.
     */
    public void setMapView(MapView mapView) {
        this.mMapView = mapView;
    }
    
    /**
     * Constructor voor RouteplannerManager
     */
    public RouteplannerManager(HoofdActivity hoofdActivity, MapView mMapView, RouteplannerUICallback uiCallback,
                              ArrayList<String> suggestionsArrayWoonplaats, ArrayList<String> suggestionsArrayProvincie,
                              ArrayList<String> suggestionsArrayLat, ArrayList<String> suggestionsArrayLon) {
        // Fields are assigned in this order because the restore call at the end of the constructor
        // reads prefs, draws on mMapView and may call uiCallback, so all of them must be set
        // first.
        this.hoofdActivity = hoofdActivity;
        this.activity = hoofdActivity;
        this.mMapView = mMapView;
        this.uiCallback = uiCallback;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        this.editor = prefs.edit();
        
        // Initialiseer autocomplete variabelen
        this.suggestionsArrayWoonplaats = suggestionsArrayWoonplaats;
        this.suggestionsArrayProvincie = suggestionsArrayProvincie;
        this.suggestionsArrayLat = suggestionsArrayLat;
        this.suggestionsArrayLon = suggestionsArrayLon;
        this.db_locaties = new DatabaseHelperLocatiesNL(activity);
        // db_water comes from a shared getInstance helper and feeds the local bridge and lock
        // lookups of the overview; db_locaties is a new helper per manager and feeds the place
        // suggestions.
        db_water = DatabaseHelperWaterkaart.getInstance(activity);
        
        // Check of er een opgeslagen route actief is
        checkOfOudeRouteActiefIs();
    }
    
    /**
     * Start routeplanning dialoog
     */
    public void startRouteplanning() {
        // Entry point for the planner; it only opens the mode and ship dimensions dialog, and
        // nothing on the map changes until Start is pressed there.
        showRouteplannerDialog();
    }
    
    /**
     * Hoofd route planner dialoog (vaarwegen of plaats-plaats)
     */
    public void showRouteplannerDialog() {
        
        // Builds the first dialog with mode buttons, draught and height fields, and Start and
        // Cancel buttons.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_routeplanner_start, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        
        // UI elementen
        EditText diepgangSchip = dialogView.findViewById(R.id.diepgang_edit);
        EditText hoogteSchip = dialogView.findViewById(R.id.hoogte_edit);
        Button btnVaarwegen = dialogView.findViewById(R.id.Vaarwegen_rp_btn);
        Button btnPlaatsPlaats = dialogView.findViewById(R.id.Plaats_Plaats_rp_btn);
        TextView tekstModus = dialogView.findViewById(R.id.tekst_plaats_plaats);
        
        // Initialiseer knop kleuren
        btnVaarwegen.setTextColor(ContextCompat.getColor(activity, R.color.minderlichtgrijs));
        btnPlaatsPlaats.setTextColor(ContextCompat.getColor(activity, R.color.minderlichtgrijs));
        btnVaarwegen.setBackgroundColor(ContextCompat.getColor(activity, R.color.semitransparant_twee));
        btnPlaatsPlaats.setBackgroundColor(ContextCompat.getColor(activity, R.color.semitransparant_twee));
        
        // Zet juiste knop als actief
        boolean isPlaatsPlaatsModus = prefs.getBoolean("plaats_naar_plaats_plannen", false);
        // The mode is stored under plaats_naar_plaats_plannen, default false meaning waterway
        // mode; the active button is drawn white and bold on the lighter background, the other
        // grey on the darker one.
        if (isPlaatsPlaatsModus) {
            btnPlaatsPlaats.setTextColor(ContextCompat.getColor(activity, R.color.wit));
            btnPlaatsPlaats.setBackgroundColor(ContextCompat.getColor(activity, R.color.semitransparant_twee_lichter));
            btnPlaatsPlaats.setTypeface(Typeface.DEFAULT_BOLD);
            tekstModus.setText(R.string.Plaats_Plaats_modus);
        } else {
            btnVaarwegen.setTextColor(ContextCompat.getColor(activity, R.color.wit));
            btnVaarwegen.setBackgroundColor(ContextCompat.getColor(activity, R.color.semitransparant_twee_lichter));
            btnVaarwegen.setTypeface(Typeface.DEFAULT_BOLD);
            tekstModus.setText(R.string.Vaarwegen_modus);
        }
        
        // Haal schip gegevens op (eerst van User object, dan van SharedPreferences)
        User user = SharedPrefManagerLoginSysteem.getInstance(activity.getApplicationContext()).getUser();
        // Ship dimensions are taken first from the logged-in user record.
        String schipDiepgang = user.getdiepgangschip();
        String schipHoogte = user.gethoogteschip();
        
        // Als een van beide waarden null is, reset dan naar lege strings
        if (schipDiepgang == null || schipHoogte == null) {
            // If either value is null both are blanked, so the pair always comes from one source
            // and is never mixed with the stored preferences.
            schipDiepgang = "";
            schipHoogte = "";
        }
        
        // Als User object geen schip gegevens heeft, gebruik SharedPreferences
        if (schipDiepgang.equals("") || schipHoogte.equals("")) {
            // Stored values are used only when both keys exist; with one of them missing the
            // fields stay empty.
            if (prefs.contains("diepgang_schip") && prefs.contains("hoogte_schip")) {
                String savedDiepgang = prefs.getString("diepgang_schip", "Centimeter");
                String savedHoogte = prefs.getString("hoogte_schip", "Centimeter");
                diepgangSchip.setText(savedDiepgang);
                hoogteSchip.setText(savedHoogte);
            }
        } else {
            // User object heeft schip gegevens, gebruik deze
            diepgangSchip.setText(schipDiepgang);
            hoogteSchip.setText(schipHoogte);
        }
        
        // Dialog knoppen
        Button btnBeginnen = dialogView.findViewById(R.id.beginnen);
        Button btnAnnuleren = dialogView.findViewById(R.id.annuleren);
        
        // Event listeners
        btnVaarwegen.setOnClickListener(v -> {
            // Mode clicks save the choice at once with apply(), so the mode is kept even if the
            // dialog is cancelled afterwards.
            editor.putBoolean("plaats_naar_plaats_plannen", false);
            editor.apply();
            
            // UI updaten
            btnVaarwegen.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.wit));
            btnVaarwegen.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.semitransparant_twee_lichter));
            btnPlaatsPlaats.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.minderlichtgrijs));
            btnPlaatsPlaats.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.semitransparant_twee));
            tekstModus.setText(R.string.Vaarwegen_modus);
            btnVaarwegen.setTypeface(Typeface.DEFAULT_BOLD);
            btnPlaatsPlaats.setTypeface(Typeface.DEFAULT);
        });
        
        btnPlaatsPlaats.setOnClickListener(v -> {
            editor.putBoolean("plaats_naar_plaats_plannen", true);
            editor.apply();
            
            // UI updaten
            btnVaarwegen.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.minderlichtgrijs));
            btnVaarwegen.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.semitransparant_twee));
            btnPlaatsPlaats.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.wit));
            btnPlaatsPlaats.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.semitransparant_twee_lichter));
            tekstModus.setText(R.string.Plaats_Plaats_modus);
            btnVaarwegen.setTypeface(Typeface.DEFAULT);
            btnPlaatsPlaats.setTypeface(Typeface.DEFAULT_BOLD);
        });
        
        // Cancels the dialog held in alertDialog, which is set to this dialog just before it is
        // shown; every dialog builder in this class reassigns that same field.
        btnAnnuleren.setOnClickListener(v -> alertDialog.cancel());
        
        // Reads both fields as typed, without any number check, and stores them in preferences for
        // the next time this dialog opens and on Globals, where routeOphalenbijServer reads them
        // for the h and d query parameters.
        btnBeginnen.setOnClickListener(v -> {
            String diepgang = String.valueOf(diepgangSchip.getText());
            String hoogte = String.valueOf(hoogteSchip.getText());
            
            // Sla schip gegevens op in SharedPreferences
            editor.putString("diepgang_schip", diepgang);
            editor.putString("hoogte_schip", hoogte);
            editor.apply();
            
            // Ook opslaan in Globals
            ((Globals) activity.getApplication()).diepgangschip_global = diepgang;
            ((Globals) activity.getApplication()).hoogteschip_global = hoogte;
            
            // The start dialog is closed before the next one is built, because building the next
            // one reassigns alertDialog.
            alertDialog.cancel();
            
            // Start juiste routeplanner variant
            if (prefs.getBoolean("plaats_naar_plaats_plannen", false)) {
                // The mode is read back from preferences, so the last mode button clicked decides
                // which planner dialog follows.
                actieveRouteplannerDialog_Plaats_Plaats("startpunt");
            } else {
                actieveRouteplannerDialog("startpunt");
            }
        });
        
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
    }
    
    /**
     * Actieve routeplanner dialoog voor vaarwegen (kies start/eind/waypoint)
     */
    private void actieveRouteplannerDialog(String soort_punt) {
        
        // Step dialog for waterway mode. soort_punt picks text and buttons: startpunt asks for a
        // start point and hides Calculate, eindpunt only swaps the text, waypoint describes the
        // points collected so far, and nietgelukt reports a failed route with only Cancel left.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_routeplanner_actief, null);
        
        Button btnKies = dialogView.findViewById(R.id.button_kies);
        Button btnBereken = dialogView.findViewById(R.id.button_bereken);
        Button btnAnnuleren = dialogView.findViewById(R.id.annuleren);
        TextView tekst = dialogView.findViewById(R.id.routeplanner_txt);
        
        // UI afhankelijk van welk punt gekozen moet worden
        if (soort_punt.equals("startpunt")) {
            btnBereken.setVisibility(View.GONE);
        }
        if (soort_punt.equals("eindpunt")) {
            tekst.setText(activity.getResources().getString(R.string.kies_eindpunt_route));
        }
        if (soort_punt.equals("waypoint")) {
            tekst.setText(activity.getResources().getString(R.string.kies_waypoint_route));
            
            // The waypoint list on Globals holds the start point at index 0 followed by every
            // later long press; its size drives the hint text below.
            List<GeoPoint> geoPointlist = ((Globals) activity.getApplication()).waypointlist;
            String gemiddelde = activity.getResources().getString(R.string.gemiddelde_rekentijd);
            String rekentijd = "<p><i>" + gemiddelde + ": ";
            String seconden = activity.getResources().getString(R.string.seconden);
            String meerDan = activity.getResources().getString(R.string.meer_dan);
            // Estimated calculation time by point count: 2 points give 3 seconds, 3 give 4, 4 give
            // 5, 5 give 7, 6 give 9, 7 give 10, and 8 or more show more than 10 seconds. With one
            // point the estimate stays empty and the whole text is replaced below.
            String rekentijd_tekst = "";
            
            // Bereken geschatte rekentijd gebaseerd op aantal waypoints
            if (geoPointlist.size() == 2) { rekentijd_tekst = rekentijd + "3 " + seconden + ".</i>"; }
            if (geoPointlist.size() == 3) { rekentijd_tekst = rekentijd + "4 " + seconden + ".</i>"; }
            if (geoPointlist.size() == 4) { rekentijd_tekst = rekentijd + "5 " + seconden + ".</i>"; }
            if (geoPointlist.size() == 5) { rekentijd_tekst = rekentijd + "7 " + seconden + ".</i>"; }
            if (geoPointlist.size() == 6) { rekentijd_tekst = rekentijd + "9 " + seconden + ".</i>"; }
            if (geoPointlist.size() == 7) { rekentijd_tekst = rekentijd + "10 " + seconden + ".</i>"; }
            if (geoPointlist.size() >= 8) { rekentijd_tekst = "<p><i>" + gemiddelde + " " + meerDan + ": 10 " + seconden + ".</i>"; }
            
            String plan_route = "<b>" + activity.getResources().getString(R.string.plan_route_txt) + "</b> ";
            String def_route_berekenen = activity.getResources().getString(R.string.def_route_berek_txt) + "<p>";
            String of_kies_voor = activity.getResources().getString(R.string.of_kies_voor_txt) + " ";
            String nieuw_punt = "<b>" + activity.getResources().getString(R.string.nieuw_punt_txt) + "</b> ";
            String volgende_punt = activity.getResources().getString(R.string.volgende_punt_route_txt);
            String druk_op = activity.getResources().getString(R.string.druk_op_txt) + " ";
            
            // Html.fromHtml turns the bold, paragraph and italic tags assembled above into styled
            // text.
            tekst.setText(Html.fromHtml(druk_op + plan_route + def_route_berekenen + of_kies_voor + nieuw_punt + volgende_punt + rekentijd_tekst));
            
            // Speciaal geval voor eerste waypoint (= start)
            if (geoPointlist.size() == 1) {
                // With only the start point collected there is nothing to calculate yet, so
                // Calculate is hidden and Choose is relabelled to pick the next point.
                tekst.setText(activity.getResources().getString(R.string.kies_eerste_waypoint_route));
                tekst.setText(Html.fromHtml(
                        "<b>" + activity.getResources().getString(R.string.kies_eerste_waypoint_route_een) + "</b><p>" +
                        activity.getResources().getString(R.string.kies_eerste_waypoint_route_twee)));
                btnBereken.setVisibility(View.GONE);
                btnKies.setText(activity.getResources().getString(R.string.volgende_punt));
            } else {
                btnKies.setTypeface(null, Typeface.NORMAL);
            }
        }
        // Failure mode: Choose and Calculate are hidden so Cancel is the only way out; the callers
        // have already run the teardown before opening it.
        if (soort_punt.equals("nietgelukt")) {
            tekst.setText(activity.getResources().getString(R.string.route_vinden_onmogelijk));
            btnKies.setVisibility(View.GONE);
            btnBereken.setVisibility(View.GONE);
        }
        
        // Event listeners
        btnAnnuleren.setOnClickListener(v -> {
            // Cancel stops point collection and, through the teardown, removes every marker, the
            // route and the stored route.
            alertDialog.cancel();
            ((Globals) activity.getApplication()).startrouteplannen_global = false;
            startrouteplannen_local = false;
            startRouteplannen(false); // Stop routeplanner
        });
        
        btnKies.setOnClickListener(v -> {
            // For startpunt the flags go on before startRouteplannen(true), because setupListener
            // adds the map overlay only when the global flag is already true at that moment.
            if (soort_punt.equals("startpunt")) {
                // Activeer route planner
                ((Globals) activity.getApplication()).startrouteplannen_global = true;
                startrouteplannen_local = true;
                startRouteplannen(true);
            }
            // For waypoint the overlay is already on the map; setting the global flag back to true
            // lets the next long press add one more point, since the long-press handler clears it
            // after each point.
            if (soort_punt.equals("waypoint")) {
                // Ga naar volgende waypoint selectie
                ((Globals) activity.getApplication()).startrouteplannen_global = true;
                startrouteplannen_local = true;
            }
            alertDialog.cancel();
        });
        
        // Calculate passes an empty listener; drawing the route, storing it and opening the
        // overview all happen inside the response handler of routeOphalenbijServer.
        btnBereken.setOnClickListener(v -> {
            // Bereken route (asynchroon)
            routeOphalenbijServer(new RoutePolylineListener() {
                @Override
                public void onPolylineFilled(Polyline overlayRoute) {
                    // Route is berekend en wordt automatisch getekend
                }
            });
            alertDialog.cancel();
        });
        
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
    }
    
    /**
     * Actieve routeplanner dialoog voor plaats-naar-plaats
     */
    private void actieveRouteplannerDialog_Plaats_Plaats(String soort_punt) {
        
        // Place to place variant: a search field whose suggestions come from the location
        // database, placed near the top of the screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_routeplanner_plaats_plaats, null);
        
        // Any soort_punt other than startpunt switches the texts to asking for the destination;
        // startpunt instead tells the activity that place to place planning has begun.
        ListView listview_plaats_plaats = dialogView.findViewById(R.id.listview_plaats_plaats);
        
        // UI afhankelijk van start of einde
        if (soort_punt.equals("startpunt")) {
            // Activeer plaats-naar-plaats modus
            hoofdActivity.setPlaatsNaarPlaatsGestart(true);
        } else {
            TextView start_plaats_aanklikken = dialogView.findViewById(R.id.startplaats_aanklikken);
            TextView insteltekst = dialogView.findViewById(R.id.insteltekst);
            start_plaats_aanklikken.setText(R.string.bestemming_aanklikken);
            insteltekst.setText(R.string.selecteer_plaats_eindpunt);
        }
        
        Button btnAnnuleren = dialogView.findViewById(R.id.annuleren);
        EditText plaats_edit = dialogView.findViewById(R.id.AutoCompleteTextView_plaats_plaats);
        
        // Autocomplete functionaliteit
        plaats_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Handled in onTextChanged
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Each single quote is doubled before the term goes to the location helper; a
                // doubled quote is how SQL writes a quote inside a string literal.
                String str = s.toString().replaceAll("'", "''");
                
                // Clear arrays
                suggestionsArrayWoonplaats.clear();
                // The shared lists are cleared first, so a search that matches nothing leaves them
                // empty and the list below shows no rows.
                suggestionsArrayProvincie.clear();
                suggestionsArrayLat.clear();
                suggestionsArrayLon.clear();
                
                // Haal suggesties uit database
                Cursor cursor = db_locaties.getLocatieSuggesties(str);
                
                // moveToFirst returns false on an empty cursor, so the do-while body runs only
                // when at least one row came back.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String woonplaats_string = cursor.getString(cursor.getColumnIndexOrThrow("woonplaats"));
                        String provincie_string = cursor.getString(cursor.getColumnIndexOrThrow("provincie"));
                        String lat_string = cursor.getString(cursor.getColumnIndexOrThrow("latitude"));
                        String lon_string = cursor.getString(cursor.getColumnIndexOrThrow("longitude"));
                        
                        // Voeg toe aan adapter arrays
                        suggestionsArrayWoonplaats.add(woonplaats_string);
                        suggestionsArrayProvincie.add(provincie_string);
                        suggestionsArrayLat.add(lat_string);
                        suggestionsArrayLon.add(lon_string);
                        
                        Log.i(TAG, "onTextChanged: " + woonplaats_string + " - " + provincie_string);
                    } while (cursor.moveToNext());
                }
                // The database cursor is closed here after every row is copied into the lists; the
                // adapter gets its own MatrixCursor built from those lists.
                if (cursor != null) cursor.close();
                
                Log.i(TAG, "Array size na update: " + suggestionsArrayWoonplaats.size());
                
                // Update adapter op UI thread
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A new adapter is built on every keystroke from the refreshed lists
                            // rather than updated in place; an error is logged and leaves the
                            // previous adapter on the list.
                            MatrixCursor matrixCursor = getCursor(suggestionsArrayWoonplaats);
                            
                            // SuggestAdapter_plaats_plaats is een inner class van HoofdActivity
                            autocompleteAdapter = hoofdActivity.new SuggestAdapter_plaats_plaats(
                                activity, matrixCursor, suggestionsArrayWoonplaats, suggestionsArrayProvincie
                            );
                            
                            listview_plaats_plaats.setAdapter(autocompleteAdapter);
                            Log.i(TAG, "ListView item count: " + listview_plaats_plaats.getCount());
                            Log.i(TAG, "Adapter item count: " + autocompleteAdapter.getCount());
                            listview_plaats_plaats.invalidateViews();
                            Log.i(TAG, "autocompleteAdapter bijgewerkt en ListView gerefreshed");
                        } catch (Exception e) {
                            Log.e(TAG, "Error updating adapter: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        
        // Event listeners
        btnAnnuleren.setOnClickListener(v -> {
            // Cancel also clears the activity's place to place flag that was set when this dialog
            // opened in startpunt mode.
            alertDialog.cancel();
            ((Globals) activity.getApplication()).startrouteplannen_global = false;
            startrouteplannen_local = false;
            
            // Deactiveer plaats-naar-plaats modus
            hoofdActivity.setPlaatsNaarPlaatsGestart(false);
            
            startRouteplannen(false); // Stop routeplanner
        });
        
        builder.setView(dialogView);
        alertDialog = builder.create();
        
        // Positioneer dialog bovenaan
        try {
            // Gravity TOP and a vertical offset of 250 are written into the window attributes
            // before show(); without a window, or on any error, the dialog keeps its default
            // position.
            Window window = alertDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.gravity = Gravity.TOP;
                layoutParams.y = 250;
            }
        } catch (Exception e) {
        }
        
        // The shown dialog is also stored on Globals as alertdialog_houder_rpmanager, which lets
        // code outside this class reach it.
        alertDialog.show();
        ((Globals) activity.getApplication()).alertdialog_houder_rpmanager = alertDialog;
    }
    
    /**
     * Start of stop route planning
     */
    public void startRouteplannen(boolean starten) {
        // true clears the collected points and installs the long-press listener. false is the
        // teardown: it removes every overlay this class added, resets the route flags on Globals
        // and here, and blanks the stored route in preferences.
        if (starten) { // Routeplanner activeren
            ((Globals) activity.getApplication()).waypointlist.clear();
            setupListener(true);
        } else { // Routeplanner deactiveren (alles verwijderen)
            // When no map has been set here, the map stored on Globals is used for the removals.
            if (mMapView == null) {
                mMapView = ((Globals) activity.getApplication()).mapview_global;
            }
            
            // Verwijder overlays
            mMapView.getOverlayManager().remove(route_local);
            mMapView.getOverlayManager().remove(startpunt_local);
            mMapView.getOverlayManager().remove(eindpunt_local);
            for (Marker marker : waypoint_markers_lijst) {
                mMapView.getOverlayManager().remove(marker);
            }
            
            // Reset alle variabelen
            ((Globals) activity.getApplication()).startrouteplannen_global = false;
            // Both the global and local planning flags go false, so the long-press handler ignores
            // presses from now on.
            startrouteplannen_local = false;
            ((Globals) activity.getApplication()).routeplanner_actief_global = false;
            route_actief = false;
            ((Globals) activity.getApplication()).eindpuntannotation = null;
            ((Globals) activity.getApplication()).startpuntannotation = null;
            ((Globals) activity.getApplication()).startpuntroute_global = null;
            ((Globals) activity.getApplication()).eindpuntroute_global = null;
            startpunt_local = null;
            eindpunt_local = null;
            
            // Verwijder map event listeners
            mMapView.getOverlays().remove(mReceive);
            // Removing the events overlay stops long presses from reaching the planner.
            mMapView.getOverlays().remove(overlayEvents);
            
            // Verberg ronde knop via callback
            if (uiCallback != null) {
                uiCallback.hideRondeKnop();
            }
            
            ((Globals) activity.getApplication()).waypointlist.clear();
            
            // Verwijder preferences
            editor.putBoolean("routeplanner_actief", false);
            // Writing routeplanner_actief false is what keeps checkOfOudeRouteActiefIs from
            // restoring this route; ouderoute_parameters and the start and end coordinate keys are
            // not touched here.
            editor.putString("routearray_global", "");
            editor.putString("length_route_global", "");
            editor.putStringSet("water_passes_array_global", null);
            editor.putString("json_water_passes_array_global", "");
            editor.apply();
            
            hoofdActivity.kaartTikkieGeven();
        }
    }
    
    /**
     * Setup map events receiver for route planning
     */
    private void setupListener(boolean isRouteplannerActief) {
        // true builds the long-press receiver and wraps it in a map overlay; false removes them
        // from the map again.
        if (isRouteplannerActief) {
            // Map events receiver aanmaken
            mReceive = new MapEventsReceiver() {
                @Override
                public boolean singleTapConfirmedHelper(GeoPoint p) {
                    return false; // Niet gebruikt
                }
                
                @Override
                public boolean longPressHelper(GeoPoint p) {
                    // The global flag is the gate: true while the planner waits for a point, and
                    // each handled press sets it back to false until a dialog button sets it
                    // again.
                    boolean actief = ((Globals) activity.getApplication()).startrouteplannen_global;
                    List<GeoPoint> geoPointlist = ((Globals) activity.getApplication()).waypointlist;
                    
                    if (actief) {
                        // An empty list means this press is the start point: it gets the start
                        // marker, is stored as startpuntroute_global and becomes index 0 of the
                        // list.
                        if (geoPointlist.size() == 0) {
                            // Startpunt zetten
                            GeoPoint startpunt = new GeoPoint(p.getLatitude(), p.getLongitude());
                            zetStartStopMarker(startpunt, "startpunt_icoon");
                            ((Globals) activity.getApplication()).startpuntroute_global = startpunt;
                            ((Globals) activity.getApplication()).waypointlist.add(startpunt);
                            actieveRouteplannerDialog("waypoint");
                            ((Globals) activity.getApplication()).startrouteplannen_global = false;
                            startrouteplannen_local = true;
                        } else {
                            // Waypoint zetten
                            GeoPoint waypunt = new GeoPoint(p.getLatitude(), p.getLongitude());
                            // Every later press adds a waypoint marker and appends to the list;
                            // the last point in the list is treated as the route's end when the
                            // route is requested.
                            zetStartStopMarker(waypunt, "waypoint_icoon");
                            ((Globals) activity.getApplication()).waypointlist.add(waypunt);
                            actieveRouteplannerDialog("waypoint");
                            ((Globals) activity.getApplication()).startrouteplannen_global = false;
                        }
                    }
                    // Returning false leaves the press unconsumed, so other map overlays can still
                    // react to it.
                    return false;
                }
            };
            
            // The overlay is added only when the global flag is already true, which the Choose
            // button sets before this runs.
            if (((Globals) activity.getApplication()).startrouteplannen_global) {
                overlayEvents = new MapEventsOverlay(activity.getBaseContext(), mReceive);
                mMapView.getOverlays().add(overlayEvents);
                ((Globals) activity.getApplication()).overlayEvents_global = overlayEvents;
            }
        } else {
            mMapView.getOverlays().remove(mReceive);
            mMapView.getOverlays().remove(overlayEvents);
        }
    }
    
    /**
     * Helper method om MatrixCursor te maken voor autocomplete
     */
    private MatrixCursor getCursor(ArrayList<String> suggestionsArray) {
        // Builds a two column cursor (_id, term) with one row per suggestion; for the list [X, Y]
        // the rows are (0, X) and (1, Y). The same temp array is refilled for each row before
        // addRow.
        String[] columns = {COLUMN_ID, COLUMN_TERM};
        Object[] temp = new Object[]{0, DEFAULT};
        MatrixCursor cursor = new MatrixCursor(columns);

        for (int i = 0; i < suggestionsArray.size(); i++) {
            temp[0] = i;
            temp[1] = suggestionsArray.get(i);
            cursor.addRow(temp);
        }
        return cursor;
    }
    
    /**
     * Cleanup resources
     */
    public void cleanup() {
        // Dismisses a showing dialog first, then runs the full teardown, so no route remains on
        // the map or in preferences afterwards.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        startRouteplannen(false);
    }
    
    /**
     * Check if route planning is active
     */
    public boolean isRouteActief() {
        // Set when a route request is queued or a route is restored, not when the reply arrives;
        // false again after the teardown.
        return route_actief;
    }
    
    /**
     * Callback interface for when route polyline is filled
     */
    public interface RoutePolylineListener {
        /**
         * Called from the success handler with the new polyline once it is on the map.
         */
        void onPolylineFilled(Polyline overlayRoute);
    }
    
    /**
     * Haal route op van server
     */
    public void routeOphalenbijServer(final RoutePolylineListener routeListener) {
        // Two modes: when Globals holds saved route parameters longer than 10 characters they are
        // replayed as the query; otherwise the query is built from the collected points and the
        // ship dimensions.
        String volledige_url_routeplanner;
        String serverurl_routeplanner = ((Globals) activity.getApplication()).servernaam;
        String params_opgeslagen_route = ((Globals) activity.getApplication()).parameters_opgeslagen_route;
        
        if (params_opgeslagen_route.length() > 10) {
            // Opgeslagen route laden
            GeoPoint eindpuntroute = ((Globals) activity.getApplication()).eindpuntroute_global;
            // In saved-route mode the start and end points on Globals must already be set; both
            // markers are drawn and the map is centred on the start before the request goes out.
            zetStartStopMarker(eindpuntroute, "stoproute_icoon");
            GeoPoint startpuntroute = ((Globals) activity.getApplication()).startpuntroute_global;
            zetStartStopMarker(startpuntroute, "startpunt_icoon");
            mMapView.getController().setCenter(startpuntroute);
            
            // Toon progress bar via callback
            if (uiCallback != null) {
                uiCallback.showProgressBar();
            }
            
            // The saved parameters also become parameters_nieuwe_route, so saving this route from
            // the overview sends the same query string.
            volledige_url_routeplanner = serverurl_routeplanner + "/items/php/routeplanner.php?" + params_opgeslagen_route;
            ((Globals) activity.getApplication()).parameters_nieuwe_route = params_opgeslagen_route;
        } else {
            // Normale routeplanner modus
            List<GeoPoint> geoPointlist = ((Globals) activity.getApplication()).waypointlist;
            // The last collected point is the route's end; in the list [S, W1, E] the end is E.
            GeoPoint eindpunt = geoPointlist.get(geoPointlist.size() - 1);
            zetStartStopMarker(eindpunt, "stoproute_icoon");
            ((Globals) activity.getApplication()).eindpuntroute_global = eindpunt;
            Marker wpannotation = ((Globals) activity.getApplication()).wpannotation;
            // The last long press drew a waypoint marker at that end point; the newest waypoint
            // marker held on Globals is removed so only the stop marker shows there.
            mMapView.getOverlayManager().remove(wpannotation);
            
            // Toon progress bar via callback
            if (uiCallback != null) {
                uiCallback.showProgressBar();
            }
            
            // Bouw URL parameters
            String start_long = String.valueOf(((Globals) activity.getApplication()).startpuntroute_global.getLongitude());
            // Coordinates are sent longitude first; height and draught are sent as the strings
            // typed in the start dialog.
            String start_lat = String.valueOf(((Globals) activity.getApplication()).startpuntroute_global.getLatitude());
            String stop_long = String.valueOf(((Globals) activity.getApplication()).eindpuntroute_global.getLongitude());
            String stop_lat = String.valueOf(((Globals) activity.getApplication()).eindpuntroute_global.getLatitude());
            String diepgang = String.valueOf(((Globals) activity.getApplication()).diepgangschip_global);
            String hoogte = String.valueOf(((Globals) activity.getApplication()).hoogteschip_global);
            String params_waypoints = "";
            
            // Waypoints are added only when there are more than two points, and cover every point
            // except the last. For [S, W1, E] this gives &wp0=S and &wp1=W1, each as lon,lat; for
            // [S, E] no wp parameters are added.
            if (geoPointlist.size() > 2) {
                for (int i=0; i < geoPointlist.size()-1; i++) {
                    GeoPoint geopunt = geoPointlist.get(i);
                    String geopunt_lat = String.valueOf(geopunt.getLatitude());
                    String geopunt_lon = String.valueOf(geopunt.getLongitude());
                    String waypunt = "&" + "wp" + i + "=" + geopunt_lon + "," + geopunt_lat;
                    params_waypoints = params_waypoints + waypunt;
                }
            }
            // Example of the result: i=a&c=slon,slat,elon,elat&h=250&d=120, followed by any wp
            // parameters.
            String paramslijst = "i=a&" + "c=" + start_long + "," + start_lat + ","  + stop_long + "," + stop_lat + "&h=" + hoogte + "&d=" + diepgang + params_waypoints;
            volledige_url_routeplanner = serverurl_routeplanner + "/items/php/routeplanner.php?" + paramslijst;
            ((Globals) activity.getApplication()).parameters_nieuwe_route = paramslijst;
            // commit writes synchronously. checkOfOudeRouteActiefIs puts these parameters back
            // into parameters_nieuwe_route, which the save button sends.
            editor.putString("ouderoute_parameters", paramslijst);
            editor.commit();
        }
        
        // Volley runs the request off the main thread and delivers both listeners on the main
        // thread, so the handlers below can touch views directly.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, volledige_url_routeplanner, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The reply must contain route, length and water_passes arrays; a missing one
                    // throws a JSONException that lands in the catch at the end, which tears the
                    // planner down.
                    JSONArray jRoute_array = response.getJSONArray("route");
                    // The length array is fetched only as a presence check; the length shown is
                    // computed from the route points instead.
                    response.getJSONArray("length");
                    JSONArray jVin_array = response.getJSONArray("water_passes");
                    ArrayList<String> water_passes_array = new ArrayList<>();
                    
                    // Verwerk route data
                    ArrayList<GeoPoint> geoPointArrayList = jsonarrayNaarGeoPoints(jRoute_array);
                    ((Globals) activity.getApplication()).routearray_global = geoPointArrayList; // GeoPoint lijst opslaan in Globals.
                    
                    float breedte_route;
                    // Line width from the routelijnToggle preference: 4 when on, 6 when off; the
                    // restore path uses the same rule.
                    if (prefs.getBoolean("routelijnToggle", false)) { breedte_route = 4; } else { breedte_route = 6; }

                    // Maak polyline
                    Polyline overlayRoute = new Polyline(mMapView);
                    overlayRoute.setWidth(breedte_route);
                    overlayRoute.setPoints(geoPointArrayList);
                    overlayRoute.setColor(activity.getResources().getColor(R.color.RED));
                    // Geodesic drawing follows great-circle arcs between points, and the round
                    // joins and caps smooth the line's corners and ends.
                    overlayRoute.setGeodesic(true);
                    overlayRoute.setInfoWindow(null);
                    overlayRoute.getPaint().setStrokeJoin(Paint.Join.ROUND);
                    overlayRoute.getPaint().setStrokeCap(Paint.Cap.ROUND);
                    mMapView.getOverlayManager().add(overlayRoute);
                    // route_local is the polyline the teardown removes and the one GPX export
                    // reads its points from.
                    route_local = overlayRoute;
                    ((Globals) activity.getApplication()).routepolyline_global = overlayRoute;
                    
                    // Meld de polyline aan de listener
                    if (((Globals) activity.getApplication()).routepolyline_global != null ) {
                        // The polyline on Globals was assigned just above, so the listener is
                        // called whenever one was passed in.
                        if (routeListener != null)
                            routeListener.onPolylineFilled(((Globals) activity.getApplication()).routepolyline_global);
                    }
                    // Bereken route lengte
                    double length = SphericalUtil.computeLength(geoPointArrayList);
                    // The length is formatted with no decimals in the default locale, for example
                    // 12345.6 becomes 12346; the rest of the class treats this number as meters.
                    String length_route = String.format("%.0f", length);
                    ((Globals) activity.getApplication()).length_route_global = length_route;
                    
                    // Extract water passes (bruggen/sluizen)
                    for (int i=0; i < jVin_array.length(); i++) {
                        // Only the vin field of each passage is kept in water_passes_array; the
                        // full objects stay in the JSON array the overview reads.
                        JSONObject row = jVin_array.getJSONObject(i);
                        String vin = row.getString("vin");
                        water_passes_array.add(vin);
                    }
                    ((Globals) activity.getApplication()).water_passes_array_global = water_passes_array;
                    ((Globals) activity.getApplication()).json_water_passes_array_global = jVin_array;
                    
                    // Sla route op in preferences
                    Set<String> water_passes_set = new HashSet<String>();
                    // The vin values go into a set for putStringSet, so duplicates collapse and
                    // order is lost; the overview uses them only when the JSON array is missing.
                    water_passes_set.addAll(water_passes_array);
                    
                    // Bepaal start en eind coordinaten voor opslag
                    String startlon = "";
                    String startlat = "";
                    String endlon = "";
                    String endlat = "";
                    
                    // The stored start and end come from the markers when a start marker exists,
                    // otherwise from the points on Globals.
                    if (startpunt_local == null) {
                        startlon = String.valueOf(((Globals) activity.getApplication()).startpuntroute_global.getLongitude());
                        startlat = String.valueOf(((Globals) activity.getApplication()).startpuntroute_global.getLatitude());
                        endlon = String.valueOf(((Globals) activity.getApplication()).eindpuntroute_global.getLongitude());
                        endlat = String.valueOf(((Globals) activity.getApplication()).eindpuntroute_global.getLatitude());
                    } else {
                        startlon = String.valueOf(startpunt_local.getPosition().getLongitude());
                        startlat = String.valueOf(startpunt_local.getPosition().getLatitude());
                        endlon = String.valueOf(eindpunt_local.getPosition().getLongitude());
                        endlat = String.valueOf(eindpunt_local.getPosition().getLatitude());
                    }
                    
                    String timestamp = "0";
                    try {
                        // Unix time in seconds, stored on Globals and in preferences; if building
                        // it fails the stored value stays 0.
                        timestamp = Long.toString(System.currentTimeMillis()/1000);
                        ((Globals) activity.getApplication()).timestamproute_global = timestamp;
                    } catch(Exception e) {
                        // Timestamp genereren mislukt
                    }
                    
                    // Sla alle route data op in preferences
                    editor.putBoolean("routeplanner_actief", true);
                    // These keys are what checkOfOudeRouteActiefIs reads back.
                    // startRouteplannen(false) blanks them and sets routeplanner_actief to false.
                    editor.putString("routearray_global", jRoute_array.toString());
                    // The raw route JSON is stored rather than GeoPoints, so the restore parses it
                    // with the same jsonarrayNaarGeoPoints as this handler.
                    editor.putString("length_route_global", length_route);
                    editor.putStringSet("water_passes_array_global", water_passes_set);
                    editor.putString("json_water_passes_array_global", jVin_array.toString());
                    editor.putString("startlon", startlon);
                    editor.putString("startlat", startlat);
                    editor.putString("eindlon", endlon);
                    editor.putString("eindlat", endlat);
                    editor.putString("timestamproute", timestamp);
                    editor.apply();
                    
                    // Verberg progress bar, toon ronde knop en overzicht dialoog
                    if (uiCallback != null) {
                        uiCallback.hideProgressBar();
                    }
                    if (uiCallback != null) {
                        uiCallback.showRondeKnop();
                    }
                    // The overview dialog replaces whatever dialog alertDialog held before.
                    overzichtRouteDialog();
                    // Point collection stays off once a route is shown, and the saved parameters
                    // are cleared so the next request builds a fresh query from collected points.
                    startrouteplannen_local = false;
                    ((Globals) activity.getApplication()).startrouteplannen_global = false;
                    ((Globals) activity.getApplication()).parameters_opgeslagen_route = "";
                    hoofdActivity.kaartTikkieGeven();
                    
                } catch (Exception e) {
                    // Any exception while handling the reply, such as a missing key or a bad
                    // passage row, runs the teardown and opens the failure dialog.
                    Log.i("SCHIPPER", "FOUT GEVONDEN" + e);
                    if (uiCallback != null) {
                        uiCallback.hideProgressBar();
                    }
                    startRouteplannen(false);
                    actieveRouteplannerDialog("nietgelukt");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (uiCallback != null) {
                    uiCallback.hideProgressBar();
                }
                Log.i("SCHIPPER", "FOUT GEVONDEN", error);
                // Network errors and timeouts after the retries get the same handling as an
                // unreadable reply.
                startRouteplannen(false);
                actieveRouteplannerDialog("nietgelukt");
            }
        });
        
        // Timeout of 30000 ms per attempt, with Volley's default retry count and backoff
        // multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Globals.getInstance().addToRequestQueue(jsObjRequest);
        
        ((Globals) activity.getApplication()).routeplanner_actief_global = true;
        // Marked active as soon as the request is queued, and the events overlay is removed so
        // long presses stop adding points while the reply is pending.
        route_actief = true;
        mMapView.getOverlays().remove(mReceive);
        mMapView.getOverlays().remove(overlayEvents);
    }
    
    /**
     * Converteer JSONArray naar ArrayList van GeoPoints
     */
    private ArrayList<GeoPoint> jsonarrayNaarGeoPoints(JSONArray jRoute_array) {
        // Each route entry is a [lon, lat] pair, index 0 longitude and index 1 latitude; [5.1,
        // 52.3] becomes GeoPoint(52.3, 5.1). The first bad entry stops the loop and the points
        // read so far are returned.
        ArrayList<GeoPoint> geopointArrayList = new ArrayList<>();
        try {
            for (int i = 0; i < jRoute_array.length(); i++) {
                JSONArray route_waypunt = jRoute_array.getJSONArray(i);
                String string_latitude = route_waypunt.getString(1);
                String string_longitude = route_waypunt.getString(0);
                double double_latitude = Double.parseDouble(string_latitude);
                double double_longitude = Double.parseDouble(string_longitude);
                GeoPoint geopoint = new GeoPoint(double_latitude, double_longitude);
                geopointArrayList.add(geopoint);
            }
        } catch (Exception e) {
            // Fout bij converteren van array naar GeoPoints
        }
        return geopointArrayList;
    }
    
    /**
     * Zet start/stop markers op de kaart
     */
    private void zetStartStopMarker(GeoPoint geopunt, String soort_marker) {
        // Without a map nothing is drawn and no field or Globals reference is changed.
        if (mMapView == null) { // Veiligheidscontrole om null mapView in RouteplannerManager te voorkomen
            Log.e(TAG, "zetStartStopMarker aangeroepen, maar mMapView is null. Actie wordt geannuleerd.");
            return;
        }

        // soort_marker picks one of four kinds: startpunt_icoon, start_routetracker_icoon,
        // waypoint_icoon, and any other value, which draws the stop marker. All share the label
        // colours, font size 14 and the activity's info window layout.
        String routebericht = activity.getResources().getString(R.string.routeknop);
        String startpunt_txt = activity.getResources().getString(R.string.startpunt_route);
        String eindpunt_txt = activity.getResources().getString(R.string.eindpunt_route);
        
        if (soort_marker.equals("startpunt_icoon")) {
            // Maak start marker
            Marker stpunt = new Marker(mMapView);
            // The start marker replaces the references in startpunt_local and on Globals.
            stpunt.setPosition(geopunt);
            stpunt.setIcon(activity.getResources().getDrawable(R.mipmap.startroute_icoon));
            stpunt.setTextLabelBackgroundColor(activity.getResources().getColor(R.color.colorAccent));
            stpunt.setTextLabelFontSize(14);
            stpunt.setTextLabelForegroundColor(activity.getResources().getColor(R.color.wit));
            stpunt.setTitle(routebericht);
            stpunt.setSnippet(startpunt_txt);
            stpunt.setInfoWindow(hoofdActivity.new StationMarkerInfoWindow(R.layout.infowindow, mMapView));
            mMapView.getOverlayManager().add(stpunt);
            
            ((Globals) activity.getApplication()).startpuntannotation = stpunt;
            startpunt_local = stpunt;
            Log.i("SCHIPPER", "Startpunt toegevoegd");
            
        } else if (soort_marker.equals("start_routetracker_icoon")) {
            // Maak routetracker start marker
            Marker stpunt = new Marker(mMapView);
            stpunt.setPosition(geopunt);
            stpunt.setIcon(activity.getResources().getDrawable(R.mipmap.start_routetracker_icoon));
            stpunt.setTextLabelBackgroundColor(activity.getResources().getColor(R.color.colorAccent));
            stpunt.setTextLabelFontSize(14);
            stpunt.setTextLabelForegroundColor(activity.getResources().getColor(R.color.wit));
            stpunt.setTitle("Routetracker");
            stpunt.setSnippet(startpunt_txt);
            stpunt.setInfoWindow(hoofdActivity.new StationMarkerInfoWindow(R.layout.infowindow, mMapView));
            mMapView.getOverlayManager().add(stpunt);
            
            ((Globals) activity.getApplication()).startpuntroutetrackerannotation = stpunt;
            startpunt_routetracker_local = stpunt;
            
        } else if (soort_marker.equals("waypoint_icoon")) {
            // Maak waypoint marker
            Marker wpannotation = new Marker(mMapView);
            wpannotation.setPosition(geopunt);
            wpannotation.setIcon(activity.getResources().getDrawable(R.mipmap.waypoint_icoon));
            wpannotation.setTextLabelBackgroundColor(activity.getResources().getColor(R.color.colorAccent));
            wpannotation.setTextLabelFontSize(14);
            wpannotation.setTextLabelForegroundColor(activity.getResources().getColor(R.color.wit));
            wpannotation.setTitle(routebericht);
            wpannotation.setSnippet(activity.getString(R.string.tussenpunt_route));
            wpannotation.setInfoWindow(hoofdActivity.new StationMarkerInfoWindow(R.layout.infowindow, mMapView));
            mMapView.getOverlayManager().add(wpannotation);
            
            ((Globals) activity.getApplication()).wpannotation = wpannotation;
            // Waypoint markers are collected in the list so the teardown can remove all of them;
            // the Globals field keeps only the newest one.
            waypoint_markers_lijst.add(wpannotation);
            
        } else {
            // Maak eindpunt/stop marker
            try {
                // The stop marker replaces the previous eindpunt_local and eindpuntannotation; an
                // exception while building it is ignored and no stop marker is drawn.
                Marker stpunt = new Marker(mMapView);
                stpunt.setPosition(geopunt);
                stpunt.setIcon(activity.getResources().getDrawable(R.mipmap.stoproute_icoon));
                stpunt.setTextLabelBackgroundColor(activity.getResources().getColor(R.color.colorAccent));
                stpunt.setTextLabelFontSize(14);
                stpunt.setTextLabelForegroundColor(activity.getResources().getColor(R.color.wit));
                stpunt.setTitle(routebericht);
                stpunt.setSnippet(eindpunt_txt);
                stpunt.setInfoWindow(hoofdActivity.new StationMarkerInfoWindow(R.layout.infowindow, mMapView));
                mMapView.getOverlayManager().add(stpunt);
                
                ((Globals) activity.getApplication()).eindpuntannotation = stpunt;
                eindpunt_local = stpunt;
            } catch (Exception e) {
                // Fout bij zetten stop marker
            }
        }
        // The activity's kaartTikkieGeven is called after every marker kind, including when
        // building the stop marker failed.
        hoofdActivity.kaartTikkieGeven();
    }
    
    /**
     * Toon overzicht van berekende route
     */
    private void overzichtRouteDialog() {
        
        // Builds the route summary: a list of passages, the length, an estimated sailing time with
        // speed buttons, and buttons to delete, start anew, export GPX, subscribe and save.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_routeplanner_overzicht, null);
        
        // UI elementen
        Button ok_route = dialogView.findViewById(R.id.ok);
        Button routeopslaan = dialogView.findViewById(R.id.routeopslaan_knop);
        Button snellerroute = dialogView.findViewById(R.id.lengteroute_plus);
        Button trageroute = dialogView.findViewById(R.id.lengteroute_min);
        Button verwijderroute = dialogView.findViewById(R.id.verwijderen);
        Button nieuweroute = dialogView.findViewById(R.id.Nieuwe_Route);
        Button gpx_downloaden = dialogView.findViewById(R.id.gpx_downloaden_knop);
        Button abo_nemen = dialogView.findViewById(R.id.abonnementnemen_knop);
        TextView lengteroute = dialogView.findViewById(R.id.routelengte);
        TextView foutmelding_routes_opslaan = dialogView.findViewById(R.id.foutmelding_routes_opslaan);
        // The message line under Save starts hidden; it is shown for save results or a missing
        // account.
        foutmelding_routes_opslaan.setVisibility(View.GONE);
        TextView vaartijd = dialogView.findViewById(R.id.vaartijd);
        TextView vaartijdtxt = dialogView.findViewById(R.id.vaartijdtxt);
        ListView mListView = dialogView.findViewById(R.id.list);
        // The list sits inside the dialog's scrolling parent; asking that parent not to intercept
        // lets the list scroll itself, and returning false lets the list still handle the touch.
        mListView.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });
        
        // Strings voor brug/sluis beschrijving
        String doorvaarthoogte_gesloten = activity.getResources().getString(R.string.doorvaarthoogte_gesloten);
        String doorvaarthoogte = activity.getResources().getString(R.string.doorvaarthoogte);
        String breedte = activity.getResources().getString(R.string.breedte);
        String breedte_sluis = activity.getResources().getString(R.string.kolkbreedte);
        String meternap_1 = activity.getResources().getString(R.string.meter_tov_NAP_een);
        String meternap_2 = activity.getResources().getString(R.string.meter_tov_NAP_twee);
        String lengte = activity.getResources().getString(R.string.lengte);
        String dieptes = activity.getResources().getString(R.string.dieptes);
        
        // Haal water passes array op
        ArrayList<String> array = ((Globals) activity.getApplication()).water_passes_array_global;
        // The JSON passage array can be null after a restore whose stored JSON was missing or
        // unreadable; the list is then built from vin numbers and the local database.
        JSONArray jVin_array = ((Globals) activity.getApplication()).json_water_passes_array_global;
        List<HashMap<String, Object>> aList = new ArrayList<HashMap<String, Object>>();
        String icoonnaam = "brug_dicht";
        String locatienaam = "Onbekend";
        String samenvatting = "Geen samenvatting";
        String lat_brug = "";
        String lon_brug = "";
        String lat_sluis = "";
        String lon_sluis = "";
        GeoPoint routegeopoint;
        // Counts locks on the route; each one adds 30 minutes to the sailing time estimate.
        int aantal_sluizen = 0;
        
        // Analyseer water passages (bruggen/sluizen) uit de lokale database
        if (jVin_array == null) {
            // One list item per vin number; the loop ends at the end of the list or, on any
            // exception, stops and keeps the items built so far.
            for (int j = 0; ; j++) {
                try {
                    if (j >= array.size()) {
                        break;
                    }
                    String vin_nummer = array.get(j);

                    // Bridge rows for this number are read first, then lock rows; the variables
                    // are overwritten per row, so the item shows the last row read, and a lock row
                    // replaces any bridge text and sets the lock icon.
                    Cursor c = db_water.getbrugrouteplanner(vin_nummer);
                    c.moveToFirst();
                    for (int i = 0; i < c.getCount(); i++) {
                        lat_brug = c.getString(c.getColumnIndexOrThrow("lat"));
                        lon_brug = c.getString(c.getColumnIndexOrThrow("lon"));
                        locatienaam = c.getString(c.getColumnIndexOrThrow("Name"));
                        String brug_dicht = c.getString(c.getColumnIndexOrThrow("HeightClosed"));
                        String brug_open = c.getString(c.getColumnIndexOrThrow("CanOpen"));
                        String brug_breedte = c.getString(c.getColumnIndexOrThrow("Width"));
                        
                        icoonnaam = "brug_dicht";
                        
                        // Bridge summary: CanOpen true shows closed clearance and width with the
                        // open bridge icon; otherwise an empty height gives no summary, an empty
                        // width gives height plus the first NAP text, and else height, the second
                        // NAP text and width.
                        if (brug_open.equals("true")) {
                            samenvatting = doorvaarthoogte_gesloten + " " + brug_dicht + " m, " + breedte + ": " + brug_breedte + " m";
                            icoonnaam = "brug_open";
                        } else {
                            if (brug_dicht.equals("")) {
                                samenvatting =  "";
                            } else if (brug_breedte.equals("")) {
                                samenvatting =  doorvaarthoogte + ": " + brug_dicht + " " + meternap_1;
                            } else {
                                samenvatting =  doorvaarthoogte + ": " + brug_dicht + " " + meternap_2 + " " + brug_breedte + " m";
                            }
                        }
                        
                        try {
                            double double_latitude = Double.parseDouble(lat_brug);
                            double double_longitude = Double.parseDouble(lon_brug);
                            routegeopoint = new GeoPoint(double_latitude, double_longitude);
                        } catch (Exception e) { 
                            // Fout bij parsen van coordinaten
                        }
                        c.moveToNext();
                    }
                    c.close();
                    
                    // Sluizen ophalen
                    c = db_water.getsluisrouteplanner(vin_nummer);
                    c.moveToFirst();
                    for (int i = 0; i < c.getCount(); i++) {
                        lat_sluis = c.getString(c.getColumnIndexOrThrow("lat"));
                        lon_sluis = c.getString(c.getColumnIndexOrThrow("lon"));
                        locatienaam = c.getString(c.getColumnIndexOrThrow("Name"));
                        String sluis_lengte = c.getString(c.getColumnIndexOrThrow("Length"));
                        String sluis_breedte = c.getString(c.getColumnIndexOrThrow("Width"));
                        String sill_be_wa = c.getString(c.getColumnIndexOrThrow("SillDepthBeBu"));
                        String sill_bo_bi = c.getString(c.getColumnIndexOrThrow("SillDepthBoBi"));
                        // Lock summary example: width 12, length 90 and sill depths 3.5 and 3.2
                        // give the labelled text with 12 m, 90 m and 3.5-3.2 m.
                        aantal_sluizen += 1;
                        samenvatting = breedte_sluis + ": " + sluis_breedte + " m, " + lengte + ": " + sluis_lengte + " m, " + dieptes + ": " + sill_be_wa + "-" + sill_bo_bi + " m";
                        try {
                            double double_sluislatitude = Double.parseDouble(lat_sluis);
                            double double_sluislongitude = Double.parseDouble(lon_sluis);
                            routegeopoint = new GeoPoint(double_sluislatitude, double_sluislongitude);
                        } catch (Exception e) { 
                            // Fout bij parsen van coordinaten
                        }
                        c.moveToNext();
                        icoonnaam = "sluis";
                    }
                    c.close();
                    HashMap < String, Object > hm = new HashMap<String, Object>();
                    // getIdentifier resolves the icon name to a drawable id at run time and
                    // returns 0 when no drawable has that name.
                    Integer imageResource = activity.getResources().getIdentifier(icoonnaam, "drawable", activity.getApplicationContext().getPackageName());
                    hm.put("locatie", locatienaam);
                    hm.put("icoon", imageResource);
                    hm.put("samenv", samenvatting);
                    aList.add(hm);
                } catch (Exception e) {
                    Log.e(TAG, "Error parsing data " + e.toString());
                    break;
                }
            }
        } else {
            // Gebruik JSON array van de server
            for (int j = 0; j < jVin_array.length(); j++) {
                try {
                    // Server rows carry a type: BR for bridges, LK for locks, NTS for shipping
                    // notices. Names arrive URL-encoded and are decoded as UTF-8, keeping the raw
                    // name if decoding fails.
                    JSONObject row = jVin_array.getJSONObject(j);
                    String objecttype = row.getString("type");
                    if (objecttype.equals("BR")) {
                        locatienaam = row.getString("name");
                        try{
                            locatienaam = URLDecoder.decode(locatienaam, "UTF-8");
                        } catch(Exception e){}
                        
                        String brug_open = row.getString("CanOpen");
                        String brug_dicht = row.getString("height");
                        String brug_breedte = row.getString("width");
                        
                        // Same bridge summary rules as in the database branch, with the keys
                        // CanOpen, height and width.
                        if (brug_open.equals("true")) {
                            samenvatting = doorvaarthoogte_gesloten + " " + brug_dicht + " m, " + breedte + ": " + brug_breedte + " m";
                            icoonnaam = "brug_open";
                        } else {
                            if (brug_dicht.equals("")) {
                                samenvatting =  "";
                            } else if (brug_breedte.equals("")) {
                                samenvatting =  doorvaarthoogte + ": " + brug_dicht + " " + meternap_1;
                            } else {
                                samenvatting =  doorvaarthoogte + ": " + brug_dicht + " " + meternap_2 + " " + brug_breedte + " m";
                            }
                            icoonnaam = "brug_dicht";
                        } 
                    }
                    
                    // A lock row uses the lock icon, adds one to the lock count and writes its two
                    // sill depths separated by a space.
                    if (objecttype.equals("LK")) {
                        locatienaam = row.getString("objectnaam");
                        try{
                            locatienaam = URLDecoder.decode(locatienaam, "UTF-8");
                        } catch(Exception e){}
                        String sluis_lengte = row.getString("height");
                        String sluis_breedte = row.getString("width");
                        String sill_be_wa = row.getString("silldepthbebu");
                        String sill_bo_bi = row.getString("silldepthbobi");
                        icoonnaam = "sluis";
                        aantal_sluizen += 1;
                        samenvatting = breedte_sluis + ": " + sluis_breedte + " m, " + lengte + ": " + sluis_lengte + " m, " + dieptes + ": " + sill_be_wa + " "+ sill_bo_bi + " m";
                    }
                    
                    if (objecttype.equals("NTS")) {
                        locatienaam = row.getString("objectnaam");
                        try{
                            locatienaam = URLDecoder.decode(locatienaam, "UTF-8");
                        } catch(Exception e){}
                        
                        String reden_nl = row.getString("reden_nl");
                        String reden_en = row.getString("reden");
                        String begintijd = row.getString("start");
                        String eindtijd = row.getString("end");
                        String reden;
                        
                        // Dutch users get reden_nl, every other language gets reden.
                        if (Objects.equals(userLang, "nl")) {
                            reden = reden_nl;
                        } else {
                            reden = reden_en;
                        }
                        icoonnaam = "letop";
                    
                        // Notice period: identical start and end gives the single day form, an
                        // empty end gives the from form, anything else the from-to form.
                        if (begintijd.equals(eindtijd)) {
                            samenvatting = activity.getString(R.string.scheepvaartbericht) + ", " + reden + " " + activity.getString(R.string.op) + " " + begintijd;
                        } else {
                            if (eindtijd.equals("")) {
                                samenvatting = activity.getString(R.string.scheepvaartbericht) + ", " + reden + " " + activity.getString(R.string.vanaf) + " " + begintijd;
                            } else {
                                samenvatting = activity.getString(R.string.scheepvaartbericht) + ", " + reden + " " + activity.getString(R.string.van) + " " + begintijd + " " + activity.getString(R.string.tot) + " " + eindtijd;
                            }
                        }
                    }
                    
                    // A JSONException inside one row skips only that row, because the item is
                    // added after every read; the loop goes on with the next row.
                    HashMap < String, Object > hm = new HashMap<String, Object>();
                    Integer imageResource = activity.getResources().getIdentifier(icoonnaam, "drawable", activity.getApplicationContext().getPackageName());
                    hm.put("locatie", locatienaam);
                    hm.put("icoon", imageResource);
                    hm.put("samenv", samenvatting);
                    aList.add(hm);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        
        // Zet data in listview
        String[] from = { "locatie", "icoon", "samenv" };
        int[] to    = { R.id.locatie, R.id.icoon, R.id.samenv };
        // The adapter maps the locatie, icoon and samenv keys of each map onto the three views of
        // the row layout, in the order of the from and to arrays.
        SpecialAdapterRoutePlanner adapter = new SpecialAdapterRoutePlanner(activity, aList, R.layout.list_item_details_bruggen_en_sluizen, from, to);
        mListView.setAdapter(adapter);
        // Starts as plain meters and is replaced below for routes longer than 10 km.
        lengteroute.setText(((Globals) activity.getApplication()).length_route_global + " meter");
        
        // Converteer lengte naar km of zm
        float float_lengteroute = 0;
        // If the length string does not parse, 0 is used, so the sailing time then consists of
        // lock minutes only.
        try{
            float_lengteroute = Float.valueOf(((Globals) activity.getApplication()).length_route_global);
        } catch(Exception e) { 
            // Fout bij converteren van route lengte naar float
        }
        // Above 10000 m the text shows kilometres and nautical miles of 1852 m; 15000 m becomes
        // 15.0 km / 8.1 zm, with the decimal separator of the default locale.
        if(float_lengteroute > 10000) {
            String float_lengteroute_naar_km = String.format("%.1f", float_lengteroute/1000);
            String float_lengteroute_naar_zm = String.format("%.1f", float_lengteroute/1852);
            String float_lengteroute_nieuw = float_lengteroute_naar_km + " km / " + float_lengteroute_naar_zm + " zm";
            lengteroute.setText(float_lengteroute_nieuw);
        }
        
        // Bereken vaartijd
        final float lengteRoute = float_lengteroute;
        final float aantalSluizen = aantal_sluizen;
        // optie 0 computes with the stored speed; the plus and minus buttons below pass 1 and 2 to
        // change it by one km/h.
        vaartijdBerekenen(lengteRoute, aantalSluizen, vaartijd, vaartijdtxt, 0);
        
        // Event listeners
        verwijderroute.setOnClickListener(v -> {
            // Delete closes the dialog and runs the teardown, which also removes the stored copy
            // of the route.
            alertDialog.cancel();
            startRouteplannen(false); // Verwijder routeplannen
        });
        
        nieuweroute.setOnClickListener(v -> {
            
            alertDialog.cancel();
            startRouteplannen(false); // Verwijder routeplannen
                        
            // Open na een korte vertraging opnieuw het startdialoog
            Handler handler = new Handler();
            // The start dialog is reopened 100 ms later through a Handler on the current thread,
            // after this click and the teardown have finished.
            handler.postDelayed(new Runnable(){
                public void run(){
                    showRouteplannerDialog();
                }
            }, 100);
        });
        
        ok_route.setOnClickListener(v -> {
            alertDialog.cancel();
        });
        
        // Plus and minus recompute with the same length and lock count and save the new speed, so
        // it carries over to later routes.
        snellerroute.setOnClickListener(v -> {
            vaartijdBerekenen(lengteRoute, aantalSluizen, vaartijd, vaartijdtxt,1);
        });
        
        trageroute.setOnClickListener(v -> {
            vaartijdBerekenen(lengteRoute, aantalSluizen, vaartijd, vaartijdtxt,2);
        });
        
        gpx_downloaden.setOnClickListener(v -> {
            // The subscribe button is passed in so the GPX export can hide it or show it again.
            gpxDownloadenUitRoute(abo_nemen); // Download route als GPX bestand
        });
        
        abo_nemen.setOnClickListener(v -> {
            // Opens the purchase screen with aboAfgelopen false and enthousiasteopwaardeerder
            // true.
            Intent intent = new Intent(activity.getBaseContext(), DialogKopen.class);
            intent.putExtra("aboAfgelopen",false);
            intent.putExtra("enthousiasteopwaardeerder",true);
            activity.startActivity(intent);
        });
        
        routeopslaan.setOnClickListener(v -> {
            // Haal API key van de ingelogde gebruiker op
            User user = SharedPrefManagerLoginSysteem.getInstance(activity.getApplicationContext()).getUser();
            // Saving needs the logged-in user's API key; the Save button is greyed, relabelled and
            // disabled until a result comes back.
            String mApikey = user.getapi_key();
            // Knop uitschakelen tijdens opslaan
            routeopslaan.setAlpha(.5f);
            routeopslaan.setText(R.string.bezigmetrouteopslaan);
            routeopslaan.setClickable(false);
            
            try {
                // The stored query string is URL-encoded as UTF-8 and sent as a single form field,
                // so its own ampersands and equals signs stay inside that field.
                String parameters_route = URLEncoder.encode(((Globals) activity.getApplication()).parameters_nieuwe_route, "utf-8");
                
                // With no key the button is restored and the message asks the user to log in;
                // tapping it opens the account dialog and closes this one.
                if (mApikey == null || mApikey.equals("")) {
                    // Geen account gevonden
                    routeopslaan.setAlpha(1);
                    routeopslaan.setText(R.string.routeopslaan);
                    routeopslaan.setClickable(true);
                    foutmelding_routes_opslaan.setVisibility(View.VISIBLE);
                    foutmelding_routes_opslaan.setText(R.string.geenaccount);
                    foutmelding_routes_opslaan.setOnClickListener(v2 -> {
                        hoofdActivity.toonAccountDialog();
                        alertDialog.cancel();
                    });
                    
                } else {
                    float float_lengteroute_km = Float.valueOf(((Globals) activity.getApplication()).length_route_global)/1000;
                    // Length in km with two decimals and a dot as separator because of Locale.US;
                    // 12340 m gives 12.34.
                    String routelengte_km = String.format(Locale.US, "%.2f", float_lengteroute_km);
                    
                    // Start asynchrone POST request naar de server
                    StringRequest mstringreq = new StringRequest(Request.Method.POST, "https://routes.example/items/php/route_bewerken.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The reply is a JSON array whose first object holds status;
                                // status 0 shows the returned van text with a hint to click the
                                // list, and any other status shows the success text.
                                JSONArray root = new JSONArray(response);
                                JSONObject records = root.getJSONObject(0);
                                String bericht = records.getString("status");
                                if (bericht.equals("0")) {
                                    String vanterug = records.getString("van");
                                    String foutmelding = vanterug + ", " + activity.getString(R.string.klik_op_de_lijst) + ".";
                                    foutmelding_routes_opslaan.setVisibility(View.VISIBLE);
                                    foutmelding_routes_opslaan.setText(foutmelding);
                                } else {
                                    foutmelding_routes_opslaan.setVisibility(View.VISIBLE);
                                    foutmelding_routes_opslaan.setText(R.string.routeopslaan_gelukt);
                                }
                                // After either result, tapping the message opens the account
                                // dialog and closes this one.
                                foutmelding_routes_opslaan.setOnClickListener(v3 -> {
                                    hoofdActivity.toonAccountDialog();
                                    alertDialog.cancel();
                                });
                                routeopslaan.setAlpha(1);
                                routeopslaan.setText(R.string.routeopslaan);
                                routeopslaan.setClickable(true);
                            } catch (Exception e2) {
                                // Onleesbaar antwoord: niet opgeslagen
                                foutmelding_routes_opslaan.setVisibility(View.VISIBLE);
                                // An unreadable reply counts as not saved and re-enables the
                                // button.
                                foutmelding_routes_opslaan.setText(R.string.routeopslaan_nietgelukt);
                                routeopslaan.setAlpha(1);
                                routeopslaan.setText(R.string.routeopslaan);
                                routeopslaan.setClickable(true);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                            public void onErrorResponse(VolleyError error) {
                            // Serverfout opgetreden
                            foutmelding_routes_opslaan.setVisibility(View.VISIBLE);
                            foutmelding_routes_opslaan.setText(R.string.routeopslaan_nietgelukt);
                            routeopslaan.setAlpha(1);
                            routeopslaan.setText(R.string.routeopslaan);
                            routeopslaan.setClickable(true);
                        }
                    }) {
                        @Override
                            protected Map<String, String> getParams() {
                            // Form fields: k is the API key, f and d are fixed values, h the
                            // encoded query, l the length in km and m the language code.
                            Map<String, String> params = new HashMap<String, String>(); //verzamelt key:value paren die worden meegestuurd
                            params.put("k",mApikey);
                            params.put("f", "b");
                            params.put("d", "geen");
                            params.put("h", parameters_route);
                            params.put("l", routelengte_km);
                            params.put("m", userLang);
                            return params;
                        }
                    };
                    // The whole Volley cache is cleared and this request is marked not to be
                    // cached, so a save is never answered from a cached reply.
                    Globals.getInstance().getRequestQueue().getCache().clear();
                    mstringreq.setShouldCache(false);
                    Globals.getInstance().addToRequestQueue(mstringreq);
                }
            } catch (Exception e) {
                // Encoderen niet gelukt
            } 
        });
        
        builder.setView(dialogView);
        // Showing this dialog makes it the one that the handlers above cancel through alertDialog.
        alertDialog = builder.create();
        alertDialog.show();
    }
    
    /**
     * Download route als GPX bestand
     */
    private void gpxDownloadenUitRoute(Button knop) {
        // The subscribe button is hidden first and shown again only when the gekocht preference is
        // not true.
        knop.setVisibility(View.GONE);
        if (prefs.getBoolean("gekocht", false) == true) {
            // Exports the points of the drawn route under the name Route plus the app name;
            // route_local holds a polyline once a route was drawn or restored.
            ArrayList<GeoPoint> wpList = route_local.getPoints();
            String trackNaam = "Route " + activity.getString(R.string.app_name);
            
            // Exporteer route als GPX bestand
            GpxExporter.exportPolylineToGpx(activity, wpList, trackNaam);
        } else {
            Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.functie_abonnement_nodig), Toast.LENGTH_LONG).show();
            knop.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Bereken vaartijd gebaseerd op lengte, sluizen en snelheid
     */
    private void vaartijdBerekenen(float float_lengteroute, float aantal_sluizen , TextView vaartijd, TextView vaartijdtxt, int optie) {
        try{
            // Speed in km/h comes from the vaarsnelheid preference with 9 as default; optie 1 adds
            // one, optie 2 subtracts one, a step down from 1 stays at 1, and the result is saved
            // back even for optie 0.
            int vaars = prefs.getInt("vaarsnelheid", 9);
            if (optie == 1) {
                vaars += 1;
            }
            if (optie == 2) {
                vaars -= 1;
                if (vaars == 0) {
                    vaars = 1;
                }
            }
            editor.putInt("vaarsnelheid", vaars);
            editor.apply();
            
            float float_vaartijd_per_sluis = 30f;
            float extra_tijd_sluizen = (aantal_sluizen*float_vaartijd_per_sluis);
            // 16.6 meters per minute is about 1 km/h (1000 / 60), so multiplying by the speed
            // gives meters per minute.
            float meter_per_minuut_per_kmh = 16.6f;
            // Vaartijd in minuten: lengte in meters gedeeld door meters per minuut, plus tijd per sluis
            float float_vaartijd = float_lengteroute/(meter_per_minuut_per_kmh*vaars) + extra_tijd_sluizen;
            // Example: 12000 m at 9 km/h gives 12000 / 149.4 = 80.3 minutes; two locks at 30
            // minutes each bring it to 140.3, which is over 60 and is shown as 2 uur 20 minuten.
            String vaartijd_berekend = String.format("%.0f",float_vaartijd) + " minuten";
            if (float_vaartijd > 60) {
                vaartijd_berekend = formatHoursAndMinutes(float_vaartijd);
            }
            vaartijd.setText(vaartijd_berekend);
            String snelheid_tekst = (activity.getResources().getString(R.string.vaartijd_bij) + " " + vaars + " km/h");

            if (!prefs.getBoolean("snelhschakelaar", false)) {
                // Unless the snelhschakelaar preference is true, the label shows knots: 9 km/h /
                // 1.852 = 4.86, rounded to 5. The time above is already computed in km/h.
                vaars = Math.round(vaars/1.852f);
                snelheid_tekst = (activity.getResources().getString(R.string.vaartijd_bij) + " " + vaars + " " + activity.getResources().getString(R.string.knopen));
            }
            vaartijdtxt.setText(snelheid_tekst);
        } catch (Exception e){}
    }
    
    /**
     * Formatteer tijd in uren en minuten
     */
    public static String formatHoursAndMinutes(float totalMinutes) {
        // Rounds to whole minutes first: 125.4 becomes 125, split into 2 hours and 5 minutes,
        // written as 2 uur 05 minuten, 2 std. 05 minuten for German or 2 hour 05 minutes for
        // English.
        int MINUTES_PER_HOUR = 60;
        String minutes = Integer.toString(Math.round(totalMinutes) % MINUTES_PER_HOUR);
        int hours = Math.round(totalMinutes) / MINUTES_PER_HOUR;
        // Single-digit minutes get a leading zero so they always show two digits.
        if (minutes.length() == 1) {
            minutes = "0" + minutes;
        }
        String vaartijd_berekendexport = hours + " uur " + minutes + " minuten";
        if (Locale.getDefault().getLanguage().equals("de")) {
            vaartijd_berekendexport = hours + " std. " + minutes + " minuten";
        }
        if (Locale.getDefault().getLanguage().equals("en")) {
            vaartijd_berekendexport = hours + " hour " + minutes + " minutes";
        }
        return vaartijd_berekendexport;
    }
    
    /**
     * Check of er een opgeslagen route actief is
     */
    private void checkOfOudeRouteActiefIs() {
        // Runs from the constructor: when preferences mark a route as active, it rebuilds the
        // polyline, passage lists, start and end markers and the round button from the stored keys
        // without contacting the server.
        if (prefs.getBoolean("routeplanner_actief",false)) {
            ArrayList<GeoPoint> geoPointArrayList;
            try {
                
                // The stored query string becomes parameters_nieuwe_route again, so Save in the
                // overview sends the same route.
                String routeparam = prefs.getString("ouderoute_parameters", "");
                ((Globals) activity.getApplication()).parameters_nieuwe_route = routeparam;
                // Coordinates default to 0 when a key is missing; a stored value that is not a
                // number throws and ends the restore in the catch.
                double startpuntlon = Double.parseDouble(prefs.getString("startlon","0"));
                double startpuntlat = Double.parseDouble(prefs.getString("startlat","0"));
                double eindpuntlon = Double.parseDouble(prefs.getString("eindlon","0"));
                double eindpuntlat = Double.parseDouble(prefs.getString("eindlat","0"));
                
                // Maak polyline width
                float breedte_route;
                if (prefs.getBoolean("routelijnToggle", false)) { breedte_route = 4; } else { breedte_route = 6; }
                
                // An empty or missing route string is not valid JSON, so the JSONArray constructor
                // throws and nothing is drawn.
                JSONArray jRoute_array = new JSONArray(prefs.getString("routearray_global", ""));
                // Maak polyline
                geoPointArrayList = jsonarrayNaarGeoPoints(jRoute_array);
                Polyline polyline_local = new Polyline(mMapView);
                polyline_local.setWidth(breedte_route);
                polyline_local.setPoints(geoPointArrayList);
                polyline_local.setColor(activity.getResources().getColor(R.color.RED));
                polyline_local.setGeodesic(true);
                polyline_local.setInfoWindow(null);
                polyline_local.getPaint().setStrokeJoin(Paint.Join.ROUND);
                polyline_local.getPaint().setStrokeCap(Paint.Cap.ROUND);
                mMapView.getOverlayManager().add(polyline_local);
                route_local = polyline_local;
                ((Globals) activity.getApplication()).routepolyline_global = polyline_local;
                ((Globals) activity.getApplication()).routearray_global = geoPointArrayList;
                ((Globals) activity.getApplication()).startrouteplannen_global = false;
                startrouteplannen_local = false;
                ((Globals) activity.getApplication()).routeplanner_actief_global = true;
                route_actief = true;
                
                String lengte_route = prefs.getString("length_route_global", "");
                ((Globals) activity.getApplication()).length_route_global = lengte_route;
                
                // If no vin set is stored, iterating it below throws and the remaining restore
                // steps are skipped.
                Set<String> set = prefs.getStringSet("water_passes_array_global", null);
                
                JSONArray jVin_array = null;
                try {
                    // A stored JSON array that does not parse leaves jVin_array null, which makes
                    // the overview build its list from database lookups by vin.
                    if (prefs.contains("json_water_passes_array_global")) {
                        String json_string = prefs.getString("json_water_passes_array_global", "");
                        jVin_array = new JSONArray(json_string);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
                ArrayList<String> array = new ArrayList<>();
                for (String vin : set) {
                    array.add(vin);
                }
                ((Globals) activity.getApplication()).water_passes_array_global = array;
                ((Globals) activity.getApplication()).json_water_passes_array_global = jVin_array;
                
                GeoPoint startpuntroute = new GeoPoint(startpuntlat, startpuntlon);
                // Markers are drawn after the polyline, at the stored start and end coordinates.
                zetStartStopMarker(startpuntroute, "startpunt_icoon");
                ((Globals) activity.getApplication()).startpuntroute_global = startpuntroute;
                
                GeoPoint eindpuntroute = new GeoPoint(eindpuntlat, eindpuntlon);
                zetStartStopMarker(eindpuntroute, "stoproute_icoon");
                ((Globals) activity.getApplication()).eindpuntroute_global = eindpuntroute;
                
                // Toon ronde knop na route herladen via callback
                if (uiCallback != null) {
                    uiCallback.showRondeKnop();
                }
                
            } catch(Exception e) {
                // Any failure is only logged; steps that already ran stay in effect.
                Log.i(TAG, "EXCEPTION" + e);
            }
        }
    }
    
    /**
     * Public methode om overzicht dialoog opnieuw te tonen
     */
    public void toonOverzichtRouteDialog() {
        // Reopens the overview from outside, using the route data already held on Globals.
        overzichtRouteDialog();
    }
    
    /**
     * Public methode om plaats-naar-plaats dialoog te tonen
     */
    public void openPlaatsNaarPlaatsDialog(String variant) {
        // variant is passed on as soort_punt: startpunt for the first place, any other value for
        // the destination.
        actieveRouteplannerDialog_Plaats_Plaats(variant);
    }
    
    /**
     * Public toegang tot interne methoden
     */
    public void checkOfOudeRouteActiefIsPublic() {
        // Runs the same restore as the constructor, reading the stored keys again.
        checkOfOudeRouteActiefIs();
    }
    
    public void zetStartStopMarkerPublic(GeoPoint geopunt, String soort_marker) {
        zetStartStopMarker(geopunt, soort_marker);
    }
    
    /**
     * Same as routeOphalenbijServer: replays saved parameters when Globals holds any, otherwise
     * uses the collected points.
     */
    public void routeOphalenPublic(RoutePolylineListener callback) {
        routeOphalenbijServer(callback);
    }
}
