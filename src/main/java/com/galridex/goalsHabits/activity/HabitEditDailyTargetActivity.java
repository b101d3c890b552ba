/*
 * Lets the user change one daily target of a habit, then pushes the full set of targets to the
 * preferences, the local targets table and the server. onCreate resolves the habit, preferring the
 * database copy by id over the parcel, and prefills the field. The Save button runs saveTarget,
 * which reads the current targets, replaces the one matching the habit type, stores them, and
 * passes a one-element JSON array to sendTargetToServer. The is_target_changed preference marks
 * targets the server has not yet answered for: it is set before sending and cleared in onSuccess.
 */
package com.galridex.goalsHabits.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.constants.CommonMethods;
import com.galridex.dashboard.BaseActivityNew;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.models.AddTargetData;
import com.galridex.models.AddTargetResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

import retrofit2.Response;

/**
 * Edits the daily target of a standard habit: habit type 1 sleep, 2 steps, 3 water, 5 skipping. The
 * habit comes as the "habit" parcelable, or as "habitId" looked up in the database. Saving stores
 * the target like the target settings do (preferences, the targets table and ADD_TARGET) and
 * returns RESULT_OK.
 */
public class HabitEditDailyTargetActivity extends BaseActivityNew {

    /**
     * The habit being edited; set once in onCreate and returned with its new target as the
     * activity result.
     */
    private Habits.Data.Habit mHabit;
    private EditText etTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_habit_edit_daily_target);
        CustomTitleBarInit((Toolbar) findViewById(R.id.toolbar), getString(R.string.screens_daily_target));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A default of 0 means no id, which skips the database lookup.
            int habitId = bundle.getInt("habitId", 0);
            if (habitId > 0)
                mHabit = DatabaseHandler.getInstance(getApplicationContext()).getHabitModelByHabitIdApi(this, "" + habitId, false);
            // The parcel is used only when no id came or the lookup found nothing.
            if (mHabit == null)
                mHabit = bundle.getParcelable("habit");
        }
        // Without a habit the screen closes, since every later step reads mHabit.
        if (mHabit == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tvHabitTitle)).setText(mHabit.getTitle());
        etTarget = findViewById(R.id.etTarget);
        etTarget.setText(mHabit.getStandardHabitTarget());
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveTarget();
            }
        });
    }

    private void saveTarget() {
        String target = etTarget.getText().toString().trim();
        // Empty input saves nothing and leaves the screen open.
        if (TextUtils.isEmpty(target))
            return;
        // The targets not edited here go out as they stand, or their defaults while none is stored.
        int steps = CommonMethods.getStepsTarget(this);
        // Sleep is stored in minutes but sent in whole hours: 450 minutes become 7.
        int sleep = CommonMethods.getSleepTargetInMinutes(this) / 60;
        int water = CommonMethods.getWaterTargetInMililitres(this);
        int skips = CommonMethods.getSkipsTarget(this);
        // Any other habit type changes no number and no preference, but still writes the text to
        // the habit and resends the current targets.
        switch (mHabit.getHabitType()) {
            case "1":
                // For each handled type the text is parsed as an int, so it must be a whole
                // number.
                sleep = Integer.parseInt(target);
                CommonMethods.saveStringPreferences(this, "userSleepTarget", target);
                break;
            case "2":
                steps = Integer.parseInt(target);
                CommonMethods.saveStringPreferences(this, "userStepsTarget", target);
                break;
            case "3":
                water = Integer.parseInt(target);
                CommonMethods.saveStringPreferences(this, "userWaterTarget", target);
                break;
            case "5":
                skips = Integer.parseInt(target);
                // Skipping is kept as an int preference, the other targets as strings.
                CommonMethods.saveIntPreferences(this, "skipping_target", skips);
                break;
        }
        mHabit.setStandardHabitTarget(target);
        // Set before the request goes out; only onSuccess clears it.
        CommonMethods.saveBooleanPreferences(this, "is_target_changed", true);
        // The table gets steps, sleep in hours and water; the skips target is not part of this
        // call.
        DatabaseHandler.getInstance(getApplicationContext()).saveTarget(getApplicationContext(), steps, sleep, water, 0);
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("userStepTarget", steps);
            // Calories are derived from steps with integer division first: 10050 steps give 100 *
            // 4.5 = 450.0.
            requestObject.put("userCaloriesTarget", (steps / 100) * 4.5);
            requestObject.put("userWaterTarget", water);
            requestObject.put("userSleepTarget", sleep);
            requestObject.put("userSkipTarget", skips);
            // Distance and weight targets always go out as "0", and localTargetId as "1".
            requestObject.put("userDistanceTarget", "0");
            requestObject.put("userWeightTarget", "0");
            requestObject.put("localTargetId", "1");
            requestObject.put("sleptTime", water);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(requestObject);
            sendTargetToServer(jsonArray.toString());
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        Bundle result = new Bundle();
        result.putParcelable("habit", mHabit);
        // Returns the launching intent with the updated habit added to its extras.
        setResult(RESULT_OK, getIntent().putExtras(result));
        // The screen closes right after the request is started, without waiting for its outcome.
        finish();
    }

    private void sendTargetToServer(String data) {
        // Starts from the query map NetworkManager supplies and adds the targets array under
        // "data".
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("data", data);
        NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.ADD_TARGET, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestCode, Response rawResponse) {
                AddTargetResponse addTargetResponse = (AddTargetResponse) rawResponse.body();
                // The flag is cleared on any successful response, even when the code is not 200.
                CommonMethods.saveBooleanPreferences(getApplicationContext(), "is_target_changed", false);
                // Only a 200 response touches the table, and each returned AddTargetData updates
                // one target's status.
                if (addTargetResponse.getCode() == 200) {
                    for (AddTargetData addTargetData : addTargetResponse.getData())
                        DatabaseHandler.getInstance(getApplicationContext()).updateTargetStatus(addTargetData);
                }
            }

            // A failed request does nothing, so is_target_changed stays true.
            @Override
            public void onFailure(REQUEST requestCode, Response rawResponse) {
            }
        });
    }
}
