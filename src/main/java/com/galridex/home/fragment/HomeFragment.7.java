package com.galridex.home.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.galridex.fragments.HeartRateDialogFragment;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.home.model.HUDConfig;
import com.galridex.models.ProfileData;
import com.galridex.models.entrypoints.EntryPoint;
import com.galridex.models.entrypoints.EntryPointsResponse;
import com.galridex.social.models.FeedsModel;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.userprofile.ProfileActivity;
import com.galridex.widgets.swipestack.SwipeStack;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import app.core.analytics.AnalyticsHelper;
import app.core.cards.CardVisibilitySync;
import app.core.helpers.CardActionHandler;
import app.core.helpers.DateHelper;
import app.core.helpers.ImageLoader;
import app.core.home.adapters.EntryPointAdapter;
import app.core.home.adapters.ExpandableHomeAdapter;
import app.core.home.data.ExpandableGroupData;
import app.core.home.feed.FeedsAdapter.ScreenStateListener;
import app.core.navigation.DeepLinkNavigator;
import app.core.utils.AppState;
import app.core.utils.AppUtils;
import app.core.utils.WorkoutPreferences;
import app.data.device.band.BandManager;
import app.data.local.db.HomeDataSource;
import app.network.NetworkManager;
import app.network.RequestType;

import h.c.q_2;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.json.JSONObject;

import q.p_2;

public class HomeFragment extends HomeBaseTabFragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, HeartRateDialogFragment.HeartRateListener, SwipeStack.SwipeStackListener, ScreenStateListener {
    public static final String TAG = HomeFragment.class.getSimpleName();
    public DateChangeListener callbacks;
    public RecyclerView.Adapter adapter;
    public RecyclerView.m_2 feedsLayoutManager;
    public RecyclerView cardsRecyclerView;
    public View contentView;
    public String cachedString;
    public BandManager bandManager;
    //Entry Point(s)
    public RecyclerView cardRecyclerView;
    public ArrayList<EntryPoint> entryPoints;
    public boolean isExperimentChanged;
    public EntryPointAdapter adapter2;
    public LinearLayoutManager layoutManager;
    public int pageIndex;
    public boolean isLoading;
    public ExpandableHomeAdapter cardsAdapter;
    public HomeDataSource databaseHelper;
    public Calendar calendar;
    public FeedLoadTask feedLoadTask;
    public FeedLoadTask2 loadTask;
    public boolean isFirstLoad = true;
    public boolean isRefreshing = false;
    public View rootView;
    public List<com.galridex.models.Card> cards2;
    public TextView titleText, headerText, hudTextFirst, hudInfoFirst, hudTextSecond, hudInfoSecond, hudInfoThird;
    public ImageView bannerImage, hudIconSecond, hudIconThird, ivNextData, headerImage, headerIcon, headerImage2;
    public RelativeLayout btnOne, bottomLayout, btnThree;
    public HUDConfig.HudProperty bannerProperty, hudProperty;
    public ExpandableGroupData feedsGroupData;
    public HomeBroadcastReceiver broadcastReceiver;
    public RecyclerViewExpandableItemManager expandableManager;
    public SwipeStack swipeStack;
    public boolean dateChanged;
    public NumberPicker dayPicker, monthPicker;
    public int scrollOffset2;
    public boolean hasPendingSync;
    public boolean isHeaderVisible;

