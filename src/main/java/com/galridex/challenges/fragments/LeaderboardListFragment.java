/*
 * Shows one challenge leaderboard tab in a RecyclerView. It loads rankings through NetworkManager
 * and passes the viewer's own position to whichever of three host activities contains it.
 * Arguments read in onCreateView fix the node, challenge id, state, tab position and see-all mode,
 * and onViewCreated then starts the first fetch. In normal mode each successful response clears
 * and rebuilds the row list with title, header, see-all and tips rows. In see-all mode, pages are
 * appended as the scroll listener reaches the end, and the server's pagination value is sent back
 * on the next request. Row taps open clan, profile or corporate member screens depending on the
 * leaderboard type.
 */
package com.galridex.challenges.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.challenges.model.ChallengeDetailLeaderboardV3Data;
import com.galridex.challenges.model.ChallengeDetailLeaderboardV3Response;
import com.galridex.challenges.model.ChallengesTipsData;
import com.galridex.challenges.model.MyNode;
import com.galridex.challenges.model.PlayerList;
import com.galridex.challenges.view.ChallengeAllMemberDetailActivity;
import com.galridex.challenges.view.ChallengesCorporateMemberActivity;
import com.galridex.challenges.view.ChallengesDetailsActivity;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ProfileData;
import com.galridex.social.ClanDetailActivity;
import com.galridex.social.FriendProfileActivity;
import com.galridex.social.leaderboard.adapter.LeaderboardAdapter;
import com.galridex.social.leaderboard.model.LeaderboardConfig;
import com.galridex.social.leaderboard.model.Metadata;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.userprofile.ProfileActivity;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

/**
 * Acts as its own network callback and as the adapter's listener, so responses and row taps both
 * come back here and share the fields below.
 */
public class LeaderboardListFragment extends Fragment implements NetworkManager.RequestCallback, LeaderboardAdapter.LeaderboardAdapterListener {
    public final String TAG = getClass().getSimpleName();
    /**
     * Leaderboard node from the "node" argument; its getNode() value goes into every request, and
     * its first my-node entry becomes mUserID.
     */
    public LeaderboardConfig.Node mNode;
    public ProgressBar mPbLoading;
    public RecyclerView mRvLeaderboard;
    public LinearLayoutManager mLayoutManager;
    /**
     * True when the tab lists the full leaderboard; this switches to the see-all request type and
     * enables paging on scroll.
     */
    public boolean seeAll;
    public ChallengesTipsData tipsData;
    public Activity mContext;
    public int currentTabPosition;
    public String mChallengeId;
    public int mLeaderboardType;
    public LeaderboardAdapter mAdapter;
    /**
     * Raw list of adapter rows. These are PlayerList entries whose type marks a title (1),
     * metadata header (3), see-all row (4) or tips row (5), alongside the player entries from the
     * rank lists.
     */
    public ArrayList mPlayerList;
    /**
     * Id of the viewer's own entry, taken from the node; rowClick compares it with clan ids to
     * decide whether chat is shown.
     */
    public String mUserID;
    /**
     * User id from the response's my-node, set only when that id appears in a rank list; it gates
     * opening the corporate member screen for type-3 leaderboards.
     */
    public String myNodeId;
    /**
     * Page marker sent with see-all requests; it starts at 0 and is replaced by the value each
     * successful see-all response returns.
     */
    public int pagination = 0;
    /**
     * Set when the scroll listener starts a fetch and cleared on success or failure, so reaching
     * the end again does not start a second request in the meantime.
     */
    public boolean isLoading;
    public String challengeState;
    public View viewNoInternetConnection;
    public TextView retry;
    public ChallengeDetailLeaderboardV3Response apiResponseV3;
    /**
     * Index the list should scroll to: the viewer's row index plus two, recomputed after each
     * successful load and used by scrollList.
     */
    public int scrollPosition;
    public int mClapLimit;
    public boolean showClap;

    public LeaderboardListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mLayoutManager = new LinearLayoutManager(mContext);
        // Created before the adapter so the adapter receives this list; every load adds rows to
        // it.
        mPlayerList = new ArrayList();

        Bundle bundle = getArguments();
        // The arguments are expected to be present; the node itself may be null, in which case no
        // adapter is created below.
        mNode = (LeaderboardConfig.Node) bundle.getSerializable("node");

        // A ClassCastException while reading leaves seeAll false here, and tipsData null in the
        // next block.
        try{
            seeAll = getArguments().getBoolean("seeAll", false);
        }catch (ClassCastException e){

        }

