/*
 * Static wrappers for the location screen's permission dialogs. The first two go through
 * PermissionsHelper, and the Context is cast to Activity there, so callers must pass an Activity.
 * The two listener callbacks map one to one onto the first-time dialog's buttons. The rationale
 * dialog settles whatever PermissionRequest the caller passes in.
 */
package app.core.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.galridex.utils.PermissionsHelper;

import permissions.dispatcher.PermissionRequest;

/**
 * The location screen's permission dialogs, on PermissionsHelper: the first-time explanation
 * (Okay retries the location, Not now stops the wait), the go-to-settings dialog, and the
 * rationale shown before asking again.
 */
public class PermissionDialogs {

    public interface PermissionListener {
        void cancelTimeout();

        void retryLocation();
    }

    /**
     * The preferenceKey is handed on to PermissionsHelper unchanged, along with the title and
     * message.
     */
    public static void showPermissionDialog(Context context, String title, String message, final PermissionListener listener, String preferenceKey) {
        PermissionsHelper.showPermissionsRationaleFirstTime((Activity) context, title, message, new PermissionsHelper.PermissionsListener() {
            @Override
            public void onOkayClicked() {
                listener.retryLocation();
            }

            @Override
            public void onNotNowClicked() {
                listener.cancelTimeout();
            }
        }, preferenceKey);
    }

    public static void showNeverAskAgainDialog(Context context, String title, String message) {
        PermissionsHelper.showPermissionsNeverAskAgainDialog((Activity) context, title, message);
    }

    /**
     * The dialog can't be cancelled, so back press or an outside tap can't close it. The user must
     * pick a button, and that runs one of proceed or cancel.
     */
    public static void showRationaleDialog(Context context, final PermissionRequest request, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Okay", (dialog, which) -> request.proceed())
                .setNegativeButton("Not now", (dialog, which) -> request.cancel())
                .show();
    }
}
