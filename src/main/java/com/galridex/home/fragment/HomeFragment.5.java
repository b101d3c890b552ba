package com.galridex.home.fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.galridex.activities.CoachProfile;
import com.galridex.askaspecialist.ExpertsAdviceActivity;
import com.galridex.bandsettings.SettingExplorePage;
import com.galridex.doctor.model.InsuranceRecordModel;
import com.galridex.fragments.HeartRateDialogFragment;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.home.model.HUDConfig;
import com.galridex.models.ProfileData;
import com.galridex.models.entrypoints.EntryPoint;
import com.galridex.models.entrypoints.EntryPointsResponse;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.FetchHealthStoreComponentsData;
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse;
import com.galridex.models.maxbupa.GetHealthScoreResponse;
import com.galridex.onboarding.GalridexCoachSelectionActivityV2;
import com.galridex.widgets.swipestack.SwipeStack;

import core.app.cards.CardActionHandler;
import core.app.cards.CardVersions;
import core.app.cards.DateTimeUtils;
import core.app.data.DataManager;
import core.app.entrypoints.adapter.EntryPointAdapter;
import core.app.entrypoints.views.EntryPointCardView;
import core.app.navigation.ScreenNavigator;
import core.app.storage.PendingCardStatus;
import core.app.utils.AppUtils;
import core.app.utils.HomeLoadingState;
import core.network.ApiType;
import core.network.NetworkManager;
import core.network.cache.ApiCache;
import core.network.cache.CacheEntry;
import core.shared.data.db.HomeDataSource;
import core.shared.tasks.WeatherFetchTask;

import io.realm.Realm;
import io.realm.RealmResults;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import q.p_2;

/**
 * Home tab screen. It shows activity progress, cards, entry points and home page components, and
 * handles app bar, click, heart-rate, swipe-stack and entry-point card events.
 */