    /**
     * View-bound objects are released and nulled before super, so the fragment instance no longer
     * holds the old hierarchy. The receiver is unregistered only if one was registered.
     */
    @Override
    public void onDestroyView() {
        removeListeners();
        if (broadcastReceiver != null)
            getActivity().unregisterReceiver(broadcastReceiver);
        if (expandableManager != null) {
            expandableManager.h();
            expandableManager = null;
        }
        if (cardsRecyclerView != null) {
            // Detach the animator and adapter so the recycler and adapter stop referencing each
            // other.
            cardsRecyclerView.setItemAnimator(null);
            cardsRecyclerView.setAdapter(null);
            cardsRecyclerView = null;
        }
        if (adapter != null) {
            e.a0.a.a.a.f.d_2.c(adapter);
            adapter = null;
        }
        feedsLayoutManager = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drop the host's listener so the detached activity is not retained.
        callbacks = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the day has rolled past the activity's selected date, the date is reset and data is
        // reloaded for it. The flag is cleared only when the date still matches.
        if ((Boolean) AppUtils.getPreference(getActivity(), "date_changed", 0)) {
            Date date = Calendar.getInstance().getTime();
            if (!DateHelper.isSameDay(((HomeBaseTabActivity) getActivity()).selectedDate, date)) {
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
        // Analytics errors are swallowed so the HUD fetch below still runs.
        try {
            AnalyticsHelper.logEvent(getActivity(), 0, AnalyticsHelper.buildProperties("Home", "", "Home"));
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        fetchHudConfig();
    }

    /**
     * A failed fetch is ignored and the HUD keeps any config saved earlier.
     */
    public final void fetchHudConfig() {
        String url = AppUtils.getStringPreference(getActivity(), "key_play_update_hud_api");
        NetworkManager.getInstance().request(getActivity(), url, RequestType.GET_HUD_CONFIG, new NetworkManager.ResponseCallback() {
            @Override
            public void onSuccess(RequestType taskCode, p_2 result) {
                HUDConfig hudConfig = (HUDConfig) result.a();
                AppUtils.saveHudConfig(hudConfig, getActivity());
                HomeFragment.refreshHudConfig(HomeFragment.this);
            }

            @Override
            public void onFailure(RequestType taskCode, p_2 result) {

            }
        });
    }

    /**
     * Acts only when pos is inside cards2 and the list holds cards. A hidden card is looked up in
     * the local store by userCardId and, if found, is marked visible with an expiry of now plus
     * its visible hours. The visibility sync is sent whenever the network is up, even for a card
     * that was already visible.
     */
    public final void revealCard(int pos) {
        if (cards2 != null && cards2.size() > pos && CardActionHandler.hasCards(cards2)) {
            com.galridex.models.Card card = cards2.get(pos);
            if (!card.isVisible()) {
                q_2 realm = q_2.f0();
                realm.beginTransaction();
                // Look up the stored copy rather than editing the list element; only a found copy
                // is changed.
                com.galridex.models.Card cardNew = (com.galridex.models.Card) realm.v0(com.galridex.models.Card.class).g("userCardId", card.getUserCardId()).o();
                if (cardNew != null) {
                    cardNew.setVisible(true);
                    // visibleHours is widened by 60L so the product is a long; in int arithmetic
                    // 600 hours (2,160,000,000 ms) would overflow. For 24 hours the expiry is now
                    // plus 86,400,000 ms.
                    String visibleExpiry = DateHelper.formatDate(System.currentTimeMillis() + (cardNew.getData().getVisibleHours() * 60L * 60 * 1000), "yyyy-MM-dd HH:mm:ss");
                    cardNew.getData().setCardExpiryDateTime(visibleExpiry);
                    realm.e();
                } else {
                    realm.a();
                }
                realm.close();
            }
            if (AppUtils.isNetworkAvailable(getActivity()))
                new CardVisibilitySync(getContext(), card.getUserCardId() + "");
        }
    }

    /**
     * A pending workout is kept as JSON and replayed into the activity log. Any missing key throws
     * before the clear below, so the pending value stays and is logged as an exception.
     */
    public final void restoreWorkoutSession() {
        try {
            String workoutActivity = WorkoutPreferences.getPendingWorkout(getActivity());
            if (!TextUtils.isEmpty(workoutActivity)) {
                JSONObject obj = new JSONObject(workoutActivity);
                AppUtils.logWorkoutActivity(getActivity(), obj.getInt("itemId"), obj.getString("itemName"), obj.getString("itemCategory"), obj.getString("itemBy"), obj.getString("type"), obj.getString("videoEndType"), obj.getLong("duration"), obj.getLong("videoStart"), obj.getLong("videoEnd"), obj.getString("videoTimeSpend"), obj.getString("PoseDetection"), obj.getString("trackerConnected"), obj.getInt("outframeCount"), obj.getString("inFramePer"), obj.getInt("outFrameDuration"), obj.getInt("inFrameDuration"), obj.getString("workout"));
            }
            // Cleared even when nothing was pending, so a workout is logged at most once per
            // stored value.
            WorkoutPreferences.setPendingWorkout(getActivity(), "");
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public void openProfile(FeedsModel model) {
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
     * Keeps habits whose progress is "in-progress", ignoring case, then orders them by today's
     * check-in. A habit with null progress throws.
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

    // Habits not yet checked in today go to the front of the list.
    public final ArrayList<Habits.Data.Habit> sortHabitsByCheckin(ArrayList<Habits.Data.Habit> inProgress) {
        ArrayList<Habits.Data.Habit> checkedInLater = new ArrayList<>();
        for (int i = 0; i < inProgress.size(); i++) {
            Habits.Data.Habit habit = inProgress.get(i);
            // The check-in flag for the calendar's day of month decides the order. Unchecked
            // habits are inserted at the front, so their order reverses: unchecked A, B and
            // checked C give [B, A, C].
            if (!isBitSet(habit.getCurrMonthCumuCheckins(), calendar.get(Calendar.DAY_OF_MONTH)))
                checkedInLater.add(0, habit);
            else
                checkedInLater.add(habit);

        }
        return checkedInLater;
    }

    /**
     * Returns early once detached, since the views and the activity context are needed below. With
     * no stored config the HUD and title are hidden and headerImage is shown instead.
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
            // Types 1, 2 and 3 read one, two and three HUD properties by index, so a shorter list
            // throws. Type 5 uses the first entry as an icon only. Any other type changes nothing
            // beyond the title.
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
                    ImageLoader.loadImage(getActivity().getApplicationContext(), hudProperty1.getIconUrl(), bannerImage, R.drawable.default_coach_icon);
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
                    ImageLoader.loadImage(getActivity().getApplicationContext(), hudProperty2.getIconUrl(), bannerImage, R.drawable.default_coach_icon);
                    hudTextFirst.setText(hudProperty2.getText());
                    hudInfoFirst.setVisibility(hasVisibleInfo(hudProperty2) ? View.VISIBLE : View.GONE);
                    hudInfoFirst.setText(hudProperty2.getInfoText() + "");

                    HUDConfig.HudProperty hudProperty3 = hudConfig.getHudProperty().get(1);
                    bottomLayout.setTag(hudProperty3);
                    ImageLoader.loadImage(getActivity().getApplicationContext(), hudProperty3.getIconUrl(), hudIconSecond, R.drawable.default_coach_icon);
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
                    ImageLoader.loadImage(getActivity().getApplicationContext(), hudProperty4.getIconUrl(), bannerImage, R.drawable.default_coach_icon);
                    hudTextFirst.setText(hudProperty4.getText());
                    hudInfoFirst.setVisibility(hasVisibleInfo(hudProperty4) ? View.VISIBLE : View.GONE);
                    hudInfoFirst.setText(hudProperty4.getInfoText() + "");
                    HUDConfig.HudProperty hudProperty5 = hudConfig.getHudProperty().get(1);
                    bottomLayout.setTag(hudProperty5);
                    ImageLoader.loadImage(getActivity().getApplicationContext(), hudProperty5.getIconUrl(), hudIconSecond, R.drawable.default_coach_icon);
                    hudTextSecond.setText(hudProperty5.getText());
                    hudInfoSecond.setVisibility(hasVisibleInfo(hudProperty5) ? View.VISIBLE : View.GONE);
                    hudInfoSecond.setText(hudProperty5.getInfoText() + "");

                    HUDConfig.HudProperty hudProperty6 = hudConfig.getHudProperty().get(2);
                    btnThree.setTag(hudProperty6);
                    ImageLoader.loadImage(getActivity().getApplicationContext(), hudProperty6.getIconUrl(), hudIconThird, R.drawable.default_coach_icon);
                    headerText.setText(hudProperty6.getText());
                    hudInfoThird.setVisibility(hasVisibleInfo(hudProperty6) ? View.VISIBLE : View.GONE);
                    hudInfoThird.setText(hudProperty6.getInfoText() + "");
                    break;
                case 5://Icon only
                    titleText.setVisibility(View.GONE);
                    rootView.setVisibility(View.GONE);
                    headerIcon.setVisibility(View.VISIBLE);
                    headerImage.setVisibility(View.GONE);
                    bannerProperty = hudConfig.getHudProperty().get(0);
                    ImageLoader.loadImageWithoutPlaceholder(getActivity().getApplicationContext(), bannerProperty.getIconUrl(), headerIcon);
                    break;
            }
            if (hudConfig.getRewardProperty() != null && hudConfig.getRewardProperty().size() > 0) {
                hudProperty = hudConfig.getRewardProperty().get(0);
                // The reward icon arrives later as a bitmap, so the callback repeats the
                // attachment check before touching views.
                e.j.a.g_2.w(getActivity().getApplicationContext()).q(hudProperty.getIconUrl()).Q().A().p(new e.j.a.s.j.b_2(headerImage2) {
                    @Override
                    public void f(Bitmap resource) {
                        if (getContext() == null || getActivity() == null || !isAdded())
                            return;
                        d.i.j.l.c_2 drawable = d.i.j.l.d_2.a(getActivity().getResources(), resource);
                        drawable.e(false);
                        HomeFragment.getHeaderImage2(HomeFragment.this).setImageDrawable(drawable);
                        // A non-zero display type turns the reward animation on.
                        HomeFragment.setAnimReward(HomeFragment.this, HomeFragment.getHudProperty(HomeFragment.this).getDisplayType() != 0);
                        HomeFragment.setRewardLoaded(HomeFragment.this, true);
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, the adapter is refreshed only for a pending sync with flag 1024
        // set. Generic cards always reload, the home page is fetched only if the date did not
        // change, and the top section only while AppState.enabled is false.
        if (isVisibleToUser) {
            if (getActivity() != null) {
                AppUtils.log("e", "Home Screen", "Home");
                if (hasPendingSync) {
                    if (AppUtils.isFlagSet(1024)) {
                        refreshAdapter();
                    }
                }
                loadGenericHomeCards();
                if (!dateChanged) {
                    fetchGenericHomePage();
                }
                if (!AppState.enabled)
                    fetchGenericHomePageTop();
                if (getActivity() != null)
                    AnalyticsHelper.trackScreen(getActivity(), "Home", "Home");
            }
        }
    }

    public void logHeartRateCardData() {
        AppUtils.log("e", TAG, "setHeartRateCardData called");
    }

    public final void handleEntryPointsResponse(EntryPointsResponse response, boolean min) {
        // Only a 200 response updates the list. Page 1 replaces the entries, later pages append to
        // them, and the page index advances only when min is true.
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
            adapter2.setAnalyticsInfo(response.getData().getAnalyticsPrefix(), response.getData().getAnalyticsScreen());
            cardRecyclerView.getAdapter().notifyDataSetChanged();
        }
        // The loader is hidden and isLoading reset on every outcome, including failure, so another
        // page can be requested.
        adapter2.hideLoader();
        isLoading = false;
    }

    public final void shakeRewardIcon() {
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_animation);
        // Reverse repeat mode plays the shake back and forth rather than jumping to the start.
        shake.setRepeatMode(Animation.REVERSE);
        headerImage2.startAnimation(shake);
    }

    public final void onHudTapped(HUDConfig.HudProperty hudProperty) {
        if (hudProperty != null) {
            // Unknown action codes, and a null property, do nothing.
            switch (hudProperty.getOnTapAction()) {
                case 1:
                    refreshHome();
                    break;
                case 2:
                    refreshHostActivity();
                    break;
                case 3:
                    // Screen and sub-screen ids are parsed as ints, so a non-numeric id throws
                    // NumberFormatException.
                    if (hudProperty.getScreenID().equalsIgnoreCase("123")) {
                        DeepLinkNavigator.navigate(getContext(), true, Integer.parseInt(hudProperty.getScreenID()), Integer.parseInt(hudProperty.getSubScreenID()), hudProperty.getUrl(), hudProperty.getAdditionalInfo(), false, hudProperty.getAdditionalInfo());
                    } else {
                        DeepLinkNavigator.navigate(getContext(), true, Integer.parseInt(hudProperty.getScreenID()), Integer.parseInt(hudProperty.getSubScreenID()), hudProperty.getUrl(), hudProperty.getAdditionalInfo(), false, hudProperty.getAdditionalInfo());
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
     * Step counts of 100000 or more are treated as bogus and shown as zero progress. The check-in
     * sync runs only on the current day, while isFirstLoad holds, and for a positive percent.
     */
    public final void updateStepsProgress(int steps, int percent) {
        if (steps >= 100000) {
            steps = 0;
            percent = 0;
        }
        if (cardsAdapter != null) {
            int groupPosition = cardsAdapter.getHabitPosition("5");
            if (groupPosition != -1) {
                Habits.Data.Habit habit = (Habits.Data.Habit) feedsGroupData.groups.get(0).children.get(groupPosition);
                habit.setStandardHabitProgressPercent(percent);
                habit.setStandardHabitProgressUnit(steps);
                int todayDate = calendar.get(Calendar.DAY_OF_MONTH);
                if (isCurrentDay() && isFirstLoad && percent > 0) {
                    AppUtils.log("d", "CUMU_CHECKIN_HOME_RT", calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR) + " <-> STEPS ::: " + percent);
                    // At 100% a missing check-in for today is written; below 100% an existing one
                    // is removed. isFirstLoad is cleared only when a write happens, so later calls
                    // skip the check. This flag is shared with updateWalkingProgress, so a write
                    // from either stops both.
                    if (percent >= 100 && !isBitSet(habit.getCurrMonthCumuCheckins(), todayDate)) {
                        isFirstLoad = false;
                        databaseHelper.updateHabitCheckin(getActivity(), "5", true, calendar, false);
                    } else if (percent < 100 && isBitSet(habit.getCurrMonthCumuCheckins(), todayDate)) {
                        isFirstLoad = false;
                        databaseHelper.updateHabitCheckin(getActivity(), "5", false, calendar, false);
                    }
                }

                // Posted to the UI thread so the adapter is touched there whatever thread calls
                // this. A null activity throws here, and the exception is caught and logged.
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.log("e", "NOTIFYING", "setStepsProgress");
                            HomeFragment.getCardsAdapter(HomeFragment.this).setInProgress(HomeFragment.isInProgress(HomeFragment.this));
                            HomeFragment.getCardsAdapter(HomeFragment.this).notifyDataSetChanged();
                        }
                    });
                } catch (Exception ex) {
                    AppUtils.logException(ex);
                }
            }
        }
    }

    /**
     * Linear scan, and an empty list gives false.
     */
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
     * Positions are looked up by habit id, and -1 means that habit is absent and skipped. Only the
     * model values change here: nothing is checked in or notified, so the caller must refresh the
     * adapter.
     */
    public final void updateHabitProgress(int walkSteps, int walkPercent, long swimSteps, int swimPercent, long hydrationSteps, int hydrationPercent, long yogaSteps, int yogaPercent) {
        if (cardsAdapter != null) {
            int postitionWalking = cardsAdapter.getHabitPosition("2");
            int posittionSwmming = cardsAdapter.getHabitPosition("1");
            int posittionYoga = cardsAdapter.getHabitPosition("3");
            int posittionYHadration = cardsAdapter.getHabitPosition("5");
            if (postitionWalking != -1) {
                // Positions index the children of group 0, so the adapter and feedsGroupData must
                // describe the same list.
                Habits.Data.Habit habit = (Habits.Data.Habit) feedsGroupData.groups.get(0).children.get(postitionWalking);
                habit.setStandardHabitProgressPercent(walkPercent);
                habit.setStandardHabitProgressUnit(walkSteps);
            }
            if (posittionSwmming != -1) {
                Habits.Data.Habit habit = (Habits.Data.Habit) feedsGroupData.groups.get(0).children.get(posittionSwmming);
                habit.setStandardHabitProgressPercent(swimPercent);
                habit.setStandardHabitProgressUnit(swimSteps);
            }
            if (posittionYoga != -1) {
                Habits.Data.Habit habit = (Habits.Data.Habit) feedsGroupData.groups.get(0).children.get(posittionYoga);
                habit.setStandardHabitProgressPercent(hydrationPercent);
                habit.setStandardHabitProgressUnit(hydrationSteps);
            }
            if (posittionYHadration != -1) {
                Habits.Data.Habit habit = (Habits.Data.Habit) feedsGroupData.groups.get(0).children.get(posittionYHadration);
                habit.setStandardHabitProgressPercent(yogaPercent);
                habit.setStandardHabitProgressUnit(yogaSteps);
            }
        }
    }

    /**
     * Same rules as updateStepsProgress, applied to habit id "2".
     */
    public final void updateWalkingProgress(int steps, int percent) {
        if (steps >= 100000) {
            steps = 0;
            percent = 0;
        }
        if (cardsAdapter != null) {
            int groupPosition = cardsAdapter.getHabitPosition("2");
            if (groupPosition != -1) {
                Habits.Data.Habit habit = (Habits.Data.Habit) feedsGroupData.groups.get(0).children.get(groupPosition);
                habit.setStandardHabitProgressPercent(percent);
                habit.setStandardHabitProgressUnit(steps);
                int todayDate = calendar.get(Calendar.DAY_OF_MONTH);
                if (isCurrentDay() && isFirstLoad && percent > 0) {
                    AppUtils.log("d", "CUMU_CHECKIN_HOME_RT", calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR) + " <-> STEPS ::: " + percent);
                    if (percent >= 100 && !isBitSet(habit.getCurrMonthCumuCheckins(), todayDate)) {
                        isFirstLoad = false;
                        databaseHelper.updateHabitCheckin(getActivity(), "2", true, calendar, false);
                    } else if (percent < 100 && isBitSet(habit.getCurrMonthCumuCheckins(), todayDate)) {
                        isFirstLoad = false;
                        databaseHelper.updateHabitCheckin(getActivity(), "2", false, calendar, false);
                    }
                }

                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.log("e", "NOTIFYING", "setStepsProgress");
                            HomeFragment.getCardsAdapter(HomeFragment.this).setInProgress(HomeFragment.isInProgress(HomeFragment.this));
                            HomeFragment.getCardsAdapter(HomeFragment.this).notifyDataSetChanged();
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
        // Progress is the collapsed fraction, for example an offset of -150 over a range of 300
        // gives 0.5. Nothing changes at offset 0. contentView gets 15f when fully collapsed or
        // when the bar's bottom is under 5 px, and 0 otherwise.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(i) / (float) maxScroll;
        if (percentage > 0) {
            if (percentage == 1) {
                d.i.s.x.w0(contentView, 15f);
            }
            if (appBarLayout.getBottom() < 5) {
                d.i.s.x.w0(contentView, 15f);
            } else {
                d.i.s.x.w0(contentView, 0);
            }
        }
    }

    @Override
    public void onFeedShared(FeedsModel feedsModel) {
        shareFeedLink(feedsModel);
    }

    /**
     * Slides the view up by its own height over 500 ms. scrollOffset2 and isHeaderVisible mark it
     * hidden so repeated scroll events don't restart the animation.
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
}
