/*
 * Caches the tv_button view of a button row for a RecyclerView adapter. The field is null if the
 * inflated layout has no such id.
 */
package com.galridex.generic.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;

public class ButtonViewHolder extends RecyclerView.ViewHolder {

    public final TextView button;

    public ButtonViewHolder(View itemView) {
        super(itemView);
        button = itemView.findViewById(R.id.tv_button);
    }
}
