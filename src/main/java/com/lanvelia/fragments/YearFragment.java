/*
 * Shows the step history for a chosen year in a list. The fragment reads a date from its
 * arguments, shows a loader, and after a 500 ms delay starts a background task. That task loads
 * the year's rows, sums them and puts a total row first. On the main thread, the task then binds
 * the rows to the RecyclerView in "Year" mode and hides the loader. The task and the fragment
 * share the public fields. The views set in initViews must exist before onPostExecute runs.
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
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;

import java.util.ArrayList;

/**
 * This fragment is  used to fetch
 * yearlySteps of User & display them on
 * RecyclerView
 */
public class YearFragment extends Fragment {

    /**
     * stepsList holds the year's rows with the summary row inserted at index 0.
     */
    public ArrayList stepsList;
    public RecyclerView yearRV;
    public int target;
    public int totalSteps;
    public String date,userStepsTarget;
    public FrameLayout loaderLayout;

    public YearFragment() {}

    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new YearFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The "date" argument picks the year. It is parsed as yyyy-MM-dd, and its year is the one
        // loaded. getArguments() must be non-null, which newInstance ensures.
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
        yearRV = v.findViewById(R.id.dailyRV);
        loaderLayout = (FrameLayout) v.findViewById(R.id.loader_layout_allianz);
        loaderLayout.setVisibility(View.VISIBLE);
    }

    public final void initData()
    {
        // The Handler posts to the main looper because onViewCreated runs on the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FetchYearStepsTask task = new FetchYearStepsTask();
                // THREAD_POOL_EXECUTOR lets this load run in parallel with other AsyncTasks
                // instead of waiting on the serial default.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }, 500);
    }

    /**
     * Page visibility is reported only when an activity is attached, since a pager may set the
     * hint before attachment.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && getActivity() != null) {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("StepDetailReport","Year","Tracker"));
        }
    }

    public class FetchYearStepsTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        public Void doInBackground(Void... voids)
        {
            // A detached fragment ends the task early without touching the shared fields.
            Context context = getActivity();
            if (context == null) {
                return null;
            }
            // The year query takes any date within the year, and only its year field is used.
            stepsList = StepsCalculationsHelper.getStepsForYear(context, date);
            totalSteps = StepsCalculationsHelper.getTotalSteps(stepsList);
            StepData data = new StepData();
            data.setDate(date);
            data.setSteps(String.valueOf(totalSteps));
            data.setType(0);
            // The total is computed before this insert, so the summary row at index 0 is not
            // counted in itself.
            stepsList.add(0,data);

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // This guards against an early return in the background step and against detachment
            // while the query ran.
            if (stepsList == null || getActivity() == null) {
                return;
            }
            StepsDetailAdapter adapter = new StepsDetailAdapter(getActivity(),stepsList,"Year");
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            yearRV.setLayoutManager(manager);
            yearRV.setHasFixedSize(true);
            yearRV.setAdapter(adapter);

            // The loader is hidden last, after the list has its adapter.
            loaderLayout.setVisibility(View.GONE);
        }
    }
}
