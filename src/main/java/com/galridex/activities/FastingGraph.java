/*
 * Opens a "Fasting" screen with back navigation whose body is a ColumnChartFast fragment,
 * configured by a Bundle that holds graph type 1, a habit built in place and the current time as
 * the selected date.
 */
package com.galridex.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.graph.ColumnChartFast;

import java.util.Calendar;

public class FastingGraph extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fasting_graph);
        setToolbar(NAVTYPE.BACK,"Fasting");
        setNavigationListener(this);
        Bundle bundle=new Bundle();
        bundle.putInt("graphType",1);
        // The habit is not loaded from storage: its type "3" and its start and end strings are
        // fixed values set here.
        Habits.Data.Habit habit=new Habits.Data.Habit();
        habit.setHabitType("3");
        habit.setStartDate("0");
        habit.setEndDate("999999999");
        bundle.putParcelable("habit",  habit);
        bundle.putLong("selectedDateTime", Calendar.getInstance().getTime().getTime());
        // replace swaps out any fragment already in the container, including one the framework
        // restores when the activity is recreated, and the fragment is tagged
        // "ColumnChartActivityV2".
        getSupportFragmentManager().beginTransaction().replace(R.id.container, ColumnChartFast.newInstance(bundle), "ColumnChartActivityV2").commit();

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    /**
     * Up navigation acts like back; the other toolbar hooks add no menu and ignore taps.
     */
    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem menuItem) {
        return false;
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }
}
