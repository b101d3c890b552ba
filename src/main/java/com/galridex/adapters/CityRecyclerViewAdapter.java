/*
 * Shows city search results in a RecyclerView, binding each CitySearchData's address into both the
 * area and the city text of its row. Row taps go through one static click listener shared by every
 * holder and every adapter instance, and are dropped while it is null.
 */
package com.galridex.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.models.healthstore.CitySearchData;

import java.util.List;

public class CityRecyclerViewAdapter extends RecyclerView.Adapter<CityRecyclerViewAdapter.DataObjectHolder> {

    /**
     * Elements are cast to CitySearchData on bind; the list is held as given, not copied.
     */
    public final List mDataset;
    
    public static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView tvArea, tvCity;

        public DataObjectHolder(View itemView) {
            super(itemView);
            tvArea = itemView.findViewById(R.id.tvArea);
            tvCity = itemView.findViewById(R.id.tvCity);

            Log.i("CityRecyclerViewAdapter", "Adding Listener");
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myClickListener != null) {
                // Passes the holder's position and the tapped row view.
                myClickListener.onItemClick(getPosition(), v);
            }

        }
    }

    public CityRecyclerViewAdapter(List myDataset) {
        mDataset = myDataset;
    }

    /**
     * Static, so one listener serves all adapter instances at once.
     */
    private static MyClickListener myClickListener;

    public interface MyClickListener {
        void onItemClick(int position, View v);

    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.searchcity_item, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        holder.tvArea.setText(((CitySearchData) mDataset.get(position)).getAddress());
        holder.tvCity.setText(((CitySearchData) mDataset.get(position)).getAddress());
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list, since size() is called without a check.
        return mDataset.size();
    }
}
