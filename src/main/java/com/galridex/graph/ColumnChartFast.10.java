package com.galridex.graph;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.activities.FriendsLongestStreakActivity;
import com.galridex.adapters.BlocksOptionsAdapter;
import com.galridex.adapters.HabitFollowerAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.buildingblocks.OldDataDownloadInterface;
import com.galridex.constants.CommonMethods;
import com.galridex.ecg.ECGReportActivity;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.interfaces.GalriDexCheckChangeListener;
import com.galridex.models.SleepStatsModel;
import com.galridex.utils.DateTimeUtils;
import com.galridex.widgets.CalendarDecorators.DefaultTransparentCalendarDecorator;
import com.galridex.widgets.CalendarDecorators.OneDayProgressDecorator;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

public class ColumnChartFast extends Fragment implements View.OnClickListener, GalriDexCheckChangeListener,BlocksOptionsAdapter.Listener, OnMonthChangedListener, HabitFollowerAdapter.Listener, OldDataDownloadInterface
{
    public Context context;

    public LinearLayout laySummary3;
    public TextView lblSleepSummary5,lblSleepSummary6;
    public TextView txtSleepSummary5,txtSleepSummary6;
    public View dividerSleep3;
    public RelativeLayout laySleepData;
    public GridLayout layDynamicSleepStats;

    public static boolean isFast = false;
    public DatabaseHandler mDbHandler;
    public Habits.Data.Habit mHabit;
    public View view;

    public Calendar calendarWeek = Calendar.getInstance();
    public MaterialCalendarView mCalendarView;

    public int result;
    public ArrayList statsList;


    /**
     * Returns [fromDate, now], both formatted with CurrentFormat and upper-cased, so a month name
     * such as "Jan" becomes "JAN".
     */
    public final ArrayList generateReqDates(Date fromDate , String CurrentFormat)
    {
        ArrayList dateList = new ArrayList();
        String sdate = "";
        String edate = "";

        SimpleDateFormat fromUser = new SimpleDateFormat(CurrentFormat,Locale.ENGLISH);

        sdate = (fromUser.format(fromDate)).toUpperCase();
        Calendar cc = Calendar.getInstance();
        edate = fromUser.format(cc.getTime());
        edate = edate.toUpperCase();
        dateList.add(sdate);
        dateList.add(edate);

        return dateList;
    }

    /**
     * Returns [weekStart, weekEnd], both formatted with the given format. setWeekTitle splits
     * these strings on "-", so the format must be yyyy-MM-dd when the result is passed there.
     */
    public final ArrayList calculateStartEndDateWeek(SimpleDateFormat format, Calendar dateToSet){

        ArrayList dateList = new ArrayList();
        Calendar startDate = dateToSet;
        dateToSet.set(dateToSet.get(Calendar.YEAR), dateToSet.get(Calendar.MONTH), dateToSet.get(Calendar.DAY_OF_MONTH));


        String weekStart = format.format(startDate.getTime());

        Calendar monday = (Calendar) startDate.clone();
        // "result" has to be one of the Calendar day constants, SUNDAY (1) to SATURDAY (7). For
        // example, with result = MONDAY (2) and a Thursday date (5), the next line adds 2 - 5 = -3
        // days, which lands on Monday.
        monday.setFirstDayOfWeek(result);
        int IntCurrrr= monday.getFirstDayOfWeek();
        int IntDddd= monday.get(Calendar.DAY_OF_WEEK);
        // Move back to the first day of the week configured in "result"
        monday.add(Calendar.DAY_OF_WEEK, monday.getFirstDayOfWeek()- monday.get(Calendar.DAY_OF_WEEK));

        Calendar sunday = (Calendar) monday.clone();
        // The week is seven days, from the start day to the start day + 6.
        sunday.add(Calendar.DAY_OF_YEAR, 6);

        String sdate = "";
        String edate = "";

        SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
        sdate = format.format(monday.getTime());
        edate = format.format(sunday.getTime());

        calendarWeek = Calendar.getInstance();
        // This is a side effect: calendarWeek is reset to the computed week start on every call.
        calendarWeek.setTime(monday.getTime());

        sdate = format.format(monday.getTime());

        // The week end never goes past today
        if(sunday.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()){

            edate = format.format(Calendar.getInstance().getTime());
        }
        else {
            edate = format.format(sunday.getTime());
        }

        dateList.add(sdate);
        dateList.add(edate);

        return  dateList;
    }

