/*
 * Gives an app static calls for driving a Bluetooth LE watch. Most setters and queries first pass
 * isCanSend, build a command with CmdManager and queue it on the BleManager singleton through
 * write, whose BleCallback later receives a result code and a result object. Scanning, connecting
 * and state listeners are forwarded to BleScanManager and BleManager, and the bound device is kept
 * through SPHelper, so isBind and getDevice read the saved record rather than the live link. Dial,
 * wallpaper, resource and firmware transfers branch on BleManager.isSupportQC: one branch hands
 * the file to QcWatchManager, the other streams it through DeviceUpdate and follows installation
 * through a DeviceCallback registered only for that job. Shared state sits in public static
 * fields, including the callback lists and the callback that getTarget parks for the reply, and
 * init sets up the context, logging and both managers once.
 */
package com.teldazo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.teldazo.bean.BleDevice;
import com.teldazo.bean.BloodOxygenConfig;
import com.teldazo.bean.DialFontColor;
import com.teldazo.bean.DialFontColorLocation;
import com.teldazo.bean.Fun;
import com.teldazo.bean.HandLight;
import com.teldazo.bean.LongSit;
import com.teldazo.bean.MsgState;
import com.teldazo.bean.ScreenInfo;
import com.teldazo.bean.ScreenLight;
import com.teldazo.bean.Unit;
import com.teldazo.bean.UserBean;
import com.teldazo.bean.Water;
import com.teldazo.bean.Weather;
import com.teldazo.bean.WonmanHealth;
import com.teldazo.ble.BleManager;
import com.teldazo.ble.BleScanManager;
import com.teldazo.ble.HandlerBleDataResult;
import com.teldazo.ble.helper.CmdContant;
import com.teldazo.ble.helper.CmdManager;
import com.teldazo.ble.interfaces.AppBleListener;
import com.teldazo.ble.interfaces.BleCallback;
import com.teldazo.ble.interfaces.BluetoothSpeedCallBack;
import com.teldazo.ble.interfaces.DeviceBindCallback;
import com.teldazo.ble.interfaces.DeviceCallback;
import com.teldazo.ble.interfaces.DeviceCallbackWrapper;
import com.teldazo.ble.interfaces.IGetMusic;
import com.teldazo.ble.interfaces.LiveBleCallback;
import com.teldazo.ble.interfaces.LogCallback;
import com.teldazo.ble.interfaces.SynCallback;
import com.teldazo.db.SPHelper;
import com.teldazo.log.LogUtil;
import com.teldazo.util.BitmapUtil;
import com.teldazo.util.DialUtil;
import com.teldazo.util.ThreadUtil;
import com.teldazo.util.Utils;
import com.branorel.sdk.ota.IFileDismissFileCallback;
import com.branorel.sdk.ota.IFileFunction;
import com.branorel.sdk.ota.QcWatchManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * No instance state or abstract methods appear here, and every member is static and called through
 * the class name. Implementing Constant and CmdContant lets names such as LOG_PATH and the CMD_
 * command ids be used unqualified throughout.
 */
public abstract class BleSdkWrapper implements Constant, CmdContant {
    /**
     * 设备事件回调
     */
    public static List<DeviceCallback> deviceCallbacks = new CopyOnWriteArrayList<>();
    /**
     * 设备绑定回调
     */
    public static List<DeviceBindCallback> deviceBindCallbacks = new CopyOnWriteArrayList<>();
    /**
     * 查询目标回调
     */
    public static BleCallback targetCallback;
    /**
     * 蓝牙速度控制
     */
    public static List<BluetoothSpeedCallBack> bluetoothSpeedCallBacks = new CopyOnWriteArrayList<>();
    /**
     * 实时数据
     */
    public static List<LiveBleCallback> liveCallback = new ArrayList<>();
    /**
     * 数据同步超时时间
     */
    public static int SYNC_TIME_OUT = 20;
    /**
     * Set by the first init call and never reset in this class, so every later init returns before
     * touching LibContext or the managers.
     */
    public static boolean isInit;
    /**
     * Written only through setEnableMusic in this class.
     */
    public static boolean enableMusic = false;
    public static boolean isMusicService = false;
    public static String logDir;

    /**
     * Hands back whatever getTarget stored last. Nothing here clears it, so it still points at the
     * old callback after the reply has arrived, and a second getTarget sent before that reply
     * replaces the first.
     */
    public static BleCallback getTargetCallback() {
        return targetCallback;
    }


    /**
     * Returns the live list itself, not a copy, so code that adds through it skips the null and
     * duplicate checks in addDeviceCallback.
     */
    public static List getDeviceCallbacks() {
        return deviceCallbacks;
    }

    /**
     * Same live-list exposure as getDeviceCallbacks, here for the speed listeners.
     */
    public static List getBluetoothSpeedCallBacks() {
        return bluetoothSpeedCallBacks;
    }

    /**
     * 添加设备事件监听
     */
    public static void addDeviceCallback(DeviceCallback deviceCallback) {
        // Null callbacks and callbacks already present (by equals) are dropped, so each one sits
        // in the list at most once. The copy-on-write list lets a callback remove itself inside
        // its own handler, as the dial install listeners below do, without disturbing an iteration
        // already in progress.
        if (!deviceCallbacks.contains(deviceCallback) && deviceCallback != null) {
            deviceCallbacks.add(deviceCallback);
        }
    }

    public static void addScanDeviceListener(BleScanManager.ScanDeviceListener listener) {
        LogUtil.showMessage("addScanDeviceListener " + (listener == null ? "" : listener.toString()));
        // The listener is passed on even when null; only the log text treats null specially.
        BleScanManager.getInstance().addScanDeviceListener(listener);
    }

    public static void removeScanDeviceListener(BleScanManager.ScanDeviceListener listener) {
        LogUtil.showMessage("removeScanDeviceListener " + (listener == null ? "" : listener.toString()));
        BleScanManager.getInstance().removeScanDeviceListener(listener);
    }

    /**
     * 删除设备事件监听
     */
    public static void removeDeviceCallback(DeviceCallback deviceCallback) {
        // Removing a callback that is absent or null leaves the list unchanged.
        deviceCallbacks.remove(deviceCallback);
    }


    /**
     * Live list again, exposed as a raw List without the checks of addDeviceBindback.
     */
    public static List getDeviceBindbacks() {
        return deviceBindCallbacks;
    }

    /**
     * 添加设备绑定回调
     */
    public static void addDeviceBindback(DeviceBindCallback deviceCallback) {
        // Same null and duplicate filtering as addDeviceCallback.
        if (!deviceBindCallbacks.contains(deviceCallback) && deviceCallback != null) {
            deviceBindCallbacks.add(deviceCallback);
        }
    }

    /**
     * 删除设备绑定回调
     */
    public static void removeDeviceBindback(DeviceBindCallback deviceCallback) {
        deviceBindCallbacks.remove(deviceCallback);
    }

    /**
     * 添加蓝牙速度监听
     */
    public static void addBluetoothSpeedback(BluetoothSpeedCallBack speedCallBack) {
        // Same null and duplicate filtering, for the speed listeners.
        if (!bluetoothSpeedCallBacks.contains(speedCallBack) && speedCallBack != null) {
            bluetoothSpeedCallBacks.add(speedCallBack);
        }
    }

    /**
     * 删除蓝牙速度监听
     */
    public static void removeBluetoothSpeedback(BluetoothSpeedCallBack speedCallBack) {
        bluetoothSpeedCallBacks.remove(speedCallBack);
    }


    /**
     * 发送数据到设备
     *
     * @param data
     * @param communicateListener
     */
    public static void write(byte[] data, BleCallback communicateListener) {
        // Every write overload repeats the connection check. Callers that already called isCanSend
        // run it twice, but a disconnected link still never reaches the queue, and a supplied
        // callback gets -2 on the main thread instead.
        if (!isCanSend(communicateListener)) return;
        BleManager.getInstance().enqueue(data, communicateListener);
    }

