/*
 * Shows a horizontal-style list of wallpaper cards, one inflated layout per element of a raw list,
 * each bound from a GenericWallpaper. onCreateViewHolder inflates the card and, when fixSize is
 * set, replaces the layWallpaper container's layout params with a fixed width. onBindViewHolder
 * casts the current element and passes it to setProductDetails. setProductDetails fills in the
 * thumbnail and title and wires taps to itemClickListener, or hides the card. Binding reads only
 * activity, the item list, fixSize and itemClickListener from the fields set in the constructor.
 */
package com.galridex.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.genericcomponents.HorizontalWallpapersListViewBuilder;
import com.galridex.models.wallpaper.GenericWallpaper;
import com.galridex.utils.ImagesUtils;

import java.util.List;

public class WallpaperRecyclerViewAdapter extends RecyclerView.Adapter<WallpaperRecyclerViewAdapter.ViewHolder> {

    public final Activity activity;
    public final String screen;
    public final int cardType;
    public final int cardPosition;
    public final String keyword;
    /**
     * Backing list. Every element is cast to GenericWallpaper during binding, so an element of any
     * other type throws ClassCastException there. getItemCount calls size() on it, so it must not
     * be null.
     */
    public final List healthRecordItems;
    public final int cardShapeAndBehaviour;
    public String analyticsPrefix;
    public String cardItemType;
    public GenericFoodStoreCardAdapter.GenericFoodStoreListener genericFoodStoreListener;
    /**
     * Invoked with the bound wallpaper when a filled card is tapped. It must be non-null by then,
     * because the click lambda calls it directly.
     */
    public HorizontalWallpapersListViewBuilder.onItemClickListener itemClickListener;
    /**
     * When true, onCreateViewHolder overrides the card container's width; when false, the layout's
     * own params are kept.
     */
    public final boolean fixSize;


    public WallpaperRecyclerViewAdapter(Activity activity, List healthRecordItems, boolean fixSize, String screen, int cardShape,
                                        String keyword, String analyticsPrefix, int cardType,
                                        String cardItemType, int cardPosition,
                                        GenericFoodStoreCardAdapter.GenericFoodStoreListener genericFoodStoreListener,
                                        HorizontalWallpapersListViewBuilder.onItemClickListener itemClickListener) {
        this.activity = activity;
        this.healthRecordItems = healthRecordItems;
        this.fixSize = fixSize;
        this.screen = screen;
        this.genericFoodStoreListener = genericFoodStoreListener;
        this.itemClickListener = itemClickListener;
        this.cardShapeAndBehaviour = cardShape;
        this.cardType = cardType;
        this.keyword = keyword;
        this.analyticsPrefix = analyticsPrefix;
        this.cardItemType = cardItemType;
        this.cardPosition = cardPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_item_wallpaper_item_v2, parent, false);

        // The new params depend on the container type. A ConstraintLayout gets 140dp width and 8dp
        // margins on every side but the bottom. Any other view is cast to LinearLayout and gets
        // 150dp width with 8dp on all four sides. Height stays WRAP_CONTENT in both cases.
        if (fixSize) {
            View laywallpaper = inflate.findViewById(R.id.layWallpaper);

            if (laywallpaper instanceof ConstraintLayout) {
                ConstraintLayout v = (ConstraintLayout) laywallpaper;
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(CommonMethods.dpToPx(activity, 140), ConstraintLayout.LayoutParams.WRAP_CONTENT);
                int margin = CommonMethods.dpToPx(activity, 8);
                params.setMargins(margin, margin, margin, 0);
                v.setLayoutParams(params);
            } else {
                LinearLayout v = (LinearLayout) laywallpaper;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonMethods.dpToPx(activity, 150), LinearLayout.LayoutParams.WRAP_CONTENT);
                int margin = CommonMethods.dpToPx(activity, 8);
                params.setMargins(margin, margin, margin, margin);
                v.setLayoutParams(params);
            }
        }
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Reads by getAdapterPosition() rather than the position argument. A null element is
        // skipped, so a recycled view keeps its previous contents and click listener.
        GenericWallpaper dashboardMainCard = (GenericWallpaper) healthRecordItems.get(holder.getAdapterPosition());

        if (dashboardMainCard != null) {
            setProductDetails(holder.itemView, dashboardMainCard);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so every holder can be recycled for any position.
        return 0;
    }

    @Override
    public int getItemCount() {
        return healthRecordItems.size();
    }


    /**
     * Caches the root view and txtMore. findViewById returns null if the layout lacks that id.
     * Binding looks up its other views again on each call.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View myView;
        public final TextView txtMore;

        public ViewHolder(View view) {
            super(view);
            myView = view;
            txtMore = myView.findViewById(R.id.txtMore);
        }
    }

    //==============================================================================================
    // MARK:- For Single product view
    //==============================================================================================
    public void setProductDetails(final View view, final GenericWallpaper wallpaper) {
        // Only items with a non-empty item type are filled in; for others layWallpaper is hidden
        // and the row's click listener is cleared.
        View layWallpaper = view.findViewById(R.id.layWallpaper);
        if (!TextUtils.isEmpty(wallpaper.getItemType())) {
            setVisibility(layWallpaper, View.VISIBLE);
            TextView tvProdName = view.findViewById(R.id.tvWallpaperName);
            ImageView imvProdImage = view.findViewById(R.id.imvWallpaper);

            // The thumbnail is requested at 120dp by 120dp. A null URL sets the placeholder
            // drawable instead, so a recycled image view does not keep the previous item's image
            // in that case.
            if (wallpaper.getWallpaperThumbnailImageUrl() != null) {
                ImagesUtils.getImageWithDimensions(activity, wallpaper.getWallpaperThumbnailImageUrl(), imvProdImage, CommonMethods.dpToPx(activity, 120), CommonMethods.dpToPx(activity, 120));
            } else {
                imvProdImage.setImageDrawable(activity.getDrawable(R.drawable.store_placeholder));
            }

            tvProdName.setText(wallpaper.getWallpaperTitle());
            // The lambda captures this wallpaper, so each rebind replaces the listener with one
            // for the current item.
            view.setOnClickListener(v -> itemClickListener.onItemClick(wallpaper));
        } else {
            setVisibility(layWallpaper, View.GONE);
            view.setOnClickListener(null);
        }
    }

    /**
     * Null-tolerant setter, so a layout without layWallpaper does not crash binding.
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null)
            view.setVisibility(visibility);
    }

}
