/*
 * Supplies SimpleDateFormat factories for fixed time and date patterns. All of them use the
 * English locale, so month abbreviations and AM/PM markers stay the same whatever the device
 * language. Each call builds a new formatter, so callers never share one instance.
 */
package com.galridex.logfood;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class CustomDateFormat {

    /**
     * This is a twelve-hour clock padded to two digits, so 9:05 in the evening formats as "09:05
     * PM". getTimeHMmA gives "9:05 PM" and getTimeHhMm gives "21:05".
     */
    public static SimpleDateFormat getTimeHhMmA() {
        return new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    }

    public static SimpleDateFormat getTimeHMmA() {
        return new SimpleDateFormat("h:mm a", Locale.ENGLISH);
    }

    public static SimpleDateFormat getTimeHhMm() {
        return new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    }
    public static SimpleDateFormat getDateYyyyMmDdHhMm() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
    }
    public static SimpleDateFormat getDateYyyyMmDdHhMmss() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    }
    public static SimpleDateFormat getDateYyyyMmDdHhMmssSSS() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);

    }

    public static SimpleDateFormat getDateYyyyMmDd() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    }

    public static SimpleDateFormat getDateDdMmmYyyy() {
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
    }

    public static SimpleDateFormat getTimeHhMmss() {
        return new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    }

    public static SimpleDateFormat getTimeHhMmssSSS() {
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH);

    }
}
