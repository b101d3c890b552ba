package com.galridex.devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;

import com.branoza.GalriDex.BluetoothPeer;

import org.robolectric.RuntimeEnvironment;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for a blood glucose meter, in the test process behind Robolectric's Bluetooth shadows.
 * It advertises its name and serves the standard Glucose service: when the app asks for all
 * stored records on the Record Access Control Point (op code 1, operator 1), it sends each stored
 * reading as a Glucose Measurement (its time, and its level in kg/L as an SFLOAT).
 */
public class Glucometer extends BluetoothPeer {

    static final UUID SERVICE = UUID.fromString("00001808-0000-1000-8000-00805f9b34fb");
    static final UUID MEASUREMENT = UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb");
    static final UUID RECORD_ACCESS = UUID.fromString("00002a52-0000-1000-8000-00805f9b34fb");

    /** The readings the meter holds: the level in mg/dL and when it was taken. */
    final List<Object[]> readings = new ArrayList<>();

    public Glucometer(String name, String address) {
        super(name, address);
    }

    /** A drop of blood on a strip: the meter stores the reading. */
    public void measure(int mgPerDl, LocalDateTime time) {
        readings.add(new Object[]{mgPerDl, time});
    }

    /** The user confirms the pairing on the meter: Android bonds and tells the apps. */
    public void acceptPairing() {
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING));
    }

    @Override
    public void onNewGattConnection(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(MEASUREMENT, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(RECORD_ACCESS,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        serve(gatt, service, new Peer());
    }

    /** A measurement: flags (concentration present, kg/L), sequence number, base time, SFLOAT level, type and location. */
    void send(int sequence, int mgPerDl, LocalDateTime time) {
        // mg/dL is 10^-5 kg/L: the mantissa is the level, the exponent -5.
        int level = (0xB << 12) | mgPerDl;
        notify.setValue(new byte[]{0x02, (byte) sequence, (byte) (sequence >> 8), (byte) time.getYear(), (byte) (time.getYear() >> 8),
                (byte) time.getMonthValue(), (byte) time.getDayOfMonth(), (byte) time.getHour(), (byte) time.getMinute(), (byte) time.getSecond(),
                (byte) level, (byte) (level >> 8), 0x11});
        app.onCharacteristicChanged(gatt, notify);
    }

    /** The meter's end of the connection: a request for all records sends them back. */
    class Peer extends Relay {
        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] request = characteristic.getValue().clone();
            app.onCharacteristicWrite(g, characteristic, status);
            if (RECORD_ACCESS.equals(characteristic.getUuid()) && request[0] == 0x01 && request[1] == 0x01) {
                for (int i = 0; i < readings.size(); i++) {
                    send(i + 1, (Integer) readings.get(i)[0], (LocalDateTime) readings.get(i)[1]);
                }
            }
        }
    }
}
