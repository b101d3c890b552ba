/*
 * Runs a GPS data file update for a Bluetooth band: it downloads the file, splits it into
 * 4096-byte blocks with CRC16 values, and streams the blocks to the band in framed packets. The
 * band's replies arrive as local broadcasts under the action "check_gps_update", and resolveData
 * picks the next step from each reply. The order is: download, then checkUpdateFile announces the
 * size and CRCs, then a -110/1 reply starts startData. After that, each -109/1 acknowledgement
 * moves on by one block, endUpdateFile runs once the blocks run out, and a -110/2 reply closes the
 * screen. The fields packageCount, sendTotal, sendTotalPackage, Count, isFinish and isSendFinish
 * are shared across these calls and hold the transfer position.
 */
package com.dormevo;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branoza.GalriDex.MyApplication;
import com.branoza.GalriDex.R;
import com.branoza.Util.MusicDownloadUtil;
import com.branoza.Util.SingleDealData;
import com.branoza.bluetoothplugin.BLEBaseActivityNew;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.bluetoothplugin.data.ResolveData;
import com.dormevo.NetWork.NetWorkException;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.customview.NumberProgressBar;
import com.galridex.customview.dotanimation.LoadingDotsView;
import com.galridex.utils.UnitDateTime;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.ResponseBody;

/**
 * Class for Gps update activity
 */
public class GPSUpdateActivity extends BLEBaseActivityNew implements ToolbarActivityNew.OnToolbarNavigation {
    /**
     * Whole contents of cep_pak.bin; frame payloads are copied from it at offset sendTotalPackage.
     */
    byte[] binByte;
    /**
     * Set once the last byte of the file has been queued; after that, startData only sends the end
     * command.
     */
    private boolean isSendFinish;
    /**
     * CRC16 of each 4096-byte block, in block order; checkUpdateFile puts the first 16 of them
     * into its header.
     */
    private int[] crcList;
    /**
     * True from checkUpdateFile until the band reports the result; while it is set, back
     * navigation is refused.
     */
    private boolean isUpdateStart = false;
    long startTime;
    /**
     * Index of the block being sent, also written into byte 1 of every data frame; it starts at 0
     * and grows by one on each acknowledgement.
     */
    private int packageCount;
    /**
     * Current block taken from hashMap; it becomes null once the index passes the last block.
     */
    byte[] sendData;
    /**
     * Frame counter within the current block, placed in byte 2 and reset to 0 after the block's
     * last frame.
     */
    private int Count;
    /**
     * CRC16 of sendData, appended to the block's last frame and to its end command.
     */
    private int crcCount;
    /**
     * Bytes of binByte queued so far, used both as the copy offset and for the progress bar.
     */
    private int sendTotalPackage;
    /**
     * Offset reached inside the current block; reset to 0 when the block's last frame is built.
     */
    private int sendTotal;
    /**
     * Marks that the current block's last frame was queued; startData returns at once until an
     * acknowledgement clears it.
     */
    private boolean isFinish;
    /**
     * Maps a block index (Integer) to that block's bytes; filled by initByteValue.
     */
    private HashMap hashMap;
    /**
     * Full frame size including 5 bytes of header and CRC, so 133 gives 128 payload bytes; a reply
     * starting with 65 raises it to 200.
     */
    private int maxLength = 133;
    private TextView btnStartUpdate;
    private GpsUpdateBroadcastReceiver gpsUpdateBroadcastReceiver;
    private RelativeLayout layCheckUpdate, layDownload;
    private NumberProgressBar updateNumProgress;
    private TextView tvLastUpdate, tvNextUpdate;
    private LoadingDotsView loadingDotView;
    private String fromWhere;
    private String lastUpdatedGpsTime;
    private ProgressDialog progressDialog;

