/*
 * Shows one day's calories and macronutrients against the user's targets, as text, three progress
 * bars and a donut chart. Targets come from stored calorie data in shared preferences, and
 * consumed totals come from FoodUtils graph data for FoodUtils.selectedDate. onCreateView calls
 * allInit, which binds every view and then picks one of three states: consumed calories above zero
 * with targets present goes to setCalculatedData, which fills the texts and then runs
 * setUpProgressBars and setHichart; targets with nothing consumed shows "--" placeholders beside
 * the targets; no targets shows bare placeholders. Taps either open the nutrient insights screen
 * from a cached menu JSON or ask the parent FoodDashboardFragment to open calorie intake editing.
 */
package com.galridex.foodlogrevamp;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.foodlogrevamp.models.DashboardGraphModel;
import com.galridex.foodlogrevamp.models.FetchCaloriesData;
import com.galridex.models.FetchAppVersionResponse;
import com.galridex.models.healthstore.OnTap;
import com.galridex.widgets.GalriDexTextView;
import com.highsoft.highcharts.common.hichartsclasses.HIChart;
import com.highsoft.highcharts.common.hichartsclasses.HICredits;
import com.highsoft.highcharts.common.hichartsclasses.HIDataLabels;
import com.highsoft.highcharts.common.hichartsclasses.HIEvents;
import com.highsoft.highcharts.common.hichartsclasses.HIExporting;
import com.highsoft.highcharts.common.hichartsclasses.HILegend;
import com.highsoft.highcharts.common.hichartsclasses.HIOptions;
import com.highsoft.highcharts.common.hichartsclasses.HIPie;
import com.highsoft.highcharts.common.hichartsclasses.HISubtitle;
import com.highsoft.highcharts.common.hichartsclasses.HITitle;
import com.highsoft.highcharts.common.hichartsclasses.HITooltip;
import com.highsoft.highcharts.core.HIChartView;
import com.yanzhenjie.album.mvp.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Fragment that handles its own clicks; the edit button path casts getParentFragment() to
 * FoodDashboardFragment, so it must be hosted as a child of that fragment.
 */
public class TargetNutritionSummary extends BaseFragment implements View.OnClickListener {


