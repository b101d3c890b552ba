/*
 * Keeps the home screen's state and, once a date's feed has been loaded, merges the result into
 * the home card list and the expandable day list. FeedLoadTask2.onPostExecute first checks that
 * the task is still valid and the fragment attached. It then puts the prepared habits into the
 * first expandable group, reloads data for the selected date and, if the feed card is present,
 * stores an OfflineFeedsData snapshot on it. The snapshot is built from the grouped feeds and the
 * fragment's water, step and sleep fields. Last, it refreshes both adapters with the item animator
 * detached and then reattaches it.
 */
package com.galridex.home.fragment;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.google.android.material.appbar.AppBarLayout;
import com.galridex.fragments.HeartRateDialogFragment;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.home.model.HUDConfig;
import com.galridex.models.ProfileData;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.OfflineFeedsData;
import com.galridex.social.models.FeedsModel;
import com.galridex.widgets.swipestack.SwipeStack;

import app.core.home.data.ExpandableGroupData;
import app.core.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as the callback for app bar offset changes, clicks, the heart rate dialog, swipe stack
 * events and screen state changes.
 */
public class HomeFragment extends HomeBaseTabFragment
        implements AppBarLayout.OnOffsetChangedListener,
        View.OnClickListener,
        HeartRateDialogFragment.HeartRateListener,
        SwipeStack.SwipeListener,
        app.core.home.callback.HomeCardCallbacks.ScreenStateListener {

    public static final String TAG = HomeFragment.class.getSimpleName();
    public ImageView bannerImage;
    public NumberPicker dayPicker;
    public View rootView;
    public app.core.manager.DataManager dataManager;

    public FeedLoadTask feedLoadTask;
    public com.branoza.GalriDex.database.DatabaseHandler databaseHelper;
    public boolean autoRefresh = true;
    public boolean isRefreshing = false;
    /**
     * Three-letter upper-case month labels in calendar order, so index 0 is "JAN" and index 11 is
     * "DEC".
     */
    public final String[] monthNames = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    public Calendar calendar;
    public TextView titleText;
    public HomeUpdateReceiver homeUpdateReceiver;
    public HUDConfig.HudProperty hudProperty;
    public int progressIndex;
    public int sleepPercent;
    public int waterPercent;
    public int stepsCount;
    public long lastRefreshTime;
    public long amountTotal;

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

    /**
     * Its lists are read only in onPostExecute, which AsyncTask runs on the main thread after
     * doInBackground returns.
     */
    public class FeedLoadTask2 extends AsyncTask<Void, Void, Void> {

        public final Date date;
        public final boolean fullReload;

        public final ArrayList feedCards = new ArrayList<>();

        public ArrayList dailyHabits = new ArrayList<>();
        public ArrayList<FeedsModel> activityFeeds = new ArrayList<>();
        public ArrayList<FeedsModel> vitalFeeds = new ArrayList<>();
        public FeedsModel activityGroup = new FeedsModel();
        public FeedsModel emptyVitalFeed = new FeedsModel();
        public ArrayList<Habits.Data.Habit> habits = new ArrayList<>();

        FeedLoadTask2(Date date, boolean fullReload) {
            this.date = date;
            this.fullReload = fullReload;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Returns before touching any view or adapter if the task was cancelled, there is no
            // selected calendar or group list, or the fragment is no longer added. The later
            // getContext calls rely on the fragment being attached.
            if (isCancelled() || getSelectedCalendar(HomeFragment.this) == null || getExpandableData(HomeFragment.this) == null || getExpandableData(HomeFragment.this).groups == null || !isAdded())
                return;

            // The prepared list replaces the task's own list, so the habit group below holds the
            // prepared version.
            dailyHabits = prepareHabitList(HomeFragment.this, dailyHabits);
            Pair<ExpandableGroupData.ExpandableGroupHeader, ArrayList> dayHabits = new Pair<>(new ExpandableGroupData.ExpandableGroupHeader(0L, false, "HABIT"), dailyHabits);

            // Only an existing, non-null first group is replaced. With an empty group list the
            // habit pair is built but never shown.
            if (getExpandableData(HomeFragment.this).groups.size() > 0 && getExpandableData(HomeFragment.this).groups.get(0) != null) {
                getExpandableData(HomeFragment.this).groups.set(0, dayHabits);
            }

            loadDataForDate(HomeFragment.this, getSelectedCalendar(HomeFragment.this).getTime(), fullReload);
            // getCardPosition returns -1 when the adapter has no card for this key. In that case
            // the feed card is left alone, but the expandable list below is still refreshed.
            int galridexFeedPosition = getCardsAdapter(HomeFragment.this).getCardPosition(64);
            if (galridexFeedPosition != -1) {
                // NHS users get the activity group first and the vitals last; everyone else the other way round
                if (activityFeeds.size() > 0) {
                    // All activity feeds are wrapped in one model tagged "activityGroup", so they
                    // are added as a single card.
                    activityGroup.setActivityType("activityGroup");
                    activityGroup.setActivities(activityFeeds);
                    if (ProfileData.isNhsUser(getContext()))
                        feedCards.add(0, activityGroup);
                    else
                        feedCards.add(activityGroup);
                }
                if (vitalFeeds.size() > 0) {
                    emptyVitalFeed.setActivityType("vitalFeeds");
                    emptyVitalFeed.setVitalFeeds(vitalFeeds);
                    // Starting from one existing card X with both groups present, a non-NHS user
                    // gets [vital, X, activity] and an NHS user gets [activity, X, vital].
                    if (ProfileData.isNhsUser(getContext()))
                        feedCards.add(emptyVitalFeed);
                    else
                        feedCards.add(0, emptyVitalFeed);
                }
                // The fragment's fields are copied as they stand: progressIndex becomes
                // stepPercent, lastRefreshTime becomes sleepTime and amountTotal becomes
                // waterLitre.
                OfflineFeedsData offlineFeedsData = new OfflineFeedsData();
                offlineFeedsData.setEmptyFeed(isFeedEmpty(HomeFragment.this));
                offlineFeedsData.setFeeds(feedCards);
                offlineFeedsData.setStdHabits(habits);
                offlineFeedsData.waterLitre = amountTotal;
                offlineFeedsData.waterPercent = waterPercent;
                offlineFeedsData.stepPercent = progressIndex;
                offlineFeedsData.stepsCount = stepsCount;
                offlineFeedsData.sleepPercent = sleepPercent;
                offlineFeedsData.sleepTime = lastRefreshTime;
                offlineFeedsData.setShowStarOnWeight(false);

                ((Card) getHomeCards(HomeFragment.this).get(galridexFeedPosition)).setOfflineFeedsData(offlineFeedsData);
                // Rebinds every card so the feed card shows the new snapshot.
                getCardsAdapter(HomeFragment.this).notifyDataSetChanged();
            }


            AppUtils.log("e", "NOTIFYING", "onPostExecute");
            // The animator is detached before the full notify, so the bulk refresh is not animated
            // item by item.
            getRecyclerView(HomeFragment.this).setItemAnimator(null);
            getExpandableAdapter(HomeFragment.this).setSelectedCalendar(getSelectedCalendar(HomeFragment.this));
            getExpandableAdapter(HomeFragment.this).setEmptyFeed(isFeedEmpty(HomeFragment.this));
            getExpandableAdapter(HomeFragment.this).notifyDataSetChanged();
            AppUtils.log("e", getLogTag(), "fitapp load end");
            // The same animator instance is changed and then reattached, but only when the
            // recycler view is still there.
            com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator itemAnimator = getHomeItemAnimator(HomeFragment.this);
            itemAnimator.x(0);
            itemAnimator.w(500);
            itemAnimator.A(500);
            if (getRecyclerView(HomeFragment.this) != null) {
                getRecyclerView(HomeFragment.this).setItemAnimator(getHomeItemAnimator(HomeFragment.this));
            }

        }
    }

}
