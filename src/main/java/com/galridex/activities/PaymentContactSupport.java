/*
 * Fragment that shows a plan's support details and a button for contacting support about a
 * subscription. newInstance puts the plan into the arguments bundle; onCreateView reads it back to
 * fill the text. A click logs an UpgradePlan analytics event, then builds an OnTap target with a
 * prefilled note and hands it to AppNavigation to open the support screen.
 */
package com.galridex.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.healthstore.OnTap;
import com.galridex.onboarding.model.FetchGalridexPlansData;

import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.appnavigation.AppNavigation;

public class PaymentContactSupport extends Fragment {

    /**
     * The plan is stored under "paymentPlanData", the key onCreateView reads; a fragment created
     * without this factory has no arguments, and onCreateView would fail on them.
     */
    public static PaymentContactSupport newInstance(FetchGalridexPlansData planData) {
        PaymentContactSupport fragment = new PaymentContactSupport();
        Bundle args = new Bundle(1);
        args.putParcelable("paymentPlanData", planData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_payment_contact_support, container, false);

        final FetchGalridexPlansData planData = (FetchGalridexPlansData) getArguments().getParcelable("paymentPlanData");

        final TextView submitButton = (TextView)rootView.findViewById(R.id.callSubmit);
        ((TextView)rootView.findViewById(R.id.supportDetails)).setText(planData.getSupportDetails());

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logs the event with the button's trimmed label and the stored app_start_from
                // value before any navigation happens.
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "UpgradePlan", ClevertapFirebaseAnalyticsUtils.getUpgradePlanHashMap(0, "Contact SupportType", submitButton.getText().toString().trim(), "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from")));

                // FSN "60" and FSSN "0" are kept as strings on OnTap and parsed back to ints for
                // getAppNavigationScreen; the FAI note is serialized to JSON with Gson and passed
                // in two argument positions.
                OnTap onTap = new OnTap();
                onTap.setNavigationType("3");
                onTap.setFSN("60");
                onTap.setFSSN("0");
                FAI fai = new FAI();
                fai.setNote("I want help with my subscription");
                onTap.setFAI(fai);

                AppNavigation.getAppNavigationScreen(getActivity(), true, Integer.parseInt(onTap.getFSN()), Integer.parseInt(onTap.getFSSN()), "", new Gson().toJson(onTap.getFAI()), false, new Gson().toJson(onTap.getFAI()));
            }
        });

        return rootView;
    }
}
