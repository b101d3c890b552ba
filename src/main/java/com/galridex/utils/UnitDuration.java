package com.galridex.utils;

import android.content.Context;

/**
 * Static helpers for durations given in minutes (sleep, activity, active time). The text reads
 * "value unit" pairs, e.g. "7 hr 20 min", so a graph can style the units smaller.
 */
public abstract class UnitDuration {

    /** Hours and minutes, e.g. 440 gives "7 hr 20 min", 45 gives "45 min", 120 gives "2 hr". */
    public static String getDisplayDuration(int minutes) {
        int hours = minutes / 60;
        int mins = minutes % 60;
        if (hours == 0)
            return mins + " min";
        if (mins == 0)
            return hours + " hr";
        return hours + " hr " + mins + " min";
    }

    public static String getDisplayDuration(Context context, int minutes) {
        return getDisplayDuration(minutes);
    }

    /** Whole minutes only, e.g. 90 gives "90 min". */
    public static String getDisplayDurationMin(Context context, int minutes) {
        return minutes + " min";
    }
}
