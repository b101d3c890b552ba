/*
 * Shows a habit leaderboard with an optional loading footer row at the end of the list. A
 * Leaderboard whose type is 4 becomes a footer row, and every other one binds a profile image,
 * name and group, opens a profile on tap and may show an add-friend button. addLoadingFooter
 * appends a placeholder Leaderboard and records its index, and removeLoadingFooter removes by that
 * index, so the list must not change between the two calls. Neither call notifies the adapter;
 * friend requests are marked on the model and reported through FriendRequestListener.
 */
package com.galridex.goalsHabits.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.goalsHabits.models.HabitLeaderboardResponse;
import com.galridex.models.ProfileData;
import com.galridex.social.FriendProfileActivity;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class HabitLeaderboardAdapter extends RecyclerView.Adapter {
    public final ArrayList mData;
    public final Context mContext;
    public final FriendRequestListener listener;
    /**
     * -1 means there is no footer; otherwise it is the index where the footer was appended.
     */
    public int footerPosition = -1;

    public HabitLeaderboardAdapter(Context context, ArrayList arrayList, FriendRequestListener listener) {
        mData = arrayList;
        mContext = context;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Element type 4 becomes view type 4 (footer), and every other type becomes 3.
        HabitLeaderboardResponse.Leaderboard leaderboard = (HabitLeaderboardResponse.Leaderboard) mData.get(position);
        if (leaderboard.getType() == 4) {
            return 4;
        }
        return 3;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_footer_vertical, parent, false);
            return new FooterViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_habit_leaderboard, parent, false);
        return new HabitLeaderboardViewHolder(view);
    }

    public void addLoadingFooter() {
        // The index is taken before the add: with 10 items the footer goes to index 10 and the
        // list grows to 11. A second call without a removal overwrites the stored index.
        footerPosition = mData.size();
        HabitLeaderboardResponse.Leaderboard leaderboard = new HabitLeaderboardResponse.Leaderboard();
        leaderboard.setType(4);
        mData.add(leaderboard);
    }

    public void removeLoadingFooter() {
        // Does nothing when no footer is recorded; remove(int) removes by index, not by object.
        if (footerPosition != -1) {
            mData.remove(footerPosition);
            footerPosition = -1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int pos = viewHolder.getAdapterPosition();
        HabitLeaderboardResponse.Leaderboard user = (HabitLeaderboardResponse.Leaderboard) mData.get(pos);

        if (user != null) {
            // The footer row has nothing to bind.
            if (viewHolder.getItemViewType() == 4) {
                FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
            } else {
                HabitLeaderboardViewHolder holder = (HabitLeaderboardViewHolder) viewHolder;
                ImagesUtils.getCircularImage2(mContext.getApplicationContext(), user.getImage(), holder.ivProfile);
                holder.tvName.setText(user.getFriendName());
                holder.tvGroup.setText(user.getGroupDescription());

                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        // ProfileData's user check decides the screen: FriendProfileActivity with
                        // arguments set by setFriendProfileArguments, or NewProfileActivity with
                        // friendId, fullName and an empty source.
                        if (ProfileData.isAllianzUser(mContext)) {
                            intent = CommonMethods.setFriendProfileArguments(new Intent(mContext, FriendProfileActivity.class), user.getUserId() + "", user.getFriendName(), user.getImage(), "", "", "");
                        } else {
                            intent = new Intent(mContext, NewProfileActivity.class);
                            intent.putExtra("friendId", String.valueOf(user.getUserId()));
                            intent.putExtra("fullName", user.getFriendName());
                            intent.putExtra("source", "");
                        }
                        mContext.startActivity(intent);
                    }
                });

                // Holders are recycled, so the button is reset to invisible first. It becomes
                // visible only for a sent request or a "notfriend" status in any case.
                holder.btnAdd.setVisibility(View.INVISIBLE);

                if (user.isRequestSent()) {
                    holder.btnAdd.setVisibility(View.VISIBLE);
                    holder.btnAdd.setImageResource(R.drawable.added_icon);
                    holder.btnAdd.setOnClickListener(null);
                } else {
                    if (!TextUtils.isEmpty(user.getStatus()) && user.getStatus().equalsIgnoreCase("notfriend")) {
                        holder.btnAdd.setVisibility(View.VISIBLE);
                    }
                    holder.btnAdd.setImageResource(R.drawable.add_icon);
                    holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap marks the model as sent, blocks further taps, shows the added
                            // icon and notifies the listener. Rebinding the row then takes the
                            // sent branch above.
                            user.setRequestSent(true);
                            holder.btnAdd.setOnClickListener(null);
                            holder.btnAdd.setImageResource(R.drawable.added_icon);
                            listener.onFriendRequested(user);
                            notifyItemChanged(pos);
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class HabitLeaderboardViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView tvName;
        public final TextView tvGroup;
        public final ImageView ivProfile;
        public final ImageView btnAdd;

        public HabitLeaderboardViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.layout_root);
            tvName = itemView.findViewById(R.id.tv_name);
            tvGroup = itemView.findViewById(R.id.tv_group);
            ivProfile = itemView.findViewById(R.id.iv_profile);
            btnAdd = itemView.findViewById(R.id.btn_add_friend);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the leaderboard entry once, on the tap that sends its request.
     */
    public interface FriendRequestListener {
        void onFriendRequested(HabitLeaderboardResponse.Leaderboard leaderboard);
    }
}
