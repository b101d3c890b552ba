/*
 * Drives the screen where a user searches for a wearable over Bluetooth, links it, and registers
 * it with the server. Two device paths run side by side: five device types use BleSdkWrapper
 * callbacks (onFind, onBLEConnected, bind, complete), while the others go through BleManager,
 * dataCallback and local broadcasts handled by BandInfoBroadcastReceiver. Both paths meet in
 * checkBandAvailablity, then handleBandAvailabilityResponse, handleLinkBandResponse and
 * fetchProfileCallback, which ends in goToTargetScreen. Fields such as deviceType, mac_id, macId,
 * firmwareVersion and isQrCodeScan carry state between these asynchronous steps. Which layout
 * group is visible shows the step in progress.
 */
package com.galridex.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.TouchDelegate;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.bluetoothplugin.BLEBaseActivityNew;
import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.bluetoothplugin.ble.CommandResponseReadingForLite;
import com.branoza.bluetoothplugin.ble.CommandsForLiteTracker;
import com.branoza.models.BondModel;
import com.branoza.models.SendCmdState;
import com.teldazo.BleSdkWrapper;
import com.teldazo.bean.BleDevice;
import com.teldazo.bean.DeviceVersion;
import com.teldazo.ble.BleScanManager;
import com.teldazo.ble.HandlerBleDataResult;
import com.teldazo.ble.interfaces.AppBleListener;
import com.teldazo.ble.interfaces.BleCallback;
import com.teldazo.ble.interfaces.DeviceBindCallback;
import com.blikoon.qrcodescanner.QrCodeActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.adapters.StrideDeviceAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.buildingblocks.SyncManager;
import com.galridex.constants.CommonApiCalls;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.models.AppSelectionDataModel;
import com.galridex.models.BaseResponse;
import com.galridex.models.BaseResponse2;
import com.galridex.models.BaseResponseData;
import com.galridex.models.DeviceAvailableResponse;
import com.galridex.models.FetchProfileDataResponse;
import com.galridex.models.OnboardingSettingsModel;
import com.galridex.models.ProfileData;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.healthstore.OnTap;
import com.galridex.onboarding.BandMoreActivity;
import com.galridex.onboarding.OnBoardingNavigation;
import com.galridex.onboarding.StepTargetActivity;
import com.galridex.remindernew.ReminderUtil;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.GalriDexButton;
import com.galridex.widgets.GalriDexTextView;
import com.mukesh.OtpView;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

/**
 * This activity is itself the SDK scan, connection and bind listener, so for the five SDK types it
 * is registered with BleSdkWrapper in initData and removed again in onDestroy. Toolbar navigation,
 * click and permission results are also delivered to this same instance, and every callback works
 * on the shared fields declared below.
 */
public class SearchBandActivityNew extends BLEBaseActivityNew implements IPermissionCheck, ToolbarActivityNew.OnToolbarNavigation, BleScanManager.ScanDeviceListener, AppBleListener, BleCallback, DeviceBindCallback {

    /**
     * REQ_SHOW_TARGET matches case 0 in onActivityResult, which passes the result back and
     * finishes. REQUEST_CHECK_SETTINGS is handed to startResolutionForResult and comes back as
     * case 2.
     */
    private final int REQ_SHOW_TARGET = 0,
            REQUEST_CHECK_SETTINGS = 2;
    /**
     * The default is replaced in onCreate by the "deviceType" extra and again by loadDefaults.
     * Many branches call equalsIgnoreCase on it, so it must be non-null by the time initData runs.
     */
    private String deviceType = "tracker";
    private RelativeLayout layoutSearch, layTips;
    /**
     * isErroSelection locks the yes/no radio buttons after the first answer until a new search
     * clears it. onClick guards the keyboard Done action against running twice.
     * isYoutubeInitialise is set once the troubleshooting video is prepared.
     */
    private boolean onClick, isErroSelection, isYoutubeInitialise;
    private TextView tvTitle, tvMsg, sendLinkRequest, sendLinkRequestAgain, tvConfirm, tvMac;
    private ImageView imvTrackerTab, iv_trackerType;
    private RecyclerView deviceRecyclerView;
    private GalriDexTextView tvConnecting, errorDescription, contactSupport, optionsErrorOne, optionsErrorTwo, tvTrackerTroubleshoot;
    private RadioButton rb_yes, rb_no;
    private PleaseWaitDialog pleaseWaitDialog;
    /**
     * These groups are toggled together so that one step shows at a time: scanning
     * (layoutSearching), Stride MAC selection (layoutStride), the link-request prompt and its
     * retry form, and the wait-for-tap view (layoutLinkAccept). The three error layouts are chosen
     * by isShowOtp.
     */
    private LinearLayout layoutStride, layoutLinkRequestSend, layoutSearching, layoutLinkAccept, layoutLinkRequestSendRetry, errorLayout, layTrackerCharged, layWrist;
    private RelativeLayout errorLayoutWithCall;
    private LinearLayout errorLayoutWithOTP;
    private TextView tvPassCode, emptyView;
    private TextView tv_trackerName;
    private TextView tv_trackerProperty;
    /**
     * These hold the ten-second bond-request timeout armed by bondRequestTimer. cancelHandler
     * removes the runnable, which does nothing until the handler has been created.
     */
    private Handler bondReqHandler;
    private Runnable bondReqRunnable;
    /**
     * mac_id is the address sent in the availability and link requests, set when the delayed task
     * in checkBandAvailablity runs. mobileNumber and otpMsg, with countryCode below, are filled
     * only by the OTP branch of the availability response. sendOTP, verifyOtp and showOtpPopup
     * read them.
     */
    private String mac_id, mobileNumber, otpMsg;
    private GalriDexButton btnSetUp, btnScanQR, verifyWithOtp;
    private TextView tvOr;
    private BandInfoBroadcastReceiver bandReciever;
    private Object countryCode;
    /**
     * Set when the MAC came from a QR code, or when a QR scan is waiting for Bluetooth to be
     * switched on. loadDefaults clears it. onBLEConnected and the Bluetooth-result cases of
     * onActivityResult branch on it.
     */
    private boolean isQrCodeScan;
    private LottieAnimationView animation_view;
    /**
     * This mirrors the key_home_screen preference. It decides whether onboarding analytics are
     * sent in initData and whether reminders are fetched after a successful link.
     */
    private boolean isComingFromApp;
    private AppSelectionDataModel model;
    private Context context;
    private IntentFilter filter;
    private YouTubePlayerView youTubePlayerView;
    private YouTubePlayer mYoutuber;
    private BleManager.ProcessType processType;
    private final ArrayList strideDeviceList = new ArrayList();
    /**
     * page labels analytics events as Settings or Onboarding. firmwareVersion is filled from
     * preferences on READ_VERSION, from an SDK DeviceVersion reply for one type, or from
     * preferences just before the availability request when still empty.
     */
    private String page = "", firmwareVersion = "";
    /**
     * Address of the last GATT connection reported by onBLEConnected. bind, the analytics events
     * and bondRequestUI use it, whereas the server requests use mac_id.
     */
    private String macId;
    /**
     * Chooses the error panel for a device the server will not link. "call" shows the call card,
     * "otp" the OTP card, and any other value, including this default, shows the generic card.
     * Every reset path hides the panel with the same three-way test.
     */
    String isShowOtp = "webpage";

