/*
 * Runs one phone tracking session in three phases. For set-up, onCreate starts GPSTrackerService
 * so it outlives the bindings, and onStart binds it and listens for music changes. While live, the
 * service connection hands the service to TrackerController and replays a start or timer request
 * made while unbound, and location and timer updates are pushed into the dashboard fragment found
 * by its tag. To finish, stopAcivityTracking snapshots start, end and distance, and
 * stopTracking(long, String) turns that snapshot into a stored record, an upload and a summary, so
 * it must run after stopAcivityTracking. onStop undoes what onStart set up.
 */
package com.ralrenor.view;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.logfood.CustomDateFormat;
import com.galridex.models.AddEditLogResponse;
import com.galridex.models.PaceData;
import com.galridex.models.ProfileData;
import com.google.gson.Gson;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.ralrenor.util.UnitUtils;
import com.galridex.constants.CommonMethods;
import com.ralrenor.util.GPSTrackerService;
import com.ralrenor.util.Location_Result;
import com.ralrenor.util.TrackerState;
import com.ralrenor.util.TrackerUtils;
import com.ralrenor.view.fragments.CountdownFragment;
import com.ralrenor.view.fragments.GPSActivityMapFrag;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import retrofit2.Response;

/**
 * Phone GPS tracker screen. It starts and binds GPSTrackerService, receives its location updates
 * through TrackerController, and passes start, pause, resume and stop on to the service. The
 * activity type comes from the "type" extra (AppNavigation stores it with the tracker as well).
 * statOne..statFour hold which stat (Time 0, Distance 1, Speed 2, Pace 3) sits in each slot.
 * The screen shows CountdownFragment before a new session and DashboardFragment while one runs,
 * over its own content; the summary of a stopped session is GPSActivityMapFrag.
 */
public class GPSPhoneActivity extends AppCompatActivity {

    /** GPS strength of the last fix ("Good", "Fair", "Poor", "Off"), empty before the first fix. */
    public static String gpsStatus = "";
    /**
     * Last result of getSignalStrength; static, so it is shared by every instance and outlives the
     * activity.
     */
    public static String signalStrength = "";
    /** Photos taken during the session, kept for the summary. */
    public static ArrayList<String> capturedImages = new ArrayList<>();

    /**
     * Default slots: Time (0) first, Distance (1) second, Speed (2) third, Pace (3) fourth.
     */
    public int statOne = 0;
    public int statTwo = 1;
    public int statThree = 2;
    public int statFour = 3;
    /**
     * Set in onCreate from the extra or the stored type; used in the stored record, the upload and
     * the summary.
     */
    public String activityType;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; every method here that
     * calls into it checks for null first.
     */
    public GPSTrackerService mService;
    /** Value and label of the two stats the dashboard last swapped (first slot, other slot). */
    public String mTempStat1 = "";
    public String mTempStat2 = "";
    public String mTempLabel1 = "";
    public String mTempLabel2 = "";
    /** Seconds tracked so far, from the service's timer. */
    public long elapsedTime;

    /**
     * Created in onCreate, before onStart and the connection callbacks use it.
     */
    private TrackerController trackerController;
    private TrackerController.MusicMetadataReceiver musicMetadataReceiver;
    /**
     * True only from onServiceConnected until onServiceDisconnected or onStop; onStop unbinds only
     * when it is set.
     */
    private boolean isBound;
    /**
     * Set when startTracking finds no service yet; onServiceConnected clears it and starts exactly
     * once.
     */
    private boolean startWhenBound;
    /**
     * Remembers a timer request so each later connection, a reconnection included, subscribes
     * again; nothing here resets it.
     */
    private boolean timerUpdatesWanted;
    /**
     * Held so a second subscription or onStop can dispose the previous one.
     */
    private Disposable timerSubscription;
    /**
     * Filled only by stopAcivityTracking; stopTracking and showSummary read these three fields.
     */
    private String sessionStartTime = "";
    private String sessionEndTime = "";
    private float sessionDistance;
    private TextView tvGpsStrength, tvDistance, tvMusic;
    private Button btnPauseResume;