    /**
     * Every view field is assigned in allInit, so any method reading them must run after
     * onCreateView has inflated the layout.
     */
    public GalriDexTextView txtCarbs, txtProtein, txtFat;
    public RelativeLayout rlInsights, rlSeekBarOverlay, rlClick, rlTargetNutrients;
    public LinearLayout llMainView, llEditNutrition, llNoNutrients;
    public GalriDexTextView txtCalLeft, txtCalories, txtTargetCalories;
    public ProgressBar progressBarCarbs, progressBarFat, progressBarProtein;
    public HIChartView pieChart;
    /**
     * llDefaultProgress holds the placeholder macro rows shown when nothing is consumed, while
     * llProgress holds the live bars; allInit and setCalculatedData make exactly one of them
     * visible.
     */
    public LinearLayout llDefaultProgress, llProgress;
    public RelativeLayout rlDefaultCircle;
    /**
     * The dark images appear only when a macro's consumption goes above its target, alongside the
     * bar's negative drawable.
     */
    public ImageView imgCarbsDark, imgProteinDark, imgFatDark;
    public GalriDexTextView txtCarbsDefault, txtProteinDefault, txtFatDefault;


    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay even though it is empty.
     */
    public TargetNutritionSummary() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_target_nutrition, container, false);
        // Records a "FoodSummary" screen visit each time the view is created, before any data is
        // loaded.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("FoodSummary", "", "Food"));
        // The whole data load and all rendering run synchronously here, so the screen reflects
        // stored data as of view creation only.
        allInit(view);

        return view;
    }

    /**
     * Binds views, wires click listeners, then loads targets and consumed totals and chooses which
     * of the three display states to show.
     */
    public final void allInit(View view) {
        txtCarbs = view.findViewById(R.id.txtCarbs);
        txtProtein = view.findViewById(R.id.txtProtein);
        txtFat = view.findViewById(R.id.txtFat);

        rlInsights = view.findViewById(R.id.rlInsights);
        rlSeekBarOverlay = view.findViewById(R.id.rlSeekBarOverlay);
        rlClick = view.findViewById(R.id.rlClick);
        rlTargetNutrients = view.findViewById(R.id.rlTargetNutrients);

        rlClick.setOnClickListener(this);

        llMainView = view.findViewById(R.id.llMainView);
        llEditNutrition = view.findViewById(R.id.llEditNutrition);
        llNoNutrients = view.findViewById(R.id.llNoNutrients);

        rlDefaultCircle = view.findViewById(R.id.rlDefaultCircle);

        txtCalLeft = view.findViewById(R.id.txtCalLeft);
        txtCalories = view.findViewById(R.id.txtCalories);
        txtTargetCalories = view.findViewById(R.id.txtTargetCalories);
        llDefaultProgress = view.findViewById(R.id.llDefaultProgress);
        llProgress = view.findViewById(R.id.llProgress);

        imgProteinDark = view.findViewById(R.id.imgProteinDark);
        imgFatDark = view.findViewById(R.id.imgFatDark);
        imgCarbsDark = view.findViewById(R.id.imgCarbsDark);

        txtCarbsDefault = view.findViewById(R.id.txtCarbsDefault);
        txtProteinDefault = view.findViewById(R.id.txtProteinDefault);
        txtFatDefault = view.findViewById(R.id.txtFatDefault);

        progressBarCarbs = view.findViewById(R.id.progressBarCarbs);
        // The bars are display-only; disabling, unfocusing and making them unclickable keeps taps
        // from changing their value.
        progressBarCarbs.setEnabled(false); // disable action
        progressBarCarbs.setFocusable(false);
        progressBarCarbs.setFocusableInTouchMode(false);
        progressBarCarbs.setClickable(false);

        progressBarFat = view.findViewById(R.id.progressBarFat);
        progressBarFat.setEnabled(false); // disable action
        progressBarFat.setFocusable(false);
        progressBarFat.setFocusableInTouchMode(false);
        progressBarFat.setClickable(false);


        progressBarProtein = view.findViewById(R.id.progressBarProtein);
        progressBarProtein.setEnabled(false); // disable action
        progressBarProtein.setFocusable(false);
        progressBarProtein.setFocusableInTouchMode(false);
        progressBarProtein.setClickable(false);




        // Bound here so the no-target branch can hide it; setHichart binds it again from the same
        // view.
        pieChart = view.findViewById(R.id.piechart);



        // All four containers share this fragment as listener, and onClick tells them apart by
        // view id.
        llEditNutrition.setOnClickListener(this);
        rlSeekBarOverlay.setOnClickListener(this);
        rlInsights.setOnClickListener(this);
        llMainView.setOnClickListener(this);


        // calories holds targets as strings (usercalories and grams per macro); caloriesGraph
        // holds consumed totals for the selected date formatted as yyyy-MM-dd and is read without
        // a null check, so getGraphData must return an object.
        FetchCaloriesData calories = CommonSharedPreferences.getCaloriesData(getActivity());
        DashboardGraphModel caloriesGraph = FoodUtils.getGraphData(getActivity(), FoodUtils.getRequestDate(FoodUtils.selectedDate.getTime(), "yyyy-MM-dd"));
        // Only the first branch draws real progress; a null target with positive consumption still
        // falls through to the third branch.
        if (calories != null && caloriesGraph.getCalories() > 0)
            setCalculatedData(calories, caloriesGraph, view);
        else if (calories != null) {
            llEditNutrition.setVisibility(View.VISIBLE);
            llDefaultProgress.setVisibility(View.VISIBLE);
            llProgress.setVisibility(View.GONE);

            txtCarbs.setText(getBoldText("Carbs: ", "--", " of " + calories.getCarbsgm() + " g"));
            txtProtein.setText(getBoldText("Protein: ", "--", " of " + calories.getProteingm() + " g"));
            txtFat.setText(getBoldText("Fats: ", "--", " of " + calories.getFatgm() + " g"));

            // The default rows under llDefaultProgress get the same text as the main rows, since
            // those are the ones visible in this state.
            txtCarbsDefault.setText(getBoldText("Carbs: ", "--", " of " + calories.getCarbsgm() + " g"));
            txtProteinDefault.setText(getBoldText("Protein: ", "--", " of " + calories.getProteingm() + " g"));
            txtFatDefault.setText(getBoldText("Fats: ", "--", " of " + calories.getFatgm() + " g"));

            // With nothing consumed the full target counts as remaining, so the left and target
            // figures match.
            txtCalLeft.setText(calories.getUsercalories() + " " +"cal left");
            txtTargetCalories.setText(calories.getUsercalories() + " " + "cal");
            txtCalories.setText("--");

            rlDefaultCircle.setVisibility(View.VISIBLE);
            llNoNutrients.setVisibility(View.VISIBLE);
            rlTargetNutrients.setVisibility(View.GONE);
        } else if (calories == null) {
            llDefaultProgress.setVisibility(View.VISIBLE);
            llProgress.setVisibility(View.GONE);

            txtCarbs.setText("Carbs: --");
            txtProtein.setText("Protein: --");
            txtFat.setText("Fats: --");

            txtCarbsDefault.setText("Carbs: --");
            txtProteinDefault.setText("Protein: --");
            txtFatDefault.setText("Fats: --");

            txtCalories.setText("--");

            txtCalLeft.setVisibility(View.GONE);

            pieChart.setVisibility(View.GONE);

            llEditNutrition.setVisibility(View.GONE);

            rlDefaultCircle.setVisibility(View.VISIBLE);
            llNoNutrients.setVisibility(View.VISIBLE);
            rlTargetNutrients.setVisibility(View.GONE);

        }
    }

    /**
     * Switches from placeholder to live rows, derives remaining or extra calories, colours each
     * macro row, then fills bars and chart. Requires non-null calories and caloriesGraph.
     */
    public final void setCalculatedData(FetchCaloriesData calories, DashboardGraphModel caloriesGraph, View view) {

        llEditNutrition.setVisibility(View.VISIBLE);
        llDefaultProgress.setVisibility(View.GONE);
        llProgress.setVisibility(View.VISIBLE);
        txtCalLeft.setVisibility(View.VISIBLE);


        String caloriesStr = "";

        // A missing or empty calorie target is treated as 0; any other non-numeric text makes
        // Integer.parseInt throw NumberFormatException.
        if (calories.getUsercalories() != null && !calories.getUsercalories().isEmpty())
            caloriesStr = calories.getUsercalories();
        else
            caloriesStr = "0";

        int caloriesInt = Integer.parseInt(caloriesStr);
        // Example: target 2000 and consumed 1200.0 give 800.0, shown as "cal left"; consumed
        // 2150.4 gives -150.4, so the next branch flips the subtraction to 150.4 and shows "cal
        // extra".
        double calLeftInt = caloriesInt - caloriesGraph.getCalories();


        if (calLeftInt < 0) {

            double extraInt = caloriesGraph.getCalories() - caloriesInt;

            txtCalLeft.setText(FoodUtils.getRoundOffInteger(extraInt) + " cal extra");

        } else if (calLeftInt <= caloriesInt) {

            txtCalLeft.setText(FoodUtils.getRoundOffInteger(calLeftInt) + " cal left");

        } else {
            txtCalLeft.setText(FoodUtils.getRoundOffInteger(calLeftInt) + " cal left");
        }



        // The target appears as the parsed integer, unlike consumed values, which go through
        // FoodUtils rounding.
        txtTargetCalories.setText(caloriesInt + " cal");

        // To set the nutrients value
        txtCalories.setText(FoodUtils.getRoundOffInteger(caloriesGraph.getCalories()) > 0 ? "" + FoodUtils.getRoundOffInteger(caloriesGraph.getCalories()) : "--");

        // Locale.US forces a dot as the decimal mark; isOverFlow later reads these strings with
        // Double.parseDouble, which would reject a comma-decimal format.
        String fatVal = String.format(Locale.US, "%.1f", caloriesGraph.getFatGram());
        String carbVal = String.format(Locale.US, "%.1f", caloriesGraph.getCarbsGram());
        String proteinVal = String.format(Locale.US, "%.1f", caloriesGraph.getProteinGram());


        // Each row turns red only when consumption passes 110% of target. Example: fat target "60"
        // with 70.0 consumed is 116.7%, so red; 65.0 is 108.3%, so bold in the default colour.
        if (isOverFlow(carbVal, calories.getCarbsgm())) {
            txtCarbs.setText(getRedText("Carbs: ", FoodUtils.roundNumberAfterZero("" + carbVal), " of " + calories.getCarbsgm() + " g"));
        } else {
            txtCarbs.setText(getBoldText("Carbs: ", FoodUtils.roundNumberAfterZero("" + carbVal), " of " + calories.getCarbsgm() + " g"));
        }

        if (isOverFlow(proteinVal, calories.getProteingm())) {
            txtProtein.setText(getRedText("Protein: ", FoodUtils.roundNumberAfterZero("" + proteinVal), " of " + calories.getProteingm() + " g"));
        } else {
            txtProtein.setText(getBoldText("Protein: ", FoodUtils.roundNumberAfterZero("" + proteinVal), " of " + calories.getProteingm() + " g"));
        }

        if (isOverFlow(fatVal, calories.getFatgm())) {
            txtFat.setText(getRedText("Fats: ", FoodUtils.roundNumberAfterZero("" + fatVal), " of " + calories.getFatgm() + " g"));
        } else {
            txtFat.setText(getBoldText("Fats: ", FoodUtils.roundNumberAfterZero("" + fatVal), " of " + calories.getFatgm() + " g"));
        }

        // Bars and chart both read the same two inputs, and setHichart also decides chart versus
        // default-circle visibility.
        setUpProgressBars(caloriesGraph, calories, view);

        setHichart(caloriesGraph, calories, view);
    }


    // True when the consumed value exceeds the target by more than 10%
    public boolean isOverFlow(String value, String total) {
        // Both strings must parse as doubles, or NumberFormatException is thrown. A total of 0
        // gives Infinity when val is positive, so the check returns true; 0 over 0 gives NaN, so
        // it returns false.
        double val = Double.parseDouble(value);
        double tot = Double.parseDouble(total);

        double percentage = val / tot * 100;

        if (percentage > 110) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Builds "label value suffix" with the value red and bold and the other parts in the food text
     * colour. Each span starts at the length measured just before its append; for "Carbs: " (7
     * chars) and "312.5", the red span covers offsets 7 to 12 and the suffix starts at 12.
     */
    public SpannableStringBuilder getRedText(String boldString, String redString, String greyString) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(boldString);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.food_text_color)), 0, boldString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int start = spannable.length();
        spannable.append(redString);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.galridex_red)), start, redString.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), start, redString.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = spannable.length();
        spannable.append(greyString);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.food_text_color)), start, greyString.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }


    /**
     * For each macro, percent is consumed grams over the integer target times 100. Up to 100 the
     * bar shows that percent; above 100 the bar switches to a negative drawable, shows the dark
     * icon, and shows 100 minus the overshoot, clamped to 0..100. Targets must be whole-number
     * strings, because Integer.parseInt rejects values like "62.5".
     */
    public final void setUpProgressBars(DashboardGraphModel caloriesGraph, FetchCaloriesData calories, View view) {
        if (calories != null) {
            if (calories.getCarbsgm() != null && !calories.getCarbsgm().isEmpty()) {

                int carbsTotal = Integer.parseInt(calories.getCarbsgm());
                // Example: carbs target "200" with 250.0 consumed gives 125.0 percent, which takes
                // the overshoot path below.
                double carbsPercentage = (caloriesGraph.getCarbsGram() / carbsTotal) * 100;
                final double carbsDuration = carbsPercentage;

                if (carbsPercentage <= 100) {

                    // Keeps the bar in determinate mode so the numeric progress set below is what
                    // gets drawn.
                    progressBarCarbs.setIndeterminate(false);

                    // A Handler made with no arguments uses the current thread's looper, here the
                    // main thread, so the animated setProgress runs after the current work
                    // finishes rather than inline.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            progressBarCarbs.setProgress((int) Math.round(carbsDuration), true);

                        }
                    });

                } else {

                    // Amount by which consumption exceeds the target, in percent; 125 gives 25.
                    double carbsPercentageDuration = carbsPercentage - 100;

                    if (carbsPercentageDuration <= 0) {
                        imgCarbsDark.setVisibility(View.GONE);
                        progressBarCarbs.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.seekbar_progress_style));

                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                progressBarCarbs.setProgress((int) Math.round(carbsDuration), true);

                            }
                        });

                    } else {
                        imgCarbsDark.setVisibility(View.VISIBLE);
                        progressBarCarbs.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.seekbar_progress_carbs_negative));

                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {

                                // Example: 25 overshoot leaves 75. At 225 percent the overshoot is
                                // 125, giving -25, which is clamped to 0; values above 100 are
                                // clamped to 100.
                                int duration = 100 - (int) Math.round(carbsPercentageDuration);

                                if (duration >= 0 && duration <= 100) {
                                    progressBarCarbs.setProgress(duration, true);
                                } else {
                                    if (duration < 0) {
                                        progressBarCarbs.setProgress(0, true);

                                    } else {
                                        progressBarCarbs.setProgress(100, true);
                                    }
                                }

                            }
                        });

                    }
                }

            } else {
                // With no carb target the bar is reset to 0 through the view's own message queue.
                progressBarCarbs.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBarCarbs.setProgress(0, true);
                    }
                });

            }

            // Protein follows the same percent, overshoot and clamp rules as carbs, with its own
            // drawables and dark icon.
            if (calories.getProteingm() != null && !calories.getProteingm().isEmpty()) {

                int proteinTotal = Integer.parseInt(calories.getProteingm());
                double proteinPercentage = (caloriesGraph.getProteinGram() / proteinTotal) * 100;
                final double proteinDuration = proteinPercentage;

                if (proteinPercentage <= 100) {

                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            progressBarProtein.setProgress((int) Math.round(proteinDuration), true);
                        }
                    });

                } else {

                    // Example: protein target "80" with 100.0 consumed gives 125 percent, so 25
                    // overshoot and a bar at 75.
                    double proteinPercentageDuration = proteinPercentage - 100;

                    if (proteinPercentageDuration <= 0) {
                        imgProteinDark.setVisibility(View.GONE);
                        progressBarProtein.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.seekbar_protein_style));

                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                progressBarProtein.setProgress((int) Math.round(proteinDuration), true);
                            }
                        });

                    } else {
                        imgProteinDark.setVisibility(View.VISIBLE);
                        progressBarProtein.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.seekbar_progress_protein_negative));

                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {

                                int duration = 100 - (int) Math.round(proteinPercentageDuration);

                                if (duration >= 0 && duration <= 100) {
                                    progressBarProtein.setProgress(duration, true);
                                } else {
                                    if (duration < 0) {
                                        progressBarProtein.setProgress(0, true);
                                    } else {
                                        progressBarProtein.setProgress(100, true);
                                    }
                                }


                            }
                        });
                    }
                }

            } else {
                // Missing protein target resets the bar to 0.
                progressBarProtein.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBarProtein.setProgress(0, true);
                    }
                });
            }

            // Fat uses the same scheme; example: target "60" with 90.0 consumed gives 150 percent,
            // overshoot 50, bar at 50.
            if (calories.getFatgm() != null && !calories.getFatgm().isEmpty()) {
                int fatTotal = Integer.parseInt(calories.getFatgm());
                double fatPercentage = (caloriesGraph.getFatGram() / fatTotal) * 100;
                final double fatDuration = fatPercentage;

                if (fatPercentage <= 100) {

                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            progressBarFat.setProgress((int) Math.round(fatDuration), true);
                        }
                    });

                } else {
                    double fatPercentageDuration = fatPercentage - 100;

                    if (fatPercentageDuration <= 0) {
                        imgFatDark.setVisibility(View.GONE);
                        progressBarFat.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.seekbar_fat_style));

                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                progressBarFat.setProgress((int) Math.round(fatDuration), true);
                            }
                        });
                    } else {
                        imgFatDark.setVisibility(View.VISIBLE);
                        progressBarFat.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.seekbar_progress_fat_negative));
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {

                                int duration = 100 - (int) Math.round(fatPercentageDuration);

                                if (duration >= 0 && duration <= 100) {
                                    progressBarFat.setProgress(Math.round(duration), true);
                                } else {
                                    if (duration < 0) {
                                        progressBarFat.setProgress(0, true);
                                    } else {
                                        progressBarFat.setProgress(100, true);
                                    }
                                }


                            }
                        });
                    }
                }
            } else {
                // Missing fat target resets the bar to 0.
                progressBarFat.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBarFat.setProgress(0, true);
                    }
                });
            }

        } else {
            // Without any target data all three bars are posted back to 0.
            progressBarCarbs.post(new Runnable() {
                @Override
                public void run() {
                    progressBarCarbs.setProgress(0, true);
                }
            });

            progressBarProtein.post(new Runnable() {
                @Override
                public void run() {
                    progressBarProtein.setProgress(0, true);
                }
            });

            progressBarFat.post(new Runnable() {
                @Override
                public void run() {
                    progressBarFat.setProgress(0, true);
                }
            });
        }
    }

    /**
     * Draws the calorie donut only when consumption is positive and a calorie target string is
     * present; otherwise it shows the default circle and no-nutrients view. The chart stacks a
     * white full disc under a ring series with two slices, consumed and remaining or overflow.
     */
    public final void setHichart(DashboardGraphModel caloriesGraph, FetchCaloriesData targetSetup, View view) {

        pieChart = view.findViewById(R.id.piechart);


        if (caloriesGraph.getCalories() > 0 && (targetSetup != null && targetSetup.getUsercalories() != null && !targetSetup.getUsercalories().isEmpty())) {
            pieChart.refreshDrawableState();
            pieChart.setVisibility(View.VISIBLE);
            rlDefaultCircle.setVisibility(View.GONE);
            rlTargetNutrients.setVisibility(View.VISIBLE);
            llNoNutrients.setVisibility(View.GONE);

            // Background pie
            HIPie bgPie = new HIPie();

            bgPie.setName("Browsers");
            bgPie.setSize("120%");
            bgPie.setShowInLegend(false);

            // White full-circle background
            Map<String, Object> data = new HashMap<>();
            data.put("name", "");
            data.put("y", 100);
            data.put("color", "#ffffff");

            bgPie.setData(new ArrayList<Object>(Arrays.asList(data)));


            String targetSet = targetSetup.getUsercalories();

            // Target calories must be an integer string here; non-numeric text throws
            // NumberFormatException.
            int targetCal = Integer.parseInt(targetSet);



            double minDemoValue, maxDemoValue;
            boolean isOverflowing = false;

            // Consumed calories stay a double, so percentage keeps fractions, for example 1500 of
            // 2000 gives exactly 75.0.
            double consumedCal = caloriesGraph.getCalories() ;

            double percentage = (consumedCal / targetCal) * 100;
            // Absolute gap as a percent of target, used only to choose the calorie text colour
            // when over target.
            double differenceInCalPer = calculatePercentageDifference(caloriesGraph.getCalories(), targetCal);

            // Split the ring into consumed and remaining (or overflow) parts
            if (percentage >= 100) {
                if (percentage != 100) {
                    double extra = percentage - 100;

                    if (extra <= 0) {
                        minDemoValue = 100;
                        maxDemoValue = 0;

                    } else {

                        // Rounds the overshoot before subtracting, so 112.6 percent gives extra
                        // 12.6, rounded to 13, and pVal 87.
                        int pVal = 100 - (int) Math.round(extra);

                        minDemoValue = pVal;
                        maxDemoValue = Math.round(extra);
                    }
                } else {
                    minDemoValue = 100;
                    maxDemoValue = 0;
                }

                isOverflowing = true;

            } else {
                double extra = 100 - percentage;
                maxDemoValue = extra;
                minDemoValue = percentage;
            }



            // The ring series is larger than the white disc, and innerSize 70% leaves a hole in
            // its centre.
            HIPie selectedVarietyPieSeries = new HIPie();
            selectedVarietyPieSeries.setName("Versions");
            selectedVarietyPieSeries.setSize("135%");
            selectedVarietyPieSeries.setInnerSize("70%");

            Map<String, Object> bgDominant = new HashMap<>();

            bgDominant.put("y", minDemoValue);
            bgDominant.put("color", "#83A0FF");

            // Over target, the calorie text is red when the gap exceeds 10% and orange otherwise.
            // Example: target 2000 with 2150 consumed is 7.5%, so orange; 2300 is 15%, so red;
            // exactly on target is 0%, so orange.
            if (isOverflowing) {
                if (differenceInCalPer > 10) {
                    txtCalories.setTextColor(getResources().getColor(R.color.red));
                } else {
                    txtCalories.setTextColor(getResources().getColor(R.color.orange_color_picker));
                }
            } else {
                txtCalories.setTextColor(getResources().getColor(R.color.food_text_color));
            }

            Map<String, Object> bgSubDominant = new HashMap<>();
            bgSubDominant.put("y", maxDemoValue);

            // Remaining calories use a light grey slice; overflow uses a darker blue against the
            // #83A0FF consumed slice.
            if (isOverflowing) {
                bgSubDominant.put("color", "#44589D");

            } else {
                bgSubDominant.put("color", "#E4E9ED");


            }

            selectedVarietyPieSeries.setShowInLegend(false);
            selectedVarietyPieSeries.setBorderWidth(0);

            // Data labels are turned off and their borders and connectors zeroed so the ring
            // carries no text.
            HIDataLabels selectedVarietyDataLabels = new HIDataLabels();
            selectedVarietyDataLabels.setEnabled(false);

            selectedVarietyDataLabels.setBorderWidth(0);
            selectedVarietyDataLabels.setConnectorWidth(0);

            ArrayList<HIDataLabels> selectedVarietyDataLabelsArrayList = new ArrayList<>();
            selectedVarietyDataLabelsArrayList.add(selectedVarietyDataLabels);
            selectedVarietyPieSeries.setDataLabels(selectedVarietyDataLabelsArrayList);


            // Point order sets which slice comes first around the ring, so the overflow slice
            // leads when over target and the consumed slice leads otherwise.
            if (isOverflowing) {
                selectedVarietyPieSeries.setData(new ArrayList<Object>(Arrays.asList(bgSubDominant, bgDominant)));
            } else {
                selectedVarietyPieSeries.setData(new ArrayList<Object>(Arrays.asList(bgDominant, bgSubDominant)));
            }


            HIOptions options = new HIOptions();

            // The white background series is listed first, then the ring.
            options.setSeries(new ArrayList<>(Arrays.asList(bgPie, selectedVarietyPieSeries)));


            HIChart chart = new HIChart();

            HIEvents events = new HIEvents();
            // Clearing the click event, disabling the tooltip and making the view unclickable
            // keeps the chart from reacting to touches.
            events.setClick(null);
            chart.setEvents(events);


            options.setChart(chart);

            HITooltip tooltip = new HITooltip();
            tooltip.setEnabled(false);
            tooltip.setFollowTouchMove(false);
            tooltip.setValueSuffix("%");

            options.setTooltip(tooltip);

            pieChart.setClickable(false);
            pieChart.setOptions(options);

            HITitle title = new HITitle();
            title.setText("");
            options.setTitle(title);

            HISubtitle subtitle = new HISubtitle();
            subtitle.setText("");
            options.setSubtitle(subtitle);

            // Credits, legend and exporting are all turned off so only the bare ring shows.
            HICredits hiCredits = new HICredits();
            hiCredits.setEnabled(false);
            options.setCredits(hiCredits);

            HILegend legend = new HILegend();
            legend.setEnabled(false);
            options.setLegend(legend);

            HIExporting hiExporting = new HIExporting();
            hiExporting.setEnabled(false);
            options.setExporting(hiExporting);

            pieChart.setTitle(subtitle, subtitle, false);
            pieChart.setSubtitle(subtitle);


            pieChart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }


            });
        } else {
            // Falls back to the default circle when there is no positive consumption or no calorie
            // target.
            pieChart.setVisibility(View.GONE);
            rlDefaultCircle.setVisibility(View.VISIBLE);
            llNoNutrients.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Returns the gap as a percent of whole, ignoring direction, so 1800 or 2200 against 2000 both
     * give 10.0. A whole of 0 yields Infinity or NaN.
     */
    public double calculatePercentageDifference(double part, double whole) {
        double val = Math.abs(whole - part);
        return (val / whole) * 100.0;
    }

    /**
     * Only the middle part is bold; appending the SpannableString to the builder carries its span
     * along. Example: "Fats: " + "--" + " of 60 g" makes just "--" bold.
     */
    public final SpannableStringBuilder getBoldText(String beforeStr, String boldStr, String afterStr) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();

        spannable.append(beforeStr);
        SpannableString str = new SpannableString(boldStr);

        str.setSpan(new StyleSpan(Typeface.BOLD), 0, boldStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.append(str);
        spannable.append(afterStr);

        return spannable;
    }

    @Override
    public void onClick(View v) {
        // The four insight-related ids share one handler, while the edit button has its own
        // branch.
        switch (v.getId()) {

            case R.id.rlSeekBarOverlay:
            case R.id.rlClick:

            case R.id.rlInsights:
            case R.id.llMainView:


                ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("FoodNutrientInsights", "", "Food"));
                // Reads the food-log menu JSON cached in preferences. Without data.foodInsights.onTap
                // there, the tap is ignored. getFAI must return non-null.
                String foodLogMenus = (String) CommonMethods.getPreferences(getActivity(), "foodLogMenus", 2);

                // Gson returns null for a null JSON string, which the null chain below also
                // covers.
                FetchAppVersionResponse fetchAppVersionResponse = new Gson().fromJson(foodLogMenus, FetchAppVersionResponse.class);
                if (fetchAppVersionResponse == null || fetchAppVersionResponse.getData() == null || fetchAppVersionResponse.getData().getFoodInsights() == null
                        || fetchAppVersionResponse.getData().getFoodInsights().getOnTap() == null) {
                    break;
                }

                OnTap onTap = fetchAppVersionResponse.getData().getFoodInsights().getOnTap();
                // Logs the navigation ids and payload of the insights action before use; getFAI is
                // dereferenced here.
                Log.i("FoodInsights", "FSSN:" + onTap.getFSSN() + "  FSN:" + onTap.getFSN() + " FAI:" + onTap.getFAI().toString());

                // Overwrites the cached payload's type and text with "Food" and the selected date
                // as yyyy-MM-dd before it is serialized.
                onTap.getFAI().setType("Food");
                onTap.getFAI().setText(FoodUtils.getRequestDate(FoodUtils.selectedDate.getTime(), "yyyy-MM-dd"));

                // FSN and FSSN must be numeric strings, since Integer.parseInt throws on anything
                // else; the same serialized payload is passed in two argument positions.
                AppNavigation.getAppNavigationScreen(getActivity(), true, 800, Integer.parseInt(onTap.getFSN()), Integer.parseInt(onTap.getFSSN()), "", new Gson().toJson(onTap.getFAI()), false, new Gson().toJson(onTap.getFAI()));
                break;


            case R.id.llEditNutrition:


                // Sends an edit-button analytics event tagged with the app start source before
                // handing off to the parent.
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getTargetNutriHashMap("Food",AnalyticsConstants.EditButton,"",AnalyticsConstants.EditButton,"",
                        "FoodSummary",CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from")));

                // The cast and call need a FoodDashboardFragment parent; a different parent throws
                // ClassCastException and none throws NullPointerException.
                FoodDashboardFragment foodDashboardFragment = (FoodDashboardFragment) getParentFragment();
                foodDashboardFragment.callCalorieIntakeActivity();

                break;

        }
    }

}
