/*
 * Sends a firmware file to the connected device over BLE. The three-argument update asks for a
 * fast link; the four-argument update then sends the OTA request and gets back the packet size and
 * group length. preUpdate splits the file into framed packets, and realUpdate sends them one at a
 * time. After every otaInfo.count packets, sendCrc has the device check a running CRC32, and after
 * the last group sendFileCrc sends the CRC32 of the whole file. State lives in this singleton's
 * fields, steps are chained through write callbacks and a main-thread Handler, and the caller's
 * BleCallback gets 2 for progress, 0 for success, and negative values or 4 for failure.
 */
package com.teldazo;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.teldazo.bean.OtaInfo;
import com.teldazo.ble.HandlerBleDataResult;
import com.teldazo.ble.helper.CmdManager;
import com.teldazo.ble.interfaces.AppBleListener;
import com.teldazo.ble.interfaces.BleCallback;
import com.teldazo.ble.interfaces.BluetoothSpeedCallBack;
import com.teldazo.log.LogUtil;
import com.teldazo.util.ByteConvertUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.zip.CRC32;

public class DeviceUpdate {
    public static DeviceUpdate instance;
    /**
     * Bound to the main looper, so the fallback start, the CRC timeout and the per-packet
     * continuation all run on the main thread.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());
    public BleCallback callback;
    public CRC32 crc32;
    public File file;
    public OtaInfo otaInfo;

    /**
     * Framed packets keyed by index: two header bytes followed by one chunk of the file; these are
     * what get written to the device.
     */
    public SparseArray<byte[]> datas;
    /**
     * The same chunks without the header; the group CRC32 is fed from these, so it covers only
     * file content.
     */
    public SparseArray<byte[]> datas2;
    /**
     * Index of the next packet to send; it also decides when a group CRC is due.
     */
    public int sendIndex;
    public int sendComplteIndex;
    public int progress;
    /**
     * Running CRC32 of the current group, refreshed after each packet and copied into CMD_CRC by
     * sendCrc.
     */
    public byte[] lastCrc32s;
    public int fileLength;
    public byte[] fileCrc;
    /**
     * Templates for the group and whole-file CRC commands; fileType is still 0 when the
     * constructor runs, so the (byte) fileType entries start as 0 and the tail bytes are rewritten
     * before each send.
     */
    public byte[] CMD_CRC;
    public byte[] CMD_FILE_CRC;
    public int fileType;


    /**
     * Read by realUpdate as the condition for sending more packets, and cleared on the failure,
     * disconnect and success paths.
     */
    public static boolean isOta;
    /**
     * Turns on per-packet logging in realUpdate; it stays off unless set from outside.
     */
    public static boolean showDetailLog;


    public static DeviceUpdate getInstance() {
        if (instance == null) {
            instance = new DeviceUpdate();
        }

        return instance;
    }

    public static boolean isIsOta() {
        return isOta;
    }

