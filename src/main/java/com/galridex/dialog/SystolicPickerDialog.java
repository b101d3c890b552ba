/*
 * Dialog fragment for picking a systolic number from 70 to 220 with a NumberPicker, starting from
 * a passed value or 120. Done reports the value to the listener and Cancel reports the cancel;
 * both then dismiss. onCreateView inflates and sizes the layout. onViewCreated then runs
 * initViews, initData and initListeners in that order, because the last two use the views the
 * first one finds.
 */
package com.galridex.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import com.branoza.GalriDex.R;

public class SystolicPickerDialog extends DialogFragment implements View.OnClickListener {
    public NumberPicker pickerSystolic;
    public Button btnCancel, btnDone;
    public SystolicPickerDialogListener mListener;
    public int weightType = 0;
    public int systolicValue = 0;
    /**
     * An empty string or "0" means no value; any other content must parse as an int.
     */
    public String systolicValuePassed = "";

    /**
     * Call before showing, so that onClick can report the result to mListener. After re-creation
     * the listener is taken from the host activity if it implements the interface.
     */
    public void setActionListeners(SystolicPickerDialogListener listener, String systolicValue) {
        this.mListener = listener;
        this.systolicValuePassed = systolicValue;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mListener == null && getActivity() instanceof SystolicPickerDialogListener) {
            mListener = (SystolicPickerDialogListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View rootView = inflater.inflate(R.layout.dialog_systolic_picker, container, false);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The root is measured with the screen size so that llMain has a measured width before
        // layout; its minimum width is then that width less 100 pixels.
        rootView.measure(displaymetrics.widthPixels, displaymetrics.heightPixels);
        LinearLayout llMain = (LinearLayout) rootView.findViewById(R.id.llMain);
        int width = llMain.getMeasuredWidth();
        int height = llMain.getMeasuredHeight();
        llMain.setMinimumWidth(width - 100);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
        initListeners();
    }

    public final void initViews(View view) {
        pickerSystolic = (NumberPicker) view.findViewById(R.id.pickerSystolic);
        btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnDone = (Button) view.findViewById(R.id.btnDone);
    }

    public final void initListeners() {
        btnCancel.setOnClickListener(this);
        btnDone.setOnClickListener(this);
    }

    public final void initData() {
        // e.g. "135" starts at 135, while "" or "0" starts at 120. systolicValue changes only
        // through the listener below, so an untouched picker returns the passed number on Done
        // even if it lies outside 70 to 220.
        if (!TextUtils.isEmpty(systolicValuePassed) && !systolicValuePassed.equalsIgnoreCase("0")) {
            systolicValue = Integer.parseInt(systolicValuePassed);
        } else {
            systolicValue = 120;// default systolic value when none is passed
        }
        pickerSystolic.setMinValue(70);
        pickerSystolic.setMaxValue(220);
        pickerSystolic.setValue(systolicValue);
        pickerSystolic.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                systolicValue = newVal;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The listener is optional; both buttons dismiss the dialog after notifying it.
        int id = view.getId();
        if (id == R.id.btnCancel) {
            if (mListener != null) {
                mListener.onSystolicDialogCancelClick();
            }
            this.dismiss();
        } else if (id == R.id.btnDone) {
            if (mListener != null) {
                mListener.onSystolicDialogDoneClick(systolicValue);
            }
            this.dismiss();
        }
    }

    /**
     * Interface containing the call back of the dialog
     */
    public interface SystolicPickerDialogListener {
        void onSystolicDialogCancelClick();

        /**
         * Called when user select done button from the dialog
         *
         * @param value give back selected value
         */
        void onSystolicDialogDoneClick(int value);
    }
}
