package com.valbeTor;

import static com.branoza.GalriDex.LaunchApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.BluetoothPeer;
import com.branoza.GalriDex.LaunchApp;
import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.Band;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.custom.passcodelock.Activities.LockscreenActivity;
import com.dormevo.smartVital_firmware.RxBus;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.backend.BackendServer;
import com.galridex.backend.SocialRoutes;
import com.galridex.bandsettings.BandSettingActivity;
import com.galridex.constants.CommonApiCalls;
import com.galridex.constants.CommonMethods;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.google.gson.JsonObject;
import com.teldazo.BleSdkWrapper;
import com.teldazo.InxBand;
import com.teldazo.ble.BleScanManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;

/** Women's care, reached through navigation slot 216 and, behind its access code, the band settings. */
@RunWith(RobolectricTestRunner.class)
public class WomenCareTest {

    private BackendServer backend;
    private HomeBaseTabActivity home;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        home = LaunchApp.signInToHome(backend, "9800000025");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private int cycleLength() {
        return (Integer) CommonMethods.getPreferences(home, "cycle_length", 1);
    }

    /** A section of the user's settings as the server holds them. */
    private JsonObject stored(String section) {
        return SocialRoutes.act(backend, "919800000025", "women/fetch_setting", new JsonObject()).getAsJsonObject("data").getAsJsonObject(section);
    }

    /** Slot 216 opens the settings, which fetch the user's settings from the server. */
    private ValbeTorSettingsActivity openSettings(int expectedCycle) throws Exception {
        AppNavigation.getAppNavigationScreen(home, true, 216, 0, "", "", false, "");
        ValbeTorSettingsActivity settings = (ValbeTorSettingsActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        idleUntil(() -> cycleLength() == expectedCycle);
        return settings;
    }

    /** A tap on the settings' card at that position opens its detail screen. */
    private WomenCareDetailSetting openCard(ValbeTorSettingsActivity settings, int position) throws Exception {
        RecyclerView cards = settings.findViewById(R.id.rvWomenCareSettings);
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 2000);
        cards.findViewHolderForAdapterPosition(position).itemView.performClick();
        return (WomenCareDetailSetting) LaunchApp.start(LaunchApp.waitForNextActivity());
    }

    @Test
    public void theCycleLengthIsSavedAndFetchedBack() throws Exception {
        ValbeTorSettingsActivity settings = openSettings(28);
        RecyclerView cards = settings.findViewById(R.id.rvWomenCareSettings);
        // Cycle and period length, ovulation and fertile days, the profile.
        assertEquals(3, cards.getAdapter().getItemCount());
        WomenCareDetailSetting detail = openCard(settings, 0);

        Spinner cycle = detail.findViewById(R.id.spinnerCycle);
        int thirty = Arrays.asList(home.getResources().getStringArray(R.array.women_care_cycle_array)).indexOf("30");
        // The user's pick, as the laid-out spinner reports it.
        cycle.setSelection(thirty, false);
        cycle.measure(0, 0);
        cycle.layout(0, 0, 1080, 100);
        LaunchApp.idle(Duration.ofMillis(300));
        detail.onBackPressed();
        idleUntil(() -> stored("length").get("cycleLength").getAsInt() == 30);

        // A phone that has forgotten it gets the new length from the server.
        CommonMethods.saveIntPreferences(home, "cycle_length", 0);
        openSettings(30);
    }

    @Test
    public void aPeriodLengthPickedBackIsTheOneKept() throws Exception {
        ValbeTorSettingsActivity settings = openSettings(28);
        WomenCareDetailSetting detail = openCard(settings, 0);

        // The user tries 6 days instead of the stored 5, then picks 5 again.
        Spinner period = detail.findViewById(R.id.spinnerPeriod);
        for (String days : new String[]{"6", "5"}) {
            period.setSelection(Arrays.asList(home.getResources().getStringArray(R.array.women_care_period_array)).indexOf(days), false);
            period.measure(0, 0);
            period.layout(0, 0, 1080, 100);
            LaunchApp.idle(Duration.ofMillis(300));
        }
        assertEquals(5, CommonMethods.getPreferences(home, "period_length", 1));
    }

