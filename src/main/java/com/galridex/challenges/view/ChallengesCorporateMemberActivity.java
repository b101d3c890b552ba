/*
 * Shows one corporate challenge: onCreate binds the views, reads challengeId and corporateId from
 * the launching intent and starts a network fetch behind a wait dialog. A successful response goes
 * through setData, which rebuilds the node list and fills the header, banner and sponsor logo, and
 * then through loadData, which builds one leaderboard tab per node and wires the collapsing app
 * bar and toolbar. setData must run before loadData because the pager is built from the node list
 * that setData fills. The public methods displayMyPosition, FirstTimeDisplayMyPosition,
 * showAnimation, claimClick and lastUpdatedTime update the "my position" bar, the clap animation
 * and the timestamp. A claimClick flag makes later resumes fetch the challenge again.
 */
package com.galridex.challenges.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.palette.graphics.Palette;

import com.airbnb.lottie.LottieAnimationView;
import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.galridex.challenges.fragments.LeaderboardListFragment;
import com.galridex.challenges.model.ChallengeDetailLeaderboardV3Data;
import com.galridex.challenges.model.ChallengeDetailV3Data;
import com.galridex.challenges.model.MyNode;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.social.leaderboard.model.FetchChallengeByIdResponse;
import com.galridex.social.leaderboard.model.LeaderboardConfig;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitDateTime;
import com.galridex.widgets.NonSwipableViewPager;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Screen state lives in public fields that the network callback, the pager and tab listeners and
 * the public display methods all read and write on the UI thread.
 */
