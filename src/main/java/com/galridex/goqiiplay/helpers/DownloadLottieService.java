/*
 * Downloads the four navigation icons from a parcelled Icons object into the app's files directory
 * and records each local path in string preferences under a fixed key. Each icon goes through
 * downloadImage, which stores an empty path when its URL is empty, the download reports failure or
 * the URL is malformed. After handling, a local 'reload_home_icons' broadcast tells in-app
 * listeners to reload the icons; it is sent even when the intent or its extras are missing.
 */
package com.galridex.goqiiplay.helpers;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galridex.constants.CommonMethods;
import com.galridex.models.Icons;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.io.FilenameUtils;

public class DownloadLottieService extends IntentService {

    public DownloadLottieService() {
        super("DownloadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, startId, startId);
        return START_STICKY;
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            Icons iconList = intent.getExtras().getParcelable("images");
            if (iconList == null)
                return;

            // Any exception other than MalformedURLException escapes downloadImage and skips the
            // icons not yet handled.
            try {
                downloadImage(iconList.getHomeIcon(), "key_icon_home");
                downloadImage(iconList.getPlayIcon(), "key_icon_play");
                downloadImage(iconList.getArenaIcon(), "key_icon_arena");
                downloadImage(iconList.getStoreIcon(), "key_icon_store");
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
                CommonMethods.printLog("e", "Image download Failed", "Image download Failed");
            }
        }

        // sending broadcast to reload home/Play icons
        Intent broadCastIntent = new Intent("reload_home_icons");
        // LocalBroadcastManager delivers only to receivers registered in this app's process.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadCastIntent);

    }

    public final void downloadImage(String imageUrl, String imageKey) {
        String localPath = "";
        try {
            if (!TextUtils.isEmpty(imageUrl)) {
                // Keeps only the last path segment, so a URL path of /icons/home.json is stored as
                // home.json in getFilesDir().
                String fileNameWithExtension = FilenameUtils.getName(new URL(imageUrl).getPath());
                localPath = getFilesDir().getPath() + File.separator + fileNameWithExtension;

                boolean isSuccess = CommonMethods.imagesDownload(imageUrl, localPath, true);
                if (!isSuccess) {
                    localPath = "";
                }
            }

            CommonMethods.saveStringPreferences(getApplicationContext(), imageKey, localPath);
        } catch (MalformedURLException e) {
            CommonMethods.printStackTrace(e);
            CommonMethods.saveStringPreferences(getApplicationContext(), imageKey, localPath);
        }
    }


}
