/*
 * Extends WheelPicker with an integer kilogram list and keeps the last chosen value in
 * mSelectedValue. The constructor sets the width sample and number format, builds the list with
 * setData, jumps to mSelectedValue without animation, and then installs a listener that updates
 * mSelectedValue and forwards the item. setData and setSelectedValue both read the public bound
 * and step fields. After changing mMin, mMax or mStepSize, setData has to run again before
 * positions and values line up.
 */
package com.solrelin.picker.volume.weight;

import android.content.Context;
import android.util.AttributeSet;

import com.solrelin.picker.WheelPicker;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of body weights in kilograms, from mMin to mMax in steps of mStepSize.
 */
public class KgPicker extends WheelPicker<Integer> {
    /**
     * These initializers run once the super constructor returns but before the rest of this
     * constructor, so setData below sees 20, 300 and step 1.
     */
    public int mMax = 300;

    public int mMin = 20;

    public int mSelectedValue = 60;

    public int mStepSize = 1;

    public OnValueSelectListener mOnValueSelectListener;

    public KgPicker(Context context) {
        this(context, null);
    }

    public KgPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KgPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A three-digit sample sizes items wide enough for the largest default value, 300.
        setItemMaximumWidthText("000");
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumIntegerDigits(1);
        // Grouping is off, so values print as plain digits with no thousands separator.
        numberFormat.setGroupingUsed(false);
        setDataFormat(numberFormat);
        setData();
        // With the defaults, 60 maps to position 60 / 1 - 20 / 1 = 40.
        setSelectedValue(mSelectedValue, false);
        setOnWheelChangeListener(new OnWheelChangeListener<Integer>() {
            @Override
            public void onWheelSelected(Integer item, int position) {
                mSelectedValue = item;
                if (mOnValueSelectListener != null) {
                    mOnValueSelectListener.onValueSelected(item);
                    // Both listener methods receive the same value, so a listener may override
                    // either one.
                    mOnValueSelectListener.onKgsSelected(item);
                }
            }
        });
    }

    /**
     * Builds multiples of mStepSize with both bounds rounded down; a step of zero or less leaves
     * a single item, 0.
     */
    public void setData() {
        List<Integer> data = new ArrayList<>();
        int minData = 0;
        int maxData = 0;
        if (mStepSize > 0) {
            // Example: mMin 20, mMax 300, step 5 gives minData 4 and maxData 60, i.e. items 20, 25
            // ... 300. With step 3, the first item is 18, below mMin.
            maxData = mMax / mStepSize;
            minData = mMin / mStepSize;
        }
        for (int i = minData; i <= maxData; i++) {
            data.add(i * mStepSize);
        }
        setDataList(data);
    }

    /**
     * mSelectedValue is written only by the wheel listener, so this returns what that listener
     * last saw, or the field's initial value.
     */
    public int getSelectedValue() {
        return mSelectedValue;
    }

    public void setSelectedValue(int selectedValue) {
        setSelectedValue(selectedValue, true);
    }

    public void setSelectedValue(int selectedValue, boolean smoothScroll) {
        // Uses the same rounded-down lower bound as setData. Example: step 5 and value 60 give 12
        // - 4 = 8, and item 8 is 20 + 8 * 5 = 60.
        setCurrentPosition(selectedValue / mStepSize - mMin / mStepSize, smoothScroll);
    }

    public void setOnValueSelectListener(OnValueSelectListener listener) {
        mOnValueSelectListener = listener;
    }

    /**
     * Both methods get the selected kilograms; a listener overrides the one it uses.
     */
    public interface OnValueSelectListener {
        default void onValueSelected(int value) {
        }

        default void onKgsSelected(int kgs) {
        }
    }
}
