package com.galridex.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * A date picker dialog that opens on the "year", "month" and "day" arguments and hands the chosen
 * date to the listener given with setCallBack.
 */
public class DatePickerFragment extends DialogFragment {

    public DatePickerDialog.OnDateSetListener onDateSetListener;

    public void setCallBack(DatePickerDialog.OnDateSetListener listener) {
        onDateSetListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new DatePickerDialog(getActivity(), onDateSetListener, args.getInt("year"), args.getInt("month"), args.getInt("day"));
    }
}
