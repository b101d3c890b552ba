package com.galridex.onboarding;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.lanvelia.fragments.onboarding.AllianzHealthGoalFragment;
import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;

import com.galridex.constants.AppUtils;

public class AllianzHealthGoalActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, AllianzHealthGoalFragment.GoalCallback {
    /**
     * True only when the launching intent carries a "from_where" extra. Its value is never read.
     */
    public boolean fromWhere;

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onGoalsSaved(){
        finish();
    }

    /**
     * With the flag set, back behaves as the platform default. Otherwise AppUtils.handleBackPress
     * decides.
     */
    @Override
    public void onBackPressed() {
        if (fromWhere){
            super.onBackPressed();
        }else{
            AppUtils.handleBackPress(this);
        }
    }

    /**
     * Sets toolbar type BACK, then NONE. The listener, tint and colour are applied in between.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_goal_temp);
        if(getIntent() != null && getIntent().hasExtra("from_where")){
            fromWhere = true;
        }
        setToolbar(NAVTYPE.BACK, "");
        setNavigationListener(this);
        setToolbarTint("#000000");
        // Eight-digit ARGB with alpha 00, so the toolbar background is fully transparent.
        setToolbarColor("#00000000");
        setToolbar(NAVTYPE.NONE, "");
        // Falls back to an empty bundle, so the fragment factory always gets a non-null argument.
        Bundle b = new Bundle();
        if (getIntent().getExtras() != null) {
            b = getIntent().getExtras();
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, AllianzHealthGoalFragment.newInstance(b),
                        AllianzHealthGoalFragment.TAG).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
