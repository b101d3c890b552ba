/*
 * Lists place results as rows showing the area, then state and country. A row whose city reads
 * "Search More" acts as a link that asks the hosting location screen for more results instead of
 * being a choice. Picking a normal row returns its city and state to the caller as the activity
 * result and closes the screen. When the screen's from field is null and both values are present,
 * the choice is also saved to preferences. The click handler casts the activity to
 * SelectLocationActivity, so the adapter must be given that activity.
 */
package com.galridex.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.healthstore.SelectLocationActivity;
import com.galridex.models.City;

import java.util.List;

public class GooglePlaceRecyclerViewAdapter
    extends RecyclerView.Adapter<GooglePlaceRecyclerViewAdapter.DataObjectHolder> {

    public final List mDataset;
    public final Activity mActivity;

    public static class DataObjectHolder extends RecyclerView.ViewHolder  {
        public final TextView tvArea;
        public final TextView tvCity;

        public DataObjectHolder(View itemView) {
            super(itemView);
            tvArea = (TextView) itemView.findViewById(R.id.tvArea);
            tvCity = (TextView) itemView.findViewById(R.id.tvCity);
            Log.i("CityRecyclerViewAdapter", "Adding Listener");

        }


    }

    public GooglePlaceRecyclerViewAdapter(Activity activity, List myDataset) {
        mActivity = activity;
        mDataset = myDataset;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.searchcity_item, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder( final DataObjectHolder holder, int position) {
        // The position is captured once here and reused by the click listener below, so a click
        // acts on the row as it stood when it was bound.
        final int adapterPos = holder.getAdapterPosition();
        // The "Search More" check ignores case. Such a row is drawn as underlined, colored link
        // text, and the city line is left blank.
        if("Search More".equalsIgnoreCase(((City) mDataset.get(adapterPos)).getCity())){
            holder.tvArea.setText(Html.fromHtml("<font color='#3C33FF'><U>"+((City) mDataset.get(adapterPos)).getCity()+"</U></font>"));
            holder.tvCity.setText("");
        }else{
            holder.tvArea.setText(((City) mDataset.get(adapterPos)).getCity());
            holder.tvCity.setText(((City) mDataset.get(adapterPos)).getState()+", "+((City) mDataset.get(adapterPos)).getCountry());
        }
        holder.itemView.setOnClickListener(view -> {
            City selectCity = (City) mDataset.get(adapterPos);
            if (selectCity != null) {
                // Tapping the link row calls getCity again with the activity's current search
                // string and true as the second argument.
                if("Search More".equalsIgnoreCase(selectCity.getCity())){
                    ((SelectLocationActivity)mActivity).getCity(((SelectLocationActivity)mActivity).searchStr,true);
                }else {
                    Intent returnIntent = new Intent();
                    // Preferences are written only when from is null and both city and state are
                    // non-empty. The same city string is saved under both store_area and
                    // store_city.
                    if(null == ((SelectLocationActivity)mActivity).from && !TextUtils.isEmpty(selectCity.getCity()) && !TextUtils.isEmpty(((City) mDataset.get(adapterPos)).getState())) {
                        CommonMethods.saveStringPreferences(mActivity, "store_area", selectCity.getCity());
                        CommonMethods.saveStringPreferences(mActivity, "store_city", selectCity.getCity());
                        CommonMethods.saveStringPreferences(mActivity, "store_state", selectCity.getState());
                    }
                    // The result carries the city under placeName and the state under state,
                    // whether or not the preferences were written. RESULT_OK and finish then hand
                    // them back to the caller.
                    returnIntent.putExtra("placeName", selectCity.getCity());
                    returnIntent.putExtra("state", selectCity.getState());
                    mActivity.setResult(Activity.RESULT_OK, returnIntent);
                    mActivity.finish();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
