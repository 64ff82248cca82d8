/*
 * Saves the logged-in user's account and ship details as one record in a private preferences file,
 * and rebuilds a User from it on demand. userLogin and getUser use the same key constants, so a
 * value is read back only under the key it was written with. Strings missing from the file come
 * back as null and the ship type comes back as 0.
 */
package com.callafen.waterkaart.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Bewaart de ingelogde gebruiker (User) in eigen SharedPreferences. Zonder bewaarde gebruiker geeft
 * getUser een User waarvan de teksten null zijn en het scheepstype 0.
 */
public class SharedPrefManagerLoginSysteem {

    /**
     * These key names are stored on the device, so renaming one makes the data saved earlier
     * unreadable under the new name.
     */
    private static final String SHARED_PREF_NAME = "loginsysteem";
    private static final String KEY_USERNAME = "keyusername";
    private static final String KEY_EMAIL = "keyemail";
    private static final String KEY_NAAMSCHIP = "keynaamschip";
    private static final String KEY_HOOGTESCHIP = "keyhoogteschip";
    private static final String KEY_DIEPGANGSCHIP = "keydiepgangschip";
    private static final String KEY_LENGTESCHIP = "keylengteschip";
    private static final String KEY_BREEDTESCHIP = "keybreedteschip";
    private static final String KEY_MMSISCHIP = "keymmsischip";
    private static final String KEY_ENISCHIP = "keyenischip";
    private static final String KEY_OPDEHOOGTE = "keyopdehoogte";
    private static final String KEY_API_KEY = "keyapikey";
    private static final String KEY_SCHEEPSTYPE = "keyscheepstype";

    /**
     * This is always an application context, so holding it does not keep an activity alive.
     */
    private final Context mCtx;

    private SharedPrefManagerLoginSysteem(Context context) {
        mCtx = context;
    }

    // Een licht object rond de application context; de gegevens zelf staan in de SharedPreferences
    public static SharedPrefManagerLoginSysteem getInstance(Context context) {
        // Each call returns a new wrapper, but all wrappers share the same preferences file, so no
        // state is lost between them.
        return new SharedPrefManagerLoginSysteem(context.getApplicationContext());
    }

    // Bewaar de gebruiker op het apparaat
    public void userLogin(User user) {
        // Each login overwrites every key; a null string from the User is stored as a removal of
        // that key, so getUser later returns null for it.
        SharedPreferences.Editor editor = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_USERNAME, user.getUsername());
        editor.putString(KEY_EMAIL, user.getEmail());
        editor.putString(KEY_NAAMSCHIP, user.getnaamschip());
        editor.putString(KEY_HOOGTESCHIP, user.gethoogteschip());
        editor.putString(KEY_DIEPGANGSCHIP, user.getdiepgangschip());
        editor.putString(KEY_LENGTESCHIP, user.getlengteschip());
        editor.putString(KEY_BREEDTESCHIP, user.getbreedteschip());
        editor.putString(KEY_MMSISCHIP, user.getmmsischip());
        editor.putString(KEY_ENISCHIP, user.getenischip());
        editor.putString(KEY_OPDEHOOGTE, user.getopdehoogte());
        editor.putString(KEY_API_KEY, user.getapi_key());
        editor.putInt(KEY_SCHEEPSTYPE, user.getScheepstype());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getUser call right after this sees the new values.
        editor.apply();
    }

    // De bewaarde gebruiker
    public User getUser() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return new User(
                sharedPreferences.getString(KEY_USERNAME, null),
                sharedPreferences.getString(KEY_EMAIL, null),
                sharedPreferences.getString(KEY_NAAMSCHIP, null),
                sharedPreferences.getString(KEY_HOOGTESCHIP, null),
                sharedPreferences.getString(KEY_DIEPGANGSCHIP, null),
                sharedPreferences.getString(KEY_LENGTESCHIP, null),
                sharedPreferences.getString(KEY_BREEDTESCHIP, null),
                sharedPreferences.getString(KEY_MMSISCHIP, null),
                sharedPreferences.getString(KEY_ENISCHIP, null),
                sharedPreferences.getString(KEY_OPDEHOOGTE, null),
                sharedPreferences.getString(KEY_API_KEY, null),
                sharedPreferences.getInt(KEY_SCHEEPSTYPE, 0));
    }
}
