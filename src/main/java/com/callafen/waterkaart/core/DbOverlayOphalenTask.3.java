package com.callafen.waterkaart.core;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.callafen.waterkaart.R;
import com.callafen.waterkaart.helpers.DatabaseHelperWaterkaart;
import com.callafen.waterkaart.helpers.IconCacheManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Marker;

/**
 * Reads traffic signs, Zuid-Holland signs and VHF block channels from the database and turns them
 * into MarkerInfo entries for the map overlay.
 */
public class DbOverlayOphalenTask {
    private final OverlayUpdateListener listener;

    private final DatabaseHelperWaterkaart db_water;
    private final List<Marker> reedstoegevoegdemarkers_lijst;
    private int aantalkeer_opgeschoven = 0;
    private Cursor asyncCursor;
    private Cursor asyncCursor_blokkanalen;
    private Cursor ZHCursor;
    // Variabelen voor map bounds
    private double topleftlongitude, topleftlatitude, bottomrightlatitude, bottomrightlongitude;
    private final String userLang;
    private final boolean ditiseenTablet;
    private final Map<String, Integer> imageResourceMap;
    /**
     * Volatile so a cancel set from another thread is seen by the row loops.
     */
    private volatile boolean cancelled = false;
    /**
     * All three sources append to this list; processVerkeersborden does not clear it.
     */
    private List<MarkerInfo> task_marker_info_list = new ArrayList<>();



