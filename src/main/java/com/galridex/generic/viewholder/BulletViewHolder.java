/*
 * Caches the root layout, icon and text views of one bullet row, so a RecyclerView adapter can
 * bind them without looking them up again. The row layout must contain all three ids, or the
 * matching field is null.
 */
package com.galridex.generic.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;

public class BulletViewHolder extends RecyclerView.ViewHolder {

    public final ImageView icon;
    public final TextView text;
    public final LinearLayout layout;

    public BulletViewHolder(View itemView) {
        super(itemView);
        layout = itemView.findViewById(R.id.layout_root);
        icon = itemView.findViewById(R.id.iv_icon);
        text = itemView.findViewById(R.id.tv_text);
    }
}
