/*
 * Binds search-result users into RecyclerView rows that show profile and cover images, a name, a
 * description and a set of action buttons picked from each user's friendship status string. Row
 * taps go to Listener, and the close image removes the row from the shared list. Friend-request
 * actions either hand the user to FriendRequestListener or post an accept or decline through
 * NetworkManager. After a server reply with code 200, the adapter updates every matching user's
 * status in mData, broadcasts a reload intent and rebinds all rows. The context comes from the
 * FriendRequestListener, which must be a Fragment.
 */
package com.galridex.social.discover;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.galridex.constants.CommonMethods;
import com.galridex.models.BaseResponse;
import com.galridex.social.FriendChatDetailActivityNew;
import com.galridex.social.SocialDatabaseHandler;
import com.galridex.social.models.SearchResult;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {

    /**
     * Receives row taps so the host can open that user's profile.
     */
    public final Listener interfaceListener;
    /**
     * Raw list shared with the caller and changed in place by the close handler; every element
     * must be a SearchResult.User, because binding and setStatusForFriend cast each item.
     */
    public final ArrayList mData;
    /**
     * Must also be a Fragment, since the constructor casts it to read the context; any other
     * implementation throws ClassCastException there.
     */
    public final FriendRequestListener mListener;
    public final Context mContext;
    /**
     * Assigned only in onCreateViewHolder, so acceptFriendRequest needs at least one holder to
     * have been created before it runs.
     */
    public SocialDatabaseHandler socialDbHandler;

    public SearchResultAdapter(ArrayList mData, FriendRequestListener mListener, Listener interfaceListener) {
        this.mData = mData;
        this.mListener = mListener;
        this.interfaceListener = interfaceListener;
        // Context is captured once from the fragment's activity and reused for images, toasts,
        // intents and broadcasts.
        mContext = ((Fragment) mListener).getActivity();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // The handler is looked up again each time a holder is created and stored in the shared
        // field.
        socialDbHandler = SocialDatabaseHandler.getInstance(mContext);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_friend_search_result_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // This index is captured by the click handlers below, so they act on the row's position as
        // of this bind.
        final int pos = holder.getAdapterPosition();
        final SearchResult.User user = (SearchResult.User) mData.get(pos);
        ImagesUtils.getCircularImage(mContext.getApplicationContext(), user.getUserImage(), holder.ivProfile);
        Glide.with(mContext).load(user.getCoverImage()).error(R.drawable.placeholder_video_preview)
                .placeholder(R.drawable.placeholder_video_preview).into(holder.coverImg);
        holder.tvName.setText(user.getUserName());
        holder.tvDetails.setText(user.getDescription());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against the list having shrunk since this bind, which would otherwise
                // make get throw.
                if (mData.size() > pos)
                    interfaceListener.onOpenFriendProfileClick((SearchResult.User) (mData.get(pos)));
            }
        });
        holder.closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the live position rather than the captured one, because earlier removals
                // may have shifted this row.
                int current = holder.getAdapterPosition();
                // NO_POSITION means the holder is detached or its layout is still pending, so the
                // tap is ignored.
                if (current == RecyclerView.NO_POSITION) return;
                mData.remove(current);
                notifyItemRemoved(current);
                // Rebinds rows from the removed index onward so each captures its new index; with
                // 5 rows, closing index 2 leaves 4 and rebinds from index 2.
                notifyItemRangeChanged(current, mData.size());
            }
        });
        // A null status is mapped to an empty string so the switch cannot throw; any value that
        // matches no case leaves the buttons as this recycled holder last had them.
        switch (user.getFriendShipStatus() != null ? user.getFriendShipStatus() : "") {
            case "accept"://You are my friend
                // A friend gets only the chat button; add, the request container and remove are
                // hidden.
                holder.chatFriendBtn.setVisibility(View.VISIBLE);
                holder.addFriendBtn.setVisibility(View.GONE);
                holder.requestRejectBtn.setVisibility(View.GONE);
                holder.requestCancelBtn.setVisibility(View.GONE);
                holder.chatFriendBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a one-to-one chat with this user, passing an empty clan id and
                        // marking the chat as not opened from a push.
                        Intent intent = new Intent(mContext, FriendChatDetailActivityNew.class);
                        intent.putExtra("clanId", "");
                        intent.putExtra("chatType", "friendChat");
                        intent.putExtra("friendId", user.getGalridexUserId());
                        intent.putExtra("friendImage", user.getUserImage());
                        intent.putExtra("isFromPush", false);
                        intent.putExtra("friendName", user.getUserName());
                        mContext.startActivity(intent);
                    }
                });
                break;
            case "pending"://You sent a request to the user
                // For an outgoing request, the shared request container is shown and labelled
                // Resend and Cancel.
                holder.chatFriendBtn.setVisibility(View.GONE);
                holder.addFriendBtn.setVisibility(View.GONE);
                holder.requestRejectBtn.setVisibility(View.VISIBLE);
                holder.requestCancelBtn.setVisibility(View.GONE);
                holder.tvResendReq.setText("Resend");
                holder.tvCancelReq.setText("Cancel");
                Glide.with(mContext).load(R.drawable.resend).error(R.drawable.resend)
                        .placeholder(R.drawable.resend).into(holder.resendImg);
                holder.requestResendBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resending goes through the same path as a first request, which marks
                        // this row pending again.
                        sendFriendRequest(user, holder, 0, pos);
                    }
                });
                holder.requestRejBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling is sent to the server as a decline.
                        rejectFriendRequest(user.getGalridexUserId(), holder);
                    }
                });
                break;
            case "unaccepted"://You have received request from user
                // For an incoming request, the same container is relabelled Accept and Reject with
                // the accept icon.
                holder.chatFriendBtn.setVisibility(View.GONE);
                holder.addFriendBtn.setVisibility(View.GONE);
                holder.requestRejectBtn.setVisibility(View.VISIBLE);
                holder.requestCancelBtn.setVisibility(View.GONE);
                holder.tvResendReq.setText("Accept");
                holder.tvCancelReq.setText("Reject");
                Glide.with(mContext).load(R.drawable.ic_accept).error(R.drawable.ic_accept)
                        .placeholder(R.drawable.ic_accept).into(holder.resendImg);
                holder.requestResendBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        acceptFriendRequest(user.getGalridexUserId(), holder);
                    }
                });
                holder.requestRejBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rejectFriendRequest(user.getGalridexUserId(), holder);
                    }
                });
                break;
            case "notfriend"://No relation yet. You and users both are strangers
                // With no relation, only the add button is shown.
                holder.chatFriendBtn.setVisibility(View.GONE);
                holder.addFriendBtn.setVisibility(View.VISIBLE);
                holder.requestRejectBtn.setVisibility(View.GONE);
                holder.requestCancelBtn.setVisibility(View.GONE);
                holder.addFriendBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendFriendRequest(user, holder, 0, pos);
                    }
                });
                break;
        }

    }

    /**
     * Posts friendShipStatus "decline" for the friend id. On code 200 it switches this holder to
     * the add button, broadcasts RELOAD_SOCIAL_FRIEND, marks matching users notfriend and rebinds.
     * Other codes and the failure callback change nothing, and with no network only a toast is
     * shown.
     */
    public final void rejectFriendRequest(final String friendId, final ViewHolder holder) {
        if (CommonMethods.isNetworkAvailable(mContext)) {
            Map<String, Object> rejectRequest = NetworkManager.getInstance().getRequestQueryMap();
            rejectRequest.put("galridexFriendId", friendId);
            rejectRequest.put("friendShipStatus", "decline");
            NetworkManager.getInstance().request(mContext.getApplicationContext(), rejectRequest, REQUEST.ACCEPT_REJECT_FRIEND_REQUEST, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST requestType, Response response) {
                    BaseResponse addFriendRequestResponse = (BaseResponse) response.body();
                    if (addFriendRequestResponse.getCode() == 200) {
                        holder.chatFriendBtn.setVisibility(View.GONE);
                        holder.addFriendBtn.setVisibility(View.VISIBLE);
                        holder.requestRejectBtn.setVisibility(View.GONE);
                        holder.requestCancelBtn.setVisibility(View.GONE);
                        addFriendRequestResponse.getData().getMessage();
                        Intent intent = new Intent("RELOAD_SOCIAL_FRIEND");
                        mContext.sendBroadcast(intent);
                        // The status must be updated before notifyDataSetChanged, or the rebind
                        // would redraw the old buttons.
                        setStatusForFriend(friendId, "notfriend");
                        notifyDataSetChanged();
                        Toast.makeText(mContext, "Request successfully rejected", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(REQUEST requestType, Response response) {

                }
            });
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same request as rejectFriendRequest but with "accept". The local database row is set to
     * accept before the request is sent, whatever the server replies. On code 200 the holder shows
     * chat and matching users become "accept".
     */
    public final void acceptFriendRequest(final String friendId, final ViewHolder holder) {
        if (CommonMethods.isNetworkAvailable(mContext)) {
            socialDbHandler.updateFriendStatus("accept", friendId);
            Map<String, Object> rejectRequest = NetworkManager.getInstance().getRequestQueryMap();
            rejectRequest.put("galridexFriendId", friendId);
            rejectRequest.put("friendShipStatus", "accept");
            NetworkManager.getInstance().request(mContext.getApplicationContext(), rejectRequest, REQUEST.ACCEPT_REJECT_FRIEND_REQUEST, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST requestType, Response response) {
                    BaseResponse addFriendRequestResponse = (BaseResponse) response.body();
                    if (addFriendRequestResponse.getCode() == 200) {
                        holder.chatFriendBtn.setVisibility(View.VISIBLE);
                        holder.addFriendBtn.setVisibility(View.GONE);
                        holder.requestRejectBtn.setVisibility(View.GONE);
                        holder.requestCancelBtn.setVisibility(View.GONE);
                        Intent intent = new Intent("RELOAD_SOCIAL_FRIEND");
                        mContext.sendBroadcast(intent);
                        setStatusForFriend(friendId, "accept");
                        notifyDataSetChanged();
                        Toast.makeText(mContext, "Request successfully accepted", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(REQUEST requestType, Response response) {

                }
            });
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Marks the user as requested, shows the request container and hands the user to mListener. It
     * then sets the list item at position to pending and rebinds, so that row shows Resend and
     * Cancel; sourceType is not read. Example: a notfriend user at index 3 taps add, item 3
     * becomes "pending", and the rebind takes the pending case.
     */
    public final void sendFriendRequest(SearchResult.User user, final ViewHolder holder, final int sourceType, int position) {
        user.setRequestSent(true);
        holder.requestRejectBtn.setVisibility(View.VISIBLE);
        mListener.onFriendRequested(user);
        if (mData.size() > 0) {
            ((SearchResult.User) mData.get(position)).setFriendShipStatus("pending");
            notifyDataSetChanged();
        }
    }

    /**
     * Scans the whole list and updates every user whose id equals friendId, so duplicate entries
     * all change; a null friendId matches no one.
     */
    private void setStatusForFriend(String friendId, String status) {
        for (Object item : mData) {
            SearchResult.User u = (SearchResult.User) item;
            if (friendId != null && friendId.equals(u.getGalridexUserId())) u.setFriendShipStatus(status);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface FriendRequestListener {
        void onFriendRequested(SearchResult.User user);
    }

    public interface Listener {
        void onOpenFriendProfileClick(SearchResult.User user);
    }

    /**
     * Views are looked up once per inflated row and reused on rebinds; requestRejectBtn is shown
     * or hidden as a unit, while requestResendBtn and requestRejBtn carry the click handlers.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final View rootView;
        public final ImageView ivProfile;
        public final TextView tvName;
        public final TextView tvDetails;
        public final Button addFriendBtn;
        public final Button chatFriendBtn;
        public final Button requestCancelBtn;
        public final TextView tvResendReq;
        public final TextView tvCancelReq;
        public final LinearLayout requestRejectBtn;
        public final LinearLayout requestResendBtn;
        public final LinearLayout requestRejBtn;
        public final ImageView resendImg;
        public final ImageView coverImg;
        public final ImageView closeImg;

        public ViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.layout_root);
            ivProfile = view.findViewById(R.id.friend_image);
            tvName = view.findViewById(R.id.tv_name);
            tvDetails = view.findViewById(R.id.tv_detail);
            addFriendBtn = view.findViewById(R.id.player_profile_btn_add_friend);
            chatFriendBtn = view.findViewById(R.id.player_profile_btn_chat);
            requestRejectBtn = view.findViewById(R.id.player_profile_btn_reject);
            requestResendBtn = view.findViewById(R.id.resend_request);
            requestRejBtn = view.findViewById(R.id.cancel_request);
            requestCancelBtn = view.findViewById(R.id.player_profile_btn_remove);
            tvResendReq = view.findViewById(R.id.resend_request_text);
            tvCancelReq = view.findViewById(R.id.cancel_request_text);
            resendImg = view.findViewById(R.id.resend_request_img);
            coverImg = view.findViewById(R.id.cover_image);
            closeImg = view.findViewById(R.id.close_image);
        }
    }

}
