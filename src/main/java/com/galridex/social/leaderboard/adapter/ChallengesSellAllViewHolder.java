/*
 * Caches a row's root layout, title and description views once at construction, so binding only
 * sets their content.
 */
package com.galridex.social.leaderboard.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;

public class ChallengesSellAllViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public TextView description;
    public View rootLayout;

    public ChallengesSellAllViewHolder(View v) {
        super(v);
        rootLayout= v.findViewById(R.id.root_layout);
        // These explicit casts throw ClassCastException if the ids resolve to views that are not
        // TextViews.
        title=(TextView)v.findViewById(R.id.title);
        description=(TextView)v.findViewById(R.id.description);
    }
}
