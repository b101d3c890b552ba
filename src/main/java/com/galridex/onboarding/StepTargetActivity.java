/*
 * Lets the user pick a daily steps target, or a daily skips target when opened with from_where
 * "skip", and stores it in preferences, the local target table, a linked band and the server.
 * onCreate reads the intent extras and loads stored targets into the four progress fields. It then
 * either applies a passed-in step value, sets the picker up for skips, or fetches targets from the
 * server, whose reply arrives in onSuccess or onFailure. Those fields are shared state: the picker
 * listener, the server handler and the local loader write them, and validateAndSave reads them.
 * After the ADD_TARGET upload the screen either returns the target to its caller or moves on
 * through callNextActivity.
 */
package com.galridex.onboarding;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.bluetoothplugin.BLEBaseActivityNew;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.bluetoothplugin.ble.CommandResponseReadingForLite;
import com.branoza.bluetoothplugin.ble.CommandsForLiteTracker;
import com.branoza.models.SendCmdState;
import com.teldazo.ble.HandlerBleDataResult;
import com.teldazo.ble.interfaces.BleCallback;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonApiCalls;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.ecg.FirstTimeECGActivity;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.AddTargetResponse;
import com.galridex.models.GetTargetDataByRangeResponse;
import com.galridex.models.OnboardingSettingsModel;
import com.galridex.models.ProfileData;
import com.galridex.models.TargetDataModel;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.solrelin.picker.StepsPicker;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * This class is used to set the steps target.
 */
public class StepTargetActivity extends BLEBaseActivityNew implements NetworkManager.RequestCallback, BleCallback, ToolbarActivityNew.OnToolbarNavigation{

    /**
     * Simple class name, used as the log tag for the band-connection log line.
     */
    public final String TAG = getClass().getSimpleName();

    public Context context;
    public StepsPicker pickerSteps;

    /**
     * Starting values of 10000 steps, 420 sleep minutes, 2000 ml water and 1000 skips; onCreate
     * overwrites them with stored targets through getTargetDataFromDatabase.
     */
    public int stepProgress=10000;
    public int sleepProgress= 420;
    public int waterProgress=2000;
    public int skipProgress = 1000;

    /**
     * Value of the "steps" extra: 0 means the onboarding flow, and any other value means the
     * screen was opened to edit a target and must hand it back as a result.
     */
    public int selectedSteps;
    /**
     * Value of the "from_where" extra; every check compares it with "skip" ignoring case, so
     * "Skip" and "skip" both select skip mode.
     */
    public String from;
    public TextView tvHeadSetDailyTarget;
    public ImageView ivHabit;
    public PleaseWaitDialog pleaseWaitDialog;
    /**
     * "deviceType" extra; five lite device names route band commands through
     * CommandsForLiteTracker, and any other name goes through BleManager.
     */
    public String deviceType;

