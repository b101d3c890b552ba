/*
 * Shows the referral goodies tab. It reads a ReferAndEarnTabsResponse.Goodies object from the
 * "DATA" argument, together with a sharing icon and a sharing message, and draws it once through
 * updateUI. That call fills the joiner count, a vertical list of claims, a horizontal list of
 * joiners or an empty-state panel, and a banner sized to the screen width. Clicks on the joiner
 * area open JoinedFriendActivity. A tap on the empty-state panel shares the referral code. A claim
 * with status 1 starts in-app navigation. Each navigation first checks the network. The isUISet
 * flag is reset in onCreateView so that a recreated view is filled again.
 */
package com.galridex.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.activities.JoinedFriendActivity;
import com.galridex.activities.ReferAndEarnActivity;
import com.galridex.adapters.ReferalJoinersAdapter;
import com.galridex.adapters.ReferralClaimsAdapter;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ReferAndEarnTabsResponse;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class GoodiesFragment extends Fragment implements View.OnClickListener, ReferalJoinersAdapter.Listener, ReferralClaimsAdapter.ReferralClaimsListener {

    public Context mContext;
    public View rootView;
    public RecyclerView rvClaim, rvJoiners;
    public ImageView ivGoodiesImage, ivJoinerList;
    public ReferAndEarnTabsResponse.Goodies goodiesResponse;
    public TextView tvTotalJoiners;
    /**
     * Set once updateUI has drawn a response; while it is true, later updateUI calls only store
     * the response.
     */
    public boolean isUISet = false;
    public LinearLayout llJoiners, llNoFriendsJoinedYet;
    public NestedScrollView scrollView;
    public String referralCodeSharingMessage = "", referralSharingIcon = "";


    public static Fragment newInstance(Bundle extras) {
        Fragment goodiesFragment = new GoodiesFragment();
        goodiesFragment.setArguments(extras);
        return goodiesFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        rootView = inflater.inflate(R.layout.fragment_goodies, container, false);
        // Cleared with every new view hierarchy, so updateUI draws again after the view is
        // recreated.
        isUISet = false;
        initViews();
        initListeners();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // If the cast fails, the error is only logged; goodiesResponse then stays as it was,
            // and updateUI returns early when it is null, leaving the views empty.
            try {
                goodiesResponse = (ReferAndEarnTabsResponse.Goodies) args.getSerializable("DATA");
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }

            // getString returns null for missing keys; onClick's TextUtils.isEmpty checks cover
            // that case, so a share is never started without both values.
            referralSharingIcon = args.getString("REFERRAL_SHARE_ICON");
            referralCodeSharingMessage = args.getString("REFERRAL_CODE_SHARING_MESSAGE");
        }
        updateUI(goodiesResponse);
    }

    public final void initViews() {
        ivGoodiesImage = rootView.findViewById(R.id.ivGoodiesImage);
        tvTotalJoiners = rootView.findViewById(R.id.tvTotalJoiners);
        rvClaim = rootView.findViewById(R.id.rvClaim);
        rvJoiners = rootView.findViewById(R.id.rvJoiners);
        ivJoinerList = rootView.findViewById(R.id.ivJoinerList);
        llJoiners = rootView.findViewById(R.id.llJoiners);
        llNoFriendsJoinedYet = rootView.findViewById(R.id.llNoFriendsJoinedYet);
        scrollView = rootView.findViewById(R.id.scrollView);
    }

    public final void initListeners() {
        ivJoinerList.setOnClickListener(this);
        llJoiners.setOnClickListener(this);
        llNoFriendsJoinedYet.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The joiner panel and its list icon lead to the same screen as the adapter's
        // onJoinerListClick.
        if (id == R.id.llJoiners || id == R.id.ivJoinerList) {
            openJoinedFriendActivity();
        } else if (id == R.id.llNoFriendsJoinedYet) {

            if (!TextUtils.isEmpty(referralSharingIcon) && !TextUtils.isEmpty(referralCodeSharingMessage))
            CommonMethods.shareReferralCode(getActivity(), referralSharingIcon, referralCodeSharingMessage);
        }
    }

    public final void updateUI(ReferAndEarnTabsResponse.Goodies response) {
        // The response is stored before the guard, so onClaimClick always reads the latest data,
        // even when the views are not redrawn.
        goodiesResponse = response;
        if (isUISet || response == null) {
            return;
        }
        // Concatenating with an empty string passes text to setText, so a numeric count is never
        // read as a string resource id.
        tvTotalJoiners.setText(response.getTotalFriendsJoined()+"");

        ArrayList<ReferAndEarnTabsResponse.JoinersList> joinersList = response.getJoinersList();
        ArrayList<ReferAndEarnTabsResponse.ClaimList> claimList = response.getClaimList();

        setClaimList(claimList);
        setReferalJoinersList(joinersList);

        // The banner takes the full screen width, and its height is that width times the ratio.
        // For example, 1080 px × 0.5 gives a height of 540 px. The ratio is turned into text and
        // parsed, so a value that is not numeric throws NumberFormatException.
        if (response.getHeightAspectRatio() != null) {
            int widthAspectRatio = mContext.getResources().getDisplayMetrics().widthPixels;
            float scale = widthAspectRatio * Float.parseFloat(response.getHeightAspectRatio() + "");
            ivGoodiesImage.getLayoutParams().height = (int) scale;
            ivGoodiesImage.getLayoutParams().width = widthAspectRatio;
            ivGoodiesImage.requestLayout();
        }
        if (!TextUtils.isEmpty(response.getImageUrl())) {
            ImagesUtils.getImage(mContext.getApplicationContext(), response.getImageUrl(), ivGoodiesImage);
        }


        isUISet = true;
    }

    public final void setReferalJoinersList(ArrayList<ReferAndEarnTabsResponse.JoinersList> joinersList) {
        // A null or empty joiner list shows the "no friends joined yet" panel, whose tap shares
        // the referral code.
        if (joinersList != null && joinersList.size() > 0) {
            llJoiners.setVisibility(View.VISIBLE);
            llNoFriendsJoinedYet.setVisibility(View.GONE);

            ReferalJoinersAdapter adapter = new ReferalJoinersAdapter(getActivity(), joinersList, this);
            rvJoiners.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));

            rvJoiners.setAdapter(adapter);
            // Returning true consumes every touch, so the horizontal list neither scrolls nor
            // handles taps itself; taps go to the surrounding llJoiners click handling instead.
            rvJoiners.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }else{
            llJoiners.setVisibility(View.GONE);
            llNoFriendsJoinedYet.setVisibility(View.VISIBLE);
        }
    }

    public final void setClaimList(ArrayList<ReferAndEarnTabsResponse.ClaimList> claimList) {
        // With a null list, rvClaim is left without an adapter.
        if (claimList != null) {
            ReferralClaimsAdapter adapter = new ReferralClaimsAdapter(getActivity(), claimList, this);
            rvClaim.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            rvClaim.setHasFixedSize(true);
            // Disables the list's own scrolling so the claims scroll with the outer
            // NestedScrollView.
            rvClaim.setNestedScrollingEnabled(false);
            rvClaim.setAdapter(adapter);
        }
    }

    @Override
    public void onJoinerListClick() {
        openJoinedFriendActivity();
    }

    public final void openJoinedFriendActivity() {
        if ((CommonMethods.isNetworkAvailable(mContext))) {
            Intent intent = new Intent(mContext, JoinedFriendActivity.class);
            startActivity(intent);
        } else {
            CommonMethods.showNoInternet(mContext);
        }
    }

    @Override
    public void onClaimClick(int pos, ReferAndEarnTabsResponse.ClaimDetails claimDetails) {
        if ((CommonMethods.isNetworkAvailable(mContext))) {
            // Looks up the claim by adapter position in the stored response, so pos must index the
            // same list that setClaimList was given. Only a claim status of 1 leads anywhere. FSN
            // and FSSN must be numeric strings, or Integer.parseInt throws.
            if (goodiesResponse.getClaimList().get(pos).getClaimStatus() == 1) {
                // The static flag on ReferAndEarnActivity is raised before navigation starts.
                ReferAndEarnActivity.isClaimClick = true;
                AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(claimDetails.getFSN()),
                        Integer.parseInt(claimDetails.getFSSN()), "", claimDetails.getFAI(), false, claimDetails.getFAI());
            }
        } else {
            CommonMethods.showNoInternet(mContext);
        }
    }

}
