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
        return CommonMethods.getPreferences(context, key, type);
    }

    public static Object getPref(Context context, String key, int type) {
        return CommonMethods.getPreferences(context, key, type);
    }

    public static void saveStringPreference(Context context, String key, String value) {
        CommonMethods.saveStringPreferences(context, key, value);
    }

    public static void saveBooleanPreference(Context context, String key, boolean value) {
        CommonMethods.saveBooleanPreferences(context, key, value);
    }

    public static void saveIntPreference(Context context, String key, int value) {
        CommonMethods.saveIntPreferences(context, key, value);
    }

    public static void savePreference(Context context, String key, String value) {
        CommonMethods.saveStringPreferences(context, key, value);
    }

    public static void savePreference(Context context, String key, int value) {
        CommonMethods.saveIntPreferences(context, key, value);
    }

    public static void savePreference(Context context, String key, boolean value) {
        CommonMethods.saveBooleanPreferences(context, key, value);
    }

    public static void setPref(Context context, String key, String value) {
        CommonMethods.saveStringPreferences(context, key, value);
    }

    public static void setPref(Context context, String key, int value) {
        CommonMethods.saveIntPreferences(context, key, value);
    }

    public static void setPref(Context context, String key, boolean value) {
        CommonMethods.saveBooleanPreferences(context, key, value);
    }

    public static boolean isNetworkAvailable(Context context) {
        return CommonMethods.isNetworkAvailable(context);
    }

    public static void showToast(Context context, String message) {
        CommonMethods.shortToast(context, message);
    }

    public static void showMessage(Context context, String message) {
        CommonMethods.longToast(context, message);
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
        CommonMethods.showExitAlertDialog(activity);
    }

    public static void showBackDialog(Activity activity) {
        CommonMethods.showExitAlertDialog(activity);
    }

    /**
     * Firmware before the 2.6 line takes each setting only with a full settings sync.
     */
    public static boolean shouldSyncSettings(Context context) {
        return !CommonMethods.checkBandVersion((String) CommonMethods.getPreferences(context, "firmwareVersion", 2));
    }

    public static BluetoothAdapter getBluetoothAdapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public static void unpairDevice(BluetoothDevice device) {
        if (device != null) {
            CommonMethods.unpairDevice(device.getAddress());
        }
    }
}
