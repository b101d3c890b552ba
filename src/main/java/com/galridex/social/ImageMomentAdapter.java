/*
 * Shows a list of picked media entries in a RecyclerView, one row per ImageModel, and lets the
 * user drop an entry with its cross icon. onCreateViewHolder inflates the row, and the nested
 * ViewHolder caches its two image views. onBindViewHolder loads the media and wires the cross.
 * Rows are removed from the imageModels list the caller passed in, so the caller sees the same
 * removals. Removing the last entry first asks for confirmation in a dialog, then sends a
 * "back_quick" broadcast through the context.
 */
package com.galridex.social;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.yanzhenjie.album.Album;

import java.util.ArrayList;

public class ImageMomentAdapter extends RecyclerView.Adapter<ImageMomentAdapter.ViewHolder> {


    /**
     * Held as given, not copied, and changed in place when a row's cross is tapped; getItemCount
     * reads its size, so every removal shrinks the list shown.
     */
    public ArrayList<ImageModel> imageModels;
    public Context context;

    public ImageMomentAdapter(Context context, ArrayList<ImageModel> imageModels) {
        this.context = context;
        this.imageModels = imageModels;
    }

    @Override
    public ImageMomentAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_image_item, viewGroup, false);
        return new ImageMomentAdapter.ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView imgCross;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_View);
            imgCross = (ImageView) itemView.findViewById(R.id.img_Cross);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ImageMomentAdapter.ViewHolder holder, int position) {
        // Entries whose path contains the substring "mpp4" go to the Album library's configured
        // loader. Every other path is loaded by Glide, which shows the placeholder drawable until
        // the image arrives.
        if (imageModels.get(position).getSelectedImgArray().contains("mpp4")) {
            Album.getAlbumConfig().getAlbumLoader().load(holder.imageView, imageModels.get(position).getSelectedImgArray());
        } else {
            Glide.with(context).load(imageModels.get(position).getSelectedImgArray()).placeholder(R.drawable.ic_blog_placeholder).into(holder.imageView);
        }

        holder.imgCross.setOnClickListener(v -> {
            // With fewer than two entries the tap would empty the list, so it asks first;
            // cancelling keeps the entry, and confirming removes it and broadcasts the
            // "back_quick" action.
            if (imageModels.size() < 2) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Discarding this image will discard your post upload, Do you want to continue.");
                builder.setCancelable(true);
                builder.setPositiveButton("Discard Feed", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // getAdapterPosition gives the row's index at click time, whereas position
                        // is the value captured when this row was bound.
                        imageModels.remove(holder.getAdapterPosition());
                        notifyDataSetChanged();
                        notifyItemRangeChanged(position, imageModels.size());
                        Intent intent = new Intent("back_quick");
                        context.sendBroadcast(intent);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else {
                // With two or more entries the removal happens at once, e.g. three entries become
                // two with no prompt.
                imageModels.remove(holder.getAdapterPosition());
                notifyDataSetChanged();
                notifyItemRangeChanged(position, imageModels.size());

            }
        });
    }

    @Override
    public int getItemCount() {
        return imageModels.size();
    }
}
