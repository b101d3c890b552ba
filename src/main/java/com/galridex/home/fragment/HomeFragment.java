package com.galridex.home.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.material.appbar.AppBarLayout;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.customview.CircularProgressView;
import com.galridex.fragments.HeartRateDialogFragment;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.home.model.HUDConfig;
import com.galridex.models.FetchAchievementResponse;
import com.galridex.models.FetchGeneratedFeedResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.entrypoints.EntryPoint;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.GenericFoodStoreContentTextItem;
import com.galridex.widgets.CircularProgressBar;
import com.galridex.widgets.swipestack.SwipeStack;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import app.common.cache.store.CacheStore;
import app.common.db.helper.DatabaseHelper;
import app.main.analytics.AnalyticsTracker;
import app.main.data.DataManager;
import app.main.home.adapter.EntryPointAdapter;
import app.main.home.adapter.HomeFeedAdapter;
import app.main.home.provider.HomeDataProvider;
import app.main.home.view.HomeViewBinder;
import app.main.store.StoreCardAdapter;
import app.main.sync.SyncState;
import app.main.util.AppState;
import app.main.util.AppUtils;
import app.main.util.SessionPrefs;
import app.main.widget.stack.CardStackAdapter;
import app.network.RequestType;
import app.network.callback.NetworkCallback;
import app.network.paging.PageLoader;
import e.a0.a.a.a.b.e_2;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import q.p_2;

