/*
 * Shows a date picker, seeded from the stored date of birth or a default, and reports every date
 * it holds to the host through DobListener as zero-padded strings. setDate turns the picker's
 * zero-based month back into a one-based value before padding. Next always asks the host to save
 * without a check, since the picker always holds some date.
 */
package com.galridex.onboarding.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.galridex.models.ProfileData;

import java.util.Calendar;
import java.util.Locale;

/**
 * Asks for the date of birth and hands it to the host as year, two-digit month and two-digit
 * day, e.g. "1990", "03", "07". The host saves on Next.
 */
public class DobFragment extends Fragment {
    public static final String TAG = "DobFragment";

    private DobListener listener;

    public static Fragment newInstance(Bundle bundle) {
        DobFragment fragment = new DobFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (DobListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_dob, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        Button btnNext = (Button) view.findViewById(R.id.btnNext);
        Calendar calendar = Calendar.getInstance();
        // Default when no usable dob is stored is 1 January of the year 25 years before now; month
        // 0 is January because DatePicker months are zero-based.
        int year = calendar.get(Calendar.YEAR) - 25;
        int month = 0;
        int day = 1;
        // A stored dob is "yyyy-MM-dd".
        String dob = ProfileData.getUserDob(getActivity());
        // The stored value must be four digits, a dash, one or two digits, a dash, one or two
        // digits, and a year of "0000" counts as unset; e.g. "1990-3-7" gives year 1990, month 2,
        // day 7.
        if (dob != null && dob.matches("\\d{4}-\\d{1,2}-\\d{1,2}") && !dob.startsWith("0000")) {
            String[] parts = dob.split("-");
            year = Integer.parseInt(parts[0]);
            month = Integer.parseInt(parts[1]) - 1;
            day = Integer.parseInt(parts[2]);
        }
        // The calendar still holds the current time, so dates after today cannot be picked.
        datePicker.setMaxDate(calendar.getTimeInMillis());
        datePicker.init(year, month, day, (picker, y, m, d) -> setDate(y, m, d));
        // Reports the starting date once, so the host has a value even if the user never moves the
        // picker.
        setDate(year, month, day);
        btnNext.setOnClickListener(v -> listener.saveDob(0));
    }

    private void setDate(int year, int month, int day) {
        listener.setYear(String.valueOf(year), true);
        // Adds back the one removed when parsing, e.g. month 2 becomes "03"; Locale.ENGLISH keeps
        // the digits ASCII whatever the device locale.
        listener.setMonth(String.format(Locale.ENGLISH, "%02d", month + 1), true);
        listener.setDay(String.format(Locale.ENGLISH, "%02d", day), true);
    }

    public interface DobListener {
        void saveDob(int stagePos);

        void setMonth(String month, boolean hasData);

        void setYear(String year, boolean hasData);

        void setDay(String day, boolean hasData);
    }
}
