/*
 * Shows the heart-rate help screen: a back toolbar titled with the help header and a
 * HeartRateHelpFragment placed in the container, opened from the heart-rate data screen.
 */
package com.galridex.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.fragments.HeartRateDataFragment;

public class HeartRateHelpActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {
    
    public final String TAG = getClass().getName();
    
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate_help);
        setToolbar(NAVTYPE.BACK, getString(R.string.heart_rate_help_header));
        setNavigationListener(this);
    
        // The fragment is added under HeartRateDataFragment.TAG, the same tag the data screen uses
        // for its own fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.container , HeartRateHelpFragment.newInstance(), HeartRateDataFragment.TAG).commit();
    }
    
    @Override public void onUpNavigation() {
        // Up navigation only finishes this screen, and no result is set.
        finish();
    }
    
    @Override public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }
    
    @Override public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }
    
    @Override public void onImageClick() {
    
    }
    
    @Override public void onTitleClick() {
    
    }
}
