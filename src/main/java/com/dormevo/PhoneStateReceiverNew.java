/*
 * Forwards phone call state changes to a paired wearable over Bluetooth LE. Each broadcast first
 * checks that a device MAC is stored. It then makes sure the right stack is up: BleManager, or
 * BleSdkWrapper for the lite tracker. It also registers a call-state listener once per receiver
 * instance. The listener turns ringing, answered and ended calls into Notifier messages, type 0
 * for ringing and 255 afterwards, sent either through CommandsForLiteTracker with status 1, 2 or 3
 * or through sendData. The number and wasRinging fields carry state between these steps, and
 * off-hook and idle notices go out only after a ringing notice was sent.
 */
package com.dormevo;

import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.branoza.Util.SingleDealData;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.bluetoothplugin.ble.CommandsForLiteTracker;
import com.branoza.models.Notifier;
import com.branoza.models.SendCmdState;
import com.branoza.models.SendData;
import com.teldazo.BleSdkWrapper;
import com.teldazo.bean.SportInfo;
import com.teldazo.ble.interfaces.BleCallback;
import com.teldazo.ble.interfaces.DeviceCallback;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ProfileData;

public class PhoneStateReceiverNew extends BroadcastReceiver implements BleCallback, DeviceCallback
{

    public final String TAG = getClass().getName();
    public Context mContext;

    /**
     * Sixteen-byte buffer whose first two bytes are set on ringing; it is only written to the log,
     * while the Notifier is what reaches the device.
     */
    public final byte[] arr = new byte[16];
    public Notifier notifier;
    public BluetoothManager mBluetoothManager;
    public ThePhoneStateListener listener;
    /**
     * Set to true when a ringing notice is sent over a live connection, and cleared by the
     * off-hook or idle handlers once they forward their notice; it gates those later notices.
     */
    public boolean wasRinging;
    /**
     * Incoming number captured on ringing and reused as the info of the later off-hook and idle
     * notices.
     */
    public String number;

    /**
     * Returns true only when the stored firmware version passes fwVersion, the general and call
     * notification preferences are both on, and notification access is enabled; any exception from
     * these lookups, such as a failed cast, is logged and yields false.
     */
    boolean isNotificationSupported()
    {
        boolean isNotifyOn = false;

        try
        {
            if (CommonMethods.fwVersion((String) CommonMethods.getPreferences(mContext, "firmwareVersion", 2)))
            {
                boolean isNotificationOn = (boolean) CommonMethods.getPreferences(mContext, "notificationmode", 0);
                boolean iscall = (boolean) CommonMethods.getPreferences(mContext, "call_notification", 0);

                if (isNotificationOn && iscall && CommonMethods.isNotificationServiceEnabled(mContext))
                {
                    isNotifyOn = true;
                }
            }
        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }
        return isNotifyOn;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The context is replaced on every broadcast, and the listener and handlers below read it
        // through mContext.
        this.mContext = context;

        // With no stored MAC id nothing is set up, not even the call listener.
        if (CommonMethods.isMacIdAvailable(context))
        {
            if (!CommonMethods.isInxFitTracker(context))
            {
                if (BleManager.getInstance() == null)
                {
                    BleManager.init(mContext, null);
                }
            }
            else
            {
                if (!BleSdkWrapper.isConnected())
                {
                    BleSdkWrapper.connect(CommonMethods.createBleDeviceForLite(mContext, null));
                }
            }

            TelephonyManager telephone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The listener is registered only once per receiver instance; if listen or
            // addDeviceCallback throws after construction, the field is already set and
            // registration is not retried.
            if (listener == null)
            {
                try
                {
                    listener = new ThePhoneStateListener(context);
                    telephone.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
                    // Registers this receiver for device events so that call() can react to
                    // actions taken on the wearable.
                    BleSdkWrapper.addDeviceCallback(PhoneStateReceiverNew.this);
                }
                catch (Exception e)
                {
                    CommonMethods.printStackTrace(e);
                }
            }
        }
    }

    public class ThePhoneStateListener extends PhoneStateListener
    {
        public Context context;
        private Handler ringingHandler;

        public ThePhoneStateListener(Context context)
        {
            this.context = context;
        }

