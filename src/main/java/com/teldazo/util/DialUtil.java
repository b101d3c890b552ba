/*
 * Encodes and decodes N21-series dial ids against the COLORS table, and assembles the binary dial
 * file from a size header and two RGB565 images. The id helpers round-trip:
 * generateDialIdN21Series stores a color index in the tens and a position in the units.
 * getDialPositionN21Series takes the units back, and getDialColorN21Series takes the tens and
 * resolves the color resource.
 */
package com.teldazo.util;

import android.content.Context;

import com.teldazo.R;
import com.teldazo.bean.ScreenInfo;

import java.util.Arrays;

/**
 * 表盘工具。N21（XJ）系列的表盘 id 由字体颜色和位置组成：颜色在 COLORS 中的下标 * 10 + 位置
 * （0、1、2）。例：color_ff375f（下标 7）放位置 1 得 "71"。
 */
public class DialUtil {
    public static DialUtil dialUtil;

    /**
     * Array order fixes each color's index, so reordering or inserting entries changes what every
     * existing id decodes to.
     */
    public static final int[] COLORS = {
            R.color.color_ffffff, R.color.color_000000, R.color.color_0a84ff, R.color.color_32d74b,
            R.color.color_5e5ce6, R.color.color_64d2ff, R.color.color_bf5af2, R.color.color_ff375f,
            R.color.color_ff443a, R.color.color_ff9f0a, R.color.color_ffd60a};

    public static DialUtil getDialUtil() {
        if (dialUtil == null) {
            dialUtil = new DialUtil();
        }
        return dialUtil;
    }

    /**
     * colorRes 为颜色资源 id。
     */
    public static String generateDialIdN21Series(int colorRes, int position) {
        // A colorRes missing from COLORS leaves index 0, so it encodes as the first color.
        int index = 0;
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i] == colorRes) index = i;
        }
        // position must stay below 10. Index 7 with position 12 would give 82, which decodes as
        // index 8 and position 2.
        return String.valueOf(index * 10 + position);
    }

    public static int getDialPositionN21Series(String dialId) {
        // Example: "71" gives 1.
        return Integer.parseInt(dialId) % 10;
    }

    /**
     * 返回 ARGB 颜色值。
     */
    public static int getDialColorN21Series(Context context, String dialId) {
        // Example: "71" gives index 7. The modulo keeps larger tens in range, e.g. "115" gives 11
        // % 11 = 0.
        return context.getResources().getColor(COLORS[Integer.parseInt(dialId) / 10 % COLORS.length]);
    }

    /**
     * 表盘文件：头部 8 字节为整屏宽、高与缩略图宽、高（各两字节，高位在前），其后依次是整屏图和
     * 缩略图的 RGB565 数据。
     */
    public byte[] getDialBin(byte[] preview, byte[] face, ScreenInfo screenInfo) {
        byte[] head = new byte[8];
        System.arraycopy(ByteConvertUtil.IntToBin(screenInfo.getWidth(), 2), 0, head, 0, 2);
        System.arraycopy(ByteConvertUtil.IntToBin(screenInfo.getHeight(), 2), 0, head, 2, 2);
        System.arraycopy(ByteConvertUtil.IntToBin(screenInfo.getWidthScale(), 2), 0, head, 4, 2);
        System.arraycopy(ByteConvertUtil.IntToBin(screenInfo.getHeightScale(), 2), 0, head, 6, 2);
        // copyOf allocates the full length with the header already in place, and the two images
        // are then copied in after it. Example: 115200 + 28800 image bytes give 144008 in total.
        byte[] bin = Arrays.copyOf(head, head.length + preview.length + face.length);
        System.arraycopy(preview, 0, bin, head.length, preview.length);
        System.arraycopy(face, 0, bin, head.length + preview.length, face.length);
        return bin;
    }
}
