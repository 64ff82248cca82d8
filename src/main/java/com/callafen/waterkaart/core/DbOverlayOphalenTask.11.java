package com.callafen.waterkaart.core;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.callafen.waterkaart.R;
import com.callafen.waterkaart.helpers.DatabaseHelperWaterkaart;
import com.callafen.waterkaart.helpers.IconCacheManager;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;

/**
 * Haalt overlay data op uit de database en zet deze om in MarkerInfo objecten.
 */

public class DbOverlayOphalenTask {

    private final OverlayUpdateListener listener;
    private final DatabaseHelperWaterkaart db_water;
    private final boolean ditiseenTablet;


    /**
     * Wordt gezet om de verwerking af te breken.
     */
    private volatile boolean cancelled = false;

    /**
     * Lijst met de markers die tijdens de verwerking worden opgebouwd.
     */
    private List<MarkerInfo> task_marker_info_list = new ArrayList<>();



    /**
     * Verwerkt de jachthavens uit de gewone tabel en uit de WK-tabel en voegt voor elke
     * jachthaven met geldige coördinaten een marker toe aan task_marker_info_list.
     * De WK-cursor wordt altijd gesloten; de cursor van de gewone tabel wordt teruggegeven.
     * Geeft null terug als de taak geannuleerd is of bij een algemene fout.
     */
    private Cursor processJachthavens(String kaartRegio, String kaartLocatie,
                                      String boottypen, String vaargebieden) {
        // A cancel before starting returns null, the same result as a general failure.
        if (cancelled) return null;

        // Both cursors are declared outside the try so that the catch and finally blocks can close
        // them.
        Cursor jachthavenCursor = null;
        Cursor jachthavenWKCursor = null;

        try {
            jachthavenCursor = db_water.getJachthavens(boottypen, vaargebieden, kaartRegio, kaartLocatie);
            jachthavenWKCursor = db_water.getJachthavensWK(boottypen, vaargebieden, kaartRegio, kaartLocatie);

            // Verwerk eerst de jachthaven-items uit de gewone tabel
            if (jachthavenCursor != null && jachthavenCursor.moveToFirst()) {
                do {
                    // Cancelling here only stops the loop. Markers already added stay in
                    // task_marker_info_list, and the method still returns the cursor rather than
                    // null, so only a cancel before the start yields null.
                    if (cancelled) break;
                    String naam_jachthaven = null; // Voor foutlog
                    // This per-row try lets one bad row be logged and skipped while the rest are
                    // processed. A non-numeric lat or lon makes parseDouble throw, and that lands
                    // here.
                    try {
                        String lat = jachthavenCursor.getString(jachthavenCursor.getColumnIndexOrThrow("lat"));
                        String lon = jachthavenCursor.getString(jachthavenCursor.getColumnIndexOrThrow("lon"));
                        String brandstof = jachthavenCursor.getString(jachthavenCursor.getColumnIndexOrThrow("SuppliesFuel"));
                        String lig_short = jachthavenCursor.getString(jachthavenCursor.getColumnIndexOrThrow("ShortStayPlaces"));
                        String lig_long = jachthavenCursor.getString(jachthavenCursor.getColumnIndexOrThrow("LongStayPlaces"));
                        naam_jachthaven = jachthavenCursor.getString(jachthavenCursor.getColumnIndexOrThrow("naam"));
                        String route = jachthavenCursor.getString(jachthavenCursor.getColumnIndexOrThrow("routenaam"));
                        String stad = jachthavenCursor.getString(jachthavenCursor.getColumnIndexOrThrow("stad"));
                        String opmerking = jachthavenCursor.getString(jachthavenCursor.getColumnIndexOrThrow("opmerking"));

                        // --- Null/Lege String Standaardisatie ---
                        if (brandstof == null) brandstof = "false";
                        // Missing berth counts are shown as 0 in the snippet instead of "null".
                        if (lig_short == null) lig_short = "0";
                        if (lig_long == null) lig_long = "0";
                        if (naam_jachthaven == null) naam_jachthaven = "";
                        if (route == null) route = "";
                        if (stad == null) stad = "";
                        if (opmerking == null) opmerking = "";

                        // --- Controleer en Verwerk Locatiedata ---
                        if (lat != null && !lat.isEmpty() && lon != null && !lon.isEmpty()) {
                            GeoPoint punt = new GeoPoint(Double.parseDouble(lat), Double.parseDouble(lon));

                            // --- Titel en Snippet Opbouwen ---
                            String titel_jachthaven = !naam_jachthaven.isEmpty() ? listener.getStringFromResource(R.string.Jachthaven) + " " + naam_jachthaven : listener.getStringFromResource(R.string.Jachthaven);
                            // Only the exact text "true" counts as fuel available. Any other
                            // value, such as "1" or "True", shows the no-fuel text.
                            String brandstofStatus = brandstof.equals("true") ? listener.getStringFromResource(R.string.Brandstof_verkrijgbaar) : listener.getStringFromResource(R.string.geen_brandstrof);
                            StringBuilder snippet_jachthaven = new StringBuilder()
                                    .append(listener.getStringFromResource(R.string.vaste_ligpl))
                                        .append(": ").append(lig_long)
                                        .append(", ").append(listener.getStringFromResource(R.string.passantenplaatsen))
                                        .append(": ").append(lig_short)
                                        .append(" ").append(brandstofStatus);

                            // The snippet is HTML. The location line appears only if city or route
                            // is set, and the comma only when both are. For example, city "A" with
                            // an empty route gives "<p>Locatie: A<p>".
                            if (!route.isEmpty() || !stad.isEmpty()) {
                                snippet_jachthaven.append("<p>").append(listener.getStringFromResource(R.string.Locatie)).append(": ");
                                if (!stad.isEmpty()) snippet_jachthaven.append(stad);
                                if (!stad.isEmpty() && !route.isEmpty()) snippet_jachthaven.append(", ");
                                if (!route.isEmpty()) snippet_jachthaven.append(route);
                                snippet_jachthaven.append("<p>");
                            }
                            if(!opmerking.isEmpty()) {
                                snippet_jachthaven.append("<b>").append(listener.getStringFromResource(R.string.Opmerking)).append("</b><br>").append(opmerking).append("<p>");
                            }

                            // --- Icoon Laden en Opschalen ---
                            String snippet_algemeen = snippet_jachthaven.toString();
                            // Icons are 70 px on a tablet and 80 px otherwise. The size is part of
                            // the cache key, so the two sizes never share an entry.
                            int breedte = ditiseenTablet ? 70 : 80;
                            int hoogte = ditiseenTablet ? 70 : 80;
                            Drawable jachthavenDrawable = IconCacheManager.getInstance().getScaledDrawableFromCache(
                                    R.drawable.jachthaven_icoon_wit,
                                    "jachthaven_wit_"+breedte,
                                    breedte,
                                    hoogte, 0f,false
                            );

                            // Without an icon no marker is added for this harbour.
                            if (jachthavenDrawable == null) {
                                Log.w("DbOverlayOphalenTask", "Kon geen icoon (Drawable) maken voor Jachthaven DB: "+ titel_jachthaven);
                                // Sla dit item over
                            } else {
                                task_marker_info_list.add(new MarkerInfo(punt, jachthavenDrawable, titel_jachthaven, snippet_algemeen, 0.0f, 0.0f, "jachthavens"));
                            }

                        } else {
                            Log.w("DbOverlayOphalenTask", "Jachthaven (DB) overgeslagen (null/lege coords): " + naam_jachthaven);
                        }
                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een Jachthaven (DB) item: " + (naam_jachthaven != null ? naam_jachthaven : "onbekend"), e);
                    }
                } while (jachthavenCursor.moveToNext());
            }

            // Verwerk de Jachthaven_WK items
            if (jachthavenWKCursor != null && jachthavenWKCursor.moveToFirst()) {
                do {
                    if (cancelled) break;
                    String naam_wk = null; // Voor foutlog
                    try {
                        String lat_wk = jachthavenWKCursor.getString(jachthavenWKCursor.getColumnIndexOrThrow("lat"));
                        String lon_wk = jachthavenWKCursor.getString(jachthavenWKCursor.getColumnIndexOrThrow("lon"));
                        String blauweVlag = jachthavenWKCursor.getString(jachthavenWKCursor.getColumnIndexOrThrow("BlauweVlag"));
                        String groeneWimpel = jachthavenWKCursor.getString(jachthavenWKCursor.getColumnIndexOrThrow("GroeneWimpel"));
                        naam_wk = jachthavenWKCursor.getString(jachthavenWKCursor.getColumnIndexOrThrow("Naam"));
                        String id_wk = jachthavenWKCursor.getString(jachthavenWKCursor.getColumnIndexOrThrow("id"));

                        // --- Null-afhandeling voor WK ---
                        String titel_wk = (naam_wk != null) ? naam_wk : listener.getStringFromResource(R.string.Jachthaven);
                        // For WK items the snippet carries the id, not display text.
                        String snippet_wk = (id_wk != null) ? id_wk : ""; // Het snippet is de 'id'
                        if (blauweVlag == null) blauweVlag = "";
                        if (groeneWimpel == null) groeneWimpel = "";

                        // --- Controleer en Verwerk Locatiedata ---
                        if (lat_wk != null && !lat_wk.isEmpty() && lon_wk != null && !lon_wk.isEmpty()) {
                            GeoPoint punt_wk = new GeoPoint(Double.parseDouble(lat_wk), Double.parseDouble(lon_wk));

                            // --- Icoon Logica ---
                            int iconRes_wk = blauweVlag.equals("Ja") ? R.drawable.jachthaven_bv_icoon : R.drawable.jachthaven_icoon_lichtblauw;
                            // A green pennant always picks the combined icon, even without a blue
                            // flag. The cache key below still uses "_gw" in that case, so two keys
                            // can hold the same resource.
                            if (groeneWimpel.equals("Ja")) {iconRes_wk = R.drawable.jachthaven_bv_icoon_gw;}
                            int breedte_wk = ditiseenTablet ? 70 : 80;
                            int hoogte_wk = ditiseenTablet ? 70 : 80;
                            String style_suffix;
                            if (blauweVlag.equals("Ja")) {
                                style_suffix = groeneWimpel.equals("Ja") ? "_bv_gw" : "_bv";
                            } else {
                                style_suffix = groeneWimpel.equals("Ja") ? "_gw" : "_lichtblauw";
                            }
                            // The key must change with both icon style and size, because the cache
                            // looks icons up by this string alone. For example, a blue flag and
                            // pennant at 80 px gives "jachthaven_wk_bv_gw_80".
                            String cacheKey = "jachthaven_wk" + style_suffix + "_" + breedte_wk;
                            Drawable jachthavenWKDrawable = IconCacheManager.getInstance().getScaledDrawableFromCache(iconRes_wk, cacheKey, breedte_wk, hoogte_wk, 0f,false
                            );

                            if (jachthavenWKDrawable != null) {
                                // WK markers get the category "jachthaven_blauw", while regular
                                // ones get "jachthavens".
                                task_marker_info_list.add(new MarkerInfo(punt_wk, jachthavenWKDrawable, titel_wk, snippet_wk, 0.0f, 0.0f, "jachthaven_blauw"));
                            } else {
                                Log.w("DbOverlayOphalenTask", "Kon geen icoon (Drawable) maken voor Jachthaven WK: " + titel_wk);
                            }
                        } else {
                            Log.w("DbOverlayOphalenTask", "Jachthaven (WK) overgeslagen (null/lege coords): " + naam_wk);
                        }
                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken van een Jachthaven (WK) item: " + (naam_wk != null ? naam_wk : "onbekend"), e);
                    }
                } while (jachthavenWKCursor.moveToNext());
            }

        } catch (Exception e) {
            Log.e("DbOverlayOphalenTask", "Algemene fout in processJachthavens: " + e.getMessage(), e);
            // On a general error both cursors are closed here and null is returned. The finally
            // block then runs too, so its isClosed check keeps the WK cursor from being closed
            // twice.
            if (jachthavenCursor != null && !jachthavenCursor.isClosed()) {
                        jachthavenCursor.close();
            }
            if (jachthavenWKCursor != null && !jachthavenWKCursor.isClosed()) {
                jachthavenWKCursor.close();
            }
            return null;
        } finally {
            // Sluit de WK-cursor altijd, maar sluit de oude cursor NIET, want die wordt teruggegeven.
            if (jachthavenWKCursor != null && !jachthavenWKCursor.isClosed()) jachthavenWKCursor.close();
        }
        // Retourneer de cursor van de gewone tabel.
        return jachthavenCursor;
    }

}
