/*
 * Runs a full-screen dialog where the user takes up to five photos with CameraX, reviews them in a
 * thumbnail strip, crops or deletes each one, and passes one saved file's URI string back through
 * a callback. newInstance sets the mode flags and callback before the dialog is shown.
 * onCreateView inflates the layout and wires the views in allIniit, then either starts the camera
 * (asking for permission first) or opens the photo at the given index in crop mode. Each capture
 * is rotated by its EXIF orientation, saved again and appended to lstUri, which the gallery
 * adapter shares; mPosition marks the photo being edited. setCropView switches between the camera
 * and crop layouts, and the Next buttons hand selectedFile to the callback before dismissing.
 */
package com.cyrotor.ui.main;

import android.Manifest;
import android.animation.LayoutTransition;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Size;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.cyrotor.SkinDiaryAddPhotosActivity;
import com.google.common.util.concurrent.ListenableFuture;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.foodlogrevamp.CropDialogFragment;
import com.galridex.foodlogrevamp.FoodUtils;
import com.galridex.foodlogrevamp.adapters.CameraGalleyAdapter;
import com.galridex.foodlogrevamp.interfaces.ICropImageResponse;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.GalriDexTextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

/**
 * Serves as the click listener for every view wired in allIniit and as the gallery adapter's
 * selection callback through onSelect, so most user actions arrive in onClick or onSelect.
 */
public class CameraFragmentGeneric extends DialogFragment implements View.OnClickListener, CameraGalleyAdapter.IImageSelect {

    //******CameraXView*********************************************************************************

    public PreviewView previewView;

    /**
     * Looked up only in startCamera, so it stays null in crop mode until the camera starts;
     * deleteImage checks it for null for that reason.
     */
    public ImageView captureButton;

    /**
     * Built inside the camera provider listener, which runs asynchronously, so it is null until
     * the provider future completes and the use cases are bound.
     */
    public ImageCapture imageCapture;

    /**
     * Static, so it is shared by every instance of this class; it holds the file URI of the
     * unrotated capture and is used to find that file's EXIF data.
     */
    public static Uri uri = null;

    /**
     * Blocks repeated taps on the capture button while a picture is in progress; onImageSaved and
     * onError set it back to false.
     */
    public boolean captureClick = false;

    //******Click Actions*********************************************************************************

    public ImageView ivCrop, ivDelete, ivZoom, ivGallery, ivGalleyCrop, imgToolClose, imgToolCropClose, ivClose, imgToolBarDelete, imgToolBarCrop;
    /**
     * Shows the photo at mPosition in the crop layout; tapping it opens the crop dialog.
     */
    public ImageView mImageView;

    //******RecyclerList**************************************************************************************
    public static int mPosition = 0;
    /**
     * Static index into lstUri of the photo shown in the crop layout; setCropView(false) resets it
     * to 0, and onSelect and deleteImage move it.
     */
    public RecyclerView rvGallery;
    /**
     * Built over the same lstUri instance, so each change to the list is followed by
     * notifyDataSetChanged to redraw the thumbnails.
     */
    public CameraGalleyAdapter cameraGalleyAdapter;
    public RelativeLayout toolBarCrop, toolBarCamera;
    //******GlobalVariable*********************************************************************************

    public RelativeLayout rlSkipCameraDialog;
    public View view;
    public RelativeLayout rlCloseBtn, rlCameraBtn, rlCameraView, rlCropView, rlCropNext, rlCropNextCropView, rlCameraNext;
    public LinearLayout llMealType, llGallery, llClose;
    /**
     * isCropView picks the opening mode: true opens the photo at corpPsotion for editing, false
     * opens the live camera.
     */
    public boolean isFromPreview = false, isFromUpdate = false, isCropView = false;
    public TextView btnNext, txtImageCountCropNext, btnNextCrop, btnCameraNext, txtImageCount, txtImageCountCrop;
    public GalriDexTextView txtAlwaysSkip, txtForNowSkip;
    public RelativeLayout rlSkipPhotoBtm;