    /**
     * Callbacks arrive on the main thread some time after bindService, never inside it, so
     * mService is still null right after onStart.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The controller gets the service before subscribing, because subscribeObservables
            // works on the service just set.
            mService = ((GPSTrackerService.LocalBinder) binder).getService();
            trackerController.setService(mService);
            trackerController.subscribeObservables();
            isBound = true;
            // Replays a timer request made while unbound, when subscribeTimerUpdates returned
            // early because mService was null.
            if (timerUpdatesWanted)
                subscribeTimerUpdates();
            // The dashboard asked to start before the service was bound.
            if (startWhenBound) {
                startWhenBound = false;
                startTracking();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Reached when the service's process goes away, not on unbindService. Dropping
            // subscriptions before clearing mService stops further updates from arriving without a
            // service.
            trackerController.unsubscribeObservables();
            disposeTimerUpdates();
            mService = null;
            trackerController.setService(null);
            isBound = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_phone);
        tvGpsStrength = findViewById(R.id.tvGpsStrength);
        tvDistance = findViewById(R.id.tvDistance);
        tvMusic = findViewById(R.id.tvMusic);
        btnPauseResume = findViewById(R.id.btnPauseResume);
        btnPauseResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the persisted tracker state rather than a field here, so the choice holds
                // even after the activity was recreated.
                if (TrackerUtils.getTrackingState(GPSPhoneActivity.this) == TrackerState.PAUSED)
                    resumeTracking(true);
                else
                    pauseTracking(true);
            }
        });
        findViewById(R.id.btnStop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Snapshots the session's times and distance and stops it through the service,
                // then closes this screen.
                stopAcivityTracking();
                finish();
            }
        });
        // A missing or empty extra falls back to the stored type, as when reopened mid-session; a
        // given one overwrites the stored type.
        activityType = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(activityType))
            activityType = TrackerUtils.getTrackingActivityType(this);
        else
            TrackerUtils.setTrackingActivityType(this, activityType);
        trackerController = new TrackerController(this);
        // Started as well as bound, so the service keeps running when onStop unbinds it.
        startService(new Intent(this, GPSTrackerService.class));
        // A session already running (reopened from the notification) goes straight to the
        // dashboard; otherwise the countdown runs first and the dashboard starts the session.
        if (savedInstanceState == null) {
            if (TrackerUtils.isTracking(this))
                showDashboard();
            else
                showFragment(new CountdownFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        // The simple class name becomes the tag that onLocationUpdate and the timer use to find
        // the dashboard. commitAllowingStateLoss lets this run from a network callback after state
        // is saved, at the cost of the change being dropped on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    public void showDashboard() {
        // The dashboard reads its arguments ("fromMap", the reveal origin); none are set here.
        DashboardFragment dashboard = new DashboardFragment();
        // An empty Bundle still makes getArguments non-null for the dashboard.
        dashboard.setArguments(new Bundle());
        showFragment(dashboard);
    }

    /** Once the dashboard covers the screen, this screen's own controls are hidden. */
    public void hideLiveMapControls() {
        btnPauseResume.setVisibility(View.GONE);
        findViewById(R.id.btnStop).setVisibility(View.GONE);
    }

    /** Shows the route of the running session. */
    public void showLiveMap() {
        Intent intent = new Intent(this, SessionMapDetailActivity.class);
        // The session id is a static on TrackerUtils, not state of this activity.
        intent.putExtra("sessionId", TrackerUtils.SESSION_ID);
        startActivity(intent);
    }

    /** Passes the service's seconds to the dashboard; waits for the service when not yet bound. */
    public void subscribeTimerUpdates() {
        // Set before the null check so onServiceConnected can subscribe once the service arrives.
        timerUpdatesWanted = true;
        if (mService == null || mService.mTimerObservable == null)
            return;
        // Disposing first means repeated calls never leave two subscriptions writing to the
        // dashboard.
        disposeTimerUpdates();
        timerSubscription = mService.mTimerObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(seconds -> {
                    // Goes through the value's text, so any whole-number emission works. A text
                    // that is not a whole number throws here, which RxJava routes to the error
                    // handler and which ends the subscription.
                    elapsedTime = Long.parseLong(String.valueOf(seconds));
                    // Without a dashboard showing, the update is dropped, but elapsedTime is still
                    // kept.
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(DashboardFragment.class.getSimpleName());
                    if (fragment instanceof DashboardFragment && mService != null)
                        ((DashboardFragment) fragment).setDurationText(mService.secToTimeConversion((int) elapsedTime));
                }, throwable -> CommonMethods.printStackTrace((Throwable) throwable));
    }

    private void disposeTimerUpdates() {
        if (timerSubscription != null && !timerSubscription.isDisposed())
            timerSubscription.dispose();
    }

    public void hideSetDistance() {
        // Does nothing when no dialog with that tag is showing.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("GPSDistanceSettingFrag");
        if (fragment instanceof DialogFragment)
            ((DialogFragment) fragment).dismissAllowingStateLoss();
    }

