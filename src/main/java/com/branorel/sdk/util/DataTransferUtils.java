/*
 * Big-endian packing of shorts and ints into bytes and back, a CRC-16 over a byte array, and hex
 * text for logging.
 */
package com.branorel.sdk.util;

/**
 * 数据转换：多字节数值高位在前。
 */
public class DataTransferUtils {

    public static byte[] shortToBytes(short value) {
        // For example, 0x1234 gives {0x12, 0x34}; each cast keeps only the low byte of its shift.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * data[offset]、data[offset + 1] 拼成 short。
     */
    public static short bytesToShort(byte[] data, int offset) {
        // The 0xff masks stop sign extension; for example, {0xFF, 0x80} gives (short) 0xFF80,
        // which is -128.
        return (short) (((data[offset] & 0xff) << 8) | (data[offset + 1] & 0xff));
    }

    /**
     * CRC-16/CCITT-FALSE（多项式 0x1021，初值 0xFFFF）；空数据得 0xFFFF，与无包体帧头的 CRC 位一致。
     */
    public static int calcCrc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xff) << 8;
            for (int i = 0; i < 8; i++) {
                // The CRC moves one bit per input bit and XORs in the polynomial when bit 15 was
                // set. Bits above 16 build up in the int, and the final mask drops them.
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    /**
     * 空格分隔的大写十六进制，用于日志；null 得空串。
     */
    public static String getHexString(byte[] data) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) sb.append(' ');
            sb.append(String.format("%02X", data[i] & 0xff));
        }
        return sb.toString();
    }
}
