/*
 * Turns Android sensor events into single step increments that are saved in preferences and pushed
 * to a BLE real-time update and to a notification. onSensorChanged handles four sources: each step
 * detector event counts one step, step counter and name-matched vendor pedometer readings are
 * compared with a stored baseline and replayed as one call per new step, and raw accelerometer
 * samples go through updateAccel, which detects steps itself. Every counted step passes through
 * notifyStepsToUser into updateStepCountInSharedPref. setData has to run before events arrive,
 * because the preference and notification calls use the context and manager it stores.
 */
package com.galridex.phonesensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

import com.branoza.bluetoothplugin.BLEUtil;
import com.galridex.buildingblocks.SyncManager;
import com.galridex.constants.CommonMethods;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * This Galridex Step Sensor class will be use to get step data from Sensor.
 */
public class GalridexStepSensor implements SensorEventListener {

    public final String TAG = getClass().getSimpleName();

    public Context context = null;
    public PhoneSensorManager phoneSensorManager = null;

    /**
     * Steps counted from the step counter since the baseline in counterSteps; each new reading is
     * compared with it to find how many steps are new.
     */
    public long stepCounter = 0;
    /**
     * Baseline step counter reading, taken from the first event while this is still below 1; a
     * reading of 0 leaves it at 0, so the next event sets it again.
     */
    public long counterSteps = 0;
    /**
     * Counts step detector events; it is only incremented here, never read.
     */
    public long stepDetector = 0;
    /**
     * Last vendor pedometer reading; it stays 0 until the first nonzero reading, and that first
     * reading counts as one step.
     */
    public long stepPedometer = 0;
    public SimpleDateFormat sdfLongFormat = null;
    public SimpleDateFormat sdfFormatWithHH = null;
    public SimpleDateFormat sdfFormatOnlyDate = null;
    public SimpleDateFormat sdfFormatNamingDate = null;

    //Instant data
    public long ll_steps = 0;
    /**
     * Last date string written to preferences, shaped as day#day-and-hour from sdfFormatOnlyDate
     * and sdfFormatWithHH.
     */
    public String ls_saveMultiDates;
    /**
     * Level the velocity estimate must cross going upwards; updateAccel resets it from preferences
     * on every sample.
     */
    public float STEP_THRESHOLD = 50f;
    public final int MIN_THRESHOLD = 50;
    public final int MAX_THRESHOLD = 100;

    /**
     * Number of accelerometer samples seen; its value modulo 10 picks the ring slot, and
     * min(counter, 10) is the divisor while the ring is still filling.
     */
    public int accelRingCounter = 0;
    public final float[] accelRingX = new float[10];
    public final float[] accelRingY = new float[10];
    public final float[] accelRingZ = new float[10];
    /**
     * Ring of the last 10 vertical acceleration values; their sum is the velocity estimate.
     */
    public int velRingCounter = 0;
    public final float[] velRing = new float[10];
    /**
     * Event timestamp, in nanoseconds, of the last accelerometer step, used for the 250 ms gap.
     */
    public long lastStepTimeNs = 0;
    /**
     * Estimate from the previous sample, so a step fires only on the upward crossing and not for
     * as long as the estimate stays above the threshold.
     */
    public float oldVelocityEstimate = 0;

    public GalridexStepSensor() {

    }

    /**
     * used to set data to class variables
     *
     * @param lsValue                      description of the registered sensor (not used).
     * @param contextOfApp                 Instance of context can be set into local variable.
     * @param syncManager                  Instance of SyncManager (not used).
     * @param phoneSensorManager           Instance of PhoneSensorManager can be set into local variable.
     */
    public void setData(String lsValue, Context contextOfApp, SyncManager syncManager, PhoneSensorManager phoneSensorManager) {
        // Only the context and manager are kept; the formatters are created here so that
        // updateStepCountInSharedPref can format dates.
        this.context = contextOfApp;
        this.phoneSensorManager = phoneSensorManager;
        initValues();
    }

