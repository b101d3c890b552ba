package com.galridex.photoview;

import android.content.Context;
import android.util.AttributeSet;

import com.galridex.widgets.TouchImageView;

/**
 * The full-screen photo view: an image the user can pinch to zoom and drag, as TouchImageView.
 */
public class PhotoView extends TouchImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
