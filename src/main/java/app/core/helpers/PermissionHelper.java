package app.core.helpers;

import android.app.Activity;

import com.galridex.utils.PermissionsHelper;

/**
 * The sign-in screen's name for PermissionsHelper: the explanation is shown once per preference
 * key, and its Okay button hands back to the screen through PermissionCallback.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onPermissionRequired();
    }

    public static void requestPermission(Activity activity, String title, String message, final PermissionCallback callback, String preferenceKey) {
        PermissionsHelper.showPermissionsRationaleFirstTime(activity, title, message, new PermissionsHelper.PermissionsListener() {
            @Override
            public void onOkayClicked() {
                callback.onPermissionRequired();
            }

            @Override
            public void onNotNowClicked() {
            }
        }, preferenceKey);
    }
}
