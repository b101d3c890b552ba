/*
 * Robolectric tests that drive the vitals screens as a signed-in user would, covering blood
 * pressure, glucose, temperature and SpO2 entries, and the listing and opening of ECG reports.
 * Each test gets its own backend and home screen from setUp. It opens a screen through
 * AppNavigation with a slot number or by tapping a card on the vitals screen, presses views, then
 * checks what the screen lists, what DatabaseHandler stored or which intent was started.
 * Robolectric only records started activities, so each intent is taken with
 * LaunchApp.waitForNextActivity and brought up with LaunchApp.start. The nested CompanionApp
 * provider answers the import service's queries from its static readings list, which a test fills
 * before registering it.
 */
package com.galridex.vital;

import static com.branoza.GalriDex.LaunchApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.LaunchApp;
import com.branoza.GalriDex.QueryOnlyProvider;
import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.activities.AddBloodPressureActivity;
import com.galridex.activities.BPCalibrationActivity;
import com.galridex.activities.BloodGlucoseStatsActivity;
import com.galridex.activities.BloodPressureStatsActivity;
import com.galridex.activities.ECGWebview;
import com.galridex.activities.LogBloodGlucoseActivity;
import com.galridex.activities.VitalsActivity;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.backend.BackendServer;
import com.galridex.backend.VitalsRoutes;
import com.galridex.constants.CommonMethods;
import com.galridex.ecg.ECGDetailActivity;
import com.galridex.ecg.ECGReportActivity;
import com.galridex.ecg.models.ECGReport;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.ixdadex.IxdadexService;
import com.galridex.logfood.RangeTimePickerDialog;
import com.galridex.models.blood_glucose.BloodGlucoseModel;
import com.galridex.temprature.models.SpO2Model;
import com.galridex.temprature.models.TempratureModel;
import com.galridex.temprature.ui.LogTemperatureActivity;
import com.galridex.temprature.ui.TempratureActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The vitals jobs, each from the Home tab a returning user signs in to. */
@RunWith(RobolectricTestRunner.class)
public class VitalsTest {

    /**
     * The sign-in number for every test; the ECG tests store their server reports under it with a
     * "91" prefix.
     */
    private static final String MOBILE = "9800000015";
    /**
     * Started anew in setUp and stopped in tearDown for each test.
     */
    private BackendServer backend;
    private HomeBaseTabActivity home;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        // The home screen the signed-in user lands on; tests use it as the Context for
        // preferences, the database, notifications and AppNavigation.
        home = LaunchApp.signInToHome(backend, MOBILE);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aBloodPressureReadingIsAddedAndShownInItsStats() throws Exception {
        // tapCard returns the intent the blood pressure card starts; LaunchApp.start turns it into
        // the running stats screen, which the next line checks.
        Activity stats = LaunchApp.start(tapCard(openVitals(), R.string.label_add_your_blood_pressure));
        assertTrue(stats instanceof BloodPressureStatsActivity);
        stats.findViewById(R.id.addBloodPressure).performClick();
        // The add screen is started for a result, so its intent is taken from the stats screen's
        // started-for-result queue and kept to deliver the result back later.
        Intent addIntent = shadowOf(stats).getNextStartedActivityForResult().intent;
        AddBloodPressureActivity add = (AddBloodPressureActivity) LaunchApp.start(addIntent);
        // The pickers' Done: systolic must be above diastolic.
        add.onSystolicDialogDoneClick(80);
        // 80 over 86 breaks the rule, so the save on the next line is refused and the screen stays
        // open.
        add.onDiastolicDialogDoneClick(86);
        add.findViewById(R.id.tvSave).performClick();
        assertFalse(add.isFinishing());
        // Only systolic changes, to 132; the diastolic 86 picked above is kept, so this save
        // passes and the screen finishes.
        add.onSystolicDialogDoneClick(132);
        add.findViewById(R.id.tvSave).performClick();
        assertTrue(add.isFinishing());
        // Robolectric does not return results on its own, so the add screen's result intent is
        // handed back to the stats screen as RESULT_OK, as the system would on return.
        shadowOf(stats).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // The expected row has no heart-rate part, so the row's heart-rate view must be hidden for
        // this manual reading.
        assertEquals(List.of("132/86 via manual entry"), rows(stats.findViewById(R.id.rvBloodPressure)));

        // The vitals card shows the newest reading.
        Activity vitals = openVitals();
        // A fresh vitals screen rebuilds its cards from the stored reading. The card was found by
        // its add-reading title before; it is now expected under the blood pressure title.
        assertTrue(cardTitles(vitals).contains(vitals.getString(R.string.screens_blood_pressure)));
    }

