/*
 * Shows the setup screen for one tracker chosen earlier, which arrives as the "model" and
 * "appType" intent extras. onCreate maps appType to an image and to analytics tags in
 * selectedTracker and screen, and the setup button then runs setUpProfile. That routes the user to
 * band search, the step target screen, the stride dialog or a Google Fit connection. A Google Fit
 * result comes back through onConnected, onDisconnected or request code 1012, and success records
 * sensor preferences before moving on to goToTargetScreen. isComingFromApp, read once from
 * "key_home_screen", decides whether an exit goes to the home tabs or back into the onboarding
 * flow.
 */
package com.galridex.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonApiCalls;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.fit.FitSyncRequest;
import com.galridex.fit.GoogleFitConnectionCallback;
import com.galridex.fit.GoogleFitHelper;
import com.galridex.fragments.StrideBatteryInstructionDialog;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.AppSelectionDataModel;
import com.galridex.models.OnboardingSettingsModel;
import com.galridex.models.SendLocationData;
import com.galridex.onboarding.OnBoardingNavigation;
import com.galridex.onboarding.StepTargetActivity;
import com.galridex.widgets.GalriDexButton;
import com.network.NetworkManager;
import com.network.REQUEST;

/**
 * Setup screen for the selected tracker, Stride or Google Fit.
 */

public class TrackerNewScreen extends ToolbarActivityNew implements GoogleFitConnectionCallback, ToolbarActivityNew.OnToolbarNavigation {

    /**
     * Filled only when the screen is not opened from the home screen, and written to the
     * "phonesync" preference only by the "Phone Sensor" setup path.
     */
    public boolean cb_isPhoneSensorExist = false;
    /**
     * Sent with every tracker event, so it must hold its final value before sendTrackerEvent runs;
     * it is set by trackerSelection, by strideSelection or by the Google Fit branch of onCreate.
     */
    public String selectedTracker;
    public final int li_setUpLaterClickCount = 0;
    public final String cs_motionTrackerDescription = "";
    public AppSelectionDataModel model;
    public GalriDexButton btnSetUp;
    public String appType;
    public String screen;
    public boolean isComingFromApp = false;
    /**
     * Created in onCreate and used only by the Google Fit branch of setUpProfile, which reports
     * back through onConnected or onDisconnected.
     */
    public GoogleFitHelper googleFitHelper;
    /**
     * A new dialog is made on each Google Fit setup tap while online; it stays null until then,
     * which dismissGoogleFitDialog checks for.
     */
    public PleaseWaitDialog googleFitPleaseWaitDialog;

    /**
     * Empty strings rather than null mean analytics calls sent before any selection still get a
     * value.
     */
    public TrackerNewScreen() {
        selectedTracker = "";
        screen = "";
    }

