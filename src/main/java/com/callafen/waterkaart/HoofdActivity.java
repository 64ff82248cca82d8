package com.callafen.waterkaart;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.callafen.waterkaart.Dialogs.DialogMailen;
import com.callafen.waterkaart.Dialogs.DialogMarifoon;
import com.callafen.waterkaart.Dialogs.DialogModererenProberen;
import com.callafen.waterkaart.Dialogs.DialogNAIS;
import com.callafen.waterkaart.core.Globals;
import com.callafen.waterkaart.databinding.AppBarHoofdBinding;

import java.io.File;

import org.osmdroid.config.Configuration;
import org.osmdroid.views.MapView;

/**
 * The main screen: the map of the waterways with the toolbar, the drawer and the FAB menu.
 */
public class HoofdActivity extends AppCompatActivity {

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
    }

    public MapView getMapView() {
        return mapView;
    }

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
