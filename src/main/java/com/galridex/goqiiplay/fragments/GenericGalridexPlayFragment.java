/*
 * Shows a paged, card-based video feed in a RecyclerView and, when opened for search, a search
 * screen with saved history. After the view is created, any cached first page is rendered, then
 * getGalridexPlayComponents picks one of three endpoints by callingFrom, increments pageLoaded and
 * passes each response to handelResponse. handelResponse runs renderGenericPage to replace or
 * append cards, then sets up the toolbar icons. The isLoadingPlay flag stops requests from
 * overlapping, retry steps pageLoaded back and re-sends only first-page requests, and scrolling to
 * the end requests the next page. A Firebase value listener and a broadcast receiver trigger
 * reloads or edit cards in place until onDestroy detaches both.
 */
package com.galridex.goqiiplay.fragments;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.galridex.ToolbarFragment;
import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.challenges.model.ChallengesInfo;
import com.galridex.challenges.model.NscChallengeTabs;
import com.galridex.chat.utils.ActionNavigationType;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.goqiiplay.activities.GalridexPlayHomeActivity;
import com.galridex.goqiiplay.helpers.VideosHelper;
import com.galridex.goqiiplay.models.FetchStreamerProfileData;
import com.galridex.goqiiplay.models.GalridexPlayCoachModel;
import com.galridex.goqiiplay.models.VideoDataModel;
import com.galridex.goqiiplaykotlin.activities.OfflineVideosActivity;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.ProfileData;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.galridex.models.healthstore.CardMetadata;
import com.galridex.models.healthstore.CoursesArchievedVideoModel;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.healthstore.FetchHealthStoreComponentsData;
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse;
import com.galridex.models.healthstore.GenericFoodStoreContentTextItem;
import com.galridex.models.healthstore.GenericFoodStoreDeserializer;
import com.galridex.models.healthstore.OnTap;
import com.galridex.models.healthstore.OverflowMenu;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Serves as its own toolbar navigation and search listener. The arguments Bundle must be set
 * before onCreate, because onCreate reads it without a null check; newInstance always sets it.
 */
public class GenericGalridexPlayFragment extends ToolbarFragment implements ToolbarFragment.OnToolbarNavigation, ToolbarFragment.OnToolbarSearchListener {

    /**
     * Request code passed to startActivityForResult for speech input and matched again in
     * onActivityResult.
     */
    private final int REQUEST_VOICE_SEARCH = 1;
    /**
     * Replaced in onCreate by the "callingFrom" argument, or "main" when that argument is absent.
     * Its value picks the endpoint branch in getGalridexPlayComponents and turns paging and
     * pull-to-refresh on or off.
     */
    private String callingFrom = "subScreen";
    private boolean fromViewPager = false;
    private LinearLayoutManager layoutManager;
    private GenericFoodStoreCardAdapter galridexPlayCardAdapter;
    private String apiUrl = "";
    /**
     * Shared by reference with the adapter built in initViews, so every add, remove or clear here
     * must be followed by one of the adapter's notify calls. The entries are Card objects, cast
     * back when the receiver walks them.
     */
    private final ArrayList galridexPlayItems = new ArrayList<>();
    /**
     * Number of the last page requested. It is incremented before each request, reset to 0 for a
     * reload and decremented by retry. renderGenericPage clears the list when it is 0 or 1, so a
     * first page replaces the content and later pages append.
     */
    private int pageLoaded = 0;
    /**
     * Set true when a request starts and false in each callback. While it is true,
     * getGalridexPlayComponents returns at once and the scroll listener skips paging, so only one
     * request is in flight at a time.
     */
    private boolean isLoadingPlay = false;
    /**
     * Set only by a successful home-branch response and cleared by its failure. While it is false,
     * visibility handlers start a load. Once it is true, going offline gives a toast instead of
     * the full no-internet panel.
     */
    private boolean apiDataLoaded = false;
    private ProgressBar progressBar;
    private IntrNotifyNewVideo intrNotifyNewVideo;
    private DatabaseReference mMetadataQuery;
    private ValueEventListener valueEventListener;
    private RecyclerView rvGalridexPlayGeneric;
    private TextView tvNewDataNotify;
    private TextView tvErrorMessage;
    private View noInternet;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NscChallengeTabs tabs;
    /**
     * type and typeId come from the additionId JSON and are sent as request parameters. The values
     * "5", "6" and "7" also change search paging, caching and history handling.
     */
    private String type = "0";
    private String typeId = "0";
    private String searchStr;
    private String analyticsPrefix;
    private String screen;
    /**
     * Recomputed by renderGenericPage after every response. It becomes false once a page returns
     * an empty card list, and is forced false for search types "5" and "6", which stops the scroll
     * listener from asking for more pages.
     */
    private boolean shouldLoadMore = true;
    private boolean isViewCreated;
    private ImageView settings, search;
    private TextView toolBarTitle;
    private ConstraintLayout lyt_noresult;
    /**
     * Firebase delivers the current value as soon as a listener attaches. This flag lets that
     * first callback be skipped, so only later changes can raise the new-video notice.
     */
    private boolean firbasefirsttime = true;
    private DownloadManager downloadManager;
    private CacheAPI cacheAPI;
    /**
     * Works with apiRetryCount. Each failure increments the count in retry, so first-page requests
     * are re-sent after failures 1, 2 and 3 (count ≤ 3). The fourth failure shows the error panel.
     * The count is reset only when the device is found offline on the first page.
     */
    private final int API_RETRY_LIMIT = 3;
    private int apiRetryCount = 0;
    /**
     * True after a cached first page has been rendered. An offline first-page request then stays
     * silent instead of covering the cached cards with the no-internet panel. loadvideos clears it
     * before each fresh load.
     */
    private boolean isCacheLoaded = false;
    private ImageView imgQuickReturn;
    private Menu menuMain;
    private SearchView searchView;
    /**
     * Relative endpoint from the "url" argument. It is read only when no tab was passed, and then
     * appended to the base URL in the home branch.
     */
    private String apiurl = "";
    /**
     * "id" value from additionId. When it is "1", an empty result shows the no-results layout
     * instead of the list.
     */
    private String id_3 = "";
    /**
     * "screenName" from additionId. It is written to the toolbar title only when a response
     * carries info entries.
     */
    private String ScreenName = "";

    /**
     * Passed only to ActionNavigationType from the popup menu. Of its callbacks, only
     * refreshHistory has a body.
     */
    private GenericFoodStoreCardAdapter.GenericFoodStoreListener adapterListener = new GenericFoodStoreCardAdapter.GenericFoodStoreListener() {
        @Override
        public void clearCartCard(Card card) {

        }

        @Override
        public void removeLiveVideoCard(Card card) {

        }

        @Override
        public void dismissCard(Card card) {

        }

        @Override
        public void chatOptionSuccess(Card card) {

        }

        @Override
        public void chatOptionFailed(Card card) {

        }

        @Override
        public void refreshHistory() {
            // Hides the list and shows progress until the reload is rendered; handelResponse makes
            // the list visible again. The broadcast also reaches this fragment's own receiver,
            // whose loadData call does nothing while isLoadingPlay is still true from the request
            // started here.
            if (CommonMethods.isNetworkAvailable(getActivity())) {
                tvNewDataNotify.setVisibility(View.GONE);
                showProgressbar();
                loadData();
                rvGalridexPlayGeneric.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setAction("broadcast_action_refresh_play");
                getActivity().sendBroadcast(intent);
            } else {
                CommonMethods.timeToast(getActivity(),getString(R.string.no_Internet_connection));
            }
        }

        @Override
        public void addStringToHistory(GenericFoodStoreContentTextItem genericFoodStoreContentTextItem) {

        }

        @Override
        public void updateCardList(int position, Card card) {
        }

        @Override
        public void clearCard(int card, int position, String keyword, Card model) {
        }
    };
    public static boolean moveToNextScreen;

