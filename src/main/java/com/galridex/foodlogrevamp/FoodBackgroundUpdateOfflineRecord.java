/*
 * Uploads food log records that were saved offline and are still marked "new", then reports the
 * outcome and stops. ApiCallTask reads the pending records off the main thread. A record with
 * local images has them compressed, gets presigned URLs from generatePreSigned_url, and has
 * UploadTask PUT the files and store the public URLs locally. callFoodApi then writes those URLs
 * into the record's JSON, and FoodUploadTask sends it to the server. Records without local images
 * go straight to callFoodApi. Every path that reports ends in endService, which uses the
 * activityMessenger captured in onStartCommand; databaseHandler is shared by both upload tasks.
 */
package com.galridex.foodlogrevamp;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.constants.CommonApiCalls;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.FilesPreSignedUrl;
import com.galridex.constants.PreSignedUrl;
import com.galridex.foodlogrevamp.models.NewFoodLogUpdateResponse;
import com.galridex.foodlogrevamp.models.OfflineRequestModel;
import com.galridex.foodlogrevamp.models.UpdatefoodDataResponse;
import com.galridex.models.PublicGeneratePreSignedUrlResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import id.zelory.compressor.Compressor;

import java.io.File;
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

public class FoodBackgroundUpdateOfflineRecord extends Service {


    /**
     * Assigned by UploadTask.onPostExecute and FoodUploadTask.doInBackground just before each use,
     * so it is never read while still null.
     */
    protected DatabaseHandler databaseHandler;
    /**
     * Reply channel to the starting component. It is replaced on every onStartCommand, so a later
     * start redirects replies for work already running.
     */
    Messenger activityMessenger;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable, so results leave only through endService's
        // broadcast and Messenger.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // endService replies through this Messenger when the starting intent carries one under
        // "MESSENGER". A sticky restart delivers a null intent, which leaves it null.
        activityMessenger = intent != null ? (Messenger) intent.getParcelableExtra("MESSENGER") : null;

