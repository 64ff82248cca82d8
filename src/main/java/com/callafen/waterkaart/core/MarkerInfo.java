package com.callafen.waterkaart.core;

import android.graphics.drawable.Drawable;

import org.osmdroid.util.GeoPoint;

/**
 * Een marker die in de achtergrond is klaargezet en later op de ui-thread via
 * OverlayUpdateListener.markerTekenen op de kaart komt.
 */
public class MarkerInfo {

    public final GeoPoint position;
    public final Drawable icon;
    public final String title;
    public final String snippet;
    public final float anchorU;
    public final float anchorV;
    public final String type;

    public MarkerInfo(GeoPoint position, Drawable icon, String title, String snippet, float anchorU, float anchorV, String type) {
        this.position = position;
        this.icon = icon;
        this.title = title;
        this.snippet = snippet;
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        this.type = type;
    }
}
