/*
 * Extends AppCompatSeekBar without adding state or drawing: each of the three constructors passes
 * its arguments straight to the matching super constructor, so it measures, draws and handles
 * touch exactly as the standard seek bar does.
 */
package com.custom.seekbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The seek bar of the weight goal screen.
 */
public class BubbleSeekBar extends AppCompatSeekBar {

    public BubbleSeekBar(Context context) {
        super(context);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
