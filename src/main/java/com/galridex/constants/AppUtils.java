/*
 * Static helpers, most of which pass a single call on to CommonMethods under another name; often
 * several names reach the same method, such as the network checks, the tracker-linked checks and
 * the five sign-in savers. A smaller group does its own work: date and time text, version parsing,
 * screen density and size classes, percent and duration text, and the wishlist update over store
 * cards. The class keeps no state, so every call reads stored preferences or system state again,
 * and most calls need a Context from the caller. ImageUploadTask chains two requests: the
 * multipart upload, then a profile update carrying the returned image URL.
 */
package com.galridex.constants;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The helpers the profile, app-selection and chat screens call by these names. Each does what its
 * CommonMethods counterpart does, on the same stored preferences.
 */
public class AppUtils {

    /**
     * This is the only logging helper that takes a throwable. log, logMessage and logDebug all
     * pass their three arguments to CommonMethods.printLog unchanged.
     */
    public static void logException(Throwable throwable) {
        CommonMethods.printStackTrace(throwable);
    }

    public static void log(String level, String tag, String message) {
        CommonMethods.printLog(level, tag, message);
    }

    public static void logMessage(String level, String tag, String message) {
        CommonMethods.printLog(level, tag, message);
    }

    /**
     * Reads a stored value by CommonMethods' type codes.
     */
    public static Object getPreference(Context context, String key, int type) {
        // The caller casts the returned Object itself. In this class, code 2 is always cast to
        // String and code 0 to Boolean.
        return CommonMethods.getPreferences(context, key, type);
    }

    /**
     * Makes the same call as getPreference.
     */
    public static Object getPref(Context context, String key, int type) {
        return CommonMethods.getPreferences(context, key, type);
    }

    /**
     * Each save helper writes under the key it is given, and the name only picks the stored type:
     * String here, with boolean and int below. savePreference and setPref are overloads of the
     * same three.
     */
    public static void saveStringPreference(Context context, String key, String value) {
        CommonMethods.saveStringPreferences(context, key, value);
    }

    public static void saveBooleanPreference(Context context, String key, boolean value) {
        CommonMethods.saveBooleanPreferences(context, key, value);
    }

    public static void saveIntPreference(Context context, String key, int value) {
        CommonMethods.saveIntPreferences(context, key, value);
    }

    /**
     * Java picks the overload by the value's compile-time type.
     */
    public static void savePreference(Context context, String key, String value) {
        CommonMethods.saveStringPreferences(context, key, value);
    }

    public static void savePreference(Context context, String key, int value) {
        CommonMethods.saveIntPreferences(context, key, value);
    }

    public static void savePreference(Context context, String key, boolean value) {
        CommonMethods.saveBooleanPreferences(context, key, value);
    }

    /**
     * Example: setPref(ctx, k, "5") stores a String, while setPref(ctx, k, 5) stores an int under
     * the same key.
     */
    public static void setPref(Context context, String key, String value) {
        CommonMethods.saveStringPreferences(context, key, value);
    }

    public static void setPref(Context context, String key, int value) {
        CommonMethods.saveIntPreferences(context, key, value);
    }

    public static void setPref(Context context, String key, boolean value) {
        CommonMethods.saveBooleanPreferences(context, key, value);
    }

    /**
     * One of four names for CommonMethods.isNetworkAvailable; the others are isNetworkConnected,
     * isInternetAvailable and isOnline.
     */
    public static boolean isNetworkAvailable(Context context) {
        return CommonMethods.isNetworkAvailable(context);
    }

    /**
     * Shows the short toast; the two-argument showMessage shows the long one.
     */
    public static void showToast(Context context, String message) {
        CommonMethods.shortToast(context, message);
    }

    public static void showMessage(Context context, String message) {
        CommonMethods.longToast(context, message);
    }

    /**
     * This three-argument form goes to errorMessage instead of a toast, and finish is passed
     * through as given.
     */
    public static void showMessage(Context context, String message, boolean finish) {
        CommonMethods.errorMessage(context, message, finish);
    }

    public static void showAlert(Context context, String message) {
        CommonMethods.showAlertDialog(context, message);
    }

    public static void hideKeyboard(Context context, View view) {
        CommonMethods.hideKeyboard(context, view);
    }

    public static int getScreenHeight(Context context) {
        return CommonMethods.getScreenHeight(context);
    }

    public static void adjustListViewHeight(ListView listView) {
        CommonMethods.setListViewHeightBasedOnChildren(listView);
    }

    public static boolean isPhoneSensorConnected(Context context) {
        return CommonMethods.isPhoneSensorConnected(context);
    }

    /**
     * Makes the same CommonMethods.isStride check as isStride, isStrideSensor and
     * isHourlyStepDevice.
     */
    public static boolean isStrideLinked(Context context) {
        return CommonMethods.isStride(context);
    }

    /**
     * The weight summary opens on today.
     */
    public static String getWeightSummaryExtra() {
        return CommonMethods.getCurrentDate();
    }

    /**
     * Age for a birth date with a 0-based month.
     */
    public static int calculateAge(int year, int month, int day) {
        return CommonMethods.getAge(year, month, day);
    }

    public static com.galridex.models.TimeZoneModel getCurrentTimeZone() {
        return CommonMethods.displayTimeZone();
    }

    public static String getPathFromUri(Context context, Uri uri) {
        // Turns a content URI into a file path; ChatFragmentNew treats a null result as nothing
        // picked.
        return CommonMethods.getPath(context, uri);
    }

    public static String getNotificationChannelId(Context context, String channelName, String groupName) {
        return CommonMethods.getChannelId(context, channelName, groupName);
    }

    public static Intent putFriendExtras(Intent intent, String friendId, String friendName, String friendImage,
                                         String friendStatus, String from, String profileType) {
        return CommonMethods.setFriendProfileArguments(intent, friendId, friendName, friendImage, friendStatus, from, profileType);
    }

