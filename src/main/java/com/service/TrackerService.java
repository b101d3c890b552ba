/*
 * Runs a started foreground service that keeps a step-count notification alive and owns a single
 * BLE GATT connection to a wearable. onStartCommand routes four intent actions to start or stop
 * either tracker mode (notification 1506) or phone-sensor mode (notification 1507). Starting one
 * mode cancels the other mode's notification, and both modes share mNotificationBuilder, which the
 * update methods later rebuild in place. initBluetoothDevice opens the GATT link, and
 * bleGattCallback then runs the chain connect, discover services, enable notifications, and mark
 * connected once the descriptor write succeeds. Commands go out through writeValue, and queued
 * commands in queues are sent one per successful characteristic write through nextQueue.
 */
package com.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.bluetoothplugin.data.ResolveData;
import com.branoza.models.SendCmdState;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.ProfileData;
import com.galridex.phonesensor.PhoneSensorManager;
import com.ralrenor.util.BroadCastReceiverStartService;

import io.reactivex.exceptions.UndeliverableException;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class TrackerService extends Service {
    /**
     * Built from the runtime class name, so a subclass would log under its own name.
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * Static flag shared across the process; the start methods set it to true and the stop methods
     * set it to false, alongside the "key_is_tracker_service_running" preference.
     */
    public static boolean isRunning = false;

    public PhoneSensorManager mPhoneSensorManager;
    /**
     * Source label, either "Settings" or "Onboarding", chosen on each start command and sent with
     * the debug analytics events in both writeValue overloads.
     */
    public String from = "";
    /**
     * Counts disconnects that arrive before services are discovered; onConnectionStateChange uses
     * it to tell a first drop from a repeated one, and onServicesDiscovered resets it to 0.
     */
    public int discoverCount;
    /**
     * Last address passed to initBluetoothDevice, reused by reconnect().
     */
    public String address;
    /**
     * Set to true only in onDescriptorWrite after notifications are enabled, not when the link
     * comes up; disconnect() sets it back to false.
     */
    public boolean isConnected;
    /**
     * Shared by both notification modes: whichever build method ran last decides the channel that
     * the update methods post with. It is nulled in onDestroy, which turns later updates into
     * no-ops.
     */
    public NotificationCompat.Builder mNotificationBuilder;

    public BluetoothGatt mGatt;
    public BluetoothDevice device;
    /**
     * FIFO of raw byte[] commands waiting to be written; it is drained one item per successful
     * onCharacteristicWrite and cleared on every disconnect.
     */
    public final Queue queues = new LinkedList();

    @Override
    public void onCreate() {
        super.onCreate();
        CommonMethods.printLog("d", TAG, "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The analytics user-active check runs on every start command, before the action is read, so
     * `from` always reflects the latest start.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CommonMethods.printLog("d", TAG, "onStartCommand");

        if (ClevertapFirebaseAnalyticsUtils.getUserActive(this)) {
            from = "Settings";
        } else {
            from = "Onboarding";
        }

        // START_STICKY lets the system recreate the service with a null intent, so a missing
        // intent or action is ignored and only the label above is updated. Unknown actions fall
        // through the switch without effect.
        if (intent != null) {
            if (intent.getAction() != null) {
                String action = intent.getAction();
                switch (action) {
                    case "ACTION_START_TRACKER_SERVICE":
                        startTrackerService();
                        break;

                    case "ACTION_STOP_TRACKER_SERVICE":
                        stopTrackerService();
                        break;

                    case "ACTION_START_PHONESENSOR_SERVICE":
                        startPhoneSensorService();
                        break;

                    case "ACTION_STOP_PHONESENSOR_SERVICE":
                        stopPhoneSensorService();
                        break;
                }
            }
        }

        return START_STICKY;
    }

    /**
     * Puts the service in the foreground for band tracking. It first makes sure the BleManager
     * singleton exists, because every later step dereferences BleManager.getInstance().
     */
    public final void startTrackerService() {
        boolean isHuaweiBand = (boolean) CommonMethods.getPreferences(this, "notificationmode", 0);
        if (BleManager.getInstance() == null) {
            BleManager.init(getApplicationContext(), null);
        }

        // The extra receivers are registered only when the "notificationmode" preference is true;
        // stopTrackerService unregisters them under the same check.
        if (isHuaweiBand) {
            BleManager.getInstance().registerReceivers();
        }

        // The service is handed to BleManager only when BleManager has no LE instance yet, so an
        // existing binding is kept.
        if (BleManager.getInstance().getLeInstance() == null) {
            BleManager.getInstance().setService(this);
        }

        // An exception from startForeground is logged rather than thrown, so the running flag and
        // preference below are still written.
        try {
            startForeground(1506, buildTrackerNotification());
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        CommonMethods.saveBooleanPreferences(this, "key_is_tracker_service_running", true);
        // Only one step notification should show, so the phone-sensor notification (1507) is
        // cancelled once the tracker one (1506) is up.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(1507);
        }

        isRunning = true;
    }

    /**
     * Starts phone step counting before the foreground call. Unlike tracker mode, it always passes
     * this service to BleManager and does not catch startForeground failures.
     */
    public final void startPhoneSensorService() {
        mPhoneSensorManager = PhoneSensorManager.getInstance(this);
        mPhoneSensorManager.startProcess();

        if (BleManager.getInstance() == null) {
            BleManager.init(getApplicationContext(), null);
        }

        if (BleManager.getInstance() != null) {
            BleManager.getInstance().setService(this);
        }

        startForeground(1507, buildPhoneSensorNotification());
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(1506);
        }
        CommonMethods.saveBooleanPreferences(this, "key_is_tracker_service_running", true);

        isRunning = true;
    }

    /**
     * Rebuilds the shared builder on the tracker channel and fills it from the stored daily step
     * count, read from the "TODAYSETPS" preference.
     */
    public final Notification buildTrackerNotification() {
        mNotificationBuilder = new NotificationCompat.Builder(this, CommonMethods.getChannelId(this, "Step Tracker", "Tracker"));

        int todaysteps = (int) CommonMethods.getPreferences(this, "TODAYSETPS", 1);
        // Counts above 150000 are treated as invalid and shown as 0; for example, a stored 200000
        // produces the title "Walk <target> steps".
        if (todaysteps > 150000) {
            todaysteps = 0;
        }

        return mNotificationBuilder.setContentTitle(getStepsTitle(todaysteps))
                .setContentText(getStepsText(todaysteps))
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setSmallIcon(R.drawable.notif_run)
                .setContentIntent(getPendingIntent(this))
                .setWhen(System.currentTimeMillis())
                .build();
    }

    /**
     * Same layout as the tracker notification but on the phone-sensor channel, reading the long
     * total kept by the phone sensor, with the same 150000 cap.
     */
    public final Notification buildPhoneSensorNotification() {
        mNotificationBuilder = new NotificationCompat.Builder(this, CommonMethods.getChannelId(this, "Phone Sensor", "Tracker"));

        long total_counted_steps_by_phone_sensor = (long) CommonMethods.getPreferences(this, "total_counted_steps_by_phone_sensor", 3);
        if(total_counted_steps_by_phone_sensor > 150000){
            total_counted_steps_by_phone_sensor = 0;
        }

        return mNotificationBuilder.setContentTitle(getStepsTitle(total_counted_steps_by_phone_sensor))
                .setContentText(getStepsText(total_counted_steps_by_phone_sensor))
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setSmallIcon(R.drawable.notif_run)
                .setContentIntent(getPendingIntent(this))
                .setWhen(System.currentTimeMillis())
                .build();
    }

    /**
     * The request code is the current millisecond time truncated to int, so consecutive calls
     * normally get distinct PendingIntents instead of updating one. FLAG_IMMUTABLE is required by
     * newer platform versions.
     */
    public final PendingIntent getPendingIntent(Context context) {
        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), getIntent(context), PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * NEW_TASK is needed because the intent is launched from a notification, outside any activity;
     * CLEAR_TASK replaces any existing task stack with the home activity.
     */
    public static Intent getIntent(Context context) {
        Intent inten = new Intent(context, HomeBaseTabActivity.class);
        inten.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        return inten;
    }

    /**
     * With no target stored, a generic title is returned whatever the count is. With a target of
     * "8000", 0 steps gives "Walk 8000 steps" and 3500 steps gives "3500 steps today".
     */
    public final String getStepsTitle(long todaysteps) {
        String target = (String) CommonMethods.getPreferences(this, "userStepsTarget", 2);

        if (TextUtils.isEmpty(target)) {
            return "Walk today";
        }
        if (todaysteps == 0) {
            return "Walk " + target + " steps";
        }
        return todaysteps + " steps today";
    }

    /**
     * The target must be a numeric string, because Integer.parseInt throws NumberFormatException
     * otherwise. Example with a target of 10000: 4000 steps gives 6000, which is over half the
     * target, and 9000 steps gives 1000; both produce "<n> more to go!". 12000 steps gives -2000,
     * which produces "Target achieved, You're Awesome!".
     */
    public final String getStepsText(long todaysteps) {
        String target = (String) CommonMethods.getPreferences(this, "userStepsTarget", 2);
        if (TextUtils.isEmpty(target)) {
            return "Get active today!";
        }
        int targetInt = Integer.parseInt(target);
        int moreToGo = (int) (targetInt - todaysteps);
        if (todaysteps == 0) {
            return "Get active today!";
        }
        if (moreToGo > 0) {
            if (((float) moreToGo / targetInt) > 0.5) {
                return moreToGo + " more to go!";
            }
            return moreToGo + " more to go!";
        }
        return "Target achieved, You're Awesome!";
    }

    /**
     * Posts the tracker notification with a refreshed count. The passed value is replaced by 0
     * when no band MAC is stored, or by the database count when the latest record is dated today.
     */
    public void updateTrackerNotification(Context context, int totalsteps) {
        if (!CommonMethods.isMacIdAvailable(context)) {
            totalsteps = 0;
        } else {
            DatabaseHandler databaseHandler = DatabaseHandler.getInstance(context);
            ArrayList<String> arrayData = databaseHandler.getLatestStepRecord();
            // The record list is read as index 0 being the step count and index 1 being the date,
            // so any non-empty list must hold at least two items.
            if (arrayData.size() > 0) {
                String date = arrayData.get(1);
                if (date.equals(CommonMethods.getCurrentDate())) {
                    totalsteps = Integer.parseInt(arrayData.get(0));
                }
            }
        }

        // The update is skipped for counts outside 0 to 149999 and once the builder has been
        // cleared. It reuses the existing builder, so its channel, icon and intent stay as they
        // were last built.
        if (totalsteps < 150000 && totalsteps >= 0 && mNotificationBuilder != null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(1506, mNotificationBuilder
                    .setContentTitle(getStepsTitle(totalsteps)).setContentText(getStepsText(totalsteps)).build());
        }
    }

    /**
     * Posts under 1507 with the phone-sensor total. Unlike the tracker update, no 150000 cap is
     * applied here.
     */
    public void updatePhoneSensorNotification(Context context) {
        if (mNotificationBuilder != null) {
            long total_counted_steps_by_phone_sensor = (long) CommonMethods.getPreferences(context, "total_counted_steps_by_phone_sensor", 3);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(1507, mNotificationBuilder
                    .setContentTitle(getStepsTitle(total_counted_steps_by_phone_sensor))
                    .setContentText(getStepsText(total_counted_steps_by_phone_sensor))
                    .build());
        }
    }

    /**
     * The service itself is stopped only when phone-sensor mode is not also active, so the tracker
     * and phone-sensor modes can share one running service.
     */
    public final void stopTrackerService() {
        if (BleManager.getInstance() == null) {
            BleManager.init(getApplicationContext(), null);
        }
        boolean isHuaweiBand = (boolean) CommonMethods.getPreferences(this, "notificationmode", 0);
        if (isHuaweiBand) {
            BleManager.getInstance().unregisterReceivers();
        }

        if (!CommonMethods.isPhoneSensorConnected(this)) {
            stopForeground(true);
            stopSelf();
        }
        CommonMethods.saveBooleanPreferences(this, "key_is_tracker_service_running", false);
        isRunning = false;
    }

    /**
     * The foreground state is dropped only when BLE is unavailable and the "notificationmode"
     * preference is off. The flag and preference are cleared even when no sensor manager exists.
     */
    public final void stopPhoneSensorService() {
        if (mPhoneSensorManager != null) {
            mPhoneSensorManager.unregisterSensorListener();
            mPhoneSensorManager.stopProcess();
            if (!BleManager.isAvailable(this) && !((boolean) CommonMethods.getPreferences(this, "notificationmode", 0))) {
                stopForeground(true);
                stopSelf();
            }
        }
        CommonMethods.saveBooleanPreferences(this, "key_is_tracker_service_running", false);
        isRunning = false;
    }

    /**
     * Opens a fresh GATT connection to the given address; the address is stored first so
     * reconnect() can retry it. getRemoteDevice throws for a malformed address, which the outer
     * catch logs.
     */
    public void initBluetoothDevice(String address, Context context) {
        if (context != null) {
            try {
                this.address = address;
                device = BleManager.getInstance().mBluetoothAdapter.getRemoteDevice(address);
                String deviceName = (String) CommonMethods.getPreferences(context, "device_name", 2);
                // An already-established link, which means notifications were enabled, is left
                // untouched.
                if (isConnected()) {
                    return;
                }
                if (device != null) {
                    // A previous GATT client is closed before a new one is created, so that only
                    // one client is held. Without BLUETOOTH_CONNECT on Android 12 and later, the
                    // method returns and no new connection is made.
                    if (mGatt != null) {
                        if (CommonMethods.isAndroid12()) {
                            if (ContextCompat.checkSelfPermission(TrackerService.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                        }
                        cleanUp();
                    }

                    // The cache refresh runs on the old client, or on null when none existed; in
                    // that case the refresh catches the failure and only logs it.
                    refreshDeviceCache(mGatt);
                    try {
                        // autoConnect is false so the connection is attempted directly, and
                        // TRANSPORT_LE forces a low-energy link; all further events arrive in
                        // bleGattCallback.
                        mGatt = device.connectGatt(context, false, bleGattCallback, BluetoothDevice.TRANSPORT_LE);
                        if (mGatt == null) {
                            System.out.println(device.getAddress() + "gatt is null");
                        }
                    } catch (UndeliverableException ubd) {
                        System.out.println("UndeliverableException");
                    } catch (OutOfMemoryError out) {
                        System.out.println("OutOfMemoryError");
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                }
            } catch (OutOfMemoryError out) {
                System.out.println("OutOfMemoryError");
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    }

    /**
     * Runs the connection state machine; its callbacks arrive on a platform Bluetooth thread, not
     * the main thread.
     */
    public final BluetoothGattCallback bleGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.i(TAG, "onConnectionStateChange: " + " status" + status + " newstate " + newState);
            try {
                // When the adapter is off, no state handling happens; a "bluetooth_status_off"
                // status is sent instead.
                if (CommonMethods.checkBluetoothEnable(getApplicationContext())) {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        // A connected event carrying status 133 is treated as unusable: the client
                        // is closed and BleManager reconnects. Any other status moves on to
                        // service discovery on mGatt.
                        if (status == 133) {
                            if (CommonMethods.isAndroid12()) {
                                if (ContextCompat.checkSelfPermission(TrackerService.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                            }
                            cleanUp();
                            reconnect();
                        } else {
                            try {
                                mGatt.discoverServices();
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // On any disconnect, pending queued commands are dropped so that stale
                        // writes are not sent after a reconnect.
                        BleManager.getInstance().setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
                        queues.clear();
                        // Nothing more happens while the "ota_on" preference is set, including the
                        // disconnected broadcast.
                        if (!((boolean) CommonMethods.getPreferences(TrackerService.this, "ota_on", 0))) {

                            // The first disconnect only bumps discoverCount from 0 to 1. The next
                            // one resets it to 0, disconnects, and for status 133, 22 or 62
                            // refreshes the cache and retries discovery on the callback's gatt.
                            if (discoverCount >= 1) {
                                discoverCount = 0;
                                CommonMethods.printLog("e", "if", "discoverCount " + discoverCount);
                                if (gatt != null) {
                                    disconnect();
                                }


                                if (status == 133 || status == 22 || status == 62) {
                                    refreshDeviceCache(gatt);
                                    if (gatt != null) {
                                        gatt.discoverServices();
                                    }
                                } else {
                                    disconnect();
                                }
                            } else {
                                discoverCount++;
                                CommonMethods.printLog("e", "else", "discoverCount " + discoverCount);
                                if (isConnected) {
                                    disconnect();
                                }
                            }

                            // Both counter branches end by announcing the disconnect to
                            // BleManager's listeners.
                            CommonMethods.printLog("e", "BleManager", "Broadcast Send");
                                BleManager.getInstance().broadcastUpdate("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");

                        }
                    }

                } else {
                    BLEUtil.sendBluetoothStatus(getApplicationContext(), "bluetooth_status_off");
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // On success, a 512-byte MTU is requested (Android 12 and later only), the thread
            // pauses 300 ms, and then notifications are enabled. A failed discovery is only logged
            // and leaves discoverCount unchanged.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (CommonMethods.isAndroid12()) {
                    mGatt.requestMtu(512);
                }
                CommonMethods.printLog("e", "Callbacks", "onServicesDiscovered");
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    CommonMethods.printStackTrace(e);
                }

                // The notification setup ends with a descriptor write whose result arrives in
                // onDescriptorWrite, which completes the connection.
                setCharacteristicNotification();
                System.out.println("discover services " + status);
                discoverCount = 0;
            } else {
                Log.w("servieDiscovered", "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // A successful read is forwarded as ACTION_DATA_AVAILABLE together with the device
                // address, the same way pushed notifications are forwarded.
                BleManager.getInstance().broadcastUpdate("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic, gatt.getDevice().getAddress());
            } else {
                Log.i("onCharacteristicRead", "onCharacteristicRead false " + status + characteristic.toString());
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            CommonMethods.printLog("e", "Callbacks", "onDescriptorWrite1");
            // A successful descriptor write is the point where the link counts as connected: the
            // flags flip and listeners are told through the onDescriptorWrite broadcast.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                isConnected = true;
                CommonMethods.printLog("e", "Callbacks", "onDescriptorWrite2");
                BleManager.getInstance().isConnecting = false;

                CommonMethods.printLog("e", "onDescriptorWrite", "Success");

                BleManager.getInstance().broadcastUpdate("com.example.bluetooth.le.onDescriptorWrite");
            } else {
                Log.i(TAG, "onDescriptorWrite: failed");
                CommonMethods.printLog("e", "Callbacks", "onDescriptorWrite3");
            }

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // A null gatt is ignored because the device address below would be unavailable.
            if (gatt == null) {
                return;
            }

            Log.i(TAG, "onCharacteristicChanged: " + ResolveData.byte2Hex(characteristic.getValue()));
            BleManager.getInstance().broadcastUpdate("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic, gatt.getDevice().getAddress());
        }


        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {


            // Each successful write pulls the next queued command, so queued commands go out
            // strictly one at a time; a failed write does not advance the queue.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                nextQueue();
            }
        }
    };


    /**
     * Writes one command with response (WRITE_TYPE_DEFAULT), which is what makes
     * onCharacteristicWrite fire and keep the queue moving. A null command, which is what
     * nextQueue passes on an empty queue, returns early.
     */
    public void writeValue(byte[] command) {
        if (mGatt != null) {
            if (command == null) {
                return;
            }
            // The call returns quietly if services are not discovered yet or the device lacks the
            // data service or characteristic.
            BluetoothGattService gattService = mGatt.getService(BleManager.SERVICE_DATA);
            if (gattService == null) {

                return;
            }

            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(BleManager.DATA_Characteristic);


            if (gattCharacteristic == null) {

                return;
            }


            gattCharacteristic.setValue(command);
            CommonMethods.printLog("e", "writeValue", ResolveData.byte2Hex(command));

            // The analytics event is sent only when the tracker-event debug preference is on; it
            // records the command hex, the start source and the device type.
            boolean trackerEvents = CommonSharedPreferences.getTrackerEventDebugValue(getApplicationContext(), "TrackerEventDebugValue");
            if (trackerEvents) {
                String device;
                if (CommonMethods.isStride(this)) {
                    device = "Stride";
                } else {
                    device = "Tracker";
                }


                String trackserVersion;
                if (!CommonMethods.isStride(getApplicationContext())) {
                    trackserVersion = "Tracker";
                } else {
                    trackserVersion = "Stride";
                }

                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Tracker",
                        ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(device, "Command", "", ResolveData.byte2Hex(command), from, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(getApplicationContext(), trackserVersion),
                                ""));

            }

            // Without BLUETOOTH_CONNECT on Android 12 and later, the value is set and logged but
            // never written.
            if (CommonMethods.isAndroid12()) {
                if (ContextCompat.checkSelfPermission(TrackerService.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            mGatt.writeCharacteristic(gattCharacteristic);

        }
    }

    /**
     * Sends a command tagged with a SendCmdState for analytics, and is used for sync traffic. On
     * Android 12 and later it writes without response, so no onCharacteristicWrite follows; on
     * earlier versions the characteristic keeps its existing write type.
     */
    public void writeValue(byte[] command, SendCmdState sendCmdState) {
        if (mGatt != null) {
            if (command == null) {
                return;
            }

            BluetoothGattService gattService = mGatt.getService(BleManager.SERVICE_DATA);

            if (gattService == null) {
                return;
            }


            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(BleManager.DATA_Characteristic);

            if (gattCharacteristic == null) {
                return;
            }

            gattCharacteristic.setValue(command);
            CommonMethods.printLog("e", "writeValue", ResolveData.byte2Hex(command));

            // Step-data requests also log a timing event, but only for the listed band models and
            // only when the "isTimeLagClevertapEvent" preference is true.
            if (sendCmdState == SendCmdState.GET_STEP_DATA) {
                boolean isTimeLagClevertapEvent = (boolean) CommonMethods.getPreferences(TrackerService.this, "isTimeLagClevertapEvent", 0);
                if (CommonMethods.isSmartVital(TrackerService.this) || CommonMethods.isSmartVital2HDBand(TrackerService.this)
                        || CommonMethods.isInxFitTracker(TrackerService.this) || CommonMethods.isSmartVital2MaxBand(TrackerService.this)
                        || CommonMethods.isSmartVitalHDBand(TrackerService.this) || CommonMethods.isSmartVitalPlusSVBand(TrackerService.this)
                        || CommonMethods.isSmartVitalJuniorBand(TrackerService.this)) {
                    if (isTimeLagClevertapEvent) {
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(TrackerService.this, 0, "HeartRate", ClevertapFirebaseAnalyticsUtils.getHeartHashMap("Read Step Command", "51"));
                    }
                }
            }

            boolean trackerEvents = CommonSharedPreferences.getTrackerEventDebugValue(getApplicationContext(), "TrackerEventDebugValue");
            if (trackerEvents) {
                String device;
                if (CommonMethods.isStride(TrackerService.this)) {
                    device = "Stride";
                } else {
                    device = "Tracker";
                }

                String trackserVersion;
                if (!CommonMethods.isStride(getApplicationContext())) {
                    trackserVersion = "Tracker";
                } else {
                    trackserVersion = "Stride";
                }
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Tracker",
                        ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(device, "Command", sendCmdState.name(), ResolveData.byte2Hex(command), from, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(getApplicationContext(), trackserVersion), "Sync"));

            }

            try {
                if (CommonMethods.isAndroid12()) {
                    if (ContextCompat.checkSelfPermission(TrackerService.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                if (CommonMethods.isAndroid12()) {
                    gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                }
                // If the write throws, the BLE module is stopped and the band stored in the
                // profile is connected again from scratch.
                mGatt.writeCharacteristic(gattCharacteristic);

            } catch (Exception exception) {
                String macId = ProfileData.getKeyMacId(this);
                BleManager.getInstance().stopBLEModule();
                BleManager.getInstance().connectBandToAccount(macId);
            }


        }
    }


    /**
     * Enables notifications on the notify characteristic in two steps: first locally on the
     * client, then on the device by writing ENABLE_NOTIFICATION_VALUE to its descriptor. Any
     * missing service, characteristic or descriptor ends the setup silently, and the link never
     * reaches the connected state.
     */
    public final void setCharacteristicNotification() {

        if (mGatt == null) {
            return;
        }

        BluetoothGattService gattService = mGatt.getService(BleManager.SERVICE_DATA);
        if (gattService == null) {
            return;
        }

        final BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(BleManager.NOTIY_Characteristic);

        if (gattCharacteristic == null) {
            return;
        }
        if (CommonMethods.isAndroid12()) {
            if (ContextCompat.checkSelfPermission(TrackerService.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        CommonMethods.printLog("e", "Callbacks", "setCharacteristicNotification");
        // The local enable result is only logged; the descriptor write goes ahead even if this
        // call returned false.
        boolean writeDescriptor = mGatt.setCharacteristicNotification(gattCharacteristic, true);
        BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(BleManager.NOTIY);
        if (descriptor == null) {
            return;
        }


        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        CommonMethods.printLog("e", "Callbacks", "writeDescriptor" + writeDescriptor);


        if (mGatt == null) {
            return;
        }
        // The pause before the descriptor write is 1000 ms for the model matched by isSmartVital
        // and 100 ms for all others.
        try {
            if (CommonMethods.isSmartVital(this)) {
                Thread.sleep(1000);
            } else {
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            CommonMethods.printStackTrace(e);
        }

        mGatt.writeDescriptor(descriptor);
    }

    /**
     * The flag is cleared before the permission check, so it reads false even when the disconnect
     * call is skipped. The resulting disconnected event later arrives in onConnectionStateChange.
     */
    public void disconnect() {
        isConnected = false;
        if (mGatt != null) {
            if (CommonMethods.isAndroid12()) {
                if (ContextCompat.checkSelfPermission(TrackerService.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }

            CommonMethods.printLog("e", "disconnect()", "called");
            mGatt.disconnect();
        }
    }

    /**
     * With a null gatt, getClass throws; the catch turns that, and any reflection failure, into a
     * log line.
     */
    public final void refreshDeviceCache(BluetoothGatt gatt) {
        try {
            // BluetoothGatt.refresh() is not public, so it is called by reflection
            Method refreshMethod = gatt.getClass().getMethod("refresh");
            refreshMethod.invoke(gatt);
        } catch (Exception e) {
            Log.e("s", "An exception occured while refreshing device");
        }
    }

    /**
     * BleManager handles the retry using the stored address, but not while it is linking a new
     * band. If the adapter is off, a disconnect is announced instead.
     */
    public final void reconnect() {
        if (BleManager.getInstance().mBluetoothAdapter.isEnabled()) {
            if (BleManager.getInstance().processType != BleManager.ProcessType.LinkWithBand) {
                BleManager.getInstance().connectDevice(this.address);
            }
        } else {
            BleManager.getInstance().broadcastUpdate("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        }
    }

    /**
     * poll returns null on an empty queue, and writeValue ignores null, so an empty queue makes
     * this a no-op.
     */
    public void nextQueue() {
        byte[] val = (byte[]) queues.poll();
        writeValue(val);
    }

    /**
     * close releases the client, but mGatt keeps the closed reference until initBluetoothDevice
     * replaces it.
     */
    public void closeGatt() {
        if (mGatt != null) {
            if (CommonMethods.isAndroid12()) {
                if (ContextCompat.checkSelfPermission(TrackerService.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }

            mGatt.close();
        }
    }

    public void cleanUp() {
        CommonMethods.printLog("e", TAG, "cleanUp called");
        closeGatt();
    }


    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Only enqueues a command. Sending starts when a write is issued, and after that each
     * successful write pulls the next item.
     */
    public void offerValue(byte[] command) {
        queues.offer(command);
    }


    /**
     * This override and the lifecycle overrides below it only log before deferring to the Service
     * base class, except as noted.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        CommonMethods.printLog("d", TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        CommonMethods.printLog("d", TAG, "dump");
        super.dump(fd, writer, args);
    }

    @Override
    public void onRebind(Intent intent) {
        CommonMethods.printLog("d", TAG, "onRebind");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // super.onUnbind is called once for the log text and again for the return value.
        CommonMethods.printLog("d", TAG, "onUnbind - " + super.onUnbind(intent));
        return super.onUnbind(intent);
    }

    @Override
    public void onLowMemory() {
        CommonMethods.printLog("d", TAG, "onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        CommonMethods.printLog("d", TAG, "onTrimMemory:" + level);
        super.onTrimMemory(level);
    }

    /**
     * When the app's task is removed and the "notificationmode" preference is off, the service
     * sends itself the stop action. That action runs stopTrackerService through onStartCommand.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        CommonMethods.printLog("d", TAG, "onTaskRemoved");
        try {
            boolean isHuaweiBand = (boolean) CommonMethods.getPreferences(this, "notificationmode", 0);
            if (!isHuaweiBand) {
                Intent restartServiceTask = new Intent(this, TrackerService.class);
                restartServiceTask.setAction("ACTION_STOP_TRACKER_SERVICE");
                startService(restartServiceTask);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        super.onTaskRemoved(rootIntent);
    }

    /**
     * The builder is cleared first so that any late notification update does nothing. Then the
     * GATT client is closed, and for all but one band model a "Restart_Tracker" broadcast asks the
     * receiver to start tracking again; for that model the BLE module is stopped instead.
     */
    @Override
    public void onDestroy() {
        mNotificationBuilder = null;
        CommonMethods.printLog("d", TAG, "onDestroy");
        try {
            cleanUp();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        try {
            if (!CommonMethods.isSmartVital(TrackerService.this)) {
                Intent intent = new Intent();
                intent.setAction("Restart_Tracker");
                intent.setClass(TrackerService.this, BroadCastReceiverStartService.class);
                sendBroadcast(intent);

            } else {
                BleManager.getInstance().stopBLEModule();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        super.onDestroy();
    }
}
