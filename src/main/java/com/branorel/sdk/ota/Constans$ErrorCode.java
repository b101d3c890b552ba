/*
 * Plain int failure codes for file loading, a missing GATT object and a file absent on the device.
 */
package com.branorel.sdk.ota;

public abstract class Constans$ErrorCode {
    /**
     * 资源加载出错
     */
    public static int FileInitError = 1001;
    /**
     * Gatt 为空
     */
    public static int GattNull = 1002;
    /**
     * 资源加载出错
     */
    public static int FileError = 1004;
    /**
     * 设备找不到文件
     */
    public static int FileNotExists = 1005;
}
