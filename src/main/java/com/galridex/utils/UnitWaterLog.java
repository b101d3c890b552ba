package com.galridex.utils;

import android.content.Context;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;

import java.util.Locale;

/**
 * Static helpers for water. Water is stored in millilitres; the display follows the user's
 * "waterUnit" preference ("oz" for fluid ounces, anything else litres) and reads "value unit",
 * e.g. "0.75 Ltr" or "25.36 oz".
 */
public abstract class UnitWaterLog {

    private static final float OZ_PER_ML = 0.033814f;

    private static boolean isOz(Context context) {
        String unit = (String) CommonMethods.getPreferences(context, "waterUnit", 2);
        return unit != null && unit.equalsIgnoreCase("oz");
    }

    /**
     * Two decimals in the user's unit, e.g. "0.75 Ltr". With trimZeros a whole or one-decimal value
     * drops its trailing zeros, e.g. "2 Ltr" or "1.5 Ltr" (used for totals and targets).
     */
    public static String getDisplayWater(Context context, float waterMl, boolean trimZeros) {
        boolean oz = isOz(context);
        float value = oz ? waterMl * OZ_PER_ML : waterMl / 1000f;
        String text = String.format(Locale.ENGLISH, "%.2f", value);
        if (trimZeros && text.contains(".")) {
            text = text.replaceAll("0+$", "");
            if (text.endsWith("."))
                text = text.substring(0, text.length() - 1);
        }
        return text + " " + context.getString(oz ? R.string.oz : R.string.liters);
    }

    /** The water target (millilitres as text) in the user's unit; text that is no number reads as 0. */
    public static String getWaterTargetInSelectedUnit(Context context, String targetMl) {
        float ml = 0;
        try {
            ml = Float.parseFloat(targetMl.trim());
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return getDisplayWater(context, ml, true);
    }
}
