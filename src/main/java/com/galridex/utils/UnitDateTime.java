/*
 * Turns dates and times into display text: relative labels such as "Today", "Yesterday" and
 * "Tomorrow", "ago"-style elapsed-time suffixes, or clock times in the user's 12- or 24-hour
 * preference. Inputs come as a Date or a String. Strings first go through checkDateFormat, which
 * tries a fixed list of patterns with isValidFormat and keeps the first one that round-trips. The
 * getDisplayDate* and getDisplayTime* methods parse the input, compare it with the current time
 * and hand off to the getDateByDate variants, getLongTimeSuffix, getShortTimeSuffix or
 * getTimeByUserFormat. The getDisplayDateTime* methods then join a date part and a time part, and
 * most results pass through removeZeroFromDate. The only shared state is the
 * MyApplication.date_format_yyyy_MM_dd formatter and the preferences read through CommonMethods.
 */
package com.galridex.utils;

import android.content.Context;

import com.branoza.GalriDex.MyApplication;
import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Has only static methods and no fields, so it keeps no state of its own. Apart from
 * MyApplication's shared formatter, every SimpleDateFormat is created inside a call and fixed to
 * Locale.ENGLISH, except the ones in formateDateFromstring.
 */
public abstract class UnitDateTime {

    /**
     * Returns the first pattern that isValidFormat accepts, or an empty string when none fit.
     * Callers treat a non-empty result as "parseable" and build a SimpleDateFormat from it. The
     * check is strict, so "yyyy-MM-dd" does not claim a string that also carries a time:
     * reformatting gives shorter text, and the search goes on to a pattern such as "yyyy-MM-dd
     * HH:mm:ss".
     */
    public static String checkDateFormat(String dateToValidate) {
        String validFormat = "";
        // Order decides ties. When several patterns round-trip the same text, for example the HH
        // and hh variants for a morning time, the earlier entry is the one returned.
        String[] formats = {"yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy", "yyyy-MM-dd hh:mm aa", "yyyy-MM-dd HH:mm", "dd MMM yyyy hh:mm a", "dd MMM yyyy, hh:mm a", "dd MMM yyyy, h:mm a",
                "yyyy-MM-dd hh:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd hh:mm:ss.sss", "yyyy-MM-dd hh:mm:ss a", "yyyy-MM-dd HH:mm:ss a", "dd-MM-yyyy", "MMM-dd-yyyy", "MMM-dd",
                "dd MMM", "dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy HH:mm:ss.sss", "dd-MM-yyyy HH:mm:ss a", "dd-MM-yyyy hh:mm:ss", "dd-MM-yyyy hh:mm:ss.sss", "dd-MM-yyyy hh:mm:ss a",
                "EEE, dd MMM yyyy", "EEE, dd MM yyyy", "EEE, dd-MMM-yyyy", "EEE, dd-MM-yyyy", "EEE, MMM dd yyyy", "EEE, MM dd yyyy", "EEE, MMM-dd-yyyy",
                "EEE, MM-dd-yyyy", "MMMM dd, yyyy", "yyyy-MM-dd HH:mm:s"};
        for (String format : formats) {
            // Breaking at the first hit keeps the earliest matching pattern.
            if (isValidFormat(format, dateToValidate)) {
                validFormat = format;
                break;
            }
        }
        return validFormat;
    }

    /**
     * Check date format with given format is valid or not
     */
    public static boolean isValidFormat(String format, String value) {
        // Stays null unless parsing succeeds and the round-trip check below passes. A
        // ParseException also leaves it null, so that case ends as false.
        Date date = null;
        try {
            // Upper-casing lets lower-case text such as "am" or a lower-case month abbreviation
            // reach the parser in the same case the formatter writes. The comparison below ignores
            // case anyway.
            if (value != null && value.length() > 0)
                value = value.toUpperCase();
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
            // DateFormat.parse(String) may stop before the end of the text and is lenient about
            // out-of-range fields by default. The comparison on the next lines is what turns a
            // loose parse into an exact pattern match.
            date = sdf.parse(value);
            // Only valid when formatting the parsed date gives back the same text
            if (!value.equalsIgnoreCase(sdf.format(date))) {
                date = null;
            }
        } catch (ParseException ex) {
        }
        // An empty value never matches: parse throws on it and the exception is swallowed.
        return date != null;
    }

