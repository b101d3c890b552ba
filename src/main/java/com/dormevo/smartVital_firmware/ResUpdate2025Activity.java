/*
 * Sends a resource image file to the paired band over Bluetooth LE, showing connection and
 * progress status, and opens a success screen when the band accepts the file. When
 * CommonMethods.isInxFitTracker is true, BleSdkWrapper runs the whole transfer and reports
 * progress and the result through callbacks. For other bands the file is cut into 4 KB blocks.
 * Each block is streamed as frames sized by a value the band reports, then closed by a summary
 * frame carrying the block's CRC and MD5. Band replies arrive as broadcasts, are re-posted on
 * RxBus and handled on the main thread by resolveData, which advances packageIndex and the offsets
 * it shares with startUpdate and nextPackage. initByteValue must run before any band reply is
 * handled, because it builds the blocks and the check and end commands those replies rely on.
 */
package com.dormevo.smartVital_firmware;

import com.branoza.bluetoothplugin.data.ResolveData;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branoza.GalriDex.R;
import com.branoza.Util.BleData;
import com.teldazo.BleSdkWrapper;
import com.teldazo.ble.HandlerBleDataResult;
import com.teldazo.ble.interfaces.AppBleListener;
import com.teldazo.ble.interfaces.BleCallback;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.galridex.ToolbarActivityNew;
import com.galridex.activities.HurrayScreen;
import com.galridex.constants.CommonMethods;
import com.galridex.customview.NumberProgressBar;
import com.galridex.customview.dotanimation.LoadingDotsView;
import com.galridex.models.ProfileData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.NumberFormat;
import java.util.HashMap;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Implements AppBleListener so BleSdkWrapper connection events can drive the isInxFitTracker path,
 * and the toolbar navigation interface, whose callbacks are left empty here.
 */
