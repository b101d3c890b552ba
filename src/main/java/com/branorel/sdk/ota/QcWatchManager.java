/*
 * Sends files to a watch over a Bluetooth GATT link through one shared instance: a firmware image,
 * watch-face files, missing files and a bitmap background. Each payload is framed by addHeader
 * into an info command, numbered 1024-byte data commands and closing commands, and these are
 * queued on ThreadManager. Notifications reach notifyData, which cancels the 7-second write
 * timeout, reassembles multi-packet replies to commands 53 and 48, and turns each acknowledgement
 * into removeTask plus a percentage of the queue size recorded at setup. setGatt has to run first,
 * since firmwareUpgrade, watchFaceToDevice and dismissFileToDevice refuse to start while gatt is
 * null. Starting a transfer clears the queue and overwrites the shared callback, payload and
 * progress fields, and firmUpdating marks a transfer in flight.
 */
package com.branorel.sdk.ota;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.branorel.sdk.bean.SmartWatch;
import com.branorel.sdk.thread.ThreadManager;
import com.branorel.sdk.util.CompressUtils;
import com.branorel.sdk.util.DataTransferUtils;
import com.branorel.sdk.util.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class QcWatchManager {

    public static String TAG = "QcWatchManager";

    /**
     * Set by setGatt; the upload entry points check it for null, and packet writes from
     * sendPocketToBle and myOnCharacteristicWrite go through it.
     */
    public BluetoothGatt gatt;
    public HashMap cacheGattCharacteristicHashMap = new HashMap();

    /**
     * Slice size for splitPackage; setMtu never lets it rise above 244, the starting value.
     */
    public int mtu = 244;
    /**
     * Main-looper handler, so the write timeout and the write retries both run on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared instance created by getInstance and dropped by setInstanceNull.
     */
    public static QcWatchManager instance;

    public int delayed = 100;
    /**
     * Reassembly buffer shared by the command 53 and command 48 replies in notifyData, sized from
     * the length in the reply header.
     */
    public byte[] mReceivedData;
    public List<String> mFileNames = new ArrayList<>();
    public IFileFunction callback;
    public IFileDismissFileCallback fileDismissFileCallback;
    /**
     * Consecutive rejected writeCharacteristic calls; reset to 0 by the next accepted write.
     */
    public int repeatCount;
    /**
     * True while a command 48 reply still lacks bytes, so later notifications are appended to
     * mReceivedData.
     */
    public boolean mReceiving;
    /**
     * Set when a transfer starts and cleared on failure, timeout or success; while set,
     * queryMissingFiles does nothing.
     */
    public boolean firmUpdating = false;
    /**
     * Whole firmware image loaded by checkFile; initOta slices it into numbered packets.
     */
    public byte[] dfuData;
    /**
     * CRC16 and 16-bit byte sum of dfuData, both computed in checkFile and sent in the command 2
     * body.
     */
    public short dfuFileCrc16 = 0;
    public short dfuFileChecksum = 0;

    /**
     * Slices of the last buffer given to sendPocketToBle; index points at the slice most recently
     * written.
     */
    public List packets = new ArrayList();
    public int index = 0;

    /**
     * Creates the shared instance lazily with a double-checked lock on the class.
     */
    public static QcWatchManager getInstance() {
        if (instance == null) {
            synchronized (QcWatchManager.class) {
                if (instance == null) {
                    instance = new QcWatchManager();
                }
            }
        }
        return instance;
    }

    /**
     * After this the next getInstance builds a new manager with an empty cache and no gatt, so
     * setGatt must be called again.
     */
    public void setInstanceNull() {
        callback = null;
        fileDismissFileCallback = null;
        instance = null;
    }

    public int getDelayed() {
        return delayed;
    }

    public void setDelayed(int delayed) {
        this.delayed = delayed;
    }

    /***
     * 升级固件
     * @param path 固件路径
     */
    public void firmwareUpgrade(String path, IFileFunction function) {

        // callback is stored before checkFile runs because checkFile reports FileNotExists or
        // FileError through it.
        callback = function;
        if (!checkFile(path)) {
            if (function != null) {
                function.fail(Constans$ErrorCode.FileInitError);
            }
            return;
        }
        if (gatt == null) {
            if (function != null) {
                ThreadManager.getInstance().clear();
                function.fail(Constans$ErrorCode.GattNull);
            }
            return;
        }
        firmUpdating = true;
        initOta();
    }

    /***
     * 初始化 ota更新
     */
    public final void initOta() {
        // Clearing first drops tasks left from any earlier transfer, so the queue size read at the
        // end counts only this one.
        ThreadManager.getInstance().clear();
        ThreadManager.getInstance().notifyThread();
        // Command 1 with an empty body opens the upgrade; addHeader fills its CRC field with 0xFF
        // 0xFF.
        ThreadManager.getInstance().addTask(new SmartWatch(addHeader(1, null), 240));

        // 9-byte info body: byte 0 is 1, bytes 1-4 the image length, bytes 5-6 its CRC16, bytes
        // 7-8 its byte sum.
        byte[] bytes1 = new byte[9];
        bytes1[0] = 1;      //dfu_type_app,固定为1
        System.arraycopy(DataTransferUtils.intToBytes(dfuData.length), 0, bytes1, 1, 4);    //Binfile的长度
        System.arraycopy(DataTransferUtils.shortToBytes(dfuFileCrc16), 0, bytes1, 5, 2);     //Binfile的crc。
        System.arraycopy(DataTransferUtils.shortToBytes(dfuFileChecksum), 0, bytes1, 7, 2);     //Binfile的校验和。

        ThreadManager.getInstance().addTask(new SmartWatch(addHeader(2, bytes1), 240));

        // Each command 3 body is a 2-byte packet number counting from 1, followed by up to 1024
        // raw image bytes. A 2500-byte image gives bodies carrying 1024, 1024 and 452 bytes under
        // numbers 1, 2 and 3.
        int size = 1024;        //每包的数据大小
        int i = 0;
        int count = 0;
        while (i < dfuData.length) {
            if (count * size < dfuData.length) {
                byte[] bytes2 = new byte[Math.min(size, dfuData.length - count * size) + 2];
                count++;
                System.arraycopy(DataTransferUtils.shortToBytes((short) count), 0, bytes2, 0, 2);
                System.arraycopy(dfuData, size * (count - 1), bytes2, 2, bytes2.length - 2);
                ThreadManager.getInstance().addTask(new SmartWatch(addHeader(3, bytes2)));
            }
            i += size;
        }
        // Commands 4 and 5 close the upgrade with empty bodies.
        ThreadManager.getInstance().addTask(new SmartWatch(addHeader(4, null)));
        ThreadManager.getInstance().addTask(new SmartWatch(addHeader(5, null)));
        // progress becomes the divisor for the percentages in notifyData. The 2500-byte example
        // queues 2 + 3 + 2 = 7 tasks, so the acknowledgements report 14, 28, 42, 57, 71, 85 and
        // then 100.
        progress = ThreadManager.getInstance().queueSize();
        receiveProgress = 0;
    }

    /**
     * 上传自定义表盘文件
     *
     * @param path
     * @param function
     */
    public void watchFaceToDevice(String filename, String path, IFileFunction function) {

        callback = function;
        // checkPath loads the file into mFileSend and returns the number of bytes read; 0 covers a
        // missing, empty or unreadable file.
        int size = checkPath(path);
        if (size <=0) {
            if (function != null) {
                function.fail(Constans$ErrorCode.FileInitError);
            }
            return;
        }
        if (gatt == null) {
            ThreadManager.getInstance().clear();
            function.fail(Constans$ErrorCode.GattNull);
            return;
        }
        firmUpdating = true;
        // The length sent in the info command is the file size as read, while the data packets
        // carry compressed slices.
        initWatchFace(filename, size);
    }

    /**
     * 文件列表查询
     *
     * @param function
     */
    public void queryMissingFiles(IFileDismissFileCallback function) {
        // Refused while a transfer runs, since the clear below would discard that transfer's
        // pending tasks.
        if (!firmUpdating) {
            ThreadManager.getInstance().clear();
            ThreadManager.getInstance().notifyThread();
            // The list arrives asynchronously: notifyData reassembles the command 48 reply, parses
            // it with parseFileInfo and hands mFileNames to this callback.
            fileDismissFileCallback = function;
            // Command 48 with an empty body asks the watch for its list of file names.
            ThreadManager.getInstance().addTask(new SmartWatch(addHeader(48, null)));
        } else {
            Log.i("qc", "正在升级不执行");
        }
    }

    /**
     * 上传缺失的文件
     *
     * @param filename 文件名
     */
    public void dismissFileToDevice(String filename, String path, IFileFunction function) {

        // The queue is cleared before the file is checked, so even a call that fails drops tasks
        // left from an earlier transfer.
        ThreadManager.getInstance().clear();
        ThreadManager.getInstance().notifyThread();
        callback = function;
        int size = checkPath(path);

        if (size <=0) {
            function.fail(Constans$ErrorCode.FileInitError);
            return;
        }
        if (gatt == null) {
            ThreadManager.getInstance().clear();
            function.fail(Constans$ErrorCode.GattNull);
            return;
        }
        firmUpdating = true;
        try {
            byte[] bytes = filename.getBytes("UTF-8");
            // Info body: byte 0 is 1, bytes 1-4 the payload length, bytes 5-8 stay zero, byte 9
            // the UTF-8 name length cast to one byte, and the name from byte 10.
            byte[] bytes1 = new byte[10 + bytes.length];
            bytes1[0] = 1;      //dfu_type_app,固定为1
            System.arraycopy(DataTransferUtils.intToBytes(mFileSend.length), 0, bytes1, 1, 4);    //Binfile的长度
            bytes1[9] = (byte) bytes.length;
            System.arraycopy(bytes, 0, bytes1, 10, bytes.length);
            ThreadManager.getInstance().addTask(new SmartWatch(addHeader(49, bytes1)));
            // Each slice of up to 1024 raw bytes is compressed on its own and sent as command 50
            // behind a 2-byte number from 1. A 3000-byte file gives slices of 1024, 1024 and 952
            // bytes before compression.
            int size1 = 1024;        //压缩大小
            int i = 0;

            int count = 0;
            while (i < mFileSend.length) {
                if (count * size1 < mFileSend.length) {
                    byte[] filedata = new byte[Math.min(size1, mFileSend.length - count * size1)];
                    System.arraycopy(mFileSend, size1 * count, filedata, 0, filedata.length);
                    byte[] chunk = CompressUtils.compress(filedata);
                    count++;
                    byte[] bytes2 = new byte[chunk.length + 2];
                    System.arraycopy(DataTransferUtils.shortToBytes((short) count), 0, bytes2, 0, 2);
                    System.arraycopy(chunk, 0, bytes2, 2, chunk.length);
                    ThreadManager.getInstance().addTask(new SmartWatch(addHeader(50, bytes2)));
                }
                i += size1;
            }
            // Command 51 repeats the info body to close the upload.
            ThreadManager.getInstance().addTask(new SmartWatch(addHeader(51, bytes1)));
            // In the 3000-byte example the queue holds 1 + 3 + 1 = 5 tasks, so each
            // acknowledgement adds 20 percent.
            progress = ThreadManager.getInstance().queueSize();
            receiveProgress = 0;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 添加自定义表盘背景图片
     *
     * @param bitmap
     */
    public void diyWatchFace(Bitmap bitmap, int width, int height, IFileFunction function) {

        ThreadManager.getInstance().clear();
        ThreadManager.getInstance().notifyThread();
        callback = function;

        firmUpdating = true;
        try {
            byte[] rgb565ByteArray = ImageUtils.getRgb565ByteArray(bitmap, width, height);
            if (rgb565ByteArray == null || rgb565ByteArray.length == 0) {
                function.fail(Constans$ErrorCode.FileInitError);
                return;
            }
            // The pixel bytes replace mFileSend and then go through the same 49, 50 and 51 framing
            // as dismissFileToDevice, under a fixed file name.
            checkData(rgb565ByteArray);
            byte[] bytes = new String("time2_bg_img.ui").getBytes("UTF-8");
            byte[] bytes1 = new byte[10 + bytes.length];
            bytes1[0] = 1;      //dfu_type_app,固定为1
            System.arraycopy(DataTransferUtils.intToBytes(mFileSend.length), 0, bytes1, 1, 4);    //Binfile的长度
            bytes1[9] = (byte) bytes.length;
            System.arraycopy(bytes, 0, bytes1, 10, bytes.length);
            ThreadManager.getInstance().addTask(new SmartWatch(addHeader(49, bytes1)));
            int size = 1024;        //压缩大小
            int i = 0;
            int count = 0;
            while (i < mFileSend.length) {
                if (count * size < mFileSend.length) {
                    byte[] filedata = new byte[Math.min(size, mFileSend.length - count * size)];
                    System.arraycopy(mFileSend, size * count, filedata, 0, filedata.length);
                    byte[] chunk = CompressUtils.compress(filedata);
                    count++;
                    byte[] bytes2 = new byte[chunk.length + 2];
                    System.arraycopy(DataTransferUtils.shortToBytes((short) count), 0, bytes2, 0, 2);
                    System.arraycopy(chunk, 0, bytes2, 2, chunk.length);
                    ThreadManager.getInstance().addTask(new SmartWatch(addHeader(50, bytes2)));
                }
                i += size;
            }
            ThreadManager.getInstance().addTask(new SmartWatch(addHeader(51, bytes1)));
            progress = ThreadManager.getInstance().queueSize();
            receiveProgress = 0;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }


    /**
     * 重写指令传输的回调
     *
     * @param uuid
     */
    public void myOnCharacteristicWrite(String uuid) {
        // Only write completions on this characteristic advance the chain started by
        // sendPocketToBle; each sends the next slice until index passes the last.
        if ("de5bf72a-d711-4e47-af26-65e3012a5dc7".equalsIgnoreCase(uuid)) {
            if (++index < packets.size()) {
                writeDataToDevice(gatt, (byte[]) packets.get(index));
            }
        }
    }

    /**
     * Payload of the current upload, set by checkPath or checkData and sliced by initWatchFace,
     * dismissFileToDevice and diyWatchFace.
     */
    public byte[] mFileSend;

    /**
     * Stores the array reference as given and returns true in every case.
     */
    public boolean checkData(byte[] binFileBytes) {
        mFileSend = binFileBytes;
        return true;
    }

    /**
     * Expected and received byte counts for the reply being reassembled in notifyData, shared by
     * the command 53 and command 48 paths.
     */
    public int mTotalCount = 0;
    public int mReceivedCount = 0;
    /**
     * Starts true so that notifications are not taken as command 53 continuations until a 53
     * header has arrived.
     */
    public boolean mPlateReceivedFinished = true;

    /**
     * 初始化表盘文件传输
     *
     * @param filename
     */
    public final void initWatchFace(String filename, int length) {
        // mFileSend must already hold the file, as watchFaceToDevice arranges through checkPath;
        // the clear makes progress count only the tasks queued below.
        ThreadManager.getInstance().clear();
        ThreadManager.getInstance().notifyThread();
        byte[] bytes = filename.getBytes(StandardCharsets.UTF_8);
        byte[] bytes1 = new byte[10 + bytes.length];
        bytes1[0] = 1;      //dfu_type_app,固定为1
        System.arraycopy(DataTransferUtils.intToBytes(length), 0, bytes1, 1, 4);    //Binfile的长度
        bytes1[9] = (byte) bytes.length;
        System.arraycopy(bytes, 0, bytes1, 10, bytes.length);
        // Command 54 uses the same info layout as command 49, with the length taken from the
        // caller.
        ThreadManager.getInstance().addTask(new SmartWatch(addHeader(54, bytes1), 240));

        int size = 1024;        //压缩大小
        int i = 0;
        int count = 0;
        while (i < mFileSend.length) {
            if (count * size < mFileSend.length) {
                byte[] filedata = new byte[Math.min(size, mFileSend.length - count * size)];
                System.arraycopy(mFileSend, size * count, filedata, 0, filedata.length);
                byte[] chunk = CompressUtils.compress(filedata);
                count++;

                byte[] bytes2 = new byte[chunk.length + 2];
                System.arraycopy(DataTransferUtils.shortToBytes((short) count), 0, bytes2, 0, 2);
                System.arraycopy(chunk, 0, bytes2, 2, chunk.length);
                ThreadManager.getInstance().addTask(new SmartWatch(addHeader(55, bytes2)));
            }
            i += size;
        }
        // Command 56 repeats the info body to close the transfer.
        ThreadManager.getInstance().addTask(new SmartWatch(addHeader(56, bytes1)));

        progress = ThreadManager.getInstance().queueSize();
        receiveProgress = 0;
    }

    /***
     * 分包发送
     * @param data
     */
    public void sendPocketToBle(byte[] data) {
        // index restarts at 0 so that myOnCharacteristicWrite walks the new list starting with the
        // second slice.
        packets.clear();
        index = 0;
        packets = splitPackage(data, mtu);
        // Only the first slice is written here; the rest follow, one per write completion, in
        // myOnCharacteristicWrite.
        if (packets.size() > 0) {
            writeDataToDevice(gatt, (byte[]) packets.get(index));
        }
    }

    /***
     * 按最大长度拆分数据包
     * @param data
     * @return
     */
    public final List splitPackage(byte[] data, int MaxLength) {
        // 500 bytes with MaxLength 244 give slices of 244, 244 and 12. Data no longer than
        // MaxLength, including an empty array, comes back as one copy, and a MaxLength of 0 or
        // less gives an empty list.
        List ret = new LinkedList();
        if (MaxLength <= 0)
            return ret;
        if (data.length > MaxLength) {
            for (int i = 0; i < data.length; i += MaxLength) {
                int end;
                // The last slice stops at the end of data instead of running past it.
                if ((i + MaxLength) > data.length) {
                    end = data.length;
                } else {
                    end = (i + MaxLength);
                }
                ret.add(Arrays.copyOfRange(data, i, end));
            }
        } else {
            ret.add(Arrays.copyOfRange(data, 0, data.length));
        }
        return ret;
    }

    /***
     * 获取并缓存特征
     * @param gatt
     * @param service_uuid
     * @param characteristic_uuid
     * @return
     */
    public final BluetoothGattCharacteristic initTheCharacteristic(BluetoothGatt gatt, UUID service_uuid, UUID characteristic_uuid) {
        // Entries are keyed by characteristic UUID alone and are dropped by setGatt, so each
        // connection resolves its own characteristic. A null lookup result is stored but
        // reads as a miss, so it is looked up again. A missing service is not cached.
        if (cacheGattCharacteristicHashMap.get(characteristic_uuid) != null) {
            return (BluetoothGattCharacteristic) cacheGattCharacteristicHashMap.get(characteristic_uuid);
        } else {
            BluetoothGattService gattService = gatt.getService(service_uuid);
            if (gattService == null) {
                Log.e(TAG, "initTheCharacteristic: can't find service uuid=" + service_uuid);
                return null;
            }
            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(characteristic_uuid);
            cacheGattCharacteristicHashMap.put(characteristic_uuid, gattCharacteristic);
            return gattCharacteristic;
        }
    }

    /***
     * 包头
     * @param type 命令
     * @param body 数据
     * @return
     */
    public final byte[] addHeader(int type, byte[] body) {


        // Frame layout: byte 0 is 0xBC, byte 1 the command, bytes 2-3 the body length, bytes 4-5
        // the body's CRC16, then the body; a 9-byte body gives a 15-byte frame.
        byte[] bytes = new byte[6 + (body == null ? 0 : body.length)];
        bytes[0] = (byte) 0xBC;
        bytes[1] = (byte) type;
        if (body != null && body.length > 0) {
            System.arraycopy(DataTransferUtils.shortToBytes((short) body.length), 0, bytes, 2, 2);
            System.arraycopy(DataTransferUtils.shortToBytes((short) DataTransferUtils.calcCrc16(body)), 0, bytes, 4, 2);
            System.arraycopy(body, 0, bytes, 6, body.length);
        } else {
            // Without a body the length bytes stay 0 and the CRC field holds 0xFF 0xFF.
            bytes[4] = (byte) 0xFF;
            bytes[5] = (byte) 0xFF;
        }
        return bytes;
    }

    /**
     * Number of queued tasks right after a transfer was set up; it is the divisor for the
     * percentage.
     */
    public int progress;
    /**
     * Acknowledgements counted since that setup.
     */
    public int receiveProgress;

    /***
     * 升级传输文件数据
     * @param gatt
     * @param data
     */
    public final void writeDataToDevice(BluetoothGatt gatt, byte[] data) {
        try {
            // If the service or characteristic is missing this is null, and the next line throws
            // into the catch below.
            BluetoothGattCharacteristic theCharacteristic = initTheCharacteristic(gatt, Constans$BluetoothUUID.SERIAL_PORT_SERVICE, Constans$BluetoothUUID.SERIAL_PORT_CHARACTER_WRITE);
            theCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            theCharacteristic.setValue(data);
            boolean success = gatt.writeCharacteristic(theCharacteristic);
            // Every write restarts the 7-second timeout, and notifyData cancels it when a reply
            // arrives, so silence after a write fails the transfer with GattNull.
            handler.removeCallbacks(timeout);
            handler.postDelayed(timeout, 7000);
            Log.i("qc", DataTransferUtils.getHexString(data));
            Log.i("qc", "写数据返回值:" + success);
            // A rejected write is retried after 200 ms with the same data. The counter rises once
            // per failure, so four retries follow the first attempt, and the fifth failure
            // schedules none, leaving the timeout posted above to end the transfer.
            if (!success) {
                if (repeatCount > 3) {
                    return;
                }
                repeatCount++;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        writeDataToDevice(gatt, data);
                    }
                }, 200);
            } else {
                repeatCount = 0;
            }
        } catch (Exception e) {
            // Any exception, such as one from a null characteristic, clears the queue and reports
            // GattNull when a callback is registered.
            e.printStackTrace();
            if (callback != null) {
                ThreadManager.getInstance().clear();
                callback.fail(Constans$ErrorCode.GattNull);
                firmUpdating = false;
            }
        }
    }

    /**
     * Resolves the write characteristic ahead of time so the cache already holds it when the first
     * write goes out; the result is discarded.
     */
    public final void initCharacteristic(BluetoothGatt gatt) {

        initTheCharacteristic(gatt, Constans$BluetoothUUID.SERIAL_PORT_SERVICE, Constans$BluetoothUUID.SERIAL_PORT_CHARACTER_WRITE);
    }

    /***
     * 检测文件
     * @param file
     * @return
     */
    public final int checkPath(String file) {
        // Returns the number of bytes read into mFileSend, or 0 when the file is missing or
        // reading throws.
        File bitMapFile = new File(file);
        if (!bitMapFile.exists()) {
            return 0;
        }
        int realLength = 0;
        RandomAccessFile randomAccessFile = null;
        try {

            randomAccessFile = new RandomAccessFile(file, "r");
            int length2 = (int) randomAccessFile.length();
            byte[] buffer2 = new byte[length2];
            // mFileSend is replaced before reading, so the buffer is sized to the file even when
            // fewer bytes come back.
            mFileSend = buffer2;
            realLength = randomAccessFile.read(mFileSend, 0, mFileSend.length);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return realLength;
    }

    public int getMtu() {
        return mtu;
    }

    public void setMtu(int mtu) {
        // Values above 244 are capped and lower ones kept as given; for 0 or less, splitPackage
        // returns no packets, so sendPocketToBle writes nothing.
        if (mtu > 244) {
            mtu = 244;
        }
        this.mtu = mtu;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
        // gatt must not be null. The cache is cleared before initCharacteristic so that the lookup
        // runs against this connection.
        gatt.getServices();
        cacheGattCharacteristicHashMap.clear();
        initCharacteristic(gatt);
    }

    /**
     * When it fires, the queue is cleared and GattNull is reported, but firmUpdating is reset only
     * if a callback exists.
     */
    public Runnable timeout = new Runnable() {
        @Override
        public void run() {
            ThreadManager.getInstance().clear();
            if (callback != null) {
                callback.fail(Constans$ErrorCode.GattNull);
                firmUpdating = false;

            }
        }
    };

    /***
     * 接受消息
     * @param data
     */
    public void onCharacteristicChanged(byte[] data) {
        notifyData(data);
    }


    public final void notifyData(byte[] data) {
        // Notifications of two bytes or fewer are dropped before the timeout is touched.
        if (data.length <= 2) {
            return;
        }
        try {
        handler.removeCallbacks(timeout);

            // A first byte of 0x1F is ignored, after the timeout has already been cancelled.
            if ((data[0] & 0xff) == 0x1F) {
                return;
            }
            // Bytes 2-3 give the payload length and the payload starts at byte 6. With a length of
            // 300 and a 244-byte notification, 238 bytes arrive here and 62 must follow in the
            // branch below.
            if ((data[0] & 0xff) == 0xBC && data[1] == 53) {
                int dataLength = DataTransferUtils.bytesToShort(data, 2);
                mTotalCount = dataLength;
                if (mTotalCount <= 0 || data.length < 6) {
                    return;
                }
                mReceivedCount = Math.min(data.length - 6, mTotalCount);
                mReceivedData = new byte[mTotalCount];
                System.arraycopy(data, 5 + 1, mReceivedData, 0, mReceivedCount);
                mPlateReceivedFinished = mReceivedCount >= mTotalCount;
                Log.e(TAG, "onReceivedData.. mTotalCount: " + mTotalCount + ", mReceivedCount: " + mReceivedCount + ", mPlateReceivedFinished: " + mPlateReceivedFinished);
                // The completed payload is only logged; no callback receives it.
                if (mPlateReceivedFinished) {
                    Log.e(TAG, "onReceiver All data1 data: " + DataTransferUtils.getHexString(mReceivedData));

                    if (mReceivedData.length > 2) {

                        Log.e(TAG, "mCallback: ============");
                    } else {

                        new ArrayList<String>();
                    }

                }
                return;
            }
            //接收剩余数据
            if (!mPlateReceivedFinished) {
                try {
                    int copyLength = Math.max(0, Math.min(data.length, mReceivedData.length - mReceivedCount));
                    System.arraycopy(data, 0, mReceivedData, mReceivedCount, copyLength);
                    mReceivedCount += copyLength;
                    mPlateReceivedFinished = mReceivedCount >= mTotalCount || copyLength < data.length;
                    if (mPlateReceivedFinished) {
                        Log.e(TAG, "onReceiver All data2 data: " + DataTransferUtils.getHexString(mReceivedData));
                        int i = mReceivedData.length;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

        // The file-list reply is reassembled the same way but tracked by mReceiving. A length of 0
        // gives an empty buffer; parseFileInfo then catches its own failure on byte 0, and the
        // callback receives an empty list.
        if ((data[0] & 0xff) == 0xBC && data[1] == 48) {
            short dataLength = DataTransferUtils.bytesToShort(data, 2);
            if (dataLength < 0 || data.length < 6) {
                return;
            }
            mTotalCount = dataLength;

            mReceivedCount = Math.min(data.length - 6, mTotalCount);
            mReceivedData = new byte[mTotalCount];
            System.arraycopy(data, 5 + 1, mReceivedData, 0, mReceivedCount);
            mReceiving = mReceivedCount < mTotalCount;
            Log.i("Log", "文件：-> 1mTotalCount: " + mTotalCount + ", mReceivedCount: " + mReceivedCount + ", mReceiving: " + mReceiving);
            if (!mReceiving) {
                Log.i("Log", "文件：->2->" + DataTransferUtils.getHexString(mReceivedData));
                parseFileInfo(mReceivedData);
                if (fileDismissFileCallback != null) {
                    fileDismissFileCallback.onFileNames(mFileNames);
                }
            }
        } else if (mReceiving) {
            int copyLength = Math.max(0, Math.min(data.length, mReceivedData.length - mReceivedCount));
            System.arraycopy(data, 0, mReceivedData, mReceivedCount, copyLength);
            mReceivedCount += copyLength;
            mReceiving = mReceivedCount < mTotalCount;
            Log.i("Log", "文件：->3 mTotalCount: " + mTotalCount + ", mReceivedCount: " + mReceivedCount + ", mReceiving: " + mReceiving);
            if (!mReceiving) {
                Log.i("Log", "文件：->4 ->" + DataTransferUtils.getHexString(mReceivedData));
                parseFileInfo(mReceivedData);
                if (fileDismissFileCallback != null) {
                    fileDismissFileCallback.onFileNames(mFileNames);
                }
            }
        }

        // Anything not starting with 0xBC stops here; framed replies go on to the acknowledgement
        // switch, which has no case for 48.
        if ((data[0] & 0xff) != 0xBC) {
            return;
        }


        switch (data[1]) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 49:
            case 50:
            case 51:
                // A 7-byte reply carries a status in byte 6. Java bytes are signed, so only values
                // 1 to 127 count as a failure, which clears the queue and reports FileError.
                if (data.length == 7) {
                    if (data[6] > 0) {
                        ThreadManager.getInstance().clear();
                        if (callback != null) {
                            callback.fail(Constans$ErrorCode.FileError);
                            firmUpdating = false;
                        }
                        return;
                    }
                }
                // Removes the acknowledged head task. If progress is 0 the division below throws,
                // and the outer catch absorbs it.
                ThreadManager.getInstance().removeTask();
                receiveProgress++;
                int bfb = receiveProgress * 100 / progress;


                // The acknowledgement of command 5 reports 100 and success whatever the count.
                if (bfb >= 100 || data[1] == 5) {
                    bfb = 100;
                }
                if (callback != null) {
                    callback.updating(bfb);
                    firmUpdating = true;
                }
                if (bfb == 100) {
                    if (callback != null) {
                        callback.success();
                        firmUpdating = false;

                    }
                }
                break;
            // Watch-face acknowledgements remove the head task before the status byte is read.
            case 54:
            case 55:
            case 56:
            case 57:
                firmUpdating = true;
                ThreadManager.getInstance().removeTask();
                // Command 57 only removes its task, clearing the queue on a failure status, and
                // leaves progress and the callback untouched.
                if (data[1] == 57) {
                    if (data.length == 7) {
                        if (data[6] > 0) {
                            ThreadManager.getInstance().clear();
                        }
                    }

                    return;
                }
                // In this branch the status byte is checked before progress, or success, is
                // reported.
                if (data.length == 7) {
                    if (data[6] > 0) {
                        ThreadManager.getInstance().clear();
                        if (callback != null) {
                            callback.fail(Constans$ErrorCode.FileError);
                            firmUpdating = false;
                        }
                        return;
                    }
                }
                receiveProgress++;
                if (progress == 0) {
                    return;
                }
                int bfb2 = receiveProgress * 100 / progress;
                // With 5 queued tasks the percentages run 20, 40, 60, 80 and 100. The second
                // condition forces 100 on a command 56 acknowledgement only once more than 95
                // acknowledgements have been counted.
                if (bfb2 >= 100 || (receiveProgress > 95 && data[1] == 56)) {
                    bfb2 = 100;
                }
                if (callback != null) {
                    callback.updating(bfb2);
                    firmUpdating = true;

                }
                if (bfb2 == 100) {
                    if (callback != null) {
                        callback.success();
                        firmUpdating = false;

                    }
                }
                break;
        }
      } catch (Exception e) {
          e.printStackTrace();
      }
    }

    /***
     * 解析文件列表
     * @param file
     */
    public final void parseFileInfo(byte[] file) {

        // The list is emptied first, so a malformed or empty reply leaves no names.
        mFileNames.clear();
        try {
            // Only a positive first byte is read further; after it come length-prefixed names.
            // index points at the byte just before each length byte, so for bytes 2, 3, a, b, c,
            // 2, x, y the loop reads abc with its length at 1, moves index to 4, reads xy with its
            // length at 5, and stops at index 7.
            if (file[0] > 0) {
                int index = 0;
                while (index < file.length - 1) {
                    byte fileLength = file[index + 1];
                    int start = index + 2;
                    // A negative length, or one running past the end, stops the walk and keeps the
                    // names already found.
                    if (fileLength < 0 || start + fileLength > file.length) {
                        break;
                    }
                    byte[] fileNameBytes = new byte[fileLength];
                    System.arraycopy(file, start, fileNameBytes, 0, fileNameBytes.length);
                    index = index + fileLength + 1;
                    // Names are decoded with the platform default charset.
                    String fileName = new String(fileNameBytes);
                    mFileNames.add(fileName);
                    Log.i("Log", "fileLength: " + fileLength + ", fileName: " + fileName);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    /***
     * 获取固件数据
     * @param path
     * @return
     */
    public boolean checkFile(String path) {

        // Returns false for a missing file, a file over 500 * 1024 = 512000 bytes, or an I/O
        // error, and reports the first two through callback.
        boolean isSuccess = true;
        File bitMapFile = new File(path);
        if (!bitMapFile.exists()) {
            if (callback != null) {
                callback.fail(Constans$ErrorCode.FileNotExists);
            }
            return false;
        }
        RandomAccessFile randomAccessFile = null;
        try {
            dfuFileChecksum = 0;
            dfuFileCrc16 = 0;
            randomAccessFile = new RandomAccessFile(path, "r");

            long totallength = randomAccessFile.length();
            if (totallength > 500 * 1024) {
                if (callback != null) {
                    callback.fail(Constans$ErrorCode.FileError);
                }
                return false;
            }

            int length2 = (int) randomAccessFile.length();
            dfuData = new byte[length2];
            randomAccessFile.read(dfuData, 0, dfuData.length);
            dfuFileChecksum = 0;  //计算校验和
            // Each byte is added as an unsigned value into a short, so the sum wraps modulo 65536;
            // bytes 0xFF and 0x02 sum to 0x0101.
            for (int i = 0; i < dfuData.length; i++) {
                dfuFileChecksum += dfuData[i] & 0xff;
            }
            dfuFileChecksum &= ~0;
            // The CRC covers the whole image and goes into bytes 5-6 of the command 2 body.
            dfuFileCrc16 = (short) DataTransferUtils.calcCrc16(dfuData);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            isSuccess = false;
        } catch (IOException e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        return isSuccess;
    }


    public void init() {
    }
}
