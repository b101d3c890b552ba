package com.galridex.utils;

import android.content.Context;

import com.galridex.constants.CommonMethods;

import java.util.Locale;

/**
 * Static helpers for distances. Distances are kept in km; the display follows the user's
 * "distanceLengthUnit" preference ("km", or "mi" for miles) and reads "value unit", e.g. "3.45 km".
 */
public abstract class UnitDistance {

    private static final double MILES_PER_KM = 0.621371;
    /** An average step, 0.762 m, in km. */
    private static final double KM_PER_STEP = 0.000762;

    private static boolean isMiles(Context context) {
        String unit = (String) CommonMethods.getPreferences(context, "distanceLengthUnit", 2);
        return unit != null && unit.equalsIgnoreCase("mi");
    }

    /** The distance in km walked in the given steps. */
    public static double getDistance(Context context, long steps) {
        return steps * KM_PER_STEP;
    }

    /** Two decimals in the user's unit, e.g. "3.45 km" or "2.14 mi". */
    public static String getDisplayDistance(Context context, double distanceKm) {
        if (isMiles(context))
            return String.format(Locale.ENGLISH, "%.2f", distanceKm * MILES_PER_KM) + " mi";
        return String.format(Locale.ENGLISH, "%.2f", distanceKm) + " km";
    }

    /** Whole units, e.g. "12 km" or "7 mi". */
    public static String getDisplayDistanceWithoutFloating(Context context, int distanceKm) {
        if (isMiles(context))
            return (int) (distanceKm * MILES_PER_KM) + " mi";
        return distanceKm + " km";
    }
}
