/*
 * Binds a health store card whose data holds exactly two entries, showing each entry's image in
 * its own slot. createView inflates the layout and bindView fills it from a Card. bindView stores
 * that card in a field, which the tap listeners read later. Each image loads through Glide with a
 * placeholder. Only an entry whose tap navigation type is "3" gets a click listener. That listener
 * navigates to a submodule screen when the network is available, shows a toast when it is not, and
 * logs a tap analytics event in both cases.
 */
package com.galridex.healthstore;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.challenges.model.InsightData;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.FAI;

/**
 * The two image slots are filled only when the card has exactly two data entries; any other count
 * hides both slots.
 */
public class CardOfTwoImageViewBuilder extends BaseCardViewInterface {
    public final Activity mActivity;
    public final String mScreen;
    /**
     * Replaced on every bindView call, and read by click listeners when a tap happens, not when it
     * is bound.
     */
    public Card card;
    public String analyticsPrefix;

    public CardOfTwoImageViewBuilder(Activity activity, String screen, String prefix) {
        this.mActivity = activity;
        this.mScreen = screen;
        analyticsPrefix = prefix;
    }

    /**
     * Inflates without attaching (attachToRoot is false), so the caller must add the returned view
     * to the container.
     */
    public static View createView(Activity activity, ViewGroup container) {
        return LayoutInflater.from(activity).inflate(R.layout.food_store_card_of_two_images, container, false);
    }

    /**
     * The position is the card's index in the parent list; it is captured in the listeners and
     * sent with analytics events.
     */
    public void bindView(ViewGroup containerView, Card data, int position) {
        card = data;

        ImageView ivStore1 = containerView.findViewById(R.id.ivStore1);
        ImageView ivStore2 = containerView.findViewById(R.id.ivStore2);

        // Both images need an entry of their own
        if (card.getCardData() == null || card.getCardData().size() > 2 || card.getCardData().size() < 2) {
            // The null checks let this branch run even if the layout does not contain one of the
            // two views.
            if (null != ivStore1) {
                ivStore1.setVisibility(View.GONE);
            }
            if (null != ivStore2) {
                ivStore2.setVisibility(View.GONE);
            }
        } else {
            // Each entry's data is cast to InsightData, so any other data type fails here with a
            // ClassCastException.
            InsightData insightData1 = (InsightData) card.getCardData().get(0).getData();
            InsightData insightData2 = (InsightData) card.getCardData().get(1).getData();

            String url1 = ((InsightData) card.getCardData().get(0).getData()).getImageUrl();
            if (url1 != null) {
                // The view is set visible again because an earlier bind on this same view may have
                // hidden it.
                ivStore1.setVisibility(View.VISIBLE);
                Glide.with(mActivity)
                        .load(url1)
                        .placeholder(R.drawable.ic_blog_placeholder)
                        .into(ivStore1);

                // Only navigation type "3" gets a listener. An entry with any other type keeps its
                // image but cannot be tapped.
                if ("3".equals(insightData1.getOnTap().getNavigationType())) {
                    ivStore1.setOnClickListener(v -> {
                        if (CommonMethods.isNetworkAvailable(mActivity)) {
                            // The FSN and FSSN strings are parsed only at tap time, so their
                            // values are checked when the user taps, not when the card is bound.
                            int subModuleId = Integer.parseInt(insightData1.getOnTap().getFSN());
                            int subSubModuleId = Integer.parseInt(insightData1.getOnTap().getFSSN());
                            FAI analyticsNavigationEvents = insightData1.getOnTap().getFAI();
                            // The same FAI object is serialized to JSON and passed twice to the
                            // navigation call.
                            AppNavigation.getAppNavigationScreen(mActivity, true, 0, subModuleId, subSubModuleId, "", new Gson().toJson(analyticsNavigationEvents), false, new Gson().toJson(analyticsNavigationEvents));
                        } else {
                            CommonMethods.shortToast(mActivity, mActivity.getString(R.string.no_Internet_connection));
                        }
                        // Runs after the network check, so the tap is logged both when navigation
                        // happens and when only the offline toast is shown. The 0 values mark the
                        // first slot; the second slot sends 1.
                        CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, mScreen, 0, card.getKeyword(), "", "",
                                "", position, data.getCardType(), data.getItemType(), "", "Tap", 0, insightData1.getAnalyticsItems(), null);
                    });
                } else {
                    // Clears any listener left from an earlier bind, so a non-navigable entry does
                    // not open the previous card's screen.
                    ivStore1.setOnClickListener(null);
                }
            } else {
                // A null image URL hides only this slot; the other slot is still handled on its
                // own.
                ivStore1.setVisibility(View.GONE);
            }

            String url2 = ((InsightData) card.getCardData().get(1).getData()).getImageUrl();
            if (url2 != null) {
                ivStore2.setVisibility(View.VISIBLE);
                Glide.with(mActivity)
                        .load(url2)
                        .placeholder(R.drawable.ic_blog_placeholder)
                        .into(ivStore2);


                if ("3".equals(insightData2.getOnTap().getNavigationType())) {
                    ivStore2.setOnClickListener(v -> {
                        if (CommonMethods.isNetworkAvailable(mActivity)) {
                            int subModuleId = Integer.parseInt(insightData2.getOnTap().getFSN());
                            int subSubModuleId = Integer.parseInt(insightData2.getOnTap().getFSSN());
                            FAI analyticsNavigationEvents = insightData2.getOnTap().getFAI();
                            AppNavigation.getAppNavigationScreen(mActivity, true, 0, subModuleId, subSubModuleId, "", new Gson().toJson(analyticsNavigationEvents), false, new Gson().toJson(analyticsNavigationEvents));
                        } else {
                            CommonMethods.shortToast(mActivity, mActivity.getString(R.string.no_Internet_connection));
                        }
                        CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, mScreen, 1, card.getKeyword(), "", "",
                                "", position, card.getCardType(), card.getItemType(), "", "Tap", 1, insightData2.getAnalyticsItems(), null);
                    });
                } else {
                    ivStore2.setOnClickListener(null);
                }
            } else {
                ivStore2.setVisibility(View.GONE);
            }
        }
    }

}
