/*
 * Shows a list of GPS log entries, one row each with the log time and a coordinates line. The
 * adapter holds the caller's list itself, not a copy, so the caller's later changes show once the
 * adapter is notified.
 */
package com.galridex.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.models.GpsData;

import java.util.ArrayList;

public class GpsDataAdapter extends RecyclerView.Adapter<GpsDataAdapter.MyViewHolder> {

    public ArrayList gpsDataList;

    public GpsDataAdapter(ArrayList gpsDataList) {
        this.gpsDataList = gpsDataList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView tvLatlon;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.gpsDate);
            tvLatlon = (TextView) view.findViewById(R.id.tvLatLong);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gps_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each item is cast to GpsData, so the list must hold only that type. For example, lat
        // 12.5 and lng 77.1 show as "Co-Ordinates: 12.5,77.1".
        GpsData gpsData = (GpsData) gpsDataList.get(position);
        holder.title.setText(gpsData.getLogDateTime());
        holder.tvLatlon.setText("Co-Ordinates: " + gpsData.getLat() + "," + gpsData.getLng());

    }

    @Override
    public int getItemCount() {
        return gpsDataList.size();
    }
}
