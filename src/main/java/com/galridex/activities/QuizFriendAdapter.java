/*
 * Shows a list of friends for a quiz challenge, with an optional loading row at the end, and lets
 * the user send each friend a reminder. Each item is a UsersList, and its type picks the layout:
 * type 4 is the loading footer and any other type is a friend row. addLoadingFooter and
 * removeLoadingFooter share footerPosition and add or remove the footer without notifying the
 * RecyclerView, so the caller must refresh the list. Tapping a row opens the friend's profile, and
 * tapping the status text calls the listener and marks that friend reminded.
 */
package com.galridex.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ProfileData;
import com.galridex.social.FriendProfileActivity;
import com.galridex.social.models.UsersList;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class QuizFriendAdapter extends RecyclerView.Adapter {
    public final Context mContext;
    /**
     * Holds UsersList items, including the placeholder footer item, and the same list is edited in
     * place by the footer methods.
     */
    public final ArrayList mData;
    public final QuizFriendListnerr mListener;
    /**
     * Index where addLoadingFooter put the footer, or -1 if it was never added.
     */
    public int footerPosition=-1;

    public interface QuizFriendListnerr{
        void changeStatus(UsersList user);
    }

    public QuizFriendAdapter(ArrayList data , Context ctx , QuizFriendListnerr listener) {
        mData = data;
        mContext = ctx;
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the item's type to a view type: a user of type 4 gives 4 (footer), and a user of
        // type 2 or 0 gives 3 (friend row).
        return (((UsersList)mData.get(position)).getType()==4)?4:3;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType==4) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_footer_vertical, viewGroup, false);
            return new FooterViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_challenges_friend, viewGroup, false);
            return new FriendListViewHolder(itemView);
        }
    }

    /**
     * Marks every user as reminded (status 1) and redraws the whole list, so every row shows
     * "Reminded" with no click action.
     */
    public void changeStatus(){
        for (int i = 0; i < mData.size(); i++) {
            ((UsersList)mData.get(i)).setInviteStatus(1);
        }
        notifyDataSetChanged();
    }

    public void addLoadingFooter(){
        // The footer's index is the size before it is added: with 10 users the footer sits at
        // index 10 and the size becomes 11.
        footerPosition=mData.size();
        UsersList user = new UsersList();
        user.setType(4);
        mData.add(user);
    }

    public void removeLoadingFooter(){
        // Does nothing unless a footer position was recorded; it does not notify the RecyclerView,
        // so the caller must refresh the list.
        if (footerPosition!=-1){
            // fall back to removing the last item when the recorded footer position is out of range
            if(mData.size()>footerPosition) {
                mData.remove(footerPosition);
            }else if(mData.size()>0){
                mData.remove(mData.size()-1);
            }
        }
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The adapter position is captured so the status click can later redraw this exact row
        // with notifyItemChanged.
        final int pos=holder.getAdapterPosition();
        final UsersList user = (UsersList) mData.get(pos);
        if(user!=null) {
            // The footer row only shows a loading view, so it has no data to bind.
            if (holder.getItemViewType()==4){
                FooterViewHolder viewHolder = (FooterViewHolder) holder;
            }else {
                FriendListViewHolder viewHolder = (FriendListViewHolder) holder;

                viewHolder.tvName.setText(user.getUserName());
                ImagesUtils.getCircularImage(mContext.getApplicationContext(), user.getUserImage(), viewHolder.ivProfile);
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent;
                        if (ProfileData.isAllianzUser(mContext)) {
                            intent = CommonMethods.setFriendProfileArguments(new Intent(mContext, FriendProfileActivity.class), user.getUserId(), user.getUserName(), user.getUserImage(), "", "", "");
                        } else {
                            intent = new Intent(mContext, NewProfileActivity.class);
                            intent.putExtra("friendId", user.getUserId());
                            intent.putExtra("fullName", user.getUserName());
                            intent.putExtra("source","");
                        }
                        mContext.startActivity(intent);
                    }
                });
                ImagesUtils.getCircularImage(mContext.getApplicationContext(), user.getUserImage(), viewHolder.ivProfile);
                viewHolder.tvName.setText(user.getUserName());
                // The group label is never used in this list, so it is always hidden.
                viewHolder.tvGroup.setVisibility(View.GONE);

                // A row tap opens the friend's profile: FriendProfileActivity for the one user
                // kind and NewProfileActivity with friend id, name and an empty source for
                // everyone else.
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ProfileData.isAllianzUser(mContext)) {
                            Intent intent = CommonMethods.setFriendProfileArguments(new Intent(mContext, FriendProfileActivity.class), user.getUserId(), user.getUserName(), user.getUserImage(), "", "", "");
                            ((Activity) mContext).startActivityForResult(intent, 1000);
                        } else {
                            Intent intent = new Intent(mContext, NewProfileActivity.class);
                            intent.putExtra("friendId", user.getUserId());
                            intent.putExtra("fullName", user.getUserName());
                            intent.putExtra("source","");
                            mContext.startActivity(intent);
                        }
                    }
                });

                // Status 0 means no reminder has been sent yet, so the label reads "Remind" and
                // can be tapped.
                if (user.getInviteStatus() == 0) {
                    viewHolder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.quiz_black_blue_dark));
                    viewHolder.tvStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener is told first, and then the local status is set to 1 so
                            // the rebind shows "Reminded" without waiting for a reload.
                            mListener.changeStatus(user);
                            user.setInviteStatus(1);
                            notifyItemChanged(pos);
                        }
                    });
                    viewHolder.tvStatus.setText("Remind");
                } else {
                    viewHolder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.quiz_yellow_with_opacity));
                    // Holders are reused, so a listener left over from an earlier "Remind" row
                    // must be cleared, or a reminded row could send a reminder again.
                    viewHolder.tvStatus.setOnClickListener(null);
                    viewHolder.tvStatus.setText("Reminded");
                }

            }

        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * ViewHolder for a friend row
     */
    public static class FriendListViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvStatus;
        public final View rootView;
        public final ImageView ivProfile;
        public final TextView tvName;
        public final TextView tvGroup;

        public FriendListViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.layout_root);
            tvName = itemView.findViewById(R.id.tv_name);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvGroup = itemView.findViewById(R.id.tv_group);
            ivProfile = itemView.findViewById(R.id.iv_profile);
        }
    }
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

}
