/*
 * Lists popular places from two parallel string-array resources, pairing city i with state i.
 * Tapping a row saves that pair to preferences and returns it as the calling activity's result.
 * The row count comes from the city array alone, so the state array must be at least as long.
 */
package com.galridex.adapters;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;

public class PopularCityAdapter extends RecyclerView.Adapter<PopularCityAdapter.DataObjectHolder> {


    public final String[] mPopularCityList;
    public final String[] mPopularStateList;
    public final Activity mActivity;


    public PopularCityAdapter(Activity mActivity) {
        this.mActivity = mActivity;

        // Both arrays are loaded once from resources; entries are matched only by index.
        mPopularCityList = mActivity.getResources().getStringArray(R.array.popular_city_list);
        mPopularStateList = mActivity.getResources().getStringArray(R.array.popular_state_list);
    }


    public static class DataObjectHolder extends RecyclerView.ViewHolder
    {
        public final TextView tvCity,tvArea;

        public DataObjectHolder(View itemView) {
            super(itemView);
            tvArea = (TextView) itemView.findViewById(R.id.tvArea);
            tvCity = (TextView) itemView.findViewById(R.id.tvCity);
            Log.i("CityRecyclerViewAdapter", "Adding Listener");
        }
    }

    @Override
    public PopularCityAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchcity_item, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(final PopularCityAdapter.DataObjectHolder holder, final int i) {

        // Uses the holder's adapter position rather than the passed index, and the click handler
        // below captures this value for the row as bound.
        final int position = holder.getAdapterPosition();
        // tvArea receives the city-array entry and tvCity the state-array entry.
        holder.tvArea.setText(mPopularCityList[position]);
        holder.tvCity.setText(mPopularStateList[position]);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Persists the choice under store_city and store_state before returning, so it
                // remains available after this activity closes.
                CommonMethods.saveStringPreferences(mActivity,
                        "store_city", mPopularCityList[position]);
                CommonMethods.saveStringPreferences(mActivity,
                        "store_state", mPopularStateList[position]);

                intent.putExtra("placeName",  mPopularCityList[position]);
                intent.putExtra("state", mPopularStateList[position]);


                // Delivers the placeName and state extras with RESULT_OK to the activity that
                // started this one for a result, then closes this screen.
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });
    }



    @Override
    public int getItemCount() {
        return mPopularCityList.length;
    }
}