    /**
     * Initialize toolbar
     *
     * @param savedInstanceState saved instance data
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_update);
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.label_gps_update));
        setNavigationListener(this);
        initViews();
        initData();

        // Band replies are only seen through this receiver, so it is registered before anything is
        // written to the band; onDestroy removes it.
        gpsUpdateBroadcastReceiver = new GpsUpdateBroadcastReceiver();
        IntentFilter gpsUpdateBroadcast = new IntentFilter();
        gpsUpdateBroadcast.addAction("check_gps_update");
        LocalBroadcastManager.getInstance(this).registerReceiver(gpsUpdateBroadcastReceiver, gpsUpdateBroadcast);
        // This flag stays set while the screen is open and is cleared in onBackPressed when the
        // screen closes.
        CommonMethods.saveBooleanPreferences(this, "is_band_syncing_stop", true);

        BleManager.getInstance().writeValue(SingleDealData.getDeviceTime());
    }

    /**
     * Not permit to go back while gps update is running
     */
    @Override
    public void onBackPressed() {
        // While a transfer runs, leaving is refused with a toast; showUpdateStatus clears the flag
        // first and then calls this method to close the screen.
        if (!isUpdateStart) {
            super.onBackPressed();
            CommonMethods.saveBooleanPreferences(this, "is_band_syncing_stop", false);

        } else {
            CommonMethods.timeToast(this, getString(R.string.gps_updating));
        }
    }

    /**
     * Initialize the fields
     */
    private void initData() {
        // The value "popup" makes a 65 reply start the download without a button press.
        fromWhere = getIntent().getStringExtra("from");
        updateLastUpdatedTime();
    }

