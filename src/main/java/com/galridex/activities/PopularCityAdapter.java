package com.galridex.activities;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.galridex.models.City;

import java.util.ArrayList;

/**
 * Adapter class which extends the BaseAdapter
 * Holds the popular cities and binds them to the grid items.
 */
public class PopularCityAdapter extends BaseAdapter {

    public Context mContext;
    public ArrayList<City> places;
    public IPopularCityClick iPopularCityClick;

    /**
     * Constructor for the PopularCityAdapter
     *
     * @param context context of the activity
     * @param places  List of all the cities that need to be shown in the grid
     */
    public PopularCityAdapter(Context context, ArrayList<City> places, IPopularCityClick
            iPopularCityClick) {
        this.mContext = context;
        this.places = places;
        this.iPopularCityClick = iPopularCityClick;
    }

    @Override
    public int getCount() {
        return places.size();//returns total of items in the list
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View grid;
        final TextView tvCity;
        // The cell view is inflated only when there is no view to reuse.
        if (convertView == null) {
            grid = LayoutInflater.from(mContext).inflate(R.layout.grid_city_txt_item, parent, false);
        } else {
            grid = convertView;
        }
        tvCity = (TextView) grid.findViewById(R.id.txt);
        tvCity.setText(places.get(position).getCity());
        // The listener is reattached on every call, so a reused cell reports its current position.
        grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cell is highlighted even when no listener is set.
                tvCity.setBackground(mContext.getDrawable(R.drawable.txt_selected_border));
                tvCity.setTextColor(Color.WHITE);
                if (iPopularCityClick != null) {
                    // The result is formatted as "City, State, Country". A null part shows as
                    // "null".
                    String city = String.format("%s, %s, %s", places.get(position).getCity(),
                            places.get(position).getState(), places.get(position).getCountry());
                    iPopularCityClick.onPopularClick(position, city);
                }
            }
        });
        return grid;
    }

    /**
     * Interface to be implemented by the object which uses the adapter
     * to be called when the grid item is clicked
     */
    public interface IPopularCityClick {
        public void onPopularClick(int position, String selected);
    }
}
