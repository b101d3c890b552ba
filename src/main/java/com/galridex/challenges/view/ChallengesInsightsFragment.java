/*
 * Shows a paged list of insight cards for one challenge in a RecyclerView, filled first from a
 * cached first page and then from the network. onCreateView resolves the challenge id, type and
 * serialized FAI, either from a parcelled tab or from plain string arguments. onViewCreated resets
 * paging state, attaches the adapter and scroll listener, renders any cached response and starts
 * the first request. challengeInsightV3 and the scroll listener share isLoading, shouldLoadMore
 * and pagination so that one page is fetched at a time, and setData appends the accepted cards to
 * the list the adapter holds. challengeId and type are static, so every instance of this fragment
 * reads and writes the same two values.
 */
package com.galridex.challenges.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.challenges.model.ChallengeInsightV3Data;
import com.galridex.challenges.model.ChallengeInsightV3Response;
import com.galridex.challenges.model.InsightData;
import com.galridex.challenges.model.NscChallengeTabs;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.FAI;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

@SuppressLint("ValidFragment")
public class ChallengesInsightsFragment extends Fragment{
    public static final String TAG = "ChallengesInsightsFragment";
    public Context mContext ;
    public RecyclerView smartList;
    public LinearLayoutManager mLayoutManager;
    /**
     * Backing list handed to the adapter by reference. setData appends to it, and onViewCreated
     * and the first-page response clear it, so it is only ever mutated and never replaced.
     */
    public final ArrayList arrayList = new ArrayList() ;
    public static String challengeId ;
    public static String type ;
    public ProgressBar mPbLoading;
    /**
     * Page token sent with each request. 0 asks for the first page, and after each successful page
     * it is replaced by the value the server returns.
     */
    public int pagination=0;
    /**
     * Guards for the scroll listener. isLoading blocks a second request while one is in flight,
     * and shouldLoadMore turns off once the server signals there are no further pages.
     */
    public boolean shouldLoadMore = true;
    public boolean isLoading=false;
    public String fai;
    public NscChallengeTabs mTab ;

    public ChallengesInsightsAdapter challengesMainAdapter;
    /**
     * Set only at the end of onViewCreated, so setUserVisibleHint skips analytics calls that
     * arrive before the tab, views and adapter are set up.
     */
    public boolean isViewCreated;

    public static ChallengesInsightsFragment newInstance(Bundle arguments) {
        ChallengesInsightsFragment fragment = new ChallengesInsightsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null && isViewCreated) {
            ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(getActivity(), mTab.getAnalyticsScreen() == null ? "" : mTab.getAnalyticsScreen(), "Generic");
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(),0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(mTab.getAnalyticsScreen(),"", "Generic"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.activity_challenges_insights, container, false);

        // Two argument shapes. When isFromInsights is false, the id and type come from the tab's
        // FAI, which is also serialized to JSON for the request; otherwise all three values arrive
        // as strings.
        if (getArguments() != null) {
            if (!getArguments().getBoolean("isFromInsights", false)) {
                mTab = getArguments().getParcelable("tab");
                if (mTab != null) {
                    FAI fai = mTab.getOnTap().getFAI();
                    challengeId = fai.getId();
                    type = fai.getType();

                    this.fai = new Gson().toJson(fai);
                }
            } else {
                challengeId = getArguments().getString("challengeId");
                type = getArguments().getString("type");
                this.fai = getArguments().getString("fai");
            }
        }
        
        mContext = getActivity() ;

        mPbLoading = rootView.findViewById(R.id.pb_loading);
        smartList = rootView.findViewById(R.id.smartList);
        mLayoutManager = new LinearLayoutManager(mContext);

        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paging is reset on every view creation because the fragment instance, and its list,
        // outlive a destroyed and recreated view.
        arrayList.clear();
        pagination = 0;
        shouldLoadMore = true;
        challengesMainAdapter = new ChallengesInsightsAdapter(getActivity(), arrayList, challengeId);
        smartList.setLayoutManager(mLayoutManager);
        smartList.setAdapter(challengesMainAdapter);
        smartList.setNestedScrollingEnabled(false);
        smartList.setHasFixedSize(false);
        smartList.addOnScrollListener(onScrollListener);

        // Show cached insights first; the progress bar is only shown when nothing is cached
        boolean showProgressBar = false;
        // The cache key is the challenge id plus the tab title, or the id alone with no tab. It
        // matches the key used when the first page is cached, so tabs of the same challenge keep
        // separate entries.
        String cacheJson = CacheUtil.retrieve(REQUEST.CHALLENGE_INSIGHT_V3, challengeId + (mTab != null ? mTab.getTitle() : ""));

        if (!TextUtils.isEmpty(cacheJson)) {
            ChallengeInsightV3Response insightV3Response = CacheUtil.getGson().fromJson(cacheJson, ChallengeInsightV3Response.class);

            if (insightV3Response != null && insightV3Response.getCode() == 200) {
                setData(insightV3Response);
            }
        } else {
            showProgressBar = true;
        }

        // Page 0 is always refetched. On success its result clears the list, so the cached cards
        // are replaced by fresh ones.
        challengeInsightV3(mContext, showProgressBar);
        isViewCreated = true;
    }

