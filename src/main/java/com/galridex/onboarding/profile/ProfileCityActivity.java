/*
 * Hosts CityFragment so the user can edit their location as one profile step. The fragment reports
 * each change through onAddressChanged, which only caches the five values in fields.
 * saveCityProfile then stores city and address locally, sends city, state, address, country and a
 * postal code through AppUtils.updateProfile, and closes the screen. The from_where extra decides
 * whether back is the default or AppUtils.handleBack.
 */
package com.galridex.onboarding.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.AppUtils;
import com.galridex.models.ProfileData;
import com.galridex.onboarding.fragments.CityFragment;
import com.network.NetworkManager;

import java.util.Map;

public class ProfileCityActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, CityFragment.CityListener {

    /**
     * True when the intent carries the from_where key, whatever its value.
     */
    private boolean fromWhere;
    private String city;
    private String address;
    private String country;
    private String state;
    private String postalCode;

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

        // Falls back to an empty bundle so the fragment always gets arguments, and forwards the
        // caller's extras when there are any.
        Bundle bundle = new Bundle();
        if (getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, CityFragment.newInstance(bundle), CityFragment.TAG).commit();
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
    public void saveCityProfile(int stagePos) {
        // The fields hold whatever onAddressChanged last reported; if it never ran, null values go
        // into the map.
        Map<String, Object> profileParams = NetworkManager.getInstance().getRequestQueryMap();
        ProfileData.saveUserCity(this, city);
        ProfileData.saveUserAddress(this, address);

        profileParams.put("city", city);
        profileParams.put("state", state);
        profileParams.put("address", address);
        profileParams.put("country", country);
        // A postal code from the fragment wins. If it is null or empty, the stored zip preference
        // is used, and the key is left out of the map when that is empty too.
        if (!TextUtils.isEmpty(postalCode)) {
            profileParams.put("postalCode", postalCode);
        } else {
            String pref = (String) AppUtils.getPref(this, "zip", 2);
            if (!pref.equalsIgnoreCase("")) {
                profileParams.put("postalCode", pref);
            }
        }
        AppUtils.updateProfile(profileParams);
        // finish follows directly after the map is handed to AppUtils.updateProfile.
        finish();
    }

    @Override
    public void onAddressChanged(String address, String country, String postalCode, String city, String state, boolean hasData) {
        this.address = address;
        this.city = city;
        this.postalCode = postalCode;
        this.country = country;
        this.state = state;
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