public class HomeFragment extends HomeBaseTabFragment implements AppBarLayout.d_2, View.OnClickListener,
        HeartRateDialogFragment.Callbacks, SwipeStack.SwipeStackListener, HomeViewBinder.ScreenStateListener {

    /**
     * Host-side callbacks for date changes, coach chat, data reset and cash updates.
     */
    public interface DateChangeListener {
        void onCoachChatOpened();

        void onDateChanged(String dateKey, Date selectedDate);

        void onDataReset();

        void onCashUpdated();
    }

    public static final String TAG = HomeFragment.class.getSimpleName();
    public ImageView profileImage;
    public ImageView bandImage;
    public float headerAlpha;
    public ImageView deviceImage;
    public float headerTranslation;
    public TextView dateText;
    public NestedScrollView nestedScroll;
    public TextView syncTimeText;
    public View headerView;
    public TextView stepsText;
    public View toolbarAnchor;
    public TextView caloriesText;
    public int stickyTop;
    public TextView distanceText;
    public int stackOffset;
    public TextView activeTimeText;
    public ImageView previousDateButton;
    public ImageView nextDateButton;
    public ImageView syncIcon;
    public ImageView syncStatusIcon;
    public TextView syncMessageText;
    public TextView batteryText;
    public Rect visibleRect;
    public View datePickerView;
    public Window dialogWindow;
    public NumberPicker dayPicker;
    public IntentFilter filter;
    public NumberPicker monthPicker;
    public DateChangeReceiver dateChangeReceiver;
    public NumberPicker yearPicker;
    public String fromDate;
    public String toDate;
    public HUDConfig.HudProperty hudProperty;
    public RecyclerView feedRecyclerView;
    public LinearLayout.LayoutParams layoutParams;
    public RecyclerView.m_2 feedLayoutHelper;
    public RelativeLayout bannerLayout;
    public RecyclerView.Adapter wrappedFeedAdapter;
    public RecyclerViewExpandableItemManager expandableManager;
    public ViewTreeObserver.OnScrollChangedListener scrollChangedListener;
    public HomeDataProvider homeDataProvider;
    public RecyclerView entryPointRecyclerView;
    public HomeFeedAdapter feedAdapter;
    public ArrayList<EntryPoint> entryPoints;
    public EntryPointAdapter entryPointAdapter;
    public DatabaseHelper databaseHelper;
    public Calendar calendar;
    public ImageView hudIconFirst;
    public LinearLayoutManager entryPointLayoutManager;
    public ImageView hudIconSecond;
    public ImageView hudIconThird;
    public String firmwareVersion;
    public HomeBaseTabActivity homeActivity;
    public ImageView bannerImage;
    public HUDConfig.HudProperty bannerProperty;
    public boolean isBannerLoaded;
    public String currentDateText;
    public boolean isLoading;
    public String bandStatus;
    public DateChangeListener callbacks;
    public View rootView;
    public String stepsDataSync;
    public CacheStore cacheStore;
    public LoadDataTask loadDataTask;
    public String cachedString;
    public DataManager dataManager;
    public RefreshTask refreshTask;
    public RecyclerView topRecyclerView;
    public String userName;
    public CircularProgressView bandStateBlue;
    public StoreCardAdapter topCardAdapter;
    public String userImage;
    public CircularProgressView bandStateOrange;
    public ArrayList<Card> topCards;
    public String userId;
    public CircularProgressBar progressBar;
    public PageLoader topPageLoader;
    public View btnSync;
    public List<com.galridex.models.Card> homeCards;
    public RecyclerView bottomRecyclerView;
    public TextView txtCount;
    public HomeBroadcastReceiver broadcastReceiver;
    public StoreCardAdapter bottomCardAdapter;
    public RelativeLayout btnOne;
    public HeartRateDialogFragment heartRateDialog;
    public ArrayList<Card> cards;
    public RelativeLayout btnTwo;
    public SwipeStack swipeStack;
    public PageLoader bottomPageLoader;
    public RelativeLayout btnThree;
    public CardStackAdapter stackAdapter;
    public boolean isStoreLoaded;
    /**
     * Index 0 is JAN, matching the zero-based Calendar.MONTH values.
     */
    public final String[] monthNames = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    public boolean isFirstLoad = true;
    public final e.a0.a.a.a.b.c_2 itemAnimator = new e_2();
    public boolean autoRefresh = true;
    public boolean isRefreshing = false;
    public boolean isLatestDate = false;
    public boolean isPhoneSensorConnected = false;
    public boolean hasPendingSync = false;
    public int progressIndex = 0;
    public final int stateIdle = 1;
    public final int stateLoading = 1;
    public final int stateConnected = 3;
    public final int stateError = 4;
    public int pageIndex = 1;
    public boolean isHeaderVisible = true;
    public boolean stickyShown = false;
    public int entryPointPage = 1;
    public boolean isEntryPointLoading = false;
    public boolean hasEntryPoints = true;
    public boolean isScrolled = false;

    /**
     * Runs for 2000 ms and ticks every 1000 ms. Only onFinish acts; the ticks just log.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(2000L, 1000L) {
        @Override
        public void onFinish() {
            AppUtils.log("e", TAG, "onFinish called");
            // The dialog is dismissed only while it is attached and showing, so the timer
            // finishing after the user closed it does nothing.
            if (heartRateDialog != null && heartRateDialog.getDialog() != null
                    && heartRateDialog.getDialog().isShowing()) {
                heartRateDialog.dismissDialog();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            AppUtils.log("e", TAG, "onTick called");
        }
    };

    public boolean canShowPopup = true;
    public float touchStartX = 0.0F;
    public float touchStartY = 0.0F;
    public boolean isDragging = false;
    public boolean isEntryPointScrolled = false;

    // Drops a dismissed store card from whichever list holds it.
    public final StoreCardAdapter.Listener storeCardListener = new StoreCardAdapter.Listener() {
        @Override
        public void onCardRemoved(Card card) {
            // Removal is tried on both lists, and each adapter is refreshed only if its own list
            // actually contained the card. A card present in both lists is dropped from both.
            if (topCards.remove(card)) {
                topCardAdapter.notifyDataSetChanged();
            }
            if (cards.remove(card)) {
                bottomCardAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onCardHidden(Card card) {
            if (topCards.remove(card)) {
                topCardAdapter.notifyDataSetChanged();
            }
            if (cards.remove(card)) {
                bottomCardAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onTextItemClicked(GenericFoodStoreContentTextItem item) {}

        @Override
        public void onCardViewed(Card card) {}

        @Override
        public void onListUpdated() {}
    };

    public final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int height, int oldLeft, int oldTop,
                                   int oldRight, int oldBottom) {
            // The fifth argument is the view's new bottom edge. The anchor takes that value as its
            // height only when the bottom actually moved and is non-zero, so a pass that has not
            // measured yet does not collapse the anchor.
            if (oldBottom != height && height != 0) {
                layoutParams.height = height;
                toolbarAnchor.setLayoutParams(layoutParams);
            }
        }
    };

    public int syncedSteps = 0;
    public int syncedCalories = 0;
    public int syncedDistance = 0;
    public int syncedActiveMinutes = 0;
    public long lastSyncTime = 0L;
    public long lastRefreshTime = 0L;

    public final SimpleTarget<GlideDrawable> bannerTarget = new SimpleTarget<GlideDrawable>() {
        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            // Success and failure both call onBannerImageLoaded, so the banner flow always
            // continues even without an image.
            super.onLoadFailed(e, errorDrawable);
            onBannerImageLoaded();
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
            onBannerImageLoaded();
        }
    };

    public final NetworkCallback achievementCallback = new NetworkCallback() {
        @Override
        public void onFailure(RequestType type, p_2 response) {
            AppUtils.log("e", "NetworkManager", "onFailure");
        }

        @Override
        public void onSuccess(RequestType type, p_2 result) {
            // The callback can arrive after the fragment has detached. Without a host activity
            // there is no context for the database or preferences.
            if (getActivity() != null) {
                FetchAchievementResponse response = (FetchAchievementResponse) result.a();
                // The database and the last-updated preference are written only on code 200, so a
                // failed fetch never advances the stored update date.
                if (response.getCode() == 200) {
                    DatabaseHelper.getInstance(getActivity().getApplicationContext())
                            .saveAchievements(getActivity(), response);
                    AppUtils.savePreference(getContext(), "KEY_ACHIEVEMENT_LAST_UPDATED_DATE",
                            SyncState.achievementUpdatedDate);
                }
            }
        }
    };

    public final NetworkCallback generatedFeedCallback = new NetworkCallback() {
        @Override
        public void onFailure(RequestType type, p_2 response) {
            AppUtils.log("e", "NetworkManager", "onFailure");
        }

        @Override
        public void onSuccess(RequestType type, p_2 result) {
            if (getActivity() != null && result != null) {
                FetchGeneratedFeedResponse response = (FetchGeneratedFeedResponse) result.a();
                // Same rule as for achievements: only a 200 response saves the feed and stamps its
                // update date.
                if (response.getCode() == 200) {
                    DatabaseHelper.getInstance(getActivity().getApplicationContext())
                            .saveGeneratedFeed(getActivity(), response);
                    AppUtils.savePreference(getContext(), "KEY_GENERATED_FEED_LAST_UPDATED_DATE",
                            SyncState.generatedFeedUpdatedDate);
                }
            }
        }
    };

    // Tracks a horizontal swipe to the left on the entry point list.
    private boolean onEntryPointsTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // MotionEvent action codes: 0 is ACTION_DOWN, 1 is ACTION_UP, 2 is ACTION_MOVE. DOWN
        // records the start point and clears the drag flag, MOVE marks a drag, and UP logs the
        // swipe.
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    // A start X of exactly 0 counts as "not recorded". When no DOWN reached this
                    // listener, the first MOVE supplies the start point instead.
                    if (!isDragging && touchStartX == 0.0) {
                        touchStartX = event.getX();
                        touchStartY = event.getY();
                    }
                    isDragging = true;
                }
            } else if (isDragging && touchStartX - event.getX() > 0.0F) {
                AnalyticsTracker.trackEvent(getActivity(), 0, "Home",
                        AnalyticsTracker.buildEventProperties("EntryPoint", "", AnalyticsConstants.HorizontalScroll,
                        SessionPrefs.getString(getActivity(), "app_start_from"), "EntryPoint", "", "", "Home", "EntryPoint",
                        "Default"));
            }
        } else {
            touchStartX = event.getX();
            touchStartY = event.getY();
            isDragging = false;
        }
        // Returning false leaves the event unconsumed, so the list still scrolls normally.
        return false;
    }

    public static int dpToPx(float dp, Context context) {
        // Density-scaled and rounded to the nearest pixel. For example, 16 dp at density 2.0 gives
        // 32 px, and 10.3 dp at 1.5 gives 15.45, which rounds to 15.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Arguments go through setArguments so the framework restores them when it recreates the
     * fragment.
     */
    public static HomeFragment newInstance(Bundle bundle) {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the profile and helpers, formats the selected date, then loads today's data and the
     * HUD before any optional fetch starts.
     */
    public final void initUserData() {
        // First and last name are joined with one space; either part may be empty.
        userName = ProfileData.getFirstName(getContext()) + " " + ProfileData.getLastName(getContext());
        userImage = ProfileData.getUserImage(getContext());
        userId = ProfileData.getUserId(getContext());
        if (getActivity() != null) {
            databaseHelper = DatabaseHelper.getInstance(getActivity().getApplicationContext());
        }
        dataManager = DataManager.getInstance(getActivity());
        try {
            Locale locale;
            // Parses AppState.selectedDate as yyyy-MM-dd and reformats it as dd MMM yyyy in upper
            // case. The English locale keeps the month abbreviation fixed whatever the device
            // language. If parsing fails, the error is logged and currentDateText keeps its
            // previous value.
            Date date = new SimpleDateFormat("yyyy-MM-dd", locale = Locale.ENGLISH).parse(AppState.selectedDate);
            currentDateText = new SimpleDateFormat("dd MMM yyyy", locale).format(date).toUpperCase();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        firmwareVersion = (String) AppUtils.getPreference(getActivity(), "firmwareVersion", 2);
        calendar = Calendar.getInstance();
        loadTodayData();
        refreshHud();
        // Each fetch runs only when its feature flag is enabled.
        if (AppUtils.isFeatureEnabled(64)) {
            fetchAchievements();
        }
        if (AppUtils.isFeatureEnabled(1024)) {
            fetchGeneratedFeed();
        }
    }

    /**
     * View visibility codes: 0 is VISIBLE, 4 is INVISIBLE, 8 is GONE. The blue indicator stops and
     * becomes invisible but keeps its layout space; the progress bar is removed from layout; the
     * orange indicator is shown and animated.
     */
    public final void showBandSyncing() {
        progressBar.setVisibility(8);
        bandStateBlue.stopAnimation();
        bandStateBlue.setVisibility(4);
        bandStateOrange.setVisibility(0);
        bandStateOrange.startAnimation();
    }
}
