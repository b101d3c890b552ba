package com.galridex.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.galridex.activities.KarmaActivity;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.doctor.model.AxisActiveWeekApiModel;
import com.galridex.fragments.HeartRateDialogFragment;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.home.model.HUDConfig;
import com.galridex.models.AppNavigationModel;
import com.galridex.models.ProfileData;
import com.galridex.models.entrypoints.EntryPoint;
import com.galridex.models.goqiicash.GalriDexCashData;
import com.galridex.models.goqiicash.GalriDexCashResponse;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.FAI;
import com.galridex.widgets.swipestack.SwipeStack;

import core.app.adapter.CardSectionAdapter;
import core.app.analytics.AnalyticsTracker;
import core.app.data.DataManager;
import core.app.helper.ActivityUtils;
import core.app.helper.CardActionHandler;
import core.app.helper.DateUtils;
import core.app.home.adapter.EntryPointAdapter;
import core.app.home.adapter.ExpandableHomeAdapter;
import core.app.home.callback.HomeCallbacks;
import core.app.navigation.Navigation;
import core.app.util.AppConfig;
import core.app.util.AppUtils;
import core.app.util.SessionUtils;
import core.network.ApiManager;
import core.network.ApiRequestType;
import core.storage.local.home.HomeDataSource;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import http.HttpResponse;

public class HomeFragment extends HomeBaseTabFragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, HeartRateDialogFragment.Callback, SwipeStack.SwipeListener, HomeCallbacks.ScreenStateListener {

    public boolean hudTapped;
    public static final String TAG = HomeFragment.class.getSimpleName();

    public ImageView headerIcon;
    public IntentFilter updateFilter;
    public boolean bandConnected;
    public DateChangeListener callbacks;
    public HomeBaseTabActivity homeActivity;
    public String selectedDateString;
    public boolean isFirstLoad = true;
    public String macId;
    public int sleepPercent;
    public NumberPicker datePicker;
    public String cachedString;
    public String firmwareVersion;
    public boolean hasPendingSync;
    public RecyclerView cardsRecyclerView;
    public CardSectionAdapter bottomCardAdapter, topCardAdapter;
    public ArrayList<Card> cards, topCards;
    public HUDConfig.HudProperty bannerProperty, hudProperty;

    public boolean autoRefresh = true;
    public ImageView ivPreviousData;
    public ImageView ivNextData;
    public int progressIndex, pageIndex;
    public EntryPointAdapter adapter2;

    public DataManager dataManager;
    public HomeDataSource databaseHelper;

    public HomeBroadcastReceiver broadcastReceiver;
    public Window activityWindow;
    public Rect visibleRect;

    public View rootView;
    public TextView titleText;
    public RecyclerView feedRecyclerView;
    public RecyclerView bottomRecyclerView;
    public Calendar calendar;
    public final CardSectionAdapter.CardAdapterListener cardAdapterListener;
    public final View.OnLayoutChangeListener layoutChangeListener;
    public SwipeStack swipeStack;
    public List<com.galridex.models.Card> cards2;
    public ExpandableHomeAdapter cardsAdapter;
    public HomeLoadTask homeLoadTask;

    public boolean isLoading;
    public boolean isRefreshing = false;
    public boolean dateChanged;
    public boolean isLatestDate = false;

    public CardActionReceiver cardReceiver;