    @Test
    public void openingPregnancyModeKeepsTheStartDate() throws Exception {
        // A pregnancy tracked from 45 days ago (week 6, day 3), as the server holds it.
        String start = LocalDate.now().minusDays(45).toString();
        CommonApiCalls.sendWomenSettings(home, "{\"pregnancy\":{\"trackPregnancy\":true,\"startDate\":\"" + start + "\"}}");
        idleUntil(() -> start.equals(CommonMethods.getPreferences(home, "pregnancystartDate", 2)));
        CommonMethods.saveIntPreferences(home, "cycle_length", 0);
        ValbeTorSettingsActivity settings = openSettings(28);
        WomenCareDetailSetting detail = openCard(settings, 0);

        // The week and day spinners, laid out, report the week and day they show.
        for (int id : new int[]{R.id.spinnerWeek, R.id.spinnerDay}) {
            View spinner = detail.findViewById(id);
            spinner.measure(0, 0);
            spinner.layout(0, 0, 1080, 100);
        }
        LaunchApp.idle(Duration.ofMillis(300));
        assertEquals(start, CommonMethods.getPreferences(home, "pregnancystartDate", 2));
    }

    /** What the wearer does on the band once the app has sent its link request. */
    private interface Accept {
        void on() throws Exception;
    }

