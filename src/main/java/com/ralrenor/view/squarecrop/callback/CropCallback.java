package com.ralrenor.view.squarecrop.callback;

import android.graphics.Bitmap;

/** Gets the cropped image. */
public interface CropCallback {
    void onError(Throwable e);

    void onSuccess(Bitmap cropped);
}
