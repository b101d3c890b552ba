package com.galridex.buildingblocks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.galridex.constants.CommonMethods;
import com.galridex.models.FetchKarmaByRangeData;
import com.galridex.models.FetchKarmaByRangeResponse;
import com.galridex.models.FetchSleepByRangeData;
import com.galridex.models.FetchSleepByRangeResponse;
import com.galridex.models.FetchTargetByRangeData;
import com.galridex.models.FetchTargetByRangeResponse;
import com.galridex.models.FetchWeightByRangeData;
import com.galridex.models.FetchWeightByRangeResponse;
import com.galridex.models.ProfileData;
import com.network.NetworkManager;
import com.network.REQUEST;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

/**
 * Local SQLite helper that pulls karma, target, sleep and weight logs from the server into local
 * tables. Each step starts the next one when it finishes, whether it succeeded or failed, so the
 * steps run as one chain: karma, target, sleep, weight, food, achievement.
 */
public class ServerDatabaseHandler extends SQLiteOpenHelper {
    public final String TAG = getClass().getSimpleName();
    public final Context context;
    /**
     * A negative value skips the fetch in each step, and the chain moves straight on to the next
     * step.
     */
    public int daysCount_common;
    /**
     * When a current ID equals the matching max ID, that data type is treated as up to date and
     * its request is skipped, unless downloadAllData is set.
     */
    public int currentKarmaId, currentSleepId, currentWeightId, currentFoodId;
    public String endDate = "";
    public int maxKarmaId, maxSleepId, maxWeightId, maxFoodId;
    public String currentType;
    /**
     * Forces every step to fetch even when the current and max IDs already match.
     */
    public boolean downloadAllData;


    /**
     * Task to sync Karma Data from server when running server sync in background
     */

