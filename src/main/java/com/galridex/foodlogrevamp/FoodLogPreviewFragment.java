/*
 * Shows the meal about to be logged (selected foods with quantity controls, photos, meal type,
 * date, time and an editable description) and sends it when the log button is tapped. Most of its
 * state lives in static fields of FoodUtils: selected foods, photo Uris, meal type and selected
 * date. That state is shared with the hosting FoodRevampActivity and with the search, camera and
 * ruler screens, and the fragment copies the food list into lstSelectedFood and rebuilds through
 * allInit whenever one of those screens calls back. Every quantity or list change runs
 * setUpFoodDetailsText, which sums nutrients and ends in totalCalories to redraw the headline
 * macros and the generated description. Logging goes validlog, then GetImageAsynk to turn photo
 * Uris into file paths off the main thread, then callFoodApi, and finally back to the dashboard.
 */
package com.galridex.foodlogrevamp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.MyApplication;
import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.foodlogrevamp.adapters.FoodLogPreviewAdapter;
import com.galridex.foodlogrevamp.adapters.FoodLogPreviewCameraAdapter;
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2FoodItem;
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2ServingItem;
import com.galridex.foodlogrevamp.interfaces.IAddMoreCallBack;
import com.galridex.foodlogrevamp.interfaces.ICameraCallBack;
import com.galridex.foodlogrevamp.interfaces.IDeleteDialogClick;
import com.galridex.foodlogrevamp.interfaces.IGalleryResponse;
import com.galridex.foodlogrevamp.interfaces.IPermissionResult;
import com.galridex.foodlogrevamp.models.FoodRecentSearchModel;
import com.galridex.utils.PathUtil;
import com.galridex.widgets.GalriDexButton;
import com.galridex.widgets.GalriDexTextView;
import com.yanzhenjie.album.mvp.BaseFragment;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as click listener for its own views, for the photo strip adapter and for the food list
 * adapter; all three routes end in methods below that change FoodUtils state and then redraw.
 */
@SuppressLint("NonConstantResourceId")
public class FoodLogPreviewFragment extends BaseFragment implements FoodLogPreviewCameraAdapter.IFoodPreviewClickListener, View.OnClickListener, FoodLogPreviewAdapter.IFoodPreviewBtnClick {

    /**
     * Debounce flag for the add-more taps: set on the first tap and cleared 1000 ms later, so
     * repeated taps inside that window open the search screen only once.
     */
    public boolean isclick;
    /**
     * Becomes true after the first keyboard edit of the description. From then on totalCalories
     * stops overwriting the description and the description analytics event is not sent again.
     */
    public boolean isTextchanged = false;
    public ImageView imgViewMore, imgAddMore;
    public FoodLogPreviewAdapter adapterFoodPreview;
    public RecyclerView rvFoodDetails, rvPhotoGallery;
    public LinearLayout llCamera, llAddMore, llCaloriesMain, llAddFoodEmpty, llNoImage, llSpinner;
    public GalriDexTextView txtAddMore, txtFoodType, txtTime, txtDate, txtMainCalories, txtMainProtein, txtMainCarbs, txtMainFat;
    public GalriDexTextView txtCaloriesCount, txtFatCount, txtSaturatedFatCount, txtPolyunsaturatedFatCount, txtMonounsaturatedFatCount,
            txtCholesterolCount, txtSodiumCount, txtPotassiumCount, txtCarbohydrateCount, txtFiberCount, txtSugarCount, txtProteinCount,
            txtVitaminACount, txtVitaminCCount, txtCalciumCount, txtIronCount, txtTransFatCount;
    public RelativeLayout llFoodDetails;
    /**
     * Raw list holding SearchV2FoodItem objects, cast back on every read. It is a copy of
     * FoodUtils.lstSelectedFood refilled in reloadData and in the add-more callback, and it is the
     * list the food adapter and the nutrient sums read.
     */
    public ArrayList lstSelectedFood = new ArrayList();
    public EditText edtDescription;
    public ImageView iv_back, ivSpinnerArrow;
    public GalriDexButton btnLog;
    public FoodLogPreviewCameraAdapter foodLogPreviewCameraAdapter;
    public View mRootView;
    /**
     * Description shown while no foods are selected; totalCalories falls back to it when the
     * generated description comes out empty.
     */
    public String searchString;
    public FoodPreviewBackground viewModel;
    /**
     * Assigned from FoodUtils.selectedDate in allInit, so it refers to the same Calendar object.
     * Date and time picks made later are therefore seen by callFoodApi, as long as that shared
     * field is not replaced by another Calendar.
     */
    public Calendar today;
    public PleaseWaitDialog mPleaseWaitDialog;
    public Spinner spinner;
    public RelativeLayout rlCameraView, rlCameraViewHor, rlGalleryView, rlGalleryViewHor;
    public AlertDialog deleteDialog;
    /**
     * Kept in a field so totalCalories can detach and re-attach this same watcher around its
     * programmatic setText, and so later rebuilds reuse it instead of making a new one.
     */
    public TextWatcher textWatcher;
    public GalriDexTextView tvCashRewardFood;
    /**
     * Reward value read from the database for key "1" and shown in tvCashRewardFood by
     * CommonMethods.initiateRewardValue.
     */
    public String foodReward;
    /**
     * Text the user had typed before the first food was added, with ", " appended; totalCalories
     * puts it in front of the generated description so those typed words survive.
     */
    public String addTextSearchString = "";

