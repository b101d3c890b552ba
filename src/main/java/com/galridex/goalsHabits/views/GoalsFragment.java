/*
 * Shows the user's goals in a RecyclerView, filled either from the list saved in the previous
 * instance state or from a FETCH_GOALS network request. onCreateView creates the list and its
 * adapter before initViews attaches that adapter, so onViewCreated and the request callback can
 * fill the same list and notify the adapter. The list is changed in place, because the adapter
 * keeps that exact instance. onSaveInstanceState stores the list under "mGoalsList", the key
 * onViewCreated checks when restoring.
 */
package com.galridex.goalsHabits.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.goalsHabits.adapters.GoalsAdapter;
import com.galridex.goalsHabits.models.Goals;
import com.galridex.widgets.RecyclerViewDividerDecorator;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class GoalsFragment extends Fragment {

    /**
     * Built around mGoalsList in onCreateView; it must be notified after every change to that
     * list.
     */
    public GoalsAdapter mGoalsAdapter;
    /**
     * The one list instance the adapter displays, holding Goals.Goal items; after onCreateView it
     * is only cleared and refilled, never reassigned.
     */
    public ArrayList mGoalsList;
    public TextView tv_noGoalSelected;

    public GoalsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goals_habits, container, false);

        // The list must exist before the adapter, which is handed this exact instance.
        mGoalsList = new ArrayList<Goals.Goal>();
        mGoalsAdapter = new GoalsAdapter(mGoalsList);

        initViews(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restored state skips the network call; a view created without a saved list fetches from
        // the server instead.
        if(savedInstanceState != null && savedInstanceState.containsKey("mGoalsList")){
            mGoalsList.addAll(savedInstanceState.getParcelableArrayList("mGoalsList"));
            mGoalsAdapter.notifyDataSetChanged();
        } else {
            fetchGoals();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key onViewCreated checks, so a recreated fragment reuses these goals
        // instead of requesting them again.
        outState.putParcelableArrayList("mGoalsList", mGoalsList);
    }

    public final void initViews(View v) {
        RecyclerView rvGoalsHabits = (RecyclerView) v.findViewById(R.id.rv_goals_habits);
        tv_noGoalSelected = (TextView) v.findViewById(R.id.tv_noGoalSelected);

        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvGoalsHabits.setLayoutManager(mLayoutManager);
        rvGoalsHabits.addItemDecoration(new RecyclerViewDividerDecorator(getActivity(), R.drawable.divider_recycler));

        // specify an adapter
        rvGoalsHabits.setAdapter(mGoalsAdapter);
    }

    public final void fetchGoals() {
        Map<String, Object> reqQueryMap = NetworkManager.getInstance().getRequestQueryMap();
        // The lastUpdatedTime query value is read from the "joinedSinceNew" preference.
        reqQueryMap.put("lastUpdatedTime", CommonMethods.getPreferences(getActivity(), "joinedSinceNew", 2));
        // With no attached activity there is no context to send the request with, so nothing is
        // sent.
        if (getActivity() == null) return;
        NetworkManager.getInstance().request(getActivity().getApplicationContext(), reqQueryMap, REQUEST.FETCH_GOALS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {

                ArrayList<Goals.Goal> mGoalList = ((Goals) response.body()).getData();
                // An empty result shows the no-goal text; a non-empty one leaves that view's
                // visibility unchanged.
                if(mGoalList.size() == 0){
                    tv_noGoalSelected.setVisibility(View.VISIBLE);
                }

                // Clearing first makes the list match only the latest response rather than
                // appending to earlier data.
                mGoalsList.clear();
                mGoalsList.addAll(mGoalList);
                mGoalsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(REQUEST request, Response response) {

            }
        });
    }

}
