package com.galridex.graph;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.branoza.GalriDex.R;
import com.galridex.activities.FriendsLongestStreakActivity;
import com.galridex.adapters.BlocksOptionsAdapter;
import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.galridex.adapters.HabitFollowerAdapter;
import com.galridex.adapters.MyFoodItemRecyclerViewAdapter;
import com.galridex.buildingblocks.OldDataDownloadInterface;
import com.galridex.constants.CommonMethods;
import com.galridex.goalsHabits.models.HabitFollowersResponse;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.interfaces.GalriDexCheckChangeListener;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse;
import com.galridex.models.healthstore.HealthProduct;
import com.galridex.models.healthstore.StoreFetchRecommendationResponse;
import com.galridex.utils.DateTimeUtils;
import com.galridex.widgets.CalendarDecorators.DefaultTransparentCalendarDecorator;
import com.galridex.widgets.CalendarDecorators.OneDayProgressDecorator;
import com.galridex.widgets.CircularProgressBar;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Fragment for one habit's detail. It shows streak counts and the followed percentage, a monthly
 * calendar of followed days, a followers card, content cards from the feature page, and a paged
 * row of recommended products.
 */
public class ColumnChartFragment extends Fragment implements View.OnClickListener, GalriDexCheckChangeListener, BlocksOptionsAdapter.Listener, OnMonthChangedListener, HabitFollowerAdapter.Listener,OldDataDownloadInterface {

    public Context mActivity;

    public Context context;
    public Calendar calendarWeek = Calendar.getInstance();
    public ArrayList listHabitFollower;
    public HabitFollowerAdapter adapterHabitFollower;
    public LinearLayout llHabitFollower;
    public TextView tvTotalHabitFollowers, tvHabitFollowerLabel;
    public Habits.Data.Habit mHabit;
    public TextView mTvFollowed;
    public TextView mTvLongestStreak,mTvTotalDays, mTvCurrentStreak;
    public CircularProgressBar mProgressBar;
    public MaterialCalendarView mCalendarView;

    public View products_layout;
    public RecyclerView productsRecyclerView;
    public TextView relatedProductsTitle;
    public LinearLayoutManager linearLayoutManager;
    public final ArrayList listSellerRecommended;
    public final ArrayList list;
    /**
     * Static, so this loading flag is shared by every instance of this fragment.
     */
    public static boolean isLoading;
    public int pageId;
    /**
     * Used as the first day of the week, as a Calendar day constant, when weeks are computed.
     */
    public int result;

    public RecyclerView rvBlogs,rvBlogsTop, rvBlogsMiddle;
    public String mScreen;
    public String analyticsPrefix;
    public final RecyclerView.OnScrollListener mScrollListener;


    /**
     * Returns four strings in a fixed order: [0] week start date and [1] week end date in the
     * caller's sdf format, then [2] and [3] the sleep window start and end as "yyyy-MM-dd
     * HH:mm:ss". setWeekTitle reads indexes 0 and 1, so keep this order.
     */
    public final ArrayList calculateStartEndDateWeekForSleep(SimpleDateFormat sdf, Calendar calendar) {
        ArrayList arrayList = new ArrayList();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        Calendar calendar1 = (Calendar) calendar.clone();
        calendar1.setFirstDayOfWeek(result);
        // Moves the copy by (first day of week − current day of week) days, which lands on the
        // configured week start. With result = Calendar.SUNDAY (1) on a Wednesday (4), the shift
        // is −3 days.
        calendar1.add(Calendar.DAY_OF_WEEK, calendar1.getFirstDayOfWeek() - calendar1.get(Calendar.DAY_OF_WEEK));

        Calendar calendar2 = (Calendar) calendar1.clone();
        calendar2.add(Calendar.DAY_OF_YEAR, 6);

        SimpleDateFormat sdfFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        // calendarWeek becomes a fresh instance holding the week start. It is set before calendar1
        // is moved back a day below, so it keeps the first day itself.
        calendarWeek = Calendar.getInstance();
        calendarWeek.setTime(calendar1.getTime());

        String startDate = sdf.format(calendar1.getTime());
        String endDate;
        // endDate never goes past today, so a week still in progress ends on the current date.
        if (calendar2.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
            endDate = sdf.format(Calendar.getInstance().getTime());
        } else {
            endDate = sdf.format(calendar2.getTime());
        }

        // The sleep window opens at 20:00 on the evening before the week's first day, so a night
        // that starts before midnight counts toward that first day.
        calendar1.add(Calendar.DAY_OF_YEAR, -1);
        calendar1.set(Calendar.HOUR_OF_DAY, 20);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);

