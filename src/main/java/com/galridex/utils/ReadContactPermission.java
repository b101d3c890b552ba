/*
 * Checks the permissions one by one and stops at the first one not granted; when no permissions
 * are passed the loop never runs and the answer is true.
 */
package com.galridex.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public abstract class ReadContactPermission {

    /** True when every one of the permissions has been granted. */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }
}
