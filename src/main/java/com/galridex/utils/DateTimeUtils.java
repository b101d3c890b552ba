/*
 * Static date and time helpers built on Calendar and SimpleDateFormat. They parse strings to
 * millis, Date or Calendar, format them back, shift them by minutes, seconds or days, and compare
 * them with today. Most methods build a fresh formatter per call. On parse failure they log
 * through CommonMethods and return a fallback (0, empty string, null, false, the unchanged input,
 * or the current time) instead of throwing. Some methods use Locale.ENGLISH and others the device
 * locale, which affects month and day names.
 */
package com.galridex.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.galridex.constants.CommonMethods;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class DateTimeUtils {

    public static long getCurrentTimeMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    public static long millisToMinutes(long millis) {
        return TimeUnit.MILLISECONDS.toMinutes(millis);
    }

    public static long millisToSeconds(long millis) {
        return TimeUnit.MILLISECONDS.toSeconds(millis);
    }

    /**
     * Returns 0 on any failure, so callers can't tell epoch 0 apart from an error.
     */
    public static long dateFormatToMillis(String dateString, String dateFormat) {
        try {
            SimpleDateFormat simpleDateFormat = getDateFormat(dateFormat);
            return simpleDateFormat.parse(dateString).getTime();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            return 0;
        }
    }

    /**
     * Uses the caller's formatter; SimpleDateFormat keeps internal state, so one instance must not
     * be shared across threads at the same time.
     */
    public static long dateFormatToMillis(String dateString, SimpleDateFormat simpleDateFormat) {
        try {
            return simpleDateFormat.parse(dateString).getTime();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            return 0;
        }
    }

    public static String millisToDateFormat(long millis, String dateFormat) {
        try {
            SimpleDateFormat simpleDateFormat = getDateFormat(dateFormat);
            // An invalid pattern or argument is caught and yields an empty string.
            return simpleDateFormat.format(millis).trim();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            return "";
        }
    }

    /**
     * month is Calendar's 0-based value (0 is January). Milliseconds are not set and keep the
     * current time's value, so two calls with equal arguments can differ by up to 999 ms.
     */
    public static long specificDateToMillis(int month, int dayOfMonth, int year, int hour, int min, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth, hour, min, second);
        return calendar.getTimeInMillis();
    }

    /**
     * Fixing English keeps month and day names identical whatever the device locale.
     */
    public static SimpleDateFormat getDateFormat(String dateFormat) {
        return new SimpleDateFormat(dateFormat, Locale.ENGLISH);
    }

    /**
     * If parsing fails, the Calendar still holds the current moment, so callers receive now
     * instead of an error. Fields missing from the pattern take epoch defaults; for example, HH:mm
     * lands on 1 January 1970.
     */
    public static Calendar getCalendarFromString(String time, String dateFormat) {
        Calendar c = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        try {
            c.setTime(df.parse(time));
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }
        return c;
    }

    public static boolean isSameDay(Date date1, Date date2) {

        // Both dates are formatted in the default time zone down to the day, so time of day is
        // ignored.
        DateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        return sdf.format(date1).equals(sdf.format(date2));

    }

    /**
     * Both parsing and formatting use the device locale; a bad pattern or unparsable text yields
     * an empty string.
     */
    public static String formatDate(String time, String formatFrom, String formatTo) {
        try {
            DateFormat dateFormat = new SimpleDateFormat(formatFrom, Locale.getDefault());
            Date date = dateFormat.parse(time);
            dateFormat = new SimpleDateFormat(formatTo, Locale.getDefault());
            return dateFormat.format(date);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            return "";
        }
    }

    public static String formatDate(String time, SimpleDateFormat formatFrom, SimpleDateFormat formatTo) {
        try {
            Date date = formatFrom.parse(time);
            return formatTo.format(date);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            return "";
        }
    }

    public static String formatDate(Date date, String toFormat) {
        DateFormat dateFormat = new SimpleDateFormat(toFormat, Locale.getDefault());
        return dateFormat.format(date);
    }

    public static String formatDate(Date date, SimpleDateFormat toFormat) {
        return toFormat.format(date);
    }

    /**
     * Returns null on parse failure; the debug log is written on every call.
     */
    public static Date convertStringToDate(String time, String formatFrom) {

        Date date = null;

        try {

            Log.d("convertStringToDate",   "convertStringToDate: "+time + formatFrom);
            DateFormat dateFormat = new SimpleDateFormat(formatFrom, Locale.getDefault());
            date = dateFormat.parse(time);
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }

        return date;
    }

    public static Date convertStringToDate(String time, SimpleDateFormat formatFrom) {
        try {
            return formatFrom.parse(time);
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
            return null;
        }
    }

    /**
     * The target format comes before the source format in the argument list. On any failure the
     * input string is returned unchanged.
     */
    public static String convertToSpecificFormat(String time, String requiredFormat, String currentFormat) {
        try {
            DateFormat dateFormat = new SimpleDateFormat(currentFormat, Locale.ENGLISH);
            Date date = dateFormat.parse(time);

            dateFormat = new SimpleDateFormat(requiredFormat, Locale.ENGLISH);
            time = dateFormat.format(date);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return time;
    }

    /**
     * Unlike most helpers here, an invalid pattern throws from the SimpleDateFormat constructor
     * instead of being caught.
     */
    public static String getDateFromMillis(long millis, String dateFormat) {
        SimpleDateFormat simpleDateFormat = getDateFormat(dateFormat);
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(millis);
        return simpleDateFormat.format(currentDate.getTime());
    }

    /**
     * The input pattern is reused for output, so 10:50 in HH:mm plus 20 minutes gives 11:10, and
     * 23:50 plus 20 wraps to 00:10. On parse failure the original string is returned.
     */
    public static String addMinutsInDate(String time, int minutes, String inputFormat) {
        Date date = null;
        try {
            DateFormat dateFormat = new SimpleDateFormat(inputFormat, Locale.getDefault());
            date = dateFormat.parse(time);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.MINUTE, minutes);

            dateFormat = new SimpleDateFormat(inputFormat, Locale.getDefault());
            return dateFormat.format(cal.getTime());
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }
        return time;
    }

    /**
     * Returns the shifted moment in millis. If parsing fails, the Calendar stays at the current
     * time, so the result is now rather than now plus days.
     */
    public static long addDaysInDate(String time, int days, String inputFormat) {
        Calendar cal = Calendar.getInstance();
        try {
            DateFormat dateFormat = new SimpleDateFormat(inputFormat, Locale.getDefault());
            Date date = dateFormat.parse(time);
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_MONTH, days);
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }
        return cal.getTimeInMillis();
    }

    /**
     * Returns the shifted date re-formatted with the input pattern, or the input unchanged on
     * parse failure. isDataBeforeLastSyncDate uses it to step back from the last sync date.
     */
    public static String addDaysInDateString(String time, int days, String inputFormat) {
        Calendar cal = Calendar.getInstance();
        try {
            DateFormat dateFormat = new SimpleDateFormat(inputFormat, Locale.getDefault());
            Date date = dateFormat.parse(time);
            cal.setTime(date);
            // Moves the date back by the given number of days
            cal.add(Calendar.DAY_OF_MONTH, -days);
            return dateFormat.format(cal.getTime());
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }
        return time;
    }

    /**
     * Calendar.add rolls over months and years, so stepping back from the first of a month lands
     * on the previous month's last day.
     */
    public static String minusDaysInDate(String time, int days, String inputFormat) {
        Calendar cal = Calendar.getInstance();
        try {
            DateFormat dateFormat = new SimpleDateFormat(inputFormat, Locale.getDefault());
            Date date = dateFormat.parse(time);
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_MONTH, -days);
            return dateFormat.format(cal.getTime());
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }
        return time;
    }

    /**
     * A negative sec moves the time forward instead. Output uses the input pattern, so a pattern
     * without seconds drops them from the result.
     */
    public static String minusSecInDate(String time, int sec, String inputFormat) {
        Date date = null;
        try {
            DateFormat dateFormat = new SimpleDateFormat(inputFormat, Locale.getDefault());
            date = dateFormat.parse(time);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.SECOND, -sec);

            return dateFormat.format(cal.getTime());
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }
        return time;
    }

    public static String addSecInDate(String time, int sec, String inputFormat) {
        Date date = null;
        try {
            DateFormat dateFormat = new SimpleDateFormat(inputFormat, Locale.getDefault());
            date = dateFormat.parse(time);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.SECOND, sec);

            return dateFormat.format(cal.getTime());
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }
        return time;
    }

    /**
     * Only the leading yyyy-MM-dd part is parsed, and trailing text such as a time is ignored.
     * Null or empty input returns false; DateUtils.isToday checks against the current day in the
     * default time zone.
     */
    public static boolean isTodaysData(String time) {
        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            if (!TextUtils.isEmpty(time)) {
                return DateUtils.isToday(dateFormat.parse(time).getTime());
            }
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }
        return false;
    }

    /**
     * Returns 0 for null or empty input. Unparsable text yields today's day, because
     * getCalendarFromString falls back to now.
     */
    public static int getDay(String time) {
        int day = 0;
        if (!TextUtils.isEmpty(time)) {
            Calendar cal = getCalendarFromString(time, "yyyy-MM-dd");
            day = cal.get(Calendar.DAY_OF_MONTH);
        }
        return day;
    }

    public static int getMonth(String time) {
        int month = 0;
        if (!TextUtils.isEmpty(time)) {
            Calendar cal = getCalendarFromString(time, "yyyy-MM-dd");
            month = cal.get(Calendar.MONTH) + 1; //Month starts from 0
        }
        return month;

    }

    public static int getYear(String time) {
        int year = 0;
        if (!TextUtils.isEmpty(time)) {
            Calendar cal = getCalendarFromString(time, "yyyy-MM-dd");
            year = cal.get(Calendar.YEAR);
            // Yields the year as an offset from 2000; years before 2000 come out negative.
            year -= 2000;
        }
        return year;
    }

    /**
     * The current time is passed through the same pattern, truncating it to that pattern's
     * precision. With yyyy-MM-dd, today counts as not passed and only earlier days return true.
     */
    public static boolean isDatePassed(String time, String timeFormat) {
        try {
            DateFormat dateFormat = new SimpleDateFormat(timeFormat, Locale.getDefault());
            Date date = dateFormat.parse(time);
            String currentDateString = dateFormat.format(Calendar.getInstance().getTime());
            Date currentDate = dateFormat.parse(currentDateString);
            return date.before(currentDate);
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }
        return false;
    }

    /**
     * Steps back numberOfDaysFromCurrentDate days from the stored last sync date and reports
     * whether hrDate falls strictly before that cutoff. If either parse fails, that Date keeps the
     * current time it was created with.
     */
    public static boolean isDataBeforeLastSyncDate(Context context, String hrDate, int numberOfDaysFromCurrentDate, String datePattern) {
        DateFormat dateFormat = new SimpleDateFormat(datePattern, Locale.ENGLISH);
        String lastSyncDate = addDaysInDateString(CommonMethods.getBandLastSyncDate(context), numberOfDaysFromCurrentDate, datePattern);

        Date currentDate = new Date();
        Date hrMeasuredDate = new Date();
        try {
            currentDate = dateFormat.parse(lastSyncDate);
            hrMeasuredDate = dateFormat.parse(hrDate);
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }
        return hrMeasuredDate.before(currentDate);
    }

    /**
     * Compares at day precision: today returns false, tomorrow true, and unparsable input false.
     */
    public static boolean isFutureDate(String time) {
        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = dateFormat.parse(time);
            String currentDateString = getDateFromMillis(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd");
            Date currentDate = dateFormat.parse(currentDateString);
            return date.after(currentDate);
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }
        return false;
    }

    /**
     * Both times parse onto the same epoch day, so the result is minutes from time1 to time2,
     * negative when time2 is earlier; 09:30 to 11:15 gives 105.
     */
    public static int getDifferanceBetweenTwoTime(String time1, String time2) {
        Calendar c1 = getCalendarFromString(time1, "HH:mm");
        Calendar c2 = getCalendarFromString(time2, "HH:mm");

        return (int) (c2.getTimeInMillis() - c1.getTimeInMillis()) / 60000;
    }

    public static int getDifferanceWithCurrentDate(String sourceDate, String today) {
        if (TextUtils.isEmpty(sourceDate)) {
            // Null or empty sourceDate returns 7 without parsing.
            return 7;
        }
        Calendar exec = getCalendarFromString(sourceDate, "yyyy-MM-dd");
        Calendar c2 = getCalendarFromString(today, "yyyy-MM-dd");

        // Whole days from sourceDate to today, truncated toward zero. Across a daylight-saving
        // change, a 23-hour day truncates to one day fewer.
        return (int) ((c2.getTimeInMillis() - exec.getTimeInMillis()) / (1000 * 60 * 60 * 24));
    }
}
