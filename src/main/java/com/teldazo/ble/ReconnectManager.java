/*
 * Drives automatic reconnection to the single bound BLE device through one shared, lazily created
 * instance. reConnect(BleDevice, int) checks the target, stores a new device as the bound one,
 * sets the retry limit and turns reconnection on. reConnect(boolean) then registers the connection
 * listener and either connects straight away or starts a scan. The connection listener counts
 * consecutive failures and falls back to scanning after the second disconnect, until
 * maxConnectCount is reached. The scan listener connects when it sees the bound MAC, and otherwise
 * alternates between delayed rescans and blind direct connects; setNeedReconnect(false) stops all
 * of it.
 */
package com.teldazo.ble;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.teldazo.BleSdkWrapper;
import com.teldazo.Constant;
import com.teldazo.bean.BleDevice;
import com.teldazo.ble.interfaces.AppBleListener;
import com.teldazo.db.SPHelper;
import com.teldazo.log.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 重连管理
 *
 */

public class ReconnectManager {
    /**
     * Created on the first getInstance call and returned on every later call; the listener objects
     * below belong to this instance, so adding and removing them only match when the same instance
     * is used.
     */
    public static ReconnectManager reconnectManager;

    public static ReconnectManager getInstance() {
        if (reconnectManager == null) {
            reconnectManager = new ReconnectManager();
        }
        return reconnectManager;
    }

    /**
     * Scan-before-connect preference read by reConnect(BleDevice, int); it is also switched on by
     * the second consecutive disconnect and cleared only when a connection succeeds.
     */
    public boolean isBleNeedScan = false;

    /**
     * 设置重连时是否先扫描设备
     *
     * @param isBleNeedScan true 先扫描再连接，false 直接连接已绑定的设备
     */
    public void setBleNeedScan(boolean isBleNeedScan) {
        this.isBleNeedScan = isBleNeedScan;
    }

    /**
     * Set when onFind matched the bound MAC, so onFinish can tell "seen but not yet connected"
     * apart from "not seen at all"; reset on a successful connection.
     */
    public boolean isScanDevice;
    /**
     * Main-looper handler holding the delayed rescans; onBLEConnected clears everything queued on
     * it.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Number of finished scans that did not see the bound device; it sets the rescan delay and the
     * rescan/direct-connect alternation in onFinish.
     */
    public int noDeviceCount = 0;
    public boolean needReconnect = true;

    /**
     * 是否需要自动重连，false不再自动连接，true自动连接。
     *
     * @param needReconnect false 时取消重连、停止扫描并断开蓝牙连接，扫描到设备也不会再连接
     */
    public void setNeedReconnect(boolean needReconnect) {
        this.needReconnect = needReconnect;
        // Stops the timer and detaches the scan listener before stopping the scan, so a late scan
        // result cannot start a new connection once reconnection is off.
        if (!needReconnect) {
            LogUtil.dAndSave("取消重连:", Constant.LOG_PATH);
            cancelConnTimer();
            BleScanManager.getInstance().removeScanDeviceListener(scanDevice);
            BleScanManager.getInstance().scanLeDevice(false);
            BleManager.getInstance().disconnectBluethoothConnection();
        }
    }

    /**
     * Number of disconnect-driven retries allowed before giving up; a positive argument to
     * reConnect(BleDevice, int) replaces it.
     */
    public int maxConnectCount = 20;
    /**
     * Consecutive failures, raised by both disconnects and connect timeouts and reset to 0 only in
     * onBLEConnected.
     */
    public int mConnectFialCount = 0;

