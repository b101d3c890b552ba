package com.realsil.sdk.dfu.model;

/* Stands in for the Realsil BLE DFU SDK (vendor library, not served): no device is ever found, so no update runs. */
public class OtaDeviceInfo {
}
