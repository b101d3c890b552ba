/*
 * Renders a club's list in a RecyclerView: entries with holder type 2 use a header layout with the
 * club image, type, description and player count, and other entries use a member row with name,
 * avatar and an admin label. The list is the caller's own object, so the caller must call a notify
 * method after changing it. Taps on member rows go back through OnItemClicked with the bound
 * position, which the caller maps into the same list.
 */
package com.galridex.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.social.models.ClanUserData;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.GalriDexTextView;

import java.util.ArrayList;

public class ClubsDetailsAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference, not copied, so entries the activity appends show up here after a notify
     * call.
     */
    public final ArrayList clanUserLists;
    public final Context context;
    public OnItemClicked onClick;
    /**
     * User id compared with each member row to decide whether its admin label shows.
     */
    public String memberId;

    public ClubsDetailsAdapter(Context context, ArrayList clanUserLists,String memberId) {
        this.clanUserLists = clanUserLists;
        this.memberId = memberId;
        this.context = context;
    }

    /**
     * Holder for a member row; layout_root is the whole-row tap target.
     */
    public class FoodType extends RecyclerView.ViewHolder {


        public final LinearLayout layout_root;
        public final TextView friend_name, adminTextView;
        public final ImageView friend_image;

        public FoodType(View view) {
            super(view);
            adminTextView = (TextView) view.findViewById(R.id.adminTextView);
            friend_name = (TextView) view.findViewById(R.id.friend_name);
            friend_image = (ImageView) view.findViewById(R.id.friend_image);
            layout_root = (LinearLayout) view.findViewById(R.id.layout_root);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View type 0 comes from getItemViewType for header entries; every other type inflates a
        // member row.
        if (viewType == 0) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_club_header, viewGroup, false);
            return new HeaderHolder(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_club_details, viewGroup, false);
            return new FoodType(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        ClanUserData clanDet = (ClanUserData) clanUserLists.get(position);

        // Holder type 2 marks the header entry the activity adds at index 0; all other entries
        // render as members.
        if (clanDet.getHolderType() == 2) {
            return 0;
        }

        return 1;
    }

    @Override
    public int getItemCount() {
        return clanUserLists != null ? clanUserLists.size() : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        final ClanUserData clanUserData = (ClanUserData) clanUserLists.get(position);
        if (viewHolder.getItemViewType() == 0) {
            HeaderHolder headerHolder = (HeaderHolder) viewHolder;
            headerHolder.clubDescription.setText(clanUserData.getFirstName());
            // The header reads the description from first name, the count from steps target and
            // the club type from admin name, matching how the activity packs them.
            headerHolder.memberCount.setText("Players (" + clanUserData.getStepsTarget() + " )");
            headerHolder.clubType.setText(clanUserData.getAdminName());
            ImagesUtils.getSquareImageWithCenterCrop(context,clanUserData.getUserImageUrl(), headerHolder.clubImage,0);
        } else {
            FoodType holder = (FoodType) viewHolder;

            // INVISIBLE rather than GONE keeps the label's space, so rows line up whether or not
            // it shows; a null memberId never matches.
            if (clanUserData.getUserId().trim().equalsIgnoreCase(memberId)) {
                holder.adminTextView.setVisibility(View.VISIBLE);
            } else {
                holder.adminTextView.setVisibility(View.INVISIBLE);
            }
            holder.friend_name.setText(clanUserData.getFirstName() + " " + clanUserData.getLastName());
            ImagesUtils.getCircularImage2(context.getApplicationContext(), clanUserData.getUserImageUrl(), holder.friend_image);
            // The listener keeps the position from bind time, and onClick must be set through
            // setOnClick before any row is tapped.
            holder.layout_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClick.onItemClick(position);
                }
            });
        }
    }


    /**
     * Holder for the header row views.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {

        public GalriDexTextView clubType, clubDescription;
        public TextView memberCount;
        public ImageView clubImage;

        public HeaderHolder(View view) {
            super(view);
            clubType = (GalriDexTextView) view.findViewById(R.id.clubType);
            clubDescription = (GalriDexTextView) view.findViewById(R.id.clubDescription);
            memberCount = (GalriDexTextView) view.findViewById(R.id.memberCount);
            clubImage = (ImageView) view.findViewById(R.id.clubImage);
            clubDescription = (GalriDexTextView) view.findViewById(R.id.clubDescription);
        }
    }

    public void setOnClick(OnItemClicked onClick) {
        this.onClick = onClick;
    }

    /**
     * Implemented by the activity, which opens the tapped member's profile.
     */
    public interface OnItemClicked {
        void onItemClick(int position);
    }

}