    @Test
    public void theSystolicPickerStillGivesItsValueAfterThePhoneTurns() throws Exception {
        Activity stats = LaunchApp.start(tapCard(openVitals(), R.string.label_add_your_blood_pressure));
        stats.findViewById(R.id.addBloodPressure).performClick();
        Intent addIntent = shadowOf(stats).getNextStartedActivityForResult().intent;
        // Built through an ActivityController instead of LaunchApp.start, so the test can apply a
        // configuration change and reach the activity afterwards.
        org.robolectric.android.controller.ActivityController<AddBloodPressureActivity> controller =
                Robolectric.buildActivity(AddBloodPressureActivity.class, addIntent).setup();
        // Opens the systolic picker dialog; the short idle lets the work that shows it run.
        controller.get().findViewById(R.id.tvSystolic).performClick();
        LaunchApp.idle(Duration.ofMillis(200));
        // The user turns the phone while the picker is open, then scrolls it to 135 and taps Done.
        android.content.res.Configuration landscape = new android.content.res.Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange hands the landscape configuration to the activity; if the activity
        // is recreated, controller.get() below returns the new instance.
        controller.configurationChange(landscape);
        LaunchApp.idle(Duration.ofMillis(200));
        // Fetched again after the change, as the earlier reference may point at the destroyed
        // instance.
        AddBloodPressureActivity add = controller.get();
        // The picker is looked up with its class name as tag, so it must have been shown under
        // that tag for this lookup to find it after the change.
        com.galridex.dialog.SystolicPickerDialog picker = (com.galridex.dialog.SystolicPickerDialog) add.getSupportFragmentManager()
                .findFragmentByTag(com.galridex.dialog.SystolicPickerDialog.class.getName());
        // NumberPicker.setValue does not notify the change listener, so the next line calls the
        // listener Robolectric recorded, as a scroll from 120 to 135 would.
        picker.pickerSystolic.setValue(135);
        shadowOf(picker.pickerSystolic).getOnValueChangeListener().onValueChange(picker.pickerSystolic, 120, 135);
        picker.btnDone.performClick();
        // Done must write 135 and the unit string into the systolic field of the activity that
        // exists after the change.
        assertEquals("135 " + add.getString(R.string.label_blood_pressure_unit), ((TextView) add.findViewById(R.id.tvSystolic)).getText().toString());
    }

    @Test
    public void bloodPressureIsCalibratedWithACuffReading() throws Exception {
        // The navigation call with slot 202 must start the calibration screen, as checked below.
        AppNavigation.getAppNavigationScreen(home, true, 202, 0, "", "", false, "");
        Activity calibration = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(calibration instanceof BPCalibrationActivity);
        ((EditText) calibration.findViewById(R.id.etSystolic)).setText("128");
        calibration.findViewById(R.id.btnSave).performClick();
        assertFalse("a reading needs both values", calibration.isFinishing());
        ((EditText) calibration.findViewById(R.id.etDiastolic)).setText("84");
        calibration.findViewById(R.id.btnSave).performClick();
        // With both values set, the save finishes the screen with RESULT_OK.
        assertTrue(calibration.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(calibration).getResultCode());

        // Slot 127 opens the blood pressure stats list, where the calibration reading shows its
        // own source text.
        AppNavigation.getAppNavigationScreen(home, true, 127, 0, "", "", false, "");
        Activity stats = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertEquals(List.of("128/84 via Calibration"), rows(stats.findViewById(R.id.rvBloodPressure)));
    }

