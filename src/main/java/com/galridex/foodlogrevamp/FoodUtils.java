/*
 * Static helpers for the food logging screens. They keep the meal being built in shared static
 * state (selected foods, picked image URIs, the selected date), turn the JSON food logs stored by
 * DatabaseHandler into FoodDashboardModel lists, add up calories and macronutrients per meal and
 * per day, and format numbers, dates and measurement text for display. A day's log string is
 * parsed by getFoodDashboardData or getFoodDashboardDataTime, and getGraphData reduces four such
 * per-meal lists to day totals through the get...Count helpers. The nutrition of the current
 * selection comes from lstSelectedFood through getServings, which picks the serving flagged by a
 * non-empty isDefault, and the summing methods read every nutrient string through
 * getCalculatedCount, which yields 0 for text it cannot parse. Because the selection state is
 * static and shared by all callers, clearData has to run before a new meal is built, or earlier
 * picks stay in the selection totals.
 */
package com.galridex.foodlogrevamp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.branoza.GalriDex.MyApplication;
import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.google.gson.Gson;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2FoodItem;
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2ServingItem;
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2Servings;
import com.galridex.foodlogrevamp.interfaces.IDeleteDialogClick;
import com.galridex.foodlogrevamp.models.DashboardFoodDetailsModel;
import com.galridex.foodlogrevamp.models.DashboardGraphModel;
import com.galridex.foodlogrevamp.models.DashboardNutritionModel;
import com.galridex.foodlogrevamp.models.FoodDashboardModel;
import com.galridex.foodlogrevamp.models.OfflineRequestModel;
import com.galridex.foodlogrevamp.models.RecipeModel;
import com.galridex.logfood.models.RecentLogModel;
import com.galridex.models.HealthAnalysis;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and is used through the class name; being abstract, it cannot be
 * instantiated directly.
 */
public abstract class FoodUtils {

    public static String foodType="";
    /**
     * Built during class initialization by getLocalInstance, which still sees this field as null
     * at that moment, creates Calendar.getInstance() and stores it; the assignment then stores
     * that same object again. Every caller shares this one mutable Calendar.
     */
    public static Calendar selectedDate = getLocalInstance();
    public static boolean isFromFood =false;
    public static   String[] breakFast =new String[]{"Coffee","Idli","Dosa","Green Tea"};
    public static  String[] lunchDinner =new String[]{"Salad","Rice","Dal","Chapati","Roti"};
    public static  String[] snaks =new String[]{"Apple","Orange","Dal","Chapati","Mixed Nuts"};
    /**
     * Listener for the dialog built by showTwoButtonAlertDialog. The button handlers read this
     * field when clicked, not when the dialog is created, so opening a second dialog sends clicks
     * on the first one to the newer listener.
     */
    public static IDeleteDialogClick iDeleteDialogClick;
    /**
     * Prefix of the SharedPreferences key for a meal's saved default foods. The key is this prefix
     * plus the lowercased meal type, so "Breakfast" reads and writes "food_default_breakfast".
     */
    public static String PREF_INITIAL = "food_default_";

    /**
     * Drops one trailing lowercase 'x' and nothing else: "2x" becomes "2", "xx" becomes "x", and
     * "2X" is returned as is. Null and empty input are returned unchanged before charAt could
     * fail.
     */
    public static String removeLastString(String input) {
        if (input == null || input.length() <= 0) {
            return input;
        }

        // Strip a trailing 'x'
        int lastIndex = input.length() - 1;
        if (input.charAt(lastIndex) == 'x') {
            return input.substring(0, lastIndex); // Return substring
        }

        return input; // If last character is not x
    }

    /**
     * Lazily creates the shared calendar and returns that same instance rather than a copy. A
     * caller that moves it to another day therefore changes selectedDate for every other user of
     * it.
     */
    public static Calendar getLocalInstance() {
        if (selectedDate == null) {
            selectedDate = Calendar.getInstance();
        }
        return selectedDate;
    }

    /**
     * Counter that clearData resets to 0.
     */
    public static int sequence = 0;

    /**
     * Resets the selection for a new meal. The lists are cleared in place, so any other code
     * holding a reference to lstSelectedFood or lstUri sees them empty as well.
     */
    public static void clearData() {
        lstSelectedFood.clear();
        sequence = 0;
        lstUri.clear();

    }


    /**
     * Concatenates desc, mainText and descNew and bolds only the middle part: ("You had ", "520",
     * " kcal") reads "You had 520 kcal" with 520 in bold. The span runs from 0 to
     * mainText.length() of its own SpannableString, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text later
     * inserted at either edge from turning bold. A null mainText throws.
     */
    public static SpannableStringBuilder getBoldText(String desc, String mainText, String descNew) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(desc);
        SpannableString boldText = new SpannableString(mainText);
        boldText.setSpan(new StyleSpan(Typeface.BOLD), 0, mainText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.append(boldText);
        spannableString.append(descNew);
        return spannableString;
    }

    /**
     * Compares the foods saved in preferences for this meal with the meal's default id array from
     * resources. The result is true when nothing is saved, or when the saved list has the array's
     * size but lacks at least one of its ids. It is false when the sizes differ or every id is
     * found. With array [a,b,c]: saved [a,b,c] gives false, saved [a,b,d] gives true, and saved
     * [a,b] gives false.
     */
    public static boolean isDefaultFoodByIdCall(Context context, String mealtype) {
        boolean isDefault = true;
        String[] arrayIds = context.getResources().getStringArray(R.array.breakfast_default_id);
                // The key is PREF_INITIAL plus the lowercased meal type, so a null mealtype throws
                // here, before the switch.
                ArrayList<SearchV2FoodItem> listDefault = CommonSharedPreferences.getFoodDefaultList(context, PREF_INITIAL + mealtype.toLowerCase());
        // Lunch and dinner share one id array, and any value other than the four names falls back
        // to the breakfast ids; matching ignores case because of toLowerCase.
        switch (mealtype.toLowerCase()) {
            case "breakfast":
                arrayIds = context.getResources().getStringArray(R.array.breakfast_default_id);
                break;
            case "lunch":
                arrayIds = context.getResources().getStringArray(R.array.lunch_dinner_default_id);
                break;
            case "dinner":
                arrayIds = context.getResources().getStringArray(R.array.lunch_dinner_default_id);
                break;
            case "snacks":
                       arrayIds = context.getResources().getStringArray(R.array.snacks_default_id);
                break;
            default:
                arrayIds = context.getResources().getStringArray(R.array.breakfast_default_id);
                break;
        }
        
        // An empty saved list keeps the initial true whatever the resource array holds.
        if (!listDefault.isEmpty()){
            if (listDefault.size() == arrayIds.length){
                // Each found id sets false, and the first missing id sets true and ends the loop,
                // so a single gap decides the answer.
                for (int i = 0; i < arrayIds.length ; i++) {
                    boolean isFoodDefault = isFoodIdExists(listDefault,arrayIds[i]);
                    if (!isFoodDefault){
                        isDefault= true;
                        break;
                    }else {
                        isDefault = false;
                    }
                }
            }else {
                isDefault = false;
            }
        }
        return isDefault;
    }

    /**
     * Returns a meal type's default food ids with the same mapping as isDefaultFoodByIdCall:
     * case-insensitive names, lunch and dinner sharing one array, breakfast as the fallback.
     * recentSearchList uses it to spot logged foods that are defaults.
     */
    public static String[] getDefaultIds(Context context, String mealType){
        String[] arrayIds = context.getResources().getStringArray(R.array.breakfast_default_id);
        switch (mealType.toLowerCase()) {
            case "breakfast":
                arrayIds = context.getResources().getStringArray(R.array.breakfast_default_id);
                break;
            case "lunch":
                arrayIds = context.getResources().getStringArray(R.array.lunch_dinner_default_id);
                break;
            case "dinner":
                arrayIds = context.getResources().getStringArray(R.array.lunch_dinner_default_id);
                break;
            case "snacks":
                arrayIds = context.getResources().getStringArray(R.array.snacks_default_id);
                break;
            default:
                arrayIds = context.getResources().getStringArray(R.array.breakfast_default_id);
        }
        return arrayIds;
    }

