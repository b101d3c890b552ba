/*
 * Collects a postal address in five text fields, prefilled from ProfileData, and sends every edit
 * to the host activity through CityListener. The fragment is the TextWatcher of all five fields,
 * so any keystroke calls afterTextChanged, which rereads all five values and passes them with a
 * flag that is true only when the city is non-blank. Next asks the host to save only when the city
 * is non-blank; the other four fields may stay empty.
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
 * Asks for address, city, state, country and postal code. Each change is handed to the host,
 * which saves on Next.
 */
public class CityFragment extends Fragment implements TextWatcher {
    public static final String TAG = "CityFragment";

    /**
     * The host activity, captured in onAttach; it must implement CityListener or the cast there
     * throws ClassCastException.
     */
    private CityListener listener;
    private EditText etAddress;
    private EditText etCity;
    private EditText etState;
    private EditText etCountry;
    private EditText etPostalCode;

    public static Fragment newInstance(Bundle bundle) {
        CityFragment fragment = new CityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (CityListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_city, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etAddress = (EditText) view.findViewById(R.id.etAddress);
        etCity = (EditText) view.findViewById(R.id.etCity);
        etState = (EditText) view.findViewById(R.id.etState);
        etCountry = (EditText) view.findViewById(R.id.etCountry);
        etPostalCode = (EditText) view.findViewById(R.id.etPostalCode);
        Button btnNext = (Button) view.findViewById(R.id.btnNext);
        etAddress.setText(ProfileData.getUserAddress(getActivity()));
        etCity.setText(ProfileData.getUserCity(getActivity()));
        etState.setText(ProfileData.getUserState(getActivity()));
        etCountry.setText(ProfileData.getUserCountry(getActivity()));
        etPostalCode.setText(ProfileData.getPostalCode(getActivity()));
        // Added after the prefill, so the five setText calls above do not each trigger a callback;
        // the single call below reports them once instead.
        for (EditText editText : new EditText[]{etAddress, etCity, etState, etCountry, etPostalCode}) {
            editText.addTextChangedListener(this);
        }
        // Passing null works because afterTextChanged ignores its argument; this reports the
        // prefilled values to the host before any edit.
        afterTextChanged(null);
        btnNext.setOnClickListener(v -> {
            // A blank or whitespace-only city makes the click do nothing, with no message shown,
            // so the user stays on this step.
            if (!etCity.getText().toString().trim().isEmpty()) {
                listener.saveCityProfile(0);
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
        // Trimmed once and reused for both the city argument and the hasData flag, e.g. "
        // Springfield " gives "Springfield" and true, while "   " gives "" and false.
        String city = etCity.getText().toString().trim();
        listener.onAddressChanged(etAddress.getText().toString().trim(), etCountry.getText().toString().trim(),
                etPostalCode.getText().toString().trim(), city, etState.getText().toString().trim(), !city.isEmpty());
    }

    public interface CityListener {
        void saveCityProfile(int stagePos);

        void onAddressChanged(String address, String country, String postalCode, String city, String state, boolean hasData);
    }
}
