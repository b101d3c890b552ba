/*
 * Binds a card as a horizontal RecyclerView of images and can load more items as the user scrolls.
 * bindView creates an adapter backed by the card's own data list and a horizontal-only
 * LinearLayoutManager. It then adds a scroll listener and a touch listener. When horizontal paging
 * is enabled and the last item comes into view, the scroll listener requests the next page using
 * the injected request type. It appends the returned entries to the shared list and refreshes the
 * adapter. The touch listener logs an analytics event when a drag ends to the left of where it
 * began. Paging and gesture state live in fields shared by both listeners.
 */
package com.galridex.healthstore;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.challenges.model.InsightData;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.galridex.models.healthstore.CardMetadata;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.healthstore.FetchHealthStoreComponentsData;
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * The paging fields are shared across binds of this builder instance, so one builder tracks the
 * paging of a single card.
 */
public class CardScrollViewBuilder extends BaseCardViewInterface {
    public final Activity mActivity;
    public final String screen;
    public final String analyticsPrefix;
    /**
     * These three hold the latest layout snapshot, refreshed on each qualifying scroll event.
     */
    public int visibleItemCount;
    public int totalItemCount;
    public int firstVisibleItem;
    /**
     * This flag is true while a page request is pending. Both onSuccess and onFailure clear it, so
     * onScrolled skips new requests until one of them runs.
     */
    public boolean isLoading = false;
    /**
     * Becomes false permanently once a response brings no cards or no entries, which stops any
     * further paging for this builder.
     */
    public boolean shouldLoadMore = true;
    public REQUEST requestType = null;
    public Card card;
    public CardScrollViewAdapter adapter;

    /**
     * These hold the touch start point and whether the finger moved, from ACTION_DOWN to
     * ACTION_UP.
     */
    public float downX = 0;
    public float downY = 0;
    public boolean moved = false;

    public CardScrollViewBuilder(Activity activity, String screen, String prefix) {
        this.mActivity = activity;
        this.screen = screen;
        this.analyticsPrefix = prefix;
    }

    /**
     * No page request is made while this is null, so it must be set before scrolling for paging to
     * happen.
     */
    public void setRequestType(REQUEST requestType) {
        this.requestType = requestType;
    }

    /**
     * The view is inflated detached from the container; the caller adds it.
     */
    public static View createView(Activity activity, ViewGroup container) {
        return LayoutInflater.from(activity).inflate(R.layout.food_store_card_scroll, container, false);
    }

