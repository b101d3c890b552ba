/*
 * Builds a tabbed screen from a tabs-fetch endpoint, keyed by the "type" argument: the title, tab
 * pages, header icons and the lives, keys and points counters all come from the response. The
 * first time the fragment becomes visible after its view exists, loadDefaultData draws any cached
 * response and then requests fresh data. The network result is drawn only when nothing was drawn
 * from the cache, and it is always written back to the cache. setupFragmentPager maps each tab to
 * a child fragment and records where the feeds, explore and challenge tabs sit; the page listener,
 * the floating-action menu and the public navigation helpers all rely on those positions. A
 * broadcast receiver registered in onCreateView either refreshes only the counters or plays a
 * short "keys added" banner.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.galridex.ToolbarFragment;
import com.galridex.activities.UserPostActivity;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.challenges.adpater.GenericFetchTabsAdapter;
import com.galridex.challenges.fragments.GenericFragment;
import com.galridex.challenges.fragments.RewardsFragment;
import com.galridex.challenges.fragments.WebViewFragment;
import com.galridex.challenges.model.ChallengesInfo;
import com.galridex.challenges.model.FetchNscChallengeData;
import com.galridex.challenges.model.FetchNscChallengeResponse;
import com.galridex.challenges.model.NscChallengeTabs;
import com.galridex.challenges.view.ChallengesInsightsFragment;
import com.galridex.chat.utils.ActionNavigationType;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.QuizLivesDialog;
import com.galridex.doctor.activity.FriendLatestMessageActivity;
import com.galridex.fragments.GalriDexGenericComponentsFragmnet;
import com.galridex.fragments.PostMenuOptions;
import com.galridex.fragments.QuizCategoryTabFragment;
import com.galridex.goqiiplay.fragments.GenericGalridexPlayFragment;
import com.galridex.goqiiplay.quiz.KeysUsedView;
import com.galridex.goqiiplaykotlin.activities.OfflineVideosActivity;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.ProfileData;
import com.galridex.models.genericcomponents.QuizKeyLives;
import com.galridex.models.healthstore.FAI;
import com.galridex.notification.NotificationGroupingActivity;
import com.galridex.social.ClubsFragment;
import com.galridex.social.ExplopreFeedsFragment;
import com.galridex.social.MyFeedsFragment;
import com.galridex.social.StepsPostListSelectionActivity;
import com.galridex.social.discover.DiscoverActivity;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.bounceanim.BounceView;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Arena Fragment
 */
public class ChallengesHomeFragment extends ToolbarFragment implements ChallengesListFragment.ChallengesListListener, ToolbarFragment.OnToolbarNavigation, MyFeedsFragment.MyFeedsFragmentListener {

    /**
     * Root view inflated in onCreateView; every view lookup in that method searches it.
     */
    public View view;
    public TabLayout tabLayout;
    public ViewPager fragmentPager;
    public TextView toolBarTitle, livesValue, keysValue, points;
    public TextView txtChatCount, txtNotificationCount;
    public ImageView settings, search;
    public View livesLayout, pointsLayoutLayout, pointKeyLivesLayout, keysLayout, ll_errorMessage, mLoadingView;
    public View titleBar, toolbar;
    /**
     * Header-icon entries from the last full response. The search and settings click handlers read
     * this field when tapped, so they see whatever setData stored most recently.
     */
    public ArrayList<ChallengesInfo> challengesInfos;
    /**
     * Read from the SERVER_ACTIVITY_ID argument in initListeners, which runs before any tab is
     * built, and handed to the feeds and explore fragments. Stays null when the argument is
     * absent.
     */
    public String serverActivityId;
    /**
     * True while the floating-action menu is collapsed. The main button expands the menu when this
     * is true and collapses it when false, flipping the flag each time.
     */
    public boolean isRotate = true;
    public LinearLayout fabOverlay;
    public RelativeLayout feedsFabOption;
    public FloatingActionButton  fabAdd;
    public FloatingActionButton fabPosts, fabAddFriend, fabStory;
    public View downloads;
    /**
     * Copied from the "index" and "screen" arguments and turned into subScreen by
     * setSelectedTabAndSubTab.
     */
    public int screenNo, screenTab; //on tap operation.
    /**
     * Sent as the "type" field of the fetch request and used as the cache key. The value "arena",
     * in any case, also enables the toolbar menu, the FAB menu and the arena title. It is replaced
     * in onViewCreated from the "type" argument.
     */
    public String mType = "quizChallenge";
    /**
     * Menu kept from onCreateToolbarMenu so that setUserVisibleHint can re-show the notification
     * and chat action views. Null until that menu has been built.
     */
    public Menu menu_2;
    /**
     * Guards the first data load in setUserVisibleHint, which the pager may call before this
     * fragment's view exists.
     */
    public boolean isViewCreated;
    public QuizKeyLives pointsData;
    /**
     * isFirstTimeLoaded stops repeated full loads on later visibility changes. The other two flags
     * make the feeds tab and the challenge tabs load their data only on first selection.
     */
    public boolean isFirstTimeLoaded, isFeedsFragmentLoaded, isLeaderBoardFragmentLoaded;
    /**
     * Title of the last loaded response, sent as the screen name in feeds analytics events.
     */
    public String page = "";
    public UpdateKeyReceiver updateKeyReceiver;
    public FrameLayout container_life_used;
    public SocialFragment.SocialFragmentListener socialFragmentListener;
    public TextView postsTV, friendTV, storyTV;
    public Typeface regularTypeface, mediumTypeface;
    public MyFeedsFragment myFeedsFragment;

    /**
     * Static, so the keys counter set by setData is shared by every instance of this fragment and
     * outlives any one of them.
     */
    public static QuizKeyLives key;
    public QuizKeyLives lives;
    /**
     * Request code for the before/after post screen, so its result returns to this fragment.
     */
    public final int USER_POST_ACTIVITY =1002;
    /**
     * Tab position used when the server's tabIndex is "0". setTabData sets it, so a deep link can
     * choose the start tab even if it arrives before the tabs exist.
     */
    public String deepLinkTabIndex = "0";

    /**
     * Parsed from the server tabIndex or the deep-link index, and reported to the host listener in
     * onViewCreated.
     */
    public int tabSelected = 0;
    /**
     * Rebuilt on every full data load; the page listener and the FAB handlers read fragments back
     * from it by position.
     */
    public GenericFetchTabsAdapter adapter;

