/*
 * Bottom-sheet date picker that allows only today or earlier dates. onCreateView inflates the
 * sheet and blocks cancelling the dialog. Cancel closes the sheet without a callback. Set builds a
 * Date from the picker, formats it and passes both to the listener given through
 * setOnDateTimeSelectedListener, then closes the sheet.
 */
package com.galridex.foodlogrevamp.customviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;

import com.branoza.GalriDex.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerBottomSheet extends BottomSheetDialogFragment {
    public DatePicker datePicker;
    public Button btnSet, btnCancel;

    public OnDateTimeSelectedListener listener;

    public static DatePickerBottomSheet newInstance() {
        return new DatePickerBottomSheet();
    }

    public void setOnDateTimeSelectedListener(OnDateTimeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottomsheet_date_picker, container, false);
        // With cancelling off, the back button and outside taps do not close the sheet, so only
        // the two buttons do.
        getDialog().setCancelable(false);
        btnCancel = view.findViewById(R.id.btnCancel);
        btnSet = view.findViewById(R.id.btnSet);
        datePicker = view.findViewById(R.id.timePicker);

        // The maximum is the current moment, so the picker cannot move to a future day.
        datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = datePicker.getYear();
                int month = datePicker.getMonth();
                int day = datePicker.getDayOfMonth();

                // The Calendar starts at now, and set replaces only the year, month and day, so
                // the resulting Date keeps the current time of day. DatePicker months are
                // zero-based like Calendar's, so the month is passed unchanged.
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, day);

                // The pattern gives a two-digit day, the month name abbreviated in the default
                // locale, a two-digit year and a trailing space.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy ", Locale.getDefault());
                String formattedDate = sdf.format(calendar.getTime());
                // With no listener set, Set only closes the sheet.
                if (listener != null) {
                    listener.onDateTimeSelected(formattedDate, calendar.getTime());
                }

                dismiss();
            }
        });

        return view;
    }

    public interface OnDateTimeSelectedListener {
        void onDateTimeSelected(String dateTime, Date date);
    }
}
