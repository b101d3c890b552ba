/*
 * Uploads one offline-logged food entry, named by the "localId" intent extra, to the server and
 * reports the outcome through the Messenger passed in the same intent. onStartCommand starts
 * ApiCallTask, which marks the database row InProgress and goes straight to callFoodApi when the
 * row has no local images. Otherwise it compresses each image, asks generatePreSigned_url for
 * upload urls, and UploadTask PUTs the files and then calls callFoodApi with their public urls.
 * callFoodApi puts the urls into the food JSON and FoodUploadTask posts it, moving the row to
 * "old" with the server id on success or back to "new" on failure. endService sends "Success" or
 * "Failure" to the messenger and stops the service.
 */
package com.galridex.foodlogrevamp;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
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
import com.galridex.foodlogrevamp.models.AddFoodDataResponse;
import com.galridex.foodlogrevamp.models.NewFoodLogResponse;
import com.galridex.foodlogrevamp.models.OfflineRequestModel;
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

/**
 * A started, not bound, service: onBind returns null, so callers reach it only through intent
 * extras and the messenger they pass in.
 */
public class FoodServiceBackground extends Service {


    /**
     * Set from the "MESSENGER" extra on each start with a non-null intent and read by endService,
     * so a later start replaces it and results go to the most recent sender.
     */
    public Messenger activityMessenger;
    /**
     * Assigned by FoodUploadTask and by UploadTask.onPostExecute just before they use it; it stays
     * null until one of them runs.
     */
    public DatabaseHandler databaseHandler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts this sticky service after killing it;
        // with no local id to send, the service stops at once.
        if (intent == null) {
            stopSelf();
            return Service.START_STICKY;
        }
        activityMessenger = (Messenger) intent.getParcelableExtra("MESSENGER");
        if(intent.hasExtra("localId")){
            String localId = intent.getStringExtra("localId");
            String dta = localId;
            // dta is only a copy of localId; the upload starts only with a non-null id and a
            // network connection, otherwise the caller gets "Failure" at once.
            if (dta != null && CommonMethods.isNetworkAvailable(getApplicationContext())) {
                new ApiCallTask(localId).execute();
            } else {
                endService("Failure");
            }
        }else{
            // Without a localId extra the service stops without sending anything to the caller.
            stopSelf();

        }

