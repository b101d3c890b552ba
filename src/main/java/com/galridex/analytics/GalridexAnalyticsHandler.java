/*
 * Keeps the local SQLite table of analytics records and tracks each record's sync state. The
 * constructor opens the database and runs init, which creates the table if it is absent, so
 * onCreate and onUpgrade do no work. Rows move through the syncStatus values "N" (pending), "I"
 * (being sent) and "Y" (sent). Separate queries read each state, three update methods rewrite one
 * row's state by Id, and getRequestModel turns the pending rows into the JSON batch the data
 * manager posts.
 */
package com.galridex.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galridex.analytics.models.AnalyticsDbModel;
import com.galridex.constants.CommonMethods;

import java.util.ArrayList;
import java.util.Iterator;

public class GalridexAnalyticsHandler extends SQLiteOpenHelper {
    /**
     * Table name used by every query, insert, update and delete here, and by the CREATE statement.
     */
    public final String TABLE_ANALYTICS_EVENTS = "table_galridex_event_analytics";
    /**
     * Shared instance set by getInstance.
     */
    public static GalridexAnalyticsHandler mClevertapHandler;

    public GalridexAnalyticsHandler(Context context) {
        // Database file name and schema version 1; because onUpgrade is empty, a version change
        // alters no table.
        super(context, "galridex_event_analytics.db", null, 1);
        // Opens or creates the file directly through the Context before init asks the helper for a
        // writable database.
        context.openOrCreateDatabase("galridex_event_analytics.db", Context.MODE_PRIVATE, null);
        init();
    }

