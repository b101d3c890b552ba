package com.ralrenor.view.squarecrop.callback;

import android.graphics.Bitmap;

/** Gets the cropped image. */
public interface CropCallback extends Callback {
    void onSuccess(Bitmap cropped);
}
