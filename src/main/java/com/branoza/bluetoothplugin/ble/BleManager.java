/*
 * Keeps one shared manager for a BLE fitness band. It finds a band by a model token in its
 * advertised name, then connects or links it through a TrackerService and runs the start-up and
 * sync commands once the link is ready. Band commands are not written here directly: BLEUtil posts
 * them on RxBus as CommandSend events, and subscribe() passes each to sendCommand and then to a
 * SendBandCommandTask. GATT events come back as BleData (disconnect, data available, descriptor
 * write) and move the flow on. processType decides what a descriptor write starts, linking or
 * syncing. ourInstance and the static mConnectionState are shared with the rest of the app, and a
 * second GATT service is bound for the saved gardarex MAC.
 */
package com.branoza.bluetoothplugin.ble;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import com.Gardarex.services.BGMeterGattService;
import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.Util.BleData;
import com.branoza.Util.CommandSend;
import com.branoza.Util.DataListener;
import com.dormevo.smartVital_firmware.RxBus;
import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.bluetoothplugin.ReceiveBandCommandResponse;
import com.branoza.bluetoothplugin.SendBandCommandTask;
import com.branoza.bluetoothplugin.data.ResolveData;
import com.branoza.bluetoothplugin.data.ResolveUtil;
import com.branoza.models.CommonModel;
import com.branoza.models.DeviceBaseParameter;
import com.branoza.models.DeviceBean;
import com.branoza.models.ECGNew;
import com.branoza.models.ExtendedBluetoothDevice;
import com.branoza.models.GetData;
import com.branoza.models.PersonalGoal;
import com.branoza.models.SendCmdState;
import com.branoza.models.SendData;
import com.branoza.models.SetPersonalInfo;
import com.branoza.models.SetTime;
import com.branoza.models.StepModel;
import com.branoza.models.WeatherUpdates;
import com.branoza.models.ValbeTor;
import com.dormevo.PhoneStateReceiverNew;
import com.dormevo.SMSreceiver;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.buildingblocks.SyncManager;
import com.galridex.constants.CommonApiCalls;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.fragments.StrideLinkingDialog;
import com.galridex.healthstore.GalridexLocationListener;
import com.galridex.listeners.DeviceManagerCallback;
import com.galridex.models.FetchProfileDataResponse;
import com.galridex.models.ProfileData;
import com.galridex.remindernew.Database;
import com.galridex.utils.BroadcastReceiverHelper;
import com.galridex.utils.DateTimeUtils;
import com.galridex.utils.Utils;
import com.google.gson.Gson;
import com.service.TrackerService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

public class BleManager implements DeviceManagerCallback, DataListener, GalridexLocationListener {
    /**
     * Set later through setService, not by the constructor; most band operations check it for null
     * and return or do nothing until it is set.
     */
    public TrackerService bleService;



    public static final String TAG = BleManager.class.getSimpleName();



    /**
     * Receives decoded band responses; when null, ACTION_DATA_AVAILABLE hands the bytes to this
     * manager, which implements DataListener itself.
     */
    public DataListener dataListener;
    /**
     * The shared instance, created by init or either getInstance overload; many methods call
     * getInstance() on it instead of using this.
     */
    public static BleManager ourInstance = null;

    /**
     * Devices chosen for linking. addDevice keeps it free of duplicates through findDevice, and
     * each scan start clears it.
     */
    public final ArrayList<ExtendedBluetoothDevice> mLeDevices = new ArrayList<>();
    /**
     * Candidates collected during a scan. When the scan ends they are sorted by RSSI and only the
     * strongest is passed to addDevice; linkBandToAccount replaces the list before each new link.
     */
    public ArrayList<ExtendedBluetoothDevice> tempLeDevices = new ArrayList<>();


    /**
     * Guard for stopScan: only the first stopScan call after this is set back to false stops the
     * scan and starts the link connection.
     */
    public boolean scanCompleted = false;
    public DeviceManagerCallback listener;
    /**
     * isServerSyncCompleted gates downloadFromServer and the upload after a band sync;
     * isDeviceSyncCompleted must be true for syncBand to send anything.
     */
    public boolean isServerSyncCompleted = true, isDeviceSyncCompleted = true;
    /**
     * True while a band sync runs: syncBand sets it, and completion, failure or a disconnect
     * clears it. callAllStartCommands skips its sync block while it is set.
     */
    public boolean isDeviceSyncOn = false;

    public static final UUID NOTIY = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID SERVICE_DATA = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");

