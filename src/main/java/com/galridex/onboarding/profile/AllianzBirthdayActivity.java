/*
 * Gathers a date of birth piece by piece from the fragment through setYear, setMonth and setDay,
 * then checks it when the fragment calls setProgressStep. If no age is stored yet, it derives one
 * and rejects users under 13 with a toast. Otherwise it saves the age and sends the date in a
 * profile update, then closes. Back handling follows the same "from_where" flag as the sibling
 * screens.
 */
package com.galridex.onboarding.profile;

import com.network.NetworkManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.lanvelia.fragments.onboarding.AllianzBirthdayfragment;
import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.models.ProfileData;

import com.galridex.constants.AppUtils;

import java.util.Map;

public class AllianzBirthdayActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, AllianzBirthdayfragment.BirthdayCallback {

    public boolean fromWhere;
    public String month;
    public String year;
    public String day;
    public String age;

    @Override
    public void setProgressStep(int step) {
        // Joins the parts as year-month-day, so year 1990, month 5, day 12 gives "1990-5-12".
        String b = year + "-" + month + "-" + day;
        // Only these exact strings are refused here; any other joined value goes on to parsing.
        if (b.equals("") || b.equals("0000-00-00") || b.equals("0") || b.equals("age")) {
            AppUtils.showMessage(this, "Please select your date of birth");
        } else {

            Map<String, Object> m = NetworkManager.getInstance().getRequestQueryMap();
            // Age is derived only when the field is empty, so a stored age skips both the
            // calculation and the under-13 check.
            if (age == null || age.equals("")) {
                // Each part must parse as an int or this throws; month is lowered by one, so month
                // "5" is passed as 4.
                int age_from_dob = AppUtils.calculateAge(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));

                // Returns before anything is saved or sent, leaving the screen open for another
                // date.
                if (age_from_dob < 13) {
                    Toast.makeText(this, "Vitalo Player must be at least 13 years old.", Toast.LENGTH_SHORT).show();
                    return;

                }
                // The derived age is kept both as profile data and as the int preference
                // "band_age".
                age = Integer.toString(age_from_dob);
                ProfileData.saveUserAge(this, age);
                AppUtils.saveIntPreference(this, "band_age", Integer.parseInt(age));

            }

            // The same joined string checked above is what goes out as "dob".
            m.put("dob", year + "-" + month + "-" + day);
            AppUtils.updateProfile(m, getApplicationContext());
            finish();
        }
    }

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
    public void setYear(String year, boolean callback) {
        // Setters only store the value; the callback flag is ignored and checks wait for
        // setProgressStep.
        this.year = year;
    }

    @Override
    public void setMonth(String month, boolean callback) {
        this.month = month;
    }

    @Override
    public void setDay(String day, boolean callback) {
        this.day = day;
    }


    @Override
    public void onBackPressed() {
        if (fromWhere){
            super.onBackPressed();
        }else{
            AppUtils.handleBack(this);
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
                .replace(R.id.container, AllianzBirthdayfragment.newInstance(b),
                        AllianzBirthdayfragment.TAG).commit();
    }
}
