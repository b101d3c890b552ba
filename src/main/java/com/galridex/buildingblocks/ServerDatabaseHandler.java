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

public class ServerDatabaseHandler extends SQLiteOpenHelper
{

    public final String TAG = getClass().getSimpleName();



    public static ServerDatabaseHandler mServerDatabaseHandler = null;
    public final Context context;

    public ArrayList beanPostArrayList;

    public static Boolean isDownloading = false;
    public static boolean isPreviousDataDownloading = false;
    public DownloadOldDataFromServer downloadOldDataFromServerTask;
    public int currentWeightId;
    public int currentActivityId;
    public int currentFoodId;
    public int currentSleepId;
    public int currentWaterId;
    public int currentKarmaId;
    public int currentAchievementId;
    public int currentGeneratedId;

    public int maxWeightId;
    public int maxActivityId;
    public int maxFoodId;
    public int maxSleepId;
    public int maxWaterId;
    public int maxKarmaId;
    public int maxAchievementId;
    public int maxGeneratedFeedId;

    public String serverLogId = "";
    public boolean downloadAllData;



    public int daysCount_common;
    public String endDate = "";
    public String startDate;
    public static int pagination = 0;


    public static ServerDatabaseHandler getInstance(final Context context)
    {
        if (mServerDatabaseHandler == null)
        {
            // The application context is stored, so the shared instance never holds on to the
            // Activity or Service that first asked for it.
            mServerDatabaseHandler = new ServerDatabaseHandler(context.getApplicationContext());
        }
        return mServerDatabaseHandler;
    }

