package com.galridex.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.galridex.activities.HabitDetailActivity;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiicash.CashBonusActivity;
import com.galridex.goqiiplay.fragments.GenericGalridexPlayFragment;
import com.galridex.healthstore.CardOfTwoProductsViewBuilder;
import com.galridex.healthstore.GenericFoodStoreFragmnet;
import com.galridex.home.activity.ui.home.HomeBoardCastReceiver;
import com.galridex.home.activity.ui.home.QuickLogBottomSheetDialog;
import com.galridex.home.fragment.ChallengesHomeFragment;
import com.galridex.home.fragment.HomeFragment;
import com.galridex.home.fragment.SocialFragment;
import com.galridex.models.AppNavigationModel;
import com.galridex.models.healthstore.HealthProduct;
import com.galridex.social.FriendsChatFragment;
import com.galridex.social.MyFeedsFragment;
import com.galridex.userprofile.ProfileFragment;
import com.google.android.material.tabs.TabLayout;
import com.service.DownloadDataService;

import java.util.Calendar;
import java.util.Date;

/**
 * The home screen: a bottom tab bar over one fragment container. Tabs in order: Home, Arena,
 * Challenges, Store, Play, Profile; the chat list is a seventh page reached only through
 * from_where "chatList". The fragment of a tab is made the first time the tab is shown and kept.
 */
