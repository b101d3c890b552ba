/*
 * Collects an onboarding user's profile (name, email, birth date, gender, city, photo and, for
 * some user types, skin conditions), fills the form from what ProfileData already holds, and saves
 * edits both back to ProfileData and to the server. onViewCreated binds the views, attaches
 * listeners and restores stored values; each text or gender change reruns validateInput, which
 * enables Next only when the required fields are filled. Next goes through validateBirthday, then,
 * when the email is shown and filled, an ADD_EMAIL request, then submitInput, which saves locally
 * and sends EDIT_PROFILE; a success reports the age to the host activity through
 * OnPersonalInfoListener. The city comes either from SearchCityActivity or from a GPS or network
 * fix that LocationAddress geocodes, and a photo is picked through UpdateProfilePic and uploaded
 * by an AsyncTask. Permission and picker results return through isPermissionGranted and
 * onActivityResult, matched by request code or, for the city, by a city extra.
 */
package com.galridex.onboarding.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.galridex.activities.SearchCityActivity;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.interfaces.GalriDexFocusChangeListener;
import com.galridex.interfaces.GalriDexSelectionListener;
import com.galridex.interfaces.GalriDexTextWatcher;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.login.LocationAddress;
import com.galridex.models.BaseResponse;
import com.galridex.models.ProfileData;
import com.galridex.onboarding.UpdateProfilePic;
import com.galridex.onboarding.model.PersonalInfoModel;
import com.galridex.remindernew.ReminderNotificationActionActivity;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.CircleImageView;
import com.galridex.widgets.GalriDexButton;
import com.galridex.widgets.GalriDexEditText;
import com.galridex.widgets.GalriDexRadioGroup;
import com.galridex.widgets.GalriDexTextView;
import com.ibotta.android.support.pickerdialogs.SupportedDatePickerDialog;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.pelletix.OtherConditionListener;
import com.pelletix.OtherConditionsBottomSheet;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * The fragment is its own listener for clicks, text changes, birthday focus, gender selection,
 * permission results and location updates, so every callback runs on this one instance and shares
 * its fields.
 */
