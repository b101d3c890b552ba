/*
 * Builds the offline habits card the same way as the logs card: the card's data becomes one
 * expanded "HABIT" group shown through HomeFeedAdapter in an expandable RecyclerView. Unlike the
 * logs card, it has no title to toggle, passes no listener, and lets the caller decide whether the
 * download button shows. getInstance returns one shared instance created on first use. Each
 * bindView call builds its own provider, adapter and expansion manager.
 */
package com.galridex.genericcomponents.offline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.home.adapter.HomeFeedAdapter;
import com.galridex.home.data.HomeFeedDataProvider;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HabitsBuilder {

    public static HabitsBuilder instance;

    public static HabitsBuilder getInstance() {
        if (instance == null) {
            instance = new HabitsBuilder();
        }
        return instance;
    }

    public View createView(ViewGroup container) {
        CommonMethods.printLog("d", "HabitsBuilder", "createView");
        @SuppressLint("InflateParams") View inflatedView = LayoutInflater.from(container.getContext()).inflate(R.layout.card_home_offline_habits, container, false);
        return inflatedView;
    }

    /**
     * Nothing is bound when card data is null. date and showDownload are passed straight to the
     * adapter.
     */
    public void bindView(ViewGroup v, Card card, Calendar date, boolean showDownload) {
        CommonMethods.printLog("d", "HabitsBuilder", "bindView");
        Context context = v.getContext();

        if (card.getCardData() != null) {
            RecyclerView rvHabits = v.findViewById(R.id.rv_habits);
            ArrayList<Object> itemModelArrayList = new ArrayList<>();
            // Each CardData is unwrapped to its payload, in order, because the adapter works on
            // the raw item objects.
            for (CardData data : card.getCardData())
                itemModelArrayList.add(data.getData());
            // One group with id 0 and label "HABIT", placed at index 0 of a fresh provider, so the
            // list holds only that group.
            Pair<HomeFeedDataProvider.ConcreteGroup, List<Object>> pair = new Pair<>(new HomeFeedDataProvider.ConcreteGroup(0, false, "HABIT"), itemModelArrayList);
            HomeFeedDataProvider homeFeedDataProvider = new HomeFeedDataProvider();
            homeFeedDataProvider.mData.add(0, pair);
            // No listener is given, so the adapter receives null for its callbacks.
            HomeFeedAdapter homeFeedAdapter = new HomeFeedAdapter(context, homeFeedDataProvider, null);
            homeFeedAdapter.setDate(date);
            homeFeedAdapter.setShowDownloadButton(showDownload);

            // No saved state is given, and groups default to expanded, so the items show at once;
            // the manager is attached after the wrapped adapter is set.
            RecyclerViewExpandableItemManager recyclerViewExpandableItemManager = new RecyclerViewExpandableItemManager(null);
            recyclerViewExpandableItemManager.setDefaultGroupsExpandedState(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            rvHabits.setLayoutManager(linearLayoutManager);
            RecyclerView.Adapter wrappedAdapter = recyclerViewExpandableItemManager.createWrappedAdapter(homeFeedAdapter);
            rvHabits.setHasFixedSize(true);
            rvHabits.setAdapter(wrappedAdapter);
            recyclerViewExpandableItemManager.attachRecyclerView(rvHabits);
        }
    }
}
