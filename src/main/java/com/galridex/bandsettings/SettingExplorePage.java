/*
 * Hosts one band-settings screen, picked from the "fragmentType" intent extra, and saves that
 * screen's changes when the user leaves it. onCreate puts the chosen fragment in the shared
 * `fragment` field. onBackPressed checks that field's runtime type and runs the matching commit
 * step, which may write to the band over BLE, to preferences or to the server, before it lets the
 * activity close. The two dataCallback overrides send BLE replies on to broadcasts, preferences or
 * the alarm fragment. updateDisplay collects unit preferences and passes them to editProfile,
 * which builds a map of the non-empty fields and sends an EDIT_PROFILE request.
 */
package com.galridex.bandsettings;

import android.app.AlertDialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.BLEBaseActivityNew;
import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.models.CommonModel;
import com.branoza.models.DeviceBean;
import com.branoza.models.SendCmdState;
import com.dormevo.OTACheckUpdateFragment;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.fragments.AlarmFragment;
import com.galridex.fragments.BandPersonalFragment;
import com.galridex.fragments.DisplayFragment;
import com.galridex.fragments.DoNotDisturbFragment;
import com.galridex.fragments.DrinkWaterReminderFragment;
import com.galridex.fragments.InactivityFragment;
import com.galridex.fragments.NotificationFragment;
import com.galridex.fragments.PhonebookFragment;
import com.galridex.fragments.TrackerTargetFragment;
import com.galridex.models.BaseResponse;
import com.galridex.models.ProfileData;
import com.galridex.utils.Utils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

