/*
 * Lets the user pick a store location, either by searching cities or by using the device's current
 * position, and returns the choice to the calling activity. A tap on the current-location row sets
 * clicked and asks for fine location permission. It then checks device location settings through
 * the Google API client, possibly through a resolution dialog that is answered in
 * onActivityResult. Once settings allow it, a network-provider fix is read, its coordinates are
 * kept in latitude and longitude, and it is reverse geocoded. GeocoderHandler then calls
 * sendDataToBack, which saves the result to preferences and finishes with RESULT_OK. Typing three
 * or more characters in the search box queries the city search endpoint and fills the list.
 */
package com.galridex.healthstore;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.galridex.adapters.GooglePlaceRecyclerViewAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.login.AppLocationService;
import com.galridex.login.LocationAddress;
import com.galridex.models.ProfileData;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class SelectLocationActivity extends AppCompatActivity implements View.OnClickListener, GalridexLocationListener, IPermissionCheck {

    public Toolbar toolbar;
    public RecyclerView rvCity;
    public TextView tvSearchResults;
    /**
     * Holds the last string passed to getCity; it starts empty so it is never null.
     */
    public String searchStr = "";
    public EditText editCitySearch;
    public GooglePlaceRecyclerViewAdapter mCityAdapter;
    public String from;
    public AppLocationService appLocationService;
    /**
     * latitude and longitude hold the latest non-null fix seen by getLocationData and stay 0.0
     * until one arrives; sendDataToBack writes whatever they hold.
     */
    public double latitude;
    public double longitude;
    /**
     * Set only by a tap on the current-location row; while false, geocoder results from location
     * updates refresh locationAddress but do not end the activity.
     */
    public boolean clicked;
    public ProgressBar pbLocation;
    /**
     * Address from the last geocoder message, or an empty string when that message's what was not
     * 1.
     */
    public String locationAddress;
    /**
     * Raw list from the last successful search, also handed to mCityAdapter; the empty-text branch
     * of the watcher clears it in place.
     */
    public List citySearchDataList;
    public GoogleApiClient mGoogleApiClient;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        from = getIntent().getStringExtra("from");
        // AppLocationService gets this activity as both context and listener, so its updates
        // arrive in onLocationChanged.
        appLocationService = new AppLocationService(this, this);
        // The API client must exist before showSettingDialog runs, because the settings check is
        // issued through it.
        initGoogleAPIClient();
        initViews();
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this,
                0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Store_Location", "", "Store"));
        toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }
        // Fully transparent ARGB colour, so the layout behind the toolbar shows through.
        toolbar.setBackgroundColor(Color.parseColor("#00000000"));
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    /**
     * initGoogleAPIClient function is used to initialize and connect the google api client.
     */
    public final void initGoogleAPIClient() {

        // Only the LocationServices API is added; here the client serves the settings check in
        // showSettingDialog and is disconnected in onDestroy.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Asks Play services whether the current device settings can satisfy a high-accuracy location
     * request, then, in the asynchronous callback, either starts reading the location, shows the
     * system resolution dialog, or does nothing when the settings cannot be changed.
     */
    public void showSettingDialog() {

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);//Setting priority of Location request to high accuracy


        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);


        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                Status status = result.getStatus();

                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can
                        // initialize location requests here.
                        pbLocation.setVisibility(View.VISIBLE);

                        // The progress bar shown above stays visible until sendDataToBack hides
                        // it.
                        updateGPSStatus();
                        break;

                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied, but this can be fixed
                        // by showing the user a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(SelectLocationActivity.this, 1);

                        } catch (IntentSender.SendIntentException e) {
                            CommonMethods.printStackTrace(e);
                        }
                        break;

                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way
                        // to fix the settings so we won't show the dialog.
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the settings resolution dialog; 1010 with result -1 reopens
        // the settings check.
        switch (requestCode) {
            // Check for the integer request code originally supplied to startResolutionForResult().
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        //Called when user change the setting
                        Log.e("Settings", "Result OK");
                        pbLocation.setVisibility(View.VISIBLE);
                        //getting location data when permission got
                        updateGPSStatus();
                        break;
                    case Activity.RESULT_CANCELED:
                        Log.e("Settings", "Result Cancel");
                        // Declining the dialog hides the progress bar, but clicked stays true.
                        pbLocation.setVisibility(View.GONE);
                        break;
                }
                break;
            case 1010:
                switch (resultCode) {
                    // -1 is the value of Activity.RESULT_OK; any other result for 1010 is ignored.
                    case -1:
                        showSettingDialog();
                        break;
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(this, "Store_Location", "Store");
    }

    @Override
    public void onDestroy() {
        // Stopping updates here ends calls into onLocationChanged once the activity is destroyed.
        appLocationService.stopUpdates();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * To Update GPS Status
     */
    public final void updateGPSStatus() {
        Location location;
        location = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);

        getLocationData(location);

    }

    @Override
    public void onLocationChanged(Location location) {
        // Every update from AppLocationService reruns reverse geocoding, overwriting latitude,
        // longitude and, through GeocoderHandler, locationAddress.
        getLocationData(location);
    }

    /**
     * Stores the coordinates and resolves the address of the given location
     *
     * @param location Location
     */
    public final void getLocationData(Location location) {
        if (location != null) {
            double latitude = location.getLatitude();
            this.latitude = latitude;
            double longitude = location.getLongitude();
            this.longitude = longitude;
            LocationAddress.getAddressFromLocation(latitude, longitude,
                    getApplicationContext(), new SelectLocationActivity.GeocoderHandler(), 0);
        }

    }

    /**
     * Bound to the looper of the thread that constructs it in getLocationData. A message with what
     * 1 carries the address under the key "address"; any other what sets locationAddress to an
     * empty string.
     */
    public class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    SelectLocationActivity.this.locationAddress = locationAddress;
                    CommonMethods.printLog("e", "City: ", locationAddress);
                    break;
                default:
                    locationAddress = "";
                    SelectLocationActivity.this.locationAddress = locationAddress;
            }
            // Without this check, location updates that arrive on their own would close the screen
            // before the user asked for the current location.
            if (clicked) {
                sendDataToBack();
            }
        }
    }

    /**
     * Saves the location and returns it to the calling activity
     */
    public final void sendDataToBack() {
        pbLocation.setVisibility(View.GONE);
        appLocationService.stopUpdates();
        stopService(new Intent(SelectLocationActivity.this, AppLocationService.class));
        Intent data = new Intent();
        CommonMethods.saveStringPreferences(SelectLocationActivity.this, "store_latitude", Double.toString(latitude));
        CommonMethods.saveStringPreferences(SelectLocationActivity.this, "store_longitude", Double.toString(longitude));
        CommonMethods.saveStringPreferences(SelectLocationActivity.this, "store_area", locationAddress);
        data.putExtra("lat", Double.toString(latitude));
        data.putExtra("lng", Double.toString(longitude));
        data.putExtra("placeName", locationAddress);
        // This is the only result this activity sets; leaving by back gives the caller Android's
        // default RESULT_CANCELED.
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Binds the views, wires the current-location row and the clear icon to onClick, and picks the
     * initial list: a profile country of "india", in any case, gets the popular-city adapter, and
     * any other country gets an empty list with the header hidden.
     */
    public final void initViews() {
        rvCity = findViewById(R.id.rvCity);
        tvSearchResults = findViewById(R.id.tvSearchResults);
        LinearLayout layCurrentLoc = findViewById(R.id.layCurrentLoc);
        ImageView imgOverflowRight = findViewById(R.id.imgOverflowRight);
        editCitySearch = findViewById(R.id.edit_city_search);
        pbLocation = findViewById(R.id.pbLocation);
        TextView selectCityTV = findViewById(R.id.sel_cit);
        selectCityTV.setVisibility(View.GONE);

        layCurrentLoc.setOnClickListener(this);
        imgOverflowRight.setOnClickListener(this);
        rvCity.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvCity.setLayoutManager(mLayoutManager);
        if ("india".equalsIgnoreCase(ProfileData.getUserCountry(this))) {
            com.galridex.adapters.PopularCityAdapter popularCityAdapter = new com.galridex.adapters.PopularCityAdapter(this);
            rvCity.setAdapter(popularCityAdapter);
            tvSearchResults.setText(getString(R.string.popular_cities));
        } else {
            tvSearchResults.setVisibility(View.GONE);
        }
        editCitySearch.addTextChangedListener(new TextWatcher() {

            private int len = 0;

            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // reset text
                if (!s.toString().equals(str)) {
                    editCitySearch.setText(str);
                    editCitySearch.setSelection(str.length());
                }
                // Lengths 1 and 2 send nothing and leave the last list on screen; e.g. "Pu" does
                // nothing, "Pun" sends a search, and each further character sends another.
                if (str.length() > 2) {
                    getCity(str, false);

                } else if (str.length() == 0) {
                    rvCity.removeAllViews();
                    tvSearchResults.setVisibility(View.VISIBLE);
                    tvSearchResults.setText(getString(R.string.no_results_found));
                    if (mCityAdapter != null && citySearchDataList != null
                            && "india".equalsIgnoreCase(ProfileData.getUserCountry(SelectLocationActivity.this))
                    ) {

                        citySearchDataList.clear();
                        com.galridex.adapters.PopularCityAdapter popularCityAdapter = new com.galridex.adapters.PopularCityAdapter(SelectLocationActivity.this);
                        rvCity.setAdapter(popularCityAdapter);
                        tvSearchResults.setVisibility(View.VISIBLE);
                        tvSearchResults.setText(getString(R.string.popular_cities));
                    }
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
     * Sends search, country and searchOnGoogle to SEARCH_CITY and renders the answer; without a
     * network connection it only shows a toast. The text watcher passes false.
     */
    public void getCity(String searchString, final boolean searchOnGoogle) {
        this.searchStr = searchString;
        if (CommonMethods.isNetworkAvailable(SelectLocationActivity.this)) {
            final Map<String, Object> request = NetworkManager.getInstance().getRequestQueryMap();
            request.put("search", searchString);
            request.put("country", ProfileData.getUserCountry(this));
            request.put("searchOnGoogle", searchOnGoogle);

            NetworkManager.getInstance().request(getApplicationContext(), request, REQUEST.SEARCH_CITY, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    com.galridex.models.CitySearchResponse citySearchResponse = (com.galridex.models.CitySearchResponse) response.body();
                    // Rows are removed first, so whichever branch runs, old result views are not
                    // left behind the new header.
                    rvCity.removeAllViews();
                    if (citySearchResponse.getCode() == 200) {
                        citySearchDataList = citySearchResponse.getData().getPlaces();

                        if (citySearchDataList.size() > 0) {
                            // When searchOnGoogle is false, a City named "Search More" with empty
                            // country and state is appended as the last row, and only to non-empty
                            // results; e.g. 4 places become 5 rows.
                            if (!searchOnGoogle) {
                                com.galridex.models.City city = new com.galridex.models.City();
                                city.setCity("Search More");
                                city.setCountry("");
                                city.setState("");
                                citySearchDataList.add(city);
                            }
                            mCityAdapter = new GooglePlaceRecyclerViewAdapter(SelectLocationActivity.this, citySearchDataList);
                            rvCity.setAdapter(mCityAdapter);
                            tvSearchResults.setVisibility(View.VISIBLE);
                            tvSearchResults.setText(getString(R.string.search_results));
                        } else {
                            // An empty list still gets a fresh adapter, so the earlier results are
                            // replaced by no rows.
                            mCityAdapter = new GooglePlaceRecyclerViewAdapter(SelectLocationActivity.this, citySearchDataList);
                            rvCity.setAdapter(mCityAdapter);
                            tvSearchResults.setVisibility(View.VISIBLE);
                            tvSearchResults.setText(getString(R.string.no_results_found));
                        }
                    } else {
                        // A code other than 200 only changes the header; the adapter from the
                        // previous search stays attached.
                        tvSearchResults.setVisibility(View.VISIBLE);
                        tvSearchResults.setText(getString(R.string.no_results_found));
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                }
            });
        } else {
            CommonMethods.timeToast(SelectLocationActivity.this, getResources().getString(R.string.no_Internet_connection));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layCurrentLoc) {
            // clicked is set before permission is requested, so the geocoder result that follows
            // returns straight to the caller.
            clicked = true;
            callAndroid13PermissionActivity(1010, PermissionConstant.Companion.getACCESS_FINE_LOCATION_PERMISSION());
        } else if (id == R.id.imgOverflowLeft) {
            onBackPressed();
        } else if (id == R.id.imgOverflowRight) {
            editCitySearch.setText("");
        }
    }

    /**
     * Hands off to PermissionConstant with this activity as both context and callback, so the
     * answer arrives in isPermissionGranted.
     */
    public final void callAndroid13PermissionActivity(int requestCode, int permission) {
        PermissionConstant.Companion.callPermissionActivity(this, permission, this);
    }

    @Override
    public void isPermissionGranted(PermissionDataModel permissionDataModel) {
        // Only a grant continues to the settings check; a denial does nothing further.
        if (permissionDataModel.isGranted()) {
            showSettingDialog();
        }
    }

}
