/*
 * Caches the views of a tips row: a root layout, title, tip text, tip detail text, and two image
 * views, videoPlayerImage and playIcon.
 */
package com.galridex.social.leaderboard.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;

public class ChallengesTipsViewholder extends RecyclerView.ViewHolder {

    public View layout_root;
    public TextView title;
    public TextView tips;
    public TextView tipsDetail;
    public ImageView videoPlayerImage;
    public ImageView playIcon;

    /**
     * All six lookups run once here against the inflated row, and any id missing from that layout
     * leaves its field null.
     */
    public ChallengesTipsViewholder(View v) {
        super(v);
        layout_root = v.findViewById(R.id.layout_root);
        title = v.findViewById(R.id.title);
        tips = v.findViewById(R.id.tips);
        tipsDetail = v.findViewById(R.id.tipsDetail);
        videoPlayerImage = v.findViewById(R.id.videoPlayerImage);
        playIcon = v.findViewById(R.id.playIcon);
    }
}
