/*
 * Shows three kinds of alert dialog on a given activity, each with a title, body and button label
 * supplied by the caller.
 */
package com.galridex.constants;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.galridex.home.activity.HomeBaseTabActivity;

public abstract class GalridexMethods {

    public static void forceUpdate(final Activity activity, String title, String body, String ok) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
        // The dialog is not cancelable, so back presses and outside taps cannot close it; the
        // button is the only way out.
        mBuilder.setCancelable(false);
        mBuilder.setTitle(title);
        mBuilder.setMessage(body);
        mBuilder.setPositiveButton(ok, (dialogInterface, i) -> {
            // The activity is finished before it is passed to CommonMethods.openPlayStore.
            activity.finish();
            CommonMethods.openPlayStore(activity);
        });

        mBuilder.show();
    }

    public static void maintenanceBreak(Activity activity, String title, String body, String ok) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
        mBuilder.setCancelable(false);
        mBuilder.setTitle(title);
        mBuilder.setMessage(body);
        mBuilder.setPositiveButton(ok, (dialog, which) -> {
            Intent intent = new Intent(activity, HomeBaseTabActivity.class);
            // An empty Bundle is attached, so HomeBaseTabActivity starts with no extra values.
            intent.putExtras(new Bundle());
            activity.startActivity(intent);
            activity.finish();
        });

        mBuilder.show();
    }

    public static void serverDown(Activity activity, String title, String body, String ok) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
        // Unlike the other two dialogs, this one closes on a back press or an outside tap, and its
        // button only dismisses it.
        mBuilder.setCancelable(true);
        mBuilder.setTitle(title);
        mBuilder.setMessage(body);
        mBuilder.setPositiveButton(ok, (dialog, which) -> dialog.dismiss());

        mBuilder.show();
    }
}
