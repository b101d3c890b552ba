/*
 * Gets pre-signed upload URLs for a batch of files, then uploads each file with an HTTP PUT.
 * generatePreSigned_url splits the files into jpeg, png and other groups and sends one URL request
 * per non-empty group. Every answer, success or failure, bumps positionAllTypeArray, and the
 * answer that brings it up to the group count starts an UploadTask with the shared tempList of
 * file-and-URL pairs. UploadTask uploads one file per task, chaining a new task for the next
 * index, and runs the module's completion step after the last file. The code and data fields also
 * make this class the parsed body of the plain URL request, as the cast in onSuccess shows.
 */
package com.galridex.models;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.bluetoothplugin.BLEUtil;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonApiCalls;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.constants.FilesPreSignedUrl;
import com.galridex.constants.PreSignedUrl;
import com.network.NetworkManager;
import com.network.REQUEST;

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

import retrofit2.Response;

public class GeneratePreSignedUrlResponse {
    private int code;

    private GeneratePreSignedUrlData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public GeneratePreSignedUrlData getData() {
        return data;
    }

    public void setData(GeneratePreSignedUrlData data) {
        this.data = data;
    }

    /**
     * Counts group answers, successes and failures alike, across all callbacks of one call. It
     * starts at 0 and is only incremented, so the check against AlltypeArray.size() assumes this
     * instance runs generatePreSigned_url once.
     */
    int positionAllTypeArray = 0;

