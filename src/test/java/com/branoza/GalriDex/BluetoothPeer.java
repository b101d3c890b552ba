package com.branoza.GalriDex;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * A Bluetooth LE device in the test process behind Robolectric's Bluetooth shadows (the band, the
 * scale): it advertises its name to the app's LE scan and, when the app connects, serves its GATT
 * service and hears the app's calls through its own callback.
 */
public abstract class BluetoothPeer implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {

    public final String name;
    public final BluetoothDevice device;
    protected final BluetoothAdapter adapter;
    protected BluetoothGatt gatt;
    protected BluetoothGattCallback app;
    protected BluetoothGattCharacteristic notify;

    protected BluetoothPeer(String name, String address) {
        this.name = name;
        adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this);
    }

    /** The advertisement (its complete local name) reaches each running LE scan. */
    public void advertise(int rssi) {
        byte[] local = name.getBytes(StandardCharsets.UTF_8);
        byte[] record = new byte[local.length + 3];
        record[0] = (byte) (local.length + 1);
        record[1] = 0x09;
        System.arraycopy(local, 0, record, 2, local.length);
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            scan.onLeScan(device, rssi, record);
        }
    }

    /** Serves the service on the app's connection, puts the peer's callback between, then reports the connection. */
    protected void serve(BluetoothGatt gatt, BluetoothGattService service, BluetoothGattCallback peer) {
        this.gatt = gatt;
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(peer);
        // connectGatt returns first; the connection is reported afterwards, as on a device.
        new Handler(Looper.getMainLooper()).post(() -> app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
    }

    /** The peer's end of the connection: the connection and its services reach the app as they are. */
    protected class Relay extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }
    }

    /** A peer's end that reads each command the app writes, once the app has heard its write went out. */
    public class CommandRelay extends Relay {
        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] command = characteristic.getValue().clone();
            app.onCharacteristicWrite(g, characteristic, status);
            receive(command);
        }
    }

    /** Reads one command the app wrote (peers served through a CommandRelay). */
    protected void receive(byte[] command) {
    }
}
