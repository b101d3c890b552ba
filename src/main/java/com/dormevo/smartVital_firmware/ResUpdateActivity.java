/*
 * Streams a resource binary to the connected BLE device in 4096-byte blocks while showing
 * progress, then reports success or offers a retry. initByteValue reads the file and splits it
 * into hashMap by block index, and startUpdate cuts the current block into frames, queues them and
 * writes them out. Device replies arrive as broadcasts that mDfuUpdateReceiver republishes on
 * RxBus. The subscription in init passes them to resolveData, which moves to the next block,
 * resends the current one, or calls endUpdateFile once no block is left. The counters
 * packageCount, Count, sendTotal and sendTotalPackage are shared by these methods and reset by
 * startResourceUpdating.
 */
package com.dormevo.smartVital_firmware;

import com.branoza.bluetoothplugin.data.ResolveData;
import android.bluetooth.BluetoothAdapter;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.HashMap;

/**
 * Implements the toolbar callbacks so that the toolbar's up arrow follows the same back rule as
 * the system back press.
 */
public class ResUpdateActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    public final Handler handler = new Handler();
    /**
     * Created in init and disposed in onDestroy through unsubscribe.
     */
    public Disposable subscription;
    public BluetoothAdapter mAdapter;
    public String deviceAddress;

    /**
     * Set once the last frame of the current block is built; startUpdate stops recursing while it
     * is true, and each device reply clears it before the next block is framed.
     */
    public boolean isFinish;
    public boolean isSendFinish;

    public TextView tvCheckUpdate;
    public TextView btnStartOta;
    public LoadingDotsView loadingDotView;
    public ImageView ivDevice;
    public NumberProgressBar updateNumProgress;
    /**
     * Index of the block being sent; it is the key into hashMap and is written little-endian into
     * bytes 1 and 2 of every frame.
     */
    public int packageCount;
    /**
     * Frame sequence number within the current block, kept as one byte in byte 3 of each frame and
     * reset to 0 after the block's last frame.
     */
    public int Count;
    public byte[] binByte;
    public byte[] sendData;
    public String resFilePath;
    /**
     * Bytes of the current block already framed; reset to 0 when the block's last frame is built.
     */
    public int sendTotal;
    /**
     * Also the offset in binByte of the next byte to copy and the numerator of the progress bar; a
     * resend subtracts the block length to step back to the block start.
     */
    public int sendTotalPackage;//总共发送的数据
    /**
     * CRC16 of the whole current block, written into its last frame and into the end marker from
     * getEnd.
     */
    public int crcCount;
    public long startTime;

    /**
     * Maps Integer block index to byte[] block; a missing key means every block has been
     * acknowledged.
     */
    public HashMap hashMap;
    /**
     * Frame size budget: a normal frame carries maxLength - 6 payload bytes, so 194 with 200, and
     * a value of 0 makes startUpdate return at once.
     */
    public int maxLength = 200;

    /**
     * Text file of hex digits read from the same folder as the binary and sent as 16 bytes in the
     * summary frame.
     */
    public final String md5FileName = "color565MD5.txt";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole transfer; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_resfiles_update);
        init();
    }

    public final void init() {
        initViews();
        initReciever();
        // Events are observed on the main thread, so resolveData, the counters and the view
        // updates are all touched from that one thread.
        subscription = RxBus.getInstance().toObservable(BleData.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BleData>() {
            @Override
            public void accept(BleData bleData) {
                switch (bleData.getAction()) {
                    // Restarts the transfer from block 0, including after a reconnect.
                    case "com.jstylelife.ble.service.onDescriptorWrite":
                        startResourceUpdating();

                        break;
                    // Reconnects to the stored address and shows the connecting text; sending
                    // resumes through the descriptor-write case above.
                    case "com.jstylelife.ble.service.ACTION_GATT_DISCONNECTED":
                        BleManager.getInstance().connectDevice(deviceAddress);
                        updateConnectingUI();
                        break;
                    case "com.jstylelife.ble.service.ACTION_DATA_AVAILABLE":
                        byte[] data = bleData.getValue();
                        resolveData(data);
                        break;
                    case "bluetooth_status_on":
                        BleManager.getInstance().connectDevice(deviceAddress);
                        updateConnectingUI();
                        break;
                    case "bluetooth_status_off":
                        updateRetryUI();
                        break;
                }
            }
        });

        // Starts the first attempt right away, without waiting for a connection event.
        startResourceUpdating();
    }

    public final void updateConnectingUI() {
        // connecting
        changeUpdateStatus(0);
    }

    /**
     * Shows the retry button and disconnects, so no further replies drive the transfer until the
     * user taps retry.
     */
    public final void updateRetryUI() {
        btnStartOta.setEnabled(true);
        btnStartOta.setClickable(true);
        changeUpdateStatus(2); //0:connecting,1:updating,2:failed,3:image update
        BleManager.getInstance().disconnectDevice(); //disconnect device to stop OTA
    }

    /**
     * @param type 0:connecting,1:updating,2:failed,3:image update
     */
    public final void changeUpdateStatus(int type) {
        if (type == 0) {
            btnStartOta.setVisibility(View.GONE);
            tvCheckUpdate.setVisibility(View.VISIBLE);
            tvCheckUpdate.setTextColor(ContextCompat.getColor(this, android.R.color.black));
            String state = getString(R.string.state_connecting_please_wait);
            tvCheckUpdate.setText(state);
        } else if (type == 1) {
            btnStartOta.setVisibility(View.GONE);
            tvCheckUpdate.setVisibility(View.VISIBLE);
            tvCheckUpdate.setTextColor(ContextCompat.getColor(this, android.R.color.black));
            String state = getString(R.string.state_updating);
            tvCheckUpdate.setText(state);
        } else if (type == 2) {
            btnStartOta.setTextColor(ContextCompat.getColor(this, android.R.color.white));
            btnStartOta.setText(getString(R.string.retry));
            btnStartOta.setClickable(true);
            btnStartOta.setVisibility(View.VISIBLE);
            tvCheckUpdate.setVisibility(View.GONE);
        } else if (type == 3) {
            btnStartOta.setVisibility(View.GONE);
            tvCheckUpdate.setVisibility(View.VISIBLE);
            tvCheckUpdate.setTextColor(ContextCompat.getColor(this, android.R.color.black));
            tvCheckUpdate.setText(R.string.state_image_update);
        }
    }


    /**
     * Resets every counter before initByteValue re-reads the file, so a retry always starts again
     * at block 0; the sending itself begins when resolveData receives a reply that calls
     * startUpdate.
     */
    public final void startResourceUpdating() {

        isFinish = false;
        isSendFinish = false;
        packageCount = 0;
        Count = 0;
        sendTotal = 0;
        sendTotalPackage = 0;
        // Must run before any startUpdate, since it fills binByte, hashMap, sendData and crcCount.
        initByteValue();
        showProgressView(true);
        loadingDotView.startAnimation();
        BleManager.getInstance().writeValue(SendData.getDeviceTime());
        changeUpdateStatus(3);
    }

    /**
     * Registers the same receiver both with LocalBroadcastManager and with the context as not
     * exported; onDestroy unregisters it from both.
     */
    public final void initReciever() {
        final IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.jstylelife.ble.service.onDescriptorWrite");
        mIntentFilter.addAction("com.jstylelife.ble.service.ACTION_GATT_DISCONNECTED");
        mIntentFilter.addAction("com.jstylelife.ble.service.ACTION_DATA_AVAILABLE");
        mIntentFilter.addAction("bluetooth_status_off");
        mIntentFilter.addAction("bluetooth_status_on");
        LocalBroadcastManager.getInstance(this).registerReceiver(mDfuUpdateReceiver, mIntentFilter);
        ContextCompat.registerReceiver(this, mDfuUpdateReceiver, mIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Byte 0 of a reply selects the group and byte 1 the result; the reply needs at least two
     * bytes, and a third for the 0x90 group.
     */
    public final void resolveData(byte[] data) {

        switch (data[0]) {
            case (byte) 0x91: {
                switch (data[1]) {
                    // Block acknowledged. With a 10000-byte file holding blocks 0 to 2, the ack
                    // for block 2 makes packageCount 3, hashMap.get(3) returns null, and
                    // endUpdateFile sends the summary.
                    case 0x01:
                        isFinish = false;

                        packageCount++;
                        sendData = (byte[]) hashMap.get(packageCount);
                        // Runs before the next block is framed, so the bar shows bytes already
                        // sent.
                        updateProgress();
                        if (sendData == null) {
                            //发送结束包
                            endUpdateFile();
                        } else {
                            //启动升级文件传送
                            crcCount = ResolveData.CalcCRC16(sendData, sendData.length);
                            startUpdate();
                        }
                        break;
                    // Resend request: packageCount is unchanged, and sendTotal and Count were
                    // already zeroed by the block's last frame, so only sendTotalPackage needs to
                    // step back for the same bytes to be copied again.
                    case (byte) 0x00:
                        //重发
                        Log.i("ResUpdateDoubleActivity", "resolveData: 重发" + packageCount);
                        isFinish = false;
                        sendData = (byte[]) hashMap.get(packageCount);
                        crcCount = ResolveData.CalcCRC16(sendData, sendData.length);
                        sendTotalPackage -= sendData.length;
                        startUpdate();
                        break;
                }
            }
            break;
            case (byte) 0x90: {
                switch (data[1]) {
                    case (byte) 0x01:
                        // Returns quietly if initByteValue has not built the map yet.
                        if (hashMap == null) {
                            return;
                        }
                        sendData = (byte[]) hashMap.get(packageCount);
                        if (sendData == null) {
                            return;
                        }
                        crcCount = ResolveData.CalcCRC16(sendData, sendData.length);
                        startUpdate();
                        // Reset here so the 0x02 case can log how long the transfer took.
                        startTime = System.currentTimeMillis();
                        showProgressView(true);
                        switch (data[2]) {
                            case 0x00:
                                break;
                            case 0x01:
                                break;
                            case 0x02:
                                Log.i("ResUpdateDoubleActivity", "resolveData: The firmware is not upgraded");
                                break;
                        }
                        break;
                    // Final result: a third byte of 0x00 maps to code 1, which shows the retry
                    // button, and any other value maps to code 0, which opens the success screen.
                    case 0x02:
                        Log.i("ResUpdateDoubleActivity", "resolveData: " + (System.currentTimeMillis() - startTime));
                        showProgressView(false);
                        final byte updateFlag = data[2];
                        final long differeTime = System.currentTimeMillis();
                        showUpdateStatus(updateFlag == 0x00 ? 1 : 0);

                        break;
                    case 0x03:
                        Log.i("ResUpdateDoubleActivity", "resolveData: crc检测");
                        break;
                    case 0x10:
                        Log.i("ResUpdateDoubleActivity", "resolveData: Time Out");
                        break;
                }
            }
            break;
            // Starts framing the block at packageCount from wherever the counters stand.
            case (byte) 0x41:
                CommonMethods.printLog("e", "ResUpdateDoubleActivity", maxLength + "");
                CommonMethods.printLog("e", "ResUpdateDoubleActivity", "Called getTime");
                startUpdate();
                break;
            default:
                break;
        }
    }

    /**
     * Code 0 leaves for the success screen, code 1 shows the retry button, and any other code does
     * nothing.
     */
    public final void showUpdateStatus(int updateCode) {
        switch (updateCode) {
            case 0:
                moveToHurray();
                break;
            case 1:
                showFailedUI();
                break;
        }
    }

    /**
     * Same view changes as changeUpdateStatus(2), but the device stays connected.
     */
    public final void showFailedUI() {
        btnStartOta.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        btnStartOta.setText(getString(R.string.retry));
        btnStartOta.setClickable(true);
        btnStartOta.setVisibility(View.VISIBLE);
        tvCheckUpdate.setVisibility(View.GONE);
    }


    /**
     * Clears the ota_on preference that onBackPressed checks, then opens HurrayScreen and closes
     * this screen.
     */
    public final void moveToHurray() {
        CommonMethods.saveBooleanPreferences(this, "ota_on", false);
        Intent intent = new Intent(ResUpdateActivity.this, HurrayScreen.class);
        setResult(RESULT_OK, intent);
        startActivity(intent);
        finish();
    }

    public final void showProgressView(boolean show) {
        int visibile = show ? View.VISIBLE : View.GONE;
        updateNumProgress.setVisibility(visibile);
    }

    public final void updateProgress() {

        // For example, 4096 of 10000 bytes gives 0.4096, so the bar is set to 40.
        float progress = (float) sendTotalPackage / (float) binByte.length;
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(0); //最大小数位数
        updateNumProgress.setProgress((int) (progress * 100f));
    }

    /**
     * Builds one frame per call and recurses until the block's last frame: byte 0 is 0x91, bytes
     * 1-2 the block index, byte 3 the frame counter, then the payload and a CRC16 over everything
     * before its last two bytes. With maxLength 200 a 4096-byte block gives 21 frames of 194 bytes
     * (4074), then a last frame carrying 22 bytes.
     */
    public final void startUpdate() {
        Log.e("ResUpdateDoubleActivity", "Called startUpdate");
        if (maxLength == 0) {
            return;
        }
        // Stops further frames once the block is complete, until a device reply clears the flag.
        if (isFinish) {
            return;
        }
        // No block left, so the summary frame is sent instead.
        if (sendData == null) {
            Log.e("ResUpdateDoubleActivity", "Called beforeendUpdate");
            endUpdateFile();
            return;
        }
        int fileSize = sendData.length;
        int realLength;
        if (isFinish)
            realLength = maxLength - 8;
        else
            realLength = maxLength - 6;

        isFinish = false;
        // When the rest of the block fits, it becomes the final frame, sendTotal resets for the
        // next block, and isFinish is set.
        if (sendTotal + realLength >= fileSize) {
            realLength = fileSize - sendTotal;
            sendTotal = 0;
            isFinish = true;
        } else {
            sendTotal += realLength;
        }
        // Also clamps the payload at the end of the whole file, using the global offset.
        if (sendTotalPackage + realLength >= binByte.length) {
            realLength = binByte.length - sendTotalPackage;
            isSendFinish = true;
        }
        // The final frame has 2 extra bytes, holding the block CRC just before the frame CRC.
        int length = isFinish ? (realLength + 8) : (realLength + 6);
        byte[] packet = new byte[length];
        packet[0] = ((byte) 0x91);
        packet[1] = (byte) (packageCount & 0xff);
        packet[2] = (byte) ((packageCount >> 8) & 0xff);
        packet[3] = (byte) (Count++);
        // Copies from binByte at the global offset rather than from sendData, which relies on
        // sendTotalPackage being the block start plus sendTotal.
        System.arraycopy(binByte, sendTotalPackage, packet, 4, realLength);
        if (isFinish) {
            packet[packet.length - 4] = (byte) (crcCount & 0xff);
            packet[packet.length - 3] = (byte) ((crcCount >> 8) & 0xff);
        }
        int crcValue = ResolveData.CalcCRC16(packet, packet.length - 2);
        packet[packet.length - 2] = (byte) (crcValue & 0xff);
        packet[packet.length - 1] = (byte) ((crcValue >> 8) & 0xff);

        sendTotalPackage += realLength;
        // Frames are only offered one at a time; writeValue() is called once the block's last
        // frame and its end marker are both offered.
        BleManager.getInstance().offerValue(packet);

        if (isFinish) {
            Count = 0;
            BleManager.getInstance().offerValue(getEnd(packageCount, crcCount));
            BleManager.getInstance().writeValue();//Send data and start
        } else {
            // Recursion depth equals the frame count of the block, 22 for a full block at
            // maxLength 200.
            startUpdate();
        }
    }

    /**
     * Builds the 8-byte block end marker: 0x91, the block index, 0xFF where the frame counter
     * would be, the block CRC, then a CRC16 over the first six bytes. Index 2 with CRC 0x1234
     * gives 91 02 00 FF 34 12 followed by the CRC.
     */
    public final byte[] getEnd(int packageIndex, int packageCrc) {
        byte[] end = new byte[8];
        end[0] = (byte) 0x91;
        end[1] = (byte) (packageIndex & 255);
        end[2] = (byte) ((packageIndex >> 8) & 255);
        end[3] = -1;
        end[4] = (byte) (packageCrc & 255);
        end[5] = (byte) ((packageCrc >> 8) & 255);
        int crcValue = ResolveData.CalcCRC16(end, end.length - 2);
        end[end.length - 2] = (byte) (crcValue & 255);
        end[end.length - 1] = (byte) ((crcValue >> 8) & 255);
        return end;
    }


    /**
     * Undoes what init set up: the subscription, the screen-on flag, both receiver registrations
     * and the device connection.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        unsubscribe();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDfuUpdateReceiver);
        unregisterReceiver(mDfuUpdateReceiver);
        if (BleManager.getInstance().isConnected()) {
            BleManager.getInstance().disconnectDevice();
        }
    }

    public final void unsubscribe() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            Log.i("ResUpdateDoubleActivity", "unSubscribe: ");
        }
    }

    /**
     * BleManager.init runs before any getInstance call here, and a connection is only started if
     * one is not already open.
     */
    public final void initViews() {
        setToolbar(NAVTYPE.BACK, "Firmware Update");
        setNavigationListener(this);
        tvCheckUpdate = findViewById(R.id.tvCheckUpdate);
        btnStartOta = findViewById(R.id.btnStartOta);
        loadingDotView = findViewById(R.id.ldv);
        loadingDotView.setVisibility(View.VISIBLE);
        ivDevice = this.findViewById(R.id.ivDevice);
        btnStartOta.setVisibility(View.GONE);
        LoadingDotsView loadingDotsView = findViewById(R.id.ldv);
        loadingDotsView.setVisibility(View.VISIBLE);

        updateNumProgress = findViewById(R.id.numberbar1);
        btnStartOta.setOnClickListener(view -> startResourceUpdating());
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mAdapter = bluetoothManager.getAdapter();
        deviceAddress = ProfileData.getKeyMacId(this);
        BleManager.init(getApplicationContext(), null);
        if (!BleManager.getInstance().isConnected()) {
            BleManager.getInstance().connectDevice(deviceAddress);
        }
        changeImage();

    }


    /**
     * The first matching band check wins; if none matches, the image from the layout stays.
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
            ivDevice.setImageResource(R.drawable.smart_vital_hd_setup);
        } else if (CommonMethods.isSmartVitalHDBand(this)) {
            ivDevice.setImageResource(R.drawable.smart_vital_hd_setup);
        } else if (CommonMethods.isSmartVitalPlusSVBand(this)) {
            ivDevice.setImageResource(R.drawable.smart_vital_hd_setup);
        } else if (CommonMethods.isVitalBand(this)) {
            ivDevice.setImageResource(R.drawable.v3_band);
        }

    }

    /**
     * Reads the whole file into one buffer and decodes it as UTF-8; any exception is printed and
     * null is returned.
     */
    public final String loadFromSDFile(String filePath) {

        String result = null;
        try {
            File file = new File(filePath);

            byte[] buffer = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            in.read(buffer);
            in.close();
            result = new String(buffer, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads in 1024-byte chunks into memory; returns null if the path is not a regular file or if
     * reading throws IOException.
     */
    public final byte[] readFile(File file) {
        if (file.isFile()) {
            InputStream in;
            try {
                in = new FileInputStream(file);
                byte[] cache = new byte[1024];
                int nRead = 0;
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                while ((nRead = in.read(cache)) != -1) {
                    bout.write(cache, 0, nRead);
                }
                return bout.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        System.out.println("文件不存在！");
        return null;
    }

    /**
     * RESFILE_PATH is joined directly to the file name, so it must end with a path separator. A
     * 10000-byte file gives 10000 / 4096 = 2 with 1808 left over, so 3 blocks of 4096, 4096 and
     * 1808 bytes.
     */
    public final void initByteValue() {
        Log.e("ResUpdateDoubleActivity", "Called InitByte");
        resFilePath = getIntent().getStringExtra("RESFILE_PATH");
        binByte = readFile(new File(resFilePath + "color565.bin"));
        //计算文件长度是不是4096的倍数,如果存在这样的情况,会比实际情况多一个包,即不是4096倍数的情况
        int flag = binByte.length % 4096;
        int packageTotal = binByte.length / 4096;
        if (flag != 0) {
            packageTotal++;
        }
        hashMap = new HashMap();
        Log.i("ResUpdateDoubleActivity", "initByteValue: " + packageTotal);
        //根据升级文件的长度进行拆包
        for (int i = 0; i < packageTotal; i++) {
            byte[] temp;
            //当个数组长度为4096
            if ((i * 4096 + 4096) > binByte.length) {
                temp = new byte[binByte.length - (i * 4096)];
            } else {
                temp = new byte[4096];
            }
            System.arraycopy(binByte, i * 4096, temp, 0, temp.length);

            hashMap.put(i, temp);
        }
        // Uses packageCount, which startResourceUpdating sets to 0 before calling this method.
        sendData = (byte[]) hashMap.get(packageCount);
        crcCount = ResolveData.CalcCRC16(sendData, sendData.length);
        startTime = System.currentTimeMillis();
    }

    /**
     * Builds the 26-byte summary frame: 0x90 0x02, the file length as 4 little-endian bytes, 16
     * MD5 bytes from offset 6, the whole-file CRC16 at bytes 22-23, and a CRC16 of the frame in
     * the last two bytes. It re-reads the file from disk rather than using binByte.
     */
    public final void endUpdateFile() {
        Log.e("ResUpdateDoubleActivity", "Called endUpdate");
        String filePath = resFilePath + "color565.bin";
        byte[] updateFile = readFile(new File(filePath));
        // 32 hex digits decode to the 16 bytes that fit between offset 6 and the file CRC.
        byte[] md5Byte = getMd5Byte(loadFromSDFile(resFilePath + md5FileName).trim());
        //总文件大小
        int fileLength = updateFile.length;
        //总文件CRC
        int fileCRC = ResolveData.CalcCRC16(updateFile, updateFile.length);
        byte[] end = new byte[6 + 16 + 4];
        end[0] = (byte) 0x90;
        end[1] = 02;
        end[2] = (byte) (fileLength & 0xff);
        end[3] = (byte) ((fileLength >> 8) & 0xff);
        end[4] = (byte) ((fileLength >> 16) & 0xff);
        end[5] = (byte) ((fileLength >> 24) & 0xff);

        //md5值
        System.arraycopy(md5Byte, 0, end, 6, md5Byte.length);
        //总文件Crc值
        end[end.length - 4] = (byte) (fileCRC & 0xff);
        end[end.length - 3] = (byte) ((fileCRC >> 8) & 0xff);

        //crc
        int flagCrc = ResolveData.CalcCRC16(end, end.length - 2);
        end[end.length - 2] = (byte) (flagCrc & 0xff);
        end[end.length - 1] = (byte) ((flagCrc >> 8) & 0xff);

        BleManager.getInstance().writeValue(end);
    }

    /**
     * Decodes pairs of hex digits, dropping an odd trailing digit; "0aff" becomes {0x0a, -1}.
     */
    public final byte[] getMd5Byte(String hexText) {
        int l = hexText.length() / 2;
        byte[] result = new byte[l];
        for (int j = 0; j < l; j++) {
            String subStr = hexText.substring(j * 2, j * 2 + 2);
            result[j] = getByte(subStr);
        }
        return result;
    }

    public final byte getByte(String hexPair) {
        // The cast keeps the low 8 bits, so "ff" parses to 255 and is stored as -1; an empty pair
        // gives 0.
        return TextUtils.isEmpty(hexPair) ? 0 : (byte) Integer.parseInt(hexPair, 16);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is never passed to the superclass; every other key is.
        if (keyCode == KeyEvent.KEYCODE_BACK) return false;
        else return super.onKeyDown(keyCode, event);
    }

    /**
     * Wraps an action and payload in BleData and posts it on RxBus, where the subscription from
     * init picks it up.
     */
    public final void sendDfuAction(String action, byte[] value) {
        RxBus rxBus = RxBus.getInstance();
        BleData bleData = new BleData();
        bleData.setValue(value);
        bleData.setAction(action);
        rxBus.post(bleData);
    }

    public final void sendDfuAction(String action) {
        RxBus rxBus = RxBus.getInstance();
        BleData bleData = new BleData();
        bleData.setAction(action);
        rxBus.post(bleData);
    }


    /**
     * Bridges broadcasts to RxBus; only the data-available action carries a payload, taken from
     * the "data" extra.
     */
    public final BroadcastReceiver mDfuUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.jstylelife.ble.service.ACTION_DATA_AVAILABLE".equals(action)) {
                byte[] byteArrayExtra = intent.getByteArrayExtra("data");
                sendDfuAction(action, byteArrayExtra);
            } else if ("com.jstylelife.ble.service.onDescriptorWrite".equals(action) || "com.jstylelife.ble.service.ACTION_GATT_DISCONNECTED".equals(action) || "bluetooth_status_on".equals(action) || "bluetooth_status_off".equals(action)) {
                sendDfuAction(action);
            }

        }
    };

    @Override
    public void onBackPressed() {

        // Leaving is blocked with a toast while the ota_on preference is true; moveToHurray sets
        // it to false.
        Boolean isOtaOn = (Boolean) CommonMethods.getPreferences(this, "ota_on", 0);
        if (isOtaOn) {
            CommonMethods.timeToast(this, getString(R.string.firmware_updating));
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onImageClick() {
    }

    /**
     * The toolbar up arrow goes through the same ota_on check as the back press.
     */
    @Override
    public void onUpNavigation() {
        onBackPressed();

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public boolean onToolbarMenuAction(MenuItem menuItem) {
        // Returning false means this toolbar has no menu actions.
        return false;
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }
}