        // The queued records are read and uploaded on a background thread, so onStartCommand
        // returns at once.
        new ApiCallTask().execute();
        // If the system recreates the service, ApiCallTask runs again and picks up every record
        // still marked "new", including ones reset to "new" after a failed upload.
        return START_STICKY;
    }

    /**
     * Takes a comma-joined image URL string and the record's JSON array string, and hands the
     * rewritten JSON to FoodUploadTask with the record's local id.
     */
    private void callFoodApi(String multipleIMageUrl, String jsonArray, String localId) {


        try {
            JSONArray jsonArray1 = new JSONArray(jsonArray);
            // Only the first object is kept, because newarray below is built from jobj alone.
            JSONObject jobj = jsonArray1.getJSONObject(0);
            // update foodImage object with images
            JSONArray jsonArrayImage = new JSONArray();
            // For example "u1,u2" becomes ["u1","u2"]. An empty string splits to one empty
            // element, so foodImage becomes [""].
            String[] url = multipleIMageUrl.split(",");
            for (int j = 0; j < url.length; j++) {
                jsonArrayImage.put(url[j]);
            }
            // put replaces whatever foodImage value the stored JSON already had.
            jobj.put("foodImage", jsonArrayImage);
            // update images in json
            JSONArray newarray = new JSONArray();
            newarray.put(jobj);

            // A JSONException skips this call, so nothing is uploaded and endService is not
            // reached on that path.
            new FoodUploadTask(newarray.toString(), localId).execute();
        } catch (JSONException je) {

        }



    }


    /**
     * Broadcasts the result, sends it to the Messenger, then stops the service.
     */
    public void endService(String data) {


        //Creating new intent object
        Intent intent = new Intent("BBRAODCAST_INTENT_CALLBACK");
        intent.putExtra("callbackData", data);
        // Limits delivery of the broadcast to receivers in this app's own package.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);

        {
            // Sends the same "callbackData" string to the Messenger, which covers a caller that
            // passed one in the start intent.
            Message message = Message.obtain();
            Bundle data1 = new Bundle();
            data1.putString("callbackData", data);
            message.setData(data1);
            try {
                // The Messenger is null when the start intent carried none, so the send is
                // skipped.
                if (activityMessenger != null)
                    activityMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // The service stops after whichever record reports first.
        stopSelf();
    }

    public void stopService() {
        stopSelf();
    }

    public void generatePreSigned_url(final Context context, final ArrayList<FilesPreSignedUrl> tmpFilesPreSignedUrl, final String moduleType, final String jsonArray, final String localId, final String primaryImage) {
        // The extension is taken from the first file only and is sent for every file, e.g.
        // "/cache/a.jpg" gives ".jpg". A path with no dot makes lastIndexOf return -1, and
        // substring then throws.
        final String fileType = tmpFilesPreSignedUrl.get(0).getFile().getAbsolutePath().substring(tmpFilesPreSignedUrl.get(0).getFile().getAbsolutePath().lastIndexOf("."));
        NetworkManager mNetworkManager = NetworkManager.getInstance();
        Map<String, Object> map = mNetworkManager.getRequestQueryMap();
        map.put("moduleType", moduleType);
        // The server is asked for one URL per file. At index i, the loop below pairs the returned
        // URL with tmpFilesPreSignedUrl's file.
        map.put("quantity", tmpFilesPreSignedUrl.size());
        map.put("fileType", fileType);


        mNetworkManager.request(context, map, REQUEST.GENERATE_PUBLIC_PRESIGNED_URL, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                switch (request) {
                    case GENERATE_PUBLIC_PRESIGNED_URL:
                        PublicGeneratePreSignedUrlResponse generatePreSignedUrlResponse = (PublicGeneratePreSignedUrlResponse) response.body();

                        if (generatePreSignedUrlResponse != null && generatePreSignedUrlResponse.getCode() == 200) {
                            ArrayList<FilesPreSignedUrl> uploadList = new ArrayList<>();
                            // The loop is bounded by the server's list. It must not return more
                            // URLs than files requested, or get(i) on the file list throws.
                            for (int i = 0; i < generatePreSignedUrlResponse.getData().getUrl().size(); i++) {
                                String preSignedUrl = generatePreSignedUrlResponse.getData().getUrl().get(i).getPresignedUrl();
                                String publicUrl = generatePreSignedUrlResponse.getData().getUrl().get(i).getPublicUrl();
                                FilesPreSignedUrl filesPreSignedUrl = new FilesPreSignedUrl();
                                filesPreSignedUrl.setFile(tmpFilesPreSignedUrl.get(i).getFile());
                                filesPreSignedUrl.setPreSignedUrl(preSignedUrl);
                                filesPreSignedUrl.setPublicUrl(publicUrl);
                                uploadList.add(filesPreSignedUrl);

                            }

                            // If the server returned no URLs, no upload starts and endService is
                            // not called from here.
                            if (uploadList.size() > 0) {
                                new UploadTask(context, uploadList, fileType, jsonArray, localId, primaryImage).execute();
                            }

                        } else {
                            errorMessagePostStories();
                        }

                        break;
                    default:
                        // Any other request type reports "Failure" and stops the service.
                        endService("Failure");

                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                switch (request) {
                    case GENERATE_PUBLIC_PRESIGNED_URL:
                        errorMessagePostStories();
                        break;
                }
            }
        });

    }

    private void errorMessagePostStories() {

    }

    /**
     * Uploads each file to its presigned URL in a background thread. On success it joins the
     * public URLs, merges them with already-remote images, saves them locally and continues to
     * callFoodApi.
     */
    public class UploadTask extends AsyncTask<String, String, String> {

        private final ArrayList<FilesPreSignedUrl> mFilesPreSignedUrl;
        private Context mContext;
        okhttp3.Response uploadResponse;
        /**
         * Holds the last HTTP status as text, or "9999" after an exception.
         */
        String code = "0";
        ArrayList<String> tmpImgArray;
        String mJsonArray = "", multipleImageUrl;
        String mFileType, jsonArray, localId, primaryImage;


        public UploadTask(Context context, ArrayList<FilesPreSignedUrl> tmpFilesPreSignedUrl, String fileType, String json, String localFoodId, String image) {
            mContext = context;
            mFilesPreSignedUrl = tmpFilesPreSignedUrl;
            mFileType = fileType;
            jsonArray = json;
            localId = localFoodId;
            primaryImage = image;
        }

        @Override
        protected String doInBackground(String... params) {

            tmpImgArray = new ArrayList<>();

            try {

                // Timeouts of 60 seconds each for connect, read and write. Either modern TLS or
                // cleartext connections are allowed.
                OkHttpClient client = new OkHttpClient.Builder().connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT)).connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS).build();
                for (FilesPreSignedUrl obj : mFilesPreSignedUrl) {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonExerciseObj = new JSONObject();

                    File file = obj.getFile();
                    String mimeType = CommonMethods.getMimeType(file.getAbsolutePath());
                    // The Content-Type comes from the file path via CommonMethods.getMimeType.
                    RequestBody body = RequestBody.create(MediaType.parse(mimeType), file);

                    Request request = new Request.Builder()
                            .url(obj.getPreSignedUrl()) // Pass preSignedUrl to upload file to S3
                            .put(body)
                            .build();


                    // A synchronous call is fine here because doInBackground already runs off the
                    // main thread.
                    uploadResponse = client.newCall(request).execute();

                    code = String.valueOf(uploadResponse.code());
                    // The first non-2xx response stops the loop and returns "". Files already
                    // uploaded are not rolled back.
                    if (!uploadResponse.isSuccessful())
                        return "";
                    jsonExerciseObj.put("type", "image");
                    jsonExerciseObj.put("storyUrl", obj.getPublicUrl());
                    jsonArray.put(jsonExerciseObj);
                    tmpImgArray.add(obj.getPublicUrl());


                }

                Log.d("Food_Image", tmpImgArray.toString());
                // Public URLs keep file order, e.g. two uploads give "P1,P2".
                multipleImageUrl = TextUtils.join(",", tmpImgArray);
                Log.d("Food_Image_Multi", multipleImageUrl);
                return multipleImageUrl;

            } catch (Exception ex) {
                CommonMethods.printStackTrace(ex);
                // Any exception, including I/O or JSON errors, ends the upload as a failure with
                // "".
                code = "9999";
                Log.d("Food_Image", "9999");
            }

            return "";
        }

        @Override
        protected void onPostExecute(String upload) {
            // An empty result means an upload failed, as returned by doInBackground.
            if (!upload.isEmpty()) {

                // Entries that already start with "http" are remote images from an earlier upload,
                // and each is put in front. Remote entries R1,R2 plus an upload result N give
                // "R2,R1,N". Local paths in primaryImage are dropped because their uploads are in
                // N.
                String[] imageArray = primaryImage.split(",");
                for (int k = 0; k < imageArray.length; k++) {
                    if (imageArray[k].startsWith("http") || imageArray[k].startsWith("https")) {
                        if (multipleImageUrl.isEmpty())
                            multipleImageUrl = imageArray[k];
                        else
                            multipleImageUrl = imageArray[k] + "," + multipleImageUrl;
                    }

                }

                databaseHandler = DatabaseHandler.getInstance(getApplicationContext());
                ContentValues values = new ContentValues();
                // The record now points at remote URLs only, so the local image paths are cleared.
                values.put("foodImage", multipleImageUrl);
                values.put("localFoodImage", "");
                databaseHandler.updateLoggedFood(values, localId);

                callFoodApi(multipleImageUrl, jsonArray, localId);

            } else {
                Toast.makeText(getApplicationContext(), R.string.failed_log_acti, Toast.LENGTH_SHORT).show();
                // Reports the failure together with the first presigned URL, then stops the
                // service with "Failure".
                CommonApiCalls.logApiIssue(mContext, "FOOD_S3_UPLOAD", "" + multipleImageUrl, mFilesPreSignedUrl.get(0).getPreSignedUrl());
                endService("Failure");

            }

        }


    }


    /**
     * Walks every pending offline record and starts the matching upload path for each. The results
     * arrive through the other tasks and endService, not through this task's return value.
     */
    public class ApiCallTask extends AsyncTask<String, String, String> {
        OfflineRequestModel foodDashboardModels;
        String code = "0";
        String mJsonArray = "", multipleImageUrl = "";
        String localId;

        @Override
        protected String doInBackground(String... params) {

            // Loads records with status "new", the same status FoodUploadTask restores after a
            // failed upload.
            ArrayList<OfflineRequestModel> foodDashboardModelsArrayList = FoodUtils.getFoodOfflineRequestList(getApplicationContext(), "new", true); // get pending offline requests

            for (int i = 0; i < foodDashboardModelsArrayList.size(); i++) {

                foodDashboardModels = foodDashboardModelsArrayList.get(i);
                localId = foodDashboardModelsArrayList.get(i).getLocalId();
                // Records with no JSON payload are skipped without any report.
                if (foodDashboardModels.getJsonArray() == null || foodDashboardModels.getJsonArray().isEmpty()) {
                    // nothing to send for this record
                } else {


                    ///get local image urls

                    if (foodDashboardModels.getLocalImages() != null && !foodDashboardModels.getLocalImages().isEmpty()) {
                        ArrayList<String> localImages = new ArrayList<>();
                        ArrayList<String> imagesForUpload = new ArrayList<>();
                        // localImages holds comma-separated file paths, e.g. "/a.jpg,/b.jpg" gives
                        // two paths.
                        localImages.addAll(Arrays.asList(foodDashboardModels.getLocalImages().split(",")));
                        for (int k = 0; k < localImages.size(); k++) {
                            imagesForUpload.add(localImages.get(k));
                        }
                        ArrayList<FilesPreSignedUrl> tmpFilesPreSignedUrl = new ArrayList<>();
                        for (int l = 0; l < imagesForUpload.size(); l++) {
                            FilesPreSignedUrl filesPreSignedUrl = new FilesPreSignedUrl();
                            File compressedImageFile = new File(imagesForUpload.get(l));
                            try {
                                // Each image is recompressed to JPEG at quality 75 in the app
                                // cache directory before upload.
                                compressedImageFile = new Compressor(getApplicationContext())
                                        .setQuality(75)
                                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                        .setDestinationDirectoryPath(getApplicationContext().getCacheDir().getAbsolutePath())
                                        .compressToFile(compressedImageFile);
                            } catch (Exception ex) {
                                // If compression fails, the original uncompressed file is uploaded
                                // instead.
                                CommonMethods.printStackTrace(ex);
                            }
                            filesPreSignedUrl.setFile(compressedImageFile);
                            tmpFilesPreSignedUrl.add(filesPreSignedUrl);
                        }

                        String moduleType = PreSignedUrl.FOOD_LOG;
                        // getFoodImages is passed along so UploadTask can keep the record's
                        // already-remote URLs.
                        if (!tmpFilesPreSignedUrl.isEmpty() && moduleType != null)
                            generatePreSigned_url(getApplicationContext(), tmpFilesPreSignedUrl, moduleType, foodDashboardModels.getJsonArray(), localId, foodDashboardModels.getFoodImages());

                    } else
                        callFoodApi(foodDashboardModels.getFoodImages(), foodDashboardModels.getJsonArray(), localId);
                }

            }

            // multipleImageUrl is never changed here, so this returns "", and onPostExecute
            // ignores it.
            return multipleImageUrl;
        }

        @Override
        protected void onPostExecute(String data) {

        }


    }

    /**
     * Sends one record's JSON to the server and updates the local row from the reply. A successful
     * reply marks rows as synced; a failure puts the row back to "new" so a later run retries it.
     */
    public class FoodUploadTask extends AsyncTask<Void, Void, String> {//basic params, progress, result

        String jsonArray, localFoodId;

        public FoodUploadTask(String json, String localId) {
            jsonArray = json;
            localFoodId = localId;

        }

        @Override
        protected String doInBackground(Void... params) {
            databaseHandler = DatabaseHandler.getInstance(getApplicationContext());

            // Without a network the record is reset to "new" and the service stops with "Failure",
            // without trying the request.
            if (CommonMethods.isNetworkAvailable(getApplicationContext())) {
                NetworkManager mNetworkManager = NetworkManager.getInstance();
                Map<String, Object> map = mNetworkManager.getRequestQueryMap();
                // The whole single-record JSON array string goes in the "data" parameter.
                map.put("data", jsonArray);
                mNetworkManager.request(getApplicationContext(), map, REQUEST.REPLACE_FOOD_NEW, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        switch (request) {
                            case REPLACE_FOOD_NEW:
                                UpdatefoodDataResponse updatefoodDataResponse = (UpdatefoodDataResponse) response.body();

                                if (updatefoodDataResponse != null && updatefoodDataResponse.getCode() == 200) {

                                    ArrayList<NewFoodLogUpdateResponse> newFoodLogUpdateResponse = updatefoodDataResponse.getData();
                                    // Each reply item maps a server id to a local id. The matching
                                    // local row is marked "old", gets the server id and has its
                                    // pending request cleared, so the next "new" query skips it.
                                    for (int j = 0; j < newFoodLogUpdateResponse.size(); j++) {

                                        NewFoodLogUpdateResponse model = newFoodLogUpdateResponse.get(j);

                                        ContentValues values = new ContentValues();
                                        values.put("status", "old");
                                        values.put("foodLogId", model.getServerFoodId());
                                        values.put("offLineRequest", "");
                                        databaseHandler.updateLoggedFood(values, model.getLocalFoodId());
                                    }

                                    endService("Success");


                                } else {

                                    // Putting the status back to "new" queues the record for the
                                    // next ApiCallTask run.
                                    ContentValues values = new ContentValues();
                                    values.put("status", "new");
                                    databaseHandler.updateLoggedFood(values, localFoodId);

                                    endService("Failure");

                                }
                                break;
                        }
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                        switch (request) {
                            case REPLACE_FOOD_NEW:
                                ContentValues values = new ContentValues();
                                values.put("status", "new");
                                databaseHandler.updateLoggedFood(values, localFoodId);

                                endService("Failure");

                                break;
                        }
                    }
                });
            } else {
                ContentValues values = new ContentValues();
                values.put("status", "new");
                databaseHandler.updateLoggedFood(values, localFoodId);

                endService("Failure");

            }


            // The outcome is delivered through the callback and endService, so this string carries
            // no result.
            return "Task completed";
        }

        @Override
        protected void onPostExecute(String result) {

        }


    }
}
