package com.branoza.bluetoothplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.LaunchApp;
import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.dormevo.LightBLEService;
import com.galridex.activities.AppDetailActivity;
import com.galridex.activities.HeartRateUpdateActivity;
import com.galridex.activities.RangePickerDialog;
import com.galridex.constants.CommonMethods;
import com.galridex.phonesensor.PhoneSensorManager;
import com.dormevo.smartVital_firmware.WallpaperCustomisationActivity;
import com.dormevo.smartVital_firmware.RxBus;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.activities.NewAppSelectionFromHome;
import com.galridex.bandsettings.BandSettingActivity;
import com.galridex.bandsettings.SettingExplorePage;
import com.galridex.adapters.BandAlarmAdapter;
import com.galridex.fragments.AlarmFragment;
import com.galridex.fragments.InactivityFragment;
import com.galridex.activities.SearchBandActivityNew;
import com.galridex.activities.TrackerNewScreen;
import com.galridex.backend.BackendServer;
import com.galridex.backend.BandRoutes;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.ProfileData;
import com.galridex.onboarding.StepTargetActivity;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** The fitness band's jobs, each from the Home tab of a signed-in user, with a band stand-in in reach. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The settings tests run last: band commands they leave queued would reach a later test's fresh band manager.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BandTest {

    static final String MOBILE = "9800000016";
    static final String MAC = "C0:FF:EE:00:00:16";
    private BackendServer backend;
    private Application app;
    private HomeBaseTabActivity home;
    private boolean subscribed;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // A new process: no band manager or bus left from another test.
        BleManager.ourInstance = null;
        PhoneSensorManager.phoneSensorManager = null;
        RxBus.ourInstance = new RxBus();
        // The phone's Bluetooth is on, and the user allows the app to scan and connect.
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void tearDown() throws Exception {
        // Commands still being built are written before the next test starts without a band manager.
        settle();
        backend.stop();
        // The app's in-process broadcasts go through a static manager that keeps this test's receivers (the Home tab's
        // band state among them): a later test starts with none.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }

    /**
     * Until AsyncTask's executor (the band's commands, each waiting 400 ms on its one-at-a-time queue, and the
     * uploads) has stayed idle for two seconds.
     */
    static void settle() throws InterruptedException {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0, quiet = 0; i < 600 && quiet < 20; i++) {
            LaunchApp.idle(Duration.ofMillis(100));
            Thread.sleep(100);
            quiet = tasks.getActiveCount() == 0 ? quiet + 1 : 0;
        }
    }

    @Test
    public void searchAndPairABandFromTheHomeTab() throws Exception {
        Band band = new Band("GalriDex Smart Vital", MAC);
        pair(band);
        assertEquals(MAC, ProfileData.getKeyMacId(app));
    }

    @Test
    public void syncStepsSleepAndHeartRateFromTheBandSettings() throws Exception {
        Band band = new Band("GalriDex Smart Vital", MAC);
        band.steps = 2500;
        subscribed = true;
        BandSettingActivity settings = settings(band);
        settings.findViewById(R.id.txtSync).performClick();
        // The app reads the day's totals, the steps minute by minute, the night's sleep and the heart rates.
        String today = LocalDate.now().toString();
        idleUntil(() -> band.lastWritten(0x54) != null && BandRoutes.steps(backend, "91" + MOBILE, today) == band.steps);
        // The sync first set the band's clock to the phone's date.
        assertEquals(Arrays.toString(Band.date(band.today)), Arrays.toString(Arrays.copyOfRange(band.lastWritten(0x01), 1, 4)));
        DatabaseHandler db = DatabaseHandler.getInstance(app);
        // The day's total is the band's own count, whatever its minute records add up to.
        assertEquals(band.steps, db.getDaySteps(app, today));
        assertEquals(Arrays.asList(30, 30, 0), db.getTotalSleepData(app, today));
        // Its ten-minute step records stay apart, one detail row each.
        assertEquals(band.steps / 1000, db.isStepsAvailable(today + " 00:00:00", today + " 23:59:59").size());
        // The night's sleep records go up as a CSV file.
        idleUntil(() -> BandRoutes.files(backend, "91" + MOBILE, "devicesleepv3").size() > 0 && fetch(BandRoutes.files(backend, "91" + MOBILE, "devicesleepv3")) != null);
        String[] csv = fetch(BandRoutes.files(backend, "91" + MOBILE, "devicesleepv3")).split("\n");
        assertTrue(csv[0].startsWith("l_id,"));
        assertEquals(db.getTotalRecordsInTwoDates(LocalDate.now().minusDays(1).toString(), today), csv.length - 1);
        idleUntil(() -> db.getLatestHeartRateRecordsForDate(today) != null);
        assertEquals(band.heartRate, db.getLatestHeartRateRecordsForDate(today).getHeartRate());
    }

    @Test
    public void theClockSettingGoesToTheBandAsTheBytesItReads() throws Exception {
        Band band = new Band("GalriDex Smart Vital", MAC);
        settings(band).findViewById(R.id.relLay5).performClick();
        SettingExplorePage display = (SettingExplorePage) LaunchApp.start(next(SettingExplorePage.class));
        CompoundButton clock = display.findViewById(R.id.switchTime);
        // The user switches the clock one way, then back: each time the band shows what the switch says.
        boolean[] shown = new boolean[2];
        for (int tap = 0; tap < 2; tap++) {
            int before = band.written.size();
            display.findViewById(R.id.relLayTime).performClick();
            idleUntil(() -> band.written.size() > before && band.lastWritten(0x03) == band.written.get(band.written.size() - 1));
            assertEquals(!clock.isChecked(), band.twelveHour);
            shown[tap] = band.twelveHour;
        }
        assertTrue(shown[0] != shown[1]);
    }

    @Test
    public void theInactivityReminderGoesToTheBandAsTheBytesItReads() throws Exception {
        Band band = new Band("GalriDex Smart Vital", MAC);
        // The band keeps a reminder on Fridays.
        band.inactivity[4] = 0b0100000;
        settings(band).findViewById(R.id.relLay4).performClick();
        SettingExplorePage page = (SettingExplorePage) LaunchApp.start(next(SettingExplorePage.class));
        // The screen shows the reminder the band keeps: from nine to six, every hour.
        idleUntil(() -> page.fragment instanceof InactivityFragment && ((InactivityFragment) page.fragment).ia_mHour2 == 18);
        InactivityFragment reminder = (InactivityFragment) page.fragment;
        assertEquals("9:00 to 18:00, 60 min", reminder.txtStartTime.getText() + " to " + reminder.txtEndTime.getText() + ", " + reminder.txtInactiveFor.getText());
        // The user picks a 45-minute interval (the picker's third), Monday and Wednesday, then Done.
        reminder.txtInactiveFor.performClick();
        AlertDialog intervals = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) ((ViewGroup) shadowOf(intervals).getView()).getChildAt(0)).setValue(3);
        intervals.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LaunchApp.idle(Duration.ofMillis(100));
        reminder.txtMon.performClick();
        reminder.txtWed.performClick();
        reminder.imvDone.performClick();
        idleUntil(() -> band.lastWritten(0x25) != null);
        // A Vital band takes the days Saturday first: Monday, Wednesday and the Friday it read are 0101010.
        assertEquals("[9, 0, 18, 0, 42, 45]", Arrays.toString(band.inactivity));
    }

    @Test
    public void theAlarmSwitchedOnGoesToTheBandAsTheBytesItReads() throws Exception {
        Band band = new Band("GalriDex Smart Vital", MAC);
        // The screen lists the band's alarms: its weekday wake-up first.
        RecyclerView list = alarms(settings(band));
        BandAlarmAdapter.MyViewHolder wakeUp = (BandAlarmAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Wake up 07:30 Weekdays", wakeUp.txtAlarmName.getText() + " " + wakeUp.txtTime.getText() + " " + wakeUp.txtDays.getText());
        // The user opens the weekend alarm, adds Monday and switches it on.
        BandAlarmAdapter.MyViewHolder weekend = (BandAlarmAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(1);
        weekend.itemView.performClick();
        weekend.txtMon.performClick();
        weekend.switchOnOff.performClick();
        idleUntil(() -> band.lastWritten(0x23) != null);
        // The band keeps it as sent: at nine, on Sunday, Monday and Saturday (its days Sunday first), switched on.
        assertEquals("09:00 1100001 on", band.alarm(1));
    }

    @Test
    public void theAfternoonAlarmIsStoredAtItsOwnHourOnATwelveHourClock() throws Exception {
        Band band = new Band("GalriDex Smart Vital", MAC);
        // The band keeps its weekend alarm at three in the afternoon, and the user's clock shows 12 hours.
        band.alarms[1] = Band.alarm(1, 0, 15, 0, 0b1000001, "Weekend");
        BandSettingActivity settings = settings(band);
        CommonMethods.saveStringPreferences(app, "timeFormatUnit", "12");
        RecyclerView list = alarms(settings);
        BandAlarmAdapter.MyViewHolder weekend = (BandAlarmAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("03:00 pm", weekend.txtTime.getText() + " " + weekend.txtTimeFormat.getText());
        // The phone keeps it at 15, the hour the band holds, not the 3 it shows.
        assertEquals(15, DatabaseHandler.getInstance(app).getBandAlarms().getJSONObject(1).getInt("hour"));
    }

    /** Opens the band settings' Alarm page and lays out its list of the band's alarms. */
    private RecyclerView alarms(BandSettingActivity settings) throws Exception {
        settings.findViewById(R.id.relLay3).performClick();
        SettingExplorePage page = (SettingExplorePage) LaunchApp.start(next(SettingExplorePage.class));
        idleUntil(() -> page.fragment instanceof AlarmFragment && ((AlarmFragment) page.fragment).bandAlarmAdapter != null);
        RecyclerView list = ((AlarmFragment) page.fragment).dynamicListView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void theFirmwareScreenFindsNothingNewerThanTheBandsOwn() throws Exception {
        BandSettingActivity settings = settings(new Band("GalriDex Smart Vital", MAC));
        // Android's part of the firmware screen's bind: the updater's service is created and its binder handed over.
        IBinder updater = Robolectric.buildService(LightBLEService.class).create().get().onBind(new Intent(app, LightBLEService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LightBLEService.class), updater);
        // The firmware check finds nothing newer than the band's own.
        settings.findViewById(R.id.relLay8).performClick();
        SettingExplorePage firmware = (SettingExplorePage) LaunchApp.start(next(SettingExplorePage.class));
        firmware.findViewById(R.id.btnUpdate).performClick();
        TextView check = firmware.findViewById(R.id.btnOk);
        idleUntil(() -> check.isShown() && app.getString(R.string.check_for_update).contentEquals(check.getText()));
        // The screen's search for the band ends after its 20 seconds; a later test's band is heard by no stale search.
        LaunchApp.idle(Duration.ofSeconds(21));
    }

    @Test
    public void theWatchFaceScreenOpensFromTheBandSettings() throws Exception {
        BandSettingActivity settings = settings(new Band("GalriDex Smart Vital", MAC));
        View wallpaper = settings.findViewById(R.id.relLayWallpaper);
        assertTrue(wallpaper.isShown());
        wallpaper.performClick();
        WallpaperCustomisationActivity faces = (WallpaperCustomisationActivity) LaunchApp.start(next(WallpaperCustomisationActivity.class));
        // It lists the wallpapers the stand-in has for the band.
        View screen = faces.getWindow().getDecorView();
        idleUntil(() -> {
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 1080, 1920);
            return LaunchApp.findText(screen, "Night Sky") != null && LaunchApp.findText(screen, "Sunrise") != null;
        });
    }

    @Test
    public void aPhoneWithNoBandCountsStepsWithItsOwnSensor() throws Exception {
        // The phone has a step counter and an accelerometer (4 g); no band is linked.
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        addSensor(Sensor.TYPE_STEP_COUNTER, "Step Counter");
        Sensor accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER, "Accelerometer");
        shadowOf(accelerometer).setMaximumRange(39.2f);
        backend.addUser("91", MOBILE);
        BandRoutes.stepTarget(backend, "91" + MOBILE, 8000);
        linkThePhonesSensor();
        assertTrue(shadowOf(sensors).hasListener(PhoneSensorManager.phoneSensorManager.galridexStepSensor, accelerometer));
        // Six strides, a jolt every 800 ms, sampled each 100 ms.
        for (int i = 0; i < 60; i++) {
            float z = i >= 10 && i < 58 && i % 8 == 2 ? 50f : 9.8f;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{0, 0, z}).setTimestamp((i + 1) * 100_000_000L).build());
        }
        assertEquals(6L, CommonMethods.getPreferences(app, "total_counted_steps_by_phone_sensor", 3));
        // The service's notification shows them against the day's target.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1507);
        assertEquals("6 steps today", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("7994 more to go!", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aPhonesPedometerCountsEveryStepOfAReadingThatBringsSeveral() throws Exception {
        // The phone has a step counter and a vendor pedometer, which counts the steps since boot; no band is linked.
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        addSensor(Sensor.TYPE_STEP_COUNTER, "Step Counter");
        Sensor pedometer = addSensor(Sensor.TYPE_DEVICE_PRIVATE_BASE, "Pedometer");
        backend.addUser("91", MOBILE);
        linkThePhonesSensor();
        assertTrue(shadowOf(sensors).hasListener(PhoneSensorManager.phoneSensorManager.galridexStepSensor, pedometer));
        // A first step, then a reading that brings five more at once.
        for (float total : new float[]{1f, 6f}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(pedometer)
                    .setValues(new float[]{total}).setTimestamp((long) total * 1_000_000_000L).build());
        }
        assertEquals(6L, CommonMethods.getPreferences(app, "total_counted_steps_by_phone_sensor", 3));
    }

    /**
     * The band paired (the offered step target kept, it goes to the band), then the Home tab's band card: its
     * settings, once the sync that follows the link is done (until then they refuse to open or to sync again).
     */
    BandSettingActivity settings(Band band) throws Exception {
        StepTargetActivity target = pair(band);
        target.findViewById(R.id.tvSave).performClick();
        LaunchApp.idle(Duration.ofMillis(500));
        home.findViewById(R.id.lytBand).performClick();
        BandSettingActivity settings = (BandSettingActivity) LaunchApp.start(next(BandSettingActivity.class));
        idleUntil(() -> !BleManager.getInstance().isDeviceSyncOn);
        // What the sync left to write and upload is done before the user's next setting.
        settle();
        return settings;
    }

    @Test
    public void aSearchThatHearsNoBandSaysSoAndOffersASearchAgain() throws Exception {
        SearchBandActivityNew search = openSearch();
        search.findViewById(R.id.search_band_new_btn_setup).performClick();
        TextView status = search.findViewById(R.id.tv_trackerProperty);
        // The scan runs ten seconds and hears nothing.
        idleUntil(() -> "Tracker not found. Please search again.".contentEquals(status.getText()));
        assertEquals(View.VISIBLE, search.findViewById(R.id.layoutSearch).getVisibility());
        assertTrue(ProfileData.getKeyMacId(app).isEmpty());
    }

    @Test
    public void aBandLostWhileLinkingOutsideTheSignUpIsShownAsNotConnected() throws Exception {
        BleManager.init(app, null);
        BleManager.getInstance().processType = BleManager.ProcessType.LinkWithBand;
        CommonMethods.saveBooleanPreferences(app, "key_is_signup_link", false);
        List<String> shown = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                shown.add(intent.getStringExtra("bandStatus"));
            }
        }, new IntentFilter("galridex_bandStatus"));
        BleManager.getInstance().onDeviceNotConnected();
        LaunchApp.idle(Duration.ofMillis(200));
        assertEquals("GalriDex band not connected", shown.get(shown.size() - 1));
    }

    @Test
    public void aHeartRatePickerOpenWhenThePhoneTurnsClosesAndTheScreenStillSetsItsLowEnd() throws Exception {
        home = LaunchApp.signInToHome(backend, MOBILE);
        // Band settings' heart-rate alert row opens it so (BandSettingActivity, relLayHeartAlert).
        ActivityController<HeartRateUpdateActivity> controller =
                Robolectric.buildActivity(HeartRateUpdateActivity.class, new Intent(home, HeartRateUpdateActivity.class)).setup();
        controller.get().findViewById(R.id.valueLayout).performClick();
        LaunchApp.idle(Duration.ofMillis(200));
        // The user turns the phone while the low-end picker is open: the picker the system makes again has no one to
        // tell what it picks, so it closes.
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        LaunchApp.idle(Duration.ofMillis(200));
        HeartRateUpdateActivity screen = controller.get();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("RangePickerDialog"));
        // Opened again, it sets the low end.
        screen.findViewById(R.id.valueLayout).performClick();
        LaunchApp.idle(Duration.ofMillis(200));
        RangePickerDialog picker = (RangePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("RangePickerDialog");
        picker.minPicker.setValue(45);
        ((androidx.appcompat.app.AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LaunchApp.idle(Duration.ofMillis(100));
        assertEquals("45", ((TextView) screen.findViewById(R.id.lowHeartRate)).getText().toString());
    }

    /** The band found, the link request sent, its pass code shown and the tap on the band accepted: the target screen opens. */
    StepTargetActivity pair(Band band) throws Exception {
        SearchBandActivityNew search = openSearch();
        search.findViewById(R.id.search_band_new_btn_setup).performClick();
        band.advertise(-60);
        // The scan runs ten seconds, then the app connects to the strongest band it heard.
        idleUntil(() -> search.findViewById(R.id.layoutLinkRequestSend).getVisibility() == View.VISIBLE);
        search.findViewById(R.id.sendLinkRequest).performClick();
        idleUntil(() -> band.passCode != null);
        TextView shown = search.findViewById(R.id.tvPassCode);
        assertEquals(shown.getText().toString(), "" + band.passCode[0] + band.passCode[1] + band.passCode[2] + band.passCode[3]);
        band.tap();
        // The server finds the band free and links it; the profile it sends back names the band.
        return (StepTargetActivity) LaunchApp.start(next(StepTargetActivity.class));
    }

    /** The next activity of that class the app starts (others started on the way are passed). */
    static Intent next(Class<?> cls) throws InterruptedException {
        Intent intent;
        do {
            intent = LaunchApp.waitForNextActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals(cls.getName()));
        assertTrue("no " + cls.getSimpleName() + " started", intent != null);
        return intent;
    }

    /** From the Home tab: the band card, the apps list's tracker, its setup, the search screen. */
    SearchBandActivityNew openSearch() throws Exception {
        home = LaunchApp.signInToHome(backend, MOBILE);
        if (subscribed) {
            // The user's plan runs for a month; the band's days are kept inside it.
            BandRoutes.subscribe(backend, "91" + MOBILE, LocalDate.now().plusMonths(1));
        }
        home.findViewById(R.id.lytBand).performClick();
        NewAppSelectionFromHome apps = (NewAppSelectionFromHome) LaunchApp.start(LaunchApp.waitForNextActivity());
        View tracker = row(apps.findViewById(R.id.rv_apps), "GalriDex Smart Vital");
        assertEquals(app.getString(R.string.link_caps), ((TextView) tracker.findViewById(R.id.tv_status)).getText().toString());
        tracker.performClick();
        TrackerNewScreen setup = (TrackerNewScreen) LaunchApp.start(LaunchApp.waitForNextActivity());
        setup.findViewById(R.id.tracker_new_screen_btn_setup).performClick();
        SearchBandActivityNew search = (SearchBandActivityNew) LaunchApp.start(LaunchApp.waitForNextActivity());
        startServices();
        return search;
    }

    /** Android's part: the services the app asked to start are created and given their command. */
    void startServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        }
    }

    /** A sensor of the phone's, by its type and name. */
    Sensor addSensor(int type, String name) {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensor).setName(name);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        return sensor;
    }

    /** Signed in, the band card opens the phone sensor's page; linking it starts the tracker service's step counting. */
    void linkThePhonesSensor() throws Exception {
        home = LaunchApp.signInToHome(backend, MOBILE);
        home.findViewById(R.id.lytBand).performClick();
        AppDetailActivity sensor = (AppDetailActivity) LaunchApp.start(next(AppDetailActivity.class));
        sensor.findViewById(R.id.app_detail_btn_setup).performClick();
        startServices();
        idleUntil(() -> PhoneSensorManager.phoneSensorManager != null && PhoneSensorManager.phoneSensorManager.galridexStepSensor != null
                && PhoneSensorManager.phoneSensorManager.galridexStepSensor.context != null);
    }

    static View row(RecyclerView list, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView name = list.getChildAt(c).findViewById(R.id.tv_app_name);
                if (name != null && text.contentEquals(name.getText())) {
                    return list.getChildAt(c);
                }
            }
            LaunchApp.idle(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        throw new AssertionError("no row " + text);
    }

    /** The last of the uploaded files, or null while it has not arrived. */
    static String fetch(JsonArray urls) {
        try (InputStream in = new URL(urls.get(urls.size() - 1).getAsString()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException notYet) {
            return null;
        }
    }

    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            LaunchApp.idle(Duration.ofMillis(250));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
