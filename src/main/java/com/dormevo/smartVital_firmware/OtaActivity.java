/*
 * Drives a firmware update of a Bluetooth band: setup unpacks the supplied file, sends the OTA
 * command and scans for up to 10 seconds. A scan hit on the band's stored address sends the
 * command again and asks for a reconnect. A hit on a device whose name contains "dfu" hands the
 * file to DfuServiceInitiator, which runs DddService. Broadcasts from the DFU and BLE services
 * arrive in mDfuUpdateReceiver, which updates the UI or re-posts them as BleData on RxBus, where
 * subscribeCallBack handles retries, reconnection and the device's file-check reply. The "ota_on"
 * preference is true from DFU start until a failure, retry or successful check, and blocks back
 * navigation meanwhile.
 */
package com.dormevo.smartVital_firmware;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branoza.GalriDex.R;
import com.branoza.Util.BleData;
import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.models.SendCmdState;
import com.dormevo.DddService;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.galridex.ToolbarActivityNew;
import com.galridex.activities.HurrayScreen;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.customview.NumberProgressBar;
import com.galridex.customview.dotanimation.LoadingDotsView;
import com.galridex.models.ProfileData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import no.nordicsemi.android.dfu.DfuServiceInitiator;

public class OtaActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {
    /**
     * Carries the 10-second scan timeout; startScan(false) and onDestroy clear every callback and
     * message queued on it.
     */
    public final Handler handler = new Handler();
    /**
     * Holds the RxBus subscription made in subscribeCallBack; it is disposed in onDestroy through
     * unsubscribe.
     */
    public Disposable subscription;
    public BluetoothAdapter mAdapter;
    public String otaPath;
    /**
     * Counts Action_Dfu_Failed events; the subscriber stops calling ota() again when it reaches 5
     * and resets it to 0.
     */
    public int filedCount;
    /**
     * Starts as the raw file's Uri; updateFileInfo replaces it with the extracted firmware.zip
     * when the file is a zip archive.
     */
    public Uri mFileStreamUri;
    public TextView tv, tvCheckUpdate, btnStartOta;
    public NumberProgressBar updateNumProgress;
    public LoadingDotsView loadingDotView;
    /**
     * Set once a DFU-named device is found, so repeated scan results for it cannot start a second
     * transfer; cleared on a DFU error or when Bluetooth turns off.
     */
    public boolean isStart;
    /**
     * Directory of the extracted archive; stays empty if the file is not a zip or the extraction
     * throws, and is later passed to startCheckFile and to ResUpdateActivity.
     */
    public String resPath = "";
    public ImageView ivDevice;
    /**
     * True once the transfer has completed, which turns a later descriptor write into a file check
     * and stops a disconnect from restarting the scan.
     */
    public boolean isFinishOta;
    /**
     * The band's stored MAC, compared against every scan result to spot the band before it enters
     * DFU mode.
     */
    public String deviceAddress;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for as long as this screen is shown, so the device does not sleep
        // during the scan or the transfer.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_smart_vital_ota_main);
        // Views must exist before updateConnectingUI, since changeUpdateStatus writes to them.
        initView();
        initData();
        // Starts the first scan and shows the connecting state right after initData has sent the
        // OTA command.
        updateConnectingUI();
        CommonMethods.updateBandImage(this, ivDevice, null);
    }

    /**
     * 开始扫描
     */
    public void startScan(boolean isStart) {
        if (isStart) {
            // Timeout runnable: if no scan result has called startScan(false) within 10 seconds,
            // the scan stops and a failure goes on the bus.
            handler.postDelayed(() -> {
                if (CommonMethods.isAndroid12()) {
                    if (ContextCompat.checkSelfPermission(OtaActivity.this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                mAdapter.stopLeScan(callback);
                // Action_Dfu_Failed is picked up by subscribeCallBack, which restarts the scan and
                // counts the attempt toward the retry limit.
                sendDfuAction("Action_Dfu_Failed", "扫描超时");
                Log.i("OtaActivity", "startScan: stop超时");
            }, 10* 1000L);

            Log.i("OtaActivity", "startScan: start");
            mAdapter.startLeScan(callback);
        } else {
            Log.i("OtaActivity", "startScan: stop");
            mAdapter.stopLeScan(callback);
            // Removing the queued callbacks cancels the pending timeout, so a successful match
            // does not also post a failure.
            handler.removeCallbacksAndMessages(null);
        }
    }


    public final void initData() {

        // The BLE manager has to be initialised before ota() below sends a command through
        // BLEUtil.
        BleManager.init(getApplicationContext(), null);

        BluetoothManager bluetoothManager = (BluetoothManager) this.getSystemService(Context
                .BLUETOOTH_SERVICE);

        mAdapter = bluetoothManager.getAdapter();
        registerReciever();
        Intent intent = getIntent();
        // The caller must supply the firmware path under this extra key; the path's suffix later
        // decides between the zip and hex routes.
        otaPath = intent.getStringExtra("jstyle.dfu.extra.EXTRA_FILE_PATH");
        File file = new File(otaPath);
        mFileStreamUri = Uri.fromFile(file);
        // May unpack the archive and swap mFileStreamUri for the extracted firmware.zip before
        // anything reads it.
        updateFileInfo(otaPath, file.getName());
        // Subscribing before ota() and the scan start means the bus events they lead to already
        // have a handler.
        subscribeCallBack();
        ota();
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(OtaActivity.this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Firmware_Update", "", "Tracker"));
    }



    /**
     * 注册广播
     */
    public final void registerReciever() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS");
        filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR");
        filter.addAction("onDescriptorWrite");
        filter.addAction("com.jstylelife.ble.service.onDescriptorWrite");
        filter.addAction("com.jstylelife.ble.service.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.jstylelife.ble.service.ACTION_DATA_AVAILABLE");
        filter.addAction("bluetooth_status_off");
        filter.addAction("bluetooth_status_on");
        // Read here so the scan callback can compare each result against the band's stored
        // address.
        deviceAddress = ProfileData.getKeyMacId(this);
        // The same receiver is registered both locally and with the context, so matching actions
        // arrive through either channel; onDestroy unregisters both.
        LocalBroadcastManager.getInstance(this).registerReceiver(mDfuUpdateReceiver, filter);
        ContextCompat.registerReceiver(this, mDfuUpdateReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    public final void initView() {
        setToolbar(NAVTYPE.BACK, "Firmware Update");
        setNavigationListener(this);

        tv = (TextView) findViewById(R.id.textView1);
        tvCheckUpdate = (TextView) findViewById(R.id.tvCheckUpdate);
        btnStartOta = (TextView) findViewById(R.id.btnStartOta);
        ivDevice = (ImageView) findViewById(R.id.ivDevice);
        btnStartOta.setVisibility(View.GONE);
        loadingDotView = (LoadingDotsView) findViewById(R.id.ldv);
        loadingDotView.setVisibility(View.VISIBLE);
        // Clicks are routed to this activity's onClick, which checks the view id.
        findViewById(R.id.btnStartOta).setOnClickListener(this);
        updateNumProgress = (NumberProgressBar) this.findViewById(R.id.numberbar1);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("OtaActivity", "onDestroy: ");
        unsubscribe();
        // Both registrations made in registerReciever are undone here, followed by the handler's
        // remaining callbacks.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDfuUpdateReceiver);
        unregisterReceiver(mDfuUpdateReceiver);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public final void unsubscribe() {

        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            Log.i("OtaActivity", "unSubscribe: ");
        }
    }

    public final BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Scan results are handled on the UI thread because the branches touch views, the
            // handler and isStart.
            runOnUiThread(() -> {
                if (CommonMethods.isAndroid12()) {
                    if (ContextCompat.checkSelfPermission(OtaActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                String name = device.getName();
                String mac = device.getAddress();
                Log.i("OtaActivity", "run: " + mac);
                //判断是否有指定手环
                if (!TextUtils.isEmpty(deviceAddress) && mac.equals(deviceAddress)) {
                    startScan(false);
                    BLEUtil.sendBleCommandWithoutObject(SendCmdState.OTA_UPDATE);
                    // The subscriber resets filedCount and reconnects to the band when it sees
                    // this action.
                    sendDfuAction("Action_EnterDfuMode_Failed");
                    return;
                }

                // The name check runs only when the address did not match; isStart lets only the
                // first DFU-named result through.
                if (name != null && name.toLowerCase().contains("dfu") && !isStart) {
                    isStart = true;
                    startScan(false);
                    // Waits one second after stopping the scan before starting the transfer to
                    // that device's name and address.
                    new Handler().postDelayed(() -> sendHex(name, mac), 1000);
                }
            });
        }
    };

    public final void updateConnectingUI() {
        // Begins a scan with its 10-second timeout, then shows the connecting text with the start
        // button hidden.
        startScan(true);
        changeUpdateStatus(0);
    }

    /**
     * Re-enables the start button as Retry, clears "ota_on" so back navigation works again, and
     * cancels notification 283 after 200 ms.
     */
    public final void updateRetryUI() {
        btnStartOta.setEnabled(true);
        btnStartOta.setClickable(true);
        changeUpdateStatus(2);
        CommonMethods.saveBooleanPreferences(this, "ota_on", false);
        new Handler().postDelayed(() -> {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            notificationManager.cancel(283);
        }, 200);
    }

    /**
     * 更新进度
     *
     * @param progress 进度
     * @param error    是否失败
     */
    public final void updateProgressBar(int progress, boolean error) {
        // Only -6 and -7 among the negative codes act; -5, -4, -1 and -2 change nothing, and every
        // other value is treated as a percentage.
        switch (progress) {
            case -5:
                break;
            case -4:
                break;
            case -6:
                // On -6 the completion UI runs 200 ms later, along with cancelling notification
                // 283.
                new Handler().postDelayed(() -> {
                    onTransferCompleted();
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                    notificationManager.cancel(283);
                }, 200);
                break;
            case -1:

                break;
            case -2:
                break;
            case -7:
                // On -7 an aborted-update analytics event is sent and the screen moves to the
                // retry state.
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(this) ? "Stride" : "Tracker", "Firmware update Aborted", "", "", "Settings", ClevertapFirebaseAnalyticsUtils.getTrackerVersion(this, !CommonMethods.isStride(this) ? "Tracker" : "Stride"), "Settings"));
                updateRetryUI();
                break;
            default:
                // With error set the bar and dots are hidden whatever the value; otherwise, for
                // example, progress 42 shows both and fills the bar to 42.
                if (error) {
                    updateNumProgress.setVisibility(View.GONE);
                    loadingDotView.setVisibility(View.INVISIBLE);
                } else {
                    updateNumProgress.setVisibility(View.VISIBLE);
                    loadingDotView.setVisibility(View.VISIBLE);
                    updateNumProgress.setProgress(progress);
                }

                break;
        }
    }


    public void onTransferCompleted() {

        // Hides the progress views, marks the transfer finished and posts Action_Dfu_Complete,
        // which makes the subscriber reconnect to the band for the file check.
        updateNumProgress.setVisibility(View.INVISIBLE);
        tv.setVisibility(View.INVISIBLE);
        tvCheckUpdate.setVisibility(View.GONE);
        loadingDotView.setVisibility(View.INVISIBLE);
        isFinishOta = true;
        Toast.makeText(this, R.string.ota_success, Toast.LENGTH_SHORT).show();
        sendDfuAction("Action_Dfu_Complete");

        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(this) ? "Stride" : "Tracker", "Firmware update complete", "", "", "Settings", ClevertapFirebaseAnalyticsUtils.getTrackerVersion(this, !CommonMethods.isStride(this) ? "Tracker" : "Stride"), "Settings"));
    }

    /**
     * 蓝牙固件升级的监听
     */
    public final BroadcastReceiver mDfuUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS".equals(action)) {
                // Percentages and the special negative codes both arrive in this extra; a missing
                // extra reads as 0 and goes to the default branch.
                int progress = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_DATA", 0);
                updateProgressBar(progress, false);
            } else if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR".equals(action)) {
                int progress = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_DATA", 0);
                // Clearing isStart lets a later scan hit on a DFU-named device start a new
                // transfer.
                isStart = false;
                btnStartOta.setEnabled(true);
                btnStartOta.setClickable(true);
                // The error's code goes through updateProgressBar with error set, so a code equal
                // to -6 or -7 still takes that branch.
                updateProgressBar(progress, true);
                changeUpdateStatus(2);
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(OtaActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(OtaActivity.this) ? "Stride" : "Tracker", "Firmware update filed", "", "", "Settings", ClevertapFirebaseAnalyticsUtils.getTrackerVersion(OtaActivity.this, !CommonMethods.isStride(OtaActivity.this) ? "Tracker" : "Stride"), "Settings"));
                // Clears "ota_on" so back navigation is allowed again after the failure.
                CommonMethods.saveBooleanPreferences(OtaActivity.this, "ota_on", false);
                new Handler().postDelayed(() -> {
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                    notificationManager.cancel(283);
                }, 200);
            } else if ("com.jstylelife.ble.service.ACTION_DATA_AVAILABLE".equals(action)) {
                byte[] value = intent.getByteArrayExtra("data");
                // BLE service events are re-posted on the bus so that subscribeCallBack handles
                // them on the main thread alongside the activity's own events.
                sendDfuAction("com.jstylelife.ble.service.ACTION_DATA_AVAILABLE", value);
            } else if ("com.jstylelife.ble.service.onDescriptorWrite".equals(action) || //连接成功
                        "com.jstylelife.ble.service.ACTION_GATT_DISCONNECTED".equals(action)) { //断开连接
                sendDfuAction(action);
            } else if ("bluetooth_status_off".equals(action)) {
                isStart = false;
                // Bluetooth turning off drops the pending transfer guard and shows Retry.
                updateRetryUI();
            } else if ("bluetooth_status_on".equals(action)) {
                // When Bluetooth comes back, the OTA command is sent again and a fresh scan
                // starts.
                ota();
                updateConnectingUI();
            }

        }
    };

    /**
     * String 类型数据
     *
     * @param action action
     * @param data   data
     */
    public final void sendDfuAction(String action, String data) {
        // Posts a BleData carrying a text payload; the scan timeout uses this form.
        BleData bleData = new BleData();
        bleData.setData(data);
        bleData.setAction(action);
        RxBus.getInstance().post(bleData);
    }

    /**
     * byte[] 类型数据
     *
     * @param action action
     * @param data   data
     */
    public final void sendDfuAction(String action, byte[] data) {
        // Posts a BleData carrying raw bytes, used to pass notification data on to resolveData.
        BleData bleData = new BleData();
        bleData.setValue(data);
        bleData.setAction(action);
        RxBus.getInstance().post(bleData);
    }

    /**
     * String类型数据
     *
     * @param action action
     */
    public final void sendDfuAction(String action) {
        // Posts a BleData with only an action, for events that need no payload.
        BleData bleData = new BleData();
        bleData.setAction(action);
        RxBus.getInstance().post(bleData);
    }

    public final void sendHex(String name, String address) {
        // Nothing is sent when there is neither a path nor a Uri.
        if (TextUtils.isEmpty(otaPath) && mFileStreamUri == null) {
            return;
        }
        Log.i("OtaActivity", "sendHex: ");
        // Configured for 5 retries with resume disabled, no bond kept, receipt notifications off
        // and the experimental buttonless service allowed.
        final DfuServiceInitiator starter = new DfuServiceInitiator(address)
                .setDeviceName(name)
                .setKeepBond(false)
                .setForceDfu(false)
                .setDisableNotification(true)
                .setForeground(false)
                .setNumberOfRetries(5)
                .disableResume()
                .setPacketsReceiptNotificationsEnabled(false)
                .setPacketsReceiptNotificationsValue(12)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
        // A path ending in zip uses the archive route; any other non-empty path is sent as type-4
        // binary or hex, and an empty path falls back to the zip route with the Uri alone.
        if (!TextUtils.isEmpty(otaPath)) {
            if (otaPath.endsWith("zip")) {
                starter.setZip(mFileStreamUri, otaPath);
            } else {
                // 4: 应用程序固件
                starter.setBinOrHex(4, mFileStreamUri, otaPath);
            }
        } else
            starter.setZip(mFileStreamUri, otaPath);
        // The DFU runs in DddService; afterwards the screen shows the updating state and "ota_on"
        // is set true, which blocks back navigation until it is cleared.
        starter.start(this, DddService.class);
        changeUpdateStatus(1);
        CommonMethods.saveBooleanPreferences(this, "ota_on", true);
        updateNumProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btnStartOta) {
            // If the band is connected, only the OTA command is re-sent; otherwise a scan starts
            // if Bluetooth is on, or the adapter is enabled first.
            if (com.branoza.bluetoothplugin.ble.BleManager.getInstance().isConnected()) {
                ota();
            } else if (BleManager.getInstance().checkBluetoothEnable()) {
                updateConnectingUI();
            } else {
                if (CommonMethods.isAndroid12()) {
                    if (ContextCompat.checkSelfPermission(OtaActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                // Enabling the adapter needs BLUETOOTH_CONNECT on Android 12 and later, and
                // without it the click does nothing.
                mAdapter.enable();
            }
        } else if (i == R.id.imgOverflowLeft) {
            // The toolbar back icon uses the same "ota_on" rule as onBackPressed.
            if (!(Boolean) CommonMethods.getPreferences(this, "ota_on", 0)) {
                super.onBackPressed();
            } else {
                CommonMethods.timeToast(this, getString(R.string.firmware_updating));
            }
        }
    }

    /**
     * RxBus订阅
     */
    public final void subscribeCallBack() {
        // Events are observed on the main thread so handlers can touch views and start activities
        // directly.
        subscription = RxBus.getInstance()
                .toObservable(BleData.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bleData -> {
                    String action = ((BleData) bleData).getAction();
                    if ("com.jstylelife.ble.service.onDescriptorWrite".equals(action)) {
                        // After a completed transfer, the descriptor write signalling a reconnect
                        // triggers the device's check of the extracted resource files at resPath.
                        if (isFinishOta) {
                            BleManager.getInstance().startCheckFile(resPath);
                        }
                    } else if ("com.jstylelife.ble.service.ACTION_GATT_DISCONNECTED".equals(action)) {
                        // A disconnect before completion restarts scanning so the band can be
                        // found again.
                        if (!isFinishOta) {
                            updateConnectingUI();
                        }
                    } else if ("com.jstylelife.ble.service.ACTION_DATA_AVAILABLE".equals(action)) {
                        byte[] result = ((BleData) bleData).getValue();
                        resolveData(result);
                    } else if ("Action_Dfu_Failed".equals(action)) {
                        // Each failure rescans and clears "ota_on". The first four failures also
                        // re-send the command: filedCount 1 to 4 calls ota(), and at 5 the counter
                        // resets to 0 without calling it.
                        updateConnectingUI();
                        CommonMethods.saveBooleanPreferences(this, "ota_on", false);
                        new Handler().postDelayed(() -> {
                            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                            notificationManager.cancel(283);
                        }, 200);
                        filedCount++;
                        if (filedCount == 5) {
                            filedCount = 0;
                        } else {
                            ota();
                        }
                    } else if ("Action_Dfu_Complete".equals(action)) {
                        // Completion resets the failure count, shows the image-update state and
                        // reconnects to the band's stored address.
                        isFinishOta = true;
                        filedCount = 0;
                        changeUpdateStatus(3);
                        BleManager.getInstance().connectDevice(ProfileData.getKeyMacId(this));
                    } else if ("Action_EnterDfuMode_Failed".equals(action)) {
                        filedCount = 0;
                        // The band was still under its normal address, so it is reconnected rather
                        // than updated.
                        BleManager.getInstance().connectDevice(ProfileData.getKeyMacId(this));
                    }
                });
    }

    /**
     * 更新文件信息
     *
     * @param path     路径
     * @param fileName 文件名称
     */
    public final void updateFileInfo(String path, String fileName) {
        try {
            // With no path, one is resolved from mFileStreamUri through ZipUtils.
            if (TextUtils.isEmpty(path)) {
                path = ZipUtils.getPath(this, mFileStreamUri);
            }
            if (!TextUtils.isEmpty(path) && fileName.endsWith("zip")) {
                // The base name is the text before the first dot, so "fw.v2.zip" gives "fw", and
                // resPath is the cache directory string joined with it and a trailing separator.
                String resFileName = fileName.split("\\.")[0];
                resPath = getCacheDir() + resFileName + File.separator;
                ZipUtils.upZipFile(path, resPath);
                // The archive must contain firmware.zip at its top level; that inner file becomes
                // the one sent over DFU.
                mFileStreamUri = Uri.fromFile(new File(resPath + "firmware.zip"));
            }
        } catch (Exception e) {
            // Any failure during extraction is only printed, leaving resPath and mFileStreamUri as
            // they were.
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * 开始OTA升级
     */
    public final void ota() {
        // Rejects the case where both path and Uri are missing, and any path ending in neither zip
        // nor hex, so "fw.bin" shows the wrong-file toast and sends nothing.
        if ((TextUtils.isEmpty(otaPath) && mFileStreamUri == null) || !TextUtils.isEmpty(otaPath) && !otaPath.endsWith("zip") && !otaPath.endsWith("hex")) {
            Toast.makeText(OtaActivity.this, R.string.Wrong_file, Toast.LENGTH_SHORT).show();
            return;
        }
        // Asks the band to switch into DFU mode and marks the transfer as not yet finished.
        BLEUtil.sendBleCommandWithoutObject(SendCmdState.OTA_UPDATE);
        isFinishOta = false;
    }

    @Override
    public void onBackPressed() {
        // While "ota_on" is true, back only shows the firmware-updating toast.
        if (!(Boolean) CommonMethods.getPreferences(this, "ota_on", 0)) {
            super.onBackPressed();
        } else {
            CommonMethods.timeToast(this, getString(R.string.firmware_updating));
        }
    }


    /**
     * 处理通知得到的数据
     *
     * @param data 数据
     */
    public final void resolveData(byte[] data) {
        // Only packets whose first byte is -112 and whose second byte is 1 are handled, and these
        // must carry a third byte; every other packet is ignored.
        if (data[0] == -112) {
            switch (data[1]) {
                case 1://文件数据校验
                    switch (data[2]) {
                        case 0://校验成功
                            CommonMethods.saveBooleanPreferences(this, "ota_on", false);
                            CommonMethods.saveBooleanPreferences(this, "musicmode", true);
                            // A zero status clears "ota_on", sets "musicmode" and opens the
                            // success screen.
                            moveToHurray();
                            break;
                        case 1:
                            CommonMethods.saveBooleanPreferences(this, "musicmode", true);
                            // Status 1 hands resPath to ResUpdateActivity and closes this screen.
                            Intent intent = new Intent(this, ResUpdateActivity.class);
                            intent.putExtra("RESFILE_PATH", resPath);
                            startActivity(intent);
                            finish();
                            break;
                        case 2:
                            Log.i("OtaActivity", "resolveData: 需要先升级固件文件");
                            finish();
                            break;
                    }
                    break;
            }
        }
    }

    public final void moveToHurray() {
        // The result is set before finishing so the caller receives RESULT_OK, and HurrayScreen is
        // opened as well.
        Intent intent = new Intent(this, HurrayScreen.class);
        setResult(RESULT_OK, intent);
        startActivity(intent);
        finish();
    }

    //改变升级状态
    public final void changeUpdateStatus(int status) {
        // Callers use 0 for the scan, 1 when the DFU starts, 2 after failures and 3 after
        // completion; any other value leaves the views unchanged.
        switch (status) {
            case 0://连接中
                btnStartOta.setVisibility(View.GONE);
                tvCheckUpdate.setVisibility(View.VISIBLE);
                tvCheckUpdate.setTextColor(ContextCompat.getColor(this, android.R.color.black));
                tvCheckUpdate.setText(getString(R.string.state_connecting_please_wait));
                break;
            case 1://升级中
                btnStartOta.setVisibility(View.GONE);
                tvCheckUpdate.setVisibility(View.VISIBLE);
                tvCheckUpdate.setTextColor(ContextCompat.getColor(this, android.R.color.black));
                tvCheckUpdate.setText(getString(R.string.state_updating));
                break;
            case 2://重试
                btnStartOta.setTextColor(ContextCompat.getColor(this, android.R.color.white));
                btnStartOta.setText(getString(R.string.retry));
                btnStartOta.setClickable(true);
                btnStartOta.setVisibility(View.VISIBLE);
                tvCheckUpdate.setVisibility(View.GONE);
                break;

            case 3://图片更新
                btnStartOta.setVisibility(View.GONE);
                tvCheckUpdate.setVisibility(View.VISIBLE);
                tvCheckUpdate.setTextColor(ContextCompat.getColor(this, android.R.color.black));
                tvCheckUpdate.setText(R.string.state_image_update);
                break;
        }
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // No toolbar menu is created for this screen.
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onUpNavigation() {
        // Toolbar up navigation goes through onBackPressed, so the "ota_on" check applies.
        onBackPressed();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

}