    public AppBleListener listener = new AppBleListener() {


        @Override
        public void onBLEConnecting(String entity) {
            LogUtil.dAndSave("正在连接onBLEConnecting:", Constant.LOG_PATH);
        }

        @Override
        public void onBLEConnected(BluetoothGatt entity) {
            LogUtil.dAndSave("已连接onBLEConnected:", Constant.LOG_PATH);
            // Removing every queued callback cancels any pending rescan from onFinish, so scanning
            // does not restart after the link is up.
            mHandler.removeCallbacksAndMessages(null);
            mConnectFialCount = 0;
            noDeviceCount = 0;
            mConnTime = 0;
            isBleNeedScan = false;
            cancelConnTimer();
            isScanDevice = false;

        }

        @Override
        public void onBLEDisConnected(String entity) {

            // Returns before any counter changes, so a disabled manager leaves its failure count
            // untouched.
            if (!needReconnect){
                LogUtil.dAndSave("不需要重连，不再重连", Constant.LOG_PATH);
                return;
            }
            LogUtil.dAndSave("mConnectFialCount:" + mConnectFialCount + ",maxConnectCount:" + maxConnectCount, Constant.LOG_PATH);
            mConnTime = 0;
            cancelConnTimer();
            // Example: the first disconnect makes the count 1, and 1 > 1 is false, so the device
            // is reconnected directly; the second makes it 2, which turns scanning on, and the
            // flag then stays on until a connection succeeds.
            if (mConnectFialCount < maxConnectCount) {
                // 已经是断开的状态了, 重连

                mConnectFialCount++;
                if (!isBleNeedScan) {
                    isBleNeedScan = mConnectFialCount > 1;
                }
                reConnect(isBleNeedScan);
            } else {
                // At the limit no retry starts, and the count stays at the maximum, so every later
                // disconnect also ends here until a connection succeeds.
                BleManager.getInstance().callOnBleConnectOutTime();

            }
        }

        @Override
        public void onBLEConnectTimeOut() {
            LogUtil.dAndSave("连接超时onBLEConnectTimeOut:", Constant.LOG_PATH);
            // A timeout counts as a failure but starts no attempt of its own; in this listener
            // only onBLEDisConnected calls reConnect.
            mConnTime = 0;
            mConnectFialCount++;
            cancelConnTimer();
        }
    };

    /**
     * Scan listener added by reConnect(boolean); it removes itself once the bound device is found
     * or reconnection is switched off.
     */
    public BleScanManager.ScanDeviceListener scanDevice = new BleScanManager.ScanDeviceListener() {
        @Override
        public void onFind(BleDevice device) {
            LogUtil.dAndSave("找到设备,isBind()=" + BleSdkWrapper.isBind() + " ,unConnect=" + needReconnect + ",SPHelper.getBindMac()=" + SPHelper.getBindMac(), Constant.LOG_PATH);

            if (!needReconnect){
                BleScanManager.getInstance().removeScanDeviceListener(this);
                BleScanManager.getInstance().scanLeDevice(false);
                return;
            }
            // Only the stored bound MAC, compared exactly, triggers a connection; any other device
            // is ignored and the scan keeps running.
            if (BleSdkWrapper.isBind() && device != null && !TextUtils.isEmpty(device.mDeviceAddress) && device.mDeviceAddress.equals(SPHelper.getBindMac())) {
                isScanDevice = true;
                LogUtil.dAndSave("找到设备, 停止扫描, 去连接设备......" + device.getmDeviceAddress() + ",Rssi:" + device.getmRssi(), Constant.LOG_PATH);
                // The scan is stopped before connecting, and the elapsed-time timer is started for
                // this attempt.
                BleScanManager.getInstance().scanLeDevice(false);
                startConnTimer();
                BleManager.getInstance().connect(device);
                // Detaching after connect keeps later scan results from starting a second
                // connection to the same device.
                BleScanManager.getInstance().removeScanDeviceListener(this);
            }
        }


        @Override
        public void onFinish() {
            if (!needReconnect){
                BleScanManager.getInstance().removeScanDeviceListener(this);
                BleScanManager.getInstance().scanLeDevice(false);
                return;
            }
            if (BleSdkWrapper.isBind()) {
                // 绑定过
                LogUtil.dAndSave("扫描结束", Constant.LOG_PATH);
                LogUtil.dAndSave("isScanDevice:" + isScanDevice, Constant.LOG_PATH);

                if (isScanDevice) {
                    //扫描到设备

                    if (!BleManager.getInstance().disConnected()) {
                        BleScanManager.getInstance().removeScanDeviceListener(scanDevice);
                        LogUtil.dAndSave("找到设备, 并且已经进入连接,连接状态：" + BleManager.getInstance().getmConnectionState(), Constant.LOG_PATH);
                    } else {
                        //找到设备,但是未连接
                        BleScanManager.getInstance().scanLeDevice(true);
                        LogUtil.dAndSave("找到设备, 但是未连接，继续扫描", Constant.LOG_PATH);
                    }
                } else {
                    //设备未扫描到
                    noDeviceCount++;
                    // Rescan delay grows by one second per empty scan and is capped at one minute,
                    // e.g. count 3 gives 3000 ms and count 75 gives 60000 ms.
                    long delayMills = noDeviceCount * 1000;
                    if (delayMills > 60000) {
                        delayMills = 60000;
                    }
                    // Odd counts wait and rescan, while even counts try the stored device
                    // directly, e.g. count 3 rescans after 3 s and count 4 connects without
                    // scanning.
                    if (noDeviceCount % 2 == 0) {
                        //设备未扫描到,连接
                        LogUtil.dAndSave("未找到设备,尝试直连设备", Constant.LOG_PATH);
                        // No rescan is queued on this path; whatever happens next comes in through
                        // the connection listener.
                        BleManager.getInstance().connect(SPHelper.getBindBLEDevice());
                    } else {
                        //设备未扫描到
                        LogUtil.dAndSave("未找到设备," + delayMills / 1000 + "秒后重新扫描", Constant.LOG_PATH);
                        // The scan listener stays registered, so the end of this rescan comes back
                        // to onFinish and the counter grows again.
                        mHandler.postDelayed(() -> {
                            BleScanManager.getInstance().scanLeDevice(true);
                        }, delayMills);
                    }
                }

            }

        }
    };

