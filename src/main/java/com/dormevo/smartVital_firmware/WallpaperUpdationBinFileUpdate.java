/*
 * Sends a downloaded binary file to a Bluetooth device as a framed transfer, driven by the device
 * notifications that arrive in resolveData. A 0x41 notification sets the frame size, clears the
 * device data, loads and checks the file, splits it into 4096-byte packages and sends a 0x92 0x01
 * start frame. The device's 0x93 replies then move to the next package or resend the current one.
 * startData streams each package in frames, then queues an end frame holding the package's CRC and
 * MD5. When no package is left, a 0x92 0x02 frame is sent, and the device's 0x92 0x02 reply
 * reports success or failure through the StatusListner.
 */
package com.dormevo.smartVital_firmware;

import com.branoza.bluetoothplugin.data.ResolveData;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.branoza.Util.StatusListner;
import com.galridex.constants.CommonMethods;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.apache.commons.codec.digest.DigestUtils;

public class WallpaperUpdationBinFileUpdate {
    public final String binUrl;
    /**
     * Shared instance set by init and cleared by resetInstance; getInstance returns null until
     * init has run.
     */
    public static WallpaperUpdationBinFileUpdate ourInstance;
    public final Context context;
    public StatusListner statusListner;
    /**
     * Written into byte 2 of both the start and end frames, so it is always 0.
     */
    public final int fileNumber = 0;
    public byte[] binByte;
    /**
     * Key of the package now being sent into hashMap, and the sequence number in bytes 1–2 of
     * every data and end frame.
     */
    public int packageCount;
    /**
     * Frame index within the current package, written to byte 3 and reset to 0 after the package's
     * last frame.
     */
    public int Count;
    /**
     * Bytes of the current package already framed; reset to 0 when its last frame is built.
     */
    public int sendTotal;
    /**
     * Bytes of the whole file already framed, used both as the copy offset into binByte and for
     * the progress figure.
     */
    public int sendTotalPackage;
    public boolean isSendFinish;
    /**
     * True once the last frame of the current package has been built; startData stops while it is
     * set, and the 0x93 replies clear it.
     */
    public boolean isFinish;
    public long startTime;
    /**
     * CRC16 of the whole current package, carried in its last data frame and in its end frame.
     */
    public int crcCount;
    public byte[] sendData;
    public byte[] md5Value;

    /**
     * Largest frame size in bytes, replaced by the value the device sends in its 0x41
     * notification.
     */
    public int maxLength = 200;
    /**
     * Packages keyed by Integer index 0..n-1, each 4096 bytes except possibly the last; null until
     * a file passes the MD5 check.
     */
    public HashMap hashMap;
    /**
     * File path read by initByteValue; nothing in this class assigns it.
     */
    public String path;

    /**
     * The first call builds the instance, whose constructor starts the download. Later calls only
     * restart BinFileDownloadService with the new url, so the first url and listener stay on the
     * instance.
     */
    public static void init(Context application, String url, StatusListner statusListner) {
        if (ourInstance == null) {
            synchronized (WallpaperUpdationBinFileUpdate.class) {
                ourInstance = new WallpaperUpdationBinFileUpdate(application, url, statusListner);
            }
        } else {
            Intent intent = new Intent(application, BinFileDownloadService.class);
            intent.putExtra("url", url);
            application.getApplicationContext().startService(intent);
        }
    }

    public static WallpaperUpdationBinFileUpdate getInstance() {
        return ourInstance;
    }

    /**
     * Starts the download service at once, so building the instance begins fetching binUrl.
     */
    public WallpaperUpdationBinFileUpdate(Context application, String url, StatusListner statusListner) {
        this.statusListner = statusListner;
        this.context = application;
        this.binUrl = url;
        startService();
    }

