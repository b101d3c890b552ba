/*
 * Opens the camera chosen by facing, picks the supported preview size and fps range nearest the
 * requested values, and sets NV21 frames with a rotation matched to the display. The camera fills
 * four reusable byte buffers. The preview callback passes each filled buffer to
 * FrameProcessingRunnable, which keeps only the latest, feeds it to the detector on its own
 * thread, then gives the buffer back. mCameraLock orders start, stop, release and takePicture
 * against each other, and stop halts and joins the processing thread before the camera is
 * released.
 */
package com.galridex.camera;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import androidx.annotation.RequiresPermission;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Runs a device camera into a preview surface and hands each preview frame to a detector (for
 * face tracking), one frame at a time on a background thread. takePicture() shoots a still and
 * delivers it as a bitmap turned upright.
 */
@SuppressWarnings("deprecation")
public class CameraSource {

    /**
     * Same values as Camera.CameraInfo's, so createCamera compares mFacing straight against
     * CameraInfo.facing.
     */
    public static final int CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;
    public static final int CAMERA_FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;

    public interface ShutterCallback {
        void onShutter();
    }

    /**
     * Receives null when the JPEG bytes fail to decode, since takePicture hands on the decode
     * result even when it is null.
     */
    public interface PictureCallback {
        void onPictureTaken(Bitmap bitmap);
    }

    private final Context mContext;
    private final Detector<?> mDetector;
    /**
     * Guards mCamera and the processing thread; the picture callback takes it too before
     * restarting the preview.
     */
    private final Object mCameraLock = new Object();
    /**
     * Defaults kept unless the Builder overrides them; the size and fps are targets, matched to
     * the closest supported values in createCamera.
     */
    private int mFacing = CAMERA_FACING_BACK;
    private float mRequestedFps = 30.0f;
    private int mRequestedPreviewWidth = 1024;
    private int mRequestedPreviewHeight = 768;
    private Camera mCamera;
    /**
     * Quarter turns, 0 to 3, set by setRotation and used both for detector frames and for turning
     * stills.
     */
    private int mRotation;
    /**
     * Null until the first successful createCamera, so getPreviewSize returns null before start.
     */
    private Size mPreviewSize;
    private Thread mProcessingThread;
    /**
     * Read by the preview callback without mCameraLock; a fresh one is made on every start because
     * a stopped one cannot run again.
     */
    private FrameProcessingRunnable mFrameProcessor;

    private CameraSource(Context context, Detector<?> detector) {
        mContext = context;
        mDetector = detector;
    }

    public static class Builder {
        /**
         * build() returns this one instance, so building twice gives the same source, and setters
         * called after build still change it.
         */
        private final CameraSource mCameraSource;

        /**
         * The detector may be null; frames are then still taken from the camera and their buffers
         * returned, but nothing receives them.
         */
        public Builder(Context context, Detector<?> detector) {
            if (context == null) {
                throw new IllegalArgumentException("No context supplied.");
            }
            mCameraSource = new CameraSource(context, detector);
        }

        public Builder setFacing(int facing) {
            // Only the two facing constants are accepted.
            if (facing != CAMERA_FACING_BACK && facing != CAMERA_FACING_FRONT) {
                throw new IllegalArgumentException("Invalid camera: " + facing);
            }
            mCameraSource.mFacing = facing;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            if (fps <= 0) {
                throw new IllegalArgumentException("Invalid fps: " + fps);
            }
            mCameraSource.mRequestedFps = fps;
            return this;
        }

        /**
         * Not checked; the values only act as the target in createCamera's distance measure.
         */
        public Builder setRequestedPreviewSize(int width, int height) {
            mCameraSource.mRequestedPreviewWidth = width;
            mCameraSource.mRequestedPreviewHeight = height;
            return this;
        }

        public CameraSource build() {
            return mCameraSource;
        }
    }

    /**
     * Stops the camera and lets go of the detector; the source cannot be started again.
     */
    public void release() {
        synchronized (mCameraLock) {
            // stop() takes mCameraLock again, which works because Java monitors are reentrant.
            stop();
            if (mDetector != null) {
                mDetector.release();
            }
        }
    }

