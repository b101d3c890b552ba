/*
 * Hosts a rewards screen: it reads an analytics screen name and a toolbar title from the launching
 * intent, sets up a back-style toolbar, and places a RewardsFragment in the container view. The
 * fragment receives the intent's extras plus a tab object carrying the analytics name. Of the
 * toolbar callbacks, only up navigation does anything, and it behaves like the back button.
 */
package com.galridex.challenges.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.challenges.fragments.RewardsFragment;
import com.galridex.challenges.model.NscChallengeTabs;

public class RewardsActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    public String analyticsScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insights);

        // Without an analyticsScreen extra the name falls back to "Rewards", which is the value
        // later stored on the tab.
        if (getIntent() != null && getIntent().hasExtra("analyticsScreen")) {
            analyticsScreen = getIntent().getStringExtra("analyticsScreen");
        } else {
            analyticsScreen = "Rewards";
        }

        if (getIntent() != null && getIntent().hasExtra("title")) {
            setToolbar(NAVTYPE.BACK, getIntent().getStringExtra("title"));
        }else {
            setToolbar(NAVTYPE.BACK, "");
        }

        setNavigationListener(this);
        NscChallengeTabs tab = new NscChallengeTabs();
        tab.setAnalyticsScreen(analyticsScreen);
        // Reusing the intent's extras forwards every launch extra to the fragment. A fresh Bundle
        // covers launches that carried none, so putParcelable always has a target.
        Bundle bundle = getIntent().getExtras();
        if(bundle == null) {
            bundle = new Bundle();
        }
        bundle.putParcelable("tab", tab);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, RewardsFragment.newInstance(bundle), "RewardsFragment").commit();
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }
}
