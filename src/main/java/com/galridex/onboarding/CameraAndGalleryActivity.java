/*
 * Hosts a camera-or-gallery image picker behind a full-screen click-to-cancel layout and hands the
 * chosen image URI back to its caller. onCreate requests the camera and media-image permissions,
 * and the answer comes back through isPermissionGranted. A grant leads to openImageIntent, which
 * starts a chooser. A denial leads to onBackPressed. The chooser result goes through
 * onActivityResult to handleSendImage. That method returns an "imageUrl" extra with RESULT_OK and
 * finishes. outputFileUri is the state shared along this path.
 */
package com.galridex.onboarding;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.galridex.constants.CommonMethods;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.interfaces.IPermissionCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CameraAndGalleryActivity extends AppCompatActivity implements View.OnClickListener, IPermissionCheck {

    /**
     * Request code for the chooser started in openImageIntent, matched again in onActivityResult.
     */
    public final int OPEN_CAMERA_OR_GALLERY_INTENT=696;
    /**
     * Set to the camera's FileProvider target before the chooser opens, replaced by the picked URI
     * for a gallery result, then read by handleSendImage.
     */
    public Uri outputFileUri;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is the only content, and a tap on it cancels through onClick, so the user
        // can still leave if no chooser opens, for example after an exception in openImageIntent.
        LinearLayout linearLayout = new LinearLayout(getApplicationContext());
        linearLayout.setBackgroundColor(Color.parseColor("#00000000"));
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(linearLayout);
        linearLayout.setOnClickListener(this);
        // The permission result arrives through isPermissionGranted, so openImageIntent runs only
        // after a grant.
        PermissionConstant.Companion.callPermissionActivityFromGalridexWebView(this,PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION(),this);
    }

    public void openImageIntent() {
        try{
            final File root = new File(getCacheDir().getPath());
            // The name comes from the current time in milliseconds, so each call targets a fresh
            // "<millis>.jpg" in the cache directory.
            final String fname = Calendar.getInstance().getTimeInMillis() + ".jpg";
            final File sdImageMainDirectory = new File(root, fname);
            // getUriForFile throws if no FileProvider is set up for this authority; the catch
            // below logs it and no chooser starts.
            outputFileUri = FileProvider.getUriForFile(
                    this, getApplicationContext().getPackageName() + ".fileprovider", sdImageMainDirectory);

            List<Intent> cameraIntents = new ArrayList<>();
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            captureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);

            PackageManager packageManager = getPackageManager();
            List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
            // Builds one capture intent per resolved camera activity, pinned to that component and
            // given outputFileUri as EXTRA_OUTPUT, so the chooser lists each camera app as its own
            // entry.
            for (ResolveInfo res : listCam) {
                String packageName = res.activityInfo.packageName;
                final Intent intent = new Intent(captureIntent);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                intent.putExtra(".nomedia", ".nomedia");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                CommonMethods.grantUriReadWrirePermission(this, intent, outputFileUri);
                cameraIntents.add(intent);
            }

            final Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            galleryIntent.putExtra(android.content.Intent.EXTRA_LOCAL_ONLY, true);
            galleryIntent.setType("image/*");
            // Gallery pick is the chooser's main intent, and the camera intents are added as
            // initial entries; if no camera activity resolves, only the gallery is offered.
            final Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
            startActivityForResult(chooserIntent, OPEN_CAMERA_OR_GALLERY_INTENT);
        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
    }


    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OPEN_CAMERA_OR_GALLERY_INTENT) {
            if (resultCode == Activity.RESULT_OK)
                handleSendImage(data, 300);
            else{
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
            return;
        }else if(requestCode==9090){
            if(resultCode != Activity.RESULT_OK){
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
            return;

        }
        // For any other request code it finishes only on an explicit cancel.
        if(resultCode==Activity.RESULT_CANCELED){
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    public final void handleSendImage(Intent data, int orientation) {
        // The action is read only when the result carries a URI; otherwise it is the empty string,
        // which never equals ACTION_IMAGE_CAPTURE.
        final String action = data != null && data.getData() != null ? data.getAction() : "";
        // Without returned data the image is the one the camera wrote to outputFileUri
        final boolean isCamera = data == null || data.getData() == null || MediaStore.ACTION_IMAGE_CAPTURE.equals(action);
        // A gallery result replaces the camera file URI with the picked content URI; a camera
        // result with null data keeps the FileProvider URI set in openImageIntent.
        if (!isCamera) {
            outputFileUri = data.getData();
        }
        try {
            Intent dataIntent=new Intent();
            // With a null outputFileUri no result is set and the activity stays open.
            if(outputFileUri != null){
                dataIntent.putExtra("imageUrl", outputFileUri.toString());
                setResult(Activity.RESULT_OK,dataIntent);
                finish();
            }

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the background cancels and returns an empty "outputImagePath" extra.
        Intent intent = new Intent();
        intent.putExtra("outputImagePath", "");
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The cancel result is set before super.onBackPressed finishes the activity, so a
        // permission denial also reaches the caller as RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void isPermissionGranted(PermissionDataModel model) {
        if(model.isGranted()){
            openImageIntent();
        }else{
            onBackPressed();
        }
    }
}
