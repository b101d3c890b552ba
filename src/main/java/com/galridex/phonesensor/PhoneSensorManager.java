/*
 * Chooses the phone's step source and attaches a GalridexStepSensor to it, with getInstance
 * keeping a single shared instance. startProcess works on a background thread: it creates the
 * SyncManager, writes a zero-filled template for today when the database has no cycle for the
 * current date, and then calls checkPhoneSensor. checkPhoneSensor prefers a sensor whose name
 * contains pedometer, falls back to the accelerometer, and replaces any earlier listener with a
 * fresh one that is given this manager. The listener calls back into updateNotificationStepsCount
 * for each counted step, and stopProcess and disableMotionSensor unregister it.
 */
package com.galridex.phonesensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;

import com.branoza.bluetoothplugin.ble.BleManager;
import com.galridex.buildingblocks.SyncManager;
import com.galridex.constants.CommonMethods;
import com.galridex.models.BaseResponse;
import com.galridex.models.MyDeviceActivity;
import com.galridex.models.ProfileData;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

/**
 * This class will used to enable Phone Step Sensor to get step data.
 */

public class PhoneSensorManager {

    public final String TAG = getClass().getSimpleName();
    public final Context context;

    /**
     * Shared instance created by getInstance; the context from the first call is the one kept.
     */
    public static PhoneSensorManager phoneSensorManager;

    public SensorManager sensorManager;
    /**
     * Vendor pedometer matched by name in checkPhoneSensor, and registered when one is found.
     */
    public Sensor sensor_pedometer;
    /**
     * Created on the startup thread before checkPhoneSensor runs, then handed to the listener's
     * setData.
     */
    public SyncManager syncManager;
    /**
     * The listener registered with sensorManager; it is replaced on each checkPhoneSensor call.
     */
    public GalridexStepSensor galridexStepSensor = null;
    public SimpleDateFormat sdfLongFormat = null;
    public SimpleDateFormat sdfFormatWithHH = null;
    public SimpleDateFormat sdfFormatOnlyDate = null;

    /**
     * Instantiates a new Phone sensor manager.
     *
     * @param context of Application.
     */
    public PhoneSensorManager(Context context) {
        this.context = context;
    }

    /**
     * This inner static method will be used to create a singleton class instance
     *
     * @param context  of application.
     * @return the shared PhoneSensorManager instance.
     */
    public static PhoneSensorManager getInstance(Context context) {
        // Later calls return the same instance and ignore their context argument.
        if (phoneSensorManager == null) {
            phoneSensorManager = new PhoneSensorManager(context);
        }
        return phoneSensorManager;
    }

    /**
     * It will be called when starting a service.
     */
    public void startProcess() {
        Log.v("FOREGROUND_SERVICE", "Start foreground phone sensor service.");

        // Database access and the sensor lookup run off the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (syncManager == null) {
                    syncManager = new SyncManager(context);
                }

