/*
 * Shows the merged global feed as a vertical list, keeps one generic stories card at index 0, and
 * autoplays the lone video of the last fully visible item when scrolling stops. Loading starts the
 * first time the fragment becomes visible after its view exists: setUserVisibleHint calls
 * loadData, which calls initialDataLoad to request stories and the newest feed page. Older pages
 * come from the scroll listener, which sends friendMinFeedId as a cursor and uses
 * isDoInBackGroundRunning as its gate. Playback state is shared with the adapter through the
 * static currentPostitionOfVideo and CommonEnviornment.playVideo. A broadcast receiver lives from
 * onCreateView to onDestroyView and refreshes stories when the fragment is hidden; onResume
 * refreshes them when it is visible.
 */
package com.galridex.social;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.google.gson.Gson;
import com.galridex.activities.AddStoriesActivity;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.constants.FilesPreSignedUrl;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.goqiiplay.helpers.StoriesDownloadService;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.models.ArenaStories;
import com.galridex.models.ProfileData;
import com.galridex.models.genericcomponents.StoriesBuilderModel;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse;
import com.galridex.models.social.FriendsFeedModel;
import com.galridex.models.social.GetFriendsFeedData;
import com.galridex.models.social.GetFriendsFeedResponse;
import com.galridex.social.discover.DiscoverActivity;
import com.galridex.social.models.FeedsModel;
import com.galridex.social.models.FriendsModel;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.userprofile.ProfileActivity;
import com.galridex.utils.DemoConfiguration;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

/**
 * Serves as click listener for the discover and post buttons, as receiver of the camera and media
 * permission result, and as adapter listener for profile taps and reloads.
 */
public class ExplopreFeedsFragment extends Fragment implements View.OnClickListener, IPermissionCheck, ExpoloreFeedsAdapter.Listener {

    /**
     * Adapter position of the item whose video was last started. 0 doubles as the reset value, so
     * it is also the value meaning no video. Being static, it is shared by every instance of this
     * fragment.
     */
    public static int currentPostitionOfVideo;
    public Context mContext;
    public String TAG = getClass().getSimpleName();
    public RecyclerView list_socialfeeds;
    public LinearLayoutManager mLayoutManager;
    /**
     * Last position autoplayed by the scroll listener; playVideoNotify asks the adapter to rebind
     * it.
     */
    public int tabSwitchNotify;

    /**
     * Paging gate. It is true while a feed request is in flight, and it stays true after an empty
     * page, so the scroll listener stops asking for more.
     */
    public boolean isDoInBackGroundRunning;
    /**
     * Makes the load triggered from setUserVisibleHint happen only once per instance.
     */
    public boolean isFirstTimeDataLoadingCompleted;
    /**
     * Cursor from the last non-empty feed response, sent as feedId on scroll-down requests; it
     * stays null until the first page arrives.
     */
    public String friendMinFeedId;
    /**
     * Request kinds for loadDataFromServer: 1 appends an older page below a footer, 2 loads the
     * newest page under the full loading view.
     */
    public final int SCROLL_DOWN_REFRESH = 1, IDLE_FEED_REFRESH = 2;

    public TextView mBtnDiscover, retry, information;
    public View viewNoInternetConnection;
    public View mLoadingView;
    public ReloadHomeReceiver mReloadHomeReceiver;
    public ExpoloreFeedsAdapter adapter;
    /**
     * Static copy of the last visibility hint received after the view was created.
     */
    public static boolean getVisibility;
    public IntentFilter mReloadHomeReceiverFilter;
    /**
     * Set once a stories card has been inserted; onResume refreshes stories only after that.
     */
    public boolean isDataLoaded;
    /**
     * fetchStories inserts its card only while this is true.
     */
    public boolean mIsVisibleToUser;

    /**
     * Raw list holding FeedsModel entries; index 0 may be the "genericcard" stories entry and the
     * rest are feed posts in arrival order.
     */
    public ArrayList arr_social_feeds = new ArrayList<>();

    /**
     * Sent as the pagination query of the stories request; when it equals "1", the stories are
     * also cached in preferences.
     */
    public String pagination = "1";
    /**
     * Page label from the "Page" argument, passed to the adapter and to the analytics events.
     */
    public String page = "";

