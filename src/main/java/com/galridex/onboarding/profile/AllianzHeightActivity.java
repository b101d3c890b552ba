package com.galridex.onboarding.profile;

import com.network.NetworkManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.lanvelia.fragments.onboarding.AllianzHeightFragment;
import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;

import com.galridex.constants.AppUtils;

import java.util.Map;

public class AllianzHeightActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, AllianzHeightFragment.HeightCallback {

    public boolean fromWhere;
    public String height;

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
     * Requires onHeightSaved to have run with a whole-number string such as "170". parseInt throws
     * on decimals or null.
     */
    @Override
    public void onStepChanged(int step) {

        Map<String, Object> m = NetworkManager.getInstance().getRequestQueryMap();
        // The same value is kept twice: as the "band_height" int and as the "userHeight" string.
        AppUtils.saveIntPreference(this, "band_height", Integer.parseInt(height));
        AppUtils.saveStringPreference(this, "userHeight" ,"" +height);
        m.put("height", height);
        AppUtils.updateProfile(m, getApplicationContext());
        finish();
    }

    /**
     * The unit argument is dropped, so the stored number is in whatever unit the fragment
     * reported.
     */
    @Override
    public void onHeightSaved(String height, String unit) {
        this.height = height;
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
                .replace(R.id.container, AllianzHeightFragment.newInstance(b),
                        AllianzHeightFragment.TAG).commit();
    }
}
