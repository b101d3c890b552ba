/*
 * Collects a mobile number and a country dialling code, checks the number's length against
 * per-country limits, and hands both to the host through MobileSubmitListener. The country list
 * comes from the bundled country_codes.json, read in onCreateView. The arguments then choose
 * between sign-up mode and change-mobile mode, which prefills the number and code and takes the
 * length limits from the matching country. Outside change-mobile mode, onActivityCreated replaces
 * the code with the one for the profile's saved country. Typing recolours the submit button,
 * tapping the code field opens a country popup that resets the code and limits, and submission
 * runs from the button or the keyboard's done action.
 */
package com.lanvelia.fragments.onboarding;

import android.content.Context;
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
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.Fragment;

import com.lanvelia.models.Country;
import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galridex.analytics.models.PageVisitedDTO;
import com.galridex.models.CountryCodes;
import com.galridex.models.ProfileData;
import com.galridex.widgets.GalriDexButton;

import com.galridex.login.CountryCodePickerAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.AppUtils;
import com.galridex.constants.CommonMethods;

import java.util.ArrayList;

import org.json.JSONObject;

public class LanveliaSignUpFragment extends Fragment {

  private EditText mobileEditText;
  /**
   * Set in onAttach from the hosting context, which must implement MobileSubmitListener.
   */
  private MobileSubmitListener listener;

  private GalriDexButton nextButton;
  /**
   * Guards against re-entrant submission; each submit path sets it first and clears it again
   * before returning.
   */
  private boolean isSubmitting;

  private EditText countryCodeEditText;

  private CountryCodes countryCodes;

  private ListPopupWindow countryPopup;
  /**
   * Dialling code without the plus sign; 91 with 10-digit limits is the fallback until a country
   * sets its own.
   */
  private String countryCode = "91";
  private int minLength = 10, maxLength = 10;
  /**
   * mobileNumber mirrors the raw field text and is updated on every edit; countryName is set only
   * when a country is picked from the popup.
   */
  private String mobileNumber, countryName;
  private boolean changeMobile = false;

  /**
   * Use this factory: onCreateView reads these three arguments and expects the bundle to exist.
   */
  public static LanveliaSignUpFragment newInstance(boolean changeMobile, String mobileNumber, String countryCode) {
    LanveliaSignUpFragment fragment = new LanveliaSignUpFragment();
    Bundle bundle = new Bundle();
    bundle.putBoolean("changeMobile", changeMobile);
    bundle.putString("mobileNumber", mobileNumber);
    bundle.putString("countryCode", countryCode);
    fragment.setArguments(bundle);
    return fragment;
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.lanvelia_singin_layout, container, false);
    // Parsed on each view creation and kept for the picker popup and the change-mobile limit
    // lookup.
    countryCodes = new Gson().fromJson(CommonMethods.getJson(getActivity(), "country_codes.json"), CountryCodes.class);
    changeMobile = getArguments().getBoolean("changeMobile", false);
    mobileNumber = getArguments().getString("mobileNumber", "");
    countryCode = getArguments().getString("countryCode", "91");
    if (changeMobile) {
      // Scans every country and takes the limits from the one whose code matches; with duplicate
      // codes the last match wins, and with no match the 10..10 defaults stay.
      for (CountryCodes.Country country : countryCodes.getCountryCodes()) {
        if (country.getCode().equals(countryCode)) {
          minLength = country.getMin();
          maxLength = country.getMax();
        }
      }
    }
    bindViews(view);
    setupListeners();

    updateButtonState();

