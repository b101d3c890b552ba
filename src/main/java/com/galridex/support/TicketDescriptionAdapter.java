/*
 * Shows a list of image strings in a RecyclerView, one row per entry inflated from
 * R.layout.image_row. Each row passes its string and ImageView to ImagesUtils.getImage, and a tap
 * on the image hands the same string to CommonMethods.showImageDetailDialog.
 */
package com.galridex.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class TicketDescriptionAdapter extends RecyclerView.Adapter<TicketDescriptionAdapter.ViewHolder> {
    /**
     * Raw list read by position. Every element must be a String or the casts in onBindViewHolder
     * throw ClassCastException, and the list must be non-null for getItemCount.
     */
    public ArrayList featuresList;
    public Context mContext;

    public TicketDescriptionAdapter(Context context, ArrayList features) {
        featuresList = features;
        mContext = context;
    }

    @Override
    public TicketDescriptionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_row, parent, false);
        return new TicketDescriptionAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Image loading gets the application context, while the click dialog below gets the
        // context exactly as it was passed in.
        ImagesUtils.getImage(mContext.getApplicationContext(), (String) featuresList.get(position), holder.imvUploadImage);

        holder.imvUploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonMethods.showImageDetailDialog(mContext, (String) featuresList.get(position), holder.imvUploadImage);
            }
        });
    }

    @Override
    public int getItemCount() {
        return featuresList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imvUploadImage;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so each rebind reuses this view instead of searching the
            // row again.
            imvUploadImage = (ImageView) itemView.findViewById(R.id.imvUploadImage);
        }
    }

}
