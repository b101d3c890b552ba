/*
 * Shows a vertical list of text entries for a card. bindView stores the card and screen and builds
 * an EntryPointsAdapter over the card's data list. Tapping a row sends a search analytics event
 * and navigates using the row's on-tap data. For search-related card keywords it also adds the row
 * to history through the listener and finishes the activity. Deletable rows show a delete icon
 * that removes matching entries from the search history kept in preferences and then asks the
 * listener to refresh.
 */
package com.galridex.healthstore;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.goqiiplay.activities.GalridexPlayHomeActivity;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.healthstore.GenericFoodStoreContentTextItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CartTextListBuilder extends BaseCardViewInterface {

    public final Activity mActivity;
    public Card card;
    /**
     * Supplied by the caller and used to add a tapped entry to history and to reload history after
     * a deletion.
     */
    public final GenericFoodStoreCardAdapter.GenericFoodStoreListener genericFoodStoreListener;
    /**
     * Starts as "Main" and is replaced by the screen passed to each bindView; the delete event
     * reads it.
     */
    public String mScreen = "Main";

    public CartTextListBuilder(Activity activity, GenericFoodStoreCardAdapter.GenericFoodStoreListener genericFoodStoreListener) {
        mActivity = activity;
        this.genericFoodStoreListener = genericFoodStoreListener;
    }

    public static View createView(Activity activity, ViewGroup parent) {
        return LayoutInflater.from(activity).inflate(R.layout.card_text_list, parent, false);
    }

    /**
     * Each card data entry must hold a GenericFoodStoreContentTextItem, or the adapter's cast
     * fails when the row binds.
     */
    public void bindView(ViewGroup rootView, Card card, String screen, String analyticsPrefix, int cardPosition) {
        this.card = card;
        mScreen = screen;
        RecyclerView recyclerView = rootView.findViewById(R.id.rvList);
        // A new layout manager and adapter are set on every bind, so the list is rebuilt from the
        // given card each time.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(new EntryPointsAdapter(mActivity, this.card.getCardData(), analyticsPrefix, cardPosition));
    }

    /**
     * Inner (non-static) class, so its row handlers read the outer card, mScreen and listener.
     */
    public class EntryPointsAdapter extends RecyclerView.Adapter {
        public final Activity mActivity;
        public final LayoutInflater mInflater;
        public final List mList;
        public String analyticsPrefix;
        public int cardPosition;

        public EntryPointsAdapter(Activity activity, List list, String analyticsPrefix, int cardPosition) {
            mActivity = activity;
            mList = list;
            mInflater = LayoutInflater.from(activity);
            this.analyticsPrefix = analyticsPrefix;
            this.cardPosition = cardPosition;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.generic_text_list_item, parent, false);
            return new TextListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextListViewHolder textHolder = (TextListViewHolder) holder;
            int listPosition = textHolder.getAdapterPosition();
            CardData cardData = (CardData) mList.get(listPosition);
            GenericFoodStoreContentTextItem data = (GenericFoodStoreContentTextItem) cardData.getData();

            // The handler keeps the item bound at this point; a rebind of the holder replaces the
            // handler.
            textHolder.rootView.setOnClickListener(v -> {
                String fsn = data.getOnTap().getFSN();
                String fssn = data.getOnTap().getFSSN();
                String fua = data.getOnTap().getFUA();
                FAI fai = data.getOnTap().getFAI();

                // The stored "app_start_from" value goes into the search event map as the main
                // category.
                String mainCategoryShort = CommonSharedPreferences.getAppStartFromValue(mActivity, "app_start_from");
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mActivity, 0, "Search",
                        ClevertapFirebaseAnalyticsUtils.getSearchHashMap(analyticsPrefix, data.getTextTitle(), mainCategoryShort));

                // parseInt throws NumberFormatException on a null or non-numeric FSN or FSSN, and
                // the history and finish steps after it are then skipped.
                AppNavigation.getAppNavigationScreen(mActivity, true, Integer.parseInt(fsn), Integer.parseInt(fssn), fua, "", false, new Gson().toJson(fai));

                // The keyword check ignores case; for these four keywords, navigation has already
                // started, then the entry is saved to history and the current activity closes.
                if ("auto-complete".equalsIgnoreCase(card.getKeyword()) ||
                        "popular-search-page".equalsIgnoreCase(card.getKeyword()) ||
                        "search-history".equalsIgnoreCase(card.getKeyword()) ||
                        "popular-search".equalsIgnoreCase(card.getKeyword())) {
                    genericFoodStoreListener.addStringToHistory(data);
                    mActivity.finish();
                }
            });
            textHolder.textView.setText(data.getTextTitle());

            if (data.isDeletable()) {
                textHolder.icDelete.setVisibility(View.VISIBLE);
                // Removes this entry from the saved search history
                textHolder.icDelete.setOnClickListener(v -> {
                    // The Play home activity keeps its own history key, so deletions there do not
                    // touch the other list.
                    String key = mActivity.getClass().getName().equalsIgnoreCase(GalridexPlayHomeActivity.class.getName()) ?
                            "HISTORY_SEARCH_LIST_PLAY" :
                            "HISTORY_SEARCH_LIST";

                    ArrayList<String> historyList = new ArrayList<>();
                    // The stored value is a JSON array of strings, and each string is itself the
                    // JSON of one text item.
                    String json = (String) CommonMethods.getPreferences(mActivity, key, 2);
                    // With no saved history the list stays empty, and an empty list is still saved
                    // below.
                    if (json != null && !json.isEmpty()) {
                        historyList.addAll(Arrays.asList(new Gson().fromJson(json, String[].class)));
                    }

                    // Loops over a copy so removing from historyList does not throw
                    // ConcurrentModificationException. Every entry whose title equals this row's
                    // title exactly is removed: two saved "oats" entries both go, while "Oats"
                    // stays.
                    for (String historyItem : new ArrayList<>(historyList)) {
                        GenericFoodStoreContentTextItem item = new Gson().fromJson(historyItem, GenericFoodStoreContentTextItem.class);
                        if (item.getTextTitle().equals(data.getTextTitle())) {
                            historyList.remove(historyItem);
                        }
                    }
                    // Sends the deletion event with the row position before the history is saved.
                    CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, mScreen, 0, card.getKeyword(), "", "",
                            "", cardPosition, card.getCardType(), card.getItemType(), "", AnalyticsConstants.DeleteFromHistory, position, data.getAnalyticsItems(), null);
                    // The remaining entries are saved under the same key before refreshHistory, so
                    // the listener reloads the updated list.
                    CommonMethods.saveSetPreferences(mActivity, key, historyList);
                    genericFoodStoreListener.refreshHistory();
                });

            }
        }

        @Override
        public int getItemCount() {
            // One row per card data entry.
            return mList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // A single row layout, so every row shares view type 0.
            return 0;
        }

        /**
         * Looks up the row's views once, when the holder is created, so binding does not search
         * the layout again.
         */
        public class TextListViewHolder extends RecyclerView.ViewHolder {

            public final View rootView;
            public final TextView textView;
            public final View icDelete;

            public TextListViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                textView = itemView.findViewById(R.id.textView);
                icDelete = itemView.findViewById(R.id.icDelete);
            }
        }
    }
}
