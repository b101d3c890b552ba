/*
 * Lets the user view and change time format, week start day and weight, length, distance and water
 * units, then stores the choices locally and sends them to the profile server. Time format and
 * distance choices are also pushed to a connected BLE device. onCreate builds the choice dialogs,
 * shows the system time zone and fetches the profile, whose values applyProfileData copies into
 * the labels, the unit fields and local preferences. Opening any choice dialog sets
 * settingsChanged, which makes back navigation offer to save. Saving writes the fields to
 * preferences and calls sendProfileUpdate, whose success callback maps the week start name to a
 * day number, stores it and leaves the screen.
 */
package com.galridex.userprofile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.models.SendCmdState;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.Analytics;
import com.galridex.constants.AppPrefs;
import com.galridex.constants.AppUtils;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.BaseResponse;
import com.galridex.models.FetchProfileDataResponse;
import com.galridex.models.FetchProfileProfileData;
import com.galridex.models.ProfileData;
import com.galridex.models.TimeZoneModel;
import com.galridex.utils.CommandBytes;
import com.galridex.utils.EventTracker;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.TimeZone;

import retrofit2.Response;

/**
 * Receives toolbar events through OnToolbarNavigation, handled by onUpNavigation, onImageClick and
 * onTitleClick; the View.OnClickListener method does nothing with the clicked view, because each
 * row is given its own anonymous listener.
 */
public class PreferenceSettings extends ToolbarActivityNew implements View.OnClickListener, ToolbarActivityNew.OnToolbarNavigation {

    private RelativeLayout weekStartsLayout;
    private LinearLayout waterLayout, weightLayout, timezoneLayout, lengthLayout, timeFormatLayout;
    /**
     * Each builder is created once in initViews with its list adapter and selection handler, then
     * reused; every show method creates a fresh dialog from the same builder.
     */
    private AlertDialog.Builder weekStartsDialog, weightDialog, lengthDialog, distanceDialog, waterDialog, timeFormatDialog;
    private TextView weekStartsText, weightText, lengthText, waterText, timezoneText, distanceText, timeFormatText;
    /**
     * Localized day names in Monday-first order; the index picked in the week start dialog indexes
     * this array directly, so 0 is Monday and 6 is Sunday.
     */
    private String[] weekDays;
    private Context context;
    /**
     * Week start day number, using the numbering noted in the update callback; starts at 2
     * (Monday) until the profile or a successful update changes it, and is stored under the
     * preference key Monday.
     */
    private int weekStartDay = 2;
    /**
     * Holds the localized label when picked in the dialog, but an English day name when set from
     * the profile; it is sent as weekStartsOn and compared with the localized labels after a
     * successful update.
     */
    private String weekStartName = "";
    /**
     * The unit fields hold short codes: weightUnit kg or lbs, timeFormat 12 or 24, lengthUnit cm
     * or ft, distanceUnit km or mi, waterUnit lts or oz; each stays empty until the profile load
     * or a dialog choice sets it.
     */
    private String weightUnit = "";
    private String timeFormat = "";
    private String lengthUnit = "";
    private String distanceUnit = "";
    private String waterUnit = "";
    /**
     * Set when a choice dialog is opened, even if nothing is then picked; cleared after the
     * profile is applied, after a successful update and on Cancel in the save prompt.
     * onBackPressed reads it to decide between closing and asking.
     */
    private boolean settingsChanged;
    private final String className = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        setToolbar(NAVTYPE.BACK, getString(R.string.label_preferences));
        setNavigationListener(this);
        Analytics.logEvent(this, 0, Analytics.buildEventData("SettingsPreferences", "", "Settings"));
        context = this;
        AppUtils.log("e", "Time Zone: ", TimeZone.getDefault().getDisplayName() + "\n" + TimeZone.getDefault().getID());
        // initViews has to run before showTimezone and setLayoutClickListeners, because both use
        // the text views, layouts and builders it looks up.
        initViews();
        showTimezone();
        setLayoutClickListeners();

        // Stays up until the profile request answers; both callbacks dismiss it only if the
        // activity has not started finishing or been destroyed.
        final PleaseWaitDialog loadingDialog = new PleaseWaitDialog(this, getResources().getString(R.string.msg_please_wait));
        loadingDialog.show();

