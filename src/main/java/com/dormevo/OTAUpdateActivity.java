/*
 * Runs a firmware update for the device linked to the user's profile over Bluetooth LE and shows
 * its progress. onCreate either sends the file at once to a device already advertising a name
 * containing "dfu", or sends the OTA_UPDATE command and scans for the device. The scan callback
 * and the descriptor-write broadcast both lead to sendHex, which passes the file path and target
 * address to DddService. The DFU progress and error broadcasts then drive updateProgressBar and
 * changeUpdateStatus. A saved boolean under OTA_ON marks a running transfer and blocks back
 * navigation until an error, an abort or completion clears it.
 */
package com.dormevo;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.models.SendCmdState;
import com.galridex.ToolbarActivityNew;
import com.galridex.activities.HurrayScreen;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.customview.NumberProgressBar;
import com.galridex.customview.dotanimation.LoadingDotsView;
import com.galridex.dashboard.BaseActivity;
import com.galridex.models.ProfileData;

import java.io.File;

public class OTAUpdateActivity extends BaseActivity implements ToolbarActivityNew.OnToolbarNavigation {

    /**
     * The three screen states passed to changeUpdateStatus. STATE_UP_TO_DATE is also the state
     * shown after a failure or an abort, when the button reads retry.
     */
    private static final int STATE_CONNECTING = 0;
    private static final int STATE_UPDATING = 1;
    private static final int STATE_UP_TO_DATE = 2;
    /**
     * Preference key for the in-progress flag. startUpdate sets it true, and an error broadcast,
     * an abort code (-7) or onTransferCompleted sets it false.
     */
    private static final String OTA_ON = "ota_on";
    /**
     * Milliseconds before the delayed stop posted by startScan(true) ends the scan, so 10000 gives
     * each scan ten seconds.
     */
    private static final long SCAN_PERIOD = 10000L;

    public TextView tv;
    /**
     * Holds only the pending scan-stop tasks. startScan(false) removes them together with anything
     * else posted to this handler.
     */
    public final Handler handler = new Handler();
    public NumberProgressBar updateNumProgress;
    public BluetoothAdapter mAdapter;
    public TextView btnStartOta, tvSuggestion;
    public LoadingDotsView loadingDotView;
    public ImageView ivDevice;
    public TextView tvCheckUpdate;
    /**
     * MAC address read from the saved profile. The scan callback compares results with it both as
     * stored and through CommonMethods.getModifiedAddress.
     */
    public String macID;

