/*
 * Writes a list of map points as a single GPX 1.1 track into the app cache, then hands that file
 * to the system share chooser. The writer is closed before the content URI is built, so receivers
 * get a complete file. A write error ends the call without sharing.
 */
package com.callafen.waterkaart.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import org.osmdroid.util.GeoPoint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Schrijft een route als GPX-track en biedt het bestand aan om te delen.
 */
public class GpxExporter {

    private static final String TAG = "GpxExporter";

    private GpxExporter() {
    }

    /**
     * Schrijft de punten als één track naar gpx/route.gpx in de cache van de app en opent de
     * deelkeuze met dat bestand (via de FileProvider van de app).
     */
    public static void exportPolylineToGpx(Activity activity, List<GeoPoint> punten, String trackNaam) {
        File map = new File(activity.getCacheDir(), "gpx");
        map.mkdirs();
        // The fixed name means each export overwrites the previous one.
        File bestand = new File(map, "route.gpx");
        // Try-with-resources closes the writer, flushing the UTF-8 bytes, before the file is
        // shared below.
        try (Writer w = new OutputStreamWriter(new FileOutputStream(bestand), StandardCharsets.UTF_8)) {
            w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            w.write("<gpx version=\"1.1\" creator=\"" + xml(trackNaam) + "\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n");
            w.write("<trk><name>" + xml(trackNaam) + "</name><trkseg>\n");
            for (GeoPoint p : punten) {
                w.write("<trkpt lat=\"" + p.getLatitude() + "\" lon=\"" + p.getLongitude() + "\"/>\n");
            }
            w.write("</trkseg></trk>\n</gpx>\n");
        } catch (IOException e) {
            Log.e(TAG, "GPX schrijven mislukt", e);
            return;
        }
        // The authority must match a FileProvider declared for this package, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", bestand);
        Intent delen = new Intent(Intent.ACTION_SEND);
        delen.setType("application/gpx+xml");
        delen.putExtra(Intent.EXTRA_STREAM, uri);
        delen.putExtra(Intent.EXTRA_SUBJECT, trackNaam);
        // Lets the chosen receiving app read the content URI without holding a storage permission
        // of its own.
        delen.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(delen, trackNaam));
    }

    /**
     * The ampersand is escaped first so the entities added by the later replacements are not
     * escaped twice; for example, A&B <1> becomes A&amp;B &lt;1&gt;.
     */
    private static String xml(String tekst) {
        return tekst.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
