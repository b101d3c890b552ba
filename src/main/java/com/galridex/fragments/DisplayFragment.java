/*
 * Shows and changes the connected band's display settings: orientation, 12/24-hour time, km/mi
 * distance, temperature unit and brightness. A receiver registered in onCreate and removed in
 * onDestroy gets the band's replies as broadcasts. These replies form a chain: a display-mode
 * reply calls orientationMode, which asks for the time mode. A time-mode reply calls timeFormat,
 * which asks for the distance mode. A distance-mode reply sets the distance switch. Clicks flip
 * the int mode fields, save them to preferences and send the new value, so those fields are shared
 * by the receiver and the click handlers.
 */
package com.galridex.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.cardview.widget.CardView;

import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.bluetoothplugin.ble.CommandResponseReadingForLite;
import com.branoza.bluetoothplugin.ble.CommandsForLiteTracker;
import com.branoza.models.CommonModel;
import com.branoza.models.SendCmdState;
import com.teldazo.BleSdkWrapper;
import com.galridex.bandsettings.SettingExplorePage;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.utils.Utils;

/**
 * Fragment Which shows connected band device unit Settings like Time | Distance | Temperature
 */
public class DisplayFragment extends BaseBandSettingFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Each switch's checked state follows its mode field with its own sense: orientation is
     * checked when displayMode is 0, distance when distanceMode is 1, and temperature when
     * tempMode is 0.
     */
    public ToggleButton switchOrientation, switchTime, switchDistance, switchTemperature;
    public CardView mainCardLayDisplay;
    public DisplayReciever displayReceiver;
    /**
     * Kept from onCreate so that the same Activity registers and unregisters the receiver and runs
     * UI updates for replies.
     */
    public Activity activity;
    /**
     * Each field holds 0 or 1. Click handlers pick the direction of a toggle from the current
     * value, so these fields must match the band; broadcast replies overwrite them.
     */
    public int timeMode, distanceMode, displayMode, tempMode;
    /**
     * Built in initViews. The read methods check for null before showing it.
     */
    public PleaseWaitDialog pleaseWaitDialog;

    public static DisplayFragment newInstance() {
        DisplayFragment fragment = new DisplayFragment();

        return fragment;
    }

    public DisplayFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before registerDisplayReciever, which registers through this Activity.
        activity = getActivity();
        registerDisplayReciever();
    }

    public final void registerDisplayReciever() {
        displayReceiver = new DisplayReciever();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("get_display_mode");
        intentFilter.addAction("get_distance_mode");
        intentFilter.addAction("get_time_mode");
        intentFilter.addAction("get_device_info");
        intentFilter.addAction("get_font_colors");
        // On API 26 and up, the flags overload marks the receiver not exported, so it only gets
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.registerReceiver(displayReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(displayReceiver, intentFilter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // initViews must run before readingDataFromBand, because the read paths show the wait
        // dialog and the replies update the switches it binds.
        View v = inflater.inflate(R.layout.fragment_display, container, false);
        initViews(v);
        readingDataFromBand();
        return v;
    }


    /**
     * Picks one read path, and the order of checks matters. A vital band that is not InxFit asks
     * for device info, whose reply calls updateValues. An InxFit tracker reads display units
     * through the lite-tracker commands. Firmware that has a display asks for the display mode,
     * which starts the whole reply chain. Otherwise, if connected, it asks for the time mode, so
     * the chain starts at the time step and skips orientation.
     */
    public final void readingDataFromBand() {
        if (CommonMethods.isVitalBand(getActivity()) && !CommonMethods.isInxFitTracker(getActivity())) {
            readInfoFromBand();
        } else if (CommonMethods.isInxFitTracker(getActivity())) {
            readDisplayInfo();
        } else if (isDisplayExist()) {
            readDisplayDataFromBand();
        } else if (BleManager.getInstance().isConnected()) {
            CommonModel commonModel = Utils.getCommonModel(0);
            BLEUtil.sendBleCommandWithObject(SendCmdState.GET_TIME_MODE, commonModel);
        }
    }

    /**
     * This method requests device information from the connected tracker
     */
    public final void readInfoFromBand() {
        // If BleManager is not connected, nothing is requested and the wait dialog is not shown.
        if (BleManager.getInstance().isConnected()) {
            if (pleaseWaitDialog != null && !pleaseWaitDialog.isShowing())
                pleaseWaitDialog.show();
            BLEUtil.sendBleCommandWithoutObject(SendCmdState.GET_DEVICE_INFO);
        }
    }

    public final void readDisplayInfo() {
        // Uses the BleSdkWrapper connection instead of BleManager. This fragment is passed as the
        // callback for the reply.
        if (BleSdkWrapper.isConnected()) {
            if (pleaseWaitDialog != null && !pleaseWaitDialog.isShowing())
                pleaseWaitDialog.show();
            CommandsForLiteTracker.getDisplayUnits(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate. The receiver must not outlive the fragment,
        // because its handlers touch this fragment's views.
        activity.unregisterReceiver(displayReceiver);
    }

    public final void initViews(View v) {
        mainCardLayDisplay = (CardView)v.findViewById(R.id.mainCardLayDisplay);
        RelativeLayout relLayOrientation = (RelativeLayout) v.findViewById(R.id.relLayOrientation);
        RelativeLayout relLayTime = (RelativeLayout) v.findViewById(R.id.relLayTime);
        RelativeLayout relLayDistance = (RelativeLayout) v.findViewById(R.id.relLayDistance);
        RelativeLayout relLaBrightness = (RelativeLayout) v.findViewById(R.id.relLaBrightness);
        RelativeLayout relLayTemperature = (RelativeLayout) v.findViewById(R.id.relLayTemperature);
        switchOrientation = (ToggleButton) v.findViewById(R.id.switchOrientation);
        switchTime = (ToggleButton) v.findViewById(R.id.switchTime);
        switchDistance = (ToggleButton) v.findViewById(R.id.switchDistance);
        switchTemperature = (ToggleButton) v.findViewById(R.id.switchTemperature);


        relLayOrientation.setOnClickListener(this);
        relLayTime.setOnClickListener(this);
        relLayDistance.setOnClickListener(this);
        relLaBrightness.setOnClickListener(this);

        switchOrientation.setOnClickListener(this);
        switchTime.setOnClickListener(this);
        switchDistance.setOnClickListener(this);
        switchTemperature.setOnClickListener(this);
        // Vital bands skip the local prefill, because their values come from updateValues after
        // the device-info reply.
        if (!CommonMethods.isVitalBand(getActivity())) {
            updateValuesFromLocal();
        }

        // The distance row is shown in both branches. Only GPS bands also show the brightness row.
        if (CommonMethods.isGPSBand(getActivity())) {
            relLayDistance.setVisibility(View.VISIBLE);
            relLaBrightness.setVisibility(View.VISIBLE);
        } else {
            relLayDistance.setVisibility(View.VISIBLE);
        }

        // Runs after the visibility step above, so a single-screen band hides the distance row
        // even on a GPS band.
        boolean isSingleScreenFlat = (boolean) CommonMethods.getPreferences(getActivity(), "KEY_IS_SINGLE_SCREEN", 0);
        if (isSingleScreenFlat) {
            relLayDistance.setVisibility(View.GONE);
        }

        // The orientation row is hidden when the firmware major version is 15 or more.
        if (!isDisplayExist())
            relLayOrientation.setVisibility(View.GONE);


        if (CommonMethods.isTemperatureFeatureAvailable(activity)) {
            relLayTemperature.setVisibility(View.VISIBLE);
        }

        pleaseWaitDialog = new PleaseWaitDialog(activity,activity.getString(R.string.msg_please_wait));
    }

    /**
     * Fills the switches from saved preferences without touching the mode fields, so those stay 0
     * until a reply arrives. The orientation switch shows the inverse of the saved flag, because
     * setOrientation stores true for displayMode 1.
     */
    public final void updateValuesFromLocal() {
        mainCardLayDisplay.setVisibility(View.VISIBLE);
        boolean orientation = (boolean) CommonMethods.getPreferences(getActivity(), "orientation", 0);
        boolean timemode = (boolean) CommonMethods.getPreferences(getActivity(), "timemode", 9);
        boolean distancemode = (boolean) CommonMethods.getPreferences(getActivity(), "distancemode", 0);

        switchTime.setChecked(timemode);
        switchDistance.setChecked(distancemode);
        switchOrientation.setChecked(!orientation);
    }

    /**
     * Called on the device-info reply, so it first closes the wait dialog. It sets timeMode and
     * tempMode from preferences. For example, a saved timemode of true gives timeMode 1, which
     * leaves the time switch unchecked. A saved temperature unit of 0 checks the temperature
     * switch.
     */
    public final void updateValues() {
        if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing())
            pleaseWaitDialog.dismiss();
        mainCardLayDisplay.setVisibility(View.VISIBLE);
        boolean orientation = (boolean) CommonMethods.getPreferences(getActivity(), "orientation", 0);
        boolean timemode = (boolean) CommonMethods.getPreferences(getActivity(), "timemode", 9);
        boolean distancemode = (boolean) CommonMethods.getPreferences(getActivity(), "distancemode", 0);
        int temperatureUnit = (int) CommonMethods.getPreferences(getActivity(), "key_temperature_unit", 1);
        if (CommonMethods.isVitalBand(getActivity())) {
            timeMode = timemode ? 1 : 0;
        } else {
            timeMode = timemode ? 1 : 0;
        }
        tempMode = temperatureUnit;
        switchTime.setChecked(timeMode == 0);
        switchDistance.setChecked(distancemode);
        switchOrientation.setChecked(!orientation);
        switchTemperature.setChecked(temperatureUnit == 0);
    }

    /**
     * Gets the firmware major version: the text before the first dot, or only the first character
     * when there is no dot. It returns true below 15 or when no version is saved. For example,
     * "13.02" gives 13 and true, "15.1" gives 15 and false, and "21" gives 2 and true. Text that
     * is not numeric throws NumberFormatException.
     */
    public final boolean isDisplayExist() {
        String firmwareVersion = (String) CommonMethods.getPreferences(getActivity(), "firmwareVersion", 2);
        boolean exist = false;
        if (firmwareVersion.isEmpty()) {
            return true;
        } else {
            String[] ver;
            int firm;
            // chks for 1.xx or 13.xx type
            if (firmwareVersion.contains(".")) {
                ver = firmwareVersion.split("\\.");
                firm = Integer.parseInt(ver[0]);
            } else {
                firmwareVersion = String.valueOf(firmwareVersion.charAt(0));
                firm = Integer.parseInt(firmwareVersion);
            }
            if (firm < 15) {
                return true;
            }
        }
        return exist;
    }

    /**
     * No switch registers this listener, so setChecked calls elsewhere never come back here.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * A row and its switch go to the same handler. Brightness has only a row.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.relLayOrientation || id == R.id.switchOrientation) {
            onOrientationClick();
        } else if (id == R.id.relLayTime || id == R.id.switchTime) {
            onTimeClick();
        } else if (id == R.id.relLayDistance || id == R.id.switchDistance) {
            onDistanceClick();
        } else if (id == R.id.relLayTemperature || id == R.id.switchTemperature) {
            onTemperatureClick();
        } else if (id == R.id.relLaBrightness) {
            changeBrightnessPopup();
        }
    }

    /**
     * Each button saves its level string and pushes it. Any exception while building the dialog is
     * only logged.
     */
    public final void changeBrightnessPopup() {
        try {
            AlertDialog.Builder dailogBuilder = new AlertDialog.Builder(getActivity());
            dailogBuilder.setTitle("Brightness");
            dailogBuilder.setMessage("Select brightness level of your tracker's display");
            dailogBuilder.setPositiveButton("High", (dialog, which) -> {
                setBrightness("High");
                dialog.dismiss();
            });

            dailogBuilder.setNegativeButton("Medium", (dialog, which) -> {
                setBrightness("Medium");
                dialog.dismiss();
            });

            dailogBuilder.setNeutralButton("Low", (dialog, which) -> {
                setBrightness("Low");
                dialog.dismiss();
            });

            dailogBuilder.show();

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * The level is saved before the push. There is no connection check here.
     */
    public final void setBrightness(String brightness) {
        CommonMethods.saveStringPreferences(getActivity(), "key_brightness", brightness);
        BleManager.getInstance().setDisplaySettingsOnBand();
    }

    /**
     * Vital bands map timeMode 1 to "12". Other bands map it to "24" and send the change through
     * setTime, which saves the same values again.
     */
    public final void onTimeClick() {

        if (CommonMethods.isVitalBand(getActivity())) {
            if (timeMode == 0) {
                timeMode = 1;
                CommonMethods.saveStringPreferences(getActivity(), "timeFormatUnit", "12");
                CommonMethods.saveBooleanPreferences(getActivity(), "timemode", true);
                setWrist("time", false);
            } else {
                timeMode = 0;
                CommonMethods.saveStringPreferences(getActivity(), "timeFormatUnit", "24");
                CommonMethods.saveBooleanPreferences(getActivity(), "timemode", false);
                setWrist("time", true);
            }
        } else {
            if (timeMode == 0) {
                timeMode = 1;
                // timeMode was just set to 1, so this stores "24". The matching line in the else
                // branch stores "12".
                CommonMethods.saveStringPreferences(getActivity(), "timeFormatUnit", timeMode == 0 ? "12" : "24");
                CommonMethods.saveBooleanPreferences(getActivity(), "timemode", true);
                setTime(true);
            } else {
                timeMode = 0;
                CommonMethods.saveStringPreferences(getActivity(), "timeFormatUnit", timeMode == 0 ? "12" : "24");
                CommonMethods.saveBooleanPreferences(getActivity(), "timemode", false);
                setTime(false);
            }
        }
    }

    /**
     * The direction comes from distanceMode. The switch is set whether or not the band is
     * connected.
     */
    public final void onDistanceClick() {
        if (distanceMode == 0) {
            if (CommonMethods.isVitalBand(getActivity())) {
                setWrist("distance", true);
            } else {
                setDistance(true);
            }
            switchDistance.setChecked(true);
        } else {
            switchDistance.setChecked(false);
            if (CommonMethods.isVitalBand(getActivity())) {
                setWrist("distance", false);
            } else {
                setDistance(false);
            }
        }
    }

    /**
     * tempMode 0 (switch checked) calls setWrist with false, which sets tempMode to 1. The other
     * branch does the reverse.
     */
    public final void onTemperatureClick() {
        if (tempMode == 0) {
            setWrist("temperature", false);
            switchTemperature.setChecked(false);
        } else {
            switchTemperature.setChecked(true);
            setWrist("temperature", true);
        }
    }

    /**
     * displayMode 0 calls setOrientation(false), which sets displayMode to 1 and saves orientation
     * as true.
     */
    public final void onOrientationClick() {
        if (displayMode == 0) {
            switchOrientation.setChecked(false);
            setOrientation(false);
        } else {
            switchOrientation.setChecked(true);
            setOrientation(true);
        }
    }

    /**
     * When there is no connection, the host Activity is cast to SettingExplorePage, so any other
     * host throws ClassCastException. true gives distanceMode 1 and "mi"; false gives 0 and "km".
     * The mode value goes to the band in the command model.
     */
    public final void setDistance(boolean b) {
        if (!BleManager.getInstance().isConnected()) {
            ((SettingExplorePage) activity).askForConnection();
        } else {
            if (b) {
                distanceMode = 1;
                CommonMethods.saveBooleanPreferences(getActivity(), "distancemode", true);
                CommonMethods.saveStringPreferences(getActivity(), "distanceLengthUnit", "mi");

            } else {
                distanceMode = 0;
                CommonMethods.saveBooleanPreferences(getActivity(), "distancemode", false);
                CommonMethods.saveStringPreferences(getActivity(), "distanceLengthUnit", "km");
            }
            CommonModel commonModel = Utils.getCommonModel(distanceMode);
            BLEUtil.sendBleCommandWithObject(SendCmdState.SET_DISTANCE_MODE, commonModel);
        }
    }


    /**
     * true gives timeMode 1 and "24"; false gives 0 and "12". The switch is updated before the
     * command is sent.
     */
    public final void setTime(boolean b) {
        if (!BleManager.getInstance().isConnected()) {
            ((SettingExplorePage) activity).askForConnection();
        } else {
            if (b) {
                timeMode = 1;
                CommonMethods.saveBooleanPreferences(getActivity(), "timemode", true);
                CommonMethods.saveStringPreferences(getActivity(), "timeFormatUnit", "24");
            } else {
                timeMode = 0;
                CommonMethods.saveBooleanPreferences(getActivity(), "timemode", false);
                CommonMethods.saveStringPreferences(getActivity(), "timeFormatUnit", "12");
            }
            switchTime.setChecked(b);
            CommonModel commonModel = Utils.getCommonModel(timeMode);
            BLEUtil.sendBleCommandWithObject(SendCmdState.SET_TIME_MODE, commonModel);
        }
    }

    /**
     * The mapping is inverted: true gives displayMode 0 with orientation saved as false, and false
     * gives 1 with orientation saved as true.
     */
    public final void setOrientation(boolean b) {
        if (!BleManager.getInstance().isConnected()) {
            ((SettingExplorePage) activity).askForConnection();
        } else {
            if (b) {
                displayMode = 0;
                CommonMethods.saveBooleanPreferences(getActivity(), "orientation", false);
            } else {
                displayMode = 1;
                CommonMethods.saveBooleanPreferences(getActivity(), "orientation", true);
            }
            CommonModel commonModel = Utils.getCommonModel(displayMode);
            BLEUtil.sendBleCommandWithObject(SendCmdState.SET_DISPLAY_MODE, commonModel);
        }
    }

    /**
     * Counts as connected if either BleManager or BleSdkWrapper is connected. The time case only
     * moves the switch, because callers have already updated timeMode and preferences. A value of
     * from that matches no case still sends the settings.
     */
    public final void setWrist(String from, boolean b) {
        if (!(BleManager.getInstance().isConnected() || BleSdkWrapper.isConnected())) {
            ((SettingExplorePage) activity).askForConnection();
        } else {

            switch (from) {
                case "time":
                    CommonMethods.printLog("e", "TimeMode", "value: " + timeMode);
                    switchTime.setChecked(b);
                    break;
                case "distance":
                    distanceMode = b ? 1 : 0;
                    CommonMethods.saveBooleanPreferences(getActivity(), "distancemode", b);
                    CommonMethods.saveStringPreferences(getActivity(), "distanceLengthUnit", b ? "mi" : "km");
                    break;
                case "temperature":
                    tempMode = !b ? 1 : 0;
                    CommonMethods.saveIntPreferences(getActivity(), "key_temperature_unit", tempMode);
                    break;
            }

            if (CommonMethods.isInxFitTracker(activity)) {
                if (from.equalsIgnoreCase("time")) {
                    // The static flag is set before setTime so the lite response reader sees it
                    // when the reply is handled.
                    CommandResponseReadingForLite.isFromDisplay = true;
                    CommandsForLiteTracker.setTime(getActivity(), this);
                } else
                    CommandsForLiteTracker.setDisplayUnits(activity, this);
            } else {
                BleManager.getInstance().setDisplaySettingsOnBand();
            }
        }
    }

    /**
     * Starts the reply chain at the orientation step. Any exception is only logged.
     */
    public final void readDisplayDataFromBand() {
        try {
            if (BleManager.getInstance().isConnected()) {
                BLEUtil.sendBleCommandWithoutObject(SendCmdState.GET_DISPLAY_MODE);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Saves the switch inverted, so displayMode 1 stores orientation true, matching
     * setOrientation. The UI work runs only while attached, but the time-mode request at the end
     * is always sent, so the chain goes on.
     */
    public void orientationMode(int orientationMode) {
        try {
            this.displayMode = orientationMode;
            if (getActivity() != null) {
                CommonMethods.printLog("e", "dispaly Response:", "" + orientationMode);
                activity.runOnUiThread(() -> {
                    boolean b = displayMode == 0;
                    switchOrientation.setChecked(b);
                    CommonMethods.saveBooleanPreferences(getActivity(), "orientation", !b);
                });
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        BLEUtil.sendBleCommandWithoutObject(SendCmdState.GET_TIME_MODE);
    }

    /**
     * Vital bands map 1 to "12"; other bands map 1 to "24". The distance request is sent outside
     * the runnable, only when activity is set, and may go out before the UI update runs.
     */
    public void timeFormat(int timeModeParam) {
        CommonMethods.printLog("e", "tIME Response:", "" + timeModeParam);

        if (activity != null) {
            activity.runOnUiThread(() -> {

                if (CommonMethods.isVitalBand(getActivity())) {
                    if (timeModeParam == 1) {
                        CommonMethods.saveBooleanPreferences(getActivity(), "timemode", true);
                        CommonMethods.saveStringPreferences(getActivity(), "timeFormatUnit", "12");
                    } else {
                        CommonMethods.saveBooleanPreferences(getActivity(), "timemode", false);
                        CommonMethods.saveStringPreferences(getActivity(), "timeFormatUnit", "24");
                    }
                    // This reads the field, which the receiver set equal to the parameter, so 1
                    // again gives "12" and the earlier write is repeated.
                    CommonMethods.saveStringPreferences(getActivity(), "timeFormatUnit", timeMode == 0 ? "24" : "12");
                    switchTime.setChecked(timeMode != 0);
                } else {
                    if (timeModeParam == 1) {
                        CommonMethods.saveBooleanPreferences(getActivity(), "timemode", true);
                        CommonMethods.saveStringPreferences(getActivity(), "timeFormatUnit", "24");
                    } else {
                        CommonMethods.saveBooleanPreferences(getActivity(), "timemode", false);
                        CommonMethods.saveStringPreferences(getActivity(), "timeFormatUnit", "12");
                    }
                    switchTime.setChecked(timeMode == 1);
                }

            });
            BLEUtil.sendBleCommandWithoutObject(SendCmdState.GET_DISTANCE_MODE);
        }
    }

    /**
     * Every action reads the number from the "key_display_mode" extra. A missing or non-numeric
     * extra makes Integer.parseInt throw NumberFormatException. The device-info action reads
     * preferences instead of the intent.
     */
    public class DisplayReciever extends BroadcastReceiver  {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null){
                switch (intent.getAction()){
                    case "get_display_mode":

                        displayMode = Integer.parseInt(intent.getStringExtra("key_display_mode"));
                        orientationMode(displayMode);

                        break;
                    case "get_time_mode":

                        timeMode = Integer.parseInt(intent.getStringExtra("key_display_mode"));
                        timeFormat(timeMode);

                        break;
                    case "get_distance_mode":

                        distanceMode = Integer.parseInt(intent.getStringExtra("key_display_mode"));
                        // onReceive runs on the main thread, so the switch is updated directly
                        // with no runOnUiThread.
                        switchDistance.setChecked(distanceMode == 1);

                        break;
                    case "get_device_info":
                        updateValues();
                        break;

                }
            }
        }
    }
}
