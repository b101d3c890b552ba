/*
 * Shows the user's habits as one list split into current, completed and archived sections. On
 * first display it does one of three things: it restores the saved list, or it syncs habit status
 * with the server and then fetches habits from the server, or, when offline, it reads them from
 * the local database. A failed server fetch also falls back to the database. Both sources pass
 * through getSortedHabits, and the result replaces the contents of mHabitsList, the list the
 * adapter draws from, before notifyDataSetChanged is called.
 */
package com.galridex.goalsHabits.views;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.buildingblocks.ServerDatabaseHandler;
import com.galridex.constants.CommonMethods;
import com.galridex.goalsHabits.HabitUtils;
import com.galridex.goalsHabits.adapters.HabitsAdapter;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.models.ChangeHabitStatusResponse;
import com.galridex.widgets.RecyclerViewDividerDecorator;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class HabitsFragment extends Fragment {

    /**
     * The adapter is built with this same instance, so every update clears and refills it in place
     * rather than assigning a new list, then calls notifyDataSetChanged.
     */
    private ArrayList mHabitsList;

    private View mLayoutLoading;

    private RecyclerView rvGoalsHabits;

    private HabitsAdapter mHabitsAdapter;

    private TextView mTvNoHabits;

    private DatabaseHandler mDBHandler;

    /**
     * Section heading rows: pseudo-habits with only a title and a rel id of -1, placed into the
     * list by getHabitsSortedByProgress.
     */
    private Habits.Data.Habit inProgressHeaderHabit, completedHeaderHabit, archivedHeaderHabit;

    /**
     * Captured once when the view is created; its month and year tag the habits saved after a
     * server fetch.
     */
    private Calendar mDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_goals_habits, container, false);

        mDBHandler = DatabaseHandler.getInstance(getActivity());
        mHabitsList = new ArrayList();
        mHabitsAdapter = new HabitsAdapter(getActivity(), mHabitsList);
        mDate = Calendar.getInstance();

        initViews(rootView);

        inProgressHeaderHabit = new Habits.Data.Habit();
        inProgressHeaderHabit.setTitle(getString(R.string.crrnt_hbtis));
        inProgressHeaderHabit.setRelId("-1");

        completedHeaderHabit = new Habits.Data.Habit();
        completedHeaderHabit.setTitle(getString(R.string.complt_hbits));
        completedHeaderHabit.setRelId("-1");

        archivedHeaderHabit = new Habits.Data.Habit();
        archivedHeaderHabit.setTitle(getString(R.string.archinv_habits));
        archivedHeaderHabit.setRelId("-1");

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A restored list already holds the sorted rows, headings included, so it is shown as it
        // is, without sorting or fetching.
        if (savedInstanceState != null && savedInstanceState.containsKey("mHabitsList")) {
            mHabitsList.clear();
            mHabitsList.addAll(savedInstanceState.getParcelableArrayList("mHabitsList"));
            mHabitsAdapter.notifyDataSetChanged();
        } else if (CommonMethods.isNetworkAvailable(getActivity())) {
            // The listener calls fetchHabits(false) when the status sync reports back, so the
            // server fetch comes after the sync.
            ServerDatabaseHandler.getInstance(getActivity()).syncHabitStatus(getActivity(), changedListener);
        } else {
            new GetAllHabitsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private final HabitUtils.HabitStatusChangedListener changedListener =
            new HabitUtils.HabitStatusChangedListener() {
                @Override
                public void habitStatusChanged(ChangeHabitStatusResponse changeHabitStatusResponse) {
                    fetchHabits(false);
                }
            };

    /**
     * With shouldRefresh true it reads the local database. With false it asks the server unless
     * the arguments say otherwise. No arguments leave calledFrom as "" and go to the server. A
     * "fromDetail" value reads the database, and so do arguments without that key, because
     * getString then returns null.
     */
    public void fetchHabits(boolean shouldRefresh) {

        if (!shouldRefresh) {

            String calledFrom = "";

            if (getArguments() != null) {
                calledFrom = getArguments().getString("fromDetail");
            }

            if (calledFrom != null && !calledFrom.equalsIgnoreCase("fromDetail")) {
                getCategorisedHabits();
            } else {
                new GetAllHabitsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            new GetAllHabitsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved list includes the heading rows, which onViewCreated later puts back unchanged.
        outState.putParcelableArrayList("mHabitsList", mHabitsList);
    }

    private void initViews(View rootView) {
        mLayoutLoading = rootView.findViewById(R.id.layout_loading);

        rvGoalsHabits = rootView.findViewById(R.id.rv_goals_habits);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvGoalsHabits.setLayoutManager(layoutManager);
        rvGoalsHabits.addItemDecoration(new RecyclerViewDividerDecorator(getActivity(), R.drawable.divider_recycler));
        rvGoalsHabits.setAdapter(mHabitsAdapter);

        mTvNoHabits = rootView.findViewById(R.id.tv_no_habits);
    }

    /**
     * Server fetch. A null habits list leaves the current rows untouched, and a failure falls
     * back to the local database.
     */
    private void getCategorisedHabits() {

        Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("callingFrom", "goalsAndHabit");

        NetworkManager.getInstance().request(getActivity(), queryMap, REQUEST.FETCH_ALL_HABITS,
                new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        Habits habits = (Habits) response.body();
                        Habits.Data habitsData = habits.getData();
                        ArrayList<Habits.Data.Habit> habitsList = habitsData.getHabitsList();
                        mLayoutLoading.setVisibility(View.GONE);
                        // Calendar.MONTH is zero-based, hence the +1 in the upsert below: March is
                        // 2 and is stored as "3".
                        if (habitsList != null) {
                            // Kept in the local store, where the habit detail screens look them up by id.
                            mDBHandler.upsertHabits(getActivity(), habitsList, "" + (mDate.get(Calendar.MONTH) + 1), "" + mDate.get(Calendar.YEAR), true);
                            mHabitsList.clear();
                            mHabitsList.addAll(getSortedHabits(habitsList));
                            mHabitsAdapter.notifyDataSetChanged();

                            if (habitsList.size() > 0) {
                                mTvNoHabits.setVisibility(View.GONE);
                            } else {
                                mTvNoHabits.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                        // The fallback shows whatever the local database holds, sorted the same
                        // way.
                        new GetAllHabitsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });
    }

    /**
     * Splits habits on progress "in-progress" (case-insensitive) against every other status, then
     * hands both groups to getHabitsSortedByProgress. Each habit needs a non-null progress.
     */
    private ArrayList getSortedHabits(ArrayList habitsList) {
        ArrayList<Habits.Data.Habit> archivedHabits = new ArrayList<>();
        ArrayList<Habits.Data.Habit> inProgressHabits = new ArrayList<>();

        for (int i = 0, size = habitsList.size(); i < size; i++) {
            Habits.Data.Habit habit = (Habits.Data.Habit) habitsList.get(i);
            if (habit.getProgress().equalsIgnoreCase("in-progress")) {
                inProgressHabits.add(habit);
            } else {
                archivedHabits.add(habit);
            }
        }

        return getHabitsSortedByProgress(inProgressHabits, archivedHabits);
    }

    /**
     * Builds the result mostly by inserting at index 0, so sections are assembled bottom-up and
     * those habits come out in reverse input order; only archived habits keep their order. Final
     * order: in-progress heading, current habits, completed heading, in-progress habits already
     * past their end date, completed habits, archived heading, archived habits. A non-in-progress
     * habit that is neither "archived" nor "completed" is left out.
     */
    private ArrayList getHabitsSortedByProgress(ArrayList<Habits.Data.Habit> inProgressHabits, ArrayList<Habits.Data.Habit> archivedHabits) {

        SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat sdfTo = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.ENGLISH);
        sdfTo.setTimeZone(TimeZone.getTimeZone("GMT"));

        long parsedCurrentTime = 0;
        try {
            // Formats now as GMT wall-clock text and parses it back in the device's zone, giving
            // seconds that differ from true epoch seconds by the zone offset. End dates are
            // compared against this value. If parsing fails, the value stays 0.
            parsedCurrentTime = sdfFrom.parse(sdfTo.format(System.currentTimeMillis())).getTime() / 1000;
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }

        ArrayList<Habits.Data.Habit> sortedHabits = new ArrayList<>();

        boolean hasArchivedHabit = false;

        for (int i = 0; i < archivedHabits.size(); i++) {
            Habits.Data.Habit habit = archivedHabits.get(i);

            if (habit.getProgress().equalsIgnoreCase("archived")) {
                sortedHabits.add(habit);

                hasArchivedHabit = true;
            }
        }

        if (hasArchivedHabit) {
            sortedHabits.add(0, archivedHeaderHabit);
        }

        boolean hasCompletedHabit = false;

        for (int i = 0; i < archivedHabits.size(); i++) {
            Habits.Data.Habit habit = archivedHabits.get(i);

            if (habit.getProgress().equalsIgnoreCase("completed")) {
                sortedHabits.add(0, habit);

                hasCompletedHabit = true;
            }
        }

        for (int i = 0; i < inProgressHabits.size(); i++) {
            Habits.Data.Habit habit = inProgressHabits.get(i);

            // An in-progress habit whose end date, parsed as seconds, is already before now is
            // shown under completed; an empty end date never qualifies.
            if (!TextUtils.isEmpty(habit.getEndDate())) {
                if (Long.parseLong(habit.getEndDate()) < parsedCurrentTime) {
                    sortedHabits.add(0, habit);

                    hasCompletedHabit = true;
                }
            }
        }

        if (hasCompletedHabit) {
            sortedHabits.add(0, completedHeaderHabit);
        }

        // Current rows are those with a later end date or none at all. Example: archived side [A1
        // archived, C1 completed, C2 completed] and in-progress [P1 no end, P2 ended] give:
        // in-progress heading, P1, completed heading, P2, C2, C1, archived heading, A1.
        if (inProgressHabits.size() > 0) {

            for (Habits.Data.Habit habit : inProgressHabits) {
                if (!TextUtils.isEmpty(habit.getEndDate())) {
                    if (Long.parseLong(habit.getEndDate()) > parsedCurrentTime) {
                        sortedHabits.add(0, habit);
                    }
                } else {
                    sortedHabits.add(0, habit);
                }
            }

            sortedHabits.add(0, inProgressHeaderHabit);
        }

        return sortedHabits;
    }

    /**
     * Reads all habits from the database on a pool thread into its own list; onPostExecute sorts
     * and shows them on the main thread, so mHabitsList is only changed there. A null handler or a
     * null result gives an empty list and the empty label.
     */
    class GetAllHabitsTask extends AsyncTask<Void, Void, Void> {

        private final ArrayList habitsList = new ArrayList();

        @Override
        protected Void doInBackground(Void... params) {
            if (mDBHandler != null) {
                ArrayList temp = mDBHandler.getAllHabits();

                if (temp != null) {
                    habitsList.addAll(temp);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Hides the loading view.
            mLayoutLoading.setVisibility(View.GONE);
            mHabitsList.clear();
            mHabitsList.addAll(getSortedHabits(habitsList));

            mHabitsAdapter.notifyDataSetChanged();
            // The raw habit count decides the label, so heading rows never count as habits.
            if (habitsList.size() > 0) {
                mTvNoHabits.setVisibility(View.GONE);
            } else {
                mTvNoHabits.setVisibility(View.VISIBLE);
            }
        }
    }
}
