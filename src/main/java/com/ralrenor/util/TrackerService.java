/*
 * Runs a GPS track recorder as an Android service that counts elapsed time, sums travelled
 * distance and streams state, location and elapsed seconds to a bound screen through three Rx
 * observables. Clients bind through LocalBinder and call startTracking, pauseTracking,
 * resumeTracking and stopTracking. The fused location callback feeds updateDistance and
 * publishLocation, and a one-second tick on the main-thread Handler emits the running time. Track
 * state is kept in TrackingStateManager, so the callback and the auto-pause timer read it before
 * acting. When the last client unbinds during an active track, the service promotes itself to
 * foreground with a notification whose stop action sends an intent back into onStartCommand.
 */
package com.ralrenor.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.branoza.GalriDex.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.ralrenor.view.TrackerActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.realm.Realm;

public class TrackerService extends Service {

    private static final String TAG = "TrackerService";

    /**
     * Set by onConfigurationChanged and cleared on bind, so an unbind caused by a rotation does
     * not promote the service to foreground.
     */
    private boolean configurationChanging = false;
    private final IBinder binder = new LocalBinder();

    private Realm realm;
    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;
    private LocationRequest locationRequest;
    private Location lastLocation;
    private NotificationManager notificationManager;

    /**
     * Five-second countdown created only when the AUTO_PAUSE preference is "ON"; it is restarted
     * by every accepted fix and by resumeTracking, so it only finishes after five seconds with no
     * fix inside the accuracy limit.
     */
    private CountDownTimer autoPauseTimer;
    private Handler tickHandler;
    private Runnable tickRunnable;

    private ObservableEmitter<String> elapsedEmitter;
    public Observable<String> elapsedObservable;
    private ObservableEmitter<Location> locationEmitter;
    public Observable<Location> locationObservable;
    private ObservableEmitter<TrackerState> stateEmitter;
    public Observable<TrackerState> stateObservable;

    private int activityType;
    /**
     * Uptime at which the running segment began; 0 means no segment is running, which
     * pauseTracking checks so a second pause adds nothing.
     */
    private long startTime = 0L;
    /**
     * Sum of all finished segments in milliseconds; the tick adds the running segment on top of
     * it.
     */
    private long accumulatedTime = 0L;
    private long currentSegmentTime = 0L;
    /**
     * Kilometres, since updateDistance divides the metre result of distanceTo by 1000.
     */
    private float distance = 0f;

    private Handler workerHandler;

    /**
     * True while a client is bound; it decides whether auto-pause only emits PAUSED to the client
     * or pauses the track itself.
     */
    private boolean bound = false;

    // when set, location results no longer push the TRACKING state
    public boolean stateUpdatesSuppressed = false;

