package com.galridex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.galridex.constants.CommonMethods;

/**
 * The permission dialogs: the explanation shown the first time a set of permissions is asked
 * for, and the one that sends the user to the app's settings once a permission was refused for
 * good.
 */
public class PermissionsHelper {

    public interface PermissionsListener {
        void onOkayClicked();

        void onNotNowClicked();
    }

    /** Explains why permissions are needed, once per preference key; later calls ask straight away. */
    public static void showPermissionsRationaleFirstTime(Activity activity, String title, String message, PermissionsListener listener, String preferenceKey) {
        if (activity == null) {
            return;
        }
        if ((Boolean) CommonMethods.getPreferences(activity, preferenceKey, 0)) {
            listener.onOkayClicked();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Okay", (dialog, which) -> {
                    CommonMethods.saveBooleanPreferences(activity, preferenceKey, true);
                    listener.onOkayClicked();
                })
                .setNegativeButton("Not now", (dialog, which) -> listener.onNotNowClicked())
                .show();
    }

    /** A refused permission can only be given in the app's settings, which this dialog opens. */
    public static void showPermissionsNeverAskAgainDialog(Activity activity, String title, String message) {
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Settings", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
