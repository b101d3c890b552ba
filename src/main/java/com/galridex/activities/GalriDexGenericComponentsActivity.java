/*
 * onCreate sets the toolbar title from the "fai" JSON extra, then places the fragment in
 * R.id.container, passing the activity's full extras bundle. updateMenuNavigation stores the first
 * ChallengesInfo and rebuilds the menu. The rebuilt menu fetches its icon through Glide, and
 * tapping it opens another screen only for navigation type "3". Leaving by back and being
 * destroyed both call BLEUtil.dateChanged.
 */
package com.galridex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.BLEUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.challenges.model.ChallengesInfo;
import com.galridex.constants.CommonMethods;
import com.galridex.fragments.GalriDexGenericComponentsFragmnet;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.healthstore.OnTap;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts GalriDexGenericComponentsFragmnet, takes the toolbar title from the "fai" extra and can show
 * an info icon built from a ChallengesInfo.
 */
public class GalriDexGenericComponentsActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    /**
     * Flips on every menu build. When true, the current build loads the icon and sets it back to
     * false; when false, the item is hidden and it is set to true.
     */
    public boolean changeImage;
    public ChallengesInfo mMenuInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galridex_generic_components_activity);
        setNavigationListener(this);

        // If the JSON cannot be parsed, the error is logged and the toolbar keeps no title.
        if (getIntent() != null && getIntent().hasExtra("fai")) {
            String faiJson = getIntent().getStringExtra("fai");
            try {
                if (!TextUtils.isEmpty(faiJson)) {
                    JSONObject jsonObject = new JSONObject(faiJson);
                    if (jsonObject.has("title")) {
                        String title = jsonObject.getString("title");
                        setToolbar(NAVTYPE.BACK,title);
                    }
                }
            } catch (JSONException e) {
                CommonMethods.printStackTrace(e);
            }
        }

        // Using replace with the class-name tag keeps at most one fragment in the container.
        GalriDexGenericComponentsFragmnet galriDexGenericComponentsFragmnet = GalriDexGenericComponentsFragmnet.newInstance("generic",getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.container,galriDexGenericComponentsFragmnet,GalriDexGenericComponentsFragmnet.class.getSimpleName()).commit();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_menu, menu);
        final android.view.MenuItem register = menu.findItem(R.id.actionInfo);
        // Traced: updateMenuNavigation sets the flag true and invalidates the menu, so this build
        // loads the image. The next rebuild finds it false, hides the item and sets it true again.
        if (changeImage) {
            Glide.with(this)
                    .load(mMenuInfo.getImage())
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation glideAnimation) {
                            // The item becomes visible only once Glide delivers the drawable, so
                            // it stays hidden if the load fails.
                            register.setVisible(true);
                            register.setIcon(resource);
                        }
                    });
            changeImage = false;
        } else {
            register.setVisible(false);
            changeImage = true;
        }
        return true;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.actionInfo) {
            // Only navigation type "3" opens a screen. FSN and FSSN are parsed with
            // Integer.parseInt, so they must be numeric strings.
            if (mMenuInfo != null && mMenuInfo.getOnTap() != null && mMenuInfo.getOnTap().getNavigationType().equalsIgnoreCase("3")) {
                OnTap onTap = mMenuInfo.getOnTap();
                String fai = "";
                if(onTap.getFAI() != null) {
                    FAI mFAI = onTap.getFAI();
                    // The FAI is serialized with Gson and passed in both string slots of the
                    // navigation call. Without an FAI, empty strings are passed.
                    fai = new Gson().toJson(mFAI);
                }
                AppNavigation.getAppNavigationScreen(GalriDexGenericComponentsActivity.this, true, 0, Integer.parseInt(onTap.getFSN()), Integer.parseInt(onTap.getFSSN()), "", fai, false, fai);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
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
    public void onBackPressed() {
        // The result is set before super.onBackPressed, which lets RESULT_OK reach the caller when
        // the activity finishes.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
        BLEUtil.dateChanged(GalriDexGenericComponentsActivity.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BLEUtil.dateChanged(GalriDexGenericComponentsActivity.this);
    }

    public void updateMenuNavigation(ArrayList list) {
        changeImage = true;
        // An empty list still sets changeImage to true but leaves mMenuInfo and the current menu
        // unchanged.
        if (list.size() > 0) {
            mMenuInfo = (ChallengesInfo) list.get(0);
            invalidateOptionsMenu();
        }
    }
}
