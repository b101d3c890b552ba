/*
 * Shows the discussion posts for the one habit passed in the fragment's "habit" argument. It loads
 * them page by page from the network into a list bound to HabitDiscussionFeedAdapter. A cached
 * copy of the last refresh is drawn first, and then the first network response replaces it.
 * Refreshes prepend new posts and scrolling to the end appends the next page, with post ids
 * tracked so no post is added twice. Edits go out to StartHabitDiscussionActivity and come back
 * through onActivityResult with request code 125, which swaps the edited post into the list.
 */
package com.galridex.goalsHabits.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.branoza.GalriDex.R;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.goalsHabits.adapters.HabitDiscussionFeedAdapter;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.models.ProfileData;
import com.galridex.social.FriendProfileActivity;
import com.galridex.social.StartHabitDiscussionActivity;
import com.galridex.social.models.FeedsModel;
import com.galridex.social.models.FriendsModel;
import com.galridex.social.models.HabitDiscussionFeedResponse;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.userprofile.ProfileActivity;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class HabitDiscussionFeedFragment extends Fragment implements NetworkManager.RequestCallback, HabitDiscussionFeedAdapter.Listener, View.OnClickListener {
    public final String TAG = getClass().getSimpleName();
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public HabitDiscussionFeedAdapter adapter;
    public Context context;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set while a network request is pending. It blocks extra fetches from swipe, scroll and
     * updateFeeds until onSuccess or onFailure clears it.
     */
    public boolean isFetchingInProgress = false;
    public final ArrayList listFeed = new ArrayList();
    public LinearLayoutManager mLayoutManager;
    /**
     * Holds the isRefreshed flag of the latest fetch, and tells notifyList whether new posts go to
     * the top or the bottom.
     */
    public boolean isFetchLatest = true;
    /**
     * Page value sent with scroll fetches. It only grows from server responses, except when
     * updateFeeds resets it to 0.
     */
    public int pagination = 0;
    public Call mLastRequest;
    /**
     * String ids of posts already in listFeed. notifyList checks it to skip duplicates.
     */
    public final ArrayList listFeedId = new ArrayList();
    /**
     * Becomes true once any posts have been placed, and after that the cached response is no
     * longer replayed.
     */
    public boolean isOldDataSet = false;
    /**
     * False until the first successful response, which clears the list and ids so network data
     * replaces cached data instead of merging with it.
     */
    public boolean isFirstDataReceived = false;
    public Habits.Data.Habit mHabit;
    public Bundle bundle;
    public LinearLayout llNoFeed;
    public String userId;

    public HabitDiscussionFeedFragment() {

    }

    public static HabitDiscussionFeedFragment newInstance(Bundle bundle) {
        HabitDiscussionFeedFragment fragment = new HabitDiscussionFeedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_habit_discussion_feeds, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // userId is read before the views are set up because callFriendProfile compares tapped
        // profiles against it. initViews must run before initData, which uses the toolbar, list
        // and refresh layout.
        userId = ProfileData.getUserId(context);
        initViews(view);
        initListeners();
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            // mHabit is only set in initData, so until the view is created no visit event is sent.
            if (mHabit!=null&&mHabit.getTitle()!=null&&getActivity()!=null)
                ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("HabitDetail_DiscussionTab",mHabit.getTitle(), "Habit"));
        }
    }

    public final void initViews(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        llNoFeed = view.findViewById(R.id.llNoFeed);
    }

    public final void initData() {
        ViewCompat.setElevation(toolbar, 10.0f);
        bundle = this.getArguments();
        if (bundle != null) {
            // fetchHabitDiscussion reads mHabit.getRelId() for the cache key without a null check,
            // so the "habit" argument must be present.
            mHabit = bundle.getParcelable("habit");
        }
        setAdapterAndListener();

        if (!isFetchingInProgress) {
            fetchHabitDiscussion(true);
        }
    }

    public final void initListeners() {

    }

    @Override
    public void onClick(View v) {

    }

    // Loads the next page once the list is scrolled to its end
    public final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            // Only downward scrolls (dy > 0) with no request pending can load more.
            if (!isFetchingInProgress && dy > 0) {
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                // Triggers at the end of the list. For example, 5 visible children starting at
                // position 15 out of 20 items gives 15 + 5 >= 20, so the next page is requested
                // with the current pagination.
                if (pastVisibleItems + visibleItemCount >= totalItemCount) {
                    Log.v("TAG", "REFRESH SCROLL pagination =" + pagination);
                    if (CommonMethods.isNetworkAvailable(getActivity())) {
                        fetchHabitDiscussion(false);
                    } else {
                        CommonMethods.shortToast(getActivity(), getString(R.string.no_Internet_connection));
                    }
                }
            }
        }
    };

    public final void setAdapterAndListener() {
        adapter = new HabitDiscussionFeedAdapter(context, listFeed, this);
        mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The listener below refreshes from page 0, and the scroll listener pages further.
        recyclerView.scrollToPosition(0);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.v("TAG", "REFRESH SWIPE pagination =" + pagination);
                if (!isFetchingInProgress) {
                    fetchHabitDiscussion(true);
                }
            }
        });
        recyclerView.addOnScrollListener(mScrollListener);
    }

    public final void notifyList(ArrayList data) {
        ArrayList listOld = new ArrayList();
        // A leading entry whose activity id is "0" is dropped before new posts are merged.
        if (listFeed != null && listFeed.size() > 0 && ((FeedsModel) listFeed.get(0)).getActivityId().equalsIgnoreCase("0"))
            listFeed.remove(0);

        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) != null) {
                    // Null posts and posts whose id is already in listFeedId are skipped. Each
                    // accepted post is converted to a FeedsModel and tagged with the habit's
                    // relId.
                    if (!listFeedId.contains("" + ((HabitDiscussionFeedResponse.Post) data.get(i)).getId())) {
                        FeedsModel model = CommonMethods.getDiscussionFeedsModelFromModel(getActivity(), (HabitDiscussionFeedResponse.Post) data.get(i));
                        model.setGenericData(mHabit.getRelId());
                        listOld.add(model);
                        listFeedId.add("" + ((HabitDiscussionFeedResponse.Post) data.get(i)).getId());
                    }
                }
            }
        }
        if (listOld.size() > 0) {
            isOldDataSet = true;

            // After a refresh, new posts go on top, and after a page fetch they go at the end. For
            // example, with ids 5,4 shown, a refresh returning 6,5 adds only 6, giving 6,5,4.
            if (isFetchLatest) {
                listFeed.addAll(0, listOld);
            } else {
                listFeed.addAll(listOld);
            }
        }

        // The empty-state layout shows only when the merged list has no entries.
        if(listFeed==null || listFeed.size() == 0) {
            llNoFeed.setVisibility(View.VISIBLE);
        }else{
            llNoFeed.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();
    }

    public final void fetchHabitDiscussion(final boolean isRefreshed) {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        llNoFeed.setVisibility(View.GONE);
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        if (mHabit != null && !TextUtils.isEmpty(mHabit.getRelId())) {
            params.put("userHabitRelId", mHabit.getRelId());
        }
        if (isRefreshed) {
            // A refresh always asks for page 0, and other fetches reuse the highest page value the
            // server has returned.
            params.put("pagination", 0);

        } else {

            params.put("pagination", pagination);
        }

        if (!isFetchingInProgress) {
            // The spinner starts only when no request is already pending.
            swipeRefreshLayout.setRefreshing(true);
        }
        // The previous call is cancelled before the new one starts.
        if (mLastRequest != null) {
            mLastRequest.cancel();
        }
        // Set before the cache replay so notifyList also places cached posts at the top.
        isFetchLatest = isRefreshed;
        REQUEST request = REQUEST.FETCH_HABIT_DISCUSSION;
        // Show cached posts first while the network request is pending
        String json = CacheUtil.retrieve(request, mHabit.getRelId());
        // The cache is replayed only while no posts have been placed yet. The list is cleared
        // first so the cached page alone is shown.
        if (!isOldDataSet && !TextUtils.isEmpty(json)) {
            HabitDiscussionFeedResponse response = CacheUtil.getGson().fromJson(json, HabitDiscussionFeedResponse.class);
            listFeed.clear();
            notifyList(response.getData().getPosts());
            isOldDataSet = true;
        }

        if (CommonMethods.isNetworkAvailable(getActivity())) {
            mLastRequest = NetworkManager.getInstance().request(context.getApplicationContext(), params, request, this);
            isFetchingInProgress = true;
        } else {
            isFetchingInProgress = false;
            // Offline, no request is made. The spinner is stopped after 200 ms and a toast
            // explains why.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 200);
            CommonMethods.shortToast(getActivity(), getString(R.string.no_Internet_connection));
            if(listFeed != null && listFeed.size() >0) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                llNoFeed.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSuccess(REQUEST request, Response response) {
        // Cleared first so scrolling can request the next page once this response is handled.
        isFetchingInProgress = false;
        if (getActivity() != null && isAdded()) {
            try {
                HabitDiscussionFeedResponse data = (HabitDiscussionFeedResponse) response.body();
                if (data != null) {

                    ArrayList<HabitDiscussionFeedResponse.Post> list = data.getData().getPosts();

                    // Only refresh responses with at least one post are cached, keyed by the
                    // habit's relId, and this copy is the one replayed by the next fetch.
                    if (list != null && list.size() > 0 && isFetchLatest) {
                        CacheAPI cacheAPI = new CacheAPI(request, mHabit.getRelId(), CacheUtil.TYPE.DYNAMIC, data);
                        CacheUtil.cache(cacheAPI);
                    }

                    if (!isFirstDataReceived) {
                        listFeedId.clear();
                        listFeed.clear();
                    }
                    isFirstDataReceived = true;

                    notifyList(list);

                    if (data.getData() != null && data.getCode() == 200) {
                        // The stored page only moves forward. For example, stored 2 and a reply of
                        // 1 keeps 2, and a reply of 3 sets 3.
                        if (data.getData().getPagination() > pagination) {
                            pagination = data.getData().getPagination();
                        }
                    }
                }
            } catch (Exception ex) {
                CommonMethods.printStackTrace(ex);
                Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs even when the fragment is no longer attached.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onFailure(REQUEST request, Response response) {
        isFetchingInProgress = false;
        if (getActivity() != null && isAdded()) {
            swipeRefreshLayout.setRefreshing(false);
            CommonMethods.printLog("e", TAG, "error occurred while fetching habit discussion");
            Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onProfileClick(FriendsModel data) {
        callFriendProfile(data);
    }

    @Override
    public void editHabitDiscussionClick(FeedsModel data, int pos) {
        Intent intent = new Intent(getActivity(), StartHabitDiscussionActivity.class);
        // The edited post is put into the fragment's own argument bundle, so the launched screen
        // gets both "habit" and "MODEL".
        bundle.putParcelable("MODEL", data);
        intent.putExtras(bundle);
        startActivityForResult(intent, 125);
    }

    public final void callFriendProfile(FriendsModel data) {
        Intent intent = null;
        // Depending on the ProfileData check, the user either opens ProfileActivity for their own
        // id or FriendProfileActivity for others. Otherwise NewProfileActivity is opened with the
        // friend's id and name.
        if (ProfileData.isAllianzUser(context)) {
            if (data.getFriendUserId().equalsIgnoreCase(userId)) {
                intent = new Intent(context, ProfileActivity.class);
            } else {
                intent = new Intent(context, FriendProfileActivity.class);
            }
            intent = CommonMethods.setFriendProfileArguments(intent, data.getFriendUserId(), data.getFriendName(), data.getFriendImage(), data.getFriendStatus(), "global",data.getProfileType());


        } else {
            intent = new Intent(context, NewProfileActivity.class);
            intent.putExtra("friendId", data.getFriendUserId());
            intent.putExtra("fullName", data.getFriendName());
            intent.putExtra("source", "global");
        }
        startActivity(intent);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for request code 125, the code used by editHabitDiscussionClick,
        // are handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 125 && data != null) {
            try {
                FeedsModel mFeed = data.getExtras().getParcelable("MODEL");
                for (int j = 0; j < listFeed.size(); j++) {
                    FeedsModel model = (FeedsModel) listFeed.get(j);
                    // The first entry with the same activity id is replaced by the returned post.
                    if (model.getActivityId().equalsIgnoreCase(mFeed.getActivityId())) {
                        listFeed.set(j, mFeed);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the new post at the top at once, scrolls there, resets pagination and starts a refresh
     * unless a request is already pending.
     */
    public void updateFeeds(FeedsModel mNewFeed) {
        if (listFeed != null && mNewFeed != null) {
            listFeed.add(0, mNewFeed);
            adapter.notifyDataSetChanged();
        }
        recyclerView.smoothScrollToPosition(0);
        pagination = 0;
        if (!isFetchingInProgress) {
            fetchHabitDiscussion(true);
        }

    }
}
