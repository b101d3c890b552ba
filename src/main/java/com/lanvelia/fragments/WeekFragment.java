/*
 * Shows the current week's step history in a list. The fragment reads a date from its arguments,
 * shows a loader, and after a 500 ms delay starts a background task. That task finds the week's
 * start and end dates, loads the per-day rows from the database and puts a total row in front of
 * them. Back on the main thread, the task binds the list to the RecyclerView and hides the loader.
 * The task and the fragment share the public fields. The views set in initViews must exist before
 * onPostExecute runs.
 */
package com.lanvelia.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvelia.adapter.StepsDetailAdapter;
import com.lanvelia.helpers.StepsCalculationsHelper;
import com.lanvelia.models.StepData;
import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;

import java.util.ArrayList;

/**
 * This fragment is  used to fetch
 * weeklySteps of User & display them on
 * RecyclerView
 */
public class WeekFragment extends Fragment {

    /**
     * stepsList holds the week's rows with the summary row at index 0. arrDates holds the week's
     * start and end dates as yyyy-MM-dd, in that order.
     */
    public ArrayList stepsList,arrDates;
    public RecyclerView weekRV;
    public int target,totalSteps;
    public String date,userStepsTarget;
    public FrameLayout loaderLayout;

    public WeekFragment() {}

    /**
     * The bundle should carry "date" (yyyy-MM-dd, or absent for today) and "stepsTarget".
     * onCreateView reads both.
     */
    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new WeekFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // getArguments() must be non-null, which newInstance ensures. A missing "date" gives null,
        // and the week calculation then falls back to today. A missing "stepsTarget" gives 0.
        date = getArguments().getString("date");
        target = getArguments().getInt("stepsTarget");

        View v  = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_daily,container,false);
        userStepsTarget = (String) CommonMethods.getPreferences(getActivity(), "userStepsTarget", 2);

        initViews(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    public final void initViews(View v)
    {
        weekRV = v.findViewById(R.id.dailyRV);
        loaderLayout = (FrameLayout) v.findViewById(R.id.loader_layout_allianz);
        loaderLayout.setVisibility(View.VISIBLE);
    }

    public final void initData()
    {
        // The Handler binds to the calling thread's looper, which is the main thread here, so the
        // task is created and started there.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FetchWeekStepsTask task = new FetchWeekStepsTask();
                // THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of queuing
                // it behind them on the default serial executor.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }, 500);
    }

    /**
     * A pager can call this before the fragment is attached. The activity check stops the
     * analytics call from getting a null context at that point.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && getActivity() != null) {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("StepDetailReport","This Week","Tracker"));
        }
    }

    public class FetchWeekStepsTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        public Void doInBackground(Void... voids)
        {
            // If the fragment has been detached, the task returns early and leaves the fields
            // unchanged. onPostExecute then stops at its own null checks.
            Context context = getActivity();
            if (context == null) {
                return null;
            }
            arrDates = StepsCalculationsHelper.calculateStartEndDateWeek(context, date);
            stepsList = DatabaseHandler.getInstance(context.getApplicationContext()).getSummaryForDayData(context,(String) arrDates.get(0),(String) arrDates.get(1),"Week");
            totalSteps = StepsCalculationsHelper.getTotalSteps(stepsList);
            StepData data = new StepData();
            data.setDate(date);
            data.setSteps(String.valueOf(totalSteps));
            data.setType(0);
            // The total is summed before the summary row is inserted, so it does not count itself.
            // For example, day rows of 1000, 2500 and 0 give a total of 3500, and the list becomes
            // [3500, 1000, 2500, 0].
            stepsList.add(0,data);

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // stepsList stays null when the background step returned early on the first run.
            // getActivity() is null if the fragment was detached while the query ran.
            if (stepsList == null || getActivity() == null) {
                return;
            }
            StepsDetailAdapter adapter = new StepsDetailAdapter(getActivity(),stepsList,"Week");
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            weekRV.setLayoutManager(manager);
            weekRV.setHasFixedSize(true);
            weekRV.setAdapter(adapter);
            // The loader is hidden only after the adapter is attached, so it covers the whole
            // load.
            loaderLayout.setVisibility(View.GONE);
        }
    }
}
