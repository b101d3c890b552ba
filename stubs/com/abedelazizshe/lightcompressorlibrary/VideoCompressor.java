/*
 * Copies each video unchanged on one worker thread and posts each listener call to the main
 * looper; isStreamable, sharedStorageConfiguration and configuration are ignored.
 */
package com.abedelazizshe.lightcompressorlibrary;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.abedelazizshe.lightcompressorlibrary.config.AppSpecificStorageConfiguration;
import com.abedelazizshe.lightcompressorlibrary.config.Configuration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/* Stands in for LightCompressor (com.github.AbedElazizShe:LightCompressor, not served): no re-encoding; the video is copied unchanged to the app-specific file. */
public final class VideoCompressor {

    private VideoCompressor() {
    }

    /**
     * For each uri, on a worker thread: copies the video to filesDir/[subFolder/]videoName and
     * reports it to the listener on the main thread.
     */
    public static void start(final Context context, final List<Uri> uris, boolean isStreamable,
                             Object sharedStorageConfiguration, final AppSpecificStorageConfiguration storage,
                             Configuration configuration, final CompressionListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            for (int i = 0; i < uris.size(); i++) {
                final int index = i;
                main.post(() -> listener.onStart(index));
                File dir = storage.subFolderName == null ? context.getFilesDir() : new File(context.getFilesDir(), storage.subFolderName);
                final File out = new File(dir, uris.size() > 1 ? index + "_" + storage.videoName : storage.videoName);
                dir.mkdirs();
                try (InputStream in = context.getContentResolver().openInputStream(uris.get(i));
                     OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[64 * 1024];
                    int n;
                    while ((n = in.read(buffer)) > 0) os.write(buffer, 0, n);
                    main.post(() -> {
                        // There is a single progress call, at 100, unlike LightCompressor's
                        // running percentages.
                        listener.onProgress(index, 100f);
                        listener.onSuccess(index, out.length(), out.getAbsolutePath());
                    });
                } catch (Exception e) {
                    final String message = String.valueOf(e.getMessage());
                    main.post(() -> listener.onFailure(index, message));
                }
            }
        }).start();
    }
}