        try {
            tipsData = getArguments().getParcelable("tipsData");
        }catch (ClassCastException e){

        }

        currentTabPosition = getArguments().getInt("position");
        mChallengeId = getArguments().getString("challengeId");
        challengeState = getArguments().getString("challengeState");

        if (mNode != null){
            // An empty my-node list gives the id "0"; a null list leaves mUserID null.
            if (mNode.getMyNodes() != null)
            mUserID = mNode.getMyNodes().size() > 0 ? mNode.getMyNodes().get(0) : "0";
            // mLeaderboardType is still 0 at this point; later responses pass the real type to the
            // adapter through showClaim.
            mAdapter = new LeaderboardAdapter(mContext, mPlayerList, this, mChallengeId, mLeaderboardType, mUserID, challengeState, "ChallengeDetailLeaderboard", true,true);
        }

        Metadata metadata = new Metadata();
        metadata.setTitle("");
        metadata.setSubTitle("");
        metadata.setDescription("");
        metadata.setChallengeImage("");
        metadata.setSharedText("");

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_social_leaderboard_list, container, false);
        // Views are bound here because populateLeaderboard, called from onViewCreated, touches the
        // offline view and the progress bar.
        initViews(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        populateLeaderboard();
    }

    public final void initViews(View view) {
        mPbLoading = view.findViewById(R.id.pb_loading);
        mRvLeaderboard = view.findViewById(R.id.rv_leaderboard);
        mRvLeaderboard.setLayoutManager(mLayoutManager);
        viewNoInternetConnection = view.findViewById(R.id.viewNoInternetConnection);
        retry = view.findViewById(R.id.retry);
        mRvLeaderboard.setAdapter(mAdapter);

        initListeners();
    }

    public final void initListeners() {
        // Only the see-all list pages, so only it listens for scrolling.
        if (seeAll){
            mRvLeaderboard.addOnScrollListener(mScrollListener);
        }
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry refetches only with a connection; otherwise it shows a toast and the
                // offline view stays up.
                if (CommonMethods.isNetworkAvailable(mContext))
                    populateLeaderboard();
                else
                    Toast.makeText(mContext, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void populateLeaderboard() {
        // Hidden before each fetch; showLoading shows it again if the device is offline and
        // nothing is listed.
        viewNoInternetConnection.setVisibility(View.GONE);
        fetchFromAPI();
    }

    /**
     * If scrolling to scrollPosition throws, this falls back to the last row of mPlayerList.
     */
    public void scrollList() {
        try{
            mRvLeaderboard.scrollToPosition(scrollPosition);
        }catch (Exception e){
            if (mPlayerList != null && mRvLeaderboard != null){
                mRvLeaderboard.scrollToPosition(mPlayerList.size() - 1);
            }
        }

    }

    public final void fetchFromAPI(){
        // Starts from NetworkManager's query map and adds the challenge id; see-all requests also
        // carry the current pagination value.
        Map<String, Object> reqQueryMap = NetworkManager.getInstance().getRequestQueryMap();
        reqQueryMap.put("challengeId", mChallengeId);

        if (!seeAll) {
            showLoading();
            NetworkManager.getInstance().request(mContext.getApplicationContext(), mNode.getNode(), reqQueryMap, REQUEST.CHALLENGE_DETAIL_LEADERBOARD_V3, this);
        }else {
            showLoading();
            // Example: the first see-all request sends 0; if that response returns 1, the next
            // scroll-triggered request sends 1.
            reqQueryMap.put("pagination", pagination);
            NetworkManager.getInstance().request(mContext.getApplicationContext(), mNode.getNode(), reqQueryMap, REQUEST.CHALLENGE_DETAIL_LEADERBOARD_V3_SEE_ALL, this);
        }
    }

    @Override
    public void onSuccess(REQUEST request, Response response) {
        MyNode myNode = null;
        switch (request) {
            // Normal tab: a 200 response is cached under the challenge id, and the list is cleared
            // and rebuilt from scratch.
            case CHALLENGE_DETAIL_LEADERBOARD_V3:
                isLoading = false;
                apiResponseV3 = (ChallengeDetailLeaderboardV3Response) response.body();
                if (apiResponseV3 != null) {
                    if(apiResponseV3.getCode() == 200) {
                        CacheUtil.cache(new CacheAPI(request, mChallengeId, CacheUtil.TYPE.DYNAMIC, apiResponseV3));
                        mPlayerList.clear();
                        setChallengeDetailData(apiResponseV3);
                    }
                }
                // The spinner is hidden whatever the response code.
                hideLoading();

                // Any non-null response, even one with a non-200 code, goes to the host activity
                // so it can show the viewer's position.
                if (apiResponseV3 != null)
                if (mContext instanceof ChallengesDetailsActivity){
                    ((ChallengesDetailsActivity)mContext).displayMyPosition(apiResponseV3.getData(),mLeaderboardType,challengeState, currentTabPosition);
                }else if (mContext instanceof ChallengesCorporateMemberActivity){
                    ((ChallengesCorporateMemberActivity)mContext).displayMyPosition(apiResponseV3.getData(),mLeaderboardType,challengeState, currentTabPosition);
                }else if (mContext instanceof ChallengeAllMemberDetailActivity){
                    ((ChallengeAllMemberDetailActivity)mContext).displayMyPosition(apiResponseV3.getData(),mLeaderboardType,challengeState, currentTabPosition);
                }
                break;

            // See-all page: rows are appended to those from earlier pages without clearing.
            case CHALLENGE_DETAIL_LEADERBOARD_V3_SEE_ALL:
                isLoading = false;
                apiResponseV3 = (ChallengeDetailLeaderboardV3Response) response.body();

                if (apiResponseV3 != null)
                if (mContext instanceof ChallengesDetailsActivity){
                    ((ChallengesDetailsActivity)mContext).displayMyPosition(apiResponseV3.getData(),mLeaderboardType,challengeState, currentTabPosition);
                }else if (mContext instanceof ChallengesCorporateMemberActivity){
                    ((ChallengesCorporateMemberActivity)mContext).displayMyPosition(apiResponseV3.getData(),mLeaderboardType,challengeState, currentTabPosition);
                }else if (mContext instanceof ChallengeAllMemberDetailActivity){
                    ((ChallengeAllMemberDetailActivity)mContext).displayMyPosition(apiResponseV3.getData(),mLeaderboardType,challengeState, currentTabPosition);
                }

                if (apiResponseV3 != null){
                    if(apiResponseV3.getCode() == 200){
                        ChallengeDetailLeaderboardV3Data leaderboardResponse = apiResponseV3.getData();
                        myNode = null;

                        // Converts the response's my-node object to MyNode through a Gson round
                        // trip; any failure leaves myNode null, so no user match is made.
                        try {
                            Gson gson = new Gson();
                            String json = gson.toJson(leaderboardResponse.getMyNode());
                            myNode = gson.fromJson(json, MyNode.class);
                        } catch (Exception e) {

                        }

                        // Walks every rank group; unlike the normal tab, no title rows are added
                        // here.
                        for (int t = 0; leaderboardResponse.getRankList() != null && t < leaderboardResponse.getRankList().size(); t++) {
                            if (leaderboardResponse.getRankList() != null && leaderboardResponse.getRankList().get(t).getList() != null) {
                                for (int l = 0; l < leaderboardResponse.getRankList().get(t).getList().size(); l++) {
                                    // Remembers the viewer's id when it appears among the rank
                                    // entries, compared case-insensitively.
                                    if (myNode != null && myNode.getUserId() != null && leaderboardResponse.getRankList().get(t).getList().get(l).getUserId().equalsIgnoreCase(myNode.getUserId()))
                                        myNodeId = myNode.getUserId();
                                }
                                mPlayerList.addAll(leaderboardResponse.getRankList().get(t).getList());
                            }
                        }

                        // The metadata header goes to index 0 only on the first page, and only
                        // when the challenge state is not "0", "1" or "2"; pagination is checked
                        // here before it is replaced below.
                        if (pagination == 0 && !challengeState.equalsIgnoreCase("0") && !challengeState.equalsIgnoreCase("1") && !challengeState.equalsIgnoreCase("2")) {
                            PlayerList player = new PlayerList();
                            player.setMetadata(leaderboardResponse.getMetadata());
                            player.setType(3);
                            mPlayerList.add(0 , player);
                        }
                        mLeaderboardType = leaderboardResponse.getLeaderboardType();
                        mClapLimit = leaderboardResponse.getmClapLimit();
                        showClap = leaderboardResponse.getShowClap();
                        // The next see-all request sends this value.
                        pagination = leaderboardResponse.getPagination();

                        ((ChallengeAllMemberDetailActivity)mContext).displayMyPosition(apiResponseV3.getData(),mLeaderboardType,challengeState, currentTabPosition);

                        // Finds the last row whose user id matches my-node; with no match,
                        // scrollPosition keeps its previous value.
                        for (int m = 0; m < mPlayerList.size(); m++) {
                            if (myNode != null) {
                                if (((PlayerList) mPlayerList.get(m)).getUserId() != null &&
                                        myNode.getUserId().equalsIgnoreCase(((PlayerList) mPlayerList.get(m)).getUserId())) {
                                    scrollPosition = m;
                                }
                            }
                        }
                        // Example: the viewer at index 5 gives scrollPosition 7.
                        scrollPosition = scrollPosition + 2;
                    }
                }
                // The adapter receives the clap settings and the viewer's id, or an empty id when
                // my-node is missing.
                if (myNode != null){
                    mAdapter.showClaim(showClap, mClapLimit, mLeaderboardType, myNode.getUserId());
                }else
                    mAdapter.showClaim(showClap, mClapLimit, mLeaderboardType, "");
                mAdapter.notifyDataSetChanged();

                // Hides the offline view once anything is listed.
                if (mPlayerList != null && mPlayerList.size() > 0) {
                    viewNoInternetConnection.setVisibility(View.GONE);
                }
                hideLoading();
                break;

            default:
                break;
        }
    }

    /**
     * Builds the normal-tab rows from one response. Each rank group gets an optional title row
     * followed by its entries, and then the header, see-all and tips rows are added. It then
     * notifies the host and the adapter and computes scrollPosition. The caller clears mPlayerList
     * first.
     */
    public final void setChallengeDetailData(ChallengeDetailLeaderboardV3Response apiResponse) {
        ChallengeDetailLeaderboardV3Data leaderboardResponse = apiResponse.getData();
        MyNode myNode = null;

        try {
            Gson gson = new Gson();
            String json = gson.toJson(leaderboardResponse.getMyNode());
            myNode = gson.fromJson(json, MyNode.class);
        } catch (Exception e) {

        }

        if (leaderboardResponse != null && leaderboardResponse.getRankList() != null) {

            for (int t = 0; t < leaderboardResponse.getRankList().size(); t++) {
                if (leaderboardResponse.getRankList() != null && leaderboardResponse.getRankList().get(t).getList() != null) {
                    for (int l = 0; l < leaderboardResponse.getRankList().get(t).getList().size(); l++) {
                        if (myNode != null && leaderboardResponse.getRankList().get(t).getList().get(l).getUserId().equalsIgnoreCase(myNode.getUserId()))
                            myNodeId = myNode.getUserId();
                    }
                    // A title row (type 1) is added only for groups with a non-empty title, placed
                    // before that group's entries.
                    if (!TextUtils.isEmpty(leaderboardResponse.getRankList().get(t).getTitle())) {
                        PlayerList playerListTitle = new PlayerList();
                        playerListTitle.setName(leaderboardResponse.getRankList().get(t).getTitle());
                        playerListTitle.setType(1);
                        mPlayerList.add(playerListTitle);
                    }
                    mPlayerList.addAll(leaderboardResponse.getRankList().get(t).getList());
                }
            }


            // The header row (type 3) goes to index 0, ahead of all titles and entries, unless the
            // state is "0", "1" or "2".
            PlayerList player = new PlayerList();
            if (!challengeState.equalsIgnoreCase("0") && !challengeState.equalsIgnoreCase("1") && !challengeState.equalsIgnoreCase("2")) {
                player.setMetadata(leaderboardResponse.getMetadata());
                player.setType(3);
                mPlayerList.add(0,player);
            }
            mLeaderboardType = leaderboardResponse.getLeaderboardType();
            mClapLimit = leaderboardResponse.getmClapLimit();
            showClap = leaderboardResponse.getShowClap();

            if (myNode != null){
                mAdapter.showClaim(showClap, mClapLimit, mLeaderboardType, myNode.getUserId());
            }else
                mAdapter.showClaim(showClap, mClapLimit, mLeaderboardType, "");

            // See-all and tips rows are appended only in these two host activities; the all-member
            // host gets neither.
            if (mContext instanceof ChallengesDetailsActivity) {

                // A see-all row (type 4) needs metadata with see-all text.
                if (leaderboardResponse.getMetadata() != null && leaderboardResponse.getMetadata().getSeeAll().getText() != null) {
                    PlayerList playerListSepecial = new PlayerList();
                    playerListSepecial.setMetadata(leaderboardResponse.getMetadata());
                    playerListSepecial.setType(4);
                    mPlayerList.add(playerListSepecial);
                }

                // A tips row (type 5) is added only when tipsData came in the arguments.
                if (tipsData != null) {
                    PlayerList playerListTips = new PlayerList();
                    playerListTips.setTipsData(tipsData);
                    playerListTips.setType(5);
                    mPlayerList.add(playerListTips);
                }

                ((ChallengesDetailsActivity) mContext).FirstTimeDisplayMyPosition(leaderboardResponse, mLeaderboardType, challengeState,  currentTabPosition);

                // The host's last-updated label is set only when both the subtitle and the update
                // time are non-empty.
                if (leaderboardResponse.getMetadata() != null && !TextUtils.isEmpty(leaderboardResponse.getMetadata().getSubTitle()) &&
                        !TextUtils.isEmpty(leaderboardResponse.getMetadata().getUpdateTime())) {
                    ((ChallengesDetailsActivity) mContext).lastUpdatedTime(leaderboardResponse.getMetadata().getSubTitle(), leaderboardResponse.getMetadata().getUpdateTime());
                }

            }else if (mContext instanceof ChallengesCorporateMemberActivity){
                // Same trailing rows and host calls as the details activity branch above.
                if (leaderboardResponse.getMetadata() != null && leaderboardResponse.getMetadata().getSeeAll().getText() != null) {
                    PlayerList playerListSepecial = new PlayerList();
                    playerListSepecial.setMetadata(leaderboardResponse.getMetadata());
                    playerListSepecial.setType(4);
                    mPlayerList.add(playerListSepecial);
                }

                if (tipsData != null) {
                    PlayerList playerListTips = new PlayerList();
                    playerListTips.setTipsData(tipsData);
                    playerListTips.setType(5);
                    mPlayerList.add(playerListTips);
                }

                ((ChallengesCorporateMemberActivity) mContext).FirstTimeDisplayMyPosition(leaderboardResponse, mLeaderboardType, challengeState,  currentTabPosition);
                if (leaderboardResponse.getMetadata() != null && !TextUtils.isEmpty(leaderboardResponse.getMetadata().getSubTitle()) &&
                        !TextUtils.isEmpty(leaderboardResponse.getMetadata().getUpdateTime())) {
                    ((ChallengesCorporateMemberActivity) mContext).lastUpdatedTime(leaderboardResponse.getMetadata().getSubTitle(), leaderboardResponse.getMetadata().getUpdateTime());
                }

            }else if (mContext instanceof ChallengeAllMemberDetailActivity){
                ((ChallengeAllMemberDetailActivity) mContext).FirstTimeDisplayMyPosition(leaderboardResponse, mLeaderboardType, challengeState, currentTabPosition);
            }

            // Refreshes the list only after every row, including the trailing ones, has been
            // added.
            mAdapter.notifyDataSetChanged();

            if (mPlayerList != null && mPlayerList.size() > 0) {
                viewNoInternetConnection.setVisibility(View.GONE);
            }
            // The scroll target counts header, title and trailing rows, so it indexes the full row
            // list. Example: header at 0, title at 1, viewer as the third entry at 4 gives
            // scrollPosition 6.
            for (int m = 0; m < mPlayerList.size(); m++) {
                if (((PlayerList) mPlayerList.get(m)).getUserId() != null){
                    if (myNode != null && myNode.getUserId() != null && myNode.getUserId().equalsIgnoreCase(((PlayerList) mPlayerList.get(m)).getUserId())) {
                        scrollPosition = m;
                    }
                }
            }
            scrollPosition = scrollPosition + 2;
        }
    }

    /**
     * On failure only the loading state is reset; the list keeps whatever it already had.
     */
    @Override
    public void onFailure(REQUEST request, Response retrofitError) {
        isLoading=false;
        hideLoading();
    }

    /**
     * Online, this shows the spinner, and offline with an empty list it shows the no-connection
     * view instead. Offline with rows, it shows neither, and fetchFromAPI still sends the request.
     */
    public final void showLoading() {
        if (CommonMethods.isNetworkAvailable(getActivity())) {
            mPbLoading.setVisibility(View.VISIBLE);
        }else if (mPlayerList == null || mPlayerList.size() == 0){
            viewNoInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    public final void hideLoading() {
        mPbLoading.setVisibility(View.GONE);
    }

    /**
     * Routes a tapped row by the leaderboard type from the latest response; any other type does
     * nothing.
     */
    @Override
    public void rowClick(PlayerList playerList) {
        if (mLeaderboardType == 1){
            // The clan screen opens only with a challenge id and a connection; chat is visible
            // when the clan id equals mUserID.
            if (!TextUtils.isEmpty(mChallengeId)){
                if (CommonMethods.isNetworkAvailable(mContext)){
                    Intent socialIntent = new Intent(mContext, ClanDetailActivity.class);
                    socialIntent.putExtra("clanId", playerList.getUserId());
                    socialIntent.putExtra("challengeId", mChallengeId);
                    socialIntent.putExtra("group_name", playerList.getName());
                    socialIntent.putExtra("group_image", playerList.getImage());
                    socialIntent.putExtra("is_chat_visible", playerList.getUserId().equalsIgnoreCase(mUserID));
                    mContext.startActivity(socialIntent);
                }else {
                    Toast.makeText(mContext, mContext.getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
                }
            }

        }else if (mLeaderboardType == 2){
            Intent intent;
            // When this ProfileData check passes, the viewer's own row opens ProfileActivity and
            // other rows open FriendProfileActivity. Otherwise every row opens NewProfileActivity,
            // with the id passed as friendId.
            if (ProfileData.isAllianzUser(mContext)){
                if (playerList.getUserId().equalsIgnoreCase(ProfileData.getUserId(mContext)))
                    intent = new Intent(mContext, ProfileActivity.class);
                else {
                    intent = new Intent(mContext, FriendProfileActivity.class);
                    intent = CommonMethods.setFriendProfileArguments(intent,playerList.getUserId(),playerList.getName(),playerList.getImage(),"", "", "");
                }
            }else{
                intent = new Intent(mContext, NewProfileActivity.class);
                intent.putExtra("friendId",playerList.getUserId());
                intent.putExtra("fullName", playerList.getName());
                intent.putExtra("source", "");
            }

            mContext.startActivity(intent);
        } else if (mLeaderboardType == 3) {
            // Only the row matching myNodeId opens the corporate member screen; taps on other rows
            // are ignored.
            if (playerList.getUserId().equalsIgnoreCase(myNodeId)) {
                Intent intent = new Intent(mContext, ChallengesCorporateMemberActivity.class);
                intent.putExtra("challengeId", mChallengeId);
                intent.putExtra("corporateId", playerList.getUserId());
                mContext.startActivity(intent);
            }
        }
    }

    @Override
    public void openVideo(String videoUrl) {
        // Opens the URL with whatever app handles ACTION_VIEW; a failure, such as no app to handle
        // it, is only logged.
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
            intent.putExtra("force_fullscreen",true);
            startActivity(intent);
        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Loads the next see-all page when the last row becomes visible. Example: 10 items, first
     * visible index 6 and 4 visible rows give 10 >= 10, so a fetch starts unless one is already
     * running.
     */
    public final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int mVisibleItemCount = mLayoutManager.getChildCount();
            int mTotalItemCount = mLayoutManager.getItemCount();
            int mFirstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

            if ((mVisibleItemCount + mFirstVisibleItemPosition) >= mTotalItemCount) {
                Log.v("TAG", "list reach last");
                // While offline, every scroll event past the end shows a toast.
                if (CommonMethods.isNetworkAvailable(mContext)) {
                    if (!isLoading) {
                        isLoading = true;
                        populateLeaderboard();
                    }
                } else
                    Toast.makeText(mContext, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Passes the last response's data to the host again so it can refresh the viewer's position;
     * does nothing before any response has arrived.
     */
    public void updateMyPostion(){
        if (apiResponseV3 != null){
            if (mContext instanceof ChallengesDetailsActivity){
                ((ChallengesDetailsActivity)mContext).displayMyPosition(apiResponseV3.getData(),mLeaderboardType,challengeState, currentTabPosition);
            }else if (mContext instanceof ChallengesCorporateMemberActivity){
                ((ChallengesCorporateMemberActivity)mContext).displayMyPosition(apiResponseV3.getData(),mLeaderboardType,challengeState, currentTabPosition);
            }else if (mContext instanceof ChallengeAllMemberDetailActivity){
                ((ChallengeAllMemberDetailActivity)mContext).displayMyPosition(apiResponseV3.getData(),mLeaderboardType,challengeState, currentTabPosition);
            }
        }
    }

}