    public final void SyncKarmaFromServerTask() {

        try {

            // Only stopDownload ends the chain early, and only when the network is lost. Any other
            // outcome hands off to the target step.
            if (daysCount_common >= 0) {
                if (downloadAllData || maxKarmaId != currentKarmaId) {
                    if (CommonMethods.isNetworkAvailable(context)) {
                        Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
                        requestQueryMap.put("date", endDate);
                        // Karma asks for one day more than the sleep and weight steps, which send
                        // daysCount_common unchanged.
                        requestQueryMap.put("dataInDepth", daysCount_common + 1);
                        NetworkManager.getInstance().request(context.getApplicationContext(), requestQueryMap, REQUEST.FETCH_KARMA_BY_RANGE, new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(REQUEST request, final Response response) {
                                // The response is handled on a new thread, so the database writes
                                // and the next request in the chain are issued from that thread.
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
                                // A failed karma request does not stop the chain. Targets are
                                // still fetched if the network is up.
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
                // A negative day count skips karma entirely but still runs the target step.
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
        try {
            // With no karma rows returned, the stored karma ID jumps to maxKarmaId so the next run
            // sees nothing new.
            if (response.getData().size() < 1) {
                // No karma logs returned: store the highest known karma ID
                CommonMethods.saveIntPreferences(context, "currenKarmaLogServerId", maxKarmaId);
            }
            // The preference is written once per row, so after the loop it holds the last row's
            // ID. A non-numeric ID throws, which ends the loop and also skips the handoff to the
            // target step.
            for (int i = 0; i < response.getData().size(); i++) {
                FetchKarmaByRangeData data = (FetchKarmaByRangeData) response.getData().get(i);

                // Updating this karma ID while loop iterates for saving last karma log Id in shared prefs
                CommonMethods.saveIntPreferences(context, "currenKarmaLogServerId", Integer.parseInt(data.getKarmaId()));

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
                // Every server karma row is stored with the same feed type.
                activityData.put("feedType", "support");
                activityData.put("privacy", data.getPrivacy());
                activityData.put("imageUrl", data.getImage());
                activityData.put("donationText", data.getDonationText());
                activityData.put("commentByMe", data.getCommentByMe());
                activityData.put("likeByMe", data.getLikeByMe());
                updateActivityTable(activityData, data.getKarmaId());
            }
            // The target step is called with null so that it continues the chain instead of
            // stopping after targets.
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
        // Without a context or a user ID this returns without continuing the chain or calling
        // stopDownload.
        if (context != null && !TextUtils.isEmpty(ProfileData.getUserId(context))) {
            try {
                long dataInDepth_target = daysCount_common;
                String date = endDate;
                // A non-null targetdate fetches targets for that one date. After that fetch, the
                // chain stops and sets isServerSyncCompleted instead of moving on to sleep.
                if (targetdate != null) {
                    // Depth is the number of days between the app login date and the requested date
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    Date dateA = df.parse((String) CommonMethods.getPreferences(context, "KEY_APP_LOGIN_DATE", 2));
                    Date dateB = df.parse(targetdate);
                    long diff = dateA.getTime() - dateB.getTime();
                    // The conversion truncates toward zero. A gap of 9.5 days in milliseconds
                    // gives a depth of 9. A target date later than the login date gives a negative
                    // depth.
                    dataInDepth_target = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                    date = targetdate;

                }

                // This check uses daysCount_common, not the depth computed from targetdate.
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
                                // A failure with an explicit targetdate ends here rather than
                                // moving on to sleep.
                                if (CommonMethods.isNetworkAvailable(context) && targetdate == null) {
                                    SyncSleepFromServerTask();
                                } else {
                                    BleManager.getInstance().isServerSyncCompleted = true;
                                }
                            }
                        });
                    }
                } else {
                    if (CommonMethods.isNetworkAvailable(context) && targetdate == null) {
                        // In range mode, sleep is skipped and the chain goes straight to weight
                        // when the sleep IDs already match.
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
            for (int i = 0; i < response.getData().size(); i++) {
                FetchTargetByRangeData data = (FetchTargetByRangeData) response.getData().get(i);
                ContentValues targetData = new ContentValues();
                targetData.put("targetId", data.getServerTargetId());
                targetData.put("userStepsTarget", data.getUserStepTarget());
                // The step count is divided by 100 using integer division before the
                // multiplication by 4.5. For example, 10050 steps gives 100 * 4.5 = 450 kcal, and
                // 199 steps gives 4.5, which is stored as 4. A non-numeric step target throws and
                // aborts the remaining rows and the handoff.
                int kcal_target = (int) (Integer.parseInt(data.getUserStepTarget()) / 100 * 4.5);

                targetData.put("userCaloriesTarget", kcal_target + "");
                targetData.put("userSleepTarget", data.getUserSleepTarget());
                targetData.put("userWaterTarget", data.getUserWaterTarget());
                targetData.put("userWeightTarget", data.getUserWeightTarget());
                targetData.put("userSkipTarget", data.getUserSkipTarget());
                // Rows written from the server are marked "old", which makes them eligible to be
                // overwritten by later syncs.
                targetData.put("status", "old");
                targetData.put("userId", ProfileData.getUserId(context));
                targetData.put("logDate", data.getDate());
                targetData.put("createdTime", data.getCreatedTime());
                updateTargetTable(targetData, data.getServerTargetId());
            }
            // The widget is refreshed once after all target rows are written, even when the
            // response was empty.
            CommonMethods.updateWidgetData(context);
            // Sleep follows only in the full chain. A single-date target fetch marks server sync
            // as completed instead.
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
            db = this.getWritableDatabase();
            //insert a new entry if this targetId is not already present
            String[] columns = {"targetId,status"};
            cursor = db.query("table_user_target", columns, "targetId = ? ", new String[]{server_target_Id}, null, null, null);
            // No row with this server ID yet, so the server values are inserted as a new row.
            if (!cursor.moveToFirst()) {
                db.insert("table_user_target", null, targetData);
            }

            // if targetId is already present check for status if its not new update the table else discard update
            else {
                String status = cursor.getString(cursor.getColumnIndex("status"));
                // A row whose status is "new" keeps its local values, and the server copy is
                // discarded. Any other status is overwritten with the server values.
                if (!status.equalsIgnoreCase("new"))
                    db.update("table_user_target", targetData, "targetId=?", new String[]{server_target_Id});
            }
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
            if (daysCount_common >= 0) {
                // Same gating as karma: fetch when forced or when the IDs differ, otherwise pass
                // straight on to weight.
                if (downloadAllData || maxSleepId != currentSleepId) {
                    if (CommonMethods.isNetworkAvailable(context)) {
                        Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
                        requestQueryMap.put("date", endDate);
                        // Unlike karma, the depth here is sent without adding one.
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
                // With a negative day count in range mode, weight is skipped when its IDs already
                // match, and the chain goes to food.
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

    public final void handleSyncSleepServerResponse(FetchSleepByRangeResponse response) {
        try {

            // An empty response stores maxSleepId, so the next run sees sleep as current.
            if (response.getData().size() < 1) {
                CommonMethods.saveIntPreferences(context, "currentSleepLogServerId", maxSleepId);
            }
            // The stored sleep ID advances for every row, including rows flagged as deleted, and
            // ends at the last row's ID.
            for (int i = 0; i < response.getData().size(); i++) {
                FetchSleepByRangeData data = (FetchSleepByRangeData) response.getData().get(i);

                // Updating this Sleep log ID in the loop
                CommonMethods.saveIntPreferences(context, "currentSleepLogServerId", Integer.parseInt(data.getServerSleepId()));

                ContentValues sleepData = new ContentValues();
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

                // Only rows whose delete flag is null, empty or "N" are written. Deleted rows are
                // not removed locally here, only skipped.
                if (data.getIsDeleted() == null || data.getIsDeleted().equalsIgnoreCase("N") || data.getIsDeleted().equalsIgnoreCase(""))
                    updateSleepTable(sleepData, data.getServerSleepId());
            }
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
            db = this.getWritableDatabase();
            //insert a new row if this sleepLogId does not exist
            String[] columns = {"sleepLogId,status"};
            // Same rule as the target table: insert when the ID is missing, and never overwrite a
            // row whose status is "new".
            cursor = db.query("table_log_sleep", columns, "sleepLogId = ? ", new String[]{server_sleep_Id}, null, null, null);
            if (!cursor.moveToFirst()) {
                db.insert("table_log_sleep", null, sleepData);
            }

            // if sleepLogId is already present check for status if its not new update the table else discard update
            else {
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

            if (daysCount_common >= 0) {
                // Same gating as sleep: fetch when forced or when the IDs differ, otherwise go on
                // to food.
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
                // In range mode with a negative day count, food is skipped when its IDs match, and
                // the chain goes to achievements.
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

    public final void handleSyncWeightServerResponse(FetchWeightByRangeResponse response) {
        try {
            // The preference key is used exactly as written here, and it must match wherever it is
            // read. An empty response stores maxWeightId.
            if (response.getData().size() < 1) {
                CommonMethods.saveIntPreferences(context, "currenteightLogServerId", maxWeightId);
            }
            CommonMethods.printLog("e", TAG, "Weight arrLength:::::::::: " + response.getData().size());
            // As with sleep, the stored ID is updated before the delete check, so it still
            // advances past deleted rows.
            for (int i = 0; i < response.getData().size(); i++) {
                FetchWeightByRangeData data = (FetchWeightByRangeData) response.getData().get(i);

                // Updating this weight log ID
                CommonMethods.saveIntPreferences(context, "currenteightLogServerId", Integer.parseInt(data.getServerWeightId()));

                ContentValues weightData = new ContentValues();
                weightData.put("weightLogId", data.getServerWeightId());
                weightData.put("bmi", data.getBmi());
                weightData.put("createdTime", data.getCreatedTime());
                weightData.put("weight", data.getWeight());
                weightData.put("logDate", data.getDate());
                // The unit is always stored as KG, regardless of what the server row contains.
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

                weightData.put("waist", data.getWaist());
                weightData.put("hip", data.getHip());
                weightData.put("bonefat", data.getBodyfat());
                weightData.put("visceralfat", data.getVisceralfat());
                weightData.put("skeletalmuscle", data.getSkeletalmuscle());
                weightData.put("moisture", data.getMoisture());
                weightData.put("bone", data.getBone());
                weightData.put("bmr", data.getBmr());
                weightData.put("bmi", data.getBmi());

                weightData.put("protien", data.getProtien());
                weightData.put("resistance", data.getResistance());
                weightData.put("bonemuscle", data.getBonemuscle());
                weightData.put("weightTarget", data.getTargetWeight());


                // Deleted weight rows are skipped using the same null, empty or "N" rule as sleep.
                if (data.getIsDeleted() == null || data.getIsDeleted().equalsIgnoreCase("N") || data.getIsDeleted().equalsIgnoreCase(""))
                    updateWeightTable(weightData, data.getServerWeightId());
            }
            // Food follows weight whether or not any rows were stored.
            if (CommonMethods.isNetworkAvailable(context)) {
                SyncFoodFromServerTask();
            } else {
                stopDownload();
            }

        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }

}
