/*
 * Renders each Address as a row with its name, a comma-joined address line, the mobile number, a
 * default badge, and edit and delete icons. The list passed to the constructor is held by
 * reference, so the owner refreshes the rows by changing that list and calling
 * notifyDataSetChanged. In the selection flow the adapter also keeps the selected id itself,
 * redraws the radio icons on each tap, and reports the tap; in other flows the radio icon is
 * hidden. Every row action goes out through AddressListener.
 */
package com.galridex.healthstore;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.models.healthstore.Address;

import java.util.ArrayList;

public class DeliveryAddressAdapter extends RecyclerView.Adapter {

    public final Activity mActivity;
    /**
     * The same list object the activity clears and refills; item count and binding read it
     * directly.
     */
    public final ArrayList addresses;
    public final LayoutInflater mInflater;
    public final AddressListener listener;
    /**
     * Changed on a row tap and compared with each row's id, ignoring case, on every bind.
     */
    public String selectedAddressId;
    public String flow;

    public DeliveryAddressAdapter(Activity context, ArrayList rows, AddressListener listener, String selectedAddressId, String flow) {
        mActivity = context;
        addresses = rows;
        mInflater = LayoutInflater.from(mActivity);
        this.listener = listener;
        this.selectedAddressId = selectedAddressId;
        this.flow=flow;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    // Return a new holder instance
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View contactView = mInflater.inflate(R.layout.delevery_address_row, parent, false);

        // Return a new holder instance
        return new DeliveryAddressViewHolder(contactView);
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is taken from the holder rather than from the position argument.
        final Address currentAddress = (Address) addresses.get(holder.getAdapterPosition());
        final DeliveryAddressViewHolder addressViewHolder = (DeliveryAddressViewHolder) holder;

        addressViewHolder.name.setText(currentAddress.getName());
        // For example, fields A, B, C, D and E give "A, B, C, D, E"; a null field is printed as
        // the text "null".
        String fullAddress = currentAddress.getAddress() + ", " + currentAddress.getCity() + ", " + currentAddress.getState() + ", " + currentAddress.getLandmark() + ", " + currentAddress.getPinCode();
        addressViewHolder.address.setText(fullAddress);
        addressViewHolder.mobile.setText(currentAddress.getMobile());

        // A default row shows the badge and a tinted background, and its delete icon is made
        // INVISIBLE, which keeps its space in the row, so the default address cannot be deleted
        // from the list.
        if ("Y".equalsIgnoreCase(currentAddress.getIsDefault())) {
            addressViewHolder.tvDefaultAddress.setVisibility(View.VISIBLE);
            addressViewHolder.imgDelete.setVisibility(View.INVISIBLE);
            addressViewHolder.rootView.setBackgroundColor(mActivity.getResources().getColor(R.color.store_default_address_bg));
        } else {
            addressViewHolder.imgDelete.setVisibility(View.VISIBLE);
            addressViewHolder.tvDefaultAddress.setVisibility(View.GONE);
            addressViewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.deleteClicked(currentAddress);
                }
            });
            addressViewHolder.rootView.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
        }

        // Radio icons and row taps exist only in the selection flow.
        if (DeliveryAddressActivity.FLOW_SELECTION.equalsIgnoreCase(flow)) {
            //change radio button state
            if (currentAddress.getAddressId().equalsIgnoreCase(selectedAddressId)) {
                addressViewHolder.imgCheck.setImageResource(R.drawable.radio_selected);
            } else {
                addressViewHolder.imgCheck.setImageResource(R.drawable.radio_unselected);
            }

            // A tap stores the new id, rebinds every row so the old radio clears, and then tells
            // the listener.
            addressViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedAddressId = currentAddress.getAddressId();
                    notifyDataSetChanged();
                    listener.addressSelected(currentAddress);
                }
            });
        } else {
            // INVISIBLE keeps the icon's space in the row; the flow is fixed for each adapter, so
            // the icon is never shown again.
            addressViewHolder.imgCheck.setVisibility(View.INVISIBLE);
        }

        // Edit is offered in every flow and for default rows as well.
        addressViewHolder.imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.editClicked(currentAddress);
            }
        });


    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout.
        return 0;
    }


    @Override
    public int getItemCount() {
        return addresses.size();
    }


    /**
     * Looks up the row's child views once, when the holder is created, so binding does not search
     * the view tree each time.
     */
    public class DeliveryAddressViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final ImageView imgCheck;
        public final TextView name;
        public final TextView address;
        public final TextView mobile;
        public final ImageView imgEdit;
        public final ImageView imgDelete;
        public final TextView tvDefaultAddress;

        public DeliveryAddressViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            imgCheck = (ImageView) rootView.findViewById(R.id.imgCheck);
            name = (TextView) rootView.findViewById(R.id.name);
            address = (TextView) rootView.findViewById(R.id.address);
            mobile = (TextView) rootView.findViewById(R.id.mobile);
            imgEdit = (ImageView) rootView.findViewById(R.id.imgEdit);
            imgDelete = (ImageView) rootView.findViewById(R.id.imgDelete);
            tvDefaultAddress = (TextView) rootView.findViewById(R.id.tvDefaultAddress);
        }
    }

    /**
     * Implemented by DeliveryAddressActivity to receive delete, edit and selection taps.
     */
    public interface AddressListener {
        void deleteClicked(Address address);

        void editClicked(Address address);

        void addressSelected(Address address);
    }
}
