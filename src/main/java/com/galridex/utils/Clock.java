package com.galridex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The time of the device and its text in a given pattern.
 */
public abstract class Clock {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** The time in the pattern, e.g. "HH:mm:ss.SSS" gives "09:05:03.120". */
    public static String format(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(timeMillis));
    }

    /** The date in the pattern, e.g. "yyyy-MM-dd" gives "2024-03-09". */
    public static String formatDate(long timeMillis, String pattern) {
        return format(timeMillis, pattern);
    }
}
