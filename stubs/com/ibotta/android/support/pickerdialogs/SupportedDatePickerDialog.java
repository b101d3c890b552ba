package com.ibotta.android.support.pickerdialogs;

import android.app.DatePickerDialog;
import android.content.Context;

/* Stands in for ibotta's support-picker-dialogs (com.ibotta:support-picker-dialogs, not served): the platform DatePickerDialog. */
public class SupportedDatePickerDialog extends DatePickerDialog {

    public SupportedDatePickerDialog(Context context, int themeResId, OnDateSetListener listener,
                                     int year, int monthOfYear, int dayOfMonth) {
        super(context, themeResId, listener, year, monthOfYear, dayOfMonth);
    }
}
