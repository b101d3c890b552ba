/*
 * Shows a habit's followers as a row of circular profile pictures, with a placeholder drawable
 * when a follower has no image. Every picture sends its taps to one Listener.onProfileClick call.
 * That call carries no position, so the owner learns only that some avatar was tapped.
 */
package com.galridex.adapters;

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
import com.galridex.goalsHabits.models.HabitFollowersResponse;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class HabitFollowerAdapter extends RecyclerView.Adapter {
    public final ArrayList list_habitFollower;
    public final Context mContext;
    public final Listener listener;

    public HabitFollowerAdapter(Context context, ArrayList arrayHabitAddition, Listener listener) {
        list_habitFollower = arrayHabitAddition;
        mContext = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_habit_follower_pic, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The item is looked up by the holder's adapter position and cast to Follower, so the list
        // must hold only that type.
        HabitFollowersResponse.Follower follower = (HabitFollowersResponse.Follower) list_habitFollower.get(holder.getAdapterPosition());

        ((ViewHolder)holder).iv_iconFriends.setImageResource(R.drawable.profile_bg_circular);
        // The placeholder is set first on every bind, so a recycled view does not keep the
        // previous follower's picture when this follower's image is empty.
        if(!TextUtils.isEmpty(follower.getImage())){
            ImagesUtils.getCircularImage(mContext.getApplicationContext(), follower.getImage(), ((ViewHolder)holder).iv_iconFriends);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return list_habitFollower != null ? list_habitFollower.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iv_iconFriends;
        public final RelativeLayout rlRow;


        public ViewHolder(View v) {
            super(v);
            iv_iconFriends = v.findViewById(R.id.iv_iconFriends);
            rlRow = v.findViewById(R.id.rlRow);
            // The click listener is attached once, when the holder is created, rather than on each
            // bind, because it needs no item data.
            rlRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onProfileClick();
                }
            });
        }
    }

    public  interface Listener{
        void onProfileClick();
    }

}
