/*
 * Streams a downloaded bin file to the band over BLE in 4096-byte blocks, and drives the transfer
 * from the device's responses. The first init builds a singleton, and its constructor starts
 * BinFileDownloadService with the URL. A response starting with 65 sets the frame size, loads and
 * MD5-checks the file into blocks and writes the check command. Responses starting with -110 then
 * start, refuse or conclude the update, and those starting with -109 either advance to the next
 * block or resend the current one. Each block goes out as numbered CRC16 frames plus an end frame,
 * and results reach statusListner as codes 300, 200, 400 or 500.
 */
package com.dormevo.smartVital_firmware;

import com.branoza.bluetoothplugin.data.ResolveData;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.branoza.Util.StatusListner;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.galridex.constants.CommonMethods;

import java.io.File;
import java.util.HashMap;

import org.apache.commons.codec.digest.DigestUtils;

public class WallpaperUpdationBinFileUpdateForSVPlus
{
    public StatusListner statusListner;

    public final Context context;

    public static WallpaperUpdationBinFileUpdateForSVPlus ourInstance;

    /**
     * Only the first call creates the instance, and the constructor starts the download if the URL
     * is non-empty. Later calls keep the existing instance and listener and only launch the
     * download service again, when path is non-empty.
     */
    public static void init(Context context, String path, StatusListner statusListner)
    {
        if (ourInstance == null)
        {
            synchronized (BleManager.class)
            {
                ourInstance = new WallpaperUpdationBinFileUpdateForSVPlus(context, path, statusListner);
            }
        } else if (!TextUtils.isEmpty(path))
        {
            Intent passwordIntent = new Intent(context, BinFileDownloadService.class);
            passwordIntent.putExtra("url", path);
            context.getApplicationContext().startService(passwordIntent);
        }
    }

    public static WallpaperUpdationBinFileUpdateForSVPlus getInstance()
    {
        return ourInstance;
    }

    /**
     * Maps block index (Integer) to that block's bytes; each block holds 4096 bytes except
     * possibly the last.
     */
    public HashMap hashMap;

    /**
     * Command written to begin or repeat the update check; it stays null when initByteValue fails,
     * which resolveData reports as a 400.
     */
    public byte[] checkByteValue;

    public byte[] endByteValue;

    public byte[] sendData;

    /**
     * File payload with its 16-byte MD5 trailer removed; frame data is copied out of it by
     * absolute offset.
     */
    public byte[] binByte;

    /**
     * Frame counter within the current block; only its low 8 bits are sent, and it restarts at 0
     * after each block's last frame.
     */
    public int Count;

    public int sendTotalPackage;

    public int sendTotal;

    /**
     * Index of the block being sent; it goes into every frame as a little-endian 16-bit value.
     */
    public int packageCount;

    /**
     * Largest frame size in bytes, replaced by data[8] of a 65 response; 0 makes startUpdate send
     * nothing.
     */
    public int maxLength = 200;

    /**
     * Set once a block's last frame is queued, so startUpdate stops recursing until a -109
     * response clears it.
     */
    public boolean isFinish;

    public int crcCount;

    /**
     * Offset in binByte of the next byte to send, across all blocks.
     */
    public int sendTotalPackageLength;

    /**
     * Offset inside sendData already sent; it resets to 0 when a block's last frame is built.
     */
    public int sendTotalBlockLength;

    /**
     * CRC16 of the whole current block, carried in the block's last frame and in its end frame.
     */
    public int sendDataCrc;

    public final String binUrl;

    public WallpaperUpdationBinFileUpdateForSVPlus(Context context, String binUrl, StatusListner statusListner)
    {
        super();
        this.statusListner = statusListner;
        this.context = context;
        this.binUrl = binUrl;

        startService();
    }

