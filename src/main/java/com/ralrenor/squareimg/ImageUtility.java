/*
 * Decodes in two passes. The first reads only the image's size, calculateInSampleSize turns that
 * size and the screen's pixel size into a power-of-two step, and the second decodes at that step.
 */
package com.ralrenor.squareimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * Decodes a camera shot scaled down to about the screen's size.
 */
public class ImageUtility {

    public static Bitmap decodeSampledBitmapFromByte(Context context, byte[] bitmapBytes) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int reqWidth = metrics.widthPixels;
        int reqHeight = metrics.heightPixels;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call returns no bitmap; it only fills outWidth and
        // outHeight.
        BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length, options);
    }

    /** The largest power of two that keeps both sides at or above the requested size. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Example: a 4000 wide, 6000 high shot on a 1080 by 1920 screen has halves 2000 and
            // 3000. Both are at least the request, so the step becomes 2. Then 1500 < 1920 stops
            // the loop, and the image decodes at 2000 by 3000.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
