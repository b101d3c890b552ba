/*
 * Runs the Arena social screen: a tabbed ViewPager of four child pages (My Feeds, Explore, Clubs,
 * Challenges), toolbar badges for notifications and chat, and an add button that opens a small
 * menu of floating buttons. onCreateView finds the views, reads the arguments, creates the child
 * fragments and registers a broadcast receiver; onViewCreated then maps the index and screen
 * arguments to a starting tab and builds the pager. Page changes go through showFab, which rewires
 * the floating buttons for the feed pages and starts a background reward lookup. The isRotate flag
 * records whether the add menu is open. Overlay taps, tab changes and the close broadcast all
 * close the menu by clicking fabAdd again, so the toggle logic lives in one listener.
 */
package com.galridex.home.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.galridex.ToolbarFragment;
import com.galridex.activities.UserPostActivity;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.doctor.activity.FriendLatestMessageActivity;
import com.galridex.fragments.PostMenuOptions;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.notification.NotificationGroupingActivity;
import com.galridex.social.ClubsFragment;
import com.galridex.social.ExplopreFeedsFragment;
import com.galridex.social.MyFeedsFragment;
import com.galridex.social.StepsPostListSelectionActivity;
import com.galridex.social.discover.DiscoverActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.FullscreenPromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.CirclePromptFocal;

/**
 * Implements the My Feeds and Challenges callbacks so those children can tell this host when their
 * views exist, while the host decides when their data loads.
 */
public class SocialFragment extends ToolbarFragment implements View.OnClickListener, ToolbarFragment.OnToolbarNavigation, ChallengesListFragment.ChallengesListListener, MyFeedsFragment.MyFeedsFragmentListener {
    private SocialFragmentListener socialFragmentListener;
    private ExplopreFeedsFragment feedsFragment;
    private ChallengesListFragment challengesListFragment;
    private MyFeedsFragment myFeedsFragment;
    private Typeface regularTypeface, mediumTypeface;


    /**
     * Static, so every instance shares it and it outlives the fragment; this class only reads it,
     * in the create-completed callback and the visibility hint.
     */
    public static int tabPosition;
    public static boolean socialisVisible;
    /**
     * Both are computed by setSelectedTabAndSubTab: tabNo is the first pager page, and subScreen
     * is handed to the Challenges fragment as its "tabNo" argument.
     */
    private int tabNo = 0;
    private int subScreen = 0;

    /**
     * Static mirror of the latest setUserVisibleHint value.
     */
    public static boolean socialFragmentVisible;
    /**
     * Passed unchanged to both feed fragments; stays empty when the arguments carry no
     * SERVER_ACTIVITY_ID.
     */
    private String serverActivityId = "";
    /**
     * Filled from the "index" and "screen" arguments, only when both keys are present.
     */
    private int screenNo = 0;
    private int screenTab = 0;


    private TabLayout tabLayout;
    private FloatingActionButton fabAdd, fabPosts, fabAddFriend, fabStory;
    private TextView postsTV, friendTV, storyTV;
    /**
     * True while the add menu is closed and fabAdd sits at rest; the next fabAdd click opens the
     * menu and sets it to false.
     */
    private boolean isRotate = true;
    private LinearLayout fabOverlay;


    private IntentFilter mReloadFab;
    private ReloadSocialReceiver mReloadSocialReceiver;

    /**
     * Kept so setUserVisibleHint can show the action views again after the toolbar menu has been
     * built.
     */
    Menu menu_2;
    TextView txtNotificationCount;
    TextView txtChatCount;
    public static boolean SocialVisibility;
    private ViewPager fragmentPager;
    /**
     * Makes sure the pager listener loads the Challenges data at most once.
     */
    protected boolean isLeaderBoardFragmentLoaded;
    /**
     * Shared by myFeedsFragmentViewCreated and setUserVisibleHint, so My Feeds loads once,
     * whichever of the two runs first.
     */
    private boolean isFeedsFragmentLoaded;
    RelativeLayout llWriteAPost, llAddStories, llAddGroup, feedsFabOption;
    FloatingActionButton fabSocial, fabStories, fabGroup;
    TextView tvCashRewardPost;
    /**
     * Index of the tab the user last picked; the visibility hint and GetRewardTask read it to
     * decide which feed plays video and whether the reward badge shows.
     */
    int selectedPosition;
    MaterialTapTargetSequence fabShowCase;
    public final String TAG = "SocialFragment";
    /**
     * Request code for the before/after post flow; the steps flow uses this value minus one.
     */
    private final int USER_POST_ACTIVITY = 1002;
    /**
     * Analytics page label that showFab sets for the feed pages and that the post dialog callbacks
     * report.
     */
    String page = "";

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast needs the host activity to implement SocialFragmentListener; any other host
        // makes onAttach throw a ClassCastException.
        socialFragmentListener = (SocialFragmentListener) context;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onChallengesListLoaded() {
        // Unlike the pager path, this call has no guard, so Challenges reloads every time it
        // reports that its list has loaded.
        challengesListFragment.loadData();
    }