    /**
     * mFilePath is the firmware file from the launching intent, used for the MIME type, the DFU
     * extras and deletion after success. updateFW is saved as the firmware version only on
     * completion.
     */
    public String mFilePath, updateFW;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otaupdate);
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mAdapter = bluetoothManager.getAdapter();

        String path = getIntent().getStringExtra("filePath");
        updateFW = getIntent().getStringExtra("updateFW");

        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, "Firmware Update");
        setNavigationListener(this);
        initView();
        changeImage();
        initialiseBroadcast();

        macID = ProfileData.getKeyMacId(this);
        mFilePath = path;

        // A cached device already advertising a name containing "dfu" needs no connect or scan, so
        // the transfer starts at once and the screen goes to the updating state.
        if (Tools.blDevice != null && Tools.blDevice.getName() != null && Tools.blDevice.getName().toLowerCase().contains("dfu")) {
            changeUpdateStatus(STATE_UPDATING);
            btnStartOta.setEnabled(true);
            startUpdate();
        } else {
            try {
                // When a link is already up, startUpdate runs now. The code below still builds
                // Tools.device, starts a scan and sets the connecting text, which replaces the
                // updating text until a progress broadcast arrives.
                if (BleManager.getInstance().isConnected()) {
                    startUpdate();
                } else {
                    // getRemoteDevice throws IllegalArgumentException for a malformed address. The
                    // catch below then skips creating Tools.device, the scan and the connecting
                    // state.
                    Tools.blDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macID);
                }

                // Tools.device is shared static state that startUpdate and the scan callback read
                // later. It wraps whatever Tools.blDevice holds at this point.
                Tools.device = new RFLampDevice(getApplicationContext(), Tools.blDevice);
                startScan(true);
                changeUpdateStatus(STATE_CONNECTING);
            } catch (Exception ex) {
                CommonMethods.printLog("e", "BLE ERROR", "not a valid BLE MAC ID");
                CommonMethods.printStackTrace(ex);
            }
        }

        mFilePath = path;

    }

    private void changeImage() {
        // Only the image changes, plus the suggestion text for Stride. Any other device type keeps
        // the layout defaults.
        if ((CommonMethods.isGPSBand(this) || CommonMethods.isVitalBand(this))) {
            ivDevice.setImageResource(R.drawable.v3_band);
        } else if (CommonMethods.isStride(this)) {
            ivDevice.setImageResource(R.drawable.stride_icon);
            tvSuggestion.setText(getString(R.string.stride_update_suggestion));
        }
    }

    /**
     * For Broadcast action receiver
     */
    private void initialiseBroadcast() {
        // Covers the DFU progress and error broadcasts plus the app's own GATT and OTA actions.
        // The same receiver is registered with LocalBroadcastManager and as a non-exported context
        // receiver, so it hears both kinds of sender, and onDestroy removes both registrations.
        final IntentFilter filter = new IntentFilter();
        filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS");
        filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR");
        filter.addAction("ACTION_START_OTA");
        filter.addAction("onDescriptorWrite");
        filter.addAction("com.light.ble.service.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.light.ble.service.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.light.ble.service.ACTION_DATA_AVAILABLE");
        LocalBroadcastManager.getInstance(this).registerReceiver(mDfuUpdateReceiver, filter);
        ContextCompat.registerReceiver(this, mDfuUpdateReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void initView() {
        tv = findViewById(R.id.textView1);
        tvSuggestion = findViewById(R.id.tvSuggestion);
        tvCheckUpdate = findViewById(R.id.tvCheckUpdateStatus);
        btnStartOta = findViewById(R.id.btnStartOta);
        btnStartOta.setVisibility(View.GONE);
        loadingDotView = findViewById(R.id.ldv);
        ivDevice = findViewById(R.id.ivDevice);
        loadingDotView.setVisibility(View.VISIBLE);
        // The activity itself is the click listener, so onClick handles this button.
        findViewById(R.id.btnStartOta).setOnClickListener(this);
        updateNumProgress = findViewById(R.id.numberbar1);
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Firmware_Update", "","Tracker"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnStartOta:
                // Retry path: starts a fresh ten-second scan, and the scan callback starts the
                // transfer when the device is seen.
                startScan(true);
                changeUpdateStatus(STATE_CONNECTING);
                break;
            case R.id.imgOverflowLeft:
                // OTA_ON is read with default 0 and cast to Boolean. Leaving is allowed only when
                // no transfer is flagged; otherwise a toast says the update is running.
                if (!(Boolean) CommonMethods.getPreferences(this, OTA_ON, 0)) {
                    super.onBackPressed();
                } else {
                    CommonMethods.timeToast(this, getString(R.string.firmware_updating));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the toolbar icon in onClick, so hardware back and toolbar up (through
        // onUpNavigation) behave alike.
        if (!(Boolean) CommonMethods.getPreferences(this, OTA_ON, 0)) {
            super.onBackPressed();
        } else {
            CommonMethods.timeToast(this, getString(R.string.firmware_updating));
        }
    }

    /**
     * state of update
     *
     * @param state current update state
     */
    private void changeUpdateStatus(int state) {
        // Connecting and updating differ only in their text. Up-to-date hides the status text and
        // shows the button with a white retry label.
        if (state == STATE_CONNECTING) {
            btnStartOta.setVisibility(View.GONE);
            tvCheckUpdate.setVisibility(View.VISIBLE);
            tvCheckUpdate.setTextColor(ContextCompat.getColor(this, android.R.color.black));
            tvCheckUpdate.setText(getString(R.string.state_connecting_please_wait));
        } else if (state == STATE_UPDATING) {
            btnStartOta.setVisibility(View.GONE);
            tvCheckUpdate.setVisibility(View.VISIBLE);
            tvCheckUpdate.setTextColor(ContextCompat.getColor(this, android.R.color.black));
            tvCheckUpdate.setText(getString(R.string.state_updating));
        } else if (state == STATE_UP_TO_DATE) {
            btnStartOta.setTextColor(ContextCompat.getColor(this, android.R.color.white));
            btnStartOta.setText(getString(R.string.retry));
            btnStartOta.setClickable(true);
            btnStartOta.setVisibility(View.VISIBLE);
            tvCheckUpdate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Stopping the scan first also removes the pending delayed stop, so it cannot run after
        // the activity is gone. Both receiver registrations are then removed.
        startScan(false);
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDfuUpdateReceiver);
        unregisterReceiver(mDfuUpdateReceiver);
    }

    public final BroadcastReceiver mDfuUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS".equals(action)) {
                // EXTRA_DATA carries either a progress value or a negative status code.
                // updateProgressBar sorts them, so -6 arriving here still triggers completion.
                int progress = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_DATA", 0);
                System.out.println("ota progress " + progress);
                changeUpdateStatus(STATE_UPDATING);
                updateProgressBar(progress, false);
            } else if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR".equals(action)) {
                // The code goes through updateProgressBar with error set, so an unlisted code
                // hides the bar and dots. The screen then switches to retry and the in-progress
                // flag is cleared.
                int mCode = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_DATA", 0);
                btnStartOta.setEnabled(true);
                btnStartOta.setClickable(true);
                updateProgressBar(mCode, true);
                changeUpdateStatus(STATE_UP_TO_DATE);
                CommonMethods.saveBooleanPreferences(OTAUpdateActivity.this, OTA_ON, false);
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(OTAUpdateActivity.this, 0, "Tracker",
                        ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(OTAUpdateActivity.this) ? "Stride" : "Tracker","Firmware update failed","","","Settings", ClevertapFirebaseAnalyticsUtils.getTrackerVersion(OTAUpdateActivity.this,!CommonMethods.isStride(OTAUpdateActivity.this) ? "Tracker" : "Stride"),"Settings"));
            } else if ("onDescriptorWrite".equals(action)) {
                CommonMethods.printLog("e", "OTA PROCESs", "onDescriptorWrite");
                // A descriptor write is taken as the signal to begin, so the transfer starts from
                // this broadcast.
                startUpdate();
                changeUpdateStatus(STATE_UPDATING);
                updateNumProgress.setVisibility(View.VISIBLE);

            } else if ("com.light.ble.service.ACTION_GATT_DISCONNECTED".equals(action)) {
                CommonMethods.printLog("e", "OTA PROCESs", "Disconnected");
                // Each disconnect starts another scan with its own ten-second stop, so the scan
                // callback can match the device when it advertises again.
                startScan(true);
            } else if ("com.light.ble.service.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                CommonMethods.printLog("e", "OTA PROCESs", "Service Discovered");
            } else if ("com.light.ble.service.ACTION_DATA_AVAILABLE".equals(action)) {
                CommonMethods.printLog("e", "OTA PROCESs", "Data Available");
            } else if ("ACTION_START_OTA".equals(action)) {
                CommonMethods.printLog("e", "OTA PROCESs", "Started");
            }
        }
    };

    private void startUpdate() {
        // Tools.blDevice must be non-null here, because its name is read before any check. The
        // cached device name is tried first, then the name stored in Tools.device. Only a name
        // containing dfu gets the file sent; anything else sends the OTA_UPDATE command and relies
        // on the scan to catch the device later.
        if ((Tools.blDevice.getName() != null && Tools.blDevice.getName().toLowerCase().contains("dfu"))) {
            sendHex(Tools.blDevice.getName(), Tools.blDevice.getAddress());
        } else {
            if (Tools.device == null) {
                // Without a Tools.device nothing is sent, and the screen and flag stay as they
                // were.
                return;
            }
            if (Tools.device.deviceName != null && Tools.device.deviceName.toLowerCase().contains("dfu")) {
                sendHex(Tools.device.deviceName, Tools.device.deviceMac);
            } else {
                BLEUtil.sendBleCommandWithoutObject(SendCmdState.OTA_UPDATE);
            }
        }
        // Reached after either sendHex or the OTA_UPDATE command, so the in-progress flag is set
        // before any progress arrives.
        changeUpdateStatus(STATE_UPDATING);
        CommonMethods.saveBooleanPreferences(this, OTA_ON, true);
        updateNumProgress.setVisibility(View.VISIBLE);
    }

    private void updateProgressBar(int progress, boolean error) {
        // Negative values are status codes and are checked before the default branch. -5, -4, -2
        // and -1 fall through to the break and leave the screen unchanged.
        switch (progress) {
            case -5:
            case -4:

            case -2:

            case -1:
                break;


            // update aborted
            case -7:
                changeUpdateStatus(STATE_UP_TO_DATE);
                CommonMethods.saveBooleanPreferences(this, OTA_ON, false);
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(OTAUpdateActivity.this, 0, "Tracker",
                        ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(this) ? "Stride" : "Tracker","Firmware update Aborted","","","Settings", ClevertapFirebaseAnalyticsUtils.getTrackerVersion(this,!CommonMethods.isStride(this) ? "Tracker" : "Stride"),"Settings"));
                btnStartOta.setEnabled(true);
                btnStartOta.setClickable(true);
                break;
            // update completed
            case -6:
                // Completion runs 200 ms later on a new Handler bound to the receiving thread;
                // onTransferCompleted then tears down the screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onTransferCompleted();
                    }
                }, 200);
                break;
            default: {
                // Example: progress 42 with error false shows both views and sets the bar to 42.
                // The same value from an error broadcast hides the bar and makes the dots
                // invisible.
                if (error) {
                    updateNumProgress.setVisibility(View.GONE);
                    loadingDotView.setVisibility(View.INVISIBLE);
                } else {
                    updateNumProgress.setVisibility(View.VISIBLE);
                    loadingDotView.setVisibility(View.VISIBLE);
                    updateNumProgress.setProgress(progress);
                }
            }


        }
    }

    private void onTransferCompleted() {
        updateNumProgress.setVisibility(View.INVISIBLE);
        tv.setVisibility(View.INVISIBLE);
        tvCheckUpdate.setVisibility(View.GONE);
        loadingDotView.setVisibility(View.INVISIBLE);
        btnStartOta.setVisibility(View.VISIBLE);
        // The flag is cleared before finish, so back navigation and later screens see no transfer
        // running.
        CommonMethods.saveBooleanPreferences(this, OTA_ON, false);
        CommonMethods.saveStringPreferences(this, "firmwareVersion", updateFW);

        // The firmware file is deleted only here after success. On error or abort it stays, so
        // retry can send it again.
        File file = new File(mFilePath);
        if (file.exists()) {
            boolean delete = file.delete();
            if (delete) {
                CommonMethods.printLog("e", "File Deleted", "");
            }
        }
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(OTAUpdateActivity.this, 0, "Tracker",
                ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(this) ? "Stride" : "Tracker","Firmware update complete","","","Settings", ClevertapFirebaseAnalyticsUtils.getTrackerVersion(this,!CommonMethods.isStride(this) ? "Tracker" : "Stride"),"Settings"));
        moveToHurray();

    }

    private void moveToHurray() {
        // The intent names HurrayScreen but is only returned as the result; the caller decides
        // what follows.
        setResult(RESULT_OK, new Intent(this, HurrayScreen.class));
        finish();
    }

    private void sendHex(String deviceName, String address) {
        loadingDotView.startAnimation();
        final Intent service = new Intent(this, DddService.class);
        // The last three characters choose the MIME type: "fw.zip" gives "zip" and
        // application/zip, while "fw.hex" gives "hex" and application/octet-stream. A path shorter
        // than three characters makes substring throw.
        String extension = mFilePath.substring(mFilePath.length() - 3);
        service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_NAME", deviceName);
        service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS", address);
        if (extension.equals("zip"))
            service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_MIME_TYPE", "application/zip");
        else
            service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_MIME_TYPE", "application/octet-stream");
        service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH", mFilePath);
        // The same file is passed twice in the DFU extras, once as a path string and once as a
        // file Uri.
        service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_URI", Uri.fromFile(new File(mFilePath)));
        // startService returns at once. After this, the screen changes only through the broadcasts
        // handled in mDfuUpdateReceiver.
        startService(service);
    }

    private void startScan(final boolean enable) {
        if (enable) {
            // Stops scanning after a pre-defined scan period.
            handler.postDelayed(() -> mAdapter.stopLeScan(callback), SCAN_PERIOD);
            // Each enable call posts its own stop, so overlapping calls leave several pending
            // stops until startScan(false) clears them.
            mAdapter.startLeScan(callback);
        } else {
            mAdapter.stopLeScan(callback);
            handler.removeCallbacksAndMessages(null);
        }
    }


    public final BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice bldevice, int rssi, byte[] scanRecord) {
            // Matching and the UI work it triggers run through runOnUiThread, so views and the
            // handler are touched only on the main thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    String name = bldevice.getName();
                    String address = bldevice.getAddress();
                    System.out.println(address + "address");

                    // A name containing dfu, or an address equal to the modified profile MAC,
                    // sends the file. The scan stops first, so a later result cannot start a
                    // second transfer.
                    if ((name != null && name.toLowerCase().contains("dfu")) || (address.equalsIgnoreCase(CommonMethods.getModifiedAddress(macID)))) {
                        startScan(false);
                        sendHex(name, address);
                    } else {
                        // Otherwise only an exact match with the profile MAC triggers
                        // Tools.device.sendUpdate, and only when Tools.device exists and macID is
                        // non-empty.
                        if (Tools.device != null && !macID.equalsIgnoreCase("")) {
                            if (address.equalsIgnoreCase(macID)) {
                                startScan(false);
                                Tools.device.sendUpdate();
                            }
                        }
                    }
                }
            });
        }
    };

    @Override
    public void onUpNavigation() {
        // Routes toolbar up through onBackPressed so the in-progress check applies there too.
        onBackPressed();
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }
}
