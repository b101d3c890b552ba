/*
 * Builds a horizontally scrolling card of stories and loads more pages as the user scrolls to its
 * end. createView inflates the layout and gives its list a horizontal layout manager. bindView
 * fills a fresh list from the card's data, attaches an adapter and a touch listener that logs
 * leftward swipes, and installs the scroll listener. That listener calls fetchStories when the
 * last item comes into view, and fetchStories appends the next page to coaches before refreshing
 * the adapter. The fields coaches, adapter, pagination, shouldLoadMoreData and isLoadingData are
 * shared between these steps, so bindView must run before any scroll-triggered fetch.
 */
package com.galridex.goqiiplay.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.adapters.HorizontalStoriesAdapter;
import com.galridex.healthstore.BaseCardViewInterface;
import com.galridex.models.genericcomponents.StoriesBuilderModel;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class StoriesViewBuilder extends BaseCardViewInterface {

    public static LinearLayoutManager linearLayoutManager;
    public ArrayList coaches;
    public Activity mActivity;
    /**
     * Set to false once a fetch returns no stories, which stops further fetches until the next
     * bindView resets it.
     */
    public boolean shouldLoadMoreData = true;
    /**
     * Page number sent with the next fetch; bindView resets it to 2 and each non-empty response
     * raises it by one.
     */
    public int pagination = 2;
    public String analyticsPrefix;
    public HorizontalStoriesAdapter adapter;
    /**
     * Gesture state written by the touch listener that bindView attaches.
     */
    public float downX, downY;
    public boolean moved;

    public StoriesViewBuilder(Activity mActivity, String screen, String analyticsPrefix) {
        this.mActivity = mActivity;
        this.analyticsPrefix = analyticsPrefix;
    }

    /**
     * True while a request is in flight, so later scroll callbacks do not start a second fetch;
     * both callbacks of fetchStories clear it.
     */
    public boolean isLoadingData;

    public static View createView(Activity mActivity, ViewGroup viewGroup) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.galridex_play_horizontal_coach_list_card, viewGroup, false);
        RecyclerView rvHorizontalCoachesList = view.findViewById(R.id.rvHorizontalCoachesList);
        // This static field refers to the layout manager of the view created most recently.
        linearLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        rvHorizontalCoachesList.setLayoutManager(linearLayoutManager);
        return view;
    }

    /**
     * Sets the global report flag from the card, then, when the card has data, rebuilds the list
     * from scratch, casting each item to StoriesBuilderModel and resetting the paging state so
     * loading restarts for this card.
     */
    public void bindView(ViewGroup holder, Card cardItem, String screen, int position) {
        CommonEnviornment.isReportEnabled = cardItem.isCanReport();
        RecyclerView rvHorizontalCoachesList = holder.findViewById(R.id.rvHorizontalCoachesList);
        if (cardItem.getCardData() != null) {
            coaches = new ArrayList<>();
            pagination = 2;
            shouldLoadMoreData = true;
            for (CardData datum : cardItem.getCardData()) {
                coaches.add((StoriesBuilderModel) datum.getData());
            }
            adapter = new HorizontalStoriesAdapter(mActivity, coaches, screen);
            rvHorizontalCoachesList.setAdapter(adapter);
            // The listener only watches the gesture; because it returns false, the RecyclerView
            // still receives the events and scrolls.
            rvHorizontalCoachesList.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        this.downX = event.getX();
                        this.downY = event.getY();
                        this.moved = false;

                        break;
                    case MotionEvent.ACTION_MOVE:

                        // If a move arrives with no recorded start point, the first move's
                        // coordinates become the start.
                        if (!moved && (downX == 0 && this.downX == 0)) {

                            this.downX = event.getX();
                            this.downY = event.getY();
                        }

                        this.moved = true;
                        break;
                    case MotionEvent.ACTION_UP:

                        if (moved) { // Swipe event

                            // A positive difference means the finger ended left of where it began,
                            // e.g. down at 300 and up at 120 gives 180 and is logged as a
                            // horizontal scroll; a rightward swipe logs nothing.
                            if (this.downX - event.getX() > 0) {
                                // Swipe Left detected
                                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, cardItem.getKeyword(), "", "", "", position, cardItem.getCardType(), cardItem.getItemType(), "", AnalyticsConstants.HorizontalScroll, -1, null, null);

                            }
                        }
                        break;
                }
                return false; //allow other events like Click to be processed
            });
        }
        // The list is reused for other cards, so the listener of an earlier bind is removed.
        rvHorizontalCoachesList.clearOnScrollListeners();
        // The same listener instance is added on every bind, so it reads whatever paging state the
        // latest bindView set.
        rvHorizontalCoachesList.addOnScrollListener(onScrollListener);
    }

    /**
     * Fetches when the user reaches the end of the list: with 4 children on screen, the first at
     * position 11 and 15 items in all, 4 + 11 >= 15 starts a fetch.
     */
    public RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            if (!isLoadingData) {

                if (shouldLoadMoreData) {

                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisible = layoutManager.findFirstVisibleItemPosition();

                    if ((visibleItemCount + pastVisible) >= totalItemCount) {

                        // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when
                        // no item is laid out, so an empty list does not fetch.
                        if (pastVisible >= 0) {

                            isLoadingData = true;
                            fetchStories();
                        }
                    }
                }
            }
        }
    };

    /**
     * Requests the page held in pagination, with the stories type, added to the common query map
     * from NetworkManager.
     */
    public final void fetchStories() {
        Map<String, Object> requestData = NetworkManager.getInstance().getRequestQueryMap();
        requestData.put("pagination", pagination);
        requestData.put("type", CommonEnviornment.STORIES_TYPE);
        NetworkManager.getInstance().request(mActivity, requestData, REQUEST.FETCH_STORIES, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                FetchHealthStoreComponentsResponse storiesResponse = (FetchHealthStoreComponentsResponse) response.body();
                if (storiesResponse != null && storiesResponse.getData() != null) {
                    // An empty card list or an empty first card ends paging; only the first card
                    // of a response is read.
                    if (storiesResponse.getData().getCards().isEmpty() || storiesResponse.getData().getCards().get(0).getCardData().size() < 1) {
                        shouldLoadMoreData = false;
                    } else {
                        for (CardData datum : storiesResponse.getData().getCards().get(0).getCardData()) {
                            coaches.add((StoriesBuilderModel) datum.getData());
                        }

                        // Raised only after items were added, so a failed request is retried with
                        // the same page number on a later scroll.
                        pagination++;
                    }
                }
                isLoadingData = false;
                // Runs even when the body was null; the adapter was built over coaches, which the
                // loop above appends to.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                // Clearing the flag lets the next scroll retry; the list and page number stay as
                // they were.
                isLoadingData = false;

            }
        });

    }

}
