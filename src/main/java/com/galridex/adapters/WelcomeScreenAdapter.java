/*
 * Supplies pager pages from a list of WelcomeScreenModel objects, building one WelcomeFragmemt per
 * index; the page count follows the list size.
 */
package com.galridex.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galridex.activities.WelcomeFragmemt;
import com.galridex.welcome.WelcomeScreenModel;

import java.util.ArrayList;

public class WelcomeScreenAdapter extends FragmentPagerAdapter {

    public ArrayList welcomeScreenModels;

    public WelcomeScreenAdapter(FragmentManager fragmentManager, ArrayList screenModels) {
        super(fragmentManager);
        this.welcomeScreenModels=screenModels;
    }

    @Override
    public Fragment getItem(int i) {
        // Each element must be a WelcomeScreenModel, or the cast throws when that page is created.
        return WelcomeFragmemt.newInstance((WelcomeScreenModel) welcomeScreenModels.get(i));
    }

    @Override
    public int getCount() {
        return welcomeScreenModels.size();
    }
}
