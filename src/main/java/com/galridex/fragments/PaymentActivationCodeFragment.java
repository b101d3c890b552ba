/*
 * Shows a screen with a tappable activation code text; a tap logs an upgrade-plan analytics event
 * and opens the activation code dialog with this fragment as its listener. The applyPromoCode
 * callback is empty, so anything the dialog sends back there has no effect.
 */
package com.galridex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.galridex.doctor.activity.models.PaymentActivationCodeDialog;
import com.galridex.onboarding.model.FetchFinalCheckoutDetailsResponse;

import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonSharedPreferences;

public class PaymentActivationCodeFragment extends Fragment implements PaymentActivationCodeDialog.SuggestionListener {

    public static PaymentActivationCodeFragment newInstance() {
        // The capacity hint is 1 but nothing is put in, so the fragment always gets an empty
        // arguments bundle.
        Bundle args = new Bundle(1);
        PaymentActivationCodeFragment fragment = new PaymentActivationCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_activation_code, container, false);

        final TextView activationCodeText = view.findViewById(R.id.getActivationCode);
        activationCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event carries the tapped text, trimmed, and the stored app start value read
                // under app_start_from.
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "UpgradePlan", ClevertapFirebaseAnalyticsUtils.getUpgradePlanHashMap(0, "Use Activation Code", activationCodeText.getText().toString().trim(), "",CommonSharedPreferences
                                .getAppStartFromValue(getActivity(), "app_start_from")));
                // Passing this fragment as the listener routes the dialog's callback to
                // applyPromoCode below.
                new PaymentActivationCodeDialog(getActivity(), getActivity(), 1, PaymentActivationCodeFragment.this, "").show();
            }
        });

        return view;
    }

    @Override
    public void applyPromoCode(FetchFinalCheckoutDetailsResponse fetchFinalCheckoutDetailsResponse) {

    }
}
