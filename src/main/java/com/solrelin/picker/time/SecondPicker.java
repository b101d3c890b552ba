/*
 * Offers a scrollable wheel of whole seconds between mMin and mMax in steps of mStepSize, each
 * shown with at least two digits. Every setter stores its field and then rebuilds the list through
 * updateSecond. setSelectedSec turns a second value into a wheel index. The wheel listener passes
 * each chosen value on to an OnSecondSelectedListener, if one is set.
 */
package com.solrelin.picker.time;

import android.content.Context;
import android.util.AttributeSet;

import com.solrelin.picker.WheelPicker;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 秒
 */
public class SecondPicker extends WheelPicker<Integer> {

    public int mMax = 59;

    public int mMin = 0;

    public int mStepSize = 1;

    public OnSecondSelectedListener mOnSecondSelectedListener;

    public SecondPicker(Context context) {
        this(context, null);
    }

    public SecondPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecondPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes the items by the widest text the two-digit format can produce.
        setItemMaximumWidthText("00");
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumIntegerDigits(2);
        setDataFormat(numberFormat);
        updateSecond();
        setOnWheelChangeListener(new OnWheelChangeListener<Integer>() {
            @Override
            public void onWheelSelected(Integer item, int position) {
                if (mOnSecondSelectedListener != null) {
                    mOnSecondSelectedListener.onSecondSelected(item);
                }
            }
        });
    }

    /**
     * Integer division rounds both bounds down to a multiple of the step. For example, min 0, max
     * 59 and step 5 give indices 0..11 and values 0, 5, …, 55. A step of zero or less leaves both
     * indices at 0, so the list holds the single value 0.
     */
    public final void updateSecond() {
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
        updateSecond();
    }

    public void setMin(int min) {
        mMin = min;
        updateSecond();
    }

    public void setStepSize(int stepSize) {
        mStepSize = stepSize;
        updateSecond();
    }

    public void setSelectedSec(int selectedSec) {
        setSelectedSec(selectedSec, true);
    }

    public void setSelectedSec(int selectedSec, boolean smoothScroll) {
        // Converts a value into an index relative to the first entry. For example, step 5, min 0
        // and 37 seconds give 37/5 - 0 = 7, which selects 35.
        int curPosition = selectedSec / mStepSize - mMin / mStepSize;
        setCurrentPosition(curPosition, smoothScroll);
    }

    public interface OnSecondSelectedListener {
        public void onSecondSelected(int selectedSec);
    }

    public void setmOnSecondSelectedListener(OnSecondSelectedListener mOnSecondSelectedListener) {
        this.mOnSecondSelectedListener = mOnSecondSelectedListener;
    }
}
