/*
 * Load, crop and save are separate steps built as small request objects that share the view's
 * state. LoadRequest decodes the image, optionally scaled to about the screen's longer side, shows
 * it and may set initialFrameRect. CropRequest decodes the source again at full size and cuts the
 * frame out. SaveRequest compresses a bitmap to a Uri. All work runs on the thread that calls
 * execute.
 */
package com.ralrenor.view.squarecrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ralrenor.view.squarecrop.callback.CropCallback;
import com.ralrenor.view.squarecrop.callback.LoadCallback;
import com.ralrenor.view.squarecrop.callback.SaveCallback;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows an image and crops it to the frame of its crop mode: SQUARE takes the largest centred
 * square, or the initial frame rect when one is given (in image pixels). load, crop and save each
 * return a request that runs on execute and reports to its callback.
 */
public class CropImageView extends AppCompatImageView {

    public enum CropMode {
        FREE, SQUARE
    }

    /**
     * SQUARE is the default, so a crop without a frame rect takes the centred square.
     */
    private CropMode cropMode = CropMode.SQUARE;
    /**
     * Held by the view rather than a request, so a rect set while loading applies to every later
     * crop until another load replaces it; it is never cleared here.
     */
    private RectF initialFrameRect;
    private Bitmap loadedBitmap;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CropMode getCropMode() {
        return cropMode;
    }

    public void setCropMode(CropMode cropMode) {
        this.cropMode = cropMode;
    }

    public LoadRequest load(Uri sourceUri) {
        return new LoadRequest(sourceUri);
    }

    public CropRequest crop(Uri sourceUri) {
        return new CropRequest(sourceUri);
    }

    public SaveRequest save(Bitmap image) {
        return new SaveRequest(image);
    }

    /**
     * A maxSide of 0 or less decodes at full size; otherwise a bounds-only pass picks a
     * power-of-two step first.
     */
    private Bitmap decode(Uri uri, int maxSide) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (maxSide > 0) {
            options.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // Example: a 4000 by 3000 image with maxSide 1920 gives 4000 / 2 = 2000 ≥ 1920, so the
            // step is 2. Then 4000 / 4 = 1000 stops the loop, and the image decodes at 2000 by
            // 1500.
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide)
                sample *= 2;
            // Fresh options, because the old ones still have inJustDecodeBounds set and would
            // decode no pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        // The stream is reopened because the bounds pass has already consumed the first one.
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            // decodeStream returns null for undecodable data; throwing turns that into a callback
            // error.
            if (bitmap == null)
                throw new IllegalStateException("Cannot decode " + uri);
            return bitmap;
        }
    }

    public class LoadRequest {
        private final Uri sourceUri;
        private boolean useThumbnail;

        LoadRequest(Uri sourceUri) {
            this.sourceUri = sourceUri;
        }

        public LoadRequest initialFrameRect(RectF frameRect) {
            initialFrameRect = frameRect;
            return this;
        }

        public LoadRequest useThumbnail(boolean useThumbnail) {
            this.useThumbnail = useThumbnail;
            return this;
        }

        public void execute(LoadCallback callback) {
            try {
                // The longer screen side, so the thumbnail suits either orientation.
                int side = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
                loadedBitmap = decode(sourceUri, useThumbnail ? side : 0);
                setImageBitmap(loadedBitmap);
                // Here callback may be null; the crop and save requests call theirs without a
                // check, so they need a non-null one.
                if (callback != null)
                    callback.onSuccess();
            } catch (Exception e) {
                if (callback != null)
                    callback.onError(e);
            }
        }
    }

    public class CropRequest {
        private final Uri sourceUri;

        CropRequest(Uri sourceUri) {
            this.sourceUri = sourceUri;
        }

        public void execute(CropCallback callback) {
            try {
                // Crops from a full-size decode of the Uri, not from the possibly smaller bitmap
                // on screen, so a frame rect is in original image pixels.
                Bitmap source = decode(sourceUri, 0);
                RectF frame = initialFrameRect;
                if (frame == null) {
                    // Example: 4000 by 3000 gives side 3000, left 500 and top 0, so the frame is
                    // 500, 0, 3500, 3000.
                    if (cropMode == CropMode.SQUARE) {
                        float side = Math.min(source.getWidth(), source.getHeight());
                        float left = (source.getWidth() - side) / 2f;
                        float top = (source.getHeight() - side) / 2f;
                        frame = new RectF(left, top, left + side, top + side);
                    } else {
                        frame = new RectF(0, 0, source.getWidth(), source.getHeight());
                    }
                }
                // A rounded frame reaching outside the source makes createBitmap throw
                // IllegalArgumentException, which is reported through onError.
                Bitmap cropped = Bitmap.createBitmap(source, Math.round(frame.left), Math.round(frame.top),
                        Math.round(frame.width()), Math.round(frame.height()));
                callback.onSuccess(cropped);
            } catch (Exception e) {
                callback.onError(e);
            }
        }
    }

    public class SaveRequest {
        private final Bitmap image;
        /**
         * PNG by default; the quality of 100 below matters only for lossy formats.
         */
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;

        SaveRequest(Bitmap image) {
            this.image = image;
        }

        public SaveRequest compressFormat(Bitmap.CompressFormat compressFormat) {
            this.compressFormat = compressFormat;
            return this;
        }

        public void execute(Uri saveUri, SaveCallback callback) {
            try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
                // compress returns false rather than throwing when it cannot write, so the false
                // is turned into an exception.
                if (!image.compress(compressFormat, 100, out))
                    throw new IllegalStateException("Cannot compress image to " + saveUri);
            } catch (Exception e) {
                callback.onError(e);
                return;
            }
            // Called after the stream is closed and outside the try, so an exception thrown by
            // onSuccess propagates instead of reaching onError.
            callback.onSuccess(saveUri);
        }
    }
}
