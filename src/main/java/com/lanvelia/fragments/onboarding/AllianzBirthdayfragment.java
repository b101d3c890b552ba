/*
 * Collects the user's date of birth during onboarding with a date picker limited to between 100
 * and 5 years before now. The picker starts at the stored profile date, or at 29 years back if
 * there is none. Each picked date is sent to the host activity through BirthdayCallback and kept
 * in the dob, day, month and year fields. The next button saves the date and the computed age, and
 * if the device is online and the age is at least 5, it moves the host to progress step 5.
 * onCreateView must run before onViewCreated, which sets up the callback, the picker, the
 * listeners and the starting date in that order.
 */
package com.lanvelia.fragments.onboarding;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarFragment;
import com.galridex.models.ProfileData;
import com.solrelin.picker.date.DatePicker;

import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.AppUtils;

import java.util.Calendar;
import java.util.Date;

public class AllianzBirthdayfragment extends ToolbarFragment implements View.OnClickListener,ToolbarFragment.OnToolbarNavigation {
    public static String TAG = AllianzBirthdayfragment.class.getSimpleName();
    private View rootView;
    /**
     * Set when the next button advances the host, and cleared by advanceTimer four seconds later,
     * so repeated taps in that window do not call setProgressStep again.
     */
    private boolean submitted = false;

    private BirthdayCallback callback;
    /**
     * Built only by the date-selected listener as year-month-day without zero padding, so day 7 of
     * month 3 ends in "-3-7"; this is the same order setupDatePicker parses, and the field is null
     * until the listener first fires.
     */
    private String dob;
    /**
     * Last picked values, with month 1-based as the picker reports it; all three stay 0 until the
     * listener fires.
     */
    private int day;
    private int month;
    private int year;
    /**
     * Captured once in setupListeners; maxDate is five years before that moment.
     */
    private Calendar today;
    private Calendar maxDate;
    private DatePicker datePicker;

    public static Fragment newInstance(Bundle arguments) {
        Fragment fragment = new AllianzBirthdayfragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    // Allows the next button to submit again once it has run out
    private CountDownTimer advanceTimer = new CountDownTimer(4000, 1000) {

        public void onTick(long millisUntilFinished) {

        }

        public void onFinish() {
            submitted = false;
        }
    };

    @Override
    public String toString() {
        return TAG;
    }

    private void findDatePicker() {
        datePicker = (DatePicker) rootView.findViewById(R.id.date_picker);
    }

    /**
     * Limits are computed from the current clock on each call: minimum 100 years and maximum 5
     * years before now, which matches the minimum age checked in onClick.
     */
    private void setupDatePicker() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -100);
        Date d = c.getTime();
        datePicker.setMinDate(d.getTime());

        Calendar to = Calendar.getInstance();
        to.add(Calendar.YEAR, -5);
        Date d1 = to.getTime();
        datePicker.setMaxDate(d1.getTime());

        // Default date 29 years back, used when no stored date exists or it cannot be parsed.
        Calendar today29 = Calendar.getInstance();
        today29.add(Calendar.YEAR, -29);


        try {
            String dob = ProfileData.getUserDob(getActivity());
            // The stored date is read as year-month-day with a 1-based month; fewer than three
            // parts or a non-numeric part throws, and the catch logs it and falls back to the
            // default.
            if (!TextUtils.isEmpty(dob) && dob.contains("-")) {
                String[] dd = dob.split("-");
                datePicker.setDate(Integer.parseInt(dd[0]), Integer.parseInt(dd[1]), Integer.parseInt(dd[2]));
            } else {
                // Calendar.MONTH is 0-based, so adding 1 gives the picker's 1-based month, for
                // example index 2 becomes 3.
                datePicker.setDate(today29.get(Calendar.YEAR), today29.get(Calendar.MONTH) + 1, today29.get(Calendar.DATE));
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            datePicker.setDate(today29.get(Calendar.YEAR), today29.get(Calendar.MONTH) + 1, today29.get(Calendar.DATE));
        }

    }

