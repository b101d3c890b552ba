/*
 * Hosts the photo page by itself and handles its callbacks: onPhotoSelected keeps the chosen image
 * reference, and onStepDone sends it as userImage in a background profile update, starts an upload
 * when it is non-empty, and closes the activity.
 */
package com.galridex.onboarding.profile;

import com.network.NetworkManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.lanvelia.fragments.onboarding.AllianzPhotoFragment;
import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;

import com.galridex.constants.AppUtils;

import java.util.Map;

public class AllianzPhotoActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation,
        AllianzPhotoFragment.PhotoStepListener {

    /**
     * True whenever the intent carries a "from_where" extra, whatever its value; back then uses
     * the default behaviour instead of AppUtils.handleOnboardingBack.
     */
    private boolean fromProfileFlow;
    private String imageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_goal_temp);
        if (getIntent() != null && getIntent().hasExtra("from_where")) {
            fromProfileFlow = true;
        }
        this.setToolbar(NAVTYPE.BACK, "");
        setNavigationListener(this);
        this.setToolbarTint("#000000");
        this.setToolbarColor("#00000000");
        this.setToolbar(NAVTYPE.NONE, "");
        // The intent extras, or an empty bundle when there are none, become the fragment's
        // arguments.
        Bundle b = new Bundle();
        if (getIntent().getExtras() != null){
            b = getIntent().getExtras();
        }
        // replace rather than add, so the container holds one photo fragment, findable by its TAG.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, AllianzPhotoFragment.newInstance(b), AllianzPhotoFragment.TAG).commit();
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
    public void onTitleClick() {

    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onPhotoSelected(String photoUrl, boolean isChewOnToSubmit) {
        this.imageUrl = photoUrl;
    }

    @Override
    public void onStepDone(int step) {

        // userImage is sent even when imageUrl is null or empty; the upload runs only for a
        // non-empty value, and finish does not wait for either.
        Map<String, Object> dataMap = NetworkManager.getInstance().getRequestQueryMap();
        dataMap.put("userImage", imageUrl);
        AppUtils.updateProfileInBackground(dataMap, getApplicationContext());
        if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
            AppUtils.UploadImageTask uploadTask = new AppUtils.UploadImageTask(AllianzPhotoActivity.this, imageUrl);
            uploadTask.execute();
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        if (fromProfileFlow) {
            super.onBackPressed();
        } else {
            AppUtils.handleOnboardingBack(AllianzPhotoActivity.this);
        }
    }

    @Override
    public void onImageClick() {

    }

}
