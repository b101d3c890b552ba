/*
 * Shows a paged leaderboard for one habit and lets the user send friend requests from its rows.
 * onCreate wraps leaderboardList in the adapter, and initViews reads the HABIT_REL_ID extra and
 * starts the first fetch if the device is online. getFriendsSuggestions sends
 * FETCH_HABIT_LEADERBOARD with the current paginationOffset, and onSuccess appends the page and
 * stores the next offset from the response. Each later page is requested by the scroll listener.
 * isFriendLoading keeps that listener from firing while a page is pending, and isFirstTimeLoading
 * decides between the full-screen loader and a footer row.
 */
package com.galridex.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.goalsHabits.adapters.HabitLeaderboardAdapter;
import com.galridex.goalsHabits.models.HabitLeaderboardResponse;
import com.galridex.models.BaseResponse;
import com.galridex.widgets.RecyclerViewDividerDecorator;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class FriendsLongestStreakActivity extends ToolbarActivityNew implements NetworkManager.RequestCallback, HabitLeaderboardAdapter.FriendRequestListener, ToolbarActivityNew.OnToolbarNavigation{

    public Context mContext;
    public RecyclerView mRvSuggestions;
    public HabitLeaderboardAdapter mSuggestionsAdapter;
    public LinearLayoutManager mLayoutManager;
    /**
     * True until the first leaderboard response or failure arrives; it decides whether a fetch
     * shows the full-screen loader or an adapter footer row.
     */
    public boolean isFirstTimeLoading;
    /**
     * This list is shared with the adapter and is only ever appended to, so notifyDataSetChanged
     * is enough to show new rows.
     */
    public ArrayList leaderboardList;
    /**
     * Sent as "pagination" and then replaced by whatever offset the server returns, starting from
     * 0.
     */
    public int paginationOffset = 0;
    /**
     * True while a page request is pending; it also stays true after a page with no rows, which
     * stops scroll-triggered fetches.
     */
    public boolean isFriendLoading;
    public TextView retry;
    public View mLoadingView, viewNoInternetConnection, view_no_result_placeholder;
    public String habitRelId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_longest_streak);
        setToolbar(NAVTYPE.BACK, "");
        setNavigationListener(this);
        mContext = this;
        leaderboardList = new ArrayList();
        // The adapter is created before initViews because initViews attaches it to the
        // RecyclerView.
        mSuggestionsAdapter = new HabitLeaderboardAdapter(this, leaderboardList, this);
        initViews();
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(FriendsLongestStreakActivity.this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("HabitDetail_DiscussionTab", "", "Habit"));
    }

    public final void initViews() {
        mLoadingView = findViewById(R.id.view_loading);
        viewNoInternetConnection = findViewById(R.id.viewNoInternetConnection);
        view_no_result_placeholder = findViewById(R.id.view_no_result_placeholder);
        mRvSuggestions = findViewById(R.id.rv_suggestions);
        retry = (TextView) findViewById(R.id.retry);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRvSuggestions.setLayoutManager(mLayoutManager);
        mRvSuggestions.addItemDecoration(new RecyclerViewDividerDecorator(mContext, R.drawable.divider_recycler_thick));
        mRvSuggestions.setAdapter(mSuggestionsAdapter);
        mRvSuggestions.setNestedScrollingEnabled(false);
        initListeners();
        isFirstTimeLoading = true;
        // Must be read before the first fetch, since it is sent as "userHabitRelId" on every page
        // request.
        habitRelId = getIntent().getExtras().getString("HABIT_REL_ID");
        if (CommonMethods.isNetworkAvailable(this)) {
            getFriendsSuggestions();
        } else
            viewNoInternetConnection.setVisibility(View.VISIBLE);
    }

    public final void initListeners() {
        retry.setOnClickListener(this);
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isFriendLoading) {
                    int childCount = mLayoutManager.getChildCount();
                    int itemCount = mLayoutManager.getItemCount();
                    int firstVisibleItemPos = mLayoutManager.findFirstVisibleItemPosition();
                    // The next page is fetched when the last loaded item is on screen, e.g. first
                    // visible 12 plus 8 children gives 20, which is at least the 20 items.
                    if (firstVisibleItemPos + childCount >= itemCount) {
                        getFriendsSuggestions();
                    }
                }
            }
        };
        mRvSuggestions.addOnScrollListener(onScrollListener);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonMethods.isNetworkAvailable(FriendsLongestStreakActivity.this)) {
                    getFriendsSuggestions();
                } else {
                    CommonMethods.shortToast(FriendsLongestStreakActivity.this, FriendsLongestStreakActivity.this.getString(R.string.no_Internet_connection));
                }
            }
        });
    }

    public final void getFriendsSuggestions() {
        view_no_result_placeholder.setVisibility(View.GONE);
        viewNoInternetConnection.setVisibility(View.GONE);
        // Set before the request goes out so that scroll events during the call do not send
        // duplicate requests for the same offset.
        isFriendLoading = true;
        if (isFirstTimeLoading)
            showLoading(true);
        else {
            // This footer is removed again in onSuccess or onFailure once isFirstTimeLoading has
            // been cleared.
            mSuggestionsAdapter.addLoadingFooter();
            mSuggestionsAdapter.notifyDataSetChanged();
        }
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("pagination", paginationOffset);
        map.put("userHabitRelId", habitRelId);
        NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.FETCH_HABIT_LEADERBOARD, this);
    }

    /**
     * When offline, showLoading(true) leaves visibility as it was and shows a toast instead;
     * showLoading(false) always hides the loader.
     */
    public final void showLoading(boolean isVisible) {
        if (!isVisible || CommonMethods.isNetworkAvailable(this)) {
            mLoadingView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        } else {
            CommonMethods.shortToast(this, getString(R.string.no_Internet_connection));
        }
    }

    @Override
    public void onSuccess(REQUEST request, Response response) {
        // The full-screen loader is hidden for every request type, including REQUEST_FRIEND.
        showLoading(false);
        switch (request) {
            case FETCH_HABIT_LEADERBOARD:
                // Only later pages added a footer, so the first response just clears the flag.
                if (isFirstTimeLoading)
                    isFirstTimeLoading = false;
                else {
                    mSuggestionsAdapter.removeLoadingFooter();
                    mSuggestionsAdapter.notifyDataSetChanged();
                }
                HabitLeaderboardResponse pojo = (HabitLeaderboardResponse) response.body();
                if (pojo != null && pojo.getData() != null) {
                    // The next offset is taken even when the page has no rows.
                    paginationOffset = pojo.getData().getPagination();
                    if (!TextUtils.isEmpty(pojo.getData().getTitle()))
                        setToolbar(NAVTYPE.BACK, pojo.getData().getTitle());
                    if (pojo.getData().getLeaderboard() != null) {
                        // The loading flag is cleared only for a non-empty page. An empty or null
                        // leaderboard leaves it true, so scrolling never asks for more, which acts
                        // as the end of the list.
                        if (pojo.getData().getLeaderboard().size() > 0) {
                            isFriendLoading = false;
                        }
                        leaderboardList.addAll(pojo.getData().getLeaderboard());
                    }
                }
                // The placeholder depends on the whole accumulated list, so an empty later page
                // keeps the rows already shown.
                if (leaderboardList.size() > 0) {
                    mRvSuggestions.setVisibility(View.VISIBLE);
                    mSuggestionsAdapter.notifyDataSetChanged();
                } else {
                    mRvSuggestions.setVisibility(View.GONE);
                    view_no_result_placeholder.setVisibility(View.VISIBLE);
                }
                break;
            case REQUEST_FRIEND:
                BaseResponse baseResponse = (BaseResponse) response.body();
                if (baseResponse != null && baseResponse.getData() != null && baseResponse.getData().getMessage() != null) {
                    CommonMethods.shortToast(mContext, baseResponse.getData().getMessage());
                }
                break;
        }
    }

    @Override
    public void onFailure(REQUEST request, Response response) {
        showLoading(false);
        switch (request) {
            case FETCH_HABIT_LEADERBOARD:
                // A failure always clears the flag and leaves paginationOffset unchanged, so the
                // next scroll or retry asks for the same page again.
                isFriendLoading = false;
                if (isFirstTimeLoading)
                    isFirstTimeLoading = false;
                else {
                    mSuggestionsAdapter.removeLoadingFooter();
                    mSuggestionsAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onFriendRequested(HabitLeaderboardResponse.Leaderboard healthStoreProductDataItem) {
        // The numeric user id is turned into a String by concatenation before it is sent as
        // "galridexFriendId".
        requestFriend(healthStoreProductDataItem.getUserId() + "", healthStoreProductDataItem.getReason());
    }

    public final void requestFriend(String healthStoreProductDataItem, String serviceActionReason) {
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("galridexFriendId", healthStoreProductDataItem);
        // A null or empty reason is sent as an empty string.
        map.put("requestReason", TextUtils.isEmpty(serviceActionReason) ? "" : serviceActionReason);
        NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.REQUEST_FRIEND, this);
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onUpNavigation() {
        finish();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }
}
