/*
 * Caches the iv_image view of an image row for a RecyclerView adapter. The field is null if the
 * layout has no such id.
 */
package com.galridex.generic.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;

public class ImageViewHolder extends RecyclerView.ViewHolder {

    public final ImageView image;

    public ImageViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.iv_image);
    }
}
