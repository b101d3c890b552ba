/*
 * Builds string-keyed maps that describe user actions such as page visits, food logs, store cart
 * and product views, videos, quizzes and arena items, and hands them to the app's analytics data
 * manager, its analytics helper or Firebase. Most methods only copy their parameters under fixed
 * key names. Depending on the method, a null becomes "" or an empty, zero or -1 value is left out.
 * Several methods also read stored preferences such as the lifestyle, wallet balance, UHT balance,
 * app-start source and conversion values. The send methods take an int route code: 0 goes to the
 * analytics manager or helper, 1 to Firebase and 2 to both. Page visits read the previously
 * visited page and, when sent, store the current one, so they must be reported in the order the
 * user sees them.
 */
package com.galridex.analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.branoza.GalriDex.MyApplication;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.analytics.models.PageVisitedDTO;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.constants.CommonUtilsNew;
import com.galridex.models.healthstore.HealthProduct;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Has no fields and only static methods, and being abstract it cannot be instantiated itself. Any
 * state these helpers share lives in the preferences they read and write.
 */
public abstract class ClevertapFirebaseAnalyticsUtils {

    /**
     * Looks up the FirebaseAnalytics instance for the activity and records the screen and class
     * names as the current screen. Any exception is swallowed with no log, so a failure here
     * leaves the screen unrecorded without any sign.
     */
    public static void setFirebaseCurrentScreen(Activity mView, String screen, String className) {

        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mView);
            mFirebaseAnalytics.setCurrentScreen(mView, screen, className);
        } catch (Exception ignored) {

        }
    }


    /**
     * Fills a new PageVisitedDTO for pageScreenVisited. Title and category are set as given, even
     * when null. pageInfo is set only when it is non-empty, so an empty info leaves the DTO's own
     * value for that field untouched.
     */
    public static PageVisitedDTO getPageVisitedDto(String pageTitle, String pageInfo, String pageCategory) {
        PageVisitedDTO pageVisitedDto = new PageVisitedDTO();
        pageVisitedDto.setPageTitle(pageTitle);
        if (!TextUtils.isEmpty(pageInfo))
            pageVisitedDto.setPageInfo(pageInfo);
        pageVisitedDto.setPageCategory(pageCategory);
        return pageVisitedDto;
    }

    /**
     * Mutates the caller's DTO by adding the stored lifestyle (when non-empty) and the previously
     * visited page title. It then stores the DTO as a "PageVisited" record, but only when sendType
     * is 0 or 2. Any other sendType, including 1, sends nothing and leaves the previous-page
     * preference unchanged. Example: sending page "Home" and then page "Store" gives the Store
     * record a PreviousPageVisited of "Home".
     */
    public static void pageScreenVisited(Context context, int sendType, PageVisitedDTO pageVisitedDto) {
        // The result is cast to String, so the value stored under "user_lifestyle" must be a
        // string or null; any other type throws ClassCastException here.
        String lifestyle = (String) CommonMethods.getPreferences(context, "user_lifestyle", 2);

        // This is read before the current title is saved further down, so it holds the title of
        // the page sent before this one.
        String previousVisitedPage = CommonSharedPreferences.getPreviousPageVisited(context);
        if (!TextUtils.isEmpty(lifestyle)) {
            pageVisitedDto.setLifestyle(lifestyle);
        }
        // The previous page is set as read, even when it is null or empty, unlike the lifestyle
        // above, which is skipped when empty.
        pageVisitedDto.setPreviousPageVisited(previousVisitedPage);
        if (sendType == 0 || sendType == 2) {
            // pojo2Map turns the DTO into a map through JSON and adds Source and eventFrom before
            // the record is stored.
            GalridexAnalyticsDataManager.getInstance(context).setDataForAnalyticsDb("PageVisited", pojo2Map(pageVisitedDto));
            // The title is saved only after the record is stored, so the next visit reports this
            // title as its previous page. Moving this save above the read at the top would make
            // each page its own predecessor.
            CommonSharedPreferences.setPreviousPageVisited(context, pageVisitedDto.getPageTitle());
        }

    }

    // Converts the object to a map through its JSON form and adds the common event fields.
    public static Map pojo2Map(Object pojoObject) {
        // Starts as an empty map, so if serialization or parsing throws, the caught exception
        // leaves an empty map to return.
        Map obj = new HashMap();
        try {
            // The date format applies only to Date fields of the object. Gson leaves null fields
            // out of its JSON by default, so unset DTO fields, such as a skipped pageInfo, are
            // missing from the resulting map rather than present as null.
            Gson gson = new GsonBuilder()
                    .setDateFormat(DateFormat.FULL, DateFormat.FULL)
                    .create();
            String pageProfileDetailsJson = gson.toJson(pojoObject);
            // Parsing into the raw Map.class makes Gson build its own map, with JSON numbers read
            // as Double, so an int field of 3 comes back as 3.0. A plain Gson is enough for
            // reading, since the date format only shapes the writing step.
            obj = new Gson().fromJson(pageProfileDetailsJson, Map.class);
            // Both common fields are put after parsing, so they replace any field of the same name
            // from the object. If reading the app-start value throws, the map is returned with the
            // object's fields but without Source and eventFrom.
            obj.put("Source", CommonSharedPreferences.getAppStartFromValue(MyApplication.getInstance(), "app_start_from"));
            obj.put("eventFrom", "App");
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return obj;
    }

    /**
     * Adds the stored lifestyle to the caller's map under "Lifestyle" when it is non-empty, so the
     * map must be mutable. It then routes the map by the code. Code 0 logs the map and stores it
     * through the analytics data manager, code 2 stores it and also sends it to Firebase, and code
     * 1 sends it to Firebase only. Any other code adds the lifestyle but sends nothing.
     */
    public static void sendCleverTapEvent(Context context, int zeroBothOneClevertapTwoFirebase, String eventName, Map prodViewedAction) {
        String lifestyle = (String) CommonMethods.getPreferences(context, "user_lifestyle", 2);
        if (!TextUtils.isEmpty(lifestyle)) {
            prodViewedAction.put("Lifestyle", lifestyle);
        }
        if (zeroBothOneClevertapTwoFirebase == 0) {
            // Only route 0 writes this debug log line; routes 1 and 2 are not logged here.
            Log.d("ClevertTap Log", "" + prodViewedAction.toString());

            GalridexAnalyticsDataManager.getInstance(context).setDataForAnalyticsDb(eventName, prodViewedAction);
        } else if (2 == zeroBothOneClevertapTwoFirebase) {
            GalridexAnalyticsDataManager.getInstance(context).setDataForAnalyticsDb(eventName, prodViewedAction);

            // The map is stored locally first and then passed to Firebase under the same event
            // name. By then it already includes Lifestyle.
            FireBaseUtils.logEventsFirebase(context, eventName, prodViewedAction);
        } else if (1 == zeroBothOneClevertapTwoFirebase) {
            FireBaseUtils.logEventsFirebase(context, eventName, prodViewedAction);
        }
    }

    /**
     * Reports nothing unless the boolean preference named by CommonEnviornment.SEND_TRACKER_EVENT
     * is true. When it is, the method builds a fresh map of the five given values plus the
     * lifestyle and stores it under the AnalyticsConstants.Debug event name. Unlike the other send
     * methods, it takes no route code and makes no Firebase call.
     */
    public static void sendCleverTapEventDebug(Context context, String type, String itemName, String info, String infoDetail, String page) {
        // The preference is cast to boolean outside the try, so its stored value must be a
        // Boolean. Only failures inside the block below are caught and printed.
        if ((boolean) CommonMethods.getPreferences(context, CommonEnviornment.SEND_TRACKER_EVENT, 0)) {
            try {
                String lifestyle = (String) CommonMethods.getPreferences(context, "user_lifestyle", 2);
                HashMap prodViewedAction = new HashMap();
                if (!TextUtils.isEmpty(lifestyle)) {
                    prodViewedAction.put("Lifestyle", lifestyle);
                }
                prodViewedAction.put("Type", type);
                prodViewedAction.put("ItemName", itemName);
                prodViewedAction.put("Info", info);
                prodViewedAction.put("InfoDetails", infoDetail);
                prodViewedAction.put("Page", page);

                GalridexAnalyticsDataManager.getInstance(context).setDataForAnalyticsDb(AnalyticsConstants.Debug, prodViewedAction);

            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    }

    /**
     * Uses the same route codes as sendCleverTapEvent, but for a purchase. Code 0 sends the
     * details and item list through the analytics helper's charged event, 2 sends them to both the
     * helper and Firebase, and 1 sends them to Firebase only. Other codes send nothing. The
     * lifestyle is added to the details map only; this method does not touch the item entries.
     */
    public static void sendCleverTapChargedEvent(Context context, int sentTo, HashMap chargedEventDetails, ArrayList chargedItem) {
        String lifestyle = (String) CommonMethods.getPreferences(context, "user_lifestyle", 2);
        if (!TextUtils.isEmpty(lifestyle)) {
            chargedEventDetails.put("Lifestyle", lifestyle);
        }
        if (sentTo == 0) {
            // The helper receives the details map, which now includes Lifestyle, and the item list
            // as the caller passed it.
            GalridexAnalyticsHelper.getInstance(context).sendChargedEvent(chargedEventDetails, chargedItem);
        } else if (2 == sentTo) {
            GalridexAnalyticsHelper.getInstance(context).sendChargedEvent(chargedEventDetails, chargedItem);

            FireBaseUtils.logChargedEventFirebase(context, chargedEventDetails, chargedItem);
        } else if (1 == sentTo) {
            FireBaseUtils.logChargedEventFirebase(context, chargedEventDetails, chargedItem);
        }

    }


    /**
     * Builds a four-key map. A null itemCategory becomes "", while the other values, nulls
     * included, are stored as given.
     */
    public static HashMap getLogHashMap(String type, String actionName, String itemCategory, String source) {
        HashMap hashMap = new HashMap();

        hashMap.put("Type", type);
        hashMap.put("ItemCategory", itemCategory == null ? "" : itemCategory);
        hashMap.put("Action", actionName);
        hashMap.put("Source", source);

        return hashMap;
    }

    /**
     * The type argument is stored under "ItemName", not under "Type". A null itemCategory becomes
     * "".
     */
    public static HashMap getSubscriptionBottomPopUpHashMap(String type, String actionName, String itemCategory, String itemExperiment) {
        HashMap hashMap = new HashMap();
        hashMap.put("ItemName", type);
        hashMap.put("ItemCategory", itemCategory == null ? "" : itemCategory);
        hashMap.put("Action", actionName);
        hashMap.put("ItemExperiment", itemExperiment);

        return hashMap;
    }

    /**
     * Stores three values under fixed keys exactly as given, nulls included.
     */
    public static HashMap getPreOnBaordingHashMap(String itemName, String action, String page) {
        HashMap preonBaroding = new HashMap();
        preonBaroding.put("ItemName", itemName);
        preonBaroding.put("Action", action);
        preonBaroding.put("Page", page);

        return preonBaroding;
    }

    /**
     * "Info" is added only when info is neither null nor empty, so the map has two or three keys.
     */
    public static HashMap getUHTutorialMap(String action, String info, String page) {
        HashMap eventMap = new HashMap();

        if (info != null && !info.isEmpty()) {
            eventMap.put("Info", info);
        }
        eventMap.put("Action", action);
        eventMap.put("Page", page);

        return eventMap;
    }


    /**
     * Stores four values exactly as given, nulls included.
     */
    public static HashMap getTutorialUht(String action, String itemName, String itemType, String page) {
        HashMap eventMap = new HashMap();
        eventMap.put("Action", action);
        eventMap.put("Page", page);
        eventMap.put("ItemType", itemType);
        eventMap.put("ItemName", itemName);

        return eventMap;
    }

    /**
     * ConversionFrom is not a parameter: it is read from the food conversion preference through
     * the application instance, so MyApplication must be set up before this is called. Only
     * itemCategory is defaulted to ""; every other value, null included, goes in as given.
     */
    public static HashMap getLogFoodHashMap(String type, String actionName, String itemCategory, String source, String itemSource, String Intensity, String ItemSize, String HealthMeter, String HealthValue, String itemType, String itemName) {
        HashMap hashMap = new HashMap();
        hashMap.put("Type", type);
        hashMap.put("ItemCategory", itemCategory == null ? "" : itemCategory);
        hashMap.put("Action", actionName);
        hashMap.put("Source", source);
        hashMap.put("ItemSource", itemSource);
        hashMap.put("Intensity", Intensity);
        hashMap.put("ItemSize", ItemSize);
        hashMap.put("HealthMeter", HealthMeter);
        hashMap.put("HealthValue", HealthValue);
        hashMap.put("ItemType", itemType);
        hashMap.put("ItemName", itemName);
        hashMap.put("ConversionFrom", CommonSharedPreferences.getFoodConversion(MyApplication.getInstance()));

        return hashMap;
    }


    /**
     * Holds the same eleven fields and the same conversion lookup as getLogFoodHashMap, plus the
     * meal type under the AnalyticsConstants.MealType key.
     */
    public static HashMap getLogFoodHashMapMealType(String type, String actionName, String itemCategory, String source, String itemSource, String Intensity, String ItemSize, String HealthMeter, String HealthValue, String itemType, String itemName, String mealType) {
        HashMap hashMap = new HashMap();
        hashMap.put("Type", type);
        hashMap.put("ItemCategory", itemCategory == null ? "" : itemCategory);
        hashMap.put("Action", actionName);
        hashMap.put("Source", source);
        hashMap.put("ItemSource", itemSource);
        hashMap.put("Intensity", Intensity);
        hashMap.put("ItemSize", ItemSize);
        hashMap.put("HealthMeter", HealthMeter);
        hashMap.put("HealthValue", HealthValue);
        hashMap.put("ItemType", itemType);
        hashMap.put("ItemName", itemName);
        hashMap.put(AnalyticsConstants.MealType, mealType);
        hashMap.put("ConversionFrom", CommonSharedPreferences.getFoodConversion(MyApplication.getInstance()));

        return hashMap;
    }

    /**
     * Unlike the other food maps, this one receives ConversionFrom as a parameter instead of
     * reading it from preferences. DetailsInfo is stored as a number and also decides
     * CategoryInfo.
     */
    public static HashMap getNewLogFoodHashMapMealType(String type, String itemType, String actionName, String itemCategory, String source, String itemSource, String ItemSize, String ItemName, String ConversionFrom, String DetailsName, int DetailsInfo) {
        HashMap hashMap = new HashMap();
        hashMap.put("Type", type);
        hashMap.put("ItemCategory", itemCategory == null ? "" : itemCategory);
        hashMap.put("Action", actionName);
        hashMap.put("Source", source);
        hashMap.put("ItemSource", itemSource);
        hashMap.put("ItemSize", ItemSize);
        hashMap.put("ItemType", itemType);
        hashMap.put("ItemName", ItemName);
        hashMap.put("ConversionFrom", ConversionFrom);
        hashMap.put("DetailsInfo", DetailsInfo);
        // Only zero counts as no details: DetailsInfo 0 gives "No Details", while 3 or -1 both
        // give "Details".
        hashMap.put("CategoryInfo", DetailsInfo == 0 ? "No Details" : "Details");
        hashMap.put(AnalyticsConstants.DetailsName, DetailsName);

        return hashMap;
    }

    /**
     * Builds a button-click map with ItemModule fixed to AnalyticsConstants.Quantifiedfood. Every
     * given value, null included, is stored as it is.
     */
    public static HashMap getNutrigeniusBtnClickEvent(String type, String itemType, String actionName, String source, String ConversionFrom, String page, String lifeStyle) {
        HashMap hashMap = new HashMap();
        hashMap.put("Type", type);
        hashMap.put("Action", actionName);
        hashMap.put("Source", source);
        hashMap.put("ItemType", itemType);
        hashMap.put("ConversionFrom", ConversionFrom);
        hashMap.put("Page", page);
        hashMap.put("ItemModule", AnalyticsConstants.Quantifiedfood);
        hashMap.put("Lifestyle", lifeStyle);

        return hashMap;
    }

    /**
     * Uses the same keys as getNutrigeniusBtnClickEvent, except that Page is fixed to
     * AnalyticsConstants.Food_Tutorial instead of being passed in.
     */
    public static HashMap getNutriTrailStart(String type, String itemType, String actionName, String source, String ConversionFrom, String lifeStyle) {
        HashMap hashMap = new HashMap();
        hashMap.put("Type", type);
        hashMap.put("Action", actionName);
        hashMap.put("Source", source);
        hashMap.put("ItemType", itemType);
        hashMap.put("ConversionFrom", ConversionFrom);
        hashMap.put("Page", AnalyticsConstants.Food_Tutorial);
        hashMap.put("ItemModule", AnalyticsConstants.Quantifiedfood);
        hashMap.put("Lifestyle", lifeStyle);

        return hashMap;
    }

    /**
     * Page is fixed to AnalyticsConstants.Nutrigenius_Pitch and ItemModule to Quantifiedfood.
     * itemId is stored as the given string and is not parsed to a number.
     */
    public static HashMap getNutriPlanPurchaseMap(String type, String itemType, String actionName, String source, String ConversionFrom, String lifeStyle, String itemId) {
        HashMap hashMap = new HashMap();
        hashMap.put("Type", type);
        hashMap.put("Action", actionName);
        hashMap.put("Source", source);
        hashMap.put("ItemType", itemType);
        hashMap.put("ConversionFrom", ConversionFrom);
        hashMap.put("Page", AnalyticsConstants.Nutrigenius_Pitch);
        hashMap.put("ItemModule", AnalyticsConstants.Quantifiedfood);
        hashMap.put("Lifestyle", lifeStyle);
        hashMap.put("ItemId", itemId);

        return hashMap;
    }

    /**
     * Copies sixteen values under fixed keys. Only a null itemCategory is replaced by "", so every
     * other key is present even when its value is null.
     */
    public static HashMap getNewFoodLogTapsPage(String type, String ItemType, String actionName, String itemCategory, String itemSubCategory, String itemLocation, String source, String itemSource, String ItemBy, String ItemId, String itemName, String ConversionFrom, String lifeStyle, String itemModule, String itemExperiment, String page) {
        HashMap hashMap = new HashMap();
        hashMap.put("Type", type);
        hashMap.put("ItemType", ItemType);
        hashMap.put("ItemSource", itemSource);
        hashMap.put("ItemName", itemName);
        hashMap.put("ItemBy", ItemBy);
        hashMap.put("ItemId", ItemId);
        hashMap.put("Source", source);
        hashMap.put("ItemCategory", itemCategory != null ? itemCategory : "");
        hashMap.put(AnalyticsConstants.ItemSubCategory, itemSubCategory);
        hashMap.put(AnalyticsConstants.ItemLocation, itemLocation);
        hashMap.put("Action", actionName);
        hashMap.put("Lifestyle", lifeStyle);
        hashMap.put("ItemModule", itemModule);
        hashMap.put("ItemExperiment", itemExperiment);
        hashMap.put("Page", page);
        hashMap.put("ConversionFrom", ConversionFrom);
        return hashMap;
    }

    /**
     * Overload that takes an item size. A size of -1 means none and leaves ItemSize out, while 0
     * or any other value is stored as an Integer. An empty or null itemCategory leaves
     * ItemCategory out instead of storing "".
     */
    public static HashMap getLogHashMap(String type, String actionName, String itemCategory, String source, String itemSource, int itemSize) {
        HashMap hashMap = new HashMap();
        hashMap.put("Type", type);
        if (!TextUtils.isEmpty(itemCategory))
            hashMap.put("ItemCategory", itemCategory);
        hashMap.put("Action", actionName);
        hashMap.put("Source", source);
        if (!TextUtils.isEmpty(itemCategory))
            hashMap.put("ItemSource", itemSource);
        if (itemSize != -1)
            hashMap.put("ItemSize", itemSize);

        return hashMap;
    }

    /**
     * Stores every value as given, with ItemModule fixed to "Food" and the sub-category under
     * AnalyticsConstants.ItemSubCategory.
     */
    public static HashMap getTargetNutriHashMap(String type, String actionName, String itemCategory, String itemSubCategory, String itemName, String page, String source) {
        HashMap hashMap = new HashMap();
        hashMap.put("Type", type);
        hashMap.put("Action", actionName);
        hashMap.put("ItemCategory", itemCategory);
        hashMap.put(AnalyticsConstants.ItemSubCategory, itemSubCategory);
        hashMap.put("ItemName", itemName);
        hashMap.put("Page", page);
        hashMap.put("ItemModule", "Food");
        hashMap.put("Source", source);

        return hashMap;
    }

    /**
     * Each optional value is stored only when it carries data: strings when non-empty, numbers
     * when greater than zero. For example, itemSize 0, rank 0 and itemId -1 are all left out,
     * while itemSize 2.5 is stored as a Float. ItemCategory is the only key present in every map,
     * so a call with all values empty or zero gives just {ItemCategory: ""}.
     */
    public static HashMap getLogHashMap(String type, String actionName, String itemCategory, String source, String itemSource, float itemSize, int itemId, long duration, String Intensity, String timeSpent, String categoryInfo, String itemType, String logSource, int rank, int points) {
        HashMap hashMap = new HashMap();

        if (!TextUtils.isEmpty(type))
            hashMap.put("Type", type);

        hashMap.put("ItemCategory", itemCategory != null ? itemCategory : "");

        if (!TextUtils.isEmpty(actionName))
            hashMap.put("Action", actionName);

        if (!TextUtils.isEmpty(source))
            hashMap.put("Source", source);

        if (!TextUtils.isEmpty(itemSource))
            hashMap.put("ItemSource", itemSource);

        if (itemSize > 0)
            hashMap.put("ItemSize", itemSize);

        if (rank > 0)
            hashMap.put(AnalyticsConstants.Rank, rank);

        if (points > 0)
            hashMap.put(AnalyticsConstants.Points, points);

        if (itemId > 0)
            hashMap.put("ItemId", itemId);

        // The duration stays a Long in the map and is left out when it is zero or negative.
        if (duration > 0)
            hashMap.put("Duration", duration);

        if (!TextUtils.isEmpty(Intensity)) {
            hashMap.put("Intensity", Intensity);
        }
        if (!TextUtils.isEmpty(timeSpent)) {
            hashMap.put(AnalyticsConstants.TimeSpent, timeSpent);
        }
        if (!TextUtils.isEmpty(categoryInfo))
            hashMap.put("CategoryInfo", categoryInfo);
        if (!TextUtils.isEmpty(itemType))
            hashMap.put("ItemType", itemType);
        if (!TextUtils.isEmpty(logSource))
            hashMap.put("LogSource", logSource);
        return hashMap;
    }

    /**
     * Stores three values exactly as given.
     */
    public static HashMap getCoachHashMap(String actionName, String source, String page) {
        HashMap hashMap = new HashMap();

        hashMap.put("Action", actionName);
        hashMap.put("Source", source);
        hashMap.put("Page", page);

        return hashMap;
    }

    /**
     * The shortest home overload passes an empty card keyword on, and the next overload turns that
     * into further empty values. The result therefore holds only CardItemType, ItemName, Action
     * and Source.
     */
    public static HashMap getHomeHashMap(String cardItemType, String itemName, String action, String source) {
        return getHomeHashMap(cardItemType, itemName, action, source, "");
    }

    /**
     * Uses the same four base keys as the home maps, plus ConversionFrom read from the food
     * conversion preference through the application instance.
     */
    public static HashMap getFoodHashMap(String cardItemType, String itemName, String action, String source) {
        HashMap hashMap = new HashMap();
        hashMap.put(AnalyticsConstants.CardItemType, cardItemType);
        hashMap.put("ItemName", itemName == null ? "" : itemName);
        hashMap.put("Action", action);
        hashMap.put("Source", source);
        hashMap.put("ConversionFrom", CommonSharedPreferences.getFoodConversion(MyApplication.getInstance()));

        return hashMap;
    }

    /**
     * Fills the remaining arguments with "" or null, which the ten-argument overload skips, so
     * only a non-empty cardKeyWord can add a fifth key.
     */
    public static HashMap getHomeHashMap(String cardItemType, String itemName, String action, String source, String cardKeyWord) {
        return getHomeHashMap(cardItemType, itemName, action, source, cardKeyWord, "", null, "", "", "");
    }


    /**
     * The four base keys are present in every map, with a null itemName stored as "". Keyword,
     * category, type, module and page are each added only when non-empty.
     */
    public static HashMap getHomeHashMap(String cardItemType, String itemName, String action, String source, String cardKeyWord, String itemCategory, String itemType, String page, String itemModule, String itemExperiment) {
        HashMap hashMap = new HashMap();
        hashMap.put(AnalyticsConstants.CardItemType, cardItemType);
        hashMap.put("ItemName", itemName == null ? "" : itemName);
        hashMap.put("Action", action);
        hashMap.put("Source", source);

        if (!TextUtils.isEmpty(cardKeyWord))
            hashMap.put("CardKeyWord", cardKeyWord);
        if (!TextUtils.isEmpty(itemCategory))
            hashMap.put("ItemCategory", itemCategory);
        if (!TextUtils.isEmpty(itemType))
            hashMap.put("ItemType", itemType);
        if (!TextUtils.isEmpty(itemModule)) {
            hashMap.put("ItemModule", itemModule);
        }
        if (!TextUtils.isEmpty(itemModule))
            hashMap.put("ItemExperiment", itemExperiment);

        if (!TextUtils.isEmpty(page))
            hashMap.put("Page", page);


        return hashMap;
    }

    /**
     * Overload with a numeric item location, which is added only when greater than zero, so a
     * location of 0 is left out. Keyword, type, category, module and page are added only when
     * non-empty.
     */
    public static HashMap getHomeHashMap(String cardItemType, String itemName, String action, String source, String cardKeyWord, String itemCategory, String itemType, int itemLocation, String itemModule, String page, String itemExperiment) {
        HashMap hashMap = new HashMap();
        hashMap.put(AnalyticsConstants.CardItemType, cardItemType);
        hashMap.put("ItemName", itemName == null ? "" : itemName);
        hashMap.put("Action", action);
        hashMap.put("Source", source);
        if (!TextUtils.isEmpty(cardKeyWord))
            hashMap.put("CardKeyWord", cardKeyWord);
        if (!TextUtils.isEmpty(itemType))
            hashMap.put("ItemType", itemType);
        if (!TextUtils.isEmpty(itemCategory))
            hashMap.put("ItemCategory", itemCategory);
        if (!TextUtils.isEmpty(itemModule)) {
            hashMap.put("ItemModule", itemModule);
        }
        if (!TextUtils.isEmpty(itemModule))
            hashMap.put("ItemExperiment", itemExperiment);
        if (itemLocation > 0)
            hashMap.put(AnalyticsConstants.ItemLocation, itemLocation);
        if (!TextUtils.isEmpty(page))
            hashMap.put("Page", page);

        return hashMap;
    }

    /**
     * Reads ConversionFrom from the common conversion preference. OrderId and AutoRenew are put in
     * on every call, OrderId even when it is null. AmountMRP is left out when the amount is
     * exactly 0.0.
     */
    public static HashMap getSubscriptionHashMap(String action, String source, String itemName, String itemType, float itemAmount, boolean isAutoRenew, String orderId, String itemId) {
        HashMap hashMap = new HashMap();

        if (!TextUtils.isEmpty(itemName))
            hashMap.put("ItemName", itemName);
        hashMap.put("Action", action);
        hashMap.put("Source", source);
        hashMap.put("ConversionFrom", CommonSharedPreferences.getCommonConversionFrom(MyApplication.getInstance()));
        if (!TextUtils.isEmpty(itemType))
            hashMap.put("ItemType", itemType);

        hashMap.put("OrderId", orderId);

        if (itemAmount != 0.0f)
            hashMap.put("AmountMRP", itemAmount);

        hashMap.put("AutoRenew", isAutoRenew);
        // itemId arrives as text and is stored as an Integer. Null or non-numeric text throws
        // inside the try, which prints the trace and leaves ItemId out while the rest of the map
        // is still returned. Example: "42" becomes 42, and "abc" gives no ItemId.
        try {
            hashMap.put("ItemId", Integer.parseInt(itemId));
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        return hashMap;
    }

    /**
     * ItemId is stored as given, even when it is 0, and ConversionFrom is read from the common
     * conversion preference. ItemName and ItemType are left out when empty.
     */
    public static HashMap getUpgradePlanHashMap(int itemId, String itemName, String action, String itemType, String source) {
        HashMap hashMap = new HashMap();

        hashMap.put("ItemId", itemId);
        if (!TextUtils.isEmpty(itemName))
            hashMap.put("ItemName", itemName);
        hashMap.put("Action", action);
        hashMap.put("Source", source);
        hashMap.put("ConversionFrom", CommonSharedPreferences.getCommonConversionFrom(MyApplication.getInstance()));

        if (!TextUtils.isEmpty(itemType))
            hashMap.put("ItemType", itemType);

        return hashMap;
    }

    /**
     * A null type or item name becomes "", and the app-start value passed in is stored under
     * "Source" as given.
     */
    public static HashMap getSearchHashMap(String type, String itemName, String appStartFromValue) {
        HashMap hashMap = new HashMap();

        hashMap.put("Type", type == null ? "" : type);
        hashMap.put("ItemName", itemName == null ? "" : itemName);
        hashMap.put("Source", appStartFromValue);

        return hashMap;
    }

    /**
     * A null Info or InfoDetail becomes ""; the other five values are stored as given.
     */
    public static HashMap getTrackerHashMap(String Type, String Action, String Info, String InfoDetail, String page, String Version, String category) {
        HashMap hashMap = new HashMap();
        hashMap.put("Page", page);
        hashMap.put("Info", Info == null ? "" : Info);
        hashMap.put("InfoDetail", InfoDetail == null ? "" : InfoDetail);
        hashMap.put("Type", Type);
        hashMap.put("Version", Version);
        hashMap.put("Action", Action);
        hashMap.put("Category", category);

        return hashMap;
    }

    /**
     * Lifestyle and Source are read from preferences through the given context. The lifestyle is
     * stored as the raw preference object, without the String cast used elsewhere. A null itemName
     * or Info becomes "".
     */
    public static HashMap getWomenCareHashMap(Context context, String action, String page, String itemName, String Intensity, String symptoms, String mood, String Info) {
        HashMap hashMap = new HashMap();

        hashMap.put("Action", action);
        hashMap.put("Page", page);
        hashMap.put("ItemName", itemName == null ? "" : itemName);
        hashMap.put("Intensity", Intensity);
        hashMap.put("Symptoms", symptoms);
        hashMap.put("Mood", mood);
        hashMap.put("Lifestyle", CommonMethods.getPreferences(context, "user_lifestyle", 2));
        hashMap.put("Source", CommonSharedPreferences.getAppStartFromValue(context, "app_start_from"));
        hashMap.put("Info", Info == null ? "" : Info);
        return hashMap;
    }

    /**
     * Steps taken are capped at 100000: 123456 is stored as 100000 and 8000 as 8000, and negative
     * values pass through. Target is stored uncapped.
     */
    public static HashMap getStepsHashMap(int StepsTaken, int Target, String Source, String logDate, String Version, String TargetReached) {
        HashMap obj = new HashMap();
        obj.put("StepsTaken", StepsTaken > 100000 ? 100000 : StepsTaken);
        obj.put("Target", Target);
        obj.put("Source", Source);
        obj.put("logDate", logDate);
        obj.put("Version", Version);
        obj.put("TargetReached", TargetReached);

        return obj;

    }


    /**
     * Stores the two values as given.
     */
    public static HashMap getHeartHashMap(String HR, String Type) {
        HashMap obj = new HashMap();
        obj.put("HR", HR);
        obj.put("Type", Type);

        return obj;

    }

    /**
     * Two-argument popup overload; the popup name goes under "Type".
     */
    public static HashMap getPopupHashMap(String popupName, String action) {
        HashMap obj = new HashMap();
        obj.put("Type", popupName);
        obj.put("Action", action);

        return obj;

    }

    /**
     * Builds a one-key map holding only the action.
     */
    public static HashMap getAppRatingHashMap(String action) {
        HashMap obj = new HashMap();
        obj.put("Action", action);

        return obj;

    }


    /**
     * Like the two-argument popup map, with "Info" added and stored as "" when null.
     */
    public static HashMap getPopupHashMap(String popupName, String action, String info) {
        HashMap obj = new HashMap();
        obj.put("Type", popupName);
        obj.put("Action", action);
        obj.put("Info", info == null ? "" : info);

        return obj;

    }

    /**
     * Reads the wallet balance and the UHT balance from preferences. The wallet text goes through
     * Integer.parseInt, so it must be empty or integer text. Empty gives 0, while text such as
     * "12.5" throws NumberFormatException out of this method, which has no try. The UHT balance
     * stays a string and becomes "0" when empty.
     */
    public static HashMap getChargedHashMap(Context context, float amountMrp, float amountNet, String paymentMode, int itemSize, int quantity, int discountGalridexCash, float discountPercentage, String discountType, int itemPendingInCart, String orderId, boolean isEnoughGalriDexCash) {
        String galridexCash = (String) CommonMethods.getPreferences(context, "key_galridex_wallet_balance", 2);
        String myUhtBalance = (String) CommonMethods.getPreferences(context, "uht_Balance", 2);
        HashMap obj = new HashMap();
        obj.put("AmountMRP", amountMrp);
        obj.put("AmountNet", amountNet);
        if (!TextUtils.isEmpty(paymentMode))
            obj.put("PaymentMode", paymentMode);
        obj.put("ItemSize", itemSize);
        obj.put("Quantity", quantity);
        obj.put("DiscountGalridexCash", discountGalridexCash);
        // The discount percentage is stored under "DiscountAdditional" here, while the product
        // maps below store theirs under "DiscountPercentage".
        obj.put("DiscountAdditional", discountPercentage);
        obj.put("DiscountType", discountType == null ? "" : discountType);
        obj.put("ItemPendingInCart", itemPendingInCart);
        obj.put("OrderId", orderId);
        // MyGalridexCash is stored as an Integer, while MyUHTBalance on the next line stays text.
        obj.put("MyGalridexCash", !TextUtils.isEmpty(galridexCash) ? Integer.parseInt(galridexCash) : 0);
        obj.put(AnalyticsConstants.MyUHTBalance, TextUtils.isEmpty(myUhtBalance) ? "0" : myUhtBalance);
        obj.put("Source", CommonSharedPreferences.getAppStartFromValue(context, "app_start_from"));
        obj.put(AnalyticsConstants.IsEnoughGalriDexCash, isEnoughGalriDexCash);


        return obj;
    }

    /**
     * Works like getChargedHashMap, except that the UHT balance and the other UHT values come from
     * the parameters instead of preferences. They are stored as given, nulls included.
     */
    public static HashMap getChargedUHTHashMap(Context context, float amountMrp, float amountNet, String paymentMode, int itemSize, int quantity, int discountGalridexCash, float discountPercentage, String discountType, int itemPendingInCart, String orderId, boolean isEnoughGalriDexCash,
                                               String myUhtBalance, String isUhtEnough, String uhtPrice, String uhtEarned, String uhtUtilized, String isUht) {

        String galridexCash = (String) CommonMethods.getPreferences(context, "key_galridex_wallet_balance", 2);
        HashMap obj = new HashMap();
        obj.put("AmountMRP", amountMrp);
        obj.put("AmountNet", amountNet);
        if (!TextUtils.isEmpty(paymentMode))
            obj.put("PaymentMode", paymentMode);
        obj.put("ItemSize", itemSize);
        obj.put("Quantity", quantity);
        obj.put("DiscountGalridexCash", discountGalridexCash);
        obj.put("DiscountAdditional", discountPercentage);
        obj.put("DiscountType", discountType != null ? discountType : "");
        obj.put("ItemPendingInCart", itemPendingInCart);
        obj.put("OrderId", orderId);
        obj.put("MyGalridexCash", !TextUtils.isEmpty(galridexCash) ? Integer.parseInt(galridexCash) : 0);
        obj.put("Source", CommonSharedPreferences.getAppStartFromValue(context, "app_start_from"));
        obj.put(AnalyticsConstants.IsEnoughGalriDexCash, isEnoughGalriDexCash);
        obj.put(AnalyticsConstants.UHTPrice, uhtPrice);
        obj.put(AnalyticsConstants.UHT_Earned, uhtEarned);
        obj.put(AnalyticsConstants.UHTUtilized, uhtUtilized);
        obj.put(AnalyticsConstants.IsUHTEnough, isUhtEnough);
        obj.put(AnalyticsConstants.MyUHTBalance, myUhtBalance);
        // An isUht of "Y" in any case gives "True", any other non-null text gives "False", and
        // null leaves the key out.
        if (isUht != null)
            obj.put(AnalyticsConstants.IsProductonUHT, isUht.equalsIgnoreCase("Y") ? "True" : "False");


        return obj;
    }

    /**
     * Builds an add-to-cart event from a store product. The product id is parsed with no fallback,
     * so a null or non-numeric id throws out of the method. An empty size, price or per-item
     * discount falls back to 1, 0.0 or 0; non-empty values must be valid numbers. Quantity is
     * fixed at 1, and a horizontal location of -1 means none.
     */
    public static HashMap getAddToCartHashMap(Context context, HealthProduct healthProduct, String source, String action, int horizontalLocation) {
        HashMap obj = new HashMap();
        String galridexCash = (String) CommonMethods.getPreferences(context, "key_galridex_wallet_balance", 2);
        String myUhtBalance = (String) CommonMethods.getPreferences(context, "uht_Balance", 2);

        int itemId = Integer.parseInt(healthProduct.getProductId());
        String itemName = healthProduct.getProductTitle();
        String itemCat = CommonMethods.getProductCategories(healthProduct.getProductCategory());
        // A null vendor name becomes "", and the empty test further down then leaves ItemBy out.
        String itemBy = healthProduct.getVendorName() != null ? healthProduct.getVendorName() : "";

        int itemSize = !TextUtils.isEmpty(healthProduct.getProductSize()) ? Integer.parseInt(healthProduct.getProductSize()) : 1;
        float amountMrp = !TextUtils.isEmpty(healthProduct.getActualPrice()) ? Float.parseFloat(healthProduct.getActualPrice()) : 0.0f;
        float amountNet = !TextUtils.isEmpty(healthProduct.getFinalPrice()) ? Float.parseFloat(healthProduct.getFinalPrice()) : 0.0f;
        int discountGalridexCash = !TextUtils.isEmpty(healthProduct.getPerItemDiscount()) ? Integer.parseInt(healthProduct.getPerItemDiscount()) : 0;
        // The percentage is derived from the product's save text by CommonMethods and stored under
        // "DiscountPercentage".
        float discountPercentage = CommonMethods.getPercentagesFromSaveText(healthProduct.getSaveText());

        obj.put("ItemId", itemId);
        obj.put("ItemName", itemName == null ? "" : itemName);

        if (!TextUtils.isEmpty(itemCat))
            obj.put("ItemCategory", itemCat);

        if (!TextUtils.isEmpty(itemBy))
            obj.put("ItemBy", itemBy);

        obj.put("ItemSize", itemSize);

        if (!TextUtils.isEmpty(healthProduct.getAnalyticsItemType()))
            obj.put("ItemType", healthProduct.getAnalyticsItemType());

        obj.put("Quantity", 1);
        obj.put("AmountMRP", amountMrp);
        obj.put("AmountNet", amountNet);
        obj.put("DiscountGalridexCash", discountGalridexCash);
        obj.put("DiscountPercentage", discountPercentage);
        obj.put("MyGalridexCash", !TextUtils.isEmpty(galridexCash) ? Integer.parseInt(galridexCash) : 0);
        obj.put(AnalyticsConstants.MyUHTBalance, TextUtils.isEmpty(myUhtBalance) ? "0" : myUhtBalance);
        if (!TextUtils.isEmpty(action))
            obj.put("Action", action);
        obj.put("Source", source);
        // A horizontal location of -1 means no position, so the key is left out; 0 and above are
        // stored.
        if (horizontalLocation != -1)
            obj.put(AnalyticsConstants.ItemHorizontalLocation, horizontalLocation);

        JsonElement analytics = healthProduct.getAnalyticsItems();

        // Extra analytics fields of the product are copied into the event as they are.
        if (analytics != null) {
            // The analytics items must be a JSON object when not null, or getAsJsonObject throws.
            // Extra keys are put after the fixed fields above, so an extra with the same name (for
            // example ItemId or Source) replaces that field. The UHT and IsEnoughGalriDexCash keys
            // below are put afterwards and win over any extra of the same name.
            Set<Map.Entry<String, JsonElement>> entries = analytics.getAsJsonObject().entrySet();

            for (Map.Entry<String, JsonElement> entry : entries) {
                // Each extra value must be a JSON primitive. getAsJsonPrimitive throws
                // IllegalStateException for a nested object, an array or a JSON null, and nothing
                // here catches it, so such a value aborts the whole map.
                if (entry.getValue().getAsJsonPrimitive().isNumber()) {

                    try {
                        // A number is stored as a Long when getAsLong succeeds; the catch falls
                        // back to a Double only if that call throws.
                        obj.put(entry.getKey(), entry.getValue().getAsLong());
                    } catch (Exception ne) {
                        obj.put(entry.getKey(), entry.getValue().getAsDouble());
                    }
                } else if (entry.getValue().getAsJsonPrimitive().isBoolean()) {
                    obj.put(entry.getKey(), entry.getValue().getAsBoolean());
                } else {
                    // Strings, and any primitive that is neither a number nor a boolean, go in as
                    // text.
                    obj.put(entry.getKey(), entry.getValue().getAsString());
                }

                // Prints each key to standard output, which Android forwards to the log.
                System.out.println(entry.getKey());
            }
        }
        // An isUHTUser flag of "Y" in any case gives "True", and any other non-null flag gives
        // "False"; a null flag leaves the key out.
        if (healthProduct.getIsUHTUser() != null)
            obj.put(AnalyticsConstants.IsUHTUser, healthProduct.getIsUHTUser().equalsIgnoreCase("Y") ? "True" : "False");
        if (healthProduct.getUhtLabel() != null)
            obj.put(AnalyticsConstants.IsProductonUHT, healthProduct.getUhtLabel().equalsIgnoreCase("burn") ? "True" : "False");
        if (healthProduct.getUhtOfferPrice() != null)
            obj.put(AnalyticsConstants.UHTPrice, healthProduct.getUhtOfferPrice());

        // The wallet must be strictly greater than the maximum per-item discount. Example: a
        // wallet of "150" against a maximum of "100" gives true, while "100" against "100" gives
        // false. Both texts must be integer text. An empty maximum leaves the key out.
        if (!TextUtils.isEmpty(healthProduct.getMaxPerItemDiscount())) {
            boolean isEnoughGalridex = false;
            int maxDiscount = Integer.parseInt(healthProduct.getMaxPerItemDiscount());
            int wallet = !TextUtils.isEmpty(galridexCash) ? Integer.parseInt(galridexCash) : 0;
            if (wallet > maxDiscount) {
                isEnoughGalridex = true;
            }
            obj.put(AnalyticsConstants.IsEnoughGalriDexCash, isEnoughGalridex);
        }
        return obj;

    }

    /**
     * Builds the same fields and extras as getAddToCartHashMap, but without Action, Quantity or
     * horizontal location, and with the whole body inside a try. Any failure is printed and the
     * map built so far is returned. A bad id, price or discount fails before the first put, so the
     * caller gets an empty map, while a bad extra value leaves the fixed fields in place.
     */
    public static HashMap getStoreProductViewedHashMap(Context context, HealthProduct healthProduct, String source) {
        HashMap obj = new HashMap();
        try {
            String galridexCash = (String) CommonMethods.getPreferences(context, "key_galridex_wallet_balance", 2);
            String myUhtBalance = (String) CommonMethods.getPreferences(context, "uht_Balance", 2);

            // Parsed inside the try, so a non-numeric id ends the method with an empty map.
            int itemId = Integer.parseInt(healthProduct.getProductId());
            String itemName = healthProduct.getProductTitle();
            String itemCat = CommonMethods.getProductCategories(healthProduct.getProductCategory());
            // Unlike the add-to-cart map, a null vendor name is stored as null here instead of
            // being left out.
            String itemBy = healthProduct.getVendorName();

            int itemSize = !TextUtils.isEmpty(healthProduct.getProductSize()) ? Integer.parseInt(healthProduct.getProductSize()) : 1;
            // Prices have no empty check here: null or empty text throws and lands in the catch
            // below.
            float amountMrp = Float.parseFloat(healthProduct.getActualPrice());
            float amountNet = Float.parseFloat(healthProduct.getFinalPrice());
            // Writes "0" back into the caller's product when its per-item discount is empty, so
            // this call changes the product instead of only reading it.
            if (TextUtils.isEmpty(healthProduct.getPerItemDiscount())) {
                healthProduct.setPerItemDiscount("0");
            }
            int discountGalridexCash = Integer.parseInt(healthProduct.getPerItemDiscount());
            float discountPercentage = CommonMethods.getPercentagesFromSaveText(healthProduct.getSaveText());

            obj.put("ItemId", itemId);
            obj.put("ItemName", itemName == null ? "" : itemName);
            obj.put("ItemCategory", itemCat == null ? "" : itemCat);
            obj.put("ItemBy", itemBy);
            obj.put("ItemSize", itemSize);
            // ItemType is stored even when the product's analytics type is null.
            obj.put("ItemType", healthProduct.getAnalyticsItemType());

            obj.put("AmountMRP", amountMrp);
            obj.put("AmountNet", amountNet);
            obj.put("DiscountGalridexCash", discountGalridexCash);
            obj.put("DiscountPercentage", discountPercentage);
            obj.put("MyGalridexCash", !TextUtils.isEmpty(galridexCash) ? Integer.parseInt(galridexCash) : 0);
            obj.put(AnalyticsConstants.MyUHTBalance, TextUtils.isEmpty(myUhtBalance) ? "0" : myUhtBalance);
            obj.put("Source", source);

            JsonElement analytics = healthProduct.getAnalyticsItems();

            // Extras are put after the fixed fields and before the UHT and cash keys, so the same
            // replacement order as in getAddToCartHashMap applies.
            if (analytics != null) {
                Set<Map.Entry<String, JsonElement>> entries = analytics.getAsJsonObject().entrySet();

                for (Map.Entry<String, JsonElement> entry : entries) {
                    if (entry.getValue().getAsJsonPrimitive().isNumber()) {

                        try {
                            obj.put(entry.getKey(), entry.getValue().getAsLong());
                        } catch (Exception ne) {
                            obj.put(entry.getKey(), entry.getValue().getAsDouble());
                        }
                    } else if (entry.getValue().getAsJsonPrimitive().isBoolean()) {
                        obj.put(entry.getKey(), entry.getValue().getAsBoolean());
                    } else {
                        obj.put(entry.getKey(), entry.getValue().getAsString());

                    }

                    System.out.println(entry.getKey());
                }
            }

            if (healthProduct.getIsUHTUser() != null)
                obj.put(AnalyticsConstants.IsUHTUser, healthProduct.getIsUHTUser().equalsIgnoreCase("Y") ? "True" : "False");
            if (healthProduct.getUhtLabel() != null)
                obj.put(AnalyticsConstants.IsProductonUHT, healthProduct.getUhtLabel().equalsIgnoreCase("burn") ? "True" : "False");
            if (healthProduct.getUhtOfferPrice() != null)
                obj.put(AnalyticsConstants.UHTPrice, healthProduct.getUhtOfferPrice());

            if (!TextUtils.isEmpty(healthProduct.getMaxPerItemDiscount())) {
                boolean isEnoughGalridex = false;
                int maxDiscount = Integer.parseInt(healthProduct.getMaxPerItemDiscount());
                int wallet = !TextUtils.isEmpty(galridexCash) ? Integer.parseInt(galridexCash) : 0;
                if (wallet > maxDiscount) {
                    isEnoughGalridex = true;
                }
                obj.put(AnalyticsConstants.IsEnoughGalriDexCash, isEnoughGalridex);
            }

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return obj;

    }


    /**
     * Builds the removal event from a product, using the ordered quantity where the add event uses
     * a fixed 1. Nothing here is caught. The id, both prices and the per-item discount must all be
     * numeric text, and an empty discount throws, because unlike the other product maps it is not
     * defaulted.
     */
    public static HashMap getDeleteFromCartHashMap(Context context, HealthProduct healthProduct, String source) {
        HashMap obj = new HashMap();
        String galridexCash = (String) CommonMethods.getPreferences(context, "key_galridex_wallet_balance", 2);
        String myUhtBalance = (String) CommonMethods.getPreferences(context, "uht_Balance", 2);

        int itemId = Integer.parseInt(healthProduct.getProductId());
        String itemName = healthProduct.getProductTitle();
        String itemCat = CommonMethods.getProductCategories(healthProduct.getProductCategory());
        String itemBy = healthProduct.getVendorName();
        int itemSize = !TextUtils.isEmpty(healthProduct.getProductSize()) ? Integer.parseInt(healthProduct.getProductSize()) : 1;
        int quantityOrdered = healthProduct.getQuantityOrdered();
        float amountMrp = Float.parseFloat(healthProduct.getActualPrice());
        float amountNet = Float.parseFloat(healthProduct.getFinalPrice());
        int discountGalridexCash = Integer.parseInt(healthProduct.getPerItemDiscount());
        float discountPercentage = CommonMethods.getPercentagesFromSaveText(healthProduct.getSaveText());

        obj.put("ItemId", itemId);
        obj.put("ItemName", itemName == null ? "" : itemName);
        obj.put("ItemCategory", itemCat == null ? "" : itemCat);
        obj.put("ItemBy", itemBy);
        obj.put("ItemSize", itemSize);
        obj.put("Quantity", quantityOrdered);
        obj.put("AmountMRP", amountMrp);
        obj.put("AmountNet", amountNet);
        obj.put("DiscountGalridexCash", discountGalridexCash);
        obj.put("DiscountPercentage", discountPercentage);
        obj.put("MyGalridexCash", !TextUtils.isEmpty(galridexCash) ? Integer.parseInt(galridexCash) : 0);
        obj.put(AnalyticsConstants.MyUHTBalance, TextUtils.isEmpty(myUhtBalance) ? "0" : myUhtBalance);
        obj.put("Source", source);

        JsonElement analytics = healthProduct.getAnalyticsItems();
        if (analytics != null) {
            Set<Map.Entry<String, JsonElement>> entries = analytics.getAsJsonObject().entrySet();

            for (Map.Entry<String, JsonElement> entry : entries) {
                // Unlike the other extra loops, this one skips null and non-primitive values
                // (objects, arrays, JSON null) instead of throwing.
                if (entry.getValue() != null && entry.getValue().isJsonPrimitive()) {
                    if (entry.getValue().getAsJsonPrimitive().isNumber()) {
                        try {
                            obj.put(entry.getKey(), entry.getValue().getAsLong());
                        } catch (Exception ne) {
                            obj.put(entry.getKey(), entry.getValue().getAsDouble());
                        }
                    } else if (entry.getValue().getAsJsonPrimitive().isBoolean()) {
                        obj.put(entry.getKey(), entry.getValue().getAsBoolean());
                    } else {
                        obj.put(entry.getKey(), entry.getValue().getAsString());
                    }
                }
                // The key is printed for every entry, including the skipped ones.
                System.out.println(entry.getKey());
            }
        }
        if (healthProduct.getIsUHTUser() != null)
            obj.put(AnalyticsConstants.IsUHTUser, healthProduct.getIsUHTUser().equalsIgnoreCase("Y") ? "True" : "False");
        if (healthProduct.getUhtLabel() != null)
            obj.put(AnalyticsConstants.IsProductonUHT, healthProduct.getUhtLabel().equalsIgnoreCase("burn") ? "True" : "False");
        if (healthProduct.getUhtOfferPrice() != null)
            obj.put(AnalyticsConstants.UHTPrice, healthProduct.getUhtOfferPrice());

        // Uses the same strictly-greater wallet test as the add-to-cart map.
        if (!TextUtils.isEmpty(healthProduct.getMaxPerItemDiscount())) {
            boolean isEnoughGalridex = false;
            int maxDiscount = Integer.parseInt(healthProduct.getMaxPerItemDiscount());
            int wallet = !TextUtils.isEmpty(galridexCash) ? Integer.parseInt(galridexCash) : 0;
            if (wallet > maxDiscount) {
                isEnoughGalridex = true;
            }
            obj.put(AnalyticsConstants.IsEnoughGalriDexCash, isEnoughGalridex);
        }

        return obj;

    }

    /**
     * The order id is stored under "ItemId", and a null comment or item name becomes "".
     */
    public static HashMap getCancelOrderHashMap(int orderId, String reason, String comment, String itemName, String source) {
        HashMap obj = new HashMap();
        obj.put("ItemId", orderId);
        obj.put("Reason", reason);
        obj.put("Comment", comment == null ? "" : comment);
        obj.put("ItemName", itemName == null ? "" : itemName);
        obj.put("Source", source);
        return obj;

    }


    /**
     * The order id goes under "ItemId" and the rating is stored as an Integer. A null item name,
     * reason or comment becomes "".
     */
    public static HashMap getRatingHashMap(String type, int orderId, String itemName, int rating, String reason, String comment, String source) {
        HashMap obj = new HashMap();
        obj.put("Type", type);
        obj.put("ItemId", orderId);
        obj.put("ItemName", itemName == null ? "" : itemName);
        obj.put("Rating", rating);
        obj.put("Reason", reason == null ? "" : reason);
        obj.put("Comment", comment == null ? "" : comment);
        obj.put("Source", source);
        return obj;
    }

    /**
     * A null ViewTab becomes "".
     */
    public static HashMap getGraphHashMap(String Type, String ViewTab) {
        HashMap obj = new HashMap();
        obj.put("Type", Type);
        obj.put("ViewTab", ViewTab == null ? "" : ViewTab);
        return obj;
    }

    /**
     * Builds a store page event. The numeric fields use different cut-offs. Card type and item id
     * must be above 0, item location must be 0 or more (so 0 is kept), and horizontal location can
     * be anything except -1. Extras from analyticsExtraItems are put after Action and Source and
     * can replace them, but come before the horizontal location and balance keys, which therefore
     * win. healthProduct may be null and is used only for the enough-cash test.
     */
    public static HashMap getStoreEventHashMap(Context mContext, String page, int itemId, String cardKeyWord, String itemName, String itemCategory, String itemBy, int itemLocation, int cardType, String cardItemType, String itemType, String action, String source, int horizontalLocation, JsonObject analyticsExtraItems, HealthProduct healthProduct) {
        HashMap obj = new HashMap();
        String galridexCash = (String) CommonMethods.getPreferences(mContext, "key_galridex_wallet_balance", 2);
        String myUhtBalance = (String) CommonMethods.getPreferences(mContext, "uht_Balance", 2);

        obj.put("Page", page);
        if (cardType > 0)
            obj.put("CardType", cardType);
        if (!TextUtils.isEmpty(cardItemType))
            obj.put(AnalyticsConstants.CardItemType, cardItemType);
        if (itemId > 0)
            obj.put("ItemId", itemId);

        if (!TextUtils.isEmpty(itemName))
            obj.put("ItemName", itemName);

        if (!TextUtils.isEmpty(cardKeyWord))
            obj.put("CardKeyWord", cardKeyWord);

        if (!TextUtils.isEmpty(itemCategory))
            obj.put("ItemCategory", itemCategory);

        if (!TextUtils.isEmpty(itemBy))
            obj.put("ItemBy", itemBy);

        if (!TextUtils.isEmpty(itemType))
            obj.put("ItemType", itemType);

        // Location 0 is stored here, unlike getHomeHashMap and getArenaEventHashmap, which require
        // a location above 0.
        if (itemLocation >= 0)
            obj.put(AnalyticsConstants.ItemLocation, itemLocation);

        obj.put("Action", action);
        obj.put("Source", source);

        if (analyticsExtraItems != null) {
            // Each extra value must be a JSON primitive, as in the product maps, or the call
            // throws out of this method.
            Set<Map.Entry<String, JsonElement>> entries = analyticsExtraItems.getAsJsonObject().entrySet();

            for (Map.Entry<String, JsonElement> entry : entries) {
                if (entry.getValue().getAsJsonPrimitive().isNumber()) {

                    try {
                        obj.put(entry.getKey(), entry.getValue().getAsLong());
                    } catch (Exception ne) {
                        obj.put(entry.getKey(), entry.getValue().getAsDouble());
                    }
                } else if (entry.getValue().getAsJsonPrimitive().isBoolean()) {
                    obj.put(entry.getKey(), entry.getValue().getAsBoolean());
                } else {
                    obj.put(entry.getKey(), entry.getValue().getAsString());

                }
                System.out.println(entry.getKey());
            }
        }

        if (horizontalLocation != -1) {
            obj.put(AnalyticsConstants.ItemHorizontalLocation, horizontalLocation);
        }
        // Stays false unless the product test below sets it, and it is put into the map only
        // inside that test.
        boolean isEnoughGalridex = false;
        int wallet = !TextUtils.isEmpty(galridexCash) ? Integer.parseInt(galridexCash) : 0;
        // MyGalridexCash goes in only when the page name contains "store" in any case. The wallet
        // text is parsed before that test, so it must be integer text even on other pages.
        if (!TextUtils.isEmpty(page) && page.toLowerCase().contains("store"))
            obj.put("MyGalridexCash", wallet);
        // The UHT balance is added for every page, as "0" when empty, unlike MyGalridexCash just
        // above.
        obj.put(AnalyticsConstants.MyUHTBalance, TextUtils.isEmpty(myUhtBalance) ? "0" : myUhtBalance);
        // IsEnoughGalriDexCash is only reported when a product with a maximum per-item discount is
        // given. The comparison is strictly greater, as in the cart maps.
        if (healthProduct != null && !TextUtils.isEmpty(healthProduct.getMaxPerItemDiscount())) {
            int maxDiscount = Integer.parseInt(healthProduct.getMaxPerItemDiscount());
            if (wallet > maxDiscount) {
                isEnoughGalridex = true;
            }
            obj.put(AnalyticsConstants.IsEnoughGalriDexCash, isEnoughGalridex);
        }

        return obj;
    }

    /**
     * A variant with no extras and no product. It adds InfoDetail and ActionInfo when non-empty
     * and does not compute IsEnoughGalriDexCash.
     */
    public static HashMap getStoreEventHashMap2(Context mContext, String page, int itemId, String cardKeyWord, String itemName, String itemCategory, String itemBy, int itemLocation, int cardType, String cardItemType, String itemType, String action, String source, String infoDetail, String actionInfo) {
        HashMap obj = new HashMap();
        String galridexCash = (String) CommonMethods.getPreferences(mContext, "key_galridex_wallet_balance", 2);
        String myUhtBalance = (String) CommonMethods.getPreferences(mContext, "uht_Balance", 2);

        obj.put("Page", page);
        if (cardType > 0)
            obj.put("CardType", cardType);
        if (!TextUtils.isEmpty(cardItemType))
            obj.put(AnalyticsConstants.CardItemType, cardItemType);
        if (itemId > 0)
            obj.put("ItemId", itemId);

        if (!TextUtils.isEmpty(itemName))
            obj.put("ItemName", itemName);

        if (!TextUtils.isEmpty(cardKeyWord))
            obj.put("CardKeyWord", cardKeyWord);

        if (!TextUtils.isEmpty(itemCategory))
            obj.put("ItemCategory", itemCategory);

        if (!TextUtils.isEmpty(itemBy))
            obj.put("ItemBy", itemBy);

        if (!TextUtils.isEmpty(itemType))
            obj.put("ItemType", itemType);

        if (itemLocation >= 0)
            obj.put(AnalyticsConstants.ItemLocation, itemLocation);

        obj.put("Action", action);
        obj.put("Source", source);

        if (!TextUtils.isEmpty(infoDetail))
            obj.put("InfoDetail", infoDetail);

        if (!TextUtils.isEmpty(actionInfo))
            obj.put("ActionInfo", actionInfo);

        // Here the wallet text is parsed only for pages containing "store", so on other pages its
        // format does not matter.
        if (!TextUtils.isEmpty(page) && page.toLowerCase().contains("store"))
            obj.put("MyGalridexCash", !TextUtils.isEmpty(galridexCash) ? Integer.parseInt(galridexCash) : 0);
        obj.put(AnalyticsConstants.MyUHTBalance, TextUtils.isEmpty(myUhtBalance) ? "0" : myUhtBalance);

        return obj;
    }


    /**
     * Page is stored as given. Item id and location are left out only when exactly 0, so negative
     * values are kept. The strings are added only when non-empty.
     */
    public static HashMap getArenaEventHashMap(String Page, int itemId, int itemLocation, String Type, String Action, String Source) {
        HashMap obj = new HashMap();

        obj.put("Page", Page);
        if (itemId != 0)
            obj.put("ItemId", itemId);
        if (itemLocation != 0)
            obj.put(AnalyticsConstants.ItemLocation, itemLocation);

        if (!TextUtils.isEmpty(Type))
            obj.put("Type", Type);
        if (!TextUtils.isEmpty(Action))
            obj.put("Action", Action);

        if (!TextUtils.isEmpty(Source))
            obj.put("Source", Source);

        return obj;

    }

    /**
     * Page is stored as given; action and source are added only when non-empty.
     */
    public static HashMap getArenaFriendsEventHashMap(String Page, String Action, String Source) {
        HashMap obj = new HashMap();

        obj.put("Page", Page);
        if (!TextUtils.isEmpty(Action))
            obj.put("Action", Action);
        if (!TextUtils.isEmpty(Source))
            obj.put("Source", Source);


        return obj;

    }

    /**
     * The item location is stored on every call, even when it is 0 or negative. A null action
     * becomes "", while page and source stay as given.
     */
    public static HashMap getArenaChatHashMap(String Page, int itemLocation, String Action, String Source) {
        HashMap obj = new HashMap();

        obj.put("Page", Page);
        obj.put(AnalyticsConstants.ItemLocation, itemLocation);

        obj.put("Action", Action == null ? "" : Action);

        obj.put("Source", Source);

        return obj;

    }

    /**
     * Like the four-argument chat map, with Type added and stored as "" when null.
     */
    public static HashMap getArenaChatHashMap(String Page, int itemLocation, String Action, String Source, String Type) {
        HashMap obj = new HashMap();

        obj.put("Page", Page);
        obj.put(AnalyticsConstants.ItemLocation, itemLocation);

        obj.put("Action", Action == null ? "" : Action);
        obj.put("Type", Type == null ? "" : Type);

        obj.put("Source", Source);

        return obj;

    }


    /**
     * The location is stored as given, and the horizontal location is left out only when it is -1.
     * A null type or action becomes "".
     */
    public static HashMap getArenaFeedsHashMap(String Page, String Type, int itemLocation, String Action, String Source, int horizontalLocation) {
        HashMap obj = new HashMap();

        obj.put("Page", Page);
        obj.put(AnalyticsConstants.ItemLocation, itemLocation);
        obj.put("Type", Type == null ? "" : Type);
        obj.put("Action", Action == null ? "" : Action);


        obj.put("Source", Source);
        if (horizontalLocation != -1) {
            obj.put(AnalyticsConstants.ItemHorizontalLocation, horizontalLocation);
        }

        return obj;

    }

    /**
     * The item id arrives as text and is stored as text, "" when null. Duration is stored as an
     * Integer and the seen count as a Long. ItemSource is stored as given, null included.
     */
    public static HashMap getArenaStoryWatchHashMap(String itemId, String itemCategory, String itemBy, String itemType, int itemLocation, String Action, String Source, long SeenCount, int Duration, String ItemSource) {
        HashMap obj = new HashMap();

        obj.put("ItemId", itemId == null ? "" : itemId);
        obj.put("ItemCategory", itemCategory == null ? "" : itemCategory);
        obj.put("ItemBy", itemBy == null ? "" : itemBy);
        obj.put(AnalyticsConstants.ItemLocation, itemLocation);
        obj.put("Action", Action == null ? "" : Action);
        obj.put("ItemType", itemType == null ? "" : itemType);
        obj.put("Source", Source == null ? "" : Source);
        obj.put("Duration", Duration);
        obj.put("SeenCount", SeenCount);
        obj.put("ItemSource", ItemSource);

        return obj;

    }


    /**
     * Builds a short-video watch event. Watch percentage and total duration are kept at 0 or more
     * and dropped at -1 or below; playback time is likewise kept only above -1. Extras from
     * AnalyticsExtraItems go in last, so they replace any fixed key of the same name, including
     * PlayBackTime.
     */
    public static HashMap getArenaShortHashMap(String itemId, String itemCategory, String itemBy, String itemType, int itemLocation, String Action, String Source, String ShortTimeSpent, int Duration, JsonObject AnalyticsExtraItems, String ItemSource, String endType, float PlayBackTime, int WatchPercentage, int TotalDuration, String videoStarted) {
        HashMap obj = new HashMap();
        obj.put("ItemId", itemId != null ? itemId : "");
        obj.put("ItemCategory", itemCategory != null ? itemCategory : "");
        obj.put("ItemBy", itemBy != null ? itemBy : "");
        obj.put(AnalyticsConstants.ItemLocation, itemLocation);
        obj.put("Action", Action != null ? Action : "");
        obj.put("ItemType", itemType != null ? itemType : "");
        obj.put("Source", Source != null ? Source : "");
        obj.put("Duration", Duration);
        obj.put("ShortTimeSpent", ShortTimeSpent);
        if (WatchPercentage > -1) {
            obj.put("WatchPercentage", WatchPercentage);
        }
        if (TotalDuration > -1) {
            obj.put("TotalDuration", TotalDuration);

        }
        obj.put("ItemSource", ItemSource);


        if (!TextUtils.isEmpty(endType))
            obj.put("EndType", endType);
        if (!TextUtils.isEmpty(endType))
            obj.put("VideoStarted", videoStarted);

        // Playback time is reported rounded to one decimal place.
        if (PlayBackTime > -1f)
            try {
                // new DecimalFormat() uses the default locale's symbols and grouping. The
                // formatted text is parsed back so that the map holds a number: 12.345 formats as
                // "12.3" and is stored as 12.3. Float.parseFloat accepts only plain dotted
                // decimals; if the text is anything else, the exception is printed and
                // PlayBackTime is left out.
                DecimalFormat decimalFormat = new DecimalFormat();
                decimalFormat.setMaximumFractionDigits(1);
                float temp = Float.parseFloat(decimalFormat.format(PlayBackTime));
                Log.d("playbackTime", "" + temp);
                obj.put("PlayBackTime", temp);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);

            }

        if (AnalyticsExtraItems != null) {
            // Each extra must be a JSON primitive, as in the store maps, or the call throws out of
            // this method.
            Set<Map.Entry<String, JsonElement>> entries = AnalyticsExtraItems.getAsJsonObject().entrySet();

            for (Map.Entry<String, JsonElement> entry : entries) {
                if (entry.getValue().getAsJsonPrimitive().isNumber()) {

                    try {
                        obj.put(entry.getKey(), entry.getValue().getAsLong());
                    } catch (Exception ne) {
                        obj.put(entry.getKey(), entry.getValue().getAsDouble());
                    }
                } else if (entry.getValue().getAsJsonPrimitive().isBoolean()) {
                    obj.put(entry.getKey(), entry.getValue().getAsBoolean());
                } else {
                    obj.put(entry.getKey(), entry.getValue().getAsString());

                }
                System.out.println(entry.getKey());
            }
        }
        return obj;

    }

    /**
     * Builds a workout video event. A null ItemName, ItemCategory, ItemBy, ItemType or
     * VideoEndType becomes "", while the duration, start and end values are stored as Longs. The
     * four frame-tracking values are added together, and only when inFramePercentage is non-empty.
     */
    public static HashMap getWatchVideoEventHashMap(int itemId, String itemName, String itemCategory, String itemBy, String itemType, String videoEndType, long duration, long videoStart, long videoEnd, String source, String videoTimeSpent, String poseDetected, String trackerConnected, int outOfFrameCount, String inFramePercentage, int inFrameDurationInPercentage, int outOfFrameDurationInPercentage, String isLocked) {
        HashMap firebase = new HashMap();

        firebase.put("ItemId", itemId);
        firebase.put("ItemName", itemName != null ? itemName : "");
        firebase.put("ItemCategory", itemCategory != null ? itemCategory : "");
        firebase.put("ItemBy", itemBy != null ? itemBy : "");
        firebase.put("ItemType", itemType != null ? itemType : "");
        firebase.put("VideoEndType", videoEndType != null ? videoEndType : "");
        firebase.put("Duration", duration);
        firebase.put("videoStart", videoStart);
        firebase.put("videoEnd", videoEnd);
        firebase.put("Source", source);
        firebase.put("VideoTimeSpent", videoTimeSpent);

        if (!TextUtils.isEmpty(poseDetected))
            firebase.put("PoseDetected", poseDetected);
        if (!TextUtils.isEmpty(trackerConnected))
            firebase.put(AnalyticsConstants.TrackerConnected, trackerConnected);
        if (!TextUtils.isEmpty(inFramePercentage))
            firebase.put(AnalyticsConstants.OutOfFrameCount, outOfFrameCount);
        if (!TextUtils.isEmpty(inFramePercentage))
            firebase.put(AnalyticsConstants.OutOfFrameDuration, outOfFrameDurationInPercentage);
        if (!TextUtils.isEmpty(inFramePercentage))
            firebase.put(AnalyticsConstants.InFrameDuration, inFrameDurationInPercentage);
        if (!TextUtils.isEmpty(inFramePercentage))
            firebase.put(AnalyticsConstants.InFramePercentage, inFramePercentage);

        // The isLocked text is stored under the key "Workout".
        if (!TextUtils.isEmpty(isLocked))
            firebase.put("Workout", isLocked);

        return firebase;
    }

    /**
     * A null answer flag, answer status, booster, player status or live count becomes "". The ids,
     * score, time left and percentages are stored as Integers, and quizType goes under
     * "QuizGameType".
     */
    public static HashMap getQuizAnswerMap(String source, int quizId, int queId, int ansId, String isCorrectAns, int ansScore, String ansStatus, int timeLeft, String boosterUsed, int correctAnsPct, int myAnswerPct, String playerStatus, String playerLiveCount, String quizType) {
        HashMap firebase = new HashMap();

        firebase.put("Source", source);
        firebase.put("QuizId", quizId);
        firebase.put("QuestionId", queId);
        firebase.put("AnsId", ansId);
        firebase.put("AnsCorrect", isCorrectAns == null ? "" : isCorrectAns);
        firebase.put("AnsScore", ansScore);
        firebase.put("AnsStatus", ansStatus == null ? "" : ansStatus);
        firebase.put("TimeLeft", timeLeft);
        firebase.put("BoosterUsed", boosterUsed == null ? "" : boosterUsed);
        firebase.put("CorrectAnsPct", correctAnsPct);
        firebase.put("MyAnswerPct", myAnswerPct);
        firebase.put("PlayerStatus", playerStatus == null ? "" : playerStatus);
        firebase.put("PlayerLiveCount", playerLiveCount == null ? "" : playerLiveCount);
        firebase.put("QuizGameType", quizType);

        return firebase;
    }

    /**
     * quizBoosterUsed is stored under "BoosterPack", quizType under "QuizType" and quizGameType
     * under "QuizGameType". Time left is kept as text, while the item id, quiz id and counts are
     * Integers.
     */
    public static HashMap getQuizWaitingRoomMap(String source, int itemId, String itemName, String itemCategory, String itemBy, int quizId, String quizProperty, String quizBoosterUsed, String quizStatus, String quizType, String quizCategory, String timeLeft, int quizKeyCount, int quizLiveCount, int quizPoints, String quizGameType) {
        HashMap firebase = new HashMap();

        firebase.put("Source", source);
        firebase.put("ItemId", itemId);
        firebase.put("ItemName", itemName != null ? itemName : "");
        firebase.put("ItemCategory", itemCategory != null ? itemCategory : "");
        firebase.put("ItemBy", itemBy != null ? itemBy : "");
        firebase.put("QuizId", quizId);
        firebase.put("QuizProperty", quizProperty != null ? quizProperty : "");
        firebase.put("BoosterPack", quizBoosterUsed != null ? quizBoosterUsed : "");
        firebase.put("QuizStatus", quizStatus != null ? quizStatus : "");
        firebase.put("QuizType", quizType != null ? quizType : "");
        firebase.put("QuizCategory", quizCategory != null ? quizCategory : "");
        firebase.put("TimeLeft", timeLeft);
        firebase.put("QuizKeyCount", quizKeyCount);
        firebase.put("QuizLiveCount", quizLiveCount);
        firebase.put("QuizPoints", quizPoints);
        firebase.put("QuizGameType", quizGameType);
        return firebase;
    }

    /**
     * The keys differ from the parameter names: csat goes under "Type", description under
     * "Keyword" and postId under "FailReason", each as "" when null.
     */
    public static HashMap getFeatureIssueMap(String csat, String description, String postId) {
        HashMap firebase = new HashMap();

        firebase.put("Type", csat == null ? "" : csat);
        firebase.put("Keyword", description == null ? "" : description);
        firebase.put("FailReason", postId == null ? "" : postId);

        return firebase;
    }

    /**
     * Every null value becomes "", so all six keys always hold strings.
     */
    public static HashMap getSmartworkoutMap(String source, String action, String page, String itemModule, String itemExperiment, String itemName) {
        HashMap firebase = new HashMap();

        firebase.put("Source", source == null ? "" : source);
        firebase.put("Action", action == null ? "" : action);
        firebase.put("Page", page == null ? "" : page);
        firebase.put("ItemModule", itemModule == null ? "" : itemModule);
        firebase.put("ItemName", itemName == null ? "" : itemName);
        firebase.put("ItemExperiment", itemExperiment == null ? "" : itemExperiment);

        return firebase;
    }

    /**
     * The page argument is stored under "ItemName", not under "Page"; nulls become "".
     */
    public static HashMap getPushNotificationMap(String action, String itemCategory, String page, String source) {
        HashMap firebase = new HashMap();

        firebase.put("Action", action == null ? "" : action);
        firebase.put("ItemCategory", itemCategory == null ? "" : itemCategory);
        firebase.put("ItemName", page == null ? "" : page);
        firebase.put("Source", source == null ? "" : source);

        return firebase;
    }

    /**
     * gameMode goes under "Page", regType under "ItemName" and entryType under "ItemType"; nulls
     * become "".
     */
    public static HashMap getQuizActionMap(String Action, String regType, String gameMode, String Source, String entryType) {
        HashMap firebase = new HashMap();

        firebase.put("Action", Action == null ? "" : Action);
        firebase.put("Page", gameMode == null ? "" : gameMode);
        firebase.put("ItemName", regType == null ? "" : regType);
        firebase.put("Source", Source == null ? "" : Source);
        firebase.put("ItemType", entryType == null ? "" : entryType);


        return firebase;
    }

    /**
     * Stores four values, each as "" when null.
     */
    public static HashMap getOnboardingMap(String page, String action, String itemName, String source) {
        HashMap firebase = new HashMap();

        firebase.put("Page", page == null ? "" : page);
        firebase.put("Action", action == null ? "" : action);
        firebase.put("ItemName", itemName == null ? "" : itemName);
        firebase.put("Source", source == null ? "" : source);
        return firebase;
    }

    /**
     * Builds the onboarding map with the stored app-start source and sends it through
     * sendCleverTapEvent. There, trackerBoth acts as the route code (0, 1 or 2), and the lifestyle
     * is added as for other events.
     */
    public static void sendBoardingEvent(Context context, int trackerBoth, String eventName, String page, String Action, String itemName) {
        sendCleverTapEvent(context, trackerBoth, eventName, ClevertapFirebaseAnalyticsUtils.getOnboardingMap(page, Action, itemName, CommonSharedPreferences.getAppStartFromValue(context, "app_start_from")));
    }


    /**
     * The result is cast to boolean, so the stored value must be a Boolean; a null result would
     * fail on unboxing.
     */
    public static boolean getUserActive(Context mContext) {
        return (boolean) CommonMethods.getPreferences(mContext, "userStatusActive", 0);
    }


    /**
     * Maps a tracker name to its short device name by exact, case-sensitive match. "GalriDex
     * Tracker" gives "Tracker", and both scale names give "Scale". A null, empty or unlisted name
     * gives "".
     */
    public static String getTrackeName(String trackerName) {
        String deviceName = "";
        if (TextUtils.isEmpty(trackerName))
            return deviceName;

        switch (trackerName) {
            case "GalriDex Tracker":
                deviceName = "Tracker";
                break;
            case "stride":
                deviceName = "Stride";
                break;
            case "GalriDex Balance/Essential":
            case "GalriDex Contour":
                deviceName = "Scale";
                break;
            case "Google Fit":
                deviceName = "GoogleFit";
                break;
        }
        return deviceName;
    }

    /**
     * Every name getTrackeName can return is listed here. Tracker and Stride report the stored
     * firmware version, or "-1" when none is stored. The other listed names return themselves as
     * the version, so "Scale" gives "Scale", and unlisted names give "".
     */
    public static String getTrackerVersion(Context mContext, String deviceName) {
        String trackerVersion = "";
        if (TextUtils.isEmpty(deviceName))
            return trackerVersion;

        switch (deviceName) {
            case "Tracker":
            case "Stride":
                // Cast to String, so the stored firmware version must be text or null.
                String trackerVersion1 = (String) CommonMethods.getPreferences(mContext, "firmwareVersion", 2);
                trackerVersion = TextUtils.isEmpty(trackerVersion1) ? "-1" : trackerVersion1;
                break;
            case "PhoneSensor":
            case "GoogleFit":
            case "Fitbit":
            case "Scale":
            case "Gardarex":
            case "Garmin":
            case "Skip_Rope":
            case "Skip Challenge":
                trackerVersion = deviceName;
        }
        return trackerVersion;
    }

    /**
     * The arena id is stored under "ItemId", and a null doctor name becomes "".
     */
    public static HashMap getCallEventHashMap(String type, int arenaId, String doctorName, String actionName) {
        HashMap hashMap = new HashMap();
        hashMap.put("Type", type);
        hashMap.put("ItemId", arenaId);
        hashMap.put("ItemBy", doctorName == null ? "" : doctorName);
        hashMap.put("Action", actionName);

        return hashMap;
    }

    /**
     * Duration and a VideoTimeSpent bucket are added only when the duration is above 0. The bucket
     * comes from CommonUtilsNew's getDurationBucket; if that call throws, Duration stays in and
     * VideoTimeSpent is left out.
     */
    public static HashMap getCallEventHashMap(String type, int arenaId, String doctorName, String actionName, int duration, String pagesource) {
        HashMap hashMap = new HashMap();
        hashMap.put("Type", type);
        hashMap.put("ItemId", arenaId);
        hashMap.put("ItemBy", doctorName == null ? "" : doctorName);
        hashMap.put("Action", actionName);
        if (!TextUtils.isEmpty(pagesource))
            hashMap.put("ItemSource", pagesource);
        if (duration > 0) {

            hashMap.put("Duration", duration);
            String timeSpent = "";
            try {

                timeSpent = CommonUtilsNew.Companion.getDurationBucket(duration);

                hashMap.put("VideoTimeSpent", timeSpent);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }

        return hashMap;
    }

    /**
     * Page, ItemName, Action and Source are stored as given on every call. Card type, item id and
     * location must be above 0, and category, type, level and status must be non-empty.
     */
    public static HashMap getArenaEventHashmap
            (String Page, int CardType, int ItemId, String ItemName, String ItemCategory,
             int ItemLocation, String ItemType, String Action, String Source, String Level, String Status) {
        HashMap hashmap = new HashMap();
        hashmap.put("Page", Page);
        if (CardType > 0)
            hashmap.put("CardType", CardType);
        if (ItemId > 0)
            hashmap.put("ItemId", ItemId);
        hashmap.put("ItemName", ItemName);
        if (!TextUtils.isEmpty(ItemCategory))
            hashmap.put("ItemCategory", ItemCategory);
        if (ItemLocation > 0)
            hashmap.put(AnalyticsConstants.ItemLocation, ItemLocation);
        if (!TextUtils.isEmpty(ItemType))
            hashmap.put("ItemType", ItemType);
        hashmap.put("Action", Action);
        hashmap.put("Source", Source);
        if (!TextUtils.isEmpty(Level))
            hashmap.put("Level", Level);
        if (!TextUtils.isEmpty(Status))
            hashmap.put("Status", Status);


        return hashmap;
    }

    /**
     * Unlike getArenaEventHashmap, this map stores category, type and status even when empty or
     * null, and fixes ItemModule to "Arena" and ItemExperiment to "Default". Level is tested with
     * isEmpty, so it must not be null.
     */
    public static HashMap getClubEventHashmap
            (String Page, int CardType, int ItemId, String ItemName, String ItemCategory,
             int ItemLocation, String ItemType, String Action, String Source, String Level, String Status) {
        HashMap hashmap = new HashMap();
        hashmap.put("Page", Page);
        if (CardType > 0)
            hashmap.put("CardType", CardType);
        if (ItemId > 0)
            hashmap.put("ItemId", ItemId);
        hashmap.put("ItemName", ItemName);
        hashmap.put("ItemCategory", ItemCategory);
        if (ItemLocation > 0)
            hashmap.put(AnalyticsConstants.ItemLocation, ItemLocation);
        hashmap.put("ItemType", ItemType);
        hashmap.put("Action", Action);
        hashmap.put("Source", Source);
        if (!Level.isEmpty())
            hashmap.put("Level", Level);
        hashmap.put("Status", Status);
        hashmap.put("ItemModule", "Arena");
        hashmap.put("ItemExperiment", "Default");
        return hashmap;
    }

    /**
     * The item location is stored on every call, including 0; item type, item name and FSN are
     * added only when non-empty.
     */
    public static HashMap getGenericEventHashmap
            (String Page, String Source, String ItemType, String ItemName, int ItemLocation,
             String Action, String AnalyticEvent, String NavigationType, String FSN) {
        HashMap hashmap = new HashMap();
        hashmap.put("Page", Page);
        hashmap.put("Source", Source);
        if (!TextUtils.isEmpty(ItemType))
            hashmap.put("ItemType", ItemType);
        if (!TextUtils.isEmpty(ItemName))
            hashmap.put("ItemName", ItemName);
        hashmap.put(AnalyticsConstants.ItemLocation, ItemLocation);
        hashmap.put("Action", Action);
        hashmap.put("AnalyticEvent", AnalyticEvent);
        hashmap.put("NavigationType", NavigationType);
        if (!TextUtils.isEmpty(FSN))
            hashmap.put("FSN", FSN);

        return hashmap;
    }

    /**
     * timeSpend is a Long object that is unboxed in its test, so it must not be null. A positive
     * time is stored as text with "Min" appended, so 12 becomes "12Min". Distance is kept only
     * above 0, while Duration, Target and Unit are stored as given.
     */
    public static HashMap getPhoneGpsHashmap
            (String Type, String Action, int Duration, String Page, float distance,
             String status, Long timeSpend, float Target, String Source, String unit) {
        HashMap hashMap = new HashMap();
        hashMap.put("Type", Type);
        hashMap.put("Action", Action);
        hashMap.put("Duration", Duration);
        hashMap.put("Page", Page);
        if (distance > 0)
            hashMap.put(AnalyticsConstants.Distance, distance);
        hashMap.put("Status", status);
        if (timeSpend > 0)
            hashMap.put(AnalyticsConstants.TimeSpend, timeSpend + "Min");
        hashMap.put("Target", Target);
        hashMap.put("Source", Source);
        hashMap.put(AnalyticsConstants.Unit, unit);

        return hashMap;
    }

    /**
     * Stores four values exactly as given.
     */
    public static HashMap getSummaryhashMap
            (String Type, String Page, String Source, String Action) {

        HashMap hashMap = new HashMap();
        hashMap.put("Type", Type);
        hashMap.put("Page", Page);
        hashMap.put("Source", Source);
        hashMap.put("Action", Action);
        return hashMap;
    }

    /**
     * Stores four values exactly as given.
     */
    public static HashMap getFamilyHashMap
            (String Action, String Page, String Source, String ItemModule) {

        HashMap hashMap = new HashMap();
        hashMap.put("Action", Action);
        hashMap.put("Page", Page);
        hashMap.put("Source", Source);
        hashMap.put("ItemModule", ItemModule);
        return hashMap;
    }

    // Maps a duration in seconds to its reporting bucket.
    public static String gettimeSpent(int timesSec) {
        // Every int falls into one of the buckets below, so this empty default is not returned.
        String timeSpent = "";
        // Zero and negative times fall into the first bucket: -3 and 5 both give "5Sec".
        if (timesSec <= 5) {
            timeSpent = "5Sec";
        } else if (timesSec > 5 && timesSec <= 10) {
            timeSpent = "10Sec";
        } else if (timesSec > 10 && timesSec <= 20) {
            timeSpent = "20Sec";

        } else if (timesSec > 20 && (timesSec / 60) <= 2) {
            timeSpent = "2Min";
        } else if ((timesSec / 60) > 2 && (timesSec / 60) <= 5) {
            // For example, 359 seconds is 5 whole minutes and gives "5Min", while 360 seconds
            // gives "10Min".
            timeSpent = "5Min";
        } else if ((timesSec / 60) > 5 && (timesSec / 60) <= 10) {
            timeSpent = "10Min";
        } else if ((timesSec / 60) > 10 && (timesSec / 60) <= 15) {
            timeSpent = "15Min";
        } else if ((timesSec / 60) > 15 && (timesSec / 60) <= 25) {
            // Times of 16 to 25 whole minutes share "25Min"; there is no 20-minute bucket.
            timeSpent = "25Min";
        } else if ((timesSec / 60) > 25 && (timesSec / 60) <= 30) {
            timeSpent = "30Min";
        } else if ((timesSec / 60) > 30 && (timesSec / 60) <= 40) {
            timeSpent = "40Min";
        } else if ((timesSec / 60) > 40 && (timesSec / 60) <= 60) {
            timeSpent = "60Min";
        } else if ((timesSec / 60) > 60) {
            // Applies from 3660 seconds (61 whole minutes) on; 3659 seconds is still 60 minutes
            // and gives "60Min".
            timeSpent = "60Min+";
        }


        return timeSpent;
    }
}