    public static void applyFont(Context context, TextView textView) {
        // Sets the medium custom font; styleMessageView sets the light one.
        CommonMethods.setCustomFontMedium(context, textView);
    }

    public static void styleMessageView(Context context, TextView textView) {
        CommonMethods.setCustomFontLight(context, textView);
    }

    public static void setStyledTitle(Context context, TextView textView, String text, String colouredPart) {
        CommonMethods.titleTextWithTwoColo(context, textView, text, colouredPart);
    }

    /**
     * Back on the first screen of a flow asks before leaving the app.
     */
    public static void handleBack(Activity activity) {
        CommonMethods.showExitAlertDialog(activity);
    }

    public static void handleOnboardingBack(Activity activity) {
        // Shows the same dialog as handleBack, showBackDialog and exitApp.
        CommonMethods.showExitAlertDialog(activity);
    }

    public static void showBackDialog(Activity activity) {
        CommonMethods.showExitAlertDialog(activity);
    }

    /**
     * Firmware before the 2.6 line takes each setting only with a full settings sync.
     */
    public static boolean shouldSyncSettings(Context context) {
        // true means checkBandVersion rejected the stored firmware text; isLegacyStepDevice runs
        // the identical test.
        return !CommonMethods.checkBandVersion((String) CommonMethods.getPreferences(context, "firmwareVersion", 2));
    }

    public static BluetoothAdapter getBluetoothAdapter(Context context) {
        // getSystemService may return null where Bluetooth is absent, and the adapter itself may
        // be null, so callers must handle a null result.
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public static void unpairDevice(BluetoothDevice device) {
        // A null device is ignored; otherwise only its address is passed to
        // CommonMethods.unpairDevice.
        if (device != null) {
            CommonMethods.unpairDevice(device.getAddress());
        }
    }

    // ---------------------------------------------------------------- logging, preferences

    public static void logDebug(String level, String tag, String message) {
        CommonMethods.printLog(level, tag, message);
    }

    public static String getStringPreference(Context context, String key) {
        return (String) CommonMethods.getPreferences(context, key, 2);
    }

    public static void savePref(Context context, String key, String value) {
        CommonMethods.saveStringPreferences(context, key, value);
    }

    /**
     * savePrefBoolean, setPreference, putBoolean and setPreferenceBoolean all reach
     * saveBooleanPreferences with unchanged arguments.
     */
    public static void savePrefBoolean(Context context, String key, boolean value) {
        CommonMethods.saveBooleanPreferences(context, key, value);
    }

    public static void setPreference(Context context, String key, boolean value) {
        CommonMethods.saveBooleanPreferences(context, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        CommonMethods.saveBooleanPreferences(context, key, value);
    }

    /**
     * The only generic long saver in the class; clearSensorCache makes the same call with a fixed
     * key and 0L.
     */
    public static void putLongPref(Context context, String key, long value) {
        CommonMethods.saveLongPreferences(context, key, value);
    }

    /** The end point stored under the key (e.g. "key_fetch_page_byfeatures"). */
    public static String getApiUrl(Context context, String key) {
        return CommonMethods.getPlayEndpoint(context, key);
    }

    public static void saveHudConfig(com.galridex.home.model.HUDConfig hudConfig, Context context) {
        CommonMethods.saveHUDconfig(hudConfig, context);
    }

    public static void saveCountryName(Context context, String countryName) {
        // Always writes under the fixed key "key_country_name".
        CommonMethods.saveStringPreferences(context, "key_country_name", countryName);
    }

    // ---------------------------------------------------------------- network

    public static boolean isNetworkConnected(Context context) {
        return CommonMethods.isNetworkAvailable(context);
    }

    public static boolean isInternetAvailable(Context context) {
        return CommonMethods.isNetworkAvailable(context);
    }

    public static boolean isOnline(Context context) {
        return CommonMethods.isNetworkAvailable(context);
    }

    public static void handleFailure(Context context, retrofit2.Response response, boolean finish) {
        // finish is passed on as given to CommonMethods.handleRetrofitFailureResponse.
        CommonMethods.handleRetrofitFailureResponse(context, response, finish);
    }

    // ---------------------------------------------------------------- dates and text

    public static String getTodayDate() {
        // getTodayDate and getCurrentDate make the same call; isPastDate compares against this
        // result as text.
        return CommonMethods.getCurrentDate();
    }

    public static String getCurrentDate() {
        return CommonMethods.getCurrentDate();
    }

    /** "yyyy-MM-dd" of a date. */
    public static String formatDate(java.util.Date date) {
        // Builds a new formatter on every call, since SimpleDateFormat must not be shared between
        // threads. The ENGLISH locale keeps the digits ASCII, and zero padding makes these strings
        // sort in date order.
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH).format(date);
    }

    /** Days in a month given 0-based. */
    public static int getDaysInMonth(int year, int month) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // Clearing drops the time and other fields, so set(year, month, 1) lands on the first day
        // of that month. getActualMaximum then gives its length, counting leap years: month 1
        // gives 29 in a leap year and 28 otherwise.
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** The date home has picked (stored "dd MMM yyyy"), else today in that form. */
    public static String getSavedSelectedDate(Context context) {
        // A stored value is returned as it is, without a format check; only a null or empty value
        // falls back to today.
        String stored = (String) CommonMethods.getPreferences(context, "key_home_selected_date", 2);
        return android.text.TextUtils.isEmpty(stored)
                ? new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.ENGLISH).format(new java.util.Date()) : stored;
    }

    /** Whether a day is before today. */
    public static boolean isPastDate(Context context, java.util.Date date) {
        // Compares as plain text, which orders days correctly only when getCurrentDate also gives
        // yyyy-MM-dd.
        return formatDate(date).compareTo(CommonMethods.getCurrentDate()) < 0;
    }

    /** Whether the day's data has been downloaded to the phone. */
    public static boolean isDateDataAvailable(Context context, java.util.Date date) {
        return CommonMethods.isDataAvailableForDate(context, date);
    }

