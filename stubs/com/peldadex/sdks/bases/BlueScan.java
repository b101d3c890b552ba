package com.peldadex.sdks.bases;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.peldadex.sdks.interfaces.IScanCallback;

/*
 * Stands in for the Peldadex body-fat scale SDK (vendor library, not served): an LE scan of the
 * scan time through the phone's Bluetooth adapter; each advertisement heard goes to scanOneDevice.
 */
public class BlueScan {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothAdapter adapter;
    private IScanCallback scanCallback;
    private long scanTime = 10 * 1000;
    private boolean scanning;

    private final BluetoothAdapter.LeScanCallback leScanCallback = (device, rssi, scanRecord) -> {
        if (scanning && scanCallback != null)
            scanCallback.scanOneDevice(device, rssi, scanRecord);
    };

    private final Runnable endScan = new Runnable() {
        @Override
        public void run() {
            stopScanBluetoothDevices();
        }
    };

    public BlueScan(Context context) {
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public void setScanCallback(IScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    public void setScanTime(long scanTime) {
        this.scanTime = scanTime;
    }

    /** Scans for the scan time, then calls overScan. */
    public void startScanBluetoothDevices() {
        scanning = true;
        if (scanCallback != null)
            scanCallback.beforeScan();
        if (adapter != null)
            adapter.startLeScan(leScanCallback);
        handler.postDelayed(endScan, scanTime);
    }

    public void stopScanBluetoothDevices() {
        handler.removeCallbacks(endScan);
        if (!scanning)
            return;
        scanning = false;
        if (adapter != null)
            adapter.stopLeScan(leScanCallback);
        if (scanCallback != null)
            scanCallback.overScan();
    }
}