    @Override
    public void onCreate() {
        Log.d(TAG, "service created");

        realm = Realm.getDefaultInstance();

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Seeds lastLocation asynchronously so the first live fix has a base to measure distance
        // from.
        requestLastLocation();
        locationRequest = new LocationRequest();
        locationRequest.a(2000L);
        locationRequest.b(1000L);
        locationRequest.a(100);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                super.onLocationResult(result);

                // With no live subscriber, a paused track is resumed here; otherwise TRACKING is
                // emitted.
                if (!stateUpdatesSuppressed) {
                    if (stateEmitter == null
                            || stateEmitter.isDisposed()) {
                        if (TrackingStateManager.getState(TrackerService.this) == TrackerState.PAUSED)
                            resumeTracking();
                    } else {
                        stateEmitter.onNext(TrackerState.TRACKING);
                    }
                }

                // Distance is updated first, and that replaces lastLocation, so a notification
                // built by publishLocation logs the new fix. A fix while paused adds nothing.
                if (TrackingStateManager.getState(TrackerService.this) == TrackerState.TRACKING)
                    updateDistance(result.getLastLocation());
                publishLocation(result.getLastLocation());
            }
        };

        // Each subscription overwrites the stored emitter, so only the latest subscriber receives
        // values, and the public field is reassigned inside subscribe.
        stateObservable = Observable.create(new ObservableOnSubscribe<TrackerState>() {
            @Override
            public void subscribe(ObservableEmitter<TrackerState> emitter) throws Exception {
                stateEmitter = emitter;
                stateObservable = stateObservable.f();
            }
        });

        locationObservable = Observable.create(new ObservableOnSubscribe<Location>() {
            @Override
            public void subscribe(ObservableEmitter<Location> emitter) throws Exception {
                locationEmitter = emitter;
                locationObservable = locationObservable.f();
            }
        });

        elapsedObservable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                elapsedEmitter = emitter;
                elapsedObservable = elapsedObservable.f();
            }
        });

        // Created on the thread that runs onCreate, the main thread, so ticks and the emitter
        // calls they make run there.
        tickHandler = new Handler();
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                // Elapsed seconds are finished segments plus the running one; for example 65000 ms
                // accumulated and a 4500 ms segment give (65000 + 4500) / 1000 = 69, emitted as
                // "69".
                currentSegmentTime = SystemClock.uptimeMillis() - startTime;
                int elapsedSeconds = (int) ((accumulatedTime + currentSegmentTime) / 1000);
                // Reposts itself before emitting, so the tick keeps running until pauseTracking or
                // stopTracking removes it.
                tickHandler.postDelayed(this, 1000);
                if (elapsedEmitter != null) {
                    elapsedEmitter.onNext(elapsedSeconds + "");
                }
            }
        };

        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper());

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        activityType = (Integer) PreferenceStore.get(this, PreferenceKey.ACTIVITY_TYPE, Integer.class);
    }

    @SuppressWarnings("deprecation")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "service started");

        // Every start command replaces the previous timer, cancelling it first so two countdowns
        // never run at once.
        if(((String) PreferenceStore.get(this, PreferenceKey.AUTO_PAUSE, String.class)).equalsIgnoreCase("ON")){
        if (autoPauseTimer != null)
            autoPauseTimer.cancel();
        autoPauseTimer = new CountDownTimer(5000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // nothing
            }

            @Override
            public void onFinish() {
                // With a client bound, the client receives PAUSED and chooses what to do; with
                // none bound, the service pauses the track itself.
                if (bound) {
                    if (stateEmitter != null)
                        stateEmitter.onNext(TrackerState.PAUSED);
                } else
                    pauseTracking();
            }
        };autoPauseTimer.start();}

        // Set only by the notification's stop action built in buildNotification, so tapping it
        // ends the track and the service.
        if (intent.getBooleanExtra("com.galridex.ralrenor.util.started_from_notification", false)) {
            stopTracking();
            stopSelf();
        }

        return START_NOT_STICKY;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        configurationChanging = true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind()");

        // A bound client is showing the track, so the foreground notification is removed.
        stopForeground(true);

        configurationChanging = false;
        bound = true;

        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.d(TAG, "onRebind()");

        stopForeground(true);

        configurationChanging = false;
        bound = true;

        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind()");

        if (!configurationChanging
                && TrackingStateManager.isTrackActive(this)) {
            Log.d(TAG, "Starting foreground service");

            // The same notification id is reused by publishLocation, which updates this
            // notification in place.
            startForeground(12345678, buildNotification());
        }

        bound = false;

        // Returning true makes the system call onRebind instead of onBind when a client binds
        // again.
        return true;
    }

    public void startTracking() {
        Log.d(TAG, "tracking started");

        // Distance is reset only for a new track; starting again on an active track keeps the
        // distance already covered.
        if (!TrackingStateManager.isTrackActive(this)) {
            distance = 0f;
            TrackingStateManager.startNewTrack();
        }

        TrackingStateManager.setState(this, TrackerState.TRACKING);

        Intent service = new Intent(getApplicationContext(), TrackerService.class);
        // Starting the service, not only binding it, keeps it alive after the client unbinds so
        // tracking can continue in foreground.
        startService(service);

        startTime = SystemClock.uptimeMillis();
        tickHandler.postDelayed(tickRunnable, 1000);

        try {
            // Updates are delivered on the looper of the calling thread; a SecurityException marks
            // the track STOPPED.
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
        } catch (SecurityException e) {
            TrackingStateManager.setState(this, TrackerState.STOPPED);
            Log.e(TAG, "Lost location permission. Could not request location updates. " + e);
        }
    }

    public void pauseTracking() {
        Log.d(TAG, "tracking paused");

        TrackingStateManager.setState(this, TrackerState.PAUSED);

        if (startTime != 0L) {
            // For example, a segment begun at uptime 10000 and paused at 25000 adds 15000 ms.
            accumulatedTime += SystemClock.uptimeMillis() - startTime;
            startTime = 0L;
        }
        currentSegmentTime = 0L;

        tickHandler.removeCallbacks(tickRunnable);
        if(autoPauseTimer != null)
           autoPauseTimer.cancel();
    }

    public void resumeTracking() {
        Log.d(TAG, "tracking resumed");

        TrackingStateManager.setState(this, TrackerState.TRACKING);

        startTime = SystemClock.uptimeMillis();
        tickHandler.postDelayed(tickRunnable, 1000);
        // Cancel then start restarts the full five-second window rather than continuing a partial
        // one.
        if(autoPauseTimer != null){
            autoPauseTimer.cancel();
            autoPauseTimer.start();
        }
    }

    public void stopTracking() {
        Log.d(TAG, "tracking stopped");

        TrackingStateManager.setState(this, TrackerState.STOPPED);

        tickHandler.removeCallbacks(tickRunnable);
        // All timing fields return to zero so the next startTracking begins a fresh count.
        startTime = 0;
        accumulatedTime = 0;
        currentSegmentTime = 0;
        if(autoPauseTimer != null)
           autoPauseTimer.cancel();

        try {
            // stopSelf is inside the try, so if removing updates throws, the service is not
            // stopped here.
            fusedLocationClient.removeLocationUpdates(locationCallback);
            stopSelf();
        } catch (Exception e) {
            Log.e(TAG, "Lost location permission. Could not stop tracking. " + e);
        }
    }

    private void requestLastLocation() {
        try {
            fusedLocationClient.getLastLocation().addOnCompleteListener(task -> onLastLocationResult(task));
        } catch (SecurityException e) {
            Log.e(TAG, "Lost location permission." + e);
        }
    }

    private void onLastLocationResult(Task task) {
        // Keeps lastLocation unchanged when the task fails or returns no location.
        if (task.b() && task.d() != null) {
            lastLocation = (Location) task.d();
        } else {
            Log.w(TAG, "Failed to get location.");
        }
    }

    public android.location.Location getLastLocation() {
        return lastLocation;
    }

    private void updateDistance(Location newLocation) {
        // Fixes with no accuracy or accuracy worse than 35 metres are ignored entirely: they add
        // no distance, do not replace lastLocation and do not restart auto-pause.
        if (newLocation.getAccuracy() > 0.0f && newLocation.getAccuracy() <= 35.0f) {
            if (lastLocation != null) {
                float deltaDistance = newLocation.distanceTo(lastLocation);
                // A 250 metre step adds 0.25 to distance.
                distance += deltaDistance / 1000;
            }
            lastLocation = newLocation;
            // An accepted fix shows movement, so the auto-pause countdown starts over.
            if(autoPauseTimer != null){
                autoPauseTimer.cancel();
                autoPauseTimer.start();
            }
        }
    }

    private void publishLocation(Location location) {
        // Unlike updateDistance, a fix of exactly 35 metres is not published.
        if (location.getAccuracy() > 0.0f && location.getAccuracy() < 35.0f) {
            if (locationEmitter != null) {
                locationEmitter.onNext(location);
            }

            // The notification is refreshed only while the service is in foreground, that is,
            // while no client is bound during an active track.
            if (isRunningInForeground(this)) {
                notificationManager.notify(12345678, buildNotification());
            }
        }
    }

    private Notification buildNotification() {
        // Targets this service with the started_from_notification extra, which onStartCommand
        // turns into stopTracking and stopSelf.
        Intent deleteIntent = new Intent(this, TrackerService.class);
        deleteIntent.putExtra("com.galridex.ralrenor.util.started_from_notification", true);
        PendingIntent deletePendingIntent = PendingIntent.getService(this, 0, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent notificationIntent = new Intent(this, TrackerActivity.class);
        PendingIntent notificationPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        // Logs lastLocation each time a notification is built, which happens on promotion and on
        // every published fix in foreground.
        LocationLogger.log(lastLocation);

        String NOTIFICATION_CHANNEL_ID = "";
        NotificationCompat.Builder builder;
        // Notification channels exist only from Android O, so the channel is created only there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NOTIFICATION_CHANNEL_ID = createNotificationChannel();
        }

        builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .a((CharSequence) "This App is using GPS")
                .a(new NotificationCompat.Action(R.drawable.ic_distance,
                        getString(R.string.launch_tracker), notificationPendingIntent))
                .a(new NotificationCompat.Action(R.drawable.ic_close,
                        getString(R.string.stop_location_updates), deletePendingIntent))
                .a(R.drawable.ic_map_pin_live)
                .a(true)
                .d(1)
                .a(System.currentTimeMillis());

        Notification notification = builder.b();

        return notification;
    }

    /**
     * Creates notification channel in case of Android O
     */
    private String createNotificationChannel() {
        String CHANNEL_ID = "Tracker";
        // Recreating a channel with the same id on each build does not make a duplicate, so this
        // can run for every notification.
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, TAG, NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager service = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (service != null)
            service.createNotificationChannel(notificationChannel);
        return CHANNEL_ID;
    }

    private boolean isRunningInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (manager != null) {
            // Integer.MAX_VALUE lists all running services; the match is by this class's name plus
            // its foreground flag.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (getClass().getName().equals(service.service.getClassName())) {
                    if (service.foreground) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Lets clients in the same process get the service object itself and subscribe to its public
     * observables.
     */
    public class LocalBinder extends Binder {
        public TrackerService getService() {
            return TrackerService.this;
        }
    }

    @Override
    public void onDestroy() {
        // Drops any pending worker messages and closes the Realm instance opened in onCreate.
        workerHandler.removeCallbacksAndMessages(null);
        realm.close();
    }

}
