/*
 * Runs a workout-tracking screen that binds to TrackerService and draws a map with start and live
 * markers and a route line. It swaps a settings fragment and a tracking fragment into one
 * container. Input arrives through button clicks, a receiver for three broadcast actions,
 * shared-preference changes and the package-private callbacks onNewLocation and
 * onTrackingStateChanged. The tracking state is kept in TrackingStateManager and the chosen
 * activity index in PreferenceStore, and both are read back to drive the start/pause button and
 * the commands sent through BleManager. The service field stays null until binding completes after
 * onStart, and googleMap stays null until onMapReady fires.
 */
package com.ralrenor.view;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.ActivityLogger;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.galridex.constants.AppUtils;
import com.galridex.logfood.DateFormats;
import com.galridex.utils.Clock;
import com.ralrenor.util.ButtonVisibility;
import com.ralrenor.util.LocationLogger;
import com.ralrenor.util.PreferenceKey;
import com.ralrenor.util.PreferenceStore;
import com.ralrenor.util.TrackerService;
import com.ralrenor.util.TrackerState;
import com.ralrenor.util.TrackingStateManager;
import com.ralrenor.view.widget.CountdownButton;
import com.ralrenor.view.widget.StartPauseResumeButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * One instance serves as the preference listener, the click listener for most buttons and the
 * map-ready callback, so these handlers share the activity's fields directly.
 */
public class TrackerActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        View.OnClickListener, OnMapReadyCallback {
    private static final String TAG = TrackerActivity.class.getSimpleName();

    static {
        // Runs once when the class loads, before any instance inflates its layout, so that vector
        // drawables referenced from resources can load through AppCompat on older platform
        // versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private ImageView closeButton;
    private TextView headerTitleText;
    private StartPauseResumeButton startPauseButton;
    private CountdownButton stopButton;
    private ImageView historyButton;
    private ImageView heartRateButton;
    private ImageView settingsButton;
    private ImageView repositionButton;
    private ImageView mapCloseButton;
    private ImageView mapRepositionButton;
    private RadioGroup activityRadioGroup;
    private TextView weatherText;
    private TextView humidityText;
    private TextView gpsStrengthText;
    private CountdownButton unlockButton;
    private ImageView musicPlayPauseButton;
    private ImageView musicNextButton;
    private ImageView stopMainButton;
    private TextView titleText;
    private TextView artistText;
    private RelativeLayout headerLayout;
    private RelativeLayout musicControlLayout;
    private FrameLayout containerLayout;
    private View anchorMainView;
    private View anchorMapView;
    private View screenLockView;

    /**
     * Null until onServiceConnected sets it, and null again after onServiceDisconnected; of the
     * click branches, only the PAUSED branch checks it before use.
     */
    public TrackerService service = null;
    /**
     * Set only once the connection callback arrives, and it guards unbindService in onStop so each
     * bind is undone at most once.
     */
    private boolean isBound = false;
    /**
     * True from onStart to onStop; showTrackingFragment and prepareTrackingReveal only touch
     * fragments while it is true.
     */
    private boolean isStarted;
    /**
     * Together with needsRefresh, this decides whether onStart schedules syncTrackingState: on the
     * first start, or after showTrackingFragment ran while the activity was stopped.
     */
    private boolean firstStartDone;
    private boolean needsRefresh;

    private TrackerController controller;
    private FragmentManager fragmentManager;
    private Settings settingsFragment;
    private TrackingFragment trackingFragment;
    private GoogleMap googleMap;
    /**
     * startMarker and liveMarker are always created as a pair, in onMapReady or in onNewLocation,
     * so code that finds startMarker non-null also uses liveMarker.
     */
    private Marker startMarker;
    private Marker liveMarker;
    private Polyline routePolyline;

    /**
     * The previous fix, first seeded from the service on connect, then replaced at the end of each
     * onNewLocation; bearing, distance and both recenter buttons read it.
     */
    private Location lastLocation;
    /**
     * Metres summed from Location.distanceTo between consecutive fixes.
     */
    private float totalDistance = 0;
    private TrackerReceiver trackerReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker);
        controller = new TrackerController(this);

