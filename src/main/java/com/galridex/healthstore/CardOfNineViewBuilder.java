/*
 * Builds a fixed three-column product grid. createView inflates the layout, and bindView gives its
 * RecyclerView an ExpandableCardsAdapter over the card's data, with expansion turned off. The same
 * 3 serves as both the grid's span count and the adapter's item limit, and there is no arrow or
 * toggle.
 */
package com.galridex.healthstore;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.models.healthstore.Card;

public class CardOfNineViewBuilder extends BaseCardViewInterface {

    public final Activity mActivity;
    public final String screen;


    public String analyticsPrefix;

    public CardOfNineViewBuilder(Activity activity, String screen, String analyticsPrefix) {

        this.mActivity = activity;
        this.screen = screen;
        this.analyticsPrefix = analyticsPrefix;

    }


    public static View createView(Activity context, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);

        return inflater.inflate(R.layout.food_store_card_of_nine, parent, false);
    }


    public void bindView(final ViewGroup parent, final Card itemList, int fragmentPosition) {

        LayoutInflater inflater = mActivity.getLayoutInflater();

        RecyclerView mRvExpandableList = (RecyclerView) parent.findViewById(R.id.rvExpandableList);
        // A new layout manager and adapter are set on every bind, so rebinding a reused view
        // replaces the previous grid contents.
        mRvExpandableList.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mRvExpandableList.setAdapter(new ExpandableCardsAdapter(mActivity, itemList.getCardData(), itemList.getItemType(), false, 3, true, itemList.getCardType(), itemList.getKeyword(), screen, analyticsPrefix, itemList.getItemType(), fragmentPosition));


    }
}
