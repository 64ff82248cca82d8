package com.callafen.waterkaart.core;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.callafen.waterkaart.R;
import com.callafen.waterkaart.helpers.DatabaseHelperWaterkaart;
import com.callafen.waterkaart.helpers.IconCacheManager;
import com.callafen.waterkaart.helpers.vertaalLichtkenmerken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.osmdroid.util.GeoPoint;

/**
 * Reads fixed seamarks from the water database and turns each usable row into one or more
 * MarkerInfo entries. These are collected in task_marker_info_list. The list is never cleared
 * here, so repeated runs append to it.
 */
public class DbOverlayOphalenTask {

    private final OverlayUpdateListener listener;
    private final DatabaseHelperWaterkaart db_water;
    private final Map<String, Integer> imageResourceMap;
    private final String userLang;

    /**
     * Volatile so a cancel set from another thread is seen by the row loops. Each loop checks it
     * per row and stops early, which keeps the markers already collected.
     */
    private volatile boolean cancelled = false;

    private List<MarkerInfo> task_marker_info_list = new ArrayList<>();

    private Cursor rwsVasteMarkeringenCursor = null;
    private Cursor osmVastCursor = null;
    private Cursor vuurtorenCursor = null;
    private Cursor platformCursor = null;

    /**
     * Builds MarkerInfo entries for RWS beacons, OSM beacons, lighthouses and platforms inside the
     * given box. The signature takes longitude bounds first, but every query below receives
     * latitude min/max first, then longitude min/max. Keep that order if the parameters change.
     */
    private Cursor processVasteMarkeringen(String lon_min_filter_waarde, String lon_max_filter_waarde,
                                  String lat_min_filter_waarde, String lat_max_filter_waarde) {
        // Cancelled before any query runs: nothing is read and null is returned.
        if (cancelled) return null;

        // Reset de Cursors voordat je ze opnieuw vult
        rwsVasteMarkeringenCursor = null;
        osmVastCursor = null;
        vuurtorenCursor = null;
        platformCursor = null;

    try {
        rwsVasteMarkeringenCursor = db_water.getVastemarkeringen(lat_min_filter_waarde,lat_max_filter_waarde, lon_min_filter_waarde,lon_max_filter_waarde); // RWS Vaste Markeringen
        osmVastCursor = db_water.getVastemarkeringenOSM(lat_min_filter_waarde,lat_max_filter_waarde, lon_min_filter_waarde,lon_max_filter_waarde);
        vuurtorenCursor = db_water.getVuurtorens(lat_min_filter_waarde,lat_max_filter_waarde, lon_min_filter_waarde,lon_max_filter_waarde);
        platformCursor = db_water.getPlatforms(lat_min_filter_waarde,lat_max_filter_waarde, lon_min_filter_waarde,lon_max_filter_waarde);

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
                                    task_marker_info_list.add(new MarkerInfo(punt, icoon, markerTitel, vaarwater, 0f, (float)0f, "vastemarkeringen_rws"));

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
                                        .replace("F", listener.getStringFromResource(R.string.vast));
                            } else signKar = "";

                            if (lichtkl != null) {
                                lichtkl = lichtkl.replace("yellow", listener.getStringFromResource(R.string.geel))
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
                                            task_marker_info_list.add(new MarkerInfo(punt, icoon, markerTitel, vaarwater, 0f, (float)0f, "vastemarkeringen_osm"));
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
                            String operator_text = "Operator: " + operator;
                            Map<String, String> translate_lichtkenmerken = vertaalLichtkenmerken.translateLightCharacteristics(karakter, userLang);
                            String kenmerken = translate_lichtkenmerken.get("lichtkenmerken");
                            String kenmerken2 = translate_lichtkenmerken.get("kenmerken");
                            String licht_kleur = translate_lichtkenmerken.get("licht");
                            String defkarakter = translate_lichtkenmerken.get("defkarakter") + " (" + karakter + ")";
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
}
