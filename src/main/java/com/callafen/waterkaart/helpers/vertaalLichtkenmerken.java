/*
 * Parses a chart light code in three steps. The first token gives the character and an optional
 * group in parentheses, the remaining tokens are scanned for colour letters, and each part is
 * looked up in fixed tables for Dutch, English or German. translateLightColor works separately: it
 * maps semicolon-separated English colour names to the app's string resources.
 */
package com.callafen.waterkaart.helpers;

import android.content.Context;

import com.callafen.waterkaart.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Vertaalt lichtkenmerken van zeekaarten, zoals "Fl(2) G 10s", naar leesbare tekst.
 *
 * translateLightCharacteristics geeft een map met:
 * - "lichtkenmerken": het kopje (bv. "Lichtkenmerken");
 * - "kenmerken": het karakter zelf (bv. "flitsend");
 * - "defkarakter": het karakter met de groep (bv. "flitsend, groep van 2");
 * - "licht": de kleuren uit de code (bv. "groen").
 * Een lege of ontbrekende code geeft lege teksten (het kopje blijft).
 */
public class vertaalLichtkenmerken {

    // Langste codes eerst, zodat "VQ" niet als "Q" en "LFl" niet als "Fl" wordt gelezen
    private static final String[] CODES = {"VQ+LFl", "Q+LFl", "FFl", "LFl", "IVQ", "IQ", "VQ", "UQ", "Iso", "Oc", "Fl", "Mo", "Al", "Q", "F"};

    /**
     * Each language table has three rows: first the heading, group word and morse word; then
     * character names parallel to CODES by index; then colour names parallel to KLEURLETTERS.
     * Adding a code means adding a name at the same index in all three tables.
     */
    private static final String[][] NL = {
            {"Lichtkenmerken", "groep van", "morse"},
            {"zeer snel flitsend met lange flits", "snel flitsend met lange flits", "vast en flitsend", "lang flitsend", "onderbroken zeer snel flitsend", "onderbroken snel flitsend", "zeer snel flitsend", "ultra snel flitsend", "isofase", "onderbroken", "flitsend", "morse", "alternerend", "snel flitsend", "vast"},
            {"wit", "rood", "groen", "geel", "blauw"}};
    private static final String[][] EN = {
            {"Light characteristics", "group of", "morse"},
            {"very quick flashing with long flash", "quick flashing with long flash", "fixed and flashing", "long flashing", "interrupted very quick flashing", "interrupted quick flashing", "very quick flashing", "ultra quick flashing", "isophase", "occulting", "flashing", "morse", "alternating", "quick flashing", "fixed"},
            {"white", "red", "green", "yellow", "blue"}};
    private static final String[][] DE = {
            {"Kennung", "Gruppe von", "Morse"},
            {"Funkel mit langem Blitz", "schnelles Funkeln mit langem Blitz", "Festfeuer mit Blitz", "Blink", "unterbrochenes schnelles Funkeln", "unterbrochenes Funkeln", "schnelles Funkeln", "ultraschnelles Funkeln", "Gleichtakt", "unterbrochen", "Blitz", "Morse", "Wechselfeuer", "Funkel", "Festfeuer"},
            {"weiß", "rot", "grün", "gelb", "blau"}};
    // Kleurletters in de code, in de volgorde van de kleurnamen hierboven
    private static final String[] KLEURLETTERS = {"W", "R", "G", "Y", "Bu"};

    public static Map<String, String> translateLightCharacteristics(String code, String lang) {
        // Any language other than en or de, including null, falls back to Dutch.
        String[][] taal = "en".equals(lang) ? EN : "de".equals(lang) ? DE : NL;
        Map<String, String> uit = new HashMap<>();
        uit.put("lichtkenmerken", taal[0][0]);
        uit.put("kenmerken", "");
        uit.put("defkarakter", "");
        uit.put("licht", "");
        if (code == null || code.trim().isEmpty()) {
            return uit;
        }
        // Tokens are split on spaces and dots, so both Fl(2) G 10s and Fl(2).G.10s give the tokens
        // Fl(2), G and 10s.
        String[] delen = code.trim().split("[ .]+");
        String karakter = delen[0];
        String groep = "";
        int haakje = karakter.indexOf('(');
        if (haakje >= 0) {
            int sluit = karakter.indexOf(')', haakje);
            // An unclosed parenthesis takes the rest of the token as the group, so Fl(2 gives
            // group 2 and character Fl.
            if (sluit < 0) sluit = karakter.length();
            groep = karakter.substring(haakje + 1, sluit);
            // For Fl(2), haakje is 2 and sluit is 4, giving group 2 and character Fl; any text
            // after the closing parenthesis is appended to the character.
            karakter = karakter.substring(0, haakje) + (sluit < karakter.length() ? karakter.substring(sluit + 1) : "");
        }
        String kenmerken = "";
        for (int i = 0; i < CODES.length; i++) {
            // Matching is exact, so an unknown character leaves both kenmerken and defkarakter
            // empty.
            if (karakter.equals(CODES[i])) {
                kenmerken = taal[1][i];
                break;
            }
        }
        String defkarakter = kenmerken;
        if (!groep.isEmpty() && !kenmerken.isEmpty()) {
            // Morse codes use the morse word instead of the group word, so Mo(A) in Dutch gives
            // morse, morse A.
            defkarakter = kenmerken + ", " + (karakter.equals("Mo") ? taal[0][2] : taal[0][1]) + " " + groep;
        }
        StringBuilder licht = new StringBuilder();
        for (int d = 1; d < delen.length; d++) {
            String rest = delen[d];
            // Letters are consumed from the start of each token, so WR becomes wit/rood. A token
            // that does not start with a colour letter, such as 10s, stops the scan of that token
            // only.
            while (!rest.isEmpty()) {
                int gevonden = -1;
                for (int k = 0; k < KLEURLETTERS.length; k++) {
                    if (rest.startsWith(KLEURLETTERS[k])) {
                        gevonden = k;
                        break;
                    }
                }
                if (gevonden < 0) {
                    break;
                }
                if (licht.length() > 0) licht.append("/");
                licht.append(taal[2][gevonden]);
                rest = rest.substring(KLEURLETTERS[gevonden].length());
            }
        }
        uit.put("kenmerken", kenmerken);
        uit.put("defkarakter", defkarakter);
        uit.put("licht", licht.toString());
        return uit;
    }

    /**
     * Vertaalt een kleur zoals "red" of "white;red" met de strings van de app. Onbekende kleuren
     * blijven zoals ze zijn.
     */
    public static String translateLightColor(String lightColorString, Context context) {
        // A null input gives an empty string, and so does an empty input, because its single part
        // is empty.
        if (lightColorString == null) {
            return "";
        }
        String[] kleuren = lightColorString.split(";");
        StringBuilder uit = new StringBuilder();
        for (String kleur : kleuren) {
            String k = kleur.trim();
            String vertaald;
            switch (k) {
                case "white" -> vertaald = context.getString(R.string.wit);
                case "red" -> vertaald = context.getString(R.string.rood);
                case "green" -> vertaald = context.getString(R.string.groen);
                case "yellow" -> vertaald = context.getString(R.string.geel);
                case "blue" -> vertaald = context.getString(R.string.blauw);
                default -> vertaald = k;
            }
            // The parts are joined with a slash, so white;red becomes the two translated names
            // separated by a slash; spaces around each part are dropped.
            if (uit.length() > 0) uit.append("/");
            uit.append(vertaald);
        }
        return uit.toString();
    }
}