    /**
     * 发送数据到设备
     *
     * @param data
     * @param communicateListener
     */
    public static void write(int what, byte[] data, BleCallback communicateListener) {
        if (!isCanSend(communicateListener)) return;
        // The what tag is handed unchanged to BleManager.enqueue. Values used in this class are 0
        // for the data sync pairs, 2 and 3 for chunked messages and contacts, and 8, 9, 10, 11 and
        // 13 for single commands.
        BleManager.getInstance().enqueue(what, data, communicateListener);
    }


    /**
     * 发送数据到设备
     *
     * @param data
     * @param what
     * @param timeout
     * @param communicateListener
     */
    public static void write(int what, byte[] data, int timeout, BleCallback communicateListener) {
        if (!isCanSend(communicateListener)) return;
        // Used by the data sync calls, each of which passes SYNC_TIME_OUT as the timeout.
        BleManager.getInstance().enqueue(what, data, timeout, communicateListener);
    }


    /**
     * 是否已连接
     *
     * @return
     */
    public static boolean isConnected() {
        // Every isCanSend path depends on this result, so any command with a callback is refused
        // whenever BleManager reports no successful connection.
        return BleManager.getInstance().isConnBluetoothSuccess();
    }

    /**
     * 断开蓝牙
     */
    public static void disConnect() {
        LogUtil.dAndSave("disConnect--", LOG_PATH);
        // Resets the same BleManager flag that bindDevice sets to true after a successful bind,
        // before the connection is torn down.
        BleManager.getInstance().setUnConnect(false);
        BleManager.getInstance().disconnectBluethoothConnection();
    }

    /**
     * 初始化 sdk
     *
     * @param context
     */
    public static void init(Context context, boolean isDebug) {
        // A second call returns here, so a different Context or isDebug value passed later has no
        // effect.
        if (isInit) {
            return;
        }
        isInit = true;
        // LibContext is initialised first: getFontColorPosition, setFontColorPosition and
        // setDialPicture later read LibContext.getAppContext, and logging is set up before the
        // first saved log line below.
        LibContext.getInstance().init(context, isDebug);
        LogUtil.init();
        LogUtil.dAndSave("**************************init**************************", LOG_PATH);
        BleScanManager.getInstance().init(context);
        // The scan manager and the connection manager both receive the same Context.
        BleManager.getInstance().init(context);
    }


    /**
     * 获取设备电量
     *
     * @param callback
     */
    public static void getPower(BleCallback callback) {
        if (!isCanSend(callback)) return;
        write(CmdManager.getDevicePower(), callback);
    }

    /**
     * 绑定设备
     *
     * @param deviceType 设备类型
     * @param deviceName 设备名称
     * @param callback
     */
    public static void bindDevice(String deviceType, String deviceName, BleCallback callback) {
        // Passes a null uuid array through to the four-argument form, which hands it to
        // Utils.fromInt.
        bindDevice(deviceType, deviceName, null, callback);
    }

    /**
     * 绑定设备
     *
     * @param deviceName    设备类型
     * @param deviceModel   设备名称
     * @param uuid
     * @param bleCallback
     */
    public static void bindDevice(String deviceName, String deviceModel, int[] uuid, BleCallback bleCallback) {
        if (!isCanSend(bleCallback)) return;
        LogUtil.dAndSave("bindDevice-->:" + appendParams(deviceName, deviceModel), LOG_PATH);
        // The caller's callback is wrapped. Only on code 0 does the SDK set BleManager's flag and
        // persist the currently connected device, which is what isBind and getDevice read later.
        // The caller is notified for every code, so bleCallback must not be null.
        write(CmdManager.getBind(deviceName, deviceModel, Utils.fromInt(uuid)), new BleCallback() {
            @Override
            public void complete(int code, Object result) {
                if (code == 0) {
                    BleManager.getInstance().setUnConnect(true);
                    saveDevice(BleManager.getInstance().getCurrentDevice());
                }
                bleCallback.complete(code, result);
            }
        });
    }

    /**
     * 解除设备绑定
     *
     * @param callback
     */
    public static void unBindDevice(BleCallback callback) {
        if (!isCanSend(callback)) return;
        // On code 0 the saved device is cleared first, so isBind turns false, then the flag is
        // reset and the link is dropped. The callback is invoked for every code and must not be
        // null.
        write(CmdManager.unbind(), new BleCallback() {
            @Override
            public void complete(int code, Object result) {
                if (code == 0) {
                    SPHelper.saveBLEDevice(null);
                    BleManager.getInstance().setUnConnect(false);
                    BleManager.getInstance().disconnectBluethoothConnection();
                }
                callback.complete(code, result);
            }
        });
    }

    /**
     * 查询设备绑定状态
     *
     * @param callback
     */
    public static void getBindState(BleCallback callback) {
        if (!isCanSend(callback)) return;
        write(CmdManager.queryBindState(), callback);
    }


    /**
     * 设置时间
     *
     * @param time
     * @param model
     * @param callback
     */
    public static void setTime(float time, int model, BleCallback callback) {
        if (!isCanSend(callback)) return;
        // The value is doubled and truncated toward zero, then moved 12 further from zero in its
        // own direction. For example 8.0 gives 16 then 28, and -5.5 gives -11 then -23; 0 and -0.3
        // both truncate to 0, which takes the else branch and becomes 12.
        int mTime = (int) (time * 2);
        if (mTime < 0) {
            mTime -= 12;
        } else {
            mTime += 12;
        }
        // Both the requested and the encoded value are logged, so the conversion can be checked in
        // the saved log.
        LogUtil.dAndSave("setTime-->:" + appendParams(time, model), LOG_PATH);
        LogUtil.dAndSave("setTime final-->:" + appendParams(mTime, model), LOG_PATH);

        write(CmdManager.getTime(mTime, model), callback);
    }

    /**
     * 设置个人信息
     *
     * @param userBean userBean
     * @param callback
     */
    public static void setUserInfo(UserBean userBean, BleCallback callback) {
        // The object overload refuses a null userBean with code -4 before toString runs, which the
        // callback-only check would not do.
        if (!isCanSend(userBean, callback)) return;
        LogUtil.dAndSave("setUserInfo:" + userBean.toString(), LOG_PATH);
        write(CmdManager.getUserInfo(userBean), callback);
    }

    /**
     * 获取个人信息
     *
     * @param callback
     */
    public static void getUser(BleCallback callback) {
        if (!isCanSend(callback)) return;
        write(CmdManager.query(CMD_QUERY_USER), callback);

    }

    /**
     * 设置久坐
     *
     * @param longSit
     * @param callback
     */
    public static void setLongSit(LongSit longSit, BleCallback callback) {
        // A null LongSit is refused with -4 here, before any of its fields are read below.
        if (!isCanSend(longSit, callback)) return;
        LogUtil.dAndSave("setLongSit:" + longSit.toString(), LOG_PATH);
        // All ten LongSit fields are forwarded in this order; CmdManager decides how they are
        // packed.
        write(CmdManager.getCmdSetLongsit(longSit.state, longSit.startH, longSit.startM, longSit.endH, longSit.endM, longSit.model, longSit.step, longSit.repeat, longSit.tipRepeat, longSit.tipCount), callback);
    }

    /**
     * 获取久坐
     *
     * @param callback
     */
    public static void getLongSit(BleCallback callback) {
        if (!isCanSend(callback)) return;
        write(CmdManager.query(CMD_QUERY_LONGSIT), callback);
    }


    /**
     * 获取设备实时数据
     *
     * @param type
     * @param state
     * @param callback
     */
    public static void getLiveData(int type, int state, BleCallback callback) {
        if (!isCanSend(callback)) return;
        // Type 0 is queued with what 10 and every other type with what 9. The caller's callback is
        // wrapped in LiveBleCallback rather than passed directly.
        write(type == 0 ? 10 : 9, CmdManager.getCmdDataLive(type, state), new LiveBleCallback(callback));
    }

