package com.dalnovex.accessibleqatar.utils;

import android.location.Location;

/**
 * Location helpers.
 */
public class LocationUtils {

    /**
     * The distance in metres between two points given in degrees.
     */
    public static double calculateDistance(double lat1, double lon1, double lat2, double lon2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0];
    }
}
