/*
 * Sets the title, shows the last saved karma balance, and wires two tabs to a ViewPager. The
 * PagerAdapter is told the tab count. Paired listeners keep the tabs and the pager in step in both
 * directions. The public fields and two first-time flags are shared with the cause fragments.
 */
package com.galridex.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.galridex.dashboard.BaseActivityNew;
import com.galridex.constants.CommonMethods;
import com.google.android.material.tabs.TabLayout;

/**
 * Karma screen: the karma points still available and those contributed, above two tabs, new causes
 * and my causes (PagerAdapter). The cause fragments fill txtAvailable, txtContributed and available.
 */
public class KarmaActivity extends BaseActivityNew {

    /**
     * Starts empty and is replaced in onCreate by the stored "karmaPoints" value.
     */
    public String available = "";
    public TextView txtAvailable;
    public TextView txtContributed;
    /**
     * My causes starts as a first visit. This class exposes only a getter for this flag and only a
     * setter for the new-causes flag.
     */
    private boolean isFirstTimeMyCauses = true;
    private boolean isFirstTimeNewCauses = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_karma);
        CustomTitleBarInit((Toolbar) findViewById(R.id.toolbar), getString(R.string.screens_karma));
        txtAvailable = findViewById(R.id.txtAvailable);
        txtContributed = findViewById(R.id.txtContributed);
        // the last saved balance shows until the cause fragments fetch it again
        available = (String) CommonMethods.getPreferences(this, "karmaPoints", 2);
        txtAvailable.setText(available);

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager viewPager = findViewById(R.id.viewPager);
        // Tab order sets pager order: new causes is position 0 and my causes is position 1.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.screens_new_causes));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.screens_my_causes));
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        // Swiping the pager selects the matching tab, and the next listener makes a tab tap move
        // the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    public boolean isFirstTimeMyCauses() {
        return isFirstTimeMyCauses;
    }

    public void setIsfirstTimeNewCauses(boolean isFirstTimeNewCauses) {
        this.isFirstTimeNewCauses = isFirstTimeNewCauses;
    }
}
