/*
 * Turns app events into JSON analytics records and moves them to the server. An event map becomes
 * a record with user, device and timing fields. analyticsInsertDB posts the record at once when
 * the helper marks the event as priority; otherwise it is stored with syncStatus "N".
 * sendDataToServer batches all "N" rows, flags them "I" while the push runs, then sets them to "Y"
 * on a 200 reply or back to "N" on any other outcome, and deleteAnalyticsDataFromDb later purges
 * the "Y" rows. One shared instance and a static Context serve every call.
 */
package com.galridex.analytics;

import android.content.Context;
import android.util.Log;

import com.branoza.GalriDex.MyApplication;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galridex.analytics.models.AnalyticsDbModel;
import com.galridex.analytics.models.GalridexAnalyticsResponseModel;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ProfileData;
import com.galridex.utils.DateTimeUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class GalridexAnalyticsDataManager {
    /**
     * Shared instance, created lazily by getInstance.
     */
    public static GalridexAnalyticsDataManager   galridexAnalyticsDataManager;
    /**
     * Static, so each getInstance call or construction replaces it for all later work, including
     * network callbacks that run after the call that started them.
     */
    public static Context mContext;
    public GalridexAnalyticsDataManager(Context context){
        this.mContext =context;
    }
    /**
     * Replaces the shared Context on every call, even when the instance already exists, and builds
     * the instance only on first use.
     */
    public static GalridexAnalyticsDataManager getInstance(Context context){
        mContext=context;
        if(galridexAnalyticsDataManager==null){
            galridexAnalyticsDataManager=new GalridexAnalyticsDataManager(context);
        }
        return galridexAnalyticsDataManager;
    }
    /**
     * Returns without storing anything when the map is null or empty or the event name is empty; a
     * null eventName would throw at isEmpty.
     */
    public void setDataForAnalyticsDb(String eventName,Map mapEventData) {
        if(mapEventData==null){
            return;
        }
        if(eventName.isEmpty() || mapEventData.isEmpty()) {
            return;
        }
        String event;
        // Records "Graphs" as "Graph" and "Log" as "Logs", and passes every other name through
        // unchanged; the chosen name goes into the JSON and is also used for the priority check.
        if(eventName.equals("Graphs")){
            event="Graph";
        }
        else if (eventName.equals("Log")){
            event="Logs";
        }
        else {
            event=eventName;
        }


        JSONObject json=new JSONObject();
        try {
            String userId=ProfileData.getUserId(mContext);
            // A missing user id is logged as empty and then sent as "0", so anonymous events still
            // carry a userId value.
            if(userId == null){
                userId="";
            }
            Log.d("Analytics_User_id",""+userId);
            userId=userId.isEmpty() ? "0" : userId;
            json.put("userId",userId );
            json.put("galridexAnalyticId",GalridexAnalyticsHelper.getInstance(mContext).getUniqueAnalyticID());
            // The current time in milliseconds as text, so two events created in the same
            // millisecond share this id.
            json.put("analyticsId", Calendar.getInstance().getTimeInMillis() + "");
            json.put("eventTime", DateTimeUtils.getDateFromMillis(Calendar.getInstance().getTimeInMillis(),"yyyy-MM-dd HH:mm:ss"));
            json.put("type", "event");
            json.put("eventName", event);
            JSONArray array = new JSONArray();
            // Nested Maps are converted recursively, and the converted object is what is stored
            // under eventData.
            JSONObject jsonobjEventData= getJsonFromMap(mapEventData);
            array.put(jsonobjEventData);
            json.put("eventData", jsonobjEventData);
            JSONObject jsonobjInfo=new JSONObject();
            jsonobjInfo.put("AppType","Android");
            jsonobjInfo.put("AppVersion", "1.5.74");
            jsonobjInfo.put("DeviceIdentifier", CommonMethods.getDeviceIdentier(mContext));
            jsonobjInfo.put("OSVersion",MyApplication.getInstance().getAndroidVersion());
            json.put("additionalInfo",jsonobjInfo);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }


        // The row's own analyticsId and creation date come from fresh clock reads, so they can
        // differ slightly from the values inside the JSON.
        AnalyticsDbModel analyticsDbModel=new AnalyticsDbModel();
        analyticsDbModel.setAnalyticsId(Calendar.getInstance().getTimeInMillis()+"");
        analyticsDbModel.setEventName(event);
        analyticsDbModel.setAnalyticsData(json.toString());
        // "N" marks the row as pending, so the next sendDataToServer batch picks it up.
        analyticsDbModel.setSyncStatus("N");
        analyticsDbModel.setAnalyticsCreationDate(DateTimeUtils.getDateFromMillis(Calendar.getInstance().getTimeInMillis(),"yyyy-MM-dd HH:mm:ss"));
        analyticsDbModel.setType("event");
        analyticsInsertDB(event,analyticsDbModel);
    }
    /**
     * Stores a caller-built JSON object as it is. It skips the map conversion, the name
     * normalization and the added user and device fields, and a null object throws at toString.
     */
    public void setChargedDataForAnalyticsDb(String eventName,JSONObject object) {
        AnalyticsDbModel analyticsDbModel=new AnalyticsDbModel();
        analyticsDbModel.setAnalyticsId(Calendar.getInstance().getTimeInMillis()+"");
        analyticsDbModel.setEventName(eventName);
        analyticsDbModel.setAnalyticsData(object.toString());
        analyticsDbModel.setSyncStatus("N");
        analyticsDbModel.setAnalyticsCreationDate(DateTimeUtils.getDateFromMillis(Calendar.getInstance().getTimeInMillis(),"yyyy-MM-dd HH:mm:ss"));
        analyticsDbModel.setType("event");
        analyticsInsertDB(eventName,analyticsDbModel);
    }

    /**
     * Copies each entry into a JSONObject and recurses into values that are themselves Maps, so
     * {"a": {"b": 1}} becomes {"a":{"b":1}}. Every key must be a String or the cast throws
     * ClassCastException; other values go to JSONObject.put unchanged.
     */
    public final JSONObject getJsonFromMap(Map map) throws JSONException {
        JSONObject jsonData= new JSONObject();
        for (Object key : map.keySet()) {
            String keyStr = (String)key;
            Object keyvalue = map.get(keyStr);

            if (keyvalue instanceof Map) {
                //it's a json object
                keyvalue = getJsonFromMap((Map)keyvalue);
            }
            jsonData.put(keyStr, keyvalue);
        }
        return jsonData ;
    }
    /**
     * Copies the rows the handler reports as sent and deletes each one by its database Id; the "Y"
     * check repeats the handler's query filter.
     */
    public void deleteAnalyticsDataFromDb(){
        ArrayList<AnalyticsDbModel> analyticsDeletedModel=new ArrayList<>();
        analyticsDeletedModel.addAll(GalridexAnalyticsHandler.getInstance(mContext).getDeleted());

        for(int pos=0;pos<analyticsDeletedModel.size();pos++){
            if("Y".equals(analyticsDeletedModel.get(pos).getSyncStatus())) {
                GalridexAnalyticsHandler.getInstance(mContext).deleteEvents(analyticsDeletedModel.get(pos).getId() + "");
            }
        }
    }


    /**
     * Without a Context the record is dropped. Priority events go straight to the server and are
     * never written to the table, so nothing retries them; all other events are inserted for the
     * next batch.
     */
    public final void analyticsInsertDB(String eventName,AnalyticsDbModel analyticsDbModel) {
        if(mContext!=null) {
            if (GalridexAnalyticsHelper.getInstance(mContext).isPriorityEvent(eventName)) {
                sendPriorityData(analyticsDbModel);
            } else {
                GalridexAnalyticsHandler.getInstance(mContext).insertCleverTap(analyticsDbModel);
            }
        }
    }
    /**
     * Re-parses the stored JSON text and wraps it in a one-element array sent under the "data" key
     * of the network manager's base query map. A parse failure is rethrown unchecked, and both
     * callbacks do nothing with the outcome.
     */
    public final void sendPriorityData(AnalyticsDbModel model){
        JsonArray array = new JsonArray();
        try {
            JsonParser parser = new JsonParser();
            JsonObject json = parser
                    .parse(model.getAnalyticsData())
                    .getAsJsonObject();
            array.add(json);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        JsonObject jsonObjectFinal = new JsonObject();
        jsonObjectFinal.add("data", array);
        Map<String, Object> hashMap = NetworkManager.getInstance().getRequestQueryMap();
        hashMap.put("data",new Gson().toJson(array));
        Log.d("Analytics_Main_Data", hashMap.toString());
        NetworkManager.getInstance().request(MyApplication.getInstance(),hashMap,REQUEST.ANALYTICS_PUSH, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
            }
            @Override
            public void onFailure(REQUEST request, Response error) {
            }
        });
    }
    /**
     * Rows are flagged "I" before the request, so a second call, which reads only "N" rows, does
     * not resend them while this push is in flight.
     */
    public void sendDataToServer() {
        GalridexAnalyticsHandler.getInstance(mContext).getRequestModel(new GalridexAnalyticsHandler.IGetAnalyticsData() {
            @Override
            public void onDataReceived( final ArrayList<AnalyticsDbModel> lstModels, JsonArray jArray) {
                // An empty batch returns before any row is flagged or any request is made.
                if(jArray!=null && jArray.size()<1){
                    return;
                }
                Map<String, Object> hashMap = NetworkManager.getInstance().getRequestQueryMap();
                hashMap.put("data", new Gson().toJson(jArray));
                Log.d("Analytics_Main_Data", hashMap.toString());
                for (int pos=0;pos<lstModels.size();pos++){
                    GalridexAnalyticsHandler.getInstance(mContext).updateAnalyticStatusInProgress(lstModels.get(pos).getId()+"");
                }
                NetworkManager.getInstance().request(MyApplication.getInstance(), hashMap, REQUEST.ANALYTICS_PUSH,new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        if(mContext!=null) {
                            if (response != null && response.body() != null) {
                                GalridexAnalyticsResponseModel galridexAnalyticsResponseModel = (GalridexAnalyticsResponseModel) response.body();
                                // Only a body code of 200 confirms the batch, and then exactly the
                                // rows in this batch become "Y".
                                if (galridexAnalyticsResponseModel.getCode() == 200) {
                                    for (int pos = 0; pos < lstModels.size(); pos++) {
                                        GalridexAnalyticsHandler.getInstance(mContext).updateAnalyticStatusYes(lstModels.get(pos).getId() + "");
                                    }
                                } else {
                                    // On any other code, every row currently "I" is reset to "N",
                                    // including rows flagged by another push that is still in
                                    // flight, so they are sent again later.
                                    setInProgressStatusNO(mContext,GalridexAnalyticsHandler.getInstance(mContext).getInProgressEvents());
                                }
                                Log.d("AnayTics_Sucess", response.toString());
                            } else {
                                // A missing response or body is treated like a rejected batch.
                                setInProgressStatusNO(mContext,GalridexAnalyticsHandler.getInstance(mContext).getInProgressEvents());
                            }
                        }
                    }
                    @Override
                    public void onFailure(REQUEST request, Response error) {
                        if(mContext!=null) {
                            Log.d("AnayTics_Failure", error.toString());
                            setInProgressStatusNO(mContext, GalridexAnalyticsHandler.getInstance(mContext).getInProgressEvents());
                        }
                    }
                });
            }
        });
    }
    /**
     * Sets each listed row back to "N" by its Id; an empty list does nothing.
     */
    public final void setInProgressStatusNO(Context context, ArrayList<AnalyticsDbModel> lstModels){
        for(int pos=0;pos< lstModels.size();pos++){
            GalridexAnalyticsHandler.getInstance(context).updateAnalyticStatusNO(lstModels.get(pos).getId()+"");
        }
    }
}
