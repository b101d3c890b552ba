package com.galridex.utils;

import android.content.Context;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Static helpers that turn counts (steps, karma, scores) into display text.
 */
public abstract class UnitNumbers {

    /**
     * Writes the digits of the text in the digits of the app's language, leaving separators and
     * any other characters as they are. A null text reads as "".
     */
    public static String getDisplayNumbers(Context context, String number) {
        if (number == null)
            return "";
        Locale locale = context.getResources().getConfiguration().locale;
        char zero = DecimalFormatSymbols.getInstance(locale).getZeroDigit();
        if (zero == '0')
            return number;
        StringBuilder builder = new StringBuilder(number.length());
        for (int i = 0; i < number.length(); i++) {
            char ch = number.charAt(i);
            builder.append(ch >= '0' && ch <= '9' ? (char) (zero + (ch - '0')) : ch);
        }
        return builder.toString();
    }

    /**
     * Groups a whole number the way the device's country writes it (12,345 or 12.345). Text that
     * is not a whole number is returned unchanged.
     */
    public static String getDisplayNumbersForCountry(Context context, String number) {
        if (number == null)
            return "";
        try {
            long value = Long.parseLong(number.replace(",", "").trim());
            return NumberFormat.getIntegerInstance(Locale.getDefault()).format(value);
        } catch (NumberFormatException e) {
            return number;
        }
    }
}
