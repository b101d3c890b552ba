/*
 * RecyclerView adapter that draws a row of friend avatars from a raw list of JoinedFriends. Each
 * item's view type comes from JoinedFriends.getType. Every type uses the same layout and holder,
 * and only the binding differs: ordinary items load a circular profile picture, and the overflow
 * type shows a fixed icon. The item count is the list's current size, so changes to the caller's
 * list show up once the adapter is notified.
 */
package com.galridex.genericcomponents;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.social.models.JoinedFriends;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class JoinedFriendsAdapter extends RecyclerView.Adapter
{

    /**
     * The caller's list is stored as given, not copied. Its elements must be JoinedFriends for the
     * casts in this adapter.
     */
    public final ArrayList mJoinedFriends;

    public final LayoutInflater mInflater;
    public final Activity mActivity;


    public JoinedFriendsAdapter(Activity activity, ArrayList joinedFriends)
    {
        this.mActivity=activity;
        this.mJoinedFriends=joinedFriends;

        mInflater=LayoutInflater.from(activity);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
    }


    @Override
    public int getItemViewType(final int position)
    {
            return ((JoinedFriends) mJoinedFriends.get(position)).getType();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Every view type inflates the same layout. The type only decides what onBindViewHolder
        // draws.
        View view = mInflater.inflate(R.layout.view_habit_follower_pic, parent, false);
        return new JoinedFriendsViewHolder(view);
    }

    public class JoinedFriendsViewHolder extends RecyclerView.ViewHolder
    {
        public final ImageView iv_iconFriends;

        public JoinedFriendsViewHolder(View itemView)
        {
            super(itemView);
            iv_iconFriends=itemView.findViewById(R.id.iv_iconFriends);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
    {
        // Both the view type and the item are read through the holder's adapter position, not the
        // position argument.
        final int adapterPosition=holder.getAdapterPosition();

        final int itemViewType=getItemViewType(adapterPosition);
        JoinedFriendsViewHolder holder_=(JoinedFriendsViewHolder) holder;

        // type -1 marks the overflow item
        if (itemViewType != -1)
        {

            final JoinedFriends joinedFriends= (JoinedFriends) mJoinedFriends.get(adapterPosition);

            // The placeholder is set first so that a recycled holder does not keep the previous
            // friend's picture while the new one loads, or when the new one has none.
            holder_.iv_iconFriends.setImageResource(R.drawable.profile_bg_circular);
            // A null or empty image URL leaves the circular placeholder in place.
            if(!TextUtils.isEmpty(joinedFriends.getUserImage()))
                ImagesUtils.getCircularImage(mActivity,joinedFriends.getUserImage(),holder_.iv_iconFriends);

        }
        else
        {
            Drawable dr = mActivity.getDrawable((R.drawable.brown_overflow_icon));
            holder_.iv_iconFriends.setImageDrawable(dr);

        }

    }


    @Override
    public int getItemCount()
    {
        return mJoinedFriends.size();
    }


}
