/*
 * Lets the user set how much of one food item to log, using a ruler, and shows the nutrient totals
 * for that amount. The food item and a done callback come in through the constructor. onCreateView
 * inflates the layout, and initView binds the views, reads the stored quantity and picks a gram
 * ruler or a unit ruler from the first serving's measurement description. Each ruler move writes
 * mQuantity and ends in setUpFoodDetailsText, which scales the first serving's nutrients and fills
 * the text views. Picking another serving swaps the item and reruns initView; Done writes
 * mQuantity back into the item, passes it to the callback and goes back.
 */
package com.galridex.foodlogrevamp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.yanzhenjie.album.mvp.BaseFragment;

/**
 * Fragment whose working state is the edited food item and mQuantity, which the rulers, labels and
 * nutrient texts are kept in step with. The view fields are only assigned in initView, so none of
 * them can be used before onCreateView has run.
 */
public class FoodRulerFragment extends BaseFragment implements View.OnClickListener {

    public RuleView unitRuler;
    public RuleView gramRuler;
    public GalriDexTextView txtRulerQty;
    public GalriDexTextView txtCaloriesCount;
    public RelativeLayout llFoodDetails;
    public ImageView imgViewMore;
    public LinearLayout llSpinner;
    /**
     * When true, the gram ruler's listener ignores the next change and only clears this flag;
     * setGramRuler sets it from its argument.
     */
    public boolean isFromHome = false;
    /**
     * Amount of the food counted against the first serving. It is overwritten from the item's
     * quantity in initView and setUnitRuler and by each ruler change, and it is written back to
     * the item on Done.
     */
    public double mQuantity = .5;

    public LinearLayout llCaloriesMain;
    public GalriDexButton btnDone;

    public GalriDexTextView txtCalciumCount;
    public GalriDexTextView txtCarbohydrateCount;
    public GalriDexTextView txtCholesterolCount;
    public GalriDexTextView txtFatCount;
    public GalriDexTextView txtSaturatedFatCount;
    public GalriDexTextView txtTransFatCount;
    public GalriDexTextView txtMonounsaturatedFatCount;
    public GalriDexTextView txtPolyunsaturatedFatCount;
    public GalriDexTextView txtFiberCount;
    public GalriDexTextView txtIronCount;
    public GalriDexTextView txtPotassiumCount;
    public GalriDexTextView txtProteinCount;
    public GalriDexTextView txtSodiumCount;
    public GalriDexTextView txtSugarCount;


    public GalriDexTextView txtMainCarbs;
    public GalriDexTextView txtMainCalories;
    public GalriDexTextView txtMainProtein;
    public GalriDexTextView txtMainFat;
    public GalriDexTextView txtVitaminACount;
    public GalriDexTextView txtVitaminCCount;
    /**
     * Receives the edited food item when Done is tapped; it is called without a null check.
     */
    public IRulerQuantity iRulerQuantity;
    public GalriDexTextView txtQuantity, txtServingsUnit, txtFoodName;
    public SearchV2FoodItem searchV2FoodItem;
    public ServingBottomSheetdialog servingBottomSheetdialog;
    /**
     * Assigned in initView from FoodUtils.getServingSingleItem; while it is null,
     * setUpFoodDetailsText shows dashes instead of computed values.
     */
    public SearchV2ServingItem servingItem;
    /**
     * Root view kept so that initView can rebind everything after a serving is picked in the
     * bottom sheet.
     */
    public View mRootView;

