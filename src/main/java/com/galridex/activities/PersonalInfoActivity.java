/*
 * Edits either the signed-in user's own profile or a family member's profile: names, bio, gender,
 * birth date, height, weight, city, zip and address. initData chooses the source. That is the
 * MemberDetail from the intent for another member, or else values read from ProfileData and
 * preferences. initViews fills the form from it. Pickers and sub-activities then update shared
 * fields such as mHeightCms, mWeightKgs, mDob, mGenderString and isUpdated. On save,
 * validateAndSave checks the fields in a fixed order. For the user's own profile it also stores
 * them locally and sends user info to a connected tracker. It then calls sendDataToServer, which
 * chains three requests (edit profile, onboarding settings, settings fetch) before exitScreen
 * returns a result and finishes. Back navigation asks for confirmation whenever a change was
 * recorded or a text field differs from the loaded values.
 */
package com.galridex.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.bluetoothplugin.BLEBaseActivityNew;
import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.bluetoothplugin.ble.CommandsForLiteTracker;
import com.teldazo.ble.interfaces.BleCallback;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.dialog.WeightPickerDialog;
import com.galridex.family.model.MemberDetail;
import com.galridex.listeners.DeviceManagerCallback;
import com.galridex.models.BaseResponse;
import com.galridex.models.ModulerJsonResponse;
import com.galridex.models.OnboardingSettingsModel;
import com.galridex.models.ProfileData;
import com.galridex.onboarding.UpdateProfilePic;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitHeight;
import com.galridex.utils.UnitWeight;
import com.ibotta.android.support.pickerdialogs.SupportedDatePickerDialog;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

/**
 * This activity is use for set the user information
 */
@SuppressLint("SetTextI18n")
public class PersonalInfoActivity extends BLEBaseActivityNew implements DeviceManagerCallback, View.OnTouchListener, ToolbarActivityNew.OnToolbarNavigation {

    private EditText mEtFirstName, mEtLastName, mEtDOB, mEtAddress, mEtCity, mEtCountry, mEtZipcode, mEtRelation;
    private TextView mBtnSubmit, mTvHeight, mTvWeight, mTvMsgMinor;
    private ImageView mBtnMale, mBtnFemale;
    private ImageView mIvProfile;
    /**
     * Birth date picked in the date picker, with a zero-based month as DatePicker delivers it.
     * validateAndSave builds the locally saved DOB string from these fields and uses them as a
     * fallback to recompute the age when mAgeString is empty.
     */
    private int mSelectedDate, mSelectedMonth, mSelectedYear;
    /**
     * Date the picker opens on, month zero-based. displayDOB overwrites these with the loaded or
     * picked DOB, so the picker reopens at the current birth date rather than at the default.
     */
    private int mCurrentDate, mCurrentMonth, mCurrentYear;
    private DatePickerDialog mDatePickerDialog;
    /**
     * Working copies of the profile, filled by initIntentData or initLocalData. validateAndSave
     * rereads the text-field ones from the views before saving. isEditTextValuesChange compares
     * the views against these values, so they must hold the loaded values until that comparison
     * has run.
     */
    private String mFirstName = "", mLastName = "", mGenderString = "", mAddress = "", mCity = "", mState = "", mCountry = "", mCountryCode = "", mZipcode = "", mDob = "";
    private String mUserBio="";
    private String mHeightUnit = "cm", mWeightUnit = "kg";
    private String mDistanceUnit = "";
    private String mProfileImage = "", mAgeString = "";
    /**
     * Height is kept in centimetres: the picker's Done handler converts feet and inches to cm
     * before storing. A value of 0 means unset and blocks saving. The weight number comes from the
     * weight picker together with mWeightUnit.
     */
    private float mHeightCms = 183, mWeightKgs = 60;
    /**
     * Feet and inches the height picker opens with when the unit is not cm. setFtAndInch derives
     * them from mHeightCms, and the Done handler updates them after a pick.
     */
    private int mHeightFeet = 6, mHeightInches = 0;
    private int mAge;

    /**
     * -1 until a gender is known; 1 is male and 0 is female. These are the same codes
     * validateAndSave writes to the band_gender preference.
     */
    private int mGenderType = -1;
    /**
     * Picker ranges: 60 to 302 in cm mode, or 2 to 9 feet plus 0 to 11 inches in feet mode.
     */
    private final int CM_MIN = 60;
    private final int CM_MAX = 302;
    private final int FT_MIN = 2;
    private final int FT_MAX = 9;
    private final int IN_MIN = 0;
    private final int IN_MAX = 11;
    /**
     * Index values of the unit picker: position 0 is labelled cm and position 1 is labelled ft.
     */
    private final int HEIGHT_TYPE_CM = 0;
    private final int HEIGHT_TYPE_FEET = 1;
    private int mHeightType;
    /**
     * isUpdated records any change made through a picker, a gender button or a sub-activity, and
     * drives the exit prompt. isSelf is true when the signed-in user's own profile is edited. Only
     * then does the code write ProfileData, preferences, the weight log and the tracker.
     */
    private boolean isUpdated, isSelf;
    private Dialog mHeightPickerDialog;
    private WeightPickerDialog mWeightPickerDialog;
    private ListPopupWindow mRelationPicker, mCountryCodePicker;
    private String[] mRelationArray;
    /**
     * Weight as loaded. On save, the user's own profile adds a weight log entry only when the
     * final weight differs from this value.
     */
    private float mLastWeight;
    private PleaseWaitDialog mLoadingDialog;
    private AlertDialog mExitConfirmationDialog;
    /**
     * Non-null when the intent carried a member. updateMemberObject updates it in place before the
     * save, and exitScreen hands it back to the caller as the result.
     */
    private MemberDetail mMemberDetails;
    private SupportedDatePickerDialog scrollableDatePickerDialog;
    /**
     * Set only after a date is picked on this screen. Without it, the DOB is neither sent to the
     * server nor written to local storage, so an untouched DOB stays as it was.
     */
    private boolean isDobDataChange;
    private String[] mCountryCodeArray;
    private TextInputLayout tilBio;
    private EditText etBio;
    /**
     * maxDate is five years before now and caps the birth date the picker allows.
     */
    Calendar todayDate, maxDate;



    /**
     * Becomes true once the edit-profile request returns code 200. exitScreen then reports the
     * self-profile update and the image path to the caller.
     */
    private boolean isPicDataSavedAndUploaded =false;

