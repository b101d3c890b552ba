/*
 * Describes one sleep record: a header date and time, the total sleep time, start and end
 * date-times, and a list of timed state items. The start and end parts are separate int fields,
 * and nothing checks that the end comes after the start. toString prints every field, listing the
 * end fields before the start fields.
 */
package com.teldazo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HealthSleep implements Serializable {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;

    // 总睡眠时间
    public int totalSleepTime;
    // items list 的长度
    public int itemSize;
    // 睡眠开始时间是哪一天
    public int sYear;
    public int sMonth;
    public int sHour;
    public int sDay;
    public int sMinute;
    // 结束时间是哪一天
    public int eYear;
    public int eMonth;
    public int eDay;
    public int eHour;
    public int eMinute;

    public List<Item> items = new ArrayList<>();

    @Override
    public String toString() {
        return "HealthSleep{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", totalSleepTime=" + totalSleepTime +
                ", itemSize=" + itemSize +
                ", eYear=" + eYear +
                ", eMonth=" + eMonth +
                ", eDay=" + eDay +
                ", eHour=" + eHour +
                ", eMinute=" + eMinute +
                ", sYear=" + sYear +
                ", sMonth=" + sMonth +
                ", sDay=" + sDay +
                ", sHour=" + sHour +
                ", sMinute=" + sMinute +
                ", items=" + items +
                '}';
    }

    /**
     * One step of the sleep record: an int time and a state code, both printed raw.
     */
    public static class Item implements Serializable {
        public int time;
        public int state;

        @Override
        public String toString() {
            return "Item{" +
                    "time=" + time +
                    ", state=" + state +
                    '}';
        }
    }
}
