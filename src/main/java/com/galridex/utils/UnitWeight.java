package com.galridex.utils;

import android.content.Context;

import com.galridex.constants.CommonMethods;

import java.util.Locale;

/**
 * Static helpers for weights. Weights are stored in kg; the display follows the user's
 * "weightUnit" preference ("kg", or "lb" for pounds) and reads "value unit", e.g. "70.5 kg".
 */
public abstract class UnitWeight {

    private static final float POUNDS_PER_KG = 2.20462f;

    public static float getPoundsFromKG(float kg) {
        return kg * POUNDS_PER_KG;
    }

    public static float getKGFromPounds(float pounds) {
        return pounds / POUNDS_PER_KG;
    }

    private static boolean isKg(Context context) {
        String unit = (String) CommonMethods.getPreferences(context, "weightUnit", 2);
        return unit == null || unit.isEmpty() || unit.equalsIgnoreCase("kg");
    }

    /** One decimal in the user's unit, e.g. "70.5 kg" or "155.4 lbs". */
    public static String getDisplayWeight(Context context, float weightKg) {
        if (isKg(context))
            return String.format(Locale.ENGLISH, "%.1f", weightKg) + " kg";
        return String.format(Locale.ENGLISH, "%.1f", getPoundsFromKG(weightKg)) + " lbs";
    }

    /** As getDisplayWeight, but a whole value drops its ".0", e.g. "70 kg". */
    public static String getDisplayWeightForGoal(Context context, float weightKg) {
        float value = isKg(context) ? weightKg : getPoundsFromKG(weightKg);
        String text = String.format(Locale.ENGLISH, "%.1f", value);
        if (text.endsWith(".0"))
            text = text.substring(0, text.length() - 2);
        return text + (isKg(context) ? " kg" : " lbs");
    }

    /**
     * The value of one body composition tab: masses ("Weight", "Muscle", "Skeletal Muscle") in the
     * user's unit, percentages with "%", BMR in kcal, BMI and visceral fat level bare.
     */
    public static String getDisplayWeightParametres(Context context, float value, String parameter) {
        if (parameter == null || parameter.equalsIgnoreCase("Weight") || parameter.equalsIgnoreCase("Muscle")
                || parameter.equalsIgnoreCase("Skeletal Muscle"))
            return getDisplayWeight(context, value);
        if (parameter.equalsIgnoreCase("Body Fat") || parameter.equalsIgnoreCase("Body Water Percentage")
                || parameter.equalsIgnoreCase("Protein"))
            return String.format(Locale.ENGLISH, "%.1f", value) + " %";
        if (parameter.equalsIgnoreCase("BMR"))
            return String.format(Locale.ENGLISH, "%.0f", value) + " kcal";
        return String.format(Locale.ENGLISH, "%.1f", value);
    }
}
