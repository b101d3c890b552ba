/*
 * Subclass of PhotoEditor with no behaviour of its own; its Builder returns its own type from the
 * chained setter and from build(), so a chain started on it ends in a GPSPhotoEditor.
 */
package com.galridex.imageedit;

import android.content.Context;

/**
 * The photo editor of the GPS share card editor.
 */
public class GPSPhotoEditor extends PhotoEditor {

    protected GPSPhotoEditor(Builder builder) {
        super(builder);
    }

    public static class Builder extends PhotoEditor.Builder {

        public Builder(Context context, PhotoEditorView photoEditorView) {
            super(context, photoEditorView);
        }

        @Override
        public Builder setPinchTextScalable(boolean textPinchZoomable) {
            super.setPinchTextScalable(textPinchZoomable);
            return this;
        }

        @Override
        public GPSPhotoEditor build() {
            return new GPSPhotoEditor(this);
        }
    }
}
