/*
 * Collects a family member's name and, unless the member is marked as a minor, a phone number with
 * a country code, then sends an invite and opens a share screen or returns a result. Country data
 * parsed from a bundled JSON asset feeds both the code picker and the minLength/maxLength bounds,
 * which setPhoneMinMax keeps in step with the phone field's length filter. The number can be typed
 * or imported: tapping the field's right icon asks for contact permission under code 1010, and
 * either the permission callback or the 1010 result opens the contact picker, whose result fills
 * both fields.
 */
package com.galridex.family;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.family.model.InviteMemberV2;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.login.CountryCodePickerAdapter;
import com.galridex.models.CountryCodes;
import com.galridex.models.ProfileData;
import com.galridex.utils.ImageStore;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.File;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

public class InviteFamilyMemberActivityV2 extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, IPermissionCheck {

    public ListPopupWindow mCountryCodeDropDown;
    public EditText mEtName;
    public EditText mEtCode;
    public EditText mEtPhone;
    public TextView mBtnInvite;
    public CheckBox mCbMinor;
    public View mPhoneView;
    public CountryCodes mCountryCodes;
    /**
     * Accepted phone length bounds; these defaults hold only until setPhoneMinMax or onCreate find
     * a matching country entry.
     */
    public  int minLength= 4;
    public  int maxLength= 15;
    /**
     * Mirrors the minor checkbox; when true the phone row is hidden and no phone or ISD code is
     * validated or sent.
     */
    public boolean isMinor;
    public View mLayoutLoading;
    /**
     * Request code for the contact picker, kept apart from 1010, which onActivityResult treats as
     * the permission step.
     */
    public final int REQUEST_CODE_CONTACT = 333;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_member_new);
        setToolbar(NAVTYPE.CLOSE, getString(R.string.label_add_family_member));
        setNavigationListener(this);
        Gson gson = new Gson();
        // The country list must be parsed before initViews, which builds the picker adapter from
        // it and applies the "91" limits.
        final String content = CommonMethods.getJson(this, "country_codes.json");
        mCountryCodes = gson.fromJson(content, CountryCodes.class);
        initViews();


        String country =  ProfileData.getUserCountry(InviteFamilyMemberActivityV2.this);

        String usersPhoneCode =  ProfileData.getCountryCode(this);
        // First pass matches the user's stored phone code and sets only the bounds; the length
        // filter keeps the value from initViews unless the country pass below matches.
        for (CountryCodes.Country obj:mCountryCodes.getCountryCodes()){
            if (obj.getCode().equals(usersPhoneCode)){
                minLength = obj.getMin();
                maxLength = obj.getMax();
            }
        }

        // Second pass matches the profile country name case-insensitively; the first match
        // overrides the code text, both bounds and the length filter, then ends the loop. Example:
        // an entry with code "44", min 10 and max 10 would show "+44" and cap input at 10
        // characters.
        if (mCountryCodes!=null)
            for (int i = 0; i<mCountryCodes.getCountryCodes().size() ; i++){
                if (country.equalsIgnoreCase(mCountryCodes.getCountryCodes().get(i).getCountry())){
                    mEtCode.setText("+"+mCountryCodes.getCountryCodes().get(i).getCode());
                    minLength = mCountryCodes.getCountryCodes().get(i).getMin();
                    maxLength = mCountryCodes.getCountryCodes().get(i).getMax();
                    mEtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                    break;
                }
            }
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0,
                ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("FamilyAddMember",
                        "", "Family"));
    }

    public final void initViews() {
        ImageView ivAd = findViewById(R.id.iv_ad);
        mCbMinor = findViewById(R.id.cb_minor);
        mEtName = findViewById(R.id.et_name);
        mEtCode = findViewById(R.id.et_country_code);
        // Without a key listener the code field cannot be typed into, so it changes only through
        // the dropdown, contact import or onCreate.
        mEtCode.setKeyListener(null);
        mEtCode.setText("+91");
        mEtPhone = findViewById(R.id.et_phone);
        mBtnInvite = findViewById(R.id.btn_invite);
        mPhoneView = findViewById(R.id.layout_phone);
        mLayoutLoading = findViewById(R.id.layout_loading);
        mCountryCodeDropDown = new ListPopupWindow(InviteFamilyMemberActivityV2.this);
        // Dropdown rows follow the order of mCountryCodes, which lets the click handler below
        // index straight into that list by position.
        mCountryCodeDropDown.setAdapter(new CountryCodePickerAdapter(InviteFamilyMemberActivityV2.this,mCountryCodes.getCountryCodes()));
        mCountryCodeDropDown.setWidth(getResources().getDimensionPixelSize(R.dimen.width_help_card));
        mCountryCodeDropDown.setAnchorView(mEtCode);
        mCountryCodeDropDown.setModal(true);
        mCountryCodeDropDown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                String code = mCountryCodes.getCountryCodes().get(position).getCode();
                mEtCode.setText("+"+code);

                setPhoneMinMax(code);
                mCountryCodeDropDown.dismiss();
            }
        });

        // A stored local file for the family banner takes precedence; otherwise the image
        // reference saved under "familyoffer" goes to Glide.
        String ad = ImageStore.getImage(this,"familyoffer");
        ad = ad.trim();
        if (!TextUtils.isEmpty(ImageStore.getImgFamilyBannerAd(this))) {
            Uri imgUri = Uri.fromFile(new File(ImageStore.getImgFamilyBannerAd(this)));
                Glide.with(this).load(imgUri).
                        placeholder(R.drawable.ic_blog_placeholder).
                        dontAnimate().into(ivAd);
            } else {
                Glide.with(this).load(ad).
                        placeholder(R.drawable.ic_blog_placeholder).
                        dontAnimate().into(ivAd);
            }

        CommonMethods.printLog("d","ImageStore",""+ad);
        // Sets bounds and the length filter to match the "+91" default written above.
        setPhoneMinMax("91");
        initListeners();

        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString();

                // Strip the first disallowed character if the name holds anything but letters and spaces
                Pattern pattern = Pattern.compile("[^a-z ]", Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(name);
                boolean isMatch = matcher.find();
                if (isMatch) {
                    int index = matcher.start();
                    char c = name.charAt(index);
                    // Removes every occurrence of the disallowed character found.
                    name = name.replace("" + c, "");
                    // setText fires this watcher again, so each pass removes one disallowed
                    // character, and the chain of callbacks stops once none remain; for "Ann3!"
                    // the first pass drops '3' and the next drops '!'.
                    mEtName.setText(name);
                    // Moves the cursor to the end, since replacing the text would otherwise leave
                    // it at the start.
                    mEtName.setSelection(mEtName.getText().length());
                }
            }
        });
    }

    public final void initListeners(){
        mBtnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before any validation, so an offline tap only shows a
                // toast.
                if (CommonMethods.isNetworkAvailable(InviteFamilyMemberActivityV2.this)) {
                    inviteMember();
                } else {
                    CommonMethods.timeToast(InviteFamilyMemberActivityV2.this, getResources().getString(R.string.no_Internet_connection));
                }
            }
        });

        mCbMinor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isMinor = isChecked;
                // Hiding the phone row matches inviteMember, which skips phone checks and phone
                // fields for minors.
                mPhoneView.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });

        mEtCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens on finger release and consumes that event; other touch actions fall
                // through to default handling.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    mCountryCodeDropDown.show();
                    return true;
                }
                return false;
            }
        });

        mEtPhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tap on the right compound drawable opens the contact picker
                if (event.getAction() == MotionEvent.ACTION_UP &&
                        event.getX() >= (mEtPhone.getWidth() - mEtPhone.getCompoundDrawables()[2].getBounds().width())) {
                    // Index 2 of getCompoundDrawables is the right drawable, so the field must
                    // have one. With a 600 px wide field and a 48 px icon, touches at x 552 or
                    // beyond count as hits.
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(InviteFamilyMemberActivityV2.this, 0, "Family",
                            ClevertapFirebaseAnalyticsUtils.getFamilyHashMap(AnalyticsConstants.ContactTap, "FamilyAddMember",
                                    CommonSharedPreferences.getAppStartFromValue(InviteFamilyMemberActivityV2.this, "app_start_from"),"Family"));
                    // Code 1010 ties this request to both isPermissionGranted and
                    // onActivityResult, either of which can open the picker.
                    callAndroid13PermissionActivity(1010, PermissionConstant.Companion.getCONTACT_PERMISSION());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Passes this activity to the shared permission helper as the IPermissionCheck callback that
     * receives the outcome.
     */
    public final void  callAndroid13PermissionActivity(int requestCode,int permissionType)
    {
        PermissionConstant.Companion.callPermissionActivityWithRequestCode(InviteFamilyMemberActivityV2.this, requestCode, permissionType, InviteFamilyMemberActivityV2.this);
    }

    public final void inviteMember() {
        // Only emptiness is checked here; the name watcher already limits the text to letters and
        // spaces.
        if (mEtName.getText().toString().length() == 0) {
            CommonMethods.shortToast(this, "Enter name");
            return;
        }

        // Bounds apply only to adults. Example: with minLength 10 and maxLength 10, a 9-digit
        // number shows a toast and no request is sent.
        if ((!isMinor && mEtPhone.getText().toString().length() < minLength) ||
                !isMinor && mEtPhone.getText().toString().length() > maxLength) {

            CommonMethods.shortToast(this, "Enter valid mobile number");
            return;
        }

        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(InviteFamilyMemberActivityV2.this, 0, "Family",
                ClevertapFirebaseAnalyticsUtils.getFamilyHashMap("Add", "FamilyAddMember",
                        CommonSharedPreferences.getAppStartFromValue(InviteFamilyMemberActivityV2.this, "app_start_from"),"Family"));


        // The loading layout stays visible until either callback hides it.
        mLayoutLoading.setVisibility(View.VISIBLE);

        // Starts from the manager's base query map and adds the invite fields; the ISD code is
        // sent with its leading "+", exactly as shown in the code field.
        Map<String, Object> getParams = NetworkManager.getInstance().getRequestQueryMap();
        getParams.put("inviteeName",mEtName.getText().toString());
        getParams.put("ifMinor",isMinor?"Y":"N");

        if (!isMinor) {
            getParams.put("phoneNumber",mEtPhone.getText().toString());
            getParams.put("isdCode",mEtCode.getText().toString());
        }

        NetworkManager.getInstance().request(getApplicationContext(), getParams, REQUEST.INVITE_MEMBER_VIA_FORM,
                new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        mLayoutLoading.setVisibility(View.GONE);
                        // The body is cast to InviteMemberV2, so this request type must map to
                        // that model; a null body returns with no message, leaving the form as it
                        // is.
                        InviteMemberV2 detailsModel = (InviteMemberV2) response.body();
                        if (detailsModel == null)
                            return;

                        // Success needs both a 200 code and non-empty header text; otherwise any
                        // server message is shown as a toast.
                        if (detailsModel.getCode() == 200 &&
                                !TextUtils.isEmpty(detailsModel.getData().getHeaderText())) {

                            CommonMethods.shortToast(InviteFamilyMemberActivityV2.this, "Member invited successfully");

                            if (!isMinor) {

                                Intent intent = new Intent(InviteFamilyMemberActivityV2.this, ShareFamilyInviteActivity.class);
                                intent.putExtra("headerText", detailsModel.getData().getHeaderText());
                                intent.putExtra("sharingText", detailsModel.getData().getSharingText());
                                // FORWARD_RESULT passes this activity's result target on to the
                                // share screen, so the share screen's result reaches whoever
                                // started this one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                startActivity(intent);
                                finish();
                            } else {
                                // Minors have nothing to share, so the caller gets RESULT_OK
                                // directly.
                                setResult(RESULT_OK);
                                finish();
                            }
                        } else if (!TextUtils.isEmpty(detailsModel.getData().getMessage())) {
                            CommonMethods.shortToast(InviteFamilyMemberActivityV2.this, detailsModel.getData().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                        // Failure only hides the loader; the form stays filled for another try.
                        mLayoutLoading.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Picks from phone-number rows, so the returned URI points at a single number whose NUMBER and
     * DISPLAY_NAME columns onActivityResult reads.
     */
    public void showContactPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, REQUEST_CODE_CONTACT);
    }

    /**
     * Compares codes without the "+" exactly. With no match, the bounds and filter stay as they
     * were; with duplicate codes the last entry wins, because the loop never breaks.
     */
    public final void setPhoneMinMax(String code){
        for (CountryCodes.Country obj:mCountryCodes.getCountryCodes()){
            if (obj.getCode().equals(code)){
                minLength = obj.getMin();
                maxLength = obj.getMax();
                mEtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1010 is the permission step and opens the picker only on RESULT_OK; any other code is
        // checked as a contact result.
        if (requestCode == 1010)
        {
            if (resultCode == RESULT_OK)
            {
                showContactPicker();
            }
        }
        else
        {
            if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_CONTACT && data.getData() != null) {
                Uri contactData = data.getData();
                Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                    int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String name = cursor.getString(nameIndex);
                    // Drops spaces, brackets and hyphens so the prefix checks below see a bare
                    // number. Example: "+44 (20) 7946-0000" becomes "+442079460000", takes the +44
                    // branch and leaves "2079460000".
                    String number = cursor.getString(phoneIndex).replaceAll("\\s", "").replaceAll("[()]", "").replaceAll("-","");
                    // One leading zero is removed and the code set to +91, so "09876543210"
                    // becomes "9876543210".
                    if (number.startsWith("0")){
                        number = number.replaceFirst("0","");
                        mEtCode.setText("+91");
                        setPhoneMinMax("91");


                    }else if (number.startsWith("+91")){
                        // The "+" is escaped as a character class because replaceFirst takes a
                        // regular expression.
                        number = number.replaceFirst("[+]91","");
                        mEtCode.setText("+91");
                        setPhoneMinMax("91");

                    }else if (number.startsWith("+1")){
                        number = number.replaceFirst("[+]1","");
                        mEtCode.setText("+1");
                        setPhoneMinMax("1");

                    }else if (number.startsWith("+44")){
                        number = number.replaceFirst("[+]44","");
                        mEtCode.setText("+44");
                        setPhoneMinMax("44");
                    }else {
                        // Any other prefix leaves the number unchanged and falls back to +91, so a
                        // different "+" code stays inside the phone text.
                        mEtCode.setText("+91");
                        setPhoneMinMax("91");

                    }
                    // Setting the name runs the name watcher, so digits or punctuation in a
                    // contact's display name are stripped. The phone text is set after
                    // setPhoneMinMax, so the new length filter already applies to it.
                    mEtName.setText(name);
                    mEtPhone.setText(number);
                    cursor.close();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        destroyListeners();
        super.onDestroy();
    }

    /**
     * Detaches the four listeners attached in initListeners.
     */
    public final void destroyListeners(){
        mBtnInvite.setOnClickListener(null);
        mEtCode.setOnTouchListener(null);
        mEtPhone.setOnTouchListener(null);
        mCbMinor.setOnCheckedChangeListener(null);
    }

    @Override
    public void onImageClick() {
        // Do nothing
    }

    @Override
    public void onTitleClick() {
        // Do nothing
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_invite_family_member_activity, menu);
        return true;
    }

    /**
     * Defers to the standard onOptionsItemSelected handling for the inflated menu's items.
     */
    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Close navigation finishes with no result set, unlike the success path for a minor's invite.
     */
    @Override
    public void onUpNavigation() {
        finish();
    }

    /**
     * Only a grant for request 1010 opens the picker; a denial or any other code does nothing
     * here.
     */
    @Override
    public void isPermissionGranted(PermissionDataModel permissionDataModel) {
        if (permissionDataModel.isGranted() && permissionDataModel.getRequestCode() == 1010)
        {
            showContactPicker();
        }
    }
}
