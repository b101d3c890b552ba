/*
 * Bottom sheet that asks for a pin code. Apply checks that the trimmed entry is exactly 6
 * characters, passes it to the DialogOnClickListener and closes the sheet, while the close icon
 * only dismisses it without calling the listener. The listener is set only through the
 * one-argument constructor or newInstance.
 */
package com.galridex.healthstore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.branoza.GalriDex.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class PincodeBottomDialogFragment extends BottomSheetDialogFragment {

    public EditText editPinCode;
    public DialogOnClickListener listener;

    public static PincodeBottomDialogFragment newInstance(DialogOnClickListener listener){
        return new PincodeBottomDialogFragment(listener);
    }

    /**
     * No-argument constructor that Fragment recreation needs; an instance made this way has a null
     * listener.
     */
    public PincodeBottomDialogFragment(){

    }

    public PincodeBottomDialogFragment(DialogOnClickListener onClickListener) {
        this.listener = onClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return  inflater.inflate(R.layout.pin_code_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept as a field because validateAndCheckPinCode reads it, so that method must not run
        // before onViewCreated.
        editPinCode = view.findViewById(R.id.editPinCode);

        view.findViewById(R.id.btnApply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               validateAndCheckPinCode();
            }
        });

        view.findViewById(R.id.icClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
    }

    public final void validateAndCheckPinCode() {

        String pinCode = editPinCode.getText().toString().trim();

        // Only the length is checked, not whether the characters are digits. " 400001 " trims to
        // "400001" and passes, while "40001" shows the error and the sheet stays open.
        if (pinCode.length() == 6){
            // The listener is called before dismiss, with the trimmed value. A sheet recreated by
            // the system has no listener, so it only closes.
            if (listener != null) {
                listener.onClickVerify(pinCode);
            }
            dismiss();
        }else {
            editPinCode.setError("Enter valid pin code");
        }

    }

    public interface DialogOnClickListener{
        void onClickVerify(String pinCode);
    }
}
