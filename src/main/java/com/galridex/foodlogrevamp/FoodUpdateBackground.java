/*
 * Syncs one locally logged food entry with the server as a started service. onStartCommand runs
 * ApiCallTask, which loads the saved offline request and either sends the food JSON at once or
 * first copies the local images into the app's files directory. In that case generatePreSigned_url
 * asks for upload URLs, and UploadTask PUTs each file and merges the resulting public URLs with
 * earlier remote ones. It then updates the local row and hands off to callFoodApi. FoodUploadTask
 * sends the request and writes the server id or a "new" status back to the row. endService then
 * broadcasts the outcome and stops the service.
 */
package com.galridex.foodlogrevamp;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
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

import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class FoodUpdateBackground extends Service {

    /**
     * Shared handle, assigned in UploadTask.onPostExecute and FoodUploadTask.doInBackground before
     * either one writes rows.
     */
    public DatabaseHandler databaseHandler;

    /**
     * Binding is not supported; the service only runs through start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // a sticky restart delivers a null intent
        String localId = intent != null ? intent.getStringExtra("localId") : null;
        // Without a local id or a connection nothing is synced; a "Failure" broadcast goes out and
        // the service stops itself.
        if (localId != null && CommonMethods.isNetworkAvailable(getApplicationContext()))
        { new ApiCallTask(localId).execute(); }
        else
            endService("Failure");
        // START_STICKY asks the system to recreate the service after it is killed, which is the
        // restart that delivers the null intent handled above.
        return Service.START_STICKY;
    }


    /**
     * Copies the whole source file into destFile; a missing source returns quietly, leaving
     * destFile as the caller created it, empty.
     */
    private void copyFile(File sourceFile, File destFile) throws IOException {
        if (!sourceFile.exists()) {
            return;
        }

        FileChannel source = null;
        FileChannel destination = null;
        source = new FileInputStream(sourceFile).getChannel();
        destination = new FileOutputStream(destFile).getChannel();
        if (destination != null && source != null) {
            // One transferFrom call moves source.size() bytes starting at destination position 0.
            destination.transferFrom(source, 0, source.size());
        }
        if (source != null) {
            source.close();
        }
        if (destination != null) {
            destination.close();
        }
    }

    /**
     * Requests one presigned upload URL per file, then starts UploadTask with the file and URL
     * pairs; the JSON, local id and stored image list pass through unchanged.
     */
    public void generatePreSigned_url(final Context mContext, final ArrayList<FilesPreSignedUrl> mFilesPreSignedUrl, final String modelType, String mJsonArray,
                                      String localId, String foodImages) {

        // The extension comes from the first file only, dot included: "/files/01.jpg" gives
        // ".jpg", and the whole batch is requested under that type. ApiCallTask always names its
        // copies .jpg or .png, so a dot is present.
        String fileType = mFilesPreSignedUrl.get(0).getFile().getAbsolutePath().substring(mFilesPreSignedUrl.get(0).getFile().getAbsolutePath().lastIndexOf("."));
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> queryMap = networkManager.getRequestQueryMap();
        queryMap.put("moduleType", modelType);
        queryMap.put("quantity", mFilesPreSignedUrl.size());
        queryMap.put("fileType", fileType);
        networkManager.request(mContext, queryMap, REQUEST.GENERATE_PUBLIC_PRESIGNED_URL, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST apiName, Response response) {
                if (apiName == REQUEST.GENERATE_PUBLIC_PRESIGNED_URL) {
                    PublicGeneratePreSignedUrlResponse preSignedUrl = (PublicGeneratePreSignedUrlResponse) response.body();
                    if (preSignedUrl != null && preSignedUrl.getCode() == 200) {
                        ArrayList<FilesPreSignedUrl> tmpPreSignedUrl = new ArrayList<>();
                        // URL i is paired with file i by index, and the loop runs over the
                        // server's URL count, so it relies on no more URLs coming back than files
                        // were sent.
                        for (int i = 0; i < preSignedUrl.getData().getUrl().size(); i++) {
                            String url_pre = preSignedUrl.getData().getUrl().get(i).getPresignedUrl();
                            String url_public = preSignedUrl.getData().getUrl().get(i).getPublicUrl();

                            FilesPreSignedUrl filesPreSignedUrl = new FilesPreSignedUrl();
                            filesPreSignedUrl.setFile(mFilesPreSignedUrl.get(i).getFile());
                            filesPreSignedUrl.setPreSignedUrl(url_pre);
                            filesPreSignedUrl.setPublicUrl(url_public);

                            tmpPreSignedUrl.add(filesPreSignedUrl);
                        }

                        // The upload starts only if at least one pair was built.
                        if (tmpPreSignedUrl.size() > 0) {
                            new UploadTask(mContext, tmpPreSignedUrl, fileType, mJsonArray, localId, foodImages)
                                    .execute();
                        }
                    } else {
                        errorMessagePostStories();
                    }
                } else {
                    // A success callback for any other request ends the service with "Failure".
                    endService("Failure");
                }
            }

            @Override
            public void onFailure(REQUEST apiName, Response response) {
                if (apiName == REQUEST.GENERATE_PUBLIC_PRESIGNED_URL) {
                    errorMessagePostStories();
                }
            }
        });
    }

    /**
     * PUTs each file to its presigned URL off the main thread, then on the main thread merges the
     * URLs, updates the row and continues with callFoodApi.
     */
    public class UploadTask extends AsyncTask<String, Integer, String> {
        /**
         * Holds the last HTTP status as text, or "9999" after an exception.
         */
        private String code = "0";
        private final ArrayList<FilesPreSignedUrl> mFilesPreSignedUrl;
        private Context mContext;
        private String mFileType;
        String foodJsonArray;
        /**
         * tmpImgArray collects public URLs in upload order; multipleImageUrl is first their comma
         * join and later the merged list.
         */
        public ArrayList tmpImgArray;
        public String multipleImageUrl;
        private String localId;
        private String mJsonArray = "";

        okhttp3.Response uploadResponse;
        JSONArray jsonArray;
        String foodImages;

        public UploadTask(Context mContext, ArrayList<FilesPreSignedUrl> mFilesPreSignedUrl,
                          String fileType, String foodJsonArray, String localId, String foodImages) {
            this.mContext = mContext;
            this.mFilesPreSignedUrl = mFilesPreSignedUrl;
            this.mFileType = fileType;
            this.foodJsonArray = foodJsonArray;
            this.localId = localId;
            this.foodImages = foodImages;
        }

        @Override
        protected String doInBackground(String... strings) {
            tmpImgArray = new ArrayList();
            try {
                // A new client is built per task with 60-second connect, read and write timeouts;
                // modern TLS and cleartext are both allowed.
                OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                        .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .build();

                // Files go up one after another, each call blocking until its response arrives.
                for (FilesPreSignedUrl imageData : mFilesPreSignedUrl) {
                    jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();

                    // Each body uses the MIME type derived from its own file path, even though the
                    // URLs were requested with the first file's extension.
                    okhttp3.Request mRequest = new okhttp3.Request.Builder()
                            .url(imageData.getPreSignedUrl())
                            .put(RequestBody.create(MediaType.parse(CommonMethods.getMimeType(imageData.getFile().getAbsolutePath())), imageData.getFile()))
                            .build();
                    // An exception or a non-success status ends the batch early. The status code is
                    // kept in code, and the public URL is collected only after a successful upload.
                    uploadResponse = mOkHttpClient.newCall(mRequest).execute();

                    code = String.valueOf(uploadResponse.code());
                    if (!uploadResponse.isSuccessful()) {
                        return "";
                    }

                    jsonObject.put("type", "image");
                    jsonObject.put("storyUrl", imageData.getPublicUrl());
                    jsonArray.put(jsonObject);


                    tmpImgArray.add(imageData.getPublicUrl());
                }
                Log.d("Food_Image", tmpImgArray.toString());
                multipleImageUrl = TextUtils.join(",", tmpImgArray);
                Log.d("Food_Image_Multi", multipleImageUrl);
                // A non-empty result means every file was uploaded; the empty string signals
                // failure to onPostExecute.
                return multipleImageUrl;
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
                code = "9999";
                Log.d("Food_Image", "9999");
                return "";
            }
        }

        @Override
        protected void onPostExecute(String multipleImageUrl) {
            // An empty string means an upload failed or threw.
            if (!multipleImageUrl.isEmpty()) {

                // keep images that were already uploaded earlier
                String temp[] = foodImages.split(",");
                String tempImgUrl = "";
                for (int i = 0; i < temp.length; i++) {
                    if (temp[i].startsWith("http") || temp[i].startsWith("https")) {
                        if (tempImgUrl.isEmpty()) {
                            tempImgUrl = temp[i];
                        } else {
                            tempImgUrl = tempImgUrl + "," + temp[i];
                        }
                    }
                }
                if (tempImgUrl.isEmpty()) {
                    multipleImageUrl = this.multipleImageUrl;
                } else {
                    multipleImageUrl = !this.multipleImageUrl.isEmpty() ?
                            tempImgUrl + "," + this.multipleImageUrl : tempImgUrl;
                }
                this.multipleImageUrl = multipleImageUrl;

                //Clearing local food image
                databaseHandler = databaseHandler.getInstance(getApplicationContext());
                // The row's image list is replaced by the merged URLs, and its local image column
                // is blanked before the food request is sent.
                ContentValues cv = new ContentValues();
                cv.put("foodImage", multipleImageUrl);
                cv.put("localFoodImage", "");
                databaseHandler.updateLoggedFood(cv, localId);
                // The merged list is passed on, so the request carries both old and new images.
                callFoodApi(multipleImageUrl, foodJsonArray, localId);
            }
            else {
                Toast.makeText(getApplicationContext(), R.string.failed_log_acti, Toast.LENGTH_SHORT).show();
                // When an upload failed before the join, this.multipleImageUrl is still null, and
                // the + "" turns it into the text "null" for the log.
                CommonApiCalls.logApiIssue(mContext, "FOOD_S3_UPLOAD", this.multipleImageUrl + "", mFilesPreSignedUrl.get(0).getPreSignedUrl());
                endService("Failure");
            }
            super.onPostExecute(multipleImageUrl);
        }
    }


    /**
     * Sends the food JSON to REPLACE_FOOD_NEW and writes the outcome back into the local food
     * rows.
     */
    public class FoodUploadTask extends AsyncTask<Void, Void, String> {

        public String jsonArray, localFoodId;

        public FoodUploadTask(String s, String localFoodId) {
            this.jsonArray = s;
            this.localFoodId = localFoodId;
        }

        @Override
        protected String doInBackground(Void... voids) {
            databaseHandler = DatabaseHandler.getInstance(getApplicationContext());
            // The connection is checked again at send time; without one the row is reset to status
            // "new" and "Failure" is broadcast.
            if (CommonMethods.isNetworkAvailable(getApplicationContext())) {
                NetworkManager networkManager = NetworkManager.getInstance();
                Map<String, Object> queryMap = networkManager.getRequestQueryMap();
                queryMap.put("data", jsonArray);
                // The outcome is reported only through these callbacks and endService; the string
                // the task returns carries none of it.
                networkManager.request(getApplicationContext(), queryMap, REQUEST.REPLACE_FOOD_NEW, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST apiName, Response response) {
                        switch (apiName) {
                            case REPLACE_FOOD_NEW:
                                UpdatefoodDataResponse res = (UpdatefoodDataResponse) response.body();
                                if (res != null && res.getCode() == 200) {
                                    // Each response entry maps a local id to a server id; that row
                                    // becomes "old", takes the server foodLogId and has its stored
                                    // offline request cleared.
                                    ArrayList<NewFoodLogUpdateResponse> lExtendedUserProgressUpdateDatas = res.getData();

                                    String lTempServerFoodId, lLocalId;
                                    for(int i=0; i< lExtendedUserProgressUpdateDatas.size(); i++)
                                    {
                                        NewFoodLogUpdateResponse lExtendedUserProgressUpdateData = lExtendedUserProgressUpdateDatas.get(i);
                                        lTempServerFoodId = lExtendedUserProgressUpdateData.getServerFoodId();
                                        lLocalId = lExtendedUserProgressUpdateData.getLocalFoodId();

                                        ContentValues cv = new ContentValues();
                                        cv.put("status", "old");
                                        cv.put("foodLogId", lTempServerFoodId);
                                        cv.put("offLineRequest", "");
                                        databaseHandler.updateLoggedFood(cv, lLocalId);
                                        endService("Success");
                                    }


                                }
                                else
                                {
                                    // A null body or a non-200 code resets the row named by
                                    // localFoodId to status "new".
                                    ContentValues cv = new ContentValues();
                                    cv.put("status", "new");
                                    databaseHandler.updateLoggedFood(cv, localFoodId);
                                    endService("Failure");
                                }
                                break;

                        }
                    }

                    @Override
                    public void onFailure(REQUEST apiName, Response response) {
                        switch (apiName) {
                            case REPLACE_FOOD_NEW:
                                // A failed request gets the same reset to "new" and a "Failure"
                                // broadcast.
                                ContentValues cv = new ContentValues();
                                cv.put("status", "new");
                                databaseHandler.updateLoggedFood(cv, localFoodId);
                                endService("Failure");
                                break;

                        }
                    }
                });
            } else {
                ContentValues cv = new ContentValues();
                cv.put("status", "new");
                databaseHandler.updateLoggedFood(cv, localFoodId);
                endService("Failure");
            }

            return "Task completed";
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }

    /**
     * Takes only the first object of foodJsonArray, sets its "foodImage" to a JSON array of the
     * comma-separated URLs, wraps it alone in a new array and starts FoodUploadTask. An empty URL
     * string yields [""], since splitting "" gives one empty element. When the JSON does not
     * parse, no request is sent and no broadcast is made.
     */
    private void callFoodApi(String multipleImageUrl, String foodJsonArray, String loacalId) {//after image uploader complete it will run foodApi
        try {
            JSONArray jsonArray = new JSONArray(foodJsonArray);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            JSONArray jsonArray1 = new JSONArray();

            String[] temp = multipleImageUrl.split(",");
            for (int i = 0; i < temp.length; i++) {
                jsonArray1.put(temp[i]);
            }
            jsonObject.put("foodImage", jsonArray1);
            jsonArray = new JSONArray();
            jsonArray.put(jsonObject);

            new FoodUploadTask(jsonArray.toString(), loacalId).execute();
        } catch (JSONException e) {
        }
    }


    private void errorMessagePostStories() {

    }

    /**
     * First stage: loads the saved request and chooses between uploading images first and sending
     * the food JSON directly.
     */
    public class ApiCallTask extends AsyncTask<String, Void, String> {


        private String code = "0";
        private String mJsonArray = "";
        private String localId;
        OfflineRequestModel foodDashboardModels;

        public String multipleImageUrl = "";

        public ApiCallTask(String localId) {
            this.localId = localId;
        }

        protected String doInBackground(String... param) {

            foodDashboardModels = FoodUtils.getFoodOfflineRequest(getApplicationContext(), localId);
            // Local images are stored as comma-separated file paths; without any, the stored
            // foodImages go straight to callFoodApi.
            if (foodDashboardModels.getLocalImages() != null && !foodDashboardModels.getLocalImages().isEmpty())
            {
                ArrayList<String> lFilePath = new ArrayList<>();
                lFilePath.addAll(Arrays.asList(foodDashboardModels.getLocalImages().split(",")));
                File newFile;
                ArrayList<FilesPreSignedUrl> fileArrayList = new ArrayList<>();
                for(int i=0; i< lFilePath.size(); i++)
                {
                    File file = new File(lFilePath.get(i));
                    try
                    {

                        // Each copy is named by its index plus the current milliseconds, so index
                        // 1 at time value T gives "1T.jpg". JPEG extensions become .jpg, and PNG
                        // or any other extension becomes .png.
                        if (file.getName().endsWith(".jpeg") || file.getName().endsWith(".jpg") || file.getName().endsWith(".JPEG") || file.getName().endsWith(".JPG")) {
                            newFile = new File(getFilesDir(), i + "" + Calendar.getInstance().getTimeInMillis() + ".jpg");
                            newFile.createNewFile();
                        } else if (file.getName().endsWith(".png") || file.getName().endsWith(".PNG")) {
                            newFile = new File(getFilesDir(), i + "" + Calendar.getInstance().getTimeInMillis() + ".png");
                            newFile.createNewFile();
                        } else {
                            newFile = new File(getFilesDir(), i + "" + Calendar.getInstance().getTimeInMillis() + ".png");
                            newFile.createNewFile();
                        }
                        // An IOException while creating or copying skips only that image, and the
                        // rest are still uploaded.
                        copyFile(file, newFile);
                        FilesPreSignedUrl filesPreSignedUrl = new FilesPreSignedUrl();
                        filesPreSignedUrl.setFile(newFile);
                        fileArrayList.add(filesPreSignedUrl);

                    } catch (IOException e)
                    {
                    }

                }
                String modelType = PreSignedUrl.FOOD_LOG;
                // If no copy succeeded, neither the upload nor the food request starts.
                if (fileArrayList.size() > 0 && modelType != null)
                    generatePreSigned_url(getApplicationContext(), fileArrayList, modelType, foodDashboardModels.getJsonArray(), localId, foodDashboardModels.getFoodImages());

            }
            else
            {
                callFoodApi(foodDashboardModels.getFoodImages(), foodDashboardModels.getJsonArray(), localId);
            }
            return multipleImageUrl;
        }

        @Override
        protected void onPostExecute(String multipleImageUrl)
        {

        }

    }

    /**
     * stopSelf() without a start id stops the service even if a later start command's task is
     * still running.
     */
    public void endService(String result)
    {
        // send the result back to whoever listens for this broadcast
        Intent serviceCallbackIntent = new Intent("BBRAODCAST_INTENT_CALLBACK");
        // Receivers match on this exact action string; the result travels in the "callbackData"
        // extra.
        serviceCallbackIntent.putExtra("callbackData", result);
        sendBroadcast(serviceCallbackIntent);
        // Then stop this service
        stopSelf();
    }

}
