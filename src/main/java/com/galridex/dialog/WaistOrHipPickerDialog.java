/*
 * Shows a waist or hip picker with a whole-number wheel, a tenths wheel and a two-entry unit wheel
 * for centimetres or inches, then reports the choice through WeightPickerDialogListener.
 * setActionListeners has to run before the view is created, because initData reads the value, unit
 * and context it stores. onViewCreated then finds the views, fills the wheels and attaches the
 * button listeners, in that order. Turning the unit wheel converts the current reading and swaps
 * the whole-number range between 60–302 (cm) and 20–60 (inch). Done sends a "whole.tenths unit"
 * string and the caller's clickType to the listener; Cancel only notifies it; both dismiss.
 */
package com.galridex.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.utils.UnitWaistOrHip;

/**
 * WaistOrHipPickerDialog Class will allow user to choose measurements for waist or hip
 * in CM or INCH.
 */
public class WaistOrHipPickerDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Position of the centimetre entry in the unit wheel and in arrMeasureUnits; inch is position
     * 1.
     */
    public  final int CM_SELECTED = 0;
    /**
     * 0 for centimetres, 1 for inches; chooses the whole-number range and whether the tenths wheel
     * is shown.
     */
    public int measureType= 0;

    public NumberPicker pickerPrimaryMeasure, pickerSecondaryMeasure, pickerUnitWeight;
    public Button btnCancel, btnDone;
    public String[] arrMeasureUnits;
    public String measureValue;
    public int measurePrimary= 0, measureSecondary= 0;
    public String measureUnit = "";
    /**
     * Caller-supplied tag passed back unchanged with the Done result, so one listener can tell
     * which field opened the dialog.
     */
    public int clickType=0;
    public Context context;

    /**
     * Interface that needed to be implemented by any Activity that will use WaistOrHipPickerDialog to show
     * on screen.
     *
     */
    public interface WeightPickerDialogListener{
        /**
         * @param weightValue accepts the measurement chosen by the user.
         */
        void onWaistOrHipDialogDoneClick(String weightValue, int clickType);

        void onWaistOrHipDialogCancelClick();
    }

    public WaistOrHipPickerDialog.WeightPickerDialogListener mListener;

    /**
     * This Method will set the Callback interface to the Class.
     *
     * @param weightPickerDialogListener  adds the weightPickerDialogListener
     * @param fieldValue the initial measurement value
     */
    public void setActionListeners(WaistOrHipPickerDialog.WeightPickerDialogListener weightPickerDialogListener,
                                   String fieldValue, String fieldUnit, int clickType) {
        // The listener must also be an Activity or this cast throws ClassCastException; the
        // Activity is later used as the Context for reading preferences.
        this.context = (Activity)weightPickerDialogListener;
        mListener = weightPickerDialogListener;
        measureValue = fieldValue;
        measureUnit = fieldUnit;
        this.clickType = clickType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the height picker layout, which supplies the three wheels and two buttons looked
        // up in initViews.
        View view = inflater.inflate(R.layout.height_picker, container, false);
        // Index 0 is the centimetre label and index 1 the inch label, matching the unit wheel's
        // 0..1 range and measureType.
        arrMeasureUnits = new String[]{getString(R.string.cm_small), getString(R.string.nch)};
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Measures the inflated tree against the full display size so llMain has a measured width
        // before the dialog lays it out; that width becomes its minimum width so the dialog does
        // not shrink narrower.
        view.measure(displaymetrics.widthPixels, displaymetrics.heightPixels);
        LinearLayout llMain = view.findViewById(R.id.llMain);
        int width = llMain.getMeasuredWidth();
        int height = llMain.getMeasuredHeight();
        llMain.setMinimumWidth(width);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData needs the wheels found by initViews, so these calls must keep this order.
        initViews(view);
        initData();
        initListeners();
    }

    /**
     * This method will Initialise all Views.
     * @param view its a reference to the Current Inflated view.
     */
    public final void initViews(View view) {
        pickerPrimaryMeasure = view.findViewById(R.id.userPrimaryHeightPicker);
        pickerSecondaryMeasure = view.findViewById(R.id.userSecondryHeightPicker);
        pickerUnitWeight = view.findViewById(R.id.heightUnitPicker);
        btnCancel = view.findViewById(R.id.btnCancel);
        btnDone = view.findViewById(R.id.btnDone);
    }


    /**
     * This method will set the click Listener needed in this screen.
     */
    public final void initListeners(){
        btnCancel.setOnClickListener(this);
        btnDone.setOnClickListener(this);
    }

    /**
     * This method will initialise the data needed in this screen.
     */
    public final void initData() {
        // Missing, empty or negative input falls back to 34 inches; if the stored "lengthUnit"
        // preference is cm, that default is converted to centimetres first.
        if(measureValue==null || measureValue.length()==0 || measureValue.contains("-")){
            measureValue = "34.0";
            String unit = (String) CommonMethods.getPreferences(context, "lengthUnit", 2);
            if(unit!=null && unit.toLowerCase().equalsIgnoreCase("cm")) {
                measureValue = UnitWaistOrHip.getCmFromInch(Float.parseFloat(measureValue));
                measureUnit = "cm";
            }else{
                measureUnit = "inch";
            }
        }

        // A value of "0" skips parsing and ends in the 60 cm default below.
        if(measureValue!=null && measureValue.length()>0 && !measureValue.contains("-") && !measureValue.equalsIgnoreCase("0")) {
            if (measureValue.contains(".")) {
                // String.split takes a regular expression in which "." matches every character, so
                // the point is swapped for "#" first; "34.5" splits into ["34","5"], giving 34 and
                // 5.
                measureValue = measureValue.replace(".", "#");
                String[] splittedWeight = measureValue.split("#");
                if (splittedWeight != null && splittedWeight.length > 1) {
                    measurePrimary = Integer.parseInt(splittedWeight[0]);
                    measureSecondary = Integer.parseInt(splittedWeight[1]);
                } else {
                    measurePrimary = Integer.parseInt(measureValue);
                    measureSecondary = 0;
                }
            } else {
                // A value with no point, such as "34", is read as a float and truncated to 34 with
                // no tenths.
                measurePrimary = (int) Float.parseFloat(measureValue);
                measureSecondary = 0;
            }
            // Any non-empty unit other than "cm" counts as inches; a null or empty unit counts as
            // centimetres.
            if(measureUnit!=null && measureUnit.length()>0 && !measureUnit.trim().equalsIgnoreCase("cm")) {
                measureType = 1;//Inch
            }else{
                measureType = 0;//Cm
            }
        }else{
            measurePrimary = 60;
            measureSecondary = 0;
            measureType = 0;
        }

        pickerUnitWeight.setMinValue(0);
        pickerUnitWeight.setMaxValue(1);
        pickerUnitWeight.setValue(measureType);
        pickerUnitWeight.setDisplayedValues(arrMeasureUnits);
        pickerUnitWeight.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Switching to cm joins the wheels, e.g. 34 and 5 into "34.5", converts to
                // centimetres and parses the result as an int, so getCmFromInch must return a
                // whole-number string here.
                if(newVal==0) {//Cm
                    int currentValue = pickerPrimaryMeasure.getValue();
                    int currentValueSec = pickerSecondaryMeasure.getValue();
                    pickerPrimaryMeasure.setMinValue(60);
                    pickerPrimaryMeasure.setMaxValue(302);
                    currentValue = Integer.parseInt(UnitWaistOrHip.getCmFromInch(Float.parseFloat(
                            currentValue+"."+currentValueSec)));
                    // Clamped to the 60–302 range set just above so setValue gets a reading the
                    // wheel can show.
                    if (currentValue<60)
                        currentValue=60;
                    else if (currentValue>302)
                        currentValue=302;

                    pickerPrimaryMeasure.setValue(currentValue);
                    // Centimetres are picked in whole units, so the tenths wheel is hidden; its
                    // value is still read into the Done string.
                    pickerSecondaryMeasure.setVisibility(View.GONE);

                }else{//Inch
                    // Switching to inches converts the whole-centimetre reading; indexing [1]
                    // after the split below requires getInchFromCm to return a string containing a
                    // point.
                    pickerSecondaryMeasure.setVisibility(View.VISIBLE);//reset again after its getting hide to the pkg
                    String measuredValueInch = UnitWaistOrHip.getInchFromCm(
                            pickerPrimaryMeasure.getValue());
                    pickerPrimaryMeasure.setMinValue(20);
                    pickerPrimaryMeasure.setMaxValue(60);
                    pickerSecondaryMeasure.setMinValue(0);
                    pickerSecondaryMeasure.setMaxValue(9);
                    measuredValueInch = measuredValueInch.replace(".", "#");
                    int intPart = Integer.parseInt(measuredValueInch.split("#")[0]);
                    int fractionalPart = Integer.parseInt(measuredValueInch.split("#")[1]);

                    // The converted whole inches are clamped to 20–60 and the tenths to 0–9, the
                    // ranges just set on the two wheels.
                    if (intPart < 20)
                        intPart = 20;
                    else if (intPart > 60)
                        intPart = 60;


                    if (fractionalPart < 0)
                        fractionalPart = 0;
                    else if (fractionalPart > 9)
                        fractionalPart = 9;

                    pickerPrimaryMeasure.setValue(intPart);
                    pickerSecondaryMeasure.setValue(fractionalPart);
                }
                // Keeps the unit in step with the wheel; onClick itself reads the unit wheel
                // directly.
                measureType = newVal;
            }
        });


        // Ranges are set before setValue so the parsed reading lands within the wheel's bounds for
        // its unit.
        if(measureType==CM_SELECTED) {
            pickerPrimaryMeasure.setMinValue(60);
            pickerPrimaryMeasure.setMaxValue(302);
        }else{
            pickerPrimaryMeasure.setMinValue(20);
            pickerPrimaryMeasure.setMaxValue(60);
        }
        pickerPrimaryMeasure.setValue(measurePrimary);
        pickerPrimaryMeasure.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Mirrors the wheel into the field; the Done handler reads the wheels, not these
                // fields.
                measurePrimary = newVal;
            }
        });

        if(measureType==CM_SELECTED){
            pickerSecondaryMeasure.setVisibility(View.GONE);
        }else{
            pickerSecondaryMeasure.setVisibility(View.VISIBLE);//reset again after its getting hide to the pkg
        }
        pickerSecondaryMeasure.setMinValue(0);
        pickerSecondaryMeasure.setMaxValue(9);
        pickerSecondaryMeasure.setValue(measureSecondary);
        pickerSecondaryMeasure.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                measureSecondary = newVal;
            }
        });
        // Rebuilds the stored value in display form, e.g. primary 34, tenths 5 and inches give
        // "34.5 " followed by the inch label.
        measureValue = measurePrimary+"."+measureSecondary+" "+arrMeasureUnits[measureType];
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btnCancel){
            mListener.onWaistOrHipDialogCancelClick();
            dismiss();
        }else if(id == R.id.btnDone){
            // Reads all three wheels at the moment of the click, so the result matches what is on
            // screen even after a unit switch.
            measureValue = pickerPrimaryMeasure.getValue()+"."+pickerSecondaryMeasure.getValue()+" "+
                    arrMeasureUnits[pickerUnitWeight.getValue()];
            mListener.onWaistOrHipDialogDoneClick(measureValue, clickType);
            dismiss();
        }
     }
}
