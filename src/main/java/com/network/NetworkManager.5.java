package com.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.models.ProfileData;
import com.network.encryption.AesCbcEncryption;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;
import retrofit2.Response;

public class NetworkManager {

    private static boolean invalidateHeaderMap = false;
    private static Gson mGson;
    private HashMap<String, Object> mHeaderMap;

    private Map<String, Object> getHeaderMap(Context mContext, REQUEST request, boolean includeToken) {

        String h_appversion = "";
        // Rebuild the cached headers when invalidated or when the user id / access token is missing
        if (invalidateHeaderMap || mHeaderMap == null
                || TextUtils.isEmpty((String) mHeaderMap.get("h-goqiiuserid"))
                || TextUtils.isEmpty((String) mHeaderMap.get("h-goqiiaccesstoken"))) {
            mHeaderMap = new HashMap<>();
            mHeaderMap.put("h-goqiiuserid", ProfileData.getUserId(mContext));
            mHeaderMap.put("h-nonce", CommonSharedPreferences.getNonce(mContext));
            mHeaderMap.put("h-apikey", CommonSharedPreferences.getApiKey(mContext));
            mHeaderMap.put("h-signature", CommonSharedPreferences.getSignature(mContext));

            mHeaderMap.put("h-goqiiaccesstoken", ProfileData.getAccessToken(mContext));

            mHeaderMap.put("h-apptype", "android");

            if (!TextUtils.isEmpty(ProfileData.getEncryptionToken(mContext)) && isEncrypted(request)) {
                mHeaderMap.put("h-token", ProfileData.getEncryptionToken(mContext));
            }
            try {
                PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                int build = pInfo.versionCode;
                // The version code is sent as a decimal string, e.g. 412 becomes "412"; if the
                // lookup throws, the header is sent as "".
                h_appversion = build + "";
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            mHeaderMap.put("h-appversion", h_appversion);
            // Only "zh" selects chinese; null or any other code falls back to english.
            String language = (String) CommonMethods.getPreferences(mContext, "USER_PREFERED_LANGUAGE", 2);
            if (language != null && language.equals("zh"))
                mHeaderMap.put("h-language", "chinese");
            else
                mHeaderMap.put("h-language", "english");
            // Cleared only after a full rebuild, so later calls reuse this map until updateHeaders
            // sets it again.
            invalidateHeaderMap = false;
        }
        if (!TextUtils.isEmpty(ProfileData.getEncryptionToken(mContext)) && isEncrypted(request)) {//always update
            mHeaderMap.put("h-token", ProfileData.getEncryptionToken(mContext));
        }

        if (!includeToken)
            mHeaderMap.remove("h-token");

        // Returns the cached instance, so any change a caller makes to it shows up in later
        // requests' headers.
        return mHeaderMap;
    }

    /**
     * Returns true for every request except those listed, and only a true result lets h-token be
     * attached.
     */
    private boolean isEncrypted(REQUEST request) {
        return !(request == REQUEST.SEND_LOCATION_TIMEZONE
                || request == REQUEST.VERIFY_SSO_TOKEN
                || request == REQUEST.UPLOAD_ENDODED_IMAGE
                || request == REQUEST.PINNING_GALRIDEX
                || request == REQUEST.UPLOAD_EXERCISE
                || request == REQUEST.UPLOAD_ECG
                || request == REQUEST.ASK_EXPERT_UPLOAD_ATTACHMENTS
                || request == REQUEST.UPLOAD_HEALTH_RECORDS_MULTIPART
                || request == REQUEST.UPLOAD_INSURANCE_RECORDS_MULTIPART
                || request == REQUEST.GOOGLE_LOCALITY_SEARCH
                || request == REQUEST.GOOGLE_LOCALITY_SEARCH_BY_LATLNG
                || request == REQUEST.FETCH_NEARBY_PLACES
                || request == REQUEST.WEATHER_API
                || request == REQUEST.WEATHER_API_OPEN_WEATHER
                || request == REQUEST.DOWNLOAD_HTML
                || request == REQUEST.FAT_SEACRET_SEARCH
                || request == REQUEST.FAT_SECRET_GET_BY_ID
                || request == REQUEST.FAT_SECRET_INITIAL_SEARCH
                || request == REQUEST.FAT_SECRET_SUGGESION);
    }

    private Map<String, Object> getDefaultQueryMap() {
        return getRequestQueryMap();
    }

    public Map<String, Object> getRequestQueryMap() {
        return new HashMap<>();
    }

    /**
     * Serializes the map to JSON, encrypts that string and sends it inside an EncryptedResponse as
     * text/plain.
     */
    private RequestBody getEncryptedBody(Context mContext, REQUEST request, Map<String, Object> object) {
        String dataJson = mGson.toJson(object);
        CommonMethods.printLog("i", NetworkManager.class.getSimpleName(), "Body-JSON : " + request.name() + "\n" + dataJson);
        String encryptedText = AesCbcEncryption.encryptRequestBody(mContext, dataJson);
        EncryptedResponse sendEncryptedResponse = new EncryptedResponse(encryptedText);
        String returnValue = mGson.toJson(sendEncryptedResponse);
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), returnValue);
        return body;
    }

    /**
     * Logs the body and returns the same object unchanged.
     */
    private JSONObject getBody(Context mContext, REQUEST request, JSONObject object) {
        String dataJson = mGson.toJson(object);
        CommonMethods.printLog("i", NetworkManager.class.getSimpleName(), "Body-JSON : " + request.name() + "\n" + dataJson);
        return object;
    }

    private RequestBody getJsonObjectBody(Context mContext, REQUEST request, JSONObject object) {
        String dataJson = mGson.toJson(object);
        CommonMethods.printLog("i", NetworkManager.class.getSimpleName(), "Body-JSON : " + request.name() + "\n" + dataJson);
        mGson.toJson(dataJson);
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), dataJson);
        return body;
    }

    private RequestBody getDecryptedBody(Context mContext, REQUEST request, Map<String, Object> object) {
        String dataJson = mGson.toJson(object.toString());
        CommonMethods.printLog("i", NetworkManager.class.getSimpleName(), "Body-JSON : " + request.name() + "\n" + dataJson);
        mGson.toJson(dataJson);
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), dataJson);
        return body;
    }

    public static void updateBaseUrl(Context context) {
        // The base URL is updated before the client builds the API, so the new service uses it.
        NetworkClient.updateBaseUrl();
        NetworkClient.getClient(context).create(APIFactory.class);
    }

    /**
     * Only sets the flag; the headers are rebuilt on the next getHeaderMap call.
     */
    public static void updateHeaders() {
        invalidateHeaderMap = true;
    }

    public interface RequestCallback {
        void onSuccess(REQUEST request, Response response);

        void onFailure(REQUEST request, Response response);
    }
}