    // Sets the first button colour: green only when the prefilled number fits the limits, e.g. a
    // 10-digit number under 10..10 limits, and grey otherwise.
    if (isInputValid()) {
      if (mobileNumber.equals("")) {
        nextButton.setColor(GalriDexButton.COLOR.GREY, true);
      } else {
        nextButton.setColor(GalriDexButton.COLOR.GREEN, true);
      }
    } else {
      nextButton.setColor(GalriDexButton.COLOR.GREY, true);
    }
    return view;
  }

  private void setupListeners() {
    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!isSubmitting) {
          isSubmitting = true;
          // The button path never shows a message; invalid or empty input just leaves the flag
          // cleared.
          if (isInputValid()) {
            if (countryCode.equals("")) {
              isSubmitting = false;
            } else {
              if (mobileNumber.equals("")) {
                isSubmitting = false;
              } else {
                // The country name reaches the profile only after a popup selection, because
                // countryName stays null until then.
                if (countryName != null) {
                  ProfileData.saveUserCountry(getActivity(), countryName);
                }
                ProfileData.saveCountryCode(getActivity(), countryCode);
                // The number is sent trimmed, matching the trimmed text that validation measured.
                listener.onMobileSubmit(mobileEditText.getText().toString().trim(), countryCode);
                AppUtils.hideKeyboard(getActivity(), mobileEditText);
                isSubmitting = false;
              }
            }
          } else {
            isSubmitting = false;
          }
        }
      }
    });

    mobileEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the done action is handled and consumed; other actions return false and get default
        // handling.
        if (i == EditorInfo.IME_ACTION_DONE) {
          if (!isSubmitting) {
            isSubmitting = true;
            if (isInputValid()) {
              if (countryCode.equals("")) {
                isSubmitting = false;
                AppUtils.showToast(getActivity(), getString(R.string.select_counry));
              } else {
                if (mobileNumber.equals("")) {
                  isSubmitting = false;
                  AppUtils.showToast(getActivity(), getString(R.string.enter_mobile));
                } else {
                  listener.onMobileSubmit(mobileEditText.getText().toString().trim(), countryCode);
                  AppUtils.hideKeyboard(getActivity(), mobileEditText);
                  isSubmitting = false;
                }
              }
            } else {
              // Unlike the button, this path explains a failure with a toast that tells a missing
              // number from a wrong length.
              if (TextUtils.isEmpty(mobileNumber)) {
                AppUtils.showToast(getActivity(), getString(R.string.enter_mobile));
              } else {
                AppUtils.showToast(getActivity(), getString(R.string.enter_valid_mobile));
              }

              isSubmitting = false;
            }
          }
          return true;
        }
        return false;
      }
    });

    mobileEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps mobileNumber current so the submit checks see the latest text, then recolours the
        // button the same way as at start.
        mobileNumber = s.toString();
        if (isInputValid()) {
          if (mobileNumber.equals("")) {
            nextButton.setColor(GalriDexButton.COLOR.GREY, true);
          } else {
            nextButton.setColor(GalriDexButton.COLOR.GREEN, true);
          }
        } else {
          nextButton.setColor(GalriDexButton.COLOR.GREY, true);
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });

    countryCodeEditText.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
          // Show POP UP with Country Names & its ISD Code
          showCountryPicker();
        }
        // Returning true consumes every touch so the field's default handling never runs; together
        // with TYPE_NULL the field acts as a button that opens the picker on release.
        return true;
      }
    });
  }

  private void bindViews(View view) {
    mobileEditText = (EditText) view.findViewById(R.id.loginMobileEditText);

    final TextView toolbar_title = view.findViewById(R.id.toolBarTitle);

    toolbar_title.setText(getString(R.string.sign_in_sign_up));

    if (changeMobile) {
      toolbar_title.setVisibility(View.GONE);
    }
    nextButton = (GalriDexButton) view.findViewById(R.id.moveToOTP);
    countryCodeEditText = (EditText) view.findViewById(R.id.editTextCountryCode);
    // TYPE_NULL stops typed input into the code field; its text is set only from code.
    countryCodeEditText.setInputType(InputType.TYPE_NULL);
    TextView signInWithEmail = (TextView) view.findViewById(R.id.signInWithEmail);
    // The email option is hidden unless the stored key_show_skip flag is true, and is always
    // hidden in change-mobile mode.
    boolean show_skip = (boolean) AppUtils.getPreference(getActivity(), "key_show_skip", 0);
    if (!show_skip) {
      signInWithEmail.setVisibility(View.GONE);
    }
    mobileEditText.setText(mobileNumber);
    countryCodeEditText.setText("+" + countryCode);
    if (changeMobile) {
      signInWithEmail.setVisibility(View.GONE);
    }
  }

  private boolean isInputValid() {
    // Length is checked on the trimmed text and includes both limits; e.g. with limits 8..10, "
    // 12345678 " passes and a 7-digit number fails. Spaces inside the number count toward the
    // length.
    return !mobileEditText.getText().toString().trim().equals("") && mobileEditText.getText().toString().trim().length() >= minLength && mobileEditText.getText().toString().trim().length() <= maxLength;
  }

  private void loadDefaultCountry() {
    try {
      String userCountryName = ProfileData.getUserCountry(getActivity());
      Gson gson = new Gson();
      String json = CommonMethods.getJson(getActivity(), "country_codes.json");

      JSONObject obj = new JSONObject(json);
      ArrayList<Country> countryList = gson.fromJson(obj.getJSONArray("countryCodes").toString()
          , new TypeToken<ArrayList<Country>>() {
          }.getType());

      // If no entry equals a Country built from the saved name, indexOf returns -1 and get(-1)
      // throws; the catch below logs it and the previous code and limits stay.
      Country defaultCountry = countryList.get(countryList.indexOf(new Country(userCountryName)));
      if (defaultCountry != null) {
        // Here the field text gets a trailing " - ", unlike the "+code" form written elsewhere.
        countryCodeEditText.setText("+" + defaultCountry.getCode() + " - ");
        countryCode = defaultCountry.getCode();
        minLength = defaultCountry.getMin();
        maxLength = defaultCountry.getMax();
      }
    } catch (Exception e) {
      AppUtils.logException(e);
    }
  }

  private void showCountryPicker() {
    // Any open popup is closed first so only one is showing; a new popup and adapter are built on
    // each open.
    if (countryPopup != null && countryPopup.isShowing()) {
      countryPopup.dismiss();
    }
    countryPopup = new ListPopupWindow(getActivity());

    CountryCodePickerAdapter adapter =
        new CountryCodePickerAdapter(getActivity(), countryCodes.getCountryCodes());
    countryPopup.setAdapter(adapter);
    countryPopup.setWidth(getResources().getDimensionPixelSize(R.dimen.width_help_card));
    countryPopup.setAnchorView(countryCodeEditText);
    countryPopup.setModal(true);
    countryPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The chosen country is read from the tapped row's tag, not from the adapter position.
        CountryCodes.Country selectedCountry = (CountryCodes.Country) view.getTag();
        if (!countryCode.equalsIgnoreCase(selectedCountry.getCode())) {
          // Picking a different code clears the typed number, which fires onTextChanged, empties
          // mobileNumber and greys the button.
          mobileEditText.setText("");
        }
        countryCode = selectedCountry.getCode();
        countryCodeEditText.setText("+" + countryCode);
        countryPopup.dismiss();
        minLength = selectedCountry.getMin();
        maxLength = selectedCountry.getMax();

        countryName = selectedCountry.getCountry();
        AppUtils.saveCountryName(getActivity(), countryName);
        updateButtonState();
      }
    });
    // No popup is shown while the activity is finishing.
    if (!getActivity().isFinishing()) {
      countryPopup.show();
    }


  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs after onCreateView, so outside change-mobile mode the profile's country replaces the
    // argument code and its limits.
    if (!changeMobile) {
      loadDefaultCountry();
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    listener = (MobileSubmitListener) context;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    try {
      PageVisitedDTO p = new PageVisitedDTO();
      if (changeMobile) {
        // Title and category tell the settings flow from the onboarding flow in analytics; a
        // failure here is only logged.
        p.setPageTitle("SettingsChangeMobile_Allianz");
        p.setPageCategory("Settings");
      } else {
        p.setPageTitle("OB_MobileSignInSignUp_Allianz");
        p.setPageCategory("Onboarding");
      }
      p.setPageInfo("");
      ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, p);
    } catch (Exception e) {
      AppUtils.logException(e);
    }
  }

  private void updateButtonState() {
    isInputValid();
  }

  /**
   * The host receives the trimmed number and the code without a plus sign.
   */
  public interface MobileSubmitListener {
    void onMobileSubmit(String number, String countryCode);
  }
}
