/*
 * Downloads a list of videos from an intent into the video root folder, writing each one as its
 * entry name plus .mp4. The folder is created first when missing, and every entry whose target
 * resolves outside it is skipped. Each remaining entry is streamed to disk in its own try, so one
 * failed download is logged and the loop moves on. A global DownloadComplete broadcast follows
 * each successful file, and a .nomedia marker is ensured in the folder on every pass.
 */
package com.galridex.goqiiplay.helpers;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.models.DynamicAppImages;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DownloadService extends IntentService {

    public DownloadService() {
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

        // Nothing runs when the video root path is null or empty.
        if (intent != null && intent.getExtras() != null && !TextUtils.isEmpty(CommonEnviornment.VIDEO_ROOT_PATH)) {

            File dest = new File(CommonEnviornment.VIDEO_ROOT_PATH);

            if (!dest.exists()) {
                dest.mkdirs();
            }

            ArrayList<DynamicAppImages.Data.ImagesVideoModel> url = (ArrayList<DynamicAppImages.Data.ImagesVideoModel>) intent.getExtras().getSerializable("url");

            for (int n = 0; n < url.size(); n++) {
                // An entry named clip1 becomes <root>/clip1.mp4, and FileOutputStream replaces any
                // existing file of that name.
                String fullVideoPath = CommonEnviornment.VIDEO_ROOT_PATH + File.separator + url.get(n).getName() + ".mp4";
                if (!isInsideFolder(CommonEnviornment.VIDEO_ROOT_PATH, fullVideoPath)) {
                    continue;
                }

                String urlPath = url.get(n).getUrl();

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

                    // Bytes move in chunks of at most 1024; read can return fewer, so only count
                    // bytes are written each time.
                    byte data[] = new byte[1024];
                    int count;

                    // Read bytes to the Buffer until there is nothing more to read(-1).
                    while ((count = is.read(data)) != -1) {
                        outputStream.write(data, 0, count);
                    }
                    outputStream.flush();
                    outputStream.close();
                    is.close();

                    sendBroadcast(new Intent("DownloadComplete"));
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }

                try {
                    // create .nomedia File to avoid default sync by android native gallery service
                    File file = new File(dest, ".nomedia");
                    // createNewFile returns false without error when the marker already exists, so
                    // repeating it for each entry is harmless.
                    file.createNewFile();

                } catch (Exception e3) {
                    CommonMethods.printStackTrace(e3);
                }


            }


        }
    }

    /**
     * Resolves both paths canonically, following '..' and symbolic links, and reports whether the
     * file lies under the folder; an IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder + File.separator).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

}
