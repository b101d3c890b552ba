/*
 * Lets the user take a photo with a live camera preview or pick gallery media, then hands the
 * resulting file paths to PostStoriesActivity or back to the caller, depending on the "from" and
 * "type" extras. onCreate asks for a permission set chosen by those extras and the API level. A
 * grant runs loadData, which either opens GalleryAlbumActivity (request 255) or wires up the
 * camera screen: the capture, switch and gallery buttons, a MediaStore loader for the gallery
 * thumbnail, and a delayed start of the front or back camera. The picture callback and
 * onActivityResult both route by the same extras. onPause and onResume stop and restart the
 * preview, and a broadcast receiver registered in onCreate finishes the screen and is unregistered
 * in onDestroy.
 */
package com.galridex.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.custom.multiimages.BSImagePicker;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.galridex.GalleryAlbumActivity;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.camera.CameraSource;
import com.galridex.camera.CameraSourcePreview;
import com.galridex.camera.GraphicOverlay;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.utils.LargRoundedCornerImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The InlinedApi suppression covers constants such as Context.RECEIVER_NOT_EXPORTED, which are
 * only used behind the TIRAMISU check in onCreate.
 */
@SuppressLint("InlinedApi")
public class AddStoriesActivity extends AppCompatActivity implements BSImagePicker.OnSingleImageSelectedListener,
        BSImagePicker.OnMultiImageSelectedListener,
        BSImagePicker.ImageLoaderDelegate, IPermissionCheck, LoaderManager.LoaderCallbacks<Cursor> {

    //for catching Permission
    int grantPermissionResults[] = new int[0];

    /**
     * The current camera source; it is rebuilt each time the camera is switched, and set to null
     * when the preview fails to start, so the capture button does nothing until another source is
     * built.
     */
    private CameraSource mCameraSource;
    private CameraSourcePreview mPreview;
    private GraphicOverlay mGraphicOverlay;
    /**
     * Replaced by a new detector on each camera build; onDestroy releases whichever detector is
     * held at that point.
     */
    private FaceDetector previewFaceDetector = null;
    Context context;
    ImageView capture, switchCamera;
    LargRoundedCornerImageView gallery;
    /**
     * Tells the switch button which camera to move to next; it is set after each create call.
     */
    private boolean usingFrontCamera;
    private View mainLayout;
    /**
     * wasActivityResumed becomes true on the first onPause, so onResume restarts the preview only
     * after a pause and not on first launch, when loadData starts the camera.
     * galleryImagesAvailable becomes true only after onLoadFinished shows a thumbnail, and gallery
     * taps do nothing until then.
     */
    private boolean wasActivityResumed, galleryImagesAvailable;
    Context myContext;
    Intent mIntent;
    private final String TAG = "PictureActivity";
    private ClubPostDonePopupReceiver mReloadClubFeedReceiver;
    /**
     * Caps the loader loop at one row, the newest image, which becomes the gallery thumbnail.
     */
    private final int maximumDisplayingImages = 1;

    private final CameraSource.ShutterCallback cameraSourceShutterCallback =
            () ->  Log.d(TAG, "Shutter Callback!");

    /**
     * Saves the captured bitmap, then routes its path according to the "from" extra of the
     * launching intent.
     */
    private final CameraSource.PictureCallback cameraSourcePictureCallback =
            new CameraSource.PictureCallback() {

                @Override
                public void onPictureTaken(Bitmap cameraSourceBitmap) {

                    Log.d(TAG, "Taken picture is here!");

                    // The file goes to the app's internal files directory and is named after the
                    // current time in milliseconds, so separate captures get separate names.
                    File pictureFile = new File( context.getFilesDir(),
                            Calendar.getInstance().getTimeInMillis() + ".jpg" );

                    FileOutputStream outputStream = null;

                    try {

                        outputStream = new FileOutputStream( pictureFile );
                        // Quality 100 is the highest JPEG quality. If writing fails, the exception
                        // is only printed and the path is still forwarded below.
                        cameraSourceBitmap.compress( Bitmap.CompressFormat.JPEG, 100, outputStream );

                    } catch ( Exception e ) {

                        CommonMethods.printStackTrace( e );

                    } finally {
                        // Closing happens in finally, so the stream is released even when compress
                        // throws.
                        try {

                            if ( outputStream != null ) {
                                outputStream.close();
                            }

                        } catch ( IOException e ) {
                            CommonMethods.printStackTrace( e );
                        }
                    }

                    // The receiving screens read an ArrayList of paths under "imageUrl", so the
                    // single capture is wrapped in a one-element list.
                    ArrayList<String> pathsList = new ArrayList<>();
                    pathsList.add(pictureFile.getPath() );
                    // Each branch below compares "from" exactly. A "from" value that matches no
                    // branch does nothing, and the activity stays open on the camera.
                    if (getIntent().hasExtra("from")){
                        if (getIntent().getStringExtra("from").equals("chat")){
                            // For chat, the path list goes back to the caller under "result", and
                            // no post screen is opened.
                            Intent intent = new Intent();
                            intent.putExtra("result", pathsList);
                            setResult(Activity.RESULT_OK, intent);
                            AddStoriesActivity.this.finish();
                        }else if(getIntent().getStringExtra("from").equals("playLogActivity")){
                            // For playLogActivity the post screen is started for a result, with
                            // the key "from" rather than "from_where", and this activity stays
                            // open. Its OK result is relayed back by the data.hasExtra("from")
                            // branch in onActivityResult.
                            Intent intent = new Intent(myContext,PostStoriesActivity.class);
                            intent.putStringArrayListExtra("imageUrl",pathsList);
                            intent.putExtra("source", "Camera");
                            intent.putExtra("from","playLogActivity");
                            startActivityForResult(intent, RatingFeedbackActivity.CALL_CAMERA_REQUEST_CODE);

                        }else if(getIntent().getStringExtra("from").equals("momentPost")){
                            // momentPost starts the post screen with "from_where" set, then this
                            // activity finishes right away, leaving the post screen in its place.
                            Intent intent = new Intent(myContext,PostStoriesActivity.class);
                            intent.putStringArrayListExtra("imageUrl",pathsList);
                            intent.putExtra("source", "Camera");
                            intent.putExtra("from_where","momentPost");
                            startActivityForResult(intent, RatingFeedbackActivity.CALL_CAMERA_REQUEST_CODE);
                            finish();

                        }else if(getIntent().getStringExtra("from").equals("videoPost")
                                || getIntent().getStringExtra("from").equals("shortPost")){
                            // The actual "from" value, videoPost or shortPost, is passed on as
                            // "from_where".
                            Intent intent = new Intent(myContext,PostStoriesActivity.class);
                            intent.putStringArrayListExtra("imageUrl",pathsList);
                            intent.putExtra("source", "Camera");
                            intent.putExtra("from_where",getIntent().getStringExtra("from"));
                            startActivityForResult(intent, RatingFeedbackActivity.CALL_CAMERA_REQUEST_CODE);
                            finish();

                        }else if(getIntent().getStringExtra("from").equals("momentPostPro")){
                            // Same hand-off as momentPost, tagged momentPostPro.
                            Intent intent = new Intent(myContext,PostStoriesActivity.class);
                            intent.putStringArrayListExtra("imageUrl",pathsList);
                            intent.putExtra("source", "Camera");
                            intent.putExtra("from_where","momentPostPro");
                            startActivityForResult(intent, RatingFeedbackActivity.CALL_CAMERA_REQUEST_CODE);
                            finish();

                        }else if(getIntent().getStringExtra("from").equals("storyPost")){
                            // Same hand-off, tagged storyPost.
                            Intent intent = new Intent(myContext,PostStoriesActivity.class);
                            intent.putStringArrayListExtra("imageUrl",pathsList);
                            intent.putExtra("source", "Camera");
                            intent.putExtra("from_where","storyPost");
                            startActivityForResult(intent, RatingFeedbackActivity.CALL_CAMERA_REQUEST_CODE);
                            finish();

                        }else if(getIntent().getStringExtra("from").equals("clubPost")){
                            // Same hand-off, tagged clubPost.
                            Intent intent = new Intent(myContext,PostStoriesActivity.class);
                            intent.putStringArrayListExtra("imageUrl",pathsList);
                            intent.putExtra("source", "Camera");
                            intent.putExtra("from_where","clubPost");
                            startActivityForResult(intent, RatingFeedbackActivity.CALL_CAMERA_REQUEST_CODE);
                            finish();
                        }
                    }else {
                        // There is no "from" extra in this branch, so getStringExtra("from")
                        // returns null and "from_where" is sent as null. The post screen is
                        // started normally, not for a result.
                        Intent intent = new Intent(myContext,PostStoriesActivity.class);
                        intent.putStringArrayListExtra("imageUrl",pathsList);
                        intent.putExtra("from_where",getIntent().getStringExtra("from"));
                        intent.putExtra("source", "Camera");
                        startActivity(intent);
                        finish();
                    }
                }
            };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen and keep-screen-on keep the camera preview visible without the status bar and
        // stop the display from sleeping while it runs.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_camera);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Both context fields point at this activity; the camera builders use context and the
        // intents and loader use myContext.
        context = this;
        myContext = this;
        capture = (ImageView) findViewById(R.id.btnCam);
        gallery = (LargRoundedCornerImageView) findViewById(R.id.gallery);

        // The play-log flow is camera-only, so the gallery thumbnail button is hidden.
        if(getIntent().hasExtra("from") && getIntent().getStringExtra("from").equals("playLogActivity")) {
            gallery.setVisibility(View.GONE);
        }

        mPreview = (CameraSourcePreview) findViewById(R.id.preview);
        mainLayout = findViewById(R.id.mainLayout);
        mGraphicOverlay = (GraphicOverlay) findViewById(R.id.faceOverlay);
        switchCamera = (ImageView) findViewById(R.id.btnSwitch);

        mIntent = getIntent();

        // On API 33 and above, each case passes its own callback to the permission helper. A grant
        // runs loadData and a denial finishes the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            // storyPost is matched case-insensitively and asks for camera plus image, video and
            // audio media access.
            if (mIntent.hasExtra("from") && mIntent.getStringExtra("from").equalsIgnoreCase("storyPost")){
                PermissionConstant.Companion.callPermissionActivityFromGalridexWebView(this, PermissionConstant.Companion.getCAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION(), new IPermissionCheck() {
                    @Override
                    public void isPermissionGranted(@NonNull PermissionDataModel permissionDataModel) {
                        if (permissionDataModel.isGranted()){
                            loadData();
                        } else {
                            finish();
                        }
                    }
                });
            } else if (mIntent.hasExtra("from") && mIntent.getStringExtra("from").equals("momentPost")) {
                // momentPost on this API level asks for image and video read access only.
                PermissionConstant.Companion.callPermissionActivityFromGalridexWebView(this, PermissionConstant.Companion.getREAD_MEDIA_IMAGES_AND_VIDEO_PERMISSION(), new IPermissionCheck() {
                    @Override
                    public void isPermissionGranted(@NonNull PermissionDataModel permissionDataModel) {
                        if (permissionDataModel.isGranted()){
                            loadData();
                        } else {
                            finish();
                        }
                    }
                });
            } else if ((mIntent.hasExtra("type") && mIntent.getStringExtra("type").equalsIgnoreCase("Videos")) ||
                    (mIntent.hasExtra("type") && mIntent.getStringExtra("type").equalsIgnoreCase("Shorts"))) {
                // A "type" of Videos or Shorts, matched case-insensitively, asks for image and
                // video read access.
                PermissionConstant.Companion.callPermissionActivityFromGalridexWebView(this, PermissionConstant.Companion.getREAD_MEDIA_IMAGES_AND_VIDEO_PERMISSION(), permissionDataModel -> {
                    if (permissionDataModel.isGranted()){
                        loadData();
                    } else {
                        finish();
                    }
                });
            } else {
                // Every other launch asks for camera plus image read access.
                PermissionConstant.Companion.callPermissionActivityFromGalridexWebView(this, PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION(), permissionDataModel -> {
                    if (permissionDataModel.isGranted()){
                        loadData();
                    } else {
                        finish();
                    }
                });
            }
        } else {
            // Below API 33 the same choice is made in one chained conditional. storyPost maps to
            // the camera/images/video/audio set, momentPost to camera plus images and video,
            // Videos or Shorts type to images and video, and anything else to camera plus images.
            int permission = mIntent.hasExtra("from") && mIntent.getStringExtra("from").equalsIgnoreCase("storyPost") ? PermissionConstant.Companion.getCAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION() : mIntent.hasExtra("from") && mIntent.getStringExtra("from").equals("momentPost") ? PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION() : (mIntent.hasExtra("type") && (mIntent.getStringExtra("type").equalsIgnoreCase("Videos") || mIntent.getStringExtra("type").equalsIgnoreCase("Shorts"))) ? PermissionConstant.Companion.getREAD_MEDIA_IMAGES_AND_VIDEO_PERMISSION() : PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION();

            // Passing this routes the outcome to this class's isPermissionGranted, which behaves
            // like the callbacks above.
            PermissionConstant.Companion.callPermissionActivityFromGalridexWebView(this, permission, this);
        }

        // Logs a screen visit to the analytics helper.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this,
                0,
                ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("StoryPicture",
                        "",
                        "Arena"));

        // The receiver lets another screen close this one by sending the club-post popup action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_CLUB_POST_POPUP_ADD_STORY_ACTIVITY");
        mReloadClubFeedReceiver = new ClubPostDonePopupReceiver();

        // The flag form of registerReceiver exists from API 33. RECEIVER_NOT_EXPORTED keeps the
        // receiver from taking broadcasts sent by other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReloadClubFeedReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReloadClubFeedReceiver, filter);
        }
    }

    /**
     * Runs only after the needed permissions are granted. storyPost and video or short posts go
     * straight to the album picker, and every other flow shows the camera screen.
     */
    public void loadData(){
        if(mIntent.hasExtra("from") && mIntent.getStringExtra("from").equals("storyPost")){
            // Story posts pick up to 5 images or videos, with a camera option in the album. The
            // result comes back under request code 255.
            Intent photoIntent = new Intent(this, GalleryAlbumActivity.class);
            photoIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            photoIntent.putExtra("isLimitedCount", true);
            photoIntent.putExtra("maxLimitCount", 5);
            photoIntent.putExtra("viewType", "videoAndimages");
            photoIntent.putExtra("showCamera", true);
            startActivityForResult(photoIntent, 255);
        }else if(mIntent.hasExtra("from") && (mIntent.getStringExtra("from").equals("videoPost")
                || mIntent.getStringExtra("from").equals("shortPost")) &&
                (mIntent.getStringExtra("type").equals("Videos") ||
                        mIntent.getStringExtra("type").equals("Shorts"))){
            // Video and short posts pick exactly one video with no camera option, also under
            // request code 255.
            Intent photoIntent = new Intent(this, GalleryAlbumActivity.class);
            photoIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            photoIntent.putExtra("isLimitedCount", true);
            photoIntent.putExtra("maxLimitCount", 1);
            photoIntent.putExtra("viewType", "videoOnly");
            photoIntent.putExtra("showCamera", false);
            startActivityForResult(photoIntent, 255);
        }else {

            // The main layout is shown only here, once the camera flow has been chosen.
            mainLayout.setVisibility(View.VISIBLE);
            // Array index 0 sends the storage "Allow" popup event and index 1 sends the camera
            // one. Entries after those are ignored, and an empty array sends nothing.
            if ((grantPermissionResults != null) && (grantPermissionResults.length > 0)) {
                for (int i = 0; i < grantPermissionResults.length; i++) {
                    if (i == 0) {
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("StoragePermissionPopup", "Allow"));
                    } else if (i == 1) {
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("CameraPermissionPopup", "Allow"));
                    }
                }
            }
            // The running preview is stopped before the other camera's source is built and
            // started, then the flag records the new facing.
            switchCamera.setOnClickListener(v -> {
                if (usingFrontCamera) {
                    stopCameraSource();
                    createCameraSourceBack();
                    usingFrontCamera = false;
                } else {
                    stopCameraSource();
                    createCameraSourceFront();
                    usingFrontCamera = true;
                }
            });
            // The null check covers a source that failed to start, since startCameraSource sets it
            // to null.
            capture.setOnClickListener(v -> {
                if (mCameraSource != null) {
                    mCameraSource.takePicture(cameraSourceShutterCallback, cameraSourcePictureCallback);
                }
            });
            // Works out how many images may be picked. The stored stories limit defaults to 1, and
            // values below 1 become 20. Moment, moment-pro and club posts get 5. Other flows get
            // the limit minus CommonEnviornment.STORIES_COUNT, capped at 10. For example, a limit
            // of 20 with 3 existing stories gives 17, which is capped to 10; a limit of 1 with 1
            // story gives 0, and no picker opens.
            gallery.setOnClickListener(view -> {
                int count;
                if (galleryImagesAvailable) {
                    int value = (int) CommonMethods.getPreferences(myContext, "key_stories_limit", 1);
                    if (value < 1) {
                        value = 20;
                    }
                    if (getIntent() != null && getIntent().hasExtra("from")) {
                        if (getIntent().getStringExtra("from").equals("momentPost") || getIntent().getStringExtra("from").equals("momentPostPro") || getIntent().getStringExtra("from").equals("clubPost")) {
                            count = 5;
                        } else {
                            count = value - CommonEnviornment.STORIES_COUNT;
                        }
                    } else {
                        count = value - CommonEnviornment.STORIES_COUNT;
                    }
                    if (count > 0) {
                        if (count > 10) {
                            count = 10;
                        }
                        // Moment and club flows pass a fixed 5 instead of count. A "from" value
                        // not listed here opens no picker.
                        if (getIntent().hasExtra("from")) {
                            if (getIntent().getStringExtra("from").equals("chat")) {
                                ImageSelectionDialog(count, "chat");
                            } else if (getIntent().getStringExtra("from").equals("playLogActivity")) {
                                ImageSelectionDialog(count, "playLogActivity");

                            } else if (getIntent().getStringExtra("from").equals("momentPost")) {
                                ImageSelectionDialog(5, "momentPost");

                            } else if (getIntent().getStringExtra("from").equals("momentPostPro")) {
                                ImageSelectionDialog(5, "momentPostPro");

                            } else if (getIntent().getStringExtra("from").equals("storyPost")) {
                                ImageSelectionDialog(count, "storyPost");

                            } else if (getIntent().getStringExtra("from").equals("clubPost")) {
                                ImageSelectionDialog(5, "clubPost");

                            }
                        } else {
                            ImageSelectionDialog(count, "");
                        }
                    }
                }

            });
            // Loader id 1000 is the only id onCreateLoader answers; the result fills the gallery
            // thumbnail.
            getLoaderManager().initLoader(1000, null, this);

            mPreview.setOnTouchListener(CameraPreviewTouchListener);
            // After 300 ms the preview is started with the front camera for the play-log flow and
            // the back camera otherwise. Any earlier preview is stopped first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {


                    if(getIntent().hasExtra("from")&&getIntent().getStringExtra("from").equals("playLogActivity")){
                        stopCameraSource();
                        createCameraSourceFront();
                        usingFrontCamera = true;

                    }
                    else {
                        stopCameraSource();
                        createCameraSourceBack();
                        usingFrontCamera = false;
                    }

                }
            }, 300);
        }
    }

    /**
     * Hands the touch to the view's own handling and returns false, so the event is not marked as
     * consumed by this listener.
     */
    private final View.OnTouchListener CameraPreviewTouchListener = (view, motionEvent) -> {
        view.onTouchEvent( motionEvent );
        motionEvent.getAction();
        return false;
    };


    /**
     * Opens the multi-select picker with unlimited thumbnails and a selection range of 1 to count.
     * The authority string must match the app's declared file provider for camera captures inside
     * the picker.
     */
    private void ImageSelectionDialog(int count, String from){
        BSImagePicker pickerDialog = new BSImagePicker.Builder("com.branoza.GalriDex.fileprovider")
                .setMaximumDisplayingImages(Integer.MAX_VALUE)
                .isMultiSelect() //Set this if you want to use multi selection mode.
                .setMinimumMultiSelectCount(1)
                .setMaximumMultiSelectCount(count)
                .build();

        // The no-"from" flow passes an empty string, so the picker is left without a source tag in
        // that case.
        if(!TextUtils.isEmpty(from)) {
            pickerDialog.setFrom(from);
        }
        pickerDialog.show(getSupportFragmentManager(), "picker");
    } //End ImageSelectionDialog()

    /**
     * Both selection callbacks only write a log line; nothing here reads the chosen URIs.
     */
    @Override
    public void onSingleImageSelected(Uri uri, String tag) {
        CommonMethods.printLog("e", "onMultiImageSelected", "");
    } //End onSingleImageSelected()

    @Override
    public void onMultiImageSelected(List<Uri> uriList, String tag) {
        CommonMethods.printLog("e", "onMultiImageSelected", "");
    } // End onMultiImageSelected()

    /**
     * Glide loads each picker thumbnail from its file into the view the picker supplies.
     */
    @Override
    public void loadImage(File imageFile, ImageView ivImage) {
        Glide.with(this).load(imageFile).into(ivImage);
        CommonMethods.printLog("e", "onMultiImageSelected", "");
    } //End loadImage()


    /**
     * For id 1000 this queries external images for their file path, newest first by date added.
     * Any other id, or a null myContext, returns null.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        if (id == 1000 && myContext != null ) {
            Uri uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Images.Media.DATA};
            return new CursorLoader(myContext, uri, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader loader, Cursor data) {

        // Reads rows until maximumDisplayingImages paths are collected, so with the cap of 1 only
        // the most recent image is taken. An empty cursor leaves galleryImagesAvailable false.
        if (data != null) {
            List<File> imageList = new ArrayList<>();

            while (data.moveToNext()) {
                String path = data.getString(data.getColumnIndex(MediaStore.Images.Media.DATA));
                imageList.add(new File(path));
                if (imageList.size() == maximumDisplayingImages) {
                    break;
                }
            }
            if(imageList.size()>0) {
                // The cursor is moved back before its first row, so any later read of this cursor
                // starts from the beginning.
                data.moveToPosition(-1);
                // The file is decoded at full size and set straight on the rounded thumbnail view.
                Bitmap bitmapImage = BitmapFactory.decodeFile(imageList.get(0).getAbsolutePath());

                gallery.setImageBitmap(bitmapImage);
                galleryImagesAvailable=true;
            }
        }

    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Only logs; no cursor is held past onLoadFinished.
        CommonMethods.printLog("e", "onMultiImageSelected", "");
    }

    //region Face And CameraSource Functions

    private void createCameraSourceFront() {
        // Builds a fresh face detector tracking only the most prominent face, in fast mode, with
        // all landmarks and classifications.
        previewFaceDetector = new FaceDetector.Builder(context)
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                .setMode(FaceDetector.FAST_MODE)
                .setProminentFaceOnly(true)
                .setTrackingEnabled(true)
                .build();

        // If the detector is not operational, a toast is shown, but the camera source is still
        // built with that detector.
        if (previewFaceDetector.isOperational()) {
            previewFaceDetector.setProcessor(
                    new MultiProcessor.Builder<>(new GraphicFaceTrackerFactory())
                            .build());
        } else {
            Toast.makeText(context, "FACE DETECTION NOT AVAILABLE", Toast.LENGTH_SHORT).show();
        }

        // 1 = front-facing camera
        mCameraSource = new CameraSource.Builder(context, previewFaceDetector)
                .setFacing(1)
                .setRequestedFps(30.0f)
                .build();
        // Starting right away means the front preview appears as soon as this returns.
        startCameraSource();

    }

    /**
     * Creates and starts the back camera.
     */
    private void createCameraSourceBack() {

        // Same detector setup as the front camera; only the facing passed to the builder differs.
        previewFaceDetector = new FaceDetector.Builder(context)
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                .setMode(FaceDetector.FAST_MODE)
                .setProminentFaceOnly(true)
                .setTrackingEnabled(true)
                .build();


        if (previewFaceDetector.isOperational()) {
            previewFaceDetector.setProcessor(
                    new MultiProcessor.Builder<>(new GraphicFaceTrackerFactory())
                            .build());
        } else {
            Toast.makeText(context, "FACE DETECTION NOT AVAILABLE", Toast.LENGTH_SHORT).show();
        }

        // 0 = back-facing camera
        mCameraSource = new CameraSource.Builder(context, previewFaceDetector)
                .setFacing(0)
                .setRequestedFps(30.0f)
                .build();
        // Starting right away means the back preview appears as soon as this returns.
        startCameraSource();

    }

    /**
     * Restarts the camera.
     */
    private void startCameraSource() {
        // If the preview fails to start, the source is released and cleared, so later capture taps
        // and resumes skip it until a new source is built.
        if (mCameraSource != null) {
            try {
                mPreview.start(mCameraSource, mGraphicOverlay);
            } catch (IOException e) {
                Log.e(TAG, "Unable to start camera source.", e);
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    private void stopCameraSource() {
        // Only the preview is stopped; mCameraSource is kept, so onResume can start the same
        // source again.
        mPreview.stop();
    }

    /**
     * Factory for creating a face tracker to be associated with a new face.  The multiprocessor
     * uses this factory to create face trackers as needed -- one for each individual.
     */
    private class GraphicFaceTrackerFactory implements MultiProcessor.Factory<Face> {


        /**
         * The multiprocessor asks for one tracker per detected face.
         */
        @Override
        public Tracker<Face> create(Face face) {
            return new GraphicFaceTracker(mGraphicOverlay);
        }


    }



    /**
     * Face tracker for each detected individual.
     */
    private class GraphicFaceTracker extends Tracker<Face> {

        /**
         * The overlay argument is not stored, and every tracker callback below is empty, so
         * tracked faces draw nothing.
         */
        public GraphicFaceTracker(GraphicOverlay mGraphicOverlay) {
        }


        @Override
        public void onNewItem(int faceId, Face item) {

        }

        @Override
        public void onUpdate(Detector.Detections<Face> detectionResults, Face face) {

        }

        @Override
        public void onMissing(Detector.Detections<Face> detectionResults) {

        }

        @Override
        public void onDone() {

        }

    }

    //endregion

    @Override
    public void isPermissionGranted(@NonNull PermissionDataModel permissionDataModel) {
        // Receives the permission result for launches below API 33; a grant runs loadData and a
        // denial closes the screen.
        if (permissionDataModel.isGranted()){
            loadData();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume, because loadData's delayed runnable starts the camera then.
        if (wasActivityResumed)
            startCameraSource();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks that a pause happened, so the next onResume restarts the preview that this stops.
        wasActivityResumed = true;
        stopCameraSource();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The preview is stopped before the held detector is released.
        stopCameraSource();

        if (previewFaceDetector != null) {
            previewFaceDetector.release();
        }

        // Matches the registration in onCreate.
        if (mReloadClubFeedReceiver != null) {
            unregisterReceiver(mReloadClubFeedReceiver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 9090 treats an OK result as permission to run loadData and closes the screen
        // otherwise.
        if(requestCode ==9090){
            if (resultCode == Activity.RESULT_OK) {
               loadData();
            } else {
                finish();
            }

        }else {

            if (resultCode == Activity.RESULT_OK) {
                // Request 255 is the album picker. A type of Shorts maps to "shortPost" and Videos
                // to "videoPost", while other types, such as story posts, send an empty
                // "from_where". Each returned URI is turned into a file path before the post
                // screen opens.
                if (requestCode == 255) {
                    String fromPost = "";
                    String type = getIntent().getStringExtra("type");
                    if("Shorts".equalsIgnoreCase(type)){
                        fromPost = "shortPost";
                    }else   if("Videos".equalsIgnoreCase(type)){
                        fromPost = "videoPost";
                    }
                    if (data != null) {
                        ArrayList<Uri> imgList = data.getParcelableArrayListExtra("GalleryList");
                        ArrayList<String> imgStringList = new ArrayList<>();
                        for (int i = 0; i < imgList.size(); i++) {
                            imgStringList.add(CommonMethods.getPath(this, imgList.get(i)));
                        }
                        Intent intent = new Intent(this, PostStoriesActivity.class);
                        intent.putStringArrayListExtra("imageUrl", imgStringList);
                        intent.putExtra("source", "Camera");
                        intent.putExtra("type", type);
                        intent.putExtra("from_where", fromPost);

                        startActivity(intent);
                        finish();
                    }
                } else if (data != null && data.hasExtra("from")) {
                    Intent intent = new Intent();
                    intent.putExtra("imageurl", data.getExtras().getString("imageurl"));
                    intent.putExtra("from", "playLogActivity");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

            } else if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
        }
    }

    /**
     * Closes this activity when the club-post popup action arrives; other actions are ignored.
     */
    private class ClubPostDonePopupReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(null!=intent&&intent.getAction()!=null){
                switch (intent.getAction()) {
                    case "BROADCAST_CLUB_POST_POPUP_ADD_STORY_ACTIVITY":
                        finish();
                        break;
                }
            }
        }
    }
}
