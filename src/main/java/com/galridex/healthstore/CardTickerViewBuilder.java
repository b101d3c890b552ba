/*
 * Runs a rotating ticker: the card's entries are shown one at a time in a layout that fades in,
 * stays, fades out and moves to the next entry, wrapping at the end. showNextTicker and fadeOut
 * call each other through a delayed Handler post and an animation-end callback. They share
 * currentTicker as the index into cardDatas. With a single entry it fades in once and never
 * rotates. A tap on the card navigates using the entry on screen at that moment.
 */
package com.galridex.healthstore;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.healthstore.GenericFoodStoreContentTicker;

import java.util.ArrayList;

public class CardTickerViewBuilder extends BaseCardViewInterface {
    public final Activity mActivity;
    public TextView idTickerTitle;
    public TextView idTickerText;
    public ConstraintLayout tickerLayout;
    /**
     * Raw-typed copy of the card's data list, so every read casts entries to CardData.
     */
    public ArrayList cardDatas;
    /**
     * -1 means nothing is shown yet; the first showNextTicker raises it to 0.
     */
    public int currentTicker = -1;
    public String analyticsPrefix;
    public String screen;

    public CardTickerViewBuilder(Activity activity, String screen, String analyticsPrefix) {
        mActivity = activity;
        this.analyticsPrefix = analyticsPrefix;
        this.screen = screen;
    }

    public static View createView(Activity activity, ViewGroup parent) {
        return LayoutInflater.from(activity).inflate(R.layout.food_store_card_ticker, parent, false);
    }

    public void bindView(ViewGroup rootView, Card card, final int cardPosition) {
        idTickerTitle = rootView.findViewById(R.id.idTickerTitle);
        idTickerText = rootView.findViewById(R.id.idTickerText);
        tickerLayout = rootView.findViewById(R.id.tickerLayout);
        // bindView does not reset currentTicker, so a rebind resumes from the previous index,
        // wrapping if the new list is shorter.
        cardDatas = new ArrayList(card.getCardData());

        if (cardDatas.size() > 0)
            showNextTicker();

        rootView.setOnClickListener(view -> {
            // Ignores taps before the first entry is shown or when the index is outside the list.
            if (currentTicker < 0 || currentTicker >= cardDatas.size())
                return;
            String navigationType = ((CardData) cardDatas.get(currentTicker)).getData().getOnTap().getNavigationType();
            // A null or "0" navigation type makes the tap do nothing, and no analytics event is
            // sent.
            if (navigationType != null && !"0".equals(navigationType)) {
                GenericFoodStoreContentTicker data = (GenericFoodStoreContentTicker) ((CardData) cardDatas.get(currentTicker)).getData();
                String fsn = ((CardData) cardDatas.get(currentTicker)).getData().getOnTap().getFSN();
                String fssn = ((CardData) cardDatas.get(currentTicker)).getData().getOnTap().getFSSN();
                String fua = ((CardData) cardDatas.get(currentTicker)).getData().getOnTap().getFUA();
                FAI fai = ((CardData) cardDatas.get(currentTicker)).getData().getOnTap().getFAI();
                // Navigation starts before the analytics event; a non-numeric FSN or FSSN throws
                // NumberFormatException here, and the event is then not sent.
                AppNavigation.getAppNavigationScreen(mActivity, true, Integer.parseInt(fsn), Integer.parseInt(fssn), fua, "", false, new Gson().toJson(fai));
                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, card.getKeyword(), "", "", "",
                        cardPosition, card.getCardType(), card.getItemType(), "", "Tap", -1, ((CardData) cardDatas.get(currentTicker)).getData().getAnalyticsItems(), null);

            }
        });
    }

    // Fades in the next ticker and, if there are several, schedules the fade-out after 12 seconds
    public final void showNextTicker() {
        // Advances and wraps: with three entries the index runs 0, 1, 2, 0, 1 and so on.
        currentTicker++;
        if (currentTicker >= cardDatas.size())
            currentTicker = 0;

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The text is swapped when the fade-in starts, while alpha is near zero, so the
                // old entry's text is never faded in.
                GenericFoodStoreContentTicker data = (GenericFoodStoreContentTicker) ((CardData) cardDatas.get(currentTicker)).getData();
                if (data != null) {
                    idTickerTitle.setText(String.format("%s : ", data.getTickerTitle()));
                    idTickerText.setText(data.getTickerText());
                    // Focus and selection are cleared during the fade-in and set again one second
                    // after it ends.
                    idTickerText.setFocusable(false);
                    idTickerText.setSelected(false);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Timeline for one entry: fade-in from 0 to 1 s, selection restored at about 2 s.
                new Handler().postDelayed(() -> {
                    idTickerText.setFocusable(true);
                    idTickerText.setSelected(true);
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.setDuration(1000);
        tickerLayout.startAnimation(animation);

        // With several entries, fadeOut runs 12 s after this call and takes 1 s, and its end shows
        // the next entry, so each entry takes about 13 s, fully visible from 1 s to 12 s.
        if (cardDatas.size() > 1) {
            new Handler().postDelayed(this::fadeOut, 12000);
        }
    }

    /**
     * Fades the layout from opaque to transparent over one second; when the fade ends it shows the
     * next entry, which keeps the rotation going.
     */
    public final void fadeOut() {
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showNextTicker();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.setDuration(1000);
        tickerLayout.startAnimation(animation);


    }
}
