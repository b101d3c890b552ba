/*
 * Caches the profile image, name, subtext, invite button and resend button of one member search
 * result row, each looked up once by id in the constructor.
 */
package com.galridex.generic.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;

public class SearchMemberViewHolder extends RecyclerView.ViewHolder
{
    public final ImageView ivProfile;
    public final TextView tvName;
    public final TextView tvSubtext;
    /**
     * Both buttons are ImageViews here, while FamilyMemberViewHolder reads btn_resend as a
     * TextView. In each layout, the view under that id must match its holder's type, or the
     * assignment throws ClassCastException.
     */
    public final ImageView btnInvite;
    public final ImageView btnResend;

    public SearchMemberViewHolder(View itemView)
    {
        super(itemView);
        RelativeLayout layout= itemView.findViewById(R.id.layout_root);
        ivProfile = itemView.findViewById(R.id.iv_profile);
        tvName = itemView.findViewById(R.id.tv_name);
        tvSubtext = itemView.findViewById(R.id.tv_subtext);
        btnResend= itemView.findViewById(R.id.btn_resend);
        btnInvite= itemView.findViewById(R.id.btn_invite);
    }
}
