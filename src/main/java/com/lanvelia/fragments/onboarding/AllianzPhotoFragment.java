/*
 * Provides the onboarding step where the user picks, crops and shows a circular profile photo.
 * Taps on either camera view go through CameraPermissionHelper. launchCameraChooser opens a
 * chooser that lists camera apps writing into a file at captureUri, next to the gallery.
 * onActivityResult turns the result (request code 255) into a file URI and starts CropActivity
 * (request code 1). The crop result is then saved to a preference and to ProfileData, shown, and
 * reported through PhotoStepListener. The remove icon clears all of that again. The next button
 * reports step 2, guarded by the uploading flag and a four-second timer.
 */
package com.lanvelia.fragments.onboarding;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarFragment;
import com.galridex.cropping.CropActivity;
import com.galridex.models.ProfileData;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.galridex.social.CameraPermissionHelper;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.utils.DialogUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.utils.ImageLoader;
import com.galridex.constants.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * onboarding step for choosing a profile photo
 */
public class AllianzPhotoFragment extends ToolbarFragment implements ToolbarFragment.OnToolbarNavigation , View.OnClickListener {

    public static String TAG = AllianzPhotoFragment.class.getSimpleName();
    /**
     * removeImage is shown only while a photo is displayed; each reset or remove sets it to GONE.
     */
    public ImageView cameraImage, removeImage;
    public PhotoStepListener listener;
    public ImageView profileImage;
    /**
     * An empty string means no photo. It holds the cropped image's path after a crop.
     */
    public String imagePath = "";
    public boolean uploading = false;

    /**
     * Request code for the chooser result; the crop result comes back under request code 1
     * instead.
     */
    public final int cameraRequestCode = 255;
    /**
     * Content URI of the file the camera apps write into. launchCameraChooser sets it,
     * resolveImageUri returns it for results that carry no data URI, and reset and remove clear
     * it.
     */
    public Uri captureUri;

    public NestedScrollView scrollView;

