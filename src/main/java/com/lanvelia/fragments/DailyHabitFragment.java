/*
 * Shows one day's step detail. onCreateView reads the "date" and "stepsTarget" arguments and shows
 * a loader. onViewCreated then waits 500 ms and runs FetchDailyStepsTask on the thread pool. The
 * task loads that day's summary rows from the database and puts a type-0 header holding the day's
 * step total in front of them. onPostExecute then attaches a StepsDetailAdapter in "Today" mode
 * and hides the loader.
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

public class DailyHabitFragment extends Fragment {
    public RecyclerView dailyRV;
    public FrameLayout loaderLayout;
    /**
     * Filled in doInBackground on a worker thread and read in onPostExecute on the main thread.
     */
    public ArrayList stepsList;
    public String TAG = getClass().getSimpleName();
    public int steps;
    public int target;
    public String date;
    public String userStepsTarget;


    /**
     * The fragment reads getArguments() without a null check, so it must be created here with a
     * bundle that carries "date".
     */
    public static Fragment newInstance(Bundle bundle) {
        DailyHabitFragment firstFragment = new DailyHabitFragment();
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
        dailyRV = view.findViewById(R.id.dailyRV);
        loaderLayout = view.findViewById(R.id.loader_layout_allianz);
        loaderLayout.setVisibility(View.VISIBLE);
    }

    public final void initData() {
        // The Handler is created on the thread calling initData, which is the main thread here, so
        // the delayed task is started from there.
        new Handler().postDelayed(() -> new FetchDailyStepsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR), 500);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && getActivity() != null) {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("StepDetailReport", "Day", "Tracker"));
        }
    }


    public class FetchDailyStepsTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Skips setup if loading stopped early or the fragment has been detached since the
            // task started.
            if (stepsList == null || getActivity() == null) {
                return;
            }
            StepsDetailAdapter stepsDetailAdapterForView = new StepsDetailAdapter(getActivity(), stepsList, "Today");
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            dailyRV.setLayoutManager(layoutManager);
            dailyRV.setHasFixedSize(true);
            dailyRV.setAdapter(stepsDetailAdapterForView);
            loaderLayout.setVisibility(View.GONE);
        }

        @Override
        public Void doInBackground(Void... voids) {
            Context context = getActivity();
            if (context == null) {
                return null;
            }
            // The header total is computed separately from the database rows loaded next.
            steps = StepsCalculationsHelper.getStepsForToday(context, date);
            stepsList = DatabaseHandler.getInstance(context).getSummaryForDayData(context, date, date, "Today");
            StepData stepData = new StepData();
            stepData.setDate(date);
            stepData.setSteps(String.valueOf(steps));
            stepData.setType(0);
            // Inserting the header at index 0 makes the first adapter position the type 0 header
            // view.
            stepsList.add(0, stepData);

            return null;
        }
    }
}