        String startTimestamp = sdfFormat.format(calendar1.getTime());

        // The window closes at 19:59:00 on the seventh day. It uses the uncapped week end, so
        // endTimestamp can lie in the future even when endDate has been capped to today.
        calendar2.set(Calendar.HOUR_OF_DAY, 19);
        calendar2.set(Calendar.MINUTE, 59);
        calendar2.set(Calendar.SECOND, 0);

        String endTimestamp = sdfFormat.format(calendar2.getTime());

        arrayList.add(startDate);
        arrayList.add(endDate);
        arrayList.add(startTimestamp);
        arrayList.add(endTimestamp);
        return arrayList;
    }

    /**
     * Expects indexes 0 and 1 to be dates whose '-'-separated parts are year, month and day in
     * that order. The result is only logged, as start day-end day followed by the start date's
     * month and two-digit year joined by an apostrophe.
     */
    public final void setWeekTitle(ArrayList calanderListWeek) {
        String weekStartDate = (String) calanderListWeek.get(0);
        String weekEndDate = (String) calanderListWeek.get(1);
        String[] stSDate = weekStartDate.split("-");
        String[] stEDate = weekEndDate.split("-");
        String strSDate = stSDate[2];
        String strEDate = stEDate[2];

        Calendar calendar = Calendar.getInstance();
        calendar.set(Integer.valueOf(stSDate[0]), Integer.valueOf(stSDate[1]) - 1, Integer.valueOf(stSDate[2]));
        SimpleDateFormat sdf = new SimpleDateFormat("MMM yy", Locale.ENGLISH);
        String[] valueMonth = sdf.format(calendar.getTime()).split(" ");
        CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 setWeekTitle " + strSDate + "-" + strEDate + " " + valueMonth[0] + "'" + valueMonth[1]);
    }

    /**
     * Every second word, counting from the second (indexes 1, 3, 5 and so on), is drawn at half
     * size. "10 hrs 30 mins" shrinks "hrs" and "mins", and a single word is returned unstyled.
     * Each span is located with indexOf, which finds a word's first occurrence in the text.
     */
    public final SpannableString getDualStyledText(String text) {
        StringTokenizer tokenizer = new StringTokenizer(text.trim(), " ");
        int loop = tokenizer.countTokens() - 1;
        SpannableString ss = new SpannableString(text);
        if (loop > 0) {
            String[] strings = text.trim().split(" ");
            for (int i = 1; i <= loop; i++) {
                if (i % 2 != 0)
                    ss.setSpan(new RelativeSizeSpan(.5f), text.indexOf(strings[i]), text.indexOf(strings[i]) + strings[i].length(), 0); // set size
            }
        }
        return ss;
    }

    /**
     * Reloads the habit detail whenever the calendar moves to another month.
     */
    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        showHabitDetail(date);
    }

    public final void showHabitDetail(CalendarDay date) {
        // Runs on the shared thread pool, so tasks for several months can run at the same time.
        new ShowHabitDetailTask(date).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public final void setMonthlyProgress(long monthlyProgress, int month, int selectedYear) {
        ArrayList<String> mDatesArray = new ArrayList<>();
        ArrayList<String> defaultDatesArray = new ArrayList<>();

        // bit i of monthlyProgress marks day i of the month as followed
        for (int i = 1; i < 32; i++) {
            // Bit i stands for day i of the month, and bit 0 is never read. For monthlyProgress =
            // 6 (binary 110), days 1 and 2 are marked followed and every other day gets the
            // transparent default decorator.
            if ((monthlyProgress & (1 << i)) != 0) {
                Calendar cal = Calendar.getInstance();
                // month is 1-based here, hence month - 1 for Calendar.
                cal.set(selectedYear, month - 1, i);
                String currentDate = DateTimeUtils.millisToDateFormat(cal.getTimeInMillis(), "yyyy-MM-dd");
                mDatesArray.add(currentDate);
            } else {
                Calendar cal = Calendar.getInstance();
                cal.set(selectedYear, month - 1, i);
                String currentDate = DateTimeUtils.millisToDateFormat(cal.getTimeInMillis(), "yyyy-MM-dd");
                defaultDatesArray.add(currentDate);
            }
        }

        mCalendarView.addDecorators(new OneDayProgressDecorator(context, mDatesArray), new DefaultTransparentCalendarDecorator(context, defaultDatesArray));
        // Once decorated, the calendar is made non-interactive: clicks are off and any touch
        // listener is removed.
        mCalendarView.setClickable(false);
        mCalendarView.setOnTouchListener(null);
    }


    public final void fetchHabitFollowers() {
        if (mHabit != null && mHabit.isShowFollowersCard()) {
            llHabitFollower.setVisibility(View.VISIBLE);
            tvTotalHabitFollowers.setText("" + mHabit.getFollowerCount());
            // getFollowerCount is a string. The label gets a plural "S" unless the count is
            // exactly "1".
            if (mHabit != null && !TextUtils.isEmpty(mHabit.getFollowerCount()) && !mHabit.getFollowerCount().equalsIgnoreCase("1")) {
                tvHabitFollowerLabel.setText(mActivity.getResources().getString(R.string.lbl_follower) + "S");
            }
            REQUEST requestId = REQUEST.FETCH_HABIT_FOLLOWERS;
            // Cached followers for this relId are shown at once. A successful network response
            // then replaces them and refreshes the cache entry.
            String cachedResponse = CacheUtil.retrieve(requestId, mHabit.getRelId());
            if (!TextUtils.isEmpty(cachedResponse)) {
                HabitFollowersResponse responseFollowers = CacheUtil.getGson().fromJson(cachedResponse, HabitFollowersResponse.class);
                ArrayList<HabitFollowersResponse.Follower> followerList = responseFollowers.getData().getFollowers();
                notifyList(followerList);
            }

            if (CommonMethods.isNetworkAvailable(mActivity)) {
                Map<String, Object> requestMap = NetworkManager.getInstance().getRequestQueryMap();
                requestMap.put("userHabitRelId", mHabit.getRelId());
                NetworkManager.getInstance().request(
                        mActivity.getApplicationContext(),
                        requestMap,
                        requestId,
                        new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(REQUEST requestId, Response response) {
                                try {
                                    HabitFollowersResponse habitFollowersResponse = (HabitFollowersResponse) response.body();
                                    if (habitFollowersResponse != null && habitFollowersResponse.getCode() == 200) {
                                        if (habitFollowersResponse.getData() != null) {
                                            CacheUtil.cache(new CacheAPI(requestId, mHabit.getRelId(), CacheUtil.TYPE.DYNAMIC, habitFollowersResponse));
                                            ArrayList<HabitFollowersResponse.Follower> followerList = habitFollowersResponse.getData().getFollowers();
                                            notifyList(followerList);
                                        }
                                    }
                                } catch (Exception e) {
                                    CommonMethods.printStackTrace(e);
                                }
                            }

                            @Override
                            public void onFailure(REQUEST requestId, Response response) {

                            }
                        });
            }
        } else {
            llHabitFollower.setVisibility(View.GONE);
        }
        // Runs on both branches, so mHabit is dereferenced even when the followers card is hidden;
        // callers must have set mHabit.
        fetchBlogs(mHabit.getHabitIdApi());
    }

    public final void fetchBlogs(String habitId) {
        try {
            if (CommonMethods.isNetworkAvailable(getActivity())) {
                Map<String, Object> requestMap = NetworkManager.getInstance().getRequestQueryMap();
                JSONObject object = new JSONObject();
                object.put("type", "habit");
                object.put("id", habitId);

                requestMap.put("fai", object.toString());
                // Only the first page of feature content is requested.
                requestMap.put("pageId", 1);

                String sub_url = CommonMethods.getPlayEndpoint(getActivity(), "key_fetch_page_byfeatures");
                NetworkManager.getInstance().request(getActivity().getApplicationContext(),
                        sub_url, requestMap, REQUEST.FETCH_PAGE_BY_FEATURES, new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(REQUEST request_id, Response response) {
                                // The response may arrive after the fragment has left its
                                // activity; getActivity() is null then and the result is dropped.
                                if (getActivity() != null) {
                                    FetchHealthStoreComponentsResponse fetchHealthStoreComponentsResponse = (FetchHealthStoreComponentsResponse) response.body();
                                    if (fetchHealthStoreComponentsResponse.getCode() == 200) {
                                        List<Card> cardsObjects = fetchHealthStoreComponentsResponse.getData().getCards();
                                        ArrayList<Card> cardList = (ArrayList<Card>) cardsObjects;
                                        ArrayList<Card> cardListTop = new ArrayList<>();
                                        ArrayList<Card> cardListMiddle = new ArrayList<>();
                                        ArrayList<Card> cardListBottom = new ArrayList<>();
                                        // Cards are split by card position: 0 goes to the top
                                        // list, 1 to the middle list, and any other value to the
                                        // bottom list.
                                        for (int i = 0; i < cardList.size(); i++) {
                                            if(cardList.get(i).getCardMetadata().getCardPosition() == 0){
                                                cardListTop.add(cardList.get(i));
                                            }else if(cardList.get(i).getCardMetadata().getCardPosition() == 1){
                                                cardListMiddle.add(cardList.get(i));
                                            }else{
                                                cardListBottom.add(cardList.get(i));
                                            }
                                        }
                                        setAnalyticsData();
                                        // The bottom list is always bound, even when empty. The
                                        // top and middle lists are made visible only when they
                                        // have cards.
                                        setData(cardListBottom, request_id);
                                        if(cardListTop.size()>0){
                                            rvBlogsTop.setVisibility(View.VISIBLE);
                                            setDataTop(cardListTop, request_id);
                                        }
                                        if(cardListMiddle.size()>0){
                                            rvBlogsMiddle.setVisibility(View.VISIBLE);
                                            setDataMiddle(cardListMiddle, request_id);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(REQUEST request_id, Response throwable) {

                            }
                        });
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    public final void setAnalyticsData() {
        // Screen name and prefix come from the stored chat-bookmark analytics preferences.
        mScreen = (String) CommonMethods.getPreferences(getActivity(), "analyticsScreenChatBookmark", 2);
        analyticsPrefix = (String) CommonMethods.getPreferences(getActivity(), "analyticsPrefixChatBookmark", 2);
    }

    public final void setData(ArrayList<Card> cardListBottom, REQUEST requestId) {
        // This LinearLayoutManager uses the default vertical orientation; the top and middle lists
        // are set up the same way.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity());
        rvBlogs.setLayoutManager(horizontalLayoutManager);
        GenericFoodStoreCardAdapter genericStoreCardAdapter = new GenericFoodStoreCardAdapter(getActivity(), cardListBottom, "Graphs", null, getChildFragmentManager(), requestId, "opensans_regular", "Graphs", false, "");
        rvBlogs.setAdapter(genericStoreCardAdapter);
        // Nested scrolling is off so the list scrolls with its parent rather than on its own.
        rvBlogs.setNestedScrollingEnabled(false);
        rvBlogs.setFocusable(false);
    }
    public final void setDataMiddle(ArrayList<Card> cardListMiddle, REQUEST requestId) {
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity());
        rvBlogsMiddle.setLayoutManager(horizontalLayoutManager);
        GenericFoodStoreCardAdapter genericStoreCardAdapter = new GenericFoodStoreCardAdapter(getActivity(), cardListMiddle, "Graphs", null, getChildFragmentManager(), requestId, "opensans_regular", "Graphs", false, "");
        rvBlogsMiddle.setAdapter(genericStoreCardAdapter);
        rvBlogsMiddle.setNestedScrollingEnabled(false);
        rvBlogsMiddle.setFocusable(false);
    }
    public final void setDataTop(ArrayList<Card> cardListTop, REQUEST requestId) {
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity());
        rvBlogsTop.setLayoutManager(horizontalLayoutManager);
        GenericFoodStoreCardAdapter genericStoreCardAdapter = new GenericFoodStoreCardAdapter(getActivity(), cardListTop, "Graphs", null, getChildFragmentManager(), requestId, "opensans_regular", "Graphs", false, "");
        rvBlogsTop.setAdapter(genericStoreCardAdapter);
        rvBlogsTop.setNestedScrollingEnabled(false);
        rvBlogsTop.setFocusable(false);
    }

    public final void notifyList(ArrayList<HabitFollowersResponse.Follower> followerList) {
        if (followerList != null && followerList.size() > 0) {
            listHabitFollower.clear();
            // Shows at most six followers. An empty or null list leaves the current entries
            // untouched, such as those loaded from cache.
            if (followerList.size() >= 6) {
                listHabitFollower.addAll(followerList.subList(0, 6));
            } else {
                listHabitFollower.addAll(followerList);
            }
            adapterHabitFollower.notifyDataSetChanged();
        }
    }

    @Override
    public void onProfileClick() {
        openFriendsLongestStreakActivity();
    }

    public final void openFriendsLongestStreakActivity() {
        Intent intent = new Intent(getActivity(), FriendsLongestStreakActivity.class);
        intent.putExtra("TITLE", mHabit.getTitle());
        // FriendsLongestStreakActivity receives the habit title and relId under the keys TITLE and
        // HABIT_REL_ID.
        intent.putExtra("HABIT_REL_ID", mHabit.getRelId());
        startActivity(intent);
    }

    public final void showHabitDetails(Habits.Data.Habit mHabit) {
        // A non-empty description stores the preference "habit_<relId>" as true.
        if (mHabit.getDescription() != null && !mHabit.getDescription().equalsIgnoreCase("")) {
            CommonMethods.saveBooleanPreferences(getActivity(), "habit_" + mHabit.getRelId(), true);
        }
        // A habit whose data status is "new", compared ignoring case, shows "- -" placeholders
        // instead of counts.
        if (!mHabit.getDataStatus().equalsIgnoreCase("new")) {
            mTvFollowed.setText(getDisplayNumbersInKFormat(mHabit.getFollowedDays()));
            mTvTotalDays.setText(getDisplayNumbersInKFormat(mHabit.getTotalDays()));
            mTvCurrentStreak.setText(getDisplayNumbersInKFormat(mHabit.getCurrentStreak()));
            mTvLongestStreak.setText(getDisplayNumbersInKFormat(mHabit.getLongestStreak()));
        } else {
            mTvFollowed.setText("- -");
            mTvTotalDays.setText("- -");
            mTvCurrentStreak.setText("- -");
            mTvLongestStreak.setText("- -");
        }
        int progress = 0;
        try {
            if (mHabit.getTotalDays() != 0) {
                // Percentage of days followed, rounded: 7 followed of 20 total gives 35. A zero
                // total skips this step and leaves 0%.
                int round = Math.round(mHabit.getFollowedDays() * 100f / mHabit.getTotalDays());
                mProgressBar.setProgressWithAnimation(round);
                progress = round;
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            mProgressBar.setProgress(0);
        }
        // The label always shows progress, which stays 0 when totalDays is zero or the calculation
        // throws.
        mProgressBar.setText(Html.fromHtml("<p><br /><br /><font color='#333333'><big><big><big><big>" + progress + "%</big></big></big></big></font><br /><font color='#808080'>" + getString(R.string.flwwed) + "</font></p>"));
    }

    /**
     * Returns the plain decimal value, so 1500 gives "1500"; no K abbreviation is applied.
     */
    public final String getDisplayNumbersInKFormat(long numbers) {
        return String.valueOf(numbers);
    }

    public final void showHabitDetail(Calendar date) {
        new ShowHabitDetailTasks(date).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public final void initRecyclerView(ArrayList listSellerRecommended) {
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        productsRecyclerView.setLayoutManager(linearLayoutManager);
        MyFoodItemRecyclerViewAdapter mMyFoodItemRecyclerViewAdapter = new MyFoodItemRecyclerViewAdapter(getActivity(), listSellerRecommended, false, "HabitDetail_HabitDescription", 1, "", "Store", 0, "", -1, null, null, 1);
        productsRecyclerView.setAdapter(mMyFoodItemRecyclerViewAdapter);
        // Each call attaches mScrollListener to the products list again.
        productsRecyclerView.addOnScrollListener(mScrollListener);
    }

    public final void fetchRecommendedProducts(boolean isFirst) {
        try {
            if (CommonMethods.isNetworkAvailable(getActivity())) {
                Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
                params.put("typeId", mHabit.getHabitIdApi());
                params.put("type", "habit");
                // pageId is sent as it stands; this method does not advance it.
                params.put("pageId", pageId);

                NetworkManager.getInstance().request(getActivity().getApplicationContext(),
                        params,
                        REQUEST.FETCH_RELATED_PRODUCT, new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(REQUEST request_id, Response response) {
                                try {
                                    if (response.body() instanceof StoreFetchRecommendationResponse) {
                                        // Removes the loader card left at the end by the previous
                                        // page before appending, so only one loader card sits at
                                        // the end of the list.
                                        if (listSellerRecommended.size() > 0) {
                                            // drop the trailing loader card before appending the new page
                                            int lastPosition = listSellerRecommended.size() - 1;
                                            if (((HealthProduct) listSellerRecommended.get(lastPosition)).isLoaderCard()) {
                                                listSellerRecommended.remove(lastPosition);
                                                if (productsRecyclerView.getAdapter() != null) {
                                                    productsRecyclerView.getAdapter().notifyItemRemoved(lastPosition);
                                                }
                                            }
                                        }
                                        StoreFetchRecommendationResponse fetchRecommendationResponse = (StoreFetchRecommendationResponse) response.body();
                                        if (fetchRecommendationResponse != null && fetchRecommendationResponse.getCode() == 200) {
                                            if (fetchRecommendationResponse.getData() != null) {
                                                if (fetchRecommendationResponse.getData().getProducts() != null && fetchRecommendationResponse.getData().getProducts().size() > 0) {
                                                    listSellerRecommended.addAll(fetchRecommendationResponse.getData().getProducts());
                                                    if(fetchRecommendationResponse.getData().isShowSeparator()){
                                                        listSellerRecommended.add(new HealthProduct(true, fetchRecommendationResponse.getData().getSeparatorText()));
                                                    }

                                                    // Each non-empty page ends with its products, an
                                                    // optional separator item, then a fresh loader card.
                                                    // An empty page leaves the list with no loader card.
                                                    HealthProduct mLoaderObject = new HealthProduct();
                                                    mLoaderObject.setLoaderCard(true);
                                                    listSellerRecommended.add(mLoaderObject);
                                                    if (isFirst)
                                                        initRecyclerView(listSellerRecommended);
                                                    else if (productsRecyclerView.getAdapter() != null)
                                                        productsRecyclerView.getAdapter().notifyDataSetChanged();

                                                    if (!TextUtils.isEmpty(fetchRecommendationResponse.getData().getPageTitle()))
                                                        relatedProductsTitle.setText(fetchRecommendationResponse.getData().getPageTitle());

                                                    products_layout.setVisibility(View.VISIBLE);

                                                    boolean objectStatus = false;
                                                    int defaultObjectPosition = 0;
                                                    for (int i = listSellerRecommended.size() - 1; i < listSellerRecommended.size(); i++) {
                                                        HealthProduct object = (HealthProduct) listSellerRecommended.get(i);
                                                        if (object.isShowSeparator()) {
                                                            objectStatus = true;
                                                            defaultObjectPosition = i;
                                                        }
                                                        if (objectStatus) {
                                                            defaultObjectPosition++;
                                                            listSellerRecommended.add(defaultObjectPosition, new HealthProduct());
                                                        }
                                                    }
                                                    if (isFirst)
                                                        initRecyclerView(listSellerRecommended);
                                                    else
                                                        productsRecyclerView.getAdapter().notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    CommonMethods.printStackTrace(e);
                                }
                                isLoading = false;
                            }

                            @Override
                            public void onFailure(REQUEST request_id, Response throwable) {
                                isLoading = false;
                                if (throwable != null && throwable.message() != null)
                                    CommonMethods.printLog("", "onFailure", throwable.message());
                            }
                        });
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        // Runs right after the request is issued, so isLoading is already false while the response
        // is pending; both callbacks also clear it.
        isLoading = false;
    }
}
