package com.callafen.waterkaart.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Past de taalkeuze van de gebruiker toe op een context. De keuze staat in de standaard
 * SharedPreferences onder "taal" (een taalcode zoals "nl", "de" of "en"); zonder keuze geldt de
 * taal van het apparaat.
 */
public class LanguageHelper {

    private static final String TAAL = "taal";

    // Haal de bewaarde taal op en pas die toe op de context
    public static void getEnUpdateLocale(Context context) {
        setLocale(context, getLocale(context));
    }

    // De bewaarde taalkeuze, of de taal van het apparaat
    public static String getLocale(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getString(TAAL, Locale.getDefault().getLanguage());
    }

    // Zet de taal van de resources van deze context; layouts die daarna worden opgebouwd
    // gebruiken die taal
    public static void setLocale(Context context, String taal) {
        Locale locale = new Locale(taal);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
