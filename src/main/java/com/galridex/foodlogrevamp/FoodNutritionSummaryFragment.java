/*
 * Shows a one-day macro-nutrient summary for the date held in FoodUtils.selectedDate, and opens
 * the food-insights screen when the summary is tapped. onCreateView inflates the layout, allInit
 * binds the views and logs a screen visit, and setData loads a DashboardGraphModel from
 * FoodUtils.getGraphData, fills the text fields and hands the same model to setHichart. setHichart
 * draws a white disc with a three-slice donut over it when calories are positive, and otherwise
 * shows a placeholder circle. Taps on four views are handled by onClick, which reads a cached menu
 * JSON preference to find where to navigate.
 */
package com.galridex.foodlogrevamp;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.foodlogrevamp.models.DashboardGraphModel;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class FoodNutritionSummaryFragment extends Fragment implements View.OnClickListener {

    /**
     * These public view fields are assigned in allInit and setData, and the fragment's methods
     * read them, so allInit must run before setData or setHichart.
     */
    public HIChartView pieChart;
    public RelativeLayout rlNutritionSummery, rlDefaultCircle, rlClick;
    public GalriDexTextView txtFastingMsg, txtCarbs, txtProtein, txtFats, txtCalories, txtCarbsPercentage, txtProteinPercentage,
            txtFatsPercentage, txtProteinBtm, txtCarbsBtm, txtFatBtm, txtViewInsights;
    public LinearLayout llNoNutrients, llGraph, llInsights;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_food_nutrition_summary, container, false);
        // allInit must come first because setData writes into the text views and layouts it binds;
        // reversing the two calls would leave those fields null.
        allInit(v);
        setData(v);
        return v;
    }

    public final void allInit(View v) {
        // This runs on every onCreateView, so each view creation logs one visit to the
        // macro-nutrient page.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(AnalyticsConstants.FoodMacroNutrient, "", "Food"));
        llNoNutrients = v.findViewById(R.id.llNoNutrients);
        rlNutritionSummery = v.findViewById(R.id.rlNutritionSummery);
        rlClick = v.findViewById(R.id.rlClick);
        txtFatBtm = v.findViewById(R.id.txtFatBtm);
        txtFastingMsg = v.findViewById(R.id.txtFastingMsg);
        txtCarbsBtm = v.findViewById(R.id.txtCarbsBtm);
        txtProteinBtm = v.findViewById(R.id.txtProteinBtm);
        rlDefaultCircle = v.findViewById(R.id.rlDefaultCircle);
        llGraph = v.findViewById(R.id.llGraph);
        llGraph.setOnClickListener(this);
        rlClick.setOnClickListener(this);
        txtViewInsights = v.findViewById(R.id.txtViewInsights);
        llInsights = v.findViewById(R.id.llInsights);
        llInsights.setOnClickListener(this);
        txtViewInsights.setOnClickListener(this);
        txtCalories = v.findViewById(R.id.txtCalories);
        txtCarbs = v.findViewById(R.id.txtCarbs);
        txtProtein = v.findViewById(R.id.txtProtein);
        txtFats = v.findViewById(R.id.txtFats);
        txtCarbsPercentage = v.findViewById(R.id.txtCarbsPercentage);
        txtFatsPercentage = v.findViewById(R.id.txtFatsPercentage);
        txtProteinPercentage = v.findViewById(R.id.txtProteinPercentage);
    }

    public final void setData(View pieChartView) {
        pieChart = pieChartView.findViewById(R.id.piechart);
        // selectedDate is static shared state, and setData is called only from onCreateView here,
        // so the summary shows the date held there when the view was created and is not refreshed
        // after that.
        String date = FoodUtils.getRequestDate(FoodUtils.selectedDate.getTime(), "yyyy-MM-dd");
        DashboardGraphModel dashboardGraphModel = FoodUtils.getGraphData(getActivity(), date);
        // Each percentage is shown only when positive, as the getRoundOffInteger result followed
        // by "%"; zero or negative shows "--".
        txtCarbsPercentage.setText(dashboardGraphModel.getCarbsPercentage() > 0
                ? FoodUtils.getRoundOffInteger(dashboardGraphModel.getCarbsPercentage()) + "%"
                : "--");
        txtProteinPercentage.setText(dashboardGraphModel.getProteinPercentage() > 0
                ? FoodUtils.getRoundOffInteger(dashboardGraphModel.getProteinPercentage()) + "%"
                : "--");
        txtFatsPercentage.setText(dashboardGraphModel.getFatPercentage() > 0
                ? FoodUtils.getRoundOffInteger(dashboardGraphModel.getFatPercentage()) + "%"
                : "--");

        // The per-macro totals use the same positive test but get a " cal" suffix.
        txtCarbs.setText(dashboardGraphModel.getTotalCarbs() > 0
                ? FoodUtils.getRoundOffInteger(dashboardGraphModel.getTotalCarbs()) + " cal"
                : "--");
        txtProtein.setText(dashboardGraphModel.getTotalProtein() > 0
                ? FoodUtils.getRoundOffInteger(dashboardGraphModel.getTotalProtein()) + " cal"
                : "--");
        txtFats.setText(dashboardGraphModel.getTotalFat() > 0
                ? FoodUtils.getRoundOffInteger(dashboardGraphModel.getTotalFat()) + " cal"
                : "--");

        // Unlike the fields above, this test uses the rounded calories, so a positive value that
        // rounds to 0 still shows "--".
        txtCalories.setText(FoodUtils.getRoundOffInteger(dashboardGraphModel.getCalories()) > 0
                ? FoodUtils.getRoundOffInteger(dashboardGraphModel.getCalories()) + ""
                : "--");

        // Grams are formatted to one decimal with the default locale, so 12.34 becomes "12.3"
        // before roundNumberAfterZero is applied.
        String fat = String.format("%.1f", dashboardGraphModel.getFatGram());
        String carbs = String.format("%.1f", dashboardGraphModel.getCarbsGram());
        String protein = String.format("%.1f", dashboardGraphModel.getProteinGram());
        // The gram label is shown with " g" only for positive amounts; zero or negative shows
        // "--".
        txtProteinBtm.setText(!(dashboardGraphModel.getProteinGram() <= 0)
                ? FoodUtils.roundNumberAfterZero(protein + "") + " g"
                : "--");

        txtCarbsBtm.setText(!(dashboardGraphModel.getCarbsGram() <= 0)
                ? FoodUtils.roundNumberAfterZero(carbs + "") + " g"
                : "--");

        txtFatBtm.setText(!(dashboardGraphModel.getFatGram() <= 0)
                ? FoodUtils.roundNumberAfterZero(fat + "") + " g"
                : "--");



        // The same rounded-calorie test picks between the empty state and the summary panel; the
        // empty view becomes INVISIBLE and keeps its space, while the summary becomes GONE.
        if (FoodUtils.getRoundOffInteger(dashboardGraphModel.getCalories()) > 0) {
            llNoNutrients.setVisibility(View.INVISIBLE);
            rlNutritionSummery.setVisibility(View.VISIBLE);
        } else {
            llNoNutrients.setVisibility(View.VISIBLE);
            rlNutritionSummery.setVisibility(View.GONE);
        }

        // setHichart tests the unrounded calories, so for a value just above 0 that rounds to 0
        // this method shows the empty state while the chart is still drawn.
        setHichart(dashboardGraphModel, pieChartView);

    }

    public final void setHichart(DashboardGraphModel dashboardGraphModel, View pieChartView) {
        // The chart is looked up again from the passed view, so setHichart also works when called
        // on its own with a root view.
        pieChart = pieChartView.findViewById(R.id.piechart);
        if (dashboardGraphModel.getCalories() > 0) {
            pieChart.refreshDrawableState();
            pieChart.setVisibility(View.VISIBLE);
            rlDefaultCircle.setVisibility(View.GONE);
            // White inner disc underneath the macro-nutrient donut ring
            HIPie pie = new HIPie();
            // A single data point with y 100 fills this series completely, giving a solid disc at
            // 120% size.
            pie.setName("Browsers");
            pie.setSize("120%");
            pie.setShowInLegend(false);
            HashMap<String, Object> d1 = new HashMap<>();
            d1.put("name", "");
            d1.put("y", 100);
            d1.put("color", "#ffffff");
            pie.setData(new ArrayList<HashMap<String, Object>>(Arrays.asList(d1)));
            // The donut series is drawn at 140% size with a 60% hole, so it rings the white disc;
            // its slices are carbs, protein and fat in that order, each with a fixed colour.
            HIPie pie1 = new HIPie();
            pie1.setName("Versions");
            pie1.setSize("140%");
            pie1.setInnerSize("60%");
            HashMap<String, Object> mData1 = new HashMap<>();
            // Highcharts sizes slices by their share of the series total, so the three percentages
            // need not add up to exactly 100.
            mData1.put("y", dashboardGraphModel.getCarbsPercentage());
            mData1.put("color", "#2BB6BC");
            HashMap<String, Object> mData2 = new HashMap<>();
            mData2.put("y", dashboardGraphModel.getProteinPercentage());
            mData2.put("color", "#806ED2");
            HashMap<String, Object> mData3 = new HashMap<>();
            mData3.put("y", dashboardGraphModel.getFatPercentage());
            mData3.put("color", "#F1B516");
            pie1.setShowInLegend(false);
            HIDataLabels dataLabels = new HIDataLabels();
            // Labels and their connectors are turned off, so the ring carries no text and the
            // numbers appear only in the text views.
            dataLabels.setEnabled(false);
            dataLabels.setBorderWidth(0);
            dataLabels.setConnectorWidth(0);
            pie1.setDataLabels(new ArrayList<HIDataLabels>(Arrays.asList(dataLabels)));
            pie1.setData(new ArrayList<HashMap<String, Object>>(Arrays.asList(mData1, mData2, mData3)));

            HIOptions options = new HIOptions();
            // The disc series is listed first and the donut second, which draws the ring on top of
            // the disc.
            options.setSeries(new ArrayList<>(Arrays.asList(pie, pie1)));
            HIChart chart = new HIChart();
            HIEvents event = new HIEvents();
            // A null chart click handler leaves no action on the chart itself.
            event.setClick(null);
            chart.setEvents(event);
            options.setChart(chart);

            HITooltip tooltip = new HITooltip();
            // The tooltip is disabled, so its "%" suffix has no effect unless the tooltip is
            // turned back on.
            tooltip.setEnabled(false);
            tooltip.setFollowTouchMove(false);
            tooltip.setValueSuffix("%");
            options.setTooltip(tooltip);
            pieChart.setClickable(false);
            pieChart.setOptions(options);


            HITitle hiTitle = new HITitle();
            hiTitle.setText("");
            options.setTitle(hiTitle);

            HISubtitle subtitle = new HISubtitle();
            subtitle.setText("");
            options.setSubtitle(subtitle);

            HICredits credits = new HICredits();
            credits.setEnabled(false);
            options.setCredits(credits);

            HILegend leg = new HILegend();
            leg.setEnabled(false);
            options.setLegend(leg);

            HIExporting export = new HIExporting();
            export.setEnabled(false);
            options.setExporting(export);

            pieChart.setTitle(subtitle, subtitle, false);
            pieChart.setSubtitle(subtitle);
            pieChart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            // With no calories the chart is hidden and the default circle layout takes its place.
            pieChart.setVisibility(View.GONE);
            rlDefaultCircle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // All four tappable areas lead to the same insights navigation, and any other view id is
        // ignored.
        if (v.getId() == R.id.rlClick || v.getId() == R.id.llInsights || v.getId() == R.id.llGraph || v.getId() == R.id.txtViewInsights) {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("FoodNutrientInsights", "", "Food"));
            // This expects the cached menu JSON to hold data.foodInsights.onTap. An absent
            // preference makes fromJson return null, and the tap is then ignored.
            String foodLogMenus = (String) CommonMethods.getPreferences(getActivity(), "foodLogMenus", 2);
            Gson gson = new Gson();
            FetchAppVersionResponse fetchAppVersionResponse = gson.fromJson(foodLogMenus, FetchAppVersionResponse.class);
            if (fetchAppVersionResponse == null || fetchAppVersionResponse.getData() == null
                    || fetchAppVersionResponse.getData().getFoodInsights() == null) {
                return;
            }
            // A null onTap ends the handler with no navigation, just as a missing menu does.
            OnTap onTap = fetchAppVersionResponse.getData().getFoodInsights().getOnTap();
            if (onTap == null) {
                return;
            }
            Log.i("FoodInsights", "FSSN:" + onTap.getFSSN() + "  FSN:" + onTap.getFSN() + " FAI:" + onTap.getFAI().toString());
            // The FAI object is changed in place: its type is set to "Food" and its text to the
            // selected date as yyyy-MM-dd, and it is then serialized to JSON for both navigation
            // arguments.
            onTap.getFAI().setType("Food");
            String date = FoodUtils.getRequestDate(FoodUtils.selectedDate.getTime(), "yyyy-MM-dd");
            onTap.getFAI().setText(date);
            // FSN and FSSN must be numeric strings, because Integer.parseInt throws
            // NumberFormatException on anything else.
            AppNavigation.getAppNavigationScreen(getActivity(), true,
                    800,
                    Integer.parseInt(onTap.getFSN()),
                    Integer.parseInt(onTap.getFSSN()),
                    "",
                    (new Gson().toJson(onTap.getFAI())),
                    false,
                    (new Gson().toJson(onTap.getFAI())));
        }
    }
}
