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
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.LaunchApp;
import com.branoza.GalriDex.R;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.backend.BackendServer;
import com.galridex.home.activity.HomeBaseTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        list.onItemLongPressed(fetched);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> byName("STRETCH TWICE") == null);
        Database.deleteEntry(fetched.getServerId(), fetched.getId());
        ReminderUtil.fetchAllReminders(null, list);
        LaunchApp.idle(Duration.ofSeconds(2));
        assertEquals(null, byName("STRETCH TWICE"));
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
