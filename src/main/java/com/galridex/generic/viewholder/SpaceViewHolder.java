/*
 * Keeps the layout_root view of a spacer row. Since findViewById also checks the view itself, this
 * can be itemView when its root carries that id.
 */
package com.galridex.generic.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;

public class SpaceViewHolder extends RecyclerView.ViewHolder {

    public final View space;

    public SpaceViewHolder(View itemView) {
        super(itemView);
        space = itemView.findViewById(R.id.layout_root);
    }
}