    /**
     * Only the scan listener is detached; the connection listener stays registered with
     * BleManager.
     */
    public void release() {
        BleScanManager.getInstance().removeScanDeviceListener(scanDevice);
    }

    /**
     * Returns true only for a non-null device with a non-empty address, with Bluetooth on, no
     * connection in progress and no connection established; each rejection is logged.
     */
    public boolean checkConconfig(BleDevice data) {

        if (data == null) {
            LogUtil.dAndSave("设备为null....", Constant.LOG_PATH);
            return false;
        }

        if (TextUtils.isEmpty(data.getmDeviceAddress())) {
            LogUtil.dAndSave("设备mac为null....", Constant.LOG_PATH);
            return false;
        }

        if (!BleScanManager.getInstance().isBluetoothOpen()) {
            //蓝牙没开
            LogUtil.dAndSave("蓝牙未开启,不重连....", Constant.LOG_PATH);
            return false;
        }

        if (BleManager.getInstance().deviceConnecting()) {
            LogUtil.dAndSave("正在连接中,不重连......", Constant.LOG_PATH);
            return false;
        }

        if (BleManager.getInstance().isConnBluetoothSuccess()) {
            LogUtil.dAndSave("蓝牙连接成功,不重连......", Constant.LOG_PATH);
            return false;
        }
        return true;
    }

