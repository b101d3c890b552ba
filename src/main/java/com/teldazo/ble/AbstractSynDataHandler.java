/*
 * Gathers the payload chunks of a multi-packet sync and hands them, grouped into records, to a
 * subclass. receiveData strips each packet's seven-byte header and last byte, buffers the rest in
 * synDatas, and either finishes the sync or rearms a timeout. doHandler, reached either way,
 * groups chunks with getData, passes them to realHandler, closes the shared result with
 * responseType 130 and clears the buffer. getVarint and its helpers decode zigzag varints inside
 * those records.
 */
package com.teldazo.ble;

import android.os.Handler;

import com.teldazo.Constant;
import com.teldazo.log.LogUtil;
import com.teldazo.util.ByteConvertUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractSynDataHandler {
    public SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public int dataStart;
    public int dataTotalLength;
    public List<byte[]> synDatas = new ArrayList<byte[]>();
    public HandlerBleDataResult result;
    /**
     * Android's no-argument Handler binds to the creating thread's Looper, so this object must be
     * built on a Looper thread, and endTask runs on that thread.
     */
    public Handler handler = new Handler();
    public boolean isDelay = false;

    public AbstractSynDataHandler(HandlerBleDataResult result) {
        this.result = result;
    }

    public void setDataTotalLength(int dataTotalLength) {
        this.dataTotalLength = dataTotalLength;
    }

    public void setResult(HandlerBleDataResult result) {
        this.result = result;
    }

    public void receiveData(byte[] request) {
        // Needs at least 8 bytes; exactly 8 gives an empty payload, which is not buffered but ends
        // the sync.
        byte[] datas = Arrays.copyOfRange(request, 7, request.length - 1);
        if (datas.length > 0) {
            synDatas.add(datas);
        }
        LogUtil.dAndSave("dataTotalLength:" + dataTotalLength + ",接收数据:" + synDatas.size(), Constant.SYCN_PATH);
        // Finishes on the expected chunk count, an empty payload or a zero total. Example: with
        // dataTotalLength 3, the third non-empty chunk calls doHandler.
        if (synDatas.size() == dataTotalLength || datas.length == 0 || dataTotalLength == 0) {

            // Cancelling first stops endTask from later running doHandler again on the cleared
            // buffer.
            handler.removeCallbacks(endTask);
            isDelay = false;
            doHandler();
            result.hasNext = false;
        } else {
            result.hasNext = true;
            // Each chunk restarts the countdown, so the timeout measures silence since the last
            // packet rather than the whole sync.
            handler.removeCallbacks(endTask);
            handler.postDelayed(endTask, BleManager.TIME_OUT);
        }
    }

    public Runnable endTask = new Runnable() {
        @Override
        public void run() {
            isDelay = true;
            LogUtil.dAndSave("同步超时endTask........", Constant.SYCN_PATH);
            doHandler();
        }
    };

    public void doHandler() {
        try {
            realHandler(getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.hasNext = false;
        result.responseType = 130;
        synDatas.clear();
    }

    public abstract void realHandler(List<byte[]> datas);

    /**
     * Returns {end, value}: end indexes the varint's last byte, which is the first byte from
     * startIndex whose top bit is 0, and value is its decoded number. If no such byte exists, end
     * is request.length and value stays 0.
     */
    public int[] getVarint(byte[] request, int startIndex) {
        int[] value = new int[2];
        // 找到最高位为0的字节，即varint的结束位置
        int endIndex = startIndex;
        while (endIndex < request.length && ByteConvertUtil.getHeight(request[endIndex]) != 0) {
            endIndex++;
        }


        value[0] = endIndex;

        if (endIndex >= request.length) {
            return value;
        }

        // A one-byte varint decodes directly: 0x04 gives 2 and 0x03 gives -2.
        if (startIndex == endIndex) {
            value[1] = zigzag_to_int(request[startIndex]);
        } else {
            byte[] varint = new byte[endIndex - startIndex + 1];
            System.arraycopy(request, startIndex, varint, 0, varint.length);
            value[1] = protocol_gd_varint_array_to_int(varint);
        }

        return value;
    }

    public int zigzag_to_int(int zigzag) {
        return (zigzag >> 1) ^ (-(zigzag & 0x1));
    }


    /**
     * Joins seven-bit groups, lowest first, for arrays of one to five bytes, then zigzag-decodes.
     * Example: {0x81, 0x01} gives 1 | 1<<7 = 129, which decodes to -65. Longer arrays match no
     * branch and keep only the first byte's bits.
     */
    public int protocol_gd_varint_array_to_int(
            byte[] varint_byte_array) {
        int varint_value = 0;

        varint_value = varint_byte_array[0] & 0x7f;

        if (varint_byte_array.length == 2) {
            varint_value |= (varint_byte_array[1] & 0x7f) << 7;
        } else if (varint_byte_array.length == 3) {
            varint_value |=
                    (varint_byte_array[1] & 0x7f) << 7 | (varint_byte_array[2] & 0x7f) << 14;
        } else if (varint_byte_array.length == 4) {
            varint_value |=
                    (varint_byte_array[1] & 0x7f) << 7 | (varint_byte_array[2] & 0x7f) << 14 |
                            (varint_byte_array[3] & 0x7f) << 21;
        } else if (varint_byte_array.length == 5) {
            varint_value |=
                    (varint_byte_array[1] & 0x7f) << 7 | (varint_byte_array[2] & 0x7f) << 14 |
                            (varint_byte_array[3] & 0x7f) << 21 | varint_byte_array[4] << 28;
        }

        varint_value =
                (varint_value >> 1) ^ (-(varint_value & 1));

        return varint_value;
    }

    public List<byte[]> getData() {
        return getData(this instanceof SynGpsSportHandler);
    }

    /**
     * A chunk shorter than five bytes makes arraycopy throw; the exception is caught, so that
     * chunk counts as a continuation rather than a start.
     */
    public boolean isStart(boolean isSport, byte[] request) {
        try {
            byte[] startFlat = new byte[5];
            System.arraycopy(request, 0, startFlat, 0, startFlat.length);

            byte[] actFlat = new byte[4];
            System.arraycopy(request, 0, actFlat, 0, actFlat.length);

            if (isSport && Arrays.equals(HandlerSynData.ACTIVITY_FLAT, actFlat)) {
                LogUtil.dAndSave("发现单次运动开始标识...", Constant.SYN_PATH);
                return true;
            } else if (Arrays.equals(startFlat, HandlerSynData.START_FLAT)) {
                LogUtil.dAndSave("发现开始标识...", Constant.SYN_PATH);
                return true;
            }

        } catch (Exception e) {

        }
        return false;
    }

    /**
     * A start chunk opens a record, kept whole in sport mode or without its five-byte marker
     * otherwise; every other chunk is appended to the latest record, and chunks before any start
     * are dropped. Example: [START+A], [B], [START+C] gives [A+B], [C].
     */
    public List<byte[]> getData(boolean isSocialSport) {
        List<byte[]> newDatas = new ArrayList<>();
        for (int i = 0; i < synDatas.size(); i++) {
            byte[] request = synDatas.get(i);
            if (isStart(isSocialSport, request)) {
                if (isSocialSport) {
                    newDatas.add(Arrays.copyOfRange(request, 0, request.length));
                } else {
                    newDatas.add(Arrays.copyOfRange(request, 5, request.length));
                }
            } else {
                int index = newDatas.size() - 1;
                if ((index >= 0) && (index < newDatas.size())) {
                    byte[] bs = newDatas.get(index);
                    byte[] newBs = new byte[bs.length + request.length];
                    System.arraycopy(bs, 0, newBs, 0, bs.length);
                    System.arraycopy(request, 0, newBs, bs.length, request.length);
                    newDatas.set(index, newBs);
                }
            }
        }
        return newDatas;
    }
}
