/*
 * Shows four activity targets (steps, calories, distance in km, active time in minutes), lets the
 * user change each one in a picker dialog, and writes them back to storage, the server and the
 * band. When the view is created, initViews loads the stored values, corrects some of them and
 * shows them in labels; readingDataFromBand then asks the connected tracker for its targets.
 * Tapping a row opens showWeightPicker with a type string, and its Done button writes the chosen
 * value into the matching field and label. A pick is kept only in the fields until saveTargets
 * runs.
 */
package com.galridex.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.ble.CommandsForLiteTracker;
import com.teldazo.BleSdkWrapper;
import com.galridex.constants.CommonMethods;
import com.galridex.widgets.GalriDexTextView;
import com.solrelin.picker.StepsPicker;

public class TrackerTargetFragment extends BaseBandSettingFragment implements View.OnClickListener {

    public static TrackerTargetFragment newInstance() {
        return new TrackerTargetFragment();
    }

    /**
     * Calories and distance are range-checked when loaded, but steps and active time are not; the
     * pickers use all four ranges.
     */
    public final int STEPS_MAX = 25000, STEPS_MIN = 1000, CAL_MAX = 2000, CAL_MIN = 200, DIST_MAX = 20, DIST_MIN = 3, TIME_MAX = 240, TIME_MIN = 60;
    public GalriDexTextView tvStepsTarget, tvCaloriesTarget, tvDistanceTarget, tvActiveTimeTarget;
    /**
     * Set to true by the picker's Done button, even when the value did not change, and never reset
     * in this fragment.
     */
    public boolean isChanged = false;

