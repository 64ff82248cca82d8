/*
 * Holds one user and their ship as a plain value: the fields are set only in the constructor and
 * read through getters, with no checks or conversions.
 */
package com.callafen.waterkaart.helpers;

/**
 * De ingelogde gebruiker met de gegevens van zijn schip, zoals SharedPrefManagerLoginSysteem die
 * bewaart. Het scheepstype is een positie in R.array.scheepstype_array.
 */
public class User {

    /**
     * Ship dimensions and identifiers are kept as the strings that were stored, not as numbers;
     * any of them may be null when nothing was saved.
     */
    private String username, email, naamschip, hoogteschip, diepgangschip, lengteschip,
            breedteschip, mmsischip, enischip, opdehoogte, api_key;
    private int scheepstype;

    /**
     * Argument order matters: all eleven strings share one type, so swapping two still compiles
     * but mixes up fields. The order here matches the one getUser uses when reading from
     * preferences.
     */
    public User(String username, String email, String naamschip, String hoogteschip,
                String diepgangschip, String lengteschip, String breedteschip, String mmsischip,
                String enischip, String opdehoogte, String api_key, int scheepstype) {
        this.username = username;
        this.email = email;
        this.naamschip = naamschip;
        this.hoogteschip = hoogteschip;
        this.diepgangschip = diepgangschip;
        this.lengteschip = lengteschip;
        this.breedteschip = breedteschip;
        this.mmsischip = mmsischip;
        this.enischip = enischip;
        this.opdehoogte = opdehoogte;
        this.api_key = api_key;
        this.scheepstype = scheepstype;
    }

    public String getUsername() { return username; }

    public String getEmail() { return email; }

    public String getnaamschip() { return naamschip; }

    public String gethoogteschip() { return hoogteschip; }

    public String getdiepgangschip() { return diepgangschip; }

    public String getlengteschip() { return lengteschip; }

    public String getbreedteschip() { return breedteschip; }

    public String getmmsischip() { return mmsischip; }

    public String getenischip() { return enischip; }

    public String getopdehoogte() { return opdehoogte; }

    public String getapi_key() { return api_key; }

    public int getScheepstype() { return scheepstype; }
}
