/*
 * Offers a wheel of millilitres from mMin to mMax in steps of mStepSize, which by default gives
 * the ten values 0, 100, …, 900 with 0 selected. Every bound or step setter rebuilds the list, and
 * setSelectedValue turns a millilitre value into a wheel index. The wheel listener stores each
 * selection in mSelectedValue and passes it on to an OnValueSelectListener, if one is set.
 */
package com.solrelin.picker.volume.liquid;

import android.content.Context;
import android.util.AttributeSet;

import com.solrelin.picker.WheelPicker;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 毫升
 */
public class MlPicker extends WheelPicker<Integer> {
    public int mMax = 900;

    public int mMin = 0;

    public int mSelectedValue = 0;

    public int mStepSize = 100;

    public OnValueSelectListener mOnValueSelectListener;

    public MlPicker(Context context) {
        this(context, null);
    }

    public MlPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MlPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes the items by the widest default value, which has three digits.
        setItemMaximumWidthText("000");
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumIntegerDigits(1);
        setDataFormat(numberFormat);
        setData();
        // The initial selection is made without scrolling, before this constructor registers its
        // wheel listener.
        setSelectedValue(mSelectedValue, false);
        setOnWheelChangeListener(new OnWheelChangeListener<Integer>() {
            @Override
            public void onWheelSelected(Integer item, int position) {
                // mSelectedValue changes only here, so it reflects the last value chosen on the
                // wheel.
                mSelectedValue = item;
                if (mOnValueSelectListener != null) {
                    mOnValueSelectListener.onMillisSelected(item);
                }
            }
        });
    }

    /**
     * Both bounds are divided by the step and then multiplied back. With the defaults, indices
     * 0..9 become 0..900. A step of zero or less leaves one entry, 0.
     */
    public void setData() {
        List<Integer> data = new ArrayList<>();
        int minData = 0;
        int maxData = 0;
        if (mStepSize > 0) {
            maxData = mMax / mStepSize;
            minData = mMin / mStepSize;
        }
        for (int i = minData; i <= maxData; i++) {
            data.add(i * mStepSize);
        }
        setDataList(data);
    }

    public void setMax(int max) {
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
        // Both terms are integer quotients, so values that fall between steps round down. For
        // example, 250 with step 100 and min 0 gives index 2, which is 200.
        int curPosition = selectedValue / mStepSize - mMin / mStepSize;
        setCurrentPosition(curPosition, smoothScroll);
    }

    public void setOnValueSelectListener(OnValueSelectListener listener) {
        mOnValueSelectListener = listener;
    }

    public interface OnValueSelectListener {
        void onMillisSelected(int millis);
    }
    
}
