/*
 * Turns a Bitmap into raw pixel bytes and streams them to the band over BLE in 4096-byte blocks of
 * CRC16-checked frames, paced by device responses. setBitmap must run before a response starting
 * with 65 arrives. That response sets the frame size, encodes the image, records a CRC per block
 * and writes a check command listing them. Responses starting with -110 or -106 start the transfer
 * or report its result, while -109 or -105 advance to the next block or resend the current one.
 * After the last block an end command with total length and CRC is written, and a response
 * starting with 49 is answered with the device time.
 */
package com.dormevo.smartVital_firmware;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.branoza.Util.SingleDealData;
import com.branoza.Util.StatusListner;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.galridex.constants.CommonMethods;

import java.util.HashMap;

public class WallpaperUpdationFile
{
    public StatusListner statusListner;

    public final Context context;

    public static WallpaperUpdationFile ourInstance;

    /**
     * Only the first call creates the instance; later calls are ignored, including any new
     * listener.
     */
    public static void init(Context context, StatusListner statusListner)
    {
        if (ourInstance == null)
        {
            synchronized (WallpaperUpdationFile.class)
            {
                ourInstance = new WallpaperUpdationFile(context, statusListner);
            }
        }
    }

    public static WallpaperUpdationFile getInstance()
    {
        return ourInstance;
    }

    /**
     * Frame counter within a block; its low byte is sent, and it resets after each block's last
     * frame.
     */
    public int Count;

    public int sendTotalPackage;

    public int sendTotal;

    /**
     * Index of the block being sent; only its low byte goes into frames.
     */
    public int packageCount;

    /**
     * Largest frame size, replaced from data[8] of a 65 response.
     */
    public int maxLength = 200;

    public boolean isFinish;

    /**
     * CRC16 of each block in order, listed in the check command.
     */
    public int[] crcList;

    /**
     * CRC16 of the current block, sent in its last frame and end frame.
     */
    public int crcCount;

    public HashMap hashMap;

    /**
     * Block currently being framed, taken from hashMap.
     */
    public byte[] sendData;

    public WallpaperUpdationFile(Context context, StatusListner statusListner)
    {
        super();
        this.statusListner = statusListner;
        this.context = context;
    }

