/*
 * Hosts EmailFragment for the email step of the profile flow. onEmailSaved does nothing with the
 * email it receives except finish the activity. As in the other profile screens, the caller's
 * extras go to the fragment, and the from_where extra decides whether back uses the default or
 * AppUtils.handleBack.
 */
package com.galridex.onboarding.profile;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.AppUtils;
import com.galridex.onboarding.fragments.EmailFragment;

public class ProfileEmailActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, EmailFragment.EmailListener {

    /**
     * True when the intent carries the from_where key, whatever its value.
     */
    private boolean fromWhere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_goal_temp);

        if (getIntent() != null && getIntent().hasExtra("from_where")) {
            fromWhere = true;
        }

        setToolbar(NAVTYPE.BACK, "");
        setNavigationListener(this);
        setToolbarTint("#000000");
        setToolbarColor("#00000000");

        // An empty bundle is used when there are no extras, so the fragment always gets arguments.
        Bundle bundle = new Bundle();
        if (getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, EmailFragment.newInstance(bundle), EmailFragment.TAG).commit();
    }


    @Override
    public void onBackPressed() {
        // With from_where, back pops this screen normally; otherwise AppUtils.handleBack handles
        // it.
        if (fromWhere) {
            super.onBackPressed();
        } else {
            AppUtils.handleBack(this);
        }
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onEmailSaved(String email) {
        finish();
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
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }
}
