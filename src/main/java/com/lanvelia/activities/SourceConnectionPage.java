/*
 * Shows the connect page for one activity source (phone sensor, Fitbit, Google Fit or Garmin),
 * chosen by the "connectType" intent extra, and starts that source's link flow. onCreate runs
 * init, which binds the views and then reads the extras; bindSourceDetails uses the type to pick a
 * heading, sub heading, image and "what we get" text by index from three parallel arrays. The
 * connect button leads to connectSelectedSource, and each source reports back through its own
 * channel: a network callback, onActivityResult, onAuthFinished, or the Google Fit
 * onConnected/onDisconnected callbacks. Each success path ends in goToDailyStepTarget, which marks
 * onboarding setup as done and replaces the task with the daily step target screen.
 */
package com.lanvelia.activities;

import retrofit2.Response;
import com.network.REQUEST;
import com.network.NetworkManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.BLEBaseActivityNew;
import com.beltafen.authentication.AuthenticationResult;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.fitbit.RootActivity;
import com.galridex.garminouth.GarminOuthActivity;
import com.galridex.models.AppSelectionDataModel;
import com.galridex.models.BaseResponse;
import com.galridex.models.OnboardingSettingsModel;
import com.galridex.models.ProfileData;

import androidx.core.content.ContextCompat;

import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.fit.GoogleFitConnectionCallback;
import com.galridex.fit.FitSyncRequest;
import com.galridex.fit.GoogleFitHelper;
import com.galridex.buildingblocks.SyncManager;
import com.galridex.analytics.Analytics;
import com.galridex.constants.AppUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.beltafen.authentication.AuthenticationManager;
import com.beltafen.authentication.AuthenticationHandler;


