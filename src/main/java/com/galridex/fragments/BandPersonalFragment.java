/*
 * Shows and edits the wearer's gender, age, height, weight and stride calibration, and sends them
 * to a paired band, the server and local preferences. Values start in the m* fields, distance and
 * totalSteps, which updatePersonalInfo loads from preferences when the view is built and again
 * whenever an "action_get_personal_info" broadcast arrives. CommonMethods.isInxFitTracker picks
 * one of two band paths for both reading and writing: CommandsForLiteTracker with BleSdkWrapper,
 * or BLEUtil with BleManager. Picker dialogs and the steps and distance dialogs update those
 * fields and set isChanged. writePersonalDatatoBand then saves the fields, posts them through
 * CommonApiCalls and pushes them to the band if one is connected.
 */
package com.galridex.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.bluetoothplugin.ble.CommandsForLiteTracker;
import com.branoza.models.SendCmdState;
import com.teldazo.BleSdkWrapper;
import com.galridex.constants.CommonApiCalls;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.ProfileData;
import com.galridex.utils.UnitHeight;
import com.galridex.widgets.GalriDexButton;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Settings fragment that also handles its own row clicks. Height and stride are held in
 * centimetres, weight in kilograms and age in whole years; only the views show other units.
 */
public class BandPersonalFragment extends BaseBandSettingFragment implements View.OnClickListener {

    /**
     * Tag for the debug logs written from the weight picker.
     */
    public final String TAG = getClass().getName();
    /**
     * Indexes into the weight unit picker, matching the order of its displayed values {"kg",
     * "lbs"}.
     */
    public final int KG_SELECTED = 0;
    public final int LB_SELECTED = 1;
    /**
     * Weight picker ranges: 15–150 for kilograms and 33–330 for pounds.
     */
    public final int KG_MIN = 15;
    public final int KG_MAX = 150;
    public final int LB_MIN = 33;
    public final int LB_MAX = 330;
    /**
     * Calibration walk length in centimetres. Zero, together with a zero totalSteps, means no
     * custom stride, and the stride is then derived from height.
     */
    public int distance;
    /**
     * Step count for the calibration walk; zero means not entered.
     */
    public int totalSteps;
    /**
     * Height dialog kept between calls; showHeightPicker reuses it while it is not showing.
     */
    public Dialog heightPickerDialog = null;

    /**
     * Indexes into the height unit picker, matching its displayed values {"cm", "ft"}.
     */
    public final int CM_SELECTED = 0;
    public final int FEET_SELECTED = 1;
    /**
     * Height picker ranges: 60–241 for cm, 2–7 for feet, and 0–11 for the inches wheel used in
     * feet mode.
     */
    public final int CM_MIN = 60;
    public final int CM_MAX = 241;
    public final int FT_MIN = 2;
    public final int FT_MAX = 7;
    public final int IN_MIN = 0;
    public final int IN_MAX = 11;

    /**
     * 1 is written as "male" and any other value as "female"; the gender toggle is checked when
     * this is 0.
     */
    public int mGender;
    public int mAge;
    public int mHeight;
    public int mWeight;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only lives between those calls.
     */
    public PersonalInfoReceiver personalInfoReceiver;
    public Context context;
    public PleaseWaitDialog pleaseWaitDialog;
    public TextView edHeight;
    public TextView edweight;
    public ToggleButton switchOrientation;
    /**
     * Set to true by every edit handler, including the toggle and checkbox listeners when they
     * fire during loading.
     */
    public boolean isChanged = false;

    public TextView tv_stride_note;
    public CheckBox cbStride;
    /**
     * Unit index shared by the distance and steps dialogs: 0 means metres and 1 means feet.
     */
    public int type;
    public TextView tvDistanceMeasuredValue;
    public TextView tvStepsValue;
    /**
     * Single slot shared by the steps and distance dialogs. Each one opens only while this is null
     * and clears it on close, so at most one is open at a time.
     */
    public AlertDialog alertDialog;
    /**
     * Stride length in whole centimetres.
     */
    public int mStride;
    public LinearLayout parentLayStride;
    public TextView tvStrideValue;
    public TextView edage;
    /**
     * Normalised by displayheight to either "OZ" or "LTS" and passed to the server call.
     */
    public String waterUnit;
    public String weightUnit = "";
    /**
     * Birth date as year-month-day with a 1-based month and no zero padding; set only by a valid
     * date pick.
     */
    public String dob_server;

    public static BandPersonalFragment newInstance() {
        return new BandPersonalFragment();
    }

    public BandPersonalFragment() {
        // Required empty public constructor
    }

