package com.gowtham.library.ui.seekbar.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.gowtham.library.ui.seekbar.interfaces.OnRangeSeekbarChangeListener;
import com.gowtham.library.ui.seekbar.interfaces.OnRangeSeekbarFinalValueListener;

/* Stands in for the video trimmer library com.github.a914-gowtham:android-video-trimmer (not served). */
public class CrystalRangeSeekbar extends View {

    private float minValue = 0f;
    private float maxValue = 100f;
    private float minStartValue = 0f;
    private float maxStartValue = 100f;
    private float gap;
    private float fixGap = -1f;
    private float selectedMin;
    private float selectedMax;
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;

    public CrystalRangeSeekbar(Context context) {
        super(context);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    public CrystalRangeSeekbar setGap(float gap) {
        this.gap = gap;
        return this;
    }

    public CrystalRangeSeekbar setFixGap(float fixGap) {
        this.fixGap = fixGap;
        return this;
    }

    /** Applies the values set and reports the selected range (as Long values) to the change listener. */
    public void apply() {
        selectedMin = Math.max(minValue, minStartValue);
        selectedMax = Math.min(maxValue, fixGap >= 0 ? selectedMin + fixGap : maxStartValue);
        if (selectedMax - selectedMin < gap) selectedMax = Math.min(maxValue, selectedMin + gap);
        // The stub has no onDraw, so this redraws nothing, unlike the library, which paints the
        // bar and thumbs.
        invalidate();
        if (changeListener != null) {
            changeListener.valueChanged((long) selectedMin, (long) selectedMax);
        }
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
        if (listener != null) listener.valueChanged((long) selectedMin, (long) selectedMax);
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        // Stored but never called here, unlike the library, which calls it when a drag ends.
        finalValueListener = listener;
    }
}
