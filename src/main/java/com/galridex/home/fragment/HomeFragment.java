/*
 * Runs the home tab of a fitness dashboard. It binds the header, the HUD buttons, the
 * device-status area, the date switcher, the smart-card swipe stack, the entry-point strip and two
 * server-driven card lists, then keeps them in step with one selected date held in calendar.
 * Creation registers two broadcast receivers and starts cache-first loads, whose network callbacks
 * overwrite those same lists and notify their adapters; onDestroy and onDestroyView unregister the
 * receivers and release the expandable feed adapter. Date changes from the arrows, the picker or a
 * broadcast all move calendar, tell the host through DateChangeListener and go through
 * loadDataForDate to startDataLoad. Tracker state is turned into status text by
 * refreshBandCondition and drawn by updateBandCondition, while step, sleep, water and skip totals
 * from the local database are written into the habit rows of the expandable feed.
 */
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
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import android.app.Dialog;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.widget.CheckBox;
import com.branoza.GalriDex.R;
import com.galridex.logfood.CustomDateFormat;
import java.util.regex.Pattern;
import android.animation.ObjectAnimator;
import android.database.Cursor;
import android.view.animation.AccelerateDecelerateInterpolator;
import com.google.gson.GsonBuilder;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse;
import com.galridex.models.healthstore.GenericFoodStoreDeserializer;
import com.branoza.bluetoothplugin.ble.BleManager;
import java.util.HashMap;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import com.galridex.activities.AppDetailActivity;
import com.galridex.activities.NewAppSelectionFromHome;
import com.galridex.bandsettings.BandSettingActivity;
import com.galridex.chat.activities.ChatActivityNew;
import com.galridex.models.AppSelectionDataModel;
import com.galridex.models.DynamicCardsModel;
import com.galridex.models.SeperateNotificationCount;
import com.galridex.social.models.FeedsModel;
import com.galridex.constants.AppPrefs;
import com.branoza.bluetoothplugin.data.ResolveUtil;
import java.util.Map;
import com.google.gson.Gson;
import com.galridex.activities.CoachProfile;
import com.galridex.askaspecialist.ExpertsAdviceActivity;
import com.galridex.bandsettings.SettingExplorePage;
import com.galridex.doctor.model.InsuranceRecordModel;
import com.galridex.models.entrypoints.EntryPointsResponse;
import com.galridex.models.healthstore.FetchHealthStoreComponentsData;
import com.galridex.models.maxbupa.GetHealthScoreResponse;
import com.galridex.onboarding.GalridexCoachSelectionActivityV2;
import com.galridex.constants.CommonApiCalls;
import com.galridex.buildingblocks.ServerDatabaseHandler;
import io.realm.Realm;
import io.realm.RealmResults;
import java.util.Collections;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import com.galridex.activities.KarmaActivity;
import com.galridex.doctor.model.AxisActiveWeekApiModel;
import com.galridex.models.AppNavigationModel;
import com.galridex.models.goqiicash.GalriDexCashData;
import com.galridex.models.goqiicash.GalriDexCashResponse;
import com.galridex.models.healthstore.FAI;
import core.app.util.AppConfig;
import java.text.NumberFormat;
import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.userprofile.ProfileActivity;
import app.core.utils.WorkoutPreferences;
import androidx.core.view.ViewCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import org.json.JSONObject;
import android.content.ContentValues;
import android.net.Uri;
import android.text.format.Time;
import com.ralrenor.view.fragments.GPSshareselectionFrag;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.TimeZone;
import com.galridex.ecg.models.ECGReport;
import com.galridex.models.BloodPressureModel;
import com.galridex.models.HeartRateModel;
import com.galridex.models.blood_glucose.BloodGlucoseModel;
import com.galridex.temprature.models.SpO2Model;
import com.galridex.temprature.models.TempratureModel;
import org.json.JSONArray;
import androidx.core.util.Pair;
import com.galridex.models.healthstore.OfflineFeedsData;
import java.util.Comparator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import java.lang.ref.WeakReference;
import com.galridex.constants.AppUtils;
import com.galridex.doctor.fragment.HealthProgramAdapter;
import com.galridex.home.adapter.HomeFeedAdapter;
import com.network.NetworkManager;
import com.network.REQUEST;
import app.core.util.StoreState;
import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.models.SendCmdState;
import com.galridex.utils.Utils;
import com.galridex.home.controller.HabitAdapterController;
import com.galridex.widgets.swipestack.SmartCardAdapter;
import com.galridex.constants.CommonEnviornment;
import com.galridex.utils.ImagesUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.widgets.swipestack.CardClickListener;
import com.galridex.smartcard.CardOfflineActions;
import com.galridex.smartcard.VisibleDynamicCard;
import com.galridex.utils.DateTimeUtils;
import com.galridex.home.controller.LogFeedAdapterController;
import com.galridex.home.data.HomeFeedDataProvider;
import com.galridex.home.adapter.EntryPointsAdapter;
import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;
import com.galridex.utils.CardCommon;
import com.galridex.utils.CardConstants;
import retrofit2.Response;

/**
 * HomeFragment - Home Screen Fragment.
 *
 * Home screen fragment showing the daily dashboard, the state of the data source,
 * dynamic cards and date navigation.
 *
 * Home tab screen. It shows activity progress, cards, entry points and home page components, and
 * handles app bar, click, heart-rate, swipe-stack and entry-point card events.
 */
public class HomeFragment extends HomeBaseTabFragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, HeartRateDialogFragment.HeartRateDialogListener, SwipeStack.SwipeStackListener, LogFeedAdapterController.LogFeedAdapterListener {

    /**
     * Implemented by the host activity, which onAttach casts and stores in callbacks.
     * onDateChanged follows every date move and carries the upper-case "dd MMM yyyy" label with
     * the Date. onCoachChatOpened runs before chat opens, onCashUpdated after today's load, and
     * onDataReset when the arguments carry a from_where value.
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
    /**
     * Reused on every scroll event to receive the window's visible frame, so the scroll listener
     * allocates no Rect per event; it is created in onCreate, before any scrolling can happen.
     */
    public Rect visibleRect;
    public View datePickerView;
    public Window dialogWindow;
    public NumberPicker dayPicker;
    public IntentFilter filter;
    public NumberPicker monthPicker;
    public com.galridex.receivers.DateChangeReceiver dateChangeReceiver;
    public NumberPicker yearPicker;
    public String fromDate;
    public String toDate;
    public HUDConfig.HudProperty hudProperty;
    public RecyclerView feedRecyclerView;
    public LinearLayout.LayoutParams layoutParams;
    public RecyclerView.LayoutManager feedLayoutHelper;
    public RelativeLayout bannerLayout;
    public RecyclerView.Adapter wrappedFeedAdapter;
    public RecyclerViewExpandableItemManager expandableManager;
    public ViewTreeObserver.OnScrollChangedListener scrollChangedListener;
    public HomeFeedDataProvider homeDataProvider;
    public RecyclerView entryPointRecyclerView;
    public HomeFeedAdapter feedAdapter;
    public ArrayList<EntryPoint> entryPoints;
    public EntryPointsAdapter entryPointAdapter;
    public DatabaseHandler databaseHelper;
    /**
     * The selected date of the whole screen. Each date move mutates this one instance, and data
     * loads, HUD requests, picker bounds and check-in writes all read it. loadTodayData and
     * resetSelectedDate replace it with a fresh instance set to now.
     */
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
    /**
     * The selected date at view creation as an upper-case "dd MMM yyyy" label; loadNextDay
     * compares the new label with it to decide whether the previous-day arrow should hide.
     */
    public String currentDateText;
    /**
     * True while an entry-point page request is running. The strip's scroll listener asks for no
     * further page until a response or a failure clears it, so one scroll to the end sends one
     * request.
     */
    public boolean isLoading = false;
    public String bandStatus;
    public DateChangeListener callbacks;
    public View rootView;
    public String stepsDataSync;
    public CacheAPI cacheStore;
    public FeedLoadTask loadDataTask;
    public String cachedString;
    public DatabaseHandler dataManager;
    public FeedLoadTask2 refreshTask;
    public RecyclerView topRecyclerView;
    public String userName;
    public CircularProgressView bandStateBlue;
    public GenericFoodStoreCardAdapter topCardAdapter;
    public String userImage;
    public CircularProgressView bandStateOrange;
    public ArrayList<Card> topCards;
    public String userId;
    public CircularProgressBar progressBar;
    public Object topPageLoader;
    public View btnSync;
    public List<com.galridex.models.Card> homeCards;
    public RecyclerView bottomRecyclerView;
    public TextView txtCount;
    public HomeBroadcastReceiver broadcastReceiver;
    public GenericFoodStoreCardAdapter bottomCardAdapter;
    public RelativeLayout btnOne;
    public HeartRateDialogFragment heartRateDialog;
    public ArrayList<Card> cards;
    public RelativeLayout btnTwo;
    public SwipeStack swipeStack;
    public Object bottomPageLoader;
    public RelativeLayout btnThree;
    public SmartCardAdapter stackAdapter;
    public boolean isStoreLoaded;
    /**
     * Index 0 is JAN, matching the zero-based Calendar.MONTH values.
     *
     * Index 0 is shown for month picker value 1.
     *
     * Indexed by month minus one; the month picker's 1-based values rely on this order and length
     * of twelve.
     *
     * Indexed 0 to 11 in the same order as Calendar.MONTH, where January is 0.
     */
    public final String[] monthNames = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    /**
     * Lets the habit progress methods write or clear a cumulative check-in at most once per load:
     * the first call that changes a check-in clears it, and refreshHomeData sets it again.
     */
    public boolean isFirstLoad = true;
    public final GeneralItemAnimator itemAnimator = new RefactoredDefaultItemAnimator();
    /**
     * Gates updateBandSteps and updateSkipsProgress. The previous-day arrow clears it so live
     * counts do not overwrite a past day, and loadDailySummary sets it again whenever today is
     * shown.
     */
    public boolean autoRefresh = true;
    /**
     * Set when today becomes the shown day after a forward move or a picker choice. The next-day
     * arrow then does nothing while the target day is not in the past, so repeated taps do not
     * load today again.
     */
    public boolean isRefreshing = false;
    /**
     * Set when the join day is shown. The previous-day arrow then does nothing while the target
     * day is not after the join date, so repeated taps cannot move before it.
     */
    public boolean isLatestDate = false;
    public boolean isPhoneSensorConnected = false;
    public boolean hasPendingSync = false;
    public int progressIndex = 0;
    public final int stateIdle = 1;
    public final int stateLoading = 1;
    public final int stateConnected = 3;
    public final int stateError = 4;
    /**
     * Next entry-point page to request. It starts at 1, is overwritten by the server's pagination
     * value after each network page, and is reset to 1 by refreshHome and by the profile and
     * subscription broadcasts. Page 1 is the one that is cached and the one that clears the list
     * before appending.
     */
    public int pageIndex = 1;
    public boolean isHeaderVisible = true;
    public boolean stickyShown = false;
    public int entryPointPage = 1;
    public boolean isEntryPointLoading = false;
    /**
     * Cleared when the server returns an empty page. After that, reaching the end of the strip
     * requests nothing more, and fetchEntryPoints adds no loading footer.
     */
    public boolean hasEntryPoints = true;
    public boolean isScrolled = false;

    /**
     * Ticks once a second and only logs. onFinish checks that the dialog fragment, its dialog and
     * isShowing are all present before dismissing, because the user may have closed it during the
     * two seconds.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(2000L, 1000L) {
        @Override
        public void onFinish() {
            AppUtils.log("e", TAG, "onFinish called");
            if (heartRateDialog != null && heartRateDialog.getDialog() != null
                    && heartRateDialog.getDialog().isShowing()) {
                heartRateDialog.dismiss();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            AppUtils.log("e", TAG, "onTick called");
        }
    };

    public boolean canShowPopup = true;
    /**
     * Start point of the current gesture on the entry-point strip. A value of exactly 0 during a
     * move means no down event was recorded, so that move supplies the start.
     */
    public float touchStartX = 0.0F;
    public float touchStartY = 0.0F;
    public boolean isDragging = false;
    public boolean isEntryPointScrolled = false;

