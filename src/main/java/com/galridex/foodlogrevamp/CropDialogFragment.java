/*
 * Builds a crop dialog in code, with a CropImageView above a row of Cancel and OK buttons. It
 * loads the given Uri and waits. OK asks the view for an asynchronous crop, and the listener set
 * in onCreateView then saves the bitmap through saveCropped and reports back. The activity, Uri
 * and callback come only from the three-argument constructor, so a dialog built with the
 * no-argument one has none of them.
 */
package com.galridex.foodlogrevamp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.galridex.constants.CommonMethods;
import com.galridex.foodlogrevamp.interfaces.ICropImageResponse;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows one photo in a crop frame. OK writes the cropped part as a JPEG in the cache dir and hands
 * its Uri to onCropComplete; Cancel (or a failed save) calls onCancel. The dialog closes either
 * way.
 */
public class CropDialogFragment extends DialogFragment {

    /**
     * Final fields set only in the constructor, and not saved in any Bundle, so they are all null
     * after the system recreates the fragment.
     */
    public final Activity activity;
    public final Uri imageUri;
    public final ICropImageResponse cropImageResponse;
    public CropImageView cropImageView;

    /**
     * No-argument constructor used when the system recreates the fragment. It leaves all three
     * fields null, and onCreate then closes the dialog.
     */
    public CropDialogFragment() {
        this(null, null, null);
    }

    public CropDialogFragment(Activity activity, Uri imageUri, ICropImageResponse cropImageResponse) {
        this.activity = activity;
        this.imageUri = imageUri;
        this.cropImageResponse = cropImageResponse;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the dialog has neither its photo nor its callback, so it closes.
        if (cropImageResponse == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The stored activity serves as the context for every view, so it must not be null by the
        // time the view is built.
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        cropImageView = new CropImageView(activity);
        // Height 0 with weight 1 lets the crop view take all the height the button row does not
        // use.
        root.addView(cropImageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(activity);
        Button cancel = new Button(activity);
        cancel.setText(android.R.string.cancel);
        Button ok = new Button(activity);
        ok.setText(android.R.string.ok);
        // Both buttons get width 0 and weight 1, so they split the row evenly.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);

        // Loads the photo off the main thread, so the crop frame may stay empty for a moment.
        cropImageView.setImageUriAsync(imageUri);
        cancel.setOnClickListener(v -> {
            // Closes the dialog first, then tells the caller that the crop was cancelled.
            dismiss();
            cropImageResponse.onCancel();
        });
        // Runs once getCroppedImageAsync finishes. A null Uri from saveCropped, caused by a null
        // bitmap or a failed write, is reported as onCancel, so the caller gets exactly one of the
        // two callbacks.
        cropImageView.setOnCropImageCompleteListener((view, result) -> {
            Uri cropped = saveCropped(result.getBitmap());
            dismiss();
            if (cropped != null) {
                cropImageResponse.onCropComplete(cropped);
            } else {
                cropImageResponse.onCancel();
            }
        });
        // OK only starts the crop. The result arrives later in the listener set above.
        ok.setOnClickListener(v -> cropImageView.getCroppedImageAsync());
        return root;
    }

    /**
     * Returns a file Uri for the saved JPEG, or null when the bitmap is null or the write throws.
     */
    public final Uri saveCropped(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The name uses the current time in milliseconds, so two saves in the same millisecond
        // would write to the same file.
        File file = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the top of the 0 to 100 JPEG range.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // The try-with-resources block closes the stream before this Uri reaches the caller.
            return Uri.fromFile(file);
        } catch (Exception e) {
            // Any failure, such as the file not opening, is printed and turned into null, which
            // the listener reports as a cancel.
            CommonMethods.printStackTrace(e);
            return null;
        }
    }
}