    /**
     * Stores the arguments directly on the new instance; corpPsotion is the index opened when
     * isCropView is true, and iCameraCallBack receives selectedFile when Next is pressed.
     */
    public static CameraFragmentGeneric newInstance( String foodType, boolean isFromPreview, boolean isFromUpdate,boolean isCropView,int corpPsotion, ICameraCallBackGeneric iCameraCallBack) {
        CameraFragmentGeneric fragment = new CameraFragmentGeneric();

        fragment.foodType = foodType;
        fragment.iCameraCallBack = iCameraCallBack;
        fragment.isFromPreview = isFromPreview;
        fragment.isFromUpdate = isFromUpdate;
        fragment.isCropView=isCropView;
        fragment.corpPsotion=corpPsotion;
        return fragment;
    }


    /**
     * Set once the camera is bound; ScaleListener sends zoom changes through it.
     */
    public CameraControl cameraControl;
    public ScaleGestureDetector scaleGestureDetector;
    public boolean isSnappedToCenter = false;
    /**
     * Running product of pinch scale factors, kept between 1 and maxZoomRatio by ScaleListener.
     */
    public float currentZoomRatio = 1f;

    public float maxZoomRatio = 5.0f;



    /**
     * String form of the last non-null URI saved by a capture, a gallery result or a crop; it is
     * what the Next buttons send, and stays "" if nothing was saved.
     */
    public String selectedFile = "";
    /**
     * Raw list of Uri values shared with the adapter; captureImage and the gallery buttons refuse
     * to go past five entries.
     */
    public ArrayList lstUri = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // No frame plus a fullscreen theme makes the dialog cover the whole screen.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);

    }

    public String foodType = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera_preview_generic, container, false);
        // Clearing FLAG_FULLSCREEN on the dialog window lets the system status bar show even with
        // the fullscreen theme.
        getDialog().getWindow().clearFlags  ( WindowManager.LayoutParams.FLAG_FULLSCREEN  )  ;
        // Kept so startCamera and the permission result can find the preview views later, when no
        // view is passed in.
        this.view = view;
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0 ,  ClevertapFirebaseAnalyticsUtils.getPageVisitedDto ("FoodCamera" , "" ,"Food"));

        // allIniit must run first, because setCropView and startCamera use the views it looks up.
        allIniit(view);
        setCropView(isCropView);

        if(!isCropView) {
            if (hasCameraPermission()) {
                startCamera(view);
            } else {
                requestCameraPermission();
            }
        }
        else
        {
            // Crop mode: show the photo at the requested index; any failure is rethrown unchecked
            // and ends the app.
            mPosition=corpPsotion;
            try {
                getBitmapFromUri((Uri) lstUri.get(mPosition));
            } catch (Exception e) {

                throw new RuntimeException(e);
            }
        }



        return view;
    }

    /**
     * Switches between the two layouts. true shows the crop toolbar, the cropper and its Next bar
     * and hides the camera and meal type row; false does the reverse and resets mPosition to 0.
     * Both keep the bottom view visible and refresh the count labels.
     */
    public void setCropView(boolean isCrop)
    {
        if(isCrop)
        {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0 , ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("PhotoEditPage" , "" , "Food"));

            toolBarCrop.setVisibility(View.VISIBLE);
            toolBarCamera.setVisibility(View.GONE);

            rlCropView.setVisibility(View.VISIBLE);
            rlCloseBtn.setVisibility(View.GONE);
            rlCameraView.setVisibility(View.GONE);
            rlCameraBtn.setVisibility(View.GONE);

            llMealType.setVisibility(View.GONE);
            rlBottomView.setVisibility(View.VISIBLE);

            rlCropNextCropView.setVisibility(View.VISIBLE);

        }
        else
        {
            // Going back to the camera always resets the edit index, so a later crop or delete
            // acts on the first photo unless a thumbnail is tapped.
            mPosition=0;

            toolBarCrop.setVisibility(View.GONE);
            toolBarCamera.setVisibility(View.VISIBLE);

            rlCropView.setVisibility(View.GONE);
            rlCloseBtn.setVisibility(View.GONE);
            rlCameraView.setVisibility(View.VISIBLE);
            rlCameraBtn.setVisibility(View.VISIBLE);

            llMealType.setVisibility(View.VISIBLE);
            rlBottomView.setVisibility(View.VISIBLE);

            rlCropNextCropView.setVisibility(View.GONE);
        }

        // The Next bar and the skip bar swap on whether any photo exists; for example, after the
        // first capture the size is 1, so Next shows and skip hides.
        if (lstUri.size() > 0) {
            rlCameraNext.setVisibility(View.VISIBLE);
            rlSkipPhotoBtm.setVisibility(View.GONE);
        } else {
            rlCameraNext.setVisibility(View.GONE);
            rlSkipPhotoBtm.setVisibility(View.VISIBLE);
        }

        setImageCount();
    }


    public View viewClose;
    public RelativeLayout rlBottomView;

    /**
     * Looks up every view, registers this fragment as their click listener, hides the skip dialog
     * and creates the gallery adapter.
     */
    public final void allIniit(View view) {
        rvGallery = view.findViewById(R.id.rvGallery);
        viewClose = view.findViewById(R.id.viewClose);
        llGallery = view.findViewById(R.id.llGallery);
        txtImageCountCropNext = view.findViewById(R.id.txtImageCountCropNext);
        toolBarCrop = view.findViewById(R.id.toolBarCrop);
        imgToolBarDelete = view.findViewById(R.id.imgToolBarDelete);
        imgToolBarCrop = view.findViewById(R.id.imgToolBarCrop);
        txtAlwaysSkip = view.findViewById(R.id.txtAlwaysSkip);
        txtForNowSkip = view.findViewById(R.id.txtForNowSkip);
        txtForNowSkip.setOnClickListener(this);
        txtAlwaysSkip.setOnClickListener(this);
        imgToolBarDelete.setOnClickListener(this);
        imgToolBarCrop.setOnClickListener(this);
        llMealType = view.findViewById(R.id.llMealType);
        imgToolCropClose = view.findViewById(R.id.imgToolCropClose);
        rlBottomView = view.findViewById(R.id.rlBottomView);
        toolBarCamera = view.findViewById(R.id.toolBarCamera);
        btnNextCrop = view.findViewById(R.id.btnNextCrop);
        btnNextCrop.setOnClickListener(this);
        llClose = view.findViewById(R.id.llClose);
        txtImageCountCrop = view.findViewById(R.id.txtImageCountCrop);
        rlCameraNext = view.findViewById(R.id.rlCameraNext);
        txtImageCount = view.findViewById(R.id.txtImageCount);
        rlSkipPhotoBtm = view.findViewById(R.id.rlSkipPhotoBtm);
        rlSkipCameraDialog = view.findViewById(R.id.rlSkipCameraDialog);
        rlSkipCameraDialog.setOnClickListener(this);
        // The skip dialog starts hidden each time the view is built.
        rlSkipCameraDialog.setVisibility(View.GONE);

        rlCropNext = view.findViewById(R.id.rlCropNext);
        rlCropNext.setOnClickListener(this);
        rlCropNextCropView = view.findViewById(R.id.rlCropNextCropView);
        rlCropView = view.findViewById(R.id.rlCropView);
        rlCameraBtn = view.findViewById(R.id.rlCameraBtn);
        rlCloseBtn = view.findViewById(R.id.rlCloseBtn);

        mImageView = view.findViewById(R.id.cropperView);
        ivGalleyCrop = view.findViewById(R.id.ivGalleyCrop);

        ivGallery = view.findViewById(R.id.ivGallery);

        ivZoom = view.findViewById(R.id.ivZoom);
        ivCrop = view.findViewById(R.id.ivCrop);
        ivClose = view.findViewById(R.id.ivClose);
        rlCameraView = view.findViewById(R.id.rlCameraView);

        ivGalleyCrop.setOnClickListener(this);
        ivGallery.setOnClickListener(this);
        mImageView.setOnClickListener(this);
        imgToolCropClose.setOnClickListener(this);

        view.findViewById(R.id.ivSwitchCamera).setOnClickListener(this);

        ivDelete = view.findViewById(R.id.ivDelete);
        imgToolClose = view.findViewById(R.id.imgToolClose);
        btnCameraNext = view.findViewById(R.id.btnCameraNext);
        btnNext = view.findViewById(R.id.btnNext);
        btnCameraNext.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        imgToolClose.setOnClickListener(this);

        ivZoom.setOnClickListener(this);
        llClose.setOnClickListener(this);
        viewClose.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        ivCrop.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ViewGroup transitionsContainer = view.findViewById(R.id.llGallery);
        LayoutTransition layoutTransition = new LayoutTransition();
        // With DISAPPEARING disabled, children of the gallery container vanish at once when
        // removed or hidden, while other layout changes still animate.
        layoutTransition.disableTransitionType(LayoutTransition.DISAPPEARING);
        transitionsContainer.setLayoutTransition(layoutTransition);
        // The thumbnail strip is shown only when at least one photo exists.
        if (lstUri.isEmpty()) {
            llGallery.setVisibility(View.GONE);
        } else {
            llGallery.setVisibility(View.VISIBLE);
        }

        // The adapter receives the same list instance and this fragment as its IImageSelect, so
        // taps on thumbnails come back through onSelect.
        cameraGalleyAdapter = new CameraGalleyAdapter(getActivity(), lstUri, CameraFragmentGeneric.this,corpPsotion);
        rvGallery.setAdapter(cameraGalleyAdapter);
    }


    public String currentFilePath = null;
    /**
     * Index of the photo to open in crop mode; also passed to the adapter.
     */
    public int corpPsotion=0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 reads a file path from the "URI" extra, decodes and resizes that image,
        // saves it again and replaces the entry at mPosition. Any exception is caught and dropped,
        // so the steps after a failing one do not run.
        if (requestCode == 1) {
            try {
                Uri path = Uri.parse(data.getExtras().getString("URI"));
                Bitmap bitmap = BitmapFactory.decodeFile(path.getPath());
                Bitmap resizedBitmap = ImagesUtils.createFoodBitmap(bitmap);
                ImagesUtils.convertBitmapRGB_565(resizedBitmap, Bitmap.Config.RGB_565);
                Uri uri = FoodUtils.saveBitmapToUri(getActivity(), resizedBitmap);
                if(uri!=null)
                {
                    selectedFile=uri.toString();
                }
                // Replaces rather than appends, so the photo count does not change here.
                lstUri.set(mPosition, uri);
                cameraGalleyAdapter.notifyDataSetChanged();
                // Simulates a tap on the first visible thumbnail row, so the click handling the
                // adapter attached to it runs.
                rvGallery.getChildAt(0).performClick();

            } catch (Exception e) {
            }
        }


    }

    /**
     * A URI whose string starts with "http" (this also covers "https") is loaded with Glide, using
     * a placeholder while loading and on error; any other URI is set on the image view directly.
     */
    public void setBitmaptoCrop(Uri bitmap) {
        String imgPath=bitmap.toString();
        if(imgPath.startsWith("http") || imgPath.startsWith("https"))
        {
            Glide.with(mImageView.getContext())
                    .load(imgPath)
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .crossFade()
                    .into(mImageView);
        }else
        {
            mImageView.setImageURI(bitmap);
        }

    }

    public final boolean hasCameraPermission() {
        // Checked before startCamera so CameraX is bound only after the CAMERA permission is
        // granted.
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED;
    }

    public final void requestCameraPermission() {
        // Request code 1 is matched in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // The camera starts only when the first result is a grant; otherwise a toast shows and
            // nothing is bound.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera(view);
            } else {
                Toast.makeText(getActivity(), "Camera permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //******CAMERA VIEW*********************************************************************************

    public void startCamera(View view) {
        // A null view falls back to the stored root view. The method is also called again when the
        // camera is switched; the provider listener then unbinds the old use cases and binds new
        // ones for the lens chosen by frontCamera.
        if (view == null) {
            view = this.view;
        }

        previewView = view.findViewById(R.id.previewView);
        Context context = getActivity();
        captureButton = view.findViewById(R.id.captureButton);
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(context);
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());

        // Each touch goes to the pinch detector, and returning true consumes it, so the preview
        // view gets no other touch handling.
        previewView.setOnTouchListener((v, event) -> {
            scaleGestureDetector.onTouchEvent(event);
            return true;
        });

        // The listener runs on the main executor, so binding and the field writes below happen on
        // the main thread once the provider is ready.
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();

                // Unbind any previously bound use cases
                cameraProvider.unbindAll();

                // Initialize preview use case
                Preview preview = new Preview.Builder().build();
                // The preview draws into previewView through its surface provider.
                preview.setSurfaceProvider(previewView.getSurfaceProvider());

                // Try setting high resolution for capture
                try {
                    // Caps capture resolution at 1080 by 1920; if the builder throws, the default
                    // builder is used instead.
                    imageCapture = new ImageCapture.Builder()
                            .setMaxResolution(new Size(1080, 1920))
                            .build();
                } catch (Exception e) {
                    // Fallback to default resolution
                    imageCapture = new ImageCapture.Builder().build();
                }

                // Bind the preview and image capture use cases to the lifecycle
                Camera camera = cameraProvider.bindToLifecycle(
                        this,
                        !frontCamera ? CameraSelector.DEFAULT_BACK_CAMERA : CameraSelector.DEFAULT_FRONT_CAMERA,
                        preview,
                        imageCapture
                );

                // Initialize CameraControl for zoom control
                cameraControl = camera.getCameraControl();
            } catch (ExecutionException | InterruptedException e) {
                // On failure the error is only printed, so imageCapture or cameraControl may stay
                // unset.
                e.printStackTrace();
            }
        }, ContextCompat.getMainExecutor(context));

        // Set listener for capturing image
        captureButton.setOnClickListener(v -> {
            // Only the first tap while a capture is pending starts a new capture.
            if (!captureClick) {
                captureClick = true;
                captureImage();  // Call function to handle image capture
            }
        });
    }

    /**
     * Refuses once five photos exist; for example, with four photos a capture is allowed and makes
     * five, and the next tap only shows the toast. The picture is written to a file in the
     * external cache named by the current time in milliseconds.
     */
    public final void captureImage() {
        if (lstUri.size() >= 5) {
            Toast.makeText(getActivity(), "You can select 5 images only", Toast.LENGTH_SHORT).show();
        } else {

            File file = new File(getActivity().getExternalCacheDir().getPath(), System.currentTimeMillis() + ".jpg");
            // Creates the cache directory if it does not yet exist, so the capture has somewhere
            // to write.
            file.getParentFile().mkdirs();

            ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(file).build();
            // Callbacks run on the main executor, so they can change views directly.
            imageCapture.takePicture(outputFileOptions, ContextCompat.getMainExecutor(getActivity()),new ImageCapture.OnImageSavedCallback() {
                        @Override
                        public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                            // Handle the saved image URI
                            uri = Uri.fromFile(file);

                        Bitmap originalBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                        // Rotate the bitmap to the correct orientation
                        Bitmap rotatedBitmap;
                        try {
                            // Reads the EXIF orientation of the saved file (normal if absent) and
                            // rotates the decoded bitmap to match before it is saved again.
                            rotatedBitmap = CommonMethods.rotateBitmap(originalBitmap, new ExifInterface(CommonMethods.getPath(getActivity(),uri)).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));

                        } catch (IOException e) {
                            // An EXIF read error is rethrown unchecked.
                            throw new RuntimeException(e);
                        }
                            Uri uriRotate = FoodUtils.saveBitmapToUri(getActivity(), rotatedBitmap);
                            if(uriRotate!=null)
                            {
                                selectedFile=uriRotate.toString();
                            }
                        // Cleared here so the next tap on the capture button is accepted.
                        captureClick = false;

                        // The rotated copy, not the raw capture, is what goes into the list and
                        // into selectedFile.
                        lstUri.add(uriRotate);
                        setImageCount();
                            // Stays in the camera layout, which also resets mPosition to 0 and
                            // shows the Next bar now that the list is not empty.
                            setCropView(false);
                        cameraGalleyAdapter.notifyDataSetChanged();

                        if (llGallery.getVisibility() == View.GONE) {
                            llGallery.setVisibility(View.VISIBLE);
                        }

                            Log.d("CameraX", "Image saved to " + uri);
                            // The capture and gallery buttons stay hidden after a successful
                            // capture until deleteImage shows them again.
                            captureButton.setVisibility(View.GONE);
                            ivGallery.setVisibility(View.GONE);

                    }

                @Override
                public void onError(@NonNull ImageCaptureException exception) {
                    // Handle the error
                    Log.e("CameraX", "Image capture failed: " + exception.getMessage(), exception);
                    // A failed capture only logs and clears the guard; the list is unchanged.
                    captureClick = false;

                }
            });
        }

    }


    /**
     * All three count labels show the same list size.
     */
    public final void setImageCount() {
        txtImageCount.setText("" + lstUri.size());
        txtImageCountCrop.setText("" + lstUri.size());
        txtImageCountCropNext.setText("" + lstUri.size());
    }


    /**
     * Shows the URI in the cropper and switches to the crop layout; it does not change mPosition,
     * so callers set it first.
     */
    public void getBitmapFromUri(Uri uri) {
        setBitmaptoCrop(uri);
        setCropView(true);

    }

    public ICameraCallBackGeneric iCameraCallBack;
    public CropDialogFragment cropDialogFragment;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Toggles the thumbnail strip: a visible strip is hidden, and a hidden one is shown again
        // only if at least one photo exists.
        if (id == R.id.llClose || id == R.id.viewClose) {
            if (llGallery.getVisibility() == View.VISIBLE) {
                llGallery.setVisibility(View.GONE);

            } else if (lstUri.isEmpty()) {
                llGallery.setVisibility(View.GONE);
            } else {
                llGallery.setVisibility(View.VISIBLE);
            }

        } else if (id == R.id.ivCrop) {
            cropImage();
        } else if (id == R.id.ivZoom) {
            snapImage();
        } else if( id == R.id.imgToolCropClose||id ==R.id.ivClose)
        {

            // Logs the crop close tap with the photo edit page as its screen.
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.CropClose, FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "", FoodUtils.getFoodDetailsName(), CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default", "PhotoEditPage"));

            // When the dialog was opened for editing, closing the editor closes the whole dialog;
            // otherwise it goes back to the camera layout.
            if(isCropView)
            {
                dismiss();
            }
            else{
                setCropView(false);
            }
        } else if (id == R.id.imgToolBarDelete || id == R.id.ivDelete) {
            deleteImage();
        } else if (id == R.id.ivGalleyCrop || id == R.id.ivGallery) {
            // Same five-photo limit as captureImage.
            if (lstUri.size() >= 5) {
                Toast.makeText(getActivity(), "You can select 5 images only", Toast.LENGTH_SHORT).show();
            } else {
                startGalleryIntent();
            }
        } else if (id == R.id.imgToolClose) {
            // From the crop layout this returns to the camera; from the camera layout it logs the
            // close tap and dismisses.
            if (rlCropView.getVisibility() == View.VISIBLE) {
                setCropView(false);
            } else {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.CrossButton, FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "", FoodUtils.getFoodDetailsName(), CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default", "FoodCamera"));
                dismiss();
            }
        } else if (id == R.id.btnNextCrop || id == R.id.rlCropNext || id == R.id.btnCameraNext || id == R.id.btnNext) {
            // Sends selectedFile to the callback if one was given, then posts the dismiss 90 ms
            // later on the current thread's looper.
            if (iCameraCallBack != null) {
                iCameraCallBack.onCameraCallBack(selectedFile);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            },90);
        } else if (id == R.id.cropperView || id == R.id.imgToolBarCrop) {

            // Both the cropper image and the crop toolbar button open the crop dialog for the
            // photo at mPosition.
            callCropActivity();

        } else if (id == R.id.ivSwitchCamera) {
            // Flips the lens and rebinds; the new value is read when the provider listener runs.
            frontCamera = !frontCamera;
            startCamera(this.view);
        }



    }
    public boolean frontCamera = false;
    /**
     * Dismisses a crop dialog that is still visible, then opens a new one on the photo at
     * mPosition using the activity's fragment manager. On completion the result replaces that
     * entry, selectedFile is updated if the result is not null, and the thumbnails and cropper
     * image are refreshed; cancelling changes nothing.
     */
    public final void callCropActivity() {
            if (cropDialogFragment != null && cropDialogFragment.isVisible()) {
                cropDialogFragment.dismiss();
            }

            cropDialogFragment = new CropDialogFragment(getActivity(), (Uri) lstUri.get(mPosition), new ICropImageResponse() {
                @Override
                public void onCropComplete(Uri uri) {
                    if(uri!=null)
                    {
                        selectedFile=uri.toString();
                    }
                    lstUri.set(mPosition, uri);
                    cameraGalleyAdapter.notifyDataSetChanged();
                    setBitmaptoCrop((Uri)lstUri.get(mPosition));

                }
                @Override
                public void onCancel() {
                }
            });
            cropDialogFragment.show(getActivity().getSupportFragmentManager(), "");

    }


    public final void cropImage() {
    }

    public final void snapImage() {
    }

    /**
     * The host activity must be a SkinDiaryAddPhotosActivity, or the cast throws; after asking it
     * to open the gallery this dialog dismisses itself.
     */
    public final void startGalleryIntent() {
        ((SkinDiaryAddPhotosActivity) getActivity()).openGallery();
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Forwards the back key to the host activity's onBackPressed. Matching only ACTION_UP
        // handles each press once, and returning true stops the dialog from cancelling itself.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

                    ((SkinDiaryAddPhotosActivity) getActivity()).onBackPressed();
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Removes the photo at mPosition and then selects the last one left; for example, with [a, b,
     * c] and mPosition 1, b is removed and mPosition becomes 1, which shows c.
     */
    public final void deleteImage() {
        lstUri.remove(mPosition);
        cameraGalleyAdapter.notifyDataSetChanged();

        mPosition = lstUri.size() - 1;
        // An empty list gives mPosition -1: edit mode dismisses, camera mode shows the camera
        // layout.
        if (mPosition < 0) {
            if(isCropView)
            {
                dismiss();
            }
            else{
                setCropView(false);
            }
        } else {

            getBitmapFromUri((Uri) lstUri.get(mPosition));

        }
        // A deletion frees a slot, so the capture and gallery buttons are shown again.
        if (captureButton != null) {
            captureButton.setVisibility(View.VISIBLE);
        }
        ivGallery.setVisibility(View.VISIBLE);

    }

    @Override
    public void onSelect(Uri path, int pos) {

        // The index is set before the switch to the crop layout, so later crop or delete acts on
        // the tapped thumbnail.
        mPosition = pos;
        try {
            getBitmapFromUri(path);
        } catch (Exception e) {

            throw new RuntimeException(e);
        }
    }

    /**
     * Turns pinch gestures into camera zoom. It needs cameraControl, which exists only after the
     * camera is bound.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Scale factor since the previous scale event
            float scaleFactor = detector.getScaleFactor();

            // Adjust total scale factor

            currentZoomRatio *= scaleFactor;

            // Clamp the scale factor within limits
            if (currentZoomRatio < 1f) {
                // Clamps the zoom between 1 and maxZoomRatio; for example, 4 times a factor of 1.5
                // is 6 and becomes 5, and 1.2 times 0.5 is 0.6 and becomes 1.
                currentZoomRatio = 1f;
            } else if (currentZoomRatio > maxZoomRatio) {
                currentZoomRatio = maxZoomRatio;
            }

            // Set the zoom ratio on the camera
            cameraControl.setZoomRatio(currentZoomRatio);

            // Returning true tells the detector the event was used, so the next scale factor is
            // measured from this event, which is why the factors are multiplied together.
            return true;
        }
    }
}
