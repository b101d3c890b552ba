/*
 * Converts a generic view item's string and number fields into Android values for alignment,
 * color, font, text size and spacing; GenericUIAdapter calls these on every bind.
 */
package com.galridex.generic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.core.content.res.ResourcesCompat;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;

/**
 * Util methods to convert strings to objects for application
 */
public abstract class GenericUIUtil {
    /**
     * Matches exact lower-case values, so "left", "Center" or any other value gives START; a null
     * string makes the switch throw.
     */
    public static int getAlignment(String textAlignment) {
        switch (textAlignment) {
            case "center":
                return Gravity.CENTER;
            case "right":
                return Gravity.END;
            default:
                return Gravity.START;
        }
    }

    /**
     * Null or empty gives DEFAULT_COLOR; otherwise Color.parseColor needs a form such as "#RRGGBB"
     * and throws IllegalArgumentException on anything it cannot parse.
     */
    public static int getColor(String textColor) {
        return !TextUtils.isEmpty(textColor) ? Color.parseColor(textColor) : GenericUIDefaults.DEFAULT_COLOR;
    }

    /**
     * "regular" and any unknown value load the regular font.
     */
    public static Typeface getTextStyle(Context mContext, String typefaceValue) {
        switch (typefaceValue) {
            case "medium":
                return ResourcesCompat.getFont(mContext, R.font.opensans_medium);
            case "bold":
                return ResourcesCompat.getFont(mContext, R.font.opensans_bold);
            case "regular":
            default:
                return ResourcesCompat.getFont(mContext, R.font.opensans_regular);
        }
    }

    public static int getTextSize(int textSize) {
        // For example, 8 becomes 16; zero or a negative value gives 16.
        return textSize > 0 ? textSize * 2 : 16;
    }

    public static int getSpaceSize(float dpSize, Context mContext) {
        // Scales the value by 4 before converting dp to pixels, so 3 gives 12dp; zero or a
        // negative value gives 0.
        int density = dpSize > 0 ? (int) (4 * dpSize) : 0;
        return CommonMethods.dpToPx(mContext, density);
    }
}
