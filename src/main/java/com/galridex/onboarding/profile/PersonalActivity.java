/*
 * Hosts the profile-name step. onCreate places a ProfileInfoFragment, built from the launching
 * intent's extras, in the container. The fragment reports back through sendProfileData, which
 * sends both names to the server and closes the screen, or shows a toast when either name is
 * empty. The hardware back and the toolbar arrow share one rule: a normal back when the intent
 * carried "from_where", otherwise the app's exit dialog.
 */
package com.galridex.onboarding.profile;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.onboarding.fragment.ProfileInfoFragment;
import com.network.NetworkManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class PersonalActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, ProfileInfoFragment.OnPersonalInfoListener {

    /**
     * This class never assigns these fields, so they must hold the names before sendProfileData
     * runs.
     */
    public String userFirstName, userLastName;
    /**
     * Becomes true only when the launching intent has a "from_where" extra, whatever its value,
     * and decides what back does.
     */
    public boolean isFromNavigation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);

        if (getIntent() != null && getIntent().hasExtra("from_where")) {
            isFromNavigation = true;
        }
        setToolbar(NAVTYPE.BACK, "");
        setNavigationListener(this);
        setToolbarTint("#000000");
        setToolbarColor("#00000000");
        // The fragment receives this empty bundle when the intent has no extras, so newInstance is
        // never handed null.
        Bundle bundle = new Bundle();

        if (getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.container, ProfileInfoFragment.newInstance(bundle), ProfileInfoFragment.TAG).commit();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onImageClick() {
    }

    @Override
    public void onTitleClick() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (isFromNavigation)
            super.onBackPressed();
        else
            CommonMethods.showExitAlertDialog(this);
    }

    @Override
    public void onUpNavigation() {
        // Sends the toolbar arrow through onBackPressed so it follows the same exit-dialog rule as
        // the hardware back.
        onBackPressed();
    }

    @Override
    public void sendProfileData(int otpValue) {
        if (!userFirstName.equalsIgnoreCase("") && !userLastName.equalsIgnoreCase("")) {
            Map<String, Object> fields = NetworkManager.getInstance().getRequestQueryMap();
            // Each name is encoded as UTF-8 form data, so "Ana María" is sent as "Ana+Mar%C3%ADa".
            // If encoding throws, the raw text is sent instead.
            try {
                fields.put("name", URLEncoder.encode(userFirstName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                CommonMethods.printStackTrace(e);
                fields.put("name", userFirstName);
            }
            try {
                fields.put("lastName", URLEncoder.encode(userLastName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                CommonMethods.printStackTrace(e);
                fields.put("lastName", userLastName);
            }
            CommonMethods.sendDataToServer(fields, getApplicationContext(), false, false);
            // The screen closes only after the request is handed off; the empty-name branch leaves
            // it open.
            finish();
        } else
            Toast.makeText(this, "Please enter Name.", Toast.LENGTH_SHORT).show();
    }
}
