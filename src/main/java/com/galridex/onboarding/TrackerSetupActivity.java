/*
 * Shows the onboarding screen where the user picks a step or body data source and sends each tap
 * to a setup screen. onCreate reads the optional disableBack extra, makes the toolbar transparent
 * with no navigation, binds the views, makes this activity their click listener and hides the band
 * option when band_available is stored as 0. onClick maps each option to either the tracker screen
 * or the scale setup screen, both started with request code 501. The tracker screen gets a model
 * filled from parallel arrays by option position. The set-up-later button stores deviceConnected
 * as true and continues through OnboardingFlow.openHome.
 */
package com.galridex.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.activities.TrackerNewScreen;
import com.galridex.analytics.Analytics;
import com.galridex.constants.AppConstants;
import com.galridex.constants.AppUtils;
import com.galridex.models.AppsSelectionModel;
import com.galridex.models.SendLocationData;
import com.ixrivio.GalriDexScaleSetupActivity;

public class TrackerSetupActivity extends ToolbarActivityNew implements View.OnClickListener, ToolbarActivityNew.OnToolbarNavigation {


    private LinearLayout trackerLayout;
    private LinearLayout stridLayout;
    private RelativeLayout scaleLayout;
    private LinearLayout sensorLayout;
    private LinearLayout fitLayout;
    private TextView setUpLaterButton;
    private LinearLayout galridexLayout;
    /**
     * appNames, appNameResIds and appDescriptions are parallel arrays indexed 0 Google Fit, 1
     * Phone Sensor, 2 Tracker, 3 Stride, 4 Contour; fillModel reads all three at one position, so
     * they must keep the same order and length.
     */
    private final String[] appNames = {"Google Fit", "Phone Sensor", "GalriDex Tracker", "GalriDex Stride", "GalriDex Contour"};
    private final int[] appNameResIds = {R.string.step_tracker_google_fit, R.string.blank, R.string.setuptrackerlator, R.string.shoe_step_tracker, R.string.body_composition_monitor};
    /**
     * Built in onCreate rather than at declaration because two entries come from getString, which
     * needs the activity attached to its context.
     */
    private String[] appDescriptions;
    /**
     * When true, back only finishes this screen and skips both the default and the exit-confirm
     * handling.
     */
    private boolean disableBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker_setup_new);
        appDescriptions = new String[]{getString(R.string.google_fit_is_a_healthy), getString(R.string.msg2_2), "Vitalink Tracker is an advanced fitness tracker which collects your data such as steps, distance walked, active time, sleep patterns and syncs it to the app.", "Vitalink Stride is a unique shoe tracker which is easy to use as you can clip it on to any shoe\nand count your steps and distance.", "Body Composition Monitor"};
        Bundle bundle = getIntent().getExtras();
        // The flag is read only when the caller passed the disableBack key; otherwise it stays
        // false.
        if (bundle != null && bundle.containsKey("disableBack")) {
            disableBack = getIntent().getBooleanExtra("disableBack", false);
        }
        setToolbar(NAVTYPE.NONE, "");
        // The two leading zeros are the alpha channel, so the toolbar is fully transparent over
        // the layout.
        setToolbarColor("#00000000");
        bindViews();
        // bindViews must run first: setClickListeners and hideBandLayout both use the fields it
        // assigns, and would hit null views otherwise.
        setClickListeners();
        hideBandLayout();
        // An analytics failure is caught and printed so it cannot stop the screen from being set
        // up.
        try {
            Analytics.logEvent(this, 0, Analytics.createEventData("OB_TrackerSelection", "", "Onboarding"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracked on every resume, including the return from the tracker or scale screen, while
        // the event in onCreate is logged once per creation.
        Analytics.trackScreen((Activity) this, "OB_TrackerSelection", (String) null);
    }

    private void hideBandLayout() {
        // Defaults to 1, so the band option stays visible unless a 0 has been stored; any non-zero
        // value counts as available.
        int bandAvailable = (int) AppUtils.getPref(this, "band_available", 1);
        boolean isGalridexBandAvail = bandAvailable != 0;
        // This only hides the option and never makes it visible again.
        if (!isGalridexBandAvail) galridexLayout.setVisibility(View.GONE);
    }

    private void bindViews() {
        galridexLayout = (LinearLayout) findViewById(R.id.goqqiLay);
        trackerLayout = (LinearLayout) findViewById(R.id.layTracker);
        stridLayout = (LinearLayout) findViewById(R.id.layStride);
        scaleLayout = (RelativeLayout) findViewById(R.id.layScale);
        sensorLayout = (LinearLayout) findViewById(R.id.laySensor);
        fitLayout = (LinearLayout) findViewById(R.id.layFit);
        setUpLaterButton = (TextView) findViewById(R.id.btnSetUpLater);
        TextView textGoogleFitMessage = (TextView) findViewById(R.id.bck_txt);


        // The welcome-screen data is kept as a JSON string; if it is empty or missing, the hint
        // text stays hidden.
        String welcomeInfo = (String) AppUtils.getPref(this, "key_welcome_screen", 2);
        if (!TextUtils.isEmpty(welcomeInfo)) {
            Gson gson = new Gson();
            SendLocationData.WelcomeModel welcomeModel = gson.fromJson(welcomeInfo, SendLocationData.WelcomeModel.class);
            // When the model allows Google Fit the hint is hidden; otherwise it shows the model's
            // own title text.
            if (welcomeModel.isGoogleFitAllow()) {
                textGoogleFitMessage.setVisibility(View.GONE);
            } else {
                textGoogleFitMessage.setVisibility(View.VISIBLE);
                textGoogleFitMessage.setText(welcomeModel.getGoogleFitAllowTitle());
            }
        } else {
            textGoogleFitMessage.setVisibility(View.GONE);
        }
    }


    private void setClickListeners() {
        trackerLayout.setOnClickListener(this);
        stridLayout.setOnClickListener(this);
        scaleLayout.setOnClickListener(this);
        sensorLayout.setOnClickListener(this);
        fitLayout.setOnClickListener(this);
        setUpLaterButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The names passed to openTrackerScreen must match the case labels in buildAppsModel
        // exactly, or the tracker screen receives an empty model.
        switch (v.getId()) {
            case R.id.layTracker:
                openTrackerScreen("GalriDex Tracker");
                break;
            case R.id.layStride:
                openTrackerScreen("GalriDex Stride");
                break;
            case R.id.layScale:
                openScaleSetup();
                break;
            case R.id.laySensor:
                openTrackerScreen("Phone Sensor");
                break;
            case R.id.layFit:
                openTrackerScreen("Google Fit");
                break;
            case R.id.btnSetUpLater:
                markDeviceConnectedAndContinue();
                break;
        }
    }

    private void openTrackerScreen(String deviceName) {
        Intent intent = new Intent(this, TrackerNewScreen.class);
        // Both the filled model and the raw name go to the tracker screen, under the extras model
        // and appType.
        intent.putExtra("model", buildAppsModel(deviceName));
        intent.putExtra("appType", deviceName);
        // The scale setup uses the same request code 501, so a returned result cannot be told
        // apart by request code alone.
        startActivityForResult(intent, 501);
    }


    private void openScaleSetup() {
        Intent intent = new Intent(this, GalriDexScaleSetupActivity.class);
        startActivityForResult(intent, 501);
    }


    @Override
    public void onBackPressed() {
        // disableBack takes priority; only when it is false does AppConstants.exitConfirmEnabled
        // choose between default back and AppUtils.handleBack.
        if (disableBack) {
            finish();
        } else {
            if (!AppConstants.exitConfirmEnabled) {
                super.onBackPressed();
            } else {
                AppUtils.handleBack(this);
            }
        }
    }

    private AppsSelectionModel buildAppsModel(String name) {
        AppsSelectionModel appsSelectionModel = new AppsSelectionModel();
        // Example: "GalriDex Stride" fills position 3, so the model gets appNames[3],
        // appDescriptions[3] and the string of appNameResIds[3]. Google Fit reads
        // googleFitLastSyncDate, and every other case reads deviceLastSyncDate. Appending "" turns
        // the stored value into a String, and a null becomes the text "null".
        switch (name) {
            case "Google Fit":
                appsSelectionModel = fillModel(0, appsSelectionModel);
                String lastSyncDate = AppUtils.getPref(this, "googleFitLastSyncDate", 2) + "";
                appsSelectionModel.setLastSync(lastSyncDate);
                break;
            case "Phone Sensor":
                appsSelectionModel = fillModel(1, appsSelectionModel);

                lastSyncDate = AppUtils.getPref(this, "deviceLastSyncDate", 2) + "";
                appsSelectionModel.setLastSync(lastSyncDate);
                break;
            case "GalriDex Tracker":
                appsSelectionModel = fillModel(2, appsSelectionModel);

                lastSyncDate = AppUtils.getPref(this, "deviceLastSyncDate", 2) + "";
                appsSelectionModel.setLastSync(lastSyncDate);
                break;
            case "GalriDex Stride":
                appsSelectionModel = fillModel(3, appsSelectionModel);

                lastSyncDate = AppUtils.getPref(this, "deviceLastSyncDate", 2) + "";
                appsSelectionModel.setLastSync(lastSyncDate);
                break;
            case "GalriDex Contour":
                appsSelectionModel = fillModel(4, appsSelectionModel);

                lastSyncDate = AppUtils.getPref(this, "deviceLastSyncDate", 2) + "";
                appsSelectionModel.setLastSync(lastSyncDate);
                break;
        }
        // A name that matches no case returns a model with nothing set.
        return appsSelectionModel;
    }

    /**
     * Fills and returns the same model it is given; position must be 0 to 4, or the array reads
     * throw ArrayIndexOutOfBoundsException.
     */
    private AppsSelectionModel fillModel(int position, AppsSelectionModel appsSelectionModel) {
        appsSelectionModel.setAppName(appNames[position]);
        appsSelectionModel.setExcerpt(appDescriptions[position]);
        appsSelectionModel.setWhatWeGet(getString(appNameResIds[position]));
        return appsSelectionModel;
    }

    private void markDeviceConnectedAndContinue() {
        // Skipping setup still stores deviceConnected as true before handing off to
        // OnboardingFlow.openHome.
        AppUtils.setPref(this, "deviceConnected", true);
        OnboardingFlow.openHome(this);
    }

    @Override
    public void onUpNavigation() {
        finish();
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }


    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }
}
