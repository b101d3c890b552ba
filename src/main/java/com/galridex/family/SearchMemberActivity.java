/*
 * Searches family members by name from the toolbar SearchView and pages the results into a
 * RecyclerView. A query change clears the list and restarts a 500 ms timer, and only when the
 * timer runs out is the first page requested. Later pages load when the user scrolls down to the
 * end. A generation counter drops replies that belong to an earlier query. The invite button and
 * up navigation both open InviteFamilyMemberActivityV2 and close this screen.
 */
package com.galridex.family;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.family.adapter.SearchMemberAdapter;
import com.galridex.family.model.SearchMember;
import com.galridex.generic.model.GenericCardBase;
import com.galridex.widgets.RecyclerViewDividerDecorator;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class SearchMemberActivity extends ToolbarActivityNew implements SearchMemberAdapter.OnActionListener, ToolbarActivityNew.OnToolbarSearchListener, ToolbarActivityNew.OnToolbarNavigation {
    public RecyclerView mRvResult;
    public TextView mBtnTryInvite;
    public TextView mTvResult;
    public SearchMemberAdapter mAdapter;
    /**
     * The same list object is handed to the adapter, so the adapter shows whatever is added here
     * or cleared here.
     */
    public List mMembersList;
    public SearchView searchView;
    public LinearLayoutManager layoutManager;
    /**
     * Set while a request is in flight so scrolling does not start a second page request.
     */
    public boolean isLoading = false;
    /**
     * Holds the page value the server sent with its last reply and is sent back with the next
     * request. A value of -1 stops scroll loading, and a new query resets it to 0.
     */
    public int pagination = 0;
    /**
     * Counts query changes, so a response for an earlier query can be told apart and ignored.
     */
    private int searchGeneration = 0;
    public View mNoResultsView;
    public RecyclerView.OnScrollListener onScrollListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMembersList = new ArrayList<>();
        setContentView(R.layout.activity_search_member);
        setToolbar(NAVTYPE.BACK, "");
        setNavigationListener(this);
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0,
                ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Family", "", "FamilySearchMember"));
        initViews();
    }

    public final void initViews() {
        mNoResultsView = findViewById(R.id.layout_no_results);
        mBtnTryInvite = findViewById(R.id.btn_try_invite);
        mTvResult = findViewById(R.id.tv_result);
        mRvResult = findViewById(R.id.rv_results);
        mAdapter = new SearchMemberAdapter(this, mMembersList, this);
        layoutManager = new LinearLayoutManager(this);
        mRvResult.setLayoutManager(layoutManager);
        mRvResult.addItemDecoration(new RecyclerViewDividerDecorator(this, R.drawable.divider_recycler));
        mRvResult.setAdapter(mAdapter);
        initListeners();
    }

    public final void initListeners() {
        mBtnTryInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SearchMemberActivity.this, InviteFamilyMemberActivityV2.class));
                finish();
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // Load the next page when scrolled to the end of the list
        onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!isLoading) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    // For example, with 5 children visible, the first at position 15 and 20 items
                    // in total, 5 + 15 >= 20, so the next page loads on a downward scroll. A list
                    // still showing position 0 never triggers this.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount && (pastVisibleItems != 0) && dy > 0 && pagination != -1) {
                        searchMember();
                    }
                }
            }
        };
        mRvResult.addOnScrollListener(onScrollListener);
    }

    /**
     * Reads the query from searchView, which is assigned in onCreateToolbarMenu. The current
     * generation is captured so the reply can be matched against it.
     */
    public final void searchMember() {
        isLoading = true;
        final int generation = searchGeneration;
        Map<String, Object> objectMap = NetworkManager.getInstance().getRequestQueryMap();
        objectMap.put("searchStr", searchView.getQuery().toString());
        objectMap.put("pagination", pagination);
        NetworkManager.getInstance().request(getApplicationContext(),
                objectMap, REQUEST.SEARCH_FAMILY_MEMBER, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        // If the query changed after this request was sent, the reply is dropped
                        // whole, leaving the list and pagination untouched.
                        if (generation != searchGeneration) {
                            return;
                        }
                        isLoading = false;
                        SearchMember searchResponse = (SearchMember) response.body();
                        if (searchResponse != null) {
                            if (searchResponse != null && searchResponse.getData() != null) {
                                pagination = searchResponse.getData().getPagination();
                                if (searchResponse.getData().getCards() != null) {
                                    List<GenericCardBase.GenericCard> nextCards = searchResponse.getData().getCards();
                                    // Each page is appended, so the results pile up across scroll
                                    // loads until the next query clears them.
                                    mMembersList.addAll(nextCards);
                                    if (mMembersList.size() > 0) {
                                        mNoResultsView.setVisibility(View.GONE);
                                        mRvResult.setVisibility(View.VISIBLE);
                                        mTvResult.setText("Results");
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        // An empty list after a reply shows the no-results layout
                                        // and the prompt text in place of the list.
                                        mNoResultsView.setVisibility(View.VISIBLE);
                                        mRvResult.setVisibility(View.GONE);
                                        mTvResult.setText("Search your family member by name");
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                        isLoading = false;
                    }
                });
    }

    @Override
    public void onDestroy() {
        destroyListeners();
        super.onDestroy();
    }

    public final void destroyListeners() {
        // The scroll listener may not have been created if initialization stopped early, hence the
        // null check.
        if (onScrollListener != null)
            mRvResult.removeOnScrollListener(onScrollListener);

        mBtnTryInvite.setOnClickListener(null);
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_only_search, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        // The search field is expanded as soon as the menu is built, so the user can type straight
        // away; the search listener is registered only after searchView exists.
        searchMenuItem.expandActionView();
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setQueryHint("Search by name");
        setToolbarSearchListener(this);
        return true;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onSearchTextChange(String query) {
        // Only queries longer than three characters search: "Anna" (4) starts one, "Ann" (3)
        // leaves the current results and pending timer as they are.
        if (!TextUtils.isEmpty(query) && query.length() > 3) {
            pagination = 0;
            searchGeneration++;
            mMembersList.clear();
            mAdapter.notifyDataSetChanged();
            // Cancelling before restarting makes each keystroke push the search 500 ms further
            // out, so one request is sent after typing pauses.
            searchTimer.cancel();
            searchTimer.start();
        }
    }

    @Override
    public void onSearchTextSubmit(String query) {

    }

    @Override
    public void onSearchBarOpen() {

    }

    @Override
    public void onSearchBarClose() {

    }

    @Override
    public void onUpNavigation() {
        // Up navigation opens the invite screen rather than just returning to the previous screen.
        startActivity(new Intent(SearchMemberActivity.this, InviteFamilyMemberActivityV2.class));
        finish();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    // Debounces typing before running the search
    public final CountDownTimer searchTimer = new CountDownTimer(500, 100) {
        @Override
        public void onTick(long millis) {

        }

        @Override
        public void onFinish() {
            // Runs once the 500 ms countdown finishes without another restart; the 100 ms ticks do
            // nothing.
            searchMember();
        }
    };
}