    public String resp = "{\"code\":200,\"data\":{\"tabs\":[{\"title\":\"My Feeds\",\"type\":\"2\",\"onTap\":{\"NavigationType\":\"3\",\"FSN\":\"230\",\"FSSN\":\"0\"},\"analyticsScreen\":\"Social_My_Feeds\",\"pageBgColour\":\"#FFFFFF\",\"tabMetaData\":{\"lastAPIVersion\":\"1681724147\"}},{\"title\":\"Explore\",\"type\":\"2\",\"onTap\":{\"NavigationType\":\"3\",\"FSN\":\"231\",\"FSSN\":\"0\"},\"analyticsScreen\":\"Social_Explore\",\"pageBgColour\":\"#FFFFFF\",\"tabMetaData\":{\"lastAPIVersion\":\"1681724147\"}},{\"title\":\"Clubs\",\"type\":\"2\",\"onTap\":{\"NavigationType\":\"3\",\"FSN\":\"232\",\"FSSN\":\"0\"},\"analyticsScreen\":\"Social_Clubs\",\"pageBgColour\":\"#FFFFFF\",\"tabMetaData\":{\"lastAPIVersion\":\"1681724147\"}},{\"title\":\"Challenges\",\"type\":\"2\",\"onTap\":{\"NavigationType\":\"0\",\"FSN\":\"233\",\"FSSN\":\"0\"},\"analyticsScreen\":\"Social_Challenges\",\"pageBgColour\":\"#FFFFFF\",\"tabMetaData\":{\"lastAPIVersion\":\"1681724147\"}}],\"title\":\"Arena\",\"tabIndex\":\"0\",\"isFreeOptionDisabled\":false},\"apiMetaData\":{\"lastAPIVersion\":\"1683191207\"}}";