    public ServerDatabaseHandler(final Context context)
    {
        // The file name and schema version 60 are passed to SQLiteOpenHelper. Changing the version
        // triggers the helper's upgrade path on installed databases.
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
        String id = null;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        switch (logName)
        {

            case "food":
                cursor = db.query("table_log_food", null, "l_foodLogId=?", new String[]{serverId}, null, null, null, null);
                if (cursor != null && cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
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
                        id = cursor.getString(cursor.getColumnIndex("l_activityId"));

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
                cursor = db.query("table_log_water", null, "l_waterLogId=?", new String[]{"new", "Y"}, null, null, null, null);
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

    public void syncFromServer(boolean downloadAllData)
    {

        this.downloadAllData = downloadAllData;

        CommonMethods.printLog("d", "before start pendingType", pendingType);
        CommonMethods.printLog("d", "before start currentType", currentType);

        // While a download runs, a new request only records its kind in pendingType. currentType
        // changes only when nothing is downloading.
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
            if (!isDownloading)
            {

                // This limit must be set before the day count below is clamped against it. It is 1
                // for a range download and OLD_DATA_WITH_DAYS (7) for a full download.
                if (!downloadAllData)
                {
                    DOWNLOAD_MAX_NO_OF_DAYS_DATA = 1;
                }
                else
                {
                    DOWNLOAD_MAX_NO_OF_DAYS_DATA = OLD_DATA_WITH_DAYS;
                }

                isDownloading = true;

                if (downloadAllData)
                {
                    isPreviousDataDownloading = true;

                    startDate = (String) CommonMethods.getPreferences(context, "KEY_MAXLOGDATE_COMMON_NEW", 2);
                    if (TextUtils.isEmpty(startDate))
                    {
                        startDate = CommonEnviornment.DEVICE_REG_DATE;
                    }
                    String currentDate = (String) CommonMethods.getPreferences(context, "KEY_APP_LOGIN_DATE", 2);

                    // The day span is clamped to 1..DOWNLOAD_MAX_NO_OF_DAYS_DATA, and a zero or
                    // negative difference becomes 2. For example, a 10-day gap gives 7, so endDate
                    // is currentDate + 6 days. A gap of 0 gives 2, so endDate is currentDate + 1
                    // day.
                    daysCount_common = CommonMethods.differenceBetwnDates(startDate, currentDate);
                    if (daysCount_common > DOWNLOAD_MAX_NO_OF_DAYS_DATA)
                    {
                        daysCount_common = DOWNLOAD_MAX_NO_OF_DAYS_DATA;
                    }
                    else if (daysCount_common <= 0)
                    {
                        daysCount_common = 2;
                    }

                    endDate = CommonMethods.addAndGetDaysFromCalender(currentDate, daysCount_common - 1);
                }
                else
                {
                    startDate = CommonMethods.getCurrentDate();
                    endDate = CommonMethods.getCurrentDate();

                    // A range download always asks for two days ending tomorrow: endDate is today
                    // + 1 and the depth is 2.
                    daysCount_common = 2;
                    endDate = CommonMethods.addAndGetDaysFromCalender(endDate, daysCount_common - 1);
                }

                BLEUtil.sendDownloadStatus(context);
                // An AsyncTask can run only once, so a finished task is replaced by a new
                // instance. A task that is still running is only cancelled here, and no new task
                // is started in this call.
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


        if (downloadAllData)
            CardCommon.setLogFlag(context, 268435456);
    }

    public void cancelDownloadTask()
    {
        if (downloadOldDataFromServerTask != null && downloadOldDataFromServerTask.getStatus().equals(AsyncTask.Status.RUNNING))
        {
            downloadOldDataFromServerTask.cancel(true);
            CommonMethods.printLog("e", TAG, "Canceled downloadOldDataFromServerTask");
        }
        // The reference is cleared even when the task was not running, so the next sync always
        // creates a fresh task.
        downloadOldDataFromServerTask = null;
    }

    public final void getHeartRateFromServer()
    {
        boolean isFirstTime = (boolean) CommonMethods.getPreferences(context, "heart_rate_is_first_time_sync_complete", 0);
        String tempBandLastSyncDate = CommonEnviornment.TempBandLastSyncDate;
        String bandLastSyncDate = CommonMethods.getBandLastSyncDate(context);

        // When the band's last sync date has not changed, the heart-rate fetch is skipped and the
        // chain goes straight on to CheckLogDetails.
        if (tempBandLastSyncDate.equalsIgnoreCase(bandLastSyncDate))
        {
            CheckLogDetails();
        }
        else
        {
            // This early return leaves without calling CheckLogDetails.
            if (isFirstTime || !CommonMethods.getHeartRateFromServer(context))
            {
                return;
            }
            ((Long) CommonMethods.getPreferences(context, "heart_rate_last_record_session_id", 3)).longValue();

            Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
            // The fetch uses the same endDate and day depth that syncFromServer computed, so it
            // must run after that method has set them.
            params.put("date", endDate);
            params.put("dataInDepth", daysCount_common);
            NetworkManager.getInstance().request(this.context.getApplicationContext(), params, REQUEST.FETCH_HEARTRATE_DATA_RANGEV1, new NetworkManager.RequestCallback()
            {
                @Override
                public void onSuccess(REQUEST request, Response response)
                {
                    FetchHeartRateDataResponseV1 fetchHeartRateDataResponse = (FetchHeartRateDataResponseV1) response.body();

                    HeartRateDataV1 heartRateData = fetchHeartRateDataResponse.getData();
                    if (heartRateData != null)
                    {
                        SaveHeartRateFromServerTaskV1 aTask = new SaveHeartRateFromServerTaskV1();
                        aTask.execute(heartRateData);
                    }
                    // The chain continues on both success and failure. On success, saving runs in
                    // the background and may still be running when CheckLogDetails starts.
                    CheckLogDetails();
                }

                @Override
                public void onFailure(REQUEST request, Response response)
                {
                    CheckLogDetails();
                }
            });
        }
    }

    /**
     * Stores heart-rate data received from the server in the background and
     * asks the heart-rate screen to reload afterwards.
     */
    public class SaveHeartRateFromServerTaskV1 extends AsyncTask<Object, Void, String>
    {
        public HeartRateDataV1 heartRateData;

        @Override
        public String doInBackground(Object... params)
        {
            heartRateData = (HeartRateDataV1) params[0];
            saveHeartData(heartRateData);
            return "";
        }

        @Override
        public void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // onPostExecute runs after doInBackground has returned, so the reload broadcast is
            // sent only once the data is saved.
            context.sendBroadcast(new Intent("RELOAD_HEART_RATE_UI"));
        }
    }

    public final void getMaxServerId()
    {
        // Each id defaults to 1 when nothing is stored. The keys must match those written
        // elsewhere, such as "currentWaterLogServerId" in handleSyncWaterServerResponse.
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

    public final void getCurrentId()
    {
        int defaultValue = 1;
        currentActivityId = ReturnStoredValur("currentActivityLogServerId", defaultValue);
        currentFoodId = ReturnStoredValur("currentFoodLogServerId", defaultValue);
        currentSleepId = ReturnStoredValur("currentSleepLogServerId", defaultValue);
        currentWaterId = ReturnStoredValur("currentWaterLogServerId", defaultValue);
        currentWeightId = ReturnStoredValur("currenteightLogServerId", defaultValue);
        currentKarmaId = ReturnStoredValur("currenKarmaLogServerId", defaultValue);
        currentAchievementId = ReturnStoredValur("currentAchievementLogServerId", defaultValue);
        currentGeneratedId = ReturnStoredValur("currentGeneratedFeedLogServerId", defaultValue);
    }

    public final int ReturnStoredValur(String key, int defaultValue)
    {
        return (Integer) CommonMethods.getPreferences(context, key, defaultValue);
    }

    /**
     * Reads the stored log ids and starts the sync chain in the background.
     */
    public class DownloadOldDataFromServer extends AsyncTask<Void, Void, Void>
    {
        @Override
        public Void doInBackground(Void... params)
        {
            try
            {
                // The max ids and current ids must both be loaded before the start step, which
                // compares them to decide whether water can be skipped.
                getMaxServerId();
                getCurrentId();
                initDaysAndStartWaterSync();
            }
            catch (Exception e)
            {
                CommonMethods.printStackTrace(e);
            }
            return null;
        }
    }

    public final int OLD_DATA_WITH_DAYS = 7;
    public int DOWNLOAD_MAX_NO_OF_DAYS_DATA = OLD_DATA_WITH_DAYS;


    /**
     * Kinds of download that can be running or waiting.
     */

    public final String DOWNLOAD_TYPE_NONE = "none";
    public final String DOWNLOAD_TYPE_ALL = "all";
    public final String DOWNLOAD_TYPE_RANGE = "range";
    public String currentType = DOWNLOAD_TYPE_NONE;
    public String pendingType = DOWNLOAD_TYPE_NONE;


    /**
     * Starts the sync with the water logs, or with the karma logs when a range
     * download finds the water logs already up to date.
     */

    public final void initDaysAndStartWaterSync()
    {
        try
        {
            // The shared progress counter restarts at 0 for each sync chain.
            CommonMethods.progressIncrementalCount = 0;
            if (CommonMethods.isNetworkAvailable(context))
            {
                // Reference comparison works only because currentType is only ever assigned these
                // constant fields.
                if (currentType == DOWNLOAD_TYPE_RANGE)
                {
                    // When the stored current water id has reached the max, there is nothing new
                    // to fetch, so a range download skips to karma.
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
                // Without a network the chain stops here instead of trying each log type in turn.
                stopDownload();
            }

        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }
    }

    public final void SyncWaterFromServerTask()
    {
        try
        {
            // This branch is always taken after syncFromServer, which leaves the day count at 1 or
            // more. The else branch runs only for a negative count.
            if (daysCount_common >= 0)
            {
                // The depth grows by one only while it is below the limit. For a full download
                // starting at 3 days, the request sends 4. A range download starts at 2 against a
                // limit of 1, so it stays at 2.
                if (daysCount_common < DOWNLOAD_MAX_NO_OF_DAYS_DATA)
                {
                    daysCount_common++;
                }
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
                        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
                        params.put("date", endDate);
                        params.put("dataInDepth", daysCount_common);
                        NetworkManager.getInstance().request(this.context.getApplicationContext(), params, REQUEST.FETCH_WATER_BY_RANGE, new NetworkManager.RequestCallback()
                        {
                            @Override
                            public void onSuccess(REQUEST request, Response response)
                            {
                                // Parsing and database writes run on a separate thread, so the
                                // network callback returns at once.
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

                            @Override
                            public void onFailure(REQUEST request, Response response)
                            {
                                // A failed water request still moves on to karma, so one failing
                                // log type does not stop the rest of the sync.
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
                // This status is sent as soon as the request is queued, not after its response
                // arrives.
                if (isPreviousDataDownloading)
                {
                    BLEUtil.sendDownloadStatus(context);
                }


            }
            else
            {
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

    public final void handleSyncWaterServerResponse(FetchWaterByRangeResponse response)
    {
        ArrayList<FetchWaterByRangeDataModel> postsArrayList = new ArrayList<>();
        int arrayLength = 0;
        try
        {
            if (response != null)
            {
                postsArrayList = response.getFetchWaterByRangeDataModels();
                arrayLength = postsArrayList.size();
            }

            // An empty or null response marks water as caught up by setting the current id to the
            // max. The next range download then skips water.
            if (arrayLength < 1)
            {
                CommonMethods.saveIntPreferences(context, "currentWaterLogServerId", maxWaterId);
            }

            CommonMethods.printLog("e", TAG, "Water arrLength:::::::::: " + arrayLength);

            FetchWaterByRangeDataModel postsBean;

            String waterUnit = (String) CommonMethods.getPreferences(context, "waterUnit", 2);
            // A failing record ends the loop; the widget update and the next sync step still run.
            try
            {
                for (int i = 0; i < arrayLength; i++)
                {
                    postsBean = postsArrayList.get(i);

                    // The current id is saved before each record is written, so progress is kept
                    // record by record. A non-numeric server id throws here and ends the loop.
                    CommonMethods.saveIntPreferences(context, "currentWaterLogServerId", Integer.parseInt(postsBean.getServerWaterId()));
                    ContentValues inputValues = new ContentValues();
                    inputValues.put("waterLogId", postsBean.getServerWaterId());
                    inputValues.put("unit", "");
                    inputValues.put("amount", postsBean.getAmountInMl());
                    inputValues.put("logDate", postsBean.getDate());
                    inputValues.put("logTime", postsBean.getCreatedTime());
                    inputValues.put("status", "old");
                    inputValues.put("userId", ProfileData.getUserId(context));
                    inputValues.put("quantity", postsBean.getQuantity());
                    inputValues.put("source", postsBean.getSource());
                    inputValues.put("privacy", postsBean.getPrivacy());
                    inputValues.put("commentByMe", postsBean.isCommentByMe() + "");
                    inputValues.put("likeByMe", postsBean.getLikeByMe());
                    // The amount in ml is converted to fluid ounces with 0.033814 and rounded. For
                    // example, 250 ml gives round(8.45) = 8.
                    boolean unitOz = waterUnit.equalsIgnoreCase("oz");
                    if (unitOz)
                    {
                        inputValues.put("displayText", context.getString(R.string.you_drnk)
                                + " " + Math.round((0.033814) * Integer.valueOf(postsBean.getAmountInMl())) + " " + context.getString(R.string.oz_watr_msg));
                    }
                    else
                    {

                        // The third word of the server text is taken as a count, and the message
                        // is rebuilt with that count times 0.2 in two decimals. For example, "You
                        // drank 5 litre(s) of water today" becomes "You drank 1.00 litre(s) of
                        // water today". Words after the sixth are dropped.
                        String displayText = postsBean.getActivityText().replace("glasses", "litre(s)").replace("glass", "litre(s)");
                        String[] displayArrStr = displayText.split(" ");
                        double waterLitre = 0.0;
                        if (displayArrStr.length > 2)
                        {
                            if (displayArrStr[2] == null || displayArrStr[2].trim().equals(""))
                            {
                                // A blank third word skips the record completely, even though its
                                // id was already saved as the current water id.
                                continue;
                            }
                            waterLitre = Double.valueOf(displayArrStr[2]) * (0.2);
                        }
                        if (displayArrStr.length > 5)
                        {
                            displayText = displayArrStr[0] + " " + displayArrStr[1] + " " + String.format(Locale.ENGLISH, "%.2f", waterLitre) + " " + displayArrStr[3] + " " + displayArrStr[4] + " " + displayArrStr[5];
                        }
                        inputValues.put("displayText", displayText);
                    }
                    inputValues.put("likesCount", postsBean.getLike());
                    inputValues.put("commentsCount", postsBean.getComment());
                    // Only records whose deleted flag is null, "N" or empty are written. Records
                    // marked with any other value are never stored.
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
            // The widget update and the move to karma run whether or not every record was stored.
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

}
