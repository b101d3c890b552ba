package com.ralrenor.view.squarecrop.callback;

import android.net.Uri;

/** Gets the Uri the cropped image was written to. */
public interface SaveCallback extends Callback {
    void onSuccess(Uri uri);
}
