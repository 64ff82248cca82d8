/*
 * Keeps state shared by the app's screens as public fields on the Application object, and owns one
 * Volley request queue that is created on first use. onCreate stores the object in a static field
 * so classes without a Context can reach it through getInstance. Every request of the queue passes
 * through omleiden before it is sent, so setting serverOmleiding moves all traffic to another
 * server without changing any URL built elsewhere.
 */
package com.callafen.waterkaart.core;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;

/**
 * The application object: state shared by the screens, and the one Volley request queue.
 */
public class Globals extends Application {

    /**
     * When not empty (for instance "http://127.0.0.1:8089"), every request of the queue goes to this
     * server instead: its scheme and host replace those of the request's URL.
     */
    public static String serverOmleiding = "";

    /**
     * Set in onCreate; getInstance returns null until the Application has been created.
     */
    private static Globals instance;

    private RequestQueue requestQueue;

    // De server van de maker
    public String servernaam = "https://waterkaart.example";

    public MapView mapview_global;
    public boolean nachtmodus_actief_global = false;

    // Weer
    public String temp_global, windb_global, windk_global, windkmh_global, windms_global, windr_global;

    // Schip
    public String naamschip_global = "", hoogteschip_global = "", diepgangschip_global = "", lengteschip_global = "",
            breedteschip_global = "", mmsischip_global = "", enischip_global = "";
    public int scheepstype_global = 0;
    public boolean naisdoorgeven = false;
    public boolean blauwe_of_groene_led = false;

    // Staande mast route
    public List<Polyline> staande_mast_polyline_global = new ArrayList<>();

    // Routeplanner
    public AlertDialog alertdialog_houder_rpmanager;
    public MapEventsOverlay overlayEvents_global;
    public boolean startrouteplannen_global = false;
    public boolean routeplanner_actief_global = false;
    public GeoPoint startpuntroute_global, eindpuntroute_global;
    public Marker startpuntannotation, eindpuntannotation, startpuntroutetrackerannotation, wpannotation;
    public List<GeoPoint> waypointlist = new ArrayList<>();
    public ArrayList<GeoPoint> routearray_global = new ArrayList<>();
    public Polyline routepolyline_global;
    public String length_route_global = "0";
    public ArrayList<String> water_passes_array_global = new ArrayList<>();
    public JSONArray json_water_passes_array_global = new JSONArray();
    public String parameters_nieuwe_route = "";
    public String parameters_opgeslagen_route = "";
    public String timestamproute_global = "0";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized Globals getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built with the application context, so the queue does not hold on to an activity;
            // HurlStack calls omleiden on each URL just before it connects.
            requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(Globals::omleiden));
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    /** The URL with the scheme and host of serverOmleiding, when that is set. */
    static String omleiden(String url) {
        if (serverOmleiding.isEmpty()) {
            return url;
        }
        URI uri = URI.create(url);
        // Only the raw path and query are kept; the scheme, host and port are replaced and any
        // fragment is dropped. Example: a URL with path /items/php/ligplaats.php and query isrs=X
        // becomes serverOmleiding followed by /items/php/ligplaats.php?isrs=X. A malformed URL
        // makes URI.create throw.
        String rest = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        return serverOmleiding + rest;
    }

    public static boolean isTablet(Context context) {
        // Masks the size bits of screenLayout; large and xlarge screens count as tablets, while
        // small, normal and undefined sizes do not.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