    public void bindView(ViewGroup containerView, Card data, int position) {
        card = data;

        RecyclerView recyclerView = containerView.findViewById(R.id.recyclerView);

        // The adapter holds the same list instance as the card. Entries added by addAll at paging
        // time therefore show up in the adapter once it is notified.
        adapter = new CardScrollViewAdapter(mActivity, card.getCardData(), card.getShapeType(), card.getCardMetadata(), position);
        recyclerView.setAdapter(adapter);


        // This anonymous subclass reports horizontal scrolling only, so vertical drags pass to the
        // parent.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recyclerView.setLayoutManager(linearLayoutManager);

        // Fetch the next horizontal page once the end of the list is visible
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (!isLoading) {
                    // Paging runs only when the card metadata's horizontalScroll equals "true",
                    // ignoring case.
                    if (shouldLoadMore && "true".equalsIgnoreCase(card.getCardMetadata().getHorizontalScroll())) {

                        visibleItemCount = linearLayoutManager.getChildCount();
                        totalItemCount = linearLayoutManager.getItemCount();
                        firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

                        // Worked example: with first visible item 5, 4 items visible and 9 in
                        // total, 5 + 4 = 9 ≥ 9, so a request fires. The ≥ 0 check rules out
                        // NO_POSITION (-1), which is returned when nothing is laid out.
                        if ((firstVisibleItem + visibleItemCount) >= totalItemCount
                                && firstVisibleItem >= 0) {

                            if (requestType != null) {
                                Map<String, Object> mpRequest = NetworkManager.getInstance().getRequestQueryMap();
                                // pageId stays at "1" while hPageId asks for the page after the
                                // card's current horizontal page.
                                mpRequest.put("pageId", "1");
                                mpRequest.put("hPageId", card.hPageId + 1);
                                mpRequest.put("keyword", card.getKeyword());

                                NetworkManager.getInstance().request(mActivity.getApplicationContext(), mpRequest, requestType, new NetworkManager.RequestCallback() {
                                    @Override
                                    public void onSuccess(REQUEST request, Response response) {
                                        // The response body is cast to
                                        // FetchHealthStoreComponentsResponse, so the injected
                                        // request type must return that model.
                                        FetchHealthStoreComponentsData fetchHealthStoreComponentsData = ((FetchHealthStoreComponentsResponse) response.body()).getData();
                                        if (null != fetchHealthStoreComponentsData.getCards() && !fetchHealthStoreComponentsData.getCards().isEmpty() && fetchHealthStoreComponentsData.getCards().get(0) != null) {
                                            // Only the first card of the response is used, and its
                                            // entries are cast to ArrayList.
                                            ArrayList<CardData> nextCardData = (ArrayList<CardData>) fetchHealthStoreComponentsData.getCards().get(0).getCardData();
                                            if (nextCardData.size() > 0) {
                                                card.getCardData().addAll(nextCardData);
                                                // The adapter is refreshed fully rather than by
                                                // range. hPageId advances only when entries arrived,
                                                // so the next request asks for the page after this
                                                // one.
                                                adapter.notifyDataSetChanged();
                                                totalItemCount += nextCardData.size();
                                                card.hPageId++;
                                            } else {
                                                shouldLoadMore = false;
                                            }
                                        } else {
                                            shouldLoadMore = false;
                                        }
                                        isLoading = false;
                                    }

                                    @Override
                                    public void onFailure(REQUEST request, Response response) {
                                        // A failure leaves shouldLoadMore unchanged, so a later
                                        // scroll that reaches the end retries the same hPageId.
                                        isLoading = false;
                                    }
                                });
                            }
                            isLoading = true;
                        }
                    }
                }
            }
        });

        // Report a horizontal swipe towards the next items
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getAction can include pointer-index bits, so only events matching the plain
                // constants below are handled.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // If ACTION_DOWN was not seen and downX is still 0, the first move
                        // position becomes the start point.
                        if (!moved) {
                            if (downX == 0) {
                                downX = event.getX();
                                downY = event.getY();
                            }
                        }
                        moved = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (moved) {
                            // A positive difference means the finger ended left of where it
                            // started, which moves toward later items. Example: a down at x 500
                            // and an up at 300 give 200 > 0, so the event is logged.
                            if ((downX - event.getX()) > 0) {
                                // -1 takes the item index slot because the swipe concerns the
                                // card, not one item.
                                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, card.getKeyword(), "", "", "", position, card.getCardType(), card.getItemType(), "", AnalyticsConstants.HorizontalScroll, -1, null, null);
                            }
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
                // and items still receive clicks.
                return false;
            }
        });
    }

    /**
     * An inner class, so bound items can read the outer card, screen and analyticsPrefix. The card
     * field always holds the most recently bound card.
     */
    public class CardScrollViewAdapter extends RecyclerView.Adapter<CardScrollViewAdapter.ViewHolder> {

        public final Activity mActivity;
        public final List cardData;
        public final String shapeType;
        public final CardMetadata cardMetadata;
        public final int cardPosition;

        public CardScrollViewAdapter(Activity activity, List cardData, String shapeType, CardMetadata cardMetadata, int position) {
            this.mActivity = activity;
            this.cardData = cardData;
            this.shapeType = shapeType;
            this.cardMetadata = cardMetadata;
            cardPosition = position;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each item is a bare ImageView built in code and sized from the card's shape type.
            ImageView image = new ImageView(parent.getContext());
            image.setForeground(mActivity.getDrawable(R.drawable.grey_ripple_borderless));
            image.setAdjustViewBounds(true);

            int margin8 = CommonMethods.dpToPx(mActivity, 8);
            int margin4 = CommonMethods.dpToPx(mActivity, 4);

            ViewGroup.MarginLayoutParams layoutParams = null;


            // A shape type not listed leaves layoutParams null, and the image keeps whatever
            // params RecyclerView assigns.
            switch (shapeType) {
                case "rectangularV":
                    layoutParams = new LinearLayout.LayoutParams(CommonMethods.dpToPx(mActivity, 100), CommonMethods.dpToPx(mActivity, 260));
                    layoutParams.setMargins(margin8, margin8, margin8, margin8);
                    break;
                case "rectangularH":
                    layoutParams = new LinearLayout.LayoutParams(CommonMethods.dpToPx(mActivity, 260), CommonMethods.dpToPx(mActivity, 100));
                    layoutParams.setMargins(margin8, margin8, margin8, margin8);
                    break;
                case "squareSmall":
                    layoutParams = new LinearLayout.LayoutParams(CommonMethods.dpToPx(mActivity, 100), CommonMethods.dpToPx(mActivity, 100));
                    layoutParams.setMargins(margin8, margin8, margin8, margin8);
                    break;
                case "squareMedium":
                    layoutParams = new LinearLayout.LayoutParams(CommonMethods.dpToPx(mActivity, 160), CommonMethods.dpToPx(mActivity, 160));
                    // squareMedium is the only shape given 4dp margins; the others use 8dp.
                    layoutParams.setMargins(margin4, margin4, margin4, margin4);
                    break;
                case "squareBig":
                    layoutParams = new LinearLayout.LayoutParams(CommonMethods.dpToPx(mActivity, 300), CommonMethods.dpToPx(mActivity, 300));
                    layoutParams.setMargins(margin8, margin8, margin8, margin8);
                    break;
            }

            if (layoutParams != null) {
                image.setLayoutParams(layoutParams);
            }

            return new ViewHolder(image);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            CardData data = (CardData) cardData.get(position);

            // The item view is the ImageView itself, so it is cast back to load the image into it.
            Glide.with(mActivity)
                    .load(((InsightData) data.getData()).getImageUrl())
                    .placeholder(R.drawable.store_img_placeholder)
                    .into((ImageView) holder.itemView);

            // The same navigation type check as the other builders, read from each entry's own
            // onTap.
            if ("3".equals(data.getData().getOnTap().getNavigationType())) {
                holder.itemView.setOnClickListener(v -> {
                    if (CommonMethods.isNetworkAvailable(mActivity)) {
                        String subSubModuleId = data.getData().getOnTap().getFSSN();
                        String subModuleId = data.getData().getOnTap().getFSN();
                        FAI analyticsNavigationEvents = data.getData().getOnTap().getFAI();
                        AppNavigation.getAppNavigationScreen(mActivity, true, 0, Integer.parseInt(subModuleId), Integer.parseInt(subSubModuleId), "", new Gson().toJson(analyticsNavigationEvents), false, new Gson().toJson(analyticsNavigationEvents));
                    } else {
                        CommonMethods.shortToast(mActivity, mActivity.getString(R.string.no_Internet_connection));
                    }
                    // Unlike the other builders, this tap event also sends the item's name and
                    // category, with the card position and the item index.
                    CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, card.getKeyword(), data.getData().getItemName(), data.getData().getItemCategory(),
                            "", cardPosition, card.getCardType(), card.getItemType(), "", "Tap", position, data.getData().getAnalyticsItems(), null);
                });
            } else {
                // Holders are recycled, so the listener from an earlier item is removed. Clickable
                // is reset too, because setOnClickListener makes a view clickable and passing null
                // does not undo that.
                holder.itemView.setOnClickListener(null);
                holder.itemView.setClickable(false);
            }
        }

        @Override
        public int getItemCount() {
            // A null list is reported as zero items.
            return this.cardData == null ? 0 : this.cardData.size();
        }

        /**
         * This holder keeps no extra references; the bound ImageView is reached through itemView.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