    /**
     * Dispatches on byte 0 and, for 0x93 and 0x92, on byte 1. Each arrow case runs alone without
     * fall-through.
     */
    public void resolveData(byte[] value) {

        switch (value[0]) {

            case (byte) 0x41 -> {//更新 UI

                // The frame size comes from byte 8 of the notification; a value of 0 makes
                // startData send nothing.
                int sn = com.branoza.bluetoothplugin.data.ResolveData.getValue(value[8], 0x00);
                maxLength = sn;
                // Resets counters, asks the device to clear its stored data, then reloads and
                // splits the file, in that order, so the transfer restarts from package 0.
                clearAllVariables();
                clearTrackerData();
                initByteValue();
                // Prepares package 0 and its CRC so the device's go-ahead (0x92 0x01 with type
                // 0x00) can start streaming at once.
                if (hashMap != null) {
                    sendData = (byte[]) hashMap.get(packageCount);
                    crcCount = com.branoza.bluetoothplugin.data.ResolveData.CalcCRC16(sendData, sendData.length);
                    startTime = System.currentTimeMillis();

                }

                try {
                    checkUpdateFile();
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }
            // 0x01 means the package was accepted, so move to the next; 0x00 means resend the
            // current one.
            case (byte) 0x93 -> {
                switch (value[1]) {
                    case 0x01:
                        isFinish = false;
                        packageCount++;
                        if (hashMap == null)
                            break;
                        sendData = (byte[]) hashMap.get(packageCount);
                        updateProgress();
                        // Running past the last key returns null, which ends the transfer with the
                        // 0x92 0x02 frame.
                        if (sendData == null) {
                            endUpdateFile();
                            return;
                        }
                        int crcCount = com.branoza.bluetoothplugin.data.ResolveData.CalcCRC16(sendData, sendData.length);
                        this.crcCount = crcCount;
                        startData();
                        break;
                    case 0x00:
                        isFinish = false;
                        if (hashMap == null)
                            break;
                        sendData = (byte[]) hashMap.get(packageCount);

                        if (sendData == null)
                            return;

                        this.crcCount = com.branoza.bluetoothplugin.data.ResolveData.CalcCRC16(sendData, sendData.length);
                        // Rewinds the file offset by the package length so startData, which adds
                        // each frame's size back, copies the same bytes again.
                        this.sendTotalPackage = this.sendTotalPackage - sendData.length;
                        Log.e("sendTotalCMD", "" + sendTotalPackage);
                        startData();
                        break;
                }
            }
            // Replies to the start frame (0x01), the end frame (0x02), and the clear command
            // (0x70); the 0x70 reply sends the start frame again.
            case (byte) 0x92 -> {
                switch (value[1]) {
                    case 0x01:
                        byte type = value[2];
                        if (type == (byte) 0x01) {
                            statusListner.statusCallback(400, "Already Updated");
                            CommonMethods.printLog("e", "WallpaperUpdationBinFileUpdate", "No need to Upgrade");
                        } else if (type == (byte) 0x00) {
                            startData();
                        } else if (type == (byte) 0x02) {
                            statusListner.statusCallback(400, "Wallpaper Updation Failed");
                            CommonMethods.printLog("e", "WallpaperUpdationBinFileUpdate", "Need to upgrade the firmware file first");
                        }
                        break;
                    case 0x02:
                        byte endStatus = value[2];
                        if (endStatus == (byte) 0x00) {
                            statusListner.statusCallback(400, "Wallpaper Updation Failed");
                        } else if (endStatus == (byte) 0x01) {
                            statusListner.statusCallback(200, "Success");
                            // After a successful end, sends the 0x31 command built by
                            // WallpaperBinFileUpdate.
                            com.branoza.bluetoothplugin.ble.BleManager.getInstance().writeValue(WallpaperBinFileUpdate());
                        }
                        clearAllVariables();
                        break;
                    case 0x03:
                        CommonMethods.printLog("e", "WallpaperUpdationBinFileUpdate", "crc detection");
                        break;
                    case 0x10:
                        CommonMethods.printLog("e", "WallpaperUpdationBinFileUpdate", "timeout");
                        break;
                    case 0x70:
                        checkUpdateFile();
                }
            }
        }
    }
    public final void clearTrackerData() {
        com.branoza.bluetoothplugin.ble.BleManager.getInstance().writeValue(clearWallpaperData());
    }
    /**
     * Builds a 9-byte command of 0x92 0x70 with zero padding, followed by a little-endian CRC16
     * over the first 7 bytes.
     */
    public static byte[] clearWallpaperData() {
        byte[] data = new byte[9];
        data[0] = (byte) 0x92;
        data[1] = (byte) 0x70;
        int crc = ResolveData.CalcCRC16(data, data.length - 2);
        data[data.length - 2] = (byte) (crc & 0xff);
        data[data.length - 1] = (byte) (crc >> 8 & 0xff);
        return data;
    }
    public final void startService() {
        Intent intent = new Intent(context, BinFileDownloadService.class);
        intent.putExtra("url", binUrl);
        context.getApplicationContext().startService(intent);
    }
    public final void clearAllVariables() {
        packageCount = 0;
        Count = 0;
        sendTotal = 0;
        sendTotalPackage = 0;
        crcCount = 0;
        isFinish = false;
    }
    /**
     * Percentage of file bytes framed so far, truncated to int; for example, 8192 of 10000 bytes
     * gives 81.92, reported as 81.
     */
    public final void updateProgress() {
        float progress = ((float) sendTotalPackage / binByte.length) * 100;
        CommonMethods.printLog("e","Progress",""+(((int) progress)*100));
        statusListner.progressCallback(300,((int) progress));
    }
    /**
     * Builds one frame and calls itself until the package's last frame, so recursion depth equals
     * the frame count per package. Frames go out through offerValue, and the no-argument
     * writeValue runs only after the end frame is queued.
     */
    public final void startData() {


        // Adds a 50 ms pause before each frame for this band type.
        if (CommonMethods.isVital4Band(context)) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (this.maxLength == 0x00) {
            return;
        }

        if (isFinish)
            return;

        if (sendData == null) {
            endUpdateFile();
            return;
        }

        int sendLength = sendData.length;

        // isFinish is false past the check above, so the payload is always maxLength - 6, leaving
        // room for 4 header and 2 CRC bytes.
        int sendContentLength = isFinish ? maxLength - 0x08 : maxLength - 0x06;
        int send = sendContentLength;
        this.isFinish = false;
        // Clips the payload at the end of the package. With maxLength 200, a 4096-byte package
        // takes 21 frames of 194 bytes (4074) and a final frame of 22.
        if (sendTotal + send >= sendLength) {
            send = sendLength - sendTotal;
            sendTotal = 0;
            isFinish = true;
        } else {
            sendTotal += send;
        }
        // Also clips at the end of the file, for a last package shorter than the payload.
        if (sendTotalPackage + send >= binByte.length) {
            send = binByte.length - sendTotalPackage;
            this.isSendFinish = true;
            isFinish = true;
        }

        // A last frame gains 2 extra bytes for the package CRC; for example, a 22-byte final
        // payload makes a 30-byte frame.
        int totalLength = (isFinish ? send + 0x08 : send + 0x06);
        byte[] bytes = new byte[totalLength];
        bytes[0] = (byte) 0x93;
        bytes[1] = (byte) (packageCount & 0xff);
        bytes[2] = (byte) (packageCount >> 0x08 & 0xff);
        bytes[3] = (byte) (Count++);
        System.arraycopy(binByte, sendTotalPackage, bytes, 0x04, send);
        if (isFinish) {
            bytes[bytes.length - 0x04] = (byte) (crcCount & 0xff);
            bytes[bytes.length - 0x03] = (byte) (crcCount >> 0x08 & 0xff);
        }
        int crc = ResolveData.CalcCRC16(bytes, bytes.length - 0x02);
        bytes[bytes.length - 0x02] = (byte) (crc & 0xff);
        bytes[bytes.length - 0x01] = (byte) (crc >> 0x08 & 0xff);

        // Advanced only after the copy, because the copy uses this value as its source offset.
        sendTotalPackage += send;

        com.branoza.bluetoothplugin.ble.BleManager.getInstance().offerValue(bytes);

        if (isFinish) {
            Count = 0;
            com.branoza.bluetoothplugin.ble.BleManager.getInstance().offerValue(getEnd(packageCount, crcCount));
            com.branoza.bluetoothplugin.ble.BleManager.getInstance().writeValue();
        } else {
            startData();
        }
    }

    /**
     * Builds a 24-byte end frame: 0x93, the sequence number, 0xff in the frame-index slot, the
     * package CRC, the package's 16-byte MD5 at bytes 6–21, and a CRC16 over bytes 0–21.
     */
    public final byte[] getEnd(int pcgSeq, int crc) {

        byte bytes[] = DigestUtils.md5((byte[]) hashMap.get(pcgSeq));
        byte[] opt = new byte[0x16 + 0x02];
        opt[0x00] = (byte) 0x93;
        opt[0x01] = (byte) (pcgSeq & 0xff);
        opt[0x02] = (byte) (pcgSeq >> 0x08 & 0xff);
        opt[0x03] = (byte) (0xff);
        opt[0x04] = (byte) (crc & 0xff);
        opt[0x05] = (byte) (crc >> 0x08 & 0xff);
        System.arraycopy(bytes, 0x00, opt, 0x06, bytes.length);
        int crc16 = com.branoza.bluetoothplugin.data.ResolveData.CalcCRC16(opt, 0x16);
        opt[0x16] = (byte) (crc16 & 0xff);
        opt[0x17] = (byte) (crc16 >> 0x08 & 0xff);
        return opt;
    }
    public final void initByteValue() {

        // binByte is read before the existence check, so a missing file leaves it null.
        File binFile = new File(this.path);
        this.binByte = readFile(binFile);
        if (!binFile.exists())
            return;

        byte[] byteValue = ZipUtils.readFile(binFile);
        if (byteValue == null) {
            return;
        }
        if (byteValue.length == 0) {
            return;
        }

        byte[] checkMD5 = new byte[16];

        // The file's last 16 bytes are an MD5 of everything before them; binByte keeps only the
        // content.
        this.binByte = new byte[byteValue.length - 16];
        System.arraycopy(byteValue, 0, this.binByte, 0, this.binByte.length);

        System.arraycopy(byteValue, byteValue.length - 16, checkMD5, 0, 16);
        this.md5Value = DigestUtils.md5(this.binByte);
        CommonMethods.printLog("i", "WallpaperUpdationBinFileUpdate", "initByteValue: " + com.branoza.bluetoothplugin.data.ResolveData.byte2Hex(md5Value) + " 文件md5 " + com.branoza.bluetoothplugin.data.ResolveData.byte2Hex(checkMD5));
        // On a mismatch it returns before rebuilding, so hashMap keeps whatever it held before.
        if (!com.branoza.bluetoothplugin.data.ResolveData.byte2Hex(md5Value).equals(com.branoza.bluetoothplugin.data.ResolveData.byte2Hex(checkMD5))) {
            return;
        }


        // Rounds up to whole packages; for example, 10000 bytes gives 2 full packages plus one of
        // 1808, so 3 in all.
        int length = this.binByte.length;
        int other = length % 4096;
        int pcgNum = length / 4096;
        if (other != 0) {
            pcgNum = pcgNum + 1;
        }

        hashMap = new HashMap();
        for (int i = 0; i < pcgNum; i++) {
            int pcgLength = 4096;
            int offset = i * 4096;
            if (offset + pcgLength > this.binByte.length) {
                pcgLength = this.binByte.length - offset;
            }
            byte[] bytes = new byte[pcgLength];

            System.arraycopy(this.binByte, offset, bytes, 0, pcgLength);
            hashMap.put(i, bytes);

        }


    }

    /**
     * Reads the whole file in 1024-byte chunks; returns null if the path is not a regular file or
     * a read fails.
     */
    public final byte[] readFile(File file)  {

        byte[] data = null;

        if (file.isFile()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int length = -1;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                while ((length = fis.read(buffer)) != -1) {
                    bos.write(buffer, 0, length);
                }

                data = bos.toByteArray();
            } catch (IOException e) {
                CommonMethods.printStackTrace(e);
            }
        } else {
            System.out.println("文件不存在！");
        }


        return data;

    }
    /**
     * 检查更新文件
     */
    public final void checkUpdateFile() {
        // Builds the 27-byte start frame: 0x92 0x01, fileNumber, the file length as 4
        // little-endian bytes, the file CRC16, the 16-byte MD5 at bytes 9–24, and a CRC16 over
        // bytes 0–24. It needs initByteValue to have filled binByte and md5Value.
        byte[] bytes = binByte;
        int length = bytes.length;

        int crc = com.branoza.bluetoothplugin.data.ResolveData.CalcCRC16(bytes, bytes.length);

        byte[] message = new byte[27];
        message[0] = (byte) 0x92;
        message[1] = (byte) 0x01;
        message[2] = (byte) fileNumber;
        message[3] = (byte) (length & 0xff);
        message[4] = (byte) (length >> 8 & 0xff);
        message[5] = (byte) (length >> 16 & 0xff);
        message[6] = (byte) (length >> 24 & 0xff);
        message[7] = (byte) (crc & 0xff);
        message[8] = (byte) (crc >> 8 & 0xff);
        System.arraycopy(md5Value, 0, message, 9, md5Value.length);

        crc = ResolveData.CalcCRC16(message, message.length - 2);
        message[message.length - 2] = (byte) (crc & 0xff);
        message[message.length - 1] = (byte) (crc >> 8 & 0xff);

        com.branoza.bluetoothplugin.ble.BleManager.getInstance().writeValue(message);
    }