    /**
     * Arguments read later include "type", "SERVER_ACTIVITY_ID", "index" and "screen"; each is
     * optional.
     */
    public static ChallengesHomeFragment newInstance(Bundle bundle) {
        ChallengesHomeFragment challengesHomeFragment = new ChallengesHomeFragment();
        challengesHomeFragment.setArguments(bundle);
        return challengesHomeFragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pager is looked up here, after onCreateView has inflated the layout and before any
        // data can arrive to fill it.
        fragmentPager = (ViewPager) view.findViewById(R.id.pager_frags);

        // A missing arguments bundle and a missing "type" key both fall back to "quizChallenge".
        if (getArguments() != null) {
            mType = getArguments().getString("type", "quizChallenge");
        } else {
            mType = "quizChallenge";
        }

        // For arena screens, users matching the ProfileData check get a string-resource title and
        // everyone else gets the fixed "Arena" text. In both cases the downloads button is hidden.
        if ("arena".equalsIgnoreCase(mType)) {
            if (ProfileData.isADHDUser(getActivity())) {
                setToolbar(NAVTYPE.NONE, getString(R.string.community));
            } else {
                setToolbar(NAVTYPE.NONE, "Arena");
            }

            if (downloads != null) {
                downloads.setVisibility(View.GONE);
            }
        }

        // Must run before the tabs are built, because it sets serverActivityId and subScreen,
        // which callApiFragment reads.
        initListeners();
        // Set only once the listeners exist, so setUserVisibleHint does not start a load against a
        // half-set-up view.
        isViewCreated = true;
        // The listener comes from onAttach. It receives the selected tab, which is still 0 unless
        // setTabData ran earlier.
        if (socialFragmentListener != null) {
            socialFragmentListener.onSocialFragmentCreateCompleted(tabSelected);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must implement SocialFragment.SocialFragmentListener; otherwise this
        // cast throws ClassCastException on attach.
        socialFragmentListener = (SocialFragment.SocialFragmentListener) context;
    }

    @Override
    public void onCreateToolbarMenu(Menu menu, MenuInflater inflater) {
        // The notification and chat menu appears only on arena screens, and not at all for users
        // matching either ProfileData check.
        if ("arena".equalsIgnoreCase(mType)) {
            if (ProfileData.isPfizerUser(getActivity()) || ProfileData.isADHDUser(getActivity())) {
                return;
            }
            menu_2 = menu;
            if (getActivity() != null) {
                if (menu != null) {
                    // Cleared first so that repeated calls do not stack a second copy of the
                    // inflated items.
                    menu.clear();
                }

                inflater.inflate(R.menu.menu_social_fragment, menu);

                if (menu != null) {
                    // Item 0 of the inflated menu is read as the notification action and item 1 as
                    // the chat action. Each action view holds its own badge text and its own
                    // clickable container.
                    txtNotificationCount = (TextView) menu.getItem(0).getActionView().findViewById(R.id.txtNotificationCount);
                    View rlNotification = menu.getItem(0).getActionView().findViewById(R.id.rlNotification);
                    if (txtNotificationCount != null) {
                        if (getActivity() != null && isAdded()) {
                            // A positive shared count is shown as the badge text; for example, 3
                            // shows "3". Zero hides the badge with INVISIBLE, which keeps its
                            // layout space so the icon does not shift.
                            if (CommonEnviornment.notification_count > 0) {

                                txtNotificationCount.setText(String.valueOf(CommonEnviornment.notification_count));
                                txtNotificationCount.setVisibility(View.VISIBLE);

                            } else {
                                txtNotificationCount.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            txtNotificationCount.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (rlNotification != null) {

                        // Opens the notifications screen, then logs the tap as ArenaNotification.
                        rlNotification.setOnClickListener(v -> {
                            moveToNotification();
                            sendCleverTabEvent("ArenaNotification");
                        });
                    }

                    txtChatCount = (TextView) menu.getItem(1).getActionView().findViewById(R.id.txtChatCount);
                    View rlChat = menu.getItem(1).getActionView().findViewById(R.id.rlChat);
                    if (txtChatCount != null) {
                        if (getActivity() != null && isAdded()) {
                            // Same badge rule as the notification badge above, driven by the
                            // shared chat count.
                            if (CommonEnviornment.chatCount  > 0) {
                                txtChatCount.setText(String.valueOf( CommonEnviornment.chatCount ));
                                txtChatCount.setVisibility(View.VISIBLE);
                            } else {
                                txtChatCount.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            txtChatCount.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (rlChat != null) {

                        rlChat.setOnClickListener(v -> {
                            moveToLatestChat();
                            sendCleverTabEvent("ArenaChat");
                        });
                    }
                }

            }
        }

    }


    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        // Returns false so menu item selection is not consumed here; the action views handle their
        // taps through their own click listeners.
        return false;
    }

    private void moveToLatestChat() {
        // Needs a network connection; otherwise only a toast is shown. The launch goes through the
        // activity's startActivityForResult, so the result with code 600 is delivered to the
        // activity, not to this fragment.
        if (CommonMethods.isNetworkAvailable(getActivity())) {
            if (getActivity() != null) {
                updateNotificationCount2();
                Intent intent = new Intent(getActivity(), FriendLatestMessageActivity.class);
                getActivity().startActivityForResult(intent, 600);
            }
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the home activity to refresh its notification display without touching the shared
     * counts. Does nothing under any other host.
     */
    private void updateNotificationCount2() {
        if (getActivity() instanceof HomeBaseTabActivity) {
            ((HomeBaseTabActivity) getActivity()).showNotification();
        }
    }

    private void sendCleverTabEvent(String name) {
        // Logs an arena tap event with the given action name, for example "ArenaChat", together
        // with the stored app-start source.
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Arena", ClevertapFirebaseAnalyticsUtils.getArenaEventHashmap("ArenaTab", -1, -1, name, "", -1,
                "", "Tap", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "", ""));
    }

    private void moveToNotification() {

        // Same flow as moveToLatestChat, but opens the grouped notifications screen and first
        // zeroes the notification count.
        if (CommonMethods.isNetworkAvailable(getActivity())) {
            if (getActivity() != null) {
                updateNotificationCount();
                Intent intent = new Intent(getActivity(), NotificationGroupingActivity.class);
                getActivity().startActivityForResult(intent, 600);
            }
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    private void updateNotificationCount() {
        if (getActivity() instanceof HomeBaseTabActivity) {
            // Reset only under HomeBaseTabActivity; under other hosts the shared count remains,
            // and the badge shows it again on the next menu build.
            CommonEnviornment.notification_count = 0;
            ((HomeBaseTabActivity) getActivity()).showNotification();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreateView from the same activity it was registered
        // on.
        if (getActivity() != null) {
            getActivity().unregisterReceiver(updateKeyReceiver);
        }

       // The Glide memory clear and the listener removal are wrapped together, so a failure in
       // either is only logged and does not interrupt destruction.
       try {
            Glide.get(getActivity()).clearMemory();

            //----Remove the TabLayout listeners----//
            tabLayout.clearOnTabSelectedListeners();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated first; every later lookup in this method searches this view.
        view = inflater.inflate(R.layout.fragment_play_home, container, false);

        if (!"arena".equalsIgnoreCase(mType)) {
            // Posts a task to the main thread that reads the offline video list from the database
            // into the shared CommonMethods.offlineListtemp.
            ContextCompat.getMainExecutor(getActivity()).execute(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.offlineListtemp = DatabaseHandler.getInstance(getActivity()).getOfflineVideos();
                }
            });
        }

        // Regular and bold fonts are loaded once here. Both tab listeners reuse them to mark the
        // selected tab.
        regularTypeface = ResourcesCompat.getFont(container.getContext(), R.font.opensans_regular);
        mediumTypeface = ResourcesCompat.getFont(container.getContext(), R.font.opensans_bold);
        container_life_used = (FrameLayout) view.findViewById(R.id.container_life_used);

        tabLayout = (TabLayout) view.findViewById(R.id.layout_tabs);
        toolBarTitle = (TextView) view.findViewById(R.id.toolBarTitle1);

        if(ProfileData.isNhsUser(getContext())){
            toolBarTitle.setText("GalriDex-Pro");
        }

        settings = (ImageView) view.findViewById(R.id.settings);
        search = (ImageView) view.findViewById(R.id.search);
        search = (ImageView) view.findViewById(R.id.search);
        livesValue = (TextView) view.findViewById(R.id.livesValue);
        keysValue = (TextView) view.findViewById(R.id.keysValue);
        points = (TextView) view.findViewById(R.id.points);
        pointsLayoutLayout = view.findViewById(R.id.pointsLayoutLayout);
        livesLayout = view.findViewById(R.id.livesLayout);
        pointKeyLivesLayout = view.findViewById(R.id.pointKeyLivesLayout);
        keysLayout = view.findViewById(R.id.keysLayout);
        ll_errorMessage = view.findViewById(R.id.ll_errorMessage);
        titleBar = view.findViewById(R.id.titleBar);
        toolbar = view.findViewById(R.id.toolbar);
        feedsFabOption = (RelativeLayout) view.findViewById(R.id.feedsFabOption);
        fabOverlay = (LinearLayout) view.findViewById(R.id.fabOverlay);
        fabAdd = (FloatingActionButton) view.findViewById(R.id.fabAdd);
        fabPosts = (FloatingActionButton) view.findViewById(R.id.fabPosts);
        fabAddFriend = (FloatingActionButton) view.findViewById(R.id.fabAddFriend);
        fabStory = (FloatingActionButton) view.findViewById(R.id.fabStory);
        postsTV = (TextView) view.findViewById(R.id.postsTV);
        friendTV = (TextView) view.findViewById(R.id.friendTV);
        storyTV = (TextView) view.findViewById(R.id.storyTV);
        View retry = view.findViewById(R.id.retry);
        downloads = view.findViewById(R.id.downloads);
        mLoadingView = view.findViewById(R.id.progressbar);

        // The receiver handles two actions: LOAD_QUIZ_DATA reloads the counters and SHOW_ANIMATION
        // shows the keys banner. It stays registered until onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(CommonEnviornment.LOAD_QUIZ_DATA);
        filter.addAction(CommonEnviornment.SHOW_ANIMATION);
        updateKeyReceiver = new UpdateKeyReceiver();

        if(getActivity() !=null){
            // On API 33 and above the receiver is registered as not exported, so only broadcasts
            // sent from within this app reach it. Older versions take no such flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(updateKeyReceiver, filter,Context.RECEIVER_NOT_EXPORTED);
            }else{
                getActivity().registerReceiver(updateKeyReceiver, filter);
            }
        }

        // Retry repeats the whole default load, including the network check and the cache
        // fallback.
        retry.setOnClickListener(v -> loadDefaultData());
        downloads.setOnClickListener(v -> startActivity(new Intent(getActivity(), OfflineVideosActivity.class)));

        return view;
    }

    /**
     * Slides the view down by its own height while fading it out over 200 ms, then sets it GONE.
     * It first forces the view visible, opaque and in place, so the animation always starts from
     * the shown state. The end listener stays on the view's animator until another one replaces
     * it, which is why showIn installs its own.
     */
    public static void showOut(final View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1f);
        view.setTranslationY(0);
        view.animate().setDuration(200).translationY(view.getHeight()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                super.onAnimationEnd(animation);
            }
        }).alpha(0f).start();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        CommonMethods.printLog("d", "setUserVisibleHint", "Arena: " + isVisibleToUser);
        if (isVisibleToUser) {
            CommonEnviornment.currentScreen = "arena";
        }

        if (myFeedsFragment != null) {
            myFeedsFragment.playVideoNotify();
        }
        // Re-showing the menu views and refreshing the toolbar can fail before either exists; any
        // exception here is ignored.
        try {
            Log.d("setUserVisibleHint", "" + isVisibleToUser);
            if (menu_2 != null && isVisibleToUser) {
                View notificationView = menu_2.findItem(R.id.itemNotification).getActionView();
                if (notificationView != null) {
                    notificationView.setVisibility(View.VISIBLE);
                }
                View chatView = menu_2.findItem(R.id.itemChat).getActionView();
                if (chatView != null) {
                    chatView.setVisibility(View.VISIBLE);
                }
            }

            updateToolbarViews();
        } catch (Exception ignored) {
        }

        // The full load happens only on the first visible call after the view exists. Later
        // visible calls only report the screen to analytics.
        if (isVisibleToUser && isViewCreated) {
            if(getActivity()!=null){
                ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(getActivity(),"Video_List_Main","Play");
            }

            // The flag is also set in the network success path, so a failed request does not
            // trigger another automatic load; only Retry loads again.
            if (!isFirstTimeLoaded) {
                loadDefaultData();
                isFirstTimeLoaded = true;
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void loadDefaultData() {
        // Online, hides the error panel and fetches tabs, which also draws any cache first.
        // Offline, it sets up the FAB area and draws the cache. The error panel appears only when
        // loadCache returns true, meaning nothing could be drawn.
        if (CommonMethods.isNetworkAvailable(getActivity())) {
            showInternetErrorMessage(false);
            genericFetchTabs();
        } else {
            try {

                //----initilize the Views----//
                initFab();
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            showInternetErrorMessage(loadCache());
            CommonMethods.timeToast(getActivity(), getString(R.string.no_Internet_connection));
        }
    }

    /**
     * Toggles the error panel that holds the Retry button.
     */
    private void showInternetErrorMessage(boolean isShow) {
        if (isShow) {
            ll_errorMessage.setVisibility(View.VISIBLE);
        } else {
            ll_errorMessage.setVisibility(View.GONE);
        }

    }

    private void setupFragmentPager(ArrayList<NscChallengeTabs> nscChallengeTabs, String tabIndex) {

        // Does nothing when the activity is gone or the list is null or empty, leaving any
        // previous pager in place. Each call builds a new adapter and adds another page listener
        // and another tab listener to the same views.
        if (getActivity() != null && nscChallengeTabs != null && nscChallengeTabs.size() > 0) {

            adapter = new GenericFetchTabsAdapter(getChildFragmentManager());

            boolean isSocialFragmentAvail = false;
            for (int i = 0; i < nscChallengeTabs.size(); i++) {
                NscChallengeTabs tab = nscChallengeTabs.get(i);
                Bundle bundle = new Bundle();
                // This bundle is used only for type "1" and type "3" tabs. Type "2" tabs get their
                // own bundle inside callApiFragment.
                bundle.putParcelable("tab", tab);

                Fragment fragment = null;
                // The tab type chooses the fragment: "1" gives a web view, "2" a fragment chosen
                // by the tab's FSN, and "3" a generic fragment. Any other type leaves the fragment
                // null.
                if (tab.getType().equalsIgnoreCase("1")) {
                    fragment = new WebViewFragment();
                } else if (tab.getType().equalsIgnoreCase("2")) {
                    fragment = callApiFragment(tab, i);
                } else if (tab.getType().equalsIgnoreCase("3")) {
                    fragment = new GenericFragment();
                }


                if(fragment!=null && !tab.getType().equalsIgnoreCase("2")){
                    fragment.setArguments(bundle);
                }

                adapter.addFragment(fragment, tab.getTitle());
            }

            // The offscreen limit equals the page count, so pages are kept alive instead of being
            // destroyed when scrolled away.
            fragmentPager.setOffscreenPageLimit(adapter.getCount());
            fragmentPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(fragmentPager);
            // More than three tabs scroll horizontally; three or fewer share the width. For
            // example, four tabs give MODE_SCROLLABLE and three give MODE_FIXED.
            if(nscChallengeTabs.size()>3){
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }else{
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            }

            // Applied after setupWithViewPager, which creates the tabs from the adapter's titles.
            CommonMethods.applyFontedTab(getActivity(), fragmentPager, tabLayout);

            fragmentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
                    // ViewPager does not report onPageSelected for the page it starts on. The
                    // first settled scroll callback on page 0 therefore calls it once by hand and
                    // then clears first.
                    if (first && positionOffset == 0 && positionOffsetPixels == 0 && i == 0) {
                        onPageSelected(0);
                        first = false;
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // STORIES_TYPE is a shared value: the feeds tab sets "friends" and the explore
                    // tab sets "all". Other tabs leave the last value in place.
                    if (position == myFeedsIndex) {
                        CommonEnviornment.STORIES_TYPE = "friends";
                    } else if (position == exploreIndex) {
                        CommonEnviornment.STORIES_TYPE = "all";
                    }

                    // Play and quiz tab fragments are told when their page becomes visible.
                    if (adapter.instantiateItem(fragmentPager, position) instanceof GenericGalridexPlayFragment) {
                        ((GenericGalridexPlayFragment) adapter.instantiateItem(fragmentPager, position)).OnPageVisible();
                    } else if (adapter.instantiateItem(fragmentPager, position) instanceof QuizCategoryTabFragment) {
                        ((QuizCategoryTabFragment) adapter.instantiateItem(fragmentPager, position)).OnPageVisible();
                    }

                    // Feeds data loads only on the first selection of the feeds tab.
                    // myFeedsFragment is set whenever myFeedsIndex is, because both come from the
                    // same branch of callApiFragment.
                    if (position == myFeedsIndex && !isFeedsFragmentLoaded) {
                        isFeedsFragmentLoaded = true;
                        myFeedsFragment.loadData();
                    }

                    // The old and new challenge tabs share isLeaderBoardFragmentLoaded, so only
                    // the first of the two to be selected triggers a load.
                    if (position == oldChallengesIndex && !isLeaderBoardFragmentLoaded) {
                        isLeaderBoardFragmentLoaded = true;
                        challengesListFragment.loadData();
                    }

                    if (position == newChallengesIndex && !isLeaderBoardFragmentLoaded) {
                        isLeaderBoardFragmentLoaded = true;
                        // The new-challenges page is reloaded only when it is a WebViewFragment.
                        // The generic-components pages also set newChallengesIndex, but they are
                        // not reloaded here.
                        if (adapter.getItem(newChallengesIndex) instanceof WebViewFragment) {
                            ((WebViewFragment) adapter.getItem(newChallengesIndex)).reload();
                        }
                    }
                    // Shows or hides the FAB menu on every page change.
                    showFab(position);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            // The selected tab's text turns bold and unselected tabs turn regular, both at size
            // 14. Tabs without a custom view are left unchanged.
            TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // If tab view is a custom view
                    if (tab.getCustomView() != null) {
                        ((TextView) tab.getCustomView()).setTypeface(mediumTypeface);
                        ((TextView) tab.getCustomView()).setTextSize(14);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // If tab view is a custom view
                    if (tab.getCustomView() != null) {
                        ((TextView) tab.getCustomView()).setTypeface(regularTypeface);
                        ((TextView) tab.getCustomView()).setTextSize(14);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            };

            tabLayout.addOnTabSelectedListener(onTabSelectedListener);
            try {
                // An empty tabIndex leaves first unchanged, and an index of 0 sets it, so the
                // page-0 workaround applies. Then, for example, a server index "0" with
                // deepLinkTabIndex "2" selects tab 2, while a server index "1" selects tab 1
                // whatever the deep link says. A non-numeric index or a position with no tab
                // throws inside the try block and is only logged.
                if (!TextUtils.isEmpty(tabIndex)) {
                    int selectedTab = Integer.parseInt(tabIndex);
                    first = selectedTab == 0 || isSocialFragmentAvail;
                }

                if (tabIndex.equalsIgnoreCase("0")) {
                    tabLayout.getTabAt(Integer.parseInt(deepLinkTabIndex)).select();
                } else {
                    tabLayout.getTabAt(Integer.parseInt(tabIndex)).select();
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    }

    /**
     * Positions of the feeds and explore tabs, set by callApiFragment. The value -1 means no such
     * tab has been built.
     */
    public int myFeedsIndex = -1, exploreIndex = -1;
    /**
     * True until page 0 has received its manual onPageSelected call.
     */
    public Boolean first = true;
    /**
     * Positions of the new and old challenge tabs, set by callApiFragment; -1 means no such tab
     * has been built.
     */
    public int newChallengesIndex = -1;
    public int oldChallengesIndex = -1;

    private Fragment callApiFragment(NscChallengeTabs tab, int i) {
        // Chooses the fragment for a type-2 tab from its onTap FSN and records where the special
        // tabs sit. Each fragment gets a bundle holding the tab and fromViewPager=true. Returns
        // null for any FSN not listed.
        Bundle bundle = new Bundle();
        bundle.putParcelable("tab", tab);
        bundle.putBoolean("fromViewPager", true);

        if ("137".equalsIgnoreCase(tab.getOnTap().getFSN())) {
            return ChallengesInsightsFragment.newInstance(bundle);
        } else if ("141".equalsIgnoreCase(tab.getOnTap().getFSN())) {
            return RewardsFragment.newInstance(bundle);
        } else if ("152".equalsIgnoreCase(tab.getOnTap().getFSN())) {
            // FSN 152, 183 and 223 count as the new-challenges tab only when the title contains
            // "challenges" in any case. For example, "My Challenges" sets newChallengesIndex and
            // "Rewards" does not.
            if (tab.getTitle().toLowerCase().contains("challenges")) {
                newChallengesIndex = i;
            }//else leave it -1
            return GalriDexGenericComponentsFragmnet.newInstance("generic", bundle);
        } else if ("183".equalsIgnoreCase(tab.getOnTap().getFSN())) {
            if (tab.getTitle().toLowerCase().contains("challenges")) {
                newChallengesIndex = i;
            }//else leave it -1
            return GalriDexGenericComponentsFragmnet.newInstance("generic", bundle);
        } else if ("139".equalsIgnoreCase(tab.getOnTap().getFSN())) {
            return GenericGalridexPlayFragment.newInstance("subScreen", bundle);
        } else if ("182".equalsIgnoreCase(tab.getOnTap().getFSN())) {
            return QuizCategoryTabFragment.Companion.newInstance("subScreen", bundle);
        } else if ("230".equalsIgnoreCase(tab.getOnTap().getFSN())) {
            // The feeds fragment gets serverActivityId at creation and this bundle, with Page "My
            // Feeds", as its arguments. Its position is kept for the one-time load and the FAB
            // menu.
            myFeedsFragment = MyFeedsFragment.newInstance(serverActivityId, "My Feeds");
            bundle.putString("Page", "My Feeds");
            myFeedsFragment.setArguments(bundle);
            myFeedsIndex = i;
            return myFeedsFragment;
        }else if ("231".equalsIgnoreCase(tab.getOnTap().getFSN())) {
            // The explore position decides STORIES_TYPE "all" and is one of the two positions that
            // show the FAB menu.
            exploreIndex = i;
            Fragment feedsFragment = ExplopreFeedsFragment.newInstance(serverActivityId, "Explore");
            bundle.putString("Page", "Explore");
            feedsFragment.setArguments(bundle);
            return feedsFragment;
        } else if ("232".equalsIgnoreCase(tab.getOnTap().getFSN())) {
            Fragment clubsFragment = ClubsFragment.getInstance();
            clubsFragment.setArguments(bundle);
            return clubsFragment;
        } else if ("233".equalsIgnoreCase(tab.getOnTap().getFSN())) {
            // subScreen, computed by setSelectedTabAndSubTab from the launch arguments, tells the
            // challenges list which sub-tab to open.
            bundle.putInt("tabNo", subScreen);
            challengesListFragment = ChallengesListFragment.newInstance("Challenges");
            challengesListFragment.setArguments(bundle);
            oldChallengesIndex = i;
            return challengesListFragment;
        }  else if ("223".equalsIgnoreCase(tab.getOnTap().getFSN())) {
            Fragment webViewFragment = new WebViewFragment();
            webViewFragment.setArguments(bundle);
            if (tab.getTitle().toLowerCase().contains("challenges")) {
                newChallengesIndex = i;
            }//else leave it -1
            return webViewFragment;
        }else if ("61".equalsIgnoreCase(tab.getOnTap().getFSN())) {
            Fragment webViewFragment = new WebViewFragment();
            webViewFragment.setArguments(bundle);
            return webViewFragment;
        }

        return null;
    }


    /**
     * While offline, a request to show only shows a toast; a request to hide is always honoured.
     */
    private void showLoading(boolean isToShow) {
        if (!isToShow || CommonMethods.isNetworkAvailable(getActivity())) {
            mLoadingView.setVisibility(isToShow ? View.VISIBLE : View.GONE);
        } else {
            CommonMethods.shortToast(getActivity(), getString(R.string.no_Internet_connection));
        }
    }


    /**
     * Function to call API for the fetching the generic tabs.
     */
    private void genericFetchTabs() {

        //------Show the lOading View-----//
        showLoading(true);

        // The request carries a "fai" parameter holding JSON such as {"type":"arena"} and goes to
        // the endpoint configured as key_generic_fetch_tabs.
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> parameters = networkManager.getRequestQueryMap();

        //---pre-initilize the views----/
        initFab();

        JSONObject jObject = new JSONObject();
        try {

            jObject.put("type", mType);

        } catch (JSONException e) {
            CommonMethods.printStackTrace(e);
        }
        parameters.put("fai", jObject.toString());
        String subUrl = CommonMethods.getPlayEndpoint(getActivity(), "key_generic_fetch_tabs");
        // The cache is drawn before the request starts. toReload is true only when nothing was
        // drawn, and it decides whether the network result redraws the tabs.
        boolean toReload = loadCache();

        if (getActivity() != null) {
            networkManager.request(getActivity().getApplicationContext(), subUrl, parameters, REQUEST.GENERIC_FETCH_TABS, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {

                    if (request == REQUEST.GENERIC_FETCH_TABS && getActivity() != null) {
                        showLoading(false);
                        FetchNscChallengeResponse data = (FetchNscChallengeResponse) response.body();
                        if (data != null && data.getCode() == 200) {
                            // When the cache was shown, the fresh response only updates the cache
                            // and appears on the next load. Without a cache, it builds the tabs
                            // now. For example, a first launch builds the tabs from the network,
                            // and the next launch shows the cached tabs at once.
                            if (toReload) {
                                loadTabs(data);
                            }
                            // Stored under the request and mType, matching the lookup in
                            // loadCache.
                            CacheUtil.cache(new CacheAPI(request, mType, CacheUtil.TYPE.STATIC, data));
                            isFirstTimeLoaded = true;
                        }
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    // On failure only the spinner is hidden; any cached tabs already drawn stay on
                    // screen.
                    if (request == REQUEST.GENERIC_FETCH_TABS) {
                        showLoading(false);
                    }
                }
            });
        }
    }

    private void initListeners() {

        //---Set the Selected Tab and the sub-Tab.
        Bundle bundle = getArguments();
        // The activity id is read only when the key is present, so serverActivityId otherwise
        // keeps its previous value.
        if (bundle != null && bundle.containsKey("SERVER_ACTIVITY_ID")) {
            serverActivityId = bundle.getString("SERVER_ACTIVITY_ID", "");
        }

        //---in Case of the on-tap navigation or the ondemand Notification
        if (bundle != null && bundle.containsKey("index") && bundle.containsKey("screen")) {
            // Both "index" and "screen" must be present. Otherwise screenNo and screenTab keep
            // their current values, which are 0 on a fresh instance.
            screenNo = bundle.getInt("index");
            screenTab = bundle.getInt("screen");
        }
        setSelectedTabAndSubTab(screenNo, screenTab);

        // Added once per view creation, separate from the listener added with each pager build. It
        // also hides the keyboard on every tab change.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // If tab view is a custom view
                if (tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView()).setTypeface(mediumTypeface);
                }
                CommonMethods.hideKeyboard(getActivity(), tabLayout);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // If tab view is a custom view
                if (tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView()).setTypeface(regularTypeface);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onChallengesListLoaded() {
        // Callback from the challenges list; it triggers that list's loadData, but only when a
        // challenges tab was built.
        if (challengesListFragment != null) {
            challengesListFragment.loadData();
        }
    }

    @Override
    public void onUpNavigation() {
        // Up navigation simply defers to the activity's back handling.
        getActivity().onBackPressed();
    }

    private void loadTabs(FetchNscChallengeResponse data) {
        // Used for both cached and network data. A null or non-200 response is ignored, leaving
        // the screen as it was.
        if (data != null && data.getCode() == 200) {
            showInternetErrorMessage(false);
            page = data.getData().getTitle();
            setData(data, false);

            if ("arena".equalsIgnoreCase(mType)) {
                // Arena screens start with the FAB state for position 0, then retitle the toolbar
                // from the response.
                showFab(0);
                //--Update the Title---//

                if (getActivity() instanceof HomeBaseTabActivity) {
                    setToolbar(NAVTYPE.NONE, data.getData().getTitle());
                } else {
                    setToolbar(NAVTYPE.BACK, data.getData().getTitle());
                }
                updateToolbarViews();
            }
        }
    }

    /**
     * Reverse of showOut: the view starts transparent and one height lower, then rises and fades
     * in over 200 ms. The new listener replaces showOut's, which would otherwise set the view GONE
     * when this animation ends.
     */
    public static void showIn(final View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        view.setTranslationY(view.getHeight());
        view.animate().setDuration(200).translationY(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        }).alpha(1f).start();
    }

    private void initFab() {
        // For arena screens, except users matching the ProfileData check, swaps the title bar for
        // the toolbar, shows the FAB area and collapses the child buttons and labels. Otherwise
        // the whole FAB area is hidden. Each call sets the click listeners again without resetting
        // isRotate.
        if (("arena".equalsIgnoreCase(mType) && !ProfileData.isADHDUser(getActivity()))) {
            titleBar.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            feedsFabOption.setVisibility(View.VISIBLE);
            setNavigationListener(ChallengesHomeFragment.this);

            showOut(fabPosts);
            showOut(fabAddFriend);
            showOut(fabStory);
            showOut(postsTV);
            showOut(friendTV);
            showOut(storyTV);
            fabOverlay.setVisibility(View.GONE);

            fabAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The main button turns to 135 degrees with an overshoot over 500 ms. When
                    // collapsing, a second animation turns it back to 0 over 200 ms.
                    ViewCompat.animate(fabAdd).rotation(135.0F).withLayer().setDuration(500).setInterpolator(new OvershootInterpolator(10.0F)).start();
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
                        ViewCompat.animate(fabAdd).rotation(0).withLayer().setDuration(200).setInterpolator(new OvershootInterpolator(10.0F)).start();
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

            fabOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the dimmed overlay collapses an open menu through the main button's
                    // own handler, so both paths share the same state changes.
                    if (isRotate == false) {
                        fabAdd.performClick();
                    }
                }
            });
        } else {
            feedsFabOption.setVisibility(View.GONE);
        }

    }

    /**
     * Returns true when no cached response was drawn: an empty cache, a parse failure, or an
     * exception inside loadTabs. Returns false after a cached response has been parsed and drawn.
     */
    private boolean loadCache() {
        String result = CacheUtil.retrieve(REQUEST.GENERIC_FETCH_TABS, mType);
        boolean isToReload = true;
        try {
            if (!TextUtils.isEmpty(result)) {
                FetchNscChallengeResponse data = new Gson().fromJson(result, FetchNscChallengeResponse.class);
                loadTabs(data);
                isToReload = false;
            }
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }

        return isToReload;
    }

    private void setData(FetchNscChallengeResponse data, boolean isPointOnly) {
        //Hide the Points/Lives when it disable from the backend
        if (!isPointOnly) {
            challengesInfos = data.getData().getInfo();
            FetchNscChallengeData fetchNscChallengeData = data.getData();
            toolBarTitle.setText(fetchNscChallengeData.getTitle());
            setupFragmentPager(fetchNscChallengeData.getTabs(),data.getData().getTabIndex());
            tabSelected = Integer.parseInt(data.getData().getTabIndex());


            //Update the Image here
            if (challengesInfos != null && challengesInfos.size() > 0) {
                // Each info with menus and navigation type "0" feeds the settings icon; every
                // other info feeds the search icon, and searchIndex ends at the last of these. For
                // example, infos [settings-with-menus, search] give searchIndex 1.
                int searchIndex = 0;
                for (int i = 0; i < challengesInfos.size(); i++) {
                    if (challengesInfos.get(i).getMenus() != null && challengesInfos.get(i).getNavigationType().equalsIgnoreCase("0")) {
                        settings.setVisibility(View.VISIBLE);
                        ImagesUtils.getImage(getActivity().getApplicationContext(), challengesInfos.get(i).getImage(), settings);
                    } else {
                        search.setVisibility(View.VISIBLE);
                        ImagesUtils.getImage(getActivity().getApplicationContext(), challengesInfos.get(i).getImage(), search);
                        searchIndex = i;
                    }
                }
                final int searchPos = searchIndex;
                // Search navigates only for navigation type "3", passing FSN, FSSN and the
                // serialized FAI. Other types do nothing, and offline taps only show a toast.
                search.setOnClickListener(view1 -> {
                    if (CommonMethods.isNetworkAvailable(getActivity())) {
                        //-----Check the NavigationType and Send the Fai object---//
                        if ("3".equals(challengesInfos.get(searchPos).getNavigationType())) {
                            int FSN = Integer.parseInt(challengesInfos.get(searchPos).getFSN());
                            int FSSN = Integer.parseInt(challengesInfos.get(searchPos).getFSSN());
                            FAI fai = challengesInfos.get(searchPos).getFAI();
                            AppNavigation.getAppNavigationScreen(getActivity(), true, 0, FSN, FSSN, "", new Gson().toJson(fai), false, new Gson().toJson(fai));
                        }
                    } else {
                        CommonMethods.shortToast(getActivity(), getActivity().getString(R.string.no_Internet_connection));
                    }
                });
                settings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Settings opens a popup built from the first info when it qualifies,
                        // otherwise from the second info if it has menus.
                        if (challengesInfos.size() > 0 && "0".equals(challengesInfos.get(0).getNavigationType()) && challengesInfos.get(0).getMenus() != null) {
                            addContextMenu(getActivity(), settings, challengesInfos.get(0).getMenus()).show();
                        } else if (challengesInfos.size() > 1 && challengesInfos.get(1).getMenus() != null) {
                            addContextMenu(getActivity(), settings, challengesInfos.get(1).getMenus()).show();
                        }
                    }
                });
            }

            //---Hide the TabLayout----//
            if (fetchNscChallengeData.getTabs().size() == 1) {
                tabLayout.setVisibility(View.GONE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
            }
        }

        // Entries 0, 1 and 2 are read as lives, keys and points, in that fixed order.
        if (data.getData().getKey_lives() != null && data.getData().getKey_lives().size() > 0) {
            //---Show the Lives, Points, Key View-----//
            pointKeyLivesLayout.setVisibility(View.VISIBLE);

            lives = data.getData().getKey_lives().get(0).getData();
            key =  data.getData().getKey_lives().get(1).getData();
            pointsData = data.getData().getKey_lives().get(2).getData();

            // The keys value is also saved to preferences under QUIZ_KEY.
            CommonMethods.saveStringPreferences(getActivity(),CommonEnviornment.QUIZ_KEY,key.getValue());

            keysValue.setText(key.getValue());
            livesValue.setText(lives.getValue());
            points.setText(pointsData.getValue());

            BounceView.addAnimTo(pointsLayoutLayout);
            BounceView.addAnimTo(livesLayout);
            BounceView.addAnimTo(keysLayout);

            pointsLayoutLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A points tap navigates for type "3" and sets
                    // RewardsFragment.isRewardClaimClick before navigating.
                    if (CommonMethods.isNetworkAvailable(getActivity())) {
                        //-----Check the NavigationType and Send the Fai object---//
                        if ("3".equals(pointsData.getOnTap().getNavigationType())) {
                            RewardsFragment.isRewardClaimClick = true;
                            int FSN = Integer.parseInt(pointsData.getOnTap().getFSN());
                            int FSSN = Integer.parseInt(pointsData.getOnTap().getFSSN());
                            FAI fai = pointsData.getOnTap().getFAI();
                            AppNavigation.getAppNavigationScreen(getActivity(), true, 0, FSN, FSSN, "", new Gson().toJson(fai), false, new Gson().toJson(fai));
                        }
                    } else {
                        CommonMethods.shortToast(getActivity(), getActivity().getString(R.string.no_Internet_connection));
                    }
                }
            });

            // Lives and keys taps open the same dialog in this fragment's child manager, with that
            // counter's popup data and a "lives" or "keys" label.
            livesLayout.setOnClickListener(view1 -> {
                Activity mcontext = getActivity();
                FragmentManager fm = getChildFragmentManager();
                QuizLivesDialog fragment = new QuizLivesDialog(getActivity(),lives.getPopup(),"lives");
                fragment.show(fm, "fragment_alert");
            });

            keysLayout.setOnClickListener(view1 -> {
                Activity mcontext = getActivity();
                FragmentManager fm = getChildFragmentManager();
                QuizLivesDialog fragment = new QuizLivesDialog(getActivity(),key.getPopup(),"keys");
                fragment.show(fm, "fragment_alert");

            });
        } else {
            pointKeyLivesLayout.setVisibility(View.GONE);
        }
    }

    private void reloadPoints() {
        // Requests the same endpoint with type fixed to "quizChallenge", whatever mType holds. A
        // 200 response goes to setData in counter-only mode, so tabs and pages are untouched.
        // Triggered by the LOAD_QUIZ_DATA broadcast.
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> parameters = networkManager.getRequestQueryMap();

        JSONObject jObject = new JSONObject();
        try {
            jObject.put("type", "quizChallenge");
        } catch (JSONException e) {
            CommonMethods.printStackTrace(e);
        }
        parameters.put("fai", jObject.toString());
        String subUrl = CommonMethods.getPlayEndpoint(getActivity(), "key_generic_fetch_tabs");

        if (getActivity() != null) {
            networkManager.request(getActivity().getApplicationContext(), subUrl, parameters, REQUEST.GENERIC_FETCH_TABS, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {

                    if (request == REQUEST.GENERIC_FETCH_TABS && getActivity() != null) {
                        FetchNscChallengeResponse data = (FetchNscChallengeResponse) response.body();
                        if (data != null && data.getCode() == 200) {
                            setData(data, true);
                        }
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    if (request == REQUEST.OFFERS) {
                    }
                }
            });
        }
    }


    public PopupMenu addContextMenu(Activity mContext, ImageView btn, ArrayList<NscChallengeTabs> quizEntryPointMenus) {
        // Builds a popup with one item per entry, using id i + 100, order i and the entry text.
        // For example, three entries get ids 100, 101 and 102. A tap on type "3" marks the FAI as
        // called from "subScreen" and navigates with its API URL. Type "32" hands the tap to
        // ActionNavigationType, and other types do nothing. Returning false lets normal menu item
        // handling continue.
        PopupMenu popup = new PopupMenu(mContext, btn);
        for (int i = 0; i < quizEntryPointMenus.size(); i++) {
            popup.getMenu().add(0, i + 100, i, quizEntryPointMenus.get(i).getText());
            int finalI = i;
            popup.getMenu().getItem(finalI).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if ("3".equals(quizEntryPointMenus.get(finalI).getOnTap().getNavigationType())) {
                        int FSN = Integer.parseInt(quizEntryPointMenus.get(finalI).getOnTap().getFSN());
                        int FSSN = Integer.parseInt(quizEntryPointMenus.get(finalI).getOnTap().getFSSN());
                        FAI fai = quizEntryPointMenus.get(finalI).getOnTap().getFAI();
                        fai.setCallingFrom("subScreen");
                        AppNavigation.getAppNavigationScreen(getActivity(), true, 0, FSN, FSSN, quizEntryPointMenus.get(finalI).getOnTap().getFAI().getApiUrl(), new Gson().toJson(fai), false, new Gson().toJson(fai));
                    }
                    else if ("32".equals(quizEntryPointMenus.get(finalI).getOnTap().getNavigationType())) {
                        ActionNavigationType actionNavigationType = new ActionNavigationType(mContext, "", quizEntryPointMenus.get(finalI).getOnTap() ,null, null,null);
                        actionNavigationType.onTapOperation();
                    }

                    return false;
                }
            });
        }
        return popup;
    }

    /**
     * Inner class so it can reach this fragment's views and reloadPoints. Registered in
     * onCreateView and removed in onDestroy.
     */
    public class UpdateKeyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equalsIgnoreCase(CommonEnviornment.LOAD_QUIZ_DATA)) {
                reloadPoints();
            } else if (intent.getAction() != null && intent.getAction().equalsIgnoreCase(CommonEnviornment.SHOW_ANIMATION)) {
                // A missing "keys" extra counts as 0. Only exactly 1 uses the singular: 1 gives "1
                // key added", while 0 or 3 give "0 keys added" and "3 keys added".
                int value = intent.getIntExtra("keys", 0);
                KeysUsedView keysUsedView = new KeysUsedView(getActivity());
                container_life_used.addView(keysUsedView);
                keysUsedView.animateView();
                TextView tv_life_used = (TextView) keysUsedView.findViewById(R.id.tv_life_used);
                if (value == 1) {
                    tv_life_used.setText(value + " key added");
                } else {
                    tv_life_used.setText(value + " keys added");
                }

                // After 2000 ms every child of the container is removed, including any other
                // banner added in the meantime.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        container_life_used.removeAllViews();
                    }
                }, 2000);
            }
        }
    }

    public void setTabData(int pos, String deepLinkTabIndex){
        // Stores the deep-link tab so a later pager build can use it, and selects position pos at
        // once when the tab bar exists. With index "0", first is cleared so the page-0 workaround
        // does not fire again. deepLinkTabIndex must be numeric.
        this.deepLinkTabIndex = deepLinkTabIndex;
        tabSelected = Integer.parseInt(deepLinkTabIndex);
        if(tabLayout!=null){
            if(deepLinkTabIndex.equalsIgnoreCase("0")) {
                first = false;
            }
            tabLayout.getTabAt(pos).select();
        }
    }

    public void loadData() {

    }

    public void moveToFragment(int position){
        // Moves only to positions below the pager's current child-view count; other positions are
        // ignored.
        if(fragmentPager!=null && position>=0 && position < fragmentPager.getChildCount()){
            fragmentPager.setCurrentItem(position);
        }
    }

    public void loadLeaderboardFragmentByPage(int pos){
        // Same bounds rule as moveToFragment.
        if(fragmentPager!=null && pos>=0 && pos < fragmentPager.getChildCount()){
            fragmentPager.setCurrentItem(pos);
        }
    }

    public void loadLeaderboardFragment(){
        // Jumps to the new-challenges tab when one was built.
        if(fragmentPager !=null && newChallengesIndex >=0){
            fragmentPager.setCurrentItem(newChallengesIndex);
        }
    }

    public void loadFeedsFragment(){
        // Smooth-scrolls to the feeds tab when one was built.
        if(fragmentPager !=null && myFeedsIndex >=0){
            fragmentPager.setCurrentItem(myFeedsIndex,true);
        }
    }

    @Override
    public void myFeedsFragmentViewCreated() {

    }
    public void notifyChallenges(){
        // Requires that an FSN 233 tab has been built, since challengesListFragment is set only in
        // that branch of callApiFragment.
        challengesListFragment.loadData();
    }

    public ChallengesListFragment challengesListFragment;
    /**
     * Sub-tab passed to the challenges list as "tabNo".
     */
    public int  subScreen = 0;
    //------Set the Selected Tab and the Sub-Tab-----//
    private void setSelectedTabAndSubTab(int index,int screen){

        // Screen 72 passes the index through unchanged. Otherwise indexes 1 and 5 map to 1, index
        // 6 to 2, and 2, 7 and every other index to 0. For example, index 6 with screen 10 gives
        // subScreen 2.
        subScreen = 0;
        if(screen == 72){
            subScreen = index;
        }else{
            switch(index){
                case 1:
                    subScreen = 1;
                    break;
                case 2:
                    subScreen = 0;
                    break;
                case 5:
                    subScreen = 1;
                    break;
                case 6:
                    subScreen = 2;
                    break;
                case 7:
                    subScreen = 0;
                    break;
            }
        }
    }

    private  void showFab(int i) {
        // The adapter is captured now; the story button later uses it to find the fragment at this
        // position.
        GenericFetchTabsAdapter tabsAdapter = ((GenericFetchTabsAdapter) fragmentPager.getAdapter());
        if ((i == myFeedsIndex || i == exploreIndex) && !ProfileData.isADHDUser(getActivity())) {
            // Feeds and explore pages show the menu only when feature check 65536 passes. When the
            // check fails, visibility stays as it was.
            if (CommonMethods.isFeatureActive(65536) == true) {
                feedsFabOption.setVisibility(View.VISIBLE);
                fabStory.setOnClickListener(v -> {
                    if (CommonMethods.isNetworkAvailable(getActivity())) {
                        onAddStories(tabsAdapter.getItem(i), "storyPost", "");
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
                    }
                    // Every child action ends by clicking the main button, which collapses the
                    // open menu.
                    fabAdd.performClick();
                });
                fabPosts.setOnClickListener(v -> {
                    // The post options dialog receives dialogOnClickListener, whose callbacks
                    // start the chosen post flow.
                    PostMenuOptions fragment = PostMenuOptions.newInstance(getActivity(), dialogOnClickListener);
                    FragmentManager fm = getChildFragmentManager();
                    fragment.show(fm, "postMenuOptions");
                    fabAdd.performClick();
                });
                fabAddFriend.setOnClickListener(v -> {
                    if (CommonMethods.isNetworkAvailable(getActivity())) {
                        MyFeedsFragment.isDicoverFriendClicked = true;
                        startActivity(new Intent(getActivity(), DiscoverActivity.class));
                    } else {
                        CommonMethods.timeToast(getActivity(), getResources().getString(R.string.no_Internet_connection));
                    }
                    fabAdd.performClick();
                });
            }
        } else {
            feedsFabOption.setVisibility(View.GONE);
        }

    }

    public void onAddStories(Fragment fragment, String from, String url) {
        // Forwarding is posted with a 100 ms delay. Only feeds and explore fragments receive it;
        // any other fragment type is ignored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fragment instanceof MyFeedsFragment) {
                    ((MyFeedsFragment) fragment).onAddStoriesClick(from, url);
                } else if (fragment instanceof ExplopreFeedsFragment) {
                    ((ExplopreFeedsFragment) fragment).onAddStoriesClick(from, url);
                }
            }
        }, 100);

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    /**
     * Callbacks from the post options dialog. Online actions are routed to a feed fragment or a
     * post activity, and offline actions show a toast.
     */
    public final PostMenuOptions.DialogOnClickListener dialogOnClickListener = new PostMenuOptions.DialogOnClickListener() {

        @Override
        public void fabPostVideo(String isStory) {
            if (CommonMethods.isNetworkAvailable(getActivity())) {
                // "video", in any case, gives videoPost and anything else gives shortPost; the raw
                // value is passed along as the url argument. The target is always page 0.
                String from = isStory.equalsIgnoreCase("video") ? "videoPost" : "shortPost";
                Fragment tabsAdapter = ((GenericFetchTabsAdapter) fragmentPager.getAdapter()).getItem(0);
                onAddStories(tabsAdapter, from, isStory);
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void fabPosts() {
            if (CommonMethods.isNetworkAvailable(getActivity())) {
                // Needs a feeds tab, since the fragment is looked up at myFeedsIndex.
                Fragment tabsAdapter = ((GenericFetchTabsAdapter) fragmentPager.getAdapter()).getItem(myFeedsIndex);
                onAddStories(tabsAdapter, "momentPost", "");
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void fabSteps() {
            // The analytics event is sent before the network check, so it is logged even when
            // offline.
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page, "Post", 0, "Steps",
                    CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), -1));

            if (CommonMethods.isNetworkAvailable(getActivity())) {
                Intent intent = new Intent(getActivity(), StepsPostListSelectionActivity.class);
                intent.putExtra("from", "stepsPost");
                // Started from the fragment, so the result with code 1001 returns to this
                // fragment.
                startActivityForResult(intent, 1001);
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void fabBefAfter() {
            // As with steps, the event is logged before the network check.
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page, "Post", 0, "BeforeAfter",
                    CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), -1));

            if (CommonMethods.isNetworkAvailable(getActivity())) {
                Intent intent = new Intent(getActivity(), UserPostActivity.class);
                intent.putExtra("from", "befAfterPost");
                startActivityForResult(intent, USER_POST_ACTIVITY);
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
            }
        }
    };

}