                try {
                    SimpleDateFormat sdfFormatOnlyDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    String currentDate = sdfFormatOnlyDate.format(new Date(System.currentTimeMillis()));
                    // The template is written once per date; if today's cycle already exists, its
                    // records are left as they are.
                    if (!syncManager.isTodaysRecordCycleExistIntoDB(currentDate)) {
                        syncManager.writePhoneSensorDataIntoDB(saveInitialData());
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
                CommonMethods.printLog("v", TAG, "PHONE SENSOR ON START COMMAND SERVICE 1");
                checkPhoneSensor();
            }
        }).start();
    }

    /**
     * This method will be called to stop service .
     */
    public void stopProcess() {
        // Delegates to disableMotionSensor, which clears the phonesync flag as well as
        // unregistering.
        disableMotionSensor();
    }

    /**
     * when service stop then call this method
     * This method unregister the sensor of Application.
     */
    public void unregisterSensorListener() {
        // Unlike disableMotionSensor, this leaves the phonesync preference as it is.
        if (sensorManager != null) {
            if (galridexStepSensor != null) {
                sensorManager.unregisterListener(galridexStepSensor);
            }
        }
    }

    /**
     * When set login to false update sensor status
     * This method unregister the sensor of Application.
     */
    public final void disableMotionSensor() {
        // The flag is cleared and the server reset is called only when the phone sensor is
        // reported as connected; unregistering happens whenever a manager and a listener exist.
        if (CommonMethods.isPhoneSensorConnected(context)) {
            CommonMethods.saveBooleanPreferences(context, "phonesync", false);
            reSetTrackerOnServer();
        }
        if (sensorManager != null) {
            if (galridexStepSensor != null) {
                sensorManager.unregisterListener(galridexStepSensor);
            }
        }
    }

    /**
     * This method will be called to check available sensors and their events to call Listener.
     */
    public final synchronized void checkPhoneSensor() {
        // The method is synchronized so two callers cannot interleave the unregister, create and
        // register steps on the shared listener field; any exception is caught and only its
        // message is logged.
        try {
            if (sensorManager == null) {
                sensorManager = (SensorManager) context
                        .getSystemService(Context.SENSOR_SERVICE);
            }

            List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
            CommonMethods.printLog("v", TAG, "sensor list=" + sensorList);
            // Step source codes: -1 none, 1 pedometer, 2 step counter, 3 step detector, 4 accelerometer.
            int step_sensor_type = -1;
            boolean ispedometerAvl = false;
            boolean isAccelerometerSensorAvl = false;
            for (int i = 0; i < sensorList.size(); i++) {
                // The first sensor whose name contains Pedometer or pedometer is taken, and the
                // loop stops there.
                if (sensorList.get(i).getName().contains("Pedometer") || sensorList.get(i).getName().contains("pedometer")) {
                    step_sensor_type = 1;
                    ispedometerAvl = true;
                    sensor_pedometer = sensorList.get(i);
                    break;
                }
            }
            // The accelerometer is used only when no pedometer was found. If neither exists the
            // type stays -1, and a listener is still created and given its data, but nothing is
            // registered.
            if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null && step_sensor_type == -1) {
                step_sensor_type = 4;
                isAccelerometerSensorAvl = true;
            }

            // The old listener is removed and a fresh GalridexStepSensor is created. Counters,
            // baselines and ring buffers therefore start over on every call.
            if (galridexStepSensor != null) {
                sensorManager.unregisterListener(galridexStepSensor);
                galridexStepSensor = null;
            }


            if (galridexStepSensor == null) {
                galridexStepSensor = new
                        GalridexStepSensor();
                String ls_title = "";
                // These lookups return null on devices without the sensor; only the one for the
                // chosen type is registered.
                Sensor stepCounterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                Sensor stepDetectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
                Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

                switch (step_sensor_type) {

                    case 2:
                        ls_title = "" + "\nSTEP COUNTER SENSOR  NOT AVAILABLE";
                        sensorManager.registerListener(galridexStepSensor, stepCounterSensor,
                                SensorManager.SENSOR_DELAY_NORMAL);
                        break;
                    case 3:
                        ls_title = "" + "\nSTEP DETECTOR SENSOR NOT AVAILABLE";
                        sensorManager.registerListener(galridexStepSensor, stepDetectorSensor,
                                SensorManager.SENSOR_DELAY_NORMAL);
                        break;
                    case 1:
                        ls_title = "" + (ispedometerAvl ? "PEDOMETER SENSOR AVAILABLE" :
                                "PEDOMETER SENSOR NOT AVAILABLE");
                        sensorManager.registerListener(galridexStepSensor, sensor_pedometer,
                                SensorManager.SENSOR_DELAY_NORMAL);
                        break;

                    case 4:
                        ls_title = "" + (isAccelerometerSensorAvl ? "\nACCELEROMETER SENSOR AVAILABLE" :
                                "\nACCELEROMETER SENSOR NOT AVAILABLE");
                        // The maximum range is stored for GalridexStepSensor.updateAccel, which
                        // derives its default threshold from it. The key must match the one read
                        // there.
                        CommonMethods.saveIntPreferences(context, "phone_sensor_max_r ange", (int) accelerometerSensor.getMaximumRange());
                        // Fastest delivery is used here because updateAccel finds steps from the
                        // shape of the raw sample stream.
                        sensorManager.registerListener(galridexStepSensor, accelerometerSensor, SensorManager.SENSOR_DELAY_FASTEST);
                        break;
                }
                // Runs after registration and passes this manager, so each counted step can
                // refresh the notification.
                galridexStepSensor.setData(ls_title, context, syncManager, this);
            }
        } catch (Exception e) {
            CommonMethods.printLog("v", TAG, e.getMessage());
        }
    }

    /**
     * If it is first time or new cycle in database then add basic data.
     *
     * @return list of 15 minute records covering the current day.
     */
    public final ArrayList saveInitialData() {

        // Stays 0 when the stored user id is not a number.
        int intUserId = 0;
        String strUserId = ProfileData.getUserId(context);
        try {
            intUserId = Integer.parseInt(strUserId);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        String date;
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdfFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat sdfFormatOnlyDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // The calendar is moved to midnight today, which is the start of the first slot.
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);

        ArrayList<MyDeviceActivity> deviceDataArrayList = new ArrayList<>();

        int OFFSET_DURATION = 15;
        // 24 * 60 / 15 gives 96 slots with offsets 0 to 95. For example, offset 0 covers 00:00:00
        // to 00:15:00, and offset 95 covers 23:45:00 up to midnight of the next day.
        for (int i = 0; i < (24 * 60) / OFFSET_DURATION; i++) {
            MyDeviceActivity myDeviceActivity = new MyDeviceActivity();

            myDeviceActivity.setUserId(intUserId);
            myDeviceActivity.setActivityId(0);
            // Creation time and log date come from the current clock, not from the slot, so every
            // slot carries today's date.
            myDeviceActivity.setCreatedTime(sdfFormat.format(System.currentTimeMillis()));

            date = sdfFormatOnlyDate.format(System.currentTimeMillis());

            myDeviceActivity.setLogDate(date);

            myDeviceActivity.setCalories("0");
            myDeviceActivity.setDescription("pedometerData");

            myDeviceActivity.setDistance("0");
            myDeviceActivity.setDuration(OFFSET_DURATION);

            myDeviceActivity.setStartTime(sdfFormat.format(calendar.getTime()));

            // The add between the two formats makes each end time equal to the start of the next
            // slot.
            calendar.add(Calendar.MINUTE, OFFSET_DURATION);

            myDeviceActivity.setEndTime(sdfFormat.format(calendar.getTime()));

            myDeviceActivity.setSteps(0);
            myDeviceActivity.setOffset(i);

            myDeviceActivity.setLightSleep(0);
            myDeviceActivity.setDeepSleep(0);
            myDeviceActivity.setAlmostAwake(0);
            myDeviceActivity.setS1(0);
            myDeviceActivity.setS2(0);
            myDeviceActivity.setS3(0);
            myDeviceActivity.setS4(0);
            myDeviceActivity.setS5(0);
            myDeviceActivity.setS6(0);
            myDeviceActivity.setS7(0);
            myDeviceActivity.setS8(0);
            myDeviceActivity.setActivityType("1");
            // Read after the add, so year and month follow the slot's end time; Calendar.MONTH
            // counts from 0.
            myDeviceActivity.setYear(calendar.get(Calendar.YEAR));
            myDeviceActivity.setMonth(calendar.get(Calendar.MONTH));
            // Every record starts with zero values and the status new.
            myDeviceActivity.setStatus("new");
            deviceDataArrayList.add(myDeviceActivity);
        }
        return deviceDataArrayList;
    }

    /**
     * This method will be used to update NotificationSteps Count in phone sensor case.
     */
     public void updateNotificationStepsCount() {
        updateNotification();
    }

    /**
     * Update notification
     */
    public final void updateNotification() {
        // Delegates to the BLE manager's phone sensor notification update, using the stored
        // context.
        BleManager.getInstance().getLeInstance().updatePhoneSensorNotification(context);
    }

    public final void reSetTrackerOnServer() {
    }

    /**
     * Handler for network replies: on success the body is logged when its code is 200, and on
     * failure the reply goes to the shared Retrofit failure handler. Any exception, including one
     * from a missing body, is caught and printed.
     */
    public final NetworkManager.RequestCallback callback = new NetworkManager.RequestCallback() {
        @Override
        public void onSuccess(REQUEST request_type, Response response) {
            try {
                BaseResponse baseResponse = (BaseResponse) response.body();
                if (baseResponse.getCode() == 200) {
                    CommonMethods.printLog("d", TAG, "Update device sensor status " +
                            response.body().toString());
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }

        @Override
        public void onFailure(REQUEST request_type, Response response) {
            try {
                CommonMethods.handleRetrofitFailureResponse(context, response, false);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    };
}
