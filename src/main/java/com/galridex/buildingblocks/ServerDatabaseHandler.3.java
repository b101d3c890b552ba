package com.galridex.buildingblocks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.activities.fasting.model.FastingModel;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.foodlogrevamp.models.FetchCaloriesResponse;
import com.galridex.models.FetchAchievementResponse;
import com.galridex.models.FetchActivityResponse;
import com.galridex.models.FetchFoodByRangeData;
import com.galridex.models.FetchFoodByRangeResponse;
import com.galridex.models.FetchGeneratedFeedResponse;
import com.galridex.models.ProfileData;
import com.network.NetworkManager;
import com.network.REQUEST;
import java.security.SecureRandom;
import java.util.Map;
import org.json.JSONObject;

import retrofit2.Response;

public class ServerDatabaseHandler extends SQLiteOpenHelper {
   public static int pagination;
   public int currentAchievementId;
   public int currentActivityId;
   public int currentFoodId;
   public int currentGeneratedId;
   public int daysCount_common;
   public boolean downloadAllData;
   public int maxAchievementId;
   public int maxActivityId;
   public int maxFoodId;
   public int maxGeneratedFeedId;
   public final String TAG = getClass().getSimpleName();
   public String serverLogId = "";
   public String endDate = "";
   public String currentType;
   public final Context context;

