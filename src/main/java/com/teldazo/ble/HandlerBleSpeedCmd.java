/*
 * Recognises device-initiated Bluetooth speed messages by their first three bytes and passes the
 * mode byte to every registered non-null BluetoothSpeedCallBack. handler sorts each packet into
 * control before handing it to the inherited handler, and both isHandler and realHandler read that
 * control value, so the sorting must happen first for every packet.
 */
package com.teldazo.ble;

import com.teldazo.BleSdkWrapper;
import com.teldazo.Constant;
import com.teldazo.ble.interfaces.BluetoothSpeedCallBack;
import com.teldazo.log.LogUtil;

import java.util.Arrays;
import java.util.List;

public class HandlerBleSpeedCmd extends BaseHandler {
    public static final byte[] CMD_BLE_SPEED_COMPLETE = {0x55, 0x01, 0x19}; //蓝牙速度设置完成
    public static final byte[] CMD_BLE_SPEED_UPDATE = {0x55, 0x01, 0x1A}; //蓝牙速度更新
    public BleSpeedControl control = BleSpeedControl.NONE;
    public HandlerBleSpeedCmd(BaseHandler baseHandler) {
        super(baseHandler);
    }

    @Override
    public HandlerBleDataResult handler(byte[] datas) {
        // Must run before super.handler so that control reflects this packet rather than the
        // previous one.
        isBleSpeedControl(datas);
        return super.handler(datas);
    }

    public final BleSpeedControl isBleSpeedControl(byte[] datas) {
        // copyOf pads a packet shorter than three bytes with zeros, so such a packet fails both
        // comparisons instead of throwing.
        byte[] cmd = Arrays.copyOf(datas, CMD_BLE_SPEED_COMPLETE.length);

        // Reset first, so a packet that matches neither prefix leaves NONE.
        control = BleSpeedControl.NONE;

        if (Arrays.equals(cmd, CMD_BLE_SPEED_COMPLETE)) {
            control = BleSpeedControl.CMD_BLE_SPEED_COMPLETE;
        }
        if (Arrays.equals(cmd, CMD_BLE_SPEED_UPDATE)) {
            control = BleSpeedControl.CMD_BLE_SPEED_UPDATE;
        }
        return control;
    }

    @Override
    public HandlerBleDataResult realHandler(byte[] datas) {
        LogUtil.dAndSave("设备主动命令.." + "getBluetoothSpeedCallBacks:" + BleSdkWrapper.getBluetoothSpeedCallBacks().size(), Constant.LOG_PATH);
        switch (control) {
            case CMD_BLE_SPEED_COMPLETE:
            case CMD_BLE_SPEED_UPDATE:
                callback(control);
                break;
        }
        // Marks the result as an unsolicited device report; realHandler reuses the inherited
        // result instead of creating one.
        result.isSendByDevice = (true);
        return result;
    }

    public void callback(BleSpeedControl control) {
        List<BluetoothSpeedCallBack> bluetoothSpeedCallBacks = (List<BluetoothSpeedCallBack>) BleSdkWrapper.getBluetoothSpeedCallBacks();
        for (BluetoothSpeedCallBack d : bluetoothSpeedCallBacks) {
            if (d != null) {
                switch (control) {
                    case CMD_BLE_SPEED_COMPLETE:
                        // Byte 7 is passed as the mode, as a raw signed byte.
                        d.bluetoothSpeedModeComplete(datas[7]);
                        LogUtil.dAndSave("设备蓝牙速度设置完成，模式：" + datas[7], Constant.LOG_PATH);
                        break;
                    case CMD_BLE_SPEED_UPDATE:
                        d.bluetoothSpeedModeUpdate(datas[7]);
                        LogUtil.dAndSave("设备蓝牙速度模式更新，模式：" + datas[7], Constant.LOG_PATH);
                        break;
                }
            }
        }
    }

    @Override
    public boolean isHandler() {
        return control != BleSpeedControl.NONE;

    }

    public enum BleSpeedControl {
        CMD_BLE_SPEED_COMPLETE,
        CMD_BLE_SPEED_UPDATE,
        NONE,
    }
}
