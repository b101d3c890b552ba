/*
 * Turns the raw sleep packets collected from the device into HealthSleep records grouped by
 * calendar day, and publishes them through the shared result object. realHandler resets the
 * inherited dataStart cursor for each byte array. It then reads records back to back until one
 * byte remains, and puts consecutive records with the same year, month and day into one inner
 * list. After all arrays, hasNext is cleared, and when isDelay is set the result goes to
 * BleManager's cache callback.
 */
package com.teldazo.ble;

import com.teldazo.Constant;
import com.teldazo.bean.HealthSleep;
import com.teldazo.log.LogUtil;
import com.teldazo.util.ByteConvertUtil;

import java.util.ArrayList;
import java.util.List;

public class SynSleepHandler extends AbstractSynDataHandler {


    public SynSleepHandler(HandlerBleDataResult result) {
        super(result);
    }

    /**
     * The output list is placed in result.data before parsing, so it fills in place. An empty
     * input leaves an empty list with hasNext false.
     */
    @Override
    public void realHandler(List list) {
        List<List<HealthSleep>> result = new ArrayList<>();
        this.result.data = result;
        LogUtil.dAndSave("睡眠数据接收完毕.....共 " + list.size(), Constant.SEND_BLD_DATA_PATH);
        for (int i = 0; i < list.size(); i++) {
            byte[] cache = (byte[]) list.get(i);
            // dataStart is a cursor shared through the base class, so it must be reset for each
            // array or the next array would be read from the previous one's end offset.
            dataStart = 0;
            List sleepList = new ArrayList<>();
            // 跳过首字节
            int count = cache[dataStart++];
            // The loop stops while one byte is left, so the last byte of each array is never read
            // as record data. Each record takes 16 + 5 × itemSize bytes: for itemSize 3 that is 10
            // date bytes, 4 total-time bytes, 2 count bytes and 15 item bytes, 31 in all.
            while (dataStart < cache.length - 1) {
                HealthSleep s = new HealthSleep();
                try {
                    //开始时间
                    s.sYear = ByteConvertUtil.Byte2Int(cache[dataStart++]) + 2000;
                    s.sMonth = ByteConvertUtil.Byte2Int(cache[dataStart++]);
                    s.sDay = ByteConvertUtil.Byte2Int(cache[dataStart++]);
                    s.sHour = ByteConvertUtil.Byte2Int(cache[dataStart++]);
                    s.sMinute = ByteConvertUtil.Byte2Int(cache[dataStart++]);
                    //结束时间
                    s.eYear = ByteConvertUtil.Byte2Int(cache[dataStart++]) + 2000;
                    s.eMonth = ByteConvertUtil.Byte2Int(cache[dataStart++]);
                    s.eDay = ByteConvertUtil.Byte2Int(cache[dataStart++]);
                    s.eHour = ByteConvertUtil.Byte2Int(cache[dataStart++]);
                    s.eMinute = ByteConvertUtil.Byte2Int(cache[dataStart++]);

                    // Grouping uses the end date, but hour and minute come from the start time, so
                    // a session from 23:30 on the 4th to 07:00 on the 5th is filed under the 5th
                    // at 23:30.
                    s.year = s.eYear;
                    s.month = s.eMonth;
                    s.day = s.eDay;
                    s.minute = s.sMinute;//开始时间分钟
                    s.hour = s.sHour;


                    byte[] idLen = new byte[4];
                    System.arraycopy(cache, dataStart, idLen, 0, 4);
                    s.totalSleepTime = ByteConvertUtil.bytesToInt(idLen);

                    dataStart += 4;

                    byte[] len1 = new byte[2];
                    System.arraycopy(cache, dataStart, len1, 0, 2);
                    s.itemSize = ByteConvertUtil.bytesToInt(len1);
                    dataStart += 2;

                    byte two[] = new byte[4];

                    LogUtil.dAndSave("sleep.itemSize:" + s.itemSize + ",dataLength:" + (cache.length - dataStart - 1), Constant.SYN_PATH);
                    for (int index = 0; index < s.itemSize; index++) {
                        HealthSleep.Item temp = new HealthSleep.Item();
                        temp.state = ByteConvertUtil.Byte2Int(cache[dataStart++]);
                        System.arraycopy(cache, dataStart, two, 0, 4);
                        dataStart += 4;
                        temp.time = ByteConvertUtil.bytesToInt(two);
                        s.items.add(temp);
                    }


                } catch (Exception e) {
                    // A record that throws part way is still grouped below with the fields set
                    // before the exception, and parsing resumes from wherever dataStart had
                    // advanced.
                    e.printStackTrace();
                    LogUtil.dAndSave(e.toString(), Constant.SYN_PATH);
                }
                //开始对数据按天分类，下一条数据和上一条是同一天就放到同一个list中，否则放到新的list
                if (sleepList.isEmpty()) {
                    List<HealthSleep> ss = new ArrayList<>();
                    ss.add(s);
                    sleepList.add(ss);
                    continue;
                }

                // Only the newest group is compared, so same-day records split by another day form
                // separate groups: days 5, 5, 6, 5 give [5, 5], [6], [5].
                List<HealthSleep> ss = (List<HealthSleep>) sleepList.get(sleepList.size() - 1);
                HealthSleep ss0 = ss.get(0);
                if (ss0.year == s.year && ss0.month == s.month && ss0.day == s.day)
                    ss.add(s);
                else {
                    List<HealthSleep> ss3 = new ArrayList<>();
                    ss3.add(s);
                    sleepList.add(ss3);
                }
            }
            // sleepList is rebuilt for each array, so a day whose records span two arrays appears
            // as two groups.
            result.addAll(sleepList);
        }
        this.result.hasNext = false;
        if (isDelay)
            BleManager.getInstance().callbackCache(this.result);
        LogUtil.dAndSave("睡眠数据： " + result.toString(), "");
    }
}
