/*
 * Loads reward data for the tab passed in the arguments, then shows step counters, a list of
 * reward cards and a joined-friends section, with an error view and retry when offline or when the
 * request fails. onViewCreated binds views, sets a placeholder card adapter and calls
 * fetchRewardsData; a successful response flows into renderGenericPage, which rebuilds the card
 * adapter and calls setChallengeJoinersData. The static isRewardClaimClick flag is shared by every
 * instance: onResume refetches while it is true, and each request outcome resets it.
 * challengesList is owned by the fragment and shared with whichever card adapter is current, so
 * each edit to it is followed by a notify call.
 */
package com.galridex.challenges.fragments;

import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.challenges.adpater.ChallengeJoinersAdapter;
import com.galridex.challenges.model.GenericRewardResponseData;
import com.galridex.challenges.model.NscChallengeTabs;
import com.galridex.challenges.model.RewardsResponse;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.healthstore.GenericFoodStoreContentTextItem;
import com.galridex.widgets.GalriDexTextView;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class RewardsFragment extends Fragment
        implements ChallengeJoinersAdapter.Listener, View.OnClickListener
{
    /**
     * Read from the "tab" argument; its onTap FAI type decides the quizChallenge layout, and the
     * same FAI is sent, as JSON, with every rewards request.
     */
    public NscChallengeTabs mTab;
    public boolean isViewCreated;
    /**
     * Backing list for the card adapter; renderGenericPage clears and refills it, and the dismiss
     * and clear-cart callbacks remove from it.
     */
    public ArrayList challengesList = new ArrayList<>();
    public GenericFoodStoreCardAdapter challengesListAdapter;
    public RecyclerView rvChallengesGeneric;
    public View mLoadingView;

    public NestedScrollView scrollView;
    public View viewNoInternetConnection;
    public GalriDexTextView retry;
    public TextView tvStepsAvailable, tvTotalSteps, totak_fd_jointxt, no_fd_jt_yettxt, tvStepsRedeemed, myStepsLabel, totalStepsLabel, stepsRedeemedLabel;

    // joiners
    public TextView tvTotalJoiners;
    public LinearLayout llJoinersOverLay;
    public RelativeLayout rlJoinersList;
    public RecyclerView rvJoiners;
    public RelativeLayout rlJoiners;
    public LinearLayout llNoFriendsJoinedYet;
    public ImageView more;
    public ArrayList listChallengeJoiner;
    /**
     * Last response body, stored even when null or non-200; onClick reads its data for analytics
     * inside try blocks, so a missing body does not crash the click.
     */
    public RewardsResponse rewardsResponse;

    /**
     * Refreshed on each render; the invite share runs only when both this and
     * inviteCodeSharingMessage are non-empty.
     */
    public String inviteSharingIcon;
    public String inviteCodeSharingMessage;
    /**
     * Static, so the value is shared across instances; onResume refetches while it is true, and
     * both request callbacks set it back to false.
     */
    public static boolean isRewardClaimClick;
    /**
     * Set only from a 200 response, so openJoinedFriendActivity acts on the last good data even
     * after a later failed fetch.
     */
    public GenericRewardResponseData genericRewardResponseData;

    /**
     * The bundle must carry a parcelable under "tab"; onViewCreated dereferences it without a null
     * check.
     */
    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new RewardsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            mTab = getArguments().getParcelable("tab");
        }

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("RELOAD_CHALLENGES");
        no_fd_jt_yettxt = (TextView) view.findViewById(R.id.no_fd_jt_yet);
        totak_fd_jointxt = (TextView) view.findViewById(R.id.totak_fd_join);
        scrollView = view.findViewById(R.id.scrollView);
        viewNoInternetConnection = view.findViewById(R.id.viewNoInternetConnection);
        retry = view.findViewById(R.id.retry);
        tvStepsAvailable = view.findViewById(R.id.tvStepsAvailable);
        tvTotalSteps = view.findViewById(R.id.tvTotalSteps);
        tvStepsRedeemed = view.findViewById(R.id.tvStepsRedeemed);
        totalStepsLabel = view.findViewById(R.id.totalStepsLabel);
        stepsRedeemedLabel = view.findViewById(R.id.stepsRedeemedLabel);
        myStepsLabel = view.findViewById(R.id.myStepsLabel);

        tvTotalJoiners = view.findViewById(R.id.tvTotalJoiners);
        rlJoinersList = view.findViewById(R.id.rlJoinersList);
        rvJoiners = view.findViewById(R.id.rvJoiners);
        rlJoiners = view.findViewById(R.id.rlJoiners);
        llNoFriendsJoinedYet = view.findViewById(R.id.llNoFriendsJoinedYet);
        more = view.findViewById(R.id.more);
        llJoinersOverLay = view.findViewById(R.id.llJoinersOverLay);

        View challengesData = view.findViewById(R.id.challengesData);

        // Quiz challenges hide the whole challengesData block; every other type shows it.
        if (mTab.getOnTap().getFAI().getType().equalsIgnoreCase("quizChallenge")) {
            challengesData.setVisibility(View.GONE);
        } else {
            challengesData.setVisibility(View.VISIBLE);
        }

        // Must follow the findViewById calls above, since it attaches this fragment as click
        // listener to retry, the joiners overlay and the invite card.
        initListeners();

        rvChallengesGeneric = view.findViewById(R.id.rvChallengesGeneric);
        // Lets the card list scroll together with the surrounding NestedScrollView instead of on
        // its own.
        rvChallengesGeneric.setNestedScrollingEnabled(false);
        mLoadingView = view.findViewById(R.id.view_loading);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvChallengesGeneric.setLayoutManager(layoutManager);

        // Placeholder adapter with fixed analytics names and font, so the list is attached before
        // data arrives; renderGenericPage replaces it with the server's values.
        challengesListAdapter = new GenericFoodStoreCardAdapter(getActivity(), challengesList, "reward_claim", adapterListener, getChildFragmentManager(), null, "opensans_regular", "reward_claim", false, "");
        rvChallengesGeneric.setAdapter(challengesListAdapter);
        listChallengeJoiner = new ArrayList();

        fetchRewardsData();
        isViewCreated = true;
    }

    public final void initListeners() {
        retry.setOnClickListener(this);
        llJoinersOverLay.setOnClickListener(this);
        llNoFriendsJoinedYet.setOnClickListener(this);
    }

    /**
     * Content is hidden only when no response has arrived yet, so a reload keeps the earlier page
     * under the loading view. When offline it shows the error view at once and never starts the
     * loading view.
     */
    public final void fetchRewardsData() {

        if (this.rewardsResponse == null) {
            scrollView.setVisibility(View.GONE);
        }
        if (CommonMethods.isNetworkAvailable(getActivity())) {
            showLoading(true);
            // The shared query map is extended with the tab's FAI, serialised by Gson under "fai".
            Map params = NetworkManager.getInstance().getRequestQueryMap();
            Gson gson = new Gson();
            params.put("fai", gson.toJson(mTab.getOnTap().getFAI()));
            NetworkManager.getInstance().request(getActivity().getApplicationContext(), params, REQUEST.FETCH_REWARD, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    // Cleared so that onResume does not refetch again until the flag is set anew.
                    isRewardClaimClick = false;
                    rewardsResponse = (RewardsResponse) response.body();
                    // An empty body or a non-200 code keeps the content a reload shows; with none
                    // shown yet it shows the error view and its retry. rewardsResponse still takes
                    // the new value.
                    if (rewardsResponse != null && rewardsResponse.getCode() == 200) {
                        genericRewardResponseData = rewardsResponse.getData();
                        renderGenericPage(rewardsResponse.getData());
                    } else if (scrollView.getVisibility() != View.VISIBLE) {
                        viewNoInternetConnection.setVisibility(View.VISIBLE);
                    }
                    // showLoading shows a no-connection toast here if the network dropped while
                    // the request was in flight.
                    showLoading(false);
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    // A failure hides even content from an earlier successful load, unlike the
                    // non-200 path above.
                    scrollView.setVisibility(View.GONE);
                    viewNoInternetConnection.setVisibility(View.VISIBLE);
                    isRewardClaimClick = false;
                    showLoading(false);
                }
            });
        } else {
            scrollView.setVisibility(View.GONE);
            viewNoInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns early when the activity is gone or the data is null, leaving the current views
     * untouched.
     */
    public final void renderGenericPage(GenericRewardResponseData genericRewardResponseData) {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (genericRewardResponseData == null)
            return;

        // Shows content and hides the error view before filling, so a retry that succeeds replaces
        // the error screen.
        scrollView.setVisibility(View.VISIBLE);
        viewNoInternetConnection.setVisibility(View.GONE);

        if (mTab.getOnTap().getFAI().getType().equalsIgnoreCase("quizChallenge")) {
            tvStepsAvailable.setText(genericRewardResponseData.getMySteps());
            tvTotalSteps.setText(genericRewardResponseData.getTotalSteps());
            tvStepsRedeemed.setText(genericRewardResponseData.getStepsRedeemed());
            totalStepsLabel.setText(genericRewardResponseData.getTotalStepsLabel());
            stepsRedeemedLabel.setText(genericRewardResponseData.getStepsRedeemedLabel());
            myStepsLabel.setText(genericRewardResponseData.getMyStepsLabel());
        } else {
            tvStepsAvailable.setText(genericRewardResponseData.getMySteps());
            tvTotalSteps.setText(genericRewardResponseData.getTotalSteps());
            tvStepsRedeemed.setText(genericRewardResponseData.getStepsRedeemed());
            totalStepsLabel.setText(genericRewardResponseData.getTotalStepsLabel());
            stepsRedeemedLabel.setText(genericRewardResponseData.getStepsRedeemedLabel());
            myStepsLabel.setText(genericRewardResponseData.getMyStepsLabel());
        }
        // The list is cleared and a new adapter is built over it, taking the analytics screen,
        // font and prefix from this response; cards are appended afterwards and announced with one
        // notify call.
        challengesList.clear();
        challengesListAdapter = new GenericFoodStoreCardAdapter(getActivity(), challengesList, genericRewardResponseData.getAnalyticsScreen(), adapterListener, getChildFragmentManager(), null, genericRewardResponseData.getFontName(), genericRewardResponseData.getAnalyticsPrefix(), false, "");
        rvChallengesGeneric.setAdapter(challengesListAdapter);

        setChallengeJoinersData(genericRewardResponseData);

        inviteSharingIcon = genericRewardResponseData.getInviteSharingIcon();
        inviteCodeSharingMessage = genericRewardResponseData.getInviteCodeSharingMessage();

        // Null cards leave the list empty, so the card section shows nothing.
        if (genericRewardResponseData.getCards() != null) {
            challengesList.addAll(genericRewardResponseData.getCards());
            challengesListAdapter.checkSupportAndNotifyDatasetChanged();
        }
    }

    /**
     * Only the dismiss and clear-cart callbacks act: each removes the card by equals from
     * challengesList and refreshes the whole adapter; the other callbacks do nothing here.
     */
    public final GenericFoodStoreCardAdapter.GenericFoodStoreListener adapterListener = new GenericFoodStoreCardAdapter.GenericFoodStoreListener() {
        @Override
        public void removeLiveVideoCard(Card card) {
        }

        @Override
        public void refreshHistory() {

        }

        @Override
        public void addStringToHistory(GenericFoodStoreContentTextItem content) {

        }

        @Override
        public void clearCartCard(Card card) {
            challengesList.remove(card);
            challengesListAdapter.notifyDataSetChanged();

        }

        @Override
        public void dismissCard(Card card) {
            challengesList.remove(card);
            challengesListAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rewards, container, false);
    }

    /**
     * Does nothing once the activity is finishing or destroyed. When offline it always hides the
     * loading view and shows a toast, whatever b is, so a caller asking to show it gets a toast
     * instead.
     */
    public final void showLoading(boolean b) {

        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }

        if (CommonMethods.isNetworkAvailable(getActivity())) {
            mLoadingView.setVisibility(b ? View.VISIBLE : View.GONE);
        } else {
            CommonMethods.shortToast(getActivity(), getString(R.string.no_Internet_connection));
            mLoadingView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        // Refetches only while isRewardClaimClick is true; otherwise the page keeps its last
        // content when the fragment resumes.
        Log.v("Rewards", "REWARD ONRESUME=" + isRewardClaimClick);
        if (isRewardClaimClick) {
            fetchRewardsData();
        }
        super.onResume();
    }

    /**
     * Clears the joiner list before the activity check, so a detached fragment still drops old
     * joiners. The count shown comes from getJoinedFriendsCnt, not from the list: a count of 5
     * with three friends returned shows "5" beside three avatars.
     */
    public final void setChallengeJoinersData(GenericRewardResponseData genericRewardResponseData) {
        if (listChallengeJoiner == null) {
            listChallengeJoiner = new ArrayList();
        } else {
            listChallengeJoiner.clear();
        }

        if (getActivity() == null) return;


        if (genericRewardResponseData.getJoinedFriendsCnt() > 0) {
            rlJoiners.setVisibility(View.VISIBLE);
            llNoFriendsJoinedYet.setVisibility(View.GONE);
            rlJoinersList.setOnClickListener(this);
            Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_regular);
            Typeface Btypeface = ResourcesCompat.getFont(getActivity(), R.font.bungee_regular);
            tvTotalJoiners.setText(String.valueOf(genericRewardResponseData.getJoinedFriendsCnt()));
            // getFontName must be non-null here; "bungee" gives the count the bungee_regular font
            // and quiz_black_blue colour, and any other name gives opensans_regular and
            // reward_blue, with the more icon tinted to match.
            if (genericRewardResponseData.getFontName().equalsIgnoreCase("bungee")){
                tvTotalJoiners.setTypeface(Btypeface);
                tvTotalJoiners.setTextColor(getActivity().getResources().getColor(R.color.quiz_black_blue));
                ImageViewCompat.setImageTintList(more, ColorStateList.valueOf(getActivity().getResources().getColor(R.color.quiz_black_blue)));
            }else {
                tvTotalJoiners.setTypeface(typeface);
                tvTotalJoiners.setTextColor(getActivity().getResources().getColor(R.color.reward_blue));
                ImageViewCompat.setImageTintList(more, ColorStateList.valueOf(getActivity().getResources().getColor(R.color.reward_blue)));
            }

            if (genericRewardResponseData.getJoinedFriends() != null && genericRewardResponseData.getJoinedFriends().size() > 0) {
                listChallengeJoiner.addAll(genericRewardResponseData.getJoinedFriends());
            }

            ChallengeJoinersAdapter challengeJoinersAdapter = new ChallengeJoinersAdapter(getActivity(), listChallengeJoiner, this);

            rvJoiners.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            rvJoiners.setAdapter(challengeJoinersAdapter);
            // Consumes every touch on the joiners row itself so the horizontal strip does not
            // scroll.
            rvJoiners.setOnTouchListener((v, event) -> {
                //To disable my data scrolling
                return true;
            });

        } else {

            // With no joined friends, the invite card appears only when the server asks for it;
            // otherwise the whole joiners area is hidden.
            if (genericRewardResponseData.getShowInviteFriendCard()) {
                rlJoiners.setVisibility(View.GONE);
                llNoFriendsJoinedYet.setVisibility(View.VISIBLE);
            } else {
                rlJoiners.setVisibility(View.GONE);
                llNoFriendsJoinedYet.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onProfileClick() {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Opens the joined-friends screen, then logs an analytics event carrying the
            // total-joined label text; a null response or data only skips the event.
            case R.id.llJoinersOverLay: {

                openJoinedFriendActivity();

                try {
                    CommonMethods.sendStoreClevertapEvent(getActivity(), rewardsResponse.getData().getAnalyticsPrefix(), rewardsResponse.getData().getAnalyticsScreen(),
                            0, "", "", "", "", 0, 0, "", "", totak_fd_jointxt.getText().toString(), -1, null, null);
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }
            break;

            case R.id.llNoFriendsJoinedYet: {

                // The invite share and its analytics event both need a non-empty icon and message
                // from the last render; otherwise the tap does nothing.
                if (!TextUtils.isEmpty(inviteSharingIcon) && !TextUtils.isEmpty(inviteCodeSharingMessage)) {
                    CommonMethods.shareReferralCode(getActivity(), inviteSharingIcon, inviteCodeSharingMessage);
                    try {
                        CommonMethods.sendStoreClevertapEvent(getActivity(), rewardsResponse.getData().getAnalyticsPrefix(), rewardsResponse.getData().getAnalyticsScreen(),
                                0, "", "", "", "", 0, 0, "", "", no_fd_jt_yettxt.getText().toString(), -1, null, null);
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                }

            }
            break;

            // Hides the error view before refetching; fetchRewardsData shows it again if still
            // offline or if the request fails.
            case R.id.retry: {
                viewNoInternetConnection.setVisibility(View.GONE);
                fetchRewardsData();
            }

        }

    }

    /**
     * Does nothing unless the last good data holds an onTapReferral with a FAI and a non-empty
     * challengeId; offline it shows the no-internet message instead.
     */
    public final void openJoinedFriendActivity() {
        if (getActivity() != null) {
            if (CommonMethods.isNetworkAvailable(getActivity())) {
                if (genericRewardResponseData == null || genericRewardResponseData.getOnTapReferral() == null || genericRewardResponseData.getOnTapReferral().getFAI() == null || TextUtils.isEmpty(genericRewardResponseData.getOnTapReferral().getFAI().getChallengeId())) {
                    return;
                }
                // FSN and FSSN arrive as numeric strings; a non-numeric value throws
                // NumberFormatException here. The same FAI JSON is passed in both FAI slots of the
                // navigation call.
                int FSN = Integer.parseInt(genericRewardResponseData.getOnTapReferral().getFSN());
                int FSSN = Integer.parseInt(genericRewardResponseData.getOnTapReferral().getFSSN());
                Gson gson = new Gson();
                FAI fai = genericRewardResponseData.getOnTapReferral().getFAI();
                AppNavigation.getAppNavigationScreen(getActivity(), true, 0, FSN, FSSN, "", gson.toJson(fai), false, gson.toJson(fai));
            } else {
                CommonMethods.showNoInternet(getActivity());
            }
        }
    }

    public void scrollToTop() {
        if (scrollView != null) {
            // Posted so the scroll runs after pending layout passes; before onViewCreated binds
            // scrollView the call does nothing.
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.scrollTo(0, 0);
                }
            });
        }
    }

}
