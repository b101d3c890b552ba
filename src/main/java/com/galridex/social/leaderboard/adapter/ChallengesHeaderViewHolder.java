/*
 * Adds a title text view to the leaderboard row holder, whose constructor first looks up every
 * leaderboard row field.
 */
package com.galridex.social.leaderboard.adapter;

import android.view.View;
import android.widget.TextView;

import com.branoza.GalriDex.R;

public class ChallengesHeaderViewHolder extends ChallengesLeaderboardViewholder {

    public TextView title;

    public ChallengesHeaderViewHolder(View v) {
        // Any leaderboard id absent from the header layout leaves its inherited field null.
        super(v);
        title=(TextView)v.findViewById(R.id.title);
    }
}
