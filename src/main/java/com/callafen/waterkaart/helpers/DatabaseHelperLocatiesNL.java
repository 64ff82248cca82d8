package com.callafen.waterkaart.helpers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * De plaatsen van Nederland voor de routeplanner (plaats naar plaats): woonplaats, provincie en
 * coordinaten. De app levert geen rijen mee.
 */
public class DatabaseHelperLocatiesNL extends SQLiteOpenHelper {

    public static final String DATABASE_NAAM = "locatiesNL.db";
    private static final int DATABASE_VERSIE = 1;
    public static final String TABEL_PLAATSEN = "plaatsen";

    public DatabaseHelperLocatiesNL(Context context) {
        super(context, DATABASE_NAAM, null, DATABASE_VERSIE);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABEL_PLAATSEN + " (_id INTEGER PRIMARY KEY, woonplaats TEXT, provincie TEXT, latitude REAL, longitude REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oudeVersie, int nieuweVersie) {
    }

    /**
     * Plaatsen waarvan de naam begint met de getypte letters. De aanroeper verdubbelt enkele
     * aanhalingstekens; de waarde gaat als parameter mee, dus die worden hier weer enkel.
     */
    public Cursor getLocatieSuggesties(String begin) {
        String letters = begin.replace("''", "'");
        return getReadableDatabase().rawQuery("SELECT woonplaats, provincie, latitude, longitude FROM " + TABEL_PLAATSEN
                + " WHERE woonplaats LIKE ? ORDER BY woonplaats", new String[]{letters + "%"});
    }
}
