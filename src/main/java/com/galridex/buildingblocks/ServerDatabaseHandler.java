/*
 * Keeps a phone SQLite database in step with a remote service in both directions. A download is
 * started by syncFromServer, which sets the day window (endDate, daysCount_common) and a mode
 * (currentType), then runs a chain of fetch steps: water, karma, target, sleep, weight, food,
 * achievement, generated feed, activity, daily or band activity, band steps, band sleep, blood
 * pressure, temperature, SpO2, skips, heart rate. Each step either skips, fetches, or ends the run
 * through stopDownload, and its response handler starts the next step on a fresh thread.
 * CheckLogDetails then either moves the window forward and restarts at water, or finishes through
 * doneWithServerSync. Uploads run separately: local rows marked "new" are sent, and server replies
 * mark them "old" and record their server ids.
 */
package com.galridex.buildingblocks;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.text.TextUtils;
import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.BLEUtil;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.models.FetchWaterByRangeDataModel;
import com.galridex.models.FetchWaterByRangeResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.heart_rate.FetchHeartRateDataResponseV1;
import com.galridex.models.heart_rate.HeartRateDataV1;
import com.galridex.utils.CardCommon;
import com.network.NetworkManager;
import com.network.REQUEST;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import retrofit2.Response;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.galridex.models.FetchKarmaByRangeData;
import com.galridex.models.FetchKarmaByRangeResponse;
import com.galridex.models.FetchSleepByRangeData;
import com.galridex.models.FetchSleepByRangeResponse;
import com.galridex.models.FetchTargetByRangeData;
import com.galridex.models.FetchTargetByRangeResponse;
import com.galridex.models.FetchWeightByRangeData;
import com.galridex.models.FetchWeightByRangeResponse;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import android.util.Log;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.activities.fasting.model.FastingModel;
import com.galridex.activities.fasting.model.FetchFastingResponse;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.foodlogrevamp.models.FetchCaloriesResponse;
import com.galridex.models.FetchAchievementResponse;
import com.galridex.models.FetchActivityResponse;
import com.galridex.models.FetchFoodByRangeData;
import com.galridex.models.FetchFoodByRangeResponse;
import com.galridex.models.FetchGeneratedFeedResponse;
import java.security.SecureRandom;
import org.json.JSONObject;
import com.galridex.models.BandFetchActivityByRangeResponse;
import com.galridex.models.FetchActivityData;
import com.galridex.models.FetchDailyActivityRangeData;
import com.galridex.models.FetchDailyActivityRangeResponse;
import com.galridex.models.colorBand.BandSleepForColorByRangeResponse;
import com.galridex.models.colorBand.BandStepsForColorByRangeData;
import com.galridex.models.colorBand.BandStepsForColorByRangeResponse;
import android.database.sqlite.SQLiteStatement;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.galridex.models.FetchSkipResponse;
import com.galridex.models.colorBand.BandSleepForColorByRangeData;
import com.galridex.models.colorBand.BloodPressureByRangeData;
import com.galridex.models.colorBand.BloodPressureByRangeResponse;
import com.galridex.temprature.models.Spo2Response;
import com.galridex.temprature.models.TemperatureResponse;
import com.galridex.models.SkipDayData;
import com.galridex.utils.BroadcastReceiverHelper;
import java.util.Calendar;
import java.util.Iterator;
import com.galridex.models.AddEditLog;
import com.galridex.models.AddEditLogResponse;
import com.galridex.models.AddSleepData;
import com.galridex.models.AddSleepResponse;
import com.galridex.models.AddTargetData;
import com.galridex.models.AddTargetResponse;
import com.galridex.models.AddWeightData;
import com.galridex.models.AddWeightResponse;
import com.galridex.models.heart_rate.HeartRateGroupModelV1;
import com.galridex.utils.DateTimeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import com.google.gson.Gson;
import com.galridex.constants.LambdaEndPoint;
import com.galridex.goalsHabits.models.HabitJson;
import com.galridex.models.BaseResponse2;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import com.galridex.goalsHabits.HabitUtils;
import com.galridex.goalsHabits.models.HabitUpdate;
import com.galridex.models.BandFetchActivityByRangeData;
import com.galridex.social.models.FeedsModel;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import java.io.ByteArrayOutputStream;

/**
 * Local SQLite helper that pulls karma, target, sleep and weight logs from the server into local
 * tables. Each step starts the next one when it finishes, whether it succeeded or failed, so the
 * steps run as one chain: karma, target, sleep, weight, food, achievement.
 *
 * This class handles the server db data sync
 * 1 fetch data from server
 * 2 parse the data
 * 3 insert the data in the local phone db
 *
 * Pulls band data from the server for a range of days and writes it into local tables. The fetches
 * run as a chain: sleep, blood pressure, temperature, SpO2, skips, then heart rate. Each step
 * starts the next one when it finishes, fails or is skipped.
 *
 * Database helper that uploads locally stored activity, daily totals and habit check-ins. It marks
 * rows "old" once the server accepts them and holds the state of the current sync run.
 */
public class ServerDatabaseHandler extends SQLiteOpenHelper
{

    /**
     * Log tag taken from the runtime class name; inner tasks and callbacks reach it through
     * ServerDatabaseHandler.this.TAG, so every log line from a sync run carries the same tag.
     */
    public final String TAG = getClass().getSimpleName();



    /**
     * Shared instance created on the first getInstance call; later calls return the same object
     * whatever context they pass, so the sync state fields below are shared by every caller that
     * uses getInstance.
     */
    public static ServerDatabaseHandler mServerDatabaseHandler = null;
    /**
     * Context kept for preferences, string resources, broadcasts and requests; getInstance always
     * passes the application context, but a direct constructor call stores whatever it is given.
     */
    public final Context context;

    /**
     * Raw list filled by handleSyncBandActivityServerResponse from getDeviceData and read by
     * insertFast, which casts each element to DeviceData; it must be assigned before insertFast
     * runs or the loop there iterates a stale or null list.
     */
    public ArrayList beanPostArrayList;
	/**
	 * Static, so the flag is shared by every instance of this handler.
	 *
	 * Static, so the flag is shared by every handler instance. getTodaysData and
	 * doneWithServerSync clear it.
	 */
	public static Boolean isDownloading = false;
    /**
     * True only while a full ("all") download runs; syncFromServer sets it, stopDownload and
     * doneWithServerSync clear it, and while it is set each SyncWaterFromServerTask call reports
     * download status over BLEUtil.
     */
    public static boolean isPreviousDataDownloading = false;
    /**
     * The background task that starts a download run; syncFromServer creates it when it is null or
     * finished, and cancelDownloadTask cancels and clears it so the next call builds a fresh one.
     */
    public DownloadOldDataFromServer downloadOldDataFromServerTask;
    /**
     * The current*Id fields hold the last server log id stored per log type, loaded from
     * preferences by getCurrentId; response handlers write new values to preferences, not to these
     * fields, so during a run they keep the values loaded at its start.
     */
    public int currentWeightId;
    public int currentActivityId;
    public int currentFoodId;
    public int currentSleepId;
    public int currentWaterId;
    public int currentKarmaId;
    public int currentAchievementId;
    public int currentGeneratedId;

    /**
     * The max*Id fields hold the highest server ids known per type, loaded by getMaxServerId; in
     * range mode a step whose max and current ids are equal is skipped, and a handler that
     * receives no rows stores the max value as the current one.
     */
    public int maxWeightId;
    public int maxActivityId;
    public int maxFoodId;
    public int maxSleepId;
    public int maxWaterId;
    public int maxKarmaId;
    public int maxAchievementId;
    public int maxGeneratedFeedId;

    /**
     * Server id of the newest local fasting record, sent as "serverLogId" by callFetchFastingApi;
     * it becomes "0" when there is no record or the record has no server id.
     */
    public String serverLogId = "";
    /**
     * Forces every step to fetch even when the current and max IDs already match.
     *
     * When true, the daily activity path is used even if a phone sensor is connected.
     */
    public boolean downloadAllData;
    // server daily activity service number of days
    /**
     * A negative value skips the fetch in each step, and the chain moves straight on to the next
     * step.
     *
     * daysCount_common is the day count sent as "dataInDepth". A negative value makes every
     * Sync*ServerTask skip its request and pass straight to the next step.
     * DOWNLOAD_MAX_NO_OF_DAYS_DATA caps it in CheckLogDetails.
     */
    public int daysCount_common;
    /**
     * The end date sent as "date" by every range request. The day count sent with it is
     * daysCount_common.
     *
     * Sent as the "date" query value. Starts empty, so it must be set before the first request.
     */
    public String endDate = "";
    /**
     * First day of the window; syncFromServer sets it and CheckLogDetails counts the days from it
     * to endDate to decide whether another window is needed.
     */
    public String startDate;
    /**
     * Page number sent as "pagination" with the fasting fetch; this class only reads it.
     */
    public static int pagination = 0;


    /**
     * Returns the shared handler, building it on the first call with the application context so a
     * short-lived activity context is not held by the static field.
     */
    public static ServerDatabaseHandler getInstance(final Context context)
    {
        // No locking surrounds this check, so the first call is expected from one thread at a
        // time.
        if (mServerDatabaseHandler == null)
        {
            mServerDatabaseHandler = new ServerDatabaseHandler(context.getApplicationContext());
        }
        return mServerDatabaseHandler;
    }

    /**
     * Opens the database file with schema version 60; onCreate and onUpgrade below are empty, so
     * this helper creates and migrates no tables and every query here needs the tables to exist in
     * that file already.
     */
    public ServerDatabaseHandler(final Context context)
    {
        super(context, "DB_GalriDex_new.db", null, 60);

        this.context = context;

    }


    /**
     * Looks up the server id stored for a local log id.
     *
     * @param serverId local id of the log
     * @param logName  kind of log: activity, weight, food, sleep or water
     * @return the stored id, or null when nothing is found
     */
    public String getServerID(String serverId, String logName)
    {
        // Stays null when logName matches no case below or no row has the given local id; a switch
        // on a null logName throws NullPointerException by Java rules.
        String id = null;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        // Each case queries by the local id column (l_*) and reads back the server id column of
        // the same row.
        switch (logName)
        {

            case "food":
                cursor = db.query("table_log_food", null, "l_foodLogId=?", new String[]{serverId}, null, null, null, null);
                if (cursor != null && cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    // If several rows share the local id, the loop keeps overwriting id, so the
                    // last row's value is returned.
                    do
                    {
                        id = cursor.getString(cursor.getColumnIndex("foodLogId"));

                    } while (cursor.moveToNext());
                    cursor.close();
                }

                break;

            case "weight":
                cursor = db.query("table_log_weight", null, "l_weightLogId=?", new String[]{serverId}, null, null, null, null);
                if (cursor != null && cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    do
                    {
                        id = cursor.getString(cursor.getColumnIndex("weightLogId"));

                    } while (cursor.moveToNext());
                    cursor.close();
                }

                break;


            case "activity":

                cursor = db.query("table_phone_activity", null, "l_activityId=?", new String[]{serverId}, null, null, null, null);
                if (cursor != null && cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    do
                    {
                        id = cursor.getString(cursor.getColumnIndex("activityId"));

                    } while (cursor.moveToNext());
                    cursor.close();
                }
                break;

            case "sleep":

                cursor = db.query("table_log_sleep", null, "l_sleepLogId=?", new String[]{serverId}, null, null, null, null);
                if (cursor != null && cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    do
                    {
                        id = cursor.getString(cursor.getColumnIndex("sleepLogId"));

                    } while (cursor.moveToNext());
                    cursor.close();
                }

                break;
            case "water":
                cursor = db.query("table_log_water", null, "l_waterLogId=?", new String[]{serverId}, null, null, null, null);
                if (cursor != null && cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    do
                    {
                        id = cursor.getString(cursor.getColumnIndex("waterLogId"));
                    } while (cursor.moveToNext());
                    cursor.close();
                }
                break;


        }
        return id;
    }

    /**
     * Starts a download run or, if one is already running, records the requested kind in
     * pendingType. downloadAllData true asks for a full download of up to OLD_DATA_WITH_DAYS days
     * from the last stored date; false asks for a short range around today. The run itself happens
     * on DownloadOldDataFromServer and then on network callbacks and worker threads.
     */
    public void syncFromServer(boolean downloadAllData)
    {

        this.downloadAllData = downloadAllData;

        CommonMethods.printLog("d", "before start pendingType", pendingType);
        CommonMethods.printLog("d", "before start currentType", currentType);

        // The requested kind goes to currentType when idle and to pendingType when busy, so a
        // running chain keeps its own mode; stopDownload and doneWithServerSync reset pendingType
        // to "none".
        if (downloadAllData)
        {
            if (isDownloading)
            {
                pendingType = DOWNLOAD_TYPE_ALL;
            }
            else
            {
                currentType = DOWNLOAD_TYPE_ALL;
            }

        }
        else
        {
            if (isDownloading)
            {
                pendingType = DOWNLOAD_TYPE_RANGE;
            }
            else
            {
                currentType = DOWNLOAD_TYPE_RANGE;
            }
        }
        CommonMethods.printLog("d", "after start pendingType", pendingType);
        CommonMethods.printLog("d", "after start currentType", currentType);

        try
        {
            // A second call while isDownloading is true does nothing beyond recording pendingType.
            if (!isDownloading)
            {

                // The cap on days per window: 1 for a range download, 7 for a full download;
                // CheckLogDetails uses it to size each following window.
                if (!downloadAllData)
                {
                    DOWNLOAD_MAX_NO_OF_DAYS_DATA = 1;
                }
                else
                {
                    DOWNLOAD_MAX_NO_OF_DAYS_DATA = OLD_DATA_WITH_DAYS;
                }

                // Set before the task starts so callers arriving during the run take the
                // pendingType path above.
                isDownloading = true;

                // Full mode: the window begins at the stored last log date, or at the device
                // registration date when no date is stored yet.
                if (downloadAllData)
                {
                    isPreviousDataDownloading = true;

                    startDate = (String) CommonMethods.getPreferences(context, "KEY_MAXLOGDATE_COMMON_NEW", 2);
                    if (TextUtils.isEmpty(startDate))
                    {
                        startDate = CommonEnviornment.DEVICE_REG_DATE;
                    }
                    String currentDate = (String) CommonMethods.getPreferences(context, "KEY_APP_LOGIN_DATE", 2);

                    // Day count between start and login date, then clamped: a count above the cap
                    // becomes the cap (for example 10 becomes 7), and zero or a negative count
                    // becomes 2.
                    daysCount_common = CommonMethods.differenceBetwnDates(startDate, currentDate);
                    if (daysCount_common > DOWNLOAD_MAX_NO_OF_DAYS_DATA)
                    {
                        daysCount_common = DOWNLOAD_MAX_NO_OF_DAYS_DATA;
                    }
                    else if (daysCount_common <= 0)
                    {
                        daysCount_common = 2;
                    }

                    // endDate is computed from the login date and daysCount_common - 1, so a
                    // clamped count of 7 passes 6.
                    endDate = CommonMethods.addAndGetDaysFromCalender(currentDate, daysCount_common - 1);
                }
                else
                {
                    // Range mode: both dates start at today, the window is 2 days, and endDate is
                    // computed from today with an offset of 1.
                    startDate = CommonMethods.getCurrentDate();
                    endDate = CommonMethods.getCurrentDate();

                    daysCount_common = 2;
                    endDate = CommonMethods.addAndGetDaysFromCalender(endDate, daysCount_common - 1);
                }

                // Reports the download state before any fetch is made.
                BLEUtil.sendDownloadStatus(context);
                // Task lifecycle: null builds and runs a new task; RUNNING only cancels it and
                // starts nothing in this call; FINISHED replaces it with a new running task;
                // PENDING falls through every branch and nothing happens.
                if (downloadOldDataFromServerTask == null)
                {
                    downloadOldDataFromServerTask = new DownloadOldDataFromServer();
                    downloadOldDataFromServerTask.execute();
                }
                else if (downloadOldDataFromServerTask.getStatus().equals(AsyncTask.Status.RUNNING))
                {
                    downloadOldDataFromServerTask.cancel(true);
                }
                else if (downloadOldDataFromServerTask.getStatus().equals(AsyncTask.Status.FINISHED))
                {
                    // A finished AsyncTask cannot be executed again, so a new instance is built
                    // each time.
                    downloadOldDataFromServerTask = null;
                    downloadOldDataFromServerTask = new DownloadOldDataFromServer();
                    downloadOldDataFromServerTask.execute();

                }
            }
        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }


        // Runs for every full request, including one that was only recorded as pending because a
        // run was in progress.
        if (downloadAllData)
            CardCommon.setLogFlag(context, 268435456);
    }

    /**
     * Cancels a running download task with interruption allowed and drops the reference either
     * way, so the next syncFromServer builds a new task.
     */
    public void cancelDownloadTask()
    {
        if (downloadOldDataFromServerTask != null && downloadOldDataFromServerTask.getStatus().equals(AsyncTask.Status.RUNNING))
        {
            downloadOldDataFromServerTask.cancel(true);
            CommonMethods.printLog("e", TAG, "Canceled downloadOldDataFromServerTask");
        }
        // isDownloading is not touched here; it stays as it is until stopDownload or
        // doneWithServerSync clears it, and syncFromServer starts nothing while it is true.
        downloadOldDataFromServerTask = null;
    }

    /**
     * Last step of the download chain; whether it fetches or not, it ends in CheckLogDetails,
     * which decides whether another window runs.
     */
    public final void getHeartRateFromServer()
    {
        // Preference read with type code 0 and cast to boolean; a stored true skips the heart-rate
        // fetch below.
        boolean isFirstTime = (boolean) CommonMethods.getPreferences(context, "heart_rate_is_first_time_sync_complete", 0);
        String tempBandLastSyncDate = CommonEnviornment.TempBandLastSyncDate;
        String bandLastSyncDate = CommonMethods.getBandLastSyncDate(context);

        // Equal band sync dates mean the band steps of this run were skipped, and heart rate is
        // skipped the same way.
        if (tempBandLastSyncDate.equalsIgnoreCase(bandLastSyncDate))
        {
            CheckLogDetails();
        }
        else
        {
            // When the fetch is skipped here, the chain goes straight on to CheckLogDetails.
            if (isFirstTime || !CommonMethods.getHeartRateFromServer(context))
            {
                CheckLogDetails();
                return;
            }
            ((Long) CommonMethods.getPreferences(context, "heart_rate_last_record_session_id", 3)).longValue();

            // Asks for the same window as the other steps: endDate as "date" and daysCount_common
            // as "dataInDepth".
            Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
            params.put("date", endDate);
            params.put("dataInDepth", daysCount_common);
            NetworkManager.getInstance().request(this.context.getApplicationContext(), params, REQUEST.FETCH_HEARTRATE_DATA_RANGEV1, new NetworkManager.RequestCallback()
            {
                @Override
                public void onSuccess(REQUEST request, Response response)
                {
                    // The body is cast to the heart-rate response type that matches the
                    // FETCH_HEARTRATE_DATA_RANGEV1 request.
                    FetchHeartRateDataResponseV1 fetchHeartRateDataResponse = (FetchHeartRateDataResponseV1) response.body();

                    HeartRateDataV1 heartRateData = fetchHeartRateDataResponse.getData();
                    if (heartRateData != null)
                    {
                        // Saving runs on its own AsyncTask while CheckLogDetails below is called
                        // at once, so the next window can start before these heart-rate rows are
                        // written.
                        SaveHeartRateFromServerTaskV1 aTask = new SaveHeartRateFromServerTaskV1();
                        aTask.execute(heartRateData);
                    }
                    CheckLogDetails();
                }

                @Override
                public void onFailure(REQUEST request, Response response)
                {
                    // A failed fetch still moves the chain on, so heart-rate errors never stop a
                    // download run.
                    CheckLogDetails();
                }
            });
        }
    }


    /**
     * Stores heart-rate data received from the server in the background and
     * asks the heart-rate screen to reload afterwards.
     *
     * Saves one heart-rate record given as the first execute argument, then asks the UI to reload.
     */
    public class SaveHeartRateFromServerTaskV1 extends AsyncTask<Object, Void, String> {
        /**
         * Kept on the task so doInBackground can hold the record it was given.
         */
        public HeartRateDataV1 heartRateData;

        @Override
        public String doInBackground(Object... objects) {
            // Only the first execute argument is used; it must be a HeartRateDataV1 or the cast
            // throws.
            heartRateData = (HeartRateDataV1) objects[0];
            saveHeartData(heartRateData);
            return "";
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // onPostExecute runs after doInBackground has returned, so the reload broadcast is
            // sent only once the data is saved.
            // The reload broadcast is sent after every save, with no check of the save result.
            Intent intent = new Intent("RELOAD_HEART_RATE_UI");
            context.sendBroadcast(intent);
        }
    }

    /**
     * Loads the highest known server id for each log type from preferences, defaulting to 1; with
     * nothing stored, max and current ids are both 1, so range mode treats every step as up to
     * date.
     */
    public final void getMaxServerId()
    {
        int defaultValue = 1;
        maxActivityId = ReturnStoredValur("maxActivityLogServerId", defaultValue);
        maxFoodId = ReturnStoredValur("maxFoodLogServerId", defaultValue);
        maxSleepId = ReturnStoredValur("maxSleepLogServerId", defaultValue);
        maxWaterId = ReturnStoredValur("maxWaterLogServerId", defaultValue);
        maxWeightId = ReturnStoredValur("maxWeightLogServerId", defaultValue);
        maxKarmaId = ReturnStoredValur("maxKarmaLogServerId", defaultValue);
        maxAchievementId = ReturnStoredValur("maxAchievementLogServerId", defaultValue);
        maxGeneratedFeedId = ReturnStoredValur("maxGeneratedFeedLogServerId", defaultValue);
    }

