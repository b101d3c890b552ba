/*
 * Hosts NameFragment for the name profile step. The fragment reports both names through setName.
 * saveName refuses to save while either name is empty; otherwise it URL-encodes each name as UTF-8
 * into the request map, calls AppUtils.updateProfile and finishes. The from_where extra chooses
 * between default back and AppUtils.handleBack.
 */
package com.galridex.onboarding.profile;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.AppUtils;
import com.galridex.onboarding.fragments.NameFragment;
import com.network.NetworkManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class ProfileNameActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, NameFragment.NameListener {

    private String firstName;
    private String lastName;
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

        Bundle bundle = new Bundle();
        if (getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, NameFragment.newInstance(bundle), NameFragment.TAG).commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
    public void saveName(int stagePos) {
        // setName must have run first, since both fields are dereferenced here; if either name is
        // empty, a toast is shown and the screen stays open.
        if (firstName.equalsIgnoreCase("") || lastName.equalsIgnoreCase("")) {
            Toast.makeText(this, "Please enter Name.", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, Object> profileParams = NetworkManager.getInstance().getRequestQueryMap();
            try {
                // Example: "Ana Maria" is sent as "Ana+Maria"; UTF-8 is always supported on the
                // Java platform, so the raw-name fallback in the catch is not expected to run.
                profileParams.put("name", URLEncoder.encode(firstName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                profileParams.put("name", firstName);
            }
            try {
                // The last name is encoded the same way and is independent of the first-name
                // result.
                profileParams.put("lastName", URLEncoder.encode(lastName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                profileParams.put("lastName", lastName);
            }
            // finish follows directly after the encoded map is handed to AppUtils.updateProfile.
            AppUtils.updateProfile(profileParams);
            finish();
        }
    }

    @Override
    public void setName(String firstName, String lastName, boolean hasData) {
        this.firstName = firstName;
        this.lastName = lastName;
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