public class ProfileInfoFragment extends Fragment implements View.OnClickListener,
        IPermissionCheck, GalriDexTextWatcher, TextWatcher, GalriDexFocusChangeListener, GalriDexSelectionListener, LocationListener {
    public static String TAG = "ProfileInfoFragment";

    /**
     * Set in onViewCreated by casting the host activity, so the host must implement
     * OnPersonalInfoListener or that cast throws; it is called only after a successful
     * EDIT_PROFILE started by submitInput.
     */
    public OnPersonalInfoListener mCallback;

    public GalriDexEditText etFName, etLName, etEmail, etBirthday;
    public RelativeLayout cityLayout;
    public GalriDexTextView tvCity;
    public GalriDexTextView spinnerOtherConditions, fragment_info_tv_skin_condition, fragment_info_tv_other_condition, spinnerSkinCondition;
    public GalriDexTextView tvProfile,titleCity,tvCityError;
    public View locateUsLayout;

    public CircleImageView ivProfile;
    public GalriDexRadioGroup rgGender;
    public GalriDexButton btnNext;
    /**
     * Static, so the value is shared by all instances; initData and validateBirthday both write
     * the age computed from the birthday text, and sendDataToServer passes it to the host.
     */
    public static int mAge;

    public PleaseWaitDialog pleaseWait;

    /**
     * cityString, state and country are filled by splitting a comma-separated string in
     * updateCity, or with fixed values in initData for one user type.
     */
    public String cityString;
    /**
     * Starts empty rather than null because submitInput calls isEmpty and trim on it even when no
     * city was ever picked.
     */
    public String country = "";

    public String state;

    public View mView;

    /**
     * Set by any gender selection and never cleared, so validateInput treats gender as answered
     * from then on.
     */
    public boolean isGenderSelected = false;

    /**
     * optionalEmail, displayEmail and displayCity start with defaults and are overwritten in
     * initViews from preferences and shouldDisplayCity, before any listener is attached.
     */
    public boolean optionalEmail = false;
    public boolean displayEmail = true;
    public boolean displayCity = true;
    /**
     * Kept so the next OtherConditionsBottomSheet opens with the choices made last time; only
     * updateOtherConditions writes it.
     */
    public ArrayList conditions;
    public String otherCondition;

    /**
     * Attaches the given bundle as arguments; nothing in this class reads them back.
     */
    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new ProfileInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_info_fragment, container, false);
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCallback = (OnPersonalInfoListener) getActivity();
        // True for either of two user types reported by ProfileData; it must be set before
        // initViews, which decides from it whether the condition rows are shown.
        isPfizerUser = ProfileData.isPfizerUser(getContext()) || ProfileData.isGalridexDermaUser(getContext());

        if (getActivity() != null) {
            // Checked once here; getLocation uses it to refuse location updates on devices without
            // a GPS feature.
            hasGps = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
        }

        pleaseWait = new PleaseWaitDialog(getActivity(), getString(R.string.MSG_PLEASE_WAIT));
        // Order matters: initViews binds the views and sets displayEmail and displayCity, which
        // the listener helpers read to decide whether tvCity gets listeners, and initData runs
        // after them so restored text and gender reach listeners that are already attached.
        initViews();
        addTextChangeListeners();
        addFocusChangeListeners();
        addClickListeners();
        addCheckChangeListeners();
        initData();


        // When CommonMethods.getPublicAddress reports true for this activity, callWeb3jwt is
        // started through the companion of ReminderNotificationActionActivity; its outcome is not
        // used here.
        if (CommonMethods.getPublicAddress(getActivity())){
            ReminderNotificationActionActivity.Companion.callWeb3jwt(getActivity());
        }
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();

        // Offline, Next only shows a toast, so neither validation nor any request runs without a
        // network.
        if (id == R.id.fragment_info_btn_next) {
            if (CommonMethods.isNetworkAvailable(getActivity())) {
                nextClick();
            } else {
                CommonMethods.shortToast(getActivity(), getString(R.string.no_Internet_connection));
            }

        } else if (id == R.id.fragment_info_iv_profile) {
            openUploadPic();

        } else if (id == R.id.fragment_info_tv_city_value) {
            openCityActivity();
            sendOnBoardingEvent("City","");

        } else if (id == R.id.getLocation) {
            // Request code 1010 returns through isPermissionGranted or onActivityResult, and both
            // start getLocation.
            callAndroid13PermissionActivity(1010, PermissionConstant.Companion.getACCESS_FINE_LOCATION_PERMISSION());
            sendOnBoardingEvent("GetLocation","");

        } else if (id == R.id.fragment_info_tv_profile) {
            // tvProfile becomes clickable only while a photo is shown, so this removal path runs
            // only after a photo was restored in initData or picked through code 700.
            if (tvProfile .isClickable()){
                ProfileData.saveUserImage(getActivity(),"");
                ivProfile.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.ic_profile_photo));
                tvProfile.setText(R.string.info_fragment_tv_header);
                tvProfile .setClickable(false);
                sendOnBoardingEvent("RemovePic","");

                Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
                // Removal sends this fixed image path rather than an empty value; initData and
                // onActivityResult test for the same path so it is never drawn. Passing true keeps
                // sendDataToServer from calling the host's sendProfileData.
                map.put("userImage","https://cdn.example/user/user/l_1437644704.png");
                sendDataToServer(map,true);
            }

        } else if (id == R.id.spinnerOtherConditions) {
            // The sheet gets the previous conditions and free text so it reopens with them, and
            // its result goes to updateOtherConditions, which relabels the row and posts the
            // choices at once.
            new OtherConditionsBottomSheet(getActivity(), new OtherConditionListener() {
                @Override
                public void getConditions(ArrayList conditions, String otherCondition) {
                    updateOtherConditions(conditions, otherCondition);
                }
            },conditions,otherCondition).show(getFragmentManager(),"OtherConditions");
        }
    }

    /**
     * Guards Next against repeated taps while a request is in flight; it is cleared by the
     * EDIT_PROFILE and ADD_EMAIL callbacks and by an empty result from validateBirthday.
     */
    public boolean isOnclick;
    public final void nextClick() {
        if (!isOnclick) {
            isOnclick = true;
            // validateBirthday returns an empty string when the field is empty or the age is under
            // 5; only the emptiness of the result is used here, not the reformatted date it
            // returns.
            final String dob = validateBirthday(etBirthday.getText().trim());
            if (!dob.isEmpty()) {
                if (displayEmail) {
                    // A hidden email field or an optional one left blank skips ADD_EMAIL and goes
                    // straight to submitInput; otherwise the email is registered first and
                    // submitInput runs only on a 200 reply.
                    if (optionalEmail && etEmail.getText().isEmpty()) {
                        submitInput(false);
                    } else {
                        sendEmailToServer();
                    }
                } else {
                    submitInput(false);
                }
            } else {
                isOnclick=false;
            }
        }
    }

    /**
     * Code 111 is not matched in onActivityResult; the result is recognised there by a non-empty
     * city extra instead.
     */
    public final void openCityActivity() {
            Intent intent=new Intent(getActivity(), SearchCityActivity.class);
            startActivityForResult(intent, 111);
    }

    public boolean hasGps;


    /**
     * Holds the 10-second timeout posted in getLocation; updateCity clears its queue when a city
     * arrives so the timeout cannot act after a result.
     */
    public Handler handler;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public LocationManager mlocManager;
    public PleaseWaitDialog pleaseWaitDialog;

    public boolean isPfizerUser;

    /**
     * PermissionConstant reports back to isPermissionGranted on this fragment with the same
     * request code.
     */
    public void callAndroid13PermissionActivity(int requestCode, int permissionConstant){
        PermissionConstant.Companion.callPermissionActivityWithRequestCode(getActivity(),
                requestCode, permissionConstant, this);
    }

    /**
     * Receives LocationAddress's reply for the geocode started in onLocationChanged; what 1
     * carries the address text under "address", and any other value is treated as no address.
     */
    public class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress = null;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    CommonMethods.printLog("e","City: ",locationAddress);
                    break;
                default:
                    locationAddress = null;
            }

            // A null address still reaches updateCity, whose try block catches the exception from
            // equalsIgnoreCase on null, so the city stays unchanged; the locate control is hidden
            // in either case.
            updateCity(locationAddress);
            locateUsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Passed to startResolutionForResult; onActivityResult restarts getLocation when this code
     * returns RESULT_OK.
     */
    public final int REQUEST_CHECK_SETTINGS= 1001;
    /**
     * Shows a wait dialog, then either asks for location to be turned on or subscribes to both GPS
     * and network updates; the first fix lands in onLocationChanged, and if none arrives in 10
     * seconds the posted Runnable gives up. A network connection is required as well as GPS
     * because the fix is turned into a city by geocoding.
     */
    public void getLocation() {


        pleaseWaitDialog = new PleaseWaitDialog(getActivity(),
                "Please wait while fetching your current location.");
        pleaseWaitDialog.show();

        try {
            if (CommonMethods.isNetworkAvailable(getActivity())) {

                if (hasGps) {
                    mlocManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

                    boolean gpsEnabled = mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                    // With GPS off, the dialog is closed before the settings request; a SUCCESS
                    // result calls getLocation again, which opens a fresh dialog.
                    if(!gpsEnabled) {
                        if (getActivity() !=null){
                             if(pleaseWaitDialog!=null && pleaseWaitDialog.isShowing() && !getActivity().isDestroyed())
                                 pleaseWaitDialog.dismiss();
                        }

                         displayLocationSettingsRequest();

                    } else {
                        // Removing first stops repeated calls from leaving this listener
                        // registered twice; a minimum time and distance of 0 deliver the first fix
                        // as soon as either provider has one.
                        mlocManager.removeUpdates(this);
                        mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
                        mlocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);

                        handler = new Handler();

                        // Give up if no location arrives within 10 seconds
                        handler.postDelayed(new Runnable() {
                            // The dialog's visibility is the signal: onLocationChanged and
                            // updateCity dismiss it, so after a fix this check fails and no
                            // failure toast or removal happens.
                            public void run() {
                                if (getActivity() != null && pleaseWaitDialog != null && pleaseWaitDialog.isShowing() && !getActivity().isDestroyed()) {
                                    pleaseWaitDialog.dismiss();
                                    mlocManager.removeUpdates(ProfileInfoFragment.this);
                                    Toast.makeText(getActivity(), getResources().getString(R.string.fail_loc), Toast.LENGTH_SHORT).show();
                                }

                            }
                        }, 10000);
                    }
                } else {
                    // Without a GPS feature or without a network the lookup ends at once with a
                    // toast; nothing was registered, so there is nothing to remove.
                    pleaseWaitDialog.dismiss();
                    Toast.makeText(getActivity(), "GPS Not Available.", Toast.LENGTH_SHORT).show();
                }
            } else {
                pleaseWaitDialog.dismiss();
                Toast.makeText(getActivity(), getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {
            CommonMethods.printStackTrace(ignored);
        }
    }

    /**
     * Asks Play Services whether the device settings satisfy a high-accuracy request with a
     * 10-second interval and 5-second fastest interval; these values only feed the check, and the
     * actual updates come from LocationManager in getLocation.
     */
    public final void displayLocationSettingsRequest() {

        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);


        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build())
                .setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {


                        final Status status = locationSettingsResult.getStatus();
                        switch (status.getStatusCode()) {
                            case LocationSettingsStatusCodes.SUCCESS:

                                // Settings are already satisfied, so getLocation is retried; with
                                // GPS now enabled it goes on to request updates instead of coming
                                // back here.
                                getLocation();


                                break;
                            // The settings screen's result returns with REQUEST_CHECK_SETTINGS,
                            // and onActivityResult restarts getLocation on RESULT_OK.
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {

                                    // Show the dialog by calling startResolutionForResult(),
                                    // and check the result in onActivityResult().
                                    status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);

                                } catch (IntentSender.SendIntentException e) {
                                    // Ignore the error.


                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                // Location settings are not satisfied. However, we have no way to fix the
                                // settings so we won't show the dialog.


                                break;
                        }
                    }

                });

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke in a watched field recomputes whether Next is enabled.
        validateInput();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The birthday field opens the date picker on focus instead of taking typed input; the
     * picker's dismiss listener removes focus again so the next focus reopens it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            showDatePicker();
            sendOnBoardingEvent("Birthday","");
        }
    }

    public Calendar selctedCalender;
    public boolean genderSelected = false;

    /**
     * Any selection marks gender as answered. initData sets genderSelected before its own
     * setSelection, so the restored selection logs no event and clears the flag, while later user
     * taps log the chosen label.
     */
    @Override
    public void onSelected(boolean fromUser) {
        isGenderSelected = true;
        validateInput();
        if (fromUser && !genderSelected) {
            sendOnBoardingEvent("Gender",rgGender.getSelectedButtonText());
        } else {
            genderSelected = false;
        }
    }

    /**
     * 1010 is checked before RESULT_OK so its branch stands alone; the other branches all need
     * RESULT_OK and are tried in order, the city extra being matched for any code, such as 111
     * from openCityActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1010){
            if (resultCode == Activity.RESULT_OK){
                getLocation();
            }
        }else {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 700 && data != null) {
                    // UpdateProfilePic leaves the chosen image in ProfileData; it is drawn unless
                    // it is the fixed removal path, then uploaded by UploadProfilePic, which reads
                    // the same stored value.
                    if (!ProfileData.getUserImage(getActivity()).contains("user/user/l_1437644704.png")) {
                        ImagesUtils.getCircularImageDefault(getActivity().getApplicationContext(),
                                ProfileData.getUserImage(getActivity()), ivProfile, R.drawable.ic_profile_photo);
                    }
                    tvProfile.setText(R.string.info_fragment_tv_remove_photo);
                    tvProfile .setClickable(true);
                    new UploadProfilePic().execute();

                }else if (requestCode == REQUEST_CHECK_SETTINGS) {
                    getLocation();
                } else if (data!=null && data.hasExtra("city") && !TextUtils.isEmpty(data.getStringExtra("city"))) {
                    // updateCity splits the returned text into city, state and country and saves
                    // the city.
                    updateCity(data.getStringExtra("city"));
                }else if (requestCode == 9090){
                    moveToSelectPic();
                }
            }
        }
    }

    /**
     * Geocoding runs in LocationAddress, which answers on a new GeocoderHandler with what 1 on
     * success; the wait dialog closes and updates stop after this first fix, so later fixes are
     * not delivered.
     */
    @Override
    public void onLocationChanged(Location location) {
        LocationAddress.getAddressFromLocation(location.getLatitude(),
                location.getLongitude(), getActivity(),
                new GeocoderHandler(), 1);
        if (getActivity() != null && pleaseWaitDialog != null && pleaseWaitDialog.isShowing() && !getActivity().isDestroyed())
            pleaseWaitDialog.dismiss();
        mlocManager.removeUpdates(this);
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

    /**
     * A denied permission does nothing; a granted one starts the action bound to its request code,
     * 1010 for location and 9090 for the photo picker.
     */
    @Override
    public void isPermissionGranted(PermissionDataModel permissionDataModel) {
        if (permissionDataModel.isGranted()){
            if (permissionDataModel.getRequestCode() == 1010){
                getLocation();
            }else if (permissionDataModel.getRequestCode() == 9090) {
                moveToSelectPic();
            }
        }
    }


    /**
     * Runs off the main thread: reads the stored image path, compresses the image and posts it as
     * multipart form data, returning the server's reply text or "failed". onPostExecute then
     * stores the reply as the user image and pushes it with EDIT_PROFILE.
     */
    public class UploadProfilePic extends AsyncTask<Void, Void, String> {
        @Override
        public String doInBackground(Void... params) {
            try {
                // The screen height is the size handed to ImagesUtils.createBitmap for the decoded
                // photo; RGB_565 stores two bytes per pixel instead of four.
                int height = getActivity().getResources().getDisplayMetrics().heightPixels;
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap cropBitmap = ImagesUtils.createBitmap(BitmapFactory.decodeFile(ProfileData.getUserImage(getActivity()), bmOptions), height);


                try {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    if(cropBitmap==null){
                        CommonMethods.printLog("e","UpdateProfilePic","bitmap is null");
                    }
                    // A null bitmap is logged and then throws here, which the inner catch turns
                    // into "failed".
                    cropBitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                    System.out.println("bitmap.compress : ");
                    byte[] byte_arr = stream.toByteArray();

                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost("https://upload.example/upload-file/");

                    String fileExtn = ".png";

                    // The part is named File_ followed by the current epoch milliseconds and
                    // ".png", while the bytes are JPEG at quality 75.
                    String fileName = String.format(Locale.ENGLISH, "File_%d" + fileExtn, new Date().getTime());

                    ByteArrayBody bab = new ByteArrayBody(byte_arr, fileName);
                    MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                    reqEntity.addPart("file", bab);
                    httppost.setEntity(reqEntity);

                    BasicHttpParams params1 = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(params1, 60000);
                    HttpConnectionParams.setSoTimeout(params1, 60000);
                    HttpConnectionParams.setTcpNoDelay(params1, true);

                    HttpResponse conversionresponse = httpClient.execute(httppost);
                    // The reply body is read line by line and joined without line breaks before it
                    // is returned.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conversionresponse.getEntity().getContent(), StandardCharsets.UTF_8));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }

                    System.out.println("Response: " + sb + "....");
                    // Every "s_" in the reply becomes "l_", so a reply ending in "s_abc.png" is
                    // returned as "l_abc.png", with surrounding whitespace trimmed.
                    return sb.toString().replace("s_", "l_").trim();

                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                    return "failed";
                }
            }catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            return "failed";
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            // On success the reply is saved even if it is not a URL, but it goes into the
            // EDIT_PROFILE request only when it contains "http"; otherwise the request carries
            // only the base query map.
            if (!result.equals("failed")) {
                ProfileData.saveUserImage(getActivity(), result);
                Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
                if (!TextUtils.isEmpty(result) && result.contains("http")) {
                    map.put("userImage", result);
                }
                if (getActivity() != null) {
                    NetworkManager.getInstance().request(getActivity().getApplicationContext(), map, REQUEST.EDIT_PROFILE, new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST request, Response response) {
                            BaseResponse baseResponse = (BaseResponse) response.body();
                        }

                        @Override
                        public void onFailure(REQUEST request, Response response) {
                            CommonMethods.printLog("e", TAG, "Edit Profile onFailure");
                        }
                    });
                }
            }
        }
    }

    /**
     * Splits a comma-separated place: "X, Y, Z" sets cityString "X", state " Y" and country " Z",
     * keeping the leading spaces since only the city is trimmed; a single part changes only the
     * city, and "No Location" or "City not found." changes nothing. The dialog and pending timeout
     * are cleared first so neither acts after a result.
     */
    public final void updateCity(String city) {
        if (getActivity() != null && pleaseWaitDialog != null && pleaseWaitDialog.isShowing() && !getActivity().isDestroyed())
            pleaseWaitDialog.dismiss();
        try {
            if (handler!=null)
                handler.removeCallbacksAndMessages(null);
            if (!city.equalsIgnoreCase("No Location") && !city.equalsIgnoreCase("City not found.")) {
                String[] cityArray = city.split(",");
                if (cityArray.length > 0) {

                    cityString = cityArray[0].trim();
                    if (cityArray.length > 1) {
                        state = cityArray[1];
                    }

                    if (cityArray.length>2){
                        country=cityArray[2];
                    }

                    if (displayCity) {
                        tvCity.setText(cityString);
                    }
                    // Saved even when the city row is hidden, so submitInput's hidden-city branch
                    // can read it back from ProfileData.
                    ProfileData.saveUserCity(getActivity(), cityString);
                }
            }
        }catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    /**
     * Binds every view from mView, so it must run after onCreateView; it also fixes the display
     * flags that the later setup reads.
     */
    public final void initViews() {
        etFName = mView.findViewById(R.id.fragment_info_et_first_name);
        etLName = mView.findViewById(R.id.fragment_info_et_last_name);
        etEmail = mView.findViewById(R.id.fragment_info_et_email);
        // The asterisk marks email as required, matching validateInput's optionalEmail check.
        if (!isEmailOptional()) {
            etEmail.setLabelText(getString(R.string.info_fragment_label_email) + "*");
        }
        etBirthday = mView.findViewById(R.id.fragment_info_et_dob);
        tvCity = mView.findViewById(R.id.fragment_info_tv_city_value);
        tvProfile = mView.findViewById(R.id.fragment_info_tv_profile);
        rgGender = mView.findViewById(R.id.fragment_info_rg_gender);
        btnNext = mView.findViewById(R.id.fragment_info_btn_next);
        ivProfile = mView.findViewById(R.id.fragment_info_iv_profile);
        locateUsLayout = mView.findViewById(R.id.getLocation);
        cityLayout = mView.findViewById(R.id.city_layout);
        titleCity = mView.findViewById(R.id.fragment_info_tv_city);
        tvCityError = mView.findViewById(R.id.tvCityError);
        spinnerOtherConditions = mView.findViewById(R.id.spinnerOtherConditions);
        fragment_info_tv_skin_condition = mView.findViewById(R.id.fragment_info_tv_skin_condition);
        fragment_info_tv_other_condition = mView.findViewById(R.id.fragment_info_tv_other_condition);
        spinnerSkinCondition = mView.findViewById(R.id.spinnerSkinCondition);


        // Names accept letters only, and long press is turned off so no selection or paste menu
        // opens on them.
        etFName.allowCharactersOnly();
        etLName.allowCharactersOnly();
        etFName.getEditText().setLongClickable(false);
        etLName.getEditText().setLongClickable(false);
        etFName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        etLName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);



        optionalEmail = isEmailOptional();
        displayEmail = shouldDisplayEmail();
        displayCity = shouldDisplayCity();

        if (displayEmail) {
            etEmail.setVisibility(View.VISIBLE);
        } else {
            // With email hidden, last name becomes the final field, so its keyboard action is
            // Done.
            etLName.setImeOptionsForInput(EditorInfo.IME_ACTION_DONE);
            etEmail.setVisibility(View.GONE);
        }
        if (!displayCity) {
            titleCity.setVisibility(View.GONE);
            cityLayout.setVisibility(View.GONE);
        }

        // Both flagged user types get the skin condition and other condition rows.
        if (isPfizerUser) {
            spinnerOtherConditions.setVisibility(View.VISIBLE);
            fragment_info_tv_skin_condition.setVisibility(View.VISIBLE);
            fragment_info_tv_other_condition.setVisibility(View.VISIBLE);
            spinnerSkinCondition.setVisibility(View.VISIBLE);

            // Only the first of the two flagged types also has the city value and locate control
            // disabled, so its city comes from stored data.
            if (ProfileData.isPfizerUser(getContext())){
                tvCity.setEnabled(false);
                tvCity.setActivated(false);
                tvCity.setClickable(false);
                locateUsLayout.setEnabled(false);
                locateUsLayout.setActivated(false);
            }

        }

    }

    /**
     * Always true, so the city row is shown and every branch that hides it is skipped.
     */
    public final boolean shouldDisplayCity() {
        return true;
    }

    /**
     * Fills the form from ProfileData; a failure inside the try skips the rest of the restore but
     * still lets the age block after it run.
     */
    public final void initData() {
        try {
            String image = ProfileData.getUserImage(getActivity());
            // The fixed removal path is never drawn; only a real stored image is shown, and it
            // enables "remove photo".
            if (image != null && !image.isEmpty() && !image.equalsIgnoreCase("user/user/l_1437644704.png")
                    && !ProfileData.getUserImage(getActivity()).contains("user/user/l_1437644704.png")) {
                ImagesUtils.getCircularImageDefault(getActivity().getApplicationContext(),
                        ProfileData.getUserImage(getActivity()), ivProfile, R.drawable.ic_profile_photo);
                tvProfile.setText(R.string.info_fragment_tv_remove_photo);
                tvProfile.setClickable(true);
            }

            String fName = ProfileData.getFirstName(getActivity());
            if (fName != null && !fName.isEmpty()) {
                etFName.setText(fName);
            }

            String lName = ProfileData.getLastName(getActivity());
            if (lName != null && !lName.isEmpty()) {
                etLName.setText(lName);
            }

            String email = ProfileData.getUserEmail(getActivity());
            if (email != null && !email.isEmpty()) {
                etEmail.setText(email);
            }

            String birth = ProfileData.getUserDob(getActivity());
            if (birth != null && !birth.isEmpty()) {
                // Stored as yyyy-MM-dd and shown as dd-MM-yyyy, so 2001-07-09 becomes 09-07-2001;
                // a value that fails to parse is shown as stored.
                String formattedDate = parseDate(birth, "yyyy-MM-dd", "dd-MM-yyyy");
                if (formattedDate != null) {
                    etBirthday.setText(formattedDate);
                }
            }

            String gender = ProfileData.getUserGender(getActivity());
            if (gender != null && !gender.isEmpty()) {

                // Male selects the right button and female the left; any other stored text leaves
                // gender unselected.
                if (gender.equalsIgnoreCase(getString(R.string.info_fragment_rb_male))) {
                    genderSelected = true;
                    rgGender.setSelection(GalriDexRadioGroup.RADIO_GROUP_ITEM.RADIO_BUTTON_RIGHT);
                } else if (gender.equalsIgnoreCase(getString(R.string.info_fragment_rb_female))) {
                    genderSelected = true;
                    rgGender.setSelection(GalriDexRadioGroup.RADIO_GROUP_ITEM.RADIO_BUTTON_LEFT);
                }
            }


            if (displayCity) {
                String city = ProfileData.getUserCity(getActivity());
                if (city != null && !city.isEmpty()) {
                    tvCity.setText(city);
                } else if (ProfileData.isAshokaUser(getActivity())) {
                    cityString = "Sonipat";
                    state = "haryana";
                    country = "india";
                    tvCity.setText(cityString);
                }
            }
            // The label drops its asterisk for the same user type that validateInput lets skip the
            // last name.
            if(ProfileData.isAshokaUser(getActivity())) {
                etLName.setLabelText("Last Name");

            }else {
                etLName.setLabelText("Last Name*");
            }

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        // Reads the birthday back from the field: "09-07-2001" gives day 9, month 7 and year 2001,
        // and getAge(2001, 7, 10) sets mAge; an empty field splits into one part and leaves mAge
        // as it was.
        String date = etBirthday.getText();
        String[] dates = date.split("-");

        int birth_year,birth_month,birth_day;
        if (dates != null && dates.length > 2) {
            birth_day = Integer.parseInt(dates[0]);
            birth_month = Integer.parseInt(dates[1]);
            birth_year = Integer.parseInt(dates[2]);
            int ageYear = CommonMethods.getAge(birth_year, birth_month, birth_day + 1);
            mAge = ageYear;

        }
    }

    public final void addTextChangeListeners() {
        etFName.addTextChangedListener(this);
        etLName.addTextChangedListener(this);
        etEmail.addTextChangedListener(this);
        etBirthday.addTextChangedListener(this);
        if (displayCity) {
            tvCity.addTextChangedListener(this);
        }
        etFName.addTextChangedListener(this);
        etLName.addTextChangedListener(this);
        etEmail.addTextChangedListener(this);
        etBirthday.addTextChangedListener(this);
        if (displayCity) {
            tvCity.addTextChangedListener(this);
        }
        etFName.addTextChangedListener(this);
        etLName.addTextChangedListener(this);
        etEmail.addTextChangedListener(this);
        etBirthday.addTextChangedListener(this);
        if (displayCity) {
            tvCity.addTextChangedListener(this);
        }
    }

    /**
     * Only the birthday field reports focus changes, which is how the date picker opens.
     */
    public final void addFocusChangeListeners() {
        etBirthday.addFocusChangeListener(this);
    }

    public final void addClickListeners() {
        btnNext.setOnClickListener(this);
        ivProfile.setOnClickListener(this);
        locateUsLayout.setOnClickListener(this);
        if (displayCity) {
            tvCity.setOnClickListener(this);
        }
        tvProfile.setOnClickListener(this);
        // Starts unclickable; initData or a picked photo enables it, and the removal branch in
        // onClick checks it.
        tvProfile .setClickable(false);

        spinnerOtherConditions.setOnClickListener(this);
    }




    /**
     * Opens a spinner-style picker capped at five years before today, starting on the last picked
     * date or, before any pick, on the cap itself.
     */
    public final void showDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -5);
        final long maxDate = calendar.getTimeInMillis();
        int theDay;
        int theMonth;
        int theYear;
        // selctedCalender is set only by setSelectedDate, so a date restored by initData does not
        // move the picker's start.
        if (selctedCalender != null) {
            theDay = selctedCalender.get(Calendar.DAY_OF_MONTH);
            theMonth = selctedCalender.get(Calendar.MONTH);
            theYear = selctedCalender.get(Calendar.YEAR);
        } else {
            theDay = calendar.get(Calendar.DAY_OF_MONTH);
            theMonth = calendar.get(Calendar.MONTH);
            theYear = calendar.get(Calendar.YEAR);
        }
        SupportedDatePickerDialog birthDatePickerDialog = new SupportedDatePickerDialog(getActivity(), R.style.SpinnerDatePickerDialogTheme,
                (view, year, monthOfYear, dayOfMonth) -> {
                    setSelectedDate(year, monthOfYear, dayOfMonth);
                }, theYear, theMonth, theDay);

        birthDatePickerDialog.setOnDismissListener(dialog -> etBirthday.removeFocus());

        //-----------------------Setting max Date------------------------
        birthDatePickerDialog.getDatePicker().setMaxDate(maxDate);
        birthDatePickerDialog.show();
    }




    /**
     * Calendar.getInstance keeps the current time of day; only the date is formatted as
     * dd-MM-yyyy, and the calendar is kept so the next picker reopens on it.
     */
    public final void setSelectedDate(int year, int monthOfYear, int dayOfMonth) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        final Date date = calendar.getTime();
        String selectedDate = formatDate(date, "dd-MM-yyyy");
        etBirthday.setText(selectedDate);
        selctedCalender = calendar;
    }


    public final void addCheckChangeListeners() {
        rgGender.setSelectionListener(this);
    }

    public final void openUploadPic() {
        sendOnBoardingEvent("UploadPic","");
        checkCameraGalleryPermissions();
    }

    /**
     * The result arrives in isPermissionGranted or onActivityResult with code 9090, and both call
     * moveToSelectPic.
     */
    public final void checkCameraGalleryPermissions() {
        PermissionConstant.Companion.callPermissionActivityWithRequestCode(getActivity(),
                9090,
                PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION(),
                this);
    }

    public final void moveToSelectPic() {
        final Intent intent = new Intent(getActivity(), UpdateProfilePic.class);
        // These extras tell UpdateProfilePic not to push the image itself; this fragment uploads
        // it in UploadProfilePic after code 700 returns.
        intent.putExtra("skipPushToServer", true);
        intent.putExtra("isFromOnBoarding", true);
        startActivityForResult(intent, 700);
    }

    /**
     * Recomputes the state on each call, so Next is enabled only when every check below passes;
     * age and email validity are checked later, in nextClick and by ADD_EMAIL.
     */
    public final void validateInput() {
        boolean hasValidData = true;
        // A blank name or one starting with "." counts as missing, so ".Sam" keeps Next disabled.
        if (etFName.getText().trim().isEmpty() || etFName.getText().trim().startsWith(".")) {
            hasValidData = false;
        }

        // One user type stored in ProfileData may leave the last name empty.
        if (!ProfileData.isAshokaUser(getActivity())) {
            if (etLName.getText().trim().isEmpty() || etLName.getText().trim().startsWith(".")) {
                hasValidData = false;
            }

        }

        if (displayEmail) {
            if (!optionalEmail && etEmail.getText().trim().isEmpty()) {
                hasValidData = false;
            }
        }


        if (etBirthday.getText().trim().isEmpty()) {
            hasValidData = false;
        }

        if (displayCity) {
            if (tvCity.getText().toString().trim().isEmpty()) {
                hasValidData = false;
            }
        }

        if (!isGenderSelected) {
            hasValidData = false;
        }
        btnNext.setEnabled(hasValidData);
    }

    /**
     * Read through CommonMethods.getPreferences with type argument 0 and cast to boolean, so the
     * stored value must be a boolean.
     */
    public final boolean isEmailOptional() {
        return (boolean) CommonMethods.getPreferences(getActivity(), "isEmailOptional", 0);
    }

    public final boolean shouldDisplayEmail() {
        return (boolean) CommonMethods.getPreferences(getActivity(), "key_is_display_email", 0);
    }





    /**
     * The flag only decides whether the wait dialog is shown; sendEmailToServer passes true
     * because its dialog is already up. EDIT_PROFILE below is sent in both cases with
     * skipPushToServer false, so a success always reaches the host.
     */
    public final void submitInput(boolean skipPushToServer) {
        if (!skipPushToServer) {
            pleaseWait.show();
        }
        // The local save happens before the request, so ProfileData holds the edits even if
        // EDIT_PROFILE fails.
        saveData();
        PersonalInfoModel personalInfoModel = new PersonalInfoModel();
        personalInfoModel.setName(etFName.getText().trim());
        personalInfoModel.setLastName(etLName.getText().trim());
        personalInfoModel.setEmail(etEmail.getText().trim());
        // parseDate turns 09-07-2001 into 2001-07-09; saveData applies the same conversion.
        personalInfoModel.setDob(parseDate(etBirthday.getText().trim(), "dd-MM-yyyy", "yyyy-MM-dd"));
        personalInfoModel.setGender(rgGender.getSelectedButtonText());
        personalInfoModel.setUserImage(ProfileData.getUserImage(getActivity()));
        personalInfoModel.setAddress("");


        // With the city row hidden, the value saved earlier by updateCity is used.
        if (displayCity) {
            personalInfoModel.setCity(tvCity.getText().toString().trim());
        } else {
            personalInfoModel.setCity(ProfileData.getUserCity(getActivity()));
        }

        personalInfoModel.setState(state);

            // These fallbacks fill only the model's country; the request map below uses its own
            // value.
            if (country.isEmpty() && ProfileData.isNhsUser(getContext())) {
                personalInfoModel.setCountry("United Kingdom");

            } else if (!country.isEmpty()) {
                personalInfoModel.setCountry(country);
            } else {
                personalInfoModel.setCountry("India");
            }




        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();

        map.put("name", personalInfoModel.getName());
        map.put("lastName", personalInfoModel.getLastName());
        map.put("email", personalInfoModel.getEmail());
        map.put("gender", personalInfoModel.getGender());
        // This local shadows the country field. The request takes the chosen country, or the
        // stored one when none was chosen, not the model's fallbacks.
        String country =  this.country.trim().isEmpty() ? ProfileData.getUserCountry(getActivity()) : this.country.trim();
        map.put("country", country);
        map.put("city", personalInfoModel.getCity());
        map.put("address", personalInfoModel.getAddress());
        // Height, distance and postal code are not set on the model here, so the map receives
        // whatever PersonalInfoModel holds by default.
        map.put("heightUnitPreference", personalInfoModel.getHeightUnitPreference());
        map.put("distanceUnitPreference", personalInfoModel.getDistanceUnitPreference());
        map.put("postalCode", personalInfoModel.getPostalCode());
        map.put("userImage", personalInfoModel.getUserImage());
        map.put("dob", personalInfoModel.getDob());
        map.put("state", personalInfoModel.getState());

        sendDataToServer(map, false);

    }

    /**
     * Queues EDIT_PROFILE with the given map; both callbacks reopen Next and close the wait dialog
     * while the activity is alive, and only a success with skipPushToServer false tells the host
     * the age.
     */
    public void sendDataToServer(Map map, boolean skipPushToServer) {
        if (getActivity() != null) {
            NetworkManager.getInstance().request(getActivity().getApplicationContext(), map, REQUEST.EDIT_PROFILE, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    // The response body is read but not inspected, so any reply that reaches
                    // onSuccess counts as success here.
                    isOnclick=false;
                    BaseResponse personalResponse= (BaseResponse) response.body();
                    if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed() && pleaseWait.isShowing()) {
                        pleaseWait.dismiss();
                    }
                    if (!skipPushToServer) {
                        mCallback.sendProfileData(mAge);
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    isOnclick=false;
                    if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed() && pleaseWait.isShowing()) {
                        pleaseWait.dismiss();
                    }
                }
            });
        }

        // Runs right after the request is queued, without waiting for its result, and also when
        // there was no activity to send it.
        sendGoalServer();
    }

    public final void sendGoalServer(){
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        // Only for one user type, a single fixed goal entry is posted as a JSON array string under
        // "data"; for other users this method sends nothing.
        if (ProfileData.isAshokaUser(getActivity())) {
            JSONArray userPlanList = new JSONArray();
            JSONObject mainObject = new JSONObject();
            try {
                mainObject.put("goalName", "Fit & Active");
                mainObject.put("userDefine", "Y");
                userPlanList.put(mainObject);

            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            map.put("data", userPlanList.toString());


            NetworkManager.getInstance().request(getActivity().getApplicationContext(), map, REQUEST.SET_USER_GOALS, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {

                }

                @Override
                public void onFailure(REQUEST request, Response response) {

                }
            });
        }
    }

    /**
     * Saves trimmed values with the birth date converted to yyyy-MM-dd; address is saved empty,
     * and state may be null when no place string had a second part.
     */
    public final void saveData() {
        ProfileData.saveFirstName(getActivity(), etFName.getText().trim());
        ProfileData.saveLastName(getActivity(), etLName.getText().trim());
        ProfileData.saveUserEmail(getActivity(), etEmail.getText().trim());
        ProfileData.saveUserDob(getActivity(), parseDate(etBirthday.getText().trim(), "dd-MM-yyyy", "yyyy-MM-dd"));
        ProfileData.saveUserGender(getActivity(), rgGender.getSelectedButtonText().trim());
        ProfileData.saveUserAddress(getActivity(), "");
        if (displayCity) {
            ProfileData.saveUserCity(getActivity(), tvCity.getText().toString().trim());
        }
        ProfileData.saveUserState(getActivity(), state);
    }

    /**
     * Converts between patterns in the default locale; on ParseException the input comes back
     * unchanged, so "abc" stays "abc".
     */
    public final String parseDate(String sourceDate, String sourceFormat, String targetFormat) {
        try {
            Date date = new SimpleDateFormat(sourceFormat, Locale.getDefault()).parse(sourceDate);
            return formatDate(date, targetFormat);
        } catch (ParseException pe) {
            CommonMethods.printStackTrace(pe);
        }
        return sourceDate;
    }

    public final String formatDate(Date date, String targetFormat) {
        return new SimpleDateFormat(targetFormat, Locale.getDefault()).format(date);
    }

    /**
     * Expects the dd-MM-yyyy text shown in etBirthday. For "24-03-1990" it calls getAge(1990, 3,
     * 25); an age of 5 or more is saved under two keys and "1990-3-24" is returned without zero
     * padding, while an age under 5 shows a toast and returns an empty string. An exception leaves
     * the input as the return value.
     */
    public final String validateBirthday(String dateBirth) {
        try {
            // These values show a prompt and are returned as they are, so only the empty one stops
            // nextClick.
            if (dateBirth.equals("") || dateBirth.equals("0000-00-00") || dateBirth.equals("0") || dateBirth.equals("age")) {
                CommonMethods.shortToast(getActivity(), "Please select your date of birth");
            } else {
                String[] arrDate = dateBirth.split("-");

                int birth_day = Integer.parseInt(arrDate[0]);
                int birth_month = Integer.parseInt(arrDate[1]);
                int birth_year = Integer.parseInt(arrDate[2]);

                int ageYear = CommonMethods.getAge(birth_year, birth_month, birth_day + 1);
                mAge = ageYear;
                if (ageYear < 5) {
                    Toast.makeText(getActivity(), "Acme Player must be at least 5 years old.", Toast.LENGTH_SHORT).show();
                    dateBirth = "";
                } else {
                    String strAge = Integer.toString(ageYear);

                    ProfileData.saveUserAge(getActivity(), strAge);
                    CommonMethods.saveIntPreferences(getActivity(), "band_age", Integer.parseInt(strAge));

                    dateBirth = birth_year + "-" + birth_month + "-" + birth_day;
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        return dateBirth;
    }

    /**
     * Registers the typed email through ADD_EMAIL; a 200 code saves it and continues to
     * submitInput, otherwise the server's message or a default error is shown on the field. Every
     * callback clears isOnclick so Next can be tapped again.
     */
    public final void sendEmailToServer() {
        final String email = etEmail.getText().trim();
        pleaseWait.show();
        try {
            Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
            map.put("email", email);
            if (getActivity() != null) {
                NetworkManager.getInstance().request(getActivity().getApplicationContext(), map, REQUEST.ADD_EMAIL, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        isOnclick=false;
                        CommonMethods.printLog("e", TAG, "add email : success");
                        BaseResponse responseModel = (BaseResponse) response.body();
                        if (responseModel != null) {
                            if (responseModel.getCode() == 200) {
                                ProfileData.saveUserEmail(getActivity(), email);
                                // The wait dialog stays open; submitInput(true) does not reopen
                                // it, and sendDataToServer's callbacks close it.
                                submitInput(true);
                            } else {
                                pleaseWait.dismiss();
                                if (responseModel.getData() != null && !TextUtils.isEmpty(responseModel.getData().getMessage())) {
                                    etEmail.setError(responseModel.getData().getMessage());
                                } else {
                                    etEmail.setError(R.string.err_msg_email);
                                }
                            }
                        } else {
                            pleaseWait.dismiss();
                            etEmail.setError(R.string.err_msg_email);
                        }
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                        isOnclick=false;
                        pleaseWait.dismiss();
                        CommonMethods.printLog("e", TAG, "add email : failed");
                    }
                });
            }
        } catch (Exception ignored) {
            CommonMethods.printStackTrace(ignored);
            pleaseWait.dismiss();
        }
    }

    /**
     * Logs each step under category "Onboarding" and screen "PersonalDetails" through the
     * analytics helper, with value 0.
     */
    public final void sendOnBoardingEvent(String event, String event_label) {
        ClevertapFirebaseAnalyticsUtils.sendBoardingEvent(getActivity(),
                0, "Onboarding", "PersonalDetails",event ,event_label );
    }

    /**
     * The host gets the age from mAge after EDIT_PROFILE succeeds.
     */
    public interface OnPersonalInfoListener {
        void sendProfileData(int mAge);
    }

    /**
     * Stores the choices, builds the row label and posts them at once with UPDATE_SKIN_CONDITIONS.
     * With conditions A and B and no free text the label is "A, B"; with free text C it becomes
     * "A, B, C"; with nothing chosen the default label returns.
     */
    public final void updateOtherConditions(ArrayList conditions, String otherCondition) {
        this.conditions = conditions;
        this.otherCondition = otherCondition;
        JSONArray skinConditionsArr = new JSONArray();
        String otherConcerns = "";
        if (conditions != null && conditions.size() > 0) {
            for (int i = 0; i < conditions.size(); i++) {
                skinConditionsArr.put(conditions.get(i));
                // Each entry is cast to String for the label, while the JSON array receives the
                // raw entries.
                otherConcerns += (String) conditions.get(i) + ", ";

            }
        }
        if (!TextUtils.isEmpty(otherCondition)) {
            otherConcerns += otherCondition;
        } else {
            // Without free text, trimming leaves a trailing comma that the next step removes, so
            // "A, B, " becomes "A, B".
            otherConcerns = otherConcerns.trim();
            if (otherConcerns.endsWith(",")) {
                otherConcerns = otherConcerns.substring(0, otherConcerns.length() - 1);
            }
        }
        if (!TextUtils.isEmpty(otherConcerns)) {
            spinnerOtherConditions.setText(otherConcerns);
        } else {
            spinnerOtherConditions.setText(R.string.other_conditions);
        }


        // The same data is sent twice: as separate skinCondition and otherConditions fields and as
        // one JSON object under "data".
        JSONObject mainObject = new JSONObject();
        try {
            mainObject.put("skinCondition", skinConditionsArr);
            mainObject.put("otherConditions", otherCondition);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        Map<String, Object> requestData = NetworkManager.getInstance().getRequestQueryMap();
        requestData.put("skinCondition", skinConditionsArr.toString());
        requestData.put("otherConditions", otherCondition);
        requestData.put("data", mainObject.toString());
        NetworkManager.getInstance().request(getActivity().getApplicationContext(), requestData,
                REQUEST.UPDATE_SKIN_CONDITIONS, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        BaseResponse baseResponse = (BaseResponse) response.body();
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {

                    }
                });
    }


}
