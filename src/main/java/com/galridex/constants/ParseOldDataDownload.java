/*
 * Writes restored history from the server into local SQLite tables on a background task, in one of
 * two kinds of run: personal logs (water, karma, targets, sleep, weight, food, achievements,
 * generated feed, activities) or band readings (steps, sleep, detail activity, blood pressure,
 * heart rate, temperature, SpO2, stress, skip rope). Each parse method maps server items to
 * ContentValues rows and passes the batch to one of three writers. Each writer looks up every row
 * by a key column and then inserts or updates it, all inside one transaction. Both public entry
 * points queue an AsyncTaskRunner on AsyncTask's serial executor, so runs execute one at a time in
 * the order they were queued. Only a personal-log run returns "done", and only that result lets
 * onPostExecute delete the download folder, clear the token and reset the shared download flags.
 */
package com.galridex.constants;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.bluetoothplugin.BLEUtil;
import com.galridex.buildingblocks.ServerDatabaseHandler;
import com.galridex.models.BandFetchActivityByRangeData;
import com.galridex.models.FetchDailyActivityRangeData;
import com.galridex.models.ProfileData;
import com.galridex.models.colorBand.BandSleepForColorByRangeData;
import com.galridex.models.colorBand.BandStepsForColorByRangeData;
import com.galridex.models.colorBand.BloodPressureByRangeData;
import com.galridex.models.restoreData.ActivityItem;
import com.galridex.models.restoreData.FoodItem;
import com.galridex.models.restoreData.HeartRateDataResponse;
import com.galridex.models.restoreData.HeartRateResponseData;
import com.galridex.models.restoreData.KarmaItem;
import com.galridex.models.restoreData.RestoreBandDataData;
import com.galridex.models.restoreData.RestoreDataData;
import com.galridex.models.restoreData.SleepItem;
import com.galridex.models.restoreData.TargetItem;
import com.galridex.models.restoreData.WaterItem;
import com.galridex.models.restoreData.WeightItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Has no instance state of its own, so one instance can queue any number of runs. The parsers use
 * only their arguments and shared database singletons.
 */
public class ParseOldDataDownload {

    /**
     * Tag that onPostExecute passes to printLog when a run finishes.
     */
    public static String TAG = ParseOldDataDownload.class.getSimpleName();

