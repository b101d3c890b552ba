/*
 * Holds the title and description TextViews of one report row, looked up once in the constructor
 * so that bind only sets the two texts.
 */
package com.galridex.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;

public class ReportDescriptionsViewHolder extends RecyclerView.ViewHolder {
    public TextView titleTv;
    public TextView description;

    public ReportDescriptionsViewHolder(View itemView) {
        super(itemView);
        titleTv = (TextView) itemView.findViewById(R.id.title);
        description = (TextView) itemView.findViewById(R.id.descriptions);
    }

    public void bind(String text, String descriptionText) {
        titleTv.setText(text);
        description.setText(descriptionText);
    }
}
