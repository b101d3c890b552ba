package com.ralrenor.view;

import android.content.ComponentName;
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

import com.branoza.GalriDex.R;
import com.ralrenor.util.GPSTrackerService;
import com.ralrenor.util.Location_Result;
import com.ralrenor.util.TrackerState;
import com.ralrenor.util.TrackerUtils;

import java.util.ArrayList;

/**
 * Phone GPS tracker screen. It starts and binds GPSTrackerService, receives its location updates
 * through TrackerController, and passes start, pause, resume and stop on to the service. The
 * activity type comes from the "type" extra (AppNavigation stores it with the tracker as well).
 * statOne..statFour hold which stat (Time 0, Distance 1, Speed 2, Pace 3) sits in each slot.
 */
public class GPSPhoneActivity extends AppCompatActivity {

    /** GPS strength of the last fix ("Good", "Fair", "Poor", "Off"), empty before the first fix. */
    public static String gpsStatus = "";
    public static String signalStrength = "";
    /** Photos taken during the session, kept for the summary. */
    public static ArrayList<String> capturedImages = new ArrayList<>();

    public int statOne = 0;
    public int statTwo = 1;
    public int statThree = 2;
    public int statFour = 3;
    public String activityType;
    public GPSTrackerService mService;

    private TrackerController trackerController;
    private TrackerController.MusicMetadataReceiver musicMetadataReceiver;
    private boolean isBound;
    private TextView tvGpsStrength, tvDistance, tvMusic;
    private Button btnPauseResume;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mService = ((GPSTrackerService.LocalBinder) binder).getService();
            trackerController.setService(mService);
            trackerController.subscribeObservables();
            isBound = true;
            // A session already running (reopened from the notification) carries on; otherwise
            // opening the screen starts one.
            if (!TrackerUtils.isTracking(GPSPhoneActivity.this))
                startTracking();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            trackerController.unsubscribeObservables();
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
                if (TrackerUtils.getTrackingState(GPSPhoneActivity.this) == TrackerState.PAUSED)
                    resumeTracking(true);
                else
                    pauseTracking(true);
            }
        });
        findViewById(R.id.btnStop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopTracking();
                finish();
            }
        });
        activityType = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(activityType))
            activityType = TrackerUtils.getTrackingActivityType(this);
        else
            TrackerUtils.setTrackingActivityType(this, activityType);
        trackerController = new TrackerController(this);
        startService(new Intent(this, GPSTrackerService.class));
    }

    @Override
    protected void onStart() {
        super.onStart();
        bindService(new Intent(this, GPSTrackerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        musicMetadataReceiver = trackerController.new MusicMetadataReceiver();
        IntentFilter filter = new IntentFilter("com.android.music.metachanged");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(musicMetadataReceiver, filter, Context.RECEIVER_EXPORTED);
        else
            registerReceiver(musicMetadataReceiver, filter);
    }

    @Override
    protected void onStop() {
        unregisterReceiver(musicMetadataReceiver);
        trackerController.unsubscribeObservables();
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
        Location location = GPSTrackerService.previousLocation;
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
        if (locationResult.getLoc() == null)
            return;
        gpsStatus = getSignalStrength();
        tvGpsStrength.setText(gpsStatus);
        tvDistance.setText(String.valueOf(GPSTrackerService.mDistance));
    }

    public void updateMusicMetadata(String track, String artist) {
        tvMusic.setText(track + " - " + artist);
    }

    public void startTracking() {
        if (mService != null)
            mService.startTracking();
    }

    public void pauseTracking(boolean announce) {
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

    public void stopTracking() {
        if (mService != null)
            mService.stopTracking();
    }
}
