/*
 * Wraps app preferences behind typed static getters and setters, all delegating to
 * CommonMethods.getPreferences and its save*Preferences counterparts. Reads pass a type code and
 * cast the result: in this class code 0 is cast to Boolean, 1 to int, 2 and 5 to String, and 3 to
 * long, so each key must be read with the code that matches how it was saved. Some keys are fixed
 * literals, others are passed in by the caller, in which case setter and getter must receive the
 * same key. A few values go through Gson JSON or one of two encryption schemes picked by a stored
 * flag, and the API key, nonce and signature are picked by the configured base URL.
 */
package com.galridex.constants;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2FoodItem;
import com.galridex.foodlogrevamp.models.FetchCaloriesData;
import com.network.encryption.AesCbcEncryption;
import com.security.EncryptionUtils;

import java.util.ArrayList;

public abstract class CommonSharedPreferences {
    /**
     * Returns the secondary key when the base URL from CommonMethods contains the secondary host
     * text, and the primary key for any other URL.
     */
    public static String getApiKey(Context context) {
        return CommonMethods.getBaseUrl(context).contains("apiv7.service.example") ? "YOUR_API_KEY_SECONDARY" : "YOUR_API_KEY_PRIMARY";
    }
    /**
     * Uses the same base URL test as getApiKey, so the nonce pairs with the key getApiKey picks
     * for that URL.
     */
    public static String getNonce(Context context) {
        return CommonMethods.getBaseUrl(context).contains("apiv7.service.example") ? "YOUR_NONCE_SECONDARY" : "YOUR_NONCE_PRIMARY";
    }
    /**
     * Same URL test again, but the result is CommonMethods.computeSHAHash of the chosen seed,
     * recomputed on every call.
     */
    public static String getSignature(Context context) {
        return CommonMethods.getBaseUrl(context).contains("apiv7.service.example") ? CommonMethods.computeSHAHash("YOUR_SIGNATURE_SEED_SECONDARY") : CommonMethods.computeSHAHash("YOUR_SIGNATURE_SEED_PRIMARY");
    }
    public static String getCoachId(Context context) {
        return (String) CommonMethods.getPreferences(context, "coach_id", 2);
    }
    public static void setCoachId(Context context, String coachId) {
        CommonMethods.saveStringPreferences(context, "coach_id", coachId);
    }
    public static String getCoachImage(Context context) {
        return (String) CommonMethods.getPreferences(context, "coach_img", 2);
    }
    /**
     * Rewrites every "s_" and then every "m_" to "l_" anywhere in the text before saving:
     * "m_photo.jpg" is stored as "l_photo.jpg", and "bus_m_a.png" becomes "bul_m_a.png" and then
     * "bul_l_a.png". A null image is stored as an empty string.
     */
    public static void setCoachImage(Context context, String coachimg) {
        if (coachimg != null) {
            CommonMethods.saveStringPreferences(context, "coach_img", coachimg.replace("s_", "l_").replace("m_", "l_"));
        } else {
            CommonMethods.saveStringPreferences(context, "coach_img", "");
        }
    }
    public static String getCoachName(Context context) {
        return (String) CommonMethods.getPreferences(context, "coach_name", 2);
    }
    public static void setCoachName(Context context, String coachNamr) {
        CommonMethods.saveStringPreferences(context, "coach_name", coachNamr);
    }
    /**
     * The Boolean cast is unboxed, so this needs getPreferences to return a non-null Boolean for
     * code 0; the other boolean getters here share that rule.
     */
    public static boolean getKeyAppSecurityEnabled(Context context) {
        return (Boolean) CommonMethods.getPreferences(context, "app_security_enabled", 0);
    }
    public static void setBandStatus(Context context, String bandStatus) {
        CommonMethods.saveStringPreferences(context, "band_status", bandStatus);
    }
    public static String getBandStatus(Context context) {
        return (String) CommonMethods.getPreferences(context, "band_status", 2);
    }
    public static void setVideoWatchEventData(Context context, String data) {
        CommonMethods.saveStringPreferences(context, "video_watch_event_data", data);
    }
    public static void setKeyAppSecurityEnabled(Context context, boolean enable) {
        CommonMethods.saveBooleanPreferences(context, "app_security_enabled", enable);
    }
    public static String getFirmware(Context context) {
        return (String) CommonMethods.getPreferences(context, "firmwareVersion", 2);
    }
    /**
     * Picks the scheme from the flag stored under "key_use_new_encry": AesCbcEncryption when true,
     * EncryptionUtils otherwise. The flag must not change between saving and reading a key,
     * because getEncryptedPref checks it again and would decode the stored text with the other
     * scheme.
     */
    public static void saveEncryptedPref(Context context, String key, String value) {
        if (getUseEncryptionNew(context, "key_use_new_encry")) {
            String encryptValue = AesCbcEncryption.encryptRequestBody(context, value);
            CommonMethods.saveStringPreferences(context, key, encryptValue);
        } else {
            String encrypt = EncryptionUtils.encrypt(context, value);
            CommonMethods.saveStringPreferences(context, key, encrypt);
        }
    }
    /**
     * A missing or empty stored value returns "" at once without calling either decryptor;
     * otherwise the current flag decides which scheme decodes it, mirroring saveEncryptedPref.
     */
    public static String getEncryptedPref(Context mContext, String key) {
        String value = (String) CommonMethods.getPreferences(mContext, key, 2);
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        if (getUseEncryptionNew(mContext, "key_use_new_encry")) {
            return AesCbcEncryption.decryptResponseData(mContext, value);
        }
        return EncryptionUtils.decrypt(mContext, value);
    }
    public static void setAppStartFromValue(Context context, String keyAppStartFrom, String value) {
        CommonMethods.saveStringPreferences(context, keyAppStartFrom, value);
    }
    /**
     * Reads with type code 5 rather than the 2 used by the other string getters here, while the
     * matching setter saves a plain string.
     */
    public static String getAppStartFromValue(Context context, String keyAppStartFrom) {
        return (String) CommonMethods.getPreferences(context, keyAppStartFrom, 5);
    }
    public static void setSmartWorkOutStartedValue(Context mContext, String keySmartWorkout, boolean value) {
        CommonMethods.saveBooleanPreferences(mContext, keySmartWorkout, value);
    }
    public static boolean getSmartWorkOutStartedValue(Context mContext, String keySmartWorkout) {
        return (Boolean) CommonMethods.getPreferences(mContext, keySmartWorkout, 0);
    }
    /**
     * Read-only: this class has no matching setter, so the value is whatever boolean was saved
     * under the given key.
     */
    public static boolean getTrackerEventDebugValue(Context mContext, String isFromGWOorGT) {
        return (Boolean) CommonMethods.getPreferences(mContext, isFromGWOorGT, 0);
    }
    /**
     * Each of the four UTM pairs stores a plain string under a caller-given key; nothing ties the
     * four keys together.
     */
    public static void setUTMSourceValue(Context context, String Key, String UTM_SOURCE) {
        CommonMethods.saveStringPreferences(context, Key, UTM_SOURCE);
    }
    public static String getUTMSourceValue(Context context, String Key) {
        return (String) CommonMethods.getPreferences(context, Key, 2);
    }
    public static void setUTMMediumValue(Context context, String Key, String UTM_MEDIUM) {
        CommonMethods.saveStringPreferences(context, Key, UTM_MEDIUM);
    }
    public static String getUTMMediumValue(Context context, String Key) {
        return (String) CommonMethods.getPreferences(context, Key, 2);
    }
    public static void setUTMCampaignValue(Context context, String Key, String UTM_CAMPAIGN) {
        CommonMethods.saveStringPreferences(context, Key, UTM_CAMPAIGN);
    }
    public static String getUTMCampaignValue(Context context, String Key) {
        return (String) CommonMethods.getPreferences(context, Key, 2);
    }
    public static void setUTMReferrerIdValue(Context context, String Key, String REFERRER_ID) {
        CommonMethods.saveStringPreferences(context, Key, REFERRER_ID);
    }
    public static String getUTMReferrerIdValue(Context context, String Key) {
        return (String) CommonMethods.getPreferences(context, Key, 2);
    }
    public static boolean getFoodCameraHide(Context context, String KeyFoodCamera) {
        return (Boolean) CommonMethods.getPreferences(context, KeyFoodCamera, 0);
    }
    public static void setFoodCameraHide(Context context, String KeyFoodCamera, boolean hideFoodCamera) {
        CommonMethods.saveBooleanPreferences(context, KeyFoodCamera, hideFoodCamera);
    }
    /**
     * Saved as an int, and getFoodSkipCount casts the result back to int, so this key must not be
     * written through a string or long setter.
     */
    public static void setFoodSkipCount(Context context, String food_skip_count, int skip_count) {
        CommonMethods.saveIntPreferences(context, food_skip_count, skip_count);
    }
    public static int getFoodSkipCount(Context context, String food_skip_count) {
        return (int) CommonMethods.getPreferences(context, food_skip_count, 1);
    }
    /**
     * Flag read by saveEncryptedPref and getEncryptedPref under "key_use_new_encry"; changing it
     * through setUseEncryptionNewValue switches the scheme used to read values saved earlier.
     */
    public static boolean getUseEncryptionNew(Context context, String KEY_USE_NEW_ENCRYPTION) {
        return (Boolean) CommonMethods.getPreferences(context, KEY_USE_NEW_ENCRYPTION, 0);
    }
    public static void setUseEncryptionNewValue(Context context, String KEY_USE_NEW_ENCRYPTION, boolean value) {
        CommonMethods.saveBooleanPreferences(context, KEY_USE_NEW_ENCRYPTION, value);
    }
    public static void setAnalyticId(Context context, String id) {
        CommonMethods.saveStringPreferences(context, "UNIQUE_ANALYTIC_ID", id);
    }
    public static String getAnalyticId(Context context) {
        return (String) CommonMethods.getPreferences(context, "UNIQUE_ANALYTIC_ID", 2);
    }
    /**
     * Only ever writes true, and no method here clears it, so getAppInstalled stays true once this
     * has run unless the stored value is removed.
     */
    public static void setAppInstalled(Context context) {
        CommonMethods.saveBooleanPreferences(context, "GalriDex_APP_INSTALL", true);
    }
    public static boolean getAppInstalled(Context context) {
        return (Boolean) CommonMethods.getPreferences(context, "GalriDex_APP_INSTALL", 0);
    }
    public static String getAppVersion(Context context) {
        return (String) CommonMethods.getPreferences(context, "App_Version", 2);
    }
    public static void setAppVersion(Context context, String version) {
        CommonMethods.saveStringPreferences(context, "App_Version", version);
    }
    /**
     * Two different keys: setFoodConversion writes CONVERSION_FROM and setCommonConversionFrom
     * writes COMMON_CONVERSION_FROM, each read by its own getter below.
     */
    public static void setFoodConversion(Context context, String conversionString) {
        CommonMethods.saveStringPreferences(context, "CONVERSION_FROM", conversionString);
    }
    public static void setCommonConversionFrom(Context context, String conversionString) {
        CommonMethods.saveStringPreferences(context, "COMMON_CONVERSION_FROM", conversionString);
    }
    public static void setPreviousPageVisited(Context context, String prevpage) {
        CommonMethods.saveStringPreferences(context, "PREVIOUS_PAGE_VISITED", prevpage);
    }
    public static String getPreviousPageVisited(Context context) {
        // Reads the preference up to three times; a null or empty value returns the literal
        // "Default", so callers never get null or empty from this.
        if ((String) CommonMethods.getPreferences(context, "PREVIOUS_PAGE_VISITED", 2) != null && !((String) CommonMethods.getPreferences(context, "PREVIOUS_PAGE_VISITED", 2)).isEmpty())
            return (String) CommonMethods.getPreferences(context, "PREVIOUS_PAGE_VISITED", 2);
        else
            return "Default";
    }
    public static String getCommonConversionFrom(Context context) {
        return (String) CommonMethods.getPreferences(context, "COMMON_CONVERSION_FROM", 2);
    }
    public static String getFoodConversion(Context context) {
        return (String) CommonMethods.getPreferences(context, "CONVERSION_FROM", 2);
    }
    public static void setFoodLastLocalId(Context context, long localId) {
        CommonMethods.saveLongPreferences(context, "LOCAL_FOOD_ID", localId);
    }
    public static long getFoodLastLocalId(Context context) {
        // Casting the Object result to long unboxes a Long, so the key must have been saved with
        // saveLongPreferences.
        return (long) CommonMethods.getPreferences(context, "LOCAL_FOOD_ID", 3);
    }
    public static boolean getFoodTutorialShown(Context context) {
        return (Boolean) CommonMethods.getPreferences(context, "is_food_tutorial_shown", 0);
    }
    public static void setFoodTutorialShown(Context context, boolean hasBeenShown) {
        CommonMethods.saveBooleanPreferences(context, "is_food_tutorial_shown", hasBeenShown);
    }
    public static boolean getServingPointerViewShown(Context context) {
        return (Boolean) CommonMethods.getPreferences(context, "is_service_view_shown", 0);
    }
    public static void setServingPointerViewShown(Context context, boolean hasBeenShown) {
        CommonMethods.saveBooleanPreferences(context, "is_service_view_shown", hasBeenShown);
    }
    public static boolean getTargetPointerShown(Context context) {
        return (Boolean) CommonMethods.getPreferences(context, "is_pointer_view_shown", 0);
    }
    public static void setTargetPointerShown(Context context, boolean hasBeenShown) {
        CommonMethods.saveBooleanPreferences(context, "is_pointer_view_shown", hasBeenShown);
    }


