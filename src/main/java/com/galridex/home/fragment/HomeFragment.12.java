package com.galridex.home.fragment;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.galridex.fragments.HeartRateDialogFragment;
import com.galridex.models.healthstore.Card;
import com.galridex.widgets.swipestack.SwipeStack;

import app.core.expandable.list.ExpandableGroupPagedListViewAdapter;
import app.core.expandable.model.ExpandableGroupData;
import app.core.helper.CardActionHandler;
import app.core.helper.DateHelper;
import app.core.home.HomeController;
import app.core.util.AppUtils;
import app.core.util.StoreState;
import app.data.local.db.HomeDataSource;
import app.network.NetworkManager;
import app.network.RequestType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class HomeFragment extends HomeBaseTabFragment implements AppBarLayout.d_2, View.OnClickListener,
        HeartRateDialogFragment.HeartRateListener, SwipeStack.SwipeStackListener,
        ExpandableGroupPagedListViewAdapter.GroupArrowClickListener {

    public static final String TAG = HomeFragment.class.getSimpleName();
    public ImageView headerImage;
    public View rootView;
    public HomeBroadcastReceiver broadcastReceiver;
    public LinearLayout.LayoutParams layoutParams;
    public RelativeLayout loadingLayout;
    public ViewTreeObserver.OnScrollChangedListener scrollChangedListener;
    public RecyclerView cardRecyclerView;
    public HomeDataSource databaseHelper;
    public Calendar calendar;
    public LinearLayoutManager layoutManager;
    public ImageView bannerImage;
    public FeedLoadTask feedLoadTask;
    public HomeController homeController;
    public View contentView;
    public RecyclerView feedRecyclerView;
    public TextView titleText;
    public ArrayList<Card> topCards;
    public RelativeLayout bottomLayout;
    public boolean hudTapped;
    /**
     * Indexed 0 to 11 in the same order as Calendar.MONTH, where January is 0.
     */
    public final String[] monthNames = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    /**
     * Starts enabled.
     */
    public boolean autoRefresh = true;
    public boolean isRefreshing = false;
    public boolean isLatestDate = false;
    public int cardBaseSize = 0;
    public int pageIndex;
    public final e.j.a.s.j.g_2 imageTarget;

    public class FeedLoadTask extends AsyncTask<Void, Void, Void> {
        public final ArrayList feedList = new ArrayList<>();
        public ArrayList habitList = new ArrayList<>();
        public final Date date;
        public final boolean fullReload;

        public FeedLoadTask(Date date, boolean fullReload) {
            this.date = date;
            this.fullReload = fullReload;
        }

        @Override
        public Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The task may finish after cancellation or detachment. Sections are only replaced
            // while the fragment is added and the group list exists.
            if (!isCancelled() && HomeFragment.getSelectedCalendar(HomeFragment.this) != null
                    && HomeFragment.getGroupData(HomeFragment.this) != null
                    && HomeFragment.getGroupData(HomeFragment.this).groups != null
                    && HomeFragment.this.isAdded()) {
                d.i.r.d_2 section = new d.i.r.d_2<>(new ExpandableGroupData.ExpandableGroupHeader(2L, false, "FEED"), feedList);
                // Index 2 holds the FEED section and index 0 the HABIT section. A slot is only
                // replaced if it already exists and is non-null, never appended.
                if (HomeFragment.getGroupData(HomeFragment.this).groups.size() > 2
                        && HomeFragment.getGroupData(HomeFragment.this).groups.get(2) != null) {
                    HomeFragment.getGroupData(HomeFragment.this).groups.set(2, section);
                }
                // The raw habit list is passed through buildHabitList before it is wrapped, so the
                // section holds the built result, not the loaded one.
                habitList = HomeFragment.buildHabitList(HomeFragment.this, habitList);
                d.i.r.d_2 cardSection = new d.i.r.d_2<>(new ExpandableGroupData.ExpandableGroupHeader(0L, false, "HABIT"), habitList);
                if (HomeFragment.getGroupData(HomeFragment.this).groups.size() > 0
                        && HomeFragment.getGroupData(HomeFragment.this).groups.get(0) != null) {
                    HomeFragment.getGroupData(HomeFragment.this).groups.set(0, cardSection);
                }
                HomeFragment fragment = HomeFragment.this;
                HomeFragment.updateDataManager(fragment, HomeFragment.getSelectedCalendar(fragment).getTime(), fullReload);
                AppUtils.log("e", "NOTIFYING", "onPostExecute");

                // The animator is removed before the full notifyDataSetChanged so the whole-list
                // refresh is not animated. It is reattached with its durations afterwards.
                HomeFragment.getCardRecyclerView(HomeFragment.this).setItemAnimator(null);
                HomeFragment.getExpandableAdapter(HomeFragment.this).setSelectedDate(HomeFragment.getSelectedCalendar(HomeFragment.this));
                HomeFragment.getExpandableAdapter(HomeFragment.this).setLatestDate(HomeFragment.isShowingLatestDate(HomeFragment.this));
                HomeFragment.getExpandableAdapter(HomeFragment.this).notifyDataSetChanged();

                AppUtils.log("e", HomeFragment.getLogTag(), "galridex load end");
                HomeFragment.getItemAnimator(HomeFragment.this).x(0L);
                HomeFragment.getItemAnimator(HomeFragment.this).w(500L);
                HomeFragment.getItemAnimator(HomeFragment.this).A(500L);
                if (HomeFragment.getCardRecyclerView(HomeFragment.this) != null) {
                    HomeFragment.getCardRecyclerView(HomeFragment.this).setItemAnimator(HomeFragment.getItemAnimator(HomeFragment.this));
                }
            }
        }
    }

    public class CardActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            com.galridex.models.Card card = (com.galridex.models.Card) intent.getParcelableExtra("card");
            if (intent.getAction().equals("card_action_show_dynamic_cards")) {
                HomeFragment fragment = HomeFragment.this;
                fragment.showDynamicCards(fragment.getActivity());
            } else if (intent.getAction().equals("card_action_refresh")) {
                HomeFragment.refreshCards(HomeFragment.this, context);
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
                // The local handler and the server report both need the card's generic data, so
                // neither runs without it. buttonAction defaults to 0 when absent.
                if (card != null && card.getGeneric() != null) {
                    HomeFragment.handleCardAction(HomeFragment.this, card, buttonAction);
                    CardActionHandler.sendCardAction(context, String.valueOf(card.getGeneric().getUserCardId()), String.valueOf(buttonAction));
                }
                // Only a dismiss removes the card from the list. The other actions in this branch
                // leave it in place.
                if (intent.getAction().equals("card_action_dismiss") && card!=null)
                    HomeFragment.removeCard(HomeFragment.this, card);
            } else if ((card != null && !card.getFunctionality().isNavigateDismiss())
                    || intent.getAction().equals("card_action_type_share")) {
                if (card != null) {
                    int buttonAction = intent.getIntExtra("buttonAction", 0);
                    CardActionHandler.sendCardAction(context, String.valueOf(card.getGeneric().getUserCardId()), String.valueOf(buttonAction));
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
        /**
         * Weak references keep this task from holding the activity or fragment alive. Each one is
         * re-read and checked before use.
         */
        public final WeakReference<Activity> activityReference;
        public final WeakReference<HomeFragment> fragmentReference;

        public GeneratedFeedSyncTask(Activity activity, HomeFragment fragment) {
            activityReference = new WeakReference<>(activity);
            fragmentReference = new WeakReference<>(fragment);
        }

        @Override
        public Void doInBackground(Void... voids) {
            Activity activity = activityReference.get();
            if (activity != null && AppUtils.isNetworkAvailable(activity)) {
                String lastUpdatedDate = (String) AppUtils.getPreference(activity, "KEY_GENERATED_FEED_LAST_UPDATED_DATE", 2);
                localFeedId = 0;
                serverFeedId = (Integer) AppUtils.getPreference(activity, "maxGeneratedFeedLogServerId", 1);
                // Only positive, non-empty ids count, so placeholder rows cannot become the resume
                // point. localFeedId stays 0 when no row is returned.
                Cursor cursor = HomeDataSource.getInstance(activity.getApplicationContext()).getWritableDatabase()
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
            // The fragment may have been detached or the activity closed while the query ran.
            // Network requests are only issued while both are still live.
            if (activity != null && fragment != null && !activity.isFinishing() && !activity.isDestroyed()
                    && fragment.isAdded()) {
                int localId = localFeedId;
                if (localId > 0) {
                    int serverId = serverFeedId;
                    // Skip the request only when both ids are known and equal: the newest local
                    // entry already matches the stored server maximum, so there is nothing new to
                    // fetch.
                    if (serverId > 0 && localId == serverId) {
                        return;
                    }
                }
                NetworkManager networkManager = NetworkManager.getInstance();
                // With a local id, fetch only entries after it; with none (empty or no positive
                // activityId), fall back to a fixed date range.
                if (localFeedId != 0) {
                    Map<String, Object> map = networkManager.getDefaultParams();
                    map.put("feedId", localFeedId);
                    networkManager.request(activity.getApplicationContext(), map, RequestType.GET_GENERATED_FEED_FETCH_SINCE,
                            HomeFragment.getFeedCallback(fragment));
                } else {
                    Calendar calendar = HomeFragment.parseCalendar(fragment, AppUtils.getCurrentDate(), "yyyy-MM-dd");
                    // Field 6 is Calendar.DAY_OF_YEAR, so this moves 14 days back from the current
                    // date. add() rolls over month and year boundaries.
                    calendar.add(6, -14);
                    Map<String, Object> map = networkManager.getDefaultParams();
                    map.put("date", HomeFragment.formatDate(fragment, "yyyy-MM-dd", calendar.getTimeInMillis()));
                    map.put("dataInDepth", "15");
                    networkManager.request(activity.getApplicationContext(), map, RequestType.GET_GENERATED_FEED_FETCH_BY_RANGE,
                            HomeFragment.getFeedCallback(fragment));
                }
            }
        }
    }

    public class HomeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                switch (action) {
                    case "BROADCAST_DATE_CHANGED":
                        {
                            String dateChanged = intent.getStringExtra("date_changed");
                            // An empty extra is ignored entirely.
                            if (!TextUtils.isEmpty(dateChanged)) {
                                // A usable value is read as dd-MM-yyyy. The literal string "null"
                                // instead falls back to the saved selected date, which uses the dd
                                // MMM yyyy format.
                                if (!TextUtils.isEmpty(dateChanged) && !dateChanged.contentEquals("null")) {
                                    Date date = DateHelper.parseDate(dateChanged, "dd-MM-yyyy");
                                    if (date != null) {
                                        HomeFragment.this.changeDate(date);
                                    }
                                    break;
                                }
                                Date date = DateHelper.parseDate(AppUtils.getSavedSelectedDate(HomeFragment.this.getContext()), "dd MMM yyyy");
                                if (date != null) {
                                    HomeFragment.this.changeDate(date);
                                }
                            }
                            break;
                        }
                    case "refresh_galridex_store":
                    case "broadcast_reload_generic_bottom_and_top":
                        HomeFragment.getTopStoreAdapter(HomeFragment.this).reload();
                        HomeFragment.getBottomStoreAdapter(HomeFragment.this).reload();
                        // Both store adapters always reload. Fetching store cards again is
                        // suppressed while StoreState.skipReload is set.
                        if (!StoreState.skipReload) {
                            HomeFragment.loadStoreCards(HomeFragment.this);
                        }
                        // Generic cards are loaded only if not already loaded, so repeated
                        // broadcasts do not load them again.
                        if (!HomeFragment.isGenericCardsLoaded(HomeFragment.this)) {
                            HomeFragment.loadGenericCards(HomeFragment.this);
                        }
                        break;
                    case "BROADCAST_UPDATE_PROFILE_DATA":
                    case "UPDATE_SUBSCRIPTION":
                        {
                            // Paging restarts at 1 and the reload flag is set before reloadHome,
                            // which reads the page index back from the fragment.
                            HomeFragment.setPageIndex(HomeFragment.this, 1);
                            HomeFragment.setReloadRequired(HomeFragment.this, true);
                            HomeFragment fragment = HomeFragment.this;
                            fragment.reloadHome(false, HomeFragment.getPageIndex(fragment));
                            break;
                        }
                    case "action_store_update_wishlist":
                        {
                            Bundle extras = intent.getExtras();
                            if (extras != null) {
                                // The same wishlist change is applied to both the top and bottom
                                // product lists, since a product may appear in either. A missing
                                // productId becomes "0".
                                String productId = extras.getString("productId", "0");
                                boolean addedInWishlist = extras.getBoolean("addedInWishlist", false);
                                AppUtils.updateWishlistState(productId, addedInWishlist, HomeFragment.getTopStoreProducts(HomeFragment.this),
                                        HomeFragment.getTopStoreAdapter(HomeFragment.this));
                                AppUtils.updateWishlistState(productId, addedInWishlist, HomeFragment.getBottomStoreProducts(HomeFragment.this),
                                        HomeFragment.getBottomStoreAdapter(HomeFragment.this));
                            }
                            break;
                        }
                    case "reload_galridex_cash":
                        HomeFragment.this.reloadCash();
                        break;
                    case "RELOAD_COACH_DATA":
                        HomeFragment.reloadCoachData(HomeFragment.this);
                        break;
                    case "broadcast_update_hud":
                        // The HUD is only updated while the fragment is attached to an activity.
                        if (HomeFragment.this.getActivity() != null) {
                            HomeFragment.updateHud(HomeFragment.this);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Callbacks for date selection, data reset, coach chat opening and cash updates.
     */
    public interface DateChangeListener {
        void onDataReset();

        void onDateChanged(String selectedDate, Date oldDate);

        void onCoachChatOpened();

        void onCashUpdated();
    }
}