    /**
     * Dispatches on data[0], then data[1], then data[2]; unmatched values do nothing. The 65 case
     * reads data[8], so it needs at least 9 bytes, and the -110 branches read data[2].
     */
    public void resolveData(byte[] data)
    {
        switch (data[0])
        {
            case -110:
            {
                switch (data[1])
                {
                    case 1:
                    {
                        switch (data[2])
                        {
                            case 0:
                            {
                                // Device accepted the check: frames for sendData, block 0 after
                                // initByteValue, start going out.
                                startUpdate();

                            }
                            break;

                            case 1:
                            {
                                statusListner.statusCallback(500, "Already Updated");

                                CommonMethods.printLog("e", "WallpaperUpdationBinFileUpdate", "No need to Upgrade");
                            }
                            break;

                            case 2:
                            {
                                statusListner.statusCallback(400, "Wallpaper Updation Failed");

                                CommonMethods.printLog("e", "WallpaperUpdationBinFileUpdate", "Need to upgrade the firmware file first");
                            }
                            break;
                        }
                    }
                    break;

                    // Final outcome. On success the model-specific WallpaperBinFileUpdate command
                    // is written. Every data[2] value, including unmatched ones, ends with the
                    // counters reset by clearAllVariables.
                    case 2:
                    {

                        switch (data[2])
                        {
                            case 1:
                            {
                                statusListner.statusCallback(200, "Success");

                                BleManager.getInstance().writeValue(WallpaperBinFileUpdate());
                            }
                            break;

                            case 0:
                            {
                                statusListner.statusCallback(400, "Wallpaper Updation Failed");

                            }
                            break;
                        }

                        clearAllVariables();
                    }
                    break;

                    case 16:
                    {
                        CommonMethods.printLog("e", "WallpaperUpdationBinFileUpdate", "timeout");
                    }
                    break;

                    case 3:
                    {
                        CommonMethods.printLog("e", "WallpaperUpdationBinFileUpdate", "crc detection");
                    }
                    break;

                    // Resends the same check command built by initByteValue.
                    case 112:
                    {
                        BleManager.getInstance().writeValue(checkByteValue);
                    }
                    break;
                }
            }
            break;

            case -109:
            {
                switch (data[1])
                {
                    case 1:
                    {
                        // The device acknowledged the block. nextPackage advances packageCount and
                        // returns null past the last block, and progress is reported before that
                        // null check, so the final block counts too.
                        sendData = nextPackage();

                        updateProgress();

                        if (sendData == null)
                        {
                            endUpdateFile();
                        }
                        else
                        {
                            startUpdate();
                        }
                    }
                    break;

                    case 0:
                    {
                        isFinish = false;

                        // Resend path: this fetches the current block again without advancing
                        // packageCount.
                        sendData = (byte[]) hashMap.get(packageCount);

                        if (sendData == null)
                        {
                            return;
                        }

                        sendDataCrc = com.branoza.bluetoothplugin.data.ResolveData.CalcCRC16(sendData, sendData.length);

                        // Rolls the global offset back to the block's start so the same bytes are
                        // copied again. For example, after finishing block 1 the offset is 8192,
                        // and 8192 - 4096 = 4096, block 1's first byte.
                        sendTotalPackageLength = sendTotalPackageLength - sendData.length;

                        startUpdate();
                    }
                    break;
                }
            }
            break;

            case 65:
            {
                maxLength = com.branoza.bluetoothplugin.data.ResolveData.getValue(data[8], 0);

                // Cleared first so a failed load in initByteValue is seen as null below instead of
                // leaving the previous command.
                checkByteValue = null;

                // Resets packageCount to 0 before loading, so initByteValue prepares block 0 as
                // sendData.
                clearAllVariables();

                initByteValue();

                maxLength = ResolveData.getValue(data[8], 0);

                if (checkByteValue == null)
                {
                    statusListner.statusCallback(400, "Wallpaper Updation Failed");
                    break;
                }

                BleManager.getInstance().writeValue(checkByteValue);
            }
            break;
        }
    }

    /**
     * Builds a 16-byte command: 49, 1, a model byte, then zeros up to the last byte, which
     * crcValue fills.
     */
    public byte[] WallpaperBinFileUpdate()
    {
        byte [] command = new byte[16];

        command[0] = 49;
        command[1] = (byte) 0x01;

        // Third byte identifies the band model

        if (CommonMethods.isVital4Band(context))
        {
            command[2] = (byte) 0x04;
        }
        else if(CommonMethods.isSmartVital2HDBand(context) || CommonMethods.isSmartVitalPlusSVBand(context))
        {
            command[2] = (byte) 0x0A;
        }
        else if(CommonMethods.isSmartVital2MaxBand(context))
        {
            command[2] = (byte) 0x0C;
        }
        else
        {
            command[2] = (byte) 0x07;
        }

        crcValue(command); // Add Crc

        return command;
    }

    // Last byte holds the 8-bit sum of the preceding bytes
    public static void crcValue(byte[] command)
    {
        // The byte sum wraps modulo 256. For 49, 1, 10 followed by zeros, the last byte becomes
        // 60.
        byte crc = 0x00;

        for (int i = 0; i < command.length - 1; i++)
        {
            crc += command[i];
        }
        command[command.length - 1] = (byte) (crc & 0xff);
    }

