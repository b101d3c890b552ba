/*
 * Turns received heart-rate records, each a byte array, into HealthHeartRate groups of timed
 * readings. Each record starts with a date/time header and a base rate, followed by pairs of
 * values read with getVarint that add to the previous time and rate. The isCustom flag decides
 * whether the header's sixth byte is seconds or sliceHr, and whether time steps count seconds or
 * minutes. The filled result is passed to BleManager's cache callback only in delay mode.
 */
package com.teldazo.ble;

import com.teldazo.Constant;
import com.teldazo.bean.HealthHeartRate;
import com.teldazo.bean.HealthHeartRateItem;
import com.teldazo.log.LogUtil;
import com.teldazo.util.ByteConvertUtil;
import com.teldazo.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SynHrHandler extends AbstractSynDataHandler {
    public boolean isCustom;

    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    public SynHrHandler(HandlerBleDataResult handlerBleDataResult) {
        super(handlerBleDataResult);
    }

    @Override
    public void realHandler(List datas) {
        List<HealthHeartRate> data = new ArrayList<>();
        // The list is attached to the result before it is filled, so the result always holds every
        // parsed group and reports no further pages.
        result.data = data;
        result.hasNext = false;
        LogUtil.dAndSave("心率数据接收完毕...共 " + datas.size() + "组", Constant.SYN_PATH);
        for (int i = 0; i < datas.size(); i++) {
            byte[] bytes = (byte[]) datas.get(i);
            // Read position inherited from the base class, rewound for each record.
            dataStart = 0;
            HealthHeartRate chunk = new HealthHeartRate();
            // Year is stored as an offset from 2000, e.g. byte 24 gives 2024.
            chunk.year = ByteConvertUtil.Byte2Int(bytes[dataStart++]) + 2000;
            chunk.month = ByteConvertUtil.Byte2Int(bytes[dataStart++]);
            chunk.day = ByteConvertUtil.Byte2Int(bytes[dataStart++]);
            chunk.hour = ByteConvertUtil.Byte2Int(bytes[dataStart++]);
            chunk.minute = ByteConvertUtil.Byte2Int(bytes[dataStart++]);
            if (isCustom) {
                //自定义算法,计算秒
                chunk.seconde = ByteConvertUtil.Byte2Int(bytes[dataStart++]);
            } else {
                chunk.sliceHr = ByteConvertUtil.Byte2Int(bytes[dataStart++]);
            }
            chunk.hr = ByteConvertUtil.Byte2Int(bytes[dataStart++]);
            // Only logged; the loop below runs by position and not by this count.
            int size = (bytes.length - dataStart - 1) / 3;
            // Time is kept in seconds, as the multiplication by 1000 for Date shows.
            long time = Utils.getTime(chunk.year, chunk.month, chunk.day, chunk.hour, chunk.minute, chunk.seconde);
            int hr = chunk.hr;
            LogUtil.dAndSave("size:" + size + ",dataLength:" + (bytes.length - dataStart - 1), Constant.SYN_PATH);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            LogUtil.d(sdf.format(new Date(time * 1000)));
            //先把第一个  组头的点存入
            HealthHeartRateItem item = new HealthHeartRateItem();
            item.hr = hr;
            item.time = time;
            chunk.items.add(item);

            while (true) {
                if (dataStart >= bytes.length)
                    break;
                item = new HealthHeartRateItem();
                // getVarint returns the position that follows (one more is added) and the value;
                // the value is added to the previous item's time.
                int[] varint = getVarint(bytes, dataStart);
                dataStart = varint[0];
                dataStart += 1;
                if (isCustom) {
                    //自定义算法,和当前组中的时间时间差(秒)
                    item.time = time + varint[1];
                } else {
                    // Example in minute mode: base time T and steps 5, then 3 give items at T+300
                    // and T+480 seconds.
                    item.time = time + varint[1] * 60;
                }
                time = item.time;
                varint = getVarint(bytes, dataStart);
                dataStart = varint[0];
                // Rates are cumulative too: base 70 and steps +3, then -2 give 73, then 71.
                hr += varint[1];
                dataStart += 1;
                item.hr = hr;
                chunk.items.add(item);
            }
            data.add(chunk);
        }
        LogUtil.d("size:" + data.size());
        LogUtil.d(data);
        LogUtil.dAndSave("心率数据： " + data.toString(), "");
        //延迟模式下回调缓存的结果
        if (isDelay) {
            // Passes the finished result to BleManager's cache callback only when the inherited
            // delay flag is set.
            BleManager.getInstance().callbackCache(result);
        }

    }
}
