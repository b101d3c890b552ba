/*
 * Hosts GenderFragment for the gender profile step. The fragment reports the choice through
 * setGender, and saveGender turns it into a numeric band_gender preference. It also saves the text
 * locally through ProfileData and sends it through AppUtils.updateProfile before finishing. Back
 * handling depends on the from_where extra, as in the other profile screens.
 */
package com.galridex.onboarding.profile;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.AppUtils;
import com.galridex.models.ProfileData;
import com.galridex.onboarding.fragments.GenderFragment;
import com.network.NetworkManager;

import java.util.Map;

public class ProfileGenderActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, GenderFragment.GenderListener {

    private boolean fromWhere;
    /**
     * setGender must have run with a non-null value before saveGender, which calls
     * equalsIgnoreCase on this field.
     */
    private String gender;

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

        // Falls back to an empty bundle so the fragment always gets arguments.
        Bundle bundle = new Bundle();
        if (getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, GenderFragment.newInstance(bundle), GenderFragment.TAG).commit();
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
    public void saveGender(int stagePos) {
        Map<String, Object> profileParams = NetworkManager.getInstance().getRequestQueryMap();
        // The match ignores case, so "Male" or "MALE" gives band_gender 0; every other value,
        // including an empty string, gives 1.
        if (gender.equalsIgnoreCase("male")) {
            AppUtils.setPref(this, "band_gender", 0);
        } else {
            AppUtils.setPref(this, "band_gender", 1);
        }

        // The gender text, not the 0 or 1 code, is what is saved locally and sent as the gender
        // field.
        ProfileData.saveUserGender(this, gender);
        profileParams.put("gender", gender);
        AppUtils.updateProfile(profileParams);
        finish();
    }

    @Override
    public void setGender(String gender, boolean hasData) {
        this.gender = gender;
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
