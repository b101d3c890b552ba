package com.realsil.sdk.dfu.utils;

import android.content.Context;

/* Stands in for the Realsil BLE DFU SDK (vendor library, not served): no device is ever found, so no update runs. */
public class DfuHelperImpl {

    public static String parseError(Context context, int errorCode, int nativeErrorCode) {
        return "DFU error " + errorCode + " (" + nativeErrorCode + ")";
    }
}
