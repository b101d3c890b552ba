package com.galridex.challenges.adpater;

import androidx.fragment.app.FragmentManager;

import com.galridex.challenges.view.ChallengesDetailsActivity;

/**
 * Pager adapter of the tabs a generic fetch screen builds: one fragment and title per tab, added in
 * order with addFragment.
 */
public class GenericFetchTabsAdapter extends ChallengesDetailsActivity.LeaderboardFragmentAdapter {

    public GenericFetchTabsAdapter(FragmentManager fm) {
        super(fm);
    }
}
