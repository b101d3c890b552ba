/*
 * Collects a user's weight and height during onboarding, shows a live BMI, status and ideal-weight
 * range, and hands validated metric values to the host activity. onViewCreated binds views, then
 * attaches the text watcher, click listener and unit-radio listener, and only then restores saved
 * values, so restoring fields fires the same watchers a user's typing would. Each edit updates the
 * Next button and the BMI panel. Unit switches convert the current text and persist the unit. Next
 * runs validateInput, which converts to kg and cm and, when a network is available, stores the
 * values and passes them to the activity. Unit choice lives in two static fields shared by every
 * instance.
 */
package com.galridex.onboarding.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.PageVisitedDTO;
import com.galridex.constants.CommonMethods;
import com.galridex.interfaces.GalriDexCheckChangeListener;
import com.galridex.models.ProfileData;
import com.galridex.utils.UnitHeight;
import com.galridex.utils.UnitWeight;
import com.galridex.widgets.GalriDexButton;
import com.galridex.widgets.GalriDexRadioGroup;
import com.galridex.widgets.GalriDexTextView;

import java.text.DecimalFormat;

/**
 * Acts as its own click, unit-change and text listener, so each callback has to work out which
 * view raised it before acting.
 */
public class WeightHeightFragment extends Fragment implements View.OnClickListener, GalriDexCheckChangeListener, TextWatcher {
    public static String TAG = "WeightHeightFragment";
    public OnWeightFragmentChangedListener mCallback;
    public GalriDexRadioGroup rgWeight;
    public GalriDexRadioGroup rgHeight;
    public EditText etWeight;
    public EditText etHeight;
    public EditText etHeight1;
    public EditText etHeight2;
    public GalriDexTextView tvWeightUnit;
    public GalriDexTextView tvHeightUnit;

    public GalriDexTextView tvHeightUnitFt;
    public GalriDexTextView tvHeightUnitIn;
    public GalriDexTextView tvWeightError;
    public GalriDexTextView tvHeightError;
    /**
     * Holds the last BMI computed in afterTextChanged, or 0 when parsing fails.
     */
    public float calcBMIValue;

    public GalriDexTextView tvWeightTitle, tvWeightType, tvWeightRangeTitle, tvWeightRangeValue;
    public GalriDexButton btnNext;
    public View rootView;
    /**
     * Sent as the page info of the page-visit analytics event; newInstance leaves it empty.
     */
    public String screenNo = "";

    /**
     * Static, so the chosen units outlive this fragment and are shared with any other instance;
     * weight uses "kg" or "lbs" and height "cm" or "ft" after onCheckedChanged.
     */
    public static String selectedWeightUnit = "kg";
    public static String selectedHeightUnit = "cm";
    /**
     * Read in onViewCreated before initViews, which uses it to hide the BMI panel.
     */
    public boolean isPfizerUser = false;

    public WeightHeightFragment() {
        // Required empty public constructor
    }

    public WeightHeightFragment(String screenNo) {
        this.screenNo = screenNo;
    }


