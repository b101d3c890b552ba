package com.galridex.skippingrope.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import com.branoza.Util.DataListener;
import com.galridex.constants.CommonMethods;

import org.json.JSONObject;

import java.util.UUID;

/**
 * The skipping rope's Bluetooth link, kept apart from the band's. The rope notifies its readings
 * as four little-endian 16-bit values: skips, seconds, calories and speed (skips a minute). Each
 * reading is broadcast as "realtime_data" with the JSON under "realTimeData", and its seconds as
 * "duration".
 */
@SuppressLint("MissingPermission")
public class BleManager {

    private static final String TAG = "SkipRopeBleManager";
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static BleManager instance;

    private final Context context;
    private final DataListener dataListener;
    private BluetoothGatt gatt;
    private boolean connected;

    private BleManager(Context context, DataListener dataListener) {
        this.context = context.getApplicationContext();
        this.dataListener = dataListener;
    }

    /**
     * Creates the manager once; later calls keep the first one.
     */
    public static synchronized void init(Context context, DataListener dataListener) {
        if (instance == null) {
            instance = new BleManager(context, dataListener);
        }
    }

    /**
     * Null until init has run.
     */
    public static BleManager getInstance() {
        return instance;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Connects to the rope with this MAC address; a link already open is closed first.
     */
    public void connectDevice(String macAddress) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        try {
            closeGatt();
            gatt = adapter.getRemoteDevice(macAddress).connectGatt(context, false, callback);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    public void disconnectDevice() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    /**
     * Closes the link for good, as when the rope is unlinked.
     */
    public void stopBLEService() {
        closeGatt();
    }

    private void closeGatt() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        connected = false;
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            CommonMethods.printLog("d", TAG, "connected: " + connected);
            if (connected) {
                g.discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // Every characteristic that can notify is subscribed to; the rope has one.
            for (BluetoothGattService service : g.getServices()) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        g.setCharacteristicNotification(characteristic, true);
                        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
                        if (descriptor != null) {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            g.writeDescriptor(descriptor);
                        }
                    }
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            onReading(characteristic.getValue());
        }
    };

    private void onReading(byte[] value) {
        if (value == null || value.length < 8) {
            return;
        }
        try {
            int time = uint16(value, 2);
            JSONObject json = new JSONObject();
            json.put("skips", uint16(value, 0));
            json.put("time", time);
            json.put("calories", uint16(value, 4));
            json.put("speed", uint16(value, 6));
            context.sendBroadcast(new Intent("realtime_data").putExtra("realTimeData", json.toString()));
            context.sendBroadcast(new Intent("duration").putExtra("duration", time));
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    private static int uint16(byte[] value, int offset) {
        return (value[offset] & 0xFF) | ((value[offset + 1] & 0xFF) << 8);
    }
}