    /**
     * Gson serializes the raw list to JSON array text; getFoodDefaultList later parses each
     * element as SearchV2FoodItem, so only lists whose items serialize to that shape read back
     * correctly.
     */
    public static void saveFoodDefaultList(Context context,String KEY_DEFAULT_FOOD_LIST, ArrayList foodLst){
        Gson gson = new Gson();
        CommonMethods.saveStringPreferences(context, KEY_DEFAULT_FOOD_LIST, gson.toJson(foodLst));
    }
    /**
     * Null or empty stored text yields an empty list, never null. Otherwise the text must be a
     * JSON array, since getAsJsonArray throws on any other JSON; each element is mapped by Gson to
     * a SearchV2FoodItem and added in stored order.
     */
    public static ArrayList getFoodDefaultList(Context context, String KEY_DEFAULT_FOOD_LIST){
        ArrayList<SearchV2FoodItem> tempList = new ArrayList();
        String jsonResponse = (String) CommonMethods.getPreferences(context, KEY_DEFAULT_FOOD_LIST, 2);
        if(jsonResponse == null || jsonResponse.isEmpty()) return tempList;
        JsonArray jsonArray = JsonParser.parseString(jsonResponse).getAsJsonArray(); // Get JsonArray
        Gson gson = new Gson();
        for (JsonElement element : jsonArray) {
            SearchV2FoodItem item = gson.fromJson(element, SearchV2FoodItem.class);
            tempList.add(item);
        }
        return tempList;
    }