    @RequiresPermission(Manifest.permission.CAMERA)
    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        synchronized (mCameraLock) {
            // Already running: start does nothing and returns this.
            if (mCamera != null) {
                return this;
            }
            // If createCamera throws, mCamera stays null and no thread starts.
            mCamera = createCamera();
            mCamera.setPreviewDisplay(surfaceHolder);
            mCamera.startPreview();
            // Preview frames are only handed on once this field is set.
            mFrameProcessor = new FrameProcessingRunnable();
            mProcessingThread = new Thread(mFrameProcessor);
            mProcessingThread.start();
        }
        return this;
    }

    /**
     * Stops the preview and frees the camera; start() can open it again.
     */
    public void stop() {
        synchronized (mCameraLock) {
            if (mFrameProcessor != null) {
                // Clears mActive and wakes the thread if it is waiting for a frame.
                mFrameProcessor.stop();
            }
            if (mProcessingThread != null) {
                try {
                    // Waits for any detector call in progress to end, so no frame is being read
                    // when the camera is released; an interrupt is re-flagged and shutdown goes
                    // on.
                    mProcessingThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                mProcessingThread = null;
            }
            if (mCamera != null) {
                mCamera.stopPreview();
                // Drops the buffer callback so no more frames reach mFrameProcessor.
                mCamera.setPreviewCallbackWithBuffer(null);
                try {
                    mCamera.setPreviewDisplay(null);
                } catch (Exception e) {
                    // the camera is released below either way
                }
                mCamera.release();
                mCamera = null;
            }
        }
    }

    public Size getPreviewSize() {
        return mPreviewSize;
    }

    public int getCameraFacing() {
        return mFacing;
    }

    /**
     * Shoots a still. The shutter callback runs when the shutter fires and the picture callback
     * gets the photo, turned upright, after the preview has restarted.
     */
    public void takePicture(final ShutterCallback shutter, final PictureCallback jpeg) {
        synchronized (mCameraLock) {
            // No camera open: neither callback runs.
            if (mCamera == null) {
                return;
            }
            mCamera.takePicture(() -> {
                if (shutter != null) {
                    shutter.onShutter();
                }
            }, null, (data, camera) -> {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // A copy is made only when needed; a back camera at rotation 0 keeps the decoded
                // bitmap as it is.
                if (bitmap != null && (mRotation != 0 || mFacing == CAMERA_FACING_FRONT)) {
                    Matrix matrix = new Matrix();
                    // Example: mRotation 3 rotates by 270 degrees, and a front camera is then
                    // mirrored horizontally on top of that.
                    matrix.postRotate(mRotation * 90);
                    if (mFacing == CAMERA_FACING_FRONT) {
                        matrix.postScale(-1, 1);
                    }
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                // The camera stops its preview to take a picture, so it is restarted here, under
                // the lock, so a concurrent stop cannot release the camera between the check and
                // the call.
                synchronized (mCameraLock) {
                    if (mCamera != null) {
                        mCamera.startPreview();
                    }
                }
                // The picture callback runs only after the preview is back.
                if (jpeg != null) {
                    jpeg.onPictureTaken(bitmap);
                }
            });
        }
    }

    private Camera createCamera() throws IOException {
        int cameraId = -1;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // The first camera whose facing matches wins.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == mFacing) {
                cameraId = i;
                break;
            }
        }
        if (cameraId == -1) {
            throw new IOException("Could not find requested camera.");
        }
        Camera camera = Camera.open(cameraId);
        if (camera == null) {
            throw new IOException("Could not open camera " + cameraId);
        }
        Camera.Parameters parameters = camera.getParameters();

        // Picks the supported size with the smallest summed width and height gap. For 1024x768,
        // 1280x720 scores 256+48=304 and 960x720 scores 64+48=112, so 960x720 wins; ties keep the
        // earlier size.
        Camera.Size previewSize = null;
        int minDiff = Integer.MAX_VALUE;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            int diff = Math.abs(size.width - mRequestedPreviewWidth) + Math.abs(size.height - mRequestedPreviewHeight);
            if (diff < minDiff) {
                previewSize = size;
                minDiff = diff;
            }
        }
        // Reached only when the supported list is empty; the camera is released so it is not left
        // open.
        if (previewSize == null) {
            camera.release();
            throw new IOException("Could not find suitable preview size.");
        }
        mPreviewSize = new Size(previewSize.width, previewSize.height);
        parameters.setPreviewSize(previewSize.width, previewSize.height);

        int[] fpsRange = null;
        // Fps ranges are in thousandths of a frame per second, so 30.0 becomes 30000; a range
        // [15000, 30000] scores 15000 and [30000, 30000] scores 0.
        int desired = (int) (mRequestedFps * 1000.0f);
        int minRangeDiff = Integer.MAX_VALUE;
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        if (ranges != null) {
            for (int[] range : ranges) {
                int diff = Math.abs(desired - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                        + Math.abs(desired - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
                if (diff < minRangeDiff) {
                    fpsRange = range;
                    minRangeDiff = diff;
                }
            }
        }
        // When no ranges are reported, the camera keeps its own fps range.
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        }
        // Must stay NV21: the buffer size below and every Frame built in run assume this format.
        parameters.setPreviewFormat(ImageFormat.NV21);

        // Runs before setParameters because it writes the picture rotation into parameters.
        setRotation(camera, parameters, cameraId);
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous picture focus is set only where it is listed; otherwise the camera's focus
        // mode is left as is.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);

        // Looks up mFrameProcessor on each frame, so the runnable made in start receives frames.
        camera.setPreviewCallbackWithBuffer((data, cam) -> {
            if (mFrameProcessor != null) {
                mFrameProcessor.setNextFrame(data, cam);
            }
        });
        // NV21 has 12 bits per pixel, so 960x720 needs 960*720*12/8+1 = 1036801 bytes.
        int bufferSize = previewSize.width * previewSize.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8 + 1;
        // With four buffers the camera can keep filling while one frame is pending and another is
        // with the detector.
        for (int i = 0; i < 4; i++) {
            camera.addCallbackBuffer(new byte[bufferSize]);
        }
        return camera;
    }

    /**
     * Turns the preview and the pictures to the display's orientation; mRotation keeps it in
     * quarter turns for the frames handed to the detector.
     */
    private void setRotation(Camera camera, Camera.Parameters parameters, int cameraId) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        // The display rotation is turned into degrees; ROTATION_0 and any other value stay 0.
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        int angle;
        int displayAngle;
        // Front cameras add the display turn and mirror the display angle, so orientation 270 at
        // degrees 0 gives angle 270 and displayAngle 90. Back cameras subtract, so orientation 90
        // at degrees 90 gives angle 0.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            angle = (cameraInfo.orientation + degrees) % 360;
            displayAngle = (360 - angle) % 360;
        } else {
            angle = (cameraInfo.orientation - degrees + 360) % 360;
            displayAngle = angle;
        }
        // Angles here are multiples of 90 below 360, so mRotation is 0 to 3.
        mRotation = angle / 90;
        camera.setDisplayOrientation(displayAngle);
        // JPEG rotation for stills; it takes effect when createCamera calls setParameters.
        parameters.setRotation(angle);
    }

    /**
     * Hands the newest preview frame to the detector; frames that arrive while the detector is
     * busy are dropped.
     */
    private class FrameProcessingRunnable implements Runnable {
        /**
         * Guards mActive and the pending frame fields between the camera callback and run.
         */
        private final Object mLock = new Object();
        private boolean mActive = true;
        private byte[] mPendingFrameData;
        private Camera mPendingCamera;
        /**
         * Set when the runnable is made, so frame timestamps count from each start.
         */
        private long mStartTimeMillis = System.currentTimeMillis();
        /**
         * Counts every frame offered, dropped ones too, so detector frame ids can skip.
         */
        private int mPendingFrameId = 0;

        void stop() {
            synchronized (mLock) {
                mActive = false;
                mLock.notifyAll();
            }
        }

        void setNextFrame(byte[] data, Camera camera) {
            synchronized (mLock) {
                // A frame not yet taken is replaced, and its buffer goes straight back to the
                // camera.
                if (mPendingFrameData != null && mPendingCamera != null) {
                    mPendingCamera.addCallbackBuffer(mPendingFrameData);
                }
                mPendingFrameData = data;
                mPendingCamera = camera;
                mPendingFrameId++;
                // Wakes run if it is waiting for a frame.
                mLock.notifyAll();
            }
        }

        @Override
        public void run() {
            while (true) {
                Frame frame;
                byte[] data;
                Camera camera;
                synchronized (mLock) {
                    // Sleeps until a frame arrives or stop is called; an interrupt ends the
                    // thread.
                    while (mActive && mPendingFrameData == null) {
                        try {
                            mLock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    // Stop wins over a pending frame, which is left unprocessed.
                    if (!mActive) {
                        return;
                    }
                    data = mPendingFrameData;
                    camera = mPendingCamera;
                    frame = new Frame.Builder()
                            .setImageData(ByteBuffer.wrap(data), mPreviewSize.getWidth(), mPreviewSize.getHeight(), ImageFormat.NV21)
                            .setId(mPendingFrameId)
                            .setTimestampMillis(System.currentTimeMillis() - mStartTimeMillis)
                            .setRotation(mRotation)
                            .build();
                    // Cleared inside the lock so setNextFrame will not recycle the buffer the
                    // detector is about to read.
                    mPendingFrameData = null;
                }
                // The detector runs outside mLock, so the camera can queue the next frame
                // meanwhile.
                try {
                    if (mDetector != null) {
                        mDetector.receiveFrame(frame);
                    }
                } catch (Throwable t) {
                    // a failing frame is skipped
                } finally {
                    // Returned even when the detector throws, so a failing frame does not keep its
                    // buffer from the camera.
                    camera.addCallbackBuffer(data);
                }
            }
        }
    }
}
