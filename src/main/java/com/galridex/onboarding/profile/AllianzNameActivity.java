package com.galridex.onboarding.profile;

import com.network.NetworkManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.lanvelia.fragments.onboarding.AllianzNameFragment;
import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;

import com.galridex.constants.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class AllianzNameActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, AllianzNameFragment.NameStepListener {

    public boolean fromWhere;
    public String firstName;
    public String lastName;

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
     * The callback flag is ignored. The names are only held until onStepDone2 sends them.
     */
    @Override
    public void onNamesChanged(String firstName, String lastName, boolean callback) {
        this.firstName = firstName;
        this.lastName = lastName;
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
                .replace(R.id.container, AllianzNameFragment.newInstance(b),
                        AllianzNameFragment.TAG).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Requires onNamesChanged to have run, since both names are dereferenced. If either name is
     * empty, a toast asks again and the activity stays open.
     */
    @Override
    public void onStepDone2(int step){
        if (!firstName.equalsIgnoreCase("") && !lastName.equalsIgnoreCase("")) {
            Map<String, Object> m = NetworkManager.getInstance().getRequestQueryMap();

            try {
                // Percent-encoded as UTF-8 form data, so "Anne Marie" is sent as "Anne+Marie" and
                // "é" as "%C3%A9".
                m.put("name", URLEncoder.encode(firstName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Java guarantees UTF-8 support, so this fallback should not run. If it did, the
                // unencoded name would be sent.
                AppUtils.logException(e);
                m.put("name", firstName);
            }

            try {
                m.put("lastName", URLEncoder.encode(lastName, "UTF-8"));

            } catch (UnsupportedEncodingException e) {
                AppUtils.logException(e);
                m.put("lastName", lastName);
            }
            AppUtils.updateProfile(m, getApplicationContext());
            finish();
        } else {
            Toast.makeText(this, "Please enter Name.", Toast.LENGTH_SHORT).show();
        }
    }
}
