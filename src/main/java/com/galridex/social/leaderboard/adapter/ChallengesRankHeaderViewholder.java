/*
 * Caches the two text views of a header row with two column labels, found under R.id.column1 and
 * R.id.column2 when the holder is created.
 */
package com.galridex.social.leaderboard.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;

public class ChallengesRankHeaderViewholder extends RecyclerView.ViewHolder {

    public TextView column1;
    public TextView column2;

    public ChallengesRankHeaderViewholder(View v) {
        super(v);
        column1 = v.findViewById(R.id.column1);
        column2 = v.findViewById(R.id.column2);
    }
}
