/*
 * Sign-in screen that takes either a mobile number with a country code or an email address, plus a
 * terms checkbox, and passes the entered value to the host activity through the nested Listener.
 * onAttach casts the host to Listener. onCreateView parses a bundled country list from JSON, reads
 * the arguments, and lets initViews and the later loop pick a country, which sets the allowed
 * number length. The static flag CommonEnviornment.isEmail chooses which input is active. Text
 * watchers, the checkbox and onStart all recompute whether the continue button is enabled, and
 * onClick keeps a press from being handled twice.
 */
package com.galridex.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.analytics.models.PageVisitedDTO;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.interfaces.GalriDexSelectionListener;
import com.galridex.models.CountryCodes;
import com.galridex.models.ProfileData;
import com.galridex.widgets.GalriDexButton;
import com.galridex.widgets.GalriDexRadioGroupLogin;

/**
 * The radio-group selection callback (onSelected) switches between email and mobile entry.
 */
public class NewSignInFragment extends Fragment implements GalriDexSelectionListener {
    /**
     * Set in onAttach and cleared in onDestroy; the host activity must implement Listener or
     * onAttach throws ClassCastException.
     */
    public Listener listener;
    public EditText loginMobileEditText,loginEmailEditText;
    public GalriDexButton moveToOTP;
    public String mobileNumber;
    /**
     * Dialing code as digits without a plus sign; it is replaced from the arguments and again from
     * the chosen country.
     */
    public String countryCode="91";
    public EditText et_country_code;
    public String countrySubstring="IN";
    public String selectedcountry = "";
    /**
     * Starts true, so terms count as accepted until the checkbox listener reports a change.
     */
    public boolean mIsChecked = true;
    public View mobileLayout,emailLayout;
    public GalriDexRadioGroupLogin userType;
    public CountryCodes countryCodes;
    /**
     * Position of the chosen country in countryCodes.getCountryCodes(), kept in step with
     * countryCode whenever a country is found by name.
     */
    public int selectedCountryIndex;
    public ListPopupWindow mCountryCodePicker;
    public String countryName;
    /**
     * minLength and maxLength are the inclusive bounds isValidForm applies to the trimmed number;
     * they default to 10..10 until a country is matched.
     */
    public int minLength=10;
    public int maxLength=10;
    public CheckBox termsAndConditions;
    public TextView headerMessage;
    /**
     * Re-entry guard: set true while a press is being handled and reset to false on every exit
     * path.
     */
    public boolean onClick;
    public View skipLayout;
    public boolean changeMobile;

    public NewSignInFragment() {
        // Required empty public constructor
    }

