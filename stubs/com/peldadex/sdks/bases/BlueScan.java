package com.peldadex.sdks.bases;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.peldadex.sdks.interfaces.IScanCallback;

/* Stands in for the Peldadex body-fat scale SDK (vendor library, not served): no scale is ever found or connected. */
public class BlueScan {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IScanCallback scanCallback;
    private long scanTime = 10 * 1000;
    private boolean scanning;

    private final Runnable endScan = new Runnable() {
        @Override
        public void run() {
            stopScanBluetoothDevices();
        }
    };

    public BlueScan(Context context) {
    }

    public void setScanCallback(IScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    public void setScanTime(long scanTime) {
        this.scanTime = scanTime;
    }

    /** Scans for the scan time; no device answers, so only beforeScan and overScan are called. */
    public void startScanBluetoothDevices() {
        scanning = true;
        if (scanCallback != null)
            scanCallback.beforeScan();
        handler.postDelayed(endScan, scanTime);
    }

    public void stopScanBluetoothDevices() {
        handler.removeCallbacks(endScan);
        if (!scanning)
            return;
        scanning = false;
        if (scanCallback != null)
            scanCallback.overScan();
    }
}
