/*
 * Shows a paged list of challenge cards for the "keyword" intent extra. onCreate connects a
 * RecyclerView to a GenericFoodStoreCardAdapter that shares arrayList, then fetches page 0. The
 * scroll listener asks for the next page once the last rows come into view, and each successful
 * response appends cards and advances pagination. isLoading allows one request at a time, and
 * shouldLoadMore stops paging after an empty page. A RESULT_OK for request code 7070 clears the
 * list and starts again from page 0.
 */
package com.galridex.challenges.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class ChallengesByTypeActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    public String keyword;
    /**
     * The adapter holds this same list, so responses append to it and a reset clears it; each
     * change is followed by notifyDataSetChanged.
     */
    public final ArrayList arrayList = new ArrayList<>();
    public GenericFoodStoreCardAdapter challengesMainAdapter;
    public LinearLayoutManager mLayoutManager;
    public ProgressBar mPbLoading;
    /**
     * Zero-based page sent with each request. It advances only in onSuccess, so after a failure
     * the next scroll asks for the same page again.
     */
    public int pagination = 0;
    /**
     * Set while a request is in flight, so that scroll events don't fire duplicate requests for
     * the same page.
     */
    public boolean isLoading = false;
    public Context mContext;
    /**
     * Cleared when a response brings no cards, which stops further page requests until the 7070
     * reset turns it back on.
     */
    public boolean shouldLoadMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenges_by_type);
        mContext = this;
        if(getIntent() != null && getIntent().hasExtra("keyword")) {
            keyword = getIntent().getStringExtra("keyword");
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Social_Challenges_List", keyword, "Challenge"));
        }
        if(getIntent() != null && getIntent().hasExtra("title")) {
            String title = getIntent().getStringExtra("title");
            setToolbar(NAVTYPE.BACK, title);
        }
        setNavigationListener(this);
        mPbLoading = findViewById(R.id.pb_loading);
        RecyclerView mRvChallengeList = findViewById(R.id.smartList);
        challengesMainAdapter = new GenericFoodStoreCardAdapter(this, arrayList, "Social_Challenges_List", null, getSupportFragmentManager(), REQUEST.CHALLENGE_LISTING_VIEW_ALL,"opensans_regular", "AllChallenges",false,"");
        mLayoutManager = new LinearLayoutManager(mContext);
        mRvChallengeList.setLayoutManager(mLayoutManager);
        mRvChallengeList.setAdapter(challengesMainAdapter);
        mRvChallengeList.addOnScrollListener(onScrollListener);
        getChallengesList(mContext);
    }

    public final void getChallengesList(Context context) {
        // With no network nothing is sent and isLoading stays false, so a later scroll tries
        // again.
        if (CommonMethods.isNetworkAvailable(this)) {
            isLoading = true;
            showLoading(true);
            NetworkManager networkManager = NetworkManager.getInstance();
            Map<String, Object> attributes = networkManager.getRequestQueryMap();
            attributes.put("keyword", keyword);
            attributes.put("page", pagination);

            networkManager.request(getApplicationContext(), attributes, REQUEST.CHALLENGE_LISTING_VIEW_ALL, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    FetchHealthStoreComponentsResponse fetchHealthStoreComponentsResponse = (FetchHealthStoreComponentsResponse) response.body();
                    // Only a non-empty card list counts as a page. A null body, missing data or
                    // empty list ends paging, and pagination still advances below.
                    if (fetchHealthStoreComponentsResponse != null && fetchHealthStoreComponentsResponse.getData() != null  && fetchHealthStoreComponentsResponse.getData().getCards() !=null && fetchHealthStoreComponentsResponse.getData().getCards().size()>0) {
                        arrayList.addAll(fetchHealthStoreComponentsResponse.getData().getCards());
                    } else {
                        shouldLoadMore = false;
                    }
                    if (fetchHealthStoreComponentsResponse != null && fetchHealthStoreComponentsResponse.getData() != null) {
                        challengesMainAdapter.setAnalyticsScreen(fetchHealthStoreComponentsResponse.getData().getAnalyticsScreen(), fetchHealthStoreComponentsResponse.getData().getAnalyticsPrefix());
                    }
                    challengesMainAdapter.notifyDataSetChanged();
                    showLoading(false);
                    isLoading = false;
                    pagination++;
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    showLoading(false);
                    isLoading = false;
                }
            });
        }
    }

    public final void showLoading(boolean show) {
        mPbLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    public final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (!isLoading && shouldLoadMore) {
                // Despite its name this is the number of attached child views, about the visible
                // rows. With 20 items and 5 rows showing from position 15, 5 + 15 >= 20 triggers
                // the next page.
                int totalItemCount = mLayoutManager.getChildCount();
                int recyclerViewItemCount = mLayoutManager.getItemCount();
                int currentFirstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                if (totalItemCount + currentFirstVisibleItem >= recyclerViewItemCount) {
                    // findFirstVisibleItemPosition gives -1 (RecyclerView.NO_POSITION) when no row
                    // is visible, so a list that is empty or not yet laid out doesn't load from
                    // here.
                    if (currentFirstVisibleItem >= 0) {
                        getChallengesList(mContext);
                    }
                }
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            if(requestCode == 7070) {
                // The list is cleared and the adapter notified before page 0 is fetched again with
                // paging turned back on.
                arrayList.clear();
                pagination = 0;
                shouldLoadMore = true;
                challengesMainAdapter.notifyDataSetChanged();
                getChallengesList(mContext);
            }
        }
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }
}
