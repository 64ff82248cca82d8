/*
 * Turns a map bounding box into Volley JSON-array requests against the backend and draws each
 * returned item as a marker through an OverlayUpdateListener. The constructor reads the server
 * base, language, tablet flag and image map from the listener once, and buildUrl joins them with
 * the box. Each fetch method queues its request and parses the items later in the response
 * callback. Markers go to markerTekenen, mostly through runOnUiThread. The AIS fetch also keeps a
 * ship-name to latitude lookup in the listener, so a moving ship's previous marker is removed
 * before its new one is drawn.
 */
package com.callafen.waterkaart.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.callafen.waterkaart.R;
import com.callafen.waterkaart.helpers.IconCacheManager;

import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

/**
 * Handles fetching map data from the backend using Volley.
 */
public class OphalenMetVolley {

    private static final String TAG = "OphalenMetVolley";
    /**
     * The application context, not the one passed in; Glide loads and the drawable-name lookup in
     * communityOphalen use it.
     */
    private Context appContext;
    private OverlayUpdateListener uiUpdater;
    private String serverUrlBase;
    private String userLanguage;
    private boolean isTablet;
    /**
     * Maps drawable names such as "ais_" plus an icon code to resource ids; only aisOphalen reads
     * it.
     */
    private Map<String, Integer> imageResourceMap;

    // Constructor with parameters needed by methods
    public OphalenMetVolley(Context context, OverlayUpdateListener uiUpdater) {
        this.appContext = context.getApplicationContext();
        this.uiUpdater = uiUpdater;
        // These four values are copied once here, so a later change in the listener (for example
        // the user language) is not seen by requests built afterwards.
        serverUrlBase = uiUpdater.getServerUrlBase();
        userLanguage = uiUpdater.getUserLanguage();
        isTablet = uiUpdater.isTablet();
        imageResourceMap = uiUpdater.getGlobalImageMap();
    }

    /**
     * Builds the URL for backend requests.
     */
    private String buildUrl(String pad, String minLatStr, String maxLatStr, String minLngStr, String maxLngStr, boolean includeLang, String version) {
        // Parameters are appended without URL encoding. For example, pad "/items/php/ais.php" with
        // bounds 51.9, 52.1, 4.3, 4.6 and version "2" gives the base followed by
        // "/items/php/ais.php?minLat=51.9&maxLat=52.1&minLng=4.3&maxLng=4.6&v=2".
        String url = serverUrlBase + pad + "?minLat=" + minLatStr + "&maxLat=" + maxLatStr + "&minLng=" + minLngStr + "&maxLng=" + maxLngStr;
        // A null or empty version adds no v parameter.
        if (version != null && !version.isEmpty()) {
            url += "&v=" + version;
        }
        if (includeLang) {
            url += "&lang=" + userLanguage;
        }
        return url;
    }