    @Override
    public void myFeedsFragmentViewCreated() {
        // Loads My Feeds only the first time, and only if the view creation callback arrives
        // before the visibility hint has already done it.
        if (!isFeedsFragmentLoaded) {
            isFeedsFragmentLoaded = true;
            if (myFeedsFragment != null) {
                myFeedsFragment.loadData();
            }
        }
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbar(NAVTYPE.NONE, "Arena");
        ViewCompat.setElevation(tabLayout, 10);

        // Must run before setupFragmentPager and setCurrentItem, because it sets subScreen and
        // tabNo. For example, screen 5 with screenTab 0 gives tabNo 2 and subScreen 1, so the
        // pager opens on Clubs and Challenges gets tabNo 1.
        setSelectedTabAndSubTab(screenNo, screenTab);
        setupFragmentPager(fragmentPager, subScreen);
        // A limit of 6 is above the four pages the adapter holds, so the pager keeps every child
        // fragment alive while the user swipes.
        fragmentPager.setOffscreenPageLimit(6);
        fragmentPager.setCurrentItem(tabNo);
        // Synced here by hand because the tab listener is attached later, in initListeners, and so
        // never sees this first selection.
        selectedPosition = tabNo;
        // Tab labels come from the adapter's getPageTitle, which returns the titles passed to
        // addFragment.
        tabLayout.setupWithViewPager(fragmentPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        CommonMethods.applyFontedTab(getActivity(), fragmentPager, tabLayout);
        // Runs after setupWithViewPager, so the listener sees the tabs built from the adapter; it
        // casts any tab custom view to TextView.
        initListeners();
        new Handler();

        // Reports completion only when the static tabPosition is negative, and passes that
        // negative value to the host.
        if (socialFragmentListener != null && tabPosition < 0) {
            socialFragmentListener.onSocialFragmentCreateCompleted(tabPosition);
        }

    }

    @Override
    public void onCreateToolbarMenu(Menu menu, MenuInflater inflater) {
        menu_2 = menu;
        if (getActivity() != null) {

            if (menu != null) {
                // Clearing first stops the menu items from being added twice when the toolbar asks
                // for the menu again.
                menu.clear();
            }
            getActivity().getMenuInflater().inflate(R.menu.menu_social_fragment, menu);

            if (menu != null) {
                // Depends on item order in the menu resource: item 0 holds the notification action
                // view and item 1 holds the chat one.
                txtNotificationCount = (TextView) menu.getItem(0).getActionView().findViewById(R.id.txtNotificationCount);
                View rlNotification = menu.getItem(0).getActionView().findViewById(R.id.rlNotification);
                if (txtNotificationCount != null) {
                    // Shows the count only when it is above zero; zero hides the badge with
                    // INVISIBLE, so the badge keeps its space in the layout.
                    if (getActivity() != null && isAdded() && CommonEnviornment.notification_count > 0) {
                        txtNotificationCount.setText("" + CommonEnviornment.notification_count);
                        txtNotificationCount.setVisibility(View.VISIBLE);
                    } else {
                        txtNotificationCount.setVisibility(View.INVISIBLE);
                    }

                }
                if (rlNotification != null) {
                    // The notification count is zeroed inside moveToNotification before the screen
                    // opens, and then the tap is logged.
                    rlNotification.setOnClickListener(view -> {
                        moveToNotification();
                        sendCleverTabEvent("ArenaNotification");
                    });
                }

                txtChatCount = (TextView) menu.getItem(1).getActionView().findViewById(R.id.txtChatCount);
                View rlChat = menu.getItem(1).getActionView().findViewById(R.id.rlChat);
                if (txtChatCount != null) {
                    if (getActivity() != null && isAdded() && CommonEnviornment.chatCount > 0) {
                        txtChatCount.setText("" + CommonEnviornment.chatCount);
                        txtChatCount.setVisibility(View.VISIBLE);
                    } else {
                        txtChatCount.setVisibility(View.INVISIBLE);
                    }

                }
                if (rlChat != null) {
                    rlChat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            moveToLatestChat();
                            sendCleverTabEvent("ArenaChat");
                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {

        // Returning false leaves every menu item unhandled here, so clicks go to the action views'
        // own listeners.
        return false;
    }

    @Override
    public void onUpNavigation() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_social, container, false);
        // Tab labels switch between these two typefaces on select and unselect.
        regularTypeface = ResourcesCompat.getFont(container.getContext(), R.font.opensans_regular);
        mediumTypeface = ResourcesCompat.getFont(container.getContext(), R.font.opensans_medium);
        fragmentPager = (ViewPager) view.findViewById(R.id.pager_frags);
        tabLayout = (TabLayout) view.findViewById(R.id.layout_tabs);
        tvCashRewardPost = (TextView) view.findViewById(R.id.tvCashRewardPost);
        fabSocial = (FloatingActionButton) view.findViewById(R.id.fabSocial);
        fabStories = (FloatingActionButton) view.findViewById(R.id.fabStories);
        fabGroup = (FloatingActionButton) view.findViewById(R.id.fabGroup);
        llWriteAPost = (RelativeLayout) view.findViewById(R.id.llWriteAPost);
        llAddStories = (RelativeLayout) view.findViewById(R.id.llAddStories);
        llAddGroup = (RelativeLayout) view.findViewById(R.id.llAddGroup);
        feedsFabOption = (RelativeLayout) view.findViewById(R.id.feedsFabOption);
        fabOverlay = (LinearLayout) view.findViewById(R.id.fabOverlay);
        fabAdd = (FloatingActionButton) view.findViewById(R.id.fabAdd);
        fabPosts = (FloatingActionButton) view.findViewById(R.id.fabPosts);
        fabAddFriend = (FloatingActionButton) view.findViewById(R.id.fabAddFriend);
        fabStory = (FloatingActionButton) view.findViewById(R.id.fabStory);
        postsTV = (TextView) view.findViewById(R.id.postsTV);
        friendTV = (TextView) view.findViewById(R.id.friendTV);
        storyTV = (TextView) view.findViewById(R.id.storyTV);
        // The receiver is registered against the activity here and unregistered in onDestroyView,
        // so it lives as long as this view.
        mReloadFab = new IntentFilter();
        mReloadFab.addAction("broadcast_close_fab");
        mReloadSocialReceiver = new ReloadSocialReceiver();
        registerReloadSocialReceiver();
        Bundle bundle = this.getArguments();
        if (bundle != null && bundle.containsKey("SERVER_ACTIVITY_ID")) {
            this.serverActivityId = bundle.getString("SERVER_ACTIVITY_ID", "");
        }

        // Both keys must be present; otherwise screenNo and screenTab stay 0, which opens on the
        // first tab.
        if (bundle != null && bundle.containsKey("index") && bundle.containsKey("screen")) {
            this.screenNo = bundle.getInt("index");
            this.screenTab = bundle.getInt("screen");
        }

        // Fresh child fragments are made on each view creation, before onViewCreated adds them to
        // the adapter.
        myFeedsFragment = MyFeedsFragment.newInstance(serverActivityId, "My Feeds");
        feedsFragment = ExplopreFeedsFragment.newInstance(serverActivityId, "Explore");
        challengesListFragment = ChallengesListFragment.newInstance("Challenges");

        // Starts with the menu closed: showOut slides each view down by its own height and sets it
        // to GONE when the animation ends.
        showOut(fabPosts);
        showOut(fabAddFriend);
        showOut(fabStory);
        showOut(postsTV);
        showOut(friendTV);
        showOut(storyTV);
        fabOverlay.setVisibility(View.GONE);

        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The turn to 135 degrees starts on every click; when the menu closes, a second
                // animation back to 0 replaces it.
                ViewCompat.animate(fabAdd).rotation(135.0F).withLayer()
                        .setDuration(500).setInterpolator(new OvershootInterpolator(10.0F)).start();


                // Opening shows the overlay as a touch catcher and slides in the three buttons and
                // their labels; closing reverses both and flips isRotate back.
                if (isRotate) {
                    fabOverlay.setVisibility(View.VISIBLE);
                    fabOverlay.setClickable(true);
                    showIn(fabPosts);
                    showIn(fabAddFriend);
                    showIn(fabStory);
                    showIn(postsTV);
                    showIn(friendTV);
                    showIn(storyTV);
                    isRotate = false;
                } else {
                    ViewCompat.animate(fabAdd).rotation(0.0F)
                            .withLayer().setDuration(200).setInterpolator(new OvershootInterpolator(10.0F)).start();
                    showOut(fabPosts);
                    showOut(fabAddFriend);
                    showOut(fabStory);
                    showOut(postsTV);
                    showOut(friendTV);
                    showOut(storyTV);
                    fabOverlay.setVisibility(View.GONE);
                    isRotate = true;

                }
            }
        });
        // A tap on the overlay closes an open menu by clicking fabAdd again, reusing the close
        // path.
        fabOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRotate) {
                    fabAdd.performClick();
                }
            }
        });

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        socialFragmentVisible = isVisibleToUser;
        Log.d("setUserVisibleHint", "" + isVisibleToUser);
        if (isVisibleToUser) {
            // Any exception from finding the items or their action views is swallowed, for example
            // when the menu lacks one of the ids.
            try {
                if (menu_2 != null) {
                    View view = menu_2.findItem(R.id.itemNotification).getActionView();
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                    View chat = menu_2.findItem(R.id.itemChat).getActionView();
                    if (chat != null) {
                        chat.setVisibility(View.VISIBLE);
                    }

                }
            } catch (Exception e) {
            }

            // Refreshes the chat count each time the screen becomes visible.
            CommonMethods.chatCount(getActivity(), null);
            if (getActivity() != null) {
                ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(getActivity(), "Social_Explore_Friend", "Arena");
                ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Social_Explore_Friend", "", "Arena"));
            }
            // Only when the static tabPosition is 0 does this lazy-load My Feeds and, if the first
            // tab is selected, run showFabCase.
            if (tabPosition == 0) {
                if (!isFeedsFragmentLoaded && myFeedsFragment != null) {
                    isFeedsFragmentLoaded = true;
                    if (myFeedsFragment != null) {
                        myFeedsFragment.loadData();
                    }
                }
                if (selectedPosition == 0)
                    showFabCase();
            }
            // The static getVisibility flag is set before playVideoNotify, so the selected feed
            // resumes video. The hidden branch clears it and calls that child's onStop directly.
            if (selectedPosition == 0 && myFeedsFragment != null) {
                MyFeedsFragment.getVisibility = true;
                myFeedsFragment.playVideoNotify();
            }
            if (selectedPosition == 1 && feedsFragment != null) {
                ExplopreFeedsFragment.getVisibility = true;
                feedsFragment.playVideoNotify();
            }
        } else { //  not visible
            if (selectedPosition == 0 && myFeedsFragment != null) {
                MyFeedsFragment.getVisibility = false;
                myFeedsFragment.onStop();
            }
            if (selectedPosition == 1 && feedsFragment != null) {
                ExplopreFeedsFragment.getVisibility = false;
                feedsFragment.onStop();
            }

        }
    }

    private void showFabCase() {

        // The stored preference is cast to boolean; the showcase path runs only while that flag is
        // false.
        boolean isDisplayedFabTapTarget = (boolean) CommonMethods.getPreferences(getActivity(), "key_display_show_case_stories", 0);
        if (!isDisplayedFabTapTarget && getActivity() != null) {
            int overlay = getActivity().getResources().getColor(R.color.translucent_black_quiz);
            // Builds a single-prompt sequence that points at fabStories, with a full-screen
            // translucent background and a circular focal.
            fabShowCase = new MaterialTapTargetSequence()
                    .addPrompt(new MaterialTapTargetPrompt.Builder(getActivity())
                            .setTarget(fabStories)
                            .setSecondaryText("Add Your Stories")
                            .setPromptBackground(new FullscreenPromptBackground())
                            .setBackgroundColour(overlay)
                            .setPromptFocal(new CirclePromptFocal())
                            .setCaptureTouchEventOutsidePrompt(true)
                            .create());
            // Same lookup as GetRewardTask, but on the calling thread. A value of "0" hides the
            // badge; anything else shows it with a plus sign, so "25" becomes "+25", and it
            // animates to full scale.
            String Reward = DatabaseHandler.getInstance(getActivity()).getRewards(String.valueOf(17179869184L));
            if (!Reward.equalsIgnoreCase("0")) {
                tvCashRewardPost.setText("+" + Reward);
                tvCashRewardPost.setVisibility(View.VISIBLE);
                tvCashRewardPost.animate().scaleX(1).scaleY(1).alpha(1).setStartDelay(200).setDuration(100).start();
            } else {
                tvCashRewardPost.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onCreateView, so a recreated view doesn't add a second
        // receiver.
        if (getActivity() != null && mReloadSocialReceiver != null) {
            getActivity().unregisterReceiver(mReloadSocialReceiver);
        }
    }


    private void initListeners() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView()).setTypeface(mediumTypeface);
                }
                // Sets the global stories type: tab 0 gives "friends" and tab 1 gives "all", while
                // other tabs keep the last value.
                if (tab.getPosition() == 0) {
                    CommonEnviornment.STORIES_TYPE = "friends";
                } else if (tab.getPosition() == 1) {
                    CommonEnviornment.STORIES_TYPE = "all";
                }
                CommonMethods.hideKeyboard(getActivity(), tabLayout);
                selectedPosition = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Leaving a tab that has a custom view closes an open add menu, so the menu never
                // stays open over another page.
                if (tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView()).setTypeface(regularTypeface);
                    if (!isRotate) {
                        fabAdd.performClick();
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Maps the incoming screen to a pager tab and a sub-tab. A screenTab of 72 overrides
     * everything: it opens Explore and passes screen through as subScreen. For screens 0 to 7 the
     * chain picks both values, for example screen 6 gives tab 2 with sub-tab 2. Any other value
     * leaves tabNo unchanged and subScreen at 0.
     */
    private void setSelectedTabAndSubTab(int screen, int screenTab) {
        subScreen = 0;
        if (screenTab == 72) {
            tabNo = 1;
            subScreen = screen;
        } else if (screen == 0) {
            tabNo = 0;
        } else if (screen == 1) {
            tabNo = 0;
            subScreen = 1;
        } else if (screen == 2) {
            tabNo = 2;
            subScreen = 0;
        } else if (screen == 3) {
            tabNo = 3;
            subScreen = 0;
        } else if (screen == 4) {
            tabNo = 0;
            subScreen = 0;
        } else if (screen == 5) {
            tabNo = 2;
            subScreen = 1;
        } else if (screen == 6) {
            tabNo = 2;
            subScreen = 2;
        } else if (screen == 7) {
            tabNo = 1;
            subScreen = 0;

        }

    }


    /**
     * Holds pages and titles in two parallel lists, so addFragment must be the only way to add,
     * keeping each title at the same index as its page.
     */
    class SocialFragmentAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public SocialFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager saves no adapter state for these pages.
            return null;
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
            return mFragmentTitleList.get(position);

        }

        /**
         * Same lookup as getItem; showFab and the post dialog callbacks use it to find the
         * fragment behind a page index.
         */
        public Fragment getFragment(int position) {
            return mFragmentList.get(position);
        }
    }

    /*
     * Loads the social fragment pager with the feeds, clubs and challenges tabs
     * */
    private void setupFragmentPager(ViewPager viewPager, int pagerPosition) {
        // Builds the pager only while attached; adapter order sets the page indexes, from 0 (My
        // Feeds) to 3 (Challenges).
        if (getActivity() != null && isAdded()) {
            SocialFragmentAdapter adapter = new SocialFragmentAdapter(getChildFragmentManager());
            adapter.addFragment(myFeedsFragment, "My Feeds");
            adapter.addFragment(feedsFragment, "Explore");
            // The computed sub-tab reaches Challenges as its "tabNo" argument, set before the
            // fragment is added.
            Bundle bundle = new Bundle();
            bundle.putInt("tabNo", pagerPosition);
            challengesListFragment.setArguments(bundle);
            adapter.addFragment(ClubsFragment.getInstance(), "Clubs");
            adapter.addFragment(challengesListFragment, "Challenges");
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(onpageChangeListener);
            // Sets the floating buttons for page 0 when the pager is built, whichever tab opens
            // first.
            showFab(0);
        }
    }

    ViewPager.OnPageChangeListener onpageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Forwards every scroll callback to onPageSelected, so the button logic runs on each
            // scroll frame as well as on selection.
            onPageSelected(position);
        }

        @Override
        public void onPageSelected(int position) {
            Log.e("ShortListBuilder", " selected page " + position);
            // If fabSocial is showing, it scales out over 200 ms, and only when that ends are the
            // option rows hidden and showFab called; otherwise showFab runs at once.
            if (fabSocial.getVisibility() != View.GONE) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fab_social_scale_out);
                animation.setDuration(200);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        llWriteAPost.setVisibility(View.GONE);
                        llAddStories.setVisibility(View.GONE);
                        llAddGroup.setVisibility(View.GONE);
                        fabSocial.setVisibility(View.GONE);
                        tvCashRewardPost.setVisibility(View.GONE);
                        showFab(position);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // Shrinks and fades the reward badge together with the button, so it doesn't stay
                // floating alone.
                if (tvCashRewardPost.getVisibility() == View.VISIBLE) {
                    tvCashRewardPost.animate().scaleX(0).scaleY(0).alpha(0).setDuration(100).start();

                }
                fabSocial.startAnimation(animation);
            } else {
                showFab(position);
            }
            // On page 2, loads the Challenges data once, and only while this fragment's
            // user-visible hint is true.
            if (position == 2) {
                if (!isLeaderBoardFragmentLoaded && getUserVisibleHint()) {
                    isLeaderBoardFragmentLoaded = true;
                    challengesListFragment.loadData();
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * Starts fully transparent and pushed down by the view's height, then slides up and fades in
     * over 200 ms; a view with zero height only fades.
     */
    private static void showIn(final View v) {
        v.setVisibility(View.VISIBLE);
        v.setAlpha(0f);
        v.setTranslationY(v.getHeight());
        v.animate().setDuration(200).translationY(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                })
                .alpha(1).start();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Slides the view down by its height while fading out over 200 ms, then sets it to GONE.
     */
    private static void showOut(final View v) {
        v.setVisibility(View.VISIBLE);
        v.setAlpha(1f);
        v.setTranslationY(0);
        v.animate().setDuration(200).translationY(v.getHeight())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        v.setVisibility(View.GONE);
                        super.onAnimationEnd(animation);
                    }
                }).alpha(0).start();
    }

    /**
     * handle the frags correspond with getting fragment from the FragmentPagerAdapter
     */

    private void showFab(int position) {

        // Looks up the page's fragment so the click handlers below act on that page.
        Fragment fragment = ((SocialFragmentAdapter) fragmentPager.getAdapter()).getFragment(position);
        // The feed pages, 0 and 1, set the analytics page label from the fragment's type.
        if (position == 0 || position == 1) {
            if (fragment instanceof MyFeedsFragment) {
                page = "Social_Explore_Friend";
            }
            else if (fragment instanceof ExplopreFeedsFragment) {
                page = "Social_Explore_All";
            }

            // When the feature check passes, the single fabSocial is hidden and the feedsFabOption
            // group is shown instead. Each menu button acts on this page's fragment and then
            // clicks fabAdd to close the menu.
            if (CommonMethods.isFeatureActive(65536)) {
                fabSocial.setImageResource(R.drawable.post);
                fabStories.setVisibility(View.GONE);
                fabGroup.setVisibility(View.GONE);
                fabSocial.setVisibility(View.GONE);
                feedsFabOption.setVisibility(View.VISIBLE);
                fabSocial.setOnClickListener(view -> {
                    if (fragment instanceof MyFeedsFragment) {
                        ((MyFeedsFragment) fragment).onFobClick();
                    }
                    if (fragment instanceof ExplopreFeedsFragment) {
                        ((ExplopreFeedsFragment) fragment).onFobClick();
                    }
                });
                fabStory.setOnClickListener(view -> {
                    if (CommonMethods.isNetworkAvailable(getActivity())) {
                        onAddStories(fragment, "storyPost", "");
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
                    }
                    fabAdd.performClick();
                });
                fabPosts.setOnClickListener(view -> {
                    PostMenuOptions.newInstance(getActivity(), dialogOnClickListener).show(getChildFragmentManager(), "postMenuOptions");
                    fabAdd.performClick();
                });
                fabAddFriend.setOnClickListener(view -> {
                    if (CommonMethods.isNetworkAvailable(getActivity())) {
                        MyFeedsFragment.isDicoverFriendClicked = true;
                        startActivity(new Intent(getActivity(), DiscoverActivity.class));
                    } else {
                        CommonMethods.timeToast(getActivity(), getResources().getString(R.string.no_Internet_connection));
                    }
                    fabAdd.performClick();
                });

                llWriteAPost.setVisibility(View.GONE);
                llAddStories.setVisibility(View.GONE);
                llAddGroup.setVisibility(View.GONE);
                ViewCompat.setElevation(tvCashRewardPost, 30);
                // Runs the reward lookup on the thread pool; the badge is updated in onPostExecute
                // once the result is ready.
                new GetRewardTask(this.getActivity(), this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // When the feature check fails, only the option rows are hidden; fabSocial and
                // feedsFabOption keep whatever visibility they had.
                llWriteAPost.setVisibility(View.GONE);
                llAddStories.setVisibility(View.GONE);
                llAddGroup.setVisibility(View.GONE);
            }
        } else if (position == 4) {

            fabStories.setVisibility(View.GONE);
            fabGroup.setVisibility(View.GONE);
            feedsFabOption.setVisibility(View.GONE);
            fabSocial.setImageResource(R.drawable.add_friend);
            fabSocial.setOnClickListener(view -> onFobClick());
            llWriteAPost.setVisibility(View.VISIBLE);
            llAddStories.setVisibility(View.VISIBLE);
            llAddGroup.setVisibility(View.GONE);
            animateFab(fabSocial);
        } else {
            // Every other index hides all the floating buttons, the rows and the reward badge.
            fabStories.setVisibility(View.GONE);
            llWriteAPost.setVisibility(View.GONE);
            feedsFabOption.setVisibility(View.GONE);
            fabGroup.setVisibility(View.GONE);
            llAddStories.setVisibility(View.GONE);
            llAddGroup.setVisibility(View.GONE);
            fabSocial.setVisibility(View.GONE);
            tvCashRewardPost.setVisibility(View.GONE);
        }
    }

    /**
     * The view turns visible when the scale-in animation starts, so it is never shown unscaled
     * before the first frame.
     */
    private void animateFab(View fabSocial) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fab_social_scale_in);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                fabSocial.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fabSocial.startAnimation(animation);
    }

    public interface SocialFragmentListener {
        void onSocialFragmentCreateCompleted(int screenNo);
    }

    /**
     * Sets the static discover flag before opening DiscoverActivity; with no network it shows a
     * timed toast instead.
     */
    public void onFobClick() {
        if (CommonMethods.isNetworkAvailable(getActivity())) {
            MyFeedsFragment.isDicoverFriendClicked = true;
            startActivity(new Intent(getActivity(), DiscoverActivity.class));
        } else {
            CommonMethods.timeToast(getActivity(), getResources().getString(R.string.no_Internet_connection));
        }

    }


    /**
     * Method to perform action on Notification click.
     * it'll send user to NotificationGroupingActivity
     */
    protected void moveToNotification() {
        // Checks the network first, so the count is reset only when the notification screen really
        // opens.
        if (CommonMethods.isNetworkAvailable(getActivity())) {
            if (getActivity() != null) {
                updateNotificationCount();

                Intent intent = new Intent(getActivity(), NotificationGroupingActivity.class);
                // Started through the activity with request code 600, so the result goes to the
                // activity rather than this fragment.
                getActivity().startActivityForResult(intent, 600);

            }
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    protected void moveToLatestChat() {
        if (CommonMethods.isNetworkAvailable(getActivity())) {
            if (getActivity() != null) {
                // Unlike updateNotificationCount, this leaves notification_count as it is and only
                // asks the home activity to redraw.
                updateNotificationCount2();

                Intent intent = new Intent(getActivity(), FriendLatestMessageActivity.class);
                getActivity().startActivityForResult(intent, 600);

            }
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    protected void updateNotificationCount() {
        if (getActivity() instanceof HomeBaseTabActivity) {
            // Zeroes the global count before the home activity redraws, so the badge clears.
            CommonEnviornment.notification_count = 0;
            ((HomeBaseTabActivity) getActivity()).showNotification();
        }
    }

    protected void updateNotificationCount2() {
        if (getActivity() instanceof HomeBaseTabActivity) {

            ((HomeBaseTabActivity) getActivity()).showNotification();

        }
    }

    private void sendCleverTabEvent(String eventName) {
        // Only the event name changes between calls; the other fields of the Arena event are
        // fixed.
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Arena", ClevertapFirebaseAnalyticsUtils.getArenaEventHashmap("ArenaTab", -1, -1, eventName, "", -1, "", "Tap", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", ""));
    }

    /**
     * Handles the post-type dialog that fabPosts opens; each option checks the network before
     * opening its screen.
     */
    PostMenuOptions.DialogOnClickListener dialogOnClickListener = new PostMenuOptions.DialogOnClickListener() {
        @Override
        public void fabBefAfter() {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page, "Post", 0, "BeforeAfter", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), -1));
            if (CommonMethods.isNetworkAvailable(getActivity())) {
                Intent intent = new Intent(getActivity(), UserPostActivity.class);
                intent.putExtra("from", "befAfterPost");
                // Started from this fragment with USER_POST_ACTIVITY, so the result comes back to
                // this fragment.
                startActivityForResult(intent, USER_POST_ACTIVITY);
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void fabSteps() {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page, "Post", 0, "Steps", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), -1));
            if (CommonMethods.isNetworkAvailable(getActivity())) {
                Intent intent = new Intent(getActivity(), StepsPostListSelectionActivity.class);
                intent.putExtra("from", "stepsPost");
                startActivityForResult(intent, USER_POST_ACTIVITY - 1);
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void fabPostVideo(String from) {
            if (CommonMethods.isNetworkAvailable(getActivity())) {
                String value = "shortPost";
                // A from value of "video", in any case, opens a video post; any other value opens
                // a short post.
                if (from.equalsIgnoreCase("video")) {
                    value = "videoPost";
                }
                // Always routes to page 0, the My Feeds fragment, whichever page is showing.
                Fragment fragment = ((SocialFragmentAdapter) fragmentPager.getAdapter()).getFragment(0);
                onAddStories(fragment, value, from);
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void fabPosts() {
            if (CommonMethods.isNetworkAvailable(getActivity())) {
                Fragment fragment = ((SocialFragmentAdapter) fragmentPager.getAdapter()).getFragment(0);
                onAddStories(fragment, "momentPost", "");
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Sends the action to whichever feed type the fragment is; any other fragment type is ignored.
     */
    public void onAddStories(Fragment fragment, String strAction, String from) {
        if (fragment instanceof MyFeedsFragment) {
            ((MyFeedsFragment) fragment).onAddStoriesClick(strAction, from);
        }
        if (fragment instanceof ExplopreFeedsFragment) {
            ((ExplopreFeedsFragment) fragment).onAddStoriesClick(strAction, from);
        }
    }

    private void registerReloadSocialReceiver() {
        mReloadFab.addAction("broadcast_close_fab");
        // From API 33 on, registration passes RECEIVER_NOT_EXPORTED so other apps can't deliver to
        // this receiver; older levels take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(mReloadSocialReceiver, mReloadFab, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mReloadSocialReceiver, mReloadFab);
        }
    }

    /**
     * The close broadcast closes the add menu only when it is open, again by clicking fabAdd.
     */
    private class ReloadSocialReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {

                String stringAction = intent.getAction();
                switch (stringAction) {
                    case "broadcast_close_fab":
                        if (!isRotate) {
                            fabAdd.performClick();
                        }
                        break;
                }
            }
        }
    }

    // Reads the post reward in the background and shows it on the reward badge
    private class GetRewardTask extends AsyncTask<Void, Void, Void> {

        /**
         * Weak references stop the task from keeping a finished activity or a removed fragment
         * alive.
         */
        private final WeakReference<Activity> activity;
        private final WeakReference<SocialFragment> fragment;
        private String postReward = "";

        public GetRewardTask(Activity activity, SocialFragment context) {
            this.activity = new WeakReference<>(activity);
            this.fragment = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Activity activity = this.activity.get();
            if (activity != null) {
                // Reads only while the activity is alive; otherwise postReward stays empty, and
                // onPostExecute returns early because the activity reference is gone.
                postReward = DatabaseHandler.getInstance(activity.getApplicationContext()).getRewards(String.valueOf(17179869184L));

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            Activity activity = this.activity.get();
            SocialFragment homeFragment = this.fragment.get();
            // Stops if the activity is gone, finishing or destroyed, or if the fragment is
            // detached, so no view of a dead screen is touched.
            if (activity == null || homeFragment == null || activity.isFinishing() || activity.isDestroyed() || !homeFragment.isAdded())
                return;
            if (!postReward.equalsIgnoreCase("0")) {
                homeFragment.tvCashRewardPost.setText("+" + postReward);
                // Reads selectedPosition from the enclosing fragment. On index 3, for example, the
                // reward text is set but the badge stays hidden.
                if (selectedPosition == 3 || selectedPosition == 4 || selectedPosition == 5) {
                    homeFragment.tvCashRewardPost.setVisibility(View.GONE);
                } else {
                    homeFragment.tvCashRewardPost.setVisibility(View.VISIBLE);
                    homeFragment.tvCashRewardPost.animate().scaleX(1).scaleY(1).alpha(1).setStartDelay(200).setDuration(100).start();
                }


            } else {
                homeFragment.tvCashRewardPost.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static mirror of whether this fragment's menu is visible.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            SocialVisibility = true;
        } else {
            SocialVisibility = false;
        }
    }

}
