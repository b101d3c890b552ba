package com.ralrenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.location.Location;
import android.view.MotionEvent;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;

import com.branoza.GalriDex.LaunchApp;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.activities.ActivitiesListScreen;
import com.galridex.activities.GPSSummaryAndAnalysisActivity;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.backend.BackendServer;
import com.galridex.constants.CommonMethods;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.logactivity.LogNewActionActivity;
import com.galridex.models.ProfileData;
import com.galridex.goqiiplaykotlin.activities.SensorActivity;
import com.galridex.goqiiplaykotlin.activities.SensorActivitySummary;
import com.galridex.social.models.FeedsModel;
import com.google.android.gms.location.LocationResult;
import com.ralrenor.util.GPSTrackerService;
import com.ralrenor.util.TrackerState;
import com.ralrenor.util.TrackerUtils;
import com.ralrenor.view.CropSquareActivity;
import com.ralrenor.view.GPSPhoneActivity;
import com.ralrenor.view.GPSPhotoEditActivity;
import com.ralrenor.view.GPSShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

/** The GPS tracking jobs, each from the Home tab a returning user signs in to. */
@RunWith(RobolectricTestRunner.class)
public class GpsTest {

    private static final String MOBILE = "9800000018";
    private BackendServer backend;
    private HomeBaseTabActivity home;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        home = LaunchApp.signInToHome(backend, MOBILE);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the tracker from its slot; the service it starts is bound to it as Android would. */
    private GPSPhoneActivity openTracker() throws Exception {
        // Voice cues off, as the tracker's settings turn them off (the robot plays no sound).
        CommonMethods.saveBooleanPreferences(home, "gps_speech_enable", false);
        AppNavigation.getAppNavigationScreen(home, true, 209, 0, "", "", false, "");
        Intent intent = LaunchApp.waitForNextActivity();
        Intent serviceIntent = new Intent(RuntimeEnvironment.getApplication(), GPSTrackerService.class);
        GPSTrackerService service = Robolectric.buildService(GPSTrackerService.class, serviceIntent).create().startCommand(0, 1).get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                serviceIntent, new ComponentName(RuntimeEnvironment.getApplication(), GPSTrackerService.class), service.onBind(serviceIntent));
        Activity activity = LaunchApp.start(intent);
        assertTrue(activity instanceof GPSPhoneActivity);
        return (GPSPhoneActivity) activity;
    }

    /** A fix as the fused provider hands it on: accurate to 5 m, at the given second. */
    private static Location feed(GPSTrackerService service, double lat, double lng, long second, float speed) {
        Location location = new Location("fused");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        location.setSpeed(speed);
        location.setTime(1_765_000_000_000L + second * 1000);
        service.mLocationCallback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        return location;
    }

    @Test
    public void aRunIsRecordedPausedResumedAndStoppedFromFedLocations() throws Exception {
        GPSPhoneActivity tracker = openTracker();
        // The countdown (3 s and "GO") hands over to the dashboard, which starts the session.
        LaunchApp.idle(Duration.ofSeconds(6));
        assertNotNull(tracker.mService);
        assertEquals(TrackerState.TRACKING, TrackerUtils.getTrackingState(tracker));
        GPSTrackerService service = tracker.mService;
        // Five fixes 0.0001 degree of latitude (about 11 m) apart, 5 s apart.
        for (int i = 0; i < 5; i++) {
            Location fix = feed(service, 12.9716 + i * 0.0001, 77.5946, i * 5, 2.5f);
            LaunchApp.idleUntil(() -> service.lastLocationforTime == fix); // each fix is stored on a thread of its own
        }
        LaunchApp.idle(Duration.ofSeconds(30));
        assertEquals(44.3f, GPSTrackerService.mDistance, 0.5f);

        // A press on stop pauses; fixes while paused add nothing.
        View stop = tracker.findViewById(R.id.stop_act);
        touch(stop, MotionEvent.ACTION_DOWN);
        touch(stop, MotionEvent.ACTION_UP);
        LaunchApp.idle(Duration.ofSeconds(1));
        assertEquals(TrackerState.PAUSED, TrackerUtils.getTrackingState(tracker));
        long pausedAt = tracker.elapsedTime;
        feed(service, 12.9800, 77.5946, 40, 2.5f);
        Thread.sleep(100);
        LaunchApp.idle(Duration.ofSeconds(20));
        assertEquals(pausedAt, tracker.elapsedTime);
        assertEquals(44.3f, GPSTrackerService.mDistance, 0.5f);

        tracker.findViewById(R.id.btn_resume).performClick();
        LaunchApp.idle(Duration.ofSeconds(40));
        assertEquals(TrackerState.TRACKING, TrackerUtils.getTrackingState(tracker));
        assertTrue(tracker.elapsedTime > pausedAt + 30);
        System.out.println("elapsed " + tracker.elapsedTime + " distance " + GPSTrackerService.mDistance);

        // Stop ends the service's session (the dashboard's long press calls this before it stores
        // and summarises the run: the next test).
        tracker.stopAcivityTracking();
        assertEquals(TrackerState.STOPPED, TrackerUtils.getTrackingState(tracker));
        assertEquals(0f, GPSTrackerService.mDistance, 0f);
    }

    /** A run of five fixes over 90 s, paused and ended; its summary, once its share button shows. */
    private Fragment recordAndEndARun() throws Exception {
        GPSPhoneActivity tracker = openTracker();
        LaunchApp.idle(Duration.ofSeconds(6));
        GPSTrackerService service = tracker.mService;
        for (int i = 0; i < 5; i++) {
            Location fix = feed(service, 12.9716 + i * 0.0001, 77.5946, i * 5, 2.5f);
            LaunchApp.idleUntil(() -> service.lastLocationforTime == fix);
        }
        LaunchApp.idle(Duration.ofSeconds(90));
        // A tap on stop pauses; a long press while paused ends the run.
        View stop = tracker.findViewById(R.id.stop_act);
        touch(stop, MotionEvent.ACTION_DOWN);
        touch(stop, MotionEvent.ACTION_UP);
        LaunchApp.idle(Duration.ofSeconds(1));
        touch(stop, MotionEvent.ACTION_DOWN);
        LaunchApp.idle(Duration.ofSeconds(3));
        LaunchApp.idleUntil(() -> tracker.getSupportFragmentManager().findFragmentByTag("GPSActivityMapFrag") != null
                && tracker.findViewById(R.id.gps_act_share).isShown());
        return tracker.getSupportFragmentManager().findFragmentByTag("GPSActivityMapFrag");
    }

    @Test
    public void aStoppedRunIsStoredSentAndSummarised() throws Exception {
        Fragment summary = recordAndEndARun();
        GPSPhoneActivity tracker = (GPSPhoneActivity) summary.requireActivity();
        // The summary's share link is the stand-in's answer to the session's GPS data, sent under
        // the server id the activity got when it was stored there.
        LaunchApp.idleUntil(() -> !DatabaseHandler.getInstance(tracker)
                .getLoggedActivitiesAgainstFeedId((int) summary.requireArguments().getLong("activityId")).getShareLink().isEmpty());
        FeedsModel session = DatabaseHandler.getInstance(tracker).getLoggedActivitiesAgainstFeedId((int) summary.requireArguments().getLong("activityId"));
        assertEquals("0.04", session.getDistance());
        assertEquals(backend.getUrl() + "activity/share/" + session.getActivityId(), session.getShareLink());
        assertTrue(session.getDurationSec() > 60);
        assertNotNull(LaunchApp.findText(summary.requireView(), "Duration"));
        // Its average pace: the run's seconds a kilometre, as minutes and seconds.
        long paceSec = Math.round(session.getDurationSec() / Float.parseFloat(session.getDistance()));
        assertNotNull(LaunchApp.findText(summary.requireView(), String.format(Locale.US, "%02d:%02d", paceSec / 60, paceSec % 60)));
    }

    @Test
    public void aRunEndedOnAPhoneInGermanIsStoredWithItsLastSplit() throws Exception {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a decimal comma
        try {
            Fragment summary = recordAndEndARun();
            FeedsModel session = DatabaseHandler.getInstance(home).getLoggedActivitiesAgainstFeedId((int) summary.requireArguments().getLong("activityId"));
            assertEquals("0.04", session.getDistance());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void aStoredRunIsSeenAgainFromTheDaysActivityListInItsSummary() throws Exception {
        Fragment summary = recordAndEndARun();
        FeedsModel session = DatabaseHandler.getInstance(home).getLoggedActivitiesAgainstFeedId((int) summary.requireArguments().getLong("activityId"));
        GPSSummaryAndAnalysisActivity detail = openFromTheDaysActivityList(session);
        // Its figures: the run's distance and time, as stored.
        View figures = detail.findViewById(R.id.llGPSSummaryDetail);
        assertNotNull(LaunchApp.findText(figures, "Distance"));
        assertEquals(String.format("%.2f", Float.parseFloat(session.getDistance())),
                ((TextView) figures.findViewById(R.id.tvRightValue)).getText().toString());
        assertEquals(CommonMethods.getTimeFromDecimal(session.getDurationSec() / 3600, "duration"),
                ((TextView) figures.findViewById(R.id.tvLeftValue)).getText().toString());
    }

    @Test
    public void aStoredRunOpensForEditFromItsSummarysMenuForAPartnerJourneyUser() throws Exception {
        Fragment summary = recordAndEndARun();
        FeedsModel session = DatabaseHandler.getInstance(home).getLoggedActivitiesAgainstFeedId((int) summary.requireArguments().getLong("activityId"));
        GPSSummaryAndAnalysisActivity detail = openFromTheDaysActivityList(session);
        // A user on the partner's journey picks Edit in the run card's menu: its edit screen opens.
        ProfileData.saveJourneyValue(home, "allianz");
        detail.findViewById(R.id.iv_right).performClick();
        ((ListView) shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        assertEquals(LogNewActionActivity.class.getName(), LaunchApp.waitForNextActivity().getComponent().getClassName());
    }

    /**
     * The day's activity list (slot 234, its day given as a feed item gives it) lists the run; a
     * tap on its picture opens the run's summary from the stored log.
     */
    private GPSSummaryAndAnalysisActivity openFromTheDaysActivityList(FeedsModel session) throws Exception {
        AppNavigation.getAppNavigationScreen(home, true, 234, 0, "", "", false,
                new JSONObject().put("type", "1").put("text", session.getFeedDate().substring(0, 10)).toString());
        ActivitiesListScreen list = (ActivitiesListScreen) LaunchApp.start(LaunchApp.waitForNextActivity());
        RecyclerView rows = list.findViewById(R.id.rvActivities);
        LaunchApp.idleUntil(() -> rows.getAdapter().getItemCount() > 0);
        layOut(rows, 1080);
        rows.getChildAt(0).findViewById(R.id.iv_feedImage).performClick();
        GPSSummaryAndAnalysisActivity detail = (GPSSummaryAndAnalysisActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        LaunchApp.idle(Duration.ofSeconds(1));
        return detail;
    }

    @Test
    public void pushUpsAreCountedFromTheProximitySensorAndSummarisedAndLogged() throws Exception {
        // The phone's proximity sensor: near (0 cm) at each push-up's bottom, far (5 cm) at its top.
        SensorManager sensors = (SensorManager) home.getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(sensors).addSensor(proximity);
        AppNavigation.getAppNavigationScreen(home, true, 221, 0, "", "", false, "");
        SensorActivity counter = (SensorActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        counter.findViewById(R.id.start_stop).performClick();
        // Near twice in a row is one push-up.
        for (float cm : new float[]{5, 0, 0, 5, 0, 5, 0}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{cm}).build());
        }
        assertEquals("3", ((TextView) counter.findViewById(R.id.pushupcount)).getText().toString());
        LaunchApp.idle(Duration.ofSeconds(4));
        counter.findViewById(R.id.start_stop).performClick();
        SensorActivitySummary summary = (SensorActivitySummary) LaunchApp.start(LaunchApp.waitForNextActivity());
        assertEquals("3", ((TextView) summary.findViewById(R.id.pushupcount)).getText().toString());
        // Push-ups a second, over the seconds the timer ran.
        assertTrue(summary.getDurationSec() >= 4);
        assertEquals(String.format(Locale.US, "%.1f", 3f / summary.getDurationSec()), ((TextView) summary.findViewById(R.id.speed)).getText().toString());
        // Back saves the push-ups as an activity and sends it; the server's id comes back on it.
        summary.onBackPressed();
        LaunchApp.idleUntil(() -> DatabaseHandler.getInstance(home).getAllLoggedActivitiesDesc("pushup").matches(".*\"activityId\":\"?[1-9].*"));
        JSONObject logged = new JSONObject(DatabaseHandler.getInstance(home).getAllLoggedActivitiesDesc("pushup"));
        assertEquals("smartworkout", logged.getString("logFrom"));
        assertEquals("3", new JSONObject(new JSONObject(logged.getString("fai")).getString("additionalValue")).getString("count"));
    }

    @Test
    public void aPushUpTargetTickedWithItsFieldEmptyAsksForAValidTargetOnStart() throws Exception {
        AppNavigation.getAppNavigationScreen(home, true, 221, 0, "", "", false, "");
        SensorActivity counter = (SensorActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        // The target's tick box, before a number is typed in its field.
        counter.findViewById(R.id.checkbox).performClick();
        counter.findViewById(R.id.start_stop).performClick();
        assertEquals("Please Set Valid Target", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the photo is decoded, cropped and drawn into the shared image
    public void aRunIsSharedAsAPhotoWithItsFiguresOnIt() throws Exception {
        Fragment summary = recordAndEndARun();
        // A photo in the phone's gallery, and the camera and storage the share screen asks for.
        File photo = new File(home.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "run.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.photo = photo;
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Share → "Share photo" opens the share screen, whose gallery thumbnail shows the newest photo.
        summary.requireView().findViewById(R.id.gps_act_share).performClick();
        LaunchApp.idle(Duration.ofSeconds(1));
        DialogFragment sheet = (DialogFragment) summary.getChildFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof com.ralrenor.view.fragments.GPSshareselectionFrag).findFirst().get();
        sheet.requireDialog().findViewById(R.id.share_photo).performClick();
        GPSShareActivity share = (GPSShareActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        LaunchApp.idleUntil(share::getGalleryImagesAvailable);
        // The gallery: the photo ticked, Done; it goes to the square crop.
        share.findViewById(R.id.gallery).performClick();
        LaunchApp.idle(Duration.ofSeconds(1));
        DialogFragment picker = (DialogFragment) share.getSupportFragmentManager().findFragmentByTag("picker");
        RecyclerView photos = findView(picker.requireView(), RecyclerView.class);
        layOut(photos, 1080);
        photos.getChildAt(0).performClick();
        LaunchApp.findText(picker.requireView(), "Done").performClick();
        Intent cropping = LaunchApp.waitForNextActivity();
        CropSquareActivity crop = (CropSquareActivity) LaunchApp.start(cropping);
        crop.findViewById(R.id.btnOk).performClick();
        LaunchApp.idleUntil(crop::isFinishing);
        shadowOf(share).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // The edit screen puts the run's figures on the square photo; Share sends it as an image.
        GPSPhotoEditActivity edit = (GPSPhotoEditActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        LaunchApp.idle(Duration.ofSeconds(1));
        FeedsModel session = DatabaseHandler.getInstance(edit).getLoggedActivitiesAgainstFeedId((int) summary.requireArguments().getLong("activityId"));
        assertEquals(session.getDistance() + " km", ((TextView) edit.findViewById(R.id.format1_km)).getText().toString());
        // The Watermark tool lists the formats; the second one carries the figures instead.
        RecyclerView tools = edit.findViewById(R.id.rvConstraintTools);
        layOut(tools, 4000);
        LaunchApp.findText(tools, "Watermark").performClick();
        LaunchApp.idle(Duration.ofSeconds(1));
        DialogFragment formats = (DialogFragment) edit.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
        RecyclerView formatList = formats.requireDialog().findViewById(R.id.rvEmoji);
        layOut(formatList, 1080);
        formatList.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.format2_lay).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.format1_lay).getVisibility());
        assertEquals(session.getDistance() + " km", ((TextView) edit.findViewById(R.id.format2_km)).getText().toString());
        edit.findViewById(R.id.btnPost).performClick();
        Intent sent = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        try (InputStream in = edit.getContentResolver().openInputStream(sent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class))) {
            Bitmap shared = BitmapFactory.decodeStream(in);
            assertEquals(shared.getWidth(), shared.getHeight());
        }
    }

    @Test
    public void theRunPhotosCameraWritesToTheAppsFileProviderAndItsPhotoGoesToTheCrop() throws Exception {
        GPSPhoneActivity tracker = openTracker();
        // A camera app on the phone.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(tracker.getPackageManager()).addActivityIfNotPresent(camera);
        android.content.IntentFilter capturing = new android.content.IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(tracker.getPackageManager()).addIntentFilterForActivity(camera, capturing);
        while (shadowOf(tracker).getNextStartedActivityForResult() != null) {
            // the screens the tracker opened before
        }
        new com.ralrenor.view.fragments.GPSActCamFrag().show(tracker.getSupportFragmentManager(), "camera");
        LaunchApp.idle(Duration.ofSeconds(1));
        // The permission screen allows it; the chooser offers the camera beside the gallery.
        Intent permission = shadowOf(tracker).getNextStartedActivityForResult().intent;
        shadowOf(tracker).receiveResult(permission, Activity.RESULT_OK, null);
        Intent chooser = shadowOf(tracker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        assertEquals("content", output.getScheme());
        assertEquals("com.branoza.GalriDex.fileprovider", output.getAuthority());
        // The camera writes its photo there and answers without data: the photo goes to the crop.
        try (java.io.OutputStream out = tracker.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(tracker).receiveResult(chooser, Activity.RESULT_OK, null);
        Intent crop = shadowOf(tracker).getNextStartedActivityForResult().intent;
        assertEquals(com.galridex.cropping.CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(output.toString(), crop.getStringExtra("imageUri"));
    }

    /** The phone's media store, as the gallery thumbnail and the picker read it: one photo. */
    public static class Gallery extends android.content.ContentProvider {
        static File photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            android.database.MatrixCursor images = new android.database.MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            images.addRow(new Object[]{photo.getAbsolutePath()});
            return images;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Lays a list out at the given width, so that its rows are there to tap. */
    private static void layOut(RecyclerView list, int width) {
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, width, list.getMeasuredHeight());
    }

    private static <T extends View> T findView(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = findView(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void touch(View view, int action) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