    /** Days from the day to today (negative for a day ahead). */
    public static long getDayOffset(Context context, java.util.Calendar calendar) {
        return CommonMethods.getDaysDiff(context, calendar);
    }

    /** A graph point's time label: the time shifted by the minutes, "HH:mm". */
    public static String getTimeWithOffset(String time, int minutes) {
        return CommonMethods.getHChartTimeSleepDailyValue(time, minutes);
    }

    public static String getGraphTime(String time, int minutes) {
        // Makes the same call as getTimeWithOffset.
        return CommonMethods.getHChartTimeSleepDailyValue(time, minutes);
    }

    /** Quarter-hour slots from midnight to a time ("HH:mm" or with a date), up to the end given. */
    public static int getTimeSlotCount(String time, String endTime) {
        // The time is first normalised to HH:mm with a zero shift; an empty result gives 0 slots.
        String hhmm = CommonMethods.getHChartTimeSleepDailyValue(time, 0);
        if (android.text.TextUtils.isEmpty(hhmm)) {
            return 0;
        }
        String[] parts = hhmm.split(":");
        // Example: "06:40" is 400 minutes, and 400 / 15 is 26 slots, because integer division
        // drops the partial quarter.
        int count = (Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1])) / 15;
        // An end time that is empty, or that normalises to empty, leaves the count uncapped.
        String endHhmm = android.text.TextUtils.isEmpty(endTime) ? null : CommonMethods.getHChartTimeSleepDailyValue(endTime, 0);
        if (android.text.TextUtils.isEmpty(endHhmm)) {
            return count;
        }
        String[] endParts = endHhmm.split(":");
        // Example: with an end of "05:00", which is 300 / 15 = 20 slots, the smaller value, 20, is
        // returned.
        return Math.min(count, (Integer.parseInt(endParts[0]) * 60 + Integer.parseInt(endParts[1])) / 15);
    }

    /** The week's first day as a Calendar day (1 Sunday ... 7 Saturday) from the stored 0-based day. */
    public static int toCalendarDay(int storedDay) {
        return CommonMethods.getStartWeek(storedDay);
    }

    public static String formatDateLabel(Context context, String text) {
        // formatDateLabel, localizeText and getLocalizedText all return
        // CommonMethods.getLocalizedString with the same arguments.
        return CommonMethods.getLocalizedString(context, text);
    }

    public static String localizeText(Context context, String text) {
        return CommonMethods.getLocalizedString(context, text);
    }

    public static String getLocalizedText(Context context, String text) {
        return CommonMethods.getLocalizedString(context, text);
    }

    /** Hours as a duration or pace text, as CommonMethods.getTimeFromDecimal gives it. */
    public static String formatTime(float hours, String type) {
        return CommonMethods.getTimeFromDecimal(hours, type);
    }

    public static float roundTo(float value, int places) {
        return CommonMethods.round(value, places);
    }

    /** "3.1.2" as 3.12 for comparing app versions. */
    public static double parseVersion(String version) {
        if (android.text.TextUtils.isEmpty(version)) {
            return 0;
        }
        // The parts after the first are joined without dots and keep only their digits. Example:
        // "3.1.2" becomes "3" + "." + "1" + "2", which is 3.12; "1.10" gives 1.1, the same number
        // as "1.1".
        String[] parts = version.trim().split("\\.");
        StringBuilder number = new StringBuilder(parts[0].replaceAll("[^0-9]", ""));
        // A first part with no digits becomes 0, so "beta.3" gives 0.3 and "v2" gives 2.0.
        if (number.length() == 0) {
            number.append('0');
        }
        if (parts.length > 1) {
            number.append('.');
            for (int i = 1; i < parts.length; i++) {
                number.append(parts[i].replaceAll("[^0-9]", ""));
            }
        }
        return Double.parseDouble(number.toString());
    }

    public static String getAppVersion(Context context) {
        return CommonMethods.getVersionName(context);
    }

    public static String getDeviceId(Context context) {
        return CommonMethods.getDeviceIdentier(context);
    }

    /** The device's minutes east of UTC. */
    public static int getTimeZoneOffset(Context context) {
        // The offset for the current moment includes any daylight saving in force now. Example:
        // UTC+5:30 is 19800000 ms, and / 60000 gives 330.
        return java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    }

    public static String getSpo2Status(int value) {
        return CommonMethods.getSpO2Result(value);
    }

    public static String getTemperatureStatus(Context context, double fahrenheit) {
        // The temperature is narrowed from double to float for CommonMethods.getTemperatureResult.
        return CommonMethods.getTemperatureResult(context, (float) fahrenheit);
    }

    public static com.galridex.models.HeartRateModel parseHeartRate(Context context, org.json.JSONObject object) {
        return CommonMethods.getHeartRateModelByJsonObject(context, object);
    }

    public static com.galridex.temprature.models.SpO2Model parseSpO2(org.json.JSONObject object) {
        return CommonMethods.getSpo2ModelByJsonObject(object);
    }

    public static com.galridex.temprature.models.TempratureModel parseTemperature(org.json.JSONObject object) {
        return CommonMethods.getTemperatureModelByJsonObject(object);
    }

    /** A password as sent to sign in: its SHA hash. */
    public static String encodePassword(String password) {
        return CommonMethods.computeSHAHash(password);
    }

    public static boolean isValidImagePath(String path) {
        // A null or empty path fails before the file check runs.
        return !android.text.TextUtils.isEmpty(path) && CommonMethods.isFilePresent(path);
    }

    // ---------------------------------------------------------------- screen

    private static int densityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static boolean isLdpi(Context context) {
        return densityDpi(context) <= android.util.DisplayMetrics.DENSITY_LOW;
    }

    public static boolean isMdpi(Context context) {
        // These are exact matches, so a density between the standard buckets, such as 280, makes
        // isMdpi, isHdpi and isXhdpi all false.
        return densityDpi(context) == android.util.DisplayMetrics.DENSITY_MEDIUM;
    }

    public static boolean isHdpi(Context context) {
        return densityDpi(context) == android.util.DisplayMetrics.DENSITY_HIGH;
    }

    public static boolean isXhdpi(Context context) {
        return densityDpi(context) >= android.util.DisplayMetrics.DENSITY_XHIGH;
    }

    public static boolean isLowResolution(Context context) {
        // Runs the same test as isLdpi; isHighResolutionScreen likewise repeats isXhdpi.
        return densityDpi(context) <= android.util.DisplayMetrics.DENSITY_LOW;
    }

    public static boolean isMediumResolution(Context context) {
        // Ranges: medium covers 121 to 160 dpi, and isHighResolution below covers 161 to 240 dpi.
        return densityDpi(context) > android.util.DisplayMetrics.DENSITY_LOW && densityDpi(context) <= android.util.DisplayMetrics.DENSITY_MEDIUM;
    }

    public static boolean isHighResolution(Context context) {
        return densityDpi(context) > android.util.DisplayMetrics.DENSITY_MEDIUM && densityDpi(context) <= android.util.DisplayMetrics.DENSITY_HIGH;
    }

    public static boolean isHighResolutionScreen(Context context) {
        return densityDpi(context) >= android.util.DisplayMetrics.DENSITY_XHIGH;
    }

    private static int screenSize(Context context) {
        // The mask keeps only the size bits of screenLayout. LARGE and the higher XLARGE value
        // both satisfy the >= in isLargeScreen.
        return context.getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    public static boolean isLargeScreen(Context context) {
        return screenSize(context) >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isSmallScreen(Context context) {
        return screenSize(context) == android.content.res.Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    /** Text set larger than normal in the system settings. */
    public static boolean isLargeFontMode(Context context) {
        // 1.0 is the default scale, so any larger setting counts, for example 1.15.
        return context.getResources().getConfiguration().fontScale > 1.0f;
    }

    /** Display size set above the device's default. */
    public static boolean isDisplayZoomed(Context context) {
        // DENSITY_DEVICE_STABLE, available from API 24, is the density the device reports before
        // any display-size change the user makes.
        return densityDpi(context) > android.util.DisplayMetrics.DENSITY_DEVICE_STABLE;
    }

    public static void showKeyboard(Activity activity, View view) {
        CommonMethods.showSoftKeyboard(activity, view);
    }

    // ---------------------------------------------------------------- tracker and sources

    public static boolean isStride(Context context) {
        return CommonMethods.isStride(context);
    }

    public static boolean isStrideSensor(Context context) {
        return CommonMethods.isStride(context);
    }

    public static boolean isSmartVital(Context context) {
        return CommonMethods.isSmartVital(context);
    }

    public static boolean isSmartVitalHd(Context context) {
        return CommonMethods.isSmartVitalHDBand(context);
    }

    public static boolean isSmartVitalLite(Context context) {
        return CommonMethods.isSmartVitalLiteBand(context);
    }

    public static boolean isSmartVitalMax(Context context) {
        // True when either of the two CommonMethods max-band checks holds.
        return CommonMethods.isSmartVital2MaxBand(context) || CommonMethods.isSmartVitalLiteMaxBand(context);
    }

    public static boolean isSmartVitalJunior(Context context) {
        return CommonMethods.isSmartVitalJuniorBand(context);
    }

    /** The HD-screen models after the first: Smart Vital 2, Plus and SpO2. */
    public static boolean isSmartVitalHdVariant(Context context) {
        return CommonMethods.isSmartVital2HDBand(context) || CommonMethods.isSmartVitalPlusSVBand(context)
                || CommonMethods.isSmartSpo2Band(context);
    }

    public static boolean isSmartVitalHdEdition(Context context) {
        return CommonMethods.isSmartVitalPlusSVBand(context);
    }

    public static boolean isSmartVitalHdCompatible(Context context) {
        return CommonMethods.isSmartSpo2Band(context);
    }

    /**
     * Each numbered name is an alias of one check: Hd1 is isSmartVitalHDBand, Hd2 is
     * isSmartVital2HDBand, Hd3 matches isSmartVitalHdEdition, and Hd4 matches
     * isSmartVitalHdCompatible.
     */
    public static boolean isSmartVitalHd1(Context context) {
        return CommonMethods.isSmartVitalHDBand(context);
    }

    public static boolean isSmartVitalHd2(Context context) {
        return CommonMethods.isSmartVital2HDBand(context);
    }

    public static boolean isSmartVitalHd3(Context context) {
        return CommonMethods.isSmartVitalPlusSVBand(context);
    }

    public static boolean isSmartVitalHd4(Context context) {
        return CommonMethods.isSmartSpo2Band(context);
    }

    /** The Vital line of bands. */
    public static boolean isV3Band(Context context) {
        return CommonMethods.isVitalBand(context);
    }

    public static boolean isTrackerLinked(Context context) {
        // isTrackerLinked, isBandLinked, isBandPaired and hasBand all return
        // CommonMethods.isMacIdAvailable; isBandConnected asks a different method.
        return CommonMethods.isMacIdAvailable(context);
    }

    public static boolean isBandLinked(Context context) {
        return CommonMethods.isMacIdAvailable(context);
    }

    public static boolean isBandPaired(Context context) {
        return CommonMethods.isMacIdAvailable(context);
    }

    public static boolean hasBand(Context context) {
        return CommonMethods.isMacIdAvailable(context);
    }

    public static boolean isBandConnected(Context context) {
        return CommonMethods.isTrackerConnected(context);
    }

    public static boolean isWatchConnected(Context context) {
        // Both isNewMCUTrackers and isTrackerConnected must hold; if either is false the result is
        // false.
        return CommonMethods.isNewMCUTrackers(context) && CommonMethods.isTrackerConnected(context);
    }

    /** Whether the phone can talk to a band at all (Bluetooth LE). */
    public static boolean isBandSupported(Context context) {
        // Checks only the device feature, so it returns true on a phone with Bluetooth LE even
        // while Bluetooth is off, which isBluetoothEnabled tests instead.
        return context.getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isBluetoothEnabled(Context context) {
        return CommonMethods.checkBluetoothEnable(context);
    }

    /** The watches: the Smart Vital family. */
    public static boolean isWatchLinked(Context context) {
        return CommonMethods.isNewMCUTrackers(context);
    }

    public static boolean isSmartWatchLinked(Context context) {
        return CommonMethods.isNewMCUTrackers(context);
    }

    public static boolean isKidsWatchLinked(Context context) {
        return CommonMethods.isSmartVitalJuniorBand(context);
    }

    public static boolean isSmartBandLinked(Context context) {
        return CommonMethods.isVitalBand(context);
    }

    public static boolean isHealthBandLinked(Context context) {
        return CommonMethods.isSpO2FeatureAvailable(context);
    }

    /** This version links no ring. */
    public static boolean isRingLinked(Context context) {
        return false;
    }

    /** This version links no separate oximeter. */
    public static boolean isOximeterLinked(Context context) {
        return false;
    }

    public static boolean isPhoneSensorLinked(Context context) {
        return CommonMethods.isPhoneSensorConnected(context);
    }

    public static boolean isPhoneSensorAvailable(Context context) {
        return CommonMethods.isPhoneSensorExist(context);
    }

    /** Bands that keep steps by the hour only. */
    public static boolean isHourlyStepDevice(Context context) {
        return CommonMethods.isStride(context);
    }

    /** Bands older than the 2.6 firmware line. */
    public static boolean isLegacyStepDevice(Context context) {
        return !CommonMethods.checkBandVersion((String) CommonMethods.getPreferences(context, "firmwareVersion", 2));
    }

    /** Bands that keep steps by the quarter hour: the newer microcontroller ones. */
    public static boolean hasQuarterHourSteps(Context context) {
        return CommonMethods.isNewMCUTrackers(context);
    }

    /** Sleep from the newer bands comes in the newer format. */
    public static boolean usesNewSleepData(Context context) {
        return CommonMethods.isNewMCUTrackers(context);
    }

    public static void clearSensorCache(Context context) {
        // Only the stored phone-sensor step total is reset to 0; nothing else is cleared.
        CommonMethods.saveLongPreferences(context, "total_counted_steps_by_phone_sensor", 0L);
    }

    public static void saveSensorState(Context context) {
        // Stores the connection state as it is at the moment of the call.
        CommonMethods.saveBooleanPreferences(context, "key_last_sensor_connected_status", CommonMethods.isPhoneSensorConnected(context));
    }

    public static void updateDeviceIcon(Context context, int level, android.widget.ImageView imageView, String firmwareVersion) {
        CommonMethods.updateBatteryStatus(context, level, imageView, firmwareVersion);
    }

    // ---------------------------------------------------------------- user and gates

    public static boolean isFeatureEnabled(long feature) {
        // isFeatureEnabled and isFlagSet make the same call, with the long passed through
        // unchanged.
        return CommonMethods.isFeatureActive(feature);
    }

    public static boolean isFlagSet(long feature) {
        return CommonMethods.isFeatureActive(feature);
    }

    /** Whether the user's plan includes a gated feature. */
    public static boolean hasFeature(Context context, String action) {
        // The inverse of isFeatureGated: true when checkIsBlockerAction finds no blocker for the
        // action.
        return !CommonMethods.checkIsBlockerAction(context, action);
    }

    public static boolean isFeatureGated(Activity activity, String action) {
        return CommonMethods.checkIsBlockerAction(activity, action);
    }

    public static void openGatedFeature(Activity activity, boolean isMandatory, String action, com.galridex.models.AppNavigationModel model) {
        // openGatedFeature and openAppNavigation open the same blocker screen with the same
        // arguments.
        CommonMethods.showUserBlockerScreen(activity, isMandatory, action, model);
    }

    public static void openAppNavigation(Activity activity, boolean isMandatory, String action, com.galridex.models.AppNavigationModel model) {
        CommonMethods.showUserBlockerScreen(activity, isMandatory, action, model);
    }

    /** A paid, active member. */
    public static boolean isProUser(Context context) {
        return CommonMethods.isActive(context) && !CommonMethods.isFremiumUser(context);
    }

    /** 0 not active, 1 freemium, 5 paid member. */
    public static int getUserLevel(Context context) {
        // Example: an inactive user gives 0 whatever the freemium flag. An active freemium user
        // gives 1, and an active user who is not freemium gives 5, the same case in which
        // isProUser returns true. No other values are returned.
        if (!CommonMethods.isActive(context)) {
            return 0;
        }
        return CommonMethods.isFremiumUser(context) ? 1 : 5;
    }

    public static boolean isCorporateUser(Context context) {
        return CommonMethods.isCorporatePage(context);
    }

    public static boolean shouldShowInfo(Context context) {
        // The info shows while the stored flag is false; storing key_graph_info_shown as true
        // hides it.
        return !(Boolean) CommonMethods.getPreferences(context, "key_graph_info_shown", 0);
    }

    // ---------------------------------------------------------------- sign-in

    private static void saveSignInData(Context context, com.galridex.models.login.VerifyExistingUserByEmailData data) {
        if (data == null) {
            return;
        }
        CommonMethods.saveModularResponse(data, context);
        CommonMethods.saveCorporateValue(context, data);
        // Example: a status of "Active" or "ACTIVE" stores true, while "inactive", any other
        // status or null stores false.
        CommonMethods.saveBooleanPreferences(context, "userStatusActive", "active".equalsIgnoreCase(data.getStatus()));
    }

    public static void saveUserData(com.galridex.models.login.VerifyExistingUserByEmailData data, Context context) {
        // saveUserData, saveUserDetails, saveLoginData, saveLoginDetails and saveUserProfile
        // differ only in argument order, and all five call saveSignInData.
        saveSignInData(context, data);
    }

    public static void saveUserDetails(com.galridex.models.login.VerifyExistingUserByEmailData data, Context context) {
        saveSignInData(context, data);
    }

    public static void saveLoginData(Context context, com.galridex.models.login.VerifyExistingUserByEmailData data) {
        saveSignInData(context, data);
    }

    public static void saveLoginDetails(Context context, com.galridex.models.login.VerifyExistingUserByEmailData data) {
        saveSignInData(context, data);
    }

    public static void saveUserProfile(Context context, com.galridex.models.login.VerifyExistingUserByEmailData data) {
        saveSignInData(context, data);
    }

    private static void markSignedIn(Context context) {
        // Sets key_is_logged_in; onUserLoggedIn, markLoggedIn and initUserSession all reach this
        // method, and nothing in this class clears the key.
        CommonMethods.saveBooleanPreferences(context, "key_is_logged_in", true);
    }

    public static void onUserVerified(Context context) {
        CommonMethods.saveBooleanPreferences(context, "key_is_user_verified", true);
    }

    public static void onUserLoggedIn(Context context) {
        markSignedIn(context);
    }

    public static void markLoggedIn(Context context) {
        markSignedIn(context);
    }

    public static void initUserSession(Context context) {
        // Sets the same flag as onUserLoggedIn and markLoggedIn, then sends the time zone.
        markSignedIn(context);
        CommonMethods.sendTimeZoneData(context);
    }

    /** The signed-in user's first tasks: time zone, push registration and the profile. */
    public static void runPostLoginTasks(Context context) {
        CommonMethods.sendTimeZoneData(context);
        CommonMethods.RegisteredGCM(context, false, true);
        // fetchProfile gets no listener here, unlike the calls in syncUserData and
        // clearPaymentState.
        CommonMethods.fetchProfile(context, null);
    }

    public static void refreshUserSettings(Context context) {
        CommonMethods.updateModularJson(context);
    }

    public static void syncUserData(Context context, com.branoza.Util.DataListener listener) {
        CommonMethods.fetchProfile(context, listener);
    }

    public static void saveOnboardingModel(Context context, com.galridex.models.OnboardingSettingsModel model) {
        // The model is stored as Gson JSON under key_onboarding_settings. saveOnboardingSettings
        // also calls updateOnboardingJson, while updateOnboardingSettings calls only that.
        CommonMethods.saveStringPreferences(context, "key_onboarding_settings", new com.google.gson.Gson().toJson(model));
    }

    public static void saveOnboardingSettings(Context context, com.galridex.models.OnboardingSettingsModel model) {
        saveOnboardingModel(context, model);
        CommonMethods.updateOnboardingJson(context, model);
    }

    public static void updateOnboardingSettings(Context context, com.galridex.models.OnboardingSettingsModel model) {
        CommonMethods.updateOnboardingJson(context, model);
    }

    /** Sends profile fields to the server. */
    public static void updateProfile(java.util.Map<String, Object> params, Context context) {
        // Both flags are false here and (true, false) in updateProfileInBackground; they are
        // passed on unchanged.
        CommonMethods.sendDataToServer(params, context, false, false);
    }

    public static void updateProfile(java.util.Map<String, Object> params) {
        // With no Context given, the application instance is used.
        updateProfile(params, com.branoza.GalriDex.MyApplication.getInstance());
    }

    public static void updateUserProfile(java.util.Map<String, Object> params) {
        updateProfile(params);
    }

    public static void updateProfileInBackground(java.util.Map<String, Object> params, Context context) {
        CommonMethods.sendDataToServer(params, context, true, false);
    }

    /** The device's make, model and OS, as the device-details call sends them. */
    public static java.util.Map<String, Object> getDeviceDetails(Context context) {
        // Builds a new map on every call, holding four keys.
        java.util.Map<String, Object> details = new java.util.HashMap<>();
        details.put("deviceIdentifier", CommonMethods.getDeviceIdentier(context));
        details.put("deviceName", CommonMethods.getDeviceName());
        details.put("osVersion", android.os.Build.VERSION.RELEASE);
        details.put("appVersion", CommonMethods.getVersionName(context));
        return details;
    }

    /** Sends the device's details to the server; the callback, when given, gets the reply. */
    public static void updateDeviceDetails(Context context, java.util.Map<String, Object> details, com.network.NetworkManager.RequestCallback callback) {
        // The query map comes first and the details are added on top of it, so a details key that
        // is also in the query map replaces that entry.
        java.util.Map<String, Object> params = com.network.NetworkManager.getInstance().getRequestQueryMap();
        params.putAll(details);
        // Uses the application context. When no callback is given, one that ignores both outcomes
        // is passed, so the request always gets a non-null callback.
        com.network.NetworkManager.getInstance().request(context.getApplicationContext(), params, com.network.REQUEST.LOG_DEVICE_IDENTIFIER,
                callback != null ? callback : new com.network.NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(com.network.REQUEST request, retrofit2.Response response) {
                    }

                    @Override
                    public void onFailure(com.network.REQUEST request, retrofit2.Response response) {
                    }
                });
    }

    /**
     * Uploads the picked profile picture and then saves its URL on the profile.
     */
    public static class ImageUploadTask {
        private final Context context;
        private final String imagePath;

        public ImageUploadTask(Context context, String imagePath) {
            this.context = context;
            this.imagePath = imagePath;
        }

        public void execute() {
            java.util.List<java.io.File> files = new java.util.ArrayList<>();
            // The single picked file is sent as a list of one, and the two nulls are passed as
            // they are.
            files.add(new java.io.File(imagePath));
            com.network.NetworkManager.getInstance().requestMultipart(context, null, null, files, com.network.REQUEST.UPLOAD_ENDODED_IMAGE, new com.network.NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(com.network.REQUEST request, retrofit2.Response response) {
                    com.galridex.models.ServerResponse serverResponse = (com.galridex.models.ServerResponse) response.body();
                    // Only a body with code 200 goes on. The image URL from its data is then sent
                    // as userImage through updateProfile, which is a second request.
                    if (serverResponse != null && serverResponse.getCode() == 200) {
                        com.galridex.models.chatsModels.Result data = serverResponse.getData();
                        java.util.Map<String, Object> params = com.network.NetworkManager.getInstance().getRequestQueryMap();
                        params.put("userImage", data.getImage());
                        updateProfile(params, context);
                    }
                }

                @Override
                public void onFailure(com.network.REQUEST request, retrofit2.Response response) {
                    // A failed upload is only logged, and no profile update follows.
                    CommonMethods.printLog("e", "ImageUploadTask", "upload failed");
                }
            });
        }
    }

    public static class UploadImageTask extends ImageUploadTask {
        public UploadImageTask(Context context, String imagePath) {
            // Behaves the same as ImageUploadTask under another name.
            super(context, imagePath);
        }
    }

    // ---------------------------------------------------------------- screens

    public static void exitApp(Activity activity) {
        CommonMethods.showExitAlertDialog(activity);
    }

    public static void launchScreen(Activity activity, Class<?> screen) {
        // A plain start with no extras or flags; openActivity does the same.
        activity.startActivity(new Intent(activity, screen));
    }

    public static void openActivity(Activity activity, Class<?> screen) {
        activity.startActivity(new Intent(activity, screen));
    }

    /** Back from a screen opened by a push goes home. */
    public static void goBackFromPush(Activity activity) {
        CommonMethods.openHomeScreen(activity);
    }

    public static void openHabitGraph(Activity activity, String habitId) {
        CommonMethods.moveToGraphDetail(activity, habitId);
    }

    public static void openVitalGraph(Activity activity, String key) {
        CommonMethods.moveToOtherGraph(activity, key);
    }

    public static void openEcgReport(Context context, String activityId, String action) {
        CommonMethods.getPdfLink(context, activityId, action);
    }

    public static void showFeedPopup(Context context, com.galridex.social.models.FeedsModel model) {
        CommonMethods.shareData(context, model);
    }

    public static com.galridex.social.models.FeedsModel prepareFeed(Context context, com.galridex.social.models.FeedsModel model) {
        return CommonMethods.setAndGetUserNameAndImageInModel(context, model);
    }

    public static void logFeedEvent(Context context, int fromWhere, com.galridex.social.models.FeedsModel model) {
        CommonMethods.updateShareClickGAStatus(context, fromWhere, model);
    }

    public static void shareScreenshot(Context context, View view, int height, int width, Activity activity, String type) {
        CommonMethods.takeSleepScreenShot(context, view, height, width, activity, type);
    }

    public static void grantUriPermissions(Context context, Intent intent, Uri uri) {
        CommonMethods.grantUriReadWrirePermission(context, intent, uri);
    }

    /** The app's own picture folder. */
    public static String getStoragePath(Context context) {
        // The app's own pictures directory on external storage; getExternalFilesDir can return
        // null when that storage is unavailable.
        return context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    public static void showMessageDialog(Context context, String message, boolean finish) {
        CommonMethods.errorMessage(context, message, finish);
    }

    public static void prepareChat() {
        CommonMethods.initZopimChat();
    }

    // ---------------------------------------------------------------- analytics

    public static void sendAnalyticsEvent(Context context, String analyticsPrefix, String screen, int itemId, String cardKeyWord, String itemName,
                                          String itemCategory, String itemBy, int itemLocation, int cardType, String cardItemType, String itemType,
                                          String action, int horizontalLocation, com.google.gson.JsonObject extras, com.galridex.models.healthstore.HealthProduct product) {
        // Passes all sixteen arguments through in order; trackAnalyticsEvent and trackEvent make
        // this same call.
        CommonMethods.sendStoreClevertapEvent(context, analyticsPrefix, screen, itemId, cardKeyWord, itemName, itemCategory, itemBy, itemLocation,
                cardType, cardItemType, itemType, action, horizontalLocation, extras, product);
    }

    public static void trackAnalyticsEvent(Context context, String analyticsPrefix, String screen, int itemId, String cardKeyWord, String itemName,
                                           String itemCategory, String itemBy, int itemLocation, int cardType, String cardItemType, String itemType,
                                           String action, int horizontalLocation, com.google.gson.JsonObject extras, com.galridex.models.healthstore.HealthProduct product) {
        sendAnalyticsEvent(context, analyticsPrefix, screen, itemId, cardKeyWord, itemName, itemCategory, itemBy, itemLocation, cardType,
                cardItemType, itemType, action, horizontalLocation, extras, product);
    }

    public static void trackEvent(Context context, String analyticsPrefix, String screen, int itemId, String cardKeyWord, String itemName,
                                  String itemCategory, String itemBy, int itemLocation, int cardType, String cardItemType, String itemType,
                                  String action, int horizontalLocation, com.google.gson.JsonObject extras, com.galridex.models.healthstore.HealthProduct product) {
        sendAnalyticsEvent(context, analyticsPrefix, screen, itemId, cardKeyWord, itemName, itemCategory, itemBy, itemLocation, cardType,
                cardItemType, itemType, action, horizontalLocation, extras, product);
    }

    /** A watched-workout event, with the source the app was opened from. */
    public static void logWorkoutActivity(Context context, int itemId, String itemName, String itemCategory, String itemBy, String type,
                                          String videoEndType, long duration, long videoStart, long videoEnd, String timeSpent,
                                          String poseDetected, String trackerConnected, int outOfFrameCount, String inFramePercentage,
                                          int outOfFrameDuration, int inFrameDuration, String isLocked) {
        // The stored app_start_from value is read again for each event and passed as the source.
        String source = CommonSharedPreferences.getAppStartFromValue(context, "app_start_from");
        java.util.HashMap map = com.galridex.analytics.ClevertapFirebaseAnalyticsUtils.getWatchVideoEventHashMap(itemId, itemName, itemCategory, itemBy, type,
                videoEndType, duration, videoStart, videoEnd, source, timeSpent, poseDetected, trackerConnected, outOfFrameCount, inFramePercentage,
                inFrameDuration, outOfFrameDuration, isLocked);
        // The event goes out under the name "WatchVideo", with 0 as the second argument.
        com.galridex.analytics.ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "WatchVideo", map);
    }

    /** After the tickets screen opens, its unread count is cleared. */
    public static void openTickets(Context context) {
        CommonMethods.resetSupportTicketCount(context);
    }

    /** Goes on from the country picker to the region's sign-in. */
    public static void openNextScreen(Activity activity, String country) {
        CommonMethods.redirectUser(activity, country);
    }

    // ---------------------------------------------------------------- more helpers

    /** Seconds as "hh:mm:ss". */
    public static String durationValue(int seconds) {
        // Example: 3725 s gives 3725 / 3600 = 1 hour, 125 / 60 = 2 minutes and 125 % 60 = 5
        // seconds, each passed to twoDigitString. Hours are not capped at 24, so 90000 s gives 25.
        return CommonMethods.twoDigitString(seconds / 3600) + ":" + CommonMethods.twoDigitString((seconds % 3600) / 60) + ":"
                + CommonMethods.twoDigitString(seconds % 60);
    }

    /** Seconds as "mm:ss", for short durations. */
    public static String shortDurationValue(int seconds) {
        return CommonMethods.getFormattedTimeInMMSS(seconds);
    }

    public static float roundOff(float value, int places) {
        return CommonMethods.round(value, places);
    }

    /** After a plan is paid for: the sign-up reminder ends and the profile (with the plan) is fetched again. */
    public static void clearPaymentState(Context context, com.branoza.Util.DataListener listener) {
        CommonMethods.cancelSignupNotification(context);
        CommonMethods.fetchProfile(context, listener);
    }

    public static String getTermsAndConditionsUrl(Context context) {
        return CommonMethods.getTermsConditionUrl(context);
    }

    public static String getPrivacyPolicyUrl(Context context) {
        return CommonMethods.getPrivacyPolicyUrl(context);
    }

    public static void setPreferenceBoolean(Context context, String key, boolean value) {
        CommonMethods.saveBooleanPreferences(context, key, value);
    }

    /** Minutes between two "yyyy-MM-dd HH:mm:ss" times. */
    public static long getTimeDifference(String from, String to) {
        try {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH);
            // Whole minutes, truncated toward zero; a to before from gives a negative value.
            // Example: 10:00:00 to 11:30:45 on the same day is 5445000 ms, and / 60000 gives 90. A
            // null or unparsable time gives 0.
            return (format.parse(to).getTime() - format.parse(from).getTime()) / 60000L;
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            return 0;
        }
    }

    /** A count's share of a total as a whole percent text ("35"). */
    public static String calculatePercent(String value, String total) {
        try {
            // Commas are removed from both values, so "1,200" reads as 1200. A zero or negative
            // total, or any null or unparsable text, gives "0".
            float totalValue = Float.parseFloat(total.replace(",", ""));
            if (totalValue <= 0) {
                return "0";
            }
            // Example: value "420" with total "1,200" gives 42000 / 1200 = 35.0, which returns
            // "35". The int cast truncates, so 34.9 would give "34".
            return String.valueOf((int) (Float.parseFloat(value.replace(",", "")) * 100f / totalValue));
        } catch (Exception e) {
            return "0";
        }
    }

    /** The list shows placeholder rows while it loads. */
    public static void showShimmer(View view) {
        // Only a ShimmerLayout is animated, but any view is dimmed to half opacity; hideShimmer
        // stops the animation and restores full opacity.
        if (view instanceof io.supercharge.shimmerlayout.ShimmerLayout) {
            ((io.supercharge.shimmerlayout.ShimmerLayout) view).startShimmerAnimation();
        }
        view.setAlpha(0.5f);
    }

    public static void hideShimmer(View view) {
        if (view instanceof io.supercharge.shimmerlayout.ShimmerLayout) {
            ((io.supercharge.shimmerlayout.ShimmerLayout) view).stopShimmerAnimation();
        }
        view.setAlpha(1f);
    }

    // ---------------------------------------------------------------- home store cards

    /**
     * The same wishlist change on every product or upcoming flash sale card of the list; the
     * adapter is notified only when some product's flag actually changed.
     */
    public static void updateWishlistState(String productId, boolean addedInWishlist, java.util.ArrayList<com.galridex.models.healthstore.Card> cards,
                                           com.galridex.adapters.GenericFoodStoreCardAdapter adapter) {
        if (cards == null) return;
        boolean shouldUpdate = false;
        for (com.galridex.models.healthstore.Card card : cards) {
            // Both the item type and, below, the product id are matched ignoring case. Every
            // CardData in a card of these two types is cast to HealthProduct.
            if ("product".equalsIgnoreCase(card.getItemType()) || "upcoming-flash-sale".equalsIgnoreCase(card.getItemType())) {
                for (com.galridex.models.healthstore.CardData cardData : card.getCardData()) {
                    com.galridex.models.healthstore.HealthProduct healthProduct = (com.galridex.models.healthstore.HealthProduct) cardData.getData();
                    // Example: two cards each hold product "p1" not yet wishlisted, and the call
                    // passes true. Both flags flip, shouldUpdate becomes true and the adapter is
                    // notified once; a second identical call finds no difference and notifies
                    // nothing.
                    if (productId.equalsIgnoreCase(healthProduct.getProductId()) && healthProduct.isAddedInWishlist() != addedInWishlist) {
                        shouldUpdate = true;
                        healthProduct.setAddedInWishlist(addedInWishlist);
                    }
                }
            }
        }
        if (shouldUpdate && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
