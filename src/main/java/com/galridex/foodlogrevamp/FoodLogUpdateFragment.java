/*
 * Lets the user edit a food entry that was already logged: meal type, date and time, photos, the
 * quantity of each selected food, and the description. On each pass through allInit the shared
 * selection in FoodUtils.lstSelectedFood is copied into a local list. Nutrients are summed from
 * each item's first serving into headline and detail text views, and a description is built from
 * the same items. The quantity buttons, the ruler screen and the add-more search change the list
 * and run the totals again, while the photo actions change the shared FoodUtils.lstUri. Pressing
 * update validates the date and content, and then GetImageTask sorts the photo URIs into remote
 * URLs and local paths before FoodLogApiManager.updateFood sends the edit. Much of the state lives
 * in FoodUtils static fields shared with the host FoodRevampActivity, and the navigation calls
 * reach that activity by casting.
 */
package com.galridex.foodlogrevamp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.ImagePagerDetailDialog;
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
import com.galridex.social.models.FeedsModel;
import com.galridex.utils.PathUtil;
import com.galridex.widgets.GalriDexButton;
import com.galridex.widgets.GalriDexTextView;
import com.yanzhenjie.album.mvp.BaseFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One fragment serves as its own listener for three sources. These are the photo-strip callbacks
 * from FoodLogPreviewCameraAdapter, the clicks registered in allInit, and the quantity and row
 * callbacks from FoodLogPreviewAdapter.
 */
public class FoodLogUpdateFragment extends BaseFragment implements FoodLogPreviewCameraAdapter.IFoodPreviewClickListener, View.OnClickListener, FoodLogPreviewAdapter.IFoodPreviewBtnClick {

    /**
     * Assigned from FoodUtils.selectedDate in allInit as a reference, not a copy, so a date or
     * time change made through either name is seen by both.
     */
    public Calendar today;
    /**
     * Set to getActivity() in allInit and overwritten by callUpdateAPI. callFoodApi passes it to
     * updateFood, and dismissProgressBar casts it to FoodRevampActivity to navigate.
     */
    public Activity mActivity;
    public GalriDexTextView txtTime;
    public RelativeLayout rlCameraView, rlGalleryView, llFoodDetails;

    public RecyclerView rvPhotoGallery, rvFoodDetails;

    public GalriDexTextView txtCaloriesCount;

    public GalriDexTextView txtProteinCount;

    public GalriDexTextView txtCarbohydrateCount;

    public GalriDexTextView txtFatCount;

    public GalriDexTextView txtFoodType;

    public ImageView iv_back;

    public LinearLayout llCaloriesMain;
    /**
     * The txtMain* views hold the four headline totals written by totalCalories. The *Count views
     * are the detail rows written by setUpFoodDetailsText and are hidden until the view-more
     * toggle opens llFoodDetails.
     */
    public GalriDexTextView txtMainCarbs, txtMainCalories, txtMainFat, txtMainProtein, txtFiberCount, txtSugarCount, txtSaturatedFatCount, txtTransFatCount, txtPolyunsaturatedFatCount, txtMonounsaturatedFatCount, txtCholesterolCount, txtSodiumCount, txtVitaminACount, txtVitaminCCount, txtCalciumCount, txtIronCount, txtPotassiumCount;

    public GalriDexTextView txtDate;
    public GalriDexButton btnUpdate;
    /**
     * Set true by the add-more, gallery, camera, date, time, quantity and remove paths. The ruler
     * callback, the spinner choice and description typing do not set it.
     */
    public boolean isUpdated = false;
    public Spinner spinner;


    public RelativeLayout rlGalleryViewHor;
    public RelativeLayout rlCameraViewHor;
    public FoodLogPreviewCameraAdapter foodLogPreviewCameraAdapter;
    public ImageView imgDelete;
    public View mRootView;
    public ImageView imgAddMore, imgViewMore;
    public GalriDexTextView txtAddMore;
    public LinearLayout llCamera, llAddFoodEmpty, llAddMore;
    /**
     * Raw list of SearchV2FoodItem. addAll copies references from FoodUtils.lstSelectedFood, so a
     * quantity set on an item here is also seen through the shared list. Removals, however, have
     * to be made on both lists by index, as callDeleteDialog does.
     */
    public ArrayList lstSelectedFood = new ArrayList();
    public FoodLogPreviewAdapter adapterFoodPreview;
    public PleaseWaitDialog mPleaseWaitDialog;
    /**
     * Debounce flag for the three add-more views. It is reset by a Handler one second after a tap
     * is accepted.
     */
    public boolean isClick = false;
    /**
     * serverId and localId identify the entry being edited, and desc is its saved description.
     * totalCalories compares the generated text against desc to decide isEdited.
     */
    public String serverId = "", localId = "", desc = "";

    /**
     * Passed through to the search screen and the delete flow together with the two food ids.
     */
    public String fastingID="";
    public LinearLayout llNoImage, llSpinner;
    public EditText edtDescription;
    /**
     * Latched by totalCalories on a first setup. Once it is true it is never tested again, so it
     * stays true and the description field shows desc instead of the generated food list.
     */
    public boolean isEdited = false;
    public     AlertDialog alertDialog;

    public AlertDialog deleteDialog;


    /**
     * The arguments Bundle is attached but left empty. The four values are written straight into
     * public fields of the new instance, and isUpdated starts false.
     */
    public static FoodLogUpdateFragment newInstance(String serverId, String localId, String desc,String fastingId) {
        Bundle args = new Bundle();

        FoodLogUpdateFragment fragment = new FoodLogUpdateFragment();
        fragment.setArguments(args);
        fragment.serverId = serverId;
        fragment.localId = localId;
        fragment.desc = desc;
        fragment.isUpdated = false;
        fragment.fastingID=fastingId;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root must exist before reloadData, because allInit looks up every view
        // through mRootView.
        mRootView = inflater.inflate(R.layout.fragment_food_update, container, false);
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(),0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("FoodEditPreview","","Food"));

        // true marks the first setup. It attaches the description TextWatcher and lets
        // totalCalories compare the generated description with desc.
        reloadData(true);