    /**
     * Singleton accessor
     */
    public static GalridexAnalyticsHandler getInstance(final Context context) {
        if (mClevertapHandler == null) {
            synchronized (GalridexAnalyticsHandler.class) {
                // Passes the application Context, so the instance does not keep the caller's
                // Activity or Service Context.
                mClevertapHandler = new GalridexAnalyticsHandler(context.getApplicationContext());
            }
        }
        return mClevertapHandler;
    }
    /**
     * Runs the CREATE TABLE IF NOT EXISTS statement each time an instance is built, and only
     * prints errors. The statement field is declared lower in the class, but instance field
     * initializers run before the constructor body, so it is already set here.
     */
    public final void init() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(creteCleverTapEventgs);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    /**
     * Copies every model field except Id, which comes from AUTOINCREMENT. analyticsCreationDate is
     * NOT NULL, so a model without it is not stored, and an exception is only printed.
     */
    public void insertCleverTap(AnalyticsDbModel analyticsDbModel) {

        ContentValues cv = new ContentValues();
        cv.put("analyticsCreationDate", analyticsDbModel.getAnalyticsCreationDate());
        cv.put("analyticsData", analyticsDbModel.getAnalyticsData());
        cv.put("analyticsId", analyticsDbModel.getAnalyticsId());
        cv.put("eventName", analyticsDbModel.getEventName());
        cv.put("type", analyticsDbModel.getType());
        cv.put("syncStatus", analyticsDbModel.getSyncStatus());
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.insert(TABLE_ANALYTICS_EVENTS, null, cv);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }
    public void deleteEvents(String id) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // SQLite column names ignore case, so "id" here matches the Id column; errors are
            // printed and the row stays.
            db.delete(TABLE_ANALYTICS_EVENTS,  "id=?", new String[]{id});

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }
    /**
     * Reads every pending "N" row into models without analyticsCreationDate. An error returns
     * whatever rows were read so far, possibly none.
     */
    public ArrayList<AnalyticsDbModel> getEvents() {
        final ArrayList<AnalyticsDbModel> defaultList = new ArrayList<AnalyticsDbModel>();
        Cursor cursor = null;
        try {
            AnalyticsDbModel analyticsDbModel;
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery("SELECT  * FROM " + TABLE_ANALYTICS_EVENTS+" WHERE syncStatus = 'N'", null);
            // moveToFirst returns false for an empty result, so the loop body runs only when at
            // least one row exists.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    analyticsDbModel=new AnalyticsDbModel();

                    analyticsDbModel.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                    analyticsDbModel.setAnalyticsId(cursor.getString(cursor.getColumnIndex("analyticsId")));
                    analyticsDbModel.setAnalyticsData(cursor.getString(cursor.getColumnIndex("analyticsData")));
                    analyticsDbModel.setEventName(cursor.getString(cursor.getColumnIndex("eventName")));
                    analyticsDbModel.setType(cursor.getString(cursor.getColumnIndex("type")));
                    analyticsDbModel.setSyncStatus(cursor.getString(cursor.getColumnIndex("syncStatus")));
                    defaultList.add(analyticsDbModel);
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed())
                cursor.close();

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return defaultList;
    }
    /**
     * Same mapping as getEvents, but for "Y" rows, which deleteAnalyticsDataFromDb removes.
     */
    public ArrayList<AnalyticsDbModel> getDeleted() {
        final ArrayList<AnalyticsDbModel> defaultList = new ArrayList<AnalyticsDbModel>();
        Cursor cursor = null;
        try {
            AnalyticsDbModel analyticsDbModel;
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery("SELECT  * FROM " + TABLE_ANALYTICS_EVENTS+" WHERE syncStatus = 'Y'", null);
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    analyticsDbModel=new AnalyticsDbModel();

                    analyticsDbModel.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                    analyticsDbModel.setAnalyticsId(cursor.getString(cursor.getColumnIndex("analyticsId")));
                    analyticsDbModel.setAnalyticsData(cursor.getString(cursor.getColumnIndex("analyticsData")));
                    analyticsDbModel.setEventName(cursor.getString(cursor.getColumnIndex("eventName")));
                    analyticsDbModel.setType(cursor.getString(cursor.getColumnIndex("type")));
                    analyticsDbModel.setSyncStatus(cursor.getString(cursor.getColumnIndex("syncStatus")));
                    defaultList.add(analyticsDbModel);
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed())
                cursor.close();

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return defaultList;
    }
    /**
     * Same mapping for "I" rows, which the data manager resets to pending when a push does not
     * succeed.
     */
    public ArrayList<AnalyticsDbModel> getInProgressEvents() {
        final ArrayList<AnalyticsDbModel> defaultList = new ArrayList<AnalyticsDbModel>();
        Cursor cursor = null;
        try {
            AnalyticsDbModel analyticsDbModel;
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery("SELECT  * FROM " + TABLE_ANALYTICS_EVENTS+" WHERE syncStatus = 'I'", null);
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    analyticsDbModel=new AnalyticsDbModel();

                    analyticsDbModel.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                    analyticsDbModel.setAnalyticsId(cursor.getString(cursor.getColumnIndex("analyticsId")));
                    analyticsDbModel.setAnalyticsData(cursor.getString(cursor.getColumnIndex("analyticsData")));
                    analyticsDbModel.setEventName(cursor.getString(cursor.getColumnIndex("eventName")));
                    analyticsDbModel.setType(cursor.getString(cursor.getColumnIndex("type")));
                    analyticsDbModel.setSyncStatus(cursor.getString(cursor.getColumnIndex("syncStatus")));
                    defaultList.add(analyticsDbModel);
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed())
                cursor.close();

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return defaultList;
    }
    /**
     * Id auto-increments and is the key for updates and deletes. Only analyticsCreationDate is NOT
     * NULL, and syncStatus holds "N", "I" or "Y".
     */
    public final String creteCleverTapEventgs = "CREATE TABLE IF NOT EXISTS " + TABLE_ANALYTICS_EVENTS + " ( Id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, analyticsCreationDate TEXT NOT NULL, analyticsData TEXT ,analyticsId TEXT ,eventName TEXT ,type TEXT ,syncStatus TEXT  )";


    /**
     * Receives the rows in the batch and their parsed JSON objects in the same order.
     */
    public interface IGetAnalyticsData {
        void onDataReceived(final ArrayList<AnalyticsDbModel> lstModels, JsonArray jsonArray);
    }
    public IGetAnalyticsData iGetAnalyticsData;
    /**
     * Runs the callback on the caller's thread before returning. A row whose analyticsData does not
     * parse as a JSON object is logged, left out of the batch and stays pending.
     */
    public void getRequestModel(IGetAnalyticsData iGetAnalyticsData) {
        this.iGetAnalyticsData = iGetAnalyticsData;
        ArrayList<AnalyticsDbModel> lstModels = getEvents();
        JsonArray array = new JsonArray();
        // Uses the iterator so an unparsable row can be removed during the loop, which keeps
        // lstModels one-to-one with the array entries the caller marks by Id.
        for (Iterator<AnalyticsDbModel> it = lstModels.iterator(); it.hasNext(); ) {
            AnalyticsDbModel model = it.next();
            JsonParser parser = new JsonParser();
            try {
                JsonObject json = parser
                        .parse(model.getAnalyticsData())
                        .getAsJsonObject();
                array.add(json);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
                it.remove();
            }
        }
        JsonObject jsonObjectFinal = new JsonObject();
        jsonObjectFinal.add("data", array);

        // Hands over the filtered list; both the list and the array are empty when no row is
        // pending.
        iGetAnalyticsData.onDataReceived(lstModels, array);
    }
    /**
     * Marks one row as sent after a confirmed push; database errors in this and the two updates
     * below are not caught.
     */
    public void updateAnalyticStatusYes(String id) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("syncStatus", "Y");
        db.update(TABLE_ANALYTICS_EVENTS, cv, "Id=?", new String[]{id});
    }
    /**
     * Returns one row to pending, so the next getEvents call reads it again.
     */
    public void updateAnalyticStatusNO(String id) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("syncStatus", "N");
        db.update(TABLE_ANALYTICS_EVENTS, cv, "Id=?", new String[]{id});
    }
    /**
     * Flags one row as in flight, so getEvents no longer returns it until it is reset or
     * confirmed.
     */
    public void updateAnalyticStatusInProgress(String id) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("syncStatus", "I");
        db.update(TABLE_ANALYTICS_EVENTS, cv, "Id=?", new String[]{id});
    }

}
