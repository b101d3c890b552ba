package com.network;

import android.content.Context;
import android.content.Intent;
import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.constants.CommonApiCalls;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.home.activity.MaintenanceBreakActivity;
import com.network.encryption.AesCbcEncryption;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetworkManager {

    private static Gson mGson;

    /**
     * onSuccess is called for any parsed reply outside the blocking codes, not only the success
     * code.
     */
    public interface RequestCallback {
        void onSuccess(REQUEST request, Response responseObject);

        void onFailure(REQUEST request, Response responseObject);
    }

    /**
     * Each file goes out as "file[0]", "file[1]" and so on, in list order. The questAnswers values
     * used are cast to String.
     */
    private Call getMultipartRequest(Context mContext, Map<String, Object> requestData, Map<String, Object> questAnswers, Context context, String uploadType, List<File> fileArrayList, REQUEST request) {
        switch (request) {

            case UPLOAD_HEALTH_RECORDS_MULTIPART:
                ArrayList<MultipartBody.Part> healthRecordsFiles = new ArrayList<>();
                for (int i = 0; i < fileArrayList.size(); i++) {
                    healthRecordsFiles.add(prepareFilePart(context, "file[" + i + "]", fileArrayList.get(i)));
                }
                Map<String, RequestBody> partMapForHealthRecords = new HashMap();
                partMapForHealthRecords.put("uploadType", createPartFromString(uploadType));
                partMapForHealthRecords.put("healthRecordId", createPartFromString((String) questAnswers.get("healthRecordId")));
                return getResponseFactory(mContext).uploadHealthRecordsMultiPart(requestData, partMapForHealthRecords, healthRecordsFiles);

            case UPLOAD_INSURANCE_RECORDS_MULTIPART:
                ArrayList<MultipartBody.Part> insuranceRecordsFiles = new ArrayList<>();
                for (int i = 0; i < fileArrayList.size(); i++) {
                    insuranceRecordsFiles.add(prepareFilePart(context, "file[" + i + "]", fileArrayList.get(i)));
                }
                Map<String, RequestBody> partMapForInsuranceRecords = new HashMap();
                partMapForInsuranceRecords.put("uploadType", createPartFromString(uploadType));
                partMapForInsuranceRecords.put("insuranceDocId", createPartFromString((String) questAnswers.get("insuranceDocId")));
                return getResponseFactory(mContext).uploadInsuranceRecordsMultiPart(requestData, partMapForInsuranceRecords, insuranceRecordsFiles);

            case UPLOAD_ECG:
                ArrayList<MultipartBody.Part> files = new ArrayList<>();
                for (int i = 0; i < fileArrayList.size(); i++) {
                    files.add(prepareFilePart(context, "file[" + i + "]", fileArrayList.get(i)));
                }
                Map<String, RequestBody> partMap = new HashMap();
                partMap.put("uploadType", createPartFromString(uploadType));
                partMap.put("firmversion", createPartFromString((String) questAnswers.get("firmversion")));
                partMap.put("sensor", createPartFromString((String) questAnswers.get("sensor")));
                return getResponseFactory(mContext).uploadECGMultiPart(requestData, partMap, files);
            case ASK_EXPERT_UPLOAD_ATTACHMENTS:
                List<MultipartBody.Part> expertFiles = new ArrayList<>();
                for (int i = 0; i < fileArrayList.size(); i++) {
                    expertFiles.add(prepareFilePart(context, "file[" + i + "]", fileArrayList.get(i)));
                }
                Map<String, RequestBody> expertPartMap = new HashMap();
                expertPartMap.put("uploadType", createPartFromString(uploadType));
                expertPartMap.put("questionId", createPartFromString((String) questAnswers.get("questionId")));
                return getResponseFactory(mContext).uploadAskExpertsMultiPart(requestData, expertPartMap, expertFiles);
            case UPLOAD_EXERCISE:
                List<MultipartBody.Part> exerciseFiles = new ArrayList<>();
                for (int i = 0; i < fileArrayList.size(); i++) {
                    exerciseFiles.add(prepareFilePart(context, "file[" + i + "]", fileArrayList.get(i)));
                }
                Map<String, RequestBody> exercisePartMap = new HashMap();
                exercisePartMap.put("uploadType", createPartFromString(uploadType));
                exercisePartMap.put("firmversion", createPartFromString((String) questAnswers.get("firmversion")));
                return getResponseFactory(mContext).uploadExerciseMultiPart(requestData, exercisePartMap, exerciseFiles);
        }
        // Any other request type becomes a single "image" upload of only the first file, and an
        // empty list throws here.
        return getResponseFactory(mContext).uploadImage(prepareFilePart(context, "image", fileArrayList.get(0)));
    }

    private RequestBody createPartFromString(String descriptionString) {
        // The text goes out as a form field part with the FORM media type.
        return RequestBody.create(MultipartBody.FORM, descriptionString);
    }

    private MultipartBody.Part prepareFilePart(Context mContext, String partName, File file) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part's file name is the local file's name; the body is sent with a
        // multipart/form-data type.
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    private MultipartBody.Part prepareStringPart(String key, String value) {
        return MultipartBody.Part.createFormData(key, value);
    }

    private void enqueueRequest(final Context mContext, Call call, final REQUEST requestType, final RequestCallback callback) {

        // While a blocking code is active, the call is never enqueued and the callback never
        // fires, so callers get no reply at all.
        if (!CommonEnviornment.IS_API_BLOCKED) {
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    // With no callback the body is not read, so blocking codes in it are not acted
                    // on either.
                    if (callback == null) {
                        return;
                    }

                    try {
                        String decryptedResponse = null;
                        boolean isEncrypted = isEncrypted(requestType);
                        // A null encrypted body or a null data field ends here without calling the
                        // callback.
                        if (isEncrypted) {
                            EncryptedResponse encryptedResponse = (EncryptedResponse) response.body();
                            if (encryptedResponse != null) {
                                String encryptedString = encryptedResponse.getData();
                                if (encryptedString == null) {
                                    return;
                                }
                                decryptedResponse = AesCbcEncryption.decryptResponseData(mContext, encryptedString);
                            } else {
                                return;
                            }
                        } else {
                            // Plain bodies are turned back into JSON so the same "code" check
                            // below works for both kinds.
                            decryptedResponse = mGson.toJson(response.body());
                        }
                        CommonMethods.printLog("d", "NetworkManager", "Decrypted : " + requestType.name() + "\n" + decryptedResponse);
                        if (decryptedResponse != null) {
                            JSONObject jsonObject = new JSONObject(decryptedResponse);
                            // Weather responses are passed on without checking "code", and they
                            // clear the block flag like any success.
                            if (requestType == REQUEST.WEATHER_API || requestType == REQUEST.WEATHER_API_OPEN_WEATHER) {
                                // Encrypted calls hand over a response built from the decrypted
                                // text; plain calls hand over the raw Retrofit response.
                                callback.onSuccess(requestType, isEncrypted ? getResponse(mContext, decryptedResponse, requestType) : response);
                                CommonEnviornment.IS_API_BLOCKED = false;
                            } else {
                                // A missing "code" reads as 0 and is then treated like any other
                                // non-success code.
                                int code = jsonObject.optInt("code");
                                if (code == mContext.getResources().getInteger(R.integer.success)) {
                                    callback.onSuccess(requestType, isEncrypted ? getResponse(mContext, decryptedResponse, requestType) : response);
                                    CommonEnviornment.IS_API_BLOCKED = false;
                                } else {
                                    // These codes block further API calls and show the blocker screen
                                    if (code == mContext.getResources().getInteger(R.integer.block_user) ||
                                            code == mContext.getResources().getInteger(R.integer.force_update) ||
                                            code == mContext.getResources().getInteger(R.integer.logout) ||
                                            code == mContext.getResources().getInteger(R.integer.maintenance_break)) {

                                        // getJSONObject throws if "data" is absent; the catch
                                        // below then reports onFailure instead of a block.
                                        JSONObject dataObj = jsonObject.getJSONObject("data");
                                        String message = dataObj.optString("message");
                                        String title = dataObj.optString("title");
                                        String actionText = dataObj.optString("actionText");
                                        // Only the first blocking response opens the screen; later
                                        // ones only keep the flag set. The callback is not called
                                        // for these codes.
                                        if (!CommonEnviornment.IS_API_BLOCKED) {
                                            showBlockerActivity(mContext, title, message, code, actionText);
                                        }
                                        CommonEnviornment.IS_API_BLOCKED = true;
                                    } else {
                                        // Other non-success codes, including 4xx and 5xx, still
                                        // arrive through onSuccess, so callers must check "code"
                                        // themselves.
                                        callback.onSuccess(requestType, isEncrypted ? getResponse(mContext, decryptedResponse, requestType) : response);

                                        if (code >= 400 && code < 600 && jsonObject.has("data")) {
                                            jsonObject.getJSONObject("data").optString("message");
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Failures of UPDATE_NOTIFICATION_STATUS_TO_SERVER are dropped silently:
                        // nothing is logged and the callback is never told.
                        if (requestType != REQUEST.UPDATE_NOTIFICATION_STATUS_TO_SERVER) {
                            CommonMethods.printLog("e", "NetworkManager", "JSONException -> " + requestType.name());
                            CommonMethods.printStackTrace(e);
                            callback.onFailure(requestType, response);
                        }
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    try {

                        String corporateId = (String) CommonMethods.getPreferences(mContext, "key_corporate_id", 2);

                        // Report the failed API call for corporate id 56
                        if (CommonMethods.isNetworkAvailable(mContext) && corporateId.equalsIgnoreCase("56") && requestType != REQUEST.LOG_APP_ISSUE)
                            CommonApiCalls.logApiIssue(mContext, call.request().url() + "", t.getMessage() + "", "");

                        if (callback != null) {
                            // Transport failures always pass a null response, unlike parse
                            // failures in onResponse.
                            callback.onFailure(requestType, null);
                        }
                    } catch (Exception e) {
                        if (requestType != REQUEST.UPDATE_NOTIFICATION_STATUS_TO_SERVER)
                            CommonMethods.printStackTrace(e);
                    }
                }

            });
        }
    }

    private void showBlockerActivity(Context mContext, String title, String message, int code, String actionText) {
        Intent blocker = new Intent(mContext, MaintenanceBreakActivity.class);
        // NEW_TASK lets this start from a non-Activity context. CLEAR_TASK, which only works
        // alongside NEW_TASK, empties the task, so Back cannot return past the blocker.
        blocker.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        blocker.putExtra("title", title);
        blocker.putExtra("message", message);
        blocker.putExtra("code", code);
        blocker.putExtra("actionText", actionText);
        mContext.startActivity(blocker);
    }
}