    /**
     * Linear, case-sensitive search by food id that returns on the first hit. A list item whose id
     * is null throws a NullPointerException on equals, while a null foodId argument simply never
     * matches.
     */
    public static boolean isFoodIdExists(ArrayList<SearchV2FoodItem> arrayList, String foodId) {
        for (int i = 0; i < arrayList.size(); i++) {
            String foodIdOriginal = arrayList.get(i).getFoodId();
            if (foodIdOriginal.equals(foodId)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Foods picked for the meal being built. getServingsItem, getDetailsForAPI, getFoodDetailsName
     * and getFoodItemCount read it. recentSearchList hands back these same objects in place of
     * freshly parsed ones, so edits made here show up in search results.
     */
    public static ArrayList<SearchV2FoodItem> lstSelectedFood = new ArrayList<>();
    /**
     * Image URIs picked for the current meal; getAnalyticsSource and getAnalyticsImageCount report
     * on it, and clearData and clearImage empty it.
     */
    public static ArrayList<Uri> lstUri = new ArrayList<>();

    /**
     * Clears only the picked images and keeps the selected foods, unlike clearData.
     */
    public static void clearImage() {
        lstUri.clear();
    }


    /**
     * Returns a one-item list holding an item named "Suggestion" with viewType 2, whereas the
     * items built by recentSearchList carry viewType 1.
     */
    public static ArrayList<SearchV2FoodItem> getDefaultSearch(FragmentActivity activity) {
        ArrayList<SearchV2FoodItem> listDefaults = new ArrayList<>();
        SearchV2FoodItem foodItem = new SearchV2FoodItem();
        foodItem.setFoodName("Suggestion");
        foodItem.setViewType(2);
        listDefaults.add(foodItem);
        return listDefaults;
    }



    /**
     * Turns a logged meal back into search items so it can be edited. Each logged food becomes a
     * selected SearchV2FoodItem whose servings are copies of its stored nutrition rows. The row
     * whose servingId equals the food's selected nutrition gets isDefault "1", and the other rows
     * keep their stored flag. Quantity is the selected nutrition's internal quantity parsed by
     * getCalculatedCount, so a missing or non-numeric value gives 0.
     */
    public static ArrayList<SearchV2FoodItem> setUpdatedData(FoodDashboardModel selectedFoodDetailsModel, String serverId) {
        ArrayList<SearchV2FoodItem> arrayList = new ArrayList<>();
        for (int i = 0; i < selectedFoodDetailsModel.getLstFoodDetails().size(); i++) {
            DashboardFoodDetailsModel dashboardFoodDetailsModel = selectedFoodDetailsModel.getLstFoodDetails().get(i);
            SearchV2FoodItem searchV2FoodItem = new SearchV2FoodItem();
            searchV2FoodItem.setFoodName(dashboardFoodDetailsModel.getFoodName());
            searchV2FoodItem.setFoodId(dashboardFoodDetailsModel.getFoodId());
            searchV2FoodItem.setBrandName(dashboardFoodDetailsModel.getBrandName());
            searchV2FoodItem.setSelected(true);
            SearchV2Servings searchV2Servings = new SearchV2Servings();
            ArrayList<SearchV2ServingItem> searchV2Servingss = new ArrayList<>();

            // Each nutrition row is copied field by field; trans fat is not among the copied
            // values.
            for (int z = 0; z < dashboardFoodDetailsModel.getLstNutrition().size(); z++) {
                SearchV2ServingItem searchV2ServingItem = new SearchV2ServingItem();
                DashboardNutritionModel dashboardNutritionModel = dashboardFoodDetailsModel.getLstNutrition().get(z);
                searchV2ServingItem.setServingId(dashboardNutritionModel.getServingId());
                searchV2ServingItem.setFiber(dashboardNutritionModel.getFiber());
                searchV2ServingItem.setCalcium(dashboardNutritionModel.getCalcium());
                searchV2ServingItem.setPotassium(dashboardNutritionModel.getPotassium());
                searchV2ServingItem.setMeasurementDescription(dashboardNutritionModel.getMeasurementDescription());
                searchV2ServingItem.setVitaminA(dashboardNutritionModel.getVitaminA());
                searchV2ServingItem.setVitaminC(dashboardNutritionModel.getVitaminC());
                searchV2ServingItem.setMetricServingUnit(dashboardNutritionModel.getMetricServingUnit());
                searchV2ServingItem.setCalories(dashboardNutritionModel.getCalories());
                searchV2ServingItem.setSaturatedFat(dashboardNutritionModel.getSaturatedFat());
                searchV2ServingItem.setCarbohydrate(dashboardNutritionModel.getCarbohydrate());
                searchV2ServingItem.setMetricServingAmount(dashboardNutritionModel.getMetricServingAmount());
                searchV2ServingItem.setSodium(dashboardNutritionModel.getSodium());
                searchV2ServingItem.setMonounsaturatedFat(dashboardNutritionModel.getMonounsaturatedFat());
                searchV2ServingItem.setPolyunsaturatedFat(dashboardNutritionModel.getPolyunsaturatedFat());
                searchV2ServingItem.setServingDescription(dashboardNutritionModel.getServingDescription());
                searchV2ServingItem.setProtein(dashboardNutritionModel.getProtein());
                searchV2ServingItem.setFat(dashboardNutritionModel.getFat());
                searchV2ServingItem.setCholesterol(dashboardNutritionModel.getCholesterol());
                searchV2ServingItem.setIron(dashboardNutritionModel.getIron());
                searchV2ServingItem.setSugar(dashboardNutritionModel.getSugar());
                searchV2ServingItem.setNumberOfUnits(dashboardNutritionModel.getNumberOfUnits());
                searchV2ServingItem.setVitaminD(dashboardNutritionModel.getVitaminD());
                searchV2Servingss.add(searchV2ServingItem);
                // The flag can be set after the add because the list holds this same object. A row
                // whose stored flag is also non-empty stays flagged, and getServings takes the
                // first non-empty flag, so an earlier such row would be chosen over this one.
                if (selectedFoodDetailsModel.getLstFoodDetails().get(i).getSelectedNutrition().getServingId().equals(dashboardNutritionModel.getServingId())) {
                    searchV2ServingItem.setIsDefault("1");
                } else {
                    searchV2ServingItem.setIsDefault(dashboardNutritionModel.getIsDefault());
                }
            }
            searchV2FoodItem.setQuantity(getCalculatedCount(dashboardFoodDetailsModel.getSelectedNutrition().getInternalQunatity()));
            searchV2Servings.setServing(searchV2Servingss);
            searchV2FoodItem.setServings(searchV2Servings);
            arrayList.add(searchV2FoodItem);
        }
        return arrayList;
    }


    /**
     * Marks the serving at posSelected as the default ("1") and clears the flag on every other
     * serving, changing the passed item in place and returning it. Quantity resets to 0.5 when the
     * serving that was default before the change has numberOfUnits 0.5, and to 1 otherwise. An
     * out-of-range posSelected leaves no serving flagged, after which getServings falls back to
     * the first serving.
     */
    public static SearchV2FoodItem getFoodItemOnServingSelect(SearchV2FoodItem searchV2FoodItem, int posSelected) {
        SearchV2FoodItem searchV2FoodItem1 = new SearchV2FoodItem();
        List<SearchV2ServingItem> servings = searchV2FoodItem.getServings().getServing();
        // Read before the flags change, so it reflects the previous default serving, not the newly
        // selected one.
        double defaultQty = getCalculatedCount(getServings(searchV2FoodItem.getServings()).get(0).getNumberOfUnits());

        for (int i = 0; i < servings.size(); i++) {
            if (i == posSelected) {
                servings.get(i).setIsDefault("1");
            } else {
                servings.get(i).setIsDefault(null);
            }
        }

        if (defaultQty == 0.5) {
            searchV2FoodItem.setQuantity(0.5);
        } else {
            searchV2FoodItem.setQuantity(1);
        }
        searchV2FoodItem.getServings().setServing(servings);
        return searchV2FoodItem;
    }

    /**
     * Rounds half up through Math.round and narrows to int: 2.5 gives 3, 2.49 gives 2, and -2.5
     * gives -2.
     */
    public static int roundOfDecimal(double number) {
        return (int) Math.round(number);
    }

    /**
     * Formats a numeric string with at most two decimals, no trailing zeros and no grouping:
     * "12.50" gives "12.5", "3.0" gives "3", and "1234.567" gives "1234.57". DecimalFormat rounds
     * half-even and uses the default locale's decimal separator. Non-numeric text comes back
     * unchanged, but null makes parseDouble throw a NullPointerException, which this catch does
     * not handle.
     */
    public static String roundNumberAfterZero(String numberString) {
        try {
            double number = Double.parseDouble(numberString);
            DecimalFormat df = new DecimalFormat("#.##");
            df.setGroupingUsed(false); // Remove thousand separators
            return df.format(number);
        } catch (NumberFormatException e) {
            // Handle the case where the input string is not a valid number
            return numberString;
        }
    }


    /**
     * Same rounding as roundOfDecimal: Math.round, then a cast to int.
     */
    public static int getRoundOffInteger(double values) {
      return (int) Math.round(values);
    }


    /**
     * Totals a meal list's calories. For each food in each log entry, the selected serving's
     * calories are multiplied by its "qty" value, both parsed by getCalculatedCount so blanks
     * count as 0. For example, 120 kcal at qty 2 plus 80 kcal at qty 0.5 gives 280. This uses the
     * plain qty, not the internal quantity that setUpdatedData reads.
     */
    public static double getDashboardCaloriesCount(ArrayList<FoodDashboardModel> arrayList) {
        double calories = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            for (int j = 0; j < arrayList.get(i).getLstFoodDetails().size(); j++) {
                DashboardNutritionModel dashboardNutritionModel = arrayList.get(i).getLstFoodDetails().get(j).getSelectedNutrition();
                double calorieValue = getCalculatedCount(dashboardNutritionModel.getCalories());
                double unitValue = getCalculatedCount(dashboardNutritionModel.getQunatity());
                calories =  calories + (calorieValue * unitValue);
            }
        }
        return calories;
    }
    
    /**
     * Same loop as getDashboardCaloriesCount but over fat; the accumulator holds grams of fat
     * despite its name.
     */
    public static double getFatCount(ArrayList<FoodDashboardModel> arrayList) {
        double calories = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            for (int j = 0; j < arrayList.get(i).getLstFoodDetails().size(); j++) {
                DashboardNutritionModel dashboardNutritionModel = arrayList.get(i).getLstFoodDetails().get(j).getSelectedNutrition();
                double calorieValue = getCalculatedCount(dashboardNutritionModel.getFat());
                double unitValue = getCalculatedCount(dashboardNutritionModel.getQunatity());
                calories =  calories + (calorieValue * unitValue);
            }
        }
        return calories;
    }
    /**
     * Protein grams, summed as the selected serving's protein times qty for each food.
     */
    public static double getProteinCount(ArrayList<FoodDashboardModel> arrayList) {
        double calories = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            for (int j = 0; j < arrayList.get(i).getLstFoodDetails().size(); j++) {
                DashboardNutritionModel dashboardNutritionModel = arrayList.get(i).getLstFoodDetails().get(j).getSelectedNutrition();
                double calorieValue = getCalculatedCount(dashboardNutritionModel.getProtein());
                double unitValue = getCalculatedCount(dashboardNutritionModel.getQunatity());
                calories =  calories + (calorieValue * unitValue);
            }
        }
        return calories;
    }
    /**
     * Carbohydrate grams, summed as the selected serving's carbohydrate times qty for each food.
     */
    public static double getCarbsCount(ArrayList<FoodDashboardModel> arrayList) {
        double calories = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            for (int j = 0; j < arrayList.get(i).getLstFoodDetails().size(); j++) {
                DashboardNutritionModel dashboardNutritionModel = arrayList.get(i).getLstFoodDetails().get(j).getSelectedNutrition();
                double calorieValue = getCalculatedCount(dashboardNutritionModel.getCarbohydrate());
                double unitValue = getCalculatedCount(dashboardNutritionModel.getQunatity());
                calories =  calories + (calorieValue * unitValue);
            }
        }
        return calories;
    }


    /**
     * Adds up the image counts of all entries, then subtracts one once if the total is above 2.
     * Totals of 0, 1 and 2 stay as they are, 3 becomes 2, and 5 becomes 4.
     */
    public static int getImageCount(ArrayList<FoodDashboardModel> arrayList){
        int count = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            count= count+ arrayList.get(i).getFoodImages().size();
        }
        if (count >2) count = count-1;
        return count;
    }


    /**
     * Label for the current selection: "Images" when at least one URI has been picked, else "No
     * Image".
     */
    public static String getAnalyticsSource() {
        if (lstUri.size() > 0) {
            return "Images";
        } else {
            return "No Image";
        }
    }

    /**
     * Number of picked image URIs. The null check covers other code setting the public field to
     * null, in which case 0 is returned.
     */
    public static int getAnalyticsImageCount() {
        int imgCount = 0;
        if (lstUri != null) {
            return lstUri.size();
        }
        return imgCount;
    }

    /**
     * Joins the selected foods' names with commas and no spaces, as in "Idli,Dosa". The separator
     * is skipped whenever the text built so far is empty, so names ["", "Rice"] give "Rice".
     */
    public static String getFoodDetailsName() {
        String foodName = "";
        for (int i = 0; i < lstSelectedFood.size(); i++) {
            SearchV2FoodItem item = lstSelectedFood.get(i);
            if (foodName.isEmpty()) {
                foodName = item.getFoodName();
            } else {
                foodName = foodName + "," + item.getFoodName();
            }
        }
        return foodName;
    }

    /**
     * Number of selected foods, or 0 if the public list has been set to null.
     */
    public static int getFoodItemCount() {
        int size = 0;
        if (lstSelectedFood != null) {
            return lstSelectedFood.size();
        }
        return size;
    }

    /**
     * Loads every stored recipe and rebuilds each item from its stored JSON with Gson, in the
     * order DatabaseHandler returns them. The database is queried on every call, so a caller that
     * calls this inside a loop runs a fresh query each time.
     */
    public static ArrayList<SearchV2FoodItem> getRecipeList(Context context) {
        ArrayList<RecipeModel> searchV2FoodItemList = DatabaseHandler.getInstance(context).getAllRecipes();
        ArrayList<SearchV2FoodItem> recipeList = new ArrayList<>();
        for (int i = 0; i < searchV2FoodItemList.size(); i++) {
            String item = searchV2FoodItemList.get(i).getSearchV2FoodItem();
            SearchV2FoodItem item1 = new Gson().fromJson(item, SearchV2FoodItem.class);
            recipeList.add(item1);
        }

        return recipeList;
    }
    /**
     * Same as getRecipeList but converts at most the first two rows. The limit is min(size, 2), so
     * 0 or 1 stored rows give that many items.
     */
    public static ArrayList<SearchV2FoodItem> getRecipeListTwoRecords(Context context) {
        ArrayList<RecipeModel> searchV2FoodItemList = DatabaseHandler.getInstance(context).getAllRecipes();
        ArrayList<SearchV2FoodItem> recipeList = new ArrayList<>();
        int limit = 0;
        if (searchV2FoodItemList.size() < 2){
            limit = searchV2FoodItemList.size();
        }else {
            limit = 2;
        }
        for (int i = 0; i < limit ; i++) {
            String item = searchV2FoodItemList.get(i).getSearchV2FoodItem();
            SearchV2FoodItem item1 = new Gson().fromJson(item, SearchV2FoodItem.class);
            recipeList.add(item1);
        }

        return recipeList;
    }

    // Removes .00 from whole numbers in the measurement description
    public static String getRoundValueAfterZero(double num, String count){
        if (num % 1 == 0) {
            // Value is a whole number, format it with the given pattern
            return String.format(count, num);
        } else {
            // Value has a decimal part, return as is
            return String.valueOf(num);
        }
    }

    /**
     * Applies the caller's DecimalFormat pattern but then forces 0 to 2 fraction digits,
     * overriding the pattern's own limits. With "0.00", 3.0 gives "3" and 3.456 gives "3.46".
     * Separators follow the default locale.
     */
    public static  String getRoundValueDecimalPoint(double number,String pattern) {
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        decimalFormat.setMinimumFractionDigits(0);
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setDecimalSeparatorAlwaysShown(false);
        return decimalFormat.format(number);
    }

    /**
     * Finds the default serving: the first one whose isDefault is non-null and non-empty (any text
     * counts, even "0"), else the first serving. It returns a new one-element list that holds the
     * same serving object, so changes to it reach the food item. An empty serving list throws
     * IndexOutOfBoundsException.
     */
    public static List<SearchV2ServingItem> getServings(SearchV2Servings searchV2Servings) {
        List<SearchV2ServingItem> servings = new ArrayList<>();

        int pos =0;
        for (int i = 0; i < searchV2Servings.getServing().size(); i++) {
            // Null and empty flags are both skipped; the first non-empty one ends the search.
            if (searchV2Servings.getServing().get(i).getIsDefault()!= null){
                if (!searchV2Servings.getServing().get(i).getIsDefault().isEmpty()){
                    pos = i;
                    break;
                }
            }
        }
        // pos stays 0 when nothing is flagged, which makes the first serving the fallback.
        servings.add(searchV2Servings.getServing().get(pos));

        return servings;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to a randomly named file in the application cache
     * directory and returns a content URI for it through FileProvider. The authority must match a
     * provider declared for the app, and the cache path must be one that provider exposes, or
     * getUriForFile throws IllegalArgumentException. An IOException while writing is printed and
     * gives null.
     */
    public static Uri saveBitmapToUri(Context context, Bitmap bitmap) {
        File file = new File(MyApplication.getInstance().getCacheDir(), FoodUtils.generateRandomString() + ".jpg");
        try {
            // Compress the bitmap and write it to the file
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // The stream is closed before the URI is built, so the file is complete by the time
            // the URI is returned.
            fos.close();

            // Return the content URI of the saved file
            return FileProvider.getUriForFile(context, "com.branoza.GalriDex.fileprovider", file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns 10 characters drawn with SecureRandom from a 62-symbol alphabet of letters and
     * digits, giving 62^10, about 8.4 × 10^17, possible names. saveBitmapToUri uses the result as
     * a file name, and a repeated name would overwrite the earlier file.
     */
    public static String generateRandomString() {
        String characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        int length = 10; // Length of the random string

        Random random = new SecureRandom();
        StringBuilder randomString = new StringBuilder(length);

        for (int i = 0; i < length; i++) {
            int randomIndex = random.nextInt(characters.length());
            char randomCharacter = characters.charAt(randomIndex);
            randomString.append(randomCharacter);
        }

        return randomString.toString();
    }

    /**
     * Hides the soft keyboard for the window that view belongs to. The view has to be attached,
     * because its window token identifies that window.
     */
    public static void hideKeyboard(Context mContext, View view) {
        InputMethodManager imm2 = (InputMethodManager)mContext.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm2.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * toggleSoftInput flips the keyboard's state, so calling this while the keyboard is already
     * showing hides it instead. If the input service is missing, nothing happens.
     */
    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Last keyboard state, computed by isKeyboardVisible(Activity) or by a layout listener that
     * method registered.
     */
    public static boolean isKeyboardVisible =false;

    /**
     * The keyboard counts as visible when the window's visible frame is shorter than the root view
     * by more than a third of the root height. For a 2400 px root and a 1400 px visible frame, the
     * gap of 1000 exceeds 800, so the result is true. The returned value is this immediate
     * measurement.
     */
    public static boolean isKeyboardVisible(Activity activity) {
        final View rootView = activity.findViewById(android.R.id.content);

        final Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int rootHeight = rootView.getRootView().getHeight();
         isKeyboardVisible = rootHeight - (r.bottom - r.top) > rootHeight / 3;

        // Registers a listener that repeats the same test on every later layout pass and writes
        // only the static field. Each call adds one more listener, and none are removed here.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Calculate the height of the available screen space
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                int keyboardHeight = screenHeight - (r.bottom - r.top);

                // Check if the keyboard is likely to be visible
                if (keyboardHeight > screenHeight / 3) {
                     isKeyboardVisible =true;
                } else {
                     isKeyboardVisible =false;
                }
            }
        });
        return isKeyboardVisible;
    }

    /**
     * Scales the food's default serving by its quantity into a new serving item that holds 16
     * nutrient strings with two decimals each. Ids, descriptions, units and vitamin D are left
     * unset.
     */
    public static SearchV2ServingItem getServingSingleItem(SearchV2FoodItem searchV2FoodItem) {
        double quantity = searchV2FoodItem.getQuantity();
        SearchV2ServingItem searchV2ServingItem = new SearchV2ServingItem();
        SearchV2ServingItem searchV2ServingItem1 = getServings(searchV2FoodItem.getServings()).get(0);

        // The new item starts without values, so getCalculatedCount reads its fields as 0 and each
        // nutrient becomes the default serving's value times quantity: calories "150" at quantity
        // 1.5 gives "225.00". "%.2f" uses the default locale here, so the decimal separator
        // follows the device.
        searchV2ServingItem.setCalories(String.format("%.2f",
                getCalculatedCount(searchV2ServingItem.getCalories()) + getCalculatedCount(searchV2ServingItem1.getCalories()) * quantity));

        searchV2ServingItem.setCalcium(String.format("%.2f",
                getCalculatedCount(searchV2ServingItem.getCalcium()) + getCalculatedCount(searchV2ServingItem1.getCalcium()) * quantity));

        searchV2ServingItem.setProtein(String.format("%.2f",
                getCalculatedCount(searchV2ServingItem.getProtein()) + getCalculatedCount(searchV2ServingItem1.getProtein()) * quantity));

        searchV2ServingItem.setCarbohydrate(String.format("%.2f",
                getCalculatedCount(searchV2ServingItem.getCarbohydrate()) + getCalculatedCount(searchV2ServingItem1.getCarbohydrate()) * quantity));

        searchV2ServingItem.setFiber(String.format("%.2f",
                getCalculatedCount(searchV2ServingItem.getFiber()) + getCalculatedCount(searchV2ServingItem1.getFiber()) * quantity));

        searchV2ServingItem.setSugar(String.format("%.2f",
                getCalculatedCount(searchV2ServingItem.getSugar()) + getCalculatedCount(searchV2ServingItem1.getSugar()) * quantity));

        searchV2ServingItem.setFat(String.format("%.2f",
                getCalculatedCount(searchV2ServingItem.getFat()) + getCalculatedCount(searchV2ServingItem1.getFat()) * quantity));

        searchV2ServingItem.setSaturatedFat(String.format("%.2f",
                getCalculatedCount(searchV2ServingItem.getSaturatedFat()) + getCalculatedCount(searchV2ServingItem1.getSaturatedFat()) * quantity));

        searchV2ServingItem.setPolyunsaturatedFat(String.format("%.2f",
                getCalculatedCount(searchV2ServingItem.getPolyunsaturatedFat()) + getCalculatedCount(searchV2ServingItem1.getPolyunsaturatedFat()) * quantity));

        searchV2ServingItem.setMonounsaturatedFat(String.format("%.2f",
                getCalculatedCount(searchV2ServingItem.getMonounsaturatedFat()) + getCalculatedCount(searchV2ServingItem1.getMonounsaturatedFat()) * quantity));

        searchV2ServingItem.setCholesterol(String.format("%.2f",
                getCalculatedCount(searchV2ServingItem.getCholesterol()) + getCalculatedCount(searchV2ServingItem1.getCholesterol()) * quantity));

        searchV2ServingItem.setSodium(String.format("%.2f",
                getCalculatedCount(searchV2ServingItem.getSodium()) + getCalculatedCount(searchV2ServingItem1.getSodium()) * quantity));

        searchV2ServingItem.setIron(String.format("%.2f",
                getCalculatedCount(searchV2ServingItem.getIron()) + getCalculatedCount(searchV2ServingItem1.getIron()) * quantity));

        searchV2ServingItem.setPotassium(String.format("%.2f",
                getCalculatedCount(searchV2ServingItem.getPotassium()) + getCalculatedCount(searchV2ServingItem1.getPotassium()) * quantity));

        searchV2ServingItem.setVitaminA(String.format("%.2f",
                getCalculatedCount(searchV2ServingItem.getVitaminA()) + getCalculatedCount(searchV2ServingItem1.getVitaminA()) * quantity));

        searchV2ServingItem.setVitaminC(String.format("%.2f",
                getCalculatedCount(searchV2ServingItem.getVitaminC()) + getCalculatedCount(searchV2ServingItem1.getVitaminC()) * quantity));

        return searchV2ServingItem;
    }





    /**
     * Totals 16 nutrients over every selected food using its default serving, and rewrites stored
     * recipes as a side effect. The database work goes through context. Scaling depends on the
     * serving's numberOfUnits, handled in the branches below. With 100 kcal per serving: units 0.5
     * at quantity 0.5 add 100, units 0.5 at quantity 1.5 add 300, and units 1 at quantity 1.5 add
     * 150.
     */
    public static SearchV2ServingItem getDetailsForAPI(Context context) {
        SearchV2ServingItem searchV2ServingItem = new SearchV2ServingItem();

        if (getServingsItem()!=null) {
            searchV2ServingItem = new SearchV2ServingItem();
            double cals =0;
            double protein =0;
            double carbs =0;
            double fiber =0;
            double sugar =0;
            double fat =0;
            double saturatedFat =0;
            double polyunsaturatedFat =0;
            double monounsaturatedFat=0;
            double cholesterol =0;
            double sodium =0;
            double calcium =0;
            double iron =0;
            double potassium =0;
            double vitaminA =0;
            double vitaminC =0;

            for (int i = 0; i < lstSelectedFood.size(); i++) {
                SearchV2FoodItem searchV2FoodItem = lstSelectedFood.get(i);
                double quantity = searchV2FoodItem.getQuantity();
                SearchV2ServingItem searchV2ServingItem2 = getServings(searchV2FoodItem.getServings()).get(0);
                // Exact comparison: "0.5" and "0.50" both parse to 0.5, while a missing value
                // parses to 0 and takes the plain branch.
                if (getCalculatedCount(searchV2ServingItem2.getNumberOfUnits()) ==0.5){
                    // Quantity 0.5 of a half-unit serving adds the serving's values once,
                    // unscaled.
                    if (quantity == 0.5) {
                        cals = cals + getCalculatedCount(searchV2ServingItem2.getCalories());
                        protein = protein + getCalculatedCount(searchV2ServingItem2.getProtein());
                        carbs = carbs + getCalculatedCount(searchV2ServingItem2.getCarbohydrate());
                        fiber = fiber + getCalculatedCount(searchV2ServingItem2.getFiber());
                        sugar = sugar + getCalculatedCount(searchV2ServingItem2.getSugar());
                        fat = fat + getCalculatedCount(searchV2ServingItem2.getFat());
                        saturatedFat = saturatedFat + getCalculatedCount(searchV2ServingItem2.getSaturatedFat());
                        polyunsaturatedFat = polyunsaturatedFat + getCalculatedCount(searchV2ServingItem2.getPolyunsaturatedFat());
                        monounsaturatedFat = monounsaturatedFat + getCalculatedCount(searchV2ServingItem2.getMonounsaturatedFat());
                        cholesterol = cholesterol + getCalculatedCount(searchV2ServingItem2.getCholesterol());
                        sodium = sodium + getCalculatedCount(searchV2ServingItem2.getSodium());
                        calcium = calcium + getCalculatedCount(searchV2ServingItem2.getCalcium());
                        iron = iron + getCalculatedCount(searchV2ServingItem2.getIron());
                        potassium = potassium + getCalculatedCount(searchV2ServingItem2.getPotassium());
                        vitaminA = vitaminA + getCalculatedCount(searchV2ServingItem2.getVitaminA());
                        vitaminC = vitaminC + getCalculatedCount(searchV2ServingItem2.getVitaminC());
                    } else {
                        // Any other quantity of a half-unit serving is doubled before scaling, so
                        // quantity 1 adds twice the serving's values.
                        cals = cals + (getCalculatedCount(searchV2ServingItem2.getCalories()) * (quantity + quantity));
                        protein = protein + (getCalculatedCount(searchV2ServingItem2.getProtein()) * (quantity + quantity));
                        carbs = carbs + (getCalculatedCount(searchV2ServingItem2.getCarbohydrate()) * (quantity + quantity));
                        fiber = fiber + (getCalculatedCount(searchV2ServingItem2.getFiber()) * (quantity + quantity));
                        sugar = sugar + (getCalculatedCount(searchV2ServingItem2.getSugar()) * (quantity + quantity));
                        fat = fat + (getCalculatedCount(searchV2ServingItem2.getFat()) * (quantity + quantity));
                        saturatedFat = saturatedFat + (getCalculatedCount(searchV2ServingItem2.getSaturatedFat()) * (quantity + quantity));
                        polyunsaturatedFat = polyunsaturatedFat + (getCalculatedCount(searchV2ServingItem2.getPolyunsaturatedFat()) * (quantity + quantity));
                        monounsaturatedFat = monounsaturatedFat + (getCalculatedCount(searchV2ServingItem2.getMonounsaturatedFat()) * (quantity + quantity));
                        cholesterol = cholesterol + (getCalculatedCount(searchV2ServingItem2.getCholesterol()) * (quantity + quantity));
                        sodium = sodium + (getCalculatedCount(searchV2ServingItem2.getSodium()) * (quantity + quantity));
                        calcium = calcium + (getCalculatedCount(searchV2ServingItem2.getCalcium()) * (quantity + quantity));
                        iron = iron + (getCalculatedCount(searchV2ServingItem2.getIron()) * (quantity + quantity));
                        potassium = potassium + (getCalculatedCount(searchV2ServingItem2.getPotassium()) * (quantity + quantity));
                        vitaminA = vitaminA + (getCalculatedCount(searchV2ServingItem2.getVitaminA()) * (quantity + quantity));
                        vitaminC = vitaminC + (getCalculatedCount(searchV2ServingItem2.getVitaminC()) * (quantity + quantity));
                    }
                }else {
                    // Servings not measured in half units scale linearly with quantity.
                    cals = cals + (getCalculatedCount(searchV2ServingItem2.getCalories()) * quantity);
                    protein = protein + (getCalculatedCount(searchV2ServingItem2.getProtein()) * quantity);
                    carbs = carbs + (getCalculatedCount(searchV2ServingItem2.getCarbohydrate()) * quantity);
                    fiber = fiber + (getCalculatedCount(searchV2ServingItem2.getFiber()) * quantity);
                    sugar = sugar + (getCalculatedCount(searchV2ServingItem2.getSugar()) * quantity);
                    fat = fat + (getCalculatedCount(searchV2ServingItem2.getFat()) * quantity);
                    saturatedFat = saturatedFat + (getCalculatedCount(searchV2ServingItem2.getSaturatedFat()) * quantity);
                    polyunsaturatedFat = polyunsaturatedFat + (getCalculatedCount(searchV2ServingItem2.getPolyunsaturatedFat()) * quantity);
                    monounsaturatedFat = monounsaturatedFat + (getCalculatedCount(searchV2ServingItem2.getMonounsaturatedFat()) * quantity);
                    cholesterol = cholesterol + (getCalculatedCount(searchV2ServingItem2.getCholesterol()) * quantity);
                    sodium = sodium + (getCalculatedCount(searchV2ServingItem2.getSodium()) * quantity);
                    calcium = calcium + (getCalculatedCount(searchV2ServingItem2.getCalcium()) * quantity);
                    iron = iron + (getCalculatedCount(searchV2ServingItem2.getIron()) * quantity);
                    potassium = potassium + (getCalculatedCount(searchV2ServingItem2.getPotassium()) * quantity);
                    vitaminA = vitaminA + (getCalculatedCount(searchV2ServingItem2.getVitaminA()) * quantity);
                    vitaminC = vitaminC + (getCalculatedCount(searchV2ServingItem2.getVitaminC()) * quantity);
                }



                // Any stored recipe whose food id matches this item, ignoring case, gets its
                // searchFoodItem column replaced with the item's current JSON, keyed by the
                // recipe's local id. getRecipeList queries the database again for every loop check
                // and every get.
                for (int j = 0; j <getRecipeList(context).size(); j++) {
                    SearchV2FoodItem item = getRecipeList(context).get(j);
                    if (item.getFoodId().equalsIgnoreCase(searchV2FoodItem.getFoodId())){
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("searchFoodItem",new Gson().toJson(searchV2FoodItem));
                        DatabaseHandler.getInstance(context).updateRecipeField((int)item.getLocalId(),contentValues);
                    }
                }
            }
            // String concatenation uses Double.toString, so totals keep full precision and always
            // use a period; 150.0 becomes "150.0".
            searchV2ServingItem.setCalories(cals+"");
            searchV2ServingItem.setProtein(protein+"");
            searchV2ServingItem.setCarbohydrate(carbs+"");
            searchV2ServingItem.setFiber(fiber+"");
            searchV2ServingItem.setSugar(sugar+"");
            searchV2ServingItem.setFat(fat+"");
            searchV2ServingItem.setSaturatedFat(saturatedFat+"");
            searchV2ServingItem.setPolyunsaturatedFat(polyunsaturatedFat+"");
            searchV2ServingItem.setMonounsaturatedFat(monounsaturatedFat+"");
            searchV2ServingItem.setCholesterol(cholesterol+"");
            searchV2ServingItem.setSodium(sodium+"");
            searchV2ServingItem.setCalcium(calcium+"");
            searchV2ServingItem.setIron(iron+"");
            searchV2ServingItem.setPotassium(potassium+"");
            searchV2ServingItem.setVitaminA(vitaminA+"");
            searchV2ServingItem.setVitaminC(vitaminC+"");

        }
        return searchV2ServingItem;
    }


    /**
     * Sums the selected foods' default servings, scaled by quantity, into one serving item with 16
     * nutrients at two decimals. The total lives in the item as text and is re-parsed on each
     * step, so it is rounded after every food. Two foods of 33.333 kcal give "33.33" and then
     * "66.66", not 66.67. An empty selection returns an item with no nutrient set.
     */
    public static SearchV2ServingItem getServingsItem() {
        SearchV2ServingItem searchV2ServingItem = new SearchV2ServingItem();

        // Each pass reads the running totals back through getCalculatedCount; on the first pass
        // the fields are unset and read as 0.
        for (int i = 0; i < lstSelectedFood.size(); i++) {
            SearchV2FoodItem searchV2FoodItem = lstSelectedFood.get(i);
            SearchV2ServingItem searchV2ServingItem1 = getServings(searchV2FoodItem.getServings()).get(0);
            double quantity = searchV2FoodItem.getQuantity();

            // The running total is re-read through getCalculatedCount, so "%.2f" is formatted
            // with Locale.US to produce text that Double.parseDouble accepts in any device
            // locale.
            searchV2ServingItem.setCalories(String.format(Locale.US, "%.2f",
                    getCalculatedCount(searchV2ServingItem.getCalories()) + getCalculatedCount(searchV2ServingItem1.getCalories()) * quantity));

            searchV2ServingItem.setCalcium(String.format(Locale.US, "%.2f",
                    getCalculatedCount(searchV2ServingItem.getCalcium()) + getCalculatedCount(searchV2ServingItem1.getCalcium()) * quantity));

            searchV2ServingItem.setProtein(String.format(Locale.US, "%.2f",
                    getCalculatedCount(searchV2ServingItem.getProtein()) + getCalculatedCount(searchV2ServingItem1.getProtein()) * quantity));

            searchV2ServingItem.setCarbohydrate(String.format(Locale.US, "%.2f",
                    getCalculatedCount(searchV2ServingItem.getCarbohydrate()) + getCalculatedCount(searchV2ServingItem1.getCarbohydrate()) * quantity));

            searchV2ServingItem.setFiber(String.format(Locale.US, "%.2f",
                    getCalculatedCount(searchV2ServingItem.getFiber()) + getCalculatedCount(searchV2ServingItem1.getFiber()) * quantity));

            searchV2ServingItem.setSugar(String.format(Locale.US, "%.2f",
                    getCalculatedCount(searchV2ServingItem.getSugar()) + getCalculatedCount(searchV2ServingItem1.getSugar()) * quantity));

            searchV2ServingItem.setFat(String.format(Locale.US, "%.2f",
                    getCalculatedCount(searchV2ServingItem.getFat()) + getCalculatedCount(searchV2ServingItem1.getFat()) * quantity));

            searchV2ServingItem.setSaturatedFat(String.format(Locale.US, "%.2f",
                    getCalculatedCount(searchV2ServingItem.getSaturatedFat()) + getCalculatedCount(searchV2ServingItem1.getSaturatedFat()) * quantity));

            searchV2ServingItem.setPolyunsaturatedFat(String.format(Locale.US, "%.2f",
                    getCalculatedCount(searchV2ServingItem.getPolyunsaturatedFat()) + getCalculatedCount(searchV2ServingItem1.getPolyunsaturatedFat()) * quantity));

            searchV2ServingItem.setMonounsaturatedFat(String.format(Locale.US, "%.2f",
                    getCalculatedCount(searchV2ServingItem.getMonounsaturatedFat()) + getCalculatedCount(searchV2ServingItem1.getMonounsaturatedFat()) * quantity));

            searchV2ServingItem.setCholesterol(String.format(Locale.US, "%.2f",
                    getCalculatedCount(searchV2ServingItem.getCholesterol()) + getCalculatedCount(searchV2ServingItem1.getCholesterol()) * quantity));

            searchV2ServingItem.setSodium(String.format(Locale.US, "%.2f",
                    getCalculatedCount(searchV2ServingItem.getSodium()) + getCalculatedCount(searchV2ServingItem1.getSodium()) * quantity));

            searchV2ServingItem.setIron(String.format(Locale.US, "%.2f",
                    getCalculatedCount(searchV2ServingItem.getIron()) + getCalculatedCount(searchV2ServingItem1.getIron()) * quantity));

            searchV2ServingItem.setPotassium(String.format(Locale.US, "%.2f",
                    getCalculatedCount(searchV2ServingItem.getPotassium()) + getCalculatedCount(searchV2ServingItem1.getPotassium()) * quantity));

            searchV2ServingItem.setVitaminA(String.format(Locale.US, "%.2f",
                    getCalculatedCount(searchV2ServingItem.getVitaminA()) + getCalculatedCount(searchV2ServingItem1.getVitaminA()) * quantity));

            searchV2ServingItem.setVitaminC(String.format(Locale.US, "%.2f",
                    getCalculatedCount(searchV2ServingItem.getVitaminC()) + getCalculatedCount(searchV2ServingItem1.getVitaminC()) * quantity));
        }
        return searchV2ServingItem;
    }



    /**
     * Parses numeric text to a double and returns 0.0 on any failure, including null (parseDouble
     * throws NullPointerException) and empty text. parseDouble ignores surrounding spaces and
     * accepts forms such as "1e3", "NaN" and "Infinity", while a comma decimal like "1,5" gives
     * 0.0.
     */
    public static double getCalculatedCount(String count) {
        double calculatedCount = 0.0d;
        try {
            calculatedCount = Double.parseDouble(count);
        } catch (Exception e) {
        }
        return calculatedCount;
    }

    /**
     * True only when calendar falls on the current day, comparing year, month and day-of-month;
     * any past or future day gives false, which matches isTodaysDate. Each calendar's own time
     * zone decides its fields.
     */
    public static boolean isCameraShown(Calendar calendar) {
        Calendar calendar1 = Calendar.getInstance();
        int mYearSelected = calendar.get(Calendar.YEAR);
        int mMonthSelected = calendar.get(Calendar.MONTH);
        int mDaySelected = calendar.get(Calendar.DAY_OF_MONTH);
        int yearCurrent = calendar1.get(Calendar.YEAR);
        int monthCurrent = calendar1.get(Calendar.MONTH);
        int dayCurrent = calendar1.get(Calendar.DAY_OF_MONTH);
        if (mYearSelected > yearCurrent) {
            return false;
        }
        else if (mYearSelected < yearCurrent) {
            return false;
        }
        else if (mMonthSelected > monthCurrent) {
            return false;
        }
        else if (mMonthSelected < monthCurrent) {
            return false;
        }
        else if (mDaySelected > dayCurrent) {
            return false;
        }
        else if (mDaySelected < dayCurrent) {
            return false;
        }
        return true;
    }

    /**
     * Meal slots that getType chooses between.
     */
    public enum MEALTYPE {
        BREAKFAST,
        LUNCH,
        EVENING_SNACKS,
        DINNER
    }

    /**
     * Chooses a meal slot from the current hour. BREAKFAST comes back only if it was requested and
     * the time is before 12:01, and LUNCH only if it was requested and the time is 11:00 to
     * 15:00:59. From 18:00 on the answer is DINNER whatever was requested, and every other case
     * gives EVENING_SNACKS. BREAKFAST at 08:30 gives BREAKFAST, LUNCH at 08:30 gives
     * EVENING_SNACKS, and LUNCH at 19:00 gives DINNER.
     */
    public static MEALTYPE getType(MEALTYPE type) {
        final Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        int currentHour = c.get(Calendar.HOUR_OF_DAY);
        int currentMinutes = c.get(Calendar.MINUTE);

        // minutes <= 0 means minute 0, so 12:00 through 12:00:59 still counts as morning.
        if (currentHour >= 0 && currentHour < 12 ||
                (currentHour == 12 && currentMinutes <= 0))
        {
            if (type.equals(MEALTYPE.BREAKFAST)){
                return MEALTYPE.BREAKFAST;
            }
        }

        if (currentHour >= 11 && currentHour < 15 ||
                (currentHour == 15 && currentMinutes <= 0))
        {
            if (type.equals(MEALTYPE.LUNCH)){
                return MEALTYPE.LUNCH;
            }
        }

        // HOUR_OF_DAY runs from 0 to 23, so this test holds for every hour from 18 on.
        if (currentHour >= 18 && currentHour <= 24)
        {
       return MEALTYPE.DINNER;
        }

        return MEALTYPE.EVENING_SNACKS;
    }


    /**
     * Formats as hour without a leading zero, minutes and the locale's AM/PM marker, then
     * upper-cases a lowercase "am" or "pm": "9:05 am" becomes "9:05 AM". Markers that are already
     * upper case pass through unchanged.
     */
    public static String getTimeFromDate(Date time) {
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a", Locale.getDefault());
        return sdf.format(time).replace("am", "AM").replace("pm", "PM");
    }

    /**
     * The two set calls write back the hour and minute the calendar already holds, read through
     * Date's getHours and getMinutes. The result is therefore the current time in "h:mm a" for the
     * default locale, such as "9:05 PM".
     */
    public static String getCurrentDTimer(){

        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY,c.getTime().getHours());
        c.set(Calendar.MINUTE,c.getTime().getMinutes());

        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a",Locale.getDefault());
        String result= sdf.format(c.getTime());
        return result;
    }

    /**
     * Same year, month and day-of-month as the current date; the time of day is ignored.
     */
    public static boolean isTodaysDate(Calendar mCal) {
        Calendar cal = Calendar.getInstance();
        return mCal.get(Calendar.YEAR) == (cal.get(Calendar.YEAR)) &&
                mCal.get(Calendar.MONTH) == (cal.get(Calendar.MONTH)) &&
                mCal.get(Calendar.DAY_OF_MONTH) == (cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Labels a date relative to today. The same year and day-of-year as now gives "Today", and the
     * same check after moving now back one day gives "Yesterday". Calendar.add rolls that move
     * into the previous year on the first day of a year. Anything else, future days included, goes
     * through formatDate.
     */
    public static String getRelativeDate(Date strDate) {
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTime(strDate);
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());


        if (smsTime.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && smsTime.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            return "Today";
        }

        now.add(Calendar.DAY_OF_YEAR, -1);
        if (smsTime.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && smsTime.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            return "Yesterday";
        }

        return formatDate(strDate);
    }

    /**
     * Two-digit day, the default locale's abbreviated month name and a two-digit year, separated
     * by spaces.
     */
    public static String formatDate(Date strDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy", Locale.getDefault());
        return sdf.format(strDate);
    }

    /**
     * Formats with a caller-supplied SimpleDateFormat pattern in the default locale; an invalid
     * pattern throws IllegalArgumentException.
     */
    public static String getRequestDate(Date time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(time);
    }

    /**
     * Builds a summary from the first element only, such as "Per 1 cup | Calories: 120kcal". That
     * element must be a SearchV2ServingItem, or a ClassCastException follows. An empty list gives
     * an empty string.
     */
    public static String getDescription(List list) {
        String perServing = "";
        if (!list.isEmpty()) {
            SearchV2ServingItem searchV2ServingItem = (SearchV2ServingItem) list.get(0);
            String metricServingUnit = searchV2ServingItem.getMetricServingUnit();
            perServing = "Per "+ searchV2ServingItem.getServingDescription()+" | "+"Calories: "+searchV2ServingItem.getCalories()+"kcal";
        }
        return perServing;
    }

    /**
     * Keeps the text before the first parenthesised group, then the part before the first comma:
     * "1 cup, chopped (150g)" gives "1 cup". Text before a group keeps its trailing space, so "1
     * cup (150g)" gives "1 cup ". When the whole string is one group, split drops the empty pieces
     * and returns no elements, so the else branch passes "(150g)" through unchanged.
     */
    public static String getMeasurementDesctiption(String measurementDescription) {
        String[] splited = measurementDescription.split("\\((.*?)\\)");
        String md = "";
        if (splited.length > 0 ){
            md = getCommaSeparatedMesaurement(splited[0]);
        }else {
            md = getCommaSeparatedMesaurement(measurementDescription);
        }
        return md;
    }
    /**
     * Returns the part before the first comma only when split yields at least two parts. "1 cup,
     * chopped" gives "1 cup" and "a,b,c" gives "a", while "1 cup," stays "1 cup," because split
     * drops the trailing empty part.
     */
    public static String getCommaSeparatedMesaurement(String measurementDescripton) {
        String[] splited = measurementDescripton.split(",");
        String md = "";
        if (splited.length >= 2){
            md = splited[0];
        }else  md = measurementDescripton;
        return md;
    }
    /**
     * Builds the day's chart data. It sums calories and macro grams over the four meals, converts
     * grams to kcal at 4, 9 and 4, and splits the logged calorie total in proportion to those
     * macro kcal. For protein 20 g, fat 10 g, carbs 50 g and 500 kcal logged, the macro kcal are
     * 80, 90 and 200 (total 370). That gives 108.1, 121.6 and 270.3 kcal, or 21.6 %, 24.3 % and
     * 54.1 %. Two rounding passes then rescale the parts.
     */
    public static DashboardGraphModel getGraphData(Context context,String logDate){
        // Each call re-reads and re-parses the whole day's log; the third list is looked up under
        // the meal key "Snacks".
        ArrayList<FoodDashboardModel> breakfastArrayList = getFoodDashboardData(context, logDate, "Breakfast");
        ArrayList<FoodDashboardModel> lunchArrayList = getFoodDashboardData(context,logDate, "Lunch");
        ArrayList<FoodDashboardModel> eveningSnacksArrayList = getFoodDashboardData(context,logDate, "Snacks");
        ArrayList<FoodDashboardModel> dinnerArrayList = getFoodDashboardData(context,logDate, "Dinner");
        double calories = getDashboardCaloriesCount(breakfastArrayList) + getDashboardCaloriesCount(lunchArrayList)+getDashboardCaloriesCount(eveningSnacksArrayList)+getDashboardCaloriesCount(dinnerArrayList);
        double fatGram = getFatCount(breakfastArrayList)+getFatCount(lunchArrayList)+ getFatCount(eveningSnacksArrayList)+ getFatCount(dinnerArrayList);
        double proteinGram = getProteinCount(breakfastArrayList)+getProteinCount(lunchArrayList)+ getProteinCount(eveningSnacksArrayList)+ getProteinCount(dinnerArrayList);
        double carbsGram = getCarbsCount(breakfastArrayList)+getCarbsCount(lunchArrayList)+ getCarbsCount(eveningSnacksArrayList)+ getCarbsCount(dinnerArrayList);

        // kcal per gram: protein 4, fat 9, carbs 4
        int proteinCalories = roundOfDecimal(proteinGram*4.0);
        int fatCalories = roundOfDecimal(9.0*fatGram);
        int carbsCalories = roundOfDecimal(4.0*carbsGram);
        // total is the sum of the rounded macro kcal. The logged calorie total can differ from it,
        // so each share below is scaled by calories / total.
        double total = proteinCalories + fatCalories + carbsCalories;
        double actualProteinCalories;
        double actualFatCalories;
        double actualCarbsCalories;
        // A zero total or a zero macro keeps that share at 0 rather than dividing by zero.
        if (total==0.0 || proteinCalories==0) {
            actualProteinCalories = 0.0;
        }else  actualProteinCalories = (proteinCalories/total)*calories;
        if (total==0.0 || fatCalories==0) {
            actualFatCalories = 0.0;
            actualCarbsCalories = 0.0;
        }else {
            actualFatCalories = (fatCalories/total)*calories;
            actualCarbsCalories = (carbsCalories/total)*calories;
        }if (total==0.0 || carbsCalories ==0){
            actualCarbsCalories = 0.0;
        }else  actualCarbsCalories = (carbsCalories/total)*calories;

        // Each non-zero share is multiplied by calories divided by the rounded sum of the shares.
        // With shares adding to 499.6 kcal and 499.6 logged, the factor is 499.6 / 500.
        double sum = roundOfDecimal(actualProteinCalories + actualFatCalories + actualCarbsCalories);
        if (actualProteinCalories != 0.0 && sum != 0.0){
            actualProteinCalories = (actualProteinCalories/sum)* calories;
        }
        if (actualFatCalories != 0.0 && sum != 0.0){
            actualFatCalories = (actualFatCalories/sum)* calories;
        }
        if (actualCarbsCalories != 0.0 && sum != 0.0){
            actualCarbsCalories= (actualCarbsCalories/sum)* calories;
        }

        double proteinPercentage =0.0;
        double fatPercentage = 0.0;
        double carbsPercentage = 0.0;

        // Percentages of the logged calories; zero calories or a zero share leave 0 instead of
        // producing NaN.
        if (actualProteinCalories==0.0 || calories==0.0){
            proteinPercentage =0.0;
        }else  proteinPercentage = (actualProteinCalories/calories)*100;

        if (actualFatCalories==0.0 || calories==0.0){
            fatPercentage =0.0;
        }else  fatPercentage = (actualFatCalories/calories)*100;

        if (actualCarbsCalories==0.0 || calories==0.0){
            carbsPercentage =0.0;
        }else  carbsPercentage = (actualCarbsCalories/calories)*100;


        // Adds the rounded percentages and rescales each non-zero one by 100 divided by that sum.
        // Rounded values 34 + 34 + 33 = 101 shrink each percentage by 100/101.
        double sum1 = roundOfDecimal(proteinPercentage)+roundOfDecimal(fatPercentage)+roundOfDecimal(carbsPercentage);
        if (proteinPercentage != 0.0 && sum1 != 0.0){
            proteinPercentage = (proteinPercentage/sum1)*100;
        }

        if (fatPercentage != 0.0 && sum1 != 0.0){
            fatPercentage = (fatPercentage/sum1)*100;
        }

        if (carbsPercentage != 0.0 && sum1 != 0.0){
            carbsPercentage = (carbsPercentage/sum1)*100;
        }

        // totalProtein, totalFat and totalCarbs receive the kcal shares, while the gram setters
        // receive the summed grams.
        DashboardGraphModel dashboardGraphModel = new DashboardGraphModel();
        dashboardGraphModel.setCalories(calories==Double.NaN? 0 : calories);
        dashboardGraphModel.setProteinPercentage(proteinPercentage != Double.NaN? proteinPercentage : 0.0);
        dashboardGraphModel.setFatPercentage(fatPercentage != Double.NaN? fatPercentage : 0.0);
        dashboardGraphModel.setCarbsPercentage(carbsPercentage == Double.NaN? 0.0 : carbsPercentage);
        dashboardGraphModel.setTotalProtein(actualProteinCalories != Double.NaN? actualProteinCalories : 0.0);
        dashboardGraphModel.setTotalFat(actualFatCalories != Double.NaN? actualFatCalories : 0.0);
        dashboardGraphModel.setTotalCarbs(actualCarbsCalories != Double.NaN? actualCarbsCalories : 0.0);
        dashboardGraphModel.setCarbsGram(carbsGram==Double.NaN?0.0:carbsGram);
        dashboardGraphModel.setProteinGram(proteinGram == Double.NaN? 0.0 : proteinGram);
        dashboardGraphModel.setFatGram(fatGram == Double.NaN? 0.0 : fatGram);



        return dashboardGraphModel;
    }

    /**
     * Copies a day's logged entries into the frequent-food table. For each entry, a RecentLogModel
     * is filled with the local log id, description, time, first local image path (or "") and the
     * given FoodType, plus an empty HealthAnalysis, and then inserted. The meal type comes from
     * the argument for every entry, and nutritionData is not read. A missing l_foodLogId or
     * foodLogId throws JSONException, which ends the loop but leaves earlier inserts in place.
     */
    public static void setFrequentData(Context mContext, String date, String FoodType) {
        String object = DatabaseHandler.getInstance(mContext).getLoggedFoodAgainstLogDate(date);
        DatabaseHandler dbh  = DatabaseHandler.getInstance(mContext);
        ArrayList<FoodDashboardModel> foodDashboardModels = new ArrayList<>();
        try {
            // The day's log is a JSON array string; a malformed string throws here and nothing is
            // inserted.
            JSONArray itemsArray = new JSONArray(object);
            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject activityObject = itemsArray.getJSONObject(i);
                JSONObject finalNutrition = activityObject;
                Log.i("Nutrition_data", finalNutrition.toString());

                FoodDashboardModel foodDashboardModel = new FoodDashboardModel();
                foodDashboardModel.setTime(activityObject.optString("createdTime"));
                foodDashboardModel.setFoodDesciption(activityObject.optString("foodDesc"));
                foodDashboardModel.setActivity_id(activityObject.getString("l_foodLogId"));
                foodDashboardModel.setServer_id(activityObject.getString("foodLogId"));
                // Only localFoodImage is read here, split on commas; a blank value gives an empty
                // list and an empty image string below.
                String foodImage = activityObject.optString("localFoodImage");
                ArrayList<String> lstImage = new ArrayList<>();
                if (!foodImage.isEmpty()) {
                    String[] splitFoodImage = foodImage.split(",");
                    for (int j = 0; j < splitFoodImage.length; j++) {
                        lstImage.add(splitFoodImage[j]);
                    }
                }
                foodDashboardModel.setFoodImages(lstImage);
                RecentLogModel recentLogModel = new RecentLogModel();
                recentLogModel.setLocalFrequentId(foodDashboardModel.getActivity_id());
                recentLogModel.setMealType(FoodType);
                recentLogModel.setFoodText(foodDashboardModel.getFoodDesciption());
                recentLogModel.setHealthAnalysis(new HealthAnalysis());
                recentLogModel.setFoodImage(foodDashboardModel.getFoodImages().isEmpty() ? "" : foodDashboardModel.getFoodImages().get(0));
                recentLogModel.setFrequentDate(foodDashboardModel.getTime());
                recentLogModel.setLocalImage(foodDashboardModel.getFoodImages().isEmpty() ? "" : foodDashboardModel.getFoodImages().get(0));
                // One insert per log entry; the same entry inserted on another call is passed to
                // insertFrequentFoodIntoDB again.
                dbh.insertFrequentFoodIntoDB(recentLogModel, recentLogModel.getHealthAnalysis());
            }
        } catch (JSONException e) {
            Log.i("FoodLog_Update", e.toString());
        }
        Log.i("Nutrition_data", "");
    }

    /**
     * Builds the recent-food suggestions for a meal type from the rows returned by
     * getFoodRecentSearchDataPast7days. Each row's nutritionData maps meal names to foods keyed by
     * name. For the matching meal, every food becomes a SearchV2FoodItem whose first serving is
     * the logged selected serving, flagged as default, followed by all its listed servings. The
     * loop then applies a series of substitutions and filters, and the finished list is ordered by
     * frequency.
     */
    public static ArrayList recentSearchList(Context mContext, String foodType) {
        String object = DatabaseHandler.getInstance(mContext).getFoodRecentSearchDataPast7days(foodType);
        ArrayList<SearchV2FoodItem> stringList = new ArrayList<>();
        try {
            JSONArray itemsArray = new JSONArray(object);
            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject activityObject = itemsArray.getJSONObject(i);
                Log.i("Nutrition_data", activityObject.toString());


                try {

                    // A row whose nutritionData is missing or malformed fails here and is skipped
                    // by the catch below; a food that fails on a required field also ends the rest
                    // of its row.
                    JSONObject foodObject = new JSONObject(activityObject.optString("nutritionData"));
                    Iterator<String> keys = foodObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // The meal key matches regardless of case, so "breakfast" and "Breakfast"
                        // both count.
                        if (key.equalsIgnoreCase(foodType)) {
                            JSONObject finalNutrition = foodObject.getJSONObject(key);
                            Iterator<String> keyFinalFood = finalNutrition.keys();
                            while (keyFinalFood.hasNext()) {
                                SearchV2FoodItem datum = new SearchV2FoodItem();
                                datum.setViewType(1);
                                List<SearchV2ServingItem> servingItems = new ArrayList<>();
                                String key1 = keyFinalFood.next();
                                JSONObject totalServingFoodDate = finalNutrition.getJSONObject(key1);
                                // getJSONArray and getJSONObject throw when "totalServing" or
                                // "selectedServing" is absent, which skips the remaining foods of
                                // this row.
                                JSONArray totalServingArray = totalServingFoodDate.getJSONArray("totalServing");
                                JSONObject selectedServing = finalNutrition.getJSONObject(key1).getJSONObject("selectedServing");
                                SearchV2ServingItem searchV2ServingItem = new SearchV2ServingItem();
                                searchV2ServingItem.setFat(selectedServing.optString("transFat"));
                                datum.setFoodId(selectedServing.optString("foodId"));
                                searchV2ServingItem.setPotassium(selectedServing.optString("potassium"));
                                searchV2ServingItem.setSodium(selectedServing.optString("sodium"));
                                searchV2ServingItem.setSaturatedFat(selectedServing.optString("saturatedFat"));
                                searchV2ServingItem.setServingId(selectedServing.optString("servingId"));
                                searchV2ServingItem.setCalories(selectedServing.optString("calories"));
                                searchV2ServingItem.setVitaminA(selectedServing.optString("vitaminA"));
                                searchV2ServingItem.setCarbohydrate(selectedServing.optString("carbohydrate"));
                                searchV2ServingItem.setMetricServingUnit(selectedServing.optString("metricServingUnit"));

                                searchV2ServingItem.setSugar(selectedServing.optString("sugar"));
                                searchV2ServingItem.setMetricServingAmount(selectedServing.optString("metricServingAmount"));
                                searchV2ServingItem.setCalcium(selectedServing.optString("calcium"));
                                searchV2ServingItem.setFat(selectedServing.optString("fat"));
                                searchV2ServingItem.setFiber(selectedServing.optString("fiber"));
                                searchV2ServingItem.setPolyunsaturatedFat(selectedServing.optString("polyunsaturatedFat"));
                                searchV2ServingItem.setNumberOfUnits(selectedServing.optString("numberOfUnits"));
                                searchV2ServingItem.setProtein(selectedServing.optString("protein"));
                                searchV2ServingItem.setMonounsaturatedFat(selectedServing.optString("monounsaturatedFat"));
                                searchV2ServingItem.setVitaminC(selectedServing.optString("vitaminC"));
                                searchV2ServingItem.setIron(selectedServing.optString("iron"));
                                searchV2ServingItem.setServingDescription(selectedServing.optString("servingDescription"));
                                searchV2ServingItem.setMeasurementDescription(selectedServing.optString("measurementDescription"));
                                searchV2ServingItem.setCholesterol(selectedServing.optString("cholesterol"));
                                // The logged serving is flagged so that getServings returns it
                                // ahead of the listed servings, whose flags stay unset.
                                searchV2ServingItem.setIsDefault("1");
                                // optString gives "" for a missing key, so the empty check
                                // decides: internalQuantity is used if present, else qty. If both
                                // are blank, parseDouble("") throws and the catch skips the rest
                                // of the row.
                                if (selectedServing.optString("internalQuantity") != null && !selectedServing.optString("internalQuantity").isEmpty()) {
                                    datum.setQuantity(Double.parseDouble(selectedServing.optString("internalQuantity")));
                                } else {
                                    datum.setQuantity(Double.parseDouble(selectedServing.optString("qty")));
                                }
                                servingItems.add(searchV2ServingItem);

                                // foodId is reassigned from each listed serving, so the last
                                // entry's foodId is the one kept.
                                for (int j = 0; j < totalServingArray.length(); j++) {
                                    JSONObject serving = totalServingArray.getJSONObject(j);
                                    datum.setFoodId(serving.optString("foodId"));
                                    searchV2ServingItem = new SearchV2ServingItem();
                                    searchV2ServingItem.setSaturatedFat(serving.optString("transFat"));
                                    searchV2ServingItem.setPotassium(serving.optString("potassium"));
                                    searchV2ServingItem.setSodium(serving.optString("sodium"));
                                    searchV2ServingItem.setSaturatedFat(serving.optString("saturatedFat"));
                                    searchV2ServingItem.setVitaminA(serving.optString("vitaminA"));
                                    searchV2ServingItem.setCalories(serving.optString("calories"));
                                    searchV2ServingItem.setServingId(serving.optString("servingId"));
                                    searchV2ServingItem.setMetricServingAmount(serving.optString("metricServingAmount"));
                                    searchV2ServingItem.setMetricServingUnit(serving.optString("metricServingUnit"));
                                    searchV2ServingItem.setSugar(serving.optString("sugar"));
                                    searchV2ServingItem.setFat(serving.optString("fat"));
                                    searchV2ServingItem.setCalcium(serving.optString("calcium"));
                                    searchV2ServingItem.setCarbohydrate(serving.optString("carbohydrate"));
                                    searchV2ServingItem.setFiber(serving.getString("fiber"));
                                    searchV2ServingItem.setPolyunsaturatedFat(serving.optString("polyunsaturatedFat"));
                                    searchV2ServingItem.setMonounsaturatedFat(serving.optString("monounsaturatedFat"));
                                    searchV2ServingItem.setNumberOfUnits(serving.optString("numberOfUnits"));
                                    searchV2ServingItem.setProtein(serving.optString("protein"));
                                    searchV2ServingItem.setVitaminC(serving.optString("vitaminC"));
                                    searchV2ServingItem.setIron(serving.optString("iron"));
                                    searchV2ServingItem.setMeasurementDescription(serving.optString("measurementDescription"));
                                    searchV2ServingItem.setServingDescription(serving.optString("servingDescription"));
                                    searchV2ServingItem.setCholesterol(serving.optString("cholesterol"));
                                    servingItems.add(searchV2ServingItem);
                                }
                                SearchV2Servings searchV2Servings = new SearchV2Servings();
                                searchV2Servings.setServing(servingItems);
                                datum.setServings(searchV2Servings);
                                datum.setBrandName(finalNutrition.getJSONObject(key1).optString("brandName"));
                                datum.setFoodName(key1);
                                try {
                                    // optString gives "" for a missing localFoodId and
                                    // parseLong("") throws, so an absent or non-numeric id becomes
                                    // 0.
                                    datum.setLocalId(finalNutrition.getJSONObject(key1).optString("localFoodId")==null?0L: Long.parseLong(finalNutrition.getJSONObject(key1).optString("localFoodId")));
                                } catch (Exception e1) {
                                    datum.setLocalId(0L);
                                }

                                // If the food is already selected, the selected object itself is
                                // used, so the user's quantity and serving choice appear in the
                                // list. The last matching entry wins, and setting viewType below
                                // also changes that shared object.
                                for (int j = 0; j < lstSelectedFood.size(); j++) {
                                    if (lstSelectedFood.get(j).getFoodId().equals(datum.getFoodId())){
                                        datum = lstSelectedFood.get(j);
                                    }
                                }
                                datum.setViewType(1);

                                // Default ids for this meal type, compared with the logged food's
                                // id by exact match.
                                String[] breakDefaultIds = getDefaultIds(mContext, foodType);


                                // A logged default food is dropped from the saved default list
                                for (int j = 0; j < breakDefaultIds.length; j++) {
                                    if (datum.getFoodId().equals(breakDefaultIds[j]) ){
                                        ArrayList<SearchV2FoodItem> listDefault = CommonSharedPreferences.getFoodDefaultList(mContext,PREF_INITIAL + foodType.toLowerCase());
                                        ArrayList<SearchV2FoodItem> savedDefaultList = new ArrayList<>();
                                        for (int k = 0; k < listDefault.size(); k++) {
                                            SearchV2FoodItem searchV2FoodItem1 = listDefault.get(k);
                                            if (!searchV2FoodItem1.getFoodId().equals(datum.getFoodId())){
                                                savedDefaultList.add(searchV2FoodItem1);
                                            }
                                        }
                                        // The filtered list is saved right away, under
                                        // PREF_INITIAL plus the lowercased meal type, and the loop
                                        // stops at the first matching default id.
                                        CommonSharedPreferences.saveFoodDefaultList(mContext,PREF_INITIAL + foodType.toLowerCase(),savedDefaultList);
                                        break;
                                    }
                                }

                                // Foods whose id matches a stored recipe, ignoring case, are left
                                // out of the result.
                                ArrayList<SearchV2FoodItem> recipeList = getRecipeList(mContext);
                                boolean isRecipe = false;
                                for (int j = 0; j < recipeList.size(); j++) {
                                    SearchV2FoodItem iList = recipeList.get(j);
                                    if (iList.getFoodId().equalsIgnoreCase(datum.getFoodId()) ){
                                        isRecipe  = true;
                                        break;
                                    }
                                }
                                if (!isRecipe){
                                    stringList.add(datum);
                                }


                            }
                        }
                    }
                } catch (Exception e) {
                    if (activityObject.getString("mealType").equalsIgnoreCase(foodType)) {

                    }
                }

            }
        } catch (JSONException e) {
            Log.i("FoodLog_Update", e.toString());
        }
        // Counts occurrences per food id and skips null ids, so a food logged on several rows gets
        // a higher count.
        Map<String, Long> counts = stringList.stream()
                .filter(p -> p.getFoodId() != null)
                .collect(Collectors.groupingBy(SearchV2FoodItem::getFoodId, Collectors.counting()));

        // Sorts by count, highest first. Collections.sort is stable, so equal counts keep their
        // parsed order: ids A, B, A, C give A, A, B, C.
        Collections.sort(stringList, Comparator.comparing(p -> counts.get(p.getFoodId()), Comparator.reverseOrder()));
       // The LinkedHashSet keeps the first occurrence in sorted order and drops later items that
       // SearchV2FoodItem's equals and hashCode treat as equal. Repeats of one shared object, as
       // produced by the lstSelectedFood swap, are dropped in any case.
       LinkedHashSet<SearchV2FoodItem> dlist =  new LinkedHashSet<SearchV2FoodItem>(stringList);
        stringList.clear();
        stringList.addAll(dlist);


        return stringList;

    }

    /**
     * The check ignores case and surrounding spaces, but replace is case-sensitive and removes
     * every exact occurrence without trimming. Brand "Brand" with food "Brand Oats" gives " Oats",
     * while food "BRAND Oats" passes the check and comes back unchanged.
     */
    public static String removeBrandNameFromString(String brandName, String foodName){
        if (foodName.toLowerCase().trim().contains(brandName.toLowerCase().trim())){
            foodName = foodName.replace(brandName,"");
        }
        return foodName;
    }

    /**
     * Parses the day's logged entries into dashboard models for one meal. An entry is added when
     * its nutritionData has a top-level key equal to foodType, ignoring case. Each food under that
     * key becomes a DashboardFoodDetailsModel holding its selected nutrition and all listed
     * servings. A missing entry-level field (l_foodLogId, foodLogId or status) throws
     * JSONException, which stops the parse and returns what was collected so far.
     */
    public static ArrayList getFoodDashboardData(Context mContext, String date, String foodType) {
        String object = DatabaseHandler.getInstance(mContext).getLoggedFoodAgainstLogDate(date);
        ArrayList<FoodDashboardModel> foodDashboardModels = new ArrayList<>();
        String stringList ="";
        try {
            JSONArray itemsArray = new JSONArray(object);
            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject activityObject = itemsArray.getJSONObject(i);
                JSONObject finalNutrition = activityObject;
                Log.i("Nutrition_data", finalNutrition.toString());

                FoodDashboardModel foodDashboardModel = new FoodDashboardModel();
                foodDashboardModel.setTime(activityObject.optString("createdTime"));
                foodDashboardModel.setFoodDesciption(activityObject.optString("foodDesc"));
                foodDashboardModel.setActivity_id(activityObject.getString("l_foodLogId"));
                foodDashboardModel.setServer_id(activityObject.getString("foodLogId"));
                foodDashboardModel.setStatus(activityObject.getString("status"));
                // Remote image names in foodImage take precedence; localFoodImage is read only
                // when foodImage is blank.
                String foodImage = activityObject.optString("foodImage");
                ArrayList<String> lstImage = new ArrayList<>();
                if (!foodImage.isEmpty()) {
                    String[] splitFoodImage = foodImage.split(",");
                    for (int j = 0; j < splitFoodImage.length; j++) {
                        lstImage.add(splitFoodImage[j]);
                    }
                }else {
                    String localImage = activityObject.optString("localFoodImage");
                    if (!localImage.isEmpty()) {
                        String[] splitFoodImage = localImage.split(",");
                        for (int j = 0; j < splitFoodImage.length; j++) {
                            lstImage.add(splitFoodImage[j]);
                        }
                    }
                }
                foodDashboardModel.setFoodImages(lstImage);
                try {

                    JSONObject foodObject = new JSONObject(activityObject.optString("nutritionData"));
                    Iterator<String> keys = foodObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // A matching entry is added once per matching key, after all the foods
                        // under that key are parsed.
                        if (key.equalsIgnoreCase(foodType)) {
                            ArrayList<DashboardFoodDetailsModel> lstFoodDetails = new ArrayList<>();
                            JSONObject finalNutrition1 = foodObject.getJSONObject(key);
                            Iterator<String> keyfopdDetails = finalNutrition1.keys();
                            while (keyfopdDetails.hasNext()) {
                                DashboardFoodDetailsModel foodModel = new DashboardFoodDetailsModel();
                                String key1 = keyfopdDetails.next();
                                JSONObject totalServingFoodDate = foodObject.getJSONObject(key).getJSONObject(key1);
                                JSONArray totalServingArray = totalServingFoodDate.getJSONArray("totalServing");

                                // selectedServing is the logged choice, while totalServing lists
                                // every serving available for that food.
                                JSONObject selectedServing = foodObject.getJSONObject(key).getJSONObject(key1).getJSONObject("selectedServing");
                                DashboardNutritionModel selectedNutrition = new DashboardNutritionModel();

                                selectedNutrition.setTransFat(selectedServing.optString("transFat"));
                                foodModel.setFoodId(selectedServing.optString("foodId"));
                                selectedNutrition.setPotassium(selectedServing.optString("potassium"));
                                selectedNutrition.setSodium(selectedServing.optString("sodium"));
                                selectedNutrition.setSaturatedFat(selectedServing.optString("saturatedFat"));
                                selectedNutrition.setServingId(selectedServing.optString("servingId"));
                                selectedNutrition.setCalories(selectedServing.optString("calories"));
                                selectedNutrition.setVitaminA(selectedServing.optString("vitaminA"));
                                selectedNutrition.setCarbohydrate(selectedServing.optString("carbohydrate"));
                                selectedNutrition.setMetricServingUnit(selectedServing.optString("metricServingUnit"));

                                selectedNutrition.setSugar(selectedServing.optString("sugar"));
                                selectedNutrition.setMetricServingAmount(selectedServing.optString("metricServingAmount"));
                                selectedNutrition.setCalcium(selectedServing.optString("calcium"));
                                selectedNutrition.setFat(selectedServing.optString("fat"));
                                selectedNutrition.setFiber(selectedServing.optString("fiber"));
                                selectedNutrition.setPolyunsaturatedFat(selectedServing.optString("polyunsaturatedFat"));
                                selectedNutrition.setNumberOfUnits(selectedServing.optString("numberOfUnits"));
                                selectedNutrition.setProtein(selectedServing.optString("protein"));
                                selectedNutrition.setMonounsaturatedFat(selectedServing.optString("monounsaturatedFat"));
                                selectedNutrition.setVitaminC(selectedServing.optString("vitaminC"));
                                selectedNutrition.setIron(selectedServing.optString("iron"));
                                selectedNutrition.setServingDescription(selectedServing.optString("servingDescription"));
                                selectedNutrition.setMeasurementDescription(selectedServing.optString("measurementDescription"));
                                selectedNutrition.setCholesterol(selectedServing.optString("cholesterol"));
                                // qty is the value the get...Count totals multiply by.
                                // internalQuantity, falling back to qty when blank, is the value
                                // setUpdatedData restores as the edit quantity.
                                selectedNutrition.setQunatity(selectedServing.optString("qty"));
                                if (selectedServing.optString("internalQuantity") != null && !selectedServing.optString("internalQuantity").isEmpty()) {
                                    selectedNutrition.setInternalQunatity(selectedServing.optString("internalQuantity"));
                                }else {
                                    selectedNutrition.setInternalQunatity(selectedServing.optString("qty"));
                                }
                                foodModel.setSelectedNutrition(selectedNutrition);
                                // stringList only collects calorie text for the log line written
                                // at the end.
                                stringList += "kCal "+selectedNutrition.getCalories();
                                ArrayList<DashboardNutritionModel> lstNutritionModel = new ArrayList<>();
                                for (int j = 0; j < totalServingArray.length(); j++) {
                                    JSONObject serving = totalServingArray.getJSONObject(j);
                                    DashboardNutritionModel dashboardNutritionModel = new DashboardNutritionModel();
                                    // The food id is overwritten by each listed serving, so the
                                    // last serving's foodId is kept.
                                    foodModel.setFoodId(serving.optString("foodId"));
                                    dashboardNutritionModel.setTransFat(serving.optString("transFat"));
                                    dashboardNutritionModel.setPotassium(serving.optString("potassium"));
                                    dashboardNutritionModel.setSodium(serving.optString("sodium"));
                                    dashboardNutritionModel.setSaturatedFat(serving.optString("saturatedFat"));
                                    dashboardNutritionModel.setVitaminA(serving.optString("vitaminA"));
                                    dashboardNutritionModel.setCalories(serving.optString("calories"));
                                    dashboardNutritionModel.setServingId(serving.optString("servingId"));
                                    dashboardNutritionModel.setMetricServingAmount(serving.optString("metricServingAmount"));
                                    dashboardNutritionModel.setMetricServingUnit(serving.optString("metricServingUnit"));
                                    dashboardNutritionModel.setSugar(serving.optString("sugar"));
                                    dashboardNutritionModel.setFat(serving.optString("fat"));
                                    dashboardNutritionModel.setCalcium(serving.optString("calcium"));
                                    dashboardNutritionModel.setCarbohydrate(serving.optString("carbohydrate"));
                                    // fiber uses getString, so a serving without it throws here
                                    // and sends the entry to the catch below, possibly with the
                                    // foods parsed before the failure already attached.
                                    dashboardNutritionModel.setFiber(serving.getString("fiber"));
                                    dashboardNutritionModel.setPolyunsaturatedFat(serving.optString("polyunsaturatedFat"));
                                    dashboardNutritionModel.setMonounsaturatedFat(serving.optString("monounsaturatedFat"));
                                    dashboardNutritionModel.setNumberOfUnits(serving.optString("numberOfUnits"));
                                    dashboardNutritionModel.setProtein(serving.optString("protein"));
                                    dashboardNutritionModel.setVitaminC(serving.optString("vitaminC"));
                                    dashboardNutritionModel.setIron(serving.optString("iron"));
                                    dashboardNutritionModel.setMeasurementDescription(serving.optString("measurementDescription"));
                                    dashboardNutritionModel.setServingDescription(serving.optString("servingDescription"));
                                    dashboardNutritionModel.setCholesterol(serving.optString("cholesterol"));
                                    lstNutritionModel.add(dashboardNutritionModel);
                                }
                                foodModel.setLstNutrition(lstNutritionModel);
                                foodModel.setBrandName(finalNutrition1.getJSONObject(key1).optString("brandName"));
                                foodModel.setFoodName(key1);
                                lstFoodDetails.add(foodModel);
                                foodDashboardModel.setLstFoodDetails(lstFoodDetails);
                            }
                            foodDashboardModels.add(foodDashboardModel);
                        }
                    }


                } catch (Exception e) {
                    // Fallback for unreadable nutrition: the entry is still listed if its mealType
                    // matches, without details from the failed part. getString("mealType") throws
                    // JSONException when that field is absent, which reaches the outer catch and
                    // ends the parse.
                    if (activityObject.getString("mealType").equalsIgnoreCase(foodType)) {
                        foodDashboardModels.add(foodDashboardModel);
                    }
                }

            }
        } catch (JSONException e) {
            Log.i("FoodLog_Update", e.toString());
        }
        Log.i("Nutrition_data",stringList);
        return foodDashboardModels;

    }


    /**
     * Variant of getFoodDashboardData that also reads fasting data. "Fasting" is treated as
     * breakfast but keeps only entries whose description contains the fast-completion phrase,
     * while every other meal type excludes such entries. Images from foodImage and localFoodImage
     * are both collected, remote first.
     */
    public static ArrayList getFoodDashboardDataTime(Context mContext, String date, String foodType) {
        boolean isFasting = false;
        if (foodType.equalsIgnoreCase("Fasting")){
          foodType ="Breakfast";
          isFasting = true;
        }
        String object = DatabaseHandler.getInstance(mContext).getLoggedFoodAgainstLogDate(date);
        ArrayList<FoodDashboardModel> foodDashboardModels = new ArrayList<>();
        String stringList ="";
        try {
            JSONArray itemsArray = new JSONArray(object);
            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject activityObject = itemsArray.getJSONObject(i);
                JSONObject finalNutrition = activityObject;
                Log.i("Nutrition_data", finalNutrition.toString());

                FoodDashboardModel foodDashboardModel = new FoodDashboardModel();
                foodDashboardModel.setTime(activityObject.optString("createdTime"));
                foodDashboardModel.setFoodDesciption(activityObject.optString("foodDesc"));
                foodDashboardModel.setActivity_id(activityObject.getString("l_foodLogId"));
                foodDashboardModel.setServer_id(activityObject.getString("foodLogId"));
                foodDashboardModel.setStatus(activityObject.getString("status"));
                // fastingHours and fastingId use getString, so an entry without them throws and
                // ends the parse; entries from that point on are not returned.
                foodDashboardModel.setFastringTime(activityObject.getString("fastingHours"));
                foodDashboardModel.setFastingId(activityObject.getString("fastingId"));
                String foodImage = activityObject.optString("foodImage");
                ArrayList<String> lstImage = new ArrayList<>();
                if (!foodImage.isEmpty()) {
                    String[] splitFoodImage = foodImage.split(",");
                    for (int j = 0; j < splitFoodImage.length; j++) {
                        lstImage.add(splitFoodImage[j]);
                    }
                }
                    // Unlike getFoodDashboardData, local images are appended even when remote ones
                    // exist, so an entry with both lists all of them.
                    String localImage = activityObject.optString("localFoodImage");
                    if (!localImage.isEmpty()) {
                        String[] splitFoodImage = localImage.split(",");
                        for (int j = 0; j < splitFoodImage.length; j++) {
                            lstImage.add(splitFoodImage[j]);
                        }
                    }

                foodDashboardModel.setFoodImages(lstImage);
                try {

                    JSONObject foodObject = new JSONObject(activityObject.optString("nutritionData"));
                    Iterator<String> keys = foodObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // isSnacks lets a requested type containing SNACKS, Snacks or snacks, such
                        // as the MEALTYPE name EVENING_SNACKS, match the stored "Snacks" key.
                        if (key.equalsIgnoreCase(foodType)||isSnacks(foodType,key)) {
                            ArrayList<DashboardFoodDetailsModel> lstFoodDetails = new ArrayList<>();
                            JSONObject finalNutrition1 = foodObject.getJSONObject(key);
                            Iterator<String> keyfopdDetails = finalNutrition1.keys();
                            while (keyfopdDetails.hasNext()) {
                                DashboardFoodDetailsModel foodModel = new DashboardFoodDetailsModel();
                                String key1 = keyfopdDetails.next();
                                JSONObject totalServingFoodDate = foodObject.getJSONObject(key).getJSONObject(key1);
                                JSONArray totalServingArray = totalServingFoodDate.getJSONArray("totalServing");

                                JSONObject selectedServing = foodObject.getJSONObject(key).getJSONObject(key1).getJSONObject("selectedServing");
                                DashboardNutritionModel selectedNutrition = new DashboardNutritionModel();

                                selectedNutrition.setTransFat(selectedServing.optString("transFat"));
                                foodModel.setFoodId(selectedServing.optString("foodId"));
                                selectedNutrition.setPotassium(selectedServing.optString("potassium"));
                                selectedNutrition.setSodium(selectedServing.optString("sodium"));
                                selectedNutrition.setSaturatedFat(selectedServing.optString("saturatedFat"));
                                selectedNutrition.setServingId(selectedServing.optString("servingId"));
                                selectedNutrition.setCalories(selectedServing.optString("calories"));
                                selectedNutrition.setVitaminA(selectedServing.optString("vitaminA"));
                                selectedNutrition.setCarbohydrate(selectedServing.optString("carbohydrate"));
                                selectedNutrition.setMetricServingUnit(selectedServing.optString("metricServingUnit"));

                                selectedNutrition.setSugar(selectedServing.optString("sugar"));
                                selectedNutrition.setMetricServingAmount(selectedServing.optString("metricServingAmount"));
                                selectedNutrition.setCalcium(selectedServing.optString("calcium"));
                                selectedNutrition.setFat(selectedServing.optString("fat"));
                                selectedNutrition.setFiber(selectedServing.optString("fiber"));
                                selectedNutrition.setPolyunsaturatedFat(selectedServing.optString("polyunsaturatedFat"));
                                selectedNutrition.setNumberOfUnits(selectedServing.optString("numberOfUnits"));
                                selectedNutrition.setProtein(selectedServing.optString("protein"));
                                selectedNutrition.setMonounsaturatedFat(selectedServing.optString("monounsaturatedFat"));
                                selectedNutrition.setVitaminC(selectedServing.optString("vitaminC"));
                                selectedNutrition.setIron(selectedServing.optString("iron"));
                                selectedNutrition.setServingDescription(selectedServing.optString("servingDescription"));
                                selectedNutrition.setMeasurementDescription(selectedServing.optString("measurementDescription"));
                                selectedNutrition.setCholesterol(selectedServing.optString("cholesterol"));
                                selectedNutrition.setQunatity(selectedServing.optString("qty"));
                                if (selectedServing.optString("internalQuantity") != null && !selectedServing.optString("internalQuantity").isEmpty()) {
                                    selectedNutrition.setInternalQunatity(selectedServing.optString("internalQuantity"));
                                }else {
                                    selectedNutrition.setInternalQunatity(selectedServing.optString("qty"));
                                }
                                foodModel.setSelectedNutrition(selectedNutrition);
                                stringList += "kCal "+selectedNutrition.getCalories();
                                ArrayList<DashboardNutritionModel> lstNutritionModel = new ArrayList<>();
                                for (int j = 0; j < totalServingArray.length(); j++) {
                                    JSONObject serving = totalServingArray.getJSONObject(j);
                                    DashboardNutritionModel dashboardNutritionModel = new DashboardNutritionModel();
                                    foodModel.setFoodId(serving.optString("foodId"));
                                    dashboardNutritionModel.setTransFat(serving.optString("transFat"));
                                    dashboardNutritionModel.setPotassium(serving.optString("potassium"));
                                    dashboardNutritionModel.setSodium(serving.optString("sodium"));
                                    dashboardNutritionModel.setSaturatedFat(serving.optString("saturatedFat"));
                                    dashboardNutritionModel.setVitaminA(serving.optString("vitaminA"));
                                    dashboardNutritionModel.setCalories(serving.optString("calories"));
                                    dashboardNutritionModel.setServingId(serving.optString("servingId"));
                                    dashboardNutritionModel.setMetricServingAmount(serving.optString("metricServingAmount"));
                                    dashboardNutritionModel.setMetricServingUnit(serving.optString("metricServingUnit"));
                                    dashboardNutritionModel.setSugar(serving.optString("sugar"));
                                    dashboardNutritionModel.setFat(serving.optString("fat"));
                                    dashboardNutritionModel.setCalcium(serving.optString("calcium"));
                                    dashboardNutritionModel.setCarbohydrate(serving.optString("carbohydrate"));
                                    dashboardNutritionModel.setFiber(serving.getString("fiber"));
                                    dashboardNutritionModel.setPolyunsaturatedFat(serving.optString("polyunsaturatedFat"));
                                    dashboardNutritionModel.setMonounsaturatedFat(serving.optString("monounsaturatedFat"));
                                    dashboardNutritionModel.setNumberOfUnits(serving.optString("numberOfUnits"));
                                    dashboardNutritionModel.setProtein(serving.optString("protein"));
                                    dashboardNutritionModel.setVitaminC(serving.optString("vitaminC"));
                                    dashboardNutritionModel.setIron(serving.optString("iron"));
                                    dashboardNutritionModel.setMeasurementDescription(serving.optString("measurementDescription"));
                                    dashboardNutritionModel.setServingDescription(serving.optString("servingDescription"));
                                    dashboardNutritionModel.setCholesterol(serving.optString("cholesterol"));
                                    lstNutritionModel.add(dashboardNutritionModel);
                                }
                                foodModel.setLstNutrition(lstNutritionModel);
                                foodModel.setBrandName(finalNutrition1.getJSONObject(key1).optString("brandName"));
                                foodModel.setFoodName(key1);
                                lstFoodDetails.add(foodModel);
                                foodDashboardModel.setLstFoodDetails(lstFoodDetails);
                            }
                            // Entries are split on a fixed phrase in the description: fasting
                            // requests keep only the entries that contain it, and other requests
                            // keep only the rest.
                            if (isFasting) {
                                if (foodDashboardModel.getFoodDesciption().contains("I just finished a fast of")) {
                                    foodDashboardModels.add(foodDashboardModel);
                                }
                            }else {
                                if (!foodDashboardModel.getFoodDesciption().contains("I just finished a fast of")) {
                                    foodDashboardModels.add(foodDashboardModel);
                                }
                            }
                        }
                    }


                } catch (Exception e) {
                    // Applies the same filtering to entries whose nutrition failed to parse,
                    // matched on mealType instead of the nutrition key.
                    if (isFasting) {
                        if (activityObject.getString("mealType").equalsIgnoreCase(foodType) || isSnacks(foodType, activityObject.getString("mealType"))) {
                            if (foodDashboardModel.getFoodDesciption().contains("I just finished a fast of")) {
                                foodDashboardModels.add(foodDashboardModel);
                            }
                        }
                    }else {
                        if (activityObject.getString("mealType").equalsIgnoreCase(foodType) || isSnacks(foodType,activityObject.getString("mealType"))) {
                            if (!foodDashboardModel.getFoodDesciption().contains("I just finished a fast of")) {
                                foodDashboardModels.add(foodDashboardModel);
                            }
                        }
                    }
                }

            }
        } catch (JSONException e) {
            Log.i("FoodLog_Update", e.toString());
        }
        Log.i("Nutrition_data",stringList);
        return foodDashboardModels;

    }

    /**
     * Returns the first run of ASCII digits and also prints it to standard output. "finished a
     * fast of 16 hours" gives "16", "1.5 cups" gives "1", and text without digits gives "". The
     * loop returns on its first match.
     */
    public static String getNumberFromText(String input){
        // Create a pattern to match one or more digits
        String pattern = "\\d+";

        // Create a Pattern object
        Pattern regex = Pattern.compile(pattern);

        // Create a matcher object
        Matcher matcher = regex.matcher(input);

        // Find, print and return the first match
        while (matcher.find()) {
            System.out.println("Number found: " + matcher.group());
            return matcher.group();
        }
        return "";
    }
    /**
     * True only when the present type is "snacks" in any case and the requested type contains
     * exactly SNACKS, Snacks or snacks. ("EVENING_SNACKS", "snacks") is true, while ("SnAcks",
     * "Snacks") is false.
     */
    public static boolean isSnacks(String foodType,String foodTypePresent){
        return foodTypePresent.equalsIgnoreCase("Snacks") && (foodType.contains("SNACKS") || foodType.contains("Snacks")||foodType.contains("snacks"));
    }


    /**
     * Loads one logged entry by id and parses all of its nutrition with no meal filter. If
     * getFoodAgainstId returns null, toString() throws a NullPointerException that the
     * JSONException handler does not catch.
     */
    public static ArrayList<FoodDashboardModel> getFoodDataAgainstFoodId(Context mContext, String foodId,String foodType) {
        JSONObject object = DatabaseHandler.getInstance(mContext).getFoodAgainstId(foodId);
        ArrayList<FoodDashboardModel> foodDashboardModels = new ArrayList<>();
        String stringList ="";
        try {
                JSONObject activityObject = object;
                JSONObject finalNutrition = activityObject;
                Log.i("Nutrition_data", finalNutrition.toString());

                FoodDashboardModel foodDashboardModel = new FoodDashboardModel();
                foodDashboardModel.setTime(activityObject.optString("createdTime"));
                foodDashboardModel.setFoodDesciption(activityObject.optString("foodDesc"));
                foodDashboardModel.setActivity_id(activityObject.getString("l_foodLogId"));
                foodDashboardModel.setServer_id(activityObject.getString("foodLogId"));
                // mealType is required here; without it getString throws and only the empty list
                // is returned.
                foodDashboardModel.setFoodType(activityObject.getString("mealType"));
            String foodTypePresent = activityObject.getString("mealType");

                // Local image paths take precedence here; foodImage is read only when
                // localFoodImage is blank, the reverse of getFoodDashboardData.
                String localImage = activityObject.optString("localFoodImage");
                ArrayList<String> lstImage = new ArrayList<>();
                if (!localImage.isEmpty()) {
                    String[] splitFoodImage = localImage.split(",");
                    for (int j = 0; j < splitFoodImage.length; j++) {
                        lstImage.add(splitFoodImage[j]);
                    }
                }else {
                    String foodImage = activityObject.optString("foodImage");
                    if (!foodImage.isEmpty()) {
                        String[] splitFoodImage = foodImage.split(",");
                        for (int j = 0; j < splitFoodImage.length; j++) {
                            lstImage.add(splitFoodImage[j]);
                        }
                    }
                }

                foodDashboardModel.setFoodImages(lstImage);
                try {

                    JSONObject foodObject = new JSONObject(activityObject.optString("nutritionData"));
                    Iterator<String> keys = foodObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                            ArrayList<DashboardFoodDetailsModel> lstFoodDetails = new ArrayList<>();
                            JSONObject finalNutrition1 = foodObject.getJSONObject(key);
                            Iterator<String> keyfopdDetails = finalNutrition1.keys();
                            while (keyfopdDetails.hasNext()) {
                                DashboardFoodDetailsModel foodModel = new DashboardFoodDetailsModel();
                                String key1 = keyfopdDetails.next();
                                JSONObject totalServingFoodDate = foodObject.getJSONObject(key).getJSONObject(key1);
                                JSONArray totalServingArray = totalServingFoodDate.getJSONArray("totalServing");

                                JSONObject selectedServing = foodObject.getJSONObject(key).getJSONObject(key1).getJSONObject("selectedServing");
                                DashboardNutritionModel selectedNutrition = new DashboardNutritionModel();

                                selectedNutrition.setTransFat(selectedServing.optString("transFat"));
                                foodModel.setFoodId(selectedServing.optString("foodId"));
                                selectedNutrition.setPotassium(selectedServing.optString("potassium"));
                                selectedNutrition.setSodium(selectedServing.optString("sodium"));
                                selectedNutrition.setSaturatedFat(selectedServing.optString("saturatedFat"));
                                selectedNutrition.setServingId(selectedServing.optString("servingId"));
                                selectedNutrition.setCalories(selectedServing.optString("calories"));
                                selectedNutrition.setVitaminA(selectedServing.optString("vitaminA"));
                                selectedNutrition.setCarbohydrate(selectedServing.optString("carbohydrate"));
                                selectedNutrition.setMetricServingUnit(selectedServing.optString("metricServingUnit"));

                                selectedNutrition.setSugar(selectedServing.optString("sugar"));
                                selectedNutrition.setMetricServingAmount(selectedServing.optString("metricServingAmount"));
                                selectedNutrition.setCalcium(selectedServing.optString("calcium"));
                                selectedNutrition.setFat(selectedServing.optString("fat"));
                                selectedNutrition.setFiber(selectedServing.optString("fiber"));
                                selectedNutrition.setPolyunsaturatedFat(selectedServing.optString("polyunsaturatedFat"));
                                selectedNutrition.setNumberOfUnits(selectedServing.optString("numberOfUnits"));
                                selectedNutrition.setProtein(selectedServing.optString("protein"));
                                selectedNutrition.setMonounsaturatedFat(selectedServing.optString("monounsaturatedFat"));
                                selectedNutrition.setVitaminC(selectedServing.optString("vitaminC"));
                                selectedNutrition.setIron(selectedServing.optString("iron"));
                                selectedNutrition.setServingDescription(selectedServing.optString("servingDescription"));
                                selectedNutrition.setMeasurementDescription(selectedServing.optString("measurementDescription"));
                                selectedNutrition.setCholesterol(selectedServing.optString("cholesterol"));
                                selectedNutrition.setQunatity(selectedServing.optString("qty"));
                                if (selectedServing.optString("internalQuantity") != null && !selectedServing.optString("internalQuantity").isEmpty()) {
                                    selectedNutrition.setInternalQunatity(selectedServing.optString("internalQuantity"));
                                }else {
                                    selectedNutrition.setInternalQunatity(selectedServing.optString("qty"));
                                }
                                foodModel.setSelectedNutrition(selectedNutrition);
                                stringList += "kCal "+selectedNutrition.getCalories();
                                ArrayList<DashboardNutritionModel> lstNutritionModel = new ArrayList<>();
                                for (int j = 0; j < totalServingArray.length(); j++) {
                                    JSONObject serving = totalServingArray.getJSONObject(j);
                                    DashboardNutritionModel dashboardNutritionModel = new DashboardNutritionModel();
                                    foodModel.setFoodId(serving.optString("foodId"));
                                    dashboardNutritionModel.setTransFat(serving.optString("transFat"));
                                    dashboardNutritionModel.setPotassium(serving.optString("potassium"));
                                    dashboardNutritionModel.setSodium(serving.optString("sodium"));
                                    dashboardNutritionModel.setSaturatedFat(serving.optString("saturatedFat"));
                                    dashboardNutritionModel.setVitaminA(serving.optString("vitaminA"));
                                    dashboardNutritionModel.setCalories(serving.optString("calories"));
                                    dashboardNutritionModel.setServingId(serving.optString("servingId"));
                                    dashboardNutritionModel.setMetricServingAmount(serving.optString("metricServingAmount"));
                                    dashboardNutritionModel.setMetricServingUnit(serving.optString("metricServingUnit"));
                                    dashboardNutritionModel.setSugar(serving.optString("sugar"));
                                    dashboardNutritionModel.setFat(serving.optString("fat"));
                                    dashboardNutritionModel.setCalcium(serving.optString("calcium"));
                                    dashboardNutritionModel.setCarbohydrate(serving.optString("carbohydrate"));
                                    dashboardNutritionModel.setFiber(serving.getString("fiber"));
                                    dashboardNutritionModel.setPolyunsaturatedFat(serving.optString("polyunsaturatedFat"));
                                    dashboardNutritionModel.setMonounsaturatedFat(serving.optString("monounsaturatedFat"));
                                    dashboardNutritionModel.setNumberOfUnits(serving.optString("numberOfUnits"));
                                    dashboardNutritionModel.setProtein(serving.optString("protein"));
                                    dashboardNutritionModel.setVitaminC(serving.optString("vitaminC"));
                                    dashboardNutritionModel.setIron(serving.optString("iron"));
                                    dashboardNutritionModel.setMeasurementDescription(serving.optString("measurementDescription"));
                                    dashboardNutritionModel.setServingDescription(serving.optString("servingDescription"));
                                    dashboardNutritionModel.setCholesterol(serving.optString("cholesterol"));
                                    lstNutritionModel.add(dashboardNutritionModel);
                                }
                                foodModel.setLstNutrition(lstNutritionModel);
                                foodModel.setBrandName(finalNutrition1.getJSONObject(key1).optString("brandName"));
                                foodModel.setFoodName(key1);
                                lstFoodDetails.add(foodModel);
                                foodDashboardModel.setLstFoodDetails(lstFoodDetails);
                            }
                            // The same model object is appended once per top-level meal key, with
                            // its food list replaced by that key's foods. With one key, the list
                            // holds one model.
                            foodDashboardModels.add(foodDashboardModel);
                    }


                } catch (Exception e) {
                    // Any failure inside the nutrition parse still returns the entry, with
                    // whatever food details were attached before the failure.
                    foodDashboardModels.add(foodDashboardModel);
                }


        } catch (JSONException e) {
            Log.i("FoodLog_Update", e.toString());
        }
        Log.i("Nutrition_data",stringList);
        return foodDashboardModels;

    }


    /**
     * Reads the offline request data of one logged entry. Any exception is swallowed, so fields
     * read before a failure stay set and the rest stay unset. A model object is returned in every
     * case, never null.
     */
    public  static OfflineRequestModel getFoodOfflineRequest(Context mContext, String foodId) {
        JSONObject object = DatabaseHandler.getInstance(mContext).getFoodAgainstId(foodId);
        OfflineRequestModel offlineRequestModel = new OfflineRequestModel();
        try {

            JSONObject activityObject = object;
            JSONObject finalNutrition = activityObject;
            Log.i("Nutrition_data", finalNutrition.toString());
            // offLineRequest is optional and becomes "" when absent, while the id and both image
            // fields use getString and skip the remaining fields when missing.
            offlineRequestModel.setJsonArray(activityObject.optString("offLineRequest"));
            offlineRequestModel.setLocalId(activityObject.getString("l_foodLogId"));
            offlineRequestModel.setLocalImages(activityObject.getString("localFoodImage"));
            offlineRequestModel.setFoodImages(activityObject.getString("foodImage"));
        }catch (Exception e){}
        Log.i("Nutrition_data","");
        return offlineRequestModel;

    }

    /**
     * Builds one OfflineRequestModel per row returned by getFoodStatusNew for the given id. A
     * failure on any row is swallowed and ends the loop, returning the rows read before it.
     */
    public  static ArrayList<OfflineRequestModel> getFoodOfflineRequestList(Context mContext, String foodId,boolean isOffline) {
        String object = DatabaseHandler.getInstance(mContext).getFoodStatusNew(foodId);
        ArrayList<OfflineRequestModel> arrayList = new ArrayList<>();
        try {

            JSONArray itemsArray = new JSONArray(object);
            for (int i = 0; i <itemsArray.length() ; i++) {
                JSONObject activityObject = itemsArray.getJSONObject(i);
                JSONObject finalNutrition = activityObject;
                Log.i("Nutrition_data", finalNutrition.toString());
                OfflineRequestModel offlineRequestModel = new OfflineRequestModel();
                offlineRequestModel.setJsonArray(activityObject.optString("offLineRequest"));
                offlineRequestModel.setLocalId(activityObject.getString("l_foodLogId"));
                offlineRequestModel.setLocalImages(activityObject.getString("localFoodImage") == null ? "" : activityObject.getString("localFoodImage"));
                offlineRequestModel.setFoodImages(activityObject.getString("foodImage") == null ? "" : activityObject.getString("foodImage"));
                // The server id uses optString, so it becomes "" when foodLogId is absent instead
                // of ending the loop.
                offlineRequestModel.setServerId(activityObject.optString("foodLogId"));
                arrayList.add(offlineRequestModel);
            }
        }catch (Exception e){}

            Log.i("Nutrition_data","");
        return arrayList;

    }

    /**
     * Removes a single trailing comma: "a,b," gives "a,b" and "a,b,," gives "a,b,". Null and empty
     * strings are returned as given.
     */
    public static String removeCommaFromLast(String s){
        if (s!=null) {
            if (!s.isEmpty()) {
                if (s.endsWith(",")) {
                    s = s.substring(0, s.length() - 1);
                }
            }
        }
        return s;
    }

    /**
     * Builds a two-button dialog but does not show it; the caller has to show it. The positive
     * button, labelled with delete, calls onPositiveClick, and the negative one, labelled with
     * dismiss, calls onNegativeClick, each after dismissing the dialog. Closing the dialog with
     * back or an outside touch calls neither callback, because no cancel listener is set.
     */
    public static AlertDialog showTwoButtonAlertDialog(Context context, String title, String message,String dismiss , String delete, IDeleteDialogClick iDeleteDialogClick) {
        FoodUtils.iDeleteDialogClick = iDeleteDialogClick;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(delete, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                FoodUtils.iDeleteDialogClick.onPositiveClick();
            }
        });
        builder.setNegativeButton(dismiss, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                FoodUtils.iDeleteDialogClick.onNegativeClick();

            }
        });
        return builder.create();
    }

    /**
     * Divides grams by 100, so 250 gives 2.5 and 50 gives 0.5.
     */
    public static double getGramIntoQuantity(double d) {

        return d/100;
    }
}