    /**
     * Toolbar hooks are left empty: this screen adds no menu and handles no title or image taps.
     */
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

    /**
     * Handles the next button. Offline, it only shows a toast. Online, the date and age are saved
     * before the age check and before the submitted guard, so every tap rewrites them even while
     * advancing is blocked.
     */
    @Override
    public void onClick(View v) {
        if (AppUtils.isNetworkAvailable(getActivity())) {

            ProfileData.saveUserDob(getActivity(), dob);
            // Converts the picker's 1-based month to Calendar's 0-based month for calculateAge, so
            // month 3 is passed as 2.
            int userAge = AppUtils.calculateAge(year, month - 1, day);


            int minimumAge = 5;
            // Below 5 the step is not advanced and the age is not saved, although the date already
            // was.
            if (userAge < minimumAge) {
                Toast.makeText(getActivity(), "Fitora Player must be at least " + minimumAge + " years old.", Toast.LENGTH_SHORT).show();
                return;
            }

            String age = Integer.toString(userAge);
            ProfileData.saveUserAge(getActivity(), age);
            // Age is stored twice: as a string in the profile and as an int preference under
            // band_age.
            AppUtils.savePreference(getActivity(), "band_age", Integer.parseInt(age));
            if (!submitted) {
                submitted = true;
                callback.setProgressStep(5);
                advanceTimer.start();
            }


        } else {

            AppUtils.showToast(getActivity(), getString(R.string.no_Internet_connection));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_birthdayfragment, container, false);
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

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar(NAVTYPE.BACK, getString(R.string.where_were_you_born));
        setToolbarColor("#00000000");
        // The host activity must implement BirthdayCallback or this cast throws
        // ClassCastException; it is set before initViews so the date listener can use it.
        callback = (BirthdayCallback) getActivity();
        setNavigationListener(this);
        initViews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Screen analytics are sent only when the fragment is shown and attached, since both calls
        // need the activity.
        if (isVisibleToUser && getActivity() != null) {
            ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(getActivity(), "OB_Profile_DOB_Allianz", "Onboarding");
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_Profile_DOB_Allianz", "31", "Onboarding"));
        }
    }

    /**
     * findDatePicker must run first because both later steps dereference datePicker; listeners are
     * set before the starting date is applied.
     */
    private void initViews() {
        findDatePicker();
        setupListeners();
        initDatePicker();
    }

    private void initDatePicker() {
        setupDatePicker();
    }

    private void setupListeners() {
        today = Calendar.getInstance();
        maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, -5);
        rootView.findViewById(R.id.next_txt).setOnClickListener(this);
        datePicker.setOnDateSelectedListener(new DatePicker.a() {
            @Override
            public void a(int year, int month, int day) {
                // When the picked date falls in the current month exactly 13 years back, the
                // maximum is set again to five years before the time setupListeners ran.
                if (today.get(Calendar.YEAR) - 13 == year) {
                    if (today.get(Calendar.MONTH) + 1 == month) {

                        Date d = maxDate.getTime();
                        datePicker.setMaxDate(d.getTime());
                    }
                }
                // The host gets each part as a decimal string, and the flag is always true.
                callback.setDay("" + day, true);
                callback.setMonth("" + month, true);
                callback.setYear("" + year, true);
                dob = year + "-" + month + "-" + day;
                AllianzBirthdayfragment.this.day = day;
                AllianzBirthdayfragment.this.month = month;
                AllianzBirthdayfragment.this.year = year;
            }
        });
    }

    /**
     * Implemented by the host activity; it receives each picked date part and the progress step to
     * move to.
     */
    public interface BirthdayCallback {
        void setYear(String year, boolean check);
        void setDay(String day, boolean check);
        void setProgressStep(int progress);

        void setMonth(String month, boolean check);
    }


}
