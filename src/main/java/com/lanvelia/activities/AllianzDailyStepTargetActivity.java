/*
 * Shows the daily target screen and, as soon as it opens, stores fixed default targets for steps,
 * sleep and water. onCreate sets up a transparent centred toolbar and calls init. init greets the
 * user by first name, writes the three defaults to preferences and the local database, and sends
 * them to the server through saveStepTarget. The is_target_changed preference is set true before
 * the upload and set back to false only when the request succeeds. The next button then either
 * starts the onboarding flow or closes the screen.
 */
package com.lanvelia.activities;

import retrofit2.Response;
import com.network.REQUEST;
import com.network.NetworkManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.BLEBaseActivityNew;
import com.galridex.ToolbarActivityNew;
import com.galridex.models.ProfileData;

import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.onboarding.OnBoardingNavigation;
import com.galridex.constants.AppUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;


public class AllianzDailyStepTargetActivity extends BLEBaseActivityNew implements View.OnClickListener, ToolbarActivityNew.OnToolbarNavigation {

    public Context userContext;
    /**
     * Default targets; nothing in this class changes them, so every visit saves these same values.
     */
    public int sleepTarget = 420;
    public int stepsTarget = 10000;
    public int waterTarget = 2000;
    /**
     * Read in init and used by the next button to choose between the onboarding flow and finish().
     */
    public boolean isUserActive;
    public boolean fromHomeScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_daily_step_target);
        userContext = AllianzDailyStepTargetActivity.this;

        setToolbar(ToolbarActivityNew.NAVTYPE.NONE, getString(R.string.daily_target));
        setToolbarCentred(true);
        setNavigationListener(this);
        // A fully transparent colour, so the layout shows through the toolbar.
        setToolbarColor("#00000000");

        init();
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_SetStepsTarget_Allianz","","Onboarding"));
    }

    public final void init() {
        try {
            // The greeting is wrapped in its own try so a failure here is logged and the target
            // saving below still runs.
            String fName = ProfileData.getFirstName(AllianzDailyStepTargetActivity.this);
            TextView userTxt = findViewById(R.id.user_txt);
            userTxt.setText(getString(R.string.hi_wendy)+" "+fName+",");
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }

        // Both flags are cast to Boolean and unboxed into the primitive fields.
        isUserActive = (Boolean) AppUtils.getPreference(getApplicationContext(), "userStatusActive", 0);
        fromHomeScreen = (Boolean) AppUtils.getPreference(AllianzDailyStepTargetActivity.this, "key_home_screen", 0);

        try {
            // Marked true first so the flag stays true unless the upload callback later succeeds;
            // offline or failed uploads leave it set.
            AppUtils.saveBooleanPreference(userContext, "is_target_changed", true);
            AppUtils.saveStringPreference(userContext, "userWaterTarget", "" + waterTarget);
            AppUtils.saveStringPreference(userContext, "userSleepTarget", "" + sleepTarget);
            AppUtils.saveStringPreference(userContext, "userStepsTarget", "" + stepsTarget);

            DatabaseHandler.getInstance(getApplicationContext()).saveTarget(getApplicationContext(), stepsTarget, sleepTarget, waterTarget, 0);

            int nSteps = stepsTarget;
            int nSleep = sleepTarget;
            int nWater = waterTarget;

            // composing JSON object
            JSONObject oJsonObject = new JSONObject();
            oJsonObject.put("userStepTarget", nSteps);
            // Integer division runs before the multiply, so steps are counted in whole hundreds:
            // 10000 / 100 = 100, times 4.5 gives 450.0, and 10050 gives the same 450.0.
            double nCalories = (double) (nSteps / 100) * 4.5;
            oJsonObject.put("userCaloriesTarget", nCalories);
            oJsonObject.put("userWaterTarget", nWater);
            oJsonObject.put("userSleepTarget", nSleep);
            oJsonObject.put("userDistanceTarget", "0");
            oJsonObject.put("userWeightTarget", "0");
            oJsonObject.put("localTargetId", "1");
            oJsonObject.put("sleptTime", nWater);

            // passed array of target to the method to save on the server
            JSONArray aJsonArray = new JSONArray();
            // The server request carries a JSON array holding this single target object, passed as
            // a string.
            aJsonArray.put(oJsonObject);
            saveStepTarget(aJsonArray.toString());

        } catch (Exception ex) {
            AppUtils.logException(ex);
        }

        View nextTxt = findViewById(R.id.next_txt);
        nextTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled on the first tap so a quick second tap cannot start the next screen
                // twice.
                nextTxt.setEnabled(false);
                // Only a user who is neither active nor arriving from the home screen goes on to
                // onboarding; everyone else just returns to the previous screen.
                if (!isUserActive && !fromHomeScreen) {
                    OnBoardingNavigation.showOnBoardingNavigationFlow(AllianzDailyStepTargetActivity.this, new Bundle());
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Sends the JSON string under the data key of the shared query map. The outcome only updates
     * is_target_changed, and a missing connection shows a toast without touching the flag.
     */
    public final void saveStepTarget(String data) {
        Map<String, Object> aMapData1 = NetworkManager.getInstance().getRequestQueryMap();
        aMapData1.put("data", data);
        if (AppUtils.isNetworkAvailable(userContext)) {
            NetworkManager.getInstance().request(getApplicationContext(), aMapData1, REQUEST.ADD_TARGET, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST requestType, Response result) {
                    // Checks the context because the callback can arrive after the activity is
                    // gone.
                    if (userContext != null) {
                        AppUtils.saveBooleanPreference(userContext, "is_target_changed", false);
                    }
                }

                @Override
                public void onFailure(REQUEST requestType, Response error) {
                    if (userContext != null) {
                        AppUtils.saveBooleanPreference(userContext, "is_target_changed", true);
                    }
                }
            });
        } else {
            AppUtils.showToast(userContext, getString(R.string.no_Internet_connection));
        }
    }

    @Override
    public boolean onCreateToolbarMenuN(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuActionN(MenuItem item) {
        return false;
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }
}
