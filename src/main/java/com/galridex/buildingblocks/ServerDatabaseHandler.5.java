package com.galridex.buildingblocks;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.models.FetchSkipResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.colorBand.BandSleepForColorByRangeData;
import com.galridex.models.colorBand.BandSleepForColorByRangeResponse;
import com.galridex.models.colorBand.BandStepsForColorByRangeData;
import com.galridex.models.colorBand.BloodPressureByRangeData;
import com.galridex.models.colorBand.BloodPressureByRangeResponse;
import com.galridex.temprature.models.Spo2Response;
import com.galridex.temprature.models.TemperatureResponse;
import com.network.NetworkManager;
import com.network.REQUEST;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

/**
 * Pulls band data from the server for a range of days and writes it into local tables. The fetches
 * run as a chain: sleep, blood pressure, temperature, SpO2, skips, then heart rate. Each step
 * starts the next one when it finishes, fails or is skipped.
 */
public class ServerDatabaseHandler extends SQLiteOpenHelper {
    public final String TAG = getClass().getSimpleName();
    public final Context context;

    /**
     * daysCount_common is the day count sent as "dataInDepth". A negative value makes every
     * Sync*ServerTask skip its request and pass straight to the next step.
     * DOWNLOAD_MAX_NO_OF_DAYS_DATA caps it in CheckLogDetails.
     */
    public int daysCount_common, DOWNLOAD_MAX_NO_OF_DAYS_DATA;
    public String startDate;
    /**
     * Sent as the "date" query value. Starts empty, so it must be set before the first request.
     */
    public String endDate = "";
    public String currentType;
    public ArrayList beanPostArrayList;

