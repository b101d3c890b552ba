/*
 * Routes each frame received from the device to the callback of the request it answers, using a
 * queue of pending requests that the caller owns and passes in. dispatchCallback parses the bytes
 * through the shared BaseDataHandler. It handles unsolicited frames, live-data frames and
 * multi-packet replies on their own paths, and otherwise removes the head request once its command
 * bytes match the reply. Live-data frames go to a separately registered LiveBleCallback held
 * weakly, and the live start/stop state is kept in fields across calls. timeOutCallback drops the
 * head request with an error when no reply arrives.
 */
package com.teldazo.ble;

import com.teldazo.Constant;
import com.teldazo.DeviceUpdate;
import com.teldazo.ble.interfaces.BleCallback;
import com.teldazo.ble.interfaces.LiveBleCallback;
import com.teldazo.log.LogUtil;
import com.teldazo.util.ByteConvertUtil;
import com.teldazo.util.ThreadUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CallbackDistribute {
    /**
     * Shared singleton parser; its result decides every branch in dispatchCallback.
     */
    public BaseDataHandler dataHandler = BaseDataHandler.getInstance();
    public List synCallbacks = new ArrayList();
    /**
     * Holds the head request checked against the latest reply, then the request that was removed
     * and answered.
     */
    public Request lastRequest;
    public boolean isNextCmd = false;
    /**
     * Held weakly, so registering a live callback does not keep its owner alive; live frames are
     * dropped once it has been collected.
     */
    public WeakReference liveBleCallbackWeakReference;
    /**
     * Set to 1 on entering live mode and back to 0 on any non-live reply.
     */
    public int liveState = 0;

    public CallbackDistribute() {
    }


    /**
     * Only a LiveBleCallback is retained, and it replaces any earlier one; otherwise only
     * isNextCmd changes, and it is true only for a null callback.
     */
    public void addCallback(BleCallback callback) {
        if (callback instanceof LiveBleCallback) {
            liveBleCallbackWeakReference = new WeakReference<>((LiveBleCallback) callback);
        }
        if (callback == null) {
            isNextCmd = true;
        } else {
            isNextCmd = false;
        }
    }

    /**
     * True between a live start request (byte 7 = 0x00) and a stop request (0x01) or any non-live
     * reply; liveSend keeps the bytes of the last such request for tagging live frames.
     */
    public boolean isLiveStart = false;
    public byte[] liveSend;

    /**
     * @return 是否继续发送下一个cmd
     */
    public synchronized boolean dispatchCallback(LinkedList sendRequset, byte[] recevied) {
        // During an update, any frame whose byte 1 is not 0x0a skips parsing and lets the next
        // queued packet go out. The frame needs at least two bytes.
        if (DeviceUpdate.isOta && recevied[1] != (byte) 0x0a) {
            LogUtil.dAndSave("升级数据", Constant.SEND_BLD_DATA_PATH);
            return true;
        }
        HandlerBleDataResult result;

        try {

            result = dataHandler.handler(recevied);
            result.recevied = recevied;
            // Unsolicited frames leave the queue untouched and return false, so nothing more is
            // sent on their account.
            if (result.isSendByDevice) {
                LogUtil.dAndSave("设备主动发送过来的", Constant.SEND_BLD_DATA_PATH);
                return false;
            }
            // 135 is 0x87, the same byte the live request is matched on below.
            if (result.responseType == 135) {
                LogUtil.dAndSave("实时数据," + isLiveStart + ",liveState:" + liveState, Constant.SEND_BLD_DATA_PATH);
                Request poll = (Request) sendRequset.peekFirst();

                // Only a head request with byte 1 = 4 and byte 2 = 0x87 is consumed here, and its
                // byte 7 picks start (0x00) or stop (0x01).
                if (poll != null && poll.value[1] == (byte) 4 && poll.value[2] == (byte) 0x87) {
                    poll = (Request) sendRequset.poll();
                    liveSend = poll.value;
                    if (poll.value[7] == (byte) 0x00) {

                        // liveState is set only when entering live mode from outside it.
                        if (!isLiveStart) liveState = 1;
                        isLiveStart = true;
                    } else if (poll.value[7] == (byte) 0x01) {
                        isLiveStart = false;
                    }
                }
                // Every live frame, whether or not it consumed a request, is tagged with the bytes
                // of the last live request.
                result.send = liveSend;
                callbackLive(result);
                // Sending continues only while liveState is 1 and the consumed request carried a
                // LiveBleCallback; every other live frame holds the queue.
                if (liveState == 1) {
                    if ((poll.callback instanceof LiveBleCallback)) {
                        LogUtil.dAndSave("callback is LiveBleCallback" + liveState, Constant.SEND_BLD_DATA_PATH);
                        return true;
                    } else return false;
                }
                return false;
            } else {
                // Any non-live reply ends live mode.
                isLiveStart = false;
                liveState = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.dAndSave("exception : " + e.getMessage(), Constant.SEND_BLD_DATA_PATH);
            // A parse failure yields a result with no raw bytes, which callback reports as code
            // -1, and the normal queue handling still runs.
            result = new HandlerBleDataResult();
            result.data = e;
        }
        LogUtil.dAndSave("result : " + result.toString(), Constant.SEND_BLD_DATA_PATH);
        LogUtil.dAndSave("result : sendRequset.isEmpty() = " + sendRequset.isEmpty() + " result.hasNext = " + result.hasNext, Constant.SEND_BLD_DATA_PATH);
        // A multi-packet reply keeps the head request queued and restarts the timeout to wait for
        // the next packet.
        if (result.hasNext) {
            LogUtil.dAndSave("等待手环返回数据..", Constant.SEND_BLD_DATA_PATH);
            //有下一参数
            BleManager.getInstance().resetTimeout();
            LogUtil.d("false...");
            return false;
        } else {
            if (!sendRequset.isEmpty()) {
                LogUtil.dAndSave("from sendRequset.." + sendRequset.size(), Constant.SEND_BLD_DATA_PATH);

                this.lastRequest = (Request) sendRequset.getFirst();
                // Matching needs more than three bytes on both sides; shorter frames skip the
                // check and always consume the head.
                if (lastRequest != null && lastRequest.value != null && lastRequest.value.length > 3 && recevied.length > 3) {
                    // the response command byte is the request's with the high bit set
                    byte send = (byte) (((byte) 0x80 & 0xff) | (byte) (lastRequest.value[2] & 0xff));
                    byte rev = (byte) (recevied[2] & 0xff);
                    int cmdSend = lastRequest.value[1] & 0xff;
                    int cmdRev = recevied[1] & 0xff;
                    LogUtil.dAndSave(",send:" + Integer.toHexString(send) + ",rev:" + Integer.toHexString(rev) + ",cmdSend=" + cmdSend + ",cmdRev=" + cmdRev, Constant.SEND_BLD_DATA_PATH);
                    // Example: a request with byte 1 = 0x03 and byte 2 = 0x07 expects a reply with
                    // byte 1 = 0x03 and byte 2 = 0x87. Any other reply returns true without
                    // removing or answering the head request.
                    if (send != rev || cmdSend != cmdRev) {
                        return true;
                    }
                }

                // Only a matching reply removes the head and answers its callback, with the sent
                // bytes attached to the result.
                this.lastRequest = (Request) sendRequset.poll();
                if (lastRequest != null) {
                    result.send = this.lastRequest.value;
                    callback(this.lastRequest.callback, result);
                }

                LogUtil.dAndSave(this.lastRequest == null ? "request is null" : this.lastRequest.toString(), Constant.SEND_BLD_DATA_PATH);
            }
            return true;
        }
    }

    /**
     * On the main thread, the code is -1 when the result has no raw bytes or a non-zero
     * resultCode, and 0 otherwise; for example, resultCode 2 gives -1. Exceptions thrown by the
     * callback are logged and swallowed.
     */
    public final void callback(BleCallback callback, HandlerBleDataResult result) {
        if (callback != null) {
            ThreadUtil.runOnMainThread(() -> {
                LogUtil.dAndSave("callback:" + callback + "..." + result.toString(), Constant.SEND_BLD_DATA_PATH);
                try {
                    int code = result.recevied == null ? -1 : (result.resultCode == 0 ? 0 : -1);

                    LogUtil.dAndSave("callback" + callback + ",code=" + code + ",result=" + result.toString(), Constant.SEND_BLD_DATA_PATH);
                    callback.complete(code, result);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.dAndSave("callback异常：" + e.getMessage() + ",result=" + result.toString(), Constant.SEND_BLD_DATA_PATH);
                }
            });
        }
    }

    /**
     * Passes the caller's code through unchanged, on the main thread.
     */
    public void callback(int code, BleCallback callback, HandlerBleDataResult result) {
        if (callback != null) {
            ThreadUtil.runOnMainThread(() -> {
                LogUtil.showMessage("callback....");
                try {
                    callback.complete(code, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Always reports -1, with a result built from msg.
     */
    public void callbackError(String msg, BleCallback callback) {
        if (callback != null) {
            ThreadUtil.runOnMainThread(() -> {
                LogUtil.showMessage("callback....");
                try {
                    callback.complete(-1, HandlerBleDataResult.message(msg));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Goes through the code-deriving callback, so a live frame reports 0 only when it parsed with
     * resultCode 0.
     */
    public final void callbackLive(HandlerBleDataResult result) {
        if (liveBleCallbackWeakReference != null && liveBleCallbackWeakReference.get() != null) {
            callback((BleCallback) liveBleCallbackWeakReference.get(), result);
        }
    }

    /**
     * Removes the head request even when it has no callback. An error reaches that callback unless
     * flag is 2, and BleManager.debug is told synchronously on the calling thread, not the main
     * thread.
     */
    public void timeOutCallback(LinkedList sendRequset) {
        Request request = (Request) sendRequset.poll();
        if (request != null) {
            LogUtil.showMessage("没收到手环回复.." + ByteConvertUtil.bytesToHexString(request.value));
            if (request.callback != null && request.flag != 2) {
                HandlerBleDataResult errorResult = new HandlerBleDataResult();
                errorResult.send = request.value;
                errorResult.data = "没收到手环回复了";
                callback(-1, request.callback, errorResult);
                BleCallback debug = BleManager.debug;
                if (debug != null) debug.complete(-1, errorResult);
            }
        }
    }
}
