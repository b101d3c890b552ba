/*
 * Shows suggested-friend users as rows with avatar, cover image, name, reason text and badge,
 * reading each entry of an untyped list as a SuggestedFriends.Group.User. The list is the caller's
 * own object, so every removal made here also changes it. A row tap passes the user to the
 * Listener. The close icon drops the row and calls emptySuggestions once the list runs out. The
 * Add Friend button sends a friend request through NetworkManager and drops the row at once,
 * without waiting for the reply.
 */
package com.galridex.social.discover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.galridex.constants.CommonMethods;
import com.galridex.models.BaseResponse;
import com.galridex.social.models.SuggestedFriends;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class MYFeedsSuggestionsAdapter extends RecyclerView.Adapter<MYFeedsSuggestionsAdapter.ViewHolder> {

    /**
     * Holds the reference passed to the constructor, not a copy, and is read by position with a
     * cast to SuggestedFriends.Group.User, so it must hold only that type.
     */
    public final ArrayList mData;
    public final Context mContext;
    public final Listener mListener;

    /**
     * Callbacks into the host: one opens the tapped user's profile, the other fires when closing
     * rows has emptied the list.
     */
    public interface Listener {
        void onOpenFriendProfileClick(SuggestedFriends.Group.User player);

        void emptySuggestions();
    }

    public MYFeedsSuggestionsAdapter(ArrayList data, Listener listener, Context context) {
        mData = data;
        mContext = context;
        mListener = listener;
    }

    @NonNull
    @Override
    public MYFeedsSuggestionsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_friend_suggestions, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MYFeedsSuggestionsAdapter.ViewHolder holder, int position) {
        // The index is read once per bind and captured by all three click listeners below. Each
        // listener therefore acts on the index the row had at its last bind, and the
        // notifyDataSetChanged calls after removals rebind rows so those captured indexes are
        // refreshed.
        int pos = holder.getAdapterPosition();
        SuggestedFriends.Group.User user = (SuggestedFriends.Group.User) mData.get(pos);
        // Passes the application context for the circular avatar, while Glide below is bound to
        // mContext itself.
        ImagesUtils.getCircularImage2(mContext.getApplicationContext(), user.getUserImage(), holder.ivProfile);
        Glide.with(mContext)
                .load(user.getCoverImage())
                .error(R.drawable.placeholder_video_preview)
                .placeholder(R.drawable.placeholder_video_preview)
                .into(holder.coverImg);
        holder.tvName.setText(user.getUserName());
        holder.tv_detail.setText(user.getReason());
        // Selecting a TextView is what starts its marquee scrolling when its ellipsize mode is
        // marquee, so long reasons can scroll.
        holder.tv_detail.setSelected(true);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the tap when the captured index is no longer inside the list, for
                // example after rows were removed before this one rebound.
                if (mData.size() > pos) {
                    mListener.onOpenFriendProfileClick((SuggestedFriends.Group.User) mData.get(pos));
                }
            }
        });
        holder.closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptiness check runs after the removal, so emptySuggestions fires when the
                // last remaining row is closed, before the list is redrawn.
                mData.remove(pos);
                if (mData == null || mData.size() == 0) {
                   mListener.emptySuggestions();
                }
                notifyDataSetChanged();
            }
        });
        Glide.with(mContext)
                .load(user.getProfileBadge())
                .dontAnimate()
                .into(holder.badges);
        // Visibility and label are set on every bind because holders are recycled.
        holder.addFriendBtn.setVisibility(View.VISIBLE);
        holder.addFriendBtn.setText("Add Friend");
        holder.addFriendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent first and the row is removed right after, so the outcome
                // reaches the user only as a toast from requestFriend.
                requestFriend(user.getUserId());
                mData.remove(pos);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Starts from the map NetworkManager returns and adds the target id plus an empty reason
     * before sending REQUEST_FRIEND. Nothing is sent when mContext is null.
     */
    public final void requestFriend(String friendId) {

        Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
        requestQueryMap.put("galridexFriendId", friendId);
        requestQueryMap.put("requestReason", "");
    if (mContext != null) {
             NetworkManager.getInstance().request(mContext.getApplicationContext(), requestQueryMap, REQUEST.REQUEST_FRIEND, new NetworkManager.RequestCallback() {
        @Override
        public void onSuccess(REQUEST request, Response response) {
            BaseResponse baseResponse = (BaseResponse) response.body();
            // A message equal to "added successfully", ignoring case, shows a fixed toast. Any
            // other non-null message is shown as sent. A null body, data or message shows nothing,
            // and onFailure is empty, so failures stay silent.
            if (baseResponse != null && baseResponse.getData() != null && "added successfully".equalsIgnoreCase(baseResponse.getData().getMessage())) {
                CommonMethods.shortToast(mContext, "Friend Request Sent.");
            } else if (baseResponse != null && baseResponse.getData() != null && baseResponse.getData().getMessage() != null) {
                CommonMethods.shortToast(mContext, baseResponse.getData().getMessage());
            }
        }

        @Override
        public void onFailure(REQUEST request, Response response) {

        }
    });
        }


    }

    @Override
    public int getItemCount() {
        // Counts every remaining suggestion, including none after all are removed or requested.
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView tvName, tv_detail;
        public final ImageView ivProfile, coverImg, closeImg, badges;
        public final Button addFriendBtn;

        public ViewHolder(View v) {
            super(v);
            rootView = v.findViewById(R.id.layout_root);
            ivProfile = (ImageView) v.findViewById(R.id.friend_image);
            tv_detail = (TextView) v.findViewById(R.id.tv_detail);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            addFriendBtn = (Button) v.findViewById(R.id.player_profile_btn_add_friend);
            coverImg = (ImageView) v.findViewById(R.id.cover_image);
            closeImg = (ImageView) v.findViewById(R.id.close_image);
            badges = v.findViewById(R.id.badges);
        }
    }
}
