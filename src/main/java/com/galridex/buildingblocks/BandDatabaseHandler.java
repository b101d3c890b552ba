/*
 * An SQLite helper for cached device activity data, shared through a singleton that is created
 * lazily and bound to the application context. onCreate is empty, so on a fresh database file the
 * tables exist only after init() or onUpgrade runs their CREATE TABLE IF NOT EXISTS statements.
 * onUpgrade also adds columns that are missing from older daily tables. clearTable empties every
 * table in the file but keeps the table definitions.
 */
package com.galridex.buildingblocks;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.branoza.GalriDex.database.DBUtils;
import com.galridex.constants.CommonMethods;

/**
 * Helper for the "CACHE_GalriDex_new.db" file at schema version 10, holding per-activity and daily
 * device tables.
 */
public class BandDatabaseHandler extends SQLiteOpenHelper {
    public final String TABLE_DEVICE_ACTIVITY = "table_device_activity";
    public final String TABLE_DAILY_DEVICE_ACTIVITY = "table_daily_device_activity";
    public static BandDatabaseHandler mBandDatabaseHandler = null;
    /**
     * Holds one row per logDate (UNIQUE with no conflict clause, so a second insert for the same
     * date fails under SQLite's default ABORT). Rows hold step totals by source, with type
     * defaulting to 'galridex' and status to 'new'.
     */
    public final String dailyActivity = "CREATE TABLE IF NOT EXISTS " + TABLE_DAILY_DEVICE_ACTIVITY + " ( " + "l_dailyDeviceActivityId INTEGER PRIMARY KEY AUTOINCREMENT, " + "dailyActivityId INTEGER NOT " + " NULL DEFAULT 0, " + "logDate TIMESTAMP NOT NULL UNIQUE, " + "createdTime TIMESTAMP, " + "totalActiveTime INTEGER DEFAULT 0, " + "karmaPoint INTEGER DEFAULT 0, " + "totalSteps INTEGER DEFAULT 0, " + "totalFitSteps INTEGER DEFAULT 0, " + "cumulativeSteps INTEGER DEFAULT 0, " + "healthKitSteps INTEGER DEFAULT 0, " + "otherSteps INTEGER DEFAULT 0, " + "totalCalories INTEGER DEFAULT 0, " + "totalDistance INTEGER DEFAULT 0, " + "userId INTEGER, type TEXT DEFAULT 'galridex', status TEXT DEFAULT 'new' " + ")";
    /**
     * Holds one row per activity. Because of UNIQUE(logDate, offset) ON CONFLICT REPLACE,
     * inserting a row with an existing logDate and offset pair deletes the older row first.
     */
    public final String createDeviceActivity = "CREATE TABLE IF NOT EXISTS " + TABLE_DEVICE_ACTIVITY + "( l_activityId INTEGER PRIMARY KEY AUTOINCREMENT, activityId INTEGER NOT NULL, " + "userId INTEGER NOT NULL, createdTime TIMESTAMP NOT NULL, logDate TIMESTAMP NOT NULL, " + "calories TEXT DEFAULT 0, description TEXT NOT NULL, distance REAL DEFAULT 0, duration TEXT NOT NULL, " + "startTime TIMESTAMP NOT NULL, endTime TIMESTAMP NOT NULL, steps INTEGER DEFAULT 0, " + "offset INTEGER NOT NULL, lightSleep INTEGER DEFAULT 0, deepSleep INTEGER DEFAULT 0, " + "almostAwake INTEGER DEFAULT 0, year INTEGER NOT NULL, month INTEGER NOT NULL, " + "activityType TEXT NOT NULL, status TEXT DEFAULT 'new', s1 INTEGER DEFAULT 0, " + "s2 INTEGER DEFAULT 0, s3 INTEGER DEFAULT 0, s4 INTEGER DEFAULT 0, " + "s5 INTEGER DEFAULT 0, s6 INTEGER DEFAULT 0, s7 INTEGER DEFAULT 0, s8 INTEGER DEFAULT 0, " + "UNIQUE(logDate, offset) ON CONFLICT REPLACE" + ")";

