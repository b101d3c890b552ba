/*
 * Builds a horizontal product carousel card. createView only inflates the layout; bindView
 * installs a fresh horizontal-only layout manager, turns the Card's data into HealthProduct items,
 * hands them with the click listeners to MyFoodItemRecyclerViewAdapter, and reports leftward
 * swipes to analytics. Cards whose item type is "upcoming-flash-sale" also store their last-card
 * image in preferences and gain one extra trailing item. The builder keeps the last bound card and
 * touch state in fields shared across binds.
 */
package com.galridex.healthstore;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.JsonObject;
import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.galridex.adapters.MyFoodItemRecyclerViewAdapter;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.galridex.models.healthstore.HealthProduct;
import com.network.REQUEST;

import java.util.ArrayList;

public class HorizontalProductsListViewBuilder extends BaseCardViewInterface{

    public final Activity mActivity;
    public final String screen;
    public final String analyticsPrefix;
    public MyFoodItemRecyclerViewAdapter adapter;
    /**
     * Set at the start of each bindView and read by the touch listener, so the analytics event
     * uses whichever card was bound last.
     */
    public Card card;
    public ArrayList healthProducts;
    public boolean isLoading = false, shouldLoadMore = true;
    public REQUEST requestType = null;
    public boolean moved;
    public float downX;
    public float downY;
    /**
     * Passed through to each adapter created in bindView.
     */
    public CardOfTwoProductsViewBuilder.ReminderClickListener reminderClickListener;

    public HorizontalProductsListViewBuilder(Activity mActivity, String screen, String analyticsPrefix, CardOfTwoProductsViewBuilder.ReminderClickListener reminderClickListener) {
        this.mActivity = mActivity;
        this.screen = screen;
        this.analyticsPrefix = analyticsPrefix;
        this.reminderClickListener = reminderClickListener;
    }

    public void setRequestType(REQUEST requestType) {
        this.requestType = requestType;
    }

    /**
     * Inflates without attaching to pbLoader; the layout manager and adapter are only set up in
     * bindView.
     */
    public static View createView(Activity mActivity, ViewGroup pbLoader) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        return inflater.inflate(R.layout.food_store_horizontal_product_list_card, pbLoader, false);
    }


    @SuppressWarnings("ClickableViewAccessibility")
    public void bindView(ViewGroup vg, Card card, int position, GenericFoodStoreCardAdapter.GenericFoodStoreListener genericFoodStoreListener, int screenFromWhereClicked) {
        // Any exception during binding, such as a bad cast or missing metadata, is printed and
        // swallowed, so the card may be left partly bound.
        try {
            this.card = card;
            // The comparison ignores case, so "Upcoming-Flash-Sale" also matches.
            if ("upcoming-flash-sale".equalsIgnoreCase(this.card.getItemType())) {
                CommonMethods.saveStringPreferences(mActivity, "key_last_card_image", this.card.getCardMetadata().getLastCardImage());
            }
            RecyclerView rvCarouselCard = vg.findViewById(R.id.rvHorizontalProducts);
            // A new manager is created on every bind, replacing any earlier one on this list.
            rvCarouselCard.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    return true;
                }

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            if (this.card.getCardData() != null) {
                healthProducts = new ArrayList<>();
                for (CardData cardData : this.card.getCardData()) {
                    healthProducts.add((HealthProduct) cardData.getData());
                }

                // Appends one placeholder product with an empty image list and item type
                // "moreHealthyRewardsDeals" after the real products, so three products give four
                // adapter items.
                if ("upcoming-flash-sale".equalsIgnoreCase(this.card.getItemType())) {
                    HealthProduct healthProduct = new HealthProduct();
                    healthProduct.setProductImageUrl(new ArrayList<>());
                    healthProduct.setItemType("moreHealthyRewardsDeals");
                    healthProducts.add(healthProduct);
                }

                // The third argument is false only when screenFromWhereClicked is 5, and true for
                // every other value.
                adapter = new MyFoodItemRecyclerViewAdapter(mActivity, healthProducts, screenFromWhereClicked == 5 ? false : true,  screen, screenFromWhereClicked, this.card.getKeyword(), analyticsPrefix, card.getCardType(), card.getItemType(), position, reminderClickListener, genericFoodStoreListener, 1);
                rvCarouselCard.setAdapter(adapter);
                rvCarouselCard.setOnTouchListener((v, e) -> {
                    switch (e.getAction()) {
                        // On Touch Event set to initial default
                        case MotionEvent.ACTION_DOWN:
                            downX = e.getX();
                            downY = e.getY();
                            moved = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (!moved) {
                                // A start x of exactly 0 counts as unset, so the first move
                                // supplies the start point.
                                if (downX == 0) {
                                    downX = e.getX();
                                    downY = e.getY();
                                }
                            }
                            moved = true;
                            break;
                        case MotionEvent.ACTION_UP:
                            //Report a horizontal scroll when the finger moved to the left
                            if (moved) {
                                // Down at x 250 and up at x 400 gives -150, so a rightward swipe
                                // sends nothing.
                                if (((downX - e.getX()) > 0)) {
                                    JsonObject jsonParams = new JsonObject();
                                    jsonParams.addProperty("ItemModule", "Store");
                                    jsonParams.addProperty("ItemExperiment", "Default");
                                    CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, this.card.getKeyword(), "", "", "", position, this.card.getCardType(), this.card.getItemType(), "", AnalyticsConstants.HorizontalScroll, -1, jsonParams, null);
                                }
                            }
                            // Clearing moved here means a later lift with no move in between does
                            // not report again.
                            moved = false;
                            break;
                    }
                    // False keeps the RecyclerView's own scrolling working.
                    return false;
                });
            }


        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }

}
