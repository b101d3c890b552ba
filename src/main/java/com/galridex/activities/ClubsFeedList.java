package com.galridex.activities;

import android.os.Bundle;

import com.branoza.GalriDex.R;
import com.galridex.dashboard.BaseActivityNew;

/**
 * Feed of one club. Hosts ClubsFeedListFragment in R.id.container and passes the launching intent's
 * extras ("clubId", "userId", "friendName", "friendImage", "targetType", "clubDescription",
 * "isMute") straight through as its arguments.
 */
public class ClubsFeedList extends BaseActivityNew {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screens_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ClubsFeedListFragment.Companion.newInstance(getIntent().getExtras()))
                    .commit();
        }
    }
}
