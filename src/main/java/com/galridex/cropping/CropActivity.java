package com.galridex.cropping;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branoza.GalriDex.R;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;

/**
 * Activity that holds the CropImageView fragment with the image to crop.
 */
public class CropActivity extends AppCompatActivity {

    /**
     * Set by MainFragment.onAttach through setCurrentFragment. onPostCreate and the result
     * handlers dereference it, so the fragment must be attached before they run.
     */
    public MainFragment mCurrentFragment;

    public Uri imageUri;

    public Uri mCropImageUri;

    public String fromWhere = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop);


        // Without the extra, fromWhere stays "" and imageUri is parsed as a URI string. Only the
        // CoachChat branch wraps a plain file path with Uri.fromFile.
        if (getIntent().hasExtra("fromWhere")){
            fromWhere = getIntent().getExtras().getString("fromWhere");
            if (fromWhere.equalsIgnoreCase("foodlog")){
                imageUri = Uri.parse(getIntent().getExtras().getString("imageUri"));
            }
            else  if (fromWhere.equalsIgnoreCase("CoachChat")){
                // Coach chat passes a plain file path
                imageUri =Uri.fromFile(new File(getIntent().getExtras().getString("imageUri")));
            }
            else {
                imageUri = Uri.parse(getIntent().getExtras().getString("imageUri"));

            }
        }
        else {
            imageUri = Uri.parse(getIntent().getExtras().getString("imageUri"));
        }




        // The fragment is created only on first launch. After recreation, the fragment manager
        // brings back the existing one.
        if (savedInstanceState == null) {
            setMainFragmentByPreset(CropDemoPreset.RECT, imageUri,fromWhere);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The transaction committed in onCreate runs during onStart, which comes before
        // onPostCreate. By this point the fragment is attached and its crop view exists.
        mCurrentFragment.updateCurrentCropViewOptions();



    }

    /**
     * Handles the result of the pick image activity and of a cancelled crop.<br>
     * A picked image is loaded into the crop view, asking for storage permission first if needed.<br>
     * A cancelled crop reloads the original image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // 200 is the pick image request. 201 links the permission request below to its branch
            // in onRequestPermissionsResult.
            if (requestCode == 200 && resultCode == RESULT_OK) {
                Uri imageUri = CropImage.getPickImageResultUri(this, data);

                // For API >= 23 we need to check specifically that we have permissions to read external storage.
                if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                    // request permissions and handle the result in onRequestPermissionsResult()
                    mCropImageUri = imageUri;
                    // The picked URI is kept in mCropImageUri because the permission callback
                    // carries no image data of its own.
                    requestPermissions(
                            new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                            201);
                } else {
                    // no permissions required or already granted, load the image into the crop view
                    mCurrentFragment.setImageUri(imageUri);
                }
            }
            else if (requestCode == 1 && resultCode == RESULT_CANCELED) {
                // This is the imageUri field from the launching intent, not a picked URI, so a
                // cancelled crop shows the original image again.
                mCurrentFragment.setImageUri(imageUri);
            }
    }

    /**
     * This is the result of the permission request for read external permission for pick/crop image flows.<br>
     * Handle result of requested permission<br>
     * <br>
     * If permission successfully granted then proceed with the pick/crop requested operation.<br>
     * If permission denied then show toast to inform user.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // 2011 restarts image picking once permission is granted. 201 loads the URI saved before
        // the request. An empty grantResults counts as a denial.
        if(requestCode==2011){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.startPickImageActivity(this);
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            }
        }


        if (requestCode == 201) {
            if (mCropImageUri != null
                    && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mCurrentFragment.setImageUri(mCropImageUri);

            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            }
        }


    }

    /**
     * Sets the crop fragment for the given preset into the UI.
     */
    public final void setMainFragmentByPreset(CropDemoPreset demoPreset, Uri imageUri,String fromWhere) {
        // replace keeps a single crop fragment in the container.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, MainFragment.newInstance(demoPreset, imageUri,fromWhere))
                .commit();
    }

    public void setCurrentFragment(MainFragment corpDemoPreset) {
        mCurrentFragment = corpDemoPreset;
    }

    public void setCurrentOptions(CropImageViewOptions options) {

    }
}