    // Zet verkeersborden, Zuid-Hollandse verkeersborden en marifoonblokkanalen om naar markerinformatie
    // en geeft de verkeersborden-cursor terug.
    private Cursor processVerkeersborden(String mapaanzicht, String opgeschoventrue, String lat_center, String lon_center) {
        //Behoeve verkeers blokkanalen
        String vaarweg = "", kanaal = "", sector = "";
        String van_km = "", tot_km = "";
        String van_km_twee = "", tot_km_twee = "";
        String van_km_drie = "", tot_km_drie = "";
        String vaarweg_twee = "";
        String vaarweg_drie = "";
        String lat = "";
        String lon = "";
        //voor tweede punt van lijn
        String lat_twee = "";
        String lon_twee = "";
        //voor derde punt van lijn
        String lat_drie = "";
        String lon_drie = "";
        String omsch_nl = "", omsch_eng = "", omsch_de = "", omschrijving = "";
        String icon_naam = "", tekst_marker = "";

        // A cancel before any query returns null, not a cursor, so callers must handle null as
        // well as a cursor.
        if (cancelled) {
            return null;
        }
        try {
            // The cursors are cleared first so a failed or cancelled run never returns or reuses
            // cursors from an earlier call. ZHCursor stays null when the bounds test below fails.
            asyncCursor = null;
            ZHCursor = null;
            asyncCursor_blokkanalen = null;
            // Eerst alle verkeersborden en blokkanalen ophalen
            asyncCursor = db_water.getVerkeersborden(lat_center, lon_center, mapaanzicht, opgeschoventrue);

            // Check of de kaart de relevante regio overlapt
            if (bottomrightlatitude > 51.6478 && topleftlatitude < 53.0241662 &&
                    topleftlongitude > 3.88823814 && bottomrightlongitude < 5.165) {
                ZHCursor = db_water.getVerkeersbordenZuidHolland(lat_center, lon_center, mapaanzicht, opgeschoventrue);
            }

            asyncCursor_blokkanalen = db_water.getMarifoonblokkanalen(lat_center, lon_center, mapaanzicht, opgeschoventrue);


            if (asyncCursor != null && asyncCursor.moveToFirst()) {
                do {
                    // Cancellation is checked per row. A break keeps the markers already
                    // collected, so results can be partial.
                    if (cancelled) {
                        break;
                    }
                    String item = null;
                    lat = "";

                    icon_naam = "";
                    omschrijving = "";

                    // A failing row is logged and skipped, and the loop goes on with the next
                    // sign.
                    try {
                        // Lees alle data uit de cursor
                        lat = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("lat"));
                        lon = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("lon"));
                        omsch_nl = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("omsch_nl"));
                        omsch_eng = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("omsch_eng"));
                        item = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("icoon_nl"));
                        String osm_icoon = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("osm_icoon"));
                        String opschrift = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("tekenopschrift"));

                        // Zorg dat de fallback-strings niet null zijn
                        if (omsch_nl == null) omsch_nl = "";
                        if (omsch_eng == null) omsch_eng = "";
                        if (item == null) item = "";
                        if (osm_icoon == null) osm_icoon = "";
                        if (opschrift == null) opschrift = "";

                        // Kies de omschrijving in de taal van de gebruiker
                        if (userLang.equals("de")) {
                            omsch_de = asyncCursor.getString(asyncCursor.getColumnIndexOrThrow("omsch_de"));
                            omschrijving = (omsch_de != null) ? omsch_de : "";
                        } else if (userLang.equals("en")) {
                            omschrijving = omsch_eng;
                        } else {
                            omschrijving = omsch_nl;
                        }
                        // The popup text always shows the English CEVNI description, whatever the
                        // user language. The inscription is put in front only when one exists.
                        tekst_marker = listener.getStringFromResource(R.string.cevni) + ": " + omsch_eng;
                        if (!opschrift.isEmpty()) {
                            tekst_marker = listener.getStringFromResource(R.string.opschrift) + ": " + opschrift + "<p> " +
                                    listener.getStringFromResource(R.string.cevni) + ": " + omsch_eng;
                        }


                        icon_naam = item.toLowerCase();//alles lowercase
                        // The OSM icon is only used when icoon_nl is empty. "Notice_B1.png"
                        // becomes "b01b1.png" and then "b01b1" after the extension strip.
                        if (icon_naam.isEmpty() && osm_icoon != null) {
                            icon_naam = osm_icoon.toLowerCase();
                            if (icon_naam.equals("notice_b1.png")) {
                                icon_naam = "b01b1.png";
                            }
                        }
                        // imageResourceMap keys carry no extension, so every ".png" in the name is
                        // removed before lookup and before the renames below.
                        icon_naam = icon_naam.replace(".png", "");
                        if (icon_naam.equals("a09_1.1")) {
                            icon_naam = "a09_1";
                        }

                        if (icon_naam.equals("generator_850aad")) {
                            icon_naam = "marifoonbord_" + opschrift.trim().replaceAll("[^\\d.]", "");
                        }

                        if (icon_naam.equals("b11a2") || icon_naam.equals("generator_4eca04")) {
                            // "Kanaal 68" gives "marifoonbord_vp_68". Without digits both source
                            // names fall back to "b11a2".
                            icon_naam = "marifoonbord_vp_" + opschrift.trim().replaceAll("[^\\d.]", "");
                            if (icon_naam.equals("marifoonbord_vp_")) icon_naam = "b11a2";
                        }


                        if (icon_naam.equals("generator_20b52f")) {
                            // Only digits and dots of the inscription are kept. "7.5 km/h" becomes
                            // "snelheid_7.5" and then "snelheid_75". An inscription without digits
                            // keeps the generator name.
                            icon_naam = "snelheid_" + opschrift.trim().replaceAll("[^\\d.]", "");
                            if (icon_naam.equals("snelheid_")) icon_naam = "generator_20b52f";
                            if (icon_naam.equals("snelheid_4.5")) icon_naam = "snelheid_45";
                            if (icon_naam.equals("snelheid_7.5")) icon_naam = "snelheid_75";
                        }
                        // Rows with this exact lat value, or with an empty lon, get no marker.
                        if (lat != null && !lat.equals("141413441") && !lon.isEmpty()) {
                            GeoPoint info_marker_locatie = new GeoPoint(Double.parseDouble(lat), Double.parseDouble(lon));
                            if (!icon_naam.isEmpty()) {
                                float numb = 0.0f;
                                Drawable schaalbaarvb = null;
                                if (icon_naam.equals("h1a")) {
                                    String h1a_opschift = "";

                                    int obe = 90;
                                    int obr = 90;
                                    h1a_opschift = opschrift.trim().replaceAll("[^\\d.]", "");

                                    // The length counts digits and dots after stripping. More than
                                    // 5 gives a plain "h1a" with no text. From 3 to 5, for example
                                    // "120" or "2.5", gives the wider "h1a_ll". Up to 2 gives
                                    // "h1a_l".
                                    if (h1a_opschift.length() > 5) {
                                        icon_naam = "h1a";
                                        h1a_opschift = "";
                                    } else if (h1a_opschift.length() > 2) { //als > 99 dan dubbele l in icoonnaam
                                        icon_naam = "h1a_ll";
                                    } else {
                                        icon_naam = "h1a_l";
                                    }
                                    if (ditiseenTablet) {
                                        obr = 75;
                                        obe = 75;
                                    }
                                    Integer resourceId = imageResourceMap.get(icon_naam);
                                    if (resourceId == null) {
                                        // Inside a do-while, continue still runs the moveToNext()
                                        // condition, so a missing resource skips only this sign.
                                        continue;
                                    }
                                    Bitmap bitmap = BitmapFactory.decodeResource(listener.getResources(), resourceId);

                                    if (bitmap == null) {
                                        continue;
                                    }
                                    // The h1a sign is decoded and scaled on every row, not taken
                                    // from IconCacheManager, because the inscription text is drawn
                                    // onto it.
                                    Bitmap scaledbitmap = Bitmap.createScaledBitmap(bitmap, obe, obr, false);
                                    Bitmap bitmapText = listener.textAsBitmap(h1a_opschift, 26, listener.getResources().getColor(R.color.zwart));
                                    Bitmap combinedBitmap_vaarbord = listener.bitmapOverlayToCenter(scaledbitmap, bitmapText);
                                    schaalbaarvb = new BitmapDrawable(listener.getResources(), combinedBitmap_vaarbord);
                                } else {
                                    numb = 0.0f;
                                    int obe = 80;
                                    int obr = 80;
                                    if (ditiseenTablet) {
                                        obr = 65;
                                        obe = 65;
                                    }
                                    if (icon_naam.contains("notice_")) {
                                        if (ditiseenTablet) {
                                            obr = 45;
                                            obe = 45;
                                        } else {
                                            obr = 60;
                                            obe = 60;
                                        }
                                    }
                                    Integer resourceId = imageResourceMap.get(icon_naam);
                                    if (resourceId != null) {
                                        // A name without a resource leaves schaalbaarvb null, so
                                        // that sign gets no marker.
                                        schaalbaarvb = IconCacheManager.getInstance().getScaledDrawableFromCache(resourceId, "vb_" + icon_naam, obe, obr, 0.0f, false);
                                    }
                                }
                                if (schaalbaarvb != null) {
                                    // --- Offset als er al een marker op dit punt zit ---
                                    if (listener.isMarkerOnArray(reedstoegevoegdemarkers_lijst, info_marker_locatie)) {
                                        // Each sign on a point already in
                                        // reedstoegevoegdemarkers_lijst gets a growing offset:
                                        // 0.4, then 1.4, then 2.4. The counter is a field shared
                                        // with the ZH loop and is not reset in this method.
                                        numb = aantalkeer_opgeschoven + 0.4f;
                                        aantalkeer_opgeschoven++;
                                    }

                                    MarkerInfo markerInfo = new MarkerInfo(info_marker_locatie, schaalbaarvb, omschrijving,
                                            tekst_marker, numb, 0.0f, "verkeersborden");
                                    task_marker_info_list.add(markerInfo);
                                }
                            }
                        }

                    } catch (Exception e) {
                        // Logt de specifieke fout per item maar stopt de lus niet
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken Verkeersbord item: " + item, e);
                    }
                } while (asyncCursor.moveToNext());
            }
            // This stays empty, so ZH markers carry no popup text beyond the description.
            String vaarwegtakText = "";
            if (ZHCursor != null && ZHCursor.moveToFirst()) {
                do {
                    if (cancelled) {
                        break;
                    }
                    lat = ZHCursor.getString(ZHCursor.getColumnIndexOrThrow("lat"));
                    lon = ZHCursor.getString(ZHCursor.getColumnIndexOrThrow("lon"));
                    omsch_nl = ZHCursor.getString(ZHCursor.getColumnIndexOrThrow("omsch_nl"));
                    omsch_eng = ZHCursor.getString(ZHCursor.getColumnIndexOrThrow("omsch_eng"));
                    // These reads sit outside the per-row try. An exception here reaches the outer
                    // catch, which ends the method, so later ZH rows and all blokkanalen are not
                    // processed.
                    icon_naam = ZHCursor.getString(ZHCursor.getColumnIndexOrThrow("icoon")).toLowerCase(); //alles lowercase
                    icon_naam = icon_naam.replace(".png", "");
                    // There is no German ZH column; de and en both get the English text.
                    if (!Objects.equals(userLang, "de") && !Objects.equals(userLang, "en")) {
                        omschrijving = omsch_nl;
                    } else {
                        omschrijving = omsch_eng;
                    }
                    // A description under 5 characters, such as "-", is dropped.
                    if (omschrijving.length() < 5) {
                        omschrijving = "";
                    }
                    try {
                        if (!lat.equals("141413441")) {
                            double latdouble = Double.parseDouble(lat);
                            double londouble = Double.parseDouble(lon);
                            GeoPoint info_marker_locatie = new GeoPoint(latdouble, londouble);
                            if (!icon_naam.equals("")) {
                                // Dashes become underscores to match the resource keys: "b-6" is
                                // looked up as "b_6".
                                icon_naam = icon_naam.replace("-", "_");//foutjes in de iconen corrigeren
                                // Unboxing a null Integer throws here when the icon has no
                                // resource; the inner catch then skips just this row.
                                int pictetekenen = imageResourceMap.get(icon_naam);
                                float numb = 0.0f;
                                if (icon_naam != null) {
                                    int obe = ditiseenTablet ? 40 : 50;
                                    int obr = ditiseenTablet ? 40 : 50;
                                    Drawable schaalbaarvb = IconCacheManager.getInstance().getScaledDrawableFromCache(pictetekenen, "verkeersborden_ZH", obe, obr, 0.0f, false);

                                    if (listener.isMarkerOnArray(reedstoegevoegdemarkers_lijst, info_marker_locatie)) {
                                        numb = (float) aantalkeer_opgeschoven + 0.4f;
                                        aantalkeer_opgeschoven++;
                                    }
                                    MarkerInfo markerInfo = new MarkerInfo(info_marker_locatie, schaalbaarvb, omschrijving, vaarwegtakText, numb, 0.0f, "verkeersborden");
                                    task_marker_info_list.add(markerInfo);
                                }
                            }
                        }
                    } catch (Exception e) {
                    } catch (OutOfMemoryError e) {
                        System.gc();
                    }
                } while (ZHCursor.moveToNext());
            }
            // Nu alle MARIFOON BLOKKANALEN toevoegen aan dezelfde lijst
            if (asyncCursor_blokkanalen != null && asyncCursor_blokkanalen.moveToFirst()) {
                do {
                    if (cancelled) {
                        break;
                    }
                    lat = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("lat"));
                    lon = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("lon"));
                    lat_twee = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("lat_twee"));
                    lon_twee = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("lon_twee"));
                    lat_drie = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("lat_drie"));
                    lon_drie = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("lon_drie"));
                    vaarweg = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("vaarweg"));
                    vaarweg_twee = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("vaarweg_twee"));
                    vaarweg_drie = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("vaarweg_drie"));
                    van_km = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("van_km"));
                    tot_km = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("tot_km"));
                    van_km_twee = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("van_km_twee"));
                    tot_km_twee = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("tot_km_twee"));
                    van_km_drie = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("van_km_drie"));
                    tot_km_drie = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("tot_km_drie"));
                    sector = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("sector"));
                    kanaal = asyncCursor_blokkanalen.getString(asyncCursor_blokkanalen.getColumnIndexOrThrow("kanaal"));

                    String bloktxt = "";
                    String bloktxt_twee = "";
                    String bloktxt_drie = "";
                    // The first stretch shows only its km range; the second and third also name
                    // their waterway. A stretch is left out when its van_km is empty.
                    if (!van_km.equals("")) {
                        bloktxt = "<br><b>" + listener.getString(R.string.van_KM_txt) + ": </b>" + van_km + " "
                                + listener.getString(R.string.tot_KM_txt) + " " + tot_km;
                    }
                    if (!van_km_twee.equals("")) {
                        bloktxt_twee = "<br><b>" + listener.getString(R.string.vaarweg) + ": </b>" + vaarweg_twee + "<br><b>"
                                + listener.getString(R.string.van_KM_txt) + ": </b>"
                                + van_km_twee + " " + listener.getString(R.string.tot_KM_txt) + " " + tot_km_twee;
                    }
                    if (!van_km_drie.equals("")) {
                        bloktxt_drie = "<br><b>" + listener.getString(R.string.vaarweg) + ": </b>" + vaarweg_drie + "<br><b>"
                                + listener.getString(R.string.van_KM_txt) + ": </b>"
                                + van_km_drie + " " + listener.getString(R.string.tot_KM_txt) + " " + tot_km_drie;
                    }
                    String locatie_omschtxt = listener.getString(R.string.Marifoon_Blokkanaal) + " " + sector;
                    // The popup is HTML: channel, waterway with up to three km ranges, and the
                    // listening-duty sentence naming the channel again.
                    String blokkanaal_txt = "<b>" + listener.getString(R.string.VHF_KANAAL) + ": </b>" + kanaal + "<br>&nbsp;<br><b>"
                            + listener.getString(R.string.vaarweg) + ": </b>" + vaarweg + bloktxt + bloktxt_twee
                            + bloktxt_drie + "<br>&nbsp;<br>" + listener.getString(R.string.het_is_verplicht) + " "
                            + kanaal + " " + listener.getString(R.string.uit_te_luisteren) + ".";
                    if (blokkanaal_txt.length() < 5) {
                        blokkanaal_txt = "";
                    }
                    try {
                        double latdouble = Double.parseDouble(lat);
                        double londouble = Double.parseDouble(lon);
                        GeoPoint info_marker_locatie = new GeoPoint(latdouble, londouble);
                        // One 100x100 drawable is shared by all up to three markers of a block
                        // channel.
                        Drawable scaledDrawable1 = IconCacheManager.getInstance().getScaledDrawableFromCache(R.drawable.marifoonbord_blok, "marifoon_blok", 100, 100, 0.0f, false);
                        // Block-channel markers are never offset and are not checked against
                        // markers already on the map.
                        MarkerInfo markerInfo = new MarkerInfo(info_marker_locatie, scaledDrawable1, locatie_omschtxt, blokkanaal_txt, 0.0f, 0.0f, "verkeersborden");
                        task_marker_info_list.add(markerInfo);
                        // Maak en voeg ook de markers voor lat_twee en lat_drie toe
                        if (!lat_twee.equals("")) {
                            double lat_twee_double = Double.parseDouble(lat_twee);
                            double lon_twee_double = Double.parseDouble(lon_twee);
                            GeoPoint marker_tweede_punt = new GeoPoint(lat_twee_double, lon_twee_double);
                            MarkerInfo markerInfoTwee = new MarkerInfo(marker_tweede_punt, scaledDrawable1, locatie_omschtxt, blokkanaal_txt, 0.0f, 0.0f, "verkeersborden");
                            task_marker_info_list.add(markerInfoTwee);
                        }
                        if (!lat_drie.equals("")) {
                            double lat_drie_double = Double.parseDouble(lat_drie);
                            double lon_drie_double = Double.parseDouble(lon_drie);
                            GeoPoint marker_derde_punt = new GeoPoint(lat_drie_double, lon_drie_double);
                            MarkerInfo markerInfoDrie = new MarkerInfo(marker_derde_punt, scaledDrawable1, locatie_omschtxt, blokkanaal_txt, 0.0f, 0.0f, "verkeersborden");
                            task_marker_info_list.add(markerInfoDrie);

                        }
                    } catch (Exception e) {
                        Log.i("DbOverlayOphalenTask", "Exception blokkanalen: " + e);
                    } catch (OutOfMemoryError e) {
                        System.gc();
                    }
                } while (asyncCursor_blokkanalen.moveToNext());
            }
            // Only the traffic-sign cursor is returned, also after a general failure. It is not
            // closed here.
            return asyncCursor;
        } catch (Exception e) {
            // Deze catch vangt alle ANDERE onverwachte fouten op
            Log.e("DbOverlayOphalenTask", "Algemene fout in processVerkeersborden: " + e.getMessage(), e);
            return asyncCursor;
        }
    }





}