    /**
     * Order matters here. The views are bound before anything touches them, and the model and
     * deviceType extras are read before the toolbar and initData use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_band_new);
        setNavigationListener(this);
        initViews();
        // This must come before setUpToolbarProperties and initData, because both call
        // model.getAppName().
        model = getIntent().getParcelableExtra("model");

        deviceType = getIntent().getStringExtra("deviceType");
        setUpToolbarProperties(deviceType);
        initData();

        // The result is cast to Boolean, so the key_home_screen preference must hold a boolean.
        // True means the screen was opened from inside the app, and analytics then use the
        // Settings page label.
        if ((Boolean) CommonMethods.getPreferences(SearchBandActivityNew.this, "key_home_screen", 0)) {
            page = "Settings";
        } else {
            page = "Onboarding";
        }

    }

    private void initData() {

        // The receiver is registered on the process-local LocalBroadcastManager, so only
        // broadcasts sent through that manager reach it. It stays registered until onDestroy
        // unregisters it.
        filter = new IntentFilter();
        filter.addAction("galridex_checkBandAvailability");
        filter.addAction("galridex_deviceNotFound");
        filter.addAction("galridex_bandFound");
        filter.addAction("tracker_scan_done");
        filter.addAction("galridex_show_bt_popup_scan");
        filter.addAction("galridex_bond_request_sent");
        filter.addAction("galridex_cancel_handler");
        filter.addAction("galridex_bluetooth_status_on_link");
        filter.addAction("galridex_no_device_Found");
        filter.addAction("galridex_unique_id_Found");

        bandReciever = new BandInfoBroadcastReceiver();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(bandReciever, filter);

        // When this is false the screen counts as onboarding, and a page-visit event is sent,
        // named by whether the device is a Stride. userPage becomes Tracker for an active user.
        isComingFromApp = (boolean) CommonMethods.getPreferences(SearchBandActivityNew.this, "key_home_screen", 0);
        String userPage = "Onboarding";
        if (ClevertapFirebaseAnalyticsUtils.getUserActive(SearchBandActivityNew.this))
            userPage = "Tracker";

        if (isComingFromApp) {
            setNavigationListener(this);
        } else {
            if (deviceType.equalsIgnoreCase("stride")) {
                try {
                    ClevertapFirebaseAnalyticsUtils.pageScreenVisited(SearchBandActivityNew.this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_StrideLink", "", userPage));
                } catch (Exception e1) {
                    CommonMethods.printStackTrace(e1);
                }
            } else {
                try {
                    ClevertapFirebaseAnalyticsUtils.pageScreenVisited(SearchBandActivityNew.this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_BandLink", "", userPage));
                } catch (Exception e1) {
                    CommonMethods.printStackTrace(e1);
                }
            }
        }

        // When steps are being counted by the phone sensor, the user is warned first. Confirming
        // resets that sensor's sync through displayPopup.
        if (CommonMethods.isPhoneSensorConnected(SearchBandActivityNew.this)) {
            displayPopup();
        }
        // Setting this to true means that bondRequestTimer, bind and onBLEDisConnected show retry
        // or not-found states on this screen instead of staying silent.
        CommonMethods.saveBooleanPreferences(SearchBandActivityNew.this, "key_is_signup_link", true);

        ImageView webView = findViewById(R.id.webviewGIF);
        animation_view = findViewById(R.id.animation_view);
        animation_view.setAnimation("ble_scanning.json");

        // The QR button and the "or" divider appear only for the types that
        // CommonMethods.isScanButtonShow accepts.
        if (CommonMethods.isScanButtonShow(deviceType)) {
            btnScanQR.setVisibility(View.VISIBLE);
            tvOr.setVisibility(View.VISIBLE);
        }

        tv_trackerName.setText(model.getAppName());
        // The product image is picked by device type. Stride also hides the charging and wrist
        // tips, and any type not listed falls back to the generic tracker image.
        if (deviceType.equalsIgnoreCase("stride")) {
            if (isComingFromApp) {
                setNavigationListener(this);
            }
            iv_trackerType.setImageResource(R.drawable.stride_new_2);

            layTrackerCharged.setVisibility(View.GONE);
            layWrist.setVisibility(View.GONE);

        } else if (deviceType.equalsIgnoreCase("smartvital")) {
            iv_trackerType.setImageResource(R.drawable.smart_vital_small);
        } else if (deviceType.equalsIgnoreCase("smartvitaljunior")) {
            iv_trackerType.setImageResource(R.drawable.smart_vital_junior_setup);
        } else if (deviceType.equalsIgnoreCase("smartvital2")) {
            iv_trackerType.setImageResource(R.drawable.smart_vital_hd_setup);
        } else if (deviceType.equalsIgnoreCase("smartvital2max")) {
            iv_trackerType.setImageResource(R.drawable.goqiisv_max_2_setup);
        } else if (deviceType.equalsIgnoreCase("smartvitallite")) {
            iv_trackerType.setImageResource(R.drawable.sv_lite_setup);
        } else if (deviceType.equalsIgnoreCase("smartvitalspo2")) {
            iv_trackerType.setImageResource(R.drawable.smarto2_setup);
        } else if (deviceType.equalsIgnoreCase("goqiiultra")) {
            iv_trackerType.setImageResource(R.drawable.ultra_setup);
        } else if (deviceType.equalsIgnoreCase("goqiistream")) {
            iv_trackerType.setImageResource(R.drawable.stream_setup);
        } else if (deviceType.equalsIgnoreCase("smartvitalmax")) {
            iv_trackerType.setImageResource(R.drawable.smart_vital_max_setup);
        } else if (deviceType.equalsIgnoreCase("smartvitalplus")) {
            iv_trackerType.setImageResource(R.drawable.smart_vital_hd_setup);
        } else {
            iv_trackerType.setImageResource(R.drawable.tracker_v2);
        }

        btnSetUp.setText("Start Search");

        // The five SDK types register this activity for scan, connection and bind events. All
        // other types start the tracker service instead, and their progress reaches this screen
        // through dataCallback and the local broadcasts.
        if (deviceType.equalsIgnoreCase("smartvitallite") ||
                deviceType.equalsIgnoreCase("smartvitalmax") ||
                deviceType.equalsIgnoreCase("smartvitalspo2") ||
                deviceType.equalsIgnoreCase("goqiiultra") ||
                deviceType.equalsIgnoreCase("goqiistream")) {
            BleSdkWrapper.addScanDeviceListener(this);
            BleSdkWrapper.addBleListener(this);
            BleSdkWrapper.addDeviceBindback(this);
        } else {
            CommonMethods.startTrackerService(getApplicationContext());

        }
    }

    private void setUpToolbarProperties(String deviceType) {
        // The title is the setup string formatted with the model's app name. "#00000000" is ARGB
        // with zero alpha, so the toolbar is fully transparent and only its tint shows.
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, String.format(getString(R.string.setup), model.getAppName()));
        setToolbarCentred(true);
        setToolbarColor("#00000000");
        setToolbarTint("#6DA2F7");
    }

    private void initViews() {
        // The context is captured here because network and Bluetooth callbacks later use it for
        // toasts, dialogs and preferences.
        context = this;
        layTrackerCharged = (LinearLayout) findViewById(R.id.layTrackerCharged);
        layWrist = (LinearLayout) findViewById(R.id.layWrist);
        ImageView betteryMore = (ImageView) findViewById(R.id.GalridexSetupRalreNorActivity_betteryMore);
        // The battery info icon is small, so its tap area is enlarged before its listener is
        // attached.
        increaseTouchArea(betteryMore);
        iv_trackerType = (ImageView) findViewById(R.id.iv_tracketType);
        tv_trackerName = (TextView) findViewById(R.id.tv_trackerName);
        tv_trackerProperty = (TextView) findViewById(R.id.tv_trackerProperty);
        errorLayout = (LinearLayout) findViewById(R.id.errorLayout);
        errorLayoutWithOTP = (LinearLayout) findViewById(R.id.errorLayoutWithOTP);
        errorLayoutWithCall = (RelativeLayout) findViewById(R.id.errorLayoutWitCall);
        rb_yes = (RadioButton) findViewById(R.id.rb_yes);
        contactSupport = (GalriDexTextView) findViewById(R.id.contactSupport);
        rb_no = (RadioButton) findViewById(R.id.rb_no);
        optionsErrorOne = (GalriDexTextView) findViewById(R.id.optionsErrorOne);
        optionsErrorTwo = (GalriDexTextView) findViewById(R.id.optionsErrorTwo);
        errorDescription = findViewById(R.id.errorDescription);
        tvConnecting = findViewById(R.id.tvConnecting);
        tvTrackerTroubleshoot = findViewById(R.id.tv_trackerTroubleshoot);
        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);


        layoutSearch = findViewById(R.id.layoutSearch);
        btnSetUp = findViewById(R.id.search_band_new_btn_setup);
        verifyWithOtp = findViewById(R.id.verifyWithOtp);
        btnScanQR = findViewById(R.id.search_band_scan_qr);
        tvOr = findViewById(R.id.tvOr);
        layTips = findViewById(R.id.layTips);
        tvTitle = findViewById(R.id.tvTitle);
        tvMsg = findViewById(R.id.tvMsg);
        layoutSearching = findViewById(R.id.layoutSearching);
        layoutStride = findViewById(R.id.layoutStride);
        ImageView iv = findViewById(R.id.imvSearchAgain);
        tvConfirm = findViewById(R.id.tvConfirm);
        deviceRecyclerView = findViewById(R.id.deviceRecyclerView);
        ImageView imvStride = findViewById(R.id.imvStride);
        emptyView = findViewById(R.id.emptyView);
        tvMac = findViewById(R.id.tvMac);
        // Reads the Stride MAC-selection help image URL as a String preference and loads it into
        // imvStride, with a placeholder drawable.
        String mac_search_image_url = (String) CommonMethods.getPreferences(SearchBandActivityNew.this, "key_stride_mac_search_image", 2);

        ImagesUtils.getImageWithPlaceHolder(getApplicationContext(), mac_search_image_url, imvStride, R.drawable.ic_blog_placeholder);


        layoutLinkRequestSend = findViewById(R.id.layoutLinkRequestSend);
        imvTrackerTab = findViewById(R.id.imvTrackerTab);
        tvPassCode = findViewById(R.id.tvPassCode);
        layoutLinkRequestSend = findViewById(R.id.layoutLinkRequestSend);
        sendLinkRequest = findViewById(R.id.sendLinkRequest);
        layoutLinkAccept = findViewById(R.id.layoutLinkAccept);
        layoutLinkRequestSendRetry = findViewById(R.id.layoutLinkRequestSendRetry);
        sendLinkRequestAgain = findViewById(R.id.sendLinkRequestAgain);

        // Clicks on these views are all routed to this activity's onClick, which branches on the
        // view id.
        sendLinkRequestAgain.setOnClickListener(this);
        sendLinkRequest.setOnClickListener(this);
        btnSetUp.setOnClickListener(this);
        verifyWithOtp.setOnClickListener(this);
        btnScanQR.setOnClickListener(this);
        iv.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        // Opens BandMoreActivity with band_data set to "battery".
        betteryMore.setOnClickListener(v -> {
            Intent intent = new Intent(context, BandMoreActivity.class);
            intent.putExtra("band_data", "battery");
            startActivity(intent);
        });
        rb_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The first answer reveals its matching help text and call card and hides the
                // other radio button. After that, both buttons stop responding until a new search
                // clears isErroSelection and makes them clickable again.
                if (!isErroSelection) {
                    rb_no.setChecked(true);
                    rb_yes.setChecked(false);
                    optionsErrorTwo.setVisibility(View.VISIBLE);
                    errorLayoutWithCall.setVisibility(View.VISIBLE);
                    optionsErrorOne.setVisibility(View.GONE);
                    rb_yes.setVisibility(View.GONE);
                }
                rb_no.setClickable(false);
                rb_yes.setClickable(false);

                isErroSelection = true;
            }
        });
        contactSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a navigation request for the support page. FSN and FSSN are parsed back
                // to ints, and the FAI is serialised with Gson, passing the same JSON twice to
                // AppNavigation.
                OnTap onTap = new OnTap();
                onTap.setNavigationType("3");
                onTap.setFSN("61");

                onTap.setFSSN("0");
                FAI fai = new FAI();
                fai.setTitle("Contact Support");
                fai.setUrl("https://support.example/premium-support-generic");

                onTap.setFAI(fai);
                AppNavigation.getAppNavigationScreen(SearchBandActivityNew.this, true, Integer.parseInt(onTap.getFSN()), Integer.parseInt(onTap.getFSSN()), "", new Gson().toJson(onTap.getFAI()), false, new Gson().toJson(onTap.getFAI()));


            }
        });
        rb_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isErroSelection) {
                    optionsErrorTwo.setVisibility(View.GONE);
                    optionsErrorOne.setVisibility(View.VISIBLE);
                    errorLayoutWithCall.setVisibility(View.VISIBLE);
                    rb_no.setVisibility(View.GONE);
                    rb_no.setChecked(false);
                    rb_yes.setChecked(true);

                }
                rb_no.setClickable(false);
                rb_yes.setClickable(false);
                isErroSelection = true;
            }
        });
    }

    /**
     * Final step after a successful link. When CommonMethods.isActive holds, it opens
     * StepTargetActivity and finishes this screen. Otherwise it marks setup as done in the
     * onboarding settings and hands off to the onboarding navigation.
     */
    private void goToTargetScreen() {
        if (CommonMethods.isActive(SearchBandActivityNew.this)) {
            try {
                Intent callTargetScreen = new Intent(SearchBandActivityNew.this, StepTargetActivity.class);
                // The first call only sets the global flag, and later calls also send a connected
                // status. Which one happens therefore depends on whether this screen has been
                // through here before in the process.
                if (!CommonEnviornment.searchBandActivityFlag) {
                    CommonEnviornment.searchBandActivityFlag = true;
                } else {
                    BLEUtil.sendBandStatus(SearchBandActivityNew.this, "GalriDex band connected");
                }

                callTargetScreen.putExtra("from_where", "activity");
                callTargetScreen.putExtra("move_screen", "target");
                callTargetScreen.putExtra("deviceType", deviceType);
                // SINGLE_TOP with CLEAR_TOP reuses an existing StepTargetActivity and clears the
                // activities above it. finish() then removes this screen, so Back does not return
                // to the search.
                callTargetScreen.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(callTargetScreen);
                finish();
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }


        } else {
            // For the SDK types, the bind status, firmware version, user info and continuous
            // HR/BP/SpO2 are requested before leaving. The replies come back through complete.
            if (deviceType.equalsIgnoreCase("smartvitallite")
                    || deviceType.equalsIgnoreCase("smartvitalmax")
                    || deviceType.equalsIgnoreCase("smartvitalspo2")
                    || deviceType.equalsIgnoreCase("goqiiultra")
                    || deviceType.equalsIgnoreCase("goqiistream")
            ) {
                CommandsForLiteTracker.getBindStatus(SearchBandActivityNew.this);
                CommandsForLiteTracker.getFirmwareVersion(SearchBandActivityNew.this);

                CommandsForLiteTracker.setUserInfo(SearchBandActivityNew.this, this);
                CommandsForLiteTracker.setContinuousHrBpSpO2(true, SearchBandActivityNew.this);
            }
            Gson gson = new Gson();
            // Gson returns null for a null or empty JSON string, so a new model is created in that
            // case. The setup flag is then saved locally and pushed through updateOnboardingJson.
            String onBoardingSettings = (String) CommonMethods.getPreferences(SearchBandActivityNew.this, "key_onboarding_settings", 2);
            OnboardingSettingsModel onboardingSettingsModel = gson.fromJson(onBoardingSettings, OnboardingSettingsModel.class);
            if (null == onboardingSettingsModel) {
                onboardingSettingsModel = new OnboardingSettingsModel();
            }

            onboardingSettingsModel.setBandOrMotionSetupAlready("Y");
            CommonMethods.saveStringPreferences(SearchBandActivityNew.this, "key_onboarding_settings", new Gson().toJson(onboardingSettingsModel));
            CommonMethods.updateOnboardingJson(this, onboardingSettingsModel);
            CommonMethods.saveBooleanPreferences(SearchBandActivityNew.this, "key_is_band_sync_from_on_boarding", true);
            Bundle bundle = new Bundle();
            OnBoardingNavigation.showOnBoardingNavigationFlow(SearchBandActivityNew.this, bundle);
        }
    }