    /**
     * Loads the last stored server id for each log type; the keys must be spelled exactly as the
     * response handlers and upload callbacks write them, including "currenteightLogServerId" and
     * "currenKarmaLogServerId", or the max/current comparison reads a different key.
     */
    public final void getCurrentId()
    {
        int defaultValue = 1;
        currentActivityId = ReturnStoredValur("currentActivityLogServerId", defaultValue);
        currentFoodId = ReturnStoredValur("currentFoodLogServerId", defaultValue);
        currentSleepId = ReturnStoredValur("currentSleepLogServerId", defaultValue);
        currentWaterId = ReturnStoredValur("currentWaterLogServerId", defaultValue);
        // The same key is written by handleSyncWeightServerResponse and the weight upload
        // callback.
        currentWeightId = ReturnStoredValur("currenteightLogServerId", defaultValue);
        currentKarmaId = ReturnStoredValur("currenKarmaLogServerId", defaultValue);
        currentAchievementId = ReturnStoredValur("currentAchievementLogServerId", defaultValue);
        currentGeneratedId = ReturnStoredValur("currentGeneratedFeedLogServerId", defaultValue);
    }

    /**
     * Reads an int preference; the result is cast to Integer, so a stored value of another type
     * throws ClassCastException.
     */
    public final int ReturnStoredValur(String key, int defaultValue)
    {
        return (Integer) CommonMethods.getPreferences(context, key, defaultValue);
    }

    /**
     * Reads the stored log ids and starts the sync chain in the background.
     */
    public class DownloadOldDataFromServer extends AsyncTask<Void, Void, Void>
    {
        /**
         * Loads the id pairs and starts the chain off the main thread; any exception is only
         * logged, and the chain is not started in that case.
         */
        @Override
        public Void doInBackground(Void... params)
        {
            try
            {
                getMaxServerId();
                getCurrentId();
                // Called after both id loads, since the first step compares maxWaterId with
                // currentWaterId.
                initDaysAndStartWaterSync();
            }
            catch (Exception e)
            {
                CommonMethods.printStackTrace(e);
            }
            return null;
        }
    }

    /**
     * Largest day window for a full download; also the cap that CheckLogDetails keeps applying for
     * later windows in that mode.
     */
    public final int OLD_DATA_WITH_DAYS = 7;
    /**
     * Set per run by syncFromServer: 1 for range mode, OLD_DATA_WITH_DAYS for full mode.
     */
    public int DOWNLOAD_MAX_NO_OF_DAYS_DATA = OLD_DATA_WITH_DAYS;


    /**
     * Kinds of download that can be running or waiting.
     */

    public final String DOWNLOAD_TYPE_NONE = "none";
    /**
     * Several steps compare currentType with == against these values or the same literals; that
     * works because these fields hold compile-time string constants, so currentType must only be
     * assigned from them or from equal literals.
     */
    public final String DOWNLOAD_TYPE_ALL = "all";
    public final String DOWNLOAD_TYPE_RANGE = "range";
    /**
     * Mode of the running chain, read by the skip logic of many steps and by CheckLogDetails.
     */
    public String currentType = DOWNLOAD_TYPE_NONE;
    /**
     * Mode asked for while a run was active; only reset here to "none" when a run stops or
     * finishes.
     */
    public String pendingType = DOWNLOAD_TYPE_NONE;


    /**
     * Starts the sync with the water logs, or with the karma logs when a range
     * download finds the water logs already up to date.
     */

