/*
 * Shows and edits the user's daily calorie target from stored calorie data. A list of activity
 * levels and a seek bar for the daily deficit or surplus both feed
 * calculateTargetCalFromActivityFactor, which multiplies the stored BMR by the level's multiplier,
 * subtracts or adds the pace, rounds to ten and refreshes the labels. allInit must run before
 * setUpActiveAdapter, because it fills the list, reads the stored values and finds the recycler
 * view the adapter is attached to. Submitting writes the result back to shared preferences,
 * uploads it, broadcasts a refresh and leaves through the host activity's back handling, which
 * reads isSuperBackPressCall to skip the save prompt.
 */
package com.galridex.foodlogrevamp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.foodlogrevamp.adapters.ActiveSelectionAdapter;
import com.galridex.foodlogrevamp.backgroundtask.TargetDataUploadExecutor;
import com.galridex.foodlogrevamp.models.CalorieBudgetModule;
import com.galridex.foodlogrevamp.models.FetchCaloriesData;
import com.galridex.widgets.GalriDexButton;
import com.galridex.widgets.GalriDexTextView;
import com.yanzhenjie.album.mvp.BaseFragment;

import java.util.ArrayList;

/**
 * Must be hosted by CalorieIntakeActivity: onCreateView casts the activity to set the toolbar
 * title, and that activity's onBackPressed decides whether this fragment may leave or must prompt
 * first.
 */
public class CalorieBudgetFragment extends BaseFragment implements View.OnClickListener {

    public GalriDexTextView txtTargetCalorieBudget, txtCalorieType, txtReductionRate, txtWeightLossGoal, txtPaceTitle, txtBMR, txtPaceOfReduction;
    public FetchCaloriesData fetchCaloriesData;
    /**
     * Starts as the stored calorie target read in allInit and is recalculated whenever the level
     * or pace changes; this is the value saved on submit.
     */
    public int recommendTargetCal = 0;
    /**
     * Holds the resource-array spelling of the selected level, e.g. "Moderate", so the
     * case-sensitive switches in calculateTargetCalFromActivityFactor and setReductionRate can
     * match it; a compacted lowercase form is used only for the upload.
     */
    public String activityFactor;
    public AppCompatSeekBar sbCalorieBudget;
    public GalriDexTextView tvSeekBarValue;
    public RecyclerView rvCalorieBudget;
    public ActiveSelectionAdapter activeSelectionAdapter;
    /**
     * Filled once in allInit with one entry per activity factor, paired by index with the level
     * names; selection handling keeps at most one entry selected.
     */
    public ArrayList<CalorieBudgetModule> list = new ArrayList<>();

    /**
     * Multiplier shown beside the BMR in the formula labels; it is assigned only in
     * setReductionRate.
     */
    public double reductionRate = 0;
    /**
     * Calories per day taken off or added to the BMR-based figure; seek bar steps make it a
     * multiple of 10, though the stored deduction is kept as-is at start.
     */
    public int reductionPace = 0;
    public GalriDexButton btnPaceReductionSubmit;
    /**
     * Set by every recalculation and read by callorieBudgetBackPress to decide whether leaving
     * should offer to save.
     */
    public boolean shouldShowEdit = false;

    /**
     * Set just before each exit this fragment triggers, so the activity's onBackPressed pops the
     * fragment instead of calling callorieBudgetBackPress again.
     */
    public boolean isSuperBackPressCall = false;

    public ICalorieBudget iCalorieBudget;

    public interface ICalorieBudget {
        void onSubmitClick();
    }

    public CalorieBudgetFragment() {
    }

