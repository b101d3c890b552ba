package com.ahmedbadereldin.videotrimmer.customVideoViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/* Stands in for the video trimmer library com.ahmedbadereldin:videotrimmer (JitPack only, not served). */
public class CustomRangeSeekBar extends View {

    private final float[] thumbValues = {0f, 100f};

    public CustomRangeSeekBar(Context context) {
        super(context);
    }

    public CustomRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThumbValue(int index, float value) {
        thumbValues[index] = value;
        invalidate();
    }
}
