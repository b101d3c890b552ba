/*
 * Shows a RecyclerView list of FetchFriendDataByTypeFriends items, picking a row layout from each
 * item's own type: 2 is a create-group header, 4 is a loading footer, and any other value is a
 * friend row. Friend rows show name, reason and avatar, and the adapter-wide type field decides
 * whether add/resend and remove buttons appear; their taps go to FriendRequestListener. In
 * clipForward mode a row tap toggles a FriendsModel in the caller's friends list (at most 20) and
 * reports the list back; otherwise it opens a profile screen. addLoadingFooter and
 * removeLoadingFooter add and drop a type-4 placeholder, tracking its index in footerPosition, but
 * do not notify the adapter themselves.
 */
package com.galridex.activities;

import android.app.Activity;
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
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.models.ProfileData;
import com.galridex.social.CreateGroup;
import com.galridex.social.FriendProfileActivity;
import com.galridex.social.Global;
import com.galridex.social.models.FetchFriendDataByTypeFriends;
import com.galridex.social.models.FriendsModel;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class FriendAdapter extends RecyclerView.Adapter {

    /**
     * Every element is cast to FetchFriendDataByTypeFriends when typed and bound, so only that
     * type may be stored here, including header and footer placeholders.
     */
    public ArrayList mData;
    public Activity mContext;
    public FriendRequestListener mListener;
    public int type;
    /**
     * Selected FriendsModel entries; the same list object is changed in place and handed back
     * through onSelectionChanged, so the caller sees each change.
     */
    public ArrayList friends;
    public boolean clipForward;
    /**
     * Index of the loading placeholder in mData, or -1 when no footer has been added.
     */
    public int footerPosition = -1;


    /**
     * Public constructor
     *
     * @param data     ArrayList of data
     * @param context  context
     * @param listener friend request listener
     * @param type     type
     */
    public FriendAdapter(ArrayList data, Activity context, FriendRequestListener listener, int type, boolean clipForward, ArrayList friends) {
        // Both lists are kept by reference, not copied, so outside changes show up on the next
        // notify.
        mData = data;
        mContext = context;
        mListener = listener;
        this.type = type;
        this.friends = friends;
        this.clipForward = clipForward;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the item's type straight to a view type: getType 2 gives 2, 4 gives 4, and values
        // such as 0, 1 or 3 all fall through to 3 (a friend row).
        if (((FetchFriendDataByTypeFriends) mData.get(position)).getType() == 2) {
            return 2;
        } else if (((FetchFriendDataByTypeFriends) mData.get(position)).getType() == 4) {
            return 4;
        } else {
            return 3;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {


        // The view type values here must match the ones returned by getItemViewType; rows are
        // inflated with attachToRoot false because the RecyclerView attaches them itself.
        if (viewType == 2) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_create_group_result, parent, false);

            return new HeaderViewHolder(layout);
        } else if (viewType == 4) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_footer_vertical, parent, false);
            return new FooterViewHolder(layout);
        } else {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_friend_invitation, parent, false);

            return new FriendListViewHolder(layout);
        }
    }

    public void addLoadingFooter() {

        // The size is read before the add, so it equals the new item's index; with 10 items,
        // footerPosition becomes 10 and the list grows to 11.
        footerPosition = mData.size();

        //add loading item
        FetchFriendDataByTypeFriends item = new FetchFriendDataByTypeFriends();
        item.setType(4);
        mData.add(item);
    }

    public void removeLoadingFooter() {
        // Without a recorded footer this does nothing, so calling it twice is harmless.
        if (footerPosition == -1) return;

        if (mData.size() > footerPosition) {
            mData.remove(footerPosition);
        } else if (mData.size() > 0) {
            mData.remove(mData.size() - 1);
        }
        footerPosition = -1;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position is read from the holder, and the click listeners below capture this value
        // as it was at bind time.
        int pos = holder.getAdapterPosition();
        final FetchFriendDataByTypeFriends user = (FetchFriendDataByTypeFriends) mData.get(pos);
        // A null entry leaves the recycled row showing whatever it was last bound to.
        if (user == null) {
            return;
        }
        if (holder.getItemViewType() == 2) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header opens CreateGroup only with a network connection, setting
                    // Global.checkgrp first; request code 300 comes back to the host activity's
                    // onActivityResult.
                    if (CommonMethods.isNetworkAvailable(mContext)) {
                        Global.checkgrp = "addgrp";
                        Intent emptyIntent = new Intent(mContext, CreateGroup.class);
                        emptyIntent.putExtra("from", "newgroup");
                        emptyIntent.putExtra("clanName", "");
                        emptyIntent.putExtra("clanImage", "http://cdn.example/user/images/l_1396424936.jpg");
                        mContext.startActivityForResult(emptyIntent, 300);
                    } else {
                        CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                    }
                }
            });

        } else if (holder.getItemViewType() == 4) {
            // The footer row has nothing to bind.
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
        } else {
            FriendListViewHolder viewHolder = (FriendListViewHolder) holder;
            viewHolder.tvName.setText(user.getFriendName());
            viewHolder.tvGroup.setText(user.getReason());


            ImagesUtils.getCircularImage2(mContext.getApplicationContext(), user.getImage(), viewHolder.ivProfile);
            viewHolder.tvName.setText(user.getFriendName());
            viewHolder.tvGroup.setText(user.getReason());
            // This reason visibility is overridden by the type block further down whenever type is
            // 0, 1 or 2.
            if (TextUtils.isEmpty(user.getReason())) {
                viewHolder.tvGroup.setVisibility(View.GONE);
            } else {
                viewHolder.tvGroup.setVisibility(View.VISIBLE);
            }

            // getFriend hands back a new empty FriendsModel when nothing matches, so isAdded is
            // true only for an entry already in friends with a non-empty id.
            FriendsModel friendsModel = getFriend(getId(user), "friendChat");
            boolean isAdded = !TextUtils.isEmpty(friendsModel.getFriendUserId());
            // The tick is only shown or hidden in clipForward mode.
            if (clipForward) {

                if (isAdded) viewHolder.imgTick.setVisibility(View.VISIBLE);
                else viewHolder.imgTick.setVisibility(View.GONE);
            }
            viewHolder.itemView.findViewById(R.id.layout_root).setOnClickListener(v -> {
                if (clipForward) {

                    // isAdded was fixed at bind time; notifyDataSetChanged rebinds every row, so
                    // the next tap reads the new state.
                    if (isAdded) {
                        friends.remove(friendsModel);
                        mListener.onSelectionChanged(friends);
                        notifyDataSetChanged();
                    } else {
                        // With 20 already selected, a 21st tap only shows the toast and leaves the
                        // list unchanged.
                        if (friends.size() < 20) {
                            // Fills in the empty model from getFriend with the id and the
                            // "friendChat" type, so later getFriend lookups on this row find it.
                            friendsModel.setFriendUserId(getId(user));
                            friendsModel.setProfileType("friendChat");
                            friendsModel.setFriendImage(user.getImage());
                            friendsModel.setFriendName(getName(user));
                            friends.add(friendsModel);
                            mListener.onSelectionChanged(friends);
                            notifyDataSetChanged();
                        } else
                            CommonMethods.shortToast(mContext, "You can only forward it up to 20 chats");
                    }
                } else {
                    // Outside forward mode one of two profile screens opens depending on a
                    // ProfileData check; only the FriendProfileActivity path waits for a result
                    // (request code 1000).
                    if (ProfileData.isAllianzUser(mContext)) {
                        Intent profileIntent = new Intent(mContext, FriendProfileActivity.class);
                        profileIntent = CommonMethods.setFriendProfileArguments(profileIntent, user.getUserId(), user.getFriendName(), user.getImage(), "", "", "");
                        mContext.startActivityForResult(profileIntent, 1000);
                    } else {
                        Intent profileIntent = new Intent(mContext, NewProfileActivity.class);
                        profileIntent.putExtra("friendId", user.getUserId());
                        profileIntent.putExtra("fullName", user.getFriendName());
                        profileIntent.putExtra("source", "");
                        mContext.startActivity(profileIntent);
                    }
                }

            });


            viewHolder.btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the item and its bind-time position to the listener, then logs a
                    // "Resend" analytics event.
                    mListener.onFriendRequestAccepted(user, pos);
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaFriends", ClevertapFirebaseAnalyticsUtils.getArenaEventHashMap("", 0, 0, "", "Resend"
                            , CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from")));

                }
            });

            /**
             * On Reject request click
             */
            viewHolder.btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reject taps also pass the bind-time position, which the listener uses to
                    // find the item.
                    mListener.onFriendRequestRejected(user, pos);
                }
            });


            // Type values other than 0, 1 or 2 leave button and reason visibility as set earlier
            // or by the recycled row.
            if (type == 0) {
                // for common user
                viewHolder.btnAdd.setVisibility(View.INVISIBLE);
                viewHolder.btnRemove.setVisibility(View.INVISIBLE);
                viewHolder.tvGroup.setVisibility(View.GONE);
            } else if (type == 1) {
                // for received user
                viewHolder.btnAdd.setVisibility(View.VISIBLE);
                viewHolder.btnRemove.setVisibility(View.VISIBLE);
                viewHolder.tvGroup.setVisibility(View.VISIBLE);
                viewHolder.btnAdd.setImageResource(R.drawable.add);
            } else if (type == 2) {
                // for sent user
                viewHolder.btnAdd.setVisibility(View.VISIBLE);
                viewHolder.btnRemove.setVisibility(View.VISIBLE);
                viewHolder.tvGroup.setVisibility(View.VISIBLE);
                viewHolder.btnAdd.setImageResource(R.drawable.resend);
            }


        }

    }

    /**
     * Get friend request item count
     *
     * @return item count
     */
    @Override
    public int getItemCount() {
        // Counts header and footer placeholders along with friend rows.
        return mData.size();
    }


    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // The header's tap handler is attached to this layout_root view during binding.
            rootView = itemView.findViewById(R.id.layout_root);

        }
    }

    /**
     * Friend request listener
     */
    public interface FriendRequestListener {
        /**
         * On friend request accepted
         *
         * @param data     FetchFriendDataByTypeFriends object
         * @param position position of item clicked
         */
        void onFriendRequestAccepted(FetchFriendDataByTypeFriends data, int position);

        /**
         * On friend request rejected
         *
         * @param data     FetchFriendDataByTypeFriends object
         * @param position position of item clicked
         */
        void onFriendRequestRejected(FetchFriendDataByTypeFriends data, int position);

        /**
         * Receives the same friends list object after every add or remove in clipForward mode.
         */
        void onSelectionChanged(ArrayList friends);
    }

    /**
     * View holder class for the loading footer
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * View holder class for data
     */
    public static class FriendListViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvName;
        public final TextView tvGroup;
        public final View rootView;
        public final View imgTick;
        public final ImageView ivProfile;
        public final ImageView btnAdd;
        public final ImageView btnRemove;

        public FriendListViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per inflated row and reused on every rebind.
            rootView = itemView.findViewById(R.id.layout_root);
            tvName = itemView.findViewById(R.id.tv_name);
            tvGroup = itemView.findViewById(R.id.tv_group);
            ivProfile = itemView.findViewById(R.id.iv_profile);
            btnAdd = itemView.findViewById(R.id.btn_add_friend);
            btnRemove = itemView.findViewById(R.id.btn_remove_friend);
            imgTick = itemView.findViewById(R.id.imgTick);
        }
    }

    /**
     * Yields the item's user id for any profile type; getProfileType must not be null because
     * equalsIgnoreCase is called on it.
     */
    public final String getId(FetchFriendDataByTypeFriends item) {
        if (item.getProfileType().equalsIgnoreCase("clan")) {
            return item.getUserId();
        } else {
            return item.getUserId();
        }
    }

    /**
     * Yields the friend name for any profile type, with the same non-null profile type needed.
     */
    public final String getName(FetchFriendDataByTypeFriends item) {
        if (item.getProfileType().equalsIgnoreCase("clan")) {
            return item.getFriendName();
        } else {
            return item.getFriendName();
        }
    }

    /**
     * Linear search on both profile type and id, case-insensitive; an entry {id "42", type
     * "friendChat"} matches getFriend("42", "FRIENDCHAT"). A null list or no match gives a fresh
     * FriendsModel, and each entry's type and id must be non-null.
     */
    public final FriendsModel getFriend(String friendId, String type) {
        if (friends != null) {
            for (FriendsModel friendsModel : (ArrayList<FriendsModel>) friends) {
                if (friendsModel.getProfileType().equalsIgnoreCase(type) && friendsModel.getFriendUserId().equalsIgnoreCase(friendId)) {
                    return friendsModel;
                }
            }
        }
        return new FriendsModel();
    }


}