    /**
     * Stored and saved as a string, but onClick and saveTargets pass it to Integer.parseInt, so it
     * must hold a decimal integer there.
     */
    public String stepsTarget;
    public int caloriesTarget , distanceTarget , activeTimeTarget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tracker_target, container, false);
        initViews(view);
        // Runs after initViews, so the labels already show the stored values; with no connection
        // nothing more is requested.
        readingDataFromBand();
        return view;
    }

    public final void readingDataFromBand() {
        // Passes this fragment to the tracker command.
        if (BleSdkWrapper.isConnected())
            CommandsForLiteTracker.getTargetForTracker(this);
    }

    public final void initViews(View parentView) {
        RelativeLayout relLaySteps = parentView.findViewById(R.id.relLaySteps);
        RelativeLayout relLayActiveTime = parentView.findViewById(R.id.relLayActiveTime);
        RelativeLayout relLayDistance = parentView.findViewById(R.id.relLayDistance);
        RelativeLayout relLayCalories = parentView.findViewById(R.id.relLayCalories);
        tvStepsTarget = parentView.findViewById(R.id.tvStepsTarget);
        tvCaloriesTarget = parentView.findViewById(R.id.tvCaloriesTarget);
        tvDistanceTarget = parentView.findViewById(R.id.tvDistanceTarget);
        tvActiveTimeTarget = parentView.findViewById(R.id.tvActiveTimeTarget);

        relLaySteps.setOnClickListener(this);
        relLayCalories.setOnClickListener(this);
        relLayDistance.setOnClickListener(this);
        relLayActiveTime.setOnClickListener(this);

        // The values must be loaded before setTargetViews, which reads them to fill the text
        // views.
        getTargetValues();
        setTargetViews();
    }

    public final void getTargetValues() {
        // The casts show that type code 2 returns a String and type code 1 returns an int.
        stepsTarget = (String) CommonMethods.getPreferences(getActivity(), "userStepsTarget", 2);
        caloriesTarget = (int) CommonMethods.getPreferences(getActivity(), "key_tracker_calorie_target" , 1);
        distanceTarget = (int) CommonMethods.getPreferences(getActivity(), "key_distance_target" , 1);
        activeTimeTarget = (int) CommonMethods.getPreferences(getActivity(), "key_active_time_target" , 1);

        // Out-of-range values are reset to the minimum, not clamped to the nearest bound: a stored
        // 0 or 5000 both become 200.
        if (caloriesTarget < CAL_MIN || caloriesTarget > CAL_MAX)
            caloriesTarget = CAL_MIN;

        if (distanceTarget < DIST_MIN || distanceTarget > DIST_MAX)
            distanceTarget = DIST_MIN;
    }

    public final void setTargetViews() {
        // Active time gets no range check, so only 0 is replaced by 60, and a stored 300 is shown
        // as is; distance is already at least 3 after getTargetValues.
        distanceTarget = distanceTarget == 0 ? DIST_MIN : distanceTarget;
        activeTimeTarget =activeTimeTarget == 0 ? TIME_MIN : activeTimeTarget;
        caloriesTarget = Math.max(caloriesTarget, CAL_MIN);
        tvStepsTarget.setText(stepsTarget + " Steps");
        tvCaloriesTarget.setText(caloriesTarget + " KCal");
        CommonMethods.printLog("e", "tvCaloriesTarget", "1 "+caloriesTarget);
        tvDistanceTarget.setText(distanceTarget + " KM");
        tvActiveTimeTarget.setText(activeTimeTarget + " Min");
    }

    @Override
    public void onClick(View v) {
        // Maps each tapped row to the type string that showWeightPicker uses to choose its range
        // and the field it updates.
        int id = v.getId();
        if (id == R.id.relLaySteps) {
            showWeightPicker("steps", Integer.parseInt(stepsTarget));
        } else if (id == R.id.relLayCalories) {
            showWeightPicker("cal", caloriesTarget);
        } else if (id == R.id.relLayDistance) {
            showWeightPicker("dist", distanceTarget);
        } else if (id == R.id.relLayActiveTime) {
            showWeightPicker("time", activeTimeTarget);
        }
    }

    /**
     * Builds the dialog and picks the range on the calling thread, then posts picker setup and
     * display to the UI thread. For example, "dist" gives 3 to 20 in steps of 1, while "steps" or
     * any unknown type gives 1000 to 25000 in steps of 1000.
     */
    public final synchronized void showWeightPicker(final String type, final int target) {
        try {
            final Dialog weightPickerDialog = new Dialog(getActivity());
            weightPickerDialog.setTitle("Steps");
            // Any type other than cal, dist or time uses the steps range
            int minValue = STEPS_MIN, maxValue = STEPS_MAX, stepSize = 1000;
            String pickerUnit = " Steps";
            if (type.equalsIgnoreCase("cal")) {
                minValue = CAL_MIN;
                stepSize = 50;
                pickerUnit = "KCal";
                maxValue = CAL_MAX;
                weightPickerDialog.setTitle("Calories");
            } else if (type.equalsIgnoreCase("dist")) {
                minValue = DIST_MIN;
                maxValue = DIST_MAX;
                pickerUnit = "Km";
                stepSize = 1;
                weightPickerDialog.setTitle("Distance");
            } else {
                if (type.equalsIgnoreCase("time")) {
                    minValue = TIME_MIN;
                    maxValue = TIME_MAX;
                    pickerUnit = "Min";
                    stepSize = 1;
                    weightPickerDialog.setTitle("Active Time");
                }
            }
            // The content view must be set here so that the runnable's findViewById calls can find
            // the picker and buttons.
            weightPickerDialog.setContentView(R.layout.steps_dialog);
            weightPickerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Final copies are needed because the anonymous Runnable can only capture final or
            // effectively final locals.
            final int finalMinValue = minValue;
            final int finalMaxValue = maxValue;
            final int finalStepSize = stepSize;
            final String finalPickerUnit = pickerUnit;
            Runnable showDialogTask = new Runnable() {
                @Override
                public void run() {
                    StepsPicker stepsPicker = weightPickerDialog.findViewById(R.id.stepsPicker);
                    stepsPicker.setMin(finalMinValue);
                    stepsPicker.setMax(finalMaxValue);
                    stepsPicker.setStepSize(finalStepSize);
                    stepsPicker.setIndicatorText(finalPickerUnit);
                    stepsPicker.setOnValueSelectListener(value -> {

                    });
                    // A target of 0 leaves the picker at its own default selection.
                    if (target != 0) {
                        stepsPicker.setSelectedValue(target);
                    }
                    weightPickerDialog.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only the field and label are updated here; nothing is saved until
                            // saveTargets.
                            isChanged = true;
                            int selectedValue = stepsPicker.getSelectedValue();
                            if (type.equalsIgnoreCase("cal")) {
                                caloriesTarget = selectedValue;
                                tvCaloriesTarget.setText(selectedValue + " KCal");
                                CommonMethods.printLog("e", "tvCaloriesTarget", "2 "+caloriesTarget);
                            } else if (type.equalsIgnoreCase("dist")) {
                                distanceTarget = selectedValue;
                                tvDistanceTarget.setText(selectedValue + " KM");
                            } else if(type.equalsIgnoreCase("time")){
                                activeTimeTarget = selectedValue;
                                tvActiveTimeTarget.setText(selectedValue + " Min");
                            }else{
                                // Kept as a string to match how the steps target is read and
                                // saved.
                                stepsTarget = String.valueOf(selectedValue);
                                tvStepsTarget.setText(selectedValue + " Steps");
                            }
                            // The isShowing check keeps dismiss from running on a dialog that is
                            // already gone.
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


                    // Showing a dialog for an activity that is finishing can fail, so in that case
                    // the dialog is simply never shown.
                    if (!getActivity().isFinishing()) {
                        weightPickerDialog.show();
                    }
                }
            };
            getActivity().runOnUiThread(showDialogTask);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    /**
     * Writes all four fields to preferences, sends only steps and calories to the server, then
     * pushes every target to the band if it is connected. For example, a stepsTarget of "8000" is
     * saved as a string but sent as the int 8000.
     */
    public void saveTargets() {
        CommonMethods.saveStringPreferences(getActivity(), "userStepsTarget", stepsTarget);
        CommonMethods.saveIntPreferences(getActivity(), "key_tracker_calorie_target",caloriesTarget);
        CommonMethods.saveIntPreferences(getActivity(), "key_active_time_target",activeTimeTarget);
        CommonMethods.saveIntPreferences(getActivity(), "key_distance_target",distanceTarget);
        // Throws NumberFormatException before the band update if stepsTarget does not hold a
        // number.
        CommonMethods.sendTargetToServer(getActivity(), Integer.parseInt(stepsTarget) , caloriesTarget,true);
        if (BleSdkWrapper.isConnected())
            CommandsForLiteTracker.setAllTargetToBand(getActivity() , this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
