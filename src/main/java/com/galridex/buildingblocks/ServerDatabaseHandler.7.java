package com.galridex.buildingblocks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.constants.CommonMethods;
import com.galridex.models.AddEditLog;
import com.galridex.models.AddEditLogResponse;
import com.galridex.models.AddSleepData;
import com.galridex.models.AddSleepResponse;
import com.galridex.models.AddTargetData;
import com.galridex.models.AddTargetResponse;
import com.galridex.models.AddWeightData;
import com.galridex.models.AddWeightResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.heart_rate.HeartRateDataV1;
import com.galridex.models.heart_rate.HeartRateGroupModelV1;
import com.galridex.utils.DateTimeUtils;
import com.network.NetworkManager;
import com.network.REQUEST;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ServerDatabaseHandler extends SQLiteOpenHelper {

    public final String TAG = getClass().getSimpleName();
    public final Context context;

    /**
     * Second step of the upload chain after the target query. The next step, sleep, runs whether
     * the request succeeds or fails, so a target error never blocks later uploads.
     */
    public final void sendTargetToServerTask(String target_data) {

        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        params.put("data", target_data);

        NetworkManager.getInstance().request(context.getApplicationContext(),params, REQUEST.ADD_TARGET, new NetworkManager.RequestCallback() {

            @Override
            public void onSuccess(REQUEST request, Response response) {
                AddTargetResponse addTargeResponse = (AddTargetResponse) response.body();
                //mark target changed as false
                CommonMethods.saveBooleanPreferences(context, "is_target_changed", false);

                if (addTargeResponse.getCode() == 200) {
                   // Only rows echoed back by the server are updated. Rows missing from the
                   // response keep status "new" and are sent again next time.
                   for(AddTargetData add_target_data : addTargeResponse.getData()){
                       DatabaseHandler.getInstance(context).updateTargetStatus(add_target_data);
                   }
                }
                sendSleepToServer();
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                sendSleepToServer();
            }
        });
    }


    /**
     * Entry point of the chain target → sleep → weight. It collects every target row with status
     * "new" into one JSON array. With no pending rows, or on any exception, it moves straight on
     * to sleep.
     */
    public void sendTargetToServer() {

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query("table_user_target", null, "status=?", new String[]{"new"},
                    null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                JSONObject jsonF1 = null;
                JSONArray jarrayTarget = new JSONArray();

                do {
                    jsonF1 = new JSONObject();
                    jsonF1.put("status", "new");
                    jsonF1.put("userStepTarget",cursor.getInt(cursor.getColumnIndex("userStepsTarget")));
                    jsonF1.put("userCaloriesTarget",cursor.getInt(cursor.getColumnIndex("userCaloriesTarget")));
                    jsonF1.put("sleptTime",cursor.getString(cursor.getColumnIndex("createdTime")));
                    // The distance target is always sent as the string "0" rather than read from
                    // the row.
                    jsonF1.put("userDistanceTarget","0");
                    jsonF1.put("localTargetId",cursor.getInt(cursor.getColumnIndex("l_targetId")));

                    jsonF1.put("userWeightTarget", cursor.getInt(cursor.getColumnIndex("userWeightTarget")));
                    jsonF1.put("userWaterTarget", cursor.getInt(cursor.getColumnIndex("userWaterTarget")));
                    jsonF1.put("userSleepTarget", cursor.getInt(cursor.getColumnIndex("userSleepTarget")))  ;
                    jsonF1.put("userSkipTarget", cursor.getInt(cursor.getColumnIndex("userSkipTarget")));
                    jarrayTarget.put(jsonF1);
                } while (cursor.moveToNext());

                // When offline the chain stops here; sleep and weight are not attempted until the
                // next call.
                if (CommonMethods.isNetworkAvailable(context)) {
                    sendTargetToServerTask(jarrayTarget.toString());
                } else {
                    stopDownload();
                }

                cursor.close();

            } else {
                sendSleepToServer();
            }
        } catch (Exception exc) {
            CommonMethods.printStackTrace(exc);
            sendSleepToServer();
        }
    }

    /**
     * Sends all sleep rows with status "new" as one batch. With none pending, or on an exception,
     * it goes directly to weight.
     */
    public final void sendSleepToServer() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.query("table_log_sleep", null, "status=?",
                    new String[]{"new"}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                JSONObject jsonF1 = null;
                JSONArray jarray1F1 = new JSONArray();

                do {
                    jsonF1 = new JSONObject();
                    JSONObject obj1F1 = new JSONObject();

                    obj1F1.put("status", "new");
                    obj1F1.put("awakeTime", cursor.getString(cursor.getColumnIndex("awakeTime")));
                    obj1F1.put("date", cursor.getString(cursor.getColumnIndex("logDate")));
                    obj1F1.put("sleptTime", cursor.getString(cursor.getColumnIndex("sleptTime")));
                    obj1F1.put("createdTime", cursor.getString(cursor.getColumnIndex("createdTime")));
                    obj1F1.put("localSleepId", cursor.getInt(cursor.getColumnIndex("l_sleepLogId")));
                    obj1F1.put("duration", cursor.getInt(cursor.getColumnIndex("duration")));
                    obj1F1.put("source", "galridex");
                    obj1F1.put("rating", cursor.getString(cursor.getColumnIndex("rating")));
                    jarray1F1.put(obj1F1);
                } while (cursor.moveToNext());

                if (CommonMethods.isNetworkAvailable(context)) {
                    sendSleepToServerTask(jarray1F1.toString());
                } else {
                    stopDownload();
                }

                cursor.close();
            } else {
                sendWeightToServer();
            }
        } catch (Exception exc) {
            // Weight is started before the stack trace is printed, so a failing sleep query still
            // lets the chain continue.
            sendWeightToServer();
            CommonMethods.printStackTrace(exc);
        } finally {
            // Needed because the exception path skips the explicit close above.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }


    /**
     * @param data saving sleep data
     */
    public final void sendSleepToServerTask(String data) {

        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        params.put("data", data);
        String TAG = ServerDatabaseHandler.this.TAG;
        NetworkManager.getInstance().request(context.getApplicationContext(), params, REQUEST.ADD_SLEEP, new NetworkManager.RequestCallback() {

            @Override
            public void onSuccess(REQUEST request, Response response) {
                try {
                    AddSleepResponse resp = (AddSleepResponse) response.body();

                    if (resp.getCode() == 200) {
                        AddSleepData sleepData;
                        for (Iterator<AddSleepData> iterator = resp.getData().iterator(); iterator.hasNext(); ) {
                            ContentValues cv2 = new ContentValues();
                            sleepData = iterator.next();

                            cv2.put("status", "old");
                            cv2.put("sleepLogId", sleepData.getServerSleepId());
                            // Keeps only the last server id in the loop, since each row overwrites
                            // the preference. A non-numeric id throws here, ending the loop for
                            // the remaining rows, but the catch still lets weight run.
                            CommonMethods.saveIntPreferences(context, "currentSleepLogServerId", Integer.parseInt(sleepData.getServerSleepId()));

                            int i1 = getWritableDatabase().update("table_log_sleep", cv2, "l_sleepLogId=?", new String[]{sleepData.getLocalSleepId()});

                            // Despite its name, this holds the local sleep id, which is the key
                            // the like table uses.
                            String tempLogdate = sleepData.getLocalSleepId();
                            CommonMethods.printLog("d", TAG, i1 + " record(s) updated with sleep id = " + tempLogdate);

                            updateServerFeedIdInLikeTable("table_log_sleep", tempLogdate, sleepData.getServerSleepId());
                        }
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }

                // Weight follows only a delivered sleep response. onFailure below continues
                // nothing.
                sendWeightToServer();
            }

            @Override
            public void onFailure(REQUEST request, Response response) {

            }
        });
    }


    /**
     * Last step of the chain. It sends every weight row with status "new" together with
     * body-composition fields and the weight target for that row's log date. With no pending rows
     * it simply ends.
     */
    public final void sendWeightToServer() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            try {
                cursor = db.query("table_log_weight", null,
                        "status=?", new String[]{"new"}, null, null, null, null);
            } catch (Exception exc) {
                CommonMethods.printStackTrace(exc);
            }

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                JSONObject jsonF1 = null;
                JSONArray jsonArrayF1 = new JSONArray();
                do {
                    jsonF1 = new JSONObject();
                    jsonF1.put("localWeightId", cursor.getString(cursor.getColumnIndex("l_weightLogId")));
                    jsonF1.put("weight", cursor.getString(cursor.getColumnIndex("weight")));
                    jsonF1.put("weightUnit", cursor.getString(cursor.getColumnIndex("weightUnit")));
                    jsonF1.put("date", cursor.getString(cursor.getColumnIndex("logDate")));
                    jsonF1.put("localWeightId", cursor.getInt(cursor.getColumnIndex("l_weightLogId")));
                    jsonF1.put("createdTime", cursor.getString(cursor.getColumnIndex("createdTime")));
                    jsonF1.put("userId", ProfileData.getUserId(context));

                    jsonF1.put("bmi", cursor.getString(cursor.getColumnIndex("bmi")));
                    jsonF1.put("waist", cursor.getString(cursor.getColumnIndex("waist")));
                    jsonF1.put("hip", cursor.getString(cursor.getColumnIndex("hip")));
                    jsonF1.put("bodyFat", cursor.getString(cursor.getColumnIndex("bonefat")));
                    jsonF1.put("visceralFat", cursor.getString(cursor.getColumnIndex("visceralfat")));
                    jsonF1.put("skeletalMuscle", cursor.getString(cursor.getColumnIndex("skeletalmuscle")));
                    jsonF1.put("moisture", cursor.getString(cursor.getColumnIndex("moisture")));
                    jsonF1.put("bone", cursor.getString(cursor.getColumnIndex("bone")));
                    jsonF1.put("bmr", cursor.getString(cursor.getColumnIndex("bmr")));
                    jsonF1.put("boneMuscle", cursor.getString(cursor.getColumnIndex("bonemuscle")));
                    jsonF1.put("protien", cursor.getString(cursor.getColumnIndex("protien")));
                    jsonF1.put("resistance", cursor.getString(cursor.getColumnIndex("resistance")));

                    // The target is looked up per row by that row's logDate, so rows from
                    // different days can carry different targets.
                    jsonF1.put("targetWeight", DatabaseHandler.getInstance(context.getApplicationContext()).getWeightTarget(context, cursor.getString(cursor.getColumnIndex("logDate"))));

                    jsonF1.put("source", cursor.getString(cursor.getColumnIndex("source")));
                    jsonArrayF1.put(jsonF1);
                } while (cursor.moveToNext());

                if (CommonMethods.isNetworkAvailable(context)) {
                    sendWeightToServer(context, jsonArrayF1.toString());
                } else {
                    // stop download....
                    stopDownload();
                }
                cursor.close();
            }
        } catch (Exception exc) {
            CommonMethods.printStackTrace(exc);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Lighter variant that sends only weight, date, local id and created time. Unlike
     * sendWeightToServer() it does not call stopDownload when offline and does not continue any
     * chain.
     */
    public void sendDefaultWeightToServer() {

        Cursor cursor = null;
        try {

            SQLiteDatabase db = this.getReadableDatabase();

            cursor = db.query("table_log_weight", null, "status=?", new String[]{"new"},
                    null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                JSONObject jsonF1 = null;
                JSONArray jsonArrayF1 = new JSONArray();

                do {
                    jsonF1 = new JSONObject();

                    jsonF1.put("weight", cursor.getString(cursor.getColumnIndex("weight")));
                    jsonF1.put("date", cursor.getString(cursor.getColumnIndex("logDate")));
                    jsonF1.put("localWeightId", cursor.getInt(cursor.getColumnIndex("l_weightLogId")));
                    jsonF1.put("createdTime", cursor.getString(cursor.getColumnIndex("createdTime")));
                    jsonArrayF1.put(jsonF1);
                } while (cursor.moveToNext());

                if (CommonMethods.isNetworkAvailable(context)) {
                    sendWeightToServer(context, jsonArrayF1.toString());
                }
                cursor.close();
            }
        } catch (Exception exc) {
            CommonMethods.printStackTrace(exc);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * @param data weight data
     */
    public final void sendWeightToServer(final Context context, String data) {
      
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        params.put("data", data);
        NetworkManager.getInstance().request(context.getApplicationContext(), params, REQUEST.ADD_WEIGHT, new NetworkManager.RequestCallback() {

            @Override
            public void onSuccess(REQUEST request, Response response) {
                AddWeightResponse addWeightResponse = (AddWeightResponse) response.body();

                try {
                    if (addWeightResponse.getCode() == 200) {
                        ArrayList<AddWeightData> attWeightDataList = addWeightResponse.getData();

                        for (int i = 0; i < attWeightDataList.size(); i++) {
                            AddWeightData addWeightData = attWeightDataList.get(i);

                            // The preference ends up holding the server id of the last row in the
                            // response.
                            CommonMethods.saveIntPreferences(context, "currenteightLogServerId",
                                    Integer.parseInt(addWeightData.getServerWeightId()));

                            ContentValues cv2 = new ContentValues();
                            cv2.put("status", "old");
                            cv2.put("weightLogId", addWeightData.getServerWeightId());

                            // Matching is by the local id. Storing the server id here is what lets
                            // later edits be treated as replacements rather than new logs.
                            int i1 = getWritableDatabase().update("table_log_weight", cv2, "l_weightLogId=?", new String[]{addWeightData.getLocalWeightId()});

                            CommonMethods.printLog("d",
                                    TAG, i1 + " record(s) updated with weight id = " +
                                            addWeightData.getLocalWeightId());

                            updateServerFeedIdInLikeTable("table_log_weight", addWeightData.getLocalWeightId(), addWeightData.getServerWeightId());
                        }
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                CommonMethods.isNetworkAvailable(context);

            }
        });

    }


    /**
     * Hands the work to SendHeartRateServerTask via execute().
     */
    public void sendHeartRateToServer(String data) {
        new SendHeartRateServerTask(data).execute();
    }

    /**
     * Stores heart-rate groups from the server locally with status "old", so they are not queued
     * for upload again. Each group is in its own try, so one bad timestamp skips only that group.
     */
    public final void saveHeartData(HeartRateDataV1 heartRateData) {
        ArrayList<HeartRateGroupModelV1> heartRateActivity = heartRateData.getHeartRateActivity();
        if (heartRateActivity != null && heartRateActivity.size() > 0) {
            for (int i = 0; i < heartRateActivity.size(); i++) {
                try {
                    HeartRateGroupModelV1 grpModel = heartRateActivity.get(i);

                    String hrData = grpModel.getLogDateTime();
                    // Drops the time part. For example, "yyyy-MM-dd HH:mm:ss" input becomes
                    // "yyyy-MM-dd" for the per-day column, while hrData keeps the full timestamp.
                    String logDate = DateTimeUtils.formatDate(grpModel.getLogDateTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");

                    DatabaseHandler.getInstance(context.getApplicationContext()).insertNewHeartRateRecord(context, grpModel.getGroupId(), hrData, logDate, grpModel.getHeartRate(), "default", "", "old", true,"");

                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Likes recorded against a local log row are keyed by (table name, local id). This copies the
     * server id onto them once the row is synced. Zero matched rows is normal when nothing was
     * liked. Errors are logged and swallowed so the caller's loop keeps going.
     */
    public final void updateServerFeedIdInLikeTable(String tableName, String localActivityId, String serverActivityId) {
        try {
            ContentValues values = new ContentValues();
            values.put("server_activity_id", serverActivityId);
            int updatedRowCount = getWritableDatabase().update("table_log_like", values, "table_name=? AND l_activity_id=?", new String[]{tableName, localActivityId});
            CommonMethods.printLog("d", TAG, "from server sync update like  with food id = " + localActivityId + " tablename=" + tableName + " update count=" + updatedRowCount);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    public void sendManualActivityToServer(String data) {
        // Same as the two-argument form with type_home false.
        new FetchSendManualActivityToServerData(false).execute(data);
    }

    public void sendManualActivityToServer(String data, boolean type_home) {
        new FetchSendManualActivityToServerData(type_home).execute(data);
    }


    public final void sendWaterToServerTask(final String data, final String from) {
        JSONObject jsonObj = null;
        try {
            JSONArray jsonArray = new JSONArray(data);
            jsonObj = jsonArray.getJSONObject(0);
        } catch (JSONException e) {
            CommonMethods.printStackTrace(e);
        }
        // The first element of the array decides the endpoint for the whole batch. An empty or "0"
        // waterLogId means the server has no id yet, so ADD_WATER is used; any other id goes to
        // REPLACE_WATER. optString returns "" for a missing key, so a missing key also counts as
        // new. If data is not a JSON array or is empty, jsonObj stays null and the batch goes to
        // REPLACE_WATER.
        if (jsonObj != null && (jsonObj.optString("waterLogId") == null || jsonObj.optString("waterLogId").equalsIgnoreCase("") || jsonObj.optString("waterLogId").equalsIgnoreCase("0"))) {

            Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
            params.put("data", data);

            NetworkManager.getInstance().request(context.getApplicationContext(), params, REQUEST.ADD_WATER, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {

                    // The switch depends on the request passed back by NetworkManager. Only
                    // ADD_WATER is expected on this callback, and REPLACE_WATER is a no-op.
                    switch (request) {
                        case ADD_WATER:
                            AddEditLogResponse res = (AddEditLogResponse) response.body();

                            if (res == null || res.getCode() != 200) {

                                // A caller passing "home" only wants the water upload. Any other
                                // caller falls back to the target → sleep → weight chain when the
                                // add is rejected or fails.
                                if (!from.equalsIgnoreCase("home")) {
                                    sendTargetToServer();
                                }

                            } else {
                                ArrayList<AddEditLog> addEditLogList = res.getData();
                                for (int i = 0; i < addEditLogList.size(); i++) {
                                    AddEditLog addEditLog = addEditLogList.get(i);

                                    ContentValues cv = new ContentValues();
                                    cv.put("status", "old");
                                    cv.put("waterLogId", addEditLog.getServerWaterId());

                                    // A non-numeric server id throws inside the callback before
                                    // the row is updated.
                                    CommonMethods.saveIntPreferences(context, "currentWaterLogServerId", Integer.parseInt(addEditLog.getServerWaterId()));

                                    int i1 = getWritableDatabase().update("table_log_water", cv, "l_waterLogId=?", new String[]{addEditLog.getLocalWaterId()});

                                    String updatedWaterId = addEditLog.getLocalWaterId();
                                    CommonMethods.printLog("d", TAG, i1 + " record(s) updated with water id = " + updatedWaterId);

                                    updateServerFeedIdInLikeTable("table_log_water", updatedWaterId, addEditLog.getServerWaterId());
                                }
                            }
                            break;
                        case REPLACE_WATER:
                            break;
                    }

                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    switch (request) {
                        case ADD_WATER:
                            if (!from.equalsIgnoreCase("home")) {
                                sendTargetToServer();
                            }
                            break;
                        case REPLACE_WATER:
                            break;
                    }

                }
            });

        } else {
            Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
            params.put("data", data);
            NetworkManager.getInstance().request(context.getApplicationContext(), params, REQUEST.REPLACE_WATER, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    switch (request) {
                        case ADD_WATER:
                            break;
                        case REPLACE_WATER:
                            AddEditLogResponse res = (AddEditLogResponse) response.body();
                            if (res == null || res.getCode() != 200) {
                                if (!from.equalsIgnoreCase("home")) {
                                    sendTargetToServer();
                                }
                            } else {
                                // A replace only flips rows to "old". The server id was already
                                // stored when the row was first added, so nothing else is written.
                                ArrayList<AddEditLog> addEditLogList = res.getData();
                                for (int i = 0; i < addEditLogList.size(); i++) {
                                    AddEditLog addEditLog = addEditLogList.get(i);

                                    ContentValues cv = new ContentValues();
                                    cv.put("status", "old");

                                    getWritableDatabase().update("table_log_water", cv, "l_waterLogId=?", new String[]{addEditLog.getLocalWaterId()});
                                }
                            }
                            break;
                    }


                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    switch (request) {
                        case ADD_WATER:
                            break;
                        case REPLACE_WATER:
                            if (!from.equalsIgnoreCase("home")) {
                                sendTargetToServer();
                            }
                            break;
                    }
                }
            });
        }
    }
}