        NetworkManager.getInstance().request(PreferenceSettings.this, REQUEST.FETCH_PROFILE, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestEndpoint, Response response) {
                // The response can arrive after the user has left the screen; the isFinishing and
                // isDestroyed checks skip touching dialogs and views in that case.
                if (PreferenceSettings.this != null && !PreferenceSettings.this.isFinishing() && !PreferenceSettings.this.isDestroyed()) {
                    loadingDialog.dismiss();
                    FetchProfileDataResponse profileResponse = (FetchProfileDataResponse) response.body();
                    if (profileResponse != null) {
                        try {
                            if (profileResponse.getCode() == 200) {
                                // The fetched profile is cached through the response object and
                                // then applied to the screen; an exception in either step is
                                // swallowed, leaving the default labels and empty unit fields in
                                // place.
                                profileResponse.saveFetchProfileApiData(context, profileResponse.getData());
                                applyProfileData(profileResponse.getData());
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        // A null body clears settingsChanged so that back navigation closes
                        // directly instead of prompting.
                        settingsChanged = false;
                    }
                }
            }

            @Override
            public void onFailure(REQUEST requestEndpoint, Response response) {
                if (PreferenceSettings.this != null && !PreferenceSettings.this.isFinishing() && !PreferenceSettings.this.isDestroyed()) {
                    loadingDialog.dismiss();
                }
            }
        });

