/*
 * Shows a paged list of grouped notifications. On creation, it first fills the list from a cached
 * first-page response and then fetches the first page with an empty dateTime cursor. When the list
 * is empty and there is no network, it shows the retry bar instead of fetching. Each successful
 * response can supply the dateTime cursor for the next page, which a scroll listener requests once
 * the list end is visible. isLoading blocks overlapping scroll fetches, and isFromPullToRefresh
 * keeps the loading footer out of pull-to-refresh. Mark-all-read updates every item locally, tells
 * the server, and rewrites the cached response.
 */
package com.galridex.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.models.FetchGroupedNotificationData;
import com.galridex.models.FetchGroupedNotificationResponse;
import com.galridex.models.Notifications;
import com.galridex.models.ProfileData;
import com.galridex.social.FriendProfileActivity;
import com.galridex.social.discover.NotificationGroupingAdapter;
import com.galridex.userprofile.NewProfileActivity;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class NotificationGroupingActivity extends ToolbarActivityNew implements NetworkManager.RequestCallback, NotificationGroupingAdapter.NotificationListener, ToolbarActivityNew.OnToolbarNavigation {

    public Context mContext;
    public RecyclerView notificationRecyclerView;
    public TextView tvEmpty;
    public SwipeRefreshLayout swipeRefreshLayout;
    public NotificationGroupingAdapter mNotificationGroupingAdapter;
    public RecyclerView.OnScrollListener onScrollListener;
    public View bottomBar;
    /**
     * True from the moment a fetch is sent until its response or failure arrives; the scroll
     * listener does nothing while it is set.
     */
    public boolean isLoading;
    /**
     * Set only by pull-to-refresh so that the fetch and its response skip adding and removing the
     * adapter's loading footer; both callbacks reset it.
     */
    public boolean isFromPullToRefresh;
    /**
     * Paging cursor: an empty string means the next response is treated as the first page,
     * otherwise it is the value the last successful response returned.
     */
    public String dateTime;
    public ReloadHomeFeedReceiver mReloadHomeFeedReceiver;
    public final ArrayList notificationsArrayList = new ArrayList();
    public LinearLayoutManager linearLayoutManager;
    public IntentFilter mReloadHomeFeedReceiverFilter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_grouping);
        setToolbar(NAVTYPE.BACK, getString(R.string.label_notifications));
        setNavigationListener(this);
        mContext = this;
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("inAppNotificationCenter", "", "Arena"));

        // The filter and receiver must both exist before registerReloadHomeFeedReceiver runs, as
        // it passes both fields to registerReceiver.
        mReloadHomeFeedReceiverFilter=new IntentFilter();
        mReloadHomeFeedReceiverFilter.addAction("RELOAD_PUSH_NOTIFICATION");
        mReloadHomeFeedReceiver =new ReloadHomeFeedReceiver();
        registerReloadHomeFeedReceiver();
        initViews();
        // Cached items are shown at once, before any network result, so the screen is not blank
        // while the first page loads.
        String notificationCachedString = CacheUtil.retrieve(REQUEST.FETCH_GROUPED_NOTIFICATION);
        if (!TextUtils.isEmpty(notificationCachedString)) {
            FetchGroupedNotificationResponse response = CacheUtil.getGson().fromJson(notificationCachedString, FetchGroupedNotificationResponse.class);
            if (response != null && response.getCode() == 200) {
                if (response.getData().getNotifications() != null) {
                    ArrayList<Notifications> notifications = response.getData().getNotifications();
                    if (notifications.size() > 0) {
                        notificationsArrayList.addAll(notifications);
                        mNotificationGroupingAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        // When the cache gave items, the first-page fetch is still started even if offline, and
        // the cached list stays visible until a successful response replaces it.
        if (notificationsArrayList.size() < 1 && !CommonMethods.isNetworkAvailable(mContext)) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            setDefaultData();
        }
    }
    public final void setDefaultData() {
        // Resetting the cursor makes onSuccess clear the list and overwrite the cache instead of
        // appending.
        dateTime = "";
        fetchGroupedNotification(dateTime);
    }
    public final void registerReloadHomeFeedReceiver() {
        int SDK_INT = android.os.Build.VERSION.SDK_INT;
        // The exported-flag overload of registerReceiver exists from API 33; older versions use
        // the two-argument form.
        if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReloadHomeFeedReceiver, mReloadHomeFeedReceiverFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReloadHomeFeedReceiver, mReloadHomeFeedReceiverFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver is never null here because
        // onCreate always creates it before registering.
        if (mReloadHomeFeedReceiver != null) {
            unregisterReceiver(mReloadHomeFeedReceiver);
        }
    }
    public final void initViews() {
        tvEmpty = findViewById(R.id.tv_empty);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        TextView retry = findViewById(R.id.retry);
        bottomBar = findViewById(R.id.bottomBar);

        notificationRecyclerView = findViewById(R.id.notificationRecyclerView);
        mNotificationGroupingAdapter = new NotificationGroupingAdapter(mContext, notificationsArrayList, this);
        linearLayoutManager = new LinearLayoutManager(mContext);
        notificationRecyclerView.setLayoutManager(linearLayoutManager);
        notificationRecyclerView.setAdapter(mNotificationGroupingAdapter);
        notificationRecyclerView.setNestedScrollingEnabled(false);

        retry.setOnClickListener(view -> {
            // Repeats onCreate's rule: the bar stays only while the list is empty and the device
            // is offline.
            if (notificationsArrayList.size() < 1 && !CommonMethods.isNetworkAvailable(mContext)) {
                bottomBar.setVisibility(View.VISIBLE);
            } else {
                bottomBar.setVisibility(View.GONE);
                setDefaultData();
            }
        });

        // loads the next page once the end of the list is visible
        onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isLoading) {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // Fires when the last item is on screen, e.g. 10 items with the first visible
                    // at position 3 and 7 visible gives 3 + 7 = 10 ≥ 10, so the next page is
                    // requested.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                        fetchGroupedNotification(dateTime);
                    }
                }
            }
        };

        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (CommonMethods.isNetworkAvailable(mContext)) {
                // The flag must be set before setDefaultData so fetchGroupedNotification skips the
                // loading footer.
                isFromPullToRefresh = true;
                setDefaultData();
            } else {
                swipeRefreshLayout.setRefreshing(false);
                CommonMethods.timeToast(mContext, mContext.getString(R.string.no_Internet_connection));
            }
        });
    }
    public final void fetchGroupedNotification(String mDateTime) {
        // onSuccess and onFailure remove the footer under the same flag test, so each footer added
        // here is taken away once the response arrives.
        if (!isFromPullToRefresh) {
            mNotificationGroupingAdapter.addLoadingFooter();
            mNotificationGroupingAdapter.notifyDataSetChanged();
        }

        isLoading = true;
        Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
        // The first page sends no dateTime; later pages send the cursor from the last response.
        if (!mDateTime.equalsIgnoreCase(""))
            queryMap.put("dateTime", mDateTime);
        NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.FETCH_GROUPED_NOTIFICATION, this);
    }
    public final void updateTapStatus(String markAll, int notificationId) {
        Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("markAll", markAll);
        // An id of 0 means no single notification, which is what markStatus passes for mark-all.
        if (notificationId != 0)
            queryMap.put("notificationId", notificationId);
        // UPDATE_TAP_STATUS responses reach onSuccess and onFailure, but both handle only
        // FETCH_GROUPED_NOTIFICATION, so they are ignored.
        NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.UPDATE_TAP_STATUS, this);
    }
    @Override
    public void onSuccess(REQUEST request, Response response) {
        // mContext is set in onCreate, so this only stops callbacks that arrive before it is set.
        if (mContext == null)
            return;
        if (request == REQUEST.FETCH_GROUPED_NOTIFICATION) {
            swipeRefreshLayout.setRefreshing(false);
            FetchGroupedNotificationResponse mFetchGroupedNotificationResponse = (FetchGroupedNotificationResponse) response.body();

            if (!isFromPullToRefresh) {
                mNotificationGroupingAdapter.removeLoadingFooter();
                mNotificationGroupingAdapter.notifyDataSetChanged();
            }
            isFromPullToRefresh = false;

            if (mFetchGroupedNotificationResponse != null && mFetchGroupedNotificationResponse.getCode() == 200) {
                ArrayList<Notifications> notifications = mFetchGroupedNotificationResponse.getData().getNotifications();
                // an empty dateTime means the first page, which replaces the list and the cache
                if (TextUtils.isEmpty(dateTime)) {
                    notificationsArrayList.clear();
                    mNotificationGroupingAdapter.notifyDataSetChanged();
                    CacheUtil.cache(new CacheAPI(request, CacheUtil.TYPE.DYNAMIC, mFetchGroupedNotificationResponse));
                    if (notifications.size() > 0)
                        tvEmpty.setVisibility(View.GONE);
                    else
                        tvEmpty.setVisibility(View.VISIBLE);
                }

                // A response without dateTime leaves the previous cursor, so the next scroll fetch
                // reuses it.
                if (mFetchGroupedNotificationResponse.getData().getDateTime() != null)
                    dateTime = mFetchGroupedNotificationResponse.getData().getDateTime();

                if (notifications.size() > 0) {
                    notificationsArrayList.addAll(notifications);
                    mNotificationGroupingAdapter.notifyDataSetChanged();
                    notificationRecyclerView.removeOnScrollListener(onScrollListener);
                    notificationRecyclerView.addOnScrollListener(onScrollListener);
                } else {
                    notificationRecyclerView.removeOnScrollListener(onScrollListener);
                }
            }
            // Reset even when the body is null or the code is not 200, in which case the list is
            // left as it was.
            isLoading = false;
        }
    }

    @Override
    public void onFailure(REQUEST request, Response response) {
        if (mContext == null)
            return;
        if (request == REQUEST.FETCH_GROUPED_NOTIFICATION) {
            // A failure only resets the spinner, footer and flags; the list and cursor are kept,
            // so a later scroll or refresh tries the same page again.
            swipeRefreshLayout.setRefreshing(false);
            if (!isFromPullToRefresh) {
                mNotificationGroupingAdapter.removeLoadingFooter();
                mNotificationGroupingAdapter.notifyDataSetChanged();
            }
            isFromPullToRefresh = false;
            isLoading = false;
        }
    }

    @Override
    public void markStatus(String markAll, Notifications notifications) {
        // A null item means mark-all, which is sent with notification id 0.
        if (notifications != null) {
            updateTapStatus(markAll, notifications.getNotificationId());
        } else {
            updateTapStatus(markAll, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void openProfile(int friendId) {
        Intent intent;
        if (ProfileData.isAllianzUser(mContext)) {
            intent = new Intent(mContext, FriendProfileActivity.class);
            // The extras are built on a throwaway Intent and copied over, and getExtras can return
            // null, hence the check.
            Bundle bundle = CommonMethods.setFriendProfileArguments(new Intent(), friendId + "", "", "", "", "", "").getExtras();
            if (bundle != null)
                intent.putExtras(bundle);
        } else {
            intent = new Intent(mContext, NewProfileActivity.class);
            intent.putExtra("friendId", friendId + "");
            intent.putExtra("fullName", "");
            intent.putExtra("source", "");
        }

        startActivity(intent);
    }
    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notification_grouping_activity, menu);
        return true;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.markAllRead) {
            // The server request is sent first, but the local list and cache are updated right
            // away without waiting for its result.
            markStatus("Y",null);
            for (int pos = 0; pos < notificationsArrayList.size(); pos++) {
                final Notifications notifications = (Notifications) notificationsArrayList.get(pos);
                notifications.setTapStatus("1");
                notificationsArrayList.set(pos, notifications);
            }
            mNotificationGroupingAdapter.notifyDataSetChanged();
            String cachedResponseString = CacheUtil.retrieve(REQUEST.FETCH_GROUPED_NOTIFICATION);
            if (!TextUtils.isEmpty(cachedResponseString)) {
                FetchGroupedNotificationResponse response = CacheUtil.getGson().fromJson(cachedResponseString, FetchGroupedNotificationResponse.class);
                // The cache is rewritten with the whole current list, including pages loaded after
                // the first, and only when that list is not empty.
                if (response != null && response.getCode() == 200 && notificationsArrayList.size() > 0) {
                    FetchGroupedNotificationData data= response.getData();
                    data.setNotifications(notificationsArrayList);
                    response.setData(data);
                    CacheUtil.cache(new CacheAPI(REQUEST.FETCH_GROUPED_NOTIFICATION, CacheUtil.TYPE.DYNAMIC, response));
                }
            }
            return true;
        }
        // Any other menu item is passed to the platform's onOptionsItemSelected.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onUpNavigation() {
        onBackPressed();
    }
    @Override
    public void onImageClick() {

    }
    @Override
    public void onTitleClick() {

    }
    /**
     * An inner, non-static receiver, so it can call setDefaultData on this activity and restart
     * loading from the first page.
     */
    public  class ReloadHomeFeedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action is ignored even though the filter already limits delivery to this
            // one.
            if("RELOAD_PUSH_NOTIFICATION".equals(intent.getAction())){
                setDefaultData();
            }
        }
    }
}