    public DeviceUpdate() {
        CMD_CRC = new byte[]{0x55, 0x0A, 0x02, 0x00, 0x07, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) fileType, 0x00};
        CMD_FILE_CRC = new byte[]{0x55, 0x0A, 0x03, 0x00, 0x07, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) fileType, 0x00, 0x00};
        crc32 = new CRC32();
        sendComplteIndex = 0;
    }


    /**
     * Entry point: it requests speed mode 1, reports progress 1 at once, and starts the transfer
     * either when the speed change is reported or after 10 seconds, whichever comes first.
     */
    public void update(File file, int fileType, BleCallback callback) {
        this.file = file;
        this.fileType = fileType;
        this.callback = callback;
        BleSdkWrapper.addBluetoothSpeedback(bluetoothSpeedCallBack);
        BleSdkWrapper.setBluetoothSpeed(1, new BleCallback() {
            @Override
            public void complete(int state, Object result) {
                LogUtil.dAndSave("设置蓝牙快速模式：" + state, Constant.UPDATE_PATH);
            }
        });
        if(callback != null) {
            callback.complete(2, HandlerBleDataResult.progress(1));
        }
        handler.postDelayed(realUpdateRn, 10 * 1000);
    }

    /**
     * Cancels the 10-second fallback so the transfer starts only once, right after the link speed
     * change is confirmed.
     */
    public BluetoothSpeedCallBack bluetoothSpeedCallBack = new BluetoothSpeedCallBack() {
        @Override
        public void bluetoothSpeedModeComplete(int bluetoothSpeed) {
            handler.removeCallbacks(realUpdateRn);
            update(file, fileType, 1, callback);
        }

        @Override
        public void bluetoothSpeedModeUpdate(int newBluetoothSpeed) {

        }
    };

    public Runnable realUpdateRn = new Runnable() {
        @Override
        public void run() {
            update(file, fileType, 1, callback);
        }
    };


    /**
     * 开始ota
     */
    public final void update(File file, int fileType, int mode, final BleCallback callback) {
        this.fileType = 0;
        // Unregisters the speed callback first so a late speed report cannot start the transfer a
        // second time.
        BleSdkWrapper.removeBluetoothSpeedback(bluetoothSpeedCallBack);
        // A missing or nonexistent file ends the attempt with state -3 before anything is written
        // to the device.
        if (file == null) {
            if (callback != null) {
                callback.complete(-3, HandlerBleDataResult.message("file is null"));
                LogUtil.dAndSave("update，升级文件为空", Constant.UPDATE_PATH);
            }
            return;
        }
        if (!file.exists()) {
            if (callback != null) callback.complete(-3, HandlerBleDataResult.message("file is not exists"));
            LogUtil.dAndSave("update，文件不存在：文件为:" + file.getAbsolutePath(), Constant.UPDATE_PATH);
            return;
        }
        start = System.currentTimeMillis();
        // The listener turns a disconnect during the transfer into a -2 failure; callOtaFaild
        // removes it again.
        BleSdkWrapper.addBleListener(listener);

        int fileSize = (int) file.length();
        // The OTA request carries the file size, truncated to int, and the fileType argument.
        byte[] data = CmdManager.getCmdSetOta(155, fileSize, fileType);
        BleSdkWrapper.write(5, data, new BleCallback() {
            @Override
            public void complete(int state, Object result) {
                // The reply's data is cast to OtaInfo, which supplies the packet size (bytes) and
                // group length (count) used by preUpdate and realUpdate. A reply that is not a
                // HandlerBleDataResult, a failed cast or a read error from preUpdate falls through
                // to callOtaFaild(-1).
                if (result != null && result instanceof HandlerBleDataResult) {
                    try {
                        otaInfo = (OtaInfo) ((HandlerBleDataResult) result).data;
                        initParam();
                        preUpdate();
                        // false makes the first call send packet 0 instead of treating index 0 as
                        // a group boundary.
                        realUpdate(false);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.dAndSave("update，读取文件出错：文件为:" + file.getAbsolutePath() + "," + e.getMessage(), Constant.UPDATE_PATH);
                    }
                }
                callOtaFaild(-1, "");
            }
        });
    }



    /**
     * 初始化参数
     */
    public void initParam() {
        // Must run before realUpdate, because sendIndex 0 and an empty crc32 mark the start of the
        // first group.
        crc32.reset();
        sendIndex = 0;
        progress = 0;
        sendComplteIndex = 0;
        LogUtil.dAndSave("initParam初始化参数", Constant.UPDATE_PATH);
    }

    /**
     * ota失败
     */
    public void callOtaFaild(int state, String message) {
        // The stored callback is cleared after reporting, so a failure reaches the caller once and
        // later null-checked reports are dropped.
        isOta = false;
        BleSdkWrapper.removeBleListener(listener);
        if (callback != null) {
            callback.complete(state, HandlerBleDataResult.message(message));
            callback = null;
        }
    }


    /**
     * 读取bin文件，组装数据到内存中
     */
    public void preUpdate() {
        try {
            FileInputStream inputStream = new FileInputStream(file);
            int index = 0;
            datas = new SparseArray<>();
            datas2 = new SparseArray<>();
            // Each read takes at most otaInfo.bytes - 2 bytes, leaving room for the header. For
            // example, with bytes 20, a 40-byte file read in full chunks gives payloads of 18, 18
            // and 4 bytes and packets of 20, 20 and 6 bytes.
            byte[] bytes = new byte[otaInfo.bytes - 2];
            int count;
            CRC32 crc32 = new CRC32();
            int t = 0;
            while ((count = inputStream.read(bytes)) != -1) {
                byte[] data = new byte[count + 2];
                // Header: a fixed first byte, then the packet's position within its group, so with
                // count 4 the indices 0 to 7 carry 0, 1, 2, 3, 0, 1, 2, 3.
                data[0] = 86;
                data[1] = (byte) (index % otaInfo.count);
                System.arraycopy(bytes, 0, data, 2, count);

                // Copied because the bytes buffer is reused by the next read.
                byte[] data2 = Arrays.copyOf(bytes, count);
                datas2.put(index, data2);

                datas.put(index, data);
                // Grows by the full packet size per chunk, even for a shorter last chunk.
                fileLength += otaInfo.bytes;
                crc32.update(bytes, 0, count);
                t = count;
                index++;
            }
            // CRC32 over the whole file, later sent by sendFileCrc.
            long value = crc32.getValue();

            fileCrc = ByteConvertUtil.crcs(value);

            // For an empty file index is 0, so datas2.get(-1) returns null and this line throws;
            // the exception is rethrown below and ends in callOtaFaild(-1).
            LogUtil.d("index:" + index + ",value:" + value + ",lastIndex:" + t + "," + datas2.get(index - 1).length);
            inputStream.close();
            LogUtil.dAndSave("OTA读取文件", Constant.UPDATE_PATH);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.dAndSave("preUpdate，读取文件出错：文件为:" + file.getAbsolutePath() + "," + e.getMessage(), Constant.UPDATE_PATH);
            // Rethrown so the caller in update stops before realUpdate and reports failure.
            throw new RuntimeException(e);
        }
    }

    /**
     * 发送文件的crc校验
     */
    public void sendFileCrc() {
        // Fills the whole-file CRC from offset 7, then puts fileType in the second-to-last byte
        // and CmdManager's check code in the last.
        System.arraycopy(fileCrc, 0, CMD_FILE_CRC, 7, fileCrc.length);
        LogUtil.dAndSave("sendCrc:" + ByteConvertUtil.bytesToHexString(lastCrc32s), Constant.UPDATE_PATH);
        CMD_FILE_CRC[CMD_FILE_CRC.length - 1] = 0;
        CMD_FILE_CRC[CMD_FILE_CRC.length - 2] = (byte) fileType;
        CMD_FILE_CRC[CMD_FILE_CRC.length - 1] = CmdManager.completeCheckCode(CMD_FILE_CRC);

        BleSdkWrapper.write(7, CMD_FILE_CRC, 20, new BleCallback() {
            @Override
            public void complete(int state, Object result) {
                try {
                    int ota = (int) ((HandlerBleDataResult) result).data;
                    LogUtil.dAndSave("sendFileCrc:" + result, Constant.UPDATE_PATH);
                    LogUtil.dAndSave("等待手环重启断连.....", Constant.UPDATE_PATH);
                    // Reply data 0 means the device accepted the file: progress 100 is reported,
                    // then success 0. Any other value or a reply that fails the cast gives state
                    // 4.
                    if (ota == 0) {
                        ((HandlerBleDataResult) result).data = 100;
                        DeviceUpdate.this.callback.complete(2, result);
                        isOta = false;
                        DeviceUpdate.this.callback.complete(0, result);
                        LogUtil.dAndSave("升级成功", Constant.UPDATE_PATH);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                isOta = false;
                DeviceUpdate.this.callback.complete(4, result);
            }

        });
    }

    /**
     * 发送区段的crc校验
     */
    public void sendCrc(final boolean isLast) {
        // Copies the group CRC from offset 7, then sets fileType and the check code at the end, as
        // sendFileCrc does for its command.
        System.arraycopy(lastCrc32s, 0, CMD_CRC, 7, lastCrc32s.length);
        LogUtil.dAndSave("isLast:" + isLast + ",sendCrc:" + ByteConvertUtil.bytesToHexString(lastCrc32s), Constant.UPDATE_PATH);
        CMD_CRC[CMD_CRC.length - 1] = 0;
        CMD_CRC[CMD_CRC.length - 2] = (byte) fileType;
        CMD_CRC[CMD_CRC.length - 1] = CmdManager.completeCheckCode(CMD_CRC);

        // Removing first keeps only one 10-second timeout pending when a timeout itself triggers a
        // resend.
        handler.removeCallbacks(crcTimeOut);
        handler.postDelayed(crcTimeOut, 10 * 1000);

        BleSdkWrapper.write(7, CMD_CRC, 35, new BleCallback() {
            @Override
            public void complete(int state, Object result) {
                try {
                    LogUtil.dAndSave("sendIndex:" + sendIndex + ",sendCrc:" + result, Constant.UPDATE_PATH);
                    // The cast comes before the timeout is cancelled, so a reply that fails it
                    // leaves the timeout armed and the CRC is sent again.
                    int ota = (int) ((HandlerBleDataResult) result).data;
                    handler.removeCallbacks(crcTimeOut);
                    crcTime = 0;
                    // On acceptance crc32 is reset for the next group and realUpdate(false)
                    // resumes; false matters because sendIndex is still on the group boundary, and
                    // true would send the same CRC again.
                    if (ota == 0) {
                        ((HandlerBleDataResult) result).data = progress;
                        if (isLast) {
                            sendFileCrc();
                        } else {
                            crc32.reset();
                            realUpdate(false);
                        }
                    } else {
                        isOta = false;
                        LogUtil.dAndSave("文件CRC失败，result=" + ota, Constant.UPDATE_PATH);
                        DeviceUpdate.this.callback.complete(4, result);
                    }
                } catch (Exception e) {
                    LogUtil.dAndSave("文件CRC异常=" + e.getMessage(), Constant.UPDATE_PATH);
                }
            }
        });
    }

    /**
     * Counts consecutive CRC timeouts; reset when a reply is parsed and after the third timeout
     * gives up.
     */
    public int crcTime = 0;
    public Runnable crcTimeOut = new Runnable() {
        @Override
        public void run() {
            // Resends the group CRC on the first and second timeouts and reports failure after the
            // third. Since sendIndex has not moved, realUpdate(true) lands in sendCrc again.
            crcTime++;
            if (crcTime < 3) {
                LogUtil.dAndSave("crcTimeOut CRC回复超时重新发送：" + crcTime, Constant.UPDATE_PATH);
                realUpdate(true);
            } else {
                crcTime = 0;
                callOtaFaild(-1, "crc timeout");
            }
        }
    };

    /**
     * 发送数据
     */
    public void realUpdate(boolean isCrc) {
        // Only the first call of a run sees sendIndex 0, because sendIndex is increased before
        // each later call.
        if (sendIndex == 0) {
            LogUtil.dAndSave("**********************升级开始***********************", Constant.UPDATE_PATH);
        }
        if (showDetailLog) {
            LogUtil.dAndSave("sendIndex:" + sendIndex + ",isCrc:" + isCrc + ",size:" + datas.size() + ",isOTA=" + isOta, Constant.UPDATE_PATH);
        }
        // A group CRC is due after every otaInfo.count packets and after the last packet. With
        // count 4 and 10 packets: packets 0 to 3, CRC at sendIndex 4, packets 4 to 7, CRC at 8,
        // packets 8 and 9, then at 10 the final CRC with isLast true, which leads to sendFileCrc.
        if (isCrc && (sendIndex % otaInfo.count == 0 || sendIndex == datas.size())) {
            //crc发送时间
            LogUtil.dAndSave(sendIndex / otaInfo.count + ",otaInfo.count:" + otaInfo.count, Constant.UPDATE_PATH);
            sendCrc(sendIndex == datas.size());
            return;
        }
        if (sendIndex < datas.size() && isOta) {
            byte[] bytes = datas2.get(sendIndex);

            // The running CRC is updated before the write, so lastCrc32s already covers this
            // packet when the group CRC is sent.
            crc32.update(bytes);
            long value = crc32.getValue();
            byte[] crc = ByteConvertUtil.crcs(value);
            lastCrc32s = crc;
            if (showDetailLog) {
                LogUtil.dAndSave("value:" + value + "," + Long.toHexString(value) + "," + ByteConvertUtil.bytesToHexString(crc), Constant.UPDATE_PATH);
                LogUtil.dAndSave("sendIndex:" + sendIndex + ",crc:" + ByteConvertUtil.bytesToHexString(crc), Constant.UPDATE_PATH);
            }
            BleSdkWrapper.write(6, datas.get(sendIndex), new BleCallback() {
                @Override
                public void complete(int state, Object result) {
                    // Continues on the main thread through the handler instead of inside the write
                    // callback.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Progress uses the index before the increment and is capped at 99, so
                            // 100 comes only from sendFileCrc. For example, sendIndex 5 of 10
                            // packets gives 50, which is reported only if it is above the last
                            // value.
                            int i = (int) (((float) sendIndex / datas.size()) * 100);
                            if (i > progress) {
                                progress = i;
                                if (progress > 99)
                                    progress = 99;
                                if (callback != null) {
                                    callback.complete(2, HandlerBleDataResult.progress(progress));
                                }
                            }
                            sendIndex++;
                            sendComplteIndex++;
                            if (showDetailLog) {
                                LogUtil.dAndSave("发送数据成功:" + sendIndex + ",sendComplteIndex:" + sendComplteIndex + ",data.size=" + datas.size(), Constant.UPDATE_PATH);
                            }

                            realUpdate(true);
                        }
                    }, 0);
                }
            });
        } else {
            isOta = false;
            LogUtil.dAndSave("升级成功"+sendIndex+",data.size:"+datas.size(), Constant.UPDATE_PATH);
            if (callback != null)
                callback.complete(0, HandlerBleDataResult.message("success"));
        }

    }


    public long start;
    /**
     * Registered for the length of a transfer; a connect timeout is handled the same way as a
     * disconnect.
     */
    public AppBleListener listener = new AppBleListener() {


        @Override
        public void onBLEConnecting(String mac) {
            LogUtil.dAndSave("重连中.....", Constant.UPDATE_PATH);
        }

        @Override
        public void onBLEConnectTimeOut() {
            onBLEDisConnected("");
        }

        @Override
        public void onBLEDisConnected(String mac) {
            LogUtil.dAndSave("断开连接了.....", Constant.UPDATE_PATH);
            // The CRC timeout is cancelled on any disconnect so it cannot resend over a dropped
            // link; the caller gets -2 only while isOta is set, and only once, since the callback
            // is then cleared.
            handler.removeCallbacks(crcTimeOut);
            if (isOta) {
                isOta = false;
                LogUtil.dAndSave("等待重连.....", Constant.UPDATE_PATH);
                if (callback != null) {
                    callback.complete(-2, HandlerBleDataResult.message("蓝牙断开"));
                    callback = null;
                }
            }
        }

        @Override
        public void onBLEConnected(BluetoothGatt gatt) {

        }

    };



}
