/*
 * Binds each club in the fragment's raw list to a row showing its name, member count, privacy type
 * and a square image. Items are read by position and cast to ClubObjectParam. A tap sends an
 * analytics event, then starts ClubsFeedList through the fragment with the club's id, name, image,
 * privacy type, description and mute flag, plus the user's id as an int.
 */
package com.galridex.social;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.activities.ClubsFeedList;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ClubObjectParam;
import com.galridex.models.ProfileData;
import com.galridex.utils.ImagesUtils;

import java.util.List;

public class ClubsVerticalAdapter extends RecyclerView.Adapter<ClubsVerticalAdapter.GroupsViewHolder> {
    /**
     * The constructor stores the reference it is given; it may be null, which getItemCount treats
     * as an empty list.
     */
    public final List arr_social_groups;
    /**
     * Activities are started through this fragment rather than through the context.
     */
    public final ClubsFragment groupFragment;
    public final Context mContext;

    public ClubsVerticalAdapter(ClubsFragment groupFragment, Context mContext, List arr_social_groups) {
        this.groupFragment = groupFragment;
        this.mContext = mContext;
        this.arr_social_groups = arr_social_groups;
    }

    @Override
    public GroupsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_clubs_vertical, parent, false);
        return new GroupsViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(GroupsViewHolder holder, int position) {
        // Any exception while binding, such as an item of another type, is logged and the row
        // keeps whatever its recycled views showed last.
        try {
            final ClubObjectParam cubObject = (ClubObjectParam) arr_social_groups.get(position);
            holder.group_name.setText(cubObject.getClubName());

            //Member count
            if (cubObject.getTotalMembers() != null) {
                holder.tv_completion.setVisibility(View.VISIBLE);
                // A count of 12 is shown as "12 Players".
                holder.tv_completion.setText(cubObject.getTotalMembers() + " Players");
            } else {
                holder.tv_completion.setVisibility(View.GONE);
            }

            // Privacy type
            if (cubObject.getPrivacyType() != null) {
                holder.tv_type.setVisibility(View.VISIBLE);
                holder.tv_type.setText(cubObject.getPrivacyType());
            } else {
                holder.tv_type.setVisibility(View.GONE);
            }

            // The club is stored as the view's tag, and the click handler reads it back, so a tap
            // opens whichever club is bound to the row at that moment.
            holder.itemView.setTag(cubObject);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClubObjectParam clubObject = (ClubObjectParam) v.getTag();
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext,0 , "Arena", ClevertapFirebaseAnalyticsUtils.getClubEventHashmap("Club_List", 0, 0, clubObject.getClubName(), "Club", 0, "", "Tap", "Direct", "", ""));
                    // The stored user id string is parsed to an int on each tap for the userId
                    // extra.
                    int profileUserId = Integer.parseInt(ProfileData.getUserId(mContext));
                    Intent clubFeedList = new Intent(mContext, ClubsFeedList.class);
                    clubFeedList.putExtra("userId", profileUserId);
                    clubFeedList.putExtra("clubId", clubObject.getClubId());
                    clubFeedList.putExtra("friendImage", clubObject.getMainImageUrl());
                    clubFeedList.putExtra("friendName", clubObject.getClubName());
                    clubFeedList.putExtra("targetType", clubObject.getPrivacyType());
                    clubFeedList.putExtra("clubDescription", clubObject.getClubDescription());
                    clubFeedList.putExtra("isMute", clubObject.getIsMute());
                    groupFragment.startActivity(clubFeedList);
                }
            });

            // The image is loaded last, with default_group_square passed as the default drawable.
            ImagesUtils.getSquareImageWithCenterCrop(mContext, cubObject.getMainImageUrl(), holder.group_image, R.drawable.default_group_square);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so nothing shows before the first fetch assigns the list.
        return arr_social_groups != null ? arr_social_groups.size() : 0;
    }

    /**
     * Looks up the four row views once per inflated row; recycled holders reuse them.
     */
    public class GroupsViewHolder extends RecyclerView.ViewHolder {
        public final TextView tv_type, group_name, tv_completion;
        public final ImageView group_image;

        public GroupsViewHolder(View mView) {
            super(mView);
            tv_type = (TextView) mView.findViewById(R.id.tv_type);
            group_name = (TextView) mView.findViewById(R.id.group_name);
            tv_completion = (TextView) mView.findViewById(R.id.tv_completion);
            group_image = (ImageView) mView.findViewById(R.id.group_image);
        }
    }
}
