/*
 * Turns app lifecycle, notification, UTM and purchase activity into analytics events and queues
 * them through GalridexAnalyticsDataManager. Most events are flat string maps that carry Source,
 * LifeStyle and Badge values read from CommonSharedPreferences, and they go to
 * setDataForAnalyticsDb. The Charged event is the exception: its full JSON envelope is built here
 * and sent to setChargedDataForAnalyticsDb. Shared preferences hold the persisted state (analytics
 * id, last seen app version, installed flag). The static oldVersion field links
 * isAppVersionChanged to setVersionChangedEvent. isPriorityEvent labels a fixed set of event names
 * as priority events.
 */
package com.galridex.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.branoza.GalriDex.MyApplication;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.models.ProfileData;
import com.galridex.utils.DateTimeUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds analytics events and hands them to GalridexAnalyticsDataManager. One shared instance is
 * reached through getInstance.
 */
public class GalridexAnalyticsHelper {
    /**
     * Comes from the first getInstance call; contexts passed to later getInstance calls are
     * ignored.
     */
    public Context context;
    public static GalridexAnalyticsHelper galridexAnalyticsHelper;
    public String APP_INSTALLED="App Installed";
    public String CHARGED="Charged";
    public String UTM_VISITED="UTM Visited";
    public String APP_LAUNCHED="App Launched";
    /**
     * Static and shared: isAppVersionChanged writes the stored version here just before
     * overwriting it, and setVersionChangedEvent reads it. It stays "" until a change is detected.
     */
    public static String oldVersion="";
    public String NOTIFICATION_DELIVERED="Notification Delivered";
    public String NOTIFICATION_CLICK="Notification Clicked";

