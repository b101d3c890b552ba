package com.galridex.dashboard;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Device facts sent with app launch calls, e.g. "Android 12" and "Phone Brand: Foo".
 */
public abstract class Global {

    public static String phoneandroidversion = "Android " + Build.VERSION.RELEASE;
    public static String phonebrand = "Phone Brand: " + Build.BRAND;

    /** The app's versionName, or "" when the package cannot be read. */
    public static String Getappversion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
