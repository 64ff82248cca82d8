package com.callafen.waterkaart;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.callafen.waterkaart.helpers.DatabaseHelperWaterkaart;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Laadt de verzonnen rijen van stubs/seed/waterkaart.json (stand-in voor de database die de app
 * niet meelevert) in de lokale database, met geparametriseerde inserts. Elke tabel in het bestand
 * wordt eerst leeggemaakt. Draait vanuit de map van het project (zoals Maven de tests draait).
 */
public class SeedLoader {

    public static final String SEED = "stubs/seed/waterkaart.json";

    public static void laad(Context context) throws IOException, JSONException {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
        SQLiteDatabase db = DatabaseHelperWaterkaart.getInstance(context).getWritableDatabase();
        db.beginTransaction();
        try {
            for (Iterator<String> tabellen = seed.keys(); tabellen.hasNext(); ) {
                String tabel = tabellen.next();
                if (tabel.startsWith("_")) {
                    continue;
                }
                db.delete(tabel, null, null);
                JSONArray rijen = seed.getJSONArray(tabel);
                for (int i = 0; i < rijen.length(); i++) {
                    db.insertOrThrow(tabel, null, rij(rijen.getJSONObject(i)));
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Eén rij als ContentValues: elke waarde als tekst, null als null. */
    static ContentValues rij(JSONObject rij) throws JSONException {
        ContentValues waarden = new ContentValues();
        for (Iterator<String> kolommen = rij.keys(); kolommen.hasNext(); ) {
            String kolom = kolommen.next();
            if (rij.isNull(kolom)) {
                waarden.putNull(kolom);
            } else {
                waarden.put(kolom, rij.getString(kolom));
            }
        }
        return waarden;
    }
}
