/*
 * Static byte helpers for the device link: hex parsing and printing, unsigned byte scaling, a
 * CRC-16, 27-byte file-check frames and RGB565 colour packing. checkFile calls CalcCRC16 twice,
 * first over the file and then over its own frame, and checkUpdateFile and endUpdateFile only pass
 * it a fixed cmd. No method keeps state.
 */
package com.branoza.bluetoothplugin.data;

public abstract class ResolveData {

    /**
     * Parses the text as base 16, so "1A" gives 26; text that is not hex throws
     * NumberFormatException.
     */
    public static int getBcd(String value_16) {
        return Integer.valueOf(Integer.parseInt(value_16, 16));
    }

    /**
     * 十六進制转换
     */
    public static String byte2Hex(byte[] value) {
        String result = "no data";
        if (value != null && value.length > 0) {
            // Each byte prints as two uppercase hex digits plus a space, so the result keeps a
            // trailing space; null or empty input returns "no data".
            StringBuilder stringBuilder = new StringBuilder(value.length);
            for (byte byteChar : value) {
                stringBuilder.append(String.format("%02X ", byteChar));
            }
            return stringBuilder.toString();
        }
        return result;
    }

    public static int getValue(byte value, int multi) {
        int rs;
        // Masking with 0xff reads the byte as unsigned 0..255, which is then multiplied by
        // 256^multi: 0x02 with multi 1 gives 512.
        double a = (double) ((int) value & 0xff);
        double b = Math.pow(256, (double) multi);
        rs = (int) (a * b);
        return rs;
    }


    public static int CalcCRC16(byte[] buf, int Len) {
        int j;
        int CRC;
        int POLY;
        int TmpRegister;
        // Reflected CRC-16 with start value 0xFFFF and polynomial 0xA001 over the first Len bytes,
        // so Len must not exceed buf.length.
        CRC = 0x0000FFFF;
        POLY = 0x0000A001;
        j = 0;
        while (Len > 0) {
            Len--;
            CRC = CRC ^ (buf[j++] & 0x000000FF);
            for (int i = 0; i < 8; i++) {
                if ((CRC & 0x00000001) == 1) {
                    CRC = CRC >> 1;
                    CRC = CRC ^ POLY;
                } else
                    CRC = CRC >> 1;
            }
        }
        return CRC;
    }

    /**
     * 查询升级文件是否成功
     * @param file  升级文件
     * @param name 升级文件名
     * @param id   ID标志
     */
    public static byte[] checkUpdateFile(byte[] file, byte[] name, int id) {
        return checkFile(file, name, 0x01, id);
    }

    /**
     * 查询结束
     */
    public static byte[] endUpdateFile(byte[] file, byte[] name, int id) {
        return checkFile(file, name, 0x02, id);
    }

    public static byte[] checkFile(byte[] file, byte[] name, int cmd, int id) {
        int fileLen = file.length;
        int fileCRC = CalcCRC16(file, file.length);
        byte[] datas = new byte[27];
        // Layout: marker byte, cmd (1 check, 2 end), id, 4-byte little-endian length, 2-byte
        // little-endian file CRC, then the name from byte 9.
        datas[0] = (byte) 0x92;
        datas[1] = (byte) cmd;
        datas[2] = (byte) id;
        datas[3] = (byte) (fileLen & 0xff);
        datas[4] = (byte) ((fileLen >> 8) & 0xff);
        datas[5] = (byte) ((fileLen >> 16) & 0xff);
        datas[6] = (byte) ((fileLen >> 24) & 0xff);
        datas[7] = (byte) (fileCRC & 0xff);
        datas[8] = (byte) ((fileCRC >> 8) & 0xff);
        // name must be at most 16 bytes, filling bytes 9..24, or arraycopy throws; a shorter name
        // leaves zero bytes after it.
        System.arraycopy(name, 0, datas, 9, name.length);
        // The frame CRC covers bytes 0..24, so it must run after the name copy; it is stored in
        // bytes 25..26.
        fileCRC = CalcCRC16(datas, 25);
        datas[25] = (byte) (fileCRC & 0xff);
        datas[26] = (byte) ((fileCRC >> 8) & 0xff);
        return datas;
    }

    public static short dataFromRGB(byte red, byte green, byte blue) {
        // Red's top 5 bits and green's top 3 form the high byte; green's next 3 and blue's top 5
        // form the low byte, so white gives 0xFFFF.
        short tempR = (short) (red & 0xf8);
        short tempG = (short) ((green & 0xff) >> 5);
        short tempGG = (short) ((green << 3) & 0xe0);
        short tempB = (short) ((blue & 0xff) >> 3);

        short R = (short) (tempR + tempG);
        short G = (short) (tempGG + tempB);

        R = (short) (R * 256);

        return (short) (R + G);
    }
}