    /**
     * 连接设备
     *
     * @param device
     */
    public static void connect(BleDevice device) {
        LogUtil.showMessage("connect " + (device == null ? "" : device.toString()));
        // No connection check happens here; the device goes to BleManager even when it is null.
        BleManager.getInstance().connect(device);
    }


    /**
     * 停止扫描所有扫描到的设备
     */
    public static void stopScanDevices() {
        // Stops scanning but leaves registered scan listeners in place; removeScanDeviceListener
        // is the way to drop them.
        BleScanManager.getInstance().scanLeDevice(false);
    }

    /**
     * 开始扫描指定服务的设备
     *
     * @param scanDeviceListener
     */
    public static void startScanDevices(BleScanManager.ScanDeviceListener scanDeviceListener) {
        LogUtil.showMessage("startScanDevices " + (scanDeviceListener == null ? "" : scanDeviceListener.toString()));
        // The listener is added before scanning starts, so it is in place for the first results.
        // The scan itself is the service-filtered one from scanLeDeviceByService.
        BleScanManager.getInstance().addScanDeviceListener(scanDeviceListener);
        BleScanManager.getInstance().scanLeDeviceByService(true);
    }

    /**
     * 添加ble状态监听
     * @param bleListener
     */
    public static void addBleListener(AppBleListener bleListener){
        LogUtil.showMessage("addBleListener " + (bleListener == null ? "" : bleListener.toString()));
        // Forwarded as given, with null handled only in the log text.
        BleManager.getInstance().addBleListener(bleListener);
    }

    /**
     * 移除ble状态监听
     * @param bleListener
     */
    public static void removeBleListener(AppBleListener bleListener){
        LogUtil.showMessage("removeBleListener " + (bleListener == null ? "" : bleListener.toString()));
        // Removal goes through BleManager.removeListener, the counterpart of addBleListener.
        BleManager.getInstance().removeListener(bleListener);
    }

    /**
     * 开始扫描指定服务的设备
     *
     */
    public static void startScanDevices() {
       // Passes null as the listener, so this form relies on listeners registered earlier through
       // addScanDeviceListener.
       startScanDevices(null);
    }

    public static boolean isCanSend(Object obj, final BleCallback callback,boolean addDelay) {
        // Validates the payload before the link: null, or an empty List, completes the callback
        // with -4 right away on the calling thread. A disconnected link instead completes with -2
        // posted to the main thread. In both cases false is returned and nothing is sent.
        if (obj == null) {
            if (callback != null) {
                callback.complete(-4, null);
            }
            LogUtil.showMessage("数据无效...不发送数据");
            return false;
        }
        if (obj instanceof List && ((List) obj).isEmpty()) {
            if (callback != null) {
                callback.complete(-4, null);
            }
            LogUtil.showMessage("List isEmpty...不发送数据");
            return false;
        }
        // Only non-null, non-empty payloads reach the connection check.
        return isCanSend(callback,addDelay);
    }
    public static boolean isCanSend(Object obj, final BleCallback callback) {
       // The form used by setUserInfo, setLongSit and setWeather.
       return  isCanSend(obj,callback,true);
    }
    public static boolean isCanSend(final BleCallback callback,boolean addDelay) {
        // The connection test is tied to the callback. With a null callback this returns true
        // whatever the link state, so the following write still queues the bytes. With a callback
        // and no connection it posts -2 to the main thread and returns false.
        if (!isConnected() && callback != null) {
            ThreadUtil.runOnMainThread(() -> callback.complete(-2, null));
            LogUtil.showMessage("未连接....不发送数据");
            return false;
        }
        return true;
    }
    public static boolean isCanSend(final BleCallback callback) {
       // The callback-only form that most commands use.
       return  isCanSend(callback,true);
    }
    /**
     * 设置消息提醒
     *
     * @param msgState
     * @param callback
     */
    public static void setMsgState(MsgState msgState, BleCallback callback) {
        if (!isCanSend(callback)) return;
        LogUtil.dAndSave("setMsgState-->:" + msgState, LOG_PATH);
        write(CmdManager.getCmdSetMsgState(msgState), callback);
    }

    /**
     * 查询当前表盘
     *
     * @param callback
     */
    public static void getDialplate(BleCallback callback) {
            if (!isCanSend(callback)) return;
        write(CmdManager.query(CMD_QUERY_DIALPLATE), callback);
    }

    /**
     * 合成任务表盘文件
     *
     * @param context
     * @param dialPath             表盘路径
     * @param screenInfo
     */
    public static String combineDialFile(Context context, String dialPath, String configFilePath, ScreenInfo screenInfo) {
        // Returns an empty string without combining when the source dial file is missing; no code
        // or exception reports the failure.
        if (!new File(dialPath).exists()) {
            LogUtil.dAndSave("文件不存在", LOG_PATH);
            return "";
        }
        // The isUltra flag comes from a substring of the current device's name and is false when
        // no device is current.
        boolean isUltra = BleManager.getInstance().getCurrentDevice() != null && BleManager.getInstance().getCurrentDevice().mDeviceName.contains("GalriDex SV Ultra");
        // The combining itself happens in BleFileWrapper, and its return value is passed straight
        // back.
        return BleFileWrapper.getInstance().combineFile(context, dialPath, configFilePath, screenInfo, isUltra);
    }

    /**
     * 表盘写入功能，包括N29系列和XJ系列
     *
     * @param dialplatePath 新表盘文件地址
     * @param name 表盘文件名称
     * @param callback
     */
    public static void writeDialPlate(String name, String dialplatePath, BleCallback callback) {
        // With no link the caller receives -2 and no transfer starts.
        if (!isCanSend(callback)) {
            return;
        }
        LogUtil.dAndSave("表盘写入,name="+name+"，dialplatePath="+dialplatePath,"");
        // One result object is reused for every progress report and for the final call, so its
        // data field holds the latest progress reported.
        HandlerBleDataResult result = new HandlerBleDataResult();
        // Outward codes on both branches: 1 with a percent in result.data while running, 0 when
        // done, 2 on failure. The QC error code itself is only logged.
        if (BleManager.getInstance().isSupportQC()) {
            LogUtil.dAndSave("QC表盘写入","");
            QcWatchManager.getInstance().watchFaceToDevice(name, dialplatePath, new IFileFunction() {
                @Override
                public void success() {
                    callback.complete(0, result);
                }

                @Override
                public void fail(int errorCode) {
                    LogUtil.dAndSave("QC表盘写入错误码:"+errorCode,"");
                    callback.complete(2, result);
                }

                @Override
                public void updating(int process) {
                    result.data = process;
                    callback.complete(1, result);
                }
            });
        } else {
            LogUtil.dAndSave("XJ表盘写入","");
            // The install listener works with the transfer callback below: transfer progress fills
            // 0 to 95, and device-side install progress fills 95 to 100.
            DeviceCallbackWrapper installCallback = new DeviceCallbackWrapper() {
                @Override
                public void handlerDialInstallProgress(int progress) {
                    // 设备端安装进度映射到 95~100
                    int myProgress = 95 + progress / 20;
                    LogUtil.dAndSave("表盘同步转圈进度：" + myProgress, LOG_PATH);
                    // Integer division: device progress 0–19 shows 95, 40 shows 97, 99 shows 99.
                    // Only exactly 100 completes the job; it or a failed transfer unregisters this listener.
                    if (progress == 100) {
                        LogUtil.dAndSave("表盘同步转圈完成", LOG_PATH);
                        callback.complete(0, result);
                        removeDeviceCallback(this);
                    } else {
                        result.data = myProgress;
                        callback.complete(1, result);
                    }
                }
            };
            // Added before the transfer starts, so install events that arrive right after the last
            // packet still find a listener.
            addDeviceCallback(installCallback);
            // Sent with mode 0 through translateFile. DeviceUpdate's code 2 carries progress, 0
            // means the file is fully sent, and any other code is a failure.
            translateFile(dialplatePath, 0, new BleCallback() {
                @Override
                public void complete(int code, Object bleData) {
                    // Reports whose data is not a HandlerBleDataResult are ignored entirely,
                    // whatever their code.
                    if (bleData instanceof HandlerBleDataResult) {
                        if (code == 2) {
                            Object data = ((HandlerBleDataResult) bleData).data;
                            if (data instanceof Integer) {
                                int progress = (Integer) data;
                                // Transfer progress above 95 is clamped so the bar never passes
                                // the point where install progress begins; a reported 98 is shown
                                // as 95.
                                if(progress>95){
                                    progress = 95;
                                }
                                result.data = progress;
                                LogUtil.dAndSave("表盘传输进度：" + progress, LOG_PATH);
                                callback.complete(1, result);
                            }
                        } else if (code == 0) {
                            // Finishing the transfer is not yet success; the job completes only
                            // when the install listener sees progress 100.
                            LogUtil.dAndSave("表盘传输完成", LOG_PATH);
                        } else {
                            LogUtil.dAndSave("XJ表盘升级失败：" + code, LOG_PATH);
                            // A failure unregisters the install listener, so later install events
                            // cannot report into a finished job, and then completes with 2.
                            removeDeviceCallback(installCallback);
                            callback.complete(2, result);
                        }
                    }
                }
            });
        }
    }

