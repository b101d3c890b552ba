/*
 * Hosts DobFragment for the date-of-birth profile step. The fragment sets day, month and year one
 * at a time through the setters. saveDob joins them as year-month-day and, when no age is cached,
 * requires an age of at least 13 and stores that age locally. It then sends dob through
 * AppUtils.updateProfile and finishes. The from_where extra chooses between default back and
 * AppUtils.handleBack.
 */
package com.galridex.onboarding.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.AppUtils;
import com.galridex.models.ProfileData;
import com.galridex.onboarding.fragments.DobFragment;
import com.network.NetworkManager;

import java.util.Map;

public class ProfileDobActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, DobFragment.DobListener {
    private boolean fromWhere;
    private String day;
    private String month;
    private String year;
    /**
     * Only saveDob sets this; once it holds a value, later saves in the same instance skip the age
     * calculation and the minimum-age check.
     */
    private String age;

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

        Bundle bundle = new Bundle();
        if (getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, DobFragment.newInstance(bundle), DobFragment.TAG).commit();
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
    public void saveDob(int stagePos) {
        // Example: year "1990", month "05", day "07" gives "1990-05-07"; the parts are joined as
        // given, so any zero padding must come from the fragment.
        String dob = year + "-" + month + "-" + day;
        if (dob.equals("") || dob.equals("0000-00-00") || dob.equals("0") || dob.equals("age")) {
            AppUtils.showToast((Context) this, "Please select your date of birth");
        } else {
            Map<String, Object> profileParams = NetworkManager.getInstance().getRequestQueryMap();
            if (age == null || age.equals("")) {
                // year, month and day must be numeric strings here, or parseInt throws
                // NumberFormatException; the month is passed one lower than its string value.
                int ag = AppUtils.calculateAge(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
                int allowedAge = 13;
                // Example: an age of 12 shows the toast naming 13 and returns without saving or
                // finishing, so the user stays on the screen.
                if (ag < allowedAge) {
                    Toast.makeText(this, getString(R.string.msbt_b) + allowedAge + " " + getString(R.string.yrs_ld), Toast.LENGTH_SHORT).show();
                    return;
                }
                age = Integer.toString(ag);
                ProfileData.saveUserAge(this, age);
                // The age is kept twice: as a string through ProfileData and as the int preference
                // band_age.
                AppUtils.setPref(this, "band_age", Integer.parseInt(age));
            }

            // The server gets the same joined year-month-day string that was checked above.
            profileParams.put("dob", year + "-" + month + "-" + day);
            AppUtils.updateProfile(profileParams);
            finish();
        }
    }

    @Override
    public void setMonth(String month, boolean hasData) {
        this.month = month;
    }

    @Override
    public void setYear(String year, boolean hasData) {
        this.year = year;
    }

    @Override
    public void setDay(String day, boolean hasData) {
        this.day = day;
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
