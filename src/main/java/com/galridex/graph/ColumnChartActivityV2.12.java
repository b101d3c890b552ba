package com.galridex.graph;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.branoza.GalriDex.R;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.models.SleepStatsModel;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.core.listeners.ChartListener;
import app.core.util.TimeUtils;
import app.core.views.SelectorView;
import app.core.views.ToggleView;
import app.widgets.calendar.DateChangeListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ColumnChartActivityV2 extends Fragment implements View.OnClickListener, ChartListener, ToggleView.OnToggleListener, DateChangeListener, SelectorView.Listener
{
    public int sleepMode;  // 0 for night sleep, 1 for day sleep
    public RelativeLayout bottomLayout;
    public LinearLayout barLayout;
    public LinearLayout chartLayout;
    public ImageView cardIcon;
    public LinearLayout cardLayout;
    public TextView totalDaysText;
    public TextView averageText;
    public TextView cardText;
    public LinearLayout emptyLayout;
    public TextView headerText;
    public TextView valueText;
    public TextView dateText;

    public ArrayList<SleepStatsModel> sleepStats;
    public class DayHabitLoader extends AsyncTask<Void, Void, Habits.Data.Habit> {
        public final CalendarDay day;

        public DayHabitLoader(CalendarDay day) {
            this.day = day;
        }

        @Override
        public Habits.Data.Habit doInBackground(Void... voids) {
            // Runs off the main thread; getActivity() can be null here if the fragment is
            // detached.
            return getPresenter(ColumnChartActivityV2.this).getHabitForDate(getActivity(),
                    getHabit(ColumnChartActivityV2.this).getRelId(), day.e());
        }

        @Override
        public void onPostExecute(Habits.Data.Habit habit) {
            super.onPostExecute(habit);
            // A null habit still updates the range, with zero check-ins.
            if (habit != null) {
                updateTimeRange(ColumnChartActivityV2.this, habit.getCurrMonthCumuCheckins(),
                        day.h() + 1, day.i());
            } else {
                updateTimeRange(ColumnChartActivityV2.this, 0L, day.h() + 1, day.i());
            }
        }
    }

    public class CalendarHabitLoader extends AsyncTask<Void, Void, Habits.Data.Habit> {
        public final Calendar calendar;

        public CalendarHabitLoader(Calendar calendar) {
            this.calendar = calendar;
        }

        @Override
        public Habits.Data.Habit doInBackground(Void... voids) {
            return getPresenter(ColumnChartActivityV2.this).getHabitForDate(getActivity(),
                    getHabit(ColumnChartActivityV2.this).getRelId(), this.calendar);
        }

        @Override
        public void onPostExecute(Habits.Data.Habit habit) {
            super.onPostExecute(habit);
            // The load finishes asynchronously, so the result is dropped if the fragment has since
            // been detached or paused.
            if (habit != null && getActivity() != null && isResumed()) {
                refreshHabit(ColumnChartActivityV2.this, habit);
            }
        }
    }

    public enum ChartMetric {
        Steps, Calories, Water, Sleep, Skip,
    }

    public enum ChartRange {
        StepSixHr,
        StepHr,
        CaloriesSixHr,
        CaloriesHr, SkipHr,
        StepWeek,
        CaloriesWeek, SkipWeek, StepMonth, CaloriesMonth, SkipMonth,WaterHr,SleepHr,WaterMonth
        ,SleepMonth,WaterWeek,SleepWeek,
        StepYear,CaloriesYear,SkipYear,WaterYear,SleepYear
    }



    /**
     * Appends five rows in a fixed order (deep, light, REM, almost awake, total) without clearing
     * sleepStats, so callers must reset it first if they do not want earlier rows kept. Every
     * value is unboxed, so each of the four keys must be present or this throws
     * NullPointerException.
     */
    public final void addSleepStats(HashMap<String ,Integer> sleepStatsValues, String callFrom){

        // The REM key is "remSleep" while the others are "SUM(...)"; the map must use exactly
        // these spellings. Example: 120 + 200 + 60 + 20 gives "400".
        String totalSleep = String.valueOf((sleepStatsValues.get("SUM(deepSleep)")
                + sleepStatsValues.get("SUM(lightSleep)") + sleepStatsValues.get("remSleep")
                + sleepStatsValues.get("SUM(almostAwake)")));


        SleepStatsModel sleepStatsModel_1 = new SleepStatsModel();
        // A case-insensitive "SleepHr" selects per-day labels; any other value, including null,
        // selects the average labels.
        if ("SleepHr".equalsIgnoreCase(callFrom))
            sleepStatsModel_1.setTxtLabel(getActivity().getResources().getString(R.string.deep_slep));
        else
            sleepStatsModel_1.setTxtLabel(getActivity().getResources().getString(R.string.avg_deep_sleep));

        sleepStatsModel_1.setTxtValue(formatWithSmallUnits("  "+TimeUtils.formatDuration(sleepStatsValues.get("SUM(deepSleep)"))));
        sleepStats.add(sleepStatsModel_1);

        SleepStatsModel sleepStatsModel_2 = new SleepStatsModel();
        if ("SleepHr".equalsIgnoreCase(callFrom))
            sleepStatsModel_2.setTxtLabel(getActivity().getResources().getString(R.string.light_slep));
        else
            sleepStatsModel_2.setTxtLabel(getActivity().getResources().getString(R.string.avg_light_sleep));

        sleepStatsModel_2.setTxtValue(formatWithSmallUnits("  " +TimeUtils.formatDuration(sleepStatsValues.get("SUM(lightSleep)"))));
        sleepStats.add(sleepStatsModel_2);

        SleepStatsModel sleepStatsModel_3 = new SleepStatsModel();
        if ("SleepHr".equalsIgnoreCase(callFrom))
            sleepStatsModel_3.setTxtLabel(getActivity().getResources().getString(R.string.rem));
        else
            sleepStatsModel_3.setTxtLabel(getActivity().getResources().getString(R.string.avg_rem));

        sleepStatsModel_3.setTxtValue(formatWithSmallUnits("  " + TimeUtils.formatDuration(sleepStatsValues.get("remSleep"))));
        sleepStats.add(sleepStatsModel_3);

        SleepStatsModel sleepStatsModel_4 = new SleepStatsModel();
        if ("SleepHr".equalsIgnoreCase(callFrom))
            sleepStatsModel_4.setTxtLabel(getActivity().getResources().getString(R.string.almst_slep));
        else
            sleepStatsModel_4.setTxtLabel(getActivity().getResources().getString(R.string.avg_restless));

        sleepStatsModel_4.setTxtValue(formatWithSmallUnits("  " +TimeUtils.formatDuration(sleepStatsValues.get("SUM(almostAwake)"))));
        sleepStats.add(sleepStatsModel_4);

        SleepStatsModel sleepStatsModel_5 = new SleepStatsModel();
        if ("SleepHr".equalsIgnoreCase(callFrom))
            sleepStatsModel_5.setTxtLabel(getActivity().getResources().getString(R.string.total_sleep));
        else
            sleepStatsModel_5.setTxtLabel(getActivity().getResources().getString(R.string.avg_total_sleep));

        // Parses the summed string back to an int for formatting.
        sleepStatsModel_5.setTxtValue(formatWithSmallUnits("  " +TimeUtils.formatDuration(Integer.parseInt(totalSleep))));
        sleepStats.add(sleepStatsModel_5);



    }


    @Override
    public void onToggle(CompoundButton compoundButton, String name, boolean isChecked) {

        // Only a checked toggle changes the mode; an unchecked toggle or another name keeps the
        // current mode, but data is reloaded in every case.
        if (isChecked && name.equalsIgnoreCase("Night Sleep")) {
            sleepMode = 0;
        } else if (isChecked && name.equalsIgnoreCase("Day Sleep")) {
            sleepMode = 1;
        }
        loadSleepData();

    }

    /**
     * Only 1, 4 and 6 have their own heights; anything above 6 gets 240, and 0, 2, 3, 5 and
     * negatives get 0.
     */
    public final int getMaxBarHeight(int range) {
        if (range == 1) {
            return 20;
        }
        if (range == 4) {
            return 90;
        }
        if (range == 6) {
            return 160;
        }
        return range > 6 ? 240 :0;
    }

}
