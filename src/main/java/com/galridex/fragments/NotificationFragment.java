/*
 * Drives the tracker's notification settings screen, where call, SMS and app toggles are saved to
 * preferences and a contacts toggle mirrors the READ_CONTACTS grant. Taps on switches and rows go
 * to NotificationPermissionManager with a request code. The manager either calls back at once when
 * that permission set is already granted, or asks the system; onRequestPermissionsResult then
 * routes the answer into onPermissionGranted or onPermissionDenied, which switch on the same code.
 * Granted call and SMS codes end in handleCallNotification or handleSMSNotification, which log an
 * analytics event, save the preference and set the switch. Turning SMS on may also send a band
 * command, ask for notification listener access and open the battery popup.
 */
package com.galridex.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.models.CommonModel;
import com.branoza.models.SendCmdState;
import com.dormevo.Tools;
import com.galridex.activities.PhoneSensorSettingPopupActivity;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.bandsettings.AllInstalledApps;
import com.galridex.bandsettings.AppModel;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.UtilsAutoStart;
import com.galridex.utils.PermissionsHelper;
import com.galridex.utils.Utils;

import java.util.ArrayList;

/*
    Tracker notification settings: call, SMS, app and contacts toggles.
* */
public class NotificationFragment extends BaseBandSettingFragment implements View.OnClickListener, NotificationPermissionManager.PermissionInterFace {
    /**
     * Set by loadToggleValues from saved flags and live permission checks, and reused by
     * allPermissions.
     */
    public boolean isSMSEnable, isCallEnable;
    public Boolean isAPPEnable;
    public ToggleButton switchApps,switchCall,switchSMS,switchContact;
    /**
     * Raw list of AppModel entries. openAllApps only clears it while it is non-null, and
     * disbleNotificationForAllApps replaces it with the stored copy.
     */
    public ArrayList enableAppList;
    /**
     * Host activity used for the listener-settings intent, the UI-thread post in
     * turnOnNotification and the listener service check.
     */
    public FragmentActivity activity;
    public RelativeLayout layContacts;
    /**
     * Created in initViews, so every method that uses it depends on initViews having run first.
     */
    public NotificationPermissionManager notificationPermissionManager;
    /**
     * Read from preferences in loadToggleValues.
     */
    public Boolean isAutoStartEnable,isBatteryOptization;

    public NotificationFragment() {
        // Required empty public constructor
    }

    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here, so activity stays null until onCreate has run.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        // initViews must come first because it binds the switches and creates
        // notificationPermissionManager, and both of the next two calls use them.
        initViews(view);
        loadToggleValues();

        // Requests the call set under code 1 only when READ_PHONE_STATE is missing and the
        // notification listener service is on.
        notificationPermissionManager.checkInitialCallPermission(this);