    /**
     * Called when Sensor change detected
     *
     * @param accuracy    it contains accuracy of sensor.
     * @param isNotify    it contains boolean to notify or not.
     * @param timestampMs it contains timestamp.
     * @param sensorType  type of event: 1 pedometer, 2 step counter, 3 step detector, 4 accelerometer.
     */
    public final void notifyStepsToUser(int accuracy, long timestampMs, int sensorType, boolean isNotify) {
        // With isNotify false nothing happens; the step counter and pedometer paths pass false
        // when a reading brings no new steps.
        if (isNotify) {
            // These are reset before each step, but updateStepCountInSharedPref reloads ll_steps
            // from preferences, so the stored total is the one that gets incremented.
            ll_steps = 0;
            ls_saveMultiDates = "";
            if (sdfFormatOnlyDate == null || sdfFormatWithHH == null || sdfLongFormat == null || sdfFormatNamingDate == null) {
                initValues();
            }
            // All four source codes lead to the same one-step update.
            switch (sensorType) {
                case 3: // step detector
                    updateStepCountInSharedPref(sensorType);
                    break;
                case 2: // step counter
                    updateStepCountInSharedPref(sensorType);
                    break;
                case 4: // accelerometer
                    updateStepCountInSharedPref(sensorType);
                    break;
                case 1://this pedometer is a custom vendor sensor.
                    updateStepCountInSharedPref(sensorType);
                    break;
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                updateAccel(event.timestamp, event.values[0], event.values[1], event.values[2]);
                Log.v(TAG, "ONSENSOR CHANGED EVENT FROM=" + "ACCELEROMETER");

                break;
            case Sensor.TYPE_STEP_DETECTOR:// Event is form Step detector.
                // Each detector event is one step, so it is counted and passed on directly; the
                // timestamp is divided from nanoseconds down to milliseconds.
                stepDetector = stepDetector + 1;
                notifyStepsToUser(event.accuracy, event.timestamp / 1000000, 3, true);
                Log.v(TAG, "ONSENSOR CHANGED EVENT FROM=" + "STEP_DETECTOR");

                break;
            case Sensor.TYPE_STEP_COUNTER:// Event is form Step counter.
                if (this.counterSteps < 1) {// Event is form Step counter first time.
                    this.counterSteps = (int) event.values[0];
                }

                // Example: a first reading of 1000 sets counterSteps to 1000, the difference 0 is
                // not above stepCounter 0, and nothing is counted. A later reading of 1003 gives 3
                // > 0, so newCounterSteps is 3, stepCounter becomes 3 and notifyStepsToUser runs
                // three times.
                if ((int) event.values[0] - this.counterSteps > stepCounter) {// Event is form Step counter.
                    long newCounterSteps = (int) event.values[0] - this.counterSteps - stepCounter;
                    stepCounter = (int) event.values[0] - this.counterSteps;
                    // One call per new step, because updateStepCountInSharedPref adds at most one
                    // step per call.
                    for (long i = 0; i < newCounterSteps; i++) {
                        notifyStepsToUser(event.accuracy, event.timestamp / 1000000, 2, true);
                    }

                } else {
                    // A reading that is equal or lower counts nothing.
                    notifyStepsToUser(event.accuracy, event.timestamp / 1000000, 2, false);
                }
                Log.v(TAG, "ONSENSOR CHANGED EVENT FROM=" + "STEP_COUNTER");

                break;
            default:
                // Vendor pedometer sensors are recognised by their name.
                if (event.sensor.getName().contains("Pedometer") || event.sensor.getName().contains("pedometer")) {
                    float pedometerSteps = event.values[0];
                    // Example: with stepPedometer at 0, a first reading of 250 counts one step and
                    // stores 250; a following reading of 253 counts 3. Zero readings and readings
                    // not above the stored value count nothing.
                    if ((int) pedometerSteps != 0 && (int) pedometerSteps > stepPedometer) {// Event is form Step counter.
                        long newPedometerSteps = stepPedometer > 0 ? (int) pedometerSteps - stepPedometer : 1;
                        stepPedometer = (int) pedometerSteps;
                        for (long i = 0; i < newPedometerSteps; i++) {
                            notifyStepsToUser(event.accuracy, event.timestamp / 1000000, 1, true);
                        }

                    } else {
                        notifyStepsToUser(event.accuracy, event.timestamp / 1000000, 1, false);
                    }
                    CommonMethods.printLog("v", TAG, "PHONE SENSOR CHANGED PEDOMETER EVENT = A: " + event.accuracy + " , T:" + event.timestamp + " pedometer steps " + stepPedometer + " args value=" + (int) event.values[0]);
                    Log.v(TAG, "ONSENSOR CHANGED EVENT FROM=" + "PEDOMETER");
                } else {
                    Log.v(TAG, "ONSENSOR CHANGED EVENT FROM=");
                }
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        int sensorType = sensor.getType();
        switch (sensorType) {
            case Sensor.TYPE_STEP_DETECTOR:
                break;
            case Sensor.TYPE_STEP_COUNTER:
                break;
        }
    }


    /**
     * Creates each formatter only while it is still null, so repeated calls keep the existing
     * instances; Locale.ENGLISH keeps digits and month names fixed whatever the device locale.
     */
    public final void initValues() {
        if (sdfLongFormat == null)
            sdfLongFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        if (sdfFormatWithHH == null)
            sdfFormatWithHH = new SimpleDateFormat("yyyy-MM-dd HH", Locale.ENGLISH);
        if (sdfFormatOnlyDate == null)
            sdfFormatOnlyDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        if (sdfFormatNamingDate == null)
            sdfFormatNamingDate = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
    }

    /**
     * Adds one step to the saved totals when the guard passes, then sends the new total over BLE
     * and refreshes the notification. Both counters are read from preferences on each call, so
     * they outlive a replaced GalridexStepSensor instance.
     */
    public final void updateStepCountInSharedPref(int step_sensor_type) {
        Date curr_date = new Date(System.currentTimeMillis());
        long lastCountedSteps = (long) CommonMethods.getPreferences(context, "last_counted_steps_by_phone_sensor", 3);
        ll_steps = (long) CommonMethods.getPreferences(context, "total_counted_steps_by_phone_sensor", 3);
        boolean isPhoneSensorConnected = CommonMethods.isPhoneSensorConnected(context);
        String ls_getMultiDates = (String) CommonMethods.getPreferences(context, "step_counted_date_by_phone_sensor", 2);

        // A step is counted only while the stored last count is at most 3500 and the phone sensor
        // is connected, and only when no date is saved yet, or today's day equals the part of the
        // saved string before #, or no manager is set. Example: a stored last count of 3500 still
        // passes and is saved as 3501; after that every call is rejected, since nothing here
        // lowers that value.
        if (lastCountedSteps <= 3500 && isPhoneSensorConnected && (ls_getMultiDates == null || ls_getMultiDates.length() <= 0 || sdfFormatOnlyDate.format(new Date(System.currentTimeMillis())).equalsIgnoreCase(ls_getMultiDates.split("#")[0]) || phoneSensorManager == null)) {

            ll_steps = ll_steps + 1;
            // The string is rebuilt on each step, so the saved day follows the latest counted
            // step.
            ls_saveMultiDates = sdfFormatOnlyDate.format(curr_date) + "#" + sdfFormatWithHH.format(curr_date);
            CommonMethods.saveLongPreferences(context, "last_counted_steps_by_phone_sensor", lastCountedSteps + 1);
            CommonMethods.saveLongPreferences(context, "total_counted_steps_by_phone_sensor", ll_steps);
            CommonMethods.saveStringPreferences(context, "step_counted_date_by_phone_sensor", ls_saveMultiDates);

            if (isPhoneSensorConnected) {
                BLEUtil.updateRealTimeMotionSensor(context, (int) ll_steps, 0, 0);
                if (phoneSensorManager != null) {
                    phoneSensorManager.updateNotificationStepsCount();
                }
            }
        }
    }

    /**
     * Detects steps from raw accelerometer samples. The average of the last ten samples gives the
     * direction the code treats as world z, the current sample is projected onto that direction,
     * and the summed recent projections form a velocity estimate that is checked against a
     * threshold.
     */
    public final void updateAccel(long timestamp, float vX, float vY, float vZ) {
        final float[] currentAccel = new float[3];
        currentAccel[0] = vX;
        currentAccel[1] = vY;
        currentAccel[2] = vZ;

        // First step is to update our guess of where the global z vector is.
        accelRingCounter++;
        // The counter is incremented before the write, so the first sample goes into slot 1 and
        // slot 0 is first filled by the tenth sample.
        accelRingX[accelRingCounter % 10] = currentAccel[0];
        accelRingY[accelRingCounter % 10] = currentAccel[1];
        accelRingZ[accelRingCounter % 10] = currentAccel[2];

        float[] worldZ = new float[3];
        // Slots not yet written are still 0, so dividing by min(counter, 10) averages only the
        // samples seen so far; after 3 samples, for example, the sum of 3 values is divided by 3.
        worldZ[0] = SensorFilter.sum(accelRingX) / Math.min(accelRingCounter, 10);
        worldZ[1] = SensorFilter.sum(accelRingY) / Math.min(accelRingCounter, 10);
        worldZ[2] = SensorFilter.sum(accelRingZ) / Math.min(accelRingCounter, 10);

        // Length of the averaged vector; dividing by it turns worldZ into a unit vector.
        float normalization_factor = SensorFilter.norm(worldZ);

        worldZ[0] = worldZ[0] / normalization_factor;
        worldZ[1] = worldZ[1] / normalization_factor;
        worldZ[2] = worldZ[2] / normalization_factor;

        // Projecting the sample onto the unit direction and subtracting the average's length
        // leaves only the change along that axis, which is near 0 for a phone at rest.
        float currentZ = SensorFilter.dot(worldZ, currentAccel) - normalization_factor;
        velRingCounter++;
        velRing[velRingCounter % 10] = currentZ;

        // Summing the last ten changes approximates their integral, so the result acts as a
        // velocity along world z.
        float velocityEstimate = SensorFilter.sum(velRing);
        int phoneSensorMaxRange = (Integer) CommonMethods.getPreferences(context, "phone_sensor_max_r ange", 1);
        int phoneSensorThreshold = (Integer) CommonMethods.getPreferences(context, "phone_sensor_server_threshold", 1);
        // A positive server threshold wins. Otherwise the stored accelerometer maximum range picks
        // the level: up to 50 gives 15, above 50 and up to 100 gives 35, and above 100 gives 50.
        // For example, a range of 78 gives 35.
        if (phoneSensorThreshold > 0) {
            STEP_THRESHOLD = phoneSensorThreshold;
        } else if (phoneSensorMaxRange <= 50) {
            STEP_THRESHOLD = 15;
        } else if (phoneSensorMaxRange > 50 && phoneSensorMaxRange <= 100) {
            STEP_THRESHOLD = 35;
        } else if (phoneSensorMaxRange > 100) {
            STEP_THRESHOLD = 50;
        }

        // A step is counted when the estimate crosses the threshold upwards, at most once per 250 ms.
        if (velocityEstimate > STEP_THRESHOLD && oldVelocityEstimate <= STEP_THRESHOLD && (timestamp - lastStepTimeNs) > 250000000) {
            notifyStepsToUser(0, 0, 4, true);
            lastStepTimeNs = timestamp;
        }
        // Stored on every sample, so the next step needs the estimate to fall to the threshold or
        // below first.
        oldVelocityEstimate = velocityEstimate;

    }
}
