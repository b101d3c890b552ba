package com.branoza.GalriDex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Writes the user's own log entries and tracker points into the local store that
 * DatabaseHandler keeps, and reads the insurance locker documents back for their reminders.
 */
public class ActivityLogger {

    private static ActivityLogger mActivityLogger = null;

    private final Context context;
    private final DatabaseHandler handler;

    public static ActivityLogger getInstance(Context context) {
        if (mActivityLogger == null) {
            mActivityLogger = new ActivityLogger(context.getApplicationContext());
        }
        return mActivityLogger;
    }

    private ActivityLogger(Context context) {
        this.context = context;
        this.handler = DatabaseHandler.getInstance(context);
    }

    /**
     * Creates the tables that are missing.
     */
    public void init() {
        handler.init();
    }

    /**
     * Forgets what the unlinked band wrote: its step and sleep rows and its alarms.
     */
    public void reset() {
        for (String table : new String[]{"table_device_activity", "table_daily_device_activity", "table_detail_activity_data", "table_sleep_band", "table_band_alarm"}) {
            handler.getWritableDatabase().delete(table, null, null);
        }
    }

    /**
     * Logs a weight entry (with waist and hip) as a new weight log.
     */
    public long insertActivityLog(String userId, String createdTime, String logDate, Object weight, String weightUnit, String displayText, String imageUrl,
                                  String source, String waist, String waistUnit, String hip, String hipUnit) {
        return handler.insertLogNewWeight(context, userId, createdTime, logDate, weight, weightUnit, displayText, imageUrl, source, waist, waistUnit, hip, hipUnit);
    }

    /**
     * Stores a tracked location (logDate, logDateTime, lat, lng).
     */
    public long insertLocation(Context context, ContentValues values) {
        return handler.insertGPSData(context, values);
    }

    /**
     * The stored insurance document, positioned on its row (empty when there is none).
     */
    public Cursor getInsuranceLockerDocument(String documentId) {
        Cursor cursor = handler.getReadableDatabase().rawQuery("SELECT * FROM table_insurance_records WHERE insuranceDocId=? OR attachmentId=?",
                new String[]{documentId, documentId});
        cursor.moveToFirst();
        return cursor;
    }
}
