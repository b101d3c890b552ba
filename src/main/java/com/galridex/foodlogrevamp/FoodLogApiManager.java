package com.galridex.foodlogrevamp;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.branoza.GalriDex.database.DatabaseHandler;
import com.google.gson.Gson;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2FoodItem;
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2Response;
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2ServingItem;
import com.galridex.foodlogrevamp.models.AddFoodDataResponse;
import com.galridex.foodlogrevamp.models.NewFoodLogResponse;
import com.galridex.logfood.models.RecentLogModel;
import com.galridex.models.HealthAnalysis;
import com.galridex.models.ProfileData;
import com.galridex.utils.UnitDateTime;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Builds food-log requests for the server, writes the matching local database row first, and
 * stores the request text on that row for offline sending. Listeners are kept in fields, and each
 * call replaces the previous one.
 */
public class FoodLogApiManager {
    public DatabaseHandler db;
    public Context context;
    public interface IFoodLogAdd {
        void onFoodLogAdd(String offlineRequest,long localFoodLogId);
    }
    public interface IFoodUpdate {
        void onFoodLogUpdate(String offlineRequest,long localFoodLogId);
    }
    public interface ISkipLog {
        void onSkipLog();
    }
    /**
     * Async callbacks read these fields when they fire. If another call replaces a listener before
     * a response arrives, the newer listener is notified.
     */
    public IFoodLogAdd iFoodLogAdd;
    public IFoodUpdate iFoodUpdate;
    public ISkipLog skipLog;
    public void createPostJsonArray(Context context, String foodDisplayText, String date, String nutritionList, ArrayList<String> fooldImageList, Calendar calendar,
                                    IFoodLogAdd iFoodLogAdd) {
        this.iFoodLogAdd=iFoodLogAdd;
        this.context=context;
        JSONArray jsonArray = new JSONArray();
        JSONObject param;
        // The meal-level totals come from FoodUtils.getDetailsForAPI, not from the per-serving
        // values built in the loop below.
        SearchV2ServingItem servingItem = FoodUtils.getDetailsForAPI(context);
        try {
            param = new JSONObject();
            param.put("createdTime", date);
            // date must hold a date part and a time part separated by one space. Without the
            // space, index 1 does not exist and split throws. Text after a second space is left
            // out of "times" but kept in "createdTime".
            param.put("times", date.split(" ")[1]);
            param.put("date", date.split(" ")[0]);
            param.put("foodName", foodDisplayText);
            param.put("mealType", FoodUtils.foodType);
            param.put("recognition", 0);
            param.put("source", "galridex");
            param.put("calories", servingItem.getCalories());
            param.put("carbs", servingItem.getCarbohydrate());
            param.put("protein", servingItem.getProtein());
            param.put("fiber", servingItem.getFiber());
            param.put("fat", servingItem.getFat());
            param.put("sodium", servingItem.getSodium());
            param.put("amount", "0");
            param.put("galridexUserId", ProfileData.getUserId(context));
            JSONObject nutritionData = new JSONObject();
            JSONArray foodDetails = new JSONArray();
            long foodLastLocalId = CommonSharedPreferences.getFoodLastLocalId(context);
            String calculatedFoodName="";
            // The foods come from the static FoodUtils.lstSelectedFood. An empty list gives an
            // empty nutritionData, uses no counter ids and leaves calculatedFoodName empty.
            for (int i = 0; i < FoodUtils.lstSelectedFood.size(); i++) {
                JSONArray servingSize = new JSONArray();
                JSONObject foodItemObject = new JSONObject();
                // Each selected food takes the next counter value. If the stored counter is 40 and
                // three foods are selected, they get 41, 42 and 43, and 43 is saved back.
                foodLastLocalId++;
                SearchV2FoodItem serv = FoodUtils.lstSelectedFood.get(i);
                for (int j = 0; j < serv.getServings().getServing().size(); j++) {
                    SearchV2ServingItem foodServingItem = serv.getServings().getServing().get(j);
                    JSONObject servingItemMain = new JSONObject();
                    servingItemMain.put("transFat", "0");
                    servingItemMain.put("foodId", serv.getFoodId());
                    // Every missing serving field is sent as the string "0", including the text
                    // fields servingDescription and measurementDescription.
                    servingItemMain.put("potassium", foodServingItem.getPotassium() == null ? "0" : foodServingItem.getPotassium());
                    servingItemMain.put("sodium", foodServingItem.getSodium() == null ? "0" : foodServingItem.getSodium());
                    servingItemMain.put("saturatedFat", foodServingItem.getSaturatedFat() == null ? "0" : foodServingItem.getSaturatedFat());
                    servingItemMain.put("servingId", foodServingItem.getServingId() == null ? "0" : foodServingItem.getServingId());
                    servingItemMain.put("calories", foodServingItem.getCalories() == null ? "0" : foodServingItem.getCalories());
                    servingItemMain.put("vitaminA", foodServingItem.getVitaminA() == null ? "0" : foodServingItem.getVitaminA());
                    servingItemMain.put("carbohydrate", foodServingItem.getCarbohydrate() == null ? "0" : foodServingItem.getCarbohydrate());
                    servingItemMain.put("metricServingUnit", foodServingItem.getMetricServingUnit() == null ? "0" : foodServingItem.getMetricServingUnit());
                    servingItemMain.put("sugar", foodServingItem.getSugar() == null ? "0" : foodServingItem.getSugar());
                    servingItemMain.put("metricServingAmount", foodServingItem.getMetricServingAmount() == null ? "0" : foodServingItem.getMetricServingAmount());
                    servingItemMain.put("calcium", foodServingItem.getCalcium() == null ? "0" : foodServingItem.getCalcium());
                    servingItemMain.put("fat", foodServingItem.getFat() == null ? "0" : foodServingItem.getFat());
                    servingItemMain.put("fiber", foodServingItem.getFiber() == null ? "0" : foodServingItem.getFiber());
                    servingItemMain.put("polyunsaturatedFat", foodServingItem.getPolyunsaturatedFat() == null ? "0" : foodServingItem.getPolyunsaturatedFat());
                    servingItemMain.put("numberOfUnits", foodServingItem.getNumberOfUnits() == null ? "0" : foodServingItem.getNumberOfUnits());
                    servingItemMain.put("protein", foodServingItem.getProtein() == null ? "0" : foodServingItem.getProtein());
                    servingItemMain.put("monounsaturatedFat", foodServingItem.getMonounsaturatedFat() == null ? "0" : foodServingItem.getMonounsaturatedFat());
                    servingItemMain.put("vitaminC", foodServingItem.getVitaminC() == null ? "0" : foodServingItem.getVitaminC());
                    servingItemMain.put("iron", foodServingItem.getIron() == null ? "0" : foodServingItem.getIron());
                    servingItemMain.put("servingDescription", foodServingItem.getServingDescription() == null ? "0" : foodServingItem.getServingDescription());
                    servingItemMain.put("measurementDescription", foodServingItem.getMeasurementDescription() == null ? "0" : foodServingItem.getMeasurementDescription());
                    servingItemMain.put("cholesterol", foodServingItem.getCholesterol() == null ? "0" : foodServingItem.getCholesterol());
                    servingSize.put(servingItemMain);
                    // The same servingSize array is re-put on every pass. It keeps growing, so the
                    // final "totalServing" lists every serving of the food.
                    foodItemObject.put("totalServing", servingSize);
                    // Only servings whose isDefault is non-null and non-empty become
                    // "selectedServing". If several qualify, the last one replaces the earlier
                    // ones. If none qualify, the food has no "selectedServing" key.
                    if (foodServingItem.getIsDefault() != null && !foodServingItem.getIsDefault().isEmpty()) {
                        JSONObject servingDefaultItem = new JSONObject();
                        servingDefaultItem.put("transFat", "0");
                        servingItemMain.put("foodId", serv.getFoodId());
                        servingDefaultItem.put("potassium", foodServingItem.getPotassium() == null ? "0" : foodServingItem.getPotassium());
                        servingDefaultItem.put("sodium", foodServingItem.getSodium() == null ? "0" : foodServingItem.getSodium());
                        servingDefaultItem.put("saturatedFat", foodServingItem.getSaturatedFat() == null ? "0" : foodServingItem.getSaturatedFat());
                        servingDefaultItem.put("servingId", foodServingItem.getServingId() == null ? "0" : foodServingItem.getServingId());
                        servingDefaultItem.put("calories", foodServingItem.getCalories() == null ? "0" : foodServingItem.getCalories());
                        servingDefaultItem.put("vitaminA", foodServingItem.getVitaminA() == null ? "0" : foodServingItem.getVitaminA());
                        servingDefaultItem.put("carbohydrate", foodServingItem.getCarbohydrate() == null ? "0" : foodServingItem.getCarbohydrate());
                        servingDefaultItem.put("metricServingUnit", foodServingItem.getMetricServingUnit() == null ? "0" : foodServingItem.getMetricServingUnit());
                        servingDefaultItem.put("sugar", foodServingItem.getSugar() == null ? "0" : foodServingItem.getSugar());
                        servingDefaultItem.put("metricServingAmount", foodServingItem.getMetricServingAmount() == null ? "0" : foodServingItem.getMetricServingAmount());
                        servingDefaultItem.put("calcium", foodServingItem.getCalcium() == null ? "0" : foodServingItem.getCalcium());
                        servingDefaultItem.put("fat", foodServingItem.getFat() == null ? "0" : foodServingItem.getFat());
                        servingDefaultItem.put("fiber", foodServingItem.getFiber() == null ? "0" : foodServingItem.getFiber());
                        servingDefaultItem.put("polyunsaturatedFat", foodServingItem.getPolyunsaturatedFat() == null ? "0" : foodServingItem.getPolyunsaturatedFat());
                        servingDefaultItem.put("numberOfUnits", foodServingItem.getNumberOfUnits() == null ? "0" : foodServingItem.getNumberOfUnits());
                        servingDefaultItem.put("protein", foodServingItem.getProtein() == null ? "0" : foodServingItem.getProtein());
                        servingDefaultItem.put("monounsaturatedFat", foodServingItem.getMonounsaturatedFat() == null ? "0" : foodServingItem.getMonounsaturatedFat());
                        servingDefaultItem.put("vitaminC", foodServingItem.getVitaminC() == null ? "0" : foodServingItem.getVitaminC());
                        servingDefaultItem.put("iron", foodServingItem.getIron() == null ? "0" : foodServingItem.getIron());
                        servingDefaultItem.put("servingDescription", foodServingItem.getServingDescription() == null ? "0" : foodServingItem.getServingDescription());
                        servingDefaultItem.put("measurementDescription", foodServingItem.getMeasurementDescription() == null ? "0" : foodServingItem.getMeasurementDescription());
                        servingDefaultItem.put("cholesterol", foodServingItem.getCholesterol() == null ? "0" : foodServingItem.getCholesterol());
                        servingDefaultItem.put("internalQuantity", serv.getQuantity());
                        double calculatedCount = FoodUtils.getCalculatedCount(foodServingItem.getNumberOfUnits());
                        // When the serving's unit count works out to exactly 0.5, "qty" is built
                        // from the quantity added to itself. Any other count sends the quantity
                        // unchanged. "internalQuantity" always holds the unchanged value.
                        if (calculatedCount == 0.5) {
                            servingDefaultItem.put("qty", serv.getQuantity() + serv.getQuantity());
                        } else {
                            servingDefaultItem.put("qty", serv.getQuantity());
                        }
                        foodItemObject.put("selectedServing", servingDefaultItem);
                    }
                }
                // The else pairs with the inner if. Food names are collected only when no display
                // text was given.
                if(foodDisplayText.isEmpty())
                if(calculatedFoodName.isEmpty())
                    calculatedFoodName=serv.getFoodName();
                else
                    calculatedFoodName=calculatedFoodName+", "+serv.getFoodName();
                foodItemObject.put("brandName", serv.getBrandName());
                foodItemObject.put("localFoodId",  "" + foodLastLocalId);
                // The stripped name is written back onto the shared selected item, so anything
                // reading FoodUtils.lstSelectedFood afterwards sees the changed name.
                serv.setFoodName(FoodUtils.removeBrandNameFromString((serv.getBrandName() == null || serv.getBrandName().isEmpty()) ? "" : " (" + serv.getBrandName() + ")", serv.getFoodName()));
                // The key is the food name plus " (brand)". An empty or missing brand adds nothing. Two
                // selected foods with the same name and brand produce one key, so the later one
                // replaces the earlier one, while foodDetails still lists both.
                nutritionData.put(serv.getFoodName() + ((serv.getBrandName() == null || serv.getBrandName().isEmpty()) ? "" : " (" + serv.getBrandName() + ")"), foodItemObject);
                foodDetails.put(serv.getFoodName());
            }
            param.put("nutritionData", nutritionData);
            JSONArray foodImage = new JSONArray();

            String foodImageURLs = "";
            for (int i = 0; i < fooldImageList.size(); i++) {
                foodImage.put(fooldImageList.get(i));
                if(foodImageURLs== null) {
                    foodImageURLs = "";
                }
                // Image entries are comma-joined for the local row; for example "a.jpg" and
                // "b.jpg" become "a.jpg,b.jpg". The request itself still gets them as a JSON
                // array.
                if(foodImageURLs.isEmpty())
                    foodImageURLs=fooldImageList.get(i);
                else
                    foodImageURLs=foodImageURLs+","+fooldImageList.get(i);
            }
            param.put("foodImage", foodImage);
            param.put("foodDetails", foodDetails);
            param.put("serverFoodId", "0");
            param.put("status", "InProgress");
            JSONObject nutritionSingleData = new JSONObject();
            // The local row stores nutritionData wrapped under the current meal type key.
            nutritionSingleData.put(FoodUtils.foodType, nutritionData);
            // The local row must be inserted before the request is finished, because its returned
            // id becomes the request's localFoodId. The same row then receives the full request as
            // offLineRequest so it can be sent again later.
            long timeInMillis = setFoodDataToSqlite(context, calendar, date, !foodDisplayText.isEmpty()?foodDisplayText:calculatedFoodName, foodImageURLs, nutritionSingleData.toString(), FoodUtils.foodType);
            // The top-level localFoodId is the row id from setFoodDataToSqlite. The per-food
            // localFoodId values inside nutritionData come from the shared-preference counter
            // instead.
            param.put("localFoodId",  "" + timeInMillis);
            jsonArray.put(param);
            db = DatabaseHandler.getInstance(context);
            ContentValues foodoffline = new ContentValues();
            foodoffline.put("offLineRequest", jsonArray.toString());
            db.updateLoggedFood(foodoffline, "" + timeInMillis);
            // The counter is saved only after the row and its offline request are written. If a
            // JSONException is thrown earlier, the ids used in this call are handed out again next
            // time.
            CommonSharedPreferences.setFoodLastLocalId(context, foodLastLocalId);
            // The listener receives exactly the JSON string that was stored as offLineRequest,
            // along with the local row id.
            this.iFoodLogAdd.onFoodLogAdd(jsonArray.toString(),timeInMillis);
        } catch (JSONException exception) {
            // JSON failures are rethrown unchecked. The counter is then not saved and iFoodLogAdd
            // is not called.
            throw new RuntimeException(exception);
        }
    }
    public void updateFood(Context context, String foodDisplayText, String date, String nutritionList, ArrayList<String> fooldImageList, Calendar calendar,String foodLogId,String localId, IFoodUpdate iFoodUpdate) {
        this.iFoodUpdate=iFoodUpdate;
        this.context=context;
        // "Fasting" is rewritten to "Breakfast" in the shared FoodUtils.foodType. The change stays
        // in place for every later reader, not just this update.
        if(FoodUtils.foodType.equalsIgnoreCase("Fasting"))
            FoodUtils.foodType="Breakfast";
        JSONArray jsonArray = new JSONArray();
        JSONObject param;
        SearchV2ServingItem servingItem = FoodUtils.getDetailsForAPI(context);
        try {
            param = new JSONObject();
            param.put("createdTime", date);
            param.put("times", date.split(" ")[1]);
            param.put("date", date.split(" ")[0]);
            param.put("foodName", foodDisplayText);
            param.put("mealType", FoodUtils.foodType);
            param.put("recognition", 0);
            param.put("source", "galridex");
            param.put("calories", servingItem.getCalories());
            param.put("amount", "0");
            param.put("carbs", servingItem.getCarbohydrate());
            param.put("protein", servingItem.getProtein());
            param.put("fiber", servingItem.getFiber());
            param.put("fat", servingItem.getFat());
            param.put("sodium", servingItem.getSodium());
            param.put("galridexUserId", ProfileData.getUserId(context));
            JSONObject nutritionData = new JSONObject();
            JSONArray foodDetails = new JSONArray();
            ArrayList<SearchV2FoodItem> lstSelectedFood=FoodUtils.lstSelectedFood;
            String calculatedFoodName="";
            for (int i = 0; i < lstSelectedFood.size(); i++) {
                JSONArray servingSize = new JSONArray();
                JSONObject foodItemObject = new JSONObject();
                SearchV2FoodItem serv = lstSelectedFood.get(i);
                for (int j = 0; j < serv.getServings().getServing().size(); j++) {
                    SearchV2ServingItem foodServingItem = serv.getServings().getServing().get(j);
                    JSONObject servingItemMain = new JSONObject();
                    servingItemMain.put("transFat", "0");
                    servingItemMain.put("foodId", serv.getFoodId());
                    servingItemMain.put("potassium", foodServingItem.getPotassium() == null ? "0" : foodServingItem.getPotassium());
                    servingItemMain.put("sodium", foodServingItem.getSodium() == null ? "0" : foodServingItem.getSodium());
                    servingItemMain.put("saturatedFat", foodServingItem.getSaturatedFat() == null ? "0" : foodServingItem.getSaturatedFat());
                    servingItemMain.put("servingId", foodServingItem.getServingId() == null ? "0" : foodServingItem.getServingId());
                    servingItemMain.put("calories", foodServingItem.getCalories() == null ? "0" : foodServingItem.getCalories());
                    servingItemMain.put("vitaminA", foodServingItem.getVitaminA() == null ? "0" : foodServingItem.getVitaminA());
                    servingItemMain.put("carbohydrate", foodServingItem.getCarbohydrate() == null ? "0" : foodServingItem.getCarbohydrate());
                    servingItemMain.put("metricServingUnit", foodServingItem.getMetricServingUnit() == null ? "0" : foodServingItem.getMetricServingUnit());
                    servingItemMain.put("sugar", foodServingItem.getSugar() == null ? "0" : foodServingItem.getSugar());
                    servingItemMain.put("metricServingAmount", foodServingItem.getMetricServingAmount() == null ? "0" : foodServingItem.getMetricServingAmount());
                    servingItemMain.put("calcium", foodServingItem.getCalcium() == null ? "0" : foodServingItem.getCalcium());
                    servingItemMain.put("fat", foodServingItem.getFat() == null ? "0" : foodServingItem.getFat());
                    servingItemMain.put("fiber", foodServingItem.getFiber() == null ? "0" : foodServingItem.getFiber());
                    servingItemMain.put("polyunsaturatedFat", foodServingItem.getPolyunsaturatedFat() == null ? "0" : foodServingItem.getPolyunsaturatedFat());
                    servingItemMain.put("numberOfUnits", foodServingItem.getNumberOfUnits() == null ? "0" : foodServingItem.getNumberOfUnits());
                    servingItemMain.put("protein", foodServingItem.getProtein() == null ? "0" : foodServingItem.getProtein());
                    servingItemMain.put("monounsaturatedFat", foodServingItem.getMonounsaturatedFat() == null ? "0" : foodServingItem.getMonounsaturatedFat());
                    servingItemMain.put("vitaminC", foodServingItem.getVitaminC() == null ? "0" : foodServingItem.getVitaminC());
                    servingItemMain.put("iron", foodServingItem.getIron() == null ? "0" : foodServingItem.getIron());
                    servingItemMain.put("servingDescription", foodServingItem.getServingDescription() == null ? "0" : foodServingItem.getServingDescription());
                    servingItemMain.put("measurementDescription", foodServingItem.getMeasurementDescription() == null ? "0" : foodServingItem.getMeasurementDescription());
                    servingItemMain.put("cholesterol", foodServingItem.getCholesterol() == null ? "0" : foodServingItem.getCholesterol());
                    servingSize.put(servingItemMain);
                    foodItemObject.put("totalServing", servingSize);
                    if (foodServingItem.getIsDefault() != null && !foodServingItem.getIsDefault().isEmpty()) {
                        JSONObject servingDefaultItem = new JSONObject();
                        servingDefaultItem.put("transFat", "0");
                        servingItemMain.put("foodId", serv.getFoodId());
                        servingDefaultItem.put("potassium", foodServingItem.getPotassium() == null ? "0" : foodServingItem.getPotassium());
                        servingDefaultItem.put("sodium", foodServingItem.getSodium() == null ? "0" : foodServingItem.getSodium());
                        servingDefaultItem.put("saturatedFat", foodServingItem.getSaturatedFat() == null ? "0" : foodServingItem.getSaturatedFat());
                        servingDefaultItem.put("servingId", foodServingItem.getServingId() == null ? "0" : foodServingItem.getServingId());
                        servingDefaultItem.put("calories", foodServingItem.getCalories() == null ? "0" : foodServingItem.getCalories());
                        servingDefaultItem.put("vitaminA", foodServingItem.getVitaminA() == null ? "0" : foodServingItem.getVitaminA());
                        servingDefaultItem.put("carbohydrate", foodServingItem.getCarbohydrate() == null ? "0" : foodServingItem.getCarbohydrate());
                        servingDefaultItem.put("metricServingUnit", foodServingItem.getMetricServingUnit() == null ? "0" : foodServingItem.getMetricServingUnit());
                        servingDefaultItem.put("sugar", foodServingItem.getSugar() == null ? "0" : foodServingItem.getSugar());
                        servingDefaultItem.put("metricServingAmount", foodServingItem.getMetricServingAmount() == null ? "0" : foodServingItem.getMetricServingAmount());
                        servingDefaultItem.put("calcium", foodServingItem.getCalcium() == null ? "0" : foodServingItem.getCalcium());
                        servingDefaultItem.put("fat", foodServingItem.getFat() == null ? "0" : foodServingItem.getFat());
                        servingDefaultItem.put("fiber", foodServingItem.getFiber() == null ? "0" : foodServingItem.getFiber());
                        servingDefaultItem.put("polyunsaturatedFat", foodServingItem.getPolyunsaturatedFat() == null ? "0" : foodServingItem.getPolyunsaturatedFat());
                        servingDefaultItem.put("numberOfUnits", foodServingItem.getNumberOfUnits() == null ? "0" : foodServingItem.getNumberOfUnits());
                        servingDefaultItem.put("protein", foodServingItem.getProtein() == null ? "0" : foodServingItem.getProtein());
                        servingDefaultItem.put("monounsaturatedFat", foodServingItem.getMonounsaturatedFat() == null ? "0" : foodServingItem.getMonounsaturatedFat());
                        servingDefaultItem.put("vitaminC", foodServingItem.getVitaminC() == null ? "0" : foodServingItem.getVitaminC());
                        servingDefaultItem.put("iron", foodServingItem.getIron() == null ? "0" : foodServingItem.getIron());
                        servingDefaultItem.put("servingDescription", foodServingItem.getServingDescription() == null ? "0" : foodServingItem.getServingDescription());
                        servingDefaultItem.put("measurementDescription", foodServingItem.getMeasurementDescription() == null ? "0" : foodServingItem.getMeasurementDescription());
                        servingDefaultItem.put("cholesterol", foodServingItem.getCholesterol() == null ? "0" : foodServingItem.getCholesterol());
                        servingDefaultItem.put("internalQuantity", serv.getQuantity());
                        double calculatedCount = FoodUtils.getCalculatedCount(foodServingItem.getNumberOfUnits());
                        if (calculatedCount == 0.5) {
                            servingDefaultItem.put("qty", serv.getQuantity() + serv.getQuantity());
                        } else {
                            servingDefaultItem.put("qty", serv.getQuantity());
                        }
                        foodItemObject.put("selectedServing", servingDefaultItem);
                    }
                }
                if(foodDisplayText.isEmpty())
                    if(calculatedFoodName.isEmpty())
                        calculatedFoodName=serv.getFoodName();
                    else
                        calculatedFoodName=calculatedFoodName+", "+serv.getFoodName();
                foodItemObject.put("brandName", serv.getBrandName());
                // An empty or missing brand gives contains(""), which is always true, so the plain
                // name is the key. A name that already carries its " (brand)" suffix is also used
                // as is, so the suffix is not added twice.
                if(serv.getFoodName().contains((serv.getBrandName() == null || serv.getBrandName().isEmpty()) ? "" : " (" + serv.getBrandName() + ")"))
                nutritionData.put(serv.getFoodName(), foodItemObject);
                else
                    nutritionData.put(serv.getFoodName() + ((serv.getBrandName() == null || serv.getBrandName().isEmpty()) ? "" : " (" + serv.getBrandName() + ")"), foodItemObject);
                foodDetails.put(serv.getFoodName());
            }
            param.put("nutritionData", nutritionData);
            JSONArray foodImage = new JSONArray();
            String foodImageURLs = "";
            for (int i = 0; i < fooldImageList.size(); i++) {
                foodImage.put(fooldImageList.get(i));
                foodImageURLs = foodImageURLs.isEmpty() ? fooldImageList.get(i)  : foodImageURLs + "," + fooldImageList.get(i);
            }
            param.put("foodImage", foodImage);
            param.put("foodDetails", foodDetails);
            // An update carries the real server id and status "new". A new log carries
            // serverFoodId "0" and status "InProgress".
            param.put("serverFoodId", foodLogId);
            param.put("status", "new");
            JSONObject nutritionSingleData = new JSONObject();
            nutritionSingleData.put(FoodUtils.foodType, nutritionData);
            updateFoodDataToSQlite(context, calendar, date, !foodDisplayText.isEmpty()?foodDisplayText:calculatedFoodName, foodImageURLs, nutritionSingleData.toString(), FoodUtils.foodType,localId);
            param.put("localFoodId",  "" + localId);
            jsonArray.put(param);
            db = DatabaseHandler.getInstance(context);
            ContentValues foodoffline = new ContentValues();
            foodoffline.put("offLineRequest", jsonArray.toString());
            foodoffline.put("status", "new");
            db.updateLoggedFood(foodoffline, "" + localId);
            // localId must parse as a long. This parse runs only after both database writes have
            // been made.
            this.iFoodUpdate.onFoodLogUpdate(jsonArray.toString(),Long.parseLong(localId));
        } catch (JSONException exception) {
            // Unlike createPostJsonArray, a JSON failure here is only logged, and iFoodUpdate is
            // never called.
            Log.i("Update_values",exception.getMessage().toString());
        }
    }

