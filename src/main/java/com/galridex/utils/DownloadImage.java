/*
 * Fetches the first frame of a video at a URL on a background thread, shows it in an ImageView,
 * then stops and hides the shimmer placeholder. Only urls[0] is read. On failure the error is
 * logged and the image is left as it was, but the shimmer is still dismissed.
 */
package com.galridex.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.galridex.constants.CommonMethods;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.io.IOException;
import java.util.HashMap;

public class DownloadImage extends AsyncTask<String, Void, Bitmap> {
    public ImageView bmImage;
    public ShimmerLayout shimmer;


    public DownloadImage(ImageView bmImage, ShimmerLayout shimmer) {
        this.bmImage = bmImage;
        this.shimmer = shimmer;
    }

    public Bitmap doInBackground(String... urls) {
        MediaMetadataRetriever mediaMetadataRetriever = null;
        Bitmap bitmap = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // Passing a header map selects the setDataSource overload that accepts network URLs.
            mediaMetadataRetriever.setDataSource(urls[0], new HashMap());
            // getFrameAtIndex exists only from API 28; older versions use getFrameAtTime with no
            // time argument.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                bitmap = mediaMetadataRetriever.getFrameAtIndex(0);
            } else {

                bitmap = mediaMetadataRetriever.getFrameAtTime();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        } finally {
            // Releasing in finally frees the retriever's native resources even when frame
            // extraction threw.
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return bitmap;
    }

    public void onPostExecute(Bitmap result) {

        // A null bitmap leaves whatever image the view already shows.
        if (result != null)
            bmImage.setImageBitmap(result);
        if (shimmer != null) {
            shimmer.stopShimmerAnimation();
            shimmer.setVisibility(View.GONE);
        }

    }

}
