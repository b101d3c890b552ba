/*
 * Offers a wheel of whole litres from mMin to mMax in steps of one, which by default is 0 to 10
 * with 1 selected. setMin and setMax rebuild the list, and setSelectedValue turns a litre value
 * into a wheel index. The wheel listener stores each selection in mSelectedValue before passing it
 * to an OnValueSelectListener, if one is set.
 */
package com.solrelin.picker.volume.liquid;

import android.content.Context;
import android.util.AttributeSet;

import com.solrelin.picker.WheelPicker;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 升
 */

public class LtrPicker extends WheelPicker<Integer> {
    public int mMax = 10;

    public int mMin = 0;

    public int mSelectedValue = 1;

    public OnValueSelectListener mOnValueSelectListener;

    public LtrPicker(Context context) {
        this(context, null);
    }

    public LtrPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LtrPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setItemMaximumWidthText("00");
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumIntegerDigits(1);
        setDataFormat(numberFormat);
        setData();
        // The initial selection is made before any wheel listener is set up in this constructor,
        // without scrolling. With min 0 it lands on index 1.
        setSelectedValue(mSelectedValue, false);
        setOnWheelChangeListener(new OnWheelChangeListener<Integer>() {
            @Override
            public void onWheelSelected(Integer item, int position) {
                // mSelectedValue is assigned only here and at declaration, so it holds the last
                // value chosen through the wheel.
                mSelectedValue = item;
                if (mOnValueSelectListener != null) {
                    mOnValueSelectListener.onLitresSelected(item);
                }
            }
        });
    }

    /**
     * Each call replaces the whole list. A minimum above the maximum produces an empty list.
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
        // The index is the offset from the minimum. For example, min 0 and 3 litres give position
        // 3.
        int curPosition = selectedValue - mMin;
        setCurrentPosition(curPosition, smoothScroll);
    }

    public void setOnValueSelectListener(OnValueSelectListener listener) {
        mOnValueSelectListener = listener;
    }

    public interface OnValueSelectListener {
        void onLitresSelected(int litres);
    }
    
}
