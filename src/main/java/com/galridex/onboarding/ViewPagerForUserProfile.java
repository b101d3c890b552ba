/*
 * Keeps fragments and titles in two parallel lists filled by addFrag, and serves both to the
 * ViewPager by index.
 */
package com.galridex.onboarding;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the onboarding steps, in the order they are added with addFrag.
 */
public class ViewPagerForUserProfile extends FragmentPagerAdapter {

    /**
     * Both lists grow together in addFrag, so index i in one matches index i in the other.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public ViewPagerForUserProfile(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Call before the adapter is set on the pager; pages added later need notifyDataSetChanged,
     * which this class does not call.
     */
    public void addFrag(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // Throws IndexOutOfBoundsException for a position at or past getCount.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A title is returned even when it was added as null.
        return titles.get(position);
    }
}
