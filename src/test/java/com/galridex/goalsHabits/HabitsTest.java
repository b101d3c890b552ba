/*
 * Runs the habits screens end to end against a local BackendServer, with a user signed in to the
 * home screen before each test and the server stopped after it. Each test reaches a screen through
 * AppNavigation or the home-screen widget, takes the activity LaunchApp reports as started, and
 * polls with idleUntil until the server's data shows. openHabits lays the list out so its rows are
 * bound, and text and row then read one of those rows. stored looks a habit up by type in the
 * local DatabaseHandler store, so a test can act on that habit and compare relation ids
 * afterwards.
 */
package com.galridex.goalsHabits;

import static com.branoza.GalriDex.LaunchApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.LaunchApp;
import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.activities.HabitDetailActivity;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.backend.BackendServer;
import com.galridex.goalsHabits.activity.HabitEditDailyTargetActivity;
import com.galridex.goalsHabits.adapters.HabitsAdapter;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.goalsHabits.views.GoalsHabitsActivity;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.widget.MyWidgetProvider;
import com.galridex.widget.WidgetHabitsActivity;
import com.galridex.models.FetchProfileDataResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Response;

/** Goals and habits, reached through navigation slots 57 (the habits and goals) and 121 (a habit's daily target), and the home-screen widget (a habit's card). */
@RunWith(RobolectricTestRunner.class)
public class HabitsTest {

    /**
     * A new server is started for each test and stopped in tearDown, so no test sees another's
     * server state.
     */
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

