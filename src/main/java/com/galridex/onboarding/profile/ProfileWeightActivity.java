/*
 * Hosts the weight step. onCreate places a WeightHeightFragment built from the intent extras, and
 * the fragment calls sendWeightHeightData with the entered values. That method stores the weight
 * in preferences, builds a request with the weight and the stored unit preference, then calls
 * saveWeightLog before handing the request to sendDataToServer. saveWeightLog reads the two public
 * fields, so they must be set first, and it finishes the activity. Back works as in the
 * profile-name step: a normal back with a "from_where" extra, otherwise the exit dialog.
 */
package com.galridex.onboarding.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.ToolbarActivityNew;
import com.galridex.buildingblocks.ServerDatabaseHandler;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ProfileData;
import com.galridex.onboarding.fragment.WeightHeightFragment;
import com.network.NetworkManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class ProfileWeightActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, WeightHeightFragment.OnWeightFragmentChangedListener {

    /**
     * Set by sendWeightHeightData and read by saveWeightLog. By the time the log is written, the
     * unit holds the stored preference rather than the fragment's value.
     */
    public String weightString, weightUnitString;
    public boolean isFromNavigation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_goal_temp);

        if (getIntent() != null && getIntent().hasExtra("from_where")) {
            isFromNavigation = true;
        }
        setToolbar(NAVTYPE.BACK, "");
        setNavigationListener(this);
        setToolbarTint("#000000");
        setToolbarColor("#00000000");
        Bundle bundle = new Bundle();

        if (getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.container, WeightHeightFragment.newInstance(bundle), WeightHeightFragment.TAG).commit();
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
    public void onBackPressed() {
        if (isFromNavigation)
            super.onBackPressed();
        else
            CommonMethods.showExitAlertDialog(this);
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    /**
     * Writes one local weight entry stamped with the current date and time, and sets the
     * key_is_weight_log_inserted preference to true. It then asks ServerDatabaseHandler to send
     * the default weight and closes the screen. With "70" and "kg", the message reads "You weighed
     * 70 kg".
     */
    public final void saveWeightLog() {
        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(this);
        String _currentDateString = "", _currentTimeString = "";

        // Locale.ENGLISH keeps ASCII digits on any device locale. The date and time strings are
        // joined by a single space for the third argument.
        _currentDateString = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        _currentTimeString = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(new Date());

        String _message = "You weighed " + weightString + " " + this.weightUnitString;
        String usrID = ProfileData.getUserId(this);
        databaseHandler.insertLogNewWeight(getApplicationContext(), usrID, _currentDateString + " " + _currentTimeString, _currentDateString,
                weightString, weightUnitString, _message, "", "", "0.0", "", "0.0", "");
        CommonMethods.saveBooleanPreferences(this, "key_is_weight_log_inserted", true);
        ServerDatabaseHandler.getInstance(this).sendDefaultWeightToServer();
        finish();
    }

    @Override
    public void sendWeightHeightData(String weightVal, String weightUnit, String heightVal, String heightUnit) {
        weightString = weightVal;
        weightUnitString = weightUnit;

        Map<String, Object> fields = NetworkManager.getInstance().getRequestQueryMap();
        // The band value is truncated, not rounded: "72.9" parses to 72.9f and is saved as 72.
        // Non-numeric text throws here, before any preference is written.
        CommonMethods.saveIntPreferences(this, "band_weight", (int) Float.parseFloat(weightString));
        CommonMethods.saveStringPreferences(this, "weight", "" + weightString);

        String weightValLBS = weightString;
        fields.put("weight", weightValLBS);

        // The stored unit preference replaces the unit passed in by the fragment
        weightUnitString = (String) CommonMethods.getPreferences(this, "weightUnit", 2);
        if (!TextUtils.isEmpty(weightUnitString)) {
            fields.put("weightUnitPreference", weightUnitString);
        }

        // saveWeightLog finishes the activity before the server call, but the fields map is
        // already built, so sendDataToServer still receives the full request.
        saveWeightLog();
        CommonMethods.sendDataToServer(fields, getApplicationContext(), false, false);
    }
}