        return Service.START_STICKY;
    }

    /**
     * Reads the offline request row for localId on a background thread and chooses the path:
     * entries without images go straight to callFoodApi, entries with images go through
     * compression and presigned upload first.
     */
    private class ApiCallTask extends AsyncTask<String, Void, String> {
        private OfflineRequestModel foodDashboardModels;
        String code = "0", mJsonArray = "", multipleImageUrl = "";
        private String localId;

        ApiCallTask(String localId){
            this.localId =localId;
        }

        @Override
        protected String doInBackground(String... params) {
            foodDashboardModels = FoodUtils.getFoodOfflineRequest(getApplicationContext(),localId);
            // The row is "InProgress" while it is sent, so the offline jobs, which send the "new"
            // rows, don't send it too; a failed send sets it back to "new".
            ContentValues foodRecord = new ContentValues();
            foodRecord.put("status", "InProgress");
            DatabaseHandler.getInstance(getApplicationContext()).updateLoggedFood(foodRecord, localId);
            // A null or empty localImages means a text-only entry, so callFoodApi gets "" as its
            // url list.
            if (foodDashboardModels.getLocalImages() == null || foodDashboardModels.getLocalImages().isEmpty()) {
                callFoodApi("", foodDashboardModels.getJsonArray(), localId);
            } else {
                ArrayList<String> fileString = new ArrayList<>();
                ArrayList<String> fileStringLocal = new ArrayList<>();
                // localImages holds comma-separated file paths, so "a.jpg,b.jpg" gives two entries
                // and two files to upload.
                fileString.addAll(Arrays.asList(foodDashboardModels.getLocalImages().split(",")));

                for (int i = 0; i < fileString.size(); i++) {
                    fileStringLocal.add(fileString.get(i));
                }

                // compress each local image before requesting upload urls
                ArrayList<FilesPreSignedUrl> filesToUpload = new ArrayList<>();
                for (int i = 0; i < fileString.size(); i++) {
                    File convertToFile = new File(fileString.get(i));
                    try {
                        // Each image is recompressed to a JPEG at quality 75 in the cache
                        // directory; if compression throws, the uncompressed file is kept and
                        // still uploaded.
                        convertToFile = new Compressor(getApplicationContext())
                                .setQuality(75)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .setDestinationDirectoryPath(getApplicationContext().getCacheDir().getAbsolutePath())
                                .compressToFile(convertToFile);
                    } catch (Exception e) {

                        CommonMethods.printStackTrace(e);
                    }
                    FilesPreSignedUrl filesPreSignedUrl = new FilesPreSignedUrl();
                    filesPreSignedUrl.setFile(convertToFile);
                    filesToUpload.add(filesPreSignedUrl);
                }

                final String moduleTypeFood = PreSignedUrl.FOOD_LOG;
                // generatePreSigned_url reads the extension of the first file, so it needs a
                // non-empty list; this check guards that.
                if (filesToUpload.size() > 0 && moduleTypeFood != null) {
                    generatePreSigned_url(getApplicationContext(), filesToUpload, moduleTypeFood, foodDashboardModels.getJsonArray(), localId);
                }


            }

            return multipleImageUrl;
        }

    }

    /**
     * Sends the finished food JSON to the ADD_FOOD_NEW endpoint and writes the result back into
     * the local rows; each outcome for that request ends in endService.
     */
    class FoodUploadTask extends AsyncTask<Void, Void, String> {

        private String jsonArray;
        private String localFoodId;

        FoodUploadTask(String jsonArray, String localFoodId) {
            this.jsonArray = jsonArray;
            this.localFoodId = localFoodId;
        }

        @Override
        protected String doInBackground(Void... params) {
            databaseHandler = DatabaseHandler.getInstance(getApplicationContext());
            // Network is checked again here, since compression and uploads can pass between
            // onStartCommand's check and this call; with no network the row goes back to "new".
            if (CommonMethods.isNetworkAvailable(getApplicationContext())) {
                final NetworkManager networkManager = NetworkManager.getInstance();
                Map<String, Object> queryMap = networkManager.getRequestQueryMap();
                // data carries the JSON array text that callFoodApi built, holding one food
                // object.
                queryMap.put("data", jsonArray);

                networkManager.request(getApplicationContext(), queryMap, REQUEST.ADD_FOOD_NEW, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        switch (request) {
                            case ADD_FOOD_NEW:
                                final AddFoodDataResponse addFoodResponse = (AddFoodDataResponse) response.body();
                                // Only a body with code 200 counts as success; a null body or any
                                // other code takes the else branch.
                                if (addFoodResponse != null && addFoodResponse.getCode() == 200) {
                                    ArrayList<NewFoodLogResponse> data = addFoodResponse.getData();
                                    // The server can return several items, and each names its own
                                    // local id, so rows are updated by that id rather than by
                                    // localFoodId.
                                    for (int i = 0; i < data.size(); i++) {
                                        NewFoodLogResponse resData = data.get(i);
                                        final NewFoodLogResponse newFoodLogResponse = resData;

                                        final ContentValues contentValues = new ContentValues();
                                        // Marking the row "old" and clearing offLineRequest takes
                                        // it out of the "new" rows that are sent again later.
                                        contentValues.put("status", "old");
                                        contentValues.put("offLineRequest", "");

                                        // Integer.parseInt throws NumberFormatException if the
                                        // server id is not an integer; with several items, the
                                        // last item's id is the one left in the preference.
                                        CommonMethods.saveIntPreferences(getApplicationContext(), "currentFoodLogServerId", Integer.parseInt(newFoodLogResponse.getServerFoodId()));

                                        contentValues.put("foodLogId", newFoodLogResponse.getServerFoodId());
                                        databaseHandler.updateLoggedFood(contentValues, newFoodLogResponse.getLocalFoodId());

                                    }
                                    endService("Success");
                                } else {
                                    // A failed response puts the row back to "new" so it can be
                                    // sent again.
                                    final ContentValues contentValues = new ContentValues();
                                    contentValues.put("status", "new");
                                    databaseHandler.updateLoggedFood(contentValues, localFoodId);
                                    endService("Failure");
                                }

                                break;
                        }
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {

                        switch (request) {
                            case ADD_FOOD_NEW:
                                final ContentValues contentValues = new ContentValues();
                                contentValues.put("status", "new");
                                databaseHandler.updateLoggedFood(contentValues, localFoodId);
                                break;

                        }
                        // endService runs for any request reported here, not only ADD_FOOD_NEW.
                        endService("Failure");
                    }
                });

            } else {
                final ContentValues contentValues = new ContentValues();
                contentValues.put("status", "new");
                databaseHandler.updateLoggedFood(contentValues, localFoodId);
                endService("Failure");
            }
            return "Task completed";
        }

        @Override
        protected void onPostExecute(String result) {
            //Nothing to do
        }
    }

    /**
     * Adds the image urls to the first object of the stored JSON array and starts FoodUploadTask
     * with a new one-element array, so any further objects in the stored array are not sent.
     */
    private void callFoodApi(String foodImageUrl, String jsonArray, String localFoodId) {
        try {

            // add images url into food data

            final JSONArray foodArray = new JSONArray(jsonArray);
            final JSONObject foodJson = foodArray.getJSONObject(0);
            final JSONArray imagesList = new JSONArray();

            // With "u1,u2" foodImage becomes ["u1","u2"]; with "" split gives one empty string, so
            // foodImage becomes [""].
            final String images[] = foodImageUrl.split(",");
            for (int i = 0; i < images.length; i++) {
                imagesList.put(images[i]);
            }

            foodJson.put("foodImage", imagesList);
            JSONArray array = new JSONArray();
            array.put(foodJson);

            new FoodUploadTask(array.toString(), localFoodId).execute();

        } catch (JSONException e) {

        }
    }


    public void endService(final String callbackData) {
        // Posting to the main looper makes the messenger send and stopSelf run on the main thread,
        // whichever thread calls endService, such as the background threads of the tasks.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                Bundle b = new Bundle();
                // The receiver reads the outcome from the "callbackData" key, which holds
                // "Success" or "Failure".
                b.putString("callbackData", callbackData);
                msg.setData(b);
                try {
                    activityMessenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // The service stops after the result is sent; a send that throws RemoteException
                // still reaches stopSelf.
                stopSelf();
            }
        });
    }

    private void errorMessagePostStories() {
    }



    /**
     * Asks the server for one presigned url per file, pairs each returned url with the file at the
     * same index, and hands the paired list to UploadTask.
     */
    public void generatePreSigned_url(
            final Context context,
            final ArrayList<FilesPreSignedUrl> filesPreSignedUrls,
            final String moduleType,
            final String jsonArray,
            final String localId) {


        // The extension of the first file, dot included (for example ".jpg"), is sent as fileType
        // for the whole batch.
        String fileType = filesPreSignedUrls.get(0).getFile().getAbsolutePath().substring(filesPreSignedUrls.get(0).getFile().getAbsolutePath().lastIndexOf("."));
        final NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> queryMap = networkManager.getRequestQueryMap();
        queryMap.put("moduleType", moduleType);
        // quantity tells the server how many upload urls to return, one per file.
        queryMap.put("quantity", filesPreSignedUrls.size());
        queryMap.put("fileType", fileType);

        networkManager.request(context, queryMap, REQUEST.GENERATE_PUBLIC_PRESIGNED_URL, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                if (request == REQUEST.GENERATE_PUBLIC_PRESIGNED_URL) {
                    PublicGeneratePreSignedUrlResponse generatePreSignedUrlResponse = (PublicGeneratePreSignedUrlResponse) response.body();
                    if (generatePreSignedUrlResponse != null && generatePreSignedUrlResponse.getCode() == 200) {

                        ArrayList<FilesPreSignedUrl> uploadList = new ArrayList<>();
                        // Each returned url is matched to filesPreSignedUrls by the same index i,
                        // so the response must not hold more urls than files were sent.
                        for (int i = 0; i < generatePreSignedUrlResponse.getData().getUrl().size(); i++) {
                            String preSignedUrl = generatePreSignedUrlResponse.getData().getUrl().get(i).getPresignedUrl();
                            String publicUrl = generatePreSignedUrlResponse.getData().getUrl().get(i).getPublicUrl();

                            FilesPreSignedUrl storyWithPreSignedUrlModel = new FilesPreSignedUrl();
                            storyWithPreSignedUrlModel.setFile(filesPreSignedUrls.get(i).getFile());
                            storyWithPreSignedUrlModel.setPreSignedUrl(preSignedUrl);
                            storyWithPreSignedUrlModel.setPublicUrl(publicUrl);
                            uploadList.add(storyWithPreSignedUrlModel);
                        }
                        // UploadTask starts only when the server returned at least one url.
                        if (uploadList.size() > 0) {
                            new UploadTask(context, uploadList, fileType, jsonArray, localId).execute();
                        }
                    } else {
                        errorMessagePostStories();
                    }

                } else {
                    // A callback for any other request type is reported to the caller as
                    // "Failure".
                    endService("Failure");

                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                if (request == REQUEST.GENERATE_PUBLIC_PRESIGNED_URL) {
                    errorMessagePostStories();
                }
            }
        });
    }


    /**
     * PUTs each file to its presigned url on a background thread and collects the public urls;
     * then, on the main thread, it either saves them and continues to callFoodApi or resets the
     * row and reports failure.
     */
    private class UploadTask extends AsyncTask<String, String, String> {
        private final ArrayList<FilesPreSignedUrl> mFilesPreSignedUrl;
        private Context mContext;
        private String mFileType;
        private ArrayList tmpImgArray;
        private String multipleImageUrl;
        private JSONArray jsonArray;
        private okhttp3.Response uploadResponse;
        String code = "0", mJsonArray = "";
        private String localId;
        private String foodJsonArray;

        public UploadTask(Context context,
                          ArrayList<FilesPreSignedUrl> filesPreSignedUrls,
                          String fileType,
                          String jsonArray,
                          String localId) {

            mContext = context;
            mFilesPreSignedUrl = filesPreSignedUrls;
            mFileType = fileType;
            this.foodJsonArray = jsonArray;
            this.localId = localId;

        }

        @Override
        protected String doInBackground(String... params) {

            tmpImgArray = new ArrayList();
            try {

                // Allows modern TLS and cleartext connections, with 60 second connect, read and
                // write timeouts for each call.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .build();

                for (FilesPreSignedUrl storyWithPreSignedUrl : mFilesPreSignedUrl) {
                    jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();

                    Request uploadRequest = new Request.Builder()
                            .url(storyWithPreSignedUrl.getPreSignedUrl())
                            .put(RequestBody.create(MediaType.parse(CommonMethods.getMimeType(storyWithPreSignedUrl.getFile().getAbsolutePath())), storyWithPreSignedUrl.getFile()))
                            .build();
                    uploadResponse = client.newCall(uploadRequest).execute();
                    // code holds the status of the last file sent; a non-success status aborts
                    // the rest of the files and returns "".
                    code = String.valueOf(uploadResponse.code());
                    // Uploads run one at a time in list order, so a failure partway leaves the
                    // earlier files already uploaded.
                    if (!uploadResponse.isSuccessful()) {
                        return "";
                    }

                    jsonObject.put("type", "image");
                    jsonObject.put("storyUrl", storyWithPreSignedUrl.getPublicUrl());

                    jsonArray.put(jsonObject);
                    // tmpImgArray keeps the public urls in upload order, which is the order of the
                    // local paths.
                    tmpImgArray.add(storyWithPreSignedUrl.getPublicUrl());
                }
                Log.d("Food_Image", tmpImgArray.toString());
                // Two public urls u1 and u2 join to "u1,u2", the same comma-separated form that
                // callFoodApi splits.
                multipleImageUrl = TextUtils.join(",", tmpImgArray);
                Log.d("Food_Image_Multi", multipleImageUrl);
                return multipleImageUrl;
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
                code = "9999";
                Log.d("Food_Image", code);
                return "";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // An empty string means an upload failed or threw; a non-empty one is the comma list
            // of public urls.
            if (!s.isEmpty()) {
                if (!s.isEmpty()) {
                    databaseHandler = DatabaseHandler.getInstance(getApplicationContext());
                    final ContentValues contentValues = new ContentValues();
                    // The row's foodImage gets the public urls and localFoodImage is cleared
                    // before the food data is posted.
                    contentValues.put("foodImage", s);
                    contentValues.put("localFoodImage", "");
                    databaseHandler.updateLoggedFood(contentValues, localId);
                    callFoodApi(s, foodJsonArray, localId);
                }
            } else {
                // onPostExecute runs on the main thread, so the Toast can be shown directly here.
                Toast.makeText(getApplicationContext(), R.string.failed_log_acti, Toast.LENGTH_SHORT).show();
                databaseHandler = DatabaseHandler.getInstance(getApplicationContext());
                final ContentValues contentValues = new ContentValues();
                // The row goes back to "new" so the entry, images included, can be sent again
                // later.
                contentValues.put("status", "new");
                databaseHandler.updateLoggedFood(contentValues, localId);
                endService("Failure");
                // s is always "" in this branch; the first file's presigned url is logged
                // alongside the issue.
                CommonApiCalls.logApiIssue(mContext, "FOOD_S3_UPLOAD", "" + s, mFilesPreSignedUrl.get(0).getPreSignedUrl());
            }

        }
    }
}
