/*
 * Builds a logging form whose layout comes from the server and submits what the user enters.
 * onCreate fetches the page configuration, and the first field's possible values fill the top type
 * spinner. Choosing a type looks up that type's field list, and setDataFromDropDown inflates one
 * row per field. Each row writes into shared activity state: inputValues, members,
 * spinnerSelectedItem, dateString/timeString, and serverImageUrl (filled by a background upload).
 * A location listener keeps address current. Submit runs validaion, and only if it passes does
 * saveLoggingPage turn that state into one JSON string sent under "data".
 */
package com.galridex.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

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
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.FieldTypeConstant;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.models.BaseResponse2;
import com.galridex.models.FetchLoggingPageData;
import com.galridex.models.FetchLoggingPageResponse;
import com.galridex.models.FieldsData;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.PathUtil;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Permission results arrive through isPermissionGranted, and the back arrow arrives through
 * onUpNavigation; both come from the two implemented interfaces.
 */
public class NcvAddActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, IPermissionCheck {
    /**
     * onActivityResult compares against this code to tell a camera or gallery result apart from
     * the permission (1010, 2020), location-settings (1) and contact-pick (3003) results.
     */
    public final int OPEN_CAMERA_OR_GALLERY_INTENT = 1003;
    /**
     * Used as the log tag when the upload finds no decodable bitmap.
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * Backs the top type spinner; fetchLoggingPage appends the first field's possible values with
     * addAll rather than replacing them.
     */
    public List arrayAdapter = new ArrayList();
    /**
     * The fields of the currently chosen type, taken from getFieldsData() by the spinner's item
     * text; validaion walks it and resetForm rebuilds the rows from it.
     */
    public ArrayList fieldsDataArrayList = new ArrayList<>();
    /**
     * Null until fetchLoggingPage succeeds; the type spinner only gets an adapter after this is
     * assigned, so selection events read a loaded value.
     */
    public FetchLoggingPageData fetchLoggingPageData;
    public Spinner spinner;
    public View view_spinner;
    public Context mContext;
    public LinearLayout lytDynamicFields;
    public ImageView imgCamera;
    /**
     * selectedItem is sent as loggingType, localImageUrl is the file path the upload reads,
     * serverImageUrl is the upload's response text, and dateString/timeString hold "yyyy-MM-dd"
     * and "HH:mm" text.
     */
    public String selectedItem, localImageUrl, serverImageUrl, dateString, timeString;
    /**
     * Set by openImageIntent to the file the camera app should write; a gallery result replaces it
     * with the picked content Uri.
     */
    public Uri outputFileUri;
    /**
     * Maps field name to current text for EDIT_TEXT rows; a key only appears after that field's
     * first text change, which validaion relies on through containsKey.
     */
    public HashMap inputValues = new HashMap();
    /**
     * Maps "member" plus a generated view id to a JSONObject with "name" and "mobile", one entry
     * per member row that has been typed into.
     */
    public HashMap members = new HashMap();
    /**
     * editTextAdreess is the EditText of the "location" row; the two contact fields are where the
     * next contact-pick result (request 3003) is written.
     */
    public EditText editTextAdreess, contactEditText, contactMobileEditText;
    public LocationManager mlocManager;
    /**
     * Becomes true once a non-empty geocoded address has been put into the location field, after
     * which new fixes stop writing into it.
     */
    public boolean isLocationIsSet;
    /**
     * Latest first address line from the geocoder; it prefills the location row, is sent as
     * "location", and is the validation fallback for an unedited location field.
     */
    public String address = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ncv_add);
        mContext = NcvAddActivity.this;
        setToolbar(NAVTYPE.BACK, "LOGGING");
        setNavigationListener(this);
        view_spinner = findViewById(R.id.lyt_types_spinner);
        lytDynamicFields = findViewById(R.id.lytDynamicFields);
        spinner = findViewById(R.id.types_spinner);
        // The request is asynchronous; setListener can run before data arrives because the type
        // spinner has no items until the success callback gives it an adapter.
        fetchLoggingPage(mContext);
        setListener();

        // Records a page-visit analytics event for this screen.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("NCVLOGGING", "", "Features"));

        // Runtime location permission request
        callAndroid13PermissionActivity(1010, PermissionConstant.Companion.getACCESS_FINE_LOCATION_PERMISSION());
    }

    // Android 13 Permission
    public void callAndroid13PermissionActivity(int requestCode, int permissionType) {
        // The permission helper reports back to isPermissionGranted with the same request code;
        // 1010 leads to askLocationPermission and 2020 to openImageIntent.
        PermissionConstant.Companion.callPermissionActivityWithRequestCode(this, requestCode, permissionType, this);
    }

    public final void setListener() {
        view_spinner.setOnClickListener(spinnerClickListener);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The visible item text is itself the key into getFieldsData().
                selectedItem = parent.getItemAtPosition(position).toString();
                fieldsDataArrayList = fetchLoggingPageData.getFieldsData().get(selectedItem);
                // A type with no entry in the map leaves the previously built rows on screen.
                if (fieldsDataArrayList != null) {
                    setDataFromDropDown(fieldsDataArrayList);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network save only happens when validaion returns true.
                saveLoggingPage(NcvAddActivity.this, false);
            }
        });
    }

    /**
     * Only reads the tapped view's id.
     */
    public final View.OnClickListener spinnerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
        }
    };

    /**
     * Holds the chosen strings from every LIST field, checkbox groups and single spinners alike,
     * in one shared list that is sent as "bodySymptoms".
     */
    public ArrayList spinnerSelectedItem = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mlocManager is only assigned once askLocationPermission reaches a device with GPS, so
        // this guard covers the case where updates were never requested.
        if (mlocManager != null && locationListener != null) {
            mlocManager.removeUpdates(locationListener);
        }

    }

    /**
     * Registered in askLocationPermission for network-provider updates at most every 10 seconds or
     * 1 metre.
     */
    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                final Geocoder geocoder = new Geocoder(NcvAddActivity.this, Locale.getDefault());
                List<Address> addresses = new ArrayList<>();
                try {
                    addresses = geocoder.getFromLocation(
                            location.getLatitude(), location.getLongitude(),
                            1); // Here 1 represents max location result to returned
                    // Only the first address line of the single requested result is used; an empty
                    // result list leaves address unchanged.
                    if (addresses.size() > 0) {
                        address = addresses.get(0).getAddressLine(0);
                        if (editTextAdreess != null) {
                            // The field is filled only when it is blank and no address has been
                            // placed yet, so text the user typed is kept.
                            if (TextUtils.isEmpty(editTextAdreess.getText().toString().trim())) {
                                if (!isLocationIsSet) {
                                    CommonMethods.printLog("e", "Jordan ", address);
                                    // Unlike the prefill in setDataFromDropDown, this setText
                                    // fires the row's TextWatcher, so the address also lands in
                                    // inputValues under "location".
                                    editTextAdreess.setText(address);
                                    // The flag stays false for an empty address line, so a later
                                    // fix can still fill the field.
                                    if (!address.equalsIgnoreCase("")) {
                                        isLocationIsSet = true;
                                    }
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    CommonMethods.printStackTrace(e);
                }
                CommonMethods.printLog("e", "onLocationChanged", "lat: " + location.getLatitude() + " lng: " + location.getLongitude());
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
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the location-settings dialog from displayLocationSettingsRequest. The
        // permission flow reruns only when the user accepted it.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                callAndroid13PermissionActivity(1010, PermissionConstant.Companion.getACCESS_FINE_LOCATION_PERMISSION());
            }
        } else if (resultCode == RESULT_OK) {
            if (requestCode == OPEN_CAMERA_OR_GALLERY_INTENT) {
                Bitmap photo = null;
                final boolean isCamera;
                // No result Intent or no data Uri means the camera wrote to the EXTRA_OUTPUT file.
                // A Uri with no action, as a gallery pick returns, means gallery; otherwise the
                // action is compared with ACTION_IMAGE_CAPTURE.
                if (data == null || data.getData() == null) {
                    isCamera = true;
                } else {
                    final String action = data.getAction();
                    if (action == null) {
                        isCamera = false;
                    } else {
                        isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                    }
                }
                try {
                    localImageUrl = PathUtil.getPath(this, outputFileUri);
                } catch (Exception e) {
                    localImageUrl = CommonMethods.getPath(this, outputFileUri);
                }
                if (isCamera) {
                    Bitmap selectedImage = null;
                    try {
                        // On an IOException while reading the camera file, the user gets a toast
                        // and the method returns, so nothing is saved or uploaded.
                        selectedImage = ImagesUtils.createFoodBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), outputFileUri));
                    } catch (IOException e) {
                        CommonMethods.printStackTrace(e);
                        CommonMethods.shortToast(this, getString(R.string.something_went_wrong));
                        return;
                    }
                    ImagesUtils.convertBitmapRGB_565(selectedImage, Bitmap.Config.RGB_565);
                    try {

                        // The EXIF orientation of the camera file decides how rotateBitmap turns
                        // the image; if the EXIF read fails, the unrotated bitmap is kept.
                        ExifInterface ei = new ExifInterface(CommonMethods.getPath(this, outputFileUri));
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        photo = CommonMethods.rotateBitmap(selectedImage, orientation);
                    } catch (IOException e) {
                        CommonMethods.printStackTrace(e);
                        photo = selectedImage;
                    }


                } else {
                    // In this branch data and its Uri are non-null, because isCamera is only false
                    // when data.getData() returned a Uri.
                    outputFileUri = data == null ? null : data.getData();


                    Uri selectedImag = data.getData();
                    Bitmap selectedImage = null;
                    try {
                        // As in the camera branch, a read failure shows a toast and stops before
                        // any upload.
                        selectedImage = ImagesUtils.createFoodBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImag));
                    } catch (IOException e) {
                        CommonMethods.printStackTrace(e);
                        CommonMethods.shortToast(this, getString(R.string.something_went_wrong));
                        return;
                    }
                    ImagesUtils.convertBitmapRGB_565(selectedImage, Bitmap.Config.RGB_565);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    photo = selectedImage;
                }


                // The preview is shown only when the current form built an ATTACHMENTS row.
                if (imgCamera != null) {
                    imgCamera.setImageBitmap(photo);
                }

                // Save the picked image to a local temp file before upload
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Camera and gallery images both end up as a quality-100 JPEG in memory before
                // being written to disk.
                photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                // The upload always reads this re-encoded JPEG copy, named by the current time in
                // milliseconds, under files/GalriDex/temp. mkdirs creates the folder on first use.
                File file = new File(getFilesDir().getPath() + File.separator + "GalriDex" + File.separator + "temp" + File.separator + Calendar.getInstance().getTimeInMillis() + ".jpg");
                file.getParentFile().mkdirs();
                try {
                    // Write failures are only logged; the path below is still set and the upload
                    // still starts.
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(baos.toByteArray());
                    fos.close();
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
                Uri localUri = Uri.fromFile(file);
                // The upload task reads this path, so it must be set before execute.
                localImageUrl = CommonMethods.getPath(this, localUri);

                // The upload finishes later on its own; until onPostExecute runs, serverImageUrl
                // keeps its previous value.
                new UploadProfilePic().execute();
            } else if (requestCode == 1010) {
                // The 1010 and 2020 codes coming back here with RESULT_OK trigger the same actions
                // as the matching isPermissionGranted branches.
                askLocationPermission(locationListener);
            } else if (requestCode == 2020) { // Open Image Intent
                openImageIntent();
            } else if (requestCode == 3003) {
                // The contact list screen returns "name" and "mobile" extras.
                String name = data.getExtras().getString("name");
                String mobile = data.getExtras().getString("mobile");

                // contactEditText is only reassigned when a member row starts the pick; a
                // mobile-only row passes null and leaves it as it was.
                if (contactEditText != null) {
                    contactEditText.setText(name);
                }
                if (contactMobileEditText != null) {
                    contactMobileEditText.setText(mobile);
                }
            }
        }
    }

    // Permission result callback
    @Override
    public void isPermissionGranted(PermissionDataModel permissionDataModel) {
        // A denied permission does nothing further.
        if (permissionDataModel.isGranted()) {
            if (permissionDataModel.getRequestCode() == 1010) {
               askLocationPermission(locationListener);
            } else if (permissionDataModel.getRequestCode() == 2020) {
                openImageIntent();
            }
        }
    }

    /**
     * Upload Image on server And set Image Code
     */

    public class UploadProfilePic extends AsyncTask<Void, Void, String> {

        /**
         * Created in onPreExecute and dismissed again in onPostExecute when it exists.
         */
        public PleaseWaitDialog pleaseWaitDialog;

        @Override
        public void onPreExecute() {
            pleaseWaitDialog = new PleaseWaitDialog(NcvAddActivity.this, "Please Wait");
            pleaseWaitDialog.dismiss();
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... params) {
            // Runs off the main thread and reads localImageUrl at the moment the task starts.
            return uploadImageMethod(localImageUrl);
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // uploadImageMethod returns null when anything throws. In that case no attachment
            // URL is kept.
            serverImageUrl = result;
            if (pleaseWaitDialog != null)
                pleaseWaitDialog.dismiss();
        }
    }


    /**
     * Decodes the file as RGB_565, re-encodes it as JPEG at quality 90, and posts it as the
     * multipart part "file". The whole response body is then turned into the returned text.
     */
    public final String uploadImageMethod(String path) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // decodeFile returns null for a missing or undecodable file; the compress call below
            // then throws, and the catch turns that into a null result.
            bitmap = BitmapFactory.decodeFile(path, options);

            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                if (bitmap == null) {
                    CommonMethods.printLog("e", TAG, "bitmap is null");
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                byte[] imageInByte = bos.toByteArray();

                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost("https://files.example/upload-file/");

                // Each upload gets a distinct name from the current epoch milliseconds.
                String fileName = String.format(Locale.ENGLISH, "File_%d.png", new Date().getTime());

                ByteArrayBody imagePart = new ByteArrayBody(imageInByte, fileName);
                MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                entity.addPart("file", imagePart);

                post.setEntity(entity);

                HttpParams params = new BasicHttpParams();

                /*connection and socket timeouts*/
                int timeoutConnection = 60000;
                HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
                int timeoutSocket = 60000;
                HttpConnectionParams.setSoTimeout(params, timeoutSocket);
                HttpConnectionParams.setTcpNoDelay(params, true);

                HttpResponse httpResponse = client.execute(post);
                HttpEntity httpEntity = httpResponse.getEntity();

                BufferedReader reader = new BufferedReader(new InputStreamReader(httpEntity.getContent(), StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine drops line breaks, so a multi-line body is joined into one string.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                System.out.println("Response: " + sb);
                String url = sb.toString();
                // Every "s_" in the response becomes "l_"; for example the body "s_12" comes back
                // as "l_12".
                url = url.replace("s_", "l_");
                path = url;

            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
                path = null;
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            path = null;
        }

        // This is the server text on success, or null if any step threw.
        return path;

    }


    /**
     * Clears every piece of shared form state first, so values from the previous type cannot reach
     * submission. It then adds rows in field order, choosing the row kind from the field type; a
     * type matching none of the branches adds no row.
     */
    public final void setDataFromDropDown(ArrayList<FieldsData> fieldsData) {
        LayoutInflater inflater = getLayoutInflater();
        lytDynamicFields.removeAllViews();
        inputValues.clear();
        members.clear();
        spinnerSelectedItem.clear();
        // These start empty, and a DATE_TIME row then sets them to the current date and time;
        // without such a row they stay empty.
        dateString = "";
        timeString = "";
        for (int index = 0; index < fieldsData.size(); index++) {
            final FieldsData fieldsDataParticular = fieldsData.get(index);
            if (fieldsData.get(index).getFieldType().equals(FieldTypeConstant.EDIT_TEXT)) {
                View row = inflater.inflate(R.layout.ncv_row_edittext, lytDynamicFields, false);
                EditText editText = row.findViewById(R.id.editMobile);
                ImageView callImage = row.findViewById(R.id.callImage);

                // The location row is prefilled before its TextWatcher is attached, so this
                // prefill does not enter inputValues.
                if (fieldsData.get(index).getFieldName().equals("location")) {
                    editTextAdreess = editText;
                    editText.setText(address);
                    callImage.setVisibility(View.GONE);
                } else if (fieldsData.get(index).getFieldName().equals("mobile")) { // Show read contact for only mobile
                    callImage.setVisibility(View.VISIBLE);

                    // The mobile row gets a phone keyboard and accepts only digits and '+'.
                    editText.setInputType(InputType.TYPE_CLASS_PHONE);
                    editText.setKeyListener(DigitsKeyListener.getInstance("0123456789+"));

                    callImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Passing null as the name target means a pick from this row fills
                            // only the number.
                            callReadContact(editText, null);
                        }
                    });
                } else {
                    callImage.setVisibility(View.GONE);
                }

                editText.setHint(fieldsDataParticular.getLabel());

                // Both callbacks store the same full text under the field name, so the map always
                // ends up with the latest text.
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        inputValues.put(fieldsDataParticular.getFieldName(), s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        inputValues.put(fieldsDataParticular.getFieldName(), s.toString());
                    }
                });
                lytDynamicFields.addView(row);

                // A divider follows each text row, and only text rows.
                View view = inflater.inflate(R.layout.ncv_divider, lytDynamicFields, false);
                lytDynamicFields.addView(view);
            } else if (fieldsData.get(index).getFieldType().equals(FieldTypeConstant.PERSONAL_INFO)) {
                View row = inflater.inflate(R.layout.ncv_row_member, lytDynamicFields, false);
                LinearLayout lytMembers = row.findViewById(R.id.lytMembers);
                // Every personal-info row starts with one member input; the plus icon adds more
                // only for multi-selectable fields.
                addMember(inflater, lytMembers, fieldsData.get(index));
                if (fieldsDataParticular.isMultiSelectable()) {
                    row.findViewById(R.id.icPlus).setVisibility(View.VISIBLE);
                    // The index is copied into a final local so the click lambda can capture it.
                    final int position = index;
                    row.findViewById(R.id.icPlus).setOnClickListener(v -> {
                        addMember(inflater, lytMembers, fieldsData.get(position));
                    });
                } else {
                    row.findViewById(R.id.icPlus).setVisibility(View.GONE);
                }
                lytDynamicFields.addView(row);
            } else if (fieldsData.get(index).getFieldType().equals(FieldTypeConstant.DATE_TIME)) {
                View dateTimeView = inflater.inflate(R.layout.ncv_row_date, lytDynamicFields, false);
                // Every DATE_TIME row writes the one shared dateString/timeString pair, so with
                // several such rows the last one set is what gets sent.
                if (dateTimeView != null) {
                    lytDynamicFields.addView(dateTimeView);
                    View lytDate = dateTimeView.findViewById(R.id.dateLayout);
                    View lytTime = dateTimeView.findViewById(R.id.timeLayout);

                    TextView textView1 = dateTimeView.findViewById(R.id.dateTextView);
                    TextView textView2 = dateTimeView.findViewById(R.id.timeTextView);
                    Calendar newCalendar = Calendar.getInstance();
                    DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            // Only the date part of this Calendar is formatted, so the time of day
                            // it keeps has no effect.
                            newDate.set(year, monthOfYear, dayOfMonth);
                            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            dateString = dateFormatter.format(newDate.getTime());
                            textView1.setText(dateString);
                        }

                    }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    // The upper bound is the current moment, so dates after today cannot be
                    // picked.
                    datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                    dateString = dateFormatter.format(newCalendar.getTime());
                    textView1.setText(dateString);
                    int currentHour = newCalendar.get(Calendar.HOUR_OF_DAY);
                    int currentMinute = newCalendar.get(Calendar.MINUTE);
                    int currentSecond = newCalendar.get(Calendar.SECOND);
                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            // Hours and minutes are zero-padded to two digits: 9 h 5 min gives
                            // "09:05".
                            String mint = (selectedMinute < 10) ? "0" + selectedMinute : "" + selectedMinute;
                            String hour = (selectedHour < 10) ? "0" + selectedHour : "" + selectedHour;
                            timeString = hour + ":" + mint;
                            textView2.setText(timeString);
                        }
                    }, currentHour, currentMinute, true);//Yes 24 hour time
                    mTimePicker.setTitle("Select Time");
                    String mint = (currentMinute < 10) ? "0" + currentMinute : "" + currentMinute;
                    String hour = (currentHour < 10) ? "0" + currentHour : "" + currentHour;
                    timeString = hour + ":" + mint;
                    textView2.setText(timeString);

                    lytDate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            datePickerDialog.show();
                        }
                    });

                    lytTime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mTimePicker.show();
                        }
                    });
                }


            } else if (fieldsData.get(index).getFieldType().equals(FieldTypeConstant.ATTACHMENTS)) {
                View row = inflater.inflate(R.layout.ncv_row_photo, lytDynamicFields, false);
                // With several ATTACHMENTS fields, imgCamera points at the last row built, so
                // every picked image is previewed there.
                imgCamera = row.findViewById(R.id.imgCamera);
                lytDynamicFields.addView(row);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The camera chooser only opens once the camera and media permission
                        // result (code 2020) comes back granted.
                        callAndroid13PermissionActivity(2020, PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION());
                    }
                });
            } else if (fieldsData.get(index).getFieldType().equals(FieldTypeConstant.LIST)) {
                View row;
                // A multi-selectable LIST becomes a checkbox group; otherwise it becomes a
                // single-choice spinner.
                if (fieldsDataParticular.isMultiSelectable()) {
                    row = inflater.inflate(R.layout.ncvc_row_checkbox_group, lytDynamicFields, false);
                    LinearLayout checkBoxes = row.findViewById(R.id.checkBoxes);
                    TextView tvTitle = row.findViewById(R.id.tvTitle);
                    tvTitle.setText(fieldsDataParticular.getLabel());
                    for (String item : fieldsDataParticular.getPossibleValues()) {
                        // The row is passed only for layout parameters; the checkbox is attached
                        // to the inner checkBoxes container.
                        View inflate = inflater.inflate(R.layout.ncv_checkbox_item, (LinearLayout) row, false);
                        CheckBox checkBox = (CheckBox) inflate;
                        checkBox.setText(item);
                        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            String buttonString = buttonView.getText().toString();
                            if (isChecked) {
                                // Checking adds the label once, because containsItem blocks
                                // duplicates; unchecking removes one matching entry.
                                if (!containsItem(buttonString)) {
                                    spinnerSelectedItem.add(buttonString);
                                }
                            } else {
                                removeItem(buttonString);
                            }
                        });
                        checkBoxes.addView(inflate);
                    }
                } else {
                    row = inflater.inflate(R.layout.spinner_layout_temp, lytDynamicFields, false);
                    // This local spinner shadows the activity's type spinner field within this
                    // block.
                    final Spinner spinner = row.findViewById(R.id.types_spinner);
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_dropdown_layout_insurance_vault_upload, fieldsDataParticular.getPossibleValues());
                    spinner.setAdapter(adapter);
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // A single-select spinner replaces only its own values in the shared
                            // list with its current item, keeping choices from other LIST fields.
                            // Spinner reports its initial item after layout, so this field starts
                            // with a value.
                            String item = spinner.getSelectedItem().toString();
                            for (String value : fieldsDataParticular.getPossibleValues()) {
                                removeItem(value);
                            }
                            // After this field's values are removed, the newly selected item is
                            // added back as the only entry for this field.
                            spinnerSelectedItem.add(item);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
                lytDynamicFields.addView(row);
            }
        }
    }

    /**
     * Records which EditTexts should receive the pick, then opens the contact list screen
     * expecting result 3003.
     */
    public final void callReadContact(EditText editText, EditText finalEditText) {
        if (finalEditText != null) {
            contactEditText = finalEditText;
        }
        contactMobileEditText = editText;
        Intent intent = new Intent(NcvAddActivity.this, ReadListActivity.class);
        startActivityForResult(intent, 3003);
    }

    /**
     * A plain equals scan; an empty list returns false.
     */
    public final boolean containsItem(String text) {
        if (spinnerSelectedItem != null && spinnerSelectedItem.size() > 0) {
            for (String item : (ArrayList<String>) spinnerSelectedItem) {
                if (item.equals(text)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Removes the first entry equal to the argument. The break right after remove is needed,
     * because continuing a for-each loop over a list that was just changed throws
     * ConcurrentModificationException.
     */
    public final void removeItem(String buttonString) {
        if (spinnerSelectedItem != null && spinnerSelectedItem.size() > 0) {
            for (String item : (ArrayList<String>) spinnerSelectedItem) {
                if (item.equals(buttonString)) {
                    spinnerSelectedItem.remove(buttonString);
                    break;
                }
            }
        }
    }

    /**
     * Only mandatory ATTACHMENTS, DATE_TIME, PERSONAL_INFO, EDIT_TEXT and LIST fields can return false and stop
     * submission. For non-mandatory EDIT_TEXT and LIST fields a toast is shown but the loop goes
     * on and true is returned. Field types not listed here pass without a check.
     */
    public final boolean validaion() {
        // Fields are checked in order, and the first failing mandatory field stops the loop with
        // its own toast.
        for (FieldsData item : (ArrayList<FieldsData>) fieldsDataArrayList) {
            if (item.isMandatory()) {
                if (FieldTypeConstant.ATTACHMENTS.equalsIgnoreCase(item.getFieldType())) {
                    // The attachment counts as present only after the background upload has stored
                    // a non-empty response.
                    if (TextUtils.isEmpty(serverImageUrl)) {
                        CommonMethods.shortToast(this, "Select image or attachment");
                        return false;
                    }
                } else if (FieldTypeConstant.DATE_TIME.equalsIgnoreCase(item.getFieldType())) {
                    if (TextUtils.isEmpty(dateString) || TextUtils.isEmpty(timeString)) {
                        CommonMethods.shortToast(this, "Select date and time");
                        return false;
                    }
                } else if (FieldTypeConstant.PERSONAL_INFO.equalsIgnoreCase(item.getFieldType())) {
                    // A member row that was never typed into has no map entry, so an untouched
                    // form fails here.
                    if (members == null || members.size() == 0 || members.toString().trim().equals("")) {
                        CommonMethods.shortToast(this, "Enter " + item.getLabel());
                        return false;
                    } else {
                        // Each member entry needs a non-blank name and a non-empty mobile; the
                        // name check trims, the mobile check does not.
                        Set set = members.entrySet();
                        Iterator iterator = set.iterator();
                        while (iterator.hasNext()) {
                            Map.Entry mentry = (Map.Entry) iterator.next();
                            JSONObject object = (JSONObject) mentry.getValue();
                            if (TextUtils.isEmpty(object.optString("name").trim())) {
                                CommonMethods.shortToast(this, "Enter " + item.getLabel());
                                return false;
                            } else if (TextUtils.isEmpty(object.optString("mobile"))) { // mobile no. also required.
                                CommonMethods.shortToast(this, "Enter mobile number");
                                return false;
                            }
                        }
                    }
                } else if (FieldTypeConstant.EDIT_TEXT.equalsIgnoreCase(item.getFieldType())) {
                    // When the location field was never edited, the geocoded address stands in for
                    // it. For example, a prefilled but untouched location row passes while address
                    // is non-empty; any other field with no entry yields null and fails.
                    Object value = inputValues.containsKey(item.getFieldName()) ? inputValues.get(item.getFieldName()) : ("location".equals(item.getFieldName()) ? address : null);
                    if (value == null || TextUtils.isEmpty(value.toString().trim())) {
                        CommonMethods.shortToast(this, "Enter " + item.getLabel());
                        return false;
                    }
                } else if (FieldTypeConstant.LIST.equalsIgnoreCase(item.getFieldType())) {
                    // Because the list is shared by all LIST fields, this asks whether any of this
                    // field's own options were chosen. With options {A, B} and selections [C], the
                    // sets are disjoint and this field fails.
                    if (spinnerSelectedItem == null || Collections.disjoint(spinnerSelectedItem, item.getPossibleValues())) {
                        CommonMethods.shortToast(this, "Select " + item.getLabel());
                        return false;
                    }
                }
            } else {
                if (FieldTypeConstant.EDIT_TEXT.equalsIgnoreCase(item.getFieldType())) {
                    // For non-mandatory fields the toast is only a hint: the loop continues and
                    // the result can still be true.
                    if (!inputValues.containsKey(item.getFieldName())) {
                        CommonMethods.shortToast(this, "Enter " + item.getLabel());
                    }
                } else if (FieldTypeConstant.LIST.equalsIgnoreCase(item.getFieldType())) {
                    if (spinnerSelectedItem == null || spinnerSelectedItem.size() == 0) {
                        CommonMethods.shortToast(this, "Select " + item.getLabel());
                    }
                }
            }
        }
        return true;
    }

    public final void addMember(LayoutInflater inflater, LinearLayout lytMembers, FieldsData fieldsData) {
        View member = inflater.inflate(R.layout.ncv_member_input, lytMembers, false);
        // The id is a generated view id, so the map keys ("member" plus id) stay unique across
        // all personal-info fields of the form.
        member.setId(View.generateViewId());
        // The row is attached before its listeners are set, so its generated id is already fixed
        // when the map keys are built.
        lytMembers.addView(member);
        EditText editName = (EditText) member.findViewById(R.id.editName);
        editName.setHint(fieldsData.getLabel());

        EditText editMobile = (EditText) member.findViewById(R.id.editMobile);
        editMobile.setInputType(InputType.TYPE_CLASS_PHONE);
        editMobile.setKeyListener(DigitsKeyListener.getInstance("0123456789+"));
        ImageView callImage = (ImageView) member.findViewById(R.id.callImage);

        // Show read contact for personal info (Name)
        callImage.setVisibility(View.VISIBLE);
        callImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Member rows pass both fields, so a pick fills both the name and the mobile
                // number.
                callReadContact(editMobile, editName);
            }
        });

        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change rebuilds the whole member object from both EditTexts, so the entry
                // always pairs the current name with the current number.
                members.put("member" + member.getId(), getMemberJson(s.toString(), editMobile.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                members.put("member" + member.getId(), getMemberJson(s.toString(), editMobile.getText().toString()));
            }
        });

        editMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same key is used as in the name watcher, so both watchers update one entry
                // instead of adding a second one.
                members.put("member" + member.getId(), getMemberJson(editName.getText().toString(), s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                members.put("member" + member.getId(), getMemberJson(editName.getText().toString(), s.toString()));
            }
        });
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // Returning false means this screen adds no toolbar menu.
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    /**
     * Builds a new object holding the two given strings as "name" and "mobile".
     */
    public final JSONObject getMemberJson(String toString, String toString1) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", toString);
            jsonObject.put("mobile", toString1);
        } catch (JSONException e) {
            CommonMethods.printStackTrace(e);
        }
        return jsonObject;
    }

    /*
     *   Toolbar callbacks
     */
    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onUpNavigation() {
        // The toolbar's back arrow behaves like the system back button.
        onBackPressed();
    }

    /*
     *   Network calls
     * */


    public final void fetchLoggingPage(final Context context) {
        // With no network only a toast is shown, and the type spinner stays empty.
        if (CommonMethods.isNetworkAvailable(context)) {

            Map<String, Object> requestMap = NetworkManager.getInstance().getRequestQueryMap();
            NetworkManager.getInstance().request(context.getApplicationContext(), requestMap, REQUEST.FETCH_LOGGING_PAGE, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request_name, Response response) {
                    FetchLoggingPageResponse model = (FetchLoggingPageResponse) response.body();
                    if (model != null) {
                        // This response compares an int code, unlike the save response, which
                        // compares the string "200".
                        if (model.getCode() == 200) {
                            fetchLoggingPageData = model.getData();
                            // The first entry of getFields() supplies the type names, and each
                            // name is also a key in getFieldsData().
                            arrayAdapter.addAll(fetchLoggingPageData.getFields().get(0).getPossibleValues());
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(NcvAddActivity.this, R.layout.spinner_dropdown_layout_insurance_vault_upload, arrayAdapter);
                            spinner.setAdapter(adapter);
                        } else {
                            Toast.makeText(context, model.getData().getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }

                }

                @Override
                public void onFailure(REQUEST request_name, Response response) {
                    CommonMethods.shortToast(context, context.getString(R.string.something_went_wrong));
                }

            });
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The request is only built and sent when validaion passes.
     */
    public final void saveLoggingPage(final Context context, boolean forceShow) {
        if (validaion()) {
            if (CommonMethods.isNetworkAvailable(context)) {
                Map<String, Object> requestMap = NetworkManager.getInstance().getRequestQueryMap();
                JSONObject jsonObject = new JSONObject();
                try {
                    // The order of the puts matters: an inputValues key named "location" or
                    // "loggingType", written afterwards, overwrites these values.
                    jsonObject.put("location", address);
                    jsonObject.put("loggingType", selectedItem);
                    if (inputValues != null && inputValues.size() > 0) {
                        Set set = inputValues.entrySet();
                        Iterator iterator = set.iterator();
                        while (iterator.hasNext()) {
                            Map.Entry mentry = (Map.Entry) iterator.next();
                            jsonObject.put((String) mentry.getKey(), mentry.getValue());
                        }
                    }
                    if (members != null && members.size() > 0) {
                        // personalInfo lists member objects in HashMap iteration order, which need
                        // not match row order on screen.
                        JSONArray jsonArray = new JSONArray();
                        Set set = members.entrySet();
                        Iterator iterator = set.iterator();
                        while (iterator.hasNext()) {
                            Map.Entry mentry = (Map.Entry) iterator.next();
                            jsonArray.put(mentry.getValue());
                        }
                        jsonObject.put("personalInfo", jsonArray);
                    }
                    // Without a DATE_TIME row both parts are empty, so the value sent is a single
                    // space.
                    jsonObject.put("dateTime", dateString + " " + timeString);
                    // attachments is only sent when an upload has produced a result.
                    if (serverImageUrl != null) {
                        jsonObject.put("attachments", serverImageUrl);
                    }
                    if (spinnerSelectedItem != null && spinnerSelectedItem.size() > 0) {
                        JSONArray jsonArray = new JSONArray();
                        for (String item : (ArrayList<String>) spinnerSelectedItem) {
                            jsonArray.put(item);
                        }
                        jsonObject.put("bodySymptoms", jsonArray);
                    }
                    // The whole form is sent as one JSON string under the "data" query entry.
                    requestMap.put("data", jsonObject.toString());
                } catch (JSONException e) {
                    CommonMethods.printStackTrace(e);
                }
                NetworkManager.getInstance().request(context.getApplicationContext(), requestMap, REQUEST.SAVE_LOGGING_PAGE, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request_name, Response response) {
                        BaseResponse2 model = (BaseResponse2) response.body();
                        if (model != null) {
                            if (model.getCode().equalsIgnoreCase("200")) {
                                // After a successful save the rows are rebuilt, an achievement
                                // toast is shown, and the activity closes.
                                resetForm();
                                CommonMethods.showAcheivementToast(NcvAddActivity.this, "GalriDex Cash", String.valueOf(137438953472L));
                                NcvAddActivity.this.finish();
                            } else {
                                Toast.makeText(mContext, model.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }

                    }

                    @Override
                    public void onFailure(REQUEST request_name, Response response) {
                        CommonMethods.shortToast(context, context.getString(R.string.something_went_wrong));
                    }

                });
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Rebuilding from the same field list clears every entered value, because setDataFromDropDown
     * resets all shared state first.
     */
    public final void resetForm() {
        setDataFromDropDown(fieldsDataArrayList);
    }

    /**
     * Opens a chooser offering camera apps and the gallery as image sources
     */
    public void openImageIntent() {

        // The camera target is a file named by the current epoch milliseconds, with no extension,
        // under files/GalriDex/temp; onActivityResult reads it back through outputFileUri.
        try {
            // Determine Uri of camera image to save.
            final File root = new File(mContext.getFilesDir().getPath() + File.separator + "GalriDex/temp" + File.separator);
            root.mkdirs();
            final String fname = Long.toString(System.currentTimeMillis());
            final File sdImageMainDirectory = new File(root, fname);
            outputFileUri = Uri.fromFile(sdImageMainDirectory);

            // Camera.
            final List<Intent> cameraIntents = new ArrayList<Intent>();
            final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            final PackageManager packageManager = getPackageManager();
            final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
            // One explicit capture intent is built per installed camera activity, each told to
            // write to outputFileUri.
            for (ResolveInfo res : listCam) {
                final String packageName = res.activityInfo.packageName;
                final Intent intent = new Intent(captureIntent);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                cameraIntents.add(intent);
            }

            // Filesystem.
            final Intent galleryIntent = new Intent();
            galleryIntent.setType("image/*");
            galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

            // Chooser of filesystem options.
            final Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");

            // Add the camera options.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));

            // Any exception while building the intents is only logged, and no chooser appears.
            startActivityForResult(chooserIntent, OPEN_CAMERA_OR_GALLERY_INTENT);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @SuppressLint("MissingPermission")
    public void askLocationPermission(LocationListener locationListener) {
        final PackageManager packageManager = getPackageManager();
        boolean isHasGPS = packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
        if (CommonMethods.isNetworkAvailable(mContext)) {
            if (isHasGPS) {
                mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                final boolean enabled = mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (!enabled) {
                    displayLocationSettingsRequest(this, 1);  // prompt to ask the user to turn on location.
                } else {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        // Updates arrive at most every 10 seconds or after 1 metre of movement,
                        // and go to the given listener, whose registration onDestroy removes.
                        mlocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 1, locationListener, Looper.myLooper());
                    }
                }

            } else {
                Toast.makeText(this, "GPS Not Available.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Checks whether the device location settings meet a high-accuracy request with a 10-second
     * interval and 5-second fastest interval. Only RESOLUTION_REQUIRED leads to action, by showing
     * the system dialog, whose outcome returns to onActivityResult with requestCode.
     */
    public static void displayLocationSettingsRequest(final Activity context, final int requestCode) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // setAlwaysShow asks for the dialog to be shown even when the setting would not normally
        // prompt the user.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult result) {
                // SUCCESS and SETTINGS_CHANGE_UNAVAILABLE both end without any further action.
                final Status status = result.getStatus();

                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied.
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(context, requestCode);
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
}
