/*
 * Shows the user's weight goal, lets them change it through a kilogram picker dialog, and saves
 * it. The weight is read from preferences at start and updated by the picker listener. On save it
 * is combined with the water, sleep and steps targets from preferences and written to the local
 * database. It is then sent to the server as a one-element JSON array. A successful request stores
 * false for the changed flag and closes the screen with RESULT_OK, while a failed request or no
 * network stores true and leaves the screen open.
 */
package com.ixrivio;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.models.AddTargetData;
import com.galridex.models.AddTargetResponse;
import com.galridex.widgets.GalriDexButton;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.solrelin.picker.volume.weight.KgPicker;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class AddWeightGoalScale extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation{
    public GalriDexButton btnSave;
    public TextView tvWeight;
    /**
     * Weight goal in kg, set from preferences in initData and from the picker, then read by
     * saveTarget.
     */
    public int selectedWeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_weight_goal_scale);
        setToolbar(NAVTYPE.BACK, getString(R.string.goal));
        setNavigationListener(this);
        initViews();
        initData();
        initListeners();
    }

    public final void initViews(){
        btnSave = (GalriDexButton) findViewById(R.id.btn_save);
        tvWeight = (TextView) findViewById(R.id.tv_weight);
        LinearLayout layWeight = (LinearLayout) findViewById(R.id.lay_weight);
    }

    /**
     * Initialisation of data
     */
    public final void initData(){
        // The cast to int requires the returned value to be an integer type; the label adds a kg
        // suffix, so 70 shows as "70kg".
        selectedWeight = (int) CommonMethods.getPreferences(this, "band_weight", 1);
        tvWeight.setText(selectedWeight+"kg");
    }

    public final void initListeners(){
        // The activity itself is the listener, so clicks arrive in onClick below.
        btnSave.setOnClickListener(this);
    }


    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; only btn_save is acted on here and other ids fall
        // through the switch.
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_save:
                saveTarget();
                break;
        }
    }

    /**
     * One listener serves every dialog opened and applies each value at once, so the field and
     * label already hold the new weight before the dialog's button is pressed.
     */
    public KgPicker.OnValueSelectListener valueSelectListener = new KgPicker.OnValueSelectListener() {
        @Override
        public void onKgsSelected(int selectedVolume) {
            selectedWeight = selectedVolume;
            tvWeight.setText(selectedWeight+"kg");
        }
    };

    public void openWeightDialog(View view){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_weight_scale, null, false);

        // The picker starts at the current selectedWeight, so reopening the dialog resumes from
        // the last choice.
        KgPicker kgPicker = (KgPicker) dialogView.findViewById(R.id.kg_picker);
        GalriDexButton btnSubmit = (GalriDexButton) dialogView.findViewById(R.id.btn_submit);

        kgPicker.setOnValueSelectListener(valueSelectListener);

        kgPicker.setSelectedValue(selectedWeight);

        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();
        // With back and outside touches both disabled, btnSubmit is the only way to close the
        // dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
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


    //save target
    public final void saveTarget(){
        // These values are parsed with Integer.parseInt before the try block, so a non-numeric
        // stored value throws before the database or server is reached.
        String waterTarget = (String) CommonMethods.getPreferences(this, "userWaterTarget", 2);
        String sleepTarget = (String) CommonMethods.getPreferences(this, "userSleepTarget", 2);
        String stepsTarget = (String) CommonMethods.getPreferences(this, "userStepsTarget", 2);

        DatabaseHandler.getInstance(getApplicationContext()).
                saveTarget(getApplicationContext(),
                        Integer.parseInt(stepsTarget),
                        Integer.parseInt(sleepTarget),
                        Integer.parseInt(waterTarget),
                        selectedWeight
                );

        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userStepTarget", stepsTarget);
            // The integer division runs before the multiply: 10000 steps gives 100 * 4.5 = 450.0,
            // and 250 steps gives 2 * 4.5 = 9.0.
            jsonObject.put("userCaloriesTarget", (((Integer.parseInt(stepsTarget)) / 100) * 4.5));
            jsonObject.put("userWaterTarget", waterTarget);
            jsonObject.put("userSleepTarget", sleepTarget);
            jsonObject.put("userDistanceTarget", "0");
            jsonObject.put("userWeightTarget", "" + selectedWeight);
            jsonObject.put("localTargetId", "1");
            jsonObject.put("sleptTime", sleepTarget);
            JSONArray jsonArray = new JSONArray();
            // The single target object is sent inside an array, and its string form becomes the
            // request's data parameter.
            jsonArray.put(jsonObject);

            sendTargetToServerTask(getApplicationContext(), jsonArray.toString());
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    public final void sendTargetToServerTask(Context mAp, String target) {
        // Offline, the changed flag is set to true and no request is made.
        if(CommonMethods.isNetworkAvailable(this)){
            Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
            map.put("data", target);

            NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.ADD_TARGET, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    CommonMethods.saveBooleanPreferences(AddWeightGoalScale.this, "is_target_changed", false);
                    AddTargetResponse addTargetResponse = (AddTargetResponse) response.body();
                    // Local rows are updated only for code 200, but the result and finish below
                    // run for any success callback.
                    if(addTargetResponse.getCode() == 200){
                        for (AddTargetData modeData: addTargetResponse.getData()) {
                            //mark data as done
                            DatabaseHandler.getInstance(AddWeightGoalScale.this).updateTargetStatus(modeData);
                        }
                    }
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    // On failure the flag records an unsent change and the screen stays open.
                    CommonMethods.saveBooleanPreferences(AddWeightGoalScale.this, "is_target_changed", true);
                }
            });
        }else {
            CommonMethods.saveBooleanPreferences(this, "is_target_changed", true);
        }

    }
}