    /**
     * 查询消息设置
     *
     * @param callback
     */
    public static void getMsgState(BleCallback callback) {
        if (!isCanSend(callback)) return;
        write(CmdManager.query(CMD_QUERY_MSG), callback);
    }

    /**
     * 设置天气
     *
     * @param weather
     * @param callback
     */
    public static void setWeather(Weather weather, BleCallback callback) {
        // A null Weather is refused with -4 before toString is called.
        if (!isCanSend(weather, callback)) return;
        LogUtil.dAndSave("setWeather:" + weather.toString(), LOG_PATH);
        write((CmdManager.getCmdDataWeather(weather)), callback);
    }

    /**
     * 设置喝水提醒
     *
     * @param water
     * @param callback
     */
    public static void setWater(Water water, BleCallback callback) {
        if (!isCanSend(callback)) return;
        LogUtil.dAndSave("setWater-->water:" + water.toString(), LOG_PATH);
        // Seven Water fields are passed positionally in this order.
        write((CmdManager.getCmdWater(water.startHour, water.startMinute, water.endHour, water.endMinute, water.inteval, water.count, water.state)), callback);
    }

    /**
     * 查询喝水提醒
     *
     * @param callback
     */
    public static void getWater(BleCallback callback) {
        if (!isCanSend(callback)) return;
        LogUtil.dAndSave("getWater:", LOG_PATH);
        write(CmdManager.getCmdQueryWater(), callback);
    }

    /**
     * 设置目标
     *
     * @param types
     * @param targets
     * @param callback
     */
    public static void setTarget(int types, int targets, BleCallback callback) {
        if (!isCanSend(callback)) return;
        LogUtil.dAndSave("setTarget:" + "type" + types + ",value:" + targets, LOG_PATH);
        write((CmdManager.getCmdSetTarget(types, targets)), callback);
    }

    /**
     * 查询目标
     *
     * @param callback
     */
    public static void getTarget(BleCallback callback) {
        if (!isCanSend(callback)) return;
        LogUtil.dAndSave("getTarget:", LOG_PATH);
        // The callback is parked in the static targetCallback and the command goes out with a null
        // callback, so the reply is not delivered through write; getTargetCallback exposes the
        // parked callback. Since the write carries no callback, its inner check never refuses it,
        // and only the check above guards the link.
        targetCallback = callback;
        write(CmdManager.getBase(CMD_GET_HEALTH_TARGET), null);
    }


    /**
     * 查询手灯
     *
     * @param callback
     */
    public static void getHandLight(BleCallback callback) {
        if (!isCanSend(callback)) return;
        LogUtil.dAndSave("getHandLight-->:", LOG_PATH);
        write(CmdManager.getBase(CMD_GET_HAND_LIGHT), callback);
    }

    /**
     * 设置手灯
     *
     * @param handLight
     * @param callback
     */
    public static void setHandLight(HandLight handLight, BleCallback callback) {
        if (!isCanSend(callback)) return;
        LogUtil.dAndSave("setHandLight:" + handLight, LOG_PATH);
        // Only state, startHour and continueTime of the HandLight are sent.
        write((CmdManager.getCmdSetHandLight(handLight.state, handLight.startHour, handLight.continueTime)), callback);
    }

    /**
     * 设置测量状态
     *
     * @param hr
     * @param press
     * @param state
     * @param callback
     */
    public static void setHrPressTestState(int hr, int press, int state, BleCallback callback) {
        if (!isCanSend(callback)) return;
        LogUtil.dAndSave("setHandLight:" + "hr" + hr + ",press:" + press, LOG_PATH);
        // The three values go to CmdManager in the order hr, press, state.
        write((CmdManager.getCmdSetTestState(hr, press, state)), callback);
    }

    /**
     * 设置距离单位
     *
     * @param unit
     * @param callback
     */
    public static void setDistanceUnit(Unit unit, BleCallback callback) {
        if (!isCanSend(callback)) return;
        LogUtil.dAndSave("setSetDistanceUnit:unit" + unit, LOG_PATH);
        write((CmdManager.getCmdSetDistanceUnit(unit)), callback);
    }

    /**
     * 查询距离单位
     *
     * @param callback
     */
    public static void getDistanceUnit(BleCallback callback) {
        if (!isCanSend(callback)) return;
        LogUtil.dAndSave("getDistanceUnit", LOG_PATH);
        write(CmdManager.getBase(CMD_GET_DISTANCE_UNIT), callback);
    }


    /**
     * 获取血氧数据监测
     *
     * @param callback
     */
    public static void getBloodOxgen(BleCallback callback) {
        if (!isCanSend(callback)) return;
        LogUtil.dAndSave("getBloodOxgen-->:", LOG_PATH);
        // A sync command with id 6 is queued with no callback, then the blood-oxygen query, both
        // with what 0 and SYNC_TIME_OUT. Only the query carries the caller's callback, wrapped in
        // SynCallback.
        write(0, CmdManager.getCmdDataSyn(6), SYNC_TIME_OUT, null);
        write(0, CmdManager.query(CMD_DATA_BO), SYNC_TIME_OUT, new SynCallback(callback));

    }


    /**
     * 设置音乐操作
     *
     * @param type
     * @param musicCallback
     */
    public static void setMusicState(int type, int musicCallback, BleCallback callback) {
        // There is no explicit isCanSend here, but the check inside write still refuses a
        // disconnected link. type and musicCallback are passed as extra arguments to getBase.
        write(11, CmdManager.getBase(CMD_CONTROL_VOICE_MUSIC, type, musicCallback), callback);
    }

    /**
     * 设置音乐标题
     *
     * @param type
     */
    public static void setMusicTitle(String type, int index, int count, BleCallback callback) {
        if (!isCanSend(callback)) return;
        // Only the title is logged; index and count are forwarded with it.
        LogUtil.dAndSave("setMusicTitle-->:" + appendParams(type), LOG_PATH);
        write((CmdManager.getCmdMusicTitle(type, index, count)), callback);
    }

