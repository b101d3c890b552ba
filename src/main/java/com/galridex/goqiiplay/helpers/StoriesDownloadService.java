/*
 * Downloads story videos from a list of pre-signed URL entries into the stories folder and records
 * each saved file in the database. Each file is named by the current time in milliseconds plus
 * .mp4 and is copied from the entry's public URL in its own try, so a failure is printed and the
 * loop continues. Only a completed copy is followed by a global DownloadComplete broadcast and a
 * database row pairing the new file with its public URL. A .nomedia marker is ensured in the
 * folder on every pass.
 */
package com.galridex.goqiiplay.helpers;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.FilesPreSignedUrl;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class StoriesDownloadService extends IntentService {


    public StoriesDownloadService() {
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

        if (intent != null && intent.getExtras() != null && !TextUtils.isEmpty(CommonEnviornment.STORIES_VIDEO)) {

            File dest = new File(CommonEnviornment.STORIES_VIDEO);

            if (!dest.exists()) {
                dest.mkdirs();
            }

            ArrayList<FilesPreSignedUrl> url = (ArrayList<FilesPreSignedUrl>) intent.getExtras().getSerializable("url");

            for (int n = 0; n < url.size(); n++) {
                // The timestamp name does not depend on the entry, so the database row is the only
                // link back to the source URL.
                String fullVideoPath = CommonEnviornment.STORIES_VIDEO + File.separator + System.currentTimeMillis() + ".mp4";

                String urlPath = url.get(n).getPublicUrl();

                try {
                    URL downloadUrl = new URL(urlPath);
                    URLConnection ucon = downloadUrl.openConnection();
                    ucon.connect();
                    InputStream is = null;
                    // Buffering input stream
                    is = new BufferedInputStream(downloadUrl.openStream(), 8192);

                    // Output stream to write file
                    OutputStream outputStream = new FileOutputStream(fullVideoPath);

                    ucon.getContentLength();

                    byte data[] = new byte[1024];
                    int count;

                    // Read bytes to the Buffer until there is nothing more to read(-1).
                    while ((count = is.read(data)) != -1) {
                        outputStream.write(data, 0, count);
                    }
                    outputStream.flush();
                    outputStream.close();
                    is.close();

                    // The broadcast goes out before the database row is written.
                    sendBroadcast(new Intent("DownloadComplete"));
                    // A fresh model holds just the file and the public URL, which is what
                    // saveStoriesVideoData receives.
                    FilesPreSignedUrl model = new FilesPreSignedUrl();
                    model.setFile(new File(fullVideoPath));
                    model.setPublicUrl(url.get(n).getPublicUrl());
                    DatabaseHandler.getInstance(getApplicationContext()).saveStoriesVideoData(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs whether or not the download succeeded.
                try {
                    // create .nomedia File to avoid default sync by android native gallery service
                    File file = new File(dest, ".nomedia");
                    file.createNewFile();

                } catch (Exception e3) {
                    e3.printStackTrace();
                }


            }


        }
    }

}
