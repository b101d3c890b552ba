package com.galridex.onboarding.profile;

import com.network.NetworkManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.lanvelia.fragments.onboarding.AllianzGenderFragment;
import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.models.ProfileData;

import com.galridex.constants.AppUtils;

import java.util.Map;

public class AllianzGenderActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, AllianzGenderFragment.GenderCallback {

    public boolean fromWhere;
    public String gender;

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

    /**
     * Requires saveGender to have run, since gender is dereferenced here. Saves locally, sends to
     * the profile, then closes.
     */
    @Override
    public void setStep(int step) {

        Map<String, Object> m = NetworkManager.getInstance().getRequestQueryMap();
        // Only "male", in any case, maps to 0. Every other value, including "female", maps to 1.
        if (gender.equalsIgnoreCase("male")) {
            AppUtils.saveIntPreference(this, "band_gender", 0);
        } else {
            AppUtils.saveIntPreference(this, "band_gender", 1);
        }
        // Profile data and the server get the gender string as given, not the 0/1 code.
        ProfileData.saveUserGender(this, gender);
        m.put("gender", gender);
        AppUtils.updateProfile(m, getApplicationContext());
        finish();
    }





    /**
     * The callback flag is ignored. The value is only held until setStep uses it.
     */
    @Override
    public void saveGender(String gender, boolean callback) {
        this.gender = gender;
    }

    @Override
    public void onBackPressed() {
        if (fromWhere){
            super.onBackPressed();
        }else{
            AppUtils.handleBackPress(this);
        }
    }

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
        setToolbarColor("#00000000");
        setToolbar(NAVTYPE.NONE, "");
        Bundle b = new Bundle();
        if (getIntent().getExtras() != null) {
            b = getIntent().getExtras();
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, AllianzGenderFragment.newInstance(b),
                        AllianzGenderFragment.TAG).commit();
    }
}
