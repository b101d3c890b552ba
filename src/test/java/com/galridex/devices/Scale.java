package com.galridex.devices;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.branoza.GalriDex.BluetoothPeer;
import com.branoza.GalriDex.LaunchApp;
import com.peldadex.sdks.managers.ScaleManager;

import java.time.Duration;
import java.time.Instant;

/**
 * Stand-in for a body-fat scale, in the test process behind Robolectric's Bluetooth shadows. It
 * advertises its name to the app's LE scan and serves the scale's GATT service (ScaleManager's
 * SERVICE: the app writes the user's details on WRITE, the scale notifies on NOTIFY): it
 * acknowledges the user's details, and a weighing sends the settling weight, then the final weight
 * with the body fat.
 */
public class Scale extends BluetoothPeer {

    /** The user's details the app last wrote (sex, age, height, role), or null. */
    public byte[] userInfo;

    public Scale(String name, String address) {
        super(name, address);
    }

    @Override
    public void onNewGattConnection(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(ScaleManager.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(ScaleManager.WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = new BluetoothGattCharacteristic(ScaleManager.NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(notify);
        serve(gatt, service, new Peer());
    }

    /**
     * Someone steps on: the weight settles (no body fat yet), then the final reading, which the app takes in. A
     * weighing takes its time: each comes in a later second of the clock than the last one (the app keeps its time
     * to the second).
     */
    public void weigh(float kg, float fatPercent) throws InterruptedException {
        long second = Instant.now().getEpochSecond();
        LaunchApp.idleUntil(() -> Instant.now().getEpochSecond() > second);
        send(ScaleManager.FRAME_WAKE);
        send(ScaleManager.FRAME_MEASURE, tenths(kg - 0.6f), 0, 0);
        send(ScaleManager.FRAME_MEASURE, tenths(kg), tenths(fatPercent));
        LaunchApp.idle(Duration.ZERO);
    }

    private static int tenths(float value) {
        return Math.round(value * 10);
    }

    /** Sends a frame: its code, then each value as two bytes, high byte first. */
    void send(int code, int... values) {
        byte[] frame = new byte[1 + values.length * 2];
        frame[0] = (byte) code;
        for (int i = 0; i < values.length; i++) {
            frame[1 + i * 2] = (byte) (values[i] >> 8);
            frame[2 + i * 2] = (byte) values[i];
        }
        notify.setValue(frame);
        app.onCharacteristicChanged(gatt, notify);
    }

    /** The scale's end of the connection: it sees what the app writes, then the app hears back. */
    class Peer extends Relay {
        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] frame = characteristic.getValue().clone();
            app.onCharacteristicWrite(g, characteristic, status);
            if ((frame[0] & 0xFF) == ScaleManager.FRAME_USER_INFO) {
                userInfo = frame;
                send(ScaleManager.FRAME_USER_INFO);
            }
        }
    }
}
