/*
 * Lets the user invite friends to one challenge, either one at a time or all at once; the
 * challenge comes from the "challengeId" intent extra. Startup loads a paged suggestion list into
 * one RecyclerView. Typing three or more characters in the toolbar search swaps that list for a
 * second RecyclerView, which is fed by a debounced, paged search. Both lists load another page
 * when scrolled to the end, and both requests report back to the shared onSuccess and onFailure,
 * which switch on the request type. Row taps in either adapter come back through changeStatus and
 * send a single invite, while the invite-all button sends one request that covers every friend.
 */
package com.galridex.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.social.models.FetchChallengeFriendsFriend;
import com.galridex.social.models.FetchChallengeFriendsResponse;
import com.galridex.widgets.RecyclerViewDividerDecorator;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class ChallengeInviteActivity extends ToolbarActivityNew implements NetworkManager.RequestCallback, ChallengesFriendAdapter.FriendRequestListener, ToolbarActivityNew.OnToolbarNavigation, ToolbarActivityNew.OnToolbarSearchListener {

    public ArrayList mSuggestionList;
    public ChallengesFriendAdapter mSuggestionsAdapter;
    public LinearLayoutManager mLayoutManager;
    /**
     * isFriendLoading and isLoading stop the suggestion and search scroll listeners from firing a
     * second request while one is in flight. isFirstTimeLoading decides whether the first
     * suggestions page uses the full-screen loader or a list footer.
     */
    public boolean isFriendLoading, isLoading, isFirstTimeLoading;
    public Context mContext;
    public View mNoResultPlaceholder, mLoadingView,noFriendLayout;
    public TextView inviteAll;
    public RecyclerView mRvSuggestions, mRvSearchResult;
    public ArrayList mUserList;
    public ChallengesFriendAdapter mSearchFriendAdapter;
    public LinearLayoutManager mLayoutManagerSearch;
    /**
     * mPagination is the search page cursor and paginationOffset is the suggestions cursor. Each
     * is replaced by the pagination value the server returns and is sent back with the next
     * request of its kind.
     */
    public int mPagination, paginationOffset;
    /**
     * Bumped whenever a new query starts; responses of earlier queries are ignored.
     */
    private int mSearchGeneration;
    public String searchString;
    /**
     * Set by the invite-all button and cleared by a single-row invite. inviteFriend reads it to
     * choose between the "ALL" request and one user id.
     */
    public boolean isInviteAll;
    public String challengesId;
    /**
     * Label for the invite-all button, taken from the suggestions response. When it is empty,
     * showHideButton hides the button.
     */
    public String mInviteText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenges_friends);
        setToolbar(NAVTYPE.BACK, "Challenge Friends");
        setNavigationListener(this);
        setToolbarSearchListener(this);

        mContext = this;

        // The challenge id is read once here and sent with every request this screen makes. The
        // screen visit is logged only when the extra is present.
        if(getIntent()!=null&&getIntent().hasExtra("challengeId")){
            challengesId=getIntent().getStringExtra("challengeId");
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this,0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Social_Challenges_Invite_Friends", challengesId,"Challenge"));
        }

        mSuggestionList = new ArrayList<>();
        // Each adapter is given the list object itself, so later addAll and clear calls on
        // mSuggestionList and mUserList change what is shown once the adapter is notified.
        mSuggestionsAdapter = new ChallengesFriendAdapter(mSuggestionList, this, this);

        mUserList = new ArrayList<>();
        mSearchFriendAdapter = new ChallengesFriendAdapter(mUserList, this, this);

        initViews();
    }

    public final void initViews() {
        mNoResultPlaceholder = findViewById(R.id.view_no_result_placeholder);
        noFriendLayout=findViewById(R.id.noFriendLayout);
        mLoadingView = findViewById(R.id.view_loading);
        inviteAll = findViewById(R.id.inviteAll);
        mRvSuggestions = findViewById(R.id.rv_suggestions);
        mRvSearchResult = findViewById(R.id.rv_results);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRvSuggestions.setLayoutManager(mLayoutManager);
        mRvSuggestions.addItemDecoration(new RecyclerViewDividerDecorator(mContext, R.drawable.divider_recycler_thick));
        mRvSuggestions.setAdapter(mSuggestionsAdapter);
        mRvSuggestions.setNestedScrollingEnabled(false);

        mLayoutManagerSearch = new LinearLayoutManager(mContext);
        mRvSearchResult.setLayoutManager(mLayoutManagerSearch);
        mRvSearchResult.addItemDecoration(new RecyclerViewDividerDecorator(mContext, R.drawable.divider_recycler_thick));
        mRvSearchResult.setAdapter(mSearchFriendAdapter);
        mRvSearchResult.setNestedScrollingEnabled(false);

        initListeners();

        // Set before the first fetch, so that its response hides the full-screen loader and
        // enables invite-all rather than removing a footer that was never added.
        isFirstTimeLoading = true;
        getFriendsSuggestions();
    }

    /**
     * Sends one invite request for the current challenge. With isInviteAll set, the friend
     * argument is not read and "friends" is "ALL". The success toast appears as soon as the
     * request is handed to NetworkManager, before any reply arrives. Neither callback switch has a
     * case for INVITE_FRIEND_BY_ID, so the reply changes nothing on screen.
     */
    public final void inviteFriend(FetchChallengeFriendsFriend friend) {
        if(CommonMethods.isNetworkAvailable(mContext)){
            Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
            requestQueryMap.put("challengeId", challengesId);
            if (isInviteAll) {
                requestQueryMap.put("friends", "ALL");

                // Greys out the button and drops its click listener, so the invite-all request
                // cannot be sent a second time from this screen.
                setInviteAllButtonData(true);
            } else {
                requestQueryMap.put("friends", friend.getUserId());
            }
            NetworkManager.getInstance().request(mContext.getApplicationContext(), requestQueryMap, REQUEST.INVITE_FRIEND_BY_ID, this);
            CommonMethods.timeToast(mContext,"Invite sent successfully");
        }else{
            CommonMethods.timeToast(mContext,getResources().getString(R.string.no_Internet_connection));
        }
    }

    public final void initListeners() {
        RecyclerView.OnScrollListener friendListScrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isFriendLoading) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    // Loads the next page once the last item is on screen. For example, with 20
                    // items, the first visible at index 14 and 6 on screen, 6 + 14 >= 20 triggers
                    // a request. The loading flag checked above stops repeated scroll events from
                    // sending the same page again.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        getFriendsSuggestions();
                    }
                }
            }
        };

        RecyclerView.OnScrollListener friendSearchScrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isLoading) {
                    int visibleItemCount = mLayoutManagerSearch.getChildCount();
                    int totalItemCount = mLayoutManagerSearch.getItemCount();
                    int pastVisiblesItems = mLayoutManagerSearch.findFirstVisibleItemPosition();

                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // Requests the next search page using the current query, mPagination and
                        // search generation.
                        searchFriend(searchString);
                    }
                }
            }
        };
        mRvSuggestions.addOnScrollListener(friendListScrollListener);
        mRvSearchResult.addOnScrollListener(friendSearchScrollListener);

    }

    /**
     * Switches invite-all between disabled (gray, no click handler) and enabled (parrot color,
     * click handler). The button is first enabled when the initial suggestions page arrives.
     */
    public final void setInviteAllButtonData(boolean disable) {
        if (disable) {
            inviteAll.setBackgroundColor(getResources().getColor(R.color.gray));
            inviteAll.setOnClickListener(null);
        } else {
            inviteAll.setBackgroundColor(getResources().getColor(R.color.parrot));
            inviteAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks every row in both lists as invited locally before the request is sent.
                    // The empty friend object exists only because inviteFriend takes an argument.
                    isInviteAll = true;
                    mSuggestionsAdapter.changeStatus();
                    mSearchFriendAdapter.changeStatus();
                    FetchChallengeFriendsFriend user = new FetchChallengeFriendsFriend();
                    inviteFriend(user);
                }
            });
        }

    }


    /**
     * Debounce for search: each qualifying keystroke cancels and restarts this timer, so onFinish
     * runs only after 500 ms with no new change. The ticks do nothing.
     */
    public final CountDownTimer searchTimer = new CountDownTimer(500, 100) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Each new query starts from the first page with an empty list, so old results are not
            // mixed with new ones. Requests still out belong to the old query and are dropped.
            mSearchGeneration++;
            mPagination = 0;
            mUserList.clear();
            mSearchFriendAdapter.notifyDataSetChanged();

            if (!TextUtils.isEmpty(searchString)) {
                searchFriend(searchString);
            }
        }
    };


    /**
     * Starts the request for one search page. The generation captured here is compared when the
     * reply arrives. A reply to a query that searchTimer has since replaced therefore never
     * reaches onSuccess or onFailure, and it cannot append stale rows to mUserList.
     */
    public final void searchFriend(String search) {
        showLoading(true);
        isLoading = true;

        Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
        requestQueryMap.put("search", search);
        requestQueryMap.put("challengeId", challengesId);
        requestQueryMap.put("pagination", mPagination);

        final int generation = mSearchGeneration;
        NetworkManager.getInstance().request(getApplicationContext(), requestQueryMap, REQUEST.CHALLENGES_SEARCH_FRIENDS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestType, Response response) {
                if (generation == mSearchGeneration) {
                    ChallengeInviteActivity.this.onSuccess(requestType, response);
                }
            }

            @Override
            public void onFailure(REQUEST requestType, Response response) {
                if (generation == mSearchGeneration) {
                    ChallengeInviteActivity.this.onFailure(requestType, response);
                }
            }
        });
    }

    /**
     * Requests the suggestions page at paginationOffset. Later pages show a footer row in the list
     * instead of the full-screen loader, and onSuccess or onFailure removes that footer.
     */
    public final void getFriendsSuggestions() {
        isFriendLoading = true;

        if (isFirstTimeLoading) {
            showLoading(true);
        } else {
            mSuggestionsAdapter.addLoadingFooter();
            mSuggestionsAdapter.notifyDataSetChanged();
        }
        Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
        requestQueryMap.put("challengeId", challengesId);
        requestQueryMap.put("pagination", paginationOffset);
        NetworkManager.getInstance().request(mContext.getApplicationContext(), requestQueryMap, REQUEST.FETCH_CHALLENGE_FRIENDS, this);
    }

    /**
     * The loading view is changed only while a network is available. When offline, it stays as it
     * was and a toast is shown instead.
     */
    public final void showLoading(boolean loading) {
        if (CommonMethods.isNetworkAvailable(this)) {
            mLoadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }else{
            CommonMethods.shortToast(this,getString(R.string.no_Internet_connection));
        }
    }

    @Override
    public void onSuccess(REQUEST requestType, Response response) {
        switch (requestType) {
            case FETCH_CHALLENGE_FRIENDS: {
                if (mContext != null) {
                    if (isFirstTimeLoading) {
                        isFirstTimeLoading = false;
                        showLoading(false);
                        setInviteAllButtonData(false);
                    } else {
                        mSuggestionsAdapter.removeLoadingFooter();
                        mSuggestionsAdapter.notifyDataSetChanged();
                    }
                    FetchChallengeFriendsResponse inviteFriendsResponse = (FetchChallengeFriendsResponse) response.body();
                    if (inviteFriendsResponse != null && inviteFriendsResponse.getData() != null) {
                        mInviteText=inviteFriendsResponse.getData().getInviteText();
                        // The cursor for the next page comes from the server, so this code never
                        // counts items itself.
                        paginationOffset = inviteFriendsResponse.getData().getPagination();
                        if (inviteFriendsResponse.getData().getFriends() != null) {
                            // isFriendLoading is cleared only when this page brought friends.
                            // After an empty or missing page it stays true, and the scroll
                            // listener asks for no more suggestions.
                            if (inviteFriendsResponse.getData().getFriends().size() > 0) {
                                isFriendLoading = false;
                            }
                            mSuggestionList.addAll(inviteFriendsResponse.getData().getFriends());
                        }
                    }
                    // When there are no suggestions, the no-friend layout is shown and invite-all
                    // is hidden. Otherwise showHideButton below may still hide the button if there
                    // is no invite text.
                    if(mSuggestionList.size()>0){
                        mRvSuggestions.setVisibility(View.VISIBLE);
                        inviteAll.setVisibility(View.VISIBLE);
                        mSuggestionsAdapter.notifyDataSetChanged();
                    }else{
                        mRvSuggestions.setVisibility(View.GONE);
                        noFriendLayout.setVisibility(View.VISIBLE);
                        inviteAll.setVisibility(View.GONE);
                    }
                    showHideButton();

                }
            }
            break;

            case CHALLENGES_SEARCH_FRIENDS: {
                showLoading(false);
                isLoading = false;
                FetchChallengeFriendsResponse searchResponse = (FetchChallengeFriendsResponse) response.body();
                // A non-empty page is appended and the search cursor moves to the server's value.
                if (searchResponse != null && searchResponse.getData() != null && searchResponse.getData().getFriends() != null && searchResponse.getData().getFriends().size() > 0) {
                    mUserList.addAll(searchResponse.getData().getFriends());
                    mSearchFriendAdapter.notifyDataSetChanged();
                    mPagination = searchResponse.getData().getPagination();
                } else {
                    // An empty page with a pagination of zero or less clears the results. An empty
                    // page with a positive pagination leaves both the list and the cursor
                    // unchanged.
                    if(searchResponse != null && searchResponse.getData()!= null && searchResponse.getData().getPagination() <= 0) {
                        mPagination = 0;
                        mUserList.clear();
                        mSearchFriendAdapter.notifyDataSetChanged();
                    }
                }
                if(mUserList.size()>0){
                    mNoResultPlaceholder.setVisibility(View.GONE);
                }else{
                    mNoResultPlaceholder.setVisibility(View.VISIBLE);
                }
            }
            break;

        }
    }

    /**
     * Callers run this after setting invite-all visible, so a missing invite text still hides the
     * button; otherwise the text becomes the button label.
     */
    public final void showHideButton(){
        if(TextUtils.isEmpty(mInviteText)){
            inviteAll.setVisibility(View.GONE);
        }else{
            inviteAll.setText(mInviteText);
        }
    }

    @Override
    public void onFailure(REQUEST requestType, Response response) {
        switch (requestType) {
            case FETCH_CHALLENGE_FRIENDS: {
                // The loading flag is cleared here, unlike after an empty successful page, so
                // scrolling to the end again retries the same paginationOffset.
                isFriendLoading = false;
                if (isFirstTimeLoading) {
                    isFirstTimeLoading = false;
                    showLoading(false);
                } else {
                    mSuggestionsAdapter.removeLoadingFooter();
                    mSuggestionsAdapter.notifyDataSetChanged();
                }
            }
            break;

            case CHALLENGES_SEARCH_FRIENDS: {
                showLoading(false);
                isLoading = false;
            }
            break;
        }
    }

    /**
     * Listener for changing status of the friend and sending request
     **/
    @Override
    public void changeStatus(FetchChallengeFriendsFriend user) {
        // Either adapter calls this when a row's "invite" status is tapped. Clearing isInviteAll
        // makes inviteFriend send only this user's id.
        isInviteAll = false;
        inviteFriend(user);
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_only_search, menu);
        setToolbar(NAVTYPE.BACK,"Challenge Friends");

        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        // The action view is expanded right away, so the search field opens as soon as the menu is
        // built.
        myActionMenuItem.expandActionView();
        SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setQueryHint("Search your friend list");
        setToolbarSearchListener(this);
        return true;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {

        return false;
    }

    @Override
    public void onUpNavigation() {
        finish();
    }

    @Override
    public void onSearchBarOpen() {

    }

    @Override
    public void onSearchBarClose() {

    }

    /**
     * Queries of two characters or fewer send nothing: they reset the search cursor and hide the
     * loader, and an empty query also brings back the suggestion view. Longer queries restart the
     * debounce timer and show the results list, which is cleared in onFinish rather than here.
     */
    @Override
    public void onSearchTextChange(String search) {
        searchString = search;
        mNoResultPlaceholder.setVisibility(View.GONE);

        // For example, "ab" returns here, while "abc" goes on to restart the timer.
        if (TextUtils.isEmpty(searchString) || searchString.length() <= 2) {
            mPagination = 0;
            if (TextUtils.isEmpty(searchString)) {
                mUserList.clear();
                mSearchFriendAdapter.notifyDataSetChanged();
                mRvSearchResult.setVisibility(View.GONE);
                if(mSuggestionList.size()>0){
                    mRvSuggestions.setVisibility(View.VISIBLE);
                    inviteAll.setVisibility(View.VISIBLE);
                }else{
                    noFriendLayout.setVisibility(View.VISIBLE);
                    inviteAll.setVisibility(View.GONE);
                }
                showHideButton();
            }
            showLoading(false);
            return;
        }

        searchTimer.cancel();
        searchTimer.start();
        mRvSearchResult.setVisibility(View.VISIBLE);
        mRvSuggestions.setVisibility(View.GONE);
        inviteAll.setVisibility(View.GONE);
        showHideButton();
        noFriendLayout.setVisibility(View.GONE);

    }

    @Override
    public void onSearchTextSubmit(String search) {
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }
}