    /**
     * A band with women's care linked from the Home tab's band card, as the band's own test pairs
     * it (the apps list's row of that name, its setup and search); the band card then opens the
     * band settings.
     */
    private BandSettingActivity openBandSettings(String name, BluetoothPeer band, Accept accept) throws Exception {
        BleManager.ourInstance = null;
        RxBus.ourInstance = new RxBus();
        // So does the Inx Fit SDK, set up by the first test's Application (its Bluetooth adapter): set up for this one.
        com.teldazo.ble.BleManager.mInstance = null;
        BleScanManager.instance = null;
        BleSdkWrapper.isInit = false;
        BleSdkWrapper.init(home.getApplication(), false);
        shadowOf(((BluetoothManager) home.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        home.findViewById(R.id.lytBand).performClick();
        Activity apps = LaunchApp.start(LaunchApp.waitForNextActivity());
        RecyclerView list = apps.findViewById(R.id.rv_apps);
        idleUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 0 && LaunchApp.findText(list, name) != null;
        });
        LaunchApp.tap(LaunchApp.findText(list, name));
        LaunchApp.start(LaunchApp.waitForNextActivity()).findViewById(R.id.tracker_new_screen_btn_setup).performClick();
        Activity search = LaunchApp.start(LaunchApp.waitForNextActivity());
        Intent service;
        while ((service = shadowOf(home.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create().startCommand(0, 1);
        }
        search.findViewById(R.id.search_band_new_btn_setup).performClick();
        band.advertise(-60);
        idleUntil(() -> search.findViewById(R.id.layoutLinkRequestSend).getVisibility() == View.VISIBLE);
        search.findViewById(R.id.sendLinkRequest).performClick();
        accept.on();
        Intent next;
        while ((next = LaunchApp.waitForNextActivity()) != null && !next.getComponent().getClassName().endsWith("StepTargetActivity")) {
        }
        LaunchApp.start(next).findViewById(R.id.tvSave).performClick();
        LaunchApp.idle(Duration.ofMillis(500));
        home.findViewById(R.id.lytBand).performClick();
        while ((next = LaunchApp.waitForNextActivity()) != null && !next.getComponent().getClassName().equals(BandSettingActivity.class.getName())) {
        }
        return (BandSettingActivity) LaunchApp.start(next);
    }

    /** A Smart Vital, which shows its pass code for the wearer's tap. */
    private BandSettingActivity openBandSettings() throws Exception {
        Band band = new Band("GalriDex Smart Vital", "C0:FF:EE:00:00:25");
        return openBandSettings("GalriDex Smart Vital", band, () -> {
            idleUntil(() -> band.passCode != null);
            band.tap();
        });
    }

    /** The band settings' women's care row opens the access screen, which asks for the code over it. */
    private LockscreenActivity openLock(BandSettingActivity bandSettings) throws Exception {
        LaunchApp.tap(LaunchApp.findText(bandSettings.findViewById(R.id.relLayValbeTor), home.getString(R.string.women_care)));
        assertTrue(LaunchApp.start(LaunchApp.waitForNextActivity()) instanceof ValbeTorAcessActivity);
        return (LockscreenActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
    }

    /** Types the code on the keypad and taps the tick. */
    private static void enter(LockscreenActivity lock, String code) {
        for (char digit : code.toCharArray()) {
            LaunchApp.tap(LaunchApp.findText(lock.getWindow().getDecorView(), String.valueOf(digit)));
        }
        lock.findViewById(R.id.lbtnTick).performClick();
    }

    @Test
    public void womenCareFromTheBandSettingsIsBehindTheAccessCodeSetAtFirstEntry() throws Exception {
        BandSettingActivity bandSettings = openBandSettings();
        LockscreenActivity lock = openLock(bandSettings);
        // No code yet: the user sets one, typing it twice.
        assertEquals("Enter your Pin", ((TextView) lock.findViewById(R.id.haha_text)).getText().toString());
        enter(lock, "2525");
        assertEquals("Re-enter your code", ((TextView) lock.findViewById(R.id.haha_text)).getText().toString());
        enter(lock, "2525");
        assertTrue(LaunchApp.start(LaunchApp.waitForNextActivity()) instanceof ValbeTorSettingsActivity);

        // The code went to the server: a phone that has forgotten it gets it back with the settings.
        idleUntil(() -> "2525".equals(stored("accessCode").get("accessCode").getAsString()));
        CommonMethods.saveStringPreferences(home, "accesscode", "");
        openSettings(28);
        idleUntil(() -> "2525".equals(CommonMethods.getPreferences(home, "accesscode", 2)));

        // The next entry asks for it: a wrong code is refused, the right one opens the settings.
        lock = openLock(bandSettings);
        assertEquals("Enter your Code", ((TextView) lock.findViewById(R.id.haha_text)).getText().toString());
        enter(lock, "1111");
        assertEquals("Incorrect Code", ShadowToast.getTextOfLatestToast());
        assertTrue(!lock.isFinishing());
        enter(lock, "2525");
        assertTrue(LaunchApp.start(LaunchApp.waitForNextActivity()) instanceof ValbeTorSettingsActivity);
    }

    @Test
    public void theRemindersShowTheNextPeriodAndOvulationFromTheBandAndSaveTheNewDaysOnIt() throws Exception {
        // The last period, logged on another phone: the server holds its start.
        LocalDate start = LocalDate.now().minusDays(10);
        CommonApiCalls.sendWomenSettings(home, "{\"cycle\":{\"phase\":1,\"cycleStartDate\":\"" + start + "\"}}");
        idleUntil(() -> start.toString().equals(CommonMethods.getPreferences(home, "cycle_start_date", 2)));

        // An SV Lite (the Inx Fit SDK's band), linked as its setup links it; the wearer taps it.
        InxBand band = new InxBand("GalriDex SV Lite", "C0:FF:EE:00:01:25");
        LockscreenActivity lock = openLock(openBandSettings("GalriDex SV Lite", band, () -> {
            LaunchApp.idle(Duration.ofMillis(500));
            band.tap();
        }));
        enter(lock, "2525");
        enter(lock, "2525");
        ValbeTorSettingsActivity settings = (ValbeTorSettingsActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        // The server's cycle (28 days, 5 of period) and its start go to the band (which had 30 and 4, and no start).
        idleUntil(() -> band.womanHealth[5] == 28 && band.womanHealth[4] == 5 && band.womanHealth[8] == start.getDayOfMonth());

        // Cycle, ovulation, the band's reminders, the profile.
        RecyclerView cards = settings.findViewById(R.id.rvWomenCareSettings);
        assertEquals(4, cards.getAdapter().getItemCount());
        WomenCareDetailSetting detail = openCard(settings, 2);
        TextView period = detail.findViewById(R.id.tvPeriodDate);
        // The band reminds 2 days before the period and 1 day before ovulation (14 days before the next cycle).
        idleUntil(() -> ("Remind on " + start.plusDays(28 - 2)).contentEquals(period.getText()));
        assertEquals("Remind on " + start.plusDays(28 - 14 - 1), ((TextView) detail.findViewById(R.id.tvOvulationDate)).getText().toString());

        // The user has the period reminder come 4 days before, and leaves: the band keeps it.
        detail.findViewById(R.id.tvPeriodTime).performClick();
        AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) ((ViewGroup) shadowOf(days).getView()).getChildAt(0)).setValue(4);
        days.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LaunchApp.idle(Duration.ofMillis(300));
        assertEquals("Remind on " + start.plusDays(28 - 4), period.getText().toString());
        detail.onBackPressed();
        idleUntil(() -> band.womanHealth[0] == 4);
        assertEquals(28, band.womanHealth[5]);
    }
}
