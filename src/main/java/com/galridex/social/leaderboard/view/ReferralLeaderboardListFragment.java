/*
 * Shows one paged referral leaderboard inside a tab, plus a header row for the signed-in user's
 * own position. It reads its node from the fragment arguments and the node list from a stored JSON
 * preference. It starts loading once the view exists and the tab is visible, whichever happens
 * last. It then sends two requests together: one for a page of players and one for the metadata
 * that fills the title, subtitle, share text and optional challenge image. Scrolling near the end
 * requests the next page, which is appended to the shared player list that the adapter renders.
 */
package com.galridex.social.leaderboard.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galridex.challenges.view.ChallengeInfoActivity;
import com.galridex.constants.CommonMethods;
import com.galridex.fragments.ReferAndEarnBaseTabsFragment;
import com.galridex.models.ProfileData;
import com.galridex.social.ClanDetailActivity;
import com.galridex.social.discover.DiscoverActivity;
import com.galridex.social.leaderboard.adapter.ReferralLeaderboardAdapter;
import com.galridex.social.leaderboard.model.Leaderboard;
import com.galridex.social.leaderboard.model.LeaderboardConfig;
import com.galridex.social.leaderboard.model.LeaderboardMetadata;
import com.galridex.social.leaderboard.model.Metadata;
import com.galridex.social.leaderboard.model.Player;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.userprofile.ProfileActivity;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitDateTime;
import com.galridex.utils.UnitNumbers;
import com.galridex.widgets.RecyclerViewHeader;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class ReferralLeaderboardListFragment extends Fragment implements NetworkManager.RequestCallback {

    /**
     * Leaderboard type codes compared against the parsed leaderboardType of the node; a value of 1
     * is treated as a group leaderboard.
     */
    public final int LEADERBOARD_TYPE_INDIVIDUAL = 2;
    public final int LEADERBOARD_TYPE_FRIEND = 0;

    public Activity mContext;

    /**
     * Filled from the metadata response; until then it is empty, so tapping the own-position row
     * on a group board does nothing.
     */
    public String mChallengeId = "";

    public LinearLayoutManager mLayoutManager;
    public RecyclerView mRvLeaderboard;

    public View mNoFriendsView, mMyPositionView;
    public FloatingActionButton mFabDiscoverFriends;

    public TextView mTvTitle, mTvSubtitle;

    public TextView mTvMyName, mTvMyPosition, mTvMyCompletion;

    public ImageView mIvMyProfile, mIvMyTrophy, mBtnShare, mIvChallengeImage;

    public ReferralLeaderboardAdapter mAdapter;

    public ProgressBar mPbLoading;

    /**
     * mPlayerList is the same list object passed to the adapter, so adding to or clearing it here
     * and then calling notifyDataSetChanged is how the rows change.
     */
    public ArrayList mPlayerList, mNodeList;

    /**
     * isFragmentInFocus and isFragmentCreated together decide when the first load happens;
     * isLoading stops the scroll listener from starting a second page request while one is
     * pending.
     */
    public boolean isLoading = false, isFragmentInFocus, isMyNode = false,
            isFragmentCreated, isFriendsAvailable = false, isGroup = false;

    /**
     * mPagination is the page value the server returned last, and mLastPagination the value last
     * requested; -1 means no page is currently recorded.
     */
    public int mOffset = 50, mPagination = 0, mLastPagination = -1, mFriendCount = 0;
    public int mLastVisibleRowPosition = 0;

    public LeaderboardConfig.Node mNode;

    public Metadata mMetadata;

    public ImageView mIvInfo;

    public RecyclerViewHeader mRvHeader;

    public RecyclerView.OnScrollListener mScrollListener;

    /**
     * Defaults to the individual type when the node carries no leaderboardType.
     */
    public int mLeaderboardType = LEADERBOARD_TYPE_INDIVIDUAL;

    /**
     * True when the parent is the refer-and-earn tabs fragment; it hides the share button and is
     * passed to the adapter.
     */
    public boolean isFromReferLeaderBoard = false;

    /**
     * Called when the tab becomes visible or hidden. It loads only if onCreateView has already
     * run; otherwise onCreateView performs the load itself.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        isFragmentInFocus = isVisibleToUser;

        if (isFragmentInFocus && isFragmentCreated) {

            onLoadScreen();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        isFragmentCreated = true;
        mContext = getActivity();
        // Must be set before the adapter is built below, because the adapter receives the flag in
        // its constructor.
        if (getParentFragment() != null && getParentFragment() instanceof ReferAndEarnBaseTabsFragment) {
            isFromReferLeaderBoard = true;
        }
        mLayoutManager = new LinearLayoutManager(mContext);
        mPlayerList = new ArrayList<>();
        mAdapter = new ReferralLeaderboardAdapter(mContext, mPlayerList, isFromReferLeaderBoard);

        mNodeList = new ArrayList<>();

        // Parses the stored node array. Any missing key or malformed JSON throws, ends the loop
        // and keeps only the nodes added before it. Only the size of the list is used later, to
        // pick the header buffer height.
        try {

            String nodeListString = (String) CommonMethods.getPreferences(mContext, "leaderboard_nodes", 2);

            JSONArray jsonArray = new JSONArray(nodeListString);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject nodeObject = jsonArray.getJSONObject(i);

                LeaderboardConfig.Node node = new LeaderboardConfig.Node();

                node.setTitle(nodeObject.getString("title"));
                node.setNode(nodeObject.getString("node"));
                node.setCheers(nodeObject.getString("cheers"));
                node.setMetaDataNode(nodeObject.getString("metaDataNode"));

                // MyNodes is a JSON array of strings copied in order; getJSONArray throws when the
                // key is absent.
                JSONArray myNodes = nodeObject.getJSONArray("MyNodes");


                ArrayList<String> myNodeList = new ArrayList<>();
                for (int j = 0; j < myNodes.length(); j++) {

                    myNodeList.add(myNodes.getString(j));
                }

                node.setMyNodes(myNodeList);
                node.setFetchType(nodeObject.getString("fetchType"));
                node.setLeaderboardType(nodeObject.getString("leaderboardType"));

                mNodeList.add(node);
            }

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        // getArguments() must be non-null here and should hold a serialized node under the key
        // node. A null node leaves the type as individual and the adapter without an ID, type or
        // name.
        mNode = (LeaderboardConfig.Node) getArguments().getSerializable("node");

        if (mNode != null) {

            if (mNode.getMyNodes() != null) {
                isMyNode = mNode.getMyNodes().size() > 0;
                // The first entry of MyNodes identifies the user to the adapter. An empty list
                // gives the ID "0".
                mAdapter.setMyID(isMyNode ? mNode.getMyNodes().get(0) : "0");
            }
            if (mNode.getLeaderboardType() != null) {
                // The type string must be numeric: "0" gives friend, "1" group and "2" individual.
                // Any non-numeric value throws NumberFormatException here.
                mLeaderboardType = Integer.parseInt(mNode.getLeaderboardType());
                mAdapter.setLeaderboardType(mNode.getLeaderboardType());
            }

            if (mNode.getTitle() != null) {
                mAdapter.setNodeName(mNode.getTitle());
            }
        }
        // Computed after the type is parsed, so a node without a type is never treated as a group.
        isGroup = mLeaderboardType == 1;
        String strFriendsCount = (String) CommonMethods.getPreferences(mContext, "friends_count", 2);
        // friends_count is a stored string. Empty means no friends, and "3" means friends are
        // available. A non-numeric value throws.
        isFriendsAvailable = !TextUtils.isEmpty(strFriendsCount) && Integer.parseInt(strFriendsCount) > 0;


        // Empty defaults so the share click and header text read non-null strings before any
        // metadata arrives. An empty share text makes the share click do nothing.
        mMetadata = new Metadata();
        mMetadata.setTitle("");
        mMetadata.setSubTitle("");
        mMetadata.setDescription("");
        mMetadata.setChallengeImage("");
        mMetadata.setSharedText("");

        View view = inflater.inflate(R.layout.fragment_referral_leaderboard_list, container, false);
        initViews(view);

        // Covers the case where the tab was already visible before the view was created, so
        // setUserVisibleHint found no view to load into.
        if (isFragmentInFocus) {
            onLoadScreen();
        }

        return view;
    }

    public View viewNoInternetConnection;
    public TextView retry;

    /**
     * Binds every view from the inflated layout and attaches the adapter. It must run before
     * onLoadScreen, which uses the loading and no-internet views.
     */
    public final void initViews(View view) {

        mPbLoading = (ProgressBar) view.findViewById(R.id.pb_loading);
        mNoFriendsView = view.findViewById(R.id.layout_no_friends);
        mFabDiscoverFriends = (FloatingActionButton) view.findViewById(R.id.fab_discover_friend);
        mRvLeaderboard = (RecyclerView) view.findViewById(R.id.rv_leaderboard);
        mRvLeaderboard.setLayoutManager(mLayoutManager);

        mRvHeader = (RecyclerViewHeader) view.findViewById(R.id.header);
        mRvHeader.setVisibility(View.GONE);

        View leaderboardHeaderView = view.findViewById(R.id.layout_leaderboard_header);

        mTvTitle = (TextView) leaderboardHeaderView.findViewById(R.id.tv_title);
        mTvSubtitle = (TextView) leaderboardHeaderView.findViewById(R.id.tv_subtitle);
        mIvInfo = (ImageView) view.findViewById(R.id.iv_info);

        mIvChallengeImage = (ImageView) view.findViewById(R.id.iv_challenge);

        mMyPositionView = view.findViewById(R.id.layout_my_position);
        mIvMyProfile = (ImageView) mMyPositionView.findViewById(R.id.iv_profile);
        mIvMyTrophy = (ImageView) mMyPositionView.findViewById(R.id.iv_trophy);
        mBtnShare = (ImageView) mMyPositionView.findViewById(R.id.btn_share);
        mTvMyName = (TextView) mMyPositionView.findViewById(R.id.tv_name);
        mTvMyCompletion = (TextView) mMyPositionView.findViewById(R.id.tv_completion);
        mTvMyPosition = (TextView) mMyPositionView.findViewById(R.id.tv_position);

        viewNoInternetConnection = view.findViewById(R.id.viewNoInternetConnection);
        retry = (TextView) view.findViewById(R.id.retry);


        mRvLeaderboard.setAdapter(mAdapter);

        // With fewer than two nodes, the buffer under the header is set to 10dp. This also applies
        // when the stored node list failed to parse and is empty.
        if (mNodeList != null && mNodeList.size() < 2) {

            View bufferView = mRvHeader.findViewById(R.id.layout_leaderboard_header)
                    .findViewById(R.id.view_buffer);

            ViewGroup.LayoutParams params = bufferView.getLayoutParams();
            params.height = CommonMethods.dpToPx(mContext, 10);
            bufferView.setLayoutParams(params);
        }

        initListeners();
    }

    /**
     * Sets up the discover button, retry button and paging scroll listener. The scroll listener is
     * kept in a field so destroyListeners can remove the same instance.
     */
    public final void initListeners() {

        mFabDiscoverFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (CommonMethods.isNetworkAvailable(getActivity())) {

                    startActivity(new Intent(mContext, DiscoverActivity.class));

                } else {

                    CommonMethods.timeToast(mContext, getResources().getString(R.string.no_Internet_connection));
                }

            }
        });

        // Paging trigger. For example, with 10 rows visible, a first visible position of 40 and 50
        // items in total, 10 + 40 >= 50, so the next page is requested.
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Clears the in-progress flag once scrolling stops, so the next scroll can request
                // again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) isLoading = false;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (!isLoading) {

                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

                    // pastVisibleItems != 0 keeps a short list that fits on screen from position 0
                    // from firing a page request on every scroll.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount && pastVisibleItems != 0) {
                        isLoading = true;
                        // Saves the first fully visible row before the list grows.
                        mLastVisibleRowPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                        populateLeaderboard();
                    }
                }
            }
        };

        // Retry always calls populateLeaderboard when online. fetchFromAPI still skips the request
        // when the page value has not changed and the list already holds players.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonMethods.isNetworkAvailable(mContext)) {
                    populateLeaderboard();
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();

                }
            }
        });

        mRvLeaderboard.addOnScrollListener(mScrollListener);
    }

    /**
     * Detaches the scroll listener and the discover button click. onDestroyView calls it before
     * the view is torn down.
     */
    public final void destroyListeners() {

        mRvLeaderboard.removeOnScrollListener(mScrollListener);
        mFabDiscoverFriends.setOnClickListener(null);
    }

    /**
     * Entry point for the first load. For a friend leaderboard with no stored friends, it shows
     * the no-friends view and sends no request.
     */
    public final void onLoadScreen() {

        if (mLeaderboardType == LEADERBOARD_TYPE_FRIEND) {

            if (isFriendsAvailable) {
                populateLeaderboard();
            } else {

                mNoFriendsView.setVisibility(View.VISIBLE);
            }

        } else {

            populateLeaderboard();
        }
    }

    /**
     * Hides the no-internet view and shows the spinner, or the no-internet view when offline. It
     * then always calls fetchFromAPI, even offline.
     */
    public final void populateLeaderboard() {
        viewNoInternetConnection.setVisibility(View.GONE);
        showLoading();


        fetchFromAPI();
    }

    /**
     * Adds the current page value to the shared query map and sends both requests. Both responses
     * come back to this fragment through the callback interface.
     */
    public final void fetchFromAPI() {

        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("pagination", mPagination);

        // Requests only for a new page value or an empty list. Example: mPagination 1,
        // mLastPagination 0 → request and record 1. If the server returns 1 again, the next scroll
        // just hides the spinner.
        if (mPagination != mLastPagination || mPlayerList.size() == 0) {

            mLastPagination = mPagination;
            NetworkManager.getInstance().request(mContext.getApplicationContext(), mNode.getNode(),
                    map, REQUEST.GET_FRIENDS_LEADERBOARD, this);

            // Metadata is requested again with every page, so the header and share text follow the
            // latest response.
            NetworkManager.getInstance().request(mContext, mNode.getMetaDataNode(),
                    REQUEST.GET_LEADERBOARD_METADATA, this);
        } else {

            hideLoading();
        }
    }

    /**
     * Handles both responses. Their order is not fixed, so each branch updates only its own part
     * of the screen.
     */
    @Override
    public void onSuccess(REQUEST requestType, Response response) {

        switch (requestType) {

            case GET_FRIENDS_LEADERBOARD:
                Leaderboard leaderboard = (Leaderboard) response.body();

                // An empty or null page adds nothing and leaves the page value, friend count and
                // mLastPagination unchanged. Further scrolls then stop requesting.
                ArrayList players = leaderboard.getData().getPlayers();

                if (players != null && players.size() > 0) {

                    mPlayerList.addAll(players);
                    mAdapter.notifyDataSetChanged();

                    // The next page value comes from the server, not from adding one locally.
                    mPagination = leaderboard.getData().getPagination();
                    mFriendCount = leaderboard.getData().getFriendCount();
                    mAdapter.setFriendCount(mFriendCount);

                }

                // Player object holding the user's own position
                Player myHeader = new Player();
                // The own-position row is rebuilt from every leaderboard response, including empty
                // pages. No user ID is set on it.
                myHeader.setImage(leaderboard.getData().getMyImage());
                myHeader.setName(leaderboard.getData().getMyName());
                myHeader.setRank(leaderboard.getData().getMyRank());
                myHeader.setScore(leaderboard.getData().getMyScore());

                displayMyPosition(myHeader);

                hideLoading();

                break;

            // A metadata response may switch the screen to challenge-image mode, and that clears
            // the player list.
            case GET_LEADERBOARD_METADATA:

                LeaderboardMetadata leaderboardMetadata = (LeaderboardMetadata) response.body();

                displayMetadata(leaderboardMetadata.getMetadata());
                mAdapter.notifyDataSetChanged();
                // Hides the offline view only when players are already loaded.
                if (mPlayerList != null && mPlayerList.size() > 0)
                    viewNoInternetConnection.setVisibility(View.GONE);

                break;
        }
    }

    @Override
    public void onFailure(REQUEST requestType, Response response) {

        // A failure hides the spinner and, for a page request, clears the recorded page so the
        // same page can be requested again. Loaded players stay as they were.
        if (requestType == REQUEST.GET_FRIENDS_LEADERBOARD) {
            mLastPagination = -1;
        }
        hideLoading();
    }

    /**
     * Shows the signed-in user's row only when their rank is above 3. For example, rank 4 shows
     * "#4" while rank 3 hides the row. New click listeners are attached on each call and capture
     * this player.
     */
    public final void displayMyPosition(Player player) {

        if (player.getRank() > 3) {

            mMyPositionView.setVisibility(View.VISIBLE);
            mMyPositionView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dodger_blue));
            mIvMyProfile.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_profile_light));

            ImagesUtils.getCircularImageDefault(mContext.getApplicationContext(),
                    player.getImage(), mIvMyProfile, isGroup ? R.drawable.default_group : R.drawable.profile_bg_circular);

            // Sharing is hidden in the refer-and-earn context.
            if (isFromReferLeaderBoard) {
                mBtnShare.setVisibility(View.GONE);
            } else {
                mBtnShare.setVisibility(View.VISIBLE);
            }

            mTvMyName.setTextColor(ContextCompat.getColor(mContext, R.color.snow));
            mTvMyName.setText(player.getName());

            mTvMyCompletion.setTextColor(ContextCompat.getColor(mContext, R.color.snow));
            // The score is formatted and followed by the metadata's challenge text. Before any
            // metadata arrives, that text comes from the empty default Metadata object.
            mTvMyCompletion.setText(UnitNumbers.getDisplayNumbers(getActivity(), player.getScore() + "") + " " +
                    mMetadata.getChallengeText());

            mTvMyPosition.setTextColor(ContextCompat.getColor(mContext, R.color.snow));
            mTvMyPosition.setText("#" + player.getRank());

            mIvMyTrophy.setVisibility(player.getRank() == 1 ? View.VISIBLE : View.GONE);

            // Group boards open the clan detail screen only once a challenge ID is known. Friend
            // and individual boards open a profile screen, and any other type does nothing.
            mMyPositionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isGroup) {

                        if (!TextUtils.isEmpty(mChallengeId)) {

                            Intent intent = new Intent(mContext, ClanDetailActivity.class);
                            intent.putExtra("clanId", player.getUserId());
                            intent.putExtra("challengeId", mChallengeId);
                            intent.putExtra("group_name", player.getName());
                            intent.putExtra("group_image", player.getImage());
                            intent.putExtra("is_chat_visible", true);
                            mContext.startActivity(intent);
                        }

                    } else if (mLeaderboardType == LEADERBOARD_TYPE_FRIEND
                            || mLeaderboardType == LEADERBOARD_TYPE_INDIVIDUAL) {

                        Intent intent;

                        // A ProfileData check chooses between two profile screens, and each
                        // expects a different set of extra keys.
                        if (ProfileData.isAllianzUser(mContext)) {

                            intent = new Intent(mContext, ProfileActivity.class);

                            intent.putExtra("from", "");
                            intent.putExtra("userId", player.getUserId());
                            intent.putExtra("userName", player.getName());
                            intent.putExtra("userImage", player.getImage());
                            intent.putExtra("userStatus", "");

                        } else {

                            intent = new Intent(mContext, NewProfileActivity.class);

                            intent.putExtra("friendId", player.getUserId());
                            intent.putExtra("fullName", player.getName());
                            intent.putExtra("source", "");
                        }

                        mContext.startActivity(intent);
                    }
                }
            });


            // The share click sends nothing while the share text is empty.
            mBtnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!TextUtils.isEmpty(mMetadata.getSharedText())) {

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        // Fills the three placeholders in the share template. [[rank]] becomes the
                        // getRankingSuffix output for the rank, [[score]] the formatted score, and
                        // [[friendCount]] the last friend count received.
                        intent.putExtra(Intent.EXTRA_TEXT,
                                mMetadata
                                        .getSharedText()
                                        .replace("[[rank]]",
                                                CommonMethods.getRankingSuffix(player.getRank()))
                                        .replace("[[score]]",
                                                UnitNumbers.getDisplayNumbers(getActivity(), player.getScore() + ""))
                                        .replace("[[friendCount]]", mFriendCount + ""));

                        intent.setType("text/plain");
                        startActivity(intent);
                    }
                }
            });

        } else {

            mMyPositionView.setVisibility(View.GONE);
        }
    }

    /**
     * Applies a metadata response. A null value changes nothing. Any exception thrown partway is
     * logged and leaves the views partly updated.
     */
    public final void displayMetadata(Metadata metadata) {

        if (metadata != null) {

            try {

                // Replaces the empty default, so later share clicks and score labels use the
                // server's text.
                mMetadata = metadata;
                mAdapter.update(mMetadata);
                mChallengeId = metadata.getChallengeId() + "";
                mAdapter.setShareText(metadata.getSharedText());
                mAdapter.setChallengeText(metadata.getChallengeText());
                mAdapter.setChallengeID(mChallengeId);

                // Image mode requires both the visibility flag and a non-empty image URL. It hides
                // the list, header and own-position row. It also clears the players, so the next
                // populateLeaderboard call requests again because the list is empty.
                if (metadata.getIsChallengeImageVisible() &&
                        !TextUtils.isEmpty(metadata.getChallengeImage())) {

                    mIvChallengeImage.setVisibility(View.VISIBLE);
                    mRvLeaderboard.setVisibility(View.GONE);
                    mRvHeader.setVisibility(View.GONE);
                    mMyPositionView.setVisibility(View.GONE);

                    Glide.with(mContext)
                            .load(metadata.getChallengeImage())
                            .into(mIvChallengeImage);

                    hideLoading();

                    mPlayerList.clear();
                    mAdapter.notifyDataSetChanged();

                } else {

                    mIvChallengeImage.setVisibility(View.GONE);
                    mRvLeaderboard.setVisibility(View.VISIBLE);
                    mRvHeader.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(metadata.getTitle())) {

                    mTvTitle.setVisibility(View.VISIBLE);
                    mTvTitle.setText(metadata.getTitle());

                } else {

                    mTvTitle.setVisibility(View.GONE);
                }

                // The subtitle shows only when both it and an update time exist; [[updateTime]] is
                // replaced with the formatted time.
                if (!TextUtils.isEmpty(metadata.getSubTitle())
                        && !TextUtils.isEmpty(metadata.getUpdateTime())) {

                    mTvSubtitle.setVisibility(View.VISIBLE);
                    mTvSubtitle.setText(metadata.getSubTitle()
                            .replace("[[updateTime]]",
                                    UnitDateTime.getDisplayDateTimeForFeedCreatedTime(
                                            mContext,
                                            metadata.getUpdateTime(), true, true)));

                } else {

                    mTvSubtitle.setVisibility(View.GONE);
                }

                // When info is available, tapping the header opens the challenge info screen with
                // the current challenge ID. Otherwise the header click is removed.
                if (metadata.getInfoAvailable()) {

                    mIvInfo.setVisibility(View.VISIBLE);

                    mRvHeader.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(mContext, ChallengeInfoActivity.class);
                            intent.putExtra("challengeID", mChallengeId);

                            mContext.startActivity(intent);
                        }
                    });

                } else {

                    mIvInfo.setVisibility(View.GONE);
                    mRvHeader.setOnClickListener(null);
                }

                // Keeps the header in step with the list, so both are hidden in image mode and
                // both visible otherwise.
                mRvHeader.setVisibility(mRvLeaderboard.getVisibility());

            } catch (Exception e) {

                CommonMethods.printStackTrace(e);
            }
        }
    }

    /**
     * Online shows the spinner. Offline shows the no-internet view only when no players are
     * loaded, so an offline next-page attempt shows neither.
     */
    public final void showLoading() {


        if (CommonMethods.isNetworkAvailable(getActivity())) {
            mPbLoading.setVisibility(View.VISIBLE);
        } else {
            // A null list is treated the same as an empty one.
            if (mPlayerList == null || mPlayerList.size() == 0) {
                viewNoInternetConnection.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void hideLoading() {

        mPbLoading.setVisibility(View.GONE);
    }

    /**
     * Removes listeners before the superclass tears down the view, while the views still exist.
     */
    @Override
    public void onDestroyView() {

        destroyListeners();
        super.onDestroyView();
    }
}
