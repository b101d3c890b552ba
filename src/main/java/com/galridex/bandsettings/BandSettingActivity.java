/*
 * Shows and edits the settings of a paired wearable tracker. Which rows appear depends on the
 * tracker model and the firmware string read from preferences, and stored flags set the switches.
 * Taps become preference writes, tracker commands or launches of the settings page screen.
 * onCreate finds views and loads stored state, then applies the model rules and finally the
 * single-screen rule, so later steps override earlier visibility choices. Tracker replies arrive
 * through dataCallback and complete and are moved to the UI thread before any view changes;
 * connection and sync broadcasts from two app-local receivers all end in updateBandCondition,
 * which picks the status badge, tracker picture and loader ring. Much of the shared state lives in
 * preference keys such as "wristmode", "notificationmode" and "continious_heart_rate" rather than
 * in fields.
 */
package com.galridex.bandsettings;

import android.app.AlertDialog;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.bluetoothplugin.BLEBaseActivityNew;
import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.bluetoothplugin.ble.CommandResponseReadingForLite;
import com.branoza.bluetoothplugin.ble.CommandsForLiteTracker;
import com.branoza.bluetoothplugin.data.ResolveUtil;
import com.branoza.models.CommonModel;
import com.branoza.models.InactiveAlarm;
import com.branoza.models.SendCmdState;
import com.branoza.models.ValbeTor;
import com.teldazo.BleSdkWrapper;
import com.teldazo.bean.HrState;
import com.teldazo.bean.PhoneContact;
import com.teldazo.ble.HandlerBleDataResult;
import com.teldazo.ble.interfaces.BleCallback;
import com.dormevo.GPSUpdateActivity;
import com.dormevo.smartVital_firmware.WallpaperCustomisationActivity;
import com.galridex.ToolbarActivityNew;
import com.galridex.activities.BloodPressureStatsActivity;
import com.galridex.activities.GPSRecordListActivity;
import com.galridex.activities.HabitDetailActivity;
import com.galridex.activities.HeartRateDataActivity;
import com.galridex.activities.HeartRateUpdateActivity;
import com.galridex.activities.TrackerNewScreen;
import com.galridex.adapters.BlocksOptionsAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonApiCalls;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.customview.CircularProgressView;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.ecg.ECGReportActivity;
import com.galridex.fragments.HelpFragmentHome;
import com.galridex.generic.GenericUIActivity;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.healthstore.GalridexLocationListener;
import com.galridex.healthstore.SelectLocationActivity;
import com.galridex.listeners.DeviceManagerCallback;
import com.galridex.models.BaseResponse2;
import com.galridex.models.BaseResponseData;
import com.galridex.models.ProfileData;
import com.galridex.remindernew.Database;
import com.galridex.temprature.ui.Spo2Activity;
import com.galridex.temprature.ui.TempratureActivity;
import com.galridex.utils.UnitDateTime;
import com.galridex.utils.Utils;
import com.galridex.widgets.CircularProgressBar;
import com.galridex.widgets.GalriDexTextView;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.wafflecopter.multicontactpicker.ContactResult;
import com.wafflecopter.multicontactpicker.MultiContactPicker;
import com.valbeTor.ValbeTorAcessActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * The implemented interfaces are the callbacks this screen receives: tracker command results,
 * location updates, taps on the data-block strip, device manager events and toolbar navigation.
 * Several of them are left empty below.
 */
public class BandSettingActivity extends BLEBaseActivityNew implements BleCallback, GalridexLocationListener, BlocksOptionsAdapter.Listener, DeviceManagerCallback, ToolbarActivityNew.OnToolbarNavigation {

    /**
     * Uses the runtime class's full name, so every log line from this screen carries the same tag.
     */
    private final String TAG = getClass().getName();
    private GalriDexTextView bandSettingLabel;
    private boolean isSyncStarted;
    private ToggleButton switchSleep, switchNotification, switchInactivity, switchWrist, switchWeather;
    private BleManager deviceManager;
    private TextView txtFirmWare;
    /**
     * isSleepMode mirrors the tracker's sleep-monitor flag: setSleepMode fills it from the
     * tracker's reply and moveToSleep flips it. isNotification holds the firmware check from
     * checkNotificationSection and gates the notification refresh in onResume. isAccountLinked is
     * set by showAsLinked and showAsUnlink and decides between unlinking and pairing in
     * linkOrunlink, and between reconnecting and linking in searchDevices.
     */
    private boolean isSleepMode, isNotification, isAccountLinked;
    /**
     * Holds the stored notification flag ANDed with notification-listener access; both places that
     * assign it compute it from a primitive boolean expression just before using it.
     */
    private Boolean isNotificationCheck;
    private LinearLayout layDataSection, secondLay;
    private RelativeLayout relLay1, relLay2, relLay3, relLay4, relLayFactoryReset, relLayUnlink, relLay5, relLay6, relLay7, relLay8, relLaySetTarget, relLayGPSUpdate, relLayDND, relLayWallPaper, layHeartData, relLayBandPosition, relLayWrist, relLayWeather, relLayBP, relLayWaterReminder, relLayValbeTor, relLayPhoneBook, relLayHeartAlert, relLayHrv;
    private View dividerSleep, dividerHeart, dividerNoti, dividerInact, dividerBandLocation, dividerWrist, dividerWeather, dividerBP, dividerAlarm, dividerDND, dividerDisplay, dividerPersonal, dividerTarget, dividerHelp, dividerFactory, dividerFirmware, dividerGPS, dividerUnlink, dividerWaterReminder, dividerValbeTor, dividerWallpaper, dividerPhoneBook, dividerInactHeartAlert, dividerHrv;
    private ToggleButton switchHeartRate,switchInactivityHeartAlert,switchInactivityHrv;
    private TextView tvDeviceName, txtLastSync;
    /**
     * Animation state for the GPS snack bar: lastAnim is 1 after a slide-in and ANIM_HIDE (2)
     * after a slide-out, so showSnack and hideSnack skip a repeat of the animation that last ran.
     * The bar starts in the hidden state.
     */
    private final int ANIM_HIDE = 2;
    private int lastAnim = ANIM_HIDE;
    /**
     * Checked together with lastAnim; both must agree before a show or hide runs, so a call made
     * while the bar is already in that state does nothing.
     */
    private boolean isSnackShowing = false;
    private TextView mSnackMessage;
    private View mSnackView;
    private BandInfoBroadcastReceiver bandReciever;
    private CardView bandSettingDetails;
    /**
     * Kept as a field so the item listener created in openSyncForDayDialog can dismiss its own
     * dialog after it starts the sync.
     */
    private AlertDialog levelDialog;
    private TextView txtSync;
    private Context context;
    /**
     * Analytics source label sent with the tracker events: "Settings" for an active user and
     * "Onboarding" otherwise, as chosen in onCreate.
     */
    private String from = "";
    private BandSettingsBroadcastReceiver bandSettingsBroadcastReceiver;
    /**
     * Day count handed to reSync from the manual sync dialog; it starts at 1 and each dialog
     * choice overwrites it.
     */
    private int days = 1;
    private TextView tvDisplaySubHeader,tvSubHeaderBandPosition;
    private TextView tvWeatherCity;
    /**
     * City used for weather on the tracker. It stays null until checkForWeatherSection or
     * fetchWeatherInfo sets it, which is why switchWeather tests for both null and empty.
     */
    private String weatherCity;
    private ImageView imgBatteryStatus;
    /**
     * Raw list that backs the data-block strip; loadBlocks clears it and then replaces it with a
     * freshly built list, and hands that new list to a new adapter.
     */
    private ArrayList list;
    private BlocksOptionsAdapter adapter;
    private RecyclerView rvBlocks;
    private TextView txtMac;
    private ImageView imgLinkStatus;
    private ImageView bandStatus;
    private CircularProgressBar progressStatic;
    private CircularProgressView bandStateCircle_orange;
    private CircularProgressView bandStateCircle_blue;
    /**
     * Loaded in initVariables; fwVersion is read again in onResume. Code that calls contains or
     * equals on fwVersion, such as trackerWiseSectionVisibility, checkInactivitySection and
     * hideUIElements, depends on initVariables having run first.
     */
    private String MAC_ID,fwVersion,lastSyncDate;
    private boolean isWristMode;
    private TextView settingsHeaderContiniousHeart, settingsSubHeaderContiniousHeart;

    static {
        // Lets AppCompat inflate vector drawables referenced from other drawable resources. It is
        // a process-wide switch, set once when the class is loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Builds the screen in a fixed order: settings receiver, analytics source, views, stored
     * values, sleep-mode query, status receiver, current status, any deep link, then row
     * visibility.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_setting);
        context = BandSettingActivity.this;

        setToolbar(ToolbarActivityNew.NAVTYPE.CLOSE, getString(R.string.label_tracker_settings));
        setNavigationListener(this);

        // Listens on the app-local bus for three actions: a change in notification settings, a
        // wrist-mode change and a home-feed reload. onDestroy unregisters it.
        bandSettingsBroadcastReceiver = new BandSettingsBroadcastReceiver();

        IntentFilter intFilt = new IntentFilter();
        intFilt.addAction("galridex_update_notification_settings");
        intFilt.addAction("action_wrist_mode");
        intFilt.addAction("RELOAD_HOME_FEED");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(bandSettingsBroadcastReceiver, intFilt);
        // The user's active flag decides which source label is attached to analytics events for
        // the whole visit.
        if (ClevertapFirebaseAnalyticsUtils.getUserActive(BandSettingActivity.this)) {
            from = "Settings";
        } else {
            from = "Onboarding";
        }
        Intent intent = getIntent();
        // initViews must come before initVariables, which writes to views that initViews finds.
        // initVariables must come before getDeviceMode and trackerWiseSectionVisibility, which
        // read fwVersion, and before updateBandCondition, which does nothing while deviceManager
        // is null.
        initViews();
        initVariables();
        getDeviceMode();
        // Registered before the status is painted below, so later status broadcasts update the
        // same views.
        registerBandReceiver();


        if (intent.getStringExtra("bandStatus") != null) {
            updateBandCondition(intent.getStringExtra("bandStatus"));
        }

        // A non-empty extra wins. A missing or empty one falls back to the status string stored
        // under "bandStatus", read with type code 2 and cast to String.
        if (!TextUtils.isEmpty(intent.getStringExtra("bandStatus"))) {
            updateBandCondition(intent.getStringExtra("bandStatus"));
        } else {
            String updatedBandStatus = (String) CommonMethods.getPreferences(BandSettingActivity.this, "bandStatus", 2);
            updateBandCondition(updatedBandStatus);
            CommonMethods.printLog("e", "updatedBandStatus", updatedBandStatus);
        }

