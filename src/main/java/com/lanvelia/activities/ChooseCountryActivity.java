/*
 * Runs the onboarding step where the user picks a country, either by tapping a row in a searchable
 * list or by having the device location geocoded. loadCountries parses an asset JSON array, lifts
 * six countries to the top of the list, and hands a working copy to CountryAdapter. The adapter
 * marks the tapped row and wires up the next button. The next button, the enter key in the search
 * box, and a geocoded address with a country part all end in sendLocationData, which posts to the
 * server, stores the returned flags and opens the next screen. The location path shares a
 * 20-second timer and a wait dialog, which the resolution, denial and settings-result paths cancel
 * or dismiss.
 */
package com.lanvelia.activities;

import retrofit2.Response;
import com.network.REQUEST;
import com.network.NetworkManager;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvelia.models.Country;
import com.branoza.GalriDex.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galridex.ToolbarActivityNew;
import com.galridex.models.ProfileData;
import com.galridex.models.SendLocationData;
import com.galridex.models.SendLocationResponse;
import com.galridex.widgets.GalriDexButton;
import com.galridex.widgets.GalriDexTextView;

import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.login.LocationAddress;
import app.core.permission.PermissionDialogs;
import com.galridex.constants.AppUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import app.helper.permission.PermissionHelper;
import com.network.encryption.EncryptionGenerator;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;


// ============================================================
// ChooseCountryActivity
//
// Onboarding screen where the user picks a country.
//
// Responsibilities:
// 1. Loads country_codes.json from assets.
// 2. Shows a searchable, reorderable list of countries.
// 3. On country selection (or a country resolved from location)
//    → sends location data to backend via
//    REQUEST.SEND_LOCATION_TIMEZONE.
// 4. Navigates to the next screen via AppUtils.openNextScreen().
// ============================================================

