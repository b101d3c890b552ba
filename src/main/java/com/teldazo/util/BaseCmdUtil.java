/*
 * Holds one array helper that copies the leading part of one array into another.
 */
package com.teldazo.util;

public class BaseCmdUtil {

    /**
     * 从 src 开头拷贝到 dest，长度取两者较短的，多余的截掉。
     */
    public static void copy(byte[] src, byte[] dest) {
        System.arraycopy(src, 0, dest, 0, Math.min(src.length, dest.length));
    }
}
