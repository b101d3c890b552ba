/*
 * Shows referral joiners as circular profile pictures. Each bind resets the picture to a default
 * circular background and loads the joiner's image only when its URL is non-empty. A tap on any
 * row calls Listener.onJoinerListClick with no argument, so the listener is not told which joiner
 * was tapped.
 */
package com.galridex.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.models.ReferAndEarnTabsResponse;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

/**
 * Adapter for referal friends joiners list
 */

public class ReferalJoinersAdapter extends RecyclerView.Adapter<ReferalJoinersAdapter.ViewHolder> {

    public final ArrayList listReferalJoiner;
    public final Context mContext;
    public final Listener listener;


    public ReferalJoinersAdapter(Context context, ArrayList list, Listener listener) {
        this.listReferalJoiner = list;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_habit_follower_pic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ViewHolder viewHolder = holder;
        ReferAndEarnTabsResponse.JoinersList result = (ReferAndEarnTabsResponse.JoinersList) listReferalJoiner.get(viewHolder.getAdapterPosition());

        // Resetting first keeps a recycled holder from showing the previous joiner's picture when
        // this joiner has no image.
        holder.iv_iconFriends.setImageResource(R.drawable.profile_bg_circular);

        if (!TextUtils.isEmpty(result.getImage()))
            ImagesUtils.getCircularImage(mContext.getApplicationContext(), result.getImage(), holder.iv_iconFriends);

    }

    @Override
    public int getItemCount() {
        // A null list gives zero items.
        return listReferalJoiner != null ? listReferalJoiner.size() : 0;
    }

    /**
     * Declared as a non-static inner class so its click handler can reach the adapter's listener
     * field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iv_iconFriends;
        public final RelativeLayout rlRow;

        public ViewHolder(View v) {
            super(v);
            iv_iconFriends =  v.findViewById(R.id.iv_iconFriends);
            rlRow = v.findViewById(R.id.rlRow);
            // Set once per holder at creation rather than on each bind; it needs no position
            // because the callback takes none.
            rlRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onJoinerListClick();
                }
            });
        }
    }

    public interface Listener {
        void onJoinerListClick();

    }
}
