/*
 * Lists pending friend requests as rows with accept and reject buttons. Each answer removes the
 * row at once and then sends the answer to the server. Rows are bound from mData, the list passed
 * to the constructor and stored as is, so removals here also change the caller's list. After each
 * removal the adapter calls its FriendRequestListener's updateRequestTitle with the mPosition
 * given at construction, and calls emptyRequests once nothing is left. Both buttons also lower the
 * global CommonEnviornment.requestCount without taking it below zero, and both log an analytics
 * event.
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
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.models.ProfileData;
import com.galridex.social.FriendProfileActivity;
import com.galridex.social.models.SuggestedFriends;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class FriendRequestAdapter extends RecyclerView.Adapter
{

    public final ArrayList mData;
    public final Context mContext;
    public final FriendRequestListener mListener;
    /**
     * Caller-supplied value passed back unchanged in every updateRequestTitle call.
     */
    public final int mPosition;
    /**
     * Page label sent with the row-tap analytics event; the accept and reject events send an empty
     * page instead.
     */
    public String page;

    public FriendRequestAdapter(Context context, ArrayList list, FriendRequestListener listener, String page, int position)
    {
        this.mData = list;
        this.mContext = context;
        this.mListener = listener;
        this.mPosition = position;
        this.page=page;
    }

    @Override
    public int getItemCount ()
    {
        // A null list counts as zero rows, the same as an empty one.
        return mData == null || mData.size() == 0 ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Only one row type exists, and every row is inflated from row_friend_request.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = null;

        root = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_friend_request,parent,false);
        return new InvitationViewHolder(root);
    }

    /**
     * onBindViewHolder
     * @param holder view holder
     * @param position -
     *
     * UI for each friend in the list
     * rootView represents the whole layout, on click of which friend profile will be opened
     * btnAdd represents button to accept the friend request
     * btnRemove represents button to reject the friend request
     */

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (mData.size() > 0) {
            InvitationViewHolder invitationViewHolder = (InvitationViewHolder) holder;
            // Used at bind time to read this row's item; the click handlers look the user up
            // again in mData, since taps can arrive before the rows are rebound. Every removal calls
            // notifyDataSetChanged, which rebinds all rows and refreshes the captured positions.
            // For example, removing row 1 of 3 makes the former row 2 rebind as 1.
            final int pos = invitationViewHolder.getAdapterPosition();
            final SuggestedFriends.Group.User user = (SuggestedFriends.Group.User) mData.get(pos);
            ImagesUtils.getCircularImage2(mContext.getApplicationContext(), user.getUserImage(), invitationViewHolder.ivProfile);
            invitationViewHolder.tvName.setText(user.getUserName());
            invitationViewHolder.tvGroup.setText(user.getReason());
            // A null or empty reason hides the reason line.
            if (TextUtils.isEmpty(user.getReason())) {
                invitationViewHolder.tvGroup.setVisibility(View.GONE);
            } else {
                invitationViewHolder.tvGroup.setVisibility(View.VISIBLE);
            }

            invitationViewHolder.rootView.setOnClickListener(new View.OnClickListener ()
            {
                @Override
                public void onClick (View view)
                {
                    // The ProfileData check picks the profile screen. FriendProfileActivity is
                    // started for result with code 3000, which needs mContext to be an Activity
                    // for the cast. NewProfileActivity is started plainly, with friendId, fullName
                    // and an empty source.
                    if (ProfileData.isAllianzUser(mContext)) {
                        Intent intent = new Intent(mContext, FriendProfileActivity.class);
                        intent = CommonMethods.setFriendProfileArguments(intent, user.getUserId(), user.getUserName(), user.getUserImage(), "", "", "");
                        ((Activity) mContext).startActivityForResult(intent, 3000);
                    } else
                    {
                        Intent intent = new Intent(mContext, NewProfileActivity.class);
                        intent.putExtra("friendId", user.getUserId());
                        intent.putExtra("fullName", user.getUserName());
                        intent.putExtra("source", "");
                        mContext.startActivity(intent);
                    }
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaFriends", ClevertapFirebaseAnalyticsUtils.getArenaEventHashMap(page, 0, 0, "", "Profile", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from")));
                }}

            );

            invitationViewHolder.btnAdd.setOnClickListener(new View.OnClickListener ()
            {
                @Override
                public void onClick (View view)
                {
                    if (CommonMethods.isNetworkAvailable(mContext)) {
                        // indexOf finds the user in the current list by equals. A negative index
                        // means the row is already gone, for example after a second tap that
                        // arrives before the rows rebind, and the click is ignored.
                        int current = mData.indexOf(user);
                        if (current < 0) {
                            return;
                        }
                        // The count is only lowered while positive, so it never goes below zero; a
                        // count of 0 stays 0.
                        if (CommonEnviornment.requestCount > 0){
                            CommonEnviornment.requestCount = CommonEnviornment.requestCount - 1;
                            CommonEnviornment.requestCount = CommonEnviornment.requestCount;
                        }
                        // The row goes away before the server answers, and neither callback in
                        // acceptOrRejectFriendRequest touches the list.
                        mData.remove(current);
                        notifyDataSetChanged();
                        // When the last row is removed, emptyRequests runs first, and
                        // updateRequestTitle still follows with the removed user.
                        if (mData == null || mData.size() == 0) {
                            mListener.emptyRequests();
                        }
                        mListener.updateRequestTitle(user, mPosition);
                        acceptOrRejectFriendRequest(user.getUserId(), "accept");
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaFriends", ClevertapFirebaseAnalyticsUtils.getArenaEventHashMap("", 0, 0, "", "Accept", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from")));
                    }else{
                        CommonMethods.timeToast(mContext, mContext.getResources().getString(
                                R.string.no_Internet_connection));
                    }
                }
            });

            invitationViewHolder.btnRemove.setOnClickListener(new View.OnClickListener ()
            {
                @Override
                public void onClick (View view)
                {
                    if (CommonMethods.isNetworkAvailable(mContext)) {
                        int current = mData.indexOf(user);
                        if (current < 0) {
                            return;
                        }
                        if (CommonEnviornment.requestCount > 0){
                            CommonEnviornment.requestCount = CommonEnviornment.requestCount - 1;
                            CommonEnviornment.requestCount = CommonEnviornment.requestCount;
                        }
                        mData.remove(current);
                        // Reject tells the listener before it rebinds the rows, the reverse of
                        // accept's order; both paths end with the same list and the same listener
                        // calls.
                        mListener.updateRequestTitle(user, mPosition);
                        if (mData == null || mData.size() == 0) {
                            mListener.emptyRequests();
                        }
                        notifyDataSetChanged();

                        // "decline" is the status string the server receives for a rejection.
                        acceptOrRejectFriendRequest(user.getUserId(), "decline");
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaFriends", ClevertapFirebaseAnalyticsUtils.getArenaEventHashMap("", 0, 0, "", "Reject", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from")));
                    }else{
                        CommonMethods.timeToast(mContext, mContext.getResources().getString(
                                R.string.no_Internet_connection));
                    }
                }
            });

        }

    }

    /**
     * Looks up each row's views once when the holder is created, so binding only sets text, the
     * image and the listeners.
     */
    public static class InvitationViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView tvName;
        public final ImageView btnAdd;
        public final ImageView btnRemove;
        public final ImageView ivProfile;
        public final TextView tvGroup;

        public InvitationViewHolder(View convertView) {
            super(convertView);
            rootView = convertView.findViewById(R.id.layout_root);
            tvName = convertView.findViewById(R.id.tv_name);
            tvGroup = convertView.findViewById(R.id.tv_group);
            ivProfile = convertView.findViewById(R.id.iv_profile);
            btnAdd = convertView.findViewById(R.id.btn_add_friend);
            btnRemove = convertView.findViewById(R.id.btn_remove_friend);
        }
    }

    /**
     * updateRequestTitle receives the removed user and the adapter's mPosition; emptyRequests is
     * called once no requests remain.
     */
    public interface FriendRequestListener
    {
        void updateRequestTitle(SuggestedFriends.Group.User user, int position);
        void emptyRequests();
    }


    /**
     * acceptOrRejectFriendRequest
     * @param userId user id of the friend whose request is answered
     * @param acceptOrReject "accept" to accept the friend request,
     *                       "decline" to reject it
     *
     * Api to accept or reject friend request
     */

    public final void acceptOrRejectFriendRequest(String userId, String acceptOrReject) {
        // Connectivity is checked again here; when offline, a long toast is shown and nothing is
        // sent.
        if (CommonMethods.isNetworkAvailable(mContext)) {
            // Starts from NetworkManager's base query map and adds the friend id and the status
            // string under galridexFriendId and friendShipStatus.
            Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
            map.put("galridexFriendId", userId);
            map.put("friendShipStatus", acceptOrReject);
            if (mContext != null) {
                // Both callbacks are empty, so the server's answer changes neither the list nor
                // the screen.
                NetworkManager.getInstance().request(mContext.getApplicationContext(), map, REQUEST.ACCEPT_REJECT_FRIEND_REQUEST, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST requestType, Response responseData) {
                    }

                    @Override
                    public void onFailure(REQUEST requestType, Response responseData) {

                    }
                });
            }
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(
                    R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
        }
    }

}