    public GalridexAnalyticsHelper(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the single instance and returns it on every later call, whatever context is
     * passed then.
     */
    public static GalridexAnalyticsHelper getInstance(Context context) {
        if (galridexAnalyticsHelper == null)
            galridexAnalyticsHelper = new GalridexAnalyticsHelper(context);
        return galridexAnalyticsHelper;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing id is generated and persisted once;
     * later calls return the stored value unchanged.
     */
    public String getUniqueAnalyticID() {
        String uniqueAnalyticID = "";
        if (TextUtils.isEmpty(CommonSharedPreferences.getAnalyticId(context))) {
            uniqueAnalyticID = generateID();
            CommonSharedPreferences.setAnalyticId(context, uniqueAnalyticID);
        } else {
            uniqueAnalyticID = CommonSharedPreferences.getAnalyticId(context);
        }
        return uniqueAnalyticID;
    }

    /**
     * Only sends when isAppVersionChanged returns true. That call also stores "1.5.74", so a
     * second call in the same run sees no change and sends nothing.
     */
    public void setVersionChangedEvent() {
        if(isAppVersionChanged()) {
            HashMap<String, String> eventHashMap = new HashMap<>();
            eventHashMap.put("Source", CommonSharedPreferences.getAppStartFromValue(context, "app_start_from"));
            eventHashMap.put("OldVersion", oldVersion);
            eventHashMap.put("NewVersion", "1.5.74");
            GalridexAnalyticsDataManager.getInstance(context).setDataForAnalyticsDb("App Version Changed", eventHashMap);
        }
    }


    // Compares the stored app version with the current one, remembering the old one and storing the new one
    public final boolean isAppVersionChanged() {
        // Example: stored "1.5.70" records oldVersion "1.5.70", stores "1.5.74" and returns true.
        // Stored "1.5.74" returns false and rewrites the same value.
        boolean updated=true;
        if(!CommonSharedPreferences.getAppVersion(context).equals("1.5.74"))
        {
             // Captured before setAppVersion overwrites it, so the event can still report the
             // previous version.
             oldVersion=CommonSharedPreferences.getAppVersion(context);
             if(CommonSharedPreferences.getAppVersion(context).equals("1.5.74"))
             {
               updated=false;
             }
             else
             {
                 CommonSharedPreferences.setAppVersion(context,"1.5.74");
             }

        }
        else
        {
            updated=false;
            CommonSharedPreferences.setAppVersion(context,"1.5.74");
        }
        return updated;
    }


    /**
     * The flag is set only after the event is queued, so the event goes out once until the stored
     * flag is cleared. The flag is read through the parameter context but written through
     * this.context.
     */
    public void setAppInstalledEvent(Context context) {
        if(!CommonSharedPreferences.getAppInstalled(context)) {
            HashMap<String, String> eventHashMap = new HashMap<>();
            eventHashMap.put("Source", CommonSharedPreferences.getAppStartFromValue(context, "app_start_from"));
            GalridexAnalyticsDataManager.getInstance(context).setDataForAnalyticsDb(APP_INSTALLED, eventHashMap);
            CommonSharedPreferences.setAppInstalled(this.context);
        }
    }

    /**
     * Writes into the caller's map, which must therefore be mutable. Any Source, LifeStyle or
     * Badge key the caller already set is overwritten.
     */
    public void sendNotificationClickEvent(Map<String, String> eventHashMap){
        eventHashMap.put("Source", CommonSharedPreferences.getAppStartFromValue(context, "app_start_from"));
        eventHashMap.put("LifeStyle", CommonSharedPreferences.getAppStartFromValue(context, "user_lifestyle"));
        eventHashMap.put("Badge", CommonSharedPreferences.getAppStartFromValue(context, "badgeCount"));
        GalridexAnalyticsDataManager.getInstance(context).setDataForAnalyticsDb(NOTIFICATION_CLICK, eventHashMap);

    }

    public void setUtmVisitedEvent(String utmLink) {
        HashMap<String, String> eventHashMap = new HashMap<>();
        eventHashMap.put("Source", CommonSharedPreferences.getAppStartFromValue(context, "app_start_from"));

        // Each UTM value is added only when the stored value is neither null nor empty, so absent
        // parameters leave no key at all.
        if(CommonSharedPreferences.getAppStartFromValue(context,"key_utm_campain")!=null &&
                !CommonSharedPreferences.getAppStartFromValue(context,"key_utm_campain").isEmpty()) {
            eventHashMap.put("utm_campaign", CommonSharedPreferences.getAppStartFromValue(context, "key_utm_campain"));
        }
        if(CommonSharedPreferences.getAppStartFromValue(context,"key_utm_medium")!=null &&
                !CommonSharedPreferences.getAppStartFromValue(context,"key_utm_medium").isEmpty()) {
            eventHashMap.put("utm_medium", CommonSharedPreferences.getAppStartFromValue(context, "key_utm_medium"));
        }
        if(CommonSharedPreferences.getAppStartFromValue(context,"key_utm_source")!=null &&
                !CommonSharedPreferences.getAppStartFromValue(context,"key_utm_source").isEmpty()) {
            eventHashMap.put("utm_source", CommonSharedPreferences.getAppStartFromValue(context, "key_utm_source"));
        }

        // utmLink must not be null, since isEmpty is called on it; an empty link just omits
        // utm_link.
        if(!utmLink.isEmpty()){
            eventHashMap.put("utm_link", utmLink);

        }
        GalridexAnalyticsDataManager.getInstance(context).setDataForAnalyticsDb(UTM_VISITED, eventHashMap);

    }

    public void setAppLaunchedEvent(){
        Map<String, String> eventHashMap = new HashMap<>();
        eventHashMap.put("Source", CommonSharedPreferences.getAppStartFromValue(context, "app_start_from"));
        eventHashMap.put("LifeStyle", CommonSharedPreferences.getAppStartFromValue(context, "user_lifestyle"));
        eventHashMap.put("Badge", CommonSharedPreferences.getAppStartFromValue(context, "badgeCount"));
        GalridexAnalyticsDataManager.getInstance(context).setDataForAnalyticsDb(APP_LAUNCHED, eventHashMap);
    }

    /**
     * Random 10-character prefix followed by the current epoch milliseconds. With a 13-digit
     * millisecond value, the id is 23 characters long.
     */
    public String generateID() {
        String id = getGalridexAnalyticId();
        String currentMillis = String.valueOf(Calendar.getInstance().getTimeInMillis());
        id += currentMillis;
        return id;
    }

    // Random 10-character alphanumeric prefix for the analytics id
    public final String getGalridexAnalyticId() {
        char[] chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();
        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder(10);
        for (int i = 0; i < 10; i++) {
            // nextInt(62) picks an index from 0 to 61, so each of the 62 symbols is equally
            // likely.
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Copies evtData and each item map into JSON, puts the items under "Items", then adds Source,
     * LifeStyle and Badge, which replace any same-named keys from evtData.
     */
    public void sendChargedEvent(HashMap<String, Object> evtData,ArrayList<HashMap<String,Object>> items){
        JSONObject data = new JSONObject();
        try {
            for (String key : evtData.keySet()) {
                data.put(key, evtData.get(key));
            }
            JSONArray jSONArray= new JSONArray();
            for(HashMap<String,Object> hashMap: items) {
                JSONObject itemData=new JSONObject();
                for (String key : hashMap.keySet()){
                    itemData.put(key,hashMap.get(key));
                }
                jSONArray.put(itemData);
            }
            data.put("Items",jSONArray);
            data.put("Source",CommonSharedPreferences.getAppStartFromValue(context, "app_start_from"));
            data.put("LifeStyle", CommonSharedPreferences.getAppStartFromValue(context, "user_lifestyle"));
            data.put("Badge", CommonSharedPreferences.getAppStartFromValue(context, "badgeCount"));


            JSONObject chargedEvent = new JSONObject();
            // A failure here is only logged. chargedEvent is still queued with whichever fields were set
            // before the failure.
            try {
                String mUserId =  ProfileData.getUserId(context);
                Log.d("Analytics_User_id",mUserId);
                // An empty user id is sent as "0".
                chargedEvent.put("userId",mUserId.isEmpty()?"0":mUserId);
                // Goes through getUniqueAnalyticID, which may generate and persist the id on first
                // use.
                chargedEvent.put("galridexAnalyticId", getInstance(context)
                        .getUniqueAnalyticID());
                // Current local time, formatted with the pattern "yyyy-MM-dd HH:mm:ss".
                chargedEvent.put("eventTime", DateTimeUtils.getDateFromMillis(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));
                chargedEvent.put("type", "event");
                chargedEvent.put("eventName",CHARGED);
                JSONArray array = new JSONArray();
                chargedEvent.put("eventData", data);
                JSONObject additionalInfo=new JSONObject();
                additionalInfo.put("AppType", "Android");
                additionalInfo.put("AppVersion", "1.5.74");
                additionalInfo.put("DeviceIdentifier",CommonMethods.getDeviceIdentier(context));
                additionalInfo.put("OSVersion",MyApplication.getInstance().getAndroidVersion());
                chargedEvent.put("additionalInfo",additionalInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }

            GalridexAnalyticsDataManager.getInstance(context).setChargedDataForAnalyticsDb(CHARGED, chargedEvent);
        }
        catch (Throwable e) {

        }
    }


    /**
     * Returns true for exactly twelve case-sensitive names: the Debug constant, Charged, App
     * Launched, AddToCart, Logs, DeleteFromCart, UpgradePlan, OrderCancellation,
     * UpgradePlanDetail, OnboardingCompleted, Login and App Installed. UTM, notification and
     * version-change events give false. eventName must not be null.
     */
    public boolean isPriorityEvent(String eventName){
        if(eventName.equals(AnalyticsConstants.Debug))
        {
            return true;
        }

       else if(eventName.equals(CHARGED))
       {
           return true;
       }
       else if(eventName.equals(APP_LAUNCHED))
       {
           return true;
       }
       else if(eventName.equals("AddToCart"))
       {
           return true;
       }
       else if(eventName.equals("Logs"))
       {
           return true;
       }
       else if(eventName.equals("DeleteFromCart"))
       {
           return true;
       }
       else if(eventName.equals("UpgradePlan"))
       {
           return true;
       }
       else if(eventName.equals("OrderCancellation"))
       {
           return true;
       }
       else if(eventName.equals("UpgradePlanDetail"))
       {
           return true;
       }
       else if(eventName.equals("OnboardingCompleted"))
       {
           return true;
       }
       else if(eventName.equals("Login"))
       {
           return true;
       }
       else if(eventName.equals(APP_INSTALLED))
        {
            return true;
        }
       else
        {
            return false;
        }

    }
}