    public final void handleSyncBandSleepForColorServerResponse(BandSleepForColorByRangeResponse response) {
        try {
            ArrayList<BandSleepForColorByRangeData> sleepList = response.getDataList();

            CommonMethods.printLog("e", TAG, "5");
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

        // Skip rule shared by every step: no fetch when daysCount_common is negative, or when
        // TempBandLastSyncDate matches the stored band sync date (case-insensitively). The chain
        // still moves on to the next step.
        if(daysCount_common < 0 || CommonEnviornment.TempBandLastSyncDate.equalsIgnoreCase(CommonMethods.getBandLastSyncDate(context))) {
            Log.v("SERVER_DATABASE HANDLER", "BP >= PART");
            SyncTemperatureServerTask();
            return;
        }
        // Without a network, the chain ends here and no later step runs. This differs from the
        // skip above, which moves on.
        if (!CommonMethods.isNetworkAvailable(context))
            return;

        Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
        requestQueryMap.put("date", endDate);
        requestQueryMap.put("dataInDepth", daysCount_common);

        NetworkManager.getInstance().request(context.getApplicationContext(), requestQueryMap, REQUEST.FETCH_BLOOD_PRESSURE, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, final Response response) {
                // The response is handled on a new thread, so parsing and the database insert run
                // off the callback thread. An exception caught in this thread is only logged, and
                // the next step is not started.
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
                // A failed fetch still continues the chain, so one missing data type does not
                // block the others.
                SyncTemperatureServerTask();
                Log.v("SERVER_DATABASE HANDLER", "BP ONFAILURE");
            }
        });
    }

    /**
     * A null response or list throws inside the try, and the catch still starts the temperature
     * step. insertFastBPColor catches its own errors, so a failed insert does not stop the chain.
     */
    public final void handleSyncBloodPressureServerResponse(BloodPressureByRangeResponse response) {
        try {
               ArrayList<BloodPressureByRangeData> bpList = response.getDataList();

                CommonMethods.printLog("e", TAG, "5");
                insertFastBPColor(bpList);

            SyncTemperatureServerTask();
            CommonMethods.printLog("e", TAG, "done with doneWithServerSync18" + CommonMethods.progressIncrementalCount);
            CommonMethods.updateWidgetData(context);
        } catch (Exception e) {
            CommonMethods.printLog("d", "SyncBandActivity", "Exception");
            SyncTemperatureServerTask();
            CommonMethods.printStackTrace(e);
        }
    }



    public final void SyncTemperatureServerTask() {

        // Same skip rule as the blood pressure step, but it falls through to SpO2.
        if(daysCount_common < 0 || CommonEnviornment.TempBandLastSyncDate.equalsIgnoreCase(CommonMethods.getBandLastSyncDate(context))) {
            Log.v("SERVER_DATABASE HANDLER", "BP >= PART");
            SyncSpO2ServerTask();
            return;
        }
        if (!CommonMethods.isNetworkAvailable(context))
            return;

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

        // Same skip rule, falling through to the skips step.
        if(daysCount_common < 0 || CommonEnviornment.TempBandLastSyncDate.equalsIgnoreCase(CommonMethods.getBandLastSyncDate(context))) {
            Log.v("SERVER_DATABASE HANDLER", "BP >= PART");
            SyncSkipsServerTask();
            return;
        }
        if (!CommonMethods.isNetworkAvailable(context))
            return;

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

        // Same skip rule, falling through to the heart-rate fetch.
        if(daysCount_common < 0 || CommonEnviornment.TempBandLastSyncDate.equalsIgnoreCase(CommonMethods.getBandLastSyncDate(context))) {
            Log.v("SERVER_DATABASE HANDLER", "BP >= PART");
            getHeartRateFromServer();
            return;
        }
        if (!CommonMethods.isNetworkAvailable(context))
            return;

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

            // Rows are stored only when the body reports code 200. The heart-rate fetch runs
            // either way.
            if (response.getCode()==200) {

                insertFastSkips(response.getData());
                CommonMethods.printLog("e", TAG, "done with doneWithServerSync18" + CommonMethods.progressIncrementalCount);

            }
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
     * Works out the next download window from startDate and endDate. Requires daysCount_common > 0
     * on entry. Otherwise the sync ends at once.
     */
    public final void CheckLogDetails() {
        CommonMethods.printLog("e", TAG, "syncFromServer :::max values " + daysCount_common);
        if (daysCount_common > 0) {
            // currentType must be non-null from here on, since equals is called on it.
            int date_diff = CommonMethods.differenceBetwnDates(startDate, endDate);

            // For "all", the login date is saved before endDate is shifted below.
            if (currentType.equals("all")) {
                CommonMethods.saveStringPreferences(context, "KEY_APP_LOGIN_DATE", endDate);
            }

            if (date_diff > 0) {
                // Clamps the window to the cap. For example, date_diff 45 with a cap of 30 gives
                // daysCount_common 30, and endDate moves by 30 days. A date_diff of 10 gives 10.
                if (date_diff > DOWNLOAD_MAX_NO_OF_DAYS_DATA) {
                    daysCount_common = DOWNLOAD_MAX_NO_OF_DAYS_DATA;
                } else {
                    daysCount_common = date_diff;
                }
                endDate = CommonMethods.addAndGetDaysFromCalender(endDate, daysCount_common);
                CommonMethods.printLog("e", TAG, "syncFromServer :::max values date_diff" + date_diff);
            } else {
                // Setting -1 marks the range as exhausted, which makes every later Sync*ServerTask
                // skip its request. endDate moves back by one day.
                daysCount_common = -1;
                endDate = CommonMethods.addAndGetDaysFromCalender(endDate, -1);
                CommonMethods.printLog("e", TAG, "endDate : " + endDate);
                doneWithServerSync();
            }

            // Runs in both branches, after doneWithServerSync too. It broadcasts "refresh_quick"
            // and starts the water sync only when online, and stops the download otherwise.
            if (CommonMethods.isNetworkAvailable(context)) {
                Intent intent = new Intent("refresh_quick");
                LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
                SyncWaterFromServerTask();
            } else {
                stopDownload();
            }
        } else {
            doneWithServerSync();
        }
    }

    /**
     * Writes beanPostArrayList into table_device_activity in one transaction. Any exception skips
     * setTransactionSuccessful, so endTransaction rolls back the whole batch, not just the bad
     * row. Examples are a null getter value, which bindString rejects, or an element that is not
     * DeviceData. An empty list commits nothing.
     */
    public final void insertFast() {
        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            // Non-exclusive (IMMEDIATE) transaction: other connections can still read while the
            // batch is written.
            database.beginTransactionNonExclusive();

            // INSERT OR REPLACE: a row that clashes on a unique key overwrites the stored one
            // instead of failing.
            SQLiteStatement stmt = database.compileStatement("INSERT OR REPLACE INTO table_device_activity ( activityId, userId,createdTime,logDate,calories,description,distance,duration,startTime,endTime,steps, offset, lightSleep,deepSleep,almostAwake,year,month,activityType,status,s1,s2,s3,s4,s5,s6,s7,s8,remSleep ) VALUES ( ?, ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? )");

            // Unchecked cast. Elements are cast to DeviceData only as the loop reaches them.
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
                // year and month are always stored as empty strings.
                stmt.bindString(16, "");
                stmt.bindString(17, "");
                stmt.bindString(18, beanPost.getActivityType());
                // Every row from the server is stored with status "old".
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
                // The compiled statement is reused for each row. Each bind overwrites the previous
                // row's values at the same index.
                stmt.execute();
            }
            database.setTransactionSuccessful();

        } catch (Exception e) {

            CommonMethods.printStackTrace(e);
        } finally {

            // database is null only if getWritableDatabase threw, in which case no transaction was
            // begun and none may be ended.
            if (database!=null)
                database.endTransaction();

        }

    }

    /**
     * Writes step rows into table_detail_activity_data in one transaction, all or nothing. A null
     * list or a null field rolls back the batch.
     */
    public void insertFastStepsColor(ArrayList list) {
        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            database.beginTransactionNonExclusive();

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
                // activityType "1" marks step rows. The sleep table uses "2".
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

    /**
     * Writes sleep rows into table_sleep_band with the same all-or-nothing transaction as the
     * other inserts.
     */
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
                // activityType "2" marks sleep rows.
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

    /**
     * Writes blood pressure rows into table_blood_pressure in one transaction. A failure is only
     * logged, so callers carry on as if it succeeded.
     */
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
                // Server rows are stored with status "old" and isDeleted "N".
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

}
