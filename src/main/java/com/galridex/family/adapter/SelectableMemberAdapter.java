/*
 * Binds a list of SelectMember.Data.Member items into RecyclerView rows, each showing a circular
 * profile image, a first name and a selection tick. A member whose id equals "0", ignoring case,
 * is drawn as an add entry with a fixed drawable, no background and no tick handling. The adapter
 * never changes selection state itself: a tap only hands the row position to MemberSelectListener,
 * and each bind reads isSelected() from the list again.
 */
package com.galridex.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.family.model.SelectMember;
import com.galridex.utils.ImagesUtils;

import java.util.List;

public class SelectableMemberAdapter  extends RecyclerView.Adapter<SelectableMemberAdapter.ViewHolder> {
    /**
     * Raw list; each element must be a SelectMember.Data.Member, because onBindViewHolder casts it
     * unchecked and any other type throws ClassCastException.
     */
    public final List mList;
    public final LayoutInflater mInflater;
    public final MemberSelectListener mListener;
    public final Context mContext;

    public SelectableMemberAdapter(Context context, List list, MemberSelectListener listener) {
        this.mContext = context;
        this.mList = list;
        this.mListener = listener;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.view_select_member, viewGroup,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured as final so the click listener below reports the position this row had when it
        // was bound.
        final int pos = holder.getAdapterPosition();
        final SelectMember.Data.Member member = (SelectMember.Data.Member) mList.get(pos);
        // getMemberId() must not return null here, or equalsIgnoreCase throws a
        // NullPointerException.
        if(!member.getMemberId().equalsIgnoreCase("0")){
            ImagesUtils.getCircularImageDefault(mContext.getApplicationContext(),
                    member.getImage(),
                    holder.ivProfile,
                    R.drawable.profile_bg_circular);
            // Set on every bind because the add-entry branch clears the background to null and
            // recycled holders would otherwise keep that state.
            holder.ivProfile.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_profile_dark));
            holder.tvName.setText(member.getFirstName());
            if(member.isSelected()){
                holder.ivSelect.setVisibility(View.VISIBLE);
            }
            else {
                // INVISIBLE rather than GONE, so the tick keeps its space and the row layout does
                // not shift between selected and unselected.
                holder.ivSelect.setVisibility(View.INVISIBLE);
            }
        }
        else {
            holder.ivProfile.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.add_other));
            holder.ivProfile.setBackground(null);
            holder.tvName.setText(member.getFirstName());
        }

        // A new listener is attached on every bind and replaces the one from the holder's previous
        // position.
        holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onMemberSelected(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface MemberSelectListener{
        void onMemberSelected(int pos);
    }

    /**
     * Looks up the four child views once per inflated row so binds do not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout layoutRoot;
        public final ImageView ivProfile, ivSelect;
        public final TextView tvName;

        public ViewHolder(View view) {
            super(view);
            layoutRoot = view.findViewById(R.id.layout_root);
            ivProfile = view.findViewById(R.id.iv_profile);
            ivSelect = view.findViewById(R.id.iv_select);
            tvName = view.findViewById(R.id.tv_name);
        }
    }
}
