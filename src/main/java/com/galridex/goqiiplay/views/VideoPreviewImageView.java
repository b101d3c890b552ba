/*
 * Image view whose height is always derived from its measured width at a fixed ratio.
 */
package com.galridex.goqiiplay.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class VideoPreviewImageView extends AppCompatImageView {
    public VideoPreviewImageView(Context context) {
        super(context);
    }

    public VideoPreviewImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPreviewImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        // Keep a 16:9 aspect ratio based on the measured width
        int h = Math.round(w * 0.5625F);
        // This replaces whatever height the parent allowed, so the layout's height setting has no
        // effect.
        setMeasuredDimension(w, h);

    }
}
