package com.teldazo;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import com.branoza.GalriDex.BluetoothPeer;
import com.teldazo.ble.helper.BleConstants;
import com.teldazo.ble.helper.CmdManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for a band of the Inx Fit SDK (com.teldazo), in the test process behind Robolectric's
 * Bluetooth shadows. It answers the SDK's LE scan, serves the SDK's service (0000180f: the app
 * writes 2a19 and the band notifies on it) and answers in the SDK's frames (55, group, command with
 * 0x80 set, length, two flag bytes, data, sum byte): the bind request (the wearer's tap confirms
 * it), women's health, whose setting (55 05 06) it keeps and whose query (55 05 46) it answers,
 * and each other setting, which it acknowledges.
 */
public class InxBand extends BluetoothPeer {

    /**
     * Women's health as the band keeps it, in the order of its frames: reminder days before the
     * period and before ovulation, the reminder's hour and minute, the period's and the cycle's
     * length, the last period's start (year after 2000, month, day), the reminder on or off.
     */
    public byte[] womanHealth = {2, 1, 9, 30, 4, 30, 0, 0, 0, 1};

    public InxBand(String name, String address) {
        super(name, address);
    }

    /** The advertisement reaches each running LE scan (the SDK's scanner). */
    @Override
    public void advertise(int rssi) {
        ScanResult result = new ScanResult(device, null, rssi, 0);
        for (ScanCallback scan : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** The SDK connects: the band serves its service and reports the connection. */
    @Override
    public void onNewGattConnection(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(BleConstants.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(BleConstants.CHARACTERISTIC_WRITE_READ_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(BleConstants.CHARACTERISTIC_DESCRIBE_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        serve(gatt, service, new CommandRelay());
    }

    /** The wearer taps the band to accept the bind request. */
    public void tap() {
        send(0x01, 0x44, new byte[]{1});
    }

    /** A frame to the app on the notify characteristic. */
    void send(int group, int command, byte[] data) {
        byte[] frame = new byte[7 + data.length];
        frame[0] = 0x55;
        frame[1] = (byte) group;
        frame[2] = (byte) command;
        System.arraycopy(data, 0, frame, 7, data.length);
        // The band answers after the write returns, as a device's notification comes.
        new Handler(Looper.getMainLooper()).post(() -> {
            notify.setValue(CmdManager.get(frame));
            app.onCharacteristicChanged(gatt, notify);
        });
    }

    /** Reads one command and answers those it knows. */
    @Override
    protected void receive(byte[] command) {
        int group = command[1], code = command[2] & 0xFF;
        if (group == 0x01 && code == 0x04) {
            // The bind request: acknowledged now, confirmed by the wearer's tap.
            send(group, 0x84, new byte[0]);
        } else if (group == 0x05 && code == 0x46) {
            send(group, 0xC6, womanHealth);
        } else if ((group == 0x02 || group == 0x05) && (code & 0x40) == 0) {
            // A setting (of the settings and reminders groups, its code without 0x40): the band keeps
            // women's health and takes any other.
            if (group == 0x05 && code == 0x06) {
                womanHealth = Arrays.copyOfRange(command, 7, 17);
            }
            send(group, code | 0x80, new byte[0]);
        }
    }}
