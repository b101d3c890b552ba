/*
 * Maps a value within a min–max range to a display colour. getColor normalises the value to a
 * fraction and passes it to mixTwoColors, which returns a red–green blend whose direction depends
 * on whether meanOf is "Speed". getColorCode scales the value to a percentage and returns one of
 * ten fixed palette colours, one per 10-point band. Apart from those palette constants, set once
 * at class load, the class keeps no state between calls.
 */
package com.galridex.customview;

import android.graphics.Color;

import com.galridex.constants.CommonMethods;

public class ColorUtils {
    /**
     * Ten-step palette, ordered first to tenth; getColorCode assigns one step to each 10-point
     * percentage band.
     */
    private static int FIRST_COLOR = Color.parseColor("#6BEC00");
    private static int SECOND_COLOR = Color.parseColor("#88DC01");
    private static int THIRD_COLOR = Color.parseColor("#A5CD02");
    private static int FOURTH_COLOR = Color.parseColor("#BCC102");
    private static int FIFTH_COLOR = Color.parseColor("#D4B503");
    private static int SIXTH_COLOR = Color.parseColor("#E3A103");
    private static int SEVENTH_COLOR = Color.parseColor("#E28304");
    private static int EIGHTH_COLOR = Color.parseColor("#E26604");
    private static int NINTH_COLOR = Color.parseColor("#E04804");
    private static int TENTH_COLOR = Color.parseColor("#DF2D05");

    /**
     * Example: speed 30, min 0, max 120 gives res 0.25, and that value reaches mixTwoColors
     * unchanged to produce the returned colour.
     */
    public static int getColor(float speed, float min, float max, String meanOf) {
        int start;
        int end;
        int alpha;
        int red;
        int green;
        int blue;
        float res;
        // meanOf is matched case-insensitively and must be non-null. Both branches divide by max
        // minus min; for anything other than "Speed", mixTwoColors swaps the colours.
        if (meanOf.equalsIgnoreCase("Speed")) {
            res = (speed - min) / (max - min);
        } else {
            res = (speed - min) / (max - min);
        }


        CommonMethods.printLog("e", "res:", "" + res);
        if (res >= 0 && res < 10) {
            start = FIRST_COLOR;
            end = SECOND_COLOR;
        } else if (res >= 10 && res < 20) {
            start = SECOND_COLOR;
            end = THIRD_COLOR;
        } else if (res >= 20 && res < 30) {
            start = THIRD_COLOR;
            end = FOURTH_COLOR;
        } else if (res >= 30 && res < 40) {
            start = FOURTH_COLOR;
            end = FIFTH_COLOR;
        } else if (res >= 40 && res < 50) {
            start = FIFTH_COLOR;
            end = SIXTH_COLOR;
        } else if (res >= 50 && res < 60) {
            start = SIXTH_COLOR;
            end = SEVENTH_COLOR;
        } else if (res >= 60 && res < 70) {
            start = SEVENTH_COLOR;
            end = EIGHTH_COLOR;
        } else if (res >= 70 && res < 90) {
            start = EIGHTH_COLOR;
            end = NINTH_COLOR;
        } else {
            start = NINTH_COLOR;
            end = TENTH_COLOR;
        }

        alpha = ave(Color.alpha(start), Color.alpha(end), speed);
        red = ave(Color.red(start), Color.red(end), speed);
        green = ave(Color.green(start), Color.green(end), speed);
        blue = ave(Color.blue(start), Color.blue(end), speed);
        return mixTwoColors(res, meanOf);
    }

    /**
     * Blends toward color2 with weight 1 - ratio. For "Speed", ratio 0.25 gives weight 0.75 toward
     * green, so low ratios lean green and ratio 1 is pure red; any other meanOf reverses the
     * direction.
     */
    private static int mixTwoColors(float ratio, String meanOf) {
        final float inverseRatio = 1 - ratio;
        int color1;
        int color2;
        if (meanOf.equalsIgnoreCase("Speed")) {
            color1 = Color.RED;
            color2 = Color.GREEN;
        } else {
            color2 = Color.RED;
            color1 = Color.GREEN;
        }
        return androidx.core.graphics.ColorUtils.blendARGB(color1, color2, inverseRatio);
    }

    /**
     * Example: speed 45, min 0, max 100 gives v 45, which selects FIFTH_COLOR. Values below 0 or
     * from 90 upward fall through to TENTH_COLOR. So does max equal to min, because float division
     * then yields NaN or infinity instead of throwing.
     */
    public static int getColorCode(float speed, float min, float max, float topSpeed) {
        int start;

        CommonMethods.printLog("e", "Speed:", "" + speed);

        float v = ((speed - min) / (max - min)) * 100;
        if (v >= 0 && v < 10) {
            start = FIRST_COLOR;
        } else if (v >= 10 && v < 20) {
            start = SECOND_COLOR;
        } else if (v >= 20 && v < 30) {
            start = THIRD_COLOR;
        } else if (v >= 30 && v < 40) {
            start = FOURTH_COLOR;
        } else if (v >= 40 && v < 50) {
            start = FIFTH_COLOR;
        } else if (v >= 50 && v < 60) {
            start = SIXTH_COLOR;
        } else if (v >= 60 && v < 70) {
            start = SEVENTH_COLOR;
        } else if (v >= 70 && v < 80) {
            start = EIGHTH_COLOR;
        } else if (v >= 80 && v < 90) {
            start = NINTH_COLOR;
        } else {
            start = TENTH_COLOR;
        }
        return start;


    }

    /**
     * Linear interpolation from s toward e by fraction p, rounded to the nearest int: s 100, e
     * 200, p 0.5 gives 150.
     */
    private static int ave(int s, int e, float p) {
        return s + java.lang.Math.round(p * (e - s));
    }
}
