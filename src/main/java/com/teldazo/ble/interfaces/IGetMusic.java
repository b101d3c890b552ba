package com.teldazo.ble.interfaces;

/**
 * 获取音乐信息的接口（BleSdkWrapper.getiGetMusic 返回）。
 */
public interface IGetMusic {
}
