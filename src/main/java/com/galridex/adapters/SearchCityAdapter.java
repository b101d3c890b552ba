/*
 * Lists City search results, one row per entry, as "city, state, country" and reports the tapped
 * City to the listener. A row whose city name equals "Search More" in any letter case is drawn as
 * an underlined blue link, with the second text view blank. The dataset is a raw List cast to City
 * on each read, and it must be non-null because getItemCount reads its size directly.
 */
package com.galridex.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.models.City;

import java.util.List;

public class SearchCityAdapter extends RecyclerView.Adapter<SearchCityAdapter.DataObjectHolder> {

    public final List mDataset;
    public final CitySelectionListener mListener;

    public interface CitySelectionListener {
        void onCitySelected(City city);
    }

    public SearchCityAdapter(List myDataset, CitySelectionListener listener) {
        mDataset = myDataset;
        mListener = listener;
    }


    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView tvArea;
        public final TextView tvCity;

        public DataObjectHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.layout_root);
            tvArea = itemView.findViewById(R.id.tvArea);
            tvCity= itemView.findViewById(R.id.tvCity);
        }
    }


    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.searchcity_item, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        final int adapterPositon = holder.getAdapterPosition();
        final City city = (City) mDataset.get(adapterPositon);
        // For example, city "Austin", state "Texas" and country "USA" give "Austin, Texas, USA".
        String area = String.format("%s, %s, %s", city.getCity(), city.getState(), city.getCountry());

        if("Search More".equalsIgnoreCase(((City) mDataset.get(position)).getCity())) {
            holder.tvArea.setText(Html.fromHtml(
                    "<font color='#3C33FF'><U>"+ ((City) mDataset.get(position)).getCity()+"</U></font>"
            ));
            holder.tvCity.setText("");
        } else {
            holder.tvArea.setText(area);
            // Both text views get the same composed string.
            holder.tvCity.setText(area);
        }

        // The lambda captures the City bound here, so each rebind installs a listener for the new
        // row. The "Search More" row is reported to the listener like any other city.
        holder.rootView.setOnClickListener(v -> mListener.onCitySelected(city));
    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
