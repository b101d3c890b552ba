/*
 * Drives the Home tab end to end under Robolectric. Each test signs a user in through LaunchApp
 * against a BackendServer started fresh for that test, and posts logs through the app's
 * NetworkManager with send and logWater. It then clicks views and polls the main looper until the
 * screen shows the expected values. settle and send pump the looper in bounded rounds with real
 * sleeps, so that server replies on other threads can land. drainStartedActivities empties the
 * started-activity queue before a click, so the next started activity examined is one the click
 * produced.
 */
package com.galridex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.LaunchApp;
import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.activities.ActivitiesListScreen;
import com.galridex.activities.HabitDetailActivity;
import com.galridex.activities.TransparentActivity;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.backend.BackendServer;
import com.galridex.backend.HomeRoutes;
import com.galridex.blog.ShowBlog;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.graph.ColumnChartFragment;
import com.galridex.healthscore.activities.GalriDexHealthScoreDetailsActivity;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.home.activity.MaintenanceBreakActivity;
import com.galridex.home.fragment.HomeFragment;
import com.galridex.logwater.LogWaterActivity;
import com.galridex.notification.NotificationGroupingActivity;
import com.highsoft.highcharts.common.hichartsclasses.HISeries;
import com.network.NetworkManager;
import com.network.REQUEST;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * The Home tab's jobs, each from a user signed in through the app's own screens: the day's HUD
 * from the logs, the date strip, the top cards, the entry points, the notification list, a deep
 * link and the maintenance break.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeAreaTest {

    /**
     * The one number every test signs in with; the server's data for this user (a join date a week
     * back, one read) is what the assertions expect.
     */
    static final String MOBILE = "9800000013";
    /**
     * Made anew in startBackend, so routes that one test removes or blocks never reach the next
     * test.
     */
    BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // A new server for each test; signInToHome receives it, so every call the app makes in
        // that test goes to it.
        backend = BackendServer.start(0);
    }

    @After
    public void stopBackend() {
        // Stopped after each test; theHealthScorePage… already stops it before the end, so stop
        // runs a second time there.
        backend.stop();
        // A static flag that aBlockingReplyOpensTheMaintenanceScreen leaves true; without this
        // reset it would outlive that test in the same process.
        CommonEnviornment.IS_API_BLOCKED = false;
    }

    @Test
    public void theHomeTabShowsTheHudOfTheDayFromTheLogs() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        // Waits for the first HUD (nothing logged, "0 ml"), so the 300 ml checked below can only
        // come from the refresh.
        LaunchApp.idleUntil(() -> "0 ml".equals(text(home, R.id.tv_one_action)));
        // The water goes to the server only; the HUD already shown keeps "0 ml" until the Home tab
        // fetches again.
        logWater(home, 300, LocalDate.now());
        // The HUD's refresh action: the host makes the Home tab again, which fetches the HUD.
        home.homeFragment.refreshHostActivity();
        LaunchApp.idleUntil(() -> "300 ml".equals(text(home, R.id.tv_one_action)));
        assertEquals("Water", text(home, R.id.tv_one_count));
        // LocalDate.toString gives the ISO form (yyyy-MM-dd), which the title is expected to start
        // with.
        assertTrue(text(home, R.id.tv_hud_title).startsWith(LocalDate.now().toString()));
    }

    @Test
    public void theDateStripChangesTheDayAndTheHudFollows() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        // Lets the first Home fetches finish before anything is logged or clicked.
        settle();
        // Logged for yesterday, so yesterday reads 250 ml while today stays 0 ml.
        logWater(home, 250, LocalDate.now().minusDays(1));
        // Kept so the Next click can be checked to return the strip to exactly this label.
        String today = text(home, R.id.txtDay);
        home.findViewById(R.id.imgPreviousData).performClick();
        // Both checks are needed: the title can change to yesterday before that day's HUD fetch
        // answers with 250 ml.
        LaunchApp.idleUntil(() -> text(home, R.id.tv_hud_title).startsWith(LocalDate.now().minusDays(1).toString())
                && "250 ml".equals(text(home, R.id.tv_one_action)));
        home.findViewById(R.id.imgNextData).performClick();
        // Back on today the HUD falls to 0 ml again, showing that it follows the selected day and
        // not the last log.
        LaunchApp.idleUntil(() -> "0 ml".equals(text(home, R.id.tv_one_action)));
        assertEquals(today, text(home, R.id.txtDay));
    }

    @Test
    public void theDateStripGoesBackNoFurtherThanTheDayTheUserJoined() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        settle();
        // The server's returning user joined a week ago.
        for (int day = 1; day <= 7; day++) {
            // Checked before each of the seven clicks, so the arrow is shown on every day from
            // today back to six days ago.
            assertEquals(View.VISIBLE, home.findViewById(R.id.imgPreviousData).getVisibility());
            home.findViewById(R.id.imgPreviousData).performClick();
            settle();
        }
        // After seven clicks the strip is on today minus 7, the join day, and the arrow is hidden
        // with INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.imgPreviousData).getVisibility());
        LaunchApp.idleUntil(() -> text(home, R.id.tv_hud_title).startsWith(LocalDate.now().minusDays(7).toString()));
    }

    @Test
    public void theQuickLogSheetOpenWhenThePhoneTurnsCloses() throws Exception {
        HomeBaseTabActivity signedIn = LaunchApp.signInToHome(backend, MOBILE);
        // A second Home activity from the signed-in intent; only a controller offers recreate(),
        // which signInToHome's activity lacks.
        ActivityController<HomeBaseTabActivity> controller =
                Robolectric.buildActivity(HomeBaseTabActivity.class, signedIn.getIntent()).setup();
        settle();
        // Opens the quick-log sheet, which the next line finds by its fragment tag.
        controller.get().homeFragment.openHomeAction();
        settle();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("QuickLogBottomSheetDialog"));
        // The system makes the activity and its sheet again; the sheet has no host to log for.
        controller.recreate();
        settle();
        // After recreate the fragment manager holds no fragment with the sheet's tag.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("QuickLogBottomSheetDialog"));
    }

    @Test
    public void anEntryPointOpensItsScreenThroughAppNavigation() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        settle();
        // Clears intents queued by sign-in and Home, so waitForNextActivity below returns the one
        // from the click.
        drainStartedActivities();
        // entryPoint scrolls the strip to the row whose title starts with "Water"; the click goes
        // to its ep_parent view.
        entryPoint(home, "Water").findViewById(R.id.ep_parent).performClick();
        assertEquals(LogWaterActivity.class.getName(), LaunchApp.waitForNextActivity().getComponent().getClassName());
    }

    @Test
    public void aHomeCardShowsTheDaysLogAndOpensItsScreenThroughAppNavigation() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        settle();
        drainStartedActivities();
        RecyclerView cards = home.findViewById(R.id.rv_health_program_top);
        // The cards arrive after a fetch, so the first holder is null until the adapter is filled
        // and laid out.
        LaunchApp.idleUntil(() -> cards.findViewHolderForAdapterPosition(0) != null);
        View water = cards.findViewHolderForAdapterPosition(0).itemView;
        // Nothing has been logged, so the first card reads the zero total.
        assertEquals("0 ml today", ((TextView) water.findViewById(R.id.description_text)).getText().toString());
        water.findViewById(R.id.shareCard).performClick();
        assertEquals(LogWaterActivity.class.getName(), LaunchApp.waitForNextActivity().getComponent().getClassName());
    }

    @Test
    public void theBottomCardsShowTheReadsAndAPostOpensItsPage() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        settle();
        drainStartedActivities();
        RecyclerView cards = home.findViewById(R.id.rv_health_program);
        // Waits for both the holder and the post's title, because the reads card can bind before
        // its posts arrive.
        LaunchApp.idleUntil(() -> cards.findViewHolderForAdapterPosition(0) != null
                && LaunchApp.findText(cards.findViewHolderForAdapterPosition(0).itemView, "Why sleep matters") != null);
        View reads = cards.findViewHolderForAdapterPosition(0).itemView;
        // The title's parent is the post's own view; its image is the click target.
        View post = (View) LaunchApp.findText(reads, "Why sleep matters").getParent();
        post.findViewById(R.id.iv_image).performClick();
        assertEquals(ShowBlog.class.getName(), LaunchApp.waitForNextActivity().getComponent().getClassName());
    }

    @Test
    public void aMetricsGraphShowsItsHistoryFromTheServersLogs() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        settle();
        // Logged on another phone at 08:10: the server holds it, this phone's store does not.
        logWater(home, 400, LocalDate.now());
        // Position 2 of the habits list opens the Water graph, as the next assertion checks.
        ColumnChartFragment graph = habitGraph(home, 2);
        assertEquals(ColumnChartFragment.GraphMode.Water, graph.selectedGraphMode);
        // Before the download, the phone's store has no water, so the chart shows its empty
        // subtitle.
        assertEquals("No data available", graph.hiChartView.getOptions().getSubtitle().getText());
        // The day's graph and its download: the server's logs are stored and the day is drawn again.
        graph.btnToday.performClick();
        settle();
        graph.imgDownload.performClick();
        LaunchApp.idleUntil(() -> graph.hiChartView.getOptions().getSeries() != null);
        // Series 0 of the day chart holds one value per time slot.
        List<?> quarters = ((HISeries) graph.hiChartView.getOptions().getSeries().get(0)).getData();
        // 400 ml is drawn as 0.4, in slot 33; since all slots also sum to 0.4, no other slot holds
        // water.
        assertEquals(0.4, ((Number) quarters.get(33)).doubleValue(), 0.001);
        assertEquals(0.4, quarters.stream().mapToDouble(q -> ((Number) q).doubleValue()).sum(), 0.001);
    }

    @Test
    public void theStepsGraphDownloadsTheBandsDaysFromTheServer() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        settle();
        // A band day synced from another phone (band/add_daily_activity), as the band's sync sends it.
        send(home, REQUEST.ADD_DAILY_ACTIVITY, "[{\"localActivityId\":1,\"totalActiveTime\":35,\"totalSteps\":4321,\"cumulativeSteps\":4321,"
                + "\"googleFitSteps\":0,\"totalCalories\":180,\"totalDistance\":3100,\"date\":\"" + LocalDate.now() + "\",\"sum96stepsv2\":4321,"
                + "\"type\":\"galridex\",\"deepSleepS\":0,\"lightSleepS\":0,\"almostAwakeS\":0,\"totalDeviceSleepS\":0}]");
        // Position 3 of the habits list opens the Steps graph.
        ColumnChartFragment graph = habitGraph(home, 3);
        assertEquals(ColumnChartFragment.GraphMode.Steps, graph.selectedGraphMode);
        graph.btnToday.performClick();
        settle();
        graph.imgDownload.performClick();
        // Commas are removed because the summary may print 4321 with grouping, as "4,321".
        LaunchApp.idleUntil(() -> graph.txtSummary5.getText().toString().replace(",", "").contains("4321"));
    }

    @Test
    public void aBandWalkShowsItsCaloriesInTheDaysActivityList() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        settle();
        String today = LocalDate.now().toString();
        // A walk the band recorded, as the band's sync sends it (activity/add_multiple_activity).
        send(home, REQUEST.ADD_MULTIPLE_ACTIVITY, "[{\"localActivityId\":1,\"activityTypeName\":\"Walk\",\"date\":\"" + today + "\",\"createdTime\":\"" + today + " 07:30:00\","
                + "\"startTime\":\"" + today + " 07:00:00\",\"endTime\":\"" + today + " 07:30:00\",\"duration\":\"30\",\"durationSec\":\"1800\","
                + "\"intensity\":\"\",\"calories\":\"150\",\"distance\":\"\",\"logFrom\":\"band\",\"source\":\"band\",\"status\":\"new\"}]");
        // The steps graph's download stores the day's activities; the day's list (slot 234) shows them.
        ColumnChartFragment graph = habitGraph(home, 3);
        graph.btnToday.performClick();
        settle();
        graph.imgDownload.performClick();
        // One stored activity for today shows that the download wrote the band walk into the
        // phone's database.
        LaunchApp.idleUntil(() -> DatabaseHandler.getInstance(home).getLoggedActivitiesAgainstLogDate1(today).length() == 1);
        // The extra is a JSON object with type "1" and today's date as text; the list screen reads
        // the day from it.
        AppNavigation.getAppNavigationScreen(home, true, 234, 0, "", "", false, new JSONObject().put("type", "1").put("text", today).toString());
        ActivitiesListScreen list = (ActivitiesListScreen) LaunchApp.start(LaunchApp.waitForNextActivity());
        RecyclerView rows = list.findViewById(R.id.rvActivities);
        LaunchApp.idleUntil(() -> rows.getAdapter().getItemCount() > 0);
        // The RecyclerView creates no child views until it is measured and laid out; getChildAt(0)
        // needs them.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        // The walk's 150 calories are shown in the row's tv_distance view.
        assertEquals("150", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_distance)).getText().toString());
    }

    @Test
    public void theSleepGraphDownloadsTheBandsNightFromTheServer() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        settle();
        // Last night as the band's sync sends it: the sleep (sleep/add_sleep) and the day's split
        // (band/add_daily_activity: a quarter of it deep, the rest light).
        LocalDate today = LocalDate.now();
        // 22:30 yesterday to 06:30 today is 8 hours, which matches the duration of 480 minutes.
        send(home, REQUEST.ADD_SLEEP, "[{\"sleptTime\":\"" + today.minusDays(1) + " 22:30:00\",\"awakeTime\":\"" + today + " 06:30:00\","
                + "\"duration\":480,\"date\":\"" + today + "\",\"createdTime\":\"" + today + " 06:30:00\",\"localSleepId\":1,\"source\":\"galridex\",\"status\":\"new\"}]");
        // 7200 s deep (2 h) plus 21600 s light (6 h) make the 28800 s total, so deep sleep is a
        // quarter.
        send(home, REQUEST.ADD_DAILY_ACTIVITY, "[{\"localActivityId\":1,\"totalSteps\":0,\"date\":\"" + today + "\","
                + "\"deepSleepS\":7200,\"lightSleepS\":21600,\"almostAwakeS\":0,\"totalDeviceSleepS\":28800}]");
        ColumnChartFragment graph = habitGraph(home, 1);
        assertEquals(ColumnChartFragment.GraphMode.Sleep, graph.selectedGraphMode);
        graph.btnToday.performClick();
        settle();
        graph.imgDownload.performClick();
        // The summary uses a 12-hour clock, so 22:30 is shown as "10:30 PM" and the wake time as
        // "06:30 AM".
        LaunchApp.idleUntil(() -> graph.txtSleepSummary5.getText().toString().contains("10:30 PM"));
        assertTrue(graph.txtSleepSummary6.getText().toString().contains("06:30 AM"));
        // Beside the graph, the habit's page (key_fetch_page_byfeatures): the reads of its category.
        LaunchApp.idleUntil(() -> graph.rvBlogs.getAdapter() != null && graph.rvBlogs.getAdapter().getItemCount() == 1);
        // measure(0, 0) is an UNSPECIFIED size; layout then creates the rows that findText
        // searches.
        graph.rvBlogs.measure(0, 0);
        graph.rvBlogs.layout(0, 0, 1080, 1920);
        LaunchApp.idleUntil(() -> LaunchApp.findText(graph.rvBlogs, "Why sleep matters") != null);
        // The week's chart: a column for each of its seven days, the days still to come included.
        graph.btnWeek.performClick();
        // Waits for the week view's series to have exactly seven points.
        LaunchApp.idleUntil(() -> graph.hiChartView.getOptions().getSeries() != null
                && ((HISeries) graph.hiChartView.getOptions().getSeries().get(0)).getData().size() == 7);
    }

    @Test
    public void theNotificationListShowsWhatTheServerHoldsForTheUser() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        // Logged before settle, so the notification fetch finds the item the server made for this
        // water.
        logWater(home, 400, LocalDate.now());
        settle();
        drainStartedActivities();
        // An empty name matches the strip's one row without a title, the notification list's
        // entry.
        entryPoint(home, "").performClick();
        Activity list = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(list instanceof NotificationGroupingActivity);
        // The list's fetch answered (until then it holds its loading row).
        LaunchApp.idleUntil(() -> !((NotificationGroupingActivity) list).isLoading);
        RecyclerView rows = list.findViewById(R.id.notificationRecyclerView);
        // Exactly one notification: the server holds a single item for this user.
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 1920);
        // The row's title joins the server's prefix and text for the 400 ml logged above.
        assertEquals("You logged: You drank 2 glasses of water", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_medium_title)).getText().toString());
    }

    @Test
    public void aDeepLinkOpensItsScreen() throws Exception {
        LaunchApp.signInToHome(backend, MOBILE);
        settle();
        drainStartedActivities();
        // A VIEW intent with the link's query parameters, as a browser would hand it over.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/app/?fsn=26&fssn=0"));
        // Aimed straight at TransparentActivity, which reads the link and opens the screen it
        // names.
        link.setClassName(RuntimeEnvironment.getApplication(), TransparentActivity.class.getName());
        LaunchApp.start(link);
        assertEquals(LogWaterActivity.class.getName(), LaunchApp.waitForNextActivity().getComponent().getClassName());
    }

    @Test
    public void aBlockingReplyOpensTheMaintenanceScreen() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        settle();
        drainStartedActivities();
        // From here on the server answers with a blocking reply carrying this code, title, message
        // and button.
        HomeRoutes.block(backend, 5004, "Maintenance break", "We are back in an hour.", "OK");
        // Any Home request now gets the blocking reply; going back a day makes one.
        home.findViewById(R.id.imgPreviousData).performClick();
        Intent blocker = LaunchApp.waitForNextActivity();
        assertEquals(MaintenanceBreakActivity.class.getName(), blocker.getComponent().getClassName());
        LaunchApp.start(blocker);
        // The maintenance activity shows its message in an AlertDialog, the latest one that was
        // shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("We are back in an hour.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The app records the block in the static flag that stopBackend resets.
        assertTrue(CommonEnviornment.IS_API_BLOCKED);
    }

    @Test
    public void anEntryPointPageTheServerRefusedIsAskedAgainWhenTheStripIsScrolled() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        settle();
        // The Home tab made again while the server refuses the entry points: the strip keeps the stored page.
        Map routes = ReflectionHelpers.getField(backend, "routes");
        // Kept so the same handler can be put back after the refresh.
        Object entryPoints = routes.remove("user/fetch_entrypoint_data");
        // The Home tab is made again while the route is missing; it keeps the page it stored
        // earlier.
        home.homeFragment.refreshHostActivity();
        settle();
        // Restored, so the request the strip makes when scrolled can succeed.
        routes.put("user/fetch_entrypoint_data", entryPoints);
        // This water changes the entry point's title, so a fresh page can be told apart from the
        // stored one.
        logWater(home, 300, LocalDate.now());
        // Scrolled to its end, the strip asks the server again and shows the day's water.
        entryPoint(home, "");
        // The fragment's list now holds the server's new title for the water entry.
        LaunchApp.idleUntil(() -> home.homeFragment.entryPoints.stream().anyMatch(e -> "Water (1 today)".equals(e.getIconType())));
        // Throws an AssertionError unless the strip also shows the new title.
        entryPoint(home, "Water (1 today)");
    }

    @Test
    public void theHomeTabMadeAgainWatchesTheScrollOnce() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        settle();
        home.homeFragment.refreshHostActivity();
        settle();
        // The window's scroll listeners: one of the Home tab shown, none of the one it replaced.
        Object listeners = ReflectionHelpers.getField(home.findViewById(R.id.nsv).getViewTreeObserver(), "mOnScrollChangedListeners");
        List<?> all = ReflectionHelpers.getField(listeners, "mData");
        // Classes named HomeFragment$… are inner and anonymous classes of HomeFragment; exactly
        // one such listener may remain after the refresh.
        assertEquals(1, all.stream().filter(l -> l.getClass().getName().startsWith(HomeFragment.class.getName() + "$")).count());
    }

    @Test
    public void theHealthScorePageShowsTheStoredScoreWhenTheServerCannotBeReached() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        settle();
        // This month's score as the page stored it from an earlier answer.
        CommonMethods.saveStringPreferences(home, "FETCH_EARNING_SCORE_DETAILS_0",
                "{\"code\":200,\"data\":{\"score\":[],\"widget\":[{\"PointsEarn\":\"42\",\"PointsTotal\":\"100\",\"Period\":\"This month\"}]}}");
        // With the server stopped, the page's fetch fails and only the stored answer is left.
        backend.stop();
        // The health score's suggestion card opens the details.
        Activity details = LaunchApp.start(new Intent(home, GalriDexHealthScoreDetailsActivity.class));
        // The stored 42 points appear somewhere in the page's views.
        LaunchApp.idleUntil(() -> LaunchApp.findText(details.getWindow().getDecorView(), "42") != null);
    }

    /** Runs the main looper while the server answers. */
    static void settle() throws InterruptedException {
        // 16 rounds, each idling the looper for 250 ms and then sleeping 50 ms of real time so the
        // server thread can answer; about 0.8 s of real waiting in all.
        for (int i = 0; i < 16; i++) {
            LaunchApp.idle(Duration.ofMillis(250));
            Thread.sleep(50);
        }
    }

    /** The view's text, "" while the screen has no such view (a Home tab being made again). */
    static String text(Activity activity, int id) {
        // findViewById returns null while the Home tab is being made again, so it is mapped to "".
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    static void drainStartedActivities() {
        // The loop body is empty: each call pops one started intent, until the queue returns null.
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    /** The entry point (a row of the horizontal strip, scrolled to) whose name starts with the text; the notification list's has none. */
    static View entryPoint(Activity home, String name) throws InterruptedException {
        RecyclerView list = home.findViewById(R.id.rvEntryPoints);
        // Rows are bound only near the screen, so each position is scrolled to and the looper is
        // run before its holder is read.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            LaunchApp.idle(Duration.ofMillis(100));
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView title = row.findViewById(R.id.ep_title);
            // An empty name matches only a row without ep_title; otherwise the title must start
            // with the name, so "Water" also matches "Water (1 today)".
            if (name.isEmpty() ? title == null : title != null && title.getText().toString().startsWith(name)) {
                return row;
            }
        }
        // No row matched, so the calling test fails.
        throw new AssertionError("no entry point " + name);
    }

    /** LogWaterActivity's call: the water sent to the server as the app sends it. */
    static void logWater(Context context, int ml, LocalDate day) throws InterruptedException {
        // A one-entry array with a fixed local id and a created time of 08:10 on the given day;
        // for example 300 ml today gives amountInMl 300 and today's date.
        send(context, REQUEST.ADD_WATER, "[{\"amountInMl\":" + ml + ",\"localWaterId\":1,\"date\":\"" + day + "\",\"createdTime\":\"" + day + " 08:10:00\",\"status\":\"new\"}]");
    }

    /** Entries sent to the server through the app's NetworkManager, as the app's sync sends them. */
    static void send(Context context, REQUEST request, String data) throws InterruptedException {
        // The map starts from NetworkManager's request map, so the common request fields come with
        // it.
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        params.put("data", data);
        // A one-element array, because the anonymous callback can only write to an effectively
        // final variable.
        boolean[] done = {false};
        NetworkManager.getInstance().request(context, params, request, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                // Success and failure both end the wait; a failed send still counts as done.
                done[0] = true;
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                done[0] = true;
            }
        });
        // At most 100 rounds of 100 ms looper idling and 50 ms of sleep, about 5 s of real
        // waiting, before the assertion gives up.
        for (int i = 0; i < 100 && !done[0]; i++) {
            LaunchApp.idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(done[0]);
    }

    /** Goals and habits (slot 57, its Habits tab) → the habit at the list's position → its Stats tab's graph. */
    static ColumnChartFragment habitGraph(HomeBaseTabActivity home, int position) throws Exception {
        // Cleared so that waitForNextActivity returns the screen this navigation opens.
        drainStartedActivities();
        AppNavigation.getAppNavigationScreen(home, true, 57, 2, "", "", false, "");
        Activity habits = LaunchApp.start(LaunchApp.waitForNextActivity());
        RecyclerView list = habits.findViewById(R.id.rv_goals_habits);
        // The list is expected to hold five habits; positions 1, 2 and 3 are the Sleep, Water and
        // Steps graphs the tests use.
        LaunchApp.idleUntil(() -> list.getAdapter().getItemCount() == 5);
        list.measure(0, 0);
        // 4000 pixels tall, so rows down to the last position get holders.
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout_root).performClick();
        HabitDetailActivity detail = (HabitDetailActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        // The Stats tab's graph is the first child fragment of the detail fragment.
        return (ColumnChartFragment) detail.habitDetailFragment.getChildFragmentManager().getFragments().get(0);
    }
}
