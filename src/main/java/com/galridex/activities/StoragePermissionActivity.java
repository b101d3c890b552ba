/*
 * Asks for media read permission on start and, once it is granted, sends the user on to
 * PlayVideoActivityV2 for an offline launch, or otherwise to an AppNavigation screen that carries
 * the "fai" payload. The permission helper reports back through isPermissionGranted, which either
 * routes through checkPermissions or finishes with RESULT_CANCELED. onActivityResult separately
 * handles a return with request code 1223.
 */
package com.galridex.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.dashboard.BaseActivityNew;
import com.galridex.goqiiplaykotlin.activities.PlayVideoActivityV2;
import com.galridex.interfaces.IPermissionCheck;

import org.json.JSONException;
import org.json.JSONObject;

public class StoragePermissionActivity extends BaseActivityNew implements IPermissionCheck {

    /**
     * Raw JSON payload from the "fai" extra, passed unchanged to AppNavigation.
     */
    public String fai;
    public String additionId = "";
    public String videoType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_permission);
        fai = getIntent().getStringExtra("fai");
        if (fai != null) {
            try {
                JSONObject jsonObject = new JSONObject(fai);
                // videoType comes from onTap.FAI.videoType when present, else from a top-level
                // videoType; if onTap exists without FAI, getJSONObject throws and the catch
                // leaves videoType empty.
                if (jsonObject.has("onTap") && jsonObject.getJSONObject("onTap").getJSONObject("FAI").has("videoType")) {
                    videoType = jsonObject.getJSONObject("onTap").getJSONObject("FAI").getString("videoType");
                } else if (jsonObject.has("videoType")) {
                    videoType = jsonObject.getString("videoType");
                }
            } catch (JSONException e) {
                CommonMethods.printStackTrace(e);
            }
        }

        // An "offline" launch overrides any videoType parsed from fai with the "videoType" extra.
        if (getIntent() != null && getIntent().hasExtra("offline")) {
            videoType = getIntent().getExtras().getString("videoType");
        }

        if (getIntent() != null && getIntent().hasExtra("additionId")) {
            additionId = getIntent().getStringExtra("additionId");
        }

        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_StoragePermission", "", "Onboarding"));

        // Request code 1020 with this activity as callback; the outcome arrives in
        // isPermissionGranted.
        PermissionConstant.Companion.callPermissionActivityWithRequestCode(this, 1020, PermissionConstant.Companion.getREAD_MEDIA_IMAGES_AND_VIDEO_PERMISSION(),this);


    }

    @Override
    public void onResume() {
        super.onResume();

        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(this, "OB_StoragePermission", "Onboarding");
    }

    /**
     * Routes onward and then finishes, whichever branch runs.
     */
    public void checkPermissions() {
        if (getIntent() != null && getIntent().hasExtra("offline")) {
            Intent newIntent = new Intent(this, PlayVideoActivityV2.class);
            // Forwards the offline playback extras unchanged.
            newIntent.putExtra("offline", getIntent().getExtras().getString("offline"));
            newIntent.putExtra("url", getIntent().getExtras().getString("url"));
            newIntent.putExtra("videoId", getIntent().getExtras().getString("videoId"));
            newIntent.putExtra("profileId", getIntent().getExtras().getString("profileId"));
            newIntent.putExtra("videodata", getIntent().getStringExtra("videodata"));
            startActivity(newIntent);
        } else {
            AppNavigation.getAppNavigationScreen(this, true, 124, 0, "", additionId, false, fai);
        }
        finish();
    }


    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result for any request code finishes with RESULT_CANCELED.
        if (resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // For 1223, both write-storage and camera must be granted; otherwise the activity
            // stays open.
            if (requestCode == 1223) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    setResult(RESULT_OK);
                    AppNavigation.getAppNavigationScreen(this, true, 124, 0, "", fai, false, fai);
                    finish();
                }
            }
        }
    }

    @Override
    public void isPermissionGranted(PermissionDataModel permissionDataModel) {
        if (permissionDataModel.isGranted()) {
            checkPermissions();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

}
