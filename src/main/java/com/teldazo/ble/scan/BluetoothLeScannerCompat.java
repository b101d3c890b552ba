package com.teldazo.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import java.util.List;

/**
 * Scanner handle that asks the adapter for its BluetoothLeScanner at each call, so a handle taken
 * while Bluetooth was off still works once it is on. With Bluetooth off, start and stop do
 * nothing.
 */
public class BluetoothLeScannerCompat {
    public static BluetoothLeScannerCompat instance;

    public static synchronized BluetoothLeScannerCompat getScanner() {
        if (instance == null) {
            instance = new BluetoothLeScannerCompat();
        }
        return instance;
    }

    public final BluetoothLeScanner leScanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? null : adapter.getBluetoothLeScanner();
    }

    public void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
        BluetoothLeScanner scanner = leScanner();
        if (scanner != null) scanner.startScan(filters, settings, callback);
    }

    public void stopScan(ScanCallback callback) {
        BluetoothLeScanner scanner = leScanner();
        if (scanner != null) scanner.stopScan(callback);
    }
}