    /**
     * Dispatches on data[0] and then data[1]; each paired case value selects the same branch, and
     * unmatched values do nothing.
     */
    public void resolveData(byte[] data)
    {
        switch (data[0])
        {
            case 49:
            {
                try
                {
                    // Any exception from building or writing the time command is printed, not
                    // rethrown.
                    BleManager.getInstance().writeValue(SingleDealData.getDeviceTime());
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            break;

            case -110:
            case -106:
            {
                switch (data[1])
                {
                    case 1:
                    {
                        // startData returns at once while binByte is still null, so this only
                        // sends once an image has been encoded.
                        startData();
                    }
                    break;

                    case 2:
                    {

                        packageCount = 0;
                        sendTotal = 0;
                        Count = 0;
                        sendTotalPackage = 0;

                        // On success the font command with "40" is written before the 200
                        // callback. Any data[2] value then leads to clearAllVariables.
                        switch (data[2])
                        {
                            case 0:
                                statusListner.statusCallback(400, "Wallpaper Updation Failed");
                                break;

                            case 1:
                                BleManager.getInstance().writeValue(SingleDealData.setWallPaperFont("40"));
                                statusListner.statusCallback(200, "Success");
                                break;
                        }
                        clearAllVariables();
                    }
                    break;
                }
            }
            break;

            case -109:
            case -105:
            {
                // Block responses are ignored until initByteValue has built the block map.
                if (hashMap == null)
                {
                    return;
                }

                switch (data[1])
                {
                    case 0:
                    {
                        isFinish = false;

                        sendData = (byte[]) hashMap.get(packageCount);
                        crcCount = com.branoza.bluetoothplugin.data.ResolveData.CalcCRC16(sendData, sendData.length);

                        // Rewinds the global offset to the current block's start so that the block
                        // is resent.
                        sendTotalPackage = sendTotalPackage - sendData.length;

                        startData();
                    }
                    break;

                    case 1:
                    {
                        isFinish = false;

                        // Pre-increment moves to the next block, and progress is reported before
                        // the null check that detects the end.
                        sendData = (byte[]) hashMap.get(++packageCount);

                        updateProgress();

                        if (sendData == null)
                        {
                            endUpdateFile();
                        }
                        else
                        {
                            crcCount = com.branoza.bluetoothplugin.data.ResolveData.CalcCRC16(sendData, sendData.length);
                            startData();
                        }
                    }
                    break;
                }
            }
            break;

            case 65:
            {
                // The frame size must be set before encoding, and bitmap must be non-null, because
                // initByteValue reads its size right away.
                maxLength = com.branoza.bluetoothplugin.data.ResolveData.getValue(data[8], 0);
                clearAllVariables();
                initByteValue(bitmap);
            }
            break;
        }
    }

    /**
     * Clear All Variables data
     */
    public final void clearAllVariables()
    {
        packageCount = 0;
        Count = 0;
        sendTotalPackage = 0;
        sendTotal = 0;
        isFinish = false;
        crcCount = 0;
    }

    /**
     * Update Progress
     */
    public final void updateProgress()
    {
        // Percentage of binByte sent, truncated to an int; the log prints it times 100.
        float formatNum = (float) sendTotalPackage / binByte.length * 100;
        int progress = (int) formatNum;

        CommonMethods.printLog("e", "Progress", progress * 100 + "");

        statusListner.progressCallback(300, progress);
    }

    /**
     * Sends the current block as frames by calling itself, queuing each with offerValue and
     * flushing after the end frame. Returns early with no image, a zero frame size, or after a
     * block's last frame until a response clears isFinish.
     */
    public final void startData()
    {
        if (binByte == null || binByte.length == 0 || maxLength == 0 || isFinish)
        {
            return;
        }

        if (sendData == null)
        {
            endUpdateFile();

            return;
        }


        // 想要发送数据长的 长度

        int length = sendData.length;

        if (isFinish)
        {
            length = maxLength - 7;
        }
        else
        {
            // With maxLength 200 each frame carries 195 data bytes plus a 3-byte header and 2-byte
            // CRC. For a 4096-byte block, 21 frames send 4095 bytes, and the 22nd carries the last
            // 1 byte in an 8-byte frame.
            length = maxLength - 5;
        }

        isFinish = false;

        // 现在已发送的 长度 + 长度

        if (sendTotal + length >= sendData.length)
        {
            length = sendData.length - sendTotal; // 最后一小包

            sendTotal = 0;
            isFinish = true;
        }
        else
        {
            sendTotal = sendTotal + length;
        }

        // Keeps the copy within binByte for the short final block.
        if (sendTotalPackage + length >= binByte.length)
        {
            length = binByte.length - sendTotalPackage; // 最后一小包
        }

        int len = length + 5; // 数据默认长度

        if (isFinish)
        {
            len = (length + 7);
        }

        byte[] writeArray = new byte[len]; // 创建写出数组

        writeArray[0] = -105;
        // Only the low bytes of the block index and frame counter fit; the largest image makes 29
        // blocks, indices 0 to 28.
        writeArray[1] = (byte) packageCount;
        writeArray[2] = (byte) Count++;

        System.arraycopy(binByte, sendTotalPackage, writeArray, 3, length);

        if (isFinish)
        {
            // The last frame also carries the block CRC, low byte first, just before the frame
            // CRC.
            writeArray[writeArray.length - 4] = (byte) (crcCount & 0xff);
            writeArray[writeArray.length - 3] = (byte) ((crcCount >> 8) & 0xff);
        }

        int crc = com.branoza.bluetoothplugin.data.ResolveData.CalcCRC16(writeArray, writeArray.length - 2);

        writeArray[writeArray.length - 2] = (byte) (crc & 0xff);
        writeArray[writeArray.length - 1] = (byte) ((crc >> 8) & 0xff);

        sendTotalPackage = sendTotalPackage + length;

        BleManager.getInstance().offerValue(writeArray);

        // After the block's last frame, the counter restarts, the end frame is queued and the
        // queue is flushed.
        if (isFinish)
        {
            Count = 0;

            BleManager.getInstance().offerValue(getEnd(packageCount, crcCount));
            BleManager.getInstance().writeValue();
        }
        else
        {
            startData();
        }
    }

    public final byte[] getEnd(int count, int crc)
    {
        // The 7-byte end frame holds -105, the block index, 0xFF, the block CRC LE and a CRC16 of
        // the first 5 bytes.
        byte[] writeArray = new byte[7];
        writeArray[0] = -105;
        writeArray[1] = (byte) count;
        writeArray[2] = (byte) 0xFF;
        writeArray[3] = (byte) (crc & 0xFF);
        writeArray[4] = (byte) (crc >> 8 & 0xff);

        int crc16 = com.branoza.bluetoothplugin.data.ResolveData.CalcCRC16(writeArray, writeArray.length - 2);

        writeArray[writeArray.length - 2] = (byte) (crc16 & 0xff);
        writeArray[writeArray.length - 1] = (byte) ((crc16 >> 8) & 0xff);
        return writeArray;
    }

    /**
     * Encoded image bytes that every frame copies from by absolute offset.
     */
    public byte[] binByte;

    public final void endUpdateFile()
    {
        int sectorlen = binByte.length;
        int crc16 = com.branoza.bluetoothplugin.data.ResolveData.CalcCRC16(binByte, binByte.length);

        // Holds -106, 2, the total length as a 32-bit little-endian value, a CRC16 of the whole
        // image and a CRC16 of bytes 0 to 7.
        byte[] writeArray = new byte[10];
        writeArray[0] = -106;
        writeArray[1] = (byte) 0x02;
        writeArray[2] = (byte) (sectorlen & 0xff);
        writeArray[3] = (byte) (sectorlen >> 8 & 0xff);
        writeArray[4] = (byte) (sectorlen >> 16 & 0xff);
        writeArray[5] = (byte) (sectorlen >> 24 & 0xff);
        writeArray[6] = (byte) (crc16 & 0xff);
        writeArray[7] = (byte) (crc16 >> 8 & 0xff);

        int crc = com.branoza.bluetoothplugin.data.ResolveData.CalcCRC16(writeArray, writeArray.length - 2);

        writeArray[writeArray.length - 2] = (byte) (crc & 0xff);
        writeArray[writeArray.length - 1] = (byte) ((crc >> 8) & 0xff);
        BleManager.getInstance().writeValue(writeArray);
    }

    public Bitmap bitmap;



    /**
     * Encodes pixels row by row. The listed band models get 2 bytes per pixel from dataFromRGB,
     * high byte first, in a 115200-byte buffer (57600 pixels); others get 3 bytes RGB in 86400
     * bytes (28800 pixels). A bitmap with more pixels overflows the buffer, and one with fewer
     * leaves zero bytes at the end.
     */
    public final void initByteValue(Bitmap bitmap)
    {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        if (CommonMethods.isSmartVital(context) || CommonMethods.isSmartVital2HDBand(context)
                || CommonMethods.isInxFitTracker(context) || CommonMethods.isSmartVital2MaxBand(context)
                || CommonMethods.isSmartVitalHDBand(context) || CommonMethods.isSmartVitalPlusSVBand(context)
                || CommonMethods.isSmartVitalJuniorBand(context))
        {
            binByte = new byte[115200];
        }
        else
        {
            binByte = new byte[86400];
        }

        int bytePos = 0;

        for (int i = 0; i < height; i++)
        {
            for (int j = 0; j < width; j++)
            {
                int pixel = bitmap.getPixel(j, i);
                byte r = (byte) Color.red(pixel);
                byte g = (byte) Color.green(pixel);
                byte b = (byte) Color.blue(pixel);

                if (CommonMethods.isSmartVital(context) || CommonMethods.isSmartVital2HDBand(context)
                        || CommonMethods.isInxFitTracker(context) || CommonMethods.isSmartVital2MaxBand(context)
                        || CommonMethods.isSmartVitalHDBand(context) || CommonMethods.isSmartVitalPlusSVBand(context)
                        || CommonMethods.isSmartVitalJuniorBand(context))
                {
                    short dataFromRGB = com.branoza.bluetoothplugin.data.ResolveData.dataFromRGB(r, g, b);

                    binByte[bytePos * 2] = (byte) ((dataFromRGB >> 8) & 0xFF);
                    binByte[bytePos * 2 + 1] = (byte) (dataFromRGB & 0xFF);

                }
                else
                {
                    binByte[bytePos * 3] = r;
                    binByte[bytePos * 3 + 1] = g;
                    binByte[bytePos * 3 + 2] = b;
                }

                bytePos = bytePos + 1;
            }
        }

        int sectorlen = 4096;

        int crc16;

        // Rounds the block count up: 115200 bytes give 28 full blocks plus 512 bytes, so 29; 86400
        // bytes give 21 plus 384, so 22.
        int n = binByte.length % sectorlen;
        int totalpage = binByte.length / sectorlen;

        if (n != 0)
        {
            totalpage = totalpage + 1;
        }

        crcList = new int[totalpage];

        hashMap = new HashMap();

        for (int i = 0; i < totalpage; i++)
        {
            int baoOff = i * sectorlen;
            byte[] bt;

            if (baoOff + sectorlen >= binByte.length)
            {
                bt = new byte[binByte.length - baoOff];
            }
            else
            {
                bt = new byte[4096];
            }

            System.arraycopy(binByte, baoOff, bt, 0, bt.length);

            crc16 = com.branoza.bluetoothplugin.data.ResolveData.CalcCRC16(bt, bt.length);
            crcList[i] = crc16;
            hashMap.put(i, bt);
        }

        // packageCount is 0 after clearAllVariables, so block 0 is prepared, and the check command
        // is only sent when that block exists.
        sendData = (byte[]) hashMap.get(packageCount);

        if (sendData != null)
        {
            crcCount = com.branoza.bluetoothplugin.data.ResolveData.CalcCRC16(sendData, sendData.length);
            checkUpdateFile();
        }
    }

    /**
     * Check command: -106, 1, total length LE, whole-image CRC16, then each block's CRC in 2
     * bytes, then a frame CRC16. With 29 blocks it is 10 + 58 = 68 bytes.
     */
    public final void checkUpdateFile()
    {
        int sectorlen = binByte.length;

        byte[] writeArray = new byte[10 + crcList.length * 2];

        int crc8 = com.branoza.bluetoothplugin.data.ResolveData.CalcCRC16(binByte, binByte.length);

        writeArray[0] = -106;
        writeArray[1] = 0x01;
        writeArray[2] = (byte) (sectorlen & 0xff);
        writeArray[3] = (byte) (sectorlen >> 8 & 0xff);
        writeArray[4] = (byte) (sectorlen >> 16 & 0xff);
        writeArray[5] = (byte) (sectorlen >> 24 & 0xff);
        writeArray[6] = (byte) (crc8 & 0xff);
        writeArray[7] = (byte) (crc8 >> 8 & 0xff);

        for (int i = 0; i < crcList.length; i++)
        {
            int curcrc = crcList[i];
            int baowei = 8 + i * 2;
            writeArray[baowei] = (byte) (curcrc & 0xff);
            writeArray[baowei + 1] = (byte) (curcrc >> 8 & 0xff);
        }


        int crc16 = com.branoza.bluetoothplugin.data.ResolveData.CalcCRC16(writeArray, writeArray.length - 2);

        writeArray[writeArray.length - 2] = (byte) (crc16 & 0xff);
        writeArray[writeArray.length - 1] = (byte) (crc16 >> 8 & 0xff);
        BleManager.getInstance().writeValue(writeArray);
    }

    /**
     * Must be called before the 65 response that triggers encoding.
     */
    public void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }


    /**
     * Clears the singleton so the next init builds a new instance with a new listener.
     */
    public void resetInstance()
    {
        ourInstance = null;
        statusListner = null;
    }
}
