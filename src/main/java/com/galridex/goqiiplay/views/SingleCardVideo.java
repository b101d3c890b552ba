/*
 * Shows a card's items in a non-scrolling vertical list. The static createView inflates the layout
 * and sets a vertical layout manager. bindView finds the same list by id and attaches an adapter
 * over the card's data, with the screen, analytics prefix, item type and position. Unlike the
 * other cards, this one adds no touch analytics.
 */
package com.galridex.goqiiplay.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.goqiiplay.adapters.SingleCardVideoAdapter;
import com.galridex.healthstore.BaseCardViewInterface;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;

import java.util.List;

public class SingleCardVideo extends BaseCardViewInterface {
    public final Activity mActivity;
    public String analyticsPrefix;
    public String screen;

    public SingleCardVideo(Activity bannarCarouselActivity, String mScreen, String analyticsPrefix) {
        mActivity = bannarCarouselActivity;
        screen = mScreen;
        this.analyticsPrefix = analyticsPrefix;
    }

    /**
     * Must run before bindView, which looks up the list by the same id and expects its layout
     * manager to be set.
     */
    public static View createView(Activity activity, ViewGroup container) {
        View view = LayoutInflater.from(activity).inflate(R.layout.lyt_singlecart_main, container, false);
        RecyclerView rcvSingleCardVideo = view.findViewById(R.id.rvsinglecardvideo);
        LinearLayoutManager singlecardvideoLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rcvSingleCardVideo.setLayoutManager(singlecardvideoLayoutManager);
        return view;
    }

    public void bindView(ViewGroup view, Card card, int position) {

        RecyclerView rcvSingleCardVideo = view.findViewById(R.id.rvsinglecardvideo);
        // Nested scrolling is off so the outer scroll container, not this list, scrolls.
        rcvSingleCardVideo.setNestedScrollingEnabled(false);
        // With no card data, no adapter is set, and a recycled view keeps whatever adapter it
        // already had.
        if (card.getCardData() != null){
            List<CardData> cardDataList = card.getCardData();
            rcvSingleCardVideo.setAdapter(new SingleCardVideoAdapter(mActivity, screen, cardDataList, card.getCardType(), card.getKeyword(), analyticsPrefix, card.getItemType(), position));
        }
    }
}
