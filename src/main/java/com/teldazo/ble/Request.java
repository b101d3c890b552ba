/*
 * Holds one characteristic write: the target characteristic, the payload bytes, the callback and
 * the request's flag, timeout and response settings, built either directly or through the static
 * factory.
 */
package com.teldazo.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import com.teldazo.ble.interfaces.BleCallback;
import com.teldazo.util.ByteConvertUtil;

public class Request {
    public BluetoothGattCharacteristic characteristic;
    public byte[] value;
    public BleCallback callback;
    public int flag;
    /**
     * Default kept by the two-argument constructor; no unit is defined in this class.
     */
    public int timeOut = 5;
    public boolean isTimeOut;
    public int respnseType;

    public Request(BluetoothGattCharacteristic characteristic, byte[] value) {
        super();
        this.characteristic = characteristic;
        this.value = value;
    }

    @Override
    public String toString() {
        return "Request{" +
                ", value=" + ByteConvertUtil.bytesToHexString(value) +
                ", callback=" + callback +
                ", flag=" + flag +
                ", isTimeOut=" + isTimeOut +
                ", timeOut=" + timeOut +
                ", respnseType=" + respnseType +
                '}';
    }

    /**
     * Delegates to the two-argument constructor first, so the timeOut argument replaces the
     * default of 5.
     */
    public Request(BluetoothGattCharacteristic characteristic, byte[] value, BleCallback callback, int flag, int timeOut) {
        this(characteristic, value);
        this.callback = callback;
        this.flag = flag;
        this.timeOut = timeOut;
    }


    /**
     * Factory with exactly the same result as the five-argument constructor.
     */
    public static Request newWriteRequest(BluetoothGattCharacteristic characteristic, byte[] value, BleCallback callback, int flag, int timeOut) {
        return new Request(characteristic, value, callback, flag, timeOut);
    }
}
