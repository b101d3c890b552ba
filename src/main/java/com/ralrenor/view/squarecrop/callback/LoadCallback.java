package com.ralrenor.view.squarecrop.callback;

/** Told when CropImageView has loaded and shows the image. */
public interface LoadCallback {
    void onError(Throwable e);

    void onSuccess();
}
