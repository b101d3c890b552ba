/*
 * Runs a camera screen with a live preview and face detection on its frames, where the user can
 * switch cameras, take a photo or open a single-image picker from a thumbnail of the newest
 * gallery image. onCreate checks permissions, and loadData, once they are granted, wires the
 * buttons, starts the MediaStore loader and, after 300 ms, builds the camera source for the facing
 * picked by the "from" extra. A captured bitmap is written to a JPEG and sent to
 * CropSquareActivity, and onActivityResult passes the cropped path on to GPSPhotoEditActivity with
 * the caller's "bundle" extra, or hands the image url back to the caller. mCameraSource and
 * previewFaceDetector are always replaced together, usingFrontCamera records which facing is live,
 * and wasActivityResumed gates the restart in onResume.
 */
package com.ralrenor.view

import android.Manifest
import android.app.LoaderManager
import android.content.Context
import android.content.CursorLoader
import android.content.Intent
import android.content.Loader
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.branoza.GalriDex.R
import com.bumptech.glide.Glide
import com.custom.multiimages.GPSBSImagePicker
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.Tracker
import com.google.android.gms.vision.face.Face
import com.google.android.gms.vision.face.FaceDetector
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.camera.CameraSource
import com.galridex.camera.CameraSourcePreview
import com.galridex.camera.GraphicOverlay
import com.galridex.constants.CommonMethods
import com.galridex.utils.ManagePermissions
import com.galridex.utils.LargRoundedCornerImageView

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar

/**
 * The activity serves as its own picker listener, picker image loader and loader callback for the
 * gallery query; its selection callbacks only write a log line.
 */
