/*
 * Shows a full-height bottom sheet with one checkbox per entry of a string-array resource, plus a
 * free-text field. When Done is pressed it reports the checked labels and the text through the
 * listener. The constructor takes the earlier selection and text, which onCreateView uses to
 * pre-check matching boxes and fill the field. onCreateDialog runs setupFullHeight when the dialog
 * is shown, so the sheet opens expanded.
 */
package com.pelletix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.branoza.GalriDex.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galridex.constants.CommonMethods;
import com.galridex.widgets.GalriDexEditText;
import com.galridex.widgets.GalriDexTextView;

import java.util.ArrayList;

/**
 * Other conditions list
 *
 */

public final class OtherConditionsBottomSheet extends BottomSheetDialogFragment {

    public final Context context;
    public final OtherConditionListener listener;
    public ArrayList<String> conditions;
    public String otherConditions ;

    /**
     * Filled only by the checkbox listeners: a label is added when its box is checked and removed
     * when it is unchecked.
     */
    public final ArrayList<String> selectedItems = new ArrayList<>();

    public ArrayList<String> getSelectedItems() { return selectedItems; }

    /**
     * Leaves context, listener and the inputs null; onCreate closes a sheet built this way.
     */
    public OtherConditionsBottomSheet() {
        this(null, null, null, null);
    }

    /**
     * Initialize other conditions screen along with list of the existing conditions
     *
     * @param context
     * @param conditionsListener
     * @param conditions
     * @param otherCondition
     */
    public OtherConditionsBottomSheet(Context context, OtherConditionListener conditionsListener, ArrayList<String> conditions, String otherCondition) {
        this.context = context;
        this.listener = conditionsListener;
        this.conditions = conditions;
        this.otherConditions = otherCondition;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the sheet has neither its conditions nor its listener, so it closes.
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.dialog_pfizer_other_conditions, null);
        GalriDexTextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(CommonMethods.fromHtml(context.getString(R.string.other_conditions_title)));

        Resources res = context.getResources();
        String[] conditionArray = null;
        if (res != null) {
            conditionArray = res.getStringArray(R.array.other_conditions_india);
        }
        GalriDexEditText edtOtherConditions = view.findViewById(R.id.edtOtherCondition);
        for (int i = 0; i < conditionArray.length; i++) {
            CheckBox checkBoxOtherCon = (CheckBox) getLayoutInflater().inflate(R.layout.dialog_pfizer_condition_row, null, false);
            checkBoxOtherCon.setText(conditionArray[i]);
            // The listener is set before the pre-check below, so setChecked(true) triggers it and
            // adds the label; in the reverse order, pre-selected items would be missing from the
            // result.
            checkBoxOtherCon.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    selectedItems.add(buttonView.getText().toString());
                } else {
                    // remove(Object) drops only the first equal label.
                    selectedItems.remove(buttonView.getText().toString());
                }
            });

            // Matching is by exact label text, so a saved condition that is not in the resource
            // array gets no box and is not carried over.
            if (conditions != null && conditions.contains(conditionArray[i])) {
                checkBoxOtherCon.setChecked(true);
            }
            LinearLayout lytConditions = view.findViewById(R.id.lytConditions);
            lytConditions.addView(checkBoxOtherCon);
        }
        if(!TextUtils.isEmpty(otherConditions))
        edtOtherConditions.setText(otherConditions);
        view.findViewById(R.id.btnDone).setOnClickListener(v-> {
            // The sheet closes before reporting, and the listener receives the live selectedItems
            // list returned by getSelectedItems.
            dismiss();
            getListener().getConditions(getSelectedItems(), edtOtherConditions.getText().toString());
        });
        return view;
    }

    public final OtherConditionListener getListener() {
        return listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(
                dialogInterface -> setupFullHeight((BottomSheetDialog) dialogInterface));
        return dialog;
    }

    public final void setupFullHeight(BottomSheetDialog bottomSheetDialog) {
        FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(
                com.google.android.material.R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        int windowHeight = getWindowHeight();
        if (layoutParams != null) {
            // Setting the height to the full display height and then STATE_EXPANDED opens the
            // sheet at full height rather than its peek height.
            layoutParams.height = windowHeight;
        }
        bottomSheet.setLayoutParams(layoutParams);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public final int getWindowHeight() {
        // Calculate window height for fullscreen use
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Reads the default display's metrics through the hosting Activity; getContext must be an
        // Activity for the cast to succeed.
        return displayMetrics.heightPixels;
    }
}
