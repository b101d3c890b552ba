/*
 * Dialog fragment that lets the user pick a diastolic value on a NumberPicker from 40 to 200 and
 * reports it through DiastolicPickerDialogListener. The caller passes the listener and the current
 * value through setActionListeners before showing. onViewCreated then finds the views, seeds the
 * picker and wires the buttons in that order, since initData and initListeners use the fields that
 * initViews fills. Done sends the last picked value and Cancel sends a cancel callback; both close
 * the dialog.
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
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.branoza.GalriDex.R;

public class DiastolicPickerDialog extends DialogFragment implements View.OnClickListener {
    public DiastolicPickerDialogListener mListener;
    public NumberPicker pickerSystolic;
    public Button btnCancel;
    public Button btnDone;
    public TextView tvTitle;

    public int weightType = 0;
    public int diastolicValue = 0;
    /**
     * Raw text from the caller; after a system re-creation it is empty again, so the picker opens
     * at the default.
     */
    public String diastolicValuePassed = "";

    /**
     * Call this before the dialog is shown. After re-creation the listener is taken from the host
     * if it implements the interface, and the value is read in initData.
     */
    public void setActionListeners(DiastolicPickerDialogListener mListener, String diastolicValuePassed) {
        this.mListener = mListener;
        this.diastolicValuePassed = diastolicValuePassed;
    }

    public DiastolicPickerDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A listener set through setActionListeners wins. Otherwise a parent fragment, then the
        // activity, is used if it implements the interface; if neither does, the buttons only
        // dismiss.
        if (mListener == null) {
            if (getParentFragment() instanceof DiastolicPickerDialogListener)
                mListener = (DiastolicPickerDialogListener) getParentFragment();
            else if (getActivity() instanceof DiastolicPickerDialogListener)
                mListener = (DiastolicPickerDialogListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_systolic_picker, container, false);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // The layout is measured against the screen size so llMain's minimum width can be set to
        // its measured width less 100 pixels.
        v.measure(displaymetrics.widthPixels, displaymetrics.heightPixels);
        LinearLayout llMain = (LinearLayout) v.findViewById(R.id.llMain);
        int measuredWidth = llMain.getMeasuredWidth();
        int measuredHeight = llMain.getMeasuredHeight();
        llMain.setMinimumWidth(measuredWidth - 100);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
        initListeners();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                // A null listener still lets both buttons dismiss the dialog.
                if (mListener != null)
                    mListener.ondiastolicDialogCancelClick();
                dismiss();
                break;
            case R.id.btnDone:
                if (mListener != null)
                    mListener.onDiastolicDialogDoneClick(diastolicValue);
                dismiss();
                break;
        }
    }


    public final void initViews(View v) {
        pickerSystolic = (NumberPicker) v.findViewById(R.id.pickerSystolic);
        btnCancel = (Button) v.findViewById(R.id.btnCancel);
        btnDone = (Button) v.findViewById(R.id.btnDone);
        tvTitle = (TextView) v.findViewById(R.id.tvTitle);
    }

    public final void initListeners() {
        btnCancel.setOnClickListener(this);
        btnDone.setOnClickListener(this);
    }

    public final void initData() {
        tvTitle.setText(R.string.label_diastolic);
        // Empty text or "0" gives the default 80; any other text must parse as an int. For example
        // "95" opens the picker at 95, while non-numeric text throws NumberFormatException here.
        if (!TextUtils.isEmpty(diastolicValuePassed) && !diastolicValuePassed.equalsIgnoreCase("0"))
            diastolicValue = Integer.parseInt(diastolicValuePassed);
        else
            diastolicValue = 80;
        // The range is set to 40 through 200 before setValue is called.
        pickerSystolic.setMinValue(40);
        pickerSystolic.setMaxValue(200);
        pickerSystolic.setValue(diastolicValue);

        pickerSystolic.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                diastolicValue = newVal;
            }
        });


    }

    public interface DiastolicPickerDialogListener {
        public void onDiastolicDialogDoneClick(int value);

        public void ondiastolicDialogCancelClick();
    }
}
