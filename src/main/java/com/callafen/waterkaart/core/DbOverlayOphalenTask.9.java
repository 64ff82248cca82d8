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
 * Builds map markers for wrecks and wind turbines from the water-chart database within given
 * bounds. Each row's HTML popup text is assembled with localised labels from the listener.
 */
public class DbOverlayOphalenTask {

    private final DatabaseHelperWaterkaart db_water;
    private final OverlayUpdateListener listener;
    private final String userLang;
    private final Map<String, Integer> imageResourceMap;
    private final boolean ditiseenTablet;

    /**
     * Volatile so a cancel set from another thread is seen by the row loops, which stop at the
     * next row.
     */
    private volatile boolean cancelled = false;

    /**
     * Both process methods append to this same list. Nothing here clears it between runs.
     */
    private List<MarkerInfo> task_marker_info_list = new ArrayList<>();

    /**
     * Returns the query cursor still open after walking all rows, so the caller owns closing it.
     * It returns null when the task was already cancelled or a general error occurred, and in the
     * error case the cursor is closed here first.
     */
    private Cursor processWrakken(String max_lat, String min_lat, String min_lon, String max_lon) {
        if (cancelled) return null;
        Cursor cursor = null;
        try {
            // The database helper takes the bounds in a different order than this method receives
            // them (longitudes first, then max and min latitude), so swapping parameters here
            // silently queries the wrong box.
            cursor = db_water.getWrakken(min_lon, max_lon, max_lat, min_lat);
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
    private Cursor processWindturbines(String boven_lat, String onder_lat, String min_lon, String max_lon) {
        if (cancelled) return null;
        Cursor cursor = null;
        try {
            // Bounds are again passed longitudes first, then upper and lower latitude, which
            // differs from this method's parameter order.
            cursor = db_water.getWindturbines(min_lon, max_lon, boven_lat, onder_lat);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (cancelled) break;
                    String turbineListDescription = "";
                    GeoPoint markerplaatsTurbine;
                    String titelTurbine;
                    String infoTurbine;

                    // Unlike wrecks, a failing turbine row is dropped without any log entry.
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

                            String nummerlendiamWT = "";
                            // Yellow shares the white icon. Any other unrecognised colour falls
                            // back to the "dot" image.
                            if (lightColourDbValue.equals("white") || lightColourDbValue.equals("yellow")) {
                                nummerlendiamWT = "light_white_120";
                            } else if (lightColourDbValue.equals("green")) {
                                nummerlendiamWT = "light_green_120";
                            } else if (lightColourDbValue.equals("red")) {
                                nummerlendiamWT = "light_red_120";
                            } else {
                                nummerlendiamWT = "dot";
                            }

                            Integer lichtIconResId = imageResourceMap.get(nummerlendiamWT);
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
                    } catch (Exception ignored) {
                        // Item overslaan en doorgaan met het volgende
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
}
