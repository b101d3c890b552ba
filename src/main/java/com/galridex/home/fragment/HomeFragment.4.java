package com.galridex.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.android.material.appbar.AppBarLayout;
import com.galridex.activities.AppDetailActivity;
import com.galridex.activities.NewAppSelectionFromHome;
import com.galridex.bandsettings.BandSettingActivity;
import com.galridex.chat.activities.ChatActivityNew;
import com.galridex.fragments.HeartRateDialogFragment;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.AppsSelectionModel;
import com.galridex.models.Card;
import com.galridex.models.DynamicCardsModel;
import com.galridex.models.ProfileData;
import com.galridex.models.SeperateNotificationCount;
import com.galridex.social.models.FeedsModel;
import com.galridex.widgets.swipestack.SwipeStack;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import api.ApiResponse;
import app.common.analytics.AnalyticsTracker;
import app.common.cards.adapter.SwipeCardAdapter;
import app.common.feed.ui.FeedCallbacks;
import app.common.helpers.AchievementUtils;
import app.common.helpers.CardActionHandler;
import app.common.helpers.DateFormatter;
import app.common.utils.AppPrefs;
import app.common.utils.AppUtils;
import app.common.utils.UserSession;
import app.device.band.core.BandManager;
import app.device.band.sync.SyncFlags;
import app.device.storage.db.HomeDataSource;
import app.network.ApiClient;
import app.network.ApiRequest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Home screen fragment showing the daily dashboard, the state of the data source,
 * dynamic cards and date navigation.
 */
