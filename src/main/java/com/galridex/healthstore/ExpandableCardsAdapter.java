/*
 * Shows product or insight cards as image tiles in a grid, with a visible count that can be cut to
 * one row and restored. The constructor sets the starting count; collapse and expand change it and
 * redraw everything. Each bind loads the card image and makes the tile tappable only for
 * navigation type "3". A tap opens the linked screen when the network is up and always logs a
 * "Tap" analytics event.
 */
package com.galridex.healthstore;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.challenges.model.InsightData;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;
import com.galridex.models.healthstore.CardData;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.healthstore.HealthProduct;

import java.util.List;

public class ExpandableCardsAdapter extends RecyclerView.Adapter<ExpandableCardsAdapter.ViewHolder> {

    public final Activity mActivity;
    public final List mItems;
    public final String itemType;
    /**
     * Number of tiles shown to the RecyclerView; it is always between min(columnCount, list size)
     * and the list size.
     */
    public int itemsCount;
    public final int columnCount;
    public final boolean needBorders;
    public final String mKeyword;
    public final int mCardType;
    public final String mScreen;
    public final String analyticsPrefix;
    public final String cardItemType;
    public final int cardPosition;

    /**
     * Creates {@link ExpandableCardsAdapter} instance
     *
     * @param activity      - container activity
     * @param items         - list of items to display
     * @param itemType      - type of items ("image" for image items, products otherwise)
     * @param startExpanded - true starts collapsed to one row of at most {@code columnCount} elements, false shows all rows
     * @param columnCount   - the column count should match the one for parent {@link RecyclerView}
     * @param needBorders   - whatever need or not to display grey stroke around of item
     */
    public ExpandableCardsAdapter(Activity activity,
                                  List items,
                                  String itemType,
                                  boolean startExpanded,
                                  int columnCount,
                                  boolean needBorders,
                                  int cardType, String keyword, String screen, String analyticsPrefix, String cardItemType, int cardPosition) {
        super();
        mActivity = activity;
        this.itemType = itemType;
        mItems = items;
        this.columnCount = columnCount;
        this.needBorders = needBorders;
        mKeyword = keyword;
        mCardType = cardType;
        mScreen = screen;
        this.analyticsPrefix = analyticsPrefix;
        this.cardItemType = cardItemType;

        if (startExpanded) {
            // With columnCount 3, five items give 3 tiles and two items give 2.
            itemsCount = Math.min(columnCount, mItems.size());
        } else {
            itemsCount = mItems.size();
        }
        this.cardPosition = cardPosition;
    }

    @NonNull
    @Override
    public ExpandableCardsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's layout_* attributes, so the layout
        // manager supplies the tile's layout params.
        final View view = LayoutInflater.from(mActivity)
                .inflate(R.layout.store_item_grid_image, null);
        return new ExpandableCardsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();
        // Every item must be a CardData, or this cast throws.
        CardData model = (CardData) mItems.get(adapterPosition);
        AbstractFoodStoreCardModel data = model.getData();

        // "image", in any case, means the data is InsightData; anything else means HealthProduct,
        // whose image list must be non-empty because its first entry is read.
        String imageUrl = itemType.equalsIgnoreCase("image")
                ? ((InsightData) data).getImageUrl()
                : ((HealthProduct) data).getProductImageUrl().get(0);

        Glide.with(mActivity)
                .load(CommonMethods.getImageUrlWithSizeDp(mActivity, imageUrl, 90, 90))
                .placeholder(R.drawable.store_placeholder)
                .into(holder.image);

        // needBorders is fixed per adapter, so recycled tiles never need the background reset.
        if (needBorders) {
            holder.rootView.setBackgroundResource(R.drawable.corner_stroke_coal);
        }

        // Only navigation type "3" opens a screen. Other tiles clear the listener and
        // clickability, because a recycled holder could still carry a listener from an earlier
        // card.
        if("3".equals(data.getOnTap().getNavigationType())){
            holder.rootView.setOnClickListener(view -> {
                if (CommonMethods.isNetworkAvailable(mActivity)) {
                    String fsn = data.getOnTap().getFSN();
                    String fssn = data.getOnTap().getFSSN();
                    FAI fai = data.getOnTap().getFAI();
                    // FSN and FSSN must be numeric strings, or parseInt throws
                    // NumberFormatException; the same FAI JSON is passed in two argument slots.
                    AppNavigation.getAppNavigationScreen(mActivity, true, 3, Integer.parseInt(fsn), Integer.parseInt(fssn), "", new Gson().toJson(fai), false, new Gson().toJson(fai));
                } else {
                    CommonMethods.shortToast(mActivity, mActivity.getString(R.string.no_Internet_connection));
                }
                // Logged whether or not navigation happened, using the position captured when the
                // tile was bound.
                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, mScreen, 0, mKeyword, ((CardData) mItems.get(adapterPosition)).getData().getItemName(), ((CardData) mItems.get(adapterPosition)).getData().getItemCategory(), "", cardPosition, mCardType, cardItemType, "", "Tap", adapterPosition, data.getAnalyticsItems(), null);

            });
        } else {
            holder.rootView.setOnClickListener(null);
            holder.rootView.setClickable(false);
        }
    }

    @Override
    public int getItemCount() {
        return itemsCount;
    }

    /**
     * getItemCount then returns columnCount, or the list size when the list is shorter.
     */
    public void collapse() {
        itemsCount = Math.min(columnCount, mItems.size());
        notifyDataSetChanged();
    }

    /**
     * Shows every item again and redraws all tiles.
     */
    public void expand() {
        itemsCount = mItems.size();
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View rootView;
        public final ImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            image = itemView.findViewById(R.id.image);
        }
    }
}
