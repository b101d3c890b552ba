/*
 * Lets the user pick a city and hands it back to the calling activity as a result extra. The city
 * can come from a grid of popular cities, from a server-side text search, or from the device's
 * current location. On creation it asks the server for the popular list, and if that fails or
 * comes back empty it shows a grid built from a string resource instead. Typing three or more
 * characters runs a server search, and a "Search More" row repeats the same query with the Google
 * search flag set. The location path checks permission, then location settings, then finds a fix
 * and reverse-geocodes it, and only returns coordinates once the current-location row was tapped.
 */
package com.galridex.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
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
import com.galridex.adapters.SearchCityAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.healthstore.GalridexLocationListener;
import com.galridex.login.AppLocationService;
import com.galridex.login.LocationAddress;
import com.galridex.models.City;
import com.galridex.models.CitySearchResponse;
import com.galridex.models.ProfileData;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Acts as the click listener for the current-location row, the location listener passed to
 * AppLocationService, and the callback for taps in the popular-city grid.
 */
public class SearchCityActivity extends AppCompatActivity implements View.OnClickListener
        , GalridexLocationListener, PopularCityAdapter.IPopularCityClick {

    private EditText editCitySearch;
    private double latitude, longitude;
    private String locationAddress, selectedCity;
    private LocationManager locationManager;
    private AppLocationService appLocationService;
    private GoogleApiClient mGoogleApiClient;
    private Location gpsLocation;
    private ProgressBar pbLocation;
    /**
     * Set only by tapping the current-location row; GeocoderHandler returns coordinates to the
     * caller only when this is true, so a background geocode alone never finishes the screen.
     */
    private boolean clicked;
    private View grid_layout;
    private TextView tvSearchResults;
    private SearchCityAdapter mCityAdapter;
    private RecyclerView rvCity;
    private List citySearchDataList;
    /**
     * Holds the last row tapped in the search results list, and may be the "Search More"
     * placeholder rather than a real city.
     */
    City mSelectedCity = null;

    /**
     * Grid position of the currently highlighted metro city, with -1 meaning nothing has been
     * highlighted yet.
     */
    private int nPrevSelGridItem = -1;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A zero inset keeps the title close to the back arrow; the tinted arrow and the fully
        // transparent background below let the layout show through the toolbar.
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        if (toolbar != null && toolbar.getNavigationIcon() != null) {
            CommonMethods.setTintDrawable(toolbar.getNavigationIcon(), Color.parseColor("#6DA2F7"));
        }
        toolbar.setBackgroundColor(Color.parseColor("#00000000"));
        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });


        // Both location sources are created before initViews so the settings callback and
        // updateGPSStatus can use them as soon as the user asks for a location.
        appLocationService = new AppLocationService(SearchCityActivity.this, this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // The client must be connected before showSettingDialog uses it with the settings API;
        // onDestroy disconnects it.
        initGoogleAPIClient();
        initViews();
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0,
                ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_SearchCity","","Onboarding"));
        // An empty query with isPopularList true loads the popular grid; on any failure getCity
        // falls back to setAdapterMetro.
        getCity("", false, true);
    }

    /**
     * Shows the server's popular cities, or the built-in metro grid when the list is null or
     * empty, so the grid is never left blank.
     */
    private void setUpPopularAdapter(ArrayList list) {
        if (list != null && !list.isEmpty()) {
            PopularCityAdapter popularCityAdapter = new PopularCityAdapter(this, list, this);
            GridView gridView = findViewById(R.id.steps_grid);
            gridView.setAdapter(popularCityAdapter);
        } else {
            setAdapterMetro();
        }
    }

    /**
     * Fallback grid filled from one of two string arrays, and its item click returns the chosen
     * name with state and country appended.
     */
    private void setAdapterMetro() {
        final GridView view = (GridView) findViewById(R.id.steps_grid);

        String array[];
        // NHS users get their own array, so positions index into whichever array was chosen here.
        if(ProfileData.isNhsUser(SearchCityActivity.this)){
           array = getResources().getStringArray(R.array.metro_city_nhs);
        }else{
            array = getResources().getStringArray(R.array.metro_city);
        }

        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.grid_city_txt_item, array);
        view.setAdapter(adapter);
        view.setOnItemClickListener((parent, vw, position, id) -> {
            try {
                // Restores the default border and text colour of the previously highlighted cell
                // before highlighting the new one.
                if (nPrevSelGridItem != -1) {
                    View vwPrev = view.getChildAt(nPrevSelGridItem);
                    vwPrev.setBackground(getResources().getDrawable(R.drawable.txt_border));
                    ((TextView) vwPrev).setTextColor(Color.parseColor("#4f5a6a"));
                }

                nPrevSelGridItem = position;
                selectedCity = array[position];
                sendOnboarding("City",selectedCity!=null?selectedCity:"");
                Intent intent = new Intent();
                // The analytics event above gets the bare name, while the result extra gets the
                // expanded form, for example "Pune" becomes "Pune,Maharashtra,India".
                selectedCity = modifiedCityWithStateCountry(selectedCity);
                intent.putExtra("city", selectedCity);
                setResult(RESULT_OK, intent);
                finish();
                vw.setBackground(getResources().getDrawable(R.drawable.txt_selected_border));
                ((TextView) vw).setTextColor(Color.WHITE);

            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        });
    }

    /**
     * Appends a fixed ",State,Country" suffix for a set of known metro names; any other name comes
     * back unchanged, for example "Nagpur" stays "Nagpur".
     */
    private String modifiedCityWithStateCountry(String selectedCity) {
        // Spaces are removed only for matching, so " Mumbai" matches the Mumbai case, but the
        // returned string keeps its original spacing.
        String temp = selectedCity.replaceAll(" ","");
        switch (temp) {
            case "Mumbai":selectedCity = selectedCity+",Maharashtra,India";break;
            case "Jaipur":selectedCity = selectedCity+",Rajasthan,India";break;
            case "Bengaluru":selectedCity = selectedCity+",Karnataka,India";break;
            case "Chennai":selectedCity = selectedCity+",Tamilnadu,India";break;
            case "Ahmedabad":selectedCity = selectedCity+",Gujrat,India";break;
            case "Pune":selectedCity = selectedCity+",Maharashtra,India";break;
            case "Delhi":selectedCity = selectedCity+",Delhi,India";break;
            case "Hyderabad":selectedCity = selectedCity+",Telngana,India";break;
            case "Kolkata":selectedCity = selectedCity+",West Bengal,India";break;
            case "Gurgaon":selectedCity = selectedCity+",Haryana,India";break;


        }
        return selectedCity;
    }

    /**
     * Builds a Play services client with only the location API and starts connecting straight
     * away; the connection is asynchronous.
     */
    private void initGoogleAPIClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Entry point of the current-location flow: without fine location permission it asks for it,
     * and onRequestPermissionsResult then continues to showSettingDialog.
     */
    public void checkPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();
        } else {
            showSettingDialog();
        }
    }

    private void requestLocationPermission() {
        // Request code 3 is the value onRequestPermissionsResult checks for.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 3);
    }

    /**
     * Asks Play services whether device settings allow high-accuracy location, and reads a
     * location or prompts the user depending on the answer.
     */
    private void showSettingDialog() {
        final LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder =
                new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // setAlwaysShow(true) asks for the resolution dialog to be shown even if the user declined
        // it before.
        builder.setAlwaysShow(true);

        // The answer arrives asynchronously through the callback below.
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied, so the location can be read here.
                        pbLocation.setVisibility(View.VISIBLE);
                        // updateGPSStatus then sets gpsLocation again from the most accurate last
                        // known fix across the enabled providers.
                        gpsLocation = appLocationService.getLocation(LocationManager.GPS_PROVIDER);
                        updateGPSStatus();
                        break;
                    // Resolution uses request code 1, which onActivityResult checks for.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied, but can be fixed by showing the
                        // user a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(SearchCityActivity.this, 1);
                        } catch (IntentSender.SendIntentException e) {
                            CommonMethods.printStackTrace(e);
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied and cannot be fixed,
                        // so no dialog is shown.
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the settings resolution dialog, is handled here.
        switch (requestCode) {

            // Check for the integer request code originally supplied to startResolutionForResult().
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.e("Settings", "Result OK");
                        pbLocation.setVisibility(View.VISIBLE);
                        // After the user enables location, the same lookup runs as in the SUCCESS
                        // branch of showSettingDialog.
                        updateGPSStatus();
                        break;
                    case Activity.RESULT_CANCELED:
                        Log.e("Settings", "Result Cancel");
                        // The progress bar is hidden on cancel, but a lookup is still attempted in
                        // case a last known fix already exists.
                        pbLocation.setVisibility(View.GONE);
                        updateGPSStatus();
                        break;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Disconnects the client connected in initGoogleAPIClient.
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    /**
     * Prefers the most accurate last known fix and falls back to AppLocationService's network
     * provider. If neither gives a location, no geocoding starts and the coordinates keep their
     * previous values.
     */
    private void updateGPSStatus() {
        gpsLocation = getLastKnownLocation();
        Location nwLocation = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);
        if (gpsLocation != null) {
            latitude = gpsLocation.getLatitude();
            longitude = gpsLocation.getLongitude();
            // Geocoding is asynchronous and reports back through a new GeocoderHandler, which may
            // then call sendDataToBack.
            LocationAddress.getAddressFromLocation(latitude, longitude, getApplicationContext(), new GeocoderHandler(), 0);
        } else if (nwLocation != null) {
            latitude = nwLocation.getLatitude();
            longitude = nwLocation.getLongitude();
            LocationAddress.getAddressFromLocation(latitude, longitude, getApplicationContext(), new GeocoderHandler(), 0);
        }

    }

    /**
     * Scans only enabled providers and keeps the fix with the smallest accuracy radius. For
     * example, gps at 20 m beats network at 100 m, and providers with no cached fix are skipped.
     */
    private Location getLastKnownLocation() {
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        CommonMethods.printLog("e", "Inside getLastKnownLocation: ", "1");
        for (String provider : providers) {
            Location l = locationManager.getLastKnownLocation(provider);

            if (l == null) {
                continue;
            }
            // getAccuracy is a radius in metres, so a smaller value means a more precise fix.
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        if (bestLocation == null) {
            CommonMethods.printLog("e", "Inside getLastKnownLocation: ", "3");
            return null;
        }
        return bestLocation;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Both branches end in showSettingDialog; the client is rebuilt first only if it
                // does not exist.
                if (mGoogleApiClient == null) {
                    initGoogleAPIClient();
                    showSettingDialog();
                } else {
                    showSettingDialog();
                }
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * Receives the reverse geocoding result. It is created on the thread that calls
     * updateGPSStatus, so handleMessage runs on that thread's looper.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // A message with what equal to 1 carries the address under "address"; any other value
            // clears the address to an empty string.
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    CommonMethods.printLog("e", "City: ", locationAddress);
                    break;
                default:
                    locationAddress = "";
            }
            // Returns a result only when the user tapped the current-location row, even if the
            // address lookup produced nothing.
            if (clicked)
                sendDataToBack(latitude, longitude);
        }
    }

    /**
     * Stops the location service and stores the coordinates and address in preferences. It also
     * returns them as string extras "lat", "lng" and "placeName", then closes the screen.
     */
    private void sendDataToBack(double latitude, double longitude) {
        pbLocation.setVisibility(View.GONE);
        stopService(new Intent(this, AppLocationService.class));
        Intent intent = new Intent();
        // Coordinates are stored as Double.toString text, for example 19.076 becomes "19.076".
        CommonMethods.saveStringPreferences(this, "store_latitude", Double.toString(latitude));
        CommonMethods.saveStringPreferences(this, "store_longitude", Double.toString(longitude));
        CommonMethods.saveStringPreferences(this, "store_area", locationAddress);
        intent.putExtra("lat", Double.toString(latitude));
        intent.putExtra("lng", Double.toString(longitude));
        intent.putExtra("placeName", locationAddress);
        setResult(RESULT_OK, intent);
        finish();
    }

    @SuppressLint("WrongViewCast")
    private void initViews() {
        // Finds the views, sets up the search list, the clear button and the text watcher; it must
        // run before anything that touches pbLocation or the list views.
        rvCity = findViewById(R.id.rvCity);
        grid_layout = findViewById(R.id.grid_layout);
        tvSearchResults = findViewById(R.id.tvSearchResults);
        tvSearchResults.setVisibility(View.GONE);
        grid_layout.setVisibility(View.VISIBLE);
        LinearLayout layCurrentLoc = findViewById(R.id.layCurrentLoc);
        editCitySearch = findViewById(R.id.edit_city_search);
        pbLocation = findViewById(R.id.pbLocation);
        RelativeLayout edit_layout = findViewById(R.id.edit_layout);

        // The current-location row starts hidden, but its click listener is still registered so
        // onClick works when the row is shown.
        layCurrentLoc.setVisibility(View.GONE);
        layCurrentLoc.setOnClickListener(this);

        rvCity.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvCity.setLayoutManager(mLayoutManager);
        // Clearing the text runs the text watcher at once, which shows the results label and hides
        // the grid. The lines after setText run later and restore the grid view.
        ImageView imgCloseCity = (ImageView) findViewById(R.id.imgOverflowRight);
        imgCloseCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editCitySearch.setText("");
                tvSearchResults.setVisibility(View.GONE);
                rvCity.setVisibility(View.GONE);
                grid_layout.setVisibility(View.VISIBLE);
            }
        });

        // Each text change swaps the grid for the results area and starts a server search once the
        // query reaches three characters.
        editCitySearch.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                tvSearchResults.setVisibility(View.VISIBLE);
                grid_layout.setVisibility(View.GONE);
                String user = s.toString();

                if (!s.toString().equals(user)) {
                    editCitySearch.setText(user);
                    editCitySearch.setSelection(user.length());
                }

                boolean isGoogleSearch = false;
                // Requires at least three characters, so "Pu" sends nothing and "Pun" starts a
                // search; every further keystroke sends another request.
                if (user.length() > 2) {
                    getCity(user, isGoogleSearch, false);
                } else if ((user.length() == 0) && mCityAdapter != null) {
                    // For an empty query it clears the held list and reattaches the existing
                    // adapter, provided the list field has been set.
                    if (citySearchDataList != null) {
                        citySearchDataList.clear();
                        tvSearchResults.setVisibility(View.VISIBLE);
                        rvCity.setVisibility(View.VISIBLE);
                        rvCity.setAdapter(mCityAdapter);
                    }
                }
            }

            private int len = 0;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                len = s.toString().length();
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Sends one SEARCH_CITY request with the query, the user's country and the Google flag.
     * isPopularList decides whether the reply fills the popular grid or the search results list,
     * and only the popular path falls back to the metro grid on error or when offline.
     */
    private void getCity(String search, boolean isSearchOnGoogle, boolean isPopularList) {

        if (CommonMethods.isNetworkAvailable(SearchCityActivity.this)) {
            Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
            queryMap.put("search", search);
            queryMap.put("country", ProfileData.getUserCountry(this));
            queryMap.put("searchOnGoogle", isSearchOnGoogle);
            NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.SEARCH_CITY, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    CitySearchResponse citySearchResponse = (CitySearchResponse) response.body();
                    // Anything other than a non-null body with code 200 counts as failure.
                    if (null != citySearchResponse && citySearchResponse.getCode() == 200) {
                        if(isPopularList){
                            setUpPopularAdapter(citySearchResponse.getData().getPlaces());
                        }else{
                            // A non-empty result gets a trailing "Search More" placeholder only
                            // when this was not already a Google search, so the placeholder never
                            // repeats after the Google query.
                            ArrayList<City> cityArrayList = citySearchResponse.getData().getPlaces();
                            if (cityArrayList.size() > 0) {
                                // Offer a Google search unless this already was one
                                if (!isSearchOnGoogle) {
                                    City city = new City();
                                    city.setCity("Search More");
                                    city.setCountry("");
                                    city.setState("");
                                    cityArrayList.add(city);
                                }

                                tvSearchResults.setVisibility(View.VISIBLE);
                                grid_layout.setVisibility(View.GONE);
                                tvSearchResults.setText(getString(R.string.search_results));

                                // A new adapter is built for every successful search, and its tap
                                // handler holds the query text that produced these results.
                                mCityAdapter = new SearchCityAdapter(cityArrayList, (selectedCity) -> {
                                    mSelectedCity = selectedCity;
                                    // "Search More" repeats the search on Google; any other city is returned to the caller
                                    if (null != mSelectedCity && "Search More".equalsIgnoreCase(mSelectedCity.getCity())) {
                                        getCity(search, true, false);
                                    } else if (null != mSelectedCity) {

                                        // Joins city, state and country with ", ", for example
                                        // "Pune, Maharashtra, India", and the same string is sent
                                        // to analytics and returned.
                                        String cityName = String.format("%s, %s, %s", mSelectedCity.getCity(),
                                                mSelectedCity.getState(), mSelectedCity.getCountry());
                                        sendOnboarding("City",cityName);

                                        Intent intent = new Intent();
                                        intent.putExtra("city", cityName);
                                        setResult(RESULT_OK, intent);
                                        finish();

                                    }
                                });

                                tvSearchResults.setVisibility(View.VISIBLE);
                                rvCity.setVisibility(View.VISIBLE);
                                rvCity.setAdapter(mCityAdapter);
                                final DividerItemDecoration itemDecoration = new DividerItemDecoration(SearchCityActivity.this, DividerItemDecoration.VERTICAL);
                                // getCity can run many times on one RecyclerView, so the divider
                                // is added only once.
                                if (rvCity.getItemDecorationCount() == 0) {
                                    rvCity.addItemDecoration(itemDecoration);
                                }
                            } else {
                                // An empty result empties the existing adapter in place and shows
                                // the no-results text, leaving the grid hidden.
                                try {
                                    if (mCityAdapter != null) {
                                        mCityAdapter.mDataset.clear();
                                        mCityAdapter.notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                    CommonMethods.printStackTrace(e);
                                }

                                tvSearchResults.setVisibility(View.VISIBLE);
                                grid_layout.setVisibility(View.GONE);
                                tvSearchResults.setText(getString(R.string.no_results_found));
                            }
                        }
                    } else {
                        // A non-200 or empty body only matters for the popular list, which falls
                        // back to the metro grid; a failed text search leaves the current results
                        // as they are.
                        if(isPopularList){
                            setAdapterMetro();
                        }
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    if(isPopularList){
                        setAdapterMetro();
                    }
                }
            });
        } else {
            // With no network a toast is shown, and the popular path still fills the grid from
            // local resources.
            CommonMethods.timeToast(SearchCityActivity.this, getResources().getString(R.string.no_Internet_connection));
            if(isPopularList){
                setAdapterMetro();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the current-location row is handled; it sets clicked before starting the permission
        // flow so the later geocode result is returned.
        switch (view.getId()) {
            case R.id.layCurrentLoc:
                clicked = true;
                checkPermissions();
        }
    }

    @Override
    public void onPopularClick(int pos, String city) {
        Intent intent = new Intent();
        selectedCity = city;
        intent.putExtra("city", city);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back event is sent after the superclass has already started finishing the activity.
        super.onBackPressed();
        sendOnboarding("Back","");
    }

    /**
     * Sends an onboarding analytics event tagged with this screen, the given action and value, and
     * the app start source read from preferences under "app_start_from".
     */
    private void sendOnboarding(String action,String value){

        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Onboarding",
                ClevertapFirebaseAnalyticsUtils.getOnboardingMap("SearchCity", action, value,
                        CommonSharedPreferences.getAppStartFromValue(this, "app_start_from")));
    }
}