        // This row opens the battery popup only when auto-start settings are available on the
        // device; otherwise the tap does nothing.
        view.findViewById(R.id.phone_sensor3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UtilsAutoStart.Companion.isAutoStartAvailable(getActivity())){
                    openBatteryOptimization();
                }
            }
        });

        // After an update that revoked call permissions, offers the first-time all-permissions
        // rationale.
        if(CommonMethods.isAppUpdatedAndRevokedCallsPermission(getActivity())){
            allPermissionsRationale();
        }

        return view;
    }

    public final void openBatteryOptimization() {

        Intent intent = new Intent(getActivity(), PhoneSensorSettingPopupActivity.class);
        // The extra tells PhoneSensorSettingPopupActivity which flow opened it.
        intent.putExtra("type", "notification");
        startActivity(intent);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the apps flag each time the fragment returns to the front, so the switch
        // reflects a change saved while AllInstalledApps or another screen was shown.
        Boolean mResult = (boolean) CommonMethods.getPreferences(getActivity(), "apps_notification", 0);
        switchApps.setChecked(mResult);
    }

    public final void loadToggleValues() {
        // SMS shows as on only when the saved flag is true and every permission in the code 5 set
        // is granted; a true flag with one permission missing shows off.
        isSMSEnable = (boolean) CommonMethods.getPreferences(getActivity(), "sms_notification", 0) &&
                notificationPermissionManager.checkSelfPermissionGranted(this,5);

        // Call uses a looser test: the saved flag plus any one of the four listed permissions. For
        // example, a true flag with only READ_CONTACTS granted still shows the call switch on.
        isCallEnable = (boolean) CommonMethods.getPreferences(getActivity(), "call_notification", 0) &&
                (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED);

        isAPPEnable = (boolean) CommonMethods.getPreferences(getActivity(), "apps_notification", 0);
        switchCall.setChecked(isCallEnable);
        switchSMS.setChecked(isSMSEnable);
        switchApps.setChecked(isAPPEnable);

        // The contacts switch has no preference of its own and mirrors the live READ_CONTACTS
        // grant.
        boolean isContactPermissionGranted = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        switchContact.setChecked(isContactPermissionGranted);

        isAutoStartEnable = (Boolean) CommonMethods.getPreferences(getActivity(), "IS_AUTOSTART_ENABLE", 0);
        isBatteryOptization = (Boolean) CommonMethods.getPreferences(getActivity(), "IS_BATEERY_OPTIMIZATION", 0);
    }

    /**
     * Ordinary denial: turns call off, logs the off event and saves false, with no dialog.
     */
    public void deniedPhone(){
        switchCall.setChecked(false);
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(AnalyticsConstants.Notification, "Call", false+"", "", "", ClevertapFirebaseAnalyticsUtils.getTrackerVersion(getActivity(), "Tracker"), "Settings")
        );
        CommonMethods.saveBooleanPreferences(getActivity(), "call_notification", false);

    }

    /**
     * Same reset as deniedPhone, then shows a dialog pointing the user to system settings, since
     * the system will not ask again.
     */
    public void neverAskAgainPhone(){
        switchCall.setChecked(false);
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(AnalyticsConstants.Notification, "Call", false+"", "", "", ClevertapFirebaseAnalyticsUtils.getTrackerVersion(getActivity(), "Tracker"), "Settings")
        );
        CommonMethods.saveBooleanPreferences(getActivity(), "call_notification", false);
        PermissionsHelper.showPermissionsNeverAskAgainDialog(getActivity(),getString(R.string.permission_never_again_title_phone_state),getString(R.string.permission_never_again_message_phone_state));
    }

    public void deniedSMS(){
        switchSMS.setChecked(false);
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(AnalyticsConstants.Notification, "SMS", false+"", "", "", ClevertapFirebaseAnalyticsUtils.getTrackerVersion(getActivity(), "Tracker"), "Settings")
        );
        CommonMethods.saveBooleanPreferences(getActivity(), "sms_notification", false);
    }

    public void neverAskAgainSMS(){
        //sms asked and handled the ask never again
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(AnalyticsConstants.Notification, "SMS", false+"", "", "", ClevertapFirebaseAnalyticsUtils.getTrackerVersion(getActivity(), "Tracker"), "Settings")
        );
        switchSMS.setChecked(false);
        CommonMethods.saveBooleanPreferences(getActivity(), "sms_notification", false);
        // Unlike deniedSMS, this also shows the dialog that sends the user to system settings.
        PermissionsHelper.showPermissionsNeverAskAgainDialog(getActivity(),getString(R.string.permission_never_again_title_sms),getString(R.string.permission_never_again_message_sms));
    }

    /**
     * Result of code 2: restores the switches from the values loaded in loadToggleValues and hides
     * the contacts prompt row.
     */
    public void allPermissions(){
        switchCall.setChecked(isCallEnable);
        switchSMS.setChecked(isSMSEnable);
        switchContact.setChecked(isAPPEnable);
        layContacts.setVisibility(View.GONE);
    }

    public final void allPermissionsRationale(){
        // Shows the rationale only while the first-time key is false, and passes the same key to
        // the helper. Choosing okay requests the whole set under code 2; choosing not now does
        // nothing.
        boolean isShow=(boolean)CommonMethods.getPreferences(getActivity(), "key_band_all_permission_first_time", 0);
        if (!isShow){
            PermissionsHelper.showPermissionsRationaleFirstTime(getActivity(),getString(R.string.permission_rationale_title_all_permissions),getString(R.string.permission_rationale_message_all_permissions),new PermissionsHelper.PermissionsListener() {
                @Override
                public void onOkayClicked() {
                    notificationPermissionManager.callPermissions(NotificationFragment.this,2);
                }

                @Override
                public void onNotNowClicked() {

                }
            },"key_band_all_permission_first_time");
        }
    }

    /**
     * Rechecks READ_CONTACTS after a code 7 denial. If it is in fact granted, the switch turns on
     * and the prompt row is hidden; otherwise the switch turns off and the row is left as it is.
     */
    public void deniedReadContacts(){
        if(ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.READ_CONTACTS)== PackageManager.PERMISSION_GRANTED){
            switchContact.setChecked(true);
            layContacts.setVisibility(View.GONE);
        }else{
            switchContact.setChecked(false);
        }
    }

    public void readContacts(){
        switchContact.setChecked(true);
        layContacts.setVisibility(View.GONE);
    }

    /**
     * Shows the contacts prompt row again so the user can retry from it.
     */
    public void neverAskAgainContacts(){
        switchContact.setChecked(false);
        layContacts.setVisibility(View.VISIBLE);
        PermissionsHelper.showPermissionsNeverAskAgainDialog(getActivity(),getString(R.string.permission_never_again_title_contacts),getString(R.string.permission_never_again_message_contacts));
    }

    public final void initViews(View view) {
        LinearLayout layCall = view.findViewById(R.id.layCall);
        LinearLayout laySMS = view.findViewById(R.id.laySMS);
        LinearLayout layApps = view.findViewById(R.id.layApps);
        layContacts = view.findViewById(R.id.contactsPermissionLayout);
        // Passing this fragment as the PermissionInterFace makes the manager's results land in
        // onPermissionGranted and onPermissionDenied below.
        notificationPermissionManager = new NotificationPermissionManager(this);

        switchCall = view.findViewById(R.id.switchCall);
        switchSMS = view.findViewById(R.id.switchSMS);
        switchApps = view.findViewById(R.id.switchApps);
        switchContact= view.findViewById(R.id.switchContact);

        // Rows and switches share this fragment as listener, and onClick tells them apart by view
        // id.
        layCall.setOnClickListener(this);
        laySMS.setOnClickListener(this);
        layApps.setOnClickListener(this);
        layContacts.setOnClickListener(this);

        switchCall.setOnClickListener(this);
        switchSMS.setOnClickListener(this);
        switchApps.setOnClickListener(this);
        switchContact.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A ToggleButton flips its checked state before this runs. So switch codes 3 and 5 later
        // pass !isChecked, the state before the tap, while row codes 4 and 6 pass isChecked, which
        // has not changed. Example: tapping an on call switch unchecks it, code 3 is granted, and
        // handleCallNotification(true) turns call off.
        int i = v.getId();
        if (i == R.id.switchCall) {
            notificationPermissionManager.callPermissions(this,3);
        } else if (i == R.id.layCall) {
            notificationPermissionManager.callPermissions(this,4);
        } else if (i == R.id.switchSMS) {
            notificationPermissionManager.callPermissions(this,5);
        } else if (i == R.id.laySMS) {
            notificationPermissionManager.callPermissions(this,6);
        } else if (i == R.id.switchApps) {
            // Same rule for the apps switch, which needs no permission: !isChecked is true when
            // the switch was on, and that turns apps off.
            openAllApps(!switchApps.isChecked());
        } else if (i == R.id.layApps) {
            // The apps row only opens the app list and leaves the flag alone.
            moveToApps();
        }else if(i==R.id.switchContact || i==R.id.contactsPermissionLayout){
            notificationPermissionManager.callPermissions(this,7);
        }
    }

    public final void moveToNotificationSettings(ToggleButton setBtn) {
        // Reads notificationmode and saves the same value back. Only when it is false does the
        // method send the startMoile command, then either ask for listener access or turn
        // notifications on at once.
        boolean isNotificationEnabled = (boolean) CommonMethods.getPreferences(getActivity(), "notificationmode", 0);
        CommonMethods.saveBooleanPreferences(getActivity(), "notificationmode", isNotificationEnabled);
        if (!isNotificationEnabled) {
            sendData(startMoile());
            boolean enable = CommonMethods.isNotificationServiceEnabled(activity.getApplicationContext());
            if (!enable) {
                showConfirmDialog(setBtn);
            } else {
                turnOnNotification(setBtn);
            }
        }
    }

    /**
     * isSwitchOn is the state before the action: true turns call off, false turns it on and hides
     * the contacts prompt row. The event records the new state as !isSwitchOn.
     */
    public void handleCallNotification(boolean isSwitchOn) {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(AnalyticsConstants.Notification, "Call", !isSwitchOn+"", "", "", ClevertapFirebaseAnalyticsUtils.getTrackerVersion(getActivity(), "Tracker"), "Settings")
        );
        if (isSwitchOn) {
            CommonMethods.saveBooleanPreferences(getActivity(), "call_notification", false);
            switchCall.setChecked(false);
        } else {
            layContacts.setVisibility(View.GONE);
            CommonMethods.saveBooleanPreferences(getActivity(), "call_notification", true);
            switchCall.setChecked(true);


        }
        // Runs on both paths, so the flag is updated whether call was turned on or off.
        CommonMethods.setNotificationFlag(getActivity());
    }

    public void handleSMSNotification(boolean isSwitchOn) {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(AnalyticsConstants.Notification, "SMS", !isSwitchOn+"", "", "", ClevertapFirebaseAnalyticsUtils.getTrackerVersion(getActivity(), "Tracker"), "Settings")
        );
        if (isSwitchOn) {
            CommonMethods.saveBooleanPreferences(getActivity(), "sms_notification", false);
            switchSMS.setChecked(false);
        } else {
            switchSMS.setChecked(true);
            CommonMethods.saveBooleanPreferences(getActivity(), "sms_notification", true);

            // After saving, this checks notification mode and listener access and may show a
            // dialog; the battery popup may follow, so one tap can raise several screens.
            moveToNotificationSettings(switchSMS);

            if(UtilsAutoStart.Companion.isAutoStartAvailable(getActivity())){
                openBatteryOptimization();
            }

        }

        CommonMethods.setNotificationFlag(getActivity());
    }

    /**
     * isChangeState true means the switch was on and is turned off: the flag is saved false and
     * any loaded app list is cleared. False turns the flag on and opens the app list so apps can
     * be picked.
     */
    public final void openAllApps(boolean isChangeState) {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(AnalyticsConstants.Notification, "APPS", !isChangeState+"", "", "", ClevertapFirebaseAnalyticsUtils.getTrackerVersion(getActivity(), "Tracker"), "Settings")
        );
        if (isChangeState) {
            switchApps.setChecked(false);
            CommonMethods.saveBooleanPreferences(getActivity(), "apps_notification", false);
            if (enableAppList != null)
                disbleNotificationForAllApps();

        } else {
            switchApps.setChecked(true);
            CommonMethods.saveBooleanPreferences(getActivity(), "apps_notification", true);
            moveToApps();
        }
        CommonMethods.setNotificationFlag(getActivity());
    }

    public final void moveToApps() {
        startActivity(new Intent(getActivity(), AllInstalledApps.class));
    }

    public final void disbleNotificationForAllApps() {
        // Clears the enable flag on every loaded AppModel, then replaces the list with the copy
        // deserialized from enable_app_list under Apps.
        for (int i = 0; i < enableAppList.size(); i++) {
            AppModel appModel = (AppModel) enableAppList.get(i);
            appModel.setEnable(false);
        }
        enableAppList = (ArrayList) CommonMethods.deserialize(getActivity(), "enable_app_list", "Apps");
    }

    // 16-byte band command with a checksum of all bytes in the last byte
    public final byte[] startMoile() {
        // Only the first two bytes are set; the rest stay zero until the last one is filled.
        byte[] bytes = new byte[16];
        bytes[0] = 96;
        bytes[1] = -1;
        int i;
        int sum = 0;
        // Slot 15 is still zero here, so the sum covers bytes 0 and 1 only: 96 + (-1) = 95, and 95
        // & 0xff stores 95 in the last byte.
        for (i = 0; i < 16; i++) {
            sum += bytes[i];
        }
        bytes[15] = (byte) (sum & 0xff);
        return bytes;
    }

    public final void sendData(byte[] message_apnfcTime) {
        // With no device held by Tools the command is dropped silently, so callers get no sign
        // that nothing was sent.
        if (null == Tools.device) {
            return;
        }
        // Logs the bytes as hex before sending.
        CommonMethods.printLog("i", "APP", Tools.byte2Hex(message_apnfcTime));
        Tools.device.sendUpdate(message_apnfcTime);
    }

    public final void showConfirmDialog(ToggleButton setBtn) {
        // The positive button turns notifications on before leaving for the listener settings
        // page. The negative button saves notificationmode as false and unchecks the switch that
        // led here.
        new AlertDialog.Builder(getActivity())
                .setTitle("GalriDex Tracker Notifications")
                .setMessage("To get phone notifications on your GalriDex Tracker, you need to enable GalriDex in system settings.")
                .setPositiveButton("OPEN SETTINGS", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        turnOnNotification(setBtn);
                        openNotificationAccess();
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CommonMethods.saveBooleanPreferences(getActivity(), "notificationmode", false);
                        setBtn.setChecked(false);
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    public final void openNotificationAccess() {
        activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }

    public final void turnOnNotification(ToggleButton setBtn) {
        // Posted to the UI thread because it shows a toast and changes setBtn.
        activity.runOnUiThread(() ->
        {
            // Without a band connection only a toast is shown, and setBtn keeps its state.
            if (!BleManager.getInstance().isConnected()) {
                CommonMethods.timeToast(getActivity(), "Please Connect Band");
            } else {
                boolean isNotificationModeEnabled = (boolean) CommonMethods.getPreferences(getActivity(), "notificationmode", 0);
                // Does nothing while notificationmode is already true.
                if (!isNotificationModeEnabled) {
                    //enable
                    if (CommonMethods.isAboveVitalBand(getActivity())) {
                        // Bands that pass isAboveVitalBand get ancsmode saved and their display
                        // settings pushed. Others get a SET_NOTIFICATION command built from
                        // Utils.getCommonModel(1).
                        CommonMethods.saveBooleanPreferences(getActivity(), "ancsmode", true);
                        BleManager.getInstance().setDisplaySettingsOnBand();
                    } else {
                        CommonModel commonModel = Utils.getCommonModel(1);
                        BLEUtil.sendBleCommandWithObject(SendCmdState.SET_NOTIFICATION, commonModel);
                    }
                    // The switch is checked on either branch once the command is issued.
                    setBtn.setChecked(true);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any exception from the manager is logged rather than allowed to crash the fragment.
        try {
            notificationPermissionManager.onPermissionsResult(requestCode,permissions,grantResults);
        }catch (Exception ex){
            CommonMethods.printStackTrace(ex);
        }
    }

    @Override
    public void onPermissionGranted(int PermissionResultcode)
    {
        // Codes 3 and 5 come from switch taps, so the checked state is negated; codes 1, 4 and 6
        // pass it as it stands. Call codes act only on API 26 and above, so below that a grant
        // changes nothing.
        switch (PermissionResultcode)
        {
            case 5:// handleSMSNotification
                handleSMSNotification(!switchSMS.isChecked());
                break;
            case 3:// handleCallNotification
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    handleCallNotification(!switchCall.isChecked());
                }
                break;
            case 7:
                readContacts();

                break;

            case 1: //initial call permission
            case 4:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    handleCallNotification(switchCall.isChecked());
                }

                break;

            case 6: // SMS layout
                handleSMSNotification(switchSMS.isChecked());

                break;

            case 2:

                allPermissions();
                break;

        }
    }


    @Override
    public void onPermissionDenied(int PermissionResultcode, @NonNull final String[] permissions)
    {
        // When no denied permission still qualifies for a rationale, the denial is treated as
        // never-ask-again and a settings dialog follows; otherwise the plain denied handler runs.
        // Code 2 has no case here, so its denial leaves the screen unchanged.
        switch (PermissionResultcode)
        {
            case 5:
            case 6://readSMSPermission
                if (!notificationPermissionManager.shouldShowMainRational(getActivity(),permissions)) {
                    neverAskAgainSMS();
                } else {
                   deniedSMS();
                }
                break;
            case 7://readreadContacts
                if (!notificationPermissionManager.shouldShowMainRational(getActivity(),permissions)) {
                   neverAskAgainContacts();
                } else {
                    deniedReadContacts();
                }
                break;
            case 3://readPhonePermission, setSwitch Off
            case 1:
            case 4:
                if (!notificationPermissionManager.shouldShowMainRational(getActivity(),permissions)) {
                    neverAskAgainPhone();
                } else {
                    deniedPhone();
                }
                break;
        }
    }



}