    public final void setWeekTitle(final ArrayList dateList) {
        // Expects index 0 to be the start date and index 1 the end date, both in yyyy-MM-dd form.
        String sdate = (String) dateList.get(0);
        String edate = (String) dateList.get(1);

        String[] sdateArr = sdate.split("-");
        String[] edateArr = edate.split("-");

        sdate = sdateArr[2];
        edate = edateArr[2];

        Calendar calendarNew = Calendar.getInstance();
        calendarNew.set(Integer.valueOf(sdateArr[0]), Integer.valueOf(sdateArr[1]) - 1, Integer.valueOf(sdateArr[2]));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM yy", Locale.ENGLISH);

        String calMonth = simpleDateFormat.format(calendarNew.getTime());

        String[] yy = calMonth.split(" ");
        CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 setWeekTitle " + sdate + "-" + edate + " " + yy[0] + "'" + yy[1]);

    }

    /*
        Shrinks every second word of the text to half size using spans
     */
    public final SpannableString getDualStyledText(String txt){
        // This is the index of the last word, not the word count. Only odd indices (the 2nd, 4th,
        // ... words) are shrunk, and a single word is returned unstyled.
        int totalWords = new StringTokenizer(txt.trim(), " ").countTokens() - 1;
        int i;

        SpannableString spanStart = new SpannableString(txt);

        if(totalWords > 0){
            String[] arrChar = txt.trim().split(" ");

            for(i=1; i<=totalWords;i++){
                if(i % 2 != 0){
                    // The span goes on the first occurrence of the word text. If an earlier word
                    // has the same text, that earlier word is the one shrunk. For example, "10:30
                    // PM" shrinks only "PM".
                    spanStart.setSpan(new RelativeSizeSpan(0.50f), txt.indexOf(arrChar[i]), txt.indexOf(arrChar[i]) + arrChar[i].length(), 0); // set size
                }
            }
        }


        return spanStart;

    }

    @Override
    public void onMonthChanged(MaterialCalendarView materialCalendarView, CalendarDay calendarDay) {

        showHabitDetail(calendarDay);
    }

    public final void showHabitDetail(CalendarDay day) {
        // Runs on the shared thread pool, so tasks for several months can overlap. Each task only
        // adds decorators when it finishes on the main thread.
        new ShowHabitDetailTask(day).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    // Each bit of "progress" marks a checked-in day of the month
    public final void setMonthlyProgress(long progress, int month, int year) {
        ArrayList<String> dates = new ArrayList<>();
        ArrayList<String> unCheckedDates = new ArrayList<>();
        // Bit 0 is never read, and bits 1 to 31 map to days 1 to 31. For example, progress 6
        // (binary 110) checks days 1 and 2 and leaves days 3 to 31 unchecked. Every day in the
        // loop goes into exactly one of the two lists.
        for (int i = 1; i < 32; i++) {
            if ((progress & (1 << i)) != 0) {
                Calendar calendar = Calendar.getInstance();
                // The month argument is 1-based, so it is shifted back to the 0-based month that
                // Calendar expects.
                calendar.set(year, month - 1, i);
                dates.add(DateTimeUtils.millisToDateFormat(calendar.getTimeInMillis(), "yyyy-MM-dd"));
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month - 1, i);
                unCheckedDates.add(DateTimeUtils.millisToDateFormat(calendar.getTimeInMillis(), "yyyy-MM-dd"));
            }
        }
        // Checked days get the progress decorator and all other days get the transparent one.
        // After this the calendar ignores clicks and touches, so it is display-only.
        mCalendarView.addDecorators(new OneDayProgressDecorator(context, dates), new DefaultTransparentCalendarDecorator(context, unCheckedDates));
        mCalendarView.setClickable(false);
        mCalendarView.setOnTouchListener(null);
    }
    public class ShowHabitDetailTask extends AsyncTask<Void, Void, Habits.Data.Habit> {

