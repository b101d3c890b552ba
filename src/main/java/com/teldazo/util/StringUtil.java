/*
 * Converts between strings and UTF-8 bytes, and turns null input into empty output instead of
 * failing.
 */
package com.teldazo.util;

import java.nio.charset.StandardCharsets;

/**
 * 字符串与协议字节互转，统一 UTF-8。
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * null 得空数组。
     */
    public static byte[] getBytes(String s) {
        if (s == null) return new byte[0];
        // A character outside ASCII takes two to four bytes, so the array can be longer than the
        // string's length.
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * null 得空串。
     */
    public static String getString(byte[] bytes) {
        if (bytes == null) return "";
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