    /**
     * Sends the current block as frames by calling itself until the last frame, so recursion depth
     * equals the frame count. Frames are queued with offerValue, and the queue is flushed by
     * writeValue() once the end frame is queued.
     */
    public final void startUpdate()
    {
        if (maxLength == 0 || isFinish)
        {
            return;
        }

        if (sendData == null)
        {
            endUpdateFile();

            return;
        }

        int curlen = sendData.length;

        // Picks the data size per frame. With maxLength 200 and a 4096-byte block, each frame
        // takes min(194, remaining - 1) = 194 bytes, for a 200-byte frame. After 21 frames (4074
        // bytes), 22 bytes remain; 22 <= 192 selects 192, which the next check then cuts to 22.
        if (sendData.length - sendTotalBlockLength <= maxLength - 8)
        {
            curlen = maxLength - 8;
        }
        else
        {
            curlen = Math.min(maxLength - 6, sendData.length - sendTotalBlockLength - 1);
        }

        isFinish = false;

        // The last frame of the block is trimmed to what is left and marked finished; in the
        // example it holds 22 bytes and is 30 bytes long.
        if (sendTotalBlockLength + curlen >= sendData.length) {
            curlen = sendData.length - sendTotalBlockLength;
            sendTotalBlockLength = 0;
            isFinish = true;
        } else {
            sendTotalBlockLength = sendTotalBlockLength + curlen;
        }

        // Keeps the copy from running past the end of binByte.
        if (sendTotalPackageLength + curlen >= binByte.length)
            curlen = binByte.length - sendTotalPackageLength;

        int length;

        // Frame layout is a 4-byte header, the data and a 2-byte frame CRC; the last frame also
        // has 2 bytes of block CRC.
        if (isFinish)
        {
            length = curlen + 8;
        }
        else
        {
            length = curlen + 6;
        }

        byte[] writeArray = new byte[length];

        writeArray[0] = -109;
        // Block index is stored little-endian, followed by the low byte of the frame counter,
        // which is post-incremented.
        writeArray[1] = (byte) (packageCount & 0xFF);
        writeArray[2] = (byte) ((packageCount >> 8) & 0xff);
        writeArray[3] = (byte) (Count++ & 0xFF);

        System.arraycopy(binByte, sendTotalPackageLength, writeArray, 4, curlen);

        if (isFinish)
        {
            writeArray[writeArray.length - 4] = (byte) (sendDataCrc & 0xff);
            writeArray[writeArray.length - 3] = (byte) ((sendDataCrc >> 8) & 0xff);
        }

        // CRC16 covers every byte except the final two, which receive it low byte first.
        int crc = ResolveData.CalcCRC16(writeArray, writeArray.length - 2);

        writeArray[writeArray.length - 2] = (byte) (crc & 0xff);
        writeArray[writeArray.length - 1] = (byte) ((crc >> 8) & 0xff);

        sendTotalPackageLength = sendTotalPackageLength + curlen;

        BleManager.getInstance().offerValue(writeArray);

        if (isFinish)
        {
            Count = 0;

            BleManager.getInstance().offerValue(getEnd(packageCount, sendDataCrc));
            BleManager.getInstance().writeValue();
        }
        else
        {
            startUpdate();
        }
    }

    /**
     * Advances to the next block and returns it, or null past the last one. sendDataCrc is only
     * recomputed when a block exists.
     */
    public final byte[] nextPackage()
    {
        isFinish = false;
        packageCount++;

        byte[] bytes = (byte[]) hashMap.get(packageCount);

        if (bytes != null)
        {
            sendDataCrc = ResolveData.CalcCRC16(bytes, bytes.length);
        }

        return bytes;
    }

    public final byte[] getEnd(int count, int crc)
    {
        // The block at count must exist; startUpdate only passes the index of the block it just
        // sent.
        byte[] digest = DigestUtils.md5((byte[]) hashMap.get(count));

        // The 24-byte end frame holds -109, the block index LE, 0xFF, the block CRC LE, the
        // block's 16-byte MD5 at offsets 6 to 21, and a CRC16 of bytes 0 to 21 at offsets 22 and
        // 23.
        byte[] writeArray = new byte[24];

        writeArray[0] = -109;
        writeArray[1] = (byte) (count & 0xFF);
        writeArray[2] = (byte) ((count >> 8) & 0xff);
        writeArray[3] = (byte) 0xFF;
        writeArray[4] = (byte) (crc & 0xFF);
        writeArray[5] = (byte) (crc >> 8 & 0xff);

        System.arraycopy(digest, 0, writeArray, 6, digest.length);

        int crc16 = com.branoza.bluetoothplugin.data.ResolveData.CalcCRC16(writeArray, writeArray.length - 2);

        writeArray[22] = (byte) (crc16 & 0xff);
        writeArray[23] = (byte) (crc16 >> 8 & 0xff);

        return writeArray;
    }

