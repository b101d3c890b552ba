/*
 * Lets the user search cities by typing and shows matches from the CITY_SEARCH endpoint in a list
 * with dividers. The text watcher removes spaces, and once three or more characters remain it
 * calls getCity. The getCity callback swaps in a new CityRecyclerViewAdapter and sets the header.
 * The activity neither sets a result nor reads a location.
 */
package com.galridex.healthstore;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.adapters.CityRecyclerViewAdapter;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.CitySearchData;
import com.galridex.models.healthstore.CitySearchResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class SelectLocationForOnboardingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These views are bound in initViews, which onCreate runs before any search callback can touch
     * them.
     */
    public RecyclerView rvCity;
    public TextView tvSearchResults;
    public EditText editCitySearch;
    public CityRecyclerViewAdapter mCityAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);

        initViews();

    }



    /**
     * Binds the activity_select_location layout, registers the current-location row and both
     * overflow icons with onClick, and gives the list a vertical LinearLayoutManager; fixed size
     * tells RecyclerView that adapter changes do not alter its own dimensions.
     */
    public final void initViews() {
        rvCity = findViewById(R.id.rvCity);
        tvSearchResults = findViewById(R.id.tvSearchResults);
        LinearLayout layCurrentLoc = findViewById(R.id.layCurrentLoc);
        ImageView imgOverflowLeft = findViewById(R.id.imgOverflowLeft);
        ImageView imgOverflowRight = findViewById(R.id.imgOverflowRight);
        editCitySearch = findViewById(R.id.edit_city_search);

        layCurrentLoc.setOnClickListener(this);
        imgOverflowLeft.setOnClickListener(this);
        imgOverflowRight.setOnClickListener(this);
        rvCity.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvCity.setLayoutManager(mLayoutManager);

        editCitySearch.addTextChangedListener(new TextWatcher() {

            private int len = 0;

            public void afterTextChanged(Editable s) {
                // Every space is removed, not only leading and trailing ones: "new york" becomes
                // "newyork", which is both shown in the box and sent as the query.
                String str = s.toString().replaceAll(" ", "");
                // reset text
                if (!s.toString().equals(str)) {
                    // setText re-enters this watcher with the stripped text, which then matches
                    // and goes straight to the length check; setSelection puts the cursor back at
                    // the end.
                    editCitySearch.setText(str);
                    editCitySearch.setSelection(str.length());
                }
                // Two or fewer characters send nothing, so "ab" leaves the last results on screen.
                if (str.length() > 2) {
                 getCity(str);
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                len = s.toString().length();

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
    }

    /**
     * Sends only the search term to CITY_SEARCH; with no network available it shows a toast and
     * leaves the list untouched.
     */
    public final void getCity(String searchText) {
        if (CommonMethods.isNetworkAvailable(this)) {
            final Map<String, Object> request = NetworkManager.getInstance().getRequestQueryMap();
            request.put("search", searchText);

            NetworkManager.getInstance().request(getApplicationContext(), request, REQUEST.CITY_SEARCH, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    CitySearchResponse citySearchResponse = (CitySearchResponse) response.body();
                    // A code other than 200 leaves the list and header unchanged. An empty result
                    // clears the list and changes the header to "no results".
                    if (citySearchResponse.getCode() == 200) {
                        List<CitySearchData> citySearchData = citySearchResponse.getData();
                        if (citySearchData.size() > 0) {
                            mCityAdapter = new CityRecyclerViewAdapter(citySearchData);
                            rvCity.setAdapter(mCityAdapter);
                            DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(SelectLocationForOnboardingActivity.this, DividerItemDecoration.VERTICAL);
                            // The check keeps a single divider; without it each search with
                            // results would add another decoration.
                            if (rvCity.getItemDecorationCount() == 0) {
                                rvCity.addItemDecoration(mDividerItemDecoration);
                            }
                            tvSearchResults.setText(getString(R.string.search_results));
                        } else {
                            // An empty result still gets a new adapter, replacing earlier rows
                            // with none.
                            mCityAdapter = new CityRecyclerViewAdapter(citySearchData);
                            rvCity.setAdapter(mCityAdapter);
                            tvSearchResults.setText(getString(R.string.no_results_found));
                        }
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                }
            });
        } else {
            CommonMethods.timeToast(SelectLocationForOnboardingActivity.this, getResources().getString(R.string.no_Internet_connection));
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
