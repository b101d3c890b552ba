/*
 * Shows a single-image card: the first card data entry is read as InsightData, its image is loaded
 * with Glide, and a share button and an image tap are wired from that data. createView inflates
 * the layout, and bindView must then be given that inflated root. bindView stores the card and its
 * data in fields that the click handlers read when clicked. Each handled click sends an analytics
 * event before it shares or navigates, and navigation also needs a network connection.
 */
package com.galridex.healthstore;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.google.gson.Gson;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.challenges.model.InsightData;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.galridex.models.healthstore.FAI;
import com.galridex.utils.CardCommon;

public class CardSingleItemViewBuilder extends BaseCardViewInterface {

    /**
     * Screen name and analytics prefix are passed unchanged into every analytics event this
     * builder sends.
     */
    public final Activity mActivity;
    public final String mScreen;
    public String analyticsPrefix;
    public Card card;
    /**
     * Holds the data from the most recent bindView; the click lambdas read this field when
     * clicked, so a later bind on the same builder changes what an earlier listener uses.
     */
    public InsightData data;

    public CardSingleItemViewBuilder(Activity activity, String screen, String analyticsPrefix) {
        mActivity = activity;
        mScreen = screen;
        this.analyticsPrefix = analyticsPrefix;
    }

    public static View createView(Activity activity, ViewGroup parent) {
        return LayoutInflater.from(activity).inflate(R.layout.card_single_item_layout, parent, false);
    }

    /**
     * Requires at least one card data entry whose data is an InsightData; otherwise get(0) throws
     * IndexOutOfBoundsException or the cast throws ClassCastException.
     */
    public void bindView(final ViewGroup rootView, Card card, final int cardPosition) {
        this.card = card;
        final ImageView image = rootView.findViewById(R.id.image);
        final View btnShare = rootView.findViewById(R.id.btnShare);
        CardData cardData = this.card.getCardData().get(0);
        data = (InsightData) cardData.getData();
        // The image is loaded into an ImageViewTarget with its own callback, so the
        // drawable can be started as a looping animation. The placeholder shows while loading.
        Glide.with(mActivity).load(data.getImageUrl()).placeholder(R.drawable.ic_blog_placeholder).into(new ImageViewTarget<GlideDrawable>(image) {
            @Override
            protected void setResource(GlideDrawable resource) {
                image.setImageDrawable(resource);
            }

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                image.setImageDrawable(resource);
                // Animated GIFs loop forever
                if (data.getImageUrl().toLowerCase().endsWith(".gif")) {
                    resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
                    resource.start();
                }
            }
        });


        if (data.isSharable()) {
            btnShare.setVisibility(View.VISIBLE);
            btnShare.setOnClickListener(v -> {
                // The share analytics event is sent before the share call, with "Share" as the
                // action and -1 in the same argument where the tap event also passes -1.
                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, mScreen, 0, this.card.getKeyword(), data.getItemName(), data.getItemCategory(),
                        "", cardPosition, this.card.getCardType(), this.card.getItemType(), "",
                        "Share", -1, data.getAnalyticsItems(), null);
                CardCommon.shareViaPicasso(mActivity, data.getImageUrl(), "", data.getShareText());
            });
        } else {
            // GONE rather than INVISIBLE, so a card that cannot be shared gives no space to the
            // button.
            btnShare.setVisibility(View.GONE);
        }


        // Only navigation type "3" makes the image tappable; any other type, or no on-tap data,
        // clears the listener so a reused view keeps nothing from an earlier bind.
        if (data.getOnTap() != null && "3".equals(data.getOnTap().getNavigationType())) {
            image.setOnClickListener(v -> {
                if (CommonMethods.isNetworkAvailable(mActivity)) {
                    CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, mScreen, 0, this.card.getKeyword(), data.getItemName(), data.getItemCategory(),
                            "", cardPosition, this.card.getCardType(), this.card.getItemType(), this.card.getItemType(),
                            "Tap", -1, data.getAnalyticsItems(), null);
                    CommonSharedPreferences.setCommonConversionFrom(mActivity, AnalyticsConstants.Home_Banner);

                    // Integer.parseInt throws NumberFormatException at click time if FSN or FSSN
                    // is null or not numeric.
                    int fsn = Integer.parseInt(data.getOnTap().getFSN());
                    int fssn = Integer.parseInt(data.getOnTap().getFSSN());
                    FAI fai = data.getOnTap().getFAI();
                    // The FAI object is serialised with Gson and passed in two argument positions.
                    AppNavigation.getAppNavigationScreen(mActivity, true, 0, fsn, fssn, "", new Gson().toJson(fai), false, new Gson().toJson(fai));
                } else {
                    // Offline, the tap only shows a short toast; no event is sent and no
                    // preference is changed.
                    Context context = mActivity;
                    CommonMethods.shortToast(context, context.getString(R.string.no_Internet_connection));
                }
            });
        } else {
            image.setOnClickListener(null);
        }
    }
}
