/*
 * Shows a full-screen dialog where the user sets how much of a searched food to log, with a gram
 * ruler for gram or ml servings and a unit ruler for all others, and shows nutrient totals for
 * that amount. initView reads the item's first serving, binds the views and picks a ruler through
 * isGram and setUpRuler. Each ruler change updates the shared multiplier mQuantity and redraws the
 * quantity labels and nutrient rows through setTxtQuantity and setUpFoodDetailsText. Choosing
 * another serving from the bottom sheet replaces the food item and reruns initView on the saved
 * root view. Done writes mQuantity into the item and hands it to the caller's IRulerQuantity
 * callback before closing; analytics events are sent on screen open, detail toggles, serving
 * change and Done.
 */
package com.galridex.foodlogrevamp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.branoza.GalriDex.R;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.foodlogrevamp.customviews.ServingBottomSheetdialog;
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2FoodItem;
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2ServingItem;
import com.galridex.foodlogrevamp.rulerview.RuleView;
import com.galridex.widgets.GalriDexButton;
import com.galridex.widgets.GalriDexTextView;

/**
 * One onClick method serves the four views registered in initView and dispatches by view id.
 */
public class FoodRulerDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Only one ruler is visible at a time; setUpRuler chooses it from the first serving's
     * measurement description.
     */
    public RuleView unitRuler, gramRuler;
    public SearchV2FoodItem searchV2FoodItem;
    /**
     * setUpFoodDetailsText fills the Count fields as detail rows; the txtMain fields form the
     * summary row of calories, protein, carbs and fat.
     */
    public GalriDexTextView txtFoodName, txtQuantity, txtMainCalories, txtMainProtein, txtMainCarbs, txtMainFat, txtRulerQty, txtServingsUnit, txtCalciumCount,
            txtCarbohydrateCount, txtCaloriesCount, txtCholesterolCount, txtFatCount, txtSaturatedFatCount, txtTransFatCount, txtMonounsaturatedFatCount, txtPolyunsaturatedFatCount, txtFiberCount,
            txtIronCount, txtPotassiumCount, txtProteinCount, txtSodiumCount, txtSugarCount,txtVitaminACount,txtVitaminCCount;
    public GalriDexButton btnDone;
    /**
     * One-shot flag: setGramRuler sets it true, and the gram ruler listener clears it on the next
     * callback, ignoring that callback's value.
     */
    public boolean isFromHome = false;
    public RelativeLayout llFoodDetails;
    public ImageView imgViewMore;
    public LinearLayout llSpinner, llCaloriesMain;
    /**
     * Multiplier applied to the first serving's nutrient values; initView replaces the 0.5 default
     * with the item's stored quantity, and Done writes the final value back into the item.
     */
    public double mQuantity = 0.5;
    /**
     * Created on the first spinner tap and reused for later taps.
     */
    public ServingBottomSheetdialog servingBottomSheetdialog;
    /**
     * Only checked for null in setUpFoodDetailsText; the nutrient numbers themselves come from the
     * item's first serving.
     */
    public SearchV2ServingItem servingItem;
    public IRulerQuantity iRulerQuantity;
    /**
     * Kept so that a serving change can run initView again on the same inflated layout.
     */
    public View mRootView;

    /**
     * The system uses this constructor when it recreates the fragment, leaving both the food item
     * and the callback null.
     */
    public FoodRulerDialogFragment() {
        this(null, null);
    }

    /**
     * The food item must be non-null, because initView reads it without a check.
     */
    public FoodRulerDialogFragment(SearchV2FoodItem searchFoodItem, IRulerQuantity iRulerQuantity) {
        this.searchV2FoodItem = searchFoodItem;
        this.iRulerQuantity = iRulerQuantity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless full-screen style; onCreateView later clears the window's fullscreen flag so
        // the status bar still shows.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        // Recreated by the system, the dialog has neither its food nor its callback, so it closes.
        if (iRulerQuantity == null) {
            dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {

                // Only the release of the back key is handled, and it goes to the host activity's
                // onBackPressed instead of closing the dialog directly; the cast requires the host
                // to be a FoodRevampActivity. Every other event returns false, so default handling
                // continues.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    ((FoodRevampActivity)getActivity()).onBackPressed();
                    return true;
                }
                return false;
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_ruler, container, false);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Stored before initView so that a later serving change can rebuild the same views.
        mRootView = mainView;
        initView(mainView);
        // Logs the screen visit each time the view is created.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(),
                  0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("FoodDetailEdit","","Food"));
        return mainView;
    }

    /**
     * Matching ignores case and covers gram spellings plus "ml", so millilitre servings also get
     * the gram ruler, while a description such as "cup" gets the unit ruler. A null argument
     * throws.
     */
    public final boolean isGram(String measureType) {
        if (measureType.equalsIgnoreCase("g") || measureType.equalsIgnoreCase("gram") || measureType.equalsIgnoreCase("grams") || measureType.equalsIgnoreCase("gr") || measureType.equalsIgnoreCase("ml")) {
            return true;
        } else
            return false;
    }

    /**
     * Recomputes every nutrient row from the item's first serving times the measurement, and
     * stores the measurement in mQuantity.
     */
    public final void setUpFoodDetailsText(double measurement, boolean isFromHome) {

        // Without a single serving item, only the detail rows are blanked; the summary row keeps
        // whatever text it had.
        if (servingItem != null) {

            mQuantity = measurement;
            double carbohydrate = 0, protein = 0, cholesterol = 0, fiber = 0, iron = 0, potassium = 0, calories = 0,
                    calcium = 0, sodium = 0, sugar = 0, fat = 0, polyunsaturatedFat = 0, saturatedFat = 0, monounsaturatedFat = 0,vitaminA=0,vitaminC=0;


            // The serving list is read again on every call, and get(0) requires at least one
            // serving.
            SearchV2ServingItem serving = FoodUtils.getServings(searchV2FoodItem.getServings()).get(0);


            // Servings whose unit count is 0.5 are scaled by twice the quantity: at 80 cal per
            // serving and measurement 1.5, calories become 80 × 3 = 240. At exactly 0.5 the values
            // are taken unscaled, which equals 80 × (0.5 + 0.5) = 80.
            if ((FoodUtils.getCalculatedCount(serving.getNumberOfUnits()) == 0.5)) {
                if (measurement == 0.5) {

                    protein = FoodUtils.getCalculatedCount(serving.getProtein());
                    carbohydrate = FoodUtils.getCalculatedCount(serving.getCarbohydrate());
                    calories = FoodUtils.getCalculatedCount(serving.getCalories());
                    calcium = FoodUtils.getCalculatedCount(serving.getCalcium());
                    cholesterol = FoodUtils.getCalculatedCount(serving.getCholesterol());
                    fat = FoodUtils.getCalculatedCount(serving.getFat());
                    saturatedFat = FoodUtils.getCalculatedCount(serving.getSaturatedFat());
                    monounsaturatedFat = FoodUtils.getCalculatedCount(serving.getMonounsaturatedFat());
                    polyunsaturatedFat = FoodUtils.getCalculatedCount(serving.getPolyunsaturatedFat());
                    fiber = FoodUtils.getCalculatedCount(serving.getFiber());
                    iron = FoodUtils.getCalculatedCount(serving.getIron());
                    potassium = FoodUtils.getCalculatedCount(serving.getPotassium());
                    sugar = FoodUtils.getCalculatedCount(serving.getSugar());
                    sodium = FoodUtils.getCalculatedCount(serving.getSodium());
                    vitaminA = FoodUtils.getCalculatedCount(serving.getVitaminA());
                    vitaminC = FoodUtils.getCalculatedCount(serving.getVitaminC());
                } else {

                    protein = FoodUtils.getCalculatedCount(serving.getProtein()) * (mQuantity + mQuantity);
                    carbohydrate = FoodUtils.getCalculatedCount(serving.getCarbohydrate()) * (mQuantity + mQuantity);
                    calories = FoodUtils.getCalculatedCount(serving.getCalories()) * (mQuantity + mQuantity);
                    calcium = FoodUtils.getCalculatedCount(serving.getCalcium()) * (mQuantity + mQuantity);
                    cholesterol = FoodUtils.getCalculatedCount(serving.getCholesterol()) * (mQuantity + mQuantity);
                    fat = FoodUtils.getCalculatedCount(serving.getFat()) * (mQuantity + mQuantity);
                    saturatedFat = FoodUtils.getCalculatedCount(serving.getSaturatedFat()) * (mQuantity + mQuantity);
                    monounsaturatedFat = FoodUtils.getCalculatedCount(serving.getMonounsaturatedFat()) * (mQuantity + mQuantity);
                    polyunsaturatedFat = FoodUtils.getCalculatedCount(serving.getPolyunsaturatedFat()) * (mQuantity + mQuantity);
                    fiber = FoodUtils.getCalculatedCount(serving.getFiber()) * (mQuantity + mQuantity);
                    iron = FoodUtils.getCalculatedCount(serving.getIron()) * (mQuantity + mQuantity);
                    potassium = FoodUtils.getCalculatedCount(serving.getPotassium()) * (mQuantity + mQuantity);
                    sugar = FoodUtils.getCalculatedCount(serving.getSugar()) * (mQuantity + mQuantity);
                    sodium = FoodUtils.getCalculatedCount(serving.getSodium()) * (mQuantity + mQuantity);
                    vitaminA = FoodUtils.getCalculatedCount(serving.getVitaminA()) * (mQuantity + mQuantity);
                    vitaminC = FoodUtils.getCalculatedCount(serving.getVitaminC()) * (mQuantity + mQuantity);
                }
            }
            else {

                // Every other serving is scaled linearly: 200 cal per serving at quantity 1.5
                // gives 300 cal.
                protein = FoodUtils.getCalculatedCount(serving.getProtein()) * mQuantity;
                carbohydrate = FoodUtils.getCalculatedCount(serving.getCarbohydrate()) * mQuantity;
                calories = FoodUtils.getCalculatedCount(serving.getCalories()) * mQuantity;
                calcium = FoodUtils.getCalculatedCount(serving.getCalcium()) * mQuantity;
                cholesterol = FoodUtils.getCalculatedCount(serving.getCholesterol()) * mQuantity;
                fat = FoodUtils.getCalculatedCount(serving.getFat()) * mQuantity;
                saturatedFat = FoodUtils.getCalculatedCount(serving.getSaturatedFat()) * mQuantity;
                monounsaturatedFat = FoodUtils.getCalculatedCount(serving.getMonounsaturatedFat()) * mQuantity;
                polyunsaturatedFat = FoodUtils.getCalculatedCount(serving.getPolyunsaturatedFat()) * mQuantity;
                fiber = FoodUtils.getCalculatedCount(serving.getFiber()) * mQuantity;
                iron = FoodUtils.getCalculatedCount(serving.getIron()) * mQuantity;
                potassium = FoodUtils.getCalculatedCount(serving.getPotassium()) * mQuantity;
                sugar = FoodUtils.getCalculatedCount(serving.getSugar()) * mQuantity;
                sodium = FoodUtils.getCalculatedCount(serving.getSodium()) * mQuantity;
                vitaminA = FoodUtils.getCalculatedCount(serving.getVitaminA()) * mQuantity;
                vitaminC = FoodUtils.getCalculatedCount(serving.getVitaminC()) * mQuantity;
            }


            // Any value that rounds to zero shows "--" instead of a number. Energy, minerals and
            // vitamins go through roundOfDecimal with cal, mg or mcg suffixes, while the gram
            // nutrients use the "#.##" pattern with a "g" suffix.
            txtCaloriesCount.setText(FoodUtils.roundOfDecimal(calories) == 0 ? "--" : FoodUtils.roundOfDecimal(calories) + " cal");
            txtProteinCount.setText(FoodUtils.getRoundValueDecimalPoint(protein, "#.##").equals("0") ? "--" : FoodUtils.getRoundValueDecimalPoint(protein, "#.##") + " g");
            txtCarbohydrateCount.setText(FoodUtils.getRoundValueDecimalPoint(carbohydrate, "#.##").equals("0") ? "--" : FoodUtils.getRoundValueDecimalPoint(carbohydrate, "#.##") + " g");
            txtFiberCount.setText(FoodUtils.getRoundValueDecimalPoint(fiber, "#.##").equals("0") ? "--" : FoodUtils.getRoundValueDecimalPoint(fiber, "#.##") + " g");
            txtSugarCount.setText(FoodUtils.getRoundValueDecimalPoint(sugar, "#.##").equals("0") ? "--" : FoodUtils.getRoundValueDecimalPoint(sugar, "#.##") + " g");
            txtFatCount.setText(FoodUtils.getRoundValueDecimalPoint(fat, "#.##").equals("0") ? "--" : FoodUtils.getRoundValueDecimalPoint(fat, "#.##") + " g");
            txtSaturatedFatCount.setText(FoodUtils.getRoundValueDecimalPoint(saturatedFat, "#.##").equals("0") ? "--" : FoodUtils.getRoundValueDecimalPoint(saturatedFat, "#.##") + " g");
            txtPolyunsaturatedFatCount.setText(FoodUtils.getRoundValueDecimalPoint(polyunsaturatedFat, "#.##").equals("0") ? "--" : FoodUtils.getRoundValueDecimalPoint(polyunsaturatedFat, "#.##") + " g");
            txtMonounsaturatedFatCount.setText(FoodUtils.getRoundValueDecimalPoint(monounsaturatedFat, "#.##").equals("0") ? "--" : FoodUtils.getRoundValueDecimalPoint(monounsaturatedFat, "#.##") + " g");
            // Trans fat always shows "--"; no value is computed for it.
            txtTransFatCount.setText("--");
            txtCholesterolCount.setText(FoodUtils.roundOfDecimal(cholesterol) == 0 ? "--" : FoodUtils.roundOfDecimal(cholesterol) + " mg");
            txtSodiumCount.setText(FoodUtils.roundOfDecimal(sodium) == 0 ? "--" : FoodUtils.roundOfDecimal(sodium) + " mg");
            txtCalciumCount.setText(FoodUtils.roundOfDecimal(calcium) == 0 ? "--" : FoodUtils.roundOfDecimal(calcium) + " mg");
            txtIronCount.setText(FoodUtils.roundOfDecimal(iron) == 0 ? "--" : FoodUtils.roundOfDecimal(iron) + " mg");
            txtPotassiumCount.setText(FoodUtils.roundOfDecimal(potassium) == 0 ? "--" : FoodUtils.roundOfDecimal(potassium) + " mg");
            txtVitaminACount.setText(FoodUtils.roundOfDecimal(vitaminA) == 0 ? "--" : FoodUtils.roundOfDecimal(vitaminA) + " mcg");
            txtVitaminCCount.setText(FoodUtils.roundOfDecimal(vitaminC) == 0 ? "--" : FoodUtils.roundOfDecimal(vitaminC) + " mg");

            // The summary row works from one-decimal strings in the default locale: a fat total of
            // 0.04 formats as "0.0" and shows "-", while the detail row rounds by its own rules.
            String mFat = String.format("%.1f", fat);
            String mCarb = String.format("%.1f", carbohydrate);
            String mProtein = String.format("%.1f", protein);
            txtMainCalories.setText(FoodUtils.roundOfDecimal(calories) == 0 ? "-" : "" + FoodUtils.roundOfDecimal(calories));
            txtMainProtein.setText((mProtein.equals("0.0")) ? "-" : FoodUtils.roundNumberAfterZero("" + mProtein) + " g");
            txtMainCarbs.setText((mCarb.equals("0.0")) ? "-" : FoodUtils.roundNumberAfterZero("" + mCarb) + " g");
            txtMainFat.setText((mFat.equals("0.0")) ? "-" : FoodUtils.roundNumberAfterZero("" + mFat) + " g");

        } else {
            txtCaloriesCount.setText("--");
            txtProteinCount.setText("--");
            txtCarbohydrateCount.setText("--");
            txtFiberCount.setText("--");
            txtSugarCount.setText("--");
            txtFatCount.setText("--");
            txtSaturatedFatCount.setText("--");
            txtPolyunsaturatedFatCount.setText("--");
            txtMonounsaturatedFatCount.setText("--");
            txtTransFatCount.setText("--");
            txtCholesterolCount.setText("--");
            txtSodiumCount.setText("--");
            txtCalciumCount.setText("--");
            txtIronCount.setText("--");
            txtPotassiumCount.setText("--");
            txtVitaminACount.setText("--");
            txtVitaminCCount.setText("--");
        }

    }

    /**
     * Binds views, reads the item's quantity, sets the serving label and builds the matching
     * ruler. It runs on first creation and again after each serving change, and each run
     * re-registers the click listeners and resets the details section to expanded.
     */
    public final void initView(View v) {
        unitRuler = v.findViewById(R.id.unitRuler);
        gramRuler = v.findViewById(R.id.gramRuler);
        txtRulerQty = v.findViewById(R.id.txtRulerQty);
        txtCaloriesCount = v.findViewById(R.id.txtCaloriesCount);


        llFoodDetails = v.findViewById(R.id.llFoodDetails);
        imgViewMore = v.findViewById(R.id.imgViewMore);
        llSpinner = v.findViewById(R.id.llSpinner);
        // mQuantity restarts from the item's stored quantity, so after a serving change the ruler
        // starts from the new item's quantity.
        mQuantity = searchV2FoodItem.getQuantity();

        llCaloriesMain = v.findViewById(R.id.llCaloriesMain);


        llCaloriesMain.setOnClickListener(this);
        imgViewMore.setOnClickListener(this);
        llSpinner.setOnClickListener(this);

        btnDone = v.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(this);

        txtCalciumCount = v.findViewById(R.id.txtCalciumCount);
        txtCarbohydrateCount = v.findViewById(R.id.txtCarbohydrateCount);
        txtCholesterolCount = v.findViewById(R.id.txtCholesterolCount);


        txtFatCount = v.findViewById(R.id.txtFatCount);
        txtSaturatedFatCount = v.findViewById(R.id.txtSaturatedFatCount);
        txtTransFatCount = v.findViewById(R.id.txtTransFatCount);
        txtMonounsaturatedFatCount = v.findViewById(R.id.txtMonounsaturatedFatCount);
        txtPolyunsaturatedFatCount = v.findViewById(R.id.txtPolyunsaturatedFatCount);
        txtFiberCount = v.findViewById(R.id.txtFiberCount);
        txtIronCount = v.findViewById(R.id.txtIronCount);
        txtPotassiumCount = v.findViewById(R.id.txtPotassiumCount);
        txtProteinCount = v.findViewById(R.id.txtProteinCount);
        txtSodiumCount = v.findViewById(R.id.txtSodiumCount);
        txtSugarCount = v.findViewById(R.id.txtSugarCount);
        txtMainCarbs = v.findViewById(R.id.txtMainCarbs);
        txtMainCalories = v.findViewById(R.id.txtMainCalroties);
        txtMainFat = v.findViewById(R.id.txtMainFat);
        txtMainProtein = v.findViewById(R.id.txtMainProtein);
        txtQuantity = v.findViewById(R.id.txtQuantity);
        txtFoodName = v.findViewById(R.id.txtFoodName);
        txtServingsUnit = v.findViewById(R.id.txtServingsUnit);
        // Must be assigned before setUpRuler, because the nutrient calculation that setUpRuler
        // triggers checks this field for null.
        servingItem =FoodUtils.getServingSingleItem(searchV2FoodItem);
        txtVitaminACount = v.findViewById(R.id.txtVitaminACount);
        txtVitaminCCount = v.findViewById(R.id.txtVitaminCCount);

        llFoodDetails.setVisibility(View.VISIBLE);
        imgViewMore.setImageResource(R.drawable.food_view_more_rotate);
        txtFoodName.setText(searchV2FoodItem.getFoodName());
        // The label comes from the first serving's description after FoodUtils formatting, but
        // isGram below tests the unformatted description.
        String getServingName = FoodUtils.getServings(searchV2FoodItem.getServings()).get(0).getMeasurementDescription();
        getServingName = FoodUtils.getMeasurementDesctiption(getServingName);
        txtServingsUnit.setText(getServingName);

        // Runs last: it reads txtServingsUnit and writes through all the text views bound above.
        setUpRuler(isGram(FoodUtils.getServings(searchV2FoodItem.getServings()).get(0).getMeasurementDescription()));
    }

    /**
     * Shows the current amount in both quantity labels, then refreshes the nutrients. For 0.5-unit
     * servings the shown amount is mQuantity itself; otherwise it is the unit count times
     * mQuantity, so 100 units at mQuantity 1.5 with label "g" shows "150 g".
     */
    public void setTxtQuantity(String text, boolean isFromHome) {
        double quantityValue;

        SearchV2ServingItem serving = FoodUtils.getServings(searchV2FoodItem.getServings()).get(0);
        if ((FoodUtils.getCalculatedCount(serving.getNumberOfUnits()) == 0.5)) {
            quantityValue = mQuantity;
        } else {
            quantityValue = FoodUtils.getCalculatedCount(serving.getNumberOfUnits()) * mQuantity;
        }

        txtQuantity.setText(FoodUtils.getRoundValueDecimalPoint(quantityValue, "#.##") + " " + text);
        txtRulerQty.setText(FoodUtils.getRoundValueDecimalPoint(quantityValue, "#.##") + " " + text);
        // mQuantity is passed unscaled, because setUpFoodDetailsText applies its own 0.5-unit
        // handling.
        setUpFoodDetailsText(mQuantity, isFromHome);


    }

    /**
     * Collapsing the details logs a SeeLess tap and expanding them logs a SeeMore tap, and the
     * arrow icon is swapped to match the new state.
     */
    public final void manageViewMoreSection() {
        if (llFoodDetails.getVisibility() == View.VISIBLE) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0,
                    "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.SeeLess,
                            FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                            "", "", "", FoodUtils.getFoodDetailsName(), CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                            (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default", AnalyticsConstants.FoodEditPage));
            llFoodDetails.setVisibility(View.GONE);
            imgViewMore.setImageResource(R.drawable.view_more_down);
        } else {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0,
                    "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.SeeMore, FoodUtils.foodType,
                            "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "", FoodUtils.getFoodDetailsName(),
                            CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2),
                            "QuantifiedFood", "default", AnalyticsConstants.FoodEditPage));
            llFoodDetails.setVisibility(View.VISIBLE);
            imgViewMore.setImageResource(R.drawable.food_view_more_rotate);
        }
    }

    /**
     * Both branches first write the quantity labels from mQuantity. The gram branch then arms the
     * gram ruler; the unit branch shows the unit ruler before setting it up, and setUnitRuler
     * writes the labels a second time.
     */
    public final void setUpRuler(boolean isGram) {

        if (isGram) {
            setTxtQuantity(txtServingsUnit.getText().toString(), true);
            setGramRuler(true);
            gramRuler.setVisibility(View.VISIBLE);
            unitRuler.setVisibility(View.GONE);
        } else {
            setTxtQuantity(txtServingsUnit.getText().toString(), false);
            gramRuler.setVisibility(View.GONE);
            unitRuler.setVisibility(View.VISIBLE);

            setUnitRuler();
        }
    }

    /**
     * Positions the gram ruler at the unit count times the item's quantity, so 100 units at
     * quantity 1.5 gives 150. Any exception from setValue is swallowed and the listener is still
     * attached.
     */
    public void setGramRuler(boolean isFromHome) {
        // setUpRuler passes true, so the first value callback after setup is ignored.
        this.isFromHome = isFromHome;

        float gramQuantity = (float) (FoodUtils.getCalculatedCount(FoodUtils.getServings(searchV2FoodItem.getServings()).get(0).getNumberOfUnits()) * searchV2FoodItem.getQuantity());
        try {
            gramRuler.setValue(0, 10000, gramQuantity, 10, 10);
        } catch (Exception ex) {
        }
        gramRuler.setOnValueChangedListener(new RuleView.OnValueChangedListener() {
            @Override
            public void onValueChanged(float value) {

                // The first change after the ruler is set up from the screen itself is skipped
                if (FoodRulerDialogFragment.this.isFromHome == false) {
                    // Amounts below 10 are clamped: 10 is used at once, and 500 ms later the ruler
                    // itself is moved to 10 through a Handler on the current thread's looper.
                    if (value < 10) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gramRuler.setCurrentValue(10);
                            }
                        }, 500);

                        value = 10;
                    }

                    // In gram mode mQuantity comes from FoodUtils.getGramIntoQuantity, while the
                    // labels show the gram figure itself formatted with the "%.0f" pattern.
                    double gramQuantity = FoodUtils.getGramIntoQuantity(value);

                    mQuantity = gramQuantity;
                    txtQuantity.setText(FoodUtils.getRoundValueAfterZero(value, "%.0f") + " " + txtServingsUnit.getText().toString());
                    txtRulerQty.setText(FoodUtils.getRoundValueAfterZero(value, "%.0f") + " " + txtServingsUnit.getText().toString());
                    setUpFoodDetailsText(mQuantity, FoodRulerDialogFragment.this.isFromHome);
                } else {
                    FoodRulerDialogFragment.this.isFromHome = false;
                }
            }
        });
    }


    /**
     * Positions the unit ruler at the displayed amount: the item's quantity for 0.5-unit servings,
     * otherwise the unit count times the quantity, so 2 units at quantity 1.5 gives 3.
     */
    public void setUnitRuler() {
        double unitQuantity;
        if ((FoodUtils.getCalculatedCount(FoodUtils.getServings(searchV2FoodItem.getServings()).get(0).getNumberOfUnits()) == 0.5)) {
            unitQuantity = searchV2FoodItem.getQuantity();
        } else {
            unitQuantity = FoodUtils.getCalculatedCount(FoodUtils.getServings(searchV2FoodItem.getServings()).get(0).getNumberOfUnits()) * searchV2FoodItem.getQuantity();
        }
        // mQuantity keeps the item's unscaled quantity. setTxtQuantity applies the unit count for
        // display.
        mQuantity = searchV2FoodItem.getQuantity();
        // If setValue throws, the exception is swallowed and the label update inside the same try
        // is skipped, though the listener is still attached below.
        try {
            unitRuler.setValue(0, 100, (float) unitQuantity, (float) 0.5, 2);

            setTxtQuantity(txtServingsUnit.getText().toString(), false);

        } catch (Exception ex) {
        }
        unitRuler.setOnValueChangedListener(new RuleView.OnValueChangedListener() {
            @Override
            public void onValueChanged(float value) {

                // Values below 0.5 are clamped like the gram ruler: 0.5 is used at once, and the
                // ruler is reset to 0.5 after 500 ms.
                if (value < 0.5) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            unitRuler.setValue(0, 100, (float) 0.5, (float) 0.5, 2);
                        }
                    }, 500);
                    value = (float) 0.5;
                }

                // The ruler value becomes mQuantity directly, and setTxtQuantity then applies the
                // unit count for display; with a 1-unit serving, a ruler value of 2.5 shows "2.5"
                // followed by the serving label.
                mQuantity = value;

                setTxtQuantity(txtServingsUnit.getText().toString(), false);

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Ids other than the four views registered in initView fall through and do nothing.
        int id = view.getId();
        if (id == R.id.llCaloriesMain || id == R.id.imgViewMore) {
            manageViewMoreSection();
        } else if (id == R.id.llSpinner) {

            // The sheet is built on the first spinner tap with the item current at that moment,
            // and later taps reuse it.
            if (servingBottomSheetdialog == null) {
                servingBottomSheetdialog = new ServingBottomSheetdialog(searchV2FoodItem, getActivity(), new ServingBottomSheetdialog.IServingSelected() {
                    @Override
                    public void onServingSelect(SearchV2FoodItem searchFoodItem, String servingSelected) {
                        txtServingsUnit.setText(FoodUtils.getMeasurementDesctiption(servingSelected));
                        searchV2FoodItem = searchFoodItem;

                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0,
                                "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.SubtractionQty,
                                        FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                                        "", "", "", servingSelected, CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                                        (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default", AnalyticsConstants.FoodEditPage));
                        initView(mRootView);
                    }
                });
            }


            // A tap while the sheet is open closes it; otherwise the tag lookup stops a sheet
            // already held by the activity's fragment manager from being shown a second time.
            if (servingBottomSheetdialog.isVisible() || servingBottomSheetdialog.isAdded())
                servingBottomSheetdialog.dismiss();
            else {
                if (getActivity().getSupportFragmentManager().findFragmentByTag("serving_bottomsheet") == null) {
                    servingBottomSheetdialog.show(getActivity().getSupportFragmentManager(), "serving_bottomsheet");
                }
            }
        } else if (id == R.id.btnDone) {

            // The quantity is written into the item before the callback, so the caller receives
            // the final amount. Analytics then records the serving label with the quantity text,
            // and the dialog closes.
            searchV2FoodItem.setQuantity(mQuantity);
            iRulerQuantity.onDoneClick(searchV2FoodItem);
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0,
                    "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.SeeLess, FoodUtils.foodType,
                            "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "",
                            txtServingsUnit.getText().toString() + " " + txtQuantity.getText().toString(),
                            CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2),
                            "QuantifiedFood", "default", AnalyticsConstants.FoodEditPage));
            dismiss();
        }
    }


    /**
     * Callback through which the caller receives the edited food item when Done is pressed.
     */
    public interface IRulerQuantity {

        void onDoneClick(SearchV2FoodItem searchV2FoodItem);

    }

    /**
     * Adds nothing beyond the base class teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
