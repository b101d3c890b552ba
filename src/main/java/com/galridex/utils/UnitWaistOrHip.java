package com.galridex.utils;

import android.content.Context;

import com.galridex.constants.CommonMethods;

import java.util.Locale;

/**
 * Static helpers for waist and hip. They are stored in inches; the display follows the user's
 * "lengthUnit" preference ("cm", anything else inches) and reads "value unit", e.g. "81 cm" or
 * "32.0 inch".
 */
public abstract class UnitWaistOrHip {

    private static final float CM_PER_INCH = 2.54f;

    /** Whole centimetres as text, e.g. 34.0 gives "86". */
    public static String getCmFromInch(float inch) {
        return String.valueOf(Math.round(inch * CM_PER_INCH));
    }

    /** Inches with one decimal as text, e.g. 80 gives "31.5". */
    public static String getInchFromCm(int cm) {
        return String.format(Locale.ENGLISH, "%.1f", cm / CM_PER_INCH);
    }

    /** The stored inch value in the user's unit; text that is no number is returned as it is. */
    public static String getDisplayWaistOrHip(Context context, String inch) {
        float value;
        try {
            value = Float.parseFloat(inch.trim());
        } catch (Exception e) {
            return inch;
        }
        String unit = (String) CommonMethods.getPreferences(context, "lengthUnit", 2);
        if (unit != null && unit.equalsIgnoreCase("cm"))
            return getCmFromInch(value) + " cm";
        return String.format(Locale.ENGLISH, "%.1f", value) + " inch";
    }
}
