/*
 * Shows a row of image thumbnails from a list of Uris and marks one as selected with a green card
 * background. Web addresses load through ImagesUtils, while other Uris are set on the view
 * directly. A tap records the tapped position, hands its Uri and position to the listener, then
 * redraws every row so the old highlight clears and the new one shows.
 */
package com.galridex.foodlogrevamp.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class CameraGalleyAdapter extends RecyclerView.Adapter<CameraGalleyAdapter.CameraHolder> {

    public ArrayList lstUri = new ArrayList();
    public Context mContext;
    public IImageSelect iImageSelect;
    /**
     * Static, so the highlight index is shared by every instance of this adapter; it is replaced
     * by each constructor call and by each tap while a listener is set.
     */
    public static int selectedPosition;

    public CameraGalleyAdapter(Context mContext, ArrayList lstUri, IImageSelect iImageSelect,int position) {
        this.mContext = mContext;
        this.lstUri = lstUri;
        this.iImageSelect = iImageSelect;
       selectedPosition = position;
    }

    @Override
    public CameraHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.adpter_gallery, parent, false);

        return new CameraHolder(view);
    }

    @Override
    public void onBindViewHolder(CameraHolder holder, int position) {

        // Any string starting with "https" also starts with "http", so every http or https Uri
        // goes to the web loader with the lunch placeholder; everything else, such as a content or
        // file Uri, is set on the ImageView directly.
        if (((Uri) lstUri.get(position)).toString().startsWith("http") || ((Uri) lstUri.get(position)).toString().startsWith("https")) {
            ImagesUtils.getImageWithPlaceHolder(mContext, ((Uri) lstUri.get(position)).toString(), holder.ivGallery, R.drawable.food_lunch_placeholder);
        }
        else
        {
            holder.ivGallery.setImageURI((Uri) lstUri.get(position));
        }

        // Both branches set the card color, so a recycled card drops an earlier highlight.
        if (selectedPosition == position) {
            holder.cvBackground.setCardBackgroundColor(mContext.getColor(R.color.green_bg));
        } else {
            holder.cvBackground.setCardBackgroundColor(mContext.getColor(R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        return lstUri.size();
    }

    public class CameraHolder extends RecyclerView.ViewHolder {

        public ImageView ivGallery;
        public CardView cvBackground;

        public CameraHolder(View itemView) {
            super(itemView);

            ivGallery = itemView.findViewById(R.id.ivImage);
            cvBackground = itemView.findViewById(R.id.cvBackground);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (iImageSelect != null) {
                        // The selection moves only when a listener exists; with a null listener, a
                        // tap changes nothing but still triggers the full redraw below.
                        selectedPosition = getAdapterPosition();
                    }

                    if (iImageSelect != null) {
                        iImageSelect.onSelect((Uri) lstUri.get(getAdapterPosition()),getAdapterPosition());
                    }

                    // A full refresh is used because two rows change color at once: the one
                    // previously selected and the one just tapped.
                    notifyDataSetChanged();

                }
            });
        }
    }

    public interface IImageSelect {
        void onSelect(Uri uri, int position);
    }
}