    /**
     * Grows the icon's hit rectangle by 50 px on each side and installs it as the parent's
     * TouchDelegate. Posting to the parent waits for layout, because getHitRect is empty before
     * the view is measured. For example, an icon at left 100, top 100, right 140, bottom 140 gets
     * a touch area from 50,50 to 190,190. A parent holds only one TouchDelegate, so this replaces
     * any earlier one.
     */
    private void increaseTouchArea(final View betteryMore) {
        final View parent = (View) betteryMore.getParent();
        parent.post(new Runnable() {
            public void run() {
                final Rect rect = new Rect();
                betteryMore.getHitRect(rect);
                rect.top -= 50;    // increase top hit area
                rect.left -= 50;   // increase left hit area
                rect.bottom += 50; // increase bottom hit area
                rect.right += 50;  // increase right hit area
                parent.setTouchDelegate(new TouchDelegate(rect, betteryMore));
            }
        });
    }

    /**
     * Routes clicks by view id. Start Search and search-again also hide the error panel chosen by
     * isShowOtp, and reset the yes/no answer to unchecked and clickable.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.verifyWithOtp) {
            if (CommonMethods.isNetworkAvailable(SearchBandActivityNew.this)) {
                sendOTP();
            } else {
                CommonMethods.shortToast(SearchBandActivityNew.this, getString(R.string.no_Internet_connection));
            }
        } else if (id == R.id.search_band_new_btn_setup || id == R.id.imvSearchAgain) {
            startSearch();
            if (isShowOtp.equalsIgnoreCase("call")) {
                errorLayoutWithCall.setVisibility(View.GONE);
            } else if (isShowOtp.equalsIgnoreCase("otp")) {
                errorLayoutWithOTP.setVisibility(View.GONE);

            } else
                errorLayout.setVisibility(View.GONE);
            rb_no.setVisibility(View.VISIBLE);
            rb_yes.setVisibility(View.VISIBLE);
            isErroSelection = false;
            rb_no.setChecked(false);
            rb_yes.setChecked(false);
            rb_no.setClickable(true);
            rb_yes.setClickable(true);
        } else if (id == R.id.sendLinkRequest) {
            bondRequestUI();
        } else if (id == R.id.search_band_scan_qr) {
            moveToScan();
        } else if (id == R.id.sendLinkRequestAgain) {
            bondRequestUI();
        } else if (id == R.id.tvConfirm) {
            // The confirm path reads the address from BleManager's current LE device, so a device
            // must already be held there. The address goes straight to the availability check.
            onFinishLinkingDialog(BleManager.getInstance().getLeInstance().device.getAddress());
        }
    }

    /**
     * Requests an OTP for the number and extension stored by the OTP branch of
     * checkBandAvailablity. Code 200 opens the entry dialog, and any other code toasts the
     * server's message. A null body or null data is ignored once the wait dialog closes.
     */
    private void sendOTP() {
        showPleaseWaitDialog();
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("mobile", mobileNumber);
        map.put("extention", countryCode);
        NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.VERIFY_MOBILE_V3, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                dismissPleaseWaitDialog();
                BaseResponse baseResponse = (BaseResponse) response.body();
                if (baseResponse != null && baseResponse.getData() != null) {
                    if (baseResponse.getCode() == 200) {
                        showOtpPopup();
                    } else {

                        CommonMethods.longToast(SearchBandActivityNew.this, baseResponse.getData().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                dismissPleaseWaitDialog();
                CommonMethods.shortToast(SearchBandActivityNew.this, getString(R.string.no_Internet_connection));


            }
        });
    }

    /**
     * Sends the typed OTP with the same number and extension. Codes 200 and 403 both continue to
     * linking through handleBandAvailabilityResponse and hide the error panel; other codes only
     * toast. The OTP dialog closes on any successful HTTP reply, including a refused code, but
     * stays open when the request fails.
     */
    private void verifyOtp(String otp, AlertDialog dialog) {
        showPleaseWaitDialog();
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("mobile", mobileNumber);
        map.put("extention", countryCode);
        map.put("otp", otp);
        NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.VERIFY_OTP_V3, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                dismissPleaseWaitDialog();
                dialog.dismiss();
                BaseResponse baseResponse = (BaseResponse) response.body();
                if (baseResponse != null && baseResponse.getData() != null) {
                    if (baseResponse.getCode() == 200 || baseResponse.getCode() == 403) {
                        handleBandAvailabilityResponse();
                        if (isShowOtp.equalsIgnoreCase("call")) {
                            errorLayoutWithCall.setVisibility(View.GONE);
                        } else if (isShowOtp.equalsIgnoreCase("otp")) {
                            errorLayoutWithOTP.setVisibility(View.GONE);

                        } else
                            errorLayout.setVisibility(View.GONE);
                    } else {

                        CommonMethods.longToast(SearchBandActivityNew.this, baseResponse.getData().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                dismissPleaseWaitDialog();
                CommonMethods.shortToast(SearchBandActivityNew.this, getString(R.string.no_Internet_connection));
            }
        });
    }

