/*
 * Shows the list of users who have seen a story in a RecyclerView with two row kinds, chosen per
 * entry by getItemViewType: user rows and footer rows with a progress bar. onCreateViewHolder
 * inflates the layout for that kind. onBindViewHolder fills only user rows, setting the name, the
 * circular avatar and the visibility of btn_invite from isLiked. Tapping a user row starts a
 * profile activity, chosen by a ProfileData check, and passes the user's id and name to it. The
 * adapter keeps the caller's list itself rather than a copy, so the caller must notify the adapter
 * after changing that list.
 */
package com.galridex.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ProfileData;
import com.galridex.models.SeenUsers;
import com.galridex.social.FriendProfileActivity;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class StoriesSeenListAdapter extends RecyclerView.Adapter {

    public final Activity mActivity;
    public final LayoutInflater mInflater;
    public final ArrayList<SeenUsers> mUsers;
    public int footerPosition = -1;
    public boolean onClick =false;

    public StoriesSeenListAdapter(Activity activity, ArrayList<SeenUsers> data) {
        this.mActivity = activity;
        this.mUsers = data;
        this.mInflater = LayoutInflater.from(activity);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * The returned codes, 0 and -1, are the viewType values that onCreateViewHolder and
     * onBindViewHolder test, so they must stay in step with those checks.
     */
    @Override
    public int getItemViewType(int position) {
        // Entries without a user name are footer rows
        if(mUsers.get(position).getUserName()!=null)
        {
            return 0;
        }
        else{
            return -1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // -1 matches footer entries from getItemViewType; any other value gets a user row.
        if (viewType == -1) {
            View view = mInflater.inflate(R.layout.row_footer_blogs, parent, false);
            return new FooterViewHolder(view);
        }
        else {
            View view = mInflater.inflate(R.layout.row_seen_adapter, parent, false);
            return new StoriesSeenViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position1) {

        if (holder1 == null) return;
        // The row kind is recomputed from the holder's own position so that a footer holder is not
        // cast to StoriesSeenViewHolder below.
        final int pos = holder1.getAdapterPosition();

        int viewType = getItemViewType(pos);

        if (viewType != -1) {

            StoriesSeenViewHolder holder = (StoriesSeenViewHolder) holder1;
            SeenUsers item = mUsers.get(pos);

            // Both branches set the visibility because holders are recycled; setting it only when
            // liked would leave the button showing on a reused row for a user who did not like.
            if(item.isLiked())
            {
                holder.btn_invite.setVisibility(View.VISIBLE);
            }else
            {
                holder.btn_invite.setVisibility(View.GONE);
            }
            holder.tv_name.setText(item.getUserName());
            ImagesUtils.getCircularImage(mActivity.getApplicationContext(), item.getUserImage(), holder.iv_profile);


            // The listener captures this bind's item, so a rebind replaces it with one for the new
            // user.
            holder.layout_root.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent intent;
                    if(ProfileData.isAllianzUser(mActivity)){
                       // The three trailing empty strings are passed as given; only the id, name
                       // and image come from the entry.
                       intent = CommonMethods.setFriendProfileArguments(new Intent(mActivity,FriendProfileActivity.class),item.getUserId(),item.getUserName(),item.getUserImage(),"","","");

                    }else {
                         // Every other case opens NewProfileActivity with the id under "friendId",
                         // the name under "fullName" and an empty "source".
                         intent = new Intent(mActivity, NewProfileActivity.class);
                        intent.putExtra("friendId", item.getUserId());
                        intent.putExtra("fullName", item.getUserName());
                        intent.putExtra("source","");

                    }
                    mActivity.startActivity(intent);
                }
            });


        }

    }

    @Override
    public int getItemCount() {

        // Footer entries live in mUsers too, so they are counted here as rows.
        return mUsers.size();
    }

    public class StoriesSeenViewHolder extends  RecyclerView.ViewHolder {

        public ImageView iv_profile;
        public TextView tv_name;
        public ImageView btn_invite;
        public View layout_root;


        public StoriesSeenViewHolder(final View v) {
            super(v);
            iv_profile = (ImageView) v.findViewById(R.id.iv_profile);
            btn_invite =  (ImageView) v.findViewById(R.id.btn_invite);
            tv_name =  v.findViewById(R.id.tv_name);
            layout_root =  v.findViewById(R.id.layout_root);


            // The subtext view of row_seen_adapter is hidden once, when the holder is created,
            // since this adapter never fills it.
            View tvSubtext =v.findViewById(R.id.tv_subtext);
            tvSubtext.setVisibility(View.GONE);

        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public final ProgressBar pbLoading;

        /**
         * Footer rows are not bound, so pbLoading keeps whatever state the layout gives it.
         */
        public FooterViewHolder(View v) {
            super(v);
            pbLoading = v.findViewById(R.id.pb_loading);

        }
    }
}
