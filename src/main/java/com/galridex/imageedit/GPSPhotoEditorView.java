/*
 * PhotoEditorView under its own name, adding nothing; each constructor passes its arguments
 * straight to the matching constructor of the parent.
 */
package com.galridex.imageedit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The editing surface of the GPS share card editor.
 */
public class GPSPhotoEditorView extends PhotoEditorView {

    public GPSPhotoEditorView(Context context) {
        super(context);
    }

    public GPSPhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GPSPhotoEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