    public final void initDaysAndStartWaterSync()
    {
        // Resets the shared progress counter that later steps log, then picks the first step of
        // the chain.
        try
        {
            // Without a network the run ends at once through stopDownload.
            CommonMethods.progressIncrementalCount = 0;
            if (CommonMethods.isNetworkAvailable(context))
            {
                if (currentType == DOWNLOAD_TYPE_RANGE)
                {
                    // Range mode with equal water ids skips the water fetch and goes straight to
                    // karma.
                    if (maxWaterId == currentWaterId)
                    {
                        SyncKarmaFromServerTask();
                    }
                    else
                    {
                        SyncWaterFromServerTask();
                    }
                }
                else
                {
                    SyncWaterFromServerTask();
                }
            }
            else
            {
                stopDownload();
            }

        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * First fetch step; CheckLogDetails also calls it to start each following window. A
     * non-negative window fetches (or skips when range mode is up to date); a negative window
     * skips on to karma or target without a request.
     */
    public final void SyncWaterFromServerTask()
    {
        try
        {
            if (daysCount_common >= 0)
            {
                // Widens the shared window by one day while it is below the cap: a full run at 5
                // days with cap 7 sends 6, while range mode's 2 days with cap 1 stays 2. Later
                // steps of the same window send the widened value.
                if (daysCount_common < DOWNLOAD_MAX_NO_OF_DAYS_DATA)
                {
                    daysCount_common++;
                }
                // Range mode with equal water ids skips the request; full mode always fetches.
                if (!downloadAllData && maxWaterId == currentWaterId)
                {
                    if (CommonMethods.isNetworkAvailable(context))
                    {
                        SyncKarmaFromServerTask();
                    }
                    else
                    {
                        stopDownload();
                    }
                }
                else
                {
                    if (CommonMethods.isNetworkAvailable(context))
                    {
                        // Window sent with the request: endDate as "date" and the widened count as
                        // "dataInDepth".
                        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
                        params.put("date", endDate);
                        params.put("dataInDepth", daysCount_common);
                        NetworkManager.getInstance().request(this.context.getApplicationContext(), params, REQUEST.FETCH_WATER_BY_RANGE, new NetworkManager.RequestCallback()
                        {
                            @Override
                            public void onSuccess(REQUEST request, Response response)
                            {
                                // The handler parses and writes rows, so it runs on a new thread
                                // instead of the network callback thread.
                                new Thread()
                                {
                                    @Override
                                    public void run()
                                    {
                                        super.run();
                                        try
                                        {
                                            CommonMethods.printLog("e", TAG, "End Sync Water");
                                            FetchWaterByRangeResponse fetchWaterByRangeResponse = (FetchWaterByRangeResponse) response.body();
                                            handleSyncWaterServerResponse(fetchWaterByRangeResponse);
                                        }
                                        catch (Exception e)
                                        {
                                            CommonMethods.printStackTrace(e);
                                        }
                                    }
                                }.start();

                            }

                            // A failed water fetch moves on to karma when there is a network, so
                            // one failing step does not end the run.
                            @Override
                            public void onFailure(REQUEST request, Response response)
                            {
                                if (CommonMethods.isNetworkAvailable(context))
                                {
                                    SyncKarmaFromServerTask();
                                }
                                else
                                {
                                    stopDownload();
                                }
                            }
                        });
                    }

                }
                // Runs after whichever branch was taken, so a full download reports its status on
                // each pass of the water step.
                if (isPreviousDataDownloading)
                {
                    BLEUtil.sendDownloadStatus(context);
                }


            }
            else
            {
                // Negative window: no request; range mode still skips karma when its ids match and
                // goes to target.
                if (CommonMethods.isNetworkAvailable(context))
                {
                    if (currentType.equalsIgnoreCase(DOWNLOAD_TYPE_RANGE))
                    {
                        if (maxKarmaId == currentKarmaId)
                        {
                            SyncTargetFromServerTask(null);
                        }
                        else
                        {
                            SyncKarmaFromServerTask();
                        }
                    }
                    else
                    {
                        SyncKarmaFromServerTask();
                    }
                }
                else
                {
                    stopDownload();
                }
            }


        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Writes fetched water logs into table_log_water and then starts the karma step. A null
     * response or an empty list stores maxWaterId as the current water id; otherwise the current
     * id follows each record in turn.
     */
    public final void handleSyncWaterServerResponse(FetchWaterByRangeResponse response)
    {
        ArrayList<FetchWaterByRangeDataModel> postsArrayList = new ArrayList<>();
        int arrayLength = 0;
        try
        {
            // getFetchWaterByRangeDataModels must return a non-null list here, since its size is
            // read at once.
            if (response != null)
            {
                postsArrayList = response.getFetchWaterByRangeDataModels();
                arrayLength = postsArrayList.size();
            }

            // No rows means the server has nothing newer, so the current id is set equal to the
            // max id and the next range run skips water.
            if (arrayLength < 1)
            {
                CommonMethods.saveIntPreferences(context, "currentWaterLogServerId", maxWaterId);
            }

            CommonMethods.printLog("e", TAG, "Water arrLength:::::::::: " + arrayLength);

            FetchWaterByRangeDataModel postsBean;

            // Read once before the loop; compared without case below, so "OZ" and "oz" both pick
            // the ounce text.
            String waterUnit = (String) CommonMethods.getPreferences(context, "waterUnit", 2);
            // A failing record ends the loop; the widget update and the next sync step still run.
            try
            {
                // The inner try means a failing record (such as a non-numeric id) ends the loop,
                // but the widget update and the karma step after it still run.
                for (int i = 0; i < arrayLength; i++)
                {
                    postsBean = postsArrayList.get(i);

                    // Saved for each record, so after the loop the preference holds the last
                    // record's id; Integer.parseInt throws on a non-numeric id.
                    CommonMethods.saveIntPreferences(context, "currentWaterLogServerId", Integer.parseInt(postsBean.getServerWaterId()));
                    ContentValues inputValues = new ContentValues();
                    inputValues.put("waterLogId", postsBean.getServerWaterId());
                    // Unit is stored empty; amounts are kept in millilitres in the amount column.
                    inputValues.put("unit", "");
                    inputValues.put("amount", postsBean.getAmountInMl());
                    inputValues.put("logDate", postsBean.getDate());
                    inputValues.put("logTime", postsBean.getCreatedTime());
                    inputValues.put("status", "old");
                    inputValues.put("userId", ProfileData.getUserId(context));
                    inputValues.put("quantity", postsBean.getQuantity());
                    inputValues.put("source", postsBean.getSource());
                    inputValues.put("privacy", postsBean.getPrivacy());
                    // The boolean is turned into "true" or "false" text for the column.
                    inputValues.put("commentByMe", postsBean.isCommentByMe() + "");
                    inputValues.put("likeByMe", postsBean.getLikeByMe());
                    // Ounce users get display text built from the millilitre amount instead of the
                    // server's text.
                    boolean unitOz = waterUnit.equalsIgnoreCase("oz");
                    if (unitOz)
                    {
                        // Millilitres times 0.033814, rounded: 250 ml gives 8.4535, which rounds
                        // to 8. Integer.valueOf throws on a non-numeric amount, ending the loop.
                        inputValues.put("displayText", context.getString(R.string.you_drnk)
                                + " " + Math.round((0.033814) * Integer.valueOf(postsBean.getAmountInMl())) + " " + context.getString(R.string.oz_watr_msg));
                    }
                    else
                    {

                        // "glasses" is replaced before "glass"; in the other order "glasses" would
                        // become "litre(s)es".
                        String displayText = postsBean.getActivityText().replace("glasses", "litre(s)").replace("glass", "litre(s)");
                        // The text is split on single spaces, so the third word (index 2) is read
                        // as the count.
                        String[] displayArrStr = displayText.split(" ");
                        double waterLitre = 0.0;
                        if (displayArrStr.length > 2)
                        {
                            // A blank third word skips this record; it is not written to the
                            // table.
                            if (displayArrStr[2] == null || displayArrStr[2].trim().equals(""))
                            {
                                continue;
                            }
                            waterLitre = Double.valueOf(displayArrStr[2]) * (0.2);
                        }
                        // The text is rebuilt only when it has at least six words; words after the
                        // sixth are dropped, and shorter text is stored with the replacements
                        // alone.
                        if (displayArrStr.length > 5)
                        {
                            displayText = displayArrStr[0] + " " + displayArrStr[1] + " " + String.format(Locale.ENGLISH, "%.2f", waterLitre) + " " + displayArrStr[3] + " " + displayArrStr[4] + " " + displayArrStr[5];
                        }
                        inputValues.put("displayText", displayText);
                    }
                    inputValues.put("likesCount", postsBean.getLike());
                    inputValues.put("commentsCount", postsBean.getComment());
                    // Only records whose isDeleted is null, "N" or empty are stored; any other
                    // value, such as "Y", is skipped, and an existing local row is left as it is.
                    if (postsBean.getIsDeleted() == null)
                    {

                        updateWaterTable(inputValues, postsBean.getServerWaterId());
                    }
                    else if (postsBean.getIsDeleted().equalsIgnoreCase("N") || postsBean.getIsDeleted().equalsIgnoreCase(""))
                    {
                        updateWaterTable(inputValues, postsBean.getServerWaterId());

                    }
                }
            }
            catch (Exception e)
            {
                CommonMethods.printStackTrace(e);
            }
            // Widgets are refreshed once after the whole batch rather than for each row.
            CommonMethods.updateWidgetData(context);
            if (CommonMethods.isNetworkAvailable(context))
            {
                SyncKarmaFromServerTask();
            }
            else
            {
                stopDownload();
            }
        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }

    }


    /**
     * Task to sync Karma Data from server when running server sync in background
     */

    public final void SyncKarmaFromServerTask() {

        // Second fetch step; its result goes to table_activity_feed, and every branch leads to
        // target or stops the run.
        try {

            // A negative window skips the request and moves on to target.
            if (daysCount_common >= 0) {
                // Fetches when in full mode or when the karma ids differ; otherwise only moves on.
                if (downloadAllData || maxKarmaId != currentKarmaId) {
                    if (CommonMethods.isNetworkAvailable(context)) {
                        Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
                        requestQueryMap.put("date", endDate);
                        // Karma is the one step that asks for one day more than daysCount_common:
                        // a window of 6 sends 7.
                        requestQueryMap.put("dataInDepth", daysCount_common + 1);
                        NetworkManager.getInstance().request(context.getApplicationContext(), requestQueryMap, REQUEST.FETCH_KARMA_BY_RANGE, new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(REQUEST request, final Response response) {
                                // The response is handled on a new thread so table writes stay off
                                // the callback thread.
                                Thread thread = new Thread() {

                                    public void run() {
                                        super.run();
                                        try {
                                            FetchKarmaByRangeResponse karmaResponse = (FetchKarmaByRangeResponse) response.body();
                                            CommonMethods.printLog("e", TAG, "End Sync Karma: ");
                                            handleSyncKarmaServerResponse(karmaResponse);
                                        } catch (Exception ex) {
                                            CommonMethods.printStackTrace(ex);
                                        }
                                    }

                                };
                                thread.start();

                            }

                            @Override
                            public void onFailure(REQUEST request, Response response) {
                                if (CommonMethods.isNetworkAvailable(context)) {
                                    SyncTargetFromServerTask(null);
                                } else {
                                    stopDownload();
                                }
                            }
                        });
                    }
                }else if (CommonMethods.isNetworkAvailable(context)) {
                    SyncTargetFromServerTask(null);
                } else {
                    stopDownload();
                }
            } else if (CommonMethods.isNetworkAvailable(context)) {
                SyncTargetFromServerTask(null);
            }else
                stopDownload();

        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }
    /**
     * This method will handle server response of karma Sync
     * @param response karma logs fetched from the server
     */

    public final void handleSyncKarmaServerResponse(FetchKarmaByRangeResponse response) {
        // Stores karma entries as feed rows and then starts the target step. A thrown exception is
        // logged and the next step is not started.
        try {
            // An empty list stores the max karma id as current, so range mode skips karma next
            // time.
            if (response.getData().size() < 1) {
                // No karma logs returned: store the highest known karma ID
                CommonMethods.saveIntPreferences(context, "currenKarmaLogServerId", maxKarmaId);
            }
            // getData() is read on each pass; it must not be null.
            for (int i = 0; i < response.getData().size(); i++) {
                FetchKarmaByRangeData data = response.getData().get(i);

                // Updating this karma ID while loop iterates for saving last karma log Id in shared prefs
                CommonMethods.saveIntPreferences(context, "currenKarmaLogServerId", Integer.parseInt(data.getKarmaId()));

                // Karma entries are kept in the activity feed table, keyed by karma id in
                // activityId, with the feed id in l_activityId.
                ContentValues activityData = new ContentValues();
                activityData.put("activityId", data.getKarmaId());
                activityData.put("l_activityId", data.getFeedId());
                activityData.put("activityText", data.getActivityText());
                activityData.put("likesCount", data.getLike());
                activityData.put("commentsCount", data.getComment());
                activityData.put("heightAspectRatio", data.getHeightAspectRatio());
                activityData.put("imageWidth", data.getImageWidth());
                activityData.put("createdTime", data.getCreatedTime());
                activityData.put("logDate", data.getDate());
                // Fixed type that marks these feed rows as karma entries.
                activityData.put("feedType", "support");
                activityData.put("privacy", data.getPrivacy());
                activityData.put("imageUrl", data.getImage());
                activityData.put("donationText", data.getDonationText());
                activityData.put("commentByMe", data.getCommentByMe());
                activityData.put("likeByMe", data.getLikeByMe());
                // updateActivityTable has no status check, so server values always replace an
                // existing row with this id.
                updateActivityTable(activityData, data.getKarmaId());
            }
            if (CommonMethods.isNetworkAvailable(context)) {
                SyncTargetFromServerTask(null);
            } else {
                stopDownload();
            }
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }
    /**
     * This one will store target data coming from server
     */
    public final void SyncTargetFromServerTask(final String targetdate) {
        // With no context or an empty user id, nothing is fetched and no next step is started.
        if (context != null && !TextUtils.isEmpty(ProfileData.getUserId(context))) {
            try {
                // Defaults to the shared window; a non-null targetdate replaces both values below.
                long dataInDepth_target = daysCount_common;
                String date = endDate;
                // A target date makes this a one-off fetch: the depth becomes the whole days from
                // targetdate to the login date, and the chain is not continued afterwards.
                if (targetdate != null) {
                    // Depth is the number of days between the app login date and the requested date
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    // Both dates must be in yyyy-MM-dd form; a parse failure throws, is caught
                    // below, and no request is made.
                    Date dateA = df.parse((String) CommonMethods.getPreferences(context, "KEY_APP_LOGIN_DATE", 2));
                    Date dateB = df.parse(targetdate);
                    long diff = dateA.getTime() - dateB.getTime();
                    // TimeUnit.convert truncates: a gap of 5 days and 20 hours gives 5, and a
                    // target date after the login date gives a negative depth.
                    dataInDepth_target = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                    date = targetdate;

                }

                // The shared window still decides, even when a target date set its own depth.
                if (daysCount_common >= 0 ) {
                    if (CommonMethods.isNetworkAvailable(context)) {
                        Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
                        requestQueryMap.put("date", date);
                        requestQueryMap.put("dataInDepth", dataInDepth_target);
                        NetworkManager.getInstance().request(context.getApplicationContext(), requestQueryMap, REQUEST.FETCH_TARGET_BY_RANGE, new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(REQUEST request, final Response response) {
                                Thread thread = new Thread() {

                                    public void run() {
                                        super.run();
                                        try {
                                            FetchTargetByRangeResponse targetResponse = (FetchTargetByRangeResponse) response.body();
                                            CommonMethods.printLog("e", TAG, "End Sync Target");
                                            handleSyncTargetServerResponse(targetResponse, targetdate);

                                        } catch (Exception ex) {
                                            CommonMethods.printStackTrace(ex);
                                        }
                                    }

                                };
                                thread.start();

                            }

                            @Override
                            public void onFailure(REQUEST request, Response response) {
                                // A failed one-off fetch, or one without a network, marks the
                                // server sync as done instead of continuing the chain.
                                if (CommonMethods.isNetworkAvailable(context) && targetdate == null) {
                                    SyncSleepFromServerTask();
                                } else {
                                    BleManager.getInstance().isServerSyncCompleted = true;
                                }
                            }
                        });
                    }
                } else {
                    // Negative window: no request; range mode skips sleep when its ids match and
                    // goes to weight.
                    if (CommonMethods.isNetworkAvailable(context) && targetdate == null) {
                        // currentType is compared by reference with the "range" literal, which
                        // matches the DOWNLOAD_TYPE_RANGE constant.
                        if(currentType == "range") {
                            if(maxSleepId == currentSleepId){
                                SyncWeightFromServerTask();
                            }else{
                                SyncSleepFromServerTask();
                            }
                        }else {
                            SyncSleepFromServerTask();
                        }
                    } else
                        stopDownload();

                }
            } catch (Exception ex) {
                CommonMethods.printStackTrace(ex);
            }
        }
    }

    /**
     * This method will handle server response of target Sync
     * @param response targets fetched from the server
     * @param targetdate requested date, or null during the full sync chain
     */
    public final void handleSyncTargetServerResponse(FetchTargetByRangeResponse response, String targetdate) {
        try {
            // Each target is written with a calorie target derived from the step target.
            for (int i = 0; i < response.getData().size(); i++) {
                FetchTargetByRangeData data = response.getData().get(i);
                ContentValues targetData = new ContentValues();
                targetData.put("targetId", data.getServerTargetId());
                targetData.put("userStepsTarget", data.getUserStepTarget());
                // Integer division happens before the multiply: a step target of 10050 gives 10050
                // / 100 = 100, then 100 × 4.5 = 450.0, stored as 450. A non-numeric step target
                // throws, ends the loop, and skips the next step.
                int kcal_target = (int) (Integer.parseInt(data.getUserStepTarget()) / 100 * 4.5);

                // Stored as text, like the other numeric targets from the server.
                targetData.put("userCaloriesTarget", kcal_target + "");
                targetData.put("userSleepTarget", data.getUserSleepTarget());
                targetData.put("userWaterTarget", data.getUserWaterTarget());
                targetData.put("userWeightTarget", data.getUserWeightTarget());
                targetData.put("userSkipTarget", data.getUserSkipTarget());
                targetData.put("status", "old");
                targetData.put("userId", ProfileData.getUserId(context));
                targetData.put("logDate", data.getDate());
                targetData.put("createdTime", data.getCreatedTime());
                // Rows still marked "new" locally are left as they are by updateTargetTable.
                updateTargetTable(targetData, data.getServerTargetId());
            }
            // Runs for an empty list too, so widgets refresh after every target fetch.
            CommonMethods.updateWidgetData(context);
            // Only the main chain (no target date) goes on to sleep; a one-off date fetch ends by
            // marking the server sync as done.
            if (CommonMethods.isNetworkAvailable(context) && targetdate == null) {
                SyncSleepFromServerTask();

            } else
                BleManager.getInstance().isServerSyncCompleted = true;

        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }

    /**
     * Following method will store target data into database
     *
     * @param targetData       values to store
     * @param server_target_Id server ID of the target
     */
    public final void updateTargetTable(ContentValues targetData, String server_target_Id) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // Rows are matched on the server target id.
            db = this.getWritableDatabase();
            //insert a new entry if this targetId is not already present
            String[] columns = {"targetId,status"};
            // The projection is one string "targetId,status"; SQLite gets it as a two-column list
            // because the query builder joins columns with commas.
            cursor = db.query("table_user_target", columns, "targetId = ? ", new String[]{server_target_Id}, null, null, null);
            // No match means a new row; the row is inserted with all the values from the server.
            if (!cursor.moveToFirst()) {
                db.insert("table_user_target", null, targetData);
            }

            // if targetId is already present check for status if its not new update the table else discard update
            else {
                // "new" marks a local change not yet sent; sendTargetToServer uploads those rows,
                // so server data must not overwrite them before that.
                String status = cursor.getString(cursor.getColumnIndex("status"));
                if (!status.equalsIgnoreCase("new"))
                    db.update("table_user_target", targetData, "targetId=?", new String[]{server_target_Id});
            }
            // Closed again in finally; a second close has no effect.
            cursor.close();
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * This will start sleep sync
     */

    public final void SyncSleepFromServerTask() {
        try {
            // Negative window: no request; moves to weight, or to food in range mode when weight
            // ids match.
            if (daysCount_common >= 0) {
                // Fetches in full mode or when the sleep ids differ; otherwise moves on to weight.
                if (downloadAllData || maxSleepId != currentSleepId) {
                    if (CommonMethods.isNetworkAvailable(context)) {
                        Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
                        requestQueryMap.put("date", endDate);
                        // Same window as water, using the count that SyncWaterFromServerTask may
                        // have widened.
                        requestQueryMap.put("dataInDepth", daysCount_common);
                        NetworkManager.getInstance().request(context.getApplicationContext(), requestQueryMap, REQUEST.FETCH_SLEEP_BY_RANGE, new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(REQUEST request, final Response response) {
                                Thread thread = new Thread() {

                                    public void run() {
                                        super.run();
                                        try {
                                            FetchSleepByRangeResponse sleepResponse = (FetchSleepByRangeResponse) response.body();
                                            CommonMethods.printLog("Sync", TAG, "End Sync Sleep");
                                            handleSyncSleepServerResponse(sleepResponse);
                                        } catch (Exception ex) {
                                            CommonMethods.printStackTrace(ex);
                                        }
                                    }

                                };
                                thread.start();

                            }

                            @Override
                            public void onFailure(REQUEST request, Response response) {
                                if (CommonMethods.isNetworkAvailable(context)) {
                                    SyncWeightFromServerTask();
                                } else {
                                    stopDownload();
                                }
                            }
                        });
                    }
                } else
                if (CommonMethods.isNetworkAvailable(context))
                    SyncWeightFromServerTask();
                else
                    stopDownload();

            } else if (CommonMethods.isNetworkAvailable(context)) {
                // Reference comparison with the literal, which matches currentType when it was set
                // from DOWNLOAD_TYPE_RANGE.
                if(currentType == "range"){
                    if(maxWeightId == currentWeightId){
                        SyncFoodFromServerTask();
                    }else{
                        SyncWeightFromServerTask();
                    }
                }else {
                    SyncWeightFromServerTask();
                }
            } else {
                stopDownload();
            }
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }

    /**
     * Writes fetched sleep logs to table_log_sleep, then starts the weight step. An exception,
     * such as a null response or a non-numeric id, is logged and the chain stops here.
     */
    public final void handleSyncSleepServerResponse(FetchSleepByRangeResponse response) {
        try {

            // No rows: the current sleep id is set to the max so range mode skips sleep next time.
            if (response.getData().size() < 1) {
                CommonMethods.saveIntPreferences(context, "currentSleepLogServerId", maxSleepId);
            }
            // The current-id preference follows each record, so it ends on the last record's id.
            for (int i = 0; i < response.getData().size(); i++) {
                FetchSleepByRangeData data = response.getData().get(i);

                // Updating this Sleep log ID in the loop
                CommonMethods.saveIntPreferences(context, "currentSleepLogServerId", Integer.parseInt(data.getServerSleepId()));

                ContentValues sleepData = new ContentValues();
                // The server id goes in sleepLogId; the local id column is not set here, so new
                // rows get whatever default the table gives it.
                sleepData.put("sleepLogId", data.getServerSleepId());
                sleepData.put("sleptTime", data.getSleepTime());
                sleepData.put("awakeTime", data.getAwakeTime());
                sleepData.put("duration", data.getDuration());
                sleepData.put("createdTime", data.getCreatedTime());
                sleepData.put("logDate", data.getDate());
                sleepData.put("status", "old");
                sleepData.put("userId", ProfileData.getUserId(context));
                sleepData.put("displayText", data.getActivityText());
                sleepData.put("likesCount", data.getLike());
                sleepData.put("commentsCount", data.getComment());
                sleepData.put("source", data.getSource());
                sleepData.put("privacy", data.getPrivacy());
                sleepData.put("commentByMe", data.getCommentByMe());
                sleepData.put("likeByMe", data.getLikeByMe());

                // Only records whose isDeleted is null, "N" or empty are stored; others are
                // skipped without touching the local copy.
                if (data.getIsDeleted() == null || data.getIsDeleted().equalsIgnoreCase("N") || data.getIsDeleted().equalsIgnoreCase(""))
                    updateSleepTable(sleepData, data.getServerSleepId());
            }
            // Weight is next in the chain whatever the number of rows stored.
            if (CommonMethods.isNetworkAvailable(context)) {
                SyncWeightFromServerTask();
            } else {
                stopDownload();
            }

        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }

    /**
     * This one will save sleep data into database
     *
     * @param sleepData       values to store
     * @param server_sleep_Id server ID of the sleep log
     */
    public void updateSleepTable(ContentValues sleepData, String server_sleep_Id) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // Same insert-or-update rule as targets: a missing server id inserts, and an existing
            // row is replaced unless its status is "new".
            db = this.getWritableDatabase();
            //insert a new row if this sleepLogId does not exist
            String[] columns = {"sleepLogId,status"};
            // The single projection string is split into two columns by SQLite.
            cursor = db.query("table_log_sleep", columns, "sleepLogId = ? ", new String[]{server_sleep_Id}, null, null, null);
            if (!cursor.moveToFirst()) {
                db.insert("table_log_sleep", null, sleepData);
            }

            // if sleepLogId is already present check for status if its not new update the table else discard update
            else {
                // Status is read case-blind, so "NEW" also protects a row.
                String status = cursor.getString(cursor.getColumnIndex("status"));
                if (!status.equalsIgnoreCase("new"))
                    db.update("table_log_sleep", sleepData, "sleepLogId=?", new String[]{server_sleep_Id});

            }
            cursor.close();
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * This method will start weight Sync Task
     */
    public final void SyncWeightFromServerTask() {
        try {

            // Negative window: no request; moves to food, or to achievement in range mode when
            // food ids match.
            if (daysCount_common >= 0) {
                // Fetches in full mode or when the weight ids differ.
                if (downloadAllData || maxWeightId != currentWeightId) {
                    if (CommonMethods.isNetworkAvailable(context)) {
                        Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
                        requestQueryMap.put("date", endDate);
                        requestQueryMap.put("dataInDepth", daysCount_common);
                        NetworkManager.getInstance().request(context.getApplicationContext(), requestQueryMap, REQUEST.FETCH_WEIGHT_BY_RANGE, new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(REQUEST request, final Response response) {
                                Thread thread = new Thread() {

                                    public void run() {
                                        super.run();
                                        try {
                                            FetchWeightByRangeResponse weightResponse = (FetchWeightByRangeResponse) response.body();
                                            CommonMethods.printLog("e", TAG, "End Sync Weight");
                                            handleSyncWeightServerResponse(weightResponse);
                                        } catch (Exception ex) {
                                            CommonMethods.printStackTrace(ex);
                                        }
                                    }

                                };
                                thread.start();

                            }

                            @Override
                            public void onFailure(REQUEST request, Response response) {
                                if (CommonMethods.isNetworkAvailable(context)) {
                                    SyncFoodFromServerTask();
                                } else {
                                    stopDownload();
                                }
                            }
                        });
                    }
                } else if (CommonMethods.isNetworkAvailable(context)) {
                    SyncFoodFromServerTask();
                } else {
                    stopDownload();
                }
            } else if (CommonMethods.isNetworkAvailable(context)) {
                // Reference comparison with the literal, as in the other skip branches.
                if(currentType == "range"){
                    if(maxFoodId == currentFoodId){
                        SyncAchievementFromServerTask();
                    }else{
                        SyncFoodFromServerTask();
                    }
                }else {
                    SyncFoodFromServerTask();
                }
            } else {
                stopDownload();
            }
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }

    /**
     * Writes fetched weight logs and body measures to table_log_weight, then starts the food step;
     * an exception is logged and ends the chain.
     */
    public final void handleSyncWeightServerResponse(FetchWeightByRangeResponse response) {
        try {
            // No rows stores the max weight id under the key that getCurrentId reads.
            if (response.getData().size() < 1) {
                CommonMethods.saveIntPreferences(context, "currenteightLogServerId", maxWeightId);
            }
            CommonMethods.printLog("e", TAG, "Weight arrLength:::::::::: " + response.getData().size());
            for (int i = 0; i < response.getData().size(); i++) {
                FetchWeightByRangeData data = response.getData().get(i);

                // Updating this weight log ID
                CommonMethods.saveIntPreferences(context, "currenteightLogServerId", Integer.parseInt(data.getServerWeightId()));

                ContentValues weightData = new ContentValues();
                weightData.put("weightLogId", data.getServerWeightId());
                weightData.put("bmi", data.getBmi());
                weightData.put("createdTime", data.getCreatedTime());
                weightData.put("weight", data.getWeight());
                weightData.put("logDate", data.getDate());
                // Unit is fixed to "KG", so the weight values are stored as kilograms whatever the
                // user's display unit.
                weightData.put("weightUnit", "KG");
                weightData.put("status", "old");
                weightData.put("userId", ProfileData.getUserId(context));
                weightData.put("displayText", data.getActivityText());
                weightData.put("likesCount", data.getLike());
                weightData.put("commentsCount", data.getComment());
                weightData.put("source", data.getSource());
                weightData.put("privacy", data.getPrivacy());
                weightData.put("commentByMe", data.getCommentByMe());
                weightData.put("likeByMe", data.getLikeByMe());

                // Body measure columns; sendWeightToServer reads these same columns back when
                // uploading local rows.
                weightData.put("waist", data.getWaist());
                weightData.put("hip", data.getHip());
                // Body fat goes into the "bonefat" column; sendWeightToServer sends that column as
                // "bodyFat", so the two must keep the same name.
                weightData.put("bonefat", data.getBodyfat());
                weightData.put("visceralfat", data.getVisceralfat());
                weightData.put("skeletalmuscle", data.getSkeletalmuscle());
                weightData.put("moisture", data.getMoisture());
                weightData.put("bone", data.getBone());
                weightData.put("bmr", data.getBmr());
                // bmi is put a second time with the same value; ContentValues keeps one entry per
                // key.
                weightData.put("bmi", data.getBmi());

                // Column and key keep the spelling "protien", the same as the upload code uses.
                weightData.put("protien", data.getProtien());
                weightData.put("resistance", data.getResistance());
                weightData.put("bonemuscle", data.getBonemuscle());
                // The server target weight is stored on each weight row.
                weightData.put("weightTarget", data.getTargetWeight());


                // Only records whose isDeleted is null, "N" or empty are stored.
                if (data.getIsDeleted() == null || data.getIsDeleted().equalsIgnoreCase("N") || data.getIsDeleted().equalsIgnoreCase(""))
                    updateWeightTable(weightData, data.getServerWeightId());
            }
            if (CommonMethods.isNetworkAvailable(context)) {
                SyncFoodFromServerTask();
            } else {
                stopDownload();
            }

        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }

   // Inserts the weight log, or updates it unless the local row is still marked "new".
   public final void updateWeightTable(ContentValues _params, String weightLogId) {
       // Closed in finally as well as after the query, so an exception does not leak it.
       Cursor csr =null ;
       try {
           SQLiteDatabase db = this.getWritableDatabase();
           String condition = "weightLogId = ? ";
           String[] args = new String[]{weightLogId};
           String status = "status";
           // The projection list is one string that SQLite reads as two columns.
           csr = db.query("table_log_weight", new String[]{"weightLogId," + status}, condition, args, null, null, null);
           // A missing server id inserts a new row.
           if (!csr.moveToFirst())
               db.insert("table_log_weight", null, _params);
           else {
               // Rows still marked "new" are kept as they are; others get the server values.
               if (csr.getString(csr.getColumnIndex(status)).equalsIgnoreCase("new")) {
               } else
                   db.update("table_log_weight", _params, "weightLogId=?", new String[]{weightLogId});
           } csr.close();
       } catch (Exception e) {
           CommonMethods.printStackTrace(e);
       } finally {
           if(null!=csr)
           csr.close();
       }
   }

   /**
    * Fetches food logs for the window; before that it may start a calorie refresh that runs
    * alongside the chain without holding it up.
    */
   public final void SyncFoodFromServerTask() {
       // Preference read with type code 0 and cast to Boolean; true starts callFetchCalories with
       // isFromHome true.
       boolean isNewFoodLog = (Boolean) CommonMethods.getPreferences(context, "KEY_NEW_FOOD_LOG", 0);
       // The calorie request runs on its own callbacks; its result does not decide which step runs
       // next.
       if (isNewFoodLog) {
           callFetchCalories(context, true);
       }
       try {
           // Negative window: no request; goes to achievement, or to activity in range mode when
           // achievement ids match.
           if (daysCount_common >= 0) {
               if (downloadAllData || maxFoodId != currentFoodId) {
                   if (CommonMethods.isNetworkAvailable(context)) {
                       Map<String, Object> param = NetworkManager.getInstance().getRequestQueryMap();

                       param.put("date", endDate);
                       param.put("dataInDepth", daysCount_common);
                       NetworkManager.getInstance().request(context.getApplicationContext(), param, REQUEST.FETCH_FOOD_BY_RANGE, new NetworkManager.RequestCallback() {
                           @Override
                           public void onSuccess(REQUEST request, final Response response) {
                               new Thread() {
                                   public void run() {
                                       super.run();
                                       try {
                                           final FetchFoodByRangeResponse resp = (FetchFoodByRangeResponse) response.body();
                                           CommonMethods.printLog("e", TAG, "End Sync Food");

                                           handleSyncFoodServerResponse(resp);
                                       } catch (Exception e) {
                                           CommonMethods.printStackTrace(e);
                                       }
                                   }
                               }.start();
                           }

                           @Override
                           public void onFailure(REQUEST request, Response response) {
                               if (CommonMethods.isNetworkAvailable(context))
                                   SyncAchievementFromServerTask();
                               else
                                   stopDownload();
                           }
                       });

                   }
               } else if (CommonMethods.isNetworkAvailable(context)) {
                   SyncAchievementFromServerTask();
               } else {
                   stopDownload();
               }
           } else if (CommonMethods.isNetworkAvailable(context)) {
               // Range mode with equal achievement ids jumps past achievement and generated feed
               // to activity.
               if (currentType == "range") {

                   if (maxAchievementId == currentAchievementId)
                       SyncActivityFromServerTask();
                   else
                       SyncAchievementFromServerTask();
               } else {
                   SyncAchievementFromServerTask();
               }
           } else {
               stopDownload();
           }

       } catch (Exception e) {
           CommonMethods.printStackTrace(e);
       }
   }

   /**
    * Fetches fasting records newer than the last local one and replaces each local copy by
    * fastTrackId. It does not call any next step, so food sync continues whatever this request
    * does.
    */
   public final void callFetchFastingApi(final Context mContext) {
       // The newest local fasting record sets the starting point sent as serverLogId.
       FastingModel fastingLastRecord = DatabaseHandler.getInstance(context).getFastLastRecord();
       if (fastingLastRecord == null) {
           serverLogId = "0";
       } else if (fastingLastRecord.getServerId() == null || fastingLastRecord.getServerId().isEmpty()) {
           serverLogId = "0";
       } else {
           serverLogId = fastingLastRecord.getServerId();
       }

       // The JSONObject made here is never filled; only the query map is sent.
       Map<String, Object> param = NetworkManager.getInstance().getRequestQueryMap();
       JSONObject jsonObject = new JSONObject();
       try {
           param.put("galridexUserId", ProfileData.getUserId(context));
           // Sent as text.
           param.put("pagination", pagination + "");
           param.put("serverLogId", serverLogId);
       } catch (Exception e) {
           CommonMethods.printStackTrace(e);
       }

       // Uses the caller's context rather than the application context.
       NetworkManager.getInstance().request(mContext, param, REQUEST.FETCH_FASTING, new NetworkManager.RequestCallback() {
           @Override
           public void onSuccess(REQUEST request, Response response) {
               // Only a successful response with a body is stored; anything else is ignored.
               if (response != null && response.isSuccessful() && response.body() != null) {
                   // Each fast the server holds replaces the device's copy of its fastTrackId, as sent and ended.
                   SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                   for (FetchFastingResponse.FetchedFast fast : ((FetchFastingResponse) response.body()).getData()) {
                       FastingModel model = new FastingModel();
                       model.setServerId(fast.serverId);
                       model.setFastTrackId(fast.fastTrackId);
                       model.setStartDate(fast.startDate);
                       model.setEndDate(fast.endDate);
                       model.setLogDate(fast.logDate);
                       model.setCreatedTime(fast.createdTime);
                       model.setImagePath(fast.image);
                       model.setFastingHours(fast.targetFastingHours);
                       model.setActualFastHours(fast.actualFastingHours);
                       model.setStatus("old");
                       model.setUploadStatus("old");
                       // Start and end times are parsed as yyyy-MM-dd HH:mm:ss; a parse failure
                       // leaves them unset but the record is still stored.
                       try {
                           model.setStartTime(format.parse(fast.startDate).getTime());
                           model.setEndTime(format.parse(fast.endDate).getTime());
                       } catch (Exception e) {
                           CommonMethods.printStackTrace(e);
                       }
                       // Delete then insert makes each fetched fast replace the local row with the
                       // same fastTrackId, so fetching twice leaves one copy.
                       DatabaseHandler.getInstance(context).deleteFasting(fast.fastTrackId);
                       DatabaseHandler.getInstance(context).insertFastingData(model);
                   }
               }

           }

           // A failed fetch is ignored.
           @Override
           public void onFailure(REQUEST request, Response response) {

           }
       });
   }

   /**
    * Writes fetched food logs to table_log_food, then starts the fasting fetch and the achievement
    * step. Any exception is logged, also under the "NutritionError" tag, and the chain stops.
    */
   public final void handleSyncFoodServerResponse(FetchFoodByRangeResponse response) {

       try {
           // No rows stores the max food id as current, so range mode skips food next time.
           if (response.getData().size() < 1) {
               CommonMethods.saveIntPreferences(context, "currentFoodLogServerId", maxFoodId);

           }
           for (int i = 0; i < response.getData().size(); i++) {
               FetchFoodByRangeData foodLog = response.getData().get(i);
               // The current food id follows each record, ending on the last one.
               CommonMethods.saveIntPreferences(context, "currentFoodLogServerId", Integer.parseInt(foodLog.getServerFoodId()));
               ContentValues _params = new ContentValues();
               try {
                   // An empty image leaves foodImage unset and clears localFoodImage; otherwise
                   // the server path has every "s_" replaced with "l_" before it is stored.
                   String uri = foodLog.getFoodImage();
                   if (TextUtils.isEmpty(uri)) {
                       _params.put("localFoodImage", "");
                   } else {
                       // String.replace changes every occurrence, not just a prefix.
                       uri = uri.replace("s_", "l_");
                       _params.put("foodImage", uri);

                   }
               } catch (Exception EE) {
                   CommonMethods.printStackTrace(EE);
               }
               _params.put("foodLogId", foodLog.getServerFoodId());
               // A new random local id is made for each record, including records that update an
               // existing row, so an update gives the row a fresh l_foodLogId; getServerID("food")
               // looks rows up by that column.
               _params.put("l_foodLogId", new SecureRandom().nextInt());
               _params.put("unit", "");
               _params.put("amount", "");
               _params.put("mealType", foodLog.getMealType());
               _params.put("createdTime", foodLog.getCreatedTime());

               // With the new food log format, a name containing "Skipped" gets "I Skipped":
               // "Skipped breakfast" becomes "I Skipped breakfast", while "I Skipped lunch" stays
               // unchanged because the first test catches it.
               if ((Boolean) CommonMethods.getPreferences(context, "KEY_NEW_FOOD_LOG", 0)) {
                   if (foodLog.getFoodName().contains("I Skipped")) {
                       _params.put("name", foodLog.getFoodName());
                   } else if (foodLog.getFoodName().contains("Skipped")) {
                       _params.put("name", foodLog.getFoodName().replace("Skipped", "I Skipped"));
                   } else
                       _params.put("name", foodLog.getFoodName());

               } else
                   _params.put("name", foodLog.getFoodName());


               _params.put("logDate", foodLog.getDate());
               _params.put("calories", "");
               _params.put("status", "old");
               _params.put("userId", ProfileData.getUserId(context));
               _params.put("displayText", foodLog.getActivityText());
               _params.put("healthAnalysis", foodLog.getHealthAnalysis());

               _params.put("heightAspectRatio", foodLog.getHeightAspectRatio());
               _params.put("imageWidth", foodLog.getImageWidth());
               _params.put("likesCount", foodLog.getLike());
               _params.put("commentsCount", foodLog.getComment());
               _params.put("source", foodLog.getSource());
               _params.put("privacy", foodLog.getPrivacy());
               _params.put("commentByMe", foodLog.getCommentByMe());
               _params.put("likeByMe", foodLog.getLikeByMe());


               // Nutrition JSON is wrapped under the meal type: {"<mealType>": {...}}. Malformed
               // JSON is logged and the column is left out for that row.
               if (foodLog.getNutritionData() != null && !foodLog.getNutritionData().equalsIgnoreCase("")) {
                   try {
                       JSONObject nutritionData = new JSONObject(foodLog.getNutritionData());

                       // One meal per row, so the outer object holds a single key.
                       JSONObject singleMealNutritionData = new JSONObject();
                       singleMealNutritionData.put(foodLog.getMealType(), nutritionData);
                       _params.put("nutritionData", singleMealNutritionData.toString());

                   } catch (Exception e) {
                       Log.i("NutritionError", e.toString());
                   }
               }

               // Only records whose isDeleted is null, "N" or empty are stored.
               if (foodLog.getIsDeleted() == null ||
                       foodLog.getIsDeleted().equalsIgnoreCase("N") ||
                       foodLog.getIsDeleted().equalsIgnoreCase("")) {

                   updateFoodTable(_params, foodLog.getServerFoodId());
               }

           }

           // Widgets refresh once after the batch.
           CommonMethods.updateWidgetData(context);

           // The fasting fetch is started here and not waited for; achievement starts right after.
           callFetchFastingApi(context);

           if (CommonMethods.isNetworkAvailable(context))
               SyncAchievementFromServerTask();
           else
               stopDownload();

       } catch (Exception e) {

           Log.i("NutritionError", e.toString());
           CommonMethods.printStackTrace(e);
       }
   }

   /**
    * Fetches the user's calorie data and stores it when present. With isFromHome true, an empty
    * result or a failure asks the server to compute targets; callCalculateTargetAPI then calls
    * back here with false, so the pair runs at most one round trip each.
    */
   public final void callFetchCalories(final Context context, final boolean isFromHome) {
       Map<String, Object> request = NetworkManager.getInstance().getRequestQueryMap();
       request.put("galridexUserId", ProfileData.getUserId(context));
       NetworkManager.getInstance().request(context, request, REQUEST.FETCH_CALORIES, new NetworkManager.RequestCallback() {
           @Override
           public void onSuccess(REQUEST request1, Response response) {
               if (response != null && response.body() != null) {
                   FetchCaloriesResponse caloriesResponse = (FetchCaloriesResponse) response.body();
                   // A present, non-empty calorie value is saved through CommonSharedPreferences.
                   if (caloriesResponse != null && null != caloriesResponse.getData().getCalories() && !caloriesResponse.getData().getCalories().isEmpty()) {
                       CommonSharedPreferences.setCaloriesData(context, caloriesResponse.getData());
                   } else {
                       // Empty calories from the home path trigger the target computation once.
                       if (isFromHome) {
                           callCalculateTargetAPI(context);
                       }
                   }
               } else {
                   // A missing body is treated like empty calories.
                   if (isFromHome) {
                       callCalculateTargetAPI(context);
                   }
               }
           }

           @Override
           public void onFailure(REQUEST request1, Response response) {
               // A failed request also triggers the computation, again only on the home path.
               if (isFromHome) {
                   callCalculateTargetAPI(context);
               }
           }
       });
   }

   /**
    * Asks the server to compute food targets with an empty query map, then fetches calories again
    * with isFromHome false so no further computation is requested.
    */
   public final void callCalculateTargetAPI(final Context context) {
       Map<String, Object> request = NetworkManager.getInstance().getRequestQueryMap();
       // A failure is ignored.
       NetworkManager.getInstance().request(context, request, REQUEST.FOOD_CALCULATE_TARGET, new NetworkManager.RequestCallback() {
           @Override
           public void onSuccess(REQUEST request1, Response response) {
               if (response != null && response.body() != null) {
                   // Any body counts as success here; its content is not read.
                   callFetchCalories(context, false);
               }
           }

           @Override
           public void onFailure(REQUEST request1, Response response) {
           }
       });
   }

   // Inserts the food log, or updates it unless the local row is still marked "new".
   public void updateFoodTable(ContentValues _params, String foodId) {
       // Same insert-or-update rule as the other log tables, keyed on foodLogId.
       Cursor csr = null;
       try {
           SQLiteDatabase db = this.getWritableDatabase();
           String condition1 = "foodLogId = ? ";
           String[] args1 = new String[]{foodId};
           String field = "status";
           // The single projection string covers two columns.
           csr = db.query("table_log_food", new String[]{"foodLogId," + field}, condition1, args1, null, null, null);
           if (!csr.moveToFirst()) {
               db.insert("table_log_food", null, _params);
           } else {
               // Rows marked "new" are local entries waiting for upload and are left unchanged.
               if (csr.getString(csr.getColumnIndex(field)).equalsIgnoreCase("new")) {
               } else {
                   db.update("table_log_food", _params, "foodLogId=?", new String[]{foodId});
               }
           }
           csr.close();
       } catch (Exception e) {
           CommonMethods.printStackTrace(e);
       } finally {
           if (csr != null) {
               csr.close();
           }

       }
   }

   /**
    * Fetches achievements for the window and hands the rows to DatabaseHandler to save; every
    * branch leads to generated feed or ends the run.
    */
   public final void SyncAchievementFromServerTask() {
       try {
           // Negative window: no request; range mode jumps to activity when generated-feed ids
           // match.
           if (daysCount_common >= 0) {
               // Fetches in full mode or when achievement ids differ.
               if (downloadAllData || maxAchievementId != currentAchievementId) {
                   if (CommonMethods.isNetworkAvailable(context)) {
                       Map<String, Object> param = NetworkManager.getInstance().getRequestQueryMap();
                       param.put("date", endDate);
                       param.put("dataInDepth", daysCount_common);

                       NetworkManager.getInstance().request(context.getApplicationContext(), param, REQUEST.FETCH_ACHIEVEMENT_BY_RANGE, new NetworkManager.RequestCallback() {
                           @Override
                           public void onSuccess(REQUEST request, final Response response) {
                               new Thread() {
                                   public void run() {
                                       super.run();
                                       try {
                                           final FetchAchievementResponse resp = (FetchAchievementResponse) response.body();
                                           CommonMethods.printLog("e", TAG, "End Sync Achievement : " + String.valueOf(response));
                                           handleSyncAchievementServerResponse(resp);
                                       } catch (Exception e) {
                                           CommonMethods.printStackTrace(e);
                                       }
                                   }
                               }.start();
                           }

                           @Override
                           public void onFailure(REQUEST request, Response response) {
                               if (CommonMethods.isNetworkAvailable(context))
                                   SyncGeneratedFeedFromServerTask();
                               else
                                   stopDownload();
                           }
                       });
                   }
               } else if (CommonMethods.isNetworkAvailable(context)) {
                   SyncGeneratedFeedFromServerTask();
               } else {
                   stopDownload();
               }
           } else if (CommonMethods.isNetworkAvailable(context)) {
               // Reference comparison with the literal, matching DOWNLOAD_TYPE_RANGE.
               if (currentType == "range") {

                   if (maxGeneratedFeedId == currentGeneratedId)
                       SyncActivityFromServerTask();
                   else
                       SyncGeneratedFeedFromServerTask();
               } else {
                   SyncGeneratedFeedFromServerTask();
               }
           } else {
               stopDownload();
           }

       } catch (Exception e) {
           CommonMethods.printStackTrace(e);
       }
   }

   /**
    * The save runs in its own try, so a failed save still moves the chain on to generated feed.
    */
   public final void handleSyncAchievementServerResponse(FetchAchievementResponse response) {
       try {
           // Storage is done by DatabaseHandler, not by this class's tables.
           DatabaseHandler.getInstance(context).saveAchievementsResponse(context, response);
       } catch (Exception e) {
           CommonMethods.printStackTrace(e);
       }
       // Placed outside the try so it runs after both a successful and a failed save.
       if (CommonMethods.isNetworkAvailable(context))
           SyncGeneratedFeedFromServerTask();
       else
           stopDownload();
   }

   /**
    * Same pattern as achievements: DatabaseHandler stores the rows, then activity runs whatever
    * the save did.
    */
   public final void handleSyncGeneratedFeedServerResponse(FetchGeneratedFeedResponse response) {

       try {

           // Storage is done by DatabaseHandler.
           DatabaseHandler.getInstance(context).saveGeneratedFeedResponse(context, response);

       } catch (Exception e) {
           CommonMethods.printStackTrace(e);
       }
       // Runs after both outcomes of the save.
       if (CommonMethods.isNetworkAvailable(context))
           SyncActivityFromServerTask();
       else
           stopDownload();
   }

   /**
    * Fetches manual activity logs, then chooses between two follow-ups: band colour steps when a
    * phone sensor is connected and this is a range run, daily activity otherwise.
    */
   public final void SyncActivityFromServerTask() {
       try {

           if (daysCount_common >= 0) {

               // Fetches in full mode or when activity ids differ; otherwise goes straight to the
               // follow-up choice.
               if (downloadAllData || maxActivityId != currentActivityId) {
                   if (CommonMethods.isNetworkAvailable(context)) {
                       Map<String, Object> param = NetworkManager.getInstance().getRequestQueryMap();
                       param.put("date", endDate);
                       param.put("dataInDepth", daysCount_common);
                       NetworkManager.getInstance().request(context.getApplicationContext(), param, REQUEST.FETCH_ACTIVITY_BY_RANGE, new NetworkManager.RequestCallback() {
                           @Override
                           public void onSuccess(REQUEST request, final Response response) {
                               new Thread() {
                                   public void run() {
                                       super.run();
                                       try {
                                           final FetchActivityResponse resp = (FetchActivityResponse) response.body();
                                           CommonMethods.printLog("e", TAG, "End Sync Activity");

                                           handleSyncActivityServerResponse(resp);
                                       } catch (Exception e) {
                                           CommonMethods.printStackTrace(e);
                                       }
                                   }
                               }.start();
                           }

                           // A failed fetch makes the same follow-up choice as a successful one.
                           @Override
                           public void onFailure(REQUEST request, Response response) {
                               if (CommonMethods.isNetworkAvailable(context)) {
                                   // Full downloads always take the daily activity path, even with
                                   // a phone sensor.
                                   if (CommonMethods.isPhoneSensorConnected(context) && !downloadAllData)
                                       SyncBandActivityForColorDetailStepServerTask();
                                   else
                                       SyncDailyActivityFromServerTask("");
                               } else
                                   stopDownload();
                           }
                       });
                   }
               } else if (CommonMethods.isNetworkAvailable(context)) {
                   // Same choice when the fetch is skipped.
                   if (CommonMethods.isPhoneSensorConnected(context) && !downloadAllData)
                       SyncBandActivityForColorDetailStepServerTask();
                   else
                       SyncDailyActivityFromServerTask("");
               } else {
                   stopDownload();
               }
           } else if (CommonMethods.isNetworkAvailable(context)) {

               // Same choice for a negative window.
               if (CommonMethods.isPhoneSensorConnected(context) && !downloadAllData)
                   SyncBandActivityForColorDetailStepServerTask();
               else
                   SyncDailyActivityFromServerTask("");

           } else {

               stopDownload();
           }

       } catch (Exception e) {
           CommonMethods.printStackTrace(e);
       }
   }

	/**
	 * Handles the activity response from server
	 * 
	 * @param response
	 *            , response received from server as result of activity log
	 */

	public void handleSyncActivityServerResponse(FetchActivityResponse response) {
		try {

			// No rows stores the max activity id as current.
			if (response.getData().size() < 1) {
				CommonMethods.saveIntPreferences(context, "currentActivityLogServerId",
						maxActivityId);
			}

			for (int i = 0; i < response.getData().size(); i++) {
				FetchActivityData activityData = response.getData().get(i);
				ContentValues cv = new ContentValues();
				String activityImage = activityData.getActivityImage();

				// The current id follows each record, ending on the last one.
				CommonMethods.saveIntPreferences(context,
						"currentActivityLogServerId",
						Integer.parseInt(activityData.getServerActivityId()));

				cv.put("activityId", activityData.getServerActivityId());
				cv.put("activityName", activityData.getActivityName());
				cv.put("createdTime", activityData.getCreatedTime());
				cv.put("startTime", activityData.getStartTime());
				cv.put("endTime", activityData.getEndTime());
				cv.put("duration", activityData.getDuration());
				cv.put("durationSec", activityData.getDurationSec());
				cv.put("heightAspectRatio", activityData.getHeightAspectRatio());
				cv.put("imageWidth", activityData.getImageWidth());
				cv.put("logDate", activityData.getDate());
				cv.put("caloriesBurnt", activityData.getCalories());
				cv.put("intensity", activityData.getIntensity());
				cv.put("status", "old");
				cv.put("userId", ProfileData.getUserId(context));
				cv.put("steps", activityData.getSteps());
				cv.put("displayText", activityData.getActivityText());
				cv.put("likesCount", activityData.getLike());
				cv.put("commentsCount", activityData.getComment());
				cv.put("source", activityData.getSource());
				cv.put("logFrom", activityData.getLogFrom());
				// Heart, GPS and derived data are stored exactly as the server sends them.
				cv.put("heartData", activityData.getHeartData());
				cv.put("gpsData", activityData.getGPSData());
				cv.put("distance", activityData.getDistance());
				cv.put("derivedData", activityData.getDerivedData());
				cv.put("privacy", activityData.getPrivacy()); 
				cv.put("commentByMe", activityData.getCommentByMe());
				cv.put("likeByMe", activityData.getLikeByMe());
				cv.put("unit", activityData.getUnit());
				cv.put("shareLink", activityData.getShareLink());
				cv.put("description", activityData.getDescription());

				// A null or empty image is stored as "", so the column is never null for these
				// rows.
				if (!TextUtils.isEmpty(activityImage) && activityImage.length() > 0) {
					cv.put("activityImage", activityImage);
				} else {
					cv.put("activityImage", "");

				}
				cv.put("additionalId", activityData.getAdditionalId());
				// FSN and FSSN store screen and sub-screen numbers;
				// FetchSendManualActivityToServerData sends them back as "screenNumber" and
				// "subScreenNumber".
				cv.put("FSN", activityData.getScreenNumber());
				cv.put("FSSN", activityData.getSubScreenNumber());
				cv.put("navigationType", activityData.getNavigationType());
				cv.put("pointData", activityData.getPointData());

				// Only records whose isDeleted is null, "N" or empty are stored.
				if (activityData.getIsDeleted() == null || activityData.getIsDeleted().equalsIgnoreCase("N")
						|| activityData.getIsDeleted().equalsIgnoreCase("")) {

					updateManualTable(cv, activityData.getServerActivityId());
				}
			}
			CommonMethods.updateWidgetData(context);

			// Same follow-up choice as SyncActivityFromServerTask.
			if (CommonMethods.isNetworkAvailable(context)) {
				if (CommonMethods.isPhoneSensorConnected(context) && !downloadAllData) {
					SyncBandActivityForColorDetailStepServerTask();
				} else {
					SyncDailyActivityFromServerTask("");
				}
			} else {
				stopDownload();
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}

	/**
	 * Insert or update an activity log record in the phone db
	 * 
	 * @param cv
	 *            , content value
	 * @param serverID
	 *            , server activity id of the log
	 */
	public void updateManualTable(ContentValues cv, String serverID) {

		Cursor c = null;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// Matched on the server activity id with a two-column projection given as one string.
			c = db.query("table_phone_activity",
					new String[] { "activityId,status" },
					"activityId = ? ", new String[] { serverID }, null, null, null);

			// A missing server id inserts the full row.
			if (!c.moveToFirst()) {
				db.insert("table_phone_activity", null, cv);
			} else {
				// locally created records ("new") are not overwritten by server data
				if (!c.getString(c.getColumnIndex("status"))
						.equalsIgnoreCase("new")) {
					db.update("table_phone_activity", cv,
							"activityId=?", new String[] { serverID });
				}
			}
			c.close();

		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}finally{
			if(c!=null){
				c.close();
			}
		}
	}

	/**
	 * call from app page 
	 * @param date steps date
	 * @param daysCount number of days
	 * @param moduleName caller source
	 * @param activityType activity type sent to the server
	 */
	public void callStepsFromAppDetailPage(String date, int daysCount, String moduleName, String activityType) {
		try {
			// Re-formats a parseable date into yyyy-MM-dd; SimpleDateFormat is lenient by default,
			// so loosely written values are normalised, and a value that fails to parse is sent
			// unchanged.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
			try {
				// An empty date is sent as is.
				if (!date.equalsIgnoreCase("")) {
					Date dateObj = format.parse(date);
					date = format.format(dateObj);
				}
			} catch (Exception e) {
				CommonMethods.printStackTrace(e);
			}

			if (CommonMethods.isNetworkAvailable(context)) {
				Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
				requestQueryMap.put("date", date);
				// A day count of 0 is sent as 1.
				requestQueryMap.put("dataInDepth", daysCount == 0 ? 1 : daysCount);
				// A null activity type is sent as an empty string.
				requestQueryMap.put("type", activityType != null ? activityType : "");
				// Outside the download chain: the response is handled on the callback thread and
				// nothing runs after it in the chain.
				NetworkManager.getInstance().request(context.getApplicationContext(), requestQueryMap,
						REQUEST.FETCH_DAILY_ACTIVITY_RANGE, new NetworkManager.RequestCallback() {
							@Override
							public void onSuccess(REQUEST request, Response response) {
								try {
									FetchDailyActivityRangeResponse rangeResponse = (FetchDailyActivityRangeResponse) response.body();
									CommonMethods.printLog("e", ServerDatabaseHandler.this.TAG, "End Sync Daily Activity");
									// "oldSteps" keeps the handler from starting band sync, and
									// moduleName and activityType arrive there as source and
									// thirdPartyName; only the source "appPage" records a
									// third-party sync time.
									handleSyncDailyActivityServerResponse(rangeResponse, "oldSteps", moduleName, activityType);
								} catch (Exception e) {
									CommonMethods.printStackTrace(e);
								}

							}

							// A failed request is ignored.
							@Override
							public void onFailure(REQUEST request, Response response) {

							}
						});
			}


		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}

	/**
	 * Fetch daily activity from the server
	 */
	public void SyncDailyActivityFromServerTask(String fetchOldSteps) {
		try {
			// Fetches only for a non-negative window when the stored band sync date differs from
			// the temporary one; otherwise goes on to band activity or stops.
			if (daysCount_common >= 0 && !
					CommonEnviornment.TempBandLastSyncDate.equalsIgnoreCase(CommonMethods.getBandLastSyncDate(context))) {
				if (CommonMethods.isNetworkAvailable(context)) {
					Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
					requestQueryMap.put("date", endDate);
					requestQueryMap.put("dataInDepth", daysCount_common);
					// "oldSteps" marks a one-off fetch; an empty string is the main chain.
					requestQueryMap.put("fetchOldSteps", fetchOldSteps);
					NetworkManager.getInstance().request(context.getApplicationContext(), requestQueryMap,
							REQUEST.FETCH_DAILY_ACTIVITY_RANGE, new NetworkManager.RequestCallback() {
								@Override
								public void onSuccess(REQUEST request, Response response) {
									// The response is handled on a new thread, as in the other
									// chain steps.
									new Thread() {
										@Override
										public void run() {
											super.run();
											try {
												FetchDailyActivityRangeResponse rangeResponse = (FetchDailyActivityRangeResponse) response.body();
												CommonMethods.printLog("e", ServerDatabaseHandler.this.TAG, "End Sync Daily Activity");
												handleSyncDailyActivityServerResponse(rangeResponse, fetchOldSteps, "", "");
											} catch (Exception e) {
												CommonMethods.printStackTrace(e);
											}
										}
									}.start();
								}

								@Override
								public void onFailure(REQUEST request, Response response) {
									// A one-off "oldSteps" fetch ends with stopDownload instead of
									// going on to band activity.
									if (CommonMethods.isNetworkAvailable(ServerDatabaseHandler.this.context) && !fetchOldSteps.equalsIgnoreCase("oldSteps")) {
										SyncBandActivityServerTask();
									} else {
										stopDownload();
									}
								}
							});

				}

			} else {
				// Same rule when the fetch is skipped.
				if (CommonMethods.isNetworkAvailable(context) && !fetchOldSteps.equalsIgnoreCase("oldSteps")) {
					SyncBandActivityServerTask();
				} else {
					stopDownload();
				}
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}

	/**
	 * Handles the daily activity response from server
	 * 
	 * @param response
	 *            activity response from server as part of daily activity log
	 */

	public final void handleSyncDailyActivityServerResponse(FetchDailyActivityRangeResponse response, String fetchOldSteps,
			String source, String thirdPartyName) {
		// One ContentValues is reused for every record; every key is put again on each pass, so no
		// value carries over from the previous record.
		ContentValues cv = new ContentValues();
		try {
			for (int i = 0; i < response.getData().size(); i++) {
				FetchDailyActivityRangeData dailyActivityData = response.getData().get(i);

				cv.put("userId", ProfileData.getUserId(context));
				cv.put("dailyActivityId", dailyActivityData.getServerActivityId());
				cv.put("totalSteps", dailyActivityData.getTotalSteps());
				cv.put("cumulativeSteps", dailyActivityData.getCumulativeSteps());
				cv.put("totalFitSteps", dailyActivityData.getGoogleFitSteps());
				cv.put("totalActiveTime", dailyActivityData.getTotalActiveTime());
				cv.put("totalCalories", dailyActivityData.getTotalCalories());
				cv.put("totalDistance", dailyActivityData.getTotalDistance());
				cv.put("createdTime", dailyActivityData.getCreatedTime());
				cv.put("logDate", dailyActivityData.getDate());
				cv.put("sum96stepsv2", dailyActivityData.getSum96stepsv2());
				cv.put("sum96stepsv3", dailyActivityData.getSum96stepsv3());
				cv.put("status", "old");
				// Keyed on the server daily activity id; local "new" rows are kept.
				updateDailyActivityTable(cv, dailyActivityData.getServerActivityId());
			}
			// Tells listeners that step totals changed; sent after the whole batch, also when it
			// was empty.
			context.sendBroadcast(new Intent().setAction("BROADCAST_STEPS_UPDATE"));
			CommonMethods.updateWidgetData(context);

			// Calls that do not come from "appPage" continue the chain to band activity, unless
			// they are an "oldSteps" fetch, which stops.
			if (!source.equalsIgnoreCase("appPage")) {
				if (CommonMethods.isNetworkAvailable(context) && !fetchOldSteps.equalsIgnoreCase("oldSteps")) {
					SyncBandActivityServerTask();
				} else {
					stopDownload();
				}
			} else {
				// The app-page path records when the last sync happened instead of going on in the
				// chain.
				Date currentDate = new Date();
				SyncManager man = new SyncManager(context);
				// Previous sync time, stored to the minute.
				String previousTime = (String) CommonMethods.getPreferences(context, CommonEnviornment.SYNCING_SERVICE_TIME, 2);
				String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date());
				// Saved before the comparison, so the stored value is always the time of this
				// call.
				CommonMethods.saveStringPreferences(context, CommonEnviornment.SYNCING_SERVICE_TIME, currentTime);

				CommonMethods.printLog("e", "JohnDoe", "previousTime : " + previousTime + ", currentTime : " + currentTime);

				// The third-party sync time is updated only when the minute changed, so two calls
				// in the same minute update it once.
				if (!previousTime.equalsIgnoreCase(currentTime))
					man.updateThirdPartyLastSyncTime(currentDate, thirdPartyName);
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}

	}

	/**
	 * Inserts or updates the daily activity in the phone db
	 * 
	 * @param cv
	 *            content value
	 * @param serverID
	 *            server activity id
	 */
	public void updateDailyActivityTable(ContentValues cv, String serverID) {
		Cursor c = null;
		try {
			SQLiteDatabase db = this.getWritableDatabase();

			// All columns are read so the status column can be checked.
			c = db.query("table_daily_device_activity", null,
					"dailyActivityId = ? ", new String[] { serverID }, null, null, null);
			if (!c.moveToFirst()) {
				// CONFLICT_REPLACE lets this insert replace a row that clashes on another unique
				// key, even though no row matched dailyActivityId.
				db.insertWithOnConflict("table_daily_device_activity", null, cv,
						SQLiteDatabase.CONFLICT_REPLACE);
			} else {
				// locally created records ("new") are not overwritten by server data
				if (!c.getString(c.getColumnIndex("status"))
						.equalsIgnoreCase("new")) {
					db.update("table_daily_device_activity", cv,
							"dailyActivityId=?", new String[] { serverID });
				}
			}

			c.close();

		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}finally{
			if(c!=null){
				c.close();
			}
		}

	}

	/**
	 * Get band activity for the particular device from server
	 */
	public final void SyncBandActivityServerTask() {
		// Same guard as daily activity: a non-negative window and differing band sync dates;
		// otherwise goes straight to band colour steps.
		if (daysCount_common >= 0 && !
		CommonEnviornment.TempBandLastSyncDate.equalsIgnoreCase(CommonMethods.getBandLastSyncDate(context))) {
			if (CommonMethods.isNetworkAvailable(context)) {
				Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
				requestQueryMap.put("date", endDate);
				requestQueryMap.put("dataInDepth", daysCount_common);
				NetworkManager.getInstance().request(context.getApplicationContext(), requestQueryMap,
						REQUEST.FETCH_BAND_ACTIVITY_BY_RANGE, new NetworkManager.RequestCallback() {

							@Override
							public void onSuccess(REQUEST request, Response response) {
								new Thread() {
									@Override
									public void run() {
										super.run();
										try {
											BandFetchActivityByRangeResponse rangeResponse = (BandFetchActivityByRangeResponse) response.body();
											CommonMethods.printLog("e", ServerDatabaseHandler.this.TAG, "End Sync Band Activity");
											handleSyncBandActivityServerResponse(rangeResponse);
										} catch (Exception e) {
											CommonMethods.printStackTrace(e);
										}

									}
								}.start();
							}

							@Override
							public void onFailure(REQUEST request, Response response) {
								// A failed fetch goes on to colour steps without stopping the run.
								SyncBandActivityForColorDetailStepServerTask();
							}
						});

			}

		} else {
			// With no fetch, the chain moves on at once.
			SyncBandActivityForColorDetailStepServerTask();
		}
	}

	/**
	 * Handles the band activity response from server
	 * 
	 * @param response
	 *            band activity response
	 */

	public final void handleSyncBandActivityServerResponse(BandFetchActivityByRangeResponse response) {
		try {

			// Converts server rows to DeviceData and keeps them in beanPostArrayList for
			// insertFast, which must run after this assignment.
			beanPostArrayList = getDeviceData(response.getData());

			CommonMethods.printLog("e", TAG, "5");
			// Writes all rows in one transaction.
			insertFast();

			// The next step starts before the home feed reload and widget update below, so its
			// request is in flight while these run.
			SyncBandActivityForColorDetailStepServerTask();
			// Home feed is reloaded with the fresh band data.
			BLEUtil.reloadHomeFeedWithData(context, 3);
			CommonMethods.printLog("e", TAG, "done with doneWithServerSync18" + CommonMethods.progressIncrementalCount);
			CommonMethods.updateWidgetData(context);

		} catch (Exception e) {
			CommonMethods.printLog("d", "SyncBandActivity", "Exception");
			CommonMethods.printStackTrace(e);
		}
	}

	public final void SyncBandActivityForColorDetailStepServerTask() {
		// Skipped, moving on to band sleep, for a negative window or equal band sync dates.
		if (daysCount_common >= 0 &&
				!CommonEnviornment.TempBandLastSyncDate.equalsIgnoreCase(CommonMethods.getBandLastSyncDate(context))) {
			if (CommonMethods.isNetworkAvailable(context)) {
				Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
				requestQueryMap.put("date", endDate);
				requestQueryMap.put("dataInDepth", daysCount_common);
				NetworkManager.getInstance().request(context.getApplicationContext(), requestQueryMap,
						REQUEST.FETCH_BAND_STEPS_FOR_COLOR, new NetworkManager.RequestCallback() {

							@Override
							public void onSuccess(REQUEST request, Response response) {

								new Thread() {
									@Override
									public void run() {
										super.run();
										try {
											BandStepsForColorByRangeResponse rangeResponse = (BandStepsForColorByRangeResponse) response.body();
											CommonMethods.printLog("e", ServerDatabaseHandler.this.TAG, "End Sync Band Activity");
											handleSyncBandStepsForColorServerResponse(rangeResponse);
										} catch (Exception e) {
											CommonMethods.printStackTrace(e);
										}
									}
								}.start();
							}

							@Override
							public void onFailure(REQUEST request, Response response) {
								// A failed fetch moves on to band sleep.
								SyncBandActivityForColorSleepServerTask();
							}
						});

			}

		} else {
			SyncBandActivityForColorSleepServerTask();
		}
	}

	public final void handleSyncBandStepsForColorServerResponse(BandStepsForColorByRangeResponse response) {
		try {

			// The list goes straight to insertFastStepsColor, which casts each element.
			ArrayList<BandStepsForColorByRangeData> listSteps = response.getDataList();

			CommonMethods.printLog("e", TAG, "5");
			// One transaction writes all step rows.
			insertFastStepsColor(listSteps);

			SyncBandActivityForColorSleepServerTask();
			CommonMethods.printLog("e", TAG, "done with doneWithServerSync18" + CommonMethods.progressIncrementalCount);
			CommonMethods.updateWidgetData(context);

		} catch (Exception e) {
			CommonMethods.printLog("d", "SyncBandActivity", "Exception");
			CommonMethods.printStackTrace(e);
		}
	}

	public final void SyncBandActivityForColorSleepServerTask() {
		if (daysCount_common >= 0 &&
				!CommonEnviornment.TempBandLastSyncDate.equalsIgnoreCase(CommonMethods.getBandLastSyncDate(context))) {

			if (CommonMethods.isNetworkAvailable(context)) {
				Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
				// Local copies, so the wider one-day request below does not change the shared
				// window.
				int daysCount = daysCount_common;
				String date = endDate;
				// a single day is requested as two days ending one day after endDate
				if (daysCount_common == 1) {
					daysCount = daysCount + 1;
					// A one-day window is sent as 2 days, with the date computed from endDate and
					// an offset of 1.
					date = CommonMethods.addAndGetDaysFromCalender(endDate, daysCount - 1);
				}
				requestQueryMap.put("date", date);
				requestQueryMap.put("dataInDepth", daysCount);
				NetworkManager.getInstance().request(context.getApplicationContext(), requestQueryMap,
						REQUEST.FETCH_BAND_SLEEP_FOR_COLOR, new NetworkManager.RequestCallback() {

							@Override
							public void onSuccess(REQUEST request, Response response) {

								new Thread() {
									@Override
									public void run() {
										super.run();
										try {
											BandSleepForColorByRangeResponse rangeResponse = (BandSleepForColorByRangeResponse) response.body();
											CommonMethods.printLog("e", ServerDatabaseHandler.this.TAG, "End Sync Band Activity");
											ServerDatabaseHandler.this.handleSyncBandSleepForColorServerResponse(rangeResponse);
										} catch (Exception e) {
											CommonMethods.printStackTrace(e);
										}
									}
								}.start();
							}

							@Override
							public void onFailure(REQUEST request, Response response) {
								Log.v("SERVER_DATABASE HANDLER", "SLEEP FAILURE");
								SyncBloodPressureServerTask();
							}
						});

			}

		} else {
			Log.v("SERVER_DATABASE HANDLER", "SLEEP >= else part");
			SyncBloodPressureServerTask();
		}
	}

    public final void handleSyncBandSleepForColorServerResponse(BandSleepForColorByRangeResponse response) {
        try {
            ArrayList<BandSleepForColorByRangeData> sleepList = response.getDataList();

            CommonMethods.printLog("e", TAG, "5");
            // One transaction writes all sleep rows; blood pressure is fetched next.
            insertFastSleepColor(sleepList);

            SyncBloodPressureServerTask();
            CommonMethods.printLog("e", TAG, "done with doneWithServerSync18" + CommonMethods.progressIncrementalCount);
            CommonMethods.updateWidgetData(context);
        } catch (Exception e) {
            CommonMethods.printLog("d", "SyncBandActivity", "Exception");
            CommonMethods.printStackTrace(e);
        }
    }


    public final void SyncBloodPressureServerTask() {

        // The skip test comes before the network test, so a skipped step moves on even without a
        // network; only a step that would fetch stops the run when offline.
        if(daysCount_common < 0 || CommonEnviornment.TempBandLastSyncDate.equalsIgnoreCase(CommonMethods.getBandLastSyncDate(context))) {
            Log.v("SERVER_DATABASE HANDLER", "BP >= PART");
            SyncTemperatureServerTask();
            return;
        }
        // No network with a fetch due ends the run.
        if (!CommonMethods.isNetworkAvailable(context)) {
            stopDownload();
            return;
        }

        Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
        requestQueryMap.put("date", endDate);
        requestQueryMap.put("dataInDepth", daysCount_common);

        // Same window as the other band steps.
        NetworkManager.getInstance().request(context.getApplicationContext(), requestQueryMap, REQUEST.FETCH_BLOOD_PRESSURE, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, final Response response) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Log.v("SERVER_DATABASE HANDLER", "BP ONSUCCESS");
                            BloodPressureByRangeResponse syncBandActivityResponse = (BloodPressureByRangeResponse) response.body();
                            CommonMethods.printLog("e", TAG, "End Sync Band Activity");
                            handleSyncBloodPressureServerResponse(syncBandActivityResponse);
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                    }
                }.start();
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                SyncTemperatureServerTask();
                Log.v("SERVER_DATABASE HANDLER", "BP ONFAILURE");
            }
        });
    }

    public final void handleSyncBloodPressureServerResponse(BloodPressureByRangeResponse response) {
        try {
               ArrayList<BloodPressureByRangeData> bpList = response.getDataList();

                CommonMethods.printLog("e", TAG, "5");
                // One transaction writes all readings.
                insertFastBPColor(bpList);

            SyncTemperatureServerTask();
            CommonMethods.printLog("e", TAG, "done with doneWithServerSync18" + CommonMethods.progressIncrementalCount);
            CommonMethods.updateWidgetData(context);
        } catch (Exception e) {
            CommonMethods.printLog("d", "SyncBandActivity", "Exception");
            // An exception still moves the chain on to temperature.
            SyncTemperatureServerTask();
            CommonMethods.printStackTrace(e);
        }
    }



    public final void SyncTemperatureServerTask() {

        // Same skip-first order as blood pressure.
        if(daysCount_common < 0 || CommonEnviornment.TempBandLastSyncDate.equalsIgnoreCase(CommonMethods.getBandLastSyncDate(context))) {
            Log.v("SERVER_DATABASE HANDLER", "BP >= PART");
            SyncSpO2ServerTask();
            return;
        }
        if (!CommonMethods.isNetworkAvailable(context)) {
            stopDownload();
            return;
        }

        Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
        requestQueryMap.put("date", endDate);
        requestQueryMap.put("dataInDepth", daysCount_common);

        NetworkManager.getInstance().request(context.getApplicationContext(), requestQueryMap, REQUEST.FETCH_TEMPERATURE, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, final Response response) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Log.v("SERVER_DATABASE HANDLER", "Temp ONSUCCESS");
                            TemperatureResponse syncBandActivityResponse = (TemperatureResponse) response.body();
                            CommonMethods.printLog("e", TAG, "End Sync Band Activity");
                            handleSyncTemperatureServerResponse(syncBandActivityResponse);
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                    }
                }.start();
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                SyncSpO2ServerTask();
                Log.v("SERVER_DATABASE HANDLER", "BP ONFAILURE");
            }
        });
    }

    public final void handleSyncTemperatureServerResponse(TemperatureResponse response) {
        try {
            // Temperature data is not stored; this always falls through to the SpO2 sync.
            throw new NullPointerException();
        } catch (Exception e) {
            CommonMethods.printLog("d", "SyncBandActivity", "Exception");
            SyncSpO2ServerTask();
            CommonMethods.printStackTrace(e);
        }
    }
    public final void SyncSpO2ServerTask() {

        // Same skip-first order; the next step is skips.
        if(daysCount_common < 0 || CommonEnviornment.TempBandLastSyncDate.equalsIgnoreCase(CommonMethods.getBandLastSyncDate(context))) {
            Log.v("SERVER_DATABASE HANDLER", "BP >= PART");
            SyncSkipsServerTask();
            return;
        }
        if (!CommonMethods.isNetworkAvailable(context)) {
            stopDownload();
            return;
        }

        Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
        requestQueryMap.put("date", endDate);
        requestQueryMap.put("dataInDepth", daysCount_common);

        NetworkManager.getInstance().request(context.getApplicationContext(), requestQueryMap, REQUEST.FETCH_SpO2, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, final Response response) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Spo2Response syncBandActivityResponse = (Spo2Response) response.body();
                            CommonMethods.printLog("e", TAG, "End Sync Band Activity");
                            handleSyncSpo2ServerResponse(syncBandActivityResponse);

                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                    }
                }.start();
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                SyncSkipsServerTask();
                Log.v("SERVER_DATABASE HANDLER", "BP ONFAILURE");
            }
        });
    }

    public final void SyncSkipsServerTask() {

        // Same skip-first order; a skipped step goes on to heart rate.
        if(daysCount_common < 0 || CommonEnviornment.TempBandLastSyncDate.equalsIgnoreCase(CommonMethods.getBandLastSyncDate(context))) {
            Log.v("SERVER_DATABASE HANDLER", "BP >= PART");
            getHeartRateFromServer();
            return;
        }
        if (!CommonMethods.isNetworkAvailable(context)) {
            stopDownload();
            return;
        }

        Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
        requestQueryMap.put("date", endDate);
        requestQueryMap.put("dataInDepth", daysCount_common);

        NetworkManager.getInstance().request(context.getApplicationContext(), requestQueryMap, REQUEST.FETCH_SKIP, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, final Response response) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {

                            FetchSkipResponse syncBandActivityResponse = (FetchSkipResponse) response.body();
                            CommonMethods.printLog("e", TAG, "End Sync Band Activity");
                            handleSyncSkipsServerResponse(syncBandActivityResponse);
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                    }
                }.start();
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                getHeartRateFromServer();
                Log.v("SERVER_DATABASE HANDLER", "BP ONFAILURE");
            }
        });
    }

    public final void handleSyncSkipsServerResponse(FetchSkipResponse response) {
        try {

            // Rows are stored only for a response code of 200; any other code moves on to heart
            // rate without storing.
            if (response.getCode()==200) {

                insertFastSkips(response.getData());
                CommonMethods.printLog("e", TAG, "done with doneWithServerSync18" + CommonMethods.progressIncrementalCount);

            }
            // Heart rate always follows, whether rows were stored or not.
            getHeartRateFromServer();

        } catch (Exception e) {
            CommonMethods.printLog("d", "SyncBandActivity", "Exception");
            getHeartRateFromServer();
            CommonMethods.printStackTrace(e);
        }
    }

    public final void handleSyncSpo2ServerResponse(Spo2Response response) {
        try {
            // SpO2 data is not stored; this always falls through to the skips sync.
            throw new NullPointerException();
        } catch (Exception e) {
            CommonMethods.printLog("d", "SyncBandActivity", "Exception");
            SyncSkipsServerTask();
            CommonMethods.printStackTrace(e);
        }
    }


    /**
     * Closes each window. With a positive day count it sizes the next window from the remaining
     * days and restarts at water; when no days remain it finishes the run and sets the count to
     * -1, and any pass it still starts goes through the skip branches only. A count of zero or
     * less finishes at once.
     */
    public final void CheckLogDetails() {
        CommonMethods.printLog("e", TAG, "syncFromServer :::max values " + daysCount_common);
        // Zero or a negative count ends the run without another pass.
        if (daysCount_common > 0) {
            // Remaining days between the window start and the current end.
            int date_diff = CommonMethods.differenceBetwnDates(startDate, endDate);

            // In full mode the reached end date becomes the new login date, so the next full run
            // starts from there.
            if (currentType.equals("all")) {
                CommonMethods.saveStringPreferences(context, "KEY_APP_LOGIN_DATE", endDate);
            }

            // Days remain: the next window is their number up to the cap; 10 remaining with cap 7
            // gives 7.
            if (date_diff > 0) {
                if (date_diff > DOWNLOAD_MAX_NO_OF_DAYS_DATA) {
                    daysCount_common = DOWNLOAD_MAX_NO_OF_DAYS_DATA;
                } else {
                    daysCount_common = date_diff;
                }
                // The end date is moved by the new window size.
                endDate = CommonMethods.addAndGetDaysFromCalender(endDate, daysCount_common);
                CommonMethods.printLog("e", TAG, "syncFromServer :::max values date_diff" + date_diff);
            } else {
                // -1 makes every step skip its request on the final pass.
                daysCount_common = -1;
                endDate = CommonMethods.addAndGetDaysFromCalender(endDate, -1);
                CommonMethods.printLog("e", TAG, "endDate : " + endDate);
                // Marks the run finished before the final pass below starts.
                doneWithServerSync();
            }

            // Broadcasts a quick refresh, then starts the next pass at water; offline ends the run
            // instead.
            if (CommonMethods.isNetworkAvailable(context)) {
                Intent intent = new Intent("refresh_quick");
                LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
                SyncWaterFromServerTask();
            } else {
                stopDownload();
            }
        } else {
            // Finishes without another pass.
            doneWithServerSync();
        }
    }

    /**
     * Writes beanPostArrayList into table_device_activity in one transaction; a failed row rolls
     * back every row in the batch.
     */
    public final void insertFast() {
        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            // Non-exclusive transaction, so reads can go on while the batch is written.
            database.beginTransactionNonExclusive();

            // One compiled statement is bound and run for each row; INSERT OR REPLACE overwrites a
            // row that clashes on a unique key.
            SQLiteStatement stmt = database.compileStatement("INSERT OR REPLACE INTO table_device_activity ( activityId, userId,createdTime,logDate,calories,description,distance,duration,startTime,endTime,steps, offset, lightSleep,deepSleep,almostAwake,year,month,activityType,status,s1,s2,s3,s4,s5,s6,s7,s8,remSleep ) VALUES ( ?, ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? )");

            // Android's bindString throws IllegalArgumentException for a null value, so any null
            // field in any row aborts and rolls back the whole batch.
            for (DeviceData beanPost : (ArrayList<DeviceData>) beanPostArrayList) {
                stmt.bindString(1, beanPost.getServerActivityId());
                stmt.bindString(2, ProfileData.getUserId(context));
                stmt.bindString(3, beanPost.getCreatedTime());
                stmt.bindString(4, beanPost.getDate());
                stmt.bindString(5, beanPost.getCalories());
                stmt.bindString(6, beanPost.getDescription());
                stmt.bindString(7, beanPost.getDistance());
                stmt.bindString(8, beanPost.getDuration());
                stmt.bindString(9, beanPost.getStartTime());
                stmt.bindString(10, beanPost.getEndTime());
                stmt.bindString(11, beanPost.getSteps());
                stmt.bindString(12, beanPost.getOffset());
                stmt.bindString(13, beanPost.getLightSleep());
                stmt.bindString(14, beanPost.getDeepSleep());
                stmt.bindString(15, beanPost.getAlmostAwake());
                // Year and month are stored empty for rows from the server.
                stmt.bindString(16, "");
                stmt.bindString(17, "");
                stmt.bindString(18, beanPost.getActivityType());
                // Server rows are marked "old", so sendBandActivityToServer, which picks "new"
                // rows, does not send them back.
                stmt.bindString(19, "old");
                stmt.bindString(20, beanPost.getS1());
                stmt.bindString(21, beanPost.getS2());
                stmt.bindString(22, beanPost.getS3());
                stmt.bindString(23, beanPost.getS4());
                stmt.bindString(24, beanPost.getS5());
                stmt.bindString(25, beanPost.getS6());
                stmt.bindString(26, beanPost.getS7());
                stmt.bindString(27, beanPost.getS8());
                stmt.bindString(28, beanPost.getRemSleep());
                stmt.execute();
            }
            // Reached only when every row succeeded; otherwise endTransaction rolls back.
            database.setTransactionSuccessful();

        } catch (Exception e) {

            CommonMethods.printStackTrace(e);
        } finally {

            // Ends the transaction whether or not it was marked successful.
            if (database!=null)
                database.endTransaction();

        }

    }

    public void insertFastStepsColor(ArrayList list) {
        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            database.beginTransactionNonExclusive();

            // Same one-transaction pattern as insertFast; a null field in any row rolls back the
            // batch.
            SQLiteStatement stmt = database.compileStatement("INSERT OR REPLACE INTO table_detail_activity_data ( activityId, ID1,ID2,logDateTime,logEndTime,calories,description,descriptionCount,distance,steps,logDate,createdTime,activityType,status ) VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,? )");

            for (BandStepsForColorByRangeData beanPost : (ArrayList<BandStepsForColorByRangeData>) list) {
                stmt.bindString(1, beanPost.getActivityId());
                stmt.bindString(2, beanPost.getID1());
                stmt.bindString(3, beanPost.getID2());
                stmt.bindString(4, beanPost.getStartTime());
                stmt.bindString(5, beanPost.getEndTime());
                stmt.bindString(6, beanPost.getCalories());
                stmt.bindString(7, beanPost.getDescription());
                stmt.bindString(8, beanPost.getDescriptionCount());
                stmt.bindString(9, beanPost.getDistance());
                stmt.bindString(10, beanPost.getSteps());
                stmt.bindString(11, beanPost.getLogDate());
                stmt.bindString(12, beanPost.getCreatedTime());
                // Activity type is fixed to "1" for these step rows.
                stmt.bindString(13, "1");
                stmt.bindString(14, "old");
                stmt.execute();
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        } finally {
            if (database!=null)
                database.endTransaction();
        }
    }

    public void insertFastSleepColor(ArrayList list) {
        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            database.beginTransactionNonExclusive();

            SQLiteStatement stmt = database.compileStatement("INSERT OR REPLACE INTO table_sleep_band ( activityId,description,descriptionCount,lightSleep,deepSleep,almostAwake,s1,s2,s3,s4,s5,s6,s7,s8,logDate,logDateTime,logEndTime,createdTime,ID1,ID2,activityType,status) VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            for (BandSleepForColorByRangeData beanPost : (ArrayList<BandSleepForColorByRangeData>) list) {
                stmt.bindString(1, beanPost.getActivityId());
                stmt.bindString(2, beanPost.getDescription());
                stmt.bindString(3, beanPost.getDescriptionCount());
                stmt.bindString(4, beanPost.getLightSleep());
                stmt.bindString(5, beanPost.getDeepSleep());
                stmt.bindString(6, beanPost.getAlmostAwake());
                stmt.bindString(7, beanPost.getS1());
                stmt.bindString(8, beanPost.getS2());
                stmt.bindString(9, beanPost.getS3());
                stmt.bindString(10, beanPost.getS4());
                stmt.bindString(11, beanPost.getS5());
                stmt.bindString(12, beanPost.getS6());
                stmt.bindString(13, beanPost.getS7());
                stmt.bindString(14, beanPost.getS8());
                stmt.bindString(15, beanPost.getLogDate());
                stmt.bindString(16, beanPost.getLogDateTime());
                stmt.bindString(17, beanPost.getLogEndTime());
                stmt.bindString(18, beanPost.getCreatedTime());
                stmt.bindString(19, beanPost.getID1());
                stmt.bindString(20, beanPost.getID2());
                // Activity type is fixed to "2" for these sleep rows.
                stmt.bindString(21, "2");
                stmt.bindString(22, "old");
                stmt.execute();
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        } finally {

            if (database!=null)
                database.endTransaction();

        }
    }

    public final void insertFastBPColor(ArrayList list) {
        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            database.beginTransactionNonExclusive();

            SQLiteStatement stmt = database.compileStatement("INSERT OR REPLACE INTO table_blood_pressure ( activityId, ID1,ID2,logDate,createdTime,systolic,diastolic,heartRate,heartRateData,logType,status,isDeleted ) VALUES ( ?,?,?,?,?,?,?,?,?,?,?,? )");

            for (BloodPressureByRangeData beanPost : (ArrayList<BloodPressureByRangeData>) list) {
                stmt.bindString(1, beanPost.getActivityId());
                stmt.bindString(2, beanPost.getID1());
                stmt.bindString(3, beanPost.getID2());
                stmt.bindString(4, beanPost.getLogDate());
                stmt.bindString(5, beanPost.getCreatedTime());
                stmt.bindString(6,beanPost.getSystolic());
                stmt.bindString(7,beanPost.getDiastolic());
                stmt.bindString(8, beanPost.getHeartRate());
                stmt.bindString(9, beanPost.getHeartRateData());
                stmt.bindString(10, beanPost.getLogType());
                stmt.bindString(11, "old");
                // Server readings are stored as not deleted.
                stmt.bindString(12, "N");
                stmt.execute();
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {

            CommonMethods.printStackTrace(e);
        } finally {
            if ( database!=null)
                database.endTransaction();
        }
    }

    /**
     * Runs the daily totals upload in the background; that upload goes on to band activity,
     * targets, sleep and weight as each step completes.
     */
    public class UploadAsync extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {
            CommonMethods.printLog("e", TAG, "UploadAsync");
            // false means the upload is part of the server sync, so the later upload steps run.
            sendDailyTotalActivityToServer(false);
            return null;
        }
    }


	public void insertFastTemp(ArrayList temperatures) {

		SQLiteDatabase database = null;

		try {
			database = getWritableDatabase();
			database.beginTransactionNonExclusive();

			database.compileStatement("INSERT OR REPLACE INTO table_temperature ( activityId, logDate,createdTime,temperature,isSelf,otherName,logType,status,isDeleted ) VALUES ( ?,?,?,?,?,?,?,?,?)");

			// The list's element type has no instances, so any element fails here and the transaction is not committed
			Iterator iterator = temperatures.iterator();
			if (iterator.hasNext()) {
				if (iterator.next() != null) throw new ClassCastException();
				throw null;
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		} finally {
			if(null != database)
				database.endTransaction();

		}
	}


	public void insertFastSpo2(ArrayList spO2Data) {

		SQLiteDatabase database = null;

		try {
			database = getWritableDatabase();
			database.beginTransactionNonExclusive();

			database.compileStatement("INSERT OR REPLACE INTO table_spo2 ( activityId, logDate,createdTime,spo2Value,status ) VALUES ( ?,?,?,?,?)");

			// The list's element type has no instances, so any element fails here and the transaction is not committed
			Iterator iterator = spO2Data.iterator();
			if (iterator.hasNext()) {
				if (iterator.next() != null) throw new ClassCastException();
				throw null;
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		} finally {
			if(null != database)
				database.endTransaction();
		}
	}


	public void insertFastHrvStress(ArrayList hrvStressActivityData) {

		SQLiteDatabase database = null;

		try {
			database = getWritableDatabase();
			database.beginTransactionNonExclusive();

			database.compileStatement("INSERT OR REPLACE INTO table_hrv_stress ( activityId, logDate,createdTime,hrvValue,stressValue,status) VALUES ( ?,?,?,?,?,?)");

			// The list's element type has no instances, so any element fails here and the transaction is not committed
			Iterator iterator = hrvStressActivityData.iterator();
			if (iterator.hasNext()) {
				if (iterator.next() != null) throw new ClassCastException();
				throw null;
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		} finally {
			if(null != database)
				database.endTransaction();
		}
	}


	/**
	 * Writes skip-day totals to table_daily_skip_activity in one transaction; the finally block
	 * commits whatever rows were written before any failure.
	 */
	public void insertFastSkips(ArrayList<SkipDayData> skipDayDatas){

		SQLiteDatabase database = null;

		try {
			database = getWritableDatabase();
			database.beginTransactionNonExclusive();

			SQLiteStatement statement = null;

			// INSERT OR REPLACE keyed by the table's unique columns, so a fetched day replaces its
			// local copy.
			statement = database.compileStatement("INSERT OR REPLACE INTO table_daily_skip_activity ( dailySkipActivityId, logDate,logDateTime,activityTime,totalSkip,totalCalories,totalSpeed,status) VALUES ( ?,?,?,?,?,?,?,?)");

			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
			// One timestamp of the write time is used for every row's logDateTime.
			String curDate = formatter.format(Calendar.getInstance().getTime());

			// bindString rejects null, so a null field throws, ends the loop, and the rows before
			// it are still committed.
			for (SkipDayData listItem : skipDayDatas) {

				statement.bindString(1, listItem.getDailySkipActivityId());
				statement.bindString(2, listItem.getLogDate());
				statement.bindString(3, curDate);
				statement.bindString(4, listItem.getActivityTime());
				statement.bindString(5, listItem.getTotalSkip());
				statement.bindString(6, listItem.getTotalCalories());
				statement.bindString(7, listItem.getTotalSpeed());
				statement.bindString(8, "old");
				statement.execute();
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		} finally {
			// Rows written before a failure are committed as well
			database.setTransactionSuccessful();
			database.endTransaction();
		}
	}


	public final void SyncGeneratedFeedFromServerTask() {

		// Generated feed is downloaded first, then the activity feed is synced from server

		try {

			// Negative window: no request; range mode goes to daily activity when activity ids
			// match and no phone sensor is connected.
			if (daysCount_common >= 0) {

				if (downloadAllData
						|| maxGeneratedFeedId != currentGeneratedId) {

					if (CommonMethods.isNetworkAvailable(context)) {

						// Data range of the request
						Map<String, Object> data = NetworkManager.getInstance().getRequestQueryMap();

						data.put("date", endDate);
						data.put("dataInDepth", daysCount_common);

						NetworkManager.getInstance().request(context.getApplicationContext(), data, REQUEST.GET_GENERATED_FEED_FETCH_BY_RANGE, new NetworkManager.RequestCallback() {
							@Override
							public void onSuccess(REQUEST requestId, Response response) {

								new Thread() {

									@Override
									public void run() {
										super.run();
										try {


											FetchGeneratedFeedResponse activityFeedResponse = (FetchGeneratedFeedResponse) response.body();
											CommonMethods.printLog("d",TAG,"GET_GENERATED_FEED_FETCH_BY_RANGE : "+response);
											ServerDatabaseHandler.this.handleSyncGeneratedFeedServerResponse(activityFeedResponse);

										} catch (Exception e) {
											CommonMethods.printStackTrace(e);
										}
									}
								}.start();

							}

							@Override
							public void onFailure(REQUEST requestId, Response response) {
								if (CommonMethods.isNetworkAvailable(context)) {
									SyncActivityFromServerTask();
								} else {
									stopDownload();
								}
							}
						});
					}

				} else {
					// Generated feed is already up to date, go on with the activity feed
					if (CommonMethods.isNetworkAvailable(context)) {
						SyncActivityFromServerTask();
					} else {
						stopDownload();
					}
				}

			} else {
				if (CommonMethods.isNetworkAvailable(context)) {
					if (currentType=="range") {
						// Without a phone sensor and with activity up to date, daily activity is
						// fetched directly; otherwise the activity step decides.
						if (maxActivityId == currentActivityId && !CommonMethods.isPhoneSensorConnected(context) ){

							// get Daily activity data
							SyncDailyActivityFromServerTask("");
						} else {
							SyncActivityFromServerTask();
						}
					} else {
						SyncActivityFromServerTask();
					}
				} else {
					stopDownload();
				}
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}


	public void updateWaterTable(ContentValues cValues, String waterLogId) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			// Update database
			db = ServerDatabaseHandler.this.getWritableDatabase();
			cursor = db
					.query("table_log_water", new String[] { "waterLogId,status" }, "waterLogId = ? ",
							new String[] { waterLogId }, null, null, null);

			// An existing row is updated unless its status is "new"; a missing row is inserted.
			if (cursor.moveToFirst()) {
				String status = cursor.getString(cursor
						.getColumnIndex("status"));

				// Rows still marked "new" are kept as they are
				if (!status.equalsIgnoreCase("new")) {
					// Update data in database
					db.update("table_log_water", cValues, "waterLogId=?", new String[] { waterLogId });
				}

			}else{
				// Insert data into database
				db.insert("table_log_water", null, cValues);
			}


		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public void updateActivityTable(ContentValues cValues, String activityId) {

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			// Update database
			db = ServerDatabaseHandler.this.getWritableDatabase();
			cursor = db
					.query("table_activity_feed",
							new String[] { "activityId" },
							"activityId = ? ", new String[] { activityId }, null, null, null);

			// No status check: server values always overwrite the feed row.
			if (cursor.moveToFirst()) {
				// Update feed data
				db.update("table_activity_feed", cValues, "activityId=?", new String[] { activityId });
			} else {
				// Insert data into database
				db.insert("table_activity_feed", null, cValues);
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public void updateAccomplishmentTable(ContentValues cValues, String activityId) {

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			// Update database
			db = ServerDatabaseHandler.this.getWritableDatabase();
			cursor = db
					.query("table_log_target_complete",
							new String[] { "activityId" },
							"activityId = ? ", new String[] { activityId }, null, null, null);

			// Updates only; a missing row is not inserted.
			if (cursor.moveToFirst()) {
				// Update feed data
				db.update("table_log_target_complete", cValues, "activityId=?", new String[] { activityId });
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public void updateGeneratedFeedTable(ContentValues cValues, String activityId) {

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			// Update database
			db = ServerDatabaseHandler.this.getWritableDatabase();
			cursor = db
					.query("table_log_generated_feed", new String[] { "activityId" },
							"activityId = ? ", new String[] { activityId }, null, null, null);

			// Updates only; a missing row is not inserted.
			if (cursor.moveToFirst()) {

				// If the activity is present in database, then update it
				db.update("table_log_generated_feed", cValues, "activityId=?", new String[] { activityId });

			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	// UPDATE TABLE ROW
	public void updateLikeOrCommentInTableByColumnName(String tableName, ContentValues cValues,
			String id, String colName) {
		try {
			SQLiteDatabase db = ServerDatabaseHandler.this.getWritableDatabase();
			// Updates every row whose colName column equals id and logs how many changed.
			int count = db.update(tableName, cValues, colName + "=?", new String[] { id });
			CommonMethods.printLog("v", TAG, "Update table " + tableName + " Like value = " + count);
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}

	// UPDATE OR INSERT LIKE IN LIKE TABLE BY ACTIVITY
	public void insertOrUpdateLogInLikeTable(ContentValues cValues, String id, String activityType) {
		Cursor cursor = null;
		try {
			SQLiteDatabase sqLiteDatabase = ServerDatabaseHandler.this.getWritableDatabase();

			// A like row is identified by its local activity id and activity type together.
			cursor = sqLiteDatabase.query("table_log_like",
					new String[] { "l_activity_id", "activity_type" },
					"l_activity_id = ? AND activity_type = ? ", new String[] { id, activityType }, null,
					null, null);

			if (null != cursor && cursor.moveToFirst()) {
				int like = sqLiteDatabase.update("table_log_like", cValues, "l_activity_id = ? AND activity_type = ? ",
						new String[] { id, activityType });
				CommonMethods.printLog("v", TAG, "Update in like table = " + like);

			} else {
				// The insert uses cValues alone, so it must hold l_activity_id and activity_type
				// for the new row to be found by later lookups.
				long id_ = sqLiteDatabase.insert("table_log_like", null, cValues);
				CommonMethods.printLog("v", TAG, "Insert in like table = " + id_);
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		} finally {
			if (null != cursor)
				cursor.close();
		}
	}
	// UPDATE OR INSERT LIKE IN LIKE TABLE BY SERVER ACTIVITY
	public void insertOrUpdateLogInLikeTableByActivityId(ContentValues cValues, String id, String activityType) {
		Cursor cursor = null;
		try {
			SQLiteDatabase sqLiteDatabase = ServerDatabaseHandler.this.getWritableDatabase();

			// Same upsert, keyed by server activity id and type; cValues must hold those keys for
			// an insert.
			cursor = sqLiteDatabase.query("table_log_like",
					new String[] { "server_activity_id", "activity_type" },
					"server_activity_id = ? AND activity_type = ? ", new String[] { id, activityType }, null,
					null, null);

			if (null != cursor && cursor.moveToFirst()) {
				int like = sqLiteDatabase.update("table_log_like", cValues, "server_activity_id = ? AND activity_type = ? ",
						new String[] { id, activityType});
				CommonMethods.printLog("v", TAG, "Update in like table = " + like);

			} else {
				long id_ = sqLiteDatabase.insert("table_log_like", null, cValues);
				CommonMethods.printLog("v", TAG, "Insert in like table = " + id_);
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		} finally {
			if (null != cursor)
				cursor.close();
		}
	}

	// DELETE LIKE ROW FROM LOG LIKE TABLE
	public void deleteLogInLikeTable(String activityId, String activityType) {
		try {
			SQLiteDatabase sqLiteDatabase = ServerDatabaseHandler.this.getWritableDatabase();
			// Removes the like row for a local activity id and type.
			long id_ = sqLiteDatabase.delete("table_log_like", "l_activity_id = ? AND activity_type = ? ", new String[] { activityId, activityType });
			CommonMethods.printLog("v", TAG, "delete in like table = " + id_);
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}
	// DELETE LIKE ROW FROM LOG LIKE TABLE
	public void deleteLogInLikeTableByActivityId(String activityId, String activityType) {
		try {
			SQLiteDatabase sqLiteDatabase = ServerDatabaseHandler.this.getWritableDatabase();
			// Removes the like row for a server activity id and type.
			long id_ = sqLiteDatabase.delete("table_log_like", "server_activity_id = ? AND activity_type = ? ", new String[] { activityId, activityType });
			CommonMethods.printLog("v", TAG, "delete in like table = " + id_);
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}

	/**
	 * Ends a download run early: clears the running flags, marks the server sync as complete and
	 * broadcasts that the sync failed. currentType is left as it was.
	 */
	public final void stopDownload() {
		try {
			// Clearing the flag lets the next syncFromServer start a run.
			isDownloading = false;
			// A request recorded during the run is dropped.
			pendingType = "none";
			CommonMethods.printLog("d", "pendingType", pendingType);
			isPreviousDataDownloading = false;
			// Server sync is completed in case of failure
			if (null != BleManager.getInstance())
				BleManager.getInstance().isServerSyncCompleted = true;

			// false is passed as the second argument of the failure broadcast; the upload
			// callbacks pass true.
			BroadcastReceiverHelper.serverSyncFailed(context, false);
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}


	 // To insert daily activity data from Device App
	 public void upsertFitDailySteps(ContentValues value) {
		try {
			SQLiteDatabase database = getWritableDatabase();
			// Rows are matched on logDate, so value must contain logDate; every row with that date
			// is updated.
			long updated = database.update("table_daily_device_activity", value, "logDate=?", new String[]{value.getAsString("logDate")});
			// No row for that date: a new one is inserted.
			if (updated == 0) {
				database.insert("table_daily_device_activity", null, value);
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}

	/**
	 * Starts the upload chain with the daily totals; without a network it stops the run instead.
	 */
	public void uploadToServer() {
		CommonMethods.printLog("e", TAG, "uploadToServer");
		if (CommonMethods.isNetworkAvailable(context)) {
				// The upload reads the database on the AsyncTask thread.
				new UploadAsync().execute();
		} else {
			CommonMethods.printLog("e", TAG, "uploadToServer no n/w");

			stopDownload();
		}
	}

	/**
	 * The argument becomes the task's "from" value: "home" sends water only, any other value goes
	 * on to the target upload.
	 */
	public void sendWaterToServer(String id){
           new FetchSendWaterToServerTaskData().execute(id);
    }

    /**
     * Sends new targets and then goes on to sleep upload, whether the request succeeds or fails.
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

                // Only a 200 reply updates the local rows through DatabaseHandler.
                if (addTargeResponse.getCode() == 200) {
                   for(AddTargetData add_target_data : addTargeResponse.getData()){
                       DatabaseHandler.getInstance(context).updateTargetStatus(add_target_data);
                   }
                }
                // Sleep follows even when the reply code was not 200.
                sendSleepToServer();
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                sendSleepToServer();
            }
        });
    }


    /**
     * Collects every target row marked "new" into one JSON array; with none it goes on to sleep
     * directly.
     */
    public void sendTargetToServer() {

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // "new" rows are local changes; updateTargetTable keeps these from being overwritten
            // by downloads.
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
                    // The created time is sent under the key "sleptTime".
                    jsonF1.put("sleptTime",cursor.getString(cursor.getColumnIndex("createdTime")));
                    jsonF1.put("userDistanceTarget","0");
                    // The local id lets the reply be matched back to this row.
                    jsonF1.put("localTargetId",cursor.getInt(cursor.getColumnIndex("l_targetId")));

                    jsonF1.put("userWeightTarget", cursor.getInt(cursor.getColumnIndex("userWeightTarget")));
                    jsonF1.put("userWaterTarget", cursor.getInt(cursor.getColumnIndex("userWaterTarget")));
                    jsonF1.put("userSleepTarget", cursor.getInt(cursor.getColumnIndex("userSleepTarget")))  ;
                    jsonF1.put("userSkipTarget", cursor.getInt(cursor.getColumnIndex("userSkipTarget")));
                    jarrayTarget.put(jsonF1);
                } while (cursor.moveToNext());

                // Offline stops the run instead of sending.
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
            // An error while building the list still moves on to sleep.
            sendSleepToServer();
        }
    }

    public final void sendSleepToServer() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // Every sleep row marked "new" goes into one request.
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
                    // Source is fixed for uploads from this app.
                    obj1F1.put("source", "galridex");
                    obj1F1.put("rating", cursor.getString(cursor.getColumnIndex("rating")));
                    jarray1F1.put(obj1F1);
                } while (cursor.moveToNext());

                // Offline stops the run.
                if (CommonMethods.isNetworkAvailable(context)) {
                    sendSleepToServerTask(jarray1F1.toString());
                } else {
                    stopDownload();
                }

                cursor.close();
            } else {
                // Nothing to send: goes on to weight.
                sendWeightToServer();
            }
        } catch (Exception exc) {
            sendWeightToServer();
            CommonMethods.printStackTrace(exc);
        } finally {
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
        // Local copy of the tag for the callback below.
        String TAG = ServerDatabaseHandler.this.TAG;
        NetworkManager.getInstance().request(context.getApplicationContext(), params, REQUEST.ADD_SLEEP, new NetworkManager.RequestCallback() {

            @Override
            public void onSuccess(REQUEST request, Response response) {
                try {
                    AddSleepResponse resp = (AddSleepResponse) response.body();

                    // Only a 200 reply marks rows as uploaded.
                    if (resp.getCode() == 200) {
                        AddSleepData sleepData;
                        for (Iterator<AddSleepData> iterator = resp.getData().iterator(); iterator.hasNext(); ) {
                            ContentValues cv2 = new ContentValues();
                            sleepData = iterator.next();

                            cv2.put("status", "old");
                            cv2.put("sleepLogId", sleepData.getServerSleepId());
                            CommonMethods.saveIntPreferences(context, "currentSleepLogServerId", Integer.parseInt(sleepData.getServerSleepId()));

                            // The local row gets its server id and "old" status, so the next
                            // download's updateSleepTable can update it.
                            int updatedRows = getWritableDatabase().update("table_log_sleep", cv2, "l_sleepLogId=?", new String[]{sleepData.getLocalSleepId()});

                            String tempLogdate = sleepData.getLocalSleepId();
                            CommonMethods.printLog("d", TAG, updatedRows + " record(s) updated with sleep id = " + tempLogdate);

                            // Likes recorded on the local id are linked to the server id.
                            updateServerFeedIdInLikeTable("table_log_sleep", tempLogdate, sleepData.getServerSleepId());
                        }
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }

                // Weight follows only after a successful reply; the failure callback below does
                // nothing.
                sendWeightToServer();
            }

            @Override
            public void onFailure(REQUEST request, Response response) {

            }
        });
    }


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
                    // localWeightId is put twice; the second put at 3424 replaces this text value
                    // with the int value.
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

                    // The target weight for each row's date is looked up through DatabaseHandler.
                    jsonF1.put("targetWeight", DatabaseHandler.getInstance(context.getApplicationContext()).getWeightTarget(context, cursor.getString(cursor.getColumnIndex("logDate"))));

                    jsonF1.put("source", cursor.getString(cursor.getColumnIndex("source")));
                    jsonArrayF1.put(jsonF1);
                } while (cursor.moveToNext());

                // The two-argument overload sends the request; the upload chain ends at weight.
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

                // Offline does nothing here; the run is not stopped.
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
                    // Only a 200 reply updates local rows.
                    if (addWeightResponse.getCode() == 200) {
                        ArrayList<AddWeightData> attWeightDataList = addWeightResponse.getData();

                        for (int i = 0; i < attWeightDataList.size(); i++) {
                            AddWeightData addWeightData = attWeightDataList.get(i);

                            // Uses the same preference key spelling that getCurrentId reads.
                            CommonMethods.saveIntPreferences(context, "currenteightLogServerId",
                                    Integer.parseInt(addWeightData.getServerWeightId()));

                            ContentValues cv2 = new ContentValues();
                            cv2.put("status", "old");
                            cv2.put("weightLogId", addWeightData.getServerWeightId());

                            // The local row gets its server id and "old" status, matched on the
                            // local id.
                            int updatedRows = getWritableDatabase().update("table_log_weight", cv2, "l_weightLogId=?", new String[]{addWeightData.getLocalWeightId()});

                            CommonMethods.printLog("d",
                                    TAG, updatedRows + " record(s) updated with weight id = " +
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


    public void sendHeartRateToServer(String data) {
        // data is passed as the task's "from" value.
        new SendHeartRateServerTask(data).execute();
    }

    public final void saveHeartData(HeartRateDataV1 heartRateData) {
        ArrayList<HeartRateGroupModelV1> heartRateActivity = heartRateData.getHeartRateActivity();
        if (heartRateActivity != null && heartRateActivity.size() > 0) {
            for (int i = 0; i < heartRateActivity.size(); i++) {
                try {
                    HeartRateGroupModelV1 grpModel = heartRateActivity.get(i);

                    String hrData = grpModel.getLogDateTime();
                    // The log date is the date part of logDateTime, re-formatted from yyyy-MM-dd
                    // HH:mm:ss to yyyy-MM-dd.
                    String logDate = DateTimeUtils.formatDate(grpModel.getLogDateTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");

                    // A failing record is logged and skipped; the loop goes on with the rest.
                    DatabaseHandler.getInstance(context.getApplicationContext()).insertNewHeartRateRecord(context, grpModel.getGroupId(), hrData, logDate, grpModel.getHeartRate(), "default", "", "old", true,"");

                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }
        }
    }

    public final void updateServerFeedIdInLikeTable(String tableName, String localActivityId, String serverActivityId) {
        try {
            ContentValues values = new ContentValues();
            values.put("server_activity_id", serverActivityId);
            // Links like rows stored under a local id to the server id once an upload succeeds;
            // getPendingLikesFromTable later picks rows whose server_activity_id is above 0.
            int updatedRowCount = getWritableDatabase().update("table_log_like", values, "table_name=? AND l_activity_id=?", new String[]{tableName, localActivityId});
            CommonMethods.printLog("d", TAG, "from server sync update like  with food id = " + localActivityId + " tablename=" + tableName + " update count=" + updatedRowCount);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    public void sendManualActivityToServer(String data) {
        // data becomes the task's "from" value; false selects the batch of non-phone activities.
        new FetchSendManualActivityToServerData(false).execute(data);
    }

    /**
     * true selects one phone-logged activity per call.
     */
    public void sendManualActivityToServer(String data, boolean type_home) {
        new FetchSendManualActivityToServerData(type_home).execute(data);
    }


    public final void sendWaterToServerTask(final String data, final String from) {
        JSONObject jsonObj = null;
        try {
            // The first array element decides between add and replace; a parse failure leaves
            // jsonObj null, which takes the replace branch.
            JSONArray jsonArray = new JSONArray(data);
            jsonObj = jsonArray.getJSONObject(0);
        } catch (JSONException e) {
            CommonMethods.printStackTrace(e);
        }
        // optString returns "" for a missing key, so a missing, empty or "0" waterLogId means the
        // logs are new and are added; any other id replaces.
        if (jsonObj != null && (jsonObj.optString("waterLogId") == null || jsonObj.optString("waterLogId").equalsIgnoreCase("") || jsonObj.optString("waterLogId").equalsIgnoreCase("0"))) {

            Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
            params.put("data", data);

            NetworkManager.getInstance().request(context.getApplicationContext(), params, REQUEST.ADD_WATER, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {

                    switch (request) {
                        case ADD_WATER:
                            AddEditLogResponse res = (AddEditLogResponse) response.body();

                            // A null body or non-200 code goes on to targets unless the upload
                            // came from "home".
                            if (res == null || res.getCode() != 200) {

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

                                    // The current water id follows each uploaded log, ending on
                                    // the last one.
                                    CommonMethods.saveIntPreferences(context, "currentWaterLogServerId", Integer.parseInt(addEditLog.getServerWaterId()));

                                    // The local row gets its server id and "old" status.
                                    int updatedRows = getWritableDatabase().update("table_log_water", cv, "l_waterLogId=?", new String[]{addEditLog.getLocalWaterId()});

                                    String updatedWaterId = addEditLog.getLocalWaterId();
                                    CommonMethods.printLog("d", TAG, updatedRows + " record(s) updated with water id = " + updatedWaterId);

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
            // Replace path: only the status is updated on success.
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
                                ArrayList<AddEditLog> addEditLogList = res.getData();
                                for (int i = 0; i < addEditLogList.size(); i++) {
                                    AddEditLog addEditLog = addEditLogList.get(i);

                                    ContentValues cv = new ContentValues();
                                    cv.put("status", "old");

                                    // Marks each replaced local row as uploaded.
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

    /**
     * Uploads manual activities, adding when the first entry has no server id and replacing
     * otherwise. On success it marks rows "old", copies the server id to the heart-rate table,
     * links likes and queues any phone activity still waiting.
     */
    public final void sendManualActivityToServerTaskA(String activityData, final String from, final String activityId, final boolean flagActivityUpload) {
        JSONArray jsonArray=null;
        JSONObject jsonObject=null;

        try {
            jsonArray=new JSONArray(activityData);
            jsonObject=jsonArray.getJSONObject(0);
        }catch (JSONException exception){
            CommonMethods.printStackTrace(exception);
        }

        // Same rule as water: a missing, empty or "0" activityId means add.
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
                                    CommonMethods.saveIntPreferences(context, "currentActivityLogServerId", Integer.parseInt(addEditLog.getServerActivityId()));

                                    SQLiteDatabase db = ServerDatabaseHandler.this.getWritableDatabase();
                                    String localActivityId = addEditLog.getLocalActivityId();
                                    // Activity rows are matched on their local id.
                                    int updatedRows = db.update("table_phone_activity", values, "l_activityId=?", new String[]{localActivityId});
                                    // The same values, with logFrom set and the image removed,
                                    // update the heart-rate activity rows stored under the local
                                    // id.
                                    values.put("logFrom", "exercise");
                                    values.remove("activityImage");
                                    db.update("table_heart_rate_activity", values, "activityId=?", new String[]{localActivityId});

                                    CommonMethods.printLog("e", TAG, updatedRows + " record(s) updated with activity id = " + localActivityId);
                                    updateServerFeedIdInLikeTable("table_phone_activity", localActivityId, addEditLog.getServerActivityId());
                                }

                                // After the non-phone batch, phone activities are sent one per
                                // call; on the phone path the table is checked again, so phone
                                // uploads repeat until none are left.
                                if (flagActivityUpload)
                                    sendManualActivityToServer("Home", true);
                                else {
                                    SQLiteDatabase sqlDatabase = getWritableDatabase();
                                    // Limit "1": only the existence of a pending phone row is
                                    // checked.
                                    Cursor manualActivityCursor = sqlDatabase.query("table_phone_activity", null, "status=? AND logFrom =?", new String[]{"new", "phone"}, null, null, null, "1");
                                    if (manualActivityCursor.getCount() > 0)
                                        sendManualActivityToServer("Home", true);
                                }

                                // After a band upload with the band connected, its exercise data
                                // is deleted; pace and GPS data are deleted too unless the band
                                // matches one of the listed models.
                                if (from.equalsIgnoreCase("band") && BleManager.getInstance() != null && BleManager.getInstance().isConnected()) {
                                    BleManager.getInstance().deleteExerciseData();
                                    if (!CommonMethods.isTemperatureBand(context) && !CommonMethods.isSmartVital(context) &&  !CommonMethods.isSmartVital2HDBand(context) && !CommonMethods.isInxFitTracker(context) && !CommonMethods.isSmartVital2MaxBand(context) && !CommonMethods.isSmartVitalHDBand(context) && !CommonMethods.isSmartVitalPlusSVBand(context) && !CommonMethods.isSmartVitalJuniorBand(context)) {
                                        BleManager.getInstance().deletePaceData();
                                        BleManager.getInstance().deleteGPSData();
                                    }
                                }
                            } else {
                                // A failed add resets the row given by activityId to "new" so a
                                // later upload sends it again.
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
                                        // Every reply item updates the same row, the one given by
                                        // activityId.
                                        int updatedRows = db.update("table_phone_activity", values, "l_activityId=?", new String[]{activityId});

                                        CommonMethods.printLog("d", TAG, updatedRows + " record(s) updated with activity id = " + activityId);
                                    }

                                } else {
                                    //set all in progress activities back to status new
                                    DatabaseHandler databaseHandler = DatabaseHandler.getInstance(context);
                                    // With no data in the reply, in-progress rows are set back to
                                    // "new".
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

    public void getTodaysData() {
        // Clears the running flag before asking SyncManager for today's data.
        isDownloading=false;
        SyncManager syncManager = new SyncManager(context);
        syncManager.getDataFromServer(false);
    }

    public void sendDailyTotalActivityToServer(boolean isFromGoogleFit) {

        Cursor dailyActivity = null;
        try {
            SQLiteDatabase database = getReadableDatabase();
            // Every daily total marked "new" goes into one upload.
            dailyActivity = database.query("table_daily_device_activity", null, "status=?", new String[]{"new"}, null, null, null, null);
            if (dailyActivity != null && dailyActivity.getCount() > 0) {
                dailyActivity.moveToFirst();

                JSONArray dailyActivityArray = new JSONArray();

                do {
                    // Recomputed for each day before sending.
                    int sum96Steps = DatabaseHandler.getInstance(context).update96Steps(context, dailyActivity.getString(dailyActivity.getColumnIndex("logDate")));
                    // The list must hold deep, light and awake sleep as its first three Integers;
                    // the total below casts each to int.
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
                    // Sent as sum96stepsv3 for a vital band without a phone sensor, otherwise as
                    // sum96stepsv2.
                    if (!CommonMethods.isPhoneSensorConnected(context) && CommonMethods.isVitalBand(context))
                        dailyActivityObject.put("sum96stepsv3", sum96Steps);
                    else
                        dailyActivityObject.put("sum96stepsv2", sum96Steps);
                    // Source type: "phone" with a phone sensor, otherwise the app name.
                    if (CommonMethods.isPhoneSensorConnected(context))
                        dailyActivityObject.put("type", "phone");
                    else
                        dailyActivityObject.put("type", "galridex");
                    dailyActivityObject.put("deepSleepS", String.valueOf(dataList.get(0)));
                    dailyActivityObject.put("lightSleepS", String.valueOf(dataList.get(1)));
                    dailyActivityObject.put("almostAwakeS", String.valueOf(dataList.get(2)));
                    // Total device sleep is the sum of the three parts: 120 + 300 + 15 gives
                    // "435".
                    dailyActivityObject.put("totalDeviceSleepS", String.valueOf((int) dataList.get(0) + (int) dataList.get(1) + (int) dataList.get(2)));
                    dailyActivityArray.put(dailyActivityObject);
                } while (dailyActivity.moveToNext());


                // The origin decides later whether band activity is uploaded after this request.
                String fromWhere = "server-sync";
                if (isFromGoogleFit)
                    fromWhere = "Google Fit";

                // Offline stops the run.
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

            if (!isFromGoogleFit) {
                sendBandActivityToServer("");
                if (CommonMethods.isVitalBand(context) && !CommonMethods.isPhoneSensorConnected(context)) {
                    sendDetailedStepsDataForColorBand();
                }
            }
        }

    }

    public final void sendDetailedStepsDataForColorBand() {
        SQLiteDatabase database = getReadableDatabase();
        // Exports table_detail_activity_data through CommonMethods.exportDBToCsv.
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
                        // The reply type depends on the configured endpoint: an "apiv7" URL
                        // returns per-row results, any other returns one code for the whole batch.
                        String apiv7 = LambdaEndPoint.getLamdaUrls(context, "band/add_daily_activity");
                        if (apiv7.contains("apiv7")) {
                            AddEditLogResponse dailyActivityResponse = (AddEditLogResponse) response.body();
                            if (CommonMethods.isNetworkAvailable(context)) {
                                if (dailyActivityResponse != null && dailyActivityResponse.getCode() == 200) {
                                    ArrayList<AddEditLog> logs = dailyActivityResponse.getData();
                                    if (logs != null) {
                                        for (int i = 0; i < logs.size(); i++) {
                                            ContentValues values = new ContentValues();
                                            values.put("status", "old");
                                            SQLiteDatabase db = getWritableDatabase();
                                            // Each row in the reply is marked "old" by its local
                                            // id; a vital band also has its stored steps deleted.
                                            db.update("table_daily_device_activity", values, "l_dailyDeviceActivityId=?", new String[]{dailyActivityResponse.getData().get(i).getLocalActivityId()});
                                            if (BleManager.getInstance() != null) {
                                                if (CommonMethods.isVitalBand(context)) {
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
                            // Older endpoint: code "200" marks every "new" row "old", including
                            // rows written after this upload was built.
                            BaseResponse2 dailyActivityResponse = (BaseResponse2) response.body();
                            if (CommonMethods.isNetworkAvailable(context)) {
                                if (dailyActivityResponse != null && dailyActivityResponse.getCode().equalsIgnoreCase("200")) {
                                    ContentValues values = new ContentValues();
                                    values.put("status", "old");
                                    SQLiteDatabase db = getWritableDatabase();
                                    // One update covers all new daily rows.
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
                        // The sync path goes on to band activity, whatever the outcome.
                        if (fromWhere.equalsIgnoreCase("server-sync"))
                            sendBandActivityToServer(fromWhere);
                        // Vital bands also export detailed steps after every reply.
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

    public static void writeToFile(Context context, String data, String headings) {
        File file = null;
        try {
            // The file is named after the headings, so each call replaces the previous file of
            // that name.
            File folder = CommonMethods.getFolderPath(context);

            String fileName = headings + ".txt";
            file = new File(folder, fileName);

            // Writes the whole data string in one call and flushes it.
            FileWriter fileWriter = new FileWriter(file);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(data);
            bufferedWriter.flush();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e);
        }
        // Uploads the file whether or not writing it succeeded.
        CommonMethods.uploadOnS3(context, file);

        CommonMethods.printLog("e", "Exported Successfully.", "Steps reached Successfully.");
    }

    /**
     * Finishes a download run: marks the server sync complete, clears the running flag, records
     * the full-download preferences and reloads the home feed.
     */
    public final void doneWithServerSync() {
        try {
            CommonMethods.printLog("e",TAG,"done with doneWithServerSync done 20"+CommonMethods.progressIncrementalCount);
            // BleManager.getInstance() must return an object here; an exception is caught and the
            // remaining steps are skipped.
            BleManager.getInstance().isServerSyncCompleted = true;
            isDownloading=false;
            CommonMethods.printLog("d", "before done pendingType", pendingType);
            CommonMethods.printLog("d", "before done currentType", currentType);
            // Full downloads also clear isPreviousDataDownloading and set the download prompt
            // preferences.
            if(currentType.equals("all")) {
                CommonMethods.saveBooleanPreferences(context, "appOpenCountNew", true);
                CommonMethods.saveBooleanPreferences(context, "setDownloadPopUpNew", false);
                CommonMethods.printLog("e",TAG,"apiv2 server sync complete : Start Date : " +startDate+" End Date : "+endDate);
                isPreviousDataDownloading = false;

            }
            CommonMethods.printLog("e", "REFRESH HOME UI", "FROM> ServerDatabaseHandler - doneWithServerSync");
            // The reload happens for both modes.
            BLEUtil.reloadHomeFeedWithData(context, 3);
            pendingType = "none";
            CommonMethods.printLog("d", "after done pendingType", pendingType);
            CommonMethods.printLog("d", "after done currentType", currentType);

        }
        catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
    }

    public void sendNewHabitsToServer() {
        class SendNewHabitsToServerTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    SQLiteDatabase database = getReadableDatabase();
                    // Habit check-ins marked "new" are sent in one batch.
                    Cursor newHabits = database.query("table_habit_checkins", null, "status=?", new String[]{"new"}, null, null, null, null);

                    // Changed habit statuses are sent first, with no listener.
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

                        // Offline stops the run.
                        if (CommonMethods.isNetworkAvailable(context))
                            sendHabitsToServer(new Gson().toJson(checkins));
                        else
                            stopDownload();

                        newHabits.close();
                    } else {
                        CommonMethods.printLog("e", "HABITS", "no new habits to send to server");
                        // With nothing to send, listeners are told the bulk sync is done; after a
                        // send, this method sends no such broadcast.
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
        // Runs on the thread pool, so it does not wait behind other AsyncTasks using the default
        // serial executor.
        sendNewHabitsToServerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

	public final void sendBandActivityToServer(final String table)
	{
        CommonMethods.printLog("e" ,TAG,"sendBandActivityToServer");

		Cursor deviceCursor = null;

		try {
			SQLiteDatabase db = this.getReadableDatabase();
			// Device activity rows marked "new" are exported; with none, the target upload runs
			// next.
			deviceCursor = db.query("table_device_activity",
					null, "status=?", new String[]{"new"}, null, null, null, null);
			if (deviceCursor != null && deviceCursor.getCount() > 0) {
				deviceCursor.moveToFirst();
				JSONObject deviceJsonObject;
				JSONArray deviceJsonArray = new JSONArray();
				CommonMethods.printLog("d", TAG, "SendBandActivityToServerTask ::::::::::::::cursor " + deviceCursor.getCount());

				do {
					deviceJsonObject = new JSONObject();
					deviceJsonObject.put("s2", deviceCursor.getString(deviceCursor.getColumnIndex("s2")));
					deviceJsonObject.put("lightSleep", deviceCursor.getString(deviceCursor.getColumnIndex("lightSleep")));
					deviceJsonObject.put("month", deviceCursor.getString(deviceCursor.getColumnIndex("month")));
					deviceJsonObject.put("s3", deviceCursor.getString(deviceCursor.getColumnIndex("s3")));
					deviceJsonObject.put("s4", deviceCursor.getString(deviceCursor.getColumnIndex("s4")));
					deviceJsonObject.put("activityType", deviceCursor.getString(deviceCursor.getColumnIndex("activityType")));
					deviceJsonObject.put("deepSleep", deviceCursor.getString(deviceCursor.getColumnIndex("deepSleep")));
					deviceJsonObject.put("remSleep", deviceCursor.getString(deviceCursor.getColumnIndex("remSleep")));
					deviceJsonObject.put("s5", deviceCursor.getString(deviceCursor.getColumnIndex("s5")));
					deviceJsonObject.put("year", deviceCursor.getString(deviceCursor.getColumnIndex("year")));
					deviceJsonObject.put("distance", deviceCursor.getString(deviceCursor.getColumnIndex("distance")));
					deviceJsonObject.put("s6", deviceCursor.getString(deviceCursor.getColumnIndex("s6")));
					deviceJsonObject.put("startTime", deviceCursor.getString(deviceCursor.getColumnIndex("startTime")));
					deviceJsonObject.put("steps", deviceCursor.getString(deviceCursor.getColumnIndex("steps")));
					deviceJsonObject.put("calories", deviceCursor.getString(deviceCursor.getColumnIndex("calories")));
					deviceJsonObject.put("s7", deviceCursor.getString(deviceCursor.getColumnIndex("s7")));
					deviceJsonObject.put("almostAwake", deviceCursor.getString(deviceCursor.getColumnIndex("almostAwake")));
					deviceJsonObject.put("activityId", deviceCursor.getString(deviceCursor.getColumnIndex("activityId")));
					deviceJsonObject.put("s8", deviceCursor.getString(deviceCursor.getColumnIndex("s8")));
					deviceJsonObject.put("localActivityId", deviceCursor.getString(deviceCursor.getColumnIndex("l_activityId")));
					deviceJsonObject.put("s1", deviceCursor.getString(deviceCursor.getColumnIndex("s1")));
					deviceJsonObject.put("date", deviceCursor.getString(deviceCursor.getColumnIndex("logDate")));
					deviceJsonObject.put("createdTime", deviceCursor.getString(deviceCursor.getColumnIndex("createdTime")));
					deviceJsonObject.put("endTime", deviceCursor.getString(deviceCursor.getColumnIndex("endTime")));
					deviceJsonObject.put("duration", deviceCursor.getString(deviceCursor.getColumnIndex("duration")));
					deviceJsonObject.put("status", "new");
					String desc = deviceCursor.getString(deviceCursor.getColumnIndex("description"));
					// "pedometerData" descriptions are sent as "devicedata".
					if (desc != null && desc.equalsIgnoreCase("pedometerData"))
						desc = "devicedata";
					deviceJsonObject.put("description", desc);
					deviceJsonObject.put("offset",deviceCursor.getString(deviceCursor.getColumnIndex("offset")));
					deviceJsonArray.put(deviceJsonObject);
				} while (deviceCursor.moveToNext());

				if(CommonMethods.isNetworkAvailable(context))
				{
					// The rows go to a file upload through writeToFile, not a request, and their
					// status stays "new" here.
					writeToFile(context,deviceJsonArray.toString(),"table_device_activity");
				}
				else
				{
					CommonMethods.printLog("e",TAG,"sendBandActivityToServer stop d/w no n/w");
					stopDownload();
				}
				deviceCursor.close();

			} else
				sendTargetToServer();
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
		finally {
			if (deviceCursor != null && !deviceCursor.isClosed())
				deviceCursor.close();
		}
	}

	public final ArrayList getDeviceData(ArrayList array)
	{
		ArrayList<DeviceData> dataArrayList= new ArrayList<>();
		try {
			for (int i = 0; i < array.size(); i++) {

				// Each element must be a BandFetchActivityByRangeData; a failure returns the rows
				// converted so far.
				BandFetchActivityByRangeData bandActivityByRangeServerResponse = (BandFetchActivityByRangeData)array.get(i);
				DeviceData deviceDatabaseRowModel = new DeviceData();

				deviceDatabaseRowModel.setServerActivityId(bandActivityByRangeServerResponse.getServerActivityId());
				deviceDatabaseRowModel.setCalories(bandActivityByRangeServerResponse.getCalories());
				deviceDatabaseRowModel.setDescription(bandActivityByRangeServerResponse.getDescription());
				deviceDatabaseRowModel.setDistance(bandActivityByRangeServerResponse.getDistance());
				deviceDatabaseRowModel.setDuration(bandActivityByRangeServerResponse.getDuration());
				deviceDatabaseRowModel.setStartTime(bandActivityByRangeServerResponse.getStartTime());
				deviceDatabaseRowModel.setEndTime(bandActivityByRangeServerResponse.getEndTime());
				deviceDatabaseRowModel.setSteps(bandActivityByRangeServerResponse.getSteps());
				deviceDatabaseRowModel.setOffset(bandActivityByRangeServerResponse.getOffset());
				deviceDatabaseRowModel.setLightSleep(bandActivityByRangeServerResponse.getLightSleep());
				deviceDatabaseRowModel.setDeepSleep(bandActivityByRangeServerResponse.getDeepSleep());
				deviceDatabaseRowModel.setAlmostAwake(bandActivityByRangeServerResponse.getAlmostAwake());
				deviceDatabaseRowModel.setS1(bandActivityByRangeServerResponse.getS1());
				deviceDatabaseRowModel.setS2(bandActivityByRangeServerResponse.getS2());
				deviceDatabaseRowModel.setS3(bandActivityByRangeServerResponse.getS3());
				deviceDatabaseRowModel.setS4(bandActivityByRangeServerResponse.getS4());
				deviceDatabaseRowModel.setS5(bandActivityByRangeServerResponse.getS5());
				deviceDatabaseRowModel.setS6(bandActivityByRangeServerResponse.getS6());
				deviceDatabaseRowModel.setS7(bandActivityByRangeServerResponse.getS7());
				deviceDatabaseRowModel.setS8(bandActivityByRangeServerResponse.getS8());
				deviceDatabaseRowModel.setActivityType(bandActivityByRangeServerResponse.getActivityType());
				deviceDatabaseRowModel.setCreatedTime(bandActivityByRangeServerResponse.getCreatedTime());
				// REM sleep falls back to the other getter when the first is empty.
				deviceDatabaseRowModel.setRemSleep(TextUtils.isEmpty(bandActivityByRangeServerResponse.getRemSleep()) ? bandActivityByRangeServerResponse.getREMSleep() : bandActivityByRangeServerResponse.getRemSleep());
				deviceDatabaseRowModel.setDate(bandActivityByRangeServerResponse.getDate());
				dataArrayList.add(deviceDatabaseRowModel);
			}
		}
		catch (Exception e){
			CommonMethods.printStackTrace(e);
		}
		return dataArrayList;
	}

	public final void sendHabitsToServer(String data){
		Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
		params.put("data",data);
		// On success the returned check-ins are marked with "bulk_check"; a failure is ignored.
		NetworkManager.getInstance().request(context.getApplicationContext(), params, REQUEST.UPDATE_HABIT_CHECKINS, new NetworkManager.RequestCallback() {
			@Override
			public void onSuccess(REQUEST request, Response response) {
				HabitUpdate habitUpdate = (HabitUpdate)response.body();
				if (habitUpdate!=null)
				{
					HabitUpdate.Data dataList = habitUpdate.getData();
					// A missing data block leaves local rows unchanged.
					if (dataList!=null)
					DatabaseHandler.getInstance(context).updateHabitsDataStatus(context,dataList.getCheckinsList(),"bulk_check");
				}

			}

			@Override
			public void onFailure(REQUEST request, Response response) {

			}
		});
	}

	public final void sendHabitsBulkSyncCompleteBroadcast(){
		if(context!=null) {
			// The extra asks receivers to fetch habits from the server.
			Intent intent = new Intent("HABITS_BULK_SYNC");
			intent.putExtra("fetchHabitsFromServer", true);
			LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
		}
	}

	/**
	 * Called when an upload ends; stores the band sync time.
	 */
	public void uploadDone(){
        try{
            CommonMethods.printLog("e",TAG,"uploadDone");
            updateLastSyncDate();
        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
	}

	/**
	 * Uses the current time.
	 */
	public final void updateLastSyncDate(){
        Date date = new Date();
        SyncManager syncManager = new SyncManager(context);
        syncManager.updateBandLastDate(date);
    }

	/**
	 * Sends every habit with changed progress in one request; with none, the listener, if any, is
	 * called with null.
	 */
	public void syncHabitStatus(Context context, HabitUtils.HabitStatusChangedListener listener) {
		Cursor cursor = DatabaseHandler.getInstance(context).getProgressChangedHabits();
		if (cursor != null && cursor.getCount() > 0) {
			JSONArray changedHabits = new JSONArray();
			// The loop starts reading at the cursor's current position, so
			// getProgressChangedHabits must return it on the first row.
			while (!cursor.isAfterLast()) {
				String habitid = cursor.getString(cursor.getColumnIndex("habit_id"));
				String progress = cursor.getString(cursor.getColumnIndex("changed_progress"));
				try {
					JSONObject habit = new JSONObject();
					habit.put("userHabitRelId", habitid);
					habit.put("habitStatus", progress);
					changedHabits.put(habit);
				} catch (JSONException e) {
					CommonMethods.printStackTrace(e);
				}
				cursor.moveToNext();
			}
			// A JSON error for a row drops that row; if all rows fail, the listener gets null.
			if (changedHabits.length() > 0) {
				HabitUtils.changeHabitStatus(context, listener, changedHabits.toString());
			} else {
				if (listener != null) {
					listener.habitStatusChanged(null);
				}
			}
		} else {
			if (listener != null) {
				listener.habitStatusChanged(null);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Creates no tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	/**
	 * Runs no migration.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Returns every like row that has a server activity id, or null when there are none; callers
	 * must check for null, not an empty list.
	 */
	public ArrayList getPendingLikesFromTable() {

		SQLiteDatabase db;
		Cursor cursor = null;
		ArrayList<FeedsModel> feeds = null;
		try {
			db = this.getReadableDatabase();
			// Rows still waiting for a server id (0 or less) are left out.
			String selectQuery = "SELECT * FROM table_log_like WHERE  server_activity_id > 0 ";

			cursor = db.rawQuery(selectQuery, null);
			// looping through all rows and adding to list
			if (db.isOpen() && cursor != null && cursor.moveToFirst()) {
				// The list is made only when a row exists.
				feeds = new ArrayList<>();
				do {
					FeedsModel feed = new FeedsModel();

					feed.setL_activityId(cursor.getString(cursor.getColumnIndex("l_activity_id")));
					feed.setActivityId(cursor.getString(cursor.getColumnIndex("server_activity_id")));
					feed.setActivityType(cursor.getString(cursor.getColumnIndex("activity_type")));
					feed.setLikedByMe(cursor.getString(cursor.getColumnIndex("action")));
					feed.setTableName(cursor.getString(cursor.getColumnIndex("table_name")));
					feed.setPrivacyUpdateColumn(cursor.getString(cursor.getColumnIndex("table_update_column")));
					feed.setIsSocialLog(cursor.getString(cursor.getColumnIndex("is_social_log")));
					feeds.add(feed);
				} while (cursor.moveToNext());

			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return feeds;
	}


    public class SendHeartRateServerTask extends AsyncTask<String, Void, String> {
        public final String mFrom;
        public ArrayList arrayList;

        public SendHeartRateServerTask(String from) {
            mFrom = from;
        }

        @Override
        public String doInBackground(String... strings) {
            //Get Request Info From DataBase
            final DatabaseHandler db = DatabaseHandler.getInstance(context);
            // Loads the heart-rate groups on the background thread.
            arrayList = db.getHeartRateGroupsData(context);

            CommonMethods.printLog("e", TAG, "  heart rate groups arrayList : " + new Gson().toJson(arrayList));
            return "";
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            // With groups and a network, the groups are put in the request map and written to a
            // file for upload; no request is sent here.
            if (arrayList.size() > 0 && CommonMethods.isNetworkAvailable(context)) {
                NetworkManager.getInstance().getRequestQueryMap().put("groups", new Gson().toJson(arrayList));
                CommonMethods.writeToFile(context, new Gson().toJson(arrayList), "table_heart_rate_activity");
            }

        }
    }

    public class FetchSendWaterToServerTaskData extends AsyncTask<String, String, FetchDataPOJO> {

        @Override
        public FetchDataPOJO doInBackground(String... params) {
            // params[0] is the caller's origin; "home" stops the chain from going on to targets.
            String from = params[0];
            FetchDataPOJO fetchDataPOJO = null;
            Cursor cursor = null;

            try {
                SQLiteDatabase db = getReadableDatabase();

                // Every water row marked "new" is sent.
                cursor = db.query("table_log_water", null, "status=?", new String[]{"new"}, null, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    JSONArray jsonArray = new JSONArray();
                    do {
                        JSONObject jsonObject = new JSONObject();

                        // Columns are read by position (0, 1, 3, 5, 6, 7), so the table's column
                        // order must match these indexes.
                        jsonObject.put("createdTime", cursor.getString(6));
                        jsonObject.put("amountInMl", cursor.getInt(3));
                        jsonObject.put("quantity", cursor.getInt(7));
                        jsonObject.put("localWaterId", cursor.getInt(0));
                        jsonObject.put("waterLogId", cursor.getInt(1));
                        jsonObject.put("date", cursor.getString(5));
                        jsonObject.put("status", "new");


                        jsonArray.put(jsonObject);
                    }
                    while (cursor.moveToNext());

                    fetchDataPOJO = new FetchDataPOJO();
                    fetchDataPOJO.arr_json = jsonArray.toString();
                    fetchDataPOJO.from = from;
                } else {
                    // No rows: non-home callers go on to targets.
                    if (!from.equalsIgnoreCase("home")) {
                        sendTargetToServer();
                    }
                }

            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
                if (!from.equalsIgnoreCase("home")) {
                    sendTargetToServer();
                }
            }
            finally {
                if(cursor != null) {
                    cursor.close();
                }
            }
            return fetchDataPOJO;
        }

        @Override
        public void onPostExecute(FetchDataPOJO fetchDataPOJO) {
            super.onPostExecute(fetchDataPOJO);

            // Null means nothing to send or an error; the upload then does not start here.
            if (fetchDataPOJO != null) {
                if (CommonMethods.isNetworkAvailable(context)) {
                    sendWaterToServerTask(fetchDataPOJO.arr_json, fetchDataPOJO.from);
                } else {
                    stopDownload();
                }
            }
        }
    }

    public class FetchSendManualActivityToServerData extends AsyncTask<String, String, FetchDataPOJO> {
        public String from;
        public long local_actid = -1;
        public boolean flagActivityUpload = false;
        public boolean actGpsUpload;

        public FetchSendManualActivityToServerData(boolean actGpsUpload) {
            this.actGpsUpload = actGpsUpload;
        }

        @Override
        public FetchDataPOJO doInBackground(String... params) {
            from = params[0];
            FetchDataPOJO fetchDataPOJO = null;
            Cursor cursor = null;
            try {
                SQLiteDatabase db = getReadableDatabase();

                // false picks all new non-phone activities; true picks one new phone activity, the
                // limit "1" sending phone activities one per request.
                if (!actGpsUpload) {
                    cursor = db.query("table_phone_activity", null, "status=? AND logFrom !=?", new String[]{"new", "phone"}, null, null, null, null);
                    flagActivityUpload = true;
                } else {
                    cursor = db.query("table_phone_activity", null, "status=? AND logFrom =?", new String[]{"new", "phone"}, null, null, null, "1");
                    flagActivityUpload = false;
                }

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject;
                    do {
                        jsonObject = new JSONObject();

                        // An id of "0" is left out, which makes sendManualActivityToServerTaskA
                        // take the add path.
                        if (!cursor.getString(cursor.getColumnIndex("activityId")).equalsIgnoreCase("0")) {
                            jsonObject.put("activityId", cursor.getString(cursor.getColumnIndex("activityId")));
                            jsonObject.put("serverActivityId", cursor.getString(cursor.getColumnIndex("activityId")));
                        }

                        jsonObject.put("localActivityId", cursor.getString(cursor.getColumnIndex("l_activityId")));
                        jsonObject.put("activityTypeName", cursor.getString(cursor.getColumnIndex("activityName")));
                        jsonObject.put("date", cursor.getString(cursor.getColumnIndex("logDate")));
                        jsonObject.put("createdTime", cursor.getString(cursor.getColumnIndex("createdTime")));
                        jsonObject.put("startTime", cursor.getString(cursor.getColumnIndex("startTime")));
                        jsonObject.put("endTime", cursor.getString(cursor.getColumnIndex("endTime")));
                        jsonObject.put("duration", cursor.getString(cursor.getColumnIndex("duration")));
                        jsonObject.put("durationSec", cursor.getString(cursor.getColumnIndex("durationSec")));
                        jsonObject.put("heartData", cursor.getString(cursor.getColumnIndex("heartData")));
                        jsonObject.put("intensity", cursor.getString(cursor.getColumnIndex("intensity")));
                        jsonObject.put("calories", cursor.getString(cursor.getColumnIndex("caloriesBurnt")));
                        jsonObject.put("status", "new");
                        jsonObject.put("logFrom", cursor.getString(cursor.getColumnIndex("logFrom")));
                        // Pose-detection entries send heartData only when present; others send it
                        // as stored.
                        if("playposedetection".equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("logFrom")))){
                            String heartData = cursor.getString(cursor.getColumnIndex("heartData"));
                            if(!TextUtils.isEmpty(heartData)){
                                jsonObject.put("heartData", heartData);
                            }
                        }else{
                            jsonObject.put("heartData", cursor.getString(cursor.getColumnIndex("heartData")));
                        }

                        jsonObject.put("gpsJson", cursor.getString(cursor.getColumnIndex("gpsData")));
                        jsonObject.put("derivedJson", cursor.getString(cursor.getColumnIndex("derivedData")));
                        jsonObject.put("simplifiedData", cursor.getString(cursor.getColumnIndex("simplifiedData")));
                        jsonObject.put("distance", cursor.getString(cursor.getColumnIndex("distance")));
                        jsonObject.put("steps", cursor.getString(cursor.getColumnIndex("steps")));
                        jsonObject.put("unit", cursor.getString(cursor.getColumnIndex("unit")));

                        // Screen navigation details, sent as jsonData
                        JSONObject jsonObjectZ = new JSONObject();
                        jsonObjectZ.put("screenNumber", cursor.getString(cursor.getColumnIndex("FSN")));
                        jsonObjectZ.put("subScreenNumber", cursor.getString(cursor.getColumnIndex("FSSN")));
                        jsonObjectZ.put("additionalValue", cursor.getString(cursor.getColumnIndex("additionalId")));
                        jsonObjectZ.put("navigationType", cursor.getString(cursor.getColumnIndex("navigationType")));

                        // Pose-detection entries also send their point data and image URL.
                        if ("playposedetection".equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("logFrom")))) {
                            String pointData = cursor.getString(cursor.getColumnIndex("pointData"));
                            if (!TextUtils.isEmpty(pointData)) {
                                jsonObject.put("pointData", pointData);
                            }
                            jsonObject.put("activityImageUrl", cursor.getString(cursor.getColumnIndex("activityImage")));
                        }

                        jsonObject.put("jsonData", jsonObjectZ.toString());
                        // A local file path is sent as a base64 JPEG at quality 100 with newlines
                        // removed; an http or https path is sent as activityImageUrl instead.
                        if (cursor.getString(cursor.getColumnIndex("activityImage")) != null) {
                            Bitmap bitmap = BitmapFactory.decodeFile(cursor.getString(cursor.getColumnIndex("activityImage")));

                            if (bitmap != null && !cursor.getString(cursor.getColumnIndex("activityImage")).equals("") && !cursor.getString(cursor.getColumnIndex("activityImage")).contains("https://") && !cursor.getString(cursor.getColumnIndex("activityImage")).contains("http://")) {
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                byte[] b = baos.toByteArray();
                                String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                                encodedImage.replaceAll("\n", "");
                                jsonObject.put("activityImage", encodedImage.replaceAll("\\n", ""));
                            } else if (cursor.getString(cursor.getColumnIndex("activityImage")).contains("https://") || cursor.getString(cursor.getColumnIndex("activityImage")).contains("http://")) {
                                jsonObject.put("activityImageUrl", cursor.getString(cursor.getColumnIndex("activityImage")));
                            }
                        }

                        jsonArray.put(jsonObject);
                    }
                    while (cursor.moveToNext());

                    fetchDataPOJO = new FetchDataPOJO();
                    fetchDataPOJO.arr_json = jsonArray.toString();
                    fetchDataPOJO.from = from;
                    // Holds the last row's JSON; its localActivityId is what gets reset to "new"
                    // if the add fails.
                    fetchDataPOJO.obj = jsonObject;
                }

            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            finally {
                if(cursor != null) {
                    cursor.close();
                }
            }
            return fetchDataPOJO;
        }

        @Override
        public void onPostExecute(FetchDataPOJO fetchDataPOJO) {
            super.onPostExecute(fetchDataPOJO);

            // Offline stops the run.
            if (fetchDataPOJO != null) {
                if (CommonMethods.isNetworkAvailable(context)) {
                    SQLiteDatabase db = getReadableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("status", "inProgress");
                    try {
                        sendManualActivityToServerTaskA(fetchDataPOJO.arr_json, fetchDataPOJO.from, fetchDataPOJO.obj.getString("localActivityId"), flagActivityUpload);
                    } catch (JSONException e) {
                        CommonMethods.printStackTrace(e);
                    }
                } else {
                    stopDownload();
                }
            } else {
                // Nothing found for the batch: phone activities are tried next; after the phone
                // path, it only continues while a phone row is still pending.
                if (flagActivityUpload) {
                    try {
                        sendManualActivityToServer("Home", true);
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }

                } else {
                    try {
                        SQLiteDatabase db = getReadableDatabase();
                        Cursor cursor = db.query("table_phone_activity", null, "status=? AND logFrom =?", new String[]{"new", "phone"}, null, null, null, "1");
                        boolean hasPending = cursor.getCount() > 0;
                        cursor.close();
                        if (hasPending) {
                            sendManualActivityToServer("Home", true);
                        }
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                }
            }
        }
    }

    /**
     * Carries the built JSON and the caller's origin from doInBackground to onPostExecute.
     */
    public class FetchDataPOJO {
        public JSONObject obj;
        public String from;
        public String arr_json;
    }
}
