/*
 * Hosts HeightFragment for the height profile step. The fragment reports a height and unit through
 * setHeight, and only the height is kept. saveHeight stores that value as the int preference
 * band_height and as the string userHeight, sends it through AppUtils.updateProfile and finishes.
 * The from_where extra chooses default back or AppUtils.handleBack.
 */
package com.galridex.onboarding.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.AppUtils;
import com.galridex.onboarding.fragments.HeightFragment;
import com.network.NetworkManager;

import java.util.Map;

public class ProfileHeightActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, HeightFragment.HeightListener {

    private boolean fromWhere;
    /**
     * Kept as the string the fragment reports; the unit passed with it is not stored anywhere.
     */
    private String height;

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

        // An empty bundle stands in when the intent has no extras, so the fragment always gets
        // arguments.
        Bundle bundle = new Bundle();
        if (getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, HeightFragment.newInstance(bundle), HeightFragment.TAG).commit();
    }

    @Override
    public void onBackPressed() {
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
    public void saveHeight(int stagePos) {
        Map<String, Object> profileParams = NetworkManager.getInstance().getRequestQueryMap();
        // height must be a whole-number string such as "170"; a value like "170.5" or null makes
        // parseInt throw before anything is saved.
        AppUtils.setPref(this, "band_height", Integer.parseInt(height));
        AppUtils.setPref((Context) this, "userHeight", "" + height);
        // The same string is sent unchanged, with no unit attached.
        profileParams.put("height", height);
        AppUtils.updateProfile(profileParams);
        finish();
    }

    @Override
    public void setHeight(String height, String unit) {
        this.height = height;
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
