package com.callafen.waterkaart;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.callafen.waterkaart.helpers.DatabaseHelperLocatiesNL;
import com.callafen.waterkaart.helpers.DatabaseHelperWaterkaart;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Laadt de verzonnen rijen van stubs/seed/waterkaart.json en plaatsen.tsv (stand-in voor de
 * databases die de app niet meelevert) in de lokale databases, met geparametriseerde inserts. Elke tabel in het bestand
 * wordt eerst leeggemaakt. Draait vanuit de map van het project (zoals Maven de tests draait).
 */
public class SeedLoader {

    public static final String SEED = "stubs/seed/waterkaart.json";
    public static final String PLAATSEN = "stubs/seed/plaatsen.tsv";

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

    /** Laadt de plaatsen van stubs/seed/plaatsen.tsv (tab-gescheiden) in de database met plaatsen. */
    public static void laadPlaatsen(Context context) throws IOException {
        SQLiteDatabase db = new DatabaseHelperLocatiesNL(context).getWritableDatabase();
        List<String> regels = Files.readAllLines(Paths.get(PLAATSEN), StandardCharsets.UTF_8);
        String[] kolommen = regels.get(0).split("\t");
        for (String regel : regels.subList(1, regels.size())) {
            String[] waarden = regel.split("\t");
            ContentValues cv = new ContentValues();
            for (int i = 0; i < kolommen.length; i++) {
                cv.put(kolommen[i], waarden[i]);
            }
            db.insert(DatabaseHelperLocatiesNL.TABEL_PLAATSEN, null, cv);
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
