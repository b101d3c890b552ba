/*
 * Shows a horizontal strip of food photos from a list of URIs, each with a close button. Web URLs
 * are loaded through ImagesUtils with a placeholder, and other URIs are set on the ImageView
 * directly. Taps on a photo or its close icon go to IFoodPreviewClickListener with the row's
 * current adapter position, and the owner decides what to do, such as removing the URI from the
 * shared list and notifying the adapter.
 */
package com.galridex.foodlogrevamp.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class FoodLogPreviewCameraAdapter extends RecyclerView.Adapter<FoodLogPreviewCameraAdapter.PreviewViewHolder> {
    public Context mContext;
    public ArrayList<Uri> lstUri = new ArrayList<>();
    public IFoodPreviewClickListener iFoodPreviewClickListener;

    public FoodLogPreviewCameraAdapter(Context mContext,  ArrayList<Uri> listUri, IFoodPreviewClickListener iFoodPreviewClickListener) {
        this.mContext = mContext;
        this.iFoodPreviewClickListener = iFoodPreviewClickListener;
        // The list is kept by reference, so the owner can add or remove URIs in it and then notify
        // the adapter.
        this.lstUri = listUri;
    }

    @NonNull
    @Override
    public PreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_preview_foodlog, parent, false);
        return new PreviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewViewHolder holder, int position) {

        // Remote images are loaded with a placeholder, local ones set directly
        if(lstUri.get(position).toString().startsWith("http://") ||lstUri.get(position).toString().startsWith("https://")){
            ImagesUtils.getImageWithPlaceHolder(mContext, lstUri.get(position).toString(), holder.imgGallery, R.drawable.food_placeholder);
        }else{
            holder.imgGallery.setImageURI(lstUri.get(position));
        }

    }

    @Override
    public int getItemCount() {
        return lstUri.size();
    }

    public class PreviewViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgGallery;
        public ImageView imgClose;

        public PreviewViewHolder(@NonNull View itemView) {
            super(itemView);
            imgClose = itemView.findViewById(R.id.imgClose);

            imgGallery = itemView.findViewById(R.id.imgGallery);

            // Both listeners are attached once per holder and read getAdapterPosition when tapped,
            // so they follow the row the holder currently shows.
            imgGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first argument is the URI text and the second is the adapter position,
                    // whatever the parameter names say.
                    iFoodPreviewClickListener.onImageClick(lstUri.get(getAdapterPosition()).toString(), getAdapterPosition());
                }
            });

            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    iFoodPreviewClickListener.onCloseClick(getAdapterPosition());
                }
            });
        }
    }

    public interface IFoodPreviewClickListener {
        public void onImageClick(String imagePos, int uri);
        public void onCloseClick(int position);
    }
}