        // Listeners for the rows with ids ll1 to ll6 and distanceUnit; every editable row marks
        // settingsChanged and opens its dialog, while ll3 opens the system date settings and does
        // not mark a change.
        findViewById(R.id.ll1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsChanged = true;
                showWeekStartsDialog();
            }
        });

        findViewById(R.id.ll2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsChanged = true;
                showTimeFormatDialog();
            }
        });

        findViewById(R.id.ll3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                // Request code 1011 is matched in onActivityResult so the time zone label is
                // refreshed when the user returns from system settings.
                startActivityForResult(intent, 1011);
            }
        });

        findViewById(R.id.ll4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsChanged = true;
                showWeightUnitDialog();
            }
        });

        findViewById(R.id.distanceUnit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsChanged = true;
                showDistanceUnitDialog();
            }
        });

        findViewById(R.id.ll5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsChanged = true;
                showLengthUnitDialog();
            }
        });

        findViewById(R.id.ll6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsChanged = true;
                showWaterUnitDialog();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are not checked; any return with request code 1011 rereads the
        // current time zone, since the user may have changed it.
        if (requestCode == 1011) {
            showTimezone();
        }
    }

    /**
     * The label is built as offset, id and display name joined by commas, all taken from
     * AppUtils.getCurrentTimeZone at call time.
     */
    private void showTimezone() {
        TimeZoneModel timeZoneModel = AppUtils.getCurrentTimeZone();
        timezoneText.setText(timeZoneModel.getOffset() + ", " + timeZoneModel.getId() + ", " + timeZoneModel.getDisplayName());
    }

    /**
     * Attaches listeners to the layouts found in initViews; within this method the time zone row
     * is the only one that leaves settingsChanged untouched.
     */
    private void setLayoutClickListeners() {
        timezoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                startActivityForResult(intent, 1011);
            }
        });

        weekStartsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsChanged = true;
                showWeekStartsDialog();
            }
        });

        timeFormatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsChanged = true;
                showTimeFormatDialog();
            }
        });


        lengthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsChanged = true;
                showLengthUnitDialog();
            }
        });

        waterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsChanged = true;
                showWaterUnitDialog();
            }
        });

        weightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsChanged = true;
                showWeightUnitDialog();
            }
        });

    }

    /**
     * Each show method logs its click event, sets the title on the shared builder and shows a new
     * dialog from it; the selection handler was attached once in initViews, so reopening does not
     * stack handlers.
     */
    private void showWeightUnitDialog() {
        EventTracker.trackEvent(getApplication(), null, null, "Drawer_Setting_Preferences_WeightUnit_Click", -1L);
        weightDialog.setTitle(R.string.slct_wt_unit);
        weightDialog.create().show();
    }

    private void showWaterUnitDialog() {
        EventTracker.trackEvent(getApplication(), null, null, "Drawer_Setting_Preferences_WaterUnit_Click", -1L);
        waterDialog.setTitle(R.string.select_water_unt);
        waterDialog.create().show();
    }

    private void showLengthUnitDialog() {
        EventTracker.trackEvent(getApplication(), null, null, "Drawer_Setting_Preferences_LengthUnit_Click", -1L);
        lengthDialog.setTitle(R.string.select_lgnth_nit);
        lengthDialog.create().show();
    }

    private void showDistanceUnitDialog() {
        EventTracker.trackEvent(getApplication(), null, null, "Drawer_Setting_Preferences_DistanceUnit_Click", -1L);
        distanceDialog.setTitle(R.string.selct_dsit_lengh);
        distanceDialog.create().show();
    }

    private void showTimeFormatDialog() {
        EventTracker.trackEvent(getApplication(), null, null, "Drawer_Setting_Preferences_TimeFormat_Click", -1L);
        timeFormatDialog.setTitle(R.string.slct_tm_frmt);
        timeFormatDialog.create().show();
    }

    private void showWeekStartsDialog() {
        EventTracker.trackEvent(getApplication(), null, null, "Drawer_Setting_Preferences_WeekStartsOn_Click", -1L);
        weekStartsDialog.setTitle(R.string.select_wek_str_d);
        weekStartsDialog.create().show();
    }

    /**
     * Creates the six builders and binds each to an adapter; the order of each adapter's items
     * fixes what the which index means in its handler, with 0 as the first listed choice and any
     * other index as the second.
     */
    private void initViews() {
        weekStartsDialog = new AlertDialog.Builder(this);
        weightDialog = new AlertDialog.Builder(this);
        timeFormatDialog = new AlertDialog.Builder(this);
        lengthDialog = new AlertDialog.Builder(this);
        distanceDialog = new AlertDialog.Builder(this);
        waterDialog = new AlertDialog.Builder(this);

        weekStartsLayout = (RelativeLayout) findViewById(R.id.layout_week_starts);
        weightLayout = (LinearLayout) findViewById(R.id.layout_weight);
        timeFormatLayout = (LinearLayout) findViewById(R.id.layout_timeformat);
        lengthLayout = (LinearLayout) findViewById(R.id.layout_length);
        waterLayout = (LinearLayout) findViewById(R.id.layout_water);
        timezoneLayout = (LinearLayout) findViewById(R.id.layout_timezone);
        timezoneText = (TextView) findViewById(R.id.txt_timezone);

        weightText = (TextView) findViewById(R.id.txt_weight);
        // Weight list: index 0 is kilograms, index 1 is pounds.
        ArrayAdapter<String> weekStartsAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, new String[]{getString(R.string.kilgram_kg), getString(R.string.pounds_lbs)});
        weightDialog.setAdapter(weekStartsAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which 0 stores code kg; any other index stores lbs. The choice only updates the
                // field and label and reaches the server when saved.
                if (which == 0) {
                    weightUnit = "kg";
                    weightText.setText(R.string.kilgorms);
                } else {
                    weightUnit = "lbs";
                    weightText.setText(R.string.onds);
                }
                dialog.dismiss();
                EventTracker.trackEvent(getApplication(), null, null, "Drawer_Setting_Preferences_WeightUnit", which);
            }
        });

        lengthText = (TextView) findViewById(R.id.txt_length);
        distanceText = (TextView) findViewById(R.id.distanceUnitType);
        // The length and distance builders are bound by separate helpers, which use lengthText and
        // distanceText, so those two views are looked up just before.
        initLengthDialog();
        initDistanceDialog();
        waterText = (TextView) findViewById(R.id.txt_water);
        ArrayAdapter<String> waterAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, new String[]{getString(R.string.millitres_ml), getString(R.string.fluid_oz)});
        waterDialog.setAdapter(waterAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // Index 0 stores the code lts with the millilitre label; applyProfileData
                    // likewise maps any profile water value other than oz to lts.
                    waterUnit = "lts";
                    waterText.setText(R.string.millilitrs);
                } else {
                    waterUnit = "oz";
                    waterText.setText(R.string.fkuid_onces);
                }
                EventTracker.trackEvent(getApplication(), null, null, "Drawer_Setting_Preferences_WaterUnit", which);
                dialog.dismiss();
            }
        });

        timeFormatText = (TextView) findViewById(R.id.txt_time_format);
        ArrayAdapter<String> timeFormatAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, new String[]{"12 " + getString(R.string.hours), "24 " + getString(R.string.hours)});
        timeFormatDialog.setAdapter(timeFormatAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The choice is saved locally as the boolean timemode, false for 12-hour and true
                // for 24-hour. When the device is connected, a device whose stored version starts
                // with 1 gets a full settings sync, and others get a single SET_TIME_MODE command
                // with value 0.
                if (which == 0) {
                    timeFormat = "12";
                    timeFormatText.setText("12 " + getString(R.string.hours));
                    AppUtils.saveBooleanPreference(context, "timemode", false);
                    if (BleManager.getInstance().isConnected()) {
                        String deviceVersion = AppPrefs.getDeviceVersion(PreferenceSettings.this);
                        if (deviceVersion.startsWith("1")) {
                            BleManager.getInstance().syncSettings();
                        } else {
                            BLEUtil.sendBleCommandWithObject(SendCmdState.SET_TIME_MODE, CommandBytes.toBytes(0));
                        }
                    }
                } else {
                    // The 24-hour branch stores timemode true and sends value 1 through the same
                    // version-based choice between a full sync and a single command.
                    timeFormat = "24";
                    timeFormatText.setText("24 " + getString(R.string.hours));
                    AppUtils.saveBooleanPreference(context, "timemode", true);
                    String deviceVersion = AppPrefs.getDeviceVersion(PreferenceSettings.this);
                    if (deviceVersion.startsWith("1")) {
                        BleManager.getInstance().syncSettings();
                    } else {
                        BLEUtil.sendBleCommandWithObject(SendCmdState.SET_TIME_MODE, CommandBytes.toBytes(1));
                    }
                }
                EventTracker.trackEvent(getApplication(), null, null, "Drawer_Setting_Preferences_TimeFormat", which);
                dialog.dismiss();
            }
        });

        weekStartsText = (TextView) findViewById(R.id.txt_week_starts);
        weekDays = new String[]{getString(R.string.mon), getString(R.string.tur), getString(R.string.wed), getString(R.string.thu), getString(R.string.fri), getString(R.string.sar), getString(R.string.sun)};
        ArrayAdapter<String> weekStartsTimeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, weekDays);
        weekStartsDialog.setAdapter(weekStartsTimeAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The label at the picked index becomes both weekStartName and the shown text; the
                // numeric weekStartDay is only derived from it after a successful update.
                weekStartName = weekDays[which];
                weekStartsText.setText(weekDays[which]);
                dialog.dismiss();
                EventTracker.trackEvent(getApplication(), null, null, "Drawer_Setting_Preferences_WeekStartsOn_" + weekDays[which], -1L);
            }
        });
    }

    /**
     * Distance list: index 0 is kilometres with distancemode false, any other index is miles with
     * distancemode true. When connected, AppUtils.shouldSyncSettings decides between a full
     * settings sync and a single SET_DISTANCE_MODE command with 0 or 1.
     */
    private void initDistanceDialog() {
        ArrayAdapter<String> distanceAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, new String[]{getString(R.string.kinlomete), getString(R.string.miles)});
        distanceDialog.setAdapter(distanceAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    distanceUnit = "km";
                    distanceText.setText(R.string.kinlomete);
                    // distancemode is saved before any BLE traffic and whether or not a device is
                    // connected.
                    AppUtils.saveBooleanPreference(PreferenceSettings.this, "distancemode", false);
                    if (BleManager.getInstance().isConnected()) {
                        boolean key = AppUtils.shouldSyncSettings(PreferenceSettings.this);
                        if (key) {
                            BleManager.getInstance().syncSettings();
                        } else {
                            BLEUtil.sendBleCommandWithObject(SendCmdState.SET_DISTANCE_MODE, CommandBytes.toBytes(0));
                        }
                    }
                } else {
                    distanceUnit = "mi";
                    distanceText.setText(R.string.miles);
                    AppUtils.saveBooleanPreference(PreferenceSettings.this, "distancemode", true);
                    if (BleManager.getInstance().isConnected()) {
                        boolean key = AppUtils.shouldSyncSettings(PreferenceSettings.this);
                        if (key) {
                            BleManager.getInstance().syncSettings();
                        } else {
                            BLEUtil.sendBleCommandWithObject(SendCmdState.SET_DISTANCE_MODE, CommandBytes.toBytes(1));
                        }
                    }
                }
                EventTracker.trackEvent(getApplication(), null, null, "Drawer_Setting_Preferences_DistanceUnit", which);
                dialog.dismiss();

            }
        });
    }

    /**
     * Length list: index 0 is centimetres (cm), any other index is feet and inches (ft). The
     * choice only changes the field and label and goes to the server when saved.
     */
    private void initLengthDialog() {
        ArrayAdapter<String> lengthAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, new String[]{getString(R.string.centimetrs), getString(R.string.feet_inchs)});
        lengthDialog.setAdapter(lengthAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    lengthUnit = "cm";
                    lengthText.setText(R.string.centimetrs);
                } else {
                    lengthUnit = "ft";
                    lengthText.setText(R.string.feet_inchs);
                }
                EventTracker.trackEvent(getApplication(), null, null, "Drawer_Setting_Preferences_LengthUnit", which);
                dialog.dismiss();
            }
        });
    }

    /**
     * Writes the current fields to local preferences, then sends them. The time format save sits
     * in its own try, so an exception in the first block does not stop it. weekStartDay here still
     * holds the number from before any new dialog choice, and the success callback saves the new
     * number.
     */
    private void saveSettings() {
        try {
            AppUtils.saveIntPreference(this, "Monday", weekStartDay);
            AppUtils.saveStringPreference(this, "waterUnit", waterUnit);
            AppUtils.saveStringPreference(this, "lengthUnit", lengthUnit);
            AppUtils.saveStringPreference(this, "distanceLengthUnit", distanceUnit);
            AppUtils.saveStringPreference(this, "weightUnit", weightUnit);
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
        try {
            AppUtils.saveStringPreference(this, "timeFormatUnit", timeFormat);
        } catch (Exception E) {
            AppUtils.logException(E);
        }

        // Only week start, time format and the length, weight and water units are passed; the
        // empty strings are dropped by sendProfileUpdate's emptiness checks. The distance and
        // height units are read back from the preferences saved just above.
        sendProfileUpdate(PreferenceSettings.this, "", "", "", "", "", "", "", "", "", weekStartName, timeFormat, "", "", "", "", lengthUnit, weightUnit, waterUnit, "", "");
    }


    /**
     * Save runs saveSettings, which leaves the screen only after a successful update. Cancel
     * clears settingsChanged first, so the following onBackPressed closes instead of showing this
     * prompt again.
     */
    private void showSaveDialog() {
        try {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(R.string.ask_for_update)
                    .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            saveSettings();
                            EventTracker.trackEvent(getApplication(), null, null, "Drawer_Setting_Preferences_SaveDialog_Ok", -1L);
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    settingsChanged = false;
                    onBackPressed();
                    EventTracker.trackEvent(getApplication(), null, null, "Drawer_Setting_Preferences_SaveDialog_Cancel", -1L);
                }
            }).show();
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    /**
     * Builds the edit-profile request only from non-empty arguments, adding the postal code, last
     * name and unit preferences from stored data. With no network it shows a toast and sends
     * nothing, leaving settingsChanged set.
     */
    private void sendProfileUpdate(Context context, String profileImage, String gender, String dob, String weight, String height, String name, String state, String city, String zipcode,
                                   String weekday, String timemode, String reservedValue, String stateCode, String address, String phone, String lengthUnit, String weightUnit, String waterUnit,
                                   String skypeId, String lastNameOfUser) {
        if (AppUtils.isNetworkAvailable(context)) {

            final PleaseWaitDialog loadingDialog = new PleaseWaitDialog(context, getString(R.string.updting_info));
            loadingDialog.show();
            HashMap<String, Object> params = new HashMap<>();

            if (!TextUtils.isEmpty(profileImage)) {
                params.put("userImage", profileImage);
            }
            if (!TextUtils.isEmpty(gender)) {
                params.put("gender", gender);
            }
            if (!TextUtils.isEmpty(dob)) {
                params.put("dob", dob);
            }
            if (!TextUtils.isEmpty(weight)) {
                params.put("weight", weight);
            }
            if (!TextUtils.isEmpty(height)) {
                params.put("height", height);
            }
            // The name and last name are URL-encoded as UTF-8; if encoding throws
            // UnsupportedEncodingException, the raw value is sent instead.
            if (!TextUtils.isEmpty(name)) {
                try {
                    params.put("name", URLEncoder.encode(name, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    params.put("name", name);
                }
            }

            if (!TextUtils.isEmpty(skypeId)) {
                params.put("skypeId", skypeId);
            }
            if (!TextUtils.isEmpty(state)) {
                params.put("country", state);
            }
            if (!TextUtils.isEmpty(city)) {
                params.put("city", city);
            }

            if (!TextUtils.isEmpty(zipcode)) {
                params.put("postalCode", zipcode);
            } else {
                // Fall back to the locally stored postal code
                String postalcode = (String) AppUtils.getPreference(context, "zip", 2);
                if (!postalcode.equalsIgnoreCase("")) {
                    params.put("postalCode", postalcode);
                }
            }


            if (!TextUtils.isEmpty(weekday)) {
                params.put("weekStartsOn", weekday);
            }
            if (!TextUtils.isEmpty(timemode)) {
                params.put("timeFormat", timemode);
            }
            if (!TextUtils.isEmpty(stateCode)) {
                params.put("state", stateCode);
            }
            if (!TextUtils.isEmpty(address)) {
                params.put("address", address);
            }
            if (!TextUtils.isEmpty(phone)) {
                params.put("mobile", phone);
            }

            if (!TextUtils.isEmpty(lastNameOfUser)) {
                try {
                    params.put("lastName", URLEncoder.encode(lastNameOfUser, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    params.put("lastName", lastNameOfUser);
                }
            } else {
                // With an empty last name argument, as in the call from saveSettings, the stored
                // profile last name is sent when it is not empty.
                String lastName = ProfileData.getLastName(this);
                if (!lastName.equalsIgnoreCase("")) {
                    try {
                        params.put("lastName", URLEncoder.encode(lastName, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        params.put("lastName", lastName);
                    }
                }
            }

            // Distance and height unit preferences are put without an emptiness check and come
            // from local preferences rather than the arguments, which is why saveSettings stores
            // them before calling.
            String distanceLength = (String) AppUtils.getPreference(context, "distanceLengthUnit", 2);
            String lenngth = (String) AppUtils.getPreference(context, "lengthUnit", 2);
            params.put("distanceUnitPreference", distanceLength);
            params.put("heightUnitPreference", lenngth);
            if (!TextUtils.isEmpty(weightUnit)) {
                params.put("weightUnitPreference", weightUnit);
            }

            if (!TextUtils.isEmpty(waterUnit)) {
                params.put("waterUnitPreference", waterUnit);
            }

            NetworkManager.getInstance().request(PreferenceSettings.this, params, REQUEST.EDIT_PROFILE, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST requestEndpoint, Response response) {
                    if (context != null)
                        loadingDialog.dismiss();
                    // A body code other than 200 shows the same toast as a failure and keeps the
                    // screen open, with settingsChanged still set, so back still prompts.
                    BaseResponse baseResponse = (BaseResponse) response.body();
                    if (baseResponse.getCode() == 200) {

                        // Stored week start day: Sunday = 1, Monday = 2 ... Saturday = 7
                        if (weekStartName.equalsIgnoreCase(getString(R.string.mon)))
                            weekStartDay = 2;
                        else if (weekStartName.equalsIgnoreCase(getString(R.string.tur)))
                            weekStartDay = 3;
                        else if (weekStartName.equalsIgnoreCase(getString(R.string.wed)))
                            weekStartDay = 4;
                        else if (weekStartName.equalsIgnoreCase(getString(R.string.thu)))
                            weekStartDay = 5;
                        else if (weekStartName.equalsIgnoreCase(getString(R.string.fri)))
                            weekStartDay = 6;
                        else if (weekStartName.equalsIgnoreCase(getString(R.string.sar)))
                            weekStartDay = 7;
                        else if (weekStartName.equalsIgnoreCase(getString(R.string.sun)))
                            weekStartDay = 1;

                        // If weekStartName matches none of the current localized labels,
                        // weekStartDay keeps its previous value and that is what is saved.
                        // Clearing settingsChanged before onBackPressed makes it finish instead of
                        // reopening the save prompt.
                        AppUtils.saveIntPreference(PreferenceSettings.this, "Monday", weekStartDay);
                        settingsChanged = false;
                        setResult(RESULT_OK);
                        onBackPressed();
                    } else {
                        Toast.makeText(PreferenceSettings.this, "Problem occurred while sending data to server.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(REQUEST requestEndpoint, Response response) {
                    if (context != null)
                        loadingDialog.dismiss();
                    // A network failure keeps the screen and settingsChanged unchanged so the user
                    // can retry from the prompt or the Done action.
                    Toast.makeText(PreferenceSettings.this, "Problem occurred while sending data to server.", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_Internet_connection),
                    Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onBackPressed() {
        // Hardware back, toolbar up and the save prompt's Cancel all pass through here; any opened
        // choice dialog since the last load or save diverts to the save prompt.
        if (!settingsChanged) {
            closeScreen();
        } else {
            showSaveDialog();
        }
    }


    /**
     * Toolbar image and title taps need no action on this screen.
     */
    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onClick(View view) {
        // Rows use their own anonymous listeners, so this required callback only reads the id and
        // acts on nothing.
        view.getId();
    }

    /**
     * Maps server values to codes and labels with defaults: a time format without 12 becomes 24,
     * weight other than kg becomes lbs, empty height or distance becomes cm or km, and water other
     * than oz becomes lts. Week start accepts a case-insensitive English day name or its number
     * string; for example "3" or "Tuesday" shows the tur label and sets name Tuesday and day 3,
     * while an unmatched value leaves the previous name and day.
     */
    private void applyProfileData(FetchProfileProfileData profileData) {
        try {
            if (profileData.getTimeFormat().contains("12")) {
                timeFormatText.setText("12 " + getString(R.string.hours));
                timeFormat = "12";
            } else {
                timeFormatText.setText("24 " + getString(R.string.hours));
                timeFormat = "24";
            }

            String weekstarton = profileData.getWeekStartOn();
            if (weekstarton.equalsIgnoreCase("monday") || weekstarton.equalsIgnoreCase("2")) {
                weekStartsText.setText(getString(R.string.mon));
                weekStartName = "Monday";
                weekStartDay = 2;
            } else if (weekstarton.equalsIgnoreCase("tuesday") || weekstarton.equalsIgnoreCase("3")) {
                weekStartsText.setText(getString(R.string.tur));
                weekStartName = "Tuesday";
                weekStartDay = 3;
            } else if (weekstarton.equalsIgnoreCase("wednesday") || weekstarton.equalsIgnoreCase("4")) {
                weekStartsText.setText(getString(R.string.wed));
                weekStartName = "Wednesday";
                weekStartDay = 4;
            } else if (weekstarton.equalsIgnoreCase("thursday") || weekstarton.equalsIgnoreCase("5")) {
                weekStartsText.setText(getString(R.string.thu));
                weekStartName = "Thursday";
                weekStartDay = 5;
            } else if (weekstarton.equalsIgnoreCase("friday") || weekstarton.equalsIgnoreCase("6")) {
                weekStartsText.setText(getString(R.string.fri));
                weekStartName = "Friday";
                weekStartDay = 6;
            } else if (weekstarton.equalsIgnoreCase("saturday") || weekstarton.equalsIgnoreCase("7")) {
                weekStartsText.setText(getString(R.string.sar));
                weekStartName = "Saturday";
                weekStartDay = 7;
            } else if (weekstarton.equalsIgnoreCase("sunday") || weekstarton.equalsIgnoreCase("1")) {
                weekStartsText.setText(getString(R.string.sun));
                weekStartName = "Sunday";
                weekStartDay = 1;
            }

            // A null value from any of these getters throws on trim or equalsIgnoreCase and jumps
            // to the outer catch, so the later fields and the local saves are skipped.
            String heightUnitPreference = profileData.getHeightUnitPreference();
            String distanceUnitPreference = profileData.getDistanceUnitPreference();
            String userWeightSelectedUnit = profileData.getUserWeightSelectedUnit();
            String waterUnitPreference = profileData.getWaterUnitPreference();
            if (userWeightSelectedUnit.trim().equalsIgnoreCase("kg")) {
                weightText.setText(R.string.kilgorms);
                this.weightUnit = "kg";
            } else {
                weightText.setText(R.string.onds);
                this.weightUnit = "lbs";
            }
            // Height values are trimmed before comparing; anything non-empty other than cm, such
            // as ft or in, is treated as feet and inches.
            if (!TextUtils.isEmpty(heightUnitPreference.trim())) {
                if (heightUnitPreference.trim().equalsIgnoreCase("cm")) {
                    lengthText.setText(R.string.centimetrs);
                    this.lengthUnit = "cm";
                } else {
                    lengthText.setText(R.string.feet_inchs);
                    this.lengthUnit = "ft";
                }
            } else {
                lengthText.setText(R.string.centimetrs);
                this.lengthUnit = "cm";
            }

            if (!TextUtils.isEmpty(distanceUnitPreference.trim())) {
                if (distanceUnitPreference.trim().equalsIgnoreCase("km")) {
                    distanceText.setText(R.string.kinlomete);
                    this.distanceUnit = "km";
                } else {
                    distanceText.setText(R.string.miles);
                    this.distanceUnit = "mi";
                }
            } else {
                distanceText.setText(R.string.kinlomete);
                this.distanceUnit = "km";
            }
            if (waterUnitPreference.trim().equalsIgnoreCase("oz")) {
                waterText.setText(R.string.fkuid_onces);
                this.waterUnit = "oz";
            } else {
                waterText.setText(R.string.millilitrs);
                this.waterUnit = "lts";
            }

            // The derived values are stored locally so that sendProfileUpdate's preference reads
            // of distanceLengthUnit and lengthUnit match what the screen shows.
            try {
                AppUtils.saveIntPreference(this, "Monday", weekStartDay);
                AppUtils.saveStringPreference(this, "waterUnit", waterUnit);
                AppUtils.saveStringPreference(this, "lengthUnit", lengthUnit);
                AppUtils.saveStringPreference(this, "distanceLengthUnit", distanceUnit);
                AppUtils.saveStringPreference(this, "weightUnit", weightUnit);
                AppUtils.saveStringPreference(this, "timeFormatUnit", timeFormat);
                AppUtils.saveStringPreference(this, "weightUnit", weightUnit);
            } catch (Exception ex) {
                AppUtils.logException(ex);
            }

        } catch (Exception ex) {
            // If logging itself throws, the method returns early and settingsChanged keeps
            // whatever value it had.
            try {
                AppUtils.logException(ex);
            } catch (Exception logEx) {
                AppUtils.logException(logEx);
                return;
            }
        }
        try {
            // Reached after a normal run or a logged failure, so loading the profile never counts
            // as an unsaved change.
            settingsChanged = false;
        } catch (Exception exfinal) {
            AppUtils.logException(exfinal);
        }
    }

    private void closeScreen() {
        finish();
    }

    /**
     * Inflates the menu holding the actionDone item handled in onToolbarMenuAction.
     */
    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_preference_setting_activity, menu);
        return true;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        // Done saves at once without the prompt. RESULT_OK is set before the request is sent, so
        // it stays set even if the update fails or there is no network.
        switch (item.getItemId()) {
            case R.id.actionDone:
                setResult(RESULT_OK);
                EventTracker.trackEvent(getApplication(), null, null, "Drawer_Setting_Preferences_SaveButton", -1L);
                saveSettings();
                return true;
        }

        // Any other item falls through to the standard options handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onUpNavigation() {
        // Toolbar up logs its own event and then applies the same unsaved-change check as the back
        // button.
        EventTracker.trackEvent(getApplication(), null, null, "Drawer_Setting_Preferences_BackButton", -1L);
        onBackPressed();
    }
}
