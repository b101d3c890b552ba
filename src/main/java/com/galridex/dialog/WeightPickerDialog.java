/*
 * Shows a body-weight picker with a whole-number wheel, a tenths wheel and a two-entry unit wheel
 * for kilograms or pounds, then reports the choice through WeightPickerDialogListener.
 * setActionListeners must run before the view is created; it stores the listener, unit and value,
 * converting the value to pounds when the unit names lbs. onViewCreated finds the views, fills the
 * wheels and attaches button listeners, in that order. Turning the unit wheel converts the current
 * reading and swaps the whole-number range between 15–226 (kg) and 33–498 (lbs). Done always hands
 * back a kilogram figure followed by the selected unit label.
 */
package com.galridex.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.branoza.GalriDex.R;
import com.galridex.utils.UnitWeight;

import java.util.Locale;

/**
 * WeightPickerDialog Class will allow user to choose weight in kgs or lbs.
 */
public class WeightPickerDialog extends DialogFragment implements View.OnClickListener {


    /**
     * Position of the kilogram entry in the unit wheel and arrWeightUnits; pounds is position 1.
     */
    public  final int KG_SELECTED = 0;
    /**
     * 0 for kilograms, 1 for pounds; chooses the whole-number range set in initData.
     */
    public int weightType= 0;

    public NumberPicker pickerPrimaryWeight, pickerSecondaryWeight, pickerUnitWeight;
    public Button btnCancel, btnDone;
    public String[] arrWeightUnits;
    public String weightValue;

    public int weightPrimary= 0, weightSecondary= 0;

    public String weightUnit ="";

    /**
     * Interface that needed to be implemented by any Activity that will use Weight PickerDialog to show
     * on screen.
     *
     */
    public interface WeightPickerDialogListener{
        /**
         * @param weightValue accepts the Weight choosen by the user.
         */
        void onWeightDialogDoneClick(String weightValue);

        void onWeightDialogCancelClick();
    }

    public WeightPickerDialogListener mListener;

    /**
     * This Method will set the Callback interface to the Class.
     *
     * @param weightPickerDialogListener  adds the weightPickerDialogListener
     * @param fieldValue the initial weight value in kg
     */
    public void setActionListeners(WeightPickerDialogListener weightPickerDialogListener,
                                   String fieldValue, String fieldUnit) {
        mListener = weightPickerDialogListener;
        // fieldUnit must be non-null; with an lbs unit fieldValue must parse as a float and is
        // treated as kilograms, converted here so the wheels open in pounds.
        if(fieldUnit.toLowerCase().contains("lbs")) {
            weightValue = String.valueOf(UnitWeight.getPoundsFromKG(Float.parseFloat(fieldValue)));
        }else{
            weightValue = fieldValue;
        }
        weightUnit = fieldUnit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Labels are built here because getString needs the fragment attached; index 0 is kg and
        // index 1 is lb, matching the unit wheel.
        arrWeightUnits = new String[]{getString(R.string.kg_small), getString(R.string.lb_small)};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_weight_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // initData uses the wheels found by initViews, so these calls must keep this order.
        initData();
        initListeners();
    }

