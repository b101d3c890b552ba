/*
 * Adapter for one wishlist row's sideways card strip. It reads WishlistCardData entries from a
 * list owned and refilled by the row's ViewHolder, and draws each card's HealthProduct through
 * CardOfTwoProductsViewBuilder.setProductDetails.
 */
package com.galridex.healthstore;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.HealthProduct;
import com.galridex.models.healthstore.WishlistCardData;

import java.util.ArrayList;

public class MyWishlistItemsAdapter extends RecyclerView.Adapter<MyWishlistItemsAdapter.ItemsViewHolder> {

    /**
     * Shared with the outer row holder, which adds cards and calls notifyDataSetChanged; its
     * elements must be WishlistCardData.
     */
    public ArrayList mCardData;

    public final Activity activity;


    public MyWishlistItemsAdapter(Activity activity, ArrayList cardData) {
        mCardData = cardData;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ItemsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lay_item_health_store_item_v2, parent, false);

        return new ItemsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyWishlistItemsAdapter.ItemsViewHolder holder, int position) {

        int pos = holder.getAdapterPosition();

        HealthProduct healthProduct = ((WishlistCardData) mCardData.get(pos)).getData();

        // Each card gets a fixed 220 dp width and 5 dp margins on every side, converted to pixels
        // for the current screen, so all cards in the strip have the same width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonMethods.dpToPx(activity, 220), ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = CommonMethods.dpToPx(activity, 5);
        params.setMargins(margin, margin, margin, margin);

        holder.itemView.setLayoutParams(params);

        CardOfTwoProductsViewBuilder.setProductDetails(activity, holder.itemView, healthProduct, true, "", "ViewWishLists", "Store"
                , 0,   "product",pos, null, pos, null);
    }

    @Override
    public int getItemCount() {
        return mCardData.size();
    }

    /**
     * Holds no view references; all binding goes through itemView.
     */
    public class ItemsViewHolder extends RecyclerView.ViewHolder {

        public ItemsViewHolder(View itemView) {
            super(itemView);

        }
    }
}