    /**
     * timer to prevent double click thing
     */
    public CountDownTimer resetTimer = new CountDownTimer(4000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            uploading = false;
        }
    };

    /**
     * The host gets onPhotoSelected(path, true) after a crop, onPhotoSelected("", false) after
     * removal, and onStepDone(2) when next is accepted.
     */
    public interface PhotoStepListener {
        void onPhotoSelected(String imagePath, boolean add);

        void onStepDone(int step);
    }

    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new AllianzPhotoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreateToolbarMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbar(NAVTYPE.BACK, getString(R.string.add_your_profile_photo));
        setToolbarColor("#00000000");
        setNavigationListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_Profile_Photo_Allianz", "31", "Onboarding"));
            ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(getActivity(), "OB_Profile_Photo_Allianz", "Onboarding");
        }
    }

    /**
     * clears the selected photo, shows the placeholder again
     * and tells the user that the photo could not be used
     */
    public final void resetPhotoAndShowError() {
        removeImage.setVisibility(View.GONE);
        // Clearing captureUri means a later result without a data URI no longer falls back to the
        // old capture file.
        captureUri = null;
        imagePath = "";
        profileImage.setImageDrawable(null);
        profileImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.profile_new));
        String msg = getString(R.string.inable_photo_error);
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }


    public final Uri resolveImageUri(Intent data) {
        // A result counts as a camera result when the intent is null, has no data URI, or has
        // action ACTION_IMAGE_CAPTURE. For a camera result, captureUri is returned, which may be
        // null. For example, a gallery pick with a content URI and no action returns that content
        // URI.
        boolean isCamera = (data == null || data.getData() == null)
                || (data.getAction() != null
                && data.getAction().equals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE));

        return isCamera ? captureUri : data.getData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled camera or crop leaves the current photo and state
        // as they are.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The camera, gallery and crop results each come back through this method and are
                // told apart by their request codes (255 and 1).
                if (requestCode == cameraRequestCode) {
                    Uri imgUri = resolveImageUri(data);
                    if (imgUri == null) {
                        resetPhotoAndShowError();
                        return;
                    }

                    // Turns the URI into a file path. If CommonMethods.getPath throws for any reason,
                    // AppUtils.getPathFromUri is tried instead, and an exception there propagates.
                    try {
                        File file = new File(CommonMethods.getPath(getContext(), imgUri));
                        imgUri = Uri.fromFile(file);
                    } catch (Exception e) {
                        File file = new File(AppUtils.getPathFromUri(getContext(), imgUri));
                        imgUri = Uri.fromFile(file);
                    }

                    if (imgUri != null) {
                        // The URI is passed to CropActivity as a string extra named "imageUri",
                        // and the cropped result returns under request code 1.
                        Intent intent = new Intent(getActivity(),
                                CropActivity.class);
                        intent.putExtra("imageUri", imgUri.toString());
                        startActivityForResult(intent, 1);
                    } else {
                        resetPhotoAndShowError();
                    }


                } else if (requestCode == 1) {
                    // The crop result carries its URI as a string extra named "URI". Its path is
                    // stored both under the "tmpProfileImg" preference, which onCreateView reads
                    // back, and through ProfileData.
                    Uri imgUri = Uri.parse(data.getExtras().getString("URI"));
                    String mediaPath = imgUri.getPath();
                    AppUtils.savePreference(getActivity(), "tmpProfileImg", mediaPath);
                    ProfileData.saveUserImage(getActivity(), mediaPath);
                    try {
                        // First tries to decode a bitmap from the result's data URI and show it as
                        // a circle. If any step throws, the image at mediaPath is loaded through
                        // ImageLoader instead. Both branches show the remove icon.
                        Uri mImageCaptureUri = data.getData();
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), mImageCaptureUri);
                        RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(getActivity().getResources(), bitmap);
                        bitmapDrawable.setCircular(true);
                        removeImage.setVisibility(View.VISIBLE);
                        profileImage.setImageDrawable(bitmapDrawable);

                    } catch (Exception e) {
                        AppUtils.log("e", "", "MI Mobile Select Image");
                        ImageLoader.loadImage(getActivity().getApplicationContext(), mediaPath, profileImage);
                        removeImage.setVisibility(View.VISIBLE);

                    }
                    // The path is stored and reported whichever display branch ran.
                    imagePath = mediaPath;
                    listener.onPhotoSelected(imagePath, true);
                }
            } else {

                // A null intent reaches this branch, where resolveImageUri falls back to
                // captureUri. This URI goes to cropping as it is, without the path conversion done
                // in the branch above.
                Uri imgUri = resolveImageUri(data);
                if (imgUri != null) {
                    Intent intent = new Intent(getActivity(),
                            CropActivity.class);
                    intent.putExtra("imageUri", imgUri.toString());
                    startActivityForResult(intent, 1);
                } else {
                    resetPhotoAndShowError();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound here rather than in onViewCreated, and the scroll view is moved to the
        // top at once.
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        TextView tvNext = rootView.findViewById(R.id.next_txt);
        cameraImage = (ImageView) rootView.findViewById(R.id.myProfilePhotoFragment_CameraImageView);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.nesteted);

        // 33 is View.FOCUS_UP
        scrollView.fullScroll(33);

        profileImage = (ImageView) rootView.findViewById(R.id.img);
        removeImage = (ImageView) rootView.findViewById(R.id.remveTxt);
        ImageView capture=(ImageView) rootView.findViewById(R.id.imageViewCapture);
        capture.setOnClickListener(this);
        cameraImage.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        removeImage.setOnClickListener(this);
        // The hosting activity must implement PhotoStepListener; removal and crop results call it
        // without a null check.
        listener = (PhotoStepListener) getActivity();

        //shows the image saved from an earlier selection
        try {
            Object oLastUrl = AppUtils.getPreference(getActivity(), "tmpProfileImg", 2);
            String savedImagePath = oLastUrl.toString();
            if (!TextUtils.isEmpty(savedImagePath)) {
                ImageLoader.loadImage(getActivity().getApplicationContext(), savedImagePath, profileImage);
                removeImage.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }

        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this fragment to the helper so the helper can act on the fragment once the
        // permission result arrives.
        CameraPermissionHelper.onRequestPermissionsResult(AllianzPhotoFragment.this, requestCode, grantResults);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both camera views share one path, so the permission check runs before any camera
            // use.
            case R.id.myProfilePhotoFragment_CameraImageView:
            case R.id.imageViewCapture:
                CameraPermissionHelper.openCameraWithPermissionCheck(AllianzPhotoFragment.this);

                break;
            case R.id.remveTxt:
                // Clears the photo everywhere it is kept: the visible image, the capture URI, the
                // preference, ProfileData and imagePath. The listener is told with false.
                removeImage.setVisibility(View.GONE);
                captureUri = null;
                AppUtils.savePreference(getActivity(), "tmpProfileImg", "");
                ProfileData.saveUserImage(getActivity(), "");
                imagePath = "";
                listener.onPhotoSelected(imagePath, false);
                profileImage.setImageDrawable(null);
                profileImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.profile_new));
                break;
            case R.id.next_txt:
                // Next does not require a photo, so step 2 can be reported while imagePath is
                // still "". A second tap within four seconds is ignored through the uploading
                // flag.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    if (!uploading) {
                        uploading = true;
                        listener.onStepDone(2);
                        resetTimer.start();
                    }
                } else {
                    String msg = getString(R.string.no_Internet_connection);
                    AppUtils.showToast(getActivity(), msg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Hides any keyboard left open by the earlier step; failures are only logged.
            AppUtils.hideKeyboard(getActivity(), getView());
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * opens a chooser with the camera apps and the gallery
     */
    public void launchCameraChooser() {
        // Any failure, including in the FileProvider lookup, is logged and no chooser opens, so
        // captureUri may already point to a file nobody writes.
        try {
            File dir = new File(getActivity().getFilesDir() + File.separator + "GalriDex" + File.separator + "MyDir" + File.separator);

            // The result of mkdirs is ignored; if the directory already exists, the file is simply
            // created inside it.
            dir.mkdirs();

            // The output file is named by the current milliseconds, with no extension, so each
            // launch gets a new file name.
            String timeStamp = Long.toString(System.currentTimeMillis());
            File file = new File(dir, timeStamp);
            // FileProvider needs a content URI under an authority declared in the manifest, here
            // the package name plus ".fileprovider", so camera apps can write into private files.
            captureUri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".fileprovider", file);

            List<Intent> cameraIntents = new ArrayList<>();

            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            PackageManager packageManager = getActivity().getPackageManager();

            List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent,
                    0);

            // Builds one explicit intent per camera activity found, so each appears as its own
            // chooser entry, writes to captureUri through EXTRA_OUTPUT and gets the URI permission
            // granted.
            for (ResolveInfo res : listCam) {
                String packageName = res.activityInfo.packageName;
                final Intent intent = new Intent(captureIntent);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                AppUtils.grantUriPermissions(getActivity(), intent, captureUri);

                cameraIntents.add(intent);
            }

            // Filesystem.
            final Intent galleryIntent = new Intent();
            galleryIntent.setType("image/*");
            galleryIntent.setAction(Intent.ACTION_GET_CONTENT);


            // Chooser of filesystem options.

            Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");

            // Add the camera options.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
            // Grants the permission on the chooser as well, since the user may pick any of its
            // entries. The result arrives in onActivityResult under cameraRequestCode.
            AppUtils.grantUriPermissions(getActivity(), chooserIntent, captureUri);
            startActivityForResult(chooserIntent, cameraRequestCode);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    // shows the dialog for a camera permission that is denied for good
    public void showPermissionDenied() {
        // Shows nothing when the fragment is detached, since the dialog needs the activity.
        if (getActivity() != null) {
            DialogUtils.showPermissionSettingsDialog(getActivity(), getString(R.string.permission_never_again_title_camera)
                    , getString(R.string.permission_never_again_message_camera));
        }
    }

    public void onCameraPermissionDenied() {
        // Only logs; the user is shown nothing here.
        AppUtils.log("e", "MyProfilePhotoFragment", "showDeniedForCamera");
    }

    @Override
    public void onUpNavigation() {
        getActivity().onBackPressed();
    }

    @Override
    public String toString() {
        return "AllianzPhotoFragment";
    }

    @Override
    public void scrollToTopDelayed() {
        // After the base call, it scrolls to the bottom 500 ms later, skipping the scroll if
        // onCreateView has not yet set scrollView.
        super.scrollToTopDelayed();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scrollView != null)
                    scrollView.fullScroll(130);
            }
        }, 500);
    }
}
