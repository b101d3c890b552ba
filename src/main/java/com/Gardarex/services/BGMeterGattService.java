package com.Gardarex.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.UUID;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Keeps the GATT connection to the gardarex glucose meter. BleManager binds it and connects to the
 * saved MAC; the setup screen connects to the meter it found. Connection changes go out as local
 * broadcasts "com.Gardarex.ACTION_GATT_CONNECTED" and "com.Gardarex.ACTION_GATT_DISCONNECTED".
 */
@SuppressLint("MissingPermission")
public class BGMeterGattService extends Service {

    private static final String TAG = "BGMeterGattService";

    public final IBinder mBinder = new LocalBinder();
    public BluetoothManager mBluetoothManager;
    public BluetoothAdapter mBluetoothAdapter;
    public BluetoothGatt mBluetoothGatt;
    /** The meter of the last connect call. */
    public BluetoothDevice device;
    /** Set by the setup screen while it links a meter. */
    public boolean isGardarexLinking = false;

    public class LocalBinder extends Binder {
        public BGMeterGattService getService() {
            return BGMeterGattService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                isConnected = true;
                broadcastUpdate("com.Gardarex.ACTION_GATT_CONNECTED");
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                isConnected = false;
                broadcastUpdate("com.Gardarex.ACTION_GATT_DISCONNECTED");
            }
        }
    };

    public void broadcastUpdate(String action) {
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(action));
    }

    /** Returns false when the phone has no Bluetooth adapter. */
    public boolean initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        device = mBluetoothAdapter.getRemoteDevice(address);
        if (mBluetoothGatt != null)
            mBluetoothGatt.close();
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        return true;
    }

    /** Set by the GATT callback while the meter is connected. */
    public boolean isConnected = false;

    /** Asks the meter for all its stored readings (Glucose service, Record Access Control Point). */
    public void writeValue() {
        if (mBluetoothGatt == null) return;
        BluetoothGattService service = mBluetoothGatt.getService(UUID.fromString("00001808-0000-1000-8000-00805f9b34fb"));
        if (service == null) return;
        BluetoothGattCharacteristic racp = service.getCharacteristic(UUID.fromString("00002a52-0000-1000-8000-00805f9b34fb"));
        if (racp == null) return;
        racp.setValue(new byte[]{0x01, 0x01});
        mBluetoothGatt.writeCharacteristic(racp);
    }
}
