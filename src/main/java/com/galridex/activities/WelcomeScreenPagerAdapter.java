/*
 * Supplies one WelcomeFragmemt per WelcomeScreenModel to a ViewPager, reading from the list held
 * since construction, so the page count is that list's current size.
 */
package com.galridex.activities;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galridex.welcome.WelcomeScreenModel;

import java.util.ArrayList;

public class WelcomeScreenPagerAdapter extends FragmentPagerAdapter
{
    public final ArrayList<WelcomeScreenModel> welcomeScreenModels;
    public WelcomeScreenPagerAdapter(Context pContext, FragmentManager supportFragmentManager,ArrayList pWelcomeScreenModels)
    {
        super(supportFragmentManager);
        welcomeScreenModels=pWelcomeScreenModels;
    }

    @Override
    public Fragment getItem(int i)
    {
        // FragmentPagerAdapter calls this only when it holds no fragment for position i yet.
        return WelcomeFragmemt.newInstance(welcomeScreenModels.get(i));
    }

    @Override
    public int getCount() {
        return welcomeScreenModels.size();
    }
}