    public final long setFoodDataToSqlite(final Context context, final Calendar calendar, final String dateTime, final String selectedFood, final String imageURLs, final String nutritionData, final String mealType) {
        db = DatabaseHandler.getInstance(context);
        String imageURLs1 = FoodUtils.removeCommaFromLast(imageURLs);
        String privacy_food = (String) CommonMethods.getPreferences(context, "privacy_food", 2);
        HealthAnalysis healthAnalysis = new HealthAnalysis();
        String displayTextTime = (selectedFood.equalsIgnoreCase("Skipped") ? ("I Skipped my " + FoodUtils.foodType) : !selectedFood.equalsIgnoreCase("") ? ("I had " + selectedFood + " in " + FoodUtils.foodType) : ("I had " + FoodUtils.foodType)) +
                " at " + UnitDateTime.getDisplayTimeAppointment(context,dateTime).toUpperCase();
        Log.d("UserImageUrl", imageURLs1);
        RecentLogModel recentLogModel = new RecentLogModel();
        recentLogModel.setLocalFrequentId("0");
        recentLogModel.setMealType("0");
        recentLogModel.setFoodText("0");
        recentLogModel.setFoodImage("0");
        recentLogModel.setFrequentDate("0");
        recentLogModel.setFrequentCount("");
      // The returned value is the local row id that callers use as localFoodId.
      long timeInMillis1=  db.insertLogNewFoodData(privacy_food, ProfileData.getUserId(context), dateTime, FoodUtils.getRequestDate(calendar.getTime(), "yyyy-MM-dd"), "1", selectedFood, "1", "SMALL", "", FoodUtils.foodType, displayTextTime, "", "", "0", "0", imageURLs1, false, nutritionData, new Gson().toJson(healthAnalysis), "");
        // mealType is used only here, for the frequent-food data of the log date.
        FoodUtils.setFrequentData(context, FoodUtils.getRequestDate(calendar.getTime(), "yyyy-MM-dd"), mealType);
        return timeInMillis1;
    }