    public final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!isLoading && shouldLoadMore) {
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                // Loads the next page when the last laid-out item reaches the end of the list. For
                // example, 5 children visible from position 15 out of 20 items gives 5 + 15 = 20
                // >= 20. The pastVisiblesItems check rejects the -1 returned when no item is laid
                // out.
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    if (pastVisiblesItems >= 0) {
                        challengeInsightV3(mContext, false);
                    }
                }
            }
        }
    };

    public final void challengeInsightV3(final Context mContext, final boolean showProgressBar) {
        // Without a network nothing is sent and isLoading stays false, so a later scroll can try
        // again.
        if (CommonMethods.isNetworkAvailable(this.mContext)) {
            isLoading=true;
            if (showProgressBar) {
                showLoading(true);
            }

            // The loading footer is added only below existing cards; for the first page the
            // progress bar or the cached content is shown instead.
            if (arrayList.size() > 0) {
                challengesMainAdapter.addLoadingFooter();
            }

            NetworkManager manager = NetworkManager.getInstance();
            Map<String, Object> map = manager.getRequestQueryMap();
            map.put("fai",fai);
            map.put("pagination", pagination);
            manager.request(mContext.getApplicationContext(), map, REQUEST.CHALLENGE_INSIGHT_V3, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST tag, Response response) {
                    isLoading=false;
                    challengesMainAdapter.removeLoadingFooter();
                    ChallengeInsightV3Response mLeaderBoardResponse = (ChallengeInsightV3Response) response.body();

                    if (mLeaderBoardResponse != null && mLeaderBoardResponse.getData() != null) {

                        if (mLeaderBoardResponse.getCode() == 200) {
                            CommonMethods.printLog("e","Insight", "before set data pagination=" + pagination) ;

                            // Only the first page is cached. Clearing here drops the cached cards
                            // rendered by onViewCreated before the fresh ones are added.
                            if (pagination == 0) {
                                arrayList.clear();
                                CacheAPI api = new CacheAPI(REQUEST.CHALLENGE_INSIGHT_V3,
                                        challengeId + (mTab != null ? mTab.getTitle() : ""), CacheUtil.TYPE.DYNAMIC, mLeaderBoardResponse);
                                CacheUtil.cache(api);
                            }

                            setData(mLeaderBoardResponse);
                            // The server returns the next page token. A 0 token, or a page without
                            // insight cards, stops further loading.
                            pagination = mLeaderBoardResponse.getPagination();
                            CommonMethods.printLog("e","Insight", "after set data pagination=" + pagination) ;

                            if (pagination == 0 || mLeaderBoardResponse.getData().getInsightData() == null
                                    || mLeaderBoardResponse.getData().getInsightData().size() == 0) {
                                shouldLoadMore=false;
                            }
                        }
                    }

                    if (showProgressBar) {
                        showLoading(false);
                    }
                }

                @Override
                public void onFailure(REQUEST tag, Response response) {
                    isLoading=false;
                    if (showProgressBar) {
                        showLoading(false);
                    }
                    challengesMainAdapter.removeLoadingFooter();
                }
            });
        }
    }

    /**
     * Sends the title to the host only when it is a ChallengesInsightsActivity. A card is kept
     * only when its card type string is 38, 39 or 40, and each kept card gets the matching integer
     * type for the adapter; any other card type is dropped. The adapter is refreshed once, after
     * the loop.
     */
    public final void setData(ChallengeInsightV3Response mLeaderBoardResponse) {
        ChallengeInsightV3Data data = mLeaderBoardResponse.getData();

        if (mContext instanceof ChallengesInsightsActivity) {
            ((ChallengesInsightsActivity) mContext).updateTitle(data.getTitle());
        }

        if (data != null && data.getInsightData()!=null && data.getInsightData().size() > 0) {
            for (int i = 0; i < data.getInsightData().size(); i++) {
                if (data.getInsightData().get(i).getCardType().equalsIgnoreCase("39")) {
                    InsightData datum = data.getInsightData().get(i);
                    datum.setType(39);
                    arrayList.add(datum);
                } else if (data.getInsightData().get(i).getCardType().equalsIgnoreCase("38")) {
                    InsightData smartInsight = data.getInsightData().get(i);
                    smartInsight.setType(38);
                    arrayList.add(smartInsight);
                } else if (data.getInsightData().get(i).getCardType().equalsIgnoreCase("40")) {
                    InsightData insightData = data.getInsightData().get(i);
                    insightData.setType(40);
                    arrayList.add(insightData);

                }
            }
        }
        challengesMainAdapter.notifyDataSetChanged();
    }


    public final void showLoading(boolean show){
        mPbLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
