/*
 * Drains the device's queue of food log records that were saved offline, uploading each one's
 * images and then sending the record to the server. Each run of onHandleWork calls
 * ApiCallTask.doInBackground, which reads every record with status "new". A record with no local
 * images goes straight to callFoodApi. A record with local images has them compressed, gets
 * presigned URLs through generatePreSigned_url, and is uploaded by UploadTask, which then calls
 * callFoodApi with the public URLs. callFoodApi hands the request to FoodUploadTask, whose server
 * callbacks write the final status and report through endService to the messenger held in a field.
 */
package com.galridex.foodlogrevamp;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.JobIntentService;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.constants.CommonApiCalls;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.FilesPreSignedUrl;
import com.galridex.constants.PreSignedUrl;
import com.galridex.foodlogrevamp.models.AddFoodDataResponse;
import com.galridex.foodlogrevamp.models.NewFoodLogResponse;
import com.galridex.foodlogrevamp.models.NewFoodLogUpdateResponse;
import com.galridex.foodlogrevamp.models.OfflineRequestModel;
import com.galridex.foodlogrevamp.models.UpdatefoodDataResponse;
import com.galridex.models.PublicGeneratePreSignedUrlResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Sends offline food records with status "new" to the server. A record moves from "new" to
 * "InProgress" while its request is pending. It then becomes "old" on success or goes back to
 * "new" on failure, so a later run retries it. A record left "InProgress" by a process that ended
 * before the reply came goes back to "new" at the first run of the next process.
 */
public class FoodBackgroundLogOfflineRecord extends JobIntentService {
    /**
     * Shared by the inner tasks and the server callbacks. It is set here in onHandleWork and
     * fetched again through getInstance in UploadTask.onPostExecute and
     * FoodUploadTask.doInBackground.
     */
    public DatabaseHandler databaseHandler;
    /**
     * Taken from the "MESSENGER" extra of each intent. Callbacks read this field when they fire,
     * so a reply that belongs to an earlier intent goes to the messenger of the latest one.
     */
    public Messenger activityMessenger;

    public boolean isFromHome;

    /**
     * False until the first run in this process has set the records that an earlier process left
     * "InProgress" back to "new".
     */
    public static boolean leftRecordsReset;

