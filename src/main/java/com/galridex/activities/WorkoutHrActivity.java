/*
 * Shows the heart-rate samples of one workout, received as the "activityModel" parcelable extra,
 * as a chart with max, average and duration figures. onCreate sets up the toolbar and views before
 * plotGraph, because plotGraph writes into them. plotGraph parses the JSON heart data into
 * HeartRateModel entries and finds min, max and an integer average. It stores the average in avg,
 * which moveToGpsData sends on. The map links start hidden, so their GPS handlers run only if the
 * links are made visible.
 */
package com.galridex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.generic.GenericUIActivity;
import com.galridex.graph.hChartUtils.HChartGraphsHelper;
import com.galridex.models.HeartRateModel;
import com.galridex.social.models.FeedsModel;
import com.highsoft.highcharts.core.HIChartView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkoutHrActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    public HIChartView hiChartView;
    public FeedsModel mFeedsModel;
    public TextView mTvMax, mTvAvg, mTvDuration, mTvEndTime;
    /**
     * Integer average heart rate from the last plotGraph run; it is zero when there was no data or
     * parsing failed before the division.
     */
    public int avg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_hr);
        setToolbar(NAVTYPE.BACK, "");
        setNavigationListener(this);
        mFeedsModel = getIntent().getParcelableExtra("activityModel");
        initViews();
        plotGraph();
    }

    public final void initViews() {
        findViewById(R.id.layout_stats);
        mTvMax = findViewById(R.id.tv_max);
        mTvAvg = findViewById(R.id.tv_avg_hr);
        mTvDuration = findViewById(R.id.tv_duration);
        mTvEndTime = findViewById(R.id.tv_end_time);

        hiChartView = findViewById(R.id.hr_area);
        hiChartView.setVisibility(View.VISIBLE);

        TextView tvShowMap = findViewById(R.id.tvShowMap);
        TextView tvShowMapList = findViewById(R.id.tvShowMapList);

        tvShowMap.setVisibility(View.GONE);
        tvShowMapList.setVisibility(View.GONE);

        tvShowMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkoutHrActivity.this.moveToGpsData();
            }
        });

        tvShowMapList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkoutHrActivity.this.moveToGpsDataList();
            }
        });
    }

    /**
     * Opens the GPS track using the workout's server time and a duration from CommonMethods, and
     * sends avg as hrValue, so plotGraph must already have run.
     */
    public final void moveToGpsData() {
        int duration = CommonMethods.getActivityDurationForGps(mFeedsModel);
        Intent intent = new Intent(this, GPSTrackingActivity.class);
        intent.putExtra("logDateTime", mFeedsModel.getServerCreatedTime());
        intent.putExtra("duration", duration);
        intent.putExtra("hrValue", avg);
        startActivity(intent);
    }

    public final void moveToGpsDataList() {
        int duration = CommonMethods.getActivityDurationForGps(mFeedsModel);
        Intent intent = new Intent(this, GPSRecordListActivity.class);
        intent.putExtra("logDateTime", mFeedsModel.getServerCreatedTime());
        intent.putExtra("duration", duration);
        startActivity(intent);
    }

    public final void plotGraph() {
        ArrayList<HeartRateModel> heartRateModelArrayList = new ArrayList<>();
        // Sentinel values: any reading below 1000 replaces min and any above 0 replaces max. For
        // samples 70, 80 and 95, min is 70, max 95, the total 245, and avg is 245 / 3 = 81, since
        // integer division drops the fraction.
        int min = 1000;
        int max = 0;        JSONArray heartArray;
        avg = 0;
        try {
            // Each element needs heartRate, createdTime and logDate. A missing key throws
            // JSONException, which ends the loop, keeps the samples already added and leaves avg
            // at zero.
            heartArray = new JSONArray(mFeedsModel.getHeartData());
            if (heartArray.length() > 0) {
                int totalHeartRate = 0;
                for (int i = 0; i < heartArray.length(); i++) {
                    JSONObject object = heartArray.getJSONObject(i);

                    HeartRateModel heartRateModel = new HeartRateModel();
                    int heartRate = Integer.parseInt(object.getString("heartRate"));
                    heartRateModel.setHeartRate(heartRate);
                    heartRateModel.setCreatedTime(object.getString("createdTime"));
                    heartRateModel.setLogDate(object.getString("logDate"));
                    heartRateModel.setGraphDisplayXAxis("");
                    heartRateModelArrayList.add(heartRateModel);
                    if (min > heartRate) min = heartRate;
                    if (max < heartRate) max = heartRate;
                    totalHeartRate += heartRate;
                }
                avg = totalHeartRate / heartArray.length();
            }
        } catch (JSONException e) {
            CommonMethods.printStackTrace(e);
        }
        // Stats and chart are drawn only when at least one sample was parsed; otherwise the views
        // keep their layout defaults.
        if (heartRateModelArrayList.size() > 0) {
            setStats(min, max, avg);
            Bundle bundle = new Bundle();
            bundle.putString("key_graph_type", "key_graph_type_session_hr");
            bundle.putParcelableArrayList("key_data_session_hr", heartRateModelArrayList);
            // The bundle names the session heart-rate chart type and carries the samples; the
            // helper turns them into chart options, and reload redraws the view.
            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_hr", this, null);
            hiChartView.setOptions(hChartGraphsHelper.initData());
            hiChartView.reload();
        }

    }

    /**
     * Retitles the toolbar with the workout name and writes max and avg with a bpm suffix; the
     * duration and end-time views both get the string from CommonMethods.getActivityDuration.
     */
    public final void setStats(int min, int max, int avg) {
        String formattedDate = CommonMethods.getActivityDuration(mFeedsModel);
        setToolbar(NAVTYPE.BACK, "Activity - " + mFeedsModel.getName());
        mTvMax.setText(max + " bpm");
        mTvAvg.setText(avg + " bpm");
        mTvDuration.setText(formattedDate);
        mTvEndTime.setText(formattedDate);
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_workout_hr_activity, menu);
        return true;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        // The info item opens a generic content page by its pageId; any other item falls through
        // to the standard options handling.
        if (item.getItemId() == R.id.actionShowInfo) {
            Intent intent = new Intent(this, GenericUIActivity.class);
            intent.putExtra("pageId", "17");
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The toolbar's up arrow acts exactly like the system back button.
     */
    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    /**
     * Title and image taps take no action here; the empty bodies only satisfy OnToolbarNavigation.
     */
    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }
}
