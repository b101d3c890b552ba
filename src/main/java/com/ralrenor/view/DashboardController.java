/*
 * Reads the user's preferred primary stat from preferences and reorders the activity's four stat
 * slots so that this stat is shown first. The index values follow one fixed scheme: time is 0,
 * distance 1, speed 2 and pace 3.
 */
package com.ralrenor.view;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.ralrenor.util.TrackerPreference;
import com.ralrenor.util.TrackerPreferenceUtils;

public class DashboardController {

    public Fragment mFragment;
    public Context mContext;
    public GPSPhoneActivity mActivity;

    public DashboardController(Fragment fragment, GPSPhoneActivity activity) {
        mFragment = fragment;
        // Taken from the fragment's activity, so the fragment must be attached when the controller
        // is built.
        mContext = fragment.getActivity();
        mActivity = activity;
    }

    /**
     * Each branch moves the chosen stat's index into statOne and puts index 0 in the slot it left;
     * for example, "Speed" gives 2, 1, 0, 3. A missing preference defaults to "Time", and an
     * unknown value leaves the fields as they were.
     */
    public void setStatsLayout() {
        String primaryStat = (String) TrackerPreferenceUtils.get(mContext,
                TrackerPreference.PRIMARY_STAT, String.class, "Time");
        if (primaryStat.equalsIgnoreCase("Time")) {
            mActivity.statOne = 0;
            mActivity.statTwo = 1;
            mActivity.statThree = 2;
            mActivity.statFour = 3;
        } else if (primaryStat.equalsIgnoreCase("Distance")) {
            mActivity.statOne = 1;
            mActivity.statTwo = 0;
            mActivity.statThree = 2;
            mActivity.statFour = 3;
        } else if (primaryStat.equalsIgnoreCase("Speed")) {
            mActivity.statOne = 2;
            mActivity.statTwo = 1;
            mActivity.statThree = 0;
            mActivity.statFour = 3;
        } else if (primaryStat.equalsIgnoreCase("Pace")) {
            mActivity.statOne = 3;
            mActivity.statTwo = 1;
            mActivity.statThree = 2;
            mActivity.statFour = 0;
        }
    }
}