        public final CalendarDay date;

        public ShowHabitDetailTask(CalendarDay date) {
            this.date = date;
        }

        @Override
        public Habits.Data.Habit doInBackground(Void... params) {
            return mDbHandler.getHabitDetail(getActivity(), mHabit.getRelId(), date.getCalendar());
        }

        @Override
        public void onPostExecute(Habits.Data.Habit habit) {
            super.onPostExecute(habit);
            if (habit != null) {
                // The 0-based month from CalendarDay is turned into the 1-based month that
                // setMonthlyProgress takes. When no habit is found, progress 0 is used, so every
                // day shows as unchecked.
                setMonthlyProgress(habit.getCurrMonthCumuCheckins(), date.getMonth() + 1, date.getYear());
            } else {
                setMonthlyProgress(0L, date.getMonth() + 1, date.getYear());
            }
        }
    }

    @Override
    public void onProfileClick() {

        openFriendsLongestStreakActivity();

    }

    public final void openFriendsLongestStreakActivity() {
        Intent intent = new Intent(getActivity(), FriendsLongestStreakActivity.class);
        intent.putExtra("TITLE", mHabit.getTitle());
        intent.putExtra("HABIT_REL_ID", mHabit.getRelId());
        startActivity(intent);
    }

    public final void setBedRiseTime(String bedTime,String riseTime){
        laySummary3.setVisibility(View.VISIBLE);
        dividerSleep3.setVisibility(View.VISIBLE);

        lblSleepSummary5.setText("Bed Time  ");
        lblSleepSummary6.setText("Rise Time  ");

        txtSleepSummary5.setText(getDualStyledText(bedTime));
        txtSleepSummary6.setText(getDualStyledText(riseTime));

        // Appends to statsList on every call, so calling this twice adds the pair twice. statsList
        // must already be created.
        SleepStatsModel obj = new SleepStatsModel();
        obj.setTxtLabel("Bed Time  ");
        obj.setTxtValue(getDualStyledText(bedTime));
        statsList.add(obj);

        SleepStatsModel obj2 = new SleepStatsModel();
        obj2.setTxtLabel("Rise Time  ");
        obj2.setTxtValue(getDualStyledText(riseTime));
        statsList.add(obj2);

    }

    public final void setBedRiseTimeViewGone(){
        laySummary3.setVisibility(View.GONE);
        dividerSleep3.setVisibility(View.GONE);
    }

    @Override
    public void onOptionClick(int position)
    {
        // Positions other than 1 to 7 do nothing.
        switch (position)
        {
            case 1:
                // The stored steps habit id is used, with 1 as the fallback when none is saved.
                int habit_id = (Integer) CommonMethods.getPreferences(getActivity(), "steps_habit_id", 1);
                CommonMethods.moveToGraphDetail(getActivity(), String.valueOf(habit_id));
                break;

            case 2:
                CommonMethods.moveToOtherGraph(getActivity(),"HR");
                break;
            case 3:
                CommonMethods.moveToOtherGraph(getActivity(),"BP");
                break;

            case 4:
                Intent ecgLIntent = new Intent(getActivity(),ECGReportActivity.class);
                // Request code 1002 is the one the ECG report result comes back with.
                startActivityForResult(ecgLIntent,1001+1);
                break;
            case 5:
                int habit_id2 = (Integer) CommonMethods.getPreferences(getActivity(), "sleep_habit_id", 1);
                CommonMethods.moveToGraphDetail(getActivity(), String.valueOf(habit_id2));
                break;
            case 6:
                CommonMethods.moveToOtherGraph(getActivity(), "Temperature");
                break;

            case 7:
                CommonMethods.moveToOtherGraph(getActivity(),"Spo2");
                break;
        }
    }

