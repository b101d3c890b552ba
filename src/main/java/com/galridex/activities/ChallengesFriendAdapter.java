/*
 * Shows challenge friends as rows, each with a name, a reason, a picture and an invite status, and
 * can add a loading footer row. The list is the caller's own ArrayList, which the activity fills
 * and clears; the adapter itself only adds and removes the footer entry and rewrites statuses.
 * getItemViewType gives entries of type 4, the value addLoadingFooter sets, the footer layout, and
 * every other entry the friend row layout. Tapping an "invite" status reports back through
 * FriendRequestListener and marks the row invited, and tapping a row opens a profile screen.
 */
package com.galridex.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ProfileData;
import com.galridex.social.FriendProfileActivity;
import com.galridex.social.models.FetchChallengeFriendsFriend;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class ChallengesFriendAdapter extends RecyclerView.Adapter {

    public final ArrayList mData;
    public final FriendRequestListener mListener;
    public final Context mContext;
    /**
     * Index at which the last footer was added; -1 means addLoadingFooter has never run.
     */
    public int footerPosition = -1;

    public interface FriendRequestListener {
        void changeStatus(FetchChallengeFriendsFriend user);
    }

    public ChallengesFriendAdapter(ArrayList list, Context context, FriendRequestListener listener) {
        mData = list;
        mContext = context;
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every entry is cast to FetchChallengeFriendsFriend, and type 4 is the value
        // addLoadingFooter gives its placeholder.
        FetchChallengeFriendsFriend bean = (FetchChallengeFriendsFriend) mData.get(position);

        if (bean.getType() == 4) {
            return 4;
        } else {
            return 3;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == 4) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_footer_vertical, parent, false);
            viewHolder = new FooterViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_challenges_friend, parent, false);
            viewHolder = new FriendListViewHolder(v);
        }

        return viewHolder;
    }

    /**
     * Marks every entry, footer included, as "invited" and redraws the list. As a result, no
     * status stays tappable after invite-all.
     */
    public void changeStatus(){
        for (int i = 0; i < mData.size(); i++) {
            FetchChallengeFriendsFriend innerUser = (FetchChallengeFriendsFriend) mData.get(i);
            innerUser.setStatus("invited");
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the placeholder entry at the end and records its index. Callers must notify the
     * adapter themselves.
     */
    public void addLoadingFooter() {
        footerPosition = mData.size();

        FetchChallengeFriendsFriend emptyObj = new FetchChallengeFriendsFriend();
        emptyObj.setType(4);

        mData.add(emptyObj);
    }

    /**
     * Removes the entry at the recorded index, or the last entry if the list has shrunk below that
     * index. footerPosition is never reset, so each call removes one entry and should follow
     * exactly one addLoadingFooter. Callers also notify the adapter.
     */
    public void removeLoadingFooter() {
        if (footerPosition != -1) {
            if (mData.size() > footerPosition)
                mData.remove(footerPosition);
            else if (mData.size() > 0)
                mData.remove(mData.size() - 1);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is read from the holder, and the status click handler below passes it to
        // notifyItemChanged.
        final int pos = holder.getAdapterPosition();
        final FetchChallengeFriendsFriend user = (FetchChallengeFriendsFriend) mData.get(pos);
        if (null == user)
            return;

        if (holder.getItemViewType() == 4) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            //DO nothing
        } else {
            FriendListViewHolder viewHolder = (FriendListViewHolder) holder;
            viewHolder.tvName.setText(user.getFriendName());
            viewHolder.tvGroup.setText(user.getReason());
            ImagesUtils.getCircularImage(mContext.getApplicationContext(), user.getImage(), viewHolder.ivProfile);
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent profileIntent;
                    // Which profile screen opens depends on the ProfileData check. The first
                    // screen gets its extras through CommonMethods, while the other gets friendId,
                    // fullName and source set directly.
                    if (ProfileData.isAllianzUser(mContext)) {
                        profileIntent = new Intent(mContext, FriendProfileActivity.class);
                        profileIntent = CommonMethods.setFriendProfileArguments(profileIntent, user.getUserId(), user.getFriendName(), user.getImage(), "", "", "");
                    } else {
                        profileIntent = new Intent(mContext, NewProfileActivity.class);
                        profileIntent.putExtra("friendId", user.getUserId());
                        profileIntent.putExtra("fullName", user.getFriendName());
                        profileIntent.putExtra("source", "");
                    }
                    mContext.startActivity(profileIntent);
                }
            });
            ImagesUtils.getCircularImage(mContext.getApplicationContext(), user.getImage(), viewHolder.ivProfile);
            viewHolder.tvName.setText(user.getFriendName());
            viewHolder.tvGroup.setText(user.getReason());
            if (TextUtils.isEmpty(user.getReason())) {
                viewHolder.tvGroup.setVisibility(View.GONE);
            } else {
                viewHolder.tvGroup.setVisibility(View.VISIBLE);
            }
            // This listener replaces the one set earlier in this method, so this is the one that
            // runs. On its first branch it starts the profile with request code 1000 and casts
            // mContext to Activity.
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent profileIntent;
                    if (ProfileData.isAllianzUser(mContext)) {
                        profileIntent = new Intent(mContext, FriendProfileActivity.class);
                        profileIntent = CommonMethods.setFriendProfileArguments(profileIntent, user.getUserId(), user.getFriendName(), user.getImage(), "", "", "");
                        ((Activity) mContext).startActivityForResult(profileIntent, 1000);
                    } else {
                        profileIntent = new Intent(mContext, NewProfileActivity.class);
                        profileIntent.putExtra("friendId", user.getUserId());
                        profileIntent.putExtra("fullName", user.getFriendName());
                        profileIntent.putExtra("source", "");
                        mContext.startActivity(profileIntent);
                    }

                }
            });
            viewHolder.tvStatus.setText(user.getStatus());
            // Only a status equal to "invite", ignoring case, is tappable and drawn in full color.
            // Any other status text is shown dimmed, with no click handler.
            if (user.getStatus().equalsIgnoreCase("invite")) {

                viewHolder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.parrot));
                viewHolder.tvStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener sends the request first. The row is then switched to
                        // "invited" locally and redrawn without waiting for the server's reply.
                        mListener.changeStatus(user);
                        user.setStatus("invited");
                        notifyItemChanged(pos);
                    }
                });
            } else {
                viewHolder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.parrot_with_opacity));
                viewHolder.tvStatus.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class FriendListViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView tvName, tvStatus, tvGroup;
        public final ImageView ivProfile;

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
