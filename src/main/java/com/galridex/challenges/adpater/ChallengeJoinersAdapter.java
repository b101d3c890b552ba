/*
 * Shows a list of challenge joiners in a RecyclerView as one circular profile picture per row, and
 * reports a tap on any row to a single listener. onCreateViewHolder inflates the row layout, and
 * the ViewHolder attaches the click handler once when it is built. onBindViewHolder then fills
 * each row with one joiner's picture, first resetting it to the placeholder so a recycled row
 * never keeps an earlier joiner's image.
 */
package com.galridex.challenges.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.challenges.model.GenericRewardResponseData.Joiners;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

/**
 * Simple adapter to show the profile pictures of the challenge joiners
 */
public class ChallengeJoinersAdapter extends RecyclerView.Adapter<ChallengeJoinersAdapter.ViewHolder> {
    public final Listener listener;
    public final Context mContext;
    /**
     * Held by reference and read on every bind; getItemCount treats a null list as empty.
     */
    public final ArrayList<Joiners> list_habitFollower;

    public ChallengeJoinersAdapter(Context mContext, ArrayList<Joiners> list_habitFollower, Listener listener) {
        this.list_habitFollower = list_habitFollower;
        this.mContext = mContext;
        this.listener = listener;
    }

    public interface Listener {
        void onProfileClick();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_habit_follower_pic, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder1, int position) {
        ViewHolder holder = holder1;
        // Reads the item at the holder's current adapter position instead of the position
        // argument.
        final Joiners user = this.list_habitFollower.get(holder.getAdapterPosition());

        // Resets to the placeholder before any load, because recycled holders still show the
        // previous picture.
        holder.iv_iconFriends.setImageResource(R.drawable.profile_bg_circular);
        // A null or empty image URL leaves the placeholder in place.
        if (!TextUtils.isEmpty(user.getImage())) {
            ImagesUtils.getCircularImage(mContext.getApplicationContext(), user.getImage(), holder.iv_iconFriends);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached.
        return list_habitFollower != null ? list_habitFollower.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iv_iconFriends;
        public final RelativeLayout rlRow;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_iconFriends = (ImageView) itemView.findViewById(R.id.iv_iconFriends);
            rlRow = (RelativeLayout) itemView.findViewById(R.id.rlRow);
            // Set once per holder at creation, not on each bind; the callback carries no position,
            // so every row reports the same event.
            rlRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onProfileClick();
                }
            });

        }
    }

}
