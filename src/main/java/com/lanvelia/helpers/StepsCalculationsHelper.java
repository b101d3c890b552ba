/*
 * Works out week, month and year date ranges and their labels, and sums step counts from database
 * rows. Most methods parse a yyyy-MM-dd string with an English-locale formatter, and when parsing
 * fails they keep the current date. The week start comes from the stored "Monday" preference. The
 * range methods hand their bounds to DatabaseHandler queries, and getTotalSteps adds up the rows
 * those queries return. The week label expects the two-element list from
 * calculateStartEndDateWeek.
 */
package com.lanvelia.helpers;

import android.content.Context;

import com.lanvelia.models.StepData;
import com.branoza.GalriDex.MyApplication;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.constants.CommonMethods;
import com.galridex.utils.DateTimeUtils;
import com.galridex.utils.UnitDateTime;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * <p>StepsCalculationsHelper provides methods to calculate step totals and the
 * date ranges and labels of a week, month and year.</p>
 */
public abstract class StepsCalculationsHelper
{
    /**
     * Used both as the log tag and as the prefix of each log message.
     */
    public static final String TAG = "StepsCalculationsHelper";

    /**
     * A null date becomes today, formatted with the application's shared yyyy-MM-dd formatter. The
     * date is upper-cased before the lookup.
     */
    public static int getStepsForToday(Context context, String date)
    {
        Calendar calendar = Calendar.getInstance();
        if(date == null)
        {
            Date d = calendar.getTime();
             date = MyApplication.date_format_yyyy_MM_dd.format(d);
        }
        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(context);

        int steps = databaseHandler.getDaySteps(context, date.toUpperCase());
        return steps;
    }

    /**
     * Gets the week's start and end from calculateStartEndDateWeek, loads that range as "Week"
     * rows, and returns their sum.
     */
    public static int getStepsForWeek(Context context, String date)
    {
        ArrayList<String> arr = calculateStartEndDateWeek(context, date);

        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(context);
        ArrayList stepsList = databaseHandler.getSummaryForDayData(context,arr.get(0),arr.get(1),"Week");

        int totalSteps = getTotalSteps(stepsList);

        CommonMethods.printLog("e",TAG,TAG + " week steps are " + totalSteps);
        return totalSteps;
    }

    /**
     * Returns the sum of the rows returned by getStepsForMonth for the month that contains the
     * given date.
     */
    public static int getTotalStepsForMonth(Context context, String date)
    {
        ArrayList stepsList = getStepsForMonth(context, date);

        int totalSteps = getTotalSteps(stepsList);

        CommonMethods.printLog("e",TAG,TAG + " month steps are " + totalSteps);
        return totalSteps;
    }