    /**
     * This method will Initialise all Views.
     * @param view its a reference to the Current Inflated view.
     */
    public final void initViews(View view) {
        pickerPrimaryWeight = view.findViewById(R.id.pickerPrimaryWeight);
        pickerSecondaryWeight = view.findViewById(R.id.pickerSecondaryWeight);
        pickerUnitWeight = view.findViewById(R.id.pickerUnitWeight);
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

        // Null, empty, negative or "0" input falls back to the 15 kg default in the else branch.
        if(weightValue!=null && weightValue.length()>0 && !weightValue.contains("-") && !weightValue.equalsIgnoreCase("0")) {

            if (weightValue.contains(".")) {
                // The point is replaced before splitting because split takes a regex in which "."
                // matches any character.
                weightValue = weightValue.replace(".", "#");
                String[] splittedWeight = weightValue.split("#");
                if (splittedWeight.length>1) {
                    weightPrimary = Integer.parseInt(splittedWeight[0]);
                    // Only the first digit after the point is kept: "70.25" gives 70 and 2, and
                    // "70.5" gives 70 and 5.
                    weightSecondary = Integer.parseInt(splittedWeight[1].substring(0, 1));
                } else {
                    weightPrimary = Integer.parseInt(splittedWeight[0]);
                    weightSecondary = 0;
                }
            } else {
                weightPrimary = (int) Float.parseFloat(weightValue);
                weightSecondary = 0;
            }
            // Any non-empty unit other than "kg" counts as pounds; a null or empty unit counts as
            // kilograms.
            if(weightUnit!=null && weightUnit.length()>0 && !weightUnit.trim().equalsIgnoreCase("kg")) {
                weightType = 1;//lbs
            }else{
                weightType = 0;//Kg
            }
        }else{
            weightPrimary = 15;
            weightSecondary = 0;
            weightType = 0;
        }

        pickerUnitWeight.setMinValue(0);
        pickerUnitWeight.setMaxValue(1);
        pickerUnitWeight.setValue(weightType);
        pickerUnitWeight.setDisplayedValues(arrWeightUnits);
        pickerUnitWeight.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (newVal == 0) {//Kg
                    int currentValue = pickerPrimaryWeight.getValue();
                    int currentValueSec = pickerSecondaryWeight.getValue();
                    if(currentValueSec<0)
                        currentValueSec=0;
                    // Converting to kg formats the result to one decimal in Locale.ENGLISH so the
                    // separator is always a point; e.g. a kg figure of 31.75 formats to "31.8",
                    // giving 31 and 8.
                    String concat =String.format(Locale.ENGLISH,"%.1f",UnitWeight.getKGFromPounds(
                           Float.parseFloat(currentValue + "." + currentValueSec))).replace(".","#");
                    int intPart = Integer.parseInt(concat.split("#")[0]);
                    int fractionalPart = Integer.parseInt(concat.split("#")[1]);

                    // A result under the 15 kg minimum is raised to 15 before setValue.
                    if (intPart<15)
                        intPart=15;
                    if(intPart>226)
                        intPart=15;

                    // Bounds are set before setValue so the converted reading fits the kilogram
                    // range.
                    pickerPrimaryWeight.setMinValue(15);
                    pickerPrimaryWeight.setMaxValue(226);
                    pickerPrimaryWeight.setValue(intPart);

                    pickerSecondaryWeight.setMinValue(0);
                    pickerSecondaryWeight.setMaxValue(9);
                    pickerSecondaryWeight.setValue(fractionalPart);
                } else {//lbs
                    int currentValue = pickerPrimaryWeight.getValue();
                    int currentValueSec = pickerSecondaryWeight.getValue();

                    // Converting to pounds takes the same one-decimal path with the pound limits;
                    // results are clamped to 33–498 below.
                    String concat =String.format(Locale.ENGLISH,"%.1f",UnitWeight.getPoundsFromKG(
                            Float.parseFloat(currentValue + "." + currentValueSec))).replace(".","#");
                    int intPart = Integer.parseInt(concat.split("#")[0]);
                    int fractionalPart = Integer.parseInt(concat.split("#")[1]);

                    if (intPart<33)
                        intPart=33;
                    if(intPart>498)
                        intPart=498;

                    pickerPrimaryWeight.setMinValue(33);
                    pickerPrimaryWeight.setMaxValue(498);
                    pickerPrimaryWeight.setValue(intPart);

                    pickerSecondaryWeight.setMinValue(0);
                    pickerSecondaryWeight.setMaxValue(9);
                    pickerSecondaryWeight.setValue(fractionalPart);
                }
                // Keeps the unit in step with the wheel; onClick reads the unit wheel directly.
                weightType = newVal;
            }
        });


        // Ranges are set before setValue so the parsed reading lands within the wheel's bounds for
        // its unit.
        if(weightType==KG_SELECTED) {
            pickerPrimaryWeight.setMinValue(15);
            pickerPrimaryWeight.setMaxValue(226);
        }else{
            pickerPrimaryWeight.setMinValue(33);
            pickerPrimaryWeight.setMaxValue(498);
        }
        pickerPrimaryWeight.setValue(weightPrimary);
        pickerPrimaryWeight.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                weightPrimary = newVal;
            }
        });
        // The tenths wheel is always visible and spans 0–9 in both units.
        pickerSecondaryWeight.setMinValue(0);
        pickerSecondaryWeight.setMaxValue(9);
        pickerSecondaryWeight.setValue(weightSecondary);
        pickerSecondaryWeight.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                weightSecondary = newVal;
            }
        });
        // Rebuilds the stored value in display form, e.g. 70 and 5 in kilograms give "70.5 "
        // followed by the kg label.
        weightValue = weightPrimary+"."+weightSecondary+" "+arrWeightUnits[weightType];
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btnCancel){
            // Without a listener the dialog only dismisses and builds no result.
            if(mListener!=null){
                mListener.onWeightDialogCancelClick();
            }
            dismiss();
        }else if(id == R.id.btnDone){
            if(mListener!=null){
                if (pickerSecondaryWeight.getValue()<0)
                    pickerSecondaryWeight.setValue(0);

                // In kilograms the string is taken straight from the wheels, e.g. 70, 5 and kg
                // give "70.5 " plus the kg label.
                if(pickerUnitWeight.getValue()==0) {
                    weightValue = pickerPrimaryWeight.getValue() + "." + pickerSecondaryWeight.getValue() + " " +arrWeightUnits[pickerUnitWeight.getValue()];
                }
                else {
                    // In pounds the wheel reading is converted back to kilograms with
                    // getKGFromPounds before the lb label is appended, so the listener always
                    // receives a kilogram number.
                    weightValue = UnitWeight.getKGFromPounds(Float.parseFloat
                            (pickerPrimaryWeight.getValue()+ "." + pickerSecondaryWeight.getValue())) + " " +arrWeightUnits[pickerUnitWeight.getValue()];
                }

                mListener.onWeightDialogDoneClick(weightValue);
            }
            dismiss();
        }
    }
}
