/*
 * Hosts the health score details fragment under a toolbar with a back arrow and no menu. The
 * fragment is added in onCreate. The average value the details adapter reports through
 * onDataFetched is stored in preferences for other screens to read.
 */
package com.galridex.healthscore.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.healthscore.adapters.HealthScoreDetailsPagerFragmentAdapter;
import com.galridex.healthscore.fragments.GalriDexHealthScoreDetailsFragment;

public class GalriDexHealthScoreDetailsActivity extends ToolbarActivityNew implements HealthScoreDetailsPagerFragmentAdapter.Listener,
        ToolbarActivityNew.OnToolbarNavigation {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_max_bupa_health_score_details);

        setToolbar(NAVTYPE.BACK, getString(R.string.label_health_score));
        setNavigationListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment gets a null argument and a fixed tag. Replace is used, so a later onCreate
        // swaps out any fragment already in the container instead of stacking a second one.
        transaction.replace(R.id.container, GalriDexHealthScoreDetailsFragment.newInstance(null), "GalriDexHealthScoreDetailsFragment").commit();
    }

    @Override
    public void onDataFetched(String avgValue) {
        // String.valueOf turns a null average into the text "null", which is then stored as is.
        // Repeated calls overwrite the same key.
        CommonMethods.saveStringPreferences(this, "max_bupa_this_month_progress", String.valueOf(avgValue));
        CommonMethods.saveStringPreferences(this, "max_bupa_this_month_progress", String.valueOf(avgValue));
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

    /**
     * Returning false means no toolbar menu is created.
     */
    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(@NonNull MenuItem item) {
        return false;
    }
}
