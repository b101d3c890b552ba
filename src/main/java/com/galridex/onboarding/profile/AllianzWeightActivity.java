package com.galridex.onboarding.profile;

import com.network.NetworkManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.lanvelia.fragments.onboarding.AllianzWeightFragment;
import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.models.ProfileData;

import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.buildingblocks.ServerDatabaseHandler;
import com.galridex.constants.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Hosts the weight picker fragment and receives its callbacks. The picked weight is saved as a
 * weight log, stored in preferences and sent as a profile update.
 */
public class AllianzWeightActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, AllianzWeightFragment.WeightSelectionListener {

    public boolean cameFromWhere = false;
    public String weight;
    public String weightUnit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_goal_temp);
        Bundle bundle = new Bundle();
        if (getIntent() != null) {
            // Only the presence of the "from_where" extra matters, not its value. It makes back
            // press use the default behaviour instead of AppUtils.handleBackPress.
            if (getIntent().hasExtra("from_where")) {
                cameFromWhere = true;
            }
            // The fragment always receives a non-null bundle. When the intent has no extras it
            // gets an empty one.
            bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        }

        setToolbar(NAVTYPE.BACK, "");
        setNavigationListener(this);
        setToolbarTint("#000000");
        setToolbarColor("#00000000");
        setToolbar(NAVTYPE.NONE, "");

        getSupportFragmentManager().beginTransaction().replace(R.id.container, AllianzWeightFragment.newInstance(bundle), AllianzWeightFragment.TAG).commit();

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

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
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (cameFromWhere) {
            super.onBackPressed();
        } else {
            AppUtils.handleBackPress(AllianzWeightActivity.this);
        }
    }

    /**
     * Locale.ENGLISH keeps the date and time digits ASCII whatever the device locale is. The log
     * text reads e.g. "You weighed 70 kg". The preference flag is set and a sync is requested only
     * after the insert, and the activity then finishes.
     */
    public final void saveWeightLog(){
        DatabaseHandler profileHomeDataSource = DatabaseHandler.getInstance(getApplicationContext());
        String addedDate = "" + new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        String addedTime = "" + new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(new Date());
        String addedStamp = addedDate + " " + addedTime;
        String logString = "You weighed " + weight + " " + weightUnit;
        profileHomeDataSource.insertLogNewWeight(getApplicationContext(), ProfileData.getUserId(this), addedStamp, addedDate, weight, weightUnit, logString, "", "", "0.0", "", "0.0", "");

        AppUtils.saveBoolean(this, "key_is_weight_log_inserted", true);
        ServerDatabaseHandler.getInstance(this).sendDefaultWeightToServer();
        finish();
    }

    @Override
    public void onWeightConfirmed(String weight, String weightUnit) {
        this.weight = weight;
        this.weightUnit = weightUnit;
        AppUtils.log("e", "weightString", "weightString : " + this.weight);
        AppUtils.log("e", "weightString", "weightUnitString : " + this.weightUnit);
        AppUtils.saveString(AllianzWeightActivity.this, "weightUnit", weightUnit);
    }

    @Override
    public void goToStep(int userOACP) {
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        AppUtils.saveInt(AllianzWeightActivity.this, "band_weight", (int) Float.parseFloat(weight));
        AppUtils.saveString(AllianzWeightActivity.this, "weight", "" + weight);
        map.put("weight", weight);
        // The unit is reread from the preference that onWeightConfirmed saved. It is only sent when
        // it is non-empty.
        weightUnit = (String) AppUtils.getPreference(AllianzWeightActivity.this, "weightUnit", 2);
        if (!TextUtils.isEmpty(weightUnit)) {
            map.put("weightUnitPreference", weightUnit);
        }
        // The activity finishes inside saveWeightLog before the profile update is queued. The
        // update therefore uses the application context.
        saveWeightLog();
        AppUtils.updateProfile(map, getApplicationContext());
    }
}
