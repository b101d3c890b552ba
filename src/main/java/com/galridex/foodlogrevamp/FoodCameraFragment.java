/*
 * Full-screen dialog for collecting meal photos: it captures with the CameraX back camera, adds
 * gallery picks, shows each image in a crop view, and then hands off to food search or a caller
 * callback, or skips the photo step. All images live in the shared list FoodUtils.lstUri. The
 * thumbnail adapter, capture, gallery, crop and delete code all read or change that list, and the
 * static mPosition picks the entry the crop view shows. setCropView switches one layout between
 * camera mode and crop mode and chooses whether Next or Skip is offered. allIniit must run before
 * setCropView or startCamera, because both use the views it looks up.
 */
package com.galridex.foodlogrevamp;

import android.Manifest;
import android.animation.LayoutTransition;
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
import com.google.common.util.concurrent.ListenableFuture;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.foodlogrevamp.adapters.CameraGalleyAdapter;
import com.galridex.foodlogrevamp.customviews.CustomFoodLayout;
import com.galridex.foodlogrevamp.interfaces.ICameraCallBack;
import com.galridex.foodlogrevamp.interfaces.ICropImageResponse;
import com.galridex.foodlogrevamp.interfaces.IGalleryResponse;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.GalriDexTextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutionException;

/**
 * Implements IImageSelect so the thumbnail adapter can report a tapped image through onSelect;
 * onClick handles every button wired in allIniit.
 */
