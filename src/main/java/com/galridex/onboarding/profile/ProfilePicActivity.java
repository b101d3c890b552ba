/*
 * Hosts PicFragment for the profile picture step. The fragment reports a local image path through
 * setImageUrl. savePicture sends that path as userImage through AppUtils.updateProfile and, when
 * the path is non-empty, starts an AppUtils.ImageUploadTask with it. It then finishes. The
 * from_where extra decides whether back uses the default or AppUtils.handleBack.
 */
package com.galridex.onboarding.profile;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.AppUtils;
import com.galridex.onboarding.fragments.PicFragment;
import com.network.NetworkManager;

import java.util.Map;

public class ProfilePicActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, PicFragment.PicListener {

    private boolean fromWhere;
    /**
     * Holds the path last given to setImageUrl; it stays null if the fragment never reported one.
     */
    private String imageUrl;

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

        // Forwards the caller's extras to the fragment, or an empty bundle when there are none.
        Bundle bundle = new Bundle();
        if (getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.container, PicFragment.newInstance(bundle), PicFragment.TAG).commit();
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
    public void savePicture(int stagePos) {
        Map<String, Object> profileParams = NetworkManager.getInstance().getRequestQueryMap();
        // userImage is put in the map even when the path is null or empty; only the upload below
        // checks for a value.
        profileParams.put("userImage", imageUrl);
        AppUtils.updateProfile(profileParams);
        if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
            // The profile update is sent first, then the upload task is started with the same
            // path; finish is called right after the task is started.
            new AppUtils.ImageUploadTask(this, imageUrl).execute();
        }

        finish();
    }

    @Override
    public void setImageUrl(String imagePath, boolean hasData) {
        this.imageUrl = imagePath;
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
