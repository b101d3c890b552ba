/*
 * Shows a dialog where the user picks either the low or the high heart-rate limit in BPM and hands
 * the choice to a listener. The constructor flag picks the mode, and each mode shows one
 * NumberPicker with its own range, starting at the saved value. The listener has to be set before
 * the dialog is shown, because onCreate closes the dialog when no listener is set. Pressing OK
 * reports only the value of the picker that is visible.
 */
package com.galridex.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;

public class RangePickerDialog extends DialogFragment implements NumberPicker.OnValueChangeListener {
    /**
     * True shows only the low-limit picker, and false shows only the high-limit picker; the
     * default constructor uses true.
     */
    public final boolean mIsMinPicker;
    public NumberPicker minPicker;
    public NumberPicker maxPicker;
    public OnRangeSelectedListener listener;

    public RangePickerDialog() {
        this(true);
    }

    public RangePickerDialog(boolean isMinPicker) {
        mIsMinPicker = isMinPicker;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the dialog has neither its mode nor its listener, so it closes.
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_range_picker, null);
        minPicker = view.findViewById(R.id.min_picker);
        maxPicker = view.findViewById(R.id.max_picker);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (mIsMinPicker) {
            minPicker.setVisibility(View.VISIBLE);
            maxPicker.setVisibility(View.GONE);
            // The low limit can be picked from 30 to 60 BPM.
            minPicker.setMinValue(30);
            minPicker.setMaxValue(60);
            minPicker.setValue(CommonMethods.getLowHeartRateValue(getActivity()));
        } else {
            minPicker.setVisibility(View.GONE);
            maxPicker.setVisibility(View.VISIBLE);
            // The high limit can be picked from 100 to 220 BPM.
            maxPicker.setMinValue(100);
            maxPicker.setMaxValue(220);
            maxPicker.setValue(CommonMethods.getHighHeartRateValue(getActivity()));
        }

        minPicker.setOnValueChangedListener(this);
        maxPicker.setOnValueChangedListener(this);

        builder.setTitle("Update BPM Range")
                .setView(view)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener, OK just closes the dialog and the choice is lost.
                        if (listener != null) {
                            if (mIsMinPicker) {
                                int minValue = minPicker.getValue();
                                listener.onMinRangeSelected(minValue);
                            } else {
                                int maxValue = maxPicker.getValue();
                                listener.onMaxRangeSelected(maxValue);
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null);

        return builder.create();
    }

    /**
     * Must be called before the dialog is shown, because onCreate dismisses a dialog that has no
     * listener.
     */
    public void setOnRangeSelectedListener(OnRangeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Keeps the low value from going above the high value: moving the min picker to 55 while
        // max reads 50 also sets max to 55, and the same works the other way for the max picker.
        if (picker == minPicker) {
            if (newVal > maxPicker.getValue()) {
                maxPicker.setValue(newVal);
            }
        } else if (picker == maxPicker) {
            if (newVal < minPicker.getValue()) {
                minPicker.setValue(newVal);
            }
        }
    }

    public interface OnRangeSelectedListener {
        void onMinRangeSelected(int minValue);

        void onMaxRangeSelected(int maxValue);
    }
}