    // Drops a dismissed store card from whichever list holds it.
    public final GenericFoodStoreCardAdapter.GenericFoodStoreListener storeCardListener = new GenericFoodStoreCardAdapter.GenericFoodStoreListener() {
        @Override
        public void removeLiveVideoCard(Card card) {
            // A card may sit in the top list, the bottom list or neither. Each adapter is notified
            // only when List.remove, which matches with equals, actually found the card in its own
            // list.
            if (topCards.remove(card)) {
                topCardAdapter.notifyDataSetChanged();
            }
            if (cards.remove(card)) {
                bottomCardAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void dismissCard(Card card) {
            if (topCards.remove(card)) {
                topCardAdapter.notifyDataSetChanged();
            }
            if (cards.remove(card)) {
                bottomCardAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void addStringToHistory(GenericFoodStoreContentTextItem item) {}

        @Override
        public void clearCartCard(Card card) {}

        @Override
        public void refreshHistory() {}
    };

    /**
     * Keeps the in-content anchor as tall as the floating header. When the header's new bottom
     * (the parameter named height) differs from the old bottom and is not 0, that value becomes
     * the anchor's height, written through the shared layoutParams object.
     */
    public final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int height, int oldLeft, int oldTop,
                                   int oldRight, int oldBottom) {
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

    /**
     * Glide target whose callbacks never draw the resource. Success and failure both only feed
     * onBannerImageLoaded.
     */
    public final SimpleTarget<GlideDrawable> bannerTarget = new SimpleTarget<GlideDrawable>() {
        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
            onBannerImageLoaded();
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
            onBannerImageLoaded();
        }
    };

    /**
     * Handles both achievement requests of fetchAchievements. On a 200 code it stores the response
     * through the database handler and saves the server's accomplishment timestamp as the
     * last-updated date. A response that arrives after the fragment lost its activity is dropped,
     * and a failure is only logged.
     */
    public final NetworkManager.RequestCallback achievementCallback = new NetworkManager.RequestCallback() {
        @Override
        public void onFailure(REQUEST type, Response response) {
            AppUtils.log("e", "NetworkManager", "onFailure");
        }

        @Override
        public void onSuccess(REQUEST type, Response result) {
            if (getActivity() != null) {
                FetchAchievementResponse response = (FetchAchievementResponse) result.body();
                if (response.getCode() == 200) {
                    DatabaseHandler.getInstance(getActivity().getApplicationContext())
                            .saveAchievementsResponse(getActivity(), response);
                    AppUtils.savePreference(getContext(), "KEY_ACHIEVEMENT_LAST_UPDATED_DATE",
                            CardConstants.APPV_SERVER_ACCOMPLISHMENT_LAST_UPDATE);
                }
            }
        }
    };

    /**
     * Same flow as the achievement callback, for the generated-feed requests sent by
     * GeneratedFeedSyncTask. It also checks the Response object itself for null before reading the
     * body.
     */
    public final NetworkManager.RequestCallback generatedFeedCallback = new NetworkManager.RequestCallback() {
        @Override
        public void onFailure(REQUEST type, Response response) {
            AppUtils.log("e", "NetworkManager", "onFailure");
        }

        @Override
        public void onSuccess(REQUEST type, Response result) {
            if (getActivity() != null && result != null) {
                FetchGeneratedFeedResponse response = (FetchGeneratedFeedResponse) result.body();
                if (response.getCode() == 200) {
                    DatabaseHandler.getInstance(getActivity().getApplicationContext())
                            .saveGeneratedFeedResponse(getActivity(), response);
                    AppUtils.savePreference(getContext(), "KEY_GENERATED_FEED_LAST_UPDATED_DATE",
                            CardConstants.APPV_SERVER_GENERATED_FEED_LAST_UPDATE);
                }
            }
        }
    };

    // Tracks a horizontal swipe to the left on the entry point list.
    private boolean onEntryPointsTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // Action 0 is ACTION_DOWN, 1 ACTION_UP and 2 ACTION_MOVE. Down records the start and
        // resets the drag flag, move marks a drag, and up sends the analytics event only when a
        // drag ended to the left of where it began.
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    // The start point is taken from a move only while none has been recorded,
                    // which can happen when the down event was consumed before reaching this
                    // listener.
                    if (!isDragging && touchStartX == 0.0) {
                        touchStartX = event.getX();
                        touchStartY = event.getY();
                    }
                    isDragging = true;
                }
            } else if (isDragging && touchStartX - event.getX() > 0.0F) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Home",
                        ClevertapFirebaseAnalyticsUtils.getHomeHashMap("EntryPoint", "", AnalyticsConstants.HorizontalScroll,
                        CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "EntryPoint", "", "", "Home", "EntryPoint",
                        "Default"));
            }
        } else {
            touchStartX = event.getX();
            touchStartY = event.getY();
            isDragging = false;
        }
        // Returning false leaves every event to the RecyclerView, so the strip keeps its normal
        // scrolling and flinging.
        return false;
    }

    /**
     * Scales dp by the display density and rounds to the nearest pixel. For example, 70 dp at
     * density 2.75 is 192.5 and rounds to 193.
     */
    public static int dpToPx(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * onCreateView reads getArguments().getString("from_where"), so the bundle given here must not
     * be null.
     */
    public static HomeFragment newInstance(Bundle bundle) {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Called from onViewCreated, once the views exist. It caches profile fields and database
     * handles, converts the stored selected date for currentDateText, then resets calendar to now,
     * loads today, redraws the HUD and, behind feature flags 64 and 1024, starts the achievement
     * and generated-feed syncs.
     */
    public final void initUserData() {
        userName = ProfileData.getFirstName(getContext()) + " " + ProfileData.getLastName(getContext());
        userImage = ProfileData.getUserImage(getContext());
        userId = ProfileData.getUserId(getContext());
        if (getActivity() != null) {
            databaseHelper = DatabaseHandler.getInstance(getActivity().getApplicationContext());
        }
        dataManager = DatabaseHandler.getInstance(getActivity());
        try {
            Locale locale;
            // The stored selection is "yyyy-MM-dd" and becomes an upper-case "dd MMM yyyy" label.
            // A parse failure is logged and leaves currentDateText unset.
            Date date = new SimpleDateFormat("yyyy-MM-dd", locale = Locale.ENGLISH).parse(CommonMethods.getSelectedDate());
            currentDateText = new SimpleDateFormat("dd MMM yyyy", locale).format(date).toUpperCase();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        // The last argument of getPreference selects the stored type. Throughout this class 2 is
        // read as String, 1 as Integer, 0 as Boolean and 3 as Long, matching the casts.
        firmwareVersion = (String) AppUtils.getPreference(getActivity(), "firmwareVersion", 2);
        calendar = Calendar.getInstance();
        loadTodayData();
        refreshHud();
        if (AppUtils.isFeatureEnabled(64)) {
            fetchAchievements();
        }
        if (AppUtils.isFeatureEnabled(1024)) {
            fetchInitialData();
        }
    }

    /**
     * Swaps the static ring for the animated orange one. The blue ring's animation is stopped
     * before it is hidden, so only one ring animates.
     */
    public final void showBandSyncing() {
        progressBar.setVisibility(View.GONE);
        bandStateBlue.stopAnimation();
        bandStateBlue.setVisibility(View.INVISIBLE);
        bandStateOrange.setVisibility(View.VISIBLE);
        bandStateOrange.startAnimation();
    }
    /**
     * Pixel size of a smart card. updateCardsView computes it from cardBaseSize and the stored
     * aspect ratio and hands it to the stack adapter with setCardSize.
     */
    public float cardHeight;
    public TextView hudTextFirst;
    public TextView hudTextSecond;
    public TextView hudTextThird;
    public TextView hudInfoFirst;
    public TextView hudInfoSecond;
    public TextView hudInfoThird;
    public ImageView headerIcon;
    public ImageView headerImage;
    public ImageView ivNextData;
    public ImageView ivPreviousData;
    public TextView extraDevicesBadge;
    public View contentView;
    public NumberPicker pickerYear;
    public RecyclerView cardsRecyclerView;
    public RecyclerView.LayoutManager feedsLayoutManager;
    public RelativeLayout loadingLayout;
    public RecyclerView.Adapter adapter;
    public HomeFeedDataProvider feedsGroupData;
    //Entry Point(s)
    public RecyclerView cardRecyclerView;
    public HomeFeedAdapter cardsAdapter;
    public EntryPointsAdapter adapter2;
    public ImageView bandIcon;
    public LinearLayoutManager layoutManager;
    public ImageView bandStateIcon;
    public ImageView headerImage2;
    public boolean hudTapped;
    public View lytBand;
    public BleManager bandManager;
    public FeedLoadTask feedLoadTask;
    public Object feedsSource;
    public View hudLayout;
    public TextView titleText;
    public RelativeLayout bottomLayout;
    public Object genericHomeResponse;
    public SmartCardAdapter cardStackAdapter;
    public boolean bandConnected;
    /**
     * Screen width in pixels, measured in bindViews; it is the base for both card width and card
     * height in updateCardsView.
     */
    public int cardBaseSize = 0;
    /**
     * When set, becoming visible skips fetchHomePageComponents; onCreate clears it.
     */
    public boolean dateChanged;
    public float scrollOffset;
    public boolean stickyHidden;
    public int mHeaderOffset;
    public long amountTotal;
    public Object eventCallback;

    /**
     * Builds the expandable feed: a vertical layout manager, an item manager restored from saved
     * state, a data provider with three fixed groups and the adapter wrapped by the manager. The
     * manager is attached to the list last, after the wrapped adapter is set.
     */
    public final void initFeedsRecycler(Bundle savedInstanceState) {

        feedsLayoutManager = new LinearLayoutManager( getActivity(),RecyclerView.VERTICAL,false){

            @Override
            public boolean canScrollVertically() {
                return true;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        // Restoring the manager from the bundle keeps each group's expanded state across
        // recreation; without saved state, setDefaultGroupsExpandedState(true) opens every group.
        final Parcelable eimSavedState = (savedInstanceState != null) ? savedInstanceState.getParcelable("RecyclerViewExpandableItemManager") : null;
        expandableManager = new RecyclerViewExpandableItemManager(eimSavedState);
        expandableManager.setDefaultGroupsExpandedState(true);

        // 1)HABITS,2)HEALTH_STORE,3)FEED
        Pair pair1 = new Pair<>(new HomeFeedDataProvider.ConcreteGroup(0L,false,"HABIT"),new ArrayList<>());
        Pair pair2 = new Pair<>(new HomeFeedDataProvider.ConcreteGroup(1L,false,"Health Store"),new ArrayList<>());
        Pair pair3 = new Pair<>(new HomeFeedDataProvider.ConcreteGroup(2L,false,"FEED"),new ArrayList<>());
        // Group order matters: the habit progress methods read rows with getChildItem(0,
        // position), so the habit group must stay at index 0.
        feedsGroupData = new HomeFeedDataProvider();
        feedsGroupData.mData.add(0,pair1);

        feedsGroupData.mData.add(1,pair2);
        feedsGroupData.mData.add(2,pair3);


        cardsAdapter = new HomeFeedAdapter(getActivity(), feedsGroupData,this);

        adapter = expandableManager.createWrappedAdapter(cardsAdapter);
        itemAnimator.setSupportsChangeAnimations(false);
        itemAnimator.setChangeDuration(0L);
        itemAnimator.setAddDuration(0L);
        itemAnimator.setRemoveDuration(0L);
        // The list runs without an item animator, so rows redraw in place when
        // notifyDataSetChanged follows a progress update.
        cardsRecyclerView.setItemAnimator(null);
        cardsRecyclerView.setLayoutManager(feedsLayoutManager);
        cardsRecyclerView.setHasFixedSize(false);
        cardsRecyclerView.setAdapter(adapter);


        expandableManager.attachRecyclerView(cardsRecyclerView);
    }


    /**
     * Opens a day, month and year picker bounded by the join date and today. The pickers start on
     * the selected date, and confirming moves calendar, sets the arrows and label, reloads data,
     * requests missing steps and tells the host activity.
     */
    public final void showDatePicker()
    {
        // The join date is stored as "yyyy-MM-dd". With none stored, or one without a dash, the
        // picker is not shown at all, since its lower bound would be unknown.
        String joinedDate = (String) AppUtils.getPreference(getActivity(), "joinedSinceNew", 2);

        if (TextUtils.isEmpty(joinedDate) || !joinedDate.contains("-"))
        {
            return;
        }

        // Index 0 is the year, 1 the month and 2 the day.
        String[] joinedDateSplit = joinedDate.split("-");
        final int joinedFromDay = Integer.parseInt(joinedDateSplit[2]);
        final int joinedFromMonth = Integer.parseInt(joinedDateSplit[1]);
        final int joinedFromYear = Integer.parseInt(joinedDateSplit[0]);

        final Dialog myDialog = new Dialog(this.getActivity());
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        myDialog.setContentView(R.layout.layout_calender_picker);

        // The code reads index 0 of this formatted date as the day and index 2 as the year, the
        // reverse of the join-date split.
        String[] calenderDateSplit = AppUtils.formatDate(calendar.getTime()).split(Pattern.quote("-"));
        final int newDay = Integer.parseInt(calenderDateSplit[0]);
        final int newMonth = Integer.parseInt(calenderDateSplit[1]);
        final int newYear = Integer.parseInt(calenderDateSplit[2]);

        Calendar cal = Calendar.getInstance();
        final int todayDay = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so one is added to match the pickers' 1 to 12 range.
        final int todayMonth = cal.get(Calendar.MONTH) + 1;
        final int todayYear = cal.get(Calendar.YEAR);


        dayPicker = (NumberPicker) myDialog.findViewById(R.id.numberPickerDay);
        dayPicker.setMinValue(1);
        // The day picker starts with the full length of the selected month; updateDatePickers
        // narrows it below.
        dayPicker.setMaxValue(AppUtils.getDaysInMonth(newYear, newMonth));

        monthPicker = (NumberPicker) myDialog.findViewById(R.id.numberPickerMonth);
        monthPicker.setDisplayedValues(monthNames);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);

        pickerYear = (NumberPicker) myDialog.findViewById(R.id.numberPickerYear);
        // The years run from the join year to the current year. The preference is read again here
        // rather than reusing joinedFromYear, with the same result.
        pickerYear.setMinValue(Integer.parseInt(((String) AppUtils.getPreference(HomeFragment.this.getActivity(), "joinedSinceNew", 2)).split("-")[0]));
        pickerYear.setMaxValue(cal.get(Calendar.YEAR));

        // Blocking descendant focus keeps the pickers' text fields from taking focus, so no soft
        // keyboard opens and values change only by scrolling.
        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        pickerYear.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Changing the day needs no re-bounding, since the day limits neither month nor year.
        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {
            }
        });

        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {
                // A new month can change how many days are allowed, so both pickers are re-bounded
                // with the new month and the current year value.
                updateDatePickers(todayDay, todayMonth, todayYear, dayPicker.getValue(), newVal, pickerYear.getValue(), joinedFromDay, joinedFromMonth, joinedFromYear);
            }
        });

        pickerYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {
                updateDatePickers(todayDay, todayMonth, todayYear, dayPicker.getValue(), monthPicker.getValue(), newVal, joinedFromDay, joinedFromMonth, joinedFromYear);
            }
        });

        // The values are set after the listeners. NumberPicker does not call the change listener
        // for setValue, so the explicit updateDatePickers call below applies the bounds for the
        // starting date.
        dayPicker.setValue(newDay);
        monthPicker.setValue(newMonth);
        pickerYear.setValue(newYear);


        dayPicker.clearFocus();

        updateDatePickers(todayDay, todayMonth, todayYear, dayPicker.getValue(), monthPicker.getValue(), pickerYear.getValue(), joinedFromDay, joinedFromMonth, joinedFromYear);

        myDialog.findViewById(R.id.btnSelectdate).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                calendar.set(Calendar.DAY_OF_MONTH, dayPicker.getValue());
                // Calendar months are zero-based, so picker value 3 is stored as 2, which is
                // March.
                calendar.set(Calendar.MONTH, monthPicker.getValue() - 1);
                calendar.set(Calendar.YEAR, pickerYear.getValue());

                // Integer division truncates toward zero, so any difference under 24 hours either
                // way gives 0. That case is treated like a forward move onto today: the next arrow
                // hides and isRefreshing is set.
                long diff = Calendar.getInstance().getTimeInMillis() - HomeFragment.this.calendar.getTimeInMillis();
                long diffInDays = diff / DateUtils.DAY_IN_MILLIS;
                if(diffInDays != 0){
                    ivNextData.setVisibility(View.VISIBLE);
                    HomeFragment.this.isRefreshing = false;
                }
                else{
                    ivNextData.setVisibility(View.INVISIBLE);
                    HomeFragment.this.isRefreshing = true;
                }
                // The previous arrow hides only when the chosen day is exactly the join day.
                if (joinedFromDay == dayPicker.getValue() && joinedFromMonth == monthPicker.getValue() && joinedFromYear == pickerYear.getValue())
                {
                    ivPreviousData.setVisibility(View.INVISIBLE);
                }
                else
                {
                    ivPreviousData.setVisibility(View.VISIBLE);
                }

                CommonMethods.hideKeyboard(getActivity(), getView());

                dateText.setText(CustomDateFormat.getDateDdMmmYyyy().format(HomeFragment.this.calendar.getTime()));
                myDialog.dismiss();
                AppUtils.log("e", "REFRESH HOME UI", "FROM> date picker");
                HomeFragment.this.loadDataForDate(calendar.getTime(), 3);
                // When no local data exists for the chosen day, its steps are requested with a
                // zero-padded "yyyy-MM-dd" date; month 3 and day 5 become "03" and "05".
                if (!CommonMethods.isDataAvailableForDate(HomeFragment.this.getActivity(), HomeFragment.this.calendar.getTime()))
                {
                    String dateString = pickerYear.getValue() + "-" + (monthPicker.getValue() < 10 ? "0" + monthPicker.getValue() : monthPicker.getValue()) + "-" + (dayPicker.getValue()<10? "0"+dayPicker.getValue():dayPicker.getValue());
                    ServerDatabaseHandler.getInstance(getActivity()).callStepsFromAppDetailPage(dateString, 1, "home", "");
                }

                // The host gets the same upper-case label format as the other date paths.
                SimpleDateFormat fmt = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                HomeFragment.this.selectedDateString = fmt.format(HomeFragment.this.calendar.getTime()).toUpperCase();
                HomeFragment.this.callbacks.onDateChanged(HomeFragment.this.selectedDateString, HomeFragment.this.calendar.getTime());
            }
        });

        myDialog.show();
    }

    /**
     * Wires the clickable home views to onClick and adds the header layout listener, the
     * smart-card tap handler and the quick-return scroll logic; removeListeners detaches these.
     */
    public final void setupListeners()
    {

        btnOne.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        btnThree.setOnClickListener(this);
        headerIcon.setOnClickListener(this);
        lytBand.setOnClickListener(this);
        ivPreviousData.setOnClickListener(this);
        ivNextData.setOnClickListener(this);
        dateText.setOnClickListener(this);
        headerView.setOnClickListener(this);
        loadingLayout.setOnClickListener(this);
        headerView.addOnLayoutChangeListener(layoutChangeListener);

        swipeStack.setClickListener(new CardClickListener() {
            @Override
            public void onCardClick(int position) {

                // Tap code "0" means no action and "9" shares the card; any other code is parsed
                // and passed to performAction. The analytics event is sent for every tap, whatever
                // the code.
                com.galridex.models.Card card = (com.galridex.models.Card) swipeStack.getAdapter().getItem(position);

                if (!card.getFunctionality().getOnCardTap().equals("0"))
                {
                    if(card.getFunctionality().getOnCardTap().equals("9"))
                    {
                        CardCommon.shareCard(getContext(), card);
                    }
                    else
                    {
                        CardCommon.performAction(getContext(), CardCommon.parseInt(card.getFunctionality().getOnCardTap()), card);
                    }
                }

                CommonMethods.sendStoreClevertapEvent(getActivity(), "Home", "Home", 0, String.valueOf(card.getGeneric().getCardType()), String.valueOf(card.getGeneric().getUserCardId()), "", "", position, 0, "SmartCard", "", "ImageTap", 0, card.getAnalyticsItems(), null);
            }
        });



        // Reused buffer for the anchor's window position on each scroll event.
        final int[] location = new int[2];
        // Quick-return header. On each scroll the anchor's offset below the visible frame's top is
        // measured; once it moves by more than a pixel, the header is either pinned to that offset
        // or animated fully out or in. scrollOffset2 keeps the last mode: 1 animated in, 2
        // animated out, 3 tracking downward, 4 tracking upward.
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                HomeFragment.this.activityWindow.getDecorView().getWindowVisibleDisplayFrame(HomeFragment.this.visibleRect);
                HomeFragment.this.toolbarAnchor.getLocationInWindow(location);
                // With a header 200 px high, an offset of -50 pins the header 50 px up, while -260
                // is past its height and sends it fully off-screen.
                HomeFragment.this.scrollOffset = location[1] - HomeFragment.this.visibleRect.top;

                // Moves of one pixel or less in either direction are ignored, so small jitter does
                // not flip the header.
                if((HomeFragment.this.lastOffset - HomeFragment.this.scrollOffset)>1){
                    // anchor moved up
                    if(HomeFragment.this.scrollOffset >-headerView.getHeight()){
                        headerView.clearAnimation();
                        headerView.setTranslationY(HomeFragment.this.scrollOffset);
                        HomeFragment.this.scrollOffset2 = 4;
                    }else{
                        // After upward tracking (mode 4) the header is snapped to minus its height
                        // without animation; from any other mode it is animated out.
                        if(HomeFragment.this.scrollOffset2 != 4)
                        {
                            HomeFragment.this.hideViewAnimated(headerView);
                        }
                        else
                        {
                            headerView.setTranslationY(-headerView.getHeight());

                            HomeFragment.this.stickyShown = false;
                        }

                    }
                }else if((HomeFragment.this.scrollOffset - HomeFragment.this.lastOffset)>1){
                    // anchor moved down
                    if(HomeFragment.this.scrollOffset2 != 1 && HomeFragment.this.scrollOffset >-headerView.getHeight()){
                        headerView.clearAnimation();
                        headerView.setTranslationY(HomeFragment.this.scrollOffset);
                        HomeFragment.this.scrollOffset2 = 3;
                    }else if(HomeFragment.this.scrollOffset==0){
                        headerView.setTranslationY(0);
                        HomeFragment.this.stickyShown = true;
                    }else{
                        if(HomeFragment.this.scrollOffset2 != 3)
                        {
                            HomeFragment.this.slideInView(headerView);
                        }
                        else
                        {
                            headerView.setTranslationY(0);
                            HomeFragment.this.stickyShown = true;
                        }

                    }

                }

                // Stored for the next event's direction test.
                HomeFragment.this.lastOffset = HomeFragment.this.scrollOffset;
            }

        };
        nestedScroll.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }
    public final void hideBandStateCircles()
    {
        bandStateOrange.setVisibility(View.GONE);
        bandStateBlue.setVisibility(View.GONE);
    }

    /**
     * Looks up every view of the inflated layout, draws the HUD from the saved config, builds the
     * feed, entry-point, top and bottom lists and the swipe stack, then attaches the listeners. It
     * must run before anything else touches these fields, which is why onCreateView calls it
     * first.
     */
    public final void bindViews(View rootView, Bundle savedInstanceState)
    {
        // Both rootView and hudLayout end up holding the HUD container, not the inflated root;
        // renderHud hides or shows this view as the HUD itself.
        this.rootView = hudLayout = rootView.findViewById(R.id.layout_hud_actions);
        titleText = (TextView) rootView.findViewById(R.id.tv_hud_title);
        btnOne = (RelativeLayout) rootView.findViewById(R.id.btn_one);
        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.btn_two);
        btnThree = (RelativeLayout) rootView.findViewById(R.id.btn_three);
        bannerImage = (ImageView) rootView.findViewById(R.id.iv_one);
        hudIconSecond = (ImageView) rootView.findViewById(R.id.iv_two);
        hudIconThird = (ImageView) rootView.findViewById(R.id.iv_three);
        hudTextFirst = (TextView) rootView.findViewById(R.id.tv_one_action);
        hudTextSecond = (TextView) rootView.findViewById(R.id.tv_two_action);
        hudTextThird = (TextView) rootView.findViewById(R.id.tv_three_action);
        hudInfoFirst = (TextView) rootView.findViewById(R.id.tv_one_count);
        hudInfoSecond = (TextView) rootView.findViewById(R.id.tv_two_count);
        hudInfoThird = (TextView) rootView.findViewById(R.id.tv_three_count);

        headerIcon = (ImageView) rootView.findViewById(R.id.iv_banner);
        headerImage = (ImageView) rootView.findViewById(R.id.iv_default_banner);
        headerImage2 = (ImageView) rootView.findViewById(R.id.ivGiftBox);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.rlReferAndEarn);



        // renderHud needs the HUD views bound above. It draws whatever config is already saved,
        // before fetchHudConfig asks the server for the current one.
        renderHud();

        contentView = rootView.findViewById(R.id.layout_date_switcher);
        // The date switcher is hidden when the new home layout is enabled.
        if (ProfileData.isNewHomeShow(getContext())) {
            contentView.setVisibility(View.GONE);
        }

        lytBand = rootView.findViewById(R.id.lytBand);
        deviceImage = (ImageView) rootView.findViewById(R.id.imgLinkStatus);
        bandStateIcon = (ImageView) rootView.findViewById(R.id.bandStatus);
        bandIcon = (ImageView) rootView.findViewById(R.id.imgBatteryStatus);

        cardsRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_feeds);
        cardsRecyclerView.setNestedScrollingEnabled(false);


        initFeedsRecycler(savedInstanceState);
        ivPreviousData = (ImageView) rootView.findViewById(R.id.imgPreviousData);
        ivNextData = (ImageView) rootView.findViewById(R.id.imgNextData);
        dateText = (TextView) rootView.findViewById(R.id.txtDay);
        extraDevicesBadge = (TextView) rootView.findViewById(R.id.tv_plus_connection);


        bandStateOrange = (CircularProgressView) rootView.findViewById(R.id.bandStateCircle_orange);
        bandStateBlue = (CircularProgressView) rootView.findViewById(R.id.bandStateCircle_blue);
        progressBar = (CircularProgressBar) rootView.findViewById(R.id.progressStatic);

        // The static ring is shown full; state changes swap it for the animated rings rather than
        // moving its progress.
        progressBar.setMax(100);
        progressBar.setMin(0);
        progressBar.setProgress(100.0F);


        cardRecyclerView = (RecyclerView) rootView.findViewById(R.id.rvEntryPoints);

        // Horizontal strip that reports it cannot scroll vertically, so vertical drags are left to
        // the outer scroll view.
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false)
        {
            @Override
            public boolean canScrollHorizontally()
            {
                return true;
            }

            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        };

        RecyclerView.OnScrollListener recyclerViewOnScrollListener =

                new RecyclerView.OnScrollListener()
                {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
                    {
                        // Pages are requested only while no request is running and the last page
                        // was not empty. Example: 4 visible children starting at position 6 of 10
                        // items give 6 + 4 = 10, which reaches the total, so page pageIndex is
                        // requested.
                        if (!HomeFragment.this.isLoading)
                        {
                            if (HomeFragment.this.hasEntryPoints)
                            {
                                int visibleItemCount = layoutManager.getChildCount();
                                int totalItemCount = layoutManager.getItemCount();
                                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                                if (visibleItemCount + firstVisibleItem >= totalItemCount && firstVisibleItem >= 0)
                                {
                                    fetchEntryPoints(true, HomeFragment.this.pageIndex);
                                }
                            }
                        }
                    }
                };

        layoutManager.setItemPrefetchEnabled(true);
        cardRecyclerView.setLayoutManager(layoutManager);

        entryPoints = new ArrayList<>();
        adapter2 = new EntryPointsAdapter(getActivity(), this.entryPoints);
        cardRecyclerView.setAdapter(adapter2);
        cardRecyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        cardRecyclerView.setOnTouchListener((touchedView, event) -> onEntryPointsTouch(touchedView, event));

        bottomRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_health_program);
        LinearLayoutManager bannerLinearLayout = new LinearLayoutManager(getContext());
        bottomRecyclerView.setLayoutManager(bannerLinearLayout);

        feedRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_health_program_top);
        LinearLayoutManager feedsLinearLayoutManager = new LinearLayoutManager(getContext());
        feedRecyclerView.setLayoutManager(feedsLinearLayoutManager);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The screen width becomes cardBaseSize, the base for card sizing in updateCardsView.
        cardBaseSize = metrics.widthPixels;

        swipeStack = (SwipeStack) rootView.findViewById(R.id.stack_cards);
        // The stack starts with an empty list; updateCardsView later gives it data and real sizes.
        cardStackAdapter = new SmartCardAdapter(getActivity(), new ArrayList(),(int)cardWidth,(int)cardHeight);
        swipeStack.setAdapter(cardStackAdapter);
        swipeStack.setListener(this);


        CheckBox cbCompletion = (CheckBox) rootView.findViewById(R.id.cb_completion);
        nestedScroll = (NestedScrollView) rootView.findViewById(R.id.nsv);
        headerView = rootView.findViewById(R.id.layout_quick_return_toolbar);
        toolbarAnchor = rootView.findViewById(R.id.view_toolbar_anchor);
        // Held so the layout listener can change the anchor's height in place.
        layoutParams = (LinearLayout.LayoutParams) toolbarAnchor.getLayoutParams();

        rootView.findViewById(R.id.ivReferAndEarnNotification);

        setupListeners();


    }
    public TextView headerText;
    public CacheAPI homePageResponse;
    /**
     * Smart cards for the swipe stack, read from CardCommon. updateCardsView hands this list to
     * the stack adapter, and the swipe handlers check positions against its size before reading a
     * card.
     */
    public List<com.galridex.models.Card> cards2;
    public CacheAPI homePageTopResponse;
    public boolean bandSyncing = false;
    /**
     * Last quick-return mode, 1 to 4, written by the scroll listener and by the two header
     * animations.
     */
    public int scrollOffset2;
    /**
     * Anchor offset seen on the previous scroll event.
     */
    public float lastOffset;
    public int sleepPercent;
    public int waterPercent;
    public int stepsCount;
    public long totalSleep;

    public final void hideProgressViews() {
        bandStateOrange.setVisibility(View.GONE);
        bandStateBlue.setVisibility(View.GONE);
    }

    public final void showSyncProgress() {
        progressBar.setVisibility(View.GONE);
        bandStateBlue.setVisibility(View.INVISIBLE);
        bandStateBlue.stopAnimation();
        bandStateOrange.setVisibility(View.VISIBLE);
        bandStateOrange.startAnimation();
    }

    // Works out the current tracker state and passes it on to updateBandCondition
    public void refreshBandCondition() {
        // The BLE manager is created on first use, with the application context so that it does
        // not hold the activity.
        if (bandManager == null) {
            BleManager.init(getActivity().getApplicationContext(), null);
            bandManager = BleManager.getInstance();
        }
        // A linked phone sensor takes priority over a linked band. A connected band whose device
        // sync or sync call is still running gets no update here, so the syncing state stays on
        // screen.
        if (AppUtils.isPhoneSensorLinked(getActivity())) {
            updateBandCondition("Phone sensor connected");
        } else if (AppUtils.isBandLinked(getActivity())) {
            if (bandManager.isConnected()) {
                if (!bandManager.isDeviceSyncOn && !ResolveUtil.isSyncWithCalled) {
                    updateBandCondition("GalriDex band connected");
                }
            } else if (getActivity() != null && AppUtils.isBluetoothEnabled(getActivity())) {
                // Connection state 10 gives the not-connected text; any other state while
                // Bluetooth is on is shown as connecting.
                if (BleManager.mConnectionState == 10) {
                    updateBandCondition("GalriDex band not connected");
                } else {
                    updateBandCondition("GalriDex band connecting");
                }
            } else {
                updateBandCondition("bluetooth_status_off");
            }
        } else {
            updateBandCondition("GalriDex band not linked");
        }
    }

    public final void hideSyncViews() {
        bandStateOrange.setVisibility(View.GONE);
        bandStateBlue.setVisibility(View.GONE);
    }

    /**
     * Runs CardCommon action 52 with no card; onCreate calls it once.
     */
    public final void openHealthScreen() {
        CardCommon.performAction(getContext(), 52, null);
    }

    public final boolean hasVisibleInfo(HUDConfig.HudProperty action) {
        // Info text is shown only when the property asks for it and the text is neither empty nor
        // "0": an infoText of "3" shows, "0" hides.
        return action.isInfoVisible() && !TextUtils.isEmpty(action.getInfoText()) && !action.getInfoText().equals("0");
    }

    /**
     * Animates the header from one height above into place over 500 ms, unless it is already
     * visible or mode 1 is already set. Setting mode 1 stops the scroll listener from tracking
     * downward right after.
     */
    public final void slideInView(View rootView) {
        if (!isHeaderVisible && scrollOffset2 != 1) {
            ObjectAnimator slideUp = ObjectAnimator.ofFloat(rootView, "translationY", -rootView.getHeight(), 0);
            slideUp.setInterpolator(new AccelerateDecelerateInterpolator());
            slideUp.setDuration(500);

            slideUp.start();
            scrollOffset2 = 1;
            isHeaderVisible = true;
        }
    }

    public final boolean isCurrentDay() {
        return DateUtils.isToday(calendar.getTimeInMillis());
    }

    /**
     * Saves the status text to preferences and to bandStatus, then picks the view state. With the
     * band linked and connected or connecting, the text selects the connected, syncing,
     * sync-complete, server-failure or firmware-update handling. Otherwise it selects the error,
     * Bluetooth-off, not-linked, phone-sensor, connecting or motion-sensor states. While
     * bandManager is still null the text is saved but nothing is drawn.
     */
    public void updateBandCondition(String text) {
        AppUtils.log("e", TAG, "updateBandCondition " + text);
        CommonMethods.saveStringPreferences(getActivity(), "bandStatus", text);
        bandStatus = text;
        if (bandManager == null) {
            return;
        }

        if (AppUtils.isBandLinked(getActivity())) {
            CommonEnviornment.bandStatus = "linked";
        }

        if (text != null) {
            if ((bandManager.isBandConnectedOrConnecting() || bandManager.isConnected()) && AppUtils.isBandLinked(getActivity())) {
                if (text.equals("GalriDex band connected")) {
                    showBandConnected();
                } else if (text.equals("Syncing...")) {
                    showSyncing();
                } else if (text.equals("Sending data to Coach completed")) {
                    onBandSyncingComplete();
                } else if (text.equals("Server sync failed.")) {
                    onServerSyncFailed();
                } else if (!text.contains("Last Synced")) {
                    if (text.contains("Sending to Ota Update")) {
                        openSettingsPage("Firmware Update");
                    }
                }
            } else if (text.equals("GalriDex band not connected")) {
                // Bluetooth on means the band is unreachable, shown with the error badge;
                // Bluetooth off shows the Bluetooth-off badge instead.
                if (BleManager.getInstance().checkBluetoothEnable()) {
                    showBandError();
                } else {
                    showBluetoothOffState();
                }

            } else if (text.equals("GalriDex band not linked")) {
                // A linked phone sensor overrides the not-linked state.
                if (!AppUtils.isPhoneSensorLinked(getActivity())) {
                    showBandNotLinked();
                }
            } else if (text.equals("Phone sensor connected")) {
                showPhoneSensorConnected();
            } else if (text.equals("bluetooth_status_off") && AppUtils.isBandLinked(getActivity())) {
                showBluetoothOffState();
            } else if (!text.equals("bluetooth_status_on")) {
                if (text.equals("GalriDex band connecting")) {
                    showBandConnecting();
                } else if (text.equals("Syncing...") && AppUtils.isPhoneSensorLinked(getActivity())) {
                    updateMotionSensorSyncing();
                } else if (text.equals("Sending data to Coach completed") && AppUtils.isPhoneSensorLinked(getActivity())) {
                    onMotionSensorSyncComplete();
                } else if (text.contains("Last Synced")) {
                    AppUtils.isPhoneSensorLinked(getActivity());
                }
            }
        }

    }

    /**
     * Hides both rings, sets the picture for the paired model and shows the connected badge.
     */
    public final void showBandConnected() {
        hideBandStateCircles();
        updateSourceIcon();
        bandStateIcon.setImageResource(R.drawable.band_state_connected);
        bandStateIcon.setVisibility(View.VISIBLE);
    }

    /**
     * A left swipe counts as dismissal code 5: the card is removed from the store, the action is
     * reported, the next card is revealed, and the analytics event gets the swiped card's own
     * position. Swiping card 2 reveals card 3 and reports position 2, since position is
     * incremented and then one is subtracted.
     */
    @Override
    public void onViewSwipedToLeft(int position) {
        // A swipe at a position beyond the known list reads no card.
        if (cards2 != null && cards2.size() > position) {
            com.galridex.models.Card card = (com.galridex.models.Card) swipeStack.getAdapter().getItem(position);
            handleRestoreDataCard(card);
            CardCommon.removeCardFromDatabase(card, 5);
            CardCommon.cardActionTaken(getContext(), String.valueOf(card.getGeneric().getUserCardId()), String.valueOf(5));
            revealCard(++position);
            CommonMethods.sendStoreClevertapEvent(getActivity(), "Home", "Home", 0,
                    String.valueOf(card.getGeneric().getCardType())
                    , String.valueOf(card.getGeneric().getUserCardId()), "", "",
                    (position - 1), 0, "SmartCard", "", "ImageTap", 0,
                    card.getAnalyticsItems(), null);

        }
    }

    /**
     * Starts the animated ring and chooses the device picture by trying the model helpers in a
     * fixed order. The first match wins, and the generic tracker picture is the fallback.
     */
    public final void showBandConnecting() {
        showSyncProgress();
        if (AppUtils.isStride(getActivity())) {
            deviceImage.setImageResource(R.drawable.stride_icon);
        } else if (AppUtils.isSmartVital(getActivity())) {
            deviceImage.setImageResource(R.drawable.smart_vital_front);
        } else if (AppUtils.isSmartVitalHd(getActivity())) {
            deviceImage.setImageResource(R.drawable.smart_vital_hd);
        } else if (AppUtils.isSmartVitalLite(getActivity())) {
            deviceImage.setImageResource(R.drawable.sv_lite_front);
        } else if (AppUtils.isSmartVitalMax(getActivity())) {
            deviceImage.setImageResource(R.drawable.smartvitalmax);
        } else if (AppUtils.isSmartVitalHdVariant(getActivity())) {
            deviceImage.setImageResource(R.drawable.smart_vital_hd);
        } else if (AppUtils.isSmartVitalHdEdition(getActivity())) {
            deviceImage.setImageResource(R.drawable.smart_vital_hd);
        } else if (AppUtils.isSmartVitalHdCompatible(getActivity())) {
            deviceImage.setImageResource(R.drawable.smart_vital_hd);
        } else if (AppUtils.isSmartVitalJunior(getActivity())) {
            deviceImage.setImageResource(R.drawable.smart_vital_junior);
        } else if (AppUtils.isV3Band(getActivity())) {
            deviceImage.setImageResource(R.drawable.v3_band);
        } else {
            deviceImage.setImageResource(R.drawable.source_galridex_tracker);
        }
        bandStateIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads one day's summary and targets from the local database, turns steps, sleep, water and
     * skips into floored percentages, and writes them into the habit rows and fields. For today it
     * also records cumulative check-ins when asked and merges live band or phone-sensor steps. Any
     * exception is logged, and the target cursor is closed in finally.
     */
    public final void loadDailySummary(Date currentDate, boolean isCumuExecute) {
        Cursor c = null;
        try {
            SimpleDateFormat sdfSummary = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String todayDate = sdfSummary.format(new Date(System.currentTimeMillis()));
            String newDate;
            if (currentDate != null) {
                newDate = sdfSummary.format(currentDate);
            } else {
                newDate = null;
            }
            // Both ends of the range are the same day, so the summary covers a single date.
            HashMap summary = databaseHelper.getSummary(getActivity(), sdfSummary.format(currentDate), sdfSummary.format(currentDate), "TODAY");
            isPhoneSensorConnected = AppUtils.isPhoneSensorLinked(getActivity());

            // A missing sum counts as 0. The "SUM(fitSteps)" and "SUM(steps)" totals are two
            // separate step sources.
            int appSteps = Integer.parseInt(summary.get("SUM(fitSteps)") == null ? "0" : "" + summary.get("SUM(fitSteps)"));
            int watchSteps = Integer.parseInt(summary.get("SUM(steps)") == null ? "0" : "" + summary.get("SUM(steps)"));

            String displaySteps;
            // Only for today, with neither band nor phone sensor linked and the
            // google_fit_connected flag set, the "SUM(steps)" total is shown as it is.
            if (!AppUtils.isBandLinked(getActivity()) && !AppUtils.isPhoneSensorLinked(getActivity()) && ((Boolean) AppUtils.getPreference(getActivity(), "google_fit_connected", 0))
                    && todayDate != null && todayDate.equalsIgnoreCase(newDate)) {
                displaySteps = String.valueOf(watchSteps);
            } else {
                // Otherwise a "SUM(steps)" total under 200 is replaced by a positive
                // "SUM(fitSteps)" total: 150 and 3200 show 3200, while 250 keeps 250.
                if (appSteps > 0 && watchSteps < 200) {
                    watchSteps = appSteps;
                    displaySteps = String.valueOf(watchSteps);
                } else {
                    displaySteps = String.valueOf(watchSteps);
                }
            }

            SimpleDateFormat sdfTarget = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            c = databaseHelper.getDateTarget(getActivity().getApplicationContext(), ProfileData.getUserId(getActivity()), sdfTarget.format(currentDate));

            String sleepTgt;
            String stepsTgt;
            String waterTgt;
            String skipTgt;

            // Without a stored target row for the date, the user's current targets from
            // preferences are used.
            if (c.getCount() <= 0) {
                sleepTgt = (String) AppUtils.getPreference(getActivity(), "userSleepTarget", 2);
                stepsTgt = (String) AppUtils.getPreference(getActivity(), "userStepsTarget", 2);
                waterTgt = (String) AppUtils.getPreference(getActivity(), "userWaterTarget", 2);
                skipTgt = String.valueOf(((Integer) AppUtils.getPreference(getActivity(), "skipping_target", 1)).intValue());
            } else {
                sleepTgt = c.getString(c.getColumnIndex("userSleepTarget"));
                stepsTgt = c.getString(c.getColumnIndex("userStepsTarget"));
                waterTgt = c.getString(c.getColumnIndex("userWaterTarget"));
                skipTgt = c.getString(c.getColumnIndex("userSkipTarget"));
            }

            // An empty skip target is saved as 1000; updateSkipsProgress later divides by the
            // saved value.
            AppUtils.savePreference(getActivity(), "skipping_target", TextUtils.isEmpty(skipTgt) ? 1000 : Integer.parseInt(skipTgt));
            // A water target of "0" becomes 2000.
            int waterTarget = Integer.parseInt("0".equals(waterTgt) ? "2000" : waterTgt);
            // values below 100 are taken as litres
            if (waterTarget < 100) {
                waterTarget *= 1000;
            }

            // The steps percentage is floored: 4500 against a target of 10000 gives 45.
            int progWalk = (int) Math.floor(Double.valueOf(displaySteps) / Double.valueOf(stepsTgt) * 100.0);
            // Sleep is the sum of the four stage columns. With none recorded, the total that the
            // database gives for the date is used instead.
            long sleepCon = ((Integer) summary.get("SUM(deepSleep)")).intValue() + ((Integer) summary.get("SUM(lightSleep)")).intValue()
                    + ((Integer) summary.get("SUM(almostAwake)")).intValue() + ((Integer) summary.get("remSleep")).intValue();
            if (sleepCon == 0L) {
                sleepCon = databaseHelper.getTotalSleepHoursForDate(newDate);
            }
            double sleepProg;
            // targets above 24 are already in minutes, smaller ones in hours
            if (Integer.valueOf(sleepTgt).intValue() > 24) {
                sleepProg = Math.floor((double) sleepCon / Double.valueOf(Integer.valueOf(sleepTgt).intValue()) * 100.0);
            } else {
                sleepProg = Math.floor((double) sleepCon / (double) (Integer.valueOf(sleepTgt) * 60) * 100.0);
            }
            // Example: 360 against a target of 8 is 360 / 480, which gives 75; against a target of
            // 450 it gives 80.
            int sleepProgress = (int) sleepProg;
            // The water percentage is floored: 1500 against a target of 2000 gives 75.
            int waterProg = (int) Math.floor((float) ((Integer) summary.get("SUM(amount)")).intValue() / waterTarget * 100.0F);
            long amount = (int) Math.floor(Double.valueOf(((Integer) summary.get("SUM(amount)")).intValue()));
            int totalSkips = Integer.parseInt(summary.get("totalSkip") == null ? "0" : "" + summary.get("totalSkip"));
            double skipTarget = Double.parseDouble(skipTgt);
            // Skips are measured against the skip target and floored: 600 of 1000 gives 60.
            int skipProg = (int) Math.floor((double) totalSkips / skipTarget * 100.0);

            progressIndex = progWalk;
            sleepPercent = sleepProgress;
            waterPercent = waterProg;
            stepsCount = watchSteps;
            totalSleep = sleepCon;
            amountTotal = amount;
            // The arguments are the step, sleep, water and skip totals, each followed by its
            // percentage.
            updateHabitProgress(watchSteps, progWalk, sleepCon, sleepProgress, amount, waterProg, totalSkips, skipProg);
            // Cumulative check-ins are written only for today and only when the caller asks. Each
            // habit id is marked done when its percentage reaches 100 and not done otherwise.
            if (isCumuExecute && isCurrentDay()) {
                String logLevel = "d";
                AppUtils.log(logLevel, "CUMU_CHECKIN_HOME", calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR) + " <-> STEPS ::: " + progWalk);
                databaseHelper.checkCumulative(getActivity(), "2", progWalk >= 100, calendar, false);
                AppUtils.log(logLevel, "CUMU_CHECKIN_HOME", calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR) + " <-> SLEEP ::: " + sleepProgress);
                databaseHelper.checkCumulative(getActivity(), "1", sleepProgress >= 100, calendar, false);
                AppUtils.log(logLevel, "CUMU_CHECKIN_HOME", calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR) + " <-> WATER ::: " + waterProg);
                databaseHelper.checkCumulative(getActivity(), "3", waterProg >= 100, calendar, false);
                AppUtils.log(logLevel, "CUMU_CHECKIN_HOME", calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR) + " <-> WATER ::: " + waterProg);
                databaseHelper.checkCumulative(getActivity(), "5", skipProg >= 100, calendar, false);
            }
            if (isCurrentDay()) {
                // Showing today turns back on the live step updates that the previous-day arrow
                // switched off.
                autoRefresh = true;
                int calories = (Integer) AppUtils.getPreference(getActivity(), "TODAYCALORIES", 1);
                int distance = (Integer) AppUtils.getPreference(getActivity(), "TODAYDISTANCE", 1);
                int bandSteps;
                // The live count comes from the phone sensor's long counter or from the band's
                // daily int counter.
                if (isPhoneSensorConnected) {
                    bandSteps = (int) ((Long) AppUtils.getPreference(getActivity(), "total_counted_steps_by_phone_sensor", 3)).longValue();
                } else {
                    bandSteps = (Integer) AppUtils.getPreference(getActivity(), "TODAYSETPS", 1);
                }
                int dbSteps = Integer.parseInt(TextUtils.isEmpty(displaySteps) ? "0" : displaySteps);
                if (isPhoneSensorConnected) {
                    AppUtils.log("e", "phoneSensor", "BAND Steps " + bandSteps);
                    updateBandSteps(bandSteps, calories, distance);
                } else if (bandSteps >= dbSteps) {

                    AppUtils.log("e", "band", "BAND Steps " + bandSteps);
                    updateBandSteps(bandSteps, calories, distance);
                    if (BleManager.isAvailable(getActivity())) {
                        if (BleManager.getInstance().getLeInstance() != null) {
                            BleManager.getInstance().getLeInstance().updateTrackerNotification(getActivity(), bandSteps);
                        }
                    }
                }
                updateSkipsProgress(totalSkips);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public final void showBandError() {
        hideSyncViews();
        updateSourceIcon();
        bandStateIcon.setImageResource(R.drawable.band_state_error);
        bandStateIcon.setVisibility(View.VISIBLE);
        bandIcon.setVisibility(View.GONE);
    }

    @Override
    public void hideCardStack() {
        swipeStack.setVisibility(View.GONE);
    }

    /**
     * An emptied stack is hidden rather than left as a blank area.
     */
    @Override
    public void onStackEmpty() {
        hideCardStack();
    }

    /**
     * Fills the bottom card list from the cached home-page response, when one is cached. The list
     * is replaced only when the cached data holds at least one card, so an empty entry keeps what
     * is already shown.
     */
    public final void loadHomePageCards() {
        if ((homePageResponse = CacheUtil.retrieveByVersion(REQUEST.GENERIC_HOME_PAGE)) != null) {
            // The custom deserializer is registered for the abstract card model, since Gson cannot
            // create an abstract type on its own; lenient mode accepts loosely formed JSON.
            FetchHealthStoreComponentsResponse response = new GsonBuilder().setLenient()
                    .registerTypeAdapter(AbstractFoodStoreCardModel.class, new GenericFoodStoreDeserializer()).create()
                    .fromJson(homePageResponse.getResponse(), FetchHealthStoreComponentsResponse.class);
            if (response != null && response.getData() != null && response.getData().getCards() != null
                    && response.getData().getCards().size() > 0) {
                ArrayList<Card> cards = this.cards;
                // removeAll with the list itself empties it while keeping the same list object,
                // which the adapter holds.
                cards.removeAll(cards);
                this.cards.addAll(response.getData().getCards());
                bottomCardAdapter.checkSupportAndNotifyDatasetChanged();
            }
        }
    }

    /**
     * Marks the shared status as notlinked, hides both rings, and shows the generic tracker
     * picture with the not-linked badge.
     */
    public final void showBandNotLinked() {
        CommonEnviornment.bandStatus = "notlinked";
        hideProgressViews();
        deviceImage.setImageResource(R.drawable.source_galridex_tracker);
        bandStateIcon.setImageResource(R.drawable.band_state_not_link);
        bandStateIcon.setVisibility(View.VISIBLE);
        bandIcon.setVisibility(View.GONE);
    }

    /**
     * Same as loadHomePageCards, for the top list and its own cache key.
     */
    public final void loadHomePageTopCards() {
        if ((homePageTopResponse = CacheUtil.retrieveByVersion(REQUEST.GENERIC_HOME_PAGE_v1)) != null) {
            FetchHealthStoreComponentsResponse response = new GsonBuilder().setLenient()
                    .registerTypeAdapter(AbstractFoodStoreCardModel.class, new GenericFoodStoreDeserializer()).create()
                    .fromJson(homePageTopResponse.getResponse(), FetchHealthStoreComponentsResponse.class);
            if (response != null && response.getData() != null && response.getData().getCards() != null
                    && response.getData().getCards().size() > 0) {
                ArrayList<Card> topCards = this.topCards;
                topCards.removeAll(topCards);
                this.topCards.addAll(response.getData().getCards());
                topCardAdapter.checkSupportAndNotifyDatasetChanged();
            }
        }
    }

    public final void showSyncing() {
        showSyncProgress();
        updateSourceIcon();
        bandStateIcon.setVisibility(View.INVISIBLE);
    }
    public float cardWidth;
    public Window activityWindow;
    public boolean loadingAnimationEnabled;
    public String macId;
    public String selectedDateString;
    public FeedLoadTask2 loadTask;
    public boolean dataLoaded = false;
    public boolean isPhoneSensorConnectedFlag = false;
    // The first card's image is loaded before the stack is shown; the stack shows either way.
    public final SimpleTarget<GlideDrawable> cardImageTarget = new SimpleTarget<GlideDrawable>() {
        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            updateCardsView();
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
            updateCardsView();
        }
    };

    /**
     * Opens the detail screen of the current data source when the HUD is tapped.
     */
    public final void openDeviceSettings() {
        String weighingMac = (String) AppUtils.getPreference(getActivity(), "weighing_mac", 2);
        try {
            firmwareVersion = (String) AppUtils.getPreference(getActivity(), "firmwareVersion", 2);
            if (TextUtils.isEmpty(firmwareVersion)) {
                firmwareVersion = "NA";
            }
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Home", ClevertapFirebaseAnalyticsUtils.getHomeHashMap("Hud", firmwareVersion, "TapHud", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "Tracker", "", "", "Home", "Tracker", "Default"));
            macId = ProfileData.getKeyMacId(getActivity());

            // Without a phone sensor: a paired band with extra devices opens the app selection
            // list, a paired band alone opens band settings with the saved status, and no band
            // opens the app selection list. With a phone sensor the app detail screen opens for
            // it. Every branch uses request code 501.
            isPhoneSensorConnectedFlag = AppUtils.isPhoneSensorAvailable(getActivity());

            if (!isPhoneSensorConnectedFlag) {
                if (AppUtils.isBandPaired(getActivity())) {
                    if (updateExtraDevicesBadge()) {
                        Intent intent = new Intent(getActivity(), NewAppSelectionFromHome.class);
                        intent.putExtra("from_where", "plugin");
                        getActivity().startActivityForResult(intent, 501);
                    } else {
                        Intent intent = new Intent(getActivity(), BandSettingActivity.class);
                        intent.putExtra("bandStatus", (String) AppUtils.getPreference(getActivity(), "bandStatus", 2));
                        getActivity().startActivityForResult(intent, 501);
                        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), NewAppSelectionFromHome.class);
                    intent.putExtra("from_where", "plugin");
                    getActivity().startActivityForResult(intent, 501);
                }

            } else {
                AppSelectionDataModel appsSelectionModel = new AppSelectionDataModel();
                appsSelectionModel.setAppName("Phone Sensor");
                appsSelectionModel.setKeyword("Phone Sensor");
                appsSelectionModel.setExcerpt(getString(R.string.gqii_utilize));
                appsSelectionModel.setLogoUrl("");
                appsSelectionModel.setLastSyncDate("" + AppUtils.getPreference(getActivity(), "deviceLastSyncDate", 2));
                appsSelectionModel.setWhatWeGet("Step Count");
                if (isPhoneSensorConnectedFlag) {
                    appsSelectionModel.setConnected("Yes");
                } else {
                    appsSelectionModel.setConnected("No");
                }
                Intent intent = new Intent(getActivity(), AppDetailActivity.class);
                intent.putExtra("model", appsSelectionModel);
                getActivity().startActivityForResult(intent, 501);
            }
        } catch (Exception exe) {
            AppUtils.logException(exe);
        }
    }


    /**
     * Sizes and fills the swipe stack from cards2, then reveals the first card. It returns early
     * when the fragment is detached, and hides the stack when no card is available.
     */
    public final void updateCardsView() {
        if (getContext() == null || getActivity() == null || !isAdded()) {
            return;
        }
        if (!CardCommon.isCardAvailable(cards2)) {
            swipeStack.setVisibility(View.GONE);
            return;
        }
        // Card height is the screen width times the stored aspect ratio, which defaults to 0.5; a
        // ratio of exactly 0 makes cards as high as the screen is wide. A 1080 px screen with
        // ratio 0.5 gives 540 px.
        String heightRatioAsString = (String) AppUtils.getPreference(getContext(), "cardHeightAspectRatio", 2);
        if (heightRatioAsString.equalsIgnoreCase("")) {
            heightRatioAsString = "0.5";
        }
        float heightRatio = Float.parseFloat(heightRatioAsString);
        if (Float.compare(heightRatio, 0) != 0) {
            cardHeight = (int) (cardBaseSize * heightRatio);
        } else {
            cardHeight = cardBaseSize;
        }
        cardWidth = (cardBaseSize - HomeFragment.dpToPx(getResources().getDimension(R.dimen.spacing_small), getContext()));
        // The stack gets 70 dp more height than a card, for example 540 + 193 px at density 2.75.
        swipeStack.setLayoutParams(new AppBarLayout.LayoutParams((int) (cardWidth), (int) (cardHeight + HomeFragment.dpToPx(70, getActivity()))));
        cardStackAdapter.setCardSize((int) (cardWidth), (int) (cardHeight));
        cardStackAdapter.setData(cards2);
        swipeStack.resetStack();
        swipeStack.setVisibility(View.VISIBLE);
        // After the stack is rebuilt, revealCard(0) marks the first card as seen.
        revealCard(0);

    }

    public final void onBandSyncingComplete() {
        AppUtils.logDebug("e", TAG, "updateBandConditionBandSyncingComplete called");
        hideBandStateCircles();
        updateSourceIcon();
        bandStateIcon.setImageResource(R.drawable.band_state_connected);
        bandStateIcon.setVisibility(View.VISIBLE);

    }

    /**
     * After a HUD tap or a coach-notification request, the HUD is fetched again on resume; both
     * triggers are cleared so this happens once per request.
     */
    @Override
    public void onResume2() {
        super.onResume2();
        if (hudTapped || CommonEnviornment.reloadHudForCoachNotification) {
            fetchHudConfig();
            hudTapped = false;
            CommonEnviornment.reloadHudForCoachNotification = false;
        }

    }

    @Override
    public void onShareActionClicked(FeedsModel model) {
        openFeedItem(model);
    }

    /**
     * Preloads the first card's image with Glide before the stack is drawn. With no context, a
     * finishing or destroyed activity, no cards or an empty URL, the stack is drawn at once
     * instead.
     */
    public final void loadCardImage(Context context) {
        if (context != null && getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()
                && CardCommon.isCardAvailable(cards2) && !cards2.get(0).getUi().getCardImageUrl().equals("")) {
            Glide.with(context).load(cards2.get(0).getUi().getCardImageUrl()).into(cardImageTarget);
        } else {
            updateCardsView();
        }
    }

    /**
     * Reloads cards2 from the card store. When validation passes, the image preload leads to
     * updateCardsView; when it fails, validateCards has already reloaded and started the preload.
     * The first card is revealed in either case while a context exists.
     */
    public final void refreshCards(Context context) {
        cards2 = CardCommon.getCardsList(context);
        if (validateCards(context))
            loadCardImage(context);
        if (getContext() != null) revealCard(0);
    }


    public final void showBluetoothOffState() {
        hideSyncViews();
        updateSourceIcon();
        bandStateIcon.setImageResource(R.drawable.band_state_bluetooth_off);
        bandStateIcon.setVisibility(View.VISIBLE);
        bandIcon.setVisibility(View.GONE);
    }

    /**
     * Shows how many extra devices (weighing scale, gardarex, skipping rope) are paired.
     *
     * @return whether at least one extra device is paired
     */
    public final boolean updateExtraDevicesBadge() {
        String weighingMac = (String) AppUtils.getPreference(getActivity(), "weighing_mac", 2);
        String gardarexMac = (String) AppUtils.getPreference(getActivity(), "gardarex_mac", 2);
        String skippingMac = (String) AppUtils.getPreference(getActivity(), "skipping_mac", 2);
        boolean weightScalePaired = !TextUtils.isEmpty(weighingMac);
        boolean gardarexPaired = !TextUtils.isEmpty(gardarexMac);
        boolean skippingRopePaired = !TextUtils.isEmpty(skippingMac);

        int count = 0;

        if (weightScalePaired) count++;
        if (gardarexPaired) count++;
        if (skippingRopePaired) count++;

        boolean showBadge = count > 0;

        if (showBadge) {
            extraDevicesBadge.setVisibility(View.VISIBLE);
        } else {
            extraDevicesBadge.setVisibility(View.GONE);
        }
        // The count text is set even when the badge is hidden; weighing and skipping MACs both
        // stored gives "+2".
        extraDevicesBadge.setText("+" + count);
        boolean isMoreDevicesPaired = count > 0;
        // The count is between 0 and 3, one for each of the weighing scale, gardarex and
        // skipping rope MACs that is non-empty.
        return isMoreDevicesPaired;
    }

    /**
     * Resets the selection to now, saves and publishes the label, sets the arrows for today (next
     * hidden, previous shown) and loads today. When today is on or before the join day, the
     * previous arrow hides and isLatestDate is set. Exceptions are logged.
     */
    public final void loadTodayData() {
        try {
            calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            selectedDateString = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(date).toUpperCase();
            AppUtils.savePreference(getActivity(), "key_home_selected_date", selectedDateString);
            callbacks.onDateChanged(selectedDateString, date);
            dateText.setText(CustomDateFormat.getDateDdMmmYyyy().format(date));
            ivNextData.setVisibility(View.INVISIBLE);
            ivPreviousData.setVisibility(View.VISIBLE);
            AppUtils.logDebug("e", "REFRESH HOME UI", "FROM> loadDefaultData");
            this.loadDataForDate(calendar.getTime(), 3);

            callbacks.onCashUpdated();

            if (daysSinceJoined(calendar) <= 0) {
                ivPreviousData.setVisibility(View.INVISIBLE);
                isLatestDate = true;
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }


    /**
     * Also switches the host to tab 0 with the flag true.
     */
    public final void showPhoneSensorConnected() {
        AppPrefs.phoneSensorStatus = "Phone sensor connected";
        deviceImage.setImageResource(R.drawable.source_phone_sensor);
        bandStateIcon.setImageResource(R.drawable.band_state_connected);
        bandStateIcon.setVisibility(View.VISIBLE);

        hideBandStateCircles();

        ((HomeBaseTabActivity) getActivity()).selectTab(0, true);
        bandIcon.setVisibility(View.GONE);
    }

    public final void handleRestoreDataCard(com.galridex.models.Card card) {
        // User card id 10000 is handled on its own: dismissing it sets a preference flag and shows
        // a toast pointing to App Settings.
        if (card.getUserCardId() == 10000) {
            CommonMethods.saveBooleanPreferences(getContext(), "restore_data_card_dismissed", true);
            CommonMethods.shortToast(getContext(), "You can restore your fitness data from App Settings.");

        }
    }

    /**
     * Every date path passes through here, with false as the third flag of startDataLoad.
     */
    public final void loadDataForDate(Date date, int deviceValuesMode) {
        startDataLoad(date, deviceValuesMode, false);
    }


    public final void updateMotionSensorSyncing() {
        AppUtils.logDebug("e", TAG, "updateBandConditionMotionSensorSyncing called");
        AppPrefs.phoneSensorStatus = "Phone sensor connected";
        hideSyncViews();

        deviceImage.setImageResource(R.drawable.source_phone_sensor);
        bandStateIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Removes the click, touch, layout and scroll listeners of the home views.
     */
    public final void removeListeners() {
        btnOne.setOnClickListener(null);
        bottomLayout.setOnClickListener(null);
        btnThree.setOnClickListener(null);
        headerIcon.setOnClickListener(null);
        lytBand.setOnClickListener(null);
        ivPreviousData.setOnClickListener(null);
        ivNextData.setOnClickListener(null);
        cardsRecyclerView.setOnTouchListener(null);

        headerView.removeOnLayoutChangeListener(layoutChangeListener);
        expandableManager.setOnGroupExpandListener(null);
        expandableManager.setOnGroupCollapseListener(null);
        headerView.setOnClickListener(this);
        // The home view may already be off the window here, so the listener is removed from the
        // window's observer, which took it when the view was attached.
        activityWindow.getDecorView().getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
    }

    /**
     * Starts loading the home data for the given date, cancelling a running load of the same kind.
     *
     * @param date the selected date for which data should be loaded
     */
    public final void startDataLoad(Date date, int deviceValuesMode, boolean hideSyncViews) {
        // There is one task type per home layout, each kept in its own field. Only a running task
        // of that same type is cancelled before the new one replaces it, and both types run on the
        // shared thread pool.
        if (ProfileData.isNewHomeShow(getActivity())) {
            if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                loadTask.cancel(true);
            }
            loadTask = new FeedLoadTask2(date, deviceValuesMode, hideSyncViews);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            if (feedLoadTask != null && feedLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
                feedLoadTask.cancel(true);
            }

            feedLoadTask = new FeedLoadTask(date, deviceValuesMode, hideSyncViews);
            feedLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public final void onMotionSensorSyncComplete() {
        AppUtils.logDebug("e", TAG, "updateBandConditionMotionSensorSyncingComplete called");
        AppPrefs.phoneSensorStatus = "Phone sensor connected";
        deviceImage.setImageResource(R.drawable.source_phone_sensor);
        bandStateIcon.setImageResource(R.drawable.band_state_connected);
        bandStateIcon.setVisibility(View.VISIBLE);
        hideBandStateCircles();
        bandIcon.setVisibility(View.GONE);
    }

    /**
     * Moves calendar forward one day, syncs the host and reloads. getDateLabels gives the selected
     * label and today's label; when they match, today is shown, isRefreshing is set, and the
     * previous arrow hides only if that label also equals currentDateText.
     */
    public final void loadNextDay() {
        try {
            calendar.add(Calendar.DATE, 1);
            ((HomeBaseTabActivity) getActivity()).setActiveDate(calendar);
            ArrayList<String> lables = getDateLabels(calendar.getTime());
            if (lables.get(0).equals(lables.get(1))) {
                isRefreshing = true;
                callbacks.onDateChanged(lables.get(1), calendar.getTime());
                dateText.setText(CustomDateFormat.getDateDdMmmYyyy().format(calendar.getTime()));
                if ((currentDateText).equalsIgnoreCase(lables.get(0)))
                    ivPreviousData.setVisibility(View.INVISIBLE);
                else
                    ivPreviousData.setVisibility(View.VISIBLE);
            } else {
                callbacks.onDateChanged(lables.get(0), calendar.getTime());
                ivPreviousData.setVisibility(View.VISIBLE);
                dateText.setText(CustomDateFormat.getDateDdMmmYyyy().format(calendar.getTime()).toUpperCase());
                AppUtils.logDebug("e", "datetime:", CustomDateFormat.getDateDdMmmYyyy().format(calendar.getTime()).toUpperCase());
            }
            AppUtils.logDebug("e", "REFRESH HOME UI", "FROM> loadNextData");
            this.loadDataForDate(calendar.getTime(), 3);

        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Clears the band and resolver sync flags, so refreshBandCondition stops treating a sync as
     * running, marks the server failure, shows the connected badge and hides the rings.
     */
    public final void onServerSyncFailed() {
        AppUtils.logDebug("e", TAG, "updateBandConditionServerSyncFailed");
        AppUtils.logDebug("e", TAG, "isDeviceSyncOn is false");
        bandManager.isDeviceSyncOn = false;
        ResolveUtil.isSyncWithCalled = false;
        ResolveUtil.isServerSyncFailed = true;
        bandStateIcon.setImageResource(R.drawable.band_state_connected);
        bandStateIcon.setVisibility(View.VISIBLE);
        if (AppUtils.isBandPaired(getActivity())) {
            if (CommonMethods.isTrackerConnected(getActivity())) {
                hideBandStateCircles();
            } else {
                hideSyncViews();
            }
        } else if (AppUtils.isPhoneSensorAvailable(getActivity())) {
            hideBandStateCircles();
        } else {
            hideSyncViews();
        }
    }

    /**
     * A value of 0 means real-time heart rate mode is off, so the start command is sent over BLE;
     * any other value leaves the mode as it is.
     */
    public void enableHeartRateMode(int value) {
        AppUtils.logDebug("e", TAG, "enableHeartRateMode called");
        if (value == 0) {
            AppUtils.logDebug("e", TAG, "Real time heart rate mode was off...Turn it on ");
            BLEUtil.sendBleCommandWithObject(SendCmdState.START_REAL_TIME_HEART_RATE_MODE, Utils.getCommonModel(1));
        } else {
            AppUtils.logDebug("e", TAG, "Real time heart rate mode was on.");
        }
    }


    /**
     * Moves calendar back one day, publishes the label, shows the next arrow (a past day always
     * has a following day), hides the loading layout and reloads.
     */
    public final void loadPreviousDay() {
        try {
            calendar.add(Calendar.DATE, -1);
            ((HomeBaseTabActivity) getActivity()).setActiveDate(calendar);
            selectedDateString = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(calendar.getTime()).toUpperCase();
            callbacks.onDateChanged(selectedDateString, calendar.getTime());
            dateText.setText(CustomDateFormat.getDateDdMmmYyyy().format(calendar.getTime()));
            ivNextData.setVisibility(View.VISIBLE);
            showLoadingAnimation(false);
            AppUtils.logDebug("e", "REFRESH HOME UI", "FROM> loadPrevData");

            this.loadDataForDate(calendar.getTime(), 3);

        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Chooses the device picture like showBandConnecting, but with its own list and order of model
     * checks.
     */
    public final void updateSourceIcon() {
        if (AppUtils.isStrideSensor(getActivity())) {
            deviceImage.setImageResource(R.drawable.stride_icon);
        } else if (AppUtils.isSmartVital(getActivity())) {
            deviceImage.setImageResource(R.drawable.smart_vital_front);
        } else if (AppUtils.isSmartVitalLite(getActivity())) {
            deviceImage.setImageResource(R.drawable.sv_lite_front);
        } else if (AppUtils.isSmartVitalMax(getActivity())) {
            deviceImage.setImageResource(R.drawable.smartvitalmax);
        } else if (AppUtils.isSmartVitalJunior(getActivity())) {
            deviceImage.setImageResource(R.drawable.smart_vital_junior);
        } else if (AppUtils.isSmartVitalHd1(getActivity())) {
            deviceImage.setImageResource(R.drawable.smart_vital_hd);
        } else if (AppUtils.isSmartVitalHd2(getActivity())) {
            deviceImage.setImageResource(R.drawable.smart_vital_hd);
        } else if (AppUtils.isSmartVitalHd3(getActivity())) {
            deviceImage.setImageResource(R.drawable.smart_vital_hd);
        } else if (AppUtils.isSmartVitalHd4(getActivity())) {
            deviceImage.setImageResource(R.drawable.smart_vital_hd);
        } else if (AppUtils.isV3Band(getActivity())) {
            deviceImage.setImageResource(R.drawable.v3_band);
        } else {
            deviceImage.setImageResource(R.drawable.source_galridex_tracker);
        }
    }

    /**
     * Fetches achievements since the highest stored activity id, or for a date range
     * ending today when no activity id is stored.
     */
    public final void fetchAchievements() {
        if (getActivity() == null || !AppUtils.isInternetAvailable(getContext()))
            return;
        String KEY_ACHIEVEMENT_LAST_UPDATED_DATE = (String) AppUtils.getPreference(getContext(), "KEY_ACHIEVEMENT_LAST_UPDATED_DATE", 2);
        // Runs only when no last-updated date is stored or the server's accomplishment update is
        // non-empty; otherwise nothing is fetched.
        if (TextUtils.isEmpty(KEY_ACHIEVEMENT_LAST_UPDATED_DATE) || !TextUtils.isEmpty(CardConstants.APPV_SERVER_ACCOMPLISHMENT_LAST_UPDATE)) {
            DatabaseHandler db = DatabaseHandler.getInstance(getActivity().getApplicationContext());
            SQLiteDatabase sqdb = db.getWritableDatabase();
            Cursor cr = sqdb.rawQuery("select max(activityId) from table_log_target_complete where activityId!='' and activityId>0", null);
            NetworkManager apiClient = NetworkManager.getInstance();
            // A positive maximum activity id means entries exist locally, so only newer ones are
            // requested, by feedId.
            boolean feedAvailable = (cr.moveToFirst() && cr.getCount() > 0 && cr.getInt(0) != 0);
            if (feedAvailable) {
                Map<String, Object> params = apiClient.getRequestQueryMap();
                params.put("feedId", cr.getInt(0));
                apiClient.request(getActivity().getApplicationContext(), params, REQUEST.GET_ACHIEVEMENTS_FETCH_SINCE, achievementCallback);
            } else {
                String datestr1 = AppUtils.getTodayDate();
                Calendar calendar = parseDateToCalendar(datestr1, "yyyy-MM-dd");
                // The range start is 14 days before today, sent with a depth of 15.
                calendar.add(Calendar.DAY_OF_YEAR, -14);
                String datestr2 = formatDate("yyyy-MM-dd", calendar.getTimeInMillis());
                Map<String, Object> params = apiClient.getRequestQueryMap();
                params.put("date", datestr2);
                params.put("dataInDepth", "15");
                apiClient.request(getActivity().getApplicationContext(), params, REQUEST.GET_ACHIEVEMENTS_FETCH_BY_RANGE, achievementCallback);
            }
        }
    }

    /**
     * Shows or hides the loading layout. The icon animation only runs on the first call.
     */
    public final void showLoadingAnimation(boolean yes) {
        if (yes) {
            if (null != loadingLayout) {
                loadingLayout.setVisibility(View.VISIBLE);
                if (loadingAnimationEnabled) {
                    if (!bandConnected) {
                        shakeRewardIcon();
                        // The shake is cleared after 7 s, but only if the fragment is still
                        // attached then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getContext() != null && getActivity() != null && isAdded()) {
                                    HomeFragment.this.headerImage2.clearAnimation();
                                }
                            }
                        }, 7000L);
                    }
                }
            }
        } else if (null != loadingLayout) {
            if (loadingAnimationEnabled) {
                if (!bandConnected) {
                    headerImage2.clearAnimation();
                }
            }
            loadingLayout.setVisibility(View.INVISIBLE);
        }
        // bandConnected is set on every call, which is what keeps later calls from shaking the
        // icon again.
        bandConnected = true;
    }

    /**
     * Hands the drawing of the device or battery icon for paintState to AppUtils, with the cached
     * firmware version.
     */
    public void updateDeviceIcon(int paintState) {
        AppUtils.updateDeviceIcon(getActivity(), paintState, bandIcon, firmwareVersion);
    }

    /**
     * Fetches dynamic cards structure for the user.
     *
     * @param context must not be {@code null}.
     */
    public final void fetchDynamicCards(Context context, String userToken, String eTag, String fcm) {
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        // userToken is the card-set name (app, onetime, recurring or mycards, as passed by
        // checkCardUpdates) and fcm is the last update stored locally; eTag is the server version
        // saved after a 200 response.
        params.put("fetchCardType", userToken);
        params.put("cardLastUpdatedDate", fcm);
        NetworkManager.getInstance().request(context.getApplicationContext(), params, REQUEST.FETCH_DYNAMIC_CARDS_STRUCTURE, new NetworkManager.RequestCallback() {
            @Override
            public void onFailure(REQUEST request, Response failure) {
                // On failure the stack is still rebuilt from the stored cards.
                refreshCards(context);
            }

            @Override
            public void onSuccess(REQUEST request, Response success) {
                DynamicCardsModel data = (DynamicCardsModel) success.body();
                try {
                    if (data.getCode() == 200) {
                        CardCommon.saveCardsIntoDatabase(data);
                        if (data.getCode() == 200) {
                            CardCommon.saveLastUpdateValues(context, userToken, eTag);
                        }
                        // The height ratio saved here is what updateCardsView reads; the cards are
                        // refreshed even for a non-200 code.
                        AppUtils.savePreference(context, "cardHeightAspectRatio", data.getData().getHeightAspectRatio());

                    }
                    refreshCards(context);
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
            }
        });

    }

    /**
     * Both ids are parsed as ints; a non-numeric id throws, is logged and opens nothing. The tab
     * reset and the host callback come before the coach check, so a coach id of 0 still triggers
     * them but opens no chat.
     */
    public final void openCoachChat() {
        try {
            String userId = ProfileData.getUserId(getActivity());
            String coachId = CommonSharedPreferences.getCoachId(getActivity());
            int userIdInt = Integer.parseInt(userId);
            int coachIdInt = Integer.parseInt(coachId);
            AppUtils.logDebug("d", "", "UserId = " + userIdInt + ", CoachId = " + coachIdInt);
            ((HomeBaseTabActivity) getActivity()).selectedTab = 0;
            callbacks.onCoachChatOpened();
            if (coachIdInt != 0) {
                Intent intent = new Intent(getActivity(), ChatActivityNew.class);
                intent.putExtra("userId", userIdInt);
                intent.putExtra("coachId", coachIdInt);
                startActivity(intent);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }


    }

    /**
     * Starts a background sync of the given notification likes and comments.
     *
     * @param l notification likes, see [SeperateNotificationCount.Like]
     * @param c notification comments, see [SeperateNotificationCount.Comment]
     */
    public void syncNotifications(List<SeperateNotificationCount.Like> l, List<SeperateNotificationCount.Comment> c) {
        if ((isAdded() && l != null && l.size() > 0) || (c != null && c.size() > 0))
            new LikeCommentSyncTask(l, c).execute();
    }
    public boolean isRunning = false;
    public boolean isHomePageLoading;

    // Applies pending card status changes stored locally, then fetches every card set whose server version changed.
    public void checkCardUpdates(Context context) {
        if (AppUtils.isNetworkConnected(context)) {
            String appCardLastUpdate = (String) AppUtils.getPreference(context, "APPV_APP_CARD_LAST_UPDATE", 2);
            if (appCardLastUpdate == null) {
                appCardLastUpdate = "";
            }
            String oneTimeCardLastUpdate = (String) AppUtils.getPreference(context, "APPV_SERVER_ONE_TIME_CARD_LAST_UPDATE", 2);
            String recurringCardLastUpdate = (String) AppUtils.getPreference(context, "APPV_RECURRING_CARD_LAST_UPDATE", 2);
            String myCardsLastUpdate = (String) AppUtils.getPreference(context, "APPV_SERVER_MY_CARDS_LAST_UPDATE", 2);
            String cardApiCallDate = (String) AppUtils.getPreference(context, "APPV_SERVER_CARD_API_CALL_DATE", 2);
            // Actions saved while offline are replayed and each one is deleted inside a single
            // Realm transaction, then the instance is closed.
            Realm realm = Realm.getDefaultInstance();
            RealmResults<CardOfflineActions> pendingStatuses = realm.where(CardOfflineActions.class).findAll();
            realm.beginTransaction();
            for (CardOfflineActions pendingStatus : pendingStatuses) {
                CardCommon.cardActionTaken(context, pendingStatus.userCardId, pendingStatus.userCardAction);
                pendingStatus.deleteFromRealm();
            }
            realm.commitTransaction();
            realm.close();
            String appVersion = CardConstants.APPV_APP_CARD_LAST_UPDATE;
            // A card set is fetched when the server version is non-empty and differs from the
            // stored one, or when nothing is stored. Server "v5" with stored "v4" fetches; stored
            // "v5" does not.
            if (appVersion != null && (!appVersion.equals("") && !CardConstants.APPV_APP_CARD_LAST_UPDATE.equals(appCardLastUpdate) || appCardLastUpdate.equals(""))) {
                fetchDynamicCards(context, "app", CardConstants.APPV_APP_CARD_LAST_UPDATE, appCardLastUpdate);
            }
            String oneTimeVersion = CardConstants.APPV_SERVER_ONE_TIME_CARD_LAST_UPDATE;
            if (oneTimeVersion != null && (!oneTimeVersion.equals("") && !CardConstants.APPV_SERVER_ONE_TIME_CARD_LAST_UPDATE.equals(oneTimeCardLastUpdate) || oneTimeCardLastUpdate.equals(""))) {
                fetchDynamicCards(context, "onetime", CardConstants.APPV_SERVER_ONE_TIME_CARD_LAST_UPDATE, oneTimeCardLastUpdate);
            }
            String recurringVersion = CardConstants.APPV_RECURRING_CARD_LAST_UPDATE;
            if (recurringVersion != null) {
                if (!recurringVersion.equals("") && !CardConstants.APPV_RECURRING_CARD_LAST_UPDATE.equals(recurringCardLastUpdate) || recurringCardLastUpdate.equals("")) {
                    fetchDynamicCards(context, "recurring", CardConstants.APPV_RECURRING_CARD_LAST_UPDATE, recurringCardLastUpdate);
                } else if (cardApiCallDate.equals("") || CardConstants.APPV_SERVER_CARD_NEXT_CALL_DURATION != 0
                        && CommonMethods.differenceBetwnDatesInHours(cardApiCallDate, DateTimeUtils.millisToDateFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")) >= CardConstants.APPV_SERVER_CARD_NEXT_CALL_DURATION) {
                    fetchDynamicCards(context, "recurring", CardConstants.APPV_RECURRING_CARD_LAST_UPDATE, recurringCardLastUpdate);
                }
            }
            String myCardsVersion = CardConstants.APPV_MY_CARD_LAST_UPDATE;
            if (myCardsVersion != null && (!myCardsVersion.equals("") && !CardConstants.APPV_MY_CARD_LAST_UPDATE.equals(myCardsLastUpdate) || myCardsLastUpdate.equals(""))) {
                fetchDynamicCards(context, "mycards", CardConstants.APPV_MY_CARD_LAST_UPDATE, myCardsLastUpdate);
            }
        }
        // Runs offline too, so the stack is rebuilt from stored cards in every case.
        refreshCards(context);
    }

    /**
     * Needs a connection; offline it only shows a toast.
     */
    public final void openCoachProfile()
    {
        if (AppUtils.isInternetAvailable(getActivity()))
        {
            startActivity(new Intent(getActivity(), CoachProfile.class));
        }
        else
        {
            AppUtils.showToast(getActivity(), getResources().getString(com.branoza.GalriDex.R.string.no_Internet_connection));
        }
    }

    /**
     * For today only: converts steps into a floored percentage of the stored step target and
     * writes both to the walking row. An unreadable target gives 0 percent.
     */
    public void updateStepsProgress(int steps,int calories,int distance) {
        if (isCurrentDay()) {
            String stepsGoal = (String) AppUtils.getPreference(getActivity(), "userStepsTarget", 2);
            double d;
            try {
                d = (double) steps/Double.valueOf(stepsGoal)*100;
            }catch (Exception e){
                AppUtils.logException(e);
                d = (double) 0;
            }
            int progressInInt = (int) Math.floor(d);

            String log = "d";
            String tag = "RT_STEPS";
            String msg = "PHONE";
            AppUtils.log(log, tag,  msg);
            updateWalkingProgress(steps, progressInInt);
        }
    }

    /**
     * Loads one page of entry points. Cached data is applied first unless forced, then the network
     * request for pageIndex2 replaces or appends entries through handleEntryPointsResponse. A
     * loading footer is added while the list has entries and more may come; a failure clears
     * isLoading and redraws the strip.
     */
    public void fetchEntryPoints(boolean forced,int pageIndex2) {
        pageIndex= pageIndex2;
        if (hasEntryPoints&&entryPoints.size()>0)
        {
            EntryPointsAdapter adapter = this.adapter2;
            if (adapter != null) {
                adapter.addLoadingFooter();
            }
        }
        isLoading=true;
        REQUEST event = REQUEST.FETCH_ENTRY_POINT_DATA;
        String valueForUrl = CacheUtil.retrieve(event);
        if (!TextUtils.isEmpty(valueForUrl)&&!forced)
        {
            EntryPointsResponse entryPointsResponse = new Gson().fromJson(valueForUrl, EntryPointsResponse.class);
            handleEntryPointsResponse(entryPointsResponse, false);
        }
        if (AppUtils.isNetworkConnected(getContext())) {
            isLoading=true;
            NetworkManager networkManager = NetworkManager.getInstance();
            Map<String, Object> params = networkManager.getRequestQueryMap();
            params.put("pagination", this.pageIndex);
            if (getActivity()!=null) {
                networkManager.request(getActivity().getApplicationContext(), params, event, new NetworkManager.RequestCallback() {
                    @Override
                    public void onFailure(REQUEST callName, Response response) {
                        HomeFragment.this.isLoading = false;
                        HomeFragment.this.adapter2.notifyDataSetChanged();
                    }

                    @Override
                    public void onSuccess(REQUEST callName, Response response) {
                        if (HomeFragment.this.getContext() != null && HomeFragment.this.getActivity() != null
                                && HomeFragment.this.isAdded()) {

                            Object body = response.body();
                            final EntryPointsResponse entryPointsResponse2 = (EntryPointsResponse) body;
                            if (entryPointsResponse2 != null && entryPointsResponse2.getCode() != null && entryPointsResponse2.getCode().intValue() == 200) {
                                // Only the first page is cached, so a later cold start shows page
                                // one before the network answers.
                                if (HomeFragment.this.pageIndex==1) {
                                    CacheUtil.cache(new CacheAPI(callName, CacheUtil.TYPE.DYNAMIC, entryPointsResponse2));
                                }
                                // An empty page marks the end of the list, and the page index is
                                // not advanced.
                                if(entryPointsResponse2.getData().getEntryData().size()==0) {
                                    HomeFragment.this.hasEntryPoints = false;
                                }
                                else{
                                    HomeFragment.this.handleEntryPointsResponse(entryPointsResponse2, true);
                                }
                                // The health score is fetched once: only when an entry of card
                                // type 14 is present and no score has been loaded yet.
                                if (HomeFragment.this.hasEntryPointOfType(14)&&!HomeFragment.this.dataLoaded)
                                {
                                    HomeFragment.this.fetchHealthScore();
                                }

                            }
                        }
                        // Any answer, also a non-200 code or an empty page, ends this load, so a
                        // scroll can ask again.
                        HomeFragment.this.adapter2.removeLoadingFooter();
                        HomeFragment.this.isLoading = false;
                    }
                });
            }
        }
    }

    /**
     * Request code 555 makes onActivityResult reload the selected date when the page returns
     * RESULT_OK.
     */
    public final void openSettingsPage(String fromFragment)
    {
        Intent intent = new Intent(getActivity(), SettingExplorePage.class);
        intent.putExtra("fragmentType", fromFragment);
        intent.putExtra("fromWhere", "Home");
        startActivityForResult(intent, 555);
    }

    /**
     * Uses the larger of the database count and the realtime_skips preference, takes a floored
     * percentage of the skip target and writes it through the two-argument updateStepsProgress:
     * 450 of 1000 gives 45. A target of 0 skips the update, so there is no division by zero.
     */
    public void updateSkipsProgress(int skipsTaken) {
        if(autoRefresh) {
            int skipsGoal = (Integer) AppUtils.getPreference(getActivity(), "skipping_target", 1);
            int realtimeSkips = (Integer) AppUtils.getPreference(getActivity(), "realtime_skips", 1);
            if (skipsTaken < realtimeSkips) {
                skipsTaken = realtimeSkips;
            }
            if(skipsGoal!=0) {
                double d = (double) skipsTaken / skipsGoal * 100;
                updateStepsProgress(skipsTaken, (int) Math.floor(d));
            }
        }
    }

    /**
     * Starts GeneratedFeedSyncTask on the thread pool. The task holds only weak references, so it
     * does not keep a closed fragment alive.
     */
    public final void fetchInitialData()
    {
        if (getActivity() != null) {
            new GeneratedFeedSyncTask(getActivity(),this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Uses the larger of the passed steps and the stored live counter, so a lower database figure
     * never lowers the shown count: 4200 passed with 4500 stored shows 4500, which is 45 percent
     * of 10000. Nothing happens when autoRefresh is off or the target is empty.
     */
    public void updateBandSteps(int steps,int calories,int distance) {
        if(autoRefresh) {
            String stepsGoal = (String) AppUtils.getPreference(getActivity(), "userStepsTarget", 2);
            int currentBandSteps;
            if(isPhoneSensorConnected){
                currentBandSteps = (int) ((Long) AppUtils.getPreference(getActivity(), "total_counted_steps_by_phone_sensor", 3)).longValue();
            }
            else{
                currentBandSteps = (Integer) AppUtils.getPreference(getActivity(), "TODAYSETPS", 1);
            }
            int finalSteps = steps;
            if(finalSteps < currentBandSteps){
                finalSteps = currentBandSteps;
            }
            if (!TextUtils.isEmpty(stepsGoal)){
                double d = (double) finalSteps/Double.valueOf(stepsGoal)*100;
                int progressInInt = (int) Math.floor(d);

                String log = "d";
                String tag = "RT_STEPS";
                String msg = "BAND";
                AppUtils.log(log, tag,  msg);
                updateWalkingProgress(finalSteps, progressInInt);

            }
        }

    }

    /**
     * Fetches the bottom card list from the URL stored in preferences; isHomePageLoading keeps a
     * second call from starting while one runs. A success caches the response with its API version
     * when metadata is present, and replaces the cards when the data holds a card list.
     */
    public final void fetchHomePageComponents() {
        if (getActivity() != null && AppUtils.isNetworkConnected(getActivity()) && !isHomePageLoading) {
            AppUtils.log("d", "GenericApiCall", "GENERIC_HOME_PAGE");
            Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
            params.put("pageId", "1");
            params.put("hPageId", "1");
            params.put("keyword", "all");
            String url = AppUtils.getStringPreference(getActivity(), "key_play_home_page");
            isHomePageLoading = true;
            NetworkManager.getInstance()
                    .request(getActivity().getApplicationContext(), url, params, REQUEST.GENERIC_HOME_PAGE, new NetworkManager.RequestCallback() {
                @Override
                public void onFailure(REQUEST callName, Response response) {
                    HomeFragment.this.isHomePageLoading = false;
                }

                @Override
                public void onSuccess(REQUEST callName, Response response) {
                    HomeFragment.this.isHomePageLoading = false;
                    FetchHealthStoreComponentsResponse componentsResponse = (FetchHealthStoreComponentsResponse) response.body();
                    FetchHealthStoreComponentsData data = componentsResponse.getData();
                    if (componentsResponse.getApiMetaData() != null) {
                        CacheUtil.cacheWithTimestamp(new CacheAPI(callName, CacheUtil.TYPE.DYNAMIC, componentsResponse,
                                componentsResponse.getApiMetaData().getLastAPIVersion()));
                    }
                                        HomeFragment.this.bottomCardAdapter.setAnalyticsScreen(data.getAnalyticsScreen(), data.getAnalyticsPrefix());
                    if (data.getCards() != null) {
                        HomeFragment.this.cards.removeAll(HomeFragment.this.cards);
                        HomeFragment.this.cards.addAll(data.getCards());
                        HomeFragment.this.bottomCardAdapter.checkSupportAndNotifyDatasetChanged();
                    }
                }
            });
        }
    }

    /**
     * Online, or offline with any of the last 50 chat messages stored, chat opens; offline with
     * none stored, the no-connection toast is shown.
     */
    public final void openDataScreenIfAvailable() {
        DatabaseHandler dataSource = DatabaseHandler.getInstance(getActivity());
        if (AppUtils.isNetworkConnected(getActivity())) {
            openCoachChat();
        } else if (dataSource.getChatMessages(50, "").size() == 0) {
            AppUtils.showToast(getActivity(), getResources().getString(com.branoza.GalriDex.R.string.no_Internet_connection));
        } else {
            openCoachChat();
        }
    }

    // Limits the day picker to the days allowed for the selected month and year.
    public final void updateDayPicker(int maxDay, int maxMonth, int maxYear, int selectedMonth, int selectedYear, int minDay, int minMonth, int minYear) {
        // The max arguments are today and the min arguments the join date. When both fall in the
        // same month, days run from the join day to today. Otherwise today's month stops at today,
        // the join month starts at the join day, and any other month uses its full length.
        if (maxYear == minYear && maxMonth == minMonth) {
            dayPicker.setMinValue(minDay);
            dayPicker.setMaxValue(maxDay);
            dayPicker.invalidate();
            dayPicker.setValue(1);
        } else if (maxYear == selectedYear && maxMonth == selectedMonth) {
            dayPicker.setMinValue(1);
            dayPicker.setMaxValue(maxDay);
            dayPicker.invalidate();
        } else if (selectedMonth == minMonth && selectedYear == minYear) {
            dayPicker.setMinValue(minDay);
            dayPicker.setMaxValue(AppUtils.getDaysInMonth(pickerYear.getValue(), selectedMonth));
            dayPicker.invalidate();
        } else {
            dayPicker.setMinValue(1);
            dayPicker.setMaxValue(AppUtils.getDaysInMonth(pickerYear.getValue(), selectedMonth));
            dayPicker.invalidate();
        }
    }

    /**
     * Same as fetchHomePageComponents for the top list, but its running flag lives in
     * CommonEnviornment rather than in this instance. A success with cards also reloads the
     * selected date's data before notifying the adapter.
     */
    public final void fetchHomePageTopComponents() {
        if (getActivity() != null && AppUtils.isNetworkConnected(getActivity()) && !CommonEnviornment.isLoadingHomePageTop) {
            AppUtils.log("d", "GenericApiCall", "GENERIC_HOME_PAGE_TOP");
            Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
            params.put("pageId", "1");
            params.put("hPageId", "1");
            params.put("keyword", "all");
            String url = AppUtils.getStringPreference(getActivity(), "key_play_home_page_top");
            CommonEnviornment.isLoadingHomePageTop = true;
            if (getActivity() != null) {
                NetworkManager.getInstance()
                        .request(getActivity().getApplicationContext(), url, params, REQUEST.GENERIC_HOME_PAGE_v1,
                        new NetworkManager.RequestCallback() {
                    @Override
                    public void onFailure(REQUEST callName, Response response) {
                        CommonEnviornment.isLoadingHomePageTop = false;
                    }

                    @Override
                    public void onSuccess(REQUEST callName, Response response) {
                        CommonEnviornment.isLoadingHomePageTop = false;
                        FetchHealthStoreComponentsResponse componentsResponse = (FetchHealthStoreComponentsResponse) response.body();
                        FetchHealthStoreComponentsData data = componentsResponse.getData();
                        if (componentsResponse.getApiMetaData() != null) {
                            CacheUtil.cacheWithTimestamp(new CacheAPI(callName, CacheUtil.TYPE.DYNAMIC, componentsResponse,
                                    componentsResponse.getApiMetaData().getLastAPIVersion()));
                        }
                                                HomeFragment.this.topCardAdapter.setAnalyticsScreen(data.getAnalyticsScreen(), data.getAnalyticsPrefix());
                        if (data.getCards() != null) {
                            HomeFragment.this.topCards.removeAll(HomeFragment.this.topCards);
                            HomeFragment.this.topCards.addAll(data.getCards());
                            HomeFragment fragment = HomeFragment.this;
                            fragment.loadDataForDate(fragment.calendar.getTime(), 3);
                            HomeFragment.this.topCardAdapter.checkSupportAndNotifyDatasetChanged();
                        }
                    }
                });
            }
        }
    }

    public final void openFeatureScreen()
    {
        AppNavigation.getAppNavigationScreen(getContext(), true, 76, 0, "", "1", false, "");
    }

    // Limits the month picker to the months allowed for the selected year.
    public final void updateMonthPicker(int maxDay, int maxMonth, int maxYear, int selectedDay, int selectedMonth, int selectedYear, int minDay, int minMonth, int minYear) {
        // The full twelve names are set first, so the displayed array is at least as long as
        // whatever range is set next.
        monthPicker.setDisplayedValues(monthNames);
        monthPicker.invalidate();
        // Today and the join date bound the months. When the selected year is both years, months
        // run from the join month to today's month; in the current year they end at today's month,
        // and in the join year they start at the join month.
        if (maxYear == selectedYear && minYear == selectedYear) {
            monthPicker.setMinValue(minMonth);
            monthPicker.setMaxValue(maxMonth);
            monthPicker.invalidate();
        } else if (maxYear == selectedYear) {
            monthPicker.setMinValue(1);
            monthPicker.setMaxValue(maxMonth);
            monthPicker.invalidate();
        } else if (selectedYear == minYear) {
            monthPicker.setMinValue(minMonth);
            monthPicker.setMaxValue(12);
            monthPicker.invalidate();
        } else {
            monthPicker.setMinValue(1);
            monthPicker.invalidate();
            monthPicker.setMaxValue(12);
            monthPicker.invalidate();
        }
        // The names are then cut to the range, because NumberPicker shows the entry at value minus
        // min value: min 3 and max 12 gives MAR to DEC.
        String[] displayedMonths = new String[monthPicker.getMaxValue() - monthPicker.getMinValue() + 1];
        for (int index = 0; index <= monthPicker.getMaxValue() - monthPicker.getMinValue(); index++) {
            displayedMonths[index] = monthNames[monthPicker.getMinValue() - 1 + index];
        }
        monthPicker.setDisplayedValues(displayedMonths);
        monthPicker.invalidate();
    }

    /**
     * Saves the scored and out-of values and redraws the type-14 entry; dataLoaded then stops
     * fetchEntryPoints from asking again. Failures are ignored, so a later page load may try
     * again.
     */
    public final void fetchHealthScore() {
        if (AppUtils.isNetworkConnected(getContext())) {
            NetworkManager networkManager = NetworkManager.getInstance();
            Map<String, Object> params = networkManager.getRequestQueryMap();
            networkManager.request(getContext().getApplicationContext(), params, REQUEST.GET_HEALTH_SCORE, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST callName, Response response) {
                    GetHealthScoreResponse scoreResponse = (GetHealthScoreResponse) response.body();
                    if (scoreResponse != null && scoreResponse.getCode().intValue() == 200) {
                        AppUtils.savePreference(HomeFragment.this.getContext(), "key_health_score_earned",
                                scoreResponse.getData().getScored());
                        AppUtils.savePreference(HomeFragment.this.getContext(), "key_health_score_out_of",
                                scoreResponse.getData().getOutOf());
                        HomeFragment.this.showHealthScore();
                        HomeFragment.this.dataLoaded = true;
                    }
                }

                @Override
                public void onFailure(REQUEST callName, Response response) {}
            });
        }
    }

    public final void openCoachSelection()
    {
        Intent intent = new Intent(getActivity(), GalridexCoachSelectionActivityV2.class);
        intent.putExtra("changeCoach", "changeCoach");
        getActivity().startActivity(intent);
    }

    // Returns false when a shown card failed validation and the card list had to be reloaded.
    public final boolean validateCards(Context context) {
        if (CardCommon.isCardAvailable(cards2)) {
            int visibleCardsChanged = 0;
            // A card that needs validation is dropped when its validation bit is already set in
            // the log flags: it is reported with action 8 and removed with code 6.
            for (com.galridex.models.Card card : cards2) {
                if (card.getGeneric().isValidationRequired()
                        && CardCommon.isLogFlagSet(context, card.getGeneric().getValidationBitValue())) {
                    CardCommon.cardActionTaken(context, String.valueOf(card.getGeneric().getUserCardId()), String.valueOf(8));
                    CardCommon.removeCardFromDatabase(card, 6);
                    visibleCardsChanged = 1;
                }
            }
            int savedCardsChanged = 0;
            // Popup cards get the same check, and CardCommon.checkCards runs again if any of them
            // changed.
            for (com.galridex.models.Card card : (List<com.galridex.models.Card>) CardCommon.getPopupCardsList(context)) {
                if (card.getGeneric().isValidationRequired()
                        && CardCommon.isLogFlagSet(context, card.getGeneric().getValidationBitValue())) {
                    CardCommon.cardActionTaken(context, String.valueOf(card.getGeneric().getUserCardId()), String.valueOf(8));
                    CardCommon.removeCardFromDatabase(card, 6);
                    savedCardsChanged = 1;
                }
            }
            if (savedCardsChanged != 0 && getContext() != null) {
                CardCommon.checkCards(getContext());
            }
            // Only a change among the shown cards reloads cards2 and restarts the image preload.
            if (visibleCardsChanged != 0) {
                cards2 = CardCommon.getCardsList(context);
                loadCardImage(context);
                return false;
            }
        }
        return true;
    }

    /**
     * Runs while KEY_SET_INSURANCE_REMINDERS is unset and a network exists. It merges health and
     * life records into the combined list, sorts all three lists, and saves the datetime of the
     * first combined record as the last update.
     */
    public final void fetchInsuranceRecords() {
        if (!(Boolean) AppUtils.getPreference(getContext(), "KEY_SET_INSURANCE_REMINDERS", 0) && AppUtils.isNetworkConnected(getContext())) {
            NetworkManager.getInstance().request(getActivity(), REQUEST.GET_INSURANCE_RECORDS, new NetworkManager.RequestCallback() {
                @Override
                public void onFailure(REQUEST callName, Response response) {
                    AppUtils.log("e", "NetworkManager", "onFailure");
                }

                @Override
                public void onSuccess(REQUEST callName, Response response) {
                    if (HomeFragment.this.getActivity() != null) {
                        InsuranceRecordModel model = (InsuranceRecordModel) response.body();
                        if (model.getCode() == 200 && model.getData() != null) {
                            model.getData().getInsuranceRecords().setAll(new ArrayList<>());
                            model.getData().getInsuranceRecords().getAll()
                                    .addAll(model.getData().getInsuranceRecords().getHealth());
                            model.getData().getInsuranceRecords().getAll()
                                    .addAll(model.getData().getInsuranceRecords().getLife());
                            Collections.sort(model.getData().getInsuranceRecords().getAll());
                            Collections.sort(model.getData().getInsuranceRecords().getHealth());
                            Collections.sort(model.getData().getInsuranceRecords().getLife());
                            if (model.getData().getInsuranceRecords().getAll().size() > 0) {
                                AppUtils.savePreference(HomeFragment.this.getContext(), "key_last_insurance_record_update_date",
                                        model.getData().getInsuranceRecords().getAll().get(0).getDatetime());
                            }
                        }
                    }
                }
            });
        }
    }

    public final void openHomeAction()
    {
        ((HomeBaseTabActivity) getActivity()).handleHomeAction();
    }

    /**
     * Months are bounded first, because the day bounds depend on the month value after any
     * clamping; the day update therefore reads monthPicker.getValue() rather than the passed
     * month.
     */
    public final void updateDatePickers(int maxDay, int maxMonth, int maxYear, int selectedDay, int selectedMonth, int selectedYear, int minDay, int minMonth, int minYear) {
        updateMonthPicker(maxDay, maxMonth, maxYear, selectedDay, selectedMonth, selectedYear, minDay, minMonth, minYear);
        updateDayPicker(maxDay, maxMonth, maxYear, monthPicker.getValue(), selectedYear, minDay, minMonth, minYear);
    }

    /**
     * Falls back to the profile city when none is saved and stores it, then asks for the
     * temperature only when weather mode is on and the network is up.
     */
    public final void fetchWeather() {
        String city = (String) AppUtils.getPreference(getActivity(), "key_weather_city", 2);
        boolean weatherModeEnabled = (Boolean) AppUtils.getPreference(getActivity(), "key_weather_mode", 0);
        String userCity = ProfileData.getUserCity(getActivity());
        if (city == null || city.isEmpty()) {
            AppUtils.savePreference(getActivity(), "key_weather_city", userCity);
            city = userCity;
        }
        if (weatherModeEnabled && AppUtils.isNetworkConnected(getActivity())) {
            CommonApiCalls.getLatestTemperatureApiWeather(getActivity(), true, null, null);
        }
    }

    public final void openExpertsAdvice()
    {
        startActivity(new Intent(getActivity(), ExpertsAdviceActivity.class));
    }

    /**
     * Returns the selected label followed by today's label, both upper-case "dd MMM yyyy", so
     * equal entries mean the selected day is today.
     */
    public final ArrayList<String> getDateLabels(Date date) {
        ArrayList<String> list = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        String selectedDate = format.format(date).toUpperCase();
        String today = format.format(Calendar.getInstance().getTime()).toUpperCase();
        list.add(selectedDate);
        list.add(today);
        return list;
    }

    public final void selectHomeTab()
    {
        ((HomeBaseTabActivity) getActivity()).switchTab(0, "0");
    }
    public IntentFilter updateFilter;
    public NumberPicker datePicker;
    public final GenericFoodStoreCardAdapter.GenericFoodStoreListener cardAdapterListener = storeCardListener;
    public FeedLoadTask2 homeLoadTask;

    public CardActionReceiver cardReceiver;

    /**
     * Requests the current week's steps (weekNumber 0), formats them with English digit grouping,
     * and saves their percentage of 70000 as key_axis_progress. Offline it only shows a toast.
     */
    public final void fetchWeeklySteps() {
        if (AppUtils.isOnline(getActivity())) {
            Map<String, Object> weeklySteps = NetworkManager.getInstance().getRequestQueryMap();
            weeklySteps.put("weekNumber", 0);

            if (getActivity() == null) return;

            NetworkManager.getInstance().request(getActivity().getApplicationContext(), weeklySteps, REQUEST.FETCH_WEEKLY_STEPS, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST apiRequestType, Response response) {
                    AxisActiveWeekApiModel activeWeek = (AxisActiveWeekApiModel) response.body();
                    if (activeWeek != null) {
                        if (activeWeek.getCode() == 200) {
                            AxisActiveWeekApiModel.AxisActiveWeekData weekData = activeWeek.getData();
                            if (weekData != null) {
                                HomeFragment.this.stepsDataSync = (NumberFormat.getNumberInstance(Locale.ENGLISH).format(weekData.getStepsrecorded()));
                                HomeFragment fragment = HomeFragment.this;
                                fragment.cachedString = AppUtils.calculatePercent(fragment.stepsDataSync, "70000");
                                AppUtils.savePref(getContext(), "key_axis_progress", HomeFragment.this.cachedString);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(REQUEST apiRequestType, Response response) {
                }
            });
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.no_Internet_connection));
        }
    }

    public final void openSubscription() {
        FAI fai = new FAI();
        fai.setType("subscription");
        AppNavigation.getAppNavigationScreen(getActivity(), false, 140, 0, "", "",
                false, new Gson().toJson(fai));
    }

    /**
     * Needs updateFilter and broadcastReceiver first; onCreateView builds both before calling
     * this, and onDestroyView unregisters the receiver.
     */
    public final void registerUpdateReceiver() {

        getActivity().registerReceiver(broadcastReceiver, updateFilter);
    }

    /**
     * Register broadcast receiver for card actions
     */
    public final void registerCardReceiver() {
        // Registered in onCreate and unregistered in onDestroy, so card broadcasts are handled for
        // the whole life of the fragment, not only of its view.
        IntentFilter filter = new IntentFilter();
        filter.addAction("card_action_navigate");
        filter.addAction("card_action_none");
        filter.addAction("card_action_skip");
        filter.addAction("card_action_read_now");
        filter.addAction("card_action_read_later");
        filter.addAction("card_action_refresh");
        filter.addAction("card_action_dismiss");
        filter.addAction("card_action_player");
        filter.addAction("card_action_invalid");
        filter.addAction("card_action_already_display");
        filter.addAction("card_action_type_share");
        filter.addAction("card_action_show_dynamic_cards");
        filter.addAction("card_action_call_api");
        filter.addAction("card_action_call_api_navigation");
        filter.addAction("card_action_filter_download_old_data");
        filter.addAction("card_action_filter_share_with_galridex_social");

        getActivity().registerReceiver(cardReceiver, filter);
    }

    /**
     * The date string is turned into millis by DateTimeUtils with the given pattern, then set on a
     * new Calendar.
     */
    public final Calendar parseDateToCalendar(String date, String pattern) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(DateTimeUtils.dateFormatToMillis(date, pattern));
        return cal;
    }

    /**
     * Reloads the data of the selected date, or of today when no date is selected.
     */
    public void refreshHomeData(int cardPage, boolean fetchFeed) {
        // isFirstLoad is set again so the next progress update may write a check-in; the
        // entry-point adapter is redrawn afterwards.
        isFirstLoad = true;
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        startDataLoad(calendar.getTime(), cardPage, fetchFeed);
        refreshAdapter();
    }

    public final String formatDate(String format, long toMillis) {
        return DateTimeUtils.millisToDateFormat(toMillis, format);
    }

    /**
     * Used by the date-changed broadcast. It moves calendar, points the top adapter at it,
     * reloads, syncs the host's calendar, publishes and saves the label, and fetches the HUD for
     * the new day.
     */
    public void setSelectedDate(Date date) {
        calendar.setTime(date);
        topCardAdapter.setCalendarObject(calendar);
        loadDataForDate(calendar.getTime(), 3);
        ((HomeBaseTabActivity) getActivity()).updateCalendar(calendar);
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        selectedDateString = sdf.format(calendar.getTime()).toUpperCase();
        callbacks.onDateChanged(selectedDateString, calendar.getTime());
        AppUtils.savePref(getContext(), "key_home_selected_date", selectedDateString);
        fetchHudConfig();
    }

    public void refreshAdapter() {
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * Whole days from the join date to the given calendar, truncated toward zero: joined at
     * midnight and a calendar 4 days and 14 hours later gives 4. When the join date is missing or
     * cannot be parsed, the comparison is made against now, so a calendar set to now gives 0.
     */
    public final long daysSinceJoined(Calendar calendar) {
        Calendar calJoined = null;
        String strDate = (String) AppUtils.getPref(getActivity(), "joinedSinceNew", 2);
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        calJoined = Calendar.getInstance();
        try {
            Date date = formatter1.parse(strDate);
            calJoined.setTime(date);
        } catch (Exception exe) {
            AppUtils.logException(exe);
        }
        return (calendar.getTimeInMillis() - calJoined.getTimeInMillis()) / (24 * 60 * 60 * 1000);
    }

    /**
     * Drops a dismissed card, matched by its user card id, from the shown card list.
     */
    public final void removeCard(com.galridex.models.Card card) {
        if (cards2 != null) {
            for (int i = 0; i < cards2.size(); i++) {
                if (cards2.get(i).getUserCardId() == card.getUserCardId()) {
                    cards2.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * After 200 ms the card is removed from the store with the given code. Unless its action type
     * is 3, the next card is revealed and the stack's top view is swiped right by code.
     */
    public final void handleCardAction(final com.galridex.models.Card card, final int type) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CardCommon.removeCardFromDatabase(card, type);

                if (card.getGeneric().getCardActionType() != 3) {
                    HomeFragment fragment = HomeFragment.this;
                    fragment.revealCard(fragment.swipeStack.getCurrentPosition() + 1);
                    if (HomeFragment.this.swipeStack != null && HomeFragment.this.swipeStack.getChildCount() > 0) {
                        HomeFragment.this.swipeStack.onViewSwipedToRight();
                    }
                }
            }
        }, 200L);
    }

    /**
     * Same handling as a left swipe, also with dismissal code 5.
     */
    @Override
    public void onViewSwipedToRight(int position) {
        if (cards2 != null && cards2.size() > position) {
            com.galridex.models.Card card = (com.galridex.models.Card) swipeStack.getAdapter().getItem(position);
            handleRestoreDataCard(card);
            CardCommon.removeCardFromDatabase(card, 5);
            CardCommon.cardActionTaken(getContext(), String.valueOf(card.getGeneric().getUserCardId()),
                    String.valueOf(5));
            revealCard(position + 1);
            CommonMethods.sendStoreClevertapEvent(getActivity(), "Home", "Home", 0, String.valueOf(card.getGeneric().getCardType()), String.valueOf(card.getGeneric().getUserCardId()), "", "", position, 0, "SmartCard", "", "ImageTap", 0, card.getAnalyticsItems(), null);
        }
    }

    /**
     * Saves the wallet balance, weekly cap, earned points, savings and expiry values to
     * preferences, keeps the expiring amount in a shared field and redraws the entry-point
     * adapter.
     */
    public void fetchGalridexCash() {
        if (getActivity() == null || !AppUtils.isOnline(getActivity()))
            return;

        NetworkManager.getInstance().request(getActivity(), REQUEST.GALRIDEX_CASH, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestType, Response response) {


                AppUtils.logMessage("e", "Response", " : " + response.raw());

                if (getActivity() != null) {
                    GalriDexCashResponse res = (GalriDexCashResponse) response.body();
                    if (null != res && res.getCode() == 200) {

                        GalriDexCashData resultData = res.getData();
                        AppUtils.savePref(getActivity(), "key_galridex_wallet_balance", resultData.getWalletBalance());
                        AppUtils.savePref(getActivity(), "key_galridex_weekly_maxcap", resultData.getWeeklyMaxCap());
                        AppUtils.savePref(getActivity(), "key_galridex_earned_points", resultData.getWeeklyEarnedPoints());
                        AppUtils.savePref(getActivity(), "key_galridex_saved_using_gc", resultData.getSavedUsingGC());
                        AppUtils.savePref(getActivity(), "key_galridex_gc_expiry", resultData.getExpiringGC());
                        AppUtils.savePref(getActivity(), "key_galridex_gc_expiry_date", resultData.getExpiringGCColored());

                        CommonEnviornment.galridexCashExpiring = resultData.getExpiringGC();
                        // Keeps only the text before the first space, e.g. "x y" becomes "x". The
                        // pref "expiring_galridex_cash" is written only when a space is present.
                        // Otherwise AppConfig holds the full value while the pref keeps its old
                        // one.
                        if (null != CommonEnviornment.galridexCashExpiring && CommonEnviornment.galridexCashExpiring.contains(" ")) {
                            CommonEnviornment.galridexCashExpiring = CommonEnviornment.galridexCashExpiring.substring(0, CommonEnviornment.galridexCashExpiring.indexOf(" "));
                            AppUtils.savePref(getContext(), "expiring_galridex_cash", CommonEnviornment.galridexCashExpiring);
                        }
                        refreshAdapter();
                    }
                }
            }

            @Override
            public void onFailure(REQUEST requestType, Response response) {
                AppUtils.logMessage("e", "Response", " : Failed");
            }
        });
    }

    /**
     * Drops entries whose parsed minimum app version is above the installed one. After a removal i
     * steps back, so the entry that shifts into slot i is checked too.
     */
    public final void filterEntryPoints(ArrayList<EntryPoint> entryPoints) {
        for (int i = 0; i < entryPoints.size(); i++) {
            EntryPoint entryPoint = entryPoints.get(i);
            double currentVersion = AppUtils.parseVersion(AppUtils.getAppVersion(homeActivity));
            double entryMinVersion = AppUtils.parseVersion(entryPoint.getMinAppVersion());
            if (currentVersion < entryMinVersion) {
                entryPoints.remove(i);
                i--;
            }
        }
    }

    /**
     * Clearing date_changed stops onResume from resetting the date again.
     */
    public void resetSelectedDate() {
        calendar = Calendar.getInstance();
        AppUtils.savePrefBoolean(getActivity(), "date_changed", false);
    }

    /**
     * Code 10001 (the profile screen from onProfileClick) and code 555 (the settings page) reload
     * the selected date, but only when the result is RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == FragmentActivity.RESULT_OK) {
            if (requestCode == 10001) {
                loadDataForDate(calendar.getTime(), 3);
            }
            if (requestCode == 555) {
                loadDataForDate(calendar.getTime(), 3);
            }
        }
    }

    /**
     * The host must be a HomeBaseTabActivity; a failed cast is logged and callbacks stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            callbacks = (HomeBaseTabActivity) getActivity();
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    /**
     * Dispatches the registered views by id. Date arrows and the date text also send analytics,
     * and the HUD buttons read the HudProperty that renderHud stored as their tag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgPreviousData:
                try {
                    CommonMethods.hideKeyboard(getActivity(), getView());
                    autoRefresh = false;
                    isRefreshing = false;
                    // The target day is computed on a copy, so calendar moves only inside
                    // loadPreviousDay. When that day is on or before the join day, it is loaded
                    // once and the arrow hides; isLatestDate blocks repeated taps there.
                    Calendar gestureCalendar = null;
                    gestureCalendar = (Calendar) calendar.clone();
                    gestureCalendar.add(Calendar.DAY_OF_MONTH, -1);
                    String stringDate = AnalyticsConstants.getDate(calendar.getTime());
                    Map<String, Object> homeScreenParam = ClevertapFirebaseAnalyticsUtils.getHomeHashMap("DateSwitch", stringDate, "Previous", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "DateSwitch", "", "", "Home Top", "Habit", "Default");
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Home", homeScreenParam);
                    ivNextData.setVisibility(View.VISIBLE);
                    showLoadingAnimation(false);
                    cardsRecyclerView.setItemAnimator(null);
                    cardsAdapter.reset();
                    if (!(daysSinceJoined(gestureCalendar) > 0)) {
                        if (!isLatestDate) {
                            ivPreviousData.setVisibility(View.INVISIBLE);
                            isLatestDate = true;
                            loadPreviousDay();
                        }
                    } else {
                        loadPreviousDay();
                    }
                } catch (Exception ex) {
                    AppUtils.logException(ex);
                }
                break;
            case R.id.imgNextData:
                try {
                    CommonMethods.hideKeyboard(getActivity(), getView());
                    String stringDate = AnalyticsConstants.getDate(calendar.getTime());
                    Map<String, Object> homeScreenParam = ClevertapFirebaseAnalyticsUtils.getHomeHashMap("DateSwitch", stringDate, "Next", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "DateSwitch", "", "", "Home Top", "Habit", "Default");
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Home", homeScreenParam);
                    isLatestDate = false;
                    ivPreviousData.setVisibility(View.VISIBLE);
                    Calendar gestureCalendar = null;
                    gestureCalendar = (Calendar) calendar.clone();
                    gestureCalendar.add(Calendar.DAY_OF_MONTH, 1);
                    Calendar today = Calendar.getInstance();
                    // Whole days from the target day to now; 0 or less means the target is today.
                    // Then the next arrow hides, the loading layout shows and the day is loaded
                    // once, guarded by isRefreshing.
                    long days = (today.getTimeInMillis() - gestureCalendar.getTimeInMillis()) / (24 * 60 * 60 * 1000);
                    cardsRecyclerView.setItemAnimator(null);
                    cardsAdapter.reset();

                    if (!(days > 0)) {
                        if (!isRefreshing) {
                            ivNextData.setVisibility(View.INVISIBLE);
                            showLoadingAnimation(true);
                            isRefreshing = true;
                            loadNextDay();
                        }
                    } else {
                        loadNextDay();
                    }
                } catch (Exception ex) {
                    AppUtils.logException(ex);
                }
                break;
            case R.id.txtDay:
                String stringDate = AnalyticsConstants.getDate(calendar.getTime());
                Map<String, Object> homeScreenParam = ClevertapFirebaseAnalyticsUtils.getHomeHashMap("DateSwitch", stringDate, "Selection", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"));
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Home", homeScreenParam);
                showDatePicker();
                break;
            case R.id.layout_root:
                if (AppUtils.isOnline(getActivity())) {
                    Intent intent = new Intent(getActivity(), KarmaActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivityForResult(intent, 508);
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rlReferAndEarn:
                // The reward area navigates only when the reward property has both a screen id and
                // a sub-screen id.
                if (null != hudProperty && !TextUtils.isEmpty(hudProperty.getScreenID()) && !TextUtils.isEmpty(hudProperty.getSubScreenID())) {
                    AppNavigation.getAppNavigationScreen(getActivity(), true, Integer.parseInt(hudProperty.getScreenID()), Integer.parseInt(hudProperty.getSubScreenID()), hudProperty.getUrl(), hudProperty.getAdditionalInfo(), false, hudProperty.getAdditionalInfo());
                }
                break;
            case R.id.btn_one:
                hudTapped = true;
                HUDConfig.HudProperty view_one = (HUDConfig.HudProperty) v.getTag();
                onHudTapped(view_one);
                if (view_one != null)
                    CommonMethods.sendStoreClevertapEvent(getActivity(), "Home", "Home", 0, view_one.getType(), view_one.getInfoText() != null ? view_one.getInfoText() : "", "", "", 0, 0, "", "", "TapHud", 0, view_one.getAnalyticsItems(), null);
                break;
            case R.id.btn_two:
                hudTapped = true;
                HUDConfig.HudProperty view_two = (HUDConfig.HudProperty) v.getTag();
                onHudTapped(view_two);
                if (view_two != null)
                    CommonMethods.sendStoreClevertapEvent(getActivity(), "Home", "Home", 0, view_two.getType(), view_two.getInfoText() != null ? view_two.getInfoText() : "", "", "", 0, 0, "", "", "TapHud", 0, view_two.getAnalyticsItems(), null);
                break;
            case R.id.btn_three:
                hudTapped = true;
                HUDConfig.HudProperty view_three = (HUDConfig.HudProperty) v.getTag();
                onHudTapped(view_three);
                if (view_three != null)
                    CommonMethods.sendStoreClevertapEvent(getActivity(), "Home", "Home", 0, view_three.getType(), view_three.getInfoText() != null ? view_three.getInfoText() : "", "", "", 0, 0, "", "", "TapHud", 0, view_three.getAnalyticsItems(), null);
                break;
            case R.id.iv_banner:
                hudTapped = true;
                onHudTapped(bannerProperty);
                if (bannerProperty != null)
                    CommonMethods.sendStoreClevertapEvent(getActivity(), "Home", "Home", 0, bannerProperty.getType(), bannerProperty.getInfoText() != null ? bannerProperty.getInfoText() : "", "", "", 0, 0, "", "", "TapHud", 0, bannerProperty.getAnalyticsItems(), null);
                break;
            case R.id.lytBand:
                // A supported band that is not connected goes to navigation position 74 when the
                // app has feature "3", and to the device screen otherwise; every other case opens
                // the device screen.
                if (AppUtils.isBandSupported(getContext()) && !AppUtils.isBandConnected(getContext())) {
                    if (AppUtils.hasFeature(getActivity(), "3")) {
                        AppNavigationModel appNavigationModel = new AppNavigationModel();
                        appNavigationModel.setStartActivityNeeded(true);
                        appNavigationModel.setReqCode(0);
                        appNavigationModel.setPosition(74);
                        appNavigationModel.setSubPosition(0);
                        appNavigationModel.setUrl("");
                        appNavigationModel.setAdditionId("");
                        appNavigationModel.setShareButtonshow(false);
                        appNavigationModel.setRestartApp(false);
                        appNavigationModel.setFai("");
                        AppUtils.openAppNavigation(getActivity(), false, "3", appNavigationModel);
                        firmwareVersion = (String) AppUtils.getPref(getActivity(), "firmwareVersion", 2);
                        Map<String, Object> analyticsParams = ClevertapFirebaseAnalyticsUtils.getHomeHashMap("Hud", firmwareVersion, "TapHud", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "Tracker", "", "", "Home", "Tracker", "Default");
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Home", analyticsParams);
                    } else {
                        openDeviceSettings();
                    }
                } else {
                    Map<String, Object> analyticsParams = ClevertapFirebaseAnalyticsUtils.getHomeHashMap("Hud", "NA", "TapHud", CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), "Tracker", "", "", "Home", "Tracker", "Default");
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Home", analyticsParams);
                    openDeviceSettings();
                }
                break;
            case R.id.layRating:
                openCoachProfile();
                break;
        }
    }

    /**
     * Sets up the window state used by the scroll listener, registers the card receiver and starts
     * the work that needs no view: the health action, achievements, the generated feed and
     * replaying a pending workout log.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeActivity = (HomeBaseTabActivity) getActivity();

        visibleRect = new Rect();
        activityWindow = getActivity().getWindow();

        cardReceiver = new CardActionReceiver();
        registerCardReceiver();
        AppConfig.isHomeLoaded = false;
        dateChanged = false;
        openHealthScreen();
        fetchAchievements();
        fetchInitialData();
        AppUtils.logMessage("e", "Home Screen", "Home");
        restoreWorkoutSession();
    }


    /**
     * Binds views, draws the band state, registers the update receiver, builds the two card lists
     * and fills each from cache before requesting fresh data, then loads insurance records, entry
     * points and, for band users, weather.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        macId = ProfileData.getKeyMacId(getActivity());
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        bindViews(view, savedInstanceState);

        refreshBandCondition();

        updateFilter = new IntentFilter();
        updateFilter.addAction("UPDATE_SUBSCRIPTION");
        updateFilter.addAction("BROADCAST_UPDATE_PROFILE_DATA");
        updateFilter.addAction("RELOAD_COACH_DATA");
        updateFilter.addAction("reload_galridex_cash");
        updateFilter.addAction("broadcast_reload_generic_bottom_and_top");
        updateFilter.addAction("refresh_galridex_store");
        updateFilter.addAction("broadcast_update_hud");
        updateFilter.addAction("action_store_update_wishlist");
        updateFilter.addAction("BROADCAST_DATE_CHANGED");
        broadcastReceiver = new HomeBroadcastReceiver();
        registerUpdateReceiver();

        if (!TextUtils.isEmpty(getArguments().getString("from_where")))
            callbacks.onDataReset();


        // The lists exist before the adapters that hold them; later loads replace their contents
        // in place.
        cards = new ArrayList<>();
        bottomCardAdapter = new GenericFoodStoreCardAdapter(getActivity(), cards, "Home", cardAdapterListener, getChildFragmentManager(), REQUEST.GENERIC_HOME_PAGE, "opensans_regular", "Home", false, "");
        bottomRecyclerView.setAdapter(bottomCardAdapter);
        bottomRecyclerView.setNestedScrollingEnabled(false);

        topCards = new ArrayList<>();
        topCardAdapter = new GenericFoodStoreCardAdapter(getActivity(), topCards, "Home", cardAdapterListener, getChildFragmentManager(), REQUEST.GENERIC_HOME_PAGE_v1, "opensans_regular", "Home", false, "");
        feedRecyclerView.setAdapter(topCardAdapter);
        topCardAdapter.setCalendarObject(calendar);
        feedRecyclerView.setNestedScrollingEnabled(false);

        loadHomePageTopCards();

        fetchHomePageTopComponents();
        loadHomePageCards();
        fetchHomePageComponents();

        showLoadingAnimation(true);
        fetchInsuranceRecords();

        fetchEntryPoints(false, pageIndex);
        // Lets the first visible-hint call redraw the entry points.
        hasPendingSync = true;
        if (AppUtils.hasBand(getActivity()))
            fetchWeather();
        return view;
    }

    /**
     * Unregisters the card receiver registered in onCreate and stops the timers of both card
     * adapters.
     */
    @Override
    public void onDestroy() {
        if (cardReceiver != null) {
            getActivity().unregisterReceiver(cardReceiver);
        }
        super.onDestroy();
        AppUtils.logMessage("e", TAG, "onDestroy HomeFragment");
        if (null != topCardAdapter) {
            topCardAdapter.stopTimers();
        }
        if (null != bottomCardAdapter) {
            bottomCardAdapter.stopTimers();
        }
    }
    public boolean isExperimentChanged;

    @Override
    public void onDestroyView() {
        // Undoes bindViews and onCreateView: listeners are removed, the update receiver is
        // unregistered, the expandable manager is released and the adapter wrappers are freed, so
        // nothing keeps references into the old view tree.
        removeListeners();
        if (broadcastReceiver != null)
            getActivity().unregisterReceiver(broadcastReceiver);
        if (expandableManager != null) {
            expandableManager.release();
            expandableManager = null;
        }
        if (cardsRecyclerView != null) {
            cardsRecyclerView.setItemAnimator(null);
            cardsRecyclerView.setAdapter(null);
            cardsRecyclerView = null;
        }
        if (adapter != null) {
            WrapperAdapterUtils.releaseAll(adapter);
            adapter = null;
        }
        feedsLayoutManager = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // callbacks is cleared so no host is called after detach.
        super.onDetach();
        callbacks = null;
    }

    /**
     * When date_changed is set and the host's selected date is not today, the selection resets to
     * today and reloads; when it is today, only the flag is cleared. The extra-device badge is
     * refreshed on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if ((Boolean) AppUtils.getPreference(getActivity(), "date_changed", 0)) {
            Date date = Calendar.getInstance().getTime();
            if (!DateTimeUtils.isSameDay(((HomeBaseTabActivity) getActivity()).selectedDate.getTime(), date)) {
                resetSelectedDate();
                loadDataForDate(calendar.getTime(), 3);
            } else {
                AppUtils.setPreference(getActivity(), "date_changed", false);
            }
        }
        String storedSku = (String) AppUtils.getPreference(getActivity(), "store_city", 2);

        AppUtils.log("e", "Called", "1");
        updateExtraDevicesBadge();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivNextData.setVisibility(View.INVISIBLE);
        logHeartRateCardData();
        try {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Home", "", "Home"));
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        // Order matters: initUserData resets calendar to now, so fetchHudConfig afterwards asks
        // for today's HUD.
        initUserData();
        fetchHudConfig();
    }

    /**
     * The HUD of the selected day. A failed fetch is ignored and the HUD keeps any config saved
     * earlier.
     */
    public final void fetchHudConfig() {
        String url = AppUtils.getStringPreference(getActivity(), "key_play_update_hud_api");
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        // The request carries the selected date as "yyyy-MM-dd"; a success saves the config and
        // renderHud draws it from preferences.
        params.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.getTime()));
        NetworkManager.getInstance().request(getActivity(), url, params, REQUEST.GET_HUD_CONFIG, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST taskCode, Response result) {
                HUDConfig hudConfig = (HUDConfig) result.body();
                AppUtils.saveHudConfig(hudConfig, getActivity());
                HomeFragment.this.renderHud();
            }

            @Override
            public void onFailure(REQUEST taskCode, Response result) {

            }
        });
    }

    /**
     * Marks the card at pos as seen. A card not yet visible is set visible in Realm with an expiry
     * of now plus its visible hours (24 hours gives 86,400,000 ms ahead), and the server is told
     * when a network exists. Positions outside the list do nothing.
     */
    public final void revealCard(int pos) {
        if (cards2 != null && cards2.size() > pos && CardCommon.isCardAvailable(cards2)) {
            com.galridex.models.Card card = cards2.get(pos);
            if (!card.isVisible()) {
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                com.galridex.models.Card cardNew = realm.where(com.galridex.models.Card.class).equalTo("userCardId", card.getUserCardId()).findFirst();
                if (cardNew != null) {
                    cardNew.setVisible(true);
                    String visibleExpiry = DateTimeUtils.millisToDateFormat(System.currentTimeMillis() + (cardNew.getData().getVisibleHours() * 60L * 60 * 1000), "yyyy-MM-dd HH:mm:ss");
                    cardNew.getData().setCardExpiryDateTime(visibleExpiry);
                    realm.commitTransaction();
                } else {
                    // With no stored match the transaction is cancelled, leaving Realm unchanged.
                    realm.cancelTransaction();
                }
                realm.close();
            }
            if (AppUtils.isNetworkAvailable(getActivity()))
                new VisibleDynamicCard(getContext(), card.getUserCardId() + "");
        }
    }

    /**
     * A pending workout saved as JSON is replayed through AppUtils.logWorkoutActivity, then the
     * pending entry is cleared. A parse failure is logged and skips the clearing, so the entry
     * stays.
     */
    public final void restoreWorkoutSession() {
        try {
            String workoutActivity = WorkoutPreferences.getPendingWorkout(getActivity());
            if (!TextUtils.isEmpty(workoutActivity)) {
                JSONObject obj = new JSONObject(workoutActivity);
                AppUtils.logWorkoutActivity(getActivity(), obj.getInt("itemId"), obj.getString("itemName"), obj.getString("itemCategory"), obj.getString("itemBy"), obj.getString("type"), obj.getString("videoEndType"), obj.getLong("duration"), obj.getLong("videoStart"), obj.getLong("videoEnd"), obj.getString("videoTimeSpend"), obj.getString("PoseDetection"), obj.getString("trackerConnected"), obj.getInt("outframeCount"), obj.getString("inFramePer"), obj.getInt("outFrameDuration"), obj.getInt("inFrameDuration"), obj.getString("workout"));
            }
            WorkoutPreferences.setPendingWorkout(getActivity(), "");
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * One user group opens ProfileActivity for result 10001; all others open NewProfileActivity
     * with their own id and name.
     */
    @Override
    public void onProfileClick(FeedsModel model) {
        if (ProfileData.isAllianzUser(getContext())) {
            startActivityForResult(new Intent(getActivity(), ProfileActivity.class), 10001);
        } else {
            Intent intent = new Intent(getContext(), NewProfileActivity.class);
            intent.putExtra("friendId", ProfileData.getUserId(getContext()));
            intent.putExtra("fullName", ProfileData.getFirstName(getContext()) + " " + ProfileData.getLastName(getContext()));
            intent.putExtra("source", "");
            getContext().startActivity(intent);
        }
    }

    /**
     * Keeps habits whose progress is "in-progress", ignoring case, and puts those without today's
     * check-in first.
     */
    public final ArrayList<Habits.Data.Habit> filterInProgressHabits(ArrayList<Habits.Data.Habit> standardHabits) {
        ArrayList<Habits.Data.Habit> inProgress = new ArrayList<>();
        for (int i = 0; i < standardHabits.size(); i++) {
            if (standardHabits.get(i).getProgress().equalsIgnoreCase("in-progress")) {
                inProgress.add(standardHabits.get(i));
            }
        }
        return sortHabitsByCheckin(inProgress);
    }

    public final void refreshHud() {
        renderHud();
    }

    /**
     * The banner image has loaded or failed to load; either way the banner counts as done.
     */
    public final void onBannerImageLoaded() {
        isBannerLoaded = true;
    }

    /**
     * HUD action 1: the home data of the selected date again, from the first page.
     */
    public final void refreshHome() {
        pageIndex = 1;
        refreshHomeData(pageIndex, false);
    }

    /**
     * HUD action 2: the host makes the Home tab again.
     */
    public final void refreshHostActivity() {
        ((HomeBaseTabActivity) getActivity()).selectTab(HomeBaseTabActivity.TAB_HOME, true);
    }

    // Habits not yet checked in today go to the front of the list.
    public final ArrayList<Habits.Data.Habit> sortHabitsByCheckin(ArrayList<Habits.Data.Habit> inProgress) {
        ArrayList<Habits.Data.Habit> checkedInLater = new ArrayList<>();
        for (int i = 0; i < inProgress.size(); i++) {
            Habits.Data.Habit habit = inProgress.get(i);
            // Each unchecked habit is put at index 0, so among themselves they end in reverse
            // order: unchecked A and B with checked C give B, A, C. Today's check-in is the bit
            // for calendar's day of month.
            if (!isBitSet(habit.getCurrMonthCumuCheckins(), calendar.get(Calendar.DAY_OF_MONTH)))
                checkedInLater.add(0, habit);
            else
                checkedInLater.add(habit);

        }
        return checkedInLater;
    }

    /**
     * Draws the HUD from the KEY_HUD_CONFIG JSON. Types 1, 2 and 3 show that many action buttons,
     * each tagged with its property for onClick, and type 5 shows only the banner icon. Without a
     * saved config the default banner image is shown.
     */
    public final void renderHud() {
        if (getContext() == null || getActivity() == null || !isAdded())
            return;
        String storedSku = (String) AppUtils.getPreference(getActivity(), "KEY_HUD_CONFIG", 2);

        Gson gson = new Gson();
        HUDConfig.Config hudConfig = gson.fromJson(storedSku, HUDConfig.Config.class);
        if (hudConfig != null) {
            if (!TextUtils.isEmpty(hudConfig.getHudTitle())) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(hudConfig.getHudTitle());
            } else
                titleText.setVisibility(View.GONE);
            // Any other type leaves the button views as they were.
            switch (hudConfig.getHudType()) {
                case 1://One action button
                    titleText.setVisibility(View.VISIBLE);
                    rootView.setVisibility(View.VISIBLE);
                    btnOne.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    btnThree.setVisibility(View.GONE);
                    headerIcon.setVisibility(View.GONE);
                    headerImage.setVisibility(View.GONE);
                    HUDConfig.HudProperty hudProperty1 = hudConfig.getHudProperty().get(0);
                    btnOne.setTag(hudProperty1);
                    ImagesUtils.getImageWithPlaceHolder(getActivity().getApplicationContext(), hudProperty1.getIconUrl(), bannerImage, R.drawable.default_coach_icon);
                    hudTextFirst.setText(hudProperty1.getText());
                    hudInfoFirst.setVisibility(hasVisibleInfo(hudProperty1) ? View.VISIBLE : View.GONE);
                    hudInfoFirst.setText(hudProperty1.getInfoText() + "");
                    break;
                case 2://Two action buttons
                    titleText.setVisibility(View.VISIBLE);
                    rootView.setVisibility(View.VISIBLE);
                    btnOne.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    btnThree.setVisibility(View.GONE);
                    headerIcon.setVisibility(View.GONE);
                    headerImage.setVisibility(View.GONE);
                    HUDConfig.HudProperty hudProperty2 = hudConfig.getHudProperty().get(0);
                    btnOne.setTag(hudProperty2);
                    ImagesUtils.getImageWithPlaceHolder(getActivity().getApplicationContext(), hudProperty2.getIconUrl(), bannerImage, R.drawable.default_coach_icon);
                    hudTextFirst.setText(hudProperty2.getText());
                    hudInfoFirst.setVisibility(hasVisibleInfo(hudProperty2) ? View.VISIBLE : View.GONE);
                    hudInfoFirst.setText(hudProperty2.getInfoText() + "");

                    HUDConfig.HudProperty hudProperty3 = hudConfig.getHudProperty().get(1);
                    bottomLayout.setTag(hudProperty3);
                    ImagesUtils.getImageWithPlaceHolder(getActivity().getApplicationContext(), hudProperty3.getIconUrl(), hudIconSecond, R.drawable.default_coach_icon);
                    hudTextSecond.setText(hudProperty3.getText());
                    hudInfoSecond.setVisibility(hasVisibleInfo(hudProperty3) ? View.VISIBLE : View.GONE);
                    hudInfoSecond.setText(hudProperty3.getInfoText() + "");
                    break;
                case 3://Three action buttons
                    titleText.setVisibility(View.VISIBLE);
                    rootView.setVisibility(View.VISIBLE);
                    btnOne.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    btnThree.setVisibility(View.VISIBLE);
                    headerIcon.setVisibility(View.GONE);
                    headerImage.setVisibility(View.GONE);
                    HUDConfig.HudProperty hudProperty4 = hudConfig.getHudProperty().get(0);
                    btnOne.setTag(hudProperty4);
                    ImagesUtils.getImageWithPlaceHolder(getActivity().getApplicationContext(), hudProperty4.getIconUrl(), bannerImage, R.drawable.default_coach_icon);
                    hudTextFirst.setText(hudProperty4.getText());
                    hudInfoFirst.setVisibility(hasVisibleInfo(hudProperty4) ? View.VISIBLE : View.GONE);
                    hudInfoFirst.setText(hudProperty4.getInfoText() + "");
                    HUDConfig.HudProperty hudProperty5 = hudConfig.getHudProperty().get(1);
                    bottomLayout.setTag(hudProperty5);
                    ImagesUtils.getImageWithPlaceHolder(getActivity().getApplicationContext(), hudProperty5.getIconUrl(), hudIconSecond, R.drawable.default_coach_icon);
                    hudTextSecond.setText(hudProperty5.getText());
                    hudInfoSecond.setVisibility(hasVisibleInfo(hudProperty5) ? View.VISIBLE : View.GONE);
                    hudInfoSecond.setText(hudProperty5.getInfoText() + "");

                    HUDConfig.HudProperty hudProperty6 = hudConfig.getHudProperty().get(2);
                    btnThree.setTag(hudProperty6);
                    ImagesUtils.getImageWithPlaceHolder(getActivity().getApplicationContext(), hudProperty6.getIconUrl(), hudIconThird, R.drawable.default_coach_icon);
                    hudTextThird.setText(hudProperty6.getText());
                    hudInfoThird.setVisibility(hasVisibleInfo(hudProperty6) ? View.VISIBLE : View.GONE);
                    hudInfoThird.setText(hudProperty6.getInfoText() + "");
                    break;
                case 5://Icon only
                    titleText.setVisibility(View.GONE);
                    rootView.setVisibility(View.GONE);
                    headerIcon.setVisibility(View.VISIBLE);
                    headerImage.setVisibility(View.GONE);
                    bannerProperty = hudConfig.getHudProperty().get(0);
                    ImagesUtils.getImage(getActivity().getApplicationContext(), bannerProperty.getIconUrl(), headerIcon);
                    break;
            }
            // A reward property loads its icon as a bitmap; once it is set,
            // loadingAnimationEnabled follows its display type, so a non-zero type allows the
            // shake.
            if (hudConfig.getRewardProperty() != null && hudConfig.getRewardProperty().size() > 0) {
                hudProperty = hudConfig.getRewardProperty().get(0);
                Glide.with(getActivity().getApplicationContext()).load(hudProperty.getIconUrl()).asBitmap().centerCrop().into(new BitmapImageViewTarget(headerImage2) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        if (getContext() == null || getActivity() == null || !isAdded())
                            return;
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
                        drawable.setCircular(false);
                        HomeFragment.this.headerImage2.setImageDrawable(drawable);
                        HomeFragment.this.loadingAnimationEnabled = HomeFragment.this.hudProperty.getDisplayType() != 0;
                        HomeFragment.this.isBannerLoaded = true;
                    }
                });
            }
        } else {
            titleText.setVisibility(View.GONE);
            rootView.setVisibility(View.GONE);
            headerIcon.setVisibility(View.GONE);
            headerImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each time the tab becomes visible: cached bottom cards are shown, fresh ones are fetched
     * unless dateChanged is set, the top list is fetched unless AppState.enabled, and a page visit
     * is logged.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getActivity() != null) {
                AppUtils.log("e", "Home Screen", "Home");
                if (hasPendingSync) {
                    if (AppUtils.isFlagSet(1024)) {
                        refreshAdapter();
                    }
                }
                loadHomePageCards();
                if (!dateChanged) {
                    fetchHomePageComponents();
                }
                if (!app.core.utils.AppState.enabled)
                    fetchHomePageTopComponents();
                if (getActivity() != null)
                    ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Home", "", "Home"));
            }
        }
    }

    /**
     * The dialog closes 2 s after the measurement stops (countDownTimer).
     */
    @Override
    public void onStopHeartRateMeasure() {
        countDownTimer.start();
    }

    public void logHeartRateCardData() {
        AppUtils.log("e", TAG, "setHeartRateCardData called");
    }

    /**
     * Applies a page of entry points: filters by app version, clears the list for page 1, appends,
     * and for network pages takes the server's pagination as the next page. The footer is removed
     * and isLoading cleared even for a null or non-200 response.
     */
    public final void handleEntryPointsResponse(EntryPointsResponse response, boolean min) {
        if (response != null && response.getCode() != null && response.getCode().intValue() == 200) {
            ArrayList<EntryPoint> allEntryData = response.getData().getEntryData();
            if (allEntryData != null && allEntryData.size() > 0) {
                filterEntryPoints(allEntryData);
                if (pageIndex == 1) {
                    entryPoints.clear();
                }
                entryPoints.addAll(allEntryData);
                if (min) {
                    pageIndex = response.getData().getPagination();
                }
            }
            adapter2.setanlytics(response.getData().getAnalyticsPrefix(), response.getData().getAnalyticsScreen());
            cardRecyclerView.getAdapter().notifyDataSetChanged();
        }
        adapter2.removeLoadingFooter();
        isLoading = false;
    }

    public final void shakeRewardIcon() {
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_animation);
        shake.setRepeatMode(Animation.REVERSE);
        headerImage2.startAnimation(shake);
    }

    /**
     * Action 3 navigates by the property's screen and sub-screen ids; 4 to 8 switch to the home
     * tab, open the feature screen, coach selection, subscription or experts. Unknown actions and
     * a null property do nothing.
     */
    public final void onHudTapped(HUDConfig.HudProperty hudProperty) {
        if (hudProperty != null) {
            switch (hudProperty.getOnTapAction()) {
                case 1:
                    refreshHome();
                    break;
                case 2:
                    refreshHostActivity();
                    break;
                case 3:
                    if (hudProperty.getScreenID().equalsIgnoreCase("123")) {
                        AppNavigation.getAppNavigationScreen(getContext(), true, Integer.parseInt(hudProperty.getScreenID()), Integer.parseInt(hudProperty.getSubScreenID()), hudProperty.getUrl(), hudProperty.getAdditionalInfo(), false, hudProperty.getAdditionalInfo());
                    } else {
                        AppNavigation.getAppNavigationScreen(getContext(), true, Integer.parseInt(hudProperty.getScreenID()), Integer.parseInt(hudProperty.getSubScreenID()), hudProperty.getUrl(), hudProperty.getAdditionalInfo(), false, hudProperty.getAdditionalInfo());
                    }
                    break;
                case 4:
                    selectHomeTab();
                    break;
                case 5:
                    openFeatureScreen();
                    break;
                case 6:
                    openCoachSelection();
                    break;
                case 7:
                    openSubscription();
                    break;
                case 8:
                    openExpertsAdvice();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Writes steps and percentage into the habit row with id "5"; counts of 100000 or more are
     * treated as invalid and shown as 0. On today's first load, a percentage on either side of 100
     * writes or clears today's cumulative check-in, then the adapter redraws on the UI thread.
     */
    public final void updateStepsProgress(int steps, int percent) {
        if (steps >= 100000) {
            steps = 0;
            percent = 0;
        }
        if (cardsAdapter != null) {
            int groupPosition = cardsAdapter.getStandardHabitViewPosition("5");
            if (groupPosition != -1) {
                Habits.Data.Habit habit = (Habits.Data.Habit) feedsGroupData.getChildItem(0, groupPosition);
                habit.setStandardHabitProgressPercent(percent);
                habit.setStandardHabitProgressUnit(steps);
                int todayDate = calendar.get(Calendar.DAY_OF_MONTH);
                if (isCurrentDay() && isFirstLoad && percent > 0) {
                    AppUtils.log("d", "CUMU_CHECKIN_HOME_RT", calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR) + " <-> STEPS ::: " + percent);
                    // Example: 100 with today's bit unset writes a check-in, 40 with the bit set
                    // clears it, and either change clears isFirstLoad.
                    if (percent >= 100 && !isBitSet(habit.getCurrMonthCumuCheckins(), todayDate)) {
                        isFirstLoad = false;
                        databaseHelper.checkCumulative(getActivity(), "5", true, calendar, false);
                    } else if (percent < 100 && isBitSet(habit.getCurrMonthCumuCheckins(), todayDate)) {
                        isFirstLoad = false;
                        databaseHelper.checkCumulative(getActivity(), "5", false, calendar, false);
                    }
                }

                try {
                    // runOnUiThread lets callers on other threads use this method; with no
                    // activity the call throws, and the catch logs it.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.log("e", "NOTIFYING", "setStepsProgress");
                            HomeFragment.this.cardsAdapter.setShowDownloadButton(!CommonMethods.isDataAvailableForDate(getActivity(), calendar.getTime()));
                            HomeFragment.this.cardsAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception ex) {
                    AppUtils.logException(ex);
                }
            }
        }
    }

    /**
     * Redraws the health score entry point (card type 14) with the score just saved.
     */
    public final void showHealthScore() {
        for (int i = 0; i < entryPoints.size(); i++) {
            if (entryPoints.get(i).getCardType() == 14) {
                adapter2.notifyItemChanged(i);
                break;
            }
        }
    }

    public final boolean hasEntryPointOfType(int i) {
        boolean m = false;
        for (EntryPoint entryPoint : entryPoints) {
            if (i == entryPoint.getCardType()) {
                m = true;
                break;
            }
        }
        return m;
    }

    /**
     * Looks up the rows for habit ids 2, 1, 3 and 5 and writes each its unit and percentage pair
     * from the arguments; a row that is missing (-1) is skipped.
     */
    public final void updateHabitProgress(int walkSteps, int walkPercent, long swimSteps, int swimPercent, long hydrationSteps, int hydrationPercent, long yogaSteps, int yogaPercent) {
        if (cardsAdapter != null) {
            int postitionWalking = cardsAdapter.getStandardHabitViewPosition("2");
            int posittionSwmming = cardsAdapter.getStandardHabitViewPosition("1");
            int posittionYoga = cardsAdapter.getStandardHabitViewPosition("3");
            int posittionYHadration = cardsAdapter.getStandardHabitViewPosition("5");
            if (postitionWalking != -1) {
                Habits.Data.Habit habit = (Habits.Data.Habit) feedsGroupData.getChildItem(0, postitionWalking);
                habit.setStandardHabitProgressPercent(walkPercent);
                habit.setStandardHabitProgressUnit(walkSteps);
            }
            if (posittionSwmming != -1) {
                Habits.Data.Habit habit = (Habits.Data.Habit) feedsGroupData.getChildItem(0, posittionSwmming);
                habit.setStandardHabitProgressPercent(swimPercent);
                habit.setStandardHabitProgressUnit(swimSteps);
            }
            if (posittionYoga != -1) {
                Habits.Data.Habit habit = (Habits.Data.Habit) feedsGroupData.getChildItem(0, posittionYoga);
                habit.setStandardHabitProgressPercent(hydrationPercent);
                habit.setStandardHabitProgressUnit(hydrationSteps);
            }
            if (posittionYHadration != -1) {
                Habits.Data.Habit habit = (Habits.Data.Habit) feedsGroupData.getChildItem(0, posittionYHadration);
                habit.setStandardHabitProgressPercent(yogaPercent);
                habit.setStandardHabitProgressUnit(yogaSteps);
            }
        }
    }

    /**
     * Same as the two-argument updateStepsProgress, for habit id "2" and its cumulative check-in.
     */
    public final void updateWalkingProgress(int steps, int percent) {
        if (steps >= 100000) {
            steps = 0;
            percent = 0;
        }
        if (cardsAdapter != null) {
            int groupPosition = cardsAdapter.getStandardHabitViewPosition("2");
            if (groupPosition != -1) {
                Habits.Data.Habit habit = (Habits.Data.Habit) feedsGroupData.getChildItem(0, groupPosition);
                habit.setStandardHabitProgressPercent(percent);
                habit.setStandardHabitProgressUnit(steps);
                int todayDate = calendar.get(Calendar.DAY_OF_MONTH);
                if (isCurrentDay() && isFirstLoad && percent > 0) {
                    AppUtils.log("d", "CUMU_CHECKIN_HOME_RT", calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR) + " <-> STEPS ::: " + percent);
                    if (percent >= 100 && !isBitSet(habit.getCurrMonthCumuCheckins(), todayDate)) {
                        isFirstLoad = false;
                        databaseHelper.checkCumulative(getActivity(), "2", true, calendar, false);
                    } else if (percent < 100 && isBitSet(habit.getCurrMonthCumuCheckins(), todayDate)) {
                        isFirstLoad = false;
                        databaseHelper.checkCumulative(getActivity(), "2", false, calendar, false);
                    }
                }

                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.log("e", "NOTIFYING", "setStepsProgress");
                            HomeFragment.this.cardsAdapter.setShowDownloadButton(!CommonMethods.isDataAvailableForDate(getActivity(), calendar.getTime()));
                            HomeFragment.this.cardsAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception ex) {
                    AppUtils.logException(ex);
                }
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Lifts the date switcher to elevation 15 when the bar is fully collapsed or its bottom is
        // under 5 px, and flattens it otherwise; at offset 0 nothing changes. A range of 300 and
        // an offset of -300 give percentage 1.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(i) / (float) maxScroll;
        if (percentage > 0) {
            if (percentage == 1) {
                ViewCompat.setElevation(contentView, 15f);
            }
            if (appBarLayout.getBottom() < 5) {
                ViewCompat.setElevation(contentView, 15f);
            } else {
                ViewCompat.setElevation(contentView, 0);
            }
        }
    }

    @Override
    public void onShareMultipleActionClicked(FeedsModel feedsModel) {
        shareFeedLink(feedsModel);
    }

    /**
     * Animates the header up by its own height over 500 ms, once per hide: it runs only while the
     * header is visible and mode 2 is not already set.
     */
    public final void hideViewAnimated(View view) {
        if (isHeaderVisible && scrollOffset2 != 2) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0, -view.getHeight());
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(500);
            anim.start();
            scrollOffset2 = 2;
            isHeaderVisible = false;
        }
    }

    /**
     * Opens the view for a feed: the ECG report, the GPS share dialog for phone-logged
     * walks, runs and rides, or the feed popup.
     *
     * @param feedsModel the feed to open
     */
    public final void openFeedItem(FeedsModel feedsModel) {
        if (feedsModel.getActivityType().equalsIgnoreCase("activity")) {
            if (feedsModel.getName().equalsIgnoreCase("ecg")) {
                if (!feedsModel.getEcgStatus().equalsIgnoreCase("Inconclusive ECG")) {
                    AppUtils.openEcgReport(homeActivity, feedsModel.getActivityId(), "share");
                } else {
                    AppUtils.showMessage(homeActivity, getResources().getString(R.string.inconclusive_ecg_pdf_not_found_text));
                }
            } else {

                // Phone-logged walks, runs and cycles get a copy holding only the fields the share
                // dialog needs.
                if(feedsModel.getLogFrom().equalsIgnoreCase("phone") && (feedsModel.getName().equalsIgnoreCase("Walk") || feedsModel.getName().equalsIgnoreCase("Run") || feedsModel.getName().equalsIgnoreCase("Cycle"))) {

                    Bundle localBundle = new Bundle();
                    FeedsModel feedsModelNew = new FeedsModel();
                    feedsModelNew.setName(feedsModel.getName());
                    feedsModelNew.setDuration(feedsModel.getDuration());
                    feedsModelNew.setDurationSec(feedsModel.getDurationSec());
                    feedsModelNew.setSource(feedsModel.getSource());
                    feedsModelNew.setShareLink(feedsModel.getShareLink());
                    feedsModelNew.setLocalImage(feedsModel.getLocalImage());
                    feedsModelNew.setFeedImage(feedsModel.getFeedImage());
                    feedsModelNew.setSubType(feedsModel.getSubType());
                    feedsModelNew.setDistance(feedsModel.getDistance());
                    feedsModelNew.setUnit(feedsModel.getUnit());
                    feedsModelNew.setLogFrom(feedsModel.getLogFrom());
                    feedsModelNew.setL_activityId(feedsModel.getL_activityId());
                    localBundle.putString("TotalDuration", AppUtils.formatTime(feedsModel.getDurationSec() / 3600, "duration"));
                    localBundle.putBoolean("fromHome", true);
                    String distance = feedsModel.getDistance();
                    // Speed is distance over hours and pace is its inverse: 10 over 7200 s is 5
                    // per hour, so pace is 0.2 hours per unit, formatted by AppUtils.
                    float pace = TextUtils.isEmpty(distance) ? 0
                            : (Float.parseFloat(distance) / (feedsModel.getDurationSec() / 3600));
                    String paceUnit = "";
                    if (pace != 0) {
                        pace = 1 / pace;
                        paceUnit = paceUnit + AppUtils.formatTime(pace, "pace");
                    } else {
                        paceUnit = paceUnit + AppUtils.formatTime(pace, "pace");
                    }
                    // With no distance, pace stays 0 and the distance label is 0.0 in the feed's
                    // unit.
                    if (TextUtils.isEmpty(distance)) {
                        if (feedsModel.getUnit().equalsIgnoreCase("mi")) {
                            localBundle.putString("AvgPace", paceUnit + " min/mi");
                            distance = "0.0 mi";
                        } else {
                            localBundle.putString("AvgPace", paceUnit + " min/km");
                            distance = "0.0 km";
                        }
                    } else {
                        if (feedsModel.getUnit().equalsIgnoreCase("mi")) {
                            distance = distance + " mi";
                            localBundle.putString("AvgPace", paceUnit + "min/mi");
                            feedsModelNew.setAvgpace(paceUnit + " min/mi");
                        } else {
                            distance = distance + " km";
                            localBundle.putString("AvgPace", paceUnit + " min/km");
                            feedsModelNew.setAvgpace(paceUnit + " min/km");
                        }
                    }
                    localBundle.putParcelable("feedModel", feedsModelNew);
                    localBundle.putString("Activity_type", feedsModel.getName());
                    localBundle.putString("TotalDistance", distance);
                    new GPSshareselectionFrag();
                    GPSshareselectionFrag gpSshareselectionFrag = GPSshareselectionFrag.newInstance(localBundle);
                    gpSshareselectionFrag.show(getChildFragmentManager(), gpSshareselectionFrag.getTag());
                }else {
                    AppUtils.showFeedPopup(getActivity(), feedsModel);
                }

            }
        } else {
            AppUtils.showFeedPopup(getActivity(), feedsModel);
        }
        // Every path logs the feed-open event.
        AppUtils.logFeedEvent(getActivity(), 1, feedsModel);
    }

    /**
     * Builds a short dynamic link for the feed and shares it together with the donation text.
     */
    public final void shareFeedLink(FeedsModel feedsModel) {
        String deferLinkData = "{\"feedId\":\"%s\",\"feedType\":\"generatedfeed\",\"friendId\":\"%s\"}";
        String formattedLink = null;
        String deeplinkUrl = "https://fitnessapp.example/app/?fsn=68&fssn=0&fai=";
        // The deep-link payload is a small JSON with the feed id, a fixed feed type and the user
        // id, URL-encoded as UTF-8 and appended to the base link.
        deferLinkData = String.format(deferLinkData, feedsModel.getActivityId(), ProfileData.getUserId(getActivity()));
        try {
            formattedLink = deeplinkUrl + URLEncoder.encode(deferLinkData, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            formattedLink = "";
        }
        // Sharing happens only when the feed has images, and the first comma-separated image
        // becomes the preview.
        if (!feedsModel.getFeedImages().equalsIgnoreCase("")) {
            String[] imageUrl = feedsModel.getFeedImages().split(",");

            final Uri dynamicFeedLink = Uri.parse(formattedLink);
            final Uri dynamicFullLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLink(dynamicFeedLink)
                    .setDomainUriPrefix("https://links.fitnessapp.example")
                    .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.example.fitnessapp")
                            .setMinimumVersion(1395)
                            .build())
                    .setIosParameters(new DynamicLink.IosParameters.Builder("com.example.fitnessplayer")
                            .setAppStoreId("APP_STORE_ID")
                            .setMinimumVersion("2.1.2")
                            .build())
                    .setGoogleAnalyticsParameters(new DynamicLink.GoogleAnalyticsParameters.Builder()
                            .setSource("App")
                            .setMedium("social")
                            .setCampaign("Post share")
                            .build())
                    .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                            .setTitle("")
                            .setDescription(feedsModel.getDonationText())
                            .setImageUrl(Uri.parse(imageUrl[0]))
                            .build()).buildDynamicLink().getUri();
            // The long link is shortened asynchronously; if that fails, a fixed fallback link is
            // shared instead, so the text is shared either way.
            FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLongLink(Uri.parse(dynamicFullLink.toString()))
                    .buildShortDynamicLink()
                    .addOnCompleteListener(getActivity(), new OnCompleteListener<ShortDynamicLink>() {
                        @Override
                        public void onComplete(Task<ShortDynamicLink> gafs) {
                            if (gafs.isSuccessful()) {
                                final Uri shortLink = gafs.getResult().getShortLink();
                                gafs.getResult().getPreviewLink();
                                CardCommon.share(getActivity(), "", "", feedsModel.getDonationText() + " #BeTheForce @FitnessApp " + shortLink.toString(), 0, 0);
                            } else {
                                CardCommon.share(getActivity(), "", "", feedsModel.getDonationText() + " #BeTheForce @FitnessApp " + "https://links.fitnessapp.example/gafs", 0, 0);
                            }
                        }
                    });
        }
    }

    /**
     * Bit n is 1 shifted left by n: flags 4 give true for bit 2 and false for bit 1. The habit
     * code uses the day of month as n.
     */
    public final boolean isBitSet(long flags, int bit) {
        return (flags & 1 << bit) != 0L;
    }

    @Override
    public void onTabReselected() {}

    /**
     * Task that startDataLoad creates for the new home layout; it keeps the date and flag it was
     * given, and toLocalEpochSeconds turns a date into local seconds.
     */
    public class FeedLoadTask2 extends AsyncTask<Void, Void, Void> {
        public final boolean forceRefresh;
        public final Date date;
        public final ArrayList feedCards = new ArrayList();
        public ArrayList dailyHabits = new ArrayList();
        public ArrayList<FeedsModel> activityFeeds = new ArrayList<>();
        public ArrayList<FeedsModel> vitalFeeds = new ArrayList<>();
        public FeedsModel activityGroup = new FeedsModel();
        public FeedsModel emptyVitalFeed = new FeedsModel();
        public ArrayList<Habits.Data.Habit> habits = new ArrayList<>();
        public boolean isHabitsLoaded = false;
        public FeedLoadTask2(Date date, int statusCode, boolean forceRefresh) {
            this.date = date;
            this.forceRefresh = forceRefresh;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        /**
         * Adds the zone's raw offset and its DST saving to the millis, then drops the
         * milliseconds: in a +05:30 zone with no DST, the result is the UTC seconds plus 19800.
         */
        public long toLocalEpochSeconds(Date date) {
            TimeZone currentTz = TimeZone.getTimeZone(Time.getCurrentTimezone());
            int offsetFromUtc = currentTz.getRawOffset() + currentTz.getDSTSavings();
            Calendar dateCal = Calendar.getInstance(Locale.ENGLISH);
            dateCal.setTime(date);
            long utcTime = dateCal.getTimeInMillis() + offsetFromUtc;
            return utcTime / 1000;
        }
    }



    /**
     * Runs off the main thread. For each like and comment on the current user's own entries it
     * writes the new count into the local table for that entry type and checks whether the entry
     * was created on the selected date; if any was, onPostExecute reloads that date.
     */
    public class LikeCommentSyncTask extends AsyncTask<List<Object>, Boolean, Boolean> {
        public final List<SeperateNotificationCount.Like> likes;
        public final List<SeperateNotificationCount.Comment> comments;

        public LikeCommentSyncTask(List<SeperateNotificationCount.Like> likes, List<SeperateNotificationCount.Comment> comments) {
            this.likes = likes;
            this.comments = comments;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        public final Boolean doInBackground(List<Object>... lists) {

            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity != null) {
                boolean shouldShowRefresh = false;
                DatabaseHandler dataManager = DatabaseHandler.getInstance(getActivity());

                if (likes != null && likes.size() > 0) {
                    for (int i = 0; i < likes.size(); i++) {
                        boolean isFeedOfToday = false;
                        try {
                            SeperateNotificationCount.Like likeModel = likes.get(i);
                            String userId = likeModel.getGalridexUserId();
                            String type = likeModel.getType();
                            String serverFeedId = likeModel.getServerId();
                            String likesCount = String.valueOf(likeModel.getLikeCount());

                            // Entries for other users, or with no server id, are skipped.
                            if (!TextUtils.isEmpty(userId) && ProfileData.getUserId(
                                    getActivity()).equalsIgnoreCase(userId)
                                    && !TextUtils.isEmpty(serverFeedId)) {
                                JSONObject feedDetail = fetchRemoteRecord(serverFeedId, type,
                                        dataManager);
                                if (feedDetail != null && feedDetail.length() > 0) {
                                    String remoteCreated = feedDetail.optString("createdTime");
                                    //save the count in DB
                                    updateServerCount(type, likesCount, serverFeedId,
                                            dataManager,
                                            "likesCount");
                                    // Once a match is found, later entries still get their counts
                                    // saved, but their dates are no longer checked.
                                    if (!shouldShowRefresh && !TextUtils.isEmpty(
                                            remoteCreated)) {
                                        isFeedOfToday = isTodayDate(remoteCreated);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            AppUtils.logException(e);
                        }
                        if (isFeedOfToday) {
                            shouldShowRefresh = true;
                        }
                    }
                }

                if (comments != null && comments.size() > 0) {
                    for (int i = 0; i < comments.size(); i++) {
                        boolean isFeedOfToday = false;
                        try {
                            SeperateNotificationCount.Comment commentModel = comments.get(i);
                            String userId = commentModel.getGalridexUserId();
                            String type = commentModel.getType();
                            String serverFeedId = commentModel.getServerId();
                            String commentCount = String.valueOf(commentModel.getCommentCount());

                            if (!TextUtils.isEmpty(userId) && ProfileData.getUserId(
                                    getActivity()).equalsIgnoreCase(userId)
                                    && !TextUtils.isEmpty(serverFeedId)) {
                                JSONObject feedDetail = fetchRemoteRecord(serverFeedId, type,
                                        dataManager);
                                if (feedDetail != null && feedDetail.length() > 0) {
                                    String remoteCreated = feedDetail.optString("createdTime");
                                    //save the count in DB
                                    updateServerCount(type, commentCount, serverFeedId,
                                            dataManager,
                                            "commentsCount");
                                    if (!shouldShowRefresh && !TextUtils.isEmpty(
                                            remoteCreated)) {
                                        isFeedOfToday = isTodayDate(remoteCreated);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            AppUtils.logException(e);
                        }

                        if (isFeedOfToday) {
                            shouldShowRefresh = true;
                        }
                    }
                }
                return shouldShowRefresh;
            }
            return false;
        }

        /**
         * Maps the feed type to a local table and id column for activity, food, water, sleep,
         * weight, support or karma, and accomplishment. Any other type returns null, and so does
         * any failure.
         */
        public final JSONObject fetchRemoteRecord(String serverFeedId, String type,
                                             DatabaseHandler dataManager) {
            JSONObject feedCreatedObject = null;
            try {
                if (!TextUtils.isEmpty(type)) {
                    String remoteTableName = "";
                    String localIdColumn = "";
                    switch (type) {
                        case "activity":
                            remoteTableName = "table_phone_activity";
                            localIdColumn = "activityId";
                            break;
                        case "food":
                            remoteTableName = "table_log_food";
                            localIdColumn = "foodLogId";
                            break;
                        case "water":
                            remoteTableName = "table_log_water";
                            localIdColumn = "waterLogId";
                            break;
                        case "sleep":
                            remoteTableName = "table_log_sleep";
                            localIdColumn = "sleepLogId";
                            break;
                        case "weight":
                            remoteTableName = "table_log_weight";
                            localIdColumn = "weightLogId";
                            break;
                        case "support":
                        case "karma":
                            remoteTableName = "table_activity_feed";
                            localIdColumn = "activityId";
                            break;
                        case "accomplishment":
                            remoteTableName = "table_log_target_complete";
                            localIdColumn = "activityId";
                            break;
                    }

                    if (dataManager != null && !TextUtils.isEmpty(remoteTableName)
                            && !TextUtils.isEmpty(serverFeedId) && !TextUtils.isEmpty(
                            localIdColumn)) {
                        feedCreatedObject = dataManager.getRecord(remoteTableName, serverFeedId,
                                localIdColumn);
                    }
                }

            } catch (Exception e) {
            }
            return feedCreatedObject;
        }

        @Override
        public void onPostExecute(Boolean shouldRefresh) {
            super.onPostExecute(shouldRefresh);
            if (shouldRefresh && isAdded()) {
                loadDataForDate(HomeFragment.this.calendar.getTime(), 3);
            }
        }

        /**
         * Checks whether the created time falls on the fragment's current date.
         */
        public final boolean isTodayDate(String createdDate) {
            if (!TextUtils.isEmpty(createdDate)) {
                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd",
                        Locale.ENGLISH);
                String todayDate;
                try {
                    todayDate = dateFormatter.format(HomeFragment.this.calendar.getTime());
                    // Only the part before the first space is compared, so a time suffix is
                    // ignored; the match is against the fragment's selected date, not the real
                    // today.
                    String feedDateArray[] = createdDate.split(" ");
                    createdDate = feedDateArray[0];

                    if (!TextUtils.isEmpty(todayDate) && createdDate
                            .equalsIgnoreCase(todayDate)) {
                        return true;
                    }
                } catch (Exception e) {
                }
            }
            return false;
        }

        /**
         * Method updates server side activity counts in local DB
         */
        public final void updateServerCount(String type, String countValue, String serverFeedId,
                                       DatabaseHandler dataManager, String columnName) {
            // Uses the same type mapping as fetchRemoteRecord and writes countValue into
            // columnName of the matching row; failures are swallowed.
            try {
                if (!TextUtils.isEmpty(type)) {
                    String remoteTableName = "";
                    String localIdColumn = "";
                    switch (type) {
                        case "activity":
                            remoteTableName = "table_phone_activity";
                            localIdColumn = "activityId";
                            break;
                        case "food":
                            remoteTableName = "table_log_food";
                            localIdColumn = "foodLogId";
                            break;
                        case "water":
                            remoteTableName = "table_log_water";
                            localIdColumn = "waterLogId";
                            break;
                        case "sleep":
                            remoteTableName = "table_log_sleep";
                            localIdColumn = "sleepLogId";
                            break;
                        case "weight":
                            remoteTableName = "table_log_weight";
                            localIdColumn = "weightLogId";
                            break;
                        case "support":
                        case "karma":
                            remoteTableName = "table_activity_feed";
                            localIdColumn = "activityId";
                            break;
                        case "accomplishment":
                            remoteTableName = "table_log_target_complete";
                            localIdColumn = "activityId";
                            break;
                    }

                    if (dataManager != null && !TextUtils.isEmpty(countValue)
                            && !TextUtils.isEmpty(serverFeedId) && !TextUtils.isEmpty(
                            localIdColumn)) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(columnName, countValue);
                        dataManager.updateRecord(remoteTableName, contentValues, serverFeedId,
                                localIdColumn);
                    }
                }

            } catch (Exception e) {
            }
        }
    }
    public NumberPicker numberPicker;
    public HomeBroadcastReceiver homeUpdateReceiver;

    /**
     * Task that startDataLoad creates for the older home layout; it keeps the date and the
     * fullReload flag.
     */
    public class FeedLoadTask extends AsyncTask<Void, Void, Void> {
        public final Date date;
        public final boolean fullReload;

        public final ArrayList cardList = new ArrayList<>();

        public ArrayList habitCards = new ArrayList<>();

        public FeedLoadTask(Date date, int showStarOnWeight, boolean fullReload) {
            this.date = date;
            this.fullReload = fullReload;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }
    public HabitAdapterController homeController;
    public SimpleTarget<GlideDrawable> imageTarget;

    /**
     * Show and refresh actions rebuild the stack. Dismissing actions, including navigate when the
     * card dismisses on navigate, go through handleCardAction and report the button action, and a
     * plain dismiss also drops the card from cards2. Non-dismissing card actions and share are
     * only reported.
     */
    public class CardActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            com.galridex.models.Card card = (com.galridex.models.Card) intent.getParcelableExtra("card");
            if (intent.getAction().equals("card_action_show_dynamic_cards")) {
                HomeFragment fragment = HomeFragment.this;
                fragment.refreshCards(fragment.getActivity());
            } else if (intent.getAction().equals("card_action_refresh")) {
                HomeFragment.this.refreshCards(context);
            } else if (((card != null && card.getFunctionality().isNavigateDismiss()
                    && intent.getAction().equals("card_action_navigate")
            ) || intent.getAction().equals("card_action_skip")
                    || intent.getAction().equals("card_action_read_later")
                    || intent.getAction().equals("card_action_read_now")
                    || intent.getAction().equals("card_action_dismiss")
                    || intent.getAction().equals("card_action_call_api")
                    || intent.getAction().equals("card_action_call_api_navigation")
                    || intent.getAction().equals("card_action_filter_download_old_data"))) {

                int buttonAction = intent.getIntExtra("buttonAction", 0);
                if (card != null && card.getGeneric() != null) {
                    HomeFragment.this.handleCardAction(card, buttonAction);
                    CardCommon.cardActionTaken(context, String.valueOf(card.getGeneric().getUserCardId()), String.valueOf(buttonAction));
                }
                if (intent.getAction().equals("card_action_dismiss") && card!=null)
                    HomeFragment.this.removeCard(card);
            } else if ((card != null && !card.getFunctionality().isNavigateDismiss())
                    || intent.getAction().equals("card_action_type_share")) {
                if (card != null) {
                    int buttonAction = intent.getIntExtra("buttonAction", 0);
                    CardCommon.cardActionTaken(context, String.valueOf(card.getGeneric().getUserCardId()), String.valueOf(buttonAction));
                }
            }
        }
    }

    /**
     * Requests generated feed from the server, either since the newest locally stored entry
     * or, when none is stored, for the last two weeks.
     */
    public static class GeneratedFeedSyncTask extends AsyncTask<Void, Void, Void> {
        public int localFeedId = 0;
        public int serverFeedId = 0;
        public final WeakReference<Activity> activityReference;
        public final WeakReference<HomeFragment> fragmentReference;

        public GeneratedFeedSyncTask(Activity activity, HomeFragment fragment) {
            activityReference = new WeakReference<>(activity);
            fragmentReference = new WeakReference<>(fragment);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The background step only reads the stored server id and the newest local id; the
            // requests are sent from onPostExecute on the main thread.
            Activity activity = activityReference.get();
            if (activity != null && AppUtils.isNetworkAvailable(activity)) {
                String lastUpdatedDate = (String) AppUtils.getPreference(activity, "KEY_GENERATED_FEED_LAST_UPDATED_DATE", 2);
                localFeedId = 0;
                serverFeedId = (Integer) AppUtils.getPreference(activity, "maxGeneratedFeedLogServerId", 1);
                Cursor cursor = DatabaseHandler.getInstance(activity.getApplicationContext()).getWritableDatabase()
                        .rawQuery("select max(activityId) from table_log_generated_feed where activityId!='' and activityId>0",
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    localFeedId = cursor.getInt(0);
                    cursor.close();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Activity activity = activityReference.get();
            HomeFragment fragment = fragmentReference.get();
            if (activity != null && fragment != null && !activity.isFinishing() && !activity.isDestroyed()
                    && fragment.isAdded()) {
                // When both ids are positive and equal, local data is current and nothing is
                // requested.
                int localId = localFeedId;
                if (localId > 0) {
                    int serverId = serverFeedId;
                    if (serverId > 0 && localId == serverId) {
                        return;
                    }
                }
                NetworkManager networkManager = NetworkManager.getInstance();
                if (localFeedId != 0) {
                    Map<String, Object> map = networkManager.getRequestQueryMap();
                    map.put("feedId", localFeedId);
                    networkManager.request(activity.getApplicationContext(), map, REQUEST.GET_GENERATED_FEED_FETCH_SINCE,
                            fragment.generatedFeedCallback);
                } else {
                    Calendar calendar = fragment.parseDateToCalendar(AppUtils.getCurrentDate(), "yyyy-MM-dd");
                    // 6 is Calendar.DAY_OF_YEAR, so the range starts 14 days back and is sent with
                    // a depth of 15.
                    calendar.add(6, -14);
                    Map<String, Object> map = networkManager.getRequestQueryMap();
                    map.put("date", fragment.formatDate("yyyy-MM-dd", calendar.getTimeInMillis()));
                    map.put("dataInDepth", "15");
                    networkManager.request(activity.getApplicationContext(), map, REQUEST.GET_GENERATED_FEED_FETCH_BY_RANGE,
                            fragment.generatedFeedCallback);
                }
            }
        }
    }

    /**
     * Maps each action registered in onCreateView to a refresh of the matching part of the screen.
     */
    public class HomeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                switch (action) {
                    case "BROADCAST_DATE_CHANGED":
                        {
                            // A "dd-MM-yyyy" date extra moves the selection to that day. The
                            // literal "null" falls back to the saved label date instead, and an
                            // empty extra does nothing.
                            String dateChanged = intent.getStringExtra("date_changed");
                            if (!TextUtils.isEmpty(dateChanged)) {
                                if (!TextUtils.isEmpty(dateChanged) && !dateChanged.contentEquals("null")) {
                                    Date date = DateTimeUtils.convertStringToDate(dateChanged, "dd-MM-yyyy");
                                    if (date != null) {
                                        HomeFragment.this.setSelectedDate(date);
                                    }
                                    break;
                                }
                                Date date = DateTimeUtils.convertStringToDate(AppUtils.getSavedSelectedDate(HomeFragment.this.getContext()), "dd MMM yyyy");
                                if (date != null) {
                                    HomeFragment.this.setSelectedDate(date);
                                }
                            }
                            break;
                        }
                    case "refresh_galridex_store":
                    case "broadcast_reload_generic_bottom_and_top":
                        // Both card lists redraw at once; the bottom list is fetched again unless
                        // StoreState.skipReload is set, and reloaded from cache while
                        // isStoreLoaded is unset.
                        HomeFragment.this.topCardAdapter.checkSupportAndNotifyDatasetChanged();
                        HomeFragment.this.bottomCardAdapter.checkSupportAndNotifyDatasetChanged();
                        if (!StoreState.skipReload) {
                            HomeFragment.this.fetchHomePageComponents();
                        }
                        if (!HomeFragment.this.isStoreLoaded) {
                            HomeFragment.this.loadHomePageCards();
                        }
                        break;
                    case "BROADCAST_UPDATE_PROFILE_DATA":
                    case "UPDATE_SUBSCRIPTION":
                        {
                            // Profile and subscription changes restart the data from page 1.
                            HomeFragment.this.pageIndex = 1;
                            HomeFragment.this.isExperimentChanged = true;
                            HomeFragment fragment = HomeFragment.this;
                            fragment.refreshHomeData(fragment.pageIndex, false);
                            break;
                        }
                    case "action_store_update_wishlist":
                        {
                            Bundle extras = intent.getExtras();
                            if (extras != null) {
                                String productId = extras.getString("productId", "0");
                                boolean addedInWishlist = extras.getBoolean("addedInWishlist", false);
                                AppUtils.updateWishlistState(productId, addedInWishlist, HomeFragment.this.topCards,
                                        HomeFragment.this.topCardAdapter);
                                AppUtils.updateWishlistState(productId, addedInWishlist, HomeFragment.this.cards,
                                        HomeFragment.this.bottomCardAdapter);
                            }
                            break;
                        }
                    case "reload_galridex_cash":
                        HomeFragment.this.fetchGalridexCash();
                        break;
                    case "RELOAD_COACH_DATA":
                        HomeFragment.this.fetchHudConfig();
                        break;
                    case "broadcast_update_hud":
                        if (HomeFragment.this.getActivity() != null) {
                            HomeFragment.this.fetchHudConfig();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
