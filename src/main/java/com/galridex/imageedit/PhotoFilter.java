/*
 * Maps each filter name to a fresh ColorMatrix, built on each call, that PhotoEditor wraps in a
 * ColorMatrixColorFilter for the photo; channels run from 0 to 255 and results are clamped.
 */
package com.galridex.imageedit;

import android.graphics.ColorMatrix;

/**
 * The colour filters the editor can lay over the photo, each as a colour matrix.
 */
public enum PhotoFilter {
    NONE,
    BLACK_WHITE,
    GRAY_SCALE,
    SEPIA,
    NEGATIVE,
    BRIGHTNESS,
    CONTRAST,
    SATURATE,
    TEMPERATURE,
    TINT;

    /**
     * The matrix of this filter; NONE gives the identity.
     */
    public ColorMatrix getColorMatrix() {
        ColorMatrix matrix = new ColorMatrix();
        switch (this) {
            case BLACK_WHITE:
                matrix.setSaturation(0f);
                // After graying, each channel becomes 4.5 times the gray level minus 255, a steep
                // threshold: gray 40 gives 180-255, clamped to 0, and gray 120 gives 285, clamped
                // to 255.
                ColorMatrix threshold = new ColorMatrix(new float[]{
                        1.5f, 1.5f, 1.5f, 0, -255,
                        1.5f, 1.5f, 1.5f, 0, -255,
                        1.5f, 1.5f, 1.5f, 0, -255,
                        0, 0, 0, 1, 0});
                matrix.postConcat(threshold);
                break;
            case GRAY_SCALE:
                matrix.setSaturation(0f);
                break;
            case SEPIA:
                matrix.setSaturation(0f);
                ColorMatrix tone = new ColorMatrix();
                // Tints the gray: level 200 becomes red 200, green 190, blue 164.
                tone.setScale(1f, 0.95f, 0.82f, 1f);
                matrix.postConcat(tone);
                break;
            case NEGATIVE:
                // Each channel becomes 255 minus itself; alpha is kept.
                matrix.set(new float[]{
                        -1, 0, 0, 0, 255,
                        0, -1, 0, 0, 255,
                        0, 0, -1, 0, 255,
                        0, 0, 0, 1, 0});
                break;
            case BRIGHTNESS:
                matrix.set(new float[]{
                        1, 0, 0, 0, 40,
                        0, 1, 0, 0, 40,
                        0, 0, 1, 0, 40,
                        0, 0, 0, 1, 0});
                break;
            case CONTRAST:
                float scale = 1.4f;
                // Stretches around mid-gray: translate is (1-1.4)*128 = -51.2, so 128 stays 128
                // while 200 becomes 228.8 and 50 becomes 18.8.
                float translate = (1f - scale) * 128f;
                matrix.set(new float[]{
                        scale, 0, 0, 0, translate,
                        0, scale, 0, 0, translate,
                        0, 0, scale, 0, translate,
                        0, 0, 0, 1, 0});
                break;
            case SATURATE:
                matrix.setSaturation(1.8f);
                break;
            case TEMPERATURE:
                // Red goes up 10 percent and blue down 15 percent, so red 200 becomes 220 and blue
                // 200 becomes 170.
                matrix.setScale(1.1f, 1f, 0.85f, 1f);
                break;
            case TINT:
                matrix.setScale(1f, 0.9f, 1.1f, 1f);
                break;
            default:
                break;
        }
        return matrix;
    }
}
