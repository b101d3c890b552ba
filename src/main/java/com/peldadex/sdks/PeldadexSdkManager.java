/*
 * Keeps a static Context and a static boolean flag. init stores the context before initializing
 * the BlueManager singleton, so code run during that init can read it.
 */
package com.peldadex.sdks;

import android.content.Context;

import androidx.annotation.NonNull;

import com.peldadex.sdks.bases.BlueManager;


public abstract class  PeldadexSdkManager {

    public static Context app;
    public static boolean outLogFalg = false;

    /**
     * 初始化SDK
     */
    public static void init(@NonNull Context context) {
        app = context;
        BlueManager.getInstance().init(context);
    }

}