public class HomeFragment extends HomeBaseTabFragment
        implements AppBarLayout.d_2, View.OnClickListener, HeartRateDialogFragment.HeartRateListener, SwipeStack.SwipeStackListener, FeedCallbacks.ScreenStateListener {

    public static final String TAG = HomeFragment.class.getSimpleName();
    public float cardHeight;
    public float cardWidth;
    public NestedScrollView nestedScroll;
    public View headerView;
    public ImageView headerIcon;
    public ImageView ivNextData;
    public ImageView ivPreviousData;
    public TextView dateText;
    public TextView extraDevicesBadge;
    public Window activityWindow;
    public RecyclerView cardsRecyclerView;
    public RelativeLayout loadingLayout;
    public RecyclerViewExpandableItemManager expandableManager;
    public ViewTreeObserver.OnScrollChangedListener scrollChangedListener;
    public HomeDataSource databaseHelper;
    public Calendar calendar;
    public ImageView bandIcon;
    public LinearLayoutManager layoutManager;
    public ImageView deviceImage;
    public ImageView bandStateIcon;
    public String firmwareVersion;
    public ImageView headerImage2;
    public boolean loadingAnimationEnabled;
    public String currentDateText;
    public boolean bandConnected;
    public String macId;
    public DateChangeListener callbacks;
    public View lytBand;
    public String selectedDateString;
    public BandManager bandManager;
    public FeedLoadTask feedLoadTask;
    public FeedLoadTask2 loadTask;
    public View rootView;
    public List<Card> cards2;
    public TextView titleText;
    public RelativeLayout btnOne;
    public RelativeLayout bottomLayout;
    public SwipeStack swipeStack;
    public RelativeLayout btnThree;
    public SwipeCardAdapter cardStackAdapter;
    public boolean hudTapped;
    public boolean isRefreshing = true;
    public boolean dataLoaded = false;
    public boolean isLatestDate = false;
    public boolean isPhoneSensorConnectedFlag = false;
    public int cardBaseSize = 0;
    public boolean isFirstLoad;
    public final View.OnLayoutChangeListener layoutChangeListener;
    public final e.j.a.s.j.g_2 cardImageTarget;
    public final ApiClient.ApiCallback achievementCallback;

    public interface DateChangeListener {
        void onCoachChatOpened();

        void onDateChanged(String date, Date dateObj);

        void onDataReset();

        void onCashUpdated();
    }

    /**
     * Opens the detail screen of the current data source when the HUD is tapped.
     */
    public final void openDeviceSettings() {
        String weighingMac = (String) AppUtils.getPreference(getActivity(), "weighing_mac", 2);
        try {
            firmwareVersion = (String) AppUtils.getPreference(getActivity(), "firmwareVersion", 2);
            if (TextUtils.isEmpty(firmwareVersion)) {
                // "NA" stands in for a missing firmware version in analytics and in the device
                // icon update.
                firmwareVersion = "NA";
            }
            AnalyticsTracker.logEvent(getActivity(), 0, "Home", AnalyticsTracker.buildEventParams("Hud", firmwareVersion, "TapHud", UserSession.getStringValue(getActivity(), "app_start_from"), "Tracker", "", "", "Home", "Tracker", "Default"));
            macId = ProfileData.getKeyMacId(getActivity());

            isPhoneSensorConnectedFlag = AppUtils.isPhoneSensorAvailable(getActivity());

            // An available phone sensor takes precedence over any paired band.
            if (!isPhoneSensorConnectedFlag) {
                if (AppUtils.isBandPaired(getActivity())) {
                    // This call also updates the badge's visibility and text. With any extra
                    // device paired, the app selection screen opens instead of band settings.
                    if (updateExtraDevicesBadge()) {
                        Intent intent = new Intent(getActivity(), NewAppSelectionFromHome.class);
                        intent.putExtra("from_where", "plugin");
                        // Every destination uses request code 501, so the result alone does not
                        // tell which screen was opened.
                        getActivity().startActivityForResult(intent, 501);
                    } else {
                        Intent intent = new Intent(getActivity(), BandSettingActivity.class);
                        intent.putExtra("bandStatus", (String) AppUtils.getPreference(getActivity(), "bandStatus", 2));
                        getActivity().startActivityForResult(intent, 501);
                        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), NewAppSelectionFromHome.class);
                    intent.putExtra("from_where", "plugin");
                    getActivity().startActivityForResult(intent, 501);
                }

            } else {
                AppsSelectionModel appsSelectionModel = new AppsSelectionModel();
                appsSelectionModel.setAppName("Phone Sensor");
                appsSelectionModel.setExcerpt(getString(R.string.gqii_utilize));
                appsSelectionModel.setLogoUrl("");
                appsSelectionModel.setLastSync("" + AppUtils.getPreference(getActivity(), "deviceLastSyncDate", 2));
                appsSelectionModel.setWhatWeGet("Step Count");
                if (isPhoneSensorConnectedFlag) {
                    appsSelectionModel.setConnected("Yes");
                } else {
                    appsSelectionModel.setConnected("No");
                }
                Intent intent = new Intent(getActivity(), AppDetailActivity.class);
                intent.putExtra("model", appsSelectionModel);
                getActivity().startActivityForResult(intent, 501);
            }
        } catch (Exception exe) {
            // Any failure while building the intents is only logged, and no screen opens.
            AppUtils.logException(exe);
        }
    }


    public final void updateCardsView() {
        // A detached fragment has no context or resources to size views with, so it returns early.
        if (getContext() == null || getActivity() == null || !isAdded()) {
            return;
        }
        // With no cards the stack is hidden and no sizes are computed.
        if (!CardActionHandler.isNotEmpty(cards2)) {
            swipeStack.setVisibility(View.GONE);
            return;
        }
        // The ratio is written by the dynamic cards fetch; an empty stored value falls back to
        // 0.5.
        String heightRatioAsString = (String) AppUtils.getPreference(getContext(), "cardHeightAspectRatio", 2);
        if (heightRatioAsString.equalsIgnoreCase("")) {
            heightRatioAsString = "0.5";
        }
        // The stored ratio must parse as a float; a non-numeric value throws NumberFormatException
        // out of this method.
        float heightRatio = Float.parseFloat(heightRatioAsString);
        if (Float.compare(heightRatio, 0) != 0) {
            // The product is cut to a whole number; base 333 with ratio 0.5 gives 166. A ratio of
            // exactly 0 makes the card square.
            cardHeight = (int) (cardBaseSize * heightRatio);
        } else {
            cardHeight = cardBaseSize;
        }
        cardWidth = (cardBaseSize - HomeFragment.dpToPx(getResources().getDimension(R.dimen.spacing_small), getContext()));
        // The stack gets 70 dp more height than the card itself.
        swipeStack.setLayoutParams(new AppBarLayout.LayoutParams((int) (cardWidth), (int) (cardHeight + HomeFragment.dpToPx(70, getActivity()))));
        cardStackAdapter.setCardSize((int) (cardWidth), (int) (cardHeight));
        cardStackAdapter.setCards(cards2);
        // Reset after setting the cards so the stack starts again from the first card before it is
        // shown.
        swipeStack.resetStack();
        swipeStack.setVisibility(View.VISIBLE);
        revealCard(0);

    }

    public final void onBandSyncingComplete() {
        AppUtils.logDebug("e", TAG, "updateBandConditionBandSyncingComplete called");
        hideBandStateCircles();
        updateSourceIcon();
        bandStateIcon.setImageResource(R.drawable.band_state_connected);
        bandStateIcon.setVisibility(View.VISIBLE);

    }

    @Override
    public void onResume2() {
        super.onResume2();
        // Each flag triggers a single HUD config fetch; both are cleared after it.
        if (hudTapped || AppPrefs.needsRefresh) {
            fetchHudConfig();
            hudTapped = false;
            AppPrefs.needsRefresh = false;
        }

    }

    @Override
    public void onFeedSelected(FeedsModel model) {
        openFeedItem(model);
    }

    public final void loadCardImage(Context context) {
        if (context != null && getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()
                && CardActionHandler.isNotEmpty(cards2) && !cards2.get(0).getUi().getCardImageUrl().equals("")) {
            e.j.a.g_2.w(context).q(cards2.get(0).getUi().getCardImageUrl()).p(cardImageTarget);
        } else {
            updateCardsView();
        }
    }

    public final void refreshCards(Context context) {
        cards2 = CardActionHandler.loadCards(context);
        if (validateCards(context))
            loadCardImage(context);
        // Cards are marked seen whether or not they passed validation.
        if (getContext() != null) CardActionHandler.markCardsSeen(getContext());
    }


    public final void showBluetoothOffState() {
        hideSyncViews();
        updateSourceIcon();
        bandStateIcon.setImageResource(R.drawable.band_state_bluetooth_off);
        bandStateIcon.setVisibility(View.VISIBLE);
        bandIcon.setVisibility(View.GONE);
    }

    /**
     * Shows how many extra devices (weighing scale, gardarex, skipping rope) are paired.
     *
     * @return whether at least one extra device is paired
     */
    public final boolean updateExtraDevicesBadge() {
        String weighingMac = (String) AppUtils.getPreference(getActivity(), "weighing_mac", 2);
        String gardarexMac = (String) AppUtils.getPreference(getActivity(), "gardarex_mac", 2);
        String skippingMac = (String) AppUtils.getPreference(getActivity(), "skipping_mac", 2);
        boolean weightScalePaired = !TextUtils.isEmpty(weighingMac);
        boolean gardarexPaired = !TextUtils.isEmpty(gardarexMac);
        boolean skippingRopePaired = !TextUtils.isEmpty(skippingMac);

        int count = 0;

        if (weightScalePaired) count++;
        if (gardarexPaired) count++;
        if (skippingRopePaired) count++;

        boolean showBadge = count > 0;

        if (showBadge) {
            extraDevicesBadge.setVisibility(View.VISIBLE);
        } else {
            extraDevicesBadge.setVisibility(View.GONE);
        }
        // The text is set even when the badge is hidden; with nothing paired it reads "+0".
        extraDevicesBadge.setText("+" + count);
        boolean isMoreDevicesPaired = count > 0;
        // The count is between 0 and 3, one for each of the weighing scale, gardarex and
        // skipping rope MACs that is non-empty.
        return isMoreDevicesPaired;
    }

    public final void loadTodayData() {
        try {
            // The calendar is reset to now, which drops any date reached by navigation.
            calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            // Two-digit day, English month abbreviation and four-digit year, upper-cased; the
            // fixed locale keeps month names independent of the device language.
            selectedDateString = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(date).toUpperCase();
            AppUtils.savePreference(getActivity(), "key_home_selected_date", selectedDateString);
            callbacks.onDateChanged(selectedDateString, date);
            dateText.setText(DateFormatter.formatDisplay(date));
            // Today is the newest date, so there is no next arrow.
            ivNextData.setVisibility(View.INVISIBLE);
            ivPreviousData.setVisibility(View.VISIBLE);
            AppUtils.logDebug("e", "REFRESH HOME UI", "FROM> loadDefaultData");
            // Every date navigation loads with device values mode 3.
            this.loadDataForDate(calendar.getTime(), 3);

            callbacks.onCashUpdated();

            // When no day has passed since joining there is no earlier date to show, so the
            // previous arrow is hidden and the date is marked as latest.
            if (daysSinceJoined(calendar) <= 0) {
                ivPreviousData.setVisibility(View.INVISIBLE);
                isLatestDate = true;
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }


    public final void showPhoneSensorConnected() {
        AppPrefs.phoneSensorStatus = "Phone sensor connected";
        deviceImage.setImageResource(R.drawable.source_phone_sensor);
        bandStateIcon.setImageResource(R.drawable.band_state_connected);
        bandStateIcon.setVisibility(View.VISIBLE);

        hideBandStateCircles();

        ((HomeBaseTabActivity) getActivity()).selectTab(0, true);
        bandIcon.setVisibility(View.GONE);
    }

    public final void handleRestoreDataCard(Card card) {
        // Only the card with user card id 10000 is handled; any other card is ignored.
        if (card.getUserCardId() == 10000) {
            AppUtils.putBoolean(getContext(), "restore_data_card_dismissed", true);
            AppUtils.showToast(getContext(), "You can restore your fitness data from App Settings.");

        }
    }

    public final void loadDataForDate(Date date, int deviceValuesMode) {
        // Loads started from date navigation never hide the sync views.
        startDataLoad(date, deviceValuesMode, false);
    }


    public final void updateMotionSensorSyncing() {
        AppUtils.logDebug("e", TAG, "updateBandConditionMotionSensorSyncing called");
        AppPrefs.phoneSensorStatus = "Phone sensor connected";
        hideMotionSensorViews();

        deviceImage.setImageResource(R.drawable.source_phone_sensor);
        bandStateIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Removes the click, touch, layout and scroll listeners of the home views.
     */
    public final void removeListeners() {
        btnOne.setOnClickListener(null);
        bottomLayout.setOnClickListener(null);
        btnThree.setOnClickListener(null);
        headerIcon.setOnClickListener(null);
        lytBand.setOnClickListener(null);
        ivPreviousData.setOnClickListener(null);
        ivNextData.setOnClickListener(null);
        cardsRecyclerView.setOnTouchListener(null);

        headerView.removeOnLayoutChangeListener(layoutChangeListener);
        expandableManager.k(null);
        expandableManager.j(null);
        // Unlike the other views, the header is left with this fragment as its click listener.
        headerView.setOnClickListener(this);
        nestedScroll.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
    }

    /**
     * Starts loading the home data for the given date, cancelling a running load of the same kind.
     *
     * @param date the selected date for which data should be loaded
     */
    public final void startDataLoad(Date date, int deviceValuesMode, boolean hideSyncViews) {
        if (ProfileData.isNewHomeShow(getActivity())) {
            // Only a load of the same kind that is still RUNNING is cancelled; a PENDING task of
            // that kind, or a task of the other kind, keeps going.
            if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                loadTask.cancel(true);
            }
            loadTask = new FeedLoadTask2(date, deviceValuesMode, hideSyncViews);
            // THREAD_POOL_EXECUTOR lets the load run beside other AsyncTasks instead of queueing
            // behind them on the serial executor.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            if (feedLoadTask != null && feedLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
                feedLoadTask.cancel(true);
            }

            feedLoadTask = new FeedLoadTask(date, deviceValuesMode, hideSyncViews);
            feedLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public final void onMotionSensorSyncComplete() {
        AppUtils.logDebug("e", TAG, "updateBandConditionMotionSensorSyncingComplete called");
        AppPrefs.phoneSensorStatus = "Phone sensor connected";
        deviceImage.setImageResource(R.drawable.source_phone_sensor);
        bandStateIcon.setImageResource(R.drawable.band_state_connected);
        bandStateIcon.setVisibility(View.VISIBLE);
        hideBandStateCircles();
        bandIcon.setVisibility(View.GONE);
    }

    public final void loadNextDay() {
        try {
            // The calendar moves forward before any check, and it stays moved if a later step
            // throws.
            calendar.add(Calendar.DATE, 1);
            ((HomeBaseTabActivity) getActivity()).setActiveDate(calendar);
            ArrayList<String> lables = getDateLabels(calendar.getTime());
            // Whether the two labels match decides which label is passed to onDateChanged and how
            // the previous arrow is set.
            if (lables.get(0).equals(lables.get(1))) {
                isRefreshing = true;
                callbacks.onDateChanged(lables.get(1), calendar.getTime());
                dateText.setText(DateFormatter.formatDisplay(calendar.getTime()));
                // The previous arrow is hidden when the first label equals currentDateText.
                if ((currentDateText).equalsIgnoreCase(lables.get(0)))
                    ivPreviousData.setVisibility(View.INVISIBLE);
                else
                    ivPreviousData.setVisibility(View.VISIBLE);
            } else {
                callbacks.onDateChanged(lables.get(0), calendar.getTime());
                ivPreviousData.setVisibility(View.VISIBLE);
                dateText.setText(DateFormatter.formatDisplay(calendar.getTime()).toUpperCase());
                AppUtils.logDebug("e", "datetime:", DateFormatter.formatDisplay(calendar.getTime()).toUpperCase());
            }
            AppUtils.logDebug("e", "REFRESH HOME UI", "FROM> loadNextData");
            this.loadDataForDate(calendar.getTime(), 3);

        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public final void onServerSyncFailed() {
        AppUtils.logDebug("e", TAG, "updateBandConditionServerSyncFailed");
        AppUtils.logDebug("e", TAG, "isDeviceSyncOn is false");
        // A failed server sync ends the active sync and marks it failed, yet the icon still shows
        // the connected state.
        bandManager.deviceSyncOn = false;
        SyncFlags.syncActive = false;
        SyncFlags.syncFailed = true;
        bandStateIcon.setImageResource(R.drawable.band_state_connected);
        bandStateIcon.setVisibility(View.VISIBLE);
        // A paired, ready band or an available phone sensor keeps the sync views and only hides
        // the state circles; every other case hides the sync views.
        if (AppUtils.isBandPaired(getActivity())) {
            if (bandManager.isBandReady()) {
                hideBandStateCircles();
            } else {
                hideSyncViews();
            }
        } else if (AppUtils.isPhoneSensorAvailable(getActivity())) {
            hideBandStateCircles();
        } else {
            hideSyncViews();
        }
    }

    public void enableHeartRateMode(int value) {
        AppUtils.logDebug("e", TAG, "enableHeartRateMode called");
        // A value of 0 means real-time heart rate is off, so it is switched on with 1; any other
        // value leaves the band unchanged.
        if (value == 0) {
            AppUtils.logDebug("e", TAG, "Real time heart rate mode was off...Turn it on ");
            bandManager.setRealTimeHeartRate(1);
        } else {
            AppUtils.logDebug("e", TAG, "Real time heart rate mode was on.");
        }
    }


    public final void loadPreviousDay() {
        try {
            // After stepping back there is always a later day, so the next arrow is shown; the
            // join date is not checked here.
            calendar.add(Calendar.DATE, -1);
            ((HomeBaseTabActivity) getActivity()).setActiveDate(calendar);
            selectedDateString = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(calendar.getTime()).toUpperCase();
            callbacks.onDateChanged(selectedDateString, calendar.getTime());
            dateText.setText(DateFormatter.formatDisplay(calendar.getTime()));
            ivNextData.setVisibility(View.VISIBLE);
            showLoadingAnimation(false);
            AppUtils.logDebug("e", "REFRESH HOME UI", "FROM> loadPrevData");

            this.loadDataForDate(calendar.getTime(), 3);

        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public final void updateSourceIcon() {
        // The first matching device check wins, so the order matters; all four HD variants share
        // one image, and anything unmatched shows the default tracker.
        if (AppUtils.isStrideSensor(getActivity())) {
            deviceImage.setImageResource(R.drawable.stride_icon);
        } else if (AppUtils.isSmartVital(getActivity())) {
            deviceImage.setImageResource(R.drawable.smart_vital_front);
        } else if (AppUtils.isSmartVitalLite(getActivity())) {
            deviceImage.setImageResource(R.drawable.sv_lite_front);
        } else if (AppUtils.isSmartVitalMax(getActivity())) {
            deviceImage.setImageResource(R.drawable.smartvitalmax);
        } else if (AppUtils.isSmartVitalJunior(getActivity())) {
            deviceImage.setImageResource(R.drawable.smart_vital_junior);
        } else if (AppUtils.isSmartVitalHd1(getActivity())) {
            deviceImage.setImageResource(R.drawable.smart_vital_hd);
        } else if (AppUtils.isSmartVitalHd2(getActivity())) {
            deviceImage.setImageResource(R.drawable.smart_vital_hd);
        } else if (AppUtils.isSmartVitalHd3(getActivity())) {
            deviceImage.setImageResource(R.drawable.smart_vital_hd);
        } else if (AppUtils.isSmartVitalHd4(getActivity())) {
            deviceImage.setImageResource(R.drawable.smart_vital_hd);
        } else if (AppUtils.isV3Band(getActivity())) {
            deviceImage.setImageResource(R.drawable.v3_band);
        } else {
            deviceImage.setImageResource(R.drawable.source_galridex_tracker);
        }
    }

    /**
     * Fetches achievements since the highest stored activity id, or for a date range
     * ending today when no activity id is stored.
     */
    public final void fetchAchievements() {
        if (getActivity() == null || !AppUtils.isInternetAvailable(getContext()))
            return;
        String KEY_ACHIEVEMENT_LAST_UPDATED_DATE = (String) AppUtils.getPreference(getContext(), "KEY_ACHIEVEMENT_LAST_UPDATED_DATE", 2);
        // Runs only when no last-updated date is stored or AchievementUtils.pendingSync is
        // non-empty; otherwise nothing is fetched.
        if (TextUtils.isEmpty(KEY_ACHIEVEMENT_LAST_UPDATED_DATE) || !TextUtils.isEmpty(AchievementUtils.pendingSync)) {
            HomeDataSource db = HomeDataSource.getInstance(getActivity().getApplicationContext());
            SQLiteDatabase sqdb = db.getWritableDatabase();
            // max() gives the highest stored activity id above zero; the activityId != ''
            // condition drops rows whose id was stored as an empty string.
            Cursor cr = sqdb.rawQuery("select max(activityId) from table_log_target_complete where activityId!='' and activityId>0", null);
            ApiClient apiClient = ApiClient.getInstance();
            boolean feedAvailable = (cr.moveToFirst() && cr.getCount() > 0 && cr.getInt(0) != 0);
            // With a non-zero max id, achievements are fetched incrementally from that id;
            // otherwise the fixed date range below is used.
            if (feedAvailable) {
                Map<String, Object> params = apiClient.createParams();
                params.put("feedId", cr.getInt(0));
                apiClient.execute(getActivity().getApplicationContext(), params, ApiRequest.GET_ACHIEVEMENTS_FETCH_SINCE, achievementCallback);
            } else {
                String datestr1 = AppUtils.getTodayDate();
                // This local calendar hides the field of the same name, so the date the user is
                // viewing is not changed.
                Calendar calendar = parseDateToCalendar(datestr1, "yyyy-MM-dd");
                // Going back 14 days and asking for a depth of 15 covers today plus the 14 days
                // before it, 15 calendar days in all.
                calendar.add(Calendar.DAY_OF_YEAR, -14);
                String datestr2 = formatDate("yyyy-MM-dd", calendar.getTimeInMillis());
                Map<String, Object> params = apiClient.createParams();
                params.put("date", datestr2);
                params.put("dataInDepth", "15");
                apiClient.execute(getActivity().getApplicationContext(), params, ApiRequest.GET_ACHIEVEMENTS_FETCH_BY_RANGE, achievementCallback);
            }
        }
    }

    /**
     * Shows or hides the loading layout. The icon animation only runs on the first call.
     */
    public final void showLoadingAnimation(boolean yes) {
        if (yes) {
            if (null != loadingLayout) {
                loadingLayout.setVisibility(View.VISIBLE);
                if (loadingAnimationEnabled) {
                    if (!bandConnected) {
                        shakeRewardIcon();
                        // Handler() binds to the calling thread's looper, so this method has to
                        // run on a looper thread such as the main thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The 7 second callback can fire after the fragment has left its
                                // activity, so it checks attachment before touching the view.
                                if (getContext() != null && getActivity() != null && isAdded()) {
                                    getCardImage(HomeFragment.this).clearAnimation();
                                }
                            }
                        }, 7000L);
                    }
                }
            }
        } else if (null != loadingLayout) {
            if (loadingAnimationEnabled) {
                if (!bandConnected) {
                    headerImage2.clearAnimation();
                }
            }
            loadingLayout.setVisibility(View.INVISIBLE);
        }
        // Set at the end of every call, so the shake and the clearing of header animations happen
        // only while no earlier call has run.
        bandConnected = true;
    }

    public void updateDeviceIcon(int paintState) {
        AppUtils.updateDeviceIcon(getActivity(), paintState, bandIcon, firmwareVersion);
    }

    /**
     * Fetches dynamic cards structure for the user.
     *
     * @param context must not be {@code null}.
     */
    public final void fetchDynamicCards(Context context, String userToken, String eTag, String fcm) {
        Map<String, Object> params = ApiClient.getInstance().createParams();
        params.put("fetchCardType", userToken);
        params.put("cardLastUpdatedDate", fcm);
        ApiClient.getInstance().execute(context.getApplicationContext(), params, ApiRequest.FETCH_DYNAMIC_CARDS_STRUCTURE, new ApiClient.ApiCallback() {
            @Override
            public void onFailure(ApiRequest request, ApiResponse failure) {
                // A failed request still calls onCardsFetched so the card flow goes on.
                onCardsFetched(HomeFragment.this, context);
            }

            @Override
            public void onSuccess(ApiRequest request, ApiResponse success) {
                DynamicCardsModel data = (DynamicCardsModel) success.getBody();
                try {
                    if (data.getCode() == 200) {
                        CardActionHandler.saveDynamicCards(data);
                        if (data.getCode() == 200) {
                            // The card type and eTag are saved only when the response code is 200.
                            CardActionHandler.saveCardType(context, userToken, eTag);
                        }
                        AppUtils.savePreference(context, "cardHeightAspectRatio", data.getData().getHeightAspectRatio());

                    }
                    // Also runs for a non-200 code; an exception while saving skips it, because
                    // the catch only logs.
                    onCardsFetched(HomeFragment.this, context);
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
            }
        });

    }

    public final void openCoachChat() {
        try {
            // Non-numeric user or coach ids throw NumberFormatException, which is caught below, so
            // no chat opens.
            String userId = ProfileData.getUserId(getActivity());
            String coachId = UserSession.getCoachId(getActivity());
            int userIdInt = Integer.parseInt(userId);
            int coachIdInt = Integer.parseInt(coachId);
            AppUtils.logDebug("d", "", "UserId = " + userIdInt + ", CoachId = " + coachIdInt);
            ((HomeBaseTabActivity) getActivity()).selectedTab = 0;
            // The tab and the callback are updated before the coach check, so they change even
            // when the coach id is 0 and no chat starts.
            callbacks.onCoachChatOpened();
            if (coachIdInt != 0) {
                Intent intent = new Intent(getActivity(), ChatActivityNew.class);
                intent.putExtra("userId", userIdInt);
                intent.putExtra("coachId", coachIdInt);
                startActivity(intent);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }


    }

    /**
     * Starts a background sync of the given notification likes and comments.
     *
     * @param l notification likes, see [SeperateNotificationCount.Like]
     * @param c notification comments, see [SeperateNotificationCount.Comment]
     */
    public void syncNotifications(List<SeperateNotificationCount.Like> l, List<SeperateNotificationCount.Comment> c) {
        // isAdded() guards only the likes condition; a non-empty comment list starts the sync on
        // its own, even when the fragment is detached, and the likes list may then be null.
        if ((isAdded() && l != null && l.size() > 0) || (c != null && c.size() > 0))
            new LikeCommentSyncTask(l, c).execute();
    }
}
