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
 * Turns database rows inside a viewport into MarkerInfo entries for locks, bunker stations and car
 * drop-off spots. Cancellation is checked before each row.
 */
public class DbOverlayOphalenTask {

    private final DatabaseHelperWaterkaart db_water;
    private final boolean ditiseenTablet;
    private final Map<String, Integer> imageResourceMap;
    /**
     * Markers from every process call accumulate here. Nothing in this class clears the list.
     */
    private List<MarkerInfo> task_marker_info_list = new ArrayList<>();

    /**
     * In the shown code these edges feed only the EURIS range check; the queries use the string
     * bounds passed in.
     */
    private double topleftlatitude;
    private double bottomrightlatitude;
    private double topleftlongitude;
    private double bottomrightlongitude;

    private Cursor asyncCursor;
    private Cursor EURISSluizenCursor;
    private final OverlayUpdateListener listener;
    /**
     * Volatile so a cancel from another thread is seen by the row loops without locking. Markers
     * already added before the cancel remain in the list.
     */
    private volatile boolean cancelled = false;

    /**
     * The bounds arrive as (minLon, maxLon, minLat, maxLat), but every db_water query takes them
     * as (minLat, maxLat, minLon, maxLon). Keep that swap when adding a query. Returns the main
     * lock cursor unclosed, or null if already cancelled; the caller owns it.
     */
    private Cursor processSluizen(String minLon, String maxLon, String minLat, String maxLat) {
        if (cancelled) {
            return null;
        }
        // Both fields are overwritten on every call without being closed here. Any cursors from an
        // earlier call must be closed by their holder before calling again. After return,
        // EURISSluizenCursor still holds the EURIS cursor, also unclosed.
        asyncCursor = null;
        EURISSluizenCursor = null;
        try {
            asyncCursor = db_water.getSluizen(minLat, maxLat, minLon, maxLon);

            // Haal EURIS-sluizen op als de viewport buiten dit gebied valt
            if ( (bottomrightlatitude < 51.5) || (topleftlatitude > 53.5) ||
                    (topleftlongitude < 4.0) || (bottomrightlongitude > 6.01) ) {
                EURISSluizenCursor = db_water.getSluizenEURIS(minLat, maxLat, minLon, maxLon);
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
    private Cursor processBunkerstations(String minLon, String maxLon, String minLat, String maxLat) {
        if (cancelled) return null;
        Cursor bunkerCursor = null;
        try {
            bunkerCursor = db_water.getBunkerstations(minLat, maxLat, minLon, maxLon);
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
    private Cursor processAutoafzetplaats(String minLon, String maxLon, String minLat, String maxLat) {
        if (cancelled) return null;
        Cursor autoCursor = null;
        try {
            autoCursor = db_water.getAutoafzetplaats(minLat, maxLat, minLon, maxLon);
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

}
