/*
 * Hosts a log report fragment under a toolbar with a back arrow and no menu. The fragment's type
 * is read from the launching intent.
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
import com.galridex.healthscore.fragments.LogReportFragment;

public class GalriDexLogReportActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It shares the details screen's layout, which supplies the R.id.container slot the
        // fragment is placed in.
        setContentView(R.layout.activity_max_bupa_health_score_details);

        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.label_health_score));
        setNavigationListener(this);

        Bundle extras = getIntent().getExtras();
        // The type stays 0 when the intent carries no extras or no "type" key, so callers that
        // omit it get the fragment's type-0 report.
        int type = 0;
        if (extras != null) {
            type = extras.getInt("type", 0);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replace with a fixed tag keeps a single log report fragment in the container.
        transaction.replace(R.id.container, LogReportFragment.newInstance(type), "LogReportFragment").commit();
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
    public boolean onToolbarMenuAction(@NonNull MenuItem item) {
        return false;
    }
}
