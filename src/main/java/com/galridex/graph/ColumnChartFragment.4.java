package com.galridex.graph;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.adapters.BlocksOptionsAdapter;
import com.galridex.adapters.HabitFollowerAdapter;
import com.galridex.buildingblocks.OldDataDownloadInterface;
import com.galridex.constants.CommonMethods;
import com.galridex.graph.graphsModels.DataPointModel;
import com.galridex.graph.hChartUtils.HChartGraphsHelper;
import com.galridex.interfaces.GalriDexCheckChangeListener;
import com.galridex.utils.UnitDuration;
import com.galridex.utils.UnitNumbers;
import com.highsoft.highcharts.core.HIChartView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This fragment contains code for Column graph loading.
 */
public class ColumnChartFragment extends Fragment implements View.OnClickListener, GalriDexCheckChangeListener , BlocksOptionsAdapter.Listener, OnMonthChangedListener,
    HabitFollowerAdapter.Listener, OldDataDownloadInterface {

  public Bundle bundle;
  public RelativeLayout graphParentLayout;
  public final ArrayList<DataPointModel> list;

  public Context context;
  public TextView lblSummary1, lblSummary2, lblSummary3, lblSummary4, lblSummary5, lblSummary6;
  public TextView txtSummary1, txtSummary2, txtSummary3, txtSummary4, txtSummary5, txtSummary6;
  public View layoutLegends;

  public View divider1;
  public View divider2;
  public View divider3;
  public View divider4;
  public View divider5;
  public GraphMode selectedGraphMode;
  public HIChartView hiChartView;
  public TextView lblSleepSummary1, lblSleepSummary2, lblSleepSummary3, lblSleepSummary4, lblSleepSummary10;
  public TextView txtSleepSummary1, txtSleepSummary2, txtSleepSummary3, txtSleepSummary4, txtSleepSummary10;
  public LinearLayout laySummary3, laySummary4, laySummary5;

  public View dividerSleep5, dividerSleep4, dividerSleep3;
  public LinearLayout llStats;

  public GridLayout layDynamicSleepStats;
  public TextView tvInsightDeep, tvInsightLight, tvInsightRestless;
  public LinearLayout layBlockRestingHR;
  public ImageView imvShare;

  /**
   * Averages the four sleep stages over the days that have data. For "week" the divisor is the
   * number of rows with at least one non-zero stage; for other types it is the database record
   * count between the two dates. Example: 7 rows, 3 with data, deep sleep totals 300 gives 300 / 3
   * = 100. Results are truncated to int.
   */
  public final HashMap getAvgWeeklySleep(JSONArray jsarray, String startDate, String endDate, String graphType) {
    int jsonDataCnt;
    if (graphType.equalsIgnoreCase("week")) {
      jsonDataCnt = getJsonCount(jsarray);
    } else {
      jsonDataCnt = DatabaseHandler.getInstance(getActivity()).getTotalRecordsInTwoDates(startDate, endDate);

    }

    HashMap avgDetails = new HashMap();

    float deepsleep = 0;
    float lightsleep = 0;
    float remsleep = 0;
    float awake = 0;
    // Rows that fail to read are skipped, so they add nothing to the totals.
    for (int j = 0; j < jsarray.length(); j++) {
      try {
        JSONObject jobj = jsarray.getJSONObject(j);
        String deepSleep = jobj.getString("deepSleep");
        String lightSleep = jobj.getString("lightSleep");
        String watch = jobj.getString("almostAwake");
        String subDate = jobj.getString("remSleep");


        // The values are compared as strings, so only the exact text "0" counts as empty; "0.0" is
        // treated as data.
        if (!deepSleep.equalsIgnoreCase("0") || !lightSleep.equalsIgnoreCase("0") || !watch.equalsIgnoreCase("0") || !subDate.equalsIgnoreCase("0")) {


          deepsleep += Float.parseFloat(deepSleep);
          lightsleep += Float.parseFloat(lightSleep);
          awake += Float.parseFloat(watch);
          remsleep += Float.parseFloat(subDate);
        }

      } catch (Exception e) {
        CommonMethods.printStackTrace(e);
        continue;
      }

    }
    // A zero divisor yields all-zero averages rather than a division by zero.
    if (jsonDataCnt > 0) {
      // These keys must match the ones showSleepData reads. Each value must be boxed as Integer,
      // because showSleepData casts them to Integer.
      avgDetails.put("SUM(deepSleep)", (int) (deepsleep / jsonDataCnt));
      avgDetails.put("SUM(lightSleep)", (int) (lightsleep / jsonDataCnt));
      avgDetails.put("SUM(almostAwake)", (int) (awake / jsonDataCnt));
      avgDetails.put("remSleep", (int) (remsleep / jsonDataCnt));
    } else {
      avgDetails.put("SUM(deepSleep)", 0);
      avgDetails.put("SUM(lightSleep)", 0);
      avgDetails.put("SUM(almostAwake)", 0);
      avgDetails.put("remSleep", 0);
    }
    return avgDetails;
  }

  /**
   * Counts rows where any of the four stages is not the string "0". A row that throws while
   * reading is neither counted nor rethrown.
   */
  public final int getJsonCount(JSONArray jsarray) {
    int jsonDataCnt = 0;

    for (int j = 0; j < jsarray.length(); j++) {
      try {
        JSONObject jobj = jsarray.getJSONObject(j);


        if (!jobj.getString("deepSleep").equalsIgnoreCase("0") || !jobj.getString("lightSleep").equalsIgnoreCase("0")
            || !jobj.getString("almostAwake").equalsIgnoreCase("0") || !jobj.getString("remSleep").equalsIgnoreCase("0")) {
          jsonDataCnt++;

        }

      } catch (Exception e) {
        CommonMethods.printStackTrace(e);
        continue;
      }
    }
    return jsonDataCnt;
  }

  /**
   * Show the sleep summary details and insights
   */
  public final void showSleepData(HashMap hashMap, String graphType) {
    // All four keys must be present as Integer values; a missing key or another boxed type throws
    // here.
    String totalSleep = String.valueOf((Integer) hashMap.get("SUM(almostAwake)") + (Integer) hashMap.get("SUM(deepSleep)") +
        (Integer) hashMap.get("SUM(lightSleep)") + (Integer) hashMap.get("remSleep"));
    layoutLegends.setVisibility(View.GONE);
    // A zero total hides the stats, share icon and stats block, so an empty period shows no
    // summary.
    if (Integer.parseInt(totalSleep) > 0) {
      layDynamicSleepStats.setVisibility(View.VISIBLE);
      imvShare.setVisibility(View.VISIBLE);
      llStats.setVisibility(View.VISIBLE);
      layBlockRestingHR.setVisibility(View.VISIBLE);
    } else {
      layDynamicSleepStats.setVisibility(View.GONE);
      imvShare.setVisibility(View.GONE);
      llStats.setVisibility(View.GONE);
    }
    // The insight texts further down are formatted from these plain strings, not from the styled
    // text.
    String deepSleep = String.valueOf(getDualStyledText("  " + (UnitDuration.getDisplayDuration((Integer) hashMap.get("SUM(deepSleep)")))));
    String lightSleep = String.valueOf(getDualStyledText("  " + (UnitDuration.getDisplayDuration((Integer) hashMap.get("SUM(lightSleep)")))));
    String remSleep = String.valueOf(getDualStyledText("  " + (UnitDuration.getDisplayDuration((Integer) hashMap.get("remSleep")))));
    String awakeTime = String.valueOf(getDualStyledText("  " + (UnitDuration.getDisplayDuration((Integer) hashMap.get("SUM(almostAwake)")))));
    txtSleepSummary1.setText(deepSleep);
    txtSleepSummary2.setText(lightSleep);
    txtSleepSummary3.setText(awakeTime);
    txtSleepSummary10.setText(remSleep);
    txtSleepSummary4.setText(getDualStyledText("  " + (UnitDuration.getDisplayDuration(Integer.parseInt(totalSleep)))));
    tvInsightDeep.setText(Html.fromHtml(String.format(getString(R.string.deep_sleep_insight), deepSleep)));
    tvInsightLight.setText(Html.fromHtml(String.format(getString(R.string.light_sleep_insight), lightSleep)));
    tvInsightRestless.setText(Html.fromHtml(String.format(getString(R.string.restless_sleep_insight), awakeTime)));
    loadDynamicSleepStats(hashMap, graphType);
    // Only the hourly view shows the extra summary rows. Other views switch labels to averages and
    // hide those rows.
    if ("SleepHr".equalsIgnoreCase(graphType)) {
      lblSleepSummary1.setText(R.string.deep_slep);
      lblSleepSummary2.setText(R.string.light_slep);
      lblSleepSummary3.setText(R.string.almst_slep);
      lblSleepSummary10.setText("REM");
      lblSleepSummary4.setText(R.string.total_sleep);
      laySummary3.setVisibility(View.VISIBLE);
      laySummary4.setVisibility(View.VISIBLE);
      laySummary5.setVisibility(View.VISIBLE);
      dividerSleep4.setVisibility(View.VISIBLE);
      dividerSleep3.setVisibility(View.VISIBLE);
    } else {
      lblSleepSummary1.setText(R.string.avg_deep_sleep);
      lblSleepSummary2.setText(R.string.avg_light_sleep);
      lblSleepSummary3.setText(R.string.avg_restless);
      lblSleepSummary4.setText(R.string.avg_total_sleep);
      lblSleepSummary10.setText("REM");
      laySummary3.setVisibility(View.GONE);
      laySummary4.setVisibility(View.GONE);
      laySummary5.setVisibility(View.GONE);
      dividerSleep5.setVisibility(View.GONE);
      dividerSleep4.setVisibility(View.GONE);
      dividerSleep3.setVisibility(View.GONE);
    }
  }


  /**
   * Show summary for skip points
   */
  public final void showSummuryDetailsForSkip(HashMap hashMap, ArrayList<DataPointModel> list) {

    lblSummary1.setText(getString(R.string.lbl_skips));
    lblSummary1.setVisibility(View.VISIBLE);
    // Concatenating with "" prints "null" when a key is absent.
    txtSummary1.setText(hashMap.get("totalSkip") + "");
    txtSummary1.setVisibility(View.VISIBLE);
    divider1.setVisibility(View.VISIBLE);

    lblSummary2.setText(R.string.acitvty_tme);
    lblSummary2.setVisibility(View.VISIBLE);
    txtSummary2.setText(hashMap.get("totalActivityTime") + "");
    txtSummary2.setVisibility(View.VISIBLE);
    divider2.setVisibility(View.VISIBLE);
    lblSummary3.setText(R.string.ttl_actv_time);
    lblSummary3.setVisibility(View.VISIBLE);
    txtSummary3.setText(hashMap.get("totalSpeed") + "");
    txtSummary3.setVisibility(View.VISIBLE);
    divider3.setVisibility(View.VISIBLE);

    lblSummary4.setText(R.string.tl_cl_brun);
    lblSummary4.setVisibility(View.VISIBLE);
    txtSummary4.setText(hashMap.get("totalCalories") + "");
    txtSummary4.setVisibility(View.VISIBLE);
    divider4.setVisibility(View.VISIBLE);
    lblSummary5.setText(R.string.ttl_steps);
    lblSummary5.setVisibility(View.VISIBLE);
    divider5.setVisibility(View.VISIBLE);
    lblSummary6.setText(R.string.google_fi_steps);
    lblSummary6.setVisibility(View.GONE);
    layoutLegends.setVisibility(View.GONE);

  }

  /**
   * Show the step count in the fifth summary slot
   */

  public final void setSteps(String obj) {

    txtSummary5.setText(getDualStyledText(UnitNumbers.getDisplayNumbers(getActivity(), obj)));
    txtSummary5.setVisibility(View.VISIBLE);

  }

  public final void setFitSteps(String obj) {


    txtSummary6.setText(getDualStyledText(UnitNumbers.getDisplayNumbers(getActivity(), obj)));
  }

  public final void setSleepData(String obj) {

    // obj must be an integer string; otherwise parseInt throws NumberFormatException.
    txtSummary5.setText(getDualStyledText(UnitDuration.getDisplayDuration(Integer.parseInt(obj))));
    txtSummary5.setVisibility(View.VISIBLE);

  }


  /**
   * Check Null values in our hashmaps and changes the value to zero otherwise
   * we will leads to crash in case null encounters
   */

  public final void checkNullValuesforGraph(HashMap hashMap) {
    // Missing totals become 0 so that later unboxing does not throw NullPointerException.
    if (hashMap.get("SUM(steps)") == null) {
      hashMap.put("SUM(steps)", 0);
    }
    if (hashMap.get("SUM(calories)") == null) {
      hashMap.put("SUM(calories)", 0);
    }
    if (hashMap.get("SUM(distance)") == null) {
      hashMap.put("SUM(distance)", 0);
    }
  }


  /**
   * Generate sub columns data for the step, calorie, skip and water graphs
   */
  public final void generateSubcolumnsData(int interval, int numOfColumns, ArrayList stepsList, ColumnChartFragment.GraphType type, int subcolumns) {
    try {
      if (stepsList == null || stepsList.size() <= 0) {
        return;
      }
      ArrayList<DataPointModel> list = new ArrayList<DataPointModel>();
      if (type == GraphType.WaterHr) {
        // Water's hourly view always groups four entries per column, whatever interval was passed.
        interval = 4;
      }
      int x = 0;
      int flag = 0;
      for (int i = 0; i < numOfColumns; i++) {
        int totalCount = 0;
        for (int j = 0; j < interval; j++) {
          float value = 0;
          if (selectedGraphMode != GraphMode.Water) {
            value = (int) (float) stepsList.get(x);
            if (value > 0)
              flag = 1;
            totalCount = totalCount + (int) value;
            // A 96-entry hourly step list with interval 4 is summed into one point per four
            // entries, giving 24 points. Example: 10, 0, 5, 20 give one point of 35. Every other
            // case adds one point per entry.
            if (type == GraphType.StepHr
                && stepsList.size() == 96 && (CommonMethods.isInxFitTracker(context) || !CommonMethods.isMacIdAvailable(context)) && interval == 4) {
              if (j == 3) {
                list.add(new DataPointModel(totalCount, String.valueOf(totalCount), Color.parseColor("#ffff8800")));
              }
            } else
              list.add(new DataPointModel((int) value, String.valueOf((int) value), Color.parseColor("#ffff8800")));

          } else {


            // Any unit other than "oz" divides by 1000. "oz" multiplies by 0.033814, the
            // millilitre-to-fluid-ounce factor. Example: 1000 gives 1.0 or 33.814.
            if (!((String) CommonMethods.getPreferences(context, "waterUnit", 2)).equalsIgnoreCase("oz")) {
              value = (float) stepsList.get(x) / 1000;
              value = value * 1f;
            } else {
              value = (float) stepsList.get(x);
              value = value * 0.033814f;
            }

            if (value > 0) {
              flag = 1;
            }
            // The plotted value is rounded to two decimals, but the label keeps the unrounded
            // float.
            DataPointModel dataPointModel = new DataPointModel(CommonMethods.round(value, 2), String.valueOf(value), Color.parseColor("#ffff8800"));
            list.add(dataPointModel);

          }
          x++;
        }
      }
      // If every entry was zero the list is emptied, so the chart draws with no points at all.
      if (flag == 0) {
        list = new ArrayList<DataPointModel>();
      }
      // All listed types go to the same drawing method. Types not listed here, such as StepSixHr,
      // CaloriesSixHr and SkipHr, draw nothing.
      if (type == GraphType.StepHr || type == GraphType.CaloriesHr || type == GraphType.WaterHr) {
        hChartdisplayStepGraph(list, type);
      } else if (type == GraphType.StepWeek || type == GraphType.CaloriesWeek || type == GraphType.WaterWeek || type == GraphType.SkipWeek)
        hChartdisplayStepGraph(list, type);
      else if (type == GraphType.StepMonth || type == GraphType.CaloriesMonth || type == GraphType.WaterMonth || type == GraphType.SkipMonth)
        hChartdisplayStepGraph(list, type);
      else if (type == GraphType.StepYear || type == GraphType.CaloriesYear || type == GraphType.WaterYear || type == GraphType.SkipYear)
        hChartdisplayStepGraph(list, type);

    } catch (Exception e) {
      graphParentLayout.removeAllViews();
    }
  }


  /**
   * Sleep variant that adds four points per row, always in the order awake, REM, light, deep. The
   * chart helper receives them in that sequence.
   */
  public final void generateSubcolumnsData(GraphType type, int subcolumns, int numOfColumns, JSONArray jsarray) {
    try {
      ArrayList<DataPointModel> list = new ArrayList<DataPointModel>();
      if (jsarray.length() > 0) {
        float deepSleep, lightSleep, watch, remSleep;
        for (int j = 0; j < jsarray.length(); j++) {

          // One row that fails to parse aborts the whole list, and the chart is not updated.
          JSONObject jobj = jsarray.getJSONObject(j);
          deepSleep = Float.parseFloat(jobj.getString("deepSleep"));
          lightSleep = Float.parseFloat(jobj.getString("lightSleep"));
          watch = Float.parseFloat(jobj.getString("almostAwake"));
          remSleep = Float.parseFloat(jobj.getString("remSleep"));
          list.add(new DataPointModel((int) watch, "", Color.parseColor("#F8BBD0")));
          list.add(new DataPointModel((int) remSleep, "", Color.parseColor("#8d32a8")));
          list.add(new DataPointModel((int) lightSleep, "", Color.parseColor("#4FC3F7")));
          list.add(new DataPointModel((int) deepSleep, "", Color.parseColor("#01579B")));
        }
      }
      // Week, month and year use sub types 2, 3 and 4. SleepHr and other types leave the chart
      // unchanged.
      if (type == GraphType.SleepWeek) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("key_graph_type_sleep", list);
        bundle.putString("key_graph_type", "key_graph_type_sleep");
        bundle.putInt("key_graph_sub_type", 2);
        HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_sleep", context, null);
        hiChartView.setOptions(hChartGraphsHelper.initData());
        hiChartView.reload();
      } else if (type == GraphType.SleepMonth) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("key_graph_type_sleep", list);
        bundle.putString("key_graph_type", "key_graph_type_sleep");
        bundle.putInt("key_graph_sub_type", 3);
        HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_sleep", context, null);
        hiChartView.setOptions(hChartGraphsHelper.initData());
        hiChartView.reload();
      } else if (type == GraphType.SleepYear) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("key_graph_type_sleep", list);
        bundle.putString("key_graph_type", "key_graph_type_sleep");
        bundle.putInt("key_graph_sub_type", 4);
        HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_sleep", context, null);
        hiChartView.setOptions(hChartGraphsHelper.initData());
        hiChartView.reload();
      }

    } catch (Exception e) {
      CommonMethods.printStackTrace(e);
    }
  }

  public enum GraphMode {
    Steps,
    Calories,
    Water,
    Sleep,
    Skip
  }

  public enum GraphType {
    //Hour
    StepSixHr,
    StepHr,
    CaloriesSixHr,
    CaloriesHr,
    SkipHr,
    //Week
    StepWeek,
    CaloriesWeek,
    SkipWeek,
    //Month
    StepMonth,
    CaloriesMonth,
    SkipMonth,
    //Hour
    WaterHr,
    SleepHr,
    //Month
    WaterMonth,
    SleepMonth,
    //Week
    WaterWeek,
    SleepWeek,

    StepYear, CaloriesYear, SkipYear, WaterYear, SleepYear

  }

}
