package com.galridex.buildingblocks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.util.Log;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.google.gson.Gson;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.LambdaEndPoint;
import com.galridex.goalsHabits.models.HabitJson;
import com.galridex.models.AddEditLog;
import com.galridex.models.AddEditLogResponse;
import com.galridex.models.BaseResponse2;
import com.galridex.utils.BroadcastReceiverHelper;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Database helper that uploads locally stored activity, daily totals and habit check-ins. It marks
 * rows "old" once the server accepts them and holds the state of the current sync run.
 */
public class ServerDatabaseHandler extends SQLiteOpenHelper {
    public final String TAG = getClass().getSimpleName();
    public final Context context;
    public String pendingType;
    public String currentType;
    /**
     * Static, so the flag is shared by every handler instance. getTodaysData and
     * doneWithServerSync clear it.
     */
    public static Boolean isDownloading=false;
    public static boolean isPreviousDataDownloading=false;
    public String startDate;
    public String endDate="";

    public final void sendManualActivityToServerTaskA(String activityData, final String from, final String activityId, final boolean flagActivityUpload) {
        JSONArray jsonArray=null;
        JSONObject jsonObject=null;

        try {
            jsonArray=new JSONArray(activityData);
            jsonObject=jsonArray.getJSONObject(0);
        }catch (JSONException exception){
            CommonMethods.printStackTrace(exception);
        }

        // An activity counts as new to the server when the first element's activityId is empty or
        // "0"; it then goes to ADD_MULTIPLE_ACTIVITY, and anything else goes to REPLACE_ACTIVITY.
        // If activityData does not parse, jsonObject stays null and the replace request is sent.
        if(jsonObject!=null && (jsonObject.optString("activityId")==null || jsonObject.optString("activityId").equalsIgnoreCase("") ||
                jsonObject.optString("activityId").equalsIgnoreCase("0"))){

            NetworkManager networkManager = NetworkManager.getInstance();
            Map map = networkManager.getRequestQueryMap();
            map.put("data", activityData);
            networkManager.request(context.getApplicationContext(), map, REQUEST.ADD_MULTIPLE_ACTIVITY, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    switch (request) {
                        case ADD_MULTIPLE_ACTIVITY:
                            AddEditLogResponse addEditLogResponse = (AddEditLogResponse) response.body();
                            if (addEditLogResponse != null && addEditLogResponse.getCode() == 200) {
                                ArrayList<AddEditLog> addEditLogs = addEditLogResponse.getData();

                                for (int i = 0; i < addEditLogs.size(); i++) {

                                    ContentValues values;
                                    AddEditLog addEditLog = addEditLogs.get(i);

                                    values = new ContentValues();
                                    values.put("status", "old");
                                    values.put("activityId", addEditLog.getServerActivityId());
                                    values.put("activityImage", addEditLog.getActivityImage());
                                    // The server activity id must be numeric. Otherwise parseInt
                                    // throws inside the callback and this entry and the rest of
                                    // the loop are not updated.
                                    CommonMethods.saveIntPreferences(context, "currentActivityLogServerId", Integer.parseInt(addEditLog.getServerActivityId()));

                                    SQLiteDatabase db = ServerDatabaseHandler.this.getWritableDatabase();
                                    String localActivityId = addEditLog.getLocalActivityId();
                                    int updatedRows = db.update("table_phone_activity", values, "l_activityId=?", new String[]{localActivityId});
                                    // The same ContentValues is reused for the heart rate table.
                                    // logFrom is added and activityImage removed only after the
                                    // phone table update, so the phone row gets the image and the
                                    // heart rate rows get status, server activityId and logFrom
                                    // "exercise".
                                    values.put("logFrom", "exercise");
                                    values.remove("activityImage");
                                    // Heart rate rows are matched by their activityId holding the
                                    // local id. This update rewrites it to the server id, so later
                                    // lookups on these rows must use the server id.
                                    db.update("table_heart_rate_activity", values, "activityId=?", new String[]{localActivityId});

                                    CommonMethods.printLog("e", TAG, updatedRows + " record(s) updated with activity id = " + localActivityId);
                                    updateServerFeedIdInLikeTable("table_phone_activity", localActivityId, addEditLog.getServerActivityId());
                                }

                                // With flagActivityUpload the next upload always runs; that call
                                // is expected to find nothing and stop when no rows remain.
                                if (flagActivityUpload)
                                    sendManualActivityToServer("Home", true);
                                else {
                                    SQLiteDatabase sqlDatabase = getWritableDatabase();
                                    // The limit "1" only tests whether any phone-logged row is
                                    // still "new". The next batch is sent only if one exists.
                                    Cursor manualActivityCursor = sqlDatabase.query("table_phone_activity", null, "status=? AND logFrom =?", new String[]{"new", "phone"}, null, null, null, "1");
                                    if (manualActivityCursor.getCount() > 0)
                                        sendManualActivityToServer("Home", true);
                                }

                                // Exercise data is erased from the band only after the server
                                // confirmed it with code 200, and only while the band is
                                // connected. The listed band types keep their pace and GPS data.
                                if (from.equalsIgnoreCase("band") && BleManager.getInstance() != null && BleManager.getInstance().isConnected()) {
                                    BleManager.getInstance().deleteExerciseData();
                                    if (!CommonMethods.isTemperatureBand(context) && !CommonMethods.isSmartVital(context) &&  !CommonMethods.isSmartVital2HDBand(context) && !CommonMethods.isInxFitTracker(context) && !CommonMethods.isSmartVital2MaxBand(context) && !CommonMethods.isSmartVitalHDBand(context) && !CommonMethods.isSmartVitalPlusSVBand(context) && !CommonMethods.isSmartVitalJuniorBand(context)) {
                                        BleManager.getInstance().deletePaceData();
                                        BleManager.getInstance().deleteGPSData();
                                    }
                                }
                            } else {
                                // A non-200 or empty response puts the row named by activityId
                                // back to "new", so the next sync sends it again.
                                ContentValues values = new ContentValues();
                                values.put("status", "new");
                                int updatedRows = getWritableDatabase().update("table_phone_activity", values, "l_activityId=?", new String[]{activityId});
                                CommonMethods.printLog("d", TAG, updatedRows + " record(s) updated with activity id = " + activityId);
                            }
                            break;
                        default:
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    switch (request) {
                        default:
                    }
                }
            });

        }
        else{

            NetworkManager networkManager = NetworkManager.getInstance();
            Map map = networkManager.getRequestQueryMap();
            map.put("data", activityData);
            networkManager.request(context.getApplicationContext(), map, REQUEST.REPLACE_ACTIVITY, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    switch (request) {
                        case REPLACE_ACTIVITY:
                            AddEditLogResponse addEditLogResponse = (AddEditLogResponse) response.body();
                            if (addEditLogResponse != null && addEditLogResponse.getCode() == 200) {
                                ArrayList<AddEditLog> addEditLogs = addEditLogResponse.getData();

                                if (addEditLogs != null) {
                                    for (int i = 0; i < addEditLogs.size(); i++) {

                                        ContentValues values;
                                        AddEditLog addEditLog = addEditLogs.get(i);

                                        values = new ContentValues();
                                        values.put("status", "old");

                                        SQLiteDatabase db = ServerDatabaseHandler.this.getWritableDatabase();
                                        int updatedRows = db.update("table_phone_activity", values, "l_activityId=?", new String[]{activityId});

                                        CommonMethods.printLog("d", TAG, updatedRows + " record(s) updated with activity id = " + activityId);
                                    }

                                } else {
                                    //set all in progress activities back to status new
                                    DatabaseHandler databaseHandler = DatabaseHandler.getInstance(context);
                                    Cursor cursor = databaseHandler.getInProgressActivity();
                                    if (cursor != null && cursor.getCount() > 0) {
                                        for (int i = 0; i < cursor.getCount(); i++) {
                                            ContentValues values;

                                            cursor.moveToPosition(i);
                                            int localActivityId = cursor.getInt(cursor.getColumnIndex("l_activityId"));

                                            values = new ContentValues();
                                            values.put("status", "new");

                                            SQLiteDatabase db = ServerDatabaseHandler.this.getWritableDatabase();
                                            db.update("table_phone_activity", values, "l_activityId=?", new String[]{String.valueOf(localActivityId)});
                                        }
                                    }
                                    if (cursor != null)
                                        cursor.close();
                                }

                                if (from.equalsIgnoreCase("band") && BleManager.getInstance() != null && BleManager.getInstance().isConnected()) {
                                    BleManager.getInstance().deleteExerciseData();
                                    if (!CommonMethods.isTemperatureBand(context) && !CommonMethods.isSmartVital(context) &&  !CommonMethods.isSmartVital2HDBand(context) && !CommonMethods.isInxFitTracker(context) && !CommonMethods.isSmartVital2MaxBand(context) && !CommonMethods.isSmartVitalHDBand(context) && !CommonMethods.isSmartVitalPlusSVBand(context) && !CommonMethods.isSmartVitalJuniorBand(context)) {
                                        BleManager.getInstance().deletePaceData();
                                        BleManager.getInstance().deleteGPSData();
                                    }
                                }
                            }

                            break;
                        default:
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    switch (request) {
                        default:
                    }
                }
            });

        }
    }

    /**
     * Clears the shared download flag before starting a fresh fetch of today's data.
     */
    public void getTodaysData() {
        isDownloading=false;
        SyncManager syncManager = new SyncManager(context);
        syncManager.getDataFromServer(false);
    }

    /**
     * Collects every daily row with status "new" into one JSON array and uploads it. With no new
     * rows, or on any error, a non Google Fit run skips straight to the band activity upload so
     * the sync chain still moves on.
     */
    public void sendDailyTotalActivityToServer(boolean isFromGoogleFit) {

        Cursor dailyActivity = null;
        try {
            SQLiteDatabase database = getReadableDatabase();
            dailyActivity = database.query("table_daily_device_activity", null, "status=?", new String[]{"new"}, null, null, null, null);
            if (dailyActivity != null && dailyActivity.getCount() > 0) {
                dailyActivity.moveToFirst();

                JSONArray dailyActivityArray = new JSONArray();

                do {
                    int sum96Steps = DatabaseHandler.getInstance(context).update96Steps(context, dailyActivity.getString(dailyActivity.getColumnIndex("logDate")));
                    ArrayList dataList = DatabaseHandler.getInstance(context).getTotalSleepData(context, dailyActivity.getString(dailyActivity.getColumnIndex("logDate")));
                    JSONObject dailyActivityObject = new JSONObject();

                    dailyActivityObject.put("localActivityId", dailyActivity.getString(dailyActivity.getColumnIndex("l_dailyDeviceActivityId")));
                    dailyActivityObject.put("totalActiveTime", dailyActivity.getString(dailyActivity.getColumnIndex("totalActiveTime")));
                    dailyActivityObject.put("totalSteps", dailyActivity.getString(dailyActivity.getColumnIndex("totalSteps")));
                    dailyActivityObject.put("cumulativeSteps", dailyActivity.getString(dailyActivity.getColumnIndex("cumulativeSteps")));
                    dailyActivityObject.put("googleFitSteps", dailyActivity.getString(dailyActivity.getColumnIndex("totalFitSteps")));
                    dailyActivityObject.put("totalCalories", dailyActivity.getString(dailyActivity.getColumnIndex("totalCalories")));
                    dailyActivityObject.put("totalDistance", dailyActivity.getString(dailyActivity.getColumnIndex("totalDistance")));
                    dailyActivityObject.put("date", dailyActivity.getString(dailyActivity.getColumnIndex("logDate")));
                    // The step sum goes under "sum96stepsv3" for a vital band without the phone
                    // sensor, and under "sum96stepsv2" otherwise.
                    if (!CommonMethods.isPhoneSensorConnected(context) && CommonMethods.isVitalBand(context))
                        dailyActivityObject.put("sum96stepsv3", sum96Steps);
                    else
                        dailyActivityObject.put("sum96stepsv2", sum96Steps);
                    // Rows are tagged "phone" whenever the phone sensor is connected, whatever
                    // band is set.
                    if (CommonMethods.isPhoneSensorConnected(context))
                        dailyActivityObject.put("type", "phone");
                    else
                        dailyActivityObject.put("type", "galridex");
                    dailyActivityObject.put("deepSleepS", String.valueOf(dataList.get(0)));
                    dailyActivityObject.put("lightSleepS", String.valueOf(dataList.get(1)));
                    dailyActivityObject.put("almostAwakeS", String.valueOf(dataList.get(2)));
                    // dataList must hold at least three Integer values: deep, light and almost
                    // awake sleep. The total is their sum, e.g. 3600 + 1800 + 600 = 6000. A
                    // shorter list or other boxed types throws into the catch below.
                    dailyActivityObject.put("totalDeviceSleepS", String.valueOf((int) dataList.get(0) + (int) dataList.get(1) + (int) dataList.get(2)));
                    dailyActivityArray.put(dailyActivityObject);
                } while (dailyActivity.moveToNext());


                String fromWhere = "server-sync";
                if (isFromGoogleFit)
                    fromWhere = "Google Fit";

                // Offline, the sync is stopped here and no band activity upload follows.
                if (CommonMethods.isNetworkAvailable(context))
                    sendDailyTotalActivityToServerTask(dailyActivityArray.toString(), fromWhere);
                else {
                    CommonMethods.printLog("e", TAG, "sendDailyTotalActivityToServer");
                    stopDownload();
                }

                dailyActivity.close();
            } else if (!isFromGoogleFit) {
                sendBandActivityToServer("");
                if (CommonMethods.isVitalBand(context) && !CommonMethods.isPhoneSensorConnected(context)) {
                    sendDetailedStepsDataForColorBand();
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);

            // Even after a failure while building the upload, the chain continues with the band
            // activity upload unless started from Google Fit.
            if (!isFromGoogleFit) {
                sendBandActivityToServer("");
                if (CommonMethods.isVitalBand(context) && !CommonMethods.isPhoneSensorConnected(context)) {
                    sendDetailedStepsDataForColorBand();
                }
            }
        }

    }

    /**
     * Exports the detailed step table to CSV through CommonMethods. The sleep and blood pressure
     * methods below do the same for their tables.
     */
    public final void sendDetailedStepsDataForColorBand() {
        SQLiteDatabase database = getReadableDatabase();
        CommonMethods.exportDBToCsv(context, database, "table_detail_activity_data");
    }

    public void sendSleepDataForColorBand() {
        SQLiteDatabase database = getReadableDatabase();

        CommonMethods.exportDBToCsv(context, database, "table_sleep_band");
    }

    public void sendBPDataForColorBand() {
        SQLiteDatabase database = getReadableDatabase();
        CommonMethods.exportDBToCsv(context, database, "table_blood_pressure");
    }

    public final void sendDailyTotalActivityToServerTask(final String activityData, final String fromWhere) {
        NetworkManager networkManager = NetworkManager.getInstance();
        Map map = networkManager.getRequestQueryMap();
        map.put("data", activityData);
        networkManager.request(context.getApplicationContext(), map, REQUEST.ADD_DAILY_ACTIVITY, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                switch (request) {
                    case ADD_DAILY_ACTIVITY:
                        String apiv7 = LambdaEndPoint.getLamdaUrls(context, "band/add_daily_activity");
                        // The response type depends on the configured endpoint. An "apiv7" URL
                        // returns per-row local ids in AddEditLogResponse; otherwise a
                        // BaseResponse2 with a string code is returned.
                        if (apiv7.contains("apiv7")) {
                            AddEditLogResponse dailyActivityResponse = (AddEditLogResponse) response.body();
                            // Connectivity is checked again when the response arrives. If offline,
                            // rows stay "new", but the chain below still continues.
                            if (CommonMethods.isNetworkAvailable(context)) {
                                if (dailyActivityResponse != null && dailyActivityResponse.getCode() == 200) {
                                    ArrayList<AddEditLog> logs = dailyActivityResponse.getData();
                                    if (logs != null) {
                                        for (int i = 0; i < logs.size(); i++) {
                                            ContentValues values = new ContentValues();
                                            values.put("status", "old");
                                            SQLiteDatabase db = getWritableDatabase();
                                            // Only rows whose local id the server echoed back are
                                            // marked "old". Rows missing from the response stay
                                            // "new" and are resent next time.
                                            db.update("table_daily_device_activity", values, "l_dailyDeviceActivityId=?", new String[]{dailyActivityResponse.getData().get(i).getLocalActivityId()});
                                            if (BleManager.getInstance() != null) {
                                                if (CommonMethods.isVitalBand(context)) {
                                                    // Steps are cleared from a vital band only after the
                                                    // server has accepted the daily totals.
                                                    BleManager.getInstance().deleteSteps();
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    CommonMethods.printLog("e", TAG, "SendDailyTotalActivityToServerTask wrong resp");
                                    BroadcastReceiverHelper.serverSyncFailed(context, true);
                                }
                            }
                        } else {
                            BaseResponse2 dailyActivityResponse = (BaseResponse2) response.body();
                            if (CommonMethods.isNetworkAvailable(context)) {
                                if (dailyActivityResponse != null && dailyActivityResponse.getCode().equalsIgnoreCase("200")) {
                                    ContentValues values = new ContentValues();
                                    values.put("status", "old");
                                    SQLiteDatabase db = getWritableDatabase();
                                    // The non-apiv7 response carries no ids, so every row still
                                    // "new" is marked "old", not only those in this upload.
                                    db.update("table_daily_device_activity", values, "status=?", new String[]{"new"});
                                    if (BleManager.getInstance() != null) {
                                        if (CommonMethods.isVitalBand(context)) {
                                            BleManager.getInstance().deleteSteps();
                                        }
                                    }
                                } else {

                                    CommonMethods.printLog("e", TAG, "SendDailyTotalActivityToServerTask wrong resp");
                                    BroadcastReceiverHelper.serverSyncFailed(context, true);
                                }
                            }
                        }
                        // Band activity upload follows only when this run began as "server-sync";
                        // a Google Fit run ends here. The failure path also continues, with an
                        // empty from value instead.
                        if (fromWhere.equalsIgnoreCase("server-sync"))
                            sendBandActivityToServer(fromWhere);
                        if (CommonMethods.isVitalBand(context))
                            sendDetailedStepsDataForColorBand();
                        break;
                    default:
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                switch (request) {
                    case ADD_DAILY_ACTIVITY:
                        if (fromWhere.equalsIgnoreCase("server-sync"))
                            sendBandActivityToServer("");
                        if (CommonMethods.isVitalBand(context))
                            sendDetailedStepsDataForColorBand();
                        break;
                    default:
                }
            }
        });
    }

    /**
     * Writes data to "<headings>.txt" in the app folder, replacing any earlier file with that
     * name. The upload is attempted even when the write failed.
     */
    public static void writeToFile(Context context, String data, String headings) {
        File file = null;
        try {
            File folder = CommonMethods.getFolderPath(context);

            String fileName = headings + ".txt";
            file = new File(folder, fileName);

            FileWriter fileWriter = new FileWriter(file);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(data);
            bufferedWriter.flush();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e);
        }
        CommonMethods.uploadOnS3(context, file);

        CommonMethods.printLog("e", "Exported Successfully.", "Steps reached Successfully.");
    }

    /**
     * Ends a server sync run. Only a currentType of "all" clears isPreviousDataDownloading and
     * sets the download prompt preferences. A null currentType or BleManager instance throws into
     * the catch, which skips the home reload and the pendingType reset.
     */
    public final void doneWithServerSync() {
        try {
            CommonMethods.printLog("e",TAG,"done with doneWithServerSync done 20"+CommonMethods.progressIncrementalCount);
            BleManager.getInstance().isServerSyncCompleted = true;
            isDownloading=false;
            CommonMethods.printLog("d", "before done pendingType", pendingType);
            CommonMethods.printLog("d", "before done currentType", currentType);
            if(currentType.equals("all")) {
                CommonMethods.saveBooleanPreferences(context, "appOpenCountNew", true);
                CommonMethods.saveBooleanPreferences(context, "setDownloadPopUpNew", false);
                CommonMethods.printLog("e",TAG,"apiv2 server sync complete : Start Date : " +startDate+" End Date : "+endDate);
                isPreviousDataDownloading = false;

            }
            CommonMethods.printLog("e", "REFRESH HOME UI", "FROM> ServerDatabaseHandler - doneWithServerSync");
            BLEUtil.reloadHomeFeedWithData(context, 3);
            // pendingType becomes "none" after the home reload, so nothing is left queued from
            // this run.
            pendingType = "none";
            CommonMethods.printLog("d", "after done pendingType", pendingType);
            CommonMethods.printLog("d", "after done currentType", currentType);

        }
        catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Runs on a background thread. syncHabitStatus is called on every run, whether or not there
     * are new check-ins.
     */
    public void sendNewHabitsToServer() {
        class SendNewHabitsToServerTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    SQLiteDatabase database = getReadableDatabase();
                    Cursor newHabits = database.query("table_habit_checkins", null, "status=?", new String[]{"new"}, null, null, null, null);

                    syncHabitStatus(context, null);

                    if (newHabits != null && newHabits.getCount() > 0) {
                        CommonMethods.printLog("e", "HABITS", "sending new habits to server : " + newHabits.getCount());
                        ArrayList<HabitJson> checkins=new ArrayList<>();
                        newHabits.moveToFirst();
                        int habitId= (int) CommonMethods.getPreferences(context,"steps_habit_id",1);
                        do {
                            String relId = newHabits.getString(newHabits.getColumnIndex("habit_id"));
                            HabitJson checkin = new HabitJson();
                            checkin.setUserHabitRelId(relId);
                            checkin.setMonth(newHabits.getString(newHabits.getColumnIndex("month")));
                            checkin.setYear(newHabits.getString(newHabits.getColumnIndex("year")));
                            checkin.setCumulativeCount(newHabits.getString(newHabits.getColumnIndex("cumulative")));
                            checkins.add(checkin);

                        } while (newHabits.moveToNext());

                        // Check-ins go as one JSON list of HabitJson. Offline, the download is
                        // stopped instead.
                        if (CommonMethods.isNetworkAvailable(context))
                            sendHabitsToServer(new Gson().toJson(checkins));
                        else
                            stopDownload();

                        newHabits.close();
                    } else {
                        CommonMethods.printLog("e", "HABITS", "no new habits to send to server");
                        // With nothing to send, or after an error, the bulk sync complete
                        // broadcast is still sent, so listeners are told this step ended.
                        sendHabitsBulkSyncCompleteBroadcast();
                    }
                }
                catch (Exception e){
                    CommonMethods.printStackTrace(e);
                    sendHabitsBulkSyncCompleteBroadcast();
                }
                return null;
            }
        }
        SendNewHabitsToServerTask sendNewHabitsToServerTask = new SendNewHabitsToServerTask();
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting on
        // the default serial executor.
        sendNewHabitsToServerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