    public final NetworkManager.RequestCallback callback = new NetworkManager.RequestCallback() {


        @Override
        public void onFailure(REQUEST what, retrofit2.Response response) {
        }

        @Override
        public void onSuccess(REQUEST what, retrofit2.Response response) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // All of the setup below sits in one try block, so a missing "model" extra throws at
            // the setToolbar call, the catch logs it and the rest of the view setup is skipped.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_tracker_new_screen);
            setToolbarProperties();
            setNavigationListener(this);
            model = (AppSelectionDataModel) getIntent().getParcelableExtra("model");
            appType = getIntent().getStringExtra("appType");
            setToolbar(NAVTYPE.BACK, String.format(getString(R.string.setup), model.getAppName()));

            googleFitHelper = new GoogleFitHelper(this);
            // Read once here; goToDashboardScreen and setUpProfile later branch on this cached
            // value, not on the live preference.
            isComingFromApp = (boolean) CommonMethods.getPreferences(this, "key_home_screen", 0);


            ImageView trackerImg = (ImageView) findViewById(R.id.iv_tracketType);
            btnSetUp = (GalriDexButton) findViewById(R.id.tracker_new_screen_btn_setup);
            AppCompatTextView trackerName = findViewById(R.id.tv_trackerName);
            AppCompatTextView trackerProperty = findViewById(R.id.tv_trackerProperty);
            AppCompatTextView description = findViewById(R.id.description);
            TextView bkc = findViewById(R.id.bkc);

            CommonMethods.printLog("e", "TrackerSyncMethod", "TrackerNewScreen");

            CommonEnviornment.enableTrackerServices = true;
            // Must run before the HTML description is built further down, because it replaces the
            // model's what-we-get text for four keywords.
            setExcerptExtra(model);

            // Clicks arrive in onClick below, which only reacts to the setup button.
            btnSetUp.setOnClickListener(this);

            // An appType that matches no case leaves index at -1. Then neither switch acts, the
            // image and selectedTracker stay unchanged, and the name and description texts are
            // still filled. For example, "googlefit" becomes 12 and takes the Google Fit branch.
            int index = -1;
            if (appType != null) {

                switch (appType) {
                    case "goqiiultra":
                        index = 6;
                        break;
                    case "goqiistream":
                        index = 7;
                        break;
                    case "googlefit":
                        index = 12;
                        break;
                    case "smartvitallite":
                        index = 4;
                        break;
                    case "smartvital2max":
                        index = 8;
                        break;
                    case "smartvitalmax":
                        index = 3;
                        break;
                    case "smartvital":
                        index = 1;
                        break;
                    case "smartvitalspo2":
                        index = 5;
                        break;
                    case "tracker":
                        index = 0;
                        break;
                    case "smartvitaljunior":
                        index = 2;
                        break;
                    case "smartvitalplus":
                        index = 10;
                        break;
                    case "smartvital2":
                        index = 9;
                        break;
                    case "stride":
                        index = 11;
                        break;
                }
                // Indexes 0 to 10 all tag the screen as a band through trackerSelection and differ
                // only in their image, with 9 and 10 sharing one. Index 11 tags stride, and 12
                // builds the Google Fit layout itself.
                switch (index) {
                    case 0:
                        trackerImg.setImageResource(R.drawable.tracker_v2);
                        trackerSelection();
                        break;
                    case 1:
                        trackerImg.setImageResource(R.drawable.smart_vital_small);
                        trackerSelection();
                        break;
                    case 2:
                        trackerImg.setImageResource(R.drawable.smart_vital_junior_setup);
                        trackerSelection();
                        break;
                    case 3:
                        trackerImg.setImageResource(R.drawable.smart_vital_max_setup);
                        trackerSelection();
                        break;
                    case 4:
                        trackerImg.setImageResource(R.drawable.sv_lite_setup);
                        trackerSelection();
                        break;
                    case 5:
                        trackerImg.setImageResource(R.drawable.smarto2_setup);
                        trackerSelection();
                        break;
                    case 6:
                        trackerImg.setImageResource(R.drawable.ultra_setup);
                        trackerSelection();
                        break;
                    case 7:
                        trackerImg.setImageResource(R.drawable.stream_setup);
                        trackerSelection();
                        break;
                    case 8:
                        trackerImg.setImageResource(R.drawable.goqiisv_max_2_setup);
                        trackerSelection();
                        break;
                    case 9:
                    case 10:
                        trackerImg.setImageResource(R.drawable.smart_vital_hd_setup);
                        trackerSelection();
                        break;
                    case 11:
                        trackerImg.setImageResource(R.drawable.stride_new_2);
                        strideSelection();
                        break;
                    case 12:
                        btnSetUp.setText(R.string.setup_now);
                        // The Google Fit artwork gets a fixed 143 by 120 dp box, converted to
                        // pixels, in place of the layout's own size.
                        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(CommonMethods.dpToPx(this, 143), CommonMethods.dpToPx(this, 120));
                        trackerImg.setLayoutParams(parms);
                        trackerImg.setImageResource(R.drawable.google_fit_onboarding);

                        // The banner shows only when a stored welcome JSON exists and says Google
                        // Fit is not allowed; an empty preference or an allowed flag hides it.
                        String json = (String) CommonMethods.getPreferences(this, "key_welcome_screen", 2);
                        if (!TextUtils.isEmpty(json)) {
                            SendLocationData.WelcomeModel welcomeModel = new Gson().fromJson(json, SendLocationData.WelcomeModel.class);
                            if (welcomeModel.isGoogleFitAllow()) {
                                bkc.setVisibility(View.GONE);

                            } else {
                                bkc.setVisibility(View.VISIBLE);
                                bkc.setText(welcomeModel.getGoogleFitAllowTitle());
                            }

                        } else {
                            bkc.setVisibility(View.GONE);
                        }

                        //sync step using Google Fit
                        try {
                            sendPageVisited("OB_GoogleFit");
                            selectedTracker = "GoogleFit";
                            screen = "OB_GoogleFit";
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                        break;
                }

                // Runs for any non-null appType, known or not.
                trackerProperty.setText(model.getExcerpt());
                trackerName.setText(model.getAppName());
                // Without a LinkMovementMethod, links in the HTML description would show but not
                // respond to taps.
                description.setMovementMethod(LinkMovementMethod.getInstance());
                description.setText(Html.fromHtml(model.getWhatWeGet()));

            }

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        // This sits outside the try, so it runs even when setup failed. "phonesync" is reset to
        // false here, and only the "Phone Sensor" setup path writes the detected value back.
        if (!isComingFromApp) {
            CommonMethods.saveBooleanPreferences(this, "phonesync", false);
            cb_isPhoneSensorExist = CommonMethods.isPhoneSensorExist(this);
        }
    }

    public final void strideSelection() {
        sendPageVisited("OB_Stride");
        selectedTracker = "Stride";
        screen = "OB_Stride";
    }

    public final void trackerSelection() {
        sendPageVisited("OB_Band");
        selectedTracker = "Tracker";
        screen = "OB_Band";
    }


    public final void setToolbarProperties() {
        setToolbarCentred(true);
        setToolbarColor("#00000000");
        setToolbarTint("#6DA2F7");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 passes its result code on to this screen's caller and closes it. Code
        // 1012 is the Google Fit permission result: OK takes the granted path, and anything else
        // just closes the wait dialog. Other codes, including 123 from band search, fall through
        // to the check below.
        switch (requestCode) {
            case 0:
                setResult(resultCode);
                finish();
                break;
            case 1012:
                if (resultCode == Activity.RESULT_OK)
                    googleFitPermissionGranted();
                else
                    dismissGoogleFitDialog();
                break;
        }

        // goToTargetScreen sets this flag before it opens the onboarding flow. It is cleared
        // before setUpLater runs, so the next result does not repeat the exit.
        if ((boolean) CommonMethods.getPreferences(getApplicationContext(), "key_is_band_sync_from_on_boarding", 0)) {
            CommonMethods.saveBooleanPreferences(this, "key_is_band_sync_from_on_boarding", false);
            setUpLater();
        }
    }

    /**
     * Does nothing before the first Google Fit tap (dialog null), when the dialog is already
     * hidden, or once the activity is finishing or destroyed, so it never dismisses a dialog whose
     * window is being torn down.
     */
    public final void dismissGoogleFitDialog() {
        if (googleFitPleaseWaitDialog != null && googleFitPleaseWaitDialog.isShowing() && !isFinishing() && !isDestroyed())
            googleFitPleaseWaitDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sent after the default back handling, and still tagged with the current selectedTracker.
        sendTrackerEvent("Back", "", "");
    }

    /**
     * From the home screen this opens the home tabs and closes this screen. In onboarding it
     * raises the global finish flag and returns RESULT_OK through the onboarding navigation.
     */
    public final void goToDashboardScreen() {
        try {
            if (isComingFromApp) {
                startActivity(new Intent(this, HomeBaseTabActivity.class));
                finish();
            } else {
                CommonEnviornment.finishActivityFlag = true;
                OnBoardingNavigation.finishWithResultOk(this);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * The tracker argument is passed on as "deviceType" along with the model, and request code 123
     * gets no case of its own in onActivityResult.
     */
    public void goToNextScreen(String tracker) {
        Intent setupIntent = new Intent(this, SearchBandActivityNew.class);
        setupIntent.putExtra("deviceType", tracker);
        setupIntent.putExtra("model", model);
        startActivityForResult(setupIntent, 123);
    }

    /**
     * Active users go straight to the step target screen; CLEAR_TOP with SINGLE_TOP reuses an
     * existing instance of it instead of stacking a new one. Other users have their onboarding
     * settings marked "Y" for band or motion setup, saved both locally and through
     * updateOnboardingJson. The band-sync flag is then set so that the next onActivityResult ends
     * this screen through setUpLater.
     */
    public final void goToTargetScreen() {
        if (CommonMethods.isActive(this)) {
            Intent intent = new Intent(this, StepTargetActivity.class);
            intent.putExtra("from_where", "activity");
            intent.putExtra("move_screen", "target");
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            String json = (String) CommonMethods.getPreferences(this, "key_onboarding_settings", 2);
            OnboardingSettingsModel settingsModel = new Gson().fromJson(json, OnboardingSettingsModel.class);
            // Gson returns null for a missing or empty JSON string, so a fresh settings model is
            // used instead.
            if (settingsModel == null) {
                settingsModel = new OnboardingSettingsModel();
            }
            settingsModel.setBandOrMotionSetupAlready("Y");
            CommonMethods.saveStringPreferences(this, "key_onboarding_settings", new Gson().toJson(settingsModel));
            CommonMethods.updateOnboardingJson(this, settingsModel);


            CommonMethods.saveBooleanPreferences(this, "key_is_band_sync_from_on_boarding", true);
            OnBoardingNavigation.showOnBoardingNavigationFlow(this, new Bundle());
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tracker_new_screen_btn_setup:
                setUpProfile();
                break;
        }
    }

    public final void setUpProfile() {
        // appType must be non-null here, because a switch on a null String throws
        // NullPointerException. An appType with no case does nothing on the tap.
        switch (appType) {
            case "goqiiultra":
            case "goqiistream":
            case "smartvitallite":
            case "smartvital2max":
            case "smartvitalmax":
            case "smartvital":
            case "smartvitalspo2":
            case "tracker":
            case "smartvitaljunior":
            case "smartvitalplus":
            case "smartvital2":

                // All eleven band types log the button text and then open band search with the raw
                // appType as the device type.
                sendTrackerEvent(btnSetUp.getText().toString(), "", "SetUp");
                goToNextScreen(appType);

                break;
            case "Phone Sensor":
                CommonMethods.saveBooleanPreferences(this, "phonesync", cb_isPhoneSensorExist);
                sendTrackerEvent(btnSetUp.getText().toString(), "", "SetUp");
                goToTargetScreen();
                break;
            case "stride":
                // Both branches show the same battery instruction dialog in R.id.container.
                // commitAllowingStateLoss lets the commit go through even after the activity state
                // has been saved.
                if (isComingFromApp) {
                    if (!isDestroyed()) {
                        StrideBatteryInstructionDialog strideDialog = StrideBatteryInstructionDialog.newInstance(this);

                        FragmentManager fm = getSupportFragmentManager();
                        fm.beginTransaction().replace(R.id.container, strideDialog, "StrideLinkingDialog").commitAllowingStateLoss();
                    }

                } else {
                    if (!isDestroyed()) {
                        StrideBatteryInstructionDialog strideDialog = StrideBatteryInstructionDialog.newInstance(this);

                        FragmentManager fm = getSupportFragmentManager();
                        fm.beginTransaction().replace(R.id.container, strideDialog, "StrideLinkingDialog").commitAllowingStateLoss();
                    }
                }

                sendTrackerEvent(btnSetUp.getText().toString(), "", "SetUp");

                break;

            case "googlefit":

                // With no network, a toast is shown and no setup event is sent.
                if (CommonMethods.isNetworkAvailable(this)) {

                    googleFitPleaseWaitDialog = new PleaseWaitDialog(this, "Please wait...");
                    googleFitPleaseWaitDialog.show();

                    // If the stored preference says Google Fit is already connected, the helper
                    // disconnects it instead of fetching data. Either way the outcome comes back
                    // through onConnected or onDisconnected, which close the wait dialog.
                    if ((Boolean) CommonMethods.getPreferences(TrackerNewScreen.this, "google_fit_connected", 0))
                        googleFitHelper.disconnectForcefully(TrackerNewScreen.this);
                    else
                        googleFitHelper.fetchDataWithConnectionCallbacks(TrackerNewScreen.this, FitSyncRequest.FROM_ACTIVITY);
                    sendTrackerEvent(btnSetUp.getText().toString(), "", "SetUp");


                } else {
                    Toast.makeText(this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();

                }

        }

    }


    /**
     * Marks the device connected first. The onboarding result is returned only when the user is
     * neither active nor on the home screen; otherwise goToDashboardScreen decides, using its own
     * cached isComingFromApp.
     */
    public final void setUpLater() {
        CommonMethods.saveBooleanPreferences(this, "deviceConnected", true);
        boolean isActive = (boolean) CommonMethods.getPreferences(getApplicationContext(), "userStatusActive", 0);
        boolean isHomeScreen = (boolean) CommonMethods.getPreferences(this, "key_home_screen", 0);
        if (!isActive && !isHomeScreen) {
            OnBoardingNavigation.finishWithResultOk(this);
        } else {
            goToDashboardScreen();
        }

    }


    public final void onLoggedIn() {
        goToTargetScreen();
    }

    /**
     * Returning false means the toolbar gets no menu, so onToolbarMenuAction has nothing to
     * handle.
     */
    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }


    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    /**
     * Reached from onConnected or from an OK result for request 1012. The dialog is closed first.
     * The sensor name, status and connected flag are then stored before the server status call and
     * the step sync schedule, and navigation comes last.
     */
    public final void googleFitPermissionGranted() {
        dismissGoogleFitDialog();
        CommonMethods.saveStringPreferences(this, "key_last_sensor_name", "google_fit");
        CommonMethods.saveBooleanPreferences(this, "key_last_sensor_connected_status", true);
        CommonMethods.saveBooleanPreferences(TrackerNewScreen.this, "google_fit_connected", true);
        CommonApiCalls.callThirdPartyAppStatusAPI(TrackerNewScreen.this, true);
        CommonMethods.scheduleStepCountSync(this);


        onLoggedIn();
    }

    @Override
    public void onConnected() {
        googleFitPermissionGranted();
    }

    /**
     * Records Google Fit as the last sensor with a disconnected status and leaves the user on this
     * screen with an error toast, so setup can be tried again.
     */
    @Override
    public void onDisconnected() {
        CommonMethods.saveStringPreferences(this, "key_last_sensor_name", "google_fit");
        CommonMethods.saveBooleanPreferences(this, "key_last_sensor_connected_status", false);
        dismissGoogleFitDialog();
        CommonMethods.timeToast(this, getResources().getString(R.string.Something_went_wrong_please_try_again));
    }


    /**
     * Events from active users are grouped under "Settings" and all others under "Onboarding". The
     * tracker version is looked up from selectedTracker at the moment the event is sent.
     */
    public final void sendTrackerEvent(String btnName, String strikedPrice, String activityName) {
        if (ClevertapFirebaseAnalyticsUtils.getUserActive(this)) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Tracker",
                    ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(selectedTracker, btnName, "", "", "Settings", ClevertapFirebaseAnalyticsUtils.getTrackerVersion(this, selectedTracker), activityName));
        } else {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Tracker",
                    ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(selectedTracker, btnName, "", "", "Onboarding", ClevertapFirebaseAnalyticsUtils.getTrackerVersion(this, selectedTracker), activityName));
        }
    }


    /**
     * Uses the same active-user test as sendTrackerEvent to choose between the "Tracker" and
     * "Onboarding" page groups.
     */
    public final void sendPageVisited(String pageName) {
        if (ClevertapFirebaseAnalyticsUtils.getUserActive(this)) {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(pageName, "", "Tracker"));
        } else {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(pageName, "", "Onboarding"));
        }
    }


    /**
     * The keyword match ignores case, and only these four keywords get local text; every other
     * model keeps the what-we-get text it came with.
     */
    public final void setExcerptExtra(AppSelectionDataModel obj) {
        if (obj.getKeyword().equalsIgnoreCase("smartvital")) {
            obj.setWhatWeGet(getString(R.string.smart_vital_what_we_get));
        } else if (obj.getKeyword().equalsIgnoreCase("smartvitaljunior")) {
            obj.setWhatWeGet(getString(R.string.smart_vital_junior_what_we_get));
        } else if (obj.getKeyword().equalsIgnoreCase("tracker")) {
            obj.setWhatWeGet(getString(R.string.tracker_what_we_get));
        } else if (obj.getKeyword().equalsIgnoreCase("stride")) {
            obj.setWhatWeGet(getString(R.string.stride_what_we_get));
        }
    }

}