    public static BandDatabaseHandler getInstance(Context context) {
        if (mBandDatabaseHandler == null) {
            // Uses the application context so the shared instance does not keep an Activity alive.
            mBandDatabaseHandler = new BandDatabaseHandler(context.getApplicationContext());
        }
        return mBandDatabaseHandler;
    }


    public BandDatabaseHandler(Context context) {
        // Android calls onUpgrade when an existing file has a lower version than 10.
        super(context, "CACHE_GalriDex_new.db", null, 10);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            try {
                onCreate(db);
                // Both statements use IF NOT EXISTS, so existing tables and their rows are kept
                // and only absent tables are created.
                db.execSQL(createDeviceActivity);
                db.execSQL(dailyActivity);
                // Daily tables made by older schemas may lack these columns. Each column is added
                // only when DBUtils reports it absent, so a repeat run does not fail on a
                // duplicate column.
                if (!DBUtils.isColumnExist(db, TABLE_DAILY_DEVICE_ACTIVITY, "totalFitSteps")) {
                    db.execSQL("ALTER TABLE " + TABLE_DAILY_DEVICE_ACTIVITY + " ADD COLUMN " + "totalFitSteps" + " INTEGER DEFAULT 0");
                }
                if (!DBUtils.isColumnExist(db, TABLE_DAILY_DEVICE_ACTIVITY, "cumulativeSteps")) {
                    db.execSQL("ALTER TABLE " + TABLE_DAILY_DEVICE_ACTIVITY + " ADD COLUMN " + "cumulativeSteps" + " INTEGER DEFAULT 0");
                    // Backfills old rows: a row with totalSteps 5000 gets cumulativeSteps 5000
                    // instead of the default 0. This happens only on the run that adds the column.
                    db.execSQL("UPDATE " + TABLE_DAILY_DEVICE_ACTIVITY + " SET  " + "cumulativeSteps" + " = totalSteps");
                }
                if (!DBUtils.isColumnExist(db, TABLE_DAILY_DEVICE_ACTIVITY, "healthKitSteps")) {
                    db.execSQL("ALTER TABLE " + TABLE_DAILY_DEVICE_ACTIVITY + " ADD COLUMN " + "healthKitSteps" + " INTEGER DEFAULT 0");
                }
                if (!DBUtils.isColumnExist(db, TABLE_DAILY_DEVICE_ACTIVITY, "otherSteps")) {
                    db.execSQL("ALTER TABLE " + TABLE_DAILY_DEVICE_ACTIVITY + " ADD COLUMN " + "otherSteps" + " INTEGER DEFAULT 0");
                }
                if (!DBUtils.isColumnExist(db, TABLE_DAILY_DEVICE_ACTIVITY, "type")) {
                    db.execSQL("ALTER TABLE " + TABLE_DAILY_DEVICE_ACTIVITY + " ADD COLUMN " + "type" + " TEXT DEFAULT 'galridex'");
                }
            } catch (Exception e) {
                // Any SQL failure is logged and swallowed, and the statements after the failing
                // one in the try block do not run.
                CommonMethods.printStackTrace(e);
            }

        }


    }


    public void init() {
        try {
            // Opening the writable database can run onUpgrade first, before the CREATE statements
            // below.
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL(createDeviceActivity);
            db.execSQL(dailyActivity);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    /**
     * Deletes all tables data.
     */
    public void clearTable(Context context) {

        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // The list covers every table in the file, including SQLite's sqlite_sequence used by
        // AUTOINCREMENT, so those rows are cleared as well.
        Cursor c = sqLiteDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                // Null where arguments delete every row while the table itself stays.
                sqLiteDatabase.delete(c.getString(0), null, null);
                c.moveToNext();
            }
        }
        c.close();
    }

}