   // Inserts the weight log, or updates it unless the local row is still marked "new".
   public final void updateWeightTable(ContentValues _params, String weightLogId) {
       Cursor csr =null ;
       try {
           SQLiteDatabase db = this.getWritableDatabase();
           String condition = "weightLogId = ? ";
           String[] args = new String[]{weightLogId};
           String status = "status";
           // The column string "weightLogId,status" reaches SQLite as two columns, so the status
           // can be read below.
           csr = db.query("table_log_weight", new String[]{"weightLogId," + status}, condition, args, null, null, null);
           // No row with this id yet, so the log is inserted.
           if (!csr.moveToFirst())
               db.insert("table_log_weight", null, _params);
           else {
               // A row still marked "new" is left untouched, so the server copy does not overwrite
               // it. A null status throws here, and the catch means nothing gets written.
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
    * Sync runs as a chain: food, then achievements, then the generated feed, then activity, then
    * band or daily activity. Each step starts the next on success or failure, and stopDownload
    * ends the chain whenever the network is gone.
    */
   public final void SyncFoodFromServerTask() {
       // When the new food log flag is set, the calorie fetch starts first and runs on its own,
       // apart from the sync below.
       boolean isNewFoodLog = (Boolean) CommonMethods.getPreferences(context, "KEY_NEW_FOOD_LOG", 0);
       if (isNewFoodLog) {
           callFetchCalories(context, true);
       }
       try {
           if (daysCount_common >= 0) {
               // Food is fetched only for a full download or when maxFoodId differs from
               // currentFoodId; otherwise the chain moves straight on to achievements.
               if (downloadAllData || maxFoodId != currentFoodId) {
                   if (CommonMethods.isNetworkAvailable(context)) {
                       Map<String, Object> param = NetworkManager.getInstance().getRequestQueryMap();

                       param.put("date", endDate);
                       param.put("dataInDepth", daysCount_common);
                       NetworkManager.getInstance().request(context.getApplicationContext(), param, REQUEST.FETCH_FOOD_BY_RANGE, new NetworkManager.RequestCallback() {
                           @Override
                           public void onSuccess(REQUEST request, final Response response) {
                               // The response is handled on a new thread because handling writes
                               // each row to SQLite and then starts further requests.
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
               if (currentType == "range") {

                   // In range mode, achievements are skipped once their max and current ids match.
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

   public final void callFetchFastingApi(final Context mContext) {
       FastingModel fastingLastRecord = DatabaseHandler.getInstance(context).getFastLastRecord();
       if (fastingLastRecord == null) {
           // "0" is sent when there is no local fasting record or it has no server id.
           serverLogId = "0";
       } else if (fastingLastRecord.getServerId() == null || fastingLastRecord.getServerId().isEmpty()) {
           serverLogId = "0";
       } else {
           serverLogId = fastingLastRecord.getServerId();
       }

       Map<String, Object> param = NetworkManager.getInstance().getRequestQueryMap();
       JSONObject jsonObject = new JSONObject();
       try {
           param.put("galridexUserId", ProfileData.getUserId(context));
           // pagination is a static field, so every instance shares this value.
           param.put("pagination", pagination + "");
           param.put("serverLogId", serverLogId);
       } catch (Exception e) {
           CommonMethods.printStackTrace(e);
       }

       NetworkManager.getInstance().request(mContext, param, REQUEST.FETCH_FASTING, new NetworkManager.RequestCallback() {
           @Override
           public void onSuccess(REQUEST request, Response response) {
               if (response != null && response.isSuccessful() && response.body() != null) {
                   // A non-empty body cannot be cast to the fasting response type.
                   throw new ClassCastException();
               }

           }

           @Override
           public void onFailure(REQUEST request, Response response) {

           }
       });
   }

   public final void handleSyncFoodServerResponse(FetchFoodByRangeResponse response) {

       try {
           // An empty page still stores maxFoodId as the saved food server id.
           if (response.getData().size() < 1) {
               CommonMethods.saveIntPreferences(context, "currentFoodLogServerId", maxFoodId);

           }
           for (int i = 0; i < response.getData().size(); i++) {
               FetchFoodByRangeData foodLog = response.getData().get(i);
               // This preference is overwritten on every row, so it ends up holding the last row's
               // id: rows 101, 105, 103 leave 103. A non-numeric id throws here, and the outer
               // catch then skips the remaining rows and the rest of the chain.
               CommonMethods.saveIntPreferences(context, "currentFoodLogServerId", Integer.parseInt(foodLog.getServerFoodId()));
               ContentValues _params = new ContentValues();
               try {
                   String uri = foodLog.getFoodImage();
                   if (TextUtils.isEmpty(uri)) {
                       _params.put("localFoodImage", "");
                   } else {
                       // Every "s_" in the URL becomes "l_", not just the first: "s_a/s_b.jpg"
                       // becomes "l_a/l_b.jpg".
                       uri = uri.replace("s_", "l_");
                       _params.put("foodImage", uri);

                   }
               } catch (Exception EE) {
                   CommonMethods.printStackTrace(EE);
               }
               _params.put("foodLogId", foodLog.getServerFoodId());
               // The local id is a random int, and negative values are possible.
               _params.put("l_foodLogId", new SecureRandom().nextInt());
               _params.put("unit", "");
               _params.put("amount", "");
               _params.put("mealType", foodLog.getMealType());
               _params.put("createdTime", foodLog.getCreatedTime());

               // With the new food log flag set, "Skipped" names gain an "I" prefix without
               // doubling it: "Skipped lunch" becomes "I Skipped lunch", and "I Skipped lunch"
               // stays as it is.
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
               // Server rows are written as "old"; updateFoodTable never overwrites a local row
               // still marked "new".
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


               // The nutrition JSON is stored under its meal type as the key, so {"kcal":200} for
               // meal type M becomes {"M":{"kcal":200}}. Invalid JSON leaves the column out and
               // the row is still saved.
               if (foodLog.getNutritionData() != null && !foodLog.getNutritionData().equalsIgnoreCase("")) {
                   try {
                       JSONObject nutritionData = new JSONObject(foodLog.getNutritionData());

                       JSONObject singleMealNutritionData = new JSONObject();
                       singleMealNutritionData.put(foodLog.getMealType(), nutritionData);
                       _params.put("nutritionData", singleMealNutritionData.toString());

                   } catch (Exception e) {
                       Log.i("NutritionError", e.toString());
                   }
               }

               // Only rows whose isDeleted is null, empty or "N" are written; deleted rows are
               // skipped, and any local copy stays.
               if (foodLog.getIsDeleted() == null ||
                       foodLog.getIsDeleted().equalsIgnoreCase("N") ||
                       foodLog.getIsDeleted().equalsIgnoreCase("")) {

                   updateFoodTable(_params, foodLog.getServerFoodId());
               }

           }

           // After the loop the widget is refreshed and fasting data is fetched, and then the
           // chain moves on.
           CommonMethods.updateWidgetData(context);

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
    * Only calls with isFromHome true fall back to calculating the target.
    */
   public final void callFetchCalories(final Context context, final boolean isFromHome) {
       Map<String, Object> request = NetworkManager.getInstance().getRequestQueryMap();
       request.put("galridexUserId", ProfileData.getUserId(context));
       NetworkManager.getInstance().request(context, request, REQUEST.FETCH_CALORIES, new NetworkManager.RequestCallback() {
           @Override
           public void onSuccess(REQUEST request1, Response response) {
               if (response != null && response.body() != null) {
                   FetchCaloriesResponse caloriesResponse = (FetchCaloriesResponse) response.body();
                   // getData() is assumed non-null here; a null throws inside the callback.
                   if (caloriesResponse != null && null != caloriesResponse.getData().getCalories() && !caloriesResponse.getData().getCalories().isEmpty()) {
                       CommonSharedPreferences.setCaloriesData(context, caloriesResponse.getData());
                   } else {
                       if (isFromHome) {
                           callCalculateTargetAPI(context);
                       }
                   }
               } else {
                   if (isFromHome) {
                       callCalculateTargetAPI(context);
                   }
               }
           }

           @Override
           public void onFailure(REQUEST request1, Response response) {
               if (isFromHome) {
                   callCalculateTargetAPI(context);
               }
           }
       });
   }

   /**
    * Any non-null body triggers another calorie fetch with isFromHome false, so an empty second
    * result does not start another target calculation.
    */
   public final void callCalculateTargetAPI(final Context context) {
       Map<String, Object> request = NetworkManager.getInstance().getRequestQueryMap();
       NetworkManager.getInstance().request(context, request, REQUEST.FOOD_CALCULATE_TARGET, new NetworkManager.RequestCallback() {
           @Override
           public void onSuccess(REQUEST request1, Response response) {
               if (response != null && response.body() != null) {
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
       Cursor csr = null;
       try {
           SQLiteDatabase db = this.getWritableDatabase();
           String condition1 = "foodLogId = ? ";
           String[] args1 = new String[]{foodId};
           String field = "status";
           // Only the id and status are read; the status alone decides between insert, update and
           // skip.
           csr = db.query("table_log_food", new String[]{"foodLogId," + field}, condition1, args1, null, null, null);
           if (!csr.moveToFirst()) {
               db.insert("table_log_food", null, _params);
           } else {
               // A local row still marked "new" is kept as it is instead of taking the server
               // values. A null status throws and is caught, so nothing is written.
               if (csr.getString(csr.getColumnIndex(field)).equalsIgnoreCase("new")) {
               } else {
                   db.update("table_log_food", _params, "foodLogId=?", new String[]{foodId});
               }
           }
           csr.close();
       } catch (Exception e) {
           CommonMethods.printStackTrace(e);
       } finally {
           // The cursor was already closed on the normal path; this covers the path where an
           // exception was thrown before that.
           if (csr != null) {
               csr.close();
           }

       }
   }

   public final void SyncAchievementFromServerTask() {
       try {
           if (daysCount_common >= 0) {
               // Same gate as for food: a full download, or the stored max achievement id differs
               // from the current one.
               if (downloadAllData || maxAchievementId != currentAchievementId) {
                   if (CommonMethods.isNetworkAvailable(context)) {
                       Map<String, Object> param = NetworkManager.getInstance().getRequestQueryMap();
                       param.put("date", endDate);
                       param.put("dataInDepth", daysCount_common);

                       NetworkManager.getInstance().request(context.getApplicationContext(), param, REQUEST.FETCH_ACHIEVEMENT_BY_RANGE, new NetworkManager.RequestCallback() {
                           @Override
                           public void onSuccess(REQUEST request, final Response response) {
                               // Handling runs off the callback thread because saving the
                               // achievements writes to the database.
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
               if (currentType == "range") {

                   // In range mode, the generated feed is skipped once its max and current ids
                   // match.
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

   public final void handleSyncAchievementServerResponse(FetchAchievementResponse response) {
       try {
           // A failed save is only logged, and the chain still moves on to the generated feed.
           DatabaseHandler.getInstance(context).saveAchievementsResponse(context, response);
       } catch (Exception e) {
           CommonMethods.printStackTrace(e);
       }
       if (CommonMethods.isNetworkAvailable(context))
           SyncGeneratedFeedFromServerTask();
       else
           stopDownload();
   }

   public final void handleSyncGeneratedFeedServerResponse(FetchGeneratedFeedResponse response) {

       try {

           // A failed save is only logged, and the chain still moves on to activity.
           DatabaseHandler.getInstance(context).saveGeneratedFeedResponse(context, response);

       } catch (Exception e) {
           CommonMethods.printStackTrace(e);
       }
       if (CommonMethods.isNetworkAvailable(context))
           SyncActivityFromServerTask();
       else
           stopDownload();
   }

   public final void SyncActivityFromServerTask() {
       try {

           if (daysCount_common >= 0) {

               // Activity is fetched only for a full download or when maxActivityId differs from
               // currentActivityId.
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

                           @Override
                           public void onFailure(REQUEST request, Response response) {
                               if (CommonMethods.isNetworkAvailable(context)) {
                                   // With a phone sensor connected and no full download, the band
                                   // colour detail step sync runs instead of the daily activity
                                   // sync. The same rule is repeated in the two branches below.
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
                   if (CommonMethods.isPhoneSensorConnected(context) && !downloadAllData)
                       SyncBandActivityForColorDetailStepServerTask();
                   else
                       SyncDailyActivityFromServerTask("");
               } else {
                   stopDownload();
               }
           } else if (CommonMethods.isNetworkAvailable(context)) {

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

}
