/*
 * Converts metric distances and speeds into the unit chosen in the DISTANCE_UNIT preference and
 * builds matching unit suffixes. getDistanceUnit reduces the stored choice to "km" or "mi", and
 * every other method branches on that.
 */
package com.ralrenor.util;

import android.content.Context;

public abstract class UnitUtils {

    public static String getDistanceUnit(Context context) {
        // Only "Kilometres", ignoring case, gives "km", and it is also the default when nothing is
        // stored; any other stored text gives "mi".
        return (((String) TrackerPreferenceUtils.get(context, TrackerPreference.DISTANCE_UNIT, String.class, "Kilometres")).equalsIgnoreCase("Kilometres")) ? "km" : "mi";
    }

    public static void setDistanceUnit(Context context, String distanceUnit) {
        TrackerPreferenceUtils.set(context, TrackerPreference.DISTANCE_UNIT, distanceUnit);
    }

    // type: 1 = distance, 2 = speed, 3 = pace
    public static String getDistanceSuffix(Context context, int type) {
        String distUnit = getDistanceUnit(context);
        String suffix = "";
        switch(type) {
            case 1:
                suffix = distUnit;
                break;
            case 2:
                suffix = distUnit + "/hr";
                break;
            case 3:
                suffix = "min/" + distUnit;
                break;
        }
        return suffix;
    }

    public static float getDistanceFromMetres(Context context, float metres) {
        if (getDistanceUnit(context).equalsIgnoreCase("km")) {
            // Example: 5000 m gives 5.0 km, or 5.0 × 0.621 = 3.105 mi in the other branch.
            return metres / 1000f;
        } else {
            // kilometres to miles
            return (metres / 1000f) * 0.621f;
        }
    }

    public static float getSpeed(Context context, float mPerSecond) {
        if (getDistanceUnit(context).equalsIgnoreCase("km")) {
            // 3.6 turns m/s into km/h: 2.5 m/s gives 9.0 km/h, or 5.589 in the miles branch.
            return mPerSecond * 3.6f;
        } else {
            // km/h to mph
            return (mPerSecond * 3.6f) * 0.621f;
        }
    }

}
