/*
 * Shows one field for height, prefilled from the stored preference, and on every edit reports its
 * trimmed text with the unit "cm" to the host through HeightListener. Next asks the host to save
 * only when the field is not blank.
 */
package com.galridex.onboarding.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;

/**
 * Asks for height in whole centimetres. Each change is handed to the host, which saves on Next.
 */
public class HeightFragment extends Fragment implements TextWatcher {
    public static final String TAG = "HeightFragment";

    private HeightListener listener;
    /**
     * Kept as a field because afterTextChanged reads it rather than its Editable argument.
     */
    private EditText etHeight;

    public static Fragment newInstance(Bundle bundle) {
        HeightFragment fragment = new HeightFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (HeightListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_height, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etHeight = (EditText) view.findViewById(R.id.etHeight);
        Button btnNext = (Button) view.findViewById(R.id.btnNext);
        // userHeight is stored in centimetres; "0" counts as no value.
        String userHeight = (String) CommonMethods.getPreferences(getActivity(), "userHeight", 2);
        // Null, empty and "0" all leave the field empty, so a stored zero shows as blank and Next
        // does nothing until the user types.
        if (userHeight != null && !userHeight.isEmpty() && !userHeight.equals("0")) {
            etHeight.setText(userHeight);
        }
        etHeight.addTextChangedListener(this);
        // Pushes the starting value, possibly an empty string, to the host before any edit; the
        // null argument is ignored.
        afterTextChanged(null);
        btnNext.setOnClickListener(v -> {
            if (!etHeight.getText().toString().trim().isEmpty()) {
                listener.saveHeight(0);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The unit is fixed and nothing is converted here, so the host gets the typed text as it
        // is, e.g. "172" with "cm".
        listener.setHeight(etHeight.getText().toString().trim(), "cm");
    }

    public interface HeightListener {
        void saveHeight(int stagePos);

        void setHeight(String height, String unit);
    }
}
