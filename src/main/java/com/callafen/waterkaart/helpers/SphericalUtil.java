package com.callafen.waterkaart.helpers;

import org.osmdroid.util.GeoPoint;

import java.util.List;

/**
 * Afstanden over de aarde als bol.
 */
public class SphericalUtil {

    /** Straal van de aarde in meters. */
    static final double EARTH_RADIUS = 6371009;

    private SphericalUtil() {
    }

    /**
     * Lengte in meters langs de punten, over grootcirkels; minder dan twee punten geeft 0.
     */
    public static double computeLength(List<GeoPoint> punten) {
        double lengte = 0;
        for (int i = 1; i < punten.size(); i++) {
            GeoPoint a = punten.get(i - 1);
            GeoPoint b = punten.get(i);
            double lat1 = Math.toRadians(a.getLatitude());
            double lat2 = Math.toRadians(b.getLatitude());
            double dLat = lat2 - lat1;
            double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
            double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                    + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
            lengte += 2 * Math.asin(Math.min(1, Math.sqrt(h)));
        }
        return lengte * EARTH_RADIUS;
    }
}
