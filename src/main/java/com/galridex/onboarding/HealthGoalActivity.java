/*
 * Hosts HealthGoalFragment in R.id.container and hands it the launching intent's extras, or an
 * empty bundle when there are none. The screen closes once the fragment reports through sendGoals.
 * A "from_where" extra decides whether back navigates normally or asks before exiting.
 */
package com.galridex.onboarding;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.onboarding.fragment.HealthGoalFragment;

public class HealthGoalActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, HealthGoalFragment.OnGoalsFragmentChangedListener {

    /**
     * True only when the intent carried "from_where". It decides the back behaviour.
     */
    private boolean isFromNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_health_goal_temp);
        if (getIntent() != null && getIntent().hasExtra("from_where")) {
            isFromNavigation = true;
        }
        setToolbar(NAVTYPE.BACK, "");
        setNavigationListener(this);
        setToolbarTint("#000000");
        setToolbarColor("#00000000");
        Bundle bundle = new Bundle();
        if (getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
        }
        // replace swaps out any fragment already in the container, and the transaction is not
        // added to the back stack.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container,
                        HealthGoalFragment.newInstance(bundle), HealthGoalFragment.TAG)
                .commit();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void sendGoals() {
        // Once the fragment delivers goals, the activity finishes and returns to whatever launched
        // it.
        finish();
    }

    @Override
    public void onBackPressed() {

        // Without "from_where" the screen is an onboarding step, so back shows an exit
        // confirmation instead of closing it.
        if (isFromNavigation) {
            super.onBackPressed();
        } else {
            CommonMethods.showExitAlertDialog(this);
        }
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }
}