    public static final UUID DATA_Characteristic = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIY_Characteristic = UUID.fromString("0000fff7-0000-1000-8000-00805f9b34fb");
    public int connectionAttemptCounter;
    public DatabaseHandler dbHandler;
    /**
     * MAC of the band already linked, reloaded from the profile at each scan start. While it is
     * empty the scan callback collects matching candidates; once set, only the Stride path adds
     * devices.
     */
    public String macId;
    public BluetoothAdapter mBluetoothAdapter;
    // Scans for devices and collects the ones matching the requested device type
    public final BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                // Runs once for each advertisement received, so the same device can be reported
                // many times within the 10-second scan window.
                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi,
                                     byte[] scanRecord) {
                    // The name comes from the raw advertising record, not from BluetoothDevice,
                    // and every match below is done on this decoded name.
                    String device_name = ResolveUtil.decodeDeviceName(scanRecord);
                    CommonMethods.printLog("e", "Device: ", "RSSI : " + rssi + " Device : " + device.getAddress() + "-" + device_name);


                    // The requested deviceType is mapped to a lowercase token that must appear in
                    // the advertised name. An unrecognised type keeps "galridex".
                    String checkWith = "galridex";

                    // deviceType is dereferenced here, so linkBandToAccount must set it before the
                    // scan starts. Matching is by substring: with "smartvital2" the token "2.0" is
                    // also found in a name such as "Smart Vital 2.0 Max".
                    if (deviceType.equalsIgnoreCase("smartvital")) {
                        checkWith = "smart vital";
                    } else if (deviceType.equalsIgnoreCase("smartvitaljunior")) {
                        checkWith = "junior";
                    } else if (deviceType.equalsIgnoreCase("smartvital2")) {
                        checkWith = "2.0";
                    } else if (deviceType.equalsIgnoreCase("smartvital2max")) {
                        checkWith = "2.0 max";
                    } else if (deviceType.equalsIgnoreCase("smartvitalplus")) {
                        checkWith = "plus";
                    } else if (deviceType.equalsIgnoreCase("smartvitallite")) {
                        checkWith = "lite";
                    } else if (deviceType.equalsIgnoreCase("smartvitalspo2")) {
                        checkWith = "o2";
                    } else if (deviceType.equalsIgnoreCase("goqiiultra")) {
                        checkWith = "ultra";
                    } else if (deviceType.equalsIgnoreCase("goqiistream")) {
                        checkWith = "stream";
                    }

                    // With the default "galridex" token, names that carry another model's marker are
                    // dropped, so a plain GalriDex search does not pick up those bands.
                    if (checkWith.equalsIgnoreCase("galridex") &&
                            (
                                    (device_name.toLowerCase().contains("2.0"))
                                            || device_name.toLowerCase().contains("max")
                                            || device_name.toLowerCase().contains("plus")
                                            || device_name.toLowerCase().contains("lite")
                                            || device_name.toLowerCase().contains("smart vital")
                                            || device_name.toLowerCase().contains("2.0 max")
                                            || device_name.toLowerCase().contains("junior")
                            )

                    ) {
                        // For example, an advertised "GalriDex Plus" is dropped when the default
                        // token is in use.
                        return;
                    }
                    // A Stride name found during a "stride" search is taken at once. It goes
                    // straight into mLeDevices and stopScan connects to it, without waiting for
                    // the 10-second timeout.
                    if (CommonMethods.isStrideDeviceName(context, device_name) && deviceType.equals("stride")) {
                        addDevice(device, device_name, rssi);
                        // Reset so that the stopScan call below takes its first branch and
                        // connects, even if an earlier scan had set the flag.
                        scanCompleted = false;
                        stopScan(device);


                    } else if ((TextUtils.isEmpty(macId) || macId.equalsIgnoreCase("")) && (device_name.toLowerCase().trim().contains(checkWith)) && !CommonMethods.isStrideDeviceName(context, device_name)) {

                        // Reached only when no MAC is stored, the trimmed lower-case name contains
                        // the token, and the name is not a Stride name.
                        CommonMethods.printLog("e", "Device: ", "Adding Device to array:");
                        // findDevice searches mLeDevices, not tempLeDevices; when it finds a match
                        // only the RSSI of that entry is refreshed.
                        final ExtendedBluetoothDevice existdevice = findDevice(device);

                        if (existdevice == null) {
                            tempLeDevices.add(new ExtendedBluetoothDevice(device, device_name, rssi));

                        } else {
                            existdevice.rssi = rssi;

                        }
                    }


                }
            };

    /**
     * cancelHandler removes bondReqRunnable from this handler when the handler is set.
     */
    public Handler bondReqHandler;
    public Runnable bondReqRunnable;
    /**
     * Model key chosen by the caller of linkBandToAccount; the scan callback maps it to the name
     * token.
     */
    public String deviceType;
    /**
     * Set to true when a link connection is attempted. resetConnectionAttempts clears it, and so
     * does a disconnect in ConnectWithBand mode.
     */
    public boolean isConnecting = false;
    public StrideLinkingDialog strideLinkingDialog;

    /**
     * LinkWithBand makes a descriptor write start bonding or a personal-info read; every other
     * value makes it start the connected flow and sync.
     */
    public enum ProcessType {ConnectWithBand, LinkWithBand, SynWithBand}

    ;

    /**
     * Connect is the default; linkBandToAccount and connectDeviceForLink switch to LinkWithBand,
     * and connectDevice switches back.
     */
    public ProcessType processType = ProcessType.ConnectWithBand;

    /**
     * The Android 12 permission paths cast this context to Activity, so scans and link writes that
     * reach them need an Activity context.
     */
    public final Context context;

    /**
     * Index of the next heart-rate record to request. getHeartRateValue and getColorHRHistory
     * advance it; syncBand and a disconnect reset it to 0.
     */
    public int heartRateRecordsIndex = 0;
    /**
     * Created by registerReceivers and released by unregisterReceivers, which disableNotification
     * calls.
     */
    public PhoneStateReceiverNew phoneStateReceiverNew;
    public SMSreceiver smsReciever;

    /**
     * On bind, the gardarex GATT service is initialised and connected to the saved gardarex
     * MAC, but only when a MAC is stored and Bluetooth is on. From Android 12 the connect also
     * needs the Bluetooth runtime permissions.
     */
    public final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(final ComponentName componentName, final IBinder service) {
            // The binder is cast to the service's LocalBinder, so the binding must come from
            // startGardarexService.
            mBGMeterGattService = ((BGMeterGattService.LocalBinder) service).getService();
            if (!mBGMeterGattService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
            }
            Log.e(TAG, "initialize Bluetooth");
            // In this file, getPreferences results read with type 0 are cast to Boolean, with 1 to
            // Integer and with 2 to String.
            String macAddress = (String) CommonMethods.getPreferences(context, "gardarex_mac", 2);
            // The connect needs both a stored gardarex MAC and Bluetooth turned on; on Android 12
            // and later it also needs the runtime permissions, otherwise nothing connects.
            if (!TextUtils.isEmpty(macAddress) && CommonMethods.checkBluetoothEnable(context)) {
                if (CommonMethods.isAndroid12()) {
                    if (CommonMethods.isPermissionsEnabled(context)) {
                        mBGMeterGattService.connect(macAddress);
                    }
                } else {
                    mBGMeterGattService.connect(macAddress);
                }
            }


        }

        @Override
        public void onServiceDisconnected(final ComponentName componentName) {
            // Cleared so that a stale service reference is not reused after the system drops the
            // binding.
            mBGMeterGattService = null;
        }


    };
    /**
     * Fetched from the application context by initAdapter the first time it is needed.
     */
    public BluetoothManager bluetoothManager;
    /**
     * Handles the database writes and the server download and upload; it is built last in the
     * constructor, after the RxBus subscriptions.
     */
    public final SyncManager syncManager;

    /**
     * Creates the database handler on first use and reuses it after that.
     */
    public DatabaseHandler getDBInstance() {
        if (dbHandler == null) {
            dbHandler = DatabaseHandler.getInstance(context);
        }
        return dbHandler;
    }


    public void bondRequestSent() {
        BLEUtil.bondRequestSent(context);
    }

    /**
     * Records the state only when the shared instance exists; the value goes into the static
     * field, so every instance sees it.
     */
    public void setConnectionState(int state) {
        if (ourInstance != null) {
            setConnectionStateStatus(state);
        }

    }


    /* Setters*/
    public final void setConnectionStateStatus(int connectionState) {
        // mConnectionState is static, so this write is shared by all BleManager instances and read
        // by getConnectingOrConnectedState.
        BleManager.mConnectionState = connectionState;
    }

    /**
     * Holds a BluetoothProfile state constant, such as STATE_CONNECTED or STATE_CONNECTING.
     */
    public static int mConnectionState;

    /**
     * Called when the band accepts bonding. bleService and its device must be set here, because
     * the address is read from them.
     */
    public void BondRequestReceived() {
        CommonMethods.printLog("d", "", "Device found. Will go for linking with account.");
        BLEUtil.bondRequestReceived(context);

        // The constructor sets listener to this manager, so by default the address goes to this
        // class's own BondRequestedAccepted.
        String deviceId = bleService.device.getAddress();

        if (listener != null) {
            listener.BondRequestedAccepted(deviceId);
        }
    }


    /**
     * Returns false at once when no shared instance exists, without checking the service.
     */
    public boolean isBandConnectedOrConnecting() {
        if (ourInstance != null) {
            return isBandConnectedOrConnectingStatus();
        } else {
            return false;
        }
    }

    /**
     * The answer comes from the static mConnectionState, not from the service. A missing service
     * or any exception gives false.
     */
    public final boolean isBandConnectedOrConnectingStatus() {
        boolean isBandConnectedOrConnecting = false;
        try {
            if (bleService != null) {
                isBandConnectedOrConnecting = getConnectingOrConnectedState();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return isBandConnectedOrConnecting;
    }


    /**
     * Sends the given command state with dataNum -103, and only while the service reports a
     * connection.
     */
    public void deleteDataFromBand(SendCmdState cmdState) {
        if (bleService != null && bleService.isConnected()) {
            final GetData dataObj = new GetData();
            // The same marker value is used for every data type; the command state passed in
            // decides which data it applies to.
            dataObj.setDataNum(-103);
            BLEUtil.sendBleCommandWithObject(cmdState, dataObj);
        }
    }

    /**
     * Asks for GPS records from the last two ids stored in the phone activity table. If getLastId
     * returns null, the GetData is sent with its default fields.
     */
    public void getGpsData() {
        GetData dataObj = new GetData();
        DatabaseHandler dbHandler = DatabaseHandler.getInstance(context);
        // getLastId is read as a pair: index 0 becomes id1 and index 1 becomes id2. The same
        // pattern is used by the BP, exercise and pace requests.
        ArrayList<Integer> gpsData = dbHandler.getLastId("table_phone_activity");
        if (gpsData != null) {
            dataObj.setDataNum(0);
            dataObj.setId1(gpsData.get(0));
            dataObj.setId2(gpsData.get(1));
        }
        // The syncing flag is cleared before the request is queued.
        CommonMethods.saveBooleanPreferences(context, "gps_data_syncing", false);

        BLEUtil.sendBleCommandWithObject(SendCmdState.GET_GPS_DATA, dataObj);

    }

    /**
     * dataNum is passed through to the band unchanged.
     */
    public void getSpO2Data(int dataNum) {
        final GetData dataObj = new GetData();
        dataObj.setDataNum(dataNum);
        BLEUtil.sendBleCommandWithObject(SendCmdState.GET_SPO2, dataObj);
    }

    public void getHRVandStressData(int dataNum) {
        final GetData dataObj = new GetData();
        dataObj.setDataNum(dataNum);
        BLEUtil.sendBleCommandWithObject(SendCmdState.GET_HRV_STRESS, dataObj);
    }

    public void getTemperatureData() {
        final GetData dataObj = new GetData();
        dataObj.setDataNum(0);
        BLEUtil.sendBleCommandWithObject(SendCmdState.GET_PACE_DATA, dataObj);
    }

    /**
     * Converts the flag to 1 for enable and 0 for disable, carried in dataNum.
     */
    public void setSleepFeature(boolean enable) {
        GetData sleepDevice = new GetData();
        int enableDis = enable ? 1 : 0;
        sleepDevice.setDataNum(enableDis);
        BLEUtil.sendBleCommandWithObject(SendCmdState.ENABLE_DISABLE_SLEEP, sleepDevice);
    }

    /**
     * The rate travels in id1, and dataNum stays 0.
     */
    public void callEcgData(int rate) {
        GetData getDataObj = new GetData();
        getDataObj.setDataNum(0);
        getDataObj.setId1(rate);
        BLEUtil.sendBleCommandWithObject(SendCmdState.READ_ECG, getDataObj);
    }

    public void factoryResetBand() {
        BLEUtil.sendBleCommandWithoutObject(SendCmdState.SET_FACTORY);
    }


    public void checkForContineousHr() {
        BLEUtil.sendBleCommandWithoutObject(SendCmdState.GET_AUTO_MEASURE_HEART_RATE_TIME_PERIOD);
    }

    /**
     * mstate is used as the day count, and the start time is the newest ECG record in the local
     * database; the request goes through the shared instance.
     */
    public void callEcgCommand(Context context, int mstate) {
        int type = mstate;
        String start_Time = DatabaseHandler.getInstance(context).getLatestECGRecord();
        BleManager.getInstance().getEcgHistoryData(type, start_Time);
    }


    /**
     * Acts only while connected, and only when the newest sleep record's second field is today's
     * date.
     */
    public void enableDisableSleep(Context context) {
        if (bleService != null && bleService.isConnected()) {
            final ArrayList sleepRecord = DatabaseHandler.getInstance(context).getLatestSleepRecord(context);
            final GetData dataObj = new GetData();
            if (sleepRecord.size() > 0 && DateTimeUtils.isTodaysData((String) sleepRecord.get(1))) {
                dataObj.setDataNum(1);
                setSleepData();
            }
        }
    }


    public final void setSleepData() {

    }

    /**
     * Creates the shared instance if it is missing, then returns this object's own processType.
     */
    public ProcessType getProcessType() {
        if (ourInstance == null) {
            BleManager.init(context, dataListener);
        }
        return processType;
    }


    /* Setters*/
    public void setService(TrackerService bleService) {
        // Until this is called, write, disconnect and connect-state calls return early or report
        // not connected.
        this.bleService = bleService;
    }

    /**
     * Receives bond-accept and band-availability callbacks; the constructor sets it to this
     * manager.
     */
    public final void setListener(DeviceManagerCallback listener) {
        this.listener = listener;
    }


    /**
     * The first call creates the instance. Later calls only swap in a non-null dataListener, and a
     * null one leaves the current one in place.
     */
    public static void init(Context context, DataListener dataListener) {
        if (ourInstance == null) {
            synchronized (BleManager.class) {
                ourInstance = new BleManager(context, dataListener);
            }
        } else if (dataListener != null) {
            ourInstance.dataListener = dataListener;
        }
    }

    /**
     * Set and cleared by mServiceConnection once startGardarexService has bound the service.
     */
    public BGMeterGattService mBGMeterGattService;

    /**
     * Construction gets the adapter, starts the tracker service when a MAC is stored and Bluetooth
     * is on, then subscribes to RxBus and installs itself as listener.
     */
    public BleManager(Context context, DataListener dataListener) {
        this.context = context;
        this.dataListener = dataListener;
        // Runs first so that mBluetoothAdapter exists before any scan or link call needs it.
        initAdapter();
        try {
            // Needs both a stored MAC and Bluetooth enabled; errors while starting the service are
            // only logged.
            boolean isAvailable = isAvailable(context);
            if (isAvailable) {
                CommonMethods.startTrackerService(context.getApplicationContext());
                if (!TextUtils.isEmpty(address)) {
                    bleService.initBluetoothDevice(address, context);
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);

        }
        // Every constructed instance adds its own RxBus subscriptions.
        subscribe();
        setListener(this);
        syncManager = new SyncManager(context);
    }


    public int getConnectionAttemptCounter() {
        return connectionAttemptCounter;
    }

    /* Getters*/
    public TrackerService getLeInstance() {
        return bleService;
    }

    /**
     * Returns null until init or a getInstance overload has created the manager.
     */
    public static BleManager getInstance() {
        return ourInstance;
    }

    /**
     * Uses double-checked creation with no data listener. Constructor exceptions are caught and
     * logged, so the result can still be null.
     */
    public static BleManager getInstance(Context context) {
        try {
            if (ourInstance == null) {
                synchronized (BleManager.class) {
                    if (ourInstance == null) {
                        ourInstance = new BleManager(context, null);
                    }
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return ourInstance;
    }

    /**
     * Same as the single-argument overload, except that a newly created instance gets
     * dataListener; an existing instance keeps its listener.
     */
    public static BleManager getInstance(Context context, DataListener dataListener) {
        try {
            if (ourInstance == null) {
                synchronized (BleManager.class) {
                    if (ourInstance == null) {
                        ourInstance = new BleManager(context, dataListener);
                    }
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return ourInstance;
    }

    /**
     * True only when a MAC is stored and Bluetooth is enabled.
     */
    public static boolean isAvailable(Context context) {
        return (CommonMethods.isMacIdAvailable(context) && CommonMethods.checkBluetoothEnable(context));
    }

    /**
     * Does nothing for an empty address or while already connected, and switches the process back
     * to plain connect.
     */
    public void connectDevice(final String address) {
        if (!TextUtils.isEmpty(address) && !isConnected()) {
            if (ourInstance != null) {
                processType = ProcessType.ConnectWithBand;
            }
            // Without a bound service the address is only remembered in the address field.
            if (bleService == null) {
                this.address = address;
            } else {
                bleService.initBluetoothDevice(address, context);
            }
        }
    }

    /**
     * Starts the connection for linking after a 1-second delay. isConnecting becomes true even
     * when Bluetooth is off or the address is empty.
     */
    public void connectDeviceForLink(final String address) {
        final Handler handler = new Handler();
        // mBluetoothAdapter is dereferenced below, so initAdapter or scanLeDevice must have found
        // an adapter first.
        isConnecting = true;
        if (mBluetoothAdapter.isEnabled() && !TextUtils.isEmpty(address) && !isConnected()) {
            if (ourInstance != null) {
                processType = ProcessType.LinkWithBand;
            }
            // The delayed task writes the address field through BleManager.this, because the
            // lambda would otherwise refer to the captured parameter of the same name.
            handler.postDelayed(() -> {
                if (bleService == null) {
                    BleManager.this.address = address;
                } else {
                    bleService.initBluetoothDevice(address, context);
                }
            }, 1000);
        }
    }


    /**
     * Address remembered by the connect methods when no service is bound yet.
     */
    public String address;

    /**
     * Stores the MAC that the scan callback and connect flow compare against.
     */
    public final void setMacId(final String address) {
        this.macId = address;
    }


    /**
     * Entry point for linking a new band. It resets the candidates, records the model key,
     * switches to LinkWithBand, and either asks to turn Bluetooth on or starts a scan.
     */
    public void linkBandToAccount(String deviceType) {
        try {
            // A fresh list is used so that the RSSI pick ignores devices from an earlier scan.
            tempLeDevices = new ArrayList<>();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }


        this.deviceType = deviceType;
        strideLinkingDialog = null;
        try {
            if (getInstance() == null) {
                BleManager.init(context, dataListener);
            }
            // Set before the scan so that the later descriptor write is handled as a link, not a
            // sync.
            processType = ProcessType.LinkWithBand;
            // Checks the adapter held by this instance; if Bluetooth is off, the app is asked to
            // show its popup and no scan starts.
            boolean isBTEnable = checkBluetoothEnable();
            if (!isBTEnable) {
                CommonMethods.printLog("e", TAG, "BlueToothOff Show Popup");
                BLEUtil.askBTPermission(context.getApplicationContext(), "galridex_show_bt_popup_scan");

            } else {
                scanLeDevice(true);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /* New Linking Methods*/
    public final void scanLeDevice(final boolean enable) {
        // A new Handler is made for each call, so the disable branch can only clear messages
        // posted to its own handler.
        final Handler handler = new Handler();
        if (enable) {
            // Each scan starts with an empty chosen list, so the empty check at the timeout
            // reflects only this scan.
            mLeDevices.clear();
            // The scan callback collects candidates only while this stored MAC is empty.
            macId = ProfileData.getKeyMacId(context.getApplicationContext());

            // The default adapter is fetched again here, replacing the one from initAdapter.
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                CommonMethods.printLog("e", TAG, "mBluetoothAdapter Found null");
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }

            // After 10000 ms the scan is stopped and the strongest candidate is chosen. On Android
            // 12 and later this needs BLUETOOTH_SCAN; without it the permission request is raised
            // instead and the candidates are not processed.
            handler.postDelayed(() -> {
                if (CommonMethods.isAndroid12()) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                        CommonMethods.checkForBLEPermissions((Activity) context);
                    } else {
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        int listSize = tempLeDevices.size();
                        if (listSize > 0) {
                            // The sort is ascending by RSSI, so the last entry is the strongest.
                            // For example, -80, -55 and -70 sort to -80, -70, -55, and the device
                            // at -55 is picked.
                            Collections.sort(tempLeDevices, new Comparator<ExtendedBluetoothDevice>() {
                                @Override
                                public int compare(ExtendedBluetoothDevice o1, ExtendedBluetoothDevice o2) {
                                    return Integer.compare(o1.getRssi(), o2.getRssi());
                                }
                            });
                            // Only the strongest candidate goes into mLeDevices; the others stay
                            // in tempLeDevices.
                            BluetoothDevice device = tempLeDevices.get(tempLeDevices.size() - 1).getDevice();
                            String device_name = tempLeDevices.get(tempLeDevices.size() - 1).getName();
                            int rssi = tempLeDevices.get(tempLeDevices.size() - 1).getRssi();
                            addDevice(device, device_name, rssi);
                            // Reset so that stopScan takes its connect branch for the chosen
                            // device.
                            scanCompleted = false;
                            stopScan(tempLeDevices.get(tempLeDevices.size() - 1).getDevice());
                            // Reported after stopScan has already queued the delayed link
                            // connection.
                            BLEUtil.sendDeviceFound(context);
                        }
                        // A Stride match made during the scan also fills mLeDevices, so in that
                        // case the not-found notice is not sent.
                        if (mLeDevices.size() == 0) {
                            BLEUtil.searchBandActivityNoDeviceNotFound(context);
                            return;
                        }

                    }

                } else {
                    // Below Android 12 the steps are the same, without the BLUETOOTH_SCAN check.
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    int listSize = tempLeDevices.size();
                    if (listSize > 0) {
                        Collections.sort(tempLeDevices, new Comparator<ExtendedBluetoothDevice>() {
                            @Override
                            public int compare(ExtendedBluetoothDevice o1, ExtendedBluetoothDevice o2) {
                                return Integer.compare(o1.getRssi(), o2.getRssi());
                            }
                        });
                        BluetoothDevice device = tempLeDevices.get(tempLeDevices.size() - 1).getDevice();
                        String device_name = tempLeDevices.get(tempLeDevices.size() - 1).getName();
                        int rssi = tempLeDevices.get(tempLeDevices.size() - 1).getRssi();
                        addDevice(device, device_name, rssi);
                        scanCompleted = false;
                        stopScan(tempLeDevices.get(tempLeDevices.size() - 1).getDevice());
                        BLEUtil.sendDeviceFound(context);
                    }
                    if (mLeDevices.size() == 0) {
                        BLEUtil.searchBandActivityNoDeviceNotFound(context);
                        return;
                    }
                }

            }, 10000);
            // Uses the older startLeScan API, and the same callback object must be passed to
            // stopLeScan to end this scan.
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            // Stops the scan right away; this is the path stopScan uses.
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * False when no adapter was found, as well as when Bluetooth is turned off.
     */
    public boolean checkBluetoothEnable() {
        return ((mBluetoothAdapter != null) && (mBluetoothAdapter.isEnabled()));
    }


    /**
     * Sends the band the display and unit settings saved in the preferences, after one of them
     * changed.
     */
    public void syncSettings() {
        setDisplaySettingsOnBand();
    }

    /**
     * Reads the saved display and unit preferences, builds one DeviceBaseParameter and sends it as
     * SET_DEVICE_INFO.
     */
    public void setDisplaySettingsOnBand() {

        // These Boolean casts need each key to be stored as a Boolean; a missing key depends on
        // what getPreferences returns for its type.
        boolean orientation = (Boolean) CommonMethods.getPreferences(context, "orientation", 0);
        boolean timemode = (Boolean) CommonMethods.getPreferences(context, "timemode", 9);
        boolean distancemode = (Boolean) CommonMethods.getPreferences(context, "distancemode", 0);
        boolean bright_mode = (Boolean) CommonMethods.getPreferences(context, "wristmode", 0);
        boolean hand = (Boolean) CommonMethods.getPreferences(context, "wristhand", 0);
        boolean music = (Boolean) CommonMethods.getPreferences(context, "musicmode", 0);
        boolean moremode = (Boolean) CommonMethods.getPreferences(context, "moremode", 0);
        boolean ancs = (Boolean) CommonMethods.getPreferences(context, "ancsmode", 0);
        String brightness_level = (String) CommonMethods.getPreferences(context, "key_brightness", 2);
        int temperature_unit = (Integer) CommonMethods.getPreferences(context, "key_temperature_unit", 1);
        DeviceBaseParameter deviceBaseParameter = new DeviceBaseParameter();
        deviceBaseParameter.setDistanceUnit(distancemode);
        deviceBaseParameter.setScreenState(orientation);
        deviceBaseParameter.setShowHour(timemode);
        deviceBaseParameter.setHandleState(hand);
        deviceBaseParameter.setRainHandEnable(bright_mode);
        // Always set to 10, whatever the preferences hold.
        deviceBaseParameter.setBaseHeart(10);
        // The music flag is set only when the preference is on, and then it is true only for the
        // listed models; otherwise the parameter keeps its own default.
        if (music) {
            deviceBaseParameter.setMusicState(CommonMethods.isSmartVital(context) || CommonMethods.isSmartVital2HDBand(context) || CommonMethods.isSmartVital2MaxBand(context) || CommonMethods.isSmartVitalHDBand(context) || CommonMethods.isSmartVitalPlusSVBand(context) || CommonMethods.isVital4Band(context) || CommonMethods.isSmartVitalJuniorBand(context));
        }
        deviceBaseParameter.setMore(moremode);
        deviceBaseParameter.setANCEState(ancs);
        deviceBaseParameter.setBrightLevel(brightness_level);
        // BP is enabled only for the listed models; for other bands the parameter keeps its
        // default.
        if (CommonMethods.isVital2Band(context) || CommonMethods.isTemperatureBand(context) || CommonMethods.isSmartVital(context) || CommonMethods.isSmartVital2HDBand(context) || CommonMethods.isSmartVital2MaxBand(context) || CommonMethods.isSmartVitalHDBand(context) || CommonMethods.isSmartVitalPlusSVBand(context) || CommonMethods.isVital4Band(context)) {
            deviceBaseParameter.setBPEnable(true);
        }
        // A stored unit of 0 selects Fahrenheit, and any other value selects Celsius; this applies
        // only to bands with the temperature feature.
        if (CommonMethods.isTemperatureFeatureAvailable(context)) {
            deviceBaseParameter.setFahreniteUnit(temperature_unit == 0);
        }

        // All display settings travel in a single command, so changing one preference resends them
        // all.
        BLEUtil.sendBleCommandWithObject(SendCmdState.SET_DEVICE_INFO, deviceBaseParameter);
    }

    /**
     * Adds the device once; if it is already present, only its RSSI is refreshed.
     */
    public final void addDevice(final BluetoothDevice device, String deviceName, final int rssi) {
        final ExtendedBluetoothDevice exitDevice = findDevice(device);

        if (exitDevice == null) {
            final ExtendedBluetoothDevice d = new ExtendedBluetoothDevice(device, deviceName, rssi);
            mLeDevices.add(d);
        } else {
            exitDevice.rssi = rssi;
        }
    }


    /**
     * Linear search through mLeDevices using ExtendedBluetoothDevice.matches; returns null when
     * nothing matches.
     */
    public final ExtendedBluetoothDevice findDevice(final BluetoothDevice device) {
        for (final ExtendedBluetoothDevice d : mLeDevices) {
            if (d.matches(device))
                return d;
        }
        return null;
    }

    /**
     * The first call after scanCompleted is reset stops the scan and starts the link connection to
     * device. Later calls only stop the scan, and device is not used on that path.
     */
    public final void stopScan(BluetoothDevice device) {
        try {
            // Setting the flag before connecting means a second match during the same scan cannot
            // start a second connection.
            if (!scanCompleted) {
                scanCompleted = true;
                scanLeDevice(false);
                CommonMethods.printLog("e", "Device :", "Finally Stopped the Scan and Going to DidScan with device array");
                connectDeviceForLink(device.getAddress());

            } else {
                // On Android 12 and later the later calls need BLUETOOTH_CONNECT, otherwise they
                // only raise the permission request.
                if (CommonMethods.isAndroid12()) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        CommonMethods.checkForBLEPermissions((Activity) context);
                    } else {
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);

                    }

                } else {
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);

                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }


    }


    /**
     * Closes the GATT through the service, when one is bound.
     */
    public void close() {
        if (bleService != null) {
            bleService.closeGatt();
        }
    }

    /**
     * Clears the in-progress flag and the attempt counter, so a new connection attempt starts from
     * zero.
     */
    public void resetConnectionAttempts() {
        CommonMethods.printLog("e", TAG, "Connection counter reset");
        isConnecting = false;
        connectionAttemptCounter = 0;
    }


    /**
     * Writes are dropped without notice when the service is missing or not connected.
     */
    public void writeValue(byte[] value) {
        if (bleService != null && ourInstance != null && isConnected()) {
            bleService.writeValue(value);
        }

    }

    public void writeValue(byte[] value, SendCmdState commandState) {
        if (bleService != null && ourInstance != null && isConnected()) {
            bleService.writeValue(value, commandState);
        }

    }

    /**
     * Unlike writeValue, this does not check the connection state; it only needs a bound service.
     */
    public void offerValue(byte[] value) {
        if (bleService == null) {
            return;
        }
        bleService.offerValue(value);
    }

    /**
     * Advances the service's write queue with nextQueue; it does not write a value.
     */
    public void writeValue() {
        if (bleService == null) {
            return;
        }
        bleService.nextQueue();
    }

    public void disconnectDevice() {
        if (bleService == null) {
            return;
        }
        bleService.disconnect();
    }

    /**
     * Connected only when a service is bound and it reports a connection.
     */
    public boolean isConnected() {
        return bleService != null && bleService.isConnected();
    }


    /**
     * Connects the band saved for this account. An empty argument falls back to the MAC in the
     * profile; when Bluetooth is off, a popup is asked for.
     */
    public void connectBandToAccount(String macAddress) {
        CommonMethods.printLog("i", TAG, "In connectBandToAccount");
        if (ourInstance == null) {
            CommonMethods.printLog("i", TAG, "BLEManager is null");
            init(context, dataListener);
        } else {
            CommonMethods.printLog("i", TAG, "BLEManager is not null");
        }
        try {

            // TextUtils.isEmpty covers both null and "".
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = ProfileData.getKeyMacId(context);
            }
            this.macId = macAddress;
            if (ourInstance != null) {
                boolean isBTEnable = CommonMethods.checkBluetoothEnable(context);
                if (!isBTEnable) {
                    BLEUtil.askBTPermission(context, "galridex_show_bt_popup_connect");
                } else {
                    // An already connected band is not reconnected; the status broadcast is sent
                    // again instead.
                    if (!isConnected()) {
                        setMacId(macAddress);
                        connectDevice(macAddress);
                    } else {
                        CommonMethods.printLog("e", TAG, "GalriDex band connected");
                        BLEUtil.sendBandStatus(context, "GalriDex band connected");
                    }
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    /**
     * Does nothing when no bond handler was set.
     */
    public final void cancelHandler() {
        if (bondReqHandler != null) {
            bondReqHandler.removeCallbacks(bondReqRunnable);
        }
    }


    /**
     * Default target of the listener after a bond is accepted. In the sign-up flow the
     * availability check goes through BLEUtil; otherwise it goes to the listener.
     */
    @Override
    public void BondRequestedAccepted(String address) {
        try {
            CommonMethods.printLog("d", TAG, "In BondRequestedAccepted!");
            boolean isSignUpLink = (Boolean) CommonMethods.getPreferences(context, "key_is_signup_link", 0);
            // Reads the sign-up flag saved by the linking screens.
            if (isSignUpLink) {
                BLEUtil.checkBandAvailability(context, address);
            } else {
                if (listener != null) {
                    listener.checkBandAvailablity(address);
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    /**
     * Exceptions from the UI and command steps are logged, so they do not reach the GATT event
     * path.
     */
    public void onDeviceConnected() {
        try {
            onDeviceConnectedUIChanges();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);

        }
    }


    /**
     * Decides what a ready connection starts. A connected phone sensor stops it, linking starts
     * nothing here, and a sync connection runs the start commands unless an OTA update is running.
     */
    public final void onDeviceConnectedUIChanges() {
        CommonMethods.printLog("e", TAG, "onDeviceConnectedUIChanges");
        // Set to true first so that callAllStartCommands or callStrideCommands can run their
        // one-time block for this connection.
        CommonEnviornment.loadOnetime = true;
        boolean isPhoneSensorConnected = CommonMethods.isPhoneSensorConnected(context);
        // When the phone's own sensor is in use, band commands are skipped entirely.
        if (isPhoneSensorConnected) {
            return;
        }

        // In link mode the bond and account steps drive the flow, so no sync commands are sent.
        if (processType == ProcessType.LinkWithBand) {

        } else {
            // Marks the sync as unfinished before any command is sent.
            CommonMethods.saveBooleanPreferences(context, "key_is_syncing_completed", false);
            // While an OTA update runs, the start commands are held back, matching the RxBus
            // filter in subscribe.
            boolean isOTAOn = (Boolean) CommonMethods.getPreferences(context, "ota_on", 0);
            if (!isOTAOn) {
                boolean isStride = CommonMethods.isStride(context);
                if (!isStride) {
                    callAllStartCommands();
                } else {
                    callStrideCommands();
                }
            }
        }
    }

    /**
     * This method and the delete methods after it send a delete only when the
     * "is_delete_tracker_data" preference is true; deleteSteps and deleteHRVData send it every
     * time.
     */
    public void deleteBPData() {
        boolean isDeleteData = (Boolean) CommonMethods.getPreferences(context, "is_delete_tracker_data", 0);
        if (isDeleteData) {
            deleteDataFromBand(SendCmdState.GET_BP_DATA);
        }
    }

    public void deleteDetailSteps() {
        boolean isDeleteData = (Boolean) CommonMethods.getPreferences(context, "is_delete_tracker_data", 0);
        if (isDeleteData) {
            deleteDataFromBand(SendCmdState.GET_STEP_DETAIL);
        }
    }

    public void deleteSleep() {
        boolean isDeleteData = (Boolean) CommonMethods.getPreferences(context, "is_delete_tracker_data", 0);
        if (isDeleteData) {
            deleteDataFromBand(SendCmdState.GET_SLEEP_DETAIL);
        }
    }

    public void deleteSteps() {
        deleteDataFromBand(SendCmdState.GET_STEP_DATA);
    }

    public void deleteExerciseData() {
        boolean isDeleteData = (Boolean) CommonMethods.getPreferences(context, "is_delete_tracker_data", 0);
        if (isDeleteData) {
            deleteDataFromBand(SendCmdState.EXERCISE_MODE_DATA);
        }
    }

    public void deletePaceData() {
        boolean isDeleteData = (Boolean) CommonMethods.getPreferences(context, "is_delete_tracker_data", 0);
        if (isDeleteData) {
            deleteDataFromBand(SendCmdState.GET_PACE_DATA);
        }
    }

    public void deleteGPSData() {
        boolean isDeleteData = (Boolean) CommonMethods.getPreferences(context, "is_delete_tracker_data", 0);
        if (isDeleteData) {
            deleteDataFromBand(SendCmdState.GET_GPS_DATA);
        }
    }

    /**
     * Heart data has two stores on the band, so two delete commands are sent.
     */
    public void deleteHeartData() {
        boolean isDeleteData = (Boolean) CommonMethods.getPreferences(context, "is_delete_tracker_data", 0);
        if (isDeleteData) {
            deleteDataFromBand(SendCmdState.GET_HEART_DATA);
            deleteDataFromBand(SendCmdState.GET_ONCE_HEARTDATA);
        }
    }

    public void deleteSpo2Data() {
        boolean isDeleteData = (Boolean) CommonMethods.getPreferences(context, "is_delete_tracker_data", 0);
        if (isDeleteData) {
            deleteDataFromBand(SendCmdState.GET_SPO2);
        }
    }

    /**
     * Start-up sequence for a non-Stride band. Battery, time and the notification, heart-rate and
     * women-health settings are sent on every call; the sync block runs once per connection.
     */
    public void callAllStartCommands() {
        // Goes through the shared instance, so the static connection state becomes
        // STATE_CONNECTED.
        getInstance().setConnectionState(BluetoothProfile.STATE_CONNECTED);
        // The analytics event fires only for the listed models, and only while the time-lag flag
        // is set.
        boolean isTimeLagClevertapEvent = (Boolean) CommonMethods.getPreferences(context, "isTimeLagClevertapEvent", 0);
        if (((CommonMethods.isSmartVital(context) || CommonMethods.isSmartVital2HDBand(context) || CommonMethods.isSmartVital2MaxBand(context)
                || CommonMethods.isSmartVitalHDBand(context) || CommonMethods.isSmartVitalPlusSVBand(context) ||
                CommonMethods.isSmartVitalJuniorBand(context) || CommonMethods.isInxFitTracker(context)) && isTimeLagClevertapEvent)) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "HeartRate", ClevertapFirebaseAnalyticsUtils.getHeartHashMap("Tracker Connected", "First Command"));

        }
        String firmwareVersion = (String) CommonMethods.getPreferences(context, "firmwareVersion", 2);
        Boolean isFirmwareUpgradation = (Boolean) CommonMethods.getPreferences(context, "isfirmwareupdate", 0);
        // The other preferences below are read fresh, and this one is saved before the commands
        // are queued.
        CommonMethods.saveBooleanPreferences(context, "key_sync_called", true);
        getInstance().isDeviceSyncCompleted = true;
        getInstance().getBandBatteryStatus();
        setDateTimeToBand();
        // When a permission is revoked after an app update, notifications are turned off on the
        // band and the phone and SMS receivers are removed.
        if (CommonMethods.isAppUpdatedAndRevokedCallsPermission(context)) {
            disableNotification();
        }
        String isHrEnable = (String) CommonMethods.getPreferences(context, "heart_rate_enable", 2);
        boolean isContiousHR = (Boolean) CommonMethods.getPreferences(context, "continious_heart_rate", 0);
        // Continuous heart rate is switched on again for the listed models when the preference
        // asks for it.
        if ((CommonMethods.isTemperatureBand(context) || CommonMethods.isSmartVital(context) || CommonMethods.isSmartVital2HDBand(context) || CommonMethods.isSmartVital2MaxBand(context) || CommonMethods.isSmartVitalHDBand(context)
                || CommonMethods.isSmartVitalPlusSVBand(context) || CommonMethods.isVital4Band(context) || CommonMethods.isSmartVitalJuniorBand(context)) && isContiousHR) {
            CommonMethods.switchHeartRateClicked(true, context);
        }

        boolean isSinglescreen = (Boolean) CommonMethods.getPreferences(context, "KEY_IS_SINGLE_SCREEN", 0);
        // Women care mode is sent as enabled; otherwise a single-screen band gets it disabled.
        // Both branches then call the settings API, and neither sends anything for other bands.
        if (CommonMethods.isWomenCareFeature(context)) {
            ValbeTor valbeTor = new ValbeTor();
            valbeTor.setReading(true);
            valbeTor.setEnable(true);
            valbeTor.isEnable = true;
            BLEUtil.sendBleCommandWithObject(SendCmdState.SET_WOMEN_HEALTH_MODE, valbeTor);
            CommonApiCalls.callWomenSettingsAPI(context);
        } else if (isSinglescreen) {
            ValbeTor valbeTor = new ValbeTor();
            valbeTor.setReading(false);
            valbeTor.setEnable(false);
            valbeTor.isEnable = false;
            BLEUtil.sendBleCommandWithObject(SendCmdState.SET_WOMEN_HEALTH_MODE, valbeTor);
            CommonApiCalls.callWomenSettingsAPI(context);
        }
        // Name of the phone, not of the band.
        String deviceName = CommonMethods.getDeviceName();

        CommonMethods.printLog("e", "DeviceName:", deviceName);
        boolean isTenMinutCounted;
        // On these two phone models the sync block waits until isTenMinutsCompleted is true; on
        // all other phones it is allowed at once.
        if ((deviceName.contains("XiaomiMiA1") || deviceName.contains("XiaomiMiA2"))) {
            isTenMinutCounted = CommonMethods.isTenMinutsCompleted(context);
        } else {
            isTenMinutCounted = true;
        }

        // loadOnetime is cleared here and set again by onDeviceConnectedUIChanges and on
        // disconnect, so the sync block runs at most once for each connection and never while a
        // sync is running.
        if (isConnected() && CommonEnviornment.loadOnetime && !isDeviceSyncOn && isTenMinutCounted) {
            CommonEnviornment.loadOnetime = false;

            String lastSyncDate = CommonMethods.getBandLastSyncDate(context);
            String syncDate;

            // A value with a space is split. If the second part contains a colon, the first part
            // is used; otherwise the second part is used. An empty value or one without a space
            // gives "".
            if (!TextUtils.isEmpty(lastSyncDate) && lastSyncDate.contains(" ")) {
                syncDate = lastSyncDate.split(" ")[1];
                if (syncDate.contains(":")) {
                    syncDate = lastSyncDate.split(" ")[0];
                }
            } else {
                syncDate = "";
            }
            // Counts the days from the last band sync to today.
            int noOfDays = CommonMethods.differenceBetwnDates(syncDate, CommonMethods.getCurrentDate());
            CommonMethods.printLog("e", TAG, "lastSyncDate:::::: no_of_days:" + noOfDays);
            // A sync on the same day still asks for one day, so 0 becomes 1.
            if (noOfDays == 0) {
                noOfDays = 1;
            }
            // Plain literal; onDeviceNotConnected compares bandStatus against a string resource
            // instead.
            CommonEnviornment.bandStatus = "linked";
            // The notification preference as 1 or 0.
            int mode = (Boolean) CommonMethods.getPreferences(context, "notificationmode", 0) ? 1 : 0;
            boolean isNotificationChanged = (Boolean) CommonMethods.getPreferences(context, "key_notification_status_change", 0);
            if (!CommonMethods.isAboveVitalBand(context) && isNotificationChanged) {
                // The inverse of the stored mode is sent: a stored 1 sends 0, and a stored 0 sends
                // 1. This happens only on bands that are not above-vital and only after a recorded
                // notification change.
                int notificationMode = (mode == 0) ? 1 : 0;
                CommonModel command = Utils.getCommonModel(notificationMode);
                BLEUtil.sendBleCommandWithObject(SendCmdState.SET_NOTIFICATION, command);
            }
            // The inactivity reminder is resent only after a recorded change.
            boolean isInactivityChanged = (Boolean) CommonMethods.getPreferences(context, "key_inactivity_change", 0);
            if (isInactivityChanged) {
                changeInactivity();
            }

            // The notification mode is resent only when the fifteen-minute check returns false.
            boolean isFifteenMinutsMore = CommonMethods.isFifteenMinutsMore(context);
            if (!isFifteenMinutsMore) {
                BLEUtil.notificationMode(context);
            }
            // The version is read when no upgrade is flagged or the stored version is "0.0.0".
            if (!isFirmwareUpgradation || firmwareVersion.equalsIgnoreCase("0.0.0")) {
                getFirmwareVersion();
            }
            // Phone-side notification forwarding is turned on only when a MAC is stored.
            boolean macAddress = CommonMethods.isMacIdAvailable(context);
            if (macAddress) {
                CommonMethods.enableNotification(context);
            }
            // A pending step target is sent once; the flag is cleared before the goal is queued.
            boolean isTargetUpdated = (Boolean) CommonMethods.getPreferences(context, "galridex_is_band_data_updated", 0);
            if (isTargetUpdated) {
                // Cleared first, so a failure while sending does not resend the goal on the next
                // connection.
                CommonMethods.saveBooleanPreferences(context, "galridex_is_band_data_updated", false);
                int steps = (Integer) CommonMethods.getPreferences(context, "galridex_band_data", 1);
                setTargetToBand(steps);
            }
            // Personal info is sent while the updated flag is false.
            boolean isPersonalInfoUpdated = (Boolean) CommonMethods.getPreferences(context, "galridex_is_personal_info_data_updated", 0);
            if (!isPersonalInfoUpdated) {
                setUserInfo();
            }
            // Goes through the shared instance; syncBand caps the day count and keeps the sync
            // from starting twice.
            getInstance().syncBand(noOfDays);

        }
    }

    /**
     * Turns off both notification preferences and the phone and SMS receivers, then turns off
     * notifications on the band with the command its family uses.
     */
    public final void disableNotification() {
        CommonMethods.saveBooleanPreferences(context, "notificationmode", false);
        CommonMethods.saveBooleanPreferences(context, "call_notification", false);
        // Receivers are removed before the band is told, so the phone stops forwarding right away.
        unregisterReceivers();

        // Above-vital bands carry notification state in SET_DEVICE_INFO, so ancs is cleared and
        // the whole display settings block is resent; other bands get SET_NOTIFICATION with 0.
        if (CommonMethods.isAboveVitalBand(context)) {
            CommonMethods.saveBooleanPreferences(context, "ancsmode", false);
            getInstance().setDisplaySettingsOnBand();
        } else {
            CommonModel command = Utils.getCommonModel(0);
            BLEUtil.sendBleCommandWithObject(SendCmdState.SET_NOTIFICATION, command);
        }
    }


    /**
     * Start-up sequence for a Stride band: a sync request, firmware version, battery, time, a
     * pending goal and personal info, all sent only while connected and while loadOnetime is set.
     */
    public final void callStrideCommands() {
        String firmwareVersion = (String) CommonMethods.getPreferences(context, "firmwareVersion", 2);
        Boolean isFirmwareUpgradation = (Boolean) CommonMethods.getPreferences(context, "isfirmwareupdate", 0);
        // The preferences above are read first, because they decide whether the version is
        // requested.
        if (isConnected() && CommonEnviornment.loadOnetime) {
            BLEUtil.syncWithBand(context);
            CommonEnviornment.bandStatus = "linked";
            if (!isFirmwareUpgradation || firmwareVersion.equalsIgnoreCase("0.0.0")) {
                getFirmwareVersion();
            }
            getBandBatteryStatus();
            setDateTimeToBand();
            boolean isTargetUpdated = (Boolean) CommonMethods.getPreferences(context, "galridex_is_band_data_updated", 0);
            if (isTargetUpdated) {
                CommonMethods.saveBooleanPreferences(context, "galridex_is_band_data_updated", false);
                int steps = (Integer) CommonMethods.getPreferences(context, "galridex_band_data", 1);
                setTargetToBand(steps);
            }
            boolean isPersonalInfoUpdated = (Boolean) CommonMethods.getPreferences(context, "galridex_is_personal_info_data_updated", 0);
            if (!isPersonalInfoUpdated) {
                setUserInfo();
            }
        }

    }

    /**
     * Always asks with dataNum 0, but still advances heartRateRecordsIndex, which it shares with
     * getHeartRateValue.
     */
    public void getColorHRHistory() {
        GetData getDataObj = new GetData();
        getDataObj.setDataNum(0);
        BLEUtil.sendBleCommandWithObject(SendCmdState.GET_HEART_DATA, getDataObj);
        heartRateRecordsIndex++;
    }

    /**
     * The reminder database must be initialised before setInactivityData reads from it.
     */
    public final void changeInactivity() {
        Database.init(context);
        Database.setInactivityData(context);
    }


    /**
     * Sends the weather condition and temperature saved in the preferences as one command.
     */
    public void sendWeatherUpdates() {
        String condition = (String) CommonMethods.getPreferences(context, "key_weather_condition", 2);
        int temperature = (int) CommonMethods.getPreferences(context, "key_temprature", 1);
        WeatherUpdates weatherUpdates = new WeatherUpdates();
        weatherUpdates.setCondition(condition);
        weatherUpdates.setTemp(temperature);
        BLEUtil.sendBleCommandWithObject(SendCmdState.WEATHER_STATUS, weatherUpdates);
    }


    /**
     * Sends SET_REALTIME_ECG with dataNum 4.
     */
    public void StartRealtimeECG() {
        GetData getObject = new GetData();
        getObject.setDataNum(4);
        BLEUtil.sendBleCommandWithObject(SendCmdState.SET_REALTIME_ECG, getObject);
    }

    /**
     * InxFit trackers use BLEUtil's own real-time heart-rate command; all other bands start or
     * stop real-time pedometer mode with state.
     */
    public void startRealtimeCommand(boolean state) {
        if (CommonMethods.isInxFitTracker(context)) {
            BLEUtil.sendSVLiteRealtimeHRCommand(context, state);
        } else {
            StepModel stepModel = new StepModel();
            stepModel.setStepState(state);
            BLEUtil.sendBleCommandWithObject(SendCmdState.START_REAL_TIME_PEDOMETER_MODE, stepModel);
        }

    }


    /**
     * Handles a lost connection. It resets the sync flags so the next connection can sync again,
     * and in link mode it also reloads the MAC, disconnects, and reports through the sign-up
     * screen or a status broadcast.
     */
    public void onDeviceNotConnected() {
        try {
            // Reset so that the next sync requests heart-rate records from index 0.
            heartRateRecordsIndex = 0;

            CommonMethods.printLog("d", TAG, "In onDeviceNotConnected");
            isDeviceSyncCompleted = true;
            CommonMethods.printLog("d", TAG, "isDeviceSyncOn is false");
            isDeviceSyncOn = false;

            // Only link mode disconnects the service and updates the search screen; other modes
            // only broadcast the status.
            if (processType == ProcessType.LinkWithBand) {
                String macID = ProfileData.getKeyMacId(context);
                macId = macID;
                boolean isAvailable = CommonMethods.isMacIdAvailable(context);
                // Compares with the R.string.linked resource, not the "linked" literal used in
                // callAllStartCommands.
                if (isAvailable && CommonEnviornment.bandStatus.equals(context.getResources().getString(R.string.linked))) {
                    BLEUtil.sendBandStatus(context, "GalriDex band not connected");
                }

                if (bleService != null) {
                    bleService.disconnect();
                }

                // The sign-up link flow shows the device-not-found UI; other flows get a status
                // broadcast.
                boolean isSignupLink = (Boolean) CommonMethods.getPreferences(context, "key_is_signup_link", 0);
                if (isSignupLink) {
                    BLEUtil.searchBandActivityDeviceNotFoundUIChanges(context);
                } else {
                    BLEUtil.sendBandStatus(context, "GalriDex band not connected");
                }

            } else {
                BLEUtil.sendBandStatus(context, "GalriDex band not connected");
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    /**
     * Passes the records to SyncManager; errors are only logged.
     */
    public void writeIntoDB(final ArrayList list) {
        try {
            syncManager.writeIntoDB(list);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);

        }
    }


    /**
     * The flag is cleared before the download starts, so a second call while a download is running
     * does nothing.
     */
    public void downloadFromServer(final boolean isWriteToDevice) {
        try {
            if (isServerSyncCompleted) {
                isServerSyncCompleted = false;
                syncManager.getDataFromServer(isWriteToDevice);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * A failing upload is logged and reported as a server sync failure.
     */
    public final void uploadNewValuesToServer() {
        CommonMethods.printLog("e", TAG, "uploadNewValuesToServer");
        try {
            syncManager.uploadNewValuesToServer();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            BroadcastReceiverHelper.serverSyncFailed(context, true);
        }
    }


    /**
     * Band sync finished: the sync flags are cleared, the notification mode is restored, and data
     * is uploaded when the server side is idle and a network is available. Any other case is
     * reported as a server sync failure.
     */
    public void syncWithBandCompleted() {
        try {
            CommonMethods.printLog("e", TAG, "syncWithBandCompleted");
            CommonMethods.printLog("e", TAG, "isDeviceSyncOn is false");
            isDeviceSyncOn = false;
            BLEUtil.notificationMode(context);
            isDeviceSyncCompleted = true;

            // When a server sync is already running, no upload starts; the failure is reported
            // instead.
            if (isServerSyncCompleted) {
                boolean isConnected = CommonMethods.isNetworkAvailable(context);
                if (isConnected) {
                    uploadNewValuesToServer();
                } else {
                    CommonMethods.printLog("e", TAG, "syncWithBandCompleted no n/w");
                    BroadcastReceiverHelper.serverSyncFailed(context, true);
                }

                // The widget is refreshed only on this path, whether or not the upload could
                // start.
                CommonMethods.updateWidgetData(context);
            } else {
                BroadcastReceiverHelper.serverSyncFailed(context, true);
            }
        } catch (Exception e) {
            BroadcastReceiverHelper.serverSyncFailed(context, true);
            CommonMethods.printStackTrace(e);
        }

    }

    /**
     * Same follow-up as a completed sync, after a sync-failed status; the widget is not refreshed
     * on this path.
     */
    public void syncWithBandFailed(Date syncedTime) {
        CommonMethods.printLog("d", TAG, "syncWithBandFailed");
        isDeviceSyncOn = false;
        CommonMethods.printLog("e", TAG, "isDeviceSyncOn is false");
        try {
            CommonMethods.printLog("d", TAG, "Syncing with GalriDex band Failed.");
            isDeviceSyncCompleted = true;
            BLEUtil.sendSyncStatus(context, "Band sync failed.", 1);

            // Even after a failed band sync, data already stored is uploaded when possible.
            if (isServerSyncCompleted) {
                boolean isConnected = CommonMethods.isNetworkAvailable(context);
                if (isConnected) {
                    uploadNewValuesToServer();
                } else {
                    BroadcastReceiverHelper.serverSyncFailed(context, true);
                }

            } else {
                BroadcastReceiverHelper.serverSyncFailed(context, true);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    /**
     * Only the sign-up link flow reacts; it gives the connected device's address to the search
     * screen. bleService and its device must be set.
     */
    public final void sendBondRequestForLinking() {
        if ((Boolean) CommonMethods.getPreferences(context, "key_is_signup_link", 0)) {
            BLEUtil.searchBandActivityBandFound(context, "", bleService.device.getAddress());
        }
    }

    /**
     * Disconnects through disConnectDevice; errors are logged.
     */
    public void stopBLEModule() {
        try {
            disConnectDevice();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);

        }
    }

    /**
     * Needs both the shared instance and a bound service; otherwise nothing is disconnected.
     */
    public void disConnectDevice() {
        try {
            if (ourInstance != null && getLeInstance() != null) {
                getLeInstance().disconnect();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * BLEUtil's pending handler is cancelled before the disconnect handling runs.
     */
    public final void deviceNotConnected() {
        try {
            BLEUtil.cancelHandler(context);
            onDeviceNotConnected();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }


    /**
     * Starts a band sync once; isDeviceSyncOn blocks re-entry until completion, failure or
     * disconnect. Non-vital bands ask for current activity over at most 29 days and then for heart
     * rate; vital bands ask for device info and then step data.
     */
    public void syncBand(final int deviceSyncDays) {
        CommonMethods.printLog("e", TAG, "syncBand called");
        try {
            CommonMethods.printLog("e", TAG, "isDeviceSyncOn is " + isDeviceSyncOn);
            // The flag is set before any command is sent, so a call arriving during this sync
            // returns at once.
            if (!isDeviceSyncOn) {
                isDeviceSyncOn = true;
                CommonMethods.printLog("e", TAG, "updateBandCondition Enter2/" + isDeviceSyncOn);
                CommonMethods.printLog("e", TAG, "isDeviceSyncOn is true");
                // Nothing is sent unless the previous sync is marked complete.
                if (isDeviceSyncCompleted) {
                    BLEUtil.sendSyncStatus(context, "Syncing...", 0);
                    // The two branches use different command sequences.
                    if (!CommonMethods.isVitalBand(context)) {
                        // The day count is capped at 29: 45 days gives 29, and 3 days gives 3. All
                        // three counters start equal, and syncWithBandActivityCompleted later
                        // reads the active-time count.
                        if (deviceSyncDays >= 29) {
                            CommonEnviornment.CURRENT_SYNC_DAY_COUNT = 29;
                            CommonEnviornment.TOTAL_SYNC_DAY_COUNT = 29;
                            CommonEnviornment.CURRENT_SYNC_ACTIVE_TIME_COUNT = 29;
                        } else {
                            CommonEnviornment.CURRENT_SYNC_DAY_COUNT = deviceSyncDays;
                            CommonEnviornment.TOTAL_SYNC_DAY_COUNT = deviceSyncDays;
                            CommonEnviornment.CURRENT_SYNC_ACTIVE_TIME_COUNT = deviceSyncDays;
                        }
                        // The day count is sent as the payload of the current-activity request.
                        CommonModel model = Utils.getCommonModel(CommonEnviornment.CURRENT_SYNC_DAY_COUNT);
                        BLEUtil.sendBleCommandWithObject(SendCmdState.GET_CURRENT_ACTIVITY_DATA, model);
                        // The retry counter for this sync starts at 0.
                        CommonEnviornment.CURRENT_SYNC_ATTEMPT = 0;
                        CommonMethods.printLog("e", TAG, "CURRENT_SYNC_DAY_COUNT:" + CommonEnviornment.CURRENT_SYNC_DAY_COUNT);

                        // Real-time heart-rate mode is read before the heart-rate records are
                        // fetched.
                        getRealTimeHeartRateMode();
                        ResolveUtil.isNextHeartRatePresent = true;
                        ResolveUtil.isHomeHeartRateRefreshed = false;
                        // Reset so that getHeartRateValue asks for record 0 and leaves the index
                        // at 1.
                        heartRateRecordsIndex = 0;
                        getHeartRateValue();

                    } else {
                        // Same analytics rule as in callAllStartCommands: listed models only, and
                        // only while the time-lag flag is set.
                        boolean isTimeLagClevertapEvent = (Boolean) CommonMethods.getPreferences(context, "isTimeLagClevertapEvent", 0);
                        if ((CommonMethods.isSmartVital(context) || CommonMethods.isSmartVital2HDBand(context)
                                || CommonMethods.isInxFitTracker(context) || CommonMethods.isSmartVital2MaxBand(context)
                                || CommonMethods.isSmartVitalHDBand(context) || CommonMethods.isSmartVitalPlusSVBand(context) ||
                                CommonMethods.isSmartVitalJuniorBand(context)) && isTimeLagClevertapEvent) {
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "HeartRate", ClevertapFirebaseAnalyticsUtils.getHeartHashMap("Data Reading Start", "Step Command"));

                        }

                        // Device info is queued before the step request; the step request uses an
                        // empty GetData.
                        BLEUtil.sendBleCommandWithoutObject(SendCmdState.GET_DEVICE_INFO);
                        GetData stepsWatchData = new GetData();
                        BLEUtil.sendBleCommandWithObject(SendCmdState.GET_STEP_DATA, stepsWatchData);
                    }
                }


            }

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    /**
     * Sends the phone's current local date and time to the band, and may log it for analytics on
     * the listed models.
     */
    public void setDateTimeToBand() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added; March is sent as 3.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and is sent unchanged.
        int current_Week_day = c.get(Calendar.DAY_OF_WEEK);
        SetTime setTimeCommand = new SetTime();
        setTimeCommand.setYear(year);
        setTimeCommand.setMonth(month);
        setTimeCommand.setDay(day);
        setTimeCommand.setHour(hour);
        setTimeCommand.setMinute(minute);
        setTimeCommand.setSecond(second);
        setTimeCommand.setWeekDay(current_Week_day);
        BLEUtil.sendBleCommandWithObject(SendCmdState.SEND_DEVICE_Time, setTimeCommand);
        // The analytics event carries the same time values that were sent to the band.
        boolean isTimeLagClevertapEvent = (Boolean) CommonMethods.getPreferences(context, "isTimeLagClevertapEvent", 0);
        if ((CommonMethods.isSmartVital(context) || CommonMethods.isSmartVital2HDBand(context) || CommonMethods.isInxFitTracker(context) ||
                CommonMethods.isSmartVital2MaxBand(context)
                || CommonMethods.isSmartVitalHDBand(context) || CommonMethods.isSmartVitalPlusSVBand(context) ||
                CommonMethods.isSmartVitalJuniorBand(context)) && isTimeLagClevertapEvent) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "HeartRate", ClevertapFirebaseAnalyticsUtils.getHeartHashMap("Time Set", year + "/" + month + "/" + day + " " + hour + ":" + minute + ":" + second));

        }
    }

    /**
     * Sends the saved gender, age, weight, height and step length, with defaults for values that
     * are missing.
     */
    public void setUserInfo() {
        int gender = (int) CommonMethods.getPreferences(context, "band_gender", 1);
        int age = (int) CommonMethods.getPreferences(context, "band_age", 1);
        int weight = (int) CommonMethods.getPreferences(context, "band_weight", 1);
        int height = (int) CommonMethods.getPreferences(context, "band_height", 1);
        int stride = (int) CommonMethods.getPreferences(context, "stride", 1);

        // derive the step length from the height when none is stored
        if (stride == 0) {
            // Gender 1 uses 0.415 of the height and any other value 0.413, truncated to an int.
            // For a height of 170 this gives 70.55 → 70 and 70.21 → 70.
            stride = (int) (gender == 1 ? height * 0.415 : height * 0.413);
        }

        // A weight of 0 is sent as 60.
        if (weight == 0) {
            weight = 60;
        }

        // A height of 0 is sent as 168.
        if (height == 0) {
            height = 168;
        }
        SetPersonalInfo setPersonalInfo = new SetPersonalInfo();
        setPersonalInfo.setAge(age);
        setPersonalInfo.setHeight(height);
        setPersonalInfo.setWeight(weight);
        setPersonalInfo.setStepLength(stride);
        setPersonalInfo.setSex(gender);
        BLEUtil.sendBleCommandWithObject(SendCmdState.SET_PERSONAL_INFO, setPersonalInfo);
    }

    /**
     * Vital bands get the combined display settings; other bands get three separate distance,
     * display and time commands, each as 1 or 0.
     */
    public void setOtherBandDetails() {
        boolean bDistance = (Boolean) CommonMethods.getPreferences(context, "distancemode", 0);
        boolean bDisplay = (Boolean) CommonMethods.getPreferences(context, "orientation", 0);
        boolean bHour = (Boolean) CommonMethods.getPreferences(context, "timemode", 9);

        int distanceMode = bDistance ? 1 : 0;
        int displayMode = bDisplay ? 1 : 0;
        int timeMode = bHour ? 1 : 0;

        // Other bands need one command per setting.
        if (CommonMethods.isVitalBand(context)) {
            setDisplaySettingsOnBand();
        } else {
            BLEUtil.sendBleCommandWithObject(SendCmdState.SET_DISTANCE_MODE, Utils.getCommonModel(distanceMode));
            BLEUtil.sendBleCommandWithObject(SendCmdState.SET_DISPLAY_MODE, Utils.getCommonModel(displayMode));
            BLEUtil.sendBleCommandWithObject(SendCmdState.SET_TIME_MODE, Utils.getCommonModel(timeMode));
        }
    }


    /**
     * The reply is handled through the RxBus data path.
     */
    public void getFirmwareVersion() {
        BLEUtil.sendBleCommandWithoutObject(SendCmdState.READ_VERSION);

    }

    /**
     * A goal of 0 is ignored and nothing is sent.
     */
    public void setTargetToBand(int step) {
        if (step == 0) {
            return;
        }
        PersonalGoal personalGoal = new PersonalGoal();
        personalGoal.setStepGoal(step);
        BLEUtil.sendBleCommandWithObject(SendCmdState.SET_GOAL, personalGoal);
    }

    /**
     * Asks the band for its battery level.
     */
    public final void getBandBatteryStatus() {
        BLEUtil.sendBleCommandWithoutObject(SendCmdState.READ_DEVICE_BATTERY);
    }


    /**
     * Asks for the record at the current index and then advances it, so repeated calls ask for 0,
     * 1, 2 and so on.
     */
    public void getHeartRateValue() {
        CommonModel commonModel = Utils.getCommonModel(heartRateRecordsIndex);
        BLEUtil.sendBleCommandWithObject(SendCmdState.GET_HEART_RATE_VALUE, commonModel);
        // Incremented after sending, so the next call asks for the following record.
        heartRateRecordsIndex++;
    }

    /**
     * Asks for BP records from the last two ids stored in the blood pressure table, read as in
     * getGpsData.
     */
    public void getBloodPressureData() {
        final GetData bpDataObj = new GetData();
        // A fresh database handle is used here rather than getDBInstance.
        DatabaseHandler db = DatabaseHandler.getInstance(context);
        ArrayList bpData = db.getLastId("table_blood_pressure");
        if (bpData != null) {
            bpDataObj.setDataNum(0);
            bpDataObj.setId1((Integer) bpData.get(0));
            bpDataObj.setId2((Integer) bpData.get(1));
        }
        BLEUtil.sendBleCommandWithObject(SendCmdState.GET_BP_DATA, bpDataObj);
    }

    /**
     * Uses the phone activity table for its last ids, as getPaceData and getGpsData do.
     */
    public void getExerciseData(Context context) {
        GetData dataObj = new GetData();
        ArrayList exData = DatabaseHandler.getInstance(context).getLastId("table_phone_activity");
        if (exData != null) {
            dataObj.setDataNum(0);
            dataObj.setId1((Integer) exData.get(0));
            dataObj.setId2((Integer) exData.get(1));
        }
        BLEUtil.sendBleCommandWithObject(SendCmdState.EXERCISE_MODE_DATA, dataObj);
    }


    /**
     * Same id pair as getExerciseData, sent as a pace request.
     */
    public void getPaceData(Context context) {
        final GetData dataObj = new GetData();
        DatabaseHandler db = DatabaseHandler.getInstance(context);
        ArrayList paceData = db.getLastId("table_phone_activity");
        if (paceData != null) {
            dataObj.setDataNum(0);
            dataObj.setId1((Integer) paceData.get(0));
            dataObj.setId2((Integer) paceData.get(1));
        }
        BLEUtil.sendBleCommandWithObject(SendCmdState.GET_PACE_DATA, dataObj);
    }

    /**
     * The count is sent as the payload of READ_ECG_TIME.
     */
    public void callECGTime(int count) {
        CommonModel commonModel = Utils.getCommonModel(count);
        BLEUtil.sendBleCommandWithObject(SendCmdState.READ_ECG_TIME, commonModel);
    }

    /**
     * ECG bands are cleared with READ_ECG_TIME and a value of 255; other bands get NEW_ECG_DATA
     * with the delete flag set.
     */
    public void deleteECGData(Context context) {
        // The check picks which of the two ECG protocols the band uses.
        if (CommonMethods.isECGBand(context)) {
            CommonModel commonModel = Utils.getCommonModel(255);
            BLEUtil.sendBleCommandWithObject(SendCmdState.READ_ECG_TIME, commonModel);
        } else {
            ECGNew ecgnew = new ECGNew();
            ecgnew.setDelete(true);
            BLEUtil.sendBleCommandWithObject(SendCmdState.NEW_ECG_DATA, ecgnew);
        }

    }

    /**
     * Runs every time, with no preference check.
     */
    public void deleteHRVData() {
        deleteDataFromBand(SendCmdState.GET_HRV_STRESS);
    }

    /**
     * syncBand calls this before the heart-rate records are fetched.
     */
    public final void getRealTimeHeartRateMode() {
        BLEUtil.sendBleCommandWithoutObject(SendCmdState.GET_REAL_TIME_HEART_RATE_MODE);
    }


    /**
     * Second stage of a non-vital sync: it asks for active-time data with the day count syncBand
     * stored.
     */
    public void syncWithBandActivityCompleted() {
        CommonMethods.printLog("e", TAG, "syncWithBandActivityCompleted, starting active time sync");
        BLEUtil.sendBleCommandWithObject(SendCmdState.GET_SOMEDAY_ACTIVITY_DATA, Utils.getCommonModel(CommonEnviornment.CURRENT_SYNC_ACTIVE_TIME_COUNT));
    }

    /**
     * The state is passed through as the payload; errors are only logged.
     */
    public void startStopHeartRateMeasuring(int state) {
        try {
            CommonModel commonModel = Utils.getCommonModel(state);
            BLEUtil.sendBleCommandWithObject(SendCmdState.START_STOP_HEART_RATE_MEASURING, commonModel);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Asks for ECG records from startTime onward, over numDays days.
     */
    public void getEcgHistoryData(int numDays, final String startTime) {
        ECGNew ecgnew = new ECGNew();
        ecgnew.setDate(startTime);
        ecgnew.setDays(numDays);
        BLEUtil.sendBleCommandWithObject(SendCmdState.NEW_ECG_DATA, ecgnew);
    }


    /**
     * Connects the two RxBus streams: BleData events move the connection flow, and CommandSend
     * events write commands. Both run on the main thread.
     */
    public final void subscribe() {
        // The subscription is not stored, so it stays active for as long as RxBus keeps it.
        RxBus.getInstance().toObservable(BleData.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BleData>() {
                    @Override
                    public void accept(BleData bleData) {
                        // While an OTA update runs, every BleData event is ignored, including
                        // disconnects.
                        boolean isOTAOn = (Boolean) CommonMethods.getPreferences(context, "ota_on", 0);
                        if (isOTAOn) {
                            return;
                        }
                        String action = bleData.getAction();
                        // Events without an action carry nothing to dispatch on.
                        if (action == null) {
                            return;
                        }
                        switch (action) {
                            // Resets the link state: the bond timer is cancelled and loadOnetime
                            // is set so the next connection runs its one-time sync. The
                            // not-connected handling runs, and the first-sync flag is updated.
                            case "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED":
                                cancelHandler();

                                CommonMethods.printLog("e", TAG, "BroadcastReceiver - Device disconnected finally:::::::::::222");
                                // Without this reset, the next connection would skip the sync
                                // block in callAllStartCommands.
                                CommonEnviornment.loadOnetime = true;
                                deviceNotConnected();
                                isDeviceSyncOn = false;
                                // Runs after deviceNotConnected, which also clears isDeviceSyncOn.
                                BLEUtil.updateIsFirstTimeBandSync(context);

                                // Only the plain connect flow clears isConnecting here; a link in
                                // progress keeps it set.
                                if (BleManager.this.processType == ProcessType.ConnectWithBand) {
                                    CommonMethods.printLog("e", TAG, "BroadcastReceiver - Device disconnected finally:::::::::::333");
                                    stopConnectTimer();
                                    isConnecting = false;
                                }
                                break;
                            // The band's reply bytes are logged as hex and decoded by
                            // ReceiveBandCommandResponse.
                            case "com.example.bluetooth.le.ACTION_DATA_AVAILABLE":
                                final byte[] bundle = bleData.getValue();
                                Log.e(TAG, "ACTION_DATA_AVAILABLE" + ResolveData.byte2Hex(bundle));

                                // Responses go to the screen's dataListener when one is set,
                                // otherwise to this manager.
                                ReceiveBandCommandResponse.Companion.receivedBandCommand(bundle, dataListener != null ? dataListener : BleManager.this, context);
                                break;
                            // The descriptor write reported by the service is the point where the
                            // link or sync starts.
                            case "com.example.bluetooth.le.onDescriptorWrite":
                                cancelHandler();
                                writeDataToGalriDex();

                                break;
                            default:
                                break;
                        }
                    }
                });
        // Commands are handled on the main thread in the order they are posted.
        RxBus.getInstance().toObservable(CommandSend.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(command -> sendCommand(((CommandSend) command).getIntent()));
    }

    /**
     * A command posted by BLEUtil.sendBleCommand* ("bleCommand", with "bleObject" and its class, or
     * "bleArrayList") is built into the band's bytes and written by a SendBandCommandTask.
     */
    public final void sendCommand(Intent intent) {
        // Builds the payload from the intent and hands the command, payload, context and ranges to
        // a SendBandCommandTask.
        try {
            SendData object = null;
            ArrayList ranges = null;
            // The payload is rebuilt from JSON using the class name in "bleObjectClass"; an
            // unknown class name is caught and logged, and no command is sent.
            if (intent.hasExtra("bleObjectClass")) {
                object = (SendData) new Gson().fromJson(intent.getStringExtra("bleObject"), Class.forName(intent.getStringExtra("bleObjectClass")));
            }
            // Parsed as a raw ArrayList, so Gson turns JSON numbers in it into Double values.
            if (intent.hasExtra("bleArrayList")) {
                ranges = new Gson().fromJson(intent.getStringExtra("bleArrayList"), ArrayList.class);
            }
            // The command is the serializable "bleCommand" extra; object and ranges stay null when
            // their extras are missing.
            new SendBandCommandTask().execute(intent.getSerializableExtra("bleCommand"), object, context, ranges);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Runs after the descriptor write. A link asks for personal info from a Stride band or a bond
     * from any other band; a sync broadcasts "Syncing..." and starts the connected flow.
     */
    public final void writeDataToGalriDex() {
        try {
            CommonMethods.printLog("e", TAG, "BroadcastReceiver - Device connected finally:::::::::::555 :: " + processType + " :: " + ProcessType.LinkWithBand);
            // processType is read at the moment the descriptor write arrives.
            if (processType == ProcessType.LinkWithBand) {
                CommonMethods.printLog("e", TAG, "processType is Link");
                // On Android 12 and later, reading the device name needs BLUETOOTH_CONNECT;
                // without it the permission request is raised and the link stops here.
                if (CommonMethods.isAndroid12()) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        CommonMethods.checkForBLEPermissions((Activity) context);
                        return;
                    }
                }
                // The device name is case sensitive here and must contain "Stride". bleService and
                // its device must be set.
                if (bleService.device.getName().contains("Stride")) {
                    BLEUtil.sendBleCommandWithoutObject(SendCmdState.GET_PERSONAL_INFO);
                } else {
                    sendBondRequestForLinking();
                }

            } else {
                CommonMethods.printLog("e", TAG, "processType is not Link");
                // Always true for the field's values, so the connected flow starts.
                if (processType != null) {
                    CommonMethods.printLog("e", TAG, "Syncing...");
                    BLEUtil.sendBandStatus(context, "Syncing...");
                    getInstance().onDeviceConnected();
                }
            }
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }


    /**
     * Only logs; no timer is held in this class.
     */
    public void stopConnectTimer() {
        CommonMethods.printLog("e", TAG, "Timer cancelled!");

    }

    /**
     * Fetches the BluetoothManager once; if the system service is missing, mBluetoothAdapter stays
     * unset.
     */
    public final void initAdapter() {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                return;
            }
        }
        // Refreshed on every call, so a later call picks up a new adapter.
        mBluetoothAdapter = bluetoothManager.getAdapter();
    }


    /**
     * Posts an action-only event for subscribe() to handle.
     */
    public void broadcastUpdate(final String action) {
        final BleData bleData = new BleData();
        bleData.setAction(action);
        RxBus.getInstance().post(bleData);
        CommonMethods.printLog("e", "BleManager", "Broadcast Receive");
    }

    /**
     * Sends the characteristic's current value along with the action, as ACTION_DATA_AVAILABLE
     * expects.
     */
    public void broadcastUpdate(final String action,
                                final BluetoothGattCharacteristic characteristic, String address) {
        final byte[] data = characteristic.getValue();
        BleData bleData = new BleData();
        bleData.setAction(action);
        bleData.setValue(data);
        RxBus.getInstance().post(bleData);
    }


    /**
     * True only for STATE_CONNECTED or STATE_CONNECTING; STATE_DISCONNECTED and any other state
     * give false.
     */
    public final boolean getConnectingOrConnectedState() {
        if (mConnectionState != BluetoothProfile.STATE_DISCONNECTED && (mConnectionState == BluetoothProfile.STATE_CONNECTED || mConnectionState == BluetoothProfile.STATE_CONNECTING)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A shell key event is tried first. If the exec throws IOException, ordered broadcasts of a
     * headset-hook key down and then key up are sent, received only by receivers that hold
     * CALL_PRIVILEGED.
     */
    public void acceptCall() {
        // accepts an incoming call by simulating a headset button press
        AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // The headset broadcast is used only on HTC phones without a wired headset, once before
        // and once after the key press.
        boolean needHeadset = Build.MANUFACTURER.equalsIgnoreCase("HTC") && !audioManager.isWiredHeadsetOn();

        if (needHeadset) {
            broadcastHeadsetConnected();
        }
        try {
            // Runs in its own process and is not waited for; only a failure to start it leads to
            // the fallback.
            Runtime.getRuntime().exec("input keyevent " + Integer.toString(KeyEvent.KEYCODE_HEADSETHOOK));
        } catch (IOException e) {
            // Down and up are sent as separate intents, in that order, as a key press needs.
            Intent buttonDown = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
            Intent buttonUp = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
            context.getApplicationContext().sendOrderedBroadcast(buttonDown, "android.permission.CALL_PRIVILEGED");
            context.getApplicationContext().sendOrderedBroadcast(buttonUp, "android.permission.CALL_PRIVILEGED");
        } finally {
            // The finally block runs on both paths, so the second headset broadcast follows either
            // attempt.
            if (needHeadset) {
                broadcastHeadsetConnected();
            }
        }
    }

    /**
     * Sends an ordered headset-plug broadcast with state 0 and a name; failures are only logged.
     */
    public final void broadcastHeadsetConnected() {
        //this is used to send headset broadcast to accept call
        Intent i = new Intent(Intent.ACTION_HEADSET_PLUG);
        // Only receivers registered at runtime get this broadcast; receivers declared in the
        // manifest do not.
        i.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        i.putExtra("state", 0);
        i.putExtra("name", "mysms");
        try {
            context.getApplicationContext().sendOrderedBroadcast(i, null);
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }

    /**
     * Creates new phone-state and SMS receivers and registers them on the context; the fields keep
     * references for unregisterReceivers.
     */
    public void registerReceivers() {
        phoneStateReceiverNew = new PhoneStateReceiverNew();
        IntentFilter intentFilterPhone = new IntentFilter();
        intentFilterPhone.addAction("android.intent.action.PHONE_STATE");
        intentFilterPhone.addAction("android.intent.action.NEW_OUTGOING_CALL");
        // The receiver is registered on the stored context, so it lives as long as that context.
        context.registerReceiver(phoneStateReceiverNew, intentFilterPhone);


        smsReciever = new SMSreceiver();
        IntentFilter intentFilterSMS = new IntentFilter();
        intentFilterSMS.addAction("android.provider.Telephony.SMS_RECEIVED");
        context.registerReceiver(smsReciever, intentFilterSMS);
    }

    /**
     * Exceptions while unregistering are caught and logged.
     */
    public void unregisterReceivers() {
        try {
            if (phoneStateReceiverNew != null) {
                context.unregisterReceiver(phoneStateReceiverNew);
            }
            if (smsReciever != null) {
                context.unregisterReceiver(smsReciever);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    public void callSOS(Context context, GalridexLocationListener listener, String mediaBody) {


    }

    /**
     * Default target of checkBandAvailablity when this manager is its own listener; it does
     * nothing, so a non-sign-up bond acceptance stops here unless another listener is set.
     */
    @Override
    public void checkBandAvailablity(String address) {

    }

    /**
     * Both callbacks only log; responses are handled by the screen's dataListener when one is set.
     */
    @Override
    public void dataCallback(Map map, SendCmdState commandState) {
        CommonMethods.printLog("e", "BLEManger", "Maps");
    }

    @Override
    public void dataCallback(DeviceBean deviceBean, SendCmdState commandState) {
        CommonMethods.printLog("e", "BLEManger", "DeviceBean");
    }


    // Gardarex service manager
    public void startGardarexService() {
        try {
            // BIND_AUTO_CREATE creates the service if needed; mServiceConnection then initialises
            // it and connects to the saved MAC.
            Intent gattServiceIntent = new Intent(context, BGMeterGattService.class);
            context.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void fetchProfileCallback(FetchProfileDataResponse response) {

    }

    /**
     * Asks the band to check the resource file in the folder resPath (color565.bin and its MD5
     * text): 0x90 0x01, file length (4 bytes, low first), 16 MD5 bytes, file CRC and packet CRC
     * (low, high), laid out like the end packet of the resource update. The band answers 0x90 0x01
     * with 0 (resources match), 1 (resources needed) or 2 (firmware first).
     */
    public void startCheckFile(String resPath) {
        try {
            // Both files are read whole from resPath, which must end with a path separator.
            byte[] file = readWholeFile(resPath + "color565.bin");
            // The MD5 text is trimmed and read as hex pairs below.
            String md5 = new String(readWholeFile(resPath + "color565MD5.txt"), "UTF-8").trim();
            // The CRC is computed over the whole file, not over the packet.
            int fileCRC = ResolveData.CalcCRC16(file, file.length);
            // 26 bytes: 2 header, 4 length, 16 MD5, 2 file CRC and 2 packet CRC.
            byte[] check = new byte[6 + 16 + 4];
            check[0] = (byte) 0x90;
            check[1] = 0x01;
            // The length is stored low byte first. For example, 70000 (0x00011170) is written as
            // 0x70 0x11 0x01 0x00.
            for (int i = 0; i < 4; i++) {
                check[2 + i] = (byte) ((file.length >> (8 * i)) & 0xff);
            }
            // Every two hex characters become one byte, so a 32-character MD5 fills indices 6 to
            // 21.
            for (int j = 0; j < md5.length() / 2; j++) {
                check[6 + j] = (byte) Integer.parseInt(md5.substring(j * 2, j * 2 + 2), 16);
            }
            // The file CRC goes into bytes 22 and 23, low byte first.
            check[check.length - 4] = (byte) (fileCRC & 0xff);
            check[check.length - 3] = (byte) ((fileCRC >> 8) & 0xff);
            // The packet CRC covers the first 24 bytes, after the file CRC is in place, so these
            // two steps must stay in this order.
            int crc = ResolveData.CalcCRC16(check, check.length - 2);
            check[check.length - 2] = (byte) (crc & 0xff);
            check[check.length - 1] = (byte) ((crc >> 8) & 0xff);
            // Sent only while connected; otherwise writeValue drops the packet without notice.
            writeValue(check);
        } catch (IOException e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Reads the whole file into memory; its length is cast to int, so the file must fit in one
     * array.
     */
    private static byte[] readWholeFile(String path) throws IOException {
        java.io.RandomAccessFile in = new java.io.RandomAccessFile(path, "r");
        try {
            // readFully fills the array or throws.
            byte[] bytes = new byte[(int) in.length()];
            in.readFully(bytes);
            return bytes;
        } finally {
            // The file is closed on every path, including when reading fails.
            in.close();
        }
    }
}
