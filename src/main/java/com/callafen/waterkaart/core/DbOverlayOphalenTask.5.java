package com.callafen.waterkaart.core;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.callafen.waterkaart.R;
import com.callafen.waterkaart.helpers.DatabaseHelperWaterkaart;
import com.callafen.waterkaart.helpers.IconCacheManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.osmdroid.util.GeoPoint;

/**
 * Collects bridge markers for the visible map area from up to four database sources, stopping
 * early when cancelled.
 */
public class DbOverlayOphalenTask {

    private final OverlayUpdateListener listener;
    private final DatabaseHelperWaterkaart db_water;
    private final Map<String, Integer> imageResourceMap;
    private final boolean ditiseenTablet;

    // Huidige status van de taak
    private Cursor asyncCursor;
    private Cursor EURISCursor;
    private Cursor ws_bruggenCursor;
    private Cursor OSMbruggenCursor;

    /**
     * Volatile so that a cancel set from another thread is seen by the per-row checks in the
     * loops.
     */
    private volatile boolean cancelled = false;
    /**
     * Markers accumulate across calls. Nothing in this class clears or replaces the list.
     */
    private List<MarkerInfo> task_marker_info_list = new ArrayList<>();
    /**
     * Viewport and zoom read by processBruggen. The top-left fields are compared as the north and
     * west edges, the bottom-right fields as the south and east edges.
     */
    private double currentZoomLevel, topleftlatitude, topleftlongitude, bottomrightlatitude, bottomrightlongitude;


    /**
     * Runs the bridge queries for the current viewport and appends a MarkerInfo to
     * task_marker_info_list for each usable row. The list is not cleared here, so markers from
     * earlier calls stay in it. Every query receives the table arguments in the order table3,
     * table4, table1, table2. Returns the main cursor. That is null when cancelled before starting
     * or when its query failed. The other three cursors are reachable only through their fields.
     */
    private Cursor processBruggen(String table1, String table2, String table3, String table4) {

        if (cancelled) return null;

        asyncCursor = null;
        EURISCursor = null;
        ws_bruggenCursor = null;
        // All four fields are reset before querying. A source skipped in this call then holds null
        // rather than a cursor from a previous call.
        OSMbruggenCursor = null;

        try {
            // Haal de bruggen op uit de databases
            asyncCursor = db_water.getBruggen(table3, table4, table1, table2);

            // EURIS bruggen alleen ophalen als het gebied (deels) buiten Nederland ligt
            if (bottomrightlatitude < 51.5 || topleftlatitude > 53.5 || topleftlongitude < 4.0 || bottomrightlongitude > 6.01) {
                // This runs when any edge leaves 51.5–53.5 latitude or 4.0–6.01 longitude. For
                // example, a view from longitude 5.0 to 6.2 triggers this query and the OSM one
                // below, while a view fully inside the range triggers neither.
                EURISCursor = db_water.getBruggenEURIS(table3, table4, table1, table2);
            }

            // OSM bruggen alleen ophalen als het gebied oostelijker dan 6.01 reikt
            if (bottomrightlongitude > 6.01) {
                // Only the east edge counts and the comparison is strict, so a view ending exactly
                // at 6.01 loads no OSM bridges.
                OSMbruggenCursor = db_water.getBruggenOSM(table3, table4, table1, table2);
            }

            // Alleen als het dichtbij is, zijn er WS bruggen
            if (currentZoomLevel > 16.4) {
                // Strictly greater, so at zoom 16.4 itself no WS bridges are loaded.
                ws_bruggenCursor = db_water.getWSBruggen(table3, table4, table1, table2);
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

                        boolean tablet = ditiseenTablet;
                        // Phones get 1.5 times the tablet size, both at 2:1: 102x51 versus 68x34.
                        int iconWidth = tablet ? 68 : 102;
                        int iconHeight = tablet ? 34 : 51;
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

                        boolean tablet = ditiseenTablet;
                        int iconWidth = tablet ? 68 : 102;
                        int iconHeight = tablet ? 34 : 51;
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

                            boolean tablet = ditiseenTablet;
                            int iconWidth = tablet ? 68 : 102;
                            int iconHeight = tablet ? 34 : 51;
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

                            boolean tablet = ditiseenTablet;
                            // WS icons are smaller and not 2:1: 35x30 on phones, 25x20 on tablets.
                            // The key "ws_brug_35" has no type suffix because only one icon is
                            // used.
                            int iconWidth = tablet ? 25 : 35;
                            int iconHeight = tablet ? 20 : 30;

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

}
