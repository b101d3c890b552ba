/*
 * Shows the detail screen for one data source, passed in as the "model" intent extra, and lets the
 * user link, unlink or manually refresh it. onCreate fills the icon, title, description, last-sync
 * and hint views from the model. The set-up button's listener then branches on the app name into
 * one flow per source: the phone step sensor, Fitbit sign-in or unlink, Google Fit through a
 * permission request and GoogleFitHelper, scale unlinking, Garmin, or a web view for any other
 * app. The activity receives the Google Fit onConnected and onDisconnected callbacks and the
 * results of the screens it starts, routed by request code. Link state is written to shared
 * preferences such as key_last_sensor_name and key_last_sensor_connected_status, and many flows
 * end by reloading the home feed and closing the screen.
 */
package com.galridex.activities;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.BLEBaseActivityNew;
import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.peldadex.sdks.enums.ProductStyle;
import com.peldadex.sdks.interfaces.IConnectStationCallback;
import com.peldadex.sdks.managers.ScaleManager;
import com.beltafen.authentication.AuthenticationManager;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.buildingblocks.ServerDatabaseHandler;
import com.galridex.buildingblocks.SyncManager;
import com.galridex.constants.CommonApiCalls;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.fit.FitSyncRequest;
import com.galridex.fit.GoogleFitConnectionCallback;
import com.galridex.fit.GoogleFitHelper;
import com.galridex.fitbit.RootActivity;
import com.galridex.garminouth.GarminOuthActivity;
import com.galridex.home.BatteryUsageFragment;
import com.galridex.models.AppSelectionDataModel;
import com.galridex.models.BaseResponse;
import com.galridex.models.BaseResponse2;
import com.galridex.models.BaseResponseData;
import com.galridex.models.BaseThirdPartyResponse;
import com.galridex.models.ProfileData;
import com.galridex.userprofile.OpenWebviewActivity;
import com.galridex.utils.DateTimeUtils;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitDateTime;
import com.galridex.widgets.GalriDexButton;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

public class AppDetailActivity extends BLEBaseActivityNew implements GoogleFitConnectionCallback, ToolbarActivityNew.OnToolbarNavigation {

    public final String TAG = getClass().getSimpleName();
    /**
     * Request code for the web view that links or unlinks apps handled by the default branch; a
     * RESULT_OK returned under it closes this screen in onActivityResult.
     */
    public final int REQUEST_CODE = 100;
    /**
     * isPhoneSensorSetClick is true only after a phone-sensor tap that connects, and
     * showPhoneSensorTutorial reads it, so the tutorial can open on connect but never on
     * disconnect. check_band_status flips on every tap of the set-up button.
     */
    public boolean isPhoneSensorSetClick = false, check_band_status;
    public ImageView ivAppIcon;
    public LinearLayout layoutLastSync, layoutWhatWeGet, layoutNote;
    public TextView tvDescription, tvLastSync, tvWhatWeGet, tvNote, phoneSensorTxt, phoneSensorTxt1, phoneSensorTxt2,tvPhoneSensorTutorial, bkcTextView;
    public Context context;
    public GalriDexButton btnSetUp;
    /**
     * The data source this screen shows, read from the "model" intent extra; the setup in onCreate
     * and every button and menu flow read it.
     */
    public AppSelectionDataModel model;
    /**
     * Wait dialog for the device-sensor update sent by reSetTrackerOnServer; it is kept in a field
     * so the shared callback can dismiss it when the reply arrives.
     */
    public PleaseWaitDialog trackerDialog;
    /**
     * Entry point sent with each tracker analytics event: "Settings" for an active user,
     * "Onboarding" otherwise.
     */
    public String from = "";
    /**
     * First item of the toolbar menu, assigned in onCreateToolbarMenuN and made visible again in
     * onConnected.
     */
    public MenuItem menuItem;
    public AppCompatTextView tv_extraNotes;
    public GoogleFitHelper googleFitHelper;
    /**
     * Set by a Google Fit refresh so the following onConnected skips the tutorial screen; nothing
     * resets it while the screen is open.
     */
    public boolean isActionRefreshClicked = false;
    /**
     * Day span passed to the step fetch when the refresh web view returns with code 200; it stays
     * 1 unless a real last-sync date is known.
     */
    public int days = 1;
    /**
     * Receives scale connection events through mConnectStationCallback, which only logs them.
     */
    public ScaleManager mScaleManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Type code 2 reads a string preference. Only "zh" switches the locale, and the switch
        // runs before setContentView so the layout is inflated with that language's resources.
        String defaultLanguage = (String) CommonMethods.getPreferences(this, "USER_PREFERED_LANGUAGE", 2);
        if (defaultLanguage != null && defaultLanguage.equals("zh"))
            setAppLocale(defaultLanguage);

        // initViews must come after setContentView because it looks its views up in this layout
        // and attaches the set-up button listener to one of them.
        setContentView(R.layout.activity_app_detail);

        context = this;
        initViews();
        // Sets a generic title and the toolbar look; the per-app switch below replaces the title
        // when the model has a name.
        setUpToolbarProperties();


        // Null when the extra is missing; in that case the whole model block below is skipped and
        // the screen keeps the generic toolbar.
        model = getIntent().getParcelableExtra("model");

        googleFitHelper = new GoogleFitHelper(this);

        setNavigationListener(this);

        // Looked up here rather than in initViews; the button listener and the Google Fit
        // callbacks use them, and they are set before any tap can happen.
        phoneSensorTxt = findViewById(R.id.phone_sensor1);
        phoneSensorTxt1 = findViewById(R.id.phone_sensor2);
        phoneSensorTxt2 = findViewById(R.id.phone_sensor3);
        bkcTextView = findViewById(R.id.bkcTextView);
        tvPhoneSensorTutorial = findViewById(R.id.tvPhoneSensorTutorial);

        if(ClevertapFirebaseAnalyticsUtils.getUserActive(this))
        {
            from = "Settings";
        }
        else
        {
            from = "Onboarding";
        }




