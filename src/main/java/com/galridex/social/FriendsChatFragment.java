/*
 * Shows the user's latest chats as a paged list, filled from the FETCH_MERGE_LATEST_CHAT request
 * and from its cached copy. Control runs reLoadData → loadData → getChats → NetworkManager, which
 * calls back onSuccess or onFailure; onSuccess passes the response to loadList. loadList rebuilds
 * the shared arrayList that the adapter draws. The isLoading flag allows one request at a time,
 * and pagination tracks the page number in flight. Pull-to-refresh, the retry button, scrolling to
 * the end, a returning chat screen and two app broadcasts all restart or extend this cycle.
 */
package com.galridex.social;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.branoza.GalriDex.CleverTap;
import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.doctor.activity.UpdateListListener;
import com.galridex.doctor.fragment.DoctorAppointmentFragment;
import com.galridex.models.ProfileData;
import com.galridex.models.genericcomponents.ArenaShots;
import com.galridex.social.models.FetchFriendLatestChatData;
import com.galridex.social.models.FetchMergeLatestChatResponse;
import com.galridex.social.models.FriendsModel;
import com.galridex.widgets.RecyclerViewDividerDecorator;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class FriendsChatFragment extends Fragment implements NetworkManager.RequestCallback, FriendsChatFragmentAdapter.Listener {
    public static final String TAG = DoctorAppointmentFragment.class.getSimpleName();
    /**
     * The adapter receives this same list in initViews, so loadList changes it in place and then
     * notifies the adapter. It holds FetchFriendLatestChatData rows: view type 0 for chats and
     * view type 4 for the coach call-to-action row.
     */
    public final ArrayList arrayList = new ArrayList<>();
    public View rootView;
    public FriendsChatFragmentAdapter tempAdapter;
    public ReloadHomeFeedReceiver mReloadChatFeedReceiver;
    public ReloadCoachChatReceiver mReloadHomeReceiver;
    /**
     * Page number of the latest request: getChats raises it before sending, onFailure lowers it
     * again, and loadList clears the list while it is 1 or less. Example: reload sets 0, the first
     * request sends 1, a scroll sends 2, and a failure on page 2 returns it to 1.
     */
    public int pagination = 0;
    public View viewEmptyState;
    public String page="";
    public boolean clipForward = false;
    public ArenaShots clip;
    public TextView retry;
    public RecyclerView recyclerView;
    public View bottomBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set by getChats and cleared by loadList or onFailure; while true, reloads, retries and
     * scroll paging are ignored.
     */
    public boolean isLoading;
    public Context mContext;
    /**
     * While true and rows already exist, getChats skips the adapter's footer loader, because the
     * swipe spinner or a full reload is already showing progress.
     */
    public boolean isFromPullToRefresh;
    public LinearLayoutManager mLayoutManager;
    public View mLoadingView;
    public RecyclerView.OnScrollListener onScrollListener;
    public boolean isOnViewCreated;
    public ArrayList<FriendsModel> friendsModels = new ArrayList<>();
    public UpdateListListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle b = getArguments();
        if(b != null){
            page = b.getString("Page");
            clipForward = b.getBoolean("clipForward",false);
            clip = b.getParcelable("clip");
            if (context instanceof UpdateListListener) {
                listener = (UpdateListListener) context;
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            reLoadData();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isOnViewCreated = true;
        registerReloadHomeFeedReceiver();
        initViews();
        initListeners();
        CleverTap.arenaChat();
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(getActivity(), "Social_Chats", "Arena");
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Social_Chats", "", "Arena"));

        reLoadData();
        // The cached copy is shown at once while the network request is pending. A cached string
        // that fails to parse is only logged.
        String processedResp = CacheUtil.retrieve(REQUEST.FETCH_MERGE_LATEST_CHAT);
        if (!TextUtils.isEmpty(processedResp)) {
            try {
                FetchMergeLatestChatResponse getChatDetailResponse = new Gson().fromJson(processedResp, FetchMergeLatestChatResponse.class);
                loadList(getChatDetailResponse, true);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host activity, used to build the adapter and intents; onSuccess and onFailure ignore
        // results while it is null.
        mContext = getActivity();
        rootView = inflater.inflate(R.layout.fragment_social_chats, container, false);
        return rootView;
    }

    public final void initListeners() {

        // Not attached here; loadList adds it only after a network page that returned data. It
        // fires when the last item is visible. Example: 5 visible children starting at position 15
        // of 20 items gives 20 >= 20, so the next page loads.
        onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!isLoading) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                        loadData();
                    }
                }
            }
        };

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the spinner is stopped at once, because no request will arrive to stop
                // it.
                if (!CommonMethods.isNetworkAvailable(mContext)) {
                    swipeRefreshLayout.setRefreshing(false);
                    CommonMethods.timeToast(mContext,mContext.getString(R.string.no_Internet_connection));
                } else {
                    isFromPullToRefresh = true;
                    reLoadData();
                }
            }
        });
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button belongs to bottomBar, which loadData shows when offline.
                // Resetting pagination here makes the retry start from page one.
                if (CommonMethods.isNetworkAvailable(getActivity())) {
                    if (!isLoading) {
                        bottomBar.setVisibility(View.GONE);
                        pagination = 0;
                        reLoadData();
                    }
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Restarts from page one: pagination is zeroed so getChats requests page 1 and loadList clears
     * the old rows. The whole call is skipped while a request is in flight.
     */
    public void reLoadData() {

        if (!isLoading) {
            isFromPullToRefresh = true;
            pagination = 0;
            isLoading = false;
            loadData();
        }
    }

    /**
     * Online, it hides the offline bar and fetches. Offline, it hides the list and shows bottomBar
     * with its retry button instead.
     */
    public final void loadData() {
        viewEmptyState.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (CommonMethods.isNetworkAvailable(getActivity())) {
            if (!isLoading) {
                bottomBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                getChats();
            }
        } else {
            if (bottomBar != null) {
                swipeRefreshLayout.setRefreshing(false);
                tempAdapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The network is checked again, since scroll paging calls this path through loadData. An empty
     * list shows the full-screen loader; appending from a scroll shows the adapter's footer loader
     * instead.
     */
    public final void getChats() {
        if (!isLoading && CommonMethods.isNetworkAvailable(getContext())) {
            viewEmptyState.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            isLoading = true;
            if (arrayList.size() <= 0) {
                showLoading(true);
            } else if (!isFromPullToRefresh) {
                tempAdapter.showLoading(true);
                // The notify is posted because this can run inside the scroll callback, where
                // RecyclerView does not allow adapter changes; posting defers it until after the
                // current pass.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        tempAdapter.notifyDataSetChanged();
                    }
                });
            }
            // Raised before sending so the request carries the new page; onFailure undoes it.
            pagination = pagination + 1;
            swipeRefreshLayout.setRefreshing(false);
            // The shared query map from NetworkManager gets the page number. The result comes back
            // to this fragment's onSuccess or onFailure.
            Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
            params.put("pagination", pagination);
            if (getActivity() != null) {
                NetworkManager.getInstance().request(getActivity().getApplicationContext(), params, REQUEST.FETCH_MERGE_LATEST_CHAT, this);
            }
        }
    }

    public final void showLoading(boolean loading) {
        // Hiding the loader always takes effect. Showing it happens only when online; otherwise a
        // no-connection toast appears instead.
        if (!loading || CommonMethods.isNetworkAvailable(getActivity())) {
            mLoadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        } else
            CommonMethods.shortToast(getActivity(), getString(R.string.no_Internet_connection));// for case of no internet more than no data being there in response
    }

    public final void initViews() {
        mLoadingView = rootView.findViewById(R.id.view_loading);
        bottomBar = rootView.findViewById(R.id.bottomBar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list_social_chats);
        recyclerView.addItemDecoration(new RecyclerViewDividerDecorator(getActivity(), R.drawable.divider_recycler));
        retry = (TextView) rootView.findViewById(R.id.retry);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        viewEmptyState = rootView.findViewById(R.id.emptyState);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is off so that the list scrolls on its own inside the swipe layout.
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter gets the same arrayList and friendsModels instances that this fragment
        // fills, plus the page and clipForward arguments.
        tempAdapter = new FriendsChatFragmentAdapter(mContext, arrayList, FriendsChatFragment.this, page,clipForward,friendsModels);
        recyclerView.setAdapter(tempAdapter);
    }

    /**
     * Unregisters the two receivers that onViewCreated registered on the activity.
     */
    public void onDestroy() {
        super.onDestroy();
        if (mReloadChatFeedReceiver != null)
            getActivity().unregisterReceiver(mReloadChatFeedReceiver);
        if (mReloadHomeReceiver != null) {
            getActivity().unregisterReceiver(mReloadHomeReceiver);
        }

    }

    /**
     * Two receivers are registered on the activity: one handles the list-reload and coach-refresh
     * actions, the other handles a sent coach chat. On API 33 (TIRAMISU) and above they are
     * flagged RECEIVER_NOT_EXPORTED, so other apps cannot deliver these actions.
     */
    public final void registerReloadHomeFeedReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_RELOAD_SOCIAL_CHAT_LIST");
        filter.addAction("BROADCAST_RELOAD_SOCIAL_CHAT_COACH");
        mReloadChatFeedReceiver = new ReloadHomeFeedReceiver();
        if(getActivity() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(mReloadChatFeedReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(mReloadChatFeedReceiver, filter);
            }
        }
        IntentFilter filterCoach = new IntentFilter();
        filterCoach.addAction("ACTION_COACH_CHAT_SENT");
        mReloadHomeReceiver = new ReloadCoachChatReceiver();
        if(getActivity() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(mReloadHomeReceiver, filterCoach, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(mReloadHomeReceiver, filterCoach);
            }
        }
    }
    /**
     * Redraws the current rows without fetching, after a coach chat has been sent.
     */
    public class ReloadCoachChatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null && intent.getAction() != null) {

                if ("ACTION_COACH_CHAT_SENT".equals(intent.getAction())) {
                    if (tempAdapter != null) {
                        tempAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
    /**
     * The list action triggers a full reload from page one. The coach action redraws only position
     * 0, where loadList places the coach row.
     */
    public class ReloadHomeFeedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null && intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "BROADCAST_RELOAD_SOCIAL_CHAT_LIST":
                        reLoadData();
                        break;

                    case "BROADCAST_RELOAD_SOCIAL_CHAT_COACH":
                        tempAdapter.notifyItemChanged(0);
                        break;
                }
            }
        }
    }

    /**
     * The bundle keys here must match the ones read in onAttach.
     */
    public static FriendsChatFragment newInstance(String page,boolean forward,ArenaShots clip) {
        FriendsChatFragment fragment = new FriendsChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Page", page);
        bundle.putBoolean("clipForward",forward);
        bundle.putParcelable("clip",clip);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSuccess(REQUEST request, Response response) {
        if (mContext != null && isAdded()) {
            switch (request) {
                case FETCH_MERGE_LATEST_CHAT:
                    swipeRefreshLayout.setRefreshing(false);
                    tempAdapter.showLoading(false);
                    showLoading(false);
                    FetchMergeLatestChatResponse getChatDetailResponse = ((FetchMergeLatestChatResponse) response.body());
                    loadList(getChatDetailResponse, false);
                    CacheUtil.cache( new CacheAPI(REQUEST.FETCH_MERGE_LATEST_CHAT, CacheUtil.TYPE.STATIC, ((FetchMergeLatestChatResponse) response.body())));
                    break;
            }
        }
    }

    /**
     * NHS users get the list replaced on every response, since they have no paging. Other users
     * have it cleared only for page one or below, and later pages are appended.
     */
    public final void loadList(FetchMergeLatestChatResponse getChatDetailResponse, boolean isFromCache) {
        if (ProfileData.isNhsUser(getActivity())) {
            arrayList.clear();
        } else {
            if (pagination <= 1)
                arrayList.clear();
        }
        if (getChatDetailResponse != null && getChatDetailResponse.getCode() == 200) {
            // With a coach id that is neither empty nor "0", page one starts with a single coach
            // row of view type 4.
            if (pagination == 1 && !TextUtils.isEmpty(CommonSharedPreferences.getCoachId(getActivity())) && !CommonSharedPreferences.getCoachId(getActivity()).equalsIgnoreCase("0")) {
                arrayList.clear();
                FetchFriendLatestChatData fetchFriendLatestChatData = new FetchFriendLatestChatData();
                fetchFriendLatestChatData.setSetViewHolderType(4);//cta
                arrayList.add(fetchFriendLatestChatData);
            }
            for (int i = 0; i < getChatDetailResponse.getData().size(); i++) {
                FetchFriendLatestChatData fetchFriendLatestChatData = getChatDetailResponse.getData().get(i);
                // A row is kept only if its message is non-empty and, for a "clan" item, its clan
                // name is also non-empty. Example: a friend chat with text, a clan without a name
                // and a chat with an empty message add 1 row.
                if (!TextUtils.isEmpty(fetchFriendLatestChatData.getMesssage()) && (!"clan".equalsIgnoreCase(fetchFriendLatestChatData.getType()) ||
                        ("clan".equalsIgnoreCase(fetchFriendLatestChatData.getType())&&!TextUtils.isEmpty(fetchFriendLatestChatData.getClanName())))) {
                    fetchFriendLatestChatData.setSetViewHolderType(0);
                    arrayList.add(fetchFriendLatestChatData);
                }
            }
            // When nothing qualifies, the empty state replaces the list.
            if (arrayList.size() > 0) {
                viewEmptyState.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                viewEmptyState.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            tempAdapter.notifyDataSetChanged();

            // NHS and ADHD users get no scroll paging, and cached data never changes the listener.
            // The listener is removed before it is added so it is never attached twice, and an
            // empty page removes it, which ends paging.
            if (ProfileData.isNhsUser(getActivity()) || ProfileData.isADHDUser(getActivity())) {
                //  no pagination
            } else if (!isFromCache) {
                if (getChatDetailResponse.getData().size() > 0) {
                    recyclerView.removeOnScrollListener(onScrollListener);
                    recyclerView.addOnScrollListener(onScrollListener);
                } else {
                    recyclerView.removeOnScrollListener(onScrollListener);
                }
            }
        }
        // Reset even for a null or non-200 response, so the next reload is not blocked.
        isLoading = false;
        isFromPullToRefresh = false;
    }

    @Override
    public void onFailure(REQUEST request, Response response) {
        if (mContext != null && isAdded()) {
            switch (request) {
                case FETCH_MERGE_LATEST_CHAT:
                    pagination--;
                    tempAdapter.showLoading(false);
                    showLoading(false);
                    if (!isFromPullToRefresh) {
                        showLoading(false);
                        tempAdapter.notifyDataSetChanged();
                    }
                    isLoading = false;
                    isFromPullToRefresh = false;
                    break;
            }
        }
    }



    @Override
    public void onOpenChatClick(FetchFriendLatestChatData fetchFriendLatestChatData,int pos) {
        Intent intent = new Intent(mContext, FriendChatDetailActivityNew.class);
        intent.putExtra("clanId", fetchFriendLatestChatData.getClanId());
        intent.putExtra("chatType", fetchFriendLatestChatData.getType());
        intent.putExtra("friendId", fetchFriendLatestChatData.getUserId());
        intent.putExtra("friendImage", fetchFriendLatestChatData.getImage());
        intent.putExtra("isMuted", fetchFriendLatestChatData.isMuted());
        intent.putExtra("isAdmin", fetchFriendLatestChatData.isAdmin());
        // mqttId is read as a number and passed as lastMessageTime only when it is positive.
        if (!TextUtils.isEmpty(fetchFriendLatestChatData.getMqttId())) {
            Long value = Long.parseLong(fetchFriendLatestChatData.getMqttId());
            if (value > 0L) {
                intent.putExtra("lastMessageTime", value);
            }
        }
        String newChatCount = fetchFriendLatestChatData.getNewChatCount();
        // A positive unread count asks the detail screen to sync. A count that is not a number is
        // only logged.
        if (!TextUtils.isEmpty(newChatCount)) {
            try {
                if (Integer.parseInt(newChatCount) > 0) {
                    intent.putExtra("Sync", true);
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }

        }

        // Clan chats are titled with the clan name and logged as a group visit. Others use the
        // friend's first name and are logged as a chat visit, with pos as the row position.
        if (fetchFriendLatestChatData.getType().equalsIgnoreCase("clan")) {

            intent.putExtra("friendName", fetchFriendLatestChatData.getClanName());
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaChat", ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap(AnalyticsConstants.RecentChatList, pos, "GroupVisit", CommonSharedPreferences.getAppStartFromValue(mContext,"app_start_from")));
        } else {
            intent.putExtra("friendName", fetchFriendLatestChatData.getFirstName());
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaChat", ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap(AnalyticsConstants.RecentChatList, pos, "ChatVisit", CommonSharedPreferences.getAppStartFromValue(mContext,"app_start_from")));
        }
        startActivityForResult(intent,1000);
    }

    @Override
    public void itemSelected(ArrayList models,boolean isLastIndex) {
        listener.updateList(models);
    }
}
