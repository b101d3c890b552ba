package com.realsil.sdk.dfu.utils;

import android.content.Context;

/* Stands in for the Realsil BLE DFU SDK (vendor library, not served): no device is ever found, so no update runs. */
public class GattDfuAdapter extends DfuAdapter {

    private static GattDfuAdapter instance;

    public static synchronized GattDfuAdapter getInstance(Context context) {
        if (instance == null) instance = new GattDfuAdapter();
        return instance;
    }
}