    /**
     * Gson turns a null model into the text "null", which getCaloriesData later reads back as
     * null.
     */
    public static void setCaloriesData(Context context, FetchCaloriesData caloriesDataModel){
        Gson gson = new Gson();
        CommonMethods.saveStringPreferences(context, "CALORIES_DATA", gson.toJson(caloriesDataModel));
    }

    /**
     * Returns null for missing or empty text and for JSON that is not an object, such as the
     * "null" written for a null model; only a JSON object is mapped to FetchCaloriesData.
     */
    public static FetchCaloriesData getCaloriesData(Context context){
        FetchCaloriesData caloriesData = null;
        String caloriesDatDetail = (String) CommonMethods.getPreferences(context, "CALORIES_DATA", 2);
        if(caloriesDatDetail == null || caloriesDatDetail.isEmpty()) return caloriesData;
        JsonElement jsonElement = JsonParser.parseString(caloriesDatDetail);
        if (jsonElement.isJsonObject()) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            Gson gson = new Gson();
            caloriesData = gson.fromJson(jsonObject, FetchCaloriesData.class);
        }
        return caloriesData;
    }

    /**
     * Stored under the key SHOW_BUY_NUTRI whatever the parameter is called; getShowNutri reads
     * that same key.
     */
    public static void setShowNutri(Context context, boolean isPermium) {
        CommonMethods.saveBooleanPreferences(context, "SHOW_BUY_NUTRI", isPermium);
    }

    public static boolean getShowNutri(Context context) {
        return (Boolean) CommonMethods.getPreferences(context, "SHOW_BUY_NUTRI", 0);
    }

}
