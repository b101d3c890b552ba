/*
 * Keeps a selected year, month (1 to 12) and day and shows them on three integer WheelPickers laid
 * side by side with equal widths. updateWheels clamps the selection to the minimum and maximum
 * dates, refills each wheel with the values allowed for the current year and month, and moves each
 * wheel to its value. Year and month changes go through updateWheels because they change which
 * months and days exist, and every wheel change then passes the date to the listener.
 */
package com.solrelin.picker.date;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solrelin.picker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A date as three wheels: day, month (1 to 12) and year. The wheels only offer dates between the
 * minimum and maximum dates; a change on any wheel reports the date to the listener.
 */
public class DatePicker extends LinearLayout {

    /**
     * Told the selected date; month runs from 1 to 12.
     */
    public interface a {
        void a(int year, int month, int day);
    }

    private final WheelPicker<Integer> mDayPicker;
    private final WheelPicker<Integer> mMonthPicker;
    private final WheelPicker<Integer> mYearPicker;
    private final Calendar mMinDate = Calendar.getInstance();
    /**
     * The maximum starts at the moment of construction, and the constructor sets the minimum to 1
     * January 1900.
     */
    private final Calendar mMaxDate = Calendar.getInstance();
    private int mYear;
    private int mMonth;
    private int mDay;
    private a mOnDateSelectedListener;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        mMinDate.set(1900, Calendar.JANUARY, 1);
        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        mMonth = today.get(Calendar.MONTH) + 1;
        mDay = today.get(Calendar.DAY_OF_MONTH);
        // All three wheels take the same attributes, so they share one style.
        mDayPicker = new WheelPicker<>(context, attrs);
        mMonthPicker = new WheelPicker<>(context, attrs);
        mYearPicker = new WheelPicker<>(context, attrs);
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(mDayPicker, params);
        // Each wheel gets its own copy of the equal-weight params.
        addView(mMonthPicker, new LayoutParams(params));
        addView(mYearPicker, new LayoutParams(params));
        mYearPicker.setOnWheelChangeListener((item, position) -> {
            mYear = item;
            updateWheels();
            onDateSelected();
        });
        mMonthPicker.setOnWheelChangeListener((item, position) -> {
            mMonth = item;
            updateWheels();
            onDateSelected();
        });
        // A day change alters no range, so it skips updateWheels.
        mDayPicker.setOnWheelChangeListener((item, position) -> {
            mDay = item;
            onDateSelected();
        });
        // Fills the wheels for today's date before any limits are set.
        updateWheels();
    }

    private void onDateSelected() {
        if (mOnDateSelectedListener != null) {
            mOnDateSelectedListener.a(mYear, mMonth, mDay);
        }
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    /**
     * Fills the wheels for the current year and month within the limits, keeps the selection
     * inside them and puts each wheel on it.
     */
    private void updateWheels() {
        int minYear = mMinDate.get(Calendar.YEAR);
        int maxYear = mMaxDate.get(Calendar.YEAR);
        mYear = Math.max(minYear, Math.min(maxYear, mYear));
        // The month limits only narrow in the boundary years; for example, a minimum of 15 March
        // 2020 with year 2020 gives months 3 to 12.
        int minMonth = mYear == minYear ? mMinDate.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = mYear == maxYear ? mMaxDate.get(Calendar.MONTH) + 1 : 12;
        mMonth = Math.max(minMonth, Math.min(maxMonth, mMonth));
        Calendar month = Calendar.getInstance();
        // Setting day 1 keeps the calendar from rolling into the next month, so getActualMaximum
        // reads this month's length, for example 29 for February 2024.
        month.set(mYear, mMonth - 1, 1);
        // With that same minimum, March 2020 offers days 15 to 31.
        int minDay = mYear == minYear && mMonth == minMonth && minMonth == mMinDate.get(Calendar.MONTH) + 1 ? mMinDate.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = mYear == maxYear && mMonth == maxMonth && maxMonth == mMaxDate.get(Calendar.MONTH) + 1 ? mMaxDate.get(Calendar.DAY_OF_MONTH) : month.getActualMaximum(Calendar.DAY_OF_MONTH);
        mDay = Math.max(minDay, Math.min(maxDay, mDay));
        // The lists are set before the positions so each index is checked against the new range;
        // setDataList alone clamps without telling the listeners.
        mYearPicker.setDataList(range(minYear, maxYear));
        mMonthPicker.setDataList(range(minMonth, maxMonth));
        mDayPicker.setDataList(range(minDay, maxDay));
        // Positions are offsets from the first value of each range. A changed position is reported
        // to the listeners above, which may run updateWheels and onDateSelected again.
        mYearPicker.setCurrentPosition(mYear - minYear, false);
        mMonthPicker.setCurrentPosition(mMonth - minMonth, false);
        mDayPicker.setCurrentPosition(mDay - minDay, false);
    }

    /**
     * Selects the date; month runs from 1 to 12.
     */
    public void setDate(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
        // updateWheels clamps out-of-range values rather than rejecting them.
        updateWheels();
    }

    public void setMinDate(long date) {
        // Milliseconds since the epoch, read in the default time zone.
        mMinDate.setTimeInMillis(date);
        updateWheels();
    }

    public void setMaxDate(long date) {
        mMaxDate.setTimeInMillis(date);
        updateWheels();
    }

    public void setOnDateSelectedListener(a onDateSelectedListener) {
        mOnDateSelectedListener = onDateSelectedListener;
    }
}