public class ChooseCountryActivity extends ToolbarActivityNew
        implements ToolbarActivityNew.OnToolbarNavigation, LocationListener, PermissionDialogs.PermissionListener {

    private Context context;
    private LocationManager locationManager;
    private GalriDexButton nextButton;
    private EditText searchEdit;
    private TextView noCitiesText;
    /**
     * Full country list in display order. loadCountries replaces it with the parsed JSON, and each
     * row click moves the chosen entry to index 0, so later searches and a cleared search show
     * that changed order.
     */
    private ArrayList<Country> countries = new ArrayList<>();
    /**
     * The same list object the adapter is built with. The search watcher therefore rebuilds it in
     * place and calls notifyDataSetChanged instead of setting a new adapter.
     */
    private ArrayList<Country> filteredCountries = new ArrayList<>();
    private RecyclerView countryRecyclerView;
    /**
     * Passed to startResolutionForResult. onActivityResult does not compare requestCode with it,
     * so any activity result cancels the timer and is handled as an answer to the settings dialog.
     */
    int resolutionRequestCode = 1001;
    private ImageView searchImage, startedImage;
    private GalriDexTextView allowAccessText;
    private PleaseWaitDialog progressDialog;
    /**
     * state starts empty, so saveUserState stores an empty string when the address has no second
     * part. selectedCountry stays null until a row is clicked, which the enter-key handler checks
     * with isEmpty.
     */
    private String state = "", selectedCountry;
    /**
     * Set in loadCountries from the GPS hardware feature. When it is false, startLocationFetch
     * shows a toast and never asks for updates.
     */
    private boolean gpsAvailable;
    /**
     * The row click listener resets it after skipping the Country analytics event, so only the one
     * programmatic click from selectFirstCountry goes unreported.
     */
    private boolean autoSelecting = false;  // true while the first country is being selected programmatically

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onUpNavigation() {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    // 20-second location timeout handler
    private CountDownTimer timeoutTimer = new CountDownTimer(20000, 1000) {
        public void onTick(long millisUntilFinished) {
        }

        // Runs only if nothing cancelled the timer within 20000 ms. It closes the wait dialog and
        // shows the location error, which is also how a fetch that returned early for missing
        // permissions or no network ends.
        public void onFinish() {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppUtils.showMessage(context, getResources().getString(R.string.location_error_message));
        }
    };

    // -----------------------------------------------------------------------
    // LIFECYCLE
    // -----------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_choose_country);
        setToolbar(NAVTYPE.NONE, getString(R.string.choose_country));
        setToolbarColor("#00000000");
        setToolbarTint("#6DA2F7");
        setToolbarCentred(true);
        setNavigationListener(this);
        context = this;

        // Only the logo image is set here; the same view is looked up again as startedImage in
        // initViews. A failure is just logged, so the rest of the screen still builds.
        try {
            ImageView imgLogo = findViewById(R.id.started_img);
            imgLogo.setImageResource(R.drawable.choose_language_lanvelia);
        } catch (Exception e) {
            AppUtils.logException(e);
        }

        // init must run after setContentView because initViews and setupRecyclerView look up
        // views. It must also run before the searchImage call below, since searchImage is only
        // assigned inside initViews.
        init();

        try {
            searchImage.setImageResource(R.drawable.search_lanvelia);
        } catch (Exception e) {
            AppUtils.logException(e);
        }

        // Track onboarding screen view
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(
                this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_ChooseCountry", "", "PreOnboarding"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onFinish from touching the dialog and resources after the activity
        // is gone.
        try {
            timeoutTimer.cancel();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(this, "OB_ChooseCountry", "PreOnboarding");
    }

    // ImageView tap — track analytics, then request location permission
    private void onStartedImageClick(View v) {
        // Logs the logo tap first. It then follows the same permission route as the allow-access
        // text, and sends a second Location event once the request or dialog has been started.
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this,
                0,
                "ChooseCountry",
                ClevertapFirebaseAnalyticsUtils.getOnboardingMap("ChooseCountry", "LogoImage", "", CommonSharedPreferences.getAppStartFromValue(this, "app_start_from")));
        try {
            // The stored flag for this key picks the route: true asks the system for the
            // permission directly, otherwise the explanatory dialog is shown and handed the same
            // key.
            boolean neverAskAgain = (boolean) AppUtils.getPreference(context, "key_location_permission_first_time", 0);
            if (neverAskAgain)
                PermissionHelper.requestLocationPermission(this);
            else
                PermissionDialogs.showPermissionDialog(context, getString(R.string.permission_title_location), getString(R.string.permission_message_location), this, "key_location_permission_first_time");
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this,
                    0,
                    "ChooseCountry",
                    ClevertapFirebaseAnalyticsUtils.getOnboardingMap("ChooseCountry", "Location", "", CommonSharedPreferences.getAppStartFromValue(this, "app_start_from")));
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    // Auto-selects the first country in the list after list loads
    private void selectFirstCountry() {
        // A holder at position 0 exists only once the list has been laid out; if it is missing,
        // nothing is auto-selected and the next button is not enabled by this call. performClick
        // runs the row listener at once, which is why autoSelecting is set before it.
        if (countryRecyclerView.findViewHolderForAdapterPosition(0) != null) {
            autoSelecting = true;
            countryRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        }
    }

    // Cancels the location timeout
    @Override
    public void cancelTimeout() {
        // Override from one of the implemented listener interfaces, letting that caller stop the
        // 20-second timer.
        timeoutTimer.cancel();
    }

    // -----------------------------------------------------------------------
    // LOCATION TRIGGER
    // -----------------------------------------------------------------------

    public void startLocationFetch() {
        // The wait dialog and the timer start before any check. Every early exit (no network, no
        // GPS hardware, GPS off, or both location permissions missing) therefore leaves them
        // running until the timer finishes or another path cancels it.
        try {
            progressDialog.show();
            timeoutTimer.start();
            if (AppUtils.isNetworkAvailable(context)) {
                if (gpsAvailable) {
                    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    // With the GPS provider switched off, the settings check is requested instead
                    // of updates. An OK answer in onActivityResult restarts the flow through
                    // allowAccessText.
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                        requestLocationSettings();
                    else {
                        // Returns only when both fine and coarse permission are missing; either
                        // one alone is enough to continue.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                            return;
                        // Listens on the network provider with a 0 ms minimum time and a 1 metre
                        // minimum distance. onLocationChanged removes this listener after the
                        // first fix.
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 1, this);
                    }
                } else {
                    Toast.makeText(context, "GPS Not Available.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public final void requestLocationSettings() {
        // Asks Play services whether a high-accuracy request with a 10-second interval and a
        // 5-second fastest interval can be met. The answer arrives asynchronously in
        // handleLocationSettingsResult.
        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
        mGoogleApiClient.connect();
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(10 * 1000);
        mLocationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(result1 -> handleLocationSettingsResult(result1));
    }

    private void handleLocationSettingsResult(LocationSettingsResult locationSettingsResult) {
        Status status = locationSettingsResult.getStatus();
        // Only RESOLUTION_REQUIRED is acted on: the system dialog is launched and its answer comes
        // back to onActivityResult. Any other status code leaves the wait dialog and the timer
        // running until the timer finishes.
        if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED)
            try {
                status.startResolutionForResult(this, resolutionRequestCode);
            } catch (IntentSender.SendIntentException e) {
            }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancel timeout when user responds to the GPS dialog
        timeoutTimer.cancel();

        // OK replays the allow-access click, going back through the permission route now that the
        // settings were accepted. Any other result only closes the wait dialog, because the timer
        // is already cancelled above.
        if (resultCode == RESULT_OK) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context,
                    0,
                    "Popup",
                    ClevertapFirebaseAnalyticsUtils.getPopupHashMap("LocationPermissionPopup", "OK"));
            allowAccessText.performClick();
        } else {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context,
                    0,
                    "Popup",
                    ClevertapFirebaseAnalyticsUtils.getPopupHashMap("LocationPermissionPopup", "No Thanks"));
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result is read, so when several permissions are requested the
        // outcome follows the first one. A grant is passed to PermissionHelper. Denied or other
        // values close the wait dialog. An empty or null array only logs Cancel and leaves the
        // dialog as it is.
        if (grantResults != null && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionHelper.onPermissionsResult(this, requestCode, grantResults);
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("LocationPermissionPopup", "Allow"));
            } else {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED)
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("LocationPermissionPopup", "Deny"));
                else
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("LocationPermissionPopup", "Cancel"));
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } else
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("LocationPermissionPopup", "Cancel"));
    }

    // Retry button tapped — re-trigger the permission/settings flow
    @Override
    public void retryLocation() {
        // Goes through allowAccessText's listener, so a retry uses the same preference check and
        // dialog choice as a first attempt.
        allowAccessText.performClick();
    }

    // -----------------------------------------------------------------------
    // LOCATION CALLbACKS
    // -----------------------------------------------------------------------

    @Override
    public void onLocationChanged(Location location) {
        // The geocoding result is delivered to a new LocationHandler, which forwards the address
        // string to onCityResolved.
        LocationAddress.getAddressFromLocation(location.getLatitude(), location.getLongitude(), context, new ChooseCountryActivity.LocationHandler(), 1);
        // Removing updates right after the first fix keeps further location changes from starting
        // more geocoding requests.
        locationManager.removeUpdates(this);
    }

    public void onCityResolved(String address) {
        String city = null;
        String country = null;
        try {

            // Cancel the 20-second timeout — location was resolved
            timeoutTimer.cancel();

            // The two sentinel strings skip all parsing. A null address throws on this call, is
            // logged by the catch, and still reaches the dismiss at the end.
            if (!address.equalsIgnoreCase("No Location") && !address.equalsIgnoreCase("City not found.")) {
                // Expects the address as city, state and country separated by commas. For "Pune,
                // Maharashtra, India" the city is "Pune", while state and country keep their
                // leading space as " Maharashtra" and " India", because only parts[0] is trimmed.
                String parts[] = address.split(",");
                if (parts.length > 0) {
                    city = parts[0].trim();
                    if (parts.length > 1) {
                        state = parts[1];
                    }
                    // Only an address with at least three parts saves a country and calls the
                    // server. With one or two parts, city and state are saved and the screen stays
                    // where it is.
                    if (parts.length > 2) {
                        country = parts[2];
                        ProfileData.saveUserCountry(this, country);

                        // The geocoded country goes to the server, and openNextScreen in the
                        // success callback receives the same value.
                        sendLocationData(this, parts[2]);
                    }

                    ProfileData.saveUserCity(context, city);
                    ProfileData.saveUserState(this, state);

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        // This second dismiss covers the sentinel, null and exception paths, which skip the one
        // inside the parsing block.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    // Receives the geocoded address and passes it on
    @SuppressLint("HandlerLeak")
    public class LocationHandler extends Handler {
        @Override
        public void handleMessage(Message message) {

            String city = null;
            // Any message code other than 1 forwards null, which onCityResolved's try block
            // catches and logs.
            switch (message.what) {
                case 1: {
                    Bundle bundle = message.getData();
                    city = bundle.getString("address");
                    AppUtils.log("e", "City: ", city);
                    break;
                }
                default:
                    city = null;
            }
            onCityResolved(city);
        }
    }

    // -----------------------------------------------------------------------
    // COUNTRY LIST ADAPTER
    // -----------------------------------------------------------------------

    public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {
        /**
         * Compared case-insensitively in onBindViewHolder, so the selected row gets its bold text
         * and tick back when it is rebound after scrolling or filtering.
         */
        public String selectedName = "";
        /**
         * Refers to the list passed in, which is the activity's filteredCountries. Refilling that
         * list and calling notifyDataSetChanged therefore updates the rows.
         */
        private ArrayList<Country> countries;
        /**
         * Views of the row last marked, used to clear its bold text and tick before another row is
         * marked. They are reassigned whenever the selected name is bound or a row is clicked.
         */
        private TextView selectedTextView;
        private ImageView selectedTick;

        public CountryAdapter(ArrayList<Country> list) {
            countries = list;
        }

        @NonNull
        @Override
        public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ChooseCountryActivity.CountryAdapter.CountryViewHolder(LayoutInflater.from(ChooseCountryActivity.this).inflate(R.layout.country_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final CountryViewHolder holder, final int position) {
            holder.countryName.setText(countries.get(position).getCountry());
            // Every row is set explicitly to bold or normal, because recycled holders may carry
            // the styling of the country they showed before.
            if (selectedName.equalsIgnoreCase(countries.get(position).getCountry())) {
                selectedTextView = holder.countryName;
                selectedTick = holder.tickImage;
                holder.countryName.setTypeface(null, Typeface.BOLD);
                holder.tickImage.setVisibility(View.VISIBLE);
            } else {
                holder.countryName.setTypeface(null, Typeface.NORMAL);
                holder.tickImage.setVisibility(View.INVISIBLE);
            }
            // A fresh listener is set on each bind, so holder and position refer to the row's
            // current binding.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (selectedTextView != null) {
                        selectedTextView.setTypeface(null, Typeface.NORMAL);
                        selectedTick.setVisibility(View.INVISIBLE);
                    }

                    // Move the chosen country to the top of the full list
                    String countryStrimed = holder.countryName.getText().toString();
                    // The tapped name is looked up in the full list through a Country built from
                    // that name. The entry is then moved to index 0 of the full list, which only
                    // becomes visible after the next search change refills filteredCountries.
                    Country country = ChooseCountryActivity.this.countries.get(ChooseCountryActivity.this.countries.indexOf(new Country(countryStrimed)));
                    ChooseCountryActivity.this.countries.remove(country);
                    ChooseCountryActivity.this.countries.add(0, country);
                    selectedTextView = holder.countryName;
                    selectedTick = holder.tickImage;
                    selectedName = holder.countryName.getText().toString();
                    selectedTextView.setTypeface(null, Typeface.BOLD);
                    selectedTick.setVisibility(View.VISIBLE);
                    // selectedCountry is read from the adapter's list at the bound position, while
                    // the next button sends the entry found in the full list. Both come from the
                    // same tapped row.
                    selectedCountry = countries.get(position).getCountry();
                    nextButton.setEnabled(true);

                    // Manual taps are reported. The programmatic first click only clears the flag,
                    // so the next manual tap is reported again.
                    if (!autoSelecting) {
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(ChooseCountryActivity.this,
                                0,
                                "ChooseCountry",
                                ClevertapFirebaseAnalyticsUtils.getOnboardingMap("ChooseCountry", "Country", "", CommonSharedPreferences.getAppStartFromValue(ChooseCountryActivity.this, "app_start_from")));
                    } else {
                        autoSelecting = false;
                    }
                    // Replaced on every row click, so the next button always saves and sends the
                    // most recently tapped country. Until the first row click, this code sets no
                    // listener on it.
                    nextButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProfileData.saveUserCountry(ChooseCountryActivity.this, selectedCountry);
                            sendLocationData(getApplicationContext(), country.getCountry());
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(ChooseCountryActivity.this, 0, "ChooseCountry", ClevertapFirebaseAnalyticsUtils.getOnboardingMap("ChooseCountry", "Next", "", CommonSharedPreferences.getAppStartFromValue(ChooseCountryActivity.this, "app_start_from")));
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            return countries.size();
        }

        public class CountryViewHolder extends RecyclerView.ViewHolder {
            public TextView countryName;
            public ImageView tickImage;
            /**
             * Holds the same view that ViewHolder.itemView holds; this field hides the inherited
             * one inside the holder.
             */
            public View itemView;

            public CountryViewHolder(View v) {
                super(v);
                countryName = v.findViewById(R.id.countryTxt);
                tickImage = v.findViewById(R.id.tickImg);
                itemView = v;
            }
        }
    }

    // -----------------------------------------------------------------------
    // INIT & HELPERS
    // -----------------------------------------------------------------------

    public final void init() {
        // loadCountries runs first and already calls setupRecyclerView. initViews still assigns
        // the views used by the row listener before the delayed auto-selection runs, because both
        // run in the same main-thread step.
        loadCountries();
        initViews();
    }

    // Loads country_codes.json and moves a few countries to the top of the list
    public final void loadCountries() {
        try {
            // Read here so the value is ready before any location fetch can start.
            gpsAvailable = getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
            String jsonString = CommonMethods.getJson(ChooseCountryActivity.this, "country_codes.json");

            // Expects a root object whose countryCodes array Gson maps to Country objects. A parse
            // failure, or any of the six names below being missing (indexOf returns -1 and get
            // throws), is logged and leaves the list unset.
            JSONObject object = new JSONObject(jsonString);
            JSONArray Arr = object.getJSONArray("countryCodes");
            countries = new Gson().fromJson(Arr.toString(), new TypeToken<ArrayList<Country>>() {
            }.getType());
            /*
             * Order at the top of the list:
             *   position 0  - India
             *   position 1  - Singapore
             *   position 2  - Hong Kong
             *   position 3  - Malaysia
             *   position 4  - United States
             *   position 5  - United Kingdom
             * */
            Country countryIndia = countries.get(countries.indexOf(new Country("India")));
            Country countryUs = countries.get(countries.indexOf(new Country("United States")));
            Country countryUk = countries.get(countries.indexOf(new Country("United Kingdom")));
            Country countryHk = countries.get(countries.indexOf(new Country("Hong Kong")));
            Country countrySing = countries.get(countries.indexOf(new Country("Singapore")));
            Country countryMalay = countries.get(countries.indexOf(new Country("Malaysia")));

            // remove(Object) deletes the first equal entry. Each second call removes a further
            // equal entry if the JSON lists that name twice, and otherwise does nothing.
            countries.remove(countryIndia);
            countries.remove(countryIndia);

            countries.remove(countryUs);
            countries.remove(countryUs);

            countries.remove(countryUk);
            countries.remove(countryUk);

            countries.remove(countryHk);
            countries.remove(countryHk);

            countries.remove(countryMalay);
            countries.remove(countrySing);

            countries.remove(countrySing);
            countries.remove(countryMalay);

            // Each add shifts the entries after it, so inserting at 0 through 5 in this sequence
            // keeps the remaining countries in their JSON order from position 6 on.
            countries.add(0, countryIndia);
            countries.add(1, countrySing);
            countries.add(2, countryHk);
            countries.add(3, countryMalay);
            countries.add(4, countryUs);
            countries.add(5, countryUk);

            // filteredCountries receives the same Country objects, not copies, and becomes the
            // list the adapter reads.
            filteredCountries.addAll(countries);

            setupRecyclerView(filteredCountries);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public final void setupRecyclerView(ArrayList<Country> list) {

        countryRecyclerView = findViewById(R.id.countryRecyclerview);
        countryRecyclerView.setLayoutManager(new LinearLayoutManager(ChooseCountryActivity.this));
        countryRecyclerView.setAdapter(new ChooseCountryActivity.CountryAdapter(list));

        // Trigger first country selection after list has rendered
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 300 ms delay gives the first layout pass time to create the holder at
                // position 0. selectFirstCountry skips without effect if that holder is still
                // missing.
                selectFirstCountry();
            }
        }, 300);
    }

    public final void initViews() {

        // Created here, after setupRecyclerView. The location, timer and permission code all call
        // isShowing or dismiss on it.
        progressDialog = new PleaseWaitDialog(this, getString(R.string.pleasE_wait_msg));
        noCitiesText = findViewById(R.id.no_cities_txt);
        searchEdit = findViewById(R.id.searchEdt);
        nextButton = findViewById(R.id.next_txt);
        searchImage = findViewById(R.id.searchImg);
        allowAccessText = findViewById(R.id.allow_access);
        startedImage = findViewById(R.id.started_img);

        startedImage.setOnClickListener(v -> onStartedImageClick(v));

        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility of the search field serves as the toggle state. INVISIBLE opens
                // the field with the close icon and the keyboard. Any other state clears the text,
                // which through the watcher restores the full list, and then hides the field.
                if (searchEdit.getVisibility() == View.INVISIBLE) {
                    searchImage.setImageDrawable(ContextCompat.getDrawable(ChooseCountryActivity.this, R.drawable.close_icon));
                    searchEdit.setVisibility(View.VISIBLE);
                    searchEdit.requestFocus();
                    AppUtils.showKeyboard(ChooseCountryActivity.this, searchEdit);

                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(ChooseCountryActivity.this,
                            0,
                            "ChooseCountry",
                            ClevertapFirebaseAnalyticsUtils.getOnboardingMap("ChooseCountry", "Search", "", CommonSharedPreferences.getAppStartFromValue(ChooseCountryActivity.this, "app_start_from")));

                } else {
                    searchImage.setImageDrawable(ContextCompat.getDrawable(ChooseCountryActivity.this, R.drawable.search_lanvelia));
                    searchEdit.setText("");
                    searchEdit.setVisibility(View.INVISIBLE);
                    AppUtils.hideKeyboard(ChooseCountryActivity.this, searchEdit);
                }
            }
        });

        // Filter the country list as user types in the search box
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Case-insensitive substring match over the full list in its current order; for
                // example "king" keeps United Kingdom. No match hides the list and shows
                // noCitiesText, and empty text puts every country back.
                String searchText = s.toString();
                if (searchText.length() > 0) {
                    filteredCountries.clear();
                    for (int i = 0; i < countries.size(); i++) {
                        Country country = countries.get(i);
                        if (country.getCountry().toLowerCase().contains(searchText.toLowerCase())) {
                            filteredCountries.add(country);
                        }
                    }
                    if (filteredCountries.size() == 0) {
                        countryRecyclerView.setVisibility(View.GONE);
                        noCitiesText.setVisibility(View.VISIBLE);
                    } else {
                        noCitiesText.setVisibility(View.GONE);
                        countryRecyclerView.setVisibility(View.VISIBLE);
                    }
                    countryRecyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    noCitiesText.setVisibility(View.GONE);
                    countryRecyclerView.setVisibility(View.VISIBLE);
                    filteredCountries.clear();
                    filteredCountries.addAll(countries);
                    countryRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        });

        // Hardware enter key in search box also confirms selected country
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Handles only the key-down event of enter or D-pad center. With a selected
                // country it saves and sends it like the next button does. In every case it closes
                // the search field and consumes the key.
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                    if (!TextUtils.isEmpty(selectedCountry)) {
                        ProfileData.saveUserCountry(ChooseCountryActivity.this, selectedCountry);
                        sendLocationData(ChooseCountryActivity.this, selectedCountry);
                    }
                    searchImage.setImageDrawable(ContextCompat.getDrawable(ChooseCountryActivity.this, R.drawable.search_lanvelia));
                    searchEdit.setText("");
                    searchEdit.setVisibility(View.INVISIBLE);
                    AppUtils.hideKeyboard(ChooseCountryActivity.this, searchEdit);
                    return true;
                }
                return false;
            }
        });

        try {
            Drawable drawable;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = getDrawable(R.drawable.locationpin);
            } else {
                drawable = getResources().getDrawable(R.drawable.locationpin);
            }
            // setCompoundDrawables uses the drawable's own bounds, so these 30 by 30 pixel bounds
            // set the icon size; without them the drawable would have empty bounds.
            drawable.setBounds(0, 0, 30, 30);
            allowAccessText.setCompoundDrawables(drawable, null, null, null);
        } catch (Exception e) {
            AppUtils.logException(e);
        }

        allowAccessText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same route as onStartedImageClick without the LogoImage event.
                    // onActivityResult and retryLocation reuse it through performClick.
                    boolean neverAskAgain = (boolean) AppUtils.getPreference(context, "key_location_permission_first_time", 0);

                    if (neverAskAgain)
                        PermissionHelper.requestLocationPermission(ChooseCountryActivity.this);
                    else
                        PermissionDialogs.showPermissionDialog(context, getString(R.string.permission_title_location), getString(R.string.permission_message_location), ChooseCountryActivity.this, "key_location_permission_first_time");

                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(ChooseCountryActivity.this, 0, "ChooseCountry", ClevertapFirebaseAnalyticsUtils.getOnboardingMap("ChooseCountry", "Location", "", CommonSharedPreferences.getAppStartFromValue(ChooseCountryActivity.this, "app_start_from")));

                } catch (Exception e) {
                    AppUtils.logException(e);
                }
            }
        });
    }

    // Sends the location to SEND_LOCATION_TIMEZONE, stores the returned flags
    // and navigates to the next screen
    public void sendLocationData(Context mContext, String location) {
        // The callback runs after this method returns. mContext may be the application context, as
        // the next button passes it, so preferences and toasts use mContext while openNextScreen
        // always gets the activity.
        if (AppUtils.isNetworkAvailable(mContext)) {
            // Builds on the query map NetworkManager returns, adding the location and a device id.
            // An empty string is sent when getDeviceId returns null.
            Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
            params.put("location", location);
            params.put("deviceIdentifier", AppUtils.getDeviceId(mContext) != null ? AppUtils.getDeviceId(mContext) : "");

            // Only UTM values that are stored and non-empty are added. The preference keys are
            // read exactly as written.
            if (!CommonSharedPreferences.getUTMSourceValue(mContext, "key_utm_source").equalsIgnoreCase("")) {
                params.put("utm_source", CommonSharedPreferences.getUTMSourceValue(mContext, "key_utm_source"));
            }
            if (!CommonSharedPreferences.getUTMMediumValue(mContext, "key_utm_medium").equalsIgnoreCase("")) {
                params.put("utm_medium", CommonSharedPreferences.getUTMMediumValue(mContext, "key_utm_medium"));
            }
            if (!CommonSharedPreferences.getUTMCampaignValue(mContext, "key_utm_campain").equalsIgnoreCase("")) {
                params.put("utm_campaign", CommonSharedPreferences.getUTMCampaignValue(mContext, "key_utm_campain"));
            }
            NetworkManager.getInstance().request(mContext.getApplicationContext(), params, REQUEST.SEND_LOCATION_TIMEZONE, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST mApiEndpoint, Response response) {

                    SendLocationResponse mSendLocationResponse = (SendLocationResponse) response.body();
                    // A null body does nothing, not even a message. Only code 200 stores the data
                    // and navigates; any other code shows the message carried in the response
                    // data.
                    if (mSendLocationResponse != null) {
                        if (mSendLocationResponse.getCode() == 200) {
                            SendLocationData data = mSendLocationResponse.getData();

                            AppUtils.saveBooleanPreference(mContext, "key_show_skip", data.isShowSkip());
                            AppUtils.saveBooleanPreference(mContext, "key_show_skip", data.isShowSkip());
                            AppUtils.saveBooleanPreference(mContext, "key_show_sign_in_with_email", data.isShowSignInWithEmail());
                            AppUtils.saveBooleanPreference(mContext, "key_show_upgrade", data.isShowUpgrade());
                            AppUtils.saveBooleanPreference(mContext, "key_show_free_trial", data.isShowFreeTrial());
                            AppUtils.saveBooleanPreference(mContext, "key_show_referral", data.isShowReferral());
                            AppUtils.saveBooleanPreference(mContext, "key_show_cities", data.isShowCities());
                            AppUtils.saveStringPreference(mContext, "KEY_REFERRAL_TEXT", data.getReferralText());
                            AppUtils.saveStringPreference(mContext, "key_support_type", data.getSupportType());

                            // The puk is stored only when the server sends one and none is saved
                            // yet, followed by a key refresh and the new-encryption flag. A later
                            // response therefore cannot replace a saved puk.
                            if (!TextUtils.isEmpty(data.getPuk()) && (TextUtils.isEmpty(ProfileData.getPuk(mContext)))) {
                                ProfileData.savePuk(mContext, data.getPuk());
                                EncryptionGenerator.refreshKey(mContext);
                                CommonSharedPreferences.setUseEncryptionNewValue(mContext, "key_use_new_encry", true);
                            }

                            // Optional objects are kept as JSON strings and written only when
                            // present, so an absent one leaves any earlier stored value in place.
                            if (data.getWelcomeModel() != null) {
                                String welcome = new Gson().toJson(data.getWelcomeModel());
                                AppUtils.saveStringPreference(mContext, "key_welcome_screen", welcome);
                            }

                            if (data.getUserType() != null) {
                                String userTypeJson = new Gson().toJson(data.getUserType());
                                AppUtils.saveStringPreference(mContext, "user_type", userTypeJson);
                            }

                            // Navigate to the next screen
                            AppUtils.openNextScreen(ChooseCountryActivity.this, location);
                        } else {
                            Toast.makeText(mContext, mSendLocationResponse.getData().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(REQUEST mApiEndpoint, Response error) {
                    // Failure only shows a toast and stores nothing. The selection and the next
                    // button stay as they were, so the user can send again.
                    AppUtils.showToast(mContext, mContext.getString(R.string.something_went_wrong));
                }
            });
        } else {
            // Without a network no request is made and nothing is stored or opened.
            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Besides stopping the timer, it closes the wait dialog and only logs. The list stays usable
     * for a manual pick.
     */
    public void showLocationDenied() {

        // Stop the location timeout so its error is not shown afterwards
        timeoutTimer.cancel();

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AppUtils.log("e", "AllowAccessActivity", "showDeniedForLocation");
    }

    /**
     * Shows the explanation for a location permission that the system will no longer prompt for.
     */
    public void showNeverAskAgain() {
        PermissionDialogs.showNeverAskAgainDialog(context, getString(R.string.permission_never_again_title_location), getString(R.string.permission_never_again_message_location));
    }

    /**
     * The pending permission request is handed to the rationale dialog, which can go on with it or
     * cancel it.
     */
    public void showRationale(permissions.dispatcher.PermissionRequest request) {
        PermissionDialogs.showRationaleDialog(context, request, getString(R.string.permission_title_location), getString(R.string.permission_message_location));
    }

    @Override
    public String toString() {
        // Returns a fixed name instead of the default class name with hash code.
        return "ChooseCountryActivity";
    }
}
