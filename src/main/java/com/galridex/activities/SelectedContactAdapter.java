/*
 * Shows the chosen contacts as a row of items, each with the first word of the name, the contact
 * image or a default group icon, and a remove icon. Tapping remove reports the contact id, false
 * and the bound position to SelectedListener. updateList switches on a fade-in for the last item.
 * disAppear fades out whichever item view was bound most recently, which the view field tracks.
 */
package com.galridex.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.models.ContactVO;

import java.util.List;

public class SelectedContactAdapter extends RecyclerView.Adapter<SelectedContactAdapter.ContactViewHolder> {

    /**
     * Raw list whose elements are cast to ContactVO in onBindViewHolder.
     */
    public final List contactVOList;

    public final Context mContext;

    public final SelectedListener mListener;

    public boolean isAnimate;
    /**
     * Item view of the most recent bind, overwritten on every bind and used only by disAppear.
     */
    public View view;

    public SelectedContactAdapter(List contactVOList, SelectedListener listener, Context context) {
        this.contactVOList = contactVOList;
        this.mContext = context;
        this.mListener = listener;
    }
    public interface SelectedListener {

        void isSelected(String movingAction, boolean contactName, int position);
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.selected_contact_view, null);
        return new ContactViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {

        int index = holder.getAdapterPosition();
        ContactVO contactVO = (ContactVO) contactVOList.get(index);
        String name = contactVO.getName();
        // Only the first word is shown, so "Jane Doe" displays as "Jane"; a name with no space is
        // shown whole.
        if (name.contains(" ")) {
            String substring = name.substring(0, name.indexOf(" "));
            name = substring;
        }
        holder.tvContactName.setText(name);
            view=holder.itemView;
        // Only the last position fades in, and only while isAnimate is set.
        if (index ==contactVOList.size()-1 && isAnimate) {

            setAnimation(holder.itemView, R.anim.fade_in);
        }
        if (contactVO.getImage() != null) {
            holder.ivContactImage.setImageDrawable(contactVO.getImage());
        } else {
            holder.ivContactImage.setImageResource(R.drawable.default_group);
        }
        holder.removeFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the contact id as the first argument, false as the flag, and the
                // position read at bind time.
                mListener.isSelected( contactVO.getId(), false, index);
            }
        });

    }

    public final void setAnimation(View view, int anim) {

        if (mContext != null && view != null) {
            Animation animation = AnimationUtils.loadAnimation(mContext,
                    anim);
            // Forces 100 ms, replacing whatever duration the animation resource declares.
            animation.setDuration(100);
            view.startAnimation(animation);
        }

    }

    @Override
    public int getItemCount() {
        return contactVOList.size();
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {

        public final TextView tvContactName;
        public final ImageView removeFriend;
        public final ImageView ivContactImage;

       public ContactViewHolder(View view) {
            super(view);
            this.tvContactName = (TextView) view.findViewById(R.id.tvContactName);
            this.removeFriend = (ImageView) view.findViewById(R.id.removeFriend);
            ivContactImage = view.findViewById(R.id.ivContactImage);
        }
    }

    /**
     * Stores the flag only and does not redraw; the next bind of the last item reads it.
     */
    public void updateList(boolean isAnimate) {
        this.isAnimate = isAnimate;
    }

    public void disAppear( ) {
        // Fades out the last bound item view; setAnimation ignores the call when no item has been
        // bound yet.
        setAnimation(view, R.anim.fade_out);
    }
}
