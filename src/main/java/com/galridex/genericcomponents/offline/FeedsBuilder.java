/*
 * Builds the offline logs card. createView inflates its layout, and bindView turns the card's data
 * into one expanded "FEED" group shown through HomeFeedAdapter inside an expandable RecyclerView.
 * getInstance creates one shared instance on first use; it holds no other state. Each bindView
 * call builds a fresh provider, adapter and expansion manager for the view it is given.
 */
package com.galridex.genericcomponents.offline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.home.adapter.HomeFeedAdapter;
import com.galridex.home.controller.LogFeedAdapterController;
import com.galridex.home.data.HomeFeedDataProvider;
import com.galridex.models.ProfileData;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.galridex.social.models.FeedsModel;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.userprofile.ProfileActivity;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FeedsBuilder {

    /**
     * Set on first use by getInstance, and the same object is returned after that.
     */
    public static FeedsBuilder instance;

    public static FeedsBuilder getInstance() {
        if (instance == null) {
            instance = new FeedsBuilder();
        }
        return instance;
    }

    public View createView(ViewGroup container) {
        CommonMethods.printLog("d", "FeedsBuilder", "createView");
        @SuppressLint("InflateParams") View inflatedView = LayoutInflater.from(container.getContext()).inflate(R.layout.card_home_offline_logs, container, false);
        return inflatedView;
    }

    /**
     * Does nothing when card data is null, leaving the inflated layout as it is. date is handed on
     * to the adapter.
     */
    public void bindView(ViewGroup v, Card card, Calendar date) {
        CommonMethods.printLog("d", "FeedsBuilder", "bindView");
        Context context = v.getContext();

        if (card.getCardData() != null) {
            TextView header = v.findViewById(R.id.tv_title);
            RecyclerView rvLogs = v.findViewById(R.id.rv_logs);
            ArrayList<Object> itemModelArrayList = new ArrayList<>();
            // Unwraps each CardData to its payload, keeping the order, because the adapter works
            // on the raw item objects.
            for (CardData data : card.getCardData())
                itemModelArrayList.add(data.getData());

            // The title is hidden when there are no items and shown otherwise.
            if (itemModelArrayList.size() < 1) {
                header.setVisibility(View.GONE);
            } else {
                header.setVisibility(View.VISIBLE);
            }
            // All items go into one group with id 0 and label "FEED", inserted at index 0 of a new
            // provider, so the list holds just that group.
            Pair<HomeFeedDataProvider.ConcreteGroup, List<Object>> pair = new Pair<>(new HomeFeedDataProvider.ConcreteGroup(0, false, "FEED"), itemModelArrayList);
            HomeFeedDataProvider homeFeedDataProvider = new HomeFeedDataProvider();
            homeFeedDataProvider.mData.add(0, pair);
            // The share callbacks do nothing; only profile clicks are handled.
            HomeFeedAdapter homeFeedAdapter = new HomeFeedAdapter(context, homeFeedDataProvider, new LogFeedAdapterController.LogFeedAdapterListener() {
                @Override
                public void onShareActionClicked(FeedsModel feedsModel) {

                }

                @Override
                public void onShareMultipleActionClicked(FeedsModel feedsModel) {

                }

                @Override
                public void onProfileClick(FeedsModel tag) {
                    Intent intent;
                    // Users who pass this ProfileData check get ProfileActivity with no extras.
                    // Others get NewProfileActivity with the signed-in user's id, a full name
                    // built as first name, a space, then last name, and an empty source.
                    if (com.galridex.models.ProfileData.isAllianzUser(context)) {
                        intent = new Intent(context, ProfileActivity.class);
                    } else {
                        intent = new Intent(context, NewProfileActivity.class);
                        intent.putExtra("friendId", ProfileData.getUserId(context));
                        intent.putExtra("fullName", ProfileData.getFirstName(context) + " " + ProfileData.getLastName(context));
                        intent.putExtra("source", "");
                    }
                    context.startActivity(intent);
                }
            });
            homeFeedAdapter.setDate(date);
            // The download button is always off for this card.
            homeFeedAdapter.setShowDownloadButton(false);

            // No saved state is given, and groups default to expanded, so the single group's items
            // show without a tap.
            RecyclerViewExpandableItemManager recyclerViewExpandableItemManager = new RecyclerViewExpandableItemManager(null);
            recyclerViewExpandableItemManager.setDefaultGroupsExpandedState(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            rvLogs.setLayoutManager(linearLayoutManager);
            RecyclerView.Adapter wrappedAdapter = recyclerViewExpandableItemManager.createWrappedAdapter(homeFeedAdapter);
            rvLogs.setHasFixedSize(true);
            rvLogs.setAdapter(wrappedAdapter);
            // Attached only after the wrapped adapter has been set on the list.
            recyclerViewExpandableItemManager.attachRecyclerView(rvLogs);
        }
    }
}
