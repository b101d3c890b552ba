/*
 * Callback with two outcomes: onCropComplete delivers a Uri, and onCancel carries nothing.
 */
package com.galridex.foodlogrevamp.interfaces;

import android.net.Uri;

public interface ICropImageResponse {

    void onCropComplete(Uri uri);

    void onCancel();
}
