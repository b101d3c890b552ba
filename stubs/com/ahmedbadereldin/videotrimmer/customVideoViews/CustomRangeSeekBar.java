package com.ahmedbadereldin.videotrimmer.customVideoViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/* Stands in for the video trimmer library com.ahmedbadereldin:videotrimmer (JitPack only, not served). */
/*
 * Two thumbs (0 = start, 1 = end) holding a percentage each; it draws nothing and is not dragged,
 * so listeners hear only onCreate.
 */
public class CustomRangeSeekBar extends View {

    private final float[] thumbValues = {0f, 100f};
    private final List<OnRangeSeekBarChangeListener> listeners = new ArrayList<>();

    public CustomRangeSeekBar(Context context) {
        super(context);
    }

    public CustomRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnRangeSeekBarListener(OnRangeSeekBarChangeListener listener) {
        listeners.add(listener);
    }

    public void setThumbValue(int index, float value) {
        thumbValues[index] = value;
        invalidate();
    }

    /** Called once the thumbs are set: tells the listeners each thumb's value. */
    public void initMaxWidth() {
        for (OnRangeSeekBarChangeListener listener : listeners) {
            for (int i = 0; i < thumbValues.length; i++) {
                listener.onCreate(this, i, thumbValues[i]);
            }
        }
    }
}
