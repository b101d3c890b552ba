/*
 * Runs the food-log dashboard for one chosen day: a meal-type list, two nutrition summary pages, a
 * fasting progress card, an options panel built from cached server menus, and a subscription
 * subtitle in the toolbar. onCreateView calls allInit to bind views and receivers, then setUpView
 * picks the day, and setData builds the meal list and pager. The chosen day is held in
 * calendarData and copied by reference into the static FoodUtils.selectedDate, which the meal,
 * skip and fasting paths read and overwrite. While a fast runs, timertask refreshes the fasting
 * card once a second. Two receivers, registered in onResume and unregistered in onDestroy, rebuild
 * the screen when the date or the logged food changes.
 */
package com.galridex.foodlogrevamp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.galridex.ToolbarFragment;
import com.galridex.activities.ActivitiesListScreen;
import com.galridex.activities.fasting.FastingActivity;
import com.galridex.activities.fasting.model.FastingModel;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.foodlogrevamp.adapters.FoodPagerAdapter;
import com.galridex.foodlogrevamp.adapters.FoodTypeDashboardAdapter;
import com.galridex.foodlogrevamp.adapters.OptionMenuAdapter;
import com.galridex.foodlogrevamp.customviews.DatePickerBottomSheet;
import com.galridex.foodlogrevamp.interfaces.IDeleteDialogClick;
import com.galridex.foodlogrevamp.interfaces.IFoodTypeClickListner;
import com.galridex.foodlogrevamp.interfaces.IMenuOptions;
import com.galridex.foodlogrevamp.interfaces.IPermissionResult;
import com.galridex.logfood.CustomDateFormat;
import com.galridex.models.FetchAppVersionResponse;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.healthstore.Menus;
import com.galridex.models.healthstore.OnTap;
import com.galridex.remindernew.CreateOrUpdateReminder;
import com.galridex.remindernew.Database;
import com.galridex.remindernew.Reminder;
import com.galridex.remindernew.ReminderAddEditDeleteListener;
import com.galridex.remindernew.ReminderUtil;
import com.galridex.utils.DateTimeUtils;
import com.galridex.widgets.GalriDexTextView;
import com.galridex.widgets.datepicker.ScrollableDatePicker;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FoodDashboardFragment extends ToolbarFragment implements OnDateSelectedListener, IFoodTypeClickListner, View.OnClickListener, IMenuOptions, ToolbarFragment.OnToolbarNavigation {
    ScrollableDatePicker scrollableDatePicker;
    RecyclerView rvFoodDashboard;
    RecyclerView rvOptionMenu;
    /**
     * Meal labels shown in rvFoodDashboard. setData fills it from one of two string arrays.
     * Adapter positions index into it, so callNextFragment and onSkippedClick depend on it
     * matching the adapter that is on screen.
     */
    List lstFood;
    /**
     * The day the dashboard shows. Several paths assign this same object to
     * FoodUtils.selectedDate, so a time written through either reference is seen by both.
     */
    public  Calendar calendarData;
    /**
     * Day passed to newInstance. setUpView falls back to today when it is null.
     */
    Calendar mCalender;
    RelativeLayout rlDefaultCircle;
    RelativeLayout rlOptionMenu;
    RelativeLayout rlFastingProgress;
    View mView;
    AlertDialog skipDialog;
    private DatePickerReceiver broadcastReceiver;
    private ReloadFoodHomeReceiver foodHomeReceiver;
    IntentFilter intentFilter;
    IntentFilter intentReloadHome;
    RelativeLayout rlPointerView;
    ImageView ivPointerCross;

    LinearLayout date_picker_container;
    ImageView iv_back;
    private PleaseWaitDialog mPleaseWaitDialog;
    /**
     * Target length of the running fast, in hours. It stays 0 until a running fast is found, and
     * the fasting-progress tap is ignored while it is 0.
     */
    int fastingHours = 0;
    private Handler taskHandler = new Handler();
    ImageView thirteen_hour,sixteenhour,eighteenhour,twentyhour,thirtysixhour;
    ProgressBar fasting_progress;
    /**
     * Fast state used by convertToTimeShow: 0 means no fast was loaded, 1 means a fast is running,
     * and 2 means the end time has passed.
     */
    private int fastCompleted = 0;
    private long fastEndedTime = 0;
    /**
     * Full fast length in milliseconds. It is the denominator of every percentage on the fasting
     * card.
     */
    long totalhtimemilli = 0;
    RelativeLayout rlTrackUrFast;
    RelativeLayout rlFasting;

    GalriDexTextView txtFastingMsg;
    long fastStartedTime = 0;
    String msg;
    String checkCurrentDate;
    /**
     * Option entries (Menus) taken from the cached "foodLogMenus" JSON. It starts empty, so the
     * panel is empty until the cache holds data.
     */
    List menuObj = new ArrayList<>();
    private boolean shouldReloadFragment = false;
    private View actionView;

    /**
     * Keeps the calendar in a field rather than in the arguments Bundle. A fragment that the
     * framework recreates therefore starts with mCalender null, and setUpView shows today.
     */
    public static FoodDashboardFragment newInstance(Calendar calender) {
        Bundle args = new Bundle();
        FoodDashboardFragment fragment = new FoodDashboardFragment();
        fragment.mCalender = calender;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: allInit binds every view and creates the receivers that setUpView and
        // setOptionMenu use. Calling either before it would dereference null views.
        View view = inflater.inflate(R.layout.fragment_food_dashboard, container, false);
        mView = view;
        allInit(mView);
        setUpView();
        setOptionMenu();
        return view;
    }

    public void setOptionMenu() {
        Gson gson = new Gson();
        // Reads the cached menu JSON and lets Gson map it. A missing or null string gives a null
        // response, and menuObj then keeps its previous contents.
        String dataJSON = (String) CommonMethods.getPreferences(getActivity(), "foodLogMenus", 2);
        FetchAppVersionResponse response = gson.fromJson(dataJSON, FetchAppVersionResponse.class);
        if (response != null && response.getData() != null) {
            menuObj = response.getData().getMenus();
        }

        for (int i = 0; i < menuObj.size(); i++) {
            Log.i("Menus", ((Menus) menuObj.get(i)).getText() + " : " + ((Menus) menuObj.get(i)).getOnTap().getFAI() + " : " + ((Menus) menuObj.get(i)).getOnTap().getFSN());
        }
        // A new adapter is built on each call, so reminder changes and food-reload broadcasts can
        // refresh the panel by calling this method again.
        rvOptionMenu.setAdapter(new OptionMenuAdapter(getActivity(), menuObj,this));
    }

    /**
     * Resets calendarData to the construction-time day, or to today. Any later date change is
     * undone whenever this runs, for example from ReloadFoodHomeReceiver.
     */
    public void setUpView() {
        if (mCalender == null) {
            calendarData = Calendar.getInstance();
        } else {
            calendarData = mCalender;
        }
        initCalendar(calendarData);
        setData();
    }

    @Override
    public void onResume() {
        // On API 33 and above, RECEIVER_NOT_EXPORTED limits both receivers to broadcasts sent from
        // this app. Older levels use the two-argument overload, which has no such flag.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            getActivity().registerReceiver(foodHomeReceiver, intentReloadHome, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(broadcastReceiver, intentFilter);
            getActivity().registerReceiver(foodHomeReceiver, intentReloadHome);
        }
        super.onResume();
    }


    public void onPause() {
        super.onPause();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Tears down what onResume and initTimer set up. Removing timertask stops its once-a-second
     * rescheduling, which would otherwise keep touching the views of a destroyed fragment.
     */
    public void onDestroy() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException. The try
        // block ensures super.onDestroy is still reached in that case.
        try {
            getActivity().unregisterReceiver(broadcastReceiver);
            getActivity().unregisterReceiver(foodHomeReceiver);
            if (taskHandler != null)
                taskHandler.removeCallbacks(timertask);
        } catch (Exception e) {
        }
        super.onDestroy();
    }


    private void allInit(View mView) {
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited
                (getActivity(), 0,
                        ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("FoodSummary"
                                , "", "Food"));
        date_picker_container = mView.findViewById(R.id.date_picker_container);
        // Both filters are built here but only registered in onResume, so they must exist before
        // the first resume.
        intentFilter = new IntentFilter("BROADCAST_DATE_CHANGED");
        intentReloadHome = new IntentFilter(CommonEnviornment.BROADCAST_NEW_FOOD);

        rlPointerView = mView.findViewById(R.id.rlPointerView);
        ivPointerCross = mView.findViewById(R.id.ivPointerCross);
        ivPointerCross.setOnClickListener(this);
        rlPointerView.setOnClickListener(this);

        // The target pointer banner stays visible until the flag is saved. Both the close icon and
        // a tap on the banner itself save it.
        boolean targetPointerShow = CommonSharedPreferences.getTargetPointerShown(getActivity());
        if (targetPointerShow)
            rlPointerView.setVisibility(View.GONE);
        else rlPointerView.setVisibility(View.VISIBLE);

        rvOptionMenu = mView.findViewById(R.id.rvOptionMenu);
        rlFasting = mView.findViewById(R.id.rlFasting);
        txtFastingMsg = mView.findViewById(R.id.txtFastingMsg);
        rlTrackUrFast = mView.findViewById(R.id.rlTrackUrFast);
        rlFastingProgress = mView.findViewById(R.id.rlFastingProgress);
        rlFastingProgress.setOnClickListener(this);
        rlDefaultCircle = mView.findViewById(R.id.rlDefaultCircle);
        rlOptionMenu = mView.findViewById(R.id.rlOptionMenu);
        fasting_progress = mView.findViewById(R.id.fasting_progress);

        rlOptionMenu.setOnClickListener(this);
        broadcastReceiver = new DatePickerReceiver();
        foodHomeReceiver = new ReloadFoodHomeReceiver();
        // The picker is inflated without a parent and added by hand. removeAllViews first keeps a
        // recreated view from stacking a second picker in the container.
        scrollableDatePicker = (ScrollableDatePicker) LayoutInflater.from(getActivity()).inflate(R.layout.layout_date_picker_activities,
                null);
        date_picker_container.removeAllViews();
        date_picker_container.addView(scrollableDatePicker);
        iv_back = mView.findViewById(R.id.iv_back);

        thirtysixhour = mView.findViewById(R.id.thirtysixhour);
        thirteen_hour = mView.findViewById(R.id.thirteen_hour);
        sixteenhour = mView.findViewById(R.id.sixteenhour);
        eighteenhour = mView.findViewById(R.id.eighteenhour);
        twentyhour = mView.findViewById(R.id.twentyhour);
        thirteen_hour.setOnClickListener(this);
        sixteenhour.setOnClickListener(this);
        eighteenhour.setOnClickListener(this);
        twentyhour.setOnClickListener(this);
        thirtysixhour.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        //sync Reminders with the server
        ReminderUtil.syncRemindersWithServer(getActivity());

        // Loads reminders with reminderDeleteListener, whose add and delete callbacks rebuild the
        // options panel.
        ReminderUtil.fetchAllReminders(reminderDeleteListener,getActivity());

    }

    /**
     * Publishes the day to FoodUtils before moving the picker, so that setUpFastingView reads the
     * new date.
     */
    private void initCalendar(Calendar calendar) {
        FoodUtils.selectedDate = calendar;
        // The false argument is handed to ScrollableDatePicker unchanged; what it controls is
        // defined inside that widget.
        scrollableDatePicker.setSelectedDate(calendar.getTime(), false);
        setUpFastingView();
    }

    /**
     * The fasting card is shown only when the selected day is today. Past and future days hide it
     * without touching the timer.
     */
    private void setUpFastingView() {
        if (FoodUtils.isTodaysDate(FoodUtils.selectedDate)) {
            rlFasting.setVisibility(View.VISIBLE);
            setUpFastringProgress();
        } else {
            rlFasting.setVisibility(View.GONE);
        }
    }

    /**
     * A running fast in the local database shows the progress card and starts the timer. When no
     * fast is running, the "track your fast" prompt is shown instead.
     */
    private void setUpFastringProgress() {
        FastingModel fastModel = DatabaseHandler.getInstance(getActivity()).getRunningFast();
        if (fastModel != null) {
            rlFastingProgress.setVisibility(View.VISIBLE);
            rlTrackUrFast.setVisibility(View.GONE);
            fastingHours = fastModel.getFastingHours();
            initTimer();
        } else {
            rlFastingProgress.setVisibility(View.GONE);
            rlTrackUrFast.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Self-rescheduling tick. Each run updates the text, then posts itself again 1000 ms later,
     * until onDestroy removes it.
     */
    Runnable timertask = new Runnable() {
        @Override
        public void run() {
            // When the end time has passed, the card is forced to 100% and red text once, at the
            // moment fastCompleted changes to 2. After that, each tick only updates the
            // elapsed-time text.
            if (fastEndedTime < System.currentTimeMillis()) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (fastCompleted != 2) {
                            fasting_progress.setProgress(100);
                            txtFastingMsg.setTextColor(Color.RED);
                        }
                    }
                });
                fastCompleted = 2;
                convertToTimeShow();

            } else {
                convertToTimeShow();
            }

            taskHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Reads the running fast again and copies its start, end and length into fields for
     * convertToTimeShow. For a 16-hour fast, totalhtimemilli = 16 × 3,600,000 = 57,600,000.
     */
    private void initTimer() {
        FastingModel fastModel = DatabaseHandler.getInstance(getActivity()).getRunningFast();

        if (fastModel != null) {
            fastingHours = fastModel.getFastingHours();
            totalhtimemilli = fastModel.getFastingHours() * 60 * 60 * 1000;
            fastStartedTime = fastModel.getStartTime();
            fastEndedTime = fastModel.getEndTime();

            // A fast whose end time has already passed starts straight in the completed state, so
            // the first tick shows elapsed time since the start rather than a countdown.
            if (fastEndedTime < System.currentTimeMillis()) {
                System.currentTimeMillis();
                fastCompleted = 2;
                fasting_progress.setProgress(100);

                txtFastingMsg.setTextColor(Color.RED);
                taskHandler.postDelayed(timertask, 0);

            } else {
                taskHandler.postDelayed(timertask, 0);
                fastCompleted = 1;
            }
        }
    }

    /**
     * Builds the card text from the fast state. State 1 shows the time left and the percent
     * elapsed. State 2 shows the total time since the start and its percent of the target. State 0
     * leaves msg empty.
     */
    private void convertToTimeShow() {
        msg = "";
        if (fastCompleted == 1) {
            long diff = fastEndedTime - System.currentTimeMillis();
            // Percent of the fast already elapsed. Example: a 16-hour fast with 4 h left has diff
            // = 14,400,000, so 100 − 0.25 × 100 = 75.
            float timeRemain = 100 - ((1f * diff) / (float) totalhtimemilli) * 100;

            // Values under 5% are drawn as 1 instead of the true value.
            if (timeRemain < 5) {
                fasting_progress.setProgress(1);
            } else {
                fasting_progress.setProgress((int) timeRemain);

            }
            String rem = CommonMethods.roundToOneDigit((100 - (((float) diff / totalhtimemilli) * 100)));
            txtFastingMsg.setText("Fast Completed (" + rem + "%)");
            // Splits the remaining milliseconds into h:m:s. Hours are not wrapped at 24, so a
            // 36-hour fast can show 30:00:00.
            long diffSeconds = diff / 1000;
            long hours = diffSeconds / (60 * 60);
            long tempMin = diffSeconds % (60 * 60);
            long mins = tempMin / 60;
            long seconds = diffSeconds % 60;
            msg = CommonMethods.twoDigitString(hours) + ":" + CommonMethods.twoDigitString(mins) + ":" + CommonMethods.twoDigitString(seconds) + " hours  (" + rem + "%)";
        } else if (fastCompleted == 2) {
            // Elapsed time is measured from the start, so the percentage keeps growing past 100.
            // Example: a 16-hour fast started 20 h ago shows 125%.
            long diff = System.currentTimeMillis() - fastStartedTime;

            String rem = CommonMethods.roundToOneDigit((float) diff / totalhtimemilli * 100);
            txtFastingMsg.setText("Fast Completed (" + rem + "%)");
            long diffSeconds = diff / 1000;
            long hours = diffSeconds / (60 * 60);
            long tempMin = diffSeconds % (60 * 60);
            long mins = tempMin / 60;
            long seconds = diffSeconds % 60;
            msg = CommonMethods.twoDigitString(hours) + ":" + CommonMethods.twoDigitString(mins) + ":" + CommonMethods.twoDigitString(seconds) + " hours  (" + rem + "%)";
        }

        // The text set in each branch above is replaced here by msg on the UI thread, so msg is
        // what finally shows.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txtFastingMsg.setText(msg);
            }
        });

    }

    /**
     * Rebuilds the meal list and both summary pages for calendarData. If the day already has
     * "Fasting" entries, the fasting variant of the meal-type array is used.
     */
    private void setData() {
        ArrayList totalDuration = new ArrayList<>();
        totalDuration.addAll(FoodUtils.getFoodDashboardDataTime(getActivity(), FoodUtils.getRequestDate(calendarData.getTime(), "yyyy-MM-dd"), "Fasting"));
        if (!totalDuration.isEmpty())
            lstFood = Arrays.asList(getActivity().getResources().getStringArray(R.array.food_log_type_fasting));
        else
            lstFood = Arrays.asList(getActivity().getResources().getStringArray(R.array.food_log_type));

        rvFoodDashboard = (RecyclerView) mView.findViewById(R.id.rvFoodDashboard);
        // The date is passed as a yyyy-MM-dd string, and the adapter receives this fragment as its
        // add/skip click listener.
        rvFoodDashboard.setAdapter(new FoodTypeDashboardAdapter(getActivity(), lstFood, FoodUtils.getRequestDate(calendarData.getTime(), "yyyy-MM-dd"), this));

        ViewPager vpFoodDashboard = (ViewPager) mView.findViewById(R.id.vpFoodDashboard);
        TabLayout tabFoodDashboard = (TabLayout) mView.findViewById(R.id.tabFoodDashboard);
        // A new pager adapter with fresh TargetNutritionSummary and FoodNutritionSummaryFragment
        // pages is made on each call, using the child fragment manager.
        FoodPagerAdapter adapter = new FoodPagerAdapter(getChildFragmentManager());
        adapter.add(new TargetNutritionSummary(), "");
        adapter.add(new FoodNutritionSummaryFragment(), "");
        vpFoodDashboard.setAdapter(adapter);
        tabFoodDashboard.setupWithViewPager(vpFoodDashboard);
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // Only a selection, not a deselection, changes state. The FoodUtils meal data and food
        // type are cleared first, so no entry in progress carries over to another day.
        if (selected) {
            FoodUtils.clearData();
            FoodUtils.foodType = "";
            widget.invalidateDecorators();
            calendarData = date.getCalendar();
            FoodUtils.selectedDate = calendarData;
            setUpFastingView();
            checkCurrentDate = CustomDateFormat.getDateDdMmmYyyy().format(date.getDate()).toUpperCase();
            CalendarDay cal1 = new CalendarDay();
            CommonMethods.printLog("e", "GCMIntentService", "Click " + CommonMethods.getDateSelected(date));
            CommonMethods.printLog("e", "GCMIntentService", "Current " + CommonMethods.getDateSelected(cal1));
            // This adapter is replaced straight away by the one that setData builds a few lines
            // below.
            rvFoodDashboard.setAdapter(new FoodTypeDashboardAdapter(getActivity(), lstFood, FoodUtils.getRequestDate(calendarData.getTime(), "yyyy-MM-dd"), this));
            setData();
        }
    }

    @Override
    public void onAddClickListner(int pos) {
        callNextFragment(pos);

    }

    /**
     * Sends a meal tap either to the camera flow or to food search. The label must be exactly
     * "Breakfast", "Lunch", "Snacks" or "Dinner"; any other entry does nothing.
     */
    private void callNextFragment(int pos) {
        FoodUtils.clearData();
        FoodUtils.selectedDate = calendarData;
        setUpFastingView();
        switch ((String) lstFood.get(pos)) {
            case "Breakfast":
                // The meal's default time is written into FoodUtils.selectedDate before either
                // screen opens, so that screen inherits it.
                setDefaultTimeToCalender((String) lstFood.get(pos));
                if (FoodUtils.isCameraShown(calendarData) && FoodUtils.getType(FoodUtils.MEALTYPE.BREAKFAST).equals(FoodUtils.MEALTYPE.BREAKFAST))
                    callFoodLogCamerafragment(pos);
                else {
                    ((FoodRevampActivity) getActivity()).isCameraVisible = false;
                    ((FoodRevampActivity) getActivity()).callFoodSearchFragment((String) lstFood.get(pos),false,"","","","",false,null);
                }
                break;

            case "Lunch":
                setDefaultTimeToCalender((String) lstFood.get(pos));
                if (FoodUtils.isCameraShown(calendarData) && FoodUtils.getType(FoodUtils.MEALTYPE.LUNCH).equals(FoodUtils.MEALTYPE.LUNCH))
                    callFoodLogCamerafragment(pos);
                else {
                    ((FoodRevampActivity) getActivity()).isCameraVisible = false;
                    ((FoodRevampActivity) getActivity()).callFoodSearchFragment((String) lstFood.get(pos),false,"","","","",false,null);
                }
                break;

            case "Snacks":
                setDefaultTimeToCalender((String) lstFood.get(pos));
                // Unlike the other meals, Snacks needs only FoodUtils.isCameraShown and skips the
                // getType comparison.
                if (FoodUtils.isCameraShown(calendarData))
                    callFoodLogCamerafragment(pos);
                else {
                    ((FoodRevampActivity) getActivity()).isCameraVisible = false;
                    ((FoodRevampActivity) getActivity()).callFoodSearchFragment((String) lstFood.get(pos),false,"","","","",false,null);
                }
                break;
            case "Dinner":
                setDefaultTimeToCalender((String) lstFood.get(pos));
                if (FoodUtils.isCameraShown(calendarData) && FoodUtils.getType(FoodUtils.MEALTYPE.DINNER).equals(FoodUtils.MEALTYPE.DINNER))
                    callFoodLogCamerafragment(pos);
                else {
                    ((FoodRevampActivity) getActivity()).isCameraVisible = false;
                    ((FoodRevampActivity) getActivity()).callFoodSearchFragment((String) lstFood.get(pos),false,"","","","",false,null);
                }
                break;
        }
    }

    /*
     *  Checks current time and select default date-time on calendar.
     *
     * @param mealType: Breakfast, Lunch, Snacks, Dinner
     * */
    private void setDefaultTimeToCalender(String mealType) {
        // Starts from the chosen day. When FoodUtils.selectedDate is the same object as
        // calendarData, this line has no effect, and the result written at the end also changes
        // calendarData.
        FoodUtils.selectedDate.setTimeInMillis(calendarData.getTimeInMillis());

        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.clear();
        currentCalendar.setTime(new Date());
        int currentHour = currentCalendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = currentCalendar.get(Calendar.MINUTE);

        // cal holds today's date with the current clock time. selectedCal, built afterwards, holds
        // the chosen date with a clock time at least as late. selectedCal.before(cal) is therefore
        // true only for an earlier calendar day.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR));
        cal.set(Calendar.DAY_OF_MONTH, currentCalendar.get(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.MONTH, currentCalendar.get(Calendar.MONTH));

        Calendar selectedCal = Calendar.getInstance();
        selectedCal.set(Calendar.YEAR, FoodUtils.selectedDate.get(Calendar.YEAR));
        selectedCal.set(Calendar.MONTH, FoodUtils.selectedDate.get(Calendar.MONTH));
        selectedCal.set(Calendar.DAY_OF_MONTH, FoodUtils.selectedDate.get(Calendar.DAY_OF_MONTH));

        // anyCal starts from the chosen day and its hour and minute. Each meal case then
        // overwrites the hour and minute.
        Calendar anyCal = Calendar.getInstance();
        anyCal.set(Calendar.YEAR, FoodUtils.selectedDate.get(Calendar.YEAR));
        anyCal.set(Calendar.MONTH, FoodUtils.selectedDate.get(Calendar.MONTH));
        anyCal.set(Calendar.DAY_OF_MONTH, FoodUtils.selectedDate.get(Calendar.DAY_OF_MONTH));
        anyCal.set(Calendar.HOUR_OF_DAY, FoodUtils.selectedDate.get(Calendar.HOUR_OF_DAY));
        anyCal.set(Calendar.MINUTE, FoodUtils.selectedDate.get(Calendar.MINUTE));

        switch (mealType) {
            case "Breakfast":
                // Past day: a fixed 08:00 is used. Today or a future day: the current time is used
                // when it is before noon or exactly 12:00. Example: 10:30 gives 10:30, and 14:00
                // gives 08:00.
                if (selectedCal.before(cal)) {
                    anyCal.set(Calendar.HOUR_OF_DAY, 8);
                    anyCal.set(Calendar.MINUTE, 0);
                } else if ((currentHour >= 0 && currentHour < 12) || (currentHour == 12 && currentMinute <= 0)
                        || (currentHour < 8)) {
                    anyCal.set(Calendar.HOUR_OF_DAY,  currentHour);
                    anyCal.set(Calendar.MINUTE,  currentMinute);
                } else {
                    anyCal.set(Calendar.HOUR_OF_DAY, 8);
                    anyCal.set(Calendar.MINUTE, 0);
                }
                break;
            case "Lunch":
                // Lunch uses 13:00 for past days. Otherwise the current time is kept up to 15:00,
                // so 14:20 stays 14:20, while 16:05 becomes 13:00.
                if (selectedCal.before(cal)) {
                    anyCal.set(Calendar.HOUR_OF_DAY, 13);
                    anyCal.set(Calendar.MINUTE, 0);
                } else if ((currentHour >= 11 && currentHour < 15) || (currentHour == 15 && currentMinute <= 0)
                        || (currentHour < 11)) {
                    anyCal.set(Calendar.HOUR_OF_DAY, currentHour);
                    anyCal.set(Calendar.MINUTE,  currentMinute);
                } else {
                    anyCal.set(Calendar.HOUR_OF_DAY, 13);
                    anyCal.set(Calendar.MINUTE, 0);
                }
                break;
            case "Snacks":
                // Snacks uses 17:00 for past days. Otherwise the current time is kept up to 19:00,
                // so 18:10 stays 18:10, while 21:00 becomes 17:00.
                if (selectedCal.before(cal)) {
                    anyCal.set(Calendar.HOUR_OF_DAY, 17);
                    anyCal.set(Calendar.MINUTE, 0);
                } else if ((currentHour >= 17 && currentHour < 19) || (currentHour == 19 && currentMinute <= 0)
                        || (currentHour < 17)) {
                    anyCal.set(Calendar.HOUR_OF_DAY, currentHour);
                    anyCal.set(Calendar.MINUTE, currentMinute);
                } else {
                    anyCal.set(Calendar.HOUR_OF_DAY, 17);
                    anyCal.set(Calendar.MINUTE, 0);
                }
                break;
            case "Dinner":
                // Dinner uses 20:00 for past days. For today and later, the current hour is always
                // 0 to 23, which matches the first two tests, so the current time is kept.
                if (selectedCal.before(cal)) {
                    anyCal.set(Calendar.HOUR_OF_DAY, 20);
                    anyCal.set(Calendar.MINUTE, 0);
                } else if ((currentHour >= 20 && currentHour < 24) || (currentHour == 24 && currentMinute <= 0)
                        || (currentHour < 20)) {
                    anyCal.set(Calendar.HOUR_OF_DAY, currentHour);
                    anyCal.set(Calendar.MINUTE, currentMinute);
                } else {
                    anyCal.set(Calendar.HOUR_OF_DAY, 20);
                    anyCal.set(Calendar.MINUTE, 0);
                }
                break;
        }

        // clear() resets every field, seconds and milliseconds included, before setTime copies
        // anyCal's full time.
        FoodUtils.selectedDate.clear();
        FoodUtils.selectedDate.setTime(anyCal.getTime());
    }

    /**
     * Any open wait dialog is dismissed before a new one is made, so only one is shown.
     */
    private void showProgressBar() {
        if (mPleaseWaitDialog != null)
            mPleaseWaitDialog.dismiss();
        mPleaseWaitDialog = new PleaseWaitDialog(getActivity(), "" + getString(R.string.progressMessage));
        mPleaseWaitDialog.show();
    }

    /**
     * Guarded by getActivity() because the network callback can arrive after the fragment has
     * detached.
     */
    private void dismissProgressBar() {
        try {
            if (getActivity() != null) {
                if (mPleaseWaitDialog != null && mPleaseWaitDialog.isShowing())
                    mPleaseWaitDialog.dismiss();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1414 is the request code used for the notification permission in onMenuClick. Only a
        // grant on the first result opens the reminder editor; a denial does nothing.
        if(requestCode == 1414 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callReminderActivity();
        }
    }

    /**
     * Asks the host activity for camera permissions. On a grant, the camera logger opens for the
     * tapped meal; otherwise it falls back to food search. The callback is ignored if the fragment
     * has detached.
     */
    private void callFoodLogCamerafragment(int pos) {
        ((FoodRevampActivity) getActivity()).checkPermissionsFromFragment(true, new IPermissionResult() {
            @Override
            public void onPermissionResult(boolean isAllPermissionGranted) {
                if (getActivity() != null)
                    if (isAllPermissionGranted) {
                        ((FoodRevampActivity) getActivity()).isCameraVisible = true;
                        ((FoodRevampActivity) getActivity()).callFoodLogCamerafragment(0, false, (String) lstFood.get(pos), false, false, null);
                    } else {
                        try {
                            ((FoodRevampActivity) getActivity()).isCameraVisible = false;
                            ((FoodRevampActivity) getActivity()).callFoodSearchFragment((String) lstFood.get(pos),false,"","","","",false,null);
                        } catch (Exception e) {
                        }
                    }
            }
        });
    }

    @Override
    public void onSkippedClick(int pos) {
        callSkipDialog((String) lstFood.get(pos));
    }

    /**
     * An open skip dialog is dismissed before a new one replaces it, so taps on two meals never
     * stack dialogs.
     */
    private void callSkipDialog(final String foodType) {
        if (skipDialog != null)
            if (skipDialog.isShowing())
                skipDialog.dismiss();

        skipDialog = new FoodDialogShow().showTwoButtonAlertDialog(getActivity(),
                "Skip " + foodType.toLowerCase(),
                "Do you want to skip your " + foodType.toLowerCase() + "?",
                "Cancel",
                "Skip", new IDeleteDialogClick() {
                    @Override
                    public void onPositiveClick() {
                        callFoodLogApi(foodType);
                    }

                    @Override
                    public void onNegativeClick() {
                        skipDialog.dismiss();
                    }
                });
        if (!skipDialog.isShowing())
            skipDialog.show();
    }

    /**
     * Logs a skipped meal: an "I Skipped" entry with an empty food list, timed by
     * setDefaultTimeToCalender. The wait dialog is dismissed and the dashboard rebuilt whether or
     * not the network is available.
     */
    public void callFoodLogApi(String foodType) {
        showProgressBar();
        /*clear and initialize in FoodUtils class*/
        FoodUtils.clearData();
        // Runs after clearData so that the default time lands in the freshly reset FoodUtils state
        // before the request date and time strings are formatted from it.
        setDefaultTimeToCalender(foodType);
        FoodUtils.foodType = foodType;

        new FoodLogApiManager().createPostJsonArray(getActivity(), "I Skipped",
                FoodUtils.getRequestDate(FoodUtils.selectedDate.getTime(), "yyyy-MM-dd HH:mm:ss"),
                FoodUtils.getRequestDate(FoodUtils.selectedDate.getTime(), "HH:mm:ss"),
                new ArrayList<>(), FoodUtils.selectedDate,
                new FoodLogApiManager.IFoodLogAdd() {
                    @Override
                    public void onFoodLogAdd(final String foodId, final long startTime) {
                        if (CommonMethods.isNetworkAvailable(getActivity())) {
                            // When online, the local entry identified by foodId and startTime is
                            // also sent as a skip. The screen refreshes only after the server
                            // callback.
                            new FoodLogApiManager().sendFoodToServerTaskForSkip(getActivity(), foodId, startTime + "", new FoodLogApiManager.ISkipLog() {
                                @Override
                                public void onSkipLog() {
                                    dismissProgressBar();
                                    setData();
                                }
                            });
                        } else {
                            dismissProgressBar();
                            setData();
                        }
                    }
                });
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            ((FoodRevampActivity) getActivity()).onBackPressed();
        }else if (id == R.id.txtViewInsights) {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited
                    (getActivity(), 0,
                            ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("FoodNutrientInsights"
                                    , "", "Food"));
            // Insights navigation is driven entirely by the cached menu JSON. FSN and FSSN pass
            // through Integer.parseInt, so a non-numeric value throws NumberFormatException.
            Gson gson = new Gson();
            String dataJSON = (String) CommonMethods.getPreferences(getActivity(), "foodLogMenus",
                    2);
            FetchAppVersionResponse response = gson.fromJson(dataJSON, FetchAppVersionResponse.class);
            // Without a cached menu holding data.foodInsights.onTap, the tap is ignored.
            if (response == null || response.getData() == null || response.getData().getFoodInsights() == null
                    || response.getData().getFoodInsights().getOnTap() == null) {
                return;
            }
            OnTap obj = response.getData().getFoodInsights().getOnTap();
            Log.i("FoodInsights", "FSSN:" + obj.getFSSN() + "  FSN:" + obj.getFSN() + " FAI:" + obj.getFAI().toString());
            // The FAI payload is stamped with type "Food" and the dashboard date as yyyy-MM-dd
            // before being serialised to JSON for AppNavigation.
            obj.getFAI().setType("Food");
            String info = FoodUtils.getRequestDate(calendarData.getTime(), ("yyyy-MM-dd"));
            obj.getFAI().setText(info);
            AppNavigation.getAppNavigationScreen(getActivity(), true, 800, Integer.parseInt(obj.getFSN()), Integer.parseInt(obj.getFSSN()), "", new Gson().toJson(obj.getFAI()),
                    false,
                    new Gson().toJson(obj.getFAI()));
        } else if(id == R.id.txtDate) {
            callBottomsheetDateTimer();
        } else if(id == R.id.rlOptionMenu) {
            rlOptionMenu.setVisibility(View.GONE);
        } else if(id == R.id.thirteen_hour) {
            // Each preset icon opens the fasting screen with its hour count: 13, 20, 18, 36 or 16.
            moveToFasting(1 * 13);
        } else if(id == R.id.twentyhour) {
            moveToFasting(1 * 20);
        } else if(id == R.id.eighteenhour) {
            moveToFasting(1 * 18);
        } else if(id == R.id.thirtysixhour) {
            moveToFasting(1 * 36);
        } else if(id == R.id.sixteenhour) {
            moveToFasting(1 * 16);
        } else if(id == R.id.rlFastingProgress) {
            // Reopens the running fast's length. fastingHours is 0 when no running fast has been
            // loaded, and the tap is then ignored.
            if (fastingHours != 0)
                moveToFasting(1 * fastingHours);
        } else if(id == R.id.ivPointerCross) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0,"Food",
                    ClevertapFirebaseAnalyticsUtils.getTargetNutriHashMap("Food",AnalyticsConstants.EditNoteCancel,
                    "",AnalyticsConstants.EditNoteCancel,"","FoodSummary",
                    CommonSharedPreferences.getAppStartFromValue(getActivity(),"app_start_from")));
            // Persists the dismissal, so allInit hides the pointer banner on later visits.
            CommonSharedPreferences.setTargetPointerShown(getActivity(), true);
            rlPointerView.setVisibility(View.GONE);
        } else if(id == R.id.rlPointerView) {
            callCalorieIntakeActivity();
        }

    }

    public void callCalorieIntakeActivity() {
        CommonSharedPreferences.setTargetPointerShown(getActivity(), true);
        rlPointerView.setVisibility(View.GONE);
        getActivity().startActivity(new Intent(getActivity(), CalorieIntakeActivity.class));
    }

    /**
     * The picked date is written into calendarData in place, then reapplied through initCalendar
     * and setData, which refreshes the picker, the fasting card and the lists.
     */
    private void callBottomsheetDateTimer() {
        DatePickerBottomSheet bottomSheet = DatePickerBottomSheet.newInstance();
        bottomSheet.setOnDateTimeSelectedListener(new DatePickerBottomSheet.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(String formattedDateTime, Date date) {
                calendarData.setTime(date);
                initCalendar(calendarData);
                setData();
            }
        });
        bottomSheet.show(getActivity().getSupportFragmentManager(), bottomSheet.getTag());
    }

    /**
     * The actionView null check makes the menu inflate once. Later calls leave the existing action
     * view and its click listener in place.
     */
    public void onCreateToolbarMenu(Menu menu, MenuInflater inflater) {
        if (actionView == null) {
            MenuInflater mMenuInflater = getActivity().getMenuInflater();
            mMenuInflater.inflate(R.menu.food_menu, menu);
            final MenuItem menuItem = menu.findItem(R.id.toggle_item);
            actionView = menuItem.getActionView();
            // The options icon lives in a custom action view, so its own listener opens the panel.
            // A tap on rlOptionMenu closes it again in onClick.
            ImageView imageView = (ImageView) actionView.findViewById(R.id.ivOption);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rlOptionMenu.getVisibility() != View.VISIBLE) {
                        rlOptionMenu.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Returns true after handling the toggle item. Any other item goes to the default
     * onOptionsItemSelected.
     */
    public boolean onToolbarMenuAction(MenuItem item) {
        if (item.getItemId() == R.id.toggle_item) {
            if (rlOptionMenu.getVisibility() != View.VISIBLE) {
                rlOptionMenu.setVisibility(View.VISIBLE);
            }
            return true;
        } else return super.onOptionsItemSelected(item);
    }

    public void onUpNavigation() {
        ((FoodRevampActivity) getActivity()).onBackPressed();
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setNavigationListener(this);
        setNavigationListener(this);
        updateToolbarViews();
        setUpToolBarWithSubscription();

    }

    /**
     * Sets the plain title first. getSubscriptionText replaces it with a subtitled toolbar only
     * when a parsable end date is stored.
     */
    private void setUpToolBarWithSubscription() {
        setToolbar(NAVTYPE.BACK,"NutriGenius");
        getSubscriptionText();
    }



    /**
     * Builds the toolbar subtitle and call-to-action text from the stored end date. It returns the
     * subtitle, which is empty when there is no date, when parsing fails, or when no case sets it.
     */
    public String getSubscriptionText() {
        String subscriptionDate = (String) CommonMethods.getPreferences(getActivity(), "KEY_END_DATE_NUTRIGENIUS",
                2);
        boolean isNutriTrialUser = (boolean) CommonMethods.getPreferences(getActivity(), "KEY_IS_NUTRIGENIUS_TRIAL",
                0);

        int textColor = R.color.coal;
        String subText = "";
        if (!subscriptionDate.isEmpty()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date userEndDay = simpleDateFormat.parse(subscriptionDate);
                Calendar todayDate = Calendar.getInstance();
                Calendar todayDate1 = Calendar.getInstance();
                todayDate1.setTime(userEndDay);
                long diff = todayDate1.getTimeInMillis() - todayDate.getTimeInMillis(); //result in millis
                // Integer division truncates toward zero. 36 h left gives 1 day, and both 20 h
                // left and 20 h past give 0, which shows the "today" text.
                long diffDays = diff / (24 * 60 * 60 * 1000);
                String coachId = CommonSharedPreferences.getCoachId(getActivity());
                String ctaText = "";

                // A user with an assigned coach (non-empty and not "0") never sees the buy or
                // renew button, whatever the date.
                if (!coachId.isEmpty() && !coachId.equals("0")) {
                    setNutrigeniusButtonVisibility(false);
                }
                else if(isNutriTrialUser){
                    setNutrigeniusButtonVisibility(true);
                    ctaText = "Buy NutriGenius";
                    if(diffDays == 0L){
                        subText = "Free trial ends today";
                        textColor = R.color.red;
                    }else{
                        subText = "Trial "+diffDays+getDayTitle(diffDays)+" left";
                        textColor = R.color.coal;
                    }

                }
                else if(diffDays <= 7 && (coachId.isEmpty() || coachId.equals("0"))){
                    setNutrigeniusButtonVisibility(true);
                    ctaText = "Renew Now";
                    if (diffDays == 0L) {
                        subText = "Ends today";
                        textColor = R.color.red;
                    } else {
                        subText = diffDays+getDayTitle(diffDays)+" left";
                        textColor = R.color.coal;
                    }
                }else{
                    setNutrigeniusButtonVisibility(false);
                }
                // Not reached when parsing throws, in which case the title from
                // setUpToolBarWithSubscription stays.
                setToolbar(NAVTYPE.BACK,"NutriGenius",subText,ctaText,textColor);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return subText;
    }

    /**
     * Picks the singular only for exactly 1, so 0 or 3 give text such as "Trial 3 days left".
     */
    private String getDayTitle(long days) {
        if( days == 1 ){
            return " day";
        } else {
            return " days";
        }
    }


    /**
     * On a new-food broadcast, it forwards "RELOAD_HOME_FEED" through LocalBroadcastManager, then
     * rebuilds the day view and the options panel. setUpView returns to the construction-time day
     * or today.
     */
    public class ReloadFoodHomeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent reloadIntent = new Intent("RELOAD_HOME_FEED");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(reloadIntent);
            setUpView();
            setOptionMenu();
        }
    }

    /**
     * Expects a "date_changed" extra in dd-MM-yyyy form. Intents without it, and strings that fail
     * to parse to a date, leave the screen unchanged.
     */
    public class DatePickerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.hasExtra("date_changed")) {
                String date_changed_str = intent.getStringExtra("date_changed");
                Date date_changed = DateTimeUtils.convertStringToDate(date_changed_str, "dd-MM-yyyy");
                if (date_changed != null) {
                    // A new Calendar is made here rather than mutating calendarData, so the
                    // previous day's Calendar object is left as it was.
                    calendarData = Calendar.getInstance();
                    calendarData.setTime(date_changed);
                    FoodUtils.selectedDate = calendarData;
                    setUpFastingView();
                    initCalendar(calendarData);
                    FoodUtils.foodType = "";
                    checkCurrentDate = CustomDateFormat.getDateDdMmmYyyy().format(date_changed).toUpperCase();
                    Date date = Calendar.getInstance().getTime();
                    String currentDate = CustomDateFormat.getDateDdMmmYyyy().format(date).toUpperCase();
                    if (checkCurrentDate.equalsIgnoreCase(currentDate)) ;
                    setData();
                }
            }
        }
    }

    /**
     * Adding or deleting a reminder rebuilds the options panel. Editing one changes nothing here.
     */
    private final ReminderAddEditDeleteListener reminderDeleteListener = new ReminderAddEditDeleteListener() {
        @Override
        public void onReminderDeleted(String reminderTitle) {
            setOptionMenu();
        }

        @Override
        public void onReminderAdded(String reminderTitle,Context context) {
            setOptionMenu();
        }

        @Override
        public void onReminderEdited(String oldReminderTitle, String currentReminderTitle) {
        }
    };

    /**
     * Entries are matched by their display text, ignoring case. Each navigating branch parses
     * onTap's FSN and FSSN with Integer.parseInt. "Subscription" navigates without closing the
     * options panel.
     */
    @Override
    public void onMenuClick(int pos, Menus obj) {
        if( obj.getText().equalsIgnoreCase("Info") ) {
            rlOptionMenu.setVisibility(View.GONE);
            OnTap onTap = obj.getOnTap();
            FAI fai = onTap.getFAI();
            Log.d("FAIFood", onTap.getFSSN() + ":" + onTap.getFAI().getApiUrl());
            AppNavigation.getAppNavigationScreen(getActivity(), true, Integer.parseInt(onTap.getFSN()), Integer.parseInt(onTap.getFSSN()),
                    "",  onTap.getFAI().getAdditionalId(), false,
                    new Gson().toJson(fai));
        }else if( obj.getText().equalsIgnoreCase("Monthly Insights") ) {
            rlOptionMenu.setVisibility(View.GONE);
            OnTap onTap = obj.getOnTap();
            FAI fai = onTap.getFAI();
            AppNavigation.getAppNavigationScreen(getActivity(), true, Integer.parseInt(onTap.getFSN()), Integer.parseInt(onTap.getFSSN()),
                    "",  onTap.getFAI().getAdditionalId(), false,
                    new Gson().toJson(fai));
        } else if( obj.getText().equalsIgnoreCase("My Foods") ) {
            rlOptionMenu.setVisibility(View.GONE);
            OnTap onTap = obj.getOnTap();
            FAI fai = onTap.getFAI();
            AppNavigation.getAppNavigationScreen(getActivity(), true, Integer.parseInt(onTap.getFSN()), Integer.parseInt(onTap.getFSSN()),
                    "",  onTap.getFAI().getAdditionalId(), false,
                    new Gson().toJson(fai));
        }else if( obj.getText().equalsIgnoreCase("My Food Diary") ) {
            shouldReloadFragment = true;
            rlOptionMenu.setVisibility(View.GONE);
            OnTap onTap = obj.getOnTap();
            FAI fai = onTap.getFAI();
            // The diary payload is stamped with the food view type and the dashboard date, so the
            // diary opens on the same day.
            fai.setType(""+ActivitiesListScreen.Companion.getVIEW_TYPE_FOOD());
            String info = FoodUtils.getRequestDate(calendarData.getTime(), ("yyyy-MM-dd"));
            fai.setText(info);
            AppNavigation.getAppNavigationScreen(getActivity(), true, Integer.parseInt(onTap.getFSN()), Integer.parseInt(onTap.getFSSN()),
                    "",  onTap.getFAI().getAdditionalId(), false,
                    new Gson().toJson(fai));
        }else if( obj.getText().equalsIgnoreCase("Reminder") ) {
            rlOptionMenu.setVisibility(View.GONE);
            // Without notification permission, the request uses code 1414, and
            // onRequestPermissionsResult opens the reminder editor after a grant.
            if( ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 1414);
            }else {
                callReminderActivity();
            }
        }else if( obj.getText().equalsIgnoreCase("Subscription") ) {
            OnTap onTap = obj.getOnTap();
            FAI fai = onTap.getFAI();
            AppNavigation.getAppNavigationScreen(getActivity(), true, Integer.parseInt(onTap.getFSN()), Integer.parseInt(onTap.getFSSN()),
                    "",  onTap.getFAI().getAdditionalId(), false,
                    new Gson().toJson(fai));
        }
    }

    /**
     * Opens the update screen for the first stored reminder. If there are none, nothing happens.
     */
    public void callReminderActivity(){
        List<Reminder> reminders = Database.getAll();
        if(reminders != null && !reminders.isEmpty())
        {
            Intent createIntent = new Intent(getActivity(), CreateOrUpdateReminder.class);
            createIntent.putExtra("for", "update");
            createIntent.putExtra("alarm", reminders.get(0));
            startActivity(createIntent);
        }
    }

    /**
     * The fasting screen receives the target hours under the "fasting_count" extra.
     */
    private void moveToFasting(int fastingCount) {
        Intent fastingIntent = new Intent(getActivity(), FastingActivity.class);
        fastingIntent.putExtra("fasting_count",fastingCount);
        startActivity(fastingIntent);
    }
}
