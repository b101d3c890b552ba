/*
 * Binds health store products into product cards, choosing the layout from cardShapeAndBehaviour
 * and, for shape 1, from per-item view types that mark loader and show-more cards.
 * onCreateViewHolder inflates the layout and, when fixSize is set, forces the product container to
 * a fixed width; onBindViewHolder hands each real product to
 * CardOfTwoProductsViewBuilder.setProductDetails together with the card's analytics settings and
 * both listeners. getItemViewType and onCreateViewHolder must agree on the codes 3 (loader) and 4
 * (show more); every other item uses type 0.
 */
package com.galridex.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.healthstore.CardOfTwoProductsViewBuilder;
import com.galridex.models.healthstore.HealthProduct;

import java.util.List;

public class MyFoodItemRecyclerViewAdapter extends RecyclerView.Adapter<MyFoodItemRecyclerViewAdapter.ViewHolder> {

    /**
     * Read by both getItemViewType and onBindViewHolder, so both see the same item at a given
     * position.
     */
    public final List<HealthProduct> healthRecordItems;
    public final boolean fixSize;
    public final Activity activity;
    public final String screen;
    public CardOfTwoProductsViewBuilder.ReminderClickListener reminderClickListener;
    public GenericFoodStoreCardAdapter.GenericFoodStoreListener genericFoodStoreListener;
    /**
     * cardShapeAndBehaviour selects behaviour: 2 uses the v2 layout for every row, 1 enables
     * loader and show-more rows, 5 relabels the order button; other values get the compact layout.
     */
    public final int cardShapeAndBehaviour, cardType;
    public final String keyword;
    public String analyticsPrefix, cardItemType;
    public final int cardPosition;
    public int cardSize;

    public MyFoodItemRecyclerViewAdapter(Activity activity, List<HealthProduct> items, boolean fixSize, String screen, int cardShapeAndBehaviour, String keyword, String analyticsPrefix, int cardtype, String cardItemtype, int cardPosition, CardOfTwoProductsViewBuilder.ReminderClickListener reminderClickListener, GenericFoodStoreCardAdapter.GenericFoodStoreListener genericFoodStoreListener, int cardSize) {
        this.activity = activity;
        this.healthRecordItems = items;
        this.fixSize = fixSize;
        this.screen = screen;
        this.genericFoodStoreListener = genericFoodStoreListener;
        this.cardShapeAndBehaviour = cardShapeAndBehaviour;
        this.cardType = cardtype;
        this.keyword = keyword;
        this.analyticsPrefix = analyticsPrefix;
        this.cardItemType = cardItemtype;
        this.cardPosition = cardPosition;
        this.reminderClickListener = reminderClickListener;
        this.cardSize = cardSize;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Shape 2 ignores viewType; getItemViewType only returns 3 or 4 for shape 1, so for every
        // other shape the default compact branch is taken.
        if (cardShapeAndBehaviour == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_item_health_store_item_v2, parent, false);

        } else {
            if (viewType == 3) {//loader view
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_view, parent, false);
            } else if (viewType == 4) {//show more view
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.separator_layout, parent, false);
            } else {//this is default view
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_item_health_store_item_compact, parent, false);
            }
        }
        try {
            // With fixSize each card is 220dp wide with 5dp left, right and bottom margins and a
            // 3dp top margin, all converted to pixels.
            if (fixSize) {
                View layFood = view.findViewById(R.id.layFood);
                // layFood may be a ConstraintLayout or a LinearLayout depending on the inflated
                // layout, and each needs its own LayoutParams type.
                if (layFood instanceof ConstraintLayout) {
                    ConstraintLayout layMeal = (ConstraintLayout) layFood;
                    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(CommonMethods.dpToPx(activity, 220), ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    int dpToPx5 = CommonMethods.dpToPx(activity, 5);
                    int dpToPx3 = CommonMethods.dpToPx(activity, 3);
                    layoutParams.setMargins(dpToPx5, dpToPx3, dpToPx5, dpToPx5);
                    layMeal.setLayoutParams(layoutParams);
                } else {
                    // If the layout has no layFood view, casting null succeeds but setLayoutParams
                    // throws; the catch below logs it and the row keeps its XML size.
                    LinearLayout layMeal = (LinearLayout) layFood;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonMethods.dpToPx(activity, 220), LinearLayout.LayoutParams.WRAP_CONTENT);
                    int dpToPx5 = CommonMethods.dpToPx(activity, 5);
                    int dpToPx3 = CommonMethods.dpToPx(activity, 3);
                    layoutParams.setMargins(dpToPx5, dpToPx3, dpToPx5, dpToPx5);
                    layMeal.setLayoutParams(layoutParams);
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Defaults to 0, the normal product row; only shape 1 inspects the item flags, and the
        // loader flag wins when both are set.
        int viewType = 0;
        HealthProduct healthProduct = healthRecordItems.get(position);
        if (cardShapeAndBehaviour == 1) {
            if (healthProduct.isLoaderCard()) {//loader type item view
                viewType = 3;
            } else if (healthProduct.isShowMoreProductsCard()) {//show more type item view
                viewType = 4;
            }
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        HealthProduct healthProduct = healthRecordItems.get(holder.getAdapterPosition());
        // For shape 1 a loader card binds nothing, and a show-more card only gets its title, and
        // only when the layout has txtMore and the title is non-empty.
        if (cardShapeAndBehaviour == 1) {
            if (!healthProduct.isLoaderCard()) {
                if (healthProduct.isShowMoreProductsCard()) {
                    if (holder.txtMore != null && !TextUtils.isEmpty(healthProduct.getProductTitle())) {
                        holder.txtMore.setText(healthProduct.getProductTitle());
                    }
                } else {
                    CardOfTwoProductsViewBuilder.setProductDetails(activity, holder.myView, healthProduct, true, keyword, screen, analyticsPrefix, cardType, cardItemType, cardPosition, reminderClickListener, holder.getAdapterPosition(), genericFoodStoreListener);
                }
            }
        } else {
            CardOfTwoProductsViewBuilder.setProductDetails(activity, holder.myView, healthProduct, true, keyword, screen, analyticsPrefix, cardType, cardItemType, cardPosition, reminderClickListener, holder.getAdapterPosition(), genericFoodStoreListener);
        }
        // Runs after the product details are bound, so for shape 5 the buy string is the text the
        // order button ends with.
        if (5 == cardShapeAndBehaviour) {
            if (holder.myView.findViewById(R.id.btnOrder) != null && holder.myView.findViewById(R.id.btnOrder) instanceof TextView) {
                ((TextView) holder.myView.findViewById(R.id.btnOrder)).setText(R.string.buy);
            }
        }

    }

    @Override
    public int getItemCount() {
        return healthRecordItems.size();
    }

    /**
     * txtMore is looked up once and is null in layouts without a txtMore view, which
     * onBindViewHolder checks before use.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View myView;
        public final TextView txtMore;

        /**
         * constructor to connect UI and Objects
         *
         * @param view Main View
         */

        public ViewHolder(View view) {
            super(view);
            myView = view;
            txtMore = view.findViewById(R.id.txtMore);
        }
    }
}
