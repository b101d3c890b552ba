/*
 * Holds one leaderboard row's views, looked up by id once when the holder is built, so binding
 * code reads them as final fields instead of searching the row again.
 */
package com.galridex.social.leaderboard.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;

public class LeaderboardViewholder extends RecyclerView.ViewHolder {
    public final View viewRoot;
    public final TextView tvName;
    public final TextView tvCompletion;
    public final TextView tvPosition;
    public final View divider;
    public final ImageView ivProfile;
    public final ImageView btnShare;
    public final ImageView ivTrophy;

    /**
     * Any id missing from the inflated layout leaves its field null, so the row layout must
     * contain all eight ids looked up here.
     */
    public LeaderboardViewholder(View itemView) {
        super(itemView);
        viewRoot = itemView.findViewById(R.id.layout_root);
        ivProfile = itemView.findViewById(R.id.iv_profile);
        ivTrophy = itemView.findViewById(R.id.iv_trophy);
        btnShare = itemView.findViewById(R.id.btn_share);
        tvName = itemView.findViewById(R.id.tv_name);
        tvCompletion = itemView.findViewById(R.id.tv_completion);
        tvPosition = itemView.findViewById(R.id.tv_position);
        divider = itemView.findViewById(R.id.divider);
    }
}