public class HomeBaseTabActivity extends AppCompatActivity implements HomeFragment.DateChangeListener,
        QuickLogBottomSheetDialog.IQuickLog, SocialFragment.SocialFragmentListener, GenericGalridexPlayFragment.IntrNotifyNewVideo,
        MyFeedsFragment.MyFeedsFragmentListener, CardOfTwoProductsViewBuilder.ReminderClickListener {

    public static final int TAB_HOME = 0;
    public static final int TAB_ARENA = 1;
    public static final int TAB_CHALLENGES = 2;
    public static final int TAB_STORE = 3;
    public static final int TAB_PLAY = 4;
    public static final int TAB_PROFILE = 5;
    public static final int TAB_CHAT_LIST = 6;

    /** True between onResume and onPause; AppNavigation then replays pushes here directly. */
    public static boolean isVisibleToUser = false;
    /** Unread coach messages, shown on the chat list badge. */
    public static int coachNotification = 0;

    public int selectedTab = TAB_HOME;
    public Calendar selectedDate = Calendar.getInstance();
    public HomeFragment homeFragment;

    private final Fragment[] tabFragments = new Fragment[7];
    private final Bundle[] tabArguments = new Bundle[7];
    private TabLayout tabLayout;
    private TextView notificationCount;
    private BandInfoBroadcastReceiver bandReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_base_tab);
        CommonEnviornment.homeContext = this;
        tabLayout = findViewById(R.id.homeTabLayout);
        notificationCount = findViewById(R.id.notificationCount);
        String[] titles = getResources().getStringArray(R.array.home_tabs);
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title), false);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        bandReceiver = new BandInfoBroadcastReceiver();
        HomeBoardCastReceiver.Companion.registeredBandReceiver(this, bandReceiver);
        CommonMethods.saveBooleanPreferences(this, "key_home_screen", true);
        handleIntent(getIntent(), true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisibleToUser = true;
        CommonEnviornment.homeContext = this;
        showNotification();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisibleToUser = false;
    }

    @Override
    protected void onDestroy() {
        HomeBoardCastReceiver.Companion.unRegisteredBandReceiver(this, bandReceiver);
        if (CommonEnviornment.homeContext == this) {
            CommonEnviornment.homeContext = null;
        }
        super.onDestroy();
    }

    /**
     * Reads the launch extras: the actions select_home / select_arena pick their tab, from_where
     * "store", "play" and "chatList" open those pages with the extras as the fragment's arguments,
     * "navigation" replays the navigation_data model, "coach" opens the coach chat. Anything else
     * shows the Home tab on a first launch and keeps the current tab afterwards.
     */
    private void handleIntent(Intent intent, boolean firstLaunch) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        String fromWhere = extras.getString("from_where", "");
        int tab = firstLaunch ? TAB_HOME : selectedTab;
        if ("select_home".equals(action)) {
            tab = TAB_HOME;
        } else if ("select_arena".equals(action)) {
            tab = TAB_ARENA;
        }
        if ("store".equals(fromWhere)) {
            tab = TAB_STORE;
            tabArguments[TAB_STORE] = extras;
            tabFragments[TAB_STORE] = null;
        } else if ("play".equals(fromWhere)) {
            tab = TAB_PLAY;
            tabArguments[TAB_PLAY] = extras;
            tabFragments[TAB_PLAY] = null;
        } else if ("chatList".equals(fromWhere)) {
            tab = TAB_CHAT_LIST;
        }
        selectTab(tab, false);
        if ("navigation".equals(fromWhere) && extras.getSerializable("navigation_data") != null) {
            AppNavigationModel model = (AppNavigationModel) extras.getSerializable("navigation_data");
            AppNavigation.getAppNavigationScreen(this, true, model.getPosition(), model.getSubPosition(),
                    model.getUrl(), model.getAdditionId(), false, model.getFai());
        } else if ("coach".equals(fromWhere)) {
            AppNavigation.getAppNavigationScreen(this, true, 2, 0, "", String.valueOf(extras.getInt("coachId")), false, "");
        }
    }

    /**
     * Shows tab {@code tab}. With {@code reload} the tab's fragment is made again.
     */
    public void selectTab(int tab, boolean reload) {
        if (tab < 0 || tab >= tabFragments.length) {
            tab = TAB_HOME;
        }
        if (reload && tab == selectedTab && tabFragments[tab] != null && tabFragments[tab].getView() == null) {
            // Asked by the tab while its view is being made (the Home tab's phone-sensor state): it is shown already.
            return;
        }
        if (reload) {
            tabFragments[tab] = null;
        }
        if (tab < tabLayout.getTabCount()) {
            TabLayout.Tab item = tabLayout.getTabAt(tab);
            if (item != null && !item.isSelected()) {
                item.select();
                return;
            }
        }
        showTab(tab);
    }

    /** Shows tab {@code tab}, handing {@code tabIndex} (the page inside the tab) to its fragment. */
    public void switchTab(int tab, String tabIndex) {
        if (tab >= 0 && tab < tabArguments.length) {
            Bundle args = new Bundle();
            args.putString("tabIndex", tabIndex);
            tabArguments[tab] = args;
            tabFragments[tab] = null;
        }
        selectTab(tab, false);
    }

    /** The Profile tab; the sub position and tabIndex pick the page inside it. */
    public void goToProfileScreen(int subPosition, String tabIndex) {
        Bundle args = new Bundle();
        args.putInt("index", subPosition);
        args.putString("tabIndex", tabIndex);
        tabArguments[TAB_PROFILE] = args;
        tabFragments[TAB_PROFILE] = null;
        selectTab(TAB_PROFILE, false);
    }

    /** Navigation slot 56: the Arena tab on its leaderboard page {@code subPosition}. */
    public void gotoLeaderBoard(int subPosition) {
        Bundle args = new Bundle();
        args.putInt("index", subPosition);
        args.putInt("screen", 56);
        tabArguments[TAB_ARENA] = args;
        tabFragments[TAB_ARENA] = null;
        selectTab(TAB_ARENA, false);
    }

    private void showTab(int tab) {
        selectedTab = tab;
        Fragment fragment = tabFragments[tab];
        if (fragment == null) {
            fragment = createTab(tab);
            tabFragments[tab] = fragment;
        }
        // The tabs load when told they are visible (setUserVisibleHint), as a pager would tell them.
        Fragment previous = getSupportFragmentManager().findFragmentById(R.id.homeContainer);
        if (previous != null && previous != fragment) {
            previous.setUserVisibleHint(false);
        }
        Fragment shown = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.homeContainer, fragment)
                .runOnCommit(() -> shown.setUserVisibleHint(true)).commitAllowingStateLoss();
    }

    private Fragment createTab(int tab) {
        Bundle args = tabArguments[tab] != null ? tabArguments[tab] : new Bundle();
        switch (tab) {
            case TAB_ARENA:
                SocialFragment socialFragment = new SocialFragment();
                socialFragment.setArguments(args);
                return socialFragment;
            case TAB_CHALLENGES:
                return ChallengesHomeFragment.newInstance(args);
            case TAB_STORE:
                return GenericFoodStoreFragmnet.newInstance("main", args);
            case TAB_PLAY:
                // The Play tab's page, below the base URL.
                args.putString("url", args.getString("url", "videocontroler/fetch_video_home_components"));
                return GenericGalridexPlayFragment.newInstance("main", args);
            case TAB_PROFILE:
                return ProfileFragment.Companion.newInstance(args);
            case TAB_CHAT_LIST:
                return FriendsChatFragment.newInstance("", false, null);
            default:
                homeFragment = HomeFragment.newInstance(args);
                return homeFragment;
        }
    }

    /** Makes {@code calendar} the day the Home tab shows. */
    public void setActiveDate(Calendar calendar) {
        selectedDate = (Calendar) calendar.clone();
        if (homeFragment != null && homeFragment.isAdded()) {
            homeFragment.setSelectedDate(calendar.getTime());
        }
    }

    /** The Home tab changed its day; keep the same day here. */
    public void updateCalendar(Calendar calendar) {
        selectedDate = (Calendar) calendar.clone();
    }

    /** Shows the unread coach message count on the chat badge, hidden at 0. */
    public void showNotification() {
        if (notificationCount == null) {
            return;
        }
        if (coachNotification > 0) {
            notificationCount.setText(String.valueOf(coachNotification));
            notificationCount.setVisibility(TextView.VISIBLE);
        } else {
            notificationCount.setVisibility(TextView.GONE);
        }
    }

    /** The quick-log sheet for the selected day. */
    public void handleHomeAction() {
        new QuickLogBottomSheetDialog(this, (Calendar) selectedDate.clone(), this)
                .show(getSupportFragmentManager(), "QuickLogBottomSheetDialog");
    }

    /** Downloads the earlier fitness data of the account. */
    public void firstTimeSync(boolean show) {
        startService(new Intent(this, DownloadDataService.class));
    }

    /** A habit card tap: the habit's detail screen with the "habit" and "date" extras. */
    public void onItemClick(Bundle params) {
        startActivity(new Intent(this, HabitDetailActivity.class).putExtras(params));
    }

    public boolean isDailybonusAvailable() {
        return (Boolean) CommonMethods.getPreferences(this, "key_daily_bonus_available", 0);
    }

    /** The daily bonus screen credits the bonus and clears the flag. */
    public void getDailyBonus() {
        startActivity(new Intent(this, CashBonusActivity.class));
    }

    @Override
    public void onCoachChatOpened() {
        coachNotification = 0;
        showNotification();
    }

    @Override
    public void onDateChanged(String dateKey, Date date) {
        selectedDate.setTime(date);
    }

    @Override
    public void onDataReset() {
        selectedDate = Calendar.getInstance();
    }

    @Override
    public void onCashUpdated() {
        tabFragments[TAB_PROFILE] = null;
    }

    @Override
    public void onQuickLogDismiss() {
        if (homeFragment != null && homeFragment.isAdded()) {
            homeFragment.refreshAdapter();
        }
    }

    /** The Arena and Challenges tabs report their page; the home screen keeps none. */
    @Override
    public void onSocialFragmentCreateCompleted(int screenNo) {
    }

    /** The feeds page (in the Arena and Challenges tabs) is ready: the tab showing it loads it. */
    @Override
    public void myFeedsFragmentViewCreated() {
        if (tabFragments[selectedTab] instanceof MyFeedsFragment.MyFeedsFragmentListener) {
            ((MyFeedsFragment.MyFeedsFragmentListener) tabFragments[selectedTab]).myFeedsFragmentViewCreated();
        }
    }

    /** A flash sale's "remind me" on the Store tab: a calendar reminder, as the store's other screens add it. */
    @Override
    public void onGetReminderClicked(HealthProduct healthProduct) {
        if (CommonMethods.haveCalendarReadWritePermissions(this)) {
            CommonMethods.addReminder(this, healthProduct);
        } else {
            CommonMethods.showPermissionPopup(this);
        }
    }

    /** The Play tab's new-video banner was tapped: the tab loads its first page again. */
    @Override
    public void notifynewvideo() {
        if (tabFragments[TAB_PLAY] instanceof GenericGalridexPlayFragment) {
            ((GenericGalridexPlayFragment) tabFragments[TAB_PLAY]).loadData();
        }
    }

    /** The Play tab's view is ready: it is the page shown, and records its visit. */
    @Override
    public void isVideoFragmentLoaded() {
        if (tabFragments[TAB_PLAY] instanceof GenericGalridexPlayFragment) {
            ((GenericGalridexPlayFragment) tabFragments[TAB_PLAY]).OnPageVisible();
        }
    }

    /**
     * Band, Bluetooth and sync broadcasts (the actions HomeBoardCastReceiver registers): the Home
     * tab redraws its band state.
     */
    public class BandInfoBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (homeFragment != null && homeFragment.isAdded() && !TextUtils.isEmpty(intent.getAction())) {
                homeFragment.refreshBandCondition();
            }
        }
    }
}
