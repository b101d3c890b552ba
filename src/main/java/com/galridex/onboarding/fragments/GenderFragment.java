/*
 * Shows a male/female radio pair, restores the stored choice from ProfileData and reports each
 * selection to the host through GenderListener. The host learns of a choice only through the
 * group's check listener. Next always asks the host to save, without checking that a choice was
 * made.
 */
package com.galridex.onboarding.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.galridex.models.ProfileData;

/**
 * Asks for gender ("male" or "female"). The choice is handed to the host, which saves on Next.
 */
public class GenderFragment extends Fragment {
    public static final String TAG = "GenderFragment";

    private GenderListener listener;

    public static Fragment newInstance(Bundle bundle) {
        GenderFragment fragment = new GenderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (GenderListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_gender, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RadioGroup rgGender = (RadioGroup) view.findViewById(R.id.rgGender);
        RadioButton rbMale = (RadioButton) view.findViewById(R.id.rbMale);
        RadioButton rbFemale = (RadioButton) view.findViewById(R.id.rbFemale);
        Button btnNext = (Button) view.findViewById(R.id.btnNext);
        // Registered before the restore below, so checking the saved button fires this listener
        // and the host learns the stored gender too. Any checked id other than rbFemale is
        // reported as "male".
        rgGender.setOnCheckedChangeListener((group, checkedId) ->
                listener.setGender(checkedId == R.id.rbFemale ? "female" : "male", true));
        String gender = ProfileData.getUserGender(getActivity());
        // Matched ignoring case, e.g. "Female" checks rbFemale; any other stored value, null
        // included, leaves both unchecked and the host is not told.
        if ("female".equalsIgnoreCase(gender)) {
            rbFemale.setChecked(true);
        } else if ("male".equalsIgnoreCase(gender)) {
            rbMale.setChecked(true);
        }
        btnNext.setOnClickListener(v -> listener.saveGender(0));
    }

    public interface GenderListener {
        void saveGender(int stagePos);

        void setGender(String gender, boolean hasData);
    }
}
