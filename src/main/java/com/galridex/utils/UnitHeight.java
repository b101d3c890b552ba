package com.galridex.utils;

import android.content.Context;

import com.galridex.constants.CommonMethods;

/**
 * Static helpers for height. Height is stored in centimetres; the display follows the user's
 * "lengthUnit" preference ("ft" for feet and inches, anything else cm).
 */
public abstract class UnitHeight {

    private static final double CM_PER_INCH = 2.54;

    private static int toInches(String cm) {
        return (int) Math.round(Double.parseDouble(cm.trim()) / CM_PER_INCH);
    }

    /** Feet and inches as "feet'inches", e.g. "170" gives "5'7". */
    public static String convertCentimetersToFeet(String cm) {
        int inches = toInches(cm);
        return (inches / 12) + "'" + (inches % 12);
    }

    /** Centimetres of feet and inches, e.g. 5 and 7 give 170. */
    public static int getHeightInCm(int feet, int inches) {
        return (int) Math.round((feet * 12 + inches) * CM_PER_INCH);
    }

    /**
     * The height in the user's unit, e.g. "170 cm" or "5'7\"". For "datePicker" it is always feet and
     * inches split by a space, e.g. "5 7", for the two pickers.
     */
    public static String getDisplayHeight(Context context, String cm, String from) {
        int inches = toInches(cm);
        if ("datePicker".equals(from))
            return (inches / 12) + " " + (inches % 12);
        String unit = (String) CommonMethods.getPreferences(context, "lengthUnit", 2);
        if (unit != null && unit.equalsIgnoreCase("ft"))
            return (inches / 12) + "'" + (inches % 12) + "\"";
        return Math.round(Double.parseDouble(cm.trim())) + " cm";
    }
}