        // A "fragmentType" extra means the caller wants one specific settings page, so that page
        // is opened on top of this screen at once.
        if (intent.getStringExtra("fragmentType") != null) {
            moveToFragmentFromNotification(intent);
        }
        // singleScreen runs last so its GONE calls override any rows the model-based rules have
        // just shown.
        trackerWiseSectionVisibility();
        singleScreen();
    }
    /**
     * When the stored single-screen flag is true, hides the device card, its label, the data
     * section and most setting rows with their dividers. When it is false, only the card and label
     * are shown again, and every other row keeps the state the earlier rules gave it.
     */
    private void singleScreen() {
        boolean isSingleScreen = (boolean) CommonMethods.getPreferences(BandSettingActivity.this, "KEY_IS_SINGLE_SCREEN", 0);
        if(isSingleScreen) {
            bandSettingDetails.setVisibility(View.GONE);
            bandSettingLabel.setVisibility(View.GONE);
            layDataSection.setVisibility(View.GONE);
            relLay1.setVisibility(View.GONE);
            dividerSleep.setVisibility(View.GONE);
            relLay2.setVisibility(View.GONE);
            dividerNoti.setVisibility(View.GONE);
            relLay4.setVisibility(View.GONE);
            dividerInact.setVisibility(View.GONE);
            relLayWrist.setVisibility(View.GONE);
            dividerWrist.setVisibility(View.GONE);
            relLayWeather.setVisibility(View.GONE);
            dividerWeather.setVisibility(View.GONE);
            layHeartData.setVisibility(View.GONE);
            dividerHeart.setVisibility(View.GONE);
            relLayBP.setVisibility(View.GONE);
            dividerBP.setVisibility(View.GONE);
            relLay3.setVisibility(View.GONE);
            dividerAlarm.setVisibility(View.GONE);
            relLay6.setVisibility(View.GONE);
            dividerPersonal.setVisibility(View.GONE);
            relLayValbeTor.setVisibility(View.GONE);
            dividerValbeTor.setVisibility(View.GONE);
            relLayWallPaper.setVisibility(View.GONE);
            dividerWallpaper.setVisibility(View.GONE);
        }else {
            bandSettingDetails.setVisibility(View.VISIBLE);
            bandSettingLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses rows by tracker family: isInxFitTracker devices get the fixed lite layout plus the
     * lite checks, and every other device goes through codeForOtherTrackers. Everything after the
     * branch applies to both families.
     */
    private void trackerWiseSectionVisibility() {
        if(CommonMethods.isInxFitTracker(BandSettingActivity.this)) {
            sectionsForLite();
            codeForSVLite();
        }else {
            codeForOtherTrackers();
        }
        // The heart-rate alert and HRV switches are restored from their stored flags for every
        // family, even when their rows stay hidden.
        Boolean continueModeOn = (Boolean)CommonMethods.getPreferences(BandSettingActivity.this,"heartrateonmode",0);
        switchInactivityHeartAlert.setChecked(continueModeOn);

        Boolean continueMode = (Boolean)CommonMethods.getPreferences(BandSettingActivity.this,"KEY_HRV_STRESS",0);
        switchInactivityHrv.setChecked(continueMode);

        isWallpaperSupport();
        // This is a substring test, so "2.15.1" and "15.0" both pick the settings label while
        // "2.1.5" does not. Vital bands get that label whatever their firmware.
        if(fwVersion.contains("15") || CommonMethods.isVitalBand(BandSettingActivity.this)) {
            tvDisplaySubHeader.setText(getResources().getString(R.string.label_display_settings));
        }else {
            tvDisplaySubHeader.setText(getString(R.string.display_desc));
        }
        // The battery icon is drawn from the last stored level and only while connected. The
        // battery case of the status receiver stores newer levels under the same key.
        int getBatteryLevel = (int) CommonMethods.getPreferences(BandSettingActivity.this, "battery_power", 1);
        if (CommonMethods.isTrackerConnected(BandSettingActivity.this)) {
            CommonMethods.updateBatteryStatus(BandSettingActivity.this, getBatteryLevel, imgBatteryStatus, fwVersion);
        }
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(BandSettingActivity.this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Band_Detail", "", "Tracker"));
    }
    /**
     * Only ever shows the wallpaper row: a stored support flag, a lite tracker or the 2Max model
     * is each enough. Nothing here hides the row, but singleScreen may hide it again afterwards.
     */
    private void isWallpaperSupport() {
        Boolean isWallpaperSupport = (Boolean)CommonMethods.getPreferences(BandSettingActivity.this, "is_wallpaper_support",0);
        if(isWallpaperSupport || CommonMethods.isInxFitTracker(BandSettingActivity.this) || CommonMethods.isSmartVital2MaxBand(BandSettingActivity.this)) {
            relLayWallPaper.setVisibility(View.VISIBLE);
            dividerWallpaper.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Shows the do-not-disturb row with no condition. codeForSVLite is its only caller, so the row
     * appears only for the lite family.
     */
    private void isDNDSupport() {
        relLayDND.setVisibility(View.VISIBLE);
        dividerDND.setVisibility(View.VISIBLE);
    }
    /**
     * Fixed row layout for the lite family: the sleep, BP, alarm and GPS rows are hidden, and the
     * heart data, wrist, display, personal details, target, ValbeTor, help, unlink and water
     * reminder rows are shown. The phone-book row is added only for stream trackers. The checks
     * that codeForSVLite runs afterwards can still hide some of these rows.
     */
    private void sectionsForLite() {
        relLay1.setVisibility(View.GONE); // SLEEP MONITOR MODE SWITCH
        dividerSleep.setVisibility(View.GONE);
        layHeartData.setVisibility(View.VISIBLE);
        dividerHeart.setVisibility(View.VISIBLE);
        relLayWrist.setVisibility(View.VISIBLE);
        dividerWrist.setVisibility(View.VISIBLE);
        relLayBP.setVisibility(View.GONE);
        dividerBP.setVisibility(View.GONE);
        relLay3.setVisibility(View.GONE);
        dividerAlarm.setVisibility(View.GONE);
        relLay5.setVisibility(View.VISIBLE);
        dividerDisplay.setVisibility(View.VISIBLE);
        relLay6.setVisibility(View.VISIBLE); // PERSONAL DETAILS
        dividerPersonal.setVisibility(View.VISIBLE);
        relLaySetTarget.setVisibility(View.VISIBLE);
        dividerTarget.setVisibility(View.VISIBLE);
        relLayValbeTor.setVisibility(View.VISIBLE);
        dividerValbeTor.setVisibility(View.VISIBLE);
        relLay7.setVisibility(View.VISIBLE); // HELP
        dividerHelp.setVisibility(View.VISIBLE);
        relLayGPSUpdate.setVisibility(View.GONE);
        dividerGPS.setVisibility(View.GONE);
        relLayUnlink.setVisibility(View.VISIBLE);
        dividerUnlink.setVisibility(View.VISIBLE);
        relLayWaterReminder.setVisibility(View.VISIBLE);
        dividerWaterReminder.setVisibility(View.VISIBLE);
        if(CommonMethods.isStreamTracker(BandSettingActivity.this)) {
            relLayPhoneBook.setVisibility(View.VISIBLE);
            dividerPhoneBook.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Applies the per-feature checks to the lite layout. hideUIElements runs after the
     * notification and inactivity checks, so the firmware rule has the last word on those rows.
     * The weather check comes after it and may show the wrist and weather rows. The final call
     * asks the tracker for its continuous-measurement state, and the answer arrives later through
     * complete or dataCallback.
     */
    private void codeForSVLite() {
        checkNotificationSection();
        checkOTASection();
        checkInactivitySection();
        checkSleepSection();
        checkForHrSection();
        updateWristMode();
        isDNDSupport();
        hideUIElements();
        checkForWeatherSection();
        layDataSection.setVisibility(View.VISIBLE);
        checkContineousHrStatus();
    }
    /**
     * Copies the stored "wristmode" flag into the switch. It also runs when the wrist-mode
     * broadcast arrives and when the tracker reports its device info, so all three paths leave the
     * switch matching the stored flag.
     */
    private void updateWristMode() {
        boolean wristMode = (boolean) CommonMethods.getPreferences(BandSettingActivity.this, "wristmode", 0);
        switchWrist.setChecked(wristMode);
    }
    /**
     * Only trackers for which isBeatAndAbove is false get the wrist and weather rows here. The
     * shown city falls back to the profile city when none is stored, but that fallback is not
     * saved; fetchWeatherInfo saves it later.
     */
    private void checkForWeatherSection() {
        if(!CommonMethods.isBeatAndAbove(BandSettingActivity.this)) {
            dividerWrist.setVisibility(View.VISIBLE);
            dividerWeather.setVisibility(View.VISIBLE);
            relLayWrist.setVisibility(View.VISIBLE);
            relLayWeather.setVisibility(View.VISIBLE);

            Boolean weatherMode = (Boolean) CommonMethods.getPreferences(BandSettingActivity.this, "key_weather_mode", 0);

            weatherCity = (String) CommonMethods.getPreferences(BandSettingActivity.this, "key_weather_city",2);
            if (TextUtils.isEmpty(weatherCity)) {
                weatherCity = ProfileData.getUserCity(BandSettingActivity.this);
            }
            tvWeatherCity.setText(weatherCity);

            switchWeather.setChecked(weatherMode);
        }
    }

    /**
     * Only turns the switch on. With the flag false, the switch keeps whatever state the layout or
     * an earlier call gave it.
     */
    private void checkForHrSection() {
        boolean isAutoMeasureHr = (boolean) CommonMethods.getPreferences(this, "continious_heart_rate", 0);
        if(isAutoMeasureHr) {
            switchHeartRate.setChecked(true);
        }
    }

    /**
     * Like checkForHrSection, this only ever checks the switch and never unchecks it.
     */
    private void checkSleepSection() {
        if((Boolean) CommonMethods.getPreferences(this, "sleepmode", 0)) {
            switchSleep.setChecked(true);
        }
    }

    private void checkInactivitySection() {
        if(fwVersion.equals("2.2.9")) {
            relLay4.setVisibility(View.GONE);
            dividerInact.setVisibility(View.GONE);
        } else {
            relLay4.setVisibility(View.VISIBLE);
            dividerInact.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The firmware-update row follows the stored "is_ota" flag; this method does not touch its
     * divider.
     */
    private void checkOTASection() {
        boolean isOTA = (boolean) CommonMethods.getPreferences(BandSettingActivity.this, "is_ota", 0);
        if(isOTA) {
            relLay8.setVisibility(View.VISIBLE);
        } else {
            relLay8.setVisibility(View.GONE);
        }
    }

    private void hideNotificationSection() {
        relLay2.setVisibility(View.GONE);
        dividerNoti.setVisibility(View.GONE);
    }

    /**
     * Sends a query only when connected and updates nothing itself. Lite trackers are asked
     * through CommandsForLiteTracker and others through BleManager. Of the replies this class
     * handles, an HrState comes through complete and the auto-measure cases come through
     * dataCallback.
     */
    private void checkContineousHrStatus() {
        if(CommonMethods.isTrackerConnected(BandSettingActivity.this)) {
            if(CommonMethods.isInxFitTracker(BandSettingActivity.this)) {
                CommandsForLiteTracker.getContinuousHrBpSpO2(BandSettingActivity.this);
            }else {
                BleManager.getInstance().checkForContineousHr();
            }
        }
    }
    /**
     * Writes the hand label from "isrighthand": true shows the right-hand text and false shows the
     * left-hand text. setBandLocation and switchWristSensor call it after saving a choice.
     */
    private void updateBandPosition() {
        boolean isRightHand = (boolean) CommonMethods.getPreferences(BandSettingActivity.this, "isrighthand", 0);
        if(isRightHand) {
            tvSubHeaderBandPosition.setText(getResources().getString(R.string.right_hand));
        }else {
            tvSubHeaderBandPosition.setText(getResources().getString(R.string.left_hand));
        }
    }

    /**
     * For Stride devices, hides the data section and most setting rows. It runs at the end of
     * codeForOtherTrackers, so these hides override any earlier show.
     */
    private void uiForStride() {
        if(CommonMethods.isStride(BandSettingActivity.this)) {
            layDataSection.setVisibility(View.GONE);
            relLay1.setVisibility(View.GONE);
            dividerSleep.setVisibility(View.GONE);
            relLay2.setVisibility(View.GONE);
            dividerNoti.setVisibility(View.GONE);
            relLay4.setVisibility(View.GONE);
            dividerInact.setVisibility(View.GONE);
            relLayWrist.setVisibility(View.GONE);
            dividerWrist.setVisibility(View.GONE);
            relLayWeather.setVisibility(View.GONE);
            dividerWeather.setVisibility(View.GONE);
            relLay3.setVisibility(View.GONE);
            relLay5.setVisibility(View.GONE);
        }
    }

    /**
     * Firmware exactly "8.2.0" loses the notification, alarm and inactivity rows. onResume runs
     * this again with a freshly read firmware string, so a changed stored value takes effect when
     * the user comes back to the screen.
     */
    private void hideUIElements() {
        if(fwVersion.equals("8.2.0")) {
            relLay2.setVisibility(View.GONE); // NOTIFICATION
            relLay3.setVisibility(View.GONE); // ALARM
            relLay4.setVisibility(View.GONE); // INACTIVITY ALERT
        }
    }


    /**
     * Loads the device state the rest of the screen reads, and decides linked or unlinked from
     * whether a MAC is stored. With no MAC, showAsUnlink clears the stored link data and closes
     * the screen while onCreate is still running.
     */
    private void initVariables() {
        deviceManager = BleManager.getInstance();
        MAC_ID = ProfileData.getKeyMacId(BandSettingActivity.this);
        fwVersion = (String) CommonMethods.getPreferences(BandSettingActivity.this, "firmwareVersion", 2);
        lastSyncDate = CommonMethods.getBandLastSyncDate(BandSettingActivity.this);
        isWristMode = (boolean) CommonMethods.getPreferences(BandSettingActivity.this, "wristmode", 0);

        if (CommonMethods.isMacIdAvailable(BandSettingActivity.this)) {
            showAsLinked();
            CommonMethods.updateDeviceNameText(BandSettingActivity.this, tvDeviceName);
        } else {
            showAsUnlink();
        }
        // For models that also measure temperature, the heart-rate row's title and subtitle are
        // replaced with texts that name both. The same model list chooses the wording of both
        // heart-rate confirmation dialogs.
        if (CommonMethods.isTemperatureBand(BandSettingActivity.this) ||
                CommonMethods.isSmartVital(BandSettingActivity.this) ||
                CommonMethods.isSmartVital2HDBand(BandSettingActivity.this) ||
                CommonMethods.isSmartVital2MaxBand(BandSettingActivity.this) ||
                CommonMethods.isSmartVitalHDBand(BandSettingActivity.this) ||
                CommonMethods.isSmartVitalPlusSVBand(BandSettingActivity.this) ||
                CommonMethods.isVital4Band(BandSettingActivity.this) ||
                CommonMethods.isSmartVitalJuniorBand(BandSettingActivity.this)) {
            settingsSubHeaderContiniousHeart.setText("Measure your HR & temperature continuously");
            settingsHeaderContiniousHeart.setText("Continuous HR & Temperature");
        }
    }

    /**
     * Finds every view, routes clicks from the switches and rows to onClick, and draws the static
     * progress ring full. The alarm switch is kept only as a local, since no other method reads
     * it.
     */
    private void initViews() {
        txtSync = (TextView) findViewById(R.id.txtSync);
        bandSettingLabel = (GalriDexTextView) findViewById(R.id.bandSettingLabel);
        bandSettingDetails = (CardView) findViewById(R.id.bandSettingDetails);
        relLay8 = (RelativeLayout) findViewById(R.id.relLay8);
        relLay7 = (RelativeLayout) findViewById(R.id.relLay7);
        relLay1 = (RelativeLayout) findViewById(R.id.relLay1); //SLEEP
        relLay2 = (RelativeLayout) findViewById(R.id.relLay2); //NOTIFICATION
        relLay3 = (RelativeLayout) findViewById(R.id.relLay3); //ALARM
        relLay4 = (RelativeLayout) findViewById(R.id.relLay4); //INACTIVITY ALERT
        relLayHeartAlert = (RelativeLayout) findViewById(R.id.relLayHeartAlert); //INACTIVITY HEART RATE ALERT
        relLayHrv = (RelativeLayout) findViewById(R.id.relLayHrv); //INACTIVITY HRV
        dividerInactHeartAlert = findViewById(R.id.dividerInactHeartAlert);
        dividerHrv = findViewById(R.id.dividerHrv);
        relLayWrist = (RelativeLayout) findViewById(R.id.relLayWrist); //WRIST
        relLayWallPaper = (RelativeLayout) findViewById(R.id.relLayWallpaper); //WALLPAPER
        relLayWeather = (RelativeLayout) findViewById(R.id.relLayWeather); //WEATHER
        relLayValbeTor = (RelativeLayout) findViewById(R.id.relLayValbeTor);
        relLayBP = (RelativeLayout) findViewById(R.id.relLayBP); //BP
        layHeartData = (RelativeLayout) findViewById(R.id.layHeartData); //Heart Rate
        relLayGPSUpdate = (RelativeLayout) findViewById(R.id.relLayGPSUpdate);
        relLaySetTarget = (RelativeLayout) findViewById(R.id.relLaySetTarget);
        relLayFactoryReset = (RelativeLayout) findViewById(R.id.relLayFactoryReset);
        relLayDND = (RelativeLayout) findViewById(R.id.relLayDND); // DND MODE
        relLayBandPosition = (RelativeLayout) findViewById(R.id.relLayBandPosition);
        relLayUnlink = (RelativeLayout) findViewById(R.id.relLayUnlink);
        layDataSection = (LinearLayout) findViewById(R.id.layDataSection);
        relLayWaterReminder = (RelativeLayout) findViewById(R.id.relLayWaterReminder);
        relLay5 = (RelativeLayout) findViewById(R.id.relLay5);
        relLay6 = (RelativeLayout) findViewById(R.id.relLay6);
        relLayPhoneBook = (RelativeLayout) findViewById(R.id.relLayPhoneBook);
        dividerSleep = findViewById(R.id.dividerSleep);
        dividerHeart = findViewById(R.id.dividerHeart);
        dividerNoti = findViewById(R.id.dividerNoti);
        dividerInact = findViewById(R.id.dividerInact);
        dividerWrist = findViewById(R.id.dividerWrist);
        dividerBandLocation = findViewById(R.id.dividerBandLocation);
        dividerWeather = findViewById(R.id.dividerWeather);
        dividerWallpaper = findViewById(R.id.dividerWallpaper);
        dividerValbeTor = findViewById(R.id.dividerValbeTor);
        dividerTarget = findViewById(R.id.dividerTarget);
        dividerBP = findViewById(R.id.dividerBP);
        dividerAlarm = findViewById(R.id.dividerAlarm);
        dividerDND = findViewById(R.id.dividerDND); // DND MODE
        dividerDisplay = findViewById(R.id.dividerDisplay);
        dividerPersonal = findViewById(R.id.dividerPersonal);
        dividerHelp = findViewById(R.id.dividerHelp);
        dividerFirmware = findViewById(R.id.dividerFirmware);
        dividerGPS = findViewById(R.id.dividerGPS);
        dividerUnlink = findViewById(R.id.dividerUnlink);
        dividerFactory = findViewById(R.id.dividerFactory);
        dividerWaterReminder = findViewById(R.id.dividerWaterReminder);
        dividerPhoneBook = findViewById(R.id.dividerPhoneBook);
        secondLay = (LinearLayout) findViewById(R.id.secondLay);
        switchSleep = (ToggleButton) findViewById(R.id.switchSleep);
        switchNotification = (ToggleButton) findViewById(R.id.switchNotification);
        switchInactivityHeartAlert = (ToggleButton)findViewById(R.id.switchInactivityHeartAlert);
        switchInactivityHrv = (ToggleButton)findViewById(R.id.switchInactivityHrv);
        switchHeartRate = (ToggleButton)findViewById(R.id.switchHeartRate);
        ToggleButton switchAlarm = (ToggleButton) findViewById(R.id.switchAlarm);
        switchInactivity = (ToggleButton) findViewById(R.id.switchInactivity);
        switchWrist = (ToggleButton) findViewById(R.id.switchWrist);
        switchWeather = (ToggleButton) findViewById(R.id.switchWeather);
        settingsHeaderContiniousHeart = (TextView)findViewById(R.id.settingsHeaderContiniousHeart);
        settingsSubHeaderContiniousHeart = (TextView)findViewById(R.id.settingsSubHeaderContiniousHeart);
        txtFirmWare = (TextView) findViewById(R.id.txtFirmWare);
        tvDeviceName = findViewById(R.id.tv_deviceName);
        txtMac = findViewById(R.id.txtMac);
        txtLastSync = findViewById(R.id.txtLastSync);
        tvDisplaySubHeader = (TextView) findViewById(R.id.tvDisplaySubHeader);
        tvWeatherCity = (TextView) findViewById(R.id.tvWeatherCity);
        imgBatteryStatus = (ImageView) findViewById(R.id.imgBatteryStatus);
        mSnackView = findViewById(R.id.layout_snackbar);
        // The snack bar's action button and message live inside the snack layout, so they are
        // looked up from that view rather than from the activity.
        View actionYes = mSnackView.findViewById(R.id.action_yes);
        mSnackMessage = (TextView) (mSnackView.findViewById(R.id.tv_msg));
        tvSubHeaderBandPosition = findViewById(R.id.tvSubHeaderBandPosition);
        rvBlocks = findViewById(R.id.rv_blocks);

        imgLinkStatus = findViewById(R.id.imgLinkStatus);
        bandStatus = findViewById(R.id.bandStatus);

        bandStateCircle_orange = findViewById(R.id.bandStateCircle_orange);
        bandStateCircle_blue = findViewById(R.id.bandStateCircle_blue);

        progressStatic = findViewById(R.id.progressStatic);
        // The static ring runs from 0 to 100 and is drawn full. showOrangeLoader and
        // showBlueLoader hide it when an animated ring takes over.
        progressStatic.setMax(100);
        progressStatic.setMin(0);
        progressStatic.setProgress(100.0F);

        // The MAC line starts hidden. showAsLinked and showAsUnlink change its text but not its
        // visibility.
        txtMac.setVisibility(View.GONE);

        txtFirmWare.setText(getResources().getString(R.string.firmware) + fwVersion);
        txtMac.setText(getResources().getString(R.string.mac) + MAC_ID);

        // Every switch and row registered here uses this activity as its click listener, so
        // onClick needs a case for each of these ids.
        switchSleep.setOnClickListener(BandSettingActivity.this);
        switchNotification.setOnClickListener(BandSettingActivity.this);
        switchInactivityHeartAlert.setOnClickListener(BandSettingActivity.this);
        switchInactivityHrv.setOnClickListener(BandSettingActivity.this);
        switchAlarm.setOnClickListener(BandSettingActivity.this);
        switchInactivity.setOnClickListener(BandSettingActivity.this);
        switchHeartRate.setOnClickListener(this);
        switchWrist.setOnClickListener(BandSettingActivity.this);
        switchWeather.setOnClickListener(BandSettingActivity.this);
        relLay7.setOnClickListener(BandSettingActivity.this);
        relLay1.setOnClickListener(BandSettingActivity.this);
        relLay2.setOnClickListener(BandSettingActivity.this);
        relLay3.setOnClickListener(BandSettingActivity.this);
        relLay4.setOnClickListener(BandSettingActivity.this);
        relLayHeartAlert.setOnClickListener(BandSettingActivity.this);
        relLayHrv.setOnClickListener(BandSettingActivity.this);
        relLay5.setOnClickListener(BandSettingActivity.this);
        relLay6.setOnClickListener(BandSettingActivity.this);
        relLay8.setOnClickListener(BandSettingActivity.this);
        relLayWrist.setOnClickListener(BandSettingActivity.this);
        relLayWallPaper.setOnClickListener(BandSettingActivity.this);
        relLayWeather.setOnClickListener(BandSettingActivity.this);
        relLayBP.setOnClickListener(BandSettingActivity.this);
        layHeartData.setOnClickListener(BandSettingActivity.this);
        relLayGPSUpdate.setOnClickListener(BandSettingActivity.this);
        relLaySetTarget.setOnClickListener(BandSettingActivity.this);
        relLayFactoryReset.setOnClickListener(BandSettingActivity.this);
        relLayBandPosition.setOnClickListener(BandSettingActivity.this);
        relLayDND.setOnClickListener(BandSettingActivity.this);
        relLayUnlink.setOnClickListener(BandSettingActivity.this);
        relLayWaterReminder.setOnClickListener(BandSettingActivity.this);
        relLayPhoneBook.setOnClickListener(BandSettingActivity.this);
        txtSync.setOnClickListener(BandSettingActivity.this);
        actionYes.setOnClickListener(BandSettingActivity.this);

        // Fires on any change of checked state, including setChecked calls from code such as
        // onResume and the receivers, not only on taps. Turning the switch on while listener
        // access is granted starts the tracker service; turning it off does nothing here.
        switchNotification.setOnCheckedChangeListener((compoundButton, isEnabled) -> {
            if (isEnabled && CommonMethods.isNotificationServiceEnabled(getApplicationContext())) {
                CommonMethods.startTrackerService(getApplicationContext());
            }
        });

        // The list must exist before loadBlocks runs, because loadBlocks clears it before
        // replacing it.
        list = new ArrayList();
        loadBlocks();
        Boolean isSingleScreen = (Boolean) CommonMethods.getPreferences(BandSettingActivity.this, "KEY_IS_SINGLE_SCREEN", 0);
        // The heart-rate alert row appears only with a connected tracker on firmware "29.0.3" and
        // outside single-screen mode. This firmware string comes from CommonSharedPreferences, not
        // from the value that initVariables loads.
        if(CommonMethods.isTrackerConnected(BandSettingActivity.this) && CommonSharedPreferences.getFirmware(BandSettingActivity.this).equals("29.0.3") && !isSingleScreen) {
            relLayHeartAlert.setVisibility(View.VISIBLE);
            dividerInactHeartAlert.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the horizontal data-block strip for the "settings" context, with a new adapter each
     * time. Called from initViews, when a settings page returns RESULT_OK on request 1111, and
     * when the home-feed reload broadcast arrives.
     */
    private void loadBlocks() {
        list.clear();
        list = CommonMethods.getBlockRecords(BandSettingActivity.this,null,null,"settings");
        adapter = new BlocksOptionsAdapter(BandSettingActivity.this,list,"settings",this);
        LinearLayoutManager llm = new LinearLayoutManager(BandSettingActivity.this, LinearLayoutManager.HORIZONTAL, false);
        rvBlocks.setLayoutManager(llm);
        rvBlocks.setAdapter(adapter);

    }

    /**
     * Shows the GPS snack bar. The message changes only when the count is below 6.
     * codeForOtherTrackers calls this only for counts of 4 or more, so 4 and 5 show the
     * expiring-soon text, and 6 or higher keeps the layout's own message.
     */
    private void showGPSUpdateSnack(int expiringSoon) {
        mSnackView.setVisibility(View.VISIBLE);
        if (expiringSoon<6) {
            mSnackMessage.setText("GPS file expiring soon");
        }
        showSnack();
    }

    /**
     * Restarts the five-second timer before sliding the bar in, so each new show gets a full five
     * seconds before hideSnack runs.
     */
    private void showSnack() {
        if (!isSnackShowing && lastAnim != 1) {
            mSnackTimer.cancel();
            mSnackTimer.start();

            lastAnim = 1;
            isSnackShowing = true;
            Animation slide = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_to_top);
            mSnackView.startAnimation(slide);
            mSnackView.setVisibility(View.VISIBLE);
            isSnackShowing = true;
        }
    }

    /**
     * Slides the bar out and marks it hidden. Runs from the timer, and from the action button
     * before the GPS update screen opens.
     */
    private void hideSnack() {
        if (isSnackShowing && lastAnim != ANIM_HIDE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_top_to_bottom);
            mSnackView.startAnimation(animation);
            mSnackView.setVisibility(View.GONE);
            lastAnim = ANIM_HIDE;
            isSnackShowing = false;
        }
    }

    /**
     * A single 5000 ms run with a tick interval of 5000 ms, so onTick has nothing to do and
     * onFinish hides the bar once.
     */
    private final CountDownTimer mSnackTimer = new CountDownTimer(5000, 5000) {
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            hideSnack();
        }
    };

    /**
     * Runs the shared feature checks, then adds rows per feature. A vital band keeps the data
     * section; other devices lose it, together with the wrist and weather rows the weather check
     * may have shown. The GPS, Smart Vital Junior, BP and ECG checks each show the heart-rate row
     * and query the tracker's continuous state, and ECG also adds the band-position row.
     * hideUIElements and uiForStride come last, so the firmware and Stride rules override
     * everything before them.
     */
    private void codeForOtherTrackers() {
        checkNotificationSection();
        checkOTASection();
        checkInactivitySection();
        checkSleepSection();
        checkForHrSection();
        updateWristMode();
        checkForWeatherSection();

        if (CommonMethods.isVitalBand(BandSettingActivity.this)) {
            layDataSection.setVisibility(View.VISIBLE);
        } else {
            layDataSection.setVisibility(View.GONE);
            dividerWrist.setVisibility(View.GONE);
            relLayWrist.setVisibility(View.GONE);
            relLayWeather.setVisibility(View.GONE);
            dividerWeather.setVisibility(View.GONE);
        }
        if (CommonMethods.isGPSBand(BandSettingActivity.this)) {
            layHeartData.setVisibility(View.VISIBLE);
            relLayGPSUpdate.setVisibility(View.VISIBLE);
            checkContineousHrStatus();
        }
        if(CommonMethods.isSmartVitalJuniorBand(BandSettingActivity.this)) {
            layHeartData.setVisibility(View.VISIBLE);
            checkContineousHrStatus();
        }
        if(CommonMethods.isBpFeatureAvailable(BandSettingActivity.this)) {
            relLayBP.setVisibility(View.VISIBLE);
            dividerBP.setVisibility(View.VISIBLE);
            layHeartData.setVisibility(View.VISIBLE);
            checkContineousHrStatus();
        }
        if(CommonMethods.isWomenCareFeature(context)) {
            relLayValbeTor.setVisibility(View.VISIBLE);
            dividerValbeTor.setVisibility(View.VISIBLE);
        }
        if(CommonMethods.isECGBand(BandSettingActivity.this)) {
            layHeartData.setVisibility(View.VISIBLE);
            relLayFactoryReset.setVisibility(View.VISIBLE);
            dividerBandLocation.setVisibility(View.VISIBLE);
            relLayBandPosition.setVisibility(View.VISIBLE);
            tvSubHeaderBandPosition.setVisibility(View.VISIBLE);
            checkContineousHrStatus();
            updateBandPosition();
        }
        // The factory-reset row is shown for every device in this family, not only for ECG bands.
        relLayFactoryReset.setVisibility(View.VISIBLE);
        if (CommonMethods.isGPSBand(BandSettingActivity.this) && CommonMethods.isGPSBand(BandSettingActivity.this)){
            // Reads the time of the last GPS file update. An empty stored time skips the check,
            // and the count from isDateGPSDateExpired shows the snack bar only when it is 4 or
            // more.
            String last_gps_time = (String) CommonMethods.getPreferences(BandSettingActivity.this, "last_gps_time", 2);
            if (!TextUtils.isEmpty(last_gps_time)) {
                int expiringSoon = CommonMethods.isDateGPSDateExpired(last_gps_time);
                if (expiringSoon >= 4) {
                    showGPSUpdateSnack(expiringSoon);
                }
            }
        }
        hideUIElements();
        uiForStride();
    }

    /**
     * Notification support is decided by CommonMethods.fwVersion on the stored firmware string.
     * With support, the switch is on only when the stored flag is true and notification-listener
     * access is granted, so revoking access in system settings shows the switch as off. Without
     * support, the row and its divider are hidden.
     */
    void checkNotificationSection() {
        isNotification = CommonMethods.fwVersion(fwVersion);
        if (isNotification) {
            Boolean notify = (Boolean) CommonMethods.getPreferences(BandSettingActivity.this, "notificationmode", 0);
            isNotificationCheck = notify && CommonMethods.isNotificationServiceEnabled(BandSettingActivity.this);
            switchNotification.setChecked(isNotificationCheck);
        } else {
            hideNotificationSection();
        }
    }

    /**
     * Routes each registered click by view id. For ToggleButtons the platform has already flipped
     * the checked state before this runs, so isChecked reports the new state. Cases that cannot go
     * on while disconnected flip the state back before asking to connect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Help opens a generic page for models above the vital band and a help dialog fragment
            // for all other models.
            case R.id.relLay7: // HELP SECTION
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(BandSettingActivity.this) ? "Stride" : "Tracker", "Help", "", "", from, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(BandSettingActivity.this, !CommonMethods.isStride(BandSettingActivity.this) ? "Tracker" : "Stride"), "Settings"));
                if(CommonMethods.isAboveVitalBand(context)) {
                    Intent intent = new Intent(BandSettingActivity.this, GenericUIActivity.class);
                    intent.putExtra("pageId", "100000");
                    startActivity(intent);
                } else
                    HelpFragmentHome.newInstance().show(BandSettingActivity.this.getSupportFragmentManager(), HelpFragmentHome.class.getSimpleName());
                break;
            // The row and its switch share one path; moveToSleep decides the new state from
            // isSleepMode, not from the switch.
            case R.id.relLay1:
            case R.id.switchSleep:
                moveToSleep();
                break;
            case R.id.relLay8: // FIRMWARE UPDATE
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(BandSettingActivity.this) ? "Stride" : "Tracker", "Firmware update", "", "", from, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(BandSettingActivity.this, !CommonMethods.isStride(BandSettingActivity.this) ? "Tracker" : "Stride"), "Settings"));
                moveToOTA("Firmware Update");
                break;
            case R.id.relLay2: // NOTIFICATION
                openBandNotificationSettings();
                break;
            // Vital bands refuse to open the alarm page while isDeviceSyncOn is true and show a
            // toast instead; other models open it at any time. The same sync guard is repeated for
            // the alarm switch, the inactivity card, the display row and the inactivity switch.
            case R.id.relLay3:// ALARM
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(BandSettingActivity.this) ? "Stride" : "Tracker", "Alarm", "", "", from, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(BandSettingActivity.this, !CommonMethods.isStride(BandSettingActivity.this) ? "Tracker" : "Stride"), "Settings"));
                if(CommonMethods.isVitalBand(BandSettingActivity.this)) {
                    if(!BleManager.getInstance().isDeviceSyncOn) {
                        moveToFragment("Alarm");
                    } else {
                        CommonMethods.shortToast(BandSettingActivity.this, getString(R.string.syncing_on));
                    }
                }else {
                    moveToFragment("Alarm");
                }
                break;
            case R.id.relLay4: // INACTIVITY ALERT
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(BandSettingActivity.this) ? "Stride" : "Tracker", "Inactivity alert", "", "", from, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(BandSettingActivity.this, !CommonMethods.isStride(BandSettingActivity.this) ? "Tracker" : "Stride"), "Settings"));
                if(CommonMethods.isVitalBand(BandSettingActivity.this)) {
                    if(!BleManager.getInstance().isDeviceSyncOn) {
                        moveToInactivityFragment("cardClick", "Inactivity Alert");
                    } else {
                        CommonMethods.shortToast(BandSettingActivity.this, getString(R.string.syncing_on));
                    }
                }else {
                    moveToInactivityFragment("cardClick", "Inactivity Alert");
                }
                break;
            case  R.id.relLayHeartAlert:
                startActivity(new Intent(BandSettingActivity.this, HeartRateUpdateActivity.class));
                break;
            // Display needs a connection and, on vital bands only, no sync in progress. A missing
            // connection leads to the connect prompt rather than to a toast.
            case R.id.relLay5: // DISPLAY
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(BandSettingActivity.this) ? "Stride" : "Tracker", "Display", "", "", from, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(BandSettingActivity.this, !CommonMethods.isStride(BandSettingActivity.this) ? "Tracker" : "Stride"), "Settings"));
                if(CommonMethods.isVitalBand(BandSettingActivity.this)) {
                    if(!BleManager.getInstance().isDeviceSyncOn) {
                        if(CommonMethods.isTrackerConnected(BandSettingActivity.this))
                            moveToFragment("Display");
                        else askForConnection();
                    }else {
                        CommonMethods.shortToast(BandSettingActivity.this, getString(R.string.syncing_on));
                    }
                }else {
                    if(CommonMethods.isTrackerConnected(BandSettingActivity.this))
                        moveToFragment("Display");
                    else askForConnection();
                }
                break;
            case R.id.relLaySetTarget: // TARGET
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(BandSettingActivity.this) ? "Stride" : "Tracker", "Target", "", "", from, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(BandSettingActivity.this, !CommonMethods.isStride(BandSettingActivity.this) ? "Tracker" : "Stride"), "Settings"));
                if(CommonMethods.isTrackerConnected(BandSettingActivity.this)) {
                    moveToFragment("Target");
                } else {
                    askForConnection();
                }
                break;
            case R.id.relLay6:// PERSONAL DETAILS
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(BandSettingActivity.this) ? "Stride" : "Tracker", "Personal details", "", "", from, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(BandSettingActivity.this, !CommonMethods.isStride(BandSettingActivity.this) ? "Tracker" : "Stride"), "Settings"));
                moveToFragment("Personal Details");
                break;
            case R.id.switchNotification: // NOTIFICATION
                switchNotificationClicked();
                break;
            // Toggles the stored "heartrateonmode" flag and sends the matching command. The
            // continuous measurement switch is handled separately, under switchHeartRate.
            case R.id.switchInactivityHeartAlert: // INACTIVITY ALERT FOR CONTINUOUS MODE
                switchHeartRateClicked();
                break;
            case R.id.switchInactivityHrv:// INACITVITY MODE FOR HRV AND STRESS
                switchHRVClickClicked();
                break;
            case R.id.switchAlarm: // ALARM
                if(CommonMethods.isVitalBand(BandSettingActivity.this)) {
                    if(!BleManager.getInstance().isDeviceSyncOn) {
                        moveToFragment("Alarm");
                    } else {
                        CommonMethods.shortToast(BandSettingActivity.this, getString(R.string.syncing_on));
                    }
                }else {
                    moveToFragment("Alarm");
                }
                break;
            // The snack bar's action button hides the bar before opening the GPS update screen,
            // which itself requires a connection.
            case R.id.action_yes:// GPS UPDATE
                hideSnack();
                moveToGPSUpdate();
                break;
            // Toggling on opens the inactivity page with the new checked state. Toggling off
            // stores status '0' and pushes an alarm with every day bit cleared to the tracker.
            // Vital bands that are not lite trackers also need no sync in progress. Without a
            // connection, the automatic toggle is undone.
            case R.id.switchInactivity: //INACTIVITY
                if(CommonMethods.isTrackerConnected(BandSettingActivity.this)) {
                    if(CommonMethods.isVitalBand(BandSettingActivity.this) && !CommonMethods.isInxFitTracker(context)) {
                        if(!BleManager.getInstance().isDeviceSyncOn) {
                            if (switchInactivity.isChecked()) {
                                moveToInactivityFragment("toggleClick","Inactivity Alert");
                            } else {
                                Database.updateInactivityStatus(this, '0');
                                moveToChangeInactiveStatus();
                            }
                        }else {
                            CommonMethods.shortToast(BandSettingActivity.this, getString(R.string.syncing_on));
                        }
                    }else {
                        if (switchInactivity.isChecked()) {
                            moveToInactivityFragment("toggleClick","Inactivity Alert");
                        } else {
                            Database.updateInactivityStatus(this, '0');
                            moveToChangeInactiveStatus();
                        }
                    }
                } else {
                    switchInactivity.setChecked(!switchInactivity.isChecked());
                    askForConnection();
                }
                break;
            // Vital bands sync at once with a 0-day window. Other models first choose between
            // syncing from the last send time and a fixed window.
            case R.id.txtSync:
                if(CommonMethods.isTrackerConnected(BandSettingActivity.this)) {
                    if(CommonMethods.isVitalBand(BandSettingActivity.this)) {
                        reSync(0);
                    }else {
                        openSyncForDayDialog();
                    }
                } else {
                    askForConnection();
                }
                break;
            case R.id.relLayUnlink:
                handleLinkUnlinkSection();
                break;
            case R.id.relLayWaterReminder:// WATER REMINDER
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(BandSettingActivity.this) ? "Stride" : "Tracker", "Water Reminder", "", "", from, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(BandSettingActivity.this, !CommonMethods.isStride(BandSettingActivity.this) ? "Tracker" : "Stride"), "Settings"));
                if(CommonMethods.isTrackerConnected(BandSettingActivity.this))
                    moveToFragment("Water Reminder");
                else askForConnection();
                break;
            case R.id.relLayFactoryReset:
                showFactoryResetPopup();
                break;
            case R.id.relLayPhoneBook: // PHONEBOOK SYNC
                moveToFragment("Phonebook");
                break;
            case R.id.relLayBandPosition:
                setBandLocation();
                break;
            // The checked state has already flipped, so on asks to confirm enabling and off asks
            // to confirm disabling. Each dialog puts the old state back when its negative button
            // is pressed.
            case R.id.switchHeartRate://Continuous HR
                if(switchHeartRate.isChecked()) {
                    showContinuousHRPopup();
                }else if (!switchHeartRate.isChecked()){
                    showHRDisableConfirmationPopup();
                }
                break;
            // Turning on asks for the hand first and saves only after a choice. Turning off saves
            // false and sends the change at once: to lite trackers as wrist-raise 0 and to others
            // through the display settings.
            case R.id.switchWrist: //WRIST
                if (switchWrist.isChecked()) {
                    switchWristSensor();
                } else {
                    CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "wristmode", false);
                    if (CommonMethods.isInxFitTracker(BandSettingActivity.this)) {
                        CommandsForLiteTracker.setWristRaise(0, BandSettingActivity.this);
                    } else {
                        BleManager.getInstance().setDisplaySettingsOnBand();
                    }
                }
                break;
            case R.id.switchWeather: // WEATHER
                if (switchWeather.isChecked()) {
                    switchWeather();
                } else {
                    disableWeather();
                }
                break;
            // Tapping the row does not toggle the switch by itself, so the code flips it and then
            // runs the same on or off path as the switch.
            case R.id.relLayWeather:
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(BandSettingActivity.this) ? "Stride" : "Tracker", "Show Weather", "", "", from, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(BandSettingActivity.this, !CommonMethods.isStride(BandSettingActivity.this) ? "Tracker" : "Stride"), "Settings"));
                if (!switchWeather.isChecked()) {
                    switchWeather.setChecked(true);
                    switchWeather();
                } else {
                    switchWeather.setChecked(false);
                    disableWeather();
                }
                break;

            case R.id.relLayDND:
                if (CommonMethods.isTrackerConnected(BandSettingActivity.this)) {
                    moveToFragment("Do not disturb mode");
                } else {
                    askForConnection();
                }
                break;
            case R.id.relLayBP: // BP MODE
                moveToBpCalibration();
                break;
            case R.id.relLayWallpaper: // WALLPAPER
                if(CommonMethods.isTrackerConnected(BandSettingActivity.this)) {
                    Intent intent = new Intent(BandSettingActivity.this,WallpaperCustomisationActivity.class);
                    startActivity(intent);
                }else {
                    askForConnection();
                }
                break;
            // The steps habit id is stored as an int; moveToGraphDetail takes it as a string.
            case R.id.laySteps:
                int stepsHabitId = (int) CommonMethods.getPreferences(context, "steps_habit_id", 1);
                moveToGraphDetail(String.valueOf(stepsHabitId));
                break;
            case R.id.layBP:
                moveToOtherGraph("BP");
                break;
            case R.id.layHR:
                moveToOtherGraph("HR");
                break;
            case R.id.layECG:
                Intent intent = new Intent(BandSettingActivity.this, ECGReportActivity.class);
                startActivityForResult(intent,1002);
                break;

            // The heart-rate row flips the switch in code and then shows the same confirmation the
            // switch would, so both entry points leave the switch in the same state before the
            // dialog appears.
            case R.id.layHeartData:
                if(switchHeartRate.isChecked()){
                    switchHeartRate.setChecked(false);
                    showHRDisableConfirmationPopup();
                }else {
                    switchHeartRate.setChecked(true);
                    showContinuousHRPopup();
                }
                break;
            case R.id.relLayGPSUpdate:
                moveToGPSUpdate();
                break;
            case R.id.laySleep:
                int sleepHabitId = (int) CommonMethods.getPreferences(context, "sleep_habit_id", 1);
                moveToGraphDetail(String.valueOf(sleepHabitId));
                break;
        }
    }

    /**
     * Stores weather as off and cancels the scheduled weather job. A connected lite tracker also
     * has its feature flags resent. The city stays stored, so turning weather on again can reuse
     * it.
     */
    private void disableWeather() {
        CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "key_weather_mode", false);
        weatherCity = (String) CommonMethods.getPreferences(BandSettingActivity.this, "key_weather_city", 2);
        if(CommonMethods.isInxFitTracker(BandSettingActivity.this) && BleSdkWrapper.isConnected()) CommandsForLiteTracker.enableFeatures(BandSettingActivity.this,BandSettingActivity.this);

        CommonMethods.cancelScheduledWeather(BandSettingActivity.this);
    }

    /**
     * Confirms turning continuous heart rate off. The analytics call is wrapped in its own try, so
     * a failure there still lets the dialog appear.
     */
    private void showHRDisableConfirmationPopup() {
        try {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(BandSettingActivity.this) ? "Stride" : "Tracker", "Measure Heart Rate", "", "", from, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(BandSettingActivity.this, !CommonMethods.isStride(BandSettingActivity.this) ? "Tracker" : "Stride"), "Settings"));
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        String message;
        if(CommonMethods.isTemperatureBand(BandSettingActivity.this) ||
                CommonMethods.isSmartVital(BandSettingActivity.this) ||
                CommonMethods.isSmartVital2HDBand(BandSettingActivity.this) ||
                CommonMethods.isSmartVital2MaxBand(BandSettingActivity.this) ||
                CommonMethods.isSmartVitalHDBand(BandSettingActivity.this) ||
                CommonMethods.isSmartVitalPlusSVBand(BandSettingActivity.this) ||
                CommonMethods.isVital4Band(BandSettingActivity.this) ||
                CommonMethods.isSmartVitalJuniorBand(BandSettingActivity.this))
            message = "Do you want to Turn OFF Continuous HR & temperature Monitoring?";
        else
            message = "Do you want to Turn OFF Continuous HR Monitoring?";

        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BandSettingActivity.this);
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            try {
                                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Measure Heart Rate", "Continue"));
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }
                            // Lite trackers get an explicit off command and the switch is set to
                            // match. Other models pass the current switch state to the shared
                            // helper; that state is already false when the dialog was reached from
                            // the switch or the heart-rate row. Either way the result is then
                            // persisted and the battery status reported.
                            if(CommonMethods.isInxFitTracker(BandSettingActivity.this)) {
                                CommandsForLiteTracker.setContinuousHrBpSpO2(false, BandSettingActivity.this);
                                switchHeartRate.setChecked(false);
                            }else {
                                CommonMethods.switchHeartRateClicked(switchHeartRate.isChecked(), context);
                            }
                            updateContineousHrStatus();
                            CommonApiCalls.sendBatteryStatus(BandSettingActivity.this);
                        }
                    });

            alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Measure Heart Rate", "Cancel"));
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                    dialog.dismiss();
                    // Declining puts the switch back on, since the tap that opened this dialog had
                    // turned it off.
                    switchHeartRate.setChecked(true);

                }
            });
            alertDialogBuilder.show();

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Asks which wrist the tracker is on and saves three flags: "wristmode" true, "wristhand" true
     * for left, and "isrighthand" true for right. It then pushes the display settings and
     * refreshes the hand label. Cancel turns wrist mode off and unchecks the wrist switch.
     * Requires a connection; otherwise the connect prompt appears.
     */
    private void setBandLocation() {
        if (CommonMethods.isTrackerConnected(BandSettingActivity.this)) {
            try {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(BandSettingActivity.this) ? "Stride" : "Tracker", "Wrist preference", "", "", from, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(BandSettingActivity.this, !CommonMethods.isStride(BandSettingActivity.this) ? "Tracker" : "Stride"), "Settings"));
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
            builderSingle.setTitle("Band Location");
            builderSingle.setMessage("Choose the wrist you wear the tracker");
            builderSingle.setPositiveButton("Left", (di, w) -> {

                CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "wristmode", true);
                CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "wristhand", true);
                CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "isrighthand", false);
                BleManager.getInstance().setDisplaySettingsOnBand();
                updateBandPosition();
                di.dismiss();
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Wrist preference", "LEFT"));
            });

            builderSingle.setNegativeButton("Right", (dialog, which) -> {

                CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "wristmode", true);
                CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "wristhand", false);
                CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "isrighthand", true);
                BleManager.getInstance().setDisplaySettingsOnBand();
                updateBandPosition();
                dialog.dismiss();
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Wrist preference", "RIGHT"));
            });

            builderSingle.setNeutralButton("Cancel", (di, w) -> {
                CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "wristmode", false);
                switchWrist.setChecked(false);
                updateBandPosition();
                di.dismiss();
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Wrist preference", "Cancel"));
            });
            builderSingle.show();
        }else {
            askForConnection();
        }
    }

    /**
     * Only the confirm button sends the factory-reset command; no local state is cleared here.
     */
    private void showFactoryResetPopup() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BandSettingActivity.this);
        alertDialogBuilder.setMessage("Your tracker Steps , Sleep , Activity and other settings will get reset.\nAfter reset,tracker display will be OFF connect to charging port to ON the tracker.");
        alertDialogBuilder.setPositiveButton("YES",
                (arg0, arg1) -> BleManager.getInstance().factoryResetBand());

        alertDialogBuilder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
        alertDialogBuilder.show();
    }

    /**
     * The update screen opens only while connected, with "from" set to "setting".
     */
    private void moveToGPSUpdate() {
        if(CommonMethods.isTrackerConnected(BandSettingActivity.this)) {
            Intent startTarget = new Intent(BandSettingActivity.this, GPSUpdateActivity.class);
            startTarget.putExtra("from","setting");
            startActivity(startTarget);
        }else {
            askForConnection();
        }

    }
    /**
     * Matches the key ignoring case. BP uses request code 1002 and the other keys use 1001;
     * onActivityResult has no case for either code. An unknown key opens nothing.
     */
    private void moveToOtherGraph(String key) {
        if(key.equalsIgnoreCase("BP")) {
                Intent intent = new Intent(BandSettingActivity.this, BloodPressureStatsActivity.class);
                startActivityForResult(intent, 1002);

        }else if(key.equalsIgnoreCase("HR")) {
            Intent intent = new Intent(BandSettingActivity.this, HeartRateDataActivity.class);
            startActivityForResult(intent, 1001);

        } else if(key.equalsIgnoreCase("Temperature")) {
            Intent intent = new Intent(BandSettingActivity.this, TempratureActivity.class);
            startActivityForResult(intent, 1001);

        } else if(key.equalsIgnoreCase("Spo2")) {
            Intent intent = new Intent(BandSettingActivity.this, Spo2Activity.class);
            startActivityForResult(intent, 1001);

        }else if(key.equalsIgnoreCase("HRV")) {
            Intent intent = new Intent(BandSettingActivity.this, Spo2Activity.class);
            startActivityForResult(intent, 1001);
        }
    }
    /**
     * Looks up today's record for the habit id and passes its relId as an int extra. When the
     * record or its relId is missing, the detail screen opens without a habitId. For example,
     * relId 42 becomes the string "42" and then the int 42.
     */
    private void moveToGraphDetail(String habitId) {
        Intent intent = new Intent(BandSettingActivity.this, HabitDetailActivity.class);
        Habits.Data.Habit habitData = DatabaseHandler.getInstance(context).getHabitDetail(context, habitId, Calendar.getInstance());
        if (habitData != null && habitData.getRelId() != null) {
            String relIdText = habitData.getRelId() + "";
            int relId = !TextUtils.isEmpty(relIdText) ? Integer.parseInt(relIdText) : 0;
            intent.putExtra("habitId", relId);
        }
        startActivityForResult(intent, 101);
    }

    /**
     * The same hand choice as setBandLocation, reached by turning the wrist switch on. Only the
     * command differs: lite trackers get wrist-raise 1 and others get the display settings. Cancel
     * leaves wrist mode off and the switch unchecked.
     */
    private void switchWristSensor() {
        if (CommonMethods.isTrackerConnected(BandSettingActivity.this)) {
            try {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(BandSettingActivity.this) ? "Stride" : "Tracker", "Wrist preference", "", "", from, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(BandSettingActivity.this, !CommonMethods.isStride(BandSettingActivity.this) ? "Tracker" : "Stride"), "Settings"));
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            try {

                AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
                builderSingle.setTitle("Wrist preference");
                builderSingle.setMessage("Choose the wrist you wear the tracker");
                builderSingle.setPositiveButton("Left", (di, w) -> {
                    CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "wristmode", true);
                    CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "wristhand", true);
                    CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "isrighthand", false);
                    if (CommonMethods.isInxFitTracker(BandSettingActivity.this)) {
                         CommandsForLiteTracker.setWristRaise(1, BandSettingActivity.this);
                    } else {
                        BleManager.getInstance().setDisplaySettingsOnBand();
                    }
                    updateBandPosition();
                    di.dismiss();
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Wrist preference", "LEFT"));
                });

                builderSingle.setNegativeButton("Right", (dialog, which) -> {
                    CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "wristmode", true);
                    CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "wristhand", false);
                    CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "isrighthand", true);
                    if (CommonMethods.isInxFitTracker(BandSettingActivity.this)) {
                        CommandsForLiteTracker.setWristRaise(1, BandSettingActivity.this);
                    } else {
                        BleManager.getInstance().setDisplaySettingsOnBand();
                    }
                    updateBandPosition();
                    dialog.dismiss();
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Wrist preference", "RIGHT"));
                });

                builderSingle.setNeutralButton("Cancel", (di, w) -> {
                    CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "wristmode", false);
                    switchWrist.setChecked(false);
                    updateBandPosition();
                    di.dismiss();
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Wrist preference", "Cancel"));
                });
                builderSingle.show();
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        } else {
            askForConnection();
        }
    }

    /**
     * Turns weather on and saves the flag first. With no city, the flag is reset to false and the
     * dialog offers only Cancel and Change City. With a city, OK fetches and schedules the
     * weather. Change City opens the location picker, whose result comes back as request 11.
     */
    private void switchWeather() {
        CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "key_weather_mode", true);
        String message = "";
        if (weatherCity == null || (weatherCity != null && weatherCity.isEmpty())) {
            message = "Please Select City";
        } else {
            message = "Weather will be shown for " + weatherCity;
        }
        if (CommonMethods.isTrackerConnected(BandSettingActivity.this)) {
            try {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(BandSettingActivity.this) ? "Stride" : "Tracker", "Show Weather", "", "", from, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(BandSettingActivity.this, !CommonMethods.isStride(BandSettingActivity.this) ? "Tracker" : "Stride"), "Settings"));
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Show Weather on Tracker");
                builder.setMessage(message);
                if (weatherCity == null || (weatherCity != null && weatherCity.isEmpty())) {
                    CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "key_weather_mode", false);
                    builder.setPositiveButton("Cancel", (dialog, which) -> {
                        dialog.dismiss();
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Show Weather", "Cancel"));
                    });
                } else {
                    builder.setPositiveButton("OK", (dialog, which) -> {
                        fetchWeatherInfo(true);
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Show Weather", "Ok"));
                        dialog.dismiss();
                    });
                }


                builder.setNegativeButton("Change City", (dialog, which) -> {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Show Weather", "Change City"));
                    moveToCity();
                    dialog.dismiss();
                });
                builder.show();
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        } else {
            askForConnection();
        }
    }

    /**
     * Public so the city result in onActivityResult can reuse it. isActual is passed unchanged to
     * the weather API helpers.
     */
    public void fetchWeatherInfo(boolean isActual) {

        //fetching weather mode from preferences and the user city from the profile
        boolean mode = (boolean) CommonMethods.getPreferences(BandSettingActivity.this, "key_weather_mode", 0);
        // An empty cached city is filled from the profile and saved, so later reads of
        // "key_weather_city" find a value.
        String city = ProfileData.getUserCity(BandSettingActivity.this);

        if (weatherCity == null || weatherCity.isEmpty()) {
            weatherCity = city;
            CommonMethods.saveStringPreferences(BandSettingActivity.this, "key_weather_city", city);
        }
        //making api call if weatherMode is true and the network is available
        if (mode && CommonMethods.isNetworkAvailable(BandSettingActivity.this)) {
            // Lite trackers use a different weather helper, which is also handed this activity as
            // a callback.
            if(CommonMethods.isInxFitTracker(BandSettingActivity.this)) {
                CommonApiCalls.getLatestTemperatureApiWeather(context, isActual,BandSettingActivity.this, BandSettingActivity.this);
            }else {
                CommonApiCalls.getLatestTemperatureFromOpenWeather(context, isActual, BandSettingActivity.this);
            }

            CommonMethods.scheduleWeather(BandSettingActivity.this);
        }
    }

    /**
     * Opens the tracker notification page, turning notifications on first when possible. Needs a
     * connection and notification-listener access; without access, the system settings screen
     * opens with request 799. When the stored flag is off, getNotificationFlag decides whether it
     * is switched on. The result reaches models above the vital band through the ancs flag and
     * display settings, and reaches other models through a notification command.
     */
    private void openBandNotificationSettings() {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(BandSettingActivity.this) ? "Stride" : "Tracker", "Tracker notifications", "", "", from, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(BandSettingActivity.this, !CommonMethods.isStride(BandSettingActivity.this) ? "Tracker" : "Stride"), "Settings"));
        if (CommonMethods.isTrackerConnected(BandSettingActivity.this)) {
            boolean notification_mode = (boolean) CommonMethods.getPreferences(BandSettingActivity.this, "notificationmode", 0);
            if (CommonMethods.isNotificationServiceEnabled(getApplicationContext())) {
                if(!notification_mode) {
                    if (CommonMethods.getNotificationFlag(BandSettingActivity.this)) {
                        CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "notificationmode", true);
                        switchNotification.setChecked(true);
                        if(CommonMethods.isAboveVitalBand(BandSettingActivity.this)) {
                            CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "ancsmode", true);
                            BleManager.getInstance().setDisplaySettingsOnBand();
                        } else {
                            CommonModel commonModel = Utils.getCommonModel(0);
                            BLEUtil.sendBleCommandWithObject(SendCmdState.SET_NOTIFICATION, commonModel);
                        }
                    } else {
                        switchNotification.setChecked(false);
                        if(CommonMethods.isAboveVitalBand(BandSettingActivity.this)) {
                            CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "ancsmode", false);
                            BleManager.getInstance().setDisplaySettingsOnBand();
                        } else {
                            CommonModel commonModel = Utils.getCommonModel(0);
                            BLEUtil.sendBleCommandWithObject(SendCmdState.SET_NOTIFICATION, commonModel);
                        }
                    }
                }
                moveToFragment("Tracker Notifications");
            } else {
                openNotificationAccess();
            }

        } else {
            askForConnection();
        }
    }

    /**
     * Flips notifications from the stored flag rather than from the switch, which the platform has
     * already toggled. On: store true, register receivers, tell the tracker with value 1 or the
     * ancs flag, then open the notification page. Off: the reverse with value 0, and no page.
     * Without listener access the system settings open; without a connection the automatic toggle
     * is undone.
     */
    private void switchNotificationClicked() {
        if (CommonMethods.isTrackerConnected(BandSettingActivity.this)) {
            if (CommonMethods.isNotificationServiceEnabled(getApplicationContext())) {
                boolean notification_mode = (boolean) CommonMethods.getPreferences(BandSettingActivity.this, "notificationmode", 0);
                if (notification_mode) {
                    CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "notificationmode", false);
                    switchNotification.setChecked(false);
                    BleManager.getInstance().unregisterReceivers();
                    if(CommonMethods.isAboveVitalBand(BandSettingActivity.this)) {
                        CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "ancsmode", false);
                        BleManager.getInstance().setDisplaySettingsOnBand();
                    } else {
                        CommonModel commonModel = Utils.getCommonModel(0);
                        BLEUtil.sendBleCommandWithObject(SendCmdState.SET_NOTIFICATION, commonModel);
                    }
                } else {
                    CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "notificationmode", true);
                    switchNotification.setChecked(true);
                    BleManager.getInstance().registerReceivers();
                    if(CommonMethods.isAboveVitalBand(BandSettingActivity.this)) {
                        CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "ancsmode", true);
                        BleManager.getInstance().setDisplaySettingsOnBand();
                    } else {
                        CommonModel commonModel = Utils.getCommonModel(1);
                        BLEUtil.sendBleCommandWithObject(SendCmdState.SET_NOTIFICATION, commonModel);
                    }
                    moveToFragment("Tracker Notifications");
                }
            } else {
                openNotificationAccess();
            }
        } else {
            switchNotification.setChecked(!switchNotification.isChecked());
            askForConnection();
        }
    }

    /**
     * Flips "heartrateonmode" and its switch based on the stored value, then sends the heart-rate
     * enable command with 1 for on and 0 for off. Does nothing while disconnected.
     */
    private void switchHeartRateClicked(){
        if (CommonMethods.isTrackerConnected(BandSettingActivity.this)) {
            boolean onMode = (boolean) CommonMethods.getPreferences(BandSettingActivity.this, "heartrateonmode", 0);
            if(onMode){
                CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "heartrateonmode", false);
                switchInactivityHeartAlert.setChecked(false);
                CommonModel commonModel = Utils.getCommonModel(0);
                BLEUtil.sendBleCommandWithObject(SendCmdState.SET_HEART_RATE_ENABLE_MODE, commonModel);
            }else{
                CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "heartrateonmode", true);
                switchInactivityHeartAlert.setChecked(true);
                CommonModel commonModel = Utils.getCommonModel(1);
                BLEUtil.sendBleCommandWithObject(SendCmdState.SET_HEART_RATE_ENABLE_MODE, commonModel);
            }
        }
    }

    /**
     * The same pattern as switchHeartRateClicked, applied to "KEY_HRV_STRESS" and the HRV and
     * stress command.
     */
    private void switchHRVClickClicked(){
        if (CommonMethods.isTrackerConnected(BandSettingActivity.this)) {
            boolean onMode = (boolean) CommonMethods.getPreferences(BandSettingActivity.this, "KEY_HRV_STRESS", 0);
            if(onMode){
                CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "KEY_HRV_STRESS", false);
                switchInactivityHrv.setChecked(false);
                CommonModel commonModel = Utils.getCommonModel(0);
                BLEUtil.sendBleCommandWithObject(SendCmdState.SET_HRV_STRESS_ENABLE_MODE, commonModel);
            }else{
                CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "KEY_HRV_STRESS", true);
                switchInactivityHrv.setChecked(true);
                CommonModel commonModel = Utils.getCommonModel(1);
                BLEUtil.sendBleCommandWithObject(SendCmdState.SET_HRV_STRESS_ENABLE_MODE, commonModel);
            }
        }
    }

    /**
     * Refreshes values that may change while another screen is on top: the firmware string and its
     * row rule, the inactivity switch from the reminder database, the notification switch when
     * supported, and the sync and firmware texts. lastSyncDate is not read again here; only
     * initVariables and a completed sync change it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fwVersion = (String) CommonMethods.getPreferences(BandSettingActivity.this, "firmwareVersion",2);
        hideUIElements();

        // FOR INACTIVITY
        boolean inactive_status = Database.getInactivityStatus(BandSettingActivity.this);
        switchInactivity.setChecked(inactive_status);

        // FOR NOTIFICATION
        if (isNotification) {
            Boolean notify = (Boolean) CommonMethods.getPreferences(BandSettingActivity.this, "notificationmode",0);
            isNotificationCheck = notify && CommonMethods.isNotificationServiceEnabled(BandSettingActivity.this);
            switchNotification.setChecked(isNotificationCheck);
        }
        txtLastSync.setText("Synced "+UnitDateTime.getDisplayDateTimeForBandSync(BandSettingActivity.this,lastSyncDate));
        txtFirmWare.setText(getResources().getString(R.string.firmware) + fwVersion);
    }

    /**
     * Turns the inactivity alarm off. The day mask starts as eight zero bits and bit 0 is set to
     * '0', so the string stays "00000000", which setInActiveAlarm parses as 0.
     */
    private void moveToChangeInactiveStatus() {
        switchInactivity.setChecked(false);
        String binary_value = "00000000";
        CommonMethods.printLog("d", TAG, "before ia_binary_value:" + binary_value);
        StringBuilder stringBuilder = new StringBuilder(binary_value);
        stringBuilder.setCharAt(0, '0');
        CommonMethods.printLog("d", TAG, "after ia_binary_value:" + stringBuilder);
        binary_value = stringBuilder.toString();
        setInActiveAlarm(binary_value);
    }
    /**
     * Rebuilds the stored inactivity alarm with a new day mask and status 0, writes it back and
     * sends it to a connected tracker. The mask is a base-2 string: "00000101" parses to 5 and is
     * stored and sent as "5". A missing key in the stored JSON makes getInt throw; the throw is
     * caught, so nothing is written or sent.
     */
    private void setInActiveAlarm(String binary_value){
        try {
            JSONObject inActive = Database.getInactivityData(BandSettingActivity.this);
            CommonMethods.printLog("d", TAG, "binary_value: " + binary_value);
            int start_hour = inActive.getInt("start_hour");
            int start_min = inActive.getInt("start_min");
            int end_hour = inActive.getInt("end_hour");
            int end_min = inActive.getInt("end_min");
            int start_hour_nap = inActive.getInt("nap_start_hour");
            int start_min_nap = inActive.getInt("nap_start_min");
            int end_hour_nap = inActive.getInt("nap_end_hour");
            int end_min_nap = inActive.getInt("nap_end_min");
            int inactive_interval = inActive.getInt("inactive_min");

            int binary_to_integer = Integer.parseInt(binary_value, 2);
            CommonMethods.printLog("d", TAG, "binaryToint: " + binary_to_integer);

            InactiveAlarm inActiveAlarm = new InactiveAlarm();
            inActiveAlarm.setFromHour(Integer.toString(start_hour));
            inActiveAlarm.setFromMin(Integer.toString(start_min));
            inActiveAlarm.setToHour(Integer.toString(end_hour));
            inActiveAlarm.setToMin(Integer.toString(end_min));

            inActiveAlarm.setBinaryValue(Integer.toString(binary_to_integer));
            inActiveAlarm.setInactiveInterval(Integer.toString(inactive_interval));
            inActiveAlarm.setStatus(0);

            // Nap times are kept only for models above the vital band that are not lite trackers.
            // Other models store zeros for all four nap fields.
            if(CommonMethods.isAboveVitalBand(BandSettingActivity.this) && !CommonMethods.isInxFitTracker(BandSettingActivity.this)) {
                inActiveAlarm.setFromNapHour(Integer.toString(start_hour_nap));
                inActiveAlarm.setToNapHour(Integer.toString(end_hour_nap));
                inActiveAlarm.setToNapMin(Integer.toString(end_min_nap));
                inActiveAlarm.setFromNapMin(Integer.toString(start_min_nap));
                Database.updateInactivity(BandSettingActivity.this, start_hour, start_min,
                        end_hour, end_min, start_hour_nap, start_min_nap, end_hour_nap, end_min_nap,
                        inactive_interval, String.valueOf(Integer.parseInt(binary_value, 2)), Integer.toString(0).charAt(0));
            }else {
                Database.updateInactivity(BandSettingActivity.this, start_hour, start_min,
                        end_hour, end_min, 0, 0, 0, 0,
                        inactive_interval, String.valueOf(Integer.parseInt(binary_value, 2)), Integer.toString(0).charAt(0));
            }
            // Lite trackers take the alarm through their own command; other models take it through
            // the generic inactive-alarm command.
            if (CommonMethods.isTrackerConnected(BandSettingActivity.this)) {
                if(CommonMethods.isInxFitTracker(BandSettingActivity.this)) {
                    CommandsForLiteTracker.setInactivity(inActiveAlarm,BandSettingActivity.this);
                } else {
                    BLEUtil.sendBleCommandWithObject(SendCmdState.SET_INACTIVE_ALARM, inActiveAlarm);
                }
                CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "key_inactivity_change", false);
            }
            CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "key_inactivity_change", true);
        }catch(Exception e){
            CommonMethods.printStackTrace(e);
        }
    }

    /*Code to link or unlink tracker*/
    private void handleLinkUnlinkSection(){
        // Linking and unlinking both talk to the server, so without network only an alert is
        // shown.
        if (CommonMethods.isNetworkAvailable(BandSettingActivity.this)) {
            linkOrunlink();
        } else {
            CommonMethods.showAlertDialog(context, this.getResources().getString(R.string.MESG_NoRegWithoutInternet));
        }
    }

    /**
     * A linked account gets the unlink confirmation. Otherwise the pairing screen opens, marked as
     * opened from inside the app.
     */
    private void linkOrunlink() {
        try {
            if (isAccountLinked) {
                showUnlinkConfirmationPopup();// open unlink popup if linked to an account
            } else {
                Intent it = new Intent(BandSettingActivity.this, TrackerNewScreen.class);
                it.putExtra("from_where", "fromInside");
                startActivity(it);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Confirms unlinking, then sends an UNLINK_DEVICE request carrying the stored MAC while a wait
     * dialog is on screen.
     */
    private void showUnlinkConfirmationPopup() {
        try {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(BandSettingActivity.this) ? "Stride" : "Tracker", "Unlink GalriDex Tracker", "", "", from, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(BandSettingActivity.this, !CommonMethods.isStride(BandSettingActivity.this) ? "Tracker" : "Stride"), "Settings"));
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BandSettingActivity.this);
            alertDialogBuilder.setMessage("Are you sure you want to unlink GalriDex tracker from your account?");

            alertDialogBuilder.setPositiveButton("YES",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {

                            CommonMethods.printLog("d", getClass().getName(), "Unlinking band to account started.");
                            final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, "Unlinking GalriDex tracker from your account. Please wait...");
                            pleaseWaitDialog.show();
                            Map<String, Object> requestMap = NetworkManager.getInstance().getRequestQueryMap();
                            requestMap.put("macAddress", MAC_ID);
                            NetworkManager.getInstance().request(getApplicationContext(), requestMap, REQUEST.UNLINK_DEVICE, new NetworkManager.RequestCallback() {

                                @Override
                                public void onSuccess(REQUEST requestid, Response response) {
                                    try {
                                        BaseResponse2 baseResponse = (BaseResponse2) response.body();
                                        // The band status becomes "notlinked" only when the
                                        // server confirms the unlink with code 200.
                                        if (baseResponse != null && "200".equals(baseResponse.getCode()))
                                            CommonEnviornment.bandStatus = "notlinked";
                                        // Runs for every reply that reaches onSuccess, whatever
                                        // its code, and the scheduled tracker sync is cancelled
                                        // for each such reply.
                                        handleUnlinkBandResponse(baseResponse);
                                        CommonMethods.cancelScheduledTrackerSync(BandSettingActivity.this);
                                    } catch (Exception e) {
                                        CommonMethods.printStackTrace(e);
                                    } finally {
                                        // The wait dialog is closed in finally, so a parsing error
                                        // cannot leave it on screen.
                                        if (context != null)
                                            pleaseWaitDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onFailure(REQUEST requestId, Response response) {
                                    // A failed request only closes the wait dialog; link state and
                                    // stored data are left as they were.
                                    if (context != null)
                                        pleaseWaitDialog.dismiss();
                                }
                            });
                            // The Yes event is logged as soon as the request is queued, before any
                            // reply arrives.
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Unlink GalriDex Tracker", "Yes"));
                        }
                    });

            alertDialogBuilder.setNegativeButton("NO",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int arg1) {
                            dialog.dismiss();
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Unlink GalriDex Tracker", "No"));
                        }
                    });
            alertDialogBuilder.show();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Confirms turning continuous heart rate on. The message names temperature for the same models
     * as the disable dialog and says a measurement runs every 5 minutes.
     */
    private void showContinuousHRPopup(){

        try {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(BandSettingActivity.this) ? "Stride" : "Tracker", "Measure Heart Rate", "", "", from, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(BandSettingActivity.this, !CommonMethods.isStride(BandSettingActivity.this) ? "Tracker" : "Stride"), "Settings"));
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        String message ;
        if(CommonMethods.isTemperatureBand(BandSettingActivity.this) ||
                CommonMethods.isSmartVital(BandSettingActivity.this) ||
                CommonMethods.isSmartVital2HDBand(BandSettingActivity.this) ||
                CommonMethods.isSmartVital2MaxBand(BandSettingActivity.this) ||
                CommonMethods.isSmartVitalHDBand(BandSettingActivity.this) ||
                CommonMethods.isSmartVitalPlusSVBand(BandSettingActivity.this) ||
                CommonMethods.isVital4Band(BandSettingActivity.this) ||
                CommonMethods.isSmartVitalJuniorBand(BandSettingActivity.this))
            message = "This will measure heart rate & temperature every 5 minutes. Turning ON the feature will reduce battery life. Continue?";
        else
            message = "This will measure heart rate every 5 minutes. Turning ON the feature will reduce battery life. Continue?";

        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BandSettingActivity.this);
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setPositiveButton("Continue",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this,0,"Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Measure Heart Rate", "Continue"));
                            // Lite trackers get an explicit on command. Other models get the
                            // current switch state, which is already true when the dialog was
                            // reached from the switch or the row. The state is then persisted and
                            // the battery status reported.
                            if(CommonMethods.isInxFitTracker(BandSettingActivity.this)) {
                                CommandsForLiteTracker.setContinuousHrBpSpO2(true, BandSettingActivity.this);
                                switchHeartRate.setChecked(true);
                            }else {
                                CommonMethods.switchHeartRateClicked(switchHeartRate.isChecked(), context);
                            }
                            updateContineousHrStatus();
                            CommonApiCalls.sendBatteryStatus(BandSettingActivity.this);
                        }
                    });

            alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Cancelling undoes the tap that turned the switch on.
                    switchHeartRate.setChecked(false);
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this,0,"Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Measure Heart Rate", "Cancel"));
                }
            });
            alertDialogBuilder.show();

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }



    /**
     * Handles the unlink reply. Code 200 sets BP off with default ranges of 70 to 90 diastolic and
     * 95 to 124 systolic, then calls showAsUnlink, which closes the screen. Any other code shows
     * the server's message, and a null body shows the no-internet text. The code is parsed as an
     * integer, so a non-numeric code throws and is caught here.
     */
    private void handleUnlinkBandResponse(BaseResponse2 baseResponse) {
        try {
            if (baseResponse != null) {
                BaseResponseData response = baseResponse.getData();
                if (Integer.valueOf(baseResponse.getCode()) == 200) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(BandSettingActivity.this) ? "Stride" : "Tracker", "Unlink Tracker", "", "", from, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(BandSettingActivity.this, !CommonMethods.isStride(BandSettingActivity.this) ? "Tracker" : "Stride"), from));
                    CommonMethods.saveBooleanPreferences(BandSettingActivity.this,"key_bp_enable",false);
                    CommonMethods.saveIntPreferences(BandSettingActivity.this,"diastolic_min_range",70);
                    CommonMethods.saveIntPreferences(BandSettingActivity.this,"diastolic_max_range",90);
                    CommonMethods.saveIntPreferences(BandSettingActivity.this,"systolic_min_range",95);
                    CommonMethods.saveIntPreferences(BandSettingActivity.this,"systolic_man_range",124);

                    Toast.makeText(BandSettingActivity.this, "Tracker successfully unlinked from your account.", Toast.LENGTH_SHORT).show();
                    CommonMethods.printLog("d", TAG, "Band successfully unlinked from the account");
                    showAsUnlink();
                } else {
                    Toast.makeText(BandSettingActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                    CommonMethods.printLog("d", TAG, "From Server ,Fail to unlink band from account.");
                }
            } else {
                Toast.makeText(BandSettingActivity.this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    /**
     * Offers two sync windows. The choice sets the days field, starts the sync and closes the
     * dialog through the levelDialog field.
     */
    private void openSyncForDayDialog() {
        final String[] items = new String[]{" Sync from last sync time ", " Sync for 3 days "};

        AlertDialog.Builder builder = new AlertDialog.Builder(BandSettingActivity.this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                switch (position) {

                    case 0:
                        // Days since data was last sent, as counted by getTotalSyncDays.
                        days = getTotalSyncDays();
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("TrackerManualSync", "Sync from last sync time"));
                        break;
                    case 1:
                        days = 2;
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("TrackerManualSync", "Sync for 3 days"));
                        break;
                }
                reSync(days);
                levelDialog.dismiss();
            }
        });
        levelDialog = builder.create();
        levelDialog.requestWindowFeature(1);
        levelDialog.show();
    }

    /**
     * Counts the days from the last send to today. A stored value containing the all-zero
     * timestamp is replaced by the last band sync date before counting.
     */
    private int getTotalSyncDays() {
        String lastSent = (String) CommonMethods.getPreferences(context, "band_send_data", 2);
        if (lastSent.contains("0000-00-00 00:00:00"))
            lastSent = CommonMethods.getBandLastSyncDate(context);
        return CommonMethods.differenceBetwnDates(CommonMethods.getDateInDDMMYYYY(lastSent), CommonMethods.getCurrentDate());
    }

    /**
     * Asks the user to connect. Connect starts searchDevices and dismisses the dialog only while
     * the activity is still alive.
     */
    private void askForConnection() {
        try {
            new AlertDialog.Builder(BandSettingActivity.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(R.string.ask_to_connect)
                    .setPositiveButton(getResources().getString(R.string.connect),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Bleutooth", "Connect"));
                                    searchDevices();

                                    if (!isDestroyed() && dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            })
                    .setNegativeButton("CANCEL",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Bleutooth", "Cancel"));
                                    dialog.dismiss();
                                }
                            })
                    .show();
        } catch (Exception e) {
           CommonMethods.printStackTrace(e);
        }

    }

    /**
     * Finishes with a fade and a slide. onUpNavigation comes here too, while showAsUnlink calls
     * the base onBackPressed and so skips this transition.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.slide_in_from_left);
    }

    /**
     * Firmware without automatic sleep is asked for its sleep mode, and the answer comes back in
     * dataCallback under GET_SLEEP_MODE. Firmware with automatic sleep has the sleep row hidden
     * instead.
     */
    private void getDeviceMode() {
        if(!CommonMethods.autoSleepfwVersion(fwVersion)) {
            BLEUtil.sendBleCommandWithoutObject(SendCmdState.GET_SLEEP_MODE);
        }else {
            relLay1.setVisibility(View.GONE);
            dividerSleep.setVisibility(View.GONE);
        }
    }

    /**
     * Flips sleep monitoring from isSleepMode, stores it under "sleepmode" and sends 1 or 0.
     * Turning off also stores the moment under "sleepMode", a different key. The 5th of the third
     * month at 14:07 becomes 5-3-, the year, then "2:7", because Calendar.HOUR is the 12-hour
     * field and no part is zero-padded. Without a connection, the automatic toggle is undone.
     */
    private void moveToSleep() {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(BandSettingActivity.this) ? "Stride" : "Tracker", "Sleep mode", "", "", from, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(BandSettingActivity.this, !CommonMethods.isStride(BandSettingActivity.this) ? "Tracker" : "Stride"), from));
        if (!CommonMethods.isTrackerConnected(BandSettingActivity.this)) {
            switchSleep.setChecked(!switchSleep.isChecked());
            askForConnection();
        } else {
            if (!isSleepMode) {
                isSleepMode = true;
                switchSleep.setChecked(true);
                CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "sleepmode", isSleepMode);
            } else {
                Calendar c = Calendar.getInstance();
                String sleepTime = "" + c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR) + " " + c.get(Calendar.HOUR) + ":" + c.get(Calendar.MINUTE);
                CommonMethods.saveStringPreferences(BandSettingActivity.this, "sleepMode", sleepTime);
                isSleepMode = false;
                switchSleep.setChecked(false);
                CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "sleepmode", isSleepMode);
            }
            CommonModel commonModel = Utils.getCommonModel(isSleepMode ? 1 : 0);
            BLEUtil.sendBleCommandWithObject(SendCmdState.SLEEP_MONITOR_MODE, commonModel);
        }
    }

    /**
     * Opens the firmware update page with request 555; onActivityResult has no case for that code.
     */
    private void moveToOTA(String key) {
        Intent intent = new Intent(BandSettingActivity.this, SettingExplorePage.class);
        intent.putExtra("fragmentType", key);
        startActivityForResult(intent, 555);
    }
    /**
     * Opens a settings page by name with request 1111, and a RESULT_OK back reloads the data-block
     * strip. onClick is always "toggleClick" here, and isChecked is added only for the inactivity
     * page.
     */
    private void moveToFragment(String key) {
        Intent intent = new Intent(BandSettingActivity.this, SettingExplorePage.class);
        if(key.equalsIgnoreCase("Inactivity Alert")) {
            intent.putExtra("isChecked", switchInactivity.isChecked());
        }
        intent.putExtra("onClick","toggleClick");
        intent.putExtra("fragmentType", key);
        startActivityForResult(intent,1111);
    }

    /**
     * Like moveToFragment, but with an onClick value chosen by the caller and no result, so coming
     * back never reloads the blocks.
     */
    private void moveToInactivityFragment(String onClick,String fragType) {
        Intent intent = new Intent(BandSettingActivity.this, SettingExplorePage.class);
        if(fragType.equalsIgnoreCase("Inactivity Alert")) {
            intent.putExtra("isChecked", switchInactivity.isChecked());
        }
        intent.putExtra("onClick",onClick);
        intent.putExtra("fragmentType", fragType);
        startActivity(intent);
    }
    /**
     * Copies the deep-link extras onto a new page intent. A missing onClick becomes an empty
     * string, and isChecked defaults to false.
     */
    private void moveToFragmentFromNotification(Intent intent) {
        Intent intentNew = new Intent(BandSettingActivity.this, SettingExplorePage.class);
        String key = intent.getStringExtra("fragmentType");
        boolean isChecked = intent.getBooleanExtra("isChecked", false);
        String onClick = intent.getStringExtra("onClick");
        if(key.equalsIgnoreCase("Inactivity Alert")) {
            intentNew.putExtra("isChecked", isChecked);
        }
        intentNew.putExtra("onClick",onClick == null ? "" : onClick);
        intentNew.putExtra("fragmentType", key);
        startActivity(intentNew);
    }

    /**
     * Starts a manual sync unless one is running, and does work only when the previous sync has
     * completed. Lite trackers run their command set. Others get the time set, a women-health read
     * when the stored gender is 0, a cleared completion flag, and then syncBand with the day
     * count: for example 0 from the vital-band tap, or 2 from the dialog's second choice.
     */
    private void reSync(int days) {// re-sync the given number of days back up to now
        try {
            if (BleManager.getInstance().isDeviceSyncOn == false) {
                CommonMethods.shortToast(this, "Sync with the tracker has started");
                if (BleManager.getInstance().isDeviceSyncCompleted) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(BandSettingActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(BandSettingActivity.this) ? "Stride" : "Tracker", "ManualSync", "", "", from, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(BandSettingActivity.this, !CommonMethods.isStride(BandSettingActivity.this) ? "Tracker" : "Stride"), "Sync"));
                   if(CommonMethods.isInxFitTracker(BandSettingActivity.this)) {
                       BLEUtil.sendSyncStatus(context, "Syncing...", 0);
                       CommandsForLiteTracker.callLiteCommands(BandSettingActivity.this, BandSettingActivity.this);
                   }else {
                       Calendar calendar = Calendar.getInstance();
                       calendar.setTime(new Date());
                       calendar.add(Calendar.DAY_OF_YEAR, -days);
                       Date toDate = calendar.getTime();
                       new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(toDate);
                       deviceManager.isDeviceSyncOn = false;
                       BleManager.getInstance().setDateTimeToBand();

                       // Gender is stored as an int; 0 triggers the women-health read and the
                       // settings API call before the sync.
                       int gender = (int) CommonMethods.getPreferences(context, "band_gender", 1);
                       if (gender == 0) {
                           ValbeTor womanHealth = new ValbeTor();
                           womanHealth.setEnable(true);
                           womanHealth.setReading(true);
                           BLEUtil.sendBleCommandWithObject(SendCmdState.SET_WOMEN_HEALTH_MODE, womanHealth);
                           CommonApiCalls.callWomenSettingsAPI(context);
                       }
                       CommonMethods.saveBooleanPreferences(context, "key_is_syncing_completed", false);
                       BleManager.getInstance().syncBand(days);
                   }
                }
                isSyncStarted = true;
            } else {
                CommonMethods.shortToast(this, "Syncing in progress...");
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Clears everything tied to the linked tracker: the stored wallpaper, notification and
     * firmware values, the MAC, the lite SDK binding, the BLE connection and the stored alarms. It
     * then broadcasts the not-linked status, reloads the home feed and closes the screen with
     * RESULT_OK. Called on a 200 unlink reply and from initVariables when no MAC is stored.
     */
    void showAsUnlink() {
        try {
            CommonMethods.saveBooleanPreferences(BandSettingActivity.this,"notificationpopup",false);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        try {
            CommonMethods.saveStringPreferences(BandSettingActivity.this, "wallpaper_image", "");
            if(CommonMethods.isInxFitTracker(context)) BleSdkWrapper.unBindDevice(BandSettingActivity.this);
            CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "notificationmode", false);
            CommonMethods.saveStringPreferences(BandSettingActivity.this, "firmwareVersion", "");
            BLEUtil.sendBandStatus(BandSettingActivity.this,"GalriDex band not linked");
            BLEUtil.reloadHomeFeed(BandSettingActivity.this);
            CommonMethods.initializeAdapter(BandSettingActivity.this);
            ProfileData.saveKeyMacId(context, "");
            BleManager.getInstance().close();
            deviceManager.disconnectDevice();
            isAccountLinked = false;
            txtSync.setVisibility(View.GONE);
            txtMac.setText(getResources().getString(R.string.mac) + " No Band");
            txtFirmWare.setText("");
            secondLay.setVisibility(View.GONE);
            CommonMethods.cancelGPSUpdateReminder(BandSettingActivity.this);
            DatabaseHandler.getInstance(BandSettingActivity.this).deleteAlarms();
            setResult(RESULT_OK);
            // The base onBackPressed is used, so the screen closes without this class's
            // transition.
            super.onBackPressed();

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Marks the account as linked and fills the device card. The MAC text is written only when the
     * stored value contains a colon. Personal details are sent through SettoBand while the stored
     * update flag is still false.
     */
    void showAsLinked() {
        try {
            isAccountLinked = true;
            if (MAC_ID.contains(":")) {
                txtMac.setText(getResources().getString(R.string.mac) + MAC_ID);
            }
            txtFirmWare.setText(getResources().getString(R.string.firmware) + fwVersion);
            txtFirmWare.setVisibility(View.VISIBLE);
            txtLastSync.setVisibility(View.VISIBLE);
            txtLastSync.setVisibility(View.VISIBLE);

            secondLay.setVisibility(View.VISIBLE);


            boolean isUserInfoUpdateCompleted = (boolean) CommonMethods.getPreferences(BandSettingActivity.this, "galridex_is_personal_info_data_updated", 0);
            if (isUserInfoUpdateCompleted == false) {
                SettoBand();

            }

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    /**
     * Runs only while the tracker is connected. showAsLinked calls it for as long as
     * "galridex_is_personal_info_data_updated" is false.
     */
    public void SettoBand() {
        try {
            if (CommonMethods.isTrackerConnected(BandSettingActivity.this)) {
                String gender = ProfileData.getUserGender(BandSettingActivity.this);
                String dob = ProfileData.getUserAge(BandSettingActivity.this);
                String weight = (String) CommonMethods.getPreferences(BandSettingActivity.this, "weight",2);
                String height = (String) CommonMethods.getPreferences(BandSettingActivity.this, "userHeight",2);

                int sex = 0;
                int stepLength = 0;
                String age;
                // A height that is null or not a number throws here and is caught, so nothing
                // further runs.
                float heightForStepLength = Float.valueOf(height);
                // Any gender string other than exactly "male" counts as sex 1. Step length is
                // height times 0.413 for sex 1 or 0.415 for male, truncated: a height of 170 gives
                // 70.21 or 70.55, and both become 70.
                if (!gender.equals("male")) {
                    sex = 1;
                    stepLength = (int) (0.413 * heightForStepLength);
                } else {
                    sex = 0;
                    stepLength = (int) (0.415 * heightForStepLength);
                }

                age = dob;
                // Five values in a fixed order: sex, age, height, weight, step length.
                ArrayList<String> list = new ArrayList<>(5);
                list.add(sex + "");
                list.add(age);
                list.add(height);
                list.add(weight);
                list.add(Integer.toString(stepLength));

            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * A linked account reconnects to the stored MAC unless already connected, after resetting the
     * connection attempt counter. An unlinked one clears the signup-link flag and starts linking a
     * new tracker.
     */
    private void searchDevices() {
        try {
            String mac_id = ProfileData.getKeyMacId(BandSettingActivity.this);
            if (!TextUtils.isEmpty(mac_id)) {
                BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                bluetoothManager.getAdapter();
            }
            if (isAccountLinked) {
                if (!CommonMethods.isTrackerConnected(BandSettingActivity.this)) {
                    BleManager.getInstance().resetConnectionAttempts();
                    deviceManager.connectBandToAccount(MAC_ID);
                }
            } else {
                CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "key_is_signup_link", false);
                deviceManager.linkBandToAccount("GalriDex Tracker");
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    /**
     * Sends the user to the system notification-listener settings; onActivityResult checks the
     * outcome under 799.
     */
    private void openNotificationAccess() {
        CommonMethods.shortToast(getApplicationContext(), "Please enable GalriDex App");
        startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 799);
    }

    /**
     * Both receivers were registered on the application context's local bus, so they are
     * unregistered from that same instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(bandSettingsBroadcastReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(bandReciever);
    }

    /**
     * Handles the screens this activity started: 1000 is the contact picker, 799 the listener
     * settings, 11 the city picker and 1111 the settings pages.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK) {
                    // Picked contacts are converted into phone contacts and sent to the tracker in
                    // one call.
                    List<ContactResult> results = MultiContactPicker.obtainResult(data);
                    CommandsForLiteTracker.syncContacts(readContacts(results), BandSettingActivity.this);
                    Log.e("MyTag", results.get(0).getDisplayName());
                } else if (resultCode == RESULT_CANCELED) {
                    System.out.println("User closed the picker without selecting items.");
                }
                break;
            case 799:
                // Listener access decides the outcome, not resultCode. With access, receivers are
                // registered, and a connected tracker has notifications turned on and the page
                // opened. Without access, a connected tracker has them turned off. When
                // disconnected, only the receiver registration can happen.
                if (CommonMethods.isNotificationServiceEnabled(getApplicationContext())) {
                    BleManager.getInstance().registerReceivers();
                    if (CommonMethods.isTrackerConnected(BandSettingActivity.this)) {
                        if(CommonMethods.isAboveVitalBand(BandSettingActivity.this)) {
                            CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "ancsmode", true);
                            BleManager.getInstance().setDisplaySettingsOnBand();
                        } else {
                            CommonModel commonModel = Utils.getCommonModel(1);
                            BLEUtil.sendBleCommandWithObject(SendCmdState.SET_NOTIFICATION, commonModel);
                        }
                        CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "notificationmode", true);
                        switchNotification.setChecked(true);
                        CommonMethods.startTrackerService(getApplicationContext());
                        moveToFragment("Tracker Notifications");
                    }
                } else {
                    if (CommonMethods.isTrackerConnected(BandSettingActivity.this)) {
                        if(CommonMethods.isAboveVitalBand(BandSettingActivity.this)) {
                            CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "ancsmode", false);
                            BleManager.getInstance().setDisplaySettingsOnBand();
                        }else {
                        CommonModel commonModel = Utils.getCommonModel(0);
                        BLEUtil.sendBleCommandWithObject(SendCmdState.SET_NOTIFICATION, commonModel);
                        }
                        CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "notificationmode", false);
                        switchNotification.setChecked(false);
                    }
                }
                break;
            case 11:
                if (resultCode == RESULT_OK) {
                    // The chosen city is stored and shown, and weather is then fetched.
                    String chooseCity = data.getStringExtra("placeName");
                    CommonMethods.saveStringPreferences(BandSettingActivity.this, "key_weather_city", chooseCity);
                    tvWeatherCity.setText(chooseCity);
                    fetchWeatherInfo(true);
                }
                break;

            case 1111:
                if (resultCode == RESULT_OK) {
                    loadBlocks();
                }
                break;
        }
    }

    /**
     * Keeps only the first phone number of each contact. A contact with no number is still added
     * with just its name, so the output has as many entries as the input.
     */
    private List readContacts(List<ContactResult> results) {
        List<PhoneContact> contactsList = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            PhoneContact contacts = new PhoneContact();
            if (results.get(i).getPhoneNumbers() != null && results.get(i).getPhoneNumbers().size() > 0) {
                contacts.setContactNumber(results.get(i).getPhoneNumbers().get(0).getNumber());
            }
            contacts.setContactName(results.get(i).getDisplayName());
            contactsList.add(contacts);
        }
        return contactsList;
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onUpNavigation() {
        BandSettingActivity.this.onBackPressed();
    }

    /**
     * Returning false adds no toolbar menu.
     */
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

    /**
     * Maps data-block positions to detail screens: 1 steps, 2 heart rate, 3 BP, 4 ECG, 5 sleep, 6
     * temperature, 7 SpO2. Any other position does nothing. The habit id is read as an int and
     * passed on as its string form.
     */
    @Override
    public void onOptionClick(int position) {
        switch (position){
            case 1:
                moveToGraphDetail(String.valueOf(CommonMethods.getPreferences(context,"steps_habit_id",1)));
                break;
            case 2:
                moveToOtherGraph("HR");
                break;
            case 3:
                moveToOtherGraph("BP");
                break;
            case 4:
                Intent intent = new Intent(BandSettingActivity.this, ECGReportActivity.class);
                startActivityForResult(intent,1002);
                break;
            case 5:
                moveToGraphDetail(String.valueOf(CommonMethods.getPreferences(context,"sleep_habit_id",1)));
                break;
            case 6:
                moveToOtherGraph("Temperature");
                break;
            case 7:
                moveToOtherGraph("Spo2");
                break;
        }

    }

    /**
     * Handles replies from the generic BLE layer after the base class has seen them. Sleep,
     * heart-rate and device-info replies update views through runOnUiThread. Time, distance and
     * display replies go to BLEUtil helpers, and the inactive alarm is rebuilt as JSON and
     * broadcast.
     */
    @Override
    public void dataCallback(Map<String, Object> data, SendCmdState result) {
        super.dataCallback(data,result);
        switch (result) {
            case GET_SLEEP_MODE:
                String sleepMode = (String) data.get("sleepMode");
                setSleepMode(sleepMode);
                break;
            case GET_TIME_MODE:
                String timeMode = (String) data.get("timeMode");
                BLEUtil.getTimeMode(BandSettingActivity.this, timeMode);
                break;
            case GET_DISTANCE_MODE:
                String distanceMode = (String) data.get("distanceMode");
                BLEUtil.getDistanceMode(BandSettingActivity.this, distanceMode);
                break;
            case GET_DISPLAY_MODE:
                String displayMode = (String) data.get("displayMode");
                BLEUtil.getDisplayMode(BandSettingActivity.this, displayMode);
                break;
            case GET_INACTIVE_ALARM:
                // Tracker field names are mapped onto the stored inactivity keys that
                // setInActiveAlarm reads. A null value makes put remove the key rather than store
                // it.
                JSONObject inactiveAlarm = new JSONObject();
                try {
                    inactiveAlarm.put("start_hour", data.get("sportStartHour"));
                    inactiveAlarm.put("start_min", data.get("sportStartMinter"));
                    inactiveAlarm.put("end_hour", data.get("sportEndHour"));
                    inactiveAlarm.put("end_min", data.get("sportEndMinter"));
                    inactiveAlarm.put("week_enable", data.get("sportWeek"));
                    inactiveAlarm.put("inactive_min", data.get("sportNotifier"));
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
                BLEUtil.readInactiveAlarmsBroadcast(BandSettingActivity.this, inactiveAlarm);
                break;
            case AUTO_MEASURE_HEART_RATE:
                runOnUiThread(this::updateContineousHrStatus);
                break;
            case GET_AUTO_MEASURE_HEART_RATE_TIME_PERIOD:
                String workModel = (String) data.get("workModel");
                updateHrStatus(workModel);
                break;
            case GET_DEVICE_INFO:
                updateDeviceInfo();
                break;
        }
    }


    /**
     * Persists the switch state twice: as the boolean that checkForHrSection reads, and as "Y" or
     * "N".
     */
    private void updateContineousHrStatus() {
        if(switchHeartRate.isChecked()) {
            CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "continious_heart_rate", true);
            CommonMethods.saveStringPreferences(context, "heart_rate_enable", "Y");
        }else {
            CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "continious_heart_rate", false);
            CommonMethods.saveStringPreferences(context, "heart_rate_enable", "N");
        }
    }

    /**
     * BP calibration is a generic page, selected by the page id passed in.
     */
    private void moveToBpCalibration() {
        Intent intent = new Intent(this, GenericUIActivity.class);
        intent.putExtra("pageId", "54");
        startActivity(intent);
    }

    /**
     * Receiver registered in onCreate for settings changed elsewhere. The notification case sets
     * the switch to the broadcast's value only while connected, and that also fires the switch's
     * checked-change listener.
     */
    public class BandSettingsBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            CommonMethods.printLog("e", TAG, "BandSettingsBroadcastReceiver onReceive");

            switch (intent.getAction()) {

                case "galridex_update_notification_settings":

                    boolean isNotificationOnSettings = intent.getBooleanExtra("galridex_key_notification_settings_change", false);
                    CommonMethods.printLog("e", TAG, "BandSettingsBroadcastReceiver : NotificationListener : " + isNotificationOnSettings);
                    if (CommonMethods.isTrackerConnected(BandSettingActivity.this)) {
                        CommonMethods.printLog("e", TAG, "BandSettingsBroadcastReceiver : Band is connected");
                        if (switchNotification.isChecked()) {
                            CommonMethods.printLog("e", TAG, "BandSettingsBroadcastReceiver : Band is connected. Disable notification");
                        } else {
                            CommonMethods.printLog("e", TAG, "BandSettingsBroadcastReceiver : Band is connected. Enable notification");
                        }
                        switchNotification.setChecked(isNotificationOnSettings);
                    } else {
                        CommonMethods.printLog("e", TAG, "BandSettingsBroadcastReceiver : Band is not connected");
                    }
                    break;
                case "action_wrist_mode":
                        updateWristMode();
                    break;
                case "RELOAD_HOME_FEED":
                    loadBlocks();
                    break;
            }
        }
    }

    /**
     * Any value other than "0", including null, turns the switch on. From complete, an HrState
     * with hr 0 becomes "0" and turns it off, while hr 1 turns it on.
     */
    private void updateHrStatus(String workMode) {
        runOnUiThread(() -> {
            if(workMode != null && workMode.equalsIgnoreCase("0")) {
                switchHeartRate.setChecked(false);
                CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "continious_heart_rate", false);
            }else {
                switchHeartRate.setChecked(true);
                CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "continious_heart_rate", true);
            }
        });
    }

    /**
     * A device info reply only refreshes the wrist switch, on the UI thread.
     */
    private void updateDeviceInfo() {
        runOnUiThread(() -> updateWristMode());
    }

    @Override
    public void checkBandAvailablity(String data) {

    }

    @Override
    public void BondRequestedAccepted(String s) {

    }

    /**
     * Entry point for lite-tracker replies. Each non-null result goes to the shared reader, and an
     * HrState also updates the continuous heart-rate switch.
     */
    @Override
    public void complete(int code, Object data) {
        if (data != null) {
            HandlerBleDataResult handlerBleDataResult = (HandlerBleDataResult) data;
            CommandResponseReadingForLite.readResponse(getApplicationContext(), handlerBleDataResult.data,handlerBleDataResult,BandSettingActivity.this);
            if(handlerBleDataResult.data instanceof HrState) {
                updateHrStatus(String.valueOf(((HrState) handlerBleDataResult.data).hr));
            }
        }
    }

    /**
     * The tracker reports sleep mode as a numeric string. 1 turns it on, any other number turns it
     * off, and the result is stored under "sleepmode".
     */
    private void setSleepMode(String sleepMode) {
        runOnUiThread(() -> {
            if (Integer.parseInt(sleepMode) == 1) {
                isSleepMode = true;
                switchSleep.setChecked(true);
                CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "sleepmode", isSleepMode);
            } else {
                isSleepMode = false;
                switchSleep.setChecked(false);
                CommonMethods.saveBooleanPreferences(BandSettingActivity.this, "sleepmode", isSleepMode);
            }
        });
    }

    /*Weather methods*/

    private void moveToCity() {
        // The city picker is opened in weather mode, and its choice returns as request 11.
        Intent intent = new Intent(BandSettingActivity.this, SelectLocationActivity.class);
        intent.putExtra("from", "weather");
        startActivityForResult(intent, 11);
    }

    /**
     * Does nothing until initVariables has set deviceManager. If Bluetooth is off, that status
     * replaces whatever was passed in. With the tracker connected and a MAC stored, only connected
     * and sync statuses change the view. Otherwise only connecting, not-connected and
     * Bluetooth-off statuses do, and "Last Synced" or "Sending data to Coach completed" are shown
     * as connecting. Any other string, such as "bluetooth_status_on" or "GalriDex band not linked",
     * leaves the view unchanged.
     */
    private void updateBandCondition(String bandCondition) {
        CommonMethods.printLog("e", TAG, "updateBandCondition " + bandCondition);
        if (deviceManager != null) {
            // A stored MAC sets the shared status to "linked" on every call, before the status
            // string is examined.
            if (CommonMethods.isMacIdAvailable(BandSettingActivity.this)) {
                CommonEnviornment.bandStatus = "linked";
            }

            // Bluetooth being off replaces any incoming status.
            if (!BleManager.getInstance().checkBluetoothEnable()) bandCondition = "bluetooth_status_off";

            if (bandCondition != null) {
                if(CommonMethods.isTrackerConnected(BandSettingActivity.this) && CommonMethods.isMacIdAvailable(BandSettingActivity.this)) {
                    // The tracker image is refreshed for every status on this branch, even for
                    // statuses the switch below ignores.
                    CommonMethods.updateBandImage(BandSettingActivity.this, imgLinkStatus,bandStatus);
                    switch (bandCondition) {
                        case "GalriDex band connected":
                            updateBandConditionBandConnected();
                            break;
                        case "Sending data to Coach completed":
                            updateBandConditionBandSyncingComplete();
                            break;
                        case "Last Synced":
                            updateBandConditionBandSyncingComplete();
                            break;
                        case "Syncing...":
                            updateBandConditionBandSyncing();
                            break;
                        case "Server sync failed.":
                            updateBandConditionServerSyncFailed();
                            break;
                    }
                }else {
                    switch (bandCondition) {
                        case "GalriDex band connecting":
                            updateBandConditionBandConnecting();
                            break;
                        case "GalriDex band not connected":
                            updateBandConditionBandNotConnected();
                            break;
                        case "bluetooth_status_off":
                            updateBandConditionBluetoothOff();
                            break;
                        case "Last Synced":
                            updateBandConditionBandConnecting();
                            break;
                        case "Sending data to Coach completed":
                            updateBandConditionBandConnecting();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Shows the orange connecting ring and picks the tracker picture by model. The checks run in
     * order and the first match wins, so a model that passes several checks gets the earlier
     * picture; the vital-band picture and then the default come last. The status badge is hidden
     * while connecting.
     */
    private void updateBandConditionBandConnecting() {
        showOrangeLoader();
        if (CommonMethods.isStride(BandSettingActivity.this)) {
            imgLinkStatus.setImageResource(R.drawable.stride_icon);
        } else if (CommonMethods.isSmartVital(BandSettingActivity.this)) {
            imgLinkStatus.setImageResource(R.drawable.smart_vital_front);
        } else if (CommonMethods.isSmartVitalLiteBand(BandSettingActivity.this)) {
            imgLinkStatus.setImageResource(R.drawable.sv_lite_front);
        }else if (CommonMethods.isSmartVitalLiteMaxBand(BandSettingActivity.this)) {
            imgLinkStatus.setImageResource(R.drawable.sv_lite_front);
        } else if (CommonMethods.isSmartSpo2Band(BandSettingActivity.this)) {
            imgLinkStatus.setImageResource(R.drawable.sv_lite_front);
        } else if (CommonMethods.isStreamTracker(BandSettingActivity.this)) {
            imgLinkStatus.setImageResource(R.drawable.sv_lite_front);
        } else if (CommonMethods.isUltraTracker(BandSettingActivity.this)) {
            imgLinkStatus.setImageResource(R.drawable.sv_lite_front);
        } else if (CommonMethods.isSmartVitalJuniorBand(BandSettingActivity.this)) {
            imgLinkStatus.setImageResource(R.drawable.smart_vital_junior);
        } else if (CommonMethods.isSmartVital2HDBand(BandSettingActivity.this)) {
            imgLinkStatus.setImageResource(R.drawable.smart_vital_hd);
        } else if (CommonMethods.isSmartVital2MaxBand(BandSettingActivity.this)) {
            imgLinkStatus.setImageResource(R.drawable.smart_vital_hd);
        } else if (CommonMethods.isSmartVitalHDBand(BandSettingActivity.this)) {
            imgLinkStatus.setImageResource(R.drawable.smart_vital_hd);
        } else if (CommonMethods.isSmartVitalPlusSVBand(BandSettingActivity.this)) {
            imgLinkStatus.setImageResource(R.drawable.smart_vital_hd);
        } else if (CommonMethods.isVitalBand(BandSettingActivity.this)) {
            imgLinkStatus.setImageResource(R.drawable.v3_band);
        } else {
            imgLinkStatus.setImageResource(R.drawable.tracker_freemium);
        }
        bandStatus.setVisibility(View.INVISIBLE);
    }

    /**
     * Connected: both animated rings are hidden and the connected badge is shown.
     */
    private void updateBandConditionBandConnected() {
        showGreenLoader();
        bandStatus.setImageResource(R.drawable.band_state_connected);
        bandStatus.setVisibility(View.VISIBLE);
    }

    /**
     * Blue animated ring while syncing, with the badge hidden.
     */
    private void updateBandConditionBandSyncing() {
        showBlueLoader();
        bandStatus.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads the last sync date again, so the text shows the sync that has just finished.
     */
    private void updateBandConditionBandSyncingComplete() {
        CommonMethods.printLog("e", TAG, "updateBandConditionBandSyncingComplete called");
        showGreenLoader();
        lastSyncDate = CommonMethods.getBandLastSyncDate(BandSettingActivity.this);
        bandStatus.setImageResource(R.drawable.band_state_connected);
        bandStatus.setVisibility(View.VISIBLE);
        txtLastSync.setText("Synced "+UnitDateTime.getDisplayDateTimeForBandSync(BandSettingActivity.this,lastSyncDate));
    }

    /**
     * Clears the sync-in-progress flags on the device manager and the resolve helper and marks the
     * server sync as failed, so reSync accepts the next manual sync. With a stored MAC, the
     * tracker connection picks the loader; without one, the phone sensor connection does.
     */
    private void updateBandConditionServerSyncFailed() {
        CommonMethods.printLog("e", TAG, "updateBandConditionServerSyncFailed");
        CommonMethods.printLog("e", TAG, "isDeviceSyncOn is false");
        deviceManager.isDeviceSyncOn = false;
        ResolveUtil.isSyncWithCalled = false;
        ResolveUtil.isServerSyncFailed = true;
        bandStatus.setImageResource(R.drawable.band_state_connected);
        bandStatus.setVisibility(View.VISIBLE);

        if (CommonMethods.isMacIdAvailable(BandSettingActivity.this)) {
            if (CommonMethods.isTrackerConnected(BandSettingActivity.this)) showGreenLoader(); else showRedLoader();
        } else {
            if (CommonMethods.isPhoneSensorConnected(BandSettingActivity.this))showGreenLoader(); else showRedLoader();
        }
    }

    /**
     * Not connected: error badge shown and battery icon hidden. trackerWiseSectionVisibility draws
     * the icon only while connected.
     */
    private void updateBandConditionBandNotConnected() {
        showRedLoader();
        CommonMethods.updateBandImage(BandSettingActivity.this, imgLinkStatus,bandStatus);
        bandStatus.setImageResource(R.drawable.band_state_error);
        bandStatus.setVisibility(View.VISIBLE);
        imgBatteryStatus.setVisibility(View.GONE);
    }

    /**
     * Bluetooth off: Bluetooth badge shown and battery icon hidden, as in the not-connected case.
     */
    private void updateBandConditionBluetoothOff() {
        showRedLoader();
        CommonMethods.updateBandImage(BandSettingActivity.this, imgLinkStatus,bandStatus);
        bandStatus.setImageResource(R.drawable.band_state_bluetooth_off);
        bandStatus.setVisibility(View.VISIBLE);
        imgBatteryStatus.setVisibility(View.GONE);
    }

    /**
     * Hides both animated rings and leaves the static ring as it is.
     */
    private void showGreenLoader() {
        bandStateCircle_orange.setVisibility(View.GONE);
        bandStateCircle_blue.setVisibility(View.GONE);
    }

    /**
     * Hides both animated rings and leaves the static ring as it is.
     */
    private void showRedLoader() {
        bandStateCircle_orange.setVisibility(View.GONE);
        bandStateCircle_blue.setVisibility(View.GONE);
    }

    /**
     * Switches to the orange ring: the static and blue rings are hidden and the blue animation is
     * stopped before the orange one starts.
     */
    private void showOrangeLoader() {
        progressStatic.setVisibility(View.GONE);
        bandStateCircle_blue.setVisibility(View.GONE);
        bandStateCircle_blue.stopAnimation();
        bandStateCircle_orange.setVisibility(View.VISIBLE);
        bandStateCircle_orange.startAnimation();
    }

    /**
     * The mirror of showOrangeLoader: the orange animation is stopped and its ring hidden before
     * the blue one starts.
     */
    private void showBlueLoader() {
        progressStatic.setVisibility(View.GONE);
        bandStateCircle_orange.stopAnimation();
        bandStateCircle_orange.setVisibility(View.GONE);
        bandStateCircle_blue.setVisibility(View.VISIBLE);
        bandStateCircle_blue.startAnimation();
    }


    /**
     * Status receiver on the app-local bus; the actions it handles feed updateBandCondition and
     * the GPS record screen.
     */
    private void registerBandReceiver() {
        bandReciever = new BandInfoBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("galridex_bandStatus");
        filter.addAction("galridex_syncStatus");
        filter.addAction("galridex_searchDevicesUI");
        filter.addAction("galridex_syncWithBand");
        filter.addAction("galridex_server_sync_failed");
        filter.addAction("bluetooth_status_on");
        filter.addAction("bluetooth_status_off");
        filter.addAction("errorSyncingWithBand");
        filter.addAction("key_coach_change_popup");
        filter.addAction("action_found_gps_data");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(bandReciever, filter);
    }

    /**
     * Turns tracker and sync broadcasts into status strings for updateBandCondition.
     */
    public class BandInfoBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();
            if (intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "bluetooth_status_off":
                        updateBandCondition("bluetooth_status_off");
                        break;
                    case "bluetooth_status_on":
                        updateBandCondition("bluetooth_status_on");
                        break;
                    case "galridex_syncWithBand":
                        CommonMethods.printLog("e", "Sync Band From:- ", "onActivityResult");
                        updateBandCondition("Syncing...");
                        break;
                    case "errorSyncingWithBand":

                        CommonMethods.shortToast(context, "Error reading data from GalriDex Band.");

                        // The status is first set from the live connection, and only then is the
                        // failure reported.
                        if (CommonMethods.isTrackerConnected(BandSettingActivity.this)) {
                            updateBandCondition("GalriDex band connected");
                        } else {
                            updateBandCondition("GalriDex band not connected");
                        }
                        // a sync error is also reported as a failed server sync
                        updateBandCondition("Server sync failed.");
                        break;
                    case "galridex_searchDevicesUI":
                        updateBandCondition("GalriDex band connecting");
                        break;
                    case "galridex_syncStatus":
                        // The extra is turned into text with + "", so a missing status becomes
                        // "null" and matches no case in updateBandCondition.
                        if (bundle != null)
                            updateBandCondition(bundle.get("status") + "");
                        break;
                    case "galridex_bandStatus":
                        if (bundle != null) {
                            // A connected status first tells the device manager and then updates
                            // the view. The not-linked status reaches updateBandCondition but
                            // changes nothing there.
                            if ("GalriDex band connected".equals(bundle.get("bandStatus"))) {
                                deviceManager.onDeviceConnected();
                                updateBandCondition("GalriDex band connected");
                            } else if ("GalriDex band not connected".equals(bundle.get("bandStatus"))) {
                                updateBandCondition("GalriDex band not connected");
                            } else if ("GalriDex band not linked".equals(bundle.get("bandStatus"))) {
                                updateBandCondition("GalriDex band not linked");
                            }
                        }
                        break;
                    case "galridex_server_sync_failed":
                        updateBandCondition("Server sync failed.");
                        break;
                    case "galridex_batteryStatus":
                        if (bundle != null) {
                            try {
                                // The level may arrive as any type. It is turned into text and
                                // parsed, so 80 or "80" both give 80, and a non-numeric value is
                                // caught before anything is saved.
                                int batteryStatus = Integer.parseInt(bundle.get("battStatus") + "");
                                CommonMethods.updateBatteryStatus(BandSettingActivity.this, batteryStatus, imgBatteryStatus, fwVersion);
                                CommonMethods.saveIntPreferences(BandSettingActivity.this, "battery_power", batteryStatus);
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }
                        }
                        break;
                    case "action_found_gps_data":

                        // GPS records arrive as one string and are handed to the list screen
                        // unchanged.
                        if(intent.getStringExtra("key_gps_records")!= null)
                            moveToGpsData(intent.getStringExtra("key_gps_records"));

                        break;
                }
            }
        }
    }

    private void moveToGpsData(String gpsData) {
        Intent intent = new Intent(BandSettingActivity.this, GPSRecordListActivity.class);
        intent.putExtra("gpsDataString", gpsData);
        startActivity(intent);
    }

    /**
     * Opens the ValbeTor access screen; the View argument is not read.
     */
    public void moveToValbeTor(View view) {
        startActivity(new Intent(BandSettingActivity.this, ValbeTorAcessActivity.class));
    }
}