    /**
     * 设置屏幕亮屏
     *
     * @param screenLight
     * @param callback
     */
    public static void setScreentLight(ScreenLight screenLight, BleCallback callback) {
        if (!isCanSend(callback)) return;
        LogUtil.dAndSave("setScreentLight-->:" + screenLight, LOG_PATH);
        // Each ScreenLight field is narrowed to a byte, keeping its low 8 bits. For example 200
        // becomes -56, which has the same bit pattern 0xC8, while 300 becomes 44 and loses its
        // high bits.
        write(CmdManager.getCmdSetScreent(((byte) screenLight.light), (byte) screenLight.duration, (byte) screenLight.setState, (byte) screenLight.state, (byte) screenLight.startHour, (byte) screenLight.startMinute, (byte) screenLight.endHour, (byte) screenLight.endMinute), callback);
    }

    /**
     * 查询屏幕亮屏
     *
     * @param callback
     */
    public static void getScreenLight(BleCallback callback) {
        // No precheck here; the check inside write applies.
        LogUtil.dAndSave("getScreenLight-->:", LOG_PATH);
        write((CmdManager.getBase(CMD_GET_SCREEN_LIGHT)), callback);
    }

    /**
     * 设置女性健康
     *
     * @param wonmanHealth
     * @param callback
     */

    public static void setWomanHealth(WonmanHealth wonmanHealth, BleCallback callback) {
        if (!isCanSend(callback)) return;
        LogUtil.dAndSave("setWomanHealth-->wonmanHealth:" + wonmanHealth.toString(), LOG_PATH);
        int preDay = wonmanHealth.preDay;
        int preDay2 = wonmanHealth.preDay2;
        int hour = wonmanHealth.hour;
        int mintune = wonmanHealth.mintune;
        int length = wonmanHealth.length;
        int weeklength = wonmanHealth.weeklength;
        int lastYear = wonmanHealth.lastYear;
        // Years after 2000 are sent as an offset, so 2024 becomes 24. Values of 2000 or less pass
        // unchanged, so an already short 24 is also sent as 24.
        lastYear = lastYear > 2000 ? lastYear - 2000 : lastYear;
        int lastMonth = wonmanHealth.lastMonth;
        int lastDay = wonmanHealth.lastDay;
        int type = wonmanHealth.state;
        // Ten values are passed in this order, with the WonmanHealth state field last.
        write((CmdManager.getCmdSetWomanHealth(preDay, preDay2, hour, mintune, length, weeklength, lastYear, lastMonth, lastDay, type)), callback);
    }

    /**
     * 获取女性健康
     *
     * @param womanHealth
     */
    public static void getWomanHealth(BleCallback womanHealth) {
        if (!isCanSend(womanHealth)) return;
        LogUtil.dAndSave("getWomanHealth:", LOG_PATH);
        write(CmdManager.query(CMD_QUERY_WOMAN_HEALTH), womanHealth);
    }


