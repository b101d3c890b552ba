/*
 * Listens for adapter state broadcasts and reports the phone's Bluetooth being switched off as a
 * disconnect through BleManager. register has to be called before any broadcast arrives. onReceive
 * logs every state value it receives and triggers the disconnect only for STATE_OFF.
 */
package com.teldazo;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.teldazo.ble.BleManager;
import com.teldazo.log.LogUtil;

/**
 * 蓝牙状态接收器：手机蓝牙关闭时按断开连接处理。
 */
public class BluethoothBrocastReceiver extends BroadcastReceiver {

    /**
     * Registers on the application context from LibContext; before LibContext.init there is no
     * context and nothing is registered.
     */
    public void register() {
        Context context = LibContext.getAppContext();
        if (context == null) return;
        context.registerReceiver(this, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, even if the receiver is registered for more than one.
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) return;
        // A missing extra gives ERROR, which is not STATE_OFF, so it is logged but causes no
        // disconnect.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        LogUtil.dAndSave("蓝牙状态：" + state, Constant.LOG_PATH);
        if (state == BluetoothAdapter.STATE_OFF) {
            BleManager.getInstance().callOnBLEDisConnected();
        }
    }
}
