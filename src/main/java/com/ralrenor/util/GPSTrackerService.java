/*
 * Runs a foreground Android service that records a GPS workout. It requests fused location
 * updates, filters each fix, adds up distance in metres and writes each accepted point to the
 * database, along with pace rows at each whole distance unit and at goals. A Handler runnable
 * ticks once a second to work out elapsed time without paused spans, save it through TrackerUtils
 * and refresh the ongoing notification. Session values live in static fields that are copied into
 * TrackerUtils preferences, so onStartCommand can restore them after a restart. Pause and resume
 * go through handleUserActivity, which is reached from a local broadcast, the accelerometer check
 * and checkPauseState, while text-to-speech announces splits and goals.
 */
package com.ralrenor.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.galridex.activities.SharadActivity;
import com.galridex.constants.CommonMethods;
import com.galridex.logfood.CustomDateFormat;
import com.galridex.models.PaceData;
import com.galridex.utils.DateTimeUtils;
import com.ralrenor.texttospeech.TextToSpeechUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements SensorEventListener for the accelerometer-based auto-pause check, and
 * TextToSpeechcall so that onInitialization can report whether speech is usable.
 */
public class GPSTrackerService extends Service implements SensorEventListener, TextToSpeechUtils.TextToSpeechcall {

    public static final String TAG = "GPSTrackerService";
    /*********************************************************************************************************************
     * Local Variables
     *********************************************************************************************************************/
    public boolean mChangingConfiguration = false;
    /**
     * Total elapsed milliseconds of the session. Only the timer tick writes it, and only in its
     * branch where a timer subscriber exists.
     */
    public static long secTime;
    /**
     * Handed to clients from onBind and onRebind, so a bound client can reach this instance
     * through LocalBinder.getService.
     */
    public final IBinder mBinder = new LocalBinder();
    public boolean bounded = false;
    /**
     * Wall-clock milliseconds of the last spoken split, or of the first recorded point.
     */
    public long lastSpeechHappenKmTime = 0L;
    /**
     * The three Observable/emitter pairs are built in onStartCommand. Each emitter field stays
     * null until something subscribes, so every push site checks the emitter for null first.
     */
    public Observable mStateObservable;
    public ObservableEmitter mStateEmitter;
    public Observable mTimerObservable;
    public ObservableEmitter mTimerEmitter;
    public Observable mLocationObservable;
    public ObservableEmitter mLocationEmitter;
    public TextToSpeechUtils textToSpeechUtils = null;
    /**
     * Becomes true only when onInitialization gets TextToSpeech.SUCCESS. Split, pause and resume
     * announcements need both this and texttoSpeechEnable, while goal announcements check only
     * this flag.
     */
    public boolean speechEnable = false;
    public boolean autoPauseEnable = false;
    /**
     * Holds either "moving" or "stop". While it is "stop", checkPauseState will not resume
     * tracking from GPS speed. pauseTracking sets it to "stop", and resumeTracking and the
     * accelerometer check set it back to "moving".
     */
    public String lastSensorState = "moving";
    /**
     * Wall-clock milliseconds of the last accelerometer auto-pause. onSensorChanged will not pause
     * again within 10 s of it. onStartCommand sets it to now when it restores a session with
     * auto-pause on.
     */
    public Long stopPauseTime = 0L;

    public GPSTrackerService() {
    }

    /********************************************************************************************************************
     * Local Fields
     ********************************************************************************************************************/

    public Handler mTimerHandler;
    /**
     * The one-second tick built by getInitlization. Pausing and stopping cancel it by reference
     * through removeCallbacks, so it must stay the same object that was posted.
     */
    public Runnable mTimerRunnable;
    /**
     * Time is split into spans. mTimerStartTime is the uptime when the current tracking span
     * began, mTimerPauseTime holds the milliseconds of all earlier spans, and mTimerElapsedTime
     * holds the milliseconds of the current span. For example, 40 s of tracking, then a pause,
     * then 5 s more gives 40000 + 5000 = 45000 ms in total.
     */
    public static long mTimerStartTime;
    public static long mTimerPauseTime;
    public static long mTimerElapsedTime;
    public NotificationManager mNotificationManager;
    /**
     * Distance in metres, counted from accepted fixes only. It is saved after each accepted fix so
     * a restarted service can continue from it.
     */
    public static float mDistance;
    public static float mPreviousSpeed;
    public static float mPreviousPace;
    public static String mPreviousDuration = "00:00:00";
    /**
     * The last fix that was accepted into the track. When it is null, the next fix is stored as a
     * starting point with zero speed, pace and distance.
     */
    public static Location previousLocation;
    public static long actIdCreated;
    public static long pauseTime;
    /**
     * Whole seconds of tracked time, without pauses. Both auto-pause paths stay off until this is
     * above 30.
     */
    public static long mTimeComSec;
    /**
     * avgPaceTimeIntermediate is the elapsed-seconds mark of the last distance split. avgPaceTime
     * is the number of seconds since that mark, and the timer tick recomputes it each second.
     */
    public static long avgPaceTimeIntermediate;
    public static long avgPaceTime;
    public static String activityType;
    public static long activityId;
    public PowerManager.WakeLock wl;
    public PowerManager pm;
    /**
     * Only reset, restored from preferences and saved. Nothing in this service branches on it.
     */
    public static boolean pauseStopFlag;
    /**
     * Read from TrackerUtils in the location callback, and only while it is still null. After that
     * the callback uses the stored value and does not read the state again.
     */
    public static TrackerState activityState;
    public static String activityStartTimeCal = "";
    public boolean sensorRegistered = false;
    public Boolean texttoSpeechEnable;
    /**
     * Takes a partial wake lock with no timeout, which keeps the CPU running while the screen is
     * off. The lock stays held until stopWakeLock runs, from stopTracking or onDestroy.
     */
    public void wakeLock() {
        pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AppName:partialwl");
        wl.acquire();
    }

    /**
     * Releases only a lock that exists and is held. If no lock was taken or it was already
     * released, the call does nothing.
     */
    public void stopWakeLock() {
        if (wl != null && wl.isHeld()) {
            wl.release();
        }
    }

    /**
     * Goes foreground from onCreate, before onStartCommand runs.
     */
    @Override
    public void onCreate() {
        Log.d(TAG, "service created");
        onStartCommandCalled = false;
        startService();
    }

