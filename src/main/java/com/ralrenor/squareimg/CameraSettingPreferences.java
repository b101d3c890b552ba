/*
 * Keeps a single string under a fixed key in a private preferences file, which is opened anew on
 * each call; reads fall back to auto flash until a mode is saved.
 */
package com.ralrenor.squareimg;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;

/**
 * Remembers the camera's flash mode between shots.
 */
public class CameraSettingPreferences {

    private static final String FLASH_MODE = "squarecamera__flash_mode";

    private static SharedPreferences getCameraSettingPreferences(Context context) {
        return context.getSharedPreferences("com.ralrenor.squareimg", Context.MODE_PRIVATE);
    }

    public static void saveCameraFlashMode(Context context, String cameraFlashMode) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value in memory.
        getCameraSettingPreferences(context).edit().putString(FLASH_MODE, cameraFlashMode).apply();
    }

    public static String getCameraFlashMode(Context context) {
        return getCameraSettingPreferences(context).getString(FLASH_MODE, Camera.Parameters.FLASH_MODE_AUTO);
    }
}
