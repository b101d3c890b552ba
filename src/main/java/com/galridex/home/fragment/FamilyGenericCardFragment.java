/*
 * Shows the family page as a paged list of cards under a toolbar with a back button and an info
 * menu item. When the view is created, a cached copy of the first page is parsed and shown
 * straight away, and then each onResume reloads from page "0". fetchChallengesList sends the
 * current page value; a page-"0" response clears the list and replaces the cache, while later
 * pages add to it. loadResponse stores the next page value from each response and keeps a scroll
 * listener attached while pages still have cards, and that listener fetches the next page once the
 * end of the list comes into view. isDataLoading is set while a request is in flight, so scrolling
 * and onResume do not start a second one on top of it.
 */
package com.galridex.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.GsonBuilder;
import com.galridex.ToolbarFragment;
import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.generic.GenericUIActivity;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.FetchHealthStoreComponentsData;
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse;
import com.galridex.models.healthstore.GenericFoodStoreContentTextItem;
import com.galridex.models.healthstore.GenericFoodStoreDeserializer;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class FamilyGenericCardFragment extends ToolbarFragment implements ToolbarFragment.OnToolbarNavigation {
    public ArrayList challengesList = new ArrayList();
    public GenericFoodStoreCardAdapter challengesListAdapter;
    public View viewNoInternetConnection;
    public RecyclerView recyclerView;
    public View mLoadingView;
    public LinearLayoutManager mLayoutManager;
    /**
     * Holds the page value that the next request sends; "0" marks the first page, and after each
     * response it becomes whatever page value the server returned.
     */
    public String page = "0";
    public boolean isDataLoading, isOnViewCreated;
    /**
     * The parsed cached first page; loadData uses it to decide between a full-screen loader and a
     * quiet refresh.
     */
    public FetchHealthStoreComponentsResponse cacheResponse;
    /**
     * Example: with the first visible position at 7 and 3 items visible, 7 + 3 = 10, so a list of
     * 10 items triggers the next page; isDataLoading keeps repeated scroll events from starting
     * duplicate requests.
     */
    public RecyclerView.OnScrollListener onScrollListenerFriends = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!isDataLoading) {
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                pastVisiblesItems = pastVisiblesItems + visibleItemCount;
                // Load the next page once the end of the list is reached
                if (pastVisiblesItems >= totalItemCount) {
                    fetchChallengesList(false);
                }
            }
        }
    };

    public final void loadData() {
        page = "0";
        // The full loader is used only when there is no cached data to show; otherwise the refresh
        // passes false, so the adapter's loading footer appears instead while cached cards stay
        // visible.
        fetchChallengesList(cacheResponse == null || cacheResponse.getData() == null);
    }

    public FamilyGenericCardFragment() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    /**
     * The up arrow acts like the back button of the hosting activity.
     */
    @Override
    public void onUpNavigation() {

        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Family", "", "Family"));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar and navigation listener are also set in onCreateView; this sets them again
        // once the view exists.
        setToolbar(ToolbarFragment.NAVTYPE.BACK, getString(R.string.label_my_family));
        setNavigationListener(this);
        viewNoInternetConnection = view.findViewById(R.id.viewNoInternetConnection);

        View retry = view.findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchChallengesList(true);
                viewNoInternetConnection.setVisibility(View.GONE);
            }
        });
        isOnViewCreated = true;
        // Shows the last cached first page right away, before the network refresh that onResume
        // starts.
        String result = CacheUtil.retrieve(REQUEST.FETCH_FAMILY_COMPONENTS);
        if (!TextUtils.isEmpty(result)) {
            // Lenient parsing accepts JSON that is not strictly well formed, and the custom
            // deserializer is registered because Gson cannot create the abstract card model type
            // on its own.
            cacheResponse = new GsonBuilder().setLenient().
                    registerTypeAdapter(AbstractFoodStoreCardModel.class, new GenericFoodStoreDeserializer()).create().
                    fromJson(result, FetchHealthStoreComponentsResponse.class);
            if (cacheResponse != null && cacheResponse.getData() != null) {
                // This also sets page from the cached response, but loadData resets it to "0" on
                // resume, so the refresh always starts again from the first page.
                loadResponse(cacheResponse.getData());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onViewCreated, so each return to the screen refreshes from page "0"
        // unless a request is already running.
        if (isOnViewCreated && !isDataLoading) {
            loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_family_generic_card, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvChallengesGeneric);
        mLoadingView = rootView.findViewById(R.id.view_loading);

        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        challengesListAdapter = new GenericFoodStoreCardAdapter(getActivity(), challengesList, "Social_Challenges_List", adapterListener, getChildFragmentManager(), null, "opensans_regular", "Challenges", false, "");
        recyclerView.setAdapter(challengesListAdapter);
        setToolbar(ToolbarFragment.NAVTYPE.BACK, getString(R.string.label_my_family));
        setNavigationListener(this);
        return rootView;
    }

    @Override
    public void onCreateToolbarMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_blood_pressure_stats_activity, menu);
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        if (item.getItemId() == R.id.itemShowInfo) {
            Intent intent = new Intent(getContext(), GenericUIActivity.class);
            intent.putExtra("pageId", "8");
            startActivity(intent);
            return true;
        }
        // Any menu item other than the info item is passed to the default options handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing at all while offline; unlike the retry button, it does not show the offline
     * view.
     */
    public final void fetchChallengesList(final boolean showLoader) {
        if (CommonMethods.isNetworkAvailable(getContext())) {
            if (viewNoInternetConnection != null)
                viewNoInternetConnection.setVisibility(View.GONE);
            // The full-screen loader is used only for a first-page load that asks for it; every
            // other request uses the list footer instead.
            if (page.equalsIgnoreCase("0") && showLoader)
                showLoading(true);
            if (!showLoader)
                challengesListAdapter.addLoadingFooter();
            // Set before the request and cleared in both callbacks, this flag is what holds off
            // the scroll listener and onResume while a request is pending.
            isDataLoading = true;
            Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
            // The page value is added to the shared query map so the server returns that page.
            queryMap.put("page", page);
            if (getActivity() != null) {
                NetworkManager.getInstance().request(getActivity().getApplicationContext(), queryMap, REQUEST.FETCH_FAMILY_COMPONENTS, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        // The footer is removed before the list is changed, so it is never left
                        // among the new cards.
                        if (!showLoader)
                            challengesListAdapter.removeLoadingFooter();
                        isDataLoading = false;
                        FetchHealthStoreComponentsResponse fetchHealthStoreComponentsResponse = (FetchHealthStoreComponentsResponse) response.body();
                        // Only a non-null body whose code is 200 changes the list; any other
                        // response leaves the list as it was.
                        if (fetchHealthStoreComponentsResponse != null && fetchHealthStoreComponentsResponse.getCode() == 200) {
                            // A first-page response clears the cached cards already on screen so
                            // that they are replaced rather than repeated, and it is stored as the
                            // new cache that onViewCreated reads next time.
                            if (page.equalsIgnoreCase("0")) {
                                challengesList.clear();
                                CacheAPI cacheAPI = new CacheAPI(request, CacheUtil.TYPE.DYNAMIC, fetchHealthStoreComponentsResponse);
                                CacheUtil.cache(cacheAPI);
                            }
                            FetchHealthStoreComponentsData fetchHealthStoreComponentsData = fetchHealthStoreComponentsResponse.getData();
                            loadResponse(fetchHealthStoreComponentsData);
                        }
                        if (showLoader)
                            showLoading(false);
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                        if (!showLoader)
                            challengesListAdapter.removeLoadingFooter();
                        isDataLoading = false;
                        if (showLoader)
                            showLoading(false);
                    }
                });
            }
        }
    }

    /**
     * Works with both cached and fresh data: it adds the cards, records the next page and decides
     * whether paging carries on.
     */
    public final void loadResponse(FetchHealthStoreComponentsData fetchHealthStoreComponentsData) {
        renderGenericPage(fetchHealthStoreComponentsData);
        page = fetchHealthStoreComponentsData.getPage();
        // Removing the listener before adding it again keeps exactly one copy attached; an empty
        // page removes it, so scrolling stops loading more until loadData starts over from page
        // "0".
        if (fetchHealthStoreComponentsData.getCards().size() > 0) {
            recyclerView.removeOnScrollListener(onScrollListenerFriends);
            recyclerView.addOnScrollListener(onScrollListenerFriends);
        } else
            recyclerView.removeOnScrollListener(onScrollListenerFriends);
        // This always hides the loader, including on the cached path in onViewCreated.
        showLoading(false);
    }

    public final void renderGenericPage(FetchHealthStoreComponentsData fetchHealthStoreComponentsData) {
        // Cards are appended here, not replaced, so only the clear in the page-"0" branch of
        // fetchChallengesList keeps a refresh from duplicating them.
        if (getActivity() != null && !getActivity().isFinishing() && fetchHealthStoreComponentsData != null && fetchHealthStoreComponentsData.getCards() != null) {
            this.challengesList.addAll(fetchHealthStoreComponentsData.getCards());
            challengesListAdapter.setAnalyticsScreen(fetchHealthStoreComponentsData.getAnalyticsScreen(), fetchHealthStoreComponentsData.getAnalyticsPrefix());
            challengesListAdapter.notifyDataSetChanged();
        }
    }


    public final void showLoading(boolean show) {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }

        // When offline, the loader is not shown and a toast is shown instead; hiding always works.
        if (!show || CommonMethods.isNetworkAvailable(getActivity())) {
            mLoadingView.setVisibility((show) ? View.VISIBLE : View.GONE);
        } else {
            CommonMethods.shortToast(getActivity(), getString(R.string.no_Internet_connection));
        }
    }

    /**
     * Callbacks from the adapter: clearCartCard and dismissCard remove the card from the shared
     * list, matched by equals, and then redraw the whole list, while the other three do nothing.
     */
    public final GenericFoodStoreCardAdapter.GenericFoodStoreListener adapterListener = new GenericFoodStoreCardAdapter.GenericFoodStoreListener() {
        @Override
        public void refreshHistory() {

        }

        @Override
        public void removeLiveVideoCard(Card model) {

        }

        @Override
        public void clearCartCard(Card cartCardModel) {
            challengesList.remove(cartCardModel);
            challengesListAdapter.notifyDataSetChanged();
        }

        @Override
        public void addStringToHistory(GenericFoodStoreContentTextItem historyItem) {

        }

        @Override
        public void dismissCard(Card model) {
            challengesList.remove(model);
            challengesListAdapter.notifyDataSetChanged();
        }
    };

}
