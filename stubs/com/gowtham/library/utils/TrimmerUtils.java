package com.gowtham.library.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.util.Locale;

/* Stands in for the video trimmer library com.github.a914-gowtham:android-video-trimmer (not served). */
public final class TrimmerUtils {

    private TrimmerUtils() {
    }

    /** 75 gives "01:15", 3675 gives "01:01:15". */
    public static String formatSeconds(long timeInSeconds) {
        long hours = timeInSeconds / 3600;
        long minutes = (timeInSeconds % 3600) / 60;
        long seconds = timeInSeconds % 60;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** The video's length in whole seconds. */
    public static float getDurationFloat(Context context, Uri uri) {
        return (float) (getDurationMillis(context, uri) / 1000);
    }

    /** The video's length in milliseconds. */
    public static float getDurationFloatmili(Context context, Uri uri) {
        return (float) getDurationMillis(context, uri);
    }

    private static long getDurationMillis(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }
}
