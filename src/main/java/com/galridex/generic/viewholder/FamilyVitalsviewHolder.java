/*
 * Caches the root, icon, tick icon, title, subtitle and value views of one vitals row for a
 * RecyclerView adapter.
 */
package com.galridex.generic.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;

public class FamilyVitalsviewHolder extends RecyclerView.ViewHolder
{
    /**
     * Unlike most of the other holders, these fields are public and not final, so any code holding
     * this object can replace them after construction.
     */
    public RelativeLayout layout;
    public ImageView ivIcon;
    public ImageView ivTickIcon;
    public TextView tvTitle;
    public TextView tvSubTitle;
    public TextView value;

    public FamilyVitalsviewHolder(View itemView)
    {
        super(itemView);
        layout = itemView.findViewById(R.id.layout_root);
        ivIcon = itemView.findViewById(R.id.rowIcon);
        ivTickIcon = itemView.findViewById(R.id.rowTickIcon);
        tvTitle = itemView.findViewById(R.id.rowTitle);
        tvSubTitle= itemView.findViewById(R.id.rowSubTitle);
        value= itemView.findViewById(R.id.value);
    }
}
