package com.realsil.sdk.dfu.utils;

import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.OtaModeInfo;
import com.realsil.sdk.dfu.model.Throughput;

/* Stands in for the Realsil BLE DFU SDK (vendor library, not served): no device is ever found, so no update runs. */
public abstract class DfuAdapter {

    protected DfuHelperCallback callback;

    public static abstract class DfuHelperCallback {
        public void onStateChanged(int state) {
        }

        public void onProcessStateChanged(int what, Throughput throughput) {
        }

        public void onProgressChanged(DfuProgressInfo progressInfo) {
        }

        public void onError(int errorCode, int nativeErrorCode) {
        }
    }

    public boolean initialize(DfuHelperCallback callback) {
        this.callback = callback;
        return true;
    }

    /** No device is ever reached: nothing connects. */
    public boolean connectDevice(ConnectParams params) {
        return false;
    }

    public OtaDeviceInfo getOtaDeviceInfo() {
        return null;
    }

    public OtaModeInfo getPriorityWorkMode(int mode) {
        return new OtaModeInfo(mode);
    }

    /** With no device connected no update can start. */
    public boolean startOtaProcedure(DfuConfig config, OtaDeviceInfo deviceInfo, boolean checkVersion) {
        return false;
    }
}