public class FoodCameraFragment extends DialogFragment
        implements View.OnClickListener, CameraGalleyAdapter.IImageSelect {

    /**
     * Toggled by callSkipped; true means the user marked the meal as skipped and the photo list
     * was cleared.
     */
    public boolean isSkipped = false;
    /**
     * Index into FoodUtils.lstUri of the image to open when the dialog is launched straight into
     * crop mode; it is also passed to the adapter.
     */
    public int corpPsotion = 0;
    /**
     * When true and a callback is set, Next and skip report through iCameraCallBack instead of
     * opening the food search screen.
     */
    public boolean isFromPreview = false;
    public String foodType = "";
    public View view;
    /**
     * When true, the skipped-meal option (llSkipped) is hidden in allIniit.
     */
    public boolean isFromUpdate = false;
    public CameraGalleyAdapter cameraGalleyAdapter;
    public CustomFoodLayout foodSelection;
    public ImageView mImageView;
    /**
     * Static, so it is shared by every instance; it holds the file URI of the most recent capture
     * before orientation correction.
     */
    public static Uri uri;
    public TextView  btnNext, btnCameraNext;
    public TextView btnSkipPhotoBtm;
    public TextView btnNextCrop;
    public TextView btnSkippedLog,txtImageCountCropNext;
    public ImageView ivZoom, ivDelete,ivGalleyCrop,ivGallery;
    public ImageView ivCrop, ivClose, ivSkipped;
    public ICameraCallBack iCameraCallBack;

    public RelativeLayout rlCameraView, rlCloseBtn, rlCameraBtn, rlCropView, toolBarCrop,toolBarCamera;
    public RelativeLayout rlBottomView, rlSkippedLayout, rlCropNextCropView, rlCropNext, rlCameraNext, rlSkipPhotoBtm, rlSkipCameraDialog;
    public ImageView imgToolClose, imgToolBarDelete, imgToolBarCrop, imgToolCropClose;
    public TextView txtToolSkip;
    public LinearLayout llMealType, llSkipped, llClose, llGallery;
    public TextView txtImageCount,txtImageCountCrop;
    public boolean isCropView =false;
    /**
     * Static index into FoodUtils.lstUri of the image shown in crop mode. setCropView(false)
     * resets it to 0, onSelect and deleteImage move it, and the crop, delete and activity-result
     * paths write to this slot.
     */
    public static int mPosition;
    public boolean isSnappedToCenter = false;
    public String currentFilePath = null;

    /**
     * Copies the launch options straight onto the new instance's fields; allIniit and onCreateView
     * read them later, so they must be set before the dialog is shown.
     */
    public static FoodCameraFragment newInstance(String foodType, boolean isFromPreview, boolean isFromUpdate, boolean isCropView, int corpPsotion, ICameraCallBack iCameraCallBack) {
        FoodCameraFragment fragmentLogin = new FoodCameraFragment();
        fragmentLogin.foodType = foodType;
        fragmentLogin.iCameraCallBack = iCameraCallBack;
        fragmentLogin.isFromPreview = isFromPreview;
        fragmentLogin.isFromUpdate = isFromUpdate;
        fragmentLogin.isCropView =isCropView;
        fragmentLogin.corpPsotion = corpPsotion;
        return fragmentLogin;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless fullscreen style makes the dialog cover the whole activity, so the camera
        // preview fills the screen.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera_preview, container, false);
        // Clearing FLAG_FULLSCREEN on the dialog window lets the status bar show even though the
        // theme is fullscreen.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.view= view;
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(
                "FoodCamera", "", "Food"));
        // Views must be bound here before setCropView below, which changes their visibility and
        // text.
        allIniit(view);
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0,
                "Food",
                ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage(
                        "Food",
                        "food",
                        "Camera",
                        FoodUtils.foodType,
                        "",
                        "",
                        CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                        "",
                        "",
                        "",
                        FoodUtils.getAnalyticsImageCount() + "",
                        CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                        (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood",
                        "default",
                        "FoodCamera"));


        // Camera mode needs the CAMERA permission before binding; crop mode opens the stored image
        // at corpPsotion and never starts the camera.
        setCropView(isCropView);
        if (!isCropView){
            if (hasCameraPermission()) {
                startCamera(this.view);
            } else {
                requestCameraPermission();
            }
        }else {
            // opened in crop view for an already added image
            mPosition = corpPsotion;
            // The lookup fails if corpPsotion is outside the list, and the error is rethrown
            // unchecked.
            try {
                getBitmapFromUri(FoodUtils.lstUri.get(mPosition));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return view;
    }

    /**
     * Switches between the crop layout (crop toolbar, image view, crop-next bar) and the camera
     * layout (preview, shutter, meal chooser). Both branches hide the close button and the skipped
     * panel and keep the bottom bar visible. The Next and Skip controls are then chosen from the
     * image count, whichever mode was set.
     */
    public void setCropView(boolean isCropView){
        if (isCropView) {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("PhotoEditPage"
                    , "", "Food"));
            toolBarCrop.setVisibility(View.VISIBLE);
            toolBarCamera.setVisibility(View.GONE);
            rlCropView.setVisibility(View.VISIBLE);
            rlCloseBtn.setVisibility(View.GONE);
            rlCameraView.setVisibility(View.GONE);
            rlCameraBtn.setVisibility(View.GONE);
            rlSkippedLayout.setVisibility(View.GONE);
            llMealType.setVisibility(View.GONE);
            rlBottomView.setVisibility(View.VISIBLE);
            rlCropNextCropView.setVisibility(View.VISIBLE);
        } else {
            // Returning to camera mode resets the crop selection to the first image.
            mPosition = 0;
            toolBarCrop.setVisibility(View.GONE);
            toolBarCamera.setVisibility(View.VISIBLE);
            rlCropView.setVisibility(View.GONE);
            rlCloseBtn.setVisibility(View.GONE);
            rlCameraView.setVisibility(View.VISIBLE);
            rlCameraBtn.setVisibility(View.VISIBLE);
            rlSkippedLayout.setVisibility(View.GONE);
            llMealType.setVisibility(View.VISIBLE);
            rlBottomView.setVisibility(View.VISIBLE);
            rlCropNextCropView.setVisibility(View.GONE);
        }
        // With at least one image the bottom Next and the toolbar skip are shown; with none, only
        // the bottom Skip Photo button. For example, after the first capture the list size is 1,
        // so Next appears.
        if (FoodUtils.lstUri.size() > 0) {
            rlCameraNext.setVisibility(View.VISIBLE);
            rlSkipPhotoBtm.setVisibility(View.GONE);
            txtToolSkip.setVisibility(View.VISIBLE);
        } else {
            rlCameraNext.setVisibility(View.GONE);
            rlSkipPhotoBtm.setVisibility(View.VISIBLE);
            txtToolSkip.setVisibility(View.GONE);
        }
        setImageCount();
    }

    public GalriDexTextView txtAlwaysSkip,txtForNowSkip;
    public RecyclerView rvGallery;
    public View viewClose;
    public CropDialogFragment cropDialogFragment;

    /**
     * Looks up every view and registers this fragment as their click listener, sets the initial
     * visibility of the skipped option and the gallery strip, and attaches the thumbnail adapter.
     * Click routing by view id happens in onClick.
     */
    public final void allIniit(View view) {
        rvGallery = view.findViewById(R.id.rvGallery);
        viewClose = view.findViewById(R.id.viewClose);
        llGallery = view.findViewById(R.id.llGallery);
        txtImageCountCropNext = view.findViewById(R.id.txtImageCountCropNext);
        toolBarCrop = view.findViewById(R.id.toolBarCrop);
        imgToolBarDelete = view.findViewById(R.id.imgToolBarDelete);
        btnSkipPhotoBtm = view.findViewById(R.id.btnSkipPhotoBtm);
        imgToolBarCrop = view.findViewById(R.id.imgToolBarCrop);
        txtAlwaysSkip = view.findViewById(R.id.txtAlwaysSkip);
        txtForNowSkip = view.findViewById(R.id.txtForNowSkip);
        txtForNowSkip.setOnClickListener(this);
        txtAlwaysSkip.setOnClickListener(this);

        imgToolBarDelete.setOnClickListener(this);
        imgToolBarCrop.setOnClickListener(this);
        btnSkipPhotoBtm.setOnClickListener(this);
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
        llSkipped = view.findViewById(R.id.llSkipped);
        rlSkipCameraDialog = view.findViewById(R.id.rlSkipCameraDialog);
        rlSkipCameraDialog.setOnClickListener(this);
        rlSkipCameraDialog.setVisibility(View.GONE);
        rlCropNext = view.findViewById(R.id.rlCropNext);
        rlCropNext.setOnClickListener(this);
        btnSkippedLog = view.findViewById(R.id.btnSkippedLog);
        rlSkippedLayout = view.findViewById(R.id.rlSkippedLayout);
        rlCropNextCropView = view.findViewById(R.id.rlCropNextCropView);
        rlCropView = view.findViewById(R.id.rlCropView);
        ivSkipped = view.findViewById(R.id.ivSkipped);
        // Skipping a meal is offered only for a new log, not when updating one.
        if (isFromUpdate) {
            llSkipped.setVisibility(View.GONE);
        } else {
            llSkipped.setVisibility(View.VISIBLE);
        }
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
        ivDelete = view.findViewById(R.id.ivDelete);
        imgToolClose = view.findViewById(R.id.imgToolClose);
        txtToolSkip = view.findViewById(R.id.txtToolSkip);

        foodSelection = view.findViewById(R.id.foodSelection);

        // An empty foodType leaves the meal chooser at whatever CustomFoodLayout selects by
        // default.
        if (!foodType.isEmpty()) {
            setFoodEnum(foodType);
        }

        ArrayList<String> foodList = new ArrayList<>();

        btnCameraNext = view.findViewById(R.id.btnCameraNext);
        btnNext = view.findViewById(R.id.btnNext);
        btnCameraNext.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnSkippedLog.setOnClickListener(this);
        ivSkipped.setOnClickListener(this);
        imgToolClose.setOnClickListener(this);
        txtToolSkip.setOnClickListener(this);
        ivZoom.setOnClickListener(this);
        llClose.setOnClickListener(this);
        viewClose.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivCrop.setOnClickListener(this);
        ivDelete.setOnClickListener(this);

        ViewGroup container = view.findViewById(R.id.llGallery);
        LayoutTransition layoutTransition = new LayoutTransition();
        // With DISAPPEARING turned off, the strip animates when items appear but removes them
        // without an animation.
        layoutTransition.disableTransitionType(LayoutTransition.DISAPPEARING);
        container.setLayoutTransition(layoutTransition);
        // The strip is shown only when images already exist, for example when the dialog reopens
        // with earlier photos.
        if (FoodUtils.lstUri.isEmpty()) {
            llGallery.setVisibility(View.GONE);
        } else {
            llGallery.setVisibility(View.VISIBLE);
        }
        // The adapter is handed FoodUtils.lstUri itself, so each change to that list in this class
        // is followed by notifyDataSetChanged.
        cameraGalleyAdapter = new CameraGalleyAdapter(getActivity(), FoodUtils.lstUri, this,corpPsotion);
        rvGallery.setAdapter(cameraGalleyAdapter);
    }


    // replaces the image at the current position with the returned one
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Takes the processed image path from the "URI" extra, rebuilds it through ImagesUtils,
        // saves it to a new URI, and puts that URI into the slot at mPosition.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            try {
                Bitmap bmp;
                // The extra holds a file URI string; only its path is used for decoding.
                Uri uri = Uri.parse(data.getExtras().getString("URI"));
                Bitmap mBitmap = BitmapFactory.decodeFile(uri.getPath());
                bmp = ImagesUtils.createFoodBitmap(mBitmap);
                ImagesUtils.convertBitmapRGB_565(bmp, Bitmap.Config.RGB_565);
                Uri mUri = FoodUtils.saveBitmapToUri(getActivity(), bmp);
                // Replaces the image in place, so the list size and thumbnail order stay the same.
                FoodUtils.lstUri.set(mPosition, mUri);
                cameraGalleyAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
    }

    /**
     * @param foodType meal type to preselect
     */
    public final void setFoodEnum(String foodType) {
        // Maps the display names to CustomFoodLayout constants; any other string leaves the
        // chooser as it was.
        switch (foodType) {
            case "Breakfast":
                foodSelection.setFoodSelection(CustomFoodLayout.FoodSelection.breakfast);
                break;
            case "Lunch":
                foodSelection.setFoodSelection(CustomFoodLayout.FoodSelection.lunch);
                break;
            case "Dinner":
                foodSelection.setFoodSelection(CustomFoodLayout.FoodSelection.dinner);
                break;
            case "Snacks":
                foodSelection.setFoodSelection(CustomFoodLayout.FoodSelection.snacks);
                break;
        }
    }

    /**
     * Logs the meal as skipped. A progress dialog is shown, the chosen meal and its default time
     * are stored in FoodUtils, and an "I Skipped " entry is created for FoodUtils.selectedDate.
     * When the entry reports back, the skip is also sent to the server if a network is available.
     * Both branches then close the progress dialog, open the dashboard for the selected date and
     * dismiss this dialog.
     */
    public void callFoodLogApi() {
        showProgressBar();
        foodType = foodSelection.getFoodSelection();
        setDefaultTimeToCalender(foodType);
        FoodUtils.foodType = foodType;
        // The entry carries a single empty food item rather than an empty list.
        ArrayList<String> foodItems = new ArrayList<>(Arrays.asList(""));
        FoodLogApiManager foodLogApiManager = new FoodLogApiManager();
        foodLogApiManager.createPostJsonArray(getActivity(), "I Skipped ",
                FoodUtils.getRequestDate(FoodUtils.selectedDate.getTime(), "yyyy-MM-dd HH:mm:ss"), FoodUtils.getRequestDate(FoodUtils.selectedDate.getTime(), "HH:mm:ss"),
                foodItems, FoodUtils.selectedDate, new FoodLogApiManager.IFoodLogAdd() {
                    @Override
                    public void onFoodLogAdd(String logId, long selectedDate) {
                        // Without a network the server call is left out, but the user still lands
                        // on the dashboard.
                        if (CommonMethods.isNetworkAvailable(getActivity())) {
                            FoodLogApiManager foodLogApiManager = new FoodLogApiManager();
                            foodLogApiManager.sendFoodToServerTaskForSkip(getActivity(), logId, selectedDate + "", new FoodLogApiManager.ISkipLog() {
                                @Override
                                public void onSkipLog() {
                                    dismissProgressBar();
                                    ((FoodRevampActivity) getActivity()).moveToFoodDashboard(FoodUtils.selectedDate);
                                    dismiss();
                                }
                            });

                        } else {
                            dismissProgressBar();
                            ((FoodRevampActivity) getActivity()).moveToFoodDashboard(FoodUtils.selectedDate);
                            dismiss();
                        }
                    }
                });
    }

    public PleaseWaitDialog mPleaseWaitDialog;

    /**
     * Closes the dialog only while it is showing and the fragment is still attached; any exception
     * from the dismiss is logged and not thrown.
     */
    public final void dismissProgressBar() {
        try {
            if (getActivity() != null) {
                if (mPleaseWaitDialog != null && mPleaseWaitDialog.isShowing())
                    mPleaseWaitDialog.dismiss();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Any earlier progress dialog is dismissed first, so only one is on screen and
     * mPleaseWaitDialog always refers to the visible one.
     */
    public final void showProgressBar() {
        if (mPleaseWaitDialog != null)
            mPleaseWaitDialog.dismiss();
        mPleaseWaitDialog = new PleaseWaitDialog(getActivity(), getString(R.string.progressMessage));
        mPleaseWaitDialog.show();
    }

    /**
     * @param foodtype food type according to it we will select the date and time for the meal
     */
    public final void setDefaultTimeToCalender(String foodtype) {
        // Moves FoodUtils.selectedDate to a default time for the given meal, keeping its date. If
        // the selected day is before today, the meal's fixed hour is used. Otherwise a current
        // time inside the meal's allowed range is kept and a later one falls back to the fixed
        // hour. An unknown meal string leaves the selected date's own hour and minute.
        Calendar now = Calendar.getInstance();
        now.clear();
        now.setTime(new Date());
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int min = now.get(Calendar.MINUTE);

        // caltoday and selected differ only in their date fields; both take the current time of
        // day from getInstance, so before() is effectively a check for a past date.
        Calendar caltoday = Calendar.getInstance();
        caltoday.set(Calendar.YEAR, now.get(Calendar.YEAR));
        caltoday.set(Calendar.DATE, now.get(Calendar.DATE));
        caltoday.set(Calendar.MONTH, now.get(Calendar.MONTH));

        Calendar selected = Calendar.getInstance();
        selected.set(Calendar.YEAR, FoodUtils.selectedDate.get(Calendar.YEAR));
        selected.set(Calendar.MONTH, FoodUtils.selectedDate.get(Calendar.MONTH));
        selected.set(Calendar.DATE, FoodUtils.selectedDate.get(Calendar.DATE));

        // Starts from the selected day and its current hour and minute; the switch below replaces
        // only the hour and minute.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.YEAR, FoodUtils.selectedDate.get(Calendar.YEAR));
        calendar1.set(Calendar.MONTH, FoodUtils.selectedDate.get(Calendar.MONTH));
        calendar1.set(Calendar.DATE, FoodUtils.selectedDate.get(Calendar.DATE));
        calendar1.set(Calendar.HOUR_OF_DAY, FoodUtils.selectedDate.get(Calendar.HOUR_OF_DAY));
        calendar1.set(Calendar.MINUTE, FoodUtils.selectedDate.get(Calendar.MINUTE));
        switch (foodtype) {
            case "Breakfast": {
                // A past day always gets 08:00.
                if (selected.before(caltoday)) {
                    calendar1.set(Calendar.HOUR_OF_DAY, 8);
                    calendar1.set(Calendar.MINUTE, 0);
                } else if (hour >= 0 && hour < 12 || (hour == 12 && min <= 0) || hour < 8) {
                    calendar1.set(Calendar.HOUR_OF_DAY, hour);
                    calendar1.set(Calendar.MINUTE, min);
                } else {
                    calendar1.set(Calendar.HOUR_OF_DAY, 8);
                    calendar1.set(Calendar.MINUTE, 0);
                }
                break;
            }
            case "Lunch": {     // 11 am to 3 pm
                if (selected.before(caltoday)) {
                    calendar1.set(Calendar.HOUR_OF_DAY, 13);
                    calendar1.set(Calendar.MINUTE, 0);
                } else if (hour >= 11 && hour < 15 || (hour == 15 && min <= 0) || hour < 11) {
                    calendar1.set(Calendar.HOUR_OF_DAY, hour);
                    calendar1.set(Calendar.MINUTE, min);
                } else {
                    calendar1.set(Calendar.HOUR_OF_DAY, 13);
                    calendar1.set(Calendar.MINUTE, 0);
                }
                break;
            }
            case "Dinner": {    //  8 pm to 12 am
                if (selected.before(caltoday)) {
                    calendar1.set(Calendar.HOUR_OF_DAY, 20);
                    calendar1.set(Calendar.MINUTE, 0);
                } else if (hour >= 20 && hour < 20 || (hour >= 24) || (hour == 24 && min <= 0)) {
                    calendar1.set(Calendar.HOUR_OF_DAY, 20);
                    calendar1.set(Calendar.MINUTE, 0);
                } else {
                    calendar1.set(Calendar.HOUR_OF_DAY, hour);
                    calendar1.set(Calendar.MINUTE, min);
                }
                break;
            }
            case "Snacks": {//5 pm to 7 pm
                if (selected.before(caltoday)) {
                    calendar1.set(Calendar.HOUR_OF_DAY, 17);
                    calendar1.set(Calendar.MINUTE, 0);
                } else if (hour >= 17 && hour < 19 || (hour == 19 && min <= 0) || hour < 17) {
                    calendar1.set(Calendar.HOUR_OF_DAY, hour);
                    calendar1.set(Calendar.MINUTE, min);
                } else {
                    calendar1.set(Calendar.HOUR_OF_DAY, 17);
                    calendar1.set(Calendar.MINUTE, 0);
                }
                break;
            }
        }

        // clear() and then setTime write the computed instant into the shared calendar that the
        // Next and skip paths and callFoodLogApi read.
        FoodUtils.selectedDate.clear();
        FoodUtils.selectedDate.setTime(calendar1.getTime());

    }

    /**
     * @param uri
     * remote uris are loaded with Glide, local ones are set directly on the crop image view
     */
    public void setBitmaptoCrop(Uri uri) {
        // The "http" prefix also matches https URIs. Remote images load through Glide with a
        // placeholder shown while loading and on error; local content or file URIs are set
        // directly.
        if (uri.toString().startsWith("http") || uri.toString().startsWith("https")) {
            Glide.with(mImageView.getContext())
                    .load(uri.toString())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .crossFade()
                    .into(mImageView);
        } else {
            mImageView.setImageURI(uri);
        }

    }

    /**
     * Checked against the activity context; the result decides in onCreateView whether the camera
     * starts at once or permission is requested.
     */
    public final boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public final void requestCameraPermission() {
        // Request code 1 is the value onRequestPermissionsResult checks before starting the
        // camera.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty result array, which can happen when the request is interrupted, is treated
            // as a denial and only shows a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera(view);
            } else {
                Toast.makeText(getActivity(), "Camera permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public ImageCapture imageCapture;

    public CameraControl cameraControl;
    public PreviewView previewView;
    public ImageView captureButton;

    /**
     * Binds the preview and capture use cases to the back camera and this fragment's lifecycle, so
     * the camera follows the dialog's lifecycle. The provider arrives asynchronously; its listener
     * runs on the main executor, which is why it may touch previewView and store imageCapture and
     * cameraControl. Those two fields stay null until the listener has run.
     */
    public final void startCamera(View view) {

        previewView = view.findViewById(R.id.previewView);
        captureButton = view.findViewById(R.id.captureButton);

        ListenableFuture<ProcessCameraProvider> cameraProviderFuture =
                ProcessCameraProvider.getInstance(getActivity());
//scale gesture detector
        scaleGestureDetector = new ScaleGestureDetector(getActivity(), new ScaleListener());
        // The preview consumes every touch and feeds it only to the pinch detector, so pinching is
        // its only gesture.
        previewView.setOnTouchListener((v, event) -> {
            scaleGestureDetector.onTouchEvent(event);
            return true;
        });
        cameraProviderFuture.addListener(() -> {
            try {
                // All earlier use cases are unbound first, so calling startCamera again, for
                // example after the permission grant, does not fail because use cases are still
                // bound.
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                // Unbind any previous use cases before rebinding
                cameraProvider.unbindAll();

                // Preview use case
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(previewView.getSurfaceProvider());
                // If the builder rejects the 1080x1920 maximum, a builder with default settings is
                // used.
                try{
                    // Image capture use case
                    imageCapture = new ImageCapture.Builder()
                            .setMaxResolution(new Size(1080, 1920)) // Adjust as needed
                            .build();
                }catch (Exception e){
                    imageCapture = new ImageCapture.Builder()
                            .build();
                }

                // Binding use cases to lifecycle
                cameraControl =  cameraProvider.bindToLifecycle(
                        this,
                        CameraSelector.DEFAULT_BACK_CAMERA,
                        preview,
                        imageCapture
                ).getCameraControl();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }, ContextCompat.getMainExecutor(getActivity()));

        captureButton.setOnClickListener(v -> {
            // captureClick blocks repeat taps while a capture is running; it is cleared on
            // success, on error and when the five-image limit stops the capture.
            if (!captureClick) {
                captureClick = true;
                // Take a picture when the capture button is clicked
                captureImage();
            }
        });
    }

    /**
     * Running zoom ratio, kept between 1.0 and maxZoomRatio by ScaleListener.
     */
    public float currentZoomRatio = 1.0f; // Initial zoom ratio
    public float maxZoomRatio = 5.0f; // Maximum zoom ratio
    public ScaleGestureDetector scaleGestureDetector;

    /**
     * Multiplies the zoom by each pinch step's scale factor, clamps it to [1.0, maxZoomRatio] and
     * sends it to the bound camera. For example 4.5 with a factor of 1.2 gives 5.4, which is
     * clamped to 5.0; 1.1 with 0.8 gives 0.88, which becomes 1.0.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();

            // Adjust the zoom ratio based on the pinch gesture
            currentZoomRatio *= scaleFactor;

            // Ensure the zoom ratio is within the valid range
            if (currentZoomRatio < 1.0f) {
                currentZoomRatio = 1.0f;
            } else if (currentZoomRatio > maxZoomRatio) {
                currentZoomRatio = maxZoomRatio;
            }

            // Apply the zoom ratio to the camera
            cameraControl.setZoomRatio(currentZoomRatio);

            return true;
        }
    }


    public boolean captureClick = false;
    public final void captureImage() {

        // Five images is the cap enforced by both capture and the gallery button.
        if (FoodUtils.lstUri.size() >= 5) {
            captureClick = false;
            Toast.makeText(getActivity(), "You can select 5 images only", Toast.LENGTH_SHORT).show();
        } else {

            // The file name is the current epoch millis, so each capture gets a new name in the
            // app's external cache directory.
            File outputFile = new File(getActivity().getExternalCacheDir().getPath(), System.currentTimeMillis() + ".jpg");
            outputFile.mkdirs();
            ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(outputFile).build();
            imageCapture.takePicture(
                    outputFileOptions,
                    ContextCompat.getMainExecutor(getActivity()),
                    new ImageCapture.OnImageSavedCallback() {
                        @Override
                        public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                            // Runs on the main executor once the JPEG is written. The file is
                            // decoded, rotated upright from its EXIF orientation and saved again
                            // through FoodUtils.saveBitmapToUri, and that new URI is what goes
                            // into the list.
                            uri = Uri.fromFile(outputFile);
                            Bitmap oreintatedImage = BitmapFactory.decodeFile(outputFile.getAbsolutePath());
                            // Handle the saved image file
                            ExifInterface eInterface = null;
                            try {
                                // An EXIF read failure is rethrown unchecked, so the image is not
                                // added and captureClick stays set.
                                eInterface = new ExifInterface(CommonMethods.getPath(getActivity(),uri));
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                            // Missing orientation data defaults to ORIENTATION_NORMAL, which
                            // rotateBitmap is given as is.
                            int orientation = eInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                            oreintatedImage = CommonMethods.rotateBitmap(oreintatedImage, orientation);
                            Uri mUri = FoodUtils.saveBitmapToUri(getActivity(), oreintatedImage);

                            // The UI stays in camera mode after a capture so more photos can be
                            // taken, with the new thumbnail and the updated count.
                            captureClick = false;
                            FoodUtils.lstUri.add(mUri);
                            setImageCount();
                            setCropView(false);

                            cameraGalleyAdapter.notifyDataSetChanged();
                            if (llGallery.getVisibility() == View.GONE)
                                llGallery.setVisibility(View.VISIBLE);
                            Log.d("CameraX", "Image saved to " + uri);
                        }

                        @Override
                        public void onError(@NonNull ImageCaptureException exception) {
                            // Handle errors
                            captureClick = false;
                            Log.e("CameraX", "Image capture failed: " + exception.getMessage(), exception);
                        }
                    });
        }
    }

    /**
     * All three counters show the size of FoodUtils.lstUri; call it after any change to that list.
     */
    public final void setImageCount() {
        txtImageCount.setText(FoodUtils.lstUri.size() + "");
        txtImageCountCrop.setText(FoodUtils.lstUri.size() + "");
        txtImageCountCropNext.setText(FoodUtils.lstUri.size() + "");
    }

    // shows the given image in the crop view
    public void getBitmapFromUri(Uri uri) {
        // Shows the image and switches to the crop layout; no bitmap is produced or returned.
        setBitmaptoCrop(uri);
        setCropView(true);
    }
    /**
     * Dispatches by view id; every listener set in allIniit goes through here.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.llClose || id == R.id.viewClose) {

            // A visible strip is hidden; a hidden one is shown again only if there are images to
            // list.
            if (llGallery.getVisibility() == View.VISIBLE) {
                llGallery.setVisibility(View.GONE);
            } else {
                if(FoodUtils.lstUri.isEmpty()){
                    llGallery.setVisibility(View.GONE);
                }else{
                    llGallery.setVisibility(View.VISIBLE);
                }
            }
        } else if (id == R.id.ivCrop) {
            cropImage();
        } else if (id == R.id.ivZoom) {
            snapImage();
        } else if (id == R.id.imgToolCropClose || id == R.id.ivClose) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0,
                    "Food",
                    ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food",
                            "food",
                            AnalyticsConstants.CropClose,
                            FoodUtils.foodType,
                            "",
                            "",
                            CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                            "",
                            "",
                            "",
                            FoodUtils.getFoodDetailsName(),
                            CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                            (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2),
                            "QuantifiedFood",
                            "default",
                            "PhotoEditPage"));
            // A dialog opened straight into crop mode closes completely; one opened from the
            // camera returns to the camera layout.
            if(isCropView){
                dismiss();
            }else{
                setCropView(false);
            }

            ((FoodRevampActivity) getActivity()).setOptionMenuFoodDashboard();
        } else if (id == R.id.ivDelete || id == R.id.imgToolBarDelete) {
            deleteImage();
        } else if (id == R.id.ivGalleyCrop || id == R.id.ivGallery) {
            // Gallery picking is refused once five images are held.
            if (FoodUtils.lstUri.size() >= 5) {
                Toast.makeText(getActivity(), "You can select 5 images only", Toast.LENGTH_SHORT).show();
            } else {
                startGalleryIntent();
            }

        } else if (id == R.id.imgToolClose) {

            // In crop mode the close icon steps back to the camera; in camera mode it logs the tap
            // and closes the dialog.
            if (rlCropView.getVisibility() == View.VISIBLE) {
                setCropView(false);
            } else {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0,
                        "Food",
                        ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food",
                                "food",
                                AnalyticsConstants.CrossButton,
                                FoodUtils.foodType,
                                "",
                                "",
                                CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                                "",
                                "",
                                "",
                                FoodUtils.getFoodDetailsName(),
                                CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                                (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2),
                                "QuantifiedFood",
                                "default",
                                "FoodCamera"));
                dismiss();
            }

            ((FoodRevampActivity) getActivity()).setOptionMenuFoodDashboard();
        } else if (id == R.id.btnNextCrop || id == R.id.rlCropNext || id == R.id.btnCameraNext || id == R.id.btnNext) {
            // Next: the chosen meal and its default time are stored in FoodUtils before the
            // hand-off, so the next screen reads them.
            foodType = foodSelection.getFoodSelection();
            FoodUtils.foodType = foodType;
            setDefaultTimeToCalender(foodType);
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0,
                    "Food",
                    ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food",
                            "food",
                            AnalyticsConstants.NextButton,
                            FoodUtils.foodType,
                            "",
                            "",
                            CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                            "",
                            "",
                            "",
                            FoodUtils.getAnalyticsImageCount() + "",
                            CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                            (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2),
                            "QuantifiedFood",
                            "default",
                            "FoodCamera"));
            // A preview caller with a callback gets control back; otherwise the food search screen
            // opens.
            if (isFromPreview && iCameraCallBack != null) {
                iCameraCallBack.onCameraCallBack();
            } else {
                callFoodSearchFragment();
            }

            ((FoodRevampActivity) getActivity()).setOptionMenuFoodDashboard();
            // The no-argument Handler uses this click's main-thread looper; the dismissal runs 90
            // ms after the hand-off call has returned.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 90);
        } else if (id == R.id.txtAlwaysSkip) {
            // Always skip: the camera is hidden for later logs through the stored flag, the skip
            // counter resets to 0, and the photo step is skipped.
            rlSkipCameraDialog.setVisibility(View.GONE);
            CommonSharedPreferences.setFoodCameraHide(getActivity(), "key_food_camera_hide", true);
            CommonSharedPreferences.setFoodSkipCount(getActivity(), "key_food_camera_skip_count", 0);
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0,
                    "Food",
                    ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food",
                            "food",
                            AnalyticsConstants.Skipalways,
                            FoodUtils.foodType,
                            "",
                            "Bottom",
                            CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                            "",
                            "",
                            "",
                            FoodUtils.getAnalyticsImageCount() + "",
                            CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                            (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2),
                            "QuantifiedFood",
                            "default",
                            "FoodCamera"));
            callSkipFunction();
            ((FoodRevampActivity) getActivity()).setOptionMenuFoodDashboard();
        } else if (id == R.id.txtForNowSkip) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0,
                    "Food",
                    ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food",
                            "food",
                            AnalyticsConstants.SkipForNow,
                            FoodUtils.foodType,
                            "",
                            "Bottom",
                            CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                            "",
                            "",
                            "",
                            FoodUtils.getAnalyticsImageCount() + "",
                            CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                            (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2),
                            "QuantifiedFood",
                            "default",
                            "FoodCamera"));
            // Skip for now resets the counter, so the prompt is not shown again until three more
            // direct skips.
            CommonSharedPreferences.setFoodSkipCount(getActivity(), "key_food_camera_skip_count", 0);
            callSkipFunction();
        } else if (id == R.id.btnSkipPhotoBtm) {
            skipButtonFunction("Bottom");
        } else if (id == R.id.txtToolSkip) {
            skipButtonFunction("Top");
        } else if (id == R.id.ivSkipped) {
            callSkipped();
        } else if (id == R.id.btnSkippedLog) {
            callFoodLogApi();
        }else if (id== R.id.cropperView  ||id == R.id.imgToolBarCrop  ){
            callCropActivity();
        }else if (id == R.id.rlSkipCameraDialog) {
            rlSkipCameraDialog.setVisibility(View.GONE);
            ((FoodRevampActivity) getActivity()).setOptionMenuFoodDashboard();
        }
    }

    /**
     * Skips directly while the stored skip counter is below 3 and increments it; at 3 or more it
     * shows the skip prompt instead. For example, counts 0, 1 and 2 skip straight away and leave
     * 1, 2 and 3, and the fourth tap shows rlSkipCameraDialog. The analytics tag "Bottom" or "Top"
     * records which button was used.
     */
    public void skipButtonFunction(String from) {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0,
                "Food",
                ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food",
                        "food",
                        AnalyticsConstants.SkipPhoto,
                        FoodUtils.foodType,
                        "",
                        from,
                        CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                        "",
                        "",
                        "",
                        FoodUtils.getAnalyticsImageCount() + "",
                        CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                        (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2),
                        "QuantifiedFood",
                        "default",
                        "FoodCamera"));
        int foodCount = CommonSharedPreferences.getFoodSkipCount(getActivity(), "key_food_camera_skip_count");
        rlSkipCameraDialog.setVisibility(View.GONE);
        // The pre-increment stores the new count before callSkipFunction runs.
        if (foodCount < 3) {
            rlSkipCameraDialog.setVisibility(View.GONE);
            CommonSharedPreferences.setFoodSkipCount(getActivity(), "key_food_camera_skip_count", ++foodCount);
            callSkipFunction();
        } else {
            rlSkipCameraDialog.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Leaves the photo step with no images: the meal and its default time are stored,
     * FoodUtils.clearImage is called, control passes to the callback or food search, and the
     * dialog is dismissed after 200 ms.
     */
    public void callSkipFunction() {
        ((FoodRevampActivity) getActivity()).setOptionMenuFoodDashboard();
        rlSkipCameraDialog.setVisibility(View.GONE);
        foodType = foodSelection.getFoodSelection();
        FoodUtils.foodType = foodType;
        setDefaultTimeToCalender(foodType);
        // Called before the hand-off, so the next screen runs after the images are cleared.
        FoodUtils.clearImage();
        if (isFromPreview && iCameraCallBack != null) {
            iCameraCallBack.onCameraCallBack();
        } else {
            callFoodSearchFragment();
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 200);
    }

    /**
     * Reports the crop layout currently on screen, read from the crop toolbar, which can differ
     * from the isCropView field, the mode the dialog was launched in.
     */
    public boolean isCropView() {
        return toolBarCrop.getVisibility() == View.VISIBLE;
    }
    /**
     * Lets the activity check, for example on back press, whether the skip prompt is open.
     */
    public boolean isSkipDialogvisible() {
        return rlSkipCameraDialog.getVisibility() == View.VISIBLE;
    }

    public void setSkipDialogInvisible() {
         rlSkipCameraDialog.setVisibility(View.GONE);
    }
    /**
     * A back step: a dialog launched in crop mode closes, otherwise the camera layout is restored.
     */
    public void setCameraView() {

            if(isCropView){
                dismiss();
            }else{
                setCropView(false);
            }

    }

    public final void cropImage() {


    }
    public final void snapImage() {

    }

    // function for calling crop class
    public final void callCropActivity(){
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0,
                "Food",
                ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food",
                        "food",
                        AnalyticsConstants.Crop,
                        FoodUtils.foodType,
                        "",
                        "",
                        CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                        "",
                        "",
                        "",
                        FoodUtils.getFoodDetailsName(),
                        CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                        (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2),
                        "QuantifiedFood",
                        "default",
                        "PhotoEditPage"));
        // A crop dialog already on screen is closed first, so only one is shown and
        // cropDialogFragment refers to the new one.
        if(cropDialogFragment!= null  && cropDialogFragment.isVisible()){
            cropDialogFragment.dismiss();
        }
        // The image at mPosition is the one cropped; mPosition must be a valid index here.
        cropDialogFragment = new CropDialogFragment(getActivity(), FoodUtils.lstUri.get(mPosition), new ICropImageResponse() {
            @Override
            public void onCropComplete(Uri uri) {
                // The cropped URI replaces the original in place; the strip and the large view are
                // both refreshed. Cancelling changes nothing.
                FoodUtils.lstUri.set(mPosition, uri);
                cameraGalleyAdapter.notifyDataSetChanged();
                setBitmaptoCrop(FoodUtils.lstUri.get(mPosition));
            }

            @Override
            public void onCancel() {

            }
        });

        cropDialogFragment.show(getActivity().getSupportFragmentManager(),"");
    }

    public final void callFoodSearchFragment() {
        ((FoodRevampActivity) getActivity()).callFoodSearchFragment(foodType, false, "", "", "", "", false, null);
    }

    /**
     * Toggles the skipped-meal state. Unskipping restores the normal icon and returns to the
     * camera layout. Skipping shows the skipped panel, hides the camera and crop areas, and
     * empties the photo list, the selected foods and the strip.
     */
    public final void callSkipped() {
        if (isSkipped) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0,
                    "Food",
                    ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food",
                            "food",
                            AnalyticsConstants.Unskipped,
                            FoodUtils.foodType,
                            "",
                            "",
                            CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                            "",
                            "",
                            "",
                            FoodUtils.getAnalyticsImageCount() + "",
                            CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                            (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2),
                            "QuantifiedFood",
                            "default",
                            "FoodCamera"));
            // Returning to camera mode also resets mPosition through setCropView.
            isSkipped = false;
            ivSkipped.setImageResource(R.drawable.food_r_skipped);
            rlSkippedLayout.setVisibility(View.GONE);
            setCropView(false);
        } else {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0,
                    "Food",
                    ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food",
                            "food",
                            AnalyticsConstants.Skipped,
                            FoodUtils.foodType,
                            "",
                            "",
                            CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                            "",
                            "",
                            "",
                            FoodUtils.getAnalyticsImageCount() + "",
                            CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                            (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2),
                            "QuantifiedFood",
                            "default",
                            "FoodCamera"));
            isSkipped = true;
            ivSkipped.setImageResource(R.drawable.skipselect);
            rlSkippedLayout.setVisibility(View.VISIBLE);
            rlCropView.setVisibility(View.GONE);
            rlCloseBtn.setVisibility(View.GONE);
            rlCameraView.setVisibility(View.GONE);
            rlCameraBtn.setVisibility(View.GONE);
            // Both shared lists are cleared, so any photos taken so far are discarded when the
            // meal is marked skipped.
            FoodUtils.lstUri.clear();
            FoodUtils.lstSelectedFood.clear();
            cameraGalleyAdapter.notifyDataSetChanged();
            llGallery.setVisibility(View.GONE);
        }
    }

    // function for opeing gallery intent
    public final void startGalleryIntent() {
        ((FoodRevampActivity) getActivity()).startGalleryIntent(new IGalleryResponse() {
            @Override
            public void onResponse(ArrayList mArrayUri) {
                loadNewImage(mArrayUri);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here, once the dialog exists, because a dialog takes back-key events before
        // the activity sees them.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Only the key release is forwarded, so one back press calls the activity's
                // onBackPressed once and the event is consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    ((FoodRevampActivity) getActivity()).onBackPressed();
                    return true;
                }
                // Other keys, and the back key-down, go on to the dialog's default handling.
                return false;
            }
        });
    }

    /**
     * Appends each returned URI to the shared list without a limit check and leaves the UI in
     * camera mode. The count, the strip and the layout are refreshed for every item, and the crop
     * view is left holding the last image. An empty list only sends the analytics event.
     */
    public final void loadNewImage(ArrayList<Uri> mArrayUri) {
        for (int i = 0; i < mArrayUri.size(); i++) {
            setBitmaptoCrop(mArrayUri.get(i));
            FoodUtils.lstUri.add(mArrayUri.get(i));
            setImageCount();
            cameraGalleyAdapter.notifyDataSetChanged();
            setCropView(false);
            if (llGallery.getVisibility() == View.GONE)
                llGallery.setVisibility(View.VISIBLE);
        }
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0,
                "Food",
                ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food",
                        "food",
                        AnalyticsConstants.Gallery,
                        FoodUtils.foodType,
                        "",
                        "",
                        CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                        "",
                        "",
                        "",
                        FoodUtils.getAnalyticsImageCount() + "",
                        CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                        (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2),
                        "QuantifiedFood",
                        "default",
                        "FoodCamera"));
    }


    public final void deleteImage() {

        // Removes the image at mPosition; the index must be valid, so an empty list or a stale
        // index fails here.
        FoodUtils.lstUri.remove(mPosition);
        cameraGalleyAdapter.notifyDataSetChanged();
        // The selection moves to the last remaining image. For example, deleting index 0 of three
        // leaves two and mPosition becomes 1; deleting the only image makes it -1.
        mPosition = FoodUtils.lstUri.size() - 1;

            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0,
                    "Food",
                    ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food",
                            "food",
                            AnalyticsConstants.DeleteImage,
                            FoodUtils.foodType,
                            "",
                            "",
                            CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                            "",
                            "",
                            "",
                            FoodUtils.getFoodDetailsName(),
                            CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                            (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2),
                            "QuantifiedFood",
                            "default",
                            "PhotoEditPage"));
            // When a callback is set, the caller is told after every delete so it can refresh its
            // own view of the list.
            if (iCameraCallBack != null) {
            iCameraCallBack.onCameraCallBack();
        }

        // When no images remain, a dialog launched in crop mode closes, otherwise the camera
        // layout returns; if any remain, the last one is shown for cropping.
        if (mPosition < 0) {
            if(isCropView){
                dismiss();
            }else{
                setCropView(false);
            }
        } else {
            getBitmapFromUri(FoodUtils.lstUri.get(mPosition));
        }

    }

    @Override
    public void onSelect(Uri uri, int mPosition) {
        // The parameter hides the static field, so the class name is needed to update the shared
        // selection.
        FoodCameraFragment.mPosition = mPosition;
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0,
                "Food",
                ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food",
                        "food",
                        AnalyticsConstants.ImageClick,
                        FoodUtils.foodType,
                        "",
                        "",
                        CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                        "",
                        "",
                        "",
                        FoodUtils.getAnalyticsImageCount() + "",
                        CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                        (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2),
                        "QuantifiedFood",
                        "default",
                        "FoodCamera"));
        // Any failure while showing the image is rethrown unchecked.
        try {
            getBitmapFromUri(uri);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
