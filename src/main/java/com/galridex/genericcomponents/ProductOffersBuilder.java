/*
 * Binds a card of product offers in a horizontal list. createView inflates the card layout.
 * bindView installs a horizontal layout manager and, when the card has data, a
 * ProductOffersAdapter over its CardData list, given the screen, analytics prefix, card type, item
 * type and position.
 */
package com.galridex.genericcomponents;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.goqiiplay.adapters.ProductOffersAdapter;
import com.galridex.healthstore.BaseCardViewInterface;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;

import java.util.List;

public class ProductOffersBuilder extends BaseCardViewInterface {
    public Activity mActivity;
    public String screen, analyticsPrefix;

    public ProductOffersBuilder(Activity activity, String screen, String analyticsPrefix) {
        mActivity = activity;
        this.screen = screen;
        this.analyticsPrefix = analyticsPrefix;
    }

    public static View createView(Activity activity, ViewGroup parent) {
        return LayoutInflater.from(activity).inflate(R.layout.card_quiz_horizontal_offers, parent, false);
    }

    public void bindView(ViewGroup parent, final Card card, final int position) {

        RecyclerView recyclerView = parent.findViewById(R.id.rvHorizontalupcoming);
        // Replaced on every bind, even when the card has no data.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));

        // With no card data setAdapter is not called, so the RecyclerView keeps whatever adapter
        // it already had.
        if (card.getCardData() != null) {
            List<CardData> cardData = card.getCardData();
            ProductOffersAdapter adapter = new ProductOffersAdapter(mActivity, cardData, screen, analyticsPrefix, card.getCardType(), card.getItemType(), position);
            recyclerView.setAdapter(adapter);
        }
    }
}