    /**
     * Queues the intent under job id 1001. JobIntentService expects one fixed id per service
     * class, so every call for this service goes through this method.
     */
    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, FoodBackgroundLogOfflineRecord.class, 1001, intent);
    }

    /**
     * Runs the task's work on the job's own worker thread, so the job lasts until each record has
     * been read, its images compressed and its requests started. The uploads and the server's
     * replies still carry on after this method ends.
     * isFromHome keeps its previous value when the "isHome" extra is absent.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        databaseHandler = DatabaseHandler.getInstance(getApplicationContext());
        activityMessenger = intent.getParcelableExtra("MESSENGER");
        if (intent.hasExtra("isHome"))
            isFromHome = intent.getBooleanExtra("isHome", false);

        // doInBackground is called directly instead of through execute(), so the scan runs
        // synchronously on this worker thread and onPostExecute is never called.
        new ApiCallTask().doInBackground();
    }

    /**
     * Scans the queued records and starts the upload path for each one. foodDashboardModels and
     * localId are overwritten on every loop pass, so they are passed on as arguments and not read
     * again later.
     */
    public class ApiCallTask extends AsyncTask<String, Void, String> {
        String code = "0";

        String multipleImageUrl = "";
        String mJsonArray = "";
        OfflineRequestModel foodDashboardModels;
        private String localId;


        @Override
        protected String doInBackground(String... params) {

            // At the first run in a process, records still "InProgress" are taken as left by an
            // earlier process that ended before their replies came, and are sent again.
            if (!leftRecordsReset) {
                // The flag is static, so it lasts for the life of the process. It is set before
                // the loop, so later runs in the same process skip the reset.
                leftRecordsReset = true;
                for (OfflineRequestModel left : FoodUtils.getFoodOfflineRequestList(getApplicationContext(), "InProgress", false)) {
                    ContentValues foodRecord = new ContentValues();
                    foodRecord.put("status", "new");
                    databaseHandler.updateLoggedFood(foodRecord, left.getLocalId());
                }
            }
            // This read comes after the reset, so records just moved back to "new" are sent in
            // this same run.
            ArrayList<OfflineRequestModel> offlineRequestModels = FoodUtils.getFoodOfflineRequestList(getApplicationContext(), "new", false);
            for (int i = 0; i < offlineRequestModels.size(); i++) {

                foodDashboardModels = offlineRequestModels.get(i);
                localId = offlineRequestModels.get(i).getLocalId();

                // Records without local images go straight to the food API
                if (foodDashboardModels.getLocalImages() == null || foodDashboardModels.getLocalImages().isEmpty()) {
                    callFoodApi(foodDashboardModels.getFoodImages(), foodDashboardModels.getJsonArray(), localId, foodDashboardModels);
                    continue;
                }
                // localImages holds comma-separated file paths, so "/a.jpg,/b.jpg" gives two
                // entries. A value of "," gives no entries at all, because split drops trailing
                // empty strings.
                String[] tmpImg = foodDashboardModels.getLocalImages().split(",");
                ArrayList<String> listImages = new ArrayList<>();
                ArrayList<String> localImages = new ArrayList<>();
                listImages.addAll(Arrays.asList(tmpImg));
                for (int j = 0; j < listImages.size(); j++) {
                    localImages.add(listImages.get(j));
                }

                String filePath;
                ArrayList<FilesPreSignedUrl> mFilesPreSignedUrl = new ArrayList<>();
                File file;
                FilesPreSignedUrl files_preSignedUrl;


                for (int j = 0; j < localImages.size(); j++) {

                    filePath = localImages.get(j);
                    file = new File(filePath);
                    try {
                        // Writes a JPEG copy at quality 75 into the cache directory. If
                        // compression throws, file still points at the original path, and that
                        // original is what gets uploaded.
                        file = new Compressor(getApplicationContext())
                                .setQuality(75)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .setDestinationDirectoryPath(getApplicationContext().getCacheDir().getAbsolutePath())
                                .compressToFile(file);
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                    // One entry is made per path, in path order. generatePreSigned_url pairs the
                    // returned URLs with these files by position.
                    files_preSignedUrl = new FilesPreSignedUrl();
                    files_preSignedUrl.setFile(file);
                    mFilesPreSignedUrl.add(files_preSignedUrl);


                }

                String moduleType = PreSignedUrl.FOOD_LOG;
                // When the list is empty, no request is made and the record simply stays "new".
                if (mFilesPreSignedUrl.size() > 0 && moduleType != null) {
                    generatePreSigned_url(getApplicationContext(), mFilesPreSignedUrl, moduleType, foodDashboardModels.getJsonArray(), localId, foodDashboardModels);
                }
            }

            return multipleImageUrl;
        }



        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * Builds the request from the first object of the stored JSON array only. Its "foodImage" key
     * is replaced by the split URL list, so "u1,u2" becomes ["u1","u2"] and an empty string
     * becomes [""]. The result is wrapped again in a one-element array.
     */
    private void callFoodApi(final String multipleImageUrl, String jsonArray, final String localId, OfflineRequestModel foodDashboardModels) {
        // Any JSONException is thrown before the status change below, so the record stays "new"
        // and is read again on the next run.
        try {
            JSONArray mutableJSONArray = new JSONArray(jsonArray);
            JSONObject jsonObject = mutableJSONArray.getJSONObject(0);
            JSONArray foodJsonImageArray = new JSONArray();
            String[] tmpImgArray = multipleImageUrl.split(",");
            for (int m = 0; m < tmpImgArray.length; m++) {
                foodJsonImageArray.put(tmpImgArray[m]);
            }

            jsonObject.put("foodImage", foodJsonImageArray);

            JSONArray jsonArray2 = new JSONArray();
            jsonArray2.put(jsonObject);

            REQUEST executeForm = REQUEST.ADD_FOOD_NEW;
            // A server id that is present, non-empty and not "0" means the record already exists
            // on the server, so the call replaces it. For example, "57" selects REPLACE_FOOD_NEW,
            // while "0" or an empty id keeps ADD_FOOD_NEW.
            if (foodDashboardModels != null && foodDashboardModels.getServerId() != null && (!foodDashboardModels.getServerId().isEmpty() && !foodDashboardModels.getServerId().equalsIgnoreCase("0"))) {
                executeForm = REQUEST.REPLACE_FOOD_NEW;
            }

            // Marking the record "InProgress" before the request starts keeps a run that begins
            // while this request is pending from picking the record up again, because runs read
            // only "new" records.
            ContentValues foodRecord = new ContentValues();
            foodRecord.put("status", "InProgress");
            databaseHandler.updateLoggedFood(foodRecord, localId);


            // The network request is made later on the AsyncTask background thread, and the reply
            // arrives through the callback in FoodUploadTask.
            new FoodUploadTask(jsonArray2.toString(), localId, executeForm).execute();

        } catch (JSONException e) {
        }

    }

    public void stopService() {
        stopSelf();
    }

    /**
     * Sends the result in the "callbackData" key of the message bundle, but only while
     * FoodUtils.isFromFood is true. A RemoteException is printed and otherwise ignored.
     */
    public void endService(String s) {
        if (FoodUtils.isFromFood) {
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("callbackData", s);
            msg.setData(bundle);
            try {
                activityMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server for as many presigned URLs as there are files. The request carries
     * moduleType, the file count, and the extension of the first file, so every file of a record
     * is announced under that one type.
     */
    public void generatePreSigned_url(final Context mContext, final ArrayList<FilesPreSignedUrl> mFilesPreSignedUrl,
                                      final String moduleType, final String jsonArray, final String localId, OfflineRequestModel foodDashboardModels) {

        // Get file type from first entry
        String fileType = mFilesPreSignedUrl.get(0).getFile().getAbsolutePath().substring(mFilesPreSignedUrl.get(0).getFile().getAbsolutePath().lastIndexOf("."));
        final String finalFileType = fileType;
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> queryMap = networkManager.getRequestQueryMap();
        queryMap.put("moduleType", moduleType);
        queryMap.put("quantity", mFilesPreSignedUrl.size());
        queryMap.put("fileType", fileType);
        networkManager.request(mContext, queryMap,
                REQUEST.GENERATE_PUBLIC_PRESIGNED_URL,
                new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        switch (request) {
                            case GENERATE_PUBLIC_PRESIGNED_URL:
                                PublicGeneratePreSignedUrlResponse mPreSignedUrlResponse = (PublicGeneratePreSignedUrlResponse) response.body();
                                // A reply counts as success only when it has a body and that
                                // body's own code is 200.
                                if (mPreSignedUrlResponse != null && mPreSignedUrlResponse.getCode() == 200) {
                                    ArrayList<FilesPreSignedUrl> mFilesPreSignedUrlFinal = new ArrayList<>();
                                    // The i-th returned URL is paired with the i-th file. Files
                                    // past the number of returned URLs are not uploaded.
                                    for (int i = 0; i < mPreSignedUrlResponse.getData().getUrl().size(); i++) {
                                        String preSignedUrl = mPreSignedUrlResponse.getData().getUrl().get(i).getPresignedUrl();
                                        String publicUrl = mPreSignedUrlResponse.getData().getUrl().get(i).getPublicUrl();
                                        FilesPreSignedUrl filesPreSignedUrl = new FilesPreSignedUrl();
                                        filesPreSignedUrl.setFile(mFilesPreSignedUrl.get(i).getFile());
                                        filesPreSignedUrl.setPreSignedUrl(preSignedUrl);
                                        filesPreSignedUrl.setPublicUrl(publicUrl);
                                        mFilesPreSignedUrlFinal.add(filesPreSignedUrl);
                                    }

                                    if (mFilesPreSignedUrlFinal.size() > 0) {
                                        new UploadTask(mContext, mFilesPreSignedUrlFinal, finalFileType, jsonArray, localId, foodDashboardModels).execute();
                                    }


                                } else { //Failed to get urls
                                    // Nothing else happens here. The record was never marked
                                    // "InProgress", so it stays "new" and is sent again on a later
                                    // run.
                                    errorMessagePostStories();
                                }
                                break;
                            default:
                                // Any other request type sent to this callback reports "Failure".
                                endService("Failure");
                                break;
                        }
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                        switch (request) {
                            case GENERATE_PUBLIC_PRESIGNED_URL:
                                // A failed request also leaves the record "new", and no endService
                                // message is sent.
                                errorMessagePostStories();
                        }
                    }
                });
    }

    private void errorMessagePostStories() {
    }

    /**
     * PUTs each file to its presigned URL and collects the public URLs in order. onPostExecute, on
     * the main thread, then merges those URLs with the record's existing ones, stores them, and
     * calls callFoodApi.
     */
    public class UploadTask extends AsyncTask<String, Void, String> {

        String code = "0";
        JSONArray jsonArray;
        Context mContext;
        String mJsonArray = "";
        String mFileType;
        private final ArrayList<FilesPreSignedUrl> mFilesPreSignedUrl;
        okhttp3.Response uploadResponse;

        String multipleImageUrl;
        ArrayList<String> tmpImgArray;

        String foodJsonArray;
        String localId;
        OfflineRequestModel offlineRequestModel;

        public UploadTask(Context context, ArrayList<FilesPreSignedUrl> mFilesPreSignedUrl, String mFileType, String foodJsonArray, String localId, OfflineRequestModel offlineRequestModel) {
            this.mContext = context;
            this.mFilesPreSignedUrl = mFilesPreSignedUrl;
            this.mFileType = mFileType;
            this.foodJsonArray = foodJsonArray;
            this.localId = localId;
            this.offlineRequestModel = offlineRequestModel;

        }

        @Override
        protected String doInBackground(String... params) {
            tmpImgArray = new ArrayList<>();
            try {
                // A new client is built for each task. It uses 60-second connect, read and write
                // timeouts and allows both modern TLS and cleartext connections.
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS).build();

                for (FilesPreSignedUrl mFile : mFilesPreSignedUrl) {
                    jsonArray = new JSONArray();
                    JSONObject jsonObject_images = new JSONObject();
                    // The body's media type comes from CommonMethods.getMimeType applied to the
                    // file path.
                    Request uploadRequest = new Request.Builder()
                            .url(mFile.getPreSignedUrl())
                            .put(RequestBody.create(MediaType.parse(CommonMethods.getMimeType(mFile.getFile().getAbsolutePath())), mFile.getFile()))
                            .build();
                    // The call runs synchronously, which is allowed here because doInBackground
                    // runs on a background thread.
                    uploadResponse = httpClient.newCall(uploadRequest).execute();
                    code = "" + uploadResponse.code();
                    // Any response outside 200–299 throws, and the catch below turns that into an
                    // empty result. So the food API is only called when every image of the record
                    // has uploaded.
                    if (!uploadResponse.isSuccessful()) {
                        throw new IOException("Upload returned " + code);
                    }
                    jsonObject_images.put("type", "image");
                    jsonObject_images.put("storyUrl", mFile.getPublicUrl());
                    jsonArray.put(jsonObject_images);
                    tmpImgArray.add(mFile.getPublicUrl());
                }

                Log.d("Food_Image", tmpImgArray.toString());
                // Joins the public URLs, so ["u1","u2"] becomes "u1,u2".
                multipleImageUrl = TextUtils.join(",", tmpImgArray);

                Log.d("Food_Image_Multi", multipleImageUrl);

            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
                // Every exception, whether network, IO or JSON, ends the same way: code "9999" and
                // an empty result.
                code = "9999";
                Log.d("Food_Image", code);
                return "";
            }
            return multipleImageUrl;
        }

        @Override
        protected void onPostExecute(String result) {

            // On an empty result the user sees a toast and the failure is logged with the first
            // presigned URL. The record was never marked "InProgress", so it stays "new" for a
            // later run.
            if (result.isEmpty()) {
                Toast.makeText(getApplicationContext(), R.string.failed_log_acti, Toast.LENGTH_SHORT).show();
                CommonApiCalls.logApiIssue(mContext, "FOOD_S3_UPLOAD", result + "", mFilesPreSignedUrl.get(0).getPreSignedUrl()); //Log API failure
            } else if (!result.isEmpty()) {

                // Existing entries that start with "http" (which also covers "https") are put in
                // front of the new URLs one at a time, which reverses their order. For example,
                // foodImages "h1,h2" with upload "u1" gives "h2,h1,u1".
                String[] tmpImages = offlineRequestModel.getFoodImages().split(",");
                for (int i = 0; i < tmpImages.length; i++) {
                    if (tmpImages[i].startsWith("http") || tmpImages[i].startsWith("https")) {
                        if (multipleImageUrl.isEmpty()) {
                            multipleImageUrl = tmpImages[i];
                        } else {
                            multipleImageUrl = tmpImages[i] + "," + multipleImageUrl;
                        }
                    }
                }

                databaseHandler = DatabaseHandler.getInstance(getApplicationContext());

                ContentValues contentValues = new ContentValues();
                // The merged URLs are stored and the local paths cleared. A later retry of this
                // record, such as after a food API failure, then goes straight to callFoodApi
                // without uploading again.
                contentValues.put("foodImage", multipleImageUrl);
                contentValues.put("localFoodImage", "");
                databaseHandler.updateLoggedFood(contentValues, localId);

                // This runs on the main thread. callFoodApi only writes the status and starts
                // FoodUploadTask, which does the network work.
                callFoodApi(multipleImageUrl, foodJsonArray, localId, offlineRequestModel);
            }
        }
    }

    /**
     * Sends one record's JSON to the add or replace endpoint. The callbacks then set the status of
     * each affected row and report the outcome.
     */
    public class FoodUploadTask extends AsyncTask<Void, Void, String> {

        private String jsonArray;
        private String localFoodId;
        private REQUEST mAPI;

        public FoodUploadTask(String jsonArray, String localId, REQUEST executeForm) {
            this.jsonArray = jsonArray;
            this.localFoodId = localId;
            this.mAPI = executeForm;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected String doInBackground(Void... voids) {
            databaseHandler = DatabaseHandler.getInstance(getApplicationContext());

            // With no network, the record goes straight back to "new" and "Failure" is reported
            // without a request.
            if (CommonMethods.isNetworkAvailable(getApplicationContext())) {
                NetworkManager networkManager = NetworkManager.getInstance();
                Map<String, Object> queryMap = networkManager.getRequestQueryMap();
                // "data" carries the text of the one-element JSON array built in callFoodApi.
                queryMap.put("data", jsonArray);
                networkManager.request(getApplicationContext(), queryMap,
                        mAPI,
                        new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(REQUEST request, Response response) {
                                switch (request) {
                                    case ADD_FOOD_NEW:

                                        AddFoodDataResponse addFoodDataResponse = (AddFoodDataResponse) response.body();

                                        if (addFoodDataResponse != null && addFoodDataResponse.getCode() == 200) {

                                            ArrayList<NewFoodLogResponse> foodDatum = addFoodDataResponse.getData();
                                            // Each returned entry updates the row named by the
                                            // local id the server sent back, not by localFoodId.
                                            // The server id is also saved as the int preference
                                            // "currentFoodLogServerId", so the last entry's id
                                            // wins.
                                            for (int i = 0; i < foodDatum.size(); i++) {
                                                NewFoodLogResponse foodData = foodDatum.get(i);

                                                ContentValues newFoodLogRec = new ContentValues();
                                                newFoodLogRec.put("status", "old");
                                                CommonMethods.saveIntPreferences(getApplicationContext(), "currentFoodLogServerId", Integer.parseInt(foodData.getServerFoodId()));
                                                newFoodLogRec.put("foodLogId", foodData.getServerFoodId());
                                                // Clearing offLineRequest together with setting
                                                // "old" takes the row out of the offline queue.
                                                newFoodLogRec.put("offLineRequest", "");

                                                databaseHandler.updateLoggedFood(newFoodLogRec, foodData.getLocalFoodId());
                                            }
                                            endService("Success");
                                        } else {
                                            // A missing body or a code other than 200 puts the
                                            // record back to "new" so a later run retries it.
                                            ContentValues updatefoodRecord = new ContentValues();
                                            updatefoodRecord.put("status", "new");
                                            databaseHandler.updateLoggedFood(updatefoodRecord, localFoodId);

                                            endService("Failure");
                                        }
                                        break;
                                    case REPLACE_FOOD_NEW:

                                        UpdatefoodDataResponse updatefoodDataResponse = (UpdatefoodDataResponse) response.body();
                                        if (updatefoodDataResponse != null && updatefoodDataResponse.getCode() == 200) {

                                            ArrayList<NewFoodLogUpdateResponse> updateFoodDatum = updatefoodDataResponse.getData();

                                            // Works like the add branch but writes no preference.
                                            for (int i = 0; i < updateFoodDatum.size(); i++) {

                                                NewFoodLogUpdateResponse foodLogUpdateData = updateFoodDatum.get(i);

                                                ContentValues foodUpdateRec = new ContentValues();
                                                foodUpdateRec.put("status", "old");
                                                foodUpdateRec.put("foodLogId", foodLogUpdateData.getServerFoodId());
                                                foodUpdateRec.put("offLineRequest", "");

                                                databaseHandler.updateLoggedFood(foodUpdateRec, foodLogUpdateData.getLocalFoodId());
                                            }
                                            endService("Success");
                                        } else {

                                            ContentValues updatefoodRecord = new ContentValues();
                                            updatefoodRecord.put("status", "new");
                                            databaseHandler.updateLoggedFood(updatefoodRecord, localFoodId);

                                            endService("Failure");

                                        }
                                        break;
                                    default:
                                        // Other request types change no row and send no message.
                                        break;
                                }
                            }

                            @Override
                            public void onFailure(REQUEST request, Response response) {
                                switch (request) {
                                    case ADD_FOOD_NEW:
                                    case REPLACE_FOOD_NEW:

                                        ContentValues updatefoodRecord = new ContentValues();
                                        updatefoodRecord.put("status", "new");
                                        databaseHandler.updateLoggedFood(updatefoodRecord, localFoodId);
                                        break;
                                    default:
                                        break;
                                }
                                endService("Failure");
                            }
                        });
            } else {
                ContentValues updatefoodRecord = new ContentValues();
                updatefoodRecord.put("status", "new");
                databaseHandler.updateLoggedFood(updatefoodRecord, localFoodId);
                endService("Failure");
            }


            // The return value and onPostExecute are not used. The status changes happen later, in
            // the callbacks above.
            return "Task completed";
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

}
