/*
 * Supplies pager pages from a list of UhtTutorialList objects, building one WalletTutorialFragmemt
 * per index, and that page index is passed along too.
 */
package com.galridex.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galridex.activities.WalletTutorialFragmemt;
import com.galridex.challenges.model.UhtTutorialList;

import java.util.ArrayList;

public class WelcomeScreenAdapter2 extends FragmentPagerAdapter {

    public ArrayList welcomeScreenModels;

    public WelcomeScreenAdapter2(FragmentManager fragmentManager, ArrayList screenModels) {
        super(fragmentManager);
        this.welcomeScreenModels=screenModels;
    }

    @Override
    public Fragment getItem(int i) {
        // Each element must be a UhtTutorialList, or the cast throws when that page is created.
        return WalletTutorialFragmemt.newInstance((UhtTutorialList) welcomeScreenModels.get(i) ,i);
    }

    @Override
    public int getCount() {
        return welcomeScreenModels.size();
    }
}