    /**
     * Registered in onCreate rather than with the view, so a band reply can also arrive while the
     * view is being rebuilt.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_get_personal_info");

        personalInfoReceiver = new PersonalInfoReceiver();

        if (getActivity() != null) {
            // On API 26 and above the flag overload is used with RECEIVER_NOT_EXPORTED, which
            // limits delivery to this app's own broadcasts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().registerReceiver(personalInfoReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(personalInfoReceiver, intentFilter);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        // Set before initViews, because the code it reaches (the wait dialog, the checkbox
        // listener, the null check in handlePersonalSettingsSection) uses this context.
        context = getActivity();
        // initViews first fills the views from stored preferences; the band request that follows
        // only refreshes them later through the receiver.
        initViews(view);
        handlePersonalSettingsSection();
        return view;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; a second unregister of the same receiver would
        // throw.
        super.onDestroy();
        if (getActivity() != null) {
            getActivity().unregisterReceiver(personalInfoReceiver);
        }
    }

    /**
     * Chooses the band protocol. For the lite tracker the stride controls are hidden and the band
     * is asked for user info. Otherwise readPersonalDataFromBand sends GET_PERSONAL_INFO. When no
     * band is connected, only the wait dialog is dismissed, so the screen keeps the values read
     * from preferences.
     */
    public final void handlePersonalSettingsSection() {
        if (CommonMethods.isInxFitTracker(getActivity())) {
            cbStride.setVisibility(View.GONE);
            tv_stride_note.setVisibility(View.GONE);
            if (BleSdkWrapper.isConnected()) {
                CommandsForLiteTracker.getUserInfo(getActivity(), this);
            } else {
                if (context != null) {
                    if (pleaseWaitDialog != null) {
                        pleaseWaitDialog.dismiss();
                    }
                }
            }
        } else {
            if (BleManager.getInstance().isConnected()) {
                readPersonalDataFromBand();
            } else {
                if (context != null) {
                    if (pleaseWaitDialog != null) {
                        pleaseWaitDialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Builds the wait dialog before sending the request. updatePersonalInfo dismisses it when the
     * reply broadcast arrives, and displayweight shows it while the weight is still zero. Failures
     * are only logged.
     */
    public final void readPersonalDataFromBand() {
        try {
            String myString = "Please wait...";
            pleaseWaitDialog = new PleaseWaitDialog(context, myString);
            BLEUtil.sendBleCommandWithoutObject(SendCmdState.GET_PERSONAL_INFO);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Dismisses the wait dialog, reloads every value from preferences and redraws. The third
     * argument is 1 for each of these int reads and 2 for the String reads elsewhere.
     */
    public final void updatePersonalInfo() {
        if (pleaseWaitDialog != null) {
            pleaseWaitDialog.dismiss();
        }
        mGender = (int) CommonMethods.getPreferences(getActivity(), "band_gender", 1);
        mAge = (int) CommonMethods.getPreferences(getActivity(), "band_age", 1);
        mHeight = (int) CommonMethods.getPreferences(getActivity(), "band_height", 1);
        mWeight = (int) CommonMethods.getPreferences(getActivity(), "band_weight", 1);
        mStride = (int) CommonMethods.getPreferences(getActivity(), "stride", 1);
        distance = (int) CommonMethods.getPreferences(getActivity(), "stride_distance", 1);
        totalSteps = (int) CommonMethods.getPreferences(getActivity(), "stride_steps", 1);
        try {
            updateGender();
            // An age of zero leaves the field's existing text in place.
            if (mAge != 0) {
                edage.setText(mAge + " years");
            }
            displayheight();
            displayweight();
            // A custom stride needs both calibration numbers. Otherwise the stride comes from
            // height and all three calibration labels show zero.
            if (distance != 0 && totalSteps != 0) {
                showCustomStrideUI();
            } else {
                updateStrideLength();
                tvDistanceMeasuredValue.setText("0 m");
                tvStepsValue.setText("0 Steps");
                tvStrideValue.setText("0 m");
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Shows the calibration walk. For example, distance 5000 cm and totalSteps 70 show "50 m", "70
     * Steps" and 50 / 70 = 0.714 formatted as "0.71 m". Checking the box also fires its listener,
     * which saves key_inactivity_change.
     */
    public final void showCustomStrideUI() {
        cbStride.setChecked(true);
        parentLayStride.setVisibility(View.VISIBLE);
        tvDistanceMeasuredValue.setText((int) (distance * 0.01) + " m");
        tvStepsValue.setText(totalSteps + " Steps");
        float stride = (float) ((distance * 0.01) / totalSteps);
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        String value = decimalFormat.format(stride);
        tvStrideValue.setText(value + " m");
    }

    /**
     * Packs weight, age, height, dob and gender into ContentValues and hands them, with the
     * preferred distance, weight and water units, to CommonApiCalls.writePersonalInfoIntoServer.
     * Any exception is logged and swallowed.
     */
    public final void writePersonalInfoToDB() {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("weight", mWeight);
            contentValues.put("age", mAge);
            contentValues.put("height", mHeight);
            contentValues.put("dob", dob_server);

            // updating gender in contentValues
            if (mGender == 1) {
                contentValues.put("gender", "male");
                ProfileData.saveUserGender(getActivity(), "male");
            } else {
                contentValues.put("gender", "female");
                ProfileData.saveUserGender(getActivity(), "female");
            }

            String distanceUnit = (String) CommonMethods.getPreferences(getActivity(), "distanceLengthUnit", 2);
            CommonApiCalls.writePersonalInfoIntoServer(
                    getActivity().getApplicationContext(),
                    contentValues,
                    distanceUnit,
                    weightUnit,
                    waterUnit,
                    dob_server
            );
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Toggling programmatically fires the toggle listener when the state changes. That listener
     * sets the same mGender and calls back here, and the second setChecked changes nothing, so the
     * loop stops after one round.
     */
    public final void updateGender() {
        try {
            switchOrientation.setChecked(mGender == 0);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Estimates stride from height when no calibration exists. For example, 170 cm gives 170 ×
     * 0.415 = 70.55, which becomes 70 for gender 1, and 170 × 0.413 = 70.21, which becomes 70
     * otherwise. A zero height leaves mStride unchanged.
     */
    public final void updateStrideLength() {
        if (mHeight != 0) {
            if (mGender == 1) {
                mStride = (int) (mHeight * 0.415);
            } else {
                mStride = (int) (mHeight * 0.413);
            }
        }
    }

    /**
     * Also refreshes waterUnit for the server call: "oz" in any case becomes "OZ" and every other
     * value becomes "LTS". The height text itself comes from UnitHeight.getDisplayHeight.
     */
    public final void displayheight() {
        try {
            waterUnit = (String) CommonMethods.getPreferences(getActivity(), "waterUnit", 2);
            waterUnit = waterUnit.equalsIgnoreCase("oz") ? "OZ" : "LTS";
            if (mHeight != 0) {
                edHeight.setText(UnitHeight.getDisplayHeight(getActivity(), String.valueOf(mHeight), ""));
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Redraws weight in the preferred unit, replacing whatever the picker wrote. For example, 70
     * kg with "lbs" gives ceil(70 × 2.20462) = ceil(154.32) = 155.0, shown as "155.0 lbs" because
     * the double keeps its ".0". A zero weight shows the wait dialog instead.
     */
    public final void displayweight() {
        try {
            weightUnit = (String) CommonMethods.getPreferences(getActivity(), "weightUnit", 2);
            if (mWeight != 0) {
                if (weightUnit.equalsIgnoreCase("lb") || weightUnit.equalsIgnoreCase("lbs")) {
                    double inLbw = Math.ceil((mWeight * 2.20462));
                    edweight.setText(inLbw + " " + weightUnit);
                } else {
                    edweight.setText(mWeight + " KG");
                }
            } else {
                pleaseWaitDialog.show();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Looks up the views and attaches the listeners before calling updatePersonalInfo. Because of
     * that order, loading gender 0 or a custom stride can fire the listeners, setting isChanged
     * and saving key_inactivity_change.
     */
    public final void initViews(View view) {
        switchOrientation = (ToggleButton) view.findViewById(R.id.switchOrientation);
        cbStride = (CheckBox) view.findViewById(R.id.cb_stride);
        tv_stride_note = (TextView) view.findViewById(R.id.tv_stride_note);
        edage = (TextView) view.findViewById(R.id.settings_age);
        tvStrideValue = (TextView) view.findViewById(R.id.tvStrideValue);
        tvDistanceMeasuredValue = (TextView) view.findViewById(R.id.tvDistanceMeasuredValue);
        tvStepsValue = (TextView) view.findViewById(R.id.tvStepsValue);

        RelativeLayout relLayOrientation = (RelativeLayout) view.findViewById(R.id.relLayOrientation);
        RelativeLayout relLayAge = (RelativeLayout) view.findViewById(R.id.relLayAge);
        parentLayStride = (LinearLayout) view.findViewById(R.id.parentLayStride);

        RelativeLayout relLayDistance = (RelativeLayout) view.findViewById(R.id.relLayDistance);
        RelativeLayout relLaySteps = (RelativeLayout) view.findViewById(R.id.relLaySteps);

        edweight = (TextView) view.findViewById(R.id.settings_weight);
        RelativeLayout relLayWeight = (RelativeLayout) view.findViewById(R.id.relLayWeight);

        edHeight = (TextView) view.findViewById(R.id.settings_height);
        RelativeLayout relLayHeight = (RelativeLayout) view.findViewById(R.id.relLayHeight);

        // Checked means gender 0 and unchecked means 1; the updateGender call that follows is a
        // no-op because the state already matches.
        switchOrientation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mGender = 0;
                } else {
                    mGender = 1;
                }
                isChanged = true;
                updateGender();
            }
        });
        // Unchecking drops the custom calibration from memory and preferences and falls back to
        // the height-based stride. Both branches flag key_inactivity_change.
        cbStride.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    parentLayStride.setVisibility(View.VISIBLE);
                } else {
                    parentLayStride.setVisibility(View.GONE);
                    distance = 0;
                    totalSteps = 0;
                    CommonMethods.saveIntPreferences(getActivity(), "stride_distance", distance);
                    CommonMethods.saveIntPreferences(getActivity(), "stride_steps", totalSteps);
                    updateStrideLength();
                }
                CommonMethods.saveBooleanPreferences(context, "key_inactivity_change", true);
            }
        });
        // Label and row clicks go to onClick; the distance and steps rows open their entry
        // dialogs.
        relLayAge.setOnClickListener(this);
        relLayWeight.setOnClickListener(this);
        relLayOrientation.setOnClickListener(this);
        relLayDistance.setOnClickListener(this);
        relLaySteps.setOnClickListener(this);
        edage.setOnClickListener(this);
        edweight.setOnClickListener(this);
        edHeight.setOnClickListener(this);
        relLayHeight.setOnClickListener(this);

        updatePersonalInfo();
    }

    public final void showAgeDialog() {
        showAgePicker();
    }

    /**
     * Opens the date picker at today's date, with Calendar's 0-based month passed unchanged.
     * Locale.setDefault changes the default locale for the whole process to the resources' locale
     * before the dialog shows.
     */
    public final void showAgePicker() {
        DatePickerFragment date = new DatePickerFragment();
        /**
         * Set Up Current Date Into dialog
         */
        Calendar calender = Calendar.getInstance();
        Bundle args = new Bundle();
        args.putInt("year", calender.get(Calendar.YEAR));
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);

        Locale.setDefault(getResources().getConfiguration().locale);
        date.setCallBack(ondate);
        date.show(getFragmentManager(), "Date Picker");
    }

    /**
     * Callback received when a date is set.
     */
    public final DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            isChanged = true;
            updateDateDisplay(year, monthOfYear, dayOfMonth);
        }
    };

    /**
     * Tapping the gender row flips mGender between 0 and 1. The weight and height pickers always
     * open in kg or cm, seeded with the current values. imgDone commits everything through
     * writePersonalDatatoBand.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.relLayOrientation) {
            if (mGender == 0) {
                mGender = 1;
            } else {
                mGender = 0;
            }
            isChanged = true;
            updateGender();
        } else if (id == R.id.settings_age || id == R.id.relLayAge) {
            showAgeDialog();
        } else if (id == R.id.relLayWeight || id == R.id.settings_weight) {
            showWeightPicker(KG_SELECTED, mWeight, 0);
        } else if (id == R.id.relLayHeight || id == R.id.settings_height) {
            showHeightPicker(CM_SELECTED, mHeight, 0, 0);
        } else if (id == R.id.relLaySteps) {
            showStepsDialog();
        } else if (id == R.id.relLayDistance) {
            showMeasuredDistanceDialog();
        } else if (id == R.id.imgDone) {
            writePersonalDatatoBand();
        }
    }

    /**
     * Builds a year-month-day string with the month made 1-based and measures days from it to
     * today. A negative difference is rejected.
     */
    public final void updateDateDisplay(int year, int monthOfYear, int dayOfMonth) {
        String date = year + "-" + ((monthOfYear) + 1) + "-" + (dayOfMonth);
        float days = CommonMethods.differenceBetwnDates(date, CommonMethods.getCurrentDate());
        if (days < 0) {
            CommonMethods.shortToast(getActivity(), "Please select the valid date");
        } else {
            // Whole-age check on a 365-day year: 1826 days gives 5.003 and passes, while 1825 days
            // gives exactly 5.0 and is refused. On success the age, the dob string and both
            // ProfileData entries are updated.
            float years = days / 365;
            if (years > 5) {
                mAge = CommonMethods.getAge(year, monthOfYear, dayOfMonth);
                edage.setText(mAge + " years");
                dob_server = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                ProfileData.saveUserDob(getActivity(), dob_server);
                ProfileData.saveUserAge(getActivity(), mAge + "");
            } else {
                CommonMethods.shortToast(getActivity(), "Your Age should be greater than 5");
            }
        }
    }

    /**
     * Builds the dialog on the calling thread, then configures and shows it inside a runnable
     * posted to the UI thread. A new dialog is made on every call.
     */
    public final synchronized void showWeightPicker(final int type, final int kg, final int lb) {
        try {
            final Dialog weightPickerDialog = new Dialog(getActivity());
            weightPickerDialog.setTitle("Weight");
            weightPickerDialog.setContentView(R.layout.weight_picker);

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (weightPickerDialog != null) {
                        final NumberPicker userWeightPicker = (NumberPicker) weightPickerDialog.findViewById(R.id.userWeightPicker);

                        final NumberPicker weightUnitPicker = (NumberPicker) weightPickerDialog.findViewById(R.id.weightUnitPicker);
                        weightUnitPicker.setMinValue(0);
                        weightUnitPicker.setMaxValue(1);
                        weightUnitPicker.setValue(type);
                        String[] weightUnits = {"kg", "lbs"};
                        weightUnitPicker.setDisplayedValues(weightUnits);

                        // Switching units only changes the range; NumberPicker clamps the current
                        // value into it but does not convert it. For example, 70 in kg stays 70
                        // after switching to lbs.
                        weightUnitPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                            @Override
                            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                                if (newVal == KG_SELECTED) {
                                    userWeightPicker.setMinValue(KG_MIN);
                                    userWeightPicker.setMaxValue(KG_MAX);
                                } else if (newVal == LB_SELECTED) {
                                    userWeightPicker.setMinValue(LB_MIN);
                                    userWeightPicker.setMaxValue(LB_MAX);
                                }
                            }
                        });

                        if (type == KG_SELECTED) {
                            userWeightPicker.setMinValue(KG_MIN);
                            userWeightPicker.setMaxValue(KG_MAX);
                            CommonMethods.printLog("d", TAG, "kg - " + kg);
                            // With zero the wheel keeps its clamped default, which is the range
                            // minimum, such as 15 kg.
                            if (kg != 0) {
                                userWeightPicker.setValue(kg);
                            }
                        } else {
                            userWeightPicker.setMinValue(LB_MIN);
                            userWeightPicker.setMaxValue(LB_MAX);
                            CommonMethods.printLog("d", TAG, "lb - " + lb);
                            if (lb != 0) {
                                userWeightPicker.setValue(lb);
                            }
                        }

                        weightPickerDialog.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Reads the unit from the wheel, shadowing the parameter. Pounds
                                // are converted to whole kilograms by truncation: 150 lbs gives
                                // 150 / 2.20462 = 68.04, stored as 68.
                                int type = weightUnitPicker.getValue();
                                int unit = userWeightPicker.getValue();
                                if (type == KG_SELECTED) {
                                    edweight.setText(unit + " kg");
                                    mWeight = unit;
                                } else {
                                    edweight.setText(unit + " lbs");
                                    double weight = unit / 2.20462;
                                    mWeight = (int) weight;
                                }
                                isChanged = true;
                                // The text set just above is replaced by displayweight, so the
                                // label follows the preferred unit rather than the unit chosen in
                                // the dialog.
                                displayweight();

                                if (weightPickerDialog.isShowing()) {
                                    weightPickerDialog.dismiss();
                                }
                            }
                        });

                        weightPickerDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (weightPickerDialog.isShowing()) {
                                    weightPickerDialog.dismiss();
                                }
                            }
                        });

                        // Shows the dialog only while the activity is not finishing.
                        if (!getActivity().isFinishing()) {
                            weightPickerDialog.show();
                        }
                    } else {
                        if (!getActivity().isFinishing()) {
                            weightPickerDialog.show();
                        }
                    }
                }
            };
            // Runs right away when already on the UI thread; otherwise it is queued there.
            getActivity().runOnUiThread(runnable);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * A showing height dialog is dismissed and discarded so it can be rebuilt. A stored dialog
     * that is not showing is reused as is, so it reopens with its earlier wheel positions and the
     * cm seed is not applied again.
     */
    public final synchronized void showHeightPicker(final int type, final int cm, final int feet, final int inch) {
        try {
            if (heightPickerDialog != null) {
                if (heightPickerDialog.isShowing()) {
                    heightPickerDialog.dismiss();
                    heightPickerDialog = null;
                }
            }

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (heightPickerDialog == null) {
                        heightPickerDialog = new Dialog(getActivity());
                        heightPickerDialog.setTitle("Height");
                        heightPickerDialog.setContentView(R.layout.height_picker);
                        final NumberPicker userPrimaryHeightPicker = (NumberPicker) heightPickerDialog.findViewById(R.id.userPrimaryHeightPicker);

                        final NumberPicker userSecondaryHeightPicker = (NumberPicker) heightPickerDialog.findViewById(R.id.userSecondryHeightPicker);
                        // Inches wheel covering 0–11, used only in feet mode.
                        userSecondaryHeightPicker.setMinValue(IN_MIN);
                        userSecondaryHeightPicker.setMaxValue(IN_MAX);
                        userSecondaryHeightPicker.setValue(0);
                        userSecondaryHeightPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                            @Override
                            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                                // Carries across the inch wrap. Scrolling 11 to 0 adds a foot, so
                                // 5'11" becomes 6'0"; scrolling 0 to 11 removes one.
                                if (i == 11 && i1 == 0) {
                                    userPrimaryHeightPicker.setValue(userPrimaryHeightPicker.getValue() + 1);
                                } else if (i == 0 && i1 == 11) {
                                    userPrimaryHeightPicker.setValue(userPrimaryHeightPicker.getValue() - 1);
                                }
                            }
                        });

                        final NumberPicker heightUnitPicker = (NumberPicker) heightPickerDialog.findViewById(R.id.heightUnitPicker);
                        heightUnitPicker.setMinValue(0);
                        heightUnitPicker.setMaxValue(1);
                        heightUnitPicker.setValue(type);
                        String[] heightUnits = {"cm", "ft"};
                        heightUnitPicker.setDisplayedValues(heightUnits);

                        // Changing units swaps the primary wheel's range and hides the inches
                        // wheel in cm mode; as with weight, the value is clamped but not
                        // converted.
                        heightUnitPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                            @Override
                            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                                if (newVal == CM_SELECTED) {
                                    userSecondaryHeightPicker.setVisibility(View.GONE);
                                    userPrimaryHeightPicker.setMinValue(CM_MIN);
                                    userPrimaryHeightPicker.setMaxValue(CM_MAX);
                                } else if (newVal == FEET_SELECTED) {
                                    userSecondaryHeightPicker.setVisibility(View.VISIBLE);
                                    userPrimaryHeightPicker.setMinValue(FT_MIN);
                                    userPrimaryHeightPicker.setMaxValue(FT_MAX);
                                }
                            }
                        });

                        // Seeds the wheels. In cm mode the inches wheel is hidden; feet and inches
                        // seed only when they are nonzero.
                        if (type == CM_SELECTED) {
                            userPrimaryHeightPicker.setMinValue(CM_MIN);
                            userPrimaryHeightPicker.setMaxValue(CM_MAX);
                            userSecondaryHeightPicker.setVisibility(View.GONE);
                            if (cm != 0) userPrimaryHeightPicker.setValue(cm);
                        } else {
                            userPrimaryHeightPicker.setMinValue(FT_MIN);
                            userPrimaryHeightPicker.setMaxValue(FT_MAX);
                            if (feet != 0) userPrimaryHeightPicker.setValue(feet);
                            if (inch != 0) userSecondaryHeightPicker.setValue(inch);
                        }

                        heightPickerDialog.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Feet mode converts to whole centimetres: 5'7" is 67 in × 2.54 =
                                // 170.18, stored as 170. In cm mode the inches value is read but
                                // not used.
                                int type = heightUnitPicker.getValue();
                                int unit = userPrimaryHeightPicker.getValue();
                                int ins = userSecondaryHeightPicker.getValue();
                                if (type == CM_SELECTED) {
                                    edHeight.setText(unit + " cm");
                                    mHeight = unit;
                                } else {
                                    edHeight.setText(unit + "' " + ins + "\" ft");
                                    double height = ((unit * 12 + ins) * 2.54);
                                    mHeight = (int) height;
                                }
                                isChanged = true;
                                // displayheight rewrites the label in its own format. The stride
                                // is re-estimated from the new height only while no calibration
                                // walk is stored.
                                displayheight();
                                if (distance == 0 || totalSteps == 0) {
                                    updateStrideLength();
                                }

                                if (heightPickerDialog.isShowing()) {
                                    heightPickerDialog.dismiss();
                                }
                            }
                        });

                        heightPickerDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (heightPickerDialog.isShowing()) {
                                    heightPickerDialog.dismiss();
                                }
                            }
                        });

                        if (!getActivity().isFinishing()) {
                            heightPickerDialog.show();
                        }
                    } else {
                        if (!getActivity().isFinishing()) {
                            heightPickerDialog.show();
                        }
                    }
                }
            };
            getActivity().runOnUiThread(runnable);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }
    /**
     * Required override; it does nothing in this fragment.
     */
    @Override
    public void checkBandAvailablity(String command) {

    }

    /**
     * Inner, non-static class so it can call updatePersonalInfo on this fragment. Only
     * "action_get_personal_info" does anything.
     */
    public class PersonalInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "action_get_personal_info":
                    updatePersonalInfo();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Commits the edited values. They go to preferences first (weight and height under both int
     * and String keys), then to the server, then to the band. The band calls are not given the
     * values as arguments. With no connection, galridex_is_personal_info_data_updated is set to
     * false to record that the band was not updated.
     */
    public void writePersonalDatatoBand() {
        try {
            CommonMethods.saveIntPreferences(getActivity(), "band_gender", mGender);
            CommonMethods.saveIntPreferences(getActivity(), "band_weight", mWeight);
            CommonMethods.saveStringPreferences(getActivity(), "weight", "" + mWeight);
            CommonMethods.saveIntPreferences(getActivity(), "band_height", mHeight);
            CommonMethods.saveStringPreferences(getActivity(), "userHeight", "" + mHeight);
            CommonMethods.saveIntPreferences(getActivity(), "band_age", mAge);
            CommonMethods.saveIntPreferences(getActivity(), "stride", mStride);
            CommonMethods.saveIntPreferences(getActivity(), "stride_distance", distance);
            CommonMethods.saveIntPreferences(getActivity(), "stride_steps", totalSteps);
            writePersonalInfoToDB();
            if (CommonMethods.isInxFitTracker(getActivity())) {
                if (BleSdkWrapper.isConnected()) {
                    CommandsForLiteTracker.setUserInfo(getActivity(), this);
                } else {
                    CommonMethods.saveBooleanPreferences(getActivity(), "galridex_is_personal_info_data_updated", false);
                }
            } else {
                if (BleManager.getInstance().isConnected()) {
                    BleManager.getInstance().setUserInfo();
                } else {
                    CommonMethods.saveBooleanPreferences(getActivity(), "galridex_is_personal_info_data_updated", false);
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Entry for the calibration step count; it does nothing while another stride dialog is open.
     * The dialog cannot be dismissed by tapping outside it or pressing back, so only its buttons
     * close it and clear alertDialog.
     */
    public final void showStepsDialog() {
        if (alertDialog == null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.stride_steps_dialog, null, false);
            builder.setView(view);
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.show();
            final EditText edTotalSteps = (EditText) view.findViewById(R.id.edTotalSteps);
            GalriDexButton btnDone = (GalriDexButton) view.findViewById(R.id.btnOk);
            GalriDexButton btnCancel = (GalriDexButton) view.findViewById(R.id.btnCancel);
            if (totalSteps > 0) {
                edTotalSteps.setText(totalSteps + "");
            }
            btnDone.setOnClickListener(v -> {
                String steps = edTotalSteps.getText().toString().trim();
                // An empty entry shows a toast and keeps the dialog open.
                if (TextUtils.isEmpty(steps)) {
                    CommonMethods.shortToast(getActivity(), "Please Enter Total Steps");
                } else {
                    // Steps can only be applied once a measured distance exists. A zero distance
                    // or a non-positive count closes the dialog with nothing changed.
                    if (distance == 0 || Integer.parseInt(steps) <= 0) {
                        CommonMethods.timeToast(getActivity(), "Steps should not be zero");
                        alertDialog.dismiss();
                        alertDialog = null;
                        return;
                    }
                    // Integer stride in centimetres, which must be 60–199. For example, 5000 cm
                    // over 70 steps gives 71, which is valid.
                    int stride = distance / Integer.parseInt(steps);
                    if (stride < 60 || stride >= 200) {
                        CommonMethods.timeToast(getActivity(), "Invalid Stride length");
                    } else {
                        // meters when type == 0
                        if (type == 0) {
                            mStride = distance / Integer.parseInt(steps);
                            float stride1 = (float) ((distance * 0.01) / Integer.parseInt(steps));
                            DecimalFormat decimalFormat = new DecimalFormat("#.##");
                            String value = decimalFormat.format(stride1);
                            tvStrideValue.setText(value + " m");
                        } else {
                            mStride = distance / Integer.parseInt(steps);
                            float stride1 = (float) (mStride / 30.48);
                            DecimalFormat decimalFormat = new DecimalFormat("#.##");
                            String value = decimalFormat.format(stride1);
                            tvStrideValue.setText(value + " Ft");
                        }
                    }
                    // Runs even when the stride was out of range. The count is stored and shown
                    // and the dialog closes, while mStride keeps its earlier value.
                    isChanged = true;
                    totalSteps = Integer.parseInt(steps);
                    tvStepsValue.setText(steps + " Steps");
                    alertDialog.dismiss();
                    alertDialog = null;
                }
            });
            btnCancel.setOnClickListener(v -> {
                alertDialog.dismiss();
                alertDialog = null;
            });
        }
    }

    /**
     * Entry for the calibration distance, sharing the alertDialog slot with the steps dialog. An
     * existing distance is prefilled in whole metres, so 5050 cm shows as 50.
     */
    public final void showMeasuredDistanceDialog() {
        if (alertDialog == null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.distance_measured_dialog, null, false);
            builder.setView(view);
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.show();
            final EditText edDistanceMeasured = (EditText) view.findViewById(R.id.edDistanceMeasured);
            NumberPicker distanceUnitPicker = (NumberPicker) view.findViewById(R.id.distanceUnitPicker);
            GalriDexButton btnDone = (GalriDexButton) view.findViewById(R.id.btnOk);
            GalriDexButton btnCancel = (GalriDexButton) view.findViewById(R.id.btnCancel);
            if (distance > 0) {
                edDistanceMeasured.setText((int) (distance * 0.01) + "");
            }

            distanceUnitPicker.setMinValue(0);
            distanceUnitPicker.setMaxValue(1);
            distanceUnitPicker.setValue(type);
            String[] distanceUnits = {"m", "ft"};
            distanceUnitPicker.setDisplayedValues(distanceUnits);

            // The choice is saved in the shared type field, so the steps dialog later formats the
            // stride in this unit.
            distanceUnitPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (newVal == 0) {
                        type = 0;
                    } else if (newVal == 1) {
                        type = 1;
                    }
                }
            });

            btnDone.setOnClickListener(v -> {
                String distanceMeasured = edDistanceMeasured.getText().toString().trim();
                if (TextUtils.isEmpty(distanceMeasured)) {
                    CommonMethods.shortToast(getActivity(), "Please Enter Measured Distance");
                } else {
                    // The stride is recomputed only once steps exist. The distance is still saved
                    // below when they do not, which lets the distance be entered first.
                    if (totalSteps != 0 && Integer.parseInt(distanceMeasured) > 0) {
                        // Feet become truncated centimetres: 150 ft × 12 × 2.54 = 4572. Divided by
                        // 65 steps this gives 70, within the accepted 60–199.
                        int stride = (type == 0 ? CommonMethods.meterToCm(Integer.parseInt(distanceMeasured)) : (int) (Integer.parseInt(distanceMeasured) * 12 * 2.54)) / totalSteps;
                        if (stride < 60 || stride >= 200) {
                            CommonMethods.timeToast(getActivity(), "Invalid Stride length");
                        } else {
                            // meters when type == 0
                            if (type == 0) {
                                mStride = (CommonMethods.meterToCm(Integer.parseInt(distanceMeasured))) / totalSteps;
                                // The displayed metre stride uses float division: 50 m over 70
                                // steps gives 0.714, shown as "0.71 m". mStride uses the
                                // centimetre value from meterToCm with integer division.
                                float stride1 = (float) Integer.parseInt(distanceMeasured) / totalSteps;
                                DecimalFormat decimalFormat = new DecimalFormat("#.##");
                                String value = decimalFormat.format(stride1);
                                tvStrideValue.setText(value + " m");
                            } else {
                                int distanceInCm = (int) (Integer.parseInt(distanceMeasured) * 12 * 2.54);
                                // The division is integer before widening. 4572 / 65 becomes 70.0,
                                // so mStride is 70 and the label shows 70 / 30.48 = 2.297,
                                // formatted as "2.3 Ft".
                                float stride1 = distanceInCm / totalSteps;
                                mStride = (int) stride1;
                                DecimalFormat decimalFormat = new DecimalFormat("#.##");
                                String value = decimalFormat.format(stride1 / 30.48);
                                tvStrideValue.setText(value + " Ft");
                                distance = distanceInCm;
                            }
                        }
                    }
                    // meters when type == 0
                    if (type == 0) {
                        distance = CommonMethods.meterToCm(Integer.parseInt(distanceMeasured));
                        tvDistanceMeasuredValue.setText(distanceMeasured + " m");
                    } else {
                        distance = (int) (Integer.parseInt(distanceMeasured) * 12 * 2.54);
                        tvDistanceMeasuredValue.setText(distanceMeasured + " Ft");
                    }
                    isChanged = true;
                    alertDialog.dismiss();
                    alertDialog = null;
                }
            });

            btnCancel.setOnClickListener(v -> {
                alertDialog.dismiss();
                alertDialog = null;
            });
        }
    }
}
