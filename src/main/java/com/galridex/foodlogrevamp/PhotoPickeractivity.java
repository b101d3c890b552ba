/*
 * Opens the system photo picker for images only and returns the chosen Uris to the caller as an
 * "images" list with RESULT_OK. The list is cut so that, together with the photos already held in
 * FoodUtils.lstUri, no more than five are returned. A back press also returns RESULT_OK, with an
 * empty list.
 */
package com.galridex.foodlogrevamp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickeractivity extends AppCompatActivity {

    public ActivityResultLauncher<PickVisualMediaRequest> pickMedia;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The picker itself allows at most five images in one pick.
        int photoPicker = 5;
        pickMedia = registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(photoPicker), (uris) -> {
             List<Uri> lUris = uris;
            ArrayList<Uri> lUri = new ArrayList<Uri>();

            // With no list from the picker, an empty list is returned.
            if(lUris!=null) {
                ArrayList<Uri> lUrisListAll = new ArrayList<Uri>();
                for(int i=0; i<lUris.size(); i++){
                    lUrisListAll.add(lUris.get(i));
                }
                int lMaxPhotoLeftCount = 5 - FoodUtils.lstUri.size();//at most 5 photos, counting the ones already picked
                int lSelectedPhtoCount = lUrisListAll.size();
                // With 3 already held and 4 selected, 2 slots are left and the first two
                // selections are kept; with 5 or more held the count is zero or less and none are
                // kept.
                int lMinPhotoCount = Math.min(lSelectedPhtoCount, lMaxPhotoLeftCount);
                for(int i=0; i < lMinPhotoCount; i++)
                {
                    lUri.add(lUrisListAll.get(i));
                }
                lUrisListAll.clear();


            }
            Intent result = new Intent();
            result.putParcelableArrayListExtra("images", lUri);
            setResult(RESULT_OK, result);


            finish();
        });
        // The picker opens at once from the first onCreate; this activity sets no layout of its own.
        if (savedInstanceState == null) {
            pickMedia.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
        }
    }


    @Override

    public void onBackPressed() {

        super.onBackPressed();

        Intent result = new Intent();
        ArrayList<Uri> lUri = new ArrayList<Uri>();
        result.putParcelableArrayListExtra("images", lUri);
        setResult(RESULT_OK, result);

        finish();
    }


}
