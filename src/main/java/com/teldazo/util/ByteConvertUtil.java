/*
 * Static conversions between bytes, ints, hex text and bit arrays. The helpers build on each
 * other: getFlag expands header bytes through getBooleanArray, getCurrentIndex folds the bits
 * after the two flags back into an index, and crcs reuses IntToBin. Multi-byte reads mask each
 * byte with 0xff before widening, so bytes 0x80 to 0xFF count as 128 to 255 rather than negative.
 */
package com.teldazo.util;

/**
 * 字节转换工具。协议里的多字节数值都是高位在前（帧头长度 data[3] data[4] 即高、低字节），
 * 只有 IntToBinReverseArray 低位在前。位数组（byte[8]/byte[16]）每个元素是 0 或 1，
 * 下标 0 为最高位。
 */
public class ByteConvertUtil {

    /**
     * 无符号字节转 int，0xFF 得 255。
     */
    public static int Byte2Int(byte b) {
        return b & 0xff;
    }

    /**
     * 高位在前拼成 int，每个字节按无符号处理。例：00 00 27 10 得 10000，01 2C 得 300。
     */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            // Without the mask, 0xFF would widen to -1 and fill the upper bits. Only the last four
            // bytes survive in the int; earlier ones shift out.
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    /**
     * int 转 len 个字节，高位在前。例：(300, 2) 得 01 2C。
     */
    public static byte[] IntToBin(int value, int len) {
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            // Shorter lengths drop the high bytes, e.g. (70000, 2) gives 11 70.
            bytes[len - 1 - i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    /**
     * int 转 len 个字节，低位在前。例：(300, 2) 得 2C 01。
     */
    public static byte[] IntToBinReverseArray(int value, int len) {
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    /**
     * CRC32 值取低 32 位转 4 个字节，高位在前。
     */
    public static byte[] crcs(long value) {
        // The cast keeps the low 32 bits, which hold the whole CRC32 value; e.g. 0xCBF43926 gives
        // CB F4 39 26.
        return IntToBin((int) value, 4);
    }

    /**
     * 以空格分隔的大写十六进制，用于日志。例：55 01 07。null 得空串。
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) sb.append(' ');
            // %02X pads to two digits, so 0x05 prints as 05.
            sb.append(String.format("%02X", bytes[i] & 0xff));
        }
        return sb.toString();
    }

    /**
     * 不带分隔的大写十六进制。例：55 04 得 "5504"。null 得空串。
     */
    public static String bytesToHexString2(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * 字节转 8 位数组，下标 0 为最高位。例：0x05 得 {0,0,0,0,0,1,0,1}。
     */
    public static byte[] getBooleanArray(byte b) {
        byte[] array = new byte[8];
        for (int i = 7; i >= 0; i--) {
            // Filling from index 7 down takes the lowest bit first, so index 0 ends up with bit 7;
            // the sign bits that >> shifts in are never reached in eight steps. Example: 0x85
            // gives {1,0,0,0,0,1,0,1}.
            array[i] = (byte) (b & 1);
            b = (byte) (b >> 1);
        }
        return array;
    }

    /**
     * 位数组（下标 0 为最高位）转 int；空数组得 0。
     */
    public static int Bit8Array2Int(byte[] bits) {
        int value = 0;
        for (byte bit : bits) {
            // Example: {0,0,0,0,0,1,0,1} gives 5; bits beyond 32 push earlier ones out.
            value = (value << 1) | (bit & 1);
        }
        return value;
    }

    /**
     * 位数组（下标 0 为最高位）转字节；空数组得 0。
     */
    public static byte Bit8Array2Byte(byte[] bits) {
        return (byte) Bit8Array2Int(bits);
    }

    /**
     * 帧头的两个标志字节（data[5]、data[6]）转 16 位数组：[0] 为后续包标志，[1] 为错误标志，
     * 其余 14 位是包序号。
     */
    public static byte[] getFlag(byte[] bytes) {
        // Two header bytes give 16 entries. Example: 80 05 gives flag[0] = 1, flag[1] = 0 and
        // index 5.
        byte[] flags = new byte[bytes.length * 8];
        for (int i = 0; i < bytes.length; i++) {
            System.arraycopy(getBooleanArray(bytes[i]), 0, flags, i * 8, 8);
        }
        return flags;
    }

    /**
     * getFlag 数组中去掉两个标志位后的包序号。
     */
    public static int getCurrentIndex(byte[] flags) {
        int value = 0;
        // Starting at 2 skips both flags; 14 bits allow indexes 0 to 16383.
        for (int i = 2; i < flags.length; i++) {
            value = (value << 1) | (flags[i] & 1);
        }
        return value;
    }

    /**
     * 字节的最高位（varint 的续位）。
     */
    public static int getHeight(byte b) {
        // The mask keeps only bit 7 after the sign-extending shift: 0x81 gives 1 and 0x7F gives 0.
        return (b >> 7) & 1;
    }
}