public class ChallengesCorporateMemberActivity extends AppCompatActivity {
    public TabLayout mTabLayout;
    public View mTabsView;
    /**
     * Both ids come from intent extras and are reused unchanged whenever onResume fetches again.
     */
    public String mChallengeId;
    /**
     * Starts as an empty instance so the field is non-null before the first response, then is
     * replaced by each successful fetch.
     */
    public ChallengeDetailV3Data myChallenges;
    public Typeface regularTypeface, mediumTypeface;
    public TextView challengeDescription;
    public ImageView sponsorLogo, imgBanner, badges, ivRank, mIvMyProfile, ivClap;
    public AppBarLayout appBar;
    public Toolbar toolbar;
    /**
     * Raw list of LeaderboardConfig.Node, one per tab in tab order; it is null until setData first
     * runs and is rebuilt on every successful fetch.
     */
    public ArrayList mNodeList;
    public NonSwipableViewPager mPager;
    /**
     * toolBarColor is set only from the banner's palette and stays 0, a fully transparent colour
     * int, until a vibrant swatch is found; mTab is the position of the selected tab.
     */
    public int toolBarColor, mTab;
    public int statusBarColor;
    public TextView toolbarTitle, tv_rank, steps, distance, players, average, lastUpdatedTime, leaderBoardHeaderText, tvScore, tvRank, tvName, tvClapCount;
    public LinearLayout clapLayout;
    public CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * True for the 500 ms while the clap animation plays, so taps during that window are ignored.
     */
    public boolean isClap;
    /**
     * Parsed from the challenge state string; it keeps its previous value when the string is
     * empty.
     */
    public int state;
    public View mMyPositionView, cheersView;
    public Context mContext;
    /**
     * Set by claimClick and not cleared anywhere in this class, so once it is set every later
     * onResume fetches the challenge again.
     */
    public boolean isClaimClick;
    public String corporateId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenges_corporate_member_activity);
        mContext = this;
        challengeDescription = (TextView) findViewById(R.id.challengeDescription);
        sponsorLogo = (ImageView) findViewById(R.id.sponsorLogo);
        appBar = (AppBarLayout) findViewById(R.id.appBar);
        tv_rank = (TextView) findViewById(R.id.tv_rank);
        steps = (TextView) findViewById(R.id.steps);
        distance = (TextView) findViewById(R.id.distance);
        players = (TextView) findViewById(R.id.players);
        average = (TextView) findViewById(R.id.average);
        lastUpdatedTime = (TextView) findViewById(R.id.lastUpdatedTime);
        mTabsView = findViewById(R.id.view_tab_bar);
        mPager = (NonSwipableViewPager) findViewById(R.id.pager_frags);
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        imgBanner = (ImageView) findViewById(R.id.imgBanner);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        appBar = (AppBarLayout) findViewById(R.id.appBar);
        mMyPositionView = findViewById(R.id.layout_my_position);
        mIvMyProfile = (ImageView) findViewById(R.id.ivProfile);
        badges = (ImageView) findViewById(R.id.badges);
        tvClapCount = (TextView) findViewById(R.id.tvClapCount);
        ivClap = (ImageView) findViewById(R.id.ivClap);
        tvName = (TextView) findViewById(R.id.tvName);
        clapLayout = (LinearLayout) findViewById(R.id.clapLayout);
        tvRank = (TextView) findViewById(R.id.tvRank);
        ivRank = (ImageView) findViewById(R.id.ivRank);
        tvScore = (TextView) findViewById(R.id.tvScore);
        cheersView = findViewById(R.id.cheersView);
        leaderBoardHeaderText = (TextView) findViewById(R.id.leaderBoardHeaderText);
        regularTypeface = ResourcesCompat.getFont(this, R.font.opensans_regular);
        mediumTypeface = ResourcesCompat.getFont(this, R.font.opensans_medium);
        // Placeholder so code that reads myChallenges before the response arrives sees an object
        // instead of null.
        myChallenges = new ChallengeDetailV3Data();
        mChallengeId = getIntent().getStringExtra("challengeId");
        corporateId = getIntent().getStringExtra("corporateId");
        // Nothing but the bound views exists until this request answers; tabs, header text and
        // colours are all filled in from its callback.
        fetchChallengeById(mContext, mChallengeId, corporateId);
    }

    /**
     * Only the application context of the context argument is used, for the request; the dialog
     * and all view work use this activity directly.
     */
    public final void fetchChallengeById(Context context, String challengeId, String corporateId) {
        final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(this, getResources().getString(R.string.msg_please_wait));
        pleaseWaitDialog.show();

        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> queryMap = networkManager.getRequestQueryMap();
        queryMap.put("challengeId", challengeId);
        // Missing intent extras reach the query map as null values.
        queryMap.put("corporateId", corporateId);

        networkManager.request(context.getApplicationContext(), queryMap, REQUEST.FETCH_CORPORATE_DETAIL_BY_ID, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                switch (request) {
                    case FETCH_CORPORATE_DETAIL_BY_ID:
                        // The response can arrive after the user has left; this guard keeps a
                        // finishing or destroyed activity from touching its views.
                        if (mContext != null && !isFinishing() && !isDestroyed()) {
                            FetchChallengeByIdResponse fetchChallengeByIdResponse = (FetchChallengeByIdResponse) response.body();
                            // A null body or any code other than 200 leaves the screen as it was,
                            // and the dialog is still dismissed below.
                            if (fetchChallengeByIdResponse != null && fetchChallengeByIdResponse.getCode() == 200) {
                                myChallenges = fetchChallengeByIdResponse.getData();
                                // setData builds mNodeList, which setupFragmentPager inside
                                // loadData needs; swapping these two calls would leave the pager
                                // empty.
                                setData(myChallenges);
                                loadData();
                                tv_rank.setText(myChallenges.getCorporateDetail().getRank());
                                steps.setText(myChallenges.getCorporateDetail().getSteps());
                                distance.setText(myChallenges.getCorporateDetail().getDistance());
                                players.setText(myChallenges.getCorporateDetail().getPlayers());
                                average.setText(myChallenges.getCorporateDetail().getAverage());
                                // With no nodes, the toolbar and status bar start transparent and
                                // the title is hidden, matching the expanded look, since the
                                // header then cannot collapse.
                                if (myChallenges.getNodes().size() < 1) {
                                    toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    toolbarTitle.setVisibility(View.GONE);
                                    getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
                                }
                            }
                            // Dismissal happens only inside the lifecycle guard, so a response
                            // that arrives after destruction leaves the dialog alone.
                            pleaseWaitDialog.dismiss();
                        }
                        break;
                }
            }

            @Override
            public void onFailure(REQUEST requestType, Response response) {
                switch (requestType) {
                    case FETCH_CORPORATE_DETAIL_BY_ID:
                        if (mContext != null && !isFinishing() && !isDestroyed()) {
                            // A failed fetch closes the screen, because it has no content to show
                            // without the challenge data.
                            pleaseWaitDialog.dismiss();
                            finish();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Runs after every successful fetch, including ones started from onResume, so each run creates
     * a new adapter and adds another offset listener.
     */
    public final void loadData() {
        setupFragmentPager(mPager);
        initListeners();
    }

    public final void initListeners() {
        // Toolbar is transparent while expanded and tinted once fully collapsed
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Alpha is reset to fully opaque on every offset change.
                collapsingToolbarLayout.setAlpha(1.0f);
                // The offset is 0 when the app bar is fully expanded and grows more negative as it
                // scrolls up; for example, with a total scroll range of 400, an offset of -400
                // counts as collapsed and -200 falls into the middle branch.
                if (offset == 0) {
                    if (ChallengesDetailsActivity.State.EXPANDED != null) {
                        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                        toolbarTitle.setVisibility(View.GONE);
                        getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
                    }
                } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
                    if (ChallengesDetailsActivity.State.COLLAPSED != null) {
                        // If the palette found no vibrant swatch this colour is still 0, so the
                        // collapsed toolbar stays transparent.
                        toolbar.setBackgroundColor(toolBarColor);
                        toolbarTitle.setVisibility(View.VISIBLE);
                        getWindow().setStatusBarColor(statusBarColor);
                    }
                } else {
                    // While partly scrolled the toolbar is transparent, and the status bar keeps
                    // whatever colour it last had.
                    if (ChallengesDetailsActivity.State.IDLE != null) {
                        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                        toolbarTitle.setVisibility(View.GONE);
                    }
                }
            }
        });

        // getSupportActionBar is non-null only after setSupportActionBar, so the up-button flags
        // must follow this call.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's up arrow behaves like the system back button.
                onBackPressed();
            }
        });
    }

    /**
     * Returns early when there are no nodes, leaving the pager without an adapter; otherwise it
     * adds one LeaderboardListFragment per node, with the same position in the pager and in the
     * tabs.
     */
    public final void setupFragmentPager(NonSwipableViewPager viewPager) {
        if (null == mNodeList || mNodeList.size() <= 0) {
            return;
        }
        LeaderboardFragmentAdapter adapter = new LeaderboardFragmentAdapter(getSupportFragmentManager());
        for (Object n: mNodeList) {
            Bundle bundle = new Bundle();
            LeaderboardConfig.Node node=(LeaderboardConfig.Node) n;
            // Every fragment receives its own node plus the shared challenge id, state and tips
            // data through its arguments bundle.
            bundle.putSerializable("node", node);
            bundle.putString("challengeId", myChallenges.getChallengeId());
            bundle.putString("challengeState", myChallenges.getChallengeState());
            bundle.putParcelable("tipsData", myChallenges.getTipsData());
            Fragment fragment = new LeaderboardListFragment();
            fragment.setArguments(bundle);
            adapter.addFragment(fragment, node.getTitle());

        }

        mTabLayout.setupWithViewPager(viewPager);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Keeps every page alive; for example, with 3 nodes the limit is 2, and with 1 node the
        // value 0 is raised by ViewPager to its minimum of 1.
        viewPager.setOffscreenPageLimit(mNodeList.size()-1);
        viewPager.setAdapter(adapter);
        CommonMethods.applyFontedTab(this, viewPager, mTabLayout);

        TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Recording the position here lets displayMyPosition ignore updates from fragments
                // that are not on screen.
                mTab = tab.getPosition();
                if (tab.getCustomView() != null) {
                    TextView textView = (TextView) tab.getCustomView();
                    textView.setTypeface(mediumTypeface);
                }
                // instantiateItem returns the fragment the pager already holds for this position,
                // including one restored after recreation.
                LeaderboardListFragment fragment = (LeaderboardListFragment) ((FragmentStatePagerAdapter) mPager.getAdapter()).instantiateItem(mPager, tab.getPosition());
                // Asks the newly shown fragment to push its own data into the shared "my position"
                // bar.
                fragment.updateMyPostion();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView textView = (TextView) tab.getCustomView();
                    textView.setTypeface(regularTypeface);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                mTab = tab.getPosition();
                // getItem returns the instance stored in this adapter's list rather than looking
                // up the fragment the pager holds, unlike the selected case above.
                LeaderboardListFragment fragment = (LeaderboardListFragment) ((FragmentStatePagerAdapter) mPager.getAdapter()).getItem(tab.getPosition());
                fragment.populateLeaderboard();
                fragment.updateMyPostion();
            }
        };
        mTabLayout.addOnTabSelectedListener(listener);
        // The first tab always exists here, because an empty node list returned early.
        final TabLayout.Tab tab3 = mTabLayout.getTabAt(0);
        // The size check is always true at this point. The pager setup normally has tab 0 selected
        // already, so select() reaches onTabReselected, which makes the first fragment populate
        // its list.
        if (-1 < mNodeList.size()) {
            tab3.select();
        }
        // With a single tab the bar is shrunk to zero height instead of being removed, so the
        // layout around it keeps its structure.
        if (mNodeList.size() < 2) {
            ViewGroup.LayoutParams layoutParams = mTabsView.getLayoutParams();
            layoutParams.height = 0;
            mTabsView.setLayoutParams(layoutParams);
        }
    }


    /**
     * Fragments and titles are kept in two parallel lists whose index is the page position;
     * addFragment is the only method that adds to them, one entry to each list.
     */
    public static class LeaderboardFragmentAdapter extends FragmentStatePagerAdapter {
        public final List mFragmentList = new ArrayList();
        public final List mFragmentTitleList = new ArrayList();

        public LeaderboardFragmentAdapter(FragmentManager manager) {
            super(manager);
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

    /**
     * Rebuilds mNodeList from the challenge's nodes, copying title, node, cheers, metadata node,
     * fetch type and leaderboard type into fresh LeaderboardConfig.Node objects; it then fills the
     * header, banner and sponsor logo.
     */
    public final void setData(ChallengeDetailV3Data challengeData) {
        mNodeList = new ArrayList<>();
        try {
            JSONArray nodeArray = new JSONArray(challengeData.getNodes());
            for (int j = 0; j < nodeArray.length(); j++) {
                JSONObject jObject = nodeArray.getJSONObject(j);
                LeaderboardConfig.Node node=new LeaderboardConfig.Node();
                // optString returns an empty string for missing keys, so absent fields become ""
                // rather than null.
                node.setTitle(jObject.optString("title"));
                node.setNode(jObject.optString("node"));
                node.setCheers(jObject.optString("cheers"));
                node.setMetaDataNode(jObject.optString("metaDataNode"));

                JSONArray mMyNodes = jObject.optJSONArray("MyNodes");
                ArrayList<String> myNodes = new ArrayList<>();
                // A node without a MyNodes array gets an empty list.
                if (mMyNodes != null) {
                    for (int j1 = 0; j1 < mMyNodes.length(); j1++) {
                        String s = mMyNodes.optString(j1);
                        myNodes.add(s);
                    }
                }

                node.setMyNodes( myNodes);
                node.setFetchType(jObject.optString("fetchType"));
                node.setLeaderboardType(jObject.optString("leaderboardType"));
                mNodeList.add(node);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        // MyNodes is copied again from the source node at the same index, replacing the parsed
        // list. The loop is bounded by mNodeList, so a parse that stopped early cannot index past
        // the source.
        for (int i = 0; i < mNodeList.size(); i++) {
            ((LeaderboardConfig.Node)mNodeList.get(i)).setMyNodes(challengeData.getNodes().get(i).getMyNodes());
        }
        toolbarTitle.setText(challengeData.getChallengeTitle());
        challengeDescription.setText(challengeData.getChallengeTitle());
        if (!TextUtils.isEmpty(challengeData.getChallengeState())) {
            // A non-numeric state string throws NumberFormatException here; an empty one keeps the
            // previous state.
            state = Integer.parseInt(challengeData.getChallengeState());
        }

        // The header text is replaced only when the response supplies one; otherwise the layout's
        // text stays.
        if (!TextUtils.isEmpty(challengeData.getLeaderboardHeaderText())) {
            leaderBoardHeaderText.setText(challengeData.getLeaderboardHeaderText());
        }
        mPager.setVisibility(View.VISIBLE);
        // The untyped onResourceReady just casts and forwards to the typed overload below.
        Glide.with(mContext).load(challengeData.getChallengeImage()).placeholder(R.drawable.ic_blog_placeholder).dontAnimate().into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                onResourceReady((GlideDrawable) resource, (GlideAnimation<? super GlideDrawable>) glideAnimation);
            }

            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                imgBanner.setImageDrawable(resource);
                // The bitmap is read back from the image view so that Palette can sample the
                // banner.
                GlideBitmapDrawable drawable1 = (GlideBitmapDrawable) imgBanner.getDrawable();
                Bitmap bitmap1 = drawable1.getBitmap();
                // Palette runs asynchronously; only a vibrant swatch updates the colours, which
                // the collapsed toolbar state uses later, and without one the earlier values
                // remain.
                Palette.from(bitmap1).generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {
                        if (palette.getVibrantSwatch() != null) {
                            statusBarColor = palette.getVibrantColor(0);
                            toolBarColor = palette.getVibrantColor(0);
                            getWindow().setStatusBarColor(statusBarColor);
                        }
                    }
                });
            }
        });
        Glide.with(this).load(challengeData.getSponsorLogo()).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().placeholder(R.drawable.building_gray).into(sponsorLogo);
        // Without nodes the scroll flags are cleared so the header cannot collapse, and the tab
        // bar is hidden.
        if (mNodeList.size() < 1) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
            params.setScrollFlags(0);
            collapsingToolbarLayout.setLayoutParams(params);
            mTabsView.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only when tabPos equals the selected tab, so a background fragment cannot overwrite the
     * bar. The Gson round trip turns whatever getMyNode returns into a MyNode by serialising it
     * and parsing the JSON again.
     */
    public void displayMyPosition(ChallengeDetailLeaderboardV3Data data, int leaderboardType, String node, int tabPos) {
        if (tabPos == mTab) {
            MyNode myNode = null;
            try {
                Gson gson = new Gson();
                myNode = gson.fromJson(gson.toJson(data.getMyNode()), MyNode.class);
            } catch (Exception e) {
            }
            // The badge is shown only when the profile badge value is non-empty.
            if (TextUtils.isEmpty((myNode.getProfileBadge()))) {
                badges.setVisibility(View.GONE);
            } else {
                badges.setVisibility(View.VISIBLE);
                ImagesUtils.getImage(mContext.getApplicationContext(), myNode.getProfileBadge(), badges);
            }
            ImagesUtils.getCircularImage2(mContext.getApplicationContext(), myNode.getImage(), mIvMyProfile);
            mIvMyProfile.setBackgroundResource(R.drawable.bg_profile_light);
            mMyPositionView.setVisibility(View.VISIBLE);
            mMyPositionView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dodger_blue));
            data.getLeaderboardType();
            ivClap.setImageResource(R.drawable.clapped);
            ivClap.setAlpha(0.5f);
            // The clap count is turned into text by concatenating it with an empty string.
            tvClapCount.setText(myNode.getClapCount() + "");


            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.snow));
            tvClapCount.setTextColor(ContextCompat.getColor(mContext, R.color.snow));
            tvName.setText(myNode.getName());
            tvScore.setTextColor(ContextCompat.getColor(mContext, R.color.snow));
            tvScore.setText(myNode.getScore());


            TextView claimTextView = findViewById(R.id.claimTextView);
            View mergedLayout = findViewById(R.id.mergedLayout);
            View claimedLayout = findViewById(R.id.claimedLayout);
            View claimLayout = findViewById(R.id.claimLayout);

            claimTextView.setText(myNode.getClaimDetails().getText());
            // For node values "0", "1" or "2", rank, score and the merged claim or clap area are
            // hidden; any other value shows a rank image or rank text.
            if (node.equalsIgnoreCase("0") || node.equalsIgnoreCase("1") || node.equalsIgnoreCase("2")) {
                mergedLayout.setVisibility(View.GONE);
                tvScore.setVisibility(View.GONE);
                tvRank.setVisibility(View.INVISIBLE);
                ivRank.setVisibility(View.INVISIBLE);
            } else {

                if (TextUtils.isEmpty(myNode.getRankImage())) {
                    tvRank.setVisibility(View.VISIBLE);
                    ivRank.setVisibility(View.GONE);
                    // Ranks longer than two characters use smaller text; for example, "123" gets
                    // 10sp and "12" gets 14sp.
                    if (myNode.getRank().length() > 2) {
                        tvRank.setTextSize(10.0f);
                    } else {
                        tvRank.setTextSize(14.0f);
                    }
                    tvRank.setText(myNode.getRank());
                } else {
                    tvRank.setVisibility(View.GONE);
                    ivRank.setVisibility(View.VISIBLE);
                    ImagesUtils.getImage(mContext.getApplicationContext(), myNode.getRankImage(), ivRank);
                }
                tvScore.setVisibility(View.VISIBLE);
                // When claps are shown, claim text "claim" shows only the claim layout, "claimed"
                // shows the claim and claimed layouts, and any other text shows the clap layout;
                // the comparisons ignore case.
                if (data.getShowClap()) {
                    mergedLayout.setVisibility(View.VISIBLE);
                    if (myNode.getClaimDetails().getText().equalsIgnoreCase("claim")) {
                        claimedLayout.setVisibility(View.GONE);
                        claimLayout.setVisibility(View.VISIBLE);
                        clapLayout.setVisibility(View.GONE);
                    } else if (myNode.getClaimDetails().getText().equalsIgnoreCase("claimed")) {
                        claimedLayout.setVisibility(View.VISIBLE);
                        claimLayout.setVisibility(View.VISIBLE);
                        clapLayout.setVisibility(View.GONE);
                    } else {
                        claimedLayout.setVisibility(View.GONE);
                        claimLayout.setVisibility(View.GONE);
                        clapLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Without claps, the merged area is shown only for "claim" or "claimed" text
                    // and is hidden otherwise.
                    clapLayout.setVisibility(View.GONE);
                    if (myNode.getClaimDetails().getText().equalsIgnoreCase("claim")) {
                        claimedLayout.setVisibility(View.GONE);
                        claimLayout.setVisibility(View.VISIBLE);
                        clapLayout.setVisibility(View.GONE);
                        mergedLayout.setVisibility(View.VISIBLE);
                    } else if (myNode.getClaimDetails().getText().equalsIgnoreCase("claimed")) {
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

            if (mNodeList.size() < 2) {
                ViewGroup.LayoutParams layoutParams = mTabsView.getLayoutParams();
                layoutParams.height = 0;
                mTabsView.setLayoutParams(layoutParams);
            }

            tvRank.setTextColor(ContextCompat.getColor(mContext, R.color.snow));
            // The rank text is set again for every node, including "0", "1" and "2", where it
            // stays invisible.
            tvRank.setText(myNode.getRank());

            // This runs after the claim branches above, so showClap alone decides the final
            // visibility of clapLayout.
            if (data.getShowClap()) {
                clapLayout.setVisibility(View.VISIBLE);
            } else {
                clapLayout.setVisibility(View.GONE);
            }

            // Each call replaces the click listener. A tap collapses the app bar and asks the
            // fragment on the selected tab to scroll its list.
            mMyPositionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    appBar.setExpanded(false);
                    LeaderboardListFragment fragment = (LeaderboardListFragment) ((FragmentStatePagerAdapter) mPager.getAdapter()).instantiateItem(mPager, mTab);
                    fragment.scrollList();
                }
            });

        }
    }

    /**
     * Does nothing while a previous clap is still animating. Otherwise it moves the cheers view
     * 5dp left of and 70dp above the given x and y; for example, with density 2, (300, 900)
     * becomes (290, 760).
     */
    public void showAnimation(int[] coordinates) {
        int x = 0;
        int y = 0;
        if (!isClap) {
            x = coordinates[0];
            y = coordinates[1];
            int x_cord = x - CommonMethods.dpToPx(this, 5);
            int y_cord = y - CommonMethods.dpToPx(this, 70);
            cheersView.setY(y_cord);
            cheersView.setX(x_cord);
            cheersView.invalidate();
            cheersView.setVisibility(View.VISIBLE);
            LottieAnimationView lottieClap = (LottieAnimationView) findViewById(R.id.lottieClap);
            // The ValueAnimator drives the Lottie progress from 0 to 1 over 500 ms instead of
            // letting the view play itself.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(500);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    lottieClap.setProgress((Float) valueAnimator.getAnimatedValue());
                }
            });
            valueAnimator.start();
            // The hide runs 500 ms later on this thread's looper, which matches the animation
            // length.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cheersView.setVisibility(View.GONE);
                    isClap = false;
                }
            }, 500);
            // The flag is set after posting, but the runnable cannot run before this method
            // returns, so the order is harmless.
            isClap = true;
        }
    }

    /**
     * Only records the click; the refetch happens on the next onResume, so claim results show
     * after returning to this screen.
     */
    public void claimClick() {
        isClaimClick = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is false on the first resume, so this does not repeat the fetch that onCreate
        // started.
        if (isClaimClick) {
            fetchChallengeById(mContext, mChallengeId, corporateId);
        }
    }

    /**
     * Forwards to displayMyPosition only when the first node's leaderboardType text equals the
     * given number; for example, "2" matches 2, and an empty node list does nothing.
     */
    public void FirstTimeDisplayMyPosition(ChallengeDetailLeaderboardV3Data data, int leaderboardType, String node, int tabPos) {
        if (mNodeList != null && mNodeList.size() >= 1) {
            if (((LeaderboardConfig.Node)mNodeList.get(0)).getLeaderboardType().equalsIgnoreCase(String.valueOf(leaderboardType))) {
                displayMyPosition (data, leaderboardType, node, tabPos);
            }
        }
    }

    public void lastUpdatedTime(String s, String updateTime) {
        String datime= UnitDateTime.getDisplayDateTimeForFeedCreatedTime(mContext, updateTime,true,true);
        // Every "[[updateTime]]" token in the template is replaced by the formatted time; for
        // example, "Updated [[updateTime]]" becomes "Updated " followed by the formatted time.
        String text = s.replace("[[updateTime]]",datime);
        lastUpdatedTime.setText(text);
    }
}