    public void takeScreenShot() {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep", "Share"));
        CommonMethods.takeSleepScreenShot(getActivity(), laySleepData, laySleepData.getHeight(), laySleepData.getWidth(), getActivity(), "Sleep");
    }

    public void loadDynamicStats(ArrayList<SleepStatsModel> list){
        layDynamicSleepStats.removeAllViews();

        int rows=0;
        int sizeArr= list.size();

        // One row per pair, plus one extra row. For example, 5 stats give 2 + 1 = 3 rows, and 4
        // stats also give 3 rows.
        rows = (sizeArr / 2);

        layDynamicSleepStats.setAlignmentMode(GridLayout.ALIGN_BOUNDS);
        layDynamicSleepStats.setColumnCount(2);
        layDynamicSleepStats.setRowCount(rows+1);
        int i_row = 0, i_column = 0;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // Two stats per row
        for(int k=0;k<sizeArr;k++){

            // Wraps to the next row after two columns.
            if (i_column == 2) {
                i_row = i_row + 1;
                i_column = 0;
            }

            View sleepStats = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_layout_sleep_stats, layDynamicSleepStats, false);
            final LinearLayout layStatsChild = (LinearLayout) sleepStats.findViewById(R.id.layStatsChild);
            final TextView lblSleepCommon = (TextView) sleepStats.findViewById(R.id.lblSleepType);
            final TextView txtSleepCommon = (TextView) sleepStats.findViewById(R.id.txtSleepType);

            final SleepStatsModel SleepStatsModelObj =list.get(k);

            lblSleepCommon.setText(SleepStatsModelObj.getTxtLabel());
            txtSleepCommon.setText(SleepStatsModelObj.getTxtValue());
            ViewGroup.LayoutParams params = layStatsChild.getLayoutParams();
            // Each stat cell takes half the display width, which matches the two-column grid.
            params.width = (width/2);
            layStatsChild.requestLayout();
            layDynamicSleepStats.addView(sleepStats);


            GridLayout.LayoutParams jparam = new GridLayout.LayoutParams();
            jparam.height = GridLayout.LayoutParams.WRAP_CONTENT;
            jparam.width = GridLayout.LayoutParams.WRAP_CONTENT;
            jparam.setGravity(Gravity.CENTER);
            jparam.columnSpec = GridLayout.spec(i_column);
            jparam.rowSpec = GridLayout.spec(i_row);
            i_column++;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // isFast is static and shared by every instance, so destroying any instance clears it.
        isFast = false;
    }
    public enum GraphType
    {
        StepSixHr,
        StepHr,
        CaloriesSixHr,
        CaloriesHr,
        SkipHr,

        StepWeek,
        CaloriesWeek,
        SkipWeek,

        StepMonth,
        CaloriesMonth,
        SkipMonth,
        WaterHr,
        SleepHr,
        WaterMonth,
        SleepMonth,
        WaterWeek,
        SleepWeek,
        StepYear,
        CaloriesYear,
        SkipYear,
        WaterYear,
        SleepYear
    }

    public final int getHChartSleepColumnValueForIntensity(int intensity) {

        if(intensity==1)
        {
            return 20;
        }
        if(intensity==2)
        {
            return 0;
        }
        if(intensity==3)
        {
            return 0;
        }
        if(intensity==4)
        {
            return 90;
        }
        if(intensity==5)
        {
            return 0;
        }
        if(intensity==6)
        {
            return 160;
        }
        // Every intensity above 6 maps to 240. Intensities 2, 3, 5, and anything 0 or below fall
        // through to 0.
        if(intensity>6)
        {
            return 240;
        }

        return 0;
    }
    public enum GraphMode
    {
        Steps,
        Calories,
        Water,
        Sleep,
        Skip
    }
}
