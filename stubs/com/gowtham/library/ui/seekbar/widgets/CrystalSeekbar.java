package com.gowtham.library.ui.seekbar.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.gowtham.library.ui.seekbar.interfaces.OnSeekbarFinalValueListener;

/* Stands in for the video trimmer library com.github.a914-gowtham:android-video-trimmer (not served). */
public class CrystalSeekbar extends View {

    private float maxValue = 100f;
    private float minStartValue;
    private float selected;
    private OnSeekbarFinalValueListener finalValueListener;

    public CrystalSeekbar(Context context) {
        super(context);
    }

    public CrystalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrystalSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CrystalSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    public void apply() {
        selected = Math.min(maxValue, minStartValue);
        invalidate();
    }

    public void setOnSeekbarFinalValueListener(OnSeekbarFinalValueListener listener) {
        // Stored but never called here, unlike the library, which calls it when the thumb is
        // released.
        finalValueListener = listener;
    }
}
