/*
 * Byte-array helpers: copyBytes returns a new array of the same length with the same contents, and
 * bytes2HexStr renders bytes as bracketed, space-separated two-digit uppercase hex.
 */
package com.peldadex.sdks.utils;

public abstract class BytesUtils {

    public static byte[] copyBytes(byte[] bytes) {
        byte[] newBytes = new byte[bytes.length];
        System.arraycopy(bytes, 0, newBytes, 0, bytes.length);
        return newBytes;
    }

    public static String bytes2HexStr(byte[] datas) {
        // Null and empty input both give "[ ]".
        if (datas == null || datas.length == 0) return "[ ]";
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (byte b : datas) {
            builder.append(String.format("%02X", b));
            builder.append(" ");
        }
        // Removes the trailing space, so {0x0A, 0xFF} gives "[0A FF]".
        builder.deleteCharAt(builder.lastIndexOf(" "));
        builder.append("]");
        return builder.toString();
    }
}
