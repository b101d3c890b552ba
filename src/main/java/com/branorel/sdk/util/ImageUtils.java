package com.branorel.sdk.util;

import android.graphics.Bitmap;

import com.teldazo.util.BitmapUtil;

/**
 * 图片转设备的 RGB565 数据。
 */
public class ImageUtils {

    /**
     * 缩放到 width × height 后每像素两字节 RGB565，高位在前；bitmap 为 null 得 null。
     */
    public static byte[] getRgb565ByteArray(Bitmap bitmap, int width, int height) {
        if (bitmap == null) return null;
        return BitmapUtil.toRgb565(Bitmap.createScaledBitmap(bitmap, width, height, true));
    }
}
