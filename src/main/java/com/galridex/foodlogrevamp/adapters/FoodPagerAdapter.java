/*
 * Holds the pager's fragments and their titles in two parallel lists that add fills in step. The
 * pager reads pages from the fragment list by index, and the page count is its size.
 */
package com.galridex.foodlogrevamp.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FoodPagerAdapter extends FragmentPagerAdapter {
    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> fragmentTitle = new ArrayList<>();

    public FoodPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    /**
     * Fragments and titles are appended together, so a title's index matches its fragment's page
     * index.
     */
    public void add(Fragment fragment,String Title){
        fragments.add(fragment);
        fragmentTitle.add(Title);
    }
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
