/*
 * Hosts a habit detail screen by handing the intent extras to a HabitDetailFragmentNew placed in
 * R.id.container. showHideWaterLogButton, its ChartMetric forms and onDateChange set the graph
 * mode and current date. The log button reads these to open the water, sleep or activity logger
 * with request code 800. Any returned activity result rebuilds the fragment from the same extras.
 * On back, the widget data is refreshed, and RESULT_OK is set if the water logger was opened; a
 * launch from a widget goes to the home tabs instead of the previous screen.
 */
package com.galridex.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.goalsHabits.views.HabitDetailFragmentNew;
import com.galridex.graph.ColumnChartActivityV2;
import com.galridex.graph.ColumnChartFragment;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.logactivity.LogNewActionActivity;
import com.galridex.logsleep.LogSleepActivity;
import com.galridex.logwater.LogWaterActivity;
import com.galridex.models.ProfileData;

import java.util.Date;

public class HabitDetailActivity extends ToolbarActivityNew {

    public Context context;
    public HabitDetailFragmentNew habitDetailFragment;
    public TextView tvLogWater;
    public ColumnChartFragment.GraphMode type;
    public String currentDateTime;
    public Date todayDate;
    public boolean isHabitModified = false;
    public boolean isWidget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_habit_detail);
        context = this;
        tvLogWater=(TextView) findViewById(R.id.tv_log_water);
        tvLogWater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the mode last stored while the button was shown; each branch passes
                // currentDateTime as "edit8", which stays null until onDateChange has set it.
                switch (type){
                    case Water:
                        // Only the water branch sets isHabitModified, so only opening the water
                        // logger makes the back press return RESULT_OK.
                        isHabitModified = true;
                        Intent intent=new Intent(context,LogWaterActivity.class);
                        intent.putExtra("edit8",currentDateTime);
                        startActivityForResult(intent,800);
                        break;
                    case Sleep:
                        Intent logSleepIntent = new Intent(context, LogSleepActivity.class);
                        logSleepIntent.putExtra("edit8",currentDateTime);
                        startActivityForResult(logSleepIntent,800);
                        break;
                    case Steps:
                        Intent logActionIntent = new Intent(context, LogNewActionActivity.class);
                        logActionIntent.putExtra("edit8",currentDateTime);
                        startActivityForResult(logActionIntent,800);
                        break;
                }
            }
        });

        isWidget = getIntent().getBooleanExtra("isWidget", false);
        replaceFragment();
    }

    public final void replaceFragment() {
        habitDetailFragment = new HabitDetailFragmentNew();
        // Passes the activity's own extras, so every rebuild shows the habit the activity was
        // launched with.
        habitDetailFragment.setArguments(getIntent().getExtras());
        // replace swaps out whatever fragment R.id.container holds, so repeated calls leave a
        // single HabitDetailFragmentNew there.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, habitDetailFragment, "HabitDetailFragmentNew").commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebuilds whatever the request or result code is, including a cancelled logger, so the
        // fragment is recreated after any returned activity.
        replaceFragment();
    }

    @Override
    public void onBackPressed() {
        // Runs on every back press, before the result is set and before either exit path.
        CommonMethods.updateWidgetData(this);
        if (isHabitModified) {
            setResult(Activity.RESULT_OK);
        }
        if (isWidget) {
            widgetBackPress();
        } else {
            super.onBackPressed();
        }
    }

    public final void widgetBackPress() {
        Intent intent = new Intent(context, HomeBaseTabActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a HomeBaseTabActivity already in the task and drops the
        // activities above it, instead of stacking another home screen; finish then closes this
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }


    public  void showHideWaterLogButton(boolean isShow, ColumnChartFragment.GraphMode type) {
        // When the ProfileData user check is true, the call does nothing, so the button keeps its
        // current visibility, text and stored mode.
        if(!ProfileData.isAllianzUser(this)) {
        if (isShow) {

        // type changes only when showing, so a hide keeps the last mode; a mode other than Water,
        // Steps or Sleep shows the button with its existing text.
        this.type = type;
            tvLogWater.setVisibility(View.VISIBLE);
            if (type == ColumnChartFragment.GraphMode.Water)
            tvLogWater.setText(R.string.log_water_intake);
             else if (type == ColumnChartFragment.GraphMode.Steps)
            tvLogWater.setText(R.string.label_log_activity);
            else if (type == ColumnChartFragment.GraphMode.Sleep)
                tvLogWater.setText(R.string.label_log_sleep);

        } else {
            tvLogWater.setVisibility(View.GONE);
        }
    }

    }

    /**
     * ColumnChartActivityV2's form of showHideWaterLogButton: its ChartMetric stands for the
     * GraphMode of the same name.
     */
    public void updateLogOptions(boolean isShow, ColumnChartActivityV2.ChartMetric metric) {
        // valueOf throws IllegalArgumentException when a ChartMetric name has no GraphMode
        // constant of the same name.
        showHideWaterLogButton(isShow, ColumnChartFragment.GraphMode.valueOf(metric.name()));
    }

    /**
     * Called by ColumnChartActivityV2 when its Water or Sleep graph opens; shows the same log button.
     */
    public void updateGraphToolbar(boolean isShow, ColumnChartActivityV2.ChartMetric metric) {
        updateLogOptions(isShow, metric);
    }

    public void onDateChange(String currentDate,Date todayDate)
    {
        // Stored for the log button, which sends currentDateTime to whichever logger it opens.
        this.currentDateTime = currentDate;
        this.todayDate = todayDate;
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

}