    //returns the start and end dates of the week containing the date passed (today if null)
    public static ArrayList<String> calculateStartEndDateWeek(Context context, String date)
    {
        Calendar today = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        try
        {
            // A null date is replaced by today as yyyy-MM-dd. A string that fails to parse leaves
            // the calendar at the current time.
            if(date == null)
            {
                date = DateTimeUtils.millisToDateFormat(today.getTimeInMillis(), "yyyy-MM-dd");
            }
            Date d = sdf.parse(date);
            today.setTime(d);
        }
        catch(ParseException e)
        {
            CommonMethods.printStackTrace(e);
        }
        ArrayList<String> arrDates = new ArrayList<>();
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));

        // The value is used as a Calendar day-of-week constant for the first day of the week,
        // where SUNDAY=1 and MONDAY=2.
        int i = (int) CommonMethods.getPreferences(context,"Monday",1);

        Calendar monday = (Calendar) today.clone();

        // first day of week is taken from the user preference
        monday.setFirstDayOfWeek(i);

        //Add or subtract days to move to the first day of the week

        monday.add(Calendar.DAY_OF_WEEK, monday.getFirstDayOfWeek() - monday.get(Calendar.DAY_OF_WEEK));

         /* If the calendar date is before the start of week, go back a week. */
        if (today.before(monday))
        {
            // Moving by the day-of-week difference can land on the following week's start. Example
            // with Monday (2) first: for a Sunday (1), adding 2-1 gives the next Monday, which is
            // after the date, so 7 days are taken off. For a Wednesday (4), adding -2 gives the
            // Monday before it.
            monday.add(Calendar.DATE, -7);
        }

        // end of week is 6 days after its start
        Calendar sunday = (Calendar) monday.clone();
        sunday.add(Calendar.DATE, 6);

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(monday.getTime());

        DateFormat weekDatesFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String formattedFromDate = weekDatesFormat.format(monday.getTime());
        String formattedToDate = weekDatesFormat.format(sunday.getTime());

        // The list always has two entries: index 0 is the first day and index 1 is the last day
        // (first day plus 6).
        arrDates.add(formattedFromDate);
        arrDates.add(formattedToDate);

        return arrDates;
    }

    /**
     * An empty list gives 0. Each row's steps text is parsed with Integer.parseInt, so a
     * non-numeric value throws NumberFormatException. The int sum wraps if it goes past
     * Integer.MAX_VALUE.
     */
    public static int getTotalSteps(ArrayList<StepData> stepsList)
    {
        int totalSteps = 0;
        for(int i=0; i<stepsList.size(); i++)
        {
            StepData StepData = stepsList.get(i);
            totalSteps = totalSteps + Integer.parseInt(StepData.getSteps());
        }
        return totalSteps;
    }

    /**
     * The start date is formatted with getBandDateByDate and the end with getDateInWords, and the
     * two are joined with "-".
     */
    public static String generateWeekRangeLabel(ArrayList<String> weekDatesList)
    {
        String rangeLabel;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try
        {
            Date d1 = sdf.parse(weekDatesList.get(0));
            String date1 = UnitDateTime.getBandDateByDate(d1);

            Date d2 = sdf.parse(weekDatesList.get(1));
            String date2 = UnitDateTime.getDateInWords(d2);
            rangeLabel = date1 + "-" + date2;
            return rangeLabel;
        }
        catch(ParseException e)
        {
            CommonMethods.printStackTrace(e);
        }
        // Reached only when either date fails to parse, so callers can get null.
        return null;
    }

    //params -> any date from that month
    public static String getMonthRangeLabel(String date)
    {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try
        {
            // A null date means the current month.
            if(date == null)
            {
                date = DateTimeUtils.millisToDateFormat(calendar.getTimeInMillis(), "yyyy-MM-dd");
            }
            Date d = sdf.parse(date);
            calendar.setTime(d);
        }
        catch(ParseException e)
        {
            CommonMethods.printStackTrace(e);
        }
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        // The start is built from year and month with day 1. Adding one month and then taking off
        // one day gives the month's last day, for example day 30 for a 30-day month, and leap
        // years are handled by Calendar.
        Calendar startCalendar = new GregorianCalendar(year, month, 1);
        Date d = startCalendar.getTime();
        Date d1 = new Date(d.getTime());

        Calendar lastDayOfMonth = Calendar.getInstance();
        lastDayOfMonth.setTime(d1);
        lastDayOfMonth.add(Calendar.MONTH, 1);
        lastDayOfMonth.add(Calendar.DAY_OF_MONTH, -1);
        Date d2 = new Date(lastDayOfMonth.getTimeInMillis());

        String date1 = UnitDateTime.getBandDateByDate(d1);
        String date2 = UnitDateTime.getDateInWords(d2);
        return date1 + "-" + date2;
    }

    //params -> any date from that year
    public static String getYearRangeLabel(String date)
    {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try
        {
            // An unparseable date leaves the calendar on now, so the label falls back to the
            // current year.
            Date d = sdf.parse(date);
            calendar.setTime(d);
        }
        catch(ParseException e)
        {
            CommonMethods.printStackTrace(e);
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so 0 and 11 are January 1 and December 31.
        Calendar startCalendar = new GregorianCalendar(year, 0, 1);
        Date d1 = startCalendar.getTime();
        d1 = new Date(d1.getTime());

        Calendar endCalendar = new GregorianCalendar(year, 11, 31);
        Date d2 = endCalendar.getTime();
        d2 = new Date(d2.getTime());

        String date1 = UnitDateTime.getBandDateByDate(d1);
        String date2 = UnitDateTime.getDateInWords(d2);
        return date1 + "-" + date2;
    }

    /**
     * A null dateVal keeps the current date. The result is the month's rows grouped per week.
     */
    public static ArrayList getStepsForMonth(Context context, String dateVal)
    {
        //params -> any date from that month
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try
        {
            if(dateVal != null)
            {
                Date d = sdf.parse(dateVal);
                calendar.setTime(d);
            }
        }
        catch(ParseException e)
        {
            CommonMethods.printStackTrace(e);
        }

        DateFormat barEntryFormat1 = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
        try
        {
            // Formats the calendar's time as yyyy-MM-dd and parses it back before reading the
            // month and year.
            Date d = sdf.parse(DateTimeUtils.millisToDateFormat(calendar.getTimeInMillis(), "yyyy-MM-dd"));
            calendar.setTime(d);
        }
        catch(ParseException e)
        {
            CommonMethods.printStackTrace(e);
        }
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // With Monday as the first day, this is the number of week rows the month spans, typically
        // 5 or 6, despite the variable's name.
        int maxDay = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);

        Calendar startCalendar = new GregorianCalendar(year, month, 1);
        Date d = startCalendar.getTime();
        Date d1 = new Date(d.getTime());
        String startDate = sdf.format(d1);

        Calendar lastDayOfMonth = Calendar.getInstance();
        lastDayOfMonth.setTime(d1);
        // days from the first of the month to the next Monday
        int sundayOffset = (Calendar.MONDAY + 7 - lastDayOfMonth.get(Calendar.DAY_OF_WEEK)) % 7;
        // The offset is taken from day 1 before the calendar is moved. For example, a month
        // starting on Wednesday (4) gives (2 + 7 - 4) % 7 = 5.
        lastDayOfMonth.add(Calendar.MONTH, 1);
        lastDayOfMonth.add(Calendar.DAY_OF_MONTH, -1);
        Date d2 = new Date(lastDayOfMonth.getTimeInMillis());

        CommonMethods.printLog("e", TAG, TAG + " loadChart StepMonth " +barEntryFormat1.format(d1));


        Calendar startCalendarRange = Calendar.getInstance();
        startCalendarRange.setTime(d1);

        Calendar endCalendarRange = Calendar.getInstance();
        endCalendarRange.setTime(d1);
        endCalendarRange.setTime(d2);


        // The query receives the month's first date, the number of weeks and the offset to the
        // first Monday.
        ArrayList stepsList = DatabaseHandler.getInstance(context).getDeviceActivityFromToForMonth(context,startDate, maxDay, "Month", sundayOffset);
        return stepsList;
    }

    public static ArrayList getStepsForMonthForDay(Context context, String dateVal)
    {
        //params -> any date from that month
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try
        {
            if(dateVal != null)
            {
                Date d = sdf.parse(dateVal);
                calendar.setTime(d);
            }
        }
        catch(ParseException e)
        {
            CommonMethods.printStackTrace(e);
        }

        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        Calendar startCalendar = new GregorianCalendar(year, month, 1);
        Date d = startCalendar.getTime();
        Date d1 = new Date(d.getTime());
        String startDate = sdf.format(d1);
        Calendar c = Calendar.getInstance();
        c.setTime(d1);
        // Here maxDay is the number of days in the month (28 to 31), taken while the calendar is
        // still on day 1.
        int maxDay = c.getActualMaximum(Calendar.DATE);
        c.add(Calendar.MONTH, 1);
        c.add(Calendar.DAY_OF_MONTH, -1);
        Date d2 = new Date(c.getTimeInMillis());

        Calendar startCalendarRange = Calendar.getInstance();
        startCalendarRange.setTime(d1);

        Calendar endCalendarRange = Calendar.getInstance();
        endCalendarRange.setTime(d1);
        endCalendarRange.setTime(d2);

        // This day-level query receives the first date of the month and the day count, so it can
        // cover each day of the month.
        ArrayList stepsList = DatabaseHandler.getInstance(context).getDeviceActivityFromToForMonthDay(startDate,maxDay,context);
        return stepsList;
    }

    public static ArrayList getStepsForYear(Context context, String dateVal)
    {
        //params -> any date from that year
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try
        {
            Date d = sdf.parse(dateVal);
            calendar.setTime(d);
        }
        catch(ParseException e)
        {
            CommonMethods.printStackTrace(e);
        }
        // Only the year is kept, and the current year is used if parsing fails.
        int year = calendar.get(Calendar.YEAR);

        // The query receives the year, its last day as yyyy-12-31, 12 months and the "StepYear"
        // mode.
        ArrayList stepsList = DatabaseHandler.getInstance(context).getDeviceActivityFromToForYear(year,year+"-12-31",12,"StepYear", context);
        return stepsList;
    }
}