    // === Fetch reported shipping messages ===
    public void scheepvaartberichtenOphalen(String maxLat, String minLng, String minLat, String maxLng) {
        // The public fetch methods take their bounds in the order maxLat, minLng, minLat, maxLng,
        // but buildUrl expects minLat, maxLat, minLng, maxLng; callers must keep to this order.
        String url = buildUrl("/items/php/actuele_scheepvaartberichten_lijst.php", minLat, maxLat, minLng, maxLng, false, null);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                response -> {
                    try {
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject jsonObject = response.getJSONObject(i);
                            // getString throws JSONException when a key is missing. That exception
                            // is caught outside the loop, so one incomplete item ends the
                            // processing of all the items after it.
                            String nr = jsonObject.getString("nr");
                            String lat = jsonObject.getString("lat");
                            String lon = jsonObject.getString("lon");
                            String reden = jsonObject.getString("reden");
                            // The inner try covers only coordinate parsing and drawing, so a bad
                            // number skips just this item.
                            try {
                                double latDouble = Double.parseDouble(lat);
                                double lonDouble = Double.parseDouble(lon);
                                GeoPoint geopoint = new GeoPoint(latDouble, lonDouble);
                                // Only the reason "CHGMAR" gets its own icon; every other reason
                                // uses the generic warning icon.
                                int imageId = reden.equals("CHGMAR") ? R.drawable.letop_chgmar : R.drawable.letop;
                                // Tablets get a smaller icon, 90x80 instead of 110x100.
                                int iconW = isTablet ? 90 : 110;
                                int iconH = isTablet ? 80 : 100;
                                Drawable cachedDrawable = IconCacheManager.getInstance().getScaledDrawableFromCache(imageId, "scheepvaartbericht_icoon", iconW, iconH, 0f, false);
                                uiUpdater.runOnUiThread(() -> uiUpdater.markerTekenen(geopoint, cachedDrawable, nr, "Scheepvaartbericht", 0.0f, 1.3f, "scheepvaartberichten"));
                            } catch (Exception e) {
                                Log.e(TAG, "Error parsing scheepvaartbericht item: " + jsonObject.toString(), e);
                            } catch (OutOfMemoryError e) {
                                // On OutOfMemoryError the item is skipped after asking for a
                                // collection, and the loop goes on with the next item.
                                System.gc();
                                Log.e(TAG, "OutOfMemoryError in scheepvaartberichtenOphalen item");
                            }
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "JSONException in scheepvaartberichtenOphalen response: " + response.toString(), e);
                    }
                },
                error -> Log.e(TAG, "Volley error scheepvaartberichten: ", error)
        );
        // Only queues the request; all parsing and drawing happen later in the callbacks above.
        uiUpdater.addVolleyRequestToQueue(jsonArrayRequest);
    }

    // === Fetch extra objects ===
    public void extraOphalen(String maxLat, String minLng, String minLat, String maxLng) {
        String url = buildUrl("/items/php/extra_objecten_lijst.php", minLat, maxLat, minLng, maxLng, false, null);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                response -> {
                    try {
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject jsonObject = response.getJSONObject(i);
                            String nr = jsonObject.getString("nr");
                            String lat = jsonObject.getString("lat");
                            String lon = jsonObject.getString("lon");
                            String icoon = jsonObject.getString("icoon");
                            String titel = jsonObject.getString("titel");
                            try {
                                double latDouble = Double.parseDouble(lat);
                                double lonDouble = Double.parseDouble(lon);
                                GeoPoint geopoint = new GeoPoint(latDouble, lonDouble);
                                // icoon must be an absolute URL; a MalformedURLException lands in
                                // the inner catch and skips this item.
                                URL imageUrl = new URL(icoon);
                                // The load is asynchronous, so onResourceReady can run long after
                                // the loop has finished. Only onResourceReady is overridden, so a
                                // failed load draws nothing.
                                Glide.with(appContext).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        BitmapDrawable drawable = new BitmapDrawable(uiUpdater.getResources(), resource);
                                        // A load of an earlier round can still answer after a
                                        // reload, so an object already on the map is not drawn
                                        // again.
                                        if (!uiUpdater.isMarkerOnArray(uiUpdater.getMarkersLijst(), geopoint)) {
                                            // This call is made directly from the Glide callback
                                            // rather than through runOnUiThread.
                                            uiUpdater.markerTekenen(geopoint, drawable, nr, titel, 0f, 0f, "extra");
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                Log.e(TAG, "Error parsing extra item: " + jsonObject.toString(), e);
                            } catch (OutOfMemoryError e) {
                                System.gc();
                                Log.e(TAG, "OutOfMemoryError in extraOphalen item");
                            }
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "JSONException in extraOphalen response: " + response.toString(), e);
                    }
                },
                error -> Log.e(TAG, "Volley error extraOphalen: ", error)
        );
        uiUpdater.addVolleyRequestToQueue(jsonArrayRequest);
    }

    // === Fetch community objects ===
    public void communityOphalen(String maxLat, String minLng, String minLat, String maxLng) {
        // The only fetch that sends the user language with the request.
        String url = buildUrl("/items/php/userobjecten.php", minLat, maxLat, minLng, maxLng, true, null);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                response -> {
                    try {
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject jsonObject = response.getJSONObject(i);
                            String tekst = jsonObject.getString("tekst");
                            String variant = jsonObject.getString("variant");
                            String lat = jsonObject.getString("lat");
                            String lon = jsonObject.getString("lon");
                            String foto = jsonObject.getString("foto");
                            String nummer = jsonObject.getString("nummer");
                            // This text plus an icon note becomes the marker snippet when the item
                            // has no photo.
                            String tekstMetIcoon = tekst + "<p><i>" + uiUpdater.getStringFromResource(R.string.icoon) + "</i></p>";
                            String titel;
                            // "overig" gets its own title but is then treated as "opletten", so it
                            // takes the same icon and text-label path. Any unknown variant keeps
                            // its own name and gets a fixed Dutch title.
                            if (variant.equals("markering")) {
                                titel = uiUpdater.getStringFromResource(R.string.Vaarwegmarkering);
                            } else if (variant.equals("opletten")) {
                                titel = uiUpdater.getStringFromResource(R.string.let_op);
                            } else if (variant.equals("overig")) {
                                titel = uiUpdater.getStringFromResource(R.string.overig);
                                variant = "opletten";
                            } else {
                                titel = "Object gespot";
                            }
                            try {
                                double latDouble = Double.parseDouble(lat);
                                double lonDouble = Double.parseDouble(lon);
                                GeoPoint geopoint = new GeoPoint(latDouble, lonDouble);
                                String imageName = "user_" + variant;
                                String type = "community";
                                // Example: variant "markering" with a non-empty foto gives
                                // "user_markering_foto", type "community_foto", and the snippet
                                // stays the item number. Without a photo it gives
                                // "user_markering", type "community", and the snippet becomes
                                // tekstMetIcoon.
                                if (!foto.isEmpty()) {
                                    imageName = "user_" + variant + "_foto";
                                    type = "community_foto";
                                } else {
                                    nummer = tekstMetIcoon;
                                }
                                // Community icons are square: 55 px on tablets and 75 px
                                // otherwise.
                                int iconW = isTablet ? 55 : 75;
                                int iconH = isTablet ? 55 : 75;
                                // nummer, imageName and type are reassigned above, so the lambda needs
                                // these final copies.
                                final String finalNummer = nummer;
                                final String finalImageName = imageName;
                                final String finalType = type;
                                // The work inside this lambda runs later on the UI thread, so its
                                // failures are caught by the inner handlers here, not by the
                                // per-item catch below.
                                uiUpdater.runOnUiThread(() -> {
                                    try {
                                        String iconNaam = finalImageName;
                                        // This applies only to non-photo warning items that have
                                        // text. The text is drawn as its own marker, and the icon
                                        // marker at the same point then uses "transparant".
                                        // Example: variant "overig", empty foto and tekst "Ondiep"
                                        // give a text marker plus an invisible icon marker whose
                                        // snippet is tekstMetIcoon.
                                        if (!tekst.isEmpty() && finalImageName.equals("user_opletten")) {
                                            Bitmap tekstBitmap = uiUpdater.getTextAsBitmapWitOmlijnd(tekst, 30, uiUpdater.getResources().getColor(R.color.zwart));
                                            BitmapDrawable tekstDrawable = new BitmapDrawable(uiUpdater.getResources(), tekstBitmap);
                                            uiUpdater.markerTekenen(geopoint, tekstDrawable, titel, tekst, 0.0f, -0.0f, finalType);
                                            iconNaam = "transparant";
                                        }
                                        int imageId = uiUpdater.getResources().getIdentifier(iconNaam, "drawable", appContext.getPackageName());
                                        // The decoded bitmap serves only as a check; the marker
                                        // uses the cached scaled drawable. When decoding yields
                                        // null, no icon marker is added, although a text marker
                                        // may already have been drawn.
                                        Bitmap bitmap = BitmapFactory.decodeResource(uiUpdater.getResources(), imageId);
                                        if (bitmap != null) {
                                            Drawable cachedDrawable = IconCacheManager.getInstance().getScaledDrawableFromCache(imageId, iconNaam, iconW, iconH, 0f, false);
                                            uiUpdater.markerTekenen(geopoint, cachedDrawable, titel, finalNummer, 0.0f, 0.0f, finalType);
                                        }
                                    } catch (Exception e2) {
                                        Log.e(TAG, "Error drawing community marker: ", e2);
                                    } catch (OutOfMemoryError e2) {
                                        System.gc();
                                        Log.e(TAG, "OutOfMemoryError in communityOphalen marker drawing");
                                    }
                                });
                            } catch (Exception e) {
                                Log.e(TAG, "Error parsing community item: " + jsonObject.toString(), e);
                            } catch (OutOfMemoryError e) {
                                System.gc();
                                Log.e(TAG, "OutOfMemoryError in communityOphalen item");
                            }
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "JSONException in communityOphalen response: " + response.toString(), e);
                    }
                },
                error -> Log.e(TAG, "Volley error communityOphalen: ", error)
        );
        uiUpdater.addVolleyRequestToQueue(jsonArrayRequest);
    }

    // === Fetch AIS ===
    public void aisOphalen(String maxLat, String minLng, String minLat, String maxLng) {
        // The AIS endpoint is called with version parameter "2" and no language.
        String url = buildUrl("/items/php/ais.php", minLat, maxLat, minLng, maxLng, false, "2");

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                response -> {
                    try {
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject jsonObject = response.getJSONObject(i);
                            String name = jsonObject.getString("name");
                            String lat = jsonObject.getString("lat");
                            String lon = jsonObject.getString("lon");
                            String type = jsonObject.getString("type");
                            String icoon = jsonObject.getString("icoon");
                            String dest = jsonObject.getString("dest");
                            String eta = jsonObject.getString("eta");
                            String navstat = jsonObject.getString("navstat");
                            // A missing heading defaults to 511, which the icon logic below treats
                            // as "no heading".
                            double cog = jsonObject.optDouble("heading", 511.0);
                            double draught = jsonObject.optDouble("draught", 0.0);
                            double sog = jsonObject.optDouble("sog", 0.0);
                            // String.format uses the default locale, so 5.25 knots may show as
                            // "5.3" or "5,3".
                            String sogString = String.format("%.1f", sog);
                            // A ship reported under way on its engine but slower than 0.3 knots is
                            // relabelled "Moored" (English or Dutch status). For example, sog 0.1
                            // turns "Onderweg op de motor" into "Moored", which also suppresses
                            // the directional icon below.
                            if (sog < 0.3 && (navstat.equals("Under way using engine") || navstat.equals("Onderweg op de motor")))
                                navstat = "Moored";
                            if (dest.isEmpty()) dest = "onbekend";
                            String time = jsonObject.getString("time");
                            // Builds the HTML snippet. The draught line is added only when draught
                            // is positive, and the destination, speed and ETA lines only when sog
                            // is positive.
                            String tekst = "<b>Type:</b> " + type + "<br>" +
                                    "<b>Status:</b> " + navstat;
                            if (draught > 0.0)
                                tekst += "<br><b>" + uiUpdater.getStringFromResource(R.string.diepgang) + ":</b> " + draught + " m";
                            if (sog > 0.0) {
                                tekst += "<br><b>" + uiUpdater.getStringFromResource(R.string.Bestemming) + ":</b> " + dest + ", " + uiUpdater.getStringFromResource(R.string.snelheid) + ": " + sogString + " " + uiUpdater.getStringFromResource(R.string.knopen);
                                tekst += "<br><b>ETA:</b> " + eta;
                            }
                            tekst += "<p><i>" + uiUpdater.getStringFromResource(R.string.Laatst_gezien) + ": " + time + "</i>";
                            try {
                                double latDouble = Double.parseDouble(lat);
                                double lonDouble = Double.parseDouble(lon);
                                GeoPoint geopoint = new GeoPoint(latDouble, lonDouble);
                                // The "_s" directional icon needs a known heading, a speed above
                                // 0.2 and a status other than Moored. Example: cog 90, sog 5 and
                                // an engine status give "ais_" plus icoon plus "_s", rotated 90
                                // degrees, at 90 px (70 on tablets).
                                String cogName = (cog != 511.0 && sog > 0.2 && !navstat.equals("Moored")) ? "_s" : "";
                                String imageName = "ais_" + icoon + cogName;
                                Integer imageResId = imageResourceMap.get(imageName);
                                // Falls back from the directional name to the plain icon name, and
                                // then to the transparent drawable, so a resource id is always
                                // found.
                                if (imageResId == null) imageResId = imageResourceMap.get("ais_" + icoon);
                                if (imageResId == null) imageResId = R.drawable.transparant;
                                // The same conditions that chose "_s", so only directional icons
                                // are rotated.
                                boolean rotateDrawable = cogName.equals("_s") && cog != 511.0 && sog > 0.2 && !navstat.equals("Moored");
                                float rotation = rotateDrawable ? (float) cog : 0f;
                                // Directional icons are larger: 70 or 90 px against 40 or 60 px.
                                int iconW = cogName.equals("_s") ? (isTablet ? 70 : 90) : (isTablet ? 40 : 60);
                                int iconH = cogName.equals("_s") ? (isTablet ? 70 : 90) : (isTablet ? 40 : 60);
                                Drawable cachedDrawable = IconCacheManager.getInstance().getScaledDrawableFromCache(imageResId, imageName, iconW, iconH, rotation, rotateDrawable);
                                // The ship being followed gets no marker and no lookup update; its
                                // drawable is still built above before this check.
                                if (uiUpdater.isKaartVolgenActief() && name.equals(uiUpdater.getVolgendSchipNaam())) {
                                    // The followed ship gets no marker here
                                    continue;
                                } else {
                                    // Only ships faster than 1 knot replace their old marker. The
                                    // old one is found by the stored latitude and removed on the
                                    // current thread, and then the new latitude is stored. Slower
                                    // ships get a new marker without the old one being removed.
                                    if (sog > 1) {
                                        if (uiUpdater.aisLookupContains(name)) {
                                            double oudeLat = uiUpdater.getAisLatForLookup(name);
                                            uiUpdater.removeOldAisMarkerByLat(oudeLat);
                                            uiUpdater.removeAisFromLookup(name);
                                        }
                                        uiUpdater.addAisToLookup(name, latDouble);
                                    }
                                }
                                // tekst is reassigned above, so the lambda needs this final copy.
                                final String finalTekst = tekst;
                                uiUpdater.runOnUiThread(() -> uiUpdater.markerTekenen(geopoint, cachedDrawable, name, finalTekst, 0f, 0f, "AIS"));
                            } catch (Exception e) {
                                Log.e(TAG, "Error parsing AIS item: " + jsonObject.toString(), e);
                            } catch (OutOfMemoryError e) {
                                System.gc();
                                Log.e(TAG, "OutOfMemoryError in aisOphalen item");
                            }
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "JSONException in aisOphalen response: " + response.toString(), e);
                    }
                },
                error -> Log.e(TAG, "Volley error aisOphalen: ", error)
        );
        // Queued like the others; the results arrive through the callbacks above.
        uiUpdater.addVolleyRequestToQueue(jsonArrayRequest);
    }
}