    /**
     * Stores the bundle as the fragment arguments and uses an empty screen number.
     */
    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new WeightHeightFragment("");
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * {@inheritDoc}
     *
     * @param inflater           {@inheritDoc}
     * @param container          {@inheritDoc}
     * @param savedInstanceState {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.weight_height_fragment, container, false);
        return rootView;
    }

    /**
     * {@inheritDoc}
     *
     * @param view               {@inheritDoc}
     * @param savedInstanceState {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Casts the host activity, so any activity hosting this fragment must implement
        // OnWeightFragmentChangedListener or this line throws ClassCastException.
        mCallback = (OnWeightFragmentChangedListener) getActivity();
        isPfizerUser = ProfileData.isPfizerUser(getActivity());
        initViews();
        addTextChangeListeners();
        addClickListeners();
        addCheckChangeListeners();
        // Runs after the listeners are attached, so filling the fields from preferences recomputes
        // the BMI panel and the Next button state.
        initData();
    }

    public final void initViews() {
        rgWeight = (GalriDexRadioGroup) rootView.findViewById(R.id.fragment_wh_rg_weight);
        rgHeight = (GalriDexRadioGroup) rootView.findViewById(R.id.fragment_wh_rg_height);
        etWeight = (EditText) rootView.findViewById(R.id.fragment_wh_et_weight);
        etHeight = (EditText) rootView.findViewById(R.id.fragment_wh_et_height);
        etHeight1 = (EditText) rootView.findViewById(R.id.fragment_wh_et_height_ft_1);
        etHeight2 = (EditText) rootView.findViewById(R.id.fragment_wh_et_height_ft_2);
        tvWeightUnit = (GalriDexTextView) rootView.findViewById(R.id.fragment_wh_tv_weight_unit);
        tvHeightUnit = (GalriDexTextView) rootView.findViewById(R.id.fragment_wh_tv_height_unit);
        tvHeightUnitFt = (GalriDexTextView) rootView.findViewById(R.id.fragment_wh_tv_height_unit_ft);
        tvHeightUnitIn = (GalriDexTextView) rootView.findViewById(R.id.fragment_wh_tv_height_unit_in);
        tvWeightError = (GalriDexTextView) rootView.findViewById(R.id.fragment_wh_tv_weight_error);
        tvHeightError = (GalriDexTextView) rootView.findViewById(R.id.fragment_wh_tv_height_error);
        tvWeightTitle = (GalriDexTextView) rootView.findViewById(R.id.fragment_BMI_value);
        tvWeightType = (GalriDexTextView) rootView.findViewById(R.id.fragment_BMI_Status);
        tvWeightRangeTitle = (GalriDexTextView) rootView.findViewById(R.id.fragment_WeightRange);
        tvWeightRangeValue = (GalriDexTextView) rootView.findViewById(R.id.fragment_WeightRange_Status);
        btnNext = (GalriDexButton) rootView.findViewById(R.id.fragment_wh_btn_next);

        // The BMI value, status and range views sit inside this layout, so hiding it hides the
        // whole live BMI readout while they are still updated.
        View lytBmi = rootView.findViewById(R.id.lytBmi);
        if (isPfizerUser) {
            lytBmi.setVisibility(View.GONE);
        }
    }

    public final void addTextChangeListeners() {
        etHeight.addTextChangedListener(this);
        etHeight1.addTextChangedListener(this);
        etHeight2.addTextChangedListener(this);
        etWeight.addTextChangedListener(this);
    }

    public final void addClickListeners() {
        btnNext.setOnClickListener(this);

    }

    public final void addCheckChangeListeners() {
        rgHeight.setCheckChangeListener(this);
        rgWeight.setCheckChangeListener(this);
    }

    public final void initData() {
        // A missing or blank saved unit means no earlier choice, so the default depends on the
        // profile country instead.
        String lengthUnit = (String) CommonMethods.getPreferences(getActivity(), "lengthUnit", 2);
        if (lengthUnit == null || lengthUnit.trim().isEmpty()) {
            // In the saved-unit branch below, the left height button goes with ft and the right
            // with cm, so this India default selects the ft-side button.
            if (ProfileData.getUserCountry(getActivity()).equalsIgnoreCase("India")) {
                rgHeight.setSelection(GalriDexRadioGroup.RADIO_GROUP_ITEM.RADIO_BUTTON_LEFT);
            } else {
                rgHeight.setSelection(GalriDexRadioGroup.RADIO_GROUP_ITEM.RADIO_BUTTON_RIGHT);
            }

        } else {
            // A saved unit takes effect directly; the visible fields are switched before the radio
            // selection so the stored height is written into the right field.
            selectedHeightUnit = lengthUnit;
            if (lengthUnit.equalsIgnoreCase(getString(R.string.cm_small))) {
                setCmUnitSelected();
                rgHeight.setSelection(GalriDexRadioGroup.RADIO_GROUP_ITEM.RADIO_BUTTON_RIGHT);
            } else {
                setFtUnitSelected();
                rgHeight.setSelection(GalriDexRadioGroup.RADIO_GROUP_ITEM.RADIO_BUTTON_LEFT);
            }
            // The saved height is kept in centimetres by submitResponse, so it is shown as is for
            // cm and converted for ft; "0" counts as no height.
            String userHeight = (String) CommonMethods.getPreferences(getActivity(), "userHeight", 2);
            if (!userHeight.isEmpty() && !userHeight.equals("0")) {
                if (selectedHeightUnit.equalsIgnoreCase(getString(R.string.cm_small))) {
                    etHeight.setText(userHeight);
                    etHeight.setSelection(etHeight.getText().length());
                } else {
                    // getDisplayHeight turns the apostrophe in the converted text into a dot so
                    // setFtValue can split it into the feet and inches fields.
                    String displayHeight = UnitHeight.convertCentimetersToFeet(userHeight);
                    setFtValue(getDisplayHeight(displayHeight));
                    etHeight1.setSelection(etHeight1.getText().length());
                    etHeight2.setSelection(etHeight2.getText().length());
                }
            }
        }

        // For weight the right button goes with kg, so the India default here picks the kg-side
        // button, the reverse side from height.
        String weightUnit = (String) CommonMethods.getPreferences(getActivity(), "weightUnit", 2);
        if (weightUnit == null || weightUnit.trim().isEmpty()) {
            if (ProfileData.getUserCountry(getActivity()).equalsIgnoreCase("India")) {
                rgWeight.setSelection(GalriDexRadioGroup.RADIO_GROUP_ITEM.RADIO_BUTTON_RIGHT);
            } else {
                rgWeight.setSelection(GalriDexRadioGroup.RADIO_GROUP_ITEM.RADIO_BUTTON_LEFT);
            }
        } else {
            selectedWeightUnit = weightUnit;
            if (weightUnit.equalsIgnoreCase(getString(R.string.kg_small))) {
                rgWeight.setSelection(GalriDexRadioGroup.RADIO_GROUP_ITEM.RADIO_BUTTON_RIGHT);
            } else {
                rgWeight.setSelection(GalriDexRadioGroup.RADIO_GROUP_ITEM.RADIO_BUTTON_LEFT);
            }
            // The saved weight is always in kilograms, since validateInput converts pounds before
            // submitting; it is reformatted through Float, so "72" shows as "72.0".
            String weight = (String) CommonMethods.getPreferences(getActivity(), "weight", 2);
            if (!weight.isEmpty() && !weight.equals("0")) {
                String displayWeight = String.valueOf(Float.parseFloat(weight));
                if (selectedWeightUnit.equalsIgnoreCase(getString(R.string.kg_small))) {
                    etWeight.setText(displayWeight);
                } else {
                    // Shown in pounds when lbs is the saved unit, converting the stored kilograms.
                    etWeight.setText(String.valueOf(UnitWeight.getPoundsFromKG(Float.parseFloat(displayWeight))));
                }
                etWeight.setSelection(etWeight.getText().length());
            }
        }
    }

    public final String getDisplayHeight(String value) {
        // Replaces every apostrophe with a dot, e.g. 5'7 becomes 5.7.
        value = value.replace("\'", ".");
        return value;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Hides the soft keyboard on each resume; any failure is only logged so it cannot stop
            // the resume.
            CommonMethods.hideKeyboard(getActivity(), getView());
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Sends the page-visit and current-screen analytics only when the page becomes visible
        // while attached to an activity; failures are only logged.
        if (isVisibleToUser) {
            if (getActivity() != null) {
                try {
                    PageVisitedDTO pageVisitedDTO = new PageVisitedDTO();
                    pageVisitedDTO.setPageTitle("OB_HeightAndWeight");
                    pageVisitedDTO.setPageInfo(screenNo);
                    pageVisitedDTO.setPageCategory("Onboarding");
                    ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, pageVisitedDTO);
                    ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(getActivity(), "OB_HeightAndWeight", null);
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {
        // Next is the only view registered with this click listener, and it runs full validation
        // rather than submitting directly.
        if (view.getId() == R.id.fragment_wh_btn_next) {
            validateInput();
        }
    }

    /**
     * {@inheritDoc}
     *
     * @param charSequence {@inheritDoc}
     * @param i            {@inheritDoc}
     * @param i1           {@inheritDoc}
     * @param i2           {@inheritDoc}
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    /**
     * {@inheritDoc}
     *
     * @param charSequence {@inheritDoc}
     * @param start        {@inheritDoc}
     * @param before       {@inheritDoc}
     * @param count        {@inheritDoc}
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Finds the edited field by comparing the changed text's hash code with each field's
        // current text, then clears that field's error state and message.
        if (charSequence.hashCode() == etWeight.getText().hashCode()) {
            etWeight.setActivated(false);
            tvWeightError.setText("");
            if (selectedWeightUnit.equalsIgnoreCase("kg")) {
                // In kg mode, once a third digit is typed at index 2 with no dot, a dot is
                // appended and further dots are blocked, e.g. typing 1, 0, 5 gives "105.", which
                // allows one decimal digit under the 5-character limit.
                if (etWeight.getText().length() == 3 && !etWeight.getText().toString().contains(".") && start == 2) {
                    etWeight.setText(etWeight.getText().append("."));
                    etWeight.setSelection(etWeight.getText().length());
                    etWeight.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                } else if (etWeight.getText().length() > 1 && etWeight.getText().length() <= 3 && !etWeight.getText().toString().contains(".")) {
                    etWeight.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
                } else {
                    etWeight.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                }
            } else {
                etWeight.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            }
        } else if (charSequence.hashCode() == etHeight.getText().hashCode()) {
            etHeight.setActivated(false);
            tvHeightError.setText("");
            etHeight.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        } else if (charSequence.hashCode() == etHeight1.getText().hashCode()) {
            etHeight1.setActivated(false);
            tvHeightError.setText("");
            // The feet and inches fields accept digits only; after a single character is inserted
            // into a one-character field, the cursor moves to the end.
            if (!etHeight1.getText().toString().contains(".") && etHeight1.getText().length() == 1) {
                etHeight1.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                if (before == 0 && count == 1) {
                    etHeight1.setSelection(etHeight1.getText().length());
                }
            } else {
                etHeight1.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            }
        } else if (charSequence.hashCode() == etHeight2.getText().hashCode()) {
            etHeight2.setActivated(false);
            tvHeightError.setText("");
            if (!etHeight2.getText().toString().contains(".") && etHeight2.getText().length() == 1) {
                etHeight2.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                if (before == 0 && count == 1) {
                    etHeight2.setSelection(etHeight2.getText().length());
                }
            } else {
                etHeight2.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            }
        }
        // Runs after every field edit so the Next button tracks whether the required fields are
        // filled.
        enableDisableNext();

    }

    /**
     * {@inheritDoc}
     *
     * @param editable {@inheritDoc}
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String weight, heightCm;
        // An empty weight resets the BMI panel to its prompt text instead of computing with
        // missing input.
        if (etWeight.getText().length() == 0) {
            setDefualtInfo();
            return;
        } else {
            // The cm field is used only when cm is selected and it has text; otherwise the feet
            // field decides, and an empty feet field also resets the panel.
            if (selectedHeightUnit.equalsIgnoreCase(getString(R.string.cm_small)) && etHeight.getText().length() != 0) {
                weight = etWeight.getText().toString();
                heightCm = etHeight.getText().toString();
            } else {
                if (etHeight1.getText().length() == 0) {
                    setDefualtInfo();
                    return;
                } else {
                    weight = etWeight.getText().toString();
                    // Builds "feet.inches" text, e.g. 5 and 10 give "5.10"; an empty inches field
                    // gives "5.", which the BMI and ideal-weight methods read as 0 inches.
                    heightCm = etHeight1.getText().toString() + "." + etHeight2.getText().toString();
                }
            }

            calcBMIValue = calculateWeightByWeightInKG(weight, heightCm);
            // Formats to at most two decimals, e.g. 22.857 shows as 22.86.
            tvWeightTitle.setText("Your BMI is :" + new DecimalFormat("##.##").format(calcBMIValue));
            String weightType = findBMITypeByBMI(calcBMIValue);
            tvWeightType.setText(weightType);
            // The ideal range takes the same height text, which is cm or "feet.inches" by the
            // selected height unit.
            tvWeightRangeValue.setText(findIdealWeight(calcBMIValue, heightCm));
        }
    }

    /**
     * Restores the prompt text shown while the BMI cannot be computed.
     */
    public void setDefualtInfo() {
        tvWeightTitle.setText("Enter your");
        tvWeightType.setText("Weight and Height");
        tvWeightRangeValue.setText("-- - --");
    }

    /**
     * {@inheritDoc}
     *
     * @param compoundButton {@inheritDoc}
     * @param checkedOption  {@inheritDoc}
     * @param checked        {@inheritDoc}
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, String checkedOption, boolean checked) {
        // Each case acts only on the checked event; the option text picks the case, and "lb" and
        // "lbs" are handled alike.
        switch (checkedOption) {
            case "kg":
                if (checked) {
                    // A pressed state means a user touch, so selections made by initData through
                    // setSelection do not send analytics events.
                    if (compoundButton.isPressed()) {
                        sendOnBoardingEvent("Weight", checkedOption);
                    }
                    selectedWeightUnit = "kg";
                    saveWeightUnit("kg");
                    tvWeightUnit.setText(selectedWeightUnit);
                    etWeight.requestFocus();
                    etWeight.setFocusableInTouchMode(true);
                    etWeight.setHint(R.string.wh_fragment_et_hint_weight_kg);
                    etWeight.setInputType(InputType.TYPE_CLASS_NUMBER);
                    // Five characters allow values such as "105.5" in kilograms.
                    etWeight.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                    String weight = etWeight.getText().toString();
                    if (!weight.isEmpty()) {
                        // Treats the current text as pounds and converts it to kilograms, since it
                        // was entered under the previous unit.
                        String value = String.valueOf(UnitWeight.getKGFromPounds(Float.parseFloat(weight)));
                        etWeight.setText(value);
                        etWeight.setSelection(etWeight.getText().length());
                    }
                }
                break;
            case "lb":
            case "lbs":
                if (checked) {
                    if (compoundButton.isPressed()) {
                        sendOnBoardingEvent("Weight", checkedOption);
                    }
                    selectedWeightUnit = "lbs";
                    saveWeightUnit("lbs");
                    tvWeightUnit.setText(selectedWeightUnit);
                    etWeight.requestFocus();
                    etWeight.setFocusableInTouchMode(true);
                    etWeight.setHint(R.string.wh_fragment_et_hint_weight_lb);
                    etWeight.setInputType(InputType.TYPE_CLASS_NUMBER);
                    // Three characters allow whole pounds up to 999; the converted value below is
                    // cut to an int so it fits.
                    etWeight.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                    String weight = etWeight.getText().toString();
                    if (!weight.isEmpty()) {
                        String value = String.valueOf((int) UnitWeight.getPoundsFromKG(Float.parseFloat(weight)));
                        etWeight.setText(value);
                        etWeight.setSelection(etWeight.getText().length());
                    }
                }
                break;
            case "cm":
                if (checked) {
                    if (compoundButton.isPressed()) {
                        sendOnBoardingEvent("Height", checkedOption);
                    }
                    selectedHeightUnit = "cm";
                    saveHeightUnit("cm");
                    etHeight.requestFocus();
                    etHeight.setFocusableInTouchMode(true);
                    etHeight.setHint(R.string.wh_fragment_et_hint_height_cm);
                    etHeight.setInputType(InputType.TYPE_CLASS_NUMBER);
                    etHeight.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                    setCmUnitSelected();
                    // Converts the feet and inches text to centimetres only when both fields have
                    // text; otherwise the cm field keeps whatever it held.
                    String height = etHeight1.getText().toString() + "." + etHeight2.getText().toString();
                    String value = "0";
                    if (!height.isEmpty() && !etHeight1.getText().toString().equalsIgnoreCase("") && !etHeight2.getText().toString().equalsIgnoreCase("")) {
                        if (height.endsWith(".")) {
                            height = height.concat("0");
                        }

                        if (!height.contains(".")) {
                            height = height.concat(".0");
                        }
                        String arr[] = height.split("\\.");
                        // The text always contains the joining dot, so the split gives feet in
                        // arr[0] and inches in arr[1].
                        value = String.valueOf(UnitHeight.getHeightInCm(Integer.parseInt(arr[0]), Integer.parseInt(arr[1])));
                        etHeight.setText(value);
                        etHeight.setSelection(etHeight.getText().length());
                        etHeight.requestFocus();
                        etHeight.setFocusableInTouchMode(true);
                    }
                }
                break;
            case "ft":
                if (checked) {
                    if (compoundButton.isPressed()) {
                        sendOnBoardingEvent("Height", checkedOption);
                    }
                    selectedHeightUnit = "ft";
                    saveHeightUnit("ft");
                    etHeight1.requestFocus();
                    etHeight1.setFocusableInTouchMode(true);
                    etHeight1.setHint("0");
                    if (TextUtils.isEmpty(etHeight1.getText())) {
                        etHeight1.setText(etHeight1.getText());
                    }
                    etHeight1.setInputType(InputType.TYPE_CLASS_NUMBER);
                    etHeight1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                    etHeight2.setHint("00");
                    etHeight2.setInputType(InputType.TYPE_CLASS_NUMBER);
                    etHeight2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                    setFtUnitSelected();
                    // Converts existing centimetre text into feet and inches and fills both
                    // fields.
                    String height = etHeight.getText().toString();
                    String value = "0";
                    if (!height.isEmpty()) {
                        value = UnitHeight.convertCentimetersToFeet(height);
                        setFtValue(getDisplayHeight(value));
                    }
                }
                break;
        }
    }

    /**
     * Shows the single cm field and its unit label and hides the feet and inches fields; the
     * hidden ones keep their text, which the unit switch converts.
     */
    public void setCmUnitSelected() {
        etHeight.setVisibility(View.VISIBLE);
        tvHeightUnit.setVisibility(View.VISIBLE);
        etHeight1.setVisibility(View.INVISIBLE);
        etHeight2.setVisibility(View.INVISIBLE);
        tvHeightUnitFt.setVisibility(View.INVISIBLE);
        tvHeightUnitIn.setVisibility(View.INVISIBLE);
        etHeight.requestFocus();
        etHeight.setFocusableInTouchMode(true);
    }

    public void setFtUnitSelected() {
        etHeight.setVisibility(View.INVISIBLE);
        tvHeightUnit.setVisibility(View.INVISIBLE);
        etHeight1.setVisibility(View.VISIBLE);
        etHeight2.setVisibility(View.VISIBLE);
        tvHeightUnitFt.setVisibility(View.VISIBLE);
        tvHeightUnitIn.setVisibility(View.VISIBLE);
        etHeight1.requestFocus();
        etHeight1.setFocusableInTouchMode(true);
    }

    /**
     * Splits "feet.inches" text, e.g. "5.7" fills 5 and 7, a value with no dot fills only feet and
     * clears inches, and a lone dot splits to nothing and clears both.
     */
    public void setFtValue(String value) {
        String[] height = value.split("\\.");
        if (height.length == 2) {
            etHeight1.setText(height[0]);
            etHeight1.setSelection(etHeight1.getText().length());
            etHeight2.setText(height[1]);
            etHeight2.setSelection(etHeight2.getText().length());
        } else if (height.length == 1) {
            etHeight1.setText(height[0]);
            etHeight1.setSelection(etHeight1.getText().length());
            etHeight2.setText("");
            etHeight2.setSelection(etHeight2.getText().length());
        } else {
            etHeight1.setText("");
            etHeight1.setSelection(etHeight1.getText().length());
            etHeight2.setText("");
            etHeight2.setSelection(etHeight2.getText().length());
        }
    }

    /**
     * Updates the shared static unit and persists it under "lengthUnit", which initData reads on
     * the next launch.
     */
    public final void saveHeightUnit(String height_unit) {
        selectedHeightUnit = height_unit;
        CommonMethods.saveStringPreferences(getActivity(), "lengthUnit", selectedHeightUnit);
    }

    /**
     * Updates the shared static unit and persists it under "weightUnit".
     */
    public final void saveWeightUnit(String weight_unit) {
        selectedWeightUnit = weight_unit;
        CommonMethods.saveStringPreferences(getActivity(), "weightUnit", selectedWeightUnit);
    }

    /**
     * Checks weight then height against fixed ranges, marks the failing field and shows its error,
     * and submits only when both pass, passing weight in kg and height in cm.
     */
    public final void validateInput() {
        boolean isValid = false;
        String inKgStr = "", inCmStr = "";
        if (selectedWeightUnit.equals("kg")) {
            inKgStr = etWeight.getText().toString().trim();
            // A weight such as ".5" has no whole part and is rejected; a trailing dot is padded to
            // ".0" so the split below yields two parts.
            if (inKgStr.startsWith(".")) {
                isValid = false;
                etWeight.setActivated(true);
                tvWeightError.setText(R.string.wh_fragment_error_weight_kg);
            } else {
                isValid = true;
                if (inKgStr.endsWith(".")) {
                    inKgStr = inKgStr.concat("0");
                }
            }
            if (isValid) {
                int correctIntegral = 0, correctFractional = 0;
                String values[] = null;
                // Whole numbers get a zero fractional part, so "72" and "72.0" are checked the
                // same way.
                if (!inKgStr.contains(".")) {
                    values = new String[2];
                    values[0] = inKgStr;
                    values[1] = "0";
                } else {
                    values = inKgStr.split("\\.");
                }
                correctIntegral = Integer.parseInt(values[0]);
                correctFractional = Integer.parseInt(values[1]);

                // Accepts 15 to 170 kg, with 170 allowed only with no fraction, e.g. "170.0"
                // passes and "170.5" fails.
                if (correctIntegral < 15 || correctIntegral > 170 || (correctIntegral == 170 && correctFractional > 0)) {
                    isValid = false;
                    etWeight.setActivated(true);
                    tvWeightError.setText(R.string.wh_fragment_error_weight_kg);
                } else {
                    isValid = true;
                    // The value passed on is the raw field text, not the padded form.
                    inKgStr = etWeight.getText().toString();
                }
            }
        } else {
            inKgStr = etWeight.getText().toString().trim();
            int correctIntegral;
            if (inKgStr.endsWith(".")) {
                inKgStr = inKgStr.concat("0");
            }

            if (inKgStr.contains(".")) {
                // Decimal pound text is rounded for the range check, e.g. "150.6" is checked as
                // 151.
                correctIntegral = Math.round(Float.parseFloat(inKgStr));
            } else {
                correctIntegral = Integer.parseInt(inKgStr);
            }
            // Accepts 33 to 375 pounds; the value submitted is converted to kilograms from the
            // unrounded text.
            if (correctIntegral < 33 || correctIntegral > 375) {
                isValid = false;
                etWeight.setActivated(true);
                tvWeightError.setText(R.string.wh_fragment_error_weight_lb);
            } else {
                isValid = true;
                inKgStr = String.valueOf(UnitWeight.getKGFromPounds(Float.parseFloat(inKgStr)));
            }

        }
        if (isValid) {
            if (selectedHeightUnit.equals("ft")) {
                // Joins feet and inches with a dot, e.g. "5" and "" give "5.", later padded to
                // "5.0".
                inCmStr = etHeight1.getText().toString().trim() + "." + etHeight2.getText().toString().trim();
                // An empty feet field makes the text start with a dot and fails with the feet
                // error.
                if (inCmStr.startsWith(".")) {
                    isValid = false;
                    etHeight1.setActivated(true);
                    etHeight2.setActivated(true);
                    tvHeightError.setText(R.string.wh_fragment_error_height_ft);
                } else {
                    if (inCmStr.endsWith(".")) {
                        inCmStr = inCmStr.concat("0");
                    }
                    isValid = true;
                }
                if (isValid) {
                    String[] values = inCmStr.split("\\.");
                    int correctIntegral = 0, correctFractional = 0;
                    correctIntegral = Integer.parseInt(values[0]);
                    if (values.length > 1) {
                        correctFractional = Integer.parseInt(values[1]);
                    }
                    // Inches above 11 are rejected, since 12 or more would be a whole foot.
                    if (correctFractional > 11) {
                        isValid = false;
                        etHeight.setActivated(true);
                        tvHeightError.setText(R.string.inches_error);
                    } else if (correctFractional < 0 && correctIntegral == 2) {
                        isValid = false;
                        etHeight1.setActivated(true);
                        etHeight2.setActivated(true);
                        tvHeightError.setText(R.string.wh_fragment_error_height_ft);
                    } else if (correctIntegral < 2 || correctIntegral > 6) {
                        isValid = false;
                        etHeight1.setActivated(true);
                        etHeight2.setActivated(true);
                        tvHeightError.setText(R.string.wh_fragment_error_height_ft);
                    } else {
                        inCmStr = String.valueOf(UnitHeight.getHeightInCm(correctIntegral, correctFractional));
                        isValid = true;
                    }
                }
            } else {
                // Centimetres are read as a whole number and accepted from 60 to 211 inclusive.
                inCmStr = etHeight.getText().toString().trim();
                if (inCmStr.endsWith(".")) {
                    inCmStr = inCmStr.concat("0");
                }
                int correctIntegral = Integer.parseInt(inCmStr);
                if (correctIntegral < 60 || correctIntegral > 211) {
                    isValid = false;
                    etHeight.setActivated(true);
                    tvHeightError.setText(R.string.wh_fragment_error_height_cm);
                } else {
                    isValid = true;
                }
            }
        }

        if (isValid) {
            submitResponse(inKgStr, inCmStr);
        }
    }

    /**
     * Next is enabled only when weight has text and so does the height field for the current unit,
     * the feet field for ft or the cm field for cm; any other unit value does not block it.
     */
    public final void enableDisableNext() {
        boolean isValid = false, isWeightValid = false, isHeightValid = false;

        if (!etWeight.getText().toString().isEmpty()) {
            isWeightValid = true;
        }

        if (selectedHeightUnit.equals("ft")) {
            if (!etHeight1.getText().toString().isEmpty()) {
                isHeightValid = true;
            }
        } else if (selectedHeightUnit.equals("cm")) {
            if (!etHeight.getText().toString().isEmpty()) {
                isHeightValid = true;
            }
        } else {
            // Any other unit does not block the next button
            isHeightValid = true;
        }

        if (isWeightValid && isHeightValid) {
            isValid = true;
        }
        btnNext.setEnabled(isValid);
    }

    /**
     * Returns BMI as kilograms divided by height in metres squared, converting pounds with
     * 0.45359237 and "feet.inches" with 30.48 cm per foot and 2.54 per inch; a parse failure
     * returns 0.
     */
    public final float calculateWeightByWeightInKG(String weight, String height) {
        try {
            float weightKg = Float.parseFloat(weight);
            float heightCm = Float.parseFloat(height);

            // Covers "lbs", so 150 lbs becomes about 68.04 kg.
            if (!selectedWeightUnit.equalsIgnoreCase("kg")) {
                weightKg = (float) (weightKg * 0.45359237);
            }

            // For example "5.10" gives 10 × 2.54 + 5 × 30.48 = 177.8 cm.
            if (selectedHeightUnit.equals("ft")) {
                // height is "feet.inches"; split the text so that e.g. 10 inches is not read as 1
                String arr[] = height.split("\\.");
                float inches = arr.length > 1 && !arr[1].isEmpty() ? Float.parseFloat(arr[1]) : 0.0f;
                float value = (inches * 2.54f) + (Float.parseFloat(arr[0]) * 30.48f);
                heightCm = value;
            }

            // Both values zero gives 0 rather than a division of zero by zero.
            if (weightKg == 0.0 && heightCm == 0.0)
                return 0.0f;
            else {
                // For example 70 kg at 175 cm: 70 / (30625 / 10000) = 70 / 3.0625 ≈ 22.86.
                return (weightKg / ((heightCm * heightCm) / (100 * 100f)));
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return 0.0f;
    }

    /**
     * Maps BMI to a status label; the checks run in order, so exactly 25.0 is "Normal weight" and
     * exactly 30.0 is "Over weight", while NaN fails every check and gets "NA".
     */
    public final String findBMITypeByBMI(float bmiValue) {

        if (bmiValue < 18.5) {
            return "Under weight";
        } else if (bmiValue >= 18.5 && bmiValue <= 25.0) {
            return "Normal weight";
        } else if (bmiValue >= 25.0 && bmiValue <= 30.0) {
            return "Over weight";
        } else if (bmiValue >= 30.0) {
            return "Obese";
        }
        return "NA";
    }

    /**
     * Despite its name, the second parameter is the height text, cm or "feet.inches" by the
     * selected unit; the bmiValue argument is not used.
     */
    public final String findIdealWeight(float bmiValue, String etHeight2) {

        float heightCm = Float.parseFloat(etHeight2);
        // Converts height to total inches, e.g. "5.10" gives 5 × 12 + 10 = 70.
        if (selectedHeightUnit.equals("ft")) {
            // total height in inches from "feet.inches"
            String[] parts = etHeight2.split("\\.");
            float inches = parts.length > 1 && !parts[1].isEmpty() ? Float.parseFloat(parts[1]) : 0.0f;
            heightCm = Float.parseFloat(parts[0]) * 12 + inches;
        } else {
            // Centimetres become inches, e.g. 170 cm gives about 66.93.
            heightCm = (float) (heightCm / 2.54);
        }

        if (heightCm == 0) {
            return "-- - --";
        }
        // Inches above 60 drive the formula; heights of 60 inches or less are set to 1 extra inch,
        // so the range never falls below about 46.9 to 56.9 kg.
        heightCm = heightCm - 60;
        if (heightCm <= 0) {
            heightCm = 1;
        }
        // The centre is 50 kg plus 1.9 kg per inch over 60, and the range spans 5 kg either side,
        // e.g. 170 cm gives 6.93 × 1.9 + 50 ≈ 63.17, shown as "58.17kg - 68.17kg".
        float minIdealWeight = (float) (heightCm * 1.9 + 50.0);
        float maxIdealWeight = minIdealWeight + 5.0f;
        minIdealWeight = minIdealWeight - 5.0f;
        return "" + new DecimalFormat("###.##").format(minIdealWeight) + "kg" + " - " + new DecimalFormat("###.##").format(maxIdealWeight) + "kg";
    }

    /**
     * Saves weight, height and both units only when a network is available, then passes them to
     * the host activity; without a network it shows a toast and saves nothing.
     */
    public final void submitResponse(String weight, String height) {
        if (CommonMethods.isNetworkAvailable(getActivity())) {
            CommonMethods.saveStringPreferences(getActivity(), "weight", weight);
            CommonMethods.saveStringPreferences(getActivity(), "userHeight", height);
            CommonMethods.saveStringPreferences(getActivity(), "weightUnit", selectedWeightUnit);
            CommonMethods.saveStringPreferences(getActivity(), "lengthUnit", selectedHeightUnit);
            mCallback.sendWeightHeightData(weight, selectedWeightUnit, height, selectedHeightUnit);
            // The band values are stored as ints; the weight is cut to its whole part, e.g. 72.5
            // is stored as 72.
            CommonMethods.saveIntPreferences(getActivity(), "band_height", Integer.parseInt(height));
            CommonMethods.saveIntPreferences(getActivity(), "band_weight", (int) Float.parseFloat(weight));
        } else {
            CommonMethods.shortToast(getActivity(), getString(R.string.no_Internet_connection));
        }
    }

    /**
     * Tags each unit-change event with the Onboarding category and the HeightAndWeight page name.
     */
    public final void sendOnBoardingEvent(String event, String value) {
        ClevertapFirebaseAnalyticsUtils.sendBoardingEvent(getActivity(), 0, "Onboarding", "HeightAndWeight", event, value);
    }

    /**
     * The host activity implements this to receive validated weight in kg and height in cm, each
     * with the unit the user last selected.
     */
    public interface OnWeightFragmentChangedListener {
        void sendWeightHeightData(String weight, String weightUnit, String height, String heightUnit);
    }
}
