/*
 * Lets the user pick male or female during onboarding by tapping one of two icons, then submit
 * with the next button. A selection swaps both icon drawables, records the choice in the gender
 * field, reports it to the host activity through GenderCallback and turns the next button green; a
 * previously saved profile gender is applied the same way during setup. Submitting while online
 * saves the gender and a band_gender preference and asks the host to move to step 2, and a
 * four-second timer blocks repeat submissions. The layout's scroll view is put at the top and
 * then, after half a second, moved to the bottom.
 */
package com.lanvelia.fragments.onboarding;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarFragment;
import com.galridex.models.ProfileData;
import com.galridex.widgets.GalriDexButton;

import androidx.core.content.ContextCompat;

import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.AppUtils;

public class AllianzGenderFragment extends ToolbarFragment implements View.OnClickListener, ToolbarFragment.OnToolbarNavigation {

    public static String TAG = AllianzGenderFragment.class.getSimpleName();
    private View rootView;
    private ImageView maleIcon;
    private ImageView femaleIcon;
    private GalriDexButton nextButton;
    /**
     * True from a successful submit until advanceTimer finishes four seconds later; next-button
     * taps in that window do nothing.
     */
    private boolean submitted = false;

    private GenderCallback callback;
    /**
     * Null until setupViews looks it up, which the delayed runnable in scrollToTopDelayed checks
     * before scrolling.
     */
    public NestedScrollView scrollView;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar(NAVTYPE.BACK, getString(R.string.select_your_gender));
        setToolbarColor("#00000000");

        setNavigationListener(this);
        // The host activity must implement GenderCallback or the cast throws; it is set before
        // setupViews because applySavedGender can call saveGender on it.
        callback = (GenderCallback) getActivity();
        setupViews();
    }


    public static Fragment newInstance(Bundle arguments) {
        Fragment fragment = new AllianzGenderFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * After the base behaviour, this posts a runnable on the current thread's looper that scrolls
     * the view to the bottom 500 ms later.
     */
    @Override
    public void scrollToTopDelayed() {
        super.scrollToTopDelayed();
        Handler handler = new Handler();
        // Scroll down after a short delay
        handler.postDelayed(new Runnable() {
            public void run() {

                if (scrollView != null) {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            }
        }, 500);
    }

    /**
     * Views must be bound and listeners set before applySavedGender, because the select methods
     * change the icons and the next button.
     */
    private void setupViews() {
        scrollView = rootView.findViewById(R.id.nesteted);
        scrollView.fullScroll(View.FOCUS_UP);
        bindViews();
        setupClickListeners();
        applySavedGender();

        // The 1000 ms interval is longer than the 500 ms total, so only onFinish matters: the view
        // jumps to the bottom half a second after being put at the top.
        CountDownTimer timer = new CountDownTimer(500, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }.start();
    }

    private void applySavedGender() {
        String gender = ProfileData.getUserGender(getActivity());
        // Null or empty leaves nothing selected; any other value that is not male, ignoring case,
        // selects female, so "Other" shows as female.
        if (!TextUtils.isEmpty(gender)) {
            if (gender.equalsIgnoreCase("male")) {
                selectMale();
            } else {
                selectFemale();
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
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {


    }

    @Override
    public void onClick(View v) {
        // Icon taps only change the selection; only the next button submits it.
        switch (v.getId()) {
            case R.id.genderMale:
                selectMale();
                break;
            case R.id.genderFemale:
                selectFemale();
                break;
            case R.id.next_txt:
                try {
                    // Without a selection the tap is ignored with no message. The else below
                    // belongs to the network check, so the offline toast appears only when a
                    // gender has been chosen.
                    if (!TextUtils.isEmpty(gender))
                        if (AppUtils.isNetworkAvailable(getActivity())) {
                            if (!submitted) {
                                submitted = true;
                                ProfileData.saveUserGender(getActivity(), gender);
                                // band_gender is 1 for male and 0 for anything else.
                                if (gender.equalsIgnoreCase("male"))
                                    AppUtils.savePreference(getActivity(), "band_gender", 1);
                                else
                                    AppUtils.savePreference(getActivity(), "band_gender", 0);
                                ProfileData.saveUserGender(getActivity(), gender);
                                // The host moves to step 2; advanceTimer then clears submitted
                                // after four seconds.
                                callback.setStep(2);
                                advanceTimer.start();
                            }
                        } else {
                            AppUtils.showToast(getActivity(), getString(R.string.no_Internet_connection));
                        }


                } catch (Exception e) {
                    // Exceptions while saving or advancing are logged instead of propagating, so
                    // the tap simply ends.
                    AppUtils.logException(e);
                }
                break;
        }
    }

    /**
     * Holds "male" or "female" once selected and stays null until then; onClick reads it to decide
     * whether to submit.
     */
    private String gender;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_gender, container, false);
        return rootView;

    }


    @Override
    public void onResume() {
        super.onResume();
        try {

            AppUtils.hideKeyboard(getActivity(), getView());
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public void onUpNavigation() {

        getActivity().onBackPressed();
    }

    /**
     * Implemented by the host activity; saveGender receives every selection as it happens, and
     * setStep receives the next onboarding step.
     */
    public interface GenderCallback {
        void saveGender(String gender, boolean b);

        void setStep(int i);
    }

    /**
     * Find all views using their IDs.
     */
    private void bindViews() {
        maleIcon = rootView.findViewById(R.id.genderMale);
        femaleIcon = rootView.findViewById(R.id.genderFemale);
        nextButton = rootView.findViewById(R.id.next_txt);


    }

    /**
     * Setup click listeners for views.
     */
    private void setupClickListeners() {
        maleIcon.setOnClickListener(this);
        femaleIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public String toString() {
        return TAG;
    }

    /**
     * Analytics calls run only when the fragment is shown and attached, and their failures are
     * logged instead of propagating.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            try {
                ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(getActivity(), "OB_Profile_Gender_Allianz", "Onboarding");
                ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_Profile_Gender_Allianz", "27", "Onboarding"));
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
    }

    /**
     * Shows the female icon coloured and the male icon plain, then stores and reports the choice
     * and turns the next button green.
     */
    private void selectFemale() {
        maleIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.male_black_lanvelia));
        femaleIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.female_colored_lanvelia));
        gender = "female";
        callback.saveGender("female", true);
        nextButton.setColor(GalriDexButton.COLOR.GREEN, true);
    }

    /**
     * Mirror of selectFemale with the male icon coloured and male recorded as the choice.
     */
    private void selectMale() {
        femaleIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.female_lanvelia));
        maleIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.male_s_lanvelia));
        gender = "male";
        callback.saveGender("male", true);
        nextButton.setColor(GalriDexButton.COLOR.GREEN, true);
    }

    // Allows the next button to submit again once it has run out
    private CountDownTimer advanceTimer = new CountDownTimer(4000, 1000) {

        public void onTick(long millisUntilFinished) {

        }

        public void onFinish() {
            submitted = false;
        }
    };
}
