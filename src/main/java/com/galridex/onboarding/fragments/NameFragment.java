/*
 * Prefills first and last name fields from ProfileData and, after every edit in either field,
 * reports both trimmed values to the host through NameListener. The hasData flag is true only when
 * both names are non-blank. Next calls saveName without checking the fields.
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
import com.galridex.models.ProfileData;

/**
 * Asks for first and last name. Each change is handed to the host, which saves on Next.
 */
public class NameFragment extends Fragment implements TextWatcher {
    public static final String TAG = "NameFragment";

    private NameListener listener;
    private EditText etFirstName;
    private EditText etLastName;

    public static Fragment newInstance(Bundle bundle) {
        NameFragment fragment = new NameFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (NameListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_name, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both fields are kept because the shared afterTextChanged reads both, whichever one
        // changed.
        etFirstName = (EditText) view.findViewById(R.id.etFirstName);
        etLastName = (EditText) view.findViewById(R.id.etLastName);
        Button btnNext = (Button) view.findViewById(R.id.btnNext);
        etFirstName.setText(ProfileData.getFirstName(getActivity()));
        etLastName.setText(ProfileData.getLastName(getActivity()));
        // Both fields share this watcher, so an edit in either one sends both names again.
        etFirstName.addTextChangedListener(this);
        etLastName.addTextChangedListener(this);
        // Reports the prefilled names once before any edit; the argument is unused, so null is
        // fine.
        afterTextChanged(null);
        btnNext.setOnClickListener(v -> listener.saveName(0));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String firstName = etFirstName.getText().toString().trim();
        String lastName = etLastName.getText().toString().trim();
        // e.g. "Ana" and "" gives hasData false; two non-blank names give true.
        listener.setName(firstName, lastName, !firstName.isEmpty() && !lastName.isEmpty());
    }

    public interface NameListener {
        void saveName(int stagePos);

        void setName(String firstName, String lastName, boolean hasData);
    }
}