    /**
     * Start the bin file download service
     */
    public final void startService()
    {
        // An empty or null URL skips the download.
        if (TextUtils.isEmpty(binUrl))
        {
            return;
        }

        Intent passwordIntent = new Intent(context, BinFileDownloadService.class);
        passwordIntent.putExtra("url", binUrl);
        context.getApplicationContext().startService(passwordIntent);
    }

    /**
     * Clear All Variables data
     */
    public final void clearAllVariables()
    {
        // Only counters and offsets are reset; hashMap, binByte, sendData and the commands stay as
        // loaded.
        packageCount = 0;
        Count = 0;
        sendTotalPackage = 0;
        sendTotal = 0;
        isFinish = false;
        crcCount = 0;
        sendTotalPackageLength = 0;
        sendTotalBlockLength = 0;
    }

    /**
     * Update Progress
     */
    public final void updateProgress()
    {
        // Percentage of binByte sent, truncated. For example, 8192 of 20480 bytes gives 40; the
        // log prints the value times 100.
        float formatNum = (float) sendTotalPackageLength / binByte.length * 100;
        int progress = (int) formatNum;

        CommonMethods.printLog("e", "Progress", progress * 100 + "");

        statusListner.progressCallback(300, progress);
    }

    /**
     * Reads the file at path, which must be set before a 65 response arrives. The file must be the
     * payload followed by its 16-byte MD5, with byte 1 equal to 2. Any failure returns or is
     * caught, leaving checkByteValue null.
     */
    public final void initByteValue()
    {
        try
        {
            File file = new File(path);

            byte[] installFileData = ZipUtils.readFile(file);

            int type = installFileData[1];

            if (2 != type) {
                return;
            }

            byte[] currentmd5 = new byte[16];

            // A file shorter than 16 bytes makes a negative array size here, and that exception is
            // caught below.
            binByte = new byte[installFileData.length - 16];

            System.arraycopy(installFileData, 0, binByte, 0, binByte.length);
            System.arraycopy(installFileData, installFileData.length - 16, currentmd5, 0, 16);

            byte[] mD5MessageByte = DigestUtils.md5(binByte);

            CommonMethods.printLog("e", "initByteValue: ", ResolveData.byte2Hex(mD5MessageByte) + " 文件md5 " + ResolveData.byte2Hex(currentmd5));

            // The MD5 recomputed over the payload must match the trailer, or no commands or blocks
            // are built.
            if (!ResolveData.byte2Hex(mD5MessageByte).equals(com.branoza.bluetoothplugin.data.ResolveData.byte2Hex(currentmd5)))
            {
                return;
            }

            checkByteValue = com.branoza.bluetoothplugin.data.ResolveData.checkUpdateFile(binByte, mD5MessageByte, 2);
            endByteValue = com.branoza.bluetoothplugin.data.ResolveData.endUpdateFile(binByte, mD5MessageByte, 2);

            int n;

            // Rounds the block count up. For example, 10000 bytes makes 3 blocks of 4096, 4096 and
            // 1808 bytes.
            if (binByte.length % 4096 == 0)
            {
                n = binByte.length / 4096;
            }
            else
            {
                n = binByte.length / 4096 + 1;
            }

            hashMap = new HashMap();

            CommonMethods.printLog("e", "initByteValue: ", "" + n);

            for (int j = 0; j < n; j++)
            {
                byte[] bytes;
                int bao = j * 4096;

                if (bao + 4096 > binByte.length)
                {
                    bytes = new byte[binByte.length - bao];
                }
                else
                {
                    bytes = new byte[4096];
                }
                System.arraycopy(binByte, bao, bytes, 0, bytes.length);

                hashMap.put(j, bytes);
            }

            // Prepares block packageCount, which is 0 after clearAllVariables, together with its
            // CRC for the first startUpdate.
            sendData = (byte[]) hashMap.get(packageCount);
            sendDataCrc = ResolveData.CalcCRC16(sendData, sendData.length);
        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Writes the closing command built by initByteValue once every block has been acknowledged.
     */
    public final void endUpdateFile()
    {
        BleManager.getInstance().writeValue(endByteValue);
    }

    /**
     * Clearing the singleton lets the next init build a fresh instance, which starts the download
     * again.
     */
    public void resetInstance()
    {
        ourInstance = null;
        statusListner = null;
    }

    public String path;

    public final int fileNumber = 2;
}