    /**
     * Joins each argument's string form with a trailing comma. For example appendParams(1, "a")
     * gives "1,a,", a null argument prints as null, and no arguments give an empty string.
     */
    public static String appendParams(Object... params) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Object param : params) {
            stringBuilder.append(param).append(",");
        }
        return stringBuilder.toString();
    }

    /**
     * 设置功能
     *
     * @param fun
     * @param callback
     */
    public static void setFun(Fun fun, BleCallback callback) {
        if (!isCanSend(callback)) return;
        LogUtil.dAndSave("setFun-->:" + fun, LOG_PATH);
        // The five Fun flags go out in the order weather, findphone, womanhealth, musicControl,
        // findDevice; changing that order changes the command.
        write((CmdManager.getBase(CMD_SET_FUN, fun.weather, fun.findphone, fun.womanhealth, fun.musicControl, fun.findDevice)), callback);
    }

    /**
     * 获取今日步数
     *
     * @param callback
     */
    public static void getTodayStep(BleCallback callback) {
        if (!isCanSend(callback)) return;
        LogUtil.dAndSave("getTodayStep-->", LOG_PATH);
        // Holding BleManager's monitor keeps the sync and the query queued back to back with
        // respect to any other code that also locks BleManager, such as the other today-data
        // calls.
        synchronized (BleManager.getInstance()) {
            // The sync with id 1 is sent without a callback and is followed by the step query,
            // which alone reports to the caller through SynCallback.
            write(0, CmdManager.getCmdDataSyn(1), SYNC_TIME_OUT, null);
            write(0, CmdManager.query(CMD_DATA_STEP), SYNC_TIME_OUT, new SynCallback(callback));
        }
    }

    /**
     * 获取今日睡眠
     *
     * @param callback
     */
    public static void getTodaySleep(BleCallback callback) {
        if (!isCanSend(callback)) return;
        LogUtil.dAndSave("getTodaySleep-->", LOG_PATH);
        synchronized (BleManager.getInstance()) {
            // Same two-step pattern as getTodayStep, with sync id 2 before the sleep query.
            write(0, CmdManager.getCmdDataSyn(2), SYNC_TIME_OUT, null);
            write(0, CmdManager.query(CMD_DATA_SLEEP), SYNC_TIME_OUT, new SynCallback(callback));
        }
    }


    /**
     * 获取今日心率
     *
     * @param callback
     */
    public static void getTodayHr(BleCallback callback) {
        if (!isCanSend(callback)) return;
        LogUtil.dAndSave("getTodayHr-->", LOG_PATH);
        synchronized (BleManager.getInstance()) {
            // Same two-step pattern, with sync id 3 before the heart-rate query.
            write(0, CmdManager.getCmdDataSyn(3), SYNC_TIME_OUT, null);
            write(0, CmdManager.query(CMD_DATA_HR), SYNC_TIME_OUT, new SynCallback(callback));
        }
    }

    /**
     * 获取今日运动
     *
     * @param callback
     */
    public static void getTodaySport(BleCallback callback) {
        if (!isCanSend(callback)) return;
        LogUtil.dAndSave("getTodaySport-->", LOG_PATH);
        synchronized (BleManager.getInstance()) {
            // Same two-step pattern, with sync id 5 before the CMD_DATA_GPS query.
            write(0, CmdManager.getCmdDataSyn(5), SYNC_TIME_OUT, null);
            write(0, CmdManager.query(CMD_DATA_GPS), SYNC_TIME_OUT, new SynCallback(callback));
        }
    }

    /**
     * 设置电话控制
     *  @param state    电话状态
     * @param name     联系人名称
     * @param phoneNum 电话号码
     */
    public static void setControlCall(int state, String name, String phoneNum, BleCallback callback) {
        if (!isCanSend(callback)) return;
        LogUtil.dAndSave("setControlCall-->state:" + state + ",name:" + name + ",phone:" + phoneNum, LOG_PATH);
        write((CmdManager.getCmdSetControlCall(state, name, phoneNum)), callback);
    }

    /**
     * 查询测量状态
     *
     * @param callback
     */
    public static void getHrPressTestState(BleCallback callback) {
        if (!isCanSend(callback)) return;
        LogUtil.dAndSave("getHrPressTestState", LOG_PATH);
        write((CmdManager.getQueryTestState()), callback);
    }

    /**
     * 设置消息内容
     *
     * @param type
     * @param message
     */
    public static void setMessage(int type, String title, String message, BleCallback callback) {
        if (!isCanSend(callback)) return;
        LogUtil.dAndSave("setMessage:" + type + ",message:" + message + ",title:" + title, LOG_PATH);
        // CmdManager may split the message into several packets.
        List<byte[]> byteList = (CmdManager.getCmdSetTipsMsg(type, title, message));
        // In a multi-packet message every packet is tagged with what 2 except the last, which gets
        // 3, so three packets go out as 2, 2, 3. A single packet uses the plain write, and all
        // packets share the same callback.
        if (byteList.size() > 1) {
            for (int i = 0; i < byteList.size(); i++) {
                write(i == byteList.size() - 1 ? 3 : 2, byteList.get(i), callback);
            }
        } else {
            write(byteList.get(0), callback);
        }
    }

    /**
     * 安装XJ壁纸表盘
     * @param changPicFile 文件
     */
    public static void installWallPicXJ(File changPicFile, BleCallback bleCallbackListener) {
        // Unlike the other transfer calls, this method does no connection check of its own, and
        // every outward notification is posted to the main thread. Codes are 1 with progress, 0
        // after the install completes and 2 on failure.
        LogUtil.dAndSave("XJ表盘写入", "");
        HandlerBleDataResult result = new HandlerBleDataResult();
        // Registered before the transfer starts, as in writeDialPlate, so install progress is
        // never missed. It unregisters when progress reaches exactly 100 or the transfer fails.
        DeviceCallbackWrapper installCallback = new DeviceCallbackWrapper() {
            @Override
            public void handlerDialInstallProgress(int progress) {
                // 设备端安装进度映射到 95~100
                int myProgress = 95 + progress / 20;
                LogUtil.dAndSave("壁纸表盘同步转圈进度：" + myProgress,LOG_PATH);
                if (progress == 100) {
                    LogUtil.dAndSave("壁纸表盘同步转圈完成",LOG_PATH);
                    ThreadUtil.runOnMainThread(() -> bleCallbackListener.complete(0, result));
                    removeDeviceCallback(this);
                } else {
                    result.data = myProgress;
                    ThreadUtil.runOnMainThread(() -> bleCallbackListener.complete(1, result));
                }
            }
        };
        addDeviceCallback(installCallback);
        // Calls DeviceUpdate directly with mode 0, the same call translateFile makes for a path.
        DeviceUpdate.getInstance().update(changPicFile, 0, new BleCallback() {
            @Override
            public void complete(int code, Object data) {
                if (data instanceof HandlerBleDataResult) {
                    if (code == 2) {
                        Object progressData = ((HandlerBleDataResult) data).data;
                        if (progressData instanceof Integer) {
                            int progress = (Integer) progressData;
                            // Clamped at 95, as in writeDialPlate, leaving the top of the range to
                            // install progress.
                            if(progress>95){
                                progress = 95;
                            }
                            result.data = progress;
                            LogUtil.dAndSave("XJ壁纸表盘传输进度：" + progress,LOG_PATH);
                            ThreadUtil.runOnMainThread(() -> bleCallbackListener.complete(1, result));
                        }
                    } else if (code == 0) {
                        LogUtil.dAndSave("XJ壁纸表盘传输完成",LOG_PATH);
                    } else {
                        LogUtil.dAndSave("XJ壁纸表盘升级失败：" + code,LOG_PATH);
                        // Unregisters the install listener before reporting failure, so stale
                        // install events cannot follow the failure code.
                        removeDeviceCallback(installCallback);
                        ThreadUtil.runOnMainThread(() -> bleCallbackListener.complete(2, result));
                    }
                }
            }
        });
    }

    /**
     * 查询缺失文件
     *
     * @param bleCallback
     */
    public static void queryUpdateMissFile(BleCallback bleCallback) {
        // Only devices on the QC path can report missing files. Others get -1 with an empty
        // string, delivered synchronously on the calling thread.
        if (BleManager.getInstance().isSupportQC()) {
            HandlerBleDataResult result = new HandlerBleDataResult();
            LogUtil.dAndSave("queryUpdateMissFile", LOG_PATH);
            QcWatchManager.getInstance().queryMissingFiles(new IFileDismissFileCallback() {
                @Override
                public void onFileNames(List list) {
                    ThreadUtil.runOnMainThread(() -> {
                        // When files are missing only the first name is returned, in result.data,
                        // with code 8. A null or empty list yields code 0.
                        if (list != null && list.size() > 0) {
                            LogUtil.dAndSave("queryUpdateMissFile,list=" + list.toString(), LOG_PATH);
                            result.data = list.get(0);
                            ThreadUtil.runOnMainThread(() -> bleCallback.complete(8, result));
                        } else {
                            LogUtil.dAndSave("queryUpdateMissFile,没有缺失文件", LOG_PATH);
                            ThreadUtil.runOnMainThread(() -> bleCallback.complete(0, result));
                        }
                    });
                }
            });
        } else {
            LogUtil.dAndSave("该设备不支持此方法", LOG_PATH);
            bleCallback.complete(-1, "");
        }
    }

    /**
     * OTA 升级
     *
     * @param path
     * @param bleCallback
     */
    public static void updateOTA(String path, BleCallback bleCallback) {
        LogUtil.dAndSave("updateOTA filePath=" + path, LOG_PATH);
        File file = new File(path);
        // Checks run in a fixed order: a missing file gives -3 before the link is tested, then a
        // dropped link gives -2. Both carry a message result and are posted to the main thread.
        if (!file.exists()) {
            LogUtil.dAndSave("updateOTA 文件不存在：" + file.getAbsolutePath(), LOG_PATH);
            ThreadUtil.runOnMainThread(() -> bleCallback.complete(-3, HandlerBleDataResult.message("文件不存在")));
            return;
        }
        HandlerBleDataResult result = new HandlerBleDataResult();
        if (!isConnected()) {
            ThreadUtil.runOnMainThread(() -> bleCallback.complete(-2, HandlerBleDataResult.message("蓝牙未连接")));
            return;
        }
        // On the QC path the outward codes are 2 with a percent while running, 0 on success, and
        // -1 with the error code as message text on failure.
        if (BleManager.getInstance().isSupportQC()) {
            QcWatchManager.getInstance().firmwareUpgrade(path, new IFileFunction() {
                @Override
                public void success() {
                    LogUtil.dAndSave("QC升级成功", LOG_PATH);
                    ThreadUtil.runOnMainThread(() -> bleCallback.complete(0, result));
                }

                @Override
                public void fail(int errorCode) {
                    LogUtil.dAndSave("QC升级失败", LOG_PATH);
                    ThreadUtil.runOnMainThread(() -> bleCallback.complete(-1, HandlerBleDataResult.message("" + errorCode)));
                }

                @Override
                public void updating(int process) {
                    result.data = process;
                    LogUtil.dAndSave("QC升级中：" + process + "%", LOG_PATH);
                    ThreadUtil.runOnMainThread(() -> bleCallback.complete(2, result));

                }
            });
        } else {
            LogUtil.dAndSave("XJ升级开始", LOG_PATH);
            // The XJ path hands bleCallback straight to DeviceUpdate with mode 0, so codes and
            // threads are whatever DeviceUpdate uses, not the QC mapping above.
            DeviceUpdate.getInstance().update(new File(path), 0, bleCallback);
        }
    }


    /**
     * 重连设备
     *
     * @param bleDevice
     * @param timeout
     */
    public static void reConnect(BleDevice bleDevice, int timeout) {
        BleManager.getInstance().reConnect(bleDevice, timeout);
    }

    /**
     * 表盘同步
     *
     * @param path
     * @param bleCallback
     */
    public static void translateFile(String path, int mode, BleCallback bleCallback) {
        // mode is passed through unchanged, and writeDialPlate uses 0. There is no connection
        // check here.
        DeviceUpdate.getInstance().update(new File(path), mode, bleCallback);
    }


    /**
     * 获取字体颜色位置
     *
     * @param dialPath
     */
    public static void getFontColorPosition(String dialPath, BleCallback callback) {
        if (!isCanSend(callback)) return;
        LogUtil.dAndSave("getFontColor", LOG_PATH);
        // The result always wraps this one DialFontColor, which is filled in before the callback
        // fires.
        HandlerBleDataResult result = new HandlerBleDataResult();
        DialFontColor dialFontColor = new DialFontColor();
        result.data = dialFontColor;
        if (BleManager.getInstance().isSupportQC()) {
            LogUtil.dAndSave("getFontColor N29", LOG_PATH);
            write(CmdManager.getBase(CMD_QUERY_FONT_COLOR), new BleCallback() {
                @Override
                public void complete(int code, Object bleData) {
                    if (code == 0) {
                        // Expects a code 0 reply to carry a HandlerBleDataResult whose data is a
                        // DialFontColorLocation.
                        DialFontColorLocation bleResponseBean = (DialFontColorLocation) ((HandlerBleDataResult) bleData).data;
                        int position = 0;
                        // Y is mapped back to the slot that setFontColorPosition writes: 40 or 100
                        // mean position 1, 75 or 185 mean 2, and anything else, including 6 and
                        // 20, means 0.
                        if (bleResponseBean.getY() == 40 || bleResponseBean.getY() == 100) {
                            position = 1;
                        } else if (bleResponseBean.getY() == 75 || bleResponseBean.getY() == 185) {
                            position = 2;
                        } else {
                            position = 0;
                        }
                        // Each channel becomes two upper-case hex digits, so r 255, g 128 and b 0
                        // give "#FF8000", which Color.parseColor turns into an opaque colour int.
                        String rStr = String.format("%02X", bleResponseBean.getR());
                        String gStr = String.format("%02X", bleResponseBean.getG());
                        String bStr = String.format("%02X", bleResponseBean.getB());
                        String hexColor = "#" + rStr + gStr + bStr;
                        int color = Color.parseColor(hexColor);
                        dialFontColor.color = color;
                        dialFontColor.position = position;
                        ThreadUtil.runOnMainThread(() -> callback.complete(0, result));
                    } else {
                        ThreadUtil.runOnMainThread(() -> callback.complete(-1, result));
                    }
                }
            });
        } else {
            LogUtil.dAndSave("getFontColor XJ", LOG_PATH);
            // On the XJ path, position and colour are read from the dial file at dialPath, and the
            // callback runs on the calling thread with code 0.
            int position = DialUtil.getDialPositionN21Series(dialPath);
            int color = DialUtil.getDialColorN21Series(LibContext.getAppContext(), dialPath);
            dialFontColor.color = color;
            dialFontColor.position = position;
            callback.complete(0, result);
        }
    }

    /**
     * 设置字体颜色位置
     *
     * @param color
     * @param position 0，1，2
     * @param callback
     */
    public static void setFontColorPosition(int color, int position, BleCallback callback) {
        if (!isCanSend(callback)) return;
        // Positions 0 and 1 pick fixed rows, and any other value, not only 2, takes the last row.
        int posX = 0, posY = 0;
        if (BleManager.getInstance().isSupportQC()) {
            LogUtil.dAndSave("setFontColorPosition N29", LOG_PATH);
            BleDevice bleDevice = BleManager.getInstance().getCurrentDevice();
            // Coordinates depend on a device-name substring. That device uses x 12 with y 20, 100
            // or 185, and position 1 also moves x to 42. Other devices use x 8 with y 6, 40 or 75.
            if (bleDevice != null && !TextUtils.isEmpty(bleDevice.mDeviceName)
                    && bleDevice.mDeviceName.contains("GalriDex Stream")) {
                posX = 12;
                if (position == 0) {
                    posY = 20;
                } else if (position == 1) {
                    posY = 100;
                    posX = 42;
                } else {
                    posY = 185;
                }
            } else {
                posX = 8;
                if (position == 0) {
                    posY = 6;
                } else if (position == 1) {
                    posY = 40;
                } else {
                    posY = 75;
                }
            }
            // On this path color is a colour resource id, resolved through the app Resources. The
            // resolved value is then split into red, green and blue for the command.
            color = LibContext.getAppContext().getResources().getColor(color);
            LogUtil.dAndSave("setFontColorPosition:" + color + ",x=" + posX + ",y=" + posY, LOG_PATH);
            write((CmdManager.getCmdSetDialFontColor(Color.red(color), Color.green(color), Color.blue(color), posX, posY)), callback);
        } else {
            LogUtil.dAndSave("setFontColorPosition XJ", LOG_PATH);
            // On the XJ path, color and position become a dial id string that must parse as a
            // decimal int, or Integer.parseInt throws NumberFormatException. The parsed id is then
            // applied with setDialplate.
            String guid = DialUtil.generateDialIdN21Series(color, position);
            setDialplate(Integer.parseInt(guid), callback);
        }
    }

    /**
     * 设置屏幕背景
     *
     * @param dialplate
     * @param callback
     */
    public static void setDialplate(int dialplate, BleCallback callback) {
        if (!isCanSend(callback)) return;
        LogUtil.dAndSave("setDialplate-->:" + dialplate, LOG_PATH);
        write((CmdManager.getCmdSetDialplete(dialplate)), callback);
    }

    /**
     * 保存目标背景图
     *
     * @param dialPath
     * @param bleCallback
     */
    public static void setDialPicture(String dialPath, BleCallback bleCallback) {
        if (!isCanSend(bleCallback)) return;
        HandlerBleDataResult result = new HandlerBleDataResult();
        if (BleManager.getInstance().isSupportQC()) {
            BleDevice bleDevice = BleManager.getInstance().getCurrentDevice();
            // Width is 240 on this path. Height is 240 unless the device name contains the same
            // substring checked in setFontColorPosition, which gives 280. The image is decoded to
            // that size before QcWatchManager receives it.
            int height = 240;
            if (bleDevice != null && !TextUtils.isEmpty(bleDevice.mDeviceName) && bleDevice.mDeviceName.contains("GalriDex Stream")) {
                height = 280;
                LogUtil.dAndSave("saveDialPicture GalriDex Stream（N18）,filePath=" + dialPath, LOG_PATH);
            }
            // Logged for every QC device, including after the device-specific log above.
            LogUtil.dAndSave("saveDialPicture N29系列,filePath=" + dialPath, LOG_PATH);
            Bitmap bitmap = BitmapUtil.decoderImage(dialPath, 240, height);
            QcWatchManager.getInstance().diyWatchFace(bitmap, 240, height, new IFileFunction() {
                @Override
                public void success() {
                    LogUtil.dAndSave("saveDialPicture N29 成功", LOG_PATH);
                    ThreadUtil.runOnMainThread(() -> bleCallback.complete(0, result));
                }

                @Override
                public void fail(int code) {
                    LogUtil.dAndSave("saveDialPicture N29 fail,code=" + code, LOG_PATH);
                    ThreadUtil.runOnMainThread(() -> bleCallback.complete(-1, result));
                }

                @Override
                public void updating(int progress) {
                    LogUtil.dAndSave("saveDialPicture N29进度：" + progress, LOG_PATH);
                    result.data = progress;
                    ThreadUtil.runOnMainThread(() -> bleCallback.complete(2, result));
                }
            });
        } else {
            LogUtil.dAndSave("saveDialPicture 设备为XJ设备filePath=" + dialPath, LOG_PATH);
            ScreenInfo screenInfo = new ScreenInfo();
            // 按设备设置尺寸
            BleDevice bleDevice = BleManager.getInstance().getCurrentDevice();
            // Screen sizes follow device-name substrings. Two names use 240 by 240 with scale 120
            // by 120, a third uses 368 by 448 with scale 220 by 268, and any other device,
            // including none current, gets 240 by 280 with scale 158 by 180.
            if (bleDevice != null && !TextUtils.isEmpty(bleDevice.mDeviceName) && bleDevice.mDeviceName.contains("GalriDex Smart O2")) {
                screenInfo.setWidth(240);
                screenInfo.setHeight(240);
                screenInfo.setWidthScale(120);
                screenInfo.setHeightScale(120);
                LogUtil.dAndSave("saveDialPicture 设备为AcmeGalriDex Smart O2", LOG_PATH);
            } else if (bleDevice != null && !TextUtils.isEmpty(bleDevice.mDeviceName) && bleDevice.mDeviceName.contains("GalriDex SV Lite")) {
                screenInfo.setWidth(240);
                screenInfo.setHeight(240);
                screenInfo.setWidthScale(120);
                screenInfo.setHeightScale(120);
                LogUtil.dAndSave("saveDialPicture 设备为AcmeGalriDex SV Lite", LOG_PATH);
            } else if (bleDevice != null && !TextUtils.isEmpty(bleDevice.mDeviceName) && bleDevice.mDeviceName.contains("GalriDex SV Ultra")) {
                screenInfo.setWidth(368);
                screenInfo.setHeight(448);
                screenInfo.setWidthScale(220);
                screenInfo.setHeightScale(268);
                LogUtil.dAndSave("saveDialPicture 设备为AcmeGalriDex SV Ultra", LOG_PATH);
            } else {
                screenInfo.setWidth(240);
                screenInfo.setHeight(280);
                screenInfo.setWidthScale(158);
                screenInfo.setHeightScale(180);
                LogUtil.dAndSave("saveDialPicture 设备为AcmeGalriDex SV Max", LOG_PATH);
            }
            // An empty string is passed as the config file path.
            String dialform = combineDialFile(LibContext.getAppContext(), dialPath, "", screenInfo);
            // installWallPicXJ reports progress as 1, which is re-emitted here as 2 to match the
            // QC branch. 0 stays 0, and every other code becomes -1.
            installWallPicXJ(new File(dialform), new BleCallback() {
                @Override
                public void complete(int code, Object bleData) {
                    if (code == 0) {
                        LogUtil.dAndSave("saveDialPicture XJ成功", LOG_PATH);
                        ThreadUtil.runOnMainThread(() -> bleCallback.complete(0, result));
                    } else if (code == 1) {
                        // The data is the Integer progress that installWallPicXJ stored in its
                        // result.
                        int process = (Integer) ((HandlerBleDataResult) bleData).data;
                        LogUtil.dAndSave("saveDialPicture XJ进度：" + process, LOG_PATH);
                        result.data = process;
                        ThreadUtil.runOnMainThread(() -> bleCallback.complete(2, result));
                    } else {
                        LogUtil.dAndSave("saveDialPicture XJ fail", LOG_PATH);
                        ThreadUtil.runOnMainThread(() -> bleCallback.complete(-1, result));
                    }
                }
            });
        }
    }


    /**
     * 设置免打扰
     *
     * @param startHour
     * @param startMinute
     * @param endHour
     * @param endMinute
     * @param state
     * @param callback
     */
    public static void setNoDisturb(int startHour, int startMinute, int endHour, int endMinute, int state, BleCallback callback) {
        if (!isCanSend(callback)) return;
        LogUtil.dAndSave("setNoDisturb-->:" + appendParams(startHour, startMinute, endHour, endMinute, state), LOG_PATH);
        write((CmdManager.getCmdSetTipsNoDisturb(startHour, startMinute, endHour, endMinute, state)), callback);
    }

    /**
     * 查询免打扰
     *
     * @param callback
     */
    public static void getNoDisturb(BleCallback callback) {
        if (!isCanSend(callback)) return;
        LogUtil.dAndSave("getNoDisturb-->:", LOG_PATH);
        write(CmdManager.getBase(CMD_SET_TIPS_QUERY_DONT_DISTURB), callback);
    }

    /**
     * Reports whether a device record is saved, not whether it is connected. bindDevice saves it
     * on success and unBindDevice clears it.
     */
    public static boolean isBind() {
        return getDevice() != null;
    }

    public static void setEnableMusic(boolean enableMusic) {
        BleSdkWrapper.enableMusic = enableMusic;
    }


    public static void saveDevice(BleDevice bleDevice) {
        SPHelper.saveBLEDevice(bleDevice);
    }

    public static BleDevice getDevice() {
        return SPHelper.getBindBLEDevice();
    }

    public static void setMusicService(boolean isMusicService) {
        BleSdkWrapper.isMusicService = isMusicService;
    }

    public static void setBluetoothSpeed(int bluetoothSpeed, BleCallback callback) {
        if (!isCanSend(callback)) return;
        // Queued with what 13; the speed value is encoded by CmdManager.
        write(13, CmdManager.getBleSpeedSet(bluetoothSpeed), callback);
    }

    public static void logReply(BleCallback callback ) {
        if (!isCanSend(callback)) return;
        // Queued with what 8.
        write(8, CmdManager.getLogReply(), callback);
    }

    public static LogCallback getLogCallback() {
        // Always returns null in this class.
        return null;
    }

    public static void setBloodOxygenConfig(BloodOxygenConfig bloodOxygenConfig, BleCallback callback) {
        if (!isCanSend(callback)) return;
        write(CmdManager.setBloodOxygenConfig(bloodOxygenConfig), callback);
    }

    public static void getDeviceVersionNew(int NIGHT_HEART, int value, BleCallback callback) {
        if (!isCanSend(callback)) return;
        // Tries the newer device-info query first. Any non-zero code falls back to
        // getDeviceVersion, which checks the link again and reports to the same callback, so after
        // a failure the caller sees only the fallback's result.
        write(CmdManager.getDeviceInfoNew(NIGHT_HEART,value), new BleCallback() {
            @Override
            public void complete(int code , Object bleData) {
                if(code==0){
                    callback.complete(0, bleData);
                }else {
                    getDeviceVersion(callback);
                }
            }
        });
    }
    public static void getDeviceVersion(BleCallback callback) {
        if (!isCanSend(callback)) return;
        write(CmdManager.getDeviceInfo(), callback);
    }

    /**
     * 资源文件写入，人脸表盘等,N29系列
     */
    public static void startN29ResourceOTA(String resName, String resFilePath, BleCallback bleCallback) {
        if (!isCanSend(bleCallback)) return;
        // Only the QC path accepts resource files; others get -1 with an empty string on the
        // calling thread. On the QC path the codes are 2 with progress, 0 on success and -1 on
        // failure, each posted to the main thread.
        if (BleManager.getInstance().isSupportQC()) {
            HandlerBleDataResult result = new HandlerBleDataResult();
            LogUtil.dAndSave("startN29ResourceOTA", LOG_PATH);
            QcWatchManager.getInstance().dismissFileToDevice(resName, resFilePath, new IFileFunction() {
                @Override
                public void success() {
                    LogUtil.dAndSave("startN29ResourceOTA 成功", LOG_PATH);
                    ThreadUtil.runOnMainThread(() -> bleCallback.complete(0, result));
                }

                @Override
                public void fail(int code) {
                    LogUtil.dAndSave("startN29ResourceOTA 失败：" + code, LOG_PATH);
                    ThreadUtil.runOnMainThread(() -> bleCallback.complete(-1, result));
                }

                @Override
                public void updating(int progress) {
                    LogUtil.dAndSave("startN29ResourceOTA 进度：" + progress, LOG_PATH);
                    result.data = progress;
                    ThreadUtil.runOnMainThread(() -> bleCallback.complete(2, result));
                }
            });
        } else {
            LogUtil.dAndSave("该设备不支持此方法", LOG_PATH);
            bleCallback.complete(-1, "");
        }
    }
    public static void syncContacts(List contacts, BleCallback listener) {
        if (!isCanSend(listener)) return;
        // contacts must be non-null, because it is logged before the empty check.
        LogUtil.dAndSave("syncContacts:"+contacts.toString(),LOG_PATH);
        // An empty list sends the contact command with no entries, as a single packet.
        if(contacts.isEmpty()) {
            write(CmdManager.getCmdSetContact(), listener);
            return;
        }
        // Non-empty lists are split by CmdManager and sent with the same 2-then-3 tagging as
        // setMessage.
        List<byte[]> byteList = CmdManager.getSubCmdSetContact(contacts);
        if (byteList.size() > 1) {
            for (int i = 0; i < byteList.size(); i++) {
                write(i == byteList.size() - 1 ? 3 : 2, byteList.get(i), listener);
            }
        } else {
            write(byteList.get(0), listener);
        }
    }
    public static IGetMusic getiGetMusic() {
        // Always returns null in this class.
        return null;
    }
}
