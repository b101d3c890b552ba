/*
 * Shows a home screen of cards for one selected day and keeps that screen current. After the view
 * is created, any cached components response is bound first. A network request then fetches fresh
 * components, binds them and caches them with the API version from the response. Each bind
 * replaces the shared cards list, appends a card of type 48, notifies the adapter and calls
 * reloadData. reloadData reloads card 44 through the adapter and starts two background tasks: one
 * reads habits and targets from the local database and fills step, sleep and water progress into
 * card 46; the other builds the day's feed entries, newest first, into card 47. The host must
 * implement HomeListener, and the arguments must carry the calendar.
 */
package com.lanvelia.fragments.home;

import com.network.REQUEST;
import com.network.NetworkManager;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galridex.goalsHabits.models.Habits.Data.Habit;
import com.galridex.models.ProfileData;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.galridex.models.healthstore.FetchHealthStoreComponentsData;
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse;
import com.galridex.models.healthstore.GenericFoodStoreDeserializer;
import com.galridex.social.models.FeedsModel;

import app.core.adapters.CardsAdapter;
import app.core.home.widgets.RefreshHandler;
import com.galridex.constants.AppUtils;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;

import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class HomeFragment extends Fragment implements RefreshHandler.Listener {

    /**
     * Used as the log tag for the start and end messages of the habit and feed loads.
     */
    public static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * The selected day. Each task copies its time when the task object is constructed, so a later
     * change does not affect a load that has already started.
     */
    private Calendar calendar;
    /**
     * The most recent habit load. startHabitLoad replaces it, cancelling it first if it is still
     * running.
     */
    private HabitLoadTask habitTask;
    private FeedLoadTask feedTask;
    private CardsAdapter adapter;
    /**
     * setupRecyclerView sets its change duration to zero and installs it on the list.
     */
    private final GeneralItemAnimator itemAnimator = new SwipeDismissItemAnimator();

    /**
     * Filled on the feed task's background thread and read in that task's onPostExecute to build
     * the data for card 47.
     */
    private final ArrayList<AbstractFoodStoreCardModel> feeds = new ArrayList<>();
    /**
     * Created in setupRecyclerView and handed to the adapter by reference. populateCards changes
     * it in place so the adapter sees the same items, and adapter card indexes are used to index
     * it directly.
     */
    private ArrayList<Card> cards;
    /**
     * Filled on the habit task's background thread and wrapped into card 46 data in that task's
     * onPostExecute.
     */
    private final ArrayList<AbstractFoodStoreCardModel> habits = new ArrayList<>();
    private HomeListener listener;

    /**
     * Stores the calendar under "key_calendar", which onCreate reads back. A fragment built
     * without these arguments has none for onCreate to read.
     */
    public static HomeFragment newInstance(Calendar calendar) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("key_calendar", calendar);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement HomeListener, or this cast throws ClassCastException
        // when the fragment attaches.
        listener = (HomeListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        calendar = (Calendar) getArguments().getSerializable("key_calendar");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_allianz, container, false);
        // Must run before fetchHomeComponents, because binding components writes to the cards list
        // and adapter created here.
        setupRecyclerView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached data may be bound synchronously here, before onHomeReady is called. Network data
        // is bound later.
        fetchHomeComponents();
        listener.onHomeReady();
        // newInstance stores only the calendar, so this branch fires only when a caller adds a
        // non-empty "from_where" string to the arguments itself.
        if (getArguments() != null) {
            String whereFrom = getArguments().getString("from_where");
            if (!TextUtils.isEmpty(whereFrom)) {
                listener.onDeepLinkOpened();
            }
        }

    }

    /**
     * Binds in two steps, cached copy first and network result second, so the screen can fill
     * before the request returns. Both binds go through applyComponents.
     */
    private void fetchHomeComponents() {
        final REQUEST ComponentApiName = REQUEST.FETCH_HOME_COMPONENTS;
        // Show cached components data first, if any
        CacheAPI cachedResponse = CacheUtil.retrieveByVersion(ComponentApiName);
        // A null result means no cached response is stored for this request, and only the network
        // result will be bound.
        if (cachedResponse != null) {
            String cachedComponentData = cachedResponse.getResponse();
            // The cached response is JSON text. Lenient parsing is used, and a custom deserializer
            // is registered for the abstract card model so card data of concrete types can be
            // rebuilt.
            GsonBuilder gsonBuilder = new GsonBuilder().setLenient().registerTypeAdapter(AbstractFoodStoreCardModel.class, new GenericFoodStoreDeserializer());
            Gson fetchHealthStoreComponentsGson;
            fetchHealthStoreComponentsGson = gsonBuilder.create();
            final FetchHealthStoreComponentsData cachedData = fetchHealthStoreComponentsGson.fromJson(cachedComponentData, FetchHealthStoreComponentsData.class);
            applyComponents(ComponentApiName, cachedData);
        }
        // The callback runs after this method returns. A successful response replaces whatever the
        // cache showed.
        NetworkManager.getInstance().request(getActivity(), ComponentApiName, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestConstant, Response response) {
                FetchHealthStoreComponentsResponse responseApi = (FetchHealthStoreComponentsResponse) response.body();
                // An empty body is ignored, and the cached cards stay on screen.
                if (responseApi == null)
                    return;
                final FetchHealthStoreComponentsData componentsData = responseApi.getData();
                // Only code 200 with non-null data is bound. Any other code leaves the cached view
                // unchanged and writes nothing to the cache.
                if (responseApi.getCode() == 200 && responseApi.getData() != null) {
                    applyComponents(requestConstant, componentsData);
                    // The response is cached only when it carries meta data, because the version
                    // stored with the cache entry comes from that meta data.
                    if (responseApi.getApiMetaData() != null)
                        CacheUtil.cacheWithTimestamp(new CacheAPI(requestConstant, CacheUtil.TYPE.DYNAMIC, componentsData, responseApi.getApiMetaData().getLastAPIVersion()));
                }
            }

            // Failures are ignored, so the screen keeps the cached cards, or no cards if nothing
            // was cached.
            @Override
            public void onFailure(REQUEST requestConstant, Response response) {

            }
        });
    }

    /**
     * Bind components data with views. May be called more than once.
     *
     * @param componentsData Components data.
     */
    private void applyComponents(REQUEST ComponentApiName, FetchHealthStoreComponentsData componentsData) {
        // Null data is skipped, so nothing is rebound and no reload starts.
        if (componentsData != null) {
            populateCards(componentsData);
        }
    }

    private void setupRecyclerView(View rootView) {
        RecyclerView rvHomeFeeds = rootView.findViewById(R.id.rv_home);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        rvHomeFeeds.setLayoutManager(lm);
        SimpleItemAnimator animator = (SimpleItemAnimator) rvHomeFeeds.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        rvHomeFeeds.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new list each time the view is created. The adapter keeps this exact instance, so
        // later edits must go through clear and add rather than reassignment.
        cards = new ArrayList<>();
        adapter = new CardsAdapter(getActivity(), cards, "Home", null, getChildFragmentManager(), REQUEST.FETCH_HOME_COMPONENTS, "opensans_regular", "Home", false);
        // Gives the adapter the selected day for rendering its cards.
        adapter.setCalendar(calendar);
        // Registers this fragment for the adapter's refresh callbacks, which lead to onRefresh.
        adapter.setRefreshListener(this);
        rvHomeFeeds.setAdapter(adapter);
        // With change duration zero, in-place card updates redraw without animation, while added
        // and removed cards animate for 300 ms.
        itemAnimator.setChangeDuration(0L);
        itemAnimator.setAddDuration(300L);
        itemAnimator.setRemoveDuration(300L);
        rvHomeFeeds.setItemAnimator(itemAnimator);
    }

    /**
     * Only a task in RUNNING status is cancelled. A cancelled AsyncTask skips onPostExecute, so
     * only the newest load writes progress into card 46.
     */
    private void startHabitLoad() {
        if (habitTask != null && habitTask.getStatus() == AsyncTask.Status.RUNNING)
            habitTask.cancel(true);
        habitTask = new HabitLoadTask();
        habitTask.execute();
    }

    /**
     * Same pattern as startHabitLoad, so only the newest feed load updates card 47.
     */
    private void startFeedLoad() {
        if (feedTask != null && feedTask.getStatus() == AsyncTask.Status.RUNNING)
            feedTask.cancel(true);
        feedTask = new FeedLoadTask();
        feedTask.execute();
    }

    /**
     * When the response has cards, the list is replaced and a card of type 48 is always appended
     * last. For example, 5 server cards become 6 items. When getCards is null, the previous list
     * stays, but the adapter is still notified and data is reloaded.
     */
    private void populateCards(FetchHealthStoreComponentsData componentsData) {
        if (componentsData.getCards() != null) {
            cards.clear();
            cards.addAll(componentsData.getCards());
            Card card5 = new Card();
            card5.setCardType(48);
            cards.add(card5);
        }
        // Returns before touching the adapter when the activity is gone or finishing. The cards
        // list may already have changed at this point.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        adapter.notifyDataSetChanged();
        adapter.setAnalyticsInfo(componentsData.getAnalyticsScreen(), componentsData.getAnalyticsPrefix());

        // Runs after every bind. The network bind therefore restarts the loads begun by the cached
        // bind, cancelling them if they are still running.
        reloadData();
    }

    /**
     * Card 44 is refreshed by the adapter itself. The habit card 46 and feed card 47 are rebuilt
     * by background tasks.
     */
    public void reloadData() {
        adapter.reloadCard(44);
        startHabitLoad();
        startFeedLoad();
    }

    /**
     * Finds card 46 through the adapter index, which also indexes cards because both use the same
     * list. It writes the computed progress into each habit by type code ("2" steps, "3" water,
     * "1" sleep) and leaves other types unchanged. Every card data item is cast to Habit, which
     * holds for data set by HabitLoadTask.
     */
    private void updateHabitProgress(long stepSteps, int stepsProgress, long sleepSteps, int sleepProgress, long waterSteps, int waterProgress, boolean isToday) {
        int index = adapter.getCardIndex(46);
        // -1 means the current card list has no card of type 46, so nothing is updated.
        if (index == -1) return;
        Card card = cards.get(index);
        List<CardData> cardDataList = card.getCardData();
        if (cardDataList == null) return;
        for (CardData cardData : cardDataList) {
            Habit habit = (Habit) cardData.getData();
            switch (habit.getHabitType()) {
                case "2":   //steps
                    habit.setStandardHabitProgressPercent(stepsProgress);
                    habit.setStandardHabitProgressUnit(stepSteps);
                    break;
                case "3":   //water
                    habit.setStandardHabitProgressPercent(waterProgress);
                    habit.setStandardHabitProgressUnit(waterSteps);
                    break;
                case "1":   //sleep
                    habit.setStandardHabitProgressPercent(sleepProgress);
                    habit.setStandardHabitProgressUnit(sleepSteps);
                    break;
            }
            cardData.setData(habit);
        }
        card.setCardData(cardDataList);
        // The flag passed here is goalReached from HabitLoadTask: true when AppUtils.isPastDate
        // reports the selected date as not past.
        adapter.updateCard(46, isToday);
        AppUtils.log("e", TAG, "habit load end");
    }

    /**
     * Routes a reload request by card type: 46 restarts the habit task, 47 restarts the feed task,
     * and any other type is reloaded by the adapter.
     */
    public void onLoadRequested(int loadCardType) {
        if (loadCardType == 46) //habit
            startHabitLoad();
        else if (loadCardType == 47) //feedItem
            startFeedLoad();
        else
            adapter.reloadCard(loadCardType);

    }


    /**
     * Callbacks to the host: onHomeReady after the first fetch is started, onDeepLinkOpened when
     * "from_where" is present, and onDataRefreshed on a refresh, before data reloads.
     */
    public interface HomeListener {
        void onHomeReady();

        void onDeepLinkOpened();

        void onDataRefreshed();
    }

    @Override
    public void onRefresh() {
        // The host is told first, then all dynamic cards reload.
        listener.onDataRefreshed();
        reloadData();
    }

    /**
     * Computes habit targets and progress off the main thread and applies them in onPostExecute.
     * The field initializers run on the calling thread when the task is created. dateText is
     * day-month-year with the month shifted by one because Calendar.MONTH is zero-based, so day 5
     * of month index 2 gives "5-3-" followed by the year.
     */
    class HabitLoadTask extends AsyncTask<Void, Void, Void> {
        private final DatabaseHandler DATA_SOURCE = DatabaseHandler.getInstance(getContext());
        private final Date date = calendar.getTime();
        private final String dateText = calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);
        /**
         * Results written in doInBackground and read in onPostExecute. Any value not reached
         * before an exception stays 0 or false.
         */
        private int stepPercent = 0;
        private long sleepMinutes = 0;
        private int sleepPercent = 0;
        private long amount = 0;
        private int amountPercent = 0;
        private boolean goalReached;
        private long steps;

        @Override
        protected Void doInBackground(Void... voids) {
            // When the fragment is detached, no work is done. onPostExecute still runs and uses
            // whatever habits already holds.
            if (!isAdded() || getActivity() == null) {
                return null;
            }
            Cursor cursor = null;
            try {
                AppUtils.log("e", TAG, "habit load start");
                AppUtils.log("e", "HABITS", "fetching habits from DB");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                cursor = DATA_SOURCE.getDateTarget(getActivity().getApplicationContext(), ProfileData.getUserId(getActivity()), sdf.format(date));
                String sleepTarget;
                String stepTarget;
                String waterTarget;
                // A stored target row for the date supplies all three targets. Without one, the
                // targets come from saved preferences.
                if (cursor.getCount() > 0) {
                    sleepTarget = cursor.getString(cursor.getColumnIndex("userSleepTarget"));
                    stepTarget = cursor.getString(cursor.getColumnIndex("userStepsTarget"));
                    waterTarget = cursor.getString(cursor.getColumnIndex("userWaterTarget"));
                } else {
                    sleepTarget = (String) AppUtils.getPreference(getActivity(), "userSleepTarget", 2);
                    stepTarget = (String) AppUtils.getPreference(getActivity(), "userStepsTarget", 2);
                    waterTarget = (String) AppUtils.getPreference(getActivity(), "userWaterTarget", 2);
                }
                Calendar selCal = Calendar.getInstance();
                selCal.setTime(date);
                // A clone is passed so the database call gets its own Calendar rather than selCal.
                ArrayList<Habit> dbHabits = DATA_SOURCE.getOfflineHabits(getActivity(), (Calendar) selCal.clone());

                // Cleared and refilled on this background thread. onPostExecute reads the list
                // afterwards.
                habits.clear();

                // Each habit gets the target matching its type code, or an empty target for other
                // types. childId is set to the habit's position in the list.
                for (int i = 0; i < dbHabits.size(); i++) {
                    Habit habit = dbHabits.get(i);
                    switch (habit.getHabitType()) {
                        case "2":   //step
                            habit.setStandardHabitTarget(stepTarget);
                            break;
                        case "3":   //water
                            habit.setStandardHabitTarget(waterTarget);
                            break;
                        case "1":   //sleep
                            habit.setStandardHabitTarget(sleepTarget);
                            break;
                        default:
                            habit.setStandardHabitTarget("");
                    }
                    habit.setChildId(i);
                    habits.add(habit);
                }
                if (habits.size() > 0) {
                    AppUtils.log("e", "HOME FEED", "populating habits for " + dateText);
                } else {
                    AppUtils.log("e", "HOME FEED", "no habits to populate on " + dateText);
                }
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                // Today and the selected date use the same pattern, so the equalsIgnoreCase
                // comparison below matches exactly when they are the same calendar day.
                String todayDate = sdf2.format(new Date(System.currentTimeMillis()));
                String selectedDate = null;
                if (date != null)
                    selectedDate = sdf2.format(date);
                // Start and end dates are both the selected day, giving that single day's sums.
                HashMap<String, Integer> stepsAgg = DATA_SOURCE.getSummary(getActivity(), sdf2.format(date), sdf2.format(date), "TODAY");
                boolean mIsWatchConnected = AppUtils.isWatchConnected(getActivity());

                // A missing sum counts as 0. The boxed value goes through a string and is parsed
                // back to an int.
                int stepsCountFit = Integer.parseInt(stepsAgg.get("SUM(fitSteps)") == null ? "0" : "" + stepsAgg.get("SUM(fitSteps)"));
                int stepsCountGalridex = Integer.parseInt(stepsAgg.get("SUM(steps)") == null ? "0" : "" + stepsAgg.get("SUM(steps)"));
                String stepCounts;

                // With no tracker, no watch, Google Fit connected and the selected day being
                // today, the count is chosen by user kind. Otherwise the fit count is used only
                // when it is positive and the device count is below 200. For example, fit 3500 and
                // device 150 gives 3500, while device 250 gives 250.
                if ((!AppUtils.isTrackerLinked(getActivity()) && !mIsWatchConnected) &&
                        ((Boolean) AppUtils.getPreference(getActivity(), "google_fit_connected", 0) && (todayDate != null && todayDate.equalsIgnoreCase(selectedDate)))) {
                    if (ProfileData.isAllianzUser(getActivity())) {
                        steps = stepsCountGalridex;
                        stepCounts = String.valueOf(stepsCountGalridex);
                    } else {
                        steps = stepsCountFit;
                        stepCounts = String.valueOf(stepsCountFit);
                    }
                } else {
                    // Use the fit count when the tracker count is still low
                    if (stepsCountFit > 0 && stepsCountGalridex < 200) {
                        steps = stepsCountFit;
                        stepCounts = String.valueOf(stepsCountFit);
                    } else {
                        steps = stepsCountGalridex;
                        stepCounts = String.valueOf(stepsCountGalridex);
                    }
                }

                // A water target below 100 is scaled by 1000, so "2" becomes 2000 ml, while "2500"
                // stays 2500.
                int waterMl = Integer.parseInt(waterTarget);
                if (waterMl < 100)
                    waterMl = waterMl * 1000;

                // Rounded down, so 4500 steps against a target of 6000 gives 75.
                stepPercent = (int) Math.floor(Double.valueOf(stepCounts) / Double.valueOf(stepTarget) * 100);

                // Unboxing a missing key throws NullPointerException. The outer catch then logs
                // it, and the sleep and water results stay 0.
                int deepSleep = (int) stepsAgg.get("SUM(deepSleep)");
                int lightSleep = (int) stepsAgg.get("SUM(lightSleep)");
                int almostAwake = (int) stepsAgg.get("SUM(almostAwake)");
                int remSleep = (int) stepsAgg.get("remSleep");
                sleepMinutes = deepSleep + lightSleep + almostAwake + remSleep;
                // When the aggregated sleep total is zero, the total stored for the selected date
                // is used instead.
                if (sleepMinutes == 0) {
                    sleepMinutes = DATA_SOURCE.getTotalSleepHoursForDate(selectedDate);
                }

                // Targets above 24 are in minutes, otherwise in hours
                if (Integer.valueOf(sleepTarget) > 24) {
                    // Example: 360 minutes slept against a target of 480 gives 75.
                    sleepPercent = (int) Math.floor(Double.valueOf(sleepMinutes) / Double.valueOf(Integer.valueOf(sleepTarget)) * 100);
                } else {
                    // A target of 8 hours becomes 480 minutes, so 360 minutes slept again gives
                    // 75.
                    int sleepTime = 60 * Integer.valueOf(sleepTarget);
                    sleepPercent = (int) Math.floor(Double.valueOf(sleepMinutes) / Double.valueOf(sleepTime) * 100);
                }
                // Float division, then floor. Example: 1500 ml against a 2000 ml target gives 75.
                amountPercent = (int) Math.floor(100 * ((float) ((int) stepsAgg.get("SUM(amount)")) / ((float) waterMl)));
                amount = (int) Math.floor(Double.valueOf((int) stepsAgg.get("SUM(amount)")));
                goalReached = !AppUtils.isPastDate(getActivity(), date);
            } catch (Exception e) {
                AppUtils.logException(e);
            } finally {
                // Closed in finally so the cursor is released whether or not the computation
                // succeeds.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            ArrayList<CardData> cardDatas = new ArrayList<>();
            for (AbstractFoodStoreCardModel habit : habits) {
                CardData cardData = new CardData();
                cardData.setData(habit);
                cardDatas.add(cardData);
            }
            if (cards != null) {
                int index = adapter.getCardIndex(46);
                if (index != -1) {
                    Card card = cards.get(index);
                    card.setCardData(cardDatas);
                }
            }
            updateHabitProgress(steps, stepPercent, sleepMinutes, sleepPercent, amount, amountPercent, goalReached);
        }
    }

    /**
     * Builds the selected day's feed from the local database: generated and target-completed
     * feeds, then support, activity, food and sleep logs read from JSON arrays. The entries are
     * dated, prepared, sorted newest first and handed to card 47 in onPostExecute.
     */
    private class FeedLoadTask extends AsyncTask<Void, Void, Void> {
        private final DatabaseHandler DATA_SOURCE = DatabaseHandler.getInstance(getContext());
        private final Date date = calendar.getTime();
        private final String dateText = calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);

        protected Void doInBackground(Void... voids) {
            // When the fragment is detached, feeds keeps its previous contents, and onPostExecute
            // shows them again.
            if (!isAdded() || getActivity() == null)
                return null;
            AppUtils.log("e", TAG, "feed load start");
            try {
                String jsonData;
                ArrayList<FeedsModel> tempFeedArray = new ArrayList<>();
                JSONObject jobj;
                JSONArray supprot_arr;
                JSONArray activity_arr;
                JSONArray food_arr;
                JSONArray sleep_arr;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                String selectedDate = sdf.format(date);


                tempFeedArray.addAll(DATA_SOURCE.getGeneratedFeedsByLogDate(getContext().getApplicationContext(), selectedDate));
                tempFeedArray.addAll(DATA_SOURCE.getTargetCompletedFeedsByLogDate(getContext().getApplicationContext(), selectedDate));


                jsonData = DATA_SOURCE.getActivityFeedsLogDate(selectedDate);
                // A required key read with getString throws JSONException when missing. The outer
                // catch then ends the whole load, and feeds keeps its previous contents. Keys read
                // with optString default to an empty string.
                supprot_arr = new JSONArray(jsonData);
                for (int i = 0; i < supprot_arr.length(); i++) {
                    jobj = supprot_arr.getJSONObject(i);
                    FeedsModel item = new FeedsModel();
                    item.setFeedActivity(jobj.getString("activityText"));
                    item.setFeedComment(jobj.getString("commentsCount"));
                    item.setFeedLike(jobj.getString("likesCount"));
                    item.setFeedDate(jobj.getString("createdTime"));
                    item.setActivityId(jobj.getString("activityId"));
                    item.setL_activityId(jobj.getString("l_activityId"));
                    // Each entry records which local id column goes with its table: l_activityId
                    // here and for activities, l_foodLogId for food, and l_sleepLogId for sleep.
                    item.setPrivacyUpdateColumn("l_activityId");
                    item.setPrivacy(jobj.optString("privacy"));
                    item.setSource(jobj.optString("source"));
                    item.setTableName(jobj.optString("tableName"));
                    item.setDonationText(jobj.optString("donationText"));
                    item.setLikedByMe(jobj.optString("likeByMe"));
                    item.setCommentByMe(jobj.optString("commentByMe"));
                    item.setFeedImage(jobj.optString("imageUrl"));
                    item.setActivityType("support");
                    item.setImageWidth(jobj.optString("imageWidth"));
                    item.setHeightAspectRatio(jobj.optString("heightAspectRatio"));
                    item.setServerCreatedTime(jobj.optString("createdTime"));
                    tempFeedArray.add(item);
                }


                jsonData = DATA_SOURCE.getLoggedActivitiesAgainstLogDate(selectedDate);
                activity_arr = new JSONArray(jsonData);
                for (int i = 0; i < activity_arr.length(); i++) {
                    jobj = activity_arr.getJSONObject(i);
                    FeedsModel item = new FeedsModel();
                    item.setFeedImage(jobj.optString("activityImage"));
                    item.setFeedActivity(jobj.getString("displayText"));
                    item.setFeedComment(jobj.getString("commentsCount"));
                    item.setFeedLike(jobj.getString("likesCount"));
                    item.setFeedDate(jobj.getString("createdTime"));
                    item.setActivityId(jobj.getString("activityId"));
                    item.setL_activityId(jobj.getString("l_activityId"));
                    item.setPrivacyUpdateColumn("l_activityId");
                    item.setName(jobj.getString("activityName"));
                    item.setIntensity(jobj.getString("intensity"));
                    item.setStartTime(jobj.getString("startTime"));
                    item.setEndTime(jobj.getString("endTime"));
                    item.setDuration(jobj.getString("duration"));
                    item.setDurationSec(jobj.getLong("durationSec"));
                    item.setCalorie(jobj.getString("caloriesBurnt"));
                    item.setPrivacy(jobj.optString("privacy"));
                    item.setSource(jobj.optString("source"));
                    item.setLogFrom(jobj.optString("logFrom"));
                    item.setTableName(jobj.optString("tableName"));
                    item.setLikedByMe(jobj.optString("likeByMe"));
                    item.setCommentByMe(jobj.optString("commentByMe"));
                    item.setActivityType("activity");
                    item.setUnit(jobj.optString("unit"));
                    item.setImageWidth(jobj.optString("imageWidth"));
                    item.setHeightAspectRatio(jobj.optString("heightAspectRatio"));
                    item.setServerCreatedTime(jobj.optString("createdTime"));
                    item.setHeartData(jobj.optString("heartData"));
                    item.setGpsData(jobj.optString("gpsData"));
                    item.setAnalysisData(jobj.optString("derivedData"));
                    item.setDistance(jobj.optString("distance"));
                    // Meditation text gets the prefix "You did " unless it already contains that
                    // phrase in any case. For example, "Meditation 10 min" becomes "You did
                    // Meditation 10 min".
                    String feedAcitvity = item.getFeedActivity();
                    if (feedAcitvity.contains("Meditation") || feedAcitvity.contains("meditation")) {
                        if (!item.getFeedActivity().toLowerCase().contains("you did"))
                            item.setFeedActivity("You did " + item.getFeedActivity());
                    }
                    // Activities named ECG or Blood Glucose, in any case, are left out of the
                    // feed.
                    if (!item.getName().equalsIgnoreCase("ecg") && !item.getName().equalsIgnoreCase("Blood Glucose"))
                        tempFeedArray.add(item);
                }


                jsonData = DATA_SOURCE.getLoggedFoodAgainstLogDate(selectedDate);
                food_arr = new JSONArray(jsonData);
                for (int i = 0; i < food_arr.length(); i++) {
                    jobj = food_arr.getJSONObject(i);
                    FeedsModel item = new FeedsModel();
                    String localImage = jobj.optString("localFoodImage");
                    String image = jobj.optString("foodImage");
                    // The local image is kept only when AppUtils accepts the path. A missing
                    // remote image becomes an empty string rather than null.
                    if (AppUtils.isValidImagePath(localImage)) {
                        item.setLocalImage(localImage);
                    } else item.setLocalImage("");

                    if (image != null && image.length() > 0)
                        item.setFeedImage(image);
                    else
                        item.setFeedImage("");

                    item.setFeedActivity(jobj.getString("displayText"));
                    item.setFeedComment(jobj.getString("commentsCount"));
                    item.setFeedLike(jobj.getString("likesCount"));
                    item.setFeedDate(jobj.getString("createdTime"));
                    item.setActivityId(jobj.getString("foodLogId"));
                    item.setL_activityId(jobj.getString("l_foodLogId"));
                    item.setPrivacyUpdateColumn("l_foodLogId");

                    item.setName(jobj.getString("foodDesc"));
                    item.setMealType(jobj.getString("mealType"));

                    item.setPrivacy(jobj.optString("privacy"));
                    item.setSource(jobj.optString("source"));
                    item.setTableName(jobj.optString("tableName"));
                    item.setLikedByMe(jobj.optString("likeByMe"));
                    item.setCommentByMe(jobj.optString("commentByMe"));
                    item.setImageWidth(jobj.optString("imageWidth"));
                    item.setHeightAspectRatio(jobj.optString("heightAspectRatio"));
                    item.setServerCreatedTime(jobj.optString("createdTime"));
                    item.setActivityType("food");
                    tempFeedArray.add(item);
                }


                jsonData = DATA_SOURCE.getLoggedSleepAgainstLogDate(selectedDate);
                sleep_arr = new JSONArray(jsonData);
                for (int i = 0; i < sleep_arr.length(); i++) {
                    jobj = sleep_arr.getJSONObject(i);
                    FeedsModel item = new FeedsModel();
                    item.setFeedActivity(jobj.getString("displayText"));
                    item.setFeedComment(jobj.getString("commentsCount"));
                    item.setFeedLike(jobj.getString("likesCount"));
                    item.setFeedDate(jobj.getString("createdTime"));
                    item.setActivityId(jobj.getString("sleepLogId"));
                    item.setL_activityId(jobj.getString("l_sleepLogId"));
                    item.setPrivacyUpdateColumn("l_sleepLogId");
                    item.setSleptTime(jobj.getString("sleptTime"));
                    item.setAwakeTime(jobj.getString("awakeTime"));
                    item.setDuration(jobj.getString("duration"));
                    item.setPrivacy(jobj.optString("privacy"));
                    item.setSource(jobj.optString("source"));
                    item.setLogFrom(jobj.optString("logFrom"));
                    item.setTableName(jobj.optString("tableName"));
                    item.setLikedByMe(jobj.optString("likeByMe"));
                    item.setCommentByMe(jobj.optString("commentByMe"));
                    item.setServerCreatedTime(jobj.optString("createdTime"));
                    item.setActivityType("sleep");
                    tempFeedArray.add(item);
                }

                // Each createdTime is parsed with the pattern "yyyy-MM-dd HH:mm", and the entry is
                // replaced by the one prepareFeed returns. When parsing fails, the failure is
                // logged and the entry stays unprepared, with no date set.
                int tempFeedArraySize = tempFeedArray.size();
                for (int i = 0; i < tempFeedArraySize; i++) {
                    String dbCreatedate = tempFeedArray.get(i).getFeedDate();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
                    Date formatted;
                    try {
                        formatted = formatter.parse(dbCreatedate);
                        tempFeedArray.get(i).setDate(formatted);
                        tempFeedArray.set(i, AppUtils.prepareFeed(getActivity(), tempFeedArray.get(i)));
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }
                }
                // Cleared before the early return, so a day with no entries empties card 47
                // instead of leaving the previous day's feed.
                feeds.clear();
                if (tempFeedArray.size() <= 0) {
                    AppUtils.log("v", "HOME FEED", "no activity logs to populate on " + dateText);
                    return null;
                }
                // Newest entries first
                try {
                    // Sorts on the raw createdTime strings, ascending and ignoring case, then
                    // reverses the list. For strings in the fixed-width date pattern, this gives
                    // newest first. If the sort throws, the failure is logged and the original
                    // order is kept.
                    Collections.sort(tempFeedArray, new Comparator<FeedsModel>() {
                        @Override
                        public int compare(FeedsModel feedsModel1, FeedsModel feedsModel2) {
                            return feedsModel1.getFeedDate().compareToIgnoreCase(feedsModel2.getFeedDate());
                        }
                    });
                    Collections.reverse(tempFeedArray);
                } catch (Exception e) {
                    AppUtils.logException(e);
                }

                feeds.clear();
                // childId is set after sorting, so it matches the display position.
                for (int sz = 0; sz < tempFeedArray.size(); sz++) {
                    tempFeedArray.get(sz).setChildId(sz);
                    feeds.add(tempFeedArray.get(sz));
                }

                AppUtils.log("v", "HOME FEED", "populating logs for " + dateText);

            } catch (Exception e) {
                // A failure anywhere above is logged. feeds is cleared only after all entries are
                // read, so it may hold the previous result or may already be cleared.
                AppUtils.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            ArrayList<CardData> cardDatas = new ArrayList<>();
            for (AbstractFoodStoreCardModel feed : feeds) {
                CardData cardData = new CardData();
                cardData.setData(feed);
                cardDatas.add(cardData);
            }

            if (cards != null) {
                int index = adapter.getCardIndex(47);
                if (index != -1) {
                    Card card = cards.get(index);
                    card.setCardData(cardDatas);
                    adapter.reloadCard(47);
                }
            }
            AppUtils.log("e", TAG, "feed load end");
        }
    }
}
