/*
 * Shows a list of BluetoothData records in a RecyclerView, one row per record. onCreateViewHolder
 * inflates a list_item row and ViewHolder looks up its views once; onBindViewHolder then fills the
 * time, the name with the MAC, and the signal strength for the row's position. The adapter keeps
 * the same list object the caller passed, so later changes to that list show up once the
 * RecyclerView rebinds.
 */
package com.galridex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.models.BluetoothData;
import com.galridex.utils.UnitDateTime;

import java.util.ArrayList;

public class ContactDeviceAdapter extends RecyclerView.Adapter<ContactDeviceAdapter.ViewHolder> {
    public ArrayList listData;
    public Context context;


    public ContactDeviceAdapter(Context context, ArrayList listdata) {
        this.listData = listdata;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.list_item, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Every element must be a BluetoothData, or this cast throws when the row is bound.
        BluetoothData myListData = (BluetoothData) listData.get(position);
        holder.textTime.setText(UnitDateTime.getDisplayDateTimeAppointment(context,myListData.getCreatedTime()));
        // The MAC goes in parentheses right after the name, so name "Band" with MAC "AA:BB" shows
        // "Band(AA:BB)".
        holder.textDeviceName.setText(myListData.getDeviceName()+"("+myListData.getMac()+")");
        // An RSSI of 0 counts as no reading and shows as an empty string; any other value, such as
        // -60, shows as "-60". The leading "" turns the result into text either way.
        holder.textDeviceRssi.setText(""+(myListData.getRssi()!=0?myListData.getRssi():""));
    }


    @Override
    public int getItemCount() {
        return listData.size();
    }


    /**
     * Looks up the row's child views once per inflated row, so rebinding a recycled row only sets
     * text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textDeviceName,textDeviceRssi,textTime;
        public RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.imageView);
            this.textDeviceName = (TextView) itemView.findViewById(R.id.textDeviceName);
            this.textTime = (TextView) itemView.findViewById(R.id.textTime);
            this.textDeviceRssi = (TextView) itemView.findViewById(R.id.textDeviceRssi);
            this.relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
        }
    }


}
