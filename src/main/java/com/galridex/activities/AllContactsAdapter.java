/*
 * Binds a raw-typed list of ContactVO items into contact rows that show a name, a number, an image
 * and a selection mark; each item is cast to ContactVO when bound. Tapping a row does not change
 * selection here. Instead it reports the contact id and the opposite of its current selection to
 * IsCurrentSelectedListener. The owner must update the item and refresh the adapter for the mark
 * to change.
 */
package com.galridex.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.models.ContactVO;

import java.util.List;

public class AllContactsAdapter extends RecyclerView.Adapter<AllContactsAdapter.ContactViewHolder> {
    /**
     * The list the caller passes in is stored and read directly for counting and binding, so the
     * caller's later changes show once the adapter is notified.
     */
    public final List contactVOList;
    public final Context mContext;
    public final IsCurrentSelectedListener mListener;

    public AllContactsAdapter(List contactVOList, IsCurrentSelectedListener mListener, Context mContext) {
        super();
        this.contactVOList = contactVOList;
        this.mContext = mContext;
        this.mListener = mListener;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent,
                                                int viewType) {
        @SuppressLint("InflateParams") View v = LayoutInflater.from(mContext).inflate(R.layout.single_contact_view, null);
        return new ContactViewHolder(v);
    }

    public void onBindViewHolder(final ContactViewHolder vh, int i) {
        final ContactVO contactVO = (ContactVO) contactVOList.get(i);
        vh.tvContactName.setText(contactVO.getName());
        vh.tvPhoneNumber.setText(contactVO.getNumber());
        // The last row hides its divider with INVISIBLE, which keeps the divider's space in the
        // layout.
        if (i == (contactVOList.size() - 1)) {
            vh.divider.setVisibility(View.INVISIBLE);
        } else vh.divider.setVisibility(View.VISIBLE);

        // Both branches set the image, because recycled holders would otherwise keep a previous
        // contact's picture; contacts without an image get the circular placeholder.
        if (contactVO.getImage() != null) vh.ivContactImage.setImageDrawable(contactVO.getImage());
        else vh.ivContactImage.setImageResource(R.drawable.profile_bg_circular);

        // Both selection states are set explicitly so that a recycled row never keeps the previous
        // contact's mark.
        if (contactVO.isSelected()) {
            vh.btn_add_friend.setVisibility(View.VISIBLE);
        } else {
            vh.btn_add_friend.setVisibility(View.INVISIBLE);
        }
        vh.root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the toggled state: a selected contact reports false and an unselected one
                // reports true.
                if (contactVO.isSelected()) {
                    mListener.isCurrentSelected(contactVO.getId(), false);
                } else {
                    mListener.isCurrentSelected(contactVO.getId(), true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return contactVOList.size();
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        public final View divider;
        public final LinearLayout root_layout;
        public final ImageView btn_add_friend;
        public final ImageView ivContactImage;
        public final TextView tvContactName;
        public final TextView tvPhoneNumber;

        public ContactViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divider);
            root_layout = (LinearLayout) itemView.findViewById(R.id.root_layout);
            btn_add_friend = (ImageView) itemView.findViewById(R.id.btn_add_friend);
            ivContactImage = (ImageView) itemView.findViewById(R.id.ivContactImage);
            tvContactName = (TextView) itemView.findViewById(R.id.tvContactName);
            tvPhoneNumber = (TextView) itemView.findViewById(R.id.tvPhoneNumber);
        }
    }

    /**
     * Callback that receives a contact id and the selection state the user asked for.
     */
    public interface IsCurrentSelectedListener {
        void isCurrentSelected(String id, boolean isSelected);
    }
}
