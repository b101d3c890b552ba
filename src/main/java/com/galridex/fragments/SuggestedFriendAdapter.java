/*
 * Shows suggested users as rows with a circular image, a name and a reason line, and gives each
 * row an add button. The button marks the user's request as sent and passes the user to the
 * listener once. Tapping a row opens that user's profile screen, unless the exit-popup flag is
 * set. The list is held by reference, so the owner can append users and then call
 * notifyDataSetChanged. Each row's background depends on its place in the list, which gives a
 * rounded group look.
 */
package com.galridex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ProfileData;
import com.galridex.social.FriendProfileActivity;
import com.galridex.social.models.SuggestedFriends;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class SuggestedFriendAdapter extends RecyclerView.Adapter {
    public final FriendRequestListener mListener;
    /**
     * Holds SuggestedFriends.Group.User items and is the same list the owning fragment appends to,
     * so the adapter keeps no copy.
     */
    public final ArrayList mData;
    /**
     * When true, row taps do nothing. Only the add button stays active.
     */
    public final boolean mExitPopup;
    public final Context mContext;

    public final Drawable mTopDrawable;
    public final Drawable mMidDrawable;
    public final Drawable mBottomDrawable;

    public SuggestedFriendAdapter(ArrayList data, FriendRequestListener listener,boolean exitPopup) {
        mData = data;
        mListener = listener;
        mExitPopup = exitPopup;
        // The listener must be a Fragment that is attached to an activity. Otherwise this cast
        // fails or the context is null, and the drawable loading below fails.
        mContext = ((Fragment) listener).getActivity();
        // The three backgrounds are loaded once and shared by every row, not inflated per bind.
        mTopDrawable = ContextCompat.getDrawable(mContext, R.drawable.row_top);
        mMidDrawable = ContextCompat.getDrawable(mContext, R.drawable.row_mid);
        mBottomDrawable = ContextCompat.getDrawable(mContext, R.drawable.row_bottom);
    }

    public interface FriendRequestListener {
        void onFriendRequested(SuggestedFriends.Group.User friend);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_friend_suggestion, parent, false);
        return new SuggestionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Reads the holder's current adapter position rather than the position argument. The same
        // value picks the item and the background below.
        int pos = holder.getAdapterPosition();
        SuggestionViewHolder viewHolder = (SuggestionViewHolder) holder;
        SuggestedFriends.Group.User item = (SuggestedFriends.Group.User) mData.get(pos);

        ImagesUtils.getCircularImage(mContext.getApplicationContext(), item.getUserImage(), viewHolder.ivProfile);
        viewHolder.tvName.setText(item.getUserName());
        viewHolder.tvGroup.setText(item.getReason());

        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!mExitPopup)
                {
                    // This branch opens FriendProfileActivity for a result with request code 1000
                    // and three empty trailing arguments. The cast requires the context to be an
                    // Activity.
                    if (ProfileData.isAllianzUser(mContext)) {
                        Intent allianzIntent = CommonMethods.setFriendProfileArguments(new Intent(mContext, FriendProfileActivity.class), item.getUserId(), item.getUserName(), item.getUserImage(), "", "", "");
                        ((Activity) mContext).startActivityForResult(allianzIntent, 1000);
                    } else {
                        // The other branch opens NewProfileActivity with the friend's id, full
                        // name and an empty source.
                        Intent ister = new Intent(mContext, NewProfileActivity.class);
                        ister.putExtra("friendId", item.getUserId());
                        ister.putExtra("fullName", item.getUserName());
                        ister.putExtra("source", "");
                        mContext.startActivity(ister);
                    }
                }
            }
        });

        // Holders are recycled, so both branches set the icon and the listener. This stops a
        // reused row from keeping a stale click handler.
        viewHolder.btnAdd.setVisibility(View.VISIBLE);
        if (item.isRequestSent()) {
            viewHolder.btnAdd.setImageResource(R.drawable.added_icon);
            viewHolder.btnAdd.setOnClickListener(null);
        } else {
            viewHolder.btnAdd.setImageResource(R.drawable.add_icon);
            viewHolder.btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabling user from clicking the button multiple times
                    // and instead manually changing background to person added icon.
                    item.setRequestSent(true);
                    viewHolder.btnAdd.setOnClickListener(null);
                    viewHolder.btnAdd.setImageResource(R.drawable.added_icon);
                    // The item's flag is set before the listener runs, so a later rebind of this
                    // row shows the added icon with no listener.
                    mListener.onFriendRequested(item);
                }
            });
        }

        // For 3 items, position 0 gets the top shape, 2 the bottom and 1 the middle. A single item
        // takes the top shape, because the first branch wins.
        if (pos == 0) {
            // Setting top round rect.
            viewHolder.rootView.setBackground(mTopDrawable);
        } else if (pos == mData.size() - 1) {
            // Setting bottom round rect.
            viewHolder.rootView.setBackground(mBottomDrawable);
        } else {
            // Setting middle straight rect.
            viewHolder.rootView.setBackground(mMidDrawable);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the row's views once per inflated layout so binding does no findViewById calls.
     */
    public static class SuggestionViewHolder extends RecyclerView.ViewHolder {

        public final View rootView;
        public final TextView tvName, tvGroup;
        public final ImageView ivProfile, btnAdd;

        public SuggestionViewHolder(@NonNull View v) {
            super(v);

            rootView = v.findViewById(R.id.layout_root);
            tvName = v.findViewById(R.id.tv_name);
            tvGroup = v.findViewById(R.id.tv_group);
            ivProfile = v.findViewById(R.id.iv_profile);
            btnAdd = v.findViewById(R.id.btn_add_friend);
        }
    }
}
