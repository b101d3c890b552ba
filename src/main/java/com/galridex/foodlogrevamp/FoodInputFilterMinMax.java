package com.galridex.foodlogrevamp;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects any edit that would make the text a number outside min..max.
 */
public class FoodInputFilterMinMax implements InputFilter {

    private int min, max;

    public FoodInputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Appends the new characters to the end of the old text. With 1..100, "10" plus "5"
            // gives 105 and is rejected. Non-digits or an int overflow also reject.
            int input = Integer.parseInt(dest.toString() + source.toString());
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) { }
        return "";
    }

    private boolean isInRange(int a, int b, int c) {
        return c >= a && c <= b;
    }
}
