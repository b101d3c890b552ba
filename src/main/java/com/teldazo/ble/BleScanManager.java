/*
 * Runs time-limited Bluetooth LE scans for devices advertising either of two service UUIDs and
 * reports each newly seen named device to registered listeners. The lazily created singleton needs
 * init first, which resolves the system adapter and the compat scanner. scanLeDevice then starts a
 * scan and arms an 8000 ms stop timer on mHandler. Scan results flow through scanCallback into
 * findDevice, which uses mBleDeviceMap to drop duplicates by address. stopScan clears that map and
 * signals onFinish, and all listener calls are posted to mHandler's thread.
 */
package com.teldazo.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.teldazo.Constant;
import com.teldazo.bean.BleDevice;
import com.teldazo.ble.helper.BleConstants;
import com.teldazo.ble.scan.BluetoothLeScannerCompat;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import com.teldazo.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BleScanManager {

    public static BleScanManager instance;
    public Context mContext;
    public BluetoothManager mBluetoothManager;
    public BluetoothAdapter mBluetoothAdapter;

    /**
     * The no-argument constructor binds to the looper of the thread that first calls getInstance,
     * so listener notifications and the stop timer both run on that thread.
     */
    public Handler mHandler = new Handler();

    /**
     * Keyed by device address, it holds the devices already reported in the current scan so each
     * address reaches listeners once per scan; it is cleared on every start and stop.
     */
    public ConcurrentHashMap mBleDeviceMap = new ConcurrentHashMap();
    public CopyOnWriteArrayList<ScanDeviceListener> mScanDeviceListenerList = new CopyOnWriteArrayList<>();

    public CopyOnWriteArrayList mFilterNameList = new CopyOnWriteArrayList<>();

    /**
     * Blocks overlapping scans and lets stopScan act, and notify onFinish, only once per scan.
     */
    public boolean isScaning = false;
    public BluetoothLeScannerCompat scanner;


    /**
     * A failure stops the scan; isScaning is already true by then, so listeners still get
     * onFinish.
     */
    public ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            findDevice(result.getDevice(), result.getRssi(), result.getScanRecord());
        }

        @Override
        public void onScanFailed(int errorCode) {
            LogUtil.dAndSave("扫描失败：" + errorCode, Constant.LOG_PATH);
            stopScan();
        }
    };

    public final void findDevice(BluetoothDevice device, int rssi, ScanRecord scanRecord) {
        try {
            BleDevice bleDevice = new BleDevice();
            String deviceName = device.getName();
            String deviceAddress = device.getAddress();

            LogUtil.dAndSave("发现的所有设备：" + deviceAddress, Constant.LOG_PATH);
            // Falls back to the advertised name in the scan record when the system has no cached
            // name; a device with no name from either source is never reported.
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = scanRecord.getDeviceName();
            }
            // The duplicate check runs after the name lookup, and nameless devices are never
            // stored, so a device first seen without a name can still be reported by a later
            // result that carries one.
            if (mBleDeviceMap.containsKey(deviceAddress) || TextUtils.isEmpty(deviceName)) {
                return;
            }
            bleDevice.bluetoothDevice = device;
            bleDevice.mDeviceName = deviceName;
            bleDevice.mDeviceAddress = deviceAddress;
            bleDevice.mRssi = rssi;

            LogUtil.dAndSave("发现的公司设备：" + bleDevice.mDeviceAddress, Constant.LOG_PATH);
            mBleDeviceMap.put(deviceAddress, bleDevice);

            // Posted rather than called directly, so listeners run on mHandler's thread and
            // receive the same instance that was just stored in the map.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ScanDeviceListener scanDeviceListener : mScanDeviceListenerList) {
                        LogUtil.dAndSave(scanDeviceListener == null ? "null" : scanDeviceListener.toString(), Constant.LOG_PATH);
                        if (scanDeviceListener != null) {
                            scanDeviceListener.onFind(bleDevice);
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Synchronized lazy creation; scanning does nothing until init is called, because the adapter
     * stays null and isBluetoothOpen reports false.
     */
    public static synchronized BleScanManager getInstance() {
        if (instance == null) {
            instance = new BleScanManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.mContext = context;
        reset();
        scanner = BluetoothLeScannerCompat.getScanner();

    }

    /**
     * Re-reads the manager and adapter from the stored context and does nothing before init has
     * set one.
     */
    public void reset() {
        BluetoothManager manager;
        if (mContext != null) {
            manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothManager = manager;
            if (mBluetoothManager != null) {
                mBluetoothAdapter = mBluetoothManager.getAdapter();
            }
        }
    }

    public boolean isBluetoothOpen() {
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    /**
     * 添加扫描设备的监听
     */
    public void addScanDeviceListener(ScanDeviceListener listener) {
        // Null and already-registered listeners (compared by equals) are ignored, so each listener
        // receives each event once.
        if (listener == null) {
            return;
        }
        if (mScanDeviceListenerList.contains(listener)) {
            return;
        }
        mScanDeviceListenerList.add(listener);

    }

    /**
     * 移除扫描监听
     */
    public void removeScanDeviceListener(ScanDeviceListener listener) {
        if (listener == null) {
            return;
        }
        if (mScanDeviceListenerList.isEmpty()) {
            return;
        }
        mScanDeviceListenerList.remove(listener);

    }

    /**
     * With true, starts a filtered scan unless one is already running; with false, stops at once.
     * Both paths that pass the early returns arm the delayed stopScan, which does nothing when no
     * scan is running.
     */
    public void scanLeDevice(boolean enable) {
        if (!isBluetoothOpen()) {
            LogUtil.dAndSave("isBluetoothOpen:" + isBluetoothOpen(), Constant.LOG_PATH);
            return;
        }

        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            return;
        }
        if (enable) {
            LogUtil.dAndSave("isScaning:" + isScaning, Constant.LOG_PATH);
            if (isScaning) {
                return;
            }
            // Cancels a stop timer left by an earlier scan, along with any listener posts still
            // queued, so the old timer cannot cut the new scan short.
            mHandler.removeCallbacksAndMessages(null);
            isScaning = true;
            // Clearing the map lets devices seen in an earlier scan be reported again.
            mBleDeviceMap.clear();

            ScanSettings settings = new ScanSettings.Builder()
                    .setLegacy(false)
                    .setScanMode(2)
                    .setReportDelay(0L)
                    .build();
            // The two filters are alternatives: a result that matches either service UUID is
            // delivered.
            List filters = new ArrayList();
            filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(BleConstants.SERVICE_UUID)).build());
            filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(BleConstants.QC_WATCH)).build());
            try {
                LogUtil.dAndSave("开始扫描设备", Constant.LOG_PATH);
                // If startScan throws, isScaning stays true until the timer below runs stopScan,
                // which still reports onFinish.
                scanner.startScan(filters, settings, scanCallback);
            } catch (Exception e) {
                LogUtil.dAndSave("开始扫描异常：" + e.getMessage(), Constant.LOG_PATH);
            }
        } else {
            mHandler.removeCallbacksAndMessages(null);
            stopScan();
        }
        // Caps each scan at 8000 ms. For example, a scan started at time t gets stopScan and
        // onFinish at t+8000 unless it is stopped sooner.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopScan();
            }
        }, 8000);
    }

    public final void stopScan() {
        // Calls after the first do nothing, so the timer, a failure and an explicit stop together
        // produce a single onFinish.
        if (isScaning) {

            LogUtil.dAndSave("stopScan", Constant.LOG_PATH);

            try {
                scanner.stopScan(scanCallback);
            } catch (Exception e) {
                LogUtil.dAndSave("扫描停止异常：" + e.getMessage(), Constant.LOG_PATH);
            }
            isScaning = false;
            mBleDeviceMap.clear();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ScanDeviceListener scanDeviceListener : mScanDeviceListenerList) {
                        LogUtil.dAndSave(scanDeviceListener == null ? "null" : scanDeviceListener.toString(), Constant.LOG_PATH);
                        if (scanDeviceListener != null) {
                            scanDeviceListener.onFinish();
                        }
                    }
                }
            });
        }
    }

    public void scanLeDeviceByService(boolean enable) {
        scanLeDevice(enable);
    }


    /**
     * onFind fires at most once per address per scan; onFinish fires once each time a running scan
     * stops.
     */
    public interface ScanDeviceListener {
        void onFind(BleDevice bleDevice);

        void onFinish();
    }
}