    /**
     * 返回是否能真的重连
     *
     * @param data            要重连的设备，如果不是绑定的设备，会先断开当前连接并保存此设备
     * @param MaxConnectCount 大于0时作为最大重连次数，否则保持当前设置
     */
    public boolean reConnect(BleDevice data, int MaxConnectCount) {
        if (data == null || data.mDeviceAddress == null || data.mDeviceAddress.isEmpty()) {
            LogUtil.dAndSave("设备为null....", Constant.LOG_PATH);
            return false;
        }

        // A different device is written as the new bound device before the remaining checks run,
        // so it stays saved even if this call later returns false.
        if (!data.mDeviceAddress.equals(SPHelper.getBindMac())) {
            //断开已经连接的设备
            if (BleManager.getInstance().isDeviceConnected()) {
                LogUtil.dAndSave(SPHelper.getBindMac() + ",先断线....", Constant.LOG_PATH);
                BleSdkWrapper.disConnect();
            }
            SPHelper.saveBLEDevice(data);
        } else {

            // The same device being already connected returns false before maxConnectCount or
            // needReconnect are changed.
            if (BleManager.getInstance().isDeviceConnected()) {
                LogUtil.dAndSave(data.mDeviceAddress + ",设备已经是连接状态....", Constant.LOG_PATH);
                return false;
            }
        }

        if (MaxConnectCount > 0) {
            maxConnectCount = MaxConnectCount;
        }
        // Reconnection is re-enabled before the checks, so a call that is rejected still undoes an
        // earlier setNeedReconnect(false).
        needReconnect = true;
        if (!isReconnect(data)) {
            return false;
        }
        // Uses the current scan preference field, so a value set by setBleNeedScan or by earlier
        // failures carries over.
        return reConnect(isBleNeedScan);
    }

    /**
     * Adds the needReconnect check to checkConconfig; both must pass.
     */
    public final boolean isReconnect(BleDevice data) {

        if (!checkConconfig(data)) return false;

        if (!needReconnect) {
            LogUtil.dAndSave("unConnect false,不重连......", Constant.LOG_PATH);
            return false;
        }
        return true;
    }

    /**
     * The parameter hides the field of the same name; the listener is registered before the bound
     * check, so it is attached even when this returns false.
     */
    public final boolean reConnect(boolean isBleNeedScan) {
        BleManager.getInstance().addBleListener(listener);
        if (!BleSdkWrapper.isBind()) {
            LogUtil.dAndSave("未绑定设备,不重连....", Constant.LOG_PATH);
            return false;
        }
        LogUtil.dAndSave("设备未被连接,正在尝试重连......", Constant.LOG_PATH);
        BleDevice entity = SPHelper.getBindBLEDevice();

        if (!checkConconfig(entity)) return false;

        // Scan path: the timer is cancelled here and restarted by onFind once the device is seen.
        if (isBleNeedScan) {
            LogUtil.dAndSave("扫描设备去连接......." + entity.mDeviceAddress, Constant.LOG_PATH);
            BleScanManager.getInstance().addScanDeviceListener(scanDevice);
            cancelConnTimer();
            BleScanManager.getInstance().scanLeDevice(true);

        } else {
            //设备存在
            if (entity != null) {
                LogUtil.dAndSave("直接连接设备=" + entity.mDeviceAddress, Constant.LOG_PATH);
                BleManager.getInstance().connect(entity);
            } else {
                LogUtil.dAndSave("设备重启，需要扫描设备去连接......." + SPHelper.getBindMac(), Constant.LOG_PATH);
                BleScanManager.getInstance().addScanDeviceListener(scanDevice);
                cancelConnTimer();
                BleScanManager.getInstance().scanLeDevice(true);
            }

        }
        // True only means an attempt was started; the outcome arrives through the listeners.
        return true;
    }


    /**
     * Once a Timer is cancelled it cannot schedule again, so cancelConnTimer nulls it and the next
     * start creates a new one.
     */
    public Timer mConnTimer;
    /**
     * Seconds spent connecting, incremented on the timer's thread and reset to 0 by
     * cancelConnTimer and the listener callbacks.
     */
    public int mConnTime;

    /**
     * First tick runs immediately, then once every 1000 ms, until cancelConnTimer is called.
     */
    public final void startConnTimer() {
        if (mConnTimer == null) mConnTimer = new Timer();
        mConnTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mConnTime++;
                LogUtil.dAndSave(" 连接中 ====> , 连接时间 = " + mConnTime, Constant.LOG_PATH);
            }

        }, 0, 1000);
    }

    /**
     * Can be called when no timer is running; it then only zeroes the elapsed count.
     */
    public void cancelConnTimer() {
        mConnTime = 0;
        if (mConnTimer != null) {
            mConnTimer.cancel();
            mConnTimer = null;
        }
    }
}
