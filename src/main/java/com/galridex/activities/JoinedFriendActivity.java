/*
 * Builds a four-column grid, then requests the joined friends once from onCreate. The callback
 * hides the loading view on both success and failure. On success with data, it attaches a
 * JoinedFriendsAdapter. A failure or an empty body leaves the grid empty and shows no message.
 */
package com.galridex.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.dashboard.BaseActivityNew;
import com.galridex.genericcomponents.JoinedFriendsAdapter;
import com.galridex.social.models.JoinedFriendsResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

/**
 * Friends who joined through the user's referral, fetched with JOINED_FRIENDS and shown by
 * JoinedFriendsAdapter. The callers check the network before opening it.
 */
public class JoinedFriendActivity extends BaseActivityNew {

    private RecyclerView rvJoinedFriends;
    private View loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joined_friend);
        CustomTitleBarInit((Toolbar) findViewById(R.id.toolbar), getString(R.string.screens_joined_friends));
        rvJoinedFriends = findViewById(R.id.rvJoinedFriends);
        // Four avatars fit on each row.
        rvJoinedFriends.setLayoutManager(new GridLayoutManager(this, 4));
        loading = findViewById(R.id.loading);
        fetchJoinedFriends();
    }

    private void fetchJoinedFriends() {
        // The request uses NetworkManager's base query map, and this screen adds no keys of its
        // own.
        Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
        NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.JOINED_FRIENDS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                // The loading view is hidden before the body is checked, so a null body still
                // removes it.
                loading.setVisibility(View.GONE);
                // The cast relies on JOINED_FRIENDS answering with a JoinedFriendsResponse body.
                JoinedFriendsResponse joinedFriendsResponse = (JoinedFriendsResponse) response.body();
                // No adapter is set when the body or its data is null, so the grid stays blank.
                if (joinedFriendsResponse != null && joinedFriendsResponse.getData() != null)
                    rvJoinedFriends.setAdapter(new JoinedFriendsAdapter(JoinedFriendActivity.this, joinedFriendsResponse.getData()));
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                // A failure only hides the loading view; it does not retry.
                loading.setVisibility(View.GONE);
            }
        });
    }
}