    @Test
    public void bloodPressureReadingsAreImportedFromTheCompanionApp() throws Exception {
        // readings is static and shared by every test in the JVM, so it is emptied before this
        // test adds its own.
        CompanionApp.readings.clear();
        // Three rows of one measurement at the same local start time: index 1 systolic 141, index
        // 2 diastolic 91, index 3 pulse 77.
        CompanionApp.readings.add(new long[]{20261214083000L, 1, 141});
        CompanionApp.readings.add(new long[]{20261214083000L, 2, 91});
        CompanionApp.readings.add(new long[]{20261214083000L, 3, 77});
        // Registers the provider under AUTHORITY so the import service's queries reach
        // CompanionApp.query.
        Robolectric.setupContentProvider(CompanionApp.class, CompanionApp.AUTHORITY);

        Activity stats = LaunchApp.start(tapCard(openVitals(), R.string.label_add_your_blood_pressure));
        // Opening the stats screen starts the import service; Robolectric only records started
        // services, so the intent is taken from its queue here.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(IxdadexService.class.getName(), service.getComponent().getClassName());
        // Runs the service's work on this thread by building it and calling onHandleIntent
        // directly.
        Robolectric.buildIntentService(IxdadexService.class, service).create().get().onHandleIntent(service);

        List<Notification> posted = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // One notification is posted for the single measurement, even though the provider returned
        // three index rows for it.
        assertEquals("1 new BP reading synced from Ixdadex. Tap to view it.", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Resuming the stats screen is expected to reload its list with the imported reading.
        new Instrumentation().callActivityOnResume(stats);
        // The three index rows combine into one reading: 141/91 with 77 shown as the heart rate.
        assertEquals(List.of("141/91 77 via IXDADEX Connect"), rows(stats.findViewById(R.id.rvBloodPressure)));

        // A second import finds the reading stored already.
        Robolectric.buildIntentService(IxdadexService.class, service).create().get().onHandleIntent(service);
        // The same rows are read a second time, yet the count stays 1, so a stored measurement is
        // not added twice.
        assertEquals(1, DatabaseHandler.getInstance(home).getBloodPressureData().size());
    }

    @Test
    public void aGlucoseLevelIsLoggedAndShownInTheReport() throws Exception {
        Activity report = LaunchApp.start(tapCard(openVitals(), R.string.blood_glucose_level_start));
        assertTrue(report instanceof BloodGlucoseStatsActivity);
        report.findViewById(R.id.blood_glucose_stats_btn_add_manually).performClick();
        // The log screen's intent comes from the report's add button and is started as in the
        // other tests.
        LogBloodGlucoseActivity log = (LogBloodGlucoseActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        // Post-prandial (the radio group's right button), after breakfast.
        log.rgType.findViewById(R.id.galridex_widget_radio_group_rb_right).performClick();
        log.tgBtnBreakfast.setChecked(true);
        // 700 lies above the 600 limit named in the assertion message below, so logging is refused
        // and the screen stays open.
        log.etBloodGlucoseLevel.setText("700");
        log.btnLog.performClick();
        assertFalse("40 to 600 mg/dL", log.isFinishing());
        log.etBloodGlucoseLevel.setText("112");
        log.btnLog.performClick();
        // Finishing is awaited with idleUntil rather than asserted at once, since the screen does
        // not close within the click.
        idleUntil(log::isFinishing);

        // The latest record, with both arguments null, must be the 112 just logged; a server id
        // above 0 shows the backend's id was stored with it.
        BloodGlucoseModel stored = DatabaseHandler.getInstance(home).getLatestBloodGlucoseRecord(null, null);
        assertEquals(112, (int) stored.getLevel());
        assertTrue("the server's id", stored.getServerId() > 0);
        // Resuming the report reloads it; the one-second idle lets that reload finish before the
        // rows are read.
        new Instrumentation().callActivityOnResume(report);
        LaunchApp.idle(Duration.ofSeconds(1));
        // Selects post-prandial, the type the reading was logged under, so the list holds that one
        // record.
        report.findViewById(R.id.blood_glucose_stats_rg_type).findViewById(R.id.galridex_widget_radio_group_rb_right).performClick();
        RecyclerView records = report.findViewById(R.id.blood_glucose_stats_rv_records);
        assertEquals(1, records.getAdapter().getItemCount());
        // Today's and this month's average of the post-prandial readings.
        TextView average = report.findViewById(R.id.blood_glucose_stats_tv_value);
        // With a single reading, the day's average is the reading itself, 112; the monthly tab
        // gives the same.
        assertEquals("112", average.getText().toString());
        report.findViewById(R.id.blood_glucose_stats_tb_monthly).performClick();
        assertEquals("112", average.getText().toString());
        // The week's graph has a point a day, the year's a point a month, the reading's at today.
        BloodGlucoseStatsActivity glucose = (BloodGlucoseStatsActivity) report;
        Calendar now = Calendar.getInstance();
        report.findViewById(R.id.blood_glucose_stats_tb_weekly).performClick();
        // The weekly graph has seven points, with 112 at today's offset from the preferred first
        // day. For example, a DAY_OF_WEEK of 4 and a first day of 2 give (4 − 2 + 7) % 7 = 2. The
        // added 7 keeps the result non-negative: 1 − 2 + 7 = 6.
        assertEquals(onePoint(7, (now.get(Calendar.DAY_OF_WEEK) - glucose.getPrefFistDayOfWeek() + 7) % 7), levels(glucose.getListGraph()));
        report.findViewById(R.id.blood_glucose_stats_tb_yearly).performClick();
        // The yearly graph has twelve points; Calendar.MONTH is zero-based, so a reading in March
        // sits at index 2.
        assertEquals(onePoint(12, now.get(Calendar.MONTH)), levels(glucose.getListGraph()));
        // A post-prandial reading is not listed with the fasting ones.
        report.findViewById(R.id.blood_glucose_stats_rg_type).findViewById(R.id.galridex_widget_radio_group_rb_left).performClick();
        // The fasting side, the left button, lists nothing, as the only reading is post-prandial.
        assertEquals(0, records.getAdapter().getItemCount());
    }

    @Test
    public void aRandomGlucoseReadingIsStoredWithoutAMeal() throws Exception {
        Activity report = LaunchApp.start(tapCard(openVitals(), R.string.blood_glucose_level_start));
        report.findViewById(R.id.blood_glucose_stats_btn_add_manually).performClick();
        LogBloodGlucoseActivity log = (LogBloodGlucoseActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        log.rgType.findViewById(R.id.galridex_widget_radio_group_rb_right).performClick();
        log.tgBtnBreakfast.setChecked(true);
        // Then "Random", which has no meal: the breakfast toggle hides and is not saved.
        log.spMealType.setSelection(2);
        // The spinner reports its selection through the main looper, so the idle lets its
        // selection listener run before the level is typed.
        LaunchApp.idle(Duration.ofMillis(500));
        log.etBloodGlucoseLevel.setText("112");
        log.btnLog.performClick();
        idleUntil(log::isFinishing);
        BloodGlucoseModel stored = DatabaseHandler.getInstance(home).getLatestBloodGlucoseRecord(null, null);
        // Spinner position 2 is stored as meal type 3, and the breakfast toggle checked earlier
        // does not reach the record, leaving sub-type 0.
        assertEquals(3, stored.getMealType());
        assertEquals(0, stored.getSubType());
    }

    @Test
    public void ecgReportsAreListedAndOneOpens() throws Exception {
        // Two server-side reports for the user: the earlier one normal at 64 BPM, the later one
        // abnormal at 72 BPM.
        VitalsRoutes.addEcgReport(backend, "91" + MOBILE, "2026-12-13 21:10:00", 64, "Normal ECG");
        VitalsRoutes.addEcgReport(backend, "91" + MOBILE, "2026-12-14 08:30:00", 72, "Abnormal ECG");
        AppNavigation.getAppNavigationScreen(home, true, 177, 0, "", "", false, "");
        Activity reports = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(reports instanceof ECGReportActivity);
        RecyclerView list = reports.findViewById(R.id.ecg_rv);
        // The list fills from the backend after the screen starts, so the test waits for both
        // items before reading rows.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        measure(list);
        // After layout, child 0 is the top row; it must be the later, abnormal report, so the list
        // runs newest first.
        View newest = list.getChildAt(0);
        assertEquals("Abnormal ECG", ((TextView) newest.findViewById(R.id.tv_ecg_range)).getText().toString());
        newest.performClick();
        Activity detail = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(detail instanceof ECGDetailActivity);
        assertEquals("72 BPM", ((TextView) detail.findViewById(R.id.tv_hr_value)).getText().toString());

        ((ECGDetailActivity) detail).viewPdf(null);
        Intent pdf = LaunchApp.waitForNextActivity();
        assertEquals(ECGWebview.class.getName(), pdf.getComponent().getClassName());
        // The web view gets a share URL on this test's backend, under ecg/report/.
        assertTrue(pdf.getStringExtra("shareUrl").startsWith(backend.getUrl() + "ecg/report/"));
    }

    @Test
    public void anEcgReportSentWithoutItsImagesIsListedAndOpens() throws Exception {
        VitalsRoutes.addEcgReport(backend, "91" + MOBILE, "2026-12-14 08:30:00", 72, "Normal ECG");
        // The server sends this report without its strip and thumbnail URLs.
        Field stored = VitalsRoutes.class.getDeclaredField("ecgReports");
        stored.setAccessible(true);
        // Each map value holds the JSON reports stored for one user; removing the two keys from
        // each makes the server reply without them.
        for (List<JsonObject> byUser : ((Map<?, List<JsonObject>>) stored.get(null)).values()) {
            byUser.forEach(report -> { report.remove("fullstrip"); report.remove("thumbnail"); });
        }
        AppNavigation.getAppNavigationScreen(home, true, 177, 0, "", "", false, "");
        Activity reports = LaunchApp.start(LaunchApp.waitForNextActivity());
        RecyclerView list = reports.findViewById(R.id.ecg_rv);
        // One report is expected, and it must still open its detail with the heart rate shown.
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        measure(list);
        list.getChildAt(0).performClick();
        Activity detail = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertEquals("72 BPM", ((TextView) detail.findViewById(R.id.tv_hr_value)).getText().toString());
    }

    @Test
    public void theEcgCardShowsAReportWhoseTimeIsInAnotherFormat() throws Exception {
        // A paid member (the profile's playerType "paid") has the ECG card.
        CommonMethods.saveBooleanPreferences(home, "freemium", false);
        ECGReport report = new ECGReport();
        // The time is in day/month/year form with no seconds, not the yyyy-MM-dd HH:mm:ss of TIME;
        // the card must still appear with it.
        report.setLogDateTime("14/12/2026 08:30");
        report.setVentricularRate(72);
        report.setEcgStatus("Normal ECG");
        // Stored straight into the local database with the report's time as first argument, so the
        // backend plays no part.
        DatabaseHandler.getInstance(home).insertECGData(report.getLogDateTime(), CommonMethods.getECGContentValues(report));
        Activity vitals = openVitals();
        assertTrue(cardTitles(vitals).contains(vitals.getString(R.string.label_ecg)));
    }

    @Test
    public void heartRateSpo2AndTemperatureHistoriesShowTheStoredReadings() throws Exception {
        // The band's readings of the last hour, as its sync stores them.
        DatabaseHandler db = DatabaseHandler.getInstance(home);
        // Seconds and nanos are cut so the formatted times are whole minutes; going an hour back
        // keeps both readings before now.
        LocalDateTime hourAgo = LocalDateTime.now().minusHours(1).withSecond(0).withNano(0);
        // The log date comes from the same hour-old time, so date and time agree even when that
        // hour crosses midnight.
        String today = hourAgo.toLocalDate().toString();
        db.insertNewHeartRateRecord(home, "1", hourAgo.format(TIME), today, 68, "band", "", "old", false, "");
        // A second reading five minutes later: 68 and 92 in all.
        db.insertNewHeartRateRecord(home, "1", hourAgo.plusMinutes(5).format(TIME), today, 92, "band", "", "old", false, "");
        SpO2Model spo2 = new SpO2Model();
        spo2.setCreatedTime(hourAgo.format(TIME));
        spo2.setLogDate(today);
        spo2.setSpO2Value(97);
        spo2.setStatus("old");
        db.insertSpO2Log(spo2);

        Activity vitals = openVitals();
        Activity heartRate = LaunchApp.start(tapCard(vitals, R.string.label_heart_rate));
        // The day's average of the two readings.
        String average = ((TextView) heartRate.findViewById(R.id.txtSummary2)).getText().toString();
        // The day's average of the two readings is (68 + 92) / 2 = 80. The failure message also
        // shows the other summary text.
        assertTrue(average + " / " + ((TextView) heartRate.findViewById(R.id.txtSummary1)).getText(), average.contains("80"));

        // Slot 206 opens the SpO2 list, whose first row must show the stored 97.
        AppNavigation.getAppNavigationScreen(home, true, 206, 0, "", "", false, "");
        Activity spo2Screen = LaunchApp.start(LaunchApp.waitForNextActivity());
        RecyclerView spo2Rows = spo2Screen.findViewById(R.id.recyclerView);
        measure(spo2Rows);
        assertEquals("97", ((TextView) spo2Rows.getChildAt(0).findViewById(R.id.tvBloodPressure)).getText().toString());

        Activity temperature = LaunchApp.start(tapCard(openVitals(), R.string.label_body_temperature));
        assertTrue(temperature instanceof TempratureActivity);
        temperature.findViewById(R.id.tvAddManually).performClick();
        Intent logIntent = LaunchApp.waitForNextActivity();
        Activity log = LaunchApp.start(logIntent);
        assertTrue(log instanceof LogTemperatureActivity);
        ((EditText) log.findViewById(R.id.log_temperature_et_temperature)).setText("37.5");
        log.findViewById(R.id.log_temperature_btn_log).performClick();
        // A valid temperature finishes the log screen within the click, with no waiting.
        assertTrue(log.isFinishing());
        // The history, opened again, shows the reading stored.
        Activity history = LaunchApp.start(tapCard(openVitals(), R.string.label_body_temperature));
        RecyclerView temperatureRows = history.findViewById(R.id.recyclerView);
        measure(temperatureRows);
        // Exactly one row: the 37.5 just logged, its date text ending with the manual source.
        assertEquals(1, temperatureRows.getAdapter().getItemCount());
        assertEquals("37.5", ((TextView) temperatureRows.getChildAt(0).findViewById(R.id.tvBloodPressure)).getText().toString());
        assertTrue(((TextView) temperatureRows.getChildAt(0).findViewById(R.id.tvDateTime)).getText().toString().endsWith("via manual entry"));
    }

    @Test
    public void theTemperatureListInTheWeekViewShowsOnlyTheMemberPicked() throws Exception {
        // Today the user's reading (99.5 °F, as stored) at ten and Mom's (101.3 °F) at nine.
        DatabaseHandler db = DatabaseHandler.getInstance(home);
        // Each entry gives an hour, a temperature and a member name; the empty name marks the
        // user's own reading.
        for (String[] reading : new String[][]{{"10", "99.5", ""}, {"09", "101.3", "Mom"}}) {
            TempratureModel model = new TempratureModel();
            model.setLogDate(LocalDate.now().toString());
            // createdTime is today's date followed by the hour, with minutes and seconds zero.
            model.setCreatedTime(LocalDate.now() + " " + reading[0] + ":00:00");
            model.setTemperature(Float.parseFloat(reading[1]));
            model.setOtherName(reading[2]);
            model.setIsDeleted("N");
            model.setStatus("old");
            db.insertTemperatureLog(model);
        }
        Activity history = LaunchApp.start(tapCard(openVitals(), R.string.label_body_temperature));
        // The week view is chosen before a member is picked, so the member filter is checked in
        // this view.
        history.findViewById(R.id.btnWeek).performClick();
        ((ViewGroup) history.findViewById(R.id.lay_members)).findViewWithTag("Mom").performClick();
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        measure(rows);
        // Only Mom's 101.3 remains; the user's 99.5 at ten is filtered out.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("101.3", ((TextView) rows.getChildAt(0).findViewById(R.id.tvBloodPressure)).getText().toString());
    }

    @Test
    public void aTemperatureLoggedForANewMemberIsListedUnderTheirName() throws Exception {
        Activity temperature = LaunchApp.start(tapCard(openVitals(), R.string.label_body_temperature));
        temperature.findViewById(R.id.tvAddManually).performClick();
        Activity log = LaunchApp.start(LaunchApp.waitForNextActivity());
        // "New member", then the member's name and reading.
        log.findViewById(R.id.log_temperature_rg_type).findViewById(R.id.galridex_widget_radio_group_rb_right).performClick();
        ((EditText) log.findViewById(R.id.et_new_member)).setText("Anna");
        ((EditText) log.findViewById(R.id.log_temperature_et_temperature)).setText("37.5");
        log.findViewById(R.id.log_temperature_btn_log).performClick();
        assertTrue(log.isFinishing());
        // The history, opened again, offers Anna beside the user; her name lists her reading.
        Activity history = LaunchApp.start(tapCard(openVitals(), R.string.label_body_temperature));
        // findViewWithTag returns null when no member view carries the name, which the next
        // assertion catches before the click.
        View anna = ((ViewGroup) history.findViewById(R.id.lay_members)).findViewWithTag("Anna");
        assertTrue("Anna is not among the members", anna != null);
        anna.performClick();
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        measure(rows);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("37.5", ((TextView) rows.getChildAt(0).findViewById(R.id.tvBloodPressure)).getText().toString());
    }

    @Test
    public void theTemperatureTimePickerOpensAtTheAfternoonTimeChosen() throws Exception {
        // The user's times are shown in 24-hour form.
        CommonMethods.saveStringPreferences(home, "timeFormatUnit", "24");
        Activity temperature = LaunchApp.start(tapCard(openVitals(), R.string.label_body_temperature));
        temperature.findViewById(R.id.tvAddManually).performClick();
        Activity log = LaunchApp.start(LaunchApp.waitForNextActivity());
        log.findViewById(R.id.log_temperature_cl_time).performClick();
        // getLatestDialog returns the most recently shown dialog, here the time picker the click
        // opened.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 15:30 is set directly, then the positive button confirms it as a user would.
        picker.updateTime(15, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Opened again, the picker starts at 15:30.
        log.findViewById(R.id.log_temperature_cl_time).performClick();
        // Reopening shows a new picker; its currentHour must be 15, the chosen afternoon hour.
        assertEquals(15, ((RangeTimePickerDialog) ShadowDialog.getLatestDialog()).currentHour);
    }

    @Test
    public void theSpo2ListShowsTodaysReadingsAgainAfterAnEarlierDay() throws Exception {
        LocalDateTime hourAgo = LocalDateTime.now().minusHours(1).withSecond(0).withNano(0);
        SpO2Model spo2 = new SpO2Model();
        spo2.setCreatedTime(hourAgo.format(TIME));
        spo2.setLogDate(hourAgo.toLocalDate().toString());
        spo2.setSpO2Value(97);
        spo2.setStatus("old");
        DatabaseHandler.getInstance(home).insertSpO2Log(spo2);
        AppNavigation.getAppNavigationScreen(home, true, 206, 0, "", "", false, "");
        Activity spo2Screen = LaunchApp.start(LaunchApp.waitForNextActivity());
        // The day before, then back to today.
        spo2Screen.findViewById(R.id.ivPrevious).performClick();
        // btnToday must bring the list back to today after the previous day was shown.
        spo2Screen.findViewById(R.id.btnToday).performClick();
        RecyclerView rows = spo2Screen.findViewById(R.id.recyclerView);
        // Rows are read only after layout; the single row must be the 97 stored above.
        measure(rows);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("97", ((TextView) rows.getChildAt(0).findViewById(R.id.tvBloodPressure)).getText().toString());
    }

    /**
     * Formats createdTime values for heart rate and SpO2 readings as date and time to the second.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The vitals screen, as a home card's tap opens it (navigation slot 126). */
    private Activity openVitals() throws Exception {
        AppNavigation.getAppNavigationScreen(home, true, 126, 0, "", "", false, "");
        Activity vitals = LaunchApp.start(LaunchApp.waitForNextActivity());
        // Fails the test early if the slot opens anything else.
        assertTrue(vitals instanceof VitalsActivity);
        return vitals;
    }

    /**
     * Titles of the cards attached after layout, in screen order. Only cards that fit the 1080 ×
     * 1920 layout from measure are attached, so a card further down would be missing.
     */
    private static List<String> cardTitles(Activity vitals) {
        RecyclerView cards = vitals.findViewById(R.id.recyclerView);
        measure(cards);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            titles.add(((TextView) cards.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        return titles;
    }

    /** Taps the vitals card with the title given; returns what it starts. */
    private static Intent tapCard(Activity vitals, int title) throws Exception {
        RecyclerView cards = vitals.findViewById(R.id.recyclerView);
        // A title's position in cardTitles equals its child index, since both come from the same
        // attached children in order; -1 means no attached card has that title.
        int index = cardTitles(vitals).indexOf(vitals.getString(title));
        assertTrue("no vitals card " + vitals.getString(title), index >= 0);
        cards.getChildAt(index).performClick();
        // The click starts an activity; its intent is returned unstarted, so the caller decides
        // how to bring it up.
        return LaunchApp.waitForNextActivity();
    }

    /** Each blood pressure row: the reading, the heart rate if shown, and where it came from. */
    private static List<String> rows(RecyclerView list) {
        measure(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The heart-rate text is added only when its view is visible, with a space before it,
            // as in "141/91 77".
            TextView heartRate = row.findViewById(R.id.tvHeartRate);
            String time = ((TextView) row.findViewById(R.id.tvDateTime)).getText().toString();
            // Only the text from " via" on is kept, so a time ending "via manual entry" yields "
            // via manual entry". If " via" is absent, indexOf returns -1 and substring(-1) throws.
            rows.add(((TextView) row.findViewById(R.id.tvBloodPressure)).getText()
                    + (heartRate.getVisibility() == View.VISIBLE ? " " + heartRate.getText() : "")
                    + time.substring(time.indexOf(" via")));
        }
        return rows;
    }

    /**
     * The level of each graph point as an int, so the list can be compared with onePoint.
     */
    private static List<Integer> levels(List<BloodGlucoseModel> graph) {
        List<Integer> levels = new ArrayList<>();
        for (BloodGlucoseModel point : graph) {
            levels.add((int) point.getLevel());
        }
        return levels;
    }

    /** size points, all empty but the one at index (112). */
    private static List<Integer> onePoint(int size, int index) {
        // nCopies gives an immutable list, so it is copied into an ArrayList before set. For
        // example, onePoint(12, 2) gives eleven zeros with 112 at index 2.
        List<Integer> levels = new ArrayList<>(Collections.nCopies(size, 0));
        levels.set(index, 112);
        return levels;
    }

    private static void measure(RecyclerView list) {
        // Exact 1080 by 1920 specs followed by a layout make RecyclerView attach its row views;
        // with no layout pass, getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * The companion BP app's data provider, as its wrapper queries it: the version check, the
     * activation of this app, the paired cuff (an equipment row and its model-name row) and the
     * readings, one row per index (1 systolic, 2 diastolic, 3 pulse) of a measurement.
     */
    public static class CompanionApp extends QueryOnlyProvider {
        static final String AUTHORITY = "jp.co.ixdadex.healthcare.ixdadex_connect.vitaldatacontentprovider";
        /**
         * The model name the device query reports; the data query needs it as args[0].
         */
        static final String MODEL = "HEM-7600T";
        /** Each reading: local start time (yyyyMMddHHmmss), index, measurement. */
        static final List<long[]> readings = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Picks the reply by the URI's last path segment; an unknown segment gets null.
            switch (uri.getLastPathSegment()) {
                case "version":
                    MatrixCursor version = new MatrixCursor(new String[]{"version_result"});
                    version.addRow(new Object[]{"1"});
                    return version;
                case "activate":
                    MatrixCursor activated = new MatrixCursor(new String[]{"result"});
                    // Activation gives result "0" only when args[0] is this app's package name and
                    // args[1] is present; otherwise it gives "401".
                    boolean known = getContext().getPackageName().equals(args[0]) && args[1] != null;
                    activated.addRow(new Object[]{known ? "0" : "401"});
                    return activated;
                case "device":
                    MatrixCursor devices = new MatrixCursor(new String[]{"EquipmentId", "SerialId", "UserId", "DataId", "DataValue", "DeviceModel", "DeleteFlag"});
                    // Two rows for equipment 7 with serial SN-0415: DataId 0 with value 1, and
                    // DataId 4 whose value is the model name.
                    devices.addRow(new Object[]{"7", "SN-0415", "1", "0", "1", "", "0"});
                    devices.addRow(new Object[]{"7", "SN-0415", "1", "4", MODEL, "", "0"});
                    return devices;
                case "data":
                    MatrixCursor data = new MatrixCursor(new String[]{"IndexId", "DeviceType", "SerialId", "UserId", "StartDate", "EndDate",
                            "StartDateLocal", "EndDateLocal", "Measurement", "Exponent", "Unit", "TimeZone", "MetaDataList"});
                    for (long[] reading : readings) {
                        // A data query for any other model gets a cursor with the columns only and
                        // no rows.
                        if (MODEL.equals(args[0])) {
                            // Each reading's time fills all four start and end columns, its index
                            // goes to IndexId and its value to Measurement.
                            data.addRow(new Object[]{String.valueOf(reading[1]), MODEL, "SN-0415", "1", String.valueOf(reading[0]), String.valueOf(reading[0]),
                                    String.valueOf(reading[0]), String.valueOf(reading[0]), String.valueOf(reading[2]), "0", "1", "Asia/Kolkata", "[]"});
                        }
                    }
                    return data;
                default:
                    return null;
            }
        }
    }
}
