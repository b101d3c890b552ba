/*
 * Shows a card's entries as an auto-scrolling image pager with a circle page indicator. bindView
 * gives the pager a new inner adapter and sizes its height from the screen width and the card's
 * image width and height ratio. It then starts auto-scrolling and links the indicator, which it
 * hides when there are fewer than two pages. The adapter inflates one page per entry. A page can
 * carry a share button and, for tap navigation type "3", a click listener that navigates or shows
 * an offline toast, logging an analytics event either way.
 */
package com.galridex.healthstore;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.challenges.model.InsightData;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.galridex.utils.CardCommon;
import com.galridex.widgets.autoscrollviewpager.AutoScrollViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class CardPagerViewBuilder extends BaseCardViewInterface {
    public final Activity mActivity;
    public final String screen;
    public FragmentManager mFragmentManage;
    /**
     * Reassigned on each bindView to the pager found in the view being bound.
     */
    public AutoScrollViewPager pager;
    public final String analyticsPrefix;

    public CardPagerViewBuilder(Activity activity, String screen, FragmentManager fragmentManager, String analyticsPrefix) {
        this.mActivity = activity;
        this.screen = screen;
        this.mFragmentManage = fragmentManager;
        this.analyticsPrefix = analyticsPrefix;
    }

    public static View createView(Activity activity, ViewGroup container) {
        return LayoutInflater.from(activity).inflate(R.layout.food_store_card_pager, container, false);
    }

    /**
     * The adapter is set before the indicator is linked at the end, so the indicator is bound to a
     * pager that already has pages.
     */
    public void bindView(ViewGroup containerView, Card data, int position) {
        pager = containerView.findViewById(R.id.pager);
        CirclePageIndicator indicator = containerView.findViewById(R.id.indicator);


        pager.setAdapter(new CardPagerViewPagerAdapter(mActivity, data.getCardData(), data, screen, position));

        // Scale the pager height to the screen width using the card's image ratio
        DisplayMetrics displaymetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        // An empty or "0" width ratio is replaced by "1", so the division below never divides by
        // zero.
        String widthRatio = data.getCardMetadata().getImageWidth().equalsIgnoreCase("") || data.getCardMetadata().getImageWidth().equalsIgnoreCase("0") ? "1" : data.getCardMetadata().getImageWidth();
        // This is the number of pixels per unit of the width ratio.
        float widthFactor = screenWidth / Float.parseFloat(widthRatio);
        String heightRatio = data.getCardMetadata().getImageHeight().equalsIgnoreCase("") || data.getCardMetadata().getImageHeight().equalsIgnoreCase("0") ? "1" : data.getCardMetadata().getImageHeight();
        // Worked example: a screen width of 1080 with ratio 16:9 gives a factor of 1080 / 16 =
        // 67.5. The height is then 9 × 67.5 = 607.5, which is truncated to 607 px.
        int screenHeight = (int) (Float.parseFloat(heightRatio) * widthFactor);


        // The width fills the parent, and the computed pixel height replaces whatever height the
        // layout declared.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
        pager.setLayoutParams(params);
        pager.setAutoScrollDurationFactor(5);
        pager.startAutoScroll(4000);
        indicator.setViewPager(pager);

        // A single page (or none) has nothing to switch between, so the dots are hidden.
        if (data.getCardData().size() < 2) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An inner class, so its listeners can read the outer analyticsPrefix. It builds pages on
     * demand and uses each page's root view as the page key.
     */
    public class CardPagerViewPagerAdapter extends PagerAdapter {

        public final String mScreen;
        public final List cardData;
        public final Card card;
        /**
         * The card's index in the parent list. The page index is passed separately to
         * instantiateItem.
         */
        public final int cardPosition;
        public Activity mActivity;
        public LayoutInflater inflater;

        public CardPagerViewPagerAdapter(Activity context, List cardData, Card card, String screen, int cardPosition) {
            this.cardData = cardData;
            this.card = card;
            this.mScreen = screen;
            this.cardPosition = cardPosition;
            this.mActivity = context;
            inflater = context.getLayoutInflater();

        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of failing.
            return cardData != null ? cardData.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Each entry is cast to CardData and its data to InsightData; other types throw a
            // ClassCastException.
            CardData cardData1 = (CardData) cardData.get(position);
            InsightData dataModel = (InsightData) cardData1.getData();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Inflated with a null parent, so the layout's root params are not applied; the next
            // line sets match-parent params explicitly.
            View view = inflater.inflate(R.layout.card_pager_view_fragment_layout, null);
            view.setLayoutParams(params);

            ImageView imageView = view.findViewById(R.id.image);
            View btnShare = view.findViewById(R.id.btnShare);

            Glide.with(mActivity).load(dataModel.getImageUrl())
                    .placeholder(R.drawable.store_img_placeholder)
                    .into(imageView);

            // Every instantiateItem call inflates a fresh view, so the else branch only hides the
            // button; there is no old listener to clear.
            if (dataModel.isSharable()) {
                btnShare.setVisibility(View.VISIBLE);
                btnShare.setOnClickListener(v -> {
                    CardCommon.shareViaPicasso(mActivity, dataModel.getImageUrl(), "", dataModel.getShareText());
                    // The "Share" event carries the card position and the page index, so a share
                    // is tied to a specific page.
                    CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, mScreen, 0, card.getKeyword(), "", "", "", cardPosition, card.getCardType(), card.getItemType(), "", "Share", position, dataModel.getAnalyticsItems(), null);
                });
            } else {
                btnShare.setVisibility(View.GONE);
            }

            // An entry without onTap data gets no click listener, and its page is not tappable.
            if (dataModel.getOnTap() != null) {
                if ("3".equals(dataModel.getOnTap().getNavigationType())) {
                    view.setOnClickListener(v -> {
                        if (CommonMethods.isNetworkAvailable(mActivity)) {
                            String subSubModuleId = dataModel.getOnTap().getFSSN();
                            String subModuleId = dataModel.getOnTap().getFSN();
                            // Unlike the other card builders, this one passes the FUA value
                            // through to the navigation call.
                            String fua = dataModel.getOnTap().getFUA();
                            String analyticsNavigationEvents = new Gson().toJson(dataModel.getOnTap().getFAI());
                            AppNavigation.getAppNavigationScreen(mActivity, true, 0, Integer.parseInt(subModuleId), Integer.parseInt(subSubModuleId), fua, analyticsNavigationEvents, false, analyticsNavigationEvents);
                        } else {
                            CommonMethods.shortToast(mActivity, mActivity.getString(R.string.no_Internet_connection));
                        }
                        CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, mScreen, 0, card.getKeyword(), "", "", "", cardPosition, card.getCardType(), card.getItemType(), "", "Tap", position, dataModel.getAnalyticsItems(), null);
                    });
                }
            }


            // The view is added to the container and then returned as the page key, which
            // isViewFromObject matches by identity.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key returned by instantiateItem is the view itself, so it can be cast back and
            // removed directly.
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
