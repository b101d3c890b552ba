/*
 * Formats epoch milliseconds, or the current time, as local date-time strings. Both methods set
 * the time on the shared curDate before formatting it, and each builds a new formatter per call.
 */
package com.peldadex.sdks.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class TimeUtils {

    public static Date curDate = new Date(System.currentTimeMillis());

    public static String formatTime1(long time) {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        curDate.setTime(time);
        return formatter.format(curDate);
    }

    public static String getCurrentTime2() {
        // Adds milliseconds after a colon, so a time 2 ms past a whole second ends in ":002".
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        curDate.setTime(System.currentTimeMillis());
        return formatter.format(curDate);
    }
}
