/*
 * Holds every view of a family member row, each looked up once by id when the holder is created.
 * With these, an adapter can reach the name, subtext, rank, role, profile and trophy images and
 * the add-member, resend, cancel and leave controls without searching again. All fields are final
 * and are set only in the constructor.
 */
package com.galridex.generic.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;

public class FamilyMemberViewHolder extends RecyclerView.ViewHolder {

    public final ImageView ivProfile;
    public final ImageView ivAddMember;
    public final TextView tvName;
    public final TextView tvSubtext;
    public final TextView tvRank;
    public final TextView tvAddMember;
    public final RelativeLayout layout;
    public final TextView btnResend;
    public final TextView btnCancel;
    public final TextView tvRole;
    public final TextView btn_leave;
    public final ImageView ivTrophy;

    /**
     * findViewById returns null for any id missing from the inflated layout, so a row layout that
     * leaves out some controls leaves those fields null.
     */
    public FamilyMemberViewHolder(View itemView) {
        super(itemView);
        layout = itemView.findViewById(R.id.layout_root);
        ivProfile = itemView.findViewById(R.id.iv_profile);
        ivAddMember = itemView.findViewById(R.id.iv_add_member);
        tvName = itemView.findViewById(R.id.tv_name);
        tvSubtext = itemView.findViewById(R.id.tv_subtext);
        tvAddMember = itemView.findViewById(R.id.tv_add_member);
        btn_leave= itemView.findViewById(R.id.btn_leave);
        tvRank = itemView.findViewById(R.id.tv_rank);
        tvRole = itemView.findViewById(R.id.tv_role);
        btnResend = itemView.findViewById(R.id.btn_resend);
        btnCancel = itemView.findViewById(R.id.btn_cancel);
        ivTrophy= itemView.findViewById(R.id.iv_trophy);
    }
}
