/*
 * Wraps two WheelPicker<Integer> children in a horizontal LinearLayout and turns their positions
 * into a feet and inch pair. Both wheels share one change listener. Whichever wheel moves,
 * onLengthSelected reads both wheels' current positions through getFeet and getInch instead of
 * using the item the wheel passed in. Values map to positions by a fixed offset: each list is
 * filled in ascending order from its lower bound, so feet sit at feet - MIN_FEET and inches at
 * inch.
 */
package com.solrelin.picker.length;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solrelin.picker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A height as two wheels side by side: feet (1 to 8) and inches (0 to 11). A change on either
 * wheel reports the pair to the listener.
 */
public class FeetInchPicker extends LinearLayout {

    public interface OnLengthSelectListener {
        void onLengthSelected(int feet, int inch);
    }

    private static final int MIN_FEET = 1;
    private static final int MAX_FEET = 8;

    private final WheelPicker<Integer> mFeetPicker;
    private final WheelPicker<Integer> mInchPicker;
    private OnLengthSelectListener mOnLengthSelectListener;

    public FeetInchPicker(Context context) {
        this(context, null);
    }

    public FeetInchPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeetInchPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // Both wheels get the same XML attributes, so styling set on this view applies to each
        // wheel alike.
        mFeetPicker = new WheelPicker<>(context, attrs);
        mInchPicker = new WheelPicker<>(context, attrs);
        List<Integer> feet = new ArrayList<>();
        // Position 0 holds MIN_FEET, so the eight items 1..8 sit at positions 0..7.
        for (int i = MIN_FEET; i <= MAX_FEET; i++) {
            feet.add(i);
        }
        List<Integer> inches = new ArrayList<>();
        for (int i = 0; i <= 11; i++) {
            inches.add(i);
        }
        mFeetPicker.setDataList(feet);
        mInchPicker.setDataList(inches);
        // A width of 0 with weight 1 gives each wheel an equal share of the row's width.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(mFeetPicker, params);
        // The second wheel gets its own copy of the same width and weight rather than sharing one
        // params object.
        addView(mInchPicker, new LayoutParams(params));
        // The lambda ignores item and position because it reports both wheels, not just the one
        // that moved.
        WheelPicker.OnWheelChangeListener<Integer> listener = (item, position) -> onLengthSelected();
        mFeetPicker.setOnWheelChangeListener(listener);
        mInchPicker.setOnWheelChangeListener(listener);
    }

    private void onLengthSelected() {
        if (mOnLengthSelectListener != null) {
            mOnLengthSelectListener.onLengthSelected(getFeet(), getInch());
        }
    }

    public int getFeet() {
        // The current position indexes the data list, so position 4 returns 5.
        return mFeetPicker.getDataList().get(mFeetPicker.getCurrentPosition());
    }

    public int getInch() {
        return mInchPicker.getDataList().get(mInchPicker.getCurrentPosition());
    }

    /**
     * Moves both wheels; values outside the wheels' ranges leave that wheel where it is.
     */
    public void setLength(int feet, int inch) {
        // Shifts by MIN_FEET to turn a value into a position, e.g. 5 ft goes to position 4.
        mFeetPicker.setCurrentPosition(feet - MIN_FEET, false);
        // No offset is needed because the inch list starts at 0, so 7 in goes to position 7.
        mInchPicker.setCurrentPosition(inch, false);
    }

    public void setIndicatorText(String feetText, String inchText) {
        mFeetPicker.setIndicatorText(feetText);
        mInchPicker.setIndicatorText(inchText);
    }

    public void setOnLengthSelectListener(OnLengthSelectListener onLengthSelectListener) {
        mOnLengthSelectListener = onLengthSelectListener;
    }
}
