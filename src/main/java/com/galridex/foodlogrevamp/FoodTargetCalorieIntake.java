/*
 * Backs an Android screen where the user edits a daily calorie budget, a macronutrient split
 * (carbs, protein, fat as percentages) and a meal split (breakfast, lunch, dinner, snacks as
 * percentages). Values are loaded from shared preferences into a FetchCaloriesData model, shown in
 * EditTexts, and changed either by typing or by plus/minus buttons. Every change goes through
 * calculateDataOnTextChange, which derives grams and calories into the model and refreshes the
 * labels, and then through checkValidation, which writes the fields back into the model and
 * enables submit only when both splits total exactly 100. Submitting saves the model, queues an
 * upload, broadcasts a local notification and finishes the host activity; leaving with pending
 * edits is routed through callBackPressDialog.
 */
package com.galridex.foodlogrevamp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branoza.GalriDex.R;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.foodlogrevamp.backgroundtask.TargetDataUploadExecutor;
import com.galridex.foodlogrevamp.models.FetchCaloriesData;
import com.galridex.widgets.GalriDexButton;
import com.galridex.widgets.GalriDexTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fragment holding all editor state in its view fields and in fetchCaloriesData. It is also the
 * ICalorieBudget callback passed to CalorieBudgetFragment, so that fragment can ask this one to
 * reload after the budget is edited there.
 */
