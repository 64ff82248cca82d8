package com.callafen.waterkaart;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.callafen.waterkaart.Dialogs.DialogMailen;
import com.callafen.waterkaart.Dialogs.DialogMarifoon;
import com.callafen.waterkaart.Dialogs.DialogModererenProberen;
import com.callafen.waterkaart.Dialogs.DialogNAIS;
import com.callafen.waterkaart.core.Globals;
import com.callafen.waterkaart.core.RouteplannerManager;
import com.callafen.waterkaart.databinding.AppBarHoofdBinding;

import java.io.File;
import java.util.ArrayList;

import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.infowindow.MarkerInfoWindow;

/**
 * The main screen: the map of the waterways with the toolbar, the drawer and the FAB menu.
 */
public class HoofdActivity extends AppCompatActivity implements RouteplannerManager.RouteplannerUICallback {

    public static final String[] LOCATION_PERMS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private AppBarHoofdBinding binding;
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // osmdroid: user agent and tile cache under the app's own files
        Configuration.getInstance().setUserAgentValue(getPackageName());
        File osmdroidMap = new File(getFilesDir(), "osmdroid");
        Configuration.getInstance().setOsmdroidBasePath(osmdroidMap);
        Configuration.getInstance().setOsmdroidTileCache(new File(osmdroidMap, "tiles"));

        binding = AppBarHoofdBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);

        mapView = new MapView(this);
        mapView.setMultiTouchControls(true);
        mapView.getController().setZoom(14.0);
        mapView.getController().setCenter(new org.osmdroid.util.GeoPoint(52.37, 4.90));
        binding.hoofbeeld.hoofdlayout.addView(mapView, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((Globals) getApplication()).mapview_global = mapView;
        dialogKnoppenKoppelen();
        routeplannerInstellen();
    }

    public MapView getMapView() {
        return mapView;
    }

    // ==================== Routeplanner (issue 7) ====================
    // De routeplanner (core/RouteplannerManager) met wat hij van HoofdActivity aanroept.

    private RouteplannerManager routeplannerManager;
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
        routeplannerManager = new RouteplannerManager(this, mapView, this, suggestionsArrayWoonplaats,
                suggestionsArrayProvincie, suggestionsArrayLat, suggestionsArrayLon);
        binding.buttoneen.setOnClickListener(v -> routeplannerManager.startRouteplanning());
        binding.hoofbeeld.rondeknopFramelayout.setOnClickListener(v -> routeplannerManager.toonOverzichtRouteDialog());
    }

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
        GeoPoint plaats = new GeoPoint(Double.parseDouble(suggestionsArrayLat.get(positie)),
                Double.parseDouble(suggestionsArrayLon.get(positie)));
        globals.alertdialog_houder_rpmanager.cancel();
        if (plaatsNaarPlaatsGestart) {
            globals.waypointlist.clear();
            globals.waypointlist.add(plaats);
            globals.startpuntroute_global = plaats;
            routeplannerManager.zetStartStopMarkerPublic(plaats, "startpunt_icoon");
            setPlaatsNaarPlaatsGestart(false);
            routeplannerManager.openPlaatsNaarPlaatsDialog("eindpunt");
        } else {
            globals.waypointlist.add(plaats);
            routeplannerManager.routeOphalenPublic(null);
        }
    }

    /** De voorgestelde plaatsen, elk met zijn provincie; een tik kiest de plaats. */
    public class SuggestAdapter_plaats_plaats extends CursorAdapter {
        private final ArrayList<String> woonplaatsen;
        private final ArrayList<String> provincies;

        public SuggestAdapter_plaats_plaats(Context context, Cursor cursor, ArrayList<String> woonplaatsen,
                                            ArrayList<String> provincies) {
            super(context, cursor, false);
            this.woonplaatsen = woonplaatsen;
            this.provincies = provincies;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // _id is de plaats in de lijsten.
            int positie = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
            ((TextView) view.findViewById(android.R.id.text1)).setText(woonplaatsen.get(positie));
            ((TextView) view.findViewById(android.R.id.text2)).setText(provincies.get(positie));
            view.setOnClickListener(v -> plaatsGekozen(positie));
        }
    }

    /** Het info-venster van de routemarkers (titel en beschrijving uit R.layout.infowindow). */
    public class StationMarkerInfoWindow extends MarkerInfoWindow {
        public StationMarkerInfoWindow(int layoutResId, MapView mapView) {
            super(layoutResId, mapView);
        }
    }
    // ==================== einde Routeplanner ====================

    // ===== Dialogen (DialogMailen, DialogModererenProberen, DialogMarifoon, DialogNAIS) =====

    // Knoppen van het menu die een dialoog openen
    private void dialogKnoppenKoppelen() {
        binding.buttonCallafen.setOnClickListener(v -> startActivity(new Intent(this, DialogMailen.class)));
        binding.buttonvier.setOnClickListener(v -> startActivity(new Intent(this, DialogModererenProberen.class)));
        binding.buttontwee.setOnClickListener(v -> startActivity(new Intent(this, DialogMarifoon.class)));
        binding.buttondrie.setOnClickListener(v -> startActivity(new Intent(this, DialogNAIS.class)));
    }

    // ===== Einde dialogen =====
}
