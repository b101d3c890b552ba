package com.galridex.goalsHabits;

import static com.branoza.GalriDex.LaunchApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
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
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Response;

/** Issue 25: goals and habits, reached through navigation slots 57 (the habits) and 121 (a habit's daily target). */
@RunWith(RobolectricTestRunner.class)
public class HabitsTest {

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
        idleUntil(() -> list.getAdapter().getItemCount() == rows);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private static Habits.Data.Habit stored(String type) {
        for (Habits.Data.Habit habit : DatabaseHandler.getInstance(RuntimeEnvironment.getApplication()).getAllHabits()) {
            if (habit.getHabitType().equals(type)) {
                return habit;
            }
        }
        return null;
    }

    private static Habits.Data.Habit row(RecyclerView list, int row) {
        return (Habits.Data.Habit) ((HabitsAdapter) list.getAdapter()).mData.get(row);
    }

    @Test
    public void theHabitsAreListedAndOpenTheirDetail() throws Exception {
        // The current habits' header, then the habits the server started the user on (steps, water and sleep), the latest first.
        RecyclerView list = openHabits(4);
        assertEquals(home.getString(R.string.crrnt_hbtis), text(list, 0, R.id.tv_section));
        assertEquals("Sleep", row(list, 1).getTitle());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_root).performClick();
        HabitDetailActivity detail = (HabitDetailActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void aHabitLeftOfflineIsSentAndListedArchived() throws Exception {
        openHabits(4);
        Habits.Data.Habit water = stored("3");
        // Left while offline: the change waits in the local store and goes out when the habits open again.
        DatabaseHandler.getInstance(home).changeHabitFollowStatus(water.getRelId(), "archived", "new");
        RecyclerView list = openHabits(5);
        assertEquals(home.getString(R.string.archinv_habits), text(list, 3, R.id.tv_section));
        assertEquals(water.getRelId(), row(list, 4).getRelId());
    }

    @Test
    public void aHabitsDailyTargetIsEditedThroughSlot121() throws Exception {
        openHabits(4);
        Habits.Data.Habit steps = stored("2");
        AppNavigation.getAppNavigationScreen(home, true, 121, 0, "", steps.getRelId(), false, "");
        HabitEditDailyTargetActivity edit = (HabitEditDailyTargetActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        assertEquals("Steps", ((TextView) edit.findViewById(R.id.tvHabitTitle)).getText().toString());
        ((EditText) edit.findViewById(R.id.etTarget)).setText("9000");
        edit.findViewById(R.id.btnSave).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(edit).getResultCode());

        // The habit's title follows the new target, and the server's profile carries it.
        RecyclerView list = openHabits(4);
        assertEquals("Walk 9000 Steps", text(list, 3, R.id.tv_title));
        AtomicReference<String> target = new AtomicReference<>();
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
    }
}