    public FoodLogPreviewFragment(String searchString) {
        this.searchString = searchString;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_food_log_preview, container, false);
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("FoodPreview", "", "Food"));
        // Runs after the inflate because reloadData and allInit look up every view under
        // mRootView.
        reloadData();
        return mRootView;
    }

    /**
     * Copies the shared selection into the local list before allInit, because allInit's totals and
     * adapter read lstSelectedFood. Passes true so the description watcher is attached on this
     * first build only.
     */
    public void reloadData() {
        lstSelectedFood.clear();
        lstSelectedFood.addAll(FoodUtils.lstSelectedFood);
        allInit(mRootView, true);
        mRootView.setOnClickListener(this);
    }

    /**
     * Also raises FoodRevampActivity.isLoading, which stays true until dismissProgressBar,
     * onDestroy or the log completion clears it. The dialog is created once and reused, and is
     * shown only when it is not already visible and an activity is attached.
     */
    public final void showProgressBar() {
        FragmentActivity mActivity = getActivity();
        FoodRevampActivity.isLoading = true;
        if (mPleaseWaitDialog == null) {
            mPleaseWaitDialog = new PleaseWaitDialog(mActivity, getString(R.string.progressMessage));
        }
        if (mPleaseWaitDialog != null && !mPleaseWaitDialog.isShowing() && mActivity != null) {
            mPleaseWaitDialog.show();
        }
    }

    /**
     * Clears the loading flag even when no activity or dialog exists; any error while dismissing
     * is printed instead of thrown.
     */
    public final void dismissProgressBar() {
        FoodRevampActivity.isLoading = false;
        try {
            if (getActivity() != null) {
                if (mPleaseWaitDialog != null && mPleaseWaitDialog.isShowing()) {
                    mPleaseWaitDialog.dismiss();
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Binds every view, sets listeners and refills labels, adapters and the spinner from current
     * state. Called on first build and again after the add-more and ruler callbacks, so each step
     * here must tolerate being repeated. isTextWatcher is true only from reloadData, so later
     * rebuilds do not stack a second watcher on the description.
     */
    public final void allInit(View view, boolean isTextWatcher) {
        btnLog = view.findViewById(R.id.btnLog);
        btnLog.setOnClickListener(this);
        rvPhotoGallery = (RecyclerView) view.findViewById(R.id.rvPhotoGallery);
        rlGalleryView = (RelativeLayout) view.findViewById(R.id.rlGalleryView);
        rlGalleryView.setOnClickListener(this);
        tvCashRewardFood = (GalriDexTextView) view.findViewById(R.id.tvCashRewardFood);
        // Reward lookup uses key "1"; the same value is passed to the achievement toast after a
        // successful log.
        foodReward = DatabaseHandler.getInstance(getActivity()).getRewards(String.valueOf(1));
        CommonMethods.initiateRewardValue(tvCashRewardFood, foodReward);
        llAddMore = (LinearLayout) view.findViewById(R.id.llAddMore);
        txtFoodType = (GalriDexTextView) view.findViewById(R.id.txtFoodType);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        FoodPreviewTaskViewModelFactory factory = new FoodPreviewTaskViewModelFactory(getActivity().getApplication());
        // ViewModel scoped to this fragment; on later allInit calls the provider hands back the
        // same instance rather than a new one.
        viewModel = new ViewModelProvider(this, factory).get(FoodPreviewBackground.class);
        spinner = (Spinner) view.findViewById(R.id.spinner);
        rlGalleryViewHor = (RelativeLayout) view.findViewById(R.id.rlGalleryViewHor);
        llNoImage = (LinearLayout) view.findViewById(R.id.llNoImage);
        llSpinner = (LinearLayout) view.findViewById(R.id.llSpinner);
        ivSpinnerArrow = (ImageView) view.findViewById(R.id.ivSpinnerArrow);
        ivSpinnerArrow.setOnClickListener(this);
        rlGalleryViewHor.setOnClickListener(this);
        rlCameraViewHor = (RelativeLayout) view.findViewById(R.id.rlCameraViewHor);
        rlCameraViewHor.setOnClickListener(this);
        edtDescription = (EditText) view.findViewById(R.id.edtDescription);
        rvFoodDetails = (RecyclerView) view.findViewById(R.id.rvFoodDetails);
        llFoodDetails = (RelativeLayout) view.findViewById(R.id.llFoodDetails);
        rlCameraView = (RelativeLayout) view.findViewById(R.id.rlCameraView);
        rlCameraView.setOnClickListener(this);
        // The nutrient details panel starts collapsed on every rebuild; manageViewMoreSection
        // opens and closes it.
        llFoodDetails.setVisibility(View.GONE);
        imgViewMore = (ImageView) view.findViewById(R.id.imgViewMore);
        txtAddMore = (GalriDexTextView) view.findViewById(R.id.txtAddMore);
        imgAddMore = (ImageView) view.findViewById(R.id.imgAddMore);
        llCamera = (LinearLayout) view.findViewById(R.id.llCamera);
        txtAddMore.setOnClickListener(this);
        imgAddMore.setOnClickListener(this);
        llCaloriesMain = (LinearLayout) view.findViewById(R.id.llCaloriesMain);
        llCaloriesMain.setOnClickListener(this);
        txtTime = (GalriDexTextView) view.findViewById(R.id.txtTime);
        txtDate = (GalriDexTextView) view.findViewById(R.id.txtDate);
        // Copies the reference, not the Calendar, so today and FoodUtils.selectedDate change
        // together when the pickers or setDefaultTimeToCalender edit the shared object.
        today = FoodUtils.selectedDate;
        txtTime.setText(FoodUtils.getTimeFromDate(today.getTime()));
        txtDate.setText(FoodUtils.getRelativeDate(today.getTime()));
        txtTime.setOnClickListener(this);
        txtDate.setOnClickListener(this);
        txtCaloriesCount = (GalriDexTextView) view.findViewById(R.id.txtCaloriesCount);
        llAddFoodEmpty = (LinearLayout) view.findViewById(R.id.llAddFoodEmpty);
        txtCalciumCount = (GalriDexTextView) view.findViewById(R.id.txtCalciumCount);
        txtCarbohydrateCount = (GalriDexTextView) view.findViewById(R.id.txtCarbohydrateCount);
        txtCholesterolCount = (GalriDexTextView) view.findViewById(R.id.txtCholesterolCount);
        txtFatCount = (GalriDexTextView) view.findViewById(R.id.txtFatCount);
        txtSaturatedFatCount = (GalriDexTextView) view.findViewById(R.id.txtSaturatedFatCount);
        txtTransFatCount = (GalriDexTextView) view.findViewById(R.id.txtTransFatCount);
        txtMonounsaturatedFatCount = (GalriDexTextView) view.findViewById(R.id.txtMonounsaturatedFatCount);
        txtPolyunsaturatedFatCount = (GalriDexTextView) view.findViewById(R.id.txtPolyunsaturatedFatCount);
        txtFiberCount = (GalriDexTextView) view.findViewById(R.id.txtFiberCount);
        txtIronCount = (GalriDexTextView) view.findViewById(R.id.txtIronCount);
        txtPotassiumCount = (GalriDexTextView) view.findViewById(R.id.txtPotassiumCount);
        txtProteinCount = (GalriDexTextView) view.findViewById(R.id.txtProteinCount);
        txtSodiumCount = (GalriDexTextView) view.findViewById(R.id.txtSodiumCount);
        txtSugarCount = (GalriDexTextView) view.findViewById(R.id.txtSugarCount);
        txtMainCarbs = (GalriDexTextView) view.findViewById(R.id.txtMainCarbs);
        txtMainCalories = (GalriDexTextView) view.findViewById(R.id.txtMainCalroties);
        txtMainFat = (GalriDexTextView) view.findViewById(R.id.txtMainFat);
        txtMainProtein = (GalriDexTextView) view.findViewById(R.id.txtMainProtein);
        llAddFoodEmpty.setOnClickListener(this);
        txtVitaminACount = (GalriDexTextView) view.findViewById(R.id.txtVitaminACount);
        txtVitaminCCount = (GalriDexTextView) view.findViewById(R.id.txtVitaminCCount);
        // Must run before setUpFoodDetailsText, because that call ends in totalCalories, which
        // re-adds textWatcher to the description field.
        if (isTextWatcher) {
            setTextWatcherToEditText();
        }
        setUpFoodDetailsText();
        // The photo strip adapter is given FoodUtils.lstUri itself, so adding or removing Uris
        // there followed by notifyDataSetChanged is enough to redraw it.
        foodLogPreviewCameraAdapter = new FoodLogPreviewCameraAdapter(getActivity(), FoodUtils.lstUri, this);
        Log.i("Food_log_uri", FoodUtils.lstUri.toString() + "");
        rvPhotoGallery.setAdapter(foodLogPreviewCameraAdapter);
        setUpCameraView();
        // Passes false because on the first build adapterFoodPreview is only created on the next
        // line, and the fresh adapter draws the list anyway.
        setComparatorList(false);
        adapterFoodPreview = new FoodLogPreviewAdapter(this, lstSelectedFood, false, this);
        rvFoodDetails.setAdapter(adapterFoodPreview);
        setPreviewFoodRecylcer();
        // Meal type label comes from the shared FoodUtils.foodType, which the spinner and the
        // camera screen may have changed.
        txtFoodType.setText(FoodUtils.foodType);
        imgViewMore.setOnClickListener(this);
        setSpinner();
    }

    /**
     * Watches the description for user typing. onTextChanged only counts edits while the input
     * method is accepting text, and sends the description analytics event once with the trimmed
     * text at that moment; isTextchanged then stays true, which also stops totalCalories from
     * rewriting the field.
     */
    public final void setTextWatcherToEditText() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isSystemKeyboardUsed(getActivity())) {
                    if (!isTextchanged) {
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food",
                                ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.Description,
                                        FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                                        "", "", "", edtDescription.getText().toString().trim(), CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                                        (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default", "FoodPreview"));
                        isTextchanged = true;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        };
        edtDescription.addTextChangedListener(textWatcher);
    }

    /**
     * Shows the food list and the add-more row when at least one food is selected, otherwise the
     * empty add-food prompt; removing the last item brings the prompt back.
     */
    public void setPreviewFoodRecylcer() {
        if (lstSelectedFood.size() > 0) {
            llAddFoodEmpty.setVisibility(View.GONE);
            rvFoodDetails.setVisibility(View.VISIBLE);
            llAddMore.setVisibility(View.VISIBLE);
        } else {
            llAddFoodEmpty.setVisibility(View.VISIBLE);
            rvFoodDetails.setVisibility(View.GONE);
            llAddMore.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses between the photo strip and the no-image placeholder by whether FoodUtils.lstUri has
     * any entry.
     */
    public final void setUpCameraView() {
        if (!FoodUtils.lstUri.isEmpty()) {
            llCamera.setVisibility(View.VISIBLE);
            llNoImage.setVisibility(View.GONE);
        } else {
            llCamera.setVisibility(View.GONE);
            llNoImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sums sixteen nutrients over the selected foods using each food's first serving only, then
     * formats them into the detail rows. If FoodUtils.getServingsItem() returns null every row
     * shows "-". totalCalories runs in both cases, so the headline figures and description are
     * always refreshed.
     */
    public final void setUpFoodDetailsText() {
        if (FoodUtils.getServingsItem() != null) {
            double Calories = 0, Protein = 0, Carbohydrate = 0, Fiber = 0, Sugar = 0, Fat = 0, PolyunsaturatedFat = 0,
                    MonounsaturatedFat = 0, Cholesterol = 0, Sodium = 0, Vitamin_A = 0, Vitamin_C = 0, Calcium = 0, Iron = 0, Potassium = 0,
                    SaturatedFat = 0;
            for (int i = 0; i < lstSelectedFood.size(); i++) {
                SearchV2FoodItem fatSecretItemSelected = (SearchV2FoodItem) lstSelectedFood.get(i);
                double quantity = fatSecretItemSelected.getQuantity();
                SearchV2ServingItem servingItem = FoodUtils.getServings(fatSecretItemSelected.getServings()).get(0);
                // A serving defined for 0.5 units is multiplied by quantity + quantity, twice the
                // quantity. A quantity of 0.5 adds the values once, which equals 2 × 0.5. Example:
                // 90 cal per half-unit serving at quantity 2 adds 90 × 4 = 360 cal.
                if (FoodUtils.getCalculatedCount(servingItem.getNumberOfUnits()) == 0.5) {
                    if (quantity == 0.5) {
                        Calories = Calories + FoodUtils.getCalculatedCount(servingItem.getCalories());
                        Protein = Protein + FoodUtils.getCalculatedCount(servingItem.getProtein());
                        Carbohydrate = Carbohydrate + FoodUtils.getCalculatedCount(servingItem.getCarbohydrate());
                        Fiber = Fiber + FoodUtils.getCalculatedCount(servingItem.getFiber());
                        Sugar = Sugar + FoodUtils.getCalculatedCount(servingItem.getSugar());
                        Fat = Fat + FoodUtils.getCalculatedCount(servingItem.getFat());
                        SaturatedFat = SaturatedFat + FoodUtils.getCalculatedCount(servingItem.getSaturatedFat());
                        PolyunsaturatedFat = PolyunsaturatedFat + FoodUtils.getCalculatedCount(servingItem.getPolyunsaturatedFat());
                        MonounsaturatedFat = MonounsaturatedFat + FoodUtils.getCalculatedCount(servingItem.getMonounsaturatedFat());
                        Cholesterol = Cholesterol + FoodUtils.getCalculatedCount(servingItem.getCholesterol());
                        Sodium = Sodium + FoodUtils.getCalculatedCount(servingItem.getSodium());
                        Calcium = Calcium + FoodUtils.getCalculatedCount(servingItem.getCalcium());
                        Iron = Iron + FoodUtils.getCalculatedCount(servingItem.getIron());
                        Potassium = Potassium + FoodUtils.getCalculatedCount(servingItem.getPotassium());
                        Vitamin_A = Vitamin_A + FoodUtils.getCalculatedCount(servingItem.getVitaminA());
                        Vitamin_C = Vitamin_C + FoodUtils.getCalculatedCount(servingItem.getVitaminC());
                    } else {
                        Calories = Calories + FoodUtils.getCalculatedCount(servingItem.getCalories()) * (quantity + quantity);
                        Protein = Protein + FoodUtils.getCalculatedCount(servingItem.getProtein()) * (quantity + quantity);
                        Carbohydrate = Carbohydrate + FoodUtils.getCalculatedCount(servingItem.getCarbohydrate()) * (quantity + quantity);
                        Fiber = Fiber + FoodUtils.getCalculatedCount(servingItem.getFiber()) * (quantity + quantity);
                        Sugar = Sugar + FoodUtils.getCalculatedCount(servingItem.getSugar()) * (quantity + quantity);
                        Fat = Fat + FoodUtils.getCalculatedCount(servingItem.getFat()) * (quantity + quantity);
                        SaturatedFat = SaturatedFat + FoodUtils.getCalculatedCount(servingItem.getSaturatedFat()) * (quantity + quantity);
                        PolyunsaturatedFat = PolyunsaturatedFat + FoodUtils.getCalculatedCount(servingItem.getPolyunsaturatedFat()) * (quantity + quantity);
                        MonounsaturatedFat = MonounsaturatedFat + FoodUtils.getCalculatedCount(servingItem.getMonounsaturatedFat()) * (quantity + quantity);
                        Cholesterol = Cholesterol + FoodUtils.getCalculatedCount(servingItem.getCholesterol()) * (quantity + quantity);
                        Sodium = Sodium + FoodUtils.getCalculatedCount(servingItem.getSodium()) * (quantity + quantity);
                        Calcium = Calcium + FoodUtils.getCalculatedCount(servingItem.getCalcium()) * (quantity + quantity);
                        Iron = Iron + FoodUtils.getCalculatedCount(servingItem.getIron()) * (quantity + quantity);
                        Potassium = Potassium + FoodUtils.getCalculatedCount(servingItem.getPotassium()) * (quantity + quantity);
                        Vitamin_A = Vitamin_A + FoodUtils.getCalculatedCount(servingItem.getVitaminA()) * (quantity + quantity);
                        Vitamin_C = Vitamin_C + FoodUtils.getCalculatedCount(servingItem.getVitaminC()) * (quantity + quantity);
                    }
                } else {
                    // Any other serving scales linearly with quantity: 120 cal at quantity 1.5
                    // adds 180 cal.
                    Calories = Calories + FoodUtils.getCalculatedCount(servingItem.getCalories()) * quantity;
                    Protein = Protein + FoodUtils.getCalculatedCount(servingItem.getProtein()) * quantity;
                    Carbohydrate = Carbohydrate + FoodUtils.getCalculatedCount(servingItem.getCarbohydrate()) * quantity;
                    Fiber = Fiber + FoodUtils.getCalculatedCount(servingItem.getFiber()) * quantity;
                    Sugar = Sugar + FoodUtils.getCalculatedCount(servingItem.getSugar()) * quantity;
                    Fat = Fat + FoodUtils.getCalculatedCount(servingItem.getFat()) * quantity;
                    SaturatedFat = SaturatedFat + FoodUtils.getCalculatedCount(servingItem.getSaturatedFat()) * quantity;
                    PolyunsaturatedFat = PolyunsaturatedFat + FoodUtils.getCalculatedCount(servingItem.getPolyunsaturatedFat()) * quantity;
                    MonounsaturatedFat = MonounsaturatedFat + FoodUtils.getCalculatedCount(servingItem.getMonounsaturatedFat()) * quantity;
                    Cholesterol = Cholesterol + FoodUtils.getCalculatedCount(servingItem.getCholesterol()) * quantity;
                    Sodium = Sodium + FoodUtils.getCalculatedCount(servingItem.getSodium()) * quantity;
                    Calcium = Calcium + FoodUtils.getCalculatedCount(servingItem.getCalcium()) * quantity;
                    Iron = Iron + FoodUtils.getCalculatedCount(servingItem.getIron()) * quantity;
                    Potassium = Potassium + FoodUtils.getCalculatedCount(servingItem.getPotassium()) * quantity;
                    Vitamin_A = Vitamin_A + FoodUtils.getCalculatedCount(servingItem.getVitaminA()) * quantity;
                    Vitamin_C = Vitamin_C + FoodUtils.getCalculatedCount(servingItem.getVitaminC()) * quantity;
                }
            }
            // Totals that round to zero show "-" instead of a number. Calories and the mg/mcg
            // values go through roundOfDecimal; gram values use the "#.##" pattern, whose zero
            // result is the string "0".
            txtCaloriesCount.setText(FoodUtils.roundOfDecimal(Calories) == 0 ? "-" : FoodUtils.roundOfDecimal(Calories) + " cal");
            txtProteinCount.setText(FoodUtils.getRoundValueDecimalPoint(Protein, "#.##").equals("0") ? "-" : FoodUtils.getRoundValueDecimalPoint(Protein, "#.##") + " g");
            txtCarbohydrateCount.setText(FoodUtils.getRoundValueDecimalPoint(Carbohydrate, "#.##").equals("0") ? "-" : FoodUtils.getRoundValueDecimalPoint(Carbohydrate, "#.##") + " g");
            txtFiberCount.setText(FoodUtils.getRoundValueDecimalPoint(Fiber, "#.##").equals("0") ? "-" : FoodUtils.getRoundValueDecimalPoint(Fiber, "#.##") + " g");
            txtSugarCount.setText(FoodUtils.getRoundValueDecimalPoint(Sugar, "#.##").equals("0") ? "-" : FoodUtils.getRoundValueDecimalPoint(Sugar, "#.##") + " g");
            txtFatCount.setText(FoodUtils.getRoundValueDecimalPoint(Fat, "#.##").equals("0") ? "-" : FoodUtils.getRoundValueDecimalPoint(Fat, "#.##") + " g");
            txtSaturatedFatCount.setText(FoodUtils.getRoundValueDecimalPoint(SaturatedFat, "#.##").equals("0") ? "-" : FoodUtils.getRoundValueDecimalPoint(SaturatedFat, "#.##") + " g");
            txtPolyunsaturatedFatCount.setText(FoodUtils.getRoundValueDecimalPoint(PolyunsaturatedFat, "#.##").equals("0") ? "-" : FoodUtils.getRoundValueDecimalPoint(PolyunsaturatedFat, "#.##") + " g");
            txtMonounsaturatedFatCount.setText(FoodUtils.getRoundValueDecimalPoint(MonounsaturatedFat, "#.##").equals("0") ? "-" : FoodUtils.getRoundValueDecimalPoint(MonounsaturatedFat, "#.##") + " g");
            // Trans fat is never summed, so its row always reads "-".
            txtTransFatCount.setText("-");
            txtCholesterolCount.setText(FoodUtils.roundOfDecimal(Cholesterol) == 0 ? "-" : FoodUtils.roundOfDecimal(Cholesterol) + " mg");
            txtSodiumCount.setText(FoodUtils.roundOfDecimal(Sodium) == 0 ? "-" : FoodUtils.roundOfDecimal(Sodium) + " mg");
            txtCalciumCount.setText(FoodUtils.roundOfDecimal(Calcium) == 0 ? "-" : FoodUtils.roundOfDecimal(Calcium) + " mg");
            txtIronCount.setText(FoodUtils.roundOfDecimal(Iron) == 0 ? "-" : FoodUtils.roundOfDecimal(Iron) + " mg");
            txtPotassiumCount.setText(FoodUtils.roundOfDecimal(Potassium) == 0 ? "-" : FoodUtils.roundOfDecimal(Potassium) + " mg");
            txtVitaminACount.setText(FoodUtils.roundOfDecimal(Vitamin_A) == 0 ? "-" : FoodUtils.roundOfDecimal(Vitamin_A) + " mcg");
            txtVitaminCCount.setText(FoodUtils.roundOfDecimal(Vitamin_C) == 0 ? "-" : FoodUtils.roundOfDecimal(Vitamin_C) + " mg");
        } else {
            txtCaloriesCount.setText("-");
            txtProteinCount.setText("-");
            txtCarbohydrateCount.setText("-");
            txtFiberCount.setText("-");
            txtSugarCount.setText("-");
            txtFatCount.setText("-");
            txtSaturatedFatCount.setText("-");
            txtPolyunsaturatedFatCount.setText("-");
            txtMonounsaturatedFatCount.setText("-");
            txtTransFatCount.setText("-");
            txtCholesterolCount.setText("-");
            txtSodiumCount.setText("-");
            txtCalciumCount.setText("-");
            txtIronCount.setText("-");
            txtPotassiumCount.setText("-");
            txtVitaminACount.setText("-");
            txtVitaminCCount.setText("-");

        }
        totalCalories();
    }

    /**
     * Recomputes headline calories, protein, carbs and fat with the same 0.5-unit scaling as
     * setUpFoodDetailsText, and builds a description of "servings name (brand)" entries joined by
     * ", ". For example, two foods give "<servings1> <name1>, <servings2> <name2> (<brand2>)", the
     * brand part appearing only when that food has one.
     */
    public void totalCalories() {

        double total = 0, totalCarbs = 0, totalFat = 0, totalProtein = 0;
        String description = "";
        for (int i = 0; i < lstSelectedFood.size(); i++) {
            SearchV2ServingItem servingItem = FoodUtils.getServings(((SearchV2FoodItem) lstSelectedFood.get(i)).getServings()).get(0);
            double quantity = ((SearchV2FoodItem) lstSelectedFood.get(i)).getQuantity();
            List mArrayList = FoodUtils.getServings(((SearchV2FoodItem) lstSelectedFood.get(i)).getServings());
            if (FoodUtils.getCalculatedCount(((SearchV2ServingItem) mArrayList.get(0)).getNumberOfUnits()) == 0.5) {
                if (quantity == 0.5) {
                    total = total + FoodUtils.getCalculatedCount(servingItem.getCalories());
                    totalFat = totalFat + FoodUtils.getCalculatedCount(servingItem.getFat());
                    totalCarbs = totalCarbs + FoodUtils.getCalculatedCount(servingItem.getCarbohydrate());
                    totalProtein = totalProtein + FoodUtils.getCalculatedCount(servingItem.getProtein());
                } else {
                    total = total + FoodUtils.getCalculatedCount(servingItem.getCalories()) * (quantity + quantity);
                    totalFat = totalFat + FoodUtils.getCalculatedCount(servingItem.getFat()) * (quantity + quantity);
                    totalCarbs = totalCarbs + FoodUtils.getCalculatedCount(servingItem.getCarbohydrate()) * (quantity + quantity);
                    totalProtein = totalProtein + FoodUtils.getCalculatedCount(servingItem.getProtein()) * (quantity + quantity);
                }
            } else {
                total = total + FoodUtils.getCalculatedCount(servingItem.getCalories()) * quantity;
                totalFat = totalFat + FoodUtils.getCalculatedCount(servingItem.getFat()) * quantity;
                totalCarbs = totalCarbs + FoodUtils.getCalculatedCount(servingItem.getCarbohydrate()) * quantity;
                totalProtein = totalProtein + FoodUtils.getCalculatedCount(servingItem.getProtein()) * quantity;
                // displayed quantity is expressed in units of the serving
                quantity = quantity * FoodUtils.getCalculatedCount(((SearchV2ServingItem) mArrayList.get(0)).getNumberOfUnits());
            }

            // Servings text is the quantity rounded with "#.##" plus the trimmed measurement
            // description. In the 0.5-unit branch the quantity is shown as entered, without
            // multiplying by units.
            String servings = FoodUtils.getRoundValueDecimalPoint(quantity, "#.##") + " " + FoodUtils.getMeasurementDesctiption(((SearchV2ServingItem) mArrayList.get(0)).getMeasurementDescription().trim());
            // Brand suffix is added only when the brand name is non-null and non-empty. The food
            // name is passed through removeBrandNameFromString with that suffix before the suffix
            // is appended.
            String brandName = "";
            if (((SearchV2FoodItem) lstSelectedFood.get(i)).getBrandName() != null) {
                if (!((SearchV2FoodItem) lstSelectedFood.get(i)).getBrandName().isEmpty()) {
                    brandName = " (" + ((SearchV2FoodItem) lstSelectedFood.get(i)).getBrandName() + ")";
                }
            }
            String foodName = FoodUtils.removeBrandNameFromString(brandName, ((SearchV2FoodItem) lstSelectedFood.get(i)).getFoodName().trim()) + brandName;
            // The first entry gets no leading separator; later entries are prefixed with ", ".
            if (description.isEmpty()) {
                description = removeFoodNameIncludeinServings(servings, ((SearchV2FoodItem) lstSelectedFood.get(i)).getFoodName()) + " " + foodName;
            } else {
                description = description + ", " + removeFoodNameIncludeinServings(servings, ((SearchV2FoodItem) lstSelectedFood.get(i)).getFoodName()) + " " + foodName;
            }
        }
        // Macros are formatted with one decimal and a "0.0" result shows "-". Otherwise
        // roundNumberAfterZero shapes the text before " g" is appended; calories use
        // roundOfDecimal and no unit.
        String totalFatStr = String.format("%.1f", totalFat);
        String totalCarbsStr = String.format("%.1f", totalCarbs);
        String totalProteinStr = String.format("%.1f", totalProtein);
        txtMainCalories.setText(FoodUtils.roundOfDecimal(total) == 0 ? "-" : "" + FoodUtils.roundOfDecimal(total));
        txtMainProtein.setText(totalProteinStr.equals("0.0") ? "-" : FoodUtils.roundNumberAfterZero("" + totalProteinStr) + " g");
        txtMainCarbs.setText(totalCarbsStr.equals("0.0") ? "-" : FoodUtils.roundNumberAfterZero("" + totalCarbsStr) + " g");
        txtMainFat.setText(totalFatStr.equals("0.0") ? "-" : FoodUtils.roundNumberAfterZero("" + totalFatStr) + " g");
        // The watcher is detached during setText so the programmatic description never reaches
        // onTextChanged; a failure to remove it is ignored.
        try {
            edtDescription.removeTextChangedListener(textWatcher);
        } catch (Exception e) {

        }
        // Only rewrites the field while the user has not typed. With no foods the description is
        // empty and searchString is used; otherwise the saved prefix plus the generated text.
        if (!isTextchanged) {
            if (description.isEmpty()) {
                edtDescription.setText(searchString);
            } else {
                edtDescription.setText(addTextSearchString + description);
            }
        }
        edtDescription.addTextChangedListener(textWatcher);
    }

    /**
     * Reports whether the input method is currently accepting text, which the watcher uses to
     * count an edit as typing; a missing input method service gives false.
     */
    public boolean isSystemKeyboardUsed(Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return false;
        }
        return imm.isAcceptingText();
    }

    /**
     * Deletes the lower-cased food name from the servings text and trims the result. Example: "1
     * slice bread" with name "Bread" becomes "1 slice". The match is case-sensitive, so the name
     * in any other casing is left in place.
     */
    public final String removeFoodNameIncludeinServings(String servingString, String name) {
        if (servingString.contains(name.toLowerCase()))
            servingString = servingString.replace(name.toLowerCase(), "");
        return servingString.trim();
    }

    /**
     * Spinner entries come from R.array.food_log_type. Picks arrive through OnItemClickFoodType
     * from the row's own click rather than Spinner's selection listener. On a pick,
     * setDefaultTimeToCalender runs first with the new meal name, then the label and
     * FoodUtils.foodType are updated, then the analytics event is sent.
     */
    public void setSpinner() {
        CustomSpinnerAdapter customAdapter = new CustomSpinnerAdapter(getActivity(), getResources().getStringArray(R.array.food_log_type), new OnItemClickFoodType() {
            @Override
            public void onClick(String foodName) {
                setDefaultTimeToCalender(foodName);
                txtFoodType.setText(foodName);
                FoodUtils.foodType = foodName;
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food",
                        ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.MealType,
                                FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                                "", "", "", foodName, CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                                (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default", "FoodPreview"));
            }
        });
        spinner.setAdapter(customAdapter);
        // Tapping the meal label routes through onClick, which opens the spinner drop-down.
        txtFoodType.setOnClickListener(this);
    }

    /**
     * Same cleanup as dismissProgressBar, done before super.onDestroy, so a destroyed fragment
     * does not leave FoodRevampActivity.isLoading raised.
     */
    @Override
    public void onDestroy() {
        FoodRevampActivity.isLoading = false;
        try {
            if (getActivity() != null) {
                if (mPleaseWaitDialog != null && mPleaseWaitDialog.isShowing()) {
                    mPleaseWaitDialog.dismiss();
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        super.onDestroy();
    }

    /**
     * Removes the tapped photo from the shared Uri list, updates the placeholder, and sends the
     * remaining list in the event before redrawing the strip.
     */
    @Override
    public void onCloseClick(int position) {
        FoodUtils.lstUri.remove(position);
        setUpCameraView();
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food",
                ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.DeletePhoto,
                        FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                        "", "", "", FoodUtils.lstUri + "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                        (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default", "FoodPreview"));
        foodLogPreviewCameraAdapter.notifyDataSetChanged();
    }

    /**
     * Picks a default log time for the chosen meal and writes it into FoodUtils.selectedDate,
     * keeping that Calendar's date. hour and minute are the current clock. calTodayDate and
     * calSelectedDate both carry the current time of day, so before() is decided by their date
     * fields and a past date always gets the meal's fixed hour. A meal name outside the four cases
     * keeps the previous date, hour and minute.
     */
    public final void setDefaultTimeToCalender(String mealType) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        Date date = new Date();
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        Calendar calTodayDate = Calendar.getInstance();
        calTodayDate.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        calTodayDate.set(Calendar.DATE, calendar.get(Calendar.DATE));
        calTodayDate.set(Calendar.MONTH, calendar.get(Calendar.MONTH));

        Calendar calSelectedDate = Calendar.getInstance();
        calSelectedDate.set(Calendar.YEAR, FoodUtils.selectedDate.get(Calendar.YEAR));
        calSelectedDate.set(Calendar.MONTH, FoodUtils.selectedDate.get(Calendar.MONTH));
        calSelectedDate.set(Calendar.DATE, FoodUtils.selectedDate.get(Calendar.DATE));

        Calendar myCurrentDate = Calendar.getInstance();
        myCurrentDate.set(Calendar.YEAR, FoodUtils.selectedDate.get(Calendar.YEAR));
        myCurrentDate.set(Calendar.MONTH, FoodUtils.selectedDate.get(Calendar.MONTH));
        myCurrentDate.set(Calendar.DATE, FoodUtils.selectedDate.get(Calendar.DATE));
        myCurrentDate.set(Calendar.HOUR_OF_DAY, FoodUtils.selectedDate.get(Calendar.HOUR_OF_DAY));
        myCurrentDate.set(Calendar.MINUTE, FoodUtils.selectedDate.get(Calendar.MINUTE));

        switch (mealType) {
            case "Breakfast":
                // Breakfast: past dates get 08:00. For today any hour from 0 to 11, or exactly
                // 12:00, keeps the current time; later falls back to 08:00. Example: 10:30 stays
                // 10:30, 14:15 becomes 08:00.
                if (calSelectedDate.before(calTodayDate)) {
                    myCurrentDate.set(Calendar.HOUR_OF_DAY, 8);
                    myCurrentDate.set(Calendar.MINUTE, 0);
                } else if (((hour >= 0 && hour < 12) || (hour == 12 && minute <= 0)) || hour < 8) {
                    myCurrentDate.set(Calendar.HOUR_OF_DAY, hour);
                    myCurrentDate.set(Calendar.MINUTE, minute);
                } else {
                    myCurrentDate.set(Calendar.HOUR_OF_DAY, 8);
                    myCurrentDate.set(Calendar.MINUTE, 0);
                }
                break;
            case "Lunch":
                // Lunch: past dates get 13:00. For today the current time is kept up to exactly
                // 15:00 (hours before 11 included), later becomes 13:00. Example: 09:00 stays,
                // 16:40 becomes 13:00.
                if (calSelectedDate.before(calTodayDate)) {
                    myCurrentDate.set(Calendar.HOUR_OF_DAY, 13);
                    myCurrentDate.set(Calendar.MINUTE, 0);
                } else if (((hour >= 11 && hour < 15) || (hour == 15 && minute <= 0)) || hour < 11) {
                    myCurrentDate.set(Calendar.HOUR_OF_DAY, hour);
                    myCurrentDate.set(Calendar.MINUTE, minute);
                } else {
                    myCurrentDate.set(Calendar.HOUR_OF_DAY, 13);
                    myCurrentDate.set(Calendar.MINUTE, 0);
                }
                break;
            case "Snacks":
                // Snacks: past dates get 17:00. For today the current time is kept up to exactly
                // 19:00, later becomes 17:00. Example: 18:20 stays, 20:10 becomes 17:00.
                if (calSelectedDate.before(calTodayDate)) {
                    myCurrentDate.set(Calendar.HOUR_OF_DAY, 17);
                    myCurrentDate.set(Calendar.MINUTE, 0);
                } else if (((hour >= 17 && hour < 19) || (hour == 19 && minute <= 0)) || hour < 17) {
                    myCurrentDate.set(Calendar.HOUR_OF_DAY, hour);
                    myCurrentDate.set(Calendar.MINUTE, minute);
                } else {
                    myCurrentDate.set(Calendar.HOUR_OF_DAY, 17);
                    myCurrentDate.set(Calendar.MINUTE, 0);
                }
                break;
            case "Dinner":
                // Dinner: past dates get 20:00.
                if (calSelectedDate.before(calTodayDate)) {
                    myCurrentDate.set(Calendar.HOUR_OF_DAY, 20);
                    myCurrentDate.set(Calendar.MINUTE, 0);
                } else if ((hour >= 20 && (hour < 20 || hour >= 24)) || (hour == 24 && minute <= 0)) {
                    myCurrentDate.set(Calendar.HOUR_OF_DAY, 20);
                    myCurrentDate.set(Calendar.MINUTE, 0);
                } else {
                    myCurrentDate.set(Calendar.HOUR_OF_DAY, hour);
                    myCurrentDate.set(Calendar.MINUTE, minute);
                }
                break;
            default:
                break;
        }

        // The shared Calendar is cleared and refilled rather than replaced, so other references to
        // it, such as the today field, see the new time.
        FoodUtils.selectedDate.clear();
        FoodUtils.selectedDate.setTime(myCurrentDate.getTime());
        txtTime.setText(FoodUtils.getTimeFromDate(FoodUtils.selectedDate.getTime()));
    }

    /**
     * Callback from the spinner rows, carrying the tapped meal name.
     */
    public interface OnItemClickFoodType {
        void onClick(String foodName);
    }

    /**
     * Tapping an existing photo reopens the camera screen for that position with cropping enabled.
     */
    @Override
    public void onImageClick(String uri, int uriPosition) {
        callCamera(true, uriPosition);
    }

    /**
     * Central dispatcher for every view click in the screen; several ids share a branch when they
     * trigger the same action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLog:
                callLogAPI();
                break;
            case R.id.llCaloriesMain:
            case R.id.imgViewMore:
                manageViewMoreSection();
                break;
            case R.id.txtTime:
                callBottomSheetTimer();
                break;
            case R.id.txtDate:
                callBottomsheetDateTimer();
                break;
            case R.id.llAddFoodEmpty:
            case R.id.imgAddMore:
            case R.id.txtAddMore:
                // Debounce: the first tap in any 1000 ms window proceeds and further taps in that
                // window are dropped.
                if (!isclick) {
                    isclick = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isclick = false;
                        }
                    }, 1000);
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food",
                            ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.AddMore,
                                    FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                                    "", "", "",FoodUtils.getFoodDetailsName(), CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                                    (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default", "FoodPreview"));
                    // While no food is selected yet, whatever the user typed is kept as a prefix
                    // with ", " added, so generated text follows it: "home made" becomes "home
                    // made, " before the first food's entry.
                    if (lstSelectedFood.isEmpty()) {
                        addTextSearchString = edtDescription.getText().toString();
                        if (!addTextSearchString.isEmpty()) {
                            addTextSearchString = addTextSearchString + ", ";
                        }

                    }
                    ((FoodRevampActivity) getActivity()).callFoodSearchFragment(txtFoodType.getText().toString(), false, "", "", "", "", true, new IAddMoreCallBack() {
                        @Override
                        public void OnCallBack(String mString) {
                            lstSelectedFood.clear();
                            lstSelectedFood.addAll(FoodUtils.lstSelectedFood);
                            allInit(mRootView, false);
                        }
                    });
                }
                break;
            case R.id.rlCameraViewHor:
            case R.id.rlCameraView:
                callCamera(false, 0);
                break;
            case R.id.rlGalleryViewHor:
            case R.id.rlGalleryView:
                // Photo count is capped at 5 before the gallery opens; with 5 or more already
                // present a toast is shown instead.
                if (FoodUtils.lstUri.size() >= 5) {
                    Toast.makeText(getActivity(), "You can select 5 images only", Toast.LENGTH_SHORT).show();
                } else {
                    callGallery();
                }
                break;
            case R.id.txtFoodType:
            case R.id.ivSpinnerArrow:
                // The meal label and arrow open the hidden spinner's drop-down programmatically.
                spinner.performClick();
                break;
            case R.id.iv_back:
                ((FoodRevampActivity) getActivity()).onBackPressed();
                break;
        }
    }

    /**
     * Proceeds only when validlog passes. Shows the wait dialog, sends the log event with photo
     * count and food details, then starts a new GetImageAsynk, whose completion leads to
     * callFoodApi.
     */
    public void callLogAPI() {
        if (validlog()) {
            showProgressBar();
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Log",
                    ClevertapFirebaseAnalyticsUtils.getNewLogFoodHashMapMealType("Food", "Food", "Log", FoodUtils.foodType,
                            CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), FoodUtils.getAnalyticsSource(), FoodUtils.lstUri.size() + "",
                            edtDescription.getText().toString().trim(), FoodRevampActivity.conversionFrom, FoodUtils.getFoodDetailsName(), FoodUtils.getFoodItemCount()));
            new GetImageAsynk().execute();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class GetImageAsynk extends AsyncTask<ArrayList, Void, ArrayList> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            FoodRevampActivity.isLoading = true;
            FoodUtils.sequence = 0;
            callSearchFoodSetupViewFatSecret();
        }

        @Override
        public ArrayList doInBackground(ArrayList... params) {
            ArrayList ImagePorfilePath = new ArrayList();
            for (int i = 0; i < FoodUtils.lstUri.size(); i++) {
                Uri uri = null;
                try {
                    uri = Uri.fromFile(new File(PathUtil.getPath(getActivity(), FoodUtils.lstUri.get(i))));
                } catch (Exception e) {
                    try {
                        uri = Uri.fromFile(new File(CommonMethods.getPath(getActivity(), FoodUtils.lstUri.get(i))));
                    } catch (Exception e1) {
                    }
                }
                if (uri != null) {
                    try {
                        ImagePorfilePath.add(uri.getPath());
                    } catch (Exception ignore) {
                    }
                }
            }
            return ImagePorfilePath;
        }

        @Override
        public void onPostExecute(ArrayList arrayList) {
            super.onPostExecute(arrayList);
            if (arrayList != null && !arrayList.isEmpty()) {
                callFoodApi(arrayList);
            } else {
                callFoodApi(new ArrayList());
            }
        }
    }

    /**
     * Saves each selected food whose name is not already among the recent searches for the current
     * meal type, comparing names case-insensitively and stamping new entries with the current time
     * in milliseconds. It reads the shared FoodUtils list, not lstSelectedFood, and writes the
     * collected entries only after the scan finishes.
     */
    public void callSearchFoodSetupViewFatSecret() {
        ArrayList<FoodRecentSearchModel> tempFoodList = new ArrayList<>();
        String foodName = "";
        ArrayList<FoodRecentSearchModel> recentSearchLists = DatabaseHandler.mDatabaseHandler.getFoodRecentSearch(getActivity(), FoodUtils.foodType);
        for (int i = 0; i < FoodUtils.lstSelectedFood.size(); i++) {
            SearchV2FoodItem fatSecretItem = FoodUtils.lstSelectedFood.get(i);
            boolean isFound = false;
            for (int j = 0; j < recentSearchLists.size(); j++) {
                FoodRecentSearchModel foodRecentSearchModel = recentSearchLists.get(j);
                if (foodRecentSearchModel.getSearchText().equalsIgnoreCase(fatSecretItem.getFoodName())) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                foodName = fatSecretItem.getFoodName();
                FoodRecentSearchModel foodRecentSearchModel1 = new FoodRecentSearchModel();
                foodRecentSearchModel1.setSearchText(foodName);
                foodRecentSearchModel1.setCreatedTime(Calendar.getInstance().getTimeInMillis() + "");
                foodRecentSearchModel1.setMealType(FoodUtils.foodType);
                tempFoodList.add(foodRecentSearchModel1);
            }
        }
        for (int i = 0; i < tempFoodList.size(); i++) {
            FoodRecentSearchModel newModel = tempFoodList.get(i);
            DatabaseHandler.getInstance(getActivity()).setRecentSearch(getActivity(), newModel);
        }
    }

    /**
     * Fails, with a toast, when isValidDate rejects the date and time, or when description,
     * selected foods and photos are all empty. Any one of those three is enough to allow logging.
     */
    public boolean validlog() {
        if (isValidDate()) {
            if (edtDescription.getText().toString().isEmpty() && FoodUtils.lstSelectedFood.isEmpty() && FoodUtils.lstUri.isEmpty()) {
                Toast.makeText(MyApplication.getInstance(), getResources().getText(R.string.fool_log_validation), Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Gallery picks come back through the activity and are appended by loadNewImage.
     */
    public final void callGallery() {
        ((FoodRevampActivity) getActivity()).startGalleryIntent(new IGalleryResponse() {
            @Override
            public void onResponse(ArrayList arrayList) {
                loadNewImage(arrayList);
            }
        });
    }

    /**
     * Sends the camera event, then asks the activity for permissions; only when all are granted
     * does it open the camera screen for position with the given crop setting. On return the
     * callback re-reads meal type, time and photos from FoodUtils, and skips the refresh if the
     * photo adapter does not exist.
     */
    public final void callCamera(boolean isCropEnable, int position) {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food",
                ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", "Camera",
                        FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                        "", "", "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                        (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default", "FoodPreview"));

        ((FoodRevampActivity) getActivity()).checkPermissionsFromFragment(false, new IPermissionResult() {
            @Override
            public void onPermissionResult(boolean isAllGrantedList) {
                if (isAllGrantedList) {
                    ((FoodRevampActivity) getActivity()).callFoodLogCamerafragment(position, isCropEnable, txtFoodType.getText().toString(),
                            true, true, new ICameraCallBack() {
                                @Override
                                public void onCameraCallBack() {
                                    if (foodLogPreviewCameraAdapter != null) {
                                        txtFoodType.setText(FoodUtils.foodType);
                                        txtTime.setText(FoodUtils.getTimeFromDate(FoodUtils.selectedDate.getTime()));
                                        setUpCameraView();
                                        foodLogPreviewCameraAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Appends each returned item cast to Uri, then redraws the placeholder and strip. The 5-photo
     * limit is checked in onClick before the gallery opens, not here.
     */
    public final void loadNewImage(ArrayList images) {
        for (int i = 0; i < images.size(); i++) {
            FoodUtils.lstUri.add((Uri) images.get(i));
        }
        setUpCameraView();
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food",
                ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.Gallery,
                        FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                        "", "", "", FoodUtils.lstUri.size() + "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                        (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default", "FoodPreview"));
        foodLogPreviewCameraAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the description, the shared date formatted as "yyyy-MM-dd HH:mm:ss" and "HH:mm:ss",
     * the photo paths and the Calendar itself. On success, while an activity is still attached,
     * the activity gets the new logId. After 100 ms the wait dialog closes, the cash toast shows,
     * isLoading clears and the dashboard opens for the selected date. Exceptions in the callback
     * are swallowed.
     */
    public final void callFoodApi(ArrayList ImagePorfilePath) {
        FoodLogApiManager foodlogApiManager = new FoodLogApiManager();
        foodlogApiManager.createPostJsonArray(getActivity(), edtDescription.getText().toString(), FoodUtils.getRequestDate(today.getTime(), "yyyy-MM-dd HH:mm:ss"),
                FoodUtils.getRequestDate(today.getTime(), "HH:mm:ss"), ImagePorfilePath, today, new FoodLogApiManager.IFoodLogAdd() {
                    @Override
                    public void onFoodLogAdd(String foodLogResponse, long logId) {
                        try {
                            Activity mActivity = getActivity();
                            if (mActivity != null) {
                                ((FoodRevampActivity) mActivity).callFoodLogAddRequest(logId);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressBar();
                                        CommonMethods.showAcheivementToast(mActivity, "GalriDex Cash", String.valueOf(1));
                                        FoodRevampActivity.isLoading = false;
                                        ((FoodRevampActivity) mActivity).moveToFoodDashboard(FoodUtils.selectedDate);
                                    }
                                }, 100);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * Opens a date picker at FoodUtils.selectedDate. A pick changes only year, month and day,
     * keeping the chosen time, then refreshes the relative date label and sends the date event.
     */
    public final void callBottomsheetDateTimer() {
        Calendar calendar = FoodUtils.selectedDate;
        DatePickerDialog mDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                FoodUtils.selectedDate.set(Calendar.YEAR, year);
                FoodUtils.selectedDate.set(Calendar.MONTH, month);
                FoodUtils.selectedDate.set(Calendar.DATE, dayOfMonth);
                txtDate.setText(FoodUtils.getRelativeDate(FoodUtils.selectedDate.getTime()));

                //sending event
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food",
                        ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.DateTime,
                                FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                                "", "", "", CommonMethods.getDateFromTimestamp(FoodUtils.selectedDate.getTimeInMillis(), "dd MMM yyyy HH:mm a"),
                                CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                                (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2),
                                "QuantifiedFood", "default",
                                "FoodPreview"));

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        // Maximum date is now, so future days cannot be chosen in the picker.
        mDatePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());

        // Minimum date comes from the stored join date in "yyyy-MM-dd" form. If the value is
        // missing or does not parse, no minimum is set. The local variable named today shadows the
        // field.
        String date = (String) CommonMethods.getPreferences(getActivity(), "joinedSinceNew", 2);
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date startDate = df.parse(date);
            long today = startDate.getTime();
            mDatePickerDialog.getDatePicker().setMinDate(today);
        } catch (Exception ignored) {
        }
        mDatePickerDialog.show();
    }

    /**
     * Opens a 12-hour time picker at the selected hour and minute. A chosen time is accepted only
     * when the resulting date and time is not after now. Accepted times send the time event and
     * update the label; rejected ones show a toast.
     */
    public final void callBottomSheetTimer() {

        Calendar calendar = FoodUtils.selectedDate;
        Calendar currentDate = Calendar.getInstance();
        TimePickerDialog mTimePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                FoodUtils.selectedDate.set(Calendar.HOUR_OF_DAY, hour);
                FoodUtils.selectedDate.set(Calendar.MINUTE, minute);

                Calendar selecteDate = FoodUtils.selectedDate;
                // Same day as today: accepted when the chosen hour is earlier, or the hour matches
                // and the minute is not later. Example at 14:30: 14:20 and 13:55 are accepted,
                // 14:45 and 15:00 rejected.
                if (selecteDate.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR) && selecteDate.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH) && selecteDate.get(Calendar.DATE) == currentDate.get(Calendar.DATE)) {
                    if (currentDate.get(Calendar.HOUR_OF_DAY) >= selecteDate.get(Calendar.HOUR_OF_DAY)) {
                        if (currentDate.get(Calendar.HOUR_OF_DAY) == selecteDate.get(Calendar.HOUR_OF_DAY)) {
                            if (currentDate.get(Calendar.MINUTE) >= selecteDate.get(Calendar.MINUTE)) {
                                setTimeEvent();
                                txtTime.setText(FoodUtils.getTimeFromDate(FoodUtils.selectedDate.getTime()));
                            } else {
                                Toast.makeText(getActivity(), "You can't select future time.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            setTimeEvent();
                            txtTime.setText(FoodUtils.getTimeFromDate(FoodUtils.selectedDate.getTime()));
                        }
                    } else {
                        Toast.makeText(getActivity(), "You can't select future time.", Toast.LENGTH_SHORT).show();
                    }
                    //today
                } else if (selecteDate.get(Calendar.YEAR) < currentDate.get(Calendar.YEAR)) {
                    setTimeEvent();
                    txtTime.setText(FoodUtils.getTimeFromDate(FoodUtils.selectedDate.getTime()));
                } else if ((selecteDate.get(Calendar.YEAR) <= currentDate.get(Calendar.YEAR) && selecteDate.get(Calendar.MONTH) <= currentDate.get(Calendar.MONTH))) {
                    if (selecteDate.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH)) {
                        if (selecteDate.get(Calendar.DATE) <= currentDate.get(Calendar.DATE)) {
                            setTimeEvent();
                            txtTime.setText(FoodUtils.getTimeFromDate(FoodUtils.selectedDate.getTime()));
                        } else
                            Toast.makeText(getActivity(), "You can't select future time.", Toast.LENGTH_SHORT).show();
                    } else {
                        setTimeEvent();
                        txtTime.setText(FoodUtils.getTimeFromDate(FoodUtils.selectedDate.getTime()));
                    }
                    //selected date is lesser than todays date
                } else {
                    Toast.makeText(getActivity(), "You can't select future time.", Toast.LENGTH_SHORT).show();
                }
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        mTimePickerDialog.show();
    }

    /**
     * Sends the date-time event with the selected moment formatted "dd MMM yyyy HH:mm a", shared
     * by both pickers.
     */
    public final void setTimeEvent() {
        //send analytics for time
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food",
                ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.DateTime,
                        FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                        "", "", "", CommonMethods.getDateFromTimestamp(FoodUtils.selectedDate.getTimeInMillis(), "dd MMM yyyy HH:mm a"),
                        CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                        (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2),
                        "QuantifiedFood", "default",
                        "FoodPreview"));
    }

    /**
     * Applies the same not-in-the-future rules as the time picker, returning the result and
     * showing a toast on rejection. Example with today being day 15: day 20 of the current month
     * is rejected; day 10 of the current month is accepted at any hour; today at a later hour is
     * rejected.
     */
    public boolean isValidDate() {
        Calendar currentDate = Calendar.getInstance();

        Calendar selectedDate = FoodUtils.selectedDate;
        if (selectedDate.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR) && selectedDate.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH) && selectedDate.get(Calendar.DATE) == currentDate.get(Calendar.DATE)) {
            if (currentDate.get(Calendar.HOUR_OF_DAY) >= selectedDate.get(Calendar.HOUR_OF_DAY)) {
                if (currentDate.get(Calendar.HOUR_OF_DAY) == selectedDate.get(Calendar.HOUR_OF_DAY)) {
                    if (currentDate.get(Calendar.MINUTE) >= selectedDate.get(Calendar.MINUTE)) {
                        return true;
                    } else {
                        Toast.makeText(getActivity(), "You can't select future time.", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else {
                    return true;
                }
            } else {
                Toast.makeText(getActivity(), "You can't select future time.", Toast.LENGTH_SHORT).show();
                return false;
            }
            //today
        } else if (selectedDate.get(Calendar.YEAR) < currentDate.get(Calendar.YEAR)) {
            return true;
        } else if ((selectedDate.get(Calendar.YEAR) <= currentDate.get(Calendar.YEAR) && selectedDate.get(Calendar.MONTH) <= currentDate.get(Calendar.MONTH))) {
            if (selectedDate.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH)) {
                if (selectedDate.get(Calendar.DATE) <= currentDate.get(Calendar.DATE)) {
                    return true;
                } else {
                    Toast.makeText(getActivity(), "You can't select future time.", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                return true;
            }
            //selected date is lesser than todays date
        } else {
            Toast.makeText(getActivity(), "You can't select future time.", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Toggles the nutrient details panel and flips the arrow icon; the analytics event is sent
     * only when expanding.
     */
    public final void manageViewMoreSection() {
        if (llFoodDetails.getVisibility() == View.VISIBLE) {
            llFoodDetails.setVisibility(View.GONE);
            imgViewMore.setImageResource(R.drawable.view_more_down);
        } else {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food",
                    ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.SeeMore,
                            FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                            "", "", "", FoodUtils.getFoodDetailsName(), CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                            (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default", "FoodPreview"));
            llFoodDetails.setVisibility(View.VISIBLE);
            imgViewMore.setImageResource(R.drawable.food_view_more_rotate);
        }
    }

    /**
     * Sends the event, then sets the new quantity on the tapped item, re-sorts and redraws the
     * list, and flags the item as edited. Finally it recomputes the totals and the description.
     */
    @Override
    public void onAddClick(int position, double quantity) {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food",
                ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.AdditionQty,
                        FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                        "", "", "", ((SearchV2FoodItem) lstSelectedFood.get(position)).getFoodName() + "qty:-" + quantity, CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                        (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default", "FoodPreview"));

        ((SearchV2FoodItem) lstSelectedFood.get(position)).setQuantity(quantity);
        setComparatorList(true);
        ((SearchV2FoodItem) lstSelectedFood.get(position)).setQuantityEdited(true);
        setPreviewFoodRecylcer();
        setUpFoodDetailsText();
    }

    /**
     * A quantity of 0 leaves the item untouched and opens the remove dialog; any other value is
     * applied the same way as in onAddClick.
     */
    @Override
    public void onMinusClick(int position, double quantity) {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food",
                ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.SubtractionQty,
                        FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                        "", "", "", ((SearchV2FoodItem) lstSelectedFood.get(position)).getFoodName() + "qty:-" + quantity, CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                        (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default", "FoodPreview"));

        if (quantity == 0) {
            callDeleteDialog(position);
        } else {
            ((SearchV2FoodItem) lstSelectedFood.get(position)).setQuantity(quantity);
            ((SearchV2FoodItem) lstSelectedFood.get(position)).setQuantityEdited(true);
            setComparatorList(true);
            setPreviewFoodRecylcer();
            setUpFoodDetailsText();
        }
    }

    /**
     * Dismisses any open remove dialog first so only one is visible. Remove deletes that position
     * from both the local and shared lists, then redraws, and any exception is swallowed. Cancel
     * only re-sorts and redraws, so the list shows the item's unchanged stored quantity again.
     */
    public final void callDeleteDialog(int position) {
        if (deleteDialog != null)
            if (deleteDialog.isShowing())
                deleteDialog.dismiss();
        deleteDialog = FoodUtils.showTwoButtonAlertDialog(getActivity(), "Remove", "Do you want to remove this food?", "Cancel", "Remove", new IDeleteDialogClick() {
            @Override
            public void onPositiveClick() {
                try {
                    lstSelectedFood.remove(position);
                    FoodUtils.lstSelectedFood.remove(position);
                    setComparatorList(true);
                    setPreviewFoodRecylcer();
                    setUpFoodDetailsText();
                } catch (Exception e) {

                }
            }

            @Override
            public void onNegativeClick() {
                setComparatorList(true);
                setPreviewFoodRecylcer();
                setUpFoodDetailsText();
            }
        });

        // Shown only if the freshly built dialog is not already visible.
        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }
    }

    /**
     * Sorts the shared FoodUtils list ascending by getSequence; the local copy takes that order
     * when next refilled in reloadData or the add-more callback. isNotify is false on the first
     * build, before adapterFoodPreview exists.
     */
    public final void setComparatorList(boolean isNotify) {
        Collections.sort(FoodUtils.lstSelectedFood, new Comparator<SearchV2FoodItem>() {
            @Override
            public int compare(SearchV2FoodItem fatSecretItemSelected, SearchV2FoodItem fatSecretItemSelectedNext) {
                return Integer.compare(fatSecretItemSelected.getSequence(), fatSecretItemSelectedNext.getSequence());
            }
        });
        if (isNotify) {
            adapterFoodPreview.notifyDataSetChanged();
        }
    }

    /**
     * Opens the ruler screen for the tapped item. On done, the returned item replaces the local
     * entry at that position and the screen is rebuilt, so totals and description use the new
     * quantity.
     */
    @Override
    public void onItemClick(int position) {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food",
                ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", "FoodDetail",
                        FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                        "", "", "", ((SearchV2FoodItem) lstSelectedFood.get(position)).getFoodName(), CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                        (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default", "FoodPreview"));
        FoodRulerFragment foodRulerFragment = new FoodRulerFragment((SearchV2FoodItem) lstSelectedFood.get(position), new FoodRulerFragment.IRulerQuantity() {
            @Override
            public void onDoneClick(SearchV2FoodItem itemDetails) {
                lstSelectedFood.set(position, itemDetails);
                allInit(mRootView, false);
            }
        });
        ((FoodRevampActivity) getActivity()).setUpFragment(foodRulerFragment, true);
    }

    /**
     * Stores that the serving pointer hint has been shown, then redraws the food list.
     */
    @Override
    public void onPointerViewClick(int position) {
        CommonSharedPreferences.setServingPointerViewShown(getActivity(), true);
        adapterFoodPreview.notifyDataSetChanged();
    }

    /**
     * Spinner adapter whose closed view and drop-down rows both use spinner_item_food and whose
     * row clicks report the text through OnItemClickFoodType. The spinner_item layout passed to
     * super is not used for rows, since getView and getDropDownView both go through getCustomView.
     */
    public class CustomSpinnerAdapter extends ArrayAdapter {

        public OnItemClickFoodType onItemClickFoodType;

        public CustomSpinnerAdapter(@NonNull Context context, String[] stringArrays, OnItemClickFoodType onItemClickFoodType) {
            super(context, R.layout.spinner_item, stringArrays);
            this.onItemClickFoodType = onItemClickFoodType;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Reuses convertView when one is given, inflating with the enclosing fragment's layout
         * inflater otherwise. The click listener is set on every bind so a recycled row reports
         * its current position's text.
         */
        public final View getCustomView(final int position, View convertView, @NonNull ViewGroup parent) {

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.spinner_item_food, parent, false);
            }

            TextView txtView = (TextView) convertView.findViewById(R.id.txtItem);


            txtView.setText((String) getItem(position));
            txtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickFoodType.onClick((String) getItem(position));
                }
            });
            return convertView;
        }
    }
}