    /**
     * Reuses the caller's Bundle when one is given, so "callingFrom" is written into that same
     * object rather than into a fresh one.
     */
    public static GenericGalridexPlayFragment newInstance(String callingFrom, Bundle bun) {
        GenericGalridexPlayFragment fragment = new GenericGalridexPlayFragment();
        /* Set up the arguments */
        Bundle args;
        if (bun == null) {
            args = new Bundle();
        } else {
            args = bun;
        }
        args.putString("callingFrom", callingFrom);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle b = getArguments();
        // The "url" argument is read only for tab-less screens. With a tab, the endpoint is read
        // from the tab's FAI at request time.
        if (b.get("tab") == null) {
            apiurl = b.getString("url");
        }
        tabs = (NscChallengeTabs) b.get("tab");
        moveToNextScreen = false;
        callingFrom = b.getString("callingFrom", "main");
        fromViewPager = b.getBoolean("fromViewPager", false);
        // Bundle.getString with a default returns the default for a missing or null value, so
        // trim() always has a string to work on.
        searchStr = b.getString("searchStr", "").trim();
        // additionId holds a JSON object, and "0" means none was passed. For example,
        // {"type":"7","typeId":"0"} sets type "7", which switches the screen to search mode below.
        // A parse error resets type and typeId to "0" but keeps any screenName or id already read.
        if (!b.getString("additionId", "0").equalsIgnoreCase("0")) {
            JSONObject additionalData = null;
            try {
                additionalData = new JSONObject(b.getString("additionId", "0"));
                type = additionalData.optString("type", "");
                typeId = additionalData.optString("typeId", "");
                ScreenName = additionalData.optString("screenName", "");
                id_3 = additionalData.optString("id", "");
            } catch (JSONException e) {
                CommonMethods.printStackTrace(e);
                type = "0";
                typeId = "0";
            }
            // Type "7" forces search mode whatever callingFrom was passed. The check after it
            // therefore sees "search" for this type.
            if ("7".equals(type)) {
                callingFrom = "search";
            }
            if ("search".equalsIgnoreCase(callingFrom)) {
                // Types "5" and "6" show a single page, so paging is turned off up front. For type
                // "7" with no searchStr argument, the query falls back to the JSON's optionalId.
                // additionalData is non-null here because a parse error would have reset type to
                // "0".
                if ("5".equals(type) || "6".equals(type)) {
                    shouldLoadMore = false;
                } else if ("7".equals(type) && b.getString("searchStr", "").equalsIgnoreCase("")) {
                    searchStr = additionalData.optString("optionalId").trim();
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_generic_galridex_play_fragment, container, false);
        // The cast assumes that HomeBaseTabActivity implements IntrNotifyNewVideo. For any other
        // host the field stays null, and every use of it checks for null.
        if (getActivity() instanceof HomeBaseTabActivity) {
            intrNotifyNewVideo = (IntrNotifyNewVideo) getActivity();
        }
        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        CommonEnviornment.currentScreen = "play";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        // The host is told the fragment has loaded only when it stands alone. Inside a ViewPager
        // the host drives loading through OnPageVisible instead.
        if (intrNotifyNewVideo != null && !fromViewPager)
            intrNotifyNewVideo.isVideoFragmentLoaded();

        // The cache is used only before the first request and only outside search. With a tab, the
        // entry is keyed by the request plus the tab's API URL, so each tab keeps its own cached
        // page. cacheAPI is kept so that its timestamp is sent as lastAPIVersion.
        if (pageLoaded == 0 && !"search".equalsIgnoreCase(callingFrom)) {
            if (tabs != null)  {
                cacheAPI = CacheUtil.retrieveByVersion(REQUEST.GALRIDEX_PLAY_HOME_COMPONEMTS, tabs.getApiUrl());
            }
            else
                cacheAPI = CacheUtil.retrieveByVersion(REQUEST.GALRIDEX_PLAY_HOME_COMPONEMTS);
            if (cacheAPI != null) {
                galridexPlayItems.clear();
                // The lenient Gson has GenericFoodStoreDeserializer registered for the abstract
                // card model, so cached JSON can be turned back into concrete card types.
                Gson aprGsonObj = new GsonBuilder().setLenient().registerTypeAdapter(AbstractFoodStoreCardModel.class, new GenericFoodStoreDeserializer()).create();
                FetchHealthStoreComponentsData fetchHealthStoreComponentsData = aprGsonObj.fromJson(cacheAPI.getResponse(), FetchHealthStoreComponentsData.class);
                handelResponse(fetchHealthStoreComponentsData);
                isCacheLoaded = true;
            }
        }
        // Registered here on each view creation and unregistered in onDestroy.
        setBroadcastReceiver();
        isViewCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            CommonEnviornment.currentScreen="play";
        }
        if (isViewCreated && isVisibleToUser && isVisible() && !apiDataLoaded) {
            isResumed();
        }
    }

    /**
     * The adapter is built around galridexPlayItems before the Firebase listener and the first
     * load start, so every later render updates this same list. genericFoodStoreListener is a
     * field initializer, so it is already set when this runs.
     */
    private void initViews(View view) {
        setNavigationListener(this);
        TextView cartValue = view.findViewById(R.id.tvCartValue);
        rvGalridexPlayGeneric = view.findViewById(R.id.rvFoodStoreGeneric);
        imgQuickReturn = view.findViewById(R.id.imgQuickReturn);
        progressBar = view.findViewById(R.id.progressBar);
        tvNewDataNotify = view.findViewById(R.id.tvnewdata_notify);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        noInternet = view.findViewById(R.id.noInternet);
        settings = view.findViewById(R.id.settings_one);
        search = view.findViewById(R.id.search_one);
        toolBarTitle = view.findViewById(R.id.toolBarTitle);
        lyt_noresult = view.findViewById(R.id.lyt_noresult);
        tvErrorMessage = noInternet.findViewById(R.id.tvErrorMessage);

        layoutManager = new LinearLayoutManager(getActivity());
        rvGalridexPlayGeneric.setLayoutManager(layoutManager);
        galridexPlayCardAdapter = new GenericFoodStoreCardAdapter(getActivity(), galridexPlayItems, "Play", genericFoodStoreListener, getChildFragmentManager(),REQUEST.GALRIDEX_PLAY_HOME_COMPONEMTS,"opensans_regular", "Play",Boolean.FALSE,"");
        rvGalridexPlayGeneric.setAdapter(galridexPlayCardAdapter);
        // The new-video listener starts only when an API key is stored. Otherwise a later
        // BROADCAST_INIT_FIRE_BASE broadcast can start it.
        if (!TextUtils.isEmpty(ProfileData.getFireBaseApiKey(getActivity()))) {
            fetchNotifydata();
        }

        rvGalridexPlayGeneric.addOnScrollListener(onScrollListener);

        noInternet.setOnClickListener(view1 -> {

        });

        // The host is notified after a 100 ms delay, which gives the smooth scroll to the top time
        // to begin.
        tvNewDataNotify.setOnClickListener(view12 -> {

            tvNewDataNotify.setVisibility(View.GONE);
            rvGalridexPlayGeneric.smoothScrollToPosition(0);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (intrNotifyNewVideo != null)
                        intrNotifyNewVideo.notifynewvideo();
                }
            }, 100);
        });

        // Inside a ViewPager, the first network load waits for OnPageVisible so that hidden pages
        // do not all load at once.
        if (!fromViewPager)
            loadvideos();

        // Back navigation is shown only inside GalridexPlayHomeActivity. Any other host gets a
        // hidden toolbar. renderGenericPage repeats this choice once a page title arrives.
        if (getActivity() instanceof GalridexPlayHomeActivity) {
            setToolbar(NAVTYPE.BACK, getString(R.string.title_health_on_demand));
            setNavigationListener(this);
        } else {
            setToolbar(NAVTYPE.NONE, getString(R.string.title_health_on_demand));
            hideToolBar();
        }

        imgQuickReturn.setOnClickListener(view1 -> {
            rvGalridexPlayGeneric.smoothScrollToPosition(0);
            imgQuickReturn.setVisibility(View.GONE);
        });

        // Pull-to-refresh is offered only outside search. The spinner is stopped at once because
        // the progress bar shows the reload instead.
        if (!"search".equalsIgnoreCase(callingFrom))
            swipeRefreshLayout.setOnRefreshListener(() -> {
                if (CommonMethods.isNetworkAvailable(getActivity())) {
                    tvNewDataNotify.setVisibility(View.GONE);
                    showProgressbar();
                    loadData();
                } else {
                    CommonMethods.timeToast(getActivity(), getString(R.string.no_Internet_connection));
                }
                swipeRefreshLayout.setRefreshing(false);
            });
        else
            swipeRefreshLayout.setEnabled(false);

        // Resetting pageLoaded to 0 makes the next render replace the list rather than append to
        // it. The isLoadingPlay check ignores taps while a request is in flight.
        noInternet.findViewById(R.id.retry).setOnClickListener(v -> {
            if (!isLoadingPlay) {

                showProgressbar();
                pageLoaded = 0;
                getGalridexPlayComponents(type, typeId, searchStr);
            }
        });

        noInternet.findViewById(R.id.downloads).setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), OfflineVideosActivity.class));
        });
    }

    /**
     * Chooses the first request for the current mode. Search type "5" first renders cached results
     * through addSearchHistory, which requests fresh data itself only when needed. isCacheLoaded
     * is cleared so that an offline first-page failure can show the panel.
     */
    private void loadvideos() {

        isCacheLoaded = false;
        if ("subscreen".equalsIgnoreCase(callingFrom)) {
            getGalridexPlayComponents(type, typeId, searchStr);
        } else if ("search".equalsIgnoreCase(callingFrom)) {
            setToolbar(NAVTYPE.BACK, "");
            if ("5".equals(type)) {
                addSearchHistory();
            } else {
                getGalridexPlayComponents(type, typeId, searchStr);
            }
        } else {
            getGalridexPlayComponents(type, typeId, searchStr);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // valueEventListener and mMetadataQuery are assigned together in fetchNotifydata, so a
        // non-null listener means there is a query to detach it from.
        if (valueEventListener != null) {
            mMetadataQuery.removeEventListener(valueEventListener);
        }
        unregisterReceiver();
    }

 public void unregisterReceiver() {
     if (broadcastReceiver != null && getActivity() != null) {
         getActivity().unregisterReceiver(broadcastReceiver);
     }
 }

    /**
     * Does nothing while a page is loading. Otherwise it toggles the quick-return arrow and
     * requests the next page when the last item is visible.
     */
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!isLoadingPlay) {
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // The arrow appears when scrolling up (dy < 0) with the first visible item past
                // position 4. It hides on any downward scroll or once positions 0 to 4 are back in
                // view.
                if (firstVisibleItemPosition > 4 && imgQuickReturn.getVisibility() == View.GONE && dy < 0) {
                    imgQuickReturn.setVisibility(View.VISIBLE);
                } else if ((dy > 0 || firstVisibleItemPosition <= 4) && imgQuickReturn.getVisibility() == View.VISIBLE) {
                    imgQuickReturn.setVisibility(View.GONE);
                }
                // Example: 3 children visible, first at position 7, 10 items in total: 3 + 7 ≥ 10,
                // so the next page is requested. Search screens page only for type "7". dy of 0,
                // which RecyclerView reports after layout, also qualifies, so a list too short to
                // scroll can still load more pages.
                if (((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) && firstVisibleItemPosition >= 0 &&
                        (!"search".equalsIgnoreCase(callingFrom) || "7".equals(type)) && shouldLoadMore && dy >= 0) {
                    if (!CommonMethods.isNetworkAvailable(getActivity())) {
                        CommonMethods.timeToast(getActivity(), getString(R.string.no_Internet_connection));
                    } else {
                        getGalridexPlayComponents(type, typeId, searchStr);
                    }
                }

            }
        }
    };

    /**
     * Checks for null because callbacks can arrive before initViews has run.
     */
    private void showProgressbar() {
        if (progressBar != null) {
            if (progressBar.getVisibility() == View.GONE)
                progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressbar() {
        if (progressBar != null) {
            if (progressBar.getVisibility() == View.VISIBLE)
                progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Last liveCount value stored by the Firebase listener. It starts at 0.
     */
    int videoCount = 0;

    /**
     * Watches the liveCount child under the configured play-notify path in the named Firebase app.
     * Integer values arrive as Long and are narrowed to int. The first callback only clears
     * firbasefirsttime.
     */
    private void fetchNotifydata() {

        FirebaseDatabase database = FirebaseDatabase.getInstance(FirebaseApp.getInstance("coachexpertattendence"));
        final String newVideoNode = CommonMethods.getPlayEndpoint(getActivity(),"key_play_video_live_notify") + "/liveCount";
        mMetadataQuery = database.getReferenceFromUrl(newVideoNode);

        valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() == null)
                    return;
                CommonMethods.printLog("d", "onDataChange", "dataSnapshot : " + dataSnapshot.getValue().toString());
                int value = ((Long) dataSnapshot.getValue()).intValue();

                if (!firbasefirsttime) {
                    // The notice and the refresh broadcast are sent only outside search, and only
                    // when the count is higher than the last stored value.
                    if (!"search".equalsIgnoreCase(callingFrom) & value > videoCount) {
                        tvNewDataNotify.setVisibility(View.VISIBLE);
                        if (getActivity() != null) {
                            Intent intent = new Intent();
                            intent.setAction("broadcast_action_refresh_play");
                            getActivity().sendBroadcast(intent);
                        }
                    }
                    // Stored even when it is not higher, so a falling count lowers the value that
                    // later counts are compared with.
                    videoCount = value;
                } else {
                    firbasefirsttime = false;
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                VideosHelper.logFirebaseError(getActivity(), getString(R.string.firebase_error_valueEventListener_Home_NewVideo), databaseError, newVideoNode);
            }
        };
        mMetadataQuery.addValueEventListener(valueEventListener);

    }

    /**
     * Restarts from page 1. It does nothing while a request is in flight, so duplicate triggers
     * from broadcasts, refresh and visibility collapse into one load.
     */
    public void loadData() {
        if (!isLoadingPlay) {
            pageLoaded = 0;
            loadvideos();
        }
    }

    /**
     * Set when the page-visited event is asked for before any response has provided the analytics
     * screen. renderGenericPage then sends it once screen is known.
     */
    private boolean pagevisitedflag = false;

    /**
     * More than two characters becomes a type "6" query. Shorter input, for example "yo", becomes
     * type "5" with the short text. The type field is updated first so that the search callbacks
     * branch on the new value. searchStr is kept only for the longer queries.
     */
    @Override
    public void onSearchTextChange(String newQuery) {
        if (newQuery.length() > 2) {
            type = "6";
            searchStr = newQuery;
            getGalridexPlayComponents("6", "0", newQuery);
        } else {
            type = "5";
            getGalridexPlayComponents("5", "0", newQuery);
        }

    }

    /**
     * Opens a new search screen and finishes this one. Type "7" is put both in the plain extras
     * and in the additionId JSON, which onCreate here reads to enter search mode. An analytics
     * search event records the query.
     */
    @Override
    public void onSearchTextSubmit(String query) {
        Intent intent = new Intent(getActivity(), GalridexPlayHomeActivity.class);
        Bundle bundle = new Bundle();
        FAI fai = new FAI("", "", "7", "0", "");
        bundle.putString("callingFrom", "search");
        bundle.putString("type", "7");
        bundle.putString("typeId", "0");
        bundle.putString("searchStr", query);
        bundle.putString("additionId", new Gson().toJson(fai));
        intent.putExtras(bundle);
        startActivity(intent);
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Search", ClevertapFirebaseAnalyticsUtils.getSearchHashMap("Play", query, CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from")));
        getActivity().finish();
    }

    /**
     * Sends the page-visited event at once if the analytics screen is known, otherwise defers it
     * with pagevisitedflag. It loads only when no data has arrived yet and the fragment is
     * resumed.
     */
    public void OnPageVisible() {
        if (!TextUtils.isEmpty(screen))
            callPageVisited();
        else
            pagevisitedflag = true;
        if (!apiDataLoaded && isResumed()) {
            if (CommonMethods.isNetworkAvailable(getActivity())) {
                tvNewDataNotify.setVisibility(View.GONE);
                showProgressbar();
                loadData();
            } else {
                CommonMethods.timeToast(getActivity(), getString(R.string.no_Internet_connection));
            }
        }
    }

    private void getGalridexPlayComponents(String type, String typeId, String searchStr) {
        final FragmentActivity activity = getActivity();
        // Returns when a request is already running or the activity is gone, because the callbacks
        // below touch views and getString.
        if (isLoadingPlay || activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        if (CommonMethods.isNetworkAvailable(activity)) {
            noInternet.setVisibility(View.GONE);
            isLoadingPlay = true;
            // The loading footer is added only when cards already exist. The first page relies on
            // the progress bar instead.
            if (galridexPlayItems.size() > 0) {
                galridexPlayCardAdapter.addLoadingFooter();
            }
            // Incremented before sending. The callbacks read the field as it is when they run,
            // which is how a first page (pageLoaded == 1) is recognised for caching and clearing.
            pageLoaded++;
            // Home branch, taken for "subScreen" (matched case-insensitively) and "main". When a
            // cached copy exists, its version is sent as lastAPIVersion.
            if ("SubScreen".equalsIgnoreCase(callingFrom) || "main".equalsIgnoreCase(callingFrom)) {

                Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
                params.put("pageType", "home");
                params.put("pageId", pageLoaded);
                if (cacheAPI != null) {
                    params.put("lastAPIVersion", cacheAPI.getTimestamp());
                }
                String urlEndPoint = "";

                Gson gson = new Gson();
                // The tab's FAI is turned into JSON with Gson and read back to get its apiUrl. If
                // the key is absent, getString throws, the exception is caught and urlEndPoint
                // stays empty. Without a tab, the "url" argument is used.
                try {if (tabs != null) {
                    String json = gson.toJson(tabs.getOnTap().getFAI());

                    JSONObject obj = new JSONObject(json);
                    String apiurl1 = obj.getString("apiUrl");
                    urlEndPoint = CommonMethods.getBaseUrl(getActivity()) + obj.getString("apiUrl");

                } else {
                    urlEndPoint = CommonMethods.getBaseUrl(getActivity()) + apiurl;
                }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }

                if (getActivity() != null) {
                    NetworkManager.getInstance().request(getActivity().getApplicationContext(), urlEndPoint, params, REQUEST.GALRIDEX_PLAY_HOME_COMPONEMTS, new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST request, Response response) {
                            FetchHealthStoreComponentsResponse fetchHealthStoreComponentsResponse = (FetchHealthStoreComponentsResponse) response.body();
                            FetchHealthStoreComponentsData fetchHealthStoreComponentsData = fetchHealthStoreComponentsResponse.getData();
                            // Only a first page that carries API metadata is cached, and it is
                            // keyed the same way onViewCreated reads it, by tab URL when a tab
                            // exists.
                            if (pageLoaded == 1 && fetchHealthStoreComponentsResponse.getApiMetaData() != null) {
                                if (tabs != null) {
                                    CacheUtil.cacheWithTimestamp(new CacheAPI(request, CacheUtil.TYPE.DYNAMIC, fetchHealthStoreComponentsData, fetchHealthStoreComponentsResponse.getApiMetaData().getLastAPIVersion(), tabs.getApiUrl()));
                                }
                                else {

                                    CacheUtil.cacheWithTimestamp(new CacheAPI(request, CacheUtil.TYPE.DYNAMIC, fetchHealthStoreComponentsData, fetchHealthStoreComponentsResponse.getApiMetaData().getLastAPIVersion()));
                                }
                            }
                            handelResponse(fetchHealthStoreComponentsData);
                            apiDataLoaded = true;
                            galridexPlayCardAdapter.removeLoadingFooter();
                            isLoadingPlay = false;
                            noInternet.setVisibility(View.GONE);
                            // A success with no data is treated as a failure. retry lowers
                            // pageLoaded so that the page can be requested again.
                            if (fetchHealthStoreComponentsData == null) {
                                retry(searchStr);
                            }

                        }

                        @Override
                        public void onFailure(REQUEST request, Response response) {
                            // Clears apiDataLoaded so that a later visibility change tries a full
                            // load again.
                            isLoadingPlay = false;
                            apiDataLoaded = false;
                            galridexPlayCardAdapter.removeLoadingFooter();
                            hideProgressbar();
                            retry(searchStr);
                        }
                    });
                }
                return;
            } else if ("search".equalsIgnoreCase(callingFrom)) {

                Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
                if ("5".equals(type) || "6".equals(type)) {
                    pageLoaded = 1;
                }
                params.put("pageId", pageLoaded);
                params.put("type", type);
                params.put("typeId", typeId);
                params.put("searchStr", searchStr);
                String urlEndPoint = CommonMethods.getPlayEndpoint(getActivity(),"key_fetch_video_search");
                if (getActivity() != null) {
                    NetworkManager.getInstance().request(getActivity().getApplicationContext(), urlEndPoint, params, REQUEST.GALRIDEX_PLAY_SEARCH, new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST request, Response response) {
                            FetchHealthStoreComponentsResponse fetchHealthStoreComponentsResponse = (FetchHealthStoreComponentsResponse) response.body();
                            FetchHealthStoreComponentsData fetchHealthStoreComponentsData = fetchHealthStoreComponentsResponse.getData();
                            // The type "5" response is cached with the current update stamp so
                            // that addSearchHistory can render it next time without waiting.
                            // addSearchHistory then re-renders from that cache with history added.
                            // isLoadingPlay is still true here, so its request call returns at
                            // once.
                            if ("5".equals(type)) {
                                CacheUtil.cache(new CacheAPI(request, CacheUtil.TYPE.DYNAMIC, fetchHealthStoreComponentsData));
                                CommonMethods.saveStringPreferences(getActivity(), "KEY_STORE_POPULAR_SEARCHES_LAST_UPDATED", CommonEnviornment.STORE_POPULAR_SEARCHES_LAST_UPDATED);
                                addSearchHistory();
                            } else if ("7".equals(type)) {
                                // A successful type "7" query is saved to history as a deletable
                                // text item whose tap action repeats the search.
                                if (fetchHealthStoreComponentsResponse.getCode() == 200 && !TextUtils.isEmpty(searchStr)) {
                                    GenericFoodStoreContentTextItem genericFoodStoreContentTextItem = new GenericFoodStoreContentTextItem();
                                    genericFoodStoreContentTextItem.setDeletable(true);
                                    genericFoodStoreContentTextItem.setTextTitle(searchStr);
                                    genericFoodStoreContentTextItem.setItemType("list-text");
                                    genericFoodStoreContentTextItem.setOntap(new OnTap("3",
                                            "139",
                                            "0",
                                            new FAI("", searchStr, type, typeId, ""),
                                            "",
                                            "",
                                            ""));
                                    addStringTohistory(genericFoodStoreContentTextItem);
                                }
                                // When the list is empty and this page has no cards, one card of
                                // type -1 with a transparent, untitled header is added, so the
                                // render still produces a card.
                                if (galridexPlayItems != null && fetchHealthStoreComponentsData != null && fetchHealthStoreComponentsData.getCards() != null && galridexPlayItems.size() == 0 && fetchHealthStoreComponentsData.getCards().size() == 0) {
                                    Card card = new Card();
                                    card.setCardType(-1);
                                    CardMetadata metadata = new CardMetadata();
                                    metadata.setHasViewAll(Boolean.FALSE);
                                    metadata.setBackgroundColor("#00000000");
                                    metadata.setTitle("");
                                    card.setCardMetadata(metadata);
                                    fetchHealthStoreComponentsData.getCards().add(card);
                                }
                                handelResponse(fetchHealthStoreComponentsData);
                            } else {
                                handelResponse(fetchHealthStoreComponentsData);
                            }
                            galridexPlayCardAdapter.removeLoadingFooter();
                            isLoadingPlay = false;
                            // Paging stays off for types "5" and "6" even if renderGenericPage has
                            // just turned it back on.
                            if ("5".equals(type) || "6".equals(type)) {
                                shouldLoadMore = false;
                            }
                        }

                        // Search failures clear the loading state but are not retried.
                        @Override
                        public void onFailure(REQUEST request, Response response) {
                            isLoadingPlay = false;
                            galridexPlayCardAdapter.removeLoadingFooter();
                            hideProgressbar();
                        }
                    });
                }
            } else {

                Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();

                params.put("pageId", pageLoaded);
                params.put("type", type);
                params.put("typeId", typeId);
                String urlEndPoint = CommonMethods.getPlayEndpoint(activity,"key_play_fetch_video_home_components_more");
                NetworkManager.getInstance().request(getActivity().getApplicationContext(), urlEndPoint, params, REQUEST.GALRIDEX_PLAY_COMPONEMTS, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        FetchHealthStoreComponentsResponse fetchHealthStoreComponentsResponse = (FetchHealthStoreComponentsResponse) response.body();
                        FetchHealthStoreComponentsData fetchHealthStoreComponentsData = fetchHealthStoreComponentsResponse.getData();
                        handelResponse(fetchHealthStoreComponentsData);
                        galridexPlayCardAdapter.removeLoadingFooter();
                        isLoadingPlay = false;
                        noInternet.setVisibility(View.GONE);
                        if (fetchHealthStoreComponentsData == null) {
                            retry(searchStr);
                        }

                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                        isLoadingPlay = false;
                        galridexPlayCardAdapter.removeLoadingFooter();
                        hideProgressbar();
                        retry(searchStr);
                    }
                });
            }
        } else if (apiDataLoaded) {
            CommonMethods.timeToast(getActivity(), getString(R.string.no_Internet_connection));
        } else if (pageLoaded == 0 && !isCacheLoaded) {
            apiRetryCount = 0;
            hideProgressbar();
            noInternet.setVisibility(View.VISIBLE);
            tvErrorMessage.setText(activity.getString(R.string.no_internet_found_n_check_your_connection_or_try_again));
        }
    }

    /**
     * History is stored as a JSON array of strings, each holding one serialized text item. A title
     * already present (compared case-insensitively) is ignored. At most five entries are kept:
     * adding "f" to [a,b,c,d,e] drops "a" and gives [b,c,d,e,f].
     */
    private void addStringTohistory(GenericFoodStoreContentTextItem genericFoodStoreContentTextItem) {
        ArrayList<String> arrayList = new ArrayList<>();
        String listHistory = (String) CommonMethods.getPreferences(getActivity(), "HISTORY_SEARCH_LIST_PLAY", 2);
        if (listHistory != null) {
            if (!listHistory.isEmpty()) {
                JsonArray jArray = JsonParser.parseString(listHistory).getAsJsonArray();
                for (JsonElement obj : jArray) {
                    Gson gsonObj = new Gson();
                    String historyItem = gsonObj.fromJson(obj, String.class);
                    arrayList.add(historyItem);
                }
            }
        }
        for (String str : arrayList) {
            Gson gsonObj = new Gson();
            GenericFoodStoreContentTextItem genericFoodStoreContentTextItem1 = gsonObj.fromJson(str, GenericFoodStoreContentTextItem.class);
            if (genericFoodStoreContentTextItem1.getTextTitle().equalsIgnoreCase(genericFoodStoreContentTextItem.getTextTitle())) {
                return;
            }
        }

        // Copies the title into the FAI's optionalId, which onCreate reads as the query when a
        // type "7" screen opens without searchStr.
        genericFoodStoreContentTextItem.getOnTap().getFAI().setOptionalId(genericFoodStoreContentTextItem.getTextTitle());
        if (arrayList.size() == 5) {
            arrayList.remove(0);
            arrayList.add(new Gson().toJson(genericFoodStoreContentTextItem));
        } else if (arrayList.size() < 5) {
            arrayList.add(new Gson().toJson(genericFoodStoreContentTextItem));
        }
        CommonMethods.saveSetPreferences(getActivity(), "HISTORY_SEARCH_LIST_PLAY", arrayList);

    }

    /**
     * Renders the cached type "5" response with a history card in front, then requests fresh data
     * if the saved update stamp differs from the current one or nothing is cached.
     */
    private void addSearchHistory() {
        String popularSearchLastUpdated = (String) CommonMethods.getPreferences(getActivity(), "KEY_STORE_POPULAR_SEARCHES_LAST_UPDATED", 2);
        String response = CacheUtil.retrieve(REQUEST.GALRIDEX_PLAY_SEARCH);
        // Also skips a cached literal "null", which is what a serialized null response reads back
        // as.
        if (!TextUtils.isEmpty(response) && !"null".equalsIgnoreCase(response)) {
            FetchHealthStoreComponentsData fetchHealthStoreComponentsData;
            Gson aprGsonObj = new GsonBuilder().setLenient().registerTypeAdapter(AbstractFoodStoreCardModel.class, new GenericFoodStoreDeserializer()).create();
            fetchHealthStoreComponentsData = aprGsonObj.fromJson(response, FetchHealthStoreComponentsData.class);
            ArrayList<String> arrayList = new ArrayList<>();
            String listHistory = (String) CommonMethods.getPreferences(getActivity(), "HISTORY_SEARCH_LIST_PLAY", 2);
            if (listHistory != null) {
                if (!listHistory.isEmpty()) {
                    JsonArray jArray = JsonParser.parseString(listHistory).getAsJsonArray();
                    for (JsonElement obj : jArray) {
                        Gson gsonObj = new Gson();
                        String historyItem = gsonObj.fromJson(obj, String.class);
                        arrayList.add(historyItem);
                    }
                }
            }
            if (arrayList.size() > 0) {
                // The list is reversed because new entries are appended last, so the most recent
                // search appears first.
                arrayList = new ArrayList<>(arrayList);
                Collections.reverse(arrayList);
                Card card = new Card();
                card.setKeyword("search-history");
                // Card type 25 with item type "list-text" and keyword "search-history" is what the
                // adapter receives for this card. Its items are marked deletable.
                card.setCardType(25);
                card.setItemType("list-text");
                ArrayList<CardData> cardArrayList = new ArrayList<>();
                for (String str : arrayList) {
                    CardData cardData = new CardData();
                    Gson gsonObj = new Gson();
                    GenericFoodStoreContentTextItem genericFoodStoreContentTextItem = gsonObj.fromJson(str, GenericFoodStoreContentTextItem.class);
                    genericFoodStoreContentTextItem.setDeletable(true);
                    cardData.setData(genericFoodStoreContentTextItem);
                    cardArrayList.add(cardData);
                }
                card.setCardData(cardArrayList);
                CardMetadata metaData = new CardMetadata();
                metaData.setHasViewAll(Boolean.FALSE);
                metaData.setBackgroundColor("#ffffffff");
                metaData.setTitle("History");
                metaData.setTitleTextColor("#808080");
                card.setCardMetadata(metaData);
                // Inserted at index 0 so that history sits above the cached cards.
                fetchHealthStoreComponentsData.getCards().add(0, card);
            }
            handelResponse(fetchHealthStoreComponentsData);
        }
        if (!popularSearchLastUpdated.equalsIgnoreCase(CommonEnviornment.STORE_POPULAR_SEARCHES_LAST_UPDATED) || TextUtils.isEmpty(response))
            getGalridexPlayComponents(type, typeId, searchStr);
    }

    /**
     * Example: a first page fails, pageLoaded goes 1→0 and apiRetryCount 0→1 ≤ 3, so the request
     * is sent again. On the fourth failure the count is 4 and the error panel appears. If page 3
     * fails, pageLoaded drops to 2, a toast appears, and the next scroll requests page 3 again.
     */
    private void retry(String searchStr) {
        pageLoaded--;
        apiRetryCount++;
        if (pageLoaded == 0) {
            // The callbacks clear isLoadingPlay before calling retry, so this check passes unless
            // another request has started in between.
            if (apiRetryCount <= API_RETRY_LIMIT && !isLoadingPlay) {
                getGalridexPlayComponents(type, typeId, searchStr);
            } else {
                hideProgressbar();
                noInternet.setVisibility(View.VISIBLE);
                if (getActivity() != null) {
                    tvErrorMessage.setText(getActivity().getString(R.string.something_went_wrong));
                }
            }
        } else if (getActivity() != null) {
            CommonMethods.shortToast(getActivity(), getActivity().getString(R.string.something_went_wrong));
        }
    }

    /**
     * A null response only hides the progress bar. Otherwise the cards are rendered first, and
     * then info entries fill the toolbar icons, which can make visible a settings icon that
     * renderGenericPage has just hidden.
     */
    private void handelResponse(FetchHealthStoreComponentsData fetchHealthStoreComponentsData) {
        if (fetchHealthStoreComponentsData != null) {
            renderGenericPage(fetchHealthStoreComponentsData);
            ArrayList<ChallengesInfo> challengesInfo = fetchHealthStoreComponentsData.getInfo();
            if (challengesInfo != null && challengesInfo.size() > 0) {

                toolBarTitle.setText(ScreenName);
                int searchIndex = 0;
                // An entry with menus and navigation type "0" fills the settings icon. Every other
                // entry fills the search icon and records its index, so the last one wins.
                // Example: [A(nav "0", menus), B(nav "3")] gives settings from A, search from B,
                // and searchPos 1.
                for (int i = 0; i < challengesInfo.size(); i++) {
                    if (challengesInfo.get(i).getMenus() != null && challengesInfo.get(i).getNavigationType().equalsIgnoreCase("0")) {
                        settings.setVisibility(View.VISIBLE);
                        ImagesUtils.getImage(getActivity().getApplicationContext(), challengesInfo.get(i).getImage(), settings);
                    } else {
                        search.setVisibility(View.VISIBLE);
                        ImagesUtils.getImage(getActivity().getApplicationContext(), challengesInfo.get(i).getImage(), search);
                        searchIndex = i;

                    }
                }
                final int searchPos = searchIndex;

                search.setOnClickListener(view -> {
                    if (CommonMethods.isNetworkAvailable(getActivity())) {
                        // The search icon acts on the entry that filled it, and only for
                        // navigation type "3".
                        if ("3".equals(challengesInfo.get(searchPos).getNavigationType())) {
                            // FSN and FSSN are numeric strings that give the target screen and
                            // sub-screen. The FAI is passed as JSON twice, as AppNavigation
                            // expects.
                            int fsn = Integer.parseInt(challengesInfo.get(searchPos).getFSN());
                            int fssn = Integer.parseInt(challengesInfo.get(searchPos).getFSSN());
                            FAI fai = challengesInfo.get(searchPos).getFAI();
                            AppNavigation.getAppNavigationScreen(getActivity(), true, 0, fsn, fssn, "",
                                    new Gson().toJson(fai), false,
                                    new Gson().toJson(fai));

                        }
                    } else {
                        CommonMethods.shortToast(getActivity(), getActivity().getString(R.string.no_Internet_connection));
                    }

                });
                settings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The menu source does not depend on the loop above. Entry 0 is used when
                        // it has navigation type "0" and menus, otherwise entry 1 if it has menus.
                        // Example: [nav "3", nav "0" with menus] opens entry 1's menus.
                        if (challengesInfo.size() > 0 && "0".equals(challengesInfo.get(0).getNavigationType()) && challengesInfo.get(0).getMenus() != null) {
                            addContextMenu(getActivity(), settings, challengesInfo.get(0).getMenus()).show();
                        } else if (challengesInfo.size() > 1 && challengesInfo.get(1).getMenus() != null) {
                            addContextMenu(getActivity(), settings, challengesInfo.get(1).getMenus()).show();
                        }
                    }
                });

            }
            // Empty state: id "1", a response with no cards and an empty adapter show the
            // no-results layout, whose button finishes the activity. Any other result makes the
            // list visible again, which undoes the hiding done by refreshHistory.
            if (id_3.equalsIgnoreCase("1") && (fetchHealthStoreComponentsData.getCards() == null || fetchHealthStoreComponentsData.getCards().size() <= 0) && galridexPlayCardAdapter.getItemCount() <= 0) {
                lyt_noresult.setVisibility(View.VISIBLE);
                ((TextView) lyt_noresult.findViewById(R.id.textView3)).setText("No Bookmarks yet");
                ((TextView) lyt_noresult.findViewById(R.id.txtStartShopping)).setOnClickListener(view -> getActivity().finish());
                rvGalridexPlayGeneric.setVisibility(View.GONE);
            } else {
                rvGalridexPlayGeneric.setVisibility(View.VISIBLE);
                lyt_noresult.setVisibility(View.GONE);
            }

        }
        hideProgressbar();
    }

    /**
     * Builds a popup with one item per entry. Ids are i + 100 and the order is i. The raw list
     * must hold NscChallengeTabs, because every access casts to it.
     */
    public androidx.appcompat.widget.PopupMenu addContextMenu(Activity mContext, ImageView postComplain, ArrayList quizEntryPointMenus) {

        final androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(mContext, postComplain);
        for (int i = 0; i < quizEntryPointMenus.size(); i++) {
            popupMenu.getMenu().add(Menu.NONE, i + 100, i, ((NscChallengeTabs) quizEntryPointMenus.get(i)).getText());
            final int finalI = i;
            popupMenu.getMenu().getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    if (CommonMethods.isNetworkAvailable(getActivity())) {
                        // Navigation "3" sets callingFrom to "subScreen" on the entry's own FAI
                        // before navigating, so the target opens in sub-screen mode. Navigation
                        // "32" is handed to ActionNavigationType together with adapterListener.
                        if ("3".equals(((NscChallengeTabs) quizEntryPointMenus.get(finalI)).getOnTap().getNavigationType())) {
                            int fsn = Integer.parseInt(((NscChallengeTabs) quizEntryPointMenus.get(finalI)).getOnTap().getFSN());
                            int fssn = Integer.parseInt(((NscChallengeTabs) quizEntryPointMenus.get(finalI)).getOnTap().getFSSN());
                            FAI fai = ((NscChallengeTabs) quizEntryPointMenus.get(finalI)).getOnTap().getFAI();

                            fai.setCallingFrom("subScreen");
                            AppNavigation.getAppNavigationScreen(getActivity(), true, 0, fsn, fssn,
                                    ((NscChallengeTabs) quizEntryPointMenus.get(finalI)).getOnTap().getFAI().getApiUrl(),
                                    new Gson().toJson(fai), false,
                                    new Gson().toJson(fai));
                        } else if ("32".equals(((NscChallengeTabs) quizEntryPointMenus.get(finalI)).getOnTap().getNavigationType())) {

                            new ActionNavigationType(mContext, ((NscChallengeTabs) quizEntryPointMenus.get(finalI)).getOnTap().getFAI().getApiUrl(),
                                    ((NscChallengeTabs) quizEntryPointMenus.get(finalI)).getOnTap(),
                                    adapterListener, null, null).onTapOperation();

                        }

                        // The analytics event is sent for any item tapped while online, whatever
                        // its navigation type, using the prefix and screen from the last rendered
                        // page.
                        CommonMethods.sendStoreClevertapEvent(mContext, analyticsPrefix, screen, 0, "", "", "", "", 0, 0, "", "", item.getTitle().toString(), -1, null, null);
                    } else {
                        CommonMethods.shortToast(getActivity(), getActivity().getString(R.string.no_Internet_connection));
                    }

                    // Returns false, so the click is not marked as consumed.
                    return false;
                }
            });

        }

        return popupMenu;
    }


    /**
     * Callbacks from the card adapter. Dismiss and live-video removal remove the card by equality
     * and refresh the whole list.
     */
    private final GenericFoodStoreCardAdapter.GenericFoodStoreListener genericFoodStoreListener = new GenericFoodStoreCardAdapter.GenericFoodStoreListener() {
        @Override
        public void dismissCard(Card card) {
            galridexPlayItems.remove(card);
            galridexPlayCardAdapter.notifyDataSetChanged();
        }

        @Override
        public void removeLiveVideoCard(Card card) {
            galridexPlayItems.remove(card);
            galridexPlayCardAdapter.notifyDataSetChanged();
        }

        @Override
        public void refreshHistory() {
            // Rebuilds the history card, for example after a deletable entry is removed. This
            // happens only on a type "5" search screen, the only screen that shows history.
            if ("search".equalsIgnoreCase(callingFrom)) {
                if ("5".equals(type)) {
                    addSearchHistory();
                    galridexPlayCardAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void clearCartCard(Card card) {

        }

        @Override
        public void addStringToHistory(GenericFoodStoreContentTextItem genericFoodStoreContentTextItem) {
            // Queries are saved to history only from type "6" or "7" search screens.
            if ("search".equalsIgnoreCase(callingFrom)) {
                if ("6".equals(type) || "7".equals(type))
                    addStringTohistory(genericFoodStoreContentTextItem);
            }
        }
    };

    private void renderGenericPage(FetchHealthStoreComponentsData fetchHealthStoreComponentsData) {
        if (getActivity() == null || getActivity().isFinishing())
            return;

        // A first page, or a reload at page 0, replaces the list. A type "5" search response
        // always replaces it, because it already contains the whole screen, history included.
        if (pageLoaded == 1 || pageLoaded == 0)
            galridexPlayItems.clear();
        if ("search".equalsIgnoreCase(callingFrom)) {
            if ("5".equals(type)) {
                galridexPlayItems.clear();
            }
        }
        if (fetchHealthStoreComponentsData.getCards() != null) {
            galridexPlayItems.addAll(fetchHealthStoreComponentsData.getCards());
            if (galridexPlayCardAdapter != null)
                galridexPlayCardAdapter.checkSupportAndNotifyDatasetChanged();
        }

        // A null card list keeps paging on. An empty list turns it off: if page 4 returns 0 cards,
        // scrolling stops requesting pages.
        shouldLoadMore = fetchHealthStoreComponentsData.getCards() == null || fetchHealthStoreComponentsData.getCards().size() != 0;

        // The response's page title replaces the default title, with the same rule as initViews
        // for back navigation or a hidden toolbar.
        if (TextUtils.isEmpty(fetchHealthStoreComponentsData.getPageTitle())) {
            if (getActivity() instanceof GalridexPlayHomeActivity) {
                setToolbar(NAVTYPE.BACK, getString(R.string.title_health_on_demand));
                setNavigationListener(this);
            } else {
                setToolbar(NAVTYPE.NONE, getString(R.string.title_health_on_demand));
                hideToolBar();
            }
        } else {
            if (getActivity() instanceof GalridexPlayHomeActivity) {
                setToolbar(NAVTYPE.BACK, fetchHealthStoreComponentsData.getPageTitle());
                setNavigationListener(this);
            } else {
                setToolbar(NAVTYPE.NONE, fetchHealthStoreComponentsData.getPageTitle());
                hideToolBar();
            }
        }
        boolean showMenu = false;
        OverflowMenu overflowMenu1 = fetchHealthStoreComponentsData.getOverflowMenu();
        // Overflow items are shown only when cash, orders or address is "Y". Support is checked
        // only inside that case. menuMain is null until onCreateToolbarMenu has run, and in that
        // case no menu item is changed.
        if (overflowMenu1 != null && ("Y".equalsIgnoreCase(overflowMenu1.getCash()) || "Y".equalsIgnoreCase(overflowMenu1.getMyorders()) || "Y".equalsIgnoreCase(overflowMenu1.getShowAddress())))
            showMenu = true;
        if (overflowMenu1 != null && showMenu && menuMain != null) {
            if ("Y".equalsIgnoreCase(overflowMenu1.getMyorders())) {
                if (menuMain.findItem(R.id.actionPastOrders) != null)
                    menuMain.findItem(R.id.actionPastOrders).setVisible(true);
            }

            if ("Y".equalsIgnoreCase(overflowMenu1.getCash())) {
                if (menuMain.findItem(R.id.actionGalridexCash) != null)
                    menuMain.findItem(R.id.actionGalridexCash).setVisible(true);
            }

            if ("Y".equalsIgnoreCase(overflowMenu1.getShowAddress())) {
                if (menuMain.findItem(R.id.actionGalridexAddress) != null)
                    menuMain.findItem(R.id.actionGalridexAddress).setVisible(true);
            }
            if ("Y".equalsIgnoreCase(overflowMenu1.getShowSupport())) {
                if (menuMain.findItem(R.id.actionGalridexSupport) != null)
                    menuMain.findItem(R.id.actionGalridexSupport).setVisible(true);
            }
        } else {
            // Hides the settings icon when the overflow menu is off. handelResponse may show it
            // again right after, from info entries.
            settings.setVisibility(View.GONE);
        }

        if (menuMain != null && fetchHealthStoreComponentsData.getShowCart()) {
            if (menuMain.findItem(R.id.icon_shopping_cart) != null)
                menuMain.findItem(R.id.icon_shopping_cart).setVisible(true);
        }

        if (menuMain != null && fetchHealthStoreComponentsData.getShowSearch()) {
            if (menuMain.findItem(R.id.actionSearchClick) != null)
                menuMain.findItem(R.id.actionSearchClick).setVisible(true);
        }
        if (menuMain != null) {
            if (menuMain.findItem(R.id.icon_galridex_cash_coin) != null)
                menuMain.findItem(R.id.icon_galridex_cash_coin).setVisible(true);
        }
        // Stores the analytics names used by the popup menu and by the adapter, then sends any
        // page-visited event that was deferred.
        analyticsPrefix = fetchHealthStoreComponentsData.getAnalyticsPrefix();
        screen = fetchHealthStoreComponentsData.getAnalyticsScreen();
        galridexPlayCardAdapter.setAnalyticsScreen(screen, analyticsPrefix);

        if (pagevisitedflag) {
            callPageVisited();
        }
    }


    /**
     * Clears the flag after sending, so a deferred event is sent once per request.
     */
    public void callPageVisited() {
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(screen, "", analyticsPrefix));
        pagevisitedflag = false;
    }


    /**
     * To receive / listen the broadcast
     */

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action is compared with a fixed string. The first branch that matches handles
            // the intent.
            if (intent != null) {

                // Updates the subscription shown on matching cards in place, using the stream id
                // and the new state from the extras.
                if ("action_update_subscription".equals(intent.getAction())) {
                    String streamerId = intent.getExtras().getString("videoStreamId", "");
                    CommonMethods.printLog("e", "Upcomming Adapter", "is Streamerprofile Broadcast ID " + streamerId);
                    boolean isSubscribed = intent.getExtras().getBoolean("isSubscribed", false);
                    updateUpcomingVideoCard(streamerId, isSubscribed);
                } else if ("broadcast_action_refresh_play".equalsIgnoreCase(intent.getAction())) {
                    galridexPlayCardAdapter.checkSupportAndNotifyDatasetChanged();
                    if (CommonMethods.isNetworkAvailable(getActivity())) {
                        loadData();
                    } else {
                        CommonMethods.timeToast(getActivity(), getString(R.string.no_Internet_connection));
                    }
                } else if ("BROADCAST_RELOAD_NEW_VIDEO".equalsIgnoreCase(intent.getAction())) {
                    galridexPlayCardAdapter.checkSupportAndNotifyDatasetChanged();
                    if (CommonMethods.isNetworkAvailable(getActivity())) {
                        loadData();
                    } else {
                        CommonMethods.timeToast(getActivity(), getString(R.string.no_Internet_connection));
                    }
                } else if ("BROADCAST_INIT_FIRE_BASE".equalsIgnoreCase(intent.getAction())) {
                    // Starts the new-video listener once an API key has become available after
                    // view creation.
                    if (!TextUtils.isEmpty(ProfileData.getFireBaseApiKey(getActivity()))) {
                        fetchNotifydata();
                    }
                } else if ("action_update_myclass".equals(intent.getAction())) {
                    if (CommonMethods.isNetworkAvailable(getActivity())) {
                        loadData();
                    } else {
                        CommonMethods.timeToast(getActivity(), getString(R.string.no_Internet_connection));
                    }
                } else if (intent.getAction().equalsIgnoreCase("DeletedVideo")) {
                    // Removes each pending download id stored in the database from the download
                    // manager, then deletes the offline video records.
                    if (DatabaseHandler.getInstance(context).getPendingDownloadVideos().size() > 0) {
                        for (int i = 0; i < (DatabaseHandler.getInstance(context).getPendingDownloadVideos().size()); i++) {
                            downloadManager.remove(DatabaseHandler.getInstance(context).getPendingDownloadVideos().get(i));
                        }
                    }
                    DatabaseHandler.getInstance(context).deleteOfflineVideos();
                } else if (intent.getAction().equalsIgnoreCase("DeleteSingleVideo")) {
                    // getLong returns 0 when the extra is absent.
                    long downloadID = intent.getExtras().getLong("downloadId");
                    downloadManager.remove(downloadID);
                } else if (intent.getAction().equalsIgnoreCase("action_video_reported")) {
                    // Resets the loading state by force, so the reload is not blocked by a request
                    // still in flight, and restarts from page 1 with paging on.
                    pageLoaded = 0;
                    isLoadingPlay = false;
                    shouldLoadMore = true;
                    getGalridexPlayComponents(type, typeId, searchStr);

                } else if (intent.getAction().equalsIgnoreCase("broadcast_action_remove_video") && intent.getExtras() != null) {

                    try {
                        // Walks cards from the end and removes only the first matching video id it
                        // finds in a "video" card. A non-numeric id or a data item that is not a
                        // VideoDataModel throws and is caught, leaving the list unchanged.
                        int videoId = Integer.parseInt(intent.getExtras().getString("videoId", "0"));
                        boolean isRemoved = false;
                        if (galridexPlayItems != null && galridexPlayItems.size() > 0) {
                            for (int i = galridexPlayItems.size() - 1; i >= 0; i--) {
                                Card existingCard = (Card) galridexPlayItems.get(i);
                                if ("video".equalsIgnoreCase(existingCard.getItemType()) && existingCard.getCardData() != null && existingCard.getCardData().size() > 0) {
                                    for (int videoIndex = existingCard.getCardData().size() - 1; videoIndex >= 0; videoIndex--) {
                                        VideoDataModel videoDataModel = (VideoDataModel) existingCard.getCardData().get(videoIndex).getData();
                                        if (videoDataModel.getVideoId() == videoId) {
                                            existingCard.getCardData().remove(videoIndex);
                                            isRemoved = true;
                                            break;
                                        }
                                    }
                                    if (isRemoved)
                                        break;
                                }
                            }

                            if (isRemoved) {
                                galridexPlayCardAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                }
            }
        }

    };

    /**
     * Registers for app-defined actions, download completion and the removal actions. The receiver
     * is not exported: on API 33 and above the flag is passed directly, and below that
     * ContextCompat handles the flag.
     */
    public void setBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_update_subscription");
        intentFilter.addAction("broadcast_action_refresh_play");
        intentFilter.addAction("BROADCAST_RELOAD_NEW_VIDEO");
        intentFilter.addAction("BROADCAST_INIT_FIRE_BASE");
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction("action_video_reported");
        intentFilter.addAction("broadcast_action_remove_video");
        intentFilter.addAction("DeletedVideo");
        intentFilter.addAction("DeleteSingleVideo");
        // The My_Classes action is added only for a tab whose FAI screen name matches, so other
        // tabs ignore it.
        if (tabs != null && tabs.getOnTap().getFAI() != null) {
            if (!TextUtils.isEmpty(tabs.getOnTap().getFAI().getScreenName()) && tabs.getOnTap().getFAI().getScreenName().equalsIgnoreCase("My_Classes")) {
                intentFilter.addAction("action_update_myclass");
            }
        }

        if (getActivity() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                getActivity().registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            else
                ContextCompat.registerReceiver(getActivity(), broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Implemented by the host activity. notifynewvideo follows a tap on the new-video notice, and
     * isVideoFragmentLoaded follows view creation when the fragment is not in a ViewPager.
     */
    public interface IntrNotifyNewVideo {
        void notifynewvideo();

        void isVideoFragmentLoaded();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**Hides the toolbar when the page is embedded without its own back bar.*/
    public void hideToolBar() {
        if (toolbar != null)
            toolbar.setVisibility(View.GONE);
    }

    @Override
    public void onCreateToolbarMenu(Menu menu, MenuInflater inflater) {
        // Only a type "5" search screen replaces the menu with the search menu, expands its search
        // field and registers this fragment for query callbacks. Every screen keeps the menu so
        // that renderGenericPage can toggle its items.
        if ("search".equalsIgnoreCase(callingFrom)) {
            if ("5".equals(type)) {
                if (menu != null)
                    menu.clear();
                inflater.inflate(R.menu.menu_shopping_cart_search, menu);
                setToolbar(NAVTYPE.BACK, "");

                if (menu != null) {
                    MenuItem searchItem = menu.findItem(R.id.action_search);
                    searchItem.expandActionView();
                    searchView = (SearchView) searchItem.getActionView();
                    searchView.setQueryHint("Search on GalriDex");
                    setToolbarSearchListener(this);
                }
            }
        }
        this.menuMain = menu;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        // Only the mic item is handled here. Other items return false so that default handling
        // still runs.
        switch (item.getItemId()) {
            case R.id.actionMic:
                startVoiceRecognitionActivity();
                return true;
        }
        return false;
    }

    /**
     * Fire an intent to start the voice recognition activity.
     */
    private void startVoiceRecognitionActivity() {
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice searching...");
            if (getActivity() != null) {
                // Checks that some activity can handle speech input before launching it, and shows
                // a toast otherwise.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivityForResult(intent, REQUEST_VOICE_SEARCH);
                } else {
                    Toast.makeText(getActivity(), "Voice search is not compatible with your device!", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Puts the best match into the search box. Passing false fills the box without submitting
        // it, so onSearchTextSubmit is not called.
        if (requestCode == REQUEST_VOICE_SEARCH && resultCode == Activity.RESULT_OK) {
            ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            if (!thingsYouSaid.isEmpty()) {
                String query = thingsYouSaid.get(0);
                searchView.setQuery(query, false);
            }
        } else if (requestCode == 1111) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (CommonMethods.isNetworkAvailable(getActivity())) {
                        tvNewDataNotify.setVisibility(View.GONE);
                        showProgressbar();
                        if (CommonMethods.isNetworkAvailable(getActivity())) {
                            loadData();
                        } else {
                            CommonMethods.timeToast(getActivity(), getString(R.string.no_Internet_connection));
                        }
                    } else {
                        CommonMethods.timeToast(getActivity(), getString(R.string.no_Internet_connection));
                    }
                }
            }, 400);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onImageClick() {
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onSearchBarOpen() {
    }

    @Override
    public void onSearchBarClose() {
    }

    @Override
    public void onUpNavigation() {
        // Clears the shared static flag before leaving the screen.
        isstreamerpage = false;

        getActivity().onBackPressed();
    }


    public static boolean isstreamerpage = false;

    /**
     * Searches the listed card types for items tied to the stream id and refreshes the adapter
     * once if anything changed. Ids are compared as strings, ignoring case: a profileId of 42
     * matches "42".
     */
    private void updateUpcomingVideoCard(String videoStreamId, boolean isSubscribed) {
        if (galridexPlayItems != null) {

            boolean isUpdated = false;
            for (Card existingCard : (ArrayList<Card>) galridexPlayItems) {
                if ((existingCard.getCardType() == 33 && (existingCard.getItemType().equalsIgnoreCase("video_horizontal") || existingCard.getItemType().equalsIgnoreCase("video_vertical"))) || existingCard.getCardType() == 34 || (existingCard.getCardType() == 17 && existingCard.getItemType().equalsIgnoreCase("image-text-time")) || existingCard.getCardType() == 32 || existingCard.getCardType() == 35) {

                    for (int cardDataIndex = 0; cardDataIndex < existingCard.getCardData().size(); cardDataIndex++) {
                        CardData cardData = existingCard.getCardData().get(cardDataIndex);
                        CommonMethods.printLog("e", "GenGalridexPlayFrag", "is Streamerprofile " + (existingCard.getCardType() == 34));
                        CommonMethods.printLog("e", "GenGalridexPlayFrag", "Streamerprofile ID " + videoStreamId);
                        // Card type 34 stores the new subscribe state on the matching profile.
                        if (existingCard.getCardType() == 34) {
                            FetchStreamerProfileData streamerProfileData = (FetchStreamerProfileData) cardData.getData();
                            if (videoStreamId.equalsIgnoreCase(String.valueOf(streamerProfileData.getProfileId()))) {
                                CommonMethods.printLog("e", "GenGalridexPlayFrag", "Streamerprofile featch ID " + streamerProfileData.getProfileId());
                                streamerProfileData.setFollowersCount(streamerProfileData.getFollowersCount());
                                streamerProfileData.setSubscribeStatus(isSubscribed);
                                isUpdated = true;
                            }
                        } else if (existingCard.getCardType() == 17 && existingCard.getItemType().equalsIgnoreCase("image-text-time")) {
                            GalridexPlayCoachModel coachModel = (GalridexPlayCoachModel) cardData.getData();

                            // An unsubscribe removes the matching coach item, but only on the
                            // All_Classes tab. The loop then breaks, so it does not continue over
                            // the list it has just shortened.
                            if (videoStreamId.equalsIgnoreCase(String.valueOf(coachModel.getOnTap().getFAI().getTypeId())) && !isSubscribed) {

                                if (tabs != null && tabs.getOnTap().getFAI() != null) {
                                    if (!TextUtils.isEmpty(tabs.getOnTap().getFAI().getScreenName()) && tabs.getOnTap().getFAI().getScreenName().equalsIgnoreCase("All_Classes")) {
                                        existingCard.getCardData().remove(cardData);
                                        isUpdated = true;
                                        break;
                                    }
                                }
                            }
                        } else if (existingCard.getCardType() == 35 && existingCard.getItemType().equalsIgnoreCase("course-video")) {
                            CoursesArchievedVideoModel coursesArchievedVideoModal = (CoursesArchievedVideoModel) cardData.getData();
                            if (videoStreamId.equalsIgnoreCase(String.valueOf(coursesArchievedVideoModal.getProfileId()))) {
                                isUpdated = true;
                                coursesArchievedVideoModal.setSubsCribed(isSubscribed);
                            }
                        } else {
                            // Any remaining listed card type is treated as holding VideoDataModel
                            // items. Items whose profile id matches get the new subscribe state.
                            VideoDataModel videoDataModel = (VideoDataModel) cardData.getData();
                            if (videoStreamId.equalsIgnoreCase(String.valueOf(videoDataModel.getProfileId()))) {
                                isUpdated = true;
                                videoDataModel.setSubsCribed(isSubscribed);
                            }
                        }
                    }
                }
            }
            if (isUpdated)
                galridexPlayCardAdapter.notifyDataSetChanged();
        }
    }
}
