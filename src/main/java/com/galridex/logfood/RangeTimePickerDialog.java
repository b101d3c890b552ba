/*
 * Time picker dialog that keeps the chosen time inside a range. Each change is checked against the
 * min and max bounds, and an out-of-range change is undone by resetting the picker to the last
 * accepted time. Only the upper bound has a setter. The lower bound starts at -1, below any hour,
 * so it admits everything unless the public fields are set directly.
 */
package com.galridex.logfood;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import com.galridex.constants.CommonMethods;

/**
 * A simple dialog containing an {@link android.widget.TimePicker}.
 */
public class RangeTimePickerDialog extends TimePickerDialog {

    public int minHour;

    public int minMinute;

    public int maxHour;

    public int maxMinute;

    /**
     * Last time that passed the range check; onTimeChanged falls back to it.
     */
    public int currentHour;

    public int currentMinute;

    public RangeTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
        super(context, callBack, hourOfDay, minute, is24HourView);
        this.minHour = -1;
        this.minMinute = -1;
        this.maxHour = 23;
        this.maxMinute = 59;

        this.currentHour = hourOfDay;
        this.currentMinute = minute;
        updateTime(currentHour, currentMinute);
        try {
            TimePicker tp = new TimePicker(context);
            tp.setOnTimeChangedListener(this);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Bounds are inclusive: setMax(18, 30) allows 18:30 but rejects 18:31.
     */
    public void setMax(int hour, int minute) {

        this.maxHour = hour;
        this.maxMinute = minute;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

        boolean validTime = true;
        if (hourOfDay < minHour || (hourOfDay == minHour && minute < minMinute)) {
            validTime = false;
        }

        if (hourOfDay > maxHour || (hourOfDay == maxHour && minute > maxMinute)) {
            validTime = false;
        }

        if (validTime) {
            currentHour = hourOfDay;
            currentMinute = minute;
        }

        // Runs for valid and invalid changes alike. With a max of 18:30 and a current time of
        // 18:00, a move to 19:00 snaps the picker back to 18:00.
        updateTime(currentHour, currentMinute);
    }
}
