/*
 * Stores reminder definitions and inactivity settings in a local SQLite database through one
 * process-wide helper, and every static method works on its static connection. init opens that
 * connection and must run before any method that reads the connection without calling init itself;
 * opening it runs onCreate or onUpgrade, and an upgrade from version 1 rebuilds the alarm table
 * from the old rows. Meal reminders are kept as one row per meal and folded into a single Reminder
 * when read, while every other kind uses one row. Each row carries a sync status and a soft-delete
 * flag, which server sync reads to choose rows to upload or remove. Default reminders for meals,
 * water, sleep, weigh-in, habits and GPS activities are inserted only when matching rows are
 * absent.
 */
package com.galridex.remindernew;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.RingtoneManager;
import android.util.DisplayMetrics;

import com.branoza.GalriDex.MyApplication;
import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DBUtils;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.constants.CommonMethods;
import com.galridex.goalsHabits.models.Habits;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class Database extends SQLiteOpenHelper {
    /**
     * Status written by the default-reminder inserts. The sync cursor selects every non-deleted
     * row whose status is anything other than "old", so a row with this status is uploaded on the
     * next sync.
     */
    static final String STATUS_NEW = "new";
    /**
     * File name handed to SQLiteOpenHelper; the alarm table and the inactivity table both live in
     * this one database file.
     */
    public final static  String DATABASE_NAME="DB";

    /**
     * Marks a row as matching the server. setReminderAddedOnServer and setReminderUpdatedOnServer
     * write the same text as a literal, and getCursorToSyncWithServer compares against the literal
     * too, so changing this constant alone changes none of them.
     */
    static final String STATUS_OLD = "old";

    // Database
    private static final int DATABASE_VERSION = 6;

    // Table against Single Alarm
    private static final String ALARM_TABLE = "alarm";

    /**
     * Holds the inactivity settings. updateInactivity and updateInactivityStatus only touch the
     * row with _id 1, so they have an effect only after insertInactivity has added a first row,
     * which SQLite numbers 1 when the table is empty.
     */
    private static final String TABLE_INACTIVITY = "table_inactivity";

    /**
     * Primary key of the alarm table. Callers always supply it explicitly, normally from
     * getNextAlarmId as MAX(_id)+1, and never leave it for SQLite to assign. Meal rows are
     * addressed through these ids via MealReminder.getId.
     */
    private static final String COLUMN_ID = "_id";

    /**
     * Stored as 0 or 1; every reader turns it back into a boolean by comparing the integer with 1,
     * so any other non-zero value reads as inactive.
     */
    private static final String COLUMN_ACTIVE = "reminder_active";
    private static final String COLUMN_TIME = "reminder_time";
    private static final String COLUMN_ACTION = "reminder_action";
    private static final String COLUMN_TONE = "reminder_tone";
    private static final String COLUMN_VIBRATE = "reminder_vibrate";
    private static final String COLUMN_NAME = "reminder_name";
    private static final String COLUMN_TYPE = "reminder_type";
    private static final String COLUMN_OCCURRENCES = "reminder_occurrences";
    /**
     * Free-text repeat setting copied from the Reminder as is; the seeding methods store an empty
     * string here.
     */
    private static final String COLUMN_REPEATING_DAYS = "reminder_repeating_days";
    /**
     * Integer day mask matching getDaysOfWeekSelected: Sunday 1, Monday 2, Tuesday 4, Wednesday 8,
     * Thursday 16, Friday 32, Saturday 64. The seeded value 127 is the sum of all seven, that is,
     * every day.
     */
    private static final String COLUMN_DAYS_OF_WEEK = "reminder_days_of_week";
    /**
     * Interval between repeats. The seeded water reminders use 60 with an Interval type, and every
     * other seeded row uses 0.
     */
    private static final String COLUMN_REPEAT_INTERVAL = "reminder_repeat_interval";
    private static final String COLUMN_START_DATE = "reminder_start_date";
    private static final String COLUMN_END_DATE = "reminder_end_date";
    private static final String COLUMN_NOTIFICATION_TYPE = "alarm_notification_type";
    private static final String COLUMN_CREATOR = "reminder_creator";
    private static final String COLUMN_CREATED_TIME = "reminder_created_time";
    private static final String COLUMN_END_TIME = "reminder_end_time";
    private static final String COLUMN_ACTIVITY_ID = "reminder_activity_id";
    /**
     * Start of the uid range a reminder owns. create stores 0 here and in the end column, saveUIDs
     * fills both later, and getNextStartUid begins the next range just past the largest stored end
     * value.
     */
    private static final String COLUMN_START_UID = "reminder_start_uid";
    private static final String COLUMN_END_UID = "reminder_end_uid";
    /**
     * Sync status column. Both tables use this same name: in the alarm table it holds new, updated
     * or old, and in the inactivity table it holds a one-character flag where "1" means enabled.
     */
    private static final String COLUMN_STATUS = "reminder_ststus";
    /**
     * Soft-delete flag. Rows set to 1 drop out of the list, meal and sync cursors, but they stay
     * in the table so getReminderListToDelete can report them for deletion on the server.
     */
    private static final String COLUMN_IS_DELETED = "reminder_is_deleted";
    /**
     * Empty until setReminderAddedOnServer stores the server's id. deleteEntry, isReminderExist
     * and setReminderUpdatedOnServer all match rows on this value.
     */
    private static final String COLUMN_SERVER_ID = "reminder_server_id";
    private static final String COLUMN_ICON_TYPE = "icon_type";
    /**
     * Written by create and updatePlayReminder and read back only by getPlayVideoReminder. The
     * other update and read paths leave the stored value untouched.
     */
    private static final String COLUMN_ADDITIONID = "addition_id";

    /**
     * Only the start-hour column is declared INTEGER; the other hour and minute columns are TEXT.
     * getInactivityData and setInactivityData read all of them with getString, which returns the
     * text form of the stored value.
     */
    private static final String COLUMN_STARTHOUR = "inactivity_startHour";
    private static final String COLUMN_STARTMIN = "inactivity_startMin";
    private static final String COLUMN_ENDHOUR = "inactivity_endHour";
    private static final String COLUMN_ENDMIN = "inactivity_endMin";
    private static final String COLUMN_NAPSTARTHOUR = "inactivity_napStartHour";
    private static final String COLUMN_NAPSTARTMIN = "inactivity_napStartMin";
    private static final String COLUMN_NAPENDHOUR = "inactivity_napEndHour";
    private static final String COLUMN_NAPENDMIN = "inactivity_napEndMin";
    private static final String COLUMN_INTERVAL = "inactivity_interval";
    private static final String COLUMN_DAYS = "inactivity_days";

    private static final String STATUS_UPDATED = "updated";
    /**
     * Singleton created once by init. getDatabase depends on it being set before the connection is
     * first opened.
     */
    public static Database instance;
    /**
     * Shared connection that most static methods use directly. It stays null until init has run,
     * and onUpgrade also assigns it during a version 1 migration.
     */
    private static SQLiteDatabase database;
    /**
     * Weakly held application context. The upgrade path uses it to cancel old alarms and to
     * schedule migrated ones.
     */
    private final WeakReference<Context> mContext;

    /**
     * Private so that init is the only place that creates the helper.
     */
    private Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = new WeakReference<>(context);
    }

    /**
     * Double-checked creation of the singleton. It passes the application context so the helper
     * never keeps a shorter-lived context, then opens the writable database at once. Because of
     * that, onCreate or onUpgrade runs synchronously on the thread that first calls init, and
     * later calls return immediately.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (Database.class) {
                if (instance == null) {
                    instance = new Database(context.getApplicationContext());
                    getDatabase();
                }
            }
        }
    }

    /**
     * Opens the writable connection only once and caches it in the static field; later calls
     * return the cached connection.
     */
    private static SQLiteDatabase getDatabase() {
        if (database == null)
            database = instance.getWritableDatabase();
        return database;
    }

    /**
     * Inserts one alarm row with the Reminder's own id, so the caller must set that id first, for
     * example from getNextAlarmId. SQLiteDatabase.insert returns -1 for a duplicate id without
     * throwing. Any exception thrown while the values are built, such as a null notification type,
     * creator, repeating days or occurrence, is only logged, and no row is written.
     */
    public static void create(Reminder alarm) {
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_ID, alarm.getId());
            values.put(COLUMN_ACTIVE, alarm.getAlarmActive());
            values.put(COLUMN_TIME, alarm.getReminderTimeString());
            values.put(COLUMN_ACTION, alarm.getActionType());
            values.put(COLUMN_TONE, alarm.getAlarmTonePath());
            values.put(COLUMN_VIBRATE, alarm.getVibrate());
            values.put(COLUMN_NAME, alarm.getReminderName());
            values.put(COLUMN_TYPE, alarm.getType());

            values.put(COLUMN_REPEAT_INTERVAL, alarm.getInterval());
            values.put(COLUMN_NOTIFICATION_TYPE, !alarm.getNotificationType().equals("") ? alarm.getNotificationType() : "");
            values.put(COLUMN_CREATOR, !alarm.getCreator().equals("") ? alarm.getCreator() : "");

            values.put(COLUMN_DAYS_OF_WEEK, alarm.getDaysOfWeek());
            // The start date, end date and created-time columns always start out empty for new
            // rows; no method here writes any other value into them.
            values.put(COLUMN_END_DATE, "");
            values.put(COLUMN_START_DATE, "");
            values.put(COLUMN_END_TIME, alarm.getEndTime() != null ? alarm.getEndTimeString() : "");
            values.put(COLUMN_REPEATING_DAYS, !alarm.getRepetingDays().equals("") ? alarm.getRepetingDays() : "");
            values.put(COLUMN_OCCURRENCES, !alarm.getOccurrence().equals("") ? alarm.getOccurrence() : "");

            values.put(COLUMN_CREATED_TIME, "");

            values.put(COLUMN_ACTIVITY_ID, alarm.getReminderActivityId());
            // default to 0 when creating new reminder
            values.put(COLUMN_START_UID, 0);
            values.put(COLUMN_END_UID, 0);

            values.put(COLUMN_STATUS, alarm.getStatus());
            // New rows start visible; the list and sync cursors only return rows whose flag is 0.
            values.put(COLUMN_IS_DELETED, 0);
            values.put(COLUMN_SERVER_ID, alarm.getServerId());
            values.put(COLUMN_ICON_TYPE, alarm.getIcon_type());
            values.put(COLUMN_ADDITIONID, alarm.getAdditionalId());
            database.insert(ALARM_TABLE, null, values);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Turns a reminder on or off. Because a meal reminder spans one row per meal, the MEAL case
     * switches every row whose action is MEAL at once; every other type changes just the row with
     * the reminder's id.
     */
    public static void setAlarmStatus(boolean isChecked, Reminder reminder) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ACTIVE, isChecked ? 1 : 0);
        if (reminder.getActionType().equalsIgnoreCase("MEAL"))
            database.update(ALARM_TABLE, values, COLUMN_ACTION + "='" + reminder.getActionType() + "'", null);
        else
            database.update(ALARM_TABLE, values, COLUMN_ID + "=" + reminder.getId(), null);
    }

    /**
     * Returns one more than the largest stored _id and ignores gaps. If the query fails, the error
     * is logged and 1 is returned.
     */
    public static int getNextAlarmId() {

        int maxId = 0;
        Cursor cursor = null;

        try {
            cursor = getDatabase().rawQuery("SELECT MAX(_id) FROM " + ALARM_TABLE, null);

            if (cursor != null && cursor.moveToFirst()) {
                maxId = cursor.getInt(0);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // On an empty table MAX returns NULL, getInt reads it as 0, and the result is 1. With ids
        // 1, 2 and 5 present, the result is 6.
        return maxId + 1;
    }

    /**
     * Chooses the write path by action type, ignoring case: MEAL goes to the per-meal row updater,
     * PLAY to the variant that also writes addition_id, and every other type to the general
     * updater.
     */
    public static void update(Reminder alarm) {
        if (alarm.getActionType().equalsIgnoreCase("MEAL")) {
            updateFoodReminder(alarm);
        } else if (alarm.getActionType().equalsIgnoreCase("PLAY")) {
            updatePlayReminder(alarm);
        } else {
            updateNonFoodReminder(alarm);
        }
    }

    /**
     * Rewrites every user-editable column of the row with the reminder's id, including addition_id
     * and the uid pair. It leaves server id, icon type and the deleted flag as stored, and sets
     * the status to updated so the next sync uploads the row again.
     */
    public static void updatePlayReminder(Reminder reminder) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ACTIVE, reminder.getAlarmActive());
        values.put(COLUMN_TIME, reminder.getReminderTimeString());
        values.put(COLUMN_ACTION, reminder.getActionType());
        values.put(COLUMN_TONE, reminder.getAlarmTonePath());
        values.put(COLUMN_VIBRATE, reminder.getVibrate());
        values.put(COLUMN_NAME, reminder.getReminderName());
        values.put(COLUMN_TYPE, reminder.getType());

        values.put(COLUMN_REPEAT_INTERVAL, reminder.getInterval());
        values.put(COLUMN_NOTIFICATION_TYPE, !reminder.getNotificationType().equals("") ? reminder.getNotificationType() : "");
        values.put(COLUMN_CREATOR, !reminder.getCreator().equals("") ? reminder.getCreator() : "");

        values.put(COLUMN_DAYS_OF_WEEK, reminder.getDaysOfWeek());
        values.put(COLUMN_END_DATE, "");
        values.put(COLUMN_START_DATE, "");

        values.put(COLUMN_END_TIME, reminder.getEndTime() != null ? reminder.getEndTimeString() : "");
        values.put(COLUMN_REPEATING_DAYS, !reminder.getRepetingDays().equals("") ? reminder.getRepetingDays() : "");
        values.put(COLUMN_OCCURRENCES, !reminder.getOccurrence().equals("") ? reminder.getOccurrence() : "");

        values.put(COLUMN_CREATED_TIME, "");

        values.put(COLUMN_ACTIVITY_ID, reminder.getReminderActivityId());
        values.put(COLUMN_START_UID, reminder.getStartUID());
        values.put(COLUMN_END_UID, reminder.getEndUID());
        values.put(COLUMN_ADDITIONID, reminder.getAdditionalId());
        values.put(COLUMN_STATUS, STATUS_UPDATED);


        database.update(ALARM_TABLE, values, COLUMN_ID + "="
                + reminder.getId(), null);
    }

    /**
     * Same as updatePlayReminder except that addition_id is not written, so the stored value
     * survives. The status becomes updated, which puts the row back into the sync cursor.
     */
    public static void updateNonFoodReminder(Reminder reminder) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ACTIVE, reminder.getAlarmActive());
        values.put(COLUMN_TIME, reminder.getReminderTimeString());
        values.put(COLUMN_ACTION, reminder.getActionType());
        values.put(COLUMN_TONE, reminder.getAlarmTonePath());
        values.put(COLUMN_VIBRATE, reminder.getVibrate());
        values.put(COLUMN_NAME, reminder.getReminderName());
        values.put(COLUMN_TYPE, reminder.getType());

        values.put(COLUMN_REPEAT_INTERVAL, reminder.getInterval());
        values.put(COLUMN_NOTIFICATION_TYPE, !reminder.getNotificationType().equals("") ? reminder.getNotificationType() : "");
        values.put(COLUMN_CREATOR, !reminder.getCreator().equals("") ? reminder.getCreator() : "");

        values.put(COLUMN_DAYS_OF_WEEK, reminder.getDaysOfWeek());
        values.put(COLUMN_END_DATE, "");
        values.put(COLUMN_START_DATE, "");

        values.put(COLUMN_END_TIME, reminder.getEndTime() != null ? reminder.getEndTimeString() : "");
        values.put(COLUMN_REPEATING_DAYS, !reminder.getRepetingDays().equals("") ? reminder.getRepetingDays() : "");
        values.put(COLUMN_OCCURRENCES, !reminder.getOccurrence().equals("") ? reminder.getOccurrence() : "");

        values.put(COLUMN_CREATED_TIME, "");

        values.put(COLUMN_ACTIVITY_ID, reminder.getReminderActivityId());
        values.put(COLUMN_START_UID, reminder.getStartUID());
        values.put(COLUMN_END_UID, reminder.getEndUID());

        values.put(COLUMN_STATUS, STATUS_UPDATED);


        database.update(ALARM_TABLE, values, COLUMN_ID + "="
                + reminder.getId(), null);
    }

    /**
     * Permanently removes the row only when both its server id and its local id match. The server
     * id is bound as an argument, so it is compared literally.
     */
    public static void deleteEntry(String serverId, int id) {
        database.delete(ALARM_TABLE, COLUMN_SERVER_ID + "=? and " + COLUMN_ID + "=" + id, new String[]{String.valueOf(serverId)});
    }

    /**
     * Flags the row as deleted without removing it. getAll and the meal queries then skip it,
     * while getReminderListToDelete still returns it so the deletion can be sent to the server.
     */
    public static void softDeleteEntry(int id) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_DELETED, 1);
        database.update(ALARM_TABLE, values, COLUMN_ID + "=" + id, null);
    }

    /**
     * Returns all non-deleted rows whose action is not MEAL; SQLite LIKE ignores ASCII case. It
     * returns null when the connection has not been opened, and getAll checks for that.
     */
    private static Cursor getNonFoodCursor() {
        String[] projection = {COLUMN_ID, COLUMN_ACTIVE, COLUMN_TIME,
                COLUMN_ACTION, COLUMN_TONE, COLUMN_VIBRATE,
                COLUMN_NAME, COLUMN_TYPE, COLUMN_OCCURRENCES,
                COLUMN_END_TIME, COLUMN_REPEATING_DAYS,
                COLUMN_REPEAT_INTERVAL, COLUMN_DAYS_OF_WEEK,
                COLUMN_START_DATE, COLUMN_END_DATE,
                COLUMN_NOTIFICATION_TYPE, COLUMN_CREATOR,
                COLUMN_CREATED_TIME, COLUMN_ACTIVITY_ID,
                COLUMN_START_UID, COLUMN_END_UID, COLUMN_STATUS, COLUMN_IS_DELETED, COLUMN_SERVER_ID, COLUMN_ICON_TYPE};
        // The first argument fills the LIKE pattern and the second fills the deleted-flag
        // comparison, in that order.
        String selection = COLUMN_ACTION + " NOT LIKE ? AND " + COLUMN_IS_DELETED + " = ?";
        String[] selectionArgs = {"MEAL", "0"};
        String sortOrder = null;
        if (database != null)
            return database.query(ALARM_TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        else
            return null;
    }

    /**
     * Returns every non-deleted row whose status is not "old", including each MEAL row separately.
     * A row with an empty status also passes, because an empty string differs from "old".
     */
    private static Cursor getCursorToSyncWithServer() {
        String[] projection = {COLUMN_ID, COLUMN_ACTIVE, COLUMN_TIME,
                COLUMN_ACTION, COLUMN_TONE, COLUMN_VIBRATE,
                COLUMN_NAME, COLUMN_TYPE, COLUMN_OCCURRENCES,
                COLUMN_END_TIME, COLUMN_REPEATING_DAYS,
                COLUMN_REPEAT_INTERVAL, COLUMN_DAYS_OF_WEEK,
                COLUMN_START_DATE, COLUMN_END_DATE,
                COLUMN_NOTIFICATION_TYPE, COLUMN_CREATOR,
                COLUMN_CREATED_TIME, COLUMN_ACTIVITY_ID,
                COLUMN_START_UID, COLUMN_END_UID, COLUMN_STATUS, COLUMN_IS_DELETED, COLUMN_SERVER_ID, COLUMN_ICON_TYPE};
        String selection = COLUMN_IS_DELETED + " = ? AND " + COLUMN_STATUS + " != ?";
        String[] selectionArgs = {"0", "old"};
        String sortOrder = null;
        return database.query(ALARM_TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }


    /**
     * Returns soft-deleted rows so they can be removed on the server. MEAL rows are excluded, so a
     * deleted meal row never appears in this list.
     */
    private static Cursor getCursorToDeleteFromServer() {
        String[] projection = {COLUMN_ID, COLUMN_ACTIVE, COLUMN_TIME,
                COLUMN_ACTION, COLUMN_TONE, COLUMN_VIBRATE,
                COLUMN_NAME, COLUMN_TYPE, COLUMN_OCCURRENCES,
                COLUMN_END_TIME, COLUMN_REPEATING_DAYS,
                COLUMN_REPEAT_INTERVAL, COLUMN_DAYS_OF_WEEK,
                COLUMN_START_DATE, COLUMN_END_DATE,
                COLUMN_NOTIFICATION_TYPE, COLUMN_CREATOR,
                COLUMN_CREATED_TIME, COLUMN_ACTIVITY_ID,
                COLUMN_START_UID, COLUMN_END_UID, COLUMN_STATUS, COLUMN_IS_DELETED, COLUMN_SERVER_ID, COLUMN_ICON_TYPE};
        String selection = COLUMN_ACTION + " NOT LIKE ? AND " + COLUMN_IS_DELETED + " = ?";
        String[] selectionArgs = {"MEAL", "1"};
        String sortOrder = null;
        return database.query(ALARM_TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Removes every row from the alarm table but keeps the table and the inactivity table. A
     * failure is only logged.
     */
    public static void deleteAlarmTable() {
        try {
            database.delete(ALARM_TABLE, null, null);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Returns all non-deleted MEAL rows for getFoodReminder to fold into one Reminder, or null
     * when the connection is not open.
     */
    private static Cursor getFoodCursor() {
        String[] projection = {COLUMN_ID, COLUMN_ACTIVE, COLUMN_TIME,
                COLUMN_ACTION, COLUMN_TONE, COLUMN_VIBRATE,
                COLUMN_NAME, COLUMN_TYPE, COLUMN_OCCURRENCES,
                COLUMN_END_TIME, COLUMN_REPEATING_DAYS,
                COLUMN_REPEAT_INTERVAL, COLUMN_DAYS_OF_WEEK,
                COLUMN_START_DATE, COLUMN_END_DATE,
                COLUMN_NOTIFICATION_TYPE, COLUMN_CREATOR,
                COLUMN_CREATED_TIME, COLUMN_ACTIVITY_ID,
                COLUMN_START_UID, COLUMN_END_UID, COLUMN_STATUS, COLUMN_IS_DELETED, COLUMN_SERVER_ID, COLUMN_ICON_TYPE};
        String selection = COLUMN_ACTION + " LIKE ? AND " + COLUMN_IS_DELETED + " = ?";

        String[] selectionArgs = {"MEAL", "0"};
        String sortOrder = null;
        if (database != null)
            return database.query(ALARM_TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        else
            return null;
    }

    /**
     * Creates both tables with IF NOT EXISTS, so running it on a database that already has them
     * changes nothing. The version 1 migration depends on this after it drops the alarm table. The
     * inactivity table reuses the alarm table's status column name. Errors are logged, not thrown.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Create alarm table
            db.execSQL("CREATE TABLE IF NOT EXISTS alarm ( " +
                    "_id INTEGER primary key, " +
                    "reminder_active INTEGER DEFAULT 0, " +
                    "reminder_time TEXT DEFAULT '', " +
                    "reminder_action TEXT DEFAULT '', " +
                    "reminder_tone TEXT DEFAULT '', " +
                    "reminder_vibrate INTEGER DEFAULT 0, " +
                    "reminder_name TEXT DEFAULT '', " +
                    "reminder_type TEXT DEFAULT '', " +
                    "reminder_occurrences TEXT DEFAULT '', " +
                    "reminder_repeating_days TEXT DEFAULT '', " +
                    "reminder_days_of_week INTEGER DEFAULT 0, " +
                    "reminder_repeat_interval INTEGER DEFAULT 0, " +
                    "reminder_start_date TEXT DEFAULT '', " +
                    "reminder_end_date TEXT DEFAULT '', " +
                    "alarm_notification_type TEXT DEFAULT '', " +
                    "reminder_creator TEXT DEFAULT '', " +
                    "reminder_created_time TEXT DEFAULT '', " +
                    "reminder_end_time TEXT DEFAULT '', " +
                    "reminder_activity_id TEXT DEFAULT '', " +
                    "reminder_start_uid INTEGER DEFAULT 0, " +
                    "reminder_end_uid INTEGER DEFAULT 0, " +
                    "reminder_ststus TEXT DEFAULT '', " +
                    "reminder_is_deleted INTEGER DEFAULT 0, " +
                    "reminder_server_id TEXT DEFAULT '', " +
                    "icon_type TEXT DEFAULT ''," +
                    "addition_id TEXT DEFAULT '')");

            // Fresh installs get the nap columns here, so the ALTER checks in onUpgrade find them
            // already present.
            db.execSQL("CREATE TABLE IF NOT EXISTS table_inactivity ( " +
                    "_id INTEGER primary key, " +
                    "inactivity_startHour INTEGER DEFAULT 0, " +
                    "inactivity_startMin TEXT DEFAULT '', " +
                    "inactivity_endHour TEXT DEFAULT '', " +
                    "inactivity_endMin TEXT DEFAULT '', " +
                    "inactivity_napStartHour TEXT DEFAULT '', " +
                    "inactivity_napStartMin TEXT DEFAULT '', " +
                    "inactivity_napEndHour TEXT DEFAULT '', " +
                    "inactivity_napEndMin TEXT DEFAULT '', " +
                    "inactivity_interval INTEGER DEFAULT 0, " +
                    "reminder_ststus TEXT DEFAULT '', " +
                    "inactivity_days TEXT DEFAULT '')");
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Applies schema changes whenever the stored version is below DATABASE_VERSION. The
     * version-specific blocks run first, then the column checks, which run on every upgrade and
     * add only missing columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The order matters here. Old alarms are cancelled first, then the old rows are read while
        // the old schema still exists, the table is dropped and recreated with the new columns,
        // and finally the saved rows are inserted again.
        if (oldVersion == 1 && newVersion > 1) {
            cancelVersion1Reminders();
            ArrayList<Reminder> reminderList = getOldDataFromTable(db);
            db.execSQL("DROP TABLE IF EXISTS " + ALARM_TABLE);
            onCreate(db);
            // While the helper is still opening, the static field is unset. create and
            // getNextAlarmId read it, so assigning the connection under upgrade lets the migrated
            // rows go into that same database.
            database = db;
            insertVer1DataIntoDatabase(reminderList);
        }

        // Creates the inactivity table without nap columns; the checks below then add all four nap
        // columns, so a database coming from version 2 ends with the full layout.
        if (oldVersion == 2 && newVersion > 2) {
            // Create inactivity table
            db.execSQL("CREATE TABLE IF NOT EXISTS table_inactivity ( " +
                    "_id INTEGER primary key, " +
                    "inactivity_startHour INTEGER DEFAULT 0, " +
                    "inactivity_startMin TEXT DEFAULT '', " +
                    "inactivity_endHour TEXT DEFAULT '', " +
                    "inactivity_endMin TEXT DEFAULT '', " +
                    "inactivity_interval INTEGER DEFAULT 0, " +
                    "reminder_ststus TEXT DEFAULT '', " +
                    "inactivity_days TEXT DEFAULT '')");
        }

        // Each check adds a column only if DBUtils reports it missing, so an upgrade from any
        // older version ends with the same columns. After a version 1 migration, onCreate has
        // already made them all and nothing is added.
        if (!DBUtils.isColumnExist(db, "table_inactivity", "inactivity_napStartHour")) {
            String insertNapStartHour = "ALTER TABLE table_inactivity ADD COLUMN " + " inactivity_napStartHour TEXT DEFAULT ''";
            db.execSQL(insertNapStartHour);
        }

        if (!DBUtils.isColumnExist(db, "table_inactivity", "inactivity_napStartMin")) {
            String insertNapStartMin = "ALTER TABLE table_inactivity ADD COLUMN " + " inactivity_napStartMin TEXT DEFAULT ''";
            db.execSQL(insertNapStartMin);
        }

        if (!DBUtils.isColumnExist(db, "table_inactivity", "inactivity_napEndHour")) {
            String insertNapEndHour = "ALTER TABLE table_inactivity ADD COLUMN " + " inactivity_napEndHour TEXT DEFAULT ''";
            db.execSQL(insertNapEndHour);
        }
        if (!DBUtils.isColumnExist(db, "table_inactivity", "inactivity_napEndMin")) {
            String insertNapEndMin = "ALTER TABLE table_inactivity ADD COLUMN " + " inactivity_napEndMin TEXT DEFAULT ''";
            db.execSQL(insertNapEndMin);
        }
        // addition_id is the only column checked in the alarm table; every other alarm column
        // comes from onCreate.
        if (!DBUtils.isColumnExist(db, "alarm", "addition_id")) {
            String insertAdditionId = "ALTER TABLE alarm ADD COLUMN " + " addition_id TEXT DEFAULT ''";
            db.execSQL(insertAdditionId);
        }

    }

    /**
     * Builds a broadcast PendingIntent for AlarmAlertBroadcastReciever with request code 0 and
     * passes it to AlarmManager.cancel. The alarm service matches pending alarms by an equal
     * intent, so an old alarm registered with that receiver is removed before the table is
     * rebuilt. Failures are logged.
     */
    private void cancelVersion1Reminders() {
        try {
            if (mContext != null) {
                Intent intent = new Intent(mContext.get(),
                        AlarmAlertBroadcastReciever.class);
                PendingIntent sender = PendingIntent.getBroadcast(mContext.get(),
                        0, intent, PendingIntent.FLAG_CANCEL_CURRENT
                                | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager am = (AlarmManager) mContext
                        .get().getSystemService(
                                Context.ALARM_SERVICE);
                // Cancel Already Scheduled Alarm
                am.cancel(sender);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Re-inserts the migrated reminders except those whose action is MEAL, SLEEP or WATER. Each
     * inserted reminder that was active is scheduled again, and a scheduling failure is logged
     * without stopping the loop.
     */
    private void insertVer1DataIntoDatabase(ArrayList<Reminder> reminderList) {
        if (mContext != null) {
            for (int i = 0; i < reminderList.size(); i++) {
                Reminder reminder = reminderList.get(i);
                // The id is taken before the type filter. A skipped reminder inserts nothing, so
                // the next call returns the same id: ACTIVITY, MEAL, ACTIVITY on an empty table
                // gives the rows ids 1 and 2.
                reminder.setId(Database.getNextAlarmId());
                if (!reminder.getActionType().equalsIgnoreCase("MEAL") && !reminder.getActionType().equalsIgnoreCase("SLEEP") && !reminder.getActionType().equalsIgnoreCase("WATER")) {
                    create(reminder);
                    if (reminder.getAlarmActive()) {
                        try {
                            reminder.schedule(mContext.get(), true);
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads every row of the version 1 alarm table using its old column names. alarm_difficulty is
     * mapped to an action name through getActionType, and that name is also used as the icon type.
     */
    private ArrayList<Reminder> getOldDataFromTable(
            SQLiteDatabase db) {


        String selectQuery = "select * from " + ALARM_TABLE;
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<Reminder> list = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Reminder alarm = new Reminder();

                int difficulty = cursor.getInt(cursor
                        .getColumnIndex("alarm_difficulty"));

                String actionName = getActionType(difficulty);
                alarm.setActionType(actionName);
                alarm.setIcon_type(actionName);

                alarm.setReminderName(cursor.getString(cursor.getColumnIndex("alarm_name")));
                alarm.setVibrate((cursor.getInt(cursor.getColumnIndex("alarm_vibrate")) == 1));
                alarm.setAlarmTonePath(cursor.getString(cursor.getColumnIndex("alarm_tone")));
                alarm.setAlarmTime(Reminder.getTime(cursor.getString(cursor.getColumnIndex("alarm_time"))));
                // Reads the old day selection from a serialized blob rather than a column of this
                // schema; see getDaysOfWeekSelected.
                alarm.setDaysOfWeek(getDaysOfWeekSelected(cursor));
                alarm.setAlarmActive((cursor.getInt(cursor.getColumnIndex("alarm_active")) == 1));

                list.add(alarm);

            } while (cursor.moveToNext());

        }
        if (cursor != null) {
            cursor.close();
        }
        return list;

    }

    /**
     * Reads column index 3 of the old row as a serialized Alarm.Day array and adds each day's mask
     * value. Sunday plus Wednesday gives 1 + 8 = 9, and a day listed twice adds its value twice.
     * If the blob is not such an array, or deserialization fails, the result is 0.
     */
    private int getDaysOfWeekSelected(Cursor cursor) {
        byte[] byteArray = cursor.getBlob(3);
        ByteArrayInputStream bis = new ByteArrayInputStream(byteArray);
        int daysOfWeek = 0;
        try {
            ObjectInputStream ois = new ObjectInputStream(bis);
            Object readObject = ois.readObject();
            if (readObject instanceof Alarm.Day[]) {
                Alarm.Day[] days = (Alarm.Day[]) readObject;
                for (int i = 0; i < days.length; i++) {
                    if (days[i].ordinal() == Alarm.Day.SUNDAY.ordinal()) { //sunday
                        daysOfWeek += 1;
                    } else if (days[i].ordinal() == Alarm.Day.MONDAY.ordinal()) { // monday
                        daysOfWeek += 2;
                    } else if (days[i].ordinal() == Alarm.Day.TUESDAY.ordinal()) { //tue
                        daysOfWeek += 4;
                    } else if (days[i].ordinal() == Alarm.Day.WEDNESDAY.ordinal()) { // wed
                        daysOfWeek += 8;
                    } else if (days[i].ordinal() == Alarm.Day.THURSDAY.ordinal()) { //thu
                        daysOfWeek += 16;
                    } else if (days[i].ordinal() == Alarm.Day.FRIDAY.ordinal()) { // Friday
                        daysOfWeek += 32;
                    } else if (days[i].ordinal() == Alarm.Day.SATURDAY.ordinal()) { //sat
                        daysOfWeek += 64;
                    }
                }

            }

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return daysOfWeek;

    }


    /**
     * Builds the reminder list shown to callers. The first element is the folded meal reminder,
     * which is present even when no MEAL rows exist; one element per non-deleted non-meal row
     * follows. If the connection is not open, the list holds only that meal reminder.
     */
    public static List<Reminder> getAll() {
        List<Reminder> list = new ArrayList<Reminder>();
        Cursor cursor = getNonFoodCursor();
        Reminder foodReminder = getFoodReminder();
        list.add(foodReminder);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Reminder reminder = new Reminder();
                    reminder.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                    reminder.setAlarmActive((cursor.getInt(cursor.getColumnIndex(COLUMN_ACTIVE)) == 1));

                    // The time column is parsed with Reminder.getStartTime here, while the end
                    // time below goes through Reminder.getTime.
                    reminder.setAlarmTime(Reminder.getStartTime(cursor.getString(cursor.getColumnIndex(COLUMN_TIME))));
                    reminder.setActionType(cursor.getString(cursor.getColumnIndex(COLUMN_ACTION)));
                    reminder.setAlarmTonePath(cursor.getString(cursor.getColumnIndex(COLUMN_TONE)));
                    reminder.setVibrate((cursor.getInt(cursor.getColumnIndex(COLUMN_VIBRATE)) == 1));
                    reminder.setReminderName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
                    reminder.setType(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)));

                    reminder.setNotificationType(cursor.getString(cursor.getColumnIndex(COLUMN_NOTIFICATION_TYPE)));
                    reminder.setCreator(cursor.getString(cursor.getColumnIndex(COLUMN_CREATOR)));
                    reminder.setDaysOfWeek(cursor.getInt(cursor.getColumnIndex(COLUMN_DAYS_OF_WEEK)));
                    reminder.setEndTime(Reminder.getTime(cursor.getString(cursor.getColumnIndex(COLUMN_END_TIME))));
                    reminder.setInterval(cursor.getInt(cursor.getColumnIndex(COLUMN_REPEAT_INTERVAL)));
                    reminder.setOccurrence(cursor.getString(cursor.getColumnIndex(COLUMN_OCCURRENCES)));
                    reminder.setReminderActivityId(cursor.getString(cursor.getColumnIndex(COLUMN_ACTIVITY_ID)));
                    reminder.setStartUID(cursor.getInt(cursor.getColumnIndex(COLUMN_START_UID)));
                    reminder.setEndUID(cursor.getInt(cursor.getColumnIndex(COLUMN_END_UID)));
                    reminder.setStatus(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));
                    reminder.setServerId(cursor.getString(cursor.getColumnIndex(COLUMN_SERVER_ID)));
                    reminder.setIcon_type(cursor.getString(cursor.getColumnIndex(COLUMN_ICON_TYPE)));
                    list.add(reminder);
                } while (cursor.moveToNext());
            }
            // The cursor is closed only when it was created; the null case skips the loop and the
            // close.
            cursor.close();
        }
        return list;
    }

    /**
     * Calls init first, so it also works from places where the database may not be open yet. It
     * returns each row from the sync cursor as its own Reminder, meal rows included, and leaves
     * addition_id unread.
     */
    public static ArrayList<Reminder> getRemindersToSyncWithServer(Context context) {
        init(context);
        ArrayList<Reminder> list = new ArrayList<Reminder>();

        Cursor cursor = getCursorToSyncWithServer();

        if (cursor.moveToFirst()) {
            do {
                Reminder reminder = new Reminder();
                reminder.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                reminder.setAlarmActive((cursor.getInt(cursor.getColumnIndex(COLUMN_ACTIVE)) == 1));
                reminder.setAlarmTime(Reminder.getStartTime(cursor.getString(cursor.getColumnIndex(COLUMN_TIME))));
                reminder.setActionType(cursor.getString(cursor.getColumnIndex(COLUMN_ACTION)));
                reminder.setAlarmTonePath(cursor.getString(cursor.getColumnIndex(COLUMN_TONE)));
                reminder.setVibrate((cursor.getInt(cursor.getColumnIndex(COLUMN_VIBRATE)) == 1));
                reminder.setReminderName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
                reminder.setType(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)));
                reminder.setNotificationType(cursor.getString(cursor.getColumnIndex(COLUMN_NOTIFICATION_TYPE)));
                reminder.setCreator(cursor.getString(cursor.getColumnIndex(COLUMN_CREATOR)));
                reminder.setDaysOfWeek(cursor.getInt(cursor.getColumnIndex(COLUMN_DAYS_OF_WEEK)));
                reminder.setEndTime(Reminder.getTime(cursor.getString(cursor.getColumnIndex(COLUMN_END_TIME))));
                reminder.setInterval(cursor.getInt(cursor.getColumnIndex(COLUMN_REPEAT_INTERVAL)));
                reminder.setOccurrence(cursor.getString(cursor.getColumnIndex(COLUMN_OCCURRENCES)));
                reminder.setReminderActivityId(cursor.getString(cursor.getColumnIndex(COLUMN_ACTIVITY_ID)));
                reminder.setStartUID(cursor.getInt(cursor.getColumnIndex(COLUMN_START_UID)));
                reminder.setEndUID(cursor.getInt(cursor.getColumnIndex(COLUMN_END_UID)));
                reminder.setStatus(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));
                reminder.setServerId(cursor.getString(cursor.getColumnIndex(COLUMN_SERVER_ID)));
                reminder.setIcon_type(cursor.getString(cursor.getColumnIndex(COLUMN_ICON_TYPE)));

                list.add(reminder);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list;
    }

    /**
     * Converts the soft-deleted non-meal rows into Reminders so their local ids and server ids can
     * be used to delete them on the server.
     */
    public static ArrayList<Reminder> getReminderListToDelete(Context context) {
        init(context);
        ArrayList<Reminder> list = new ArrayList<Reminder>();
        Cursor cursor = getCursorToDeleteFromServer();
        if (cursor.moveToFirst()) {
            do {
                Reminder reminder = new Reminder();
                reminder.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                reminder.setAlarmActive((cursor.getInt(cursor.getColumnIndex(COLUMN_ACTIVE)) == 1));
                reminder.setAlarmTime(Reminder.getStartTime(cursor.getString(cursor.getColumnIndex(COLUMN_TIME))));
                reminder.setActionType(cursor.getString(cursor.getColumnIndex(COLUMN_ACTION)));
                reminder.setAlarmTonePath(cursor.getString(cursor.getColumnIndex(COLUMN_TONE)));
                reminder.setVibrate((cursor.getInt(cursor.getColumnIndex(COLUMN_VIBRATE)) == 1));
                reminder.setReminderName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
                reminder.setType(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)));
                reminder.setNotificationType(cursor.getString(cursor.getColumnIndex(COLUMN_NOTIFICATION_TYPE)));
                reminder.setCreator(cursor.getString(cursor.getColumnIndex(COLUMN_CREATOR)));
                reminder.setDaysOfWeek(cursor.getInt(cursor.getColumnIndex(COLUMN_DAYS_OF_WEEK)));
                reminder.setEndTime(Reminder.getTime(cursor.getString(cursor.getColumnIndex(COLUMN_END_TIME))));
                reminder.setInterval(cursor.getInt(cursor.getColumnIndex(COLUMN_REPEAT_INTERVAL)));
                reminder.setOccurrence(cursor.getString(cursor.getColumnIndex(COLUMN_OCCURRENCES)));
                reminder.setReminderActivityId(cursor.getString(cursor.getColumnIndex(COLUMN_ACTIVITY_ID)));
                reminder.setStartUID(cursor.getInt(cursor.getColumnIndex(COLUMN_START_UID)));
                reminder.setEndUID(cursor.getInt(cursor.getColumnIndex(COLUMN_END_UID)));
                reminder.setStatus(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));
                reminder.setServerId(cursor.getString(cursor.getColumnIndex(COLUMN_SERVER_ID)));
                reminder.setIcon_type(cursor.getString(cursor.getColumnIndex(COLUMN_ICON_TYPE)));

                list.add(reminder);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Folds all non-deleted MEAL rows into one Reminder whose action is MEAL, with one
     * MealReminder per row carrying that row's time, name, id and server id. With no rows, the
     * meal list is never set and the Reminder keeps its defaults.
     */
    public static Reminder getFoodReminder() {

        Reminder reminder = new Reminder();
        reminder.setActionType("MEAL");
        Cursor cursor = getFoodCursor();
        ArrayList<MealReminder> list = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // These shared fields are overwritten on every row, so the object ends up with
                    // the values of the last row the cursor returns.
                    reminder.setAlarmActive((cursor.getInt(cursor.getColumnIndex(COLUMN_ACTIVE)) == 1));
                    reminder.setAlarmTonePath(cursor.getString(cursor.getColumnIndex(COLUMN_TONE)));
                    reminder.setVibrate((cursor.getInt(cursor.getColumnIndex(COLUMN_VIBRATE)) == 1));
                    reminder.setType(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)));

                    reminder.setNotificationType(cursor.getString(cursor.getColumnIndex(COLUMN_NOTIFICATION_TYPE)));
                    reminder.setCreator(cursor.getString(cursor.getColumnIndex(COLUMN_CREATOR)));
                    reminder.setDaysOfWeek(cursor.getInt(cursor.getColumnIndex(COLUMN_DAYS_OF_WEEK)));
                    reminder.setReminderActivityId(cursor.getString(cursor.getColumnIndex(COLUMN_ACTIVITY_ID)));
                    reminder.setStatus(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));
                    String serverId = cursor.getString(cursor.getColumnIndex(COLUMN_SERVER_ID));
                    reminder.setIcon_type(cursor.getString(cursor.getColumnIndex(COLUMN_ICON_TYPE)));
                    reminder.setServerId(serverId);
                    int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                    String time = cursor.getString(cursor.getColumnIndex(COLUMN_TIME));
                    String mealName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
                    reminder.setStartUID(cursor.getInt(cursor.getColumnIndex(COLUMN_START_UID)));
                    reminder.setEndUID(cursor.getInt(cursor.getColumnIndex(COLUMN_END_UID)));

                    // An empty time column produces a MealReminder with a null time instead of a
                    // parse attempt.
                    Calendar calTime = null;
                    if (!time.equals("")) {
                        calTime = Reminder.getTime(time);
                    }
                    list.add(new MealReminder(calTime, mealName, id, serverId));
                } while (cursor.moveToNext());

                reminder.setMealReminders(list);
            }
            cursor.close();
        }

        return reminder;
    }

    /**
     * Returns the first HABIT row whose activity id equals relatedId ignoring case, or null when
     * there is no match or the context is null. Soft-deleted rows are not filtered out.
     */
    public static Reminder getHabitReminder(Context context, String relatedId) {
        Reminder reminder = null;
        if (context != null) {
            init(context);
            Cursor cursor = database.rawQuery("SELECT * FROM alarm WHERE " + COLUMN_ACTION + " LIKE 'HABIT' and " + COLUMN_ACTIVITY_ID + " = ? COLLATE NOCASE", new String[]{String.valueOf(relatedId)});
            if (cursor.moveToFirst()) {
                reminder = new Reminder();
                reminder.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                reminder.setAlarmActive((cursor.getInt(cursor.getColumnIndex(COLUMN_ACTIVE)) == 1));
                reminder.setAlarmTime(Reminder.getStartTime(cursor.getString(cursor.getColumnIndex(COLUMN_TIME))));
                reminder.setActionType(cursor.getString(cursor.getColumnIndex(COLUMN_ACTION)));
                reminder.setAlarmTonePath(cursor.getString(cursor.getColumnIndex(COLUMN_TONE)));
                reminder.setVibrate((cursor.getInt(cursor.getColumnIndex(COLUMN_VIBRATE)) == 1));
                reminder.setReminderName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
                reminder.setType(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)));
                reminder.setNotificationType(cursor.getString(cursor.getColumnIndex(COLUMN_NOTIFICATION_TYPE)));
                reminder.setCreator(cursor.getString(cursor.getColumnIndex(COLUMN_CREATOR)));
                reminder.setDaysOfWeek(cursor.getInt(cursor.getColumnIndex(COLUMN_DAYS_OF_WEEK)));
                reminder.setEndTime(Reminder.getTime(cursor.getString(cursor.getColumnIndex(COLUMN_END_TIME))));
                reminder.setInterval(cursor.getInt(cursor.getColumnIndex(COLUMN_REPEAT_INTERVAL)));
                reminder.setOccurrence(cursor.getString(cursor.getColumnIndex(COLUMN_OCCURRENCES)));
                reminder.setReminderActivityId(cursor.getString(cursor.getColumnIndex(COLUMN_ACTIVITY_ID)));
                reminder.setStartUID(cursor.getInt(cursor.getColumnIndex(COLUMN_START_UID)));
                reminder.setEndUID(cursor.getInt(cursor.getColumnIndex(COLUMN_END_UID)));
                reminder.setStatus(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));
                reminder.setServerId(cursor.getString(cursor.getColumnIndex(COLUMN_SERVER_ID)));
                reminder.setIcon_type(cursor.getString(cursor.getColumnIndex(COLUMN_ICON_TYPE)));
            }
            cursor.close();
        }
        return reminder;
    }

    /**
     * Same lookup as getHabitReminder for PLAY rows; it also reads addition_id, the only column
     * that updatePlayReminder writes and the other updaters leave alone.
     */
    public static Reminder getPlayVideoReminder(Context context, String relatedId) {
        Reminder reminder = null;
        if (context != null) {
            init(context);
            Cursor cursor = database.rawQuery("SELECT * FROM alarm WHERE " + COLUMN_ACTION + " LIKE 'PLAY' and " + COLUMN_ACTIVITY_ID + " = ? COLLATE NOCASE", new String[]{String.valueOf(relatedId)});
            if (cursor.moveToFirst()) {
                reminder = new Reminder();
                reminder.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                reminder.setAlarmActive((cursor.getInt(cursor.getColumnIndex(COLUMN_ACTIVE)) == 1));
                reminder.setAlarmTime(Reminder.getStartTime(cursor.getString(cursor.getColumnIndex(COLUMN_TIME))));
                reminder.setActionType(cursor.getString(cursor.getColumnIndex(COLUMN_ACTION)));
                reminder.setAlarmTonePath(cursor.getString(cursor.getColumnIndex(COLUMN_TONE)));
                reminder.setVibrate((cursor.getInt(cursor.getColumnIndex(COLUMN_VIBRATE)) == 1));
                reminder.setReminderName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
                reminder.setType(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)));
                reminder.setNotificationType(cursor.getString(cursor.getColumnIndex(COLUMN_NOTIFICATION_TYPE)));
                reminder.setCreator(cursor.getString(cursor.getColumnIndex(COLUMN_CREATOR)));
                reminder.setDaysOfWeek(cursor.getInt(cursor.getColumnIndex(COLUMN_DAYS_OF_WEEK)));
                reminder.setEndTime(Reminder.getTime(cursor.getString(cursor.getColumnIndex(COLUMN_END_TIME))));
                reminder.setInterval(cursor.getInt(cursor.getColumnIndex(COLUMN_REPEAT_INTERVAL)));
                reminder.setOccurrence(cursor.getString(cursor.getColumnIndex(COLUMN_OCCURRENCES)));
                reminder.setReminderActivityId(cursor.getString(cursor.getColumnIndex(COLUMN_ACTIVITY_ID)));
                reminder.setStartUID(cursor.getInt(cursor.getColumnIndex(COLUMN_START_UID)));
                reminder.setEndUID(cursor.getInt(cursor.getColumnIndex(COLUMN_END_UID)));
                reminder.setStatus(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));
                reminder.setServerId(cursor.getString(cursor.getColumnIndex(COLUMN_SERVER_ID)));
                reminder.setIcon_type(cursor.getString(cursor.getColumnIndex(COLUMN_ICON_TYPE)));
                reminder.setAdditionalId(cursor.getString(cursor.getColumnIndex(COLUMN_ADDITIONID)));

            }
            cursor.close();
        }
        return reminder;
    }

    /**
     * Returns the first row whose action matches the given text with LIKE, ignoring case. Any % or
     * _ inside actionType therefore works as a wildcard. Deleted rows are included, and the result
     * is null if nothing matches or the context is null.
     */
    public static Reminder getReminderOfType(Context context, String actionType) {
        Reminder reminder = null;
        if (context != null) {
            init(context);
            Cursor cursor = database.rawQuery("SELECT * FROM alarm WHERE " + COLUMN_ACTION + " LIKE ? COLLATE NOCASE", new String[]{String.valueOf(actionType)});
            if (cursor.moveToFirst()) {
                reminder = new Reminder();
                reminder.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                reminder.setAlarmActive((cursor.getInt(cursor.getColumnIndex(COLUMN_ACTIVE)) == 1));
                reminder.setAlarmTime(Reminder.getStartTime(cursor.getString(cursor.getColumnIndex(COLUMN_TIME))));
                reminder.setActionType(cursor.getString(cursor.getColumnIndex(COLUMN_ACTION)));
                reminder.setAlarmTonePath(cursor.getString(cursor.getColumnIndex(COLUMN_TONE)));
                reminder.setVibrate((cursor.getInt(cursor.getColumnIndex(COLUMN_VIBRATE)) == 1));
                reminder.setReminderName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
                reminder.setType(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)));
                reminder.setNotificationType(cursor.getString(cursor.getColumnIndex(COLUMN_NOTIFICATION_TYPE)));
                reminder.setCreator(cursor.getString(cursor.getColumnIndex(COLUMN_CREATOR)));
                reminder.setDaysOfWeek(cursor.getInt(cursor.getColumnIndex(COLUMN_DAYS_OF_WEEK)));
                reminder.setEndTime(Reminder.getTime(cursor.getString(cursor.getColumnIndex(COLUMN_END_TIME))));
                reminder.setInterval(cursor.getInt(cursor.getColumnIndex(COLUMN_REPEAT_INTERVAL)));
                reminder.setOccurrence(cursor.getString(cursor.getColumnIndex(COLUMN_OCCURRENCES)));
                reminder.setReminderActivityId(cursor.getString(cursor.getColumnIndex(COLUMN_ACTIVITY_ID)));
                reminder.setStartUID(cursor.getInt(cursor.getColumnIndex(COLUMN_START_UID)));
                reminder.setEndUID(cursor.getInt(cursor.getColumnIndex(COLUMN_END_UID)));
                reminder.setStatus(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));
                reminder.setServerId(cursor.getString(cursor.getColumnIndex(COLUMN_SERVER_ID)));
                reminder.setIcon_type(cursor.getString(cursor.getColumnIndex(COLUMN_ICON_TYPE)));
            }
            cursor.close();
        }
        return reminder;
    }

    /**
     * Reads every HABIT row, deleted ones included. It uses the static connection directly, so
     * init must have run; addHabitsReminders calls it only after init.
     */
    private static List<Reminder> getAllHabitReminders() {
        List<Reminder> list = new ArrayList<>();
        Cursor cursor;
        cursor = database.rawQuery("SELECT * FROM alarm WHERE " + COLUMN_ACTION + " LIKE 'HABIT' COLLATE NOCASE", null);
        if (cursor.moveToFirst()) {
            do {
                Reminder reminder = new Reminder();
                reminder.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                reminder.setAlarmActive((cursor.getInt(cursor.getColumnIndex(COLUMN_ACTIVE)) == 1));
                reminder.setAlarmTime(Reminder.getStartTime(cursor.getString(cursor.getColumnIndex(COLUMN_TIME))));
                reminder.setActionType(cursor.getString(cursor.getColumnIndex(COLUMN_ACTION)));
                reminder.setAlarmTonePath(cursor.getString(cursor.getColumnIndex(COLUMN_TONE)));
                reminder.setVibrate((cursor.getInt(cursor.getColumnIndex(COLUMN_VIBRATE)) == 1));
                reminder.setReminderName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
                reminder.setType(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)));
                reminder.setNotificationType(cursor.getString(cursor.getColumnIndex(COLUMN_NOTIFICATION_TYPE)));
                reminder.setCreator(cursor.getString(cursor.getColumnIndex(COLUMN_CREATOR)));
                reminder.setDaysOfWeek(cursor.getInt(cursor.getColumnIndex(COLUMN_DAYS_OF_WEEK)));
                reminder.setEndTime(Reminder.getTime(cursor.getString(cursor.getColumnIndex(COLUMN_END_TIME))));
                reminder.setInterval(cursor.getInt(cursor.getColumnIndex(COLUMN_REPEAT_INTERVAL)));
                reminder.setOccurrence(cursor.getString(cursor.getColumnIndex(COLUMN_OCCURRENCES)));
                reminder.setReminderActivityId(cursor.getString(cursor.getColumnIndex(COLUMN_ACTIVITY_ID)));
                reminder.setStartUID(cursor.getInt(cursor.getColumnIndex(COLUMN_START_UID)));
                reminder.setEndUID(cursor.getInt(cursor.getColumnIndex(COLUMN_END_UID)));
                reminder.setStatus(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));
                reminder.setServerId(cursor.getString(cursor.getColumnIndex(COLUMN_SERVER_ID)));
                reminder.setIcon_type(cursor.getString(cursor.getColumnIndex(COLUMN_ICON_TYPE)));
                list.add(reminder);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Seeds one MEAL row for each localized meal name that is not stored yet. If any rows were
     * added, it activates or deactivates every meal row together and schedules the folded meal
     * reminder. Names that already exist are left as they are, so repeated calls insert nothing
     * more.
     */
    public static void addDefaultFoodRemindersIntoDb(Context context, boolean activateAlarm) {

        try {
            String langCode = (String) CommonMethods.getPreferences(context,
                    "USER_PREFERED_LANGUAGE", 2);

            // When the saved language is zh, the resources are switched to that locale before the
            // names are read, so the stored meal names are the localized strings.
            if (langCode != null && langCode.equals("zh")) {
                Resources resources = context.getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                Configuration conf = resources.getConfiguration();
                conf.setLocale(new Locale(langCode));
                resources.updateConfiguration(conf, dm);

            }
            // Array order matters: index i pairs each name with Reminder.defaultMealTimes[i]
            // below, and updateFoodReminder expects its meal list to have the same length.
            MyApplication.meals = new String[]{context.getString(R.string.breakfast), context.getString(R.string.lunch),
                    context.getString(R.string.dinner),
                    context.getString(R.string.snacks)};
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        init(context);
        int count = 0;
        for (int i = 0; i < MyApplication.meals.length; i++) {
            // The existence check matches the name with LIKE, ignoring case, and counts deleted
            // rows too, so a soft-deleted meal is not inserted again.
            if (!isMealReminderExist(MyApplication.meals[i], context)) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_ACTIVE, activateAlarm ? 1 : 0);
                values.put(COLUMN_TIME, Reminder.defaultMealTimes[i]);
                values.put(COLUMN_ACTION, "MEAL");
                values.put(COLUMN_VIBRATE, 1);
                values.put(COLUMN_NAME, MyApplication.meals[i]);
                values.put(COLUMN_OCCURRENCES, "Weekly");
                values.put(COLUMN_TYPE, "Multiple");
                values.put(COLUMN_REPEAT_INTERVAL, "");
                values.put(COLUMN_NOTIFICATION_TYPE, "Local");
                values.put(COLUMN_CREATOR, "Coach");
                // 127 = 1 + 2 + 4 + 8 + 16 + 32 + 64, so every day of the week is set.
                values.put(COLUMN_DAYS_OF_WEEK, 127);
                values.put(COLUMN_END_DATE, "");
                values.put(COLUMN_START_DATE, "");
                values.put(COLUMN_END_TIME, "");
                values.put(COLUMN_REPEATING_DAYS, "");
                values.put(COLUMN_CREATED_TIME, "");
                values.put(COLUMN_ACTIVITY_ID, "");
                values.put(COLUMN_ID, getNextAlarmId());
                values.put(COLUMN_TONE, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
                // This later put replaces the empty string stored under the same key a few lines
                // above, so the row receives 0.
                values.put(COLUMN_REPEAT_INTERVAL, 0);
                values.put(COLUMN_STATUS, STATUS_NEW);
                values.put(COLUMN_IS_DELETED, 0);
                values.put(COLUMN_SERVER_ID, "");
                values.put(COLUMN_ICON_TYPE, "MEAL");

                // insert returns the new row id, or -1 on failure, so the sum is positive when
                // rows were added; for example, four new rows with ids 1 to 4 give 10.
                count += database.insert(ALARM_TABLE, null, values);
            }
        }

        // The folded reminder is rebuilt from the rows just written, so scheduling uses their ids
        // and times. A scheduling failure is logged and the rows stay.
        if (count > 0) {
            Reminder reminder = getFoodReminder();
            setAlarmStatus(activateAlarm, reminder);
            try {
                reminder.schedule(context, false);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }


    }


    /**
     * Writes each entry of the meal list into the row with that entry's id. Nothing is written
     * when no MEAL row exists or when the list size differs from the current meal-name count. The
     * uid pair, server id and icon type are kept, and the status becomes updated.
     */
    private static void updateFoodReminder(Reminder alarm) {
        Cursor cursor = database
                .rawQuery(
                        "select reminder_name from alarm where reminder_action = "
                                + "'MEAL' COLLATE NOCASE", null);
        if (cursor.moveToFirst()) {
            // The loop bound comes from the meal-name array, and the size check keeps index i
            // inside the reminder's meal list; for example, four names require exactly four
            // MealReminders.
            if (alarm.getMealReminders() != null && alarm.getMealReminders().size() == MyApplication.meals.length) {
                for (int i = 0; i < MyApplication.meals.length; i++) {
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_ACTIVE, alarm.getAlarmActive());
                    values.put(COLUMN_TIME, Reminder.getTimeToString(alarm.getMealReminders().get(i).getTime(), true));
                    values.put(COLUMN_ACTION, "MEAL");
                    values.put(COLUMN_TONE, alarm.getAlarmTonePath());
                    values.put(COLUMN_VIBRATE, alarm.getVibrate());
                    values.put(COLUMN_NAME, alarm.getMealReminders().get(i).getMealName());
                    values.put(COLUMN_TYPE, "Multiple");
                    values.put(COLUMN_REPEAT_INTERVAL, "");
                    values.put(COLUMN_NOTIFICATION_TYPE, "Local");
                    values.put(COLUMN_CREATOR, "Coach");
                    values.put(COLUMN_DAYS_OF_WEEK, alarm.getDaysOfWeek());
                    values.put(COLUMN_END_DATE, "");
                    values.put(COLUMN_START_DATE, "");
                    values.put(COLUMN_END_TIME, "");
                    values.put(COLUMN_REPEATING_DAYS, "");
                    values.put(COLUMN_OCCURRENCES, alarm.getOccurrence());
                    values.put(COLUMN_CREATED_TIME, "");
                    values.put(COLUMN_ACTIVITY_ID,
                            alarm.getReminderActivityId());
                    values.put(COLUMN_STATUS, STATUS_UPDATED);


                    database.update(
                            ALARM_TABLE,
                            values,
                            COLUMN_ID + "="
                                    + alarm.getMealReminders().get(i).getId(),
                            null);
                }
            }
        }
        cursor.close();
    }


    /**
     * Makes the alarm table follow the stored habits. A missing reminder is created for each habit
     * that is in progress and not yet past its end; reminders of finished habits are deleted; then
     * every HABIT reminder whose name matches no habit title is removed. Nothing at all happens
     * when there are no habits.
     */
    public static void addHabitsReminders(Context context) {
        ArrayList<Habits.Data.Habit> allHabits = DatabaseHandler.getInstance(context.getApplicationContext()).getAllHabits();
        if (allHabits.size() > 0) {
            init(context);
            Cursor cursor;
            for (int hCount = 0; hCount < allHabits.size(); hCount++) {
                Habits.Data.Habit habit = allHabits.get(hCount);
                // The lookup is by activity id alone, over any action and deleted rows too, so a
                // habit that has any row, even a soft-deleted one, never gets a new reminder.
                cursor = database.rawQuery("select " + COLUMN_ACTIVITY_ID + "," + COLUMN_START_DATE + "," + COLUMN_END_DATE + " from " + ALARM_TABLE + " where " + COLUMN_ACTIVITY_ID + " = ?", new String[]{String.valueOf(habit.getRelId())});
                Calendar calendar = Calendar.getInstance();
                // The current time is taken in whole seconds and compared with the habit end date
                // parsed as a long. An end date that is not numeric throws NumberFormatException
                // out of this method.
                Long currentTime = (calendar.getTimeInMillis() / 1000L);
                Long habitEndTime = Long.parseLong(habit.getEndDate());
                // A reminder is created only when there is no row yet, the progress is in-progress
                // ignoring case, and the end time is now or later. New habit reminders always
                // start inactive.
                if ((cursor == null || !cursor.moveToFirst()) && habit.getProgress().equalsIgnoreCase("in-progress") && habitEndTime >= currentTime) {
                    Reminder reminder = new Reminder();
                    reminder.setActionType("HABIT");
                    reminder.setAlarmActive(false);
                    String category = habit.getCategory();
                    reminder.setIcon_type(habit.getCategory());
                    reminder.setType("Multiple");
                    // The defaults are 07:00 with no interval. The switch then moves Sleep habits
                    // to 22:00 and turns Water habits into an hourly Interval reminder running
                    // until 21:00; other categories keep the defaults.
                    reminder.setAlarmTime(Reminder.getTime("07:00"));
                    reminder.setInterval(0);
                    switch (category) {
                        case "Sleep":
                            reminder.setAlarmTime(Reminder.getTime("22:00"));
                            break;
                        case "Water":
                            reminder.setType("Interval");
                            reminder.setEndTime(Reminder.getTime("21:00"));
                            reminder.setInterval(60);
                            break;
                    }
                    reminder.setReminderName(habit.getTitle());
                    reminder.setOccurrence("Weekly");
                    reminder.setReminderActivityId(habit.getRelId());
                    reminder.setId(getNextAlarmId());
                    create(reminder);
                } else if (!habit.getProgress().equalsIgnoreCase("in-progress") || habitEndTime < currentTime) {
                    deleteHabitReminder(habit, context);
                }
                if (cursor != null)
                    cursor.close();
            }

            // Orphan cleanup. A HABIT row survives only if some habit title equals its name
            // ignoring case, so renaming a habit counts as a missing habit for the old row.
            List<Reminder> reminders = getAllHabitReminders();
            for (int i = 0; i < reminders.size(); i++) {
                if (!isHabitExistForReminder(allHabits, reminders.get(i))) {
                    reminders.get(i).cancel(context);
                    // With a network, the delete goes to ReminderUtil at once; without one, the
                    // row is soft-deleted so that getReminderListToDelete reports it on a later
                    // sync. The alarm is cancelled in both cases.
                    if (CommonMethods.isNetworkAvailable(context)) {
                        ReminderUtil.deleteReminder(reminders.get(i).getId() + "", reminders.get(i).getServerId(), null, context);
                    } else {
                        softDeleteEntry(reminders.get(i).getId());
                    }
                }
            }
        }
    }

    /**
     * Seeds three inactive ACTIVITY reminders, walk, run and cycle, at 07:00. They are added only
     * when no ACTIVITY row with a gps_ icon type exists at all, deleted ones included, so partial
     * sets are never filled in.
     */
    public static void addGPSActivityReminders(Context context) {
        init(context);
        Cursor cursor = database.rawQuery("SELECT * FROM alarm WHERE " + COLUMN_ACTION + " LIKE 'ACTIVITY' and " + COLUMN_ICON_TYPE + " LIKE 'gps_%' COLLATE NOCASE", null);
        if (cursor.getCount() <= 0) {
            for (int i = 0; i <= 2; i++) {
                Reminder reminder = new Reminder();
                reminder.setActionType("ACTIVITY");
                reminder.setAlarmActive(false);
                reminder.setIcon_type((i == 0) ? "gps_walk" : (i == 1) ? "gps_run" : "gps_cycle");
                reminder.setType("Multiple");
                reminder.setAlarmTime(Reminder.getTime("07:00"));
                reminder.setInterval(0);
                reminder.setReminderName((i == 0) ? "Walk" : (i == 1) ? "Run" : "Cycle");
                reminder.setOccurrence("Weekly");
                // Index 0, 1 and 2 get the fixed activity ids -1, -2 and -3, matching gps_walk,
                // gps_run and gps_cycle.
                reminder.setReminderActivityId(((i == 0) ? "-1" : (i == 1) ? "-2" : "-3"));
                reminder.setId(getNextAlarmId());
                create(reminder);
            }
        }
        cursor.close();
    }

    /**
     * Returns the first ACTIVITY row whose icon type equals icon_type ignoring case, for example
     * gps_run, or null when there is no match or the context is null.
     */
    public static Reminder getGpsReminder(Context context, String icon_type) {
        Reminder reminder = null;
        if (context != null) {
            init(context);
            Cursor cursor = database.rawQuery("SELECT * FROM alarm WHERE " + COLUMN_ACTION + " LIKE 'ACTIVITY' and " + COLUMN_ICON_TYPE + " = ? COLLATE NOCASE", new String[]{String.valueOf(icon_type)});
            if (cursor.moveToFirst()) {
                reminder = new Reminder();
                reminder.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                reminder.setAlarmActive((cursor.getInt(cursor.getColumnIndex(COLUMN_ACTIVE)) == 1));
                reminder.setAlarmTime(Reminder.getStartTime(cursor.getString(cursor.getColumnIndex(COLUMN_TIME))));
                reminder.setActionType(cursor.getString(cursor.getColumnIndex(COLUMN_ACTION)));
                reminder.setAlarmTonePath(cursor.getString(cursor.getColumnIndex(COLUMN_TONE)));
                reminder.setVibrate((cursor.getInt(cursor.getColumnIndex(COLUMN_VIBRATE)) == 1));
                reminder.setReminderName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
                reminder.setType(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)));
                reminder.setNotificationType(cursor.getString(cursor.getColumnIndex(COLUMN_NOTIFICATION_TYPE)));
                reminder.setCreator(cursor.getString(cursor.getColumnIndex(COLUMN_CREATOR)));
                reminder.setDaysOfWeek(cursor.getInt(cursor.getColumnIndex(COLUMN_DAYS_OF_WEEK)));
                reminder.setEndTime(Reminder.getTime(cursor.getString(cursor.getColumnIndex(COLUMN_END_TIME))));
                reminder.setInterval(cursor.getInt(cursor.getColumnIndex(COLUMN_REPEAT_INTERVAL)));
                reminder.setOccurrence(cursor.getString(cursor.getColumnIndex(COLUMN_OCCURRENCES)));
                reminder.setReminderActivityId(cursor.getString(cursor.getColumnIndex(COLUMN_ACTIVITY_ID)));
                reminder.setStartUID(cursor.getInt(cursor.getColumnIndex(COLUMN_START_UID)));
                reminder.setEndUID(cursor.getInt(cursor.getColumnIndex(COLUMN_END_UID)));
                reminder.setStatus(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));
                reminder.setServerId(cursor.getString(cursor.getColumnIndex(COLUMN_SERVER_ID)));
                reminder.setIcon_type(cursor.getString(cursor.getColumnIndex(COLUMN_ICON_TYPE)));
            }
            cursor.close();
        }
        return reminder;
    }

    /**
     * Matches a reminder to a habit only by comparing the reminder name with each habit title,
     * ignoring case, and stops at the first match.
     */
    private static boolean isHabitExistForReminder(ArrayList<Habits.Data.Habit> allHabits, Reminder reminder) {
        boolean isExist = false;
        for (int i = 0; i < allHabits.size(); i++) {
            String habitTitle = allHabits.get(i).getTitle();
            String reminderTitle = reminder.getReminderName();
            if (reminderTitle.equalsIgnoreCase(habitTitle)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * Removes the reminder of a finished habit, but only when the habit type is "0"; a null type
     * is treated as not deletable. The alarm is cancelled first, then the row is deleted through
     * the server if online or soft-deleted if offline.
     */
    private static void deleteHabitReminder(Habits.Data.Habit habit, Context context) {
        boolean canDelete = false;
        if (habit.getHabitType() != null)
            canDelete = habit.getHabitType().equalsIgnoreCase("0");
        Reminder reminder = Database.getHabitReminder(context, habit.getRelId());
        if (reminder != null && canDelete) {
            reminder.cancel(context);
            if (CommonMethods.isNetworkAvailable(context)) {
                ReminderUtil.deleteReminder(reminder.getId() + "", reminder.getServerId(), null, context);
            } else {
                softDeleteEntry(reminder.getId());
            }
        }
    }


    /**
     * Returns the stored start and end uid as a two-element array. A meal reminder reads them from
     * its first meal row, since saveUIDs writes the same pair to every meal row. A meal reminder
     * with no meals, or a missing row, gives {0, 0}.
     */
    public static int[] getUid(Context context, Reminder alarm) {

        init(context);

        int[] uids = new int[2];
        Cursor cursor = null;

        if (alarm.getActionType().equalsIgnoreCase("MEAL")
                && alarm.getMealReminders() != null && alarm.getMealReminders().size() > 0) {

            cursor = database.rawQuery(
                    "select reminder_start_uid, reminder_end_uid from alarm where "
                            + "_id = " + alarm.getMealReminders().get(0).getId(),
                    null);

        } else if (!alarm.getActionType().equalsIgnoreCase("MEAL")) {
            cursor = database
                    .rawQuery(
                            "select reminder_start_uid, reminder_end_uid from alarm where "
                                    + "_id = " + alarm.getId(), null);
        }

        if (cursor != null && cursor.moveToFirst()) {
            uids[0] = cursor.getInt(0);
            uids[1] = cursor.getInt(1);
        }
        if (cursor != null)
            cursor.close();

        return uids;
    }

    /**
     * Stores the uid range for a reminder. For MEAL, the same start and end go into each meal row
     * so that getUid can read them from any one of them; other types update only their own row.
     */
    public static void saveUIDs(Context context, int startId, int endId,
                                Reminder alarm) {
        init(context);
        ContentValues values = new ContentValues();
        values.put(COLUMN_START_UID, startId);
        values.put(COLUMN_END_UID, endId);

        if (alarm.getActionType().equalsIgnoreCase("MEAL")) {
            for (int i = 0; i < alarm.getMealReminders().size(); i++) {
                database.update(ALARM_TABLE, values, COLUMN_ID + "="
                        + alarm.getMealReminders().get(i).getId(), null);

            }
        } else {
            database.update(ALARM_TABLE, values, COLUMN_ID + "="
                    + alarm.getId(), null);
        }
    }

    /**
     * The next free uid is one past the largest stored end uid. An empty table gives NULL, read as
     * 0, so the result is 1; a largest end of 12 gives 13.
     */
    public static int getNextStartUid(Context context) {
        init(context);
        Cursor cursor = database.rawQuery(
                "SELECT MAX(reminder_end_uid) FROM alarm", null);
        int uid = 1;
        if (cursor != null && cursor.moveToFirst()) {
            uid = cursor.getInt(0) + 1;
        }

        if (cursor != null)
            cursor.close();

        return uid;
    }

    /**
     * Records the server's id for a freshly uploaded row and marks it old, which removes it from
     * the sync cursor until a later update sets the status to updated again.
     */
    public static void setReminderAddedOnServer(Context context, int id, String serverId) {
        init(context);
        ContentValues values = new ContentValues();
        values.put(COLUMN_SERVER_ID, serverId);
        values.put(COLUMN_STATUS, "old");
        database.update(ALARM_TABLE, values, COLUMN_ID + "=" + id, null);
    }

    /**
     * Marks the rows with this server id as old. An empty id is skipped because unsynced rows
     * store an empty server id, and LIKE with an empty pattern would match and mark all of them.
     */
    public static void setReminderUpdatedOnServer(Context context, String alarmId) {
        if (!alarmId.equals("")) {
            init(context);
            ContentValues values = new ContentValues();
            values.put(COLUMN_STATUS, "old");
            database.update(ALARM_TABLE, values, COLUMN_SERVER_ID + " LIKE ?", new String[]{alarmId});
        }
    }

    /**
     * Adds one inactive WATER reminder repeating every 60 minutes from 07:00 to 21:00 on every
     * day, only if no WATER row exists, deleted ones included. It returns the new row id, -1 if
     * the insert failed, or 0 when nothing was needed.
     */
    public static int addDefaultWaterReminders(Context context) {

        init(context);
        int count = 0;
        Cursor cursor = database
                .rawQuery(
                        "select reminder_name from alarm where reminder_action = "
                                + "'WATER' COLLATE NOCASE", null);

        if (!cursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_ACTIVE, 0);
            values.put(COLUMN_TIME, "07:00");
            values.put(COLUMN_ACTION, "WATER");
            values.put(COLUMN_VIBRATE, 1);
            values.put(COLUMN_NAME, "WATER");
            values.put(COLUMN_OCCURRENCES, "Weekly");
            values.put(COLUMN_TYPE, "Interval");

            values.put(COLUMN_NOTIFICATION_TYPE, "Local");
            values.put(COLUMN_CREATOR, "Coach");
            values.put(COLUMN_DAYS_OF_WEEK, 127);
            values.put(COLUMN_END_DATE, "");
            values.put(COLUMN_START_DATE, "");

            values.put(COLUMN_END_TIME, "21:00");
            values.put(COLUMN_REPEATING_DAYS, "");
            values.put(COLUMN_CREATED_TIME, "");
            values.put(COLUMN_ACTIVITY_ID, "");

            values.put(COLUMN_ID, getNextAlarmId());
            values.put(COLUMN_TONE, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
            values.put(COLUMN_REPEAT_INTERVAL, 60);

            values.put(COLUMN_STATUS, STATUS_NEW);
            values.put(COLUMN_IS_DELETED, 0);
            values.put(COLUMN_SERVER_ID, "");
            values.put(COLUMN_ICON_TYPE, "WATER");
            count += database.insert(ALARM_TABLE, null, values);

        }

        if (cursor != null)
            cursor.close();
        return count;
    }


    /**
     * Adds one inactive SLEEP reminder at 22:00 on every day when no SLEEP row exists, deleted
     * ones included. The return value follows addDefaultWaterReminders: row id, -1 or 0.
     */
    public static int addDefaultSleepReminders(Context context) {
        init(context);
        int count = 0;
        Cursor cursor = database
                .rawQuery(
                        "select reminder_name from alarm where reminder_action = "
                                + "'SLEEP' COLLATE NOCASE", null);

        if (!cursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_ACTIVE, 0);
            values.put(COLUMN_TIME, "22:00");
            values.put(COLUMN_ACTION, "SLEEP");
            values.put(COLUMN_VIBRATE, 1);
            values.put(COLUMN_NAME, "SLEEP");
            values.put(COLUMN_OCCURRENCES, "Weekly");
            values.put(COLUMN_TYPE, "Multiple");

            values.put(COLUMN_NOTIFICATION_TYPE, "Local");

            values.put(COLUMN_CREATOR, "Coach");
            values.put(COLUMN_DAYS_OF_WEEK, 127);
            values.put(COLUMN_END_DATE, "");
            values.put(COLUMN_START_DATE, "");

            values.put(COLUMN_END_TIME, "");
            values.put(COLUMN_REPEATING_DAYS, "");
            values.put(COLUMN_CREATED_TIME, "");
            values.put(COLUMN_ACTIVITY_ID, "");

            values.put(COLUMN_ID, getNextAlarmId());
            values.put(COLUMN_TONE, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
            values.put(COLUMN_REPEAT_INTERVAL, 0);

            values.put(COLUMN_STATUS, STATUS_NEW);
            values.put(COLUMN_IS_DELETED, 0);
            values.put(COLUMN_SERVER_ID, "");
            values.put(COLUMN_ICON_TYPE, "SLEEP");

            count += database.insert(ALARM_TABLE, null, values);

        }
        cursor.close();
        return count;
    }


    /**
     * Keeps at most one non-deleted WEIGH IN reminder. When matches exist, the first is renamed
     * WEIGH IN and the rest are soft-deleted; when none exist, one inactive 08:00 reminder is
     * inserted.
     */
    public static void addDefaultWeighInReminders(Context context) {
        init(context);

        Cursor cursor = database.rawQuery("select reminder_name, _id from alarm where reminder_action = ? and reminder_is_deleted = ? COLLATE NOCASE", new String[]{"WEIGH IN", "0"});
        boolean nameChaneDone = false;  //Boolean to protect from changing name for multiple weigh in reminders. here we will have only one weigh in reminder else delete remaining reminders

        if (cursor.moveToFirst()) {
            boolean singleWeighIn = (cursor.getCount() == 1 && cursor.getString(1).equals("WEIGH IN"));
            if (!singleWeighIn) {
                // Only the first row visited is renamed, because the flag is set right after the
                // rename; every following row is soft-deleted by its _id from column index 1.
                do {
                    if (!nameChaneDone) {
                        nameChaneDone = true;
                        ContentValues values = new ContentValues();
                        values.put(COLUMN_NAME, "WEIGH IN");
                        database.update(ALARM_TABLE, values, COLUMN_ID + "=?", new String[]{cursor.getString(1)});
                    } else {
                        //soft delete other reminders
                        softDeleteEntry(cursor.getInt(1));
                    }
                }
                while (cursor.moveToNext());
            }
        } else {
            ContentValues values = new ContentValues();
            values.put(COLUMN_ACTIVE, 0);
            values.put(COLUMN_TIME, "08:00");
            values.put(COLUMN_ACTION, "WEIGH IN");
            values.put(COLUMN_VIBRATE, 1);
            values.put(COLUMN_NAME, "WEIGH IN");
            values.put(COLUMN_OCCURRENCES, "Weekly");
            values.put(COLUMN_TYPE, "Multiple");

            values.put(COLUMN_NOTIFICATION_TYPE, "Local");

            values.put(COLUMN_CREATOR, "Coach");
            // The day mask comes from Reminder.binaryToDecimal of a seven-digit pattern with a
            // single set digit, so the seeded reminder fires on one day of the week.
            values.put(COLUMN_DAYS_OF_WEEK, Reminder.binaryToDecimal("1000000"));
            values.put(COLUMN_END_DATE, "");
            values.put(COLUMN_START_DATE, "");

            values.put(COLUMN_END_TIME, "");
            values.put(COLUMN_REPEATING_DAYS, "");
            values.put(COLUMN_CREATED_TIME, "");
            values.put(COLUMN_ACTIVITY_ID, "");

            values.put(COLUMN_ID, getNextAlarmId());
            values.put(COLUMN_TONE, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
            values.put(COLUMN_REPEAT_INTERVAL, 0);

            values.put(COLUMN_STATUS, STATUS_NEW);
            values.put(COLUMN_IS_DELETED, 0);
            values.put(COLUMN_SERVER_ID, "");
            values.put(COLUMN_ICON_TYPE, "WEIGH IN");

            database.insert(ALARM_TABLE, null, values);

        }
        cursor.close();
    }


    /**
     * True when any row, deleted or not, has exactly this server id; callers can use it to avoid
     * inserting a server reminder twice.
     */
    public static boolean isReminderExist(Context context, String serverId) {
        init(context);
        Cursor cursor = database
                .rawQuery(
                        "select reminder_server_id from alarm where reminder_server_id = ?", new String[]{String.valueOf(serverId)});
        boolean exist = false;
        if (cursor != null && cursor.moveToFirst()) {
            exist = true;
        }
        if (cursor != null)
            cursor.close();

        return exist;
    }

    /**
     * True when a MEAL row with this name exists, compared with LIKE ignoring case, deleted rows
     * included; addDefaultFoodRemindersIntoDb uses it to skip meals already stored.
     */
    public static boolean isMealReminderExist(String name, Context context) {
        init(context);
        Cursor cursor = database
                .rawQuery(
                        "select reminder_name from alarm where "
                                + "reminder_name LIKE ?"
                                + " AND reminder_action LIKE 'MEAL' COLLATE NOCASE", new String[]{String.valueOf(name)});
        boolean exist = false;
        if (cursor != null && cursor.moveToFirst()) {
            exist = true;
        }
        if (cursor != null)
            cursor.close();

        return exist;
    }

    /**
     * Counts the rows of the inactivity table, which shows whether insertInactivity or
     * updateInactivity is the call to use. A failure is logged and gives 0.
     */
    public static int getInactivityCount(Context context) {
        init(context);
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery("SELECT * FROM " + TABLE_INACTIVITY, null);
            cursor.moveToFirst();
            return cursor.getCount();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * Adds the inactivity settings as a new row. Because the update methods address _id 1, this is
     * the call for an empty table. Integers go into mostly TEXT columns and keep their digits;
     * errors are logged.
     */
    public static void insertInactivity(Context context, int startHr, int startMin, int endHr, int endMin, int napStartHr, int napStartMin, int napEndHr, int napEndMin, int reminderInterval, String weekEnable, char status) {
        init(context);
        try {
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_STARTHOUR, startHr);
            cv.put(COLUMN_STARTMIN, startMin);
            cv.put(COLUMN_ENDHOUR, endHr);
            cv.put(COLUMN_ENDMIN, endMin);
            cv.put(COLUMN_NAPSTARTHOUR, napStartHr);
            cv.put(COLUMN_NAPSTARTMIN, napStartMin);
            cv.put(COLUMN_NAPENDHOUR, napEndHr);
            cv.put(COLUMN_NAPENDMIN, napEndMin);
            cv.put(COLUMN_INTERVAL, reminderInterval);
            cv.put(COLUMN_DAYS, weekEnable);
            // The status char is stored as a one-character string; getInactivityStatus treats "1"
            // as enabled and anything else as disabled.
            cv.put(COLUMN_STATUS, String.valueOf(status));
            database.insert(TABLE_INACTIVITY, null, cv);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Replaces every setting in the row with _id 1. If that row does not exist, nothing changes,
     * and no error is raised.
     */
    public static void updateInactivity(Context context, int startHr, int startMin, int endHr, int endMin, int napStartHr, int napStartMin, int napEndHr, int napEndMin, int reminderInterval, String weekEnable, char status) {
        init(context);
        try {
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_STARTHOUR, startHr);
            cv.put(COLUMN_STARTMIN, startMin);
            cv.put(COLUMN_ENDHOUR, endHr);
            cv.put(COLUMN_ENDMIN, endMin);
            cv.put(COLUMN_INTERVAL, reminderInterval);
            cv.put(COLUMN_NAPSTARTHOUR, napStartHr);
            cv.put(COLUMN_NAPSTARTMIN, napStartMin);
            cv.put(COLUMN_NAPENDHOUR, napEndHr);
            cv.put(COLUMN_NAPENDMIN, napEndMin);
            cv.put(COLUMN_DAYS, weekEnable);
            cv.put(COLUMN_STATUS, String.valueOf(status));
            database.update(TABLE_INACTIVITY, cv, "_id=1", null);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Changes only the enabled flag of the row with _id 1; the times, interval and days stay as
     * stored.
     */
    public static void updateInactivityStatus(Context context, char status) {
        init(context);
        try {
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_STATUS, String.valueOf(status));
            database.update(TABLE_INACTIVITY, cv, "_id=1", null);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Copies the first inactivity row into a JSON object under the keys the server payload uses,
     * each value as text. An empty table, or a failure, gives an empty object.
     */
    public static JSONObject getInactivityData(Context context) {
        JSONObject serverObject = new JSONObject();
        init(context);
        try {
            Cursor cursor = database.query(TABLE_INACTIVITY, null, null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                serverObject.put("start_hour", cursor.getString(cursor.getColumnIndex(COLUMN_STARTHOUR)));
                serverObject.put("start_min", cursor.getString(cursor.getColumnIndex(COLUMN_STARTMIN)));
                serverObject.put("end_hour", cursor.getString(cursor.getColumnIndex(COLUMN_ENDHOUR)));
                serverObject.put("end_min", cursor.getString(cursor.getColumnIndex(COLUMN_ENDMIN)));
                serverObject.put("nap_start_hour", cursor.getString(cursor.getColumnIndex(COLUMN_NAPSTARTHOUR)));
                serverObject.put("nap_start_min", cursor.getString(cursor.getColumnIndex(COLUMN_NAPSTARTMIN)));
                serverObject.put("nap_end_hour", cursor.getString(cursor.getColumnIndex(COLUMN_NAPENDHOUR)));
                serverObject.put("nap_end_min", cursor.getString(cursor.getColumnIndex(COLUMN_NAPENDMIN)));
                serverObject.put("inactive_min", cursor.getString(cursor.getColumnIndex(COLUMN_INTERVAL)));
                serverObject.put("week_enable", cursor.getString(cursor.getColumnIndex(COLUMN_DAYS)));
                serverObject.put("status", cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));
                cursor.close();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return serverObject;
    }

    public static void setInactivityData(Context context) {
        init(context);

        try {
            Cursor cursor = database.query(TABLE_INACTIVITY, null, null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                ArrayList<String> list = new ArrayList<>();
                list.add(cursor.getString(cursor.getColumnIndex(COLUMN_STARTHOUR)));
                list.add(cursor.getString(cursor.getColumnIndex(COLUMN_STARTMIN)));
                list.add(cursor.getString(cursor.getColumnIndex(COLUMN_ENDHOUR)));
                list.add(cursor.getString(cursor.getColumnIndex(COLUMN_ENDMIN)));
                list.add(cursor.getString(cursor.getColumnIndex(COLUMN_INTERVAL)));
                list.add(cursor.getString(cursor.getColumnIndex(COLUMN_DAYS)));
                cursor.close();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Reports whether the first inactivity row has status "1", ignoring case. An empty table or a
     * read failure gives false.
     */
    public static boolean getInactivityStatus(Context context) {
        init(context);
        boolean isActive = false;
        try {
            Cursor cursor = database.query(TABLE_INACTIVITY, null, null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                isActive = cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)).equalsIgnoreCase("1");
                cursor.close();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return isActive;
    }

    /**
     * Runs arbitrary SQL on the shared connection. init must already have run, and errors are
     * thrown to the caller rather than logged.
     */
    public static void executeQueryChat(String query){
        database.execSQL(query);
    }
    /**
     * Runs a query on the shared connection and hands back the cursor; the caller owns it and must
     * close it. init must already have run.
     */
    public static Cursor rawQuery(String query,String[] selectionArgs){
       return database.rawQuery(query,selectionArgs);
    }

    /**
     * Maps the version 1 difficulty code to an action name: 0 ACTIVITY, 1 MEAL, 2 MEDITATION, 3
     * SLEEP, 4 WATER, and any other value OTHER.
     */
    private String getActionType(int difficulty) {

        int actionId = difficulty;
        String actionName = "OTHER";
        switch (actionId) {
            case 0:
                actionName = "ACTIVITY";
                break;
            case 1:
                actionName = "MEAL";
                break;
            case 2:
                actionName = "MEDITATION";
                break;
            case 3:
                actionName = "SLEEP";
                break;
            case 4:
                actionName = "WATER";
                break;

        }
        return actionName;
    }

}