    /**
     * Only getFile() is read from each input entry, because the URLs come from the server. An
     * empty list sends no request and ends in the else branch at the bottom.
     */
    public void generatePreSigned_url(final Context context, final ArrayList<FilesPreSignedUrl> mFilesPreSignedUrl, final String mModuleType) {
        final ArrayList<FilesPreSignedUrl> otherFiles = new ArrayList<>();
        final ArrayList<FilesPreSignedUrl> jpegFiles = new ArrayList<>();
        final ArrayList<FilesPreSignedUrl> pngFiles = new ArrayList<>();
        // Holds only non-empty groups, in the fixed order jpeg, png, other; its size is the number
        // of answers awaited.
        final ArrayList<ArrayList<FilesPreSignedUrl>> AlltypeArray = new ArrayList<>();
        // Group files by extension; one pre-signed URL request is made per group
        for (int i = 0; i < mFilesPreSignedUrl.size(); i++) {
            // Suffix matching is case sensitive, so photo.JPG lands in otherFiles. Example:
            // [a.jpg, b.png, c.pdf, d.jpeg] gives jpeg [a, d], png [b], other [c], and three
            // requests.
            if (mFilesPreSignedUrl.get(i).getFile().getName().endsWith(".jpeg") || mFilesPreSignedUrl.get(i).getFile().getName().endsWith(".jpg"))
                jpegFiles.add(mFilesPreSignedUrl.get(i));
            else if (mFilesPreSignedUrl.get(i).getFile().getName().endsWith(".png"))
                pngFiles.add(mFilesPreSignedUrl.get(i));
            else otherFiles.add(mFilesPreSignedUrl.get(i));
        }

        if (jpegFiles.size() > 0) {
            AlltypeArray.add(jpegFiles);
        }
        if (pngFiles.size() > 0) {
            AlltypeArray.add(pngFiles);
        }
        if (otherFiles.size() > 0) {
            AlltypeArray.add(otherFiles);
        }
        // Shared by every group's callback. Pairs are appended in the order answers arrive, not in
        // group order, and UploadTask later walks this list.
        final ArrayList<FilesPreSignedUrl> tempList = new ArrayList<>();
        for (int t = 0; t < AlltypeArray.size(); t++) {
            final ArrayList<FilesPreSignedUrl> urlsSelected = AlltypeArray.get(t);

            // The file type sent is the suffix from the last dot of the first file's path, dot
            // included, and it stands for the whole group. For example, [a.jpg, d.jpeg] is sent as
            // .jpg, and an other group of [c.pdf, e.txt] is sent as .pdf. A path with no dot makes
            // lastIndexOf return -1, and substring then throws.
            final String lastType = AlltypeArray.get(t).get(0).getFile().getAbsolutePath().substring(AlltypeArray.get(t).get(0).getFile().getAbsolutePath().lastIndexOf("."));
            final NetworkManager manager = NetworkManager.getInstance();
            Map<String, Object> map = manager.getRequestQueryMap();
            map.put("moduleType", mModuleType);
            map.put("quantity", urlsSelected.size());
            map.put("fileType", lastType);
            // STORIES, PLAYWORKOUT and GPS_PHOTOS use the public endpoint, whose answer gives each
            // file a separate pre-signed URL and public URL. Every other module uses the plain
            // endpoint. The callback below branches on this same request value.
            REQUEST requestType = mModuleType.equalsIgnoreCase(PreSignedUrl.STORIES) || mModuleType.equalsIgnoreCase(PreSignedUrl.PLAYWORKOUT) || mModuleType.equalsIgnoreCase(PreSignedUrl.GPS_PHOTOS) ? REQUEST.GENERATE_PUBLIC_PRESIGNED_URL : REQUEST.GENERATE_PRESIGNED_URL;
            manager.request(context.getApplicationContext(), map, requestType, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    if (request == REQUEST.GENERATE_PRESIGNED_URL) {
                        // Counted before the body is checked. A group that answers without code
                        // 200 still counts toward completion but adds no URLs, and if it is the
                        // last to answer, the upload of the other groups still starts.
                        positionAllTypeArray++;
                        GeneratePreSignedUrlResponse generatePreSignedUrlResponse = (GeneratePreSignedUrlResponse) response.body();
                        if (generatePreSignedUrlResponse != null && generatePreSignedUrlResponse.getCode() == 200) {
                            if (generatePreSignedUrlResponse.getCode() == 200) {
                                // URL i is paired with file i of this group. The server's list
                                // must therefore be no longer than the group, or
                                // urlsSelected.get(i) throws; a shorter list leaves the trailing
                                // files with no URL and out of the upload. The plain endpoint
                                // returns one URL per file, which is stored as both the pre-signed
                                // and the public URL.
                                for (int i = 0; i < generatePreSignedUrlResponse.getData().getUrl().size(); i++) {
                                    String url = generatePreSignedUrlResponse.getData().getUrl().get(i);
                                    FilesPreSignedUrl sas = new FilesPreSignedUrl();
                                    File f = urlsSelected.get(i).getFile();
                                    sas.setFile(f);
                                    sas.setPreSignedUrl(url);
                                    sas.setPublicUrl(url);
                                    tempList.add(sas);
                                }

                            }
                        }
                        // Start uploading once every file group has answered
                        if (AlltypeArray.size() == positionAllTypeArray)
                            new GeneratePreSignedUrlResponse.UploadTask(context, tempList, mModuleType).execute();
                    } else if (request == REQUEST.GENERATE_PUBLIC_PRESIGNED_URL) {
                        positionAllTypeArray++;
                        PublicGeneratePreSignedUrlResponse publicGeneratePreSignedUrlResponse = (PublicGeneratePreSignedUrlResponse) response.body();
                        if (publicGeneratePreSignedUrlResponse != null && publicGeneratePreSignedUrlResponse.getCode() == 200) {
                            // Uses the same index pairing as the plain branch, but each entry
                            // supplies its own public URL next to the upload URL.
                            for (int i = 0; i < publicGeneratePreSignedUrlResponse.getData().getUrl().size(); i++) {
                                String preSignedUrl = publicGeneratePreSignedUrlResponse.getData().getUrl().get(i).getPresignedUrl();
                                String publicUrl = publicGeneratePreSignedUrlResponse.getData().getUrl().get(i).getPublicUrl();
                                FilesPreSignedUrl sas = new FilesPreSignedUrl();
                                File f = urlsSelected.get(i).getFile();
                                sas.setFile(f);
                                sas.setPreSignedUrl(preSignedUrl);
                                sas.setPublicUrl(publicUrl);
                                tempList.add(sas);

                            }
                        }
                        if (AlltypeArray.size() == positionAllTypeArray) {
                            new GeneratePreSignedUrlResponse.UploadTask(context, tempList, mModuleType).execute();
                        }
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    // A failed request adds no pairs but still counts, so the other groups are
                    // still uploaded. If every group fails, UploadTask gets an empty list: get(0)
                    // throws inside its try, nothing is removed, and uploadcount becomes 1. Since
                    // 1 never equals 0, no completion step fires, though the COVID toast and the
                    // analytics events still run.
                    positionAllTypeArray++;
                    if (AlltypeArray.size() == positionAllTypeArray) {
                        new GeneratePreSignedUrlResponse.UploadTask(context, tempList, mModuleType).execute();
                    }
                }
            });
        }
        // Reached with work to do only when the input had no files, so no request was sent; three
        // modules still get an immediate answer with an empty list. These answers go through
        // LocalBroadcastManager, while UploadTask's completions use mContext.sendBroadcast, so
        // each needs a receiver registered on its own channel.
        if (AlltypeArray.size() > 0) {
        } else {
            // With no files, HEALTH_RECORDS answers with the UploadFiles broadcast and
            // INSURANCE_RECORDS with UploadInsuranceFiles. When files exist, these modules end
            // instead in the BLEUtil completion calls.
            if (mModuleType.equalsIgnoreCase(PreSignedUrl.HEALTH_RECORDS)) {

                Intent intent1 = new Intent();
                intent1.putExtra("publicUrl", tempList);
                intent1.setAction("UploadFiles");
                LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent1);

            } else if (mModuleType.equalsIgnoreCase(PreSignedUrl.INSURANCE_RECORDS)) {

                Intent intent1 = new Intent();
                intent1.putExtra("publicUrl", tempList);
                intent1.setAction("UploadInsuranceFiles");
                LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent1);

            } else if (mModuleType.equalsIgnoreCase(PreSignedUrl.FOOD_LOG)) {
                Intent intent = new Intent();
                intent.putExtra("publicUrl", tempList);
                intent.setAction("UploadFoodImage");
                LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
            }
        }
    }

    /**
     * Uploads the files one at a time. Each finished task starts a new task for the next file.
     * A file whose upload throws is dropped from the list, so the completions see only the files
     * uploaded.
     */
    public static class UploadTask extends AsyncTask<String, Void, String> {
        public Context mContext;
        /**
         * The same list object is handed along the whole chain of tasks, so a removal made by one
         * task is seen by every later task and by the completion step.
         */
        private final ArrayList<FilesPreSignedUrl> mFilesPreSignedUrl;
        String mModuleType;
        /**
         * True only for a task built by the first constructor, which takes its file from index 0
         * itself.
         */
        boolean isfirstcall;
        /**
         * Holds the index of the file this task uploads; after doInBackground it holds the index
         * of the next file.
         */
        int uploadcount = 0;
        okhttp3.Response response;
        FilesPreSignedUrl file;

        /**
         * Starts a chain at index 0; the file is picked in doInBackground.
         */
        public UploadTask(Context context, ArrayList<FilesPreSignedUrl> mFilesPreSignedUrl, String mModuleType) {
            this.mContext = context;
            this.mFilesPreSignedUrl = mFilesPreSignedUrl;
            this.mModuleType = mModuleType;
            this.isfirstcall = true;
        }

        /**
         * Continues a chain. file must be mFilesPreSignedUrl.get(uploadcount), which is what
         * onPostExecute passes.
         */
        public UploadTask(Context context, FilesPreSignedUrl file, String mModuleType, int uploadcount, ArrayList<FilesPreSignedUrl> mFilesPreSignedUrl) {
            this.mContext = context;
            this.mFilesPreSignedUrl = mFilesPreSignedUrl;
            this.file = file;
            this.mModuleType = mModuleType;
            this.isfirstcall = false;
            this.uploadcount = uploadcount;
        }

        @Override
        public String doInBackground(String... params) {
            try {
                // Builds a new client for every file, with 300-second connect, read and write
                // timeouts. CLEARTEXT next to MODERN_TLS also lets plain http URLs through.
                final OkHttpClient client = new OkHttpClient.Builder()
                        .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
                        .connectTimeout(300, TimeUnit.SECONDS)
                        .readTimeout(300, TimeUnit.SECONDS)
                        .writeTimeout(300, TimeUnit.SECONDS).build();
                if (isfirstcall) file = mFilesPreSignedUrl.get(0);
                CommonMethods.printLog("e", "URL", mModuleType + ":" + file.getPreSignedUrl());
                // Sends the file as the raw PUT body, with the content type that
                // CommonMethods.getMimeType derives from its path.
                Request request = new Request.Builder()
                        .url(file.getPreSignedUrl())
                        .put(RequestBody.create(MediaType.parse(CommonMethods.getMimeType(file.getFile().getAbsolutePath())), file.getFile()))
                        .build();
                response = client.newCall(request).execute();
                // Closing before reading the code releases the connection. The status code is held
                // on the Response object and can still be read after close.
                response.close();
                // Only exactly 200 counts as success: a 201 or 204 is logged as an issue and skips
                // the device-module step below.
                if (response.code() != 200) {
                    CommonApiCalls.logApiIssue(mContext, mModuleType, "ErrorCode:" + response.code(), file.getPreSignedUrl());
                } else if (mModuleType.equalsIgnoreCase(PreSignedUrl.DEVICE_SLEEP_V3) ||
                        mModuleType.equalsIgnoreCase(PreSignedUrl.DEVICE_STEPS_V3) ||
                        mModuleType.equalsIgnoreCase(PreSignedUrl.DEVICE_ADD_BP) ||
                        mModuleType.equalsIgnoreCase(PreSignedUrl.DEVICE_STEPS_V2) ||
                        mModuleType.equalsIgnoreCase(PreSignedUrl.REALTIME_TEMPERATURE_HR) ||
                        mModuleType.equalsIgnoreCase(PreSignedUrl.HR_DATA) ||
                        mModuleType.equalsIgnoreCase(PreSignedUrl.TEMPERATURE_DATA) ||
                        mModuleType.equalsIgnoreCase(PreSignedUrl.SPO2) ||
                        mModuleType.equalsIgnoreCase(PreSignedUrl.HRVSTRESS) ||
                        mModuleType.equalsIgnoreCase(PreSignedUrl.SKIP) ||
                        mModuleType.equalsIgnoreCase(PreSignedUrl.COVID_CONTACTS)) {
                    // For these device modules, a 200 leads to DatabaseHandler.updateStatusNew and
                    // then callOtherApisNew with the uploaded file, in that order.
                    DatabaseHandler.getInstance(mContext).updateStatusNew(mContext, mModuleType);
                    CommonMethods.callOtherApisNew(mModuleType, file.getFile());
                }
                // Runs whatever the status code, so a quiz log file is deleted even after a
                // non-200 answer. It is kept only when an exception skips this step.
                if (mModuleType.equalsIgnoreCase(PreSignedUrl.QUIZ_LOG)) {
                    File file_name = file.getFile();
                    if (file_name.delete()) {
                        CommonMethods.printLog("e", "GeneratePreSignedUrlResponse", "File Deleted");
                    } else {
                        CommonMethods.printLog("e", "GeneratePreSignedUrlResponse", "Error");
                    }
                }
            } catch (Exception e) {
                CommonMethods.printLog("e", "GeneratePreSignedUrlResponse", e.getMessage());
                // A file whose upload threw leaves the list, so the completions below list only
                // the files uploaded, and the next file takes its index.
                if (mFilesPreSignedUrl.remove(file)) uploadcount--;
            }
            // Moves on after every attempt, so a failed file is skipped, not retried.
            uploadcount++;
            // Trace with [A, B, C]: B throws at index 1 and is removed, leaving [A, C].
            // uploadcount goes 1, 0, 1, so the next task uploads C at index 1, and its completion
            // check sees uploadcount 2 equal to size 2.
            return "OK";
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Files are uploaded one after another, each by a new task
            if (uploadcount < mFilesPreSignedUrl.size()) {
                // A next task starts only when uploadcount < size, which rules out the size-equal
                // completion branches below, so completion runs in the task that handled the last
                // file.
                new UploadTask(mContext, mFilesPreSignedUrl.get(uploadcount), mModuleType, uploadcount, mFilesPreSignedUrl).execute();
            }
            // result is always "OK". The COVID toast fires after every file. The health,
            // insurance, workout and food completions run only once the last file is done.
            if (result.equalsIgnoreCase("OK") && mModuleType.equalsIgnoreCase(PreSignedUrl.COVID_CONTACTS)) {
                CommonMethods.shortToast(mContext, "Data Uploaded Successful");
            } else if (result.equalsIgnoreCase("OK") && mModuleType.equalsIgnoreCase(PreSignedUrl.HEALTH_RECORDS) && uploadcount == mFilesPreSignedUrl.size()) {
                // Gets the final list, with files whose upload threw already removed. Entries from
                // the plain endpoint carry the same URL as pre-signed and public.
                BLEUtil.onCompleteHealthRecords(mContext, mFilesPreSignedUrl);

            } else if (result.equalsIgnoreCase("OK") && mModuleType.equalsIgnoreCase(PreSignedUrl.INSURANCE_RECORDS) && uploadcount == mFilesPreSignedUrl.size()) {
                BLEUtil.onCompleteInsuranceRecords(mContext, mFilesPreSignedUrl);

            } else if (result.equalsIgnoreCase("OK") && mModuleType.equalsIgnoreCase(PreSignedUrl.PLAYWORKOUT) && uploadcount == mFilesPreSignedUrl.size()) {
                // The list sent holds only files whose upload did not throw. PLAYWORKOUT entries
                // carry the separate public URLs from the public endpoint.
                Intent intent = new Intent();
                intent.putExtra("publicUrl", mFilesPreSignedUrl);
                intent.setAction("UploadBannerImage");
                mContext.sendBroadcast(intent);
            } else if (result.equalsIgnoreCase("OK") && mModuleType.equalsIgnoreCase(PreSignedUrl.FOOD_LOG) && uploadcount == mFilesPreSignedUrl.size()) {
                Intent intent = new Intent();
                intent.putExtra("publicUrl", mFilesPreSignedUrl);
                intent.setAction("UploadFoodImage");
                mContext.sendBroadcast(intent);
            }


            // These analytics events fire after every file of the module, whether or not its
            // upload succeeded, since nothing here checks uploadcount or the status code. Each
            // call is wrapped so that an analytics exception is only printed.
            if (mModuleType.equalsIgnoreCase(PreSignedUrl.DEVICE_SLEEP_V3)) {
                try {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEventDebug(mContext, "Sleep",
                            AnalyticsConstants.TrackerSleepSentToServer, AnalyticsConstants.SleepUpload,
                            CommonSharedPreferences.getFirmware(mContext), "Home");
                } catch (Exception ex) {
                    CommonMethods.printStackTrace(ex);
                }
            } else if (mModuleType.equalsIgnoreCase(PreSignedUrl.DEVICE_STEPS_V3) || mModuleType.equalsIgnoreCase(PreSignedUrl.DEVICE_STEPS_V2)) {
                try {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEventDebug(mContext, "Steps",
                            AnalyticsConstants.TrackerStepsSentToServer, AnalyticsConstants.StepsUpload,
                            CommonSharedPreferences.getFirmware(mContext), "Home");
                } catch (Exception ex) {
                    CommonMethods.printStackTrace(ex);
                }
            } else if (mModuleType.equalsIgnoreCase(PreSignedUrl.REALTIME_TEMPERATURE_HR)) {
                try {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEventDebug(mContext, "HeartRate",
                            AnalyticsConstants.TrackerHRSentToServer, AnalyticsConstants.HRUpload,
                            CommonSharedPreferences.getFirmware(mContext), "Home");
                } catch (Exception ex) {
                    CommonMethods.printStackTrace(ex);
                }
            } else if (mModuleType.equalsIgnoreCase(PreSignedUrl.SPO2)) {
                try {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEventDebug(mContext, AnalyticsConstants.SpO2,
                            AnalyticsConstants.TrackerSpO2SentToServer, AnalyticsConstants.SpO2Upload,
                            CommonSharedPreferences.getFirmware(mContext), "Home");
                } catch (Exception ex) {
                    CommonMethods.printStackTrace(ex);
                }
            }
        }
    }
}
