package com.galridex.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.branoza.GalriDex.LaunchApp;
import com.branoza.GalriDex.R;
import com.Gardarex.activities.GardarexSetupActivity;
import com.Gardarex.services.BGMeterGattService;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.galridex.activities.AppDetailActivity;
import com.galridex.activities.NewAppSelectionFromHome;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.backend.BackendServer;
import com.galridex.constants.CommonMethods;
import com.galridex.buildingblocks.SyncManager;
import com.galridex.fitbit.RootActivity;
import com.galridex.garminouth.GarminOuthActivity;
import com.galridex.models.blood_glucose.BloodGlucoseModel;
import com.ixrivio.GalriDexScaleSetupActivity;
import com.ixrivio.WeightGoalActivity;
import com.ixrivio.WeightLogScaleActivity;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.skipping_rope.GalriDexSkipRopeDashboard;
import com.galridex.social.models.FeedsModel;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/** The other devices' and linked apps' jobs, each from the Home tab a returning user signs in to. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    private static final String MOBILE = "9800000017";
    private static final String SCALE_MAC = "C8:B2:1E:00:17:01";
    private static final String METER_MAC = "D4:36:39:00:17:02";
    private BackendServer backend;
    private HomeBaseTabActivity home;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        home = LaunchApp.signInToHome(backend, MOBILE);
        // The phone's Bluetooth is on, and the user allows the app to scan and connect.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theAppsListShowsTheAppsAndDevicesToLink() throws Exception {
        Activity apps = openAppsList();
        RecyclerView list = apps.findViewById(R.id.rv_apps);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView header = list.getChildAt(i).findViewById(R.id.tvSectionHeader);
            TextView name = list.getChildAt(i).findViewById(R.id.tv_app_name);
            TextView status = list.getChildAt(i).findViewById(R.id.tv_status);
            rows.add(header != null ? "# " + header.getText() : name.getText() + ": " + status.getText());
        }
        assertEquals(List.of("# " + apps.getString(R.string.setup_tracker_disconnected_devices),
                "GalriDex Smart Vital: " + apps.getString(R.string.link_caps), "GalriDex SV Lite: " + apps.getString(R.string.link_caps),
                "GalriDex Smart Scale: " + apps.getString(R.string.link_caps), "Contour Plus One: " + apps.getString(R.string.link_caps),
                "GalriDex Smart Skip: " + apps.getString(R.string.link_caps),
                "# " + apps.getString(R.string.link_app_and_services),
                "Google Fit: " + apps.getString(R.string.link_caps), "Fitbit Connect: " + apps.getString(R.string.link_caps),
                "Garmin Connect: " + apps.getString(R.string.link_caps)), rows);
    }

    @Test
    public void aScaleFoundByTheSearchIsLinkedAndTheListShowsItLinked() throws Exception {
        linkScale(new Scale("GalriDex Balance", SCALE_MAC));
        assertEquals(SCALE_MAC, CommonMethods.getPreferences(home, "weighing_mac", 2));
        openLinkedScaleRow();
    }

    @Test
    public void aWeighingOnTheLinkedScaleIsStoredAndShown() throws Exception {
        // The user's details on the account (a man born on 1 January 1990, 170 cm tall), which the app's profile fetch keeps.
        Map<String, Object> profile = NetworkManager.getInstance().getRequestQueryMap();
        profile.put("height", "170");
        profile.put("gender", "male");
        profile.put("dob", "1990-01-01");
        NetworkManager.getInstance().request(home, profile, REQUEST.EDIT_PROFILE, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                CommonMethods.fetchProfile(home, null);
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
            }
        });
        LaunchApp.idleUntil(() -> "170".equals(CommonMethods.getPreferences(home, "userHeight", 2)));
        Scale scale = new Scale("GalriDex Balance", SCALE_MAC);
        linkScale(scale);
        // The linked scale's row opens the weight summary, whose GalriDex log connects to the scale.
        openLinkedScaleRow().performClick();
        Activity summary = LaunchApp.start(LaunchApp.waitForNextActivity());
        summary.findViewById(R.id.llLogGalriDex).performClick();
        WeightGoalActivity weight = (WeightGoalActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        // Connected, the app tells the scale who is weighing: a man (1), his age, his height.
        LaunchApp.idleUntil(() -> scale.userInfo != null);
        assertEquals(Arrays.asList(1, Period.between(LocalDate.of(1990, 1, 1), LocalDate.now()).getYears(), 170),
                Arrays.asList(scale.userInfo[1] & 0xFF, scale.userInfo[2] & 0xFF, scale.userInfo[3] & 0xFF));
        // Three weighings, the last 5.3 kg up (stored after the app's check of a jump): the newest shows, with its body fat.
        scale.weigh(81.7f, 24.3f);
        scale.weigh(80.9f, 24.1f);
        scale.weigh(86.2f, 24.9f);
        TextView shown = weight.findViewById(R.id.tvValueWeight);
        LaunchApp.idleUntil(() -> shown.getText().toString().startsWith("86.2"));
        assertEquals("24.9 %", ((TextView) weight.findViewById(R.id.tvValueBodyFat)).getText().toString());
        // The weight log, opened again from the scale's row, lists the readings from the scale, the newest first.
        openLinkedScaleRow().performClick();
        RecyclerView history = LaunchApp.start(LaunchApp.waitForNextActivity()).findViewById(R.id.rvWeight);
        LaunchApp.idleUntil(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 3);
        history.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        history.layout(0, 0, 1080, history.getMeasuredHeight());
        assertEquals("86.2 kg via GalriDex Scale", ((TextView) history.getChildAt(0).findViewById(R.id.tvHeader)).getText().toString());
        // The next upload (SyncManager's, which a band sync's end starts) sends them: the server's id comes back.
        new SyncManager(home).uploadNewValuesToServer();
        LaunchApp.idleUntil(() -> Integer.parseInt(DatabaseHandler.getInstance(home).getWeightRecentEntry().getActivityId()) > 0);
    }

    @Test
    public void aGlucometerIsPairedAndItsReadingIsLoggedInTheGlucoseReport() throws Exception {
        Glucometer meter = new Glucometer("Contour Plus One", METER_MAC);
        LocalDateTime taken = LocalDateTime.now().withNano(0).minusMinutes(20);
        meter.measure(112, taken);
        // Android's part of the setup's bind: the meter's GATT service is created and its binder handed over.
        Application app = RuntimeEnvironment.getApplication();
        BGMeterGattService gattService = Robolectric.buildService(BGMeterGattService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BGMeterGattService.class), gattService.onBind(null));
        // Apps list → Contour Plus One → its setup: Start Search, Continue; the search hears the
        // meter, the app connects, and the user confirms the pairing on the meter.
        row(openAppsList(), "Contour Plus One").performClick();
        GardarexSetupActivity setup = (GardarexSetupActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        setup.findViewById(R.id.btn_start_search).performClick();
        setup.findViewById(R.id.btn_continue).performClick();
        meter.advertise(-60);
        LaunchApp.idleUntil(() -> gattService.isConnected);
        meter.acceptPairing();
        LaunchApp.idleUntil(() -> setup.findViewById(R.id.lay_setup_success).getVisibility() == View.VISIBLE);
        setup.findViewById(R.id.btn_finish).performClick();
        LaunchApp.idleUntil(() -> METER_MAC.equals(CommonMethods.getPreferences(home, "gardarex_mac", 2)));
        // The glucose report (slot 204): Sync asks the meter for its readings, which are stored and sent.
        AppNavigation.getAppNavigationScreen(home, true, 204, 0, "", "", false, "");
        Activity report = LaunchApp.start(LaunchApp.waitForNextActivity());
        report.findViewById(R.id.blood_glucose_stats_btn_sync_gardarex).performClick();
        LaunchApp.idleUntil(() -> DatabaseHandler.getInstance(home).getLatestBloodGlucoseRecord(null, null) != null
                && DatabaseHandler.getInstance(home).getLatestBloodGlucoseRecord(null, null).getServerId() > 0);
        BloodGlucoseModel stored = DatabaseHandler.getInstance(home).getLatestBloodGlucoseRecord(null, null);
        assertEquals(112, (int) stored.getLevel());
        assertEquals(taken.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), stored.getLogDate());
        // A later reading, then Sync again: the meter sends both records, and only the new one is stored and sent.
        meter.measure(98, taken.plusMinutes(10));
        report.findViewById(R.id.blood_glucose_stats_btn_sync_gardarex).performClick();
        LaunchApp.idleUntil(() -> DatabaseHandler.getInstance(home).getLatestBloodGlucoseRecord(null, null).getLevel() == 98
                && DatabaseHandler.getInstance(home).getLatestBloodGlucoseRecord(null, null).getServerId() > 0);
        assertEquals(2, DatabaseHandler.getInstance(home).getBloodGlucoseRecords(1).size());
        new Instrumentation().callActivityOnResume(report);
        LaunchApp.idle(Duration.ofSeconds(1));
        report.findViewById(R.id.blood_glucose_stats_rg_type).findViewById(R.id.galridex_widget_radio_group_rb_left).performClick();
        // The report, fetched again from the server, lists the two readings.
        assertEquals(2, ((RecyclerView) report.findViewById(R.id.blood_glucose_stats_rv_records)).getAdapter().getItemCount());
    }

    @Test
    public void googleFitFitbitAndGarminOpenAndTakeTheirErrorPathsWhenNobodySignsIn() throws Exception {
        // Google Fit: Set up asks for activity recognition, then Fit's access; Google's sign-in
        // (a host) grants none, so the screen closes and Fit stays unlinked.
        row(openAppsList(), "Google Fit").performClick();
        AppDetailActivity fit = (AppDetailActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        fit.findViewById(R.id.app_detail_btn_setup).performClick();
        fit.onRequestPermissionsResult(1100, new String[]{"android.permission.ACTIVITY_RECOGNITION"}, new int[]{0});
        LaunchApp.idle(Duration.ofSeconds(2));
        ShadowActivity.IntentForResult signIn = shadowOf(fit).getNextStartedActivityForResult();
        assertEquals(1012, signIn.requestCode);
        shadowOf(fit).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertTrue(fit.isFinishing());
        assertEquals(false, CommonMethods.getPreferences(fit, "google_fit_connected", 0));

        // Fitbit: Set up opens Fitbit's login screen; its login is dismissed (nobody signs in), it
        // says so, and leaving it closes the Fitbit page unlinked.
        row(openAppsList(), "Fitbit Connect").performClick();
        AppDetailActivity fitbit = (AppDetailActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        fitbit.findViewById(R.id.app_detail_btn_setup).performClick();
        ShadowActivity.IntentForResult login = shadowOf(fitbit).getNextStartedActivityForResult();
        assertEquals(1, login.requestCode);
        RootActivity root = (RootActivity) LaunchApp.start(login.intent);
        root.findViewById(R.id.btn_fitbit_login).performClick();
        androidx.appcompat.app.AlertDialog dismissed = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(root.getString(R.string.login_dismissed), ((TextView) dismissed.findViewById(android.R.id.message)).getText().toString());
        shadowOf(fitbit).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(fitbit.isFinishing());
        assertEquals(false, CommonMethods.getPreferences(fitbit, "key_fitbit", 0));

        // Garmin: Set up opens its OAuth screen, which asks Garmin's host for a request token; the
        // phone's proxy here is a port on this machine that takes the request and closes: no token,
        // nothing to sign in on, and leaving it closes the Garmin page unlinked.
        row(openAppsList(), "Garmin Connect").performClick();
        AppDetailActivity garmin = (AppDetailActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        garmin.findViewById(R.id.app_detail_btn_setup).performClick();
        ShadowActivity.IntentForResult oauth = shadowOf(garmin).getNextStartedActivityForResult();
        assertEquals(1001, oauth.requestCode);
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
            proxy.setSoTimeout(20000);
            GarminOuthActivity screen = (GarminOuthActivity) LaunchApp.start(oauth.intent);
            try (Socket asked = proxy.accept()) {
                assertEquals("CONNECT connectapi.garmin.com:443 HTTP/1.1", new BufferedReader(new InputStreamReader(asked.getInputStream())).readLine());
            }
            LaunchApp.idle(Duration.ofSeconds(1));
            assertEquals(null, screen.requestToken);
            assertEquals(null, shadowOf(screen.mWebView).getLastLoadedUrl());
            shadowOf(garmin).receiveResult(oauth.intent, Activity.RESULT_CANCELED, null);
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        assertTrue(garmin.isFinishing());
        assertEquals(false, CommonMethods.getPreferences(garmin, "key_is_garmin_connected", 0));
    }

    /** Apps list → the scale → its setup: the search hears the scale (twice), Pair links it, Finish. */
    private void linkScale(Scale scale) throws Exception {
        row(openAppsList(), "GalriDex Smart Scale").performClick();
        GalriDexScaleSetupActivity setup = (GalriDexScaleSetupActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        scale.advertise(-60);
        scale.advertise(-60);
        assertEquals(View.VISIBLE, setup.findViewById(R.id.rl_device).getVisibility());
        assertEquals("GalriDex Balance", ((TextView) setup.findViewById(R.id.tv_device_name)).getText().toString());
        setup.findViewById(R.id.btn_pair).performClick();
        LaunchApp.idleUntil(() -> setup.findViewById(R.id.rl_setup_complete).getVisibility() == View.VISIBLE);
        setup.findViewById(R.id.btn_finish).performClick();
        LaunchApp.idle(Duration.ofSeconds(1));
    }

    /** The apps list once its fresh fetch (after the stored list) shows the scale linked: the scale's row. */
    private View openLinkedScaleRow() throws Exception {
        Activity apps = openAppsList();
        String linked = apps.getString(R.string.linked_caps);
        LaunchApp.idleUntil(() -> linked.contentEquals(((TextView) row(apps, "GalriDex Smart Scale").findViewById(R.id.tv_status)).getText()));
        return row(apps, "GalriDex Smart Scale");
    }

    /** The list's row that names the app. */
    private static View row(Activity apps, String name) {
        RecyclerView list = apps.findViewById(R.id.rv_apps);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_app_name);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** The apps list, as its navigation slot (28) opens it, once the stand-in's list is shown. */
    private Activity openAppsList() throws Exception {
        AppNavigation.getAppNavigationScreen(home, true, 28, 0, "", "", false, "");
        Activity apps = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(apps instanceof NewAppSelectionFromHome);
        RecyclerView list = apps.findViewById(R.id.rv_apps);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            LaunchApp.idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return apps;
    }

    @Test
    public void theSkippingRopeDashboardOpensFromItsSlotWithItsSession() throws Exception {
        AppNavigation.getAppNavigationScreen(home, true, 210, 0, "", "", false, "");
        Activity dashboard = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(dashboard instanceof GalriDexSkipRopeDashboard);
        TabLayout tabs = dashboard.findViewById(R.id.skipTabLayout);
        assertEquals("Free Skip", tabs.getTabAt(0).getText().toString());
        assertEquals(1, ((ViewPager2) dashboard.findViewById(R.id.skipViewPager)).getAdapter().getItemCount());
        // No rope is connected: the session does not start.
        dashboard.findViewById(R.id.btnSkipStart).performClick();
        assertEquals("GalriDex Smart Skip not connected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBmiPageOfAWeighingLabelsItsBarsLastSegmentObese() throws Exception {
        // A weighing's body composition opened at its BMI tab (2), as the BMI tile of the weight screen opens it.
        FeedsModel weighing = new FeedsModel();
        weighing.setWeight("86.2");
        weighing.setBoneFat("24.9");
        weighing.setBmi("31.2");
        weighing.setVisceralfat("9");
        weighing.setProtien("18");
        weighing.setMoisture("55");
        View bmiPage = openCompositionPage(weighing, 2);
        assertEquals("Obese", ((TextView) bmiPage.findViewById(R.id.tvView5)).getText().toString());
    }

    /** The weighing's body composition screen opened at a tab, and that tab's page. */
    private View openCompositionPage(FeedsModel weighing, int tab) throws Exception {
        android.content.Intent intent = new android.content.Intent(home, WeightLogScaleActivity.class)
                .putExtra("extra_weight_model", weighing).putExtra("selectedTab", tab);
        WeightLogScaleActivity composition = Robolectric.buildActivity(WeightLogScaleActivity.class, intent).setup().get();
        LaunchApp.idle(Duration.ofSeconds(1));
        return composition.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_scale + ":" + tab).requireView();
    }

    @Test
    public void aScaleWeighingWithOnlyItsWeightAndBodyFatOpensItsMuscleMassPage() throws Exception {
        // The scale stores a weighing's weight and body fat alone; its other values come back empty.
        FeedsModel weighing = new FeedsModel();
        weighing.setWeight("86.2");
        weighing.setBoneFat("24.9");
        View musclePage = openCompositionPage(weighing, 7);
        assertEquals("Low", ((TextView) musclePage.findViewById(R.id.tvView1)).getText().toString());
        assertEquals("", ((TextView) musclePage.findViewById(R.id.info_perce)).getText().toString());
    }

    @Test
    public void theFirmwareUpdateScreenLeftNoLongerHearsBluetoothBroadcasts() throws Exception {
        // An SV Lite is linked; its firmware update screen opens with the downloaded file.
        CommonMethods.saveStringPreferences(home, "mac_id", "E1:22:33:00:17:03");
        CommonMethods.saveStringPreferences(home, "tracker_type", "smartvitallite");
        android.content.Intent intent = new android.content.Intent(home, com.dormevo.smartVital_firmware.Ota2025Activity.class)
                .putExtra("jstyle.dfu.extra.EXTRA_FILE_PATH", new java.io.File(home.getFilesDir(), "firmware.bin").getPath());
        org.robolectric.android.controller.ActivityController<com.dormevo.smartVital_firmware.Ota2025Activity> screen =
                Robolectric.buildActivity(com.dormevo.smartVital_firmware.Ota2025Activity.class, intent).setup();
        LaunchApp.idle(Duration.ofSeconds(1));
        assertTrue(otaReceiverRegistered());
        screen.pause().stop().destroy();
        // Left, it is registered with the system no more, and a local broadcast no longer reaches it.
        assertTrue(!otaReceiverRegistered());
        View dots = screen.get().findViewById(R.id.ldv);
        dots.setVisibility(View.VISIBLE);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(home)
                .sendBroadcastSync(new android.content.Intent("bluetooth_status_off"));
        assertEquals(View.VISIBLE, dots.getVisibility());
        // Nor do the band's events: a finished update no longer opens the resource update from it.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens opened before
        }
        com.branoza.Util.BleData done = new com.branoza.Util.BleData();
        done.setAction("Action_Dfu_Complete");
        com.dormevo.smartVital_firmware.RxBus.getInstance().post(done);
        LaunchApp.idle(Duration.ofSeconds(1));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static boolean otaReceiverRegistered() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().anyMatch(receiver ->
                receiver.getBroadcastReceiver().getClass().getEnclosingClass() == com.dormevo.smartVital_firmware.Ota2025Activity.class);
    }
}
