/*
 * Converts each raw step packet into one HealthSport record: a five-byte start time, then fixed
 * six-byte items holding step, calorie and distance as two bytes each. realHandler resets the
 * inherited dataStart cursor per array and appends one record per array to the list already stored
 * in result.data. When isDelay is set, it passes the result to BleManager's cache callback.
 */
package com.teldazo.ble;

import com.teldazo.Constant;
import com.teldazo.bean.HealthSport;
import com.teldazo.bean.HealthSportItem;
import com.teldazo.log.LogUtil;
import com.teldazo.util.ByteConvertUtil;

import java.util.ArrayList;
import java.util.List;

public class SynSportHandler extends AbstractSynDataHandler {


    public SynSportHandler(HandlerBleDataResult result) {
        super(result);
    }

    @Override
    public void realHandler(List list) {
        List<HealthSport> result = new ArrayList<>();
        this.result.data = result;
        this.result.hasNext = false;

        LogUtil.dAndSave("步数数据接收完毕...共 " + list.size(), Constant.SYN_PATH);
        for (int i = 0; i < list.size(); i++) {
            dataStart = 0;
            byte cache[] = (byte[]) list.get(i);
            HealthSport sport = new HealthSport();

            sport.year = ByteConvertUtil.Byte2Int(cache[dataStart++]) + 2000;
            sport.month = ByteConvertUtil.Byte2Int(cache[dataStart++]);
            sport.day = ByteConvertUtil.Byte2Int(cache[dataStart++]);
            sport.hour = ByteConvertUtil.Byte2Int(cache[dataStart++]);
            sport.minute = ByteConvertUtil.Byte2Int(cache[dataStart++]);

            // One 2-byte buffer is reused for all three fields; bytesToInt reads each value before
            // the next copy overwrites it.
            byte two[] = new byte[2];

            // Items are counted from the bytes after the 5-byte header, and leftover bytes are
            // ignored: a 19-byte array gives (19 - 5) / 6 = 2 items and 2 unread bytes. An array
            // shorter than 5 bytes fails in the header reads above.
            int size = (cache.length - 5) / 6;
            LogUtil.dAndSave("size:" + size + ",dataLength:" + (cache.length - dataStart - 1), Constant.SYN_PATH);
            for (int index = 0; index < size; index++) {
                if (dataStart + 6 <= cache.length) {
                    HealthSportItem item = new HealthSportItem();
                    System.arraycopy(cache, dataStart, two, 0, 2);
                    item.step = ByteConvertUtil.bytesToInt(two);
                    dataStart += 2;
                    System.arraycopy(cache, dataStart, two, 0, 2);
                    item.calorie = ByteConvertUtil.bytesToInt(two);
                    dataStart += 2;
                    System.arraycopy(cache, dataStart, two, 0, 2);
                    item.distance = ByteConvertUtil.bytesToInt(two);
                    dataStart += 2;
                    sport.items.add(item);
                } else
                    break;
            }
            result.add(sport);
            LogUtil.dAndSave(sport.toString(), Constant.SYCN_PATH);
        }

        LogUtil.dAndSave("全天步数、卡路里、距离数据：" + result.toString(), "");

        if (isDelay)
            BleManager.getInstance().callbackCache(this.result);
    }
}