    /**
     * Puts both values in the arguments bundle so they survive fragment recreation; onAttach reads
     * "Page" back.
     */
    public static ExplopreFeedsFragment newInstance(String serverActivityId, String page) {
        ExplopreFeedsFragment fragment = new ExplopreFeedsFragment();
        Bundle args = new Bundle();
        args.putString("SERVER_ACTIVITY_ID", serverActivityId);
        args.putString("Page", page);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pauses the video at currentPostitionOfVideo and stops the shared media player.
     * findViewByPosition returns null for a position with no laid-out view, and the empty catch
     * absorbs the resulting exception.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            VideoView videoview = mLayoutManager.findViewByPosition(currentPostitionOfVideo).findViewById(R.id.videoview);
            ImageView btnPlay = mLayoutManager.findViewByPosition(currentPostitionOfVideo).findViewById(R.id.videoThumbnail);
            videoview.pause();

            // The reset runs one second later on the main looper, so until then playVideo and the
            // position keep their old values.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonEnviornment.playVideo = false;
                    currentPostitionOfVideo = 0;
                }
            }, 1000);
        } catch (Exception e) {
        }

        // Pause then stop on the shared player; any state error from either call is ignored.
        try {
            if (CommonEnviornment.mediaPlayer != null) {
                CommonEnviornment.mediaPlayer.pause();
                CommonEnviornment.mediaPlayer.stop();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Before onViewCreated sets isOnViewCreated, the hint is only recorded in mIsVisibleToUser.
     * After that, the first visible hint triggers loadData. A visible hint asks for playback, and
     * a hidden one pauses the likely playing items.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        if (isOnViewCreated) {
            if (!isFirstTimeDataLoadingCompleted && isVisibleToUser) {
                loadData();
                isFirstTimeDataLoadingCompleted = true;
            }
            getVisibility = isVisibleToUser;
            if (isVisibleToUser) {
                if (adapter != null) {
                    // The rebind happens on the next layout pass, by which time playVideo below is
                    // already true.
                    adapter.notifyItemChanged(currentPostitionOfVideo);
                }
                CommonEnviornment.playVideo = true;
                currentPostitionOfVideo = 0;
                ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(getActivity(), "Social_Explore_All", "Arena");
                ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Social_Explore_All", "", "Arena"));
            } else {
                // Pauses at the current position, at 0 and at 1. Each is in its own try, so a
                // missing view at one position does not skip the others.
                try {
                    VideoView videoview = mLayoutManager.findViewByPosition(currentPostitionOfVideo).findViewById(R.id.videoview);
                    ImageView btnPlay = mLayoutManager.findViewByPosition(currentPostitionOfVideo).findViewById(R.id.videoThumbnail);
                    videoview.pause();
                } catch (Exception e) {
                }
                try {
                    VideoView videoview = mLayoutManager.findViewByPosition(0).findViewById(R.id.videoview);
                    ImageView btnPlay = mLayoutManager.findViewByPosition(0).findViewById(R.id.videoThumbnail);
                    videoview.pause();
                } catch (Exception e) {
                }
                try {
                    VideoView videoview = mLayoutManager.findViewByPosition(1).findViewById(R.id.videoview);
                    ImageView btnPlay = mLayoutManager.findViewByPosition(1).findViewById(R.id.videoThumbnail);
                    videoview.pause();
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * Keeps the context and reads the page label. Without arguments, page stays "".
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        Bundle args = this.getArguments();
        if (args != null) {
            page = args.getString("Page");
        }
    }

    /**
     * Inflates the feed layout, wires the list to a linear layout manager, the adapter and the
     * paging scroll listener, clears the two refresh flags in CommonEnviornment, and registers the
     * reload receiver that onDestroyView unregisters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_feeds, container, false);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("RELOAD_GLOBAL_FEEDS");


        information = rootView.findViewById(R.id.information);
        if (ProfileData.isNhsUser(mContext))
            information.setText("Connect with the players");
        retry = rootView.findViewById(R.id.retry);
        viewNoInternetConnection = rootView.findViewById(R.id.viewNoInternetConnection);

        mLoadingView = rootView.findViewById(R.id.view_loading);

        list_socialfeeds = rootView.findViewById(R.id.list_socialfeeds);
        mLayoutManager = new LinearLayoutManager(getActivity());

        // Passes this fragment as both the click listener and the adapter listener, along with the
        // page label.
        adapter = new ExpoloreFeedsAdapter(mContext, arr_social_feeds, this, this,page);

        list_socialfeeds.setLayoutManager(mLayoutManager);
        list_socialfeeds.setItemAnimator(new DefaultItemAnimator());
        list_socialfeeds.setAdapter(adapter);

        list_socialfeeds.addOnScrollListener(mScrollListener);

        // DemoConfiguration gets its own layout manager; only its item decoration, when present,
        // is applied to this list.
        DemoConfiguration demoConfiguration = new DemoConfiguration();
        LinearLayoutManager layoutM = new LinearLayoutManager(getActivity());
        demoConfiguration.setLayoutManager(layoutM);

        if (demoConfiguration.getItemDecoration() != null) {
            list_socialfeeds.addItemDecoration(demoConfiguration.getItemDecoration());
        }

        mBtnDiscover = rootView.findViewById(R.id.btn_discover);
        CommonEnviornment.FRIEND_LATEST_REFRESH = false;
        CommonEnviornment.GLOBAL_LATEST_REFRESH = false;
        // With nested scrolling off, the list does not hand scroll gestures to a scrolling parent.
        list_socialfeeds.setNestedScrollingEnabled(false);
        mReloadHomeReceiverFilter = new IntentFilter();
        mReloadHomeReceiverFilter.addAction("broadcast_reload_feeds_stories");
        mReloadHomeReceiver = new ReloadHomeReceiver();
        registerReloadHomeReceiver();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the registration made in onCreateView.
        if (mReloadHomeReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(mReloadHomeReceiver);
        }
    }

    /**
     * Passes RECEIVER_NOT_EXPORTED on API 33 and above, so only broadcasts sent from within the
     * app are delivered. Nothing is registered if the fragment has no activity yet.
     */
    private void registerReloadHomeReceiver() {
        if (getActivity() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(mReloadHomeReceiver, mReloadHomeReceiverFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(mReloadHomeReceiver, mReloadHomeReceiverFilter);
            }
        }
    }

    /**
     * Acts only on the exact reload action. While the fragment is not visible, it schedules a
     * stories fetch 500 ms later on the main looper.
     */
    public class ReloadHomeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null &&
                    intent.getAction() != null &&
                    "broadcast_reload_feeds_stories".equals(intent.getAction())

            ) {
                if (!getUserVisibleHint())
                    new Handler().postDelayed(() -> fetchStories(true), 500);

            }
        }
    }
    /**
     * Rebinds the last autoplayed item with playVideo set, and resets currentPostitionOfVideo to
     * 0. It does nothing before onCreateView creates the adapter.
     */
    public void playVideoNotify() {
        if (adapter != null) {
            adapter.notifyItemChanged(tabSwitchNotify);
            CommonEnviornment.playVideo = true;
            currentPostitionOfVideo = 0;
        }
    }

    /**
     * Result of the camera and media permission request started in onAddStoriesClick. On grant it
     * opens the image moments flow with 5, as onActivityResult does for request 9090.
     */
    @Override
    public void isPermissionGranted(PermissionDataModel permissionDataModel) {
        if (permissionDataModel.isGranted()) {
            CommonMethods.showImageMoments(getActivity(), 5);
        }
    }

    /**
     * Set in onViewCreated and checked by setUserVisibleHint and loadData, so neither touches
     * views before they exist.
     */
    public boolean isOnViewCreated;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isOnViewCreated = true;
    }

    /**
     * When online, it hides the offline view and, if the view exists and the activity is alive,
     * clears the list, binds listeners and starts the initial load. When offline, it shows the
     * offline view.
     */
    public void loadData() {
        if (CommonMethods.isNetworkAvailable(getContext())) {
            if (viewNoInternetConnection != null)
                viewNoInternetConnection.setVisibility(View.GONE);
            if (isOnViewCreated && getActivity() != null && !getActivity().isFinishing()) {
                // From here on, mContext refers to the host activity rather than the context given
                // to onAttach.
                mContext = getActivity();
                setAdapterAndListener();
                initListeners();

                initialDataLoad();
            }
        } else {
            viewNoInternetConnection.setVisibility(View.VISIBLE);

        }
        // Set last, so it replaces the fragment-wide listener that initListeners put on retry; a
        // retry tap reruns loadData with the same checks.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Drives both paging and video autoplay from the list's scroll events.
     */
    public final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            // While a request is running, or after an empty page, no further page is requested.
            if (isDoInBackGroundRunning) {
                return;
            }

            final int visibleItemCount = mLayoutManager.getChildCount();
            final int totalItemCount = mLayoutManager.getItemCount();
            final int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
            // Fires when the last item is on screen: with 5 children, first visible 15 and 20
            // items, 5 + 15 >= 20. RecyclerView also calls onScrolled with zero deltas after
            // layout, so a list shorter than the screen requests the next page without a user
            // scroll.
            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                Log.v(TAG, "/merge_ reach last");
                isDoInBackGroundRunning = true;
                loadDataFromServer(SCROLL_DOWN_REFRESH);
            }

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // During a fling, playback is dropped unless the last fully visible item is the one
            // already playing.
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                if (mLayoutManager.findLastCompletelyVisibleItemPosition() != currentPostitionOfVideo) {
                    CommonEnviornment.playVideo = false;
                    currentPostitionOfVideo = 0;
                    CommonMethods.printLog("e", "onScrollStateChanged", "SCROLL_STATE_FLING");
                }
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // A drag only logs; the playback state is left unchanged.
                if (mLayoutManager.findLastCompletelyVisibleItemPosition() != currentPostitionOfVideo) {
                    CommonMethods.printLog("e", "onScrollStateChanged", "SCROLL_STATE_TOUCH_SCROLL");
                }
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Pause the neighbouring videos and autoplay the fully visible item if it holds a single video
                int currentPlayingVideo = mLayoutManager.findLastCompletelyVisibleItemPosition();
                // Near the top, the item two below is paused instead of the neighbours.
                if (currentPlayingVideo == 0 || currentPlayingVideo == 1) {
                    try {
                        VideoView video = mLayoutManager.findViewByPosition(currentPlayingVideo + 2).findViewById(R.id.videoview);
                        ImageView btnPlay = mLayoutManager.findViewByPosition(currentPlayingVideo + 2).findViewById(R.id.videoThumbnail);
                        video.pause();
                    } catch (Exception e) {

                    }
                    try {

                        // Acts only when the fully visible item changed. Because 0 is also the
                        // reset value, item 0 is not started here while the stored position is 0.
                        // The catch covers a position outside the list and any cast failure.
                        if (currentPlayingVideo != currentPostitionOfVideo) {
                            if (arr_social_feeds != null && CommonMethods.isSingleVideo(((FeedsModel) arr_social_feeds.get(currentPlayingVideo)).getVideoList(), ((FeedsModel) arr_social_feeds.get(currentPlayingVideo)).getFeedImages())) {
                                Log.i("VISISBLE", "" + currentPlayingVideo);
                                // Records the position in both fields, so playVideoNotify and
                                // later scroll events know which item is playing.
                                adapter.playVideo(currentPlayingVideo);
                                tabSwitchNotify = currentPlayingVideo;
                                currentPostitionOfVideo = currentPlayingVideo;
                            } else {
                                CommonEnviornment.playVideo = false;
                                currentPostitionOfVideo = 0;
                            }
                        }
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                } else if (currentPlayingVideo > 0) {

                    try {
                        // In this branch the item above and the item below the fully visible one
                        // are paused before autoplay is decided.
                        VideoView video = mLayoutManager.findViewByPosition(currentPlayingVideo - 1).findViewById(R.id.videoview);
                        ImageView btnPlay = mLayoutManager.findViewByPosition(currentPlayingVideo - 1).findViewById(R.id.videoThumbnail);
                        video.pause();
                    } catch (Exception e) {

                    }
                    if (currentPlayingVideo != 0) {
                        try {
                            VideoView video = mLayoutManager.findViewByPosition(currentPlayingVideo + 1).findViewById(R.id.videoview);
                            ImageView btnPlay = mLayoutManager.findViewByPosition(currentPlayingVideo + 1).findViewById(R.id.videoThumbnail);
                            video.pause();
                        } catch (Exception e) {

                        }
                    }

                    try {

                        if (currentPlayingVideo != currentPostitionOfVideo) {
                            if (arr_social_feeds != null && CommonMethods.isSingleVideo(((FeedsModel) arr_social_feeds.get(currentPlayingVideo)).getVideoList(), ((FeedsModel) arr_social_feeds.get(currentPlayingVideo)).getFeedImages())) {
                                Log.i("VISISBLE", "" + currentPlayingVideo);
                                adapter.playVideo(currentPlayingVideo);
                                tabSwitchNotify = currentPlayingVideo;
                                currentPostitionOfVideo = currentPlayingVideo;
                            } else {
                                CommonEnviornment.playVideo = false;
                                currentPostitionOfVideo = 0;
                            }
                        }
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                }


            }
        }
    };
    /////////// Merged APIs////////////

    private void initialDataLoad() {
        viewNoInternetConnection.setVisibility(View.GONE);
        fetchStories(false);
        isDoInBackGroundRunning = true;
        loadDataFromServer(IDLE_FEED_REFRESH);
    }

    /**
     * Builds the shared query map, sends a merged global feed request, and appends the result.
     */
    private void loadDataFromServer(int requestType) {
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        switch (requestType) {
            // Adds a footer and passes the oldest feed id seen so far, so the server returns older
            // posts.
            case SCROLL_DOWN_REFRESH:
                adapter.addLoadingFooter();
                map.put("feedId", friendMinFeedId);
                map.put("direction", "DESC");
                break;
            // Sends no feedId, so this request asks for the newest page and shows the full loading
            // view.
            case IDLE_FEED_REFRESH:
                showLoading(true);
                map.put("direction", "DESC");
                break;
        }
        REQUEST request = REQUEST.MERGE_GLOBAL_FEEDS;
        NetworkManager.getInstance().request(getActivity(), map, request, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST mRequestType, Response response) {
                // Gate handling: a non-empty page moves the cursor, appends and reopens paging; a
                // missing body or data reopens paging without changes.
                GetFriendsFeedResponse model = (GetFriendsFeedResponse) response.body();
                if (model != null && model.getData() != null && model.getData().getActivityFeed() != null) {
                    GetFriendsFeedData data = model.getData();
                    ArrayList<FriendsFeedModel> arrFeeds = data.getActivityFeed();
                    if (arrFeeds.size() > 0) {
                        friendMinFeedId = data.getMinFeedId();
                        saveFeedResponse(arrFeeds);
                        isDoInBackGroundRunning = false;
                    } else {
                        // An empty page is treated as the end of the feed, and later scrolls send
                        // no request.
                        isDoInBackGroundRunning = true;
                    }
                } else {
                    isDoInBackGroundRunning = false;
                }
                showLoading(false);
                // requestType is the captured parameter, so only scroll requests remove the footer
                // they added.
                if (requestType == SCROLL_DOWN_REFRESH) {
                    adapter.removeLoadingFooter();
                }
            }

            @Override
            public void onFailure(REQUEST request, Response error) {
                // On failure the gate reopens, so the next scroll to the bottom retries the same
                // cursor.
                isDoInBackGroundRunning = false;
                showLoading(false);
                if (requestType == SCROLL_DOWN_REFRESH) {
                    adapter.removeLoadingFooter();
                }
            }
        });
    }

    /**
     * Requests stories for the current pagination with type "all". A valid first card is wrapped
     * as a "genericcard" entry with view type 1 and placed at index 0, but only while the fragment
     * is visible. The adapter is notified even when nothing changed, and failures are ignored.
     */
    private void fetchStories(boolean isSilent) {
        Map<String, Object> reqMap = NetworkManager.getInstance().getRequestQueryMap();
        reqMap.put("pagination", pagination);
        reqMap.put("type", "all");
        NetworkManager.getInstance().request(mContext, reqMap, REQUEST.FETCH_STORIES, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                FetchHealthStoreComponentsResponse mResponse = ((FetchHealthStoreComponentsResponse) response.body());
                if (mResponse != null && mResponse.getData() != null && mResponse.getData().getCards() != null && mResponse.getData().getCards().size() > 0 && mResponse.getData().getCards().get(0)
                        .getCardData() != null) {
                    if (mIsVisibleToUser) {
                        FeedsModel model = new FeedsModel();
                        model.setActivityType("genericcard");
                        model.setViewType(1);
                        model.setGenericCardData(mResponse.getData().getCards().get(0));
                        if (pagination.equalsIgnoreCase("1")) {
                            ArrayList<StoriesBuilderModel> list = new ArrayList<>();
                            for (CardData cardData : mResponse.getData().getCards().get(0).getCardData()) {
                                // Each card's data must be a StoriesBuilderModel, because the cast
                                // is unchecked; the list is then stored as JSON under
                                // "FRIENDS_ALL".
                                list.add((StoriesBuilderModel) cardData.getData());
                            }
                            String jsonStr = new Gson().toJson(list);
                            CommonMethods.saveStringPreferences(mContext, "FRIENDS_ALL", jsonStr);
                        }
                        // An old stories card at the head is removed first, so repeated fetches
                        // keep a single card at index 0.
                        if (arr_social_feeds != null && arr_social_feeds.size() > 0) {
                            if (("genericcard").equalsIgnoreCase(((FeedsModel)arr_social_feeds.get(0)).getActivityType())) {
                                arr_social_feeds.remove(0);
                            }
                        } else {
                            arr_social_feeds.clear();
                        }
                        arr_social_feeds.add(0, model);
                        isDataLoaded = true;
                        // Preloading starts only after the card is in the list.
                        preloadStories(mResponse.getData().getCards().get(0));
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(REQUEST request, Response error) {

            }
        });
    }

    /**
     * Looks at no more than the first three cards; with five cards, only indices 0 to 2 are read.
     * Image URLs are preloaded directly. ".mp4" URLs with no database cache entry are collected
     * and sent in one service call.
     */
    private void preloadStories(Card cards) {
        if (cards != null && cards.getCardData() != null && cards.getCardData().size() > 0) {
            ArrayList<FilesPreSignedUrl> downloadList = new ArrayList<>();
            for (int i = 0; i < Math.min(cards.getCardData().size(), 3); i++) {
                StoriesBuilderModel models = (StoriesBuilderModel) cards.getCardData().get(i).getData();
                if (models.onTap != null && models.onTap.getFAI() != null && models.onTap.getFAI().getStories() != null) {
                    for (ArenaStories stories : models.onTap.getFAI().getStories()) {
                        if (!stories.getImage().contains(".mp4")) {
                            ImagesUtils.preloadImage(getContext(), stories.getImage());
                        } else {
                            ArenaStories cacheStories =
                                    DatabaseHandler.getInstance(getActivity()).getStories(getActivity(), stories.getImage());
                            if (cacheStories == null) {
                                FilesPreSignedUrl url = new FilesPreSignedUrl();
                                url.setPublicUrl(stories.getImage());
                                downloadList.add(url);
                            }
                        }
                    }
                }
            }
            if (downloadList.size() > 0) {
                Intent intent = new Intent(getContext(), StoriesDownloadService.class);
                // The ArrayList goes through the Serializable overload of putExtra, so
                // FilesPreSignedUrl must be serializable.
                intent.putExtra("url", downloadList);
                intent.putExtra("type", "stories");
                getContext().startService(intent);
            }
        }
    }


    /**
     * Converts each non-null server item and appends it after the stories card. A "generatedfeed"
     * entry is kept only for a valid generated sub-type and gets view type 0. Any other valid type
     * keeps its view type. A single notify follows the loop.
     */
    private void saveFeedResponse(ArrayList<FriendsFeedModel> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            FriendsFeedModel friendsFeedModel = arrayList.get(i);
            if (friendsFeedModel != null) {
                FeedsModel feedsModel = CommonMethods.getFriendsFeedsModelFromJson(friendsFeedModel);
                if (CommonMethods.isValidFeedType(feedsModel.getActivityType())) {
                    if (feedsModel.getActivityType().toLowerCase().equalsIgnoreCase("generatedfeed") && CommonMethods.isValidGeneratedSubFeedType(feedsModel.getMealType())) {
                        feedsModel.setViewType(0);
                        arr_social_feeds.add(feedsModel);
                    } else if (!feedsModel.getActivityType().toLowerCase().equalsIgnoreCase("generatedfeed")) {
                        arr_social_feeds.add(feedsModel);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds the retry and discover views to onClick; loadData later replaces the retry listener.
     */
    private void initListeners() {

        retry.setOnClickListener(this);
        mBtnDiscover.setOnClickListener(this);

    }

    /**
     * Empties the list before the initial load, so a reload starts clean and fetchStories adds the
     * stories card again.
     */
    private void setAdapterAndListener() {
        arr_social_feeds.clear();
    }

    /**
     * Ids other than the two handled here, including retry, do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_discover) {
            startActivity(new Intent(getActivity(), DiscoverActivity.class));
        } else if (id == R.id.llWriteAPost) {
            moveToStepsPosting();
        }
    }

    @Override
    public void onReceivedClick(FriendsModel mModel) {
        callFriendProfile(mModel);
    }

    /**
     * Clears the list and reruns the full load; loadData clears it again through
     * setAdapterAndListener.
     */
    @Override
    public void reLoadDataFromBlockerUser() {

        arr_social_feeds.clear();
        loadData();

    }


    /**
     * For users who pass the profile check, the user's own id opens ProfileActivity and any other
     * id opens FriendProfileActivity, both for result 3000 with "global" as source. Everyone else
     * gets NewProfileActivity with no result. getFriendUserId must be non-null here.
     */
    private void callFriendProfile(FriendsModel mModel) {
        if (ProfileData.isAllianzUser(mContext)) {
            Intent profileIntent;
            if (mModel.getFriendUserId().equalsIgnoreCase(ProfileData.getUserId(mContext))) {
                profileIntent = new Intent(mContext, ProfileActivity.class);
            } else {
                profileIntent = new Intent(mContext, FriendProfileActivity.class);
            }
            startActivityForResult(CommonMethods.setFriendProfileArguments(profileIntent, mModel.getFriendUserId(), mModel.getFriendName(), mModel.getFriendImage(), mModel.getFriendStatus(), "global", mModel.getProfileType()), 3000);
        } else {
            Intent profileIntent = new Intent(mContext, NewProfileActivity.class);
            profileIntent.putExtra("friendId", mModel.getFriendUserId());
            profileIntent.putExtra("fullName", mModel.getFriendName());
            profileIntent.putExtra("source", "global");
            mContext.startActivity(profileIntent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results act: 3000 broadcasts a friends reload, and 9090 reopens the
        // image moments flow.
        if (resultCode == Activity.RESULT_OK && getActivity() != null) {
            if (requestCode == 3000) {
                Intent intent = new Intent("RELOAD_SOCIAL_FRIEND");
                getActivity().sendBroadcast(intent);
            } else if (requestCode == 9090) {
                CommonMethods.showImageMoments(getActivity(), 5);
            }
        }
    }

    /**
     * This returns early once the host is gone. When offline, a request to show the loading view
     * only shows a toast; a request to hide it is always honoured.
     */
    private void showLoading(boolean show) {

        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }

        // Example: show=false always hides; show=true offline leaves the view unchanged and shows
        // a toast.
        if (!show || CommonMethods.isNetworkAvailable(getActivity())) {
            mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            CommonMethods.shortToast(getActivity(), getString(R.string.no_Internet_connection));
        }
    }

    /**
     * Logs a "Story" / "AddPost" event, then opens the post editor with code 4000. Because the
     * host activity starts it, the result reaches the activity's onActivityResult, not this
     * fragment's.
     */
    private void moveToStepsPosting() {
        if (getActivity() != null) {

            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(),
                    0,
                    "ArenaFeeds",
                    ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page,
                            "Story",
                            0,
                            "AddPost",
                            CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                            -1
                    ));
            Intent intent = new Intent(getActivity(), WriteAPostActivity.class);

            getActivity().startActivityForResult(intent, 4000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes stories 500 ms after resume, but only once a card was loaded and while the
        // fragment is visible.
        if (isDataLoaded && getUserVisibleHint()) {
            new Handler().postDelayed(() -> fetchStories(true), 500);
        }
    }

    /**
     * Same path as the write-a-post button.
     */
    public void onFobClick() {
        moveToStepsPosting();
    }

    /**
     * Logs the matching analytics event, then checks the remaining story allowance before opening
     * AddStoriesActivity or starting the camera and media permission flow.
     */
    public void onAddStoriesClick(String from, String type) {
        if (from.equalsIgnoreCase("videoPost") || from.equalsIgnoreCase("shortPost")) {
            // "video" selects AddVideo; any other type, including "Videos", is logged as AddShort.
            if (type.equalsIgnoreCase("video"))
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(),
                        0,
                        "ArenaFeeds",
                        ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page,
                                "Post",
                                0,
                                "AddVideo",
                                CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                                -1
                        ));
            else
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(),
                        0,
                        "ArenaFeeds",
                        ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page,
                                "Post",
                                0,
                                "AddShort",
                                CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                                -1
                        ));
        } else {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(),
                    0,
                    "ArenaFeeds",
                    ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page,
                            "Story",
                            0,
                            "AddStoryCamera",
                            CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"),
                            -1
                    ));
        }
        // The stored limit defaults to 1, and values below 1 become 20. Example: limit 5 with
        // STORIES_COUNT 3 leaves 2 and proceeds; with STORIES_COUNT 5 it leaves 0 and shows
        // "Maximum 5 Stories can be added".
        int stories_limit = (Integer) CommonMethods.getPreferences(getActivity(), "key_stories_limit", 1);
        int stories_count = stories_limit < 1 ? 20 : stories_limit;
        int storiesLimit = stories_count - CommonEnviornment.STORIES_COUNT;
        if (from.equalsIgnoreCase("momentPost") || from.equalsIgnoreCase("shortPost") || from.equalsIgnoreCase("videoPost") || from.equalsIgnoreCase("momentPostPro")) {

            // For these four sources, both values become 10, so the allowance check below always
            // passes for them.
            storiesLimit = 10;

            stories_count = 10;
        }


        // Types other than "Videos" or "Shorts" for these sources go through the permission
        // request, whose grant arrives in isPermissionGranted.
        if (from.equalsIgnoreCase("momentPost") || from.equalsIgnoreCase("shortPost") || from.equalsIgnoreCase("videoPost")) {
            if (type.equalsIgnoreCase("Videos") || type.equalsIgnoreCase("Shorts")) {
                if (storiesLimit > 0) {
                    Intent intent = new Intent(getActivity(), AddStoriesActivity.class);
                    if (getActivity() != null) {
                        intent.putExtra("from", from);
                        intent.putExtra("type", type);
                        getActivity().startActivity(intent);
                    }
                } else {
                    CommonMethods.timeToast(getActivity(), "Maximum " + stories_count + " Stories can be added");
                }
            } else {
                PermissionConstant.Companion.callPermissionActivity(getActivity(), PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION(), this);
            }
        } else {
            // All other sources, including "momentPostPro", open the story screen only while the
            // allowance is positive.
            if (storiesLimit > 0) {
                Intent intent = new Intent(getActivity(), AddStoriesActivity.class);
                if (getActivity() != null) {
                    intent.putExtra("from", from);
                    intent.putExtra("type", type);
                    getActivity().startActivity(intent);
                }
            } else {

                String text = "Maximum " + stories_count + " Stories can be added";
                CommonMethods.timeToast(getActivity(), text);
            }
        }
    }


}
