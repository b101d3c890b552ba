/*
 * Supplies the list of group members, showing each one's name, avatar, an Admin label and steps or
 * karma according to clan type. Every row except the current user's has an options button that
 * opens a popup menu. Each menu choice is passed with the member id to an UpdateGroupListener,
 * which makes the change. Admin actions appear only when the adapter was built with isAdmin true.
 */
package com.galridex.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ProfileData;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class GroupMemberAdapter extends BaseAdapter {

    public final Context mContext;
    /**
     * Whether the viewing user is a group admin; showMenu uses it to decide which items to add.
     */
    public boolean isAdmin;
    public final ArrayList arr_groupmembers;
    public UpdateGroupListener groupListener;
    /**
     * clanType picks the score line: "steps", "karma", or neither.
     */
    public final String clanType, adminId;

    public GroupMemberAdapter(Context context, ArrayList groupMemebers, String admin, String cType, boolean isAdm, UpdateGroupListener grpListener) {
        clanType = cType;
        groupListener = grpListener;
        this.mContext = context;
        this.arr_groupmembers = groupMemebers;
        this.adminId = admin;
        isAdmin = isAdm;
    }

    @Override
    public int getCount() {
        return arr_groupmembers.size();
    }

    @Override
    public Object getItem(int position) {
        return arr_groupmembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            final FeedsViewHolder holder;

            // Inflates a row only when no view is being reused, and caches its child views in a
            // FeedsViewHolder tag so reused rows skip findViewById.
            if (convertView == null) {
                holder = new FeedsViewHolder();
                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.groupmeber_item_view, null);
                holder.groupmember_name = (TextView) convertView.findViewById(R.id.groupmember_name);
                holder.groupmember_image = (ImageView) convertView.findViewById(R.id.groupmember_image);
                holder.groupmember_creator = (TextView) convertView.findViewById(R.id.groupmember_creator);
                holder.groupmember_karma = (TextView) convertView.findViewById(R.id.groupmember_karma);
                holder.optionMenu = convertView.findViewById(R.id.optionMenu);

                convertView.setTag(holder);
            } else holder = (FeedsViewHolder) convertView.getTag();

            // Elements must be GroupMembersModel; a failed cast is caught below, and the view is
            // returned without new data.
            final GroupMembersModel groupMembers = (GroupMembersModel) arr_groupmembers.get(position);
            holder.groupmember_name.setText(groupMembers.getMemberName());

            // The current user gets no menu; INVISIBLE keeps the button's space so that rows stay
            // aligned.
            if (!groupMembers.memberId.equals(ProfileData.getUserId(mContext))) {
                holder.optionMenu.setVisibility(View.VISIBLE);

                // The listener is set again on every bind, so a reused row acts on the member it
                // now shows.
                holder.optionMenu.setOnClickListener(view -> {
                    showMenu(mContext, holder.optionMenu, groupMembers);
                });
            } else {
                holder.optionMenu.setVisibility(View.INVISIBLE);
            }

            if (groupMembers.isAdmin())
                holder.groupmember_creator.setText("Admin");
            else
                holder.groupmember_creator.setText("");

            ImagesUtils.getCircularImage(mContext.getApplicationContext(), groupMembers.getMemberImage(), holder.groupmember_image);

            // Counts are shown with a unit word, for example 1200 steps as "1200 Steps"; any other
            // clan type hides the line.
            if (clanType.equals("steps")) {
                holder.groupmember_karma.setText(groupMembers.getMemberSteps() + " Steps");
            } else if (clanType.equals("karma")) {
                holder.groupmember_karma.setText(groupMembers.getMemberKarma() + " Karma");
            } else {
                holder.groupmember_karma.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
        return convertView;
    }

    /**
     * Builds the menu on each tap. Admins see dismiss or promote, depending on the member's role,
     * plus remove; every viewer can report. Item ids 1 to 4 map to the four listener calls.
     */
    public final void showMenu(Context context, View anchorView, GroupMembersModel groupMembersModel) {
        PopupMenu popup = new PopupMenu(context, anchorView);
        if (isAdmin) {
            if (groupMembersModel.isAdmin()) {
                popup.getMenu().add(1, 1, 1, "Dismiss as admin");
            } else {
                popup.getMenu().add(1, 2, 2, "Make group admin");
            }

            popup.getMenu().add(1, 3, 3, "Remove " + groupMembersModel.getMemberName());
        }

        popup.getMenu().add(1, 4, 4, "Report " + groupMembersModel.getMemberName());
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                groupListener.removeAdmin(groupMembersModel.memberId);
            } else if (item.getItemId() == 2) {
                groupListener.addAdmin(groupMembersModel.memberId);
            } else if (item.getItemId() == 3) { // Remove member
                groupListener.removeMember(groupMembersModel.memberId);
            } else if (item.getItemId() == 4) {
                groupListener.reportUser(groupMembersModel.memberId);
            }
            // Returning true marks the click as handled.
            return true;
        });
        popup.show();
    }

    /**
     * Cached child views for one row, kept in the row view's tag.
     */
    public static class FeedsViewHolder {
        public TextView groupmember_name;
        public TextView groupmember_creator;
        public ImageView groupmember_image;
        public TextView groupmember_karma;
        public View optionMenu;
    }

    /**
     * Host-side actions on a member, each given only the member id.
     */
    public interface UpdateGroupListener {
        void removeAdmin(String memberId);

        void addAdmin(String memberId);

        void removeMember(String memberId);

        void reportUser(String memberId);
    }
}
