package com.ralrenor.view.squarecrop.callback;

/** Told when CropImageView has loaded and shows the image. */
public interface LoadCallback extends Callback {
    void onSuccess();
}
