/*
 * Forwards incoming SMS to a paired wearable. A broadcast goes through only when a device MAC is
 * stored, the firmware check passes, the general and SMS notification preferences are on, and
 * notification access is enabled. The matching BLE stack is then checked; if it is down, a
 * connection is started unless the ota_on preference is set, and the message itself is dropped.
 * For an SMS_RECEIVED action over a live link, the PDUs are decoded, the bodies joined, the
 * sender's prefix trimmed and a contact name looked up. Lite trackers get the name and body
 * through CommandsForLiteTracker, and other devices get a type 1 Notifier 500 ms later through
 * sendData.
 */
package com.dormevo;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Handler;
import android.telephony.SmsMessage;

import com.branoza.Util.SingleDealData;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.bluetoothplugin.ble.CommandsForLiteTracker;
import com.branoza.models.Notifier;
import com.branoza.models.SendCmdState;
import com.branoza.models.SendData;
import com.teldazo.BleSdkWrapper;
import com.teldazo.ble.interfaces.BleCallback;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ProfileData;

public class SMSreceiver extends BroadcastReceiver implements BleCallback
{

    /**
     * Sender of the last decoded SMS, kept as a field because the delayed Runnable reads it when
     * it runs.
     */
    public String telephone;
    public final byte num = 0;
    public boolean isMessageDelay = true;
    /**
     * Body handed to the delayed Runnable, which reads this field at run time rather than a copy
     * taken when posting.
     */
    public String finalMessageBody = "";

    public BluetoothAdapter mBluetoothAdapter;
    public BluetoothManager mBluetoothManager;

    @Override
    public void onReceive(final Context context, Intent intent)
    {
        if (CommonMethods.isMacIdAvailable(context))
        {
            // Creates the BleManager instance on demand before the getInstance calls below.
            if (BleManager.getInstance() == null)
            {
                BleManager.init(context, null);
            }

            if (CommonMethods.fwVersion((String) CommonMethods.getPreferences(context, "firmwareVersion", 2)))
            {
                if (context != null)
                {
                    boolean isNotificationOn = (boolean) CommonMethods.getPreferences(context, "notificationmode", 0);
                    boolean isSms = (boolean) CommonMethods.getPreferences(context, "sms_notification", 0);
                    String deviceMACID = ProfileData.getKeyMacId(context);
                    // initializeAdapter runs whether or not the notification preferences are on.
                    initializeAdapter(context);
                    if (isNotificationOn && isSms && CommonMethods.isNotificationServiceEnabled(context))
                    {
                        // isConnected stays false whenever a connection has to be started, so this
                        // broadcast sends nothing even if that connection later succeeds.
                        boolean isConnected = false;
                        if (CommonMethods.isInxFitTracker(context.getApplicationContext()))
                        {
                            if (BleSdkWrapper.isConnected())
                            {
                                isConnected = true;
                            }
                            else
                            {
                                boolean isFirmwareUpgradeOn = (boolean) CommonMethods.getPreferences
                                        (context.getApplicationContext(), "ota_on", 0);
                                if (!isFirmwareUpgradeOn)
                                {
                                    BleSdkWrapper.connect(CommonMethods.createBleDeviceForLite(context, null));
                                }
                            }
                        }
                        else
                        {
                            if (BleManager.getInstance().isConnected())
                            {
                                isConnected = true;
                            }
                            else
                            {
                                boolean isFirmwareUpgradeOn = (boolean) CommonMethods.getPreferences
                                        (context.getApplicationContext(), "ota_on", 0);
                                if (!isFirmwareUpgradeOn)
                                {
                                    BleManager.getInstance().connectDevice(deviceMACID);
                                }
                            }
                        }

                        if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction()) && isConnected)
                        {
                            BaseBundle bundle = intent.getExtras();
                            if (null != bundle)
                            {
                                // Each entry of the pdus extra is a raw PDU byte array, turned
                                // into one SmsMessage per part.
                                Object[] smsObj = (Object[]) bundle.get("pdus");
                                SmsMessage[] messages = new SmsMessage[smsObj.length];
                                for (int i = 0; i < smsObj.length; i++)
                                {
                                    messages[i] = SmsMessage.createFromPdu((byte[]) smsObj[i]);
                                }
                                String messageBody = "";
                                // Each pass overwrites the sender, so only the last part's sender
                                // is kept; the parts' bodies are joined in order.
                                for (SmsMessage message : messages)
                                {
                                    telephone = message.getDisplayOriginatingAddress();

                                    //  The content of SMS text
                                    messageBody += message.getMessageBody();
                                }
                                // Only these prefixes are stripped, by their length. For example,
                                // "+8612345" becomes "12345", "+0044..." loses five characters and
                                // "+001..." loses four; any other sender is kept as is.
                                if (telephone.startsWith("+86"))
                                {
                                    telephone = telephone.substring(3);
                                    CommonMethods.printLog("i", "APP", "filtrate the number of +86\t" + telephone);

                                }
                                else if (telephone.startsWith("+0049") || telephone.startsWith("+0044"))
                                {
                                    telephone = telephone.substring(5);

                                }
                                else if (telephone.startsWith("+001"))
                                {
                                    telephone = telephone.substring(4);
                                }
                                CommonMethods.printLog("e", "APP", "Message number ==" + telephone);

                                // Get the contact name for the number
                                final String contactName = CommonMethods.getContactName(context, telephone);
                                CommonMethods.printLog("e", "APP", "get the content after the number=====" + contactName);
                                if (CommonMethods.isInxFitTracker(context))
                                {
                                    CommonMethods.printLog("e", "callNotificationsCommand : ", " SMS Receiver : ");
                                    CommandsForLiteTracker.callNotificationsCommand(1, contactName, messageBody, SMSreceiver.this);
                                }
                                else
                                {
                                    // Records the body for the Runnable and posts the send 500 ms
                                    // later on a Handler tied to the current thread's looper.
                                    if (isMessageDelay || (!finalMessageBody.equalsIgnoreCase(messageBody)))
                                    {
                                        finalMessageBody = messageBody;
                                        isMessageDelay = false;
                                        new Handler().postDelayed(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                // This 16-byte header is only logged; the Notifier
                                                // below is what sendData writes.
                                                byte[] command = new byte[16];
                                                command[0] = (byte) 0x4d;
                                                command[1] = (byte) 0x02;

                                                Notifier notifier = new Notifier();
                                                notifier.setType(1);
                                                notifier.setInfo(telephone);
                                                notifier.setExtraBody(finalMessageBody);
                                                // sendData checks the link again when the Runnable
                                                // runs, so a disconnect during the 500 ms delay
                                                // drops the message.
                                                sendData(context, SendCmdState.SET_NOTIFIER, notifier);

                                                CommonMethods.printLog("i", "APP", Tools.byte2Hex(command));
                                            }
                                        }, 500);
                                        isMessageDelay = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes a packet built by SingleDealData for the given command state, returning quietly when
     * BleManager reports no connection.
     */
    private void sendData(Context context, SendCmdState state, SendData data)
    {
        if (!BleManager.getInstance().isConnected())
            return;

        BleManager.getInstance().writeValue(SingleDealData.sendData(context, state, data));
    }

    @Override
    public void complete(int type, Object message)
    {

    }

    /**
     * Caches BluetoothManager and refreshes the adapter from it on each call. If the service
     * lookup returns null, the method returns with no adapter set; exceptions are logged.
     */
    private void initializeAdapter(Context context)
    {
        try
        {
            if (mBluetoothManager == null)
            {
                mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                if (mBluetoothManager == null)
                {
                    return;
                }
            }
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }
    }
}