    public void hideSetting(boolean settingsChanged, boolean voiceChanged) {
        // Removes the settings fragment only when present; the two flags play no part here.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("GPS_Setting_Frag");
        if (fragment != null)
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // BIND_AUTO_CREATE creates the service if needed; since onCreate also started it,
        // unbinding later does not destroy it.
        bindService(new Intent(this, GPSTrackerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        // A new receiver is made each onStart to pair with the unregister in onStop; it is an
        // inner instance tied to this activity's trackerController.
        musicMetadataReceiver = trackerController.new MusicMetadataReceiver();
        IntentFilter filter = new IntentFilter("com.android.music.metachanged");
        // From API 33 an export flag can be passed; RECEIVER_EXPORTED lets broadcasts from other
        // apps, such as a player's metachanged, reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(musicMetadataReceiver, filter, Context.RECEIVER_EXPORTED);
        else
            registerReceiver(musicMetadataReceiver, filter);
    }

    @Override
    protected void onStop() {
        // Always registered in onStart, so this unregister never meets a missing receiver.
        unregisterReceiver(musicMetadataReceiver);
        trackerController.unsubscribeObservables();
        disposeTimerUpdates();
        // Unbinding a connection that was never connected would throw, hence the guard.
        if (isBound) {
            unbindService(serviceConnection);
            isBound = false;
        }
        super.onStop();
    }

    /**
     * Classifies the accuracy of the service's last fix, in metres: below 15 good, below 25 fair,
     * below 35 poor, otherwise (or with no fix) off. The result is kept in signalStrength.
     */
    public static String getSignalStrength() {
        // The service keeps its last fix in a static, so this works without a bound service.
        Location location = GPSTrackerService.previousLocation;
        // Examples: accuracy 12 gives Good, 20 Fair, 30 Poor and 40 Off. An accuracy of 0, which
        // Location reports when a fix has none, skips Good and lands on Fair.
        if (location == null)
            signalStrength = "Off";
        else if (location.getAccuracy() > 0 && location.getAccuracy() < 15)
            signalStrength = "Good";
        else if (location.getAccuracy() < 25)
            signalStrength = "Fair";
        else if (location.getAccuracy() < 35)
            signalStrength = "Poor";
        else
            signalStrength = "Off";
        return signalStrength;
    }

    public void onLocationUpdate(Location_Result locationResult) {
        // A result without a location changes nothing on screen.
        if (locationResult.getLoc() == null)
            return;
        gpsStatus = getSignalStrength();
        tvGpsStrength.setText(gpsStatus);
        // Shown as the service's raw value through String.valueOf, with no unit conversion or
        // rounding here.
        tvDistance.setText(String.valueOf(GPSTrackerService.mDistance));
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(DashboardFragment.class.getSimpleName());
        if (fragment instanceof DashboardFragment) {
            ((DashboardFragment) fragment).setLocation(locationResult.getLoc());
            ((DashboardFragment) fragment).setDistanceText(GPSTrackerService.mDistance);
            ((DashboardFragment) fragment).updatePace(GPSTrackerService.mPreviousSpeed);
        }
    }

    public void updateMusicMetadata(String track, String artist) {
        // A null track or artist prints as the text "null".
        tvMusic.setText(track + " - " + artist);
    }

    public void startTracking() {
        // Before binding, the start is deferred to onServiceConnected instead of being lost.
        if (mService != null)
            mService.startTracking();
        else
            startWhenBound = true;
    }

    public void pauseTracking(boolean announce) {
        // When unbound, nothing happens and the button keeps its text; the flag is not used here.
        if (mService != null) {
            mService.pauseTracking();
            btnPauseResume.setText(R.string.screens_resume);
        }
    }

    public void resumeTracking(boolean announcePause) {
        if (mService != null) {
            mService.resumeTracking(announcePause);
            btnPauseResume.setText(R.string.screens_pause);
        }
    }

    /** Stops the service's session; its times and distance are kept for the summary first. */
    public void stopAcivityTracking() {
        // The start time comes from the tracker's stored state, the end time from the clock now.
        sessionStartTime = TrackerUtils.getTrackingStartTime(this);
        sessionEndTime = CustomDateFormat.getDateYyyyMmDdHhMmss().format(new java.util.Date());
        // Copied from the service's static, so stopTracking still has it after the service is
        // stopped.
        sessionDistance = GPSTrackerService.mDistance;
        if (mService != null)
            mService.stopTracking();
    }

    /**
     * Stores the session just stopped as a logged phone activity (its points and per-unit splits
     * as gpsData and analysisData), sends it to the server, then shows its summary with the
     * server's id (none when the upload fails).
     */
    public void stopTracking(long elapsedTime, String serverActId) {
        // Uses its elapsedTime argument, which shadows the field of the same name.
        DatabaseHandler db = DatabaseHandler.getInstance(this);
        String calories = CommonMethods.getSelectedActivityCalorieData(this, activityType, "moderate");
        // The stored value is scaled by hours: 300 over 1800 s gives 300 * 1800 / 3600 = 150.
        // Empty becomes "0", while a non-integer value throws NumberFormatException, which is not
        // caught here.
        calories = TextUtils.isEmpty(calories) ? "0" : String.valueOf(Long.parseLong(calories) * elapsedTime / 3600);
        // Locale.US keeps a decimal point in the text, e.g. 5.00, whatever the device language.
        String distance = String.format(Locale.US, "%.2f", UnitUtils.getDistanceFromMetres(this, sessionDistance));
        // Parsed back into a JSONArray below, so the points nest as an array rather than a quoted
        // string; the Gson output must therefore be a JSON array.
        String gpsData = new Gson().toJson(db.getGpsLocation(GPSTrackerService.activityId));
        // The first ten characters become the log date and everything from index 11 the clock
        // times, for both sessionStartTime and sessionEndTime; empty times, as before
        // stopAcivityTracking ran, throw StringIndexOutOfBoundsException here.
        String logDate = sessionEndTime.substring(0, 10);
        long localId;
        JSONObject upload = new JSONObject();
        try {
            JSONArray splits = new JSONArray();
            // Each split becomes {pace, distance}; getPerKmDuration must parse as a double, or
            // NumberFormatException escapes, since only JSONException is caught.
            for (PaceData split : db.getAllPaceDataPhoneGPSMap(sessionStartTime, sessionEndTime, 1000))
                splits.put(new JSONObject().put("pace", Double.parseDouble(split.getPerKmDuration())).put("distance", split.getDistCovered()));
            String analysisData = new JSONArray().put(new JSONObject().put("gps", new JSONArray(gpsData)).put("pacePerKm", splits)).toString();
            // Positional arguments must follow insertLogNewActivityData's parameter order.
            // Duration goes in as whole minutes, 1799 s giving 29, and privacy defaults to 2.
            localId = db.insertLogNewActivityData((String) CommonMethods.getPreferences(this, "privacy_activity", 2), ProfileData.getUserId(this),
                    sessionEndTime, logDate, calories, activityType, sessionStartTime.substring(11), sessionEndTime.substring(11), String.valueOf(elapsedTime / 60),
                    "moderate", "", "", "0", "0", true, "phone", "", gpsData, analysisData, "", distance, "", elapsedTime,
                    UnitUtils.getDistanceUnit(this), "", "", "", "", "");
            // durationSec keeps the full seconds that duration's minutes drop; localActivityId
            // ties the upload to the stored row.
            upload.put("localActivityId", String.valueOf(localId)).put("activityTypeName", activityType).put("date", logDate)
                    .put("createdTime", sessionEndTime).put("startTime", sessionStartTime.substring(11)).put("endTime", sessionEndTime.substring(11))
                    .put("duration", elapsedTime / 60).put("durationSec", elapsedTime).put("intensity", "moderate").put("calories", calories)
                    .put("distance", distance).put("distanceUnit", UnitUtils.getDistanceUnit(this)).put("logFrom", "phone").put("status", "new");
        } catch (JSONException e) {
            // Gives up without uploading or showing a summary.
            CommonMethods.printStackTrace(e);
            return;
        }
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        // Sent as a one-element JSON array in text form under "data".
        params.put("data", new JSONArray().put(upload).toString());
        NetworkManager.getInstance().request(getApplicationContext(), params, REQUEST.ADD_MULTIPLE_ACTIVITY, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                AddEditLogResponse reply = (AddEditLogResponse) response.body();
                String serverId = "";
                // Only code 200 with at least one entry marks the row "old" and records the server
                // id; otherwise the row stays "new" and the summary gets an empty id.
                if (reply != null && reply.getCode() == 200 && !reply.getData().isEmpty()) {
                    serverId = reply.getData().get(0).getServerActivityId();
                    ContentValues values = new ContentValues();
                    values.put("status", "old");
                    values.put("activityId", serverId);
                    db.updateLoggedActivity(values, String.valueOf(localId));
                }
                // The summary follows either way, so the user always sees the session once the
                // upload ends.
                showSummary(localId, serverId);
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                showSummary(localId, "");
            }
        });
    }

    /** Shows the summary of the stored session. */
    private void showSummary(long localActivityId, String serverActId) {
        Bundle bundle = new Bundle();
        // These keys are the arguments GPSActivityMapFrag receives.
        bundle.putLong("activityId", localActivityId);
        bundle.putString("serverActId", serverActId);
        bundle.putString("startTime", sessionStartTime);
        bundle.putString("endTime", sessionEndTime);
        bundle.putString("activityType", activityType);
        GPSActivityMapFrag fragment = new GPSActivityMapFrag();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }
}
