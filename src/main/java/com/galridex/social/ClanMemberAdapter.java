/*
 * Lists clan members, showing each one's circular profile image, name and score followed by a unit
 * string. The data list is owned by the caller, which fills it and calls notifyDataSetChanged;
 * setUnit must be called before that for rows to show the unit. Tapping a row opens a profile
 * screen chosen by a ProfileData check. When the check passes, the user's own row opens
 * ProfileActivity and any other row opens FriendProfileActivity. Otherwise NewProfileActivity
 * opens with the member's id and name.
 */
package com.galridex.social;

import android.content.Context;
import android.content.Intent;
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
import com.galridex.social.models.Friend;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.userprofile.ProfileActivity;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class ClanMemberAdapter extends RecyclerView.Adapter<ClanMemberAdapter.ClanMemberViewholder> {

    public final Context mContext;
    /**
     * Same list instance the activity refills; this adapter only reads it.
     */
    public final ArrayList mData;
    /**
     * Starts empty, so before setUnit a score shows with a trailing space; for example, score 12
     * with unit "pts" shows "12 pts".
     */
    public String mUnit = "";

    public ClanMemberAdapter(Context context, ArrayList data){
        mContext = context;
        mData = data;
    }

    @Override
    public ClanMemberViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflate the layout row
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_clan_member, parent, false);

        return new ClanMemberViewholder(view);
    }

    @Override
    public void onBindViewHolder(ClanMemberViewholder holder, int position) {
        // The position is read from the holder at bind time, and the click listener captures the
        // Friend bound at that moment.
        final int pos = holder.getAdapterPosition();

        final Friend friend = (Friend) mData.get(pos);

        ImagesUtils.getCircularImage(mContext.getApplicationContext(), friend.getImage(), holder.ivProfile);
        holder.tvName.setText(friend.getUserName());
        holder.tvCompletion.setText(friend.getScore() + " " + mUnit);

        holder.viewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                if(ProfileData.isAllianzUser(mContext)) {
                    // User ids are compared ignoring case to detect the signed-in user's own row.
                    if (friend.getUserId().equalsIgnoreCase(ProfileData.getUserId(mContext))) {
                        i = new Intent(mContext, ProfileActivity.class);
                    } else {
                        i = new Intent(mContext, FriendProfileActivity.class);
                    }
                    // The helper's returned Intent replaces i, with the member's id, name and
                    // image and three empty trailing arguments.
                    i = CommonMethods.setFriendProfileArguments(i, friend.getUserId(), friend.getUserName(), friend.getImage(), "", "", "");
                }else{
                    i = new Intent(mContext, NewProfileActivity.class);
                    i.putExtra("friendId",friend.getUserId());
                    i.putExtra("fullName",friend.getUserName());
                    i.putExtra("source","");
                }
                mContext.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Does not notify the adapter itself; callers must trigger a rebind for the change to show.
     */
    public void setUnit(String unit){
        mUnit = unit;
    }

    /**
     * Static holder that caches the row's root, image and two text views for binding.
     */
    public static class ClanMemberViewholder extends RecyclerView.ViewHolder{
        public final View viewRoot;
        public final ImageView ivProfile;
        public final TextView tvName, tvCompletion;

        public ClanMemberViewholder(@NonNull View itemView) {
            super(itemView);

            viewRoot = itemView.findViewById(R.id.layout_root);
            ivProfile = itemView.findViewById(R.id.iv_profile);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCompletion = itemView.findViewById(R.id.tv_completion);
        }
    }
}
