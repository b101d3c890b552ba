package com.branoza.bluetoothplugin;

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

import com.branoza.Util.SingleDealData;
import com.branoza.bluetoothplugin.ble.BleManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for a fitness band, in the test process behind Robolectric's Bluetooth shadows. It
 * advertises its name to the app's LE scan, serves the band's GATT service (0000fff0: the app
 * writes fff6, the band notifies on fff7), keeps each command the app writes and answers it with
 * the 16-byte frames (code, data, sum byte) that the app's parsers read.
 */
public class Band implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {

    public final String name;
    public final BluetoothDevice device;
    final BluetoothAdapter adapter;
    /** Every command the app wrote, in order. */
    public final List<byte[]> written = new ArrayList<>();
    BluetoothGatt gatt;
    BluetoothGattCallback app;
    BluetoothGattCharacteristic notify;
    /** The pass code of the last link request, shown on the band's screen. */
    public byte[] passCode;

    public Band(String name, String address) {
        this.name = name;
        adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this);
    }

    /** The band's advertisement (its complete local name) reaches each running LE scan. */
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

    /** The app connects: the band serves its service and reports the connection. */
    @Override
    public void onNewGattConnection(BluetoothGatt gatt) {
        this.gatt = gatt;
        BluetoothGattService service = new BluetoothGattService(BleManager.SERVICE_DATA, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(BleManager.DATA_Characteristic,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = new BluetoothGattCharacteristic(BleManager.NOTIY_Characteristic, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(BleManager.NOTIY, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new Peer());
        // connectGatt returns first; the connection is reported afterwards, as on a device.
        new Handler(Looper.getMainLooper()).post(() -> app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
    }

    /** The wearer taps the band to accept the link request. */
    public void tap() {
        send(0x81, new byte[0]);
    }

    /** Sends a frame to the app on the notify characteristic. */
    public void send(int code, byte[] data) {
        notify.setValue(SingleDealData.packet(code, data));
        app.onCharacteristicChanged(gatt, notify);
    }

    /** The last command written with that code, or null. */
    public byte[] lastWritten(int code) {
        for (int i = written.size() - 1; i >= 0; i--) {
            if ((written.get(i)[0] & 0xFF) == code) {
                return written.get(i);
            }
        }
        return null;
    }

    /** Reads one command and answers it. */
    void receive(byte[] command) {
        written.add(command);
        int code = command[0] & 0xFF;
        switch (code) {
            case 0x80:
                // A link request: the band shows the pass code and waits for the wearer's tap.
                passCode = Arrays.copyOfRange(command, 1, 5);
                send(0x80, new byte[0]);
                break;
            default:
                break;
        }
    }

    /** The band's end of the connection: it sees what the app writes, then the app hears back. */
    class Peer extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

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

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }
    }
}