        return mRootView;
    }

    /**
     * Refreshes the local food list from the shared FoodUtils list and then rebinds every view and
     * recreates both adapters. Passing false skips creating another TextWatcher and skips the desc
     * comparison in totalCalories.
     */
    public void reloadData(boolean isAllInit) {
        // Clearing first keeps repeated reloads from appending the same items twice.
        lstSelectedFood.clear();
        lstSelectedFood.addAll(FoodUtils.lstSelectedFood);
        allInit(mRootView, isAllInit);
        // The root view has no matching id branch in onClick, so a tap on it falls through every
        // test.
        mRootView.setOnClickListener(this);
    }



    /**
     * Binds views, registers click handlers, sets the date and time labels from
     * FoodUtils.selectedDate, recomputes all nutrient text and builds fresh adapters. It runs
     * again after add-more and ruler edits, which is why creating the watcher is gated on
     * isAllinit.
     */
    private void allInit(View v, boolean isAllinit) {

        btnUpdate = v.findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(this);
        mActivity = getActivity();
        llAddMore = v.findViewById(R.id.llAddMore);
        rvPhotoGallery = v.findViewById(R.id.rvPhotoGallery);
        imgDelete = v.findViewById(R.id.imgDelete);
        rlGalleryView = v.findViewById(R.id.rlGalleryView);
        rlGalleryView.setOnClickListener(this);
        llCaloriesMain = v.findViewById(R.id.llCaloriesMain);
        iv_back = v.findViewById(R.id.iv_back);
        llCaloriesMain.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        imgDelete.setOnClickListener(this);
        txtFoodType = v.findViewById(R.id.txtFoodType);
        spinner = v.findViewById(R.id.spinner);
        llAddFoodEmpty = v.findViewById(R.id.llAddFoodEmpty);
        llAddFoodEmpty.setOnClickListener(this);
        rlGalleryViewHor = v.findViewById(R.id.rlGalleryViewHor);

        llNoImage = v.findViewById(R.id.llNoImage);
        llSpinner = v.findViewById(R.id.llSpinner);
        rlGalleryViewHor.setOnClickListener(this);
        rlCameraViewHor = v.findViewById(R.id.rlCameraViewHor);
        rlCameraViewHor.setOnClickListener(this);
        edtDescription = v.findViewById(R.id.edtDescription);
        rvFoodDetails = v.findViewById(R.id.rvFoodDetails);
        llFoodDetails = v.findViewById(R.id.llFoodDetails);
        rlCameraView = v.findViewById(R.id.rlCameraView);
        rlCameraView.setOnClickListener(this);
        llFoodDetails.setVisibility(View.GONE);
        imgViewMore = v.findViewById(R.id.imgViewMore);
        txtAddMore = v.findViewById(R.id.txtAddMore);
        imgAddMore = v.findViewById(R.id.imgAddMore);
        llCamera = v.findViewById(R.id.llCamera);

        txtAddMore.setOnClickListener(this);
        imgAddMore.setOnClickListener(this);

        txtTime = v.findViewById(R.id.txtTime);
        txtDate = v.findViewById(R.id.txtDate);
        // The label is overwritten two lines below, so the text shown comes from
        // FoodUtils.selectedDate, not from the current time.
        txtTime.setText(FoodUtils.getCurrentDTimer());
        today = FoodUtils.selectedDate;
        txtTime.setText(FoodUtils.getTimeFromDate(today.getTime()));
        txtDate.setText(FoodUtils.getRelativeDate(today.getTime()));
        txtTime.setOnClickListener(this);
        txtDate.setOnClickListener(this);
        txtCaloriesCount = v.findViewById(R.id.txtCaloriesCount);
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
        txtVitaminACount = v.findViewById(R.id.txtVitaminACount);
        txtVitaminCCount = v.findViewById(R.id.txtVitaminCCount);

        // Only the first pass creates a watcher. Later passes keep the existing textWatcher, which
        // totalCalories detaches and reattaches around its own setText.
        if (isAllinit) {
            setTextWatcherToEditText();
        }

        // Runs after the watcher exists, so the listener that totalCalories reattaches at its end
        // is the one created just above.
        setUpFoodDetailsText(isAllinit);


        // A new adapter over the shared FoodUtils.lstUri is built on each pass. Later photo
        // changes then only need notifyDataSetChanged.
        foodLogPreviewCameraAdapter = new FoodLogPreviewCameraAdapter(getActivity(), FoodUtils.lstUri, this);
        Log.i("Food_log_uri", FoodUtils.lstUri.toString());
        rvPhotoGallery.setAdapter(foodLogPreviewCameraAdapter);

        setUpCameraView();

        // The adapter is given the local lstSelectedFood, so the quantity and remove handlers
        // update this list and then call notifyDataSetChanged.
        adapterFoodPreview = new FoodLogPreviewAdapter(this, lstSelectedFood, true, this);
        rvFoodDetails.setAdapter(adapterFoodPreview);

        txtFoodType.setText(FoodUtils.foodType);

        // Must follow the adapter setup so that the visibility matches the list size just bound.
        setPreviewFoodRecylcer();
        imgViewMore.setOnClickListener(this);

        setSpinner();

    }

    /**
     * With at least one food, the food list and the add-more row are shown and the empty-state
     * panel is hidden; with none, the reverse. Every path that changes lstSelectedFood calls this
     * afterwards.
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
     * Becomes true after the first reported description edit and is never reset. From then on
     * totalCalories stops writing generated text into the field, so the user's own text is kept.
     */
    public boolean isTextchanged = false;
    public TextWatcher textWatcher;

    /**
     * Builds the single watcher for edtDescription. Only afterTextChanged does anything; the other
     * two callbacks are empty.
     */
    private void setTextWatcherToEditText() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // only the first change typed by the user is reported
                if (isSystemKeyboardUsed(getActivity())) {
                            // Setting the flag here also stops totalCalories from replacing the
                            // description later, not just further analytics events.
                            if (!isTextchanged) {
                                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0,
                                        "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.Description, FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "", edtDescription.getText().toString().trim(), CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood", "default", "FoodEditPreview"));
                                isTextchanged = true;
                            }

                }
            }
        };
        edtDescription.addTextChangedListener(textWatcher);




    }

    /**
     * Returns InputMethodManager.isAcceptingText(), which is true while an editor holds an active
     * input connection. It returns false if the system service is unavailable.
     */
    public boolean isSystemKeyboardUsed(Context context) {
        InputMethodManager imeManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imeManager != null) {
            return imeManager.isAcceptingText();
        }

        return false;
    }


    /**
     * Shows the thumbnail strip when FoodUtils.lstUri has any entry and the no-image placeholder
     * otherwise. It is called after every change to that list.
     */
    private void setUpCameraView() {
        if (!FoodUtils.lstUri.isEmpty()) {
            llCamera.setVisibility(View.VISIBLE);
            llNoImage.setVisibility(View.GONE);
        } else {
            llCamera.setVisibility(View.GONE);
            llNoImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Final step of a successful update: clears the shared loading flag, closes the wait dialog,
     * and returns to the dashboard on FoodUtils.selectedDate.
     */
    private void dismissProgressBar() {
        FoodRevampActivity.isLoading=false;

        try {
            // The dismiss is skipped when the fragment has no activity. An exception is only
            // logged, and the navigation below still runs through the stored mActivity.
            if (getActivity() != null && mPleaseWaitDialog != null)
                mPleaseWaitDialog.dismiss();

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        FoodRevampActivity.isLoading=false;
        ((FoodRevampActivity) mActivity).moveToFoodDashboard(FoodUtils.selectedDate);
    }


    /**
     * Picks a time of day for the chosen meal and writes it into FoodUtils.selectedDate, keeping
     * the selected year, month and day. A meal name not among the four cases leaves the selected
     * hour and minute unchanged, so only the seconds change.
     */
    private void setDefaultTimeToCalender(String text) {
        // cal is cleared and then set to now. Only its fields are read, for today's date and the
        // current hour and minute.
        Calendar cal = Calendar.getInstance();
        cal.clear();
        Date currentDate = new Date();
        cal.setTime(currentDate);
        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        int currentMinute = cal.get(Calendar.MINUTE);
        // Both calendars keep the time of day from getInstance and take their date from now and
        // from the selection respectively. mSelectedDateCal is created later, so before() is true
        // only when the selected day is an earlier day.
        Calendar mCurrentCal = Calendar.getInstance();
        mCurrentCal.set(Calendar.YEAR, cal.get(Calendar.YEAR));
        mCurrentCal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
        mCurrentCal.set(Calendar.MONTH, cal.get(Calendar.MONTH));
        Calendar mSelectedDateCal = Calendar.getInstance();
        mSelectedDateCal.set(Calendar.YEAR, FoodUtils.selectedDate.get(Calendar.YEAR));
        mSelectedDateCal.set(Calendar.MONTH, FoodUtils.selectedDate.get(Calendar.MONTH));
        mSelectedDateCal.set(Calendar.DAY_OF_MONTH, FoodUtils.selectedDate.get(Calendar.DAY_OF_MONTH));


        // calendarModel starts as the selected date, hour and minute. The switch changes only the
        // hour and minute, and its seconds come from the moment it was created.
        Calendar calendarModel = Calendar.getInstance();
        calendarModel.set(Calendar.YEAR, FoodUtils.selectedDate.get(Calendar.YEAR));
        calendarModel.set(Calendar.MONTH, FoodUtils.selectedDate.get(Calendar.MONTH));
        calendarModel.set(Calendar.DAY_OF_MONTH, FoodUtils.selectedDate.get(Calendar.DAY_OF_MONTH));
        calendarModel.set(Calendar.HOUR_OF_DAY, FoodUtils.selectedDate.get(Calendar.HOUR_OF_DAY));
        calendarModel.set(Calendar.MINUTE, FoodUtils.selectedDate.get(Calendar.MINUTE));

        // past days get the meal's default time, today keeps the current time inside the meal window
        switch (text) {
            // Example for a selected day of today: at 09:10 the hour is under 11, so 09:10 is
            // kept. At 16:30 no test matches, so the time becomes 13:00.
            case "Lunch":
                if (mSelectedDateCal.before(mCurrentCal)) {
                    calendarModel.set(Calendar.HOUR_OF_DAY, 13);
                    calendarModel.set(Calendar.MINUTE, 0);
                } else if ((currentHour >= 11 && currentHour < 15) || (currentHour == 15 && currentMinute <= 0) || (currentHour < 11)) {
                    calendarModel.set(Calendar.HOUR_OF_DAY, currentHour);
                    calendarModel.set(Calendar.MINUTE, currentMinute);
                } else {
                    calendarModel.set(Calendar.HOUR_OF_DAY, 13);
                    calendarModel.set(Calendar.MINUTE, 0);
                }
                break;
            // For today, every hour from 0 to 23 satisfies either the at-least-20 test or the
            // under-20 test, so Dinner keeps the current time. Only earlier days get 20:00.
            case "Dinner":
                if (mSelectedDateCal.before(mCurrentCal)) {
                    calendarModel.set(Calendar.HOUR_OF_DAY, 20);
                    calendarModel.set(Calendar.MINUTE, 0);
                } else if ((currentHour >= 20 && (currentHour >= 20 && currentHour < 24)) || (currentHour == 24 && currentMinute <= 0) || (currentHour < 20)) {
                    calendarModel.set(Calendar.HOUR_OF_DAY, currentHour);
                    calendarModel.set(Calendar.MINUTE, currentMinute);
                } else {
                    calendarModel.set(Calendar.HOUR_OF_DAY, 20);
                    calendarModel.set(Calendar.MINUTE, 0);
                }
                break;
            // Example for today: at 18:20 the time is kept. At 20:30 the hour is past 19 and not
            // under 17, so the time becomes 17:00.
            case "Snacks":
                if (mSelectedDateCal.before(mCurrentCal)) {
                    calendarModel.set(Calendar.HOUR_OF_DAY, 17);
                    calendarModel.set(Calendar.MINUTE, 0);
                } else if ((currentHour >= 17 && currentHour < 19) || (currentHour == 19 && currentMinute <= 0) || (currentHour < 17)) {
                    calendarModel.set(Calendar.HOUR_OF_DAY, currentHour);
                    calendarModel.set(Calendar.MINUTE, currentMinute);
                } else {
                    calendarModel.set(Calendar.HOUR_OF_DAY, 17);
                    calendarModel.set(Calendar.MINUTE, 0);
                }
                break;
            // Example for today: any time from 00:00 to 12:00 is kept, and at 14:05 the time
            // becomes 08:00.
            case "Breakfast":
                if (mSelectedDateCal.before(mCurrentCal)) {
                    calendarModel.set(Calendar.HOUR_OF_DAY, 8);
                    calendarModel.set(Calendar.MINUTE, 0);
                } else if ((currentHour >= 0 && currentHour < 12) || (currentHour == 12 && currentMinute <= 0) || (currentHour < 8)) {
                    calendarModel.set(Calendar.HOUR_OF_DAY, currentHour);
                    calendarModel.set(Calendar.MINUTE, currentMinute);
                } else {

                    calendarModel.set(Calendar.HOUR_OF_DAY, 8);
                    calendarModel.set(Calendar.MINUTE, 0);
                }
                break;
        }

        // clear followed by setTime replaces every field of the shared calendar. Because it is the
        // same object as today, the fragment's own field follows as well.
        FoodUtils.selectedDate.clear();
        FoodUtils.selectedDate.setTime(calendarModel.getTime());
        txtTime.setText(FoodUtils.getTimeFromDate(FoodUtils.selectedDate.getTime()));
    }

    /**
     * Sums sixteen nutrients over every selected food, using the first serving of each, and writes
     * them to the detail rows with their units. When FoodUtils.getServingsItem() returns null,
     * every row shows a dash instead. totalCalories runs in both cases.
     */
    private void setUpFoodDetailsText(boolean is) {
        if (FoodUtils.getServingsItem() != null) {
            double mTempServingCalories = 0, mTempServingProtein = 0, mTempServingCarbohydrate = 0, mTempServingFiber = 0, mTempServingSugar = 0, mTempServingFat = 0;
            double mTempServingPolyunsaturatedFat = 0, mTempServingMonounsaturatedFat = 0, mTempServingCholesterol = 0;
            double mTempServingSodium = 0, mTempServingCalcium = 0, mTempServingIron = 0, mTempServingPotassium = 0;
            double mTempServingVitaminA = 0, mTempServingVitaminC = 0, mTempServingSaturatedFat = 0;

            for (int i = 0; i < lstSelectedFood.size(); i++) {

                SearchV2FoodItem foodItem = (SearchV2FoodItem) lstSelectedFood.get(i);
                double quantity = foodItem.getQuantity();
                // Only element 0 of the list that getServings returns for the item is used.
                SearchV2ServingItem servingDetails = FoodUtils.getServings(foodItem.getServings()).get(0);


                // half-unit servings: a quantity of 0.5 is one serving, otherwise the quantity counts in halves
                double mUnit = FoodUtils.getCalculatedCount(servingDetails.getNumberOfUnits());
                // Example: a serving of 0.5 units with 100 calories. Quantity 0.5 adds 100 once,
                // while quantity 2 is doubled to 4 and adds 400.
                if (mUnit == 0.5) {
                    if (quantity == 0.5) {
                        mTempServingCalories += FoodUtils.getCalculatedCount(servingDetails.getCalories());
                        mTempServingProtein += FoodUtils.getCalculatedCount(servingDetails.getProtein());
                        mTempServingCarbohydrate += FoodUtils.getCalculatedCount(servingDetails.getCarbohydrate());
                        mTempServingFiber += FoodUtils.getCalculatedCount(servingDetails.getFiber());
                        mTempServingSugar += FoodUtils.getCalculatedCount(servingDetails.getSugar());
                        mTempServingFat += FoodUtils.getCalculatedCount(servingDetails.getFat());
                        mTempServingSaturatedFat += FoodUtils.getCalculatedCount(servingDetails.getSaturatedFat());
                        mTempServingPolyunsaturatedFat += FoodUtils.getCalculatedCount(servingDetails.getPolyunsaturatedFat());
                        mTempServingMonounsaturatedFat += FoodUtils.getCalculatedCount(servingDetails.getMonounsaturatedFat());
                        mTempServingCholesterol += FoodUtils.getCalculatedCount(servingDetails.getCholesterol());
                        mTempServingSodium += FoodUtils.getCalculatedCount(servingDetails.getSodium());
                        mTempServingCalcium += FoodUtils.getCalculatedCount(servingDetails.getCalcium());
                        mTempServingIron += FoodUtils.getCalculatedCount(servingDetails.getIron());
                        mTempServingPotassium += FoodUtils.getCalculatedCount(servingDetails.getPotassium());
                        mTempServingVitaminA += FoodUtils.getCalculatedCount(servingDetails.getVitaminA());
                        mTempServingVitaminC += FoodUtils.getCalculatedCount(servingDetails.getVitaminC());
                    } else {
                        // The quantity is doubled in place: 1.5 becomes 3, so a 60-calorie
                        // half-unit serving adds 180.
                        quantity = quantity + quantity;
                        mTempServingCalories += FoodUtils.getCalculatedCount(servingDetails.getCalories()) * quantity;
                        mTempServingProtein += FoodUtils.getCalculatedCount(servingDetails.getProtein()) * quantity;
                        mTempServingCarbohydrate += FoodUtils.getCalculatedCount(servingDetails.getCarbohydrate()) * quantity;
                        mTempServingFiber += FoodUtils.getCalculatedCount(servingDetails.getFiber()) * quantity;
                        mTempServingSugar += FoodUtils.getCalculatedCount(servingDetails.getSugar()) * quantity;
                        mTempServingFat += FoodUtils.getCalculatedCount(servingDetails.getFat()) * quantity;
                        mTempServingSaturatedFat += FoodUtils.getCalculatedCount(servingDetails.getSaturatedFat()) * quantity;
                        mTempServingPolyunsaturatedFat += FoodUtils.getCalculatedCount(servingDetails.getPolyunsaturatedFat()) * quantity;
                        mTempServingMonounsaturatedFat += FoodUtils.getCalculatedCount(servingDetails.getMonounsaturatedFat()) * quantity;
                        mTempServingCholesterol += FoodUtils.getCalculatedCount(servingDetails.getCholesterol()) * quantity;
                        mTempServingSodium += FoodUtils.getCalculatedCount(servingDetails.getSodium()) * quantity;
                        mTempServingCalcium += FoodUtils.getCalculatedCount(servingDetails.getCalcium()) * quantity;
                        mTempServingIron += FoodUtils.getCalculatedCount(servingDetails.getIron()) * quantity;
                        mTempServingPotassium += FoodUtils.getCalculatedCount(servingDetails.getPotassium()) * quantity;
                        mTempServingVitaminA += FoodUtils.getCalculatedCount(servingDetails.getVitaminA()) * quantity;
                        mTempServingVitaminC += FoodUtils.getCalculatedCount(servingDetails.getVitaminC()) * quantity;
                    }
                } else {
                    // Any other unit count multiplies directly. Quantity 2 of a one-unit serving
                    // with 120 calories and 3 g of fat adds 240 calories and 6 g of fat.
                    mTempServingCalories += FoodUtils.getCalculatedCount(servingDetails.getCalories()) * quantity;
                    mTempServingProtein += FoodUtils.getCalculatedCount(servingDetails.getProtein()) * quantity;
                    mTempServingCarbohydrate += FoodUtils.getCalculatedCount(servingDetails.getCarbohydrate()) * quantity;
                    mTempServingFiber += FoodUtils.getCalculatedCount(servingDetails.getFiber()) * quantity;
                    mTempServingSugar += FoodUtils.getCalculatedCount(servingDetails.getSugar()) * quantity;
                    mTempServingFat += FoodUtils.getCalculatedCount(servingDetails.getFat()) * quantity;
                    mTempServingSaturatedFat += FoodUtils.getCalculatedCount(servingDetails.getSaturatedFat()) * quantity;
                    mTempServingPolyunsaturatedFat += FoodUtils.getCalculatedCount(servingDetails.getPolyunsaturatedFat()) * quantity;
                    mTempServingMonounsaturatedFat += FoodUtils.getCalculatedCount(servingDetails.getMonounsaturatedFat()) * quantity;
                    mTempServingCholesterol += FoodUtils.getCalculatedCount(servingDetails.getCholesterol()) * quantity;
                    mTempServingSodium += FoodUtils.getCalculatedCount(servingDetails.getSodium()) * quantity;
                    mTempServingCalcium += FoodUtils.getCalculatedCount(servingDetails.getCalcium()) * quantity;
                    mTempServingIron += FoodUtils.getCalculatedCount(servingDetails.getIron()) * quantity;
                    mTempServingPotassium += FoodUtils.getCalculatedCount(servingDetails.getPotassium()) * quantity;
                    mTempServingVitaminA += FoodUtils.getCalculatedCount(servingDetails.getVitaminA()) * quantity;
                    mTempServingVitaminC += FoodUtils.getCalculatedCount(servingDetails.getVitaminC()) * quantity;
                }
            }

            // Calories and the mg and mcg rows use roundOfDecimal and show a dash when the result
            // equals 0. The gram rows use the "#.##" pattern and show a dash when the text is
            // exactly "0".
            txtCaloriesCount.setText(FoodUtils.roundOfDecimal(mTempServingCalories) == 0 ? "-" : FoodUtils.roundOfDecimal(mTempServingCalories) + " cal");

            txtProteinCount.setText(FoodUtils.getRoundValueDecimalPoint(mTempServingProtein, "#.##").equals("0") ? "-" : FoodUtils.getRoundValueDecimalPoint(mTempServingProtein, "#.##") + " g");

            txtCarbohydrateCount.setText(FoodUtils.getRoundValueDecimalPoint(mTempServingCarbohydrate, "#.##").equals("0") ? "-" : FoodUtils.getRoundValueDecimalPoint(mTempServingCarbohydrate, "#.##") + " g");

            txtFiberCount.setText(FoodUtils.getRoundValueDecimalPoint(mTempServingFiber, "#.##").equals("0") ? "-" : FoodUtils.getRoundValueDecimalPoint(mTempServingFiber, "#.##") + " g");

            txtSugarCount.setText(FoodUtils.getRoundValueDecimalPoint(mTempServingSugar, "#.##").equals("0") ? "-" : FoodUtils.getRoundValueDecimalPoint(mTempServingSugar, "#.##") + " g");

            txtFatCount.setText(FoodUtils.getRoundValueDecimalPoint(mTempServingFat, "#.##").equals("0") ? "-" : FoodUtils.getRoundValueDecimalPoint(mTempServingFat, "#.##") + " g");

            txtSaturatedFatCount.setText(FoodUtils.getRoundValueDecimalPoint(mTempServingSaturatedFat, "#.##").equals("0") ? "-" : FoodUtils.getRoundValueDecimalPoint(mTempServingSaturatedFat, "#.##") + " g");

            txtPolyunsaturatedFatCount.setText(FoodUtils.getRoundValueDecimalPoint(mTempServingPolyunsaturatedFat, "#.##").equals("0") ? "-" : FoodUtils.getRoundValueDecimalPoint(mTempServingPolyunsaturatedFat, "#.##") + " g");

            txtMonounsaturatedFatCount.setText(FoodUtils.getRoundValueDecimalPoint(mTempServingMonounsaturatedFat, "#.##").equals("0") ? "-" : FoodUtils.getRoundValueDecimalPoint(mTempServingMonounsaturatedFat, "#.##") + " g");

            // Trans fat is never summed, so this row is always a dash.
            txtTransFatCount.setText("-");

            txtCholesterolCount.setText(FoodUtils.roundOfDecimal(mTempServingCholesterol) == 0 ? "-" : FoodUtils.roundOfDecimal(mTempServingCholesterol) + " mg");

            txtSodiumCount.setText(FoodUtils.roundOfDecimal(mTempServingSodium) == 0 ? "-" : FoodUtils.roundOfDecimal(mTempServingSodium) + " mg");

            txtCalciumCount.setText(FoodUtils.roundOfDecimal(mTempServingCalcium) == 0 ? "-" : FoodUtils.roundOfDecimal(mTempServingCalcium) + " mg");

            txtIronCount.setText(FoodUtils.roundOfDecimal(mTempServingIron) == 0 ? "-" : FoodUtils.roundOfDecimal(mTempServingIron) + " mg");

            txtPotassiumCount.setText(FoodUtils.roundOfDecimal(mTempServingPotassium) == 0 ? "-" : FoodUtils.roundOfDecimal(mTempServingPotassium) + " mg");

            txtVitaminACount.setText(FoodUtils.roundOfDecimal(mTempServingVitaminA) == 0 ? "-" : FoodUtils.roundOfDecimal(mTempServingVitaminA) + " mcg");

            txtVitaminCCount.setText(FoodUtils.roundOfDecimal(mTempServingVitaminC) == 0 ? "-" : FoodUtils.roundOfDecimal(mTempServingVitaminC) + " mg");

        } else {
            // With no serving item, all rows become dashes, but totalCalories still walks
            // lstSelectedFood for the headline values and the description.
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

        // The flag is passed through so that only a first setup compares the generated description
        // with desc.
        totalCalories(is);

    }


    /**
     * Sums calories, fat, carbohydrate and protein using the same half-unit rule as
     * setUpFoodDetailsText, and builds a description from each item. Each part is the quantity,
     * the measurement, the food name and a parenthesised brand, with items joined by ", ". The
     * description is written into the field only until the user types, and the watcher is detached
     * during the write.
     */
    public void totalCalories(boolean is) {
        double mTotalCalories = 0.0, mTotalFat = 0.0, mTotalCarbs = 0.0, mTotalProtien = 0.0;
        String foodName = "";
        SearchV2ServingItem servingItem = null;

        for (int i = 0; i < lstSelectedFood.size(); i++) {
            // servingDetail1 and serving come from two getServings calls on the same item, and
            // both take element 0. servingItem supplies the nutrient values, and servingDetail
            // supplies the unit count and measurement.
            SearchV2ServingItem servingDetail1 = FoodUtils.getServings(((SearchV2FoodItem) lstSelectedFood.get(i)).getServings()).get(0);
            servingItem = servingDetail1;
            double quantity = ((SearchV2FoodItem) lstSelectedFood.get(i)).getQuantity();

            List<SearchV2ServingItem> serving = FoodUtils.getServings(((SearchV2FoodItem) lstSelectedFood.get(i)).getServings());
            SearchV2ServingItem servingDetail = serving.get(0);
            double mUnit = FoodUtils.getCalculatedCount(servingDetail.getNumberOfUnits());
            // half-unit servings: a quantity of 0.5 is one serving, otherwise the quantity counts in halves
            if (mUnit == 0.5) {
                if (quantity == 0.5) {
                    mTotalCalories += FoodUtils.getCalculatedCount(servingItem.getCalories());
                    mTotalFat += FoodUtils.getCalculatedCount(servingItem.getFat());
                    mTotalCarbs += FoodUtils.getCalculatedCount(servingItem.getCarbohydrate());
                    mTotalProtien += FoodUtils.getCalculatedCount(servingItem.getProtein());
                } else {
                    // Example: quantity 1.5 of a 0.5-unit serving multiplies the nutrients by 3.
                    // The description still shows 1.5, because quantity itself is not changed in
                    // this branch.
                    double doubledQuantity = quantity + quantity;
                    mTotalCalories += FoodUtils.getCalculatedCount(servingItem.getCalories()) * doubledQuantity;
                    mTotalFat += FoodUtils.getCalculatedCount(servingItem.getFat()) * doubledQuantity;
                    mTotalCarbs += FoodUtils.getCalculatedCount(servingItem.getCarbohydrate()) * doubledQuantity;
                    mTotalProtien += FoodUtils.getCalculatedCount(servingItem.getProtein()) * doubledQuantity;
                }
            } else {
                // num is units times quantity. For a 2-unit serving at quantity 3 it is 6, so the
                // nutrients are multiplied by 3 while the description reads 6.
                double num = FoodUtils.getCalculatedCount(servingDetail.getNumberOfUnits()) * quantity;
                mTotalCalories += FoodUtils.getCalculatedCount(servingItem.getCalories()) * quantity;
                mTotalFat += FoodUtils.getCalculatedCount(servingItem.getFat()) * quantity;
                mTotalCarbs += FoodUtils.getCalculatedCount(servingItem.getCarbohydrate()) * quantity;
                mTotalProtien += FoodUtils.getCalculatedCount(servingItem.getProtein()) * quantity;
                // the description shows the total number of units
                quantity = num;
            }

            String multipleSub = "";

            // The quantity is shown with at most two decimals, so 6.0 becomes "6", followed by the
            // measurement text returned by getMeasurementDesctiption.
            multipleSub =FoodUtils.getRoundValueDecimalPoint(quantity, "#.##") + " " + FoodUtils.getMeasurementDesctiption(serving.get(0).getMeasurementDescription().trim());
            String edit = "";

            // A null or empty brand adds nothing. Any other brand is appended in parentheses
            // after the food name.
            if (((SearchV2FoodItem) lstSelectedFood.get(i)).getBrandName() == null || ((SearchV2FoodItem) lstSelectedFood.get(i)).getBrandName().isEmpty()) {
                edit = "";
            } else {
                edit = " (" + ((SearchV2FoodItem) lstSelectedFood.get(i)).getBrandName() + ")";
            }

            // The first item starts the text and each later item is appended after ", ". The food
            // name is removed from the quantity part and the brand from the name, so that neither
            // appears twice, and then the brand suffix is added once at the end.
            if (foodName.isEmpty()) {
                foodName =  removeFoodNameIncludeinServings(multipleSub, ((SearchV2FoodItem) lstSelectedFood.get(i)).getFoodName()) + " " + removeBrandNameFromString(edit, ((SearchV2FoodItem) lstSelectedFood.get(i)).getFoodName().trim()) + (edit.isEmpty() ? "" : edit);

            } else{
                foodName = foodName + ", " + removeFoodNameIncludeinServings(multipleSub, ((SearchV2FoodItem) lstSelectedFood.get(i)).getFoodName()) + " " + removeBrandNameFromString(edit, ((SearchV2FoodItem) lstSelectedFood.get(i)).getFoodName().trim()) + (edit.isEmpty() ? "" : edit);
            }


        }



        // Only on a first setup. If isEdited is still false, it becomes true when the generated
        // text differs from desc, ignoring case. After that it stays true on later passes.
        if (is) {
            if (!isEdited) {
                if (!foodName.equalsIgnoreCase(desc)) {
                    isEdited = true;
                } else {
                    isEdited = false;
                }
            }

            // An edited entry with a non-empty saved description shows desc rather than the
            // generated list.
            if (isEdited && !desc.isEmpty()) {
                foodName = desc;
            }

        }

        // Formatted to one decimal place, and a total that formats as "0.0" shows a dash.
        // validCalories holds the fat total and feeds txtMainFat.
        String validCalories = String.format("%.1f", mTotalFat);
        String validCarbs = String.format("%.1f", mTotalCarbs);
        String validProtien = String.format("%.1f", mTotalProtien);

        txtMainCalories.setText(FoodUtils.roundOfDecimal(mTotalCalories) == 0 ? "-" : "" + FoodUtils.roundOfDecimal(mTotalCalories));

        txtMainProtein.setText(validProtien.equals("0.0") ? "-" : FoodUtils.roundNumberAfterZero("" + validProtien) + " g");
        txtMainCarbs.setText(validCarbs.equals("0.0") ? "-" : FoodUtils.roundNumberAfterZero("" + validCarbs) + " g");
        txtMainFat.setText(validCalories.equals("0.0") ? "-" : FoodUtils.roundNumberAfterZero("" + validCalories) + " g");

        // The watcher is removed so that the programmatic setText below does not reach
        // afterTextChanged. The try block absorbs any failure when removing it.
        try {
            edtDescription.removeTextChangedListener(textWatcher);
        }catch (Exception ignored){}
        // After the user has typed, their text is left as is. Otherwise isEdited chooses between
        // the saved desc and the generated food list.
        if (!isTextchanged)
            edtDescription.setText(isEdited ? desc : foodName);
        edtDescription.addTextChangedListener(textWatcher);
    }

    /**
     * Removes the lowercased food name from the quantity text when it occurs there, then trims.
     * The search uses the lowercased name, so "2 oats" with the name "Oats" becomes "2", while "2
     * Oats" stays "2 Oats".
     */
    private String removeFoodNameIncludeinServings(String mSubTitle, String mEditTitle) {
        if (mSubTitle.contains(mEditTitle.toLowerCase()))
            return mSubTitle.replace(mEditTitle.toLowerCase(), "").trim();
        return mSubTitle.trim();
    }

    /**
     * Strips the exact brand suffix from the name when the name contains it, ignoring case and
     * outer spaces. "Oats (Brand)" with " (Brand)" becomes "Oats". replace is case-sensitive, so a
     * match that differs only in case stays in place. An empty brand leaves the name unchanged.
     */
    private String removeBrandNameFromString(String mBrandName, String mFoodName) {
        if (mFoodName.toLowerCase().trim().contains(mBrandName.toLowerCase().trim()))
            return mFoodName.replace(mBrandName, "");
        return mFoodName;
    }


    // Method to initialize and set up the spinner
    public void setSpinner() {

        // Initialize the list with data
        List<String> itemList = new ArrayList<>(Arrays.asList(getActivity().getResources().getStringArray(R.array.food_log_type)));
        // The choice is handled through the click listener that getCustomView puts on each row,
        // not through a spinner selection listener. A tap sets the default meal time, the label
        // and FoodUtils.foodType, and sends analytics.
        CustomSpinnerAdapter arrayAdapter = new CustomSpinnerAdapter(getActivity(), getResources().getStringArray(R.array.food_log_type), new OnItemClickFoodType() {
            @Override
            public void onClick(String value) {
                // Called with the tapped value before FoodUtils.foodType changes, so the time rule
                // uses the new meal, not the old one.
                setDefaultTimeToCalender(value);
                txtFoodType.setText(value);
                FoodUtils.foodType = value;
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(),0,
                        "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.MealType, FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "", value, CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood","default","FoodEditPreview"));
            }
        });
        spinner.setAdapter(arrayAdapter);
        // Tapping the meal type opens the spinner
        txtFoodType.setOnClickListener(view -> {
            spinner.performClick();
        });

    }

    /**
     * Removes the photo at position from the shared list, reports the remaining URIs to analytics,
     * and refreshes the placeholder and the thumbnails. An out-of-range index is swallowed
     * silently, and the refresh still runs.
     */
    @Override
    public void onCloseClick(int position) {
        try {
            FoodUtils.lstUri.remove(position);
        } catch (Exception e) {
        }
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(),0,
                "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.DeletePhoto, FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "", "" + FoodUtils.lstUri, CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood","default","FoodEditPreview"));
        setUpCameraView();
        foodLogPreviewCameraAdapter.notifyDataSetChanged();
    }


    @Override
    public void onImageClick(String path, int pos) {
        openImages(path, pos);
    }

    @Override
    public void onPointerViewClick(int position) {

    }

    /**
     * Dispatches on view id. Ids without a branch do nothing.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.llCaloriesMain || id == R.id.imgViewMore) {
            manageViewMoreSection();
        } else if (id == R.id.btnUpdate) {
            callUpdateAPI(mActivity);
        } else if (id == R.id.txtTime) {
            callBottomSheetTimer();
        } else if (id == R.id.txtDate) {
            callBottomsheetDateTimer();
        } else if (id == R.id.llAddFoodEmpty || id == R.id.imgAddMore || id == R.id.txtAddMore) {
            // isClick blocks further taps for one second, so a double tap opens the search screen
            // only once.
            if (!isClick) {
                isClick = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClick = false;
                    }
                }, 1000);
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(),  0,
                        "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.AddMore, FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "", FoodUtils.getFoodDetailsName(), CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood","default","FoodEditPreview"));
                isUpdated = true;
                ((FoodRevampActivity) getActivity()).callFoodSearchFragment(FoodUtils.foodType, true, serverId, localId, desc,fastingID, true, new IAddMoreCallBack() {
                    @Override
                    public void OnCallBack(String message) {
                        lstSelectedFood.clear();
                        lstSelectedFood.addAll(FoodUtils.lstSelectedFood);
                        allInit(mRootView, false);
                    }
                });
            }
        } else if (id == R.id.rlCameraViewHor || id == R.id.rlCameraView) {
            callCamera();
        } else if (id == R.id.rlGalleryView || id == R.id.rlGalleryViewHor) {
            // The gallery opens only while fewer than five photos are attached; at five or more a
            // toast is shown instead.
            if (FoodUtils.lstUri.size() >= 5) {
                Toast.makeText(getActivity(), "You can select 5 images only", Toast.LENGTH_SHORT).show();
            } else {
                callGallery();
            }
        } else if (id == R.id.imgDelete) {
            deleteFunction();
        } else if (id == R.id.iv_back) {
            ((FoodRevampActivity) getActivity()).onBackPressed();
        }
    }


    /**
     * Stores the activity for later use and then, only when validlog passes, logs the edit and
     * starts GetImageTask. The task's completion goes on to call callFoodApi.
     */
    public void callUpdateAPI(Activity mActivity) {
        this.mActivity = mActivity;

        if (validlog()) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Log",
                    ClevertapFirebaseAnalyticsUtils.getNewLogFoodHashMapMealType("Food", "Food", "Edit", FoodUtils.foodType, CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), FoodUtils.getAnalyticsSource(), "" + FoodUtils.lstUri.size(), edtDescription.getText().toString().trim(), FoodRevampActivity.conversionFrom, FoodUtils.getFoodDetailsName(), FoodUtils.getFoodItemCount()));
            new GetImageTask().execute();
        }
    }

    /**
     * Shows a delete confirmation, dismissing any earlier one first. Confirming logs analytics and
     * deletes the activity through CommonMethods.DeleteActivity with the local, server and fasting
     * ids. It then removes the linked fasting rows and returns to the dashboard.
     */
    private void deleteFunction() {

        if (alertDialog != null) {
            alertDialog.dismiss();
        }


        alertDialog = FoodUtils.showTwoButtonAlertDialog(getActivity(), "Delete Food", "Are you sure you want delete food?", "Cancel", "Delete", new IDeleteDialogClick() {

            @Override
            public void onPositiveClick() {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Log",
                        ClevertapFirebaseAnalyticsUtils.getNewLogFoodHashMapMealType("Food", "Food", "Delete", FoodUtils.foodType, CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), FoodUtils.getAnalyticsSource(), "" + FoodUtils.lstUri.size(), edtDescription.getText().toString().trim(), FoodRevampActivity.conversionFrom, FoodUtils.getFoodDetailsName(), FoodUtils.getFoodItemCount()));
                FeedsModel feedData = new FeedsModel();
                feedData.setL_activityId(localId);
                feedData.setActivityId(serverId);
                feedData.setFastingId(fastingID);
                feedData.setActivityType("food");
                CommonMethods.DeleteActivity(feedData, getActivity(), "home");
                try {
                    // Failures in the two fasting deletions are ignored, so the move to the
                    // dashboard still happens.
                    DatabaseHandler.getInstance(getActivity()).deleteFastingFromFoodId(serverId);
                    DatabaseHandler.getInstance(getActivity()).deleteFastingFromLocalId(fastingID);
                }catch (Exception ignored){}

                ((FoodRevampActivity) getActivity()).moveToFoodDashboard(FoodUtils.selectedDate);
            }

            @Override
            public void onNegativeClick() {

            }
        });

        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * Passes only when isValidDate accepts the selected time and at least one of description text,
     * selected food or photo is present. Otherwise a toast explains and false is returned. The
     * food check reads the shared FoodUtils.lstSelectedFood, not the local copy.
     */
    private boolean validlog() {
        if (isValidDate()) {
            if (edtDescription.getText().toString().isEmpty() && FoodUtils.lstSelectedFood.isEmpty() && FoodUtils.lstUri.isEmpty()) {
                Toast.makeText(getActivity(), getResources().getText(R.string.fool_log_validation), Toast.LENGTH_SHORT).show();
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Rejects a selected moment later than now and shows a toast. For the same day it compares the
     * hour and then the minute: with the time now 14:30, a selection of 14:45 fails on minutes,
     * while 13:59 passes on the hour. mSelectedTempCal refers to FoodUtils.selectedDate itself.
     */
    public boolean isValidDate() {
        Calendar mCurrentCal = Calendar.getInstance();
        Calendar mSelectedTempCal = FoodUtils.selectedDate;
        if (mSelectedTempCal.get(Calendar.YEAR) == mCurrentCal.get(Calendar.YEAR) && mSelectedTempCal.get(Calendar.MONTH) == mCurrentCal.get(Calendar.MONTH) && mSelectedTempCal.get(Calendar.DAY_OF_MONTH) == mCurrentCal.get(Calendar.DAY_OF_MONTH)) {
            if (mCurrentCal.get(Calendar.HOUR_OF_DAY) >= mSelectedTempCal.get(Calendar.HOUR_OF_DAY)) {
                if (mCurrentCal.get(Calendar.HOUR_OF_DAY) == mSelectedTempCal.get(Calendar.HOUR_OF_DAY)) {
                    if (mCurrentCal.get(Calendar.MINUTE) >= mSelectedTempCal.get(Calendar.MINUTE)) {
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
        } else if (mSelectedTempCal.get(Calendar.YEAR) < mCurrentCal.get(Calendar.YEAR)) {
            return true;
        } else if (mSelectedTempCal.get(Calendar.YEAR) <= mCurrentCal.get(Calendar.YEAR) && mSelectedTempCal.get(Calendar.MONTH) <= mCurrentCal.get(Calendar.MONTH)) {
            if (mSelectedTempCal.get(Calendar.MONTH) == mCurrentCal.get(Calendar.MONTH)) {
                if (mSelectedTempCal.get(Calendar.DAY_OF_MONTH) <= mCurrentCal.get(Calendar.DAY_OF_MONTH)) {
                    return true;
                } else {
                    Toast.makeText(getActivity(), "You can't select future time.", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                return true;
            }
        } else {
            // A later year, or a later month in the current year, counts as future.
            Toast.makeText(getActivity(), "You can't select future time.", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * The activity runs the picker. isUpdated is set, and the returned URIs are appended through
     * loadNewImage.
     */
    private void callGallery() {
        ((FoodRevampActivity) getActivity()).startGalleryIntent(new IGalleryResponse() {
            @Override
            public void onResponse(ArrayList lstUri) {

                isUpdated = true;
                loadNewImage(lstUri);

            }
        });
    }

    /**
     * Sends the camera analytics event and asks the activity for permissions. Only when they are
     * granted does it open the camera screen for the current meal label. The callback re-reads the
     * meal type and time from FoodUtils and refreshes the photo views.
     */
    private void callCamera() {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(),0,
                "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", "Camera", FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood","default","FoodEditPreview"));
        ((FoodRevampActivity) getActivity()).checkPermissionsFromFragment(false, new IPermissionResult() {
            @Override
            public void onPermissionResult(boolean isPermissionGranted) {
                if (isPermissionGranted) {
                    ((FoodRevampActivity) getActivity()).callFoodLogCamerafragment(0, false, txtFoodType.getText().toString(), true, true, new ICameraCallBack() {
                        @Override
                        public void onCameraCallBack() {
                            // Skipped when the adapter has not been created, so no state changes
                            // in that case.
                            if (foodLogPreviewCameraAdapter != null) {
                                isUpdated = true;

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
     * Appends every returned entry to the shared FoodUtils.lstUri, casting each one to Uri. It
     * then refreshes the placeholder, reports the new count and redraws the thumbnails.
     */
    private void loadNewImage(ArrayList lstUri) {
        for (int i = 0; i < lstUri.size(); i++) {
            FoodUtils.lstUri.add((Uri) lstUri.get(i));
        }
        setUpCameraView();
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(),0,
                "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.Gallery, FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "", "" + FoodUtils.lstUri.size(), CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood","default","FoodEditPreview"));
        foodLogPreviewCameraAdapter.notifyDataSetChanged();
    }

    /**
     * Creates the wait dialog once and then reuses it. It shows the dialog only when it is not
     * already showing and an activity is attached.
     */
    private void showProgressBar() {
        FragmentActivity mActivity = getActivity();
        if (mPleaseWaitDialog == null)
            mPleaseWaitDialog = new PleaseWaitDialog(mActivity, getString(R.string.progressMessage));
        if (mPleaseWaitDialog != null && !mPleaseWaitDialog.isShowing() && mActivity != null)
            mPleaseWaitDialog.show();
    }

    /**
     * Dismisses the wait dialog when the fragment is destroyed; any exception is logged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();


        try {
            if (getActivity() != null && mPleaseWaitDialog != null)
                mPleaseWaitDialog.dismiss();

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    /**
     * Sorts FoodUtils.lstUri on a background thread. Strings that start with "https" are kept in
     * httpsUrl, and every other entry becomes a path in the returned list. onPreExecute shows the
     * wait dialog, and onPostExecute hands both lists to callFoodApi. The params argument is not
     * read.
     */
    public class GetImageTask extends AsyncTask<ArrayList, Void, ArrayList> {
        /**
         * Filled in doInBackground and read in onPostExecute. callUpdateAPI creates a new task
         * each time, so each update starts with an empty list.
         */
        public ArrayList httpsUrl = new ArrayList();

        @Override
        protected ArrayList doInBackground(ArrayList... params) {
            ArrayList lstImagePaths = new ArrayList();


            // Marks the shared loading flag while the upload is prepared. The callFoodApi success
            // path and dismissProgressBar clear it.
            FoodRevampActivity.isLoading=true;
            // remote images are kept as URLs, local ones are resolved to file paths for upload
            for (int i = 0; i < FoodUtils.lstUri.size(); i++) {
                String selectedImagePath = "";
                // Only strings that start with "https" pass both outer tests and are kept as URLs.
                // A plain "http:" string falls to the local branch and is kept as its own string.
                if (FoodUtils.lstUri.get(i).toString().startsWith("http") && FoodUtils.lstUri.get(i).toString().startsWith("https")) {
                    if (FoodUtils.lstUri.get(i).toString().startsWith("http") || !FoodUtils.lstUri.get(i).toString().startsWith("https")) {
                        httpsUrl.add(FoodUtils.lstUri.get(i).toString());
                    }
                } else {
                    if (FoodUtils.lstUri.get(i).toString().startsWith("content://")) {
                        Uri _uri;
                        // PathUtil resolves the content URI first. If that throws,
                        // CommonMethods.getPath is tried, and its result is wrapped as a file URI
                        // so that getPath returns a plain path.
                        try {
                            _uri = Uri.fromFile(new File(PathUtil.getPath(getActivity(), FoodUtils.lstUri.get(i))));
                        } catch (Exception e) {
                            _uri = Uri.fromFile(new File(CommonMethods.getPath(getActivity(), FoodUtils.lstUri.get(i))));
                        }
                        selectedImagePath = _uri.getPath();
                    } else {
                        selectedImagePath = FoodUtils.lstUri.get(i).toString();
                    }
                    Log.d("Food_Image_Main", selectedImagePath);
                    if (selectedImagePath != null) {
                        lstImagePaths.add(selectedImagePath);
                    }
                }
            }
            return lstImagePaths;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressBar();
        }

        @Override
        protected void onPostExecute(ArrayList lstImagePaths) {
            super.onPostExecute(lstImagePaths);
            // Both branches call callFoodApi. A null or empty result becomes a fresh list, so the
            // update still goes out when there are no local images.
            if (lstImagePaths != null && !lstImagePaths.isEmpty()) {
                callFoodApi(lstImagePaths, httpsUrl);
            } else {
                callFoodApi(new ArrayList(), httpsUrl);
            }
        }
    }

    /**
     * Sends the description, the selected date as "yyyy-MM-dd HH:mm:ss" and as "HH:mm:ss", and the
     * local image paths to updateFood for this entry's ids. On success it stores the remote URLs
     * on the database row with the returned id, broadcasts a feed reload, and asks the activity
     * for a follow-up request. After 500 ms it closes the dialog and navigates away.
     */
    private void callFoodApi(ArrayList lstImagePaths, ArrayList httpsUrl) {
        if (lstImagePaths != null) {
            FoodLogApiManager foodLogApiManager = new FoodLogApiManager();
            foodLogApiManager.updateFood(mActivity, edtDescription.getText().toString(), FoodUtils.getRequestDate(FoodUtils.selectedDate.getTime(), "yyyy-MM-dd HH:mm:ss"), FoodUtils.getRequestDate(FoodUtils.selectedDate.getTime(), "HH:mm:ss"), lstImagePaths, FoodUtils.selectedDate, serverId, localId, new FoodLogApiManager.IFoodUpdate() {

                @Override
                public void onFoodLogUpdate(String message, long id) {

                    // Nothing runs if the fragment has detached by the time the response arrives.
                    if (getActivity() != null) {
                        FragmentActivity mActivity = getActivity();
                        ContentValues cv = new ContentValues();
                        // The remote URLs are joined with commas, so two URLs become one string
                        // with a single comma between them, stored as foodImage.
                        cv.put("foodImage", String.join(",", httpsUrl));
                        Intent intent = new Intent("RELOAD_HOME_FEED");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        DatabaseHandler.getInstance(getActivity()).updateLoggedFood(cv, id + "");

                        ((FoodRevampActivity) mActivity).callFoodLogUpdateRequest(id + "");
                        // The half-second delay comes after the broadcast, the database update and
                        // the follow-up request have been issued. dismissProgressBar then leaves
                        // for the dashboard.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                FoodRevampActivity.isLoading=false;
                                dismissProgressBar();
                            }
                        }, 500);
                    }

                }
            });

        }

    }

    /**
     * Opens a date picker on the shared selected date. The latest selectable day is today, and
     * when the stored join date parses as yyyy-MM-dd it is the earliest. A pick writes only the
     * year, month and day into FoodUtils.selectedDate, keeping the hour and minute, and refreshes
     * the label.
     */
    private void callBottomsheetDateTimer() {
        Calendar mTempCal = FoodUtils.selectedDate;
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                FoodUtils.selectedDate.set(Calendar.YEAR, year);
                FoodUtils.selectedDate.set(Calendar.MONTH, month);
                FoodUtils.selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                isUpdated = true;
                txtDate.setText(FoodUtils.getRelativeDate(FoodUtils.selectedDate.getTime()));
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.DateTime, FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "", CommonMethods.getDateFromTimestamp(FoodUtils.selectedDate.getTimeInMillis(), "dd MMM yyyy HH:mm a"), CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood","default","FoodEditPreview"));
            }
        }, mTempCal.get(Calendar.YEAR), mTempCal.get(Calendar.MONTH), mTempCal.get(Calendar.DAY_OF_MONTH));

        DatePicker datePicker = datePickerDialog.getDatePicker();
        datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());
        // A missing or unparseable join date leaves the minimum unset, because the exception is
        // ignored.
        String joinedSinceNew = (String) CommonMethods.getPreferences(getActivity(), "joinedSinceNew", 2);
        try {
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date parsedDate = s.parse(joinedSinceNew);
            datePickerDialog.getDatePicker().setMinDate(parsedDate.getTime());
        } catch (Exception e) {

        }
        datePickerDialog.show();

    }


    /**
     * Opens a 12-hour time picker on the selected time. The picked hour and minute are written
     * into FoodUtils.selectedDate before the checks run. The checks decide only whether analytics
     * fire and the label changes. isValidDate applies the same test again when updating.
     */
    private void callBottomSheetTimer() {
        Calendar mTempCal = FoodUtils.selectedDate;
        // Captured when the dialog opens, so "now" is the moment the picker appeared, not the
        // moment a time was chosen.
        Calendar currentDate = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                FoodUtils.selectedDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
                FoodUtils.selectedDate.set(Calendar.MINUTE, minute);
                isUpdated = true;
                Calendar mSelectedTempCal = FoodUtils.selectedDate;
                // Same ordering as isValidDate. With the picker opened at 10:15 today, choosing
                // 10:20 shows the toast, while 09:50 is accepted and updates the label.
                if (mSelectedTempCal.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR) && mSelectedTempCal.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH) && mSelectedTempCal.get(Calendar.DAY_OF_MONTH) == currentDate.get(Calendar.DAY_OF_MONTH)) {
                    if (currentDate.get(Calendar.HOUR_OF_DAY) >= mSelectedTempCal.get(Calendar.HOUR_OF_DAY)) {
                        if (currentDate.get(Calendar.HOUR_OF_DAY) == mSelectedTempCal.get(Calendar.HOUR_OF_DAY)) {
                            if (currentDate.get(Calendar.MINUTE) >= mSelectedTempCal.get(Calendar.MINUTE)) {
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
                } else if (mSelectedTempCal.get(Calendar.YEAR) < currentDate.get(Calendar.YEAR)) {
                    setTimeEvent();
                    txtTime.setText(FoodUtils.getTimeFromDate(FoodUtils.selectedDate.getTime()));
                } else if (mSelectedTempCal.get(Calendar.YEAR) <= currentDate.get(Calendar.YEAR) && mSelectedTempCal.get(Calendar.MONTH) <= currentDate.get(Calendar.MONTH)) {
                    if (mSelectedTempCal.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH)) {
                        if (mSelectedTempCal.get(Calendar.DAY_OF_MONTH) <= currentDate.get(Calendar.DAY_OF_MONTH)) {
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

            }
        }, mTempCal.get(Calendar.HOUR_OF_DAY), mTempCal.get(Calendar.MINUTE), false);

        timePickerDialog.show();

    }

    /**
     * Reports the selected date and time to analytics, formatted as "dd MMM yyyy HH:mm a". Every
     * accepted branch of the time picker calls it.
     */
    private void setTimeEvent() {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0,"Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.DateTime, FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "", CommonMethods.getDateFromTimestamp(FoodUtils.selectedDate.getTimeInMillis(), "dd MMM yyyy HH:mm a"), CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood","default","FoodEditPreview"));
    }

    /**
     * Toggles the nutrient detail panel and swaps the arrow icon. It logs see-less when closing
     * and see-more when opening.
     */
    private void manageViewMoreSection() {
        if (llFoodDetails.getVisibility() == View.VISIBLE) {
            llFoodDetails.setVisibility(View.GONE);
            imgViewMore.setImageResource(R.drawable.view_more_down);
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(),0,
                    "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.SeeLess, FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "", FoodUtils.getFoodDetailsName(), CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood","default","FoodEditPreview"));

        } else {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(),0,
                    "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.SeeMore, FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "", FoodUtils.getFoodDetailsName(), CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood","default","FoodEditPreview"));
            llFoodDetails.setVisibility(View.VISIBLE);
            imgViewMore.setImageResource(R.drawable.food_view_more_rotate);
        }
    }

    /**
     * Stores the new quantity on the item, which the shared list also refers to, and marks it
     * edited. It then redraws the rows and recomputes every total without the desc comparison.
     */
    @Override
    public void onAddClick(int position, double quantitySelected) {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(),0, "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage("Food", "food", AnalyticsConstants.AdditionQty, FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "", ((SearchV2FoodItem) lstSelectedFood.get(position)).getFoodName() + "qty:-" + quantitySelected, CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood","default","FoodEditPreview"));
        ((SearchV2FoodItem) lstSelectedFood.get(position)).setQuantity(quantitySelected);
        ((SearchV2FoodItem) lstSelectedFood.get(position)).setQuantityEdited(true);

        adapterFoodPreview.notifyDataSetChanged();
        setPreviewFoodRecylcer();
        setUpFoodDetailsText(false);
        isUpdated = true;
    }

    /**
     * A quantity of exactly 0 asks for confirmation before removal. Any other value is stored and
     * recomputed the same way as onAddClick.
     */
    @Override
    public void onMinusClick(int position, double quantitySelected) {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(),0, "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage( "Food", "food", AnalyticsConstants.SubtractionQty, FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "", ((SearchV2FoodItem) lstSelectedFood.get(position)).getFoodName() + "qty:-" + quantitySelected, CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood","default","FoodEditPreview"));
        if (quantitySelected == 0) {
            callDeleteDialog(position);
        } else {
            ((SearchV2FoodItem) lstSelectedFood.get(position)).setQuantity(quantitySelected);
            ((SearchV2FoodItem) lstSelectedFood.get(position)).setQuantityEdited(true);
            isUpdated = true;
            adapterFoodPreview.notifyDataSetChanged();
            setPreviewFoodRecylcer();
            setUpFoodDetailsText(false);
        }


    }

    /**
     * Remove deletes the item at the same index from both the local and the shared list, then
     * redraws and recomputes. Cancel only redraws, so the row rebinds from the unchanged item and
     * its quantity.
     */
    private void callDeleteDialog(int position) {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }

        deleteDialog = FoodUtils.showTwoButtonAlertDialog(getActivity(), "Remove", "Do you want to remove this food?", "Cancel", "Remove", new IDeleteDialogClick() {
            @Override
            public void onPositiveClick() {
                isUpdated = true;
                lstSelectedFood.remove(position);
                FoodUtils.lstSelectedFood.remove(position);

                adapterFoodPreview.notifyDataSetChanged();
                setPreviewFoodRecylcer();
                setUpFoodDetailsText(false);
            }

            @Override
            public void onNegativeClick() {
                adapterFoodPreview.notifyDataSetChanged();
                setPreviewFoodRecylcer();
                setUpFoodDetailsText(false);
            }
        });

        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }
    }

    /**
     * Callback the spinner rows use to report the tapped meal name.
     */
    public interface OnItemClickFoodType {
        void onClick(String text);
    }

    /**
     * Opens the ruler screen for the tapped food. On done, the returned item replaces that
     * position in the local list only, and the views are rebuilt without a new watcher.
     */
    @Override
    public void onItemClick(int position) {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(),0, "Food", ClevertapFirebaseAnalyticsUtils.getNewFoodLogTapsPage( "Food", "food", "FoodDetail", FoodUtils.foodType, "", "", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", "", "", ((SearchV2FoodItem) lstSelectedFood.get(position)).getFoodName(), CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2), "QuantifiedFood","default","FoodEditPreview"));
        ((FoodRevampActivity) getActivity()).setUpFragment(new FoodRulerFragment((SearchV2FoodItem) lstSelectedFood.get(position), new FoodRulerFragment.IRulerQuantity() {
            @Override
            public void onDoneClick(SearchV2FoodItem searchKeyModel) {
                lstSelectedFood.set(position, searchKeyModel);
                allInit(mRootView, false);
            }
        }), true);
    }

    /**
     * With photos attached, all URIs are joined with commas and shown in a pager that starts at
     * pos. With none, the single imagePath goes to CommonMethods.showImageDetailDialog.
     */
    private void openImages(String imagePath, int pos) {
        if (!FoodUtils.lstUri.isEmpty()) {
            String images = "";
            for (int i = 0; i < FoodUtils.lstUri.size(); i++) {
                if (images.isEmpty()) {
                    images = FoodUtils.lstUri.get(i).toString();
                } else {
                    images = images + "," + FoodUtils.lstUri.get(i).toString();
                }
            }

            ImagePagerDetailDialog feedImagePagerDetailDialog = new ImagePagerDetailDialog();
            feedImagePagerDetailDialog.setActionListeners(new ImagePagerDetailDialog.ImagePagerDetailDialogActionListener() {
                @Override
                public void onCloseClick() {
                    feedImagePagerDetailDialog.dismiss();
                }
            }, null, images, pos);
            feedImagePagerDetailDialog.show(((AppCompatActivity) getActivity()).getSupportFragmentManager(), ImagePagerDetailDialog.class.getName());

        } else {
            Bundle args = new Bundle();
            args.putString("imagePath", imagePath);
            CommonMethods.showImageDetailDialog(getActivity(), imagePath);
        }
    }

    /**
     * Uses one row layout for both the closed spinner and its drop-down, and wires the meal-type
     * click onto each row's text. The layout passed to super is not the one the rows use, because
     * getCustomView inflates its own.
     */
    public class CustomSpinnerAdapter extends ArrayAdapter<String> {

        public OnItemClickFoodType onItemClickFoodType;


        public CustomSpinnerAdapter(Context context, String[] items, OnItemClickFoodType onItemClickFoodType) {
            super(context, R.layout.spinner_item, items);
            this.onItemClickFoodType = onItemClickFoodType;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }


        private View getCustomView(int position, View convertView, ViewGroup parent) {


            // A recycled row is reused as is. Its text and click listener are set again on every
            // bind, so the row reports the item at its current position.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.spinner_item_food, parent, false);
            }

            TextView textView = convertView.findViewById(R.id.txtItem);
            textView.setText(getItem(position));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickFoodType.onClick(getItem(position));

                }
            });
            return convertView;
        }
    }


}
