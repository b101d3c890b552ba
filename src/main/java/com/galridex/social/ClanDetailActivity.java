/*
 * Shows the members of a clan within a challenge, with a close button and an optional chat icon.
 * onCreate reads the clan id, challenge id, name, image and chat flag from the launching Intent,
 * builds the views, and then requests the members. The adapter shares mMembersList, so the success
 * callback refills that list in place, sets the score unit and notifies the adapter. A progress
 * bar is shown before the request and hidden on both success and failure. The chat icon opens
 * FriendChatDetailActivityNew for the clan with chatType "clan".
 */
package com.galridex.social;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.dashboard.BaseActivityNew;
import com.galridex.social.models.ClanMembers;
import com.galridex.widgets.RecyclerViewDividerDecorator;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class ClanDetailActivity extends BaseActivityNew {
    public ImageView mBtnClose;
    /**
     * Holds the same reference the adapter reads; it must be refilled rather than replaced, or the
     * adapter would keep showing the old list.
     */
    public ArrayList mMembersList;
    public ClanMemberAdapter mAdapter;
    public ProgressBar mPbLoading;

    public String mClanId;
    public String mChallengeId;
    public String mClanName,mClanImage;

    public  boolean mIsChatVisible;

    public ImageView chat;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clan_detail);

        // The list is created before the adapter so that both share one instance from the start.
        mMembersList = new ArrayList();
        mAdapter = new ClanMemberAdapter(this, mMembersList);

        // Extras are read before initViews because the title uses mClanName and the chat icon's
        // visibility uses mIsChatVisible.
        mClanId = getIntent().getStringExtra("clanId");
        mChallengeId = getIntent().getStringExtra("challengeId");
        mClanName = getIntent().getStringExtra("group_name");
        mClanImage = getIntent().getStringExtra("group_image");
        // Defaults to false, so the chat icon stays hidden unless the caller passes true.
        mIsChatVisible = getIntent().getBooleanExtra("is_chat_visible",false);

        // initViews must run first, because fetchClanMembers calls showLoading, which uses
        // mPbLoading set there.
        initViews();
        fetchClanMembers();
    }

    public final void callChatActivity(){
        Intent intent = new Intent(this, FriendChatDetailActivityNew.class);
        intent.putExtra("clanId", mClanId);
        intent.putExtra("chatType", "clan");
        intent.putExtra("friendId", "");
        intent.putExtra("friendImage", mClanImage);
        intent.putExtra("friendName", mClanName);

        startActivity(intent);
    }

    public final void initViews(){
        //Setting adapter
        RecyclerView rvMembers = (RecyclerView) findViewById(R.id.rv_members);
        rvMembers.setLayoutManager(new LinearLayoutManager(this));
        // Adds a divider drawable between member rows.
        rvMembers.addItemDecoration(new RecyclerViewDividerDecorator(this,R.drawable.divider_recycler));
        rvMembers.setAdapter(mAdapter);

        //Title
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(mClanName);
        ViewCompat.setElevation(tvTitle,10f);

        //Close button
        mBtnClose = (ImageView) findViewById(R.id.btn_close);

        //chat Icon
        chat = (ImageView) findViewById(R.id.chat);
        if (mIsChatVisible) {
            chat.setVisibility(View.VISIBLE);
        }else {
            chat.setVisibility(View.GONE);
        }
        //Setting elevation for buttons for lollipop and above
        ViewCompat.setElevation(chat,10f);
        ViewCompat.setElevation(mBtnClose,10f);

        mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);

        // Listeners are attached only after mBtnClose and chat have been looked up, since both are
        // used here.
        initListeners();

    }

    public final void initListeners(){
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callChatActivity();
            }
        });
    }

    /*Fetch the clan members
    * */
    public final void fetchClanMembers(){
        showLoading();

        // Starts from the shared base query map and adds the clan and challenge ids for the member
        // request.
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        params.put("clanId", mClanId);
        params.put("challengeId",mChallengeId);

        NetworkManager.getInstance().request(getApplicationContext(), params, REQUEST.GET_CLAN_MEMBERS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                ClanMembers clanMembers = (ClanMembers) response.body();
                // Rows are replaced only when both data and its friends list are present;
                // otherwise the current rows stay on screen.
                if(clanMembers.getData() != null){
                    if(clanMembers.getData().getFriends() != null){
                        mMembersList.clear();
                        mMembersList.addAll(clanMembers.getData().getFriends());
                        // The unit is set before notifying, so rows rebound by the notify show the
                        // new unit text.
                        mAdapter.setUnit(clanMembers.getData().getScoreText());
                        mAdapter.notifyDataSetChanged();
                    }
                }


                // Hidden after the list is updated, whether or not the response carried members.
                hideLoading();
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                // A failed request only hides the progress bar and leaves the list unchanged.
                hideLoading();
            }
        });

    }

    public final void showLoading(){
        mPbLoading.setVisibility(View.VISIBLE);
    }

    public final void hideLoading(){
        mPbLoading.setVisibility(View.GONE);
    }

    public final void destroyListeners(){
        mBtnClose.setOnClickListener(null);
    }


    @Override
    public void onDestroy() {
        // Detaches the close listener before the activity's own teardown.
        destroyListeners();
        super.onDestroy();
    }
}
