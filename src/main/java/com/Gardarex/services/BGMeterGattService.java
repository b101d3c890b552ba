package com.Gardarex.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.constants.CommonMethods;
import com.galridex.models.blood_glucose.AddBloodGlucoseResponse;
import com.galridex.models.blood_glucose.BloodGlucoseModel;
import com.network.NetworkManager;
import com.network.REQUEST;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import retrofit2.Response;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Keeps the GATT connection to the gardarex glucose meter. BleManager binds it and connects to the
 * saved MAC; the setup screen connects to the meter it found. Connection changes go out as local
 * broadcasts "com.Gardarex.ACTION_GATT_CONNECTED" and "com.Gardarex.ACTION_GATT_DISCONNECTED".
 * Once connected it listens to the meter's Glucose Measurement characteristic: each new reading the
 * meter sends (after writeValue asks for them) is stored and sent as a glucose log, as a manual
 * one is (LogBloodGlucoseActivity), then "com.Gardarex.ACTION_DATA_AVAILABLE" goes out.
 */
@SuppressLint("MissingPermission")
public class BGMeterGattService extends Service {

    private static final String TAG = "BGMeterGattService";

    public final IBinder mBinder = new LocalBinder();
    public BluetoothManager mBluetoothManager;
    public BluetoothAdapter mBluetoothAdapter;
    public BluetoothGatt mBluetoothGatt;
    /** The meter of the last connect call. */
    public BluetoothDevice device;
    /** Set by the setup screen while it links a meter. */
    public boolean isGardarexLinking = false;

    public class LocalBinder extends Binder {
        public BGMeterGattService getService() {
            return BGMeterGattService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        isConnected = false;
        super.onDestroy();
    }

    public final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                isConnected = true;
                broadcastUpdate("com.Gardarex.ACTION_GATT_CONNECTED");
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                isConnected = false;
                broadcastUpdate("com.Gardarex.ACTION_GATT_DISCONNECTED");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(GLUCOSE_SERVICE);
            BluetoothGattCharacteristic measurement = service == null ? null : service.getCharacteristic(GLUCOSE_MEASUREMENT);
            if (measurement == null) return;
            gatt.setCharacteristicNotification(measurement, true);
            BluetoothGattDescriptor config = measurement.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
            if (config != null) {
                config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(config);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (!GLUCOSE_MEASUREMENT.equals(descriptor.getCharacteristic().getUuid())) return;
            BluetoothGattService service = gatt.getService(GLUCOSE_SERVICE);
            BluetoothGattCharacteristic racp = service == null ? null : service.getCharacteristic(UUID.fromString("00002a52-0000-1000-8000-00805f9b34fb"));
            if (racp == null) return;
            gatt.setCharacteristicNotification(racp, true);
            BluetoothGattDescriptor config = racp.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
            if (config != null) {
                config.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                gatt.writeDescriptor(config);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (GLUCOSE_MEASUREMENT.equals(characteristic.getUuid())) {
                logReading(characteristic);
            }
        }
    };

    static final UUID GLUCOSE_SERVICE = UUID.fromString("00001808-0000-1000-8000-00805f9b34fb");
    static final UUID GLUCOSE_MEASUREMENT = UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb");

    /**
     * A Glucose Measurement (flags, sequence number, base time, then the optional time offset and
     * the concentration, an SFLOAT in kg/L, or mol/L when flag bit 2 is set) stored in mg/dL as a
     * random reading and sent to the server.
     */
    public void logReading(BluetoothGattCharacteristic measurement) {
        int flags = measurement.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        if ((flags & 0x02) == 0) return;
        Calendar time = Calendar.getInstance();
        time.set(measurement.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 3), measurement.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 5) - 1,
                measurement.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 6), measurement.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 7),
                measurement.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 8), measurement.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 9));
        int offset = 10;
        if ((flags & 0x01) != 0) {
            time.add(Calendar.MINUTE, measurement.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT16, offset));
            offset += 2;
        }
        float concentration = measurement.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, offset);
        // kg/L to mg/dL is 100000; mol/L to mg/dL is 1000 mmol/L of 18 mg/dL each.
        double level = Math.round((flags & 0x04) != 0 ? concentration * 18000 : concentration * 100000);
        String logDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(time.getTime());
        // Each sync the meter sends every record it holds: one stored already (its time is the log date) is not sent again.
        if (DatabaseHandler.getInstance(getApplicationContext()).getLatestBloodGlucoseRecordsForDate(logDate, 1) != null) return;

        BloodGlucoseModel reading = new BloodGlucoseModel();
        reading.setVitalType(1);
        reading.setLevel(level);
        reading.setLogDate(logDate);
        // 2: from the meter (a manual log is 1); a reading with no meal context is a random one.
        reading.setLogType(2);
        reading.setMetric(1);
        reading.setType(1);
        reading.setMealType(3);
        reading.setIsNewRecord(1);
        reading.setLocalId(DatabaseHandler.getInstance(getApplicationContext()).insertBloodGlucoseData(reading));
        broadcastUpdate("com.Gardarex.ACTION_DATA_AVAILABLE");
        if (!CommonMethods.isNetworkAvailable(this)) return;
        try {
            JSONObject data = new JSONObject();
            data.put("localId", reading.getLocalId());
            data.put("vitalType", reading.getVitalType());
            data.put("level", reading.getLevel());
            data.put("logDate", reading.getLogDate());
            data.put("logType", reading.getLogType());
            data.put("metric", reading.getMetric());
            data.put("type", reading.getType());
            data.put("mealType", reading.getMealType());
            data.put("subType", reading.getSubType());
            Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
            params.put("data", new JSONArray().put(data).toString());
            NetworkManager.getInstance().request(getApplicationContext(), params, REQUEST.ADD_GLUCOSE, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    AddBloodGlucoseResponse added = (AddBloodGlucoseResponse) response.body();
                    if (added != null && added.getCode() == 200) {
                        reading.setIsNewRecord(0);
                        reading.setServerId(added.getDataList().get(0).getServerId());
                        DatabaseHandler.getInstance(getApplicationContext()).updateBloodGlucoseData(reading);
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                }
            });
        } catch (JSONException e) {
            CommonMethods.printStackTrace(e);
        }
    }

    public void broadcastUpdate(String action) {
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(action));
    }

    /** Returns false when the phone has no Bluetooth adapter. */
    public boolean initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        device = mBluetoothAdapter.getRemoteDevice(address);
        if (mBluetoothGatt != null)
            mBluetoothGatt.close();
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        return true;
    }

    /** Set by the GATT callback while the meter is connected. */
    public boolean isConnected = false;

    /** Asks the meter for all its stored readings (Glucose service, Record Access Control Point). */
    public void writeValue() {
        if (mBluetoothGatt == null) return;
        BluetoothGattService service = mBluetoothGatt.getService(GLUCOSE_SERVICE);
        if (service == null) return;
        BluetoothGattCharacteristic racp = service.getCharacteristic(UUID.fromString("00002a52-0000-1000-8000-00805f9b34fb"));
        if (racp == null) return;
        racp.setValue(new byte[]{0x01, 0x01});
        mBluetoothGatt.writeCharacteristic(racp);
    }
}
