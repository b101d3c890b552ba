/*
 * Shows a list of challenge cards inside a parent fragment, fetching them from the network and
 * drawing them through a shared card adapter. The "Page" argument is stored by newInstance and
 * read in onAttach, which also takes the parent fragment as the listener. onCreateView builds the
 * adapter around challengesList and registers, once per instance, a receiver whose
 * "RELOAD_CHALLENGES" broadcast triggers a refetch. A successful fetch clears challengesList,
 * refills it with the response cards and refreshes the adapter, while showLoading toggles the
 * loading view around the request. Fetches started through loadData run only once onViewCreated
 * has set isOnViewCreated.
 */
package com.galridex.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.FetchHealthStoreComponentsData;
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse;
import com.galridex.models.healthstore.GenericFoodStoreContentTextItem;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class ChallengesListFragment extends Fragment {
    /**
     * Owned by this fragment but also handed to the adapter, so any change here has to be followed
     * by an adapter notify call for the list on screen to match.
     */
    public ArrayList challengesList = new ArrayList();
    public GenericFoodStoreCardAdapter challengesListAdapter;
    public ReloadChallengeListListReceiver mReloadFriendListReceiver;
    public IntentFilter mReloadHomeFeedReceiverFilter;
    public View viewNoInternetConnection, retry;

    public View mLoadingView;

    /**
     * Empty until onAttach reads the argument, and it becomes null if the arguments lack the
     * "Page" key.
     */
    public String page = "";

    public ChallengesListListener challengesListListener;


    public interface ChallengesListListener {
        void onChallengesListLoaded();
    }

    public boolean isOnViewCreated;

    /**
     * The page string goes into the arguments bundle under "Page" so that it is still there when
     * the fragment is recreated; onAttach reads it back.
     */
    public static ChallengesListFragment newInstance(String page) {

        Bundle args = new Bundle();
        args.putString("Page", page);
        ChallengesListFragment fragment = new ChallengesListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing until onViewCreated has run, because the fetch needs the views and adapter that
     * exist only after that point.
     */
    public void loadData() {
        if (isOnViewCreated) {
            fetchChallengesList();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Analytics are recorded each time the fragment becomes visible with an activity attached,
        // and the parent is told the list is loaded only once the view exists.
        if (isVisibleToUser && getActivity() != null) {
            ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(getActivity(), "Social_Challenges_List", "Challenge");
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Social_Challenges_List", "", "Challenge"));
            if (isOnViewCreated) {
                challengesListListener.onChallengesListLoaded();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment must implement ChallengesListListener or this cast throws a
        // ClassCastException; when there is no parent fragment the listener is null.
        challengesListListener = (ChallengesListListener) getParentFragment();
        Bundle args = getArguments();
        if (args != null) {
            page = args.getString("Page");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is created together with the filter in onCreateView, so a non-null filter
        // means it was registered; unregistering a receiver that was never registered would throw.
        if (getActivity() != null && mReloadHomeFeedReceiverFilter != null) {
            getActivity().unregisterReceiver(mReloadFriendListReceiver);
        }
    }

    public final void registerReloadHomeFeedReceiver() {
        if (getActivity() != null) {
            // On API 33 and above the receiver is registered as not exported, so other apps cannot
            // send it the reload broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                getActivity().registerReceiver(mReloadFriendListReceiver, mReloadHomeFeedReceiverFilter, Context.RECEIVER_NOT_EXPORTED);
            else
                getActivity().registerReceiver(mReloadFriendListReceiver, mReloadHomeFeedReceiverFilter);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before anything else here so that loadData and setUserVisibleHint can tell from now
        // on that the views exist.
        isOnViewCreated = true;

        viewNoInternetConnection = view.findViewById(R.id.viewNoInternetConnection);
        retry = view.findViewById(R.id.retry);
        // Retry starts a fresh fetch and hides the offline view straight away; if the device is
        // still offline, fetchChallengesList shows that view again only when the list is empty.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchChallengesList();
                viewNoInternetConnection.setVisibility(View.GONE);
            }
        });
    }

    public final void fetchChallengesList() {
        // Only this online branch starts a request; when offline, no request is made and the
        // loading state does not change.
        if (CommonMethods.isNetworkAvailable(getContext())) {
            if (viewNoInternetConnection!=null)
                viewNoInternetConnection.setVisibility(View.GONE);

            showLoading(true);
            Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();

            if (getActivity() != null) {
                // The application context is passed instead of the activity, and when the activity
                // is already gone no request is made even though the loader was switched on just
                // before.
                NetworkManager.getInstance().request(getActivity().getApplicationContext(), queryMap, REQUEST.CHALLENGE_LISTING_V3, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        FetchHealthStoreComponentsResponse fetchHealthStoreComponentsResponse = (FetchHealthStoreComponentsResponse) response.body();
                        if (fetchHealthStoreComponentsResponse != null) {
                            FetchHealthStoreComponentsData fetchHealthStoreComponentsData = fetchHealthStoreComponentsResponse.getData();
                            // The cache entry is recorded for this request with the DYNAMIC type
                            // and no response object attached.
                            CacheAPI cacheAPI = new CacheAPI(request, CacheUtil.TYPE.DYNAMIC, null);
                            CacheUtil.cache(cacheAPI);
                            renderGenericPage(fetchHealthStoreComponentsData);
                        }

                        // The loader is hidden even when the body is null, and onFailure hides it
                        // too, so every request ends with the loader gone.
                        showLoading(false);
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                        showLoading(false);
                    }
                });
            }
        } else {
            // The offline view appears only when no cards are on screen, for example 0 items, so
            // cards that were already loaded stay visible while offline; before onCreateView the
            // adapter is null and nothing is shown.
            if (viewNoInternetConnection!=null && challengesListAdapter!=null && challengesListAdapter.getItemCount()<1)
                viewNoInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    public final void renderGenericPage(FetchHealthStoreComponentsData fetchHealthStoreComponentsData) {
        // A finishing activity or null data leaves the current list exactly as it is.
        if (getActivity() != null && !getActivity().isFinishing() && fetchHealthStoreComponentsData != null) {
            // The list is cleared before refilling, so each response replaces the list instead of
            // adding to it; a response with null cards leaves the list empty and keeps the earlier
            // analytics screen.
            challengesList.clear();
            if (fetchHealthStoreComponentsData.getCards() != null) {
                this.challengesList.addAll(fetchHealthStoreComponentsData.getCards());
                challengesListAdapter.setAnalyticsScreen(fetchHealthStoreComponentsData.getAnalyticsScreen(), fetchHealthStoreComponentsData.getAnalyticsPrefix());
            }
            challengesListAdapter.checkSupportAndNotifyDatasetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_social_challenges_list, container, false);
        // The filter persists across view recreation, so when onCreateView runs again the receiver
        // is neither created nor registered a second time.
        if (mReloadHomeFeedReceiverFilter == null) {
            mReloadHomeFeedReceiverFilter = new IntentFilter();
            mReloadHomeFeedReceiverFilter.addAction("RELOAD_CHALLENGES");
            mReloadFriendListReceiver = new ReloadChallengeListListReceiver();
            registerReloadHomeFeedReceiver();
        }
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rvChallengesGeneric);
        mLoadingView = rootView.findViewById(R.id.view_loading);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter is built around challengesList itself, which is why renderGenericPage and
        // the listener below change that list and then notify the adapter.
        challengesListAdapter = new GenericFoodStoreCardAdapter(getActivity(), challengesList, "Social_Challenges_List", adapterListener, getChildFragmentManager(), null, "opensans_regular", "Challenges", false, "");
        recyclerView.setAdapter(challengesListAdapter);
        return rootView;
    }

    public final void showLoading(boolean show) {
        // Callbacks can arrive after the activity has started finishing or been destroyed;
        // returning early avoids touching views and resources that belong to a dead activity.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }

        // When offline, showLoading(true) keeps the loader's current state and shows a toast
        // instead; showLoading(false) always hides it.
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

    /**
     * Handles only the "RELOAD_CHALLENGES" action; any other action, or a null action, is ignored.
     */
    public class ReloadChallengeListListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                String action = intent.getAction();
                switch (action) {
                    case "RELOAD_CHALLENGES":
                        // The reload happens only while online and while the fragment is attached,
                        // since fetchChallengesList and showLoading need the activity and context.
                        if (CommonMethods.isNetworkAvailable(getActivity()) && isAdded() && getActivity() != null) {
                            fetchChallengesList();
                        }
                        break;
                }
            }
        }
    }
}