        // initFragments must run before initViews, because initViews reads fragmentManager to find
        // the map fragment.
        initFragments();
        initViews();
        initReceiver();
        initBleData();

        // Each new instance writes STOPPED as the stored tracking state, so the first
        // syncTrackingState after creation takes its STOPPED branch unless something changes the
        // state in between.
        TrackingStateManager.setState(this, TrackerState.STOPPED);
    }

    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        settingsFragment = new Settings();
        trackingFragment = new TrackingFragment();
    }

    private void initViews() {
        ((SupportMapFragment) fragmentManager.findFragmentById(R.id.map)).getMapAsync(this);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        headerTitleText = (TextView) findViewById(R.id.header_title);
        startPauseButton = (StartPauseResumeButton) findViewById(R.id.btn_start_pause);
        stopButton = (CountdownButton) findViewById(R.id.btn_stop);
        unlockButton = (CountdownButton) findViewById(R.id.btn_unlock);
        historyButton = (ImageView) findViewById(R.id.btn_history);
        heartRateButton = (ImageView) findViewById(R.id.btn_hr);
        settingsButton = (ImageView) findViewById(R.id.btn_settings);
        repositionButton = (ImageView) findViewById(R.id.btn_reposition);
        mapCloseButton = (ImageView) findViewById(R.id.btn_map_close);
        mapRepositionButton = (ImageView) findViewById(R.id.btn_map_reposition);
        gpsStrengthText = (TextView) findViewById(R.id.tv_gps_strength);
        musicControlLayout = (RelativeLayout) findViewById(R.id.layout_music_control);
        musicPlayPauseButton = (ImageView) findViewById(R.id.btn_music_play_pause);
        musicNextButton = (ImageView) findViewById(R.id.btn_music_next);
        stopMainButton = (ImageView) findViewById(R.id.btn_stop_main);
        titleText = (TextView) findViewById(R.id.tv_title);
        artistText = (TextView) findViewById(R.id.tv_artist);
        headerLayout = (RelativeLayout) findViewById(R.id.layout_header);
        containerLayout = (FrameLayout) findViewById(R.id.layout_container);
        screenLockView = findViewById(R.id.view_screen_lock);
        activityRadioGroup = (RadioGroup) findViewById(R.id.rg_activity);
        anchorMainView = findViewById(R.id.view_anchor_main);
        anchorMapView = findViewById(R.id.view_anchor_map);
        weatherText = (TextView) findViewById(R.id.tv_temp);
        humidityText = (TextView) findViewById(R.id.tv_humidity);

        // Selection is what lets a TextView with marquee ellipsizing scroll its text; whether that
        // applies depends on the layout attributes.
        titleText.setSelected(true);
        artistText.setSelected(true);
        ViewCompat.a(heartRateButton, 5f);
        ViewCompat.a(settingsButton, 5f);
        ViewCompat.a(mapCloseButton, 5f);
        ViewCompat.a(mapRepositionButton, 5f);
        ViewCompat.a(containerLayout, 5f);
        ViewCompat.a(startPauseButton, 10f);
        ViewCompat.a(stopButton, 10f);
        ViewCompat.a(unlockButton, 10f);
        ViewCompat.a(screenLockView, 10f);
        ViewCompat.a(stopMainButton, 10f);
        setListeners();
    }

    private void setListeners() {
        startPauseButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        repositionButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        mapCloseButton.setOnClickListener(this);
        mapRepositionButton.setOnClickListener(this);
        musicPlayPauseButton.setOnClickListener(this);
        musicNextButton.setOnClickListener(this);
        stopMainButton.setOnClickListener(this);
        // The two countdown buttons report through a progress-complete callback instead of a
        // click, so stopping tracking and unlocking the screen only happen once the countdown
        // finishes.
        stopButton.setOnProgressCompleteListener(this::stopTracking);
        unlockButton.setOnProgressCompleteListener(this::unlockScreen);
        activityRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            onActivityTypeChecked(radioGroup, i);
        });
    }


    private void onActivityTypeChecked(RadioGroup radioGroup, int i) {
        radioGroup.getCheckedRadioButtonId();
        View radioButton = radioGroup.findViewById(i);
        // Stores the child position, not the view id; checking the fourth radio button stores 3,
        // the same index scheme initBleData and TrackingStateManager.getActivityName use.
        int index = radioGroup.indexOfChild(radioButton);
        PreferenceStore.put(this, PreferenceKey.ACTIVITY_TYPE, index);
    }

    private void initReceiver() {
        trackerReceiver = new TrackerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // These three actions are the only ones TrackerReceiver dispatches on; any other action is
        // ignored there.
        intentFilter.addAction("action_motion_mode");
        intentFilter.addAction("galridex_realTimeData");
        intentFilter.addAction("galridex_stopActivity");
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED so broadcasts from
        // other apps do not reach it; older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(trackerReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(trackerReceiver, intentFilter);
        }
    }

    private void initBleData() {
        //set default selected activity.
        int selection = 3;
        // The launching intent must carry an activityType string, since equalsIgnoreCase is called
        // on it directly.
        String type = getIntent().getStringExtra("activityType");
        // Case-insensitive mapping to a radio child index: "walking" gives 3, "RUNNING" gives 0,
        // and any other value gives 2.
        if (type.equalsIgnoreCase("Walking")) {
            selection = 3;
        } else if (type.equalsIgnoreCase("Running")) {
            selection = 0;
        } else
            selection = 2;

        // The radio group needs at least four children for index 3; because setListeners already
        // ran, check also fires the change listener, which stores the same index, and the put
        // below covers the case where that child was already checked.
        activityRadioGroup.check(activityRadioGroup.getChildAt(selection).getId());
        PreferenceStore.put(this, PreferenceKey.ACTIVITY_TYPE, selection);
        // weather data fetching
        String condition = (String) AppUtils.getPreference(this, "key_weather_condition", 2);
        int temp = (Integer) AppUtils.getPreference(this, "key_temprature", 1);
        String humidity = (String) AppUtils.getPreference(this, "key_humidity", 2);
        // With condition "Clear" and temperature 21 the label reads "Clear 21", and a humidity of
        // "60" reads "Humidity 60%".
        weatherText.setText(condition + " " + temp);
        humidityText.setText("Humidity " + humidity + "%");
        headerTitleText.setText(type);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // What the start/pause button does depends on the stored state: when stopped it opens
            // settings, when paused it lifts update suppression and resumes, and when tracking it
            // only sets the service's stateUpdatesSuppressed flag.
            case R.id.btn_start_pause:
                switch (TrackingStateManager.getState(this)) {
                    case STOPPED:
                        // Disabling the button stops a repeated tap from running showSettings
                        // again while the settings fragment is on its way in.
                        view.setEnabled(false);
                        showSettings();
                        break;
                    case PAUSED:
                        if (service == null) break;
                        service.stateUpdatesSuppressed = false;
                        resumeTracking();
                        break;
                    case TRACKING:
                        service.stateUpdatesSuppressed = true;
                        break;
                }
                break;

            case R.id.iv_close:
                finish();
                break;

            case R.id.btn_map_close:
                closeMapView();
                break;

            case R.id.btn_map_reposition:
                repositionMapCamera();
                break;

            case R.id.btn_reposition:
                recenterMainMap();
                break;

            case R.id.btn_music_play_pause:
                controller.togglePlayPause();
                break;

            case R.id.btn_music_next:
                controller.playNext();
                break;

            case R.id.btn_finish:
                stopTracking();
                break;

            case R.id.btn_stop_main:
                stopTracking();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        isStarted = true;
        Intent handshakeIntent = new Intent(this, TrackerService.class);
        // BIND_AUTO_CREATE creates the service if needed, but the binder comes back later through
        // serviceConnection, so service is still null when the rest of onStart runs.
        bindService(handshakeIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered here and unregistered in onStop, so tracking-state changes only update the
        // button while the activity is visible.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        // Brings the button in line with any state change made while the listener was
        // unregistered.
        startPauseButton.setState(TrackingStateManager.getState(this));

        controller.startUpdates();
        controller.registerListeners();

        // The sync is posted with a 100 ms delay on the button's message queue instead of running
        // inline, and the flags are cleared first so a later onStart skips it unless needsRefresh
        // is set again.
        if (!firstStartDone || needsRefresh) {
            firstStartDone = true;
            needsRefresh = false;
            startPauseButton.postDelayed(this::syncTrackingState, 100);
        }
    }

    private void syncTrackingState() {
        // While a session is not stopped, the selected activity name is re-sent through BleManager
        // with the same command code that onTrackingFragmentRevealed uses; otherwise only the two
        // main buttons are shown.
        if (TrackingStateManager.getState(this) != TrackerState.STOPPED) {
            // initBleData stores ACTIVITY_TYPE during onCreate, so a value exists here and the
            // Integer cast and unboxing have something to work on.
            int index = (Integer) PreferenceStore.get(this, PreferenceKey.ACTIVITY_TYPE, Integer.class);
            String type = TrackingStateManager.getActivityName(index);
            BleManager.getInstance().sendCommand(4, type);
        } else {
            ButtonVisibility.show(startPauseButton);
            ButtonVisibility.show(stopButton);
        }
    }

    @Override
    protected void onStop() {
        isStarted = false;
        if (isBound) {
            unbindService(serviceConnection);
            isBound = false;
        }

        controller.stopUpdates();
        controller.unregisterListeners();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);

        // The superclass call comes after unbinding and unregistering, so all teardown happens
        // while the activity is still in its stop callback.
        super.onStop();
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder s) {
            // The cast only holds for a binder returned by TrackerService itself, as with a local,
            // same-process binding.
            TrackerService.LocalBinder binder = (TrackerService.LocalBinder) s;
            service = binder.getService();
            controller.setService(service);
            // Seeding lastLocation from the service lets the first new fix get a bearing and a
            // distance instead of zero.
            lastLocation = service.getLastLocation();
            isBound = true;

            // Refresh the fragment if it is already attached
            if (trackingFragment.isAdded()) {
                // An unattached fragment is skipped here; the fragment is only refreshed when it
                // is already added.
                trackingFragment.onServiceConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected");
            service = null;
            controller.setService((TrackerService) null);
            isBound = false;
        }
    };

    /**
     * The markers are created only when a last known location exists. Otherwise startMarker and
     * liveMarker stay null until onNewLocation creates them at the first fix.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        Location lastLocation = LocationLogger.getLastKnownLocation(this, true);
        if (lastLocation != null) {
            double latitude = lastLocation.getLatitude();
            double longitude = lastLocation.getLongitude();

            CameraUpdate cameraPosition = CameraUpdateFactory.newLatLng(
                    new LatLng(latitude, longitude));
            CameraUpdate cameraZoom = CameraUpdateFactory.a(googleMap.a() - 5.0f);
            googleMap.a(cameraPosition);
            googleMap.b(cameraZoom);

            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_start))
                    .anchor(0.5f, 0.5f)
                    .flat(true);
            startMarker = googleMap.addMarker(markerOptions);

            MarkerOptions liveMarkerOptions = new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin_live))
                    .anchor(0.5f, 0.5f)
                    .flat(true);
            liveMarker = googleMap.addMarker(liveMarkerOptions);
        }

        // The route line is created whether or not a last known location exists, so after
        // onMapReady routePolyline is always non-null even when the markers are not.
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.a(ContextCompat.c(this, R.color.dodger_blue));
        polylineOptions.a(15f);
        polylineOptions.a(true);
        routePolyline = googleMap.addPolyline(polylineOptions);
    }

    public void reset() {
        // Restarts both the controller and the service; service must already be bound.
        controller.start();
        service.startTracking();
    }

    private void pauseTracking() {
        // Reached from onTrackingStateChanged when the incoming state is PAUSED and the stored one
        // is not.
        ButtonVisibility.hide(startPauseButton, stopButton);
        service.pauseTracking();
        trackingFragment.onTrackingPaused();
    }

    private void resumeTracking() {
        // Reached from a tap in the PAUSED state and from onTrackingStateChanged when TRACKING
        // arrives while another state is stored.
        ButtonVisibility.show(startPauseButton, stopButton);
        service.resumeTracking();
        trackingFragment.onTrackingResumed();
    }

    public void stopTracking() {
        // Restores the start button in place of the main stop button; the fragment reveal is only
        // set up while started, but the controller and service are stopped in every case, so
        // service must be bound.
        stopMainButton.setVisibility(View.INVISIBLE);
        startPauseButton.setVisibility(View.VISIBLE);
        ButtonVisibility.show(startPauseButton, stopButton);

        prepareTrackingReveal();
        controller.stop();
        service.stopTracking();
    }

    private void showSettings() {
        ButtonVisibility.hide(startPauseButton);
        ButtonVisibility.hide(stopButton);

        Bundle bundle = new Bundle();
        // The reveal settings come from the main anchor view's position and travel to the fragment
        // through the shared ARG_REVEAL_SETTINGS argument key.
        bundle.putParcelable("ARG_REVEAL_SETTINGS", controller.createRevealSettings(anchorMainView));
        settingsFragment.setArguments(bundle);

        // The tag given here is the same simple class name that onBackPressed looks up to route
        // the back button to the settings fragment.
        fragmentManager
                .a()
                .a(R.id.layout_container, settingsFragment, Settings.class.getSimpleName())
                .c();
    }

    public void showTrackingFragment() {
        // Called for the action_motion_mode broadcast; while started it works the fragment manager
        // on settingsFragment and then on trackingFragment with a fresh reveal bundle, and while
        // stopped it only sets needsRefresh for the next onStart and starts tracking in the
        // service.
        stopMainButton.setVisibility(View.GONE);

        if (isStarted) {
            fragmentManager.a()
                    .a(settingsFragment)
                    .c();
            fragmentManager.b();

            Bundle bundle = new Bundle();
            bundle.putParcelable("ARG_REVEAL_SETTINGS", controller.createRevealSettings(anchorMainView));
            trackingFragment.setArguments(bundle);

            fragmentManager.a()
                    .a(R.id.layout_container, trackingFragment, TrackingFragment.class.getSimpleName())
                    .a(TrackingFragment.class.getSimpleName())
                    .c();
        } else {
            needsRefresh = true;
            service.startTracking();
        }
    }

    private void prepareTrackingReveal() {
        // Only while started; otherwise trackingFragment gets no new arguments and no reveal
        // callback.
        if (isStarted) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("ARG_REVEAL_SETTINGS", controller.createRevealSettings(anchorMainView));
            trackingFragment.setArguments(bundle);

            // onTrackingFragmentRevealed runs later, once the fragment reports that its reveal is
            // done, not during this call.
            trackingFragment.runAfterReveal(this::onTrackingFragmentRevealed);
        }
    }

    private void onTrackingFragmentRevealed() {
        fragmentManager.a()
                .a(trackingFragment)
                .c();
        fragmentManager.b();

        int state = TrackingStateManager.getMode();
        // Reads the index written by the radio group listener or initBleData and sends its
        // activity name through BleManager with command code 4, as syncTrackingState does.
        int index = (Integer) PreferenceStore.get(this, PreferenceKey.ACTIVITY_TYPE, Integer.class);
        String type = TrackingStateManager.getActivityName(index);
        BleManager.getInstance().sendCommand(4, type);

        if (state == TrackingStateManager.MODE_ACTIVE)
            TrackingStateManager.getActivityName((Integer) PreferenceStore.get(this, PreferenceKey.ACTIVITY_TYPE, Integer.class));
    }

    //region Map mode methods

    public void openMapView() {
        // The map-mode views are switched before the reveal is requested, and
        // onMapFragmentRevealed follows only after the fragment finishes its reveal.
        enterMapMode();

        Bundle bundle = new Bundle();
        bundle.putParcelable("ARG_REVEAL_SETTINGS", controller.createRevealSettings(anchorMapView));
        trackingFragment.setArguments(bundle);

        trackingFragment.runAfterReveal(this::onMapFragmentRevealed);
    }

    private void onMapFragmentRevealed() {
        fragmentManager.a()
                .a(trackingFragment)
                .c();
        fragmentManager.b();
    }

    public void closeMapView() {
        Bundle bundle = new Bundle();
        // Reveal settings are taken from the map anchor, the same origin openMapView uses, and the
        // tracking fragment goes back into the container under its class-name tag.
        bundle.putParcelable("ARG_REVEAL_SETTINGS", controller.createRevealSettings(anchorMapView));
        trackingFragment.setArguments(bundle);

        fragmentManager
                .a()
                .a(R.id.layout_container, trackingFragment, TrackingFragment.class.getSimpleName())
                .a(TrackingFragment.class.getSimpleName())
                .c();
    }

    public void enterMapMode() {
        // Hides the main-screen controls and shows the two map buttons, which openMapView relies
        // on before starting the reveal.
        repositionButton.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        activityRadioGroup.setVisibility(View.GONE);
        heartRateButton.setVisibility(View.GONE);
        settingsButton.setVisibility(View.GONE);
        mapCloseButton.setVisibility(View.VISIBLE);
        mapRepositionButton.setVisibility(View.VISIBLE);
        // enterMapMode needs the route created in onMapReady; markers may not exist yet.
        if (startMarker != null) {
            startMarker.a(false);
            liveMarker.a(true);
        }
        routePolyline.a(true);
    }

    public void exitMapMode() {
        headerLayout.setVisibility(View.VISIBLE);
        // Restores the header and the side buttons and hides the map buttons; the activity radio
        // group stays hidden here too.
        activityRadioGroup.setVisibility(View.GONE);
        heartRateButton.setVisibility(View.VISIBLE);
        settingsButton.setVisibility(View.VISIBLE);
        mapCloseButton.setVisibility(View.GONE);
        mapRepositionButton.setVisibility(View.GONE);
        if (startMarker != null) {
            startMarker.a(true);
            liveMarker.a(false);
        }
        routePolyline.a(false);
    }

    //endregion

    public void refreshTrackingFragment() {
        trackingFragment.refresh();
    }

    /**
     * Callback of the unlock countdown: the main buttons come back, the lock overlay and unlock
     * button are removed, and the fragment is told the screen is unlocked.
     */
    public void unlockScreen() {
        ButtonVisibility.show(startPauseButton);
        ButtonVisibility.show(stopButton);
        screenLockView.setVisibility(View.GONE);
        unlockButton.setVisibility(View.GONE);
        trackingFragment.onScreenUnlocked();
    }

    private void updateLiveMarker(Location location) {
        // Location.bearingTo gives degrees east of true north in the range -180 to 180; with no
        // previous fix the rotation stays 0.
        float rotation = 0;
        if (lastLocation != null) {
            rotation = lastLocation.bearingTo(location);
        }

        LatLng newPoint = new LatLng(location.getLatitude(), location.getLongitude());
        // Needs liveMarker to exist; onNewLocation creates the pair before calling this, and
        // lastLocation still holds the previous fix at that point, so the bearing runs from
        // previous to current.
        liveMarker.setPosition(newPoint);
        liveMarker.a(rotation);
        googleMap.a(CameraUpdateFactory.newLatLng(newPoint));
    }

    private void recenterMainMap() {
        // Does nothing until a fix is known; otherwise startMarker is moved to the last fix, the
        // camera centres there, and zoomOutMainMap follows 500 ms later on the anchor view's
        // queue.
        if (lastLocation != null) {
            LatLng position = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            startMarker.setPosition(position);
            googleMap.b(CameraUpdateFactory.newLatLng(position));

            anchorMainView.postDelayed(this::zoomOutMainMap, 500);
        }
    }

    private void zoomOutMainMap() {
        // Same body as zoomOutMapCamera; the two are kept apart only by which button schedules
        // them.
        googleMap.b(CameraUpdateFactory.a(googleMap.a() - 3));
    }

    private void repositionMapCamera() {
        // Works like recenterMainMap but moves liveMarker instead of startMarker; the delayed zoom
        // is also posted on anchorMainView.
        if (lastLocation != null) {
            LatLng position = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            liveMarker.setPosition(position);
            googleMap.b(CameraUpdateFactory.newLatLng(position));

            anchorMainView.postDelayed(this::zoomOutMapCamera, 500);
        }
    }

    private void zoomOutMapCamera() {
        googleMap.b(CameraUpdateFactory.a(googleMap.a() - 3));
    }

    private void appendRouteLocation(Location location) {
        // The List<LatLng> returned from the polyline gets the new fix added at its end and is
        // then passed back to it, so each call adds one point.
        List<LatLng> points = routePolyline.a();
        points.add(new LatLng(location.getLatitude(), location.getLongitude()));
        routePolyline.a(points);
    }

    private void onLocationUpdate(Location location) {
        // The first fix adds nothing; two fixes 12.5 m apart add 12.5 to totalDistance, because
        // this runs before onNewLocation replaces lastLocation.
        if (lastLocation != null) {
            totalDistance += location.distanceTo(lastLocation);
        }

        trackingFragment.updateStats(location);
        trackingFragment.updateLocation(location);
        updateGpsStrength(location);
    }

    private void updateGpsStrength(Location location) {
        final int textColor;
        final VectorDrawableCompat textIcon;

        // Location.getAccuracy is a radius in metres; 10 gives good, 20 fair, 30 poor and 40 off,
        // while an accuracy of 0 fails the first test but passes the second and shows fair.
        if (location.getAccuracy() > 0 && location.getAccuracy() < 15) {
            textColor = ContextCompat.c(this, R.color.parrot);
            textIcon = VectorDrawableCompat.create(gpsStrengthText.getResources(), R.drawable.ic_gps_good,
                    gpsStrengthText.getContext().getTheme());
        } else if (location.getAccuracy() < 25) {
            textColor = ContextCompat.c(this, R.color.mango);
            textIcon = VectorDrawableCompat.create(gpsStrengthText.getResources(), R.drawable.ic_gps_fair,
                    gpsStrengthText.getContext().getTheme());
        } else if (location.getAccuracy() < 35) {
            textColor = ContextCompat.c(this, R.color.mud);
            textIcon = VectorDrawableCompat.create(gpsStrengthText.getResources(), R.drawable.ic_gps_poor,
                    gpsStrengthText.getContext().getTheme());
        } else {
            textColor = ContextCompat.c(this, R.color.warm_grey);
            textIcon = VectorDrawableCompat.create(gpsStrengthText.getResources(), R.drawable.ic_gps_off,
                    gpsStrengthText.getContext().getTheme());
        }

        gpsStrengthText.setTextColor(textColor);
        gpsStrengthText.setCompoundDrawablesWithIntrinsicBounds(null, null, textIcon, null);
        // The same colour and icon go to the fragment, so both displays always show the same GPS
        // level.
        trackingFragment.setGpsStrength(textColor, textIcon);
    }

    void onTrackingStateChanged(TrackerState state) {
        // Acts only when the incoming state differs from the stored one; for example PAUSED
        // arriving while TRACKING is stored calls pauseTracking, and STOPPED is ignored.
        switch (state) {
            case STOPPED:
                break;

            case PAUSED:
                if (TrackingStateManager.getState(this) != TrackerState.PAUSED) {
                    pauseTracking();
                }
                break;

            case TRACKING:
                if (TrackingStateManager.getState(this) != TrackerState.TRACKING) {
                    resumeTracking();
                }
                break;
        }
    }

    void onNewLocation(Location location) {
        LatLng newPoint = new LatLng(location.getLatitude(), location.getLongitude());

        SimpleDateFormat formatter = DateFormats.getDateFormat();
        SimpleDateFormat formatter2 = DateFormats.getDateTimeFormat();

        // Each fix is written as a row holding the current date, date-time and coordinates as
        // strings, one ActivityLogger insert per fix.
        String logDate = formatter.format(new Date(Clock.currentTimeMillis()));
        String logDateTime = formatter2.format(new Date(Clock.currentTimeMillis()));

        ContentValues values = new ContentValues();
        values.put("logDate", logDate);
        values.put("logDateTime", logDateTime);
        values.put("lat", String.valueOf(location.getLatitude()));
        values.put("lng", String.valueOf(location.getLongitude()));

        ActivityLogger.getInstance((Context) this).insertLocation(this, values);

        float rotation = 0;
        if (lastLocation != null) {
            rotation = lastLocation.bearingTo(location);
        }

        // googleMap is used directly from here on, so this requires onMapReady to have run first.
        if (startMarker == null) {
            startMarker = googleMap.addMarker(new MarkerOptions()
                    .position(newPoint)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_start))
                    .anchor(0.5f, 0.5f)
                    .flat(true));
            liveMarker = googleMap.addMarker(new MarkerOptions()
                    .position(newPoint)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin_live))
                    .anchor(0.5f, 0.5f)
                    .flat(true));
        }
        // startMarker is moved to every new fix and given the bearing from the previous one.
        startMarker.setPosition(newPoint);
        startMarker.a(rotation);

        final float zoom = googleMap.a() - 3;
        CameraUpdate cameraZoom = CameraUpdateFactory.zoomTo(zoom);
        googleMap.b(cameraZoom);
        googleMap.a(CameraUpdateFactory.newLatLng(newPoint));

        // The three helpers all read lastLocation as the previous fix, so it must be replaced only
        // after they return.
        updateLiveMarker(location);
        appendRouteLocation(location);
        onLocationUpdate(location);

        lastLocation = location;
    }

    void setTitleAndArtist(String title, String artist) {
        // A null title or artist is shown as the placeholder text "title" or "artist".
        titleText.setText(title == null ? "title" : title);
        artistText.setText(artist == null ? "artist" : artist);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the "tracking_state" key updates the button; all other preference keys are ignored.
        if ("tracking_state".equals(key)) {
            startPauseButton.setState(TrackingStateManager.getState(this));
        }
    }

    @Override
    public void onBackPressed() {
        // When the settings fragment is present it handles back; otherwise back is swallowed while
        // TrackingStateManager reports an active session and only leaves the screen when none is.
        Fragment fragment = fragmentManager.findFragmentByTag(Settings.class.getSimpleName());
        if (fragment != null) {
            ((Settings) fragment).handleBackPressed();
        } else if (!TrackingStateManager.isActive(this)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver registered in onCreate is unregistered here, pairing the two across the
        // activity's lifetime.
        controller.stop();
        trackingFragment.release();
        clearListeners();
        if (trackerReceiver != null)
            unregisterReceiver(trackerReceiver);
        super.onDestroy();
    }

    private void clearListeners() {
        startPauseButton.setOnClickListener(null);
        closeButton.setOnClickListener(null);
        stopMainButton.setOnClickListener(null);
        historyButton.setOnClickListener(null);
        repositionButton.setOnClickListener(this);
        settingsButton.setOnClickListener(null);
        mapCloseButton.setOnClickListener(null);
        mapRepositionButton.setOnClickListener(this);
        musicPlayPauseButton.setOnClickListener(null);
        musicNextButton.setOnClickListener(null);
        activityRadioGroup.setOnCheckedChangeListener(null);
    }

    /**
     * A non-static inner class, so it can call the activity's methods and finish the activity
     * directly.
     */
    public class TrackerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "action_motion_mode":
                        showTrackingFragment();
                        break;

                    case "galridex_realTimeData":
                        fetchDataFromRealTimeData(intent);
                        break;

                    case "galridex_stopActivity":
                        // For a stop broadcast the fragment is released, tracking stops through
                        // the same path the stop buttons use, and the activity finishes;
                        // stopTracking needs the service bound.
                        trackingFragment.release();
                        stopTracking();
                        TrackerActivity.this.finish();
                        break;
                }
            }
        }
    }

    private void fetchDataFromRealTimeData(Intent intent) {
        int calories, steps, heartRate;
        float distance;

        // Missing extras default to 0, and calories are truncated toward zero by the int cast, so
        // 12.9 becomes 12; only steps and heart rate reach the fragment.
        steps = intent.getIntExtra("steps", 0);
        calories = (int) intent.getFloatExtra("calories", 0);
        distance = intent.getFloatExtra("distance", 0);
        heartRate = intent.getIntExtra("heart", 0);

        trackingFragment.setRealTimeData(steps, heartRate);
    }
}