    /**
     * onCreateView reads getArguments() directly, so the fragment has to be built here to have its
     * arguments set.
     */
    public static NewSignInFragment newInstance(boolean changeMobile, String mobileNumber, String countryCode) {
        NewSignInFragment fragment = new NewSignInFragment();
        Bundle args = new Bundle();
        args.putBoolean("changeMobile", changeMobile);
        args.putString("mobileNumber", mobileNumber);
        args.putString("countryCode", countryCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(listener!=null)
        {
            listener=null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_new_sign_in, container, false);

        Gson gson = new Gson();
        // The country list is parsed again every time the view is created.
        String json = CommonMethods.getJson(getContext(),"country_codes.json");
        countryCodes = gson.fromJson(json, CountryCodes.class);

        // A missing key falls back to the defaults shown, so an absent country code becomes "91".
        changeMobile= getArguments().getBoolean("changeMobile",false);
        mobileNumber= getArguments().getString("mobileNumber","");
        countryCode= getArguments().getString("countryCode","91");
        // In change-mobile mode the bounds come from the entry whose code matches the passed one;
        // the loop does not stop, so when several entries share a code the last one sets the
        // bounds.
        if(changeMobile) {
            for (CountryCodes.Country country : countryCodes.getCountryCodes()) {
                if(country.getCode().equals(countryCode)) {
                    minLength = country.getMin();
                    maxLength = country.getMax();
                }
            }
        }
        // A saved user country, when present, is the name used later to preselect the entry.
        if (!TextUtils.isEmpty(ProfileData.getUserCountry(getActivity()))) {selectedcountry = ProfileData.getUserCountry(getActivity());}
        // initViews must run before initListeners, since the listeners are attached to the views
        // it looks up.
        initViews(view);
        initListeners();
        validateForm();



            view.findViewById(R.id.terms_link).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {


                    // Each link opens its URL from CommonMethods in whatever app handles
                    // ACTION_VIEW.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(CommonMethods.getTermsConditionUrl(getActivity())));
                    startActivity(i);

                }
            });
        view.findViewById(R.id.policy_link).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(CommonMethods.getPrivacyPolicyUrl(getActivity())));
                startActivity(i);
            }
        });



         // Needed because the number prefilled in initViews was set before the text watcher
         // existed, so no watcher ran for it.
         validationCheck();
        userType.setSelection(GalriDexRadioGroupLogin.RADIO_GROUP_ITEM.RADIO_BUTTON_LEFT);
        // The selection listener is attached only after the left button has been selected.
        userType.addSelectionListener(this);

        // For a new sign-in the saved country is matched by name alone; if nothing matches, the
        // values already set stay as they are. In change-mobile mode the type toggle is hidden.
        if(!changeMobile) {
            countryCodes = gson.fromJson(json, CountryCodes.class);
            for (int i = 0; i < countryCodes.getCountryCodes().size(); i++) {
                if (selectedcountry.equalsIgnoreCase(countryCodes.getCountryCodes().get(i).getCountry())) {
                    selectedCountryIndex = i;
                    countryCode = countryCodes.getCountryCodes().get(selectedCountryIndex).getCode();
                    countrySubstring = countryCodes.getCountryCodes().get(selectedCountryIndex).getS_code();
                    // Label is short code, space, plus sign, dialing code; for example s_code "IN"
                    // and code "91" give "IN +91".
                    String finalCountry = countryCodes.getCountryCodes().get(selectedCountryIndex).getS_code() + " +" + countryCodes.getCountryCodes().get(selectedCountryIndex).getCode();
                    et_country_code.setText(finalCountry);
                    minLength = countryCodes.getCountryCodes().get(selectedCountryIndex).getMin();
                    maxLength = countryCodes.getCountryCodes().get(selectedCountryIndex).getMax();
                    countryName = countryCodes.getCountryCodes().get(selectedCountryIndex).getCountry();

                    break;
                }
            }
        }else {
            userType.setVisibility(View.GONE);
        }

        return view;
    }

    public final void initListeners() {
        moveToOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!onClick) {
                    onClick = true;
                    // In email mode the trimmed address goes straight to the listener; whether the
                    // button can be pressed is decided by the watchers and the checkbox listener.
                    if (CommonEnviornment.isEmail) {
                        listener.onMoveEmailClicked(loginEmailEditText.getText().toString().trim());
                        CommonMethods.hideKeyboard(getContext(), loginEmailEditText);
                        onClick=false;

                    } else {
                        // The mobile path needs a length within bounds and non-empty countryCode
                        // and mobileNumber; only then is the code saved to the profile and the
                        // listener told.
                        if (isValidForm()) {
                            if (countryCode.equals("")) {
                                onClick=false;
                            } else if(mobileNumber.equals("")){
                                onClick=false;
                            }else {
                                ProfileData.saveCountryCode(getActivity(),countryCode);
                                listener.onMoveToVerifyOTPClicked(loginMobileEditText.getText().toString().trim(), countryCode);
                                CommonMethods.hideKeyboard(getContext(), loginMobileEditText);
                                onClick=false;
                            }
                        }else{
                            onClick=false;
                        }
                    }
                }
            }
        });
        loginMobileEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // 6 is the value of EditorInfo.IME_ACTION_DONE; any other action returns false so
                // the system handles it as usual.
                if (actionId == 6) {
                    if(!onClick) {
                        onClick = true;
                        // Unlike the button, this path checks mIsChecked itself and shows a toast
                        // with the reason when it refuses.
                        if (isValidForm() && mIsChecked) {
                            if (countryCode.equals("")) {
                                onClick=false;
                                CommonMethods.shortToast(getContext(), "Select country code");
                            } else if(mobileNumber.equals("")){
                                onClick=false;
                                CommonMethods.shortToast(getContext(), "Enter mobile number");
                            }else {
                                listener.onMoveToVerifyOTPClicked(loginMobileEditText.getText().toString().trim(), countryCode);
                                CommonMethods.hideKeyboard(getContext(), loginMobileEditText);
                                onClick=false;
                            }
                        }else {
                            // Reasons are checked in order: empty number, then unchecked terms,
                            // then length. With bounds 10..10, "98765" reaches the last toast.
                            if (TextUtils.isEmpty(mobileNumber)) {
                                CommonMethods.shortToast(getContext(), "Enter mobile number");
                            }else if (!mIsChecked) {
                                CommonMethods.shortToast(getActivity(), getString(R.string.accept_tnc));
                                CommonMethods.hideKeyboard(getContext(), loginMobileEditText);
                            }else {
                                CommonMethods.shortToast(getActivity(), "Enter Valid Mobile number");
                            }
                            onClick=false;
                        }
                    }
                    // Returning true consumes the Done action, so its default handling does not
                    // run.
                    return true;
                }
                return false;
            }
        });
        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonMethods.timeToast(getActivity(),"Skip Coming soon");
            }
        });
        loginMobileEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // mobileNumber follows the raw, untrimmed text on every change, including text set
                // by code, such as the clearing done on a country change or a mode switch.
                mobileNumber = charSequence.toString();


               validationCheck();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        loginEmailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The address is stored in the static CommonEnviornment.emailId, which
                // validationCheck also reads.
                CommonEnviornment.emailId= charSequence.toString();


                if (isValidFormEmail() && mIsChecked) {

                    moveToOTP.setEnabled(true);
                }else {
                    moveToOTP.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_country_code.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // The picker opens on ACTION_UP only, so one tap opens it once rather than on both
                // press and release.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    showCountryCodePicker();
                }
                // consume the touch so the field never opens a keyboard
                return true;
            }
        });

    }

    /*validate login form*/
    public final boolean isValidForm() {
        // Trimmed length must fall within [minLength, maxLength]; with bounds 8..12, "12345678"
        // passes and "1234567" fails. The explicit empty check still rejects blank input if
        // minLength is 0.
        return !(loginMobileEditText.getText().toString().trim().equals("")) &&
                loginMobileEditText.getText().toString().trim().length()>=minLength &&
                loginMobileEditText.getText().toString().trim().length()<=maxLength;
    }

    public final void initViews(View view) {
        loginMobileEditText = view.findViewById(R.id.loginMobileEditText);
        loginEmailEditText = view.findViewById(R.id.loginEmailEditText);
        emailLayout=view.findViewById(R.id.emailLayout);
        mobileLayout=view.findViewById(R.id.mobileLayout);
        userType = view.findViewById(R.id.userType);
        moveToOTP = view.findViewById(R.id.moveToOTP);
        et_country_code = view.findViewById(R.id.editTextCountryCode);
        // TYPE_NULL stops typing into the field; its text is only a label set from the chosen
        // country.
        et_country_code.setInputType(InputType.TYPE_NULL);
        headerMessage = view.findViewById(R.id.msg);


        termsAndConditions = view.findViewById(R.id.termsAndConditions);
        skipLayout=view.findViewById(R.id.skipLayout);

        // Each toggle stores the new state and recomputes the button using the rule for the
        // current mode.
        termsAndConditions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsChecked = isChecked;

                if(CommonEnviornment.isEmail){
                    if (isValidFormEmail()&&  mIsChecked) {
                        moveToOTP.setEnabled(true);
                    }else {
                        moveToOTP.setEnabled(false);
                    }
                }else{
                    validationCheck();
                }
            }
        });

        // Runs before initListeners adds the text watcher, so this prefill does not update
        // mobileNumber through the watcher.
        loginMobileEditText.setText(mobileNumber);
        if (countryCodes != null) {
            for (int i = 0; i < countryCodes.getCountryCodes().size(); i++) {
                // In change-mobile mode the entry must match both the saved country name and the
                // passed code; otherwise the name alone decides.
                if (selectedcountry.equalsIgnoreCase(countryCodes.getCountryCodes().get(i).getCountry())
                        && (!changeMobile || countryCodes.getCountryCodes().get(i).getCode().equals(countryCode))) {
                    selectedCountryIndex = i;
                    countryCode = countryCodes.getCountryCodes().get(selectedCountryIndex).getCode();
                    countrySubstring = countryCodes.getCountryCodes().get(selectedCountryIndex).getS_code();
                    String finalCountry = countryCodes.getCountryCodes().get(selectedCountryIndex).getS_code() + " +" + countryCodes.getCountryCodes().get(selectedCountryIndex).getCode();
                    et_country_code.setText(finalCountry);
                    minLength = countryCodes.getCountryCodes().get(selectedCountryIndex).getMin();
                    maxLength = countryCodes.getCountryCodes().get(selectedCountryIndex).getMax();
                    countryName = countryCodes.getCountryCodes().get(selectedCountryIndex).getCountry();

                    break;
                }
            }
        }
        if(changeMobile){
            headerMessage.setVisibility(View.VISIBLE);
            headerMessage.setText("Change mobile number");
        }
    }

    public final boolean isValidFormEmail() {
        if(loginEmailEditText.getText().toString().trim().isEmpty()){
            return false;
        }else if(loginEmailEditText.getText().toString().contains("@login-1.partner.example")){
            return true;
        }
        // All other non-blank input is validated by CommonMethods.isValidEmail on the trimmed
        // text.
        return CommonMethods.isValidEmail(loginEmailEditText.getText().toString().trim());

    }

    /**
     * Enables the continue button when the active input is valid and terms are accepted, and
     * disables it otherwise.
     */
    public final void validationCheck() {
        if (CommonEnviornment.isEmail) {
            if (isValidFormEmail()&& mIsChecked) {
                    // Valid field text is still refused if the shared emailId is empty, for
                    // example when it has not been set by the email watcher.
                    if(CommonEnviornment.emailId.equals("")) {
                        moveToOTP.setEnabled(false);
                        return;
                    }else{
                        moveToOTP.setEnabled(true);
                    }

            } else {
                moveToOTP.setEnabled(false);
            }
        } else {
            if (isValidForm()&& mIsChecked) {
                if(mobileNumber.equals("")) {
                    moveToOTP.setEnabled(false);
                    return;
                }else{
                    moveToOTP.setEnabled(true);
                }

            } else {
                moveToOTP.setEnabled(false);
            }
        }

        // Whenever the mode branch above does not return early, this mobile-number rule sets the
        // final enabled state.
        if (isValidForm()&& mIsChecked) {
            if(mobileNumber.equals("")) {
                moveToOTP.setEnabled(false);
            }else{
                moveToOTP.setEnabled(true);
            }

        } else {
            moveToOTP.setEnabled(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (Listener) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page title and category depend on changeMobile; any exception is logged so analytics
        // cannot stop the view from being set up.
        try {
            PageVisitedDTO pageVisitedDTO = new PageVisitedDTO();
            if(changeMobile){
                pageVisitedDTO.setPageTitle("SettingsChangeMobile");
                pageVisitedDTO.setPageCategory("Settings");
            }else{
                pageVisitedDTO.setPageTitle("OB_MobileSignInSignUp");
                pageVisitedDTO.setPageCategory("PreOnboarding");
            }
            pageVisitedDTO.setPageInfo("");
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, pageVisitedDTO);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen name is the same in both modes; only the category passed differs.
        if(changeMobile){
            ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(getActivity(), "OB_MobileSignInSignUp","Settings");
        }else{
            ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(getActivity(), "OB_MobileSignInSignUp","PreOnboarding");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onSelected(boolean isSelected) {
        // The mode is chosen by the selected button's text; clearing the other field fires its
        // text watcher, and the event label names the option being switched away from.
        if(userType.getSelectedButtonText().equalsIgnoreCase("Email Id")){
            sendGalridexEvent("mobile no");
            CommonEnviornment.isEmail=true;
            emailLayout.setVisibility(View.VISIBLE);
            mobileLayout.setVisibility(View.GONE);
            loginMobileEditText.setText("");
            loginEmailEditText.requestFocus();

        }else {
            sendGalridexEvent("email id");
            CommonEnviornment.isEmail=false;
            loginEmailEditText.setText("");
            emailLayout.setVisibility(View.GONE);
            mobileLayout.setVisibility(View.VISIBLE);
            loginMobileEditText.requestFocus();

        }
    }


    public final void sendGalridexEvent(String enteredText) {
        // Sends a "PreOnboarding" event built from the given label, the login-type-change constant
        // and "signup".
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "PreOnboarding",ClevertapFirebaseAnalyticsUtils.getPreOnBaordingHashMap(enteredText,  AnalyticsConstants.LoginTypeChange,  "signup"));
    }

    public final void showCountryCodePicker() {

            // Any picker still showing is closed before a new one is built, so only one is open at
            // a time.
            if (mCountryCodePicker != null && mCountryCodePicker.isShowing()) {
                mCountryCodePicker.dismiss();
            }
            mCountryCodePicker = new ListPopupWindow(getActivity());

            CountryCodePickerAdapter mAdapter = new CountryCodePickerAdapter(getContext(), countryCodes.getCountryCodes());
            mCountryCodePicker.setAdapter(mAdapter);
            mCountryCodePicker.setWidth(getResources().getDimensionPixelSize(R.dimen.width_help_card));
            mCountryCodePicker.setAnchorView(et_country_code);
            mCountryCodePicker.setModal(true);
            mCountryCodePicker.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mCountryCodePicker.setPromptPosition(selectedCountryIndex);
            mCountryCodePicker.setOnItemClickListener((parent, view, position, id) -> {
                // The clicked row view's tag holds its Country.
                CountryCodes.Country country = (CountryCodes.Country) view.getTag();
                // The number is cleared only when the dialing code actually changes; reselecting
                // the same code keeps it.
                if (!countryCode.equalsIgnoreCase(country.getCode())) {
                    loginMobileEditText.setText("");
                }
                countryCode = country.getCode();
                String selectedCountryName = country.getCountry();
                countrySubstring=country.getS_code();
                String finalCountry=country.getS_code()+" +"+countryCode;
                et_country_code.setText(finalCountry);
                // The country is looked up again by name to update selectedCountryIndex and to
                // save the name to the profile.
                for (int i = 0; i < countryCodes.getCountryCodes().size(); i++) {
                    if (selectedCountryName.equalsIgnoreCase(countryCodes.getCountryCodes().get(i).getCountry())) {
                        selectedCountryIndex = i;
                        countryCode = countryCodes.getCountryCodes().get(selectedCountryIndex).getCode();
                        ProfileData.saveUserCountry(getActivity(),countryCodes.getCountryCodes().get(selectedCountryIndex).getCountry());
                        break;
                    }
                }
                mCountryCodePicker.dismiss();
                // The length bounds change after the dismiss; the button state is recomputed only
                // if the text-clearing above ran.
                minLength=country.getMin();
                maxLength=country.getMax();
                countryName=country.getCountry();

                CommonMethods.sendUserLocation(getActivity(),country.getCountry());

            });

            // The popup is shown only while the activity is not finishing.
            if (!getActivity().isFinishing()) {
                mCountryCodePicker.show();
            }
    }


    @Override
    public void onStart() {
        super.onStart();
        try {
            // Recomputes the button whenever the fragment becomes visible, using the rule for the
            // current mode; failures are logged instead of thrown.
            if (CommonEnviornment.isEmail) {
                if (isValidFormEmail()&& mIsChecked) {
                    moveToOTP.setEnabled(true);
                }else {
                    moveToOTP.setEnabled(false);
                }

            } else {
                validationCheck();
            }
        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }

    }



    public final void validateForm() {

        isValidForm();


    }


    /**
     * Contract the host activity implements to get the entered mobile number with its dialing
     * code, or the entered email address.
     */
    public interface Listener {
        void onMoveToVerifyOTPClicked(String mobileNumber, String countryCode);
        void onMoveEmailClicked(String  emailId);
    }
}
