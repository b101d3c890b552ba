/*
 * Shows a vertical, divided list of the reaction entries passed in the fragment's arguments under
 * "users", and hands each remove tap from the list back to the hosting chat activity. onCreateView
 * reads the list and inflates the layout, initViews binds the RecyclerView to the layout manager,
 * and onViewCreated then builds the adapter over the same list. The list and the layout manager
 * must therefore exist before the adapter is attached.
 */
package com.galridex.challenges.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.adapters.ReactionAdapter;
import com.galridex.models.FetchReactionData;
import com.galridex.social.FriendChatDetailActivityNew;
import com.galridex.widgets.RecyclerViewDividerDecorator;

import java.util.ArrayList;

public class ReactionListFragment extends Fragment implements ReactionAdapter.ReactionAdapterListener {

    public ArrayList mPlayerList;
    public RecyclerView mRvLeaderboard;
    public LinearLayoutManager mLayoutManager;

    /**
     * Captured in onCreateView and used later by tapToRemove to reach the host activity.
     */
    public Activity mContext;

    public ReactionAdapter storiesSeenListAdapter;
    public ReactionListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,Bundle savedInstanceState) {
        mContext = getActivity();
        mLayoutManager = new LinearLayoutManager(mContext);
        mPlayerList = new ArrayList();
        if (getArguments() != null) {
            // Replaces the empty default list, so the adapter shows exactly what the arguments
            // hold under "users".
            mPlayerList = getArguments().getParcelableArrayList("users");
        }

        View view = inflater.inflate(R.layout.fragment_social_leaderboard_list,container,false);
        initViews(view);
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        storiesSeenListAdapter = new ReactionAdapter(getActivity(), mPlayerList,this);
        mRvLeaderboard.addItemDecoration(new RecyclerViewDividerDecorator(getActivity(), R.drawable.divider_recycler));
        mRvLeaderboard.setAdapter(storiesSeenListAdapter);

    }

    public final void initViews(View view){

        mRvLeaderboard=view.findViewById(R.id.rv_leaderboard);
        mRvLeaderboard.setLayoutManager(mLayoutManager);

    }

    /**
     * The host activity must be a FriendChatDetailActivityNew; the cast throws otherwise.
     */
    @Override
    public void tapToRemove(FetchReactionData commentsData) {
        ((FriendChatDetailActivityNew)mContext).tapToRemove(commentsData);
    }
}
