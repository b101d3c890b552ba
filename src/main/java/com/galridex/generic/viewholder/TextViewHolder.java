/*
 * Caches the tv_text view of a plain text row for a RecyclerView adapter. The field is null if the
 * layout has no such id.
 */
package com.galridex.generic.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;

public class TextViewHolder extends RecyclerView.ViewHolder {

    public final TextView text;

    public TextViewHolder(View itemView) {
        super(itemView);
        text = itemView.findViewById(R.id.tv_text);
    }
}