    public final void fetchWeeklySteps() {
        if (AppUtils.isOnline(getActivity())) {
            Map<String, Object> weeklySteps = ApiManager.getInstance().getParams();
            weeklySteps.put("weekNumber", 0);

            if (getActivity() == null) return;

            // The application context is passed, so the request is not bound to the activity
            // instance.
            ApiManager.getInstance().request(getActivity().getApplicationContext(), weeklySteps, ApiRequestType.FETCH_WEEKLY_STEPS, new ApiManager.ApiCallback() {
                @Override
                public void onSuccess(ApiRequestType apiRequestType, HttpResponse response) {
                    AxisActiveWeekApiModel activeWeek = (AxisActiveWeekApiModel) response.body();
                    if (activeWeek != null) {
                        if (activeWeek.getCode() == 200) {
                            AxisActiveWeekApiModel.AxisActiveWeekData weekData = activeWeek.getData();
                            if (weekData != null) {
                                // Locale.ENGLISH fixes comma grouping regardless of device locale,
                                // e.g. 70000 becomes "70,000". This formatted string is what
                                // calculatePercent receives.
                                HomeFragment.setStepsText(HomeFragment.this, NumberFormat.getNumberInstance(Locale.ENGLISH).format(weekData.getStepsrecorded()));
                                HomeFragment fragment = HomeFragment.this;
                                // Progress is measured against a fixed target of "70000" steps and
                                // then stored under key_axis_progress.
                                HomeFragment.setProgressText(fragment, AppUtils.calculatePercent(HomeFragment.getStepsText(fragment), "70000"));
                                AppUtils.savePref(getContext(), "key_axis_progress", HomeFragment.getProgressText(HomeFragment.this));
                            }
                        }
                    }
                }

                // Failures are ignored, and the last saved progress stays in place.
                @Override
                public void onFailure(ApiRequestType apiRequestType, HttpResponse response) {
                }
            });
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.no_Internet_connection));
        }
    }

    public final void openSubscription() {
        FAI fai = new FAI();
        fai.setType("subscription");
        Navigation.open(getActivity(), false, 140, 0, "", "",
                false, new Gson().toJson(fai));
    }

    /**
     * broadcastReceiver and updateFilter must be created before this runs; onCreateView builds
     * both immediately before calling it.
     */
    public final void registerUpdateReceiver() {

        getActivity().registerReceiver(broadcastReceiver, updateFilter);
    }

    /**
     * Register broadcast receiver for card actions
     */
    public final void registerCardReceiver() {
        // Registered in onCreate and unregistered in onDestroy, so card broadcasts are received
        // for the fragment's whole lifetime, even when its view is gone.
        IntentFilter filter = new IntentFilter();
        filter.addAction("card_action_navigate");
        filter.addAction("card_action_none");
        filter.addAction("card_action_skip");
        filter.addAction("card_action_read_now");
        filter.addAction("card_action_read_later");
        filter.addAction("card_action_refresh");
        filter.addAction("card_action_dismiss");
        filter.addAction("card_action_player");
        filter.addAction("card_action_invalid");
        filter.addAction("card_action_already_display");
        filter.addAction("card_action_type_share");
        filter.addAction("card_action_show_dynamic_cards");
        filter.addAction("card_action_call_api");
        filter.addAction("card_action_call_api_navigation");
        filter.addAction("card_action_filter_download_old_data");
        filter.addAction("card_action_filter_share_with_galridex_social");

        getActivity().registerReceiver(cardReceiver, filter);
    }

    public final Calendar parseDateToCalendar(String date, String pattern) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(DateUtils.toMillis(date, pattern));
        return cal;
    }

    /**
     * Reloads the data of the selected date, or of today when no date is selected.
     */
    public void refreshHomeData(int cardPage, boolean fetchFeed) {
        // Marks the next load as a first load and falls back to today when no date has been chosen
        // yet.
        isFirstLoad = true;
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        startDataLoad(calendar.getTime(), cardPage, fetchFeed);
        refreshAdapter();
    }

    public final String formatDate(String format, long toMillis) {
        return DateUtils.format(toMillis, format);
    }

    /**
     * Requires calendar and topCardAdapter to exist and the host to be a HomeBaseTabActivity. The
     * calendar is updated first so the adapter, the load and the activity all see the new date.
     */
    public void setSelectedDate(Date date) {
        calendar.setTime(date);
        topCardAdapter.setCalendar(calendar);
        loadDataForDate(calendar.getTime(), 3);
        ((HomeBaseTabActivity) getActivity()).updateCalendar(calendar);
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        // Stored as a two-digit day, English month abbreviation and four-digit year, upper-cased
        // so the month reads in capitals.
        selectedDateString = sdf.format(calendar.getTime()).toUpperCase();
        callbacks.onDateChanged(selectedDateString, calendar.getTime());
        AppUtils.savePref(getContext(), "key_home_selected_date", selectedDateString);
    }

    public void refreshAdapter() {
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * Returns whole days from the stored join date ("joinedSinceNew", yyyy-MM-dd) to the given
     * calendar. If the preference is missing or unparsable, the exception is logged and the join
     * date stays at "now", so the result counts days from the current moment instead.
     */
    public final long daysSinceJoined(Calendar calendar) {
        Calendar calJoined = null;
        String strDate = (String) AppUtils.getPref(getActivity(), "joinedSinceNew", 2);
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        calJoined = Calendar.getInstance();
        try {
            Date date = formatter1.parse(strDate);
            calJoined.setTime(date);
        } catch (Exception exe) {
            AppUtils.logException(exe);
        }
        // 24 * 60 * 60 * 1000 = 86,400,000 ms per day. Long division truncates toward zero, so +36
        // h gives 1 and -36 h gives -1, and anything under a day either way gives 0.
        return (calendar.getTimeInMillis() - calJoined.getTimeInMillis()) / (24 * 60 * 60 * 1000);
    }

    /**
     * Runs the action 200 ms later on the Handler of the calling thread's looper. Cards whose
     * action type is 3 stay on top; any other type advances to the next position and swipes the
     * top card if the stack has children.
     */
    public final void handleCardAction(final com.galridex.models.Card card, final int type) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CardActionHandler.handle(card, type);

                if (card.getGeneric().getCardActionType() != 3) {
                    HomeFragment fragment = HomeFragment.this;
                    HomeFragment.advanceCard(fragment, HomeFragment.getSwipeStack(fragment).getCurrentPosition() + 1);
                    if (HomeFragment.getSwipeStack(HomeFragment.this) != null && HomeFragment.getSwipeStack(HomeFragment.this).getChildCount() > 0) {
                        HomeFragment.getSwipeStack(HomeFragment.this).swipeTopCard();
                    }
                }
            }
        }, 200L);
    }

    @Override
    public void onCardTapped2(int position) {
        // The position is checked against cards2, but the card itself is read from the swipe
        // stack's adapter, so both must hold the same cards in the same order.
        if (cards2 != null && cards2.size() > position) {
            com.galridex.models.Card card = (com.galridex.models.Card) swipeStack.getAdapter().getItem(position);
            handleRestoreDataCard(card);
            // Action 5 is applied locally and also sent for this user card id, and then the
            // following card is revealed.
            CardActionHandler.handle(card, 5);
            CardActionHandler.sendAction(getContext(), String.valueOf(card.getGeneric().getUserCardId()),
                    String.valueOf(5));
            revealCard(position + 1);
            AppUtils.trackEvent(getActivity(), "Home", "Home", 0, String.valueOf(card.getGeneric().getCardType()), String.valueOf(card.getGeneric().getUserCardId()), "", "", position, 0, "SmartCard", "", "ImageTap", 0, card.getAnalyticsItems(), null);
        }
    }

    public void fetchGalridexCash() {
        // Returns silently when detached or offline, unlike fetchWeeklySteps, which shows a toast
        // when offline.
        if (getActivity() == null || !AppUtils.isOnline(getActivity()))
            return;

        ApiManager.getInstance().request(getActivity(), ApiRequestType.GALRIDEX_CASH, new ApiManager.ApiCallback() {
            @Override
            public void onSuccess(ApiRequestType requestType, HttpResponse response) {


                AppUtils.logMessage("e", "Response", " : " + response.rawText());

                // The fragment may have been detached before the response arrived, so nothing is
                // saved without an activity.
                if (getActivity() != null) {
                    GalriDexCashResponse res = (GalriDexCashResponse) response.body();
                    if (null != res && res.getCode() == 200) {

                        GalriDexCashData resultData = res.getData();
                        AppUtils.savePref(getActivity(), "key_galridex_wallet_balance", resultData.getWalletBalance());
                        AppUtils.savePref(getActivity(), "key_galridex_weekly_maxcap", resultData.getWeeklyMaxCap());
                        AppUtils.savePref(getActivity(), "key_galridex_earned_points", resultData.getWeeklyEarnedPoints());
                        AppUtils.savePref(getActivity(), "key_galridex_saved_using_gc", resultData.getSavedUsingGC());
                        AppUtils.savePref(getActivity(), "key_galridex_gc_expiry", resultData.getExpiringGC());
                        AppUtils.savePref(getActivity(), "key_galridex_gc_expiry_date", resultData.getExpiringGCColored());

                        AppConfig.expiringGc = resultData.getExpiringGC();
                        // Keeps only the text before the first space, e.g. "x y" becomes "x". The
                        // pref "expiring_galridex_cash" is written only when a space is present.
                        // Otherwise AppConfig holds the full value while the pref keeps its old
                        // one.
                        if (null != AppConfig.expiringGc && AppConfig.expiringGc.contains(" ")) {
                            AppConfig.expiringGc = AppConfig.expiringGc.substring(0, AppConfig.expiringGc.indexOf(" "));
                            AppUtils.savePref(getContext(), "expiring_galridex_cash", AppConfig.expiringGc);
                        }
                        refreshAdapter();
                    }
                }
            }

            @Override
            public void onFailure(ApiRequestType requestType, HttpResponse response) {
                AppUtils.logMessage("e", "Response", " : Failed");
            }
        });
    }

    /**
     * Removes entries whose minimum app version is above the running version, in place. An entry
     * whose minimum equals the current version is kept.
     */
    public final void filterEntryPoints(ArrayList<EntryPoint> entryPoints) {
        for (int i = 0; i < entryPoints.size(); i++) {
            EntryPoint entryPoint = entryPoints.get(i);
            double currentVersion = AppUtils.parseVersion(AppUtils.getAppVersion(homeActivity));
            double entryMinVersion = AppUtils.parseVersion(entryPoint.getMinAppVersion());
            if (currentVersion < entryMinVersion) {
                // Removing shifts later entries down by one, so the index steps back. Otherwise
                // the entry that moves into slot i would be skipped. For example, removing index 2
                // moves the old index 3 to 2, and it is checked next.
                entryPoints.remove(i);
                i--;
            }
        }
    }

    public void resetSelectedDate() {
        // Goes back to today and clears the persisted "date_changed" flag.
        calendar = Calendar.getInstance();
        AppUtils.savePrefBoolean(getActivity(), "date_changed", false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == FragmentActivity.RESULT_OK) {
            // Both request codes only reload the current date's data (page 3), and only on
            // RESULT_OK.
            if (requestCode == 10001) {
                loadDataForDate(calendar.getTime(), 3);
            }
            if (requestCode == 555) {
                loadDataForDate(calendar.getTime(), 3);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host is not a HomeBaseTabActivity, the cast failure is only logged and
            // callbacks stays null. Later calls such as onDataReset and onDateChanged would then
            // throw.
            callbacks = (HomeBaseTabActivity) getActivity();
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgPreviousData:
                try {
                    ActivityUtils.prepare(getActivity());
                    autoRefresh = false;
                    isRefreshing = false;
                    Calendar gestureCalendar = null;
                    gestureCalendar = (Calendar) calendar.clone();
                    gestureCalendar.add(Calendar.DAY_OF_MONTH, -1);
                    // The analytics date is the one shown before the move, not the target day.
                    String stringDate = AnalyticsConstants.getDate(calendar.getTime());
                    Map<String, Object> homeScreenParam = AnalyticsTracker.buildParams("DateSwitch", stringDate, "Previous", SessionUtils.getString(getActivity(), "app_start_from"), "DateSwitch", "", "", "Home Top", "Habit", "Default");
                    AnalyticsTracker.logEvent(getActivity(), 0, "Home", homeScreenParam);
                    ivNextData.setVisibility(View.VISIBLE);
                    showLoadingAnimation(false);
                    cardsRecyclerView.setItemAnimator(null);
                    cardsAdapter.reset();
                    // Steps back only while the previous day is still after the join date. At the
                    // boundary the previous arrow is hidden and isLatestDate ensures the last step
                    // loads only once, however often the arrow is tapped.
                    if (!(daysSinceJoined(gestureCalendar) > 0)) {
                        if (!isLatestDate) {
                            ivPreviousData.setVisibility(View.INVISIBLE);
                            isLatestDate = true;
                            loadPreviousDay();
                        }
                    } else {
                        loadPreviousDay();
                    }
                } catch (Exception ex) {
                    AppUtils.logException(ex);
                }
                break;
            case R.id.imgNextData:
                try {
                    ActivityUtils.prepare(getActivity());
                    String stringDate = AnalyticsConstants.getDate(calendar.getTime());
                    Map<String, Object> homeScreenParam = AnalyticsTracker.buildParams("DateSwitch", stringDate, "Next", SessionUtils.getString(getActivity(), "app_start_from"), "DateSwitch", "", "", "Home Top", "Habit", "Default");
                    AnalyticsTracker.logEvent(getActivity(), 0, "Home", homeScreenParam);
                    isLatestDate = false;
                    ivPreviousData.setVisibility(View.VISIBLE);
                    Calendar gestureCalendar = null;
                    gestureCalendar = (Calendar) calendar.clone();
                    gestureCalendar.add(Calendar.DAY_OF_MONTH, 1);
                    Calendar today = Calendar.getInstance();
                    // Whole days between now and the target day. A target less than 24 h behind
                    // now yields 0 and is treated like today.
                    long days = (today.getTimeInMillis() - gestureCalendar.getTimeInMillis()) / (24 * 60 * 60 * 1000);
                    cardsRecyclerView.setItemAnimator(null);
                    cardsAdapter.reset();

                    // Moving onto today hides the next arrow and shows the loading animation.
                    // isRefreshing lets this happen only once until the previous arrow resets it.
                    if (!(days > 0)) {
                        if (!isRefreshing) {
                            ivNextData.setVisibility(View.INVISIBLE);
                            showLoadingAnimation(true);
                            isRefreshing = true;
                            loadNextDay();
                        }
                    } else {
                        loadNextDay();
                    }
                } catch (Exception ex) {
                    AppUtils.logException(ex);
                }
                break;
            case R.id.txtDay:
                String stringDate = AnalyticsConstants.getDate(calendar.getTime());
                Map<String, Object> homeScreenParam = AnalyticsTracker.buildShortParams("DateSwitch", stringDate, "Selection", SessionUtils.getString(getActivity(), "app_start_from"));
                AnalyticsTracker.logEvent(getActivity(), 0, "Home", homeScreenParam);
                showDatePicker();
                break;
            case R.id.layout_root:
                if (AppUtils.isOnline(getActivity())) {
                    Intent intent = new Intent(getActivity(), KarmaActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivityForResult(intent, 508);
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rlReferAndEarn:
                if (null != hudProperty && !TextUtils.isEmpty(hudProperty.getScreenID()) && !TextUtils.isEmpty(hudProperty.getSubScreenID())) {
                    // Both ids must be numeric once non-empty; Integer.parseInt throws on anything
                    // else. additionalInfo is passed in two argument positions.
                    Navigation.open(getActivity(), true, Integer.parseInt(hudProperty.getScreenID()), Integer.parseInt(hudProperty.getSubScreenID()), hudProperty.getUrl(), hudProperty.getAdditionalInfo(), false, hudProperty.getAdditionalInfo());
                }
                break;
            case R.id.btn_one:
                hudTapped = true;
                // Each HUD button carries its HudProperty as its view tag. A null tag still
                // reaches onHudTapped, but tracking is skipped.
                HUDConfig.HudProperty view_one = (HUDConfig.HudProperty) v.getTag();
                onHudTapped(view_one);
                if (view_one != null)
                    AppUtils.trackEvent(getActivity(), "Home", "Home", 0, view_one.getType(), view_one.getInfoText() != null ? view_one.getInfoText() : "", "", "", 0, 0, "", "", "TapHud", 0, view_one.getAnalyticsItems(), null);
                break;
            case R.id.btn_two:
                hudTapped = true;
                HUDConfig.HudProperty view_two = (HUDConfig.HudProperty) v.getTag();
                onHudTapped(view_two);
                if (view_two != null)
                    AppUtils.trackEvent(getActivity(), "Home", "Home", 0, view_two.getType(), view_two.getInfoText() != null ? view_two.getInfoText() : "", "", "", 0, 0, "", "", "TapHud", 0, view_two.getAnalyticsItems(), null);
                break;
            case R.id.btn_three:
                hudTapped = true;
                HUDConfig.HudProperty view_three = (HUDConfig.HudProperty) v.getTag();
                onHudTapped(view_three);
                if (view_three != null)
                    AppUtils.trackEvent(getActivity(), "Home", "Home", 0, view_three.getType(), view_three.getInfoText() != null ? view_three.getInfoText() : "", "", "", 0, 0, "", "", "TapHud", 0, view_three.getAnalyticsItems(), null);
                break;
            case R.id.iv_banner:
                hudTapped = true;
                onHudTapped(bannerProperty);
                if (bannerProperty != null)
                    AppUtils.trackEvent(getActivity(), "Home", "Home", 0, bannerProperty.getType(), bannerProperty.getInfoText() != null ? bannerProperty.getInfoText() : "", "", "", 0, 0, "", "", "TapHud", 0, bannerProperty.getAnalyticsItems(), null);
                break;
            case R.id.lytBand:
                // A supported but disconnected band opens the navigation entry when feature "3" is
                // enabled, and device settings otherwise. Any other band state goes to device
                // settings and logs "NA" as the firmware.
                if (AppUtils.isBandSupported(getContext()) && !AppUtils.isBandConnected(getContext())) {
                    if (AppUtils.hasFeature(getActivity(), "3")) {
                        AppNavigationModel appNavigationModel = new AppNavigationModel();
                        appNavigationModel.setStartActivityNeeded(true);
                        appNavigationModel.setReqCode(0);
                        appNavigationModel.setPosition(74);
                        appNavigationModel.setSubPosition(0);
                        appNavigationModel.setUrl("");
                        appNavigationModel.setAdditionId("");
                        appNavigationModel.setShareButtonshow(false);
                        appNavigationModel.setRestartApp(false);
                        appNavigationModel.setFai("");
                        AppUtils.openAppNavigation(getActivity(), false, "3", appNavigationModel);
                        firmwareVersion = (String) AppUtils.getPref(getActivity(), "firmwareVersion", 2);
                        Map<String, Object> analyticsParams = AnalyticsTracker.buildParams("Hud", firmwareVersion, "TapHud", SessionUtils.getString(getActivity(), "app_start_from"), "Tracker", "", "", "Home", "Tracker", "Default");
                        AnalyticsTracker.logEvent(getActivity(), 0, "Home", analyticsParams);
                    } else {
                        openDeviceSettings();
                    }
                } else {
                    Map<String, Object> analyticsParams = AnalyticsTracker.buildParams("Hud", "NA", "TapHud", SessionUtils.getString(getActivity(), "app_start_from"), "Tracker", "", "", "Home", "Tracker", "Default");
                    AnalyticsTracker.logEvent(getActivity(), 0, "Home", analyticsParams);
                    openDeviceSettings();
                }
                break;
            case R.id.layRating:
                openCoachProfile();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the host is a HomeBaseTabActivity; any other host fails with a
        // ClassCastException here.
        homeActivity = (HomeBaseTabActivity) getActivity();

        visibleRect = new Rect();
        activityWindow = getActivity().getWindow();

        cardReceiver = new CardActionReceiver();
        registerCardReceiver();
        // The home-loaded flag is reset so other screens see home as not yet loaded until the load
        // completes.
        AppConfig.isHomeLoaded = false;
        dateChanged = false;
        openHealthScreen();
        fetchAchievements();
        fetchInitialData();
        AppUtils.logMessage("e", "Home Screen", "Home");
        restoreWorkoutSession();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews must run before the adapters below, because it assigns the recycler views they
        // are attached to.
        macId = ProfileData.getKeyMacId(getActivity());
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        bindViews(view, savedInstanceState);
        setupListeners();

        checkBandStatus();

        updateFilter = new IntentFilter();
        updateFilter.addAction("UPDATE_SUBSCRIPTION");
        updateFilter.addAction("BROADCAST_UPDATE_PROFILE_DATA");
        updateFilter.addAction("RELOAD_COACH_DATA");
        updateFilter.addAction("reload_galridex_cash");
        updateFilter.addAction("broadcast_reload_generic_bottom_and_top");
        updateFilter.addAction("refresh_galridex_store");
        updateFilter.addAction("broadcast_update_hud");
        updateFilter.addAction("action_store_update_wishlist");
        updateFilter.addAction("BROADCAST_DATE_CHANGED");
        broadcastReceiver = new HomeBroadcastReceiver();
        registerUpdateReceiver();

        // Requires non-null arguments and callbacks set in onAttach. A non-empty "from_where"
        // resets the host's data.
        if (!TextUtils.isEmpty(getArguments().getString("from_where")))
            callbacks.onDataReset();


        cards = new ArrayList<>();
        bottomCardAdapter = new CardSectionAdapter(getActivity(), cards, "Home", cardAdapterListener, getChildFragmentManager(), ApiRequestType.GENERIC_HOME_PAGE, "opensans_regular", "Home", false);
        bottomRecyclerView.setAdapter(bottomCardAdapter);
        bottomRecyclerView.setNestedScrollingEnabled(false);

        topCards = new ArrayList<>();
        topCardAdapter = new CardSectionAdapter(getActivity(), topCards, "Home", cardAdapterListener, getChildFragmentManager(), ApiRequestType.GENERIC_HOME_PAGE_TOP, "opensans_regular", "Home", false);
        feedRecyclerView.setAdapter(topCardAdapter);
        // The top adapter gets the calendar as it is at this point, which is null if no date has
        // been set yet.
        topCardAdapter.setCalendar(calendar);
        feedRecyclerView.setNestedScrollingEnabled(false);

        // Locally stored cards are shown first, then the network fetch for each section follows.
        loadTopHomeCards();

        fetchGenericHomePageTop();
        loadGenericHomeCards();
        fetchGenericHomePage();

        showLoadingAnimation(true);
        fetchInsuranceRecords();

        fetchEntryPoints(false, pageIndex);
        // Marks a sync as pending on every view creation.
        hasPendingSync = true;
        if (AppUtils.hasBand(getActivity()))
            loadWeather();
        return view;
    }

    @Override
    public void onDestroy() {
        // The card receiver is unregistered before super.onDestroy, while getActivity() still
        // returns the host.
        if (cardReceiver != null) {
            getActivity().unregisterReceiver(cardReceiver);
        }
        super.onDestroy();
        AppUtils.logMessage("e", TAG, "onDestroy HomeFragment");
        if (null != topCardAdapter) {
            // Both adapters are released only if onCreateView created them.
            topCardAdapter.release();
        }
        if (null != bottomCardAdapter) {
            bottomCardAdapter.release();
        }
    }
}