    /** Slot 57 with sub position 2 opens the Habits tab; returns its rows once the server's habits show. */
    private RecyclerView openHabits(int rows) throws Exception {
        AppNavigation.getAppNavigationScreen(home, true, 57, 2, "", "", false, "");
        GoalsHabitsActivity habits = (GoalsHabitsActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        RecyclerView list = habits.findViewById(R.id.rv_goals_habits);
        // Waits until the adapter holds exactly rows items, so a wrong count never satisfies the
        // poll, whether the list is shorter or longer.
        idleUntil(() -> list.getAdapter().getItemCount() == rows);
        // Measuring and laying out at 1080 by 4000 pixels binds a view holder for each row that
        // fits. Without this, findViewHolderForAdapterPosition returns null and text would throw.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * Reads the text of view id inside the row at adapter position row, so that row must already
     * be bound by a layout.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Scans the stored habits and returns the first whose type equals type. It returns null when
     * none matches, so a caller that uses the result fails on a missing type.
     */
    private static Habits.Data.Habit stored(String type) {
        for (Habits.Data.Habit habit : DatabaseHandler.getInstance(RuntimeEnvironment.getApplication()).getAllHabits()) {
            if (habit.getHabitType().equals(type)) {
                return habit;
            }
        }
        return null;
    }

    /**
     * Takes the model straight from the adapter's mData list, which reflects what is listed even
     * for rows that are not laid out.
     */
    private static Habits.Data.Habit row(RecyclerView list, int row) {
        return (Habits.Data.Habit) ((HabitsAdapter) list.getAdapter()).mData.get(row);
    }

    @Test
    public void theHabitsAreListedAndOpenTheirDetail() throws Exception {
        // The current habits' header, then the habits the server started the user on (meditation, steps, water and sleep), the latest first.
        RecyclerView list = openHabits(5);
        // Five rows: the header at position 0 and the four habits after it, so the latest habit,
        // Sleep, sits at position 1.
        assertEquals(home.getString(R.string.crrnt_hbtis), text(list, 0, R.id.tv_section));
        assertEquals("Sleep", row(list, 1).getTitle());

        // A click on the row's root layout opens HabitDetailActivity. isFinishing being false
        // shows the screen did not close itself on start.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_root).performClick();
        HabitDetailActivity detail = (HabitDetailActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void theHabitsFetchedFromTheServerShowWithoutTheLoadingView() throws Exception {
        // Online, the habits come from the server's answer; the loading view goes once they are listed.
        RecyclerView list = openHabits(5);
        // The loading view is a sibling of the list under the same parent, so it is found from the
        // list's parent.
        assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.layout_loading).getVisibility());
    }

    @Test
    public void aHabitLeftOfflineIsSentAndListedArchived() throws Exception {
        openHabits(5);
        // Read after the first open, so the store already holds the server's habits. Type "3" is
        // the habit held as water.
        Habits.Data.Habit water = stored("3");
        // Left while offline: the change waits in the local store and goes out when the habits open again.
        DatabaseHandler.getInstance(home).changeHabitFollowStatus(water.getRelId(), "archived", "new");
        // Now six rows: the header, the three current habits, the archived header at position 4
        // and the archived habit at position 5. The list grows by one header while the habit count
        // stays at four.
        RecyclerView list = openHabits(6);
        assertEquals(home.getString(R.string.archinv_habits), text(list, 4, R.id.tv_section));
        // Compared by relation id, since that is the id changeHabitFollowStatus keyed the change
        // by.
        assertEquals(water.getRelId(), row(list, 5).getRelId());
    }

    @Test
    public void aHabitsDailyTargetIsEditedThroughSlot121() throws Exception {
        openHabits(5);
        Habits.Data.Habit steps = stored("2");
        // Slot 121 takes the habit's relation id as its fifth argument to pick which habit to
        // edit.
        AppNavigation.getAppNavigationScreen(home, true, 121, 0, "", steps.getRelId(), false, "");
        HabitEditDailyTargetActivity edit = (HabitEditDailyTargetActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        assertEquals("Steps", ((TextView) edit.findViewById(R.id.tvHabitTitle)).getText().toString());
        ((EditText) edit.findViewById(R.id.etTarget)).setText("9000");
        edit.findViewById(R.id.btnSave).performClick();
        // The result code read from the shadow shows the save finished the screen with success.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(edit).getResultCode());

        // The habit's title follows the new target, and the server's profile carries it.
        RecyclerView list = openHabits(5);
        // Row 3 holds the steps habit, and its title now carries the 9000 typed above.
        assertEquals("Walk 9000 Steps", text(list, 3, R.id.tv_title));
        // The callback runs in an anonymous class, so it can only hand back a value through an
        // object such as this AtomicReference.
        AtomicReference<String> target = new AtomicReference<>();
        // Each poll sends a new profile request and idles half a second for the answer, so the
        // check repeats until the server reports 9000 as the steps target. onFailure leaves target
        // unchanged, and the next poll simply tries again.
        idleUntil(() -> {
            NetworkManager.getInstance().request(home, REQUEST.FETCH_PROFILE, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    target.set(((FetchProfileDataResponse) response.body()).getData().getUserStepsTarget());
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                }
            });
            LaunchApp.idle(Duration.ofMillis(500));
            return "9000".equals(target.get());
        });

        // Slot 57 with sub position 1 opens the Goals tab: each followed habit with a daily target is a goal.
        AppNavigation.getAppNavigationScreen(home, true, 57, 1, "", "", false, "");
        GoalsHabitsActivity goals = (GoalsHabitsActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        // This list lives in the goals fragment's view rather than in the activity's own layout,
        // so it is reached through mGoalsFragment.
        RecyclerView goalList = goals.mGoalsFragment.getView().findViewById(R.id.rv_goals_habits);
        idleUntil(() -> goalList.getAdapter().getItemCount() > 0);
        goalList.measure(0, 0);
        goalList.layout(0, 0, 1080, 4000);
        List<String> shown = new ArrayList<>();
        // Collects every goal title so the failure message lists what was shown. The goal reads
        // "steps a day" in lowercase, unlike the habit title's "Steps".
        for (int i = 0; i < goalList.getAdapter().getItemCount(); i++) {
            shown.add(text(goalList, i, R.id.tv_title));
        }
        assertTrue(shown.toString(), shown.contains("Walk 9000 steps a day"));
    }

    @Test
    public void aHabitTickedOnItsCardIsCheckedInAndCountedByTheServer() throws Exception {
        openHabits(5);
        // Type "0" is the habit held as meditate, the one whose card is ticked below.
        Habits.Data.Habit meditate = stored("0");
        // The home-screen widget's habits tile opens the day's habit cards; the habit done by hand has a checkbox.
        AppWidgetManager widgets = AppWidgetManager.getInstance(home);
        // createWidget inflates the provider's widget_layout, so the habits tile can be clicked as
        // it would be on a home screen.
        int widget = shadowOf(widgets).createWidget(MyWidgetProvider.class, R.layout.widget_layout);
        shadowOf(widgets).getViewFor(widget).findViewById(R.id.habitsLayout).performClick();
        WidgetHabitsActivity day = (WidgetHabitsActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        RecyclerView cards = day.findViewById(R.id.rv_feeds);
        // A one-element array, so the lambda can hand the found view back out.
        View[] checkbox = new View[1];
        idleUntil(() -> {
            // The list is measured and laid out on every poll because the cards may arrive after
            // the first pass. The loop keeps the last card whose checkbox is both visible and
            // enabled.
            cards.measure(0, 0);
            cards.layout(0, 0, 1080, 4000);
            for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder card = cards.findViewHolderForAdapterPosition(i);
                View box = card == null ? null : card.itemView.findViewById(R.id.cb_completion);
                if (box != null && box.getVisibility() == View.VISIBLE && box.isEnabled()) {
                    checkbox[0] = box;
                }
            }
            return checkbox[0] != null;
        });
        checkbox[0].performClick();

        // The check-in reaches the server (the local month is marked sent); fetched again, today counts: 1 of 1 days.
        idleUntil(() -> {
            // try-with-resources closes the cursor on every poll. Only rows with a non-zero
            // cumulative value are read, and a status of old marks the row as sent.
            try (Cursor month = DatabaseHandler.getInstance(home).getReadableDatabase().rawQuery(
                    "SELECT status FROM table_habit_checkins WHERE habit_id=? AND cumulative!=0", new String[]{meditate.getRelId()})) {
                return month.moveToFirst() && "old".equals(month.getString(0));
            }
        });
        RecyclerView list = openHabits(5);
        // After the check-in, the meditate habit is listed at position 4, the last of the five
        // rows.
        assertEquals(meditate.getRelId(), row(list, 4).getRelId());
        assertEquals("100%", text(list, 4, R.id.cb_completion));
        assertEquals(1, row(list, 4).getCurrentStreak());
        // The stored check-ins hold one bit per day of the month. On the 14th, for example, the
        // test checks bit 14, which has the value 16384.
        assertTrue((stored("0").getCurrMonthCumuCheckins() & (1L << LocalDate.now().getDayOfMonth())) != 0);
    }
}
