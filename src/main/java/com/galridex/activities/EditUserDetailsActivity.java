/*
 * Lets the user edit first and last name, phone, street address, city and postal code, then sends
 * them with the rest of the stored profile to the server. onCreate fills the fields from values
 * that getValuesFromDB reads out of ProfileData and stored preferences. Each text watcher copies
 * the trimmed field text back into string fields through getDataFromController. The city can only
 * be set through CitySearchPopup: its search calls searchCity, which fills the shared list_cities,
 * and picking an entry goes to updateCity, which sets city, state, country and isCityselected. The
 * bottom button checks isFormValid, saves the values locally and calls editProfile, which finishes
 * with RESULT_OK once the server answers code 200.
 */
package com.galridex.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.branoza.GalriDex.R;
import com.google.android.material.textfield.TextInputLayout;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.BaseResponse;
import com.galridex.models.City;
import com.galridex.models.CitySearchResponse;
import com.galridex.models.ProfileData;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Registers itself as the toolbar navigation listener; among those callbacks only onUpNavigation
 * does any work here.
 */
public class EditUserDetailsActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    /**
     * numberString, addressString, cityString, zipCodeString, fNameString and lNameString start
     * from stored profile values and are overwritten by getDataFromController on each edit;
     * editProfile sends these strings, not the EditText contents directly.
     */
    private String numberString = "";
    private EditText contactNumber;
    private Context context;
    private String cityString = "";
    private EditText city;
    private EditText zipCode;
    private EditText address;

    private String addressString = "";
    private String zipCodeString = "";
    private ListView list_search;
    /**
     * Set to true only in updateCity after a search result is picked. It starts false on every
     * launch and the city EditText is never prefilled, so a city has to be picked again each time
     * before the form can pass isFormValid.
     */
    private boolean isCityselected = false;
    /**
     * Loaded from the stored profile and replaced by the second comma part of a picked city entry;
     * editProfile sends it as "state".
     */
    private String state = "";
    private String mWeight, mHeight, str_dob_server, userImageUrl, gender, country;

    private EditText fName;
    private String l_timeFormat;
    private String l_lengthUnit;
    private String l_waterUnit;
    private String l_weightUnit;
    private EditText lName;
    private String fNameString;
    private String lNameString;
    private String skypeId;
    /**
     * The click handler skips this entry, so it never reaches updateCity from the list.
     */
    private final String CITY_NOT_FOUND_MSG = "City not found.";
    /**
     * Raw list of display strings, filled by searchCity and read by position in the popup's item
     * click handler. The adapter wraps this same list object, so clearing or adding to it changes
     * what an attached adapter shows.
     */
    private final ArrayList list_cities = new ArrayList();
    /**
     * Last query sent by searchCity; "Search More" repeats it with the other search flag.
     */
    private String searchCityStr = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_user_details);

        setToolbar(NAVTYPE.BACK, getString(R.string.label_address_details));

        setNavigationListener(this);
        context = this;
        fName = (EditText) findViewById(R.id.firstName);
        lName = (EditText) findViewById(R.id.lastName);
        TextInputLayout txtInputLayoutPhone = (TextInputLayout) findViewById(R.id.textInputLayoutPhone);
        contactNumber = (EditText) findViewById(R.id.phone);
        address = (EditText) findViewById(R.id.address);
        city = (EditText) findViewById(R.id.city);
        zipCode = (EditText) findViewById(R.id.zipCode);
        TextView tvPaymentBottom = (TextView) findViewById(R.id.paymentBottomTextView);

        getPlanDetailsWIthShiping();
        // Must run before the setText calls below, which show the values it loads.
        getValuesFromDB();

        // The text watchers are added further down, so these setText calls do not trigger
        // getDataFromController; the mirror strings keep their loaded values until the first edit.
        fName.setText(fNameString);
        lName.setText(lNameString);
        // Puts the cursor after the prefilled name instead of at the start.
        fName.setSelection(fName.getText().length());
        lName.setSelection(lName.getText().length());
        contactNumber.setText(numberString);

        // A stored mobile number hides the whole phone input, so a number can only be typed here
        // when none is saved. isValidContactNumber still reads the hidden field, whose text was
        // set just above.
        if (numberString != null && !numberString.equalsIgnoreCase("")) {

            txtInputLayoutPhone.setVisibility(View.GONE);

        } else {
            txtInputLayoutPhone.setVisibility(View.VISIBLE);
        }


        address.setText(addressString);
        zipCode.setText(zipCodeString);
        // The city can only be chosen through the search popup
        city.setKeyListener(null);
        // Opens a new search popup on each finger-down. Returning false lets the touch continue to
        // the EditText's own handling.
        city.setOnTouchListener((view, motionEvent) -> {

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Clears the "Select City." error from an earlier failed submit as soon as the
                // user starts picking.
                if (city.getError() != null && city.getError().length() > 0) {
                    city.setError(null);
                }

                CitySearchPopup citySearch = new CitySearchPopup(EditUserDetailsActivity.this);
                citySearch.show();
            }

            return false;
        });


        zipCode.setText(zipCodeString);

        fName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Refreshes all six mirror strings, not only the first name, on every keystroke.
                getDataFromController();
                if (charSequence.length() > 0) {

                    // Removes an error shown by a failed submit once the field has any text again.
                    if (fName.getError() != null && fName.getError().length() > 0) {
                        fName.setError(null);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        lName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                getDataFromController();
                if (charSequence.length() > 0) {

                    if (lName.getError() != null && lName.getError().length() > 0) {
                        lName.setError(null);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        contactNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                getDataFromController();

                if (charSequence.length() > 0) {

                    if (contactNumber.getError() != null && contactNumber.getError().length() > 0) {
                        contactNumber.setError(null);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                getDataFromController();
                if (charSequence.length() > 0) {

                    if (address.getError() != null && address.getError().length() > 0) {
                        address.setError(null);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        zipCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                getDataFromController();
                if (charSequence.length() > 0) {

                    if (zipCode.getError() != null && zipCode.getError().length() > 0) {
                        zipCode.setError(null);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tvPaymentBottom.setOnClickListener(view -> {

            hideKeypad();

            // isFormValid and the else branch apply the same rules, but the else branch reports
            // only the first failing one, in this order: first name, last name, address, phone,
            // zip, city.
            if (isFormValid()) {

                // The local copies are written before the server call, so they stay saved even if
                // editProfile later fails or finds no network.
                CommonMethods.saveStringPreferences(EditUserDetailsActivity.this, "zip", zipCode.getText().toString());

                ProfileData.saveUserAddress(EditUserDetailsActivity.this, address.getText().toString());

                ProfileData.saveUserMobile(EditUserDetailsActivity.this, contactNumber.getText().toString());

                ProfileData.saveFirstName(EditUserDetailsActivity.this, fName.getText().toString().trim());

                ProfileData.saveLastName(EditUserDetailsActivity.this, lName.getText().toString().trim());

                // context holds this activity, assigned in onCreate.
                ProfileData.saveUserCity(context, city.getText().toString());

                ProfileData.saveUserState(EditUserDetailsActivity.this, state);

                CommonMethods.saveStringPreferences(EditUserDetailsActivity.this, "zip", zipCode.getText().toString());

                // Passes the mirror strings rather than reading the fields again. weekStartsOn and
                // areacode are passed as empty strings, so editProfile leaves both keys out.
                editProfile(view.getContext(), userImageUrl, gender, str_dob_server, "" + mWeight, "" + mHeight, fNameString, country, cityString, zipCodeString, "", l_timeFormat, "", state, addressString, numberString, l_lengthUnit, l_weightUnit, l_waterUnit, skypeId, lNameString);

            } else {

                if (fName.getText().toString().trim().length() == 0) {
                    fName.setError("Enter First Name.");
                    fName.requestFocus();
                } else if (lName.getText().toString().trim().length() == 0) {
                    lName.setError("Enter Last Name.");
                    lName.requestFocus();
                } else if (address.getText().toString().trim().length() < 20) {
                    address.setError(getString(R.string.err_msg_address));
                    address.requestFocus();
                } else if (!isValidContactNumber()) {
                    contactNumber.setError("Please enter valid contact number in Personal Settings");
                    contactNumber.requestFocus();
                } else if (!isValidZipCode()) {
                    zipCode.setError("Invalid Zipcode.");
                    zipCode.requestFocus();
                } else if (!isCityselected) {
                    city.setError("Select City.");
                    city.requestFocus();
                }
            }
        });

    }

    /**
     * Loads the values the form shows and the ones editProfile sends back unchanged (gender,
     * weight, height, date of birth, image, unit and time format preferences) from ProfileData and
     * stored preferences.
     */
    private void getValuesFromDB() {

        gender = ProfileData.getUserGender(EditUserDetailsActivity.this);
        mWeight = (String) CommonMethods.getPreferences(EditUserDetailsActivity.this, "weight", 2);

        mHeight = (String) CommonMethods.getPreferences(EditUserDetailsActivity.this, "userHeight", 2);

        str_dob_server = ProfileData.getUserDob(EditUserDetailsActivity.this);
        userImageUrl = ProfileData.getUserImage(EditUserDetailsActivity.this);
        fNameString = ProfileData.getFirstName(EditUserDetailsActivity.this);
        lNameString = ProfileData.getLastName(EditUserDetailsActivity.this);
        numberString = ProfileData.getUserMobile(EditUserDetailsActivity.this);
        zipCodeString = (String) CommonMethods.getPreferences(EditUserDetailsActivity.this, "zip", 2);
        cityString = ProfileData.getUserCity(EditUserDetailsActivity.this);

        state = ProfileData.getUserState(EditUserDetailsActivity.this);
        country = ProfileData.getUserCountry(EditUserDetailsActivity.this);
        addressString = ProfileData.getUserAddress(EditUserDetailsActivity.this);
        l_lengthUnit = (String) CommonMethods.getPreferences(EditUserDetailsActivity.this, "lengthUnit", 2);
        l_weightUnit = (String) CommonMethods.getPreferences(EditUserDetailsActivity.this, "weightUnit", 2);
        l_waterUnit = (String) CommonMethods.getPreferences(EditUserDetailsActivity.this, "waterUnit", 2);
        l_timeFormat = (String) CommonMethods.getPreferences(EditUserDetailsActivity.this, "timeFormatUnit", 2);

    }


    /**
     * Short-circuits left to right. For example, first name "Ana", a 25-character address, last
     * name "Li", a ten-character phone, a picked city and zip "411001" passes, while zip "41100"
     * fails on its length alone.
     */
    private boolean isFormValid() {

        return (fName.getText().toString().trim().length() > 0)
                && (address.getText().toString().trim().length() >= 20)
                && (lName.getText().toString().trim().length() > 0)
                && isValidContactNumber()
                && isCityselected
                && isValidZipCode();
    }

    /**
     * Checks length only, not which characters are typed: exactly 10 after trimming passes, 9 or
     * 11 fail.
     */
    private boolean isValidContactNumber() {

        return (contactNumber.getText().toString().trim().length() == 10);
    }

    /**
     * Length only: exactly 6 trimmed characters pass, so "411001" passes and "41100" fails.
     */
    private boolean isValidZipCode() {
        return zipCode.getText().toString().trim().length() == 6;

    }

    /**
     * Dialog that takes a search term and lists results. Its onCreate assigns the activity's
     * list_search field, which searchCity fills, so results always go to the most recently created
     * popup.
     */
    class CitySearchPopup extends Dialog implements android.view.View.OnClickListener {

        private final Context context;
        private EditText edit_city_search;

        CitySearchPopup(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Android requires window features to be requested before setContentView, so this call
            // has to come first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setCancelable(true);

            setOnCancelListener(dialogInterface -> {
            });

            setContentView(R.layout.dialog_city_search);

            findViewById(R.id.layloc).setVisibility(View.GONE);

            // Opens the soft keyboard with the dialog so the user can type the query at once.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            edit_city_search = (EditText) findViewById(R.id.edit_city_search);

            Button btn_yes = (Button) findViewById(R.id.btn_search);
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Checks the untrimmed length, so a query of only spaces passes here and is
                    // then sent trimmed to an empty string.
                    if (edit_city_search.getText().toString().length() > 0) {
                        if (CommonMethods.isNetworkAvailable(EditUserDetailsActivity.this)) {

                            searchCity(edit_city_search.getText().toString().trim(), false);


                        } else {
                            Toast.makeText(EditUserDetailsActivity.this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        CommonMethods.shortToast(EditUserDetailsActivity.this, "Search text should not be empty");
                    }

                }
            });

            list_search = (ListView) findViewById(R.id.list_search);
            list_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                    System.out.println("city: " + list_cities.get(position));

                    // Entries are matched by their text. "Search More" repeats the last query with
                    // searchOnGoogle true, the not-found message does nothing, and any other entry
                    // is taken as a picked city.
                    if (((String) list_cities.get(position)).equalsIgnoreCase("Search More")) {

                        searchCity(searchCityStr, true);

                    } else if (!((String) list_cities.get(position)).equalsIgnoreCase(CITY_NOT_FOUND_MSG)) {

                        // Closes the popup before applying the choice, so the city field updates
                        // behind it.
                        dismiss();

                        updateCity((String) list_cities.get(position));
                    }
                }
            });


            // Widens the dialog to the full window width after its content is set.
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;

        }


        @Override
        public void onClick(View v) {


        }
    }


    /**
     * Applies a picked "city, state, country" string to the form and saves city and state to
     * ProfileData. "No Location" and the not-found text are skipped, but the mirror strings are
     * still refreshed.
     */
    private void updateCity(String cityEntry) {

        try {

            if (!cityEntry.equalsIgnoreCase("No Location") && !cityEntry.equalsIgnoreCase(CITY_NOT_FOUND_MSG)) {
                // Entries are formatted as "city, state, country"
                String[] split = cityEntry.split(",");
                // For "Pune, Maharashtra, India" this gives cityString "Pune", state "
                // Maharashtra" and country " India"; only the city part is trimmed. With fewer
                // than three comma parts the index on split[1] or split[2] throws, and the catch
                // below logs it after isCityselected is already true.
                if (split.length > 0) {
                    isCityselected = true;
                    cityString = split[0].trim();
                    state = split[1];
                    country = split[2];
                    city.setText(cityString);
                    city.setError(null);
                    ProfileData.saveUserCity(EditUserDetailsActivity.this, cityString);
                    ProfileData.saveUserState(EditUserDetailsActivity.this, state);
                }
            }

            // Runs after setText, so cityString is read again from the field and matches what is
            // shown.
            getDataFromController();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }


    }


    /**
     * Adapter over the list object it is given. getView inflates a fresh row on every call without
     * reusing convertView, and casts the row's root to TextView, so the row layout's root has to
     * be a TextView.
     */
    private static class MyArrayAdapter extends ArrayAdapter {
        int resource;
        LayoutInflater inflater;
        ArrayList list;

        public MyArrayAdapter(Context context, int resource, ArrayList list) {
            super(context, resource, list);
            this.list = list;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.resource = resource;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = inflater.inflate(resource, parent, false);
            String city = (String) list.get(position);
            TextView tv_city = (TextView) v;
            // Shows "Search More" as underlined colored text through HTML, so it reads as a link
            // and not as a city.
            if ("Search More".equalsIgnoreCase(city))
                tv_city.setText(Html.fromHtml("<font color='#3C33FF'><U>" + city
                        + "</U></font>"));
            else
                tv_city.setText(city);
            return v;
        }

    }

    /**
     * Sends the query with the stored profile country. The first search for a term uses
     * isSearchOnGoogle false, and tapping "Search More" repeats the same term with true.
     */
    private void searchCity(String search, final boolean isSearchOnGoogle) {
        searchCityStr = search;
        // The wait dialog is closed in both callbacks.
        final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, getResources().getString(R.string.msg_please_wait));
        pleaseWaitDialog.show();
        Map<String, Object> paraMap = NetworkManager.getInstance().getRequestQueryMap();
        paraMap.put("search", search);
        paraMap.put("country", ProfileData.getUserCountry(EditUserDetailsActivity.this));
        paraMap.put("searchOnGoogle", isSearchOnGoogle);

        NetworkManager.getInstance().request(getApplicationContext(), paraMap, REQUEST.SEARCH_CITY, new NetworkManager.RequestCallback() {

            @Override
            public void onSuccess(REQUEST requestId, Response result) {


                CitySearchResponse baseData = (CitySearchResponse) result.body();

                // Only a non-null body with code 200 and at least one place replaces the list; in
                // any other case the popup keeps whatever results it already showed.
                if (baseData != null && baseData.getCode() == 200) {

                    List listCities = baseData.getData().getPlaces();

                    if (listCities.size() > 0) {
                        list_cities.clear();

                        for (int i = 0; i < listCities.size(); i++) {

                            City city = (City) listCities.get(i);

                            // A place with city "Pune", state "Maharashtra" and country "India"
                            // becomes "Pune, Maharashtra, India", the shape updateCity splits on
                            // commas.
                            String location = String.format("%s, %s, %s", city.getCity(), city.getState(), city.getCountry());

                            list_cities.add(location);
                        }

                        // Only the first-level search gets "Search More", so the repeated search
                        // offers no further level.
                        if (!isSearchOnGoogle) {
                            list_cities.add("Search More");
                        }

                        if (list_cities.size() == 0) {
                            list_cities.add(CITY_NOT_FOUND_MSG);
                        }

                        // A new adapter is set on each successful search so the ListView redraws
                        // from the refilled list.
                        MyArrayAdapter adapter = new MyArrayAdapter(context, R.layout.spinner_layout, list_cities);
                        list_search.setAdapter(adapter);
                    }
                }

                // context is this activity, set in onCreate.
                if (context != null) {
                    pleaseWaitDialog.dismiss();
                }

            }

            @Override
            public void onFailure(REQUEST requestId, Response result) {
                // A failed search shows no message and leaves the current list unchanged.
                pleaseWaitDialog.dismiss();
            }
        });

    }

    /**
     * Copies the trimmed text of all six fields into the mirror strings. It is called from each
     * text watcher and from updateCity, so at submit time the mirrors match the fields.
     */
    private void getDataFromController() {
        numberString = contactNumber.getText().toString().trim();
        addressString = address.getText().toString().trim();
        cityString = city.getText().toString().trim();
        zipCodeString = zipCode.getText().toString().trim();
        fNameString = fName.getText().toString().trim();
        lNameString = lName.getText().toString().trim();
    }

    /**
     * Builds a parameter map holding only the non-empty values and sends an EDIT_PROFILE request;
     * without network it only shows a toast. The distance and height unit preferences are read
     * from stored preferences inside this method.
     */
    private void editProfile(final Context context, String imageUrl, String gender, String dob,
                             final String weightString, final String heightString, String name, String country, String city,
                             String postalCode, String weekStartsOn, String timeformate,
                             String areacode, String state, String address, String mobile,
                             String distanceUnitPreference, String weightUnitPreference, String waterUnit, String skypeId, String lName) {
        if (CommonMethods.isNetworkAvailable(context)) {

            final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context,
                    "Updating information. Please wait...");
            pleaseWaitDialog.show();


            HashMap<String, Object> paraMap = new HashMap<>();
            // Only values containing "http" are sent, so a value without it is left out of the
            // map.
            if (!TextUtils.isEmpty(imageUrl) && imageUrl.contains("http")) {
                paraMap.put("userImage", imageUrl);
            }
            if (!TextUtils.isEmpty(gender)) {
                paraMap.put("gender", gender);
            }
            if (!TextUtils.isEmpty(dob)) {
                paraMap.put("dob", dob);
            }
            if (!TextUtils.isEmpty(weightString)) {
                paraMap.put("weight", weightString);
            }
            if (!TextUtils.isEmpty(heightString)) {
                paraMap.put("height", heightString);
            }
            if (!TextUtils.isEmpty(name)) {
                try {
                    // URL-encodes with UTF-8, so "Ana Maria" is sent as "Ana+Maria".
                    paraMap.put("name", URLEncoder.encode(name, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    CommonMethods.printStackTrace(e);
                    paraMap.put("name", name);
                }
            }
            if (!TextUtils.isEmpty(skypeId)) {
                paraMap.put("skypeId", skypeId);
            }

            if (!TextUtils.isEmpty(country)) {
                paraMap.put("country", country);
            }


            if (!TextUtils.isEmpty(city)) {
                paraMap.put("city", city);
            }

            // With an empty postal code, the stored "zip" preference is used instead. The submit
            // handler has just saved the field's text there, so both paths give the same value in
            // that flow.
            if (!TextUtils.isEmpty(postalCode)) {
                paraMap.put("postalCode", postalCode);
            } else {

                String zipCode = (String) CommonMethods.getPreferences(context, "zip", 2);

                if (!zipCode.equalsIgnoreCase("")) {

                    paraMap.put("postalCode", zipCode);
                }
            }


            if (!TextUtils.isEmpty(weekStartsOn)) {
                paraMap.put("weekStartsOn", weekStartsOn);
            }

            if (!TextUtils.isEmpty(timeformate)) {
                paraMap.put("timeFormat", timeformate);
            }

            if (!TextUtils.isEmpty(state)) {
                paraMap.put("state", state);
            }
            if (!TextUtils.isEmpty(address)) {
                paraMap.put("address", address);
            }

            if (!TextUtils.isEmpty(mobile)) {
                paraMap.put("address", address);
            }
            // mobile is always put, even when it is empty.
            paraMap.put("mobile", mobile);

            // Same encoding as the first name. An empty last name falls back to the stored one,
            // which the submit handler saved just before calling this.
            if (!TextUtils.isEmpty(lName)) {
                try {
                    paraMap.put("lastName", URLEncoder.encode(lName, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    CommonMethods.printStackTrace(e);
                    paraMap.put("lastName", lName);
                }
            } else {

                String lastName = ProfileData.getLastName(EditUserDetailsActivity.this);

                if (!lastName.equalsIgnoreCase("")) {

                    try {
                        paraMap.put("lastName", URLEncoder.encode(lastName, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        CommonMethods.printStackTrace(e);

                        paraMap.put("lastName", lastName);
                    }
                }
            }

            // Both unit values are put in the map as read, without an emptiness check.
            String distanceLengthUnit = (String) CommonMethods.getPreferences(context, "distanceLengthUnit", 2);
            String lengthUnit = (String) CommonMethods.getPreferences(context, "lengthUnit", 2);

            paraMap.put("distanceUnitPreference", distanceLengthUnit);
            paraMap.put("heightUnitPreference", lengthUnit);

            if (!TextUtils.isEmpty(weightUnitPreference)) {
                paraMap.put("weightUnitPreference", weightUnitPreference);
            }

            if (!TextUtils.isEmpty(waterUnit)) {
                paraMap.put("waterUnitPreference", waterUnit);
            }


            // Uses the application context for the request; the callbacks still show toasts
            // through this activity.
            NetworkManager.getInstance().request(EditUserDetailsActivity.this.getApplicationContext(), paraMap, REQUEST.EDIT_PROFILE, new NetworkManager.RequestCallback() {

                @Override
                public void onSuccess(REQUEST requestId, Response result) {

                    // The dialog is closed before the body is read, so it is gone in every
                    // outcome.
                    if (context != null) {
                        pleaseWaitDialog.dismiss();
                    }

                    BaseResponse baseResponse = (BaseResponse) result.body();

                    // Only code 200 closes the screen with a result; any other code keeps the
                    // activity open so the user can try again.
                    if (baseResponse.getCode() == 200) {

                        Toast.makeText(EditUserDetailsActivity.this, "Information saved successfully.", Toast.LENGTH_SHORT).show();
                        resultOK();

                    } else {

                        Toast.makeText(EditUserDetailsActivity.this, "Problem occurred while sending data to server.", Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onFailure(REQUEST requestId, Response result) {

                    if (context != null) {
                        pleaseWaitDialog.dismiss();
                    }

                    Toast.makeText(EditUserDetailsActivity.this, "Problem occurred while sending data to server.", Toast.LENGTH_LONG).show();
                }
            });
        } else {

            Toast.makeText(EditUserDetailsActivity.this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the launching intent itself as the result data and closes the screen.
     */
    private void resultOK() {

        Intent data = getIntent();
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Hides the soft keyboard only when some view has focus, since its window token is needed.
     */
    private void hideKeypad() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Skips the call when the input method is not active.
            if (imm.isActive())
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    /**
     * Reports RESULT_OK without data and goes back, so the caller sees OK even when nothing was
     * sent.
     */
    @Override
    public void onUpNavigation() {
        setResult(Activity.RESULT_OK);
        onBackPressed();

    }


    private void getPlanDetailsWIthShiping() {
    }
}
