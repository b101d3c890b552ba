package com.teldazo.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.teldazo.BluethoothBrocastReceiver;
import com.teldazo.Constant;
import com.teldazo.DeviceUpdate;
import com.teldazo.bean.BleDevice;
import com.teldazo.ble.helper.BleConstants;
import com.teldazo.ble.helper.BleHelper;
import com.teldazo.ble.helper.CmdManager;
import com.teldazo.ble.interfaces.AppBleListener;
import com.teldazo.ble.interfaces.BleCallback;
import com.teldazo.ble.interfaces.LiveBleCallback;
import com.teldazo.db.SPHelper;
import com.teldazo.log.LogUtil;
import com.teldazo.util.BaseCmdUtil;
import com.teldazo.util.ByteConvertUtil;
import com.teldazo.util.ParserUtils;
import com.teldazo.util.ThreadUtil;
import com.branorel.sdk.ota.Constans$BluetoothUUID;
import com.branorel.sdk.ota.QcWatchManager;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BleManager {
    /**
     * Fallback timeout that resetTimeout arms while the channel is busy; per-request timeouts come
     * from Request.timeOut multiplied by 1000 instead, so the default of 5 is passed as 5000.
     */
    public static int TIME_OUT = 15 * 1000;
    public static final UUID RX_UPDATE_UUID = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    /* 蓝牙连接状态：0未连接、1连接中、2已连接 */
    public int mConnectionState = 0;
    public static BleManager mInstance = null;//单列模式使用
    public Context mContext;

    /**
     * Address of the device most recently passed to callOnBleConnecting; getMac falls back to it
     * when no bound MAC is stored.
     */
    public String mBluetoothDeviceAddress;
    /**
     * Taken from the scan manager in init; connect dereferences it, so init must run first,
     * otherwise connect's catch-all logs and returns false.
     */
    public BluetoothAdapter mBluetoothAdapter;
    /**
     * The single live GATT client: connect closes and replaces it, callOnBLEDisConnected closes
     * and nulls it, and every read, write and notify helper returns false while it is null.
     */
    public BluetoothGatt mBluetoothGatt;//通过gatt调uuid
    public BleScanManager mBleScanTool = BleScanManager.getInstance();
    /**
     * Reset to false by connect and by callOnBLEDisConnected.
     */
    public boolean isInitCon = false;//是否连接上监听
    /**
     * Resolved from BleConstants.SERVICE_UUID and CHARACTERISTIC_WRITE_READ_UUID during service
     * discovery, or lazily by enqueue; it carries outgoing commands and incoming notifications,
     * and is nulled on disconnect so the next link resolves it again.
     */
    public BluetoothGattCharacteristic writeNotifyBgc;//写通知uuid
    /**
     * Result of the last discoverServices() call; false means the stack refused to start
     * discovery, not that discovery itself failed.
     */
    public boolean mDiscoverServices;/*是否已经开启服务*/
    /**
     * Set when nextRequest or reSendRunnable starts a write and cleared by a successful
     * onCharacteristicWrite, the timeout, delaySendRunnable, clearTaskQueue or a disconnect. While
     * it is set, nextRequest writes nothing and polls again through delaySendRunnable.
     */
    public boolean isBusy = false;
    public BluethoothBrocastReceiver receiver = new BluethoothBrocastReceiver();/*蓝牙状态接收器*/
    /*蓝牙操作机制*/
    public static final Object mLock = new Object();//保持蓝牙同步锁
    /**
     * One callback instance per manager, handed to every connectGatt call, so its setup queue and
     * flags carry over from one connection to the next.
     */
    public MyBluetoothGattCallback bluetoothGattCallback = new MyBluetoothGattCallback();
    /**
     * Static and reassigned by each constructor; listener notifications and discovery delays all
     * run through it on the main looper, and connectedSuccess and callOnBLEDisConnected clear
     * every pending task on it.
     */
    public static Handler mHandler;//mHandler.post到主线程
    public ReconnectManager reconnectManager = ReconnectManager.getInstance();//断开连接重连
    public BleDevice currentDevice;
    /**
     * Set by isRequiredServiceSupported when the serial-port service exists and reset on each
     * connect; together with qCMtu it turns on packet splitting in enqueue and reassembly in
     * reciverBleData.
     */
    public boolean isSupportQC;//是否支持青橙新方案
    /**
     * Set from outside through setqCMtu. Sending splits only when it is above 1 and below 50,
     * while receiving reassembles whenever it is below 50.
     */
    public int qCMtu;// 手表的mtu
    /**
     * Reset by connectedSuccess and by successful discovery, incremented by serviceDiscoverFail,
     * and only logged here.
     */
    public int discoverServicesCount;// 开启服务失败重试的次数

    /**
     * Passes the flag unchanged to ReconnectManager.setNeedReconnect.
     */
    public void setUnConnect(boolean isConnecting) {
        this.reconnectManager.setNeedReconnect(isConnecting);
    }

    public BleDevice getCurrentDevice() {
        return currentDevice;
    }

    public boolean isSupportQC() {
        return isSupportQC;
    }

    public void setqCMtu(int qCMtu) {
        this.qCMtu = qCMtu;
    }

    /**
     * Creates the TimeOutTask singleton, binds mHandler to the main looper and registers the
     * adapter-state receiver; the context and adapter are set later by init.
     */
    public BleManager() {
        TimeOutTask.getInstance();
        mHandler = new Handler(Looper.getMainLooper());
        discoverServicesCount = 0;

        /*注册广播监听协议栈状态*/
        receiver.register();
    }

    /**
     * Lazily creates the shared instance; synchronized so that two first callers cannot build two
     * managers.
     */
    public synchronized static BleManager getInstance() {//单例模式只有一个调用
        if (mInstance == null) {
            mInstance = new BleManager();
        }
        return mInstance;
    }

    /* 执行初始化 */
    public void init(Context context) {
        // Must run before connect, because connectGatt needs mContext and connect needs
        // mBluetoothAdapter.
        this.mContext = context;
        mBluetoothAdapter = mBleScanTool.getBluetoothAdapter();
    }

    /**
     * 蓝牙连接，这个设备才是要连接的ble设备
     *
     * @param device 目标蓝牙设备
     */
    public synchronized boolean connect(BleDevice device) {
        // Catches Throwable, so any failure, including a null adapter or an address rejected by
        // getRemoteDevice, is logged and returns false instead of propagating.
        try {
            // Cleared before each attempt; onServicesDiscovered sets it again if the new device
            // exposes the serial-port service.
            isSupportQC = false;
            isInitCon = false;
            // ReconnectManager decides whether this device may be connected now; a false result
            // ends the attempt without touching the current GATT.
            if (!reconnectManager.checkConconfig(device)) {
                return false;
            }
            BluetoothDevice bluetoothDevice = null;
            final String deviceAdress = device.mDeviceAddress;
            //检查蓝牙
            bluetoothDevice = mBluetoothAdapter.getRemoteDevice(deviceAdress);
            if (bluetoothDevice == null) {
                LogUtil.dAndSave("获取的远程设备不存在,不连接......", Constant.LOG_PATH);
                return false;
            }
            //检查BluetoothGatt
            synchronized (mLock) {
                // Closes the old client before opening a new one, so two clients are never open at
                // once. The 200 ms sleep runs while holding mLock and this object's monitor, so
                // other synchronized calls such as enqueue wait it out.
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            //给全局变量赋值
            currentDevice = device;
            // Prefers the name the system reports; the caller's name stays only when the system
            // has none.
            if (!TextUtils.isEmpty(bluetoothDevice.getName()))
                currentDevice.mDeviceName = bluetoothDevice.getName();
            else
                LogUtil.dAndSave("getRemoteDevice设备名称为空，取客户传入的名称：" + device.mDeviceName, Constant.LOG_PATH);
            LogUtil.dAndSave("连接设备：" + currentDevice.mDeviceAddress + ",name=" + currentDevice.mDeviceName + ",trueName=" + bluetoothDevice.getName(), Constant.LOG_PATH);
            // Sets state 1 and startTime before connectGatt, so the elapsed time logged on
            // connection is counted from here.
            callOnBleConnecting(deviceAdress);//设备连接/重连中

            // autoConnect false makes this a direct attempt over the LE transport. The outcome
            // arrives later in MyBluetoothGattCallback.onConnectionStateChange, so returning true
            // only means the attempt started.
            mBluetoothGatt = bluetoothDevice.connectGatt(mContext, false, bluetoothGattCallback, BluetoothDevice.TRANSPORT_LE);
            return true;
        } catch (Throwable e) {
            LogUtil.dAndSave("连接设备异常：" + e.getMessage(), Constant.LOG_PATH);
            return false;
        }
    }

    public boolean reConnect(BleDevice device, int connectCount) {
        return reconnectManager.reConnect(device, connectCount);
    }

    //连接成功后操作
    public final void connectedSuccess() {

        // Elapsed time uses integer division, so 2,999 ms is logged as 2 seconds.
        LogUtil.showMessage("蓝牙连接成功处理 ====> 从连接开始到连上蓝牙总用时 = " + (System.currentTimeMillis() - startTime) / 1000);

        //开启服务
        mHandler.removeCallbacksAndMessages(null);
        discoverServicesCount = 0;
        reconnectManager.release();

        // A disconnect may already have nulled the client, and then no discovery is scheduled.
        if (mBluetoothGatt == null) {
            return;
        }

        /* 延时发现服务，失败则再尝试1次 */
        mHandler.postDelayed(() -> {
            mDiscoverServices = mBluetoothGatt.discoverServices();//开启服务监听
            if (!mDiscoverServices) {
                LogUtil.showMessage("开启通知服务失败，则再去尝试1次");
                mHandler.postDelayed(discoverServicesTask, 200);
            }
        }, 500);
    }

    /**
     * Returns null when the service is missing; otherwise returns whatever the service gives for
     * the characteristic UUID, which may also be null.
     */
    public BluetoothGattCharacteristic getCharacteristic(BluetoothGatt gatt, UUID serviceUUID,
                                                         UUID characteristicUUID) {
        /* Check if service is available */
        BluetoothGattService service = gatt.getService(serviceUUID);
        if (null == service) {
            return null;
        }
        /* Get characteristic when UUID matches read/write UUID */
        return service.getCharacteristic(characteristicUUID);
    }

    /**
     * Second and last discovery attempt; unlike the first, a refusal here counts as a failure.
     */
    public final Runnable discoverServicesTask = new Runnable() {
        @Override
        public void run() {
            mDiscoverServices = mBluetoothGatt.discoverServices();//开启服务监听
            if (!mDiscoverServices) {
                serviceDiscoverFail();
            }
        }
    };

    /**
     * Counts the failure and tears down through disconnectBluethoothConnection, which clears the
     * queues and asks for a disconnect only when the state is already 2.
     */
    public final void serviceDiscoverFail() {
        discoverServicesCount++;
        LogUtil.showMessage("开启服务失败，次数 = " + discoverServicesCount);
        disconnectBluethoothConnection();
    }

    /**
     * 清空发送缓存
     */
    public void clearTaskQueue() {
        LogUtil.dAndSave("clearTaskQueue 清除数据", Constant.SEND_BLD_DATA_PATH);
        // Empties the pending, awaited-reply and cached requests and clears every send gate, so
        // the next enqueue can write at once. Only the reply timeout is cancelled; a scheduled
        // reSendRunnable or delaySendRunnable can still fire afterwards.
        mTaskQueue.clear();
        sendQueue.clear();
        cacheTaskQueue.clear();
        mOperationInProgress = false;
        isBusy = false;
        isNeedWait = false;
        TimeOutTask.getInstance().remove(timeOut);
    }

    /**
     * Shorthand for flag 0 and a timeout of 5.
     */
    public synchronized void enqueue(byte[] requestValue, BleCallback callback) {
        enqueue(0, requestValue, callback);
    }

    public synchronized void enqueue(int flag, byte[] requestValue, BleCallback callback) {
        enqueue(flag, requestValue, 5, callback);
    }

    /**
     * 对数据进行处理
     *
     * @param requestValue 发送数据
     * @param callback     回调
     */
    public synchronized void enqueue(int flag, byte[] requestValue, int timeOuts, BleCallback callback) {
        // mConnectionState becomes 2 only after the notification setup finishes, so commands sent
        // during connection or discovery fail here with an error callback and are not held back
        // for later.
        if (!isDeviceConnected()) {
            LogUtil.dAndSave("设备未连接....", Constant.LOG_PATH);
            callbackDistribute.callbackError("device not connected", callback);
            return;
        }
        final BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null) {
            LogUtil.dAndSave("mBluetoothGatt is null!", Constant.LOG_PATH);
            callbackDistribute.callbackError("mBluetoothGatt is null", callback);
            return;
        }
        // Looks the write characteristic up again when the cached one was cleared but a GATT
        // exists; if the lookup fails, the caller gets an error and nothing is queued.
        if (writeNotifyBgc == null) {
            writeNotifyBgc = getCharacteristic(gatt, BleConstants.SERVICE_UUID, BleConstants.CHARACTERISTIC_WRITE_READ_UUID);
            if (writeNotifyBgc == null) {
                callbackDistribute.callbackError("writeNotifyBgc is null", callback);
                return;
            }
        }
        // While an update runs, only flags 5, 6 and 7 get through; every other command gets an "is
        // Ota" error callback.
        if (DeviceUpdate.isIsOta()) {
            if (flag != 5 && flag != 6 && flag != 7) {//升级中只允许升级相关命令
                LogUtil.dAndSave("正在升级，取消其他命令发送", Constant.LOG_PATH);
                callbackDistribute.callbackError("is Ota", callback);
                return;
            }
        }
        enqueue(flag, gatt, timeOuts, writeNotifyBgc, requestValue, callback);
    }

    public final synchronized void enqueue(int flag, BluetoothGatt bluetoothGatt, int timeOuts,
                                           BluetoothGattCharacteristic characteristic, byte[] requestValue,
                                           BleCallback callback) {
        // The callback is registered with callbackDistribute before any packet is queued, even for
        // split sends, where only the last packet carries it.
        callbackDistribute.addCallback(callback);//回调集中管理
        if (characteristic != null && (characteristic.getProperties() | BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {/* 判断是否可写 */
            // 判断是否打开了自定义通讯协议

            if (isSupportQC && qCMtu < 50 && qCMtu > 1) {//青橙发送
                {
                    // 把数据拆分
                    if (requestValue.length > qCMtu) {
                        LogUtil.dAndSave("进入青橙发送拆分流程", Constant.LOG_PATH);
                        // 数据大于MUT
                        // 向上取整
                        int num = requestValue.length % qCMtu == 0 ? requestValue.length / qCMtu : requestValue.length / qCMtu + 1;
                        for (int i = 0; i < num; i++) {
                            byte[] value;
                            int datatype;
                            BleCallback call = null;
                            // Only the last packet carries the caller's callback, and the earlier
                            // packets are queued with a null callback. Every packet but the last
                            // uses type 2, which skips the reply wait and the timeout and moves on
                            // as soon as onCharacteristicWrite confirms it. The last packet uses
                            // type 3, which arms the timeout.
                            if (i == 0) {
                                value = new byte[qCMtu];
                                datatype = 2;
                            } else if (i == num - 1) {
                                // 最后一包取剩余的全部数据
                                value = new byte[requestValue.length - qCMtu * i];
                                datatype = 3;
                                call = callback;
                            } else {
                                value = new byte[qCMtu];
                                datatype = 2;
                            }
                            System.arraycopy(requestValue, qCMtu * i, value, 0, value.length);
                            // Each packet is a separate request, so nextRequest sends them in
                            // order and each type 2 packet advances the queue once
                            // onCharacteristicWrite confirms it.
                            addTaskQueue(datatype, Request.newWriteRequest(characteristic, value, call, datatype, timeOuts));
                        }
                    } else {
                        // 数据没有大于mtu.
                        addTaskQueue(flag, Request.newWriteRequest(characteristic, requestValue, callback, flag, timeOuts));
                    }
                }
            } else {//直接发送逻辑
                // Unsplit path: the caller's flag alone decides the reply wait and the timeout in
                // nextRequest.
                addTaskQueue(flag, Request.newWriteRequest(characteristic, requestValue, callback, flag, timeOuts));
            }
        } else if (characteristic != null) {
            LogUtil.showMessage("发送数据失败 , c.getProperties():" + characteristic.getProperties());
        } else {
            // A null characteristic only logs; the send is dropped and no error callback is
            // issued.
            LogUtil.showMessage("发送数据失败 , c is null");
        }
    }

    /**
     * Queues one request and at once tries to send. A request already in mTaskQueue, as Request's
     * equals decides, is not added twice, but nextRequest still runs.
     */
    public final synchronized void addTaskQueue(int flag, Request request) {
        if (request == null) {
            return;
        }
        isDelaySend = false;
        // Keeps the callback of the most recent request whose callback is a LiveBleCallback.
        if (request.callback instanceof LiveBleCallback) {
            this.liveBleCallback = request.callback;
        }
        LogUtil.showMessage("enqueue，mTaskQueue.add" + ",request:" + request + ",size:" + mTaskQueue.size());
        if (mTaskQueue.contains(request)) {
            LogUtil.showMessage(" has contains" + ",request:" + request + ",size:" + mTaskQueue.size());
        } else {
            mTaskQueue.add(request);
        }
        nextRequest();
        final int newSize = mTaskQueue.size();
    }

    /**
     * 单次操作后继续执行下次操作
     * Continue performing the next operation in the queue
     */
    public final synchronized boolean nextRequest() {
        // At most one request awaits a reply, and while it sits in sendQueue nothing else is
        // written. sendQueue is handed to callbackDistribute on replies and timeouts, and it is
        // emptied by clearTaskQueue, by a disconnect and by nextRequest itself.
        if (!sendQueue.isEmpty()) {
            LogUtil.dAndSave("需等待命令回复", Constant.LOG_PATH);
            return false;
        }
        LogUtil.dAndSave("...mOperationInProgress:" + mOperationInProgress + ",发送队列size:" + mTaskQueue.size()
                + ",sendQueue:" + sendQueue.size() + "，isBusy：" + isBusy, Constant.LOG_PATH);
        // mOperationInProgress stays true from a write until its confirmation, reply, timeout or
        // resend handling clears it.
        if (mOperationInProgress || mTaskQueue.size() < 0) {
            return false;
        }
        // While the previous write is unconfirmed, the reply timeout is re-armed with TIME_OUT and
        // delaySendRunnable is scheduled after 20; it clears both gates and calls back in here.
        if (isBusy) {
            LogUtil.dAndSave("发送通道被占用，等待延时发送", Constant.LOG_PATH);
            resetTimeout();//重置超时机制
            TimeOutTask.getInstance().postTimeOut(delaySendRunnable, 20 * 1);
            return false;
        }
        // An empty queue also cancels any armed reply timeout.
        if (mTaskQueue.isEmpty()) {
            TimeOutTask.getInstance().remove(timeOut);
            return false;
        }
        final Request request = (Request) mTaskQueue.poll();
        if (request == null) {
            LogUtil.showMessage("request is null");
            return false;
        }
        Log.e("ThreadWatcher", " is main Thread " + ThreadUtil.isMainThread());
        // Set before writing, so a call that re-enters from a callback cannot start a second
        // write.
        mOperationInProgress = true;
        final BluetoothGattCharacteristic characteristic = request.characteristic;
        characteristic.setValue(request.value);/* Set the value of the characteristic to a write. */

        // Sending a flag 5 request switches update mode on, after which enqueue admits only flags
        // 5, 6 and 7.
        if (request.flag == 5) {//标记升级中
            DeviceUpdate.isOta = true;
        }

        // sendQueue holds at most the current request, and only when it has a callback and its
        // flag is not 2, 6, 8, 9 or 10; those requests, and requests without a callback, never
        // block the next send while waiting for a reply.
        sendQueue.clear();
        if (request.callback != null
                && request.flag != 6
                && request.flag != 8
                && request.flag != 2
                && request.flag != 10
                && request.flag != 9) {//这些命令不等待回复
            sendQueue.add(request);
        }
        // onCharacteristicWrite checks lastRequest to decide whether a confirmation alone finishes
        // the request.
        lastRequest = request;
        isBusy = true;
        boolean result = writeCharacteristic(characteristic);//发送数据
        LogUtil.dAndSave("数据发送结果:" + result + ",发送数据:" + ByteConvertUtil.bytesToHexString(request.value)
                        + ",sendQueue.size:" + sendQueue.size()
                , Constant.SEND_BLD_DATA_PATH);

        // When the stack rejects a write, every flag except 6 keeps mOperationInProgress set and
        // retries once through reSendRunnable after 100. Flag 6 is not retried; it only arms the
        // reply timeout, whose run releases the queue.
        if (!result) {
            if (request.flag != 6) {//写入失败后延时重发
                reSendReQuest = request;
                mOperationInProgress = true;//任务未完毕
                LogUtil.dAndSave("发送失败，重新发送", Constant.LOG_PATH);
                TimeOutTask.getInstance().postTimeOut(reSendRunnable, 100);
            } else {
                TimeOutTask.getInstance().remove(timeOut);
                TimeOutTask.getInstance().postTimeOut(timeOut, request.timeOut * 1000);
            }
            return false;
        } else {
            // Flag 11 completes its callback with code 0 as soon as the write is accepted and
            // frees the operation 100 ms later on the main handler, without waiting for a reply.
            if (request.flag == 11) {//无响应命令
                if (request.callback != null)
                    request.callback.complete(0, null);
                mHandler.postDelayed(() -> {
                    mOperationInProgress = false;
                    nextRequest();
                }, 100);
                return true;//直接调用成功回调
            }
            // lastRequest was just set to request, so these tests read the same flags. Flags 2, 6,
            // 8, 9 and 10 clear mOperationInProgress at once and arm no timeout of their own,
            // leaving progress to onCharacteristicWrite (6, 8 and 2) or to later calls; every
            // other flag arms the timeout for its own timeOut times 1000.
            if (lastRequest.flag == 6
                    || lastRequest.flag == 8
                    || request.flag == 2
                    || lastRequest.flag == 9
                    || lastRequest.flag == 10) {//这些命令不设置超时机制
                mOperationInProgress = false;
            } else {
                TimeOutTask.getInstance().remove(timeOut);
                TimeOutTask.getInstance().postTimeOut(timeOut, lastRequest.timeOut * 1000);//超时机制
            }
        }
        return true;
    }

    //回调集中管理
    public CallbackDistribute callbackDistribute = new CallbackDistribute();

    /**
     * 发送失败超时机制
     */
    public Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            // Runs when no reply or confirmation came in time: it hands sendQueue to
            // timeOutCallback, clears every gate and moves on to the next request, so one lost
            // reply does not stall the queue.
            callbackDistribute.timeOutCallback(sendQueue);
            mOperationInProgress = false;
            isBusy = false;
            isNeedWait = false;
            nextRequest();//继续下一条
        }
    };

    /**
     * Reset by addTaskQueue and otherwise only logged.
     */
    public boolean isDelaySend = false;

    public void callbackCache(HandlerBleDataResult result) {
    }

    /**
     * 发送数据重置(待发送队列)
     */
    public Runnable reSendRunnable = new Runnable() {
        @Override
        public void run() {
            // Writes the failed request once more and arms its timeout. The result of this write
            // is only logged, so if it is rejected again, the timeout releases the queue.
            if (reSendReQuest != null) {
                final BluetoothGattCharacteristic characteristic = reSendReQuest.characteristic;
                characteristic.setValue(reSendReQuest.value);
                isBusy = true;
                LogUtil.dAndSave("数据重新发送结果:" + writeCharacteristic(characteristic) + ",发送数据:"
                                + ByteConvertUtil.bytesToHexString(reSendReQuest.value) + ",sendQueue.size:" + sendQueue.size()
                        , Constant.SEND_BLD_DATA_PATH);
                TimeOutTask.getInstance().remove(timeOut);
                TimeOutTask.getInstance().postTimeOut(timeOut, reSendReQuest.timeOut * 1000);
            } else
                LogUtil.dAndSave("发送lastRequest为空", Constant.SEND_BLD_DATA_PATH);
        }
    };

    /**
     * 延迟发送
     */
    public Runnable delaySendRunnable = new Runnable() {
        @Override
        public void run() {
            // Frees the channel and retries. It serves both the busy poll after 20 in nextRequest
            // and the 10 * 1000 pause that sendBleSuccess arms after a needWait packet.
            mOperationInProgress = false;
            isBusy = false;
            nextRequest();
        }
    };

    /**
     * 连接失败超时机制
     */
    public void callOnBleConnectOutTime() {
        // Tells every listener, on the main thread, that connection attempts ran out.
        LogUtil.dAndSave("连接失败次数超出预期值.....", Constant.LOG_PATH);
        mHandler.post(() -> {
            for (AppBleListener mListener : mListeners) {
                mListener.onBLEConnectTimeOut();
            }
        });
    }

    /**
     * Set when a connection attempt starts and used only for elapsed-time logs.
     */
    public long startTime;//记录蓝牙连接耗时

    /**
     * 设备连接/重连中
     */
    public void callOnBleConnecting(String deviceAddress) {
        LogUtil.dAndSave("设备未被连接,正在连接中..." + deviceAddress, Constant.LOG_PATH);
        mBluetoothDeviceAddress = deviceAddress;
        startTime = System.currentTimeMillis();
        // State 1 makes isDeviceConnected false, so enqueue rejects sends until the notification
        // setup completes.
        mConnectionState = 1;
        mHandler.post(() -> {
            for (AppBleListener mListener : mListeners) {
                mListener.onBLEConnecting(getMac());
            }
        });
    }

    /**
     * 通知连接状态，连接成功
     */
    public final void callOnBLEConnected(BluetoothGatt gatt) {
        // Runs only once the setup queue drains, and is the only place in this class where the
        // state becomes 2.
        LogUtil.dAndSave("蓝牙连接成功，总用时 = " + (System.currentTimeMillis() - startTime) / 1000, Constant.LOG_PATH);
        mConnectionState = 2;
        // Listeners run on the main thread; null entries are logged and skipped.
        mHandler.post(() -> {
            for (AppBleListener mListener : mListeners) {
                LogUtil.dAndSave(mListener == null ? "null" : mListener.toString(), Constant.LOG_PATH);
                if (mListener != null) mListener.onBLEConnected(gatt);
            }
        });
    }

    /**
     * 通知连接状态，连接断开
     */
    public void callOnBLEDisConnected() {
        LogUtil.dAndSave("蓝牙断开连接......", Constant.LOG_PATH);
        try {
            // Cancels every pending main-handler task, including discovery steps and delayed
            // nextRequest calls. The listener notification is posted after this, so it is not
            // cancelled.
            mHandler.removeCallbacksAndMessages(null);//清除所有handler
            mConnectionState = 0;

            // Unsubscribes and refreshes the stack's service cache before closing, so the next
            // connection discovers services afresh; after close the client is nulled.
            if (mBluetoothGatt != null) {
                if (writeNotifyBgc != null) {
                    disableIndications(writeNotifyBgc);
                }
                BleHelper.refreshDeviceCache(mBluetoothGatt);
                mBluetoothGatt.close();
                mBluetoothGatt = null;
            }
            isInitCon = false;
            isBusy = false;
            isNeedWait = false;
            // The request awaiting a reply is completed with -1 and an empty string on this thread
            // before the queues are cleared.
            if (!sendQueue.isEmpty()) {
                Request request = (Request) sendQueue.poll();
                if (request != null) {
                    request.callback.complete(-1, "");
                }
            }
            clearTaskQueue();
            // Cleared so the next connection resolves it from that device's services.
            writeNotifyBgc = null;
            mHandler.post(() -> {
                for (AppBleListener mListener : mListeners) {
                    LogUtil.dAndSave(mListener == null ? "null" : mListener.toString(), Constant.LOG_PATH);
                    if (mListener != null) mListener.onBLEDisConnected(getMac());
                }
            });
            QcWatchManager.getInstance().setInstanceNull();
        } catch (Exception e) {
            LogUtil.dAndSave("蓝牙断开连接回掉报错：" + e.getMessage(), Constant.LOG_PATH);
        }

    }

    /**
     * 断开連接
     */
    public void disconnectBluethoothConnection() {
        // Clears the queues first, then asks the stack to disconnect only in state 2; the teardown
        // itself happens when the disconnect event reaches handlerConnectionStateChange.
        try {
            clearTaskQueue();
            final BluetoothGatt gatt = mBluetoothGatt;
            if (gatt == null || !isDeviceConnected()) {
                return;
            }
            gatt.disconnect();//断开连接
        } catch (Throwable e) {
            LogUtil.dAndSave("disconnectBluethoothConnection 异常：" + e.getMessage(), Constant.LOG_PATH);
        }
    }

    /**
     * 判断是否连接
     *
     * @return 是否连接
     */
    public boolean isDeviceConnected() {
        return isConnBluetoothSuccess();
    }

    /**
     * 是否处于已连接状态
     *
     * @return
     */
    public boolean isConnBluetoothSuccess() {
        // Only state 2 counts as connected, and it is set once notifications are subscribed, not
        // when the link comes up.
        return mConnectionState == 2;
    }

    /**
     * 是否正在连接
     *
     * @return
     */
    public boolean deviceConnecting() {
        return mConnectionState == 1;
    }

    /**
     * 是否未连接或者未发现服务
     *
     * @return
     */
    public boolean disConnected() {
        return mConnectionState == 0;
    }

    public int getmConnectionState() {
        return mConnectionState;
    }


    public final String getMac() {
        // A non-empty bound MAC from SPHelper takes precedence over the address of the current
        // attempt.
        return TextUtils.isEmpty(SPHelper.getBindMac()) ? mBluetoothDeviceAddress : SPHelper.getBindMac();
    }

    // 使用CopyOnWriteArrayList是为了避免并发读写时引发的异常
    public CopyOnWriteArrayList<AppBleListener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * Null and duplicate listeners are ignored.
     */
    public void addBleListener(AppBleListener listener) {
        if (null == listener || mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
    }

    public void removeListener(AppBleListener listener) {
        if (null == listener || mListeners.isEmpty()) {
            return;
        }
        mListeners.remove(listener);
    }

    /***************************************typedef************************************/
    public boolean mOperationInProgress;

    /*任务队列*/
    public final LinkedList mTaskQueue = new LinkedList();
    /*回复队列*/
    public LinkedList sendQueue = new LinkedList();
    public LinkedList cacheTaskQueue = new LinkedList();
    /* 重发 */
    public Request reSendReQuest, lastRequest;
    /*回调*/
    public static BleCallback debug;
    /**
     * Last LiveBleCallback that addTaskQueue saw.
     */
    public BleCallback liveBleCallback;

    /**
     * One step of the setup after discovery, run by nextNotifyRequest in queue order.
     */
    public static final class NotifyRequest {
        public enum Type {
            WRITE, READ, ENABLE_NOTIFICATIONS, ENABLE_INDICATIONS, DIS_ENABLE_NOTIFICATIONS, DIS_ENABLE_INDICATIONS
        }

        public final BluetoothGattCharacteristic characteristic;
        public final Type type;
        public final byte[] value;

        /**
         * value is left null, so a request built here carries no payload.
         */
        public NotifyRequest(Type type, BluetoothGattCharacteristic characteristic) {
            this.type = type;
            this.characteristic = characteristic;
            this.value = null;
        }

        /**
         * The only factory; isRequiredServiceSupported and initNotifyQueue use it for the
         * serial-port notify characteristic and the write characteristic.
         */
        public static NotifyRequest newEnableNotificationsRequest(
                BluetoothGattCharacteristic characteristic) {
            return new NotifyRequest(Type.ENABLE_NOTIFICATIONS, characteristic);
        }
    }

    /***************************************listener************************************/
    /**
     * 处理蓝牙连接状态回调
     *
     * @param gatt     GATT 客户端调用 {@link BluetoothDevice#connectGatt}的返回值
     * @param status   获取当前操作的状态，成功表示 GATT_SUCCESS
     * @param newState 新的GATT客户端连接状态
     */
    public final void handlerConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
        // Any status other than success counts as a disconnect whatever newState says, and also
        // asks ReconnectManager to scan again. With success, states other than connected and
        // disconnected are ignored.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED:
                    connectedSuccess();//连接成功
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    callOnBLEDisConnected();
                    LogUtil.dAndSave("收到蓝牙断开回调，蓝牙已断开", Constant.LOG_PATH);
                    break;
            }
        } else {
            LogUtil.dAndSave("收到蓝牙断开回调，蓝牙已异常断开", Constant.LOG_PATH);
            ReconnectManager.getInstance().setBleNeedScan(true);
            callOnBLEDisConnected();
        }
    }

    /**
     * 处理数据接受回调
     *
     * @param gatt GATT 客户端调用 {@link BluetoothDevice#connectGatt}的返回值
     */
    public final void reciverBleData(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Turns notification packets into complete frames and dispatches them. Plain devices
        // dispatch each packet as it is; serial-port devices with qCMtu below 50 buffer packets in
        // tempByte until the frame holds the length read from bytes 3 and 4 of its first packet
        // plus 6.
        byte[] value = characteristic.getValue();
        byte[] receiveBytes;
        // Empty packets are dropped without touching tempByte.
        if (value == null || value.length == 0) {
            LogUtil.dAndSave("收到手表空数据，忽略", Constant.SEND_BLD_DATA_PATH);
            return;
        }
        // Packets on the serial-port notify characteristic were already forwarded to
        // QcWatchManager in onCharacteristicChanged and are not dispatched here.
        if (characteristic.getUuid().toString().equalsIgnoreCase(Constans$BluetoothUUID.SERIAL_PORT_CHARACTER_NOTIFY.toString())) {
            LogUtil.dAndSave("收到不需要解析的青橙手表数据:" + ByteConvertUtil.bytesToHexString(value), Constant.SEND_BLD_DATA_PATH);
            return;
        }
        // 判断是否打开了自定义通讯协议
        if (isSupportQC && qCMtu < 50) {
            LogUtil.dAndSave("青橙分包设备收到数据:" + ByteConvertUtil.bytesToHexString(value), Constant.SEND_BLD_DATA_PATH);
            // 对接收的数据进行组装
            // 判断是否是55开头的
            if (value[0] == (byte) 0x55) {
                // 判断下tempByte是否为null
                // 判断是否存在其他数据没有解析
                if (tempByte == null) {
                    // A starting packet needs bytes 0 to 4 before its length can be read.
                    if (value.length < 5) {
                        LogUtil.dAndSave("青橙分包设备收到数据，数据头长度不足，丢弃", Constant.SEND_BLD_DATA_PATH);
                        return;
                    }
                    tempByte = new byte[value.length];
                    System.arraycopy(value, 0, tempByte, 0, value.length);
                    // A frame is complete at dLength + 6 bytes. If bytesToInt gives 30 here, a
                    // 20-byte first packet stays in tempByte until 36 bytes are held, while a
                    // first packet of 36 bytes or more is delivered at once, at its full length.
                    int dLength = ByteConvertUtil.bytesToInt(new byte[]{value[3], value[4]});
                    if (tempByte.length < dLength + 6) {
                        LogUtil.dAndSave("青橙分包设备收到数据，收到开始数据", Constant.SEND_BLD_DATA_PATH);
                        return;
                    } else {
                        // 截取掉多余数据
                        receiveBytes = new byte[value.length];
                        BaseCmdUtil.copy(value, receiveBytes);
                        tempByte = null;
                        LogUtil.dAndSave("青橙分包设备收到数据，完整数据", Constant.SEND_BLD_DATA_PATH);
                    }
                } else {
                    // With data already buffered, a new 0x55 packet longer than 6 bytes whose size
                    // equals its own header length plus 6 is taken as a fresh complete frame, and
                    // the buffer is discarded. Any other 0x55 packet is appended as continuation.
                    if (value.length > 6) {
                        int dLength = ByteConvertUtil.bytesToInt(new byte[]{value[3], value[4]});
                        if (value.length == dLength + 6) {
                            LogUtil.dAndSave("青橙分包设备收到数据，收到完整数据，单存在已拼接数据，丢弃已拼接数据", Constant.SEND_BLD_DATA_PATH);
                            receiveBytes = new byte[value.length];
                            BaseCmdUtil.copy(value, receiveBytes);
                            tempByte = null;
                        } else {
                            LogUtil.dAndSave("青橙分包设备收到数据，收到55开头拼接数据，继续拼接数据", Constant.SEND_BLD_DATA_PATH);
                            int start = tempByte.length;
                            // Completion is always judged by the header of the first buffered
                            // packet, not by the packet just appended.
                            int length1 = ByteConvertUtil.bytesToInt(new byte[]{tempByte[3], tempByte[4]});
                            tempByte = Arrays.copyOf(tempByte, tempByte.length + value.length);
                            System.arraycopy(value, 0, tempByte, start, value.length);

                            // 判断下是否拼接完毕
                            if (tempByte.length < length1 + 6) {
                                return;
                            } else {
                                // 进行指令的回掉
                                receiveBytes = new byte[tempByte.length];
                                BaseCmdUtil.copy(tempByte, receiveBytes);
                                tempByte = null;
                                LogUtil.dAndSave("青橙分包设备收到数据，拼接数据完成", Constant.SEND_BLD_DATA_PATH);
                            }
                        }
                    } else {
                        // A 0x55 packet of 6 bytes or fewer is always treated as continuation
                        // data.
                        LogUtil.dAndSave("青橙分包设备收到数据，收到55开头拼接数据，继续拼接数据1", Constant.SEND_BLD_DATA_PATH);
                        int start = tempByte.length;
                        int length1 = ByteConvertUtil.bytesToInt(new byte[]{tempByte[3], tempByte[4]});
                        tempByte = Arrays.copyOf(tempByte, tempByte.length + value.length);
                        System.arraycopy(value, 0, tempByte, start, value.length);
                        // 判断下是否拼接完毕
                        if (tempByte.length < length1 + 6) {
                            return;
                        } else {
                            // 进行指令的回掉
                            receiveBytes = new byte[tempByte.length];
                            BaseCmdUtil.copy(tempByte, receiveBytes);
                            tempByte = null;
                            LogUtil.dAndSave("青橙分包设备收到数据，拼接数据完成", Constant.SEND_BLD_DATA_PATH);
                        }
                    }
                }

            } else {
                LogUtil.dAndSave("青橙分包设备收到数据，收到拼接数据，继续拼接数据", Constant.SEND_BLD_DATA_PATH);
                // 不是55直接拼接在上一次数据后面
                if (tempByte == null) {
                    // Continuation data with no buffered start packet is dropped, so a frame whose
                    // first packet was lost is skipped completely.
                    LogUtil.dAndSave("青橙分包设备收到数据，没有可拼接的开始数据，丢弃", Constant.SEND_BLD_DATA_PATH);
                    return;
                }
                int start = tempByte.length;
                int length = ByteConvertUtil.bytesToInt(new byte[]{tempByte[3], tempByte[4]});
                // Example: 20 bytes are buffered with a header length of 30; a 16-byte packet
                // brings the total to 36, which reaches 30 + 6 and completes the frame.
                tempByte = Arrays.copyOf(tempByte, tempByte.length + value.length);
                System.arraycopy(value, 0, tempByte, start, value.length);

                // 判断下是否拼接完毕
                if (tempByte.length < length + 6) {
                    return;
                } else {
                    // 进行指令的回掉
                    receiveBytes = new byte[tempByte.length];
                    BaseCmdUtil.copy(tempByte, receiveBytes);
                    tempByte = null;

                    LogUtil.dAndSave("青橙分包设备收到数据，拼接数据完成", Constant.SEND_BLD_DATA_PATH);
                }
            }

        } else {
            // Devices without splitting deliver each packet as a complete frame.
            receiveBytes = new byte[value.length];
            BaseCmdUtil.copy(value, receiveBytes);
        }

        LogUtil.dAndSave("收到手表数据:" + ByteConvertUtil.bytesToHexString(receiveBytes), Constant.SEND_BLD_DATA_PATH);
        // Byte 4 is logged as the frame length only when the frame has more than 4 bytes.
        if (receiveBytes.length > 4) {
            LogUtil.dAndSave("收到手表的数据长度为：" + ByteConvertUtil.Byte2Int(receiveBytes[4]), Constant.SEND_BLD_DATA_PATH);
        }
        // When callbackDistribute matches the frame to the awaited request, sendBleSuccess
        // releases the queue. It receives value, the last raw packet, not the assembled frame, so
        // needWait and releaseWait inspect that packet.
        if (callbackDistribute.dispatchCallback(sendQueue, receiveBytes)) {
            sendBleSuccess(value);
        }
    }

    /**
     * Partial frame being reassembled; null when no frame is open.
     */
    public byte[] tempByte;

    /**
     * Re-arms the reply timeout with TIME_OUT rather than the request's own value.
     */
    public void resetTimeout() {
        LogUtil.dAndSave("resetTimeout..", Constant.SEND_BLD_DATA_PATH);
        TimeOutTask.getInstance().remove(timeOut);
        TimeOutTask.getInstance().postTimeOut(timeOut, TIME_OUT);
    }

    /**
     * 发送成功
     */
    public final void sendBleSuccess(byte[] value) {
        LogUtil.showMessage("发送消息成功 ,isDelaySend:" + isDelaySend + ", 还有[" + mTaskQueue.size() + "]条消息未发送");
        // A matched reply ends the current operation and cancels any pending delayed send before
        // the wait rules below decide whether to send next.
        mOperationInProgress = false;
        TimeOutTask.getInstance().remove(delaySendRunnable);//延时执行
        // isNeedWait is read only in this method, so it holds back just the nextRequest calls made
        // here. Requests queued in the meantime, including the flag 13 reply that needWait
        // enqueues, still go out through addTaskQueue.
        if (needWait(value)) {
            LogUtil.dAndSave("sendBleSuccess,needWait", Constant.SEND_BLD_DATA_PATH);
            isNeedWait = true;
            // During an update the pause is skipped and sending continues. Otherwise
            // delaySendRunnable releases the queue after 10 * 1000, unless another matched reply
            // comes first, because each call to this method starts by cancelling it.
            if (DeviceUpdate.isOta) {
                LogUtil.dAndSave("升级过程中收到设备模式切换异常数据，直接继续升级", Constant.SEND_BLD_DATA_PATH);
                isNeedWait = false;
                nextRequest();
            } else
                TimeOutTask.getInstance().postTimeOut(delaySendRunnable, 10 * 1000);//延时执行
        } else if (releaseWait(value)) {
            isNeedWait = false;
            LogUtil.dAndSave("sendBleSuccess,releaseWait", Constant.SEND_BLD_DATA_PATH);
            nextRequest();
        } else if (!isNeedWait) {/*不需要等待则继续执行下一条*/
            nextRequest();
        } else
            LogUtil.dAndSave("sendBleSuccess,需要等待发送", Constant.SEND_BLD_DATA_PATH);
    }

    public boolean isNeedWait = false;

    /**
     * 是否需要等待
     */
    public final boolean needWait(byte[] value) {
        // Matches a packet longer than 7 bytes that starts 55 01 1A, queues the flag 13 reply from
        // CmdManager with no callback, and reports that sending should pause.
        if (value.length > 7 && value[0] == (byte) 0x55 && value[1] == (byte) 0x01 && value[2] == (byte) 0x1A) {//通知APP修改通信参数
            enqueue(13, CmdManager.getReplayBleSpeedUpdate(), null);//回复设备
            return true;
        }
        return false;
    }

    /**
     * 是否解除等待
     */
    public final boolean releaseWait(byte[] value) {
        // Same test with third byte 0x19; it queues the flag 13 reply from CmdManager and lets
        // sending resume.
        if (value.length > 7 && value[0] == (byte) 0x55 && value[1] == (byte) 0x01 && value[2] == (byte) 0x19) {
            enqueue(13, CmdManager.getReplayBleSpeedSet(), null);//回复设备
            return true;
        }
        return false;
    }

    /**
     * 回调
     *
     * @param request request
     * @param result  result
     */
    public final void callback(final Request request, final Object result) {
        // Does nothing when there is no callback; otherwise completes it with code 0 on the main
        // thread. Flags 6 and 8 finish this way, because their write confirmation alone completes
        // the request.
        if (request == null || request.callback == null) {
            return;
        }
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.showMessage("callback....");
                request.callback.complete(0, result);
            }
        });
    }

    /***************************************ble常用命令************************************/
    /**
     * Writes a {@link BluetoothGattCharacteristic}.
     */
    public final boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        // A null GATT or characteristic only logs and returns false, and a characteristic with
        // neither write property also returns false. true means the stack accepted the write;
        // completion arrives in onCharacteristicWrite.
        if (mBluetoothGatt == null || characteristic == null)
            LogUtil.dAndSave("写characteristic is  null ", Constant.LOG_PATH);
        else {
            // check characteristic property
            final int properties = characteristic.getProperties();
            if ((properties & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
                LogUtil.dAndSave("Writing characteristic 不支持写功能", Constant.LOG_PATH);
                return false;
            }
            boolean ret = mBluetoothGatt.writeCharacteristic(characteristic);
            LogUtil.dAndSave("gatt.writeCharacteristic(" + characteristic.getUuid() + ")" + ret + "," + ByteConvertUtil.bytesToHexString(characteristic.getValue()), Constant.LOG_PATH);
            return ret;
        }
        return false;
    }

    /**
     * Reads a {@link BluetoothGattCharacteristic}.
     */
    public final boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Requires PROPERTY_READ; the value arrives in onCharacteristicRead, which also advances
        // the setup queue.
        final BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null || characteristic == null)
            return false;

        // check characteristic property
        final int properties = characteristic.getProperties();
        if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) == 0)
            return false;
        LogUtil.dAndSave("Reading characteristic " + characteristic.getUuid(), Constant.LOG_PATH);
        LogUtil.dAndSave("gatt.readCharacteristic(" + characteristic.getUuid() + ")", Constant.LOG_PATH);
        return gatt.readCharacteristic(characteristic);
    }

    /**
     * Enables or disables notifications for a given characteristic.
     */
    public final boolean enableNotifications(BluetoothGattCharacteristic characteristic, boolean enable) {
        // Turns on local delivery with setCharacteristicNotification, then writes the client
        // configuration descriptor; the setup queue moves on only when onDescriptorWrite reports
        // success. Returns false without writing when PROPERTY_NOTIFY is missing or the descriptor
        // is absent.
        final BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null || characteristic == null)
            return false;

        // check characteristic property
        final int properties = characteristic.getProperties();
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0)
            return false;

        LogUtil.dAndSave("gatt.setCharacteristicNotification(" + characteristic.getUuid() + ", true)", Constant.LOG_PATH);
        gatt.setCharacteristicNotification(characteristic, enable);
        final UUID uuid = BleConstants.CHARACTERISTIC_DESCRIBE_UUID;
        final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(uuid);
        if (descriptor != null) {
            descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            LogUtil.dAndSave("Enabling notifications for " + characteristic.getUuid(), Constant.LOG_PATH);
            LogUtil.dAndSave("gatt.writeDescriptor(" + uuid + ", value=0x01-00)", Constant.LOG_PATH);
            return gatt.writeDescriptor(descriptor);
        }
        return false;
    }

    /**
     * 取消订阅
     */
    public final boolean disableIndications(BluetoothGattCharacteristic characteristic) {
        // Does nothing for a characteristic without PROPERTY_INDICATE. Otherwise it stops local
        // delivery and writes the disable value, returning the descriptor write result, or the
        // setCharacteristicNotification result when there is no descriptor.
        final BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null || characteristic == null)
            return false;
        // check characteristic property
        final int properties = characteristic.getProperties();
        if ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) == 0)
            return false;
        boolean ret = gatt.setCharacteristicNotification(characteristic, false);
        LogUtil.dAndSave("disableIndications " + characteristic.getUuid() + "," + ret, Constant.LOG_PATH);
        final UUID uuid = BleConstants.CHARACTERISTIC_DESCRIBE_UUID;
        final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(uuid);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            LogUtil.dAndSave("disableIndications for " + characteristic.getUuid(), Constant.LOG_PATH);
            LogUtil.dAndSave("gatt.writeDescriptor(" + uuid + ", value=0x02-01)", Constant.LOG_PATH);
            return gatt.writeDescriptor(descriptor);
        }
        return ret;
    }

    /**
     * 开启订阅内容
     */
    public final boolean enableIndications(BluetoothGattCharacteristic characteristic, boolean enable) {
        // Works like enableNotifications but for indications: enabling writes
        // ENABLE_INDICATION_VALUE and disabling writes DISABLE_NOTIFICATION_VALUE.
        final BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null || characteristic == null)
            return false;

        // check characteristic property
        final int properties = characteristic.getProperties();
        if ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) == 0)
            return false;
        boolean ret = gatt.setCharacteristicNotification(characteristic, enable);
        LogUtil.dAndSave("gatt.setCharacteristicNotification(" + characteristic.getUuid() + ", " + ret + ")", Constant.LOG_PATH);
        final UUID uuid = BleConstants.CHARACTERISTIC_DESCRIBE_UUID;
        final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(uuid);
        if (descriptor != null) {
            descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE :
                    BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            LogUtil.dAndSave("Enabling indications for " + characteristic.getUuid(), Constant.LOG_PATH);
            LogUtil.dAndSave("gatt.writeDescriptor(" + uuid + ", value=0x02-00)", Constant.LOG_PATH);
            return gatt.writeDescriptor(descriptor);
        }
        return false;
    }

    /**
     * Clears the internal cache and forces a refresh of the services from the remote device.
     */
    @SuppressWarnings("deprecation")
    public final boolean refreshDeviceCache() {
        LogUtil.dAndSave("refreshDeviceCache", Constant.LOG_PATH);
        if (mBluetoothGatt != null) {
            try {
                LogUtil.dAndSave("mBluetoothGatt--refreshDeviceCache", Constant.LOG_PATH);
                final BluetoothGatt gatt = mBluetoothGatt;
                // refresh is a hidden BluetoothGatt method called by reflection; any failure to
                // find or invoke it is logged and gives false.
                Method refreshMethod = gatt.getClass().getMethod("refresh",
                        new Class[0]);
                if (refreshMethod != null) {
                    return (  (Boolean) refreshMethod.invoke(
                            gatt, new Object[0])).booleanValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.dAndSave("An exception occured while refreshing device", Constant.LOG_PATH);
            }
        }
        return false;
    }

    /***************************************GattCallback************************************/

    public class MyBluetoothGattCallback extends BluetoothGattCallback {

        /**
         * Private, so the only instance is bluetoothGattCallback.
         */
        private MyBluetoothGattCallback() {
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            LogUtil.dAndSave("onConnectionStateChange , [status = " + status + ", newState = " + newState + "]" + toString(), Constant.LOG_PATH);
            handlerConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // On success, a supported device starts the setup: isRequiredServiceSupported may
            // queue the serial-port notify step first, initNotifyQueue adds the write
            // characteristic, and nextNotifyRequest runs the first step. An unsupported device is
            // torn down, and a failed discovery refreshes the cache and counts as a discovery
            // failure.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (isRequiredServiceSupported(gatt)) {
                    // Lets the drained queue fire callOnBLEConnected exactly once for this
                    // discovery.
                    mInitInProgress = true;
                    LogUtil.dAndSave("onServicesDiscovered 开启服务成功", Constant.LOG_PATH);
                    discoverServicesCount = 0;
                    initNotifyQueue();
                    nextNotifyRequest();
                } else {
                    LogUtil.dAndSave("Device is not supported", Constant.LOG_PATH);
                    // The link itself is still up here, but the client is closed and listeners
                    // hear onBLEDisConnected.
                    callOnBLEDisConnected();
                    LogUtil.dAndSave("onServicesDiscovered", Constant.LOG_PATH);
                }
            } else {
                refreshDeviceCache();
                serviceDiscoverFail();
            }
        }


        /**
         * Queues notification setup for the write characteristic; if it is missing, this only
         * logs.
         */
        public final void initNotifyQueue() {
            if (writeNotifyBgc != null) {
                mInitQueue.add(NotifyRequest.newEnableNotificationsRequest(writeNotifyBgc));
            } else
                LogUtil.dAndSave("writeNotifyBgc is null", Constant.LOG_PATH);
        }


        /**
         * 是否是平台支持的设备
         */
        public final boolean isRequiredServiceSupported(BluetoothGatt gatt) {
            // Resolves writeNotifyBgc and detects the serial-port service; the returned result
            // depends only on whether writeNotifyBgc was found.
            if (null != gatt) {
                // 获取读写特征
                writeNotifyBgc = getCharacteristic(gatt, BleConstants.SERVICE_UUID, BleConstants.CHARACTERISTIC_WRITE_READ_UUID);
                // 判断是青橙方案还是我们的方案
                // 拿到青橙特征码
                BluetoothGattService gattService = gatt.getService(Constans$BluetoothUUID.SERIAL_PORT_SERVICE);
                // When the serial-port service is present, this sets isSupportQC, hands the live
                // GATT to QcWatchManager with an MTU of 244 and a delay of 60, and queues
                // notifications for its notify characteristic ahead of the write characteristic.
                if (gattService != null) {
                    isSupportQC = true;
                    QcWatchManager.getInstance().init();
                    QcWatchManager.getInstance().setGatt(mBluetoothGatt);
                    // 获取notify
                    BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(Constans$BluetoothUUID.SERIAL_PORT_CHARACTER_NOTIFY);
                    mInitQueue.add(NotifyRequest.newEnableNotificationsRequest(gattCharacteristic));
                    // 配置MTU
                    QcWatchManager.getInstance().setMtu(244);
                    // 青橙方案的手环需要单独设置延时
                    QcWatchManager.getInstance().setDelayed(60);
                } else {
                    isSupportQC = false;
                }
                LogUtil.dAndSave("isSupportQC=" + isSupportQC, Constant.LOG_PATH);
            }
            if (writeNotifyBgc == null)
                return false;
            else
                return true;
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
            // Each successful descriptor write runs the next setup step; a failure only logs and
            // leaves the rest of the queue waiting.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogUtil.dAndSave("Data written to descr. " + descriptor.getUuid() + ", value: " + ParserUtils.parse(descriptor), Constant.LOG_PATH);
                nextNotifyRequest();
            } else {
                LogUtil.dAndSave("onDescriptorWrite is false", Constant.LOG_PATH);
            }
        }

        /**
         * 收到蓝牙模块的数据后会触发onCharacteristicChanged
         * param characteristic Characteristic that has been updated as a result of a remote notification event.
         */
        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            // 判断是青橙方案
            if (isSupportQC) {
                // For serial-port devices every notification goes to QcWatchManager first, and
                // reciverBleData still runs for all notifications.
                if (characteristic.getValue() != null)
                    QcWatchManager.getInstance().onCharacteristicChanged(characteristic.getValue());
            }
            reciverBleData(gatt, characteristic);//接收到蓝牙数据
        }

        /**
         * 以队列方式逐个同步注册接收数据指令
         */
        public boolean mInitInProgress;

        /**
         * Setup steps for the current connection, taken one per completion callback.
         */
        public Queue mInitQueue = new LinkedList();

        public final void nextNotifyRequest() {
            // poll returns null once the queue is drained. If setup was in progress, the connected
            // notification and the first nextRequest are then posted to the main handler.
            final NotifyRequest notifyRequest = mInitQueue != null ? (NotifyRequest) mInitQueue.poll() : null;
            LogUtil.dAndSave("notifyRequest=" + notifyRequest, Constant.LOG_PATH);
            /* 队列为空，执行下一步操作 */
            if (notifyRequest == null) {
                if (mInitInProgress) {
                    mInitInProgress = false;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callOnBLEConnected(mBluetoothGatt);
                            // Opens the send gate after setup so queued commands can start.
                            mOperationInProgress = false;
                            nextRequest();
                        }
                    }, 0);
                } else {
                    LogUtil.dAndSave("mInitInProgress is false", Constant.LOG_PATH);
                }
                return;
            }
            /* Do the work */
            switch (notifyRequest.type) {
                case READ:
                    readCharacteristic(notifyRequest.characteristic);//请求从该远程设备检索特性
                    break;
                case WRITE:
                    final BluetoothGattCharacteristic characteristic = notifyRequest.characteristic;
                    characteristic.setValue(notifyRequest.value);/* Set the value of the characteristic to a write. */
                    writeCharacteristic(characteristic);//请求这个特征的值写给远程设备
                    break;
                case ENABLE_NOTIFICATIONS:
                    enableNotifications(notifyRequest.characteristic, true);//订阅数据回掉
                    break;
                case ENABLE_INDICATIONS:
                    enableIndications(notifyRequest.characteristic, true);
                    break;
                case DIS_ENABLE_NOTIFICATIONS:
                    enableNotifications(notifyRequest.characteristic, false);
                    break;
                case DIS_ENABLE_INDICATIONS:
                    enableIndications(notifyRequest.characteristic, false);
                    break;
            }
        }

        /**
         * 当从一个characteristic读数据时回调
         */
        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            // Only a successful read advances the setup queue.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogUtil.dAndSave("Read Response received from " + characteristic.getUuid() + ", value: " + ParserUtils.parse(characteristic), Constant.LOG_PATH);
                nextNotifyRequest();
            }
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            LogUtil.dAndSave("onCharacteristicWrite status=" + status, Constant.SEND_BLD_DATA_PATH);
            // A failed status only logs and leaves isBusy set, so the next nextRequest call takes
            // the busy path and retries through delaySendRunnable, or an armed timeout releases
            // the queue.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.v("tag", "uuid= " + characteristic.getUuid().toString());
                // Confirmations on the serial-port write characteristic are reported to
                // QcWatchManager.
                if (isSupportQC) {
                    if (characteristic.getUuid().toString().equalsIgnoreCase(Constans$BluetoothUUID.SERIAL_PORT_CHARACTER_WRITE.toString())) {
                        Log.v("tag", "uuid1= " + characteristic.getUuid().toString());
                        QcWatchManager.getInstance().myOnCharacteristicWrite(characteristic.getUuid().toString());
                    }
                }
                // Also advances the setup queue; once setup is over, this only logs that no setup
                // is in progress.
                nextNotifyRequest();
                // The write is confirmed, so the channel is free. Flags 6 and 8 finish here with a
                // code 0 callback and send the next request, flag 2 packets just send the next
                // one, and other flags keep waiting for their reply or timeout.
                isBusy = false;
                if (lastRequest != null && (lastRequest.flag == 6 || lastRequest.flag == 8)) {
                    mOperationInProgress = false;
                    callback(lastRequest, null);
                    LogUtil.dAndSave("onCharacteristicWrite 继续发送数据", Constant.SEND_BLD_DATA_PATH);
                    nextRequest();
                } else if (lastRequest != null && lastRequest.flag == 2) {
                    nextRequest();
                }
            } else {
                LogUtil.dAndSave("onCharacteristicWrite 系统写入失败" + status, Constant.SEND_BLD_DATA_PATH);
            }
        }
    }
}
