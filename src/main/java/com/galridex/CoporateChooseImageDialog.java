/*
 * A bottom sheet that offers three ways to pick an image and reports the tapped one through a
 * callback. The constructor stores the callback and then inflates the sheet, so its rows are wired
 * as soon as it exists. Each tap sends one choice and closes the sheet.
 */
package com.galridex;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.branoza.GalriDex.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class CoporateChooseImageDialog extends BottomSheetDialog implements View.OnClickListener {

    public CorporateImagePick corporateImagePick;
    public LinearLayout llCamera;
    public LinearLayout llDocument;
    public LinearLayout llImage;

    public enum IMAGEPICK {
        CAMERA, GALLERY, IMAGE
    }


    public interface CorporateImagePick {
        void onOptionSelect(IMAGEPICK imagepickType );
    }

    public CoporateChooseImageDialog(@NonNull Context context, CorporateImagePick corporateImagePick) {
        super(context);
        this.corporateImagePick = corporateImagePick;
        init();
    }

    /**
     * Called from the constructor. The layout must hold views with ids llCamera, llDocument and
     * llImage, since each of them gets this dialog as its click listener.
     */
    public void init() {
        View contentView = getLayoutInflater().inflate(R.layout.bottomsheet_image_picker, null);
        setContentView(contentView);
        llCamera = contentView.findViewById(R.id.llCamera);
        llDocument = contentView.findViewById(R.id.llDocument);
        llImage = contentView.findViewById(R.id.llImage);

        llCamera.setOnClickListener(this);
        llDocument.setOnClickListener(this);
        llImage.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {

        // Rows map to choices as follows: llCamera gives CAMERA, llImage gives IMAGE and
        // llDocument gives GALLERY. With no callback set, a tap only closes the sheet.
        if (view.getId() == R.id.llCamera) {
            if(corporateImagePick != null)
                corporateImagePick.onOptionSelect(IMAGEPICK.CAMERA);
        } else if (view.getId() == R.id.llImage) {
            if(corporateImagePick != null)
                corporateImagePick.onOptionSelect(IMAGEPICK.IMAGE);
        } else if (view.getId() == R.id.llDocument) {
            if(corporateImagePick != null)
                corporateImagePick.onOptionSelect(IMAGEPICK.GALLERY);
        }
        dismiss();

    }
}
