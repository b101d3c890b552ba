/*
 * Turns image files into raw RGB565 byte arrays. Both getBitmapCompress overloads scale through
 * decoderImage and finish in toRgb565. The String overload first draws a second scaled image over
 * a mutable ARGB copy of the background. getInstance lazily creates one shared instance for the
 * instance methods.
 */
package com.teldazo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 * 表盘图片处理：缩放到屏幕尺寸，转成 RGB565（每像素两字节，高位在前）。
 */
public class BitmapUtil {
    public static BitmapUtil bitmapUtil;

    public static BitmapUtil getInstance() {
        if (bitmapUtil == null) {
            bitmapUtil = new BitmapUtil();
        }
        return bitmapUtil;
    }

    /**
     * 读取图片并缩放到 width × height；读不到返回 null。
     */
    public static Bitmap decoderImage(String path, int width, int height) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) return null;
        // The true argument turns on filtering, so scaled pixels are smoothed rather than picked
        // nearest-neighbour.
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /**
     * 不叠加表盘图（dialFace 为 -1）。
     */
    public byte[] getBitmapCompress(Context context, String imgPath, int width, int height, int dialFace, boolean isSquareRem) {
        return toRgb565(decoderImage(imgPath, width, height));
    }

    /**
     * 背景图缩放后叠加 dialFace 路径的表盘图（同样缩放到 width × height）。
     */
    public byte[] getBitmapCompress(Context context, String imgPath, int width, int height, String dialFace, boolean isSquareRem) {
        // Drawing needs a mutable bitmap, so the scaled background is copied as ARGB_8888 before
        // the canvas is made.
        Bitmap bitmap = decoderImage(imgPath, width, height).copy(Bitmap.Config.ARGB_8888, true);
        Bitmap face = decoderImage(dialFace, width, height);
        // If the overlay image cannot be read, the background is converted on its own.
        if (face != null) {
            new Canvas(bitmap).drawBitmap(face, 0, 0, null);
        }
        return toRgb565(bitmap);
    }

    public static byte[] toRgb565(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Two bytes per pixel, e.g. 240 × 240 pixels give 115200 bytes.
        byte[] data = new byte[pixels.length * 2];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // The masks keep red's top 5, green's top 6 and blue's top 5 bits and drop alpha.
            // Example: 0xFFFF8000 gives 0xF800 | 0x0400 | 0 = 0xFC00, stored as FC 00.
            int rgb565 = ((p >> 8) & 0xF800) | ((p >> 5) & 0x07E0) | ((p >> 3) & 0x001F);
            data[i * 2] = (byte) (rgb565 >> 8);
            data[i * 2 + 1] = (byte) rgb565;
        }
        return data;
    }
}
