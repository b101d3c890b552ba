/*
 * Runs an onboarding step that offers to connect Google Fit, with close and skip as alternatives.
 * Tapping the card shows a short wait dialog and asks GoogleFitHelper to fetch data, passing this
 * activity as the GoogleFitConnectionCallback. A successful connection therefore arrives in
 * onConnected, which records the connection in preferences, reports it, schedules step-count sync
 * and moves on. Close and skip log a popup event and go to the same onboarding flow. A RESULT_OK
 * reply to request 1012 replays the card tap, and the system back button does nothing on this
 * screen.
 */
package com.galridex.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonApiCalls;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.fit.FitSyncRequest;
import com.galridex.fit.GoogleFitConnectionCallback;
import com.galridex.fit.GoogleFitHelper;
import com.galridex.onboarding.OnBoardingNavigation;

import java.util.Calendar;
import java.util.Date;

public class GoogleFitDialogActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, GoogleFitConnectionCallback {

    public Activity mContext;
    public GoogleFitHelper googleFitHelper;
    public View cardView;
    public PleaseWaitDialog pleaseWaitDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_google_fit);
        mContext = this;
        setToolbar(ToolbarActivityNew.NAVTYPE.NONE, getString(R.string.label_about));
        setNavigationListener(this);
        initViews();
        // Created after initViews, but the helper is read only inside the card's click listener,
        // so it is in place before any tap can reach it.
        googleFitHelper = new GoogleFitHelper(this);
    }

    public final void initViews() {
        cardView = findViewById(R.id.cardView);
        TextView skip = findViewById(R.id.skip);
        View closeIcon = findViewById(R.id.closeIcon);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvents("Close");
                onSkipGoogle();
            }
        });
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog replaces the field on each tap, and the delayed task below
                // dismisses whichever dialog the field holds after one second, whether or not the
                // fetch has finished.
                pleaseWaitDialog = new PleaseWaitDialog(mContext, "Please wait..");
                pleaseWaitDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checks isDestroyed so the dismiss is skipped once the activity has gone,
                        // rather than acting on a dialog whose window belongs to a destroyed
                        // activity.
                        if (pleaseWaitDialog != null
                                && pleaseWaitDialog.isShowing()
                                && !isDestroyed()) {
                            pleaseWaitDialog.dismiss();
                        }
                    }
                }, 1000);
                googleFitHelper.fetchDataWithConnectionCallbacks(GoogleFitDialogActivity.this, FitSyncRequest.FROM_ACTIVITY);
            }
        });

        skip.setOnClickListener(view -> {
            // Without a stored MAC id, the skip is recorded as DEVICE_TYPE_SKIP under
            // KEY_IS_SKIP_DEVICES; when an id exists, the preference is left untouched.
            if (!CommonMethods.isMacIdAvailable(this)) {
                CommonMethods.saveIntPreferences(mContext, "KEY_IS_SKIP_DEVICES", CommonEnviornment.DEVICE_TYPE_SKIP);
            }
            sendEvents("Skip");

            onSkipGoogle();
        });
    }


    /**
     * Logs a Popup event for the OB_GoogleFit popup with the given button label, either "Close" or
     * "Skip" in this class.
     */
    public final void sendEvents(String closeLabel) {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Popup",
                ClevertapFirebaseAnalyticsUtils.getPopupHashMap("OB_GoogleFit", closeLabel));
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConnected() {
        //Send event to CleverTap
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(GoogleFitDialogActivity.this, 0, "Tracker",
                ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("GoogleFit", "Connect", "", "", ClevertapFirebaseAnalyticsUtils.getUserActive(GoogleFitDialogActivity.this) ? "Settings" : "Onboarding", ClevertapFirebaseAnalyticsUtils.getTrackerVersion(GoogleFitDialogActivity.this, "GoogleFit"), "Connect"));
        Date mDate = new Date();
        mDate.setTime(Calendar.getInstance().getTimeInMillis());
        // These three preferences mark Google Fit as the last sensor and as connected before the
        // status API call and the step-count sync scheduling that follow.
        CommonMethods.saveStringPreferences(GoogleFitDialogActivity.this, "key_last_sensor_name", "google_fit");
        CommonMethods.saveBooleanPreferences(GoogleFitDialogActivity.this, "key_last_sensor_connected_status", true);
        CommonMethods.saveBooleanPreferences(GoogleFitDialogActivity.this, "google_fit_connected", true);
        CommonApiCalls.callThirdPartyAppStatusAPI(this,true);
        CommonMethods.scheduleStepCountSync(this);
        // Navigation comes last, after the preferences are saved and the sync is scheduled.
        onConnectGoogle();

    }


    @Override
    public void onDisconnected() {
    }


    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onUpNavigation() {
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    /**
     * Connect and skip open the same onboarding flow with an empty bundle; they differ only in
     * what was saved and logged before the call.
     */
    public void onConnectGoogle() {
        OnBoardingNavigation.showOnBoardingNavigationFlow(mContext, new Bundle());
    }

    public void onSkipGoogle() {
        OnBoardingNavigation.showOnBoardingNavigationFlow(mContext, new Bundle());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // Google Fit permission request
                    case 1012:
                        // Replays the card tap after the request returns OK, so the wait dialog
                        // shows again and the fetch runs a second time; a cancelled result leaves
                        // the screen as it is.
                        cardView.performClick();
                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                break;
        }
    }

}