class GPSShareActivity : AppCompatActivity(), GPSBSImagePicker.OnSingleImageSelectedListener,
        GPSBSImagePicker.OnMultiImageSelectedListener, GPSBSImagePicker.ImageLoaderDelegate,
        LoaderManager.LoaderCallbacks<Cursor> {

    private val TAG = "PictureActivity"
    private var mPreview: CameraSourcePreview? = null
    /**
     * Assigned in onCreate before any camera source exists; startCameraSource and the face tracker
     * factory read it.
     */
    private lateinit var mGraphicOverlayView: GraphicOverlay
    /**
     * Stays null until the delayed setup in loadData runs, and is set back to null when starting
     * the preview fails; while it is null the capture button does nothing.
     */
    private var mCameraSource: CameraSource? = null
    var capture: ImageView? = null
    private var previewFaceDetector: FaceDetector? = null
    private val LOADER_ID = 1000
    /**
     * Limits onLoadFinished to a single cursor row, the most recently added image, which becomes
     * the gallery thumbnail.
     */
    private val maximumDisplayingImages = 1
    var gallery: LargRoundedCornerImageView? = null
    /**
     * Flipped by the switch button and by the delayed first setup, so each press alternates
     * between front and back.
     */
    var usingFrontCamera = false
    private val cameraSourceShutterCallback = CameraSource.ShutterCallback {
        Log.d(TAG, "Shutter Callback!")
    }

    /**
     * Request code for cropping a camera shot; onActivityResult tells it apart from
     * RequestCodeGalleryCrop to choose the path handling and the "source" extra.
     */
    private val RequestCodeCrop: Int = 1231
    private val RequestCodeGalleryCrop: Int = 1232
    // Saves the captured frame as a JPEG in the app's files dir and opens it for square cropping
    private val cameraSourcePictureCallback = CameraSource.PictureCallback { bitmap ->
        Log.d(TAG, "Taken picture is here!")

        // Names the file after the current time in milliseconds, so a capture at millisecond value
        // 1234 is written as 1234.jpg in the app's private files directory.
        val myFilesDir = context!!.filesDir
        val timeInMillis = Calendar.getInstance().timeInMillis
        val fileName = "$timeInMillis.jpg"
        val file = File(myFilesDir, fileName)

        var outputStream: FileOutputStream? = null

        try {
            outputStream = FileOutputStream(file)

            // Quality 100 is the highest JPEG setting; a failure to open or write is only logged,
            // and the crop screen is still started with the same file URI.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (pEx: Exception) {
            CommonMethods.printStackTrace(pEx)
        } finally {
            // Closing in finally releases the stream even when compress throws.
            if (outputStream != null) {
                try {
                    outputStream.close()
                } catch (pEx: IOException) {
                    CommonMethods.printStackTrace(pEx)
                }
            }
        }

        var listCameraImagesPaths: ArrayList<String> = ArrayList()
        listCameraImagesPaths.add(CommonMethods.getPath(this, Uri.fromFile(file)))
        // Only the file URI string is passed, under "uri"; the crop result comes back through
        // onActivityResult with RequestCodeCrop.
        var intent = Intent(myContext, CropSquareActivity::class.java)
        intent.putExtra("uri", Uri.fromFile(file).toString())
        startActivityForResult(intent,RequestCodeCrop)
    }
    /**
     * Both contexts are set to this activity in onCreate; they are nullable, so the callbacks
     * reach them through !! or null checks.
     */
    private var context: Context? = null
    private var myContext: Context? = null

    lateinit var managePermissions: ManagePermissions
    var galleryImagesAvailable = false
    var switchCamera: ImageView? = null
    var wasActivityResumed = false
    private val PermissionsRequestCode = 123
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fullscreen here and keep-screen-on below keep the preview unobstructed and stop the
        // screen dimming while framing a shot.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.act_camera)

        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        context = this
        myContext = this
        capture = findViewById(R.id.btnCam)
        gallery = findViewById(R.id.gallery)
        mPreview = findViewById(R.id.preview)
        mGraphicOverlayView = findViewById(R.id.faceOverlay)
        switchCamera = findViewById(R.id.btnSwitch)
        // Asks for camera and external storage write; loadData runs only when checkPermissions
        // reports everything granted, either here or later in onRequestPermissionsResult.
        val permissions = listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        managePermissions = ManagePermissions(this, permissions, PermissionsRequestCode)
        if (managePermissions.checkPermissions()) {
            loadData()
        }
        // The page visit is logged whether or not permissions are granted, and any exception is
        // swallowed so the screen still opens.
        try {
            var artifactDto = ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(AnalyticsConstants.PhoneGps_Photo, "", "Log")
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, artifactDto)

        } catch (pEx: java.lang.Exception) {
            CommonMethods.printStackTrace(pEx)
        }

    }

    override fun onSingleImageSelected(uri: Uri?, tag: String?) {
        CommonMethods.printLog("e", "onMultiImageSelected", "")
    }

    override fun onMultiImageSelected(uriList: List<Uri>?, tag: String?) {
        CommonMethods.printLog("e", "onMultiImageSelected", "")
    }

    /**
     * Glide loads the file into the view the picker hands over; a null view throws at the !!.
     */
    override fun loadImage(imageFile: File?, ivImage: ImageView?) {
        Glide.with(this).load(imageFile).into(ivImage!!)
        CommonMethods.printLog("e", "onMultiImageSelected", "")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            PermissionsRequestCode -> {
                // On denial checkPermissions is called again instead of loading, so the camera and
                // listeners stay unset until the permissions are granted.
                val isPermissionsGranted = managePermissions
                        .processPermissionsResult(requestCode, permissions as Array<String?>, grantResults)
                if (isPermissionsGranted) {
                    // Do the task now
                    loadData()
                } else {
                    managePermissions.checkPermissions()
                }
                return
            }
        }
    }

    /**
     * Answers only LOADER_ID: queries external MediaStore images, projects just the file path
     * column and sorts newest first by DATE_ADDED; any other id or an unset myContext returns
     * null.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor>? {
        var cursorLoader: CursorLoader? = null
        if (id == LOADER_ID) {
            if (myContext != null) {
                val url = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                val projection = arrayOf(MediaStore.Images.Media.DATA)

                cursorLoader = CursorLoader(myContext, url, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")
            }
        }
        return cursorLoader
    }

    override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
        if (cursor != null) {
            val imageUriList = ArrayList<File>()
            var index = 0
            // With the limit of 1 only the first row is read; an empty cursor leaves the list
            // empty, so the thumbnail and galleryImagesAvailable stay unchanged.
            while (cursor.moveToNext() && index < maximumDisplayingImages) {
                val imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                val imageFile = File(imagePath)
                imageUriList.add(imageFile)
                index++
            }
            if (imageUriList.size > 0) {
                cursor.moveToPosition(-1)
                // Decodes the image from its path at full size; setting galleryImagesAvailable
                // afterwards is what lets the gallery button open the picker.
                val bitmap = BitmapFactory.decodeFile(imageUriList[0].getAbsolutePath())
                gallery!!.setImageBitmap(bitmap)
                galleryImagesAvailable = true
            }
        }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        CommonMethods.printLog("e", "onMultiImageSelected", "")
    }

    /**
     * Called only once permissions are granted, so no listener, loader or camera source exists
     * before then.
     */
    private fun loadData() {
        // Each switch stops the preview first; the create methods then release the old source and
        // detector before building new ones.
        switchCamera!!.setOnClickListener {
            if (usingFrontCamera) {
                stopCameraSource()
                createCameraSourceBack()
                usingFrontCamera = false
            } else {
                stopCameraSource()
                createCameraSourceFront()
                usingFrontCamera = true
            }
        }

        // A tap is ignored while no camera source exists, such as before the 300 ms delayed setup
        // or after a failed start.
        capture!!.setOnClickListener {
            if (mCameraSource != null) {
                mCameraSource!!.takePicture(cameraSourceShutterCallback, cameraSourcePictureCallback)
            }
        }

        // The picker opens only after the loader found at least one image, and allows exactly one
        // selection tagged "gps".
        gallery!!.setOnClickListener {
            if (galleryImagesAvailable) {
                ImageSelectionDialog(1, "gps")
            }
        }

        // Starts the query asynchronously; results arrive in onCreateLoader and onLoadFinished.
        loaderManager.initLoader(LOADER_ID, null, this)

        mPreview!!.setOnTouchListener(CameraPreviewTouchListener);

        val handler = Handler()
        // The first camera source is built 300 ms later; a caller marked "playLogActivity" starts
        // on the front camera, any other on the back.
        handler.postDelayed({
            if (intent.hasExtra("from") && intent.getStringExtra("from") == "playLogActivity") {
                stopCameraSource()
                createCameraSourceFront()
                usingFrontCamera = true
            } else {
                stopCameraSource()
                createCameraSourceBack()
                usingFrontCamera = false
            }
        }, 300)
    }

    private fun ImageSelectionDialog(intCount: Int, from: String?) {
        // Uses the app's file provider authority, shows every image but allows selecting from 1 to
        // intCount, and passes through the "bundle" extra from the launching intent; setFrom is
        // applied only when from is non-empty.
        val pickerDialog = GPSBSImagePicker.Builder("com.branoza.GalriDex.fileprovider")
                .setMaximumDisplayingImages(Int.MAX_VALUE).isMultiSelect().setMinimumMultiSelectCount(1)
                .setMaximumMultiSelectCount(intCount).setBundle(intent.getBundleExtra("bundle"))
                .build()

        if (!TextUtils.isEmpty(from)) {
            pickerDialog.setFrom(from)
        }
        pickerDialog.show(supportFragmentManager, "picker")
    }

    @Suppress("DEPRECATION")
    private fun createCameraSourceFront() {
        mCameraSource?.release()
        previewFaceDetector?.release()
        previewFaceDetector = FaceDetector.Builder(context)
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                .setMode(FaceDetector.FAST_MODE)
                .setProminentFaceOnly(true)
                .setTrackingEnabled(true)
                .build()
        if (previewFaceDetector!!.isOperational) {
            // MultiProcessor asks the factory for a new tracker for each face it starts tracking.
            previewFaceDetector!!.setProcessor(MultiProcessor.Builder<Face>(GraphicFaceTrackerFactory()).build())
        } else {
            Toast.makeText(context, "FACE DETECTION NOT AVAILABLE", Toast.LENGTH_SHORT).show()
        }

        // Requests 30 frames per second; startCameraSource then binds the source to the preview
        // and overlay.
        mCameraSource = CameraSource.Builder(context, previewFaceDetector).setFacing(CameraSource.CAMERA_FACING_FRONT)
                .setRequestedFps(30.0f)
                .build()
        startCameraSource()
    }

    @Suppress("DEPRECATION")
    private fun createCameraSourceBack() {
        mCameraSource?.release()
        previewFaceDetector?.release()
        previewFaceDetector = FaceDetector.Builder(context)
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                .setMode(FaceDetector.FAST_MODE)
                .setProminentFaceOnly(true)
                .setTrackingEnabled(true)
                .build()
        if (previewFaceDetector!!.isOperational) {
            previewFaceDetector!!.setProcessor(MultiProcessor.Builder<Face>(GraphicFaceTrackerFactory()).build())
        } else {
            Toast.makeText(context, "FACE DETECTION NOT AVAILABLE", Toast.LENGTH_SHORT).show()
        }

        mCameraSource = CameraSource.Builder(context, previewFaceDetector).setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedFps(30.0f)
                .build()
        startCameraSource()
    }

    fun startCameraSource() {
        if (mCameraSource != null) {
            try {
                // On an IOException the source is released and cleared, so capture stays inert
                // until a switch or a new setup builds another one.
                mPreview!!.start(mCameraSource, mGraphicOverlayView)
            } catch (e: IOException) {
                Log.e(TAG, "Unable to start camera source.", e)
                CommonMethods.printStackTrace(e)
                mCameraSource?.release()
                mCameraSource = null
            }
        }
    }

    fun stopCameraSource() {
        // Stops only the preview; the camera source and detector are kept so onResume can restart
        // the same source.
        mPreview!!.stop()
    }

    private val CameraPreviewTouchListener = View.OnTouchListener { pView, pEvent ->
        pView.onTouchEvent(pEvent)
        when (pEvent.action) {
            MotionEvent.ACTION_DOWN -> {
            }
            MotionEvent.ACTION_UP -> {
            }
            MotionEvent.ACTION_MOVE -> {
            }
        }
        false
    }

    override fun onResume() {
        super.onResume()
        // wasActivityResumed is set only in onPause, so the first resume after creation leaves
        // starting to the delayed setup, and later resumes restart the existing source.
        if (wasActivityResumed) {
            startCameraSource()
        }
    }

    override fun onPause() {
        super.onPause()
        wasActivityResumed = true
        //put camera instances or other memory intensive instances in the background
        stopCameraSource()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the preview and releases the detector; mCameraSource is not released here.
        stopCameraSource()
        if (previewFaceDetector != null) {
            previewFaceDetector!!.release();
        }
    }

    /**
     * Gives every newly tracked face its own GraphicFaceTracker bound to the shared overlay.
     */
    inner class GraphicFaceTrackerFactory : MultiProcessor.Factory<Face> {
        override fun create(face: Face): Tracker<Face> {
            return GraphicFaceTracker(mGraphicOverlayView)
        }
    }
    /**
     * Tracker created for each detected face; its callbacks do nothing.
     */
    private class GraphicFaceTracker internal constructor(overlay: GraphicOverlay) : Tracker<Face>() {

        override fun onNewItem(faceId: Int, face: Face?) {

        }

        override fun onUpdate(detectionResults: Detector.Detections<Face>, face: Face?) {
        }

        override fun onMissing(detectionResults: Detector.Detections<Face>) {
        }

        override fun onDone() {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK is handled; a null data intent throws at the !! inside the try and is
        // only logged.
        if(resultCode==RESULT_OK) {
            try {
                // A result carrying "from" takes precedence over the request code: its "imageurl"
                // is returned with from set to "playLogActivity" and this screen closes.
                if (data!!.hasExtra("from")) {
                    val intentLog = Intent()
                    intentLog.putExtra("imageurl", data?.extras?.getString("imageurl"))
                    intentLog.putExtra("from", "playLogActivity")
                    setResult(RESULT_OK, intentLog)
                    finish()
                    return
                }
                // The camera crop path is forwarded as it came back, while the gallery branch
                // parses the URI and resolves it to a file path; both forward the original
                // "bundle" extra and finish, so Back does not return to this camera screen.
                if (requestCode == RequestCodeCrop) {
                    var listPaths: ArrayList<String> = ArrayList()
                    val path = data.getStringExtra("uri")
                    listPaths.add(path!!)

                    val intent = Intent(myContext, GPSPhotoEditActivity::class.java)
                    intent.putStringArrayListExtra("imageUrl", listPaths)
                    intent.putExtra("source", "Camera")
                    intent.putExtra("bundle", this.intent.getBundleExtra("bundle"))
                    startActivity(intent)
                    finish()
                } else if (requestCode == RequestCodeGalleryCrop) {
                    var listPaths: ArrayList<String> = ArrayList()
                    val path=Uri.parse(data.getStringExtra("uri"))
                    listPaths.add(CommonMethods.getPath(this, path))

                    val intent = Intent(myContext, GPSPhotoEditActivity::class.java)
                    intent.putStringArrayListExtra("imageUrl", listPaths)
                    intent.putExtra("source", "Gallery")
                    intent.putExtra("bundle", this.intent.getBundleExtra("bundle"))
                    startActivity(intent)
                    finish()
                }
            } catch (pEx: java.lang.Exception) {
                CommonMethods.printStackTrace(pEx)
            }
        }
    }

    companion object {
    }
}
