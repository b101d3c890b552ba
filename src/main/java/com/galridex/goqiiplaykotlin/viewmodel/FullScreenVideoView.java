/*
 * Stretches a video view to fill whatever size its parent offers, ignoring the video's own
 * proportions.
 */
package com.galridex.goqiiplaykotlin.viewmodel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {
    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context,
                               AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context,
                               AttributeSet attrs,
                               int defStyle) {
        super(context, attrs,
                defStyle);
    }

    @Override
    public void onMeasure(int measureSpecWidth, int measureSpecHeight) {
        // The base measurement runs first so the view completes its normal measure pass; its
        // result is then overwritten with the parent's specs.
        super.onMeasure(measureSpecWidth, measureSpecHeight);
        // Take the full space offered by the parent instead of the video's aspect-fitted size.
        setMeasuredDimension(measureSpecWidth, measureSpecHeight);
    }
}
