package com.branorel.sdk.util;

import android.graphics.Bitmap;

/**
 * 图片转设备的 RGB565 数据。
 */
public class ImageUtils {

    /**
     * 缩放到 width × height 后每像素两字节 RGB565，高位在前；bitmap 为 null 得 null。
     */
    public static byte[] getRgb565ByteArray(Bitmap bitmap, int width, int height) {
        if (bitmap == null) return null;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[pixels.length * 2];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int rgb565 = ((p >> 8) & 0xF800) | ((p >> 5) & 0x07E0) | ((p >> 3) & 0x001F);
            data[i * 2] = (byte) (rgb565 >> 8);
            data[i * 2 + 1] = (byte) rgb565;
        }
        return data;
    }
}
