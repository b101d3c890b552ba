/*
 * Shows one month's step detail. onCreateView reads the "date" and "stepsTarget" arguments and
 * reuses the daily layout with its loader. onViewCreated waits 500 ms and then runs
 * FetchMonthStepsTask on the thread pool. The task gets the month's per-day rows from
 * StepsCalculationsHelper and sums them. It then puts a type-0 header with that sum in front of
 * the rows, and onPostExecute attaches a StepsDetailAdapter in "Month" mode.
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

public class MonthFragment extends Fragment {
    public RecyclerView monthRV;
    public FrameLayout loaderLayout;
    /**
     * Written by the background task and read on the main thread in onPostExecute.
     */
    public ArrayList stepsList;
    public int totalSteps;
    public String date;
    public int target;
    public String userStepsTarget;


    /**
     * The bundle must carry "date", because onCreateView reads getArguments() without a null
     * check.
     */
    public static Fragment newInstance(Bundle bundle) {
        MonthFragment firstFragment = new MonthFragment();
        firstFragment.setArguments(bundle);
        return firstFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        date = getArguments().getString("date");
        target = getArguments().getInt("stepsTarget");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_daily, container, false);
        userStepsTarget = (String) CommonMethods.getPreferences(getActivity(), "userStepsTarget", 2);

        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    public final void initViews(View view) {
        // Uses the list id from the shared daily layout inflated in onCreateView.
        monthRV = view.findViewById(R.id.dailyRV);
        loaderLayout = view.findViewById(R.id.loader_layout_allianz);
        loaderLayout.setVisibility(View.VISIBLE);
    }

    public final void initData() {
        // Delays the load by 500 ms on the calling thread's Handler, then runs it on the thread
        // pool.
        new Handler().postDelayed(() -> new FetchMonthStepsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR), 500);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && getActivity() != null) {
            // Sends a "This Month" page-visit event each time the fragment becomes visible while
            // attached.
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("StepDetailReport", "This Month", "Tracker"));
        }
    }


    public class FetchMonthStepsTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Stops if loading bailed out or the fragment detached while the task was running.
            if (stepsList == null || getActivity() == null) {
                return;
            }

            StepsDetailAdapter stepsDetailAdapterForView = new StepsDetailAdapter(getActivity(), stepsList, "Month");
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            monthRV.setLayoutManager(layoutManager);
            monthRV.setHasFixedSize(true);
            monthRV.setAdapter(stepsDetailAdapterForView);
            loaderLayout.setVisibility(View.GONE);
        }

        @Override
        public Void doInBackground(Void... voids) {
            Context context = getActivity();
            if (context == null) {
                return null;
            }
            stepsList = StepsCalculationsHelper.getStepsForMonthForDay(context, date);
            // The total is taken before the header is inserted, so the header's own count is not
            // added to itself.
            totalSteps= StepsCalculationsHelper.getTotalSteps(stepsList);
            StepData stepData = new StepData();
            stepData.setDate(date);
            stepData.setSteps(String.valueOf(totalSteps));
            stepData.setType(0);
            // The header goes first so the adapter shows it as the type 0 progress view.
            stepsList.add(0, stepData);
            return null;

        }

    }
}
