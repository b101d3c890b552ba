/*
 * Connects or disconnects the app's Google Fit link and asks for the activity-recognition
 * permission it needs. getInstance keeps one shared instance and replaces it when a different
 * callback is passed. callGoogleFitConnection reads the stored "google_fit_connected" flag to
 * choose between connect and disconnect. It logs an analytics tracker event, shows a one-second
 * wait dialog, and hands the same callback to GoogleFitHelper.
 */
package com.galridex.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.branoza.GalriDex.R;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.fit.FitSyncRequest;
import com.galridex.fit.GoogleFitConnectionCallback;
import com.galridex.fit.GoogleFitHelper;

public class GoogleAuth {
    public static final String TAG = "GoogleAuth";

    /**
     * Stores the application context for toasts, preferences and analytics, while the helper is
     * built from the activity passed to the constructor.
     */
    public final Context applicationContext;
    public final GoogleFitHelper googleFitHelper;
    public final GoogleFitConnectionCallback callback;
    public static GoogleAuth googleAuth;

    /**
     * context must be an AppCompatActivity, because it is cast for GoogleFitHelper.
     */
    public GoogleAuth(Context context, GoogleFitConnectionCallback callback) {
        this.applicationContext = context.getApplicationContext();
        this.callback = callback;
        googleFitHelper = new GoogleFitHelper((AppCompatActivity) context);
    }

    /**
     * Later calls with the same callback return the existing instance; a different callback gets
     * a new instance built from the given context.
     */
    public static GoogleAuth getInstance(Context context, GoogleFitConnectionCallback callback) {
        // Callbacks are compared by reference, so a distinct callback object always rebuilds the
        // instance. The check is repeated inside the lock so two threads don't both build one.
        if(googleAuth == null || googleAuth.callback != callback) {
            synchronized (GoogleAuth.class) {
                if(googleAuth == null || googleAuth.callback != callback) {
                    googleAuth = new GoogleAuth(context, callback);
                }
            }
        }

        return googleAuth;
    }

    /*
    Ask Activity Recognition Permission
    */
    public void askForActivityPermission(Activity activity) {
        // On API 29 and above, activity recognition is a runtime permission, so this only issues
        // the request with code 1100 and does not connect here. Below that, it connects straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            CommonMethods.printLog("e",TAG,"askForActivityPermission: q or greater");
            ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.ACTIVITY_RECOGNITION},1100);
        }else{
            CommonMethods.printLog("e",TAG,"askForActivityPermission: less than q");
            callGoogleFitConnection(activity);
        }
    }

    public void callGoogleFitConnection(Context context) {
        String category;
        // The analytics category is "Settings" for a user marked active and "Onboarding"
        // otherwise.
        if(ClevertapFirebaseAnalyticsUtils.getUserActive(applicationContext))
            category = "Settings";
        else
            category = "Onboarding";

        // Offline, only the toast is shown: no dialog, no analytics event and no connect or
        // disconnect call.
        if (CommonMethods.isNetworkAvailable(applicationContext)) {
            showProgressDialog(context);
            // The stored flag selects the action, so calling this method again toggles the
            // connection.
            if((boolean)CommonMethods.getPreferences(applicationContext,"google_fit_connected",0))
                //disconnect
            {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(applicationContext, 0, "Tracker",
                        ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("GoogleFit", "Disconnect", "", "", category,
                                ClevertapFirebaseAnalyticsUtils.getTrackerVersion(applicationContext, "GoogleFit"), "SetUp"));

                googleFitHelper.disconnectForcefully(callback);

            } else {
                //connect
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(applicationContext, 0, "Tracker",
                        ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("GoogleFit", "Connect", "", "", category,
                                ClevertapFirebaseAnalyticsUtils.getTrackerVersion(applicationContext, "GoogleFit"), "SetUp"));

                googleFitHelper.fetchDataWithConnectionCallbacks(callback, FitSyncRequest.FROM_ACTIVITY);
            }

        } else {
            Toast.makeText(applicationContext, applicationContext.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog closes itself after 1000 ms, whether or not the Fit call has finished. Any
     * exception while creating or showing it is logged and swallowed.
     */
    public final void showProgressDialog(Context context) {
        try {
            final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, "Please wait...");
            pleaseWaitDialog.show();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // The check avoids dismissing a dialog that has already been closed.
                    if (pleaseWaitDialog.isShowing()) {
                        pleaseWaitDialog.dismiss();
                    }
                }
            }, 1000L);
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }
}
