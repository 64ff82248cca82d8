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
 * Builds map markers from four database queries (slipways, VHF channels, distance markers, KNRM
 * stations) for one map area and adds them all to a single shared list.
 */
public class DbOverlayOphalenTask {

    private final DatabaseHelperWaterkaart db_water;
    private final OverlayUpdateListener listener;
    private final boolean ditiseenTablet;
    /**
     * Volatile so a cancel set on another thread is seen here. It is checked before each query and
     * before each row.
     */
    private volatile boolean cancelled = false;
    private final Map<String, Integer> imageResourceMap;

    /**
     * Every process method appends to this list and none of them clear it. Markers from earlier
     * calls, or from rows read before a failure or cancel, stay in it.
     */
    private List<MarkerInfo> task_marker_info_list = new ArrayList<>();

    /**
     * Returns the cursor still open and moved past its last row, and the caller must close it. It
     * returns null when cancelled before the query or when the query or a column read fails, and
     * in that case the cursor is already closed.
     */
    private Cursor processTrailerhellingen(String min_lat_whole, String min_lon_whole, String max_lat_whole, String max_lon_whole) {
        if (cancelled) return null;
        Cursor trailerhellingenCursor = null;
        try {
            // The helper takes the bounds in max-lat, max-lon, min-lat, min-lon order, the reverse
            // of this method's own parameters.
            trailerhellingenCursor = db_water.getTrailerhellingen(max_lat_whole, max_lon_whole, min_lat_whole, min_lon_whole);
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

    private Cursor processMarifoonkanalen(String min_lat_whole, String min_lon_whole, String max_lat_whole, String max_lon_whole) {
        if (cancelled) return null;
        Cursor marifoonkanalenCursor = null;
        try {
            // Same reversed bound order as the other queries: max before min.
            marifoonkanalenCursor = db_water.getMarifoonkanalen(max_lat_whole, max_lon_whole, min_lat_whole, min_lon_whole);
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
                        String functionN = functieOrEmpty.equals("INBOUND") ? listener.getStringFromResource(R.string.rv_incoming) : listener.getStringFromResource(R.string.rv_two_way);
                        // The icon key is built after removing spaces but before swapping
                        // underscores for dashes. For example, "12_14 " gives key
                        // "marifoonbord_12_14" and shows as "12-14".
                        String channelName = wouldTrafOrEmpty.replace(" ", "");
                        String iconKey = "marifoonbord_" + channelName;
                        channelName = channelName.replace("_", "-");
                        String markerDescription = listener.getStringFromResource(R.string.Kanaal_txt) + ": " + channelName + ", "+ listener.getStringFromResource(R.string.radioverkeer) + ": " + functionN;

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

    private Cursor processKilometrering(String min_lat_whole, String min_lon_whole, String max_lat_whole, String max_lon_whole){
        if (cancelled) return null;
        int marker_size = ditiseenTablet ? 30 : 30;
        Cursor kilometreringCursor = null;
        try {
            // Bounds are passed max first, as in the other queries.
            kilometreringCursor = db_water.getKilometrering(max_lat_whole, max_lon_whole, min_lat_whole, min_lon_whole);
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


    private Cursor processKNRM(String minLatWhole, String minLonWhole, String maxLatWhole, String maxLonWhole) {
        if (cancelled) return null;
        Cursor cursor = null;
        try {
            // Bounds are passed max first, as in the other queries.
            cursor = db_water.getKNRM(maxLatWhole, maxLonWhole, minLatWhole, minLonWhole);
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
}
