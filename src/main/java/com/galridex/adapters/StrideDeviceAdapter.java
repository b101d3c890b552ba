/*
 * Lists Bluetooth devices by address with radio buttons so that at most one can be picked. Each
 * row stores its position as a tag on both its radio button and its root view, and a tap on either
 * runs itemCheckChanged. That method records the position in selectedPosition, restyles the host
 * activity's confirm button and rebinds all rows so that only the chosen one is checked. The
 * context must be a SearchBandActivityNew, because itemCheckChanged casts it to reach tvConfirm.
 */
package com.galridex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.models.ExtendedBluetoothDevice;
import com.galridex.activities.SearchBandActivityNew;

import java.util.ArrayList;

public class StrideDeviceAdapter extends RecyclerView.Adapter {

    public final Context mContext;
    public final LayoutInflater mInflater;
    public final ArrayList<ExtendedBluetoothDevice> mDevices;

    /**
     * -1 means nothing is chosen yet, so no row is checked on the first bind.
     */
    public Integer selectedPosition=-1;

    public StrideDeviceAdapter(Context context, ArrayList<ExtendedBluetoothDevice> mosquitoList) {
        this.mContext = context;
        this.mDevices = mosquitoList;
        this.mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_stride_device, parent, false);
        return new StrideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position1) {

        int pos = holder.getAdapterPosition();

        StrideViewHolder holder1 = (StrideViewHolder) holder;

        ExtendedBluetoothDevice item = mDevices.get(pos);

        holder1.rbMac.setChecked(position1 == selectedPosition);

        // The tags let itemCheckChanged recover the row's position from whichever of the two views
        // was tapped.
        holder1.rbMac.setTag(position1);
        holder1.itemView.setTag(position1);

        holder1.tvMac.setText(item.getDevice().getAddress());

        holder1.rbMac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                itemCheckChanged(v);

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                itemCheckChanged(v);

            }
        });

    }
    public final void itemCheckChanged(View v) {
        // Example: tapping the third row stores 2, and the rebind that follows checks only the row
        // whose position equals 2.
        selectedPosition = (Integer) v.getTag();
        ((SearchBandActivityNew) mContext).<TextView>findViewById(R.id.tvConfirm).setTextColor(ContextCompat.getColor(mContext, R.color.white));
        ((SearchBandActivityNew) mContext).<TextView>findViewById(R.id.tvConfirm).setBackgroundColor(mContext.getResources().getColor(R.color.parrot));

        // Rebinding every row is what unchecks the radio button that was chosen before.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null device list yields an empty list instead of a crash.
        return (mDevices != null) ? mDevices.size() : 0;
    }

    public class StrideViewHolder extends RecyclerView.ViewHolder {

        public final RadioButton rbMac;
        public final TextView tvMac;

        public StrideViewHolder(View v) {
            super(v);

            tvMac = v.findViewById(R.id.tvMac);
            rbMac = v.findViewById(R.id.rbMac);
        }
    }
}
