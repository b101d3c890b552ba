/*
 * Shows the "see all" leaderboard of a challenge as one LeaderboardListFragment inside a pager,
 * with a pinned row for the current user's position. onCreate reads the intent extras (colour,
 * title, challenge id and state, node URL) and finishes at once if no node URL is present.
 * Otherwise it builds the node and calls setupFragmentPager. The public methods displayMyPosition
 * and FirstTimeDisplayMyPosition fill the pinned row from leaderboard data. showAnimation plays a
 * clap burst, and claimClick sets a flag so the next onResume rebuilds the pager from the same
 * node URL. The methods share state through the fields node, nodeUrl, mTab, isClap and
 * isClaimClick.
 */
package com.galridex.challenges.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.branoza.GalriDex.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.challenges.fragments.LeaderboardListFragment;
import com.galridex.challenges.model.ChallengeDetailLeaderboardV3Data;
import com.galridex.challenges.model.ChallengesCardDetail;
import com.galridex.challenges.model.ChallengesTipsData;
import com.galridex.challenges.model.MyNode;
import com.galridex.constants.CommonMethods;
import com.galridex.social.leaderboard.model.LeaderboardConfig;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.NonSwipableViewPager;

import java.util.ArrayList;
import java.util.List;

public class ChallengeAllMemberDetailActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    public Context mContext;
    public NonSwipableViewPager mPager;
    public TabLayout mTabLayout;
    public ImageView mIvMyProfile, badges;
    public TextView tvClapCount, tvName, tvScore, tvRank;
    public View mMyPositionView, mTabsView;
    public LinearLayout clapLayout;
    public View cheersView;
    /**
     * Built in onCreate from nodeUrl and given to the fragment as a Serializable argument.
     * FirstTimeDisplayMyPosition checks its leaderboard type.
     */
    public LeaderboardConfig.Node node;
    /**
     * Set while a clap burst is on screen, so showAnimation ignores calls that arrive during those
     * 500 ms.
     */
    public boolean isClap;
    /**
     * Not assigned in this class, so it is 0 unless set from outside. displayMyPosition acts only
     * when currPosition equals this value, and a tap on the position row uses it as the pager
     * index.
     */
    public int mTab;
    public String title;

    public ImageView ivClap;
    public ImageView ivRank;
    public String challengeId;
    public String challengeState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_all_member_detail);

        // Set first with an empty title so a back toolbar exists before the extras are read. The
        // "title" extra replaces it below.
        setToolbar(NAVTYPE.BACK, "");
        setNavigationListener(this);
        mContext = this;

        inflateViews();
        if (getIntent()!=null && getIntent().hasExtra("backColor")){
            String bgColor = getIntent().getStringExtra("backColor");
            // Any non-empty colour is applied to the status bar. Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse.
            if (!TextUtils.isEmpty(bgColor)) {
                getWindow().setStatusBarColor(Color.parseColor(bgColor));
            }
            // The toolbar is recoloured and tinted white only for non-white backgrounds (compared
            // case-insensitively), so a white background keeps the default toolbar look.
            if (!TextUtils.isEmpty(bgColor) && !bgColor.equalsIgnoreCase("#FFFFFF")) {
                setToolbarColor(bgColor);
                setToolbarTint("#FFFFFF");
            }
        }

        if (getIntent()!=null && getIntent().hasExtra("title")){
            title = getIntent().getStringExtra("title");
            setToolbar(NAVTYPE.BACK, title);
        }

        if (getIntent()!=null && getIntent().hasExtra("challengeId")){
            challengeId = getIntent().getStringExtra("challengeId");
        }

        if (getIntent()!=null && getIntent().hasExtra("challengeState")){
            challengeState = getIntent().getStringExtra("challengeState");
        }

        // Logs the screen visit. challengeId is still null here if the intent did not carry it.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Social_Challenge_Detail",challengeId,"Challenge"));

        // A non-empty node URL is required; without one the activity closes before any pager or
        // fragment is created.
        if (getIntent()!=null && getIntent().hasExtra("nodeUrl") && !TextUtils.isEmpty(getIntent().getStringExtra("nodeUrl"))) {
            nodeUrl = getIntent().getStringExtra("nodeUrl");
            node = new LeaderboardConfig.Node();
            node.setNode(nodeUrl);
            setupFragmentPager(mPager);
        }else {
            finish();
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFragment keeps at equal length, so
     * a position indexes both of them.
     */
    public static class LeaderboardFragmentAdapter extends FragmentStatePagerAdapter {
        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();

        public LeaderboardFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title){
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    public final void inflateViews(){
        mTabsView = findViewById(R.id.view_tab_bar);
        mPager = findViewById(R.id.pager_frags);
        mTabLayout = findViewById(R.id.tabs);
        mMyPositionView = findViewById(R.id.layout_my_position);
        mIvMyProfile = findViewById(R.id.ivProfile);
        badges = findViewById(R.id.badges);
        tvClapCount = findViewById(R.id.tvClapCount);
        ivClap = findViewById(R.id.ivClap);
        tvName = findViewById(R.id.tvName);
        clapLayout = findViewById(R.id.clapLayout);
        tvRank = findViewById(R.id.tvRank);
        ivRank = findViewById(R.id.ivRank);
        tvScore = findViewById(R.id.tvScore);
        cheersView = findViewById(R.id.cheersView);

        // Collapses the tab bar to zero height because the pager holds a single page. Setting the
        // params again is what makes the view apply the changed height.
        mTabsView.getLayoutParams().height = 0;
        mTabsView.setLayoutParams(mTabsView.getLayoutParams());
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the caller on every back press, including the toolbar's up arrow
        // through onUpNavigation.
        setResult(RESULT_OK);
        finish();

    }

    /**
     * Creates a new adapter on every call, so a call from onResume replaces the earlier adapter
     * and fragment rather than adding a second page.
     */
    public final void setupFragmentPager(NonSwipableViewPager mPager){
        LeaderboardFragmentAdapter mLeaderboardFragmentAdapter = new LeaderboardFragmentAdapter(getSupportFragmentManager());

        Bundle mArgs = new Bundle();
        mArgs.putSerializable("node", node);
        mArgs.putParcelable("tipsData", new ChallengesTipsData());
        mArgs.putString("challengeId", challengeId);
        mArgs.putString("challengeState", challengeState);
        // These arguments include an empty ChallengesTipsData and seeAll=true, together with the
        // node and challenge identifiers.
        mArgs.putBoolean("seeAll", true);

        Fragment mFragment = new LeaderboardListFragment();
        mFragment.setArguments(mArgs);

        mLeaderboardFragmentAdapter.addFragment(mFragment,title);
        // setupWithViewPager is called before the adapter exists. TabLayout listens for adapter
        // changes, so the tab is filled in when setAdapter runs.
        mTabLayout.setupWithViewPager(mPager);
        mPager.setAdapter(mLeaderboardFragmentAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem menuItem) {
        return false;
    }

    /**
     * Fills the pinned "my position" row, but only when the calling page index equals mTab. The
     * user's node is converted to MyNode by a Gson round trip through JSON. Any exception leaves
     * it null, and a null result hides the row.
     */
    public void displayMyPosition(ChallengeDetailLeaderboardV3Data data, int mLeaderboardType, String minKey,  int currPosition){
        if (mTab == currPosition){
            MyNode mPlayerData;
            try {
                Gson gson = new Gson();
                String jsonInString = gson.toJson(data.getMyNode());
                mPlayerData = gson.fromJson(jsonInString, MyNode.class);
            } catch (Exception e) {
                mPlayerData = null;
            }
            if (mPlayerData != null) {
                if (TextUtils.isEmpty(mPlayerData.getProfileBadge())) {
                    badges.setVisibility(View.GONE);
                }else{
                    badges.setVisibility(View.VISIBLE);
                    ImagesUtils.getImage(mContext.getApplicationContext(), mPlayerData.getProfileBadge(), badges);
                }
                ImagesUtils.getCircularImage2(mContext.getApplicationContext(), mPlayerData.getImage(), mIvMyProfile);
                mIvMyProfile.setBackgroundResource(R.drawable.bg_profile_light);

                if (TextUtils.isEmpty(mPlayerData.getProfileBadge())) {
                    badges.setVisibility(View.GONE);
                }else{
                    badges.setVisibility(View.VISIBLE);
                    ImagesUtils.getImage(mContext.getApplicationContext(), mPlayerData.getProfileBadge(), badges);
                }

                ImagesUtils.getCircularImage2(mContext.getApplicationContext(), mPlayerData.getImage(), mIvMyProfile);
                mIvMyProfile.setBackgroundResource(R.drawable.bg_profile_light);
                mMyPositionView.setVisibility(View.VISIBLE);
                mMyPositionView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dodger_blue));
                ivClap.setImageResource(R.drawable.clapped);
                ivClap.setAlpha(0.5f);
                tvClapCount.setText("" + mPlayerData.getClapCount());
                tvName.setTextColor(ContextCompat.getColor(mContext, R.color.snow));
                tvClapCount.setTextColor(ContextCompat.getColor(mContext, R.color.snow));
                tvName.setText(mPlayerData.getName());
                tvScore.setTextColor(ContextCompat.getColor(mContext, R.color.snow));
                tvScore.setText(mPlayerData.getScore());

                TextView claimTextView = findViewById(R.id.claimTextView);
                View mergedLayout = findViewById(R.id.mergedLayout);
                View claimedLayout = findViewById(R.id.claimedLayout);
                View claimLayout = findViewById(R.id.claimLayout);

                claimTextView.setText(mPlayerData.getClaimDetails().getText());
                // For a minKey of "0", "1" or "2" the merged layout and score are removed. Rank
                // text and image become INVISIBLE, which keeps their space in the row.
                if (minKey.equalsIgnoreCase("0") || minKey.equalsIgnoreCase("1") || minKey.equalsIgnoreCase("2")){
                    mergedLayout.setVisibility(View.GONE);
                    tvScore.setVisibility(View.GONE);
                    tvRank.setVisibility(View.INVISIBLE);
                    ivRank.setVisibility(View.INVISIBLE);
                } else {
                    // When the rank has no image it is shown as text. Ranks longer than two
                    // characters get size 10 so they fit, for example "123" at 10 and "12" at 14.
                    if (TextUtils.isEmpty(mPlayerData.getRankImage())) {
                        tvRank.setVisibility(View.VISIBLE);
                        ivRank.setVisibility(View.GONE);

                        if (mPlayerData.getRank().length()>2){
                            tvRank.setTextSize(10);
                        }else {
                            tvRank.setTextSize(14);
                        }
                        tvRank.setText(mPlayerData.getRank());
                    } else {
                        tvRank.setVisibility(View.GONE);
                        ivRank.setVisibility(View.VISIBLE);
                        ImagesUtils.getImage(mContext.getApplicationContext(), mPlayerData.getRankImage(), ivRank);

                    }
                    tvScore.setVisibility(View.VISIBLE);
                    // With claps shown: claim text "claim" shows only the claim button, "claimed"
                    // shows both the claimed and claim layouts, and any other text shows the clap
                    // row instead.
                    if (data.getShowClap()) {
                        mergedLayout.setVisibility(View.VISIBLE);
                        if (mPlayerData.getClaimDetails().getText().equalsIgnoreCase("claim")) {
                            claimedLayout.setVisibility(View.GONE);
                            claimLayout.setVisibility(View.VISIBLE);
                            clapLayout.setVisibility(View.GONE);
                        } else if (mPlayerData.getClaimDetails().getText().equalsIgnoreCase("claimed")) {
                            claimedLayout.setVisibility(View.VISIBLE);
                            claimLayout.setVisibility(View.VISIBLE);
                            clapLayout.setVisibility(View.GONE);
                        } else {
                            claimedLayout.setVisibility(View.GONE);
                            claimLayout.setVisibility(View.GONE);
                            clapLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Without claps the clap row is always hidden, and the merged layout
                        // appears only for "claim" or "claimed".
                        clapLayout.setVisibility(View.GONE);

                        if (mPlayerData.getClaimDetails().getText().equalsIgnoreCase("claim")) {
                            claimedLayout.setVisibility(View.GONE);
                            claimLayout.setVisibility(View.VISIBLE);
                            clapLayout.setVisibility(View.GONE);
                            mergedLayout.setVisibility(View.VISIBLE);
                        } else if (mPlayerData.getClaimDetails().getText().equalsIgnoreCase("claimed")) {
                            claimedLayout.setVisibility(View.VISIBLE);
                            claimLayout.setVisibility(View.VISIBLE);
                            mergedLayout.setVisibility(View.VISIBLE);
                        } else {
                            claimedLayout.setVisibility(View.GONE);
                            claimLayout.setVisibility(View.GONE);
                            mergedLayout.setVisibility(View.GONE);
                        }
                    }
                }
                tvRank.setTextColor(ContextCompat.getColor(mContext, R.color.snow));

                tvRank.setText(mPlayerData.getRank());
                // A final copy so the click listener below can capture the player data.
                final MyNode playerData = mPlayerData;
                claimLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ChallengesCardDetail details = playerData.getClaimDetails();

                        // Only navigation type "3" navigates, and FSN and FSSN are parsed as
                        // integers, which throws NumberFormatException for non-numeric text. The
                        // activity finishes after the tap whatever the type.
                        if (details.getNavigationType().equalsIgnoreCase("3")) {
                            AppNavigation.getAppNavigationScreen(ChallengeAllMemberDetailActivity.this, true, Integer.parseInt(details.getFSN()), Integer.parseInt(details.getFSSN()), "", details.getFAI(), false, details.getFAI());
                        }
                        finish();
                    }
                });

                mTabsView.getLayoutParams().height = 0;
                mTabsView.setLayoutParams(mTabsView.getLayoutParams());

                mMyPositionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getItem returns the stored fragment instance at mTab. setupFragmentPager
                        // only ever adds a LeaderboardListFragment, which is what makes this cast
                        // hold.
                        LeaderboardListFragment mFragment = (LeaderboardListFragment) ((FragmentStatePagerAdapter) mPager.getAdapter()).getItem(mTab);
                        mFragment.scrollList();
                    }
                });
            } else {
                mMyPositionView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * location holds x and y at indexes 0 and 1. The burst is shifted left by dpToPx(5) and up by
     * dpToPx(70). If those return 10 and 140, a point at (200, 800) places the view at (190, 660).
     */
    public void showAnimation(int[] location){
        if (!isClap) {
            int x = location[0];
            int y = location[1];

            x = x - CommonMethods.dpToPx(this,5);
            y = y - CommonMethods.dpToPx(this,70);
            cheersView.setY(y);
            cheersView.setX(x);
            cheersView.invalidate();
            cheersView.setVisibility(View.VISIBLE);

            LottieAnimationView lottieClap;
            lottieClap = findViewById(R.id.lottieClap);

            // Drives the Lottie progress from 0 to 1 over 500 ms by hand instead of playing the
            // animation, so its length matches the hide delay below.
            ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f).setDuration(500);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (float) animation.getAnimatedValue();
                    lottieClap.setProgress(progress);
                }

            });
            anim.start();
            // After 500 ms this hides the burst and clears isClap. isClap is set to true just
            // after posting, so it stays true for the whole burst.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cheersView.setVisibility(View.GONE);
                    isClap = false;
                }
            }, 500);
            isClap = true;
        }
    }

    public boolean isClaimClick;
    public String nodeUrl;

    /**
     * Only sets a flag. Nothing in this class clears it, so every resume after the first claim
     * rebuilds the pager.
     */
    public void claimClick(){
        isClaimClick = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isClaimClick) {
            node.setNode(nodeUrl);
            setupFragmentPager(mPager);
        }
    }

    public void FirstTimeDisplayMyPosition(ChallengeDetailLeaderboardV3Data data, int mLeaderboardType, String minKey,  int currPosition) {
        // Forwards only when the node's leaderboard type equals mLeaderboardType written in
        // decimal; for example, type 2 must match "2".
        if (node != null && node.getLeaderboardType().equalsIgnoreCase(String.valueOf(mLeaderboardType))) {
            displayMyPosition(data, mLeaderboardType, minKey, currPosition);
        }
    }
}
