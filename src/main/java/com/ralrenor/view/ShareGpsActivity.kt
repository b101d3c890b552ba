/*
 * Runs a square camera screen that captures a photo and hands it, together with activity figures
 * passed in by the launching intent, to a GPSWatermarkFrag. The camera is opened once permissions
 * pass, either from surfaceCreated, onResume or the permission result, and is then configured
 * through determineDisplayOrientation and setupCamera before the preview starts. mImageParameters
 * is shared state: layout code fills in preview and cover sizes, orientation code fills in display
 * angles, and a copy goes to the fragment. A capture clears mIsSafeToTakePhoto, releases the
 * camera in onPictureTaken, rotates and crops the bitmap, saves it to a fixed cache file and adds
 * the fragment over the preview.
 */
package com.ralrenor.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Matrix
import android.hardware.Camera
import android.hardware.SensorManager
import android.os.Bundle
import android.util.Log
import android.view.OrientationEventListener
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.branoza.GalriDex.R
import com.galridex.constants.CommonMethods
import com.galridex.social.models.FeedsModel
import com.galridex.utils.ManagePermissions
import com.ralrenor.squareimg.CameraSettingPreferences
import com.ralrenor.squareimg.ImageParameters
import com.ralrenor.squareimg.ImageUtility
import com.ralrenor.squareimg.ResizeAnimation
import com.ralrenor.squareimg.SquareCameraPreview
import com.ralrenor.view.fragments.GPSWatermarkFrag
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class ShareGpsActivity : AppCompatActivity(), SurfaceHolder.Callback, Camera.PictureCallback {

    companion object {
        @JvmField
        val TAG = "CameraFragment"
    }

    /**
     * Set only in surfaceCreated; startCameraPreview attaches the camera preview to whatever
     * holder is stored here.
     */
    var mSurfaceHolder: SurfaceHolder? = null
    /**
     * Holds a value compared against the CameraInfo facing constants and passed to Camera.open, so
     * facing constants double as camera ids throughout this class.
     */
    var mCameraID: Int = 0
    var mFlashMode: String? = null
    var mImageParameters: ImageParameters? = null
    var mCamera: Camera? = null
    /**
     * Gate for takePicture: true only after a preview has started, cleared when a capture begins
     * or the preview stops, and set again in onPictureTaken.
     */
    var mIsSafeToTakePhoto = false
    var mOrientationListener: CameraOrientationListener? = null
    var mPreviewView: SquareCameraPreview? = null
    var mFragmentManager: FragmentManager? = null

    /**
     * Assigned here and read nowhere in this class.
     */
    var callingFrom: String = "subScreen"
    lateinit var managePermissions: ManagePermissions
    lateinit var mFeedsModel: FeedsModel
    lateinit var totalDistance: String
    lateinit var totalDuration: String
    lateinit var avgPace: String
    var actType: String = "Walk"
    /**
     * Request code passed to ManagePermissions and matched again in onRequestPermissionsResult.
     */
    val PermissionsRequestCode = 123

    /**
     * Turns raw sensor degrees into one of four right angles so the photo can be rotated to match
     * how the device was held at capture time.
     */
    class CameraOrientationListener(context: Context) : OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {

        /**
         * Updated on every known sensor reading; starts at 0 until the first reading arrives.
         */
        var mCurrentNormalizedOrientation: Int = 0
        var mRememberedNormalOrientation: Int = 0

        override fun onOrientationChanged(orientation: Int) {
            // ORIENTATION_UNKNOWN is reported when the device lies flat, so the last known angle
            // is kept instead.
            if (orientation != ORIENTATION_UNKNOWN) {
                mCurrentNormalizedOrientation = normalize(orientation)
            }
        }

        /**
         * Buckets degrees into quadrants centred on the right angles: for example 50 gives 90, 200
         * gives 180, 330 gives 0, and anything at or below 45 gives 0.
         */
        fun normalize(degrees: Int): Int {
            if (degrees > 315 || degrees <= 45) {
                return 0
            }

            if (degrees > 45 && degrees <= 135) {
                return 90
            }

            if (degrees > 135 && degrees <= 225) {
                return 180
            }

            if (degrees > 225 && degrees <= 315) {
                return 270
            }

            throw RuntimeException("The physics as we know them are no more. Watch out for anomalies.")
        }

        fun rememberOrientation() {
            mRememberedNormalOrientation = mCurrentNormalizedOrientation
        }

        /**
         * Reading this property first copies the current orientation into the remembered one, so
         * the value returned is the angle at the moment of reading, not at the last explicit
         * rememberOrientation call.
         */
        val rememberedNormalOrientation: Int
            get() {
                rememberOrientation()
                return mRememberedNormalOrientation
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_gps)
        // A fresh start picks the back camera, the stored flash mode and empty image parameters; a
        // restore reads back the same three keys written by onSaveInstanceState.
        if (savedInstanceState == null) {
            mCameraID = getBackCameraID()
            mFlashMode = CameraSettingPreferences.getCameraFlashMode(this)
            mImageParameters = ImageParameters()
        } else {
            mCameraID = savedInstanceState.getInt("camera_id")
            mFlashMode = savedInstanceState.getString("flash_mode")
            mImageParameters = savedInstanceState.getParcelable("image_info")
        }
        // The lateinit activity figures and mFeedsModel are only assigned here, from a nested
        // "bundle" extra, and onPictureTaken reads all of them when building the fragment.
        if (intent.extras != null) {
            val bundle = intent.getBundleExtra("bundle")!!
            mFeedsModel = bundle.getParcelable<FeedsModel>("feedModel")!!
            totalDistance = bundle.getString("TotalDistance", "")
            totalDuration = bundle.getString("TotalDuration", "")
            avgPace = bundle.getString("AvgPace", "")
            actType = bundle.getString("Activity_type", "Walk")

        }
        mOrientationListener = CameraOrientationListener(this)
        mOrientationListener!!.enable()

        mPreviewView = findViewById<View>(R.id.camera_preview_view) as SquareCameraPreview
        val surfaceHolder = mPreviewView!!.getHolder()
        surfaceHolder.addCallback(this)
        val topCover = findViewById<View>(R.id.cover_top_view)
        val bottomCover = findViewById<View>(R.id.cover_bottom_view)
        // The portrait flag is refreshed on every create, so a rotation that recreates the
        // activity updates it even when other parameters come from saved state.
        mImageParameters!!.mIsPortrait = resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
        if (savedInstanceState == null) {
            // Preview dimensions are only known after layout, so the covers are sized on the first
            // global layout pass; removing the listener afterwards keeps the resize animation from
            // running again on later layouts.
            mPreviewView!!.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mImageParameters!!.mPreviewWidth = mPreviewView!!.getWidth()
                    mImageParameters!!.mPreviewHeight = mPreviewView!!.getHeight()
                    mImageParameters!!.mCoverHeight = mImageParameters!!.calculateCoverWidthHeight()
                    mImageParameters!!.mCoverWidth = mImageParameters!!.mCoverHeight
                    resizeTopAndBtmCover(topCover!!, bottomCover!!)
                    mPreviewView!!.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                }
            })
        } else {
            // On restore the saved cover size is applied directly without animation; portrait
            // covers take a height and landscape covers a width.
            if (mImageParameters!!.isPortrait) {
                topCover.getLayoutParams().height = mImageParameters!!.mCoverHeight
                bottomCover.getLayoutParams().height = mImageParameters!!.mCoverHeight
            } else {
                topCover.getLayoutParams().width = mImageParameters!!.mCoverWidth
                bottomCover.getLayoutParams().width = mImageParameters!!.mCoverWidth
            }
        }

        (findViewById<View>(R.id.change_camera) as ImageView).setOnClickListener {
            // Toggles between the two ids; on a device without a front camera getFrontCameraID
            // returns the back id, so the button reopens the same camera.
            mCameraID = if (mCameraID == Camera.CameraInfo.CAMERA_FACING_FRONT) getBackCameraID() else getFrontCameraID()
            restartPreview()
        }
        setupFlashMode()
        (findViewById<View>(R.id.capture_image_button) as ImageView).setOnClickListener { takePicture() }
    }

    /**
     * Keys here must match those read in onCreate, and mImageParameters must stay Parcelable for
     * this to work.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.putInt("camera_id", mCameraID)
        savedInstanceState.putString("flash_mode", mFlashMode)
        savedInstanceState.putParcelable("image_info", mImageParameters)
        super.onSaveInstanceState(savedInstanceState)
    }

    /**
     * Both covers get the same 800 ms eased ResizeAnimation driven by the cover size stored in
     * mImageParameters.
     */
    fun resizeTopAndBtmCover(topCover: View, bottomCover: View) {
        val resizeAnimationTop = ResizeAnimation(topCover, mImageParameters)
        resizeAnimationTop.duration = 800
        resizeAnimationTop.interpolator = AccelerateDecelerateInterpolator()
        topCover.startAnimation(resizeAnimationTop)
        val resizeAnimationBottom = ResizeAnimation(bottomCover, mImageParameters)
        resizeAnimationBottom.duration = 800
        resizeAnimationBottom.interpolator = AccelerateDecelerateInterpolator()
        bottomCover.startAnimation(resizeAnimationBottom)
    }

    /**
     * On failure mCamera keeps its previous value, which is null after restartPreview, so
     * startCameraPreview then returns without doing anything.
     */
    fun getCamera(cameraID: Int) {
        try {
            mCamera = Camera.open(cameraID)
            mPreviewView!!.setCamera(mCamera)
        } catch (e: Exception) {
            Log.d(TAG, "Can't open camera with id $cameraID")
            CommonMethods.printStackTrace(e)
        }

    }

    /**
     * Any open camera is stopped and released before reopening, because a second Camera.open on an
     * id in use fails; the new camera opens only when checkPermissions returns true.
     */
    fun restartPreview() {
        if (mCamera != null) {
            stopCameraPreview()
            mCamera!!.release()
            mCamera = null
        }
        val permissions = listOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
        managePermissions = ManagePermissions(this, permissions, PermissionsRequestCode)
        if (managePermissions.checkPermissions()) {
            getCamera(mCameraID)
            startCameraPreview()
        }
    }

    /**
     * Orientation and parameters are applied before startPreview, because preview size must be set
     * while the preview is stopped.
     */
    fun startCameraPreview() {
        if (mCamera == null) {
            return
        }
        determineDisplayOrientation()
        setupCamera()
        try {
            mCamera!!.setPreviewDisplay(mSurfaceHolder)
            mCamera!!.startPreview()
            setSafeToTakePhoto(true)
            setCameraFocusReady(true)
        } catch (e: IOException) {
            Log.d(TAG, "Can't start camera preview due to IOException " + e)
            CommonMethods.printStackTrace(e)
        }

    }

    /**
     * Flags are cleared first so a tap on capture during teardown is ignored; callers must ensure
     * mCamera is non-null because it is dereferenced here.
     */
    fun stopCameraPreview() {
        setSafeToTakePhoto(false)
        setCameraFocusReady(false)
        mCamera!!.stopPreview()
        mPreviewView!!.setCamera(null)
    }

    fun setSafeToTakePhoto(isSafeToTakePhoto: Boolean) {
        mIsSafeToTakePhoto = isSafeToTakePhoto
    }

    fun setCameraFocusReady(isFocusReady: Boolean) {
        if (this.mPreviewView != null) {
            mPreviewView!!.setIsFocusReady(isFocusReady)
        }
    }

    /**
     * Combines the sensor mount angle with the screen rotation; for a back camera mounted at 90 on
     * a screen at ROTATION_90 this gives (90 - 90 + 360) % 360 = 0.
     */
    fun determineDisplayOrientation() {
        val cameraInfo = Camera.CameraInfo()
        Camera.getCameraInfo(mCameraID, cameraInfo)
        val rotation = windowManager.defaultDisplay.rotation
        var degrees = 0
        when (rotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }

        var displayOrientation: Int

        // Front cameras are mirrored, so the sum is inverted: mount 270 with rotation 0 gives 270,
        // then (360 - 270) % 360 = 90.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayOrientation = (cameraInfo.orientation + degrees) % 360
            displayOrientation = (360 - displayOrientation) % 360
        } else {
            displayOrientation = (cameraInfo.orientation - degrees + 360) % 360
        }
        // Both angles are stored in the shared parameters so they travel with the copy handed to
        // the watermark fragment.
        mImageParameters!!.mDisplayOrientation = displayOrientation
        mImageParameters!!.mLayoutOrientation = degrees

        mCamera!!.setDisplayOrientation(mImageParameters!!.mDisplayOrientation)
    }

    /**
     * Preview size uses threshold 640 and picture size 1280; continuous picture focus is only
     * requested when the camera lists it, and the changed parameters take effect only when written
     * back to mCamera.
     */
    fun setupCamera() {
        val parameters = mCamera!!.parameters
        val bestSize = determineBestPreviewSize(parameters!!)
        val bestPictureSize = determineBestPictureSize(parameters)
        parameters.setPreviewSize(bestSize.width, bestSize.height)
        parameters.setPictureSize(bestPictureSize.width, bestPictureSize.height)
        if (parameters.supportedFocusModes
                        .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
        }
        mCamera!!.parameters = parameters
    }

    fun determineBestPreviewSize(parameters: Camera.Parameters): Camera.Size {
        val sizes = parameters.supportedPreviewSizes
        return determineBestSize(sizes, 640)
    }

    fun determineBestPictureSize(parameters: Camera.Parameters): Camera.Size {
        val sizes = parameters.supportedPictureSizes
        return determineBestSize(sizes, 1280)
    }

    // Picks the widest 4:3 size; falls back to the last listed size
    fun determineBestSize(sizes: List<Camera.Size>, widthThreshold: Int): Camera.Size {
        var bestSize: Camera.Size? = null
        for (currentSize in sizes) {
            // Integer division makes the ratio test approximate: 640x480 gives 160 == 160 and
            // passes, while 1280x720 gives 320 against 240 and fails; an empty list would throw at
            // the fallback.
            val isDesiredRatio = currentSize.width / 4 == currentSize.height / 3
            val isBetterSize = bestSize == null || currentSize.width > bestSize.width
            if (isDesiredRatio && isBetterSize) {
                bestSize = currentSize
            }
        }
        if (bestSize == null) {
            Log.d(TAG, "cannot find the best camera size")
            return sizes[sizes.size - 1]
        }
        return bestSize
    }

    fun getFrontCameraID(): Int {
        // Returns the literal id 1 when a front camera is present, otherwise the back id.
        return if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) 1 else getBackCameraID()
    }

    fun getBackCameraID(): Int {
        return Camera.CameraInfo.CAMERA_FACING_BACK
    }

    /**
     * Empty body: flash mode is only loaded and saved, never applied to the camera.
     */
    fun setupFlashMode() {

    }

    fun takePicture() {
        if (mIsSafeToTakePhoto) {
            setSafeToTakePhoto(false)

            // Stores the device angle at the moment of tapping, before the picture callback
            // arrives.
            mOrientationListener!!.rememberOrientation()

            // Shutter callback occurs after the image is captured. This can
            // be used to trigger a sound to let the user know that image is taken
            val shutterCallback = null

            // Raw callback occurs when the raw image data is available
            val rawCallback = null

            // postView callback occurs when a scaled, fully processes postView image is available.
            val postView = null

            // This activity is passed as the JPEG callback, so the compressed image bytes arrive
            // in onPictureTaken.
            mCamera!!.takePicture(shutterCallback, rawCallback, postView, this)
        }
    }

    /**
     * Reopens the camera when returning after onStop released it; the null check avoids reopening
     * a camera that surfaceCreated already opened.
     */
    override fun onResume() {
        super.onResume()
        mOrientationListener!!.enable()

        if (mCamera == null) {
            restartPreview()
        }
    }

    /**
     * Releases the camera here so other apps can open it while this screen is hidden, and persists
     * the flash mode for the next launch.
     */
    override fun onStop() {
        mOrientationListener!!.disable()

        // stop the preview
        if (mCamera != null) {
            stopCameraPreview()
            mCamera!!.release()
            mCamera = null
        }

        CameraSettingPreferences.saveCameraFlashMode(this, mFlashMode)

        super.onStop()
    }

    /**
     * The holder is stored before the camera starts because startCameraPreview passes it to
     * setPreviewDisplay.
     */
    override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
        mSurfaceHolder = surfaceHolder
        val permissions = listOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
        managePermissions = ManagePermissions(this, permissions, PermissionsRequestCode)
        if (managePermissions.checkPermissions()) {
            getCamera(mCameraID)
            startCameraPreview()
        }

    }

    override fun surfaceChanged(surfaceHolder: SurfaceHolder, format: Int, width: Int, height: Int) {

    }

    override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {

    }

    /**
     * Non-OK results are dropped; request code 1 is handled here and never forwarded to the
     * superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 1) {
            data!!.data
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Rotation is computed first, while the orientation listener still reflects the capture, and
     * the camera is released so the preview stays frozen behind the fragment.
     */
    override fun onPictureTaken(imageData: ByteArray, camera: Camera) {
        val rotation = getPhotoRotation()
        setSafeToTakePhoto(true)

        if (mCamera != null) {
            stopCameraPreview()
            mCamera!!.release()
            mCamera = null
        }

        var bitmap = ImageUtility.decodeSampledBitmapFromByte(this@ShareGpsActivity, imageData)

        // When rotation is non-zero, the bitmap is rotated and then only the top 80 percent of its
        // height is kept: a 1000x1000 rotated image becomes 1000x800; unrotated images are left
        // uncropped.
        if (rotation != 0) {
            val matrix = Matrix()

            matrix.postRotate(rotation.toFloat())

            val unrotatedWidth = bitmap.width
            val unRotatedHeight = bitmap.height

            var rotatedBitmap = Bitmap.createBitmap(bitmap,
                    0,
                    0,
                    unrotatedWidth,
                    unRotatedHeight,
                    matrix,
                    false)

            var width = rotatedBitmap.width
            val height = (rotatedBitmap.height * 0.8).toInt()

            bitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, width, height)
        }

        val filename = saveImageFile(bitmap) ?: ""
        // The fragment receives a copy of mImageParameters so its changes do not touch the
        // activity's own parameters.
        mFragmentManager = supportFragmentManager
        var parameters = mImageParameters!!.createCopy()
        var fragment = GPSWatermarkFrag.newInstance(parameters, mFeedsModel,avgPace, totalDuration, totalDistance, filename,actType)
        val fragmentManager = mFragmentManager!!.beginTransaction()
        fragmentManager.add(R.id.container, fragment!!, GPSWatermarkFrag::class.java.simpleName)
                .commit()
    }

    /**
     * Mirrors determineDisplayOrientation for the saved image: a back camera at 90 held at 90
     * gives (90 + 90) % 360 = 180, and a front camera at 270 held at 90 gives (270 - 90 + 360) %
     * 360 = 180.
     */
    fun getPhotoRotation(): Int {
        var rotation: Int
        val orientation = mOrientationListener!!.rememberedNormalOrientation

        val info = Camera.CameraInfo()
        Camera.getCameraInfo(mCameraID, info)

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation = (info.orientation - orientation + 360) % 360
        } else {
            rotation = (info.orientation + orientation) % 360
        }

        return rotation
    }

    /**
     * Only this class's request code is handled; on grant the camera opens directly, on refusal
     * checkPermissions is called again.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == PermissionsRequestCode) {
            val isPermissionsGranted = managePermissions
                    .processPermissionsResult(requestCode, permissions as Array<String?>, grantResults)
            if (isPermissionsGranted) {
                getCamera(mCameraID)
                startCameraPreview()
            } else {
                managePermissions.checkPermissions()
            }
        }
    }

    /**
     * Always resolves to the same temp/tmpActivity.jpg path under the cache directory, so each
     * capture replaces the previous file; the folder is created if missing and any old file is
     * deleted before an empty one is created.
     */
    fun getFilename(): String {

        val file = File(CommonMethods.getCacheDir(this) + "/temp")
        val tmpFile = File(CommonMethods.getCacheDir(this) + "/temp/tmpActivity.jpg")
        if (!file.exists())
            file.mkdirs()
        if (tmpFile.exists()) {
            try {
                tmpFile.delete()
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }

        }
        val finalSaveFile = File(CommonMethods.getCacheDir(this) + "/temp/tmpActivity.jpg")
        try {
            finalSaveFile.createNewFile()
        } catch (e: IOException) {
            CommonMethods.printStackTrace(e)
        }

        return tmpFile.absolutePath
    }

    /**
     * Writes the bitmap as PNG regardless of the .jpg name; PNG ignores the quality value of 100.
     * The path is returned even when opening the stream fails, so callers cannot tell from it
     * whether the write succeeded.
     */
    fun saveImageFile(bitmap: Bitmap): String? {
        val filename = getFilename()
        try {
            val out = FileOutputStream(filename)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        } catch (e: FileNotFoundException) {
            CommonMethods.printStackTrace(e)
        }

        return filename
    }

}
