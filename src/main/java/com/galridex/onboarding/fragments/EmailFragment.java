/*
 * Prefills an email field from ProfileData and, on Next, validates the trimmed text, stores it
 * locally, sends it in a profile update and then tells the host through EmailListener. Unlike the
 * other onboarding steps shown, the saving happens in this fragment rather than in the host.
 */
package com.galridex.onboarding.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.galridex.constants.AppUtils;
import com.galridex.models.ProfileData;
import com.network.NetworkManager;

import java.util.Map;

/**
 * Asks for the email address, saves it locally and in the profile, then tells the host.
 */
public class EmailFragment extends Fragment {
    public static final String TAG = "EmailFragment";

    private EmailListener listener;

    public static Fragment newInstance(Bundle bundle) {
        EmailFragment fragment = new EmailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (EmailListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_email, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText etEmail = (EditText) view.findViewById(R.id.etEmail);
        Button btnNext = (Button) view.findViewById(R.id.btnNext);
        etEmail.setText(ProfileData.getUserEmail(getActivity()));
        btnNext.setOnClickListener(v -> {
            String email = etEmail.getText().toString().trim();
            // Invalid input puts the error on the field and returns before anything is stored or
            // sent, so the host is not told.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                etEmail.setError(getString(R.string.err_msg_email));
                return;
            }
            ProfileData.saveUserEmail(getActivity(), email);
            // The request map from NetworkManager gets an "email" entry added before
            // AppUtils.updateProfile is called with it.
            Map<String, Object> profileParams = NetworkManager.getInstance().getRequestQueryMap();
            profileParams.put("email", email);
            AppUtils.updateProfile(profileParams);
            // Reached only after the local save and the update call have run, so the host is only
            // told of an address that passed the pattern check.
            listener.onEmailSaved(email);
        });
    }

    public interface EmailListener {
        void onEmailSaved(String email);
    }
}
