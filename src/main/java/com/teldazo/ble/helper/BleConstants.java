/*
 * Holds the UUIDs used to look up the GATT service, characteristic and descriptor. 0x180F, 0x2A19
 * and 0x2902 are the standard Battery Service, Battery Level and Client Characteristic
 * Configuration numbers.
 */
package com.teldazo.ble.helper;

import java.util.UUID;

/**
 * ble 相关的常量
 */
public abstract class BleConstants {
    //service 的UUID
    public final static UUID SERVICE_UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");

    //characteristic的UUID
    public final static UUID CHARACTERISTIC_DESCRIBE_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    //characteristic的UUID
    public final static UUID CHARACTERISTIC_WRITE_READ_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    public static final UUID QC_WATCH = UUID.fromString("7905fff0-b5ce-4e99-a40f-4b1e122d00d0");

}
