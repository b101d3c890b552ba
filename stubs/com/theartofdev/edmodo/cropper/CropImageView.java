package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;

/* Stands in for Android Image Cropper (com.theartofdev.edmodo:android-image-cropper, not served) */
/*
 * The view shows the whole image and has no movable crop window: the crop it gives is the whole
 * image.
 */
public class CropImageView extends FrameLayout {

    public enum CropShape { RECTANGLE, OVAL }

    public enum Guidelines { OFF, ON_TOUCH, ON }

    public enum ScaleType { FIT_CENTER, CENTER, CENTER_CROP, CENTER_INSIDE }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap originalBitmap;
        private final Uri originalUri;
        private final Bitmap bitmap;
        private final Uri uri;

        CropResult(Bitmap originalBitmap, Uri originalUri, Bitmap bitmap, Uri uri) {
            this.originalBitmap = originalBitmap;
            this.originalUri = originalUri;
            this.bitmap = bitmap;
            this.uri = uri;
        }

        public Bitmap getOriginalBitmap() {
            return originalBitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Uri getUri() {
            return uri;
        }
    }

    private final ImageView imageView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    private Uri imageUri;
    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
    private OnCropImageCompleteListener onCropImageCompleteListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    /**
     * Reads none of the cropper's own XML attributes from attrs, so a shape, guidelines or scale
     * type set in a layout has no effect here, unlike the library, which applies them.
     */
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        onSetImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    /** Decodes the image on a worker thread, shows it and tells the listener. */
    public void setImageUriAsync(final Uri uri) {
        new Thread(() -> {
            Bitmap decoded = null;
            Exception error = null;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                decoded = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                error = e;
            }
            final Bitmap result = decoded;
            final Exception failure = error;
            mainHandler.post(() -> {
                if (result != null) {
                    bitmap = result;
                    imageUri = uri;
                    imageView.setImageBitmap(result);
                }
                if (onSetImageUriCompleteListener != null) {
                    onSetImageUriCompleteListener.onSetImageUriComplete(this, uri, failure);
                }
            });
        }).start();
    }

    /** Tells the listener the crop: the whole image, as a bitmap (no file). */
    public void getCroppedImageAsync() {
        mainHandler.post(() -> {
            if (onCropImageCompleteListener != null) {
                onCropImageCompleteListener.onCropImageComplete(this, new CropResult(bitmap, imageUri, bitmap, null));
            }
        });
    }

    /**
     * This getter and the ones below return fixed values, whereas the library returns what the
     * view was configured with.
     */
    public ScaleType getScaleType() {
        return ScaleType.FIT_CENTER;
    }

    public CropShape getCropShape() {
        return CropShape.RECTANGLE;
    }

    public Guidelines getGuidelines() {
        return Guidelines.OFF;
    }

    /**
     * Gives the loaded image's width and height, or 1:1 before any image, whereas the library
     * gives the configured crop aspect ratio.
     */
    public Pair<Integer, Integer> getAspectRatio() {
        return bitmap == null ? new Pair<>(1, 1) : new Pair<>(bitmap.getWidth(), bitmap.getHeight());
    }

    public boolean isFixAspectRatio() {
        return false;
    }

    public boolean isShowCropOverlay() {
        return false;
    }

    public boolean isShowProgressBar() {
        return false;
    }

    public boolean isAutoZoomEnabled() {
        return false;
    }

    public int getMaxZoom() {
        return 1;
    }
}
