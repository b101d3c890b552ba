/*
 * Shows one challenge: a coloured header, an insight card (an image or a web page), and a tabbed
 * leaderboard with a bar for the player's own position. onCreate takes the challenge id from the
 * intent and renders any cached FETCH_CHALLENGE_BY_ID response for that id through setData and
 * loadData. It then always requests fresh data. A successful reply is cached and rendered the same
 * way, and a failed one closes the screen. setData fills the views and builds mNodeList, which
 * setupFragmentPager turns into one LeaderboardListFragment per tab. The public methods
 * displayMyPosition, lastUpdatedTime, showLoading, showAnimation and claimClick draw into views
 * that inflateViews must have bound first.
 */
package com.galridex.challenges.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.challenges.fragments.LeaderboardListFragment;
import com.galridex.challenges.model.ChallengeDetailLeaderboardV3Data;
import com.galridex.challenges.model.ChallengeDetailV3Data;
import com.galridex.challenges.model.ChallengeDetailV3Response;
import com.galridex.challenges.model.ChallengesCardDetail;
import com.galridex.challenges.model.MyNode;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.social.leaderboard.model.LeaderboardConfig;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitDateTime;
import com.galridex.widgets.NonSwipableViewPager;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class ChallengesDetailsActivity extends AppCompatActivity implements View.OnTouchListener {
    /**
     * Whether the network request shows a blocking dialog; onCreate sets it to false whenever any
     * cached JSON exists, so a cached screen refreshes silently.
     */
    public boolean showProgressBar = true;
    public TextView lastUpdatedTime;
    /**
     * Id from the intent extra "challengeId"; it is the cache key, the request parameter, and is
     * parsed with Integer.parseInt for the Join analytics event, so it must hold digits there.
     */
    public String challengeId = "";

    public View claimLayout, claimedLayout;
    public LinearLayout clapLayout;
    public View mergedLayout;
    public View dateLayout, descriptionLayout;
    public View mTabsView;
    public Toolbar toolbar;
    public ImageView participantsIcon;
    /**
     * Index of the currently selected leaderboard tab, written by the tab listener;
     * displayMyPosition ignores calls for any other tab index.
     */
    public int mTab;
    public Typeface regularTypeface;
    public Typeface mediumTypeface;
    /**
     * Gate for calling populateLeaderboard on tab selection; the listener only re-assigns true
     * when it is already true, so the value must be set to true from outside for that call to
     * happen.
     */
    public boolean firstTimeLoadDone;

    public View cheersView;

    public AppBarLayout appBar;

    /**
     * Set when network data arrives after a cached render; setData then skips reloading the
     * WebView URL and replacing its WebViewClient, so the page loaded from cache is kept.
     */
    public boolean firstTimeDataLoaded;
    /**
     * True once cached data was rendered in onCreate; the network callback reads it to decide
     * whether this is a second render.
     */
    public boolean isFromCache;
    public TextView challengeJoinedCount;

    public enum State {
        COLLAPSED,
        IDLE,
        EXPANDED
    }

    public NonSwipableViewPager mPager;
    public Context mContext;

    public TextView tvRank;
    public TextView tvScore;
    public TextView tvName;
    public TextView tvClapCount;
    public TextView claimTextView;

    public ImageView ivClap;

    public ImageView ivRank;
    public ImageView ivProfile;
    public ImageView badges;
    /**
     * Set by claimClick; while it is true, every onResume refetches the challenge so the claim
     * state shown is refreshed.
     */
    public boolean isClaimClick;
    /**
     * Guards showAnimation: true for the 500 ms the cheers animation runs, so taps during that
     * window do not restart it.
     */
    public boolean isClap;
    /**
     * Holds LeaderboardConfig.Node objects, one per tab, in the same order as
     * myChallenges.getNodes(); setData rebuilds it on every render.
     */
    public ArrayList mNodeList;
    public View mMyPositionView;
    public View mLoadingView;
    public TabLayout mTabLayout;

    public RelativeLayout imgBanner;
    public ImageView sponsorLogo;
    public TextView challengeTitle;
    public TextView challengeDescription, cardViewAll;
    public TextView challengeDurationText;
    public TextView leaderBoardHeaderText;
    public TextView buttonProperty;
    public ImageView cardiewImage, challengeInfo;
    public WebView webView;
    /**
     * Despite its name this is a flag, not a duration: true while a delayed navigation from a
     * WebView touch is pending, so extra touch events in that 500 ms do not queue more
     * navigations.
     */
    public boolean MAX_TOUCH_DURATION = false;

    public View cardViewLayout;

    /**
     * Latest challenge data, from cache or network; the click listeners read this field when
     * clicked, so they act on the most recent render.
     */
    public ChallengeDetailV3Data myChallenges;

    @Override
    public void onCreate(Bundle savedInstancedState) {
        super.onCreate(savedInstancedState);
        setContentView(R.layout.activity_challenges);
        mContext = this;
        // Views must be bound before the cached render below, because setData writes into them
        // straight away.
        inflateViews();
        regularTypeface = ResourcesCompat.getFont(this, R.font.opensans_regular);
        mediumTypeface = ResourcesCompat.getFont(this, R.font.opensans_medium);

        if (getIntent() != null && getIntent().hasExtra("challengeId")) {
            challengeId = getIntent().getStringExtra("challengeId");

            // A cached response lets the screen render at once; the network request below still
            // runs in every case where the extra is present.
            String json = CacheUtil.retrieve(REQUEST.FETCH_CHALLENGE_BY_ID, challengeId);
            if (!TextUtils.isEmpty(json)) {
                ChallengeDetailV3Response contestResponse = CacheUtil.getGson().fromJson(json, ChallengeDetailV3Response.class);
                // Only a code of 200 is rendered; a cache entry with any other code is skipped but
                // still counts as present, so showProgressBar becomes false and the refresh runs
                // without a dialog.
                if (contestResponse != null && contestResponse.getCode() == 200) {
                    myChallenges = contestResponse.getData();
                    isFromCache = true;
                    setData(myChallenges);
                    loadData();
                }

                showProgressBar = false;
            } else {
                showProgressBar = true;
            }
            fetchChallengeById(mContext, challengeId, showProgressBar);
        }

        // The toolbar is set up here even when no challenge id was passed, so the back arrow
        // always finishes the screen through onBackPressed.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Social_Challenge_Detail", challengeId, "Challenge"));

    }


    /**
     * Requests the challenge with the id as the "challengeId" query parameter. On a 200 reply it
     * caches the response as DYNAMIC data, renders it, and rebuilds the pager. On failure it
     * finishes the activity. The dialog is shown and dismissed only when showProgressBar is true.
     */
    public final void fetchChallengeById(Context context, String id, boolean showProgressBar) {
        PleaseWaitDialog progressDialog = new PleaseWaitDialog(this, getResources().getString(R.string.msg_please_wait));
        if (showProgressBar) {
            progressDialog.show();
        }
        NetworkManager manager = NetworkManager.getInstance();
        Map<String, Object> queryMap = manager.getRequestQueryMap();
        queryMap.put("challengeId", id);
        manager.request(context.getApplicationContext(), queryMap, REQUEST.FETCH_CHALLENGE_BY_ID, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                switch (request) {
                    case FETCH_CHALLENGE_BY_ID:
                        // The reply can arrive after the user leaves; views are only touched while
                        // the activity is neither finishing nor destroyed.
                        if (mContext != null && !ChallengesDetailsActivity.this.isFinishing() && !ChallengesDetailsActivity.this.isDestroyed()) {
                            ChallengeDetailV3Response contestResponse = (ChallengeDetailV3Response) response.body();
                            if (contestResponse != null && contestResponse.getCode() == 200) {
                                CacheAPI api = new CacheAPI(request, id, CacheUtil.TYPE.DYNAMIC, contestResponse);
                                CacheUtil.cache(api);
                                myChallenges = contestResponse.getData();
                                // On a second render after a cached one, this flag makes setData
                                // keep the existing WebView page and client instead of reloading
                                // them.
                                if (isFromCache) firstTimeDataLoaded = true;
                                setData(myChallenges);
                                loadData();
                            }
                            if(showProgressBar)
                                progressDialog.dismiss();
                        }
                        break;
                }
            }

            @Override
            public void onFailure(REQUEST requestType, Response response) {
                switch (requestType) {
                    case FETCH_CHALLENGE_BY_ID:
                        if (mContext != null && !ChallengesDetailsActivity.this.isFinishing() && !ChallengesDetailsActivity.this.isDestroyed()) {
                            if (showProgressBar)
                                progressDialog.dismiss();
                            ChallengesDetailsActivity.this.finish();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Fills the "my position" bar for the tab at tabPosition, but only when that tab is the
     * selected one (mTab). The player's node is copied into a MyNode through a Gson to-JSON and
     * from-JSON round trip. Any exception during the copy leaves it null and hides the bar. The
     * rank string decides the layout: "0", "1" or "2" hide the score, rank and merged layout. Any
     * other rank shows the rank text or rank image, then chooses claim, claimed or clap controls.
     */
    public void displayMyPosition(ChallengeDetailLeaderboardV3Data response, int leaderboardType, String rank, int tabPosition) {
        if (tabPosition == mTab) {
            MyNode playerData = null;

            // The round trip converts whatever type getMyNode returns into a MyNode with matching
            // JSON field names; fields that do not match are lost.
            try {
                Gson gson = new Gson();
                String mineNodeJson = gson.toJson(response.getMyNode());
                playerData = gson.fromJson(mineNodeJson, MyNode.class);
            } catch (Exception e) {
            }

            if (playerData != null) {
                if (TextUtils.isEmpty(playerData.getProfileBadge())) {
                    badges.setVisibility(View.GONE);
                } else {
                    badges.setVisibility(View.VISIBLE);
                    ImagesUtils.getImage(mContext.getApplicationContext(), playerData.getProfileBadge(), badges);
                }
                ImagesUtils.getCircularImage2(mContext.getApplicationContext(), playerData.getImage(), ivProfile);
                ivProfile.setBackgroundResource(R.drawable.bg_profile_light);

                mMyPositionView.setVisibility(View.VISIBLE);

                mMyPositionView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dodger_blue));
                ivClap.setImageResource(R.drawable.clapped);
                ivClap.setAlpha(0.5f);

                tvClapCount.setText(playerData.getClapCount() + "");
                tvName.setTextColor(ContextCompat.getColor(mContext, R.color.snow));
                tvClapCount.setTextColor(ContextCompat.getColor(mContext, R.color.snow));
                tvName.setText(playerData.getName());
                tvScore.setTextColor(ContextCompat.getColor(mContext, R.color.snow));
                tvScore.setText(playerData.getScore());

                if (playerData.getClaimDetails() != null)
                    claimTextView.setText(playerData.getClaimDetails().getText());

                // These three rank strings hide the rank and score entirely, whatever the player's
                // claim or clap state.
                if (rank.equalsIgnoreCase("0") || rank.equalsIgnoreCase("1") || rank.equalsIgnoreCase("2")) {
                    mergedLayout.setVisibility(View.GONE);
                    tvScore.setVisibility(View.GONE);
                    tvRank.setVisibility(View.INVISIBLE);
                    ivRank.setVisibility(View.INVISIBLE);
                } else {
                    if (TextUtils.isEmpty(playerData.getRankImage())) {
                        tvRank.setVisibility(View.VISIBLE);
                        ivRank.setVisibility(View.GONE);
                        tvRank.setText(playerData.getRank());
                    } else {
                        tvRank.setVisibility(View.GONE);
                        ivRank.setVisibility(View.VISIBLE);
                        ImagesUtils.getImage(mContext.getApplicationContext(), playerData.getRankImage(), ivRank);
                    }

                    // Long ranks get a smaller font: "105" has three characters and gets 10 sp,
                    // while "42" keeps 14 sp. A null rank would throw here.
                    if (playerData.getRank().length() > 2) {
                        tvRank.setTextSize(10);
                    } else {
                        tvRank.setTextSize(14);
                    }
                    tvScore.setVisibility(View.VISIBLE);
                    // With claps shown, a "claim" or "claimed" text takes the place of the clap
                    // control. With claps hidden, the merged layout is only shown when there is a
                    // claim state to display.
                    if (response.getShowClap()) {
                        mergedLayout.setVisibility(View.VISIBLE);
                        if (playerData.getClaimDetails() != null) {
                            // The claim text is compared case-insensitively; any text other than
                            // "claim" or "claimed" falls to the last branch. A null text would
                            // throw.
                            if (playerData.getClaimDetails().getText().equalsIgnoreCase("claim")) {
                                claimedLayout.setVisibility(View.GONE);
                                claimLayout.setVisibility(View.VISIBLE);
                                clapLayout.setVisibility(View.GONE);
                            } else if (playerData.getClaimDetails().getText().equalsIgnoreCase("claimed")) {
                                claimedLayout.setVisibility(View.VISIBLE);
                                claimLayout.setVisibility(View.VISIBLE);
                                clapLayout.setVisibility(View.GONE);
                            } else {
                                claimedLayout.setVisibility(View.GONE);
                                claimLayout.setVisibility(View.GONE);
                                clapLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            claimedLayout.setVisibility(View.GONE);
                            claimLayout.setVisibility(View.GONE);
                            clapLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        clapLayout.setVisibility(View.GONE);
                        if (playerData.getClaimDetails() != null) {
                            if (playerData.getClaimDetails().getText().equalsIgnoreCase("claim")) {
                                claimedLayout.setVisibility(View.GONE);
                                claimLayout.setVisibility(View.VISIBLE);
                                clapLayout.setVisibility(View.GONE);
                                mergedLayout.setVisibility(View.VISIBLE);
                            } else if (playerData.getClaimDetails().getText().equalsIgnoreCase("claimed")) {
                                claimedLayout.setVisibility(View.VISIBLE);
                                claimLayout.setVisibility(View.VISIBLE);
                                mergedLayout.setVisibility(View.VISIBLE);
                            } else {
                                claimedLayout.setVisibility(View.GONE);
                                claimLayout.setVisibility(View.GONE);
                                mergedLayout.setVisibility(View.GONE);
                            }
                        } else {
                            claimedLayout.setVisibility(View.GONE);
                            claimLayout.setVisibility(View.GONE);
                            mergedLayout.setVisibility(View.GONE);
                        }
                    }
                }


                tvRank.setTextColor(ContextCompat.getColor(mContext, R.color.snow));

                // The rank text is set again after the branches above, so even when the rank image
                // is shown, tvRank holds the current rank.
                tvRank.setText(playerData.getRank());

                // Anonymous listeners need an effectively final variable, hence this copy of the
                // local.
                MyNode finalPlayerData1 = playerData;
                claimLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ChallengesCardDetail cardDetail = finalPlayerData1.getClaimDetails();
                        // Only navigation type "3" opens another screen; FSN and FSSN must be
                        // integer strings for parseInt. The activity finishes after the click
                        // whether or not it navigated.
                        if (cardDetail.getNavigationType().equalsIgnoreCase("3"))
                            AppNavigation.getAppNavigationScreen(ChallengesDetailsActivity.this, true, Integer.parseInt(cardDetail.getFSN()), Integer.parseInt(cardDetail.getFSSN()), "", cardDetail.getFAI(), false, cardDetail.getFAI());
                        finish();
                    }
                });

                mMyPositionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Collapsing the app bar first gives the list room before the selected
                        // tab's fragment scrolls; getItem returns the adapter's stored fragment,
                        // so the call reaches that tab's instance.
                        appBar.setExpanded(false);
                        LeaderboardListFragment fragment = (LeaderboardListFragment) (((FragmentStatePagerAdapter) mPager.getAdapter()).getItem(mTab));
                        fragment.scrollList();
                    }
                });

            } else {
                mMyPositionView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Renders myChallenges into the header, the insight card and the button, and rebuilds
     * mNodeList for the pager. It expects at least one node, an insight detail with a card detail,
     * and a background colour that Color.parseColor accepts (such as "#RRGGBB"). Otherwise it
     * throws.
     */
    public final void setData(ChallengeDetailV3Data myChallenges) {
        // The icon follows only the first node's leaderboard type: "3" shows a building, and any
        // other value shows users.
        if (myChallenges.getNodes().get(0).getLeaderboardType().equalsIgnoreCase("3"))
            participantsIcon.setImageResource(R.drawable.building);
        else
            participantsIcon.setImageResource(R.drawable.users);


        getWindow().setStatusBarColor(Color.parseColor(myChallenges.getChallengeBackgroundColor()));
        toolbar.setBackgroundColor(Color.parseColor(myChallenges.getChallengeBackgroundColor()));

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(myChallenges.getChallengeBackgroundColor()));
        gradientDrawable.setCornerRadius(10);
        // Eight values are four corners, each an x and y radius of 15 px; setCornerRadii overrides
        // the setCornerRadius call above, so every corner gets 15.
        gradientDrawable.setCornerRadii(new float[]{15, 15, 15, 15, 15, 15, 15, 15});
        imgBanner.setBackground(gradientDrawable);
        if (!TextUtils.isEmpty(myChallenges.getSponsorLogo()))
            Glide.with(this).load(myChallenges.getSponsorLogo()).dontAnimate().into(sponsorLogo);
        if (!TextUtils.isEmpty(myChallenges.getChallengeTitle()))
            challengeTitle.setText(myChallenges.getChallengeTitle());
        if (!TextUtils.isEmpty(myChallenges.getChallengeDescription()))
            challengeDescription.setText(myChallenges.getChallengeDescription());
        if (!TextUtils.isEmpty(myChallenges.getChallengeDurationText())) {
            challengeDurationText.setText(myChallenges.getChallengeDurationText());
            dateLayout.setVisibility(View.VISIBLE);
        } else {
            dateLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(myChallenges.getChallengeJoinedCount())) {
            challengeJoinedCount.setText(myChallenges.getChallengeJoinedCount());
            descriptionLayout.setVisibility(View.VISIBLE);
        } else {
            descriptionLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(myChallenges.getLeaderboardHeaderText()))
            leaderBoardHeaderText.setText(myChallenges.getLeaderboardHeaderText());

        // The button is shown only when it has text. The translucent styling applies only when the
        // navigation type is not "3"; for type "3" a click listener is attached further down
        // instead.
        if (myChallenges.getButtonProperty() != null && !TextUtils.isEmpty(myChallenges.getButtonProperty().getText())) {
            buttonProperty.setText(myChallenges.getButtonProperty().getText());
            buttonProperty.setVisibility(View.VISIBLE);
            if (!myChallenges.getButtonProperty().getNavigationType().equalsIgnoreCase("3"))
                setButtonProperty(buttonProperty);
        } else {
            buttonProperty.setVisibility(View.GONE);
        }

        // Nodes are serialized and parsed back one by one into LeaderboardConfig.Node, so the
        // pager gets its own objects built from matching JSON field names.
        JsonArray nodeaArray = JsonParser.parseString(new Gson().toJson(myChallenges.getNodes())).getAsJsonArray();
        mNodeList = new ArrayList<LeaderboardConfig.Node>();
        for (JsonElement node : nodeaArray) {
            LeaderboardConfig.Node node1 = new Gson().fromJson(node, LeaderboardConfig.Node.class);
            mNodeList.add(node1);
        }
        // myNodes are copied across by index, which relies on the parsed list having the same
        // order and count as getNodes().
        for (int i = 0; i < mNodeList.size(); i++) {
            ((LeaderboardConfig.Node) mNodeList.get(i)).setMyNodes(myChallenges.getNodes().get(i).getMyNodes());
        }

        // An "image" card is loaded as a bitmap and shown at wrap_content height. Any other card
        // type is loaded in the WebView. Both paths hide the loading view once content is ready.
        if (myChallenges.getInsightDetail().getCardType().equalsIgnoreCase("image")) {
            cardiewImage.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            Glide.with(mContext).load(myChallenges.getInsightDetail().getUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    ViewGroup.LayoutParams params = cardiewImage.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cardiewImage.setLayoutParams(params);
                    cardiewImage.requestLayout();
                    cardiewImage.setImageBitmap(resource);
                    showLoading(false);
                }
            });
        } else {
            cardiewImage.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // Scale 1 with overview mode and wide viewport makes the page fit the WebView's width.
            webView.setInitialScale(1);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            // On a second render after a cached one the page is not reloaded; only the first
            // render loads the URL.
            if (!firstTimeDataLoaded)
                webView.loadUrl(myChallenges.getInsightDetail().getUrl());
        }
        if (!TextUtils.isEmpty(myChallenges.getInsightDetail().getCardDetail().getText()))
            cardViewAll.setText(myChallenges.getInsightDetail().getCardDetail().getText());
        if (!firstTimeDataLoaded) {
            // The client is installed once, on the first render. Every link is loaded inside the
            // WebView, and onPageFinished resizes the view to its content and hides the loading
            // view.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    ViewGroup.LayoutParams params = webView.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    webView.setLayoutParams(params);
                    webView.requestLayout();
                    showLoading(false);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                }
            });
        }

        // Tapping the image card opens the screen given by the card detail, but only for
        // navigation type "3".
        cardiewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ChallengesCardDetail cardDetail = myChallenges.getInsightDetail().getCardDetail();
                if (cardDetail.getNavigationType().equalsIgnoreCase("3"))
                    AppNavigation.getAppNavigationScreen(ChallengesDetailsActivity.this, true, Integer.parseInt(cardDetail.getFSN()), Integer.parseInt(cardDetail.getFSSN()), "", cardDetail.getFAI(), false, cardDetail.getFAI());
            }
        });

        // The info icon and the toolbar below open the same "how it works" target when its
        // navigation type is "3".
        challengeInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ChallengesCardDetail howItWorks = myChallenges.getHowItWorksDetails();
                if (howItWorks.getNavigationType().equalsIgnoreCase("3"))
                    AppNavigation.getAppNavigationScreen(ChallengesDetailsActivity.this, true, Integer.parseInt(howItWorks.getFSN()), Integer.parseInt(howItWorks.getFSSN()), "", howItWorks.getFAI(), false, howItWorks.getFAI());

            }
        });


        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ChallengesCardDetail howItWorks = myChallenges.getHowItWorksDetails();
                if (howItWorks.getNavigationType().equalsIgnoreCase("3"))
                    AppNavigation.getAppNavigationScreen(ChallengesDetailsActivity.this, true, Integer.parseInt(howItWorks.getFSN()), Integer.parseInt(howItWorks.getFSSN()), "", howItWorks.getFAI(), false, howItWorks.getFAI());

            }
        });


        // WebView touches go to onTouch, which turns a touch on the web card into the same
        // navigation as an image card tap.
        webView.setOnTouchListener(this);


        // Only a type "3" button gets a listener. It logs a "Join" analytics event, which parses
        // challengeId as an int, then navigates. Any other type clears the listener, so a button
        // left over from an earlier render does nothing.
        if (myChallenges.getButtonProperty() != null && !TextUtils.isEmpty(myChallenges.getButtonProperty().getNavigationType()) && myChallenges.getButtonProperty().getNavigationType().equalsIgnoreCase("3")) {
            buttonProperty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(ChallengesDetailsActivity.this, 0, "Challenges", ClevertapFirebaseAnalyticsUtils.getArenaEventHashMap("Challenge", Integer.parseInt(challengeId), 0, "", "Join", CommonSharedPreferences.getAppStartFromValue(ChallengesDetailsActivity.this, "app_start_from")));
                    ChallengesCardDetail button = myChallenges.getButtonProperty();
                    if (button.getNavigationType().equalsIgnoreCase("3"))
                        AppNavigation.getAppNavigationScreen(ChallengesDetailsActivity.this, true, Integer.parseInt(button.getFSN()), Integer.parseInt(button.getFSSN()), "", button.getFAI(), false, button.getFAI());
                }
            });
        } else {
            buttonProperty.setOnClickListener(null);
        }
    }

    /**
     * Gives the button a translucent white rounded background and text in the challenge's
     * background colour; it reads myChallenges, so that field must be set before calling.
     */
    public final void setButtonProperty(TextView buttonProperty) {
        GradientDrawable gradientDrawable = new GradientDrawable();

        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor("#55ffffff"));
        gradientDrawable.setCornerRadius(4);
        gradientDrawable.setCornerRadii(new float[]{15, 15, 15, 15, 15, 15, 15, 15});
        buttonProperty.setBackground(gradientDrawable);
        // The text colour comes from the challenge, so it matches the header behind the button.
        buttonProperty.setTextColor(Color.parseColor(myChallenges.getChallengeBackgroundColor()));

    }

    /**
     * The first touch event schedules navigation 500 ms later; later events are ignored until the
     * flag clears. For example, a scroll gesture that sends many move events still navigates only
     * once.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (!MAX_TOUCH_DURATION) {
            MAX_TOUCH_DURATION = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChallengesCardDetail cardDetail = myChallenges.getInsightDetail().getCardDetail();
                    if (cardDetail.getNavigationType().equalsIgnoreCase("3"))
                        AppNavigation.getAppNavigationScreen(ChallengesDetailsActivity.this, true, Integer.parseInt(cardDetail.getFSN()), Integer.parseInt(cardDetail.getFSSN()), "", cardDetail.getFAI(), false, cardDetail.getFAI());
                    MAX_TOUCH_DURATION = false;
                }
            }, 500);
        }

        // Returning false leaves the event to the WebView, so scrolling and page interaction keep
        // working.
        return false;
    }

    /**
     * Plays the clap animation above a point: location[0] and location[1] are screen coordinates,
     * and the cheers view is placed 5 dp left of and 70 dp above them. While a play is running
     * (isClap), calls do nothing.
     */
    public void showAnimation(int[] location) {
        if (!isClap) {
            int parentX = location[0];
            int parentY = location[1];
            int x = parentX - CommonMethods.dpToPx(this, 5);
            int y = parentY - CommonMethods.dpToPx(this, 70);

            cheersView.setY(y);
            cheersView.setX(x);
            cheersView.invalidate();
            cheersView.setVisibility(View.VISIBLE);


            LottieAnimationView lottieClap = findViewById(R.id.lottieClap);
            // The animator drives the Lottie view's progress from 0 to 1 over 500 ms instead of
            // playing it on its own clock.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(500);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    lottieClap.setProgress((float) animation.getAnimatedValue());
                }
            });
            valueAnimator.start();

            // After the same 500 ms the view is hidden and the guard is released, ready for the
            // next clap.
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

    /**
     * Binds every view field from R.layout.activity_challenges; it must run after setContentView
     * and before any method that writes to these fields.
     */
    public final void inflateViews() {
        lastUpdatedTime = findViewById(R.id.lastUpdatedTime);
        participantsIcon = findViewById(R.id.participantsIcon);

        mLoadingView = findViewById(R.id.view_loading);
        imgBanner = findViewById(R.id.imgBanner);
        dateLayout = findViewById(R.id.dateLayout);
        cardViewLayout = findViewById(R.id.cardViewLayout);
        descriptionLayout = findViewById(R.id.descriptionLayout);

        cheersView = findViewById(R.id.cheersView);
        appBar = findViewById(R.id.appBar);

        claimLayout = findViewById(R.id.claimLayout);
        claimedLayout = findViewById(R.id.claimedLayout);
        sponsorLogo = findViewById(R.id.sponsorLogo);
        challengeTitle = findViewById(R.id.challengeTitle);
        challengeDescription = findViewById(R.id.challengeDescription);
        challengeDurationText = findViewById(R.id.challengeDurationText);
        challengeJoinedCount = findViewById(R.id.challengeJoinedCount);
        leaderBoardHeaderText = findViewById(R.id.leaderBoardHeaderText);
        buttonProperty = findViewById(R.id.buttonProperty);

        mTabsView = findViewById(R.id.view_tab_bar);
        mPager = findViewById(R.id.pager_frags);
        mTabLayout = findViewById(R.id.tabs);
        challengeInfo = findViewById(R.id.challengeInfo);
        toolbar = findViewById(R.id.toolbar);
        cardiewImage = findViewById(R.id.card_view_image);
        mMyPositionView = findViewById(R.id.layout_my_position);

        clapLayout = findViewById(R.id.clapLayout);
        mergedLayout = findViewById(R.id.mergedLayout);
        tvRank = findViewById(R.id.tvRank);
        ivRank = findViewById(R.id.ivRank);
        tvScore = findViewById(R.id.tvScore);
        tvName = findViewById(R.id.tvName);
        tvClapCount = findViewById(R.id.tvClapCount);
        claimTextView = findViewById(R.id.claimTextView);
        ivProfile = findViewById(R.id.ivProfile);
        badges = findViewById(R.id.badges);
        ivClap = findViewById(R.id.ivClap);

        webView = findViewById(R.id.webView);
        cardViewAll = findViewById(R.id.cardViewAll);

    }

    /**
     * Rebuilds the leaderboard pager from mNodeList and re-applies the toolbar setup; it runs
     * after each successful render.
     */
    public final void loadData() {
        setupFragmentPager(mPager);
        initListeners();
    }


    public final void initListeners() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    /**
     * The screen always returns RESULT_OK, whether closed by the back key or the toolbar arrow.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Creates one LeaderboardListFragment per node, passing the node, tips data, challenge id and
     * state, and the tab position as arguments. It then attaches the adapter and tab listener and
     * selects the first tab. When mNodeList is null or empty nothing is built and any earlier
     * pager stays.
     */
    public final void setupFragmentPager(NonSwipableViewPager viewPager) {

        if (mNodeList != null && mNodeList.size() > 0) {
            LeaderboardFragmentAdapter adapter = new LeaderboardFragmentAdapter(getSupportFragmentManager());

            for (int i = 0; i < mNodeList.size(); i++) {
                LeaderboardConfig.Node node = (LeaderboardConfig.Node) mNodeList.get(i);
                Bundle bundle = new Bundle();
                bundle.putSerializable("node", node);
                bundle.putParcelable("tipsData", myChallenges.getTipsData());
                bundle.putString("challengeId", myChallenges.getChallengeId());
                bundle.putString("challengeState", myChallenges.getChallengeState());
                // "position" lets each fragment report which tab it belongs to, for comparison
                // with mTab.
                bundle.putInt("position", i);
                Fragment fragment = new LeaderboardListFragment();
                fragment.setArguments(bundle);
                adapter.addFragment(fragment, node.getTitle());
            }

            // Tabs are linked before the adapter is set and before the font is applied to the tab
            // views.
            mTabLayout.setupWithViewPager(viewPager);
            mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            viewPager.setOffscreenPageLimit(0);
            viewPager.setAdapter(adapter);
            CommonMethods.applyFontedTab(this, viewPager, mTabLayout);

            TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The selected index is saved first, because displayMyPosition compares
                    // against mTab and updateMyPostion below may call back into it.
                    mTab = tab.getPosition();

                    // The selected tab gets the medium font and onTabUnselected restores the
                    // regular one, so only one tab looks bold.
                    if (tab.getCustomView() != null)
                        ((TextView) tab.getCustomView()).setTypeface(mediumTypeface);


                    if (firstTimeLoadDone) {
                        firstTimeLoadDone = true;
                        LeaderboardListFragment fragment = (LeaderboardListFragment) (((FragmentStatePagerAdapter) mPager.getAdapter()).getItem(tab.getPosition()));
                        fragment.populateLeaderboard();
                    }
                    LeaderboardListFragment f = (LeaderboardListFragment) (((FragmentStatePagerAdapter) mPager.getAdapter()).getItem(tab.getPosition()));
                    f.updateMyPostion();
                }

                // Reselection does the same as selection; selecting the first tab below may arrive
                // here when that tab is already selected, so both paths update the position bar.
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    mTab = tab.getPosition();
                    if (firstTimeLoadDone) {
                        firstTimeLoadDone = true;
                        LeaderboardListFragment fragment = (LeaderboardListFragment) (((FragmentStatePagerAdapter) mPager.getAdapter()).getItem(tab.getPosition()));
                        fragment.populateLeaderboard();
                    }
                    LeaderboardListFragment f = (LeaderboardListFragment) (((FragmentStatePagerAdapter) mPager.getAdapter()).getItem(tab.getPosition()));
                    f.updateMyPostion();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null)
                        ((TextView) tab.getCustomView()).setTypeface(regularTypeface);
                }
            };
            mTabLayout.addOnTabSelectedListener(onTabSelectedListener);

            // mNodeList is non-empty inside this block, so this always selects the first tab and
            // triggers the listener for it.
            if (-1 < mNodeList.size())
                mTabLayout.getTabAt(0).select();

            // Hide the tabs when the active challenge has just one Leaderboard
            if (mNodeList.size() < 2) {
                // Height 0 removes the tab bar's space.
                ViewGroup.LayoutParams params = mTabsView.getLayoutParams();
                params.height = 0;
                mTabsView.setLayoutParams(params);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The negative margin pulls the pager 15 px up into the space left by the hidden
                // tabs.
                params1.topMargin = -15;
                mPager.setLayoutParams(params1);
            }
        }
    }

    /**
     * Marks that a claim was started so that the next onResume reloads the challenge.
     */
    public void claimClick() {
        isClaimClick = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The refetch uses the current showProgressBar, which is false when the screen first
        // rendered from cache.
        if (isClaimClick) {
            fetchChallengeById(mContext, challengeId, showProgressBar);
        }
    }


    /**
     * Forwards to displayMyPosition only when the first node's leaderboard type equals the given
     * number as text; for example 3 matches "3". Otherwise nothing is shown.
     */
    public void FirstTimeDisplayMyPosition(ChallengeDetailLeaderboardV3Data response, int leaderboardType, String rank, int tabPosition) {
        if (mNodeList != null && mNodeList.size() >= 1 && ((LeaderboardConfig.Node) mNodeList.get(0)).getLeaderboardType().equalsIgnoreCase(String.valueOf(leaderboardType)))
            displayMyPosition(response, leaderboardType, rank, tabPosition);
    }

    public void lastUpdatedTime(String lastUpdatedTime, String lastCalculatedAt) {

        // The placeholder "[[updateTime]]" in the given text is replaced by lastCalculatedAt
        // formatted for display; text without the placeholder is shown unchanged.
        this.lastUpdatedTime.setText(lastUpdatedTime.replace("[[updateTime]]", UnitDateTime.getDisplayDateTimeForFeedCreatedTime(mContext, lastCalculatedAt, true, true)));
    }


    public final void showLoading(boolean isVisible) {
        // Calls can come from callbacks that finish after the screen has closed; the lifecycle
        // check stops writes to views that are no longer in use.
        if (mContext != null && !isFinishing() && !isDestroyed()) {
            // Without a network the loading view is not shown and a toast is shown instead;
            // hiding it always works.
            if (!isVisible || CommonMethods.isNetworkAvailable(mContext))
                mLoadingView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            else
                CommonMethods.shortToast(mContext, getString(R.string.no_Internet_connection));
        }
    }

    /**
     * Holds tab fragments and titles in two parallel lists that addFragment keeps in step, so
     * index i gives both the fragment and its tab title.
     */
    public static class LeaderboardFragmentAdapter extends FragmentStatePagerAdapter {

        public final List mFragmentList = new ArrayList<>();
        public final List mFragmentTitleList = new ArrayList<>();

        public LeaderboardFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the stored instance rather than a new one, so the activity's getItem calls reach
         * the same fragment object for a tab each time.
         */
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