public class FoodTargetCalorieIntake extends Fragment implements View.OnClickListener, CalorieBudgetFragment.ICalorieBudget {
    public LinearLayout llAlert;
    public GalriDexTextView txtCarbsTarget;
    public LinearLayout llMealAlert;
    public GalriDexTextView txtProteinTarget;
    public GalriDexTextView txtBreakfastCalorie;
    public GalriDexTextView txtLunchCalorie;
    public GalriDexTextView txtDinenrCalorie;
    public GalriDexTextView txtSnacksCalorie;
    public ImageView imgBreakfastPlus;
    public ImageView imgBreakfastMinus;
    public ImageView imgLunchPlus;
    public ImageView imgLunchMinus;
    public ImageView imgDinnerPlus;
    public ImageView imgDinnerMinus;
    public ImageView imgSnackPlus;
    public ImageView imgSnackMinus;
    public GalriDexButton btnCalorieSubmit;
    public ImageView imgCarbsPlus, imgCarbsMinus, imgFatPlus, imgFatMinus;
    public ImageView imgProteinPlus, imgProteinMinus;
    public EditText edtCarbs, edtProtein, edtFat, edtCalBudgetCounter;
    public EditText edtBreakfastCount;
    public EditText edtLunchCount;
    public EditText edtDinnerCount;
    /**
     * Shared model for the whole screen: loaded in allInit, written by the click handlers,
     * calculateDataOnTextChange and checkValidation, and saved as-is by callCalorieSubmitApi.
     */
    public FetchCaloriesData fetchCaloriesData;
    public GalriDexTextView txtActivityLevel, txtGoal, txtFatTarget;
    public LinearLayout llCarbsFocuse, llProteinFocus, llFatFocus, llSnacksFocus, llBreakfastFocus, llLunchFocus, llDinnerFocus;
    public ImageView imgMinusCalBudget, imgPlusCalBudget, imgEdit;
    /**
     * Exit callback stored by callBackPressDialog; the dialog's Cancel button reads it later
     * through the outer instance.
     */
    public ICalorieIntakeExitCalBack iExitCalBack;
    public EditText edtSnackCount;
    /**
     * True once checkValidation has run after the view was created; callBackPressDialog uses it to
     * decide whether to ask before leaving.
     */
    public boolean shouldShowEdit;
    public GalriDexTextView txtTotalMicroBudget;
    public GalriDexTextView txtRecommendCalories;
    public GalriDexTextView txtMealBudget;
    public GalriDexTextView txtMicroBudget;
    public GalriDexTextView txtPaceOfReduction;
    /**
     * Root view from onCreateView, kept so onSubmitClick can rerun allInit against the same
     * layout.
     */
    public View mView;
    public RelativeLayout rlMicroLearnMore;
    public RelativeLayout rlMealSplitLearnMore;
    /**
     * Last learn-more dialog shown, kept so a new one can replace it instead of stacking on top.
     */
    public FoodLearnMoreDialog foodLearnMoreDialog;
    public GalriDexTextView txtMealTotalCalorieBudget;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The returned arguments bundle is discarded; no argument is read by this fragment.
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.food_log_calorie_budget, container, false);
        this.mView = mView;
        // Logs the screen visit before the views are bound, so it is recorded even if binding
        // later throws.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("FoodNutritionalBudget", "", "Food"));
        allInit(mView);
        // Validation runs once here to set the alerts, the meal ratio label and the submit button
        // state for the loaded values.
        checkValidation();
        // checkValidation always sets shouldShowEdit to true, so it is reset here; loading the
        // stored values alone then counts as no unsaved change.
        shouldShowEdit = false;
        return mView;
    }

    @SuppressLint("SetTextI18n")
    public final void allInit(View mView) {

        // Reads a fresh model from shared preferences on each call; onSubmitClick relies on this
        // to pick up a budget saved by CalorieBudgetFragment.
        fetchCaloriesData = CommonSharedPreferences.getCaloriesData(getActivity());

        llAlert = mView.findViewById(R.id.llAlert);
        txtCarbsTarget = mView.findViewById(R.id.txtCarbsTarget);
        llMealAlert = mView.findViewById(R.id.llMealAlert);
        imgMinusCalBudget = mView.findViewById(R.id.imgMinusCalBudget);
        imgPlusCalBudget = mView.findViewById(R.id.imgPlusCalBudget);
        edtCalBudgetCounter = mView.findViewById(R.id.edtCalBudgetCounter);

        llCarbsFocuse = mView.findViewById(R.id.llCarbsFocuse);
        llProteinFocus = mView.findViewById(R.id.llProteinFocus);
        llFatFocus = mView.findViewById(R.id.llFatFocus);
        llSnacksFocus = mView.findViewById(R.id.llSnacksFocus);
        txtTotalMicroBudget = mView.findViewById(R.id.txtTotalMicroBudget);
        txtRecommendCalories = mView.findViewById(R.id.txtRecommendCalories);
        llBreakfastFocus = mView.findViewById(R.id.llBreakfastFocus);
        llLunchFocus = mView.findViewById(R.id.llLunchFocus);
        rlMicroLearnMore = mView.findViewById(R.id.rlMicroLearnMore);
        rlMealSplitLearnMore = mView.findViewById(R.id.rlMealSplitLearnMore);
        rlMealSplitLearnMore.setOnClickListener(this);
        rlMicroLearnMore.setOnClickListener(this);
        txtGoal = mView.findViewById(R.id.txtGoal);
        txtPaceOfReduction = mView.findViewById(R.id.txtPaceOfReduction);
        // Any type other than "increase", compared without case, is shown as weight loss.
        txtGoal.setText("Goal : " + (fetchCaloriesData.getType().equalsIgnoreCase("increase") ? "Weight Gain" : "Weight Loss"));
        llDinnerFocus = mView.findViewById(R.id.llDinnerFocus);
        llSnacksFocus.setOnClickListener(this);
        llBreakfastFocus.setOnClickListener(this);
        llLunchFocus.setOnClickListener(this);
        llDinnerFocus.setOnClickListener(this);
        llFatFocus.setOnClickListener(this);
        llProteinFocus.setOnClickListener(this);
        llCarbsFocuse.setOnClickListener(this);

        edtCarbs = mView.findViewById(R.id.edtCarbs);
        edtProtein = mView.findViewById(R.id.edtProtein);
        edtFat = mView.findViewById(R.id.edtFat);
        txtMicroBudget = mView.findViewById(R.id.txtMicroBudget);
        txtMealBudget = mView.findViewById(R.id.txtMealBudget);
        edtBreakfastCount = mView.findViewById(R.id.edtBreakfastCount);
        edtLunchCount = mView.findViewById(R.id.edtLunchCount);
        edtDinnerCount = mView.findViewById(R.id.edtDinnerCount);
        txtActivityLevel = mView.findViewById(R.id.txtActivityLevel);
        edtSnackCount = mView.findViewById(R.id.edtSnacksCount);
        imgCarbsPlus = mView.findViewById(R.id.imgCarbsPlus);
        imgCarbsMinus = mView.findViewById(R.id.imgCarbsMinus);
        imgProteinPlus = mView.findViewById(R.id.imgProteinPlus);
        imgProteinMinus = mView.findViewById(R.id.imgProteinMinus);
        imgFatPlus = mView.findViewById(R.id.imgFatPlus);
        imgFatMinus = mView.findViewById(R.id.imgFatMinus);
        imgBreakfastPlus = mView.findViewById(R.id.imgBreakfastPlus);
        imgBreakfastMinus = mView.findViewById(R.id.imgBreakfastMinus);
        imgLunchPlus = mView.findViewById(R.id.imgLunchPlus);
        imgLunchMinus = mView.findViewById(R.id.imgLunchMinus);
        imgDinnerPlus = mView.findViewById(R.id.imgDinnerPlus);
        imgDinnerMinus = mView.findViewById(R.id.imgDinnerMinus);
        imgSnackPlus = mView.findViewById(R.id.imgSnacksPlus);
        imgSnackMinus = mView.findViewById(R.id.imgSnacksMinus);
        btnCalorieSubmit = mView.findViewById(R.id.btnCalorieSubmit);
        txtProteinTarget = mView.findViewById(R.id.txtProteinTarget);
        txtFatTarget = mView.findViewById(R.id.txtFatTarget);
        txtBreakfastCalorie = mView.findViewById(R.id.txtBreakfastCalorie);
        txtLunchCalorie = mView.findViewById(R.id.txtLunchCalorie);
        txtDinenrCalorie = mView.findViewById(R.id.txtDinenrCalorie);
        txtSnacksCalorie = mView.findViewById(R.id.txtSnacksCalorie);
        imgEdit = mView.findViewById(R.id.imgEdit);
        txtMealTotalCalorieBudget = mView.findViewById(R.id.txtMealTotalCalorieBudget);

        btnCalorieSubmit.setOnClickListener(this);
        imgBreakfastPlus.setOnClickListener(this);
        imgBreakfastMinus.setOnClickListener(this);
        imgLunchPlus.setOnClickListener(this);
        imgLunchMinus.setOnClickListener(this);
        imgDinnerPlus.setOnClickListener(this);
        imgDinnerMinus.setOnClickListener(this);
        imgSnackPlus.setOnClickListener(this);
        imgSnackMinus.setOnClickListener(this);
        imgCarbsPlus.setOnClickListener(this);
        imgCarbsMinus.setOnClickListener(this);
        imgProteinPlus.setOnClickListener(this);
        imgProteinMinus.setOnClickListener(this);
        imgFatPlus.setOnClickListener(this);
        imgFatMinus.setOnClickListener(this);
        imgMinusCalBudget.setOnClickListener(this);
        imgPlusCalBudget.setOnClickListener(this);
        imgEdit.setOnClickListener(this);

        edtCalBudgetCounter.setText(fetchCaloriesData.getUsercalories());
        // getPercentText turns an empty stored percent into "0", so the fields never start blank
        // from an empty value.
        edtCarbs.setText(getPercentText(fetchCaloriesData.getCarbs()));
        edtProtein.setText(getPercentText(fetchCaloriesData.getProtein()));
        edtFat.setText(getPercentText(fetchCaloriesData.getFat()));
        edtBreakfastCount.setText(getPercentText(fetchCaloriesData.getBreakfast()));
        edtLunchCount.setText(getPercentText(fetchCaloriesData.getLunch()));
        edtDinnerCount.setText(getPercentText(fetchCaloriesData.getDinner()));
        edtSnackCount.setText(getPercentText(fetchCaloriesData.getSnacks()));


        txtRecommendCalories.setText("Recommendation of Calories - " + fetchCaloriesData.getCalories());
        txtActivityLevel.setText("Activity level : " + fetchCaloriesData.getActivityFactor());

        // The same "increase" test picks both the surplus/deficit word and the label prefix,
        // giving for example "Pace of Reduction: Deficit: " followed by the bolded deduction.
        String paceType = fetchCaloriesData.getType().equalsIgnoreCase("increase") ? "Surplus" : "Deficit";
        SpannableStringBuilder builder = getBoldText("Pace of " + (fetchCaloriesData.getType().equalsIgnoreCase("increase") ? "Increase" : "Reduction") + ": " + paceType + ": ", fetchCaloriesData.getDeduction() + " Cal (per day)", "");
        txtPaceOfReduction.setText(builder);

        // Macro fields allow 2 characters, meal fields 3 (so 100 fits), and the calorie budget 5.
        setInputFilters(edtCarbs, 2);
        setInputFilters(edtProtein, 2);
        setInputFilters(edtFat, 2);
        setInputFilters(edtBreakfastCount, 3);
        setInputFilters(edtLunchCount, 3);
        setInputFilters(edtDinnerCount, 3);
        setInputFilters(edtSnackCount, 3);
        setInputFilters(edtCalBudgetCounter, 5);
        // setFilters replaces the whole filter array, so for the three macro fields this min/max
        // filter becomes the only filter, replacing the length and digit filters set just above.
        setFiltersMinMax(edtFat);
        setFiltersMinMax(edtProtein);
        setFiltersMinMax(edtCarbs);

        // Shows the stored grams and meal calories before any recomputation happens.
        setGramsData();

        // set Text watcher
        edtCalBudgetCounter.addTextChangedListener(new FoodTextWatcher(edtCalBudgetCounter));
        // On the first call the watchers are attached after the fields were filled, so loading the
        // stored values does not trigger recomputation or validation toasts.
        edtCarbs.addTextChangedListener(new FoodTextWatcher(edtCarbs));
        edtProtein.addTextChangedListener(new FoodTextWatcher(edtProtein));
        edtFat.addTextChangedListener(new FoodTextWatcher(edtFat));
        edtBreakfastCount.addTextChangedListener(new FoodTextWatcher(edtBreakfastCount));
        edtLunchCount.addTextChangedListener(new FoodTextWatcher(edtLunchCount));
        edtDinnerCount.addTextChangedListener(new FoodTextWatcher(edtDinnerCount));
        edtSnackCount.addTextChangedListener(new FoodTextWatcher(edtSnackCount));
        // Both totals are computed from the model, not from the fields, so they reflect the values
        // just loaded.
        setMicroNutrientBudget();
        setMealSplitBudget();
    }

    /**
     * Limits the given field through FoodInputFilterMinMax with bounds 1 and 98; the parameter
     * name does not restrict it to the carbs field.
     */
    public final void setFiltersMinMax(EditText edtCarbs) {
        edtCarbs.setFilters(new InputFilter[]{new FoodInputFilterMinMax(1, 98)});
    }

    /**
     * Builds value1 + boldString + value2 with only the middle part in bold.
     */
    public final SpannableStringBuilder getBoldText(String value1, String boldString, String value2) {

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(value1);
        SpannableString strOrange = new SpannableString(boldString);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold span from growing over value2 when it is
        // appended after it.
        strOrange.setSpan(new StyleSpan(Typeface.BOLD), 0, boldString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(strOrange);
        builder.append(value2);
        return builder;
    }

    /**
     * Sums the carbs, protein and fat percentages stored in the model, for example 50 + 25 + 25
     * giving "Total Macronutrient Budget = 100%". Empty or non-numeric values make parseInt throw
     * NumberFormatException.
     */
    public void setMicroNutrientBudget() {

        int totalCalData = Integer.parseInt(fetchCaloriesData.getCarbs()) + Integer.parseInt(fetchCaloriesData.getProtein()) + Integer.parseInt(fetchCaloriesData.getFat());
        txtTotalMicroBudget.setText("Total Macronutrient Budget = " + totalCalData + "%");
    }


    /**
     * Same pattern for the four meal percentages, for example 25 + 35 + 30 + 10 giving "Total Meal
     * Split Budget = 100%"; the total is shown without checking it against 100.
     */
    public void setMealSplitBudget() {
        int totalCalData = Integer.parseInt(fetchCaloriesData.getBreakfast()) + Integer.parseInt(fetchCaloriesData.getLunch()) + Integer.parseInt(fetchCaloriesData.getDinner()) + Integer.parseInt(fetchCaloriesData.getSnacks());
        txtMealTotalCalorieBudget.setText("Total Meal Split Budget = " + totalCalData + "%");

    }

    /**
     * Installs a length cap plus a digits-only filter on a field.
     */
    public final void setInputFilters(EditText edtText, int maxLength) {
        edtText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength), new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // An empty source is a deletion and always passes. Otherwise the whole inserted
                // chunk must be digits: pasting "12a" is dropped entirely, because returning ""
                // replaces the insertion with nothing, while returning null keeps it unchanged.
                if (source.length() > 0) {
                    Pattern ps = Pattern.compile("[0-9]*");
                    Matcher ms = ps.matcher(source.toString());
                    if (!ms.matches()) {
                        return "";
                    }
                }
                return null;
            }
        }});
    }

    /**
     * Copies the derived values from the model into the labels; it does no arithmetic, so the
     * labels are only as current as the last successful calculateDataOnTextChange.
     */
    public void setGramsData() {
        txtCarbsTarget.setText(fetchCaloriesData.getCarbsgm() + " g");
        txtProteinTarget.setText(fetchCaloriesData.getProteingm() + " g");
        txtFatTarget.setText(fetchCaloriesData.getFatgm() + " g");
        txtBreakfastCalorie.setText(fetchCaloriesData.getBreakfastCal() + " cal");
        txtLunchCalorie.setText(fetchCaloriesData.getLunchCal() + " cal");
        txtDinenrCalorie.setText(fetchCaloriesData.getDinnerCal() + " cal");
        txtSnacksCalorie.setText(fetchCaloriesData.getSnacksCal() + " cal");
    }


    /**
     * Maps an empty string to "0" and returns any other value unchanged; a null argument throws
     * NullPointerException.
     */
    public final String getPercentText(String percentValue) {
        String updatePercentValue = "";
        if (percentValue.isEmpty()) {
            return "0";
        } else {
            updatePercentValue = percentValue + "";
        }
        return updatePercentValue;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {

        // Dispatches on view id. Every plus/minus pair calls one handler with true or false, and
        // each focus row forwards focus and the keyboard to its matching field.
        int viewId = view.getId();
        if (viewId == R.id.imgEdit) {
            // The keyboard is hidden before the budget fragment replaces this screen, so it does
            // not stay open over the new fragment.
            CommonMethods.hideKeyboard(getContext(), edtCalBudgetCounter);
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getTargetNutriHashMap("Food", AnalyticsConstants.EditRecord, AnalyticsConstants.CalorieBudget, "", "", "FoodNutritionalBudget", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from")));
            ((CalorieIntakeActivity) getActivity()).setUpFragment(new CalorieBudgetFragment(this), true);
        } else if (viewId == R.id.imgMinusCalBudget) {
            // The cast above assumes the host activity is a CalorieIntakeActivity; passing this as
            // the callback lets CalorieBudgetFragment trigger onSubmitClick after its own save.
            calorieBudgetClick(false);
        } else if (viewId == R.id.imgPlusCalBudget) {
            calorieBudgetClick(true);
        } else if (viewId == R.id.imgCarbsPlus) {
            carbsClick(true);
        } else if (viewId == R.id.imgCarbsMinus) {
            carbsClick(false);
        } else if (viewId == R.id.imgProteinPlus) {
            proteinClick(true);
        } else if (viewId == R.id.imgProteinMinus) {
            proteinClick(false);
        } else if (viewId == R.id.imgFatPlus) {
            fatClick(true);
        } else if (viewId == R.id.imgFatMinus) {
            fatClick(false);
        } else if (viewId == R.id.imgBreakfastPlus) {
            breakfastClick(true);
        } else if (viewId == R.id.imgBreakfastMinus) {
            breakfastClick(false);
        } else if (viewId == R.id.imgLunchPlus) {
            lunchClick(true);
        } else if (viewId == R.id.imgLunchMinus) {
            lunchClick(false);
        } else if (viewId == R.id.imgDinnerPlus) {
            dinnerClick(true);
        } else if (viewId == R.id.imgDinnerMinus) {
            dinnerClick(false);
        } else if (viewId == R.id.imgSnacksPlus) {
            snackClick(true);
        } else if (viewId == R.id.imgSnacksMinus) {
            snackClick(false);
        } else if (viewId == R.id.btnCalorieSubmit) {
            // The enabled check is repeated here, so submit only runs while checkValidation last
            // enabled the button.
            if (btnCalorieSubmit.isEnabled()) callCalorieSubmitApi();
        } else if (viewId == R.id.llCarbsFocuse) {
            // Focus is requested first so the keyboard opened by showKeyboard attaches to this
            // field.
            edtCarbs.requestFocus();
            showKeyboard(edtCarbs);
        } else if (viewId == R.id.llProteinFocus) {
            edtProtein.requestFocus();
            showKeyboard(edtProtein);
        } else if (viewId == R.id.llFatFocus) {
            edtFat.requestFocus();
            showKeyboard(edtFat);
        } else if (viewId == R.id.llSnacksFocus) {
            edtSnackCount.requestFocus();
            showKeyboard(edtSnackCount);
        } else if (viewId == R.id.llBreakfastFocus) {
            edtBreakfastCount.requestFocus();
            showKeyboard(edtBreakfastCount);
        } else if (viewId == R.id.llLunchFocus) {
            edtLunchCount.requestFocus();
            showKeyboard(edtLunchCount);
        } else if (viewId == R.id.llDinnerFocus) {
            edtDinnerCount.requestFocus();
            showKeyboard(edtDinnerCount);
        } else if (viewId == R.id.rlMicroLearnMore) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getTargetNutriHashMap("Food", AnalyticsConstants.LearnMore, AnalyticsConstants.Macro, "", "", "FoodNutritionalBudget", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from")));
            // Both learn-more rows open the same dialog type and differ only in the URL taken from
            // the model and the analytics label.
            callLearnMoreDialog(fetchCaloriesData.getMicroBudgetUrl());
        } else if (viewId == R.id.rlMealSplitLearnMore) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getTargetNutriHashMap("Food", AnalyticsConstants.LearnMore, AnalyticsConstants.MealSplit, "", "", "FoodNutritionalBudget", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from")));
            callLearnMoreDialog(fetchCaloriesData.getMealSplitBudgetUrl());
        }

    }

    /**
     * Dismisses a learn-more dialog that is still showing before creating the new one, so at most
     * one is open at a time.
     */
    public final void callLearnMoreDialog(String url) {
        if (foodLearnMoreDialog != null && foodLearnMoreDialog.isShowing()) {
            foodLearnMoreDialog.dismiss();
        }

        foodLearnMoreDialog = new FoodLearnMoreDialog(getActivity(), url);
        foodLearnMoreDialog.show();
    }

    /**
     * showSoftInput is posted to the field's message queue so it runs after the focus request has
     * been processed. It assumes the fragment is still attached when the runnable runs, since
     * getActivity is read inside it.
     */
    public final void showKeyboard(EditText editText) {
        editText.post(() -> {
            InputMethodManager imm = ((InputMethodManager) getActivity().getSystemService(Service.INPUT_METHOD_SERVICE));
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        });
    }

    /**
     * Saves, uploads and notifies in that order, then closes the screen. It saves
     * fetchCaloriesData exactly as the last checkValidation and calculateDataOnTextChange left it
     * and does not re-read the fields.
     */
    public final void callCalorieSubmitApi() {

        // Writing to preferences first means a later allInit, here or elsewhere, reads the
        // submitted values even if the upload has not finished.
        CommonSharedPreferences.setCaloriesData(getActivity(), fetchCaloriesData);

        TargetDataUploadExecutor targetUploadExecutor = new TargetDataUploadExecutor(getActivity());
        targetUploadExecutor.addCalories(fetchCaloriesData);

        // setPackage scopes the intent to this app, and LocalBroadcastManager delivers it only to
        // receivers registered in this process; the broadcast is sent before finish so they are
        // notified while this activity still exists.
        Intent intent = new Intent("BRAODCAST_TARGET_CALOREIS_CALLBACK");
        intent.setPackage(getActivity().getPackageName());
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

        getActivity().finish();
    }

    /**
     * Meal handlers share one rule: step by 5 and clamp to 0..100. For example 97 plus gives 102,
     * which the clamp below turns into 100; 3 minus gives 0; and plus at 100 stays at 100. An
     * empty field is treated as 0 first, so parseInt does not throw.
     */
    public final void snackClick(boolean isPlus) {
        if (edtSnackCount.getText().toString().isEmpty()) {
            edtSnackCount.setText("0");
        }
        int snackCount = 0;
        // This field's text is parsed as-is, so any character other than digits makes parseInt
        // throw.
        int value = Integer.parseInt(edtSnackCount.getText().toString());
        if (isPlus) {
            value = ((value >= 100) ? 100 : (value + 5));
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getTargetNutriHashMap("Food", "Plus", AnalyticsConstants.MealSplit, AnalyticsConstants.Snacks, value + "", "FoodNutritionalBudget", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from")));
        } else {
            value = (value > 5) ? (value - 5) : 0;
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getTargetNutriHashMap("Food", AnalyticsConstants.Minus, AnalyticsConstants.MealSplit, AnalyticsConstants.Snacks, value + "", "FoodNutritionalBudget", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from")));
        }

        // Re-clamps to 0..100, since plus from 96..99 overshoots 100.
        snackCount = (value >= 100) ? 100 : ((value > 0) ? value : 0);
        fetchCaloriesData.setSnacks(String.valueOf(snackCount));
        // setText also fires this field's FoodTextWatcher, so the recomputation and validation run
        // once from the watcher and again from the explicit calls below.
        edtSnackCount.setText(snackCount + "");
        calculateDataOnTextChange();
        checkValidation();
        // Refreshes the meal total from the model value set above.
        setMealSplitBudget();

    }

    /**
     * Same step-of-5, 0..100 rule as snackClick, applied to dinner.
     */
    public final void dinnerClick(boolean isPlus) {
        if (edtDinnerCount.getText().toString().isEmpty()) {
            edtDinnerCount.setText("0");
        }
        int dinnerCount = 0;
        int value = Integer.parseInt(edtDinnerCount.getText().toString());
        if (isPlus) {
            value = ((value >= 100) ? 100 : (value + 5));
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getTargetNutriHashMap("Food", "Plus", AnalyticsConstants.MealSplit, AnalyticsConstants.Dinner, value + "", "FoodNutritionalBudget", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from")));

        } else {
            value = (value > 5) ? (value - 5) : 0;
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getTargetNutriHashMap("Food", AnalyticsConstants.Minus, AnalyticsConstants.MealSplit, AnalyticsConstants.Dinner, value + "", "FoodNutritionalBudget", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from")));

        }

        // Plus from 96..99 overshoots, for example 98 plus 5 is 103, stored as 100.
        dinnerCount = (value >= 100) ? 100 : ((value > 0) ? value : 0);
        fetchCaloriesData.setDinner(String.valueOf(dinnerCount));
        edtDinnerCount.setText(dinnerCount + "");
        calculateDataOnTextChange();
        checkValidation();
        setMealSplitBudget();

    }

    /**
     * Same rule for lunch; here " %" is stripped before parsing, so a value shown as "25 %" still
     * parses.
     */
    public final void lunchClick(boolean isPlus) {
        if (edtLunchCount.getText().toString().isEmpty()) {
            edtLunchCount.setText("0");
        }
        int lunchCount = 0;
        int value = Integer.parseInt(edtLunchCount.getText().toString().replace(" %", ""));
        if (isPlus) {
            value = ((value >= 100) ? 100 : (value + 5));

            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getTargetNutriHashMap("Food", "Plus", AnalyticsConstants.MealSplit, AnalyticsConstants.Lunch, value + "", "FoodNutritionalBudget", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from")));

        } else {
            value = (value > 5) ? (value - 5) : 0;
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getTargetNutriHashMap("Food", AnalyticsConstants.Minus, AnalyticsConstants.MealSplit, AnalyticsConstants.Lunch, value + "", "FoodNutritionalBudget", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from")));
        }

        // A minus step from 5 or less lands at 0, so 0 is the floor; the clamp to 0 is a
        // safeguard.
        lunchCount = (value >= 100) ? 100 : ((value > 0) ? value : 0);
        fetchCaloriesData.setLunch(String.valueOf(lunchCount));
        edtLunchCount.setText(lunchCount + "");
        calculateDataOnTextChange();
        checkValidation();
        setMealSplitBudget();

    }

    /**
     * Same rule for breakfast, also stripping " %" before parsing.
     */
    public final void breakfastClick(boolean isPlus) {
        if (edtBreakfastCount.getText().toString().isEmpty()) {
            edtBreakfastCount.setText("0");
        }
        int breakfastCount = 0;
        int value = Integer.parseInt(edtBreakfastCount.getText().toString().replace(" %", ""));
        if (isPlus) {
            value = ((value >= 100) ? 100 : (value + 5));
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getTargetNutriHashMap("Food", "Plus", AnalyticsConstants.MealSplit, AnalyticsConstants.Breakfast, value + "", "FoodNutritionalBudget", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from")));

        } else {
            value = (value > 5) ? (value - 5) : 0;
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getTargetNutriHashMap("Food", AnalyticsConstants.Minus, AnalyticsConstants.MealSplit, AnalyticsConstants.Breakfast, value + "", "FoodNutritionalBudget", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from")));

        }

        // The clamped value is written both to the model and back to the field so the two agree.
        breakfastCount = (value >= 100) ? 100 : ((value > 0) ? value : 0);
        fetchCaloriesData.setBreakfast(String.valueOf(breakfastCount));
        edtBreakfastCount.setText(breakfastCount + "");
        calculateDataOnTextChange();
        checkValidation();
        setMealSplitBudget();
    }

    /**
     * Macro handlers keep values in 1..98 while snapping to the 5-step grid. Plus: 1 goes to 5,
     * other values below 98 add 5 (5 to 10, 95 to 100, later clamped to 98), and 98 stays. Minus:
     * 98 goes to 95, values above 5 subtract 5, 5 goes to 1, and anything below 5 becomes 1.
     */
    public final void fatClick(boolean isFatPlus) {
        if (edtFat.getText().toString().isEmpty()) {
            // Fat treats an empty field as 0, so plus from empty gives 5 and minus gives 1;
            // protein and carbs treat empty as 1.
            edtFat.setText("0");
        }
        int fatPercent = 1;
        int fat = Integer.parseInt(edtFat.getText().toString().replace(" %", ""));
        if (isFatPlus) {
            fat = fat >= 98 ? 98 : (fat == 1 ? fat + 4 : fat + 5);
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getTargetNutriHashMap("Food", "Plus", AnalyticsConstants.Macro, AnalyticsConstants.Fat, fat + "", "FoodNutritionalBudget", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from")));

        } else {
            // Nested ternary read as: if fat > 5 then (98 becomes 95, else fat - 5); otherwise (5
            // becomes 1, else 1).
            fat = fat > 5 ? fat == 98 ? fat - 3 : fat - 5 : fat == 5 ? fat - 4 : 1;
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getTargetNutriHashMap("Food", AnalyticsConstants.Minus, AnalyticsConstants.Macro, AnalyticsConstants.Fat, fat + "", "FoodNutritionalBudget", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from")));

        }

        // Final clamp to 1..98 catches the overshoot from plus, for example 95 plus 5 is 100,
        // stored as 98.
        fatPercent = fat >= 98 ? 98 : (fat > 1 ? fat : 1);
        fetchCaloriesData.setFat(String.valueOf(fatPercent));
        edtFat.setText(fatPercent + "");
        calculateDataOnTextChange();
        checkValidation();
        // The macro total label is refreshed from the model, not from the field text.
        setMicroNutrientBudget();

    }

    /**
     * Same 1..98 step rule as fatClick, applied to protein.
     */
    public final void proteinClick(boolean isProteinPlus) {
        if (edtProtein.getText().toString().isEmpty()) {
            edtProtein.setText("1");
        }
        int proteinPercent = 1;
        int proteinCount = Integer.parseInt(edtProtein.getText().toString().replace(" %", ""));
        if (isProteinPlus) {
            proteinCount = proteinCount >= 98 ? 98 : (proteinCount == 1 ? proteinCount + 4 : proteinCount + 5);
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getTargetNutriHashMap("Food", "Plus", AnalyticsConstants.Macro, AnalyticsConstants.Protein, proteinCount + "", "FoodNutritionalBudget", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from")));

        } else {
            // Example: 98 minus goes to 95, keeping later steps on the multiples of 5; 7 minus
            // goes to 2, then 2 minus goes to 1.
            proteinCount = proteinCount > 5 ? proteinCount == 98 ? proteinCount - 3 : proteinCount - 5 : proteinCount == 5 ? proteinCount - 4 : 1;
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getTargetNutriHashMap("Food", AnalyticsConstants.Minus, AnalyticsConstants.Macro, AnalyticsConstants.Protein, proteinCount + "", "FoodNutritionalBudget", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from")));

        }

        // Clamps to 1..98 before writing, so the model never receives 0 or 99/100 from the
        // buttons.
        proteinPercent = proteinCount >= 98 ? 98 : (proteinCount > 1 ? proteinCount : 1);
        fetchCaloriesData.setProtein(String.valueOf(proteinPercent));
        edtProtein.setText(proteinPercent + "");
        calculateDataOnTextChange();
        checkValidation();
        setMicroNutrientBudget();

    }

    /**
     * Same 1..98 step rule, applied to carbs.
     */
    public final void carbsClick(boolean iscarbsPlus) {
        if (edtCarbs.getText().toString().isEmpty()) {
            edtCarbs.setText("1");
        }
        int carbsPercent = 1;
        int carbsCount = Integer.parseInt(edtCarbs.getText().toString().replace(" %", ""));
        if (iscarbsPlus) {
            // Example: 1 plus goes to 5 rather than 6, so values return to the multiples of 5
            // after the minimum.
            carbsCount = carbsCount >= 98 ? 98 : (carbsCount == 1 ? carbsCount + 4 : carbsCount + 5);
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getTargetNutriHashMap("Food", "Plus", AnalyticsConstants.Macro, AnalyticsConstants.Carbs, carbsCount + "", "FoodNutritionalBudget", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from")));


        } else {
            carbsCount = carbsCount > 5 ? carbsCount == 98 ? carbsCount - 3 : carbsCount - 5 : carbsCount == 5 ? carbsCount - 4 : 1;
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getTargetNutriHashMap("Food", AnalyticsConstants.Minus, AnalyticsConstants.Macro, AnalyticsConstants.Carbs, carbsCount + "", "FoodNutritionalBudget", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from")));
        }

        // Clamps as in fatClick; for example carbs at 96 plus gives 101, stored as 98.
        carbsPercent = carbsCount >= 98 ? 98 : (carbsCount > 1 ? carbsCount : 1);
        fetchCaloriesData.setCarbs(String.valueOf(carbsPercent));
        edtCarbs.setText(carbsPercent + "");
        calculateDataOnTextChange();
        checkValidation();
        setMicroNutrientBudget();

    }

    /**
     * Steps the daily budget by 50 calories. Plus has no upper bound here; minus floors at 0, so
     * 30 minus gives 0, after which checkValidation disables submit and asks for a budget.
     */
    public final void calorieBudgetClick(boolean iscalorieBudgetPlus) {
        if (edtCalBudgetCounter.getText().toString().isEmpty()) {
            edtCalBudgetCounter.setText("0");
        }
        // The empty case is set to "0" just above, so this parse only sees digits coming from the
        // digits-only field.
        int caloriesBudget = Integer.parseInt(edtCalBudgetCounter.getText().toString());
        if (iscalorieBudgetPlus) {
            caloriesBudget = caloriesBudget + 50;
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getTargetNutriHashMap("Food", "Plus", AnalyticsConstants.CalorieBudget, AnalyticsConstants.CalorieBudget, caloriesBudget + "", "FoodNutritionalBudget", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from")));


        } else {
            caloriesBudget = caloriesBudget > 50 ? caloriesBudget - 50 : 0;
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getTargetNutriHashMap("Food", AnalyticsConstants.Minus, AnalyticsConstants.CalorieBudget, AnalyticsConstants.CalorieBudget, caloriesBudget + "", "FoodNutritionalBudget", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from")));
        }

        edtCalBudgetCounter.setText(caloriesBudget + "");
        // The model is updated directly here because checkValidation only copies the fields back
        // when every earlier check passes.
        fetchCaloriesData.setUsercalories(String.valueOf(caloriesBudget));
        calculateDataOnTextChange();
        checkValidation();
    }

    /**
     * Checks the fields in a fixed order, and only when all are present copies them into the model
     * and decides whether submit is allowed. Each call also marks the screen as edited for
     * callBackPressDialog.
     */
    public void checkValidation() {
        shouldShowEdit = true;
        // Only the first failing field gets a toast. A missing calorie budget disables submit; in
        // the other early branches the submit button keeps whatever enabled state it had before.
        if (edtCalBudgetCounter.getText().toString().isEmpty() || edtCalBudgetCounter.getText().toString().equals("0")) {
            btnCalorieSubmit.setEnabled(false);
            CommonMethods.shortToast(getActivity(), "Please enter calorie budget");
        } else if (edtCarbs.getText().toString().isEmpty() || edtCarbs.getText().toString().equalsIgnoreCase("0") || edtCarbs.getText().toString().equalsIgnoreCase("100") || edtCarbs.getText().toString().equalsIgnoreCase("99")) {
            CommonMethods.shortToast(getActivity(), "Please enter valid carbs");
        } else if (edtProtein.getText().toString().isEmpty() || edtProtein.getText().toString().equalsIgnoreCase("0") || edtProtein.getText().toString().equalsIgnoreCase("100") || edtProtein.getText().toString().equalsIgnoreCase("99")) {
            CommonMethods.shortToast(getActivity(), "Please enter protein");
        } else if (edtFat.getText().toString().isEmpty() || edtFat.getText().toString().equalsIgnoreCase("0") || edtFat.getText().toString().equalsIgnoreCase("100") || edtFat.getText().toString().equalsIgnoreCase("99")) {
            CommonMethods.shortToast(getActivity(), "Please enter fat");
        } else if (edtBreakfastCount.getText().toString().isEmpty()) {
            CommonMethods.shortToast(getActivity(), "Please enter breakfast");
        } else if (edtLunchCount.getText().toString().isEmpty()) {
            CommonMethods.shortToast(getActivity(), "Please enter lunch");
        } else if (edtDinnerCount.getText().toString().isEmpty()) {
            CommonMethods.shortToast(getActivity(), "Please enter dinner");
        } else if (edtSnackCount.getText().toString().isEmpty()) {
            CommonMethods.shortToast(getActivity(), "Please enter snacks");
        } else {
            boolean isMicroSplitClickEnable = false;
            boolean isMealSplitClickEnable = false;

            // Everything below reads from the model after this copy, so the two sums use the field
            // text with any " %" removed.
            fetchCaloriesData.setUsercalories(edtCalBudgetCounter.getText().toString());
            fetchCaloriesData.setCarbs(edtCarbs.getText().toString().replace(" %", ""));
            fetchCaloriesData.setProtein(edtProtein.getText().toString().replace(" %", ""));
            fetchCaloriesData.setFat(edtFat.getText().toString().replace(" %", ""));
            fetchCaloriesData.setBreakfast(edtBreakfastCount.getText().toString().replace(" %", ""));
            fetchCaloriesData.setLunch(edtLunchCount.getText().toString().replace(" %", ""));
            fetchCaloriesData.setDinner(edtDinnerCount.getText().toString().replace(" %", ""));
            fetchCaloriesData.setSnacks(edtSnackCount.getText().toString().replace(" %", ""));

            // Shows the meal ratio, for example "25:35:30:10".
            txtMealBudget.setText(fetchCaloriesData.getBreakfast() + ":" + fetchCaloriesData.getLunch() + ":" + fetchCaloriesData.getDinner() + ":" + fetchCaloriesData.getSnacks());

            // Macro split must total exactly 100. For example 50/30/25 totals 105, which shows
            // llAlert and leaves isMicroSplitClickEnable false.
            if ((Integer.parseInt(fetchCaloriesData.getCarbs()) + Integer.parseInt(fetchCaloriesData.getProtein()) + Integer.parseInt(fetchCaloriesData.getFat())
            ) != 100) {
                llAlert.setVisibility(View.VISIBLE);
            } else {
                isMicroSplitClickEnable = true;
                llAlert.setVisibility(View.GONE);
            }
            // The meal alert is computed the same way in both branches so it always reflects the
            // meal sum; only when the macros already total 100 can a meal total of 100 enable
            // submit.
            if (isMicroSplitClickEnable) {
                if ((Integer.parseInt(fetchCaloriesData.getBreakfast()) + Integer.parseInt(fetchCaloriesData.getLunch()) + Integer.parseInt(fetchCaloriesData.getDinner()) + Integer.parseInt(fetchCaloriesData.getSnacks())) != 100) {
                    llMealAlert.setVisibility(View.VISIBLE);
                } else {
                    llMealAlert.setVisibility(View.GONE);
                    isMealSplitClickEnable = true;
                }
            } else {
                if ((Integer.parseInt(fetchCaloriesData.getBreakfast()) + Integer.parseInt(fetchCaloriesData.getLunch()) + Integer.parseInt(fetchCaloriesData.getDinner()) + Integer.parseInt(fetchCaloriesData.getSnacks())) != 100) {
                    llMealAlert.setVisibility(View.VISIBLE);
                } else {
                    llMealAlert.setVisibility(View.GONE);
                }
            }
            // Submit is enabled only when both sums are 100, for example macros 50/25/25 with
            // meals 25/35/30/10.
            if (isMealSplitClickEnable)
                btnCalorieSubmit.setEnabled(true);
            else
                btnCalorieSubmit.setEnabled(false);
        }


    }


    /**
     * Derives macro grams and calories and per-meal calories from the budget and percentages, then
     * refreshes the labels. Every field is parsed, so one empty or non-numeric field makes
     * parseInt throw; the catch then skips the rest and leaves both the model and the labels
     * unchanged.
     */
    public void calculateDataOnTextChange() {

        try {

            int carbs = 0, protein = 0, fat = 0;
            // The budget field holds at most 5 typed digits, so products such as 99999 * 100 stay
            // well inside int range.
            int userCaloriesValue = Integer.parseInt(edtCalBudgetCounter.getText().toString());
            carbs = Integer.parseInt(edtCarbs.getText().toString().replace(" %", ""));
            protein = Integer.parseInt(edtProtein.getText().toString().replace(" %", ""));
            fat = Integer.parseInt(edtFat.getText().toString().replace(" %", ""));

            // The multiply and divide are done in int before widening to double, so fractions are
            // dropped. For example 1999 * 33 / 100 gives 659, not 659.67, while 2000 * 55 / 100
            // gives exactly 1100.
            double carbsVal = (carbs * userCaloriesValue / 100) ;
            double proteinVal = (protein * userCaloriesValue / 100) ;
            double fatVal = (fat * userCaloriesValue / 100) ;
            // Grams use 4 calories per gram for carbs and protein and 9 for fat. For example 1100
            // carb calories give 275 g, 400 protein calories give 100 g, and 500 fat calories give
            // 500/9 = 55.6, rounded to 56 g.
            fetchCaloriesData.setCarbsgm(Math.round(carbsVal / 4) + "");//carbs in gram
            fetchCaloriesData.setProteingm(Math.round(proteinVal / 4) + "");//protein in gram
            fetchCaloriesData.setFatgm(Math.round(fatVal / 9) + "");//fat in gram

            fetchCaloriesData.setCarbsincal(Math.round(carbsVal) + ""); //carbs calorie value
            fetchCaloriesData.setProteincal(Math.round(proteinVal) + "");//protein calorie value
            fetchCaloriesData.setFatincal(Math.round(fatVal) + "");//fat calorie value

            fetchCaloriesData.setUsercalories(userCaloriesValue + "");

            int breakfast = Integer.parseInt(edtBreakfastCount.getText().toString().replace(" %", ""));
            int lunch = Integer.parseInt(edtLunchCount.getText().toString().replace(" %", ""));
            int dinner = Integer.parseInt(edtDinnerCount.getText().toString().replace(" %", ""));

            // Breakfast, lunch and dinner calories use the same truncating int formula, for
            // example 25% of 2000 is 500.
            double breakfastVal = (breakfast * userCaloriesValue / 100);
            double lunchVal = (lunch * userCaloriesValue / 100) ;
            double dinnerVal = (dinner * userCaloriesValue / 100) ;

            fetchCaloriesData.setBreakfastCal(Math.round(breakfastVal) + "");//breakfast calorie value
            fetchCaloriesData.setLunchCal(Math.round(lunchVal) + "");//lunch calorie value
            fetchCaloriesData.setDinnerCal(Math.round(dinnerVal) + "");//dinner calorie value

            // Snack calories are the remainder of the budget, not the snack percent; the snack
            // field is never read here. With 2000 and 25/35/30 the meals use 1800, leaving 200. If
            // the three meals exceed the budget the remainder is negative and is floored to 0.
            double snackCal = (userCaloriesValue - breakfastVal - lunchVal - dinnerVal) <= 0 ? 0.00 : (userCaloriesValue - breakfastVal - lunchVal - dinnerVal);//snack calorie value

            fetchCaloriesData.setSnacksCal(Math.round(snackCal) + "");

            // Runs only if every parse above succeeded, so the labels match the values just
            // written to the model.
            setGramsData();
        } catch (Exception ex) {
        }
    }

    /**
     * Called from CalorieBudgetFragment. It reruns allInit to re-read the saved model from
     * preferences and refill every field, then revalidates. Each rerun of allInit attaches another
     * set of watchers and listeners to the same views.
     */
    @Override
    public void onSubmitClick() {
        allInit(mView);
        checkValidation();

    }


    /**
     * One watcher per field, remembering which EditText it watches so a single class can serve all
     * eight.
     */
    public class FoodTextWatcher implements TextWatcher {

        public EditText mEditText;

        public FoodTextWatcher(EditText editText) {
            mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Whichever field changed, the whole screen is recomputed and revalidated, because
         * calculateDataOnTextChange and checkValidation read every field.
         */
        @Override
        public void afterTextChanged(Editable editable) {

            int editTextId = mEditText.getId();
            if (editTextId == R.id.edtCalBudgetCounter) {
                // An empty field is skipped, so clearing a field before retyping does not trigger
                // the toast from checkValidation; the model keeps its previous value until new
                // text arrives.
                if (!(edtCalBudgetCounter.getText().toString().isEmpty())) {
                    calculateDataOnTextChange();
                    checkValidation();
                }
            } else if (editTextId == R.id.edtCarbs) {
                if (!(edtCarbs.getText().toString().isEmpty())) {
                    calculateDataOnTextChange();
                    checkValidation();
                }
            } else if (editTextId == R.id.edtProtein) {
                if (!(edtProtein.getText().toString().isEmpty())) {
                    calculateDataOnTextChange();
                    checkValidation();
                }
            } else if (editTextId == R.id.edtFat) {
                if (!(edtFat.getText().toString().isEmpty())) {
                    calculateDataOnTextChange();
                    checkValidation();
                }
            } else if (editTextId == R.id.edtBreakfastCount) {
                if (!(edtBreakfastCount.getText().toString().isEmpty())) {
                    calculateDataOnTextChange();
                    checkValidation();
                }
            } else if (editTextId == R.id.edtLunchCount) {
                if (!(edtLunchCount.getText().toString().isEmpty())) {
                    calculateDataOnTextChange();
                    checkValidation();
                }
            } else if (editTextId == R.id.edtDinnerCount) {
                if (!(edtDinnerCount.getText().toString().isEmpty())) {
                    calculateDataOnTextChange();
                    checkValidation();
                }
            } else if (editTextId == R.id.edtSnacksCount) {
                if (!(edtSnackCount.getText().toString().isEmpty())) {
                    calculateDataOnTextChange();
                    checkValidation();
                }
            }
        }
    }

    /**
     * Entry point for leaving the screen. With no edits since the view was created it calls the
     * callback at once; otherwise it asks first, offering Save when submit is enabled and Continue
     * Editing when it is not.
     */
    public void callBackPressDialog(ICalorieIntakeExitCalBack iExitCalBack) {
        this.iExitCalBack = iExitCalBack;
        if (shouldShowEdit) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Exit");
            String buttonName;
            // The enabled state is read when the dialog is built, and again when the positive
            // button is pressed.
            if (btnCalorieSubmit.isEnabled()) {
                builder.setMessage("You have made changes to your Nutritional Budgets. Would you like to save changes?");
                buttonName = "Save";
            } else {
                builder.setMessage("You have made changes to your Nutritional Budgets. Would you like to continue editing?");
                buttonName = "Continue Editing";
            }
            builder.setPositiveButton(buttonName, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Save submits and finishes the activity; Continue Editing only closes the
                    // dialog, and the callback is not called, so the user stays on the screen.
                    if (btnCalorieSubmit.isEnabled()) callCalorieSubmitApi();
                    dialogInterface.dismiss();
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Cancel leaves without saving, through the callback captured when the dialog
                    // was built.
                    FoodTargetCalorieIntake.this.iExitCalBack.onCallBack();
                    dialogInterface.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            iExitCalBack.onCallBack();
        }
    }


    /**
     * Single-method callback through which the host is told to proceed with exiting without a
     * save.
     */
    public interface ICalorieIntakeExitCalBack {
        void onCallBack();
    }


}
