/*
 * GATT identifiers for a serial-style link: one service with notify and write characteristics,
 * plus the standard 0x2902 client characteristic configuration descriptor used to turn
 * notifications on.
 */
package com.branorel.sdk.ota;

import java.util.UUID;

/**
 * 蓝牙 UUID 常量
 */

public abstract class Constans$BluetoothUUID {
    public static final UUID SERIAL_PORT_SERVICE = UUID.fromString("de5bf728-d711-4e47-af26-65e3012a5dc7");
    /**
     * 数据接收特征
     */
    public static final UUID SERIAL_PORT_CHARACTER_NOTIFY = UUID.fromString("de5bf729-d711-4e47-af26-65e3012a5dc7");
    /**
     * 数据发送特征
     */
    public static final UUID SERIAL_PORT_CHARACTER_WRITE = UUID.fromString("de5bf72a-d711-4e47-af26-65e3012a5dc7");
    /**
     * 设置通知描述
     */
    public static final UUID GATT_NOTIFY_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
