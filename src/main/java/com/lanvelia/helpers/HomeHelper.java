package com.lanvelia.helpers;

import android.content.Context;
import android.content.Intent;

import com.lanvelia.activities.StandardHabitDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * HomeHelper class contains utility methods.
 */
public abstract class HomeHelper {

    /**
     * This method is used to get formatted Date String
     * from given Calendar Object
     *
     * @param c the given Calendar object
     *
     * @return Formatted Date String
     */
    public static String getFormattedDateString(Calendar c)
    {
        String formatString = "dd MMM yyyy";
        SimpleDateFormat date_format_to_show = new SimpleDateFormat(formatString, Locale.ENGLISH);
        Date today = c.getTime();
        String labelForToday = date_format_to_show.format(today);
        // Locale.ENGLISH keeps the month abbreviation in English on any device locale. After
        // upper-casing, 5 March 2024 becomes "05 MAR 2024".
        labelForToday = labelForToday.toUpperCase();
        return labelForToday;
    }

    /**
     * This method is used to open Standard Habits Detail
     * Activity
     *
     * @param context the given calling-Context
     * @param position the position of the selected Tab
     */
    public static void moveToStandardHabitDetails(Context context, int position) {
        Intent i = new Intent(context,StandardHabitDetailActivity.class);
        // The detail activity opens on the tab given by position, passed under KEY_TAB_POSITION.
        i.putExtra(StandardHabitDetailActivity.KEY_TAB_POSITION,position);
        context.startActivity(i);
    }
}
