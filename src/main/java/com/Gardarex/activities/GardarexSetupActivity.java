/*
 * Guides the user through pairing a Contour Plus One blood glucose meter over Bluetooth Low Energy
 * and linking it to their account. The pages run in order: start, instructions, a 30-second LE
 * scan, then either success or search failed. The first advertised device whose name contains
 * "Contour" stops the scan and is connected through the meter GATT service on the BleManager
 * singleton. Connection and Bluetooth on/off events arrive through a local broadcast receiver, and
 * bond changes arrive through a system receiver. On success, Finish sends the stored macId and
 * deviceName to a link-device request, saves them to preferences, then goes home or continues
 * onboarding.
 */
package com.Gardarex.activities;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.BLEBaseActivityNew;
import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.bluetoothplugin.data.ResolveUtil;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.activities.GoogleFitDialogActivity;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.models.BaseResponse2;
import com.galridex.models.BaseResponseData;
import com.galridex.models.OnboardingSettingsModel;
import com.galridex.onboarding.OnBoardingNavigation;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.GalriDexButton;
import com.galridex.widgets.GalriDexTextView;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

public class GardarexSetupActivity extends BLEBaseActivityNew implements ToolbarActivityNew.OnToolbarNavigation, IPermissionCheck {

    /**
     * Registered with LocalBroadcastManager in initData, so onDestroy must unregister it there and
     * not on the activity context.
     */
    public GardarexBroadcast gardarexBroadcast;
    /**
     * Registered on the activity context for system bond-state broadcasts, and unregistered the
     * same way in onDestroy.
     */
    public PairBroadcast pairBroadcast;
    /**
     * Makes sure only the first matching scan result is handled. stopScan sets it and
     * scanLeDevice(true) clears it, so each new scan can accept a device again.
     */
    public boolean isScanStop = false;
    /**
     * Fetched lazily from BluetoothAdapter.getDefaultAdapter by scanLeDevice and isPairedDevice,
     * so it stays null until a scan or pairing check runs.
     */
    public BluetoothAdapter mBluetoothAdapter;
    public RelativeLayout layStartPage,laySearchFailed,laySetupSuccess;
    public LinearLayout layFirstInstr,layButtons,layButtonsSearchedFailed;
    public GalriDexButton btnFinish,btnContinue,btnStartSearch,btnSearchAgain;
    public GalriDexTextView tvStepNo,tvGardarexInstr,tvLater;
    public ImageView imvGardarex, webviewGIF;
    public View layInclude;
    public PleaseWaitDialog pleaseWaitDialog;
    /**
     * Set in stopScan from the matched device. It is read by linkGardarex as the "macAddress"
     * request value and saved as "gardarex_mac" after a successful link.
     */
    public String macId;
    /**
     * deviceName is also set in stopScan, and only after the connect permission check passes.
     * fromWhich is only assigned in scanUI, so analytics events sent earlier carry its initial
     * null.
     */
    public String deviceName, fromWhich;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView has to come before initViews, because findViewById returns null until the
        // layout is inflated. initViews has to run before initListner, because the listeners are
        // attached to those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gardarex_setup);
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.setup_gardarex));
        setToolbarElevation(0);
        setToolbarCentred(true);
        setToolbarColor("#ffffff");
        setToolbarTint("#6DA2F7");
        setToolbarTitleColor(getResources().getColor(R.color.sky));
        setNavigationListener(this);
        initViews();
        initListner();
        // Receivers are registered before the meter service starts, so early GATT broadcasts from
        // that service are not missed.
        initData();
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0,
                ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Gardarex", "", "Tracker"));
    }

    /**
     * Every control routes to the single onClick switch below.
     */
    public final void initListner() {
        btnContinue.setOnClickListener(this);
        btnSearchAgain.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        tvLater.setOnClickListener(this);
        btnStartSearch.setOnClickListener(this);
    }

    public final void initViews() {
        layStartPage = findViewById(R.id.lay_start_page);
        laySearchFailed = findViewById(R.id.lay_search_failed);
        laySetupSuccess = findViewById(R.id.lay_setup_success);
        layFirstInstr=findViewById(R.id.lay_first_instr);
        layInclude=findViewById(R.id.lay_include);
        layButtonsSearchedFailed=findViewById(R.id.lay_buttons_search_failed);
        layButtons=findViewById(R.id.lay_buttons);
        btnFinish=findViewById(R.id.btn_finish);
        btnContinue=findViewById(R.id.btn_continue);
        btnStartSearch=findViewById(R.id.btn_start_search);
        btnSearchAgain=findViewById(R.id.btn_search_again);
        tvLater=findViewById(R.id.tv_later);
        tvStepNo=findViewById(R.id.tv_step_no);
        tvGardarexInstr=findViewById(R.id.tv_gardarex_instr);
        imvGardarex=findViewById(R.id.imv_gardarex);
        webviewGIF=findViewById(R.id.webviewGIF);
    }

    /**
     * Only the GATT and Bluetooth on/off actions listed here reach gardarexBroadcast. Bond-state
     * changes come from the system broadcast, so they go to a separate receiver that is registered
     * on the activity context.
     */
    public final void initData() {
        gardarexBroadcast = new GardarexBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.Gardarex.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.Gardarex.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.Gardarex.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("bluetooth_status_off");
        intentFilter.addAction("bluetooth_status_on");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(gardarexBroadcast, intentFilter);

        pairBroadcast = new PairBroadcast();
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        this.registerReceiver(pairBroadcast, intent);

        BleManager.getInstance().startGardarexService();
    }

    @Override
    public void onUpNavigation() {
      // The toolbar back arrow behaves exactly like the system back button.
      onBackPressed();
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public boolean onCreateToolbarMenuN(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuActionN(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Each button except Finish logs an analytics event with its own label before it acts.
        // Finish logs its event inside linkGardarex.
        switch (view.getId()) {
            case R.id.btn_start_search:
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this,0,"Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("Gardarex",btnStartSearch.getText().toString(),"","",
                        fromWhich, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(this,"Gardarex"),
                        "SetUp"));
                secondPage();
                break;
            case R.id.btn_continue:
            case R.id.btn_search_again:
                // When Bluetooth is off, the scan is not started here. It resumes through
                // onActivityResult or the "bluetooth_status_on" broadcast.
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this,0,"Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("Gardarex",view.getId()==R.id.btn_continue
                        ?btnContinue.getText().toString():btnSearchAgain.getText().toString(),"","",
                        fromWhich, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(this,"Gardarex"),
                        "SetUp"));
                if (mBluetoothAdapter.isEnabled()) {
                    scanUI();
                } else {
                    CommonMethods.enableBluetooth(this);
                }
                break;
            case R.id.btn_finish:
                linkGardarex();
                break;
            case R.id.tv_later:
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this,0,"Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("Gardarex",tvLater.getText().toString(),"","",
                        fromWhich, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(this,"Gardarex"),
                        "SetUp"));
                moveToHome();
                break;
        }
    }

    /**
     * Instructions page: it keeps the start layout, swaps in the animated meter image and
     * instructions, and replaces Start Search with Continue.
     */
    public final void secondPage() {
        layStartPage.setVisibility(View.VISIBLE);
        laySearchFailed.setVisibility(View.GONE);
        laySetupSuccess.setVisibility(View.GONE);
        layFirstInstr.setVisibility(View.GONE);
        tvStepNo.setText(R.string.important);
        ImagesUtils.loadGIFImage(getApplicationContext(), imvGardarex, R.drawable.contour_plus_animation);
        tvGardarexInstr.setText(R.string.gardarex_instr2);
        layInclude.setVisibility(View.VISIBLE);
        btnContinue.setVisibility(View.VISIBLE);
        btnStartSearch.setVisibility(View.GONE);
    }

    /**
     * Resets the screen to the initial step-one page. It is also used when a bonding attempt ends
     * in BOND_NONE, which sends the user back to the beginning.
     */
    public final void firstPage() {
        layStartPage.setVisibility(View.VISIBLE);
        laySearchFailed.setVisibility(View.GONE);
        laySetupSuccess.setVisibility(View.GONE);
        btnFinish.setVisibility(View.GONE);
        btnContinue.setVisibility(View.GONE);
        btnStartSearch.setVisibility(View.VISIBLE);
        layButtons.setVisibility(View.VISIBLE);
        layButtonsSearchedFailed.setVisibility(View.GONE);
        webviewGIF.setVisibility(View.GONE);
        tvStepNo.setText(getString(R.string.step01));
        imvGardarex.setImageResource(R.drawable.contour_plusone_disable);
        tvGardarexInstr.setText("The Contour Plus One smart meter captures all your BG readings, syncs it to the app and helps you to manage your diabetes.");
        layInclude.setVisibility(View.GONE);
        btnStartSearch.setVisibility(View.VISIBLE);
        btnContinue.setVisibility(View.GONE);
        imvGardarex.setImageResource(R.drawable.contour_plusone_on);
    }

    /**
     * Searching page. It sets isGardarexLinking on the shared meter service, and only
     * setupSuccessUI clears that flag again.
     */
    public final void scanUI() {
        BleManager.getInstance().mBGMeterGattService.isGardarexLinking=true;
        layStartPage.setVisibility(View.VISIBLE);
        laySearchFailed.setVisibility(View.GONE);
        laySetupSuccess.setVisibility(View.GONE);
        btnFinish.setVisibility(View.GONE);
        btnContinue.setVisibility(View.GONE);
        btnStartSearch.setVisibility(View.GONE);
        layButtons.setVisibility(View.GONE);
        layButtonsSearchedFailed.setVisibility(View.GONE);
        webviewGIF.setVisibility(View.VISIBLE);
        tvStepNo.setText(getString(R.string.step_2));
        tvGardarexInstr.setText(getString(R.string.step_2descr));
        layInclude.setVisibility(View.GONE);
        ImagesUtils.loadGIFImage(getApplicationContext(), webviewGIF, R.drawable.searching_animation);
        // fromWhich is labelled "Settings" for an already active user and "Onboarding" otherwise.
        // Later analytics events reuse this value.
        if(ClevertapFirebaseAnalyticsUtils.getUserActive(this))
            fromWhich = "Settings";
        else
            fromWhich = "Onboarding";
        // When isAndroid12 is true and permissions are missing, checkForBLEPermissions is called
        // and the scan waits. Otherwise the request goes through PermissionConstant, whose result
        // comes back through isPermissionGranted.
        if (CommonMethods.isAndroid12()) {
            if (CommonMethods.isPermissionsEnabled(this)) {
                scanLeDevice(true);
            } else {
                CommonMethods.checkForBLEPermissions(this);
            }
        } else {
            callAndroid13PermissionActivity(1010, PermissionConstant.Companion.getBLUETOOTH_CONNECT_AND_SCAN());
        }
    }

    public void callAndroid13PermissionActivity(int what, int eventPermission) {
        // This activity is passed as the IPermissionCheck listener, so the grant result lands in
        // isPermissionGranted.
        PermissionConstant.Companion.callPermissionActivity(this, eventPermission, this);
    }

    /**
     * Starting a scan posts a 30-second timeout and then calls startLeScan. Stopping calls
     * stopLeScan and removes every pending handler post. Each start posts its own timeout, and
     * only a call with false clears them. That is how stopScan cancels the failure page once a
     * meter is found.
     */
    public void scanLeDevice(final boolean enable) {
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (enable) {
            isScanStop = false;
            // When checkBluetoothEnable reports false, the popup is requested, but the scan below
            // still starts.
            if (!BleManager.getInstance().checkBluetoothEnable()) {
                CommonMethods.printLog("e", "", "BlueToothOff Show Popup");
                BLEUtil.askBTPermission(getApplicationContext(), "galridex_show_bt_popup_scan");
            }
            if (mBluetoothAdapter == null) {
                CommonMethods.printLog("e", "", "mBluetoothAdapter Found null");
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            // Give up after 30 seconds and show the search failed page
            mHandler.postDelayed(() -> {
                if (CommonMethods.isAndroid12()) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                        CommonMethods.checkForBLEPermissions(this);
                        return;
                    }
                }
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                noDeviceFound();
            }, 30000);
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Search failed page: it hides the start page and shows the retry buttons, whose Search Again
     * click goes back through scanUI.
     */
    public final void noDeviceFound(){
        layStartPage.setVisibility(View.GONE);
        laySearchFailed.setVisibility(View.VISIBLE);
        laySetupSuccess.setVisibility(View.GONE);
        btnFinish.setVisibility(View.GONE);
        btnContinue.setVisibility(View.GONE);
        btnStartSearch.setVisibility(View.GONE);
        layButtons.setVisibility(View.VISIBLE);
        layButtonsSearchedFailed.setVisibility(View.VISIBLE);
    }

    /**
     * Final state of a successful pairing. It ends the linking session and shows Finish, which
     * calls linkGardarex.
     */
    public final void setupSuccessUI() {
        // Ends the linking session that scanUI started on the shared service.
        BleManager.getInstance().mBGMeterGattService.isGardarexLinking=false;
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, "Setup Complete");
        layStartPage.setVisibility(View.GONE);
        laySearchFailed.setVisibility(View.GONE);
        laySetupSuccess.setVisibility(View.VISIBLE);
        imvGardarex.setImageResource(R.drawable.gardarex_success);
        btnFinish.setVisibility(View.VISIBLE);
        btnContinue.setVisibility(View.GONE);
        btnStartSearch.setVisibility(View.GONE);
        layButtons.setVisibility(View.VISIBLE);
        layButtonsSearchedFailed.setVisibility(View.GONE);
    }
    /**
     * Created with no looper argument, so it binds to the thread that constructs the activity,
     * which is the main thread. The timeout therefore runs there and can touch views.
     */
    public final Handler mHandler = new Handler();
    /**
     * The name is taken from the raw advertisement bytes rather than from device.getName. The
     * match uses contains after trim and is case-sensitive. For example, " Contour Plus " trims to
     * "Contour Plus" and matches, while "CONTOUR" does not.
     */
    public final BluetoothAdapter.LeScanCallback mLeScanCallback = (device, rssi, scanRecord) -> {
        String name = ResolveUtil.decodeDeviceName(scanRecord);
        CommonMethods.printLog("e", "Device: ", device.getAddress() + "-" + name);
        if (name != null && name.trim().contains("Contour")) {
            stopScan(device);
        }
    };
    /**
     * The isScanStop guard makes callbacks after the first match do nothing. macId is stored
     * before the permission check, so it is kept even when the method returns early to request
     * BLUETOOTH_CONNECT.
     */
    public final void stopScan(BluetoothDevice device) {
        if (!isScanStop) {
            isScanStop = true;
            macId = device.getAddress();
            if (CommonMethods.isAndroid12()) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    CommonMethods.checkForBLEPermissions(this);
                    return;
                }
            }
            deviceName = device.getName();
            try {
                // This stops the scan and cancels the 30-second timeout before connecting. Without
                // it, the failure page could replace a successful connection.
                scanLeDevice(false);
                CommonMethods.printLog("e", "Device :", "Finally Stopped the Scan and Going to DidScan with device array");
                // When initialize returns false, the method returns without connecting. No UI
                // change is made and isScanStop stays true.
                if (!BleManager.getInstance().mBGMeterGattService.initialize()) {
                    return;
                }
                // The outcome arrives asynchronously as "com.Gardarex.ACTION_GATT_CONNECTED" or
                // "com.Gardarex.ACTION_GATT_DISCONNECTED" on gardarexBroadcast.
                BleManager.getInstance().mBGMeterGattService.connect(macId);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    }

    /**
     * Returns true only when the device's address is among the adapter's bonded devices. Addresses
     * are compared case-insensitively, so "aa:bb..." matches "AA:BB...". If there are no bonded
     * devices, or the connect permission is missing, it returns false.
     */
    public final boolean isPairedDevice(BluetoothDevice device) {
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (CommonMethods.isAndroid12()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                CommonMethods.checkForBLEPermissions(this);
                return false;
            }
        }
        for (BluetoothDevice pairedDevices : mBluetoothAdapter.getBondedDevices()) {
            if (pairedDevices.getAddress().equalsIgnoreCase(device.getAddress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shown when Bluetooth is switched off mid-flow. The user returns to the instructions page,
     * where Continue checks the adapter again.
     */
    public final void bluettothOffUI(){
        layStartPage.setVisibility(View.VISIBLE);
        laySearchFailed.setVisibility(View.GONE);
        laySetupSuccess.setVisibility(View.GONE);
        layFirstInstr.setVisibility(View.GONE);
        tvGardarexInstr.setText(R.string.gardarex_instr2);
        tvStepNo.setText(R.string.important);
        ImagesUtils.loadGIFImage(getApplicationContext(), imvGardarex, R.drawable.contour_plus_animation);
        layInclude.setVisibility(View.VISIBLE);
        btnContinue.setVisibility(View.VISIBLE);
        btnStartSearch.setVisibility(View.GONE);
        webviewGIF.setVisibility(View.GONE);
        btnFinish.setVisibility(View.GONE);
        layButtons.setVisibility(View.VISIBLE);
        layButtonsSearchedFailed.setVisibility(View.GONE);
    }

    @Override
    public void isPermissionGranted(PermissionDataModel permissionDataModel) {
        // A denial leaves the screen on the searching page with no scan running.
        if(permissionDataModel.isGranted()){
            scanLeDevice(true);
        }
    }

    /**
     * Turns broadcasts from the meter service into UI steps. A meter that is already bonded goes
     * straight to success, and an unbonded one triggers createBond.
     */
    public class GardarexBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                String action = intent.getAction();
                switch (action) {
                    case "com.Gardarex.ACTION_GATT_DISCONNECTED":
                        CommonMethods.shortToast(GardarexSetupActivity.this, getString(R.string.gardarex_disconnected));
                        // The options menu is rebuilt on every connection change.
                        invalidateOptionsMenu();
                        break;
                    case "com.Gardarex.ACTION_GATT_CONNECTED":
                        CommonMethods.shortToast(GardarexSetupActivity.this, getString(R.string.gardarex_connected));
                        invalidateOptionsMenu();
                        // If the device is already bonded, no bond broadcast will arrive. Success
                        // is therefore shown directly here, and stopScan does nothing once
                        // isScanStop is already true.
                        if (isPairedDevice(BleManager.getInstance().mBGMeterGattService.device)) {
                            stopScan(BleManager.getInstance().mBGMeterGattService.device);
                            setupSuccessUI();
                        } else {
                            // The pairing result is reported through
                            // BluetoothDevice.ACTION_BOND_STATE_CHANGED to pairBroadcast.
                            CommonMethods.createBond(BleManager.getInstance().mBGMeterGattService.device);
                        }
                        break;
                    case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                        int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                        int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
                        if (bondState == BluetoothDevice.BOND_BONDED && previousBondState == BluetoothDevice.BOND_BONDING) {
                            setupSuccessUI();
                        } else if (bondState == BluetoothDevice.BOND_NONE && previousBondState == BluetoothDevice.BOND_BONDING) {
                            firstPage();
                        }
                        break;
                    case "bluetooth_status_off":
                        // The scan is stopped before the UI changes, so the pending timeout cannot
                        // later show the search failed page.
                        scanLeDevice(false);
                        bluettothOffUI();
                        break;
                    case "bluetooth_status_on":
                        // The scan restarts without changing the visible page.
                        scanLeDevice(true);
                        break;
                }
            }
        }
    }

    /**
     * Only transitions out of BOND_BONDING are acted on. BONDING to BONDED shows success, and
     * BONDING to NONE (a failed or cancelled pairing) returns to firstPage. Other transitions are
     * ignored.
     */
    public class PairBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                String action = intent.getAction();
                switch (action) {
                    case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                        // BluetoothDevice.ERROR is the default when an extra is missing, so
                        // neither branch matches in that case.
                        final int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                        final int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
                        if (bondState == BluetoothDevice.BOND_BONDED && previousBondState == BluetoothDevice.BOND_BONDING) {
                            setupSuccessUI();
                        } else if (bondState == BluetoothDevice.BOND_NONE && previousBondState == BluetoothDevice.BOND_BONDING) {
                            firstPage();
                        }
                        break;
                }
            }
        }
   }

    @Override
    public void onDestroy() {
        // Each receiver is unregistered through the same mechanism that registered it.
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver it never
        // registered.
        super.onDestroy();
        if (gardarexBroadcast != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(gardarexBroadcast);
        }
        if (pairBroadcast != null) {
            this.unregisterReceiver(pairBroadcast);
        }
    }

    /**
     * Sends macId and deviceName, both captured in stopScan, to the link-device request.
     * Preferences are saved and moveToHome is called only when the response code equals "200",
     * ignoring case.
     */
    public final void linkGardarex(){
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this,0,"Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("Gardarex","Setup Completed","","",
                fromWhich, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(this,"Gardarex"),
                "SetUp"));
        CommonMethods.printLog("d", "", "Linking device to account started.");
        pleaseWaitDialog = new PleaseWaitDialog(GardarexSetupActivity.this, "Please Wait.. Linking Contour Plus One.");
        // The dialog is shown and dismissed only while the activity is alive. This avoids window
        // errors when the activity is finishing.
        if (!isDestroyed() && !isFinishing()) {
            pleaseWaitDialog.show();
        }
        // The base query map comes from NetworkManager. Three device fields are added to it, with
        // "gMac" fixed to true.
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("macAddress", this.macId);
        map.put("gMac", true);
        map.put("gName", deviceName);
        NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.LINK_DEVICE, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                try {
                    BaseResponse2 baseResponse = (BaseResponse2) response.body();
                    // A null body or any other code falls into the else branch. There the dialog
                    // is dismissed and, when a body exists, its data message is shown as a toast.
                    if (baseResponse != null && baseResponse.getCode().equalsIgnoreCase("200")) {
                        CommonMethods.saveStringPreferences(GardarexSetupActivity.this, "gardarex_mac", macId);
                        CommonMethods.saveStringPreferences(GardarexSetupActivity.this, "gardarex_name", deviceName);
                        if (!isDestroyed() && !isFinishing()) {
                            pleaseWaitDialog.dismiss();
                        }
                        moveToHome();
                    } else {
                        if (!isDestroyed() && !isFinishing()) {
                            pleaseWaitDialog.dismiss();
                        }
                        if (baseResponse != null) {
                            BaseResponseData data = baseResponse.getData();
                            CommonMethods.shortToast(GardarexSetupActivity.this, data.getMessage());
                        }
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                // Unlike onSuccess, this dismisses without checking whether the activity is
                // finishing or destroyed.
                pleaseWaitDialog.dismiss();
            }
        });
    }

    /**
     * When CommonMethods.isActive reports true, it opens the home tabs and finishes this screen.
     * FLAG_ACTIVITY_CLEAR_TOP with FLAG_ACTIVITY_SINGLE_TOP reuses an existing home instance and
     * clears the activities above it. The "ACTION_SCALE_CONNECT" action goes to that screen.
     * Otherwise the onboarding path runs, and this activity is not finished.
     */
    public final void moveToHome() {
        if (CommonMethods.isActive(this)) {
            Intent intent = new Intent(this, HomeBaseTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setAction("ACTION_SCALE_CONNECT");
            startActivity(intent);
            finish();
        } else {
            modularDoneFlow();
        }
    }

    public final void modularDoneFlow() {
        // Gson returns null for a null or empty stored string, so a fresh OnboardingSettingsModel
        // is created in that case.
        OnboardingSettingsModel model = new Gson().fromJson((String) CommonMethods.getPreferences(this, "key_onboarding_settings", 2), OnboardingSettingsModel.class);
        if (model == null) {
            model = new OnboardingSettingsModel();
        }
        // The flag is set on the model, saved locally as JSON, and then passed to
        // updateOnboardingJson, in that order.
        model.setBandOrMotionSetupAlready("Y");
        CommonMethods.saveStringPreferences(this, "key_onboarding_settings", new Gson().toJson(model));
        CommonMethods.updateOnboardingJson(this, model);
        // A connected Google Fit continues the onboarding navigation. Otherwise the Google Fit
        // dialog activity is opened first.
        boolean isGoogleFitConnected = (Boolean) CommonMethods.getPreferences(this, "google_fit_connected", 0);
        if (isGoogleFitConnected) {
            OnBoardingNavigation.showOnBoardingNavigationFlow(this, new Bundle());
        } else {
            Intent intent = new Intent(this, GoogleFitDialogActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1010 with RESULT_OK starts the scan directly. Request 1 with RESULT_OK re-enters
        // scanUI, which repeats the permission checks before scanning.
        if (requestCode == 1010) {
            if (resultCode == Activity.RESULT_OK) {
                scanLeDevice(true);
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                scanUI();
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                scanLeDevice(true);
            } else {
                scanLeDevice(false);
                CommonMethods.shortToast(this, "Location Not Enabled");
                firstPage();
            }
        }
    }

}
