package com.galridex.skipping_rope;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.constants.CommonMethods;
import com.galridex.models.AddEditLog;
import com.galridex.models.AddEditLogResponse;
import com.galridex.models.ProfileData;
import com.galridex.skipping_rope.fragment.FreeSkipFragment;
import com.galridex.skippingrope.model.RealTimeData;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.network.NetworkManager;
import com.network.REQUEST;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Map;

import retrofit2.Response;

/**
 * Skip-rope dashboard: hosts the skip modes in swipeable tabs (Free Skip), works out speed,
 * calories and fat from the skip count, and logs a finished session locally and on the server.
 * While a session runs, the fragment locks the tabs and keeps the screen on.
 */
public class GalriDexSkipRopeDashboard extends AppCompatActivity {

    private static final float KCAL_PER_SKIP = 0.1f;
    private static final String LOG_FROM = "skiprope";

    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private boolean isChallengeActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skip_rope_dashboard);
        viewPager = findViewById(R.id.skipViewPager);
        tabLayout = findViewById(R.id.skipTabLayout);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return 1;
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return FreeSkipFragment.Companion.newInstance(position);
            }
        });
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText("Free Skip")).attach();
    }

    @Override
    public void onBackPressed() {
        // A running session is ended with Finish, not by leaving the screen.
        if (isChallengeActive) {
            CommonMethods.shortToast(this, "Finish the skip session first");
            return;
        }
        super.onBackPressed();
    }

    public void setChallengeActivate(boolean active) {
        isChallengeActive = active;
    }

    public void setViewPagerSwipe(boolean enabled) {
        viewPager.setUserInputEnabled(enabled);
    }

    public void setTabClicks(boolean enabled) {
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setClickable(enabled);
        }
    }

    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void clearScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Skips per minute over the session so far; 0 before the first second has passed.
     */
    public float calculateSpeed(int totalSkips, int durationSec) {
        return durationSec > 0 ? totalSkips * 60f / durationSec : 0f;
    }

    /**
     * About 0.1 kcal per skip, rounded: 120 skips give 12 kcal.
     */
    public int calculateCalories(int totalSkips) {
        return Math.round(totalSkips * KCAL_PER_SKIP);
    }

    /**
     * Grams of fat that the skip calories stand for, at 9 kcal a gram.
     */
    public float calculateFat(int totalSkips) {
        return calculateCalories(totalSkips) / 9f;
    }

    /**
     * The session in the same shape as the rope's realtime broadcast (skips, time, calories,
     * speed), so both read into RealTimeData alike.
     */
    public RealTimeData createModel(int totalSkips, int durationSec) {
        JSONObject json = new JSONObject();
        try {
            json.put("skips", totalSkips);
            json.put("time", durationSec);
            json.put("calories", calculateCalories(totalSkips));
            json.put("speed", Math.round(calculateSpeed(totalSkips, durationSec)));
        } catch (JSONException e) {
            CommonMethods.printStackTrace(e);
        }
        return new Gson().fromJson(json.toString(), RealTimeData.class);
    }

    /**
     * Stores the session as a logged activity and sends it with ADD_MULTIPLE_ACTIVITY; when the
     * server answers, the row is marked sent with its server id. Offline, the row stays "new".
     */
    public void sendActivity(String activityName, int totalSkips, int durationSec, long endTimeMillis, RealTimeData model) {
        try {
            String privacy = (String) CommonMethods.getPreferences(this, "privacy_activity", 2);
            String userId = ProfileData.getUserId(this);
            Calendar endCal = Calendar.getInstance();
            endCal.setTimeInMillis(endTimeMillis);
            Calendar startCal = Calendar.getInstance();
            startCal.setTimeInMillis(endTimeMillis - durationSec * 1000L);
            String startTime = CommonMethods.getTimeFromSelecteddate(startCal.getTime());
            String endTime = CommonMethods.getTimeFromSelecteddate(endCal.getTime());
            String calories = String.valueOf(calculateCalories(totalSkips));

            JSONObject additionalData = new JSONObject();
            additionalData.put("count", totalSkips);
            additionalData.put("speed", Math.round(calculateSpeed(totalSkips, durationSec)));
            additionalData.put("skipData", new Gson().toJson(model));
            JSONObject jsonData = new JSONObject();
            jsonData.put("additionalValue", additionalData.toString());

            long localId = DatabaseHandler.getInstance(this).insertLogNewActivityData(
                    privacy, userId, CommonMethods.getCreatedTimeInGMT(), CommonMethods.getLogDate(), calories,
                    activityName, startTime, endTime, "" + durationSec / 60, "", "", "", "", "", true,
                    LOG_FROM, "", "", "", "", "", "" + totalSkips, durationSec, "", jsonData.toString(), "", "", "");

            JSONObject activityObj = new JSONObject();
            activityObj.put("privacyType", privacy);
            activityObj.put("localActivityId", localId);
            activityObj.put("activityTypeName", activityName);
            activityObj.put("date", CommonMethods.getLogDate());
            activityObj.put("createdTime", CommonMethods.getCreatedTimeInGMT());
            activityObj.put("startTime", startTime);
            activityObj.put("endTime", endTime);
            activityObj.put("duration", durationSec / 60);
            activityObj.put("durationSec", durationSec);
            activityObj.put("calories", calories);
            activityObj.put("steps", totalSkips);
            activityObj.put("jsonData", jsonData.toString());
            activityObj.put("status", "new");
            activityObj.put("logFrom", LOG_FROM);
            JSONArray arrJson = new JSONArray();
            arrJson.put(activityObj);

            if (!CommonMethods.isNetworkAvailable(this)) {
                return;
            }
            Map params = NetworkManager.getInstance().getRequestQueryMap();
            params.put("data", arrJson.toString());
            NetworkManager.getInstance().request(getApplicationContext(), params, REQUEST.ADD_MULTIPLE_ACTIVITY, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    AddEditLogResponse resData = (AddEditLogResponse) response.body();
                    if (resData != null && resData.getCode() == 200) {
                        for (AddEditLog log : resData.getData()) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("status", "old");
                            contentValues.put("activityId", log.getServerActivityId());
                            DatabaseHandler.getInstance(getApplicationContext()).updateLoggedActivity(contentValues, log.getLocalActivityId());
                        }
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                }
            });
        } catch (JSONException e) {
            CommonMethods.printStackTrace(e);
        }
    }
}
