package com.galridex.logfood;

import java.text.SimpleDateFormat;

/**
 * The log date and log date-time formats ("yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss"), each call a
 * new instance from CustomDateFormat.
 */
public abstract class DateFormats {

    public static SimpleDateFormat getDateFormat() {
        return CustomDateFormat.getDateYyyyMmDd();
    }

    public static SimpleDateFormat getDateTimeFormat() {
        return CustomDateFormat.getDateYyyyMmDdHhMmss();
    }
}
