package com.realsil.sdk.dfu.model;

/* Stands in for the Realsil BLE DFU SDK (vendor library, not served): no device is ever found, so no update runs. */
public class OtaModeInfo {

    private final int workmode;

    public OtaModeInfo(int workmode) {
        this.workmode = workmode;
    }

    public int getWorkmode() {
        return workmode;
    }
}