import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class SourceConnectionPage extends BLEBaseActivityNew implements GoogleFitConnectionCallback, ToolbarActivityNew.OnToolbarNavigation, View.OnClickListener, AuthenticationHandler {

    public static final String TAG = SourceConnectionPage.class.getSimpleName();
    /**
     * Same order as the resource id arrays below: 0 phone sensor, 1 Fitbit, 2 Google Fit, 3
     * Garmin. It is filled in onCreate because getString needs a created activity.
     */
    public String[] whatWeGetTexts;
    public TextView whatWeGetView;
    public TextView headingView;
    public TextView subHeadingView;
    public TextView connectButton;
    public ImageView sourceImageView;
    public int headingResId;
    public int subHeadingResId;
    public int imageResId;
    public AppSelectionDataModel appSelectionModel;
    public String connectType;
    public GoogleFitHelper googleFitHelper;
    public String whatWeGetText;
    public LinearLayout whatWeGetLayout;
    public PleaseWaitDialog progressDialog;
    /**
     * Request code for a child activity that only has to close this page when it returns
     * RESULT_OK.
     */
    public final int resultCloseCode = 100;

    /**
     * Parallel to subHeadingResIds, imageResIds and whatWeGetTexts; one index selects all four
     * values, so the arrays must keep the same order and length.
     */
    public int[] headingResIds = new int[]{R.string.phone_tracker_msg_new, R.string.mobile_app_for_the_fitness,
            R.string.health_and_activity_tracking,
            R.string.mobile_app_for_the_fitness};

    public int[] subHeadingResIds = new int[]{R.string.phone_sensor_sub_heading, R.string.blank,
            R.string.google_fit_is_a_healthy,
            R.string.blank};

    public int[] imageResIds = new int[]{R.drawable.phone_sensor_2, R.drawable.fitbit_new_lanvelia,
            R.drawable.google_fit_onboarding,
            R.drawable.garmin_onboarding};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored language code is read with type 2 and cast to String; a null value leaves the
        // default locale.
        String appLocale = (String) AppUtils.getPref(this, "USER_PREFERED_LANGUAGE", 2);
        if (appLocale != null) {
            if (appLocale.equals("zh")) {
                // Only "zh" is applied here, before setContentView, so the layout and the strings
                // loaded below use Chinese resources. Any other stored code leaves the
                // configuration unchanged.
                setAppLocale(appLocale);
            }
        }
        setContentView(R.layout.activity_source_connection_page);
        // Index 0 (phone sensor) is empty, so that page never shows the "what we get" block.
        whatWeGetTexts = new String[]{"",getString(R.string.activities), getString(R.string.blank), getString(R.string.activities)};
        setToolbarTitleColor(getResources().getColor(R.color.coal));
        setToolbarCentred(true);
        setNavigationListener(this);
        setToolbarColor("#00000000");
        // Must follow setContentView, because initViews looks up views in the inflated layout.
        init();
    }

    public final void init() {
        initViews();
        // Views must be bound before this call, since bindSourceDetails writes into them.
        loadConnectType();
    }

    public final void initViews() {
        whatWeGetLayout = (LinearLayout) findViewById(R.id.layout_what_we_get);
        whatWeGetView = (TextView) findViewById(R.id.tv_what_we_get);
        headingView = (TextView) findViewById(R.id.tvHeading);
        subHeadingView = (TextView) findViewById(R.id.tvSubHeading);
        connectButton = (TextView) findViewById(R.id.btnConnect);
        sourceImageView = (ImageView) findViewById(R.id.sourceImg);
        connectButton.setOnClickListener(this);
    }

    public final void loadConnectType() {
        String source = "";
        // Optional model; when present it replaces the resource heading and clears the sub heading
        // in bindSourceDetails.
        appSelectionModel = getIntent().getParcelableExtra("model");
        connectType = getIntent().getStringExtra("connectType");
        // connectType must be present: a switch on a null String throws NullPointerException.
        // Types not listed, such as "Fitbit Connect", leave source empty and keep the toolbar as
        // it was.
        switch (connectType) {
            case "Phone Sensor":
                setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.phone_sensor));
                source = getString(R.string.phone_sensor);
                break;
            case "fitbit":
                setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.fitbit_connect));
                source = getString(R.string.fitbit_connect);
                break;
            case "garmin":
                setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.garmin_conenct));
                source = getString(R.string.garmin_conenct);
                break;
            case "Google Fit":
                setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.google_fit));
                source = getString(R.string.google_fit);
                break;
            default:
                break;
        }
        // For example "fitbit" logs the screen as "ThirdPartyApps_Connect_" followed by the
        // localized fitbit_connect string; an unlisted type logs just the prefix.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("ThirdPartyApps_Connect_" + source, "", "Tracker"));


        bindSourceDetails();
    }

    public final void bindSourceDetails() {
        // Exact type names pick an index directly; other values fall through to substring checks
        // for "Fitbit" or "Garmin".
        switch (connectType) {
            case "Phone Sensor":
                headingResId = headingResIds[0];
                subHeadingResId = subHeadingResIds[0];
                imageResId = imageResIds[0];
                whatWeGetText = whatWeGetTexts[0];
                break;
            case "fitbit":
                headingResId = headingResIds[1];
                subHeadingResId = subHeadingResIds[1];
                imageResId = imageResIds[1];
                whatWeGetText = whatWeGetTexts[1];
                break;
            case "garmin":
                // Garmin uses index 3 and Google Fit uses index 2, matching the array order rather
                // than the order of the cases.
                headingResId = headingResIds[3];
                subHeadingResId = subHeadingResIds[3];
                imageResId = imageResIds[3];
                whatWeGetText = whatWeGetTexts[3];
                break;
            case "Google Fit":
                headingResId = headingResIds[2];
                subHeadingResId = subHeadingResIds[2];
                imageResId = imageResIds[2];
                whatWeGetText = whatWeGetTexts[2];
                break;
            default:
                // Catches longer names like "Fitbit Connect" and "Garmin Connect". If neither
                // substring matches, none of the four fields is set here.
                if (connectType.contains("Fitbit")) {
                    headingResId = headingResIds[1];
                    subHeadingResId = subHeadingResIds[1];
                    imageResId = imageResIds[1];
                    whatWeGetText = whatWeGetTexts[1];
                } else if (connectType.contains("Garmin")) {
                    headingResId = headingResIds[3];
                    subHeadingResId = subHeadingResIds[3];
                    imageResId = imageResIds[3];
                    whatWeGetText = whatWeGetTexts[3];
                }
                break;
        }
        // The block is shown only for non-empty text; otherwise it keeps the visibility it has in
        // the layout.
        if (!TextUtils.isEmpty(whatWeGetText)) {
            whatWeGetLayout.setVisibility(View.VISIBLE);
            whatWeGetView.setText(whatWeGetText);
        }
        // Without a model, both texts come from resources. With one, only the image still comes
        // from the chosen resource.
        if (appSelectionModel == null) {
            headingView.setText(getString(headingResId));
            String subText = getString(subHeadingResId);
            // Sub headings containing a link are rendered as clickable HTML
            if (subText.contains("com/fit/")) {
                // LinkMovementMethod makes the anchors produced by Html.fromHtml respond to taps.
                subHeadingView.setMovementMethod(LinkMovementMethod.getInstance());
                subHeadingView.setText(Html.fromHtml(subText));
            } else {
                subHeadingView.setText(subText);
            }

            sourceImageView.setImageDrawable(getResources().getDrawable(imageResId));
        } else {
            // The model's excerpt replaces the resource heading, and the sub heading is blanked.
            headingView.setText(appSelectionModel.getExcerpt());
            subHeadingView.setText("");
            sourceImageView.setImageDrawable(getResources().getDrawable(imageResId));
        }
    }


    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    public void onSkipClick() {

    }

    public void onToolbarCloseClick() {

    }

    public boolean onCreateMenu(Menu menu) {
        return false;
    }

    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onUpNavigation() {
        // Back navigation just closes the page and saves no connection state.
        finish();
    }

    @Override
    public void onClick(View view) {
        // The base activity gets the click first; only the connect button starts a link flow here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnConnect:
                connectSelectedSource();
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK falls to the else branch and finishes the page, whatever
        // the request code.
        if (resultCode == RESULT_OK) {
            // Garmin login succeeded, so onboarding continues to the step target.
            if (requestCode == garminRequestCode) {
                goToDailyStepTarget();
            } else if (requestCode == resultCloseCode) {
                // A child started with resultCloseCode asked this page to close.
                finish();
            } else if (requestCode == 1) {
                // Request code 1 is treated as a finished Fitbit link, the same result as a
                // successful onAuthFinished.
                markFitbitConnectedAndFinish();
            } else if (requestCode == 1012) {
                // Request code 1012 is the Google Fit permission result.
                AppUtils.logMessage("i", TAG, "onActivityResult - google fit connectionCallback");
                // Retry the connect flow now that Google Fit permission was granted
                connectButton.performClick();
            } else {
                // Unknown request codes with RESULT_OK also close the page.
                finish();
            }
        } else {
            // Denied Google Fit permission is logged, then the page closes like any other failed
            // result.
            if (requestCode == 1012) {
                AppUtils.logMessage("i", TAG, "onActivityResult - google fit denied");
            }
            finish();
        }
    }

    /**
     * Instance field, so it is set before any startActivityForResult call uses it.
     */
    public int garminRequestCode = 123;


    public final void connectSelectedSource() {
        switch (connectType) {
            case "Phone Sensor":
                // The "phonesync" flag is saved before the network request, so it stays set even
                // if the request later fails.
                AppUtils.saveBooleanPreference(this, "phonesync", true);
                connectPhoneSensor();
                Analytics.logEvent(this, "Phone sensor connected", new java.util.HashMap());
                break;
            case "Google Fit":
                // No network shows a toast and starts no flow.
                if (AppUtils.isNetworkAvailable(this)) {
                    googleFitHelper = new GoogleFitHelper(this);
                    try {
                        final Dialog pd = new PleaseWaitDialog(this, getString(R.string.pleasE_wait_msg));
                        pd.show();
                        // Short-lived wait dialog, dismissed after one second
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (pd != null && pd.isShowing() && !isDestroyed()) {
                                    pd.dismiss();
                                }

                            }
                        }, 1000);
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }
                    // The flag, read with type 0 and cast to Boolean, is set in onConnected. Once
                    // it is true, data is fetched directly. Otherwise the fetch also connects,
                    // with this activity getting onConnected or onDisconnected.
                    if ((Boolean) AppUtils.getPref(this, "google_fit_connected", 0)) {
                        googleFitHelper.fetchData(FitSyncRequest.FROM_ACTIVITY);
                    } else {
                        googleFitHelper.fetchDataWithConnectionCallbacks(this, FitSyncRequest.FROM_ACTIVITY);
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();

                }
                break;
            case "Fitbit Connect":
            case "fitbit":
                if (AppUtils.isNetworkAvailable(this)) {
                    // RootActivity is opened and the login is started right after it. The login
                    // result comes back through onAuthFinished.
                    AppUtils.openActivity(this, RootActivity.class);
                    final Dialog pd = new PleaseWaitDialog(this, getString(R.string.pleasE_wait_msg));
                    pd.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing() && !isDestroyed() && pd.isShowing()) {
                                pd.dismiss();
                            }
                        }
                    }, 1000);
                    String appLocale = (String) AppUtils.getPref(this, "USER_PREFERED_LANGUAGE", 2);
                    // The login takes a language name, not a code: "chinese" for "zh",
                    // "english" for anything else, including no stored value.
                    String locale = "english";
                    if (appLocale != null) {
                        if (appLocale.equals("zh")) {
                            locale = "chinese";
                        }
                    }
                    // Passes the user's id, base URL, request-signing values, access token,
                    // language name and app version code, the last converted to a String.
                    AuthenticationManager.login(this, ProfileData.getUserId(this), CommonMethods.getBaseUrl(this), CommonSharedPreferences.getNonce(this),
                            CommonSharedPreferences.getApiKey(this), CommonSharedPreferences.getSignature(this), ProfileData.getAccessToken(this),
                            locale, CommonMethods.getVersionCode(this) + "");
                } else {
                    Toast.makeText(this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
            case "Garmin Connect":
            case "garmin":
                // Garmin does not check the network here. The selection model goes along, and the
                // result returns in onActivityResult under garminRequestCode.
                Intent i = new Intent(this, GarminOuthActivity.class);
                i.putExtra("data", appSelectionModel);
                startActivityForResult(i, garminRequestCode);
                break;
            default:
                break;
        }
    }

    /**
     * Changes the locale of this activity's Resources and saves the code, so the next onCreate
     * applies it again.
     */
    public final void setAppLocale(String localeCode) {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();
        // updateConfiguration affects only resources loaded after this call, which is why onCreate
        // calls it before inflating the layout.
        conf.setLocale(new Locale(localeCode));
        resources.updateConfiguration(conf, dm);
        AppUtils.saveStringPreference(this, "USER_PREFERED_LANGUAGE", localeCode);
    }

    public final void connectPhoneSensor() {
        // A connected BLE device is dropped first, so the phone sensor becomes the step source.
        if (BleManager.getInstance().isConnected()) {
            BleManager.getInstance().disconnectDevice();
        }
        // true selects the first-time path in countPhoneSensorSteps, which saves today's stored
        // total under "new".
        countPhoneSensorSteps(true);
        AppUtils.clearSensorCache(getApplicationContext());
        // Without a network nothing more happens and the page stays open; navigation starts only
        // from sensorCallback.
        if (AppUtils.isNetworkAvailable(this)) {
            progressDialog = new PleaseWaitDialog(this, getString(R.string.pleasE_wait_msg));
            progressDialog.show();
            NetworkManager am = NetworkManager.getInstance();
            Map<String, Object> mParams = am.getRequestQueryMap();
            mParams.put("sensorType", "phone");
            mParams.put("deviceType", "android");
            // The phone sensor type is sent to the server, and the reply arrives in sensorCallback
            // on either path.
            am.request(getApplicationContext(), mParams, REQUEST.DEVICE_SENSOR, sensorCallback);
        }
    }

    /**
     * Both outcomes dismiss the wait dialog and leave for the step target screen, so a server
     * failure does not block onboarding.
     */
    public final NetworkManager.RequestCallback sensorCallback = new NetworkManager.RequestCallback() {
        @Override
        public void onSuccess(REQUEST type, Response response) {
            try {
                BaseResponse baseResponse = (BaseResponse) response.body();
                // Only a code of 200 is logged. A null or non-BaseResponse body throws inside the
                // try and is logged as well.
                if (baseResponse.getCode() == 200) {
                    AppUtils.logMessage("d", "", "Update device sensor status " + baseResponse.toString());
                }
            } catch (Exception e) {
                AppUtils.logException(e);
            }
            // isFinishing guards against dismissing a dialog whose activity is already going away.
            if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Reached on every success reply, whatever the code in the body.
            goToDailyStepTarget();
        }

        @Override
        public void onFailure(REQUEST type, Response response) {
            if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // These steps match goToDailyStepTarget. Gson returns null for a null JSON string,
            // hence the fallback to a new model.
            String jsonString = (String) AppUtils.getPref(SourceConnectionPage.this, "key_onboarding_settings", 2);
            OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(jsonString, OnboardingSettingsModel.class);
            if (onboardingSettingsModel == null) {
                onboardingSettingsModel = new OnboardingSettingsModel();
            }
            onboardingSettingsModel.setBandOrMotionSetupAlready("Y");
            AppUtils.saveStringPreference(SourceConnectionPage.this, "key_onboarding_settings", new Gson().toJson(onboardingSettingsModel));
            AppUtils.saveOnboardingModel(SourceConnectionPage.this, onboardingSettingsModel);
            AppUtils.saveBooleanPreference(SourceConnectionPage.this, "key_is_band_sync_from_on_boarding", true);
            Intent intent = new Intent(SourceConnectionPage.this, AllianzDailyStepTargetActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            // The failure response is handed to the shared handler only after navigation has been
            // started and finish called; its exceptions are logged.
            try {
                CommonMethods.handleRetrofitFailureResponse(SourceConnectionPage.this, response, false);
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
    };

    /**
     * Marks band or motion setup as done, saves the settings both as JSON and through
     * saveOnboardingModel, flags that band sync came from onboarding, then opens the step target
     * screen.
     */
    public final void goToDailyStepTarget() {
        String jsonString = (String) AppUtils.getPref(this, "key_onboarding_settings", 2);
        // A missing stored value gives a null JSON string, which Gson turns into null, so a fresh
        // model is used instead.
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(jsonString, OnboardingSettingsModel.class);
        if (onboardingSettingsModel == null) {
            onboardingSettingsModel = new OnboardingSettingsModel();
        }
        // Only this flag is changed; other settings read from the stored JSON are written back as
        // they were.
        onboardingSettingsModel.setBandOrMotionSetupAlready("Y");
        AppUtils.saveStringPreference(this, "key_onboarding_settings", new Gson().toJson(onboardingSettingsModel));
        AppUtils.saveOnboardingModel(this, onboardingSettingsModel);
        AppUtils.saveBooleanPreference(this, "key_is_band_sync_from_on_boarding", true);
        Intent intent = new Intent(this, AllianzDailyStepTargetActivity.class);
        // NEW_TASK with CLEAR_TASK makes the step target the only activity in the task, so back
        // cannot return to this page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }


    @Override
    public void onAuthFinished(AuthenticationResult authenticationResult) {
        // When isSuccessful() is false the error is only logged and the page stays open.
        if (authenticationResult.isSuccessful()) {
            markFitbitConnectedAndFinish();
        } else {
            logAuthenticationError(authenticationResult);
        }
    }

    /**
     * Saves the "key_fitbit" flag as true before leaving, so later screens can see that Fitbit is
     * linked.
     */
    public final void markFitbitConnectedAndFinish() {
        AppUtils.saveBooleanPreference(SourceConnectionPage.this, "key_fitbit", true);
        goToDailyStepTarget();
    }

    /**
     * Builds a message from the auth status and logs it at error level. It shows nothing to the
     * user.
     */
    public final void logAuthenticationError(AuthenticationResult authenticationResult) {
        String message = "";
        // Statuses not listed leave the message empty.
        switch (authenticationResult.getStatus()) {
            // The library's own error text is used.
            case error:
                message = authenticationResult.getErrorMessage();
                break;
            case dismissed:
                message = getString(R.string.login_dismissed);
                break;
            case missing_required_scopes:
                // Missing scopes are joined with ", " and appended to the localized prefix; for
                // example, two missing scopes give the prefix followed by the first scope, ", "
                // and the second.
                String missingScopes = TextUtils.join(", ", authenticationResult.getMissingScopes());
                message = getString(R.string.missing_scopes_error) + missingScopes;
                break;
        }
        AppUtils.logMessage("e", "Message", message);
    }

    /**
     * Google Fit linked: the button switches to a red "unlink", the last sensor is recorded as
     * Google Fit, and onboarding moves on.
     */
    @Override
    public void onConnected() {
        connectButton.setText(getResources().getString(R.string.unlink));
        connectButton.setTextColor(ContextCompat.getColor(this, R.color.red));
        AppUtils.saveStringPreference(SourceConnectionPage.this, "key_last_sensor_name", "google_fit");
        AppUtils.saveBooleanPreference(SourceConnectionPage.this, "key_last_sensor_connected_status", true);
        // With this flag set, the next Google Fit connect calls fetchData without connection
        // callbacks.
        AppUtils.saveBooleanPreference(SourceConnectionPage.this, "google_fit_connected", true);
        AppUtils.saveSensorState(this);
        goToDailyStepTarget();
    }

    /**
     * The button returns to a green "link". The status is set to false, but "google_fit_connected"
     * is left as it was.
     */
    @Override
    public void onDisconnected() {
        connectButton.setTextColor(ContextCompat.getColor(this, R.color.green));
        connectButton.setText(getResources().getString(R.string.link));
        AppUtils.saveStringPreference(SourceConnectionPage.this, "key_last_sensor_name", "google_fit");
        AppUtils.saveBooleanPreference(SourceConnectionPage.this, "key_last_sensor_connected_status", false);

    }

    // Saves today's phone-sensor steps, or resets the stored counters when they belong to another day
    public final void countPhoneSensorSteps(boolean isUserFirstTimeOnboarding) {
        // Any exception in this method, including a failed cast of a stored value, is logged and
        // the counters stay as they were.
        try {
            // The hour format "yyyy-MM-dd HH" gives a day and an hour separated by a space; only
            // the part before the space is compared.
            String currentDate = new SimpleDateFormat("yyyy-MM-dd HH", Locale.ENGLISH).format(new Date(System.currentTimeMillis()));
            SyncManager stepCounter = new SyncManager(this);
            String stepCountDate = (String) AppUtils.getPref(this, "step_counted_date_by_phone_sensor", 2);
            // The stored date is the part before '#'. A null or empty stored value matches neither
            // branch, so nothing is saved and nothing is reset.
            if (stepCountDate != null && stepCountDate.length() > 0 && currentDate.split(" ")[0].equalsIgnoreCase(stepCountDate.split("#")[0])) {
                // Read with type 3 and cast to Long; a missing value would make this cast or its
                // unboxing throw, which the catch logs.
                long totalSteps = (Long) AppUtils.getPref(this, "total_counted_steps_by_phone_sensor", 3);
                if (isUserFirstTimeOnboarding) {
                    stepCounter.savePhoneSensorAllStepIntoDB(this, totalSteps, currentDate, "new");
                } else {
                    stepCounter.savePhoneSensorAllStepIntoDB(this, 0L, currentDate, "old");
                }
            } else if (stepCountDate != null && stepCountDate.length() > 0 && !currentDate.split(" ")[0].equalsIgnoreCase(stepCountDate.split("#")[0])) {
                // A stored date from another day resets both step counters to 0 and clears the
                // date.
                AppUtils.putLongPref(this, "total_counted_steps_by_phone_sensor", 0L);
                AppUtils.putLongPref(this, "last_counted_steps_by_phone_sensor", 0L);
                AppUtils.saveStringPreference(this, "step_counted_date_by_phone_sensor", "");
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
