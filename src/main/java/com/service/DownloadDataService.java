/*
 * Runs a background restore that keeps its worker thread blocked until a chain of server polls
 * ends. onHandleIntent creates a latch, calls BLEUtil.restoreServiceConnected and waits. A
 * "restore_service" broadcast then loads saved parameters from preferences and starts polling the
 * band-data file token at the configured interval. Once the band file is ready it goes to a
 * WorkManager download job, and polling moves on to the other-data token. Each terminal, failing
 * or unexpected response counts the latch down so onHandleIntent can return.
 */
package com.service;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.branoza.bluetoothplugin.BLEUtil;
import com.google.gson.Gson;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.DownloadWorker;
import com.galridex.models.restoreData.FetchFileData;
import com.galridex.models.restoreData.FetchFileResponse;
import com.galridex.models.restoreData.RestreDataParameters;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import retrofit2.Response;

public class DownloadDataService extends IntentService {

    public BroadcastReceiver bandReceiver;
    public RestreDataParameters restreDataParameters;
    public String type = "";
    public String startDate = "";
    /**
     * Volatile because the latch is created on the IntentService worker thread but counted down
     * from receiver, Handler and network callbacks, which may run on other threads.
     */
    private volatile CountDownLatch restoreLatch;

    public DownloadDataService() {
        super("DownloadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bandReceiver = new BandInfoBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("restore_service");
        registerReceiver(bandReceiver, filter);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // A fresh latch for each intent; IntentService handles intents one at a time, so each wait
        // is paired with one restore chain.
        restoreLatch = new CountDownLatch(1);
        BLEUtil.restoreServiceConnected(this);
        try {
            // Blocks the worker thread. Without this wait onHandleIntent would return, the service
            // would stop itself, and onDestroy would unregister the receiver before the broadcast
            // arrives.
            restoreLatch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the method then returns, ending the wait early.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Releases the waiting worker thread. The null check covers onDestroy running before any
     * intent was handled, and a repeated countDown on a latch already at zero does nothing.
     */
    private void finishRestore() {
        CountDownLatch latch = restoreLatch;
        if (latch != null) latch.countDown();
    }

    public final void downLoadFileForBand() {
        // A Handler built without a Looper binds to the calling thread's looper. The frequency is
        // in seconds, so a value of "5" gives a 5000 ms delay before the next poll.
        new Handler().postDelayed(() -> {
            callFileUriApiForBand();
        }, Integer.parseInt(restreDataParameters.getBandDataFrequency()) * 1000);
    }

    /**
     * Same scheduling as the band poll, but it uses the other-data frequency and then polls the
     * other-data token.
     */
    public final void downLoadFile() {
        new Handler().postDelayed(() -> {
            callFileUriApi();
        }, Integer.parseInt(restreDataParameters.getOtherDataFrequency()) * 1000);
    }

    /**
     * Asks the server for the band file. "pending" schedules another delayed poll, "done" starts
     * the download, and any other status ends the restore.
     */
    public final void callFileUriApiForBand() {
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> requestMap = networkManager.getRequestQueryMap();
        requestMap.put("fileToken", restreDataParameters.getBandDataToken());
        networkManager.request(getApplicationContext(), requestMap, REQUEST.FETCH_FILE_URL, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                FetchFileResponse fileResponse = (FetchFileResponse) response.body();
                if (fileResponse != null && fileResponse.getCode() == 200) {
                    FetchFileData fetchFileData = fileResponse.getData();
                    // Poll again while the server is still preparing the file
                    switch (fetchFileData.getStatus()) {
                        case "pending":
                            downLoadFileForBand();
                            break;
                        case "done":
                            String fileUrl = fetchFileData.getFileUrl().contains("https:") ? fetchFileData.getFileUrl() : "https:" + fetchFileData.getFileUrl();
                            downloadAndUnzipContent(fileUrl, true);
                            // The restore is not finished here; the chain moves on to the
                            // other-data token, whose handling ends it.
                            downLoadFile();
                            break;
                        default:
                            finishRestore();
                            break;
                    }
                } else if (fileResponse != null && fileResponse.getCode() == 406) {
                    // The restore_service broadcast this schedules polls again, so the service stays.
                    CommonMethods.downloadBandLargeData(getApplicationContext(), restreDataParameters.getRequestParameter(), "");
                } else {
                    finishRestore();
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                CommonMethods.shortToast(DownloadDataService.this, "Failed");
                CommonMethods.isDownloadingData = false;
                finishRestore();
            }
        });
    }

    /**
     * Reads the token JSON from preferences again instead of using the restreDataParameters field.
     * No saved parameters, or no other-data token, ends the restore at once.
     */
    public final void callFileUriApi() {
        String dataToken = (String) CommonMethods.getPreferences(this, "key_download_data_token", 2);
        RestreDataParameters parameters = new Gson().fromJson(dataToken, RestreDataParameters.class);
        if (parameters != null && parameters.getOtherDataToken() != null) {
            NetworkManager networkManager = NetworkManager.getInstance();
            Map<String, Object> requestMap = networkManager.getRequestQueryMap();
            requestMap.put("fileToken", parameters.getOtherDataToken());
            networkManager.request(getApplicationContext(), requestMap, REQUEST.FETCH_FILE_URL, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    FetchFileResponse fileResponse = (FetchFileResponse) response.body();
                    if (fileResponse != null && fileResponse.getCode() == 200) {
                        FetchFileData fetchFileData = fileResponse.getData();
                        switch (fetchFileData.getStatus()) {
                            case "pending":
                                downLoadFile();
                                break;
                            case "done":
                                String fileUrl = fetchFileData.getFileUrl().contains("https:") ? fetchFileData.getFileUrl() : "https:" + fetchFileData.getFileUrl();
                                downloadAndUnzipContent(fileUrl, false);
                                // Finishing right after enqueueing is enough, because WorkManager
                                // runs the download itself without this service staying alive.
                                finishRestore();
                                break;
                            default:
                                finishRestore();
                                break;
                        }
                    } else if (fileResponse != null && fileResponse.getCode() == 406) {
                        FetchFileData fetchFileData = fileResponse.getData();
                        // Shows the server's status text for the rejected request before ending
                        // the restore.
                        CommonMethods.shortToast(DownloadDataService.this, fetchFileData.getStatus());
                        finishRestore();
                    } else {
                        finishRestore();
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    CommonMethods.shortToast(DownloadDataService.this, "Failed");
                    CommonMethods.isDownloadingData = false;
                    finishRestore();
                }
            });

        } else {
            finishRestore();
        }
    }

    public final void downloadAndUnzipContent(String fileUrl, boolean isBand) {
        // Builds the folder tree <cache>/restoreFolder/restoreBandFolder or restoreOtherFolder;
        // mkdirs also creates any missing parent folders.
        File restoreFile = new File(CommonMethods.getCacheDir(this) + File.separator + "restoreFolder");
        if (!restoreFile.exists()) restoreFile.mkdirs();
        File restoreTypeFile = new File(restoreFile + File.separator + (isBand ? "restoreBandFolder" : "restoreOtherFolder"));
        if (!restoreTypeFile.exists()) restoreTypeFile.mkdirs();
        startWork(restoreTypeFile, isBand, fileUrl);
    }

    public final void startWork(File destination, boolean isBand, String fileUrl) {
        // WorkManager holds the job until the device has a connected network and storage is not
        // low.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresStorageNotLow(true)
                .build();

        Data.Builder dataBuilder = new Data.Builder();
        dataBuilder.putString("fileUrl", fileUrl);
        dataBuilder.putString("path", destination.getAbsolutePath());
        // type and startDate hold whatever the last restore_service broadcast loaded; they stay ""
        // if no broadcast has arrived.
        dataBuilder.putString("type", type);
        dataBuilder.putString("startDate", startDate);
        dataBuilder.putBoolean("isBandData", isBand);

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .setConstraints(constraints)
                .setInputData(dataBuilder.build())
                .build();
        WorkManager.getInstance(this).enqueue(workRequest);
    }

    /**
     * Registered in onCreate, so it listens only while the service exists.
     */
    public class BandInfoBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "restore_service":
                    String dataToken = (String) CommonMethods.getPreferences(DownloadDataService.this, "key_download_data_token", 2);
                    // Type and start date are stored on the service so that startWork can pass
                    // them to each download job.
                    type = (String) CommonMethods.getPreferences(DownloadDataService.this, "key_download_data_type", 2);
                    startDate = (String) CommonMethods.getPreferences(DownloadDataService.this, "key_download_data_start_date", 2);
                    restreDataParameters = new Gson().fromJson(dataToken, RestreDataParameters.class);
                    downLoadFileForBand();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, then releases any thread still waiting
        // on the latch.
        if (bandReceiver != null)
            unregisterReceiver(bandReceiver);
        finishRestore();
    }

}
