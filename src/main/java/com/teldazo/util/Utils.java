/*
 * Builds second-based timestamps from local calendar fields and packs int arrays into byte arrays.
 */
package com.teldazo.util;

import java.util.Calendar;

public class Utils {

    /**
     * 本地时间转秒级时间戳，month 从 1 开始。
     */
    public static long getTime(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        // Without clear, the milliseconds of the current time would remain and be added to the
        // result.
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * 每个 int 取低 8 位成一个字节；null 得空数组。
     */
    public static byte[] fromInt(int[] values) {
        if (values == null) return new byte[0];
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // The cast keeps only the low 8 bits, so 255 becomes -1 and 256 becomes 0.
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }
}