        // Everything down to the tutorial listeners, including the description, last-sync and
        // phone-sensor views, needs a model.
        if(model != null)
        {
            // Icon choice compares the app name ignoring case, except Fitbit, which is matched by
            // keyword; any other app loads its icon from the model's logo URL.
            if("Phone Sensor".equalsIgnoreCase(model.getAppName()))
                ivAppIcon.setImageResource(R.drawable.phone_sensor);
            else if("GalriDex Contour".equalsIgnoreCase(model.getAppName())){
                // The scale manager is created only for this app. The "GalriDex Contour" unlink
                // branch of the button relies on it.
                mScaleManager = CommonMethods.getScaleManagerInstance(this);
                // Connection events from the scale manager are only logged, through addTv4Str.
                mScaleManager.setConnectStationCallback(mConnectStationCallback);
                ivAppIcon.setImageResource(R.drawable.scale_detail);
            }else if("Google Fit".equalsIgnoreCase(model.getAppName()))
            {
                // When Google Fit isn't installed, a blocking dialog offers install plus unlink or
                // cancel (see showGoogleFitInstallDialog); the rest of the Google Fit setup below
                // still runs underneath it.
                if(!CommonMethods.isGoogleFitInstalled(this))
                {
                    showGoogleFitInstallDialog();
                }

                // For Google Fit, the tutorial link, the battery-usage link and the background
                // warning text are visible from the start, not only after linking.
                tvPhoneSensorTutorial.setText(R.string.label_make_sure_step_count_works_correctly_google_fit);

                tvPhoneSensorTutorial.setVisibility(View.VISIBLE);
                phoneSensorTxt2.setVisibility(View.VISIBLE);
                phoneSensorTxt1.setText(R.string.label_app_killed_background_warning);
                phoneSensorTxt1.setVisibility(View.VISIBLE);

                ivAppIcon.setImageResource(R.drawable.google_fit_onboarding);
                // Google Fit and Fitbit both show the same stored third-party text below the
                // description.
                String text =  (String)CommonMethods.getPreferences(this, "key_third_party_data_text", 2);
                bkcTextView.setText(text);

            }
            else if(model.getKeyword().equalsIgnoreCase("fitbit"))
            {
                ImagesUtils.getImage(getApplicationContext(), model.getLogoUrl(), ivAppIcon);
                String text =  (String)CommonMethods.getPreferences(this, "key_third_party_data_text", 2);
                bkcTextView.setText(text);
            }
            else
            {
                ImagesUtils.getImage(getApplicationContext(), model.getLogoUrl(), ivAppIcon);
            }

            // The title and page event are set only for a non-empty app name; otherwise the
            // generic title from setUpToolbarProperties stays.
            if (!TextUtils.isEmpty(model.getAppName())) {
                try {

                    // Unlike the icon chain, the switch compares the exact, case-sensitive name,
                    // so Fitbit matches only as the lowercase "fitbit". Each case sets the title
                    // and sends a page-visit event named "ThirdPartyApps_Connect_" followed by the
                    // title or the app name; for the phone sensor that is the prefix plus the
                    // phone_sensor string.
                    switch (model.getAppName())
                    {
                        case "fitbit":
                        {


                            setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.fitbit_connect));
                            String paggeName = "ThirdPartyApps_Connect_"+getString(R.string.fitbit_connect);
                            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this,0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(paggeName,"","ThirdPartyApps"));

                            break;

                        }
                        case "garmin":
                        {

                            setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.garmin_conenct));
                            String paggeName = "ThirdPartyApps_Connect_"+getString(R.string.garmin_conenct);
                            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this,0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(paggeName,"","ThirdPartyApps"));
                            break;
                        }

                        case "GalriDex Contour":
                        {
                            // The scale title is a fixed literal rather than a string resource,
                            // while its event still uses the app name.
                            setToolbar(ToolbarActivityNew.NAVTYPE.BACK, "GalriDex Balance");

                            String paggeName = "ThirdPartyApps_Connect_"+(model.getAppName() != null ? model.getAppName() : "");
                            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this,0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(paggeName,"","ThirdPartyApps"));
                            break;
                        }

                        case "Phone Sensor":
                        {
                            setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.phone_sensor));

                            String paggeName = "ThirdPartyApps_Connect_"+getString(R.string.phone_sensor);
                            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this,0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(paggeName,"","ThirdPartyApps"));
                            break;
                        }

                        default:
                        {
                            setToolbar(ToolbarActivityNew.NAVTYPE.BACK, model.getAppName());

                            String paggeName = "ThirdPartyApps_Connect_"+(model.getAppName() != null ? model.getAppName() : "");
                            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this,0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(paggeName,"","ThirdPartyApps"));
                        }

                    }
                } catch (Exception e) {
                    // If a string lookup or the analytics call throws, the raw app name becomes
                    // the title and no page event is sent.
                    setToolbar(ToolbarActivityNew.NAVTYPE.BACK, model.getAppName());
                }
                setToolbarCentred(true);

            }


        // Lets links inside the HTML description respond to taps.
        tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
        // The excerpt only decides whether this runs; the text shown is whatWeGet, which
        // setExcerptExtra may first replace with a built-in string for three keywords.
        if (model.getExcerpt() != null) {
            setExcerptExtra(model);
            tvDescription.setText(Html.fromHtml(model.getWhatWeGet()));
        }

        // "yes" in any case, after trimming, means linked; null or any other value shows the link
        // label.
        if (model.getConnected() != null && model.getConnected().trim().equalsIgnoreCase("yes")) {
            btnSetUp.setText(getResources().getString(R.string.unlink));

            // A linked phone sensor swaps its first hint for the battery-usage link, the warning
            // text and the tutorial link.
            if("Phone Sensor".equalsIgnoreCase(model.getAppName())) {
                phoneSensorTxt.setVisibility(View.GONE);
                phoneSensorTxt1.setVisibility(View.VISIBLE);
                phoneSensorTxt2.setVisibility(View.VISIBLE);
                tvPhoneSensorTutorial.setVisibility(View.VISIBLE);
            }
        } else
            btnSetUp.setText(getResources().getString(R.string.link));



        // The all-zero timestamp means never synced, so the row stays hidden for it.
        if (model.getLastSync() != null && !TextUtils.isEmpty(model.getLastSync()) && !model.getLastSync().equalsIgnoreCase("0000-00-00 00:00:00")) {
            layoutLastSync.setVisibility(View.VISIBLE);
            tvLastSync.setText(UnitDateTime.getDisplayDate(model.getLastSync()));
        }
        // Runs after the local time, so when both are present the server time, converted from UTC
        // first, is what the user sees.
        if (model.getServerLastSyn() != null && !TextUtils.isEmpty(model.getServerLastSyn()) && !model.getServerLastSyn().equalsIgnoreCase("0000-00-00 00:00:00")) {
            layoutLastSync.setVisibility(View.VISIBLE);
            tvLastSync.setText(UnitDateTime.getDisplayDateTimeForBandSync(this, CommonMethods.convertUTCtoGMT(model.getServerLastSyn())));
        }

        // tvWhatWeGet gets the raw string, while tvDescription above gets the same text rendered
        // as HTML.
        if (model.getWhatWeGet() != null && !TextUtils.isEmpty(model.getWhatWeGet())) {
            layoutWhatWeGet.setVisibility(View.VISIBLE);
            tvWhatWeGet.setText(model.getWhatWeGet());
        }


        String appName = model.getAppName();

        if (appName != null && appName.equalsIgnoreCase("Phone Sensor")) {

            // The extra notes appear only when a band MAC id is stored and the phone sensor is
            // connected at the same time.
            String macId = ProfileData.getKeyMacId(this);
            if (!TextUtils.isEmpty(macId)) {


                if (CommonMethods.isPhoneSensorConnected(this)) {

                    tv_extraNotes.setVisibility(View.VISIBLE);
                }
            }

            // For the phone sensor these three views are shown whatever the link state.
            phoneSensorTxt1.setVisibility(View.VISIBLE);
            phoneSensorTxt2.setVisibility(View.VISIBLE);
            tvPhoneSensorTutorial.setVisibility(View.VISIBLE);
        }

        }

        // Both a direct tap and the performClick in showPhoneSensorTutorial come through here and
        // open the settings popup.
        tvPhoneSensorTutorial.setOnClickListener(view -> {
            openPhoneSensorTutorialScreen();
        });

        // Opens the battery-usage instructions as a fragment laid over the whole content view; the
        // arguments tell it the source type, that it was opened from this page, and to load the
        // setting instructions.
        phoneSensorTxt2.setOnClickListener(view -> {
            Bundle args = new Bundle();
            args.putString("Type", "Phone");
            args.putBoolean("isCalledFromAppDetailPage", true);
            args.putBoolean("LOAD_SETTING_INSTRUCTIONS", true);

            Fragment batteryUsageFragment = new BatteryUsageFragment();
            batteryUsageFragment.setArguments(args);
            // Added, not replaced, and without a back-stack entry, so it covers the screen until
            // the fragment removes itself.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, batteryUsageFragment, "").commit();
        });
    }

    /**
     * Shared by the phone sensor and Google Fit flows; in both cases the popup receives type
     * "googleFit".
     */
    public final void openPhoneSensorTutorialScreen() {
        Intent g = new Intent(AppDetailActivity.this, PhoneSensorSettingPopupActivity.class);
        g.putExtra("type", "googleFit");
        startActivity(g);
    }

    /**
     * The toolbar colour "#00000000" has zero alpha in ARGB, so the bar is transparent over the
     * layout; the tint colours the title and navigation icon.
     */
    public final void setUpToolbarProperties() {

        //set nav type and title
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.setup_galridex_tracker));

        //make toolbar title centered
        setToolbarCentred(true);

        //set Toolbar color
        setToolbarColor("#00000000");

        //set Toolbar title color
        setToolbarTint("#6DA2F7");
    }


    /**
     * Changes the locale of this activity's resources and stores the code back under the same
     * preference onCreate read it from.
     */
    public final void setAppLocale(String localeCode) {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.setLocale(new Locale(localeCode));
        resources.updateConfiguration(config, dm);
        CommonMethods.saveStringPreferences(this, "USER_PREFERED_LANGUAGE", localeCode);
    }

    /**
     * Binds the shared views and installs the set-up button listener. The listener reads model
     * only at tap time, so it can be attached before onCreate reads the extra.
     */
    public final void initViews() {
        ivAppIcon = findViewById(R.id.iv_app_icon);
        tvDescription = findViewById(R.id.tv_description);
        tvLastSync = findViewById(R.id.tv_last_sync);
        tvWhatWeGet = findViewById(R.id.tv_what_we_get);
        tvNote = findViewById(R.id.tv_note);
        btnSetUp = findViewById(R.id.app_detail_btn_setup);
        layoutLastSync = findViewById(R.id.layout_last_sync);
        layoutWhatWeGet = findViewById(R.id.layout_what_we_get);
        layoutNote = findViewById(R.id.layout_note);
        tv_extraNotes = findViewById(R.id.tv_extraNotes);


        btnSetUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_band_status = !check_band_status;
                // Every flow needs a network; offline taps only show a toast.
                if (CommonMethods.isNetworkAvailable(AppDetailActivity.this)) {
                    if (model != null) {
                      if (model.getAppName() != null) {
                        // The trimmed app name is matched case-sensitively; a null name skips the
                        // switch and opens the web view with the sync URL.
                        switch (model.getAppName().trim()) {
                            case "Phone Sensor":

                                // Cleared first, so the disconnect branch leaves it false and the
                                // tutorial check below does nothing.
                                isPhoneSensorSetClick = false;

                                // The live sensor state, not the button label or the model,
                                // decides between disconnect and connect.
                                if (CommonMethods.isPhoneSensorConnected(AppDetailActivity.this)) {
                                    CommonMethods.saveBooleanPreferences(AppDetailActivity.this, "phonesync", false);
                                    btnSetUp.setText(getResources().getString(R.string.link));
                                    phoneSensorTxt.setVisibility(View.GONE);
                                    phoneSensorTxt1.setVisibility(View.VISIBLE);
                                    phoneSensorTxt2.setVisibility(View.VISIBLE);
                                    tvPhoneSensorTutorial.setVisibility(View.VISIBLE);

                                    // Disconnect order: the day's steps are saved as "old", the
                                    // sensor service stops, the server is told the new sensor
                                    // type, and the tracker service may restart (see
                                    // reSetTrackerOnServer).
                                    resetMotionSensorSync();

                                    checkBandState();

                                    CommonMethods.saveStringPreferences(context,"key_last_sensor_name","phone_sensor");
                                    CommonMethods.saveBooleanPreferences(context,"key_last_sensor_connected_status",false);

                                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(AppDetailActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("PhoneSensor","Disconnect","",""
                                            ,AppDetailActivity.this.from, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(AppDetailActivity.this,"PhoneSensor"),"SetUp"));
                                } else {

                                    // Set only on connect, so showPhoneSensorTutorial can open the
                                    // tutorial once this branch ends.
                                    isPhoneSensorSetClick = true;

                                    // The phonesync flag is turned on and the band status text
                                    // sent before the sensor service starts.
                                    CommonMethods.saveBooleanPreferences(AppDetailActivity.this, "phonesync", true);
                                    btnSetUp.setText(getResources().getString(R.string.unlink));
                                    phoneSensorTxt.setVisibility(View.GONE);
                                    phoneSensorTxt1.setVisibility(View.VISIBLE);
                                    phoneSensorTxt2.setVisibility(View.VISIBLE);
                                    tvPhoneSensorTutorial.setVisibility(View.VISIBLE);
                                    BLEUtil.sendBandStatus(AppDetailActivity.this, "Phone sensor connected");
                                    CommonMethods.startPhoneSensorService(getApplicationContext());

                                    CommonMethods.saveStringPreferences(context,"key_last_sensor_name","phone_sensor");
                                    CommonMethods.saveBooleanPreferences(context,"key_last_sensor_connected_status",true);

                                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(AppDetailActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("PhoneSensor","Connect","","",AppDetailActivity.this.from,ClevertapFirebaseAnalyticsUtils.getTrackerVersion(AppDetailActivity.this,"PhoneSensor"),"SetUp"));
                                }

                                // Runs after either branch. With a band MAC id stored, the user
                                // first confirms that today's data will be overwritten and the
                                // tutorial check follows OK; without one the check runs at once.
                                String macId = ProfileData.getKeyMacId(AppDetailActivity.this);
                                if (macId != null && macId.length() > 0) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(AppDetailActivity.this, 3);
                                    dialog.setMessage("Today's data will be overwritten by new data");
                                    dialog.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            showPhoneSensorTutorial();
                                        }
                                    });
                                    dialog.show();
                                } else {
                                    showPhoneSensorTutorial();
                                }
                                break;
                            case "fitbit":
                            case "Fitbit Connect":
                                if (CommonMethods.isNetworkAvailable(AppDetailActivity.this)) {
                                    // The model's consumer secret and key are stored before the
                                    // sign-in setup; the authentication manager is configured only
                                    // when the stored client key is non-empty, and an exception
                                    // there is only logged.
                                    ProfileData.saveFitbitClientSecret(context, model.getConsumer_secret());
                                    ProfileData.saveFitbitEncryptionKey(context, model.getConsumer_key());
                                    try {

                                        if (!TextUtils.isEmpty((String) CommonMethods.getPreferences(context, ProfileData.getFitbitClientKey(), 2)))

                                            AuthenticationManager.configure(context.getApplicationContext(),
                                                    CommonMethods.generateAuthenticationConfiguration(
                                                            context.getApplicationContext(),
                                                            RootActivity.class));
                                    } catch (Exception e) {
                                        CommonMethods.printStackTrace(e);
                                    }
                                    CommonMethods.generateAuthenticationConfiguration(AppDetailActivity.this, RootActivity.class);

                                    // One dialog covers both paths: unlink closes it in the
                                    // request callbacks, sign-in closes it right after the login
                                    // call.
                                    PleaseWaitDialog progressDialog = new PleaseWaitDialog(AppDetailActivity.this, "Please wait...");
                                    progressDialog.show();
                                    // "Yes" in any case picks unlink; any other value, including
                                    // null, starts sign-in.
                                    if ("Yes".equalsIgnoreCase(model.getConnected())) {

                                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(AppDetailActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("Fitbit","Disconnect","","",AppDetailActivity.this.from, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(AppDetailActivity.this,"Fitbit"),"SetUp"));

                                        Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
                                        queryMap.put("applicationName", "fitbit");

                                        // Unlink goes to the model's own unsync URL with
                                        // applicationName "fitbit", on the application context so
                                        // the request does not hold this activity.
                                        NetworkManager.getInstance().request(AppDetailActivity.this.getApplicationContext(), model.getUnsyncUrl(), queryMap, REQUEST.UNLINK_FITBIT, new NetworkManager.RequestCallback() {
                                            @Override
                                            public void onSuccess(REQUEST request, Response response) {

                                                // By the time the reply arrives the activity may be
                                                // finishing or destroyed, so the dialog is dismissed
                                                // only while its window is still alive.
                                                if (context != null && !isFinishing() && !isDestroyed() && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }

                                                BaseThirdPartyResponse baseResponse = (BaseThirdPartyResponse) response.body();

                                                // Only code 200 clears the Fitbit flags, reloads the
                                                // home feed and closes; another code leaves the
                                                // screen open and the flags as they were.
                                                if (baseResponse.getCode() == 200) {
                                                    CommonMethods.saveBooleanPreferences(AppDetailActivity.this, "key_fitbit", false);

                                                    CommonMethods.saveStringPreferences(context,"key_last_sensor_name","fitbit");
                                                    CommonMethods.saveBooleanPreferences(context,"key_last_sensor_connected_status",false);
                                                    CommonMethods.saveBooleanPreferences(AppDetailActivity.this, "is_third_party_connected", false);

                                                    BLEUtil.reloadHomeFeed(AppDetailActivity.this);
                                                    AppDetailActivity.this.finish();
                                                }
                                            }

                                            // On failure the same flags are cleared and the screen
                                            // closes, so local state shows Fitbit unlinked
                                            // whatever the server did.
                                            @Override
                                            public void onFailure(REQUEST request, Response response) {

                                                if (context != null && !isFinishing() && !isDestroyed() && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }

                                                CommonMethods.saveBooleanPreferences(AppDetailActivity.this, "key_fitbit", false);
                                                CommonMethods.saveBooleanPreferences(AppDetailActivity.this, "is_third_party_connected", false);

                                                CommonMethods.saveStringPreferences(context,"key_last_sensor_name","fitbit");
                                                CommonMethods.saveBooleanPreferences(context,"key_last_sensor_connected_status",false);

                                                BLEUtil.reloadHomeFeed(AppDetailActivity.this);
                                                AppDetailActivity.this.finish();

                                            }
                                        });
                                    } else {

                                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(AppDetailActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("Fitbit","Connect","","",AppDetailActivity.this.from, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(AppDetailActivity.this,"Fitbit"),"SetUp"));

                                        // Sign-in gets the user id, base URL, request-signing
                                        // values and access token, a language of "chinese" only
                                        // for the zh preference and "english" otherwise, and the
                                        // app version code as a string.
                                        String buildType = CommonMethods.getBaseUrl(AppDetailActivity.this);
                                        String language = (String) CommonMethods.getPreferences(context, "USER_PREFERED_LANGUAGE", 2);
                                        int code = CommonMethods.getVersionCode(AppDetailActivity.this);
                                        AuthenticationManager.login(AppDetailActivity.this,
                                                ProfileData.getUserId(AppDetailActivity.this),
                                                buildType,
                                                CommonSharedPreferences.getNonce(AppDetailActivity.this),
                                                CommonSharedPreferences.getApiKey(AppDetailActivity.this),
                                                CommonSharedPreferences.getSignature(AppDetailActivity.this),
                                                ProfileData.getAccessToken(context),
                                                language != null && language.equals("zh") ? "chinese" : "english",
                                                "" + code);
                                        progressDialog.dismiss();
                                    }
                                } else {
                                    Toast.makeText(AppDetailActivity.this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
                                }
                                break;

                            case "Google Fit":
                                // Google Fit always passes through the activity-recognition
                                // permission step before connecting.
                                askForActivityPermission();
                                break;

                            case "GalriDex Contour":
                                // Scale scanning stops and its forced address is cleared before
                                // the server unlink starts.
                                mScaleManager.stopWork();
                                mScaleManager.setMustConnectBlueAddress(null);
                                unlinkScale();
                                break;

                            case "Garmin Connect":
                                // Garmin's result comes back as code 1001, which onActivityResult
                                // handles in its final branch: RESULT_OK closes this screen.
                                Intent i = new Intent(AppDetailActivity.this, GarminOuthActivity.class);
                                i.putExtra("data",model);
                                startActivityForResult(i,1001);
                                break;

                            default:
                                // A null connection flag takes the second branch, so the web view
                                // opens with the unsync URL; both branches pass "for" = "connect"
                                // and code 100.
                                if (model.getConnected() != null && !model.getConnected().trim().equalsIgnoreCase("yes")) {
                                    Intent web = new Intent(AppDetailActivity.this, OpenWebviewActivity.class);
                                    web.putExtra("syncUrl", model.getSyncUrl());
                                    web.putExtra("refreshUrl", model.getRefreshUrl());
                                    web.putExtra("for", "connect");
                                    startActivityForResult(web, REQUEST_CODE);
                                } else {
                                    Intent web = new Intent(AppDetailActivity.this, OpenWebviewActivity.class);
                                    web.putExtra("syncUrl", model.getUnsyncUrl());
                                    web.putExtra("refreshUrl", model.getRefreshUrl());
                                    web.putExtra("for", "connect");
                                    startActivityForResult(web, REQUEST_CODE);
                                }
                                break;
                        }
                      } else {
                          Intent web = new Intent(AppDetailActivity.this, OpenWebviewActivity.class);
                          web.putExtra("syncUrl", model.getSyncUrl());
                          web.putExtra("refreshUrl", model.getRefreshUrl());
                          web.putExtra("for", "connect");
                          startActivityForResult(web, REQUEST_CODE);
                      }
                    }
                } else {
                    CommonMethods.shortToast(AppDetailActivity.this, getString(R.string.no_Internet_connection));
                }
            }
        });
    }

    /**
     * From Android 10 (API 29) activity recognition is a runtime permission, so the request goes
     * out with code 1100 and the flow resumes in onRequestPermissionsResult; older versions
     * connect right away.
     */
    public void askForActivityPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // We do not have this permission. Let's ask the user
            CommonMethods.printLog("e", TAG, "askForActivityPermission: q or greater");
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACTIVITY_RECOGNITION"}, 1100);
        } else {
            CommonMethods.printLog("e", TAG, "askForActivityPermission: less than q");
            callGoogleFitConnection();
        }
    }

    /**
     * Toggles Google Fit: the stored google_fit_connected flag chooses between a forced disconnect
     * and a fetch that connects. The helper reports back through onConnected or onDisconnected on
     * this activity.
     */
    public final void callGoogleFitConnection() {

        if (CommonMethods.isNetworkAvailable(this)) {

            try {
                // The dialog closes after one second whatever the helper is doing, and only if the
                // activity hasn't been destroyed by then.
                PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(this, "Please wait...");
                pleaseWaitDialog.show();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing() && !isDestroyed())
                            pleaseWaitDialog.dismiss();
                    }
                }, 1000);

            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }

            // Type code 0 reads a boolean preference.
            boolean isGoogleFitConnected = (boolean) CommonMethods.getPreferences(AppDetailActivity.this, "google_fit_connected", 0);

            if (isGoogleFitConnected) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("GoogleFit", "Disconnect", "", "",AppDetailActivity.this.from, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(this, "GoogleFit"), "Disconnect"));

                googleFitHelper.disconnectForcefully(this);

            } else {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("GoogleFit", "Connect", "", "",AppDetailActivity.this.from, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(AppDetailActivity.this, "GoogleFit"), "SetUp"));
                googleFitHelper.fetchDataWithConnectionCallbacks(this, FitSyncRequest.FROM_ACTIVITY);
            }

        } else {
            Toast.makeText(this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The permission results are only written to the log; request code 1100 always continues into
     * callGoogleFitConnection.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Received permission result for activity recognition permission.
        String printResult = "Request code: " + requestCode + ", Permissions: " + Arrays.toString(permissions) + ", Results: " + Arrays.toString(grantResults);
        CommonMethods.printLog("e", TAG, ("onRequestPermissionsResult(): " + printResult));
        if (requestCode == 1100) {
            CommonMethods.printLog("e", TAG, "onRequestPermissionsResult: permission granted?");
            callGoogleFitConnection();
        }
    }

    /**
     * Opens the tutorial once: only after a connect tap, and only while the
     * is_phone_sensor_tutorial_showed flag is false, which it then sets.
     */
    public final void showPhoneSensorTutorial() {
        boolean hasShowed = (boolean)CommonMethods.getPreferences(this,"is_phone_sensor_tutorial_showed",0);

        if(isPhoneSensorSetClick && !hasShowed)
        {
            // Goes through the tutorial link's click listener, so the same popup opens as for a
            // manual tap.
            tvPhoneSensorTutorial.performClick();
            CommonMethods.saveBooleanPreferences(this,"is_phone_sensor_tutorial_showed",true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK to the caller; onUpNavigation and a successful scale
        // unlink also leave this way.
        setResult(RESULT_OK);
        super.onBackPressed();

    }

    /**
     * Google Fit connected callback. It uses menuItem, which is only assigned when the toolbar
     * menu is built, so the menu has to exist before this callback arrives.
     */
    @Override
    public void onConnected() {
        btnSetUp.setText(getResources().getString(R.string.unlink));

        menuItem.setVisible(true);

        // For users matched by the profile check, the connection moment is stored as
        // googleFitLastSyncDate in yyyy-MM-dd HH:mm:ss with the English locale.
        if(ProfileData.isAllianzUser(this))
        {
            CommonMethods.saveStringPreferences(this,"googleFitLastSyncDate",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(DateTimeUtils.getCurrentTimeMillis()));
        }

        // A connect tap opens the tutorial screen afterwards; a connection triggered by refresh
        // does not.
        if (!isActionRefreshClicked)
            openPhoneSensorTutorialScreen();

        // Shows the current time as the last sync, since the connection has just fetched data.
        layoutLastSync.setVisibility(View.VISIBLE);
        Date date = new Date();
        date.setTime(Calendar.getInstance().getTimeInMillis());
        tvLastSync.setText(UnitDateTime.getDisplayDate(date));

        CommonMethods.saveStringPreferences(this,"key_last_sensor_name","google_fit");
        CommonMethods.saveBooleanPreferences(this,"key_last_sensor_connected_status",true);
        CommonMethods.saveBooleanPreferences(this, "google_fit_connected", true);

        // Schedules recurring step syncing, reports third-party status to the server, and reloads
        // the home feed.
        CommonMethods.scheduleStepCountSync(this);
        CommonApiCalls.callThirdPartyAppStatusAPI(this, true);
        BLEUtil.reloadHomeFeed(AppDetailActivity.this);
    }

    @Override
    public void onDisconnected() {
        // Clears the title and sets the navigation listener again after setToolbar.
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, "");
        setToolbarCentred(true);
        setNavigationListener(this);
        CommonMethods.saveStringPreferences(this,"key_last_sensor_name","google_fit");
        CommonMethods.saveBooleanPreferences(this,"key_last_sensor_connected_status",false);
        CommonMethods.saveBooleanPreferences(this, "google_fit_connected", false);

        btnSetUp.setText(getResources().getString(R.string.link));

        // The model now reads "No"; when the rebuilt menu runs onCreateToolbarMenuN with it, the
        // refresh item is hidden for Google Fit.
        model.setConnected("No");

        invalidateOptionsMenu();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Results are routed by request code only when RESULT_OK: 100 (web link or unlink) closes; 200
     * (refresh web view) fetches steps from the model's last sync over days; 1 marks Fitbit linked
     * and closes; 1012 repeats the set-up tap; any other code, such as Garmin's 1001, closes. A
     * result that isn't OK always closes, after logging a Google Fit denial for 1012.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                finish();
            } else if (requestCode == 200) {
                ServerDatabaseHandler.getInstance(this).callStepsFromAppDetailPage(model.getLastSync(), days, "appPage", model.getKeyword());
            } else if (requestCode == 1) {
                CommonMethods.saveStringPreferences(context,"key_last_sensor_name","fitbit");
                CommonMethods.saveBooleanPreferences(context,"key_last_sensor_connected_status",true);

                CommonMethods.saveBooleanPreferences(this, "key_fitbit", true);
                CommonMethods.saveBooleanPreferences(this, "is_third_party_connected", true);
                btnSetUp.setText(getResources().getString(R.string.unlink));
                finish();
            } else if (requestCode == 1012) {
                CommonMethods.printLog("i", TAG, "onActivityResult - google fit connectionCallback");
                // Re-runs the set-up tap, so the Google Fit branch starts again from the
                // permission step.
                btnSetUp.performClick();
            } else {
                finish();
            }
        } else {
            if (requestCode == 1012) {
                CommonMethods.printLog("i", TAG, "onActivityResult - google fit denied");
            }
            finish();
        }
    }

    /**
     * Handles the phone sensor's running step count for the current day; the stored date
     * preference decides whether to save or reset. With a missing or empty date nothing happens,
     * and any exception is only logged.
     */
    public final void savePhoneStepsInDB(boolean isNewOrOld) {

        try {

            // Hour-precision stamp; the part before the space is the day. Example: stamp "D 14"
            // and stored "D#…" share day "D", so the counts are saved; a stored value from another
            // day fails the match and the counters are reset instead.
            String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH", Locale.ENGLISH).format(new Date(System.currentTimeMillis()));

            SyncManager syncManager = new SyncManager(this);

            String stepsCountByPhoneSensor = (String) CommonMethods.getPreferences(this, "step_counted_date_by_phone_sensor", 2);

            if (stepsCountByPhoneSensor != null && stepsCountByPhoneSensor.length() > 0 && currentDateTime.split(" ")[0].equalsIgnoreCase(stepsCountByPhoneSensor.split("#")[0])) {


                // Type code 3 reads a long preference.
                long totalCountedSteps = (Long) CommonMethods.getPreferences(this, "total_counted_steps_by_phone_sensor", 3);

                // true saves the day's total tagged "new"; false writes 0 tagged "old", which is
                // what the disconnect path passes.
                if (isNewOrOld) {
                    syncManager.savePhoneSensorAllStepIntoDB(this, totalCountedSteps, currentDateTime, "new");
                } else {
                    syncManager.savePhoneSensorAllStepIntoDB(this, 0L, currentDateTime, "old");
                }


            } else if (stepsCountByPhoneSensor != null && stepsCountByPhoneSensor.length() > 0 && !currentDateTime.split(" ")[0].equalsIgnoreCase(stepsCountByPhoneSensor.split("#")[0])) {
                // A new day zeroes both step counters and clears the date, without saving
                // anything.
                CommonMethods.saveLongPreferences(this, "total_counted_steps_by_phone_sensor", 0L);
                CommonMethods.saveLongPreferences(this, "last_counted_steps_by_phone_sensor", 0L);
                CommonMethods.saveStringPreferences(this, "step_counted_date_by_phone_sensor", "");
            }


        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    /**
     * Called from the phone-sensor disconnect branch.
     */
    public final void resetMotionSensorSync() {
        reSetTrackerOnServer();
    }

    /**
     * Steps are saved before the sensor service stops, and the server update is sent only when
     * online, while the tracker service restart at the end runs with or without network.
     */
    public final void reSetTrackerOnServer() {

        savePhoneStepsInDB(false);

        CommonMethods.stopPhoneSensorService(getApplicationContext());


        if (CommonMethods.isNetworkAvailable(this)) {

            // "galridex" when a band MAC id is stored, "none" otherwise.
            String sensorType = "none";
            if (CommonMethods.isMacIdAvailable(this))
                sensorType = "galridex";

            // Stored in the field so the shared callback can close it when the reply arrives.
            trackerDialog = new PleaseWaitDialog(context, "Please wait..");
            trackerDialog.show();


            NetworkManager networkManager = NetworkManager.getInstance();
            Map<String, Object> queryMap = networkManager.getRequestQueryMap();

            queryMap.put("sensorType", sensorType);
            queryMap.put("deviceType", "android");

            // The reply goes to the callback field below.
            networkManager.request(getApplicationContext(), queryMap, REQUEST.DEVICE_SENSOR, callback);
        }

        // With BLE available and the notificationmode preference on, the tracker service starts
        // again in place of the phone sensor.
        if (BleManager.isAvailable(this) && ((Boolean) CommonMethods.getPreferences(this, "notificationmode", 0))) {
            CommonMethods.startTrackerService(getApplicationContext());
        }



    }

    /**
     * Replaces whatWeGet for three keywords, compared ignoring case; any other keyword keeps the
     * text from the server.
     */
    public final void setExcerptExtra(AppSelectionDataModel model) {
        if (model.getKeyword().equalsIgnoreCase("smartvital")) {
            model.setWhatWeGet(getString(R.string.smart_vital_what_we_get));
        } else if (model.getKeyword().equalsIgnoreCase("tracker")) {
            model.setWhatWeGet(getString(R.string.tracker_what_we_get));
        } else if (model.getKeyword().equalsIgnoreCase("stride")) {
            model.setWhatWeGet(getString(R.string.stride_what_we_get));
        }
    }

    /**
     * Shared callback for the DEVICE_SENSOR request. Success only logs when the code is 200; both
     * paths close trackerDialog while the activity isn't finishing.
     */
    public final NetworkManager.RequestCallback callback = new NetworkManager.RequestCallback() {
        @Override
        public void onSuccess(REQUEST request, Response response) {
            try {
                BaseResponse deviceSensorResponse = (BaseResponse) response.body();
                // A body that can't be cast or is null throws here and is only logged, and the
                // dialog still closes below.
                if (deviceSensorResponse.getCode() == 200) {
                    CommonMethods.printLog("d", TAG, "Update device sensor status " + response.body().toString());
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }

            if (context != null && !isFinishing() && trackerDialog != null && trackerDialog.isShowing()) {
                trackerDialog.dismiss();
            }
        }

        @Override
        public void onFailure(REQUEST request, Response response) {
            if (context != null && !isFinishing() && trackerDialog != null && trackerDialog.isShowing()) {
                trackerDialog.dismiss();
            }

            try {
                // Failure details go to the shared failure handler with false as its last flag;
                // exceptions there are logged.
                CommonMethods.handleRetrofitFailureResponse(AppDetailActivity.this, response, false);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }

        }
    };

    /**
     * Inflates the menu and keeps its first item in menuItem. Visibility: the scale hides it once
     * connected and otherwise keeps the inflated state; the phone sensor always hides it; other
     * apps show it only when connected; with no model it is hidden.
     */
    @Override
    public boolean onCreateToolbarMenuN(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_app_detail_activity, menu);
        menuItem = menu.getItem(0);

        if (model != null) {
            if ("GalriDex Contour".equalsIgnoreCase(model.getAppName())) {

                if (model.getConnected() != null && model.getConnected().trim().equalsIgnoreCase("yes")) {
                    menuItem.setVisible(false);
                }
            } else if ("Phone Sensor".equalsIgnoreCase(model.getAppName())) {
                menuItem.setVisible(false);
            } else {

                menuItem.setVisible(model.getConnected() != null && model.getConnected().trim().equalsIgnoreCase("yes"));
            }
        }
        else
        {
            menuItem.setVisible(false);
        }
        return true;
    }

    /**
     * Refresh handling: Google Fit fetches again, Fitbit and Garmin open the refresh web view, and
     * other apps do nothing beyond consuming the tap. Offline shows a toast; other item ids go to
     * onOptionsItemSelected.
     */
    @Override
    public boolean onToolbarMenuActionN(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.actionRefresh) {
            if (CommonMethods.isNetworkAvailable(this)) {
                if ("Google Fit".equalsIgnoreCase(model.getAppName())) {

                    // Marks the refresh so onConnected skips the tutorial screen.
                    isActionRefreshClicked = true;
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(AppDetailActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("GoogleFit", "ManualSync", "", "", AppDetailActivity.this.from, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(AppDetailActivity.this, "GoogleFit"), "Sync"));
                    PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(AppDetailActivity.this, "Please wait...");
                    pleaseWaitDialog.show();
                    // The dialog closes after one second, independent of the fetch.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pleaseWaitDialog.dismiss();
                        }
                    }, 1000);

                    googleFitHelper.fetchDataWithConnectionCallbacks(AppDetailActivity.this, FitSyncRequest.FROM_ACTIVITY);
                } else if (model.getKeyword().equalsIgnoreCase("fitbit") || model.getKeyword().equalsIgnoreCase("garmin")) {


                    // Analytics name from the keyword: "Fitbit" or "Garmin".
                    String name = "";
                    if(model.getKeyword().equalsIgnoreCase("fitbit"))
                        name = "Fitbit";
                    else if(model.getKeyword().equalsIgnoreCase("garmin"))
                        name = "Garmin";

                    // Hidden until the menu is rebuilt, so this refresh can't be started again
                    // from the same menu.
                    item.setVisible(false);

                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(AppDetailActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(name,"ManualSync","","",AppDetailActivity.this.from, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(AppDetailActivity.this,name),"Sync"));

                    // The all-zero timestamp means never synced, so one day is fetched; otherwise
                    // days is the gap between the last-sync date and today.
                    if (model.getLastSync().equalsIgnoreCase("0000-00-00 00:00:00")) {
                        days = 1;
                    } else {
                        String startDate = CommonMethods.getDateInDDMMYYYY(model.getLastSync());
                        String endDate = CommonMethods.getCurrentDate();
                        days = CommonMethods.differenceBetwnDates(startDate, endDate);
                    }

                    CommonMethods.printLog("debug", "refresh app data", "url: " + model.getRefreshUrl());

                    Intent web = new Intent(AppDetailActivity.this, OpenWebviewActivity.class);
                    web.putExtra("syncUrl", model.getSyncUrl());
                    web.putExtra("refreshUrl", model.getRefreshUrl());
                    web.putExtra("for", "refresh");
                    // Returns as code 200, where onActivityResult passes the model's last sync,
                    // days and keyword to the step fetch.
                    startActivityForResult(web, 200);
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Toolbar up goes through onBackPressed, so it also returns RESULT_OK.
     */
    @Override
    public void onUpNavigation() {
        onBackPressed();
    }




    /**
     * Scale connection events are only written to the log with the device name and address.
     */
    public final IConnectStationCallback mConnectStationCallback = new IConnectStationCallback() {
        @Override
        public void onConnected(ProductStyle productStyle, BluetoothDevice bluetoothDevice) {
            addTv4Str("-----onConnected-----" + bluetoothDevice.getName() + "--ScaleAddress=" + bluetoothDevice.getAddress());

        }

        @Override
        public void onConnecting(ProductStyle productStyle, BluetoothDevice bluetoothDevice) {
            addTv4Str("-----onConnecting-----" + bluetoothDevice.getName() + "--ScaleAddress=" + bluetoothDevice.getAddress());
        }

        @Override
        public void onDisConnected(ProductStyle productStyle) {
            addTv4Str("-----onDisConnected-----");

        }

    };

    /**
     * Toolbar image and title taps are ignored on this screen.
     */
    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    /**
     * Writes the message at level "e" with tag "AppDetail: ".
     */
    public final void addTv4Str(String message) {
        CommonMethods.printLog("e", "AppDetail: ", message);
    }

    /**
     * Unlinks the scale from the account. The stored weighing MAC goes to UNLINK_DEVICE with
     * weighingMac set to true.
     */
    public final void unlinkScale() {
        CommonMethods.printLog("d", getClass().getName(), "Unlinking band to account started.");
        PleaseWaitDialog progressDialog = new PleaseWaitDialog(this, "Unlinking GalriDex scale from your account. Please wait...");
        progressDialog.show();
        Map<String, Object> request = NetworkManager.getInstance().getRequestQueryMap();
        // Type code 2 reads the MAC as a string; it is sent as stored.
        request.put("macAddress", CommonMethods.getPreferences(this, "weighing_mac", 2));
        request.put("weighingMac", true);

        NetworkManager.getInstance().request(getApplicationContext(), request, REQUEST.UNLINK_DEVICE, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                try {
                    BaseResponse2 unlinkBandResponse = (BaseResponse2) response.body();
                    handleUnlinkBandResponse(unlinkBandResponse);
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                } finally {
                    // In finally, so the dialog closes even when the cast or the response handling
                    // throws.
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Code 200 clears the stored weighing MAC and leaves through onBackPressed with RESULT_OK;
     * another code shows the server's message and logs; a null response shows the no-internet
     * text. Exceptions, such as from the code conversion, are only logged.
     */
    public final void handleUnlinkBandResponse(BaseResponse2 unlinkBandResponse) {
        try {
            if (unlinkBandResponse != null) {
                BaseResponseData responseData = unlinkBandResponse.getData();
                // Integer.valueOf turns the response code into an Integer before comparing with
                // 200.
                if (Integer.valueOf(unlinkBandResponse.getCode()) == 200) {
                    CommonMethods.saveStringPreferences(this, "weighing_mac", "");
                    onBackPressed();
                } else {
                    Toast.makeText(this, responseData.getMessage(), Toast.LENGTH_SHORT).show();
                    CommonMethods.printLog("d", TAG, "From Server ,Fail to unlink band from account.");
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Shows a dialog that can't be cancelled, so the user has to pick a button. Install sits on
     * the negative button and opens the Google Fit store page. The positive button depends on
     * google_fit_connected: when linked it offers a network-checked forced disconnect, otherwise a
     * cancel that closes this screen.
     */
    public final void showGoogleFitInstallDialog() {

            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.google_fit_download_dialog_title)
                    .setMessage(R.string.google_fit_download_dialog_message)
                    .setCancelable(false)
                    .setNegativeButton(R.string.google_fit_download_dialog_action_install,
                            (dialogInterface, i) ->{

                                // Opening the store listing leaves this screen underneath; it
                                // stays open when the user returns.
                                Uri uri = Uri.parse("market://details?id=com.google.android.apps.fitness");
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(goToMarket);
                                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(AppDetailActivity.this, 0,"Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("GoogleFit",  "Install"));
                            });

            boolean isGoogleFitConnected = (boolean) CommonMethods.getPreferences(AppDetailActivity.this, "google_fit_connected", 0);

            if (isGoogleFitConnected) {
                // Unlink repeats the disconnect path of callGoogleFitConnection: a one-second wait
                // dialog, the disconnect event, then disconnectForcefully, whose result arrives in
                // onDisconnected.
                builder.setPositiveButton(R.string.google_fit_download_dialog_action_unlink,
                        (dialogInterface, i) ->{
                            if (CommonMethods.isNetworkAvailable(this)) {
                                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(AppDetailActivity.this, 0,"Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("GoogleFit",  "UnLink"));

                                try {
                                    PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(this, "Please wait...");
                                    pleaseWaitDialog.show();

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing() && !isDestroyed())
                                                pleaseWaitDialog.dismiss();
                                        }
                                    }, 1000);

                                } catch (Exception e) {
                                    CommonMethods.printStackTrace(e);
                                }
                                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("GoogleFit", "Disconnect", "", "", AppDetailActivity.this.from, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(this, "GoogleFit"), "SetUp"));
                                googleFitHelper.disconnectForcefully(this);

                            } else {
                                Toast.makeText(this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
                            }
                        });

            }

            else
            {

                // Without a link there is nothing to unlink, so the second button sends a popup
                // cancel event and closes the detail screen.
                builder.setPositiveButton(R.string.google_fit_download_dialog_action_cancel,
                        (dialogInterface, i) ->{
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(AppDetailActivity.this, 0,"Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("GoogleFit",  "Cancel"));
                            finish();
                        });

            }

            builder.create().show();
    }

    public final void checkBandState() {
    }
}
