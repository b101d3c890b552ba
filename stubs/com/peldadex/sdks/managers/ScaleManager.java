/*
 * GATT callbacks arrive off the main thread, so connection events and parsed frames are handed to
 * the main looper before any app callback runs. A disconnect closes the GATT and reports
 * onDisConnected at most once, guarded by the connected flag. Until services are discovered,
 * writes are dropped. Frames received while no measure callback is set are discarded. Before
 * startWork can connect again, stopWork must clear the GATT.
 */
package com.peldadex.sdks.managers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.peldadex.sdks.bean.scale.ScaleMeasureResult;
import com.peldadex.sdks.bean.scale.ScaleUserInfo;
import com.peldadex.sdks.enums.ProductStyle;
import com.peldadex.sdks.interfaces.IBlueStationListener;
import com.peldadex.sdks.interfaces.IConnectStationCallback;
import com.peldadex.sdks.interfaces.scale.IScaleMeasureCallback;

import java.util.UUID;

/*
 * Stands in for the Peldadex body-fat scale SDK (vendor library, not served). startWork connects
 * over GATT to the scale whose address the app pinned, listens on the scale's notify
 * characteristic and parses its frames: a code byte, then the weight in tenths of a kg and the
 * body fat in tenths of a percent, each as two bytes, high byte first (FRAME_MEASURE; a fat of 0
 * is a reading still settling), or a code alone (FRAME_WAKE, FRAME_SLEEP, FRAME_LOW_POWER,
 * FRAME_USER_INFO as the scale's acknowledgement). updateUserInfo writes FRAME_USER_INFO with the
 * sex, age, height in cm and role to the write characteristic.
 */
public class ScaleManager {

    public static final UUID SERVICE = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
    public static final int FRAME_MEASURE = 0x10;
    public static final int FRAME_WAKE = 0x11;
    public static final int FRAME_SLEEP = 0x12;
    public static final int FRAME_LOW_POWER = 0x13;
    public static final int FRAME_USER_INFO = 0x20;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IConnectStationCallback connectStationCallback;
    private IScaleMeasureCallback scaleMeasureCallback;
    private IBlueStationListener blueStationListener;
    private String mustConnectBlueAddress;
    private BluetoothGatt gatt;
    private boolean connected;

    public ScaleManager(Context context) {
        this.context = context;
    }

    public void setConnectStationCallback(IConnectStationCallback connectStationCallback) {
        this.connectStationCallback = connectStationCallback;
    }

    public void setScaleMeasureCallback(IScaleMeasureCallback scaleMeasureCallback) {
        this.scaleMeasureCallback = scaleMeasureCallback;
    }

    public void addBluetoothStationListener(IBlueStationListener blueStationListener) {
        this.blueStationListener = blueStationListener;
    }

    public void setMustConnectBlueAddress(String mustConnectBlueAddress) {
        this.mustConnectBlueAddress = mustConnectBlueAddress;
    }

    /** Connects to the pinned scale; with no address pinned, or Bluetooth off, nothing connects. */
    public void startWork() {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (gatt != null || mustConnectBlueAddress == null || adapter == null || !adapter.isEnabled())
            return;
        BluetoothDevice device = adapter.getRemoteDevice(mustConnectBlueAddress);
        if (connectStationCallback != null)
            connectStationCallback.onConnecting(ProductStyle.SCALE, device);
        gatt = device.connectGatt(context, false, gattCallback);
    }

    public void stopWork() {
        if (gatt != null)
            gatt.close();
        gatt = null;
        if (connected) {
            connected = false;
            if (connectStationCallback != null)
                connectStationCallback.onDisConnected(ProductStyle.SCALE);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void updateUserInfo(ScaleUserInfo scaleUserInfo) {
        write(new byte[]{(byte) FRAME_USER_INFO, (byte) scaleUserInfo.getSex(), (byte) scaleUserInfo.getAge(),
                (byte) scaleUserInfo.getHeight(), (byte) scaleUserInfo.getRoleType()});
    }

    /** The scale keeps no readings taken while the app was away: nothing is asked for. */
    public void requestOffMesureData(String userId, int height, int sex, int age, int roleType) {
    }

    private void write(byte[] frame) {
        BluetoothGattService service = connected ? gatt.getService(SERVICE) : null;
        if (service == null)
            return;
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(WRITE);
        characteristic.setValue(frame);
        gatt.writeCharacteristic(characteristic);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED)
                g.discoverServices();
            else if (newState == BluetoothProfile.STATE_DISCONNECTED)
                handler.post(() -> stopWork());
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(SERVICE);
            if (status != BluetoothGatt.GATT_SUCCESS || service == null || service.getCharacteristic(NOTIFY) == null)
                return;
            g.setCharacteristicNotification(service.getCharacteristic(NOTIFY), true);
            connected = true;
            handler.post(() -> {
                if (connectStationCallback != null)
                    connectStationCallback.onConnected(ProductStyle.SCALE, g.getDevice());
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            byte[] frame = characteristic.getValue();
            if (frame == null || frame.length == 0 || !NOTIFY.equals(characteristic.getUuid()))
                return;
            handler.post(() -> receive(frame));
        }
    };

    private void receive(byte[] frame) {
        IScaleMeasureCallback callback = scaleMeasureCallback;
        if (callback == null)
            return;
        switch (frame[0] & 0xFF) {
            case FRAME_MEASURE:
                if (frame.length >= 5)
                    callback.onReceiveMeasureResult(new ScaleMeasureResult(tenths(frame, 1), tenths(frame, 3)));
                break;
            case FRAME_WAKE:
                callback.onScaleWake();
                break;
            case FRAME_SLEEP:
                callback.onScaleSleep();
                break;
            case FRAME_LOW_POWER:
                callback.onLowPower();
                break;
            case FRAME_USER_INFO:
                callback.setUserInfoSuccess();
                break;
        }
    }

    private static float tenths(byte[] frame, int at) {
        return (((frame[at] & 0xFF) << 8) | (frame[at + 1] & 0xFF)) / 10f;
    }
}
