/*
 * Runs an onboarding screen where the user picks streamer coaches. It pages streamers in from the
 * server, shows the chosen ones in a horizontal list and the rest in a vertical list, and moves
 * entries between the two as the adapters report taps. Both lists are fields shared with the
 * adapters, so each change here is followed by a notify call. onViewCreated runs initViews before
 * setupLists and initListeners because both read the views it finds. The bottom button posts the
 * selected profile ids, and on a 200 code it tells the host activity through
 * OnStreamerCoachListener.
 */
package com.galridex.onboarding.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.models.FetchStreamerProfileData;
import com.galridex.models.BaseResponse;
import com.galridex.models.FetchStreamersData;
import com.galridex.models.FetchStreamersResponse;
import com.galridex.onboarding.AllStreamersAdapter;
import com.galridex.onboarding.SelectedStreamersCoachListAdapter;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class StreamerCoachFragment extends Fragment implements AllStreamersAdapter.AllStreamersAdapterListener, SelectedStreamersCoachListAdapter.SelectedStreamersAdapterListener {
    public static String TAG = StreamerCoachFragment.class.getSimpleName();
    TextView selectedCoachesCardTitle, txtnotSelectedButtonText, bottomButtonText;
    RecyclerView selectedStreamersList, allCoachesList;
    /**
     * Streamers the user has picked, shown in the horizontal list. Each add first checks
     * containsInSelected, so a profile id appears at most once.
     */
    ArrayList<FetchStreamerProfileData> selectedStreamers = new ArrayList<>();
    /**
     * Unselected streamers for the vertical list. While a page request is in flight, its last
     * entry is a null placeholder.
     */
    ArrayList<FetchStreamerProfileData> allStreamers = new ArrayList<>();
    /**
     * Reused on each bottom-button press and holds the selected profile ids as strings, which are
     * then joined with commas for the follow request.
     */
    ArrayList selectedProfileIds;
    /**
     * Set at the start of fetchCoachSelectionData and cleared in its callbacks. The scroll
     * listener checks it, so only one page request runs at a time.
     */
    private boolean isDataLoading;
    /**
     * Next page to request. After each successful fetch it is replaced by the pagination value
     * from the server.
     */
    int page = 1;
    private FrameLayout layoutLoader;
    private ProgressBar progressBar;
    private OnStreamerCoachListener mCallback;
    private View mView;
    private Context mContext;
    /**
     * Sent with the screen-visit analytics event. It stays empty when the no-argument constructor
     * is used, which is the one the framework calls when it recreates the fragment.
     */
    private String screenNo = "";

    public StreamerCoachFragment(){

    }
    public StreamerCoachFragment(String screenNo){
        this.screenNo = screenNo;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.streamer_coach_fragment, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        // The host activity must implement OnStreamerCoachListener, otherwise this cast throws a
        // ClassCastException.
        mCallback = (OnStreamerCoachListener) getActivity();
        initViews();
        setupLists();
        initListeners();
        // Fetches only when nothing is loaded, so recreating the view while the fields still hold
        // data does not load again. Page 0 is requested first, so that request omits
        // firstSelectedStreamers.
        if (allStreamers.size() == 0) {
            page = 0;
            fetchCoachSelectionData(page);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mContext is set in onViewCreated and cleared in onDetach, so the event fires only
        // between those two points.
        if (isVisibleToUser && mContext != null) {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(mContext, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_VideoCoachSelection", screenNo, "Onboarding"));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The network callbacks check mContext, so clearing it here makes late responses skip
        // their UI work.
        mContext = null;
    }

    /**
     * Implemented by the host activity. sendStreamerData is called once the follow request returns
     * code 200.
     */
    public interface OnStreamerCoachListener {
        void sendStreamerData();
    }

    /**
     * Reads from mView, so it has to run after onCreateView has inflated the layout.
     */
    private void initViews() {
        selectedCoachesCardTitle = mView.findViewById(R.id.selectedCoachesCardTitle);
        txtnotSelectedButtonText = mView.findViewById(R.id.txtnotSelectedButtonText);
        bottomButtonText = mView.findViewById(R.id.bottomButtonText);
        selectedStreamersList = mView.findViewById(R.id.selectedCoachesList);
        allCoachesList = mView.findViewById(R.id.allCoachesList);

        layoutLoader = mView.findViewById(R.id.layout_loader);
        progressBar = mView.findViewById(R.id.progressBar);
    }

    private void initListeners() {
        bottomButtonText.setOnClickListener(v -> {
            if (CommonMethods.isNetworkAvailable(mContext)) {
                layoutLoader.setBackgroundColor(ContextCompat.getColor(mContext, R.color.translucent));
                progressBar.setVisibility(View.VISIBLE);
                layoutLoader.setVisibility(View.VISIBLE);
                final NetworkManager nc = NetworkManager.getInstance();
                Map<String, Object> params = nc.getRequestQueryMap();
                // The list is created on first use and cleared on every press, so repeated taps
                // don't pile up ids. For example, selected ids 12 and 40 become profileIds
                // "12,40"; an empty selection sends an empty string.
                if (selectedProfileIds == null) {
                    selectedProfileIds = new ArrayList();
                }
                selectedProfileIds.clear();
                for (FetchStreamerProfileData streamer : selectedStreamers) {
                    selectedProfileIds.add(streamer.getProfileId() + "");
                }
                params.put("profileIds", TextUtils.join(",", selectedProfileIds));
                nc.request(mContext.getApplicationContext(), params, REQUEST.FOLLOW_STREAMERS_ONBOARDING, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST requestType, Response response) {
                        BaseResponse baseResponse = (BaseResponse) response.body();
                        // Only a 200 code advances the host. Any other code just drops the loader,
                        // and the user stays on this screen.
                        if (baseResponse.getCode() == 200) {
                            mCallback.sendStreamerData();
                            sendOnBoardingEvent("StartGalriDex", "");
                        }
                        layoutLoader.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(REQUEST requestType, Response response) {
                        // Hides the progress bar and the translucent loader layer.
                        progressBar.setVisibility(View.GONE);
                        layoutLoader.setVisibility(View.GONE);
                        if (mContext != null) {
                            CommonMethods.shortToast(mContext, "Please try again later");
                        }
                    }
                });
            } else {
                // With no network, no request is made and only a toast is shown.
                CommonMethods.timeToast(mContext, getResources().getString(R.string.no_Internet_connection));
            }
        });
    }

    private void setupLists() {
        selectedStreamersList.setHasFixedSize(true);
        LinearLayoutManager horizontalManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        selectedStreamersList.setLayoutManager(horizontalManager);
        // A fresh copy of the current selection is created before both adapters get it.
        // AllStreamersAdapter and SelectedStreamersCoachListAdapter then share this same
        // instance, so later add/remove calls here change what both show.
        selectedStreamers = new ArrayList<>(selectedStreamers);

        allCoachesList.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        allCoachesList.setLayoutManager(mLayoutManager);

        selectedStreamersList.setAdapter(new SelectedStreamersCoachListAdapter(selectedStreamers, this));
        allCoachesList.setAdapter(new AllStreamersAdapter(allStreamers, this, selectedStreamers));
        // The selected-coaches title is shown only when at least one streamer is already selected.
        if (selectedStreamers.size() > 0) {
            selectedCoachesCardTitle.setVisibility(View.VISIBLE);
        } else {
            selectedCoachesCardTitle.setVisibility(View.GONE);
        }

        // Loads the next page once the end of the list is reached
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Skips the check while a request is running, so fast scrolling cannot fire
                // duplicate page loads.
                if (!isDataLoading) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

                    // Fires when the last item is on screen. For example, with 10 items, 4 visible
                    // and the first visible at position 6, 4 + 6 >= 10 requests the next page. The
                    // null placeholder counts toward the item count.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        fetchCoachSelectionData(page);
                    }
                }
            }
        };
        allCoachesList.addOnScrollListener(scrollListener);
    }

    private void fetchCoachSelectionData(int pagination) {
        // The flag is raised before the placeholder is added and the request is sent, so the
        // scroll listener sees it straight away.
        isDataLoading = true;
        NetworkManager nc = NetworkManager.getInstance();
        Map<String, Object> params = nc.getRequestQueryMap();
        params.put("pagination", pagination);
        // For pages after the first, the current selection is serialised with Gson and sent along
        // with the request.
        if (pagination > 0)
            params.put("firstSelectedStreamers", new Gson().toJson(selectedStreamers));
        // Placeholder entry while the page loads; removed again in the callbacks
        allStreamers.add(null);

        nc.request(mContext.getApplicationContext(), params, REQUEST.FETCH_STREAMERS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestType, Response response) {
                if (mContext != null) {
                    // Removes the null placeholder before merging, so it does not end up between
                    // real entries.
                    allStreamers.remove(allStreamers.size() - 1);
                    FetchStreamersResponse fetchStreamersResponse = (FetchStreamersResponse) response.body();
                    CommonMethods.printLog("e", TAG, "fetchStreamersResponse : " + new Gson().toJson(fetchStreamersResponse));
                    FetchStreamersData fetchStreamersData = fetchStreamersResponse.getData();
                    txtnotSelectedButtonText.setText(getString(R.string.feel_free_to_view_and_subscribe_other_coaches));
                    bottomButtonText.setText(fetchStreamersData.getBottomButtonText());
                    // Streamers the server reports as selected are marked selected and added,
                    // skipping any whose profile id is already in the selection.
                    if (fetchStreamersData.getSelectedStreamers() != null) {
                        for (FetchStreamerProfileData streamerProfileData : fetchStreamersData.getSelectedStreamers()) {
                            if (!containsInSelected(streamerProfileData)) {
                                streamerProfileData.setSelected(true);
                                selectedStreamers.add(streamerProfileData);
                            }
                        }
                    }
                    // A streamer is added only if its id is neither listed nor selected, so
                    // overlapping pages or a coach picked meanwhile cannot show up twice. Ids are
                    // compared ignoring case.
                    for (FetchStreamerProfileData streamerProfileData : fetchStreamersData.getAllStreamers()) {
                        if (allStreamers != null && !containsInAll(streamerProfileData) && !containsInSelected(streamerProfileData)) {
                            streamerProfileData.setSelected(false);
                            allStreamers.add(streamerProfileData);
                        }
                    }
                    selectedCoachesCardTitle.setText(getString(R.string.join_live_classes_from_the_best_coaches_based_on_your_health_goals));
                    if (selectedStreamers.size() > 0) {
                        selectedCoachesCardTitle.setVisibility(View.VISIBLE);
                    } else {
                        selectedCoachesCardTitle.setVisibility(View.GONE);
                    }

                    // Visibility changes only when it differs from the current state. An empty
                    // list hides both the hint text and the vertical list.
                    if (allStreamers.size() > 0 && txtnotSelectedButtonText.getVisibility() != View.VISIBLE) {
                        txtnotSelectedButtonText.setVisibility(View.VISIBLE);
                        allCoachesList.setVisibility(View.VISIBLE);
                    } else if (allStreamers.size() == 0 && txtnotSelectedButtonText.getVisibility() != View.GONE) {
                        txtnotSelectedButtonText.setVisibility(View.GONE);
                        allCoachesList.setVisibility(View.GONE);
                    }

                    // Both adapters get a full refresh because either list may have changed.
                    selectedStreamersList.getAdapter().notifyDataSetChanged();
                    allCoachesList.getAdapter().notifyDataSetChanged();
                    layoutLoader.setVisibility(View.GONE);
                    // page is updated before isDataLoading is cleared, so the next
                    // scroll-triggered request uses the server's page value.
                    page = fetchStreamersData.getPagination();
                    isDataLoading = false;
                }
            }

            @Override
            public void onFailure(REQUEST requestType, Response response) {
                if (mContext != null) {
                    // The placeholder is removed only when the list is non-empty and the adapter
                    // exists. page stays unchanged, so a later scroll retries the same page.
                    if (allStreamers != null && allStreamers.size() > 0 && allCoachesList.getAdapter() != null) {
                        allStreamers.remove(allStreamers.size() - 1);
                        allCoachesList.getAdapter().notifyDataSetChanged();
                    }
                    isDataLoading = false;
                }
            }
        });
    }

    /**
     * Linear scan by profile id, ignoring case, that skips null placeholder entries. A null
     * argument returns false.
     */
    private boolean containsInAll(FetchStreamerProfileData streamerProfileData) {
        if (allStreamers != null && streamerProfileData != null) {
            for (FetchStreamerProfileData fetchStreamerProfileData : allStreamers) {
                if (fetchStreamerProfileData != null && fetchStreamerProfileData.getProfileId().equalsIgnoreCase(streamerProfileData.getProfileId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same id match as containsInAll, applied to the selection. Both lists use it to prevent
     * duplicates.
     */
    private boolean containsInSelected(FetchStreamerProfileData streamerProfileData) {
        if (selectedStreamers != null && streamerProfileData != null) {
            for (FetchStreamerProfileData fetchStreamerProfileData : selectedStreamers) {
                if (fetchStreamerProfileData != null && fetchStreamerProfileData.getProfileId().equalsIgnoreCase(streamerProfileData.getProfileId())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void addToMyTeamClicked(FetchStreamerProfileData streamerProfileData) {
        CommonMethods.printLog("e", TAG, "addToMyTeamClicked :  Add " + new Gson().toJson(streamerProfileData));

        if (!containsInSelected(streamerProfileData)) {
            streamerProfileData.setSelected(true);
            selectedStreamers.add(streamerProfileData);
            removeFromAll(streamerProfileData);
            allCoachesList.getAdapter().notifyDataSetChanged();
            CommonMethods.shortToast(mContext, "You joined " + streamerProfileData.getFirstName() + "'s Class");
            selectedStreamersList.getAdapter().notifyItemInserted(selectedStreamers.size());
            selectedCoachesCardTitle.setVisibility(View.VISIBLE);
            selectedStreamersList.smoothScrollToPosition(selectedStreamers.size());
            sendOnBoardingEvent("AddCoach", streamerProfileData.getFirstName());
            // When the last unselected streamer has been taken, the hint and the vertical list are
            // hidden.
            if (allStreamers.size() == 0) {
                txtnotSelectedButtonText.setVisibility(View.GONE);
                allCoachesList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void expandView(boolean isExpanded) {
        if (!isExpanded)
            sendOnBoardingEvent("ShowDetails", "");
        else
            sendOnBoardingEvent("HideDetails", "");
    }

    @Override
    public void removeStreamerFromTeamClicked(FetchStreamerProfileData streamerProfileData, int index) {
        CommonMethods.printLog("e", TAG, "removeStreamerFromTeamClicked :  Remove " + new Gson().toJson(streamerProfileData));
        if (allStreamers != null && containsInSelected(streamerProfileData)) {
            removeFromSelected(streamerProfileData);
            selectedStreamersList.getAdapter().notifyItemRemoved(index);
            sendOnBoardingEvent("RemoveCoach", streamerProfileData.getFirstName());
            streamerProfileData.setSelected(false);
            allStreamers.add(0, streamerProfileData);
            allCoachesList.getAdapter().notifyItemInserted(0);
            allCoachesList.smoothScrollToPosition(0);
            // Shows the hint and the vertical list again if they were hidden because every
            // streamer had been selected.
            if (allStreamers.size() > 0 && txtnotSelectedButtonText.getVisibility() != View.VISIBLE) {
                txtnotSelectedButtonText.setVisibility(View.VISIBLE);
                allCoachesList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Removes the first entry with a matching id and stops at once. Continuing a for-each loop
     * after remove would throw a ConcurrentModificationException.
     */
    private void removeFromAll(FetchStreamerProfileData streamerProfileData) {
        if (allStreamers != null && streamerProfileData != null) {
            for (FetchStreamerProfileData profileData : allStreamers) {
                if (profileData != null && profileData.getProfileId().equalsIgnoreCase(streamerProfileData.getProfileId())) {
                    allStreamers.remove(profileData);
                    break;
                }
            }
        }
    }

    /**
     * Same first-match removal as removeFromAll, applied to the selection.
     */
    private void removeFromSelected(FetchStreamerProfileData streamerProfileData) {
        if (selectedStreamers != null && streamerProfileData != null) {
            for (FetchStreamerProfileData profileData : selectedStreamers) {
                if (profileData != null && profileData.getProfileId().equalsIgnoreCase(streamerProfileData.getProfileId())) {
                    selectedStreamers.remove(profileData);
                    break;
                }
            }
        }
    }

    /**
     * Every event from this screen is logged under category "Onboarding" and screen
     * "VideoCoachSelection", with the given action and value.
     */
    private void sendOnBoardingEvent(String action, String value) {
        ClevertapFirebaseAnalyticsUtils.sendBoardingEvent(getActivity(), 0, "Onboarding", "VideoCoachSelection", action, value);
    }
}
