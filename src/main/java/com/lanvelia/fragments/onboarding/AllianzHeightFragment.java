/*
 * Lets the user pick a height in centimetres on a NumberPicker limited to MIN_CM through MAX_CM.
 * The picker starts at the stored "userHeight", clamped to that range, or otherwise at a default
 * chosen by gender. setGender can move the picker later, but only while no height is stored. With
 * a network connection, Next reports the picked value with "cm" to the HeightCallback host and
 * then asks it for step 3.
 */
package com.lanvelia.fragments.onboarding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarFragment;
import com.galridex.constants.AppUtils;
import com.galridex.widgets.GalriDexButton;

/**
 * Onboarding step where the user picks a height in centimetres. The picker starts at the stored
 * height, or else at a usual height for the gender the earlier step chose. Next reports the height
 * and its unit to the host, which must implement HeightCallback, and then asks it to move on.
 */
public class AllianzHeightFragment extends ToolbarFragment implements ToolbarFragment.OnToolbarNavigation, View.OnClickListener {

    public static String TAG = AllianzHeightFragment.class.getSimpleName();
    /**
     * The picker's range in centimetres, bounds included.
     */
    private static final int MIN_CM = 100, MAX_CM = 250;
    /**
     * The starting heights used when nothing is stored: MALE_CM for "male" or when no gender is
     * known, FEMALE_CM for any other gender.
     */
    private static final int MALE_CM = 170, FEMALE_CM = 157;

    private View rootView;
    private NumberPicker heightPicker;
    private GalriDexButton nextButton;
    private HeightCallback callback;
    /**
     * Null until the host calls setGender, which may happen before or after the view exists.
     */
    private String gender;

    public static Fragment newInstance(Bundle arguments) {
        Fragment fragment = new AllianzHeightFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Called by the host when the gender step is done. It moves the picker only while no height
     * is stored.
     */
    public void setGender(String gender) {
        this.gender = gender;
        // Before onViewCreated the picker is null, so only the gender is kept, and onViewCreated
        // applies it.
        if (heightPicker != null && TextUtils.isEmpty(storedHeight())) {
            heightPicker.setValue(defaultHeight());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_allianz_height, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar(NAVTYPE.BACK, getString(R.string.enter_your_height));
        setToolbarColor("#00000000");
        setNavigationListener(this);
        // The host activity must implement HeightCallback, or this cast throws ClassCastException.
        callback = (HeightCallback) getActivity();
        heightPicker = rootView.findViewById(R.id.heightPicker);
        nextButton = rootView.findViewById(R.id.next_txt);
        heightPicker.setMinValue(MIN_CM);
        heightPicker.setMaxValue(MAX_CM);
        String stored = storedHeight();
        int height = defaultHeight();
        try {
            if (!TextUtils.isEmpty(stored)) {
                // The stored text is parsed as a float, rounded and clamped. For example, "172.6"
                // gives 173, "300" gives 250 and "80" gives 100. Text that cannot be parsed is
                // logged and the default is kept.
                height = Math.max(MIN_CM, Math.min(MAX_CM, Math.round(Float.parseFloat(stored))));
            }
        } catch (NumberFormatException e) {
            AppUtils.logException(e);
        }
        heightPicker.setValue(height);
        nextButton.setOnClickListener(this);
    }

    private String storedHeight() {
        // Returns an empty string when the fragment is detached. TextUtils.isEmpty treats a null
        // result the same way.
        return getActivity() == null ? "" : (String) AppUtils.getPreference(getActivity(), "userHeight", 2);
    }

    private int defaultHeight() {
        // The comparison ignores case, so "Male" gives 170, while "Female" or any other value
        // gives 157.
        return gender != null && !gender.equalsIgnoreCase("male") ? FEMALE_CM : MALE_CM;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_txt) {
            // Without a network connection, Next only shows a toast and the step does not advance.
            if (AppUtils.isNetworkAvailable(getActivity())) {
                // The height is sent as the picker's integer text, for example "170", and it is
                // reported before the step change.
                callback.onHeightSaved(String.valueOf(heightPicker.getValue()), "cm");
                callback.onStepChanged(3);
            } else {
                AppUtils.showToast(getActivity(), getString(R.string.no_Internet_connection));
            }
        }
    }

    @Override
    public void onCreateToolbarMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onUpNavigation() {
        // Up navigation behaves like the activity's back press.
        getActivity().onBackPressed();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public String toString() {
        return TAG;
    }

    public interface HeightCallback {
        void onHeightSaved(String height, String unit);

        void onStepChanged(int step);
    }
}
