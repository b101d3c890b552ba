package com.network;

import android.content.Context;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;
import com.galridex.models.healthstore.GenericFoodStoreDeserializer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class NetworkManager {

    public interface RequestCallback {
        void onFailure(REQUEST request, Response response);

        void onSuccess(REQUEST request, Response response);
    }

    private static NetworkManager mInstance;
    private static Gson mGson;
    private HashMap<String, Object> mHeaderMap;
    private static boolean invalidateHeaderMap;


    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized NetworkManager getInstance() {

        if (mInstance == null)
            mInstance = new NetworkManager();
        // Gson is built once, under the same lock as the instance. Integer fields go through
        // ResponseCodeTypeAdapter, and AbstractFoodStoreCardModel fields go through
        // GenericFoodStoreDeserializer.
        if (mGson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Integer.class, new ResponseCodeTypeAdapter());
            gsonBuilder.registerTypeAdapter(AbstractFoodStoreCardModel.class, new GenericFoodStoreDeserializer());
            // Longs are serialized as JSON strings, so 1234L is written as "1234".
            gsonBuilder.setLongSerializationPolicy(LongSerializationPolicy.STRING);
            mGson = gsonBuilder.create();
        }
        return mInstance;
    }

    private APIFactory getResponseFactory(Context context) {
        return NetworkClient.getClient(context).create(APIFactory.class);
    }

    // Method used to trigger a request and handle it from activity/fragment or service classes
    public Call request(Context context, REQUEST request, RequestCallback callback) {
        return this.request(context, null, null, request, callback, true);
    }

    public Call request(Context context, Map<String, Object> queryMap, REQUEST request, RequestCallback callback) {
        return this.request(context, null, queryMap, request, callback, true);
    }

    public Call requestUnencrypted(Context context, Map<String, Object> queryMap, REQUEST request, RequestCallback callback) {
        return this.request(context, null, queryMap, request, callback, false);
    }

    //Use below method to request additional url
    public Call request(Context context, String url, REQUEST request, RequestCallback callback) {
        return this.request(context, url, null, request, callback, true);
    }

    //Use below method to request additional url
    public Call request(Context context, String url, Map<String, Object> queryMap, REQUEST request, RequestCallback callback) {
        return this.request(context, url, queryMap, request, callback, true);
    }

    public Call requestUnencrypted(Context context, String url, Map<String, Object> queryMap, REQUEST request, RequestCallback callback) {
        return this.request(context, url, queryMap, request, callback, false);
    }

    public Call requestUnencrypted(Context context, String url, REQUEST request, RequestCallback callback) {
        return this.request(context, url, null, request, callback, false);
    }


    /**
     * All public overloads funnel here: the request variants pass encrypted as true and the
     * requestUnencrypted variants pass false. A null url or queryMap means the caller did not
     * supply one.
     */
    private Call request(Context context, String url, Map<String, Object> queryMap, REQUEST request, RequestCallback callback, boolean encrypted) {
        Call call;
        // Only a null map is replaced by the defaults. A supplied map, even an empty one, is used
        // as given.
        if (queryMap == null) {
            queryMap = getDefaultQueryMap();
        }

        Map<String, Object> header = getHeaderMap(context, request, encrypted);
        // Based on request invoke required API method
        call = getRequest(context, url, header, queryMap, request);

        // A null call means getRequest built nothing. Nothing is enqueued, the callback is never
        // invoked, and the caller receives null.
        if (call != null)//If there are no errors in request
            enqueueRequest(context, call, request, callback);

        return call;
    }


    // Method used to trigger a multipart request and handle it from activity/fragment or service classes
    public void requestMultipart(Context context, Map<String, Object> queryMap, String url, List<File> files, REQUEST request, RequestCallback callback) {
        // Multipart headers are always built with encrypted as false. Unlike request, a null
        // queryMap is not replaced by defaults here.
        Map<String, Object> header = getHeaderMap(context, request, false);
        // Based on request invoke required API method
        Call call = getMultipartRequest(context, header, queryMap, context, url, files, request);

        if (call != null) { // If there are no errors in request
            enqueueRequest(context, call, request, callback);
        }
    }

}