    /**
     * ID 1234 is the same ID that updateNotification uses later, so each tick replaces this
     * foreground notification instead of adding a new one. Before Android O no channel is needed,
     * so an empty Notification is used.
     */
    public void startService() {
        wakeLock();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d("NOTIFICATION_ID ", "1234");
            startForeground(1234, getMyActivityNotification());
        } else
            startForeground(1234, new Notification());
    }

    /**
     * The engine starts asynchronously. speechEnable stays false until onInitialization reports
     * success, so early announcements are skipped.
     */
    public void initializeTextToSpeech() {
        textToSpeechUtils = new TextToSpeechUtils(getApplicationContext(), this);
    }

    public SensorManager sensorMan;
    public Sensor accelerometer;

    // acceleration apart from gravity
    public double mAccel;
    // current acceleration including gravity
    public double mAccelCurrent;
    // last acceleration including gravity
    public double mAccelLast;
    /**
     * Sample window for the movement check. The absolute values of mAccel are summed over about
     * SAMPLE_SIZE events, then the average is compared with THRESHOLD.
     */
    public int hitCount = 0;
    public double hitSum = 0;
    public double hitResult = 0;
    public final int SAMPLE_SIZE = 120;
    public final double THRESHOLD = 0.3;
    public float[] mGravity;

    /**
     * Both acceleration fields start at Earth gravity. This makes the first delta roughly zero, so
     * the smoothed mAccel does not begin with a jump of about 9.8.
     */
    public void initializeSensor() {
        sensorMan = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorMan.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mAccel = 0.00;
        mAccelCurrent = SensorManager.GRAVITY_EARTH;
        mAccelLast = SensorManager.GRAVITY_EARTH;
        sensorMan.registerListener(GPSTrackerService.this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        sensorRegistered = true;
        sensorMan.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    /*********************************************************************************************************************
     * Service Overrides
     ********************************************************************************************************************/
    public void resetValues() {
        // Clears the static session values, except activityId, activityStartTimeCal and the pace
        // counters. stopTracking zeroes avgPaceTime itself before it calls this.
        mTimerStartTime = 0;
        mTimerPauseTime = 0;
        mTimerElapsedTime = 0;
        mDistance = 0;
        mPreviousSpeed = 0;
        mPreviousPace = 0;
        pauseStopFlag = false;
        mPreviousDuration = "00:00:00";
        previousLocation = null;
        actIdCreated = 0;
        speechFlag = "";
        mTimeComSec = 0;
    }

    public BroadcastReceiver broadcastReceiver;

    /**
     * Marks a configuration change, and onUnbind reads the flag. Binding or rebinding clears it
     * again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mChangingConfiguration = true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind()");
        mChangingConfiguration = false;
        bounded = true;
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.d(TAG, "onRebind()");
        mChangingConfiguration = false;
        bounded = true;
        super.onRebind(intent);
    }

    /**
     * Returning true asks the system to call onRebind, not onBind, when a client binds again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind()");

        // Called when the last client unbinds from this service.
        if (!mChangingConfiguration && TrackerUtils.isTracking(this)) {
            Log.d(TAG, "Starting foreground service");
        }
        bounded = false;
        return true; // Ensures onRebind() is called when a client re-binds.
    }

    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    public LocationRequest mLocationRequest;
    /**
     * Callback for Location events.
     */
    public LocationCallback mLocationCallback;
    /**
     * The current location.
     */
    public Location mLocation;

    /**
     * Does nothing when the location client has not been created yet, which happens in
     * onStartCommand. A permission failure is logged, not thrown.
     */
    public void startLocationUpdates() {
        try {
            if (null != mFusedLocationClient) {
                mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                        mLocationCallback, Looper.myLooper());
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            Log.e(TAG, "Lost location permission. Could not request location updates. " + e);
        }
    }

    /**
     * Starts or continues the session: it reads the preferences, sets the state to TRACKING,
     * starts a new time span and schedules the one-second tick. An exception inside the try is
     * only logged, so the state can be partly updated.
     */
    public void startTracking() {
        try {
            Log.d(TAG, "tracking started");
            autoPauseEnable = (Boolean) CommonMethods.getPreferences(getApplicationContext(), "auto_pause_activity_enable", 0);
            texttoSpeechEnable = (Boolean) CommonMethods.getPreferences(getApplicationContext(), "gps_speech_enable", 9);
            activityType = TrackerUtils.getTrackingActivityType(getApplicationContext());

            // An empty goal keeps the previous distanceGoal. A value that is not a number throws
            // NumberFormatException, which the catch below swallows, and the rest of the try block
            // is then skipped.
            if (!TextUtils.isEmpty(TrackerUtils.getTrackingGoalDistance(getApplicationContext())))
                distanceGoal = Float.parseFloat(TrackerUtils.getTrackingGoalDistance(getApplicationContext()));
            // A new session id, start time and zeroed distance happen only when no session is
            // already being tracked; the id and start time are kept for a restart.
            if (!TrackerUtils.isTracking(GPSTrackerService.this)) {
                mDistance = 0;
                TrackerUtils.generateNewSessionId();
                activityId = System.currentTimeMillis();
                activityStartTimeCal = CustomDateFormat.getDateYyyyMmDdHhMmss().format(new Date());
                TrackerUtils.setTrackingActivityId(this, activityId);
                TrackerUtils.setTrackingStartTime(this, activityStartTimeCal);
            }

            // The accelerometer listener is registered only when auto-pause is on. Either way the
            // sensor state starts as "moving".
            if (autoPauseEnable) {
                initializeSensor();
                lastSensorState = "moving";
            }
            lastSensorState = "moving";
            TrackerUtils.setTrackingState(this, TrackerState.TRACKING);
            // Only the start of the current span is reset. mTimerPauseTime keeps the time from
            // earlier spans, so the total keeps counting up.
            mTimerStartTime = SystemClock.uptimeMillis();
            if (null == mTimerHandler) {
                mTimerHandler = new Handler();
            }
            // A new runnable gets its first tick about 2 s after the call (two 1 s delays). An
            // existing runnable is posted directly and ticks after 1 s.
            if (mTimerRunnable == null) {
                mTimerRunnable = getInitlization();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTimerHandler.postDelayed(mTimerRunnable, 1000);
                    }
                }, 1000);
            } else {
                mTimerHandler.postDelayed(mTimerRunnable, 1000);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        // duration workouts: count seconds and announce once the configured duration is reached
        final boolean isDuration = (boolean) CommonMethods.getPreferences(getApplicationContext(), "IS_GPS_DURATION", 0);
        if (isDuration) {
            final int total_durations = (int) CommonMethods.getPreferences(getApplicationContext(), "GPS_DURATIONS", 1);

            currentTotalDuration = 0;
            final Timer myTimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (TrackerUtils.getTrackingState(getApplicationContext()) == TrackerState.STOPPED) {
                        myTimer.cancel();
                        return;
                    }

                    CommonMethods.printLog("e", "total_durations", " total_durations: " + total_durations);
                    CommonMethods.printLog("e", "total_durations", " currentTotalDuration: " + currentTotalDuration);
                    if (total_durations == currentTotalDuration) {
                        String goalMsg = "Goal completed";
                        textToSpeechUtils.speakNow(goalMsg, 1);
                        myTimer.cancel();
                    }
                    currentTotalDuration++;

                }
            };
            // Runs the first time right away and then every 1000 ms, so the counter is 0 on the
            // first run.
            myTimer.schedule(timerTask, 0, 1000);
        }

    }

    /**
     * Counts the seconds of the duration-workout timer. startTracking sets it back to 0.
     */
    public static int currentTotalDuration;

    /**
     * Builds the one-second tick. Both branches compute the total time as mTimerPauseTime plus the
     * uptime since mTimerStartTime, then save it, update avgPaceTime and refresh the notification.
     * Only the branch used when a timer subscriber exists also sets secTime, records the first
     * location and emits the seconds. The runnable posts itself again every time, even when the
     * state is not TRACKING, until pause or stop removes it.
     */
    public final Runnable getInitlization() {
        return new Runnable() {
            @Override
            public void run() {
                if (mTimerEmitter != null && TrackerUtils.getTrackingState(getApplicationContext()).equals(TrackerState.TRACKING)) {
                    // uptimeMillis does not count deep sleep, and the wake lock keeps the CPU
                    // awake. For example, mTimerPauseTime 40000 plus 5300 ms in this span gives
                    // 45300 ms, or 45 s.
                    mTimerElapsedTime = SystemClock.uptimeMillis() - mTimerStartTime;
                    long updatedTime = mTimerPauseTime + mTimerElapsedTime;
                    TrackerUtils.setTrackingElapseTime(getApplicationContext(), updatedTime);
                    secTime = updatedTime;
                    mTimeComSec = (int) (updatedTime / 1000);
                    // The first track point is taken at second 1 from the cached mLocation. If no
                    // fix has arrived yet, addFirstLocation does nothing and the first GPS fix
                    // becomes the starting point.
                    if (mTimeComSec == 1) {
                        addFirstLocation(getLastKnownLocation());
                    }
                    // The expression comes down to mTimeComSec minus avgPaceTimeIntermediate, the
                    // seconds since the last split. For example, 400 s elapsed with the split at
                    // 300 s gives 100.
                    avgPaceTime = avgPaceTime + (mTimeComSec - avgPaceTimeIntermediate) - avgPaceTime;
                    TrackerUtils.setTrackingAvgPaceTime(getApplicationContext(), avgPaceTime);
                    // Emits the elapsed seconds as a string, for the subscriber that was last
                    // stored in mTimerEmitter.
                    mTimerEmitter.onNext(mTimeComSec + "");
                    String secs = mTimeComSec + "";
                    Log.d("secs", secs + "  " + avgPaceTime);
                    updateNotification((int) mTimeComSec);
                } else if (TrackerUtils.getTrackingState(getApplicationContext()).equals(TrackerState.TRACKING)) {
                    mTimerElapsedTime = SystemClock.uptimeMillis() - mTimerStartTime;
                    long updatedTime = mTimerPauseTime + mTimerElapsedTime;
                    TrackerUtils.setTrackingElapseTime(getApplicationContext(), updatedTime);
                    mTimeComSec = (int) (updatedTime / 1000);
                    avgPaceTime = avgPaceTime + (mTimeComSec - avgPaceTimeIntermediate) - avgPaceTime;
                    TrackerUtils.setTrackingAvgPaceTime(getApplicationContext(), avgPaceTime);
                    String secs = mTimeComSec + "";
                    Log.d("secs", secs + "  " + avgPaceTime);
                    updateNotification((int) mTimeComSec);
                }
                // Posts the tick again one second later. This keeps the loop going until
                // removeCallbacks is called on mTimerRunnable.
                mTimerHandler.postDelayed(this, 1 * 1000);
            }
        };
    }


    /**
     * Adds the current span into mTimerPauseTime, using the elapsed value from the most recent
     * tick, and cancels the tick. The saved elapse time then equals the total shown when paused.
     * Setting lastSensorState to "stop" keeps GPS speed from resuming until the accelerometer sees
     * movement.
     */
    public void pauseTracking() {
        Log.d(TAG, "tracking paused");
        try {
            TrackerUtils.setTrackingState(GPSTrackerService.this, TrackerState.PAUSED);
            lastSensorState = "stop";

            // For example, 40000 ms from earlier spans plus 5000 ms in this span gives 45000 ms
            // saved as the paused total.
            mTimerPauseTime = mTimerPauseTime + mTimerElapsedTime;
            TrackerUtils.setTrackingElapseTime(getApplicationContext(), mTimerPauseTime);
            Log.d(TAG, "mTimerPauseTime paused " + mTimerPauseTime / 1000);
            mTimerHandler.removeCallbacks(mTimerRunnable);
            if (speechEnable && texttoSpeechEnable) {

                textToSpeechUtils.getTTS().setSpeechRate(1f);
                String goalMsg = "Pausing workout";
                textToSpeechUtils.speakNow(goalMsg, 1);
                textToSpeechUtils.getTTS().setSpeechRate(1f);

            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Starts a new span from the current uptime, keeping mTimerPauseTime, and schedules the tick
     * again. announcePause only controls the spoken "Resuming workout" message.
     */
    public void resumeTracking(boolean announcePause) {
        Log.d(TAG, "tracking resumed");

        if (announcePause) {
            if (speechEnable && texttoSpeechEnable) {

                textToSpeechUtils.getTTS().setSpeechRate(1f);
                String goalMsg = "Resuming workout";
                textToSpeechUtils.speakNow(goalMsg, 1);
                textToSpeechUtils.getTTS().setSpeechRate(1f);

            }
        }
        TrackerUtils.setTrackingState(GPSTrackerService.this, TrackerState.TRACKING);
        mTimerStartTime = SystemClock.uptimeMillis();
        lastSensorState = "moving";
        if (null == mTimerHandler) {
            mTimerHandler = new Handler();
        }
        // A newly built runnable first ticks after 1.5 s (0.5 s plus 1 s). An existing one ticks
        // after 1 s.
        if (mTimerRunnable == null) {
            mTimerRunnable = getInitlization();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTimerHandler.postDelayed(mTimerRunnable, 1000);
                }
            }, 500);
        } else {
            mTimerHandler.postDelayed(mTimerRunnable, 1000);
        }
    }

    /**
     * The state is set to STOPPED first, which lets the duration timer cancel itself on its next
     * run. Then the in-memory and saved session values are cleared, the wake lock and sensor are
     * released, and the service stops itself.
     */
    public void stopTracking() {
        Log.d(TAG, "tracking stopped");
        TrackerUtils.setTrackingState(GPSTrackerService.this, TrackerState.STOPPED);
        if (mTimerHandler != null)
            mTimerHandler.removeCallbacks(mTimerRunnable);
        mTimerStartTime = 0;
        mTimerPauseTime = 0;
        mTimerElapsedTime = 0;
        mPreviousDuration = "00:00:00";
        pauseStopFlag = false;
        mDistance = 0;
        mPreviousSpeed = 0;
        avgPaceTime = 0;
        previousLocation = null;
        resetValues();
        TrackerUtils.setTrackingElapseTime(getApplicationContext(), 0);
        TrackerUtils.setTrackingDistance(getApplicationContext(), 0);
        TrackerUtils.setTrackingDuration(getApplicationContext(), "00:00:00");
        TrackerUtils.setTrackingPauseStop(getApplicationContext(), false);
        // The start-time preference is overwritten with "00:00:00", not cleared.
        TrackerUtils.setTrackingStartTime(getApplicationContext(), "00:00:00");
        stopWakeLock();
        if (sensorMan != null) sensorMan.unregisterListener(this);

        // The foreground notification is removed explicitly only above Android O. On other
        // versions stopSelf alone ends the service.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O)
            stopForeground(true);
        stopSelf();

    }

    /**
     * Asynchronous: mLocation is set only when the task finishes with a result. Until then
     * getLastKnownLocation can return null.
     */
    public final void getLastLocation() {
        try {
            mFusedLocationClient.getLastLocation()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful() && task.getResult() != null) {
                            mLocation = task.getResult();
                        } else {
                            Log.w(TAG, "Failed to get location.");
                        }
                    });
        } catch (SecurityException unlikely) {
            Log.e(TAG, "Lost location permission." + unlikely);
            CommonMethods.printStackTrace(unlikely);
        }
    }


    /**
     * Returns the cached fix, which the location callback also updates. It can be null before the
     * first fix.
     */
    public Location getLastKnownLocation() {
        return mLocation;
    }

    /**
     * Runs on a worker thread while holding the class lock, so only one point is processed at a
     * time. The first fix is stored as a zero point and becomes previousLocation. After that, a
     * fix counts only if CommonMethods.isValidLatLngGraphPlot accepts the gap in seconds and
     * metres for the activity type. A rejected fix leaves previousLocation as it was, so the next
     * fix is measured from the last accepted point.
     */
    public final void notifyNewGeoPoint(Location location) {

        String dateFormatted;
        String coordinateTimeFormatted;
        DateFormat defaultDateFormat = CustomDateFormat.getDateYyyyMmDd();
        DateFormat defaultTimeFormat = CustomDateFormat.getDateYyyyMmDdHhMmss();
        dateFormatted = defaultDateFormat.format(new Date(DateTimeUtils.getCurrentTimeMillis()));
        coordinateTimeFormatted = defaultTimeFormat.format(new Date(location.getTime()));

        double speed = 0;
        double pace = 120;

        if (null != previousLocation) {
            float distance = location.distanceTo(previousLocation);
            Calendar calPreviousTime = Calendar.getInstance();
            Calendar calcurrentTime = Calendar.getInstance();
            calPreviousTime.setTimeInMillis(previousLocation.getTime());
            calcurrentTime.setTimeInMillis(location.getTime());
            Log.d("previousLocationTime() ", previousLocation.getTime() + " location.getTime()" + location.getTime() + " " + distance);
            // Truncated to whole seconds. For example, fixes 3500 ms apart give a timeDiff of 3.
            int timeDiff = (int) ((calcurrentTime.getTimeInMillis() - calPreviousTime.getTimeInMillis()) / 1000);
            Log.d("timeDiff ", timeDiff + "");
            if (CommonMethods.isValidLatLngGraphPlot(timeDiff, distance, activityType)) {
                // Adds the straight-line distance in metres between the two fixes.
                mDistance += location.distanceTo(previousLocation);//metres
                TrackerUtils.setTrackingDistance(getApplicationContext(), mDistance);
                mPreviousSpeed = location.getSpeed();
                TrackerUtils.setTrackingSpeed(getApplicationContext(), mPreviousSpeed);
                previousLocation = location;
                // pace is capped at 120 and stays at the cap while not moving
                if (mPreviousSpeed > 0) {
                    speed = UnitUtils.getSpeed(getApplicationContext(), mPreviousSpeed);
                    double speedDiv = 60 / speed;
                    pace = speedDiv > 120 ? 120 : speedDiv;
                }


                // Counts accepted points, including ones where the pace stays at the cap.
                counter = counter + 1;
                // The distance is rounded to two decimals in the user's unit. Locale.US keeps the
                // decimal separator a '.', so parseFloat can read it.
                String speechKMMile = speechFunction(Float.parseFloat(String.format(Locale.US, "%.2f", UnitUtils.getDistanceFromMetres(getApplicationContext(), mDistance))));
                ContentValues values = new ContentValues();
                values.put("activityId", activityId);
                values.put("logDate", dateFormatted);
                values.put("logDateTime", coordinateTimeFormatted);
                values.put("lat", String.valueOf(location.getLatitude()));
                values.put("lng", String.valueOf(location.getLongitude()));
                values.put("speed", speed);
                values.put("pace", pace);
                // The stored distance is always kilometres from mDistance, whatever the display
                // unit. For example, 2345 m gives 2.345.
                values.put("distance", (mDistance / 1000f));//km
                values.put("elevation", location.getAltitude());
                // marker is written only on points where speechFunction reported a split or a
                // goal.
                if (!TextUtils.isEmpty(speechKMMile)) {
                    values.put("marker", speechKMMile);
                }
                DatabaseHandler.getInstance(GPSTrackerService.this).insertGPSData(this, values);
            }
        } else {

            // Starting point: the row has zero speed, pace and distance and takes the fix time as
            // its timestamp. The fix becomes the base for the next distance step.
            ContentValues values = new ContentValues();
            values.put("activityId", activityId);
            values.put("logDate", dateFormatted);
            values.put("logDateTime", coordinateTimeFormatted);
            values.put("lat", String.valueOf(location.getLatitude()));
            values.put("lng", String.valueOf(location.getLongitude()));
            values.put("speed", 0.0);
            values.put("pace", 0.0);
            values.put("distance", 0.0);//km
            values.put("elevation", location.getAltitude());
            DatabaseHandler.getInstance(GPSTrackerService.this).insertGPSData(this, values);
            previousLocation = location;

        }

        lastLocationforTime = location;


        Log.d("mDistance ", mDistance + " " + location.getSpeed() + "     " + location.getSpeed() * (float) 3.6);
        Calendar currentTime = Calendar.getInstance();
        Log.d("on notify start ", (currentTime.getTimeInMillis() - startTime) + "");
    }

    /**
     * Seeds the track from the cached location at tracking second 1. Unlike notifyNewGeoPoint, it
     * stamps the row with the current time, not the fix time, and writes no elevation. A null
     * location writes nothing.
     */
    public final void addFirstLocation(Location location) {
        if (null != location) {

            String dateFormatted;
            String coordinateTimeFormatted;
            DateFormat defaultDateFormat = CustomDateFormat.getDateYyyyMmDd();
            DateFormat defaultTimeFormat = CustomDateFormat.getDateYyyyMmDdHhMmss();
            dateFormatted = defaultDateFormat.format(new Date(DateTimeUtils.getCurrentTimeMillis()));
            coordinateTimeFormatted = defaultTimeFormat.format(new Date(DateTimeUtils.getCurrentTimeMillis()));

            ContentValues values = new ContentValues();
            values.put("activityId", activityId);
            values.put("logDate", dateFormatted);
            values.put("logDateTime", coordinateTimeFormatted);
            values.put("lat", String.valueOf(location.getLatitude()));
            values.put("lng", String.valueOf(location.getLongitude()));
            values.put("speed", 0.0);
            values.put("pace", 0.0);
            values.put("distance", 0.0);//km
            DatabaseHandler.getInstance(GPSTrackerService.this).insertGPSData(this, values);
            // Makes later fixes measure distance from this point, and keeps notifyNewGeoPoint from
            // writing a second starting row.
            previousLocation = location;
            lastSpeechHappenKmTime = System.currentTimeMillis();
            lastLocationforTime = location;


        }
    }


    public Location lastLocationforTime;
    public int counter = 0;
    public int pauseCounter = 0;
    public int resumeCounter = 0;

    @Override
    public void onTaskRemoved(Intent rootIntent) {
    }

    /**
     * fromKill is set when onStartCommand restores a session. The tick is then posted right away,
     * and the flag is cleared.
     */
    public boolean fromKill = false;
    public boolean onStartCommandCalled = false;
    /**
     * Goal flags: set when the halfway or full goal is announced. They are copied into
     * TrackerUtils so a restored session does not announce them again.
     */
    public boolean halfWayGoalCompletedFlag = false;
    public boolean goalCompletedFlag = false;
    /**
     * Distance goal in the unit used by speechFunction's argument. A value of 0 turns goal
     * announcements off.
     */
    public float distanceGoal = 0;
    /**
     * The last whole distance unit that was announced, as a string. An empty string means no split
     * has been announced yet. It is saved through TrackerUtils.
     */
    public String speechFlag = "";
    public long startTime = 0;

    /********************************************************************************************************************
     * Service Lifecycle
     ********************************************************************************************************************/

    public FusedLocationProviderClient mFusedLocationClient;

    /**
     * Sets up the whole session machinery: it restores saved values when needed and creates the
     * handler, location client, broadcast receiver, location request and callback, Observables,
     * tick runnable and text-to-speech. It returns START_STICKY, so after a kill the system can
     * recreate the service with a null intent, and the TRACKING check below then restores the
     * session.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "service started" + flags + " " + startId);
        // Restores the session if the intent has fromKill set, or if the saved state is still
        // TRACKING, which covers a sticky restart with a null intent.
        if ((null != intent && intent.hasExtra("fromKill") && intent.getBooleanExtra("fromKill", false)) || (TrackerUtils.getTrackingState(getApplicationContext()) == TrackerState.TRACKING)) {
            fromKill = true;
            // The saved elapse time becomes the time from earlier spans, and a new span starts
            // now. The timer therefore continues from where the killed service left off.
            mTimerPauseTime = TrackerUtils.getTrackingElapseTime(getApplicationContext());
            mTimerStartTime = SystemClock.uptimeMillis();
            mDistance = TrackerUtils.getTrackingDistance(getApplicationContext());
            mPreviousDuration = TrackerUtils.getTrackingDuration(getApplicationContext());
            pauseStopFlag = TrackerUtils.getTrackingPauseStop(getApplicationContext());
            activityId = TrackerUtils.getTrackingActivityId(getApplicationContext());
            activityStartTimeCal = TrackerUtils.getTrackingStartTime(getApplicationContext());
            speechFlag = TrackerUtils.getTrackingSpeech(getApplicationContext());
            activityType = TrackerUtils.getTrackingActivityType(getApplicationContext());
            avgPaceTimeIntermediate = TrackerUtils.getTrackingPaceIntermediateTime(getApplicationContext());
            avgPaceTime = TrackerUtils.getTrackingAvgPaceTime(getApplicationContext());
            halfWayGoalCompletedFlag = TrackerUtils.getHalfwayCompleted(getApplicationContext());
            goalCompletedFlag = TrackerUtils.getFullwayCompleted(getApplicationContext());
            autoPauseEnable = (Boolean) CommonMethods.getPreferences(getApplicationContext(), "auto_pause_activity_enable", 0);
            if (autoPauseEnable) {
                initializeSensor();
                stopPauseTime = System.currentTimeMillis();
            }
        }
        // A new Handler on the thread running onStartCommand, which for a service is the main
        // thread. It replaces any earlier handler.
        mTimerHandler = new Handler();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        texttoSpeechEnable = (Boolean) CommonMethods.getPreferences(getApplicationContext(), "gps_speech_enable", 9);

        autoPauseEnable = (Boolean) CommonMethods.getPreferences(getApplicationContext(), "auto_pause_activity_enable", 0);
        if (!TextUtils.isEmpty(TrackerUtils.getTrackingGoalDistance(getApplicationContext())))
            distanceGoal = Float.parseFloat(TrackerUtils.getTrackingGoalDistance(getApplicationContext()));
        getLastLocation();
        // Listens for "broadcast_activity_state_service" and passes the type and confidence on to
        // handleUserActivity. That method broadcasts under a different action, so this receiver
        // does not hear its own replies.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() == "broadcast_activity_state_service") {
                    int type = intent.getIntExtra("type", -1);
                    int confidence = intent.getIntExtra("confidence", 0);
                    int transition = intent.getIntExtra("transition", 0);
                    handleUserActivity(type, confidence);
                }
            }
        };
        LocalBroadcastManager.getInstance(this).
                registerReceiver(broadcastReceiver, new IntentFilter("broadcast_activity_state_service"));
        // Asks for high-accuracy fixes about every second. The 1 ms fastest interval accepts fixes
        // as soon as another requester gets them.
        mLocationRequest = new LocationRequest();

        mLocationRequest.setInterval(1000);

        // Sets the fastest rate for active location updates.
        mLocationRequest.setFastestInterval(1);

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Only the latest fix in each result is used. A fix replaces mLocation when none is
        // stored, or when it is more than 500 ms newer. Fixes that come too close together are
        // dropped entirely.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                Log.d(TAG, "location " + locationResult.getLastLocation() + " " + locationResult.getLastLocation().getTime());
                final Location loc = locationResult.getLastLocation();
                if (null == activityState) {
                    activityState = TrackerUtils.getTrackingState(getApplicationContext());
                }


                if (mLocation == null || (loc.getTime() - mLocation.getTime()) > 500) {
                    mLocation = loc;
                    // Only fixes with accuracy strictly between 0 and 100 m are recorded, and only
                    // while the cached state is TRACKING. Other fixes are still emitted to the
                    // subscriber, marked with useValue false.
                    if (activityState == TrackerState.TRACKING && locationResult.getLastLocation().getAccuracy() > 0 && locationResult.getLastLocation().getAccuracy() < 100) {
                        Calendar currentTime = Calendar.getInstance();
                        startTime = currentTime.getTimeInMillis();
                        Thread myThread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    synchronized (GPSTrackerService.class) {
                                        notifyNewGeoPoint(loc);
                                    }
                                } catch (Exception e) {
                                    // If processing throws, activityType is read again from
                                    // TrackerUtils before the exception is logged.
                                    GPSTrackerService.activityType = TrackerUtils.getTrackingActivityType(getApplicationContext());
                                    CommonMethods.printStackTrace(e);
                                }
                            }
                        };
                        myThread.start();
                        if (null != mLocationEmitter) {
                            Location_Result location_result = new Location_Result();
                            location_result.setLoc(locationResult.getLastLocation());
                            location_result.setUseValue(true);
                            mLocationEmitter.onNext(location_result);
                        }
                    } else {
                        if (null != mLocationEmitter) {
                            Location_Result location_result = new Location_Result();
                            location_result.setLoc(locationResult.getLastLocation());
                            location_result.setUseValue(false);
                            mLocationEmitter.onNext(location_result);
                        }
                    }
                    // The GPS speed check runs only with auto-pause on and after more than 30
                    // tracked seconds, matching the accelerometer check.
                    if (autoPauseEnable && (mTimeComSec > 30))
                        checkPauseState(loc.getSpeed());
                }

            }
        };

        // The create lambda runs when a subscriber attaches. It stores that subscriber's emitter
        // so the service can push values, then replaces the field with a shared version of the
        // same source for anyone who reads the field later.
        mStateObservable = Observable.create(emitter -> {
            mStateEmitter = emitter;
            mStateObservable = mStateObservable.share();
        });

        mLocationObservable = Observable.create(emitter -> {
            mLocationEmitter = emitter;
            mLocationObservable = mLocationObservable.share();
        });

        mTimerObservable = Observable.create(emitter -> {
            mTimerEmitter = emitter;
            mTimerObservable = mTimerObservable.share();
        });
        // The tick is rebuilt on every start command, but it is posted here only for a restored
        // session. A fresh session posts it from startTracking.
        mTimerRunnable = getInitlization();
        if (fromKill) {
            mTimerHandler.postDelayed(mTimerRunnable, 1000);
            fromKill = false;
        }

        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        try {
            mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                    mLocationCallback, Looper.myLooper());
        } catch (SecurityException unlikely) {
            CommonMethods.printStackTrace(unlikely);
            Log.e(TAG, "Lost location permission. Could not request location updates. " + unlikely);
        }

        initializeTextToSpeech();

        return START_STICKY;
    }



    public float currentSpeed = 0;

    /**
     * Formats seconds as "minutes.seconds" without zero padding. For example, 125 gives "2.5",
     * meaning 2 min 5 s, and 330 gives "5.30".
     */
    public final String getAvgPace(int secTime) {
        String durationTime = secTime / 60 + "." + secTime % 60;
        return durationTime;
    }

    /**
     * Tears down the receiver, location updates, wake lock and speech engine. If the saved state
     * is still TRACKING, it sends an explicit broadcast with action Restart_Service_Location to
     * BroadCastReceiverStartService. Any exception is logged.
     */
    @Override
    public void onDestroy() {
        try {
            if (broadcastReceiver != null) {
                LocalBroadcastManager.getInstance(this).
                        unregisterReceiver(broadcastReceiver);
            }
            if (null != mFusedLocationClient) {
                mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            }
            stopWakeLock();
            if (null != textToSpeechUtils) {
                textToSpeechUtils.shutDown();
            }
            if (TrackerUtils.getTrackingState(getApplicationContext()) == TrackerState.TRACKING) {
                //Restart the services:
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("Restart_Service_Location");
                broadcastIntent.setClass(this, BroadCastReceiverStartService.class);
                this.sendBroadcast(broadcastIntent);
            }
        } catch (Exception unlikely) {
            CommonMethods.printStackTrace(unlikely);
            Log.e(TAG, "Lost location permission. Could not stop tracking. " + unlikely);
        }

    }

    /**
     * Posts under the same ID 1234 with a fixed title and no content intent, replacing whatever
     * notification currently has that ID.
     */
    public void showStartNotification() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        String channelId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = CommonMethods.getChannelId(getApplicationContext(), "Phone GPS", "Tracker");
        } else {
            channelId = "";
        }
        Intent notificationIntent = new Intent(this, SharadActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (!TextUtils.isEmpty(activityType)) {
            notificationIntent.putExtra("type", activityType);
        }
        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setContentTitle(" GPS Activity")
                .setSmallIcon(R.drawable.galridex_not)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setChannelId(channelId)
                .setOnlyAlertOnce(true)
                .build();
        mNotificationManager.notify(1234, notification);
    }

    /**
     * Maps the activity type, ignoring case, to the notification title, or to "" for any other
     * value. The argument must be non-null, because equalsIgnoreCase is called on it.
     */
    public static String getActivityTypeMsg(String type) {
        if (type.equalsIgnoreCase("Run")) {
            return "Running GPS Activity";
        }
        if (type.equalsIgnoreCase("Walk")) {
            return "Walking GPS Activity";
        }
        if (type.equalsIgnoreCase("Cycle")) {
            return "Cycling GPS Activity";
        }
        return "";
    }

    /**
     * Maps the activity type to the numeric distance mode stored in pace rows: Run gives 2, Walk 1
     * and Cycle 3. Any other non-null value also gives 1.
     */
    public static int getActivityTypeCounter(String type) {
        if (type.equalsIgnoreCase("Run")) {
            return 2;
        }
        if (type.equalsIgnoreCase("Walk")) {
            return 1;
        }
        if (type.equalsIgnoreCase("Cycle")) {
            return 3;
        }
        return 1;
    }

    /**
     * The notification used when the service first goes foreground, so it has no time or distance
     * text. The PendingIntent opens SharadActivity with the activity type when one is set.
     */
    public final Notification getMyActivityNotification() {
        String channelId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = CommonMethods.getChannelId(getApplicationContext(), "Phone GPS", "Tracker");
        } else {
            channelId = "";
        }
        Intent notificationIntent = new Intent(this, SharadActivity.class);
        if (!TextUtils.isEmpty(activityType)) {
            notificationIntent.putExtra("type", activityType);
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(this, channelId)
                .setContentTitle(" GPS Activity")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.galridex_not)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(false)
                .setChannelId(channelId)
                .setOnlyAlertOnce(true)
                .setWhen(Calendar.getInstance().getTimeInMillis())
                .build();
    }

    /**
     * Called from each tick, so the ongoing notification shows the new time and distance about
     * once a second.
     */
    public final void updateNotification(int seconds) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        mNotificationManager.notify(1234, getMyActivityNotification(seconds));
        Log.d("updateNotification", "Time " + secToTimeConversion(seconds) + " NOTIFICATION_ID 1234");
    }

    /**
     * The content text shows the time as hh:mm:ss and the distance in the user's unit with two
     * decimals. For example, 90 s and 1500 m in km mode give "Time : 00:01:30  Distance : 1.50
     * Km".
     */
    public final Notification getMyActivityNotification(int seconds) {
        String channelId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = CommonMethods.getChannelId(getApplicationContext(), "Phone GPS", "Tracker");
        } else {
            channelId = "";
        }
        Intent notificationIntent = new Intent(this, SharadActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (!TextUtils.isEmpty(activityType)) {
            notificationIntent.putExtra("type", activityType);
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String unit = UnitUtils.getDistanceUnit(this).equals("km") ? "Km" : "Mi";
        return new NotificationCompat.Builder(this, channelId)
                .setContentTitle(getActivityTypeMsg(activityType))
                .setContentText("Time : " + secToTimeConversion(seconds) + "  Distance : "
                        + String.format(Locale.getDefault(), "%.2f", UnitUtils.getDistanceFromMetres(getApplicationContext(), mDistance))
                        + " " + unit)
                .setContentIntent(pendingIntent)
                .addAction(new NotificationCompat.Action(R.drawable.ic_distance, getString(R.string.launch_tracker), pendingIntent))
                .setSmallIcon(R.drawable.galridex_not)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(false)
                .setChannelId(channelId)
                .setOnlyAlertOnce(true)
                .build();
    }

    /**
     * Hours are not wrapped. For example, 3725 gives "01:02:05", and 360000 gives "100:00:00".
     */
    public String secToTimeConversion(int totalSeconds) {
        int minutes = totalSeconds / 60;
        int hours = minutes / 60;
        if (minutes >= 60) {
            minutes %= 60;
        }
        int seconds = totalSeconds % 60;
        return (hours < 10 ? "0" + hours : String.valueOf(hours)) + ":"
                + (minutes < 10 ? "0" + minutes : String.valueOf(minutes)) + ":"
                + String.format(Locale.getDefault(), "%02d", seconds);
    }

    /**
     * Builds spoken text and leaves out zero parts. For example, 3725 gives "1 hour 2 minute 5
     * seconds " and 60 gives "1 minute ". An input of 0 gives "".
     */
    public String secTextSpeech(int totalSeconds) {
        int minutes = totalSeconds / 60;
        int hours = minutes / 60;
        if (minutes >= 60) {
            minutes %= 60;
        }
        int seconds = totalSeconds % 60;
        String speech = "";
        if (hours > 0) {
            speech = hours + " hour ";
        }
        if (minutes > 0) {
            speech = speech + minutes + " minute ";
        }
        return seconds > 0 ? speech + seconds + " seconds " : speech;
    }

    // types 11 and 12 come from the auto-pause logic to pause and resume tracking
    public final void handleUserActivity(int type, int confidence) {
        if (confidence <= 70) return;
        String label;
        switch (type) {
            case 0:
                if (TrackerUtils.getTrackingState(this) == TrackerState.PAUSED) {
                    TrackerUtils.setTrackingState(this, TrackerState.TRACKING);
                    resumeTracking(true);
                    broadcastActivity(type, confidence);
                }
                label = "IN_VEHICLE";
                break;
            case 1:
                if (TrackerUtils.getTrackingState(this) == TrackerState.PAUSED) {
                    TrackerUtils.setTrackingState(this, TrackerState.TRACKING);
                    resumeTracking(true);
                    broadcastActivity(type, confidence);
                }
                label = "ON_BICYCLE";
                break;
            case 2:
                if (TrackerUtils.getTrackingState(this) == TrackerState.PAUSED) {
                    TrackerUtils.setTrackingState(this, TrackerState.TRACKING);
                    resumeTracking(true);
                    broadcastActivity(type, confidence);
                }
                label = "ON_FOOT";
                break;
            case 3:
                if (TrackerUtils.getTrackingState(this) == TrackerState.TRACKING) {
                    TrackerUtils.setTrackingState(this, TrackerState.PAUSED);
                    pauseTracking();
                    broadcastActivity(type, confidence);
                }
                label = "STILL";
                break;
            case 4:
                label = "UNKNOWN";
                break;
            case 5:
                label = "TILTING";
                break;
            case 7:
                if (TrackerUtils.getTrackingState(this) == TrackerState.PAUSED) {
                    TrackerUtils.setTrackingState(this, TrackerState.TRACKING);
                    resumeTracking(true);
                    broadcastActivity(type, confidence);
                }
                label = "WALKING";
                break;
            case 8:
                if (TrackerUtils.getTrackingState(this) == TrackerState.PAUSED) {
                    TrackerUtils.setTrackingState(this, TrackerState.TRACKING);
                    resumeTracking(true);
                    broadcastActivity(type, confidence);
                }
                label = "RUNNING";
                break;
            case 11:
                if (TrackerUtils.getTrackingState(this) == TrackerState.TRACKING) {
                    TrackerUtils.setTrackingState(this, TrackerState.PAUSED);
                    pauseTracking();
                    broadcastActivity(type, confidence);
                }
                label = "";
                break;
            case 12:
                if (TrackerUtils.getTrackingState(this) == TrackerState.PAUSED) {
                    TrackerUtils.setTrackingState(this, TrackerState.TRACKING);
                    resumeTracking(true);
                    broadcastActivity(type, confidence);
                }
                label = "";
                break;
            default:
                label = "";
                break;
        }
        Log.d("TAG", "User activity: " + label + ", Confidence: " + confidence);
    }

    /**
     * Tells listeners inside the app about a pause or resume caused by the detected activity, with
     * the same type and confidence values that caused it.
     */
    public final void broadcastActivity(int type, int confidence) {
        Intent intent = new Intent("broadcast_activity_state");
        intent.putExtra("type", type);
        intent.putExtra("confidence", confidence);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    /**
     * An inner receiver whose "do_something" action stops tracking through doSomething. Being an
     * inner class, it needs a service instance to exist.
     */
    public class StoActivityBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            switch (action) {
                case "do_something":
                    doSomething();
                    break;
            }
        }
    }

    /**
     * Works on consecutive GPS speed readings. While tracking, every fourth slow reading in a row
     * (below 0.52) emits a Location_Result with useValue false and no location, and the state
     * stays the same. While paused, the fourth fast reading in a row resumes through
     * handleUserActivity type 12, but only after lastSensorState has gone back to "moving".
     */
    public void checkPauseState(float speed) {
        double pauseSpeed = 0.52;
        if (speed < pauseSpeed) {
            resumeCounter = 0;
            if (TrackerUtils.getTrackingState(this) == TrackerState.TRACKING) {
                if (pauseCounter == 3) {
                    pauseCounter = 0;
                    if (null != mLocationEmitter) {
                        Location_Result location_result = new Location_Result();
                        location_result.setUseValue(false);
                        mLocationEmitter.onNext(location_result);
                    }
                } else {
                    pauseCounter = pauseCounter + 1;
                }

            } else {
                pauseCounter = 0;
            }
        } else {
            pauseCounter = 0;
            if (TrackerUtils.getTrackingState(this) == TrackerState.PAUSED) {
                if (resumeCounter == 3) {
                    // Returning here leaves resumeCounter at 3, so every later fast reading tries
                    // again until the accelerometer check sets the state back to "moving".
                    if (lastSensorState.equalsIgnoreCase("stop")) return;
                    resumeCounter = 0;
                    {
                        lastSensorState = "moving";
                        handleUserActivity(12, 100);
                    }
                } else {
                    resumeCounter = resumeCounter + 1;
                }
            } else {
                resumeCounter = 0;
            }
        }
    }

    /**
     * Receives the distance in the user's unit, rounded to two decimals. It returns the marker
     * text for the point: a split such as "3 km", "Goal " when the full goal is reached, or "".
     * For example, with distanceGoal 5, the halfway goal is announced at 2.5 and the full goal at
     * 5.0, in separate calls because of the else-if. When a split happens in the same call as the
     * full goal, the split text is returned.
     */
    public final String speechFunction(float kmOrHalfKm) {
        String speechText = "";
        String speechKMMile = "";
        final boolean isDuration = (boolean) CommonMethods.getPreferences(getApplicationContext(), "IS_GPS_DURATION", 0);

        if ((distanceGoal != 0) && speechEnable && !goalCompletedFlag) {

            if ((distanceGoal / 2) <= kmOrHalfKm && !halfWayGoalCompletedFlag) {
                halfWayGoalCompletedFlag = true;

                String goalMsg = "Half way Goal completed  ";
                if (!isDuration)
                    textToSpeechUtils.speakNow(goalMsg, 1);
                TrackerUtils.setHalfwayCompleted(getApplicationContext(), true);
                goalCompletedFlag = TrackerUtils.getFullwayCompleted(getApplicationContext());
            } else if (distanceGoal <= kmOrHalfKm) {

                goalCompletedFlag = true;
                speechKMMile = "Goal ";
                textToSpeechUtils.getTTS().setSpeechRate(0.85f);
                String goalMsg = "Goal completed  ";
                if (!isDuration)
                    textToSpeechUtils.speakNow(goalMsg, 1);
                insertPaceData(distanceGoal, avgPaceTimeIntermediate, 1);
                TrackerUtils.setFullwayCompleted(getApplicationContext(), true);
            }
        }


        // First split: no unit has been announced yet and at least 1 unit has been covered.
        // speechFlag becomes "1", and the split is always reported as 1, even if the point has
        // jumped past 2.
        if (TextUtils.isEmpty(speechFlag) && !speechFlag.equalsIgnoreCase("0") && kmOrHalfKm >= 1f) {


            String mesurement = UnitUtils.getDistanceUnit(getApplicationContext());
            speechFlag = "1";
            // avgPaceTime is the number of seconds since the last split, formatted as "m.s" and
            // then spoken. For example, 330 becomes "5.30" and then "5 minutes  30 Seconds".
            String durationTime = getAvgPace((int) avgPaceTime);

            // For the first split, the split mark becomes the seconds taken to reach 1 unit.
            // avgPaceTime is set to zero, and the next tick computes it from the new mark.
            avgPaceTimeIntermediate = avgPaceTime;
            TrackerUtils.setTrackingPaceIntermediateTime(getApplicationContext(), avgPaceTimeIntermediate);
            avgPaceTime = 0;
            String[] timeSpilt = durationTime.split("\\.");
            if (timeSpilt.length == 2) {
                durationTime = timeSpilt[0] + " minutes  " + timeSpilt[1] + " Seconds";
            } else if (timeSpilt.length == 1) {
                durationTime = timeSpilt[0] + " minutes ";
            }
            if (speechEnable && texttoSpeechEnable) {
                speechText = "distance " + 1 + " " + (mesurement.equalsIgnoreCase("km") ? "kilometer" : "miles") + " completed in " + secTextSpeech((int) mTimeComSec) + ", Average Pace " + durationTime + "  per " + (mesurement.equalsIgnoreCase("km") ? "kilometer" : "miles");
                Log.d("pace_value", speechText + "  " + avgPaceTime + "  " + avgPaceTimeIntermediate);
                textToSpeechUtils.getTTS().setSpeechRate(0.85f);
                if (!isDuration)
                    textToSpeechUtils.speakNow(speechText, 1);

                lastSpeechHappenKmTime = System.currentTimeMillis();
            }
            insertPaceData(1F, avgPaceTimeIntermediate, 0);

            TrackerUtils.setTrackingSpeech(getApplicationContext(), speechFlag); //update first time speech with 1 to pref
            return 1 + " " + mesurement;
        } else if (!TextUtils.isEmpty(speechFlag) && !speechFlag.equalsIgnoreCase("0") && Integer.parseInt(speechFlag) > 0) {
            String mesurement = UnitUtils.getDistanceUnit(getApplicationContext());

            String convertedKm = String.valueOf(kmOrHalfKm).split("\\.")[0];
            if (!(convertedKm.contains(speechFlag))) {
                String durationTime = getAvgPace((int) avgPaceTime);
                // The split mark moves to the current elapsed second, so the next tick counts the
                // pace seconds from here.
                avgPaceTimeIntermediate = mTimeComSec;
                TrackerUtils.setTrackingPaceIntermediateTime(getApplicationContext(), avgPaceTimeIntermediate);

                String[] timeSpilt = durationTime.split("\\.");
                if (timeSpilt.length == 2) {
                    durationTime = timeSpilt[0] + " minutes  " + timeSpilt[1] + " Seconds";
                } else if (timeSpilt.length == 1) {
                    durationTime = timeSpilt[0] + " minutes ";
                }
                if (speechEnable && texttoSpeechEnable) {
                    speechText = "distance " + convertedKm + " " + (mesurement.equalsIgnoreCase("km") ? "kilometer" : "miles") + " completed in " + secTextSpeech((int) mTimeComSec) + ", Average Pace " + durationTime + " per " + (mesurement.equalsIgnoreCase("km") ? "kilometer" : "miles");
                    Log.d("pace_value", speechText + "  " + avgPaceTime + "  " + avgPaceTimeIntermediate);
                    lastSpeechHappenKmTime = System.currentTimeMillis();
                    textToSpeechUtils.getTTS().setSpeechRate(0.85f);
                    if (!isDuration)
                        textToSpeechUtils.speakNow(speechText, 1);
                }

                speechFlag = convertedKm;
                // The pace row gets the seconds since the previous split, before avgPaceTime is
                // set back to zero.
                insertPaceData(Integer.parseInt(speechFlag), avgPaceTime, 0);

                avgPaceTime = 0;

                TrackerUtils.setTrackingSpeech(getApplicationContext(), speechFlag);
                return convertedKm + " " + mesurement;
            }
        }
        return speechKMMile;
    }


    /**
     * Looks for a loss of movement in the accelerometer. Each event takes the acceleration
     * magnitude, and mAccel keeps 0.9 of its old value plus the change since the last event, so it
     * goes down when the magnitude holds steady. The absolute values are summed while hitCount
     * runs from 0 to 120, 121 samples in all, and the next event divides the sum by SAMPLE_SIZE
     * and resets the window without adding its own value.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (autoPauseEnable) {
            if (mTimeComSec > 30) {
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    mGravity = event.values.clone();
                    // movement detection from the accelerometer magnitude
                    double x = mGravity[0];
                    double y = mGravity[1];
                    double z = mGravity[2];
                    mAccelLast = mAccelCurrent;
                    mAccelCurrent = Math.sqrt(x * x + y * y + z * z);
                    double delta = mAccelCurrent - mAccelLast;
                    mAccel = mAccel * 0.9f + delta;
                    if (hitCount <= SAMPLE_SIZE) {
                        hitCount++;
                        hitSum += Math.abs(mAccel);
                    } else {
                        hitResult = hitSum / SAMPLE_SIZE;
                        Log.d(TAG, String.valueOf(hitResult));
                        // An average above THRESHOLD counts as movement, and it switches "stop"
                        // back to "moving" only if GPS speed is at least 0.72. A lower average
                        // pauses the session through type 11 when the state is "moving", GPS speed
                        // is at most 0.72 and more than 10 s have passed since stopPauseTime.
                        if (hitResult > THRESHOLD) {
                            Log.d(TAG, "Walking");
                            if (lastSensorState.equalsIgnoreCase("stop") && mLocation != null && (mLocation.getSpeed() >= 0.72)) {
                                lastSensorState = "moving";
                            }
                        } else {
                            Log.d(TAG, "Stop Walking");
                            if ((lastSensorState.equalsIgnoreCase("moving") && mLocation != null && (mLocation.getSpeed() <= 0.72)) && ((System.currentTimeMillis() - stopPauseTime) > 10000)) {
                                handleUserActivity(11, 100);
                                lastSensorState = "stop";
                                stopPauseTime = System.currentTimeMillis();
                            }
                        }
                        hitCount = 0;
                        hitSum = 0;
                        hitResult = 0;
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Called back by TextToSpeechUtils once the engine is ready. Any status other than SUCCESS
     * keeps speech turned off.
     */
    @Override
    public void onInitialization(int status) {
        if (status == TextToSpeech.SUCCESS) {
            speechEnable = true;
        } else {
            speechEnable = false;
        }
    }

    /**
     * Lets a client in the same process get this service instance directly after binding.
     */
    public class LocalBinder extends Binder {
        public GPSTrackerService getService() {
            return GPSTrackerService.this;
        }
    }

    /**
     * Called by StoActivityBroadcast to end the session.
     */
    public void doSomething() {
        stopTracking();
    }

    /**
     * Saves one pace row. timePerKm in seconds is turned into "m.s" without padding, so 305
     * becomes "5.5". flag 1 marks a goal row and dates it one second earlier. previousLocation
     * must be non-null, because its coordinates are read.
     */
    public void insertPaceData(float km, long timePerKm, int flag) {
        int minute = (int) (timePerKm / 60);
        int sec = (int) (timePerKm % 60);

        String durationTime = minute + "." + sec;

        PaceData paceData = new PaceData();
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        String time = "";
        if (flag == 1) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(Calendar.getInstance().getTimeInMillis() - 1000);
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(cal.getTime());
        } else {
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        }

        paceData.setLogDate(date);
        paceData.setLogTime(time);
        paceData.setDistCovered(km);
        paceData.setLat(String.valueOf(previousLocation.getLatitude()));
        paceData.setLng(String.valueOf(previousLocation.getLongitude()));
        paceData.setFromSource("phone");
        paceData.setDistMode(getActivityTypeCounter(activityType));
        paceData.setGoalFlag(flag);
        paceData.setPerKmDuration(durationTime);
        DatabaseHandler.getInstance(getApplicationContext()).insertPaceDataGPS(paceData);
    }

    /**
     * Saves a pace row for the last partial unit when the session ends. For example, 3.40 units
     * with avgPaceTime of 120 s gives a fraction of 0.4, and 120 / (0.4 × 60) = 5.0 minutes per
     * unit, which becomes "5.00". An exact whole distance such as 3.00 writes nothing and leaves
     * the counters as they are. Otherwise it clears the pace counters and goal flags afterwards.
     */
    public void insertLastPaceValueAct() {
        float kmOrHalfKm = Float.parseFloat(String.format(Locale.US, "%.2f", UnitUtils.getDistanceFromMetres(getApplicationContext(), mDistance)));
        int km = (int) kmOrHalfKm;
        float fraction = kmOrHalfKm - km;
        if (fraction == 0) return;
        float time = avgPaceTime / (fraction * 60);
        time = CommonMethods.round(time, 2);
        PaceData paceData = new PaceData();
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        String calstartdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        paceData.setLogDate(date);
        paceData.setLogTime(calstartdate);
        paceData.setDistCovered(CommonMethods.round(kmOrHalfKm, 2));
        paceData.setFromSource("phone");
        paceData.setGoalFlag(0);
        paceData.setDistMode(getActivityTypeCounter(activityType));

        paceData.setPerKmDuration(calPaceSec(time));
        DatabaseHandler.getInstance(getApplicationContext()).insertPaceDataGPS(paceData);

        avgPaceTime = 0;
        avgPaceTimeIntermediate = 0;
        TrackerUtils.setTrackingAvgPaceTime(getApplicationContext(), 0);
        TrackerUtils.setTrackingPaceIntermediateTime(getApplicationContext(), 0);

        TrackerUtils.setHalfwayCompleted(getApplicationContext(), false);
        TrackerUtils.setFullwayCompleted(getApplicationContext(), false);
    }

    // turns a decimal minute value into "minutes.seconds"
    public String calPaceSec(float pace) {
        // Turns decimal minutes into "minutes.seconds" by multiplying the two-decimal fraction by
        // 60 and cutting off the rest. For example, 5.25 becomes "5.15", 5.5 becomes "5.30", and
        // 5.08 gives 4.8 s, which becomes "5.04".
        String paceText = String.format(Locale.US, "%.2f", pace);
        String result;
        if (paceText.contains(".")) {
            int sec = (int) (Float.parseFloat("0." + paceText.split("\\.")[1]) * 60);
            String secText = String.valueOf(sec).length() == 1 ? "0" + sec : String.valueOf(sec);
            result = paceText.split("\\.")[0] + "." + secText;
        } else {
            result = paceText + ".00";
        }
        return result;
    }

}
