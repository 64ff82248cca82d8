package com.callafen.waterkaart.core;

import android.database.Cursor;
import android.graphics.Bitmap;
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

/**
 * Builds map markers for waterway markings in the current viewport from four database sources.
 * Strings, resources and text bitmaps are obtained through the listener.
 */
public class DbOverlayOphalenTask {

    private final DatabaseHelperWaterkaart db_water;
    private final OverlayUpdateListener listener;

    /**
     * volatile, so a cancel set from another thread is seen by the row loops without locking.
     */
    private volatile boolean cancelled = false; // Vlag om de taak af te breken
    private final boolean toonboeinamen; // Bepaalt of boeinamen getoond worden
    private double topleftlatitude, topleftlongitude, bottomrightlatitude, bottomrightlongitude, currentZoomLevel;
    private List<MarkerInfo> task_marker_info_list = new ArrayList<>();
    private final Map<String, Integer> imageResourceMap;  // Iconoverzicht
    private Cursor rwsVaarwegCursor, osmVaarwegCursor, fryslanVaarwegCursor, zhVaarwegCursor;

    // Methode voor het ophalen vaarwegmarkeringen
    private Cursor processVaarwegmarkeringen(String whereClause, String localeZichtOrderBy, String groupkontakteditem, String selectionArgs) {
        // Markers from all sources are appended to task_marker_info_list, which is never cleared
        // here. A cancel seen at this point returns null before any query and leaves the cursor
        // fields as they were.
        if (cancelled)
            return null;
        // Haal vaarwegmarkeringen op
        rwsVaarwegCursor = null;
        osmVaarwegCursor = null;
        fryslanVaarwegCursor = null;
        zhVaarwegCursor = null;
        try {
            // Ophalen van vaarwegmarkeringen
            rwsVaarwegCursor = db_water.getVaarwegmarkeringen(groupkontakteditem, selectionArgs, whereClause, localeZichtOrderBy);
            osmVaarwegCursor = db_water.getVaarwegmarkeringenOSM( groupkontakteditem, selectionArgs, whereClause, localeZichtOrderBy);
            // The Fryslan query runs only when the whole viewport lies inside this box, not when
            // it merely overlaps it. With north up, a view spanning 53.0–53.1 N and 5.5–5.7 E
            // qualifies, while one whose west edge is at 5.2 E gets no Fryslan markings.
            if ((bottomrightlatitude > 52.8479) && (topleftlatitude < 53.4271052) && (topleftlongitude > 5.3083463) && (bottomrightlongitude < 6.4539)) {
                fryslanVaarwegCursor = db_water.getVaarwegmarkeringenFryslan( groupkontakteditem, selectionArgs, whereClause, localeZichtOrderBy);
            }

            // Zuid-Holland-markeringen worden in drie gebieden opgehaald (hoogstens één keer)
            if ((bottomrightlatitude > 51.6478) && (topleftlatitude < 52.2503) && (topleftlongitude > 3.8555) && (bottomrightlongitude < 5.1650)) {
                // Each branch again requires the viewport to lie fully inside its box. The else-if
                // chain issues the Zuid-Holland query at most once, even when several boxes match.
                zhVaarwegCursor = db_water.getVaarwegmarkeringenZuidHolland(groupkontakteditem, selectionArgs, whereClause, localeZichtOrderBy);
            } else if ((bottomrightlatitude > 52.52000759817614) && (topleftlatitude < 52.57721070191277) && (topleftlongitude > 4.709590689934806) && (bottomrightlongitude < 4.793704759565486)) {
                zhVaarwegCursor = db_water.getVaarwegmarkeringenZuidHolland(groupkontakteditem, selectionArgs, whereClause, localeZichtOrderBy);
            } else if ((bottomrightlatitude > 52.62298477837229) && (topleftlatitude < 52.74806394351898) && (topleftlongitude > 5.914504574278704) && (bottomrightlongitude < 6.120154891457387)) {
                zhVaarwegCursor = db_water.getVaarwegmarkeringenZuidHolland(groupkontakteditem, selectionArgs, whereClause, localeZichtOrderBy);
            }


            // Inside a do-while, continue jumps to the moveToNext condition. A row skipped for
            // missing coordinates still advances the cursor instead of being read again.
            if (rwsVaarwegCursor != null && rwsVaarwegCursor.moveToFirst()) {
                do {
                    // All four queries have already run by now. Breaking ends only this source;
                    // each later source loop still starts but stops at its first row, because the
                    // flag stays set.
                    if (cancelled) break;
                    // Bereid variabelen voor om de gewenste kolommen op te halen
                    String boeinaamString = null, boeitype, middenteken, lichtkleur;
                    String lat = "", lon = ""; // Variabelen voor coördinaten

                    // Any failure in this row is logged by the catch below, and the loop moves on
                    // to the next row. Examples are a missing column or a coordinate that
                    // parseDouble rejects. Markers already added for the row stay in the list.
                    try {
                        // Haal de data op uit de juiste kolommen
                        lat = rwsVaarwegCursor.getString(rwsVaarwegCursor.getColumnIndexOrThrow("Y_WGS84"));
                        lon = rwsVaarwegCursor.getString(rwsVaarwegCursor.getColumnIndexOrThrow("X_WGS84"));
                        boeinaamString = rwsVaarwegCursor.getString(rwsVaarwegCursor.getColumnIndexOrThrow("BENAMING"));
                        boeitype = rwsVaarwegCursor.getString(rwsVaarwegCursor.getColumnIndexOrThrow("OBJ_VORM"));
                        middenteken = rwsVaarwegCursor.getString(rwsVaarwegCursor.getColumnIndexOrThrow("VAARWATER"));
                        // Null becomes "" because this value is concatenated into the caption
                        // later.
                        middenteken = (middenteken == null) ? "" : middenteken;
                        String boeikleuricoon = rwsVaarwegCursor.getString(rwsVaarwegCursor.getColumnIndexOrThrow("icoon_object"));
                        // Icon names are lowercased before the map lookups, so imageResourceMap
                        // needs lowercase keys to match. Null becomes "" and adds no icon.
                        boeikleuricoon = (boeikleuricoon != null) ? boeikleuricoon.toLowerCase() : "";
                        String lichtkleuricoon = rwsVaarwegCursor.getString(rwsVaarwegCursor.getColumnIndexOrThrow("icoon_licht"));
                        lichtkleuricoon = (lichtkleuricoon != null) ? lichtkleuricoon.toLowerCase() : "";
                        String topmarkicoon = rwsVaarwegCursor.getString(rwsVaarwegCursor.getColumnIndexOrThrow("icoon_topmark"));
                        topmarkicoon = (topmarkicoon != null) ? topmarkicoon.toLowerCase() : "";
                        if (boeinaamString == null) {
                            boeinaamString = "";
                        }
                        if (boeitype == null) {
                            boeitype = "";
                        }

                        // Combineer type en naam voor de titel
                        String title = boeitype + " " + boeinaamString;

                        // Controleer of lat/lon geldig zijn
                        if (lat == null || lon == null || lat.isEmpty() || lon.isEmpty()) {
                            Log.w("DbOverlayOphalenTask", "RWS Vaarwegmarkering overgeslagen, ontbrekende coords: " + title);
                            continue; // Sla dit item over en ga naar het volgende
                        }

                        GeoPoint geoPoint = new GeoPoint(Double.parseDouble(lat), Double.parseDouble(lon));
                        List<Integer> iconResources = new ArrayList<>();

                        if (!boeikleuricoon.isEmpty()) {
                            // A name missing from the map adds nothing; the item still gets
                            // markers for its other icons.
                            Integer resId = imageResourceMap.get(boeikleuricoon);
                            if (resId != null) iconResources.add(resId);
                        }

                        // Bepaal lichtkleur
                        lichtkleur = rwsVaarwegCursor.getString(rwsVaarwegCursor.getColumnIndexOrThrow("LICHT_KLR"));
                        // The light part needs both an icon name and a non-null LICHT_KLR. Without
                        // either, the caption is just VAARWATER.
                        if (!lichtkleuricoon.isEmpty() && lichtkleur != null) {
                            String karakter_KAR = "";

                            // A light colour of "X" adds neither the light icon nor the light
                            // description, leaving middenteken as the plain VAARWATER text.
                            if (!lichtkleur.equals("X")) {
                                Integer resId = imageResourceMap.get(lichtkleuricoon);
                                if (resId != null) iconResources.add(resId);
                                karakter_KAR = rwsVaarwegCursor.getString(rwsVaarwegCursor.getColumnIndexOrThrow("SIGN_KAR"));
                                String karakter_PERIO = rwsVaarwegCursor.getString(rwsVaarwegCursor.getColumnIndexOrThrow("SIGN_PERIO"));
                                if (karakter_KAR != null) {
                                    // Longer phrases are replaced before "flashing", so "very
                                    // quick-flashing" and "long-flashing" are translated whole
                                    // rather than having their "flashing" part swapped first.
                                    karakter_KAR = karakter_KAR.replace("very quick-flashing", listener.getStringFromResource(R.string.zeer_snel_flitsend))
                                            .replace("quick-flashing", listener.getStringFromResource(R.string.snel_flitsend))
                                            .replace("isophased", listener.getStringFromResource(R.string.isofase))
                                            .replace("long-flashing", listener.getStringFromResource(R.string.langzaam_flitsend))
                                            .replace("Occulting", listener.getStringFromResource(R.string.onderbroken))
                                            .replace("flashing", listener.getStringFromResource(R.string.flitsend))
                                            .replace("fixed", listener.getStringFromResource(R.string.vast))
                                            .replace("Q+LFl", listener.getStringFromResource(R.string.qfli))
                                            .replace("VQ+LFl", listener.getStringFromResource(R.string.vqlfi));
                                } else {
                                    karakter_KAR = "";
                                }
                                if (lichtkleur != null) {
                                    lichtkleur = lichtkleur.replace("yellow", listener.getStringFromResource(R.string.geel))
                                            .replace("red", listener.getStringFromResource(R.string.rood))
                                            .replace("green", listener.getStringFromResource(R.string.groen))
                                            .replace("white", listener.getStringFromResource(R.string.wit))
                                            .replace("blue", listener.getStringFromResource(R.string.blauw));
                                }

                                // "#" counts as no period. For example, a period of "4" appends
                                // the met_een_periode_van text, then "4", then the seconden text,
                                // each separated by a space.
                                if (karakter_PERIO != null && !karakter_PERIO.equals("#")) {
                                    karakter_PERIO = " " + listener.getStringFromResource(R.string.met_een_periode_van) + " " + karakter_PERIO + " " + listener.getStringFromResource(R.string.seconden);
                                } else {
                                    karakter_PERIO = "";
                                }
                                // The caption is HTML. Light colour and character come first, then
                                // a blank line made by <br>&nbsp;<br>, then the VAARWATER text.
                                middenteken = listener.getStringFromResource(R.string.lichtkenmerken) + ": " + lichtkleur + ", " + karakter_KAR + karakter_PERIO + "<br>&nbsp;<br>" + middenteken;


                            }
                        }

                        if (!topmarkicoon.isEmpty()) {
                            Integer resId = imageResourceMap.get(topmarkicoon);
                            if (resId != null) iconResources.add(resId);
                        }

                        // Voeg de iconen toe aan de markerlijst
                        for (Integer resId : iconResources) {
                            // An id of 0 in the map counts as no icon.
                            if (resId != 0) {
                                Drawable drawable = IconCacheManager.getInstance().getScaledDrawableFromCache(resId, "rws_vaarweg_" + resId, 100, 120, 0f, false);
                                // A null drawable skips only this icon.
                                if (drawable == null) continue;

                                // Each icon becomes its own marker at the same point, in the order
                                // hull, light, topmark. The labels below need zoom strictly above
                                // 14, so 14.0 shows none and 14.5 does.
                                task_marker_info_list.add(new MarkerInfo(geoPoint, drawable, title, middenteken, 0.0f, 0.0f, "vaarwegmarkeringen"));

                                // Tekst-overlay (Benaming boei voor RWS)
                                if (!title.isEmpty() && toonboeinamen && (currentZoomLevel > 14)) {
                                    // The application context must be a Globals instance.
                                    // Otherwise the cast throws, and the row catch drops this
                                    // row's remaining icons.
                                    int bitmapcolor = ((Globals)listener.getApplicationContext()).nmachtmodus_actief_global ?
                                            R.color.minderlichtgrijs : R.color.zwart;

                                    Bitmap bitmap = listener.textAsBitmap(boeinaamString, 27.0f, listener.getResources().getColor(bitmapcolor));
                                    // 0.000001 degree of latitude is about 0.11 m, so the label
                                    // point sits just north of the icon point rather than on it.
                                    GeoPoint point = new GeoPoint(geoPoint.getLatitude() + 0.000001, geoPoint.getLongitude());
                                    // Without a bitmap no label is added; the icon marker above is
                                    // kept.
                                    if (bitmap != null) {
                                        BitmapDrawable bd = new BitmapDrawable(listener.getResources(), bitmap);
                                        task_marker_info_list.add(new MarkerInfo(point, bd, "boeinaam", boeinaamString, 0.0f, -0.500f, "naambetonning"));
                                    }
                                }
                            }
                        }

                    } catch (Exception e) { // Algemene fout voor het hele item
                        Log.e("DbOverlayOphalenTask", "Fout bij RWS Vaarwegmarkering item: " + (boeinaamString != null ? boeinaamString : "onbekend"), e);
                    }
                } while (rwsVaarwegCursor.moveToNext());
            }

            // The column reads below sit outside the per-item try. A missing column ends the whole
            // method through the outer catch, and the Fryslan and ZH markings are then not
            // processed.
            if (osmVaarwegCursor != null && osmVaarwegCursor.moveToFirst()) {
                do {
                    if (cancelled) break;
                    // Bereid variabelen voor om de gewenste kolommen op te halen
                    String buoy_shape, boeinaamString, middenteken, lichtkleur;
                    String lat = "", lon = ""; // Variabelen voor coördinaten
                    String buoytype, title;

                    // Fouten bij het uitlezen breken de hele verwerking af
                    lat = osmVaarwegCursor.getString(osmVaarwegCursor.getColumnIndexOrThrow("lat"));
                    lon = osmVaarwegCursor.getString(osmVaarwegCursor.getColumnIndexOrThrow("lon"));
                    boeinaamString = osmVaarwegCursor.getString(osmVaarwegCursor.getColumnIndexOrThrow("name"));
                    buoy_shape = osmVaarwegCursor.getString(osmVaarwegCursor.getColumnIndexOrThrow("buoy_shape"));

                    String boeikleuricoon = osmVaarwegCursor.getString(osmVaarwegCursor.getColumnIndexOrThrow("icoon_object"));
                    String lichtkleuricoon = osmVaarwegCursor.getString(osmVaarwegCursor.getColumnIndexOrThrow("icoon_licht"));
                    String topmarkicoon = osmVaarwegCursor.getString(osmVaarwegCursor.getColumnIndexOrThrow("icoon_topmark"));

                    boeikleuricoon = (boeikleuricoon != null) ? boeikleuricoon.toLowerCase() : "";
                    lichtkleuricoon = (lichtkleuricoon != null) ? lichtkleuricoon.toLowerCase() : "";
                    topmarkicoon = (topmarkicoon != null) ? topmarkicoon.toLowerCase() : "";

                    buoy_shape = (buoy_shape == null) ? "" : buoy_shape;
                    // Values longer than two characters get a capital first letter and a lowercase
                    // rest, e.g. "SPAR" becomes "Spar". Values of two or fewer characters are kept
                    // as they are.
                    buoy_shape = buoy_shape.length() > 2 ?
                            buoy_shape.substring(0, 1).toUpperCase() + buoy_shape.substring(1).toLowerCase() : buoy_shape;
                    boeinaamString = (boeinaamString == null) ? "" : boeinaamString;
                    // After capitalising, only "Spar" and "Can" survive. Any other shape of three
                    // or more characters, e.g. "pillar" → "Pillar", becomes the R.string.boei
                    // text.
                    if ((buoy_shape.length() > 2 && !Objects.equals(buoy_shape, "Spar") && !Objects.equals(buoy_shape, "Can"))) {
                        buoy_shape = listener.getStringFromResource(R.string.boei);
                    }

                    buoytype = buoy_shape;
                    title = buoytype + " " + boeinaamString;

                    if (lat == null || lon == null || lat.isEmpty() || lon.isEmpty()) {
                        Log.w("DbOverlayOphalenTask", "OSM Vaarwegmarkering overgeslagen vanwege ontbrekende co\u00f6rdinaten.");
                        // Although outside the try, this continue still advances through
                        // moveToNext.
                        continue;
                    }

                    try {
                        GeoPoint geoPoint = new GeoPoint(Double.parseDouble(lat), Double.parseDouble(lon));
                        List<Integer> iconResources = new ArrayList<>();

                        if (!boeikleuricoon.isEmpty()) {
                            Integer resId = imageResourceMap.get(boeikleuricoon);
                            if (resId != null) iconResources.add(resId);
                        }

                        // Bepaal lichtkleur
                        lichtkleur = osmVaarwegCursor.getString(osmVaarwegCursor.getColumnIndexOrThrow("light_colour"));
                        // There is no "X" check here. Any non-null light_colour together with an
                        // icon name adds the light icon and text.
                        if (!lichtkleuricoon.isEmpty() && lichtkleur != null) {
                            Integer resId = imageResourceMap.get(lichtkleuricoon);
                            if (resId != null) iconResources.add(resId);
                            String lichtkarakter = osmVaarwegCursor.getString(osmVaarwegCursor.getColumnIndexOrThrow("light_character"));
                            String karakter_PERIO = osmVaarwegCursor.getString(osmVaarwegCursor.getColumnIndexOrThrow("light_period"));

                            if (lichtkarakter != null) {
                                // VQ goes before Q, and LFI/LFl before Fl and F, so a shorter code
                                // does not match inside a longer one first.
                                lichtkarakter = lichtkarakter.replace("VQ", listener.getStringFromResource(R.string.zeer_snel_flitsend))
                                        .replace("Q", listener.getStringFromResource(R.string.snel_flitsend))
                                        .replace("Iso", listener.getStringFromResource(R.string.isofase))
                                        .replace("LFI", listener.getStringFromResource(R.string.langzaam_flitsend))
                                        .replace("LFl", listener.getStringFromResource(R.string.langzaam_flitsend))
                                        .replace("Oc", listener.getStringFromResource(R.string.onderbroken))
                                        .replace("Fl", listener.getStringFromResource(R.string.flitsend))
                                        .replace("F", listener.getStringFromResource(R.string.vast))
                                        .replace("Q+LFl", listener.getStringFromResource(R.string.qfli))
                                        .replace("VQ+LFl", listener.getStringFromResource(R.string.vqlfi));
                            } else {
                                lichtkarakter = "";
                            }

                            if (lichtkleur != null) {
                                lichtkleur = lichtkleur.replace("yellow", listener.getStringFromResource(R.string.geel))
                                        .replace("red", listener.getStringFromResource(R.string.rood))
                                        .replace("green", listener.getStringFromResource(R.string.groen))
                                        .replace("white", listener.getStringFromResource(R.string.wit))
                                        .replace("blue", listener.getStringFromResource(R.string.blauw));
                            }

                            if (karakter_PERIO != null && !karakter_PERIO.equals("#")) {
                                karakter_PERIO = " " + listener.getStringFromResource(R.string.met_een_periode_van) + " " + karakter_PERIO + " " + listener.getStringFromResource(R.string.seconden);
                            } else {
                                karakter_PERIO = "";
                            }
                            // The OSM caption holds only the light description, with nothing after
                            // the blank line.
                            middenteken = listener.getStringFromResource(R.string.lichtkenmerken) + ": " + lichtkleur + ", " + lichtkarakter + karakter_PERIO + "<br>&nbsp;<br>" + "";


                        } else {
                            // Without light data the caption is empty.
                            middenteken = "";
                        }

                        if (!topmarkicoon.isEmpty()) {
                            Integer resId = imageResourceMap.get(topmarkicoon);
                            if (resId != null) iconResources.add(resId);
                        }

                        for (Integer resId : iconResources) {
                            if (resId != 0) {
                                try {
                                    Drawable drawable = IconCacheManager.getInstance().getScaledDrawableFromCache(resId, "vaarwegmarkeringen_osm", 130, 140, 0f, false);
                                    task_marker_info_list.add(new MarkerInfo(geoPoint, drawable, title, middenteken, 0.0f, 0.0f, "vaarwegmarkeringen_osm"));

                                    // Tekst-overlay (Benaming boei voor OSM)
                                    if (!title.isEmpty() && toonboeinamen && (currentZoomLevel > 14)) {
                                        // A failing cast here is caught per icon, so the icon
                                        // marker added just above stays in the list and the next
                                        // icon is still tried.
                                        int bitmapcolor = ((Globals)listener.getApplicationContext()).nmachtmodus_actief_global ?
                                                R.color.minderlichtgrijs : R.color.zwart;
                                        GeoPoint point = new GeoPoint(geoPoint.getLatitude() + 0.000001, geoPoint.getLongitude());

                                        Bitmap bitmap = listener.textAsBitmap(boeinaamString, 32.0f, listener.getResources().getColor(bitmapcolor));
                                        BitmapDrawable bd = new BitmapDrawable(listener.getResources(), bitmap);

                                        task_marker_info_list.add(new MarkerInfo(point, bd, "boeinaam_osm", boeinaamString, 0.0f, -0.500f, "naambetonning_osm"));
                                    }
                                } catch (Exception e_icon) {
                                    Log.e("DbOverlayOphalenTask", "Fout tekenen OSM vaarwegmarkering", e_icon);
                                } catch (OutOfMemoryError oome) {
                                    System.gc();
                                    Log.e("DbOverlayOphalenTask", "OOM OSM vaarwegmarkering");
                                }
                            }
                        }

                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Fout bij verwerken OSM vaarwegmarkering item: " + lat + "," + lon, e);
                    }
                } while (osmVaarwegCursor.moveToNext());
            }

            // Fryslan vaarwegmarkeringen
            if (fryslanVaarwegCursor != null && fryslanVaarwegCursor.moveToFirst()) {
                do {
                    if (cancelled) break;
                    // Bereid variabelen voor om de gewenste kolommen op te halen
                    String buoyname;
                    String lat = "", lon = ""; // Variabelen voor coördinaten
                    String lichtkleuricoon, topmarkicoon, caption;
                    String boeikleuricoon = "";

                    try {
                        // Haal basis cursor-data op
                        lat = fryslanVaarwegCursor.getString(fryslanVaarwegCursor.getColumnIndexOrThrow("lat"));
                        lon = fryslanVaarwegCursor.getString(fryslanVaarwegCursor.getColumnIndexOrThrow("lon"));
                        buoyname = fryslanVaarwegCursor.getString(fryslanVaarwegCursor.getColumnIndexOrThrow("NAAM"));
                        String buoytype_omschrijving = fryslanVaarwegCursor.getString(fryslanVaarwegCursor.getColumnIndexOrThrow("TYPE_OMSCHRIJVING"));
                        String vaarwegnaam = fryslanVaarwegCursor.getString(fryslanVaarwegCursor.getColumnIndexOrThrow("REGLEMENT_VAARWEGNAAM"));
                        boeikleuricoon = fryslanVaarwegCursor.getString(fryslanVaarwegCursor.getColumnIndexOrThrow("icoon_object"));
                        lichtkleuricoon = fryslanVaarwegCursor.getString(fryslanVaarwegCursor.getColumnIndexOrThrow("icoon_licht"));
                        topmarkicoon = fryslanVaarwegCursor.getString(fryslanVaarwegCursor.getColumnIndexOrThrow("icoon_topmark"));

                        // Normaliseer strings (null -> leeg en lowercasing van iconnamen)
                        boeikleuricoon = (boeikleuricoon != null) ? boeikleuricoon.toLowerCase() : "";
                        lichtkleuricoon = (lichtkleuricoon != null) ? lichtkleuricoon.toLowerCase() : "";
                        topmarkicoon = (topmarkicoon != null) ? topmarkicoon.toLowerCase() : "";
                        buoyname = (buoyname == null) ? "" : buoyname;
                        buoytype_omschrijving = (buoytype_omschrijving == null) ? "" : buoytype_omschrijving;
                        vaarwegnaam = (vaarwegnaam == null) ? "" : vaarwegnaam;

                        // Combineer type en naam voor de titel
                        String title = buoytype_omschrijving + " " + buoyname;
                        // Fryslan markers use the waterway name as caption instead of a light
                        // description.
                        caption = vaarwegnaam;

                        // Controleer of lat/lon geldig zijn
                        if (lat == null || lon == null || lat.isEmpty() || lon.isEmpty()) {
                            Log.w("DbOverlayOphalenTask", "Fryslan vaarwegmarkering overgeslagen, ontbrekende coordinaten: " + title);
                            continue; // Sla dit item over
                        }

                        GeoPoint geoPoint = new GeoPoint(Double.parseDouble(lat), Double.parseDouble(lon));
                        List<Integer> iconResources = new ArrayList<>();

                        if (!boeikleuricoon.isEmpty()) {
                            Integer resId = imageResourceMap.get(boeikleuricoon);
                            if (resId != null) iconResources.add(resId);
                        }

                        // The light icon is added whenever its name is set; this source reads no
                        // light colour.
                        if (!lichtkleuricoon.isEmpty()) {
                            Integer resId = imageResourceMap.get(lichtkleuricoon);
                            if (resId != null) iconResources.add(resId);
                        }

                        if (!topmarkicoon.isEmpty())  {
                            Integer resId = imageResourceMap.get(topmarkicoon);
                            if (resId != null) iconResources.add(resId);
                        }
                        // Voeg de iconen toe aan de markerlijst en maak MarkerInfo-objecten
                        for (Integer resId : iconResources) {
                            if (resId != 0) {
                                try {
                                    // Haal de geschaalde drawable op
                                    Drawable scaledDrawable = IconCacheManager.getInstance().getScaledDrawableFromCache(
                                            resId, "fryslanmarkeringen", 130, 150, 0f, false);

                                    // Maak ALTIJD de MarkerInfo aan
                                    task_marker_info_list.add(new MarkerInfo(geoPoint, scaledDrawable, title, caption, 0.0f, 0.0f, "fryslanmarkeringen"));

                                    // Tekst-overlay (Benaming boei voor Fryslan)
                                    if (!title.isEmpty() && toonboeinamen && (currentZoomLevel > 14)) {
                                        int bitmapcolor = ((Globals)listener.getApplicationContext()).nmachtmodus_actief_global ? R.color.minderlichtgrijs : R.color.zwart;
                                        GeoPoint point = new GeoPoint(geoPoint.getLatitude() + 0.000001, geoPoint.getLongitude());

                                        Bitmap bitmap = listener.textAsBitmap(buoyname, 32.0f, listener.getResources().getColor(bitmapcolor));
                                        BitmapDrawable bd = new BitmapDrawable(listener.getResources(), bitmap);

                                        task_marker_info_list.add(new MarkerInfo(point, bd, "boeinaam_fry", buoyname, 0.0f, -0.500f, "naambetonning_fry"));
                                    }
                                } catch (Exception e_icon) {
                                    Log.e("DbOverlayOphalenTask", "Fout tekenen Fryslan vaarwegmarkering: " + title, e_icon);
                                } catch (OutOfMemoryError oome) {
                                    System.gc();
                                    Log.e("DbOverlayOphalenTask", "OOM Fryslan vaarwegmarkering");
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Algemene fout bij verwerken Fryslan vaarwegmarkering item.", e);
                    }
                } while (fryslanVaarwegCursor.moveToNext());

            }


            // Zuid Holland vaarwegmarkeringen
            if (zhVaarwegCursor != null && zhVaarwegCursor.moveToFirst()) {
                do {
                    if (cancelled) break;
                    // Bereid variabelen voor om de gewenste kolommen op te halen
                    String boeinaamString, boeitype, middenteken;
                    String lat = "", lon = ""; // Variabelen voor coördinaten
                    String caption;
                    String boeikleuricoon, lichtkleuricoon;

                    try {
                        // Haal basis cursor-data op
                        lat = zhVaarwegCursor.getString(zhVaarwegCursor.getColumnIndexOrThrow("lat"));
                        lon = zhVaarwegCursor.getString(zhVaarwegCursor.getColumnIndexOrThrow("lon"));
                        boeinaamString = zhVaarwegCursor.getString(zhVaarwegCursor.getColumnIndexOrThrow("Soort"));
                        boeitype = zhVaarwegCursor.getString(zhVaarwegCursor.getColumnIndexOrThrow("Materiaal"));
                        middenteken = zhVaarwegCursor.getString(zhVaarwegCursor.getColumnIndexOrThrow("Lichtkarakter"));
                        boeikleuricoon = zhVaarwegCursor.getString(zhVaarwegCursor.getColumnIndexOrThrow("icoon"));
                        lichtkleuricoon = zhVaarwegCursor.getString(zhVaarwegCursor.getColumnIndexOrThrow("licht"));

                        // Normaliseer strings
                        boeikleuricoon = (boeikleuricoon != null) ? boeikleuricoon.toLowerCase() : "";
                        lichtkleuricoon = (lichtkleuricoon != null) ? lichtkleuricoon.toLowerCase() : "";
                        boeinaamString = (boeinaamString == null) ? "" : boeinaamString;
                        boeitype = (boeitype == null) ? "" : boeitype;
                        middenteken = (middenteken == null) ? "" : middenteken;

                        // Combineer soort (zonder "boei") en materiaal voor de titel
                        String title = boeinaamString.replaceAll("(?i)boei", "").trim() + ((!boeitype.equalsIgnoreCase("null") && !boeitype.isEmpty())
                                ? ", " + boeitype : "");
                        boolean named_action = toonboeinamen;

                        if (title.isEmpty())
                        {
                            // Reached only when Soort is empty or just "boei", and Materiaal is
                            // empty or "null".
                            title = "Boei, algemeen";
                        }

                        // The Lichtkarakter text is used as the caption as read, without
                        // translation.
                        caption = middenteken;

                        // Controleer of lat/lon geldig zijn
                        if (lat == null || lon == null || lat.isEmpty() || lon.isEmpty()) {
                            Log.w("DbOverlayOphalenTask", "ZH vaarwegmarkering overgeslagen, ontbrekende coordinaten: " + title);
                            continue;
                        }

                        GeoPoint geoPoint = new GeoPoint(Double.parseDouble(lat), Double.parseDouble(lon));
                        List<Integer> iconResources = new ArrayList<>();

                        if (!boeikleuricoon.isEmpty()) {
                            Integer resId = imageResourceMap.get(boeikleuricoon);
                            if (resId != null) iconResources.add(resId);
                        }

                        if (!lichtkleuricoon.isEmpty())
                        {
                            Integer resId = imageResourceMap.get(lichtkleuricoon);
                            if (resId != null) iconResources.add(resId);
                        }

                        // Voeg de iconen toe aan de markerlijst
                        for (Integer resId : iconResources) {
                            if (resId != 0) {
                                try {
                                    Drawable scaledDrawable = IconCacheManager.getInstance().getScaledDrawableFromCache(
                                            resId, "ZHmarkeringen", 130, 150, 0f, false);

                                    task_marker_info_list.add(new MarkerInfo(geoPoint, scaledDrawable, title, caption, 0.0f, 0.0f, "ZHmarkeringen"));

                                    // Tekst-overlay (Benaming boei voor ZH)
                                    if (named_action && (currentZoomLevel > 14)) {
                                        int bitmapcolor = ((Globals)listener.getApplicationContext()).nmachtmodus_actief_global ? R.color.minderlichtgrijs : R.color.zwart;
                                        GeoPoint point = new GeoPoint(geoPoint.getLatitude() + 0.000001, geoPoint.getLongitude());

                                        Bitmap bitmap = listener.textAsBitmap(title, 32.0f, listener.getResources().getColor(bitmapcolor));
                                        BitmapDrawable bd = new BitmapDrawable(listener.getResources(), bitmap);

                                        task_marker_info_list.add(new MarkerInfo(point, bd, "boeinaam_zh", title, 0.0f, -0.500f, "naambetonning_zh"));
                                    }
                                } catch (Exception e_icon) {
                                    Log.e("DbOverlayOphalenTask", "Fout tekenen ZH vaarwegmarkering: " + title, e_icon);
                                } catch (OutOfMemoryError oome) {
                                    System.gc();
                                    Log.e("DbOverlayOphalenTask", "OOM ZH vaarwegmarkering");
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("DbOverlayOphalenTask", "Algemene fout bij verwerken ZH vaarwegmarkering item.", e);
                    }
                } while (zhVaarwegCursor.moveToNext());

            }
        } catch (Exception e) {
            Log.e("DbOverlayOphalenTask", "Algemene fout in processVaarwegmarkeringen: " + e.getMessage(), e);
        }

        // Only the RWS cursor is returned. None of the four cursors is closed here, and the OSM,
        // Fryslan and ZH cursors remain held in their fields after the call.
        return rwsVaarwegCursor;
    }
}