    /**
     * Order matters here: initData must fill the fields before initViews copies them into the
     * views and attaches the listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_add_edit);
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.label_edit_profile));
        setNavigationListener(this);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        // Reports this screen visit through the analytics helper before the form is built.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(PersonalInfoActivity.this, 0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("SettingsPersonalInfo", "", "Settings"));
        initData();
        initViews();

        // The name filters are attached only after initViews has set the stored names, so those
        // first values are shown unfiltered. Only later edits lose non-letter characters; for
        // example, typing "Jo3n" leaves "Jon".
        mEtFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int count) {


            }

            @Override
            public void onTextChanged(CharSequence s, int a, int b, int c) {

            }

            @Override
            public void afterTextChanged(Editable arg) {
                String s = arg.toString();
                // Any character other than a letter or space is removed. setText runs this
                // watcher again with the cleaned text.
                Pattern pattern = Pattern.compile("[^a-z ]", Pattern.CASE_INSENSITIVE);
                final Matcher matcher = pattern.matcher(s);
                if (matcher.find()) {
                    String ns = pattern.matcher(s).replaceAll("");


                    mEtFirstName.setText(ns);
                    // setText moves the cursor, so it is put back at the end of the cleaned text
                    // to keep typing in place.
                    mEtFirstName.setSelection(mEtFirstName.getText().length());
                }
            }


        });

        mEtLastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int count) {


            }

            @Override
            public void onTextChanged(CharSequence s, int a, int b, int c) {

            }

            @Override
            public void afterTextChanged(Editable arg) {
                String s = arg.toString();
                // Uses the same letters-and-spaces filter as the first-name field, so both name
                // parts obey the same rule before they are trimmed and saved.
                Pattern pattern = Pattern.compile("[^a-z ]", Pattern.CASE_INSENSITIVE);
                final Matcher matcher = pattern.matcher(s);
                if (matcher.find()) {
                    String ns = pattern.matcher(s).replaceAll("");


                    mEtLastName.setText(ns);
                    mEtLastName.setSelection(mEtLastName.getText().length());
                }
            }


        });
    }


    /**
     * This method sets the date defaults and loads the profile data from the intent or from local storage.
     */
    private void initData() {
        // The default picker date is five years before today, matching maxDate, so the picker
        // never opens on a date it would refuse.
        Calendar calendar = Calendar.getInstance();
        mCurrentDate = calendar.get(Calendar.DAY_OF_MONTH);
        mCurrentMonth = calendar.get(Calendar.MONTH);

        mCurrentYear = calendar.get(Calendar.YEAR) - 5;
        mSelectedDate = mCurrentDate;
        mSelectedMonth = mCurrentMonth;
        mSelectedYear = mCurrentYear-5;
        mRelationArray = getResources().getStringArray(R.array.relations);
        mCountryCodeArray = getResources().getStringArray(R.array.country_codes);

        // A MemberDetail in the intent means a member profile is being edited. isSelf still
        // becomes true when that member's id matches the signed-in user id, ignoring case. In that
        // case the local copy is loaded instead of the intent data.
        mMemberDetails = getIntent().getParcelableExtra("memberDetail");

        if (mMemberDetails != null) {
            isSelf = mMemberDetails.getUserId().equalsIgnoreCase(ProfileData.getUserId(this));
            CommonMethods.printLog("d", "MEMBER_DETAIL", "" + new Gson().toJson(mMemberDetails));
        } else {
            isSelf = true;
        }
        if (mMemberDetails != null && !isSelf) {
            initIntentData();
        } else {
            initLocalData();
        }
        todayDate = Calendar.getInstance();
        maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, -5);
    }

    /**
     * Copies each profile field from the MemberDetail passed in the intent. mLastWeight is set to
     * the same weight, so an unchanged weight compares equal on save.
     */
    private void initIntentData() {
        mFirstName = mMemberDetails.getFirstName();
        mCountryCode = mMemberDetails.getPhoneCode();
        mLastName = mMemberDetails.getLastName();
        mGenderString = mMemberDetails.getGender();
        mAddress = mMemberDetails.getAddress();
        mCity = mMemberDetails.getCity();
        mState = mMemberDetails.getState();
        mCountry = mMemberDetails.getCountry();
        mZipcode = mMemberDetails.getPincode();
        mDob = mMemberDetails.getDob();
        // Height and weight arrive as strings and are parsed to floats. A non-numeric value makes
        // Float.parseFloat throw NumberFormatException here.
        mHeightCms = Float.parseFloat(mMemberDetails.getHeight());
        mHeightUnit = mMemberDetails.getHeightUnitPreference();
        mDistanceUnit = mMemberDetails.getDistanceUnitPreference();
        mWeightKgs = Float.parseFloat(mMemberDetails.getWeight());
        mWeightUnit = mMemberDetails.getUserWeightSelectedUnit();
        mProfileImage = mMemberDetails.getUserImage();
        mAge = mMemberDetails.getAge();
        mAgeString = mAge + "";
        // When only a full name is stored, it is split at the first space. For example, a first
        // name "Ann Marie" with an empty last name becomes first "Ann" and last "Marie".
        if (mLastName.trim().length() == 0 && mFirstName.trim().contains(" ")) {
            mLastName = getLaggingString(mFirstName);
            mFirstName = getLeadingString(mFirstName);
        }

        // An all-zero date stands for no DOB, so it is cleared and validateAndSave then asks for a
        // birth date.
        if (mDob.equalsIgnoreCase("0000-00-00")) {
            mDob = "";
        }
        // The gender code is read from the band_gender preference even for a member. Whenever it
        // is 0 or 1, updateGenderButtonState replaces the member's own gender string with the
        // matching text.
        mGenderType= (int)CommonMethods.getPreferences(this, "band_gender", 1);
        mLastWeight = Float.parseFloat(mMemberDetails.getWeight());
    }

    /**
     * Reads the signed-in user's profile from ProfileData. The zip, unit strings, height and
     * weight come straight from preferences.
     */
    private void initLocalData() {
        mProfileImage = ProfileData.getUserImage(this);
        mFirstName = ProfileData.getFirstName(this);
        mUserBio = ProfileData.getUserBio(this);
        mCountryCode = ProfileData.getCountryCode(this);
        mLastName = ProfileData.getLastName(this);
        mGenderString = ProfileData.getUserGender(this);

        mAddress = ProfileData.getUserAddress(this);
        mCity = ProfileData.getUserCity(this);
        mState = ProfileData.getUserState(this);
        mCountry = ProfileData.getUserCountry(this);
        // The last argument of getPreferences selects the stored type: the code casts results
        // requested with 2 to String and results requested with 1 to int.
        mZipcode = (String) CommonMethods.getPreferences(this, "zip", 2);
        mDob = ProfileData.getUserDob(this);

        mDistanceUnit = (String) CommonMethods.getPreferences(this, "distanceLengthUnit", 2);
        mHeightUnit = (String) CommonMethods.getPreferences(this, "lengthUnit", 2);
        mWeightUnit = (String) CommonMethods.getPreferences(this, "weightUnit", 2);
        String height = (String) CommonMethods.getPreferences(this, "userHeight", 2);
        mGenderType= (int)CommonMethods.getPreferences(this, "band_gender", 1);
        // A missing height or weight becomes 0. validateAndSave rejects 0, so the user has to pick
        // a value before the profile can be saved.
        if (!TextUtils.isEmpty(height)) {
            mHeightCms = Float.parseFloat(height);
        }else{
            mHeightCms = 0;
        }

        String weight = (String) CommonMethods.getPreferences(this, "weight", 2);
        if (!TextUtils.isEmpty(weight)) {
            mWeightKgs = Float.parseFloat(weight);
        }else{
            mWeightKgs = 0;
        }

        mLastWeight = mWeightKgs;
        // When no age is stored, mAge keeps its default of 0, giving an age string of "0".
        String ageString = ProfileData.getUserAge(this);
        if (!TextUtils.isEmpty(ageString)) {
            mAge = Integer.parseInt(ageString);

        }
        mAgeString = mAge + "";
        // Applies the same first-space split as for member data when only a full name is stored.
        if (mLastName.trim().length() == 0 && mFirstName.trim().contains(" ")) {
            mLastName = getLaggingString(mFirstName);
            mFirstName = getLeadingString(mFirstName);
        }
    }

    /**
     * This method initialize the view from the xml
     */
    private void initViews() {

        // Binds the views and fills them from the fields loaded by initData. The listeners are
        // attached last, in initListeners.
        mIvProfile = (ImageView) findViewById(R.id.iv_profile);
        mEtFirstName = (EditText) findViewById(R.id.et_first_name);
        mEtLastName = (EditText) findViewById(R.id.et_last_name);
        mEtDOB = (EditText) findViewById(R.id.et_dob);
        mEtDOB.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.calendar_allianz, 0);
        mTvMsgMinor = (TextView) findViewById(R.id.tv_msg_minor_acc);
        mBtnMale = (ImageView) findViewById(R.id.btn_male);
        mBtnFemale = (ImageView) findViewById(R.id.btn_female);
        mEtRelation = (EditText) findViewById(R.id.et_relation);
        mEtAddress = (EditText) findViewById(R.id.et_address);
        mEtCity = (EditText) findViewById(R.id.et_city);
        tilBio = (TextInputLayout) findViewById(R.id.til_bio);
        etBio = (EditText) findViewById(R.id.et_bio);
        findViewById(R.id.cityLayout);
        mEtCountry = (EditText) findViewById(R.id.et_country);
        mEtZipcode = (EditText) findViewById(R.id.et_zipcode);
        mTvHeight = (TextView) findViewById(R.id.tv_height);
        mTvWeight = (TextView) findViewById(R.id.tv_weight);
        mBtnSubmit = (TextView) findViewById(R.id.btn_submit);

        // The relation field is hidden on this screen, although its touch listener and picker stay
        // wired.
        findViewById(R.id.til_relation).setVisibility(View.GONE);

        // With no key listener these fields accept no typing. Taps go to onTouch, which opens the
        // date picker or the city search; the relation field's touch listener opens the relation
        // list.
        mEtDOB.setKeyListener(null);
        mEtRelation.setKeyListener(null);
        mEtCity.setKeyListener(null);

        ImagesUtils.getCircularImage(getApplicationContext(),mProfileImage,mIvProfile);
        mBtnSubmit.setText(getString(R.string.save));
        mEtFirstName.setText(mFirstName);

        // A null country code becomes empty, which validateAndSave rejects. Any other code gets a
        // leading "+" if it lacks one; for example, "44" becomes "+44". sendDataToServer strips
        // the "+" again.
        if (mCountryCode == null) {
            mCountryCode = "";
        } else if (!mCountryCode.contains("+")) {
            mCountryCode = "+" + mCountryCode;
        }

        mEtLastName.setText(mLastName);
        mEtAddress.setText(mAddress);
        mEtCity.setText(mCity);
        etBio.setText(mUserBio);
        mEtCountry.setText(mCountry);
        mEtZipcode.setText(mZipcode);

        // Besides filling the DOB field with the date and age, displayDOB resets the picker's
        // opening date to the stored DOB.
        displayDOB(mDob);

        // The height text is formatted by UnitHeight from the cm value. setFtAndInch then derives
        // the feet and inches the picker needs in feet mode.
        mTvHeight.setText(UnitHeight.getDisplayHeight(this, "" + mHeightCms, ""));
        setFtAndInch();


        if (mWeightUnit.equalsIgnoreCase("kg")) {
            mTvWeight.setText(UnitWeight.getDisplayWeight(this, mWeightKgs));
        } else {
            mTvWeight.setText(UnitWeight.getDisplayWeight(this, mWeightKgs));
        }

        if(ProfileData.isPfizerUser(this)){
            // city is display only for Pfizer users, not editable
            mEtCity.setEnabled(false);
            mEtCity.setClickable(false);
        }
        // Draws the gender buttons for the loaded code. For code 0 or 1, it also sets
        // mGenderString to match.
        updateGenderButtonState();
        initListeners();
    }

    /**
     * This method splits the inches and feet from given text.
     */
    private void setFtAndInch() {
        // In "datePicker" mode the formatted height is read as feet and inches separated by a
        // space; for example, "5 11" gives 5 ft 11 in. Without a space, the previous values stay,
        // which are 6 and 0 by default.
        String heightString = UnitHeight.getDisplayHeight(this, "" + mHeightCms, "datePicker");
        if (heightString.contains(" ")) {
            String ft = heightString.split(" ")[0];
            String in = heightString.split(" ")[1];
            mHeightFeet = Integer.parseInt(ft);
            mHeightInches = Integer.parseInt(in);
        }
    }

    /**
     * This method initialize the view listener.
     */
    private void initListeners() {
        // The activity itself is the click and touch listener for these views. destroyListeners
        // clears the same set in onDestroy.
        mIvProfile.setOnClickListener(this);
        mBtnMale.setOnClickListener(this);
        mBtnFemale.setOnClickListener(this);
        mTvHeight.setOnClickListener(this);
        mTvWeight.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mEtDOB.setOnTouchListener(this);
        mEtRelation.setOnTouchListener(this);
        mEtCity.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {

        // Dispatches taps by view id: the profile picture, save, the two gender buttons, weight
        // and height.
        int id = v.getId();
        if (id == R.id.iv_profile) {
            openUploadPic();
        } else if (id == R.id.btn_submit) {
            validateAndSave();
        } else if (id == R.id.btn_male) {
            // Gender buttons set the code directly, 1 for male and 0 for female, and mark the form
            // as changed.
            isUpdated = true;
            mGenderType = 1;
            updateGenderButtonState();
        } else if (id == R.id.btn_female) {
            isUpdated = true;
            mGenderType = 0;
            updateGenderButtonState();
        } else if (id == R.id.tv_weight) {
            showWeightPicker();
        } else if (id == R.id.tv_height) {
            // The height picker opens in the stored unit, and an empty unit falls back to cm. Only
            // the values for the chosen unit are passed. The others are 0, which the picker treats
            // as "leave the wheel where it is".
            if (TextUtils.isEmpty(mHeightUnit) || mHeightUnit.equalsIgnoreCase("cm")) {
                showHeightPicker(HEIGHT_TYPE_CM, mHeightCms, 0, 0);
            } else {
                showHeightPicker(HEIGHT_TYPE_FEET, 0, mHeightFeet, mHeightInches);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only the finger-up event opens a picker, so one tap opens it once. Returning true
        // consumes that event; every other touch action returns false.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int id = v.getId();
            if (id == R.id.et_dob) {
                showDatePicker();
            } else if (id == R.id.et_relation) {
                showRelationPicker();
            } else if (id == R.id.et_city) {
                showCitySearch();
            } else if (id == R.id.et_country_code) {
                showCountryCodePicker();
            }
            return true;
        }
        return false;
    }

    private void openUploadPic() {
        Intent intent = new Intent(this, UpdateProfilePic.class);
        // The upload screen is told not to push the image to the server itself. The returned path
        // is sent with the profile save instead.
        intent.putExtra("skipPushToServer",true);
        // Request code 700 is matched in onActivityResult, which reads the "outputImagePath"
        // extra.
        startActivityForResult(intent, 700);
    }

    private void showRelationPicker() {
        // Any open relation popup is dismissed, and a fresh one is built on each tap.
        if (mRelationPicker != null && mRelationPicker.isShowing()) {
            mRelationPicker.dismiss();
        }
        mRelationPicker = new ListPopupWindow(this);
        mRelationPicker.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mRelationArray));
        mRelationPicker.setAnchorView(mEtRelation);
        mRelationPicker.setModal(true);
        mRelationPicker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                isUpdated = true;
                String value = mRelationArray[position];
                mEtRelation.setText(value);
                // The relation's gender, as mapped by CommonMethods.getGender, updates the buttons
                // through handleGenderSelection. That method uses 1 for male and 2 for female, not
                // mGenderType's codes, and does not change mGenderType.
                handleGenderSelection(CommonMethods.getGender(value));
                mRelationPicker.dismiss();
            }
        });
        // isFinishing guards against showing a popup window on an activity that is already
        // closing.
        if (!isFinishing()) {
            mRelationPicker.show();
        }
    }



    private void showCountryCodePicker() {
        if (mCountryCodePicker != null && mCountryCodePicker.isShowing()) {
            mCountryCodePicker.dismiss();
        }
        mCountryCodePicker = new ListPopupWindow(this);
        mCountryCodePicker.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mCountryCodeArray));
        mCountryCodePicker.setWidth(getResources().getDimensionPixelSize(R.dimen.width_help_card));
        mCountryCodePicker.setModal(true);
        mCountryCodePicker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                isUpdated = true;
                String value = mCountryCodeArray[position];
                mCountryCodePicker.dismiss();
            }
        });
        if (!isFinishing()) {
            mCountryCodePicker.show();
        }
    }

    /**
     * This method open the city search activity for city selection.
     */
    private void showCitySearch() {
        Intent intent2 = new Intent(this, SearchCityActivity.class);
        // Request code 111 is matched in onActivityResult, which passes the "city" extra to
        // updateCity.
        startActivityForResult(intent2, 111);
    }

    /**
     * @param s : selected location as "city,state,country", "city,state" or "city"
     */
    private void updateCity(String s) {
        try {
            // The text "No Location" only shows a toast. Otherwise the string is split on commas:
            // "A,B,C" sets city, state and country; "A,B" sets city and state; "A" sets city only.
            // Four or more parts change nothing.
            if (!s.equalsIgnoreCase("No Location")) {
                String[] cityAndState = s.split(",");
                if (cityAndState.length == 3) {
                    mCity = cityAndState[0];
                    mState = cityAndState[1];
                    mCountry = cityAndState[2];
                    mEtCity.setText(mCity);
                    mEtCountry.setText(mCountry);
                    // Only the user's own profile writes city and state to ProfileData right away.
                    // A member's values are sent with the profile save.
                    if (isSelf) {
                        ProfileData.saveUserCity(this, mCity);
                        ProfileData.saveUserState(this, mState);
                    }
                } else if (cityAndState.length == 2) {
                    mCity = cityAndState[0];
                    mState = cityAndState[1];
                    mEtCity.setText(mCity);
                    if (isSelf) {
                        ProfileData.saveUserCity(this, mCity);
                        ProfileData.saveUserState(this, mState);
                    }
                } else if (cityAndState.length == 1) {
                    mCity = cityAndState[0];
                    mEtCity.setText(mCity);
                    if (isSelf) {
                        ProfileData.saveUserCity(this, mCity);
                    }
                }
            } else {
                Toast.makeText(this, R.string.ung_loc, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }


    }

    /**
     * This method show the weight picker.
     */
    private void showWeightPicker() {
        // WeightPickerDialog is shown through the fragment manager, so isResumed is used to tell
        // whether it is still on screen before a new one replaces it.
        if (mWeightPickerDialog != null && mWeightPickerDialog.isResumed()) {
            mWeightPickerDialog.dismiss();
        }
        mWeightPickerDialog = new WeightPickerDialog();
        mWeightPickerDialog.setActionListeners(new WeightPickerDialog.WeightPickerDialogListener() {
            @Override
            public void onWeightDialogDoneClick(String value) {
                isUpdated = true;
                // The picker returns the number and the unit separated by a space. For example,
                // "72.5 kg" is split by getLeadingString and getLaggingString into 72.5 and "kg".
                mWeightKgs = Float.parseFloat(getLeadingString(value));
                mTvWeight.setText(UnitWeight.getDisplayWeight(PersonalInfoActivity.this, mWeightKgs));
                mWeightUnit = getLaggingString(value);
            }

            @Override
            public void onWeightDialogCancelClick() {

            }
        }, "" + mWeightKgs, mWeightUnit);
        if (!isFinishing()) {
            mWeightPickerDialog.show(getSupportFragmentManager(), WeightPickerDialog.class.getName());
        }
    }

    /**
     * This method show height picker.
     *
     * @param heightType      : unit type cm or feet, inches
     * @param heightInCms     : current height in cms
     * @param heightInFeet    : height feet
     * @param heightInInches  : height inches
     */
    private void showHeightPicker(final int heightType, float heightInCms, int heightInFeet, int heightInInches) {
        try {
            if (mHeightPickerDialog != null && mHeightPickerDialog.isShowing()) {
                mHeightPickerDialog.dismiss();
            }
            // mHeightType follows the unit picker while the dialog is open and decides which unit
            // the Done handler stores.
            mHeightType = heightType;
            mHeightPickerDialog = new Dialog(this);
            mHeightPickerDialog.setTitle("Height");
            mHeightPickerDialog.setContentView(R.layout.height_picker);
            final NumberPicker primaryPicker = (NumberPicker) mHeightPickerDialog.findViewById(R.id.userPrimaryHeightPicker);
            final NumberPicker secondaryPicker = (NumberPicker) mHeightPickerDialog.findViewById(R.id.userSecondryHeightPicker);
            final NumberPicker unitPicker = (NumberPicker) mHeightPickerDialog.findViewById(R.id.heightUnitPicker);

            // The inches wheel runs from 0 to 11 and starts at 0 before any stored inches are
            // applied below.
            secondaryPicker.setMinValue(IN_MIN);
            secondaryPicker.setMaxValue(IN_MAX);
            secondaryPicker.setValue(0);
            secondaryPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Rolling the inches wheel past its ends carries into the feet wheel: 11 to 0
                    // adds a foot (5'11" becomes 6'0"), and 0 to 11 removes one.
                    if (oldVal == 11 && newVal == 0) {
                        primaryPicker.setValue(primaryPicker.getValue() + 1);
                    }else if(oldVal == 0 && newVal == 11){
                        primaryPicker.setValue(primaryPicker.getValue() - 1);
                    }
                }
            });

            unitPicker.setMinValue(0);
            unitPicker.setMaxValue(1);
            unitPicker.setValue(heightType);
            // Labels the two unit positions; the picker's value itself stays 0 or 1.
            unitPicker.setDisplayedValues(new String[]{"cm", "ft"});
            unitPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Switching the unit swaps the primary range and shows or hides the inches
                    // wheel. The displayed number is not converted between units.
                    if (newVal == HEIGHT_TYPE_CM) {
                        secondaryPicker.setVisibility(View.GONE);
                        primaryPicker.setMinValue(CM_MIN);
                        primaryPicker.setMaxValue(CM_MAX);
                    } else if (newVal == HEIGHT_TYPE_FEET) {
                        secondaryPicker.setVisibility(View.VISIBLE);
                        primaryPicker.setMinValue(FT_MIN);
                        primaryPicker.setMaxValue(FT_MAX);
                    }
                    mHeightType = newVal;
                }
            });

            // A zero input leaves the wheel at its current position instead of setting it.
            if (mHeightType == HEIGHT_TYPE_CM) {
                primaryPicker.setMinValue(CM_MIN);
                primaryPicker.setMaxValue(CM_MAX);
                secondaryPicker.setVisibility(View.GONE);
                if (heightInCms != 0) {
                    primaryPicker.setValue((int) heightInCms);
                }
            } else {
                primaryPicker.setMinValue(FT_MIN);
                primaryPicker.setMaxValue(FT_MAX);
                if (heightInFeet != 0) {
                    primaryPicker.setValue(heightInFeet);
                }

                if (heightInInches != 0) {
                    if(heightInInches > 11) {
                        secondaryPicker.setValue(heightInInches / 10);
                    }else {
                        secondaryPicker.setValue(heightInInches);
                    }
                }
            }

            mHeightPickerDialog.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isUpdated = true;
                    int heightUnit = unitPicker.getValue(); //0 cm && 1 feet
                    int primaryUnit = primaryPicker.getValue(); // cm or feet
                    int secondryUnit = secondaryPicker.getValue(); // inches
                    // The unit in use when Done is pressed becomes the display preference. Only
                    // the user's own profile also stores it as the lengthUnit preference.
                    if (mHeightType == HEIGHT_TYPE_CM) {
                        mHeightUnit = "cm";
                        if (isSelf) {
                            CommonMethods.saveStringPreferences(PersonalInfoActivity.this, "lengthUnit", "cm");
                        }
                    } else {
                        mHeightUnit = "ft";
                        if (isSelf) {
                            CommonMethods.saveStringPreferences(PersonalInfoActivity.this, "lengthUnit", "ft");
                        }
                    }

                    // The height is stored in cm in every case. In cm mode the wheel value is
                    // taken as is; for example, 180 on the wheel gives 180 cm and the text "180
                    // cm".
                    if (heightUnit == 0) {  // convert the height to CMS
                        mHeightCms = primaryUnit;
                        if (!TextUtils.isEmpty(mHeightUnit)) {
                            if (mHeightUnit.equalsIgnoreCase("cm")) {
                                mTvHeight.setText(primaryUnit + " cm");
                            } else {
                                double nextVal = Math.ceil(primaryUnit / 2.54);
                                mHeightFeet = (int) (nextVal / 12);
                                mHeightInches = (int) (nextVal % 12);
                                mTvHeight.setText(mHeightFeet + "'" + mHeightInches + "\" ft");
                            }
                        } else {
                            mTvHeight.setText(primaryUnit + " cm");
                        }
                    } else { // convert the feet, inches to cms
                        // Feet and inches become total inches divided by 0.3937, the number of
                        // inches per cm. For example, 5 ft 10 in = 70 in / 0.3937 ≈ 177.8 cm.
                        mHeightCms = (float) ((float) (primaryUnit * 12 + secondryUnit) / 0.3937);
                        if (!TextUtils.isEmpty(mHeightUnit)) {
                            if (mHeightUnit.equalsIgnoreCase("cm")) {

                                mTvHeight.setText(mHeightCms + " cm");
                            } else {
                                mTvHeight.setText(primaryUnit + "'" + secondryUnit + "\" ft");
                                // The feet and inches are kept so the picker reopens at the same
                                // values next time.
                                mHeightFeet = primaryUnit;
                                mHeightInches = secondryUnit;
                            }
                        } else {
                            mTvHeight.setText(primaryUnit + "'" + secondryUnit + "\" ft");
                            mHeightFeet = primaryUnit;
                            mHeightInches = secondryUnit;
                        }
                    }
                    if (mHeightPickerDialog.isShowing()) {
                        mHeightPickerDialog.dismiss();
                    }
                }
            });

            // Cancel only closes the dialog; no field or flag changes.
            mHeightPickerDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHeightPickerDialog.isShowing()) {
                        mHeightPickerDialog.dismiss();
                    }
                }
            });
            if (!isFinishing()) {
                mHeightPickerDialog.show();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Builds a new spinner-style date picker each time, after closing any picker still open.
     */
    private void showDatePicker() {
        if (mDatePickerDialog != null && mDatePickerDialog.isShowing()) {
            mDatePickerDialog.dismiss();
        }

        if (scrollableDatePickerDialog != null && scrollableDatePickerDialog.isShowing()) {
            scrollableDatePickerDialog.dismiss();
        }
        // The listener receives a zero-based month (January is 0). The values are kept in
        // mSelected* for saving and checked in checkAndDisplayDate.
        scrollableDatePickerDialog = new SupportedDatePickerDialog(this, R.style.SpinnerDatePickerDialogTheme, (datePicker, year, month, day) -> {
            isDobDataChange = true;
            isUpdated = true;
            mSelectedYear = year;
            mSelectedMonth = month;
            mSelectedDate = day;
            checkAndDisplayDate(year, month, day);
        }, mCurrentYear, mCurrentMonth, mCurrentDate);

        Date maxDateTime = maxDate.getTime();
        // Dates later than five years ago cannot be picked.
        scrollableDatePickerDialog.getDatePicker().setMaxDate(maxDateTime.getTime());
        if (!isFinishing()) {
            scrollableDatePickerDialog.show();
        }
    }

    /**
     * This method check date is Valid or not.
     * @param year : selected year
     * @param monthOfYear : selected month
     * @param dayOfMonth : selected day
     */
    private void checkAndDisplayDate(int year, int monthOfYear, int dayOfMonth) {
        Calendar today = Calendar.getInstance();

        // Only the date fields are set, so chosen keeps the current time of day. Today itself is
        // therefore not counted as a future date.
        Calendar chosen = Calendar.getInstance();
        chosen.set(Calendar.YEAR, year);
        chosen.set(Calendar.MONTH, monthOfYear);
        chosen.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        Date dateChosen = chosen.getTime();
        Date dateToday = today.getTime();

        // A future date only shows a toast. The picked values still stay in the mSelected* fields.
        if (dateChosen.after(dateToday)) {
            CommonMethods.shortToast(PersonalInfoActivity.this, "Please select a valid date.");
        } else {
            boolean isMinor;
            // getAgeFromDate is passed a 1-based month, hence the +1.
            mAge = CommonMethods.getAgeFromDate(year, monthOfYear+1, dayOfMonth);
            mAgeString = mAge + "";
            if (isSelf) {
                // For the user's own profile, an age under 5 is refused. The DOB text keeps its
                // previous value and mAgeString is cleared, so validateAndSave recomputes the age
                // from mSelected*.
                isMinor = mAge < 5;
                if (!isMinor) {
                    // The date is rebuilt as yyyy-MM-dd with two-digit month and day. For example,
                    // month index 0 and day 7 give "-01-07" after the year.
                    DecimalFormat df = new DecimalFormat("00");
                    String month = df.format(monthOfYear + 1) + "";
                    String day = df.format(dayOfMonth) + "";
                    displayDOB(year + "-" + month + "-" + day);
                } else {
                    CommonMethods.shortToast(PersonalInfoActivity.this, "Age must be greater than 5");
                    mAgeString = "";
                }
            } else {
                // Member profiles skip the age limit, so any past date is shown.
                DecimalFormat df = new DecimalFormat("00");
                String day = df.format(dayOfMonth) + "";
                String month = df.format(monthOfYear + 1) + "";
                displayDOB(year + "-" + month + "-" + day);
            }
        }
    }

    /**
     * @param dob : date of birth
     */
    private void displayDOB(String dob) {
        // mDob is set even when empty, so an empty input clears the DOB. The rest runs only for a
        // non-empty yyyy-MM-dd string.
        mDob = dob;
        if (!TextUtils.isEmpty(dob)) {
            try {
                String[] dobArray = dob.split("-");
                // The parsed parts also become the picker's opening date, with the month turned
                // back to zero-based.
                mCurrentYear = Integer.parseInt(dobArray[0]);
                mCurrentMonth = Integer.parseInt(dobArray[1]) - 1;
                mCurrentDate = Integer.parseInt(dobArray[2]);
                String ageStr = getAge(mCurrentYear, mCurrentMonth, mCurrentDate);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Date date = sdf.parse(dob);
                sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                // Shown as dd-MM-yyyy followed by the age in brackets.
                mEtDOB.setText(sdf.format(date) + " (" + ageStr + ")");
                // The minor message uses mAge, not ageStr, so it reflects the last age set by the
                // loaders or the picker.
                mTvMsgMinor.setVisibility(mAge >= 5 ? View.GONE : View.VISIBLE);
            } catch (Exception e) {
                // A malformed DOB is logged, and the field is left as it was.
                CommonMethods.printStackTrace(e);
            }
        }
    }

    /**
     * This method return age according to given values
     * @param year : selected year
     * @param month : selected month
     * @param day : selected day
     * @return : age ex. 29
     */
    private String getAge(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        // The age is the year difference, minus one while today's day of the year is still before
        // the birth date's day of the year. For example, someone born on day 300 and checked on
        // day 100 thirty calendar years later gets 29.
        dob.set(year, month, day);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }

        Integer ageInt = age;
        return ageInt.toString();
    }

    /**
     * Applies mGenderType to both buttons, giving the selected one its highlighted image.
     */
    private void updateGenderButtonState() {
        if (mGenderType == 1) {
            mBtnMale.setImageResource(R.drawable.male_s_lanvelia);
            mBtnFemale.setImageResource(R.drawable.female_lanvelia);
            mGenderString = "male";
        } else if (mGenderType == 0) {
            mBtnMale.setImageResource(R.drawable.male_black_lanvelia);
            mBtnFemale.setImageResource(R.drawable.female_colored_lanvelia);
            mGenderString = "female";
        } else {
            mBtnFemale.setImageResource(R.drawable.female_lanvelia);
            mBtnMale.setImageResource(R.drawable.male_black_lanvelia);
        }
    }

    /**
     * Uses 1 for male and 2 for female. Anything else clears mGenderString, which blocks saving
     * until a gender button is tapped. mGenderType is not changed.
     */
    private void handleGenderSelection(int gender) {
        if (gender == 1) {
            mBtnMale.setImageResource(R.drawable.male_s_lanvelia);
            mBtnFemale.setImageResource(R.drawable.female_lanvelia);
            mGenderString = "male";
        } else if (gender == 2) {
            mBtnMale.setImageResource(R.drawable.male_black_lanvelia);
            mBtnFemale.setImageResource(R.drawable.female_colored_lanvelia);
            mGenderString = "female";
        } else {
            mBtnMale.setImageResource(R.drawable.male_black_lanvelia);
            mBtnFemale.setImageResource(R.drawable.female_lanvelia);
            mGenderString = "";
        }
    }

    /**
     * This method update the onboarding setting json object on server.
     *
     * @param context : class context
     * @param onboardingData : onboarding settings to send
     */
    private void updateOnboardingJson(Context context,OnboardingSettingsModel onboardingData) {
        // The whole onboarding model is sent as one JSON string under settingsJson. Success
        // continues the save chain with updateModularJson. Failure only hides the loading dialog
        // and leaves the screen open.
        Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
        requestQueryMap.put("settingsJson", new Gson().toJson(onboardingData));
        NetworkManager.getInstance().request(getApplicationContext(), requestQueryMap, REQUEST.UPDATE_ONBOARDING_SETTINGS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
             updateModularJson(PersonalInfoActivity.this);
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * This method get user key setting json from the server.
     *
     * @param context : class context
     */
    private void updateModularJson(Context context) {
        // Last step of the save chain: the fetched settings are cached in preferences, then the
        // loading dialog closes and exitScreen finishes the activity.
        Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
        NetworkManager.getInstance().request(getApplicationContext(), requestQueryMap, REQUEST.MODULER_JSON, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                ModulerJsonResponse modulerJsonResponse = (ModulerJsonResponse) response.body();
                if (modulerJsonResponse != null && modulerJsonResponse.getData() != null) {

                    if (modulerJsonResponse.getData() != null) {
                        CommonMethods.saveStringPreferences(context, "key_moduler_json", new Gson().toJson(modulerJsonResponse.getData()));
                    }
                    if (!TextUtils.isEmpty(modulerJsonResponse.getData().getOnboardingSettings())) {
                        // The onboarding settings string is parsed and written back out as a JSON
                        // object before caching. A value that is not a JSON object makes
                        // getAsJsonObject throw.
                        String details = new Gson().fromJson(modulerJsonResponse.getData().getOnboardingSettings(), JsonElement.class).getAsJsonObject().toString();
                        details = new Gson().fromJson(details, JsonObject.class).toString();

                        CommonMethods.saveStringPreferences(context, "key_onboarding_settings", details);
                    }

                    CommonMethods.saveBooleanPreferences(context, "key_is_display_email", modulerJsonResponse.getData().isDisplayEmail());
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    exitScreen();

                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * This method validate all field and save profile data on server and local.
     */
    private void validateAndSave() {
        // Offline, nothing is validated or saved; a toast reports that there is no connection.
        if (CommonMethods.isNetworkAvailable(this)) {
            try {
                // This must run before the fields below are reread, because isEditTextValuesChange
                // compares the views with the values loaded into those fields.
                isUpdated = isUpdated || isEditTextValuesChange();
                mFirstName = mEtFirstName.getText().toString().trim();
                mLastName = mEtLastName.getText().toString().trim();
                mAddress = mEtAddress.getText().toString().trim();
                mCity = mEtCity.getText().toString().trim();
                mZipcode = mEtZipcode.getText().toString().trim();
                mUserBio = etBio.getText().toString().trim();

                // Checks run in order, and the first failure shows its message and stops. For
                // example, an empty first name is reported even when the gender is also missing.
                if (TextUtils.isEmpty(mFirstName)) {
                    Toast.makeText(PersonalInfoActivity.this, R.string.plse_entr_firs, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mLastName)) {
                    Toast.makeText(PersonalInfoActivity.this, R.string.pls_dntr_lsdt, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mGenderString)) {
                    Toast.makeText(PersonalInfoActivity.this, R.string.plse_gendr, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mDob)) {
                    CommonMethods.shortToast(this, getString(R.string.plse_date_f_btir));
                } else if (mHeightCms == 0) {
                    Toast.makeText(PersonalInfoActivity.this, R.string.plse_slct_hght, Toast.LENGTH_SHORT).show();
                } else if (mWeightKgs == 0) {
                    Toast.makeText(PersonalInfoActivity.this, R.string.plse_select_wrhgt, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mCity) && !ProfileData.isAllianzUser(this)) {
                    Toast.makeText(PersonalInfoActivity.this, R.string.plse_city, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mCountryCode)) {
                    Toast.makeText(PersonalInfoActivity.this, R.string.plase_slct_cntry_code, Toast.LENGTH_SHORT).show();
                }
                else if (mUserBio.length() > 35 && !ProfileData.isAllianzUser(this)) {
                    Toast.makeText(PersonalInfoActivity.this, R.string.err_msg_bio_limit, Toast.LENGTH_LONG).show();
                } else {
                    // An empty age, as left after an under-5 pick, is recomputed from the selected
                    // date with the month again made 1-based.
                    if (TextUtils.isEmpty(mAgeString)) {
                        mAgeString = Integer.toString(CommonMethods.getAgeFromDate(mSelectedYear, mSelectedMonth+1, mSelectedDate));
                    }

                    // A pound unit, written "lbs" or "lb", is stored as "lb". Other units are not
                    // written to preferences here.
                    if (mWeightUnit.equalsIgnoreCase("lbs") || mWeightUnit.equalsIgnoreCase("lb")) {
                        CommonMethods.saveStringPreferences(this, "weightUnit", "lb");
                    }
                    // Called for both cases; it changes nothing when no member was passed.
                    updateMemberObject();
                    if (isSelf) {
                        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(getApplicationContext());
                        ProfileData.saveFirstName(this, mFirstName);
                        ProfileData.saveLastName(this, mLastName);
                        ProfileData.saveUserBio(this,mUserBio);
                        ProfileData.saveCountryCode(this,mCountryCode);
                        ProfileData.saveUserGender(this, mGenderString);
                        // band_gender is 1 for male and 0 for anything else.
                        if (mGenderString.equalsIgnoreCase("male")) {
                            CommonMethods.saveIntPreferences(this, "band_gender", 1);
                        } else {
                            CommonMethods.saveIntPreferences(this, "band_gender", 0);
                        }

                        if (isDobDataChange) {
                            ProfileData.saveUserAge(this, mAgeString);
                            // This DOB string has no zero padding. For example, month index 2 and
                            // day 7 give "-3-7", while mDob itself is padded.
                            ProfileData.saveUserDob(this, mSelectedYear + "-" + (mSelectedMonth+1) + "-" + mSelectedDate);
                            CommonMethods.saveIntPreferences(this, "band_age", Integer.parseInt(mAgeString));
                        }
                        CommonMethods.saveStringPreferences(this, "weight", "" + mWeightKgs);
                        // These tracker values are rounded whole numbers; for example, 70.6 kg
                        // becomes 71.
                        CommonMethods.saveIntPreferences(this, "band_weight", Math.round(mWeightKgs));
                        CommonMethods.saveStringPreferences(this, "userHeight", "" + mHeightCms);
                        CommonMethods.saveIntPreferences(this, "band_height", Math.round(mHeightCms));
                        CommonMethods.saveStringPreferences(this, "zip", mZipcode);
                        ProfileData.saveDefaultPinCode(this, mZipcode);
                        ProfileData.saveUserCity(this, mCity);
                        ProfileData.saveUserAddress(this, mAddress);

                        // A changed weight adds one log row stamped with the current date and
                        // time. The row holds the weight, its unit and a short text note.
                        if (Float.compare(mLastWeight, mWeightKgs) != 0) {
                            Calendar calendar = Calendar.getInstance();
                            String time = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(new Date());
                            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.getTime());
                            String comment = "You weighed " + mWeightKgs + " " + mWeightUnit;
                            databaseHandler.insertLogNewWeight(getApplicationContext(), ProfileData.getUserId(this), date + " " + time, date, mWeightKgs + "", mWeightUnit, comment, "", "", "0.0", "", "0.0", "");
                        }

                        // With a tracker connected, the new values are sent right away. Otherwise
                        // the data-updated flag is set to false.
                        if (CommonMethods.isTrackerConnected(this)) {
                            writeDataToBand();
                        } else {
                            CommonMethods.saveBooleanPreferences(this, "galridex_is_personal_info_data_updated", false);
                        }
                        // Each broadcast is restricted to this app's package, so only its own
                        // receivers reload the profile, the profile data and the posts.
                        Intent intent = new Intent("PROFILE_CHANGED");
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);

                        Intent intentReload = new Intent("BROADCAST_UPDATE_PROFILE_DATA");
                        intentReload.setPackage(getPackageName());
                        sendBroadcast(intentReload);
                        Intent reloadPostsIntent = new Intent("RELOAD_POSTS");
                        reloadPostsIntent.setPackage(getPackageName());
                        sendBroadcast(reloadPostsIntent);

                    }
                    // Sent for both the user's own profile and a member's profile. It runs after
                    // local storage, so the local values are already current while the requests
                    // run.
                    sendDataToServer();
                }
            } catch (Exception e) {
                // Any exception, such as a parse failure, is logged and ends the save without a
                // server request.
                CommonMethods.printStackTrace(e);
            }
        } else {
            CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
        }
    }

    /**
     * This method send request to server for update profile data.
     */
    private void sendDataToServer() {

        // A fresh loading dialog replaces any one still shown. It stays up until the last request
        // of the chain ends or a step fails.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

        mLoadingDialog = new PleaseWaitDialog(this, getString(R.string.msg_please_wait));
        mLoadingDialog.show();
        Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
        requestQueryMap.put("gender", mGenderString);
        // The DOB is sent only when it was picked on this screen.
        if (isDobDataChange) {
            requestQueryMap.put("dob", mDob);
        }
        requestQueryMap.put("weight", mWeightKgs);
        requestQueryMap.put("height", mHeightCms);
        requestQueryMap.put("skypeId", "");
        requestQueryMap.put("country", mCountry);
        requestQueryMap.put("city", mCity);
        requestQueryMap.put("state", mState);
        requestQueryMap.put("address", mAddress);
        // The phone code is sent without its "+".
        requestQueryMap.put("phoneCode", mCountryCode.replace("+", ""));
        requestQueryMap.put("heightUnitPreference", mHeightUnit);
        requestQueryMap.put("distanceUnitPreference", mDistanceUnit);
        requestQueryMap.put("postalCode", mZipcode);
        requestQueryMap.put("temperatureUnitPreference", (int) CommonMethods.getPreferences(this, "key_temperature_unit", 1));
        if (!ProfileData.isAllianzUser(this)) {
            requestQueryMap.put("userBio", mUserBio);
        }
        // An empty image falls back to a fixed default image address.
        if (TextUtils.isEmpty(mProfileImage)) {
            requestQueryMap.put("userImage", "https://appcdn.example/user/user/l_1437644704.png");
        } else {
            requestQueryMap.put("userImage", mProfileImage);
        }

        try {
            // Names are URL-encoded as UTF-8; for example, "Ann Marie" becomes "Ann+Marie". If the
            // encoding is unsupported, the raw name is sent.
            requestQueryMap.put("name", URLEncoder.encode(mFirstName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            CommonMethods.printStackTrace(e);
            requestQueryMap.put("name", mFirstName);
        }

        if (!TextUtils.isEmpty(mLastName)) {
            try {
                requestQueryMap.put("lastName", URLEncoder.encode(mLastName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                CommonMethods.printStackTrace(e);

                requestQueryMap.put("lastName", mLastName);
            }
        } else {
            // An empty last name falls back to the stored one. If that is empty too, no lastName
            // entry is sent.
            String lastname = ProfileData.getLastName(this);
            if (!TextUtils.isEmpty(lastname)) {
                try {
                    requestQueryMap.put("lastName", URLEncoder.encode(lastname, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    CommonMethods.printStackTrace(e);
                    requestQueryMap.put("lastName", lastname);
                }
            }
        }

        if (mMemberDetails != null) {
            // The member's id is added only when a member was passed in the intent.
            requestQueryMap.put("memberId", mMemberDetails.getUserId());
        }

        NetworkManager.getInstance().request(getApplicationContext(), requestQueryMap, REQUEST.EDIT_PROFILE, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                // Responses that arrive after the activity has started finishing are ignored.
                if (!isFinishing()) {
                    BaseResponse baseResponse = (BaseResponse) response.body();
                    try {
                        // Only code 200 continues. Each profile step of the onboarding model is
                        // marked "Y", stored locally and sent with updateOnboardingJson. isUpdated
                        // is then cleared so the back button no longer asks.
                        if (baseResponse != null && baseResponse.getCode() == 200) {
                            isPicDataSavedAndUploaded = true;
                            // When no model is cached, Gson returns null for the null string, so a
                            // new empty model is used instead.
                            OnboardingSettingsModel onboardingData = new Gson().fromJson((String) CommonMethods.getPreferences(PersonalInfoActivity.this, "key_onboarding_settings", 2), OnboardingSettingsModel.class);
                            if(onboardingData==null){
                                onboardingData= new OnboardingSettingsModel();
                            }
                            onboardingData.setProfileName("Y");
                            onboardingData.setProfilePic("Y");
                            onboardingData.setProfileGender("Y");
                            onboardingData.setProfileWeight("Y");
                            onboardingData.setProfileHeight("Y");
                            onboardingData.setProfileDob("Y");
                            onboardingData.setProfileCity("Y");
                            CommonMethods.saveStringPreferences(PersonalInfoActivity.this,"key_onboarding_settings",new Gson().toJson(onboardingData));

                            updateOnboardingJson(PersonalInfoActivity.this,onboardingData);
                            isUpdated = false;
                        } else {
                            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                if (!isFinishing() && mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });

    }

    /**
     * This method write data to band.
     */
    private void writeDataToBand() {
        // These writes truncate; for example, 70.6 kg becomes 70. They run after validateAndSave's
        // rounded writes, so the truncated values are the ones that remain stored.
        CommonMethods.saveIntPreferences(this, "band_weight", (int) mWeightKgs);
        CommonMethods.saveIntPreferences(this, "band_height", (int) mHeightCms);
        // mAgeString must hold a whole number here. Otherwise parseInt throws, and the exception
        // reaches validateAndSave's handler.
        CommonMethods.saveIntPreferences(this, "band_age", Integer.parseInt(mAgeString));
        try {
            // One tracker type gets the user info through CommandsForLiteTracker with an empty
            // callback; any other type goes through BleManager.
            if (CommonMethods.isInxFitTracker(this)) {
                CommandsForLiteTracker.setUserInfo(this, new BleCallback() {
                    @Override
                    public void complete(int status, Object data) {

                    }
                });
            } else {
                BleManager.getInstance().setUserInfo();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, or results without data, change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 111 && data != null) {
                isUpdated = true;
                // The city search returns a comma-separated location string, which updateCity
                // splits.
                CommonMethods.printLog("e", "CITY_SEARCH", "" + data.getStringExtra("city"));
                updateCity(data.getStringExtra("city"));
            }else if (requestCode == 700 && data != null) {
                isUpdated = true;
                Log.v("TAG", "IMAGE OLD=" + mProfileImage);
                String filePath = data.getStringExtra("outputImagePath");
                // For the user's own profile, the new picture path is saved to ProfileData; the home
                // feed is reloaded right away, before the profile is saved to the server.
                mProfileImage = filePath;
                Log.v("TAG", "IMAGE NEW=" + mProfileImage);
                // The picked image is shown at once from its path, with the circular placeholder
                // drawable.
                ImagesUtils.getCircularImageDefault(getApplicationContext(),filePath,mIvProfile,R.drawable.profile_bg_circular);
                if (isSelf) {
                    ProfileData.saveUserImage(getApplicationContext(),filePath);
                }

                BLEUtil.reloadHomeFeedWithData(this,3);

            }

        }

    }

    @Override
    public void onBackPressed() {
        // The screen closes directly only when nothing was recorded as changed and no field
        // differs; otherwise it asks first. Names are compared case-sensitively here, while
        // isEditTextValuesChange ignores case, so a name edit that only changes letter case still
        // prompts.
        if (!isUpdated) {
            if (mEtFirstName.getText().toString().trim().equals(mFirstName) && mEtLastName.getText().toString().trim().equals(mLastName)) {
                if (isEditTextValuesChange()) {
                    showExitConfirmation();
                } else {
                    exitScreen();
                }
            } else {
                isEditTextValuesChange();
                showExitConfirmation();
            }
        } else {
            showExitConfirmation();
        }
    }

    /**
     * This method compares the text field values with the loaded values.
     *
     * @return true if any of the values was changed
     */
    private boolean isEditTextValuesChange() {
        // Compares the trimmed view text with the loaded values, ignoring case, in a fixed order,
        // and stops at the first difference. Only these five text fields are checked; picker-based
        // values are tracked through isUpdated.
        String firstName = mEtFirstName.getText().toString().trim();
        String lastName = mEtLastName.getText().toString().trim();
        String address = mEtAddress.getText().toString().trim();
        String city = mEtCity.getText().toString().trim();
        String zipcode = mEtZipcode.getText().toString().trim();

        if (!firstName.equalsIgnoreCase(mFirstName)) {
            return true;
        } else if (!lastName.equalsIgnoreCase(mLastName)) {
            return true;
        } else if (!address.equalsIgnoreCase(mAddress)) {
            return true;
        } else if (!city.equalsIgnoreCase(mCity)) {
            return true;
        } else if (!zipcode.equalsIgnoreCase(mZipcode)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This method show exit confirmation
     */
    private void showExitConfirmation() {

        // Save runs the full validateAndSave, so a failed check or request keeps the screen open.
        // Cancel clears isUpdated and leaves without saving.
        mExitConfirmationDialog = new AlertDialog.Builder(this).setMessage(R.string.ask_for_update).setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                validateAndSave();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isUpdated = false;
                exitScreen();
            }
        }).show();
    }

    /**
     * This method exit the screen according to user action.
     */
    private void exitScreen() {
        // A member edit returns the updated MemberDetail, and a successful self save returns the
        // flag and the image path. In any other case no result is set. RELOAD_POSTS is broadcast
        // in every case.
        if (mMemberDetails != null) {
            Intent intent = new Intent();
            intent.putExtra("memberDetail", mMemberDetails);
            setResult(RESULT_OK, intent);
        }else if(isPicDataSavedAndUploaded){
            Intent intent = new Intent();
            intent.putExtra("IS_SELF_PROFILE_UPDATED", isPicDataSavedAndUploaded);
            intent.putExtra("SELF_IMG", mProfileImage);
            setResult(RESULT_OK, intent);
        }

        Intent reloadPostsIntent = new Intent("RELOAD_POSTS");
        reloadPostsIntent.setPackage(getPackageName());
        sendBroadcast(reloadPostsIntent);

        finish();
    }

    private void updateMemberObject() {
        // Names, zip and address are copied straight from the views, untrimmed. Minor status means
        // an age under 5; for example, an age string "4" sets it true. A non-numeric age string
        // throws NumberFormatException.
        if (mMemberDetails != null) {
            mMemberDetails.setUserImage(mProfileImage);
            mMemberDetails.setGender(mGenderString);
            mMemberDetails.setFirstName(mEtFirstName.getText().toString());
            mMemberDetails.setLastName(mEtLastName.getText().toString());
            mMemberDetails.setHeight(mHeightCms + "");
            mMemberDetails.setWeight(mWeightKgs + "");
            mMemberDetails.setPincode(mEtZipcode.getText().toString());
            mMemberDetails.setAddress(mEtAddress.getText().toString());
            mMemberDetails.setCity(mCity);
            mMemberDetails.setState(mState);
            mMemberDetails.setCountry(mCountry);
            mMemberDetails.setDob(mDob);
            int age = Integer.parseInt(mAgeString);
            mMemberDetails.setAge(age);
            mMemberDetails.setIsMinor(age < 5);
        }
    }

    /**
     * Returns the part before the first space; for example, "Ann Marie Lee" gives "Ann". The value
     * comes back unchanged when it is empty, has no space, or the account check here is true.
     */
    private String getLeadingString(String value) {
        if (!ProfileData.isAllianzUser(this)) {
            if (!TextUtils.isEmpty(value) && value.contains(" ")) {
                value = value.substring(0, value.indexOf(" "));
            }
        }
        return value;
    }

    /**
     * Returns everything after the first space; for example, "Ann Marie Lee" gives "Marie Lee".
     * The value comes back unchanged in the same cases as in getLeadingString.
     */
    private String getLaggingString(String value) {
        if (!ProfileData.isAllianzUser(this)) {
            if (!TextUtils.isEmpty(value) && value.contains(" ")) {
                value = value.substring(value.indexOf(" ") + 1);
            }
        }
        return value;
    }

    @Override
    public void onDestroy() {
        // Listeners are cleared first, then each dialog or popup still showing is dismissed before
        // the activity goes away.
        destroyListeners();
        if (mWeightPickerDialog != null && mWeightPickerDialog.isResumed()) {
            mWeightPickerDialog.dismiss();
        }

        if (mHeightPickerDialog != null && mHeightPickerDialog.isShowing()) {
            mHeightPickerDialog.dismiss();
        }

        if (mDatePickerDialog != null && mDatePickerDialog.isShowing()) {
            mDatePickerDialog.dismiss();
        }
        if (scrollableDatePickerDialog != null && scrollableDatePickerDialog.isShowing()) {
            scrollableDatePickerDialog.dismiss();
        }

        if (mRelationPicker != null && mRelationPicker.isShowing()) {
            mRelationPicker.dismiss();
        }

        if (mCountryCodePicker != null && mCountryCodePicker.isShowing()) {
            mCountryCodePicker.dismiss();
        }

        if (mExitConfirmationDialog != null && mExitConfirmationDialog.isShowing()) {
            mExitConfirmationDialog.dismiss();
        }

        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Clears the same listeners that initListeners set.
     */
    private void destroyListeners() {
        mIvProfile.setOnClickListener(null);
        mBtnMale.setOnClickListener(null);
        mBtnFemale.setOnClickListener(null);
        mTvHeight.setOnClickListener(null);
        mTvWeight.setOnClickListener(null);
        mBtnSubmit.setOnClickListener(null);
        mEtDOB.setOnTouchListener(null);
        mEtRelation.setOnTouchListener(null);
        mEtCity.setOnTouchListener(null);
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public boolean onCreateToolbarMenuN(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuActionN(MenuItem mItem) {
        return false;
    }

    /**
     * Taps on the toolbar image and title do nothing on this screen.
     */
    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    /**
     * The device-manager callbacks have no effect on this screen.
     */
    @Override
    public void BondRequestedAccepted(String device_mac) {

    }

    @Override
    public void checkBandAvailablity(String mac) {

    }
}