        @Override
        public void onCallStateChanged(int state, String incomingPhoneNumber)
        {
            super.onCallStateChanged(state, incomingPhoneNumber);

            switch (state)
            {
                case TelephonyManager.CALL_STATE_RINGING:
                    arr[0] = (byte) 0x4d;

                    arr[1] = (byte) 0;
                    // phone number
                    number = incomingPhoneNumber;

                    // The notice is delayed by one second on a Handler bound to the current
                    // thread's looper. The handler is kept so the idle case can cancel it, so a
                    // call that stops ringing within a second sends nothing and leaves wasRinging
                    // false.
                    if (isNotificationSupported()) {
                        ringingHandler = new Handler();
                        ringingHandler.postDelayed(
                                () -> handleCallStateRinging(mContext), 1000);
                    }
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Off-hook only matters after a ringing notice was sent; the 400 ms sleep
                    // blocks the callback thread before the answered notice goes out.
                    if (isNotificationSupported() && wasRinging) {
                        try {

                            Thread.sleep(400);
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                        handleCallStateOffHook(mContext);
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (ringingHandler != null)
                    {
                        // Removing all callbacks with a null token drops a ringing notice still
                        // waiting out its one-second delay.
                        ringingHandler.removeCallbacksAndMessages(null);
                    }
                    if (isNotificationSupported() && wasRinging)
                    {
                        try
                        {
                            Thread.sleep(400);
                        }
                        catch (Exception e)
                        {
                            CommonMethods.printStackTrace(e);
                        }
                        handleCallStateIdle();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Sends the ringing notice, type 0 with the saved number. If the link is down, the lite branch
     * only starts a connection, and the other branch connects to the stored MAC unless the ota_on
     * preference is set; either way this call sends nothing and wasRinging stays false.
     */
    private void handleCallStateRinging(Context context)
    {
        initializeAdapter(context);
        notifier = new Notifier();

        notifier.setType(0);

        notifier.setInfo(number);

        if (CommonMethods.isInxFitTracker(mContext))
        {
            if (!BleSdkWrapper.isConnected())
            {
                BleSdkWrapper.connect(CommonMethods.createBleDeviceForLite(mContext, null));
            }
            else
            {
                wasRinging = true;

                // Status 1 marks ringing for the lite tracker; the off-hook and idle handlers use
                // 2 and 3.
                CommandsForLiteTracker.implementCallStatus(mContext, 1, notifier, PhoneStateReceiverNew.this);
            }
        }
        else
        {
            if (!BleManager.getInstance().isConnected())
            {

                CommonMethods.printLog("i", TAG, "First Time Creating");
                boolean isFirmwareUpgradeOn = (boolean) CommonMethods.getPreferences
                        (context.getApplicationContext(), "ota_on", 0);
                String deviceMACID = ProfileData.getKeyMacId(context);

                if (CommonMethods.isMacIdAvailable(context))
                {
                    if (!isFirmwareUpgradeOn)
                    {
                        try
                        {
                            // A malformed MAC makes connectDevice throw; the error is logged and
                            // no ringing notice is sent.
                            BleManager.getInstance().connectDevice(deviceMACID);
                        }
                        catch (Exception e)
                        {
                            CommonMethods.printLog("e", "BLE ERROR", "not a valid BLE MAC ID");
                            CommonMethods.printStackTrace(e);
                        }
                    }
                }
            }
            else
            {
                CommonMethods.printLog("i", TAG, "Already Created device. Sending update...");

                wasRinging = true;

                sendData(notifier);

                CommonMethods.printLog("e", "CallState: ", "Phone Ringing");

                CommonMethods.printLog("i", TAG, Tools.byte2Hex(arr));
            }
        }
    }

    /**
     * Sends the answered notice as type 255. In the non-lite branch nothing happens while
     * disconnected, and wasRinging stays true, so a later idle event can still send its notice.
     */
    private void handleCallStateOffHook(Context context)
    {
        notifier = new Notifier();

        notifier.setType(255);

        notifier.setInfo(number);

        if (CommonMethods.isInxFitTracker(mContext))
        {
            if (!BleSdkWrapper.isConnected())
            {
                BleSdkWrapper.connect(CommonMethods.createBleDeviceForLite(mContext, null));
            }
            else
            {
                wasRinging = false;

                CommandsForLiteTracker.implementCallStatus(mContext, 2, notifier, PhoneStateReceiverNew.this);
            }
        }
        else
        {
            if (BleManager.getInstance().isConnected())
            {
                sendData(notifier);

                wasRinging = false;

                CommonMethods.printLog("e", "CallState: ", "answer the call");
            }
        }
    }

    /**
     * Sends the closing notice, type 255, with status 3 for the lite tracker. For other devices,
     * wasRinging is cleared even when sendData drops the message because the link is down; for the
     * lite tracker it is cleared only while connected.
     */
    private void handleCallStateIdle()
    {
        notifier = new Notifier();

        notifier.setType(255);

        // 本次通话结束，或者呼叫被拒绝了
        notifier.setInfo(number);

        if (CommonMethods.isInxFitTracker(mContext))
        {
            if (BleSdkWrapper.isConnected())
            {
                wasRinging = false;

                CommandsForLiteTracker.implementCallStatus(mContext, 3, notifier, PhoneStateReceiverNew.this);
            }
        }
        else
        {
            sendData(notifier);

            wasRinging = false;
        }
        CommonMethods.printLog("e", "CallState: ", "Hang up call");
    }

    /**
     * Builds a SET_NOTIFIER packet with SingleDealData and writes it through BleManager; when not
     * connected the message is dropped with no retry.
     */
    private void sendData(SendData data)
    {
        if (!BleManager.getInstance().isConnected())
            return;

        BleManager.getInstance().writeValue(SingleDealData.sendData(mContext, SendCmdState.SET_NOTIFIER, data));
    }

    /**
     * Looks up BluetoothManager only while the cached field is null; a failed lookup is logged and
     * leaves it null.
     */
    private void initializeAdapter(Context context)
    {
        try
        {
            if (mBluetoothManager == null)
            {
                mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            }
        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Of the device callbacks, only call() acts; the rest have empty bodies.
     */
    @Override
    public void sos(int command, int e) {

    }

    @Override
    public void music(int cmd, int state) {

    }

    @Override
    public void findPhone(int state) {

    }

    @Override
    public void systemStataus(int code) {

    }

    @Override
    public void call(int callState) {
        // Status 2 and status 3 from the device both lead to SingleDealData.rejectViaCall; any
        // other value is ignored.
        if (callState == 2) {
            SingleDealData.rejectViaCall(mContext);
        } else if (callState == 3) {
            SingleDealData.rejectViaCall(mContext);

        }
    }

    @Override
    public void callDelay(int delayTime) {

    }


    @Override
    public void location(int e) {

    }

    @Override
    public void sport(SportInfo sportInfo) {

    }

    @Override
    public void handlerDialInstallProgress(int i) {

    }

    @Override
    public void complete(int cmd, Object event) {

    }

}
