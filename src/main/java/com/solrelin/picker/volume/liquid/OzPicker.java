/*
 * Offers a wheel of whole ounces from mMin to mMax in steps of one, which by default is 339 values
 * from 0 to 338 with 39 selected. setMin and setMax rebuild the list, and setSelectedValue turns
 * an ounce value into a wheel index. The wheel listener stores each selection in mSelectedValue
 * and passes it to an OnValueSelectListener, if one is set.
 */
package com.solrelin.picker.volume.liquid;

import android.content.Context;
import android.util.AttributeSet;

import com.solrelin.picker.WheelPicker;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 盎司
 */

public class OzPicker extends WheelPicker<Integer> {
    public int mMax = 338;

    public int mMin = 0;

    public int mSelectedValue = 39;

    public OnValueSelectListener mOnValueSelectListener;

    public OzPicker(Context context) {
        this(context, null);
    }

    public OzPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OzPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes the items by the widest value, which has three digits in the default range.
        setItemMaximumWidthText("000");
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumIntegerDigits(1);
        setDataFormat(numberFormat);
        setData();
        // The initial selection is made without scrolling, before this constructor registers its
        // wheel listener. With min 0 it lands on index 39.
        setSelectedValue(mSelectedValue, false);
        setOnWheelChangeListener(new OnWheelChangeListener<Integer>() {
            @Override
            public void onWheelSelected(Integer item, int position) {
                // mSelectedValue is updated only here, so it tracks the last value chosen on the
                // wheel.
                mSelectedValue = item;
                if (mOnValueSelectListener != null) {
                    mOnValueSelectListener.onOuncesSelected(item);
                }
            }
        });
    }

    /**
     * Each call replaces the whole list with one entry per ounce. A minimum above the maximum
     * leaves it empty.
     */
    public void setData() {
        List<Integer> data = new ArrayList<>();
        for (int i = mMin; i <= mMax; i++) {
            data.add(i);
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

    public int getSelectedValue() {
        return mSelectedValue;
    }

    public void setSelectedValue(int selectedValue) {
        setSelectedValue(selectedValue, true);
    }

    public void setSelectedValue(int selectedValue, boolean smoothScroll) {
        // The index is the offset from the minimum. For example, min 10 and 25 ounces give
        // position 15.
        int curPosition = selectedValue - mMin;
        setCurrentPosition(curPosition, smoothScroll);
    }

    public void setOnValueSelectListener(OnValueSelectListener listener) {
        mOnValueSelectListener = listener;
    }

    public interface OnValueSelectListener {
        void onOuncesSelected(int ounces);
    }
    
}