    public final boolean isConnected=true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_steps_target);
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK,"");
        setNavigationListener(this);
        setToolbarElevation(0);
        context = this;

        // Records the device as connected in preferences before the screen sets anything else up.
        CommonMethods.saveBooleanPreferences(this, "deviceConnected", true);

        CommonEnviornment.finishActivityFlag = true;
        CommonEnviornment.searchBandActivityFlag = true;

        TextView tvSave = (TextView) findViewById(R.id.tvSave);
        // Save is the only path that stores and uploads the chosen target.
        tvSave.setOnClickListener(view -> validateAndSave());

        pickerSteps = (StepsPicker) findViewById(R.id.picker_steps);
        ivHabit = (ImageView) findViewById(R.id.iv_habit);
        tvHeadSetDailyTarget = (TextView) findViewById(R.id.head_set_daily_target);

        selectedSteps = getIntent().getIntExtra("steps", 0);
        from = getIntent().getStringExtra("from_where");
        deviceType = getIntent().getStringExtra("deviceType");

        // Scrolling the picker updates only the field for the current mode, so validateAndSave
        // uploads whatever value was last selected.
        pickerSteps.setOnValueSelectListener(value -> {
            if(from.equalsIgnoreCase("skip")) {
                skipProgress =value;
            }else {
                stepProgress =value;
            }
        });
        // Loads stored targets first, so the fields and picker hold real values while the server
        // request is pending or when the device is offline.
        getTargetDataFromDatabase();

        // A nonzero steps extra overrides the stored step target and skips the server fetch; this
        // branch leaves the picker's range and labels unchanged.
        if(selectedSteps != 0) {
            stepProgress = selectedSteps;
            pickerSteps.setSelectedValue(selectedSteps);
        } else {
            // Skip mode limits the picker to 100–6000 in steps of 100. For example, a stored
            // target of 1000 skips is shown as 1000, with a " skips" label, a skip heading and
            // image, and a skip toolbar title.
            if(from.equalsIgnoreCase("skip")) {
                pickerSteps.setStepSize(100);
                pickerSteps.setMax(6000);
                pickerSteps.setMin(100);
                pickerSteps.setSelectedValue(skipProgress);
                pickerSteps.setIndicatorText(" skips");
                tvHeadSetDailyTarget.setText(getString(R.string.set_your_daily_skips_target));
                ivHabit.setImageResource(R.drawable.skip_target);
                setToolbar(ToolbarActivityNew.NAVTYPE.BACK,"Setup GalriDex Smart Skip");
            } else {
                // Only steps mode with no passed-in value asks the server for current targets.
                getTargetData();
            }
        }
        // Logs the screen visit under "Tracker" for active users and under "Onboarding" otherwise;
        // an analytics failure is only logged, so the screen still opens.
        try {
            if (ClevertapFirebaseAnalyticsUtils.getUserActive(this)) {
                ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this,0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_SetStepsTarget","","Tracker"));
            }else {
                ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this,0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_SetStepsTarget","","Onboarding"));
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        // Requests the band firmware version when a MAC id is stored and a device type was passed;
        // dataCallback acts when a callback arrives in the READ_VERSION state.
        if(CommonMethods.isMacIdAvailable(StepTargetActivity.this) && deviceType != null) {
            if (deviceType.equalsIgnoreCase("smartvitallite") || deviceType.equalsIgnoreCase("smartvitalmax") || deviceType.equalsIgnoreCase("smartvitalspo2")
                    || deviceType.equalsIgnoreCase("goqiiultra") || deviceType.equalsIgnoreCase("goqiistream")) {
                CommandsForLiteTracker.getFirmwareVersion(this);
            } else {
                BleManager.getInstance().getFirmwareVersion();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the current screen to analytics on every resume, including returns from other
        // screens.
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(this, "OB_SetStepsTarget","Onboarding");
    }

    /**
     * When online, shows the wait dialog and requests GET_TARGET_DATA for today's date with
     * dataInDepth "1"; this activity's onSuccess and onFailure receive the reply. When offline, it
     * reloads the stored targets instead.
     */
    public final void getTargetData() {

        String date = CommonMethods.getCurrentDate();

        if(CommonMethods.isNetworkAvailable(context)) {

            // The dialog is created before the request because both callbacks dismiss it.
            pleaseWaitDialog=new PleaseWaitDialog(this, getResources().getString(R.string.msg_please_wait));
            pleaseWaitDialog.show();

            Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
            params.put("date", date);
            params.put("dataInDepth", "1");

            NetworkManager.getInstance().request(getApplicationContext(),params, REQUEST.GET_TARGET_DATA, this);
        } else {
            getTargetDataFromDatabase();
        }
    }

    /**
     * Walks every returned target record, saving each non-null value to preferences and parsing it
     * into its field, so a later record's value replaces an earlier one. The picker is reselected
     * after each record. A value that does not parse throws to onSuccess, which falls back to
     * stored targets; preferences already saved stay saved.
     */
    public final void handleSyncTargetServerResponse(GetTargetDataByRangeResponse response) {
        if (response != null) {
            ArrayList<TargetDataModel> targetDataArrayList = response.getData();
            if (targetDataArrayList != null) {
                for (int i = 0; i < targetDataArrayList.size(); i++) {
                    if (targetDataArrayList.get(i).getUserSleepTarget() != null) {
                        CommonMethods.saveStringPreferences(context, "userSleepTarget", targetDataArrayList.get(i).getUserSleepTarget());
                        sleepProgress = Integer.parseInt(targetDataArrayList.get(i).getUserSleepTarget());
                    }
                    if (targetDataArrayList.get(i).getUserStepTarget() != null) {
                        CommonMethods.saveStringPreferences(context, "userStepsTarget", targetDataArrayList.get(i).getUserStepTarget());
                        stepProgress = Integer.parseInt(targetDataArrayList.get(i).getUserStepTarget());
                    }
                    if (targetDataArrayList.get(i).getUserWaterTarget() != null) {
                        CommonMethods.saveStringPreferences(context, "userWaterTarget", targetDataArrayList.get(i).getUserWaterTarget());
                        waterProgress = Integer.parseInt(targetDataArrayList.get(i).getUserWaterTarget());
                    }
                    if (targetDataArrayList.get(i).getUserSkipTarget() != null) {
                        // The skip target is stored as an int under "skipping_target", while the
                        // other three targets are stored as strings.
                        CommonMethods.saveIntPreferences(context, "skipping_target", Integer.parseInt(targetDataArrayList.get(i).getUserSkipTarget()));
                        skipProgress = Integer.parseInt(targetDataArrayList.get(i).getUserSkipTarget());
                    }
                    if (from.equalsIgnoreCase("skip")) {
                        pickerSteps.setSelectedValue(skipProgress);
                    } else {
                        pickerSteps.setSelectedValue(stepProgress);
                    }
                }
            }
        }
    }

    /**
     * Refreshes all four fields from the CommonMethods getters and shows the target for the
     * current mode in the picker.
     */
    public final void getTargetDataFromDatabase() {
        stepProgress= CommonMethods.getStepsTarget(this);
        sleepProgress= CommonMethods.getSleepTargetInMinutes(this);
        waterProgress= CommonMethods.getWaterTargetInMililitres(this);
        skipProgress = CommonMethods.getSkipsTarget(this);
        if(from.equalsIgnoreCase("skip")) {
            pickerSteps.setSelectedValue(skipProgress);
        } else {
            pickerSteps.setSelectedValue(stepProgress);
        }
    }

    @Override
    public void onBackPressed() {
        // During onboarding, back continues the flow without saving; in edit mode it returns
        // RESULT_CANCELED and the caller's target is left unchanged.
        if(selectedSteps == 0) {
            callNextActivity();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Pushes the step target to the band only in steps mode with a stored MAC id. In every mode it
     * then saves all four targets locally and uploads them, unless an exception stops it first.
     */
    public final void validateAndSave() {

        try {

            if(CommonMethods.isMacIdAvailable(StepTargetActivity.this) && !from.equalsIgnoreCase("Skip")) {

                // The process type, band status and setTarget flag are set before any band command
                // is sent.
                BleManager.getInstance().processType = BleManager.ProcessType.ConnectWithBand;
                CommonEnviornment.bandStatus = getResources().getString(R.string.linked);
                CommonMethods.saveStringPreferences(context, "bandStatus","GalriDex band connected");
                CommonEnviornment.setTarget = true;

                    // Lite devices turn weather mode on, fetch the weather for active users, then
                    // send the step target, user info, continuous HR/BP/SpO2, a firmware-version
                    // request and the default water reminder; replies come back through complete.
                    if (deviceType != null && (deviceType.equalsIgnoreCase("smartvitallite") || deviceType.equalsIgnoreCase("smartvitalmax") || deviceType.equalsIgnoreCase("smartvitalspo2")
                            || deviceType.equalsIgnoreCase("goqiiultra") || deviceType.equalsIgnoreCase("goqiistream"))) {
                        CommonMethods.saveBooleanPreferences(context, "key_weather_mode", true);

                        if (ProfileData.isUserActive(context)) {
                            CommonApiCalls.getLatestTemperatureApiWeather(context, true, this ,null);
                        }

                        CommandsForLiteTracker.setStepTargetToBand(stepProgress, this);
                        CommandsForLiteTracker.setUserInfo(this, this);
                        CommandsForLiteTracker.setContinuousHrBpSpO2(true, this);
                        CommandsForLiteTracker.getFirmwareVersion(this);
                        CommandsForLiteTracker.setDefaultWaterReminder(this);

                    } else {

                        // Other bands are configured only if BleManager reports a connection or no
                        // phone sensor is connected. The weather mode is read from preferences
                        // with type code 0.
                        if (BleManager.getInstance().isConnected() || !CommonMethods.isPhoneSensorConnected(context)) {
                            CommonMethods.printLog("e", TAG, "isBandConnected is " + BleManager.getInstance().isConnected());
                            boolean weatherMode = (boolean) CommonMethods.getPreferences(StepTargetActivity.this, "key_weather_mode", 0);

                            // The step target is sent before the try block. A failure in any later
                            // call is logged and skips the remaining steps, but the save below
                            // still runs.
                            BleManager.getInstance().setTargetToBand(stepProgress);
                            try {
                                BleManager.getInstance().setDateTimeToBand();
                                BleManager.getInstance().setUserInfo();
                                BleManager.getInstance().setOtherBandDetails();

                                // Weather data is fetched and scheduled only for active users who
                                // have weather mode enabled.
                                if (ProfileData.isUserActive(context) && weatherMode) {
                                    CommonApiCalls.getLatestTemperatureFromOpenWeather(context, true , this);
                                    CommonMethods.scheduleWeather(StepTargetActivity.this);
                                }

                                // Enables heart-rate tracking only for the band families listed
                                // here.
                                if (CommonMethods.isVital2Band(context)
                                        || CommonMethods.isTemperatureBand(context)
                                        || CommonMethods.isSmartVital(context)
                                        || CommonMethods.isSmartVital2HDBand(context)
                                        || CommonMethods.isSmartVital2MaxBand(context)
                                        || CommonMethods.isSmartVitalHDBand(context)
                                        || CommonMethods.isSmartVitalPlusSVBand(context)
                                        || CommonMethods.isSmartVitalJuniorBand(context)
                                        || CommonMethods.isVital4Band(context)) {
                                    CommonMethods.switchHeartRateClicked(true, context);
                                }

                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }
                        }
                    }
            }
            // Marks the target as unsynced before the upload; only an ADD_TARGET reply with code
            // 200 clears the flag.
            CommonMethods.saveBooleanPreferences(StepTargetActivity.this,"is_target_changed",true);
            CommonMethods.saveStringPreferences(context, "userWaterTarget",""+waterProgress);
            CommonMethods.saveStringPreferences(context, "userSleepTarget",""+sleepProgress);
            CommonMethods.saveStringPreferences(context, "userStepsTarget",""+stepProgress);
            CommonMethods.saveIntPreferences(context, "skipping_target", skipProgress);
            // Writes steps, sleep and water into the local target table, passing 0 as the last
            // argument.
            BleManager.getInstance().getDBInstance().saveTarget(getApplicationContext(), stepProgress, sleepProgress, waterProgress, 0);
            JSONObject object = new JSONObject();
            object.put("userStepTarget", stepProgress);
            // Integer division runs before the multiply: 10000 steps gives 100 × 4.5 = 450.0, and
            // 10050 steps also gives 450.0 because the remainder is dropped.
            object.put("userCaloriesTarget", (stepProgress/100) * 4.5);

            object.put("userWaterTarget", waterProgress);
            object.put("userSleepTarget", sleepProgress);
            object.put("userDistanceTarget", "0");
            object.put("userWeightTarget", "0");
            object.put("localTargetId", "1");
            object.put("sleptTime", waterProgress);
            // The skip target goes into the upload only in skip mode.
            if (from.equalsIgnoreCase("Skip")) {
                object.put("userSkipTarget", skipProgress);
            }
            // The upload body is a JSON array holding this one target object, sent as a string
            // under "data".
            JSONArray array = new JSONArray();
            array.put(object);
            String requestData = array.toString();
            sendTargetToServerTask(requestData);

        } catch (Exception e) {
            // Any exception, such as a JSONException, is logged and nothing is uploaded, so the
            // screen stays open.
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Handles the GET_TARGET_DATA reply. A failed cast or parse of the body falls back to the
     * stored targets.
     */
    @Override
    public void onSuccess(REQUEST apiName, Response result) {
        try {
            pleaseWaitDialog.dismiss();
            CommonMethods.printLog("e",TAG,"End Sync Target");
            GetTargetDataByRangeResponse response = (GetTargetDataByRangeResponse) result.body();
            handleSyncTargetServerResponse(response);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            getTargetDataFromDatabase();
        }
    }

    @Override
    public void onFailure(REQUEST apiName, Response response) {
        // A failed fetch restores the stored targets before closing the wait dialog.
        getTargetDataFromDatabase();
        pleaseWaitDialog.dismiss();
    }

    /**
     * Shows a progress dialog and posts ADD_TARGET with its own callback, so this reply never
     * reaches the activity's onSuccess, which expects a GetTargetDataByRangeResponse.
     */
    public final void sendTargetToServerTask(String params) {

        // Showing progress dialog
        final ProgressDialog progressDialog=new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.setting_target));

        progressDialog.show();
        Map<String, Object> requestMap = NetworkManager.getInstance().getRequestQueryMap();
        requestMap.put("data", params);

         NetworkManager.getInstance().request(getApplicationContext(), requestMap, REQUEST.ADD_TARGET, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST apiName, Response result) {
                if(context!=null) {
                    if(progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    AddTargetResponse response = (AddTargetResponse) result.body();
                    // Only code 200 updates the status of each returned target in the database and
                    // clears the unsynced flag; any other code closes the dialog and keeps the
                    // screen open.
                    if (response.getCode()==200) {
                        for(int i=0;i<response.getData().size();i++) {
                            DatabaseHandler.getInstance(StepTargetActivity.this).updateTargetStatus(response.getData().get(i));
                        }
                        CommonMethods.saveBooleanPreferences(StepTargetActivity.this,"is_target_changed",false);
                        // Onboarding moves to the next screen, while edit mode returns the step
                        // target with RESULT_OK.
                        if(selectedSteps == 0) {
                            callNextActivity();
                        } else {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("target",stepProgress);
                            setResult(RESULT_OK,returnIntent);
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onFailure(REQUEST apiName, Response response) {
                if(context!=null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // A failed upload leaves the target marked unsynced, but the flow continues
                    // exactly as on success, returning the locally chosen step target.
                    CommonMethods.saveBooleanPreferences(StepTargetActivity.this, "is_target_changed", true);

                    if(selectedSteps == 0) {
                        callNextActivity();
                    } else {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("target",stepProgress);
                        setResult(RESULT_OK,returnIntent);
                        finish();
                    }
                }
            }
        });
    }

    public final void callNextActivity() {

        // Active users go to the first-time ECG screen if they have an ECG band, and otherwise to
        // the home tabs with the "target_changed" action. SINGLE_TOP with CLEAR_TOP brings an
        // existing instance forward and removes activities above it.
        if (CommonMethods.isActive(this)) {
            Intent intent;
            if (CommonMethods.isECGBand(context) || CommonMethods.isECGFeatureHdBand(context)) {
                intent = new Intent(context, FirstTimeECGActivity.class);
            } else {
                intent = new Intent(context, HomeBaseTabActivity.class);
                intent.setAction("target_changed");
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Skip mode sets "target_changed" on either destination and adds skipLinked; steps
            // mode adds bandLinked.
            if(from.equalsIgnoreCase("skip")) {
                intent.setAction("target_changed");
                intent.putExtra("skipLinked",true);
            } else {
                intent.putExtra("bandLinked",true);
            }
            startActivity(intent);

            // The tutorial flag is set after startActivity but before finish, only in steps mode,
            // only for the listed band families, and only while this activity is not destroyed.
            if(!from.equalsIgnoreCase("skip") && (CommonMethods.isVital2Band(context)
                    || CommonMethods.isTemperatureBand(context) || CommonMethods.isSmartVital(context) || CommonMethods.isECGFeatureHdBand(context)
                || CommonMethods.isSmartVitalPlusSVBand(context) || CommonMethods.isVital4Band(context) || CommonMethods.isSmartVitalJuniorBand(context) || CommonMethods.isECGBand(context) ) && !isDestroyed()) {
                CommonMethods.printLog("e","Tutorial Screen","Flag Set");
                CommonMethods.saveBooleanPreferences(context, "key_show_tutorial",true);
            }
            finish();

        } else {

            // Users who are not active load the onboarding settings JSON from preferences with
            // type code 2, or start a new model if none is stored. The flow marks band or motion
            // setup as done, saves and pushes the settings, flags the band sync as coming from
            // onboarding, and lets the onboarding navigation choose the next screen; this branch
            // does not call finish.
            OnboardingSettingsModel onboardingSettingsModel =new Gson().fromJson((String) CommonMethods.getPreferences(this,"key_onboarding_settings", 2), OnboardingSettingsModel.class);
            if(onboardingSettingsModel==null){
                onboardingSettingsModel=new OnboardingSettingsModel();
            }
            onboardingSettingsModel.setBandOrMotionSetupAlready("Y");
            CommonMethods.saveStringPreferences(this,"key_onboarding_settings",new Gson().toJson(onboardingSettingsModel));
            CommonMethods.updateOnboardingJson(this, onboardingSettingsModel);

            CommonMethods.saveBooleanPreferences(this,"key_is_band_sync_from_on_boarding",true);

            OnBoardingNavigation.showOnBoardingNavigationFlow(this,new Bundle());
        }
    }

    @Override
    public void onUpNavigation() {
        // The toolbar up arrow follows the same rules as the back button.
        onBackPressed();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    /**
     * No toolbar menu is created, and both menu hooks return false.
     */
    @Override
    public boolean onCreateToolbarMenuN(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuActionN(MenuItem item) {
        return false;
    }

    @Override
    public void complete(int commandStatus, Object result) {
        // Each band command result is cast to HandlerBleDataResult, and its data is passed to the
        // lite response reader with this activity as the callback; null results are ignored.
        HandlerBleDataResult taskResult = (HandlerBleDataResult) result;
        if(taskResult!=null){
            CommandResponseReadingForLite.readResponse(getApplicationContext(), taskResult.data, taskResult, this);
        }
    }

    @Override
    public void dataCallback(Map data, SendCmdState sendCmdState) {

        // The superclass handles the data first. This activity only adds the tutorial flag.
        super.dataCallback(data, sendCmdState);

        // On a READ_VERSION callback in steps mode, the tutorial flag is set for the listed
        // families. This list also includes InxFit, SmartVital2 HD, SmartVital2 Max and SmartVital
        // HD, and leaves out the ECG-feature HD band that callNextActivity checks.
        if (!from.equalsIgnoreCase("skip") && sendCmdState == SendCmdState.READ_VERSION && (CommonMethods.isVital2Band(context)
                || CommonMethods.isTemperatureBand(context)
                || CommonMethods.isSmartVital(context)
                || CommonMethods.isSmartVital2HDBand(context)
                || CommonMethods.isInxFitTracker(context)
                || CommonMethods.isSmartVital2MaxBand(context)
                || CommonMethods.isSmartVitalHDBand(context)
                || CommonMethods.isSmartVitalPlusSVBand(context)
                || CommonMethods.isVital4Band(context)
                || CommonMethods.isSmartVitalJuniorBand(context)
                || CommonMethods.isECGBand(context)) && !isDestroyed()) {
            CommonMethods.printLog("e","Tutorial Screen","Flag Set");
            CommonMethods.saveBooleanPreferences(context, "key_show_tutorial",true);
        }
    }
}
