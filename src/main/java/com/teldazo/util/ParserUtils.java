/*
 * Turns the value bytes currently held by a GATT characteristic or descriptor into hex text
 * through ByteConvertUtil.
 */
package com.teldazo.util;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * GATT 值转日志文本（十六进制）。
 */
public class ParserUtils {

    public static String parse(BluetoothGattCharacteristic characteristic) {
        // Reads whatever value the object holds when called, so a later read or notification can
        // already have replaced it.
        return ByteConvertUtil.bytesToHexString(characteristic.getValue());
    }

    public static String parse(BluetoothGattDescriptor descriptor) {
        return ByteConvertUtil.bytesToHexString(descriptor.getValue());
    }
}
