package com.galridex.utils;

import android.graphics.Bitmap;

/**
 * Tells the caller of DrawWaterMark whether the watermarked image could be made.
 */
public interface WatermarkNotify {

    void Success(Bitmap bitmap);

    void Failure();
}
