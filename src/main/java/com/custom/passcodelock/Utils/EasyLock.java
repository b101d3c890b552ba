package com.custom.passcodelock.Utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.custom.passcodelock.Activities.LockscreenActivity;
import com.galridex.constants.CommonMethods;

/**
 * Entry points of the passcode lock. The code is kept in the "accesscode" preference and its
 * switch in "accesscodeenable"; LockscreenActivity asks for the code and stores it.
 */
public class EasyLock {

    public static int backgroundColor = Color.WHITE;
    public static View.OnClickListener onClickListener;

    private static void startLockscreen(Context context, String passStatus) {
        Intent intent = new Intent(context, LockscreenActivity.class);
        intent.putExtra("passStatus", passStatus);
        context.startActivity(intent);
    }

    public static boolean isPassCodeSet(Context context) {
        return !TextUtils.isEmpty((String) CommonMethods.getPreferences(context, "accesscode", 2));
    }

    /**
     * Asks for the stored code, or has a new one set when there is none yet.
     */
    public static void checkPassword(Context context) {
        startLockscreen(context, isPassCodeSet(context) ? "check" : "set");
    }

    /**
     * Asks for the old code, then a new one twice; classToGoAfter is where the screen goes after.
     */
    public static void changePassword(Context context, Class classToGoAfter) {
        LockscreenActivity.classToGoAfter = classToGoAfter;
        startLockscreen(context, "change");
    }

    public static void disablePassword(Context context) {
        CommonMethods.saveBooleanPreferences(context, "accesscodeenable", false);
    }
}
