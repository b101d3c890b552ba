/*
 * Renders one logged meal's images as a gallery, where each entry is a string that is either a web
 * address or a local Uri, with a placeholder chosen by meal type. Each bind hides the close icon
 * and hides the image entirely for an empty string. Non-empty paths are loaded once in a general
 * pass, then again in a switch that picks the breakfast, lunch, snacks or dinner placeholder.
 * Tapping an image reports its position to an IGalleryCallBack, which the nutrition adapter uses
 * to open a full-screen image pager.
 */
package com.galridex.foodlogrevamp.adapters;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.foodlogrevamp.interfaces.IGalleryCallBack;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class DashboardFoodImageAdapter extends RecyclerView.Adapter<DashboardFoodImageAdapter.PreviewViewHolder> {

    public Context mContext;
    /**
     * Raw list whose elements are cast to String on every bind; a non-string element fails there
     * with ClassCastException.
     */
    public ArrayList imageUrls;
    public IGalleryCallBack iGalleryCallBack;
    /**
     * The meal type is matched exactly and case-sensitively against four labels in
     * onBindViewHolder, and any other label takes the default branch; a null value throws
     * NullPointerException at the switch once a non-empty path is bound.
     */
    public String foodType;

    public DashboardFoodImageAdapter(Context mContext, String foodType, ArrayList imageUrls, IGalleryCallBack iGalleryCallBack) {
        this.mContext = mContext;
        this.imageUrls = imageUrls;
        this.foodType = foodType;
        this.iGalleryCallBack = iGalleryCallBack;
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_dashboard_image_gallery, parent, false);

        return new PreviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PreviewViewHolder holder, int position) {

        // An empty string hides the image with GONE, and visibility is set on both paths because
        // holders are recycled between rows.
        if (!((String) imageUrls.get(position)).isEmpty()) {
            holder.imgGallery.setVisibility(View.VISIBLE);
            // In this first pass only paths starting with "https" go to the network loader;
            // anything else, including plain http, is handed to setFileImagePath.
            if (((String) imageUrls.get(position)).startsWith("https") || ((String) imageUrls.get(position)).startsWith("https")) {
                ImagesUtils.getImageWithPlaceHolder(mContext, ((String) imageUrls.get(position)), holder.imgGallery, R.drawable.food_breakfast_placeholder);
            } else {
                setFileImagePath((String) imageUrls.get(position), R.drawable.food_breakfast_placeholder, holder.imgGallery);
            }
        }else {
            holder.imgGallery.setVisibility(View.GONE);
        }

        // The close icon is hidden for every row, so this gallery offers no way to remove an
        // image.
        holder.imgClose.setVisibility(View.GONE);
        // Logs every path under the "FoodImage" tag, including empty ones.
        Log.i("FoodImage", (String) imageUrls.get(position));
        if (!((String) imageUrls.get(position)).isEmpty()) {
            // The switch picks the placeholder by meal type, and here any path starting with
            // "http" uses the web loader, so this pass replaces what the first pass set. For
            // example, "Snacks" with an https address loads it with food_snacks_placeholder.
            switch (foodType) {
                case "Breakfast":
                    if (((String) imageUrls.get(position)).startsWith("http") || ((String) imageUrls.get(position)).startsWith("https")) {
                        ImagesUtils.getImageWithPlaceHolder(mContext, ((String) imageUrls.get(position)), holder.imgGallery, R.drawable.food_breakfast_placeholder);
                    } else {
                        setFileImagePath((String) imageUrls.get(position), R.drawable.food_breakfast_placeholder, holder.imgGallery);

                    }
                    break;
                case "Lunch":
                    if (((String) imageUrls.get(position)).startsWith("http") || ((String) imageUrls.get(position)).startsWith("https")) {
                        ImagesUtils.getImageWithPlaceHolder(mContext, ((String) imageUrls.get(position)), holder.imgGallery, R.drawable.food_lunch_placeholder);
                    } else {
                        setFileImagePath((String) imageUrls.get(position), R.drawable.food_lunch_placeholder, holder.imgGallery);

                    }
                    break;
                case "Snacks":
                    if (((String) imageUrls.get(position)).startsWith("http") || ((String) imageUrls.get(position)).startsWith("https")) {
                        ImagesUtils.getImageWithPlaceHolder(mContext, ((String) imageUrls.get(position)), holder.imgGallery, R.drawable.food_snacks_placeholder);
                    } else {
                        setFileImagePath((String) imageUrls.get(position), R.drawable.food_snacks_placeholder, holder.imgGallery);

                    }
                    break;
                case "Dinner":
                    if (((String) imageUrls.get(position)).startsWith("http") || ((String) imageUrls.get(position)).startsWith("https")) {
                        ImagesUtils.getImageWithPlaceHolder(mContext, ((String) imageUrls.get(position)), holder.imgGallery, R.drawable.food_dinner_placeholder);
                    } else {
                        setFileImagePath((String) imageUrls.get(position), R.drawable.food_dinner_placeholder, holder.imgGallery);

                    }
                    break;
                // Unknown meal types share the breakfast placeholder with "Breakfast".
                default:
                    if (((String) imageUrls.get(position)).startsWith("http") || ((String) imageUrls.get(position)).startsWith("https")) {
                        ImagesUtils.getImageWithPlaceHolder(mContext, ((String) imageUrls.get(position)), holder.imgGallery, R.drawable.food_breakfast_placeholder);
                    } else {
                        setFileImagePath((String) imageUrls.get(position), R.drawable.food_breakfast_placeholder, holder.imgGallery);

                    }
            }
        }

    }

    /**
     * Parses the path as a Uri, such as a content or file Uri, and sets it directly on the
     * ImageView.
     */
    public final void setFileImagePath(String imagePath, int imagePlaceHolder, ImageView imageView) {
        imageView.setImageURI(Uri.parse(imagePath));
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    public class PreviewViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgClose, imgGallery;

        public PreviewViewHolder(View itemView) {
            super(itemView);
            imgClose = itemView.findViewById(R.id.imgClose);
            imgGallery = itemView.findViewById(R.id.imgGallery);

            // Only the image view is clickable, and it is GONE for empty paths, so empty entries
            // cannot be tapped.
            imgGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                      // The position is read at tap time, and the callback is invoked without a
                      // null check, so the adapter must be built with a non-null IGalleryCallBack.
                      iGalleryCallBack.onCallBack(getAdapterPosition());
                }
            });
        }
    }
}
