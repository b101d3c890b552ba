/*
 * Feeds a ViewPager with two fixed pages: the new-causes fragment at position 0 and the my-causes
 * fragment at position 1. Both fragments are created once in the constructor, and getItem hands
 * back those same instances each time. The page count is whatever number of tabs the constructor
 * received.
 */
package com.galridex.activities;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galridex.fragments.MyCausesFragment;
import com.galridex.fragments.NewCausesFragment;

/**
 * Description :  Adapter for the ViewPager that draw fragments
 */
public class PagerAdapter extends FragmentStatePagerAdapter {

    public final int mNumOfTabs;
    public final NewCausesFragment newCausesFragment;
    public final MyCausesFragment myCausesFragment;
    /**
     * Constructor.
     *
     * @param fm the fragment manager
     * @param numOfTabs the number of tabs
     */
    public PagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
        newCausesFragment = new NewCausesFragment();
        myCausesFragment = new MyCausesFragment();
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return newCausesFragment;
            case 1:
                return myCausesFragment;
            default:
                // Any position other than 0 or 1 gets null, so numOfTabs is expected to be at most
                // 2.
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
