package com.galridex.logwater;

import static com.branoza.GalriDex.LaunchApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.branoza.GalriDex.LaunchApp;
import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.activities.fasting.FastingActivity;
import com.galridex.activities.fasting.FastingSummaryActivity;
import com.galridex.backend.BackendServer;
import com.galridex.backend.DailyLogRoutes;
import com.galridex.constants.CommonMethods;
import com.galridex.foodlogrevamp.FoodDashboardFragment;
import com.galridex.foodlogrevamp.FoodRevampActivity;
import com.galridex.foodlogrevamp.FoodSearchFragment;
import com.galridex.foodlogrevamp.FoodServiceBackground;
import com.galridex.buildingblocks.ServerDatabaseHandler;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.logactivity.LogNewActionActivity;
import com.galridex.logsleep.LogSleepActivity;
import com.galridex.logweight.LogWeightActivity;
import com.galridex.logweight.WeightWaistHipSummaryActivity;
import com.galridex.widget.MyWidgetProvider;
import com.network.NetworkManager;
import com.network.REQUEST;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;
import java.util.function.BooleanSupplier;

import retrofit2.Response;

/**
 * Daily logging, each job from the app's start: a returning user signed in to the Home tab, the
 * log screen reached as the app reaches it, the entry stored locally (status new), sent to the
 * backend stand-in, marked sent with the server's id, and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyLogTest {

    private static final String MOBILE = "9800000014";
    private BackendServer backend;
    private HomeBaseTabActivity home;
    private org.robolectric.android.controller.ActivityController<FoodRevampActivity> foodLog;

    @Before
    public void setUp() throws Exception {
        ServerDatabaseHandler.mServerDatabaseHandler = null;
        backend = BackendServer.start(0);
        home = LaunchApp.signInToHome(backend, MOBILE);
        idleUntil(() -> home.homeFragment != null && home.homeFragment.isResumed());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void waterFromTheQuickLogSheetIsSentThenEditedAndDeleted() throws Exception {
        LogWaterActivity water = (LogWaterActivity) openFromQuickLog(R.id.rlImageViewWater);
        water.findViewById(R.id.imgFiveHml).performClick();
        water.findViewById(R.id.btnDone).performClick();
        JSONObject row = waitForSent("SELECT * FROM table_log_water");
        assertEquals("500", row.getString("amount"));
        assertEquals("0.5 Ltr", ((TextView) water.findViewById(R.id.txtTotalWater)).getText().toString());
        assertEquals("500", fetched(REQUEST.FETCH_WATER_BY_RANGE).getString("amountInMl"));

        // Edit: a long press on the row, "Edit", the 750 ml preset and Update.
        ListView list = water.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.lnlRow).performLongClick();
        AlertDialog choose = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(choose).clickOnItem(0);
        water.findViewById(R.id.imgSevenHml).performClick();
        water.findViewById(R.id.btnUpdate).performClick();
        idleUntil(() -> "750".equals(fetchedOrNull(REQUEST.FETCH_WATER_BY_RANGE, "amountInMl")));
        assertEquals(row.getString("waterLogId"), fetched(REQUEST.FETCH_WATER_BY_RANGE).getString("serverWaterId"));
        assertEquals("0.75 Ltr", ((TextView) water.findViewById(R.id.txtTotalWater)).getText().toString());

        // Delete: a long press and the second option; the server and the list drop it.
        list.getAdapter().getView(0, null, list).findViewById(R.id.lnlRow).performLongClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        idleUntil(() -> fetchedOrNull(REQUEST.FETCH_WATER_BY_RANGE, "amountInMl") == null);
        idleUntil(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void sleepFromItsNavigationSlotIsSentWithItsDuration() throws Exception {
        // Slot 25, as the Home tab's sleep entry point and HUD open it; a first log has 22:00 to
        // 06:00 (or now, before 06:00) and rating 5 filled in.
        AppNavigation.getAppNavigationScreen(home, true, 25, 0, "", "", false, "");
        LogSleepActivity sleep = (LogSleepActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        sleep.findViewById(R.id.imgAdd).performClick();
        sleep.findViewById(R.id.btnDone).performClick();
        JSONObject row = waitForSent("SELECT * FROM table_log_sleep");
        // A night's sleep earns the cash the cash screen names for it (challenges.json's cashEvents).
        assertEquals("+3 GalriDex Cash", ShadowToast.getTextOfLatestToast());
        assertTrue(Integer.parseInt(row.getString("duration")) > 0);
        JSONObject sent = fetched(REQUEST.FETCH_SLEEP_BY_RANGE);
        assertEquals(row.getString("duration"), sent.getString("duration"));
        assertEquals(row.getString("sleepLogId"), sent.getString("serverSleepId"));
    }

    @Test
    public void weightWithWaistFromTheQuickLogSheetIsSentAndGetsItsBmi() throws Exception {
        // The height the user gave at onboarding (OnBoardingActivity.sendWeightHeightData).
        Map<String, Object> height = NetworkManager.getInstance().getRequestQueryMap();
        height.put("height", "170");
        height.put("heightUnitPreference", "cm");
        call(REQUEST.EDIT_PROFILE, height);
        WeightWaistHipSummaryActivity summary = (WeightWaistHipSummaryActivity) openFromQuickLog(R.id.rlImageViewWeight);
        summary.findViewById(R.id.llLogNewWeight).performClick();
        LogWeightActivity weight = (LogWeightActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        // What the weight and waist pickers hand back.
        weight.onWeightDialogDoneClick("72.5 kg");
        weight.onWaistOrHipDialogDoneClick("81.0 cm", R.id.tvWaist);
        weight.findViewById(R.id.tvSave).performClick();
        JSONObject row = waitForSent("SELECT * FROM table_log_weight");
        assertEquals("72.5", row.getString("weight"));
        JSONObject sent = fetched(REQUEST.FETCH_WEIGHT_BY_RANGE);
        assertEquals("72.5", sent.getString("weight"));
        assertEquals(row.getString("waist"), sent.getString("waist"));
        assertEquals("25.1", sent.getString("bmi"));
        assertEquals(row.getString("weightLogId"), sent.getString("serverWeightId"));

        // The restore (Profile settings, SyncManager) brings the server's BMI into the log, and
        // the summary's BMI tile shows it in the history.
        new com.galridex.buildingblocks.SyncManager(home).getDataFromServer(true);
        idleUntil(() -> "25.1".equals(rows("SELECT bmi FROM table_log_weight").optJSONObject(0).optString("bmi")));
        summary = (WeightWaistHipSummaryActivity) openFromQuickLog(R.id.rlImageViewWeight);
        ((android.view.ViewGroup) summary.findViewById(R.id.lay_weight_items)).getChildAt(2).performClick();
        androidx.recyclerview.widget.RecyclerView history = summary.findViewById(R.id.rvWeight);
        idleUntil(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 1);
        history.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        history.layout(0, 0, 1080, history.getMeasuredHeight());
        assertEquals("25.1", ((TextView) history.getChildAt(0).findViewById(R.id.tvHeader)).getText().toString());
    }

    @Test
    public void activityFromItsNavigationSlotIsSentWithItsCalories() throws Exception {
        AppNavigation.getAppNavigationScreen(home, true, 23, 0, "", "", false, "");
        LogNewActionActivity activity = (LogNewActionActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        activity.findViewById(R.id.imgAdd).performClick();
        // The walk starts at midnight: a start of now leaves the picker less than half an hour late in the day.
        activity.findViewById(R.id.txtStartTime).performClick();
        android.app.TimePickerDialog start = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        start.updateTime(0, 0);
        start.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        activity.findViewById(R.id.txtDuration).performClick();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.numberPickerHour)).setValue(0);
        ((NumberPicker) picker.findViewById(R.id.numberPickerMinute)).setValue(30);
        picker.findViewById(R.id.btnSelectDuration).performClick();
        activity.findViewById(R.id.btnDone).performClick();
        JSONObject row = waitForSent("SELECT * FROM table_phone_activity");
        assertEquals("30", row.getString("duration"));
        JSONObject sent = fetched(REQUEST.FETCH_ACTIVITY_BY_RANGE);
        assertEquals("Walk", sent.getString("activityName"));
        // Half an hour of an easy walk: 196 kcal an hour (activity_calorie.json).
        assertEquals("98", sent.getString("calories"));
        assertEquals(row.getString("activityId"), sent.getString("serverActivityId"));
    }

    @Test
    public void aLocalActivityOrWaterIdLeadsToItsStoredServerId() {
        ServerDatabaseHandler handler = ServerDatabaseHandler.getInstance(home);
        android.content.ContentValues activity = new android.content.ContentValues();
        activity.put("activityId", 5101);
        long localActivityId = handler.getWritableDatabase().insert("table_phone_activity", null, activity);
        android.content.ContentValues water = new android.content.ContentValues();
        water.put("waterLogId", 6101);
        long localWaterId = handler.getWritableDatabase().insert("table_log_water", null, water);
        assertEquals("5101", handler.getServerID(String.valueOf(localActivityId), "activity"));
        assertEquals("6101", handler.getServerID(String.valueOf(localWaterId), "water"));
    }

    @Test
    public void waterLoggedOfflineWaitsAndGoesWithTheRowsSync() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), null);
        LogWaterActivity water = (LogWaterActivity) openFromQuickLog(R.id.rlImageViewWater);
        water.findViewById(R.id.imgTwoHml).performClick();
        water.findViewById(R.id.btnDone).performClick();
        idle();
        JSONObject row = rows("SELECT * FROM table_log_water").getJSONObject(0);
        assertEquals("new", row.getString("status"));
        ListView list = water.findViewById(R.id.listView);
        View shown = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.txtSync).getVisibility());

        // Back online, the row's sync sends it.
        LaunchApp.prepare(backend);
        shown.findViewById(R.id.txtSync).performClick();
        assertEquals(row.getString("l_waterLogId"), waitForSent("SELECT * FROM table_log_water").getString("l_waterLogId"));
        assertEquals("200", fetched(REQUEST.FETCH_WATER_BY_RANGE).getString("amountInMl"));
    }

    @Test
    public void aSecondSyncOfAWaterRowShowsItsProgressAgain() throws Exception {
        LogWaterActivity water = (LogWaterActivity) openFromQuickLog(R.id.rlImageViewWater);
        // The server is out of reach: the water stays unsent, and its row's sync fails.
        backend.stop();
        water.findViewById(R.id.imgTwoHml).performClick();
        water.findViewById(R.id.btnDone).performClick();
        idle();
        ListView list = water.findViewById(R.id.listView);
        View sync = list.getAdapter().getView(0, null, list).findViewById(R.id.txtSync);
        sync.performClick();
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        idleUntil(() -> !progress.isShowing());
        // The user syncs again: the progress shows again and blocks the screen while it is sent.
        sync.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRecentWaterLogIsLoggedAgainFromTheQuickLogList() throws Exception {
        LogWaterActivity water = (LogWaterActivity) openFromQuickLog(R.id.rlImageViewWater);
        water.findViewById(R.id.imgFiveHml).performClick();
        water.findViewById(R.id.btnDone).performClick();
        waitForSent("SELECT * FROM table_log_water");
        water.finish();

        home.homeFragment.openHomeAction();
        idle();
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("QuickLogBottomSheetDialog");
        androidx.recyclerview.widget.RecyclerView recent = sheet.getView().findViewById(R.id.recentLogListView);
        assertEquals(1, recent.getAdapter().getItemCount());
        ((com.galridex.home.activity.ui.home.QuickLogBottomSheetDialog) sheet).onItemClick(0);
        idleUntil(() -> rows("SELECT * FROM table_log_water WHERE status = 'old'").length() == 2);
        idleUntil(() -> fetchTodayOrEmpty(REQUEST.FETCH_WATER_BY_RANGE).length() == 2);
    }

    @Test
    public void waterFromTheWidgetIsSentAndTheWidgetShowsTheDaysWater() throws Exception {
        AppWidgetManager widgets = AppWidgetManager.getInstance(home);
        int widget = shadowOf(widgets).createWidget(MyWidgetProvider.class, R.layout.widget_layout);
        shadowOf(widgets).getViewFor(widget).findViewById(R.id.logWaterLayout).performClick();
        LaunchApp.start(LaunchApp.waitForNextActivity());
        JSONObject row = waitForSent("SELECT * FROM table_log_water");
        assertEquals("200", row.getString("amount"));
        assertEquals("200", fetched(REQUEST.FETCH_WATER_BY_RANGE).getString("amountInMl"));
        assertEquals("0.2 Ltr", ((TextView) shadowOf(widgets).getViewFor(widget).findViewById(R.id.waterCount)).getText().toString());
    }

    @Test
    public void waterFromTheWidgetIsSentAsOneGlass() throws Exception {
        AppWidgetManager widgets = AppWidgetManager.getInstance(home);
        int widget = shadowOf(widgets).createWidget(MyWidgetProvider.class, R.layout.widget_layout);
        shadowOf(widgets).getViewFor(widget).findViewById(R.id.logWaterLayout).performClick();
        LaunchApp.start(LaunchApp.waitForNextActivity());
        waitForSent("SELECT * FROM table_log_water");
        assertEquals(1.0, Double.parseDouble(fetched(REQUEST.FETCH_WATER_BY_RANGE).getString("quantity")), 0.0);
    }

    @Test
    public void restoredWaterWithoutServerTextIsStoredInLitres() throws Exception {
        // A restore from the server: 250 ml with no activity text, litres as the unit.
        com.galridex.models.restoreData.RestoreDataData data = new com.google.gson.Gson().fromJson(
                "{\"water\":[{\"serverWaterId\":\"9001\",\"amountInMl\":\"250\",\"date\":\"" + LocalDate.now() + "\"}],"
                        + "\"karma\":[],\"target\":[],\"sleep\":[],\"weight\":[],\"food\":[],\"achievement\":[],\"generatedfeed\":[],\"activity\":[]}",
                com.galridex.models.restoreData.RestoreDataData.class);
        new com.galridex.constants.ParseOldDataDownload().parseOldData(home, data, "", "", "");
        idleUntil(() -> rows("SELECT * FROM table_log_water WHERE waterLogId = 9001").length() == 1);
        assertEquals(home.getString(R.string.you_drnk) + " 0.25 " + home.getString(R.string.ltr_watr_msg),
                rows("SELECT * FROM table_log_water WHERE waterLogId = 9001").getJSONObject(0).getString("displayText"));
    }

    @Test
    public void aFastFromTheFoodDashboardIsStartedMovedAndEnded() throws Exception {
        // The dashboard holds the fasting card.
        Activity food = openFoodLog();
        food.findViewById(R.id.sixteenhour).performClick();
        FastingActivity fasting = (FastingActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        fasting.findViewById(R.id.startFasting).performClick();
        JSONObject running = rows("SELECT * FROM table_fasting").getJSONObject(0);
        assertEquals("new", running.getString("status"));
        assertEquals("16", running.getString("fastingHours"));

        // The fast began an hour ago (the edit icon: today, an hour back); End Fast opens its summary.
        fasting.findViewById(R.id.editIcon).performClick();
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar hourAgo = java.util.Calendar.getInstance();
        hourAgo.add(java.util.Calendar.HOUR_OF_DAY, -1);
        time.updateTime(hourAgo.get(java.util.Calendar.HOUR_OF_DAY), hourAgo.get(java.util.Calendar.MINUTE));
        time.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        fasting.findViewById(R.id.startFasting).performClick();
        FastingSummaryActivity summary = (FastingSummaryActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        // The fast ended an hour after it began; the summary shows it.
        JSONObject ended = rows("SELECT * FROM table_fasting").getJSONObject(0);
        assertEquals("old", ended.getString("status"));
        assertEquals(1, Integer.parseInt(ended.getString("actualFastHours")));
        assertEquals("You completed a fast for a total of 1 hour ", ((TextView) summary.findViewById(R.id.fast_msg)).getText().toString());

        // Save logs the fast's card as a food; FastingDataUpload then sends the fast, and the
        // server's id marks it sent.
        summary.findViewById(R.id.save_fast).performClick();
        idleUntil(() -> "old".equals(rows("SELECT * FROM table_fasting").optJSONObject(0).optString("uploadStatus")));
        JSONObject sent = rows("SELECT * FROM table_fasting").getJSONObject(0);
        JSONObject stored = fetchedFasts().getJSONObject(0);
        assertEquals(running.getString("fastTrackId"), stored.getString("fastTrackId"));
        assertEquals(sent.getString("serverId"), stored.getString("serverId"));
        assertEquals("1", stored.getString("actualFastingHours"));

        // The fasting screen's graph icon charts the day's fasts: the hour the fast began holds it.
        food.findViewById(R.id.sixteenhour).performClick();
        LaunchApp.start(LaunchApp.waitForNextActivity()).findViewById(R.id.icGraph).performClick();
        com.highsoft.highcharts.core.HIChartView chart = LaunchApp.start(LaunchApp.waitForNextActivity()).findViewById(R.id.area);
        idleUntil(() -> chart.getOptions() != null && chart.getOptions().getSeries() != null);
        java.util.List<Object> hours = new java.util.ArrayList<>();
        for (Object series : chart.getOptions().getSeries()) {
            hours.addAll(((com.highsoft.highcharts.common.hichartsclasses.HISeries) series).getData());
        }
        assertTrue(hours.toString(), hours.stream().anyMatch(hour -> hour instanceof Number && ((Number) hour).floatValue() == 1f));
    }

    @Test
    public void theFoodDashboardOpensBeforeItsMenuHasBeenFetched() throws Exception {
        // The app-version reply that brings the food log's option menu has not been stored yet.
        CommonMethods.saveStringPreferences(home, "foodLogMenus", "");
        FoodRevampActivity food = (FoodRevampActivity) openFoodLog();
        FoodDashboardFragment dashboard = (FoodDashboardFragment) food.getSupportFragmentManager().findFragmentById(R.id.frm);
        assertTrue(dashboard.isResumed());
    }

    @Test
    public void aFoodFoundBySearchIsLoggedAndCountsInTheDaysCalories() throws Exception {
        FoodRevampActivity food = openFoodLogWithSearch();
        // The user has hidden the food camera; Lunch's add button on the dashboard opens the search.
        com.galridex.constants.CommonSharedPreferences.setFoodCameraHide(home, "key_food_camera_hide", true);
        ((FoodDashboardFragment) food.getSupportFragmentManager().findFragmentById(R.id.frm)).onAddClickListner(1);
        idle();
        logEggAndSendIt(food);
        JSONObject sent = fetched(REQUEST.FETCH_FOOD_BY_RANGE);
        assertTrue(sent.getString("nutritionData"), sent.getString("nutritionData").contains("Boiled Egg"));
        assertDashboardShows(food, "78");
    }

    @Test
    public void aFoodLoggedOfflineIsSentWhenTheNetworkComesBack() throws Exception {
        FoodRevampActivity food = openFoodLogWithSearch();
        com.galridex.constants.CommonSharedPreferences.setFoodCameraHide(home, "key_food_camera_hide", true);
        ((FoodDashboardFragment) food.getSupportFragmentManager().findFragmentById(R.id.frm)).onAddClickListner(1);
        idle();
        chooseEgg(food);
        // The network drops before Log: the food is kept, unsent (status new).
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setDefaultNetworkActive(false);
        logIt(food);
        assertEquals("new", rows("SELECT status FROM table_log_food").getJSONObject(0).getString("status"));
        assertEquals(0, fetchToday(REQUEST.FETCH_FOOD_BY_RANGE).length());
        // It comes back: the log screen's network callback queues the offline job, which Android runs.
        shadowOf(network).setDefaultNetworkActive(true);
        runOfflineJob(food, network);
        JSONObject row = waitForSent("SELECT * FROM table_log_food");
        assertEquals(row.getString("foodLogId"), fetched(REQUEST.FETCH_FOOD_BY_RANGE).getString("serverFoodId"));
        assertEquals(1, fetchToday(REQUEST.FETCH_FOOD_BY_RANGE).length());
    }

    @Test
    public void aFoodLeftSendingWhenTheAppEndedIsSentByTheNextOfflineJob() throws Exception {
        FoodRevampActivity food = openFoodLogWithSearch();
        com.galridex.constants.CommonSharedPreferences.setFoodCameraHide(home, "key_food_camera_hide", true);
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int egg = 0; egg < 2; egg++) {
            shadowOf(network).setDefaultNetworkActive(true);
            ((FoodDashboardFragment) food.getSupportFragmentManager().findFragmentById(R.id.frm)).onAddClickListner(1);
            idle();
            chooseEgg(food);
            shadowOf(network).setDefaultNetworkActive(false);
            logIt(food);
            if (egg == 0) {
                // The first egg was being sent when the app ended, before the reply came: it is
                // left "InProgress". The app starts again, and the second egg is logged offline.
                DatabaseHandler.getInstance(home()).getWritableDatabase().execSQL("UPDATE table_log_food SET status = 'InProgress'");
                com.galridex.foodlogrevamp.FoodBackgroundLogOfflineRecord.leftRecordsReset = false;
            }
        }
        // The network comes back: the offline job sends both eggs.
        shadowOf(network).setDefaultNetworkActive(true);
        runOfflineJob(food, network);
        idleUntil(() -> fetchTodayOrEmpty(REQUEST.FETCH_FOOD_BY_RANGE).length() == 2);
        idleUntil(() -> rows("SELECT * FROM table_log_food WHERE status != 'old'").length() == 0);
    }

    @Test
    public void aFoodsPortionAndServingsOpenWhenThePhoneTurnsClose() throws Exception {
        FoodRevampActivity food = openFoodLogWithSearch();
        com.galridex.constants.CommonSharedPreferences.setFoodCameraHide(home, "key_food_camera_hide", true);
        ((FoodDashboardFragment) food.getSupportFragmentManager().findFragmentById(R.id.frm)).onAddClickListner(1);
        idle();
        FoodSearchFragment search = food.foodSearchFragment;
        ((TextView) search.getView().findViewById(R.id.edt_search_text)).setText("egg");
        idleUntil(() -> search.lstFood.size() == 2);
        // A result's edit opens its portion ruler; the ruler's unit opens the servings sheet.
        search.onEditClick(search.lstFood.get(0), 0);
        idle();
        search.foodRulerDialogFragment.getView().findViewById(R.id.llSpinner).performClick();
        idle();
        assertTrue(food.getSupportFragmentManager().findFragmentByTag("serving_bottomsheet").isAdded());
        // The phone turns: the ruler and the sheet, made again without their food, close.
        android.content.res.Configuration turned = new android.content.res.Configuration(food.getResources().getConfiguration());
        turned.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        foodLog.configurationChange(turned);
        idle();
        androidx.fragment.app.FragmentManager screen = foodLog.get().getSupportFragmentManager();
        assertTrue(screen.findFragmentByTag("serving_bottomsheet") == null
                && screen.getFragments().stream().noneMatch(fragment -> fragment instanceof com.galridex.foodlogrevamp.FoodRulerDialogFragment));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the photo is decoded and shown
    public void aFoodPhotoFromTheGalleryIsUploadedAndLoggedWithItsFood() throws Exception {
        FoodRevampActivity food = openFoodLogWithSearch();
        com.galridex.foodlogrevamp.FoodCameraFragment camera = pickMealPhoto(food);
        assertEquals("1", ((TextView) camera.getView().findViewById(R.id.txtImageCount)).getText().toString());
        // Next: the search opens for the photo's food.
        camera.getView().findViewById(R.id.btnCameraNext).performClick();
        idle();
        logEggAndSendIt(food);
        // The photo went to the server's presigned URL; the log carries its public URL.
        JSONObject sent = fetched(REQUEST.FETCH_FOOD_BY_RANGE);
        String image = sent.getString("foodImage");
        assertTrue(image, image.startsWith(backend.getUrl() + "files/"));
        java.net.HttpURLConnection uploaded = (java.net.HttpURLConnection) new java.net.URL(image).openConnection();
        try (java.io.InputStream in = uploaded.getInputStream()) {
            byte[] bytes = in.readAllBytes();
            assertEquals(64, android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());
        }
        assertEquals(image, rows("SELECT foodImage FROM table_log_food").getJSONObject(0).getString("foodImage"));
        assertDashboardShows(food, "78");
        // Snacks' row shows the egg's calories against the meal's share of the day's target.
        idleUntil(() -> {
            com.galridex.foodlogrevamp.models.FetchCaloriesData target = com.galridex.constants.CommonSharedPreferences.getCaloriesData(food);
            return target != null && target.getSnacksCal() != null && LaunchApp.findText(food.getWindow().getDecorView(), "78 / " + target.getSnacksCal() + " cal") != null;
        });
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the photo is decoded and shown
    public void aMealPhotosCropOpenWhenThePhoneTurnsCloses() throws Exception {
        FoodRevampActivity food = openFoodLogWithSearch();
        pickMealPhoto(food).getView().findViewById(R.id.imgToolBarCrop).performClick();
        idle();
        assertTrue(food.getSupportFragmentManager().getFragments().stream().anyMatch(fragment -> fragment instanceof com.galridex.foodlogrevamp.CropDialogFragment));
        // The phone turns: the crop, made again without its photo, closes.
        android.content.res.Configuration turned = new android.content.res.Configuration(food.getResources().getConfiguration());
        turned.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        foodLog.configurationChange(turned);
        idle();
        assertTrue(foodLog.get().getSupportFragmentManager().getFragments().stream().noneMatch(fragment -> fragment instanceof com.galridex.foodlogrevamp.CropDialogFragment));
    }

    /** Snacks' add (camera and photos allowed) opens the food camera; its gallery button, a photo of the meal picked. */
    private com.galridex.foodlogrevamp.FoodCameraFragment pickMealPhoto(FoodRevampActivity food) throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        addBackCamera();
        ((FoodDashboardFragment) food.getSupportFragmentManager().findFragmentById(R.id.frm)).onAddClickListner(3);
        idle();
        com.galridex.foodlogrevamp.FoodCameraFragment camera = food.foodCameraFragment;
        camera.getView().findViewById(R.id.ivGallery).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult album = shadowOf(food).getNextStartedActivityForResult();
        assertEquals(com.galridex.GalleryAlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        java.io.File photo = new java.io.File(food.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "meal.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        java.util.ArrayList<android.net.Uri> picked = new java.util.ArrayList<>();
        picked.add(android.net.Uri.fromFile(photo));
        shadowOf(food).receiveResult(album.intent, Activity.RESULT_OK, new android.content.Intent().putParcelableArrayListExtra("GalleryList", picked));
        idle();
        return camera;
    }

    /** The phone's back camera, as Android's camera service lists it. */
    private static void addBackCamera() {
        android.hardware.camera2.CameraCharacteristics back = org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics();
        org.robolectric.shadows.ShadowCameraCharacteristics camera = shadowOf(back);
        camera.set(android.hardware.camera2.CameraCharacteristics.LENS_FACING, android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK);
        camera.set(android.hardware.camera2.CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, android.hardware.camera2.CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        camera.set(android.hardware.camera2.CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[]{android.hardware.camera2.CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        camera.set(android.hardware.camera2.CameraCharacteristics.SENSOR_ORIENTATION, 90);
        // Its sizes in the HAL's formats: BLOB (JPEG), IMPLEMENTATION_DEFINED (preview), YCbCr_420_888.
        org.robolectric.shadows.StreamConfigurationMapBuilder sizes = org.robolectric.shadows.StreamConfigurationMapBuilder.newBuilder();
        for (android.util.Size size : new android.util.Size[]{new android.util.Size(1920, 1080), new android.util.Size(640, 480), new android.util.Size(320, 240)}) {
            sizes.addOutputSize(0x21, size).addOutputSize(size).addOutputSize(0x23, size);
        }
        camera.set(android.hardware.camera2.CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build());
        shadowOf((android.hardware.camera2.CameraManager) home().getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);
    }

    /** The newer food log, the server's calorie target made from the profile, FatSecret's search at the stand-in. */
    private FoodRevampActivity openFoodLogWithSearch() throws Exception {
        // What the user gave at onboarding; the server's calorie target comes from it.
        Map<String, Object> profile = NetworkManager.getInstance().getRequestQueryMap();
        profile.put("weight", "70");
        profile.put("height", "170");
        profile.put("gender", "male");
        profile.put("dob", "1990-01-01");
        call(REQUEST.EDIT_PROFILE, profile);
        FoodRevampActivity food = (FoodRevampActivity) openFoodLog();
        // FatSecret's search, its setting pointed at the stand-in.
        CommonMethods.saveStringPreferences(home, "KEY_FATSECRET_URL", backend.getUrl() + "rest/server.api");
        return food;
    }

    /** In the open search: "egg", the first result ticked, Next, the preview's Log; the upload service runs. */
    private void logEggAndSendIt(FoodRevampActivity food) throws Exception {
        chooseEgg(food);
        logIt(food);
        JSONObject row = waitForSent("SELECT * FROM table_log_food");
        assertEquals(row.getString("foodLogId"), fetched(REQUEST.FETCH_FOOD_BY_RANGE).getString("serverFoodId"));
    }

    /** In the open search: "egg", the first result's check box, Next; the preview opens. */
    private void chooseEgg(FoodRevampActivity food) throws Exception {
        FoodSearchFragment search = food.foodSearchFragment;
        ((TextView) search.getView().findViewById(R.id.edt_search_text)).setText("egg");
        idleUntil(() -> search.lstFood.size() == 2);
        search.onItemSelect(0, true);
        search.getView().findViewById(R.id.btnNext).performClick();
        idle();
    }

    /** The preview's Log; the upload service the log screen asked for runs. */
    private void logIt(FoodRevampActivity food) throws Exception {
        food.findViewById(R.id.btnLog).performClick();
        // Android starts the upload service the log screen asked for, once a background task has read the photos' paths.
        android.content.Intent[] upload = new android.content.Intent[1];
        idleUntil(() -> {
            android.content.Intent started;
            while (upload[0] == null && (started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                upload[0] = started.getComponent().getClassName().equals(FoodServiceBackground.class.getName()) ? started : null;
            }
            return upload[0] != null;
        });
        org.robolectric.Robolectric.buildService(FoodServiceBackground.class, upload[0]).create().startCommand(0, 1);
        idle();
    }

    /** The log screen's network callback queues the offline job, and Android runs it. */
    private static void runOfflineJob(FoodRevampActivity food, ConnectivityManager network) throws Exception {
        food.networkCallback.onAvailable(network.getActiveNetwork());
        android.content.Intent work = new android.content.Intent(food, com.galridex.foodlogrevamp.FoodBackgroundLogOfflineRecord.class).putExtra("MESSENGER", food.messenger);
        com.galridex.foodlogrevamp.FoodBackgroundLogOfflineRecord job = org.robolectric.Robolectric.buildService(com.galridex.foodlogrevamp.FoodBackgroundLogOfflineRecord.class, work).create().get();
        java.lang.reflect.Method onHandleWork = androidx.core.app.JobIntentService.class.getDeclaredMethod("onHandleWork", android.content.Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(job, work);
    }

    /** The dashboard the log returns to shows the day's calories. */
    private static void assertDashboardShows(FoodRevampActivity food, String kcal) throws InterruptedException {
        idleUntil(() -> food.getSupportFragmentManager().getFragments().stream().anyMatch(dashboard -> dashboard.getView() != null
                && dashboard.getView().findViewById(R.id.txtCalories) != null
                && kcal.equals(((TextView) dashboard.getView().findViewById(R.id.txtCalories)).getText().toString())));
    }

    // ---------------------------------------------------------------------------------------------

    /** The newer food log (slot 24), once the server has switched the user to it and its tutorial is seen. */
    private Activity openFoodLog() throws Exception {
        DailyLogRoutes.newFoodLogScreen(backend, "91", MOBILE);
        CommonMethods.fetchProfile(home, null);
        idle();
        // The user has seen the food log's tutorial (TutorialFragment's last page).
        com.galridex.constants.CommonSharedPreferences.setFoodTutorialShown(home, true);
        AppNavigation.getAppNavigationScreen(home, true, 24, 0, "", "", false, "");
        // Kept, so that a test can turn the phone.
        foodLog = org.robolectric.Robolectric.buildActivity(FoodRevampActivity.class, LaunchApp.waitForNextActivity()).setup();
        idle();
        return foodLog.get();
    }

    /** The Home tab's quick-log sheet and one of its tiles; the screen the tile opens. */
    private Activity openFromQuickLog(int tile) throws Exception {
        home.homeFragment.openHomeAction();
        idle();
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("QuickLogBottomSheetDialog");
        sheet.getView().findViewById(tile).performClick();
        return LaunchApp.start(LaunchApp.waitForNextActivity());
    }

    /** The one row the query finds, once the server's id has come back (status old). */
    private JSONObject waitForSent(String query) throws Exception {
        JSONObject[] row = new JSONObject[1];
        idleUntil(() -> {
            JSONArray rows = rows(query);
            row[0] = rows.length() == 1 ? rows.optJSONObject(0) : null;
            return row[0] != null && "old".equals(row[0].optString("status"));
        });
        return row[0];
    }

    private static JSONArray rows(String query) {
        JSONArray rows = new JSONArray();
        try (android.database.Cursor cursor = DatabaseHandler.getInstance(home()).getReadableDatabase().rawQuery(query, null)) {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.put(row);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return rows;
    }

    private static Context home() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** Today's entries the server holds, fetched through the app's NetworkManager; the last one. */
    private JSONObject fetched(REQUEST request) throws Exception {
        JSONArray entries = fetchToday(request);
        assertTrue(request + " holds an entry", entries.length() > 0);
        return entries.getJSONObject(entries.length() - 1);
    }

    /** The field of the last of today's entries, null when the server holds none. */
    private String fetchedOrNull(REQUEST request, String field) {
        JSONArray entries = fetchTodayOrEmpty(request);
        return entries.length() == 0 ? null : entries.optJSONObject(entries.length() - 1).optString(field);
    }

    private JSONArray fetchTodayOrEmpty(REQUEST request) {
        try {
            return fetchToday(request);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private JSONArray fetchToday(REQUEST request) throws Exception {
        Map<String, Object> range = NetworkManager.getInstance().getRequestQueryMap();
        range.put("date", LocalDate.now().toString());
        range.put("dataInDepth", 0);
        JSONObject body = new JSONObject(new com.google.gson.Gson().toJson(call(request, range).body()));
        for (java.util.Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            Object value = body.get(keys.next());
            if (value instanceof JSONArray) {
                return (JSONArray) value;
            }
        }
        return new JSONArray();
    }

    /** The fasts the server holds for the user, fetched through the app's NetworkManager. */
    private JSONArray fetchedFasts() throws Exception {
        Map<String, Object> after = NetworkManager.getInstance().getRequestQueryMap();
        after.put("serverLogId", "0");
        return new JSONObject(new com.google.gson.Gson().toJson(call(REQUEST.FETCH_FASTING, after).body())).getJSONArray("data");
    }

    /** A request through the app's NetworkManager; its answer. */
    private Response<?> call(REQUEST request, Map<String, Object> params) throws Exception {
        Response<?>[] answer = new Response<?>[1];
        NetworkManager.getInstance().request(home(), params, request, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestId, Response response) {
                answer[0] = response;
            }

            @Override
            public void onFailure(REQUEST requestId, Response response) {
                answer[0] = response;
            }
        });
        for (int i = 0; i < 400 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer[0];
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            LaunchApp.idle(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
