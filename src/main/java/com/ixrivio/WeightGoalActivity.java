/*
 * Shows the most recent body-composition measurement for the current person and, when opened with
 * "from" set to "weight", connects to the Bluetooth scale whose address is saved in preferences so
 * that new readings are stored and shown. The FeedsModel passed in the intent goes into
 * weightModel, and loadAllData copies its fields into the text views. Scale callbacks filter each
 * reading, insert it into the database and notify via BLEUtil. The local broadcast receiver
 * reloads weightModel from DatabaseHandler on "send_weight_data", shows interim weights on
 * "send_weight", and reconnects on "bluetooth_status_on". The receiver is registered in onCreate
 * and removed in onDestroy.
 */
package com.ixrivio;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.bluetoothplugin.BLEUtil;
import com.custom.seekbar.BubbleSeekBar;
import com.peldadex.sdks.bean.scale.OfflineMeasureResult;
import com.peldadex.sdks.bean.scale.ScaleMeasureResult;
import com.peldadex.sdks.bean.scale.ScaleUserInfo;
import com.peldadex.sdks.enums.ProductStyle;
import com.peldadex.sdks.interfaces.IConnectStationCallback;
import com.peldadex.sdks.interfaces.scale.IScaleMeasureCallback;
import com.peldadex.sdks.managers.ScaleManager;
import com.google.gson.Gson;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.social.models.FeedsModel;
import com.galridex.utils.UnitWeight;

import java.text.DecimalFormat;

/**
 * The fields are shared between the lifecycle methods, the broadcast receiver and the two scale
 * callbacks, all of which run on this activity's state.
 */
public class WeightGoalActivity extends AppCompatActivity {

    public TextView name;

    public TextView tvWeight, tvKg, tvValueWeight, tvStatus,
            tvValueBodyFat, tvValueBMI, tvValueMetabolicRate, tvValueVisceralFatLevel, tvValueMuscleMass, tvValueBoneMineral,
            tvValueProtein, tvValueBodyWater, tvValueSkeletalMuscle;
    /**
     * Taken from the "from" extra: "weight" starts a scale connection in initData, and "home"
     * makes a successful back press return RESULT_OK.
     */
    public String from;
    public WeightBroadcastReceiver weightReceiver;

