/*
 * Runs a firmware update on the paired tracker, then opens a resource-update screen or a success
 * screen. CommonMethods.isInxFitTracker picks one of two paths. In one, otaPath goes to
 * BleSdkWrapper.updateOTA and results come back through complete(). In the other, the code scans
 * over BLE for a device whose name contains "beetgt", connects through GattDfuAdapter, and calls
 * startEnterOta when the adapter reports state 527; DfuHelperCallback returns progress and errors.
 * Shared flags stop repeated scans, restarts and completion posts, and the "ota_on" preference
 * marks a running update so leaving can be refused.
 */
package com.dormevo.smartVital_firmware;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branoza.GalriDex.R;
import com.branoza.Util.BleData;
import com.teldazo.BleSdkWrapper;
import com.teldazo.ble.HandlerBleDataResult;
import com.teldazo.ble.interfaces.BleCallback;
import com.galridex.ToolbarActivityNew;
import com.galridex.activities.HurrayScreen;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.customview.NumberProgressBar;
import com.galridex.customview.dotanimation.LoadingDotsView;
import com.galridex.models.ProfileData;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.Throughput;
import com.realsil.sdk.dfu.utils.ConnectParams;
import com.realsil.sdk.dfu.utils.DfuAdapter;
import com.realsil.sdk.dfu.utils.DfuHelperImpl;
import com.realsil.sdk.dfu.utils.GattDfuAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class Ota2025Activity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation,BleCallback {
    private TextView tv;
    private TextView tvCheckUpdate;
    private TextView btnStartOta;
    private ImageView ivDevice;
    private ProgressDialog progressDialog;
    private LoadingDotsView loadingDotView;
    private NumberProgressBar updateNumProgress;
    /**
     * Set by sendDfuAction, so the completion action is posted once even if onProgressChanged
     * reports 100 more than once.
     */
    private boolean isSend;
    /**
     * RxBus subscription made in subscribeCallBack; disposed by unsubscribe before leaving the
     * screen.
     */
    private Disposable subscription;
    private String deviceAddress;
    /**
     * Created on the UI thread; holds the 20-second scan timeout, and startScan(false) removes
     * every pending callback on it.
     */
    private final Handler handler = new Handler();

    private boolean isConnected = false;
    /**
     * Set on the first matching scan result, so later results do not queue more connects; cleared
     * when Bluetooth is reported off.
     */
    private boolean isStart;
    /**
     * Set after the completion action is handled, so a later descriptor-write event also moves on
     * to the resource screen.
     */
    private boolean isFinishOta;

    private String otaPath;
    private BluetoothAdapter mAdapter;
    /**
     * Scan results are moved to the UI thread, so isStart is read and written on one thread. The
     * name is lowercased first, so "BeeTGT" also matches. The first match stops the scan and, 2000
     * ms later, connects to that result's own address, which shadows the deviceAddress field.
     */
    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String deviceName = device.getName();
                    final String deviceAddress = device.getAddress();
                    Log.i("Ota2025Activity", "run: " + deviceAddress);
                    if (deviceName != null && deviceName.toLowerCase().contains("beetgt")) {
                        if (!isStart) {
                            isStart = true;
                            startScan(false);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    connectRemoteDevice(deviceAddress);
                                }
                            }, 2000);
                        }
                    }
                }
            });
        }
    };
    private String zipPath ;
    private Uri mFileStreamUri;
    /**
     * Cache folder that updateFileInfo unpacks the firmware zip into; stays empty when nothing was
     * unpacked, and is handed to the resource screen.
     */
    private String resPath = "";
    private boolean isResourceAvailable = false;
    private String resourcePath;
    /**
     * Off clears the scan latch and shows the retry state; on reruns the connecting flow. Either
     * way the loading dots are hidden afterwards.
     */
    private final BroadcastReceiver mDfuUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("bluetooth_status_off".equals(action)) {
                isStart = false;
                updateRetryUI();
            } else if ("bluetooth_status_on".equals(action)) {
                updateConnectingUI();
            }
            loadingDotView.setVisibility(View.INVISIBLE);
        }
    };
    /**
     * The subscription from subscribeCallBack receives this BleData on the main thread and acts on
     * the "Action_Dfu_Complete" action.
     */
    private void sendDfuAction(String dfuAction){
        isSend=true;
        BleData bleData = new BleData();
        bleData.setAction(dfuAction);
        RxBus.getInstance().post(bleData);
    }
    /**
     * Returns early once the activity is destroyed, so no dismiss is attempted on a dead window.
     */
    private void disMissProgressDialog() {
        if (isDestroyed()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * initView must come first because it binds the views that changeUpdateStatus uses. initData
     * then sets paths, the DFU adapter and mAdapter, which startScan needs before
     * updateConnectingUI runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.ota);
        initView();
        initData();
        updateConnectingUI();
        CommonMethods.updateBandImage(this, ivDevice, null);
    }

    /**
     * For non-InxFit devices this starts a BLE scan through mAdapter; for InxFit devices it starts
     * the SDK update directly. Both then show the connecting text.
     */
    private void updateConnectingUI() {
        if (!CommonMethods.isInxFitTracker(this)) {
            startScan(true);
        } else {
            otaUpgrade();
        }
        changeUpdateStatus(0);
    }

    /**
     * Status 4 is posted through runOnUiThread, so this may run off the UI thread; the thread that
     * called it is then blocked for 500 ms before the DFU procedure starts.
     */
    private void startUpdating() {
        changeUpdateStatus(4);
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            (e).printStackTrace();
        }
        startEnterOta();
    }

    /**
     * resourcePath alone decides isResourceAvailable, which later chooses between the resource
     * screen and the success screen.
     */
    private void initData() {

        otaPath = getIntent().getStringExtra("jstyle.dfu.extra.EXTRA_FILE_PATH");
        zipPath=getIntent().getStringExtra("jstyle.dfu.extra.EXTRA_ZIP_PATH");
        resourcePath=getIntent().getStringExtra("jstyle.dfu.extra.EXTRA_RESOURCE_PATH");
        if(!TextUtils.isEmpty(resourcePath)){
            isResourceAvailable=true;
        }
        // Only the GATT path needs the stored MAC, the adapter registered with callback, the
        // system Bluetooth adapter used for scanning, and the zip unpacked into the cache.
        if (!CommonMethods.isInxFitTracker(this)) {

            deviceAddress = ProfileData.getKeyMacId(this);
            mDfuAdapter = GattDfuAdapter.getInstance(this);
            mDfuAdapter.initialize(callback);
            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mAdapter = bluetoothManager.getAdapter();
            File file = new File(zipPath);
            mFileStreamUri = Uri.fromFile(file);
            updateFileInfo(zipPath, file.getName());
        }

        // Subscribes on both paths, since completion and connection events arrive through RxBus.
        subscribeCallBack();
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Firmware_Update", "", "Tracker"));
    }
    /**
     * This activity is passed as the BleCallback, so progress and the final result arrive in
     * complete().
     */
    public void otaUpgrade() {
        if (TextUtils.isEmpty(zipPath) && TextUtils.isEmpty(otaPath)){
            finish();
        }
        BleSdkWrapper.updateOTA(otaPath, this);
    }
    /**
     * The start button stays hidden until status 2 shows it as retry; its clicks go to onClick.
     */
    private void initView() {
        setToolbar(NAVTYPE.BACK, "Firmware Update");
        setNavigationListener(this);

        tv = (TextView) findViewById(R.id.textView1);
        tvCheckUpdate = (TextView) findViewById(R.id.tvCheckUpdate);
        btnStartOta = (TextView) findViewById(R.id.btnStartOta);
        ivDevice=(ImageView) findViewById(R.id.ivDevice);

        btnStartOta.setVisibility(View.GONE);

        loadingDotView = (LoadingDotsView) findViewById(R.id.ldv);
        loadingDotView.setVisibility(View.VISIBLE);

        findViewById(R.id.btnStartOta).setOnClickListener(this);
        updateNumProgress = (NumberProgressBar) findViewById(R.id.numberbar1);

        registerReciever();
    }

    /**
     * The receiver is registered both locally and with the system, so both unregister calls mirror
     * registerReciever.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unsubscribe();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDfuUpdateReceiver);
        unregisterReceiver(mDfuUpdateReceiver);
    }

    /**
     * The same receiver and filter are registered locally and as a non-exported system receiver,
     * so the two Bluetooth actions arrive from either route but not from other apps.
     */
    private void registerReciever() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("bluetooth_status_off");
        filter.addAction("bluetooth_status_on");
        deviceAddress = ProfileData.getKeyMacId(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(mDfuUpdateReceiver, filter);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(mDfuUpdateReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, mDfuUpdateReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

    }

    /**
     * 0 shows connecting with the dots hidden, 1 shows updating with the dots animated, 2 shows
     * the retry button and hides the status text, and 3 shows the image-update text. 4 is posted
     * to the UI thread because startUpdating may call it from another thread. Any other value
     * changes nothing.
     */
    private void changeUpdateStatus(int status) {
        if (status == 0) {
            btnStartOta.setVisibility(View.GONE);
            tvCheckUpdate.setVisibility(View.VISIBLE);
            loadingDotView.setVisibility(View.INVISIBLE);

            tvCheckUpdate.setTextColor(ContextCompat.getColor(this, android.R.color.black));

            tvCheckUpdate.setText(getString(R.string.state_connecting_please_wait));

        } else if (status == 1) {
            btnStartOta.setVisibility(View.GONE);
            tvCheckUpdate.setVisibility(View.VISIBLE);
            loadingDotView.setVisibility(View.VISIBLE);
            loadingDotView.startAnimation();
            tvCheckUpdate.setTextColor(ContextCompat.getColor(this, android.R.color.black));
            tvCheckUpdate.setText(getString(R.string.state_updating));

        } else if (status == 2) {
            btnStartOta.setTextColor(ContextCompat.getColor(this, android.R.color.white));
            btnStartOta.setText(getString(R.string.retry));
            btnStartOta.setClickable(true);

            btnStartOta.setVisibility(View.VISIBLE);
            tvCheckUpdate.setVisibility(View.GONE);

        } else if (status == 3) {

            btnStartOta.setVisibility(View.GONE);

            tvCheckUpdate.setVisibility(View.VISIBLE);

            tvCheckUpdate.setTextColor(ContextCompat.getColor(this, android.R.color.black));

            tvCheckUpdate.setText(R.string.state_image_update);
        } else if (status == 4) {
            runOnUiThread(() -> {
                btnStartOta.setVisibility(View.GONE);

                tvCheckUpdate.setVisibility(View.VISIBLE);

                tvCheckUpdate.setTextColor(ContextCompat.getColor(this, android.R.color.black));

                tvCheckUpdate.setText(R.string.firmware_update_starting);
            });

        }
    }

    // State codes below are the Realsil DFU SDK's numeric adapter states
    private DfuAdapter.DfuHelperCallback callback = new DfuAdapter.DfuHelperCallback() {
        @Override
        public void onStateChanged(int state) {
            Log.e("onStateChanged", "State:" + state);

            if (state == 258) {
                if (TextUtils.isEmpty(deviceAddress)) {
                    startScan(true);
                } else {
                    connectRemoteDevice(deviceAddress);
                }
            }
            if (state == 527) {

                isConnected = true;
                if(!isStarted) {
                    startUpdating();
                }

            } else if (state == 4097
                    || state == 4098) {

                isConnected = false;
                isStarted = false;

            } else if (state == 2063) {
                disMissProgressDialog();
                isConnected = true;
                isStarted = false;
            }
        }

        @Override
        public void onProcessStateChanged(int what, Throughput throughput) {
            Log.e("onProcessStateChanged", "State:" + what);
            if (what == 517) {
                loadingDotView.startAnimation();
            }
        }

        @Override
        public void onProgressChanged(DfuProgressInfo progressInfo) {
            CommonMethods.saveBooleanPreferences(Ota2025Activity.this, "ota_on", true);
            changeUpdateStatus(1);
            updateNumProgress.setProgress(progressInfo.getProgress());
            if(progressInfo.getProgress()==100 && !isSend){
                sendDfuAction("Action_Dfu_Complete");
            }
        }

        @Override
        public void onError(int errorCode, int nativeErrorCode) {
            String errorStr = DfuHelperImpl.parseError(getApplicationContext(), errorCode, nativeErrorCode);
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(Ota2025Activity.this, 0, "Tracker",
                    ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(Ota2025Activity.this) ? "Stride" : "Tracker",
                            "Firmware update filed", "" + errorStr, "", "Settings",
                            ClevertapFirebaseAnalyticsUtils.getTrackerVersion(Ota2025Activity.this, CommonMethods.isStride(Ota2025Activity.this) ?
                                    "Stride" : "Tracker"), "Settings"));
            runOnUiThread(Ota2025Activity.this::updateRetryUI);
        }
    };

    private GattDfuAdapter mDfuAdapter;
    /**
     * Set by startEnterOta and cleared by adapter states 4097, 4098 and 2063; stops state 527 from
     * starting a second procedure while one runs.
     */
    boolean isStarted;
    /**
     * Configures channel 0, the stored address, otaPath as the image, the work mode from
     * getPriorityWorkMode(16), and no version check. The return of startOtaProcedure is wrapped in
     * Object[] so that String.format takes it as its varargs and prints element 0 for %s.
     */
    public void startEnterOta() {
        isStarted=true;
        final DfuConfig dfuConfig = new DfuConfig();
        dfuConfig.setChannelType(0);
        dfuConfig.setAddress(deviceAddress);
        dfuConfig.setFilePath(otaPath);
        Log.e("2025OTA:",otaPath);
        dfuConfig.setOtaWorkMode(mDfuAdapter.getPriorityWorkMode(16).getWorkmode());
        dfuConfig.setVersionCheckEnabled(false);
        Object[] objects = {mDfuAdapter.startOtaProcedure(dfuConfig, mDfuAdapter.getOtaDeviceInfo(), true)};


        String action = String.format("call startOtaProcedure() return  %s",objects);
        Log.e("2025OTA", action);
    }

    /**
     * Creates and initialises the adapter if it is still null, for example on the InxFit path
     * where initData skips it. It allows 3 reconnect attempts; any exception is logged and not
     * rethrown.
     */
    public void connectRemoteDevice(String deviceAddress) {
        try {
            if (mDfuAdapter == null) {
                mDfuAdapter = GattDfuAdapter.getInstance(this);
                mDfuAdapter.initialize(callback);
            }
            ConnectParams.Builder builder = new ConnectParams.Builder();
            builder.address(deviceAddress).reconnectTimes(3);
            mDfuAdapter.connectDevice(builder.build());
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * With true, a stop is posted 20000 ms ahead and then scanning starts. With false, scanning
     * stops and all pending handler callbacks are cleared, including that timeout.
     */
    public void startScan(boolean isStart) {

        if (isStart) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAdapter.stopLeScan(scanCallback);
                    Log.i("Ota2025Activity", "startScan: stop超时");
                }
            }, 20000);
            Log.i("Ota2025Activity", "startScan: start");
            mAdapter.startLeScan(scanCallback);
        } else {
            Log.i("Ota2025Activity", "startScan: stop");
            mAdapter.stopLeScan(scanCallback);
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Disposes only a live subscription, so repeated calls from toUpdateActivity, onBackPressed
     * and onDestroy do nothing after the first.
     */
    private void unsubscribe() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            Log.i("Ota2025Activity", "unSubscribe: ");
        }
    }

    @Override
    public void onBackPressed() {
        // While "ota_on" is true, a toast is shown instead of leaving; the value is set by
        // progress reports and cleared on finish, failure or retry.
        boolean is_ota_running = (boolean) CommonMethods.getPreferences(this, "ota_on", 0);
        if (!is_ota_running) {
            unsubscribe();
            super.onBackPressed();
        } else {
            CommonMethods.timeToast(this, getString(R.string.firmware_updating));
        }
    }
    public void subscribeCallBack() {
        // Handlers run on the main thread. Descriptor write marks the device connected and, once
        // completion has been seen, moves on. Raw data goes to resolveData. The completion action
        // logs analytics, then leaves for the resource screen.
        subscription = RxBus.getInstance().toObservable(BleData.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BleData>() {
            @Override
            public void accept(BleData data) {
                String action = data.getAction();
                if ("com.jstylelife.ble.service.onDescriptorWrite".equals(action)) {
                    CommonMethods.shortToast(Ota2025Activity.this, getString(R.string.connected));
                    isConnected = true;
                    dissMissDialog();
                    if (isFinishOta) {
                        toUpdateActivity();
                    }
                } else if ("com.jstylelife.ble.service.ACTION_GATT_DISCONNECTED".equals(action)) {
                    CommonMethods.shortToast(Ota2025Activity.this, getString(R.string.disconnected));
                    dissMissDialog();
                } else if ("com.jstylelife.ble.service.ACTION_DATA_AVAILABLE".equals(action))        //数据解析
                {
                    byte[] value = data.getValue();
                    resolveData(value);
                } else if ("Action_Dfu_Complete".equals(action)) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(Ota2025Activity.this, 0, "Tracker",
                            ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(Ota2025Activity.this) ? "Stride" : "Tracker",
                                    "Firmware update complete", "", "", "Settings",
                                    ClevertapFirebaseAnalyticsUtils.getTrackerVersion(Ota2025Activity.this, CommonMethods.isStride(Ota2025Activity.this) ?
                                            "Stride" : "Tracker"), "Settings"));
                    toUpdateActivity();
                    isFinishOta=true;
                }
            }
        });
    }

    /**
     * With an empty zipPath, the path is taken from mFileStreamUri. Only names ending in "zip" are
     * unpacked, into the cache dir under the text before the first dot: "fw.v2.zip" goes to
     * cacheDir/fw/. Errors are logged, and resPath then keeps whatever value it last had.
     */
    private void updateFileInfo(String zipPath, String fileName) {
        try {
            if (TextUtils.isEmpty(zipPath)) {
                zipPath = ZipUtils.getPath(this, mFileStreamUri);
            }

            if (!TextUtils.isEmpty(zipPath)) {
                if (fileName.endsWith("zip")) {
                    String prefix = fileName.split("\\.")[0];
                    String cachePath = this.getCacheDir() + File.separator + prefix + File.separator;
                    resPath = cachePath;
                    ZipUtils.upZipFile(zipPath, cachePath);
                }
            }
        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Sends both the unpacked cache folder and the raw resource path extra to the next screen,
     * then finishes this one.
     */
    private void toUpdateActivity() {
        unsubscribe();
        Intent intent = new Intent(this, ResUpdate2025Activity.class);
        intent.putExtra("RESFILE_PATH", resPath);
        intent.putExtra("ACTUAL_RESFILE_PATH", resourcePath);
        startActivity(intent);
        finish();
    }

    private void dissMissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem menuItem) {
        return false;
    }

    /**
     * Expects at least three bytes. Only a 0x90, 0x01 header is handled; status 0 and 2 are
     * logged, and status 1 or any other value does nothing.
     */
    private void resolveData(byte[] data) {
        //01代表ota，默认是ota标识
        if (data[0] == (byte) 0x90 && data[1] == 0x01) {
            //状态校验
            switch (data[2]) {
                case 0:
                    Log.i("Ota2025Activity", "resolveData: 不需要升级");
                    break;
                case 1:

                    break;
                case 2:
                    Log.i("Ota2025Activity", "resolveData: 需要先升级固件文件");
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Retry reconnects to the stored address and reruns the connecting flow, which on the GATT
        // path also starts a new scan.
        if (viewId == R.id.btnStartOta) {
            connectRemoteDevice(deviceAddress);
            updateConnectingUI();
        } else if (viewId == R.id.imgOverflowLeft) {
            // Uses the same "ota_on" check as onBackPressed but calls super.onBackPressed
            // directly, without disposing the subscription first.
            boolean is_ota_running_1 = (boolean) CommonMethods.getPreferences(this, "ota_on", 0);
            if (!is_ota_running_1) {
                super.onBackPressed();
            } else {
                CommonMethods.timeToast(this, getString(R.string.firmware_updating));
            }
        }
    }

    /**
     * Clearing "ota_on" lets the user leave again once the retry button is shown.
     */
    private void updateRetryUI() {
        btnStartOta.setEnabled(true);
        btnStartOta.setClickable(true);
        loadingDotView.setVisibility(View.INVISIBLE);
        updateNumProgress.setVisibility(View.INVISIBLE);
        changeUpdateStatus(2);
        CommonMethods.saveBooleanPreferences(this, "ota_on", false);

    }

    @Override
    public void complete(int msgType, Object rsp) {
        // The cast happens before msgType is checked. For progress reports, result.data holds the
        // percentage as an int.
        HandlerBleDataResult result = (HandlerBleDataResult) rsp;
        // 0: update finished, 2: progress report, anything else: failure
        if (msgType == 0) {
            CommonMethods.saveBooleanPreferences(Ota2025Activity.this, "ota_on", false);
            // Success opens the resource screen only when a resource path was supplied; otherwise
            // it opens the success screen.
            if(isResourceAvailable){
                toUpdateActivity();
            }else{
                moveToHurray();
            }


        }else if(msgType == 2){
            int progress = (int) result.data;
            CommonMethods.saveBooleanPreferences(Ota2025Activity.this, "ota_on", true);
            changeUpdateStatus(1);
            updateNumProgress.setProgress(progress);

        }else {
            updateRetryUI();
        }
    }
    /**
     * RESULT_OK is set before finish so the caller receives it, and the success screen is also
     * started directly.
     */
    private void moveToHurray(){
        CommonMethods.saveBooleanPreferences(Ota2025Activity.this, "ota_on", false);
        Intent intent = new Intent(Ota2025Activity.this, HurrayScreen.class);
        setResult(Activity.RESULT_OK,intent);
        startActivity(intent);
        finish();
    }
}