    /**
     * Both values are needed by later code: initView reads the item at once, and Done calls the
     * callback.
     */
    public FoodRulerFragment(SearchV2FoodItem searchV2FoodItem, IRulerQuantity iRulerQuantity) {
        this.searchV2FoodItem = searchV2FoodItem;
        this.iRulerQuantity = iRulerQuantity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ruler, container, false);
        mRootView = view;
        // initView needs the inflated view and also runs setUpRuler, so the quantity labels and
        // nutrient texts are filled before the view is returned.
        initView(view);
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("FoodDetailEdit", "", "Food"));

        return view;
    }

    /**
     * Compares the serving's measurement description, ignoring case, against gram spellings and
     * "ml", so millilitre servings also get the gram ruler. Any other text returns false, and a
     * null unit throws.
     */
    public final boolean isGram(String unit) {
        return unit.equalsIgnoreCase("g") || unit.equalsIgnoreCase("gram") || unit.equalsIgnoreCase("grams") || unit.equalsIgnoreCase("gr") || unit.equalsIgnoreCase("ml");
    }

    @SuppressLint("SetTextI18n")
    public final void setUpFoodDetailsText(double mQuantity, boolean isGram) {

        if (servingItem != null) {
            // Stored only when a serving exists, so the else branch leaves mQuantity unchanged.
            this.mQuantity = mQuantity;
            // Nutrients always come from the first entry of the serving list, not from
            // servingItem; an empty list throws here.
            SearchV2ServingItem searchV2ServingItem = FoodUtils.getServings(searchV2FoodItem.getServings()).get(0);

            // All totals start at zero, so a branch that sets none of them shows dashes.
            double caloreis = 0.0, proteins = 0.0, carboHydrates = 0.0, fiber = 0.0, sugar = 0.0, fat = 0.0, saturatedFat = 0.0;
            double monounsaturatedFat = 0.0, polyunsaturatedFat = 0.0, cholestrol = 0.0, sodium = 0.0, calclcium = 0.0;
            double iron = 0.0, potassium = 0.0, vitamin_a = 0.0, vitamin_c = 0.0;

            // Servings defined per half unit are scaled by twice the quantity
            if (FoodUtils.getCalculatedCount(searchV2ServingItem.getNumberOfUnits()) == .5) {

                // At exactly 0.5, the base values are used as they are. This matches the doubled
                // path, because 0.5 + 0.5 is 1.
                if (mQuantity == .5) {
                    caloreis = FoodUtils.getCalculatedCount(searchV2ServingItem.getCalories());

                    proteins = FoodUtils.getCalculatedCount(searchV2ServingItem.getProtein());

                    carboHydrates = FoodUtils.getCalculatedCount(searchV2ServingItem.getCarbohydrate());

                    fiber = FoodUtils.getCalculatedCount(searchV2ServingItem.getFiber());

                    sugar = FoodUtils.getCalculatedCount(searchV2ServingItem.getSugar());

                    fat = FoodUtils.getCalculatedCount(searchV2ServingItem.getFat());

                    saturatedFat = FoodUtils.getCalculatedCount(searchV2ServingItem.getSaturatedFat());

                    polyunsaturatedFat = FoodUtils.getCalculatedCount(searchV2ServingItem.getPolyunsaturatedFat());

                    monounsaturatedFat = FoodUtils.getCalculatedCount(searchV2ServingItem.getMonounsaturatedFat());

                    cholestrol = FoodUtils.getCalculatedCount(searchV2ServingItem.getCholesterol());

                    sodium = FoodUtils.getCalculatedCount(searchV2ServingItem.getSodium());

                    calclcium = FoodUtils.getCalculatedCount(searchV2ServingItem.getCalcium());

                    iron = FoodUtils.getCalculatedCount(searchV2ServingItem.getIron());

                    potassium = FoodUtils.getCalculatedCount(searchV2ServingItem.getPotassium());

                    vitamin_a = FoodUtils.getCalculatedCount(searchV2ServingItem.getVitaminA());

                    vitamin_c = FoodUtils.getCalculatedCount(searchV2ServingItem.getVitaminC());


                } else {
                    // Half-unit servings are scaled by twice the quantity. Example: a 0.5-unit
                    // serving with 120 calories at quantity 2 gives 120 × (2 + 2) = 480.
                    double calories = FoodUtils.getCalculatedCount(searchV2ServingItem.getCalories()) * (this.mQuantity + this.mQuantity);
                    caloreis = calories;

                    double protien = FoodUtils.getCalculatedCount(searchV2ServingItem.getProtein()) * (this.mQuantity + this.mQuantity);
                    proteins = protien;

                    double carbHydrate = FoodUtils.getCalculatedCount(searchV2ServingItem.getCarbohydrate()) * (this.mQuantity + this.mQuantity);
                    carboHydrates = carbHydrate;


                    double fi = FoodUtils.getCalculatedCount(searchV2ServingItem.getFiber()) * (this.mQuantity + this.mQuantity);
                    fiber = fi;

                    double sug = FoodUtils.getCalculatedCount(searchV2ServingItem.getSugar()) * (this.mQuantity + this.mQuantity);
                    sugar = sug;

                    double f1 = FoodUtils.getCalculatedCount(searchV2ServingItem.getFat()) * (this.mQuantity + this.mQuantity);
                    fat = f1;

                    double satFat = FoodUtils.getCalculatedCount(searchV2ServingItem.getSaturatedFat()) * (this.mQuantity + this.mQuantity);
                    saturatedFat = satFat;

                    double pnfat = FoodUtils.getCalculatedCount(searchV2ServingItem.getPolyunsaturatedFat()) * (this.mQuantity + this.mQuantity);
                    polyunsaturatedFat = pnfat;

                    double mnfat = FoodUtils.getCalculatedCount(searchV2ServingItem.getMonounsaturatedFat()) * (this.mQuantity + this.mQuantity);
                    monounsaturatedFat = mnfat;

                    double chol = FoodUtils.getCalculatedCount(searchV2ServingItem.getCholesterol()) * (this.mQuantity + this.mQuantity);
                    cholestrol = chol;

                    double sod = FoodUtils.getCalculatedCount(searchV2ServingItem.getSodium()) * (this.mQuantity + this.mQuantity);
                    sodium = sod;

                    double calcum = FoodUtils.getCalculatedCount(searchV2ServingItem.getCalcium()) * (this.mQuantity + this.mQuantity);
                    calclcium = calcum;

                    double myIron = FoodUtils.getCalculatedCount(searchV2ServingItem.getIron()) * (this.mQuantity + this.mQuantity);
                    iron = myIron;


                    double pot = FoodUtils.getCalculatedCount(searchV2ServingItem.getPotassium()) * (this.mQuantity + this.mQuantity);
                    potassium = pot;

                    double vita = FoodUtils.getCalculatedCount(searchV2ServingItem.getVitaminA()) * (this.mQuantity + this.mQuantity);
                    vitamin_a = vita;

                    double vitc = FoodUtils.getCalculatedCount(searchV2ServingItem.getVitaminC()) * (this.mQuantity + this.mQuantity);
                    vitamin_c = vitc;

                }
            } else {
                // Any other serving is scaled by the quantity alone, whatever its unit count.
                // Example: 50 calories at quantity 1.5 gives 75.
                double calories = FoodUtils.getCalculatedCount(searchV2ServingItem.getCalories()) * this.mQuantity;
                caloreis = calories;

                double protien = FoodUtils.getCalculatedCount(searchV2ServingItem.getProtein()) * this.mQuantity;
                proteins = protien;

                double carbHydrate = FoodUtils.getCalculatedCount(searchV2ServingItem.getCarbohydrate()) * this.mQuantity;
                carboHydrates = carbHydrate;


                double fi = FoodUtils.getCalculatedCount(searchV2ServingItem.getFiber()) * this.mQuantity;
                fiber = fi;

                double sug = FoodUtils.getCalculatedCount(searchV2ServingItem.getSugar()) * this.mQuantity;
                sugar = sug;

                double f1 = FoodUtils.getCalculatedCount(searchV2ServingItem.getFat()) * this.mQuantity;
                fat = f1;

                double satFat = FoodUtils.getCalculatedCount(searchV2ServingItem.getSaturatedFat()) * this.mQuantity;
                saturatedFat = satFat;

                double pnfat = FoodUtils.getCalculatedCount(searchV2ServingItem.getPolyunsaturatedFat()) * this.mQuantity;
                polyunsaturatedFat = pnfat;

                double mnfat = FoodUtils.getCalculatedCount(searchV2ServingItem.getMonounsaturatedFat()) * this.mQuantity;
                monounsaturatedFat = mnfat;

                double chol = FoodUtils.getCalculatedCount(searchV2ServingItem.getCholesterol()) * this.mQuantity;
                cholestrol = chol;

                double sod = FoodUtils.getCalculatedCount(searchV2ServingItem.getSodium()) * this.mQuantity;
                sodium = sod;

                double calcum = FoodUtils.getCalculatedCount(searchV2ServingItem.getCalcium()) * this.mQuantity;
                calclcium = calcum;

                double myIron = FoodUtils.getCalculatedCount(searchV2ServingItem.getIron()) * this.mQuantity;
                iron = myIron;


                double pot = FoodUtils.getCalculatedCount(searchV2ServingItem.getPotassium()) * this.mQuantity;
                potassium = pot;

                double vita = FoodUtils.getCalculatedCount(searchV2ServingItem.getVitaminA()) * this.mQuantity;
                vitamin_a = vita;

                double vitc = FoodUtils.getCalculatedCount(searchV2ServingItem.getVitaminC()) * this.mQuantity;
                vitamin_c = vitc;

            }

            // Calories, cholesterol, minerals and vitamins use roundOfDecimal and compare the
            // number with 0. The gram lines format with "#.##" (at most two decimals) and compare
            // the resulting text with "0".
            txtCaloriesCount.setText(FoodUtils.roundOfDecimal(caloreis) == 0 ? "--" : FoodUtils.roundOfDecimal(caloreis) + " cal");
            txtProteinCount.setText(FoodUtils.getRoundValueDecimalPoint(proteins, "#.##").equals("0") ? "--" : FoodUtils.getRoundValueDecimalPoint(proteins, "#.##") + " g");
            txtCarbohydrateCount.setText(FoodUtils.getRoundValueDecimalPoint(carboHydrates, "#.##").equals("0") ? "--" : FoodUtils.getRoundValueDecimalPoint(carboHydrates, "#.##") + " g");
            txtFiberCount.setText(FoodUtils.getRoundValueDecimalPoint(fiber, "#.##").equals("0") ? "--" : FoodUtils.getRoundValueDecimalPoint(fiber, "#.##") + " g");
            txtSugarCount.setText(FoodUtils.getRoundValueDecimalPoint(sugar, "#.##").equals("0") ? "--" : FoodUtils.getRoundValueDecimalPoint(sugar, "#.##") + " g");
            txtFatCount.setText(FoodUtils.getRoundValueDecimalPoint(fat, "#.##").equals("0") ? "--" : FoodUtils.getRoundValueDecimalPoint(fat, "#.##") + " g");
            txtSaturatedFatCount.setText(FoodUtils.getRoundValueDecimalPoint(saturatedFat, "#.##").equals("0") ? "--" : FoodUtils.getRoundValueDecimalPoint(saturatedFat, "#.##") + " g");
            txtPolyunsaturatedFatCount.setText(FoodUtils.getRoundValueDecimalPoint(polyunsaturatedFat, "#.##").equals("0") ? "--" : FoodUtils.getRoundValueDecimalPoint(polyunsaturatedFat, "#.##") + " g");
            txtMonounsaturatedFatCount.setText(FoodUtils.getRoundValueDecimalPoint(monounsaturatedFat, "#.##").equals("0") ? "--" : FoodUtils.getRoundValueDecimalPoint(monounsaturatedFat, "#.##") + " g");
            // Trans fat is never computed and always shows dashes.
            txtTransFatCount.setText("--");
            txtCholesterolCount.setText(FoodUtils.roundOfDecimal(cholestrol) == 0 ? "--" : FoodUtils.roundOfDecimal(cholestrol) + " mg");
            txtSodiumCount.setText(FoodUtils.roundOfDecimal(sodium) == 0 ? "--" : FoodUtils.roundOfDecimal(sodium) + " mg");
            txtCalciumCount.setText(FoodUtils.roundOfDecimal(calclcium) == 0 ? "--" : FoodUtils.roundOfDecimal(calclcium) + " mg");
            txtIronCount.setText(FoodUtils.roundOfDecimal(iron) == 0 ? "--" : FoodUtils.roundOfDecimal(iron) + " mg");
            txtPotassiumCount.setText(FoodUtils.roundOfDecimal(potassium) == 0 ? "--" : FoodUtils.roundOfDecimal(potassium) + " mg");
            txtVitaminACount.setText(FoodUtils.roundOfDecimal(vitamin_a) == 0 ? "--" : FoodUtils.roundOfDecimal(vitamin_a) + " mcg");
            txtVitaminCCount.setText(FoodUtils.roundOfDecimal(vitamin_c) == 0 ? "--" : FoodUtils.roundOfDecimal(vitamin_c) + " mg");
            // One-decimal strings for the summary row. A value such as 0.04 formats to "0.0" and
            // is then shown as a single dash.
            String mainfat = String.format("%.1f", fat);
            String mainCarbs = String.format("%.1f", carboHydrates);
            String mainpro = String.format("%.1f", proteins);


            // The summary row uses a single dash for zero, unlike the double dashes in the detail
            // list.
            txtMainCalories.setText(FoodUtils.roundOfDecimal(caloreis) == 0 ? "-" : "" + FoodUtils.roundOfDecimal(caloreis));
            // roundNumberAfterZero is given the one-decimal string, not the raw double.
            txtMainProtein.setText(mainpro.equals("0.0") ? "-" : FoodUtils.roundNumberAfterZero("" + mainpro) + " g");
            txtMainCarbs.setText(mainCarbs.equals("0.0") ? "-" : FoodUtils.roundNumberAfterZero("" + mainCarbs) + " g");
            txtMainFat.setText(mainfat.equals("0.0") ? "-" : FoodUtils.roundNumberAfterZero("" + mainfat) + " g");
        } else {
            // Without a serving, all detail lines show dashes, but the four summary row texts keep
            // whatever they showed before.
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
     * Binds views and listeners and reloads state from searchV2FoodItem. It can run more than
     * once: the serving picker calls it again after swapping the item.
     */
    public final void initView(View view) {
        unitRuler = view.findViewById(R.id.unitRuler);
        gramRuler = view.findViewById(R.id.gramRuler);
        txtRulerQty = view.findViewById(R.id.txtRulerQty);
        txtCaloriesCount = view.findViewById(R.id.txtCaloriesCount);
        llFoodDetails = view.findViewById(R.id.llFoodDetails);
        imgViewMore = view.findViewById(R.id.imgViewMore);
        llSpinner = view.findViewById(R.id.llSpinner);
        // Resets mQuantity to the item's stored quantity on every run, dropping any unsaved ruler
        // change.
        mQuantity = searchV2FoodItem.getQuantity();

        llCaloriesMain = view.findViewById(R.id.llCaloriesMain);
        llCaloriesMain.setOnClickListener(this);
        imgViewMore.setOnClickListener(this);
        llSpinner.setOnClickListener(this);
        btnDone = view.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(this);

        txtCalciumCount = view.findViewById(R.id.txtCalciumCount);
        txtCarbohydrateCount = view.findViewById(R.id.txtCarbohydrateCount);
        txtCholesterolCount = view.findViewById(R.id.txtCholesterolCount);
        txtFatCount = view.findViewById(R.id.txtFatCount);
        txtSaturatedFatCount = view.findViewById(R.id.txtSaturatedFatCount);
        txtTransFatCount = view.findViewById(R.id.txtTransFatCount);
        txtMonounsaturatedFatCount = view.findViewById(R.id.txtMonounsaturatedFatCount);
        txtPolyunsaturatedFatCount = view.findViewById(R.id.txtPolyunsaturatedFatCount);
        txtFiberCount = view.findViewById(R.id.txtFiberCount);
        txtIronCount = view.findViewById(R.id.txtIronCount);
        txtPotassiumCount = view.findViewById(R.id.txtPotassiumCount);
        txtProteinCount = view.findViewById(R.id.txtProteinCount);
        txtSodiumCount = view.findViewById(R.id.txtSodiumCount);
        txtSugarCount = view.findViewById(R.id.txtSugarCount);
        txtMainCarbs = view.findViewById(R.id.txtMainCarbs);
        txtMainCalories = view.findViewById(R.id.txtMainCalroties);
        txtMainFat = view.findViewById(R.id.txtMainFat);
        txtMainProtein = view.findViewById(R.id.txtMainProtein);
        txtQuantity = view.findViewById(R.id.txtQuantity);
        txtFoodName = view.findViewById(R.id.txtFoodName);
        txtServingsUnit = view.findViewById(R.id.txtServingsUnit);
        // Must be assigned before setUpRuler below, because that path reaches
        // setUpFoodDetailsText, which checks servingItem.
        servingItem = FoodUtils.getServingSingleItem(searchV2FoodItem);
        txtVitaminACount = view.findViewById(R.id.txtVitaminACount);
        txtVitaminCCount = view.findViewById(R.id.txtVitaminCCount);
        // The details panel opens expanded with the matching icon, including after a serving
        // change.
        llFoodDetails.setVisibility(View.VISIBLE);
        imgViewMore.setImageResource(R.drawable.food_view_more_rotate);
        txtFoodName.setText(searchV2FoodItem.getFoodName());
        // The unit text is set before setUpRuler, which reads it back from txtServingsUnit to
        // build the quantity labels.
        txtServingsUnit.setText(FoodUtils.getMeasurementDesctiption(FoodUtils.getServings(searchV2FoodItem.getServings()).get(0).getMeasurementDescription()));
        // The ruler type follows the first serving's raw measurement description, not the
        // formatted text shown to the user.
        setUpRuler(isGram(FoodUtils.getServings(searchV2FoodItem.getServings()).get(0).getMeasurementDescription()));
    }

    @SuppressLint("SetTextI18n")
    public void setTxtQuantity(String description, boolean isGram) {
        double quantity;
        if (FoodUtils.getCalculatedCount(FoodUtils.getServings(searchV2FoodItem.getServings()).get(0).getNumberOfUnits()) == 0.5) {
            quantity = this.mQuantity;
        } else {
            quantity = this.mQuantity * (FoodUtils.getCalculatedCount(FoodUtils.getServings(searchV2FoodItem.getServings()).get(0).getNumberOfUnits()));
        }
        // The same rounded amount and description go to both the summary label and the ruler
        // label.
        txtQuantity.setText(FoodUtils.getRoundValueDecimalPoint(quantity, "#.##") + " " + description);
        txtRulerQty.setText(FoodUtils.getRoundValueDecimalPoint(quantity, "#.##") + " " + description);
        setUpFoodDetailsText(this.mQuantity, isGram);
    }

    /**
     * Toggles the details panel. The analytics event is sent before the change and names what the
     * tap does: SeeLess when collapsing, SeeMore when expanding.
     */
    public final void manageViewMoreSection() {

        if (llFoodDetails.getVisibility() == View.VISIBLE) {

            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.SeeLess,
                    FoodUtils.foodType, "", "",
                    CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                    "", "", "", FoodUtils.getFoodDetailsName(),
                    CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                    (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default",
                    AnalyticsConstants.FoodEditPage));

            llFoodDetails.setVisibility(View.GONE);
            // The arrow icon follows the panel state: a down arrow when collapsed, the rotated one
            // when expanded.
            imgViewMore.setImageResource(R.drawable.view_more_down);

        } else {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.SeeMore,
                    FoodUtils.foodType, "", "",
                    CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                    "", "", "", FoodUtils.getFoodDetailsName(),
                    CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                    (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default",
                    AnalyticsConstants.FoodEditPage));
            llFoodDetails.setVisibility(View.VISIBLE);
            imgViewMore.setImageResource(R.drawable.food_view_more_rotate);
        }

    }

    /**
     * Shows exactly one of the two rulers after filling the labels. The gram path passes true to
     * setGramRuler, so that ruler's listener ignores its first change.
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
     * Places the gram ruler at the first serving's unit count times the item's quantity, for
     * example 100 × 1.5 = 150, on a range of 0 to 10000. An exception from setValue is swallowed,
     * and the listener is still attached.
     */
    public void setGramRuler(boolean fromAPIResponse) {
        this.isFromHome = fromAPIResponse;
        double unit = FoodUtils.getCalculatedCount(FoodUtils.getServings(searchV2FoodItem.getServings()).get(0).getNumberOfUnits());
        double gramValue = unit * searchV2FoodItem.getQuantity();
        try {
            gramRuler.setValue(0, 10000, (float) gramValue, 10, 10);
        } catch (Exception ignore) {
        }
        gramRuler.setOnValueChangedListener(value -> {
            // The first change after the ruler is set up is skipped
            if (!isFromHome) {

                // Values below 10 are treated as 10 for this update, and the ruler itself is moved
                // to 10 half a second later.
                if (value < 10) {
                    new Handler().postDelayed(() -> gramRuler.setCurrentValue(10), 500);
                    value = 10;
                }

                // Converts grams back to a quantity with FoodUtils.getGramIntoQuantity. The labels
                // show the gram value rounded to a whole number, not that quantity.
                double gramValueToQty = FoodUtils.getGramIntoQuantity(value);
                mQuantity = gramValueToQty;
                txtQuantity.setText(FoodUtils.getRoundValueAfterZero(value, "%.0f") + " " + txtServingsUnit.getText().toString());
                txtRulerQty.setText(FoodUtils.getRoundValueAfterZero(value, "%.0f") + " " + txtServingsUnit.getText().toString());
                // isFromHome is always false on this path, so the nutrient call receives false.
                setUpFoodDetailsText(mQuantity, isFromHome);
            } else {
                // Clearing the flag lets every later change be handled normally.
                isFromHome = false;
            }
        });
    }

    /**
     * Places the unit ruler on a range of 0 to 100. For half-unit servings the position is the
     * item's quantity; otherwise it is the quantity times the serving's unit count. mQuantity is
     * reset to the item's quantity either way.
     */
    public void setUnitRuler() {
        double uniVal;
        if (FoodUtils.getCalculatedCount(FoodUtils.getServings(searchV2FoodItem.getServings()).get(0).getNumberOfUnits()) == 0.5) {
            uniVal = searchV2FoodItem.getQuantity();
        } else {
            double oneServingQty = FoodUtils.getCalculatedCount(FoodUtils.getServings(searchV2FoodItem.getServings()).get(0).getNumberOfUnits());
            uniVal = oneServingQty * searchV2FoodItem.getQuantity();
        }
        mQuantity = searchV2FoodItem.getQuantity();
        // If setValue throws, the label refresh inside this block is skipped, and the listener
        // below is still attached.
        try {
            unitRuler.setValue(0, 100, (float) uniVal, .5f, 2);
            setTxtQuantity(txtServingsUnit.getText().toString(), false);
        } catch (Exception ignore) {
        }
        unitRuler.setOnValueChangedListener(value -> {
            // Amounts under 0.5 are raised to 0.5 for this update, and the ruler is set back to
            // 0.5 after 500 ms.
            if (value < .5) {
                new Handler().postDelayed(() -> unitRuler.setValue(0, 100, (float) .5, .5f, 2), 500);
                value = (float) .5;
            }
            // The ruler value itself becomes mQuantity; setTxtQuantity then refreshes both labels
            // and the nutrient texts from it.
            mQuantity = value;
            setTxtQuantity(txtServingsUnit.getText().toString(), false);
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llCaloriesMain || id == R.id.imgViewMore) {
            manageViewMoreSection();
        } else if (id == R.id.llSpinner) {
            // The bottom sheet is built once and reused; its callback keeps a reference to this
            // fragment.
            if (servingBottomSheetdialog == null) {
                servingBottomSheetdialog = new ServingBottomSheetdialog(searchV2FoodItem, getActivity(), (searchV2FoodItem, measurementDescription) -> {
                    txtServingsUnit.setText(FoodUtils.getMeasurementDesctiption(measurementDescription));
                    // The item is replaced before initView so the rebuild reads the chosen
                    // serving's data, which also resets mQuantity from the new item.
                    this.searchV2FoodItem = searchV2FoodItem;
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.SubtractionQty,
                            FoodUtils.foodType, "", "",
                            CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                            "", "", "", measurementDescription,
                            CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                            (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default",
                            AnalyticsConstants.FoodEditPage));
                    initView(mRootView);
                });
            }
            // Shown only when it is neither visible nor added and no fragment with that tag exists
            // in the activity; otherwise the tap dismisses it.
            if (!servingBottomSheetdialog.isVisible() && !servingBottomSheetdialog.isAdded()) {
                if (getActivity().getSupportFragmentManager().findFragmentByTag("serving_bottomsheet") == null)
                    servingBottomSheetdialog.show(getActivity().getSupportFragmentManager(), "serving_bottomsheet");
            } else {
                servingBottomSheetdialog.dismiss();
            }
        } else if (id == R.id.btnDone) {
            // The quantity is written into the item before the callback, so the receiver gets the
            // edited amount on the same instance.
            searchV2FoodItem.setQuantity(mQuantity);
            iRulerQuantity.onDoneClick(searchV2FoodItem);
            // The analytics label joins the serving unit text with the current quantity label.
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.SeeLess,
                    FoodUtils.foodType, "", "",
                    CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                    "", "", "", txtServingsUnit.getText().toString() + " " + txtQuantity.getText().toString(),
                    CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                    (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default",
                    AnalyticsConstants.FoodEditPage));
            ((FoodRevampActivity) getActivity()).onBackPressed();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Callback supplied by the host; onDoneClick gets the edited item after its quantity has been
     * set from mQuantity.
     */
    public interface IRulerQuantity {
        void onDoneClick(SearchV2FoodItem searchV2FoodItem);
    }
}
