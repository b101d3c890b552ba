/*
 * Binds SearchResult.User rows (avatar, name and a button that depends on friendship status) and,
 * in clip-forward mode, lets the user pick up to 20 of them. Picks are FriendsModel objects kept
 * in the shared friends list and matched by user id and the profile type "friendChat". Each pick
 * or unpick is reported through FriendRequestListener.onSelectionChanged, and a friend request tap
 * marks the row pending and calls onFriendRequested. Accept taps and profile opening go through
 * Listener or start activities directly from the context. The constructor casts the
 * FriendRequestListener to Activity, so that listener must be an Activity.
 */
package com.galridex.social.discover;

import android.app.Activity;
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
import com.galridex.models.ProfileData;
import com.galridex.social.FriendProfileActivity;
import com.galridex.social.models.FriendsModel;
import com.galridex.social.models.SearchResult;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class SearchFriendAdapter extends RecyclerView.Adapter<SearchFriendAdapter.ViewHolder> {
    /**
     * Raw list whose items are cast to SearchResult.User when bound and clicked.
     */
    public final ArrayList mData;
    public final Context mContext;
    public final Listener interfaceListener;
    public final FriendRequestListener mListener;
    /**
     * List of FriendsModel selections shared with the caller; rows add and remove entries in place
     * and then report the whole list.
     */
    public ArrayList friends;
    public boolean clipForward;

    public SearchFriendAdapter(ArrayList mData, FriendRequestListener mListener, Listener listener,
                               boolean clipForward, ArrayList friends) {
        this.mData = mData;
        this.mListener = mListener;
        this.interfaceListener = listener;
        // The context is the listener cast to Activity, so passing a listener that is not an
        // Activity throws ClassCastException here.
        mContext = (Activity) mListener;
        this.friends = friends;
        this.clipForward = clipForward;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_friend_search_result, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // pos is captured at bind time, and the click handlers below use it to fetch their user
        // from mData.
        final int pos = holder.getAdapterPosition();
        final SearchResult.User user = (SearchResult.User)mData.get(pos);
        ImagesUtils.getCircularImage(mContext.getApplicationContext(), user.getUserImage(), holder.ivProfile);
        holder.tvName.setText(user.getUserName());

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interfaceListener.onOpenFriendProfileClick((SearchResult.User)mData.get(pos));
            }
        });

        String friendShipStatus = user.getFriendShipStatus();
        // A null status becomes "" because a switch on a null String throws NullPointerException;
        // "" falls to default.
        if (friendShipStatus == null) {
            friendShipStatus = "";
        }
        // accept shows no icon, pending shows the added icon, and neither is clickable; unaccepted
        // offers accept and notfriend offers add; any other status leaves the button as it is.
        switch (friendShipStatus) {
            case "accept":
                holder.btnAdd.setImageResource(0);
                holder.btnAdd.setOnClickListener(null);
                break;
            case "pending":
                holder.btnAdd.setImageResource(R.drawable.added_icon);
                holder.btnAdd.setOnClickListener(null);
                break;
            case "unaccepted":
                holder.btnAdd.setImageResource(R.drawable.accept_tick);
                holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The accepted status is set locally and redrawn at once, without waiting
                        // for the listener's outcome.
                        interfaceListener.acceptOrRejectFriendRequestReceived(((SearchResult.User)mData.get(pos)).getGalridexUserId(), "accept", pos);
                        ((SearchResult.User)mData.get(pos)).setFriendShipStatus("accept");
                        notifyDataSetChanged();
                    }
                });
                break;
            case "notfriend":
                holder.btnAdd.setImageResource(R.drawable.add_icon);
                holder.btnAdd.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        sendFriendRequest(user, holder, 0, pos);
                    }
                });
                break;
            default:
                break;
        }

        // Looks up the row's user among the selections; isSelected is true only when that lookup
        // returns a model with a non-empty user id.
        final FriendsModel friendModel = getFriend(getId(user), "friendChat");
        boolean isSelected = !TextUtils.isEmpty(friendModel.getFriendUserId());

        // Outside clip-forward mode the tick's visibility is not touched.
        if (clipForward) {
            if(isSelected)
                holder.imgTick.setVisibility(View.VISIBLE);
            else
                holder.imgTick.setVisibility(View.GONE);
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clipForward){
                    if (isSelected){
                        // Removes the very object getFriend found in the list, so the matching
                        // entry leaves the selection.
                        friends.remove(friendModel);
                        mListener.onSelectionChanged(friends);
                        notifyDataSetChanged();
                    }else{
                        // Example: with 20 picks, a 21st tap only shows the toast and leaves the
                        // list unchanged.
                        if(friends.size() < 20){
                            // Fills the new model with the id and the "friendChat" type that
                            // getFriend matches on, so the row reads as selected on the next bind.
                            friendModel.setFriendUserId(getId(user));
                            friendModel.setProfileType("friendChat");
                            friendModel.setFriendImage(user.getUserImage());
                            friendModel.setFriendName(getName(user));
                            friends.add(friendModel);
                            mListener.onSelectionChanged(friends);
                            notifyDataSetChanged();
                        }else{
                            CommonMethods.shortToast(mContext, "You can only forward it up to 20 chats");
                        }
                    }
                } else{
                    Intent intent;
                    // Outside clip-forward mode a tap opens the profile, picking the activity by
                    // ProfileData.isAllianzUser as the search fragment does.
                    if (ProfileData.isAllianzUser(mContext)) {
                        intent = new Intent(mContext, FriendProfileActivity.class);
                        intent = CommonMethods.setFriendProfileArguments(intent, user.getGalridexUserId(), user.getUserName(), user.getUserImage(),
                                "", "", "");
                        mContext.startActivity(intent);
                    } else {
                        intent = new Intent(mContext, NewProfileActivity.class);
                        intent.putExtra("friendId", user.getGalridexUserId());
                        intent.putExtra("fullName", user.getUserName());
                        intent.putExtra("source", "");
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Updates the row to pending before any server reply, then hands the user to
     * onFriendRequested.
     */
    public final void sendFriendRequest(SearchResult.User aFriend, final ViewHolder holder, int action, int pos) {
        aFriend.setRequestSent(true);
        holder.btnAdd.setOnClickListener(null);
        holder.btnAdd.setImageResource(R.drawable.added_icon);
        mListener.onFriendRequested(aFriend);

        ((SearchResult.User)mData.get(pos)).setFriendShipStatus("pending");
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final ImageView ivProfile;
        public final TextView tvName;
        public final ImageView btnAdd;
        public final View imgTick;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.layout_root);
            ivProfile = itemView.findViewById(R.id.iv_profile);
            tvName = itemView.findViewById(R.id.tv_name);
            btnAdd = itemView.findViewById(R.id.btn_add_friend);
            imgTick = itemView.findViewById(R.id.imgTick);
        }
    }

    public interface FriendRequestListener {
        void onFriendRequested(SearchResult.User user);
        void onSelectionChanged(ArrayList currentList);
    }

    public interface Listener {
        void onOpenFriendProfileClick(SearchResult.User user);
        void acceptOrRejectFriendRequestReceived(String friendUserId, String action, int pos);
    }

    public final String getId(SearchResult.User user){
        return user.getGalridexUserId();
    }

    public final String getName(SearchResult.User user){
        return user.getUserName();
    }

    @NonNull
    public final FriendsModel getFriend(@NonNull String friendId, @NonNull String source) {
        if (friends != null) {
            for (FriendsModel friendModel : (ArrayList<FriendsModel>) friends) {
                if (friendModel.getProfileType().equalsIgnoreCase(source) && friendModel.getFriendUserId().equalsIgnoreCase(friendId)) {
                    return friendModel;
                }
            }
        }
        return new FriendsModel();
    }
}
