/*
 * Shows picked phone contacts (ContactResult from the multicontactpicker library) in a
 * RecyclerView, one row per contact with its name, first phone number and either a circular
 * thumbnail or a colored letter avatar. The caller supplies the list and the listener, and both
 * are held as given. Each bind reads the contact at that position. Tapping the row's delete icon
 * hands that contact to Listener.onOptionClick, which owns any removal and refresh.
 */
package com.galridex.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.utils.ImagesUtils;
import com.wafflecopter.multicontactpicker.ContactResult;
import com.wafflecopter.multicontactpicker.Views.RoundLetterView;

import java.security.SecureRandom;
import java.util.ArrayList;

public class PhoneContactsAdapter extends RecyclerView.Adapter<PhoneContactsAdapter.ViewHolder> {
    /**
     * Raw list whose elements are cast to ContactResult in onBindViewHolder, so any other element
     * type throws ClassCastException at bind time.
     */
    public final ArrayList list;
    public final Listener listener;
    public final Context mContext;

    public PhoneContactsAdapter(Context context, ArrayList arrayList, Listener listener) {
        this.list = arrayList;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_phone_contact, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ContactResult phoneContact = (ContactResult) list.get(position);
        holder.tvContactName.setText(phoneContact.getDisplayName());
        // Only the first phone number is shown. A contact with no numbers gets a blank number
        // text, and any exception here is logged so the rest of the row still binds.
        holder.tvContactNumber.setText("");
        try {
            if (phoneContact.getPhoneNumbers().size() > 0) {
                holder.tvContactNumber.setText(phoneContact.getPhoneNumbers().get(0).getNumber());
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        // Both branches set both visibilities because recycled holders keep the state of whatever
        // row they showed before.
        if (phoneContact.getThumbnail() != null) {
            holder.vRoundLetterView.setVisibility(View.INVISIBLE);
            holder.ivProfile.setVisibility(View.VISIBLE);
            ImagesUtils.getCircularImageDefault(mContext, phoneContact.getThumbnail(), holder.ivProfile, R.drawable.profile_bg_circular);
        } else {
            try {
                // Uses the first character of the display name as the avatar letter; an empty or
                // null name throws here and falls back to a blank title.
                holder.vRoundLetterView.setTitleText(String.valueOf(phoneContact.getDisplayName().charAt(0)));
            } catch (Exception e) {
                holder.vRoundLetterView.setTitleText("");
            }
            // A new random hue is drawn on every bind, so a contact's avatar color can change each
            // time its row scrolls back into view.
            holder.vRoundLetterView.setBackgroundColor(getRandomColor());
            holder.vRoundLetterView.setVisibility(View.VISIBLE);
            holder.ivProfile.setVisibility(View.INVISIBLE);
        }

        // Set on every bind and capturing this row's contact, so a recycled holder always reports
        // the contact it currently shows.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOptionClick(phoneContact);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return list != null ? list.size() : 0;
    }

    public final int getRandomColor() {
        // Alpha is 150 of 255, with full saturation and value; nextInt(359) gives a hue from 0 to
        // 358 degrees, so hue 120 gives a semi-transparent green.
        return Color.HSVToColor(150, new float[]{new SecureRandom().nextInt(359), 1, 1});
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView ivProfile;
        public final ImageView ivDelete;
        public final TextView tvContactName;
        public final RoundLetterView vRoundLetterView;
        public final TextView tvContactNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            ivProfile = (ImageView) itemView.findViewById(R.id.ivProfile);
            ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);
            tvContactName = (TextView) itemView.findViewById(R.id.tvContactName);
            vRoundLetterView = (RoundLetterView) itemView.findViewById(R.id.vRoundLetterView);
            tvContactNumber = (TextView) itemView.findViewById(R.id.tvContactNumber);
        }
    }

    /**
     * Called with the contact whose delete icon was tapped.
     */
    public interface Listener {
        void onOptionClick(ContactResult result);
    }
}