public class HomeFragment extends HomeBaseTabFragment implements AppBarLayout.d_2,View.OnClickListener,HeartRateDialogFragment.HeartRateListener,
        SwipeStack.c_2,EntryPointCardView.Listener {
    public static final String TAG = HomeFragment.class.getSimpleName();

    public TextView extraDevicesBadge;
    public View rootView;
    public NumberPicker dayPicker;
    public NumberPicker monthPicker;
    public NumberPicker pickerYear;
    public ArrayList<EntryPoint> entryPoints;
    public EntryPointAdapter adapter2;
    public HomeDataSource databaseHelper;
    public Calendar calendar;
    public LinearLayoutManager layoutManager;
    public ImageView headerImage2;
    public HUDConfig.HudProperty hudProperty;
    public boolean bandConnected;
    public FeedLoadTask feedLoadTask;
    public DataManager dataManager;
    public String userName;
    public View contentView;
    public List<com.galridex.models.Card> cards2;
    public ArrayList<Card> topCards;
    /**
     * Indexed by month minus one; the month picker's 1-based values rely on this order and length
     * of twelve.
     */
    public final String[] monthNames = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN",
            "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    public boolean autoRefresh = true;
    public boolean isRunning = false;
    public boolean isPhoneSensorConnected = false;
    public boolean dateChanged;
    public int pageIndex;
    public boolean isLoading;
    public boolean hasEntryPoints;
    public boolean isHomePageLoading;
    public final e.j.a.s.j.g_2 cardImageTarget;

    // Applies pending card status changes stored locally, then fetches every card set whose server version changed.
    public void checkCardUpdates(Context context) {
        if (AppUtils.isNetworkConnected(context)) {
            String appCardLastUpdate = (String) AppUtils.getPreference(context, "APPV_APP_CARD_LAST_UPDATE", 2);
            if (appCardLastUpdate == null) {
                appCardLastUpdate = "";
            }
            String oneTimeCardLastUpdate = (String) AppUtils.getPreference(context, "APPV_SERVER_ONE_TIME_CARD_LAST_UPDATE", 2);
            String recurringCardLastUpdate = (String) AppUtils.getPreference(context, "APPV_RECURRING_CARD_LAST_UPDATE", 2);
            String myCardsLastUpdate = (String) AppUtils.getPreference(context, "APPV_SERVER_MY_CARDS_LAST_UPDATE", 2);
            String cardApiCallDate = (String) AppUtils.getPreference(context, "APPV_SERVER_CARD_API_CALL_DATE", 2);
            Realm realm = Realm.getDefaultInstance();
            RealmResults<PendingCardStatus> pendingStatuses = realm.where(PendingCardStatus.class).findAll();
            // Managed Realm objects can only be deleted inside a write transaction. Each pending
            // status is sent through updateCardStatus and its row removed in the same pass, before
            // any card set is fetched.
            realm.beginTransaction();
            for (PendingCardStatus pendingStatus : pendingStatuses) {
                CardActionHandler.updateCardStatus(context, pendingStatus.getCardId(), pendingStatus.getStatus());
                pendingStatus.deleteFromRealm();
            }
            realm.commitTransaction();
            realm.close();
            String appVersion = CardVersions.appCardVersion;
            // Fetches when the server version is non-empty and differs from the stored one, or
            // when nothing is stored yet. && binds tighter than ||, so an empty stored value
            // forces a fetch even when the server version is empty. A null server version skips
            // this card set entirely.
            if (appVersion != null && (!appVersion.equals("") && !CardVersions.appCardVersion.equals(appCardLastUpdate) || appCardLastUpdate.equals(""))) {
                fetchCards(context, "app", CardVersions.appCardVersion, appCardLastUpdate);
            }
            String oneTimeVersion = CardVersions.oneTimeCardVersion;
            if (oneTimeVersion != null && (!oneTimeVersion.equals("") && !CardVersions.oneTimeCardVersion.equals(oneTimeCardLastUpdate) || oneTimeCardLastUpdate.equals(""))) {
                fetchCards(context, "onetime", CardVersions.oneTimeCardVersion, oneTimeCardLastUpdate);
            }
            String recurringVersion = CardVersions.recurringCardVersion;
            if (recurringVersion != null) {
                if (!recurringVersion.equals("") && !CardVersions.recurringCardVersion.equals(recurringCardLastUpdate) || recurringCardLastUpdate.equals("")) {
                    fetchCards(context, "recurring", CardVersions.recurringCardVersion, recurringCardLastUpdate);
                } else if (cardApiCallDate.equals("") || CardVersions.recurringCardInterval != 0
                        && AppUtils.getTimeDifference(cardApiCallDate, DateTimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")) >= CardVersions.recurringCardInterval) {
                    fetchCards(context, "recurring", CardVersions.recurringCardVersion, recurringCardLastUpdate);
                }
            }
            String myCardsVersion = CardVersions.myCardsVersion;
            if (myCardsVersion != null && (!myCardsVersion.equals("") && !CardVersions.myCardsVersion.equals(myCardsLastUpdate) || myCardsLastUpdate.equals(""))) {
                fetchCards(context, "mycards", CardVersions.myCardsVersion, myCardsLastUpdate);
            }
        }
        // Runs whether or not the device is online.
        refreshCards(context);
    }

    public final void openCoachProfile()
    {
        if (AppUtils.isInternetAvailable(getActivity()))
        {
            startActivity(new Intent(getActivity(), CoachProfile.class));
        }
        else
        {
            AppUtils.showToast(getActivity(), getResources().getString(com.branoza.GalriDex.R.string.no_Internet_connection));
        }
    }

    public void updateStepsProgress(int steps,int calories,int distance) {
        if (isCurrentDay()) {
            String stepsGoal = (String) AppUtils.getPreference(getActivity(), "userStepsTarget", 2);
            double d;
            try {
                // Progress is a floored percentage and can pass 100: 4,500 steps against a goal of
                // "10000" gives 45, and 12,000 gives 120. A missing or non-numeric goal throws,
                // and the progress falls back to 0.
                d = (double) steps/Double.valueOf(stepsGoal)*100;
            }catch (Exception e){
                AppUtils.logException(e);
                d = (double) 0;
            }
            int progressInInt = (int) Math.floor(d);

            String log = "d";
            String tag = "RT_STEPS";
            String msg = "PHONE";
            AppUtils.log(log, tag,  msg);
            updateWalkingProgress(steps, progressInInt);
        }
    }

    public void fetchEntryPoints(boolean forced,int pageIndex2) {
        pageIndex= pageIndex2;
        // The loading footer appears only when entries are already listed, i.e. while a further
        // page is being requested.
        if (hasEntryPoints&&entryPoints.size()>0)
        {
            EntryPointAdapter adapter = this.adapter2;
            if (adapter != null) {
                adapter.showLoadingFooter();
            }
        }
        isLoading=true;
        ApiType event = ApiType.FETCH_ENTRY_POINT_DATA;
        String valueForUrl = ApiCache.getCachedResponse(event);
        // Unless forced, the cached response is shown at once; the network request below still
        // runs afterwards.
        if (!TextUtils.isEmpty(valueForUrl)&&!forced)
        {
            EntryPointsResponse entryPointsResponse = new Gson().fromJson(valueForUrl, EntryPointsResponse.class);
            handleEntryPointsResponse(entryPointsResponse, false);
        }
        if (AppUtils.isNetworkConnected(getContext())) {
            isLoading=true;
            NetworkManager networkManager = NetworkManager.getInstance();
            Map<String, Object> params = networkManager.getDefaultParams();
            params.put("pagination", this.pageIndex);
            if (getActivity()!=null) {
                networkManager.makeRequest(getActivity().getApplicationContext(), params, event, new NetworkManager.RequestCallback() {
                    @Override
                    public void onFailure(ApiType callName, p_2 response) {
                        HomeFragment.setEntryPointsLoading(HomeFragment.this, false);
                        HomeFragment.getEntryPointAdapter(HomeFragment.this).refreshItems();
                    }

                    @Override
                    public void onSuccess(ApiType callName, p_2 response) {
                        // The callback can arrive after the fragment is detached; the response is
                        // ignored then.
                        if (HomeFragment.this.getContext() != null && HomeFragment.this.getActivity() != null
                                && HomeFragment.this.isAdded()) {

                            Object body = response.a();
                            final EntryPointsResponse entryPointsResponse2 = (EntryPointsResponse) body;
                            if (entryPointsResponse2 != null && entryPointsResponse2.getCode() != null && entryPointsResponse2.getCode().intValue() == 200) {
                                // Only page 1 is cached, so the cache always holds the start of
                                // the list that the cached path above renders.
                                if (HomeFragment.getPageIndex(HomeFragment.this)==1) {
                                    ApiCache.save(new CacheEntry(callName, ApiCache.CacheType.DYNAMIC, entryPointsResponse2));
                                }
                                if(entryPointsResponse2.getData().getEntryData().size()==0) {
                                    HomeFragment.onEntryPointsEmpty(HomeFragment.this, false);
                                }
                                else{
                                    HomeFragment.onEntryPointsReceived(HomeFragment.this, entryPointsResponse2, true);
                                }
                                // Checked after every successful page, not only the first.
                                if (HomeFragment.hasEntryPointCard(HomeFragment.this, 14)&&!HomeFragment.hasDependencyCard(HomeFragment.this))
                                {
                                    HomeFragment.showDependencyDialog(HomeFragment.this);
                                }

                            }
                        }
                    }
                });
            }
        }
    }

    public final void openSettingsPage(String fromFragment)
    {
        Intent intent = new Intent(getActivity(), SettingExplorePage.class);
        intent.putExtra("fragmentType", fromFragment);
        intent.putExtra("fromWhere", "Home");
        // Request code 555 identifies this settings screen's result when it comes back to the
        // fragment.
        startActivityForResult(intent, 555);
    }

    public void updateSkipsProgress(int skipsTaken) {
        if(autoRefresh) {
            int skipsGoal = (Integer) AppUtils.getPreference(getActivity(), "skipping_target", 1);
            int realtimeSkips = (Integer) AppUtils.getPreference(getActivity(), "realtime_skips", 1);
            // As with steps, the stored real-time count is a floor for the shown value.
            if (skipsTaken < realtimeSkips) {
                skipsTaken = realtimeSkips;
            }
            if(skipsGoal!=0) {
                // The cast applies to skipsTaken before the division, so the ratio is not
                // truncated by integer division: 250 of 1000 gives 25. The zero check above keeps
                // this from dividing by zero.
                double d = (double) skipsTaken / skipsGoal * 100;
                updateSkippingProgress(skipsTaken, (int) Math.floor(d));
            }
        }
    }

    public final void fetchInitialData()
    {
        if (getActivity() != null) {
            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // waiting in the default serial queue.
            new GeneratedFeedFetchTask(getActivity(),this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    public void updateBandSteps(int steps,int calories,int distance) {
        if(autoRefresh) {
            String stepsGoal = (String) AppUtils.getPreference(getActivity(), "userStepsTarget", 2);
            int currentBandSteps;
            if(isPhoneSensorConnected){
                currentBandSteps = (int) ((Long) AppUtils.getPreference(getActivity(), "total_counted_steps_by_phone_sensor", 3)).longValue();
            }
            else{
                currentBandSteps = (Integer) AppUtils.getPreference(getActivity(), "TODAYSETPS", 1);
            }
            // The higher of the incoming count and the stored count is used, so a lower reading
            // never lowers the shown steps. The stored count comes from the phone-sensor
            // preference when that sensor is connected.
            int finalSteps = steps;
            if(finalSteps < currentBandSteps){
                finalSteps = currentBandSteps;
            }
            // Unlike updateStepsProgress, an empty goal skips the update instead of showing 0
            // progress.
            if (!TextUtils.isEmpty(stepsGoal)){
                double d = (double) finalSteps/Double.valueOf(stepsGoal)*100;
                int progressInInt = (int) Math.floor(d);

                String log = "d";
                String tag = "RT_STEPS";
                String msg = "BAND";
                AppUtils.log(log, tag,  msg);
                updateWalkingProgress(finalSteps, progressInInt);

            }
        }

    }

    public final void fetchHomePageComponents() {
        // isHomePageLoading keeps a second request from starting while one is pending. Both
        // callbacks clear it, so a failure does not block later calls.
        if (getActivity() != null && AppUtils.isNetworkConnected(getActivity()) && !isHomePageLoading) {
            AppUtils.log("d", "GenericApiCall", "GENERIC_HOME_PAGE");
            Map<String, Object> params = NetworkManager.getInstance().getDefaultParams();
            params.put("pageId", "1");
            params.put("hPageId", "1");
            params.put("keyword", "all");
            String url = AppUtils.getStringPreference(getActivity(), "key_play_home_page");
            isHomePageLoading = true;
            NetworkManager.getInstance()
                    .makeRequestWithUrl(getActivity().getApplicationContext(), url, params, ApiType.GENERIC_HOME_PAGE, new NetworkManager.RequestCallback() {
                @Override
                public void onFailure(ApiType callName, p_2 response) {
                    HomeFragment.setHomePageLoading(HomeFragment.this, false);
                }

                @Override
                public void onSuccess(ApiType callName, p_2 response) {
                    HomeFragment.setHomePageLoading(HomeFragment.this, false);
                    FetchHealthStoreComponentsResponse componentsResponse = (FetchHealthStoreComponentsResponse) response.a();
                    FetchHealthStoreComponentsData data = componentsResponse.getData();
                    // The response is cached with its version only when metadata is present;
                    // otherwise the cache keeps whatever it held.
                    if (componentsResponse.getApiMetaData() != null) {
                        ApiCache.saveWithVersion(new CacheEntry(callName, ApiCache.CacheType.DYNAMIC, componentsResponse,
                                componentsResponse.getApiMetaData().getLastAPIVersion()));
                    }
                    HomeFragment.getHomePageAdapter(HomeFragment.this).resetAnalytics();
                    HomeFragment.getHomePageAdapter(HomeFragment.this).setAnalyticsInfo(data.getAnalyticsScreen(), data.getAnalyticsPrefix());
                    if (data.getCards() != null) {
                        // Removing the list from itself empties it, so the same list object is
                        // refilled rather than replaced. When the response has no cards, the
                        // previous ones stay.
                        HomeFragment.getHomePageCards(HomeFragment.this).removeAll(HomeFragment.getHomePageCards(HomeFragment.this));
                        HomeFragment.getHomePageCards(HomeFragment.this).addAll(data.getCards());
                        HomeFragment.getHomePageAdapter(HomeFragment.this).refreshItems();
                    }
                }
            });
        }
    }

    public final void openDataScreenIfAvailable() {
        HomeDataSource dataSource = HomeDataSource.getInstance(getActivity());
        if (AppUtils.isNetworkConnected(getActivity())) {
            openDataScreen();
        } else if (dataSource.getItems(50, "").size() == 0) {
            AppUtils.showToast(getActivity(), getResources().getString(com.branoza.GalriDex.R.string.no_Internet_connection));
        } else {
            openDataScreen();
        }
    }

    // Limits the day picker to the days allowed for the selected month and year.
    public final void updateDayPicker(int maxDay, int maxMonth, int maxYear, int selectedMonth, int selectedYear, int minDay, int minMonth, int minYear) {
        // When the earliest and latest allowed dates fall in the same month, the range is minDay
        // to maxDay whatever month is selected.
        if (maxYear == minYear && maxMonth == minMonth) {
            dayPicker.setMinValue(minDay);
            dayPicker.setMaxValue(maxDay);
            dayPicker.invalidate();
            dayPicker.setValue(1);
        } else if (maxYear == selectedYear && maxMonth == selectedMonth) {
            dayPicker.setMinValue(1);
            dayPicker.setMaxValue(maxDay);
            dayPicker.invalidate();
        } else if (selectedMonth == minMonth && selectedYear == minYear) {
            dayPicker.setMinValue(minDay);
            // Days in the month come from the year picker's current value, not selectedYear. The
            // year picker must already hold the chosen year for February to get the right length.
            dayPicker.setMaxValue(AppUtils.getDaysInMonth(pickerYear.getValue(), selectedMonth));
            dayPicker.invalidate();
        } else {
            dayPicker.setMinValue(1);
            dayPicker.setMaxValue(AppUtils.getDaysInMonth(pickerYear.getValue(), selectedMonth));
            dayPicker.invalidate();
        }
    }

    public final void fetchHomePageTopComponents() {
        // The flag lives in HomeLoadingState, not on this fragment. It blocks a second top-page
        // request from any HomeFragment instance until one of the callbacks clears it.
        if (getActivity() != null && AppUtils.isNetworkConnected(getActivity()) && !HomeLoadingState.isTopPageLoading) {
            AppUtils.log("d", "GenericApiCall", "GENERIC_HOME_PAGE_TOP");
            Map<String, Object> params = NetworkManager.getInstance().getDefaultParams();
            params.put("pageId", "1");
            params.put("hPageId", "1");
            params.put("keyword", "all");
            String url = AppUtils.getStringPreference(getActivity(), "key_play_home_page_top");
            HomeLoadingState.isTopPageLoading = true;
            if (getActivity() != null) {
                NetworkManager.getInstance()
                        .makeRequestWithUrl(getActivity().getApplicationContext(), url, params, ApiType.GENERIC_HOME_PAGE_TOP,
                        new NetworkManager.RequestCallback() {
                    @Override
                    public void onFailure(ApiType callName, p_2 response) {
                        HomeLoadingState.isTopPageLoading = false;
                    }

                    @Override
                    public void onSuccess(ApiType callName, p_2 response) {
                        HomeLoadingState.isTopPageLoading = false;
                        FetchHealthStoreComponentsResponse componentsResponse = (FetchHealthStoreComponentsResponse) response.a();
                        FetchHealthStoreComponentsData data = componentsResponse.getData();
                        if (componentsResponse.getApiMetaData() != null) {
                            ApiCache.saveWithVersion(new CacheEntry(callName, ApiCache.CacheType.DYNAMIC, componentsResponse,
                                    componentsResponse.getApiMetaData().getLastAPIVersion()));
                        }
                        HomeFragment.getTopHomePageAdapter(HomeFragment.this).resetAnalytics();
                        HomeFragment.getTopHomePageAdapter(HomeFragment.this).setAnalyticsInfo(data.getAnalyticsScreen(), data.getAnalyticsPrefix());
                        if (data.getCards() != null) {
                            HomeFragment.getTopHomePageCards(HomeFragment.this).removeAll(HomeFragment.getTopHomePageCards(HomeFragment.this));
                            HomeFragment.getTopHomePageCards(HomeFragment.this).addAll(data.getCards());
                            HomeFragment fragment = HomeFragment.this;
                            HomeFragment.isRefreshDue(fragment, HomeFragment.getLastRefreshDate(fragment).getTime(), 3);
                            HomeFragment.getTopHomePageAdapter(HomeFragment.this).refreshItems();
                        }
                    }
                });
            }
        }
    }

    public final void openFeatureScreen()
    {
        ScreenNavigator.navigate(getContext(), true, 76, 0, "", "1", false, "");
    }

    // Limits the month picker to the months allowed for the selected year.
    public final void updateMonthPicker(int maxDay, int maxMonth, int maxYear, int selectedDay, int selectedMonth, int selectedYear, int minDay, int minMonth, int minYear) {
        // Resetting to all twelve names before changing the range keeps the displayed array long
        // enough for whatever range follows. A shorter array left from an earlier call can be
        // indexed past its end once the range widens.
        monthPicker.setDisplayedValues(monthNames);
        monthPicker.invalidate();
        if (maxYear == selectedYear && minYear == selectedYear) {
            monthPicker.setMinValue(minMonth);
            monthPicker.setMaxValue(maxMonth);
            monthPicker.invalidate();
        } else if (maxYear == selectedYear) {
            monthPicker.setMinValue(1);
            monthPicker.setMaxValue(maxMonth);
            monthPicker.invalidate();
        } else if (selectedYear == minYear) {
            monthPicker.setMinValue(minMonth);
            monthPicker.setMaxValue(12);
            monthPicker.invalidate();
        } else {
            monthPicker.setMinValue(1);
            monthPicker.invalidate();
            monthPicker.setMaxValue(12);
            monthPicker.invalidate();
        }
        // The picker holds 1-based months, so value v shows monthNames[v - 1]. For a range of 3 to
        // 7 this builds five labels, MAR through JUL.
        String[] displayedMonths = new String[monthPicker.getMaxValue() - monthPicker.getMinValue() + 1];
        for (int index = 0; index <= monthPicker.getMaxValue() - monthPicker.getMinValue(); index++) {
            displayedMonths[index] = monthNames[monthPicker.getMinValue() - 1 + index];
        }
        monthPicker.setDisplayedValues(displayedMonths);
        monthPicker.invalidate();
    }

    public final void fetchHealthScore() {
        if (AppUtils.isNetworkConnected(getContext())) {
            NetworkManager networkManager = NetworkManager.getInstance();
            Map<String, Object> params = networkManager.getDefaultParams();
            networkManager.makeRequest(getContext().getApplicationContext(), params, ApiType.GET_HEALTH_SCORE, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(ApiType callName, p_2 response) {
                    GetHealthScoreResponse scoreResponse = (GetHealthScoreResponse) response.a();
                    // The failure callback does nothing, so previously saved score values stay in
                    // place.
                    if (scoreResponse != null && scoreResponse.getCode().intValue() == 200) {
                        AppUtils.savePreference(HomeFragment.this.getContext(), "key_health_score_earned",
                                scoreResponse.getData().getScored());
                        AppUtils.savePreference(HomeFragment.this.getContext(), "key_health_score_out_of",
                                scoreResponse.getData().getOutOf());
                        HomeFragment.this.showHealthScore();
                        HomeFragment.setHealthScoreLoaded(HomeFragment.this, true);
                    }
                }

                @Override
                public void onFailure(ApiType callName, p_2 response) {}
            });
        }
    }

    public final void openCoachSelection()
    {
        Intent intent = new Intent(getActivity(), GalridexCoachSelectionActivityV2.class);
        intent.putExtra("changeCoach", "changeCoach");
        getActivity().startActivity(intent);
    }

    // Returns false when a shown card failed validation and the card list had to be reloaded.
    public final boolean validateCards(Context context) {
        // Saved cards are checked only when the visible card list has items. A card counts as
        // changed when it requires validation and that validation is met; its status is sent and
        // its local state updated.
        if (CardActionHandler.hasItems(cards2)) {
            int visibleCardsChanged = 0;
            for (com.galridex.models.Card card : cards2) {
                if (card.getGeneric().isValidationRequired()
                        && CardActionHandler.isValidationMet(context, card.getGeneric().getValidationBitValue())) {
                    CardActionHandler.updateCardStatus(context, String.valueOf(card.getGeneric().getUserCardId()), String.valueOf(8));
                    CardActionHandler.setCardState(card, 6);
                    visibleCardsChanged = 1;
                }
            }
            int savedCardsChanged = 0;
            for (com.galridex.models.Card card : CardActionHandler.getSavedCards(context)) {
                if (card.getGeneric().isValidationRequired()
                        && CardActionHandler.isValidationMet(context, card.getGeneric().getValidationBitValue())) {
                    CardActionHandler.updateCardStatus(context, String.valueOf(card.getGeneric().getUserCardId()), String.valueOf(8));
                    CardActionHandler.setCardState(card, 6);
                    savedCardsChanged = 1;
                }
            }
            // Saved cards are written back only if one of them changed.
            if (savedCardsChanged != 0 && getContext() != null) {
                CardActionHandler.persistSavedCards(getContext());
            }
            // A change to a visible card reloads and redraws the list, which the false return
            // signals. Changes to saved cards alone still return true.
            if (visibleCardsChanged != 0) {
                cards2 = CardActionHandler.getCards(context);
                showCards(context);
                return false;
            }
        }
        return true;
    }

    public final void fetchInsuranceRecords() {
        // Skipped when the insurance reminders flag is already set.
        if (!(Boolean) AppUtils.getPreference(getContext(), "KEY_SET_INSURANCE_REMINDERS", 0) && AppUtils.isNetworkConnected(getContext())) {
            NetworkManager.getInstance().makeSimpleRequest(getActivity(), ApiType.GET_INSURANCE_RECORDS, new NetworkManager.RequestCallback() {
                @Override
                public void onFailure(ApiType callName, p_2 response) {
                    AppUtils.log("e", "NetworkManager", "onFailure");
                }

                @Override
                public void onSuccess(ApiType callName, p_2 response) {
                    if (HomeFragment.this.getActivity() != null) {
                        InsuranceRecordModel model = (InsuranceRecordModel) response.a();
                        if (model.getCode() == 200 && model.getData() != null) {
                            // The combined list is rebuilt from health records, then life records.
                            // Its first entry after sorting supplies the stored date, so which
                            // record that is depends on the record type's natural ordering. No
                            // date is saved when both lists are empty.
                            model.getData().getInsuranceRecords().setAll(new ArrayList<>());
                            model.getData().getInsuranceRecords().getAll()
                                    .addAll(model.getData().getInsuranceRecords().getHealth());
                            model.getData().getInsuranceRecords().getAll()
                                    .addAll(model.getData().getInsuranceRecords().getLife());
                            Collections.sort(model.getData().getInsuranceRecords().getAll());
                            Collections.sort(model.getData().getInsuranceRecords().getHealth());
                            Collections.sort(model.getData().getInsuranceRecords().getLife());
                            if (model.getData().getInsuranceRecords().getAll().size() > 0) {
                                AppUtils.savePreference(HomeFragment.this.getContext(), "key_last_insurance_record_update_date",
                                        model.getData().getInsuranceRecords().getAll().get(0).getDatetime());
                            }
                        }
                    }
                }
            });
        }
    }

    public final void openHomeAction()
    {
        ((HomeBaseTabActivity) getActivity()).handleHomeAction();
    }

    public final void updateDatePickers(int maxDay, int maxMonth, int maxYear, int selectedDay, int selectedMonth, int selectedYear, int minDay, int minMonth, int minYear) {
        updateMonthPicker(maxDay, maxMonth, maxYear, selectedDay, selectedMonth, selectedYear, minDay, minMonth, minYear);
        // The day picker takes the month picker's value after updateMonthPicker has narrowed its
        // range, not selectedMonth. This keeps the day range matched to the month actually shown.
        updateDayPicker(maxDay, maxMonth, maxYear, monthPicker.getValue(), selectedYear, minDay, minMonth, minYear);
    }

    public final void fetchWeather() {
        String city = (String) AppUtils.getPreference(getActivity(), "key_weather_city", 2);
        boolean weatherModeEnabled = (Boolean) AppUtils.getPreference(getActivity(), "key_weather_mode", 0);
        String userCity = ProfileData.getUserCity(getActivity());
        // An empty stored city is filled from the profile and saved, so later calls read it
        // directly.
        if (city == null || city.isEmpty()) {
            AppUtils.savePreference(getActivity(), "key_weather_city", userCity);
            city = userCity;
        }
        if (weatherModeEnabled && AppUtils.isNetworkConnected(getActivity())) {
            new WeatherFetchTask(getActivity(), (HomeBaseTabActivity) getActivity(), true).execute(new String[]{city});
        }
    }

    public final void openExpertsAdvice()
    {
        startActivity(new Intent(getActivity(), ExpertsAdviceActivity.class));
    }

    public final ArrayList<String> getDateLabels(Date date) {
        ArrayList<String> list = new ArrayList<>();
        // Locale.ENGLISH keeps the month abbreviation in English on every device locale, and
        // upper-casing matches the style of monthNames. The list always has two entries: the given
        // date first, then today.
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        String selectedDate = format.format(date).toUpperCase();
        String today = format.format(Calendar.getInstance().getTime()).toUpperCase();
        list.add(selectedDate);
        list.add(today);
        return list;
    }

    public final void selectHomeTab()
    {
        ((HomeBaseTabActivity) getActivity()).switchTab(0, "0");
    }
}
