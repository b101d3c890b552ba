/*
 * Builds its two fixed children in the constructor: the photo first, then the drawing layer over
 * it, so overlays the editor adds later stack on top of both. getSource() and
 * getBrushDrawingView() hand these to PhotoEditor.
 */
package com.galridex.imageedit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The editing surface: the photo (getSource()) with the drawing layer over it; the editor adds its
 * texts, emoji and stickers on top.
 */
public class PhotoEditorView extends RelativeLayout {

    private final ImageView mImgSource;
    private final BrushDrawingView mBrushDrawingView;

    public PhotoEditorView(Context context) {
        this(context, null);
    }

    public PhotoEditorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mImgSource = new ImageView(context);
        // Full width with a wrap height and adjusted bounds, the photo keeps its aspect ratio and
        // sits centred vertically.
        mImgSource.setAdjustViewBounds(true);
        LayoutParams sourceParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sourceParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(mImgSource, sourceParams);
        mBrushDrawingView = new BrushDrawingView(context);
        // The drawing layer fills the whole surface, so strokes can reach beyond the photo's
        // edges.
        LayoutParams brushParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mBrushDrawingView, brushParams);
    }

    public ImageView getSource() {
        return mImgSource;
    }

    BrushDrawingView getBrushDrawingView() {
        return mBrushDrawingView;
    }
}