    /**
     * Returns "Yesterday" for yesterday's date, otherwise the day and month,
     * with the year added when it is not the current year
     */
    public static String getDateByDate(final Date date) {
        // Kept only if an exception is caught, because every normal branch overwrites it. A date
        // equal to today is not labelled "Today" here; callers test for today themselves before
        // calling.
        String dateStr = "Today";
        try {
            // Yesterday is now minus one calendar day. Both sides are rendered with the same
            // shared formatter, so the equality test compares them at that formatter's precision,
            // not as exact instants.
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DATE, -1);
            String strYest = MyApplication.date_format_yyyy_MM_dd.format(yesterday.getTime());
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            if (MyApplication.date_format_yyyy_MM_dd.format(date).equalsIgnoreCase(strYest)) {
                dateStr = "Yesterday";
            } else if (cal.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)) {
                SimpleDateFormat date_format_dd_mmm;
                try {
                    date_format_dd_mmm = new SimpleDateFormat("dd MMM", Locale.ENGLISH);
                } catch (Exception e) {
                    date_format_dd_mmm = new SimpleDateFormat("dd MMM", Locale.ENGLISH);
                }
                // Two-digit day plus the English short month and no year. Display callers strip a
                // leading zero later through removeZeroFromDate.
                dateStr = date_format_dd_mmm.format(date);
            } else {
                dateStr = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(date);
            }

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        return dateStr;
    }

    /**
     * Same yesterday test as getDateByDate, but both remaining branches use "dd MMM yyyy", so any
     * date other than yesterday always shows its year.
     */
    public static String getDateByDateGPSACT(final Date date) {
        String dateStr = "Today";
        try {
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DATE, -1);
            String strYest = MyApplication.date_format_yyyy_MM_dd.format(yesterday.getTime());
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            if (MyApplication.date_format_yyyy_MM_dd.format(date).equalsIgnoreCase(strYest)) {
                dateStr = "Yesterday";
            } else {
                if (cal.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)) {
                    SimpleDateFormat date_format_dd_mmm;
                    try {
                        date_format_dd_mmm = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                    } catch (Exception e) {
                        date_format_dd_mmm = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                    }
                    dateStr = date_format_dd_mmm.format(date);
                } else {
                    dateStr = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(date);
                }
            }

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        return dateStr;
    }

    /**
     * Formats the date as day and short month only, with no comparison against today or yesterday.
     * "Today" comes back only when formatting throws.
     */
    public static String getBandDateByDate(final Date date) {
        String dateStr = "Today";
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            SimpleDateFormat date_format_dd_mmm;

            date_format_dd_mmm = new SimpleDateFormat("dd MMM", Locale.ENGLISH);
            dateStr = date_format_dd_mmm.format(date);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        return dateStr;
    }

    /**
     * Always gives "dd MMM yyyy" in English. The "Today" default survives only if formatting
     * throws.
     */
    public static String getDateInWords(final Date date) {
        String dateStr = "Today";
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            dateStr = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(date);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        return dateStr;
    }

    /**
     * Takes a Date or a String. Any other type, or null, leaves strDate empty, checkDateFormat
     * then returns an empty pattern, and the method returns its "Today" default.
     */
    public static String getDisplayDate(Object date1) {
        String displayDate = "Today";
        try {
            String strDate = "";
            DateFormat dateFormat = null;
            boolean isDate = false;

            if (date1 instanceof Date) {
                isDate = true;
                // A Date is rendered with the shared formatter here and parsed back with that same
                // formatter below, so it ends at the same precision as the "today" value it is
                // compared with.
                strDate = MyApplication.date_format_yyyy_MM_dd.format(date1);
            } else if (date1 instanceof String) {
                strDate = String.valueOf(date1);
            }

            String format = "";
            if (isDate) {
                dateFormat = MyApplication.date_format_yyyy_MM_dd;
            } else {
                // For text, the pattern is detected first. If none matches, format stays empty,
                // the parse block is skipped and "Today" is returned.
                format = UnitDateTime.checkDateFormat(strDate);
                dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
            }

            if (isDate || format.length() > 0) {
                Date date = dateFormat.parse(strDate);
                if (!isDate) {
                    // Re-rendering the parsed text through the shared formatter brings string
                    // input to the same precision as Date input and the "today" value.
                    String strTmp = MyApplication.date_format_yyyy_MM_dd.format(date);
                    date = MyApplication.date_format_yyyy_MM_dd.parse(strTmp);
                }
                // Compares the normalized date with the current moment normalized the same way.
                // Zero means "today" at the shared formatter's precision.
                int result = date.compareTo(MyApplication.date_format_yyyy_MM_dd.parse(MyApplication.date_format_yyyy_MM_dd.format(new Date(System.currentTimeMillis()))));
                Calendar c = Calendar.getInstance();
                // Unlike the "today" value, this is the exact current moment plus one day, with no
                // normalization.
                c.add(Calendar.DAY_OF_YEAR, 1);
                int futureResult = date.compareTo(c.getTime());
                // Worked cases: equal to normalized today gives "Today". Before it gives
                // getDateByDate (yesterday or a plain date). Later than today but earlier than
                // exactly 24 hours from now gives "Tomorrow". Anything 24 hours or more ahead
                // falls through to getDateByDate.
                if (result == 0) {
                    displayDate = "Today";
                } else if (result == -1 || futureResult != -1) {
                    displayDate = getDateByDate(date);
                } else {
                    displayDate = "Tomorrow";
                }
            }
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }
        // Day labels such as "05 ..." come back as "5 ...".
        return UnitDateTime.removeZeroFromDate(displayDate);
    }

    /**
     * Parses and normalizes exactly like getDisplayDate. Every date other than today, past or
     * future, goes to getDateByDateGPSACT, so this method never returns "Tomorrow".
     */
    public static String getDisplayDateGPS(Object date1) {
        String displayDate = "Today";
        try {
            String strDate = "";
            DateFormat dateFormat = null;
            boolean isDate = false;

            if (date1 instanceof Date) {
                isDate = true;
                strDate = MyApplication.date_format_yyyy_MM_dd.format(date1);
            } else if (date1 instanceof String) {
                strDate = String.valueOf(date1);
            }

            String format = "";
            if (isDate) {
                dateFormat = MyApplication.date_format_yyyy_MM_dd;
            } else {
                format = UnitDateTime.checkDateFormat(strDate);
                dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
            }

            if (isDate || format.length() > 0) {
                Date date = dateFormat.parse(strDate);
                if (!isDate) {
                    String strTmp = MyApplication.date_format_yyyy_MM_dd.format(date);
                    date = MyApplication.date_format_yyyy_MM_dd.parse(strTmp);
                }
                int result = date.compareTo(MyApplication.date_format_yyyy_MM_dd.parse(MyApplication.date_format_yyyy_MM_dd.format(new Date(System.currentTimeMillis()))));
                if (result == 0) {
                    displayDate = "Today";
                } else {
                    displayDate = getDateByDateGPSACT(date);
                }
            }
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }
        return UnitDateTime.removeZeroFromDate(displayDate);
    }

    /**
     * Same parsing as getDisplayDate. Any date other than today is shown as bare day and month by
     * getBandDateByDate.
     */
    public static String getDisplayBandDate(Object date1) {
        String displayDate = "Today";
        try {
            String strDate = "";
            DateFormat dateFormat = null;
            boolean isDate = false;

            if (date1 instanceof Date) {
                isDate = true;
                strDate = MyApplication.date_format_yyyy_MM_dd.format(date1);
            } else if (date1 instanceof String) {
                strDate = String.valueOf(date1);
            }

            String format = "";
            if (isDate) {
                dateFormat = MyApplication.date_format_yyyy_MM_dd;
            } else {
                format = UnitDateTime.checkDateFormat(strDate);
                dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
            }

            if (isDate || format.length() > 0) {
                Date date = dateFormat.parse(strDate);
                if (!isDate) {
                    String strTmp = MyApplication.date_format_yyyy_MM_dd.format(date);
                    date = MyApplication.date_format_yyyy_MM_dd.parse(strTmp);
                }
                int result = date.compareTo(MyApplication.date_format_yyyy_MM_dd.parse(MyApplication.date_format_yyyy_MM_dd.format(new Date(System.currentTimeMillis()))));
                if (result == 0) {
                    displayDate = "Today";
                } else {
                    displayDate = getBandDateByDate(date);
                }
            }
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }
        return UnitDateTime.removeZeroFromDate(displayDate);
    }

    /**
     * Drops only the first character, and only when it is "0": "05:30 pm" becomes "5:30 pm", while
     * "10:05" is unchanged. An empty string passes through. A null argument fails on length(), so
     * callers must pass non-null text.
     */
    public static String removeZeroFromDate(String date) {
        if (date.length() > 0 && date.substring(0, 1).equalsIgnoreCase("0"))
            date = date.substring(1);
        return date;
    }

    /**
     * Parses input at whole-second precision with "yyyy-MM-dd HH:mm:ss" and measures the minutes
     * from that moment to now. getDateByDate is used only to tell whether the date is yesterday.
     * Yesterday gives "Yesterday at " plus the user-formatted clock time; every other case gives
     * getLongTimeSuffix text. A future moment yields negative minutes and so an empty string.
     */
    public static String getDisplayTimeForStories(Context context, Object date1) {
        String displayTime = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            String strDate = "";
            boolean isDate = false;

            if (date1 instanceof Date) {
                isDate = true;
                strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(date1);
            } else if (date1 instanceof String) {
                strDate = String.valueOf(date1);
            }

            String format = "";
            SimpleDateFormat inputFormat;
            if (isDate) {
                // A Date input was already written with this same pattern, so parsing it back
                // simply drops the milliseconds.
                inputFormat = dateFormat;
            } else {
                format = UnitDateTime.checkDateFormat(strDate);
                inputFormat = new SimpleDateFormat(format, Locale.ENGLISH);
            }

            if (isDate || format.length() > 0) {
                Date date = inputFormat.parse(strDate);
                if (!isDate) {
                    String strTmp = dateFormat.format(date);
                    date = dateFormat.parse(strTmp);
                }
                // Now is truncated to whole seconds as well, so both ends of the difference have
                // the same precision.
                Date now = dateFormat.parse(dateFormat.format(new Date(System.currentTimeMillis())));
                String displayDate = "";
                try {
                    displayDate = UnitDateTime.getDateByDate(date);
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
                // Positive for past moments. For example, a moment 90 minutes ago gives 90 here.
                long timeInMin = UnitDateTime.getTimeDiffrenceInMin(date, now);
                if (displayDate != null && displayDate.equalsIgnoreCase("Yesterday")) {
                    displayTime = displayDate + " at " + UnitDateTime.getTimeByUserFormat(context, date);
                } else {
                    displayTime = getLongTimeSuffix(context, timeInMin);
                }
            }
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }
        return displayTime;
    }

    /**
     * Same steps as getDisplayTimeForStories, except that for yesterday it returns only the clock
     * time. getDisplayDateTime adds the "Yesterday" date part itself.
     */
    public static String getDisplayTime(Context context, Object date1) {
        String displayTime = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            String strDate = "";
            boolean isDate = false;

            if (date1 instanceof Date) {
                isDate = true;
                strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(date1);
            } else if (date1 instanceof String) {
                strDate = String.valueOf(date1);
            }

            String format = "";
            SimpleDateFormat inputFormat;
            if (isDate) {
                inputFormat = dateFormat;
            } else {
                format = UnitDateTime.checkDateFormat(strDate);
                inputFormat = new SimpleDateFormat(format, Locale.ENGLISH);
            }

            if (isDate || format.length() > 0) {
                Date date = inputFormat.parse(strDate);
                if (!isDate) {
                    String strTmp = dateFormat.format(date);
                    date = dateFormat.parse(strTmp);
                }
                Date now = dateFormat.parse(dateFormat.format(new Date(System.currentTimeMillis())));
                String displayDate = "";
                try {
                    displayDate = UnitDateTime.getDateByDate(date);
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
                long timeInMin = UnitDateTime.getTimeDiffrenceInMin(date, now);
                if (displayDate != null && displayDate.equalsIgnoreCase("Yesterday")) {
                    displayTime = UnitDateTime.getTimeByUserFormat(context, date);
                } else {
                    displayTime = getLongTimeSuffix(context, timeInMin);
                }
            }
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }
        return displayTime;
    }

    /**
     * Buckets a non-negative minute count, with a month fixed at 43200 minutes (30 days) and a
     * year at 12 months (360 days). Negative input returns an empty string. The text comes from
     * string resources, except the one-hour bucket, which is a literal English "hr ago".
     */
    public static String getLongTimeSuffix(Context context, long diffInMin) {
        String time = "";
        if (diffInMin >= 0) {
            if (diffInMin < 1) {
                time = context.getString(R.string.jst_nw);
            } else if (diffInMin == 1) {
                time = diffInMin + " " + context.getString(R.string.msns_ago);
            } else if (diffInMin < 60) {
                time = diffInMin + "  " + context.getString(R.string.mins_ago);
            } else if (diffInMin < 120) {
                // For example, 90 minutes gives 90/60 = 1, so the result is "1 hr ago". Any value
                // from 60 to 119 lands here.
                int mins = (int) (diffInMin / 60);
                time = mins + " hr ago";
            } else if (diffInMin < 1440) {
                // Integer division truncates: 150 minutes becomes 2 hours, and 1439 minutes
                // becomes 23 hours.
                int mins = (int) (diffInMin / 60);
                time = mins + " " + context.getString(R.string.hrs_agoo);
            } else if (diffInMin < (1440 * 2)) {
                int mins = (int) (diffInMin / 1440);
                time = mins + " " + context.getString(R.string.day_ago);
            } else if (diffInMin < 43200) {
                // For example, 3000 minutes gives 3000/1440 = 2 days. Up to 29 days are reported
                // here before the month buckets start.
                int mins = (int) (diffInMin / 1440);
                time = mins + " " + context.getString(R.string.days_ago_str);
            } else if (diffInMin < (43200 * 2)) {
                int mins = (int) (diffInMin / 43200);
                time = mins + " " + context.getString(R.string.mnth_ag);
            } else if (diffInMin < (12 * 43200)) {
                int mins = (int) (diffInMin / 43200);
                time = mins + " " + context.getString(R.string.mnths_ag);
            } else {
                // For example, 600000 minutes divided by 518400 gives 1 year.
                int mins = (int) (diffInMin / (12 * 43200));
                time = mins + " " + context.getString(R.string.yrs_ago);
            }
        }
        return time;
    }


    /**
     * Works in seconds, not minutes. A month is 30 days and a year is 365 days here, unlike
     * getLongTimeSuffix. Zero or negative input, as from a future timestamp, returns "1 s".
     */
    public static String getShortTimeSuffix(long sec) {

        long mins = sec / 60;

        String suffix = "";

        // Worked values: 59 gives "59 s", 3599 gives 59 minutes ("59 m"), 7200 gives "2 h", 45
        // days gives 45/30 = "1 mo", and 400 days gives "1 y".
        if (sec < 60) {
            suffix = (sec <= 0) ? "1 s" : sec + " s";
        } else if (mins >= 1 && mins < 60) {
            suffix = mins + " m";
        } else if (mins >= 60 && mins < 1440) {
            suffix = (mins / 60) + " h";
        } else if (mins >= 1440) {
            long days = mins / 60 / 24;

            if (days <= 1) {
                suffix = days + " d";
            } else if (days <= 30) {
                suffix = days + " d";
            } else if (days <= 365) {
                suffix = (days / 30) + " mo";
            } else {
                suffix = (days / 365) + " y";
            }
        }

        return suffix;
    }

    /**
     * Reads the "timeFormatUnit" preference and casts it to String. Only "12" selects the 12-hour
     * "hh:mm a" pattern; any other value gives 24-hour "HH:mm".
     */
    public static String getTimeByUserFormat(Context context, Date date) {
        String strDate = "";
        String format = (String) CommonMethods.getPreferences(context, "timeFormatUnit", 2);
        if (format.equalsIgnoreCase("12")) {
            strDate = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(date);
            if (strDate != null && strDate.equalsIgnoreCase("12:00 AM")) {
                strDate = "" + strDate;
            } else if (strDate != null && strDate.equalsIgnoreCase("12:00 PM")) {
                strDate = "" + strDate;
            }
        } else {
            strDate = new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(date);
        }

        // AM/PM markers are swapped for the localized resource strings before the whole result is
        // lower-cased, so the localized markers end up in lower case too.
        if (strDate.contains("AM")) {
            strDate = strDate.replace("AM", context.getString(R.string.am_str));
        }
        if (strDate.contains("PM")) {
            strDate = strDate.replace("PM", context.getString(R.string.pm_str));
        }
        strDate = strDate.toLowerCase();
        return strDate;
    }

    /**
     * Parses input like getDisplayTime but returns only the user-formatted clock time, with a
     * leading zero removed. Unrecognized text or other input types give an empty string.
     */
    public static String getDisplayTimeAppointment(Context context, Object date1) {

        String displayTime = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            String strDate = "";
            boolean isDate = false;

            if (date1 instanceof Date) {
                isDate = true;
                strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(date1);
            } else if (date1 instanceof String) {
                strDate = String.valueOf(date1);
            }

            String format = "";
            SimpleDateFormat inputFormat;
            if (isDate) {
                inputFormat = dateFormat;
            } else {
                format = UnitDateTime.checkDateFormat(strDate);
                inputFormat = new SimpleDateFormat(format, Locale.ENGLISH);
            }

            if (isDate || format.length() > 0) {
                Date date = inputFormat.parse(strDate);
                if (!isDate) {
                    String strTmp = dateFormat.format(date);
                    date = dateFormat.parse(strTmp);
                }
                displayTime = UnitDateTime.getTimeByUserFormat(context, date);
            }
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }
        return UnitDateTime.removeZeroFromDate(displayTime);
    }

    public static String getDisplayTimeUpcoming(Context context, Object date1) {
        String displayTime = "";
        // The formatter below works in a zero-offset zone. Unlike inputFormat, which uses the
        // device's default zone.
        TimeZone tz = TimeZone.getTimeZone("etc/UTC");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.ENGLISH);
        dateFormat.setTimeZone(tz);
        try {
            String strDate = "";
            boolean isDate = false;

            if (date1 instanceof Date) {
                isDate = true;
                strDate = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.ENGLISH).format(date1);
            } else if (date1 instanceof String) {
                strDate = String.valueOf(date1);
            }

            String format = "";
            SimpleDateFormat inputFormat;
            if (isDate) {
                inputFormat = dateFormat;
            } else {
                format = UnitDateTime.checkDateFormat(strDate);
                // The detected pattern only decides whether to continue. Parsing always uses
                // "yyyy-MM-dd hh:mm aa", so text that matched a different pattern throws a
                // ParseException here and the result is "".
                inputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.ENGLISH);
            }

            if (isDate || format.length() > 0) {
                Date date;
                // A Date input is used as-is, with no reformatting or time-zone round trip.
                if (date1 instanceof Date) {
                    date = (Date) date1;

                } else {
                    date = inputFormat.parse(strDate);
                }
                if (!isDate) {
                    // Format and parse both use the same zero-offset zone, so the instant is kept
                    // and only the seconds are dropped. getTimeByUserFormat then renders it in the
                    // default zone.
                    String strTmp = dateFormat.format(date);
                    date = dateFormat.parse(strTmp);
                }
                displayTime = UnitDateTime.getTimeByUserFormat(context, date);
            }
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }
        return UnitDateTime.removeZeroFromDate(displayTime);
    }

    /**
     * Truncates toward zero at each step. For example, 119999 ms is 119 s, which gives 1 minute,
     * and -90000 ms gives -1. The seconds are held in an int, so only spans up to about 68 years
     * fit.
     */
    public static long getTimeDiffrenceInMin(Date startDate, Date endDate) {
        int seconds = (int) ((endDate.getTime() - startDate.getTime()) / 1000);
        return seconds / 60;
    }

    /**
     * Joins the relative date from getDisplayDate with the time from getDisplayTime. If the
     * upper-cased time text contains "NOW" or "AGO", only the time is returned. Otherwise a
     * non-empty time is appended with " at ", as in "Yesterday at 9:15 am", and an empty time
     * leaves just the date label. Any exception gives "".
     */
    public static String getDisplayDateTime(Context context, Object date1) {
        String displayDateTime = "";
        try {

            String displayDate = UnitDateTime.getDisplayDate(date1);
            String displayTime = UnitDateTime.getDisplayTime(context, date1);
            displayDateTime = displayDate;
            if (displayDate.toUpperCase().contains("Today") || (displayTime != null && displayTime.length() > 0 && (displayTime.toUpperCase().contains("NOW") || displayTime.toUpperCase().contains("AGO")))) {
                displayDateTime = displayTime;
            } else if (displayTime != null && displayTime.length() != 0) {
                displayDateTime = displayDate + " at " + displayTime;
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            displayDateTime = "";
        }
        return UnitDateTime.removeZeroFromDate(displayDateTime);
    }

    /**
     * Joins the getDisplayDate label and CommonMethods.convertDateToAmPMFormat with a comma. On an
     * exception, whatever was assigned before the failure is returned.
     */
    public static String getDisplayDateTimeFasting(Context context, String date1) {
        String displayDateTime = "";
        try {

            String displayDate = UnitDateTime.getDisplayDate(date1);
            String displayTime1 = CommonMethods.convertDateToAmPMFormat(date1);
            displayDateTime = displayDate + ", " + displayTime1;
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return UnitDateTime.removeZeroFromDate(displayDateTime);
    }

    /**
     * Always keeps the date label, adding " at " and the clock time from getDisplayTimeAppointment
     * when that time is non-empty. Relative "ago" text is never used here.
     */
    public static String getDisplayDateTimeAppointment(Context context, Object date1) {
        String displayDateTime = "";
        try {

            String displayDate = UnitDateTime.getDisplayDate(date1);
            String displayTime = UnitDateTime.getDisplayTimeAppointment(context, date1);
            displayDateTime = displayDate;

            if (displayTime != null && displayTime.length() != 0) {
                displayDateTime = displayDate + " at " + displayTime;
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            displayDateTime = "";
        }
        return UnitDateTime.removeZeroFromDate(displayDateTime);
    }

    /**
     * Same joining as getDisplayDateTimeAppointment, with the time taken from
     * getDisplayTimeForVideoUpcoming.
     */
    public static String getDisplayDateTimeVideoUpcoming(Context context, Object date1) {
        String displayDateTime = "";
        try {

            String displayDate = UnitDateTime.getDisplayDate(date1);
            String displayTime = UnitDateTime.getDisplayTimeForVideoUpcoming(context, date1);
            displayDateTime = displayDate;

            if (displayTime != null && displayTime.length() != 0) {
                displayDateTime = displayDate + " at " + displayTime;
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            displayDateTime = "";
        }
        return UnitDateTime.removeZeroFromDate(displayDateTime);
    }

    /**
     * Same joining as getDisplayDateTimeAppointment, with the time taken from
     * getDisplayTimeUpcoming.
     */
    public static String getDisplayDateTimeUpcomingFlashSale(Context context, Object date1) {
        String displayDateTime = "";
        try {

            String displayDate = UnitDateTime.getDisplayDate(date1);
            String displayTime = UnitDateTime.getDisplayTimeUpcoming(context, date1);
            displayDateTime = displayDate;

            if (displayTime != null && displayTime.length() != 0) {
                displayDateTime = displayDate + " at " + displayTime;
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            displayDateTime = "";
        }
        return UnitDateTime.removeZeroFromDate(displayDateTime);
    }

    public static String getDisplayDateTimeForFeedCreatedTime(Context context, Object date1) {
        // Defaults to the short seconds-based suffix, the stored UTC offset and no local-zone
        // adjustment.
        return getDisplayDateTimeForFeedCreatedTime(context, date1, false, false);
    }

    /**
     * Expects the timestamp as a String. Another type throws a ClassCastException, which is
     * caught, so the "1 s" default is returned, as it is for text that matches no known pattern.
     */
    public static String getDisplayDateTimeForFeedCreatedTime(Context context, Object date1, boolean forActivity, boolean isLocal) {
        String displayDateTime = "1 s";
        try {
            // The preference is read as whole minutes and converted to milliseconds. For example,
            // 330 becomes 19,800,000.
            int timeDifference = ((Integer) CommonMethods.getPreferences(context, "time_difference_to_utc_in_minutes", 1)).intValue() * 60 * 1000;
            if (forActivity) {
                timeDifference = 0;
            }
            String format = UnitDateTime.checkDateFormat((String) date1);
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
            if (format.length() > 0) {
                long createdAt = dateFormat.parse((String) date1).getTime();
                long now = new Date(System.currentTimeMillis()).getTime();
                // getRawOffset excludes daylight saving time, so with isLocal only the zone's
                // standard offset is subtracted from now.
                long timeZone = (isLocal) ? TimeZone.getDefault().getRawOffset() : 0;
                // This reduces to now - createdAt + timeDifference - timeZone, in seconds. With a
                // 330-minute preference, isLocal false, and a timestamp that parses to the current
                // moment, the result is 19800 s, which getShortTimeSuffix shows as "5 h".
                long diff = ((now - timeZone) - (createdAt - timeDifference)) / 1000;
                long diffInMin = (diff / 60);
                // The activity view uses the minute-based long wording. The default view uses the
                // compact seconds-based form.
                if (forActivity) {
                    displayDateTime = getLongTimeSuffix(context, diffInMin);
                } else {
                    displayDateTime = getShortTimeSuffix(diff);
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return UnitDateTime.removeZeroFromDate(displayDateTime);
    }

    /**
     * Parses the timestamp text and shows it as a clock time shifted by the device zone's raw
     * offset. The "1 s" default is returned for unrecognized text or a non-String argument.
     */
    public static String getDisplayTimeForVideoUpcoming(Context context, Object created_at) {
        String displayTime = "1 s";
        try {
            String format = UnitDateTime.checkDateFormat((String) created_at);
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
            if (format.length() > 0) {
                long createdAt = dateFormat.parse((String) created_at).getTime();
                long now = new Date(System.currentTimeMillis()).getTime();
                long timeZone = TimeZone.getDefault().getRawOffset();
                // Offset in milliseconds from now to the scheduled time
                long diff = ((now - timeZone) - (createdAt - 0)) * -1;
                Calendar finalTime = Calendar.getInstance();
                // Adding diff to a fresh current time cancels "now", apart from the gap between
                // the two clock reads, so finalTime is createdAt plus the raw offset. With a
                // one-hour offset, the time shown is one hour later than the parsed text.
                finalTime.setTimeInMillis(finalTime.getTimeInMillis() + diff);
                displayTime = UnitDateTime.getTimeByUserFormat(context, finalTime.getTime());
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return UnitDateTime.removeZeroFromDate(displayTime);
    }

    /**
     * Both branches build the same "date at time" string. The first also fires when the date label
     * contains "Today" and the time is empty, which leaves a trailing " at ". Only an empty time
     * with any other label returns the bare date.
     */
    public static String getDisplayDateTimeForBandSync(Context context, Object date1) {

        String displayDateTime = "";
        try {

            String displayDate = UnitDateTime.getDisplayBandDate(date1);
            String displayTime = UnitDateTime.getDisplayTimeAppointment(context, date1);
            displayDateTime = displayDate;
            if (displayDate.contains("Today") || (displayTime != null && displayTime.length() > 0 && (displayTime.contains("NOW") || displayTime.contains("AGO")))) {
                displayDateTime = displayDate + " at " + displayTime;
            } else if (displayTime != null && displayTime.length() != 0) {
                displayDateTime = displayDate + " at " + displayTime;
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            displayDateTime = "";
        }
        return UnitDateTime.removeZeroFromDate(displayDateTime);
    }

    /**
     * Keeps the "Today" and "Tomorrow" labels from getDisplayDate. Every other day is rewritten
     * from a "yyyy-MM-dd" reading of the input into "dd MMM yyyy", always with the year.
     */
    public static String getDisplayDateYearForAppointment(Context context, Object date1) {

        String displayDateTime = "";
        try {

            String displayDate = UnitDateTime.getDisplayDate(date1);

            String strDate = "";
            if (date1 instanceof Date) {
                strDate = MyApplication.date_format_yyyy_MM_dd.format(date1);
            } else if (date1 instanceof String) {
                strDate = String.valueOf(date1);
            }
            if (displayDate.contains("Today") ||
                    displayDate.contains("Tomorrow")) {
                displayDateTime = displayDate;
            } else {
                // The parse reads only the leading date portion, so trailing time text is ignored.
                // If parsing fails, formateDateFromstring returns "".
                displayDateTime = formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", strDate);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return UnitDateTime.removeZeroFromDate(displayDateTime);
    }

    /**
     * Unlike the rest of the class, both formatters use the device's default locale, so month
     * names follow the device language. A parse failure returns an empty string instead of
     * throwing.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {

        Date parsed = null;
        String outputDate = "";

        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, java.util.Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, java.util.Locale.getDefault());

        try {
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);

        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }

        return outputDate;

    }


    /**
     * Same as getDisplayTimeAppointment except that removeZeroFromDate is not applied, so 12-hour
     * output keeps its leading zero, as in "09:15 am".
     */
    public static String getTime(Context context, Object date1) {
        String displayTime = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            String strDate = "";
            boolean isDate = false;

            if (date1 instanceof Date) {
                isDate = true;
                strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(date1);
            } else if (date1 instanceof String) {
                strDate = String.valueOf(date1);
            }

            String format = "";
            SimpleDateFormat inputFormat;
            if (isDate) {
                inputFormat = dateFormat;
            } else {
                format = UnitDateTime.checkDateFormat(strDate);
                inputFormat = new SimpleDateFormat(format, Locale.ENGLISH);
            }

            if (isDate || format.length() > 0) {
                Date date = inputFormat.parse(strDate);
                if (!isDate) {
                    String strTmp = dateFormat.format(date);
                    date = dateFormat.parse(strTmp);
                }
                displayTime = UnitDateTime.getTimeByUserFormat(context, date);
            }
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }
        return displayTime;
    }
}
