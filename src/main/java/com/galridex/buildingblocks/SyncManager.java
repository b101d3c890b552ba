/*
 * Stores fitness activity rows in the local database and reports sync dates to the server.
 * Activity lists come in from the band, or are built here as 96 blank 15-minute slots for
 * phone-sensor steps, and are written one row per activity. Phone step counts are placed in a slot
 * found from the stored offset for the hour plus the minutes elapsed in that hour. Server download
 * and upload go through the shared ServerDatabaseHandler. Each sync-date call, on a 200 response,
 * saves the date in preferences and posts a status message or follow-up band commands.
 */
package com.galridex.buildingblocks;

import android.content.ContentValues;
import android.content.Context;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.bluetoothplugin.data.ResolveUtil;
import com.branoza.models.CommonModel;
import com.branoza.models.SendCmdState;
import com.branoza.models.ValbeTor;
import com.galridex.constants.CommonApiCalls;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.models.BaseResponse;
import com.galridex.models.DeviceSyncResponse;
import com.galridex.models.MyDeviceActivity;
import com.galridex.models.ProfileData;
import com.galridex.utils.BroadcastReceiverHelper;
import com.galridex.utils.Utils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

public class SyncManager {

    /**
     * Runtime simple class name, used as the log tag for every message from this class.
     */
    public final String TAG = this.getClass().getSimpleName();
    public Context mContext;
    public DatabaseHandler dbHandler;
    /**
     * Shared singleton that runs server download and upload; updateBandLastDate fetches it again
     * if it is still null.
     */
    public ServerDatabaseHandler server_dbHandler;