    /**
     * Each call replaces pleaseWaitDialog with a new instance, so dismissPleaseWaitDialog reaches
     * only the most recent one. Showing is skipped once the activity is finishing or destroyed,
     * because showing a dialog on a dead window fails.
     */
    public void showPleaseWaitDialog() {
        pleaseWaitDialog = new PleaseWaitDialog(this, "Please Wait..");
        try {
            if (!isFinishing() && !isDestroyed()) {
                if (pleaseWaitDialog != null && !pleaseWaitDialog.isShowing()) {
                    pleaseWaitDialog.show();
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Dismissing uses the same lifecycle guard as showing. Any exception is logged rather than
     * thrown, so a reply that arrives late cannot crash this screen.
     */
    public void dismissPleaseWaitDialog() {
        try {
            if (!isFinishing() && !isDestroyed()) {
                if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
                    pleaseWaitDialog.dismiss();
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Builds an OTP dialog that cannot be cancelled. Its verify button is enabled by
     * otpOnTextChange only when six characters are entered, and submitting goes through verifyOtp,
     * which dismisses the dialog on a server reply.
     */
    private void showOtpPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Enter OTP");
        final View customLayout = getLayoutInflater().inflate(R.layout.dialog_otp, null);
        builder.setView(customLayout);
        OtpView otpView = customLayout.findViewById(R.id.otp_view);
        // Turning focusable-in-touch-mode off and back on, then requesting focus, moves focus into
        // the OTP field when the dialog appears.
        otpView.setFocusableInTouchMode(false);
        otpView.clearFocus();
        otpView.setFocusableInTouchMode(true);
        otpView.requestFocus();
        GalriDexButton verifyOtp = customLayout.findViewById(R.id.verifyOTP);
        GalriDexTextView info = customLayout.findViewById(R.id.info);
        info.setText(otpMsg);
        otpOnTextChange(otpView, verifyOtp);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        setEmeOptions(otpView, dialog);


        verifyOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyOtp(otpView.getText().toString(), dialog);
            }
        });
        dialog.show();
    }

    /**
     * Lets the keyboard's Done action submit a valid six-character OTP while the network is up.
     * The onClick flag blocks re-entry while the call is being started and is cleared in both
     * branches. Done returns true to consume the action, and other actions return false so default
     * handling continues.
     */
    private void setEmeOptions(OtpView otpView, AlertDialog dialog) {
        otpView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!onClick) {
                        onClick = true;
                        if (CommonMethods.isNetworkAvailable(context)) {
                            boolean isValidInformation = isValidOTP(otpView);
                            if (isValidInformation) {
                                //Here call to api to verify otp
                                verifyOtp(otpView.getText().toString(), dialog);
                                CommonMethods.hideKeyboard(context, otpView);
                            }
                            onClick = false;
                        } else {
                            onClick = false;
                            if (null != context) {
                                CommonMethods.shortToast(context, getString(R.string.no_Internet_connection));
                            }
                        }
                    }
                    handled = true;
                }
                return handled;
            }
        });
        // The completion listener only logs the entered code; it submits nothing.
        otpView.setOtpCompletionListener(otp -> Log.d("onOtpCompleted=>", otp));
    }

    /**
     * Keeps the verify button in step with the text. For example, five digits leave it disabled
     * and typing the sixth enables it, because isValidOTP requires exactly six characters.
     */
    private void otpOnTextChange(OtpView otpView, GalriDexButton verifyOtp) {
        otpView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isValidOTP(otpView)) {
                    if (otpView.getText().toString().equals("")) {
                        verifyOtp.setEnabled(false);
                    } else {
                        verifyOtp.setEnabled(true);
                    }
                } else {
                    verifyOtp.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Valid means exactly six characters, so "" and "12345" fail and "123456" passes. The
     * characters are not checked for being digits here.
     */
    private boolean isValidOTP(OtpView otpView) {
        String otp = otpView.getText().toString();
        boolean valid = true;
        if (otp.equals("")) {
            valid = false;
        } else if (otp.length() != 6) {
            valid = false;
        }
        return valid;
    }

    /**
     * Starts the QR chain by asking for camera and image permissions with code 9090.
     * onActivityResult for 9090 then asks for fine location with 3030. A granted 3030 opens the
     * scanner with code 101 when Bluetooth is on.
     */
    private void moveToScan() {
        PermissionConstant.Companion.callPermissionActivityWithRequestCode(SearchBandActivityNew.this, 9090, PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION(), this);
    }

    /**
     * Hides and pauses the troubleshooting video and detaches it from the lifecycle, then logs the
     * button press. The search runs only when Bluetooth is on; otherwise enabling it is requested,
     * and onActivityResult cases 1 and 1111 resume the search.
     */
    private void startSearch() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        tvTrackerTroubleshoot.setVisibility(View.GONE);
        youTubePlayerView.setVisibility(View.GONE);
        getLifecycle().removeObserver(youTubePlayerView);
        if (mYoutuber != null) {
            mYoutuber.pause();
        }
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(this.deviceType.equalsIgnoreCase("stride") ? "Stride" : "Tracker", btnSetUp.getText().toString(), this.deviceType, "", page, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(this, this.deviceType.equalsIgnoreCase("stride") ? "Stride" : "Tracker"), "SetUp"));
        if (mBluetoothAdapter.isEnabled()) {
            loadDefaults(deviceType);
        } else {
            CommonMethods.enableBluetooth(this);
        }
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    /**
     * Tears down any link in progress before leaving. It closes BleManager, disconnects it if
     * still connected, and unbinds the SDK device if connected, then finishes without calling
     * super.
     */
    @Override
    public void onBackPressed() {
        BleManager.getInstance().close();
        if (BleManager.getInstance().isConnected()) {
            BleManager.getInstance().disConnectDevice();
        }
        if (BleSdkWrapper.isConnected()) {
            BleSdkWrapper.unBindDevice(this);
        }

        finish();

    }

    @Override
    public boolean onCreateToolbarMenuN(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuActionN(MenuItem item) {
        return false;
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onFinish() {

    }

    /**
     * Clears BleManager's Stride linking dialog reference, then starts the availability check for
     * the chosen address.
     */
    public void onFinishLinkingDialog(String macId) {
        BleManager.getInstance().strideLinkingDialog = null;
        checkBandAvailablity(macId);
    }

    /**
     * Connects only when the advertised name contains lite, max, o2, ultra or stream, ignoring
     * case; for example, a name ending in "SV Max" matches on "max". Before connecting, it marks
     * linking as active, stores the MAC, stops the scan, and sets LinkWithBand. The outcome
     * arrives in onBLEConnected, onBLEDisConnected or onBLEConnectTimeOut.
     */
    private void connectDevice(BleDevice device) {
        // The connecting label is shown for every type except Stride.
        if (!deviceType.equalsIgnoreCase("stride"))
            tvConnecting.setVisibility(View.VISIBLE);
        if (device.getmDeviceName().toLowerCase().contains("lite")
                || device.getmDeviceName().toLowerCase().contains("max")
                || device.getmDeviceName().toLowerCase().contains("o2")
                || device.getmDeviceName().toLowerCase().contains("ultra")
                || device.getmDeviceName().toLowerCase().contains("stream")) {
            try {
                CommonMethods.isLinking = true;
                ProfileData.saveKeyMacId(this, device.mDeviceAddress);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }


            BleSdkWrapper.stopScanDevices();
            BleManager.getInstance().processType = BleManager.ProcessType.LinkWithBand;
            BleSdkWrapper.connect(device);
        }
    }

    /**
     * Shows the phone-sensor data warning. Its only button turns off the phonesync preference,
     * then resets motion-sensor sync on the server and in the local step records.
     */
    private void displayPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage(R.string.tdays_data);
        builder.setNeutralButton("Ok", (dialog, which) -> {
            CommonMethods.saveBooleanPreferences(SearchBandActivityNew.this, "phonesync", false);
            resetMotionSensorSync();

        }).show();


    }

    private void resetMotionSensorSync() {
        reSetTrackerOnServer();
        savePhoneStepsInDB();
    }

    /**
     * Tells the server which step sensor is active: a MAC-based sensor type when a MAC id is
     * stored, otherwise "none", always with deviceType android. It does nothing offline. It runs
     * again from fetchProfileCallback after linking, when the MAC is stored.
     */
    private void reSetTrackerOnServer() {
        if (CommonMethods.isNetworkAvailable(this)) {
            String sensorType = "none";
            if (CommonMethods.isMacIdAvailable(this)) {
                sensorType = "galridex";
            }
            PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, "Please wait...");
            Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
            map.put("sensorType", sensorType);
            map.put("deviceType", "android");
            NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.DEVICE_SENSOR, new NetworkManager.RequestCallback() {

                @Override
                public void onSuccess(REQUEST request, Response response) {
                    if (!SearchBandActivityNew.this.isDestroyed() && !SearchBandActivityNew.this.isFinishing()) {
                        pleaseWaitDialog.dismiss();
                    }

                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    if (!SearchBandActivityNew.this.isDestroyed() && !SearchBandActivityNew.this.isFinishing()) {
                        pleaseWaitDialog.dismiss();
                    }


                }
            });
        }
    }

    /**
     * Compares today's day part, taken before the space in "yyyy-MM-dd HH", with the stored
     * counted date taken before "#". On the same day, the phone's counted total is saved with the
     * current date-hour string and the "new" tag. On a different day, the total, the last count
     * and the date are cleared instead. A missing or empty stored date changes nothing.
     */
    private void savePhoneStepsInDB() {
        try {
            String format = "yyyy-MM-dd HH";
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
            long start_date_time = System.currentTimeMillis();
            String dateString = sdf.format(new Date(start_date_time));

            SyncManager syncManager = new SyncManager(this);

            String counted_date = (String) CommonMethods.getPreferences(SearchBandActivityNew.this, "step_counted_date_by_phone_sensor", 2);

            // When the stored value has no "#", split("#")[0] returns the whole string, so the
            // comparison still works on a bare date.
            if (null != counted_date && counted_date.length() > 0 && dateString.split(" ")[0].equalsIgnoreCase(counted_date.split("#")[0])) {
                // The result is cast to long, so this preference must hold a long value.
                long counted_steps = (long) CommonMethods.getPreferences(SearchBandActivityNew.this, "total_counted_steps_by_phone_sensor", 3);
                syncManager.savePhoneSensorAllStepIntoDB(SearchBandActivityNew.this, counted_steps, dateString, "new");
            } else if (null != counted_date && counted_date.length() > 0 && !dateString.split(" ")[0].equalsIgnoreCase(counted_date.split("#")[0])) {
                CommonMethods.saveLongPreferences(SearchBandActivityNew.this, "total_counted_steps_by_phone_sensor", 0L);
                CommonMethods.saveLongPreferences(SearchBandActivityNew.this, "last_counted_steps_by_phone_sensor", 0L);
                CommonMethods.saveStringPreferences(SearchBandActivityNew.this, "step_counted_date_by_phone_sensor", "");
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Clears isQrCodeScan so that the next connection goes through the found-and-link-request path
     * instead of the direct availability check. It then stores the type and checks permissions;
     * any exception is only logged.
     */
    public void loadDefaults(String deviceType) {
        try {
            isQrCodeScan = false;
            this.deviceType = deviceType;
            permissionCheck();


        } catch (Exception e) {
            CommonMethods.printStackTrace(e);

        }

    }

    public void callAndroid13PermissionActivity(int requestCode, int manualPermission) {
        PermissionConstant.Companion.callPermissionActivityWithRequestCode(SearchBandActivityNew.this, requestCode, manualPermission, this);
    }

    /**
     * When CommonMethods.isAndroid12 holds and BLE permissions are granted, scanning starts at
     * once without the location-settings prompt, and missing permissions are requested. Otherwise
     * fine location is requested with 1010, and granting it goes through linkBand and the
     * location-settings check before scanning.
     */
    private void permissionCheck() {
        if (CommonMethods.isAndroid12()) {
            if (CommonMethods.isPermissionsEnabled(this)) {

                layoutSearch.setVisibility(View.GONE);
                scanningUI();
                trackerSearching();
            } else {
                CommonMethods.checkForBLEPermissions(this);
            }
        } else {
            callAndroid13PermissionActivity(1010, PermissionConstant.Companion.getACCESS_FINE_LOCATION_PERMISSION());
        }

    }

    /**
     * Shows the scanning state, then checks location settings. The scan itself starts from that
     * check's callback, or from onActivityResult case 2.
     */
    public void linkBand() {
        scanningUI();
        displayLocationSettingsRequest();
    }

    /**
     * Shows only the searching group, with a Stride or band search title in grey.
     */
    private void scanningUI() {
        tv_trackerProperty.setTextColor(getResources().getColor(R.color.warm_grey));
        if (deviceType.equalsIgnoreCase("stride"))
            tv_trackerProperty.setText(context.getResources().getString(R.string.stride_search_title));
        else
            tv_trackerProperty.setText(context.getResources().getString(R.string.band_search_title));
        layoutSearch.setVisibility(View.GONE);
        layoutSearching.setVisibility(View.VISIBLE);
        layoutLinkRequestSend.setVisibility(View.GONE);
        layoutLinkRequestSendRetry.setVisibility(View.GONE);
        layoutLinkAccept.setVisibility(View.GONE);
        layoutStride.setVisibility(View.GONE);
    }

    /**
     * Results from other activities, settings resolution and permission screens arrive here. Each
     * case resumes the step that was waiting on that request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // On success, resumes whichever action was waiting: the QR scan when isQrCodeScan is
            // set, otherwise the search.
            case 1:
                if (resultCode == RESULT_OK) {
                    if (isQrCodeScan) {

                        moveToScan();
                    } else {
                        loadDefaults(deviceType);
                    }
                }
                break;
            // The target screen's result is passed back to this screen's caller, and this screen
            // closes.
            case 0:
                setResult(resultCode);
                finish();
                break;
            // The location settings were resolved. Success starts BleManager linking for the type;
            // refusal toasts and shows the enable-location state.
            case 2:
                if (resultCode == RESULT_OK) {
                    BleManager.getInstance().linkBandToAccount(deviceType);
                } else {
                    CommonMethods.shortToast(SearchBandActivityNew.this, "Location Not Enabled");
                    locationReject();
                }
                break;
            // This is the QR scanner's reply. It is read from the scanner's result extra, and a
            // null intent on success is ignored.
            case 101:
                if (resultCode == RESULT_OK) {
                    if (intent == null) {
                        return;
                    }
                    //Getting the passed result
                    String result = intent.getStringExtra("com.blikoon.qrcodescanner.got_qr_scan_relult");
                    if (result != null) {
                        // The MAC is the text after "mac=" up to the next "&", with dashes turned
                        // into colons. For example, "...mac=AA-BB-CC-DD-EE-FF&v=1" gives
                        // AA:BB:CC:DD:EE:FF. A result without "mac=" is rejected as invalid.
                        String[] string = result.split("mac=");
                        if (string.length > 1) {
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(this.deviceType.equalsIgnoreCase("stride") ? "Stride" : "Tracker", "Scan Successfully", result, "", page, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(this, this.deviceType.equalsIgnoreCase("stride") ? "Stride" : "Tracker"), "SetUp"));

                            String[] mac = string[1].split("&");
                            String macid = mac[0].replaceAll("-", ":");
                            ProfileData.saveKeyMacId(this, macid);
                            // A MAC from a QR code skips scanning. A device is built from the MAC
                            // and connected directly, and isQrCodeScan makes onBLEConnected go
                            // straight to the availability check.
                            BleManager.getInstance().processType = BleManager.ProcessType.LinkWithBand;
                            scanningUI();
                            isQrCodeScan = true;
                            tvConnecting.setVisibility(View.VISIBLE);
                            CommonMethods.isLinking = true;
                            BleDevice bleDevice = CommonMethods.createBleDeviceForLite(this, macid);
                            BleSdkWrapper.connect(bleDevice);
                        } else {
                            CommonMethods.shortToast(SearchBandActivityNew.this, "Invalid QR Code");
                        }
                    } else {
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(this.deviceType.equalsIgnoreCase("stride") ? "Stride" : "Tracker", "Invalid QR code", this.deviceType, "", page, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(this, this.deviceType.equalsIgnoreCase("stride") ? "Stride" : "Tracker"), "SetUp"));
                        CommonMethods.shortToast(SearchBandActivityNew.this, "Invalid QR Code");
                    }
                } else if (intent != null) {
                    CommonMethods.shortToast(SearchBandActivityNew.this, intent.getStringExtra("com.blikoon.qrcodescanner.got_qr_scan_relult"));
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(this.deviceType.equalsIgnoreCase("stride") ? "Stride" : "Tracker", "Invalid QR code", this.deviceType, "", page, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(this, this.deviceType.equalsIgnoreCase("stride") ? "Stride" : "Tracker"), "SetUp"));
                }
                break;
            case 1010:
                if (resultCode == RESULT_OK) {
                    linkBand();
                }
                break;
            // Reruns the interrupted action whatever resultCode is: the QR scan when isQrCodeScan
            // is set, otherwise the search.
            case 1111:
                if (isQrCodeScan) {
                    moveToScan();
                } else {
                    startSearch();
                }
                break;
            // After location permission for the QR flow, the scanner opens with code 101 if
            // Bluetooth is on. Otherwise the QR intent is remembered and enabling Bluetooth is
            // requested.
            case 3030:
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(this.deviceType.equalsIgnoreCase("stride") ? "Stride" : "Tracker", "Scan QR", this.deviceType, "", page, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(this, this.deviceType.equalsIgnoreCase("stride") ? "Stride" : "Tracker"), "SetUp"));
                if (CommonMethods.checkBluetoothEnable(this)) {
                    startActivityForResult(new Intent(this, QrCodeActivity.class), 101);
                } else {
                    isQrCodeScan = true;
                    CommonMethods.enableBluetooth(this);
                }
                break;
            case 9090:

                // Once the camera step returns, fine location is requested next with 3030,
                // continuing the QR chain.
                callAndroid13PermissionActivity(3030, PermissionConstant.Companion.getACCESS_FINE_LOCATION_PERMISSION());

                break;
        }
    }

    /**
     * Armed when the bond request is reported as sent. After ten seconds, if no MAC id is stored
     * yet, it shows the retry message when key_is_signup_link is true, and the not-found state
     * otherwise. A stored MAC means linking went ahead, and nothing is shown.
     */
    private void bondRequestTimer() {

        try {
            // The global received flag is reset before waiting, so a response from an earlier
            // attempt does not count.
            CommonEnviornment.RECEIVED_BOND_REQ_RESPONSE = false;
            // Handler() binds to the calling thread's looper. The receiver calls this from the
            // main thread, so the runnable can touch views.
            bondReqHandler = new Handler();
            bondReqRunnable = () -> {
                String macId = ProfileData.getKeyMacId(getApplicationContext());
                cancelHandler();

                if (TextUtils.isEmpty(macId)) {
                    if ((Boolean) CommonMethods.getPreferences(getApplicationContext(), "key_is_signup_link", 0)) {
                        BLEUtil.searchBandActivityBandFound(getApplicationContext(), "You have not tapped the band.\n Please try sending link request again.", macId);
                    } else {
                        BLEUtil.searchBandActivityDeviceNotFoundUIChanges(getApplicationContext());
                    }
                }
            };
            bondReqHandler.postDelayed(bondReqRunnable, 10 * 1000);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Stops the bond timeout so its runnable cannot run against a destroyed activity. It then
     * removes the three SDK listeners and unregisters the receiver registered in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelHandler();
        BleSdkWrapper.removeBleListener(this);
        BleSdkWrapper.removeScanDeviceListener(this);
        BleSdkWrapper.removeDeviceBindback(this);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(bandReciever);
    }

    private void cancelHandler() {
        if (bondReqHandler != null) {
            bondReqHandler.removeCallbacks(bondReqRunnable);
        }
    }

    /**
     * Handles BleManager-path command results after the base class does. Sending and receiving the
     * binding request are forwarded to BleManager. A version read refreshes firmwareVersion from
     * preferences for the availability and link requests.
     */
    @Override
    public void dataCallback(Map map, SendCmdState state) {
        super.dataCallback(map, state);
        switch (state) {
            case SEND_BINDING_REQUEST:
                BleManager.getInstance().bondRequestSent();
                break;
            case RECIEVE_BINDING_REQUEST:
                BleManager.getInstance().BondRequestReceived();
                break;
            case READ_VERSION:
                firmwareVersion = (String) CommonMethods.getPreferences(SearchBandActivityNew.this, "firmwareVersion", 2);
                break;
        }
    }

    /**
     * Waits before asking the server so that a firmware version can arrive first. The wait is 1000
     * ms by default and 4000 ms for the two types matched below: the first requests the version
     * now, and the second after one second. The delayed task then stores mac_id, cancels the bond
     * timeout and queries availability with the MAC and firmware version.
     */
    private void checkBandAvailablity(String macId) {
        int delayTime = 1000;
        if (deviceType.equalsIgnoreCase("goqiistream")) {
            CommandsForLiteTracker.getFirmwareVersion(this);
            delayTime = 4000;
        } else if (deviceType.equalsIgnoreCase("smartvitalplus")) {
            CommonMethods.printLog("e", "deviceType", deviceType + "");
            new Handler().postDelayed(() -> {
                BleManager.getInstance().getFirmwareVersion();
            }, 1000);
            delayTime = 4000;
        }
        new Handler().postDelayed(() -> {
            mac_id = macId;
            // When offline, the status turns red with the no-internet text, and Start Search
            // reappears in place of the scanning view.
            if (CommonMethods.isNetworkAvailable(this)) {
                cancelHandler();
                deviceAvailabilityUIChanges();
                PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(this, "Please Wait.. Checking GalriDex device availability");
                if (!isFinishing() && !isDestroyed())
                    pleaseWaitDialog.show();
                Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
                map.put("macAddress", mac_id);
                // When no version reply has set it, the version last saved in preferences is sent
                // instead.
                if (TextUtils.isEmpty(firmwareVersion)) {
                    firmwareVersion = (String) CommonMethods.getPreferences(SearchBandActivityNew.this, "firmwareVersion", 2);
                }
                map.put("firmwareVersion", firmwareVersion);
                CommonMethods.printLog("e", "fwVersionfwVersion", firmwareVersion);
                NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.CHECK_DEVICE_AVAILABILITY, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        try {
                            if (null != context)
                                pleaseWaitDialog.dismiss();
                            // Code 305 means linking may clear today's data, so the user is asked
                            // first. Code 200 continues to linking. Any other code shows the
                            // not-linked state and the panel chosen by isShowOtp. A non-numeric
                            // code throws in parseInt and is only logged, after the dialog has
                            // closed.
                            DeviceAvailableResponse deviceAvailableResponse = (DeviceAvailableResponse) response.body();
                            if (deviceAvailableResponse != null) {
                                if (Integer.parseInt(deviceAvailableResponse.getCode()) == 305) {
                                    showClearTodayDataPopup();
                                } else if (Integer.parseInt(deviceAvailableResponse.getCode()) == 200) {
                                    handleBandAvailabilityResponse();
                                } else {
                                    deviceNotLinkedUIChanges(deviceAvailableResponse);
                                    layoutSearch.setVisibility(View.GONE);
                                    layTips.setVisibility(View.GONE);
                                    // The call card takes its image, title and subtitle from the
                                    // response. Tapping it navigates with a tel: URI built from
                                    // the response's contact number.
                                    if (isShowOtp.equalsIgnoreCase("call")) {
                                        errorLayoutWithCall.setVisibility(View.VISIBLE);
                                        ImageView ic_call = findViewById(R.id.imvLogo);
                                        GalriDexTextView tvHeader, tvSubHeader;
                                        RelativeLayout layMain;
                                        tvHeader = findViewById(R.id.tvHeader);
                                        tvSubHeader = findViewById(R.id.tvSubHeader);

                                        layMain = findViewById(R.id.layMain);
                                        ImagesUtils.getImage(activity, deviceAvailableResponse.getData().getImage(), ic_call);
                                        tvHeader.setText(deviceAvailableResponse.getData().getTitle());
                                        tvSubHeader.setText(deviceAvailableResponse.getData().getSubTitle());
                                        layMain.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                OnTap onTap = new OnTap();
                                                onTap.setNavigationType("3");
                                                onTap.setFSN("65");
                                                onTap.setFSSN("0");
                                                FAI fai = new FAI();
                                                fai.setTitle("Contact Support");
                                                fai.setUrl("tel:" + deviceAvailableResponse.getData().getContactNumber());

                                                onTap.setFAI(fai);
                                                AppNavigation.getAppNavigationScreen(SearchBandActivityNew.this, true, Integer.parseInt(onTap.getFSN()), Integer.parseInt(onTap.getFSSN()), "", new Gson().toJson(onTap.getFAI()), false, new Gson().toJson(onTap.getFAI()));


                                            }
                                        });
                                    } else if (isShowOtp.equalsIgnoreCase("otp")) {
                                        // Stores the mobile number, OTP message and extension that
                                        // sendOTP, showOtpPopup and verifyOtp read later.
                                        errorDescription.setText(deviceAvailableResponse.getData().getLinkingMsg());
                                        mobileNumber = deviceAvailableResponse.getData().getMobile();
                                        otpMsg = deviceAvailableResponse.getData().getOtpMsg();
                                        countryCode = deviceAvailableResponse.getData().getExtention();

                                        errorLayoutWithOTP.setVisibility(View.VISIBLE);
                                    } else {
                                        // The generic panel fills the same card as the call
                                        // branch, but shows it inside errorLayout.
                                        ImageView ic_call = findViewById(R.id.imvLogo);
                                        GalriDexTextView tvHeader, tvSubHeader;
                                        RelativeLayout layMain;
                                        tvHeader = findViewById(R.id.tvHeader);
                                        tvSubHeader = findViewById(R.id.tvSubHeader);

                                        layMain = findViewById(R.id.layMain);
                                        ImagesUtils.getImage(activity, deviceAvailableResponse.getData().getImage(), ic_call);
                                        tvHeader.setText(deviceAvailableResponse.getData().getTitle());
                                        tvSubHeader.setText(deviceAvailableResponse.getData().getSubTitle());
                                        layMain.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                OnTap onTap = new OnTap();
                                                onTap.setNavigationType("3");
                                                onTap.setFSN("65");
                                                onTap.setFSSN("0");
                                                FAI fai = new FAI();
                                                fai.setTitle("Contact Support");
                                                fai.setUrl("tel:" + deviceAvailableResponse.getData().getContactNumber());

                                                onTap.setFAI(fai);
                                                AppNavigation.getAppNavigationScreen(SearchBandActivityNew.this, true, Integer.parseInt(onTap.getFSN()), Integer.parseInt(onTap.getFSSN()), "", new Gson().toJson(onTap.getFAI()), false, new Gson().toJson(onTap.getFAI()));


                                            }
                                        });
                                        errorLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // A null body is treated as not linked, with the no-internet
                                // toast.
                                deviceNotLinkedUIChanges(deviceAvailableResponse);
                                Toast.makeText(context, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                        // A failed request only closes the dialog, so the screen stays in the
                        // checking state until the user acts.
                        if (null != context)
                            pleaseWaitDialog.dismiss();
                    }
                });
            } else {
                tv_trackerProperty.setTextColor(Color.RED);
                tv_trackerProperty.setText(getResources().getString(R.string.no_Internet_connection));
                btnSetUp.setVisibility(View.VISIBLE);
                layoutSearching.setVisibility(View.GONE);
            }
        }, delayTime);

    }

    /**
     * Asks Google Play services whether the location settings allow a high-accuracy request with a
     * 10 s interval and a 5 s fastest interval. If they already do, the scan starts. If a fix is
     * possible, the system dialog opens with REQUEST_CHECK_SETTINGS, answered in onActivityResult
     * case 2. An unresolvable state is only logged, and the screen stays in the scanning view.
     */
    private void displayLocationSettingsRequest() {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // setAlwaysShow(true) asks the resolution dialog to appear whenever location is needed.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(result1 -> {
            final Status status = result1.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    trackerSearching();
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        status.startResolutionForResult(SearchBandActivityNew.this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {
                        Log.i("SearchBandActivity", "PendingIntent unable to execute request.");
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    Log.i("SearchBandActivity", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                    break;
            }
        });

    }

    /**
     * Starts discovery. The SDK types scan with BleSdkWrapper, and each device found is passed to
     * onFind. Other types call BleManager.linkBandToAccount with the device type.
     */
    private void trackerSearching() {
        if (deviceType.equalsIgnoreCase("smartvitallite") ||
                deviceType.equalsIgnoreCase("smartvitalmax") ||
                deviceType.equalsIgnoreCase("smartvitalspo2") ||
                deviceType.equalsIgnoreCase("goqiiultra") ||
                deviceType.equalsIgnoreCase("goqiistream")) {
            BleSdkWrapper.startScanDevices();
        } else {
            BleManager.getInstance().linkBandToAccount(deviceType);
        }

    }

    /**
     * Sends the link request and switches to the wait-for-tap view. SDK types call bindDevice with
     * empty strings, and the answer arrives in bind. Other types need BLUETOOTH_CONNECT when
     * CommonMethods.isAndroid12 holds, and return early to request it. Old trackers then send a
     * plain binding command, and newer ones a four-digit passcode.
     */
    private void bondRequestUI() {
        try {
            String fimwareVersion = (String) CommonMethods.getPreferences(this, "firmwareVersion", 2);
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(SearchBandActivityNew.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("Tracker", sendLinkRequest.getText().toString(), deviceType, macId, page, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(SearchBandActivityNew.this, "Tracker"), "SetUp"));
            if (deviceType.equalsIgnoreCase("smartvitallite") || deviceType.equalsIgnoreCase("smartvitalmax") ||
                    deviceType.equalsIgnoreCase("smartvitalspo2") || deviceType.equalsIgnoreCase("goqiiultra") ||
                    deviceType.equalsIgnoreCase("goqiistream")) {
                processType = BleManager.ProcessType.LinkWithBand;
                BleSdkWrapper.bindDevice("", "", this);
                imvTrackerTab.setImageDrawable(getResources().getDrawable(R.drawable.sv_lite_linking));
            } else {
                if (CommonMethods.isAndroid12()) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        CommonMethods.checkForBLEPermissions(this);
                        return;
                    }
                }

                // The decision is based on BleManager's connected device name, so a device must be
                // held there.
                if (CommonMethods.isOldTracker(BleManager.getInstance().getLeInstance().device.getName())) {
                    BLEUtil.sendBleCommandWithoutObject(SendCmdState.SEND_BINDING_REQUEST);
                } else {
                    createPassCode();
                }

                // The tab picture depends on the connected device's name. Names containing "smart
                // vital" or "sv" also get the larger passcode text.
                if (BleManager.getInstance().getLeInstance().device.getName().equalsIgnoreCase("GalriDex CHR") ||
                        BleManager.getInstance().getLeInstance().device.getName().equalsIgnoreCase("GalriDex Vital") ||
                        BleManager.getInstance().getLeInstance().device.getName().equalsIgnoreCase("GalriDex-RunGPS") ||
                        BleManager.getInstance().getLeInstance().device.getName().equalsIgnoreCase("GalriDex Vital 2") ||
                        BleManager.getInstance().getLeInstance().device.getName().equalsIgnoreCase("GalriDex Vital ECG") ||
                        BleManager.getInstance().getLeInstance().device.getName().equalsIgnoreCase("GalriDex Vital 3") ||
                        BleManager.getInstance().getLeInstance().device.getName().equalsIgnoreCase("GalriDex Vital 4.0")) {
                    imvTrackerTab.setImageDrawable(getResources().getDrawable(R.drawable.link_image_color));
                } else if (BleManager.getInstance().getLeInstance().device.getName().equalsIgnoreCase("GalriDex Smart Vital") ||
                        BleManager.getInstance().getLeInstance().device.getName().equalsIgnoreCase("GalriDex SV Junior") ||
                        BleManager.getInstance().getLeInstance().device.getName().toLowerCase().contains("smart vital") || BleManager.getInstance().getLeInstance().device.getName().toLowerCase().contains("sv")) {
                    imvTrackerTab.setImageDrawable(getResources().getDrawable(R.drawable.link_image_smart_vital));
                    tvPassCode.setTextSize(getResources().getDimension(R.dimen.textsize_title_big));
                } else {
                    imvTrackerTab.setImageDrawable(getResources().getDrawable(R.drawable.tracker_bandtab));
                }
            }

            tv_trackerProperty.setText("Link Request Sent\nTap tracker screen to accept the request ");
            tv_trackerProperty.setOnClickListener(null);
            tv_trackerProperty.setTextColor(getResources().getColor(R.color.warm_grey));
            layoutSearch.setVisibility(View.GONE);
            layoutSearching.setVisibility(View.GONE);
            layoutLinkRequestSend.setVisibility(View.GONE);
            layoutLinkRequestSendRetry.setVisibility(View.GONE);
            layoutLinkAccept.setVisibility(View.VISIBLE);
            layoutStride.setVisibility(View.GONE);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Splits key into four decimal digits for the binding command, assuming key has at most four
     * digits. For example, 4721 gives 4721/1000 = 4, 721/100 = 7, 21/10 = 2 and 4721%10 = 1. The
     * key's text is also placed in tvPassCode.
     */
    private void createPassCode() {
        int[] pass_code = new int[4];
        int key = CommonMethods.genrateSecureRand();
        pass_code[0] = key / 1000;
        pass_code[1] = (key % 1000) / 100;
        pass_code[2] = ((key % 1000) % 100) / 10;
        pass_code[3] = key % 10;
        BondModel bondModel = new BondModel();
        bondModel.setP1(pass_code[0]);
        bondModel.setP2(pass_code[1]);
        bondModel.setP3(pass_code[2]);
        bondModel.setP4(pass_code[3]);
        BLEUtil.sendBleCommandWithObject(SendCmdState.SEND_BINDING_REQUEST, bondModel);
        tvPassCode.setText("" + key);
    }

    /**
     * Shows the checking text in grey with the search layout. Tips, title, scanning, Stride and
     * link views are hidden.
     */
    private void deviceAvailabilityUIChanges() {
        tv_trackerProperty.setText("CHECKING DEVICE AVAILABILITY ON SERVER.\nPLEASE WAIT...");
        tv_trackerProperty.setOnClickListener(null);
        tv_trackerProperty.setTextColor(getResources().getColor(R.color.warm_grey));
        layTips.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        layoutSearch.setVisibility(View.VISIBLE);
        layoutSearching.setVisibility(View.GONE);
        layoutStride.setVisibility(View.GONE);
        layoutLinkRequestSend.setVisibility(View.GONE);
        layoutLinkRequestSendRetry.setVisibility(View.GONE);
        layoutLinkAccept.setVisibility(View.GONE);
    }

    /**
     * Shown when the location settings prompt is refused. A red status and the tips appear, and
     * the search layout comes back so the user can retry.
     */
    private void locationReject() {
        tv_trackerProperty.setTextColor(Color.RED);
        tv_trackerProperty.setText("Please Enabled Location");
        tv_trackerProperty.setOnClickListener(null);
        layTips.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.GONE);
        layoutSearch.setVisibility(View.VISIBLE);
        layoutSearching.setVisibility(View.GONE);
        layoutStride.setVisibility(View.GONE);
        layoutLinkRequestSend.setVisibility(View.GONE);
        layoutLinkRequestSendRetry.setVisibility(View.GONE);
        layoutLinkAccept.setVisibility(View.GONE);
    }

    /**
     * Offers only OK and cannot be cancelled. Linking continues only after today's steps, sleep
     * and detailed steps are deleted relative to the band's last sync date and
     * band_clear_data_for_link is set.
     */
    private void showClearTodayDataPopup() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Linking this device might clear today's data.");
            builder.setCancelable(false);
            builder.setPositiveButton("OK", (dialog, which) -> {
                dialog.dismiss();
                String bandLastSyncDate = CommonMethods.getBandLastSyncDate(context);
                DatabaseHandler.getInstance(context).deleteTodaysSteps(bandLastSyncDate);
                DatabaseHandler.getInstance(context).deleteTodaysSleep(bandLastSyncDate);
                DatabaseHandler.getInstance(context).deleteTodaysDetailedSteps(bandLastSyncDate);
                CommonMethods.saveBooleanPreferences(context, "band_clear_data_for_link", true);
                handleBandAvailabilityResponse();
            });
            builder.create().setCanceledOnTouchOutside(false);
            builder.show();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * This is the last server step. It clears the linking flag, shows progress, and sends
     * LINK_DEVICE with mac_id and firmwareVersion; the reply goes to handleLinkBandResponse.
     * mac_id must already be set, which checkBandAvailablity does before any path reaches here. An
     * exception before the request restores the not-linked state.
     */
    private void handleBandAvailabilityResponse() {
        try {
            if (deviceType.equalsIgnoreCase("smartvitallite") || deviceType.equalsIgnoreCase("smartvitalmax") ||
                    deviceType.equalsIgnoreCase("smartvitalspo2") || deviceType.equalsIgnoreCase("goqiiultra") ||
                    deviceType.equalsIgnoreCase("goqiistream")) {
                CommandsForLiteTracker.getFirmwareVersion(this);
            }
            CommonMethods.isLinking = false;
            CommonMethods.printLog("d", "SearchBandActivity", "Band available.");
            CommonMethods.shortToast(context, "GalriDex Device Available");
            CommonMethods.printLog("d", "SearchBandActivity", "Linking device to account started.");
            PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, "Please Wait.. Finalizing GalriDex device setup.");
            pleaseWaitDialog.show();
            tv_trackerProperty.setText("LINKING GalriDex DEVICE TO YOUR ACCOUNT...");
            tv_trackerProperty.setOnClickListener(null);
            Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
            map.put("macAddress", mac_id);
            CommonMethods.printLog("e", "fwVersionfwVersion", firmwareVersion);
            map.put("firmwareVersion", firmwareVersion);
            NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.LINK_DEVICE, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    try {
                        if (null != context)
                            pleaseWaitDialog.dismiss();
                        BaseResponse2 baseResponse2 = (BaseResponse2) response.body();
                        handleLinkBandResponse(baseResponse2);
                    } catch (Exception e1) {
                        CommonMethods.printStackTrace(e1);
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    if (null != context)
                        pleaseWaitDialog.dismiss();
                }
            });
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            deviceNotLinkedUIChanges(null);
        }
    }

    /**
     * Code 200 records the connection, logs setup completion, saves the MAC and tracker_type, and
     * fetches the profile, which returns in fetchProfileCallback. Any other code shows the
     * not-linked state and toasts the server message, and a null body toasts no internet. A
     * non-numeric code throws in Integer.valueOf and is only logged.
     */
    private void handleLinkBandResponse(BaseResponse2 baseResponse2) {
        try {
            if (baseResponse2 != null) {
                BaseResponseData data = baseResponse2.getData();
                if (Integer.valueOf(baseResponse2.getCode()) == 200) {
                    CommonMethods.saveBooleanPreferences(this, "deviceConnected", true);
                    CommonMethods.printLog("d", "SearchBandActivity", "Linking band to account completed successfully.");
                    String type = "";
                    // The analytics type stays "" unless the device is a Stride or exactly matches
                    // the one tracker type string below.
                    String userPage = ClevertapFirebaseAnalyticsUtils.getUserActive(this) ? "Settings" : "Onboarding";
                    if (deviceType.equalsIgnoreCase("stride")) {
                        type = "Stride";
                    } else if (deviceType.equalsIgnoreCase("GalriDex Tracker")) {
                        type = "Tracker";
                    }
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(type, "Setup Completed", deviceType, macId, userPage, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(this, type), "Sync"));
                    ProfileData.saveKeyMacId(context, mac_id);
                    CommonMethods.saveStringPreferences(context, "tracker_type", deviceType);
                    CommonApiCalls.callFetchProfile(this, true, this);
                } else {
                    deviceNotLinkedUIChanges(null);
                    Toast.makeText(context, data.getMessage(), Toast.LENGTH_SHORT).show();
                    CommonMethods.printLog("d", "SearchBandActivity", "Fail to Link band to account.");
                }
            } else {
                CommonMethods.printLog("d", "SearchBandActivity", "Fail to Link band to account.");
                Toast.makeText(context, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
                deviceNotLinkedUIChanges(null);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Forwards the force flag to CommonMethods.RegisteredGCM, with false as its second argument.
     */
    private void registerGCM(boolean forceRegister) {
        CommonMethods.RegisteredGCM(this, false, forceRegister);
    }

    /**
     * A non-static inner class, so each action can call this activity's handlers directly.
     * LocalBroadcastManager delivers to it on the main thread, which allows the UI changes.
     * Actions that carry data ignore the broadcast when the extras or the value are null.
     */
    public class BandInfoBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "galridex_checkBandAvailability":
                        if (extras != null) {
                            if (extras.getString("macId") != null)
                                checkBandAvailablity(extras.getString("macId"));
                        }
                        break;
                    case "galridex_bandFound":
                        if (extras != null) {
                            if (extras.getString("msg") != null)
                                BandFound(extras.getString("msg"));

                        }
                        break;
                    case "galridex_deviceNotFound":
                        deviceNotFoundUIChanges();
                        break;
                    case "galridex_bond_request_sent":
                        bondRequestTimer();
                        break;
                    // Logs the tap on the tracker and cancels the bond timeout, so the retry
                    // message does not appear.
                    case "galridex_bond_request_received":
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(SearchBandActivityNew.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("Tracker", "Tapped On Tracker", deviceType, macId, page, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(SearchBandActivityNew.this, "Tracker"), "SetUp"));
                        cancelHandler();
                        break;
                    // The scan is finished, so the connecting label appears for every type except
                    // Stride.
                    case "tracker_scan_done":
                        if (!deviceType.equalsIgnoreCase("stride"))
                            tvConnecting.setVisibility(View.VISIBLE);
                        break;
                    case "galridex_show_bt_popup_scan":
                        CommonMethods.enableBluetooth(SearchBandActivityNew.this);
                        break;
                    case "galridex_no_device_Found":
                        noDeviceFound();
                        break;
                    case "galridex_unique_id_Found":
                        if (extras != null) {
                            if (extras.getString("uniqueId") != null)
                                strideFound(extras.getString("uniqueId"));

                        }
                        break;
                }
            }
        }
    }

    /**
     * An empty msg is the success case: it shows the send-link-request prompt in grey and logs
     * that a device was found. Any other msg is shown in red with the retry prompt, for example
     * the not-tapped text from bondRequestTimer or bind. Both cases hide the search, scanning,
     * Stride, video and wait-for-tap views.
     */
    private void BandFound(String msg) {
        layoutSearch.setVisibility(View.GONE);
        layoutSearching.setVisibility(View.GONE);
        layoutStride.setVisibility(View.GONE);
        tvTrackerTroubleshoot.setVisibility(View.GONE);
        youTubePlayerView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(msg)) {
            tv_trackerProperty.setText("GalriDex Device found.");
            tv_trackerProperty.setOnClickListener(null);
            tv_trackerProperty.setTextColor(getResources().getColor(R.color.warm_grey));
            layoutLinkRequestSend.setVisibility(View.VISIBLE);

            layoutLinkRequestSendRetry.setVisibility(View.GONE);
            try {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(this.deviceType.equalsIgnoreCase("stride") ? "Stride" : "Tracker", "GalriDex Device found", this.deviceType, macId, page, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(this, this.deviceType.equalsIgnoreCase("stride") ? "Stride" : "Tracker"), "SetUp"));


            } catch (Exception e1) {
                CommonMethods.printStackTrace(e1);
            }
        } else {
            tv_trackerProperty.setText(msg);
            tv_trackerProperty.setTextColor(Color.RED);

            layoutLinkRequestSendRetry.setVisibility(View.VISIBLE);
            layoutLinkRequestSend.setVisibility(View.GONE);
            try {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(this.deviceType.equalsIgnoreCase("stride") ? "Stride" : "Tracker", "Not tapped on bond", this.deviceType, macId, page, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(this, this.deviceType.equalsIgnoreCase("stride") ? "Stride" : "Tracker"), "SetUp"));


            } catch (Exception e1) {
                CommonMethods.printStackTrace(e1);
            }
        }
        layoutLinkAccept.setVisibility(View.GONE);
    }

    /**
     * Shows the Stride's unique id in tvMac and the Stride selection view. The list is visible
     * only when it has entries, emptyView is hidden in both branches, and the adapter is rebuilt
     * on each call.
     */
    private void strideFound(String uniqueId) {
        tv_trackerProperty.setText("GalriDex Stride found.\nSelect the MAC ID of your Stride from below");
        tv_trackerProperty.setOnClickListener(null);
        tvMac.setText(uniqueId);
        tv_trackerProperty.setTextColor(getResources().getColor(R.color.warm_grey));
        layoutSearch.setVisibility(View.GONE);
        layoutSearching.setVisibility(View.GONE);
        layoutStride.setVisibility(View.VISIBLE);
        layoutLinkAccept.setVisibility(View.GONE);
        if (strideDeviceList != null && strideDeviceList.size() > 0) {
            deviceRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            deviceRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
        StrideDeviceAdapter strideDeviceAdapter = new StrideDeviceAdapter(SearchBandActivityNew.this, strideDeviceList);
        LinearLayoutManager deviceList = new LinearLayoutManager(SearchBandActivityNew.this);
        deviceRecyclerView.setLayoutManager(deviceList);
        deviceRecyclerView.setHasFixedSize(true);
        deviceRecyclerView.setNestedScrollingEnabled(false);
        deviceRecyclerView.setAdapter(strideDeviceAdapter);

    }

    /**
     * Shows a red not-found message for Stride or tracker, with the troubleshooting text, video
     * and tips. The search layout returns so the user can search again, and the message is also
     * logged as the analytics action.
     */
    private void noDeviceFound() {
        tv_trackerProperty.setTextColor(Color.RED);
        String message = "Tracker not found. Please search again.";
        if (deviceType != null && deviceType.equalsIgnoreCase("stride"))
            message = "Stride not found. Please search again.";
        tv_trackerProperty.setText(message);
        tvTrackerTroubleshoot.setVisibility(View.VISIBLE);
        youTubePlayerView.setVisibility(View.VISIBLE);
        loadYoutubeVideoFromExoplayer();
        tv_trackerProperty.setOnClickListener(null);
        layoutSearch.setVisibility(View.VISIBLE);
        layTips.setVisibility(View.VISIBLE);
        layoutStride.setVisibility(View.GONE);
        layoutSearching.setVisibility(View.GONE);
        layoutLinkRequestSend.setVisibility(View.GONE);
        layoutLinkRequestSendRetry.setVisibility(View.GONE);
        layoutLinkAccept.setVisibility(View.GONE);
        try {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(this.deviceType.equalsIgnoreCase("stride") ? "Stride" : "Tracker", message, this.deviceType, "", page, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(this, this.deviceType.equalsIgnoreCase("stride") ? "Stride" : "Tracker"), "SetUp"));


        } catch (Exception e1) {
            CommonMethods.printStackTrace(e1);
        }
    }

    /**
     * Adds the player view as a lifecycle observer so it follows this activity. When the player is
     * ready, it is kept in mYoutuber and the fixed video is cued from 0 seconds without playing.
     * startSearch later pauses it and removes the observer.
     */
    private void loadYoutubeVideoFromExoplayer() {

        isYoutubeInitialise = true;
        try {
            getLifecycle().addObserver(youTubePlayerView);
            youTubePlayerView.getYouTubePlayerWhenReady(youTubePlayer -> {
                mYoutuber = youTubePlayer;

                youTubePlayer.cueVideo("pPqc5DNZGcw", 0);

            });
        } catch (Exception ex) {
            Log.e("TAG", "Error : " + ex);
        }
    }

    /**
     * This is the profile reply after a successful link. Code 200 saves the profile, forces push
     * registration when the server asks, reports the sensor again now that a MAC is stored,
     * fetches reminders during onboarding, then calls goToTargetScreen. Any other result shows the
     * not-linked state.
     */
    @Override
    public void fetchProfileCallback(FetchProfileDataResponse fetchProfileDataResponse) {
        super.fetchProfileCallback(fetchProfileDataResponse);

        if (fetchProfileDataResponse != null && fetchProfileDataResponse.getCode() == 200) {
            fetchProfileDataResponse.saveFetchProfileApiData(context, fetchProfileDataResponse.getData());
            if (fetchProfileDataResponse.getData().isGcm_token_force()) {
                // Register GCM
                registerGCM(true);
            }
            reSetTrackerOnServer();
            if (!isComingFromApp) {
                ReminderUtil.fetchReminders(SearchBandActivityNew.this);
            }
            goToTargetScreen();
        } else {
            deviceNotLinkedUIChanges(null);
        }
    }

    /**
     * Shown when a connection fails or times out. The attempt is logged with the stored MAC, a red
     * "Unable to connect" appears with the tips and search layout, and the video and the isShowOtp
     * error panel are hidden.
     */
    private void deviceNotFoundUIChanges() {
        String macId = ProfileData.getKeyMacId(SearchBandActivityNew.this);
        try {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(this.deviceType.equalsIgnoreCase("stride") ? "Stride" : "Tracker", "Unable to connect. Try again", this.deviceType, macId, page, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(this, this.deviceType.equalsIgnoreCase("stride") ? "Stride" : "Tracker"), "SetUp"));
        } catch (Exception e1) {
            CommonMethods.printStackTrace(e1);
        }
        tvTrackerTroubleshoot.setVisibility(View.GONE);
        youTubePlayerView.setVisibility(View.GONE);
        tv_trackerProperty.setText("Unable to connect. Try again");
        tv_trackerProperty.setOnClickListener(null);
        tv_trackerProperty.setTextColor(Color.RED);
        layTips.setVisibility(View.VISIBLE);
        layoutSearch.setVisibility(View.VISIBLE);
        if (isShowOtp.equalsIgnoreCase("call")) {
            errorLayoutWithCall.setVisibility(View.GONE);
        } else if (isShowOtp.equalsIgnoreCase("otp")) {
            errorLayoutWithOTP.setVisibility(View.GONE);

        } else
            errorLayout.setVisibility(View.GONE);
        layoutStride.setVisibility(View.GONE);
        layoutSearching.setVisibility(View.GONE);
        layoutLinkRequestSend.setVisibility(View.GONE);
        layoutLinkRequestSendRetry.setVisibility(View.GONE);
        layoutLinkAccept.setVisibility(View.GONE);
    }

    /**
     * Returns the screen to the search state with tips and an empty red status line. With a
     * response, the local macId holds the server's message, which becomes the analytics action,
     * while the field this.macId is sent as the MAC.
     */
    private void deviceNotLinkedUIChanges(DeviceAvailableResponse deviceAvailableResponse) {
        String macId;
        tv_trackerProperty.setTextColor(Color.RED);
        if (deviceAvailableResponse != null) {
            macId = deviceAvailableResponse.getData().getMessage();
            tv_trackerProperty.setText("");
            try {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(this.deviceType.equalsIgnoreCase("stride") ? "Stride" : "Tracker", macId, this.deviceType, this.macId, page, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(this, this.deviceType.equalsIgnoreCase("stride") ? "Stride" : "Tracker"), "SetUp"));
            } catch (Exception e1) {
                CommonMethods.printStackTrace(e1);
            }
        } else {
            tv_trackerProperty.setText("");
        }
        layTips.setVisibility(View.VISIBLE);
        layoutStride.setVisibility(View.GONE);
        layoutSearch.setVisibility(View.VISIBLE);
        layoutSearching.setVisibility(View.GONE);
        layoutLinkRequestSend.setVisibility(View.GONE);
        layoutLinkRequestSendRetry.setVisibility(View.GONE);
        layoutLinkAccept.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Called by the SDK scan for each device. It connects when the name fits the selected type:
     * exact names for two types, a case-sensitive "O2" for one, and a lowercase substring for the
     * other two. connectDevice stops the scan once a match is found, and types outside these five
     * are ignored.
     */
    @Override
    public void onFind(BleDevice bleDevice) {
        CommonMethods.printLog("e", "DeviceName: ", bleDevice.getmDeviceName());
        if (deviceType.equalsIgnoreCase("smartvitalmax")) {
            if (bleDevice.getmDeviceName().equalsIgnoreCase("GalriDex SV Max")) {
                connectDevice(bleDevice);
            }
        } else if (deviceType.equalsIgnoreCase("smartvitallite")) {
            if (bleDevice.getmDeviceName().equalsIgnoreCase("GalriDex SV Lite")) {
                connectDevice(bleDevice);
            }
        } else if (deviceType.equalsIgnoreCase("smartvitalspo2")) {
            if (bleDevice.getmDeviceName().contains("O2")) {
                connectDevice(bleDevice);
            }
        } else if (deviceType.equalsIgnoreCase("goqiiultra")) {
            if (bleDevice.getmDeviceName().toLowerCase().contains("ultra")) {
                connectDevice(bleDevice);
            }
        } else if (deviceType.equalsIgnoreCase("goqiistream")) {
            if (bleDevice.getmDeviceName().toLowerCase().contains("stream")) {
                connectDevice(bleDevice);
            }
        }

    }

    /**
     * Records the connected address. A QR-code link goes straight to the availability check
     * because the MAC was already known. A scanned device instead gets an empty message, which
     * BandFound treats as found and answers with the link-request prompt.
     */
    @Override
    public void onBLEConnected(BluetoothGatt bluetoothGatt) {
        CommonMethods.printLog("e", "Ble Status:", "Connected");
        tvConnecting.setVisibility(View.GONE);
        macId = bluetoothGatt.getDevice().getAddress();
        if (isQrCodeScan) {
            checkBandAvailablity(macId);
        } else {
            BLEUtil.searchBandActivityBandFound(context, "", macId);
        }

    }

    /**
     * The connecting status is only logged; the UI does not change.
     */
    @Override
    public void onBLEConnecting(String s) {
        CommonMethods.printLog("e", "Ble Status:", s);
    }


    /**
     * Continues after a permission screen, and only when permission was granted. Codes 9090 and
     * 3030 both open the QR scanner with code 101 when Bluetooth is on; otherwise they remember
     * the QR intent and request Bluetooth. Code 1010 continues the search through linkBand.
     */
    @Override
    public void isPermissionGranted(PermissionDataModel permissionDataModel) {
        if (permissionDataModel.isGranted()) {
            if (permissionDataModel.getRequestCode() == 9090) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(this.deviceType.equalsIgnoreCase("stride") ? "Stride" : "Tracker", "Scan QR", this.deviceType, "", page, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(this, this.deviceType.equalsIgnoreCase("stride") ? "Stride" : "Tracker"), "SetUp"));

                if (CommonMethods.checkBluetoothEnable(SearchBandActivityNew.this)) {
                    startActivityForResult(new Intent(SearchBandActivityNew.this, QrCodeActivity.class), 101);
                } else {
                    isQrCodeScan = true;
                    CommonMethods.enableBluetooth(SearchBandActivityNew.this);
                }
            } else if(permissionDataModel.getRequestCode()==1010){
                linkBand();
            }
            else if (permissionDataModel.getRequestCode() == 3030) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(this.deviceType.equalsIgnoreCase("stride") ? "Stride" : "Tracker", "Scan QR", this.deviceType, "", page, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(this, this.deviceType.equalsIgnoreCase("stride") ? "Stride" : "Tracker"), "SetUp"));
                if (CommonMethods.checkBluetoothEnable(SearchBandActivityNew.this)) {
                    startActivityForResult(new Intent(SearchBandActivityNew.this, QrCodeActivity.class), 101);
                } else {
                    isQrCodeScan = true;
                    CommonMethods.enableBluetooth(SearchBandActivityNew.this);
                }
            }
        }
    }

    /**
     * Shows the not-found state through BLEUtil when key_is_signup_link is true, which initData
     * sets for this screen.
     */
    @Override
    public void onBLEDisConnected(String s) {
        CommonMethods.printLog("e", "Ble Status:", s);
        if ((boolean) CommonMethods.getPreferences(context, "key_is_signup_link", 0)) {
            BLEUtil.searchBandActivityDeviceNotFoundUIChanges(context);
        }

    }

    /**
     * A connection timeout shows the same unable-to-connect state as a failed connection.
     */
    @Override
    public void onBLEConnectTimeOut() {
        deviceNotFoundUIChanges();
    }

    /**
     * This is the SDK bind result. 1 means the tap was accepted: BleManager switches to
     * ConnectWithBand and the availability check starts for macId. Any other value shows the retry
     * message when key_is_signup_link is set.
     */
    @Override
    public void bind(int bindStatus) {
        if (bindStatus == 1) {
            BleManager.getInstance().processType = BleManager.ProcessType.ConnectWithBand;
            BLEUtil.checkBandAvailability(this, macId);
        } else {
            if ((boolean) CommonMethods.getPreferences(getApplicationContext(), "key_is_signup_link", 0)) {
                BLEUtil.searchBandActivityBandFound(getApplicationContext(), "You have not tapped the band.\n Please try sending link request again.", macId);
            }

        }
    }

    /**
     * Every SDK reply is parsed first by CommandResponseReadingForLite. For one type, a
     * DeviceVersion reply sets firmwareVersion, and the four-second wait in checkBandAvailablity
     * leaves time for it to arrive. data must be a HandlerBleDataResult whose data field is
     * non-null, because that field is logged with toString.
     */
    @Override
    public void complete(int watchStatus, Object data) {
        HandlerBleDataResult handlerBleDataResult = (HandlerBleDataResult) data;
        if (handlerBleDataResult != null) {
            CommandResponseReadingForLite.readResponse(getApplicationContext(), handlerBleDataResult.data, handlerBleDataResult, this);
            CommonMethods.printLog("e", "handlerBleDataResult.data", handlerBleDataResult.data.toString());
            if (deviceType.equalsIgnoreCase("goqiistream") && handlerBleDataResult.data instanceof DeviceVersion) {
                DeviceVersion deviceVersion = (DeviceVersion) handlerBleDataResult.data;
                firmwareVersion = deviceVersion.softVersion;
            }
        }

    }
}
