/*
 * Holds one SurfaceView and starts its CameraSource through startIfReady, which start(),
 * surfaceCreated and onLayout each call. The camera starts only when mStartRequested and
 * mSurfaceAvailable are both true, and mStartRequested is cleared afterwards. After a start the
 * overlay gets the preview size, swapped for portrait, and a new layout is requested so onLayout
 * can size the surface from the real preview size.
 */
package com.galridex.camera;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.annotation.RequiresPermission;

import com.google.android.gms.common.images.Size;

import java.io.IOException;

/**
 * Shows a CameraSource's preview, scaled to fill this view, and tells the overlay the preview
 * size and camera facing so its graphics line up. The camera starts once both a start request and
 * the drawing surface are there.
 */
public class CameraSourcePreview extends ViewGroup {

    private final SurfaceView mSurfaceView;
    /**
     * Set by start and cleared once startIfReady has started the camera.
     */
    private boolean mStartRequested = false;
    /**
     * Follows surfaceCreated and surfaceDestroyed.
     */
    private boolean mSurfaceAvailable = false;
    private CameraSource mCameraSource;
    private GraphicOverlay mOverlay;

    public CameraSourcePreview(Context context) {
        this(context, null);
    }

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(mSurfaceView);
    }

    @RequiresPermission(Manifest.permission.CAMERA)
    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        mOverlay = overlay;
        // A null source stops the old one before the reference is dropped; the overlay is stored
        // either way.
        if (cameraSource == null) {
            stop();
        }
        mCameraSource = cameraSource;
        if (mCameraSource != null) {
            mStartRequested = true;
            startIfReady();
        }
    }

    public void stop() {
        // Leaves mCameraSource in place, so onLayout still uses its preview size.
        if (mCameraSource != null) {
            mCameraSource.stop();
        }
    }

    public void release() {
        if (mCameraSource != null) {
            mCameraSource.release();
            // Dropping the reference makes onLayout fall back to its default size.
            mCameraSource = null;
        }
    }

    @RequiresPermission(Manifest.permission.CAMERA)
    private void startIfReady() throws IOException {
        if (mStartRequested && mSurfaceAvailable) {
            mCameraSource.start(mSurfaceView.getHolder());
            if (mOverlay != null) {
                // Read after start because the size is only set once createCamera has run.
                Size size = mCameraSource.getPreviewSize();
                int min = Math.min(size.getWidth(), size.getHeight());
                int max = Math.max(size.getWidth(), size.getHeight());
                if (isPortraitMode()) {
                    // The preview is sideways in portrait, so width and height swap.
                    mOverlay.setCameraInfo(min, max, mCameraSource.getCameraFacing());
                } else {
                    mOverlay.setCameraInfo(max, min, mCameraSource.getCameraFacing());
                }
                // Clears graphics left from an earlier session.
                mOverlay.clear();
            }
            mStartRequested = false;
            // Lays out again so the surface takes the preview's real aspect.
            requestLayout();
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            // Exceptions are swallowed here because a surface callback cannot throw a checked
            // IOException.
            mSurfaceAvailable = true;
            try {
                startIfReady();
            } catch (SecurityException | IOException e) {
                // the camera stays off until the next start
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            // Only marks the surface as gone; the camera keeps running until stop.
            mSurfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 320x240 is used until the camera source has a preview size.
        int previewWidth = 320;
        int previewHeight = 240;
        if (mCameraSource != null) {
            Size size = mCameraSource.getPreviewSize();
            if (size != null) {
                previewWidth = size.getWidth();
                previewHeight = size.getHeight();
            }
        }
        // For example, 960x720 becomes 720x960 in portrait.
        if (isPortraitMode()) {
            int tmp = previewWidth;
            previewWidth = previewHeight;
            previewHeight = tmp;
        }
        int viewWidth = right - left;
        int viewHeight = bottom - top;
        // Fill the view keeping the preview's aspect; the overflow is cut off at the edges.
        float scale = Math.max((float) viewWidth / previewWidth, (float) viewHeight / previewHeight);
        // Example: a 1080x1920 view and a 720x960 preview give scales 1.5 and 2.0, so with max 2.0
        // the child is 1440x1920 with dx -180 and dy 0.
        int childWidth = (int) (previewWidth * scale);
        int childHeight = (int) (previewHeight * scale);
        int dx = (viewWidth - childWidth) / 2;
        int dy = (viewHeight - childHeight) / 2;
        // Every child gets the same bounds, the surface included.
        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).layout(dx, dy, dx + childWidth, dy + childHeight);
        }
        try {
            // Layout is a third start trigger, besides start and surfaceCreated.
            startIfReady();
        } catch (SecurityException | IOException e) {
            // the camera stays off until the next start
        }
    }

    /**
     * Goes by the resource configuration, not by the display rotation.
     */
    private boolean isPortraitMode() {
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
