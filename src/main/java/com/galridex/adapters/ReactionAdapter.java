/*
 * Shows who reacted to a message. Each FetchReactionData with a user name becomes a row with an
 * avatar, a name and a small icon for its reaction id, and an entry without a name becomes a
 * footer row with a progress bar. Only the signed-in user's own row is clickable. When the network
 * is available, a tap sends a REMOVE_REACTION request through NetworkManager with this adapter as
 * the callback. The tapped entry waits in reactionData until onSuccess, which passes it to
 * ReactionAdapterListener.tapToRemove when the response body is non-null, leaving removal from the
 * list to the listener.
 */
package com.galridex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.models.BaseResponse;
import com.galridex.models.FetchReactionData;
import com.galridex.models.ProfileData;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class ReactionAdapter extends RecyclerView.Adapter implements NetworkManager.RequestCallback {
    /**
     * View type for reaction rows; footer rows use -1.
     */
    private static final int ITEM = 0;
    public final Activity mActivity;

    public final LayoutInflater mInflater;
    /**
     * Holds the entry from the most recent fetchList call until onSuccess reads it; all requests
     * share this one slot.
     */
    public FetchReactionData reactionData;
    /**
     * Raw list of FetchReactionData; entries whose user name is null are shown as the footer.
     */
    public final ArrayList mUsers;
    public ReactionAdapterListener mListener;

    public ReactionAdapter(Activity context, ArrayList users, ReactionAdapterListener mListener) {
        this.mActivity = context;
        this.mUsers = users;
        this.mListener = mListener;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {

        // A non-null user name gives ITEM (0) and a null one gives -1, the footer type.
        return ((FetchReactionData) mUsers.get(position)).getUserName() != null ? ITEM : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // Type -1 inflates the footer layout; every other type gets a reaction row.
        if (viewType == -1) {
            View v = mInflater.inflate(R.layout.row_footer_blogs, parent,
                    false);
            return new FooterViewHolder(v);
        } else {
            View v = mInflater.inflate(R.layout.row_reaction_list, parent,
                    false);
            return new StoriesSeenViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 int position) {
        if (holder == null) {
            return;
        }
        // Rebinds from the holder's current adapter position and recomputes its view type; only
        // ITEM rows are bound, and footer holders keep their inflated state.
        position = holder.getAdapterPosition();
        int viewType = getItemViewType(position);

        switch (viewType) {
            case ITEM: {
                final StoriesSeenViewHolder storiesHolder = (StoriesSeenViewHolder) holder;
                final FetchReactionData user = ((FetchReactionData) mUsers
                        .get(position));
                storiesHolder.tv_name.setText(user.getUserName());
                String uri = user.getUserImage();


                // Compares the row's user id with the signed-in user's id, ignoring case; a match
                // shows tv_subtext and enables tap-to-remove.
                if (user.getUserId().equalsIgnoreCase(ProfileData
                        .getUserId(mActivity))) {
                    storiesHolder.tv_subtext.setVisibility(View.VISIBLE);
                    storiesHolder.layout_root
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (CommonMethods.isNetworkAvailable(mActivity)) {
                                        fetchList(user);
                                    } else {
                                        CommonMethods.timeToast(mActivity,
                                                mActivity.getString(R.string.no_Internet_connection));
                                    }

                                }
                            });
                } else {
                    storiesHolder.tv_subtext.setVisibility(View.GONE);
                    // Clearing the listener matters because holders are recycled; otherwise
                    // another user's row could keep the removal click from an earlier bind.
                    storiesHolder.layout_root.setOnClickListener(null);
                }


                // Reaction ids 1 to 7 map to the like, heart, smile, excited, cry, welcome and
                // clap icons. Any other id leaves btn_invite with the image it already had,
                // possibly one from a recycled row.
                if (user.getReactionId().equalsIgnoreCase(String.valueOf(1))) {
                    storiesHolder.btn_invite.setImageResource(R.drawable.icon_like_small);
                } else if (user.getReactionId().equalsIgnoreCase(String.valueOf(2))) {
                    storiesHolder.btn_invite.setImageResource(R.drawable.icon_heart_small);
                } else if (user.getReactionId().equalsIgnoreCase(String.valueOf(3))) {
                    storiesHolder.btn_invite.setImageResource(R.drawable.icon_smile_small);
                } else if (user.getReactionId().equalsIgnoreCase(String.valueOf(4))) {
                    storiesHolder.btn_invite.setImageResource(R.drawable.icon_excited_small);
                } else if (user.getReactionId().equalsIgnoreCase(String.valueOf(5))) {
                    storiesHolder.btn_invite.setImageResource(R.drawable.icon_cry_small);
                } else if (user.getReactionId().equalsIgnoreCase(String.valueOf(6))) {
                    storiesHolder.btn_invite.setImageResource(R.drawable.icon_welcome_small);
                } else if (user.getReactionId().equalsIgnoreCase(String.valueOf(7))) {
                    storiesHolder.btn_invite.setImageResource(R.drawable.icon_clap_small);
                }

                ImagesUtils.getCircularImage(mActivity.getApplicationContext(), uri,
                        storiesHolder.iv_profile);
                break;
            }


        }

    }

    @Override
    public int getItemCount() {

        return mUsers.size();
    }

    public static class StoriesSeenViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iv_profile;
        public final ImageView btn_invite;
        public final TextView tv_name;
        public TextView tv_subtext;
        public final View layout_root;

        public StoriesSeenViewHolder(View convertView) {
            super(convertView);
            iv_profile = convertView.findViewById(R.id.iv_profile);
            btn_invite = convertView.findViewById(R.id.btn_invite);
            tv_name = convertView.findViewById(R.id.tv_name);
            tv_subtext = convertView.findViewById(R.id.tv_subtext);
            layout_root = convertView.findViewById(R.id.layout_root);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public final ProgressBar pbLoading;

        public FooterViewHolder(View itemView) {
            super(itemView);

            pbLoading = itemView.findViewById(R.id.pb_loading);
        }

    }

    /**
     * Receives the entry after the removal request returns a non-null response body.
     */
    public interface ReactionAdapterListener {
        void tapToRemove(FetchReactionData result);
    }

    /**
     * Starts from NetworkManager's base query map and adds the message id, reaction id, signed-in
     * user id and shared topic, then sends it as REMOVE_REACTION. The reply arrives in onSuccess
     * or onFailure.
     */
    public final void fetchList(FetchReactionData result) {
        reactionData = result;
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("messageId", result.getMessagingId());
        map.put("reactionId", result.getReactionId());
        map.put("galridexUserId", ProfileData
                .getUserId(mActivity));
        map.put("topic", CommonEnviornment.topic);
        NetworkManager.getInstance().request(mActivity, map, REQUEST.REMOVE_REACTION, this);
    }

    @Override
    public void onSuccess(REQUEST request, Response response) {
        // Any non-null body counts as success; none of its fields are checked before the listener
        // is told to remove the entry.
        BaseResponse baseResponse = (BaseResponse)response.body();
        if(baseResponse != null){
            mListener.tapToRemove(reactionData);
        }
    }

    @Override
    public void onFailure(REQUEST request, Response response) {

    }
}