    /**
     * A null model means no measurement yet: loadAllData shows zeros, showDetailWeightValues does
     * nothing and onBackPressed skips setting a result.
     */
    public FeedsModel weightModel;
    /**
     * Read from preferences and compared with "kg" ignoring case; any other value is treated as
     * pounds when stripping the unit suffix.
     */
    public String weightUnit;
    public ScrollView svWeight;
    /**
     * Checked by the "dialog" broadcast case; that case only stores a result while this is false.
     */
    public boolean isDialogOpen;
    /**
     * Assigned by connectWeighingScale, or replaced with a fresh instance by loadAllData when
     * there is no model; requestOffMesureData and onDestroy check it for null.
     */
    public ScaleManager mScaleManager;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_goal);
        // initViews must run first because loadAllData, reached from initData, writes into the
        // views; the receiver is registered before initData so broadcasts caused by the connection
        // are not missed.
        initViews();
        registerRecievers();
        initData();

    }


    public final void initData() {
        Bundle extras = getIntent().getExtras();
        // The starting intent must carry extras; if "extra_weight_model" is absent the model stays
        // null and the screen shows zero placeholders.
        weightModel = extras.getParcelable("extra_weight_model");

        weightUnit = (String) CommonMethods.getPreferences(WeightGoalActivity.this, "weightUnit", 2);
        from = getIntent().getExtras().getString("from");

        loadAllData();
        // The null check and case-insensitive match mean only a "weight" caller starts the scale;
        // any other or missing value just displays the model.
        if (from != null && from.equalsIgnoreCase("weight")) {
            if (CommonMethods.checkBluetoothEnable(this)) {
                connectWeighingScale();
            } else {
                // When Bluetooth is off the user is asked to turn it on; the "bluetooth_status_on"
                // broadcast then reaches the receiver, which calls connectWeighingScale.
                BLEUtil.askBTPermission(this, "galridex_show_bt_popup_connect");
            }
        }
    }

    public final void registerRecievers() {
        weightReceiver = new WeightBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("send_weight_data");
        intentFilter.addAction("send_weight");
        intentFilter.addAction("send_weight_scale_status");
        intentFilter.addAction("bluetooth_status_on");
        intentFilter.addAction("dialog");

        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app process
        // arrive; the matching unregister is in onDestroy.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(weightReceiver,
                intentFilter);
    }

    public final void connectWeighingScale() {
        String weighingMac = (String) CommonMethods.getPreferences(this,
                "weighing_mac", 2);

        // With no saved scale address nothing is started, so no measurement callbacks will arrive.
        if (!TextUtils.isEmpty(weighingMac)) {

            mScaleManager = CommonMethods.getScaleManagerInstance(this);
            // Both callbacks are attached before startWork so the first connection and measurement
            // events reach this activity, and only the saved address is accepted.
            mScaleManager.setConnectStationCallback(mConnectStationCallback);
            mScaleManager.setScaleMeasureCallback(mScaleMeasureCallback);
            mScaleManager.setMustConnectBlueAddress(weighingMac);
            mScaleManager.startWork();

        }
    }



    /**
     * Handles the five actions registered in registerRecievers; a broadcast with no action is
     * ignored.
     */
    public class WeightBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action;
            Bundle extras = intent.getExtras();
            if (intent.getAction() != null) {
                action = intent.getAction();
                switch (action) {
                    case "send_weight_data":
                        // The isFromNewMember flag selects which stored entries are read, matching
                        // the insert path used by the callbacks and the "dialog" case.
                        if (CommonEnviornment.isFromNewMember)
                            weightModel = DatabaseHandler.getInstance(WeightGoalActivity.this).getWeightRecentEntryOther();
                        else
                            weightModel = DatabaseHandler.getInstance(WeightGoalActivity.this).getWeightRecentEntry();

                        // New data has arrived, so the waiting or measuring status text is hidden
                        // before the views are refilled.
                        isDialogOpen = false;
                        tvStatus.setVisibility(View.GONE);
                        loadAllData();
                        break;

                    case "dialog":
                        // The "result" extra is a JSON ScaleMeasureResult; it is stored through
                        // the same member-dependent insert as a direct scale reading and then
                        // reported with sendWeightData.
                        if (!isDialogOpen) {
                            String result = extras.getString("result");
                            Gson gson = new Gson();
                            ScaleMeasureResult scaleMeasureResult = gson.fromJson(result, ScaleMeasureResult.class);
                            if (CommonEnviornment.isFromNewMember)
                                CommonMethods.insertToDbOthers(WeightGoalActivity.this, scaleMeasureResult);
                            else
                                CommonMethods.insertToDb(WeightGoalActivity.this, scaleMeasureResult);
                            BLEUtil.sendWeightData(WeightGoalActivity.this);
                        }
                        break;

                    case "send_weight_scale_status":
                        String status = extras.getString("send_weight_scale_status");

                        // Scale status is shown only while no measurement is loaded: "sleep" shows
                        // the waiting message, "Wake" hides it, and other values change nothing.
                        if (weightModel == null) {
                            if (status.equalsIgnoreCase("sleep")) {
                                tvStatus.setVisibility(View.VISIBLE);
                                tvStatus.setText(getResources().getString(R.string.scale_waiting_msg));
                            } else if (status.equalsIgnoreCase("Wake")) {
                                tvStatus.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case "bluetooth_status_on":
                        connectWeighingScale();
                        break;

                    case "send_weight":
                        // An interim weight without body-fat data, sent by the measure callback
                        // when fat is 0.
                        float weight = extras.getFloat("weight");

                        weightUnit = (String) CommonMethods.getPreferences(WeightGoalActivity.this, "weightUnit", 2);

                        // refresh UI
                        String wt = weightUnit.equalsIgnoreCase("kg") ? "kg" : "lb";
                        tvWeight.setText(UnitWeight.getDisplayWeightForGoal(WeightGoalActivity.this, weight).replace(wt,""));
                        tvValueWeight.setText(UnitWeight.getDisplayWeightForGoal(WeightGoalActivity.this, weight));

                        tvStatus.setVisibility(View.VISIBLE);
                        // The measuring message stays until a full result triggers
                        // "send_weight_data", which hides it.
                        tvStatus.setText(getResources().getString(R.string.heart_rate_measuring));
                        break;
                }
            }
        }
    }

    public final void initViews() {
        name = findViewById(R.id.name);
        svWeight = findViewById(R.id.sv_weight);

        tvKg = findViewById(R.id.tv_kg);
        tvWeight = findViewById(R.id.tv_weight);
        tvValueWeight = findViewById(R.id.tvValueWeight);
        tvStatus = findViewById(R.id.tv_status);

        tvValueBodyFat = findViewById(R.id.tvValueBodyFat);
        tvValueBMI = findViewById(R.id.tvValueBMI);
        tvValueMetabolicRate = findViewById(R.id.tvValueMetabolicRate);
        tvValueVisceralFatLevel = findViewById(R.id.tvValueVisceralFatLevel);
        tvValueMuscleMass = findViewById(R.id.tvValueMuscleMass);
        tvValueBoneMineral = findViewById(R.id.tvValueBoneMineral);
        tvValueProtein = findViewById(R.id.tvValueProtein);
        tvValueBodyWater = findViewById(R.id.tvValueBodyWater);
        tvValueSkeletalMuscle = findViewById(R.id.tvValueSkeletalMuscle);

        BubbleSeekBar seekbarTarget = findViewById(R.id.sb_weight_target);
        // The target seek bar is for display only; disabling it blocks user dragging.
        seekbarTarget.setEnabled(false);
    }

    public void onAddWeightClicked(View v) {
        // Opens the manual entry screen with request code 1.
        startActivityForResult(new Intent(this, AddWeightGoalScale.class), 1);
    }

    public void onWeightClicked(View view) {
        // Each tile handler passes a fixed index from 0 to 9, which showDetailWeightValues
        // forwards as "selectedTab".
        showDetailWeightValues(0);
    }

    public void onBodyFatClicked(View view) {
        showDetailWeightValues(1);
    }

    public void onBMIClicked(View view) {
        showDetailWeightValues(2);
    }

    public void onVisceralFatLevelClicked(View view) {
        showDetailWeightValues(3);
    }

    public void onProteinClicked(View view) {
        showDetailWeightValues(4);
    }

    public void onBodyWaterClicked(View view) {
        showDetailWeightValues(5);
    }

    public void onMetabolicRateClicked(View view) {
        showDetailWeightValues(6);
    }

    public void onMuscleMassClicked(View view) {
        showDetailWeightValues(7);
    }

    public void onSkeletalMuscleClicked(View view) {
        showDetailWeightValues(8);
    }

    public void onBoneMineralClicked(View view) {
        showDetailWeightValues(9);
    }


    public void callBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        // A result is set and the activity finished only when the model's weight parses to a value
        // above 0; getWeight must hold a parsable float or parseFloat throws. super.onBackPressed
        // runs in every case.
        if (weightModel != null) {
            if (Float.parseFloat(weightModel.getWeight()) > 0) {
                isDialogOpen = false;
                // Calling equalsIgnoreCase on the literal makes a null "from" fall through to
                // RESULT_CANCELED.
                if ("home".equalsIgnoreCase(from))
                    setResult(RESULT_OK);
                else
                    setResult(RESULT_CANCELED);

                finish();
            }
        }

        super.onBackPressed();
    }

    //for displaying each value...
    public final void showDetailWeightValues(int tabNo) {
        // Without a model there is nothing to show in the detail screen, so the tap does nothing.
        if (weightModel != null) {
            isDialogOpen = false;

            Intent intent = new Intent(this, WeightLogScaleActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_weight_model", weightModel);
            bundle.putInt("selectedTab", tabNo);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    public final void loadAllData() {

        // Any parse failure below is caught and logged; views set before the failure keep their
        // new text and later ones keep their old text.
        try {
            if (weightModel != null) {
                String wt = !weightUnit.equalsIgnoreCase("kg") ? "lbs" : "kg";
                tvWeight.setText(UnitWeight.getDisplayWeightForGoal(WeightGoalActivity.this, Float.parseFloat(weightModel.getWeight())).replace(wt,""));
                name.setText(weightModel.getName());
                name.setVisibility(View.VISIBLE);

                tvValueWeight.setText(UnitWeight.getDisplayWeightForGoal(WeightGoalActivity.this, Float.parseFloat(weightModel.getWeight())));

                tvKg.setText(weightUnit);

                //boneFat
                double value = Double.parseDouble(weightModel.getBoneFat() != null && !weightModel.getBoneFat().isEmpty() ? weightModel.getBoneFat() : "0.0");
                String print = new DecimalFormat("#.#").format(value);
                tvValueBodyFat.setText(print + " %");

                //bmr
                value = Double.parseDouble(weightModel.getBmr() != null && !weightModel.getBmr().isEmpty() ? weightModel.getBmr() : "0.0");
                print = new DecimalFormat("#.#").format(value);
                tvValueMetabolicRate.setText(print + " kcal/d");

                //moisture
                value = Double.parseDouble(weightModel.getMoisture() != null && !weightModel.getMoisture().isEmpty() ? weightModel.getMoisture() : "0.0");
                print = new DecimalFormat("#.#").format(value);
                tvValueBodyWater.setText(print + " %");

                //protein
                value = Double.parseDouble(weightModel.getProtien() != null && !weightModel.getProtien().isEmpty() ? weightModel.getProtien() : "0.0");
                print = new DecimalFormat("#.#").format(value);
                tvValueProtein.setText(print + " %");

                //BMI
                value = Double.parseDouble(weightModel.getBmi() != null && !weightModel.getBmi().isEmpty() ? weightModel.getBmi() : "0.0");
                print = new DecimalFormat("#.#").format(value);
                tvValueBMI.setText(print);


                // These three values are parsed without an empty check, so a null or empty one
                // throws inside parseFloat and is handled by the catch below.
                String muscleMass = weightModel.getBonemuscle();
                String boneMineral = weightModel.getBone();
                String skeletalMuscle = weightModel.getSkeletalmuscle();


                tvValueSkeletalMuscle.setText(UnitWeight.getDisplayWeightForGoal(WeightGoalActivity.this, Float.parseFloat(skeletalMuscle)));

                //visceral
                value = Double.parseDouble(weightModel.getVisceralfat() != null && !weightModel.getVisceralfat().isEmpty() ? weightModel.getVisceralfat() : "0.0");
                print = new DecimalFormat("#.#").format(value);
                tvValueVisceralFatLevel.setText(print);

                tvValueMuscleMass.setText(UnitWeight.getDisplayWeightForGoal(WeightGoalActivity.this, Float.parseFloat(muscleMass)));
                tvValueBoneMineral.setText(UnitWeight.getDisplayWeightForGoal(WeightGoalActivity.this, Float.parseFloat(boneMineral)));

            } else {

                name.setVisibility(View.GONE);
                // With no measurement a new ScaleManager is created here, replacing any instance
                // set by connectWeighingScale.
                mScaleManager = new ScaleManager(this);

                // Zero placeholders use the current unit so the layout matches a filled screen.
                tvWeight.setText("0");
                tvKg.setText(weightUnit);
                tvValueBMI.setText("0");
                tvValueBodyFat.setText("0.0" + " %");
                tvValueWeight.setText("0.0" + " " + weightUnit);
                tvValueMetabolicRate.setText("0" + " kcal/d");
                tvValueVisceralFatLevel.setText("0.0");

                tvValueMuscleMass.setText("0.0" + " " + weightUnit);
                tvValueBoneMineral.setText("0.0" + " " + weightUnit);
                tvValueProtein.setText("0.0" + " %");
                tvValueBodyWater.setText("0.0" + " %");
                tvValueSkeletalMuscle.setText("0.0" + " " + weightUnit);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    public void requestOffMesureData(String savedID, int mActivity, int male, int age, int roleType) {
        // The request is only sent while the scale is connected; onScaleSleep passes the user's
        // height into the mActivity parameter.
        if (mScaleManager!=null && mScaleManager.isConnected())
        mScaleManager.requestOffMesureData(
                savedID, mActivity,
                male, age, roleType);
    }


    /**
     * Decides what happens to each live reading from the scale, based on whether it carries body
     * fat, whether it duplicates a stored entry and how far it is from the last weight.
     */
    public final IScaleMeasureCallback mScaleMeasureCallback = new IScaleMeasureCallback() {
        @Override
        public void onReceiveMeasureResult(ScaleMeasureResult measureData) {
            if (CommonEnviornment.isFromNewMember) {
                // For another member a reading is stored only when it has body fat and is not a
                // duplicate; fat-free readings are dropped.
                if (measureData.getFat() > 0 && !CommonMethods.isDuplicateEntryOthers(WeightGoalActivity.this, measureData)) {
                    CommonMethods.insertToDbOthers(WeightGoalActivity.this, measureData);
                    BLEUtil.sendWeightData(WeightGoalActivity.this);
                }
            } else
            {
                if (measureData.getFat() > 0 && !CommonMethods.isDuplicateEntry(WeightGoalActivity.this, measureData))
                {
                    float lastWeight= DatabaseHandler.getInstance(getApplicationContext()).getLastMeasuredWeight();
                    // A jump of 3 or more from the last stored weight is held back: last 70.0 and
                    // new 73.5 gives 3.5, so suspeciousWeight is called; new 72.0 gives 2.0 and is
                    // stored. A last weight of 0 means no history, so the reading is stored.
                    if (Math.abs(measureData.getWeight()-lastWeight)>=3 && lastWeight!=0)
                    {
                        BLEUtil.suspeciousWeight(WeightGoalActivity.this,measureData);
                    }
                    else
                    {
                        CommonMethods.insertToDb(WeightGoalActivity.this, measureData);
                        BLEUtil.sendWeightData(WeightGoalActivity.this);
                    }
                }

                else if (measureData.getFat() == 0 && !CommonMethods.isDuplicateEntry(WeightGoalActivity.this, measureData)) {
                    BLEUtil.sendWeight(WeightGoalActivity.this, measureData);
                }
            }
        }


        @Override
        public void onReceiveHistoryRecord(OfflineMeasureResult historyRecord) {

        }

        @Override
        public void receiveTime(long l) {

        }

        @Override
        public void onScaleWake() {
            addTv4Str("-----onScaleWake-----Body fat scale wake up");
        }

        @Override
        public void onScaleSleep() {
            // When the scale sleeps, offline records are requested using the stored user profile.
            ScaleUserInfo scaleUserInfo = ScaleUserInfo.getScaleUserInfo();
            requestOffMesureData(scaleUserInfo.getUserId(),
                    scaleUserInfo.getHeight(),
                    scaleUserInfo.getSex(),
                    scaleUserInfo.getAge(),
                    scaleUserInfo.getRoleType());
        }

        @Override
        public void onLowPower() {//低电量
            addTv4Str("-----onLowPower-----Low battery indicator on body fat scale");
        }

        @Override
        public void setUserInfoSuccess() {
            addTv4Str("-----setUserInfoSuccess-----User information set successfully");
        }
    };
    public final IConnectStationCallback mConnectStationCallback = new IConnectStationCallback() {
        @Override
        public void onConnected(ProductStyle productStyle, BluetoothDevice device) {
            addTv4Str("-----onConnected-----" + device.getName() + "--ScaleAddress=" + device.getAddress());
            CommonMethods.shortToast(WeightGoalActivity.this, "GalriDex Scale Connected");
            // On connection the profile built by setPersonalInfo is sent to the scale.
            ScaleUserInfo scaleUserInfo = CommonMethods.setPersonalInfo(WeightGoalActivity.this);
            mScaleManager.updateUserInfo(scaleUserInfo);
        }

        @Override
        public void onConnecting(ProductStyle productStyle, BluetoothDevice device) {
            addTv4Str("-----onConnecting-----" + device.getName() + "--ScaleAddress=" + device.getAddress());
        }

        @Override
        public void onDisConnected(ProductStyle productStyle) {
            addTv4Str("-----onDisConnected-----");
        }
    };


    /**
     * Connection and scale events are only logged, never shown on screen.
     */
    public final void addTv4Str(String result) {
        CommonMethods.printLog("e", "Weight: ", result);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (weightReceiver!=null)
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(weightReceiver);
        // Clearing the measure callback stops the scale manager from calling into this destroyed
        // activity.
        if (mScaleMeasureCallback!=null && mScaleManager!=null)
            mScaleManager.setScaleMeasureCallback(null);
    }


    public void shareScreen(View view) {
        try{
            // Captures the scroll view's first child at its full content size; if the view has no
            // child the NullPointerException is caught and logged.
            CommonMethods.takeWeightScreenShot(this, svWeight, svWeight.getChildAt(0).getHeight(), svWeight.getChildAt(0).getWidth(), this);
        }catch (NullPointerException e){
            CommonMethods.printStackTrace(e);
        }
    }
}
