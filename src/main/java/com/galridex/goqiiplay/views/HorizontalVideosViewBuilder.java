/*
 * Builds the card that shows a sideways-scrolling video list, either with pagination (bindView) or
 * without it on the home variant (bindViewHome). The static createView inflates the layout and
 * sets a horizontal layout manager. A bind method later finds the same RecyclerView by id and
 * attaches an adapter over the card's CardData list. A touch listener sends a horizontal-scroll
 * analytics event when a drag ends to the left of where it began. In bindView, a scroll listener
 * fetches the next horizontal page when the end of the list shows, appends it to the same list and
 * refreshes the adapter.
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
import com.google.gson.JsonObject;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.adapters.HorizontalVideoRecycleViewAdapter;
import com.galridex.goqiiplay.adapters.HorizontalVideoRecycleViewHomeAdapter;
import com.galridex.healthstore.BaseCardViewInterface;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.galridex.models.healthstore.FetchHealthStoreComponentsData;
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class HorizontalVideosViewBuilder extends BaseCardViewInterface {
    public final Activity mActivity;
    /**
     * This is static, so it always holds the layout manager from the most recent createView call.
     * onScrolled reads its counts from the scrolled list's own layout manager instead.
     */
    public static LinearLayoutManager linearLayoutManager;
    /**
     * onScrolled writes these from the scrolled list's layout manager, and the success callback
     * adds the appended count to totalItemCount.
     */
    public int visibleItemCount, totalItemCount, firstVisibleItem;
    public boolean isDragged = false;
    public String screen;
    public HorizontalVideoRecycleViewAdapter adapter;

    /**
     * isLoading blocks new page requests while one is pending, and shouldLoadMore turns false once
     * a page comes back empty. Both are instance fields, so every card bound through this builder
     * shares them.
     */
    public boolean isLoading = false;
    public boolean shouldLoadMore = true;
    /**
     * When this is null, onScrolled sends no page request.
     */
    public REQUEST requestType = null;

    /**
     * Gesture state shared by the touch listeners of every list bound through this builder; downX
     * and downY hold the start point of the current drag.
     */
    public float downX, downY;
    public boolean moved;
    public String analyticsPrefix;

    public HorizontalVideosViewBuilder(Activity mActivity, String screen, String analyticsPrefix) {
        this.mActivity = mActivity;
        this.screen = screen;
        this.analyticsPrefix=analyticsPrefix;
    }

    public void setRequestType(REQUEST requestType) {
        this.requestType = requestType;
    }

    /**
     * Each call also replaces the static linearLayoutManager. The list can scroll sideways but
     * never vertically, so vertical drags are left to the parent.
     */
    public static View createView(Activity activity, ViewGroup viewGroup) {
        View view = LayoutInflater.from(activity).inflate(R.layout.galridex_play_horizontal_video_card, viewGroup, false);
        RecyclerView rcv = view.findViewById(R.id.rvHorizontalvideos);
        rcv.setLayoutManager(linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        return view;
    }

    /**
     * The adapter wraps the card's own CardData list, not a copy, so pages appended to that list
     * later appear after notifyDataSetChanged. The position argument goes both to the adapter and
     * to the analytics event.
     */
    public void bindView(ViewGroup view, Card card, int position) {

        RecyclerView rcv = view.findViewById(R.id.rvHorizontalvideos);
        if (card.getCardData() != null) {
            List<CardData> cardDataList = card.getCardData();
            adapter = new HorizontalVideoRecycleViewAdapter(mActivity, cardDataList, card.getCardType(), card.getKeyword(), screen,analyticsPrefix, card.getItemType(), position);
            rcv.setAdapter(adapter);

            // Tracks a drag from DOWN through MOVE to UP and reports only leftward drags.
            rcv.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // If downX is still 0, for example because no DOWN has been recorded since
                        // construction, the first MOVE becomes the start point.
                        if (!moved && downX == 0) {
                            downX = event.getX();
                            downY = event.getY();
                        }
                        moved = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        // For a drag from x = 300 to x = 120, 300 - 120 = 180 > 0 and the event is
                        // sent. A drag ending at x = 400 gives -100 and sends nothing. moved stays
                        // true until the next DOWN.
                        if (moved && downX - event.getX() > 0) {
                            CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, card.getKeyword(), "", "", "",
                                    position, card.getCardType(), card.getItemType(), "", AnalyticsConstants.HorizontalScroll, -1, null, null);
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls.
                return false;
            });
        }
        // Captures the adapter field's value now, so the page callback notifies this list's
        // adapter even if a later bind reassigns the field.
        final HorizontalVideoRecycleViewAdapter cardAdapter = adapter;
        // Recycled views come back here with the listener from their previous bind stored in this
        // tag. That listener is removed first so that a stale listener does not keep appending
        // pages to the previous card.
        Object oldScrollListener = rcv.getTag(R.id.rvHorizontalvideos);
        if (oldScrollListener instanceof RecyclerView.OnScrollListener) {
            rcv.removeOnScrollListener((RecyclerView.OnScrollListener) oldScrollListener);
        }
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isLoading) {
                    // Pagination runs only for cards whose metadata horizontal-scroll value equals
                    // "true", ignoring case.
                    if (shouldLoadMore && "true".equalsIgnoreCase(card.getCardMetadata().getHorizontalScroll())) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // With 10 items, the first visible item at 7 and 3 children laid out, 7 +
                        // 3 >= 10 holds and a page is requested. With the first visible item at 5,
                        // 8 < 10 and nothing happens.
                        visibleItemCount = layoutManager.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        // Load the next horizontal page once the end of the list is visible
                        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                            // findFirstVisibleItemPosition returns -1 when nothing is laid out. An
                            // empty list would give -1 + 0 >= 0 and would otherwise trigger a
                            // request.
                            if (firstVisibleItem < 0) return;

                            if (requestType != null) {
                                Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
                                // The vertical page stays at "1", while hPageId asks for the page
                                // after the last one appended to this card.
                                queryMap.put("pageId", "1");

                                queryMap.put("hPageId", card.hPageId + 1);
                                queryMap.put("keyword", card.getKeyword());

                                NetworkManager.getInstance().request(mActivity.getApplicationContext(), queryMap, requestType, new NetworkManager.RequestCallback() {
                                    @Override
                                    public void onSuccess(REQUEST request, Response response) {
                                        // Only the first card of the response is read. Its items
                                        // go onto the end of this card's list.
                                        FetchHealthStoreComponentsResponse componentsResponse = (FetchHealthStoreComponentsResponse) response.body();
                                        FetchHealthStoreComponentsData componentsData = componentsResponse.getData();
                                        if (componentsData.getCards() != null && !componentsData.getCards().isEmpty() && componentsData.getCards().get(0) != null) {
                                            ArrayList<CardData> cartData = (ArrayList<CardData>) componentsData.getCards().get(0).getCardData();
                                            if (cartData.size() > 0) {
                                                card.getCardData().addAll(cartData);
                                                cardAdapter.notifyDataSetChanged();
                                                // onScrolled recomputes totalItemCount from the
                                                // layout manager on its next call, so this sum lasts
                                                // only until then.
                                                totalItemCount = totalItemCount + cartData.size();
                                                // hPageId advances only when items arrived, so an
                                                // empty or failed page never skips a page number.
                                                card.hPageId = card.hPageId + 1;
                                            } else shouldLoadMore = false;
                                        } else shouldLoadMore = false;

                                        isLoading = false;
                                    }

                                    @Override
                                    public void onFailure(REQUEST request, Response response) {
                                        // Clearing the flag lets the next scroll retry the same
                                        // hPageId.
                                        isLoading = false;
                                    }
                                });
                            }
                            // Set after the request is issued. Later onScrolled calls return early
                            // until a callback clears it.
                            isLoading = true;
                        }
                    }
                }
            }
        };
        // The tag holds the listener so the next bind of this view can remove it.
        rcv.setTag(R.id.rvHorizontalvideos, scrollListener);
        rcv.addOnScrollListener(scrollListener);
    }

    /**
     * Same adapter and swipe analytics as bindView, but with the home adapter and mViewID in place
     * of the analytics prefix. It adds no pagination listener and leaves the adapter field
     * untouched.
     */
    public void bindViewHome(ViewGroup view, Card card, String mViewID, int position) {

        RecyclerView rcv = view.findViewById(R.id.rvHorizontalvideos);
        if (card.getCardData() != null) {
            List<CardData> cardDataList = card.getCardData();
            rcv.setAdapter(new HorizontalVideoRecycleViewHomeAdapter(mActivity, cardDataList, card.getCardType(), card.getKeyword(), screen, mViewID, card.getItemType(), position));

            rcv.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!moved && downX == 0) {
                            downX = event.getX();
                            downY = event.getY();
                        }
                        moved = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (moved && downX - event.getX() > 0) {
                            // The home event carries these fixed module and experiment properties
                            // as its extra JSON.
                            JsonObject jObj = new JsonObject();
                            jObj.addProperty("ItemModule", "Play");
                            jObj.addProperty("ItemExperiment", "Default");
                            CommonMethods.sendStoreClevertapEvent(mActivity, mViewID, screen, 0, card.getKeyword(), "", "", "",
                                    position, card.getCardType(), card.getItemType(), "", AnalyticsConstants.HorizontalScroll, -1, jObj, null);
                        }
                        break;
                }
                return false;
            });
        }

    }

}
