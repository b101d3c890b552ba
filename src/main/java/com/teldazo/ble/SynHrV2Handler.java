/*
 * Turns received daily heart-rate records into HealthHeartRateV2 groups. Each record has a
 * seven-byte header with year, month, day and four whole-day rates, followed by one max/min byte
 * pair per hour starting at midnight. The finished result is passed to BleManager's cache callback
 * only in delay mode.
 */
package com.teldazo.ble;

import com.teldazo.Constant;
import com.teldazo.bean.HealthHeartRateItemV2;
import com.teldazo.bean.HealthHeartRateV2;
import com.teldazo.log.LogUtil;
import com.teldazo.util.ByteConvertUtil;
import com.teldazo.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SynHrV2Handler extends AbstractSynDataHandler {

    public SynHrV2Handler(HandlerBleDataResult handler) {
        super(handler);
    }

    @Override
    public void realHandler(List datas) {
        List<HealthHeartRateV2> data = new ArrayList<>();

        result.data = data;
        result.hasNext = false;


        LogUtil.dAndSave("心率V2数据接收完毕...共 " + datas.size() + "组", Constant.SYN_PATH);
        for (int i = 0; i < datas.size(); i++) {
            byte[] bytes = (byte[]) datas.get(i);
            dataStart = 0;
            HealthHeartRateV2 chunk = new HealthHeartRateV2();
            chunk.year = ByteConvertUtil.Byte2Int(bytes[dataStart++]) + 2000;
            chunk.month = ByteConvertUtil.Byte2Int(bytes[dataStart++]);
            chunk.day = ByteConvertUtil.Byte2Int(bytes[dataStart++]);
            chunk.currentHr = ByteConvertUtil.Byte2Int(bytes[dataStart++]);
            chunk.sliceHr = ByteConvertUtil.Byte2Int(bytes[dataStart++]);
            chunk.maxHr = ByteConvertUtil.Byte2Int(bytes[dataStart++]);
            chunk.minHr = ByteConvertUtil.Byte2Int(bytes[dataStart++]);

            // Only logged; hourly pairs are read until the record ends.
            int size = (bytes.length - dataStart - 1) / 2;
            // Midnight of the record's date, in seconds, as the multiplication by 1000 for Date
            // shows.
            long time = Utils.getTime(chunk.year, chunk.month, chunk.day, 0, 0, 0);

            LogUtil.dAndSave("size:" + size + ",dataLength:" + (bytes.length - dataStart - 1), Constant.SYN_PATH);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            LogUtil.d(sdf.format(new Date(time * 1000)));
            //每组两个字节(最大、最小心率)，按小时递增
            int hour = 0;
            // Each pass reads two bytes and moves one hour forward.
            while (true) {
                if (dataStart >= bytes.length)
                    break;
                HealthHeartRateItemV2 item = new HealthHeartRateItemV2();
                item.maxHr = ByteConvertUtil.Byte2Int(bytes[dataStart++]);
                item.minHr = ByteConvertUtil.Byte2Int(bytes[dataStart++]);

                // Example: the third pair has hour 2, so its time is midnight + 7200 seconds.
                long current_time = time + 60 * 60 * hour;
                hour++;

                item.time = current_time;
                chunk.items.add(item);
            }
            data.add(chunk);
        }
        LogUtil.d("size:" + data.size());
        LogUtil.d(data);
        LogUtil.dAndSave("心率V2数据： " + data.toString(), "");
        //延迟模式下回调缓存的结果
        if (isDelay) {
            // Passes the finished result to BleManager's cache callback only when the inherited
            // delay flag is set.
            BleManager.getInstance().callbackCache(result);
        }
    }
}
