/*
 * Binds suggested-friend users into RecyclerView rows that show an image, a name and a reason
 * text, with an add icon that reflects each user's requestSent flag. Tapping a row opens one of
 * two profile screens, chosen by a profile check on the context. Tapping add marks the user, swaps
 * the icon and notifies FriendRequestListener once for that user.
 */
package com.galridex.social.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public class SuggestionsAdapter extends RecyclerView.Adapter {

    /**
     * Raw list whose elements must all be SuggestedFriends.Group.User, because binding casts each
     * item.
     */
    public final ArrayList mData;
    public final FriendRequestListener mListener;
    public final Context mContext;

    public SuggestionsAdapter(ArrayList data, FriendRequestListener listener) {
        mData = data;
        mListener = listener;
        // The listener must be a Fragment; its activity becomes the context for images and
        // intents.
        mContext = ((Fragment) mListener).getActivity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_friend_suggestion, parent, false);
        return new SuggestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final int pos = holder.getAdapterPosition();
        final SuggestionViewHolder suggestionViewHolder = ((SuggestionViewHolder) holder);
        final SuggestedFriends.Group.User user = (SuggestedFriends.Group.User) mData.get(pos);

        ImagesUtils.getCircularImage(mContext.getApplicationContext(), user.getUserImage(), suggestionViewHolder.ivProfile);
        suggestionViewHolder.tvName.setText(user.getUserName());
        suggestionViewHolder.tvGroup.setText(user.getReason());
        suggestionViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This branch starts FriendProfileActivity for a result with request code 1000,
                // which needs mContext to be an Activity. The other branch starts
                // NewProfileActivity with the user id, name and an empty source.
                if(ProfileData.isAllianzUser(mContext))
                {
                    Intent intent = CommonMethods.setFriendProfileArguments(new Intent(mContext, FriendProfileActivity.class),
                            user.getUserId(),
                            user.getUserName(),
                            user.getUserImage(),"","","");
                    ((Activity) mContext).startActivityForResult(intent, 1000);
                }
                else {
                     Intent mIntent = new Intent(mContext, NewProfileActivity.class);
                     mIntent.putExtra("friendId",user.getUserId());
                     mIntent.putExtra("fullName",user.getUserName());
                     mIntent.putExtra("source","");
                     mContext.startActivity(mIntent);
                }
            }
        });

        // Holders are recycled, so the icon and the listener are both reset on every bind;
        // clearing the listener keeps an earlier row's handler from firing on an already-requested
        // user.
        if (user.isRequestSent()) {
            suggestionViewHolder.btnAdd.setImageResource(R.drawable.added_icon);
            suggestionViewHolder.btnAdd.setOnClickListener(null);
        } else {
            suggestionViewHolder.btnAdd.setImageResource(R.drawable.add_icon);
            suggestionViewHolder.btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set before notifying so later rebinds show the added icon, and
                    // the listener is removed at once so repeated taps notify only once.
                    user.setRequestSent(true);
                    suggestionViewHolder.btnAdd.setOnClickListener(null);
                    suggestionViewHolder.btnAdd.setImageResource(R.drawable.added_icon);
                    mListener.onFriendRequested(user);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface FriendRequestListener {
        void onFriendRequested(SuggestedFriends.Group.User user);
    }

    public static class SuggestionViewHolder extends RecyclerView.ViewHolder {

        public final View rootView;
        public final ImageView ivProfile;
        public final ImageView btnAdd;
        public final TextView tvName;
        public final TextView tvGroup;

        public SuggestionViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.layout_root);
            tvName = view.findViewById(R.id.tv_name);
            tvGroup = view.findViewById(R.id.tv_group);
            ivProfile = view.findViewById(R.id.iv_profile);
            btnAdd = view.findViewById(R.id.btn_add_friend);
        }
    }


}