    /**
     * Queues a personal-log run. rootLocation is the downloaded folder that is deleted after a
     * successful run. mType and startDate, when both are non-empty, are passed to
     * saveDownloadDone.
     */
    public void parseOldData(Context context, final RestoreDataData restoreData, String rootLocation, String mType, String startDate) {
        new AsyncTaskRunner(context, restoreData, false, rootLocation, mType, startDate)
                .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Queues a band run. The band constructor leaves rootLocation, mType and mStartDate at their
     * empty defaults, so a band run deletes no folder and records no finished download.
     */
    public void parseBandOldData(Context context, final RestoreBandDataData restoreBandData) {
        new AsyncTaskRunner(context, restoreBandData, true).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * The params and progress types are not used. The String result decides whether onPostExecute
     * performs the download cleanup.
     */
    public class AsyncTaskRunner extends AsyncTask<String, String, String> {

        private Context context;
        private RestoreDataData restoreData;
        /**
         * Starts as empty, so the band constructor, which never sets it, leaves nothing for
         * onPostExecute to delete.
         */
        private String rootLocation = "";
        private RestoreBandDataData restoreBandData;
        /**
         * Chooses the branch in doInBackground. Both constructors overwrite this default.
         */
        private boolean isBandData = true;
        /**
         * Read only in onPostExecute. It stays empty for band runs, which keeps saveDownloadDone
         * from being called for them.
         */
        public String mType = "";
        public String mStartDate = "";

        /**
         * Used by parseOldData. restoreData feeds the personal-log branch, and restoreBandData
         * stays null.
         */
        public AsyncTaskRunner(Context context, final RestoreDataData restoreData, boolean isBandData, String rootLocation, String mType, String startDate) {
            this.context = context;
            this.restoreData = restoreData;
            this.isBandData = isBandData;
            this.rootLocation = rootLocation;
            this.mType = mType;
            this.mStartDate = startDate;
        }

        /**
         * Used by parseBandOldData. restoreData stays null, so this object must only run the band
         * branch, and isBandData is passed as true for that reason.
         */
        public AsyncTaskRunner(Context context, RestoreBandDataData restoreBandData, boolean isBandData) {
            this.context = context;
            this.restoreBandData = restoreBandData;
            this.isBandData = isBandData;
        }


        @Override
        protected void onPreExecute() {

        }

        /**
         * Runs the parsers one after another on the worker thread. Most parsers catch their own
         * exceptions, so a failure in one still lets the next run. parseHeartData,
         * parseV3StepsData and parseV3SleepData have no catch of their own, so an exception there
         * leaves doInBackground.
         */
        @Override
        protected String doInBackground(String... params) {

            if (isBandData) {
                // Cumulative daily steps go first. A non-empty batch also sends the steps-update
                // broadcast before the finer-grained band tables are written.
                parseCumulativeStepsData(context, restoreBandData.getCumulativeStepsList());
                parseV3StepsData(context, restoreBandData.getBandStepsListColor());
                parseV3SleepData(context, restoreBandData.getBandSleepListColor());
                parseV2DetailStepsData(context, restoreBandData.getGetV2DetailStepsList());
                parseBPData(context, restoreBandData.getBpList());
                parseHeartData(context, restoreBandData.getHeartList());
                parseTempratureData(context, restoreBandData.getGetTemperature());
                parseSpo2Data(context, restoreBandData.getGetSpo2());
                parseStressData(context, restoreBandData.getGetHrvStress());
                parseSkipData(context, restoreBandData.getGetSkipRopeData());
                // band data does not finish the download; only the feed is reloaded
                return "";
            } else {
                // Personal logs are written in this fixed order. Each parser works on its own
                // table or delegated store, so none of them reads what an earlier one wrote.
                parseWaterData(context, restoreData.getWater());
                parseKarmaData(context, restoreData.getKarma());
                parseTargetData(context, restoreData.getTarget());
                parseSleepData(context, restoreData.getSleep());
                parseWeightData(context, restoreData.getWeight());
                parseFoodData(context, restoreData.getFood());
                parseAchievmentData(context, restoreData.getAchievement());
                parseGenratedFeedData(context, restoreData.getGeneratedfeed());
                parseActivityData(context, restoreData.getActivity());
            }

            // This value is the signal onPostExecute checks before deleting the folder and
            // clearing the token.
            return "done";
        }


        /**
         * Runs on the main thread after doInBackground returns.
         */
        @Override
        protected void onPostExecute(String result) {

            // Cleared before the result check, so the flag ends up false after band runs as well.
            // As a result, the status sent by sendDownloadStatus below is always false.
            CommonMethods.isDownloadingData = false;
            if (result.equalsIgnoreCase("done")) {

                // Removes the downloaded files only after every personal-log parser has returned.
                if (!rootLocation.isEmpty()) {
                    CommonMethods.deleteFolders(new File(rootLocation));
                }
                // Blanking the stored token is what marks this download as consumed.
                CommonMethods.saveStringPreferences(context, "key_download_data_token", "");
                BLEUtil.sendDownloadStatus(context, CommonMethods.isDownloadingData);
                ServerDatabaseHandler.isPreviousDataDownloading = false;
            }
            // Runs for both kinds of run, so the home feed reloads even when the cleanup above was
            // skipped.
            BLEUtil.reloadHomeFeedWithData(context, 3);
            // Both values must be non-empty. Band runs never set them, so only personal-log runs
            // can record a finished download.
            if (!TextUtils.isEmpty(mType) && !TextUtils.isEmpty(mStartDate)) {
                CommonMethods.saveDownloadDone(context, mType, mStartDate);
            }
            CommonMethods.printLog("e", TAG, "Insertion Done");
        }
    }


    /**
     * Builds water rows with a display sentence in ounces or litres, depending on the user's unit
     * setting. Deleted entries are dropped, and the rest go to table_log_water keyed by
     * waterLogId.
     */
    private void parseWaterData(Context context, ArrayList<WaterItem> waterList) {

        ArrayList<ContentValues> arrayList = new ArrayList<>();
        // The unit setting is read once for the whole batch, not per item.
        String preferences = (String) CommonMethods.getPreferences(context, "waterUnit", 2);
        try {
            for (int index = 0; index < waterList.size(); index++) {
                WaterItem waterItemData = waterList.get(index);
                // The stored id is saved before the deleted filter and before the text is parsed.
                // It ends up holding the last item's id, even if that row is skipped. A
                // non-numeric id throws here, and the catch below then drops the whole batch.
                CommonMethods.saveIntPreferences(context, "currentWaterLogServerId", Integer.parseInt(waterItemData.getServerWaterId()));
                ContentValues cv = new ContentValues();
                cv.put("waterLogId", waterItemData.getServerWaterId());
                cv.put("unit", "");
                cv.put("amount", waterItemData.getAmountInMl());
                cv.put("logDate", waterItemData.getDate());
                cv.put("logTime", waterItemData.getCreatedTime());
                cv.put("status", "old");
                cv.put("userId", ProfileData.getUserId(context));
                cv.put("quantity", waterItemData.getQuantity());
                cv.put("source", waterItemData.getSource());
                cv.put("privacy", waterItemData.getPrivacy());
                cv.put("commentByMe", waterItemData.isCommentByMe() + "");
                cv.put("likeByMe", waterItemData.getLikeByMe());
                // Ounces are worked out directly from millilitres. For example, 500 ml × 0.033814
                // = 16.907, which rounds to 17 oz.
                if (preferences.equalsIgnoreCase("oz")) {
                    cv.put("displayText", context.getString(R.string.you_drnk) + " " + Math.round(Integer.parseInt(waterItemData.getAmountInMl()) * 0.033814) + " " + context.getString(R.string.oz_watr_msg));
                } else {
                    String activityText = waterItemData.getActivityText();
                    if (activityText != null) {
                        // "glasses" is replaced before "glass". In the other order, "2 glasses"
                        // would become "2 litre(s)es".
                        activityText = activityText.replace("glasses", "litre(s)");
                        activityText = activityText.replace("glass", "litre(s)");
                    }

                    // With no server text, a litre message is built from the ml amount as a count
                    // of 0.2 litre glasses. It then goes through the same split and 0.2 scaling below.
                    if (TextUtils.isEmpty(activityText)) {
                        activityText = context.getString(R.string.you_drnk) + " " + (Integer.parseInt(waterItemData.getAmountInMl()) / 200.0) + " " + context.getString(R.string.ltr_watr_msg);
                    }


                    // The rebuilt text uses words 0 to 5. A sentence with fewer than six
                    // space-separated words throws ArrayIndexOutOfBoundsException, and the catch
                    // then discards every water row in this batch.
                    String[] splitActivityText = activityText.split(" ");

                    // When the third word is empty, for example because of a double space, that
                    // single row is skipped with continue instead of failing the batch.
                    if (splitActivityText[2] != null && !splitActivityText[2].trim().equals("")) {
                        // The third word is read as a glass count and converted to litres. For
                        // example, 400 ml with no server text gives "400 / 200.0 = 2.0", and 0.2 ×
                        // 2.0 is formatted as "0.40". Locale.ENGLISH keeps a dot as the decimal
                        // separator.
                        double waterValue = 0.2 * Double.parseDouble(splitActivityText[2]);
                        // This is the water with 0.2 ltrs format
                        cv.put("displayText", splitActivityText[0] + " " + splitActivityText[1] + " " + String.format(Locale.ENGLISH, "%.2f", waterValue) + " " + splitActivityText[3] + " " +
                                splitActivityText[4] + " " + splitActivityText[5]);
                    } else {
                        continue;
                    }

                }

                cv.put("likesCount", waterItemData.getLike());
                cv.put("commentsCount", waterItemData.getComment());

                // Rows are kept only when isDeleted is null, empty or "N" in any case. Any other
                // flag drops the row, but its server id has already been saved above.
                if (waterItemData.getIsDeleted() == null || waterItemData.getIsDeleted().equalsIgnoreCase("N") || waterItemData.getIsDeleted().equalsIgnoreCase("")) {
                    arrayList.add(cv);
                }

            }
            // An empty batch never opens a transaction.
            if (arrayList.size() > 0)
                updateTable(context, arrayList, "table_log_water", "waterLogId");


        } catch (Exception e) {
            // Any exception inside the loop ends up here before updateTable runs, so none of the
            // rows built so far are saved.
            CommonMethods.printStackTrace(e);

        }
        // The widget refresh sits outside the try, so it runs even when parsing failed.
        CommonMethods.updateWidgetData(context);

    }

    /**
     * Writes karma items into table_activity_feed through updateActivityTable, each tagged with
     * feedType "support". No deleted filter is applied, so every item is written.
     */
    private void parseKarmaData(Context context, ArrayList<KarmaItem> kamrGainList) {
        ArrayList<ContentValues> arrayList = new ArrayList<>();
        try {

            for (int index = 0; index < kamrGainList.size(); index++) {

                KarmaItem karmaItemData1 = kamrGainList.get(index);
                // A non-numeric karma id throws here, and the whole karma batch is abandoned.
                CommonMethods.saveIntPreferences(context, "currenKarmaLogServerId", Integer.parseInt(karmaItemData1.getKarmaId()));
                ContentValues cv = new ContentValues();
                cv.put("activityId", karmaItemData1.getKarmaId());
                cv.put("l_activityId", karmaItemData1.getFeedId());
                cv.put("activityText", karmaItemData1.getActivityText());
                cv.put("likesCount", karmaItemData1.getLike());
                cv.put("commentsCount", karmaItemData1.getComment());
                // Double.valueOf and Integer.valueOf throw on null or non-numeric text. That also
                // abandons the batch, because the write happens only after the loop.
                cv.put("heightAspectRatio", Double.valueOf(karmaItemData1.getHeightAspectRatio()));
                cv.put("imageWidth", Integer.valueOf(karmaItemData1.getImageWidth()));
                cv.put("createdTime", karmaItemData1.getCreatedTime()); // created time
                cv.put("logDate", karmaItemData1.getDate()); // logdate
                cv.put("feedType", "support"); // feedtype tags
                cv.put("privacy", karmaItemData1.getPrivacy());
                cv.put("imageUrl", karmaItemData1.getImage()); // image url
                cv.put("donationText", karmaItemData1.getDonationText()); // donation text
                cv.put("commentByMe", karmaItemData1.isCommentByMe());
                cv.put("likeByMe", karmaItemData1.getLikeByMe()); //likeByMe
                arrayList.add(cv);
            }
            if (arrayList.size() > 0)
                updateActivityTable(context, arrayList);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Writes user targets to table_user_target keyed by targetId, deriving a calorie target from
     * the step target.
     */
    private void parseTargetData(Context context, ArrayList<TargetItem> targetList) {

        ArrayList<ContentValues> arrayList = new ArrayList<>();
        try {
            for (int index = 0; index < targetList.size(); index++) {
                TargetItem targetItemData = targetList.get(index);
                ContentValues cv = new ContentValues();
                cv.put("targetId", targetItemData.getServerTargetId());
                cv.put("userStepsTarget", targetItemData.getUserStepTarget());
                // Integer division runs before the multiply, and the cast truncates the result.
                // For example, 10050 steps gives 100 × 4.5 = 450, and 7550 steps gives 75 × 4.5 =
                // 337.5, stored as "337". A non-numeric step target throws and drops the batch.
                cv.put("userCaloriesTarget", (int) ((Integer.parseInt(targetItemData.getUserStepTarget()) / 100) * 4.5) + "");
                cv.put("userSleepTarget", targetItemData.getUserSleepTarget());
                cv.put("userWaterTarget", targetItemData.getUserWaterTarget());
                cv.put("userWeightTarget", targetItemData.getUserWeightTarget());
                // Server rows are marked "old". updateTable will not overwrite a stored row whose
                // status is "new".
                cv.put("status", "old");
                cv.put("userId", ProfileData.getUserId(context));
                cv.put("logDate", targetItemData.getDate());
                arrayList.add(cv);
            }
            if (arrayList.size() > 0)
                updateTable(context, arrayList, "table_user_target", "targetId");

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);

        }

    }


    /**
     * Copies sleep logs into table_log_sleep keyed by sleepLogId, dropping deleted entries.
     */
    private void parseSleepData(Context context, ArrayList<SleepItem> sleepList) {

        ArrayList<ContentValues> arrayList = new ArrayList<>();
        try {
            for (int index = 0; index < sleepList.size(); index++) {
                SleepItem sleepItemData = sleepList.get(index);

                // The id is saved even for rows the deleted filter later drops. A non-numeric id
                // aborts the whole sleep batch.
                CommonMethods.saveIntPreferences(context, "currentSleepLogServerId", Integer.parseInt(sleepItemData.getServerSleepId()));
                ContentValues cv = new ContentValues();
                cv.put("sleepLogId", sleepItemData.getServerSleepId());
                cv.put("sleptTime", sleepItemData.getSleepTime());
                cv.put("awakeTime", sleepItemData.getAwakeTime());
                cv.put("duration", sleepItemData.getDuration());
                cv.put("createdTime", sleepItemData.getCreatedTime());
                cv.put("logDate", sleepItemData.getDate());
                cv.put("status", "old");
                cv.put("userId", ProfileData.getUserId(context));
                cv.put("displayText", sleepItemData.getActivityText());
                cv.put("likesCount", sleepItemData.getLike());
                cv.put("commentsCount", sleepItemData.getComment());
                cv.put("source", sleepItemData.getSource());
                cv.put("privacy", sleepItemData.getPrivacy());

                cv.put("commentByMe", sleepItemData.isCommentByMe());
                cv.put("likeByMe", sleepItemData.getLikeByMe());
                if (sleepItemData.getIsDeleted() == null || sleepItemData.getIsDeleted().equalsIgnoreCase("N") || sleepItemData.getIsDeleted().equalsIgnoreCase("")) {
                    arrayList.add(cv);
                }

            }
            if (arrayList.size() > 0)
                updateTable(context, arrayList, "table_log_sleep", "sleepLogId");
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }


    }

    /**
     * Copies weight and body-composition logs into table_log_weight keyed by weightLogId, dropping
     * deleted entries.
     */
    private void parseWeightData(Context context, ArrayList<WeightItem> weightList) {

        ArrayList<ContentValues> arrayList = new ArrayList<>();
        try {
            for (int index = 0; index < weightList.size(); index++) {
                WeightItem weightItemData = weightList.get(index);
                CommonMethods.saveIntPreferences(context, "currenteightLogServerId", Integer.parseInt(weightItemData.getServerWeightId()));
                ContentValues cv = new ContentValues();
                cv.put("weightLogId", weightItemData.getServerWeightId());
                cv.put("bmi", weightItemData.getBmi());
                cv.put("createdTime", weightItemData.getCreatedTime());
                cv.put("weight", weightItemData.getWeight());
                cv.put("logDate", weightItemData.getDate());
                // The unit is stored as "KG" for every restored row.
                cv.put("weightUnit", "KG");
                cv.put("status", "old");
                cv.put("userId", ProfileData.getUserId(context));
                cv.put("displayText", weightItemData.getActivityText());

                cv.put("likesCount", weightItemData.getLike());
                cv.put("commentsCount", weightItemData.getComment());
                cv.put("source", weightItemData.getSource());
                cv.put("privacy", weightItemData.getPrivacy());
                cv.put("commentByMe", weightItemData.isCommentByMe());
                cv.put("likeByMe", weightItemData.getLikeByMe());

                cv.put("waist", weightItemData.getWaist());
                cv.put("hip", weightItemData.getHip());
                cv.put("bonefat", weightItemData.getBodyFat());
                cv.put("visceralfat", weightItemData.getVisceralFat());
                cv.put("skeletalmuscle", weightItemData.getSkeletalMuscle());
                cv.put("moisture", weightItemData.getMoisture());
                cv.put("bone", weightItemData.getBone());
                cv.put("bmr", weightItemData.getBmr());
                // Setting bmi a second time with the same getter leaves the value unchanged.
                cv.put("bmi", weightItemData.getBmi());
                cv.put("protien", weightItemData.getProtein());
                cv.put("resistance", weightItemData.getResistance());
                cv.put("bonemuscle", weightItemData.getBoneMuscle());
                cv.put("weightTarget", weightItemData.getTargetWeight());

                if (weightItemData.getIsDeleted() == null || weightItemData.getIsDeleted().equalsIgnoreCase("N") || weightItemData.getIsDeleted().equalsIgnoreCase("")) {
                    arrayList.add(cv);
                }


            }
            if (arrayList.size() > 0)
                updateTable(context, arrayList, "table_log_weight", "weightLogId");

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }


    }


    /**
     * Copies food logs into table_log_food keyed by foodLogId. The image name is switched to its
     * "l_" form, and deleted entries are dropped.
     */
    private void parseFoodData(Context context, ArrayList<FoodItem> foodList) {

        ArrayList<ContentValues> arrayList = new ArrayList<>();
        try {
            for (int index = 0; index < foodList.size(); index++) {
                FoodItem foodItemData = foodList.get(index);

                CommonMethods.saveIntPreferences(context, "currentFoodLogServerId", Integer.parseInt(foodItemData.getServerFoodId()));


                String foodImage = foodItemData.getFoodImage();
                ContentValues cv = new ContentValues();
                // An empty image clears localFoodImage. Setting foodImage to "" also makes the
                // later check store an empty foodImage.
                if (TextUtils.isEmpty(foodImage)) {
                    cv.put("localFoodImage", "");
                    foodImage = "";
                } else {
                    try {
                        // String.replace changes every "s_" in the name, not just a prefix; for
                        // example, "s_123.jpg" becomes "l_123.jpg". The put further down writes
                        // the same key again, and that later value is the one kept.
                        cv.put("foodImage", foodImage.replace("s_", "l_"));
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                }
                cv.put("foodLogId", foodItemData.getServerFoodId());
                cv.put("unit", "");
                cv.put("amount", "");
                cv.put("mealType", foodItemData.getMealType());
                cv.put("createdTime", foodItemData.getCreatedTime());
                cv.put("name", foodItemData.getFoodName());
                cv.put("logDate", foodItemData.getDate());
                cv.put("calories", "");
                cv.put("status", "old");
                cv.put("userId", ProfileData.getUserId(context));
                cv.put("displayText", foodItemData.getActivityText());
                // A missing or non-numeric aspect ratio or width throws, and the whole food batch
                // is dropped.
                cv.put("heightAspectRatio", Double.valueOf(foodItemData.getHeightAspectRatio()));
                cv.put("imageWidth", Integer.valueOf(foodItemData.getImageWidth()));
                cv.put("likesCount", foodItemData.getLike());
                cv.put("commentsCount", foodItemData.getComment());
                cv.put("source", foodItemData.getSource());
                cv.put("privacy", foodItemData.getPrivacy());
                cv.put("commentByMe", foodItemData.isCommentByMe());
                cv.put("likeByMe", foodItemData.getLikeByMe());
                // When nutritionData is empty it is left out entirely. An update then keeps the
                // value already in the stored row instead of blanking it.
                if (foodItemData.getNutritionData() != null && !foodItemData.getNutritionData().equalsIgnoreCase("")) {
                    cv.put("nutritionData", foodItemData.getNutritionData());
                }
                if (!TextUtils.isEmpty(foodImage)) {
                    cv.put("foodImage", foodImage.replace("s_", "l_"));
                } else {
                    cv.put("foodImage", "");
                }
                if (foodItemData.getIsDeleted() == null || foodItemData.getIsDeleted().equalsIgnoreCase("N") || foodItemData.getIsDeleted().equalsIgnoreCase("")) {
                    arrayList.add(cv);
                }

            }
            if (arrayList.size() > 0)
                updateTable(context, arrayList, "table_log_food", "foodLogId");

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }


    }

    /**
     * Delegates the raw achievements list to DatabaseHandler. The list's element type is not
     * checked here.
     */
    private void parseAchievmentData(Context context, ArrayList achieverList) {
        DatabaseHandler.getInstance(context).saveAchievementsData(context, achieverList);
    }


    /**
     * Delegates the raw generated-feed list to DatabaseHandler, which performs the actual storage.
     */
    private void parseGenratedFeedData(Context context, ArrayList genratedfeedList) {

        DatabaseHandler.getInstance(context).saveGenratedFeedsData(context, genratedfeedList);
    }


    /**
     * Copies phone-logged activities, including heart, GPS and derived JSON, into
     * table_phone_activity keyed by activityId, dropping deleted entries.
     */
    private void parseActivityData(Context context, ArrayList<ActivityItem> activityList) {

        ArrayList<ContentValues> arrayList = new ArrayList<>();
        try {
            for (int index = 0; index < activityList.size(); index++) {
                ActivityItem activityItemData = activityList.get(index);
                ContentValues cv = new ContentValues();
                String activity_image = activityItemData.getActivityImage();
                // The saved id tracks the last item parsed. A non-numeric id aborts the batch
                // before any row is written.
                CommonMethods.saveIntPreferences(context, "currentActivityLogServerId", Integer.parseInt(activityItemData.getServerActivityId()));
                cv.put("activityId", activityItemData.getServerActivityId());
                cv.put("activityName", activityItemData.getActivityName());
                cv.put("createdTime", activityItemData.getCreatedTime());
                cv.put("startTime", activityItemData.getStartTime());
                cv.put("endTime", activityItemData.getEndTime());
                cv.put("duration", activityItemData.getDuration());
                cv.put("durationSec", activityItemData.getDurationSec());
                cv.put("heightAspectRatio", Double.valueOf(activityItemData.getHeightAspectRatio()));
                cv.put("imageWidth", Integer.valueOf(activityItemData.getImageWidth()));
                cv.put("logDate", activityItemData.getDate());
                cv.put("caloriesBurnt", activityItemData.getCalories());
                cv.put("intensity", activityItemData.getIntensity());
                cv.put("status", "old");
                cv.put("userId", ProfileData.getUserId(context));
                cv.put("steps", activityItemData.getSteps());
                cv.put("displayText", activityItemData.getActivityText());
                cv.put("likesCount", activityItemData.getLike());
                cv.put("commentsCount", activityItemData.getComment());
                cv.put("source", activityItemData.getSource());
                cv.put("logFrom", activityItemData.getLogFrom());
                cv.put("heartData", activityItemData.getHeartData());
                cv.put("gpsData", activityItemData.getGpsJson());
                cv.put("distance", activityItemData.getDistance());
                cv.put("derivedData", activityItemData.getDerivedJson());
                cv.put("privacy", activityItemData.getPrivacy());
                cv.put("commentByMe", activityItemData.isCommentByMe());
                cv.put("likeByMe", activityItemData.getLikeByMe());
                cv.put("unit", activityItemData.getUnit());
                cv.put("shareLink", activityItemData.getShareLink());


                // A null or empty image is stored as "" so the column never holds null.
                if (!TextUtils.isEmpty(activity_image) && activity_image.length() > 0) {
                    cv.put("activityImage", activity_image);
                } else {
                    cv.put("activityImage", "");
                }

                if (activityItemData.getIsDeleted() == null || activityItemData.getIsDeleted().equalsIgnoreCase("N") || activityItemData.getIsDeleted().equalsIgnoreCase("")) {
                    arrayList.add(cv);
                }

            }
            if (arrayList.size() > 0)
                updateTable(context, arrayList, "table_phone_activity", "activityId");
            // Here the widget refresh is inside the try, so it is skipped if parsing throws. The
            // water parser refreshes the widget in both cases.
            CommonMethods.updateWidgetData(context);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }


    }


    /**
     * Upserts feed rows into table_activity_feed by activityId inside one transaction, overwriting
     * any existing row whatever its state.
     */
    private void updateActivityTable(Context context, ArrayList<ContentValues> contentValues) {
        ServerDatabaseHandler DBH = ServerDatabaseHandler.getInstance(context);
        SQLiteDatabase db = DBH.getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < contentValues.size(); i++) {
                // One lookup per row decides between insert and update. For n rows this costs n
                // queries plus n writes.
                Cursor cursor = db.query("table_activity_feed", new String[]{"activityId"}, "activityId = ? ",
                        new String[]{contentValues.get(i).getAsString("activityId")}, null, null, null);
                if (!cursor.moveToFirst()) {
                    db.insert("table_activity_feed", null, contentValues.get(i));
                } else {
                    db.update("table_activity_feed", (contentValues.get(i)), "activityId=?", new String[]{contentValues.get(i).getAsString("activityId")});
                }
                cursor.close();
            }
            // setTransactionSuccessful is reached only when every row succeeded. Any exception
            // skips it, so endTransaction rolls back the whole batch.
            db.setTransactionSuccessful();

        } catch (Exception exception) {
            CommonMethods.printStackTrace(exception);
        } finally {
            db.endTransaction();
        }
    }

    // Inserts unknown rows and overwrites stored rows unless they are still marked "new" locally.
    private void updateTable(Context context, ArrayList<ContentValues> values, String tableName, String columnName) {

        // Every call uses the same singleton helper, so all writers share its connection and
        // serialise on it.
        ServerDatabaseHandler DBH = ServerDatabaseHandler.getInstance(context);
        SQLiteDatabase db = DBH.getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < values.size(); i++) {
                // The table and column names are joined into the SQL string. Every caller passes
                // fixed literals from this file, and only the key value is bound as an argument.
                Cursor cursor = db.rawQuery("Select " + columnName + ", status from " + tableName + " Where " + columnName + " = ?",
                        new String[]{values.get(i).getAsString(columnName)});

                if (!cursor.moveToFirst()) {
                    db.insert(tableName, null, values.get(i));
                } else {
                    // A stored row with status "new" is left untouched, so a local edit that has
                    // not been synced is not replaced by the server copy.
                    if (!cursor.getString(cursor.getColumnIndex("status")).equalsIgnoreCase("new")) {
                        db.update(tableName, (values.get(i)), columnName + " = ?", new String[]{values.get(i).getAsString(columnName)});
                    }
                }
                cursor.close();
            }
            // Without this call, endTransaction would roll back every insert and update in the
            // batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Same lookup and status rules as updateTable, with two differences: rows whose key is null
     * are skipped, and inserts resolve conflicts by replacing the existing row.
     */
    private void updateBandTable(Context context, ArrayList<ContentValues> values, String tableName, String columnName) {

        ServerDatabaseHandler DBH = ServerDatabaseHandler.getInstance(context);
        SQLiteDatabase db = DBH.getWritableDatabase();
        // Non-exclusive mode starts an IMMEDIATE transaction. Other connections can still read
        // while this batch writes.
        db.beginTransactionNonExclusive();
        try {
            for (int i = 0; i < values.size(); i++) {

                // A row whose key column is null is skipped silently instead of being inserted
                // without a key.
                if (values.get(i).getAsString(columnName) != null) {
                    Cursor cursor = db.rawQuery("Select " + columnName + ", status from " + tableName + " Where " + columnName + " = ?",
                            new String[]{values.get(i).getAsString(columnName)});

                    if (!cursor.moveToFirst()) {
                        // CONFLICT_REPLACE means that if a row clashes on some other unique
                        // constraint, the old row is deleted and this one is inserted in its
                        // place.
                        db.insertWithOnConflict(tableName, null, values.get(i), SQLiteDatabase.CONFLICT_REPLACE);
                    } else {
                        if (!cursor.getString(cursor.getColumnIndex("status")).equalsIgnoreCase("new")) {
                            db.update(tableName, (values.get(i)), columnName + " = ?", new String[]{values.get(i).getAsString(columnName)});
                        }
                    }
                    cursor.close();
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        } finally {
            db.endTransaction();
        }

    }


    /**
     * Writes blood-pressure readings to table_blood_pressure. Readings are matched by createdTime,
     * so two readings with the same createdTime end up as one row.
     */
    private void parseBPData(Context context, ArrayList<BloodPressureByRangeData> bpList) {

        ArrayList<ContentValues> arrayList = new ArrayList<>();
        try {
            for (int i = 0; i < bpList.size(); i++) {
                ContentValues cValues = new ContentValues();
                BloodPressureByRangeData data = bpList.get(i);

                cValues.put("activityId", data.getActivityId());
                cValues.put("ID1", data.getID1());
                cValues.put("ID2", data.getID2());
                cValues.put("createdTime", data.getCreatedTime());
                cValues.put("logDate", data.getLogDate());
                cValues.put("systolic", data.getSystolic());
                cValues.put("diastolic", data.getDiastolic());
                cValues.put("heartRate", data.getHeartRate());
                cValues.put("heartRateData", data.getHeartRateData());
                cValues.put("logType", data.getLogType());
                cValues.put("status", "old");
                // Every restored reading is stored as not deleted.
                cValues.put("isDeleted", "N");
                arrayList.add(cValues);
            }
            if (arrayList.size() > 0)
                updateBandTable(context, arrayList, "table_blood_pressure", "createdTime");
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        // The widget is refreshed even if the batch failed.
        CommonMethods.updateWidgetData(context);
    }

    /**
     * Flattens each heart-rate group into individual records. The group, source, exercise type and
     * activity id are shared by every reading in the group. Each reading is inserted on its own,
     * with status "old".
     */
    public static void parseHeartData(Context context, ArrayList<HeartRateDataResponse> heartList) {
        for (int i = 0; i < heartList.size(); i++) {
            HeartRateDataResponse data = heartList.get(i);
            String group = data.getGroup();
            String logfrom = data.getLogFrom();
            String mExerciseTypeSelection = data.getExerciseType();
            String mServerActivityId = data.getActivityId();
            ArrayList<HeartRateResponseData> allHeartData = data.getJsonData();
            for (int j = 0; j < allHeartData.size(); j++) {
                String LogDate = allHeartData.get(j).getLogDate();
                String CreatedTime = allHeartData.get(j).getCreatedTime();
                // A non-numeric heart rate throws. With no catch here, the exception goes back to
                // the caller and the remaining readings are not inserted.
                int heartRate = Integer.parseInt(allHeartData.get(j).getHeartRate());
                // The application context is used to obtain the singleton, while the caller's
                // context is passed into the insert.
                DatabaseHandler.getInstance(context.getApplicationContext()).insertNewHeartRateRecord(context, group, CreatedTime, LogDate, heartRate, logfrom, mExerciseTypeSelection, "old", true, mServerActivityId);
            }
        }
    }


    /**
     * Writes detailed band activity, covering steps, sleep stages and the s1 to s8 values, to
     * table_device_activity keyed by startTime.
     */
    private void parseV2DetailStepsData(Context context, ArrayList<BandFetchActivityByRangeData> dataList) {
        ArrayList<ContentValues> arrayList = new ArrayList<>();
        try {
            for (int i = 0; i < dataList.size(); i++) {
                ContentValues cValues = new ContentValues();
                BandFetchActivityByRangeData data = dataList.get(i);
                cValues.put("userId", ProfileData.getUserId(context));
                cValues.put("activityId", data.getServerActivityId());
                cValues.put("createdTime", data.getCreatedTime());
                cValues.put("logDate", data.getDate());

                cValues.put("calories", data.getCalories());
                cValues.put("description", data.getDescription());
                cValues.put("distance", data.getDistance());
                cValues.put("duration", data.getDuration());
                cValues.put("startTime", data.getStartTime());
                cValues.put("endTime", data.getEndTime());
                cValues.put("steps", data.getSteps());
                cValues.put("offset", data.getOffset());

                cValues.put("lightSleep", data.getLightSleep());
                cValues.put("deepSleep", data.getDeepSleep());
                cValues.put("almostAwake", data.getAlmostAwake());
                // Year and month are stored blank for every row.
                cValues.put("year", "");
                cValues.put("month", "");
                cValues.put("activityType", data.getActivityType());
                cValues.put("s1", data.getS1());
                cValues.put("s2", data.getS2());
                cValues.put("s3", data.getS3());
                cValues.put("s4", data.getS4());
                cValues.put("s5", data.getS5());
                cValues.put("s6", data.getS6());
                cValues.put("s7", data.getS7());
                cValues.put("s8", data.getS8());
                cValues.put("status", "old");

                arrayList.add(cValues);
            }
            if (arrayList.size() > 0)
                updateBandTable(context, arrayList, "table_device_activity", "startTime");
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Writes daily step totals to table_daily_device_activity keyed by dailyActivityId.
     */
    private void parseCumulativeStepsData(Context context, ArrayList<FetchDailyActivityRangeData> cumulativeStep) {
        ArrayList<ContentValues> arrayList = new ArrayList<>();
        try {
            for (int index = 0; index < cumulativeStep.size(); index++) {
                FetchDailyActivityRangeData stepItemData = cumulativeStep.get(index);

                ContentValues cv = new ContentValues();
                cv.put("userId", ProfileData.getUserId(context));
                cv.put("dailyActivityId", stepItemData.getServerActivityId());
                cv.put("totalSteps", stepItemData.getTotalSteps());
                cv.put("cumulativeSteps", stepItemData.getCumulativeSteps());
                cv.put("totalFitSteps", stepItemData.getGoogleFitSteps());
                cv.put("totalActiveTime", stepItemData.getTotalActiveTime());
                cv.put("totalCalories", stepItemData.getTotalCalories());
                cv.put("totalDistance", stepItemData.getTotalDistance());
                cv.put("createdTime", stepItemData.getCreatedTime());
                cv.put("logDate", stepItemData.getDate());
                cv.put("sum96stepsv2", stepItemData.getSum96stepsv2());
                cv.put("sum96stepsv3", stepItemData.getSum96stepsv3());
                cv.put("status", "old");

                arrayList.add(cv);
            }
            if (arrayList.size() > 0) {
                // The broadcast goes out only after a non-empty batch has been handed to the
                // writer, even if that writer rolled the batch back.
                updateBandTable(context, arrayList, "table_daily_device_activity", "dailyActivityId");
                Intent intent = new Intent();
                // The intent is implicit with only an action set, so any receiver registered for
                // BROADCAST_STEPS_UPDATE gets it.
                context.sendBroadcast(intent.setAction("BROADCAST_STEPS_UPDATE"));
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);

        }

    }

    /**
     * Writes band sleep segments to table_sleep_band keyed by logDateTime. There is no try/catch,
     * so a null list or bad item throws to the caller.
     */
    private void parseV3SleepData(Context context, ArrayList<BandSleepForColorByRangeData> band_sleep) {
        ArrayList<ContentValues> arrayList = new ArrayList<>();

        for (int i = 0; i < band_sleep.size(); i++) {
            ContentValues cValues = new ContentValues();

            BandSleepForColorByRangeData data = band_sleep.get(i);

            cValues.put("activityId", data.getActivityId());
            cValues.put("ID1", data.getID1());
            cValues.put("ID2", data.getID2());
            cValues.put("createdTime", data.getCreatedTime());
            cValues.put("logDate", data.getLogDate());

            cValues.put("logDateTime", data.getLogDateTime());
            cValues.put("logEndTime", data.getLogEndTime());
            cValues.put("lightSleep", data.getLightSleep());
            cValues.put("deepSleep", data.getDeepSleep());
            cValues.put("almostAwake", data.getAlmostAwake());
            // Every row here is tagged as type "2". The band steps parser tags its rows as "1".
            cValues.put("activityType", "2");
            cValues.put("status", "old");

            cValues.put("description", data.getDescription());
            cValues.put("descriptionCount", data.getDescriptionCount());

            cValues.put("s1", data.getS1());
            cValues.put("s2", data.getS2());
            cValues.put("s3", data.getS3());
            cValues.put("s4", data.getS4());
            cValues.put("s5", data.getS5());
            cValues.put("s6", data.getS6());
            cValues.put("s7", data.getS7());
            cValues.put("s8", data.getS8());

            arrayList.add(cValues);
        }
        if (arrayList.size() > 0)
            updateBandTable(context, arrayList, "table_sleep_band", "logDateTime");
    }


    /**
     * Writes band step segments to table_detail_activity_data keyed by logDateTime. Like the sleep
     * parser, it has no try/catch.
     */
    private void parseV3StepsData(Context context, ArrayList<BandStepsForColorByRangeData> band_steps) {
        ArrayList<ContentValues> arrayList = new ArrayList<>();


        for (int i = 0; i < band_steps.size(); i++) {
            ContentValues cValues = new ContentValues();

            BandStepsForColorByRangeData data = band_steps.get(i);

            cValues.put("activityId", data.getActivityId());
            cValues.put("ID1", data.getID1());
            cValues.put("ID2", data.getID2());
            cValues.put("createdTime", data.getCreatedTime());
            cValues.put("logDate", data.getLogDate());
            // The segment's start and end times are stored under logDateTime and logEndTime, which
            // are the columns the sleep rows use. The key lookup relies on this.
            cValues.put("logDateTime", data.getStartTime());
            cValues.put("logEndTime", data.getEndTime());
            cValues.put("steps", data.getSteps());
            cValues.put("distance", data.getDistance());
            cValues.put("calories", data.getCalories());
            // Every row here is tagged as type "1", matching steps rows.
            cValues.put("activityType", "1");
            cValues.put("status", "old");

            cValues.put("description", data.getDescription());
            cValues.put("descriptionCount", data.getDescriptionCount());
            arrayList.add(cValues);
        }

        if (arrayList.size() > 0)
            updateBandTable(context, arrayList, "table_detail_activity_data", "logDateTime");

    }

    /**
     * Passes the raw temperature list straight to the server database helper's bulk insert, with
     * no per-item mapping here.
     */
    private void parseTempratureData(Context context, ArrayList temperatureModels) {

        ServerDatabaseHandler.getInstance(context).insertFastTemp(temperatureModels);

    }

    /**
     * Passes the raw SpO2 list to the helper's bulk insert unchanged.
     */
    private void parseSpo2Data(Context context, ArrayList spo2Models) {

        ServerDatabaseHandler.getInstance(context).insertFastSpo2(spo2Models);

    }


    /**
     * Passes the raw HRV stress list to the helper's bulk insert unchanged.
     */
    private void parseStressData(Context context, ArrayList hrvStressModels) {

        ServerDatabaseHandler.getInstance(context).insertFastHrvStress(hrvStressModels);

    }


    /**
     * Passes the raw skip-rope list to the helper's bulk insert. This is the last step of a band
     * run.
     */
    private void parseSkipData(Context context, ArrayList skipRopeDatas) {

        ServerDatabaseHandler.getInstance(context).insertFastSkips(skipRopeDatas);

    }


}
