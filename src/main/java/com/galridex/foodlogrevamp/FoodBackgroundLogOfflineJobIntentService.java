/*
 * Uploads food log entries that were saved while offline, with their photos, and marks each one as
 * synced in the local SQLite store. onHandleWork runs ApiCallTask on the job's worker thread, and
 * it reads every pending row. For rows with local photos, the photos are copied into app storage.
 * generatePreSigned_url then asks the server for upload URLs, and UploadTask PUTs each file and
 * records the public URLs. callFoodApi then builds the payload and picks add or replace, and
 * FoodUploadTask sends it. On success FoodUploadTask marks rows "old"; on failure it sets them
 * back to "new". Several steps reassign the shared databaseHandler field, and endService reports
 * "Success" or "Failure" through the messenger taken from the intent.
 */
package com.galridex.foodlogrevamp;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class FoodBackgroundLogOfflineJobIntentService extends JobIntentService {


    /**
     * Shared by every stage. It is fetched again in onHandleWork, in UploadTask.onPostExecute and
     * in FoodUploadTask.doInBackground, so each stage has a handler no matter which path reached
     * it.
     */
    private DatabaseHandler databaseHandler;
    /**
     * Set again for every work item from the "MESSENGER" extra. endService is the only reader, and
     * only while FoodUtils.isFromFood is true.
     */
    private Messenger activityMessenger;
    /**
     * Only assigned when the intent carries "isHome". Otherwise it keeps the value it already
     * holds, which is false on a fresh instance.
     */
    private boolean isFromHome = false;
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        databaseHandler = DatabaseHandler.getInstance(getApplicationContext());
        // Read before any upload starts, because the asynchronous callbacks below end in
        // endService and need the messenger to be in place.
        activityMessenger = intent.getParcelableExtra("MESSENGER");
        /**
         * This boolean is used to distinguish whether the call is from home screen or not.
         */
        if (intent.hasExtra("isHome")) {
            isFromHome = intent.getBooleanExtra("isHome", false);
        }
        /**
         * Uploading the pending offline food logs on the job's own worker thread, so the job lasts
         * until each row has been read, its images copied and its requests started
         */
        new ApiCallTask().doInBackground();
    }


    /**
     * Used as a plain object. Calling doInBackground directly keeps all work on the job thread, so
     * AsyncTask's thread handoff and onPostExecute never run for it.
     */
    public class ApiCallTask extends AsyncTask<String, Void, String> {
        String code = "0";
        String mJsonArray = "";
        String multipleImageUrl = "";
        /**
         * Holds the row of the current loop pass and is overwritten on the next pass.
         */
        OfflineRequestModel foodDashboardModels;
        String localId;


        @Override
        protected String doInBackground(String... strings) {

            // Returns the rows whose status is "new". FoodUploadTask writes that same value back
            // on failure, so a failed row is picked up again on a later run.
            ArrayList<OfflineRequestModel> foodOfflineRequestList = FoodUtils.getFoodOfflineRequestList(getApplicationContext(), "new",false);
            for (int i = 0; i < foodOfflineRequestList.size(); i++) {
                foodDashboardModels = foodOfflineRequestList.get(i);
                // This value and the row are passed on as arguments, not read later from the
                // fields. That way the asynchronous callbacks keep this row's values after the
                // loop has moved on.
                localId = foodOfflineRequestList.get(i).getLocalId();

                ArrayList<FilesPreSignedUrl> filesList = new ArrayList<>();

                    // Rows with local photo paths take the upload path first. Rows without them go
                    // straight to callFoodApi, using the image URLs already stored in
                    // getFoodImages.
                    if (foodDashboardModels.getLocalImages() !=null && !foodDashboardModels.getLocalImages().isEmpty()) {
                        ArrayList<String> tmp = new ArrayList<>();
                        // The stored value is a comma-separated list of file paths, so
                        // "a.jpg,b.png" gives two entries.
                        tmp.addAll(Arrays.asList(foodDashboardModels.getLocalImages().split(",")));


                        for (int i1 = 0; i1 < tmp.size(); i1++) { //Copy each local image into app storage for upload
                            FilesPreSignedUrl filesPreSignedUrl = new FilesPreSignedUrl();
                            File file = new File(tmp.get(i1));

                            // An IOException from createNewFile or from copyFile (sneaky-thrown)
                            // is caught here. Only that one image is dropped; the rest of the
                            // row's images are still processed.
                            try {

                                File file1;
                                // The four spellings of jpeg/jpg get a ".jpg" copy, and every
                                // other name, PNG or not, gets ".png". Example: index 2 at millis
                                // 1700000000000 gives "21700000000000.jpg". The millis part has a
                                // fixed length, so the index prefix keeps the names of one row's
                                // images distinct.
                                if (file.getName().endsWith(".jpeg") || file.getName().endsWith(".jpg") || file.getName().endsWith(".JPEG") || file.getName().endsWith(".JPG")) {
                                    file1 = new File(getFilesDir(), i1 + "" + Calendar.getInstance().getTimeInMillis() + ".jpg");
                                    // createNewFile returns false when the file already exists
                                    // instead of throwing, and the copy then overwrites that file.
                                    file1.createNewFile();
                                } else if (file.getName().endsWith(".png") || file.getName().endsWith(".PNG")) {
                                    file1 = new File(getFilesDir(), i1 + "" + Calendar.getInstance().getTimeInMillis() + ".png");
                                    file1.createNewFile();
                                } else {
                                    file1 = new File(getFilesDir(), i1 + "" + Calendar.getInstance().getTimeInMillis() + ".png");
                                    file1.createNewFile();
                                }
                                copyFile(file,file1);
                                filesPreSignedUrl.setFile(file1);
                                filesList.add(filesPreSignedUrl);
                            } catch (IOException e) {
                            }
                        }

                        String module = PreSignedUrl.FOOD_LOG;
                        // When every copy threw, filesList is empty and nothing is sent for this
                        // row, so its status stays as it was.
                        if (filesList.size() > 0 && module != null) {
                            // The row's JSON payload and local id go along with the files, so that
                            // callFoodApi can be reached once the uploads finish.
                            generatePreSigned_url(getApplicationContext(), filesList, module, foodDashboardModels.getJsonArray(),localId,foodDashboardModels);
                        }
                    } else {
                        // Nothing is uploaded here; the stored URL string goes directly into the
                        // payload.
                        callFoodApi(foodDashboardModels.getFoodImages(),foodDashboardModels.getJsonArray(),localId,foodDashboardModels);

                    }
            }


            return multipleImageUrl;
        }

        @Override
        protected void onPostExecute(String text) {

        }
    }

    /**
     * This method is used for copying the file to the app's files folder so that we can easily upload the file to server in background
     */
    @SneakyThrows
    private void copyFile(File src, File dst)  {

        // Returns without copying when the source path no longer exists.
        if (!src.exists()) {
            return;
        }
        // The channels are opened without try-with-resources. An IOException escapes through
        // @SneakyThrows to the caller's catch.
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = new FileOutputStream(dst).getChannel();
        if (outChannel != null && inChannel != null) {
            // Copies inChannel.size() bytes starting at position 0 of the destination, so the copy
            // is the whole source file.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        }

        if (inChannel != null) {
            inChannel.close();
        }
        if (outChannel != null) {
            outChannel.close();
        }
    }

    /**
     * Sends "callbackData" with the given text, either "Success" or "Failure", only when the
     * static FoodUtils.isFromFood flag is set. Otherwise the result is not reported at all.
     */
    public void endService(String text) {
        if (FoodUtils.isFromFood) {
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("callbackData", text);
            message.setData(bundle);

            try {
                // A RemoteException here means the receiving side is gone. It is printed, and the
                // upload result already written to the database stands.
                activityMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * This is a method of API call where i m getting the public and presigned url based on the local files copied for upload
     */

    public void generatePreSigned_url(Context mContext, ArrayList<FilesPreSignedUrl> filesPreSignedUrls, String moduleName, String jsonArray, String localId, OfflineRequestModel foodDashboardModels) {
        // Takes the first file's extension with its dot: "/files/01700.jpg" gives ".jpg". All
        // files of the row are requested under this one type, even when the row mixes .jpg and
        // .png copies.
        String mediaType = filesPreSignedUrls.get(0).getFile().getAbsolutePath().substring(filesPreSignedUrls.get(0).getFile().getAbsolutePath().lastIndexOf("."));

        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> queryMap = networkManager.getRequestQueryMap();
        queryMap.put("moduleType", moduleName);
        // Requests one URL pair per copied file. The pairing loop below depends on this count.
        queryMap.put("quantity", filesPreSignedUrls.size());
        queryMap.put("fileType", mediaType);

        networkManager.request(mContext, queryMap, REQUEST.GENERATE_PUBLIC_PRESIGNED_URL, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                switch (request) {

                    case GENERATE_PUBLIC_PRESIGNED_URL:
                        PublicGeneratePreSignedUrlResponse publicGeneratePreSignedUrlResponse = (PublicGeneratePreSignedUrlResponse) response.body();
                        if (publicGeneratePreSignedUrlResponse != null) {
                            // Only a body with code 200 is used. A null body or any other code
                            // goes to errorMessagePostStories and skips the upload.
                            if (publicGeneratePreSignedUrlResponse.getCode() == 200) {
                                ArrayList<FilesPreSignedUrl> tempFiles = new ArrayList<>();
                                // Pairs the URL at position i with the local file at the same
                                // position. The response must therefore hold no more URLs than
                                // were asked for through "quantity".
                                for (int i = 0; i < publicGeneratePreSignedUrlResponse.getData().getUrl().size(); i++) {
                                    String presignedUrl = publicGeneratePreSignedUrlResponse.getData().getUrl().get(i).getPresignedUrl();
                                    String publicUrl = publicGeneratePreSignedUrlResponse.getData().getUrl().get(i).getPublicUrl();
                                    FilesPreSignedUrl filesPreSignedUrl1 = new FilesPreSignedUrl();
                                    filesPreSignedUrl1.setFile(filesPreSignedUrls.get(i).getFile());
                                    filesPreSignedUrl1.setPreSignedUrl(presignedUrl);
                                    filesPreSignedUrl1.setPublicUrl(publicUrl);
                                    tempFiles.add(filesPreSignedUrl1);
                                }

                                if (tempFiles.size() > 0) {
                                    // The row's payload, local id and model travel with the task,
                                    // so the upload result can be written back to the right row.
                                    new UploadTask(mContext, tempFiles, mediaType, jsonArray,localId,foodDashboardModels).execute();
                                }
                            } else {
                                errorMessagePostStories();
                            }
                        } else {
                            errorMessagePostStories();
                        }

                        break;
                    // Any other request id reports "Failure" to the messenger.
                    default:
                        endService("Failure");
                        break;
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                switch (request) {
                    // Only the presigned-URL request is handled. endService is not called here, so
                    // the messenger hears nothing about this row.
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
     * Uploads one row's files to their presigned URLs in the background. In onPostExecute on the
     * main thread, it stores the public URLs and starts the food request.
     */
    public class UploadTask extends AsyncTask<String, Void, String> {

        String code = "0";
        okhttp3.Response uploadResponse;
        ArrayList<String> tmpImgArray;
        JSONArray jsonArray;
        String mJsonArray = "";
        /**
         * Each entry already carries its local file, presigned URL and public URL, matched by
         * index in generatePreSigned_url.
         */
        private final ArrayList<FilesPreSignedUrl> mFilesPreSignedUrl;
        private Context mContext;
        String multipleImageUrl;
        String mFileType;
        String foodJsonArray,localId;
        OfflineRequestModel offlineRequestModel;


        public UploadTask(Context mContext, ArrayList<FilesPreSignedUrl> mfilesPreSignedUrl, String fileType, String foodJsonArray, String localId, OfflineRequestModel offlineRequestModel) {
            this.mContext = mContext;
            this.mFilesPreSignedUrl = mfilesPreSignedUrl;
            this.mFileType = fileType;
            this.foodJsonArray = foodJsonArray;
            this.localId = localId;
            this.offlineRequestModel = offlineRequestModel;
        }


        @Override
        protected String doInBackground(String... values) {

                tmpImgArray = new ArrayList<>();
                try {
                    OkHttpClient client = null;
                    // Allows HTTPS with modern TLS or plain HTTP, depending on the presigned URL,
                    // and gives each of connect, read and write 60 seconds.
                    client = new OkHttpClient.Builder()
                            .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
                            .connectTimeout(60, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS).build();


                    for (FilesPreSignedUrl filesPreSignedUrl : mFilesPreSignedUrl) {
                        jsonArray = new JSONArray();
                        JSONObject object = new JSONObject();
                        RequestBody requestBody = null;
                        // The content type comes from the file path through
                        // CommonMethods.getMimeType, so a ".png" copy is sent with an
                        // image/png-style type.
                        requestBody = RequestBody.create(MediaType.parse(CommonMethods.getMimeType(filesPreSignedUrl.getFile().getAbsolutePath())), filesPreSignedUrl.getFile());

                        // Each presigned URL receives exactly one PUT of its file's bytes.
                        Request request = new Request.Builder()
                                .url(filesPreSignedUrl.getPreSignedUrl())
                                .put(requestBody)
                                .build();
                        // The status code is kept in code. The public URL is collected only when
                        // the upload succeeds; an error status or an exception ends the loop.
                        uploadResponse = client.newCall(request).execute();
                        code = String.valueOf(uploadResponse.code());
                        if (!uploadResponse.isSuccessful()) {
                            uploadResponse.close();
                            return "";
                        }

                        object.put("type", "image");
                        object.put("storyUrl", filesPreSignedUrl.getPublicUrl());
                        jsonArray.put(object);
                        // tmpImgArray keeps the same order as mFilesPreSignedUrl, one public URL
                        // per uploaded file.
                        tmpImgArray.add(filesPreSignedUrl.getPublicUrl());
                    }
                    Log.d("Food_Image", tmpImgArray.toString());
                    // ["u1", "u2"] becomes "u1,u2". This string is both the stored image list and
                    // the return value.
                    multipleImageUrl = TextUtils.join(",", tmpImgArray);
                    Log.d("Food_Image_Multi", multipleImageUrl);

                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                    // "9999" marks a thrown exception, as distinct from a real HTTP status code.
                    code = "9999";
                    Log.d("Food_Image", code);
                    return "";
                }

            return multipleImageUrl;
        }

        @Override
        protected void onPostExecute(String response) {
            // An empty result means an upload failed or threw, and that leads to the toast branch.
            if (!response.isEmpty()) {
                if (!response.isEmpty()) {
                    // Remote URLs already on the row are added in front of the new ones. With
                    // getFoodImages "h1,h2" and uploads "u1,u2", the pass for h1 gives "h1,u1,u2",
                    // and the pass for h2 gives "h2,h1,u1,u2".
                    String[] photoArray = offlineRequestModel.getFoodImages().split(",");
                    for (int j = 0; j < photoArray.length; j++) {
                        if (photoArray[j].startsWith("http") || photoArray[j].startsWith("https")) {
                            if (multipleImageUrl.isEmpty()) {
                                multipleImageUrl = photoArray[j];
                            } else {
                                multipleImageUrl = photoArray[j] + "," + multipleImageUrl;
                            }
                        }
                    }

                    /**
                     *Setting the value server image url in Sqlite and storing local image url empty
                     */
                    databaseHandler =DatabaseHandler.getInstance(getApplicationContext());
                    ContentValues contentValues = new ContentValues();
                    // Stores the merged remote list and clears the local paths. If the food
                    // request later fails, the next run finds no local images and sends the stored
                    // URLs without uploading again.
                    contentValues.put("foodImage",multipleImageUrl);
                    contentValues.put("localFoodImage","");
                    databaseHandler.updateLoggedFood(contentValues,localId);
                    // Called only after the database update, so the payload and the stored row
                    // carry the same image list.
                    callFoodApi(multipleImageUrl,foodJsonArray,localId,offlineRequestModel);
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.failed_log_acti, Toast.LENGTH_SHORT).show();
                // Reports the failure with the row's first presigned URL. The row's status and
                // local image paths are left unchanged.
                CommonApiCalls.logApiIssue(mContext, "FOOD_S3_UPLOAD", "" + response, mFilesPreSignedUrl.get(0).getPreSignedUrl());
            }
        }
    }


    /**
     * Replaces "foodImage" in the row's stored payload with the given URL list, then sends it as
     * an add or a replace. A JSONException drops the row silently for this run.
     */
    private void callFoodApi(String multipleImageUrl, String foodJsonArray, String localId, OfflineRequestModel foodDashboardModels) {


        try {
            // Only the first object of the stored array is used; it is wrapped in a new
            // one-element array at the end.
            JSONObject jsonObject = new JSONArray(foodJsonArray).getJSONObject(0);

            JSONArray foodImageArray = new JSONArray();
            // "a,b" gives ["a","b"]. An empty string gives a one-element array holding "", so
            // "foodImage" is [""] then.
            String[] split = multipleImageUrl.split(",");
            for(int y = 0 ; y< split.length; y++){
                foodImageArray.put(split[y]);
            }

            jsonObject.put("foodImage",foodImageArray);
            REQUEST requestId = null;
            JSONArray finalJsonArray = new JSONArray();
            finalJsonArray.put(jsonObject);
            // A server id that is present and not "0" means the log already exists on the server,
            // so it is replaced: "512" leads to REPLACE_FOOD_NEW, while null, "" or "0" lead to
            // ADD_FOOD_NEW.
            if (foodDashboardModels!=null && (foodDashboardModels.getServerId() != null && !foodDashboardModels.getServerId().isEmpty() && !foodDashboardModels.getServerId().equalsIgnoreCase("0"))) {
                requestId = REQUEST.REPLACE_FOOD_NEW;
            } else {
                requestId = REQUEST.ADD_FOOD_NEW;
            }
            new FoodUploadTask(finalJsonArray.toString(),localId,requestId).execute();
        } catch (JSONException e) {

        }
    }
    /**
     * Sends the food log to the server and updates its local sync status
     */
    public class FoodUploadTask extends AsyncTask<Void, Void, String> {
        /**
         * The serialized one-element payload and the local row id. The id is used to set the row
         * back to "new" when the request fails.
         */
        String jsonArray,localFoodId;
        REQUEST mAPI;

        public FoodUploadTask(String foodJsonArray, String localId, REQUEST requestId) {
            jsonArray = foodJsonArray;
            localFoodId =localId;
            this.mAPI = requestId;

        }

        @Override
        protected String doInBackground(Void... arg0) {
            // Database handler for saving in db
            databaseHandler = DatabaseHandler.getInstance(getApplicationContext());


            // Without a network connection, the row is set back to "new" and "Failure" is reported
            // right away.
            if (CommonMethods.isNetworkAvailable(getApplicationContext())) {
                NetworkManager networkManager = NetworkManager.getInstance();
                Map<String, Object> queryMap = networkManager.getRequestQueryMap();
                // The whole payload goes as one string under "data".
                queryMap.put("data", jsonArray);
                networkManager.request(getApplicationContext(), queryMap, mAPI, new NetworkManager.RequestCallback() {

                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        switch (request) {
                            case ADD_FOOD_NEW:
                                AddFoodDataResponse addFoodDataResponse = (AddFoodDataResponse) response.body();
                                if (addFoodDataResponse != null && addFoodDataResponse.getCode() == 200) {
                                    ArrayList<NewFoodLogResponse> data = addFoodDataResponse.getData();
                                    // Each entry is written to the local id the server returns,
                                    // not to localFoodId, so the server's data list decides which
                                    // rows become "old".
                                    for (int i = 0; i < data.size(); i++) {
                                        NewFoodLogResponse foodLogResponse = data.get(i);
                                        ContentValues contentValues = new ContentValues();
                                        contentValues.put("status","old");
                                        // getServerFoodId must be numeric; a non-numeric id throws
                                        // NumberFormatException before the row is updated.
                                        CommonMethods.saveIntPreferences(getApplicationContext(),"currentFoodLogServerId",Integer.parseInt(foodLogResponse.getServerFoodId()));
                                        contentValues.put("foodLogId", foodLogResponse.getServerFoodId());
                                        // Clearing offLineRequest and setting status "old" takes
                                        // the row out of the "new" list that ApiCallTask reads.
                                        contentValues.put("offLineRequest","");
                                        databaseHandler.updateLoggedFood(contentValues, foodLogResponse.getLocalFoodId());

                                    }
                                    endService("Success");

                                } else {
                                    // A null body or a code other than 200 sets the row back to
                                    // "new", so it is retried on a later run.
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("status", "new");
                                    databaseHandler.updateLoggedFood(contentValues, localFoodId);
                                    endService("Failure");
                                }

                                break;
                            // Same handling as an add, except that currentFoodLogServerId is not
                            // saved.
                            case REPLACE_FOOD_NEW:
                                UpdatefoodDataResponse updatefoodDataResponse = (UpdatefoodDataResponse) response.body();
                                if (updatefoodDataResponse != null && updatefoodDataResponse.getCode() == 200) {
                                    ArrayList<NewFoodLogUpdateResponse> data = updatefoodDataResponse.getData();
                                    for (int i = 0; i < data.size(); i++) {
                                        NewFoodLogUpdateResponse foodLogResponse = data.get(i);
                                        ContentValues contentValues = new ContentValues();
                                        contentValues.put("status","old");
                                        contentValues.put("foodLogId", foodLogResponse.getServerFoodId());
                                        contentValues.put("offLineRequest","");
                                        databaseHandler.updateLoggedFood(contentValues, foodLogResponse.getLocalFoodId());

                                    }
                                    endService("Success");
                                } else {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("status", "new");
                                    databaseHandler.updateLoggedFood(contentValues, localFoodId);
                                    endService("Failure");

                                }

                                break;

                            // Other request ids write nothing and send no result to the messenger.
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {

                        // Add and replace failures set the row back to "new". "Failure" is
                        // reported for every request id, known or not.
                        switch (request) {
                            case ADD_FOOD_NEW:
                            case REPLACE_FOOD_NEW:
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("status", "new");
                                databaseHandler.updateLoggedFood(contentValues, localFoodId);
                                break;
                        }
                        endService("Failure");
                    }
                });
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put("status", "new");
                databaseHandler.updateLoggedFood(contentValues, localFoodId);
                endService("Failure");
            }
            return "Task completed";
        }

        @Override
        protected void onPostExecute(String text) {

        }
    }


}
