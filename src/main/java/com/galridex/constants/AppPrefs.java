package com.galridex.constants;

import android.content.Context;

/**
 * Stored values read by the chat, settings and payment screens, and two flags home keeps while
 * the app runs.
 */
public class AppPrefs {

    public static boolean needsRefresh = false;
    public static String phoneSensorStatus = "";

    public static String getString(Context context, String key) {
        return CommonSharedPreferences.getAppStartFromValue(context, key);
    }

    /** The linked tracker's firmware version. */
    public static String getDeviceVersion(Context context) {
        return (String) CommonMethods.getPreferences(context, "firmwareVersion", 2);
    }
}