public class SettingExplorePage extends BLEBaseActivityNew implements
        ToolbarActivityNew.OnToolbarNavigation
{

    /**
     * The one hosted fragment: the same instance goes into the fragment transaction, and
     * onBackPressed and the DeviceBean callback branch on its runtime type, so replacing it
     * without updating this field would run the wrong save logic.
     */
    public Fragment fragment = null;
    /**
     * Band address read from the stored profile once in onCreate; searchDevices connects to this
     * value.
     */
    public String MAC_ID;
    public boolean isPopupOpen;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_explore_page);
        MAC_ID = ProfileData.getKeyMacId(this);
        String model = (String) CommonMethods.getPreferences(this,"firmwareVersion", 2);

        // -1 matches no case in the second switch, so a title not listed below reaches its default
        // branch.
        int selectedPos = -1;
        String type = getIntent().getStringExtra("fragmentType");
        // The "isChecked" and "onClick" extras are used only by the inactivity screen, where both
        // are passed to checkToggleClick.
        boolean check = getIntent().getBooleanExtra("isChecked", false);
        String onClick = getIntent().getStringExtra("onClick");
        // The same type string is both the toolbar title and the key for choosing the fragment, so
        // the case labels below must match the caller's titles exactly.
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, type);
        setNavigationListener(this);
        // Maps the requested settings screen title to the fragment shown below
        switch (type)
        {

            case "Tracker Notifications":
                selectedPos = 2;
                break;

            case "Alarm":
                selectedPos = 7;
                break;

            case "Display":
                selectedPos = 5;
                break;

            case "Water Reminder":
                selectedPos = 0;
                break;

            case "Personal Details":
                selectedPos = 6;
                break;

            case "Inactivity Alert":
                selectedPos = 8;
                break;

            case "Do not disturb mode":
                selectedPos = 3;
                break;

            case "Target":
                selectedPos = 1;
                break;

            case "Phonebook":
                selectedPos = 9;
                break;

            case "Firmware Update":
               selectedPos = 4;
                break;
        }

        // Turns the position into a fragment, for example "Alarm" gives 7, which creates an
        // AlarmFragment.
        switch (selectedPos)
        {
            case 0:
                fragment = DrinkWaterReminderFragment.newInstance();
                break;
            case 1:
                fragment = TrackerTargetFragment.newInstance();
                break;
            case 2:
                fragment = NotificationFragment.newInstance();
                break;
            case 3:
                fragment = DoNotDisturbFragment.newInstance();
                break;
            case 4:
                fragment = OTACheckUpdateFragment.newInstance();
                break;

            case 5:
                fragment = DisplayFragment.newInstance();
                break;

            case 6:
                fragment = BandPersonalFragment.newInstance();
                break;

            case 7:
                fragment = AlarmFragment.newInstance();
                break;

            case 8:
                // The inactivity fragment keeps its concrete type here so it can be handed the
                // activity and the two intent extras before it is attached.
                InactivityFragment tempFragment;
                tempFragment = InactivityFragment.newInstance();
                fragment = tempFragment;
                tempFragment.checkToggleClick(this,onClick, check);
                break;

            case 9:
                fragment = PhonebookFragment.newInstance();
                break;

            default:
                break;
        }

        // Puts the chosen fragment in the fragmentLay container; commit schedules the change
        // rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentLay,
                fragment).commit();
    }

    /**
     * Both buttons end with onBackPressed, so the current fragment's save step in onBackPressed
     * runs either way; Connect first calls searchDevices.
     */
    public void askForConnection()
    {
        try
        {
            new AlertDialog.Builder(SettingExplorePage.this).setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(R.string.ask_to_connect)
                    .setPositiveButton(getResources().getString(R.string.connect),  new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                            searchDevices();
                            onBackPressed();
                        }
                    }).setNegativeButton("CANCEL",new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                            onBackPressed();
                        }
                    }).show();
        }catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Starts a connection to MAC_ID only when BleManager reports no active connection; any
     * exception is printed and not rethrown.
     */
    public final void searchDevices()
    {


        try
        {
            String macId = ProfileData.getKeyMacId(this);

            if (!TextUtils.isEmpty(macId))
            {
                BluetoothManager bluetoothManager = (BluetoothManager) this
                        .getSystemService(Context.BLUETOOTH_SERVICE);
                bluetoothManager.getAdapter();

            }

            if(!BleManager.getInstance().isConnected())
            {
                BleManager.getInstance().connectDevice(MAC_ID);
            }

        }catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Each fragment type has its own commit step. super.onBackPressed, which leaves the screen,
     * runs only after that step succeeds or when it needs no check, so a validation message keeps
     * the user on this screen to correct it.
     */
    @Override
    public void onBackPressed() {
        // Personal data is written to the band on every exit, but the success toast appears only
        // when the fragment's isChanged flag is set.
        if (fragment instanceof BandPersonalFragment) {
            ((BandPersonalFragment) fragment).writePersonalDatatoBand();
            if (((BandPersonalFragment) fragment).isChanged) {
                CommonMethods.shortToast(this, "Personal details updated successfully");
            }
            super.onBackPressed();
        } else if (fragment instanceof InactivityFragment) {

            // The key_inactivity_change preference marks unsaved inactivity edits; when it is
            // false the screen closes at once without saving.
            boolean isChange = (boolean) CommonMethods.getPreferences(this, "key_inactivity_change",
                    0);
            if (isChange) {

               // For bands where isAboveVitalBand is true and isInxFitTracker is false, the time
               // checks run first; a non-empty message is shown and the screen stays open, and a
               // failed save also keeps it open.
               if(CommonMethods.isAboveVitalBand(this) && !CommonMethods.isInxFitTracker(this)) {

                   String msg = ((InactivityFragment) fragment).checkTimeValidations();
                   if (TextUtils.isEmpty(msg)) {
                       boolean isSave = ((InactivityFragment) fragment).saveInactiveAlarm();

                       if (isSave) {
                           CommonMethods.shortToast(this, "Inactivity Alert updated successfully.");
                           // Clearing the flag after a successful save means a later back press
                           // takes the plain exit path.
                           CommonMethods.saveBooleanPreferences(this, "key_inactivity_change",
                                   false);
                           super.onBackPressed();
                       }
                   } else {
                       CommonMethods.shortToast(this, msg);
                   }
               }else
               {
                   // Other bands save without the time checks. This branch saves and clears the
                   // flag but does not call super.onBackPressed, so the next back press, now
                   // seeing the flag false, closes the screen.
                   boolean isSave = ((InactivityFragment) fragment).saveInactiveAlarm();
                   if (isSave) {
                       CommonMethods.shortToast(this, "Inactivity Alert updated successfully.");
                       CommonMethods.saveBooleanPreferences(this, "key_inactivity_change",
                               false);
                   }
               }
            } else {
                super.onBackPressed();

            }

        } else if (fragment instanceof NotificationFragment) {
            // The notification setting is sent only while connected, but the screen closes either
            // way. Newer bands take the ancsmode preference and a display-settings push; older
            // bands get a SET_NOTIFICATION command built from 1 (on) or 0 (off). Both paths store
            // notificationmode.
            if (BleManager.getInstance().isConnected()) {
                boolean isEnabled = CommonMethods.getNotificationFlag(this);
                if (isEnabled) {
                    if (CommonMethods.isAboveVitalBand(this)) {
                        CommonMethods.saveBooleanPreferences(this, "ancsmode", true);
                        BleManager.getInstance().setDisplaySettingsOnBand();
                    } else {
                        CommonModel commonModel = Utils.getCommonModel(1);
                        BLEUtil.sendBleCommandWithObject(SendCmdState.SET_NOTIFICATION, commonModel);
                    }
                    CommonMethods.saveBooleanPreferences(this, "notificationmode", true);
                } else {
                    if (CommonMethods.isAboveVitalBand(this)) {
                        CommonMethods.saveBooleanPreferences(this, "ancsmode", false);
                        BleManager.getInstance().setDisplaySettingsOnBand();
                    } else {
                        CommonModel commonModel = Utils.getCommonModel(0);
                        BLEUtil.sendBleCommandWithObject(SendCmdState.SET_NOTIFICATION, commonModel);
                    }
                    CommonMethods.saveBooleanPreferences(this, "notificationmode", false);
                }
            }
           super.onBackPressed();
        } else if (fragment instanceof DisplayFragment) {
            // Sends the unit preferences to the server, then returns RESULT_OK with an empty
            // intent and finishes directly instead of calling super.onBackPressed.
            updateDisplay();
            setResult(RESULT_OK, new Intent());
            finish();
        } else if (fragment instanceof AlarmFragment) {
            ((AlarmFragment) fragment).onBackCollapse();
            super.onBackPressed();
        } else if (fragment instanceof TrackerTargetFragment) {
            // Targets are saved only when the fragment reports a change; either way the screen
            // closes.
            if (((TrackerTargetFragment) fragment).isChanged) {
                ((TrackerTargetFragment) fragment).saveTargets();
                CommonMethods.shortToast(this, "Target changed successfully");
            }
            super.onBackPressed();
        } else if (fragment instanceof DrinkWaterReminderFragment) {
            // setDrinkWaterReminder returns an empty string on success, and any other text is an
            // error shown to the user. The toast reads the fragment's state, where 1 shows
            // "Enabled" and any other value shows "Disabled".
            String msg = ((DrinkWaterReminderFragment) fragment).setDrinkWaterReminder();
            if (TextUtils.isEmpty(msg)) {
                CommonMethods.shortToast(this, "Water reminder " + (((DrinkWaterReminderFragment) fragment).state == 1 ? "Enabled" : "Disabled"));
                super.onBackPressed();
            } else {
                CommonMethods.shortToast(this, msg);
            }
        } else if (fragment instanceof DoNotDisturbFragment) {

            // Same contract as the water reminder: an empty result means success, but the toast
            // appears only if the DND or night mode flag changed.
            String msg = ((DoNotDisturbFragment) fragment).setDNDModes();
            if (TextUtils.isEmpty(msg)) {
                if (((DoNotDisturbFragment) fragment).isDNDChanged || ((DoNotDisturbFragment) fragment).isNightModeChanged) {
                    CommonMethods.shortToast(this, "DND Modes changed successfully");
                }
                super.onBackPressed();
            } else {
                CommonMethods.shortToast(this, msg);
            }

        } else if (fragment instanceof PhonebookFragment) {
            ((PhonebookFragment) fragment).syncContacts();
            // Contacts are synced before leaving, on every exit from the phonebook screen.
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the fragment reference so later callbacks see no hosted fragment.
        fragment = null;
    }

    @Override
    public void dataCallback(Map dataItem, SendCmdState action) {
        // The base class handles the reply first; this override then adds per-action handling for
        // the actions listed.
        super.dataCallback(dataItem, action);

        switch (action) {
            case GET_INACTIVE_ALARM:
                // Renames the band's reply keys to the names the receiver expects, for example
                // sportStartHour becomes start_hour and sportNotifier becomes inactive_min, then
                // broadcasts the object.
                JSONObject bundle = new JSONObject();
                try {
                    bundle.put("start_hour", dataItem.get("sportStartHour"));
                    bundle.put("start_min", dataItem.get("sportStartMinter"));
                    bundle.put("end_hour", dataItem.get("sportEndHour"));
                    bundle.put("end_min", dataItem.get("sportEndMinter"));
                    bundle.put("week_enable", dataItem.get("sportWeek"));
                    bundle.put("inactive_min", dataItem.get("sportNotifier"));
                    bundle.put("nap_start_hour", dataItem.get("sportnapstarthour"));
                    bundle.put("nap_start_min", dataItem.get("sportnapstartmin"));
                    bundle.put("nap_end_hour", dataItem.get("sportnapendhour"));
                    bundle.put("nap_end_min", dataItem.get("sportnapendmin"));
                } catch (Exception e) {
                    // If a put fails, the error is printed and the partly filled object is still
                    // broadcast.
                    CommonMethods.printStackTrace(e);
                }
                BLEUtil.readInactiveAlarmsBroadcast(this, bundle);
                break;

            case GET_DISPLAY_MODE:
                // The display mode arrives under "displayMode" and is cast to String before being
                // passed on.
                String mode = (String) dataItem.get("displayMode");
                BLEUtil.getDisplayMode(this, mode);
                break;

            case GET_DEVICE_INFO:
                BLEUtil.getDeviceInfo(this);
                break;

            case GET_PERSONAL_INFO:
                // The band reports these values as text; each is parsed to int and stored under a
                // band_ or stride key before getPersonalInfo runs. Integer.parseInt throws
                // NumberFormatException on non-numeric text, and nothing in this method catches
                // it.
                CommonMethods.saveIntPreferences(this, "band_gender", Integer.parseInt((String) dataItem.get("Sex")));
                CommonMethods.saveIntPreferences(this, "band_weight", Integer.parseInt((String) dataItem.get("Weight")));
                CommonMethods.saveIntPreferences(this, "band_height", Integer.parseInt((String) dataItem.get("Height")));
                CommonMethods.saveIntPreferences(this, "band_age", Integer.parseInt((String) dataItem.get("Age")));
                CommonMethods.saveIntPreferences(this, "stride", Integer.parseInt((String) dataItem.get("stepLength")));
                BLEUtil.getPersonalInfo(this);
                break;
        }

    }

    @Override
    public void dataCallback(DeviceBean dataItem, SendCmdState action) {
        super.dataCallback(dataItem, action);
        switch (action) {

            // Alarm data reaches the fragment only when the alarm screen is the one shown; with
            // any other fragment the reply is ignored here.
            case GET_ALARM:
                if (fragment instanceof AlarmFragment) {
                    ((AlarmFragment) fragment).loadAlarms(dataItem);
                }
                break;
        }
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    /**
     * The toolbar up arrow uses the same path as the back key, so the same save and validation
     * steps apply.
     */
    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    /**
     * Returning false adds no toolbar menu items.
     */
    @Override
    public boolean onCreateToolbarMenuN(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuActionN(MenuItem item) {
        return false;
    }


    /**
     * Passes only the time format and the length, weight and water units. All other fields are
     * empty, so editProfile leaves them out or uses its stored fallbacks.
     */
    public void updateDisplay() {
        String timeFormat = (String) CommonMethods.getPreferences(this, "timeFormatUnit", 2);
        String length = (String) CommonMethods.getPreferences(this, "lengthUnit", 2);
        String weight = (String) CommonMethods.getPreferences(this, "weightUnit", 2);
        String volume = (String) CommonMethods.getPreferences(this, "waterUnit", 2);
        editProfile(this, "", "", "", "", "", "", "", "", "", "", timeFormat,
                "", "", "", "", length, weight, volume, "", "");
    }


   /**
    * Does nothing but show a toast when offline. Otherwise each non-empty argument goes in under
    * its server key, and empty ones are omitted, except that postalCode and lastName fall back to
    * stored values. The distance, height and temperature unit preferences are always added. The
    * request runs asynchronously, and errors appear only as toasts.
    */
   public final void editProfile(final Context context, String userImg, String gender, String dob, String weight, String height, String name,
                           String country, String city, String postalCode, String weekStartOn, String timeFormat, String bodyFat, String state, String address,String
                                   mobile,String lengthUnit,String weightUnit,String waterUnit,String skypeId,String lastName)
    {
        if(CommonMethods.isNetworkAvailable(context))
        {

            HashMap<String, Object> param = new HashMap<>();
            if (!TextUtils.isEmpty(userImg))
                param.put("userImage", userImg);

            if (!TextUtils.isEmpty(gender))
                param.put("gender", gender);

            if (!TextUtils.isEmpty(dob))
                param.put("dob", dob);

            if (!TextUtils.isEmpty(weight))
                param.put("weight", weight);

            if (!TextUtils.isEmpty(height))
                param.put("height", height);

            if (!TextUtils.isEmpty(name)) {
                try {
                    // The name is URL-encoded as UTF-8, so "Ana Lee" is sent as "Ana+Lee"; if
                    // encoding throws, the raw text is sent instead.
                    param.put("name", URLEncoder.encode(name, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    CommonMethods.printStackTrace(e);
                    param.put("name", name);
                }
            }

            if (!TextUtils.isEmpty(skypeId))
                param.put("skypeId", skypeId);

            if (!TextUtils.isEmpty(country))
                param.put("country", country);


            if (!TextUtils.isEmpty(city))
                param.put("city", city);


            if (!TextUtils.isEmpty(postalCode)) {
                param.put("postalCode", postalCode);
            } else {
                // With no postal code passed, the stored "zip" preference is used, and an empty
                // stored value leaves the key out.
                String zip = (String) CommonMethods.getPreferences(context, "zip", 2);
                if (!zip.equalsIgnoreCase("")) {
                    param.put("postalCode", zip);
                }
            }


            if (!TextUtils.isEmpty(weekStartOn))
                param.put("weekStartsOn", weekStartOn);
            if (!TextUtils.isEmpty(timeFormat))
                param.put("timeFormat", timeFormat);

            if (!TextUtils.isEmpty(state))
                param.put("state", state);

            if (!TextUtils.isEmpty(address))
                param.put("address", address);

            if (!TextUtils.isEmpty(mobile))
                param.put("mobile", mobile);

            if (!TextUtils.isEmpty(lastName))
            {
                try {
                    param.put("lastName", URLEncoder.encode(lastName, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    CommonMethods.printStackTrace(e);
                    param.put("lastName", lastName);
                }
            } else
            {
                // With no last name passed, the profile's stored last name is sent, encoded the
                // same way, and an empty one is left out.
                String lname = ProfileData.getLastName(this);
                if(!lname.equalsIgnoreCase(""))
                {
                    try {
                        param.put("lastName", URLEncoder.encode(lname, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        CommonMethods.printStackTrace(e);
                        param.put("lastName", lname);
                    }
                }
            }

            // These two unit keys are put in every request whatever their value, unlike the
            // optional fields above.
            String distanceLengthUnit = (String) CommonMethods.getPreferences(context, "distanceLengthUnit", 2);
            String lenthunit = (String) CommonMethods.getPreferences(context, "lengthUnit", 2);
            param.put("distanceUnitPreference", distanceLengthUnit);
            param.put("heightUnitPreference", lenthunit);

            // The temperature unit is read with a cast to int, so it is sent as a number, not a
            // string.
            int temperatureUnit = (int) CommonMethods.getPreferences(this, "key_temperature_unit", 1);
            param.put("temperatureUnitPreference", temperatureUnit);

            if (!TextUtils.isEmpty(weightUnit))
                param.put("weightUnitPreference",weightUnit);

            if (!TextUtils.isEmpty(waterUnit))
                param.put("waterUnitPreference",waterUnit);


            // The request uses the application context, while both callbacks show their toasts on
            // this activity.
            NetworkManager.getInstance().request(getApplicationContext(), param, REQUEST.EDIT_PROFILE, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST method, Response response) {
                    BaseResponse baseResponse = (BaseResponse) response.body();
                    // Any code other than 200 counts as failure and shows the same message as
                    // onFailure; nothing is retried.
                    if(baseResponse.getCode() != 200)
                    {
                        Toast.makeText(SettingExplorePage.this, "Problem occurred while sending data to server.",  Toast.LENGTH_LONG).show();
                    }
                }
                @Override
                public void onFailure(REQUEST method, Response error){
                    Toast.makeText(SettingExplorePage.this, "Problem occurred while sending data to server.",  Toast.LENGTH_LONG).show();
                }
            });
        }else
        {
           // While offline nothing is sent or queued; the user only sees the no-connection
           // message.
           Toast.makeText(this,getResources().getString(R.string.no_Internet_connection),Toast.LENGTH_LONG).show();

        }
    }
}
