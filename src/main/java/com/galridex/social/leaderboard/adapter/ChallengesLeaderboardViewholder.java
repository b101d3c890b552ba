/*
 * Caches the child views of one leaderboard row so an adapter can bind rank, score, name, profile
 * image, clap count and claim state without repeated lookups.
 */
package com.galridex.social.leaderboard.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;

public class ChallengesLeaderboardViewholder extends RecyclerView.ViewHolder {

    /**
     * Root of the row under R.id.layout_root, kept apart from the holder's itemView.
     */
    public View viewRoot;
    public View clapLayout;
    public View claimedLayout;
    public TextView tvRank;
    public TextView tvScore;
    public TextView tvName;
    public TextView tvClapCount;
    public ImageView ivProfile;
    public ImageView ivClap;
    public ImageView ivRank;
    public View claimLayout;
    public View mergedLayout;
    public TextView claimTextView;

    /**
     * Each lookup runs once per holder, and the generic findViewById casts to the field's type. A
     * matching id on a different widget type throws ClassCastException, and a missing id leaves
     * the field null.
     */
    public ChallengesLeaderboardViewholder(View v) {
        super(v);
        viewRoot = v.findViewById(R.id.layout_root);
        clapLayout = v.findViewById(R.id.clapLayout);
        claimedLayout = v.findViewById(R.id.claimedLayout);
        tvRank = v.findViewById(R.id.tvRank);
        tvScore = v.findViewById(R.id.tvScore);
        tvName = v.findViewById(R.id.tvName);
        ivProfile = v.findViewById(R.id.ivProfile);
        ivRank = v.findViewById(R.id.ivRank);
        ivClap = v.findViewById(R.id.ivClap);
        tvClapCount = v.findViewById(R.id.tvClapCount);
        claimLayout = v.findViewById(R.id.claimLayout);
        mergedLayout = v.findViewById(R.id.mergedLayout);
        claimTextView = v.findViewById(R.id.claimTextView);
    }
}
