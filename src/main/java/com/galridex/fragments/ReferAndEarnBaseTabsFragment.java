/*
 * Shows the refer-and-earn screen as up to three tabs (Refer, Goodies, Leaderboard), all built
 * from one REFERRAL_INFO response. Once the view exists, a cached response is parsed and shown at
 * once, and a network refresh then runs without a progress bar. With no cache, a progress bar or a
 * no-internet view covers the pager until the reply arrives. Each successful reply is cached and
 * rebuilds the pager, which also recomputes goodiesIndex for moveToGoodiesFragment. A success
 * reply that arrives while the fragment is detached or the activity is not resumed sets
 * isReplyDropped, and onResume then repeats the load.
 */
package com.galridex.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.google.android.material.tabs.TabLayout;
import com.galridex.ToolbarFragment;
import com.galridex.activities.ReferAndEarnActivity;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ReferAndEarnTabsResponse;
import com.galridex.social.leaderboard.model.LeaderboardConfig;
import com.galridex.social.leaderboard.view.ReferralLeaderboardListFragment;
import com.galridex.utils.GalriDexAppEvents;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class ReferAndEarnBaseTabsFragment extends ToolbarFragment implements View.OnClickListener, ToolbarFragment.OnToolbarNavigation {
    public static final String TAG = "ReferAndEarnBaseTabsFragment";
    private TabLayout tabLayout;
    private Context context;
    private ViewPager viewPager;
    /**
     * Zero-based tab to open, taken from the one-based "subScreen" argument and clamped to a valid
     * page once the pager is built.
     */
    private int subScreen = 0;
    /**
     * Stays -1 when neither a Refer nor a Goodies tab exists. Otherwise it is one less than the
     * number of those two tabs added, so with both present it is 1.
     */
    private int goodiesIndex = -1;
    private ReferAndEarnTabsResponse.HowItWorksDetails howItWorksDetails;
    private ProgressBar progressBar;
    private ReferAndEarnTabsResponse referAndEarnTabsResponse;
    private View viewNoInternetConnection;
    private TextView tvRetry;
    /**
     * Set the first time the matching tab position is selected.
     */
    private boolean isReferralLoaded, isGoodiesLoaded, isLeaderboardLoaded;
    /**
     * Shared between the network callback and onResume, so a reply discarded while paused is not
     * lost.
     */
    private boolean isReplyDropped;
    private Typeface regularTypeface, mediumTypeface;

    /**
     * Arguments may carry "subScreen", which initData reads.
     */
    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new ReferAndEarnBaseTabsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        /*Inflate the layout for this fragment*/
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_refer_and_earn_base_tabs, container, false);
        initViews(view);
        initListeners();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar and data load wait for onViewCreated so that every view looked up in
        // initViews already exists.
        setToolbar(NAVTYPE.BACK, getString(R.string.label_refer_and_earn));
        setNavigationListener(this);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reply that arrived while paused was dropped, so the load runs again.
        if (isReplyDropped) {
            isReplyDropped = false;
            setUpData();
        }
    }

    private void initData() {

        Bundle bundle = getArguments();

        if (null != bundle) {
            // Example: "subScreen" 2 gives index 1, while a missing key or 0 gives -1, which is
            // clamped to the first tab.
            subScreen = bundle.getInt("subScreen", 0);
            subScreen = subScreen - 1; /*sub screens passed in start at 1*/
            if (subScreen < 0) {
                subScreen = 0;
            }
        }

        try {
            setUpData();

            // The event carries the zero-based index, not the value passed in.
            GalriDexAppEvents.sendAppEvents(getActivity(), "referral", "screen", subScreen + "", "");

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    private void initViews(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        viewNoInternetConnection = view.findViewById(R.id.viewNoInternetConnection);
        tvRetry = view.findViewById(R.id.retry);

        // Medium marks the selected tab title and regular the others; the tab listener swaps them.
        regularTypeface = ResourcesCompat.getFont(context, R.font.opensans_regular);
        mediumTypeface = ResourcesCompat.getFont(context, R.font.opensans_medium);
    }

    private void initListeners() {
        tvRetry.setOnClickListener(this);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                final int position = tab.getPosition();
                // Only tabs with a custom view get their font changed; a custom view must have a
                // TextView with id text, or the cast below fails.
                if (tab.getCustomView() != null) {
                    TextView tvTabTitle = (TextView) tab.getCustomView().findViewById(R.id.text);
                    tvTabTitle.setTypeface(mediumTypeface);
                }
                CommonMethods.hideKeyboard(getActivity(), tabLayout);
                if (position == 0) {
                    if (!isReferralLoaded) {
                        isReferralLoaded = true;
                    }
                } else if (position == 1) {
                    if (!isGoodiesLoaded) {
                        isGoodiesLoaded = true;
                    }
                } else if (position == 2) {
                    if (!isLeaderboardLoaded) {
                        isLeaderboardLoaded = true;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView tvTabTitle = (TextView) tab.getCustomView().findViewById(R.id.text);
                    tvTabTitle.setTypeface(regularTypeface);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setupFragmentPager(ReferAndEarnTabsResponse responseObject, REQUEST requestApi) {
        // Reset before the early return, so a response without data leaves no Goodies target for
        // moveToGoodiesFragment.
        goodiesIndex = -1;
        if (getActivity() == null || !isAdded() || responseObject.getData() == null) {
            return;
        }
        ViewCompat.setElevation(tabLayout, 10);
        // Only network replies are cached; setUpData passes null for data already read from the
        // cache, so it is not written back.
        if (requestApi != null) {
            CacheUtil.cache(new CacheAPI(requestApi, CacheUtil.TYPE.DYNAMIC, responseObject));
        }
        // A fresh adapter on each call replaces all pages, so a refresh reflects tabs added or
        // removed by the server.
        TabLayoutPagerAdapter adapter = new TabLayoutPagerAdapter(getChildFragmentManager());


        if (responseObject.getData().getRefer() != null && responseObject.getData().getRefer().getHowItWorksDetails() != null) {
            howItWorksDetails = responseObject.getData().getRefer().getHowItWorksDetails();
        }

        Fragment fragment;
        Bundle bundle;

        boolean isShowClaimRewardTab = false;
        if (responseObject.getData().getRefer() != null) {
            // Example: with Refer and Goodies both present this reaches 0 here and 1 below, which
            // is the Goodies position.
            goodiesIndex++;
            bundle = new Bundle();
            bundle.putSerializable("DATA", responseObject.getData().getRefer());
            fragment = ReferAndEarnOtherNewFragment.newInstance(bundle);
            ((ReferAndEarnOtherNewFragment) fragment).setBaseFragmentReference(ReferAndEarnBaseTabsFragment.this);
            adapter.addFragment(fragment, "Refer");
        }
        if (responseObject.getData().getGoodies() != null) {
            // The pending-claim flag is passed to the tab styling call below.
            isShowClaimRewardTab = responseObject.getData().getGoodies().getClaimPending();
            goodiesIndex++;
            bundle = new Bundle();
            bundle.putSerializable("DATA", responseObject.getData().getGoodies());
            // Goodies receives the Refer share icon and message only when the response also has a
            // Refer section.
            if (responseObject.getData().getRefer() != null) {
                /*lets the goodies tab share the referral code*/
                bundle.putString("REFERRAL_SHARE_ICON", responseObject.getData().getRefer().getShareIcon());
                bundle.putString("REFERRAL_CODE_SHARING_MESSAGE", responseObject.getData().getRefer().getReferrerCodeSharingMsg());
            }
            fragment = GoodiesFragment.newInstance(bundle);
            adapter.addFragment(fragment, "Goodies");
        }

        if (responseObject.getData().getLeaderboard() != null) {
            // Only the first node of the first leaderboard entry is used. Its fields are copied
            // into a LeaderboardConfig.Node so they can travel as the serializable "node"
            // argument.
            ReferAndEarnTabsResponse.Node nodes = responseObject.getData().getLeaderboard().get(0).getNodes().get(0);
            LeaderboardConfig.Node node = new LeaderboardConfig.Node();
            node.setFetchType(nodes.getFetchType());
            node.setLeaderboardType(nodes.getLeaderboardType());
            node.setMetaDataNode(nodes.getMetaDataNode());
            node.setNode(nodes.getNode());
            node.setMyNodes(nodes.getMyNodes());
            node.setTitle(nodes.getTitle());
            bundle = new Bundle();
            bundle.putSerializable("node", node);
            fragment = new ReferralLeaderboardListFragment();
            fragment.setArguments(bundle);
            adapter.addFragment(fragment, "Leaderboard");
        }

        adapter.notifyDataSetChanged();
        viewPager.setAdapter(adapter);
        // A limit of 3 keeps every page (at most three) alive when moving between tabs.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Must run after setupWithViewPager, because that call creates the tabs from the adapter's
        // page titles.
        CommonMethods.applyFontedTabReferAndEarn(getActivity(), viewPager, tabLayout, goodiesIndex, isShowClaimRewardTab);

        if (adapter.getCount() > 0) {
            // Example: subScreen 2 with only two tabs falls back to tab 0.
            if (subScreen > adapter.getCount() - 1) {
                subScreen = 0;
            }
            viewPager.setCurrentItem(subScreen);
        }
    }

    private void fetchData(final boolean showProgress, final boolean isOfflineDataPresented) {

        // Offline, no request is sent and the outcome depends on whether cached tabs are already
        // shown.
        if (CommonMethods.isNetworkAvailable(context)) {
            viewPager.setVisibility(View.VISIBLE);
            viewNoInternetConnection.setVisibility(View.GONE);
            Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
            if (getActivity() != null) {
                NetworkManager.getInstance().request(getActivity().getApplicationContext(), queryMap, REQUEST.REFERRAL_INFO, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        try {
                            // The reply may arrive after the fragment is detached or the activity
                            // is paused; it is then dropped without touching views and the load
                            // runs again on resume.
                            if (getContext() == null || getActivity() == null || !isAdded() || !ReferAndEarnActivity.isActivityResumed) {
                                isReplyDropped = true;
                                return;
                            }
                            referAndEarnTabsResponse = (ReferAndEarnTabsResponse) response.body();
                            // Success needs a body whose own code is 200, not just an HTTP
                            // success; anything else goes to the error dialog path.
                            if (referAndEarnTabsResponse != null && referAndEarnTabsResponse.getCode() == 200) {
                                // The bar is hidden only for loads that showed it.
                                if (showProgress) {
                                    hideProgressBar();
                                }
                                setNewData(referAndEarnTabsResponse, request);
                            } else {
                                displayedErrorMessage();
                            }
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                            displayedErrorMessage();
                        }
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                        // A failure in these states returns without setting isReplyDropped, so no
                        // reload happens on resume.
                        if (getContext() == null || getActivity() == null || !isAdded() || !ReferAndEarnActivity.isActivityResumed) {
                            return;
                        }
                        hideProgressBar();
                        CommonMethods.handleRetrofitFailureResponse(context, response, true);
                    }
                });
            }
            // The bar is shown after the request is queued and is hidden in onSuccess or
            // onFailure.
            if (showProgress) {
                showProgressBar();
            }
        } else {
            // The full-screen no-internet view with its retry link is used only for a blocking
            // load with nothing on screen; otherwise cached tabs stay visible and a general notice
            // is shown.
            if (showProgress && !isOfflineDataPresented) {
                viewPager.setVisibility(View.GONE);
                viewNoInternetConnection.setVisibility(View.VISIBLE);
            } else {
                CommonMethods.showNoInternet(context);
            }
        }
    }

    /**
     * Applies a network reply to the pager; passing the request lets setupFragmentPager cache the
     * reply.
     */
    private void setNewData(ReferAndEarnTabsResponse newData, REQUEST requestApi) {
        setupFragmentPager(newData, requestApi);
    }

    private void displayedErrorMessage() {
        // The dialog appears only when nothing is cached; with a cached copy the older tabs stay
        // on screen and no error is shown.
        if (TextUtils.isEmpty(CacheUtil.retrieve(REQUEST.REFERRAL_INFO))) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(getResources().getString(R.string.Something_went_wrong_please_try_again));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                    dialog.dismiss();
                    // Confirming the dialog leaves the screen, because there is no data to show.
                    getActivity().onBackPressed();
                }
            });
            builder.show();
        }
    }

    /**
     * Cache first: a cached response is shown at once and then refreshed quietly. If nothing is
     * cached, or the cached text fails to parse, a blocking load runs instead.
     */
    private void setUpData() {
        String responseString = CacheUtil.retrieve(REQUEST.REFERRAL_INFO);
        if (!TextUtils.isEmpty(responseString)) {
            try {
                ReferAndEarnTabsResponse referAndEarnResponse = CacheUtil.getGson().fromJson(responseString, ReferAndEarnTabsResponse.class);
                if (referAndEarnResponse != null) {
                    setupFragmentPager(referAndEarnResponse, null);
                }
                // Passes true for offline data even when parsing returned null, so offline this
                // path shows the general notice rather than the no-internet view.
                fetchData(false, true);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
                // A cached string that cannot be parsed is treated as no cache.
                fetchData(true, false);
            }
        } else {
            fetchData(true, false);
        }
    }

    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
    }

    private void hideProgressBar() {
        // Only the finishing check guards this; onSuccess and onFailure have already returned if
        // the activity is null.
        if (!getActivity().isFinishing()) {
            progressBar.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Retry repeats the whole cache-then-network sequence, not just the request.
            case R.id.retry:
                setUpData();
                break;
        }
    }

    /**
     * Does nothing until a pager has been built with a Refer or Goodies tab. The tab strip and the
     * pager are both moved so they stay in step.
     */
    public void moveToGoodiesFragment() {
        if (goodiesIndex > -1) {
            tabLayout.setScrollPosition(goodiesIndex, 0f, true);
            viewPager.setCurrentItem(goodiesIndex);
        }
    }

    @Override
    public void onCreateToolbarMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_refer_and_earn_basetab_fragment, menu);
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.itemShowInfo) {
            // FSN and FSSN go through Integer.parseInt, so a non-numeric value throws
            // NumberFormatException. The item is consumed even when no details were loaded.
            if (howItWorksDetails != null)
                AppNavigation.getAppNavigationScreen(getActivity(), true, Integer.parseInt(howItWorksDetails.getFSN()), Integer.parseInt(howItWorksDetails.getFSSN()), "", howItWorksDetails.getFAI(), false, howItWorksDetails.getFAI());
            return true;
        }
        // Any other item goes to the fragment's standard options handling.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onUpNavigation() {
        // Up navigation behaves like the system back button.
        getActivity ().onBackPressed ();
    }

    /**
     * Holds the pages in insertion order; the title at each index becomes that tab's label through
     * getPageTitle.
     */
    public class TabLayoutPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Parallel lists: addFragment keeps a fragment and its title at the same index.
         */
        private final List mFragmentList = new ArrayList<>();
        private final List mFragmentTitleList = new ArrayList<>();

        public TabLayoutPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returning null means the adapter saves no page state, so after recreation the pages come
         * only from the list setupFragmentPager rebuilds.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) mFragmentTitleList.get(position);
        }
    }
}
