/*
 * Collects a first and last name during onboarding and enables the step's next button only when
 * both names are non-blank. onCreateView inflates rootView, and onViewCreated then calls
 * setupViews, which binds the fields, attaches text watchers, prefills saved names and schedules a
 * scroll. Each text change strips disallowed characters, rechecks whether the form is filled,
 * switches the button on or off and reports the trimmed names to the hosting activity through
 * NameStepListener. onSubmit saves the names through ProfileData and reports step 1 as done; the
 * submitting flag and a four-second timer make repeat taps do nothing.
 */
package com.lanvelia.fragments.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarFragment;
import com.galridex.models.ProfileData;
import com.galridex.widgets.GalriDexButton;

import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.AppUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AllianzNameFragment extends ToolbarFragment implements ToolbarFragment.OnToolbarNavigation {
    public static String TAG = AllianzNameFragment.class.getSimpleName();
    public EditText firstNameField;
    public EditText lastNameField;
    public GalriDexButton nextButton;
    public View rootView;
    /**
     * Set in setupViews by casting the hosting activity, so the activity must implement
     * NameStepListener; the watchers and onSubmit call it without a null check, so setupViews must
     * run before any text changes.
     */
    public NameStepListener listener;
    /**
     * nextEnabled mirrors the button state set by enableNextButton and disableNextButton;
     * submitting is set on an accepted submit and cleared by resetTimer; nameInvalid is written
     * only by validateName.
     */
    public boolean nextEnabled = false, submitting = false, nameInvalid;
    public NestedScrollView scrollView;

    public View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onSubmit();
        }
    };
    /**
     * timer to prevent double click thing
     */
    public CountDownTimer resetTimer = new CountDownTimer(4000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            submitting = false;
        }
    };

    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new AllianzNameFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The host gets onNamesChanged after every text change in either field, with isFormFilled
     * equal to nextEnabled, and gets onStepDone2(1) once for each accepted submit.
     */
    public interface NameStepListener {
        void onNamesChanged(String firstName, String lastName, boolean isFormFilled);

        void onStepDone2(int step);
    }

    @Override
    public void onCreateToolbarMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    /**
     * Both watchers work the same way. Calling setText inside onTextChanged runs the same watcher
     * again. The second pass finds nothing to strip, so it stops after one extra call. For
     * example, typing "Ann3" matches '3', the text becomes "Ann", and the nested call sees "Ann"
     * with no match.
     */
    public final void addTextWatchers() {
        firstNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // anything but letters and spaces is removed
                Pattern pattern = Pattern.compile("[^a-z ]", Pattern.CASE_INSENSITIVE);
                Matcher match = pattern.matcher(s.toString());
                Boolean check = match.find();
                if (check) {
                    s = pattern.matcher(s.toString()).replaceAll("");
                    Log.e("Jordan", s + "");
                    firstNameField.setText(s);
                    // setText resets the selection, so the cursor is put back at the end of the
                    // cleaned text.
                    firstNameField.setSelection(firstNameField.getText().length());
                }
                // The button depends on both fields, so typing in one field enables it only when
                // the other field is already non-blank.
                if (checkFormFilled()) {
                    firstNameField.setError(null);
                    enableNextButton();
                } else {
                    disableNextButton();
                }
                // The listener gets trimmed values, but the fields keep their leading and trailing
                // spaces.
                listener.onNamesChanged(firstNameField.getText().toString().trim(), lastNameField.getText().toString().trim(), nextEnabled);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        lastNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // anything but letters and spaces is removed
                Pattern pattern = Pattern.compile("[^a-z ]", Pattern.CASE_INSENSITIVE);
                Matcher match = pattern.matcher(s.toString());
                Boolean check = match.find();
                if (check) {
                    s = pattern.matcher(s.toString()).replaceAll("");
                    Log.e("Jordan", s + "");
                    // Same clean-up as the first-name watcher. The nested onTextChanged caused by
                    // setText has already updated the button and the listener once before this
                    // outer pass repeats them.
                    lastNameField.setText(s);
                    lastNameField.setSelection(lastNameField.getText().length());
                }if (checkFormFilled()) {
                    lastNameField.setError(null);
                    enableNextButton();
                } else {
                    disableNextButton();
                }
                listener.onNamesChanged(firstNameField.getText().toString().trim(), lastNameField.getText().toString().trim(), nextEnabled);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Fields stay empty when a stored name is null. This runs after addTextWatchers, so each
     * setText fires a watcher; when both names were stored, that enables the button and notifies
     * the listener.
     */
    public final void prefillNames() {

        Context context = getActivity();
        String firstName = ProfileData.getFirstName(context), lastName = ProfileData.getLastName(context);
        if (firstName != null)
            firstNameField.setText(firstName);
        if (lastName != null)
            lastNameField.setText(lastName);
    }

    public final void bindViews() {
        firstNameField = (EditText) rootView.findViewById(R.id.userNameFirstNameEditText);
        lastNameField = (EditText) rootView.findViewById(R.id.userNameLastNameEditText);
        nextButton = (GalriDexButton) rootView.findViewById(R.id.next_txt);
    }

    /**
     * Returns false for blank or whitespace-only text. Otherwise it returns true when the text
     * contains a character outside letters and space. Once nameInvalid is true, the pattern is no
     * longer checked and true is returned for any non-blank text.
     */
    public final boolean validateName(EditText nameView) {
        if (TextUtils.isEmpty(nameView.getText().toString().trim())) {
            return false;
        } else if (!nameInvalid) {
            nameInvalid = Pattern.compile("[^a-z ]", Pattern.CASE_INSENSITIVE).matcher(nameView.getText().toString()).find();
        }
        return nameInvalid;
    }

    /**
     * Whitespace-only input counts as empty: "  " trims to "" and gives false.
     */
    public final boolean checkFormFilled() {
        String firstName,lastName;
        firstName = firstNameField.getText().toString();
        lastName = lastNameField.getText().toString();
        if (firstName.trim().equals("") || lastName.trim().equals("")) {
            return false;
        }
        return true;
    }

    /**
     * An enabled button leads to three checks in order: the keyboard is hidden, the network is
     * checked, then the submitting gate. Only the trimmed names are saved. When the button is
     * disabled, the last name is checked only if the first-name check returns false, and nothing
     * is shown to the user either way.
     */
    public final void onSubmit() {
        if (nextEnabled) {
            hideKeyboard();
            if (AppUtils.isNetworkAvailable(getActivity())) {
                if (!submitting) {
                    submitting = true;
                    ProfileData.saveFirstName(getActivity(), firstNameField.getText().toString().trim());
                    ProfileData.saveLastName(getActivity(), lastNameField.getText().toString().trim());
                    listener.onStepDone2(1);
                    resetTimer.start();
                }
            } else {
                String msg = getString(R.string.no_Internet_connection);
                AppUtils.showToast(getActivity(), msg);
            }
        } else {
            if (!validateName(firstNameField))
                validateName(lastNameField);
        }
    }

    /**
     * The click listener is attached only while the button is enabled. disableNextButton sets it
     * to null, so taps on the grey button do nothing.
     */
    public final void enableNextButton() {
        nextEnabled = true;
        nextButton.setOnClickListener(submitClickListener);
        nextButton.setColor(GalriDexButton.COLOR.GREEN, true);
    }

    public final void disableNextButton() {
        nextEnabled = false;
        nextButton.setColor(GalriDexButton.COLOR.GREY, true);
        nextButton.setOnClickListener(null);
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The toolbar has a back arrow and a transparent colour. Registering this fragment as
        // navigation listener sends the arrow to onUpNavigation.
        setToolbar(NAVTYPE.BACK, getString(R.string.enter_your_name));
        setToolbarColor("#00000000");
        setNavigationListener(this);
        setupViews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Screen analytics are sent only when the fragment becomes visible while attached to an
        // activity.
        if (isVisibleToUser && getActivity() != null) {
            String screenName = "OB_Profile_Name_Allianz";
            ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(getActivity(), screenName, "Onboarding");
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_Profile_Name_Allianz", "26", "Onboarding"));
        }
    }

    /**
     * Does nothing unless the fragment is attached, some view has focus and the input method is
     * active.
     */
    public final void hideKeyboard() {
        if (getActivity() != null) {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String toString() {
        return "AllianzNameFragment";
    }

    /**
     * The order matters: listener and fields must exist before addTextWatchers, because the
     * watchers use both. prefillNames comes after the watchers so that prefilled names update the
     * button and the listener.
     */
    public final void setupViews() {
        scrollView = (NestedScrollView) rootView.findViewById(R.id.nested_scroll);
        // 33 is View.FOCUS_UP
        scrollView.fullScroll(33);

        listener = (NameStepListener) getActivity();
        bindViews();
        addTextWatchers();
        prefillNames();
        // The 500 ms duration is shorter than the 1000 ms interval, so no tick runs and onFinish
        // scrolls once, half a second later.
        new CountDownTimer(500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // 130 is View.FOCUS_DOWN
                scrollView.fullScroll(130);
            }
        }.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because setupViews and bindViews look up their views through it; the
        // view is inflated without being attached to the container.
        rootView = inflater.inflate(R.layout.fragment_name, container, false);
        return rootView;
    }

    @Override
    public void onUpNavigation() {
        getActivity().onBackPressed();
    }

    /**
     * After the base call, it posts a scroll to the bottom 500 ms later. The null check skips the
     * scroll when setupViews has not yet set scrollView.
     */
    @Override
    public void scrollToTopDelayed() {
        super.scrollToTopDelayed();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scrollView != null)
                    scrollView.fullScroll(130);
            }
        }, 500);
    }
}
