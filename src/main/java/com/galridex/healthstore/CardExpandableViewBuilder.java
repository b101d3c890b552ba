/*
 * Builds an expandable card. bindView fills a grid RecyclerView with an ExpandableCardsAdapter.
 * When the card is expandable, tapping the arrow switches the adapter between expand and collapse
 * and swaps the arrow icon. The expanded state is kept on the builder rather than per card.
 */
package com.galridex.healthstore;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.models.healthstore.Card;

public class CardExpandableViewBuilder extends BaseCardViewInterface {

    public Activity mActivity;
    /**
     * bindView never resets this flag, so its value carries over from one bind to the next.
     */
    public boolean isExpanded = false;
    public boolean isExpandable;
    public String screen;
    public String analyticsPrefix;


    public CardExpandableViewBuilder(Activity activity, boolean isExpandable, String screen, String analyticsPrefix) {

        this.mActivity = activity;
        this.isExpandable = isExpandable;
        this.screen = screen;
        this.analyticsPrefix = analyticsPrefix;

    }


    public static View createView(Activity context, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.food_store_expandable_list_card, parent, false);

        return view;
    }

    public void bindView(final ViewGroup parent, final Card itemList, int maxItem, int fragmentPosition) {

        RecyclerView mRvExpandableList = parent.findViewById(R.id.rvExpandableList);

        // maxItem sets the grid's span count and is also passed to the adapter. GridLayoutManager
        // throws IllegalArgumentException for a span count below 1.
        mRvExpandableList.setLayoutManager(new GridLayoutManager(mActivity, maxItem));
        // A new adapter is created on every bind, and each arrow handler acts on the adapter from
        // its own bind.
        ExpandableCardsAdapter mExpandAdapter = new ExpandableCardsAdapter(mActivity, itemList.getCardData(), itemList.getItemType(), isExpandable, maxItem, false, itemList.getCardType(), itemList.getKeyword(), screen, analyticsPrefix, itemList.getItemType(), fragmentPosition);
        mRvExpandableList.setAdapter(mExpandAdapter);

        ImageView imgArrow = parent.findViewById(R.id.arrow);

        // A non-expandable card has its arrow hidden and gives it no click listener.
        if (isExpandable) {

            imgArrow.setOnClickListener(v -> {

                if (isExpanded) {

                    isExpanded = false;
                    imgArrow.setImageResource(R.drawable.arrow_down);

                    mExpandAdapter.collapse();

                } else {

                    isExpanded = true;
                    imgArrow.setImageResource(R.drawable.arrow_up);
                    mExpandAdapter.expand();
                }
            });

        } else {
            imgArrow.setVisibility(View.GONE);
        }

    }
}