    /**
     * Set last updated time
     */
    private void updateLastUpdatedTime() {
        lastUpdatedGpsTime = (String) CommonMethods.getPreferences(GPSUpdateActivity.this, "last_gps_time", 2);
        // The stored value is prefixed with "20" before it is parsed with the shared
        // year-month-day formatter.
        lastUpdatedGpsTime = "20" + lastUpdatedGpsTime;
        try {

            Date d = MyApplication.date_format_yyyy_MM_dd.parse(lastUpdatedGpsTime);

            SimpleDateFormat fmt = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH);
            Date fivedays = new Date(d.getTime());
            String fdate = fmt.format(fivedays);

            // Six days after the last update: 6*24*60*60*1000 = 518,400,000 ms, which still fits
            // in an int.
            Date fiveday = new Date(fivedays.getTime() + (6 * 24 * 60 * 60 * 1000));

            tvLastUpdate.setText("GPS file updated \n" + (UnitDateTime.getDisplayDate(fdate)));

            // The helper's 0 result is checked first, so the "expiring" text wins over the six-day
            // expiry check.
            if (CommonMethods.isDateGPSDateExpired(lastUpdatedGpsTime) == 0) {
                tvNextUpdate.setTextColor(getResources().getColor(R.color.red));
                tvNextUpdate.setText("GPS file expiring \n" + UnitDateTime.getDisplayDate(CommonMethods.getNextGpsUpdateDate(lastUpdatedGpsTime)));
            } else if (fiveday.before(Calendar.getInstance().getTime())) {
                tvNextUpdate.setTextColor(getResources().getColor(R.color.red));
                tvNextUpdate.setText("GPS file expired \n" + UnitDateTime.getDisplayDate(CommonMethods.getNextGpsUpdateDate(lastUpdatedGpsTime)));
            } else {
                tvNextUpdate.setText("GPS file will expire on \n" + UnitDateTime.getDisplayDate(CommonMethods.getNextGpsUpdateDate(lastUpdatedGpsTime)));
            }
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Initialize views
     */
    private void initViews() {
        btnStartUpdate = findViewById(R.id.btnUpdate);
        tvLastUpdate = findViewById(R.id.tvLastUpdate);
        tvNextUpdate = findViewById(R.id.tvNextUpdate);
        layCheckUpdate = findViewById(R.id.layCheckUpdate);
        layDownload = findViewById(R.id.layDownload);
        loadingDotView = findViewById(R.id.ldv);
        loadingDotView.setVisibility(View.VISIBLE);
        updateNumProgress = findViewById(R.id.numberbar1);
        // The activity itself handles the click, in onClick.
        btnStartUpdate.setOnClickListener(this);
    }

    /**
     * Receiver for gps update
     */
    public class GpsUpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            CommonMethods.printLog("e", "ResUpdateActivity", "BandSettingsBroadcastReceiver onReceive");
            String action = intent.getAction();
            switch (action) {
                case "check_gps_update":
                    byte[] data = intent.getByteArrayExtra("check_gps_update_data");
                    resolveData(data);
                    break;
            }
        }
    }

    /**
     * Decode the data byte received
     *
     * @param res data byte array
     */
    private void resolveData(byte[] res) {
        // Frames shorter than two bytes carry no sub-command and are ignored.
        if (res == null || res.length < 2) {
            return;
        }
        switch (res[0]) {
            // Frames starting with -110 answer the commands built by checkUpdateFile (sub-command
            // 1) and endUpdateFile (sub-command 2).
            case -110://固件升级
                switch (res[1]) {
                    case 1://检查文件是否可以升级或完整
                        // The band accepted the header, so the first block starts streaming.
                        startData();
                        break;
                    case 2:
                        // The band answered the close command; the button is enabled again and
                        // showUpdateStatus closes the screen.
                        btnStartUpdate.setEnabled(true);
                        long end = System.currentTimeMillis();
                        byte status = res.length > 2 ? res[2] : 0;
                        showUpdateStatus();
                        break;
                    case 3:
                        Log.i("ResUpdateActivity", "resolveData: crc Detection");
                        break;
                    case 0x10:
                        Log.i("ResUpdateActivity", "resolveData: time out");
                        break;
                }
                break;
            // Frames starting with -109 answer a block's end command: sub-command 1 moves to the
            // next block and 0 resends the current one.
            case -109:
                switch (res[1]) {
                    case 1:
                        isFinish = false;
                        packageCount++;
                        if (hashMap != null) {
                            sendData = (byte[]) hashMap.get(packageCount);
                            updateProgress();
                            // Past the last block hashMap returns null, which sends the close
                            // command instead of more data.
                            if (sendData == null) {
                                endUpdateFile();
                            } else {
                                crcCount = ResolveData.CalcCRC16(sendData, sendData.length);
                                startData();
                            }

                        }
                        break;
                    case 0:
                        Log.i("ResUpdateActivity", "resolveData: 重发" + packageCount);
                        isFinish = false;
                        if (hashMap != null) {
                            sendData = (byte[]) hashMap.get(packageCount);
                            if (sendData != null) {
                                crcCount = ResolveData.CalcCRC16(sendData, sendData.length);
                                // Rewinds the file offset by the block length so startData copies
                                // from the block's first byte again; for example, after block 2 of
                                // 4096 bytes the offset drops from 12288 to 8192.
                                sendTotalPackage -= sendData.length;
                                Log.e("sendTotalCMD", "" + sendTotalPackage);
                                startData();
                            }
                        }
                        break;
                }
                break;
            case 65:
                int value = res.length > 8 ? ResolveData.getValue(res[8], 0) : 0;
                // From here on, frames are 200 bytes with 195 payload bytes each; the date labels
                // are then refreshed.
                maxLength = 200;
                Log.i("ResUpdateActivity", "resolveData: " + maxLength);
                updateLastUpdatedTime();
                if ("popup".equalsIgnoreCase(fromWhere)) {
                    downLoadUpdatePath(CommonMethods.getGpsFileUrl(GPSUpdateActivity.this));
                }
                break;
        }
    }

    /**
     * show gps update status
     */
    private void showUpdateStatus() {
        // Cleared before onBackPressed so the back guard lets the activity finish.
        isUpdateStart = false;
        CommonMethods.saveBooleanPreferences(this, "gps_update_dont_show", false);
        CommonMethods.setGPSUpdateReminder(this);
        onBackPressed();
    }

    /**
     * update the progress bar
     */
    private void updateProgress() {
        // Bytes sent divided by file length, then halved: 8192 of 16384 bytes gives 0.5 / 2 =
        // 0.25, shown as 25.
        float progress = (float) sendTotalPackage / (float) binByte.length / 2f;
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMaximumFractionDigits(0);

        updateNumProgress.setProgress((int) (progress * 100));
    }

    /**
     * start updating the firmware
     * 发送数据
     */
    private void startData() {
        // Returns while a block's last frame waits for its acknowledgement.
        if (maxLength == 0 || isFinish) {
            return;
        }
        // No block is left or the whole file is already queued, so only the close command remains.
        if (sendData == null || isSendFinish) {
            endUpdateFile();
            return;
        }
        int dataLength = sendData.length;
        // isFinish is always false here because of the guard above, so the payload is maxLength
        // minus 5: 128 by default, or 195 after the switch to 200.
        int length = maxLength - (isFinish ? 7 : 5);
        isFinish = false;
        // Clamps to the block end. Trace with 195-byte payloads: a 4096-byte block takes 21 full
        // frames reaching 4095, then a 22nd frame of 1 byte that ends the block.
        if (sendTotal + length >= dataLength) {
            length = dataLength - sendTotal;
            sendTotal = 0;
            isFinish = true;
        } else {
            sendTotal += length;
        }
        Log.e("sendTotal", sendTotal + "");

        // A second clamp stops at the end of the file and marks both the block and the whole file
        // finished.
        if (sendTotalPackage + length >= binByte.length) {
            Log.i("ResUpdateActivity", "startData: " + true + sendTotalPackage);
            length = binByte.length - sendTotalPackage;
            isFinish = true;
            isSendFinish = true;
        }
        // A block's last frame adds 7 bytes to the payload (3 header, 2 block CRC, 2 frame CRC);
        // other frames add 5.
        int resultLength = length + (isFinish ? 7 : 5);
        byte[] result = new byte[resultLength];
        result[0] = -109;
        result[1] = (byte) (packageCount);//当前第几包
        result[2] = ((byte) (Count++));//当前数据包第几包
        // The payload comes from binByte at the file offset, not from sendData, so
        // sendTotalPackage must equal the block start plus sendTotal.
        System.arraycopy(binByte, sendTotalPackage, result, 3, length);
        if (isFinish) {
            result[resultLength - 4] = (byte) (crcCount & 0xFF);
            result[resultLength - 3] = (byte) ((crcCount >> 8) & 0xFF);
        }
        // The frame CRC covers every byte except its own two, and it is stored low byte first.
        int crc16 = ResolveData.CalcCRC16(result, resultLength - 2);
        result[resultLength - 2] = (byte) (crc16 & 0xFF);
        result[resultLength - 1] = (byte) ((crc16 >> 8) & 0xFF);
        sendTotalPackage += length;
        Log.e("sendTotalPackage", "" + sendTotalPackage);
        BleManager.getInstance().offerValue(result);
        // After the block's last frame, the end command is queued and writeValue() pushes the
        // queue; nothing more is sent until the band replies with -109.
        if (isFinish || isSendFinish) {
            Count = 0;
            Log.e("isFinish", "" + sendTotalPackage);
            BleManager.getInstance().offerValue(getEnd(packageCount, crcCount));
            BleManager.getInstance().writeValue();
            return;
        }
        // The recursion queues all frames of the block one after another; a 4096-byte block with
        // 128-byte payloads takes 32 calls.
        startData();
    }

    /**
     * end the gps update
     *
     * @param num current num
     * @param crc value
     * @return end bytes
     */
    private byte[] getEnd(int num, int crc) {
        // Seven-byte end command: 0xFF in the frame-counter slot, then the block CRC, then the
        // CRC16 of the first five bytes, each stored low byte first.
        byte[] result = new byte[7];
        result[0] = -109;
        result[1] = (byte) (num);
        result[2] = (byte) (0xFF);
        result[3] = (byte) (crc & 0xFF);
        result[4] = ((byte) ((crc >> 8) & 0xFF));
        int crc16 = ResolveData.CalcCRC16(result, 5);
        result[5] = (byte) (crc16 & 0xFF);
        result[6] = ((byte) ((crc16 >> 8) & 0xFF));
        return result;
    }

    /**
     * Reads the whole file into memory
     *
     * @param fileName file to read
     * @return file content, or null if the file is missing or cannot be read
     */
    private byte[] readFile(File fileName) {
        // Reads in 1024-byte chunks into a growing buffer; returns null when the path is not a
        // regular file or reading fails.
        if (fileName.isFile()) {
            byte[] array;
            try {
                FileInputStream easyFIS = new FileInputStream(fileName);
                byte[] binaryData = new byte[1024];
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                int len;
                while ((len = easyFIS.read(binaryData)) != -1) {
                    outputStream.write(binaryData, 0, len);
                }
                array = outputStream.toByteArray();
                return array;
            } catch (IOException e) {
                CommonMethods.printStackTrace(e);
            }
        } else {
            System.out.println("文件不存在！");
        }
        return null;
    }

    /**
     * init byte value for updating
     */
    private void initByteValue() {
        // This always reads the fixed name cep_pak.bin, while writeToDisk names the file after the
        // last URL segment, so the transfer only uses the download when the two names match.
        final File cacheDir = new File(CommonMethods.getCacheDir(this) + File.separator + "cep_pak.bin");
        binByte = readFile(cacheDir);
        int fourK = 4 * 1024;
        int yushu = binByte.length % fourK;
        int num = binByte.length / fourK;
        // Rounds up: 10000 bytes gives 2 full blocks plus a remainder of 1808, so 3 blocks of
        // 4096, 4096 and 1808 bytes.
        if (yushu != 0) {
            num++;
        }
        crcList = new int[num];
        hashMap = new HashMap();
        Log.i("ResUpdateActivity", "initByteValue: " + num);
        byte[] bytes;
        for (int i = 0; i < num; i++) {
            int start = i * fourK;
            // The last block takes whatever bytes are left.
            int length = start + fourK >= binByte.length ? binByte.length - start : fourK;
            bytes = new byte[length];
            System.arraycopy(binByte, start, bytes, 0, length);
            int crc16 = ResolveData.CalcCRC16(bytes, length);
            crcList[i] = crc16;
            hashMap.put(i, bytes);
        }
    }

    /**
     * check the update file
     */
    private void checkUpdateFile() {
        // Set first so that back navigation is blocked for the whole transfer.
        isUpdateStart = true;
        final File bandPathFile = new File(CommonMethods.getCacheDir(this) + File.separator + "cep_pak.bin");
        binByte = readFile(bandPathFile);
        int binLength = binByte.length;
        int binCrc = ResolveData.CalcCRC16(binByte, binByte.length);
        // header, 16 block CRCs and the frame CRC
        byte[] result = new byte[6 + 2 + 16 * 2 + 2];
        result[0] = -110;
        result[1] = 1;
        // The file length is stored little-endian in 4 bytes, followed by the whole-file CRC in 2
        // bytes.
        result[2] = ((byte) (binLength & 0xFF));
        result[3] = (byte) ((binLength >> 8) & 0xFF);
        result[4] = (byte) ((binLength >> 16) & 0xFF);
        result[5] = (byte) ((binLength >> 24) & 0xFF);
        result[6] = ((byte) (binCrc & 0xFF));
        result[7] = (byte) ((binCrc >> 8) & 0xFF);
        // Files over 16 blocks (65536 bytes) send only the first 16 CRCs; with fewer blocks the
        // unused slots stay 0.
        int blockCount = Math.min(crcList.length, 16);
        for (int i = 0; i < blockCount; i++) {
            result[i * 2 + 8] = ((byte) (crcList[i] & 0xFF));
            result[i * 2 + 9] = (byte) ((crcList[i] >> 8) & 0xFF);
        }
        int crc16 = ResolveData.CalcCRC16(result, result.length - 2);
        result[result.length - 2] = (byte) (crc16 & 0xFF);
        result[result.length - 1] = (byte) ((crc16 >> 8) & 0xFF);
        BleManager.getInstance().writeValue(result);
    }

    /**
     * Tell the band that the whole file has been sent
     */
    private void endUpdateFile() {
        // Nothing was loaded, so there is no length or CRC to report.
        if (binByte == null) {
            return;
        }
        int binLength = binByte.length;
        int binCrc = ResolveData.CalcCRC16(binByte, binByte.length);
        // Ten-byte close command: the same length and CRC layout as the header, but with
        // sub-command 2 and no block CRCs; the band's -110/2 reply closes the screen.
        byte[] result = new byte[10];
        result[0] = -110;
        result[1] = 2;
        result[2] = ((byte) (binLength & 0xFF));
        result[3] = (byte) ((binLength >> 8) & 0xFF);
        result[4] = (byte) ((binLength >> 16) & 0xFF);
        result[5] = (byte) ((binLength >> 24) & 0xFF);
        result[6] = ((byte) (binCrc & 0xFF));
        result[7] = (byte) ((binCrc >> 8) & 0xFF);
        int crc16 = ResolveData.CalcCRC16(result, result.length - 2);
        result[8] = (byte) (crc16 & 0xFF);
        result[9] = (byte) ((crc16 >> 8) & 0xFF);
        BleManager.getInstance().writeValue(result);
    }

    /**
     * Download the gps file and start sending it to the band
     *
     * @param url address of the gps file
     */
    private void downLoadUpdatePath(final String url) {
        if (CommonMethods.isNetworkAvailable(this)) {
            setToolbar(ToolbarActivityNew.NAVTYPE.NONE, getString(R.string.label_gps_update));
            String[] arrFileName = url.split("/");
            // The last URL segment becomes the cache file name.
            final String fileName = arrFileName[arrFileName.length - 1];
            showConnectDialog("Downloading file...");
            MusicDownloadUtil.getInstance().getDownloadApi().downloadMusic(url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .doOnNext(responseBody -> {
                        try {
                            writeToDisk(fileName, responseBody);
                        } catch (IOException e) {
                            throw new NetWorkException(e.getMessage());
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            Log.i("ResUpdateActivity", "onNext: ");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.i("ResUpdateActivity", "onError: " + e.getMessage());
                            // On failure the button is enabled again so the user can retry; the
                            // transfer fields are left unchanged.
                            dissMissDialog();
                            btnStartUpdate.setEnabled(true);
                        }

                        @Override
                        public void onComplete() {
                            dissMissDialog();
                            layCheckUpdate.setVisibility(View.GONE);
                            layDownload.setVisibility(View.VISIBLE);
                            initByteValue();
                            Log.i("ResUpdateActivity", "onComplete: ");
                            if (hashMap != null) {
                                // packageCount is 0 on a first run, so the first block is loaded;
                                // its CRC goes into crcCount for the block's last frame.
                                sendData = (byte[]) hashMap.get(packageCount);
                                crcCount = ResolveData.CalcCRC16(sendData, sendData.length);
                                startTime = System.currentTimeMillis();
                            }
                            try {
                                // Sends the header; the band's -110/1 reply then starts startData
                                // through resolveData. Exceptions, for example from a file that
                                // failed to load, are logged here.
                                checkUpdateFile();
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }
                        }
                    });
        } else {
            CommonMethods.shortToast(this, getString(R.string.no_Internet_connection));
            // Without a network connection the button is enabled again straight away.
            btnStartUpdate.setEnabled(true);
        }
    }

    /**
     * Save the downloaded file into the cache directory
     *
     * @param fileName     name of the file to write
     * @param responseBody downloaded content
     * @throws IOException if writing fails
     */
    private void writeToDisk(final String fileName, final ResponseBody responseBody) throws IOException {
        // Copies the body in 8192-byte chunks into the cache directory, replacing any file of the
        // same name; this runs on the io thread.
        final String path = CommonMethods.getCacheDir(this);
        final File futureStudioIconFile = new File(path, fileName);
        byte[] fileReader = new byte[8192];
        FileOutputStream outputStream = new FileOutputStream(futureStudioIconFile);
        InputStream inputStream = responseBody.byteStream();

        while (true) {
            int read = inputStream.read(fileReader);
            if (read == -1) {
                break;
            }
            outputStream.write(fileReader, 0, read);
        }
        outputStream.flush();
        outputStream.close();
        inputStream.close();
    }

    /**
     * create toolbar menu
     *
     * @param menu toolbar menu
     * @return false, no menu is shown
     */
    @Override
    public boolean onCreateToolbarMenuN(Menu menu) {
        return false;
    }

    /**
     * toolbar menu listner
     *
     * @param buttonId clicked menu item
     * @return false, the click is not handled
     */
    @Override
    public boolean onToolbarMenuActionN(MenuItem buttonId) {
        return false;
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }


    @Override
    public void onUpNavigation() {
        // The up arrow goes through the same guard as the back key.
        onBackPressed();
    }

    /**
     * Gett called on button click
     *
     * @param view The view that is clicked
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnUpdate) {
            // This stays disabled until the band reports the transfer finished or the download
            // cannot run.
            btnStartUpdate.setEnabled(false);
            downLoadUpdatePath(CommonMethods.getGpsFileUrl(GPSUpdateActivity.this));
        }
    }


    /**
     * Called on destroy of the activity
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gpsUpdateBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(gpsUpdateBroadcastReceiver);
        }
    }

    /**
     * Dismiss the dialog
     */
    private void dissMissDialog() {
        // Safe to call when no dialog was ever created.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * show the connect dialog
     *
     * @param msg A string msg that is displayed when the dialog is open
     */
    private void showConnectDialog(String msg) {
        // One dialog is reused across downloads; showing it is skipped once the activity is
        // finishing or destroyed, or when the dialog is already showing.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(GPSUpdateActivity.this);
        }
        progressDialog.setMessage(msg);
        if (!this.isDestroyed() && !this.isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

}
