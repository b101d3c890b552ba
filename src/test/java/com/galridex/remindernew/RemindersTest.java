package com.galridex.remindernew;

import static com.branoza.GalriDex.LaunchApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.LaunchApp;
import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.goalsHabits.adapters.HabitsAdapter;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.goalsHabits.views.GoalsHabitsActivity;
import com.galridex.backend.BackendServer;
import com.galridex.home.activity.HomeBaseTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Reminders: made on the reminder screens, sent to the server, fired by AlarmManager, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aReminderIsMadeSentFiredEditedAndDeleted() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, "9800000025");
        // Navigation slot 51 (a card or a push) opens the reminder list.
        AppNavigation.getAppNavigationScreen(home, true, 51, 0, "", "", false, "");
        RemindersMain list = (RemindersMain) LaunchApp.start(LaunchApp.waitForNextActivity());
        list.findViewById(R.id.addReminder).performClick();
        CreateOrUpdateReminder create = (CreateOrUpdateReminder) LaunchApp.start(LaunchApp.waitForNextActivity());
        ((EditText) create.findViewById(R.id.reminderName)).setText("Stretch");
        // Not at the weekend: the strip's week starts on Monday, its last two days are tapped off.
        LinearLayout days = create.findViewById(R.id.selectDaysLyt);
        days.getChildAt(5).performClick();
        days.getChildAt(6).performClick();
        create.findViewById(R.id.createReminder).performClick();
        idleUntil(create::isFinishing);

        // Stored with the id the server gave it, and its weekly alarms are set.
        Reminder made = byName("STRETCH");
        assertFalse(made.getServerId().isEmpty());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // The alarms are set on a background task beside the server call.
        idleUntil(() -> !alarms.getScheduledAlarms().isEmpty());

        // The alarms go off (the user allowed notifications): the reminder's notification shows, and a tap opens the reminder's action.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarm.operation.send();
        }
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        idleUntil(() -> shadowOf(notifications).getNotification(made.getId()) != null);
        Notification shown = shadowOf(notifications).getNotification(made.getId());
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().toUpperCase().contains("STRETCH"));
        assertEquals(ReminderNotificationOnClickService.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // Edited: the list's card opens it, the new name is saved on the server.
        list = (RemindersMain) LaunchApp.start(new android.content.Intent(home, RemindersMain.class));
        RecyclerView rows = list.findViewById(R.id.rvReminders);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        int row = rowOf(made);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        CreateOrUpdateReminder edit = (CreateOrUpdateReminder) LaunchApp.start(LaunchApp.waitForNextActivity());
        ((EditText) edit.findViewById(R.id.reminderName)).setText("Stretch twice");
        edit.findViewById(R.id.createReminder).performClick();
        idleUntil(edit::isFinishing);
        // A fresh fetch from the server brings the new name into an empty store.
        Database.deleteEntry(made.getServerId(), made.getId());
        ReminderUtil.fetchAllReminders(null, list);
        idleUntil(() -> byName("STRETCH TWICE") != null);

        // Deleted with a long press: the server forgets it and the list no longer shows it.
        Reminder fetched = byName("STRETCH TWICE");
        // The server has the picked days, Monday to Friday ("0111110"), not every day (127).
        assertEquals(62, fetched.getDaysOfWeek());
        list.onItemLongPressed(fetched);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> byName("STRETCH TWICE") == null);
        Database.deleteEntry(fetched.getServerId(), fetched.getId());
        ReminderUtil.fetchAllReminders(null, list);
        LaunchApp.idle(Duration.ofSeconds(2));
        assertEquals(null, byName("STRETCH TWICE"));
    }

    @Test
    public void aReminderMadeOnTheOtherPageIsStoredAsAnOtherReminder() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, "9800000025");
        CreateOrUpdateReminder create = (CreateOrUpdateReminder) LaunchApp.start(new android.content.Intent(home, CreateOrUpdateReminder.class)
                .putExtra("for", CreateOrUpdateReminder.ACTION_CREATE));
        // The type pager's third real page is OTHER (ACTIVITY, MEDITATION, OTHER, PLAY).
        ((ViewPager) create.findViewById(R.id.pager)).setCurrentItem(3);
        ((EditText) create.findViewById(R.id.reminderName)).setText("Call mum");
        create.findViewById(R.id.createReminder).performClick();
        idleUntil(create::isFinishing);
        assertEquals("OTHER", byName("CALL MUM").getActionType());
    }

    @Test
    public void theTypePagerComesBackWithItsPagesWhenTheScreenIsRecreated() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, "9800000025");
        ActivityController<CreateOrUpdateReminder> create = Robolectric.buildActivity(CreateOrUpdateReminder.class,
                new android.content.Intent(home, CreateOrUpdateReminder.class).putExtra("for", CreateOrUpdateReminder.ACTION_CREATE)).setup();
        LaunchApp.idle(Duration.ofMillis(500));
        // A rotation: the system makes the type pages again from their saved state.
        create.recreate();
        LaunchApp.idle(Duration.ofMillis(500));
        ImageView activityIcon = null;
        for (Fragment page : create.get().getSupportFragmentManager().getFragments()) {
            if (page.getView() != null && "0".equals(page.getView().getTag())) {
                activityIcon = page.getView().findViewById(R.id.coachImage);
            }
        }
        // The first real page still shows the ACTIVITY type's icon.
        assertTrue(activityIcon != null && activityIcon.getDrawable() != null);
    }

    @Test
    public void aWaterHabitsReminderShowsItsActionsAndOneGlassLogsWater() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, "9800000025");
        // Goals and habits (slot 57): the Water habit's detail makes the habit's reminder, switched off.
        AppNavigation.getAppNavigationScreen(home, true, 57, 2, "", "", false, "");
        GoalsHabitsActivity habits = (GoalsHabitsActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        RecyclerView habitRows = habits.findViewById(R.id.rv_goals_habits);
        idleUntil(() -> habitRows.getAdapter().getItemCount() == 5);
        habitRows.measure(0, 0);
        habitRows.layout(0, 0, 1080, 4000);
        for (int i = 1; i < 5; i++) {
            if ("3".equals(((Habits.Data.Habit) ((HabitsAdapter) habitRows.getAdapter()).mData.get(i)).getHabitType())) {
                habitRows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.layout_root).performClick();
            }
        }
        LaunchApp.start(LaunchApp.waitForNextActivity());
        idleUntil(() -> byName("Water") != null);

        // The reminder list (slot 51): its card's switch turns it on, and its alarms are set.
        AppNavigation.getAppNavigationScreen(home, true, 51, 0, "", "", false, "");
        RemindersMain list = (RemindersMain) LaunchApp.start(LaunchApp.waitForNextActivity());
        RecyclerView rows = list.findViewById(R.id.rvReminders);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 8000);
        Reminder water = byName("Water");
        rows.findViewHolderForAdapterPosition(rowOf(water)).itemView.findViewById(R.id.switch1).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        idleUntil(() -> !alarms.getScheduledAlarms().isEmpty());

        // An alarm goes off: the notification carries the water actions, "1 Glass" and the reminder's settings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        alarms.getScheduledAlarms().get(0).operation.send();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        idleUntil(() -> shadowOf(notifications).getNotification(water.getId()) != null);
        Notification shown = shadowOf(notifications).getNotification(water.getId());
        assertEquals(2, shown.actions.length);
        assertEquals("1 Glass", shown.actions[0].title.toString());
        assertEquals(home.getString(R.string.menu_item_settings), shown.actions[1].title.toString());

        // "1 Glass" logs a glass of water (200) for today.
        shown.actions[0].actionIntent.send();
        android.content.Intent tapped = LaunchApp.waitForNextActivity();
        assertEquals(24, tapped.getIntExtra("action", 0));
        LaunchApp.start(tapped);
        try (Cursor logged = DatabaseHandler.getInstance(home).getReadableDatabase().rawQuery("SELECT amount FROM table_log_water", null)) {
            assertTrue(logged.moveToFirst());
            assertEquals(200, logged.getInt(0));
        }
    }

    private static Reminder byName(String name) {
        for (Reminder reminder : Database.getAll()) {
            if (name.equals(reminder.getReminderName())) {
                return reminder;
            }
        }
        return null;
    }

    private static int rowOf(Reminder wanted) {
        List<Reminder> all = Database.getAll();
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getId() == wanted.getId()) {
                return i;
            }
        }
        return -1;
    }
}