public class ResUpdate2025Activity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, AppBleListener {
    /**
     * Used only by the legacy LE scan in startScan and its callback.
     */
    public BluetoothAdapter mAdapter;
    /**
     * Holds the 10 second scan timeout; startScan(false) removes every pending callback on it.
     */
    public final Handler handler = new Handler();
    /**
     * RxBus subscription created in init and disposed in onDestroy through unsubscribe.
     */
    public Disposable subscription;
    public String deviceAddress;
    public TextView tvCheckUpdate, btnStartOta;
    public ImageView ivDevice;
    public int fileType;
    public String path;
    /**
     * File content without its trailing 16-byte MD5; every frame's payload is copied from here.
     */
    public byte[] binByte;
    /**
     * Set once the last frame of the current block has been built; startUpdate stops recursing
     * while it is true, and nextPackage or a resend clears it.
     */
    public boolean isFinish;
    /**
     * Sent by endUpdateFile after the last block has been acknowledged.
     */
    public byte[] endByteValue;
    /**
     * Sent after the band reports its frame size, and again whenever the band replies with 112.
     */
    public byte[] checkByteValue;
    public boolean isSendFinish;
    public NumberProgressBar updateNumProgress;
    /**
     * Bytes of binByte already framed across all blocks; used both as the copy offset for the next
     * frame and as the progress numerator.
     */
    public int sendTotalPackageLength;
    /**
     * Bytes framed inside the current block; reset to 0 when that block's last frame is built.
     */
    public int sendTotalBlockLength;
    /**
     * Current block taken from hashMap; null once packageIndex has moved past the last block.
     */
    public byte[] sendData;
    /**
     * Key of the current block, written little-endian into bytes 1 and 2 of every data and summary
     * frame.
     */
    public int packageIndex;
    /**
     * CRC16 over the whole current block, carried in the block's last frame and in its summary
     * frame.
     */
    public int sendDataCrc;
    public long startTime;
    /**
     * Per-frame sequence number within a block, written into byte 3 and reset to 0 after each
     * block.
     */
    public int Count;
    /**
     * Whole frame size in bytes, replaced by the value the band returns in its 0x41 reply; each
     * normal frame carries maxLength - 6 payload bytes.
     */
    public int maxLength = 163;
    // 固件类型默认0
    public int fileNumber = 0;
    /**
     * Maps Integer block index 0..n-1 to that block's bytes; keys are boxed ints, so lookups with
     * packageIndex match.
     */
    public HashMap hashMap;
    /**
     * Filled from ACTUAL_RESFILE_PATH and used by the isInxFitTracker path; initByteValue
     * overwrites it with RESFILE_PATH.
     */
    public String resFilePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_resfiles_update);
        // Extras are read before initViews, because initViews can start the update right away when
        // the band is already connected.
        fileType = getIntent().getIntExtra("Key_FileType", -1);
        path = getIntent().getStringExtra("Key_FilePath");
        resFilePath = getIntent().getStringExtra("ACTUAL_RESFILE_PATH");
        // initViews must come first: it sets deviceAddress, which init logs and the reconnect
        // handlers use.
        initViews();
        initReciever();
        init();
    }

    /**
     * Subscribes to BleData events on RxBus, subscribing on the io scheduler and observing on the
     * main thread, so resolveData and the view updates it triggers run on the main thread.
     */
    public final void init() {
        // An empty address is only logged; later reconnect calls still pass it unchanged.
        if (TextUtils.isEmpty(deviceAddress)) {
            Log.i("FirmwareUpdateActivity", "onCreate: address null ");
        }
        subscription = RxBus.getInstance().toObservable(BleData.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BleData>() {
                    @Override
                    public void accept(BleData bleData) throws Exception {
                        String action = bleData.getAction();
                        switch (action) {
                            // A GATT disconnect and the adapter turning on both reconnect to the
                            // stored address and show the connecting text; the transfer restarts
                            // when the descriptor-write event follows.
                            case "com.jstylelife.ble.service.ACTION_GATT_DISCONNECTED":
                            case "bluetooth_status_on":
                                //蓝牙打开 连接蓝牙
                                BleManager.getInstance().connectDevice(deviceAddress);
                                updateConnectingUI();
                                break;


                            case "bluetooth_status_off":
                                // 蓝牙被关闭 显示重试按钮
                                updateRetryUI();
                                break;

                            // Value holds the notification bytes that mDfuUpdateReceiver took from
                            // the broadcast's "data" extra.
                            case "com.jstylelife.ble.service.ACTION_DATA_AVAILABLE":
                                //读取广播过来

                                resolveData(bleData.getValue());
                                break;

                            // Restarts the transfer from block 0, since startResourceUpdating
                            // calls initByteValue, which clears every offset.
                            case "com.jstylelife.ble.service.onDescriptorWrite":
                                startResourceUpdating();
                                break;
                        }
                    }
                });
    }

    /**
     * Besides binding views, picks the link: BleSdkWrapper with this activity as listener for
     * isInxFitTracker bands, otherwise BleManager with the saved MAC. If the link is already up it
     * starts the update at once; otherwise it waits for a connection callback or event.
     */
    public final void initViews() {
        setToolbar(NAVTYPE.BACK, "Firmware Update");
        setNavigationListener(this);
        tvCheckUpdate=findViewById(R.id.tvCheckUpdate);
        btnStartOta=findViewById(R.id.btnStartOta);
        ivDevice=findViewById(R.id.ivDevice);
        btnStartOta.setVisibility(View.GONE);
        LoadingDotsView ldv= findViewById(R.id.ldv);
        ldv.setVisibility(View.VISIBLE);
        updateNumProgress = findViewById(R.id.numberbar1);
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        mAdapter = bluetoothManager.getAdapter();
        deviceAddress = ProfileData.getKeyMacId(this);
        // BleManager is initialised before the getInstance calls below use it.
        BleManager.init(getApplicationContext(), null);
        if (CommonMethods.isInxFitTracker(this)) {
            BleSdkWrapper.addBleListener(this);
            if(!BleSdkWrapper.isConnected()){
                updateConnectingUI();
                BleSdkWrapper.connect(CommonMethods.createBleDeviceForLite(this, null));
            }else{
                startResourceUpdating();
            }
        } else {
            if (!BleManager.getInstance().isConnected()) {
                BleManager.getInstance().connectDevice(deviceAddress);
            } else {
                startResourceUpdating();
            }
        }
        // The retry button reruns the whole transfer from the first block.
        btnStartOta.setOnClickListener(v -> {
            startResourceUpdating();
        });
        changeImage();
    }


   public final void updateConnectingUI(){
       changeUpdateStatus(0);

   }
    /**
     * Shown when Bluetooth is switched off: re-enables the retry button and drops the BleManager
     * link, so a retry starts from a fresh connection.
     */
    public final void updateRetryUI(){
        btnStartOta.setEnabled(true);
        btnStartOta.setClickable(true);
       changeUpdateStatus(2);
       BleManager.getInstance().disconnectDevice();
    }
   /**
    * Status codes: 0 connecting text, 1 updating text, 2 retry button, 3 image-update text; any
    * other value leaves the views unchanged.
    */
   public final void changeUpdateStatus(int type){
       if(type==0){
           btnStartOta.setVisibility(View.GONE);
           tvCheckUpdate.setVisibility(View.VISIBLE);
           tvCheckUpdate.setTextColor(ContextCompat.getColor(this, android.R.color.black));
           tvCheckUpdate.setText(getString(R.string.state_connecting_please_wait));
       }else if (type==1){
           btnStartOta.setVisibility(View.GONE);
           tvCheckUpdate.setVisibility(View.VISIBLE);
           tvCheckUpdate.setTextColor(ContextCompat.getColor(this, android.R.color.black));
           tvCheckUpdate.setText(getString(R.string.state_updating));
       }else if(type==2){
           btnStartOta.setTextColor(ContextCompat.getColor(this, android.R.color.white));
           btnStartOta.setText(getString(R.string.retry));
           btnStartOta.setClickable(true);
           btnStartOta.setVisibility(View.VISIBLE);
           tvCheckUpdate.setVisibility(View.GONE);
       }else if (type==3){
           btnStartOta.setVisibility(View.GONE);
           tvCheckUpdate.setVisibility(View.VISIBLE);
           tvCheckUpdate.setTextColor(ContextCompat.getColor(this, android.R.color.black));
           tvCheckUpdate.setText(R.string.state_image_update);
       }
   }

    /**
     * 开始资源更新
     */
    public final void startResourceUpdating(){
        // For BleManager bands, blocks and commands are built first, then the device-time request
        // is written; the band's 0x41 reply continues the flow in resolveData.
        showProgressView(true);
        if (CommonMethods.isInxFitTracker(this)){
            resourceUpdateForSvLite();
        }else {
            initByteValue();
            BleManager.getInstance().writeValue(SendData.getDeviceTime());
        }
        changeUpdateStatus(3);
    }

    /**
     * Uses the legacy LE scan with a 10 second timeout; stopping also clears all pending handler
     * callbacks, including that timeout.
     */
    public void startScan(boolean enable) {
        if (enable) {
            // 10秒后停止查找搜索.
            handler.postDelayed(() -> {
                mAdapter.stopLeScan(callback);
                Log.i("FirmwareUpdateActivity", "startScan: stop超时");

            }, 10 * 1000);
            Log.i("FirmwareUpdateActivity", "startScan: start");
            mAdapter.startLeScan(callback);
        } else {
            Log.i("FirmwareUpdateActivity", "startScan: stop");
            mAdapter.stopLeScan(callback);
            handler.removeCallbacksAndMessages(null);
        }
    }


    // 创建BluetoothAdapter.LeScanCallback
    public final BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {

            // Results are handled on the UI thread; the address must equal deviceAddress exactly,
            // and an empty deviceAddress ignores every result. Scanning stops before the connect
            // call.
            runOnUiThread(() -> {
                String address = device.getAddress();
                Log.i("FirmwareUpdateActivity", "run: " + address);
                if (!TextUtils.isEmpty(deviceAddress)) {
                    if (address.equals(deviceAddress)) {
                        // 找到要连接的设备就停止查找
                        startScan(false);
                        BleManager.getInstance().connectDevice(deviceAddress);
                    }
                }
            });
        }

    };


    /**
     * Forwards the five BLE actions onto RxBus so the single handler in init processes them; only
     * the data-available action carries the "data" byte extra.
     */
    public final BroadcastReceiver mDfuUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            if ("com.jstylelife.ble.service.ACTION_DATA_AVAILABLE".equals(action)) {
                sendDfuAction(action, intent.getByteArrayExtra("data"));
            } else if (
                    "com.jstylelife.ble.service.onDescriptorWrite".equals(action) ||
                            "com.jstylelife.ble.service.ACTION_GATT_DISCONNECTED".equals(action) ||
                            "bluetooth_status_on".equals(action) ||
                            "bluetooth_status_off".equals(action)) {
                sendDfuAction(action);
            }
        }
    };

    /**
     * Dispatches on the header byte: -110 is 0x92 (getCmd(0)) as a signed byte, -109 is 0x93
     * (getCmd(1)), and 65 is the band's reply to the device-time request. Replies shorter than 2
     * bytes are dropped; the 0x92 and 65 cases also check for the longer length they read.
     */
    public final void resolveData(byte[] dataValue) {
        if (dataValue == null || dataValue.length < 2) {
            return;
        }
        switch (dataValue[0]) {
            case -110:
                if (dataValue.length < 3) {
                    break;
                }
                // Status byte: 1 means no update is needed and opens the success screen, 0 starts
                // streaming block 0, and 2 is only logged.
                if (dataValue[1] == 1) {
                    byte status = dataValue[2];
                    showProgressView(true);
                    if (status == 1) {
                        Log.i("FirmwareUpdateActivity", "resolveData: 不需要升级");
                        showUpdateStatus(0);
                    } else if (status == 0) {
                        startUpdate();
                    } else if (status == 2) {
                        Log.i("FirmwareUpdateActivity", "resolveData: 需要先升级固件文件");
                    }

                } else if (dataValue[1] == 2) {
                    Log.i("FirmwareUpdateActivity", "resolveData: " + (System.currentTimeMillis() - startTime));
                    showProgressView(false);
                    showUpdateStatus(dataValue[2] == 0 ? 1 : 0);
                } else if (dataValue[1] == 3) {
                    Log.i("FirmwareUpdateActivity", "resolveData: crc检测");
                } else if (dataValue[1] == 0x10) {
                    Log.i("FirmwareUpdateActivity", "resolveData: 超时");
                } else if (dataValue[1] == 112) {
                    BleManager.getInstance().writeValue(checkByteValue);
                }
                break;
            case 65:
                if (dataValue.length < 9) {
                    break;
                }
                // Byte 8 becomes the frame size. For example, 163 gives 157 payload bytes per
                // frame. The check command follows, and the band answers with 0x92/1.
                maxLength = ResolveData.getValue(dataValue[8], 0);
                BleManager.getInstance().writeValue(checkByteValue);
                Log.i("FirmwareUpdateActivity", "resolveData: " + maxLength);
                break;
            case -109:// 升级文件包
                // Block acknowledged: move to the next block and refresh progress; when no block
                // is left, the end command is sent instead.
                if (dataValue[1] == 1) {
                    sendData = nextPackage();
                    updateProgress();
                    if (sendData == null) {
                        endUpdateFile();
                    } else {
                        startUpdate();
                    }
                } else if (dataValue[1] == 0) {
                    // Resend of the current block: reload it, recompute its CRC and rewind
                    // sendTotalPackageLength by the block length so frames copy from the block
                    // start again. sendTotalBlockLength and Count were already reset at the
                    // block's end. A missing block ends the handling.
                    Log.i("FirmwareUpdateActivity", "resolveData: 重发" + packageIndex);

                    isFinish = false;
                    sendData = (byte[]) hashMap.get(packageIndex);
                    if (sendData == null) {
                        return;
                    }
                    sendDataCrc = ResolveData.CalcCRC16(sendData, sendData.length);
                    sendTotalPackageLength -= sendData.length;
                    startUpdate();
                }
                break;
        }
    }

    /**
     * 0 opens the success screen, 1 shows the failure UI, and other values do nothing.
     */
    public final void showUpdateStatus(int type) {
        switch (type){
            case 0:
                moveToHurray();
                break;
            case 1:
                showFailedUI();
                break;
        }
    }
    /**
     * Same view state as changeUpdateStatus(2), but unlike updateRetryUI it leaves the Bluetooth
     * link up.
     */
    public final void showFailedUI(){
        btnStartOta.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        btnStartOta.setText(getString(R.string.retry));
        btnStartOta.setClickable(true);
        btnStartOta.setVisibility(View.VISIBLE);
        tvCheckUpdate.setVisibility(View.GONE);
    }
    /**
     * Clears the "ota_on" preference and sets RESULT_OK before opening the success screen and
     * closing this one.
     */
    public final void moveToHurray(){
        CommonMethods.saveBooleanPreferences(this, "ota_on", false);
        Intent intent=new Intent(this, HurrayScreen.class);
        setResult(Activity.RESULT_OK,intent);
        startActivity(intent);
        finish();
    }
    public final void showProgressView(boolean isShow) {
        updateNumProgress.setVisibility(isShow ? View.VISIBLE : View.GONE);

    }

    /**
     * The first matching band type sets the image; if none matches, the layout's own image stays.
     */
    public final void changeImage() {
        if (CommonMethods.isSmartVital(this)) {
            ivDevice.setImageResource(R.drawable.smart_vital_small);
        } else if (CommonMethods.isSmartVitalJuniorBand(this)) {
            ivDevice.setImageResource(R.drawable.smart_vital_junior_setup);
        } else if (CommonMethods.isSmartVital2HDBand(this)) {
            ivDevice.setImageResource(R.drawable.smart_vital_hd_setup);
        } else if (CommonMethods.isSmartVitalLiteBand(this)) {
            ivDevice.setImageResource(R.drawable.sv_lite_setup);
        } else if (CommonMethods.isSmartVitalLiteMaxBand(this)) {
            ivDevice.setImageResource(R.drawable.smart_vital_max_setup);
        } else if (CommonMethods.isSmartSpo2Band(this)) {
            ivDevice.setImageResource(R.drawable.smarto2_setup);
        } else if (CommonMethods.isSmartVital2MaxBand(this)) {
            ivDevice.setImageResource(R.drawable.goqiisv_max_2_setup);
        } else if (CommonMethods.isSmartVitalHDBand(this)) {
            ivDevice.setImageResource(R.drawable.smart_vital_hd_setup);
        } else if (CommonMethods.isSmartVitalPlusSVBand(this)) {
            ivDevice.setImageResource(R.drawable.smart_vital_hd_setup);
        } else if (CommonMethods.isVitalBand(this)) {
            ivDevice.setImageResource(R.drawable.v3_band);
        }
    }


    /**
     * Progress is the share of binByte already framed. For example, 8192 of 20480 bytes gives 0.4,
     * shown as 40. It is called after nextPackage, when the finished block's bytes are already
     * counted.
     */
    public final void updateProgress() {
        // 总进度
        float currentLength = (float) (sendTotalPackageLength);
        float totalLength = (float) binByte.length;
        float progress1 = currentLength / totalLength;
        // 创建并设置格式化数
        NumberFormat formatter = NumberFormat.getPercentInstance(); // 获取百分比格式化
        formatter.setMaximumFractionDigits(0);
        // 将计算得到的进度转换为整数百分比并设置到进度条
        updateNumProgress.setProgress((int)(progress1 * 100));
    }

    /**
     * Builds one frame of the current block and recurses until the block's last frame, queuing
     * each frame with offerValue. It then queues the summary frame and flushes the queue with
     * writeValue(), so recursion depth equals the frames per block.
     */
    public final void startUpdate() {
        // 限制最大长度
        if (maxLength == 0 || isFinish) {
            return;
        }
        // Past the last block, only the end command is sent.
        if (sendData == null) {
            endUpdateFile();
            return;
        }
        int sendLength = sendData.length;
        // Because the guard above returns when isFinish is set, this always takes maxLength - 6
        // here.
        int send = isFinish ? maxLength - 8 : maxLength - 6;
        isFinish = false;
        // 当前数据块的最后一段
        if (sendTotalBlockLength + send >= sendLength) {
            send = sendLength - sendTotalBlockLength;
            sendTotalBlockLength = 0;
            isFinish = true;
        } else {
            sendTotalBlockLength += send;
        }

        // Also clamps the payload so it never reads past the end of the whole file.
        if (sendTotalPackageLength + send >= binByte.length) {
            send = binByte.length - sendTotalPackageLength;
            isSendFinish = true;
        }
        // Layout: command, index (2 bytes), sequence, payload, then the block CRC (2 bytes, last
        // frame only) and a frame CRC (2 bytes).
        int length = isFinish ? send + 8 : send + 6;
        byte[] bytes = new byte[length];
        bytes[0] = getCmd(1);
        bytes[1] = (byte) (packageIndex & 0xff);
        bytes[2] = (byte) ((packageIndex >> 8) & 0xff);
        bytes[3] = (byte) (Count++);

        // Copying from the global offset works because the blocks are consecutive slices of
        // binByte, stored in order.
        System.arraycopy(binByte, sendTotalPackageLength, bytes, 4, send);
        if (isFinish) {
            bytes[bytes.length - 4] = (byte) (sendDataCrc & 0xff);
            bytes[bytes.length - 3] = (byte) ((sendDataCrc >> 8) & 0xff);
        }
        // The frame CRC covers every byte except its own two.
        int crc = ResolveData.CalcCRC16(bytes, bytes.length - 2);
        bytes[bytes.length - 2] = (byte) (crc & 0xff);
        bytes[bytes.length - 1] = (byte) ((crc >> 8) & 0xff);
        sendTotalPackageLength += send;
        BleManager.getInstance().offerValue(bytes);
        if (isFinish) {
            Count = 0;
            BleManager.getInstance().offerValue(getEnd(packageIndex, sendDataCrc));
            BleManager.getInstance().writeValue();
        } else {

            startUpdate();

        }

    }

    /**
     * Moves to the next block key and returns null past the last block; in that case sendDataCrc
     * keeps the previous block's value.
     */
    public final byte[] nextPackage() {
        isFinish = false;
        packageIndex++;
        byte[] data = (byte[]) hashMap.get(packageIndex);
        if (data != null) {
            sendDataCrc = ResolveData.CalcCRC16(data, data.length);
        }

        return data;
    }


    /**
     * Builds the 24-byte summary frame: command, index little-endian, 0xff in the sequence slot,
     * block CRC little-endian, the block's 16-byte MD5 at 6 to 21, and a CRC16 of bytes 0 to 21 at
     * 22 and 23. The block must be present in hashMap.
     */
    public final byte[] getEnd(int packageInde, int crc) {
        byte[] tempBinByte = (byte[]) hashMap.get(packageInde);
        byte[] bytes1 = DigestUtils.md5(tempBinByte);
        Log.i("FirmwareUpdateActivity", "getEnd: " + bytes1.length);
        byte[] bytes = new byte[24];
        bytes[0] = getCmd(1);
        bytes[1] = (byte) (packageInde & 0xff);
        bytes[2] = (byte) ((packageInde >> 8) & 0xff);
        bytes[3] = (byte) 0xff;
        bytes[4] = (byte) (crc & 0xff);
        bytes[5] = (byte) ((crc >> 8) & 0xff);

        System.arraycopy(bytes1, 0, bytes, 6, bytes1.length);
        crc = ResolveData.CalcCRC16(bytes, 22);
        bytes[22] = (byte) (crc & 0xff);
        bytes[23] = (byte) ((crc >> 8) & 0xff);

        return bytes;
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onUpNavigation() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    /**
     * Removes both receiver registrations made in initReciever, and detaches the BleSdkWrapper
     * listener on either path.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unsubscribe();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDfuUpdateReceiver);
        unregisterReceiver(mDfuUpdateReceiver);
        BleSdkWrapper.removeBleListener(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Guards against a missing or already disposed subscription, so repeated calls are harmless.
     */
    public final void unsubscribe() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            Log.i("FirmwareUpdateActivity", "unSubscribe: ");
        }
    }

    /**
     * Reads color565.bin, whose last 16 bytes are an MD5 and the rest is the content. The path is
     * joined by plain concatenation, so RESFILE_PATH must end with a separator. The trailing MD5
     * is only logged; the check and end commands use the MD5 computed over the content.
     */
    public final void initByteValue() {
        resFilePath = getIntent().getStringExtra("RESFILE_PATH");
        String binName = "color565.bin";
        byte[] bytes = ZipUtils.readFile(new File(resFilePath + binName));
        byte[] md5 = new byte[16];
        binByte = new byte[bytes.length - 16];
        System.arraycopy(bytes, 0, binByte, 0, binByte.length);// 文件实际内容
        System.arraycopy(bytes, bytes.length - 16, md5, 0, md5.length);// 最后16位文件md5值
        byte[] fileMd5 = DigestUtils.md5(binByte);
        Log.i("FirmwareUpdateActivity", "initByteValue: " + ResolveData.byte2Hex(fileMd5) + " 文件md5 " + ResolveData.byte2Hex(md5));
        byte type = bytes[1];
        checkByteValue = ResolveData.checkUpdateFile(binByte, fileMd5, fileNumber);
        endByteValue = ResolveData.endUpdateFile(binByte, fileMd5, fileNumber);
        // 按4K分块
        int length = binByte.length % (1024 * 4);
        int temLength = binByte.length / (1024 * 4);
        if (length != 0) temLength++;
        hashMap = new HashMap();
        Log.i("FirmwareUpdateActivity", "initByteValue: " + temLength);
        for (int i = 0; i < temLength; i++) {
            int l = i * 1024 * 4;
            int ll = l + 1024 * 4 > binByte.length ? binByte.length - l : 1024 * 4;

            byte[] temByte = new byte[ll];
            System.arraycopy(binByte, l, temByte, 0, ll);

            hashMap.put(i, temByte);

        }
        // Starts again from the first block, with all offsets cleared.
        packageIndex = 0;
        sendTotalPackageLength = 0;
        sendTotalBlockLength = 0;
        Count = 0;
        isFinish = false;
        isSendFinish = false;
        // Block 0 and its CRC are loaded so startUpdate can begin when the band reports status 0.
        sendData = (byte[]) hashMap.get(packageIndex);
        sendDataCrc = ResolveData.CalcCRC16(sendData, sendData.length);
    }

    /**
     * The band answers this with a 0x92/2 reply carrying the final result.
     */
    public final void endUpdateFile() {
        BleManager.getInstance().writeValue(endByteValue);
    }


    /**
     * 0 gives 0x92 and any other value gives 0x93; only 1 is passed here, for data and summary
     * frames.
     */
    public final byte getCmd(int type) {
        if (type == 0) {
            return (byte) 0x92;
        }
        return (byte) 0x93;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses skip the superclass handling, so this key does not take the default back
        // action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Wraps a broadcast's action and data bytes in a BleData and posts it to RxBus for the
     * subscriber in init.
     */
    public final void sendDfuAction(String action, byte[] bytes) {
        RxBus instance = RxBus.getInstance();
        BleData bleData = new BleData();
        bleData.setValue(bytes);
        bleData.setAction(action);
        instance.post(bleData);
    }

    /**
     * Posts the action alone; the BleData value stays unset.
     */
    public final void sendDfuAction(String action) {
        RxBus instance = RxBus.getInstance();
        BleData bleData = new BleData();
        bleData.setAction(action);
        instance.post(bleData);
    }

    /**
     * Registers the same receiver both with LocalBroadcastManager and as a non-exported context
     * receiver, so matching broadcasts from either source reach resolveData through RxBus.
     */
    public final void initReciever() {
        IntentFilter intentFilter4 = new IntentFilter();
        intentFilter4.addAction("com.jstylelife.ble.service.onDescriptorWrite");
        intentFilter4.addAction("com.jstylelife.ble.service.ACTION_GATT_DISCONNECTED");
        intentFilter4.addAction("com.jstylelife.ble.service.ACTION_DATA_AVAILABLE");
        intentFilter4.addAction("bluetooth_status_off");
        intentFilter4.addAction("bluetooth_status_on");
        LocalBroadcastManager.getInstance(this).registerReceiver(mDfuUpdateReceiver, intentFilter4);
        ContextCompat.registerReceiver(this, mDfuUpdateReceiver, intentFilter4, ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    @Override
    public void onBLEConnectTimeOut() {

    }

    @Override
    public void onBLEConnected(BluetoothGatt bluetoothGatt) {

        CommonMethods.printLog("e", "Ble Status:", "Connected");
        // A new BleSdkWrapper connection starts the resource transfer.
        startResourceUpdating();
    }

    @Override
    public void onBLEDisConnected(String s) {
        // Every disconnect shows the connecting text and reconnects at once; no retry limit is
        // kept here.
        updateConnectingUI();
        BleSdkWrapper.connect(CommonMethods.createBleDeviceForLite(this, null));
    }

    @Override
    public void onBLEConnecting(String s) {
    }


    /**
     * Asks BleSdkWrapper which files the band is missing, then hands the transfer of resFilePath
     * to startN29ResourceOTA.
     */
    public final void resourceUpdateForSvLite() {
        BleSdkWrapper.queryUpdateMissFile(new BleCallback() {
            @Override
            public void complete(int what, Object result) {

                // Result 0 goes straight to the success screen; 8 passes the returned string to
                // the OTA call; other codes are ignored.
                if (what == 0) {
                    moveToHurray();
                } else if (what == 8) {
                    String c = (String) ((HandlerBleDataResult) result).data;
                    BleSdkWrapper.startN29ResourceOTA(c, resFilePath, new BleCallback() {
                        @Override
                        public void complete(int what, Object otaResult) {
                            // 0 means done, 2 carries an Integer progress value for the bar, and
                            // any other code shows a failure toast and closes the screen.
                            if (what == 0) {
                                CommonMethods.shortToast(ResUpdate2025Activity.this, "Resource update complete");
                                moveToHurray();
                            } else if (what == 2) {
                                int progress = (Integer) ((HandlerBleDataResult) otaResult).data;
                                updateNumProgress.setProgress(progress);
                            } else {
                                CommonMethods.shortToast(ResUpdate2025Activity.this, "Resource update failed");
                                finish();
                            }
                        }
                    });
                }
            }
        });
    }

}