    /**
     * Preferences, the user id and the display time are read through the field this.context, not
     * the context parameter. That field must already be set, as updateFood does before calling
     * this.
     */
    public final boolean updateFoodDataToSQlite(final Context context, final Calendar calendar, final String dateTime, final String selectedFood, final String imageURLs, final String nutritionData, final String mealType, final String localId) {
        String privacy_food = (String) CommonMethods.getPreferences(this.context, "privacy_food", 2);
        HealthAnalysis healthAnalysis = new HealthAnalysis();
        String displayTextTime = (selectedFood.equalsIgnoreCase("Skipped") ? ("I Skipped my " + FoodUtils.foodType) :
                (!selectedFood.equalsIgnoreCase("") ? ("I had " + selectedFood + " in " + FoodUtils.foodType) : ("I had " + FoodUtils.foodType))) +
                " at " + UnitDateTime.getDisplayTimeAppointment(this.context,dateTime).toUpperCase();
        Log.d("UpdateUserImageUrl", imageURLs);
        return sqliteUpdateFood(context, privacy_food, ProfileData.getUserId(this.context), dateTime, FoodUtils.getRequestDate(calendar.getTime(), "yyyy-MM-dd"), "1", selectedFood, "1", "SMALL", "", FoodUtils.foodType, displayTextTime, "", "", "0", "0", imageURLs, false, nutritionData, new Gson().toJson(healthAnalysis), localId);
    }
    public final boolean sqliteUpdateFood(Context context, String privacy, String userId, String createdTime, String createdDate, String amount, String unit,
                                     String name, String calories, String foodUrl, String mealType, String displayText
            , String likesCount, String commentsCount, String newlikesCount, String newcommentsCount, String localFoodImage, boolean isFlexibleSize, String nutritionData, String healthAnalysis,String localId) {
        db = DatabaseHandler.getInstance(context);
        ContentValues foodData = new ContentValues();
        foodData.put("userId", userId);
        foodData.put("createdTime", createdTime);
        foodData.put("logDate", createdDate);
        // Columns are filled from parameters in shifted order. With the call in
        // updateFoodDataToSQlite, "calories" and "amount" receive "1", "name" receives the
        // selected food text and "unit" receives "SMALL".
        foodData.put("calories", amount);
        foodData.put("name", unit);
        foodData.put("amount", name);
        foodData.put("unit", calories);
        // updateFoodDataToSQlite always passes "" as foodUrl, so that path always takes the else
        // branch and the comma-joined image list is stored as localFoodImage.
        if (!foodUrl.isEmpty()) {
            // Remote images keep the given size values, but "0.0" is stored as an empty string.
            if (foodUrl.contains("https://") || foodUrl.contains("http://")) {
                foodData.put("foodImage", foodUrl);
                foodData.put("imageWidth", newlikesCount.equalsIgnoreCase("0.0") ? "" : newlikesCount);
                foodData.put("heightAspectRatio", newcommentsCount.equalsIgnoreCase("0.0") ? "" : newcommentsCount);
                if (!localFoodImage.equalsIgnoreCase(""))
                    foodData.put("localFoodImage", localFoodImage);
            } else if (!foodUrl.equalsIgnoreCase("")) {
                // A non-URL foodUrl is treated as a local file path, and its pixel size is read
                // from the decoded file.
                foodData.put("localFoodImage", foodUrl);
                Bitmap bitmap = BitmapFactory.decodeFile(foodUrl);
                if (Build.MANUFACTURER.equalsIgnoreCase("Samsung"))
                {
                    // On this branch the height goes into "imageWidth" and the ratio is width over
                    // height. For a 1200x800 image that stores 800 and 1.5.
                    if (isFlexibleSize) {
                        // Both operands are Float, so the division is done in floating point.
                        float aspectRatio1 = Float.valueOf(bitmap.getWidth())/ Float.valueOf(bitmap.getHeight());
                        String aspectRatio = "" + aspectRatio1;
                        foodData.put("imageWidth", bitmap.getHeight());
                        foodData.put("heightAspectRatio", aspectRatio);
                    } else {
                        // The cast to float comes before the division; integer division would give
                        // 0 for most photos. For a 1200x800 image this branch stores imageWidth
                        // 1200 and ratio 0.6666667.
                        float aspectRatio1 = (float) bitmap.getHeight() / bitmap.getWidth();
                        String aspectRatio = "" + aspectRatio1;
                        foodData.put("imageWidth", bitmap.getWidth());
                        foodData.put("heightAspectRatio", aspectRatio);
                    }
                }
                else
                {
                    float aspectRatio1 = (float) bitmap.getHeight() / bitmap.getWidth();
                    String aspectRatio = "" + aspectRatio1;
                    foodData.put("imageWidth", bitmap.getWidth());
                    foodData.put("heightAspectRatio", aspectRatio);
                }
            }
        } else {
            foodData.put("imageWidth", "");
            foodData.put("heightAspectRatio", "");
            foodData.put("localFoodImage", foodUrl.isEmpty() ?localFoodImage : foodUrl);
        }
        // When healthAnalysis is empty, the column is left out of the update, so the stored value
        // is kept.
        if (!TextUtils.isEmpty(healthAnalysis))
            foodData.put("healthAnalysis", healthAnalysis);
        foodData.put("mealType", mealType);
        // The local row is reset to "InProgress" here. updateFood then overwrites the status with
        // "new" when it stores the offline request, so the final status depends on that later
        // write.
        foodData.put("status", "InProgress");
        foodData.put("displayText", displayText);
        foodData.put("likesCount", likesCount);
        foodData.put("commentsCount", commentsCount);
        foodData.put("privacy", privacy);
        foodData.put("commentByMe", "false");
        foodData.put("likeByMe", "N");
        foodData.put("nutritionData", nutritionData);
        return db.updateLoggedFood(foodData, localId);
    }
    /**
     * skipMeal is a request array as built by createPostJsonArray. Only its first element is sent,
     * with foodName forced to "Skipped".
     */
    public void sendFoodToServerTaskForSkip(final Context mContext, String skipMeal, String localFoodId, ISkipLog skipLog) {

        db = DatabaseHandler.getInstance(mContext);
        this.skipLog=skipLog;
        if (CommonMethods.isNetworkAvailable(mContext)) {
            NetworkManager networkManager = NetworkManager.getInstance();
            Map<String, Object> queryMap = networkManager.getRequestQueryMap();
            try {

                // Malformed skipMeal is rethrown unchecked before any request is made or any row
                // status is changed.
                JSONArray jsonArray1 = new JSONArray(skipMeal);
                JSONObject addFoodJson = jsonArray1.getJSONObject(0);
                addFoodJson.put("foodName", "Skipped");
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(addFoodJson);
                queryMap.put("data", jsonArray.toString());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            networkManager.request(mContext, queryMap, REQUEST.ADD_FOOD_NEW, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    switch (request) {
                        case ADD_FOOD_NEW:
                            AddFoodDataResponse addFoodDataResponse = (AddFoodDataResponse) response.body();
                            if (addFoodDataResponse != null && addFoodDataResponse.getCode() == 200) {
                                ArrayList<NewFoodLogResponse> data1 = addFoodDataResponse.getData();
                                // Each returned entry marks its row "old" and calls onSkipLog, so
                                // a 200 response with an empty data list never notifies the
                                // listener.
                                for (int i = 0; i < data1.size(); i++) {
                                    NewFoodLogResponse foodLogResponse = data1.get(i);
                                    ContentValues foodoffline1 = new ContentValues();
                                    foodoffline1.put("status", "old");
                                    // The server id is stored as an int preference, so it must
                                    // parse as an int. With several entries, the last one wins.
                                    CommonMethods.saveIntPreferences(mContext,"currentFoodLogServerId",Integer.parseInt(foodLogResponse.getServerFoodId()));
                                    foodoffline1.put("foodLogId",foodLogResponse.getServerFoodId());
                                    // The row is found by the localFoodId echoed back by the
                                    // server, not by the localFoodId argument.
                                    db.updateLoggedFood(foodoffline1, foodLogResponse.getLocalFoodId());
                                    FoodLogApiManager.this.skipLog.onSkipLog();
                                }
                            }
                            else
                            {
                                // A null body or a code other than 200 puts the row back to "new"
                                // so it can be sent again. The listener is still told once.
                                ContentValues foodoffline1 = new ContentValues();
                                foodoffline1.put("status", "new");
                                db.updateLoggedFood(foodoffline1, localFoodId);
                                FoodLogApiManager.this.skipLog.onSkipLog();
                            }
                            break;
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {

                    switch (request) {
                        case ADD_FOOD_NEW:
                        {
                            ContentValues foodoffline = new ContentValues();
                            foodoffline.put("status", "new");
                            db.updateLoggedFood(foodoffline, localFoodId);
                            FoodLogApiManager.this.skipLog.onSkipLog();
                            break;
                        }
                    }
                }
            });
        }
        else {
            // With no network, the row is marked "new" without a request, and the listener is
            // notified at once.
            ContentValues foodoffline = new ContentValues();
            foodoffline.put("status", "new");
            db.updateLoggedFood(foodoffline, localFoodId);
            this.skipLog.onSkipLog();
        }
    }
    /**
     * Sends the food search results to the server only when the enableUploadFoodSearch preference
     * is on and the network is up. The response is ignored either way.
     */
    public void callFoodSearchUploadAPI(final Context context, SearchV2Response v2Response) {
        Boolean enableUploadFoodSearch = (Boolean) CommonMethods.getPreferences(context, "enableUploadFoodSearch", 0);
        if (enableUploadFoodSearch && CommonMethods.isNetworkAvailable(context)) {
            Gson gson = new Gson();
            String json = gson.toJson(v2Response.getSearchV2FoodSearch().getResults().getFood());
            try {
                // Fails fast if the serialized food list is not a valid JSON array
                new JSONArray(json);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            NetworkManager networkManager = NetworkManager.getInstance();
            Map<String, Object> uploadQueryMap = networkManager.getRequestQueryMap();
            uploadQueryMap.put("data", json);
            networkManager.request(context, uploadQueryMap, REQUEST.ADD_FOOD_SEARCH, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                }

                @Override
                public void onFailure(REQUEST request, Response response) {

                }
            });
        }

    }
}
