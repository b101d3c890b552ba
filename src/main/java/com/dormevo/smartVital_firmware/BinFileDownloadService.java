/*
 * A started-only service: onBind returns null, so it cannot be bound. Each start that carries a
 * URL spawns its own thread, which streams the file into the cache directory and announces the
 * path through LocalBroadcastManager. Each start ends its own run with stopSelf(startId), whether
 * the download worked or not.
 */
package com.dormevo.smartVital_firmware;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galridex.constants.CommonMethods;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the wallpaper bin file given as the "url" extra into the cache directory, then sends
 * the local broadcast "bin_file_download_complete" with its path as "bin_file_path".
 */
public class BinFileDownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String url = intent == null ? null : intent.getStringExtra("url");
        // A missing intent or empty "url" ends this start at once, with no broadcast.
        if (url == null || url.isEmpty()) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(() -> {
            try {
                String[] parts = url.split("/");
                // Named after the last path segment: ".../files/face.bin" saves as "face.bin".
                // FileOutputStream overwrites any earlier file of that name.
                File file = new File(getCacheDir(), parts[parts.length - 1]);
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    connection.disconnect();
                }
                // Sent only after the whole body has been copied; any exception skips it and is
                // just logged.
                Intent done = new Intent("bin_file_download_complete");
                done.putExtra("bin_file_path", file.getAbsolutePath());
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(done);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            // Reached on success and on failure, so the service never stays started for a finished
            // download.
            stopSelf(startId);
        }).start();
        // If the process is killed, the service is not restarted, and the download is lost.
        return START_NOT_STICKY;
    }
}
