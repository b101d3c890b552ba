/*
 * Wheel picker of step counts built from multiples of a step size, by default 1000 to 25000 in
 * steps of 500. Setting the min, max or step rebuilds the list, and a chosen value maps to a list
 * position by the same division, so the list must exist before a selection is made. Wheel
 * selections update mSelectedValue and then notify the optional listener.
 */
package com.solrelin.picker;

import android.content.Context;
import android.util.AttributeSet;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class StepsPicker extends WheelPicker<Integer> {

    public int mMax = 25000;
    public int mMin = 1000;
    public int mStepSize = 500;
    public int mSelectedValue = 10000;
    public OnValueSelectListener mOnValueSelectListener;

    public interface OnValueSelectListener {
        void onValueSelected(int newValue);
    }

    public StepsPicker(Context context) {
        this(context, null);
    }

    public StepsPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepsPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setItemMaximumWidthText("00,000");

        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMinimumIntegerDigits(1);
        setDataFormat(formatter);

        // The list is built before the initial selection because the position 10000 / 500 - 1000 /
        // 500 = 18 indexes into it, and entry 18 is 1000 + 18 * 500 = 10000.
        setData();
        setSelectedValue(mSelectedValue, false);

        setOnWheelChangeListener(new OnWheelChangeListener<Integer>() {
            @Override
            public void onWheelSelected(Integer item, int position) {
                // mSelectedValue changes only here, when the wheel reports a selection;
                // setSelectedValue and the min, max and step setters never assign it.
                mSelectedValue = item;
                if (mOnValueSelectListener != null) {
                    mOnValueSelectListener.onValueSelected(item);
                }
            }
        });
    }

    // Values are the multiples of the step size between min and max; a non-positive step yields only 0.
    public void setData() {
        int end = 0;
        int start = 0;
        if (mStepSize > 0) {
            // Integer division floors both bounds, so a min of 1200 with a step of 500 gives start
            // 2 and a first value of 1000.
            end = mMax / mStepSize;
            start = mMin / mStepSize;
        }
        List<Integer> data = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            data.add(i * mStepSize);
        }
        setDataList(data);
    }

    public void setMax(int max) {
        // Rebuilds the list without repositioning the wheel, and mSelectedValue keeps its old
        // value.
        mMax = max;
        setData();
    }

    public void setMin(int min) {
        mMin = min;
        setData();
    }

    public void setStepSize(int stepSize) {
        mStepSize = stepSize;
        setData();
    }

    public int getSelectedValue() {
        return mSelectedValue;
    }

    public void setSelectedValue(int selectedValue) {
        setSelectedValue(selectedValue, true);
    }

    public void setSelectedValue(int selectedValue, boolean smoothScroll) {
        // Uses the same floored division as setData, so the offset lines up with list indices; a
        // step of 0 throws ArithmeticException here.
        setCurrentPosition(selectedValue / mStepSize - mMin / mStepSize, smoothScroll);
    }

    public void setOnValueSelectListener(OnValueSelectListener onValueSelectListener) {
        mOnValueSelectListener = onValueSelectListener;
    }
}
