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
        // Deletions are always allowed.
        if (start == end)
            return null;
        try {
            // Builds the text as it would be after the edit. With 1..100, "10" plus "5" at the
            // end gives 105 and is rejected. Non-digits or an int overflow also reject.
            int input = Integer.parseInt(dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end) + dest.subSequence(dend, dest.length()));
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) { }
        return "";
    }

    private boolean isInRange(int a, int b, int c) {
        return c >= a && c <= b;
    }
}