    /**
     * Same layout as the start frame, with command byte 0x02, sent once every package has been
     * acknowledged.
     */
    public final void endUpdateFile() {
        byte[] bytes = binByte;
        int length = bytes.length;

        int crc = com.branoza.bluetoothplugin.data.ResolveData.CalcCRC16(bytes, bytes.length);

        byte[] message = new byte[27];
        message[0] = (byte) 0x92;
        message[1] = (byte) 0x02;
        message[2] = (byte) fileNumber;
        message[3] = (byte) (length & 0xff);
        message[4] = (byte) (length >> 8 & 0xff);
        message[5] = (byte) (length >> 16 & 0xff);
        message[6] = (byte) (length >> 24 & 0xff);
        message[7] = (byte) (crc & 0xff);
        message[8] = (byte) (crc >> 8 & 0xff);
        System.arraycopy(md5Value, 0, message, 9, md5Value.length);

        crc = com.branoza.bluetoothplugin.data.ResolveData.CalcCRC16(message, message.length - 2);
        message[message.length - 2] = (byte) (crc & 0xff);
        message[message.length - 1] = (byte) (crc >> 8 & 0xff);

        com.branoza.bluetoothplugin.ble.BleManager.getInstance().writeValue(message);
    }
    /**
     * After this, init builds a fresh instance and so starts a new download.
     */
    public void resetInstance() {
        ourInstance = null;
        statusListner = null;
    }

    /**
     * Builds a 16-byte 0x31 0x01 command whose third byte is 0x04 for this band type and 0x07
     * otherwise; it is checksummed by crcValue.
     */
    public byte[] WallpaperBinFileUpdate() {
        byte[] message = new byte[16];
        message[0] = (byte) 0x31;
        message[1] = 0x01;
        if (CommonMethods.isVital4Band(context))
            message[2] = 0x04;
        else
            message[2] = 0x07;
        crcValue(message);
        return message;
    }

    /**
     * Sums bytes 0–14 as signed values and stores the low 8 bits in byte 15; for example, 0x31 +
     * 0x01 + 0x07 gives 0x39.
     */
    public static void crcValue(byte[] bytes) {
        int crc = 0x00;
        for (int i = 0; i < 15; i++) {
            crc = crc + bytes[i];
        }
        bytes[15] = (byte) (crc & 0xff);
    }

}