    /**
     * The listener is told after a submit; the no-arg constructor leaves it null, which is also
     * the case when the system recreates the fragment, and the submit then skips the callback.
     */
    public CalorieBudgetFragment(ICalorieBudget iCalorieBudget) {
        this.iCalorieBudget = iCalorieBudget;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calorie_budget, container, false);

        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0,
                ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("FoodRecommendedCalorie", "", "Food"));

        allInit(view);
        setUpActiveAdapter();
        ((CalorieIntakeActivity) getActivity()).setToolBarWithName("Recommended Calorie Budget");
        // The initial setProgress in allInit can run the seek bar listener, which recalculates and
        // marks the screen edited; clearing the flag here lets an untouched screen go back without
        // the save prompt.
        shouldShowEdit = false;
        return view;
    }

    public final void setUpActiveAdapter() {
        activeSelectionAdapter = new ActiveSelectionAdapter(list, getActivity(), new ActiveSelectionAdapter.IActiveSelection() {
            @Override
            public void onActiveSelection(int position) {
                activityFactor = list.get(position).getActivityFactor();
                // Marks only the tapped row, so the radio-style selection never shows two levels
                // at once.
                for (int i = 0; i < list.size(); i++) {
                    if (position == i)
                        list.get(i).setSelected(true);
                    else
                        list.get(i).setSelected(false);
                }
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food",
                        ClevertapFirebaseAnalyticsUtils.getTargetNutriHashMap("Food", "Plus", AnalyticsConstants.ActivityFactor, AnalyticsConstants.Snacks,
                                activityFactor + "", "FoodRecommendedCalorie", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from")));
                calculateTargetCalFromActivityFactor();

                if (activeSelectionAdapter != null) {
                    activeSelectionAdapter.notifyDataSetChanged();
                }
            }
        });
        rvCalorieBudget.setAdapter(activeSelectionAdapter);
    }

    public void setActivityFactorWithPaceReduction() {
        // Any type other than "decrease", compared ignoring case, is treated as a surplus and
        // shown with a plus sign.
        if (fetchCaloriesData.getType().equalsIgnoreCase("decrease")) {
            txtPaceOfReduction.setText("-  " + reductionPace);
        } else {
            txtPaceOfReduction.setText("+  " + reductionPace);
        }

        // Shows the formula pieces BMR, multiplier and pace next to each other so the user can see
        // how the target was built.
        txtBMR.setText("(" + fetchCaloriesData.getBmr() + "  ");
        txtReductionRate.setText(reductionRate + "");

    }

    public final void calculateTargetCalFromActivityFactor() {

        switch (activityFactor) {
            case "Sedentary":
                // Example: BMR "1500", "Moderate", "decrease", pace 500 gives 1500 * 1.55 = 2325,
                // minus 500 = 1825, rounded to 1825, then to 1830; the BMR string must parse as an
                // integer or parseInt throws.
                recommendTargetCal = roundToNearestTen((int) Math.round(fetchCaloriesData.getType().equalsIgnoreCase("decrease") ? (Integer.parseInt(fetchCaloriesData.getBmr()) * 1.2) - reductionPace : (Integer.parseInt(fetchCaloriesData.getBmr()) * 1.2) + reductionPace));
                break;
            case "Light":
                recommendTargetCal = roundToNearestTen((int) Math.round(fetchCaloriesData.getType().equalsIgnoreCase("decrease") ? (Integer.parseInt(fetchCaloriesData.getBmr()) * 1.375) - reductionPace : (Integer.parseInt(fetchCaloriesData.getBmr()) * 1.375) + reductionPace));
                break;
            case "Moderate":
                recommendTargetCal = roundToNearestTen((int) Math.round(fetchCaloriesData.getType().equalsIgnoreCase("decrease") ? (Integer.parseInt(fetchCaloriesData.getBmr()) * 1.55) - reductionPace : (Integer.parseInt(fetchCaloriesData.getBmr()) * 1.55) + reductionPace));
                break;
            case "Very Active":
                recommendTargetCal = roundToNearestTen((int) Math.round(fetchCaloriesData.getType().equalsIgnoreCase("decrease") ? (Integer.parseInt(fetchCaloriesData.getBmr()) * 1.725) - reductionPace : (Integer.parseInt(fetchCaloriesData.getBmr()) * 1.725) + reductionPace));
                break;
            case "Extra Active":
                recommendTargetCal = roundToNearestTen((int) Math.round(fetchCaloriesData.getType().equalsIgnoreCase("decrease") ? (Integer.parseInt(fetchCaloriesData.getBmr()) * 1.9) - reductionPace : (Integer.parseInt(fetchCaloriesData.getBmr()) * 1.9) + reductionPace));
                break;

        }
        // Any recalculation, whether from a tap, a seek bar move or the initial setProgress,
        // counts as an edit.
        shouldShowEdit = true;
        txtTargetCalorieBudget.setText(FoodUtils.getBoldText("Target Calorie Budget (Per day) = ", recommendTargetCal + " cal", ""));
        setReductionRate();
    }

    public int roundToNearestTen(int value) {
        // Integer division drops the remainder after adding 5, so halves round up: 1834 gives 1830
        // and 1835 gives 1840.
        return ((value + 5) / 10) * 10;
    }

    public final void allInit(View view) {
        fetchCaloriesData = CommonSharedPreferences.getCaloriesData(getActivity());

        rvCalorieBudget = view.findViewById(R.id.rvCalorieBudget);
        sbCalorieBudget = view.findViewById(R.id.seekbar_trickle);
        tvSeekBarValue = view.findViewById(R.id.tv_trickle_indicator);
        txtCalorieType = view.findViewById(R.id.txtCalorieType);
        txtReductionRate = view.findViewById(R.id.txtReductionRate);
        txtWeightLossGoal = view.findViewById(R.id.txtWeightLossGoal);
        txtPaceTitle = view.findViewById(R.id.txtPaceTitle);
        txtBMR = view.findViewById(R.id.txtBMR);
        txtPaceOfReduction = view.findViewById(R.id.txtPaceOfReduction);

        btnPaceReductionSubmit = view.findViewById(R.id.btnPaceReductionSubmit);
        btnPaceReductionSubmit.setOnClickListener(this);

        txtTargetCalorieBudget = view.findViewById(R.id.txtTargetCalorieBudget);
        // The stored target is shown unchanged until the level or pace is changed.
        recommendTargetCal = Integer.parseInt(fetchCaloriesData.getCalories());
        activityFactor = fetchCaloriesData.getActivityFactor();
        txtTargetCalorieBudget.setText(FoodUtils.getBoldText("Target Calorie Budget (Per day) = ", recommendTargetCal + " cal", ""));

        String[] level = getResources().getStringArray(R.array.food_active_level);
        String[] factor = getResources().getStringArray(R.array.food_activity_factor);

        // level[index] must exist for each factor index, since names and factors are paired by
        // position.
        for (int index = 0; index < factor.length; index++) {

            CalorieBudgetModule calorieBudgetModule = new CalorieBudgetModule();
            calorieBudgetModule.setActiveLevel(level[index]);
            calorieBudgetModule.setActivityFactor(factor[index]);
            // Matches the stored factor regardless of case and then keeps the array's own spelling
            // in activityFactor, so the exact-match switches work even if the stored value differs
            // only in case.
            if (factor[index].equalsIgnoreCase(fetchCaloriesData.getActivityFactor().toLowerCase())) {
                calorieBudgetModule.setSelected(true);
                activityFactor = factor[index];
            } else {
                calorieBudgetModule.setSelected(false);
            }

            list.add(calorieBudgetModule);
        }

        if (fetchCaloriesData.getType().equalsIgnoreCase("decrease")) {
            txtCalorieType.setText("-  Calorie Deficit");
            txtWeightLossGoal.setText("Weight Loss Goal Selected");
            txtPaceTitle.setText("Pace of Reduction (Calorie Deficit)");

        } else {
            txtCalorieType.setText("+  Calorie Surplus");
            txtWeightLossGoal.setText("Weight Gain Goal Selected");
            txtPaceTitle.setText("Pace of Increase (Calorie Surplus)");
        }

        sbCalorieBudget.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // each seek bar step is worth 10 calories
                progress = progress == 0 ? 0 : progress * 10;
                tvSeekBarValue.setText(progress + " cal");
                reductionPace = progress;
                calculateTargetCalFromActivityFactor();
                Rect sbBound = null;
                if (sbCalorieBudget != null) {
                    sbBound = sbCalorieBudget.getThumb().getBounds();
                }
                if (sbBound != null && progress != 0) {
                    // keep the value label above the thumb
                    int leftValue = (sbCalorieBudget.getLeft() + sbBound.left) + 14;
                    // Only moves the label when the pace is non-zero, so at zero it keeps its
                    // previous position.
                    tvSeekBarValue.setX(leftValue);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Example: a stored deduction of 500 gives step 50; integer division means 505 also lands
        // on step 50.
        int progresValue = Integer.parseInt(fetchCaloriesData.getDeduction()) / 10;
        sbCalorieBudget.setProgress(progresValue, true);
        tvSeekBarValue.setText(Integer.parseInt(fetchCaloriesData.getDeduction()) + " cal");
        // Reassigns the exact stored deduction after setProgress, overriding the step-based value
        // the listener may have just set.
        reductionPace = Integer.parseInt(fetchCaloriesData.getDeduction());

        Rect sbBound = null;
        if (sbCalorieBudget != null) {
            sbBound = sbCalorieBudget.getThumb().getBounds();
        }
        if (sbBound != null && progresValue != 0) {
            tvSeekBarValue.setX((sbCalorieBudget.getLeft() + Integer.parseInt(fetchCaloriesData.getDeduction())));
        }

        // Fills the multiplier and formula labels for the initial level even when setProgress did
        // not change the progress and so ran no listener.
        setReductionRate();
    }

    /**
     * A factor matching no case leaves the previous multiplier in place.
     */
    public final void setReductionRate() {

        switch (activityFactor) {
            case "Sedentary":
                reductionRate = 1.2;
                break;
            case "Light":
                reductionRate = 1.375;
                break;
            case "Moderate":
                reductionRate = 1.55;
                break;
            case "Very Active":
                reductionRate = 1.725;
                break;
            case "Extra Active":
                reductionRate = 1.9;
                break;

        }
        setActivityFactorWithPaceReduction();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPaceReductionSubmit:
                callUpdateFactorApi();
                break;
        }
    }


    public final void callUpdateFactorApi() {

        // All computed values are stored as strings on the shared calorie data object.
        fetchCaloriesData.setDeduction(reductionPace + "");
        fetchCaloriesData.setActivityFactor(activityFactor);
        fetchCaloriesData.setCalories(recommendTargetCal + "");
        fetchCaloriesData.setUsercalories(recommendTargetCal + "");
        // Preferences are written while activityFactor still has its spaced spelling; the
        // space-free lowercase form is set only afterwards for the upload.
        CommonSharedPreferences.setCaloriesData(getActivity(), fetchCaloriesData);
        String newActivityFactor = activityFactor.replace(" ", "").toLowerCase();
        fetchCaloriesData.setActivityFactor(newActivityFactor);   //remove space
        TargetDataUploadExecutor targetExecutor = new TargetDataUploadExecutor(getActivity());
        targetExecutor.updateFactor(fetchCaloriesData);

        Intent i = new Intent("BRAODCAST_TARGET_CALOREIS_CALLBACK");
        // Restricting the broadcast to this app's package means only receivers inside the app get
        // the refresh signal.
        i.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(i);

        if (iCalorieBudget != null) {
            iCalorieBudget.onSubmitClick();
        }
        // The flag must be set before onBackPressed; otherwise the activity would route the press
        // back here and show the save dialog again.
        isSuperBackPressCall = true;
        getActivity().onBackPressed();

    }

    public void callorieBudgetBackPress() {
        // Without any recalculation since the screen opened there is nothing to save, so it leaves
        // at once.
        if (shouldShowEdit) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Exit");
            builder.setMessage("You have made changes to your Calorie Recommendation. Would you like to save changes?");
            builder.setPositiveButton("Save",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Saving also leaves the screen, since callUpdateFactorApi sets the
                            // exit flag and presses back itself.
                            callUpdateFactorApi();
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancel throws away the edits and leaves, setting the flag first so
                            // the activity pops the fragment.
                            isSuperBackPressCall = true;
                            getActivity().onBackPressed();
                            dialog.dismiss();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();

        } else {
            isSuperBackPressCall = true;
            getActivity().onBackPressed();
        }
    }
}