    /**
     * Any exception while getting the handlers is only printed, so dbHandler or server_dbHandler
     * can be left null.
     */
    public SyncManager(Context context) {
        try{
            this.mContext = context;
            dbHandler = DatabaseHandler.getInstance(mContext);
            server_dbHandler = ServerDatabaseHandler.getInstance(mContext);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Runs update96Steps on the whole list with the "v2" flag before inserting each activity as
     * its own row. A failed insert only logs its index and the loop goes on. An exception stops
     * all remaining rows.
     */
    public void writeIntoDB(ArrayList<MyDeviceActivity> activitiesList) {
        try {
            DatabaseHandler sqDatabaseInterface = DatabaseHandler.getInstance(mContext);
            // Uses a freshly fetched DatabaseHandler instance, while the inserts below use the
            // dbHandler field.
            sqDatabaseInterface.update96Steps(mContext, activitiesList, "v2");
            for (int j = 0; j < activitiesList.size(); j++) {
                MyDeviceActivity objDeviceActivity = activitiesList.get(j);
                ContentValues values = new ContentValues();
                values.put("userId", objDeviceActivity.getUserId());
                values.put("activityId", objDeviceActivity.getActivityId());
                values.put("createdTime", objDeviceActivity.getCreatedTime());
                values.put("logDate", objDeviceActivity.getLogDate());
                values.put("calories", objDeviceActivity.getCalories());
                values.put("description", objDeviceActivity.getDescription());
                values.put("distance", objDeviceActivity.getDistance());
                values.put("duration", objDeviceActivity.getDuration());
                values.put("startTime", objDeviceActivity.getStartTime());
                values.put("endTime", objDeviceActivity.getEndTime());
                values.put("steps", objDeviceActivity.getSteps());
                values.put("offset", objDeviceActivity.getOffset());
                values.put("lightSleep", objDeviceActivity.getLightSleep());
                values.put("deepSleep", objDeviceActivity.getDeepSleep());
                values.put("almostAwake", objDeviceActivity.getAlmostAwake());
                values.put("remSleep", objDeviceActivity.getRemSleep());
                values.put("s1", objDeviceActivity.getS1());
                values.put("s2", objDeviceActivity.getS2());
                values.put("s3", objDeviceActivity.getS3());
                values.put("s4", objDeviceActivity.getS4());
                values.put("s5", objDeviceActivity.getS5());
                values.put("s6", objDeviceActivity.getS6());
                values.put("s7", objDeviceActivity.getS7());
                values.put("s8", objDeviceActivity.getS8());
                values.put("activityType", objDeviceActivity.getActivityType());
                values.put("year", objDeviceActivity.getYear());
                values.put("month", objDeviceActivity.getMonth());
                values.put("status", objDeviceActivity.getStatus());
                // addNewActivity returns false when the row is not stored; that only produces an
                // info log.
                boolean result = dbHandler.addNewActivity(values);
                if (!result) {
                    CommonMethods.printLog("i", TAG, j + " row not inserted");
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Same column mapping as writeIntoDB, except that remSleep is not put and update96Steps is not
     * run first.
     */
    public void writePhoneSensorDataIntoDB(ArrayList<MyDeviceActivity> activitiesList) {
        try {
            for (int j = 0; j < activitiesList.size(); j++) {
                MyDeviceActivity objDeviceActivity = activitiesList.get(j);
                ContentValues values = new ContentValues();
                values.put("userId", objDeviceActivity.getUserId());
                values.put("activityId", objDeviceActivity.getActivityId());
                values.put("createdTime", objDeviceActivity.getCreatedTime());
                values.put("logDate", objDeviceActivity.getLogDate());
                values.put("calories", objDeviceActivity.getCalories());
                values.put("description", objDeviceActivity.getDescription());
                values.put("distance", objDeviceActivity.getDistance());
                values.put("duration", objDeviceActivity.getDuration());
                values.put("startTime", objDeviceActivity.getStartTime());
                values.put("endTime", objDeviceActivity.getEndTime());
                values.put("steps", objDeviceActivity.getSteps());
                values.put("offset", objDeviceActivity.getOffset());
                values.put("lightSleep", objDeviceActivity.getLightSleep());
                values.put("deepSleep", objDeviceActivity.getDeepSleep());
                values.put("almostAwake", objDeviceActivity.getAlmostAwake());
                values.put("s1", objDeviceActivity.getS1());
                values.put("s2", objDeviceActivity.getS2());
                values.put("s3", objDeviceActivity.getS3());
                values.put("s4", objDeviceActivity.getS4());
                values.put("s5", objDeviceActivity.getS5());
                values.put("s6", objDeviceActivity.getS6());
                values.put("s7", objDeviceActivity.getS7());
                values.put("s8", objDeviceActivity.getS8());
                values.put("activityType", objDeviceActivity.getActivityType());
                values.put("year", objDeviceActivity.getYear());
                values.put("month", objDeviceActivity.getMonth());
                values.put("status", objDeviceActivity.getStatus());
                boolean result = dbHandler.addNewActivity(values);
                if (!result)
                    CommonMethods.printLog("i", TAG, j + " row not inserted");
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Returns false both when no cycle is found and when the lookup throws.
     */
    public boolean isTodaysRecordCycleExistIntoDB(String date) {
        boolean isCycleExist = false;
        try {
            isCycleExist = dbHandler.isTodaysRecordCycleExist(date);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return isCycleExist;
    }

    /**
     * Passes the date and hour keys straight to the database. Returns -1 when the lookup throws,
     * and callers read -1 as "no slot".
     */
    public int getOffsetValueFromDB(String strDate, String strHour) {
        int offset = -1;
        try {
            offset = dbHandler.getCurrentOffsetFromDB(strDate, strHour);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return offset;
    }

    /**
     * Expects strDate to start with "yyyy-MM-dd" followed by a space; the part before the first
     * space is the day key. When the cycle check returns true, 96 blank slots from saveInitialData
     * are written first. The steps are then stored in the slot from getCurrentOffsetFromDB.
     */
    public void savePhoneSensorAllStepIntoDB(Context context, long steps, String strDate, String source) {
        try {
            if (isTodaysRecordCycleExistIntoDB(strDate.split(" ")[0])) {
                ArrayList<MyDeviceActivity> activitiesList = saveInitialData();
                writePhoneSensorDataIntoDB(activitiesList);
            }

            // The full strDate string is passed as the hour key, so the stored offset must be
            // looked up by that exact string.
            int currentOffset = getCurrentOffsetFromDB(strDate.split(" ")[0], strDate);
            // Skips the store when the offset lookup fails (-1).
            if (currentOffset > -1) {
                dbHandler.savePhoneSensorAllStepIntoDB(context.getApplicationContext(), steps, strDate, currentOffset, source);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Returns -1 if no base offset is stored, or if anything throws. The minute always comes from
     * the current clock, not from strDate.
     */
    public final int getCurrentOffsetFromDB(String dateStr, String strDate) {
        int newOffset = -1;
        int currentOffset = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH", Locale.ENGLISH);
        SimpleDateFormat sdf11 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            String dateString = sdf.format(new Date(System.currentTimeMillis()));

            // Uses the given day and hour keys only when both are non-empty. Otherwise it falls
            // back to today's "yyyy-MM-dd" and "yyyy-MM-dd HH" for the current time.
            if (dateStr != null && dateStr.length() > 0 && strDate != null && strDate.length() > 0) {
                currentOffset = getOffsetValueFromDB(dateStr, strDate);
            } else {
                currentOffset = getOffsetValueFromDB(sdf11.format(new Date(System.currentTimeMillis())), sdf1.format(new Date(System.currentTimeMillis())));
            }
            int minute = 0;
            if (currentOffset != -1) {

                // dateString has the form "yyyy-MM-dd HH:mm:ss". Splitting on the space and then
                // on ':' gives the minute as the second time field.
                if (dateString != null) {
                    String[] timeArray = dateString.split(" ");
                    String requiredString = timeArray[1];
                    String[] reqStrArray = requiredString.split(":");
                    minute = Integer.parseInt(reqStrArray[1]);
                }
                // each full quarter of the current hour moves on to the next 15-minute slot
                newOffset = currentOffset;
                // The comparison is strict, so minute 15 gives +0, 16–30 gives +1, 31–45 gives +2
                // and 46–59 gives +3. For example, base 40 at 14:37 gives 42. Since the minute
                // never exceeds 59, the check at min 60 always breaks.
                int min = 15;
                while (min <= 60) {
                    if (minute > min) {
                        newOffset = newOffset + 1;
                        min = min + 15;
                    } else {
                        break;
                    }
                }
            }
            CommonMethods.printLog("v", TAG, "MOTION SENSOR DATE=" + dateString + " OFFSET is = " + newOffset);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return newOffset;
    }

    /**
     * Builds 96 activity records covering today from midnight to midnight in 15-minute steps. Each
     * record has offset i from 0 to 95, zero values for steps and sleep, status "new" and
     * activityType "1". Nothing is written to the database here.
     */
    public final ArrayList<MyDeviceActivity> saveInitialData() {

        String strUserId = ProfileData.getUserId(mContext);
        int userId = 0;
        try {
            // A user id that is not a number is logged and leaves userId as 0.
            userId = Integer.parseInt(strUserId);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        // Resets the calendar to today's 00:00:00.000 so slot 0 starts at midnight.
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);

        ArrayList<MyDeviceActivity> myDeviceActivities = new ArrayList<>();

        for (int i = 0; i < 96; i++) {

            MyDeviceActivity myDeviceActivity = new MyDeviceActivity();
            myDeviceActivity.setUserId(userId);
            myDeviceActivity.setActivityId(0);
            // createdTime and logDate use the current clock on each pass, not the slot time.
            myDeviceActivity.setCreatedTime(sdf.format(Long.valueOf(System.currentTimeMillis())));
            myDeviceActivity.setLogDate(sdf1.format(Long.valueOf(System.currentTimeMillis())));
            myDeviceActivity.setCalories("0");
            myDeviceActivity.setDescription("pedometerData");
            myDeviceActivity.setDistance("0");
            myDeviceActivity.setDuration(15);
            // The start is taken before the calendar moves on by 15 minutes and the end after. For
            // example, slot 1 runs 00:15:00 to 00:30:00 and slot 95 runs 23:45:00 to the next
            // day's 00:00:00.
            myDeviceActivity.setStartTime(sdf.format(calendar.getTime()));
            calendar.add(Calendar.MINUTE, 15);
            myDeviceActivity.setEndTime(sdf.format(calendar.getTime()));
            myDeviceActivity.setSteps(0);
            myDeviceActivity.setOffset(i);
            myDeviceActivity.setLightSleep(0);
            myDeviceActivity.setDeepSleep(0);
            myDeviceActivity.setAlmostAwake(0);
            myDeviceActivity.setS1(0);
            myDeviceActivity.setS2(0);
            myDeviceActivity.setS3(0);
            myDeviceActivity.setS4(0);
            myDeviceActivity.setS5(0);
            myDeviceActivity.setS6(0);
            myDeviceActivity.setS7(0);
            myDeviceActivity.setS8(0);
            myDeviceActivity.setActivityType("1");
            // Year and month are read after the 15-minute step, so they come from the slot's end
            // time. Calendar.MONTH is zero-based, with January as 0.
            myDeviceActivity.setYear(calendar.get(Calendar.YEAR));
            myDeviceActivity.setMonth(calendar.get(Calendar.MONTH));
            myDeviceActivity.setStatus("new");
            myDeviceActivities.add(myDeviceActivity);
        }
        return myDeviceActivities;
    }


    /**
     * Passes the flag on to syncFromServer; any exception is only printed.
     */
    public void getDataFromServer(boolean galridexApp) {
        try {
            server_dbHandler.syncFromServer(galridexApp);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * With no network, or on any exception, broadcasts a server sync failure with true instead of
     * uploading.
     */
    public void uploadNewValuesToServer() {
        CommonMethods.printLog("e", TAG, "uploadNewValuesToServer");
        try {
            if (CommonMethods.isNetworkAvailable(mContext)) {
                server_dbHandler.uploadToServer();
            } else {
                BroadcastReceiverHelper.serverSyncFailed(mContext, true);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            BroadcastReceiverHelper.serverSyncFailed(mContext, true);
        }
    }

    /**
     * Stores the current time at minute precision under SYNCING_SERVICE_TIME. It only calls
     * updateBandSyncDate when that string differs from the one stored before, so two calls in the
     * same clock minute send one request. The preference is saved before the request, whatever its
     * result.
     */
    public void updateBandLastDate(Date date) {
        CommonMethods.printLog("e", "isPresent: ", "Inside Update SyncDate");
        // server_dbHandler is not used below, but it is fetched again here if the constructor
        // failed to set it.
        if (server_dbHandler == null)
            server_dbHandler = ServerDatabaseHandler.getInstance(mContext);
        String oldTime = (String) CommonMethods.getPreferences(mContext, CommonEnviornment.SYNCING_SERVICE_TIME, 2);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        String date_to_save = formatter.format(new Date());

        CommonMethods.saveStringPreferences(mContext, CommonEnviornment.SYNCING_SERVICE_TIME, date_to_save);
        CommonMethods.printLog("e", "JaneRoe", "previousTime : " + oldTime + ", currentTime : " + date_to_save);

        // The date sent is the argument date, not the minute string used for this check.
        if (!oldTime.equalsIgnoreCase(date_to_save))
            updateBandSyncDate(date);

    }

    /**
     * Clears the BLE manager's isDeviceSyncOn flag before the request is even sent. It then posts
     * the date under "syndate" to the device last-sync endpoint.
     */
    public final void updateBandSyncDate(Date date) {

        BleManager.getInstance().isDeviceSyncOn = false;
        Map<String, Object> paramMap = NetworkManager.getInstance().getRequestQueryMap();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String date_to_save = formatter.format(date);

        paramMap.put("syndate", date_to_save);
        NetworkManager.getInstance().request(mContext.getApplicationContext(), paramMap, REQUEST.DEVICE_LAST_SYNCDATE, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                // The ResolveUtil flags are cleared on any successful callback, even when the body
                // is null or its code is not 200.
                DeviceSyncResponse objDevice = (DeviceSyncResponse) response.body();
                ResolveUtil.isCalled = false;
                ResolveUtil.isSyncWithCalled = false;
                if (objDevice != null && objDevice.getCode() == 200) {
                    CommonMethods.printLog("e", TAG, "date_to_save:" + date_to_save);
                    // On code 200 the same seconds-precision date is stored both as the band's
                    // last sync date and under "band_send_data".
                    CommonMethods.saveBandLastSyncDate(mContext, date_to_save);
                    CommonMethods.saveStringPreferences(mContext, "band_send_data", date_to_save);

                    // The "completed" status is sent only when the connected band is none of the
                    // nine models checked here.
                    if (!CommonMethods.isTemperatureBand(mContext) &&
                            !CommonMethods.isSmartVital(mContext) && !CommonMethods.isSmartVital2HDBand(mContext)
                            && !CommonMethods.isInxFitTracker(mContext) &&
                            !CommonMethods.isSmartVital2MaxBand(mContext)
                            && !CommonMethods.isSmartVitalHDBand(mContext)
                            && !CommonMethods.isSmartVitalPlusSVBand(mContext) &&
                            !CommonMethods.isSmartVitalJuniorBand(mContext) && !CommonMethods.isVital4Band(mContext))
                        BLEUtil.sendSyncStatus(mContext, "Sending data to Coach completed", 0);

                    // Routes to the firmware update screen at most once. is_moved_to_ota is set
                    // true before the status is sent, so later successes skip it while the flag
                    // stays true.
                    String updateTrackerFirmware = (String) CommonMethods.getPreferences(mContext, "tracker_update_available", 2);
                    boolean isMovedToOtaScreen = (Boolean) CommonMethods.getPreferences(mContext, "is_moved_to_ota", 0);

                    if (updateTrackerFirmware.equalsIgnoreCase("true")) {
                        if (!isMovedToOtaScreen) {
                            CommonMethods.saveBooleanPreferences(mContext, "is_moved_to_ota", true);
                            BLEUtil.sendSyncStatus(mContext, "Sending to Ota Update", 0);
                        }
                    }

                    // For a connected tracker that reports this exact firmware string, heart-rate
                    // mode is turned on with the model from Utils.getCommonModel(1).
                    if (CommonMethods.isTrackerConnected(mContext)) {
                        if (CommonSharedPreferences.getFirmware(mContext).equalsIgnoreCase("29.0.3")) {
                            CommonModel commonModel = Utils.getCommonModel(1);
                            BLEUtil.sendBleCommandWithObject(SendCmdState.SET_HEART_RATE_ENABLE_MODE, commonModel);
                        }
                    }

                    // In single-screen mode, marks HRV stress as on and sends its enable command.
                    // It then requests the latest temperature from OpenWeather and sends the
                    // women-health mode with reading and enable both false.
                    boolean isSingleScreen = (boolean) CommonMethods.getPreferences(mContext, "KEY_IS_SINGLE_SCREEN", 0);
                    if (isSingleScreen) {
                        CommonMethods.saveBooleanPreferences(mContext, "KEY_HRV_STRESS", true);
                        CommonModel commonModel = Utils.getCommonModel(1);
                        BLEUtil.sendBleCommandWithObject(SendCmdState.SET_HRV_STRESS_ENABLE_MODE, commonModel);
                        CommonApiCalls.getLatestTemperatureFromOpenWeather(mContext, true, null);
                        ValbeTor valbeTor = new ValbeTor();
                        valbeTor.setReading(false);
                        valbeTor.setEnable(false);
                        valbeTor.isEnable = false;
                        BLEUtil.sendBleCommandWithObject(SendCmdState.SET_WOMEN_HEALTH_MODE, valbeTor);
                    }
                }
            }

            // No action on failure; the stored sync date and the ResolveUtil flags are left
            // unchanged.
            @Override
            public void onFailure(REQUEST request, Response response) {

            }
        });
    }

    /**
     * Formats the millisecond timestamp and posts it under "synDate" (capital D) to the Google Fit
     * last-sync endpoint.
     */
    public void updateGoogleFitLastSyncTime(long mLastReadTime) {
        Map<String, Object> paramMap = NetworkManager.getInstance().getRequestQueryMap();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String date_to_save = formatter.format(mLastReadTime);
        paramMap.put("synDate", date_to_save);
        NetworkManager.getInstance().request(mContext.getApplicationContext(), paramMap, REQUEST.GOOGLEFIT_LAST_SYNCDATE, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                BaseResponse baseResponse = (BaseResponse) response.body();
                ResolveUtil.isCalled = false;
                ResolveUtil.isSyncWithCalled = false;
                // On code 200 the date is stored as the Google Fit last sync date and under
                // "band_send_data", and the "completed" status is sent for any band.
                if (baseResponse != null && baseResponse.getCode() == 200) {
                    CommonMethods.printLog("e", TAG, "date_to_save:" + date_to_save);
                    CommonMethods.saveStringPreferences(mContext, "googleFitLastSyncDate", date_to_save);
                    CommonMethods.saveStringPreferences(mContext, "band_send_data", date_to_save);
                    BLEUtil.sendSyncStatus(mContext, "Sending data to Coach completed", 0);
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {

            }
        });
    }

    /**
     * Uses the same device last-sync endpoint as updateBandSyncDate, with an extra "type"
     * parameter.
     */
    public void updateThirdPartyLastSyncTime(Date date, String type) {
        Map<String, Object> paramMap = NetworkManager.getInstance().getRequestQueryMap();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String strDate = formatter.format(date);
        paramMap.put("syndate", strDate);
        paramMap.put("type", type);
        NetworkManager.getInstance().request(mContext.getApplicationContext(), paramMap, REQUEST.DEVICE_LAST_SYNCDATE, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                // Shows the data-fetch toast on any successful callback without reading the
                // response body. No preferences are changed.
                CommonMethods.shortToast(mContext, mContext.getString(R.string.data_fetch));
            }

            // Failures are ignored and no toast is shown.
            @Override
            public void onFailure(REQUEST request, Response response) {
            }
        });
    }

}
