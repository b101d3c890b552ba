/*
 * A SurfaceView that holds the camera given by setCamera and a focus-ready flag. When a finger
 * lifts, the flag is set and a camera is present, it asks the camera to auto focus with no
 * callback.
 */
package com.ralrenor.squareimg;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

/**
 * The camera's preview surface. Once focus is ready, a tap starts an auto focus.
 */
public class SquareCameraPreview extends SurfaceView {

    private Camera mCamera;
    private boolean mIsFocusReady;

    public SquareCameraPreview(Context context) {
        super(context);
    }

    public SquareCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareCameraPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCamera(Camera camera) {
        mCamera = camera;
    }

    public void setIsFocusReady(final boolean isFocusReady) {
        mIsFocusReady = isFocusReady;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mIsFocusReady && mCamera != null) {
            mCamera.autoFocus(null);
            return true;
        }
        // Returning true for every event, ACTION_DOWN included, is what lets the ACTION_UP above
        // reach this view at all; touches never pass to views beneath.
        return true;
    }
}
