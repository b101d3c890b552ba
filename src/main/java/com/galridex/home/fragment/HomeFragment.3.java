package com.galridex.home.fragment;

import android.animation.ObjectAnimator;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.branoza.GalriDex.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.GsonBuilder;
import com.galridex.customview.CircularProgressView;
import com.galridex.fragments.HeartRateDialogFragment;
import com.galridex.home.model.HUDConfig;
import com.galridex.models.ProfileData;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse;
import com.galridex.models.healthstore.GenericFoodStoreDeserializer;
import com.galridex.widgets.CircularProgressBar;
import com.galridex.widgets.swipestack.SwipeStack;

import core.app.adapter.CardsAdapter;
import core.app.card.CardActionHandler;
import core.app.home.callback.HomeCallbacks;
import core.app.sync.SyncState;
import core.app.util.AppState;
import core.app.util.AppUtils;
import core.app.util.BandStatusStore;
import core.cache.ResponseKey;
import core.cache.store.CachedResponse;
import core.cache.store.ResponseCache;
import core.helper.DeviceFlags;
import core.sdk.band.manager.BandManager;
import core.sdk.data.local.HomeDataSource;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class HomeFragment extends HomeBaseTabFragment implements AppBarLayout.d_2,
        View.OnClickListener, HeartRateDialogFragment.HeartRateListener, SwipeStack.SwipeStackListener,
        HomeCallbacks.ScreenStateListener {

    public static final String TAG = HomeFragment.class.getSimpleName();
    public TextView headerText;
    public ImageView headerImage;
    public HomeDataSource databaseHelper;
    public Calendar calendar;
    public ImageView bandIcon;
    public LinearLayoutManager layoutManager;
    public ImageView deviceImage;
    public ImageView bandStateIcon;
    public HUDConfig.HudProperty hudProperty;
    public boolean isLoading;
    public BandManager bandManager;
    public FeedLoadTask feedLoadTask;
    public String bandStatus;
    public CircularProgressView bandStateOrange;
    public CardsAdapter bottomCardAdapter;
    public CircularProgressView bandStateBlue;
    public ArrayList<Card> cards;
    public CircularProgressBar progressBar;
    public CachedResponse homePageResponse;
    public View rootView;
    public List<com.galridex.models.Card> cards2;
    public CardsAdapter topCardAdapter;
    public ArrayList<Card> topCards;
    public SwipeStack swipeStack;
    public CachedResponse homePageTopResponse;
    public boolean autoRefresh = true;
    public boolean isPhoneSensorConnected = false;
    public boolean bandSyncing = false;
    public int scrollOffset2;
    public boolean isHeaderVisible;
    public boolean isScrolled;
    public float lastOffset;
    public int progressIndex;
    public int sleepPercent;
    public int waterPercent;
    public int stepsCount;
    public long totalSleep;
    public long amountTotal;

    public final void hideProgressViews() {
        bandStateOrange.setVisibility(View.GONE);
        bandStateBlue.setVisibility(View.GONE);
    }

    /**
     * The orange ring animates while the blue one is stopped and hidden.
     */
    public final void showSyncProgress() {
        progressBar.setVisibility(View.GONE);
        bandStateBlue.setVisibility(View.INVISIBLE);
        bandStateBlue.stopAnimation();
        bandStateOrange.setVisibility(View.VISIBLE);
        bandStateOrange.startAnimation();
    }

    // Works out the current tracker state and passes it on to updateBandCondition
    public void refreshBandCondition() {
        if (bandManager == null) {
            BandManager.init(getActivity().getApplicationContext(), null);
            bandManager = BandManager.getInstance();
        }
        if (AppUtils.isPhoneSensorLinked(getActivity())) {
            updateBandCondition("Phone sensor connected");
        } else if (AppUtils.isBandLinked(getActivity())) {
            if (bandManager.isConnected()) {
                // While connected but busy or syncing, no status is sent, so the current sync
                // display is kept.
                if (!bandManager.isBusy && !SyncState.isSyncing) {
                    updateBandCondition("GalriDex band connected");
                }
            } else if (getActivity() != null && AppUtils.isBluetoothEnabled(getActivity())) {
                // Any connection state other than 10 is reported as connecting.
                if (bandManager.getConnectionState() == 10) {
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

    public final void openHealthScreen() {
        CardActionHandler.openScreen(getContext(), 52, null);
    }

    public final boolean hasVisibleInfo(HUDConfig.HudProperty action) {
        // An info text of "0" counts as nothing to show.
        return action.isInfoVisible() && !TextUtils.isEmpty(action.getInfoText()) && !action.getInfoText().equals("0");
    }

    public final void slideInView(View rootView) {
        // Runs once; afterwards both flags block it until something resets them.
        if (!isHeaderVisible && scrollOffset2 != 1) {
            // Slides the view down from one view height above its place over 500 ms.
            ObjectAnimator slideUp = ObjectAnimator.ofFloat(rootView, "translationY", -rootView.getHeight(), 0);
            slideUp.setInterpolator(new AccelerateDecelerateInterpolator());
            slideUp.setDuration(500);

            slideUp.start();
            scrollOffset2 = 1;
            isHeaderVisible = true;
        }
    }

    /**
     * Tests the fragment's calendar, not the date passed to loadDailySummary.
     */
    public final boolean isCurrentDay() {
        return DateUtils.isToday(calendar.getTimeInMillis());
    }

    public void updateBandCondition(String text) {
        AppUtils.log("e", TAG, "updateBandCondition " + text);
        // The status is stored and kept in bandStatus before the bandManager check, so it is saved
        // even when no view is updated.
        BandStatusStore.saveStatus(getActivity(), text);
        bandStatus = text;
        if (bandManager == null) {
            return;
        }

        if (AppUtils.isBandLinked(getActivity())) {
            AppState.bandLinkState = "linked";
        }

        if (text != null) {
            // Sync-related messages are handled here only while the band is active or connected
            // and linked.
            if ((DeviceFlags.isBandActive() || bandManager.isConnected()) && AppUtils.isBandLinked(getActivity())) {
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
                if (BandManager.getInstance().isBluetoothOn()) {
                    showBandError();
                } else {
                    showBluetoothOffState();
                }

            } else if (text.equals("GalriDex band not linked")) {
                // A linked phone sensor keeps its own state instead of the not-linked view.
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

    public final void showBandConnected() {
        hideBandStateCircles();
        updateSourceIcon();
        bandStateIcon.setImageResource(R.drawable.band_state_connected);
        bandStateIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCardTapped(int position) {
        // The bound is checked against cards2, while the card itself is read from the swipe stack
        // adapter.
        if (cards2 != null && cards2.size() > position) {
            com.galridex.models.Card card = (com.galridex.models.Card) swipeStack.getAdapter().getItem(position);
            handleRestoreDataCard(card);
            CardActionHandler.markCard(card, 5);
            CardActionHandler.sendCardStatus(getContext(), String.valueOf(card.getGeneric().getUserCardId()), String.valueOf(5));
            // The pre-increment moves to the next card, so position - 1 below is the tapped index.
            revealCard(++position);
            AppUtils.sendAnalyticsEvent(getActivity(), "Home", "Home", 0,
                    String.valueOf(card.getGeneric().getCardType())
                    , String.valueOf(card.getGeneric().getUserCardId()), "", "",
                    (position - 1), 0, "SmartCard", "", "ImageTap", 0,
                    card.getAnalyticsItems(), null);

        }
    }

    public final void showBandConnecting() {
        showSyncProgress();
        // The first matching model wins, so the order of these checks decides the picture.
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
        // Hidden with INVISIBLE so it keeps its space while the progress ring shows.
        bandStateIcon.setVisibility(View.INVISIBLE);
    }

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
            HashMap summary = databaseHelper.getActivitySummary(getActivity(), sdfSummary.format(currentDate), sdfSummary.format(currentDate), "TODAY");
            isPhoneSensorConnected = AppUtils.isPhoneSensorLinked(getActivity());

            // Missing sums count as 0; the value is parsed from its string form, so a non-integer
            // sum throws and is only logged by the catch below.
            int appSteps = Integer.parseInt(summary.get("SUM(fitSteps)") == null ? "0" : "" + summary.get("SUM(fitSteps)"));
            int watchSteps = Integer.parseInt(summary.get("SUM(steps)") == null ? "0" : "" + summary.get("SUM(steps)"));

            String displaySteps;
            // With no band or phone sensor but Google Fit connected, today's count is taken as is;
            // in every other case a watch count under 200 gives way to a positive app count, e.g.
            // watch 150 and app 3000 show 3000.
            if (!AppUtils.isBandLinked(getActivity()) && !AppUtils.isPhoneSensorLinked(getActivity()) && ((Boolean) AppUtils.getPreference(getActivity(), "google_fit_connected", 0))
                    && todayDate != null && todayDate.equalsIgnoreCase(newDate)) {
                displaySteps = String.valueOf(watchSteps);
            } else {
                if (appSteps > 0 && watchSteps < 200) {
                    watchSteps = appSteps;
                    displaySteps = String.valueOf(watchSteps);
                } else {
                    displaySteps = String.valueOf(watchSteps);
                }
            }

            SimpleDateFormat sdfTarget = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            c = databaseHelper.getTargetsCursor(getActivity().getApplicationContext(), ProfileData.getUserId(getActivity()), sdfTarget.format(currentDate));

            String sleepTgt;
            String stepsTgt;
            String waterTgt;
            String skipTgt;

            // An empty cursor means no stored targets for this date, so the user's saved
            // preferences are used instead.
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

            // An empty skip target is saved as 1000.
            AppUtils.savePreference(getActivity(), "skipping_target", TextUtils.isEmpty(skipTgt) ? 1000 : Integer.parseInt(skipTgt));
            // A water target of "0" falls back to 2000, e.g. a target of 2 becomes 2000 and 1500
            // of intake gives waterProg 75.
            int waterTarget = Integer.parseInt("0".equals(waterTgt) ? "2000" : waterTgt);
            // values below 100 are taken as litres
            if (waterTarget < 100) {
                waterTarget *= 1000;
            }

            // Progress is floor(steps / target * 100) and is not capped, e.g. 12500 of 10000 gives
            // 125.
            int progWalk = (int) Math.floor(Double.valueOf(displaySteps) / Double.valueOf(stepsTgt) * 100.0);
            long sleepCon = ((Integer) summary.get("SUM(deepSleep)")).intValue() + ((Integer) summary.get("SUM(lightSleep)")).intValue()
                    + ((Integer) summary.get("SUM(almostAwake)")).intValue() + ((Integer) summary.get("remSleep")).intValue();
            // When the summary has no sleep at all, the separate sleep total for the date is used.
            if (sleepCon == 0L) {
                sleepCon = databaseHelper.getSleepTotal(newDate);
            }
            double sleepProg;
            // targets above 24 are already in minutes, smaller ones in hours
            if (Integer.valueOf(sleepTgt).intValue() > 24) {
                sleepProg = Math.floor((double) sleepCon / Double.valueOf(Integer.valueOf(sleepTgt).intValue()) * 100.0);
            } else {
                sleepProg = Math.floor((double) sleepCon / (double) (Integer.valueOf(sleepTgt) * 60) * 100.0);
            }
            int sleepProgress = (int) sleepProg;
            int waterProg = (int) Math.floor((float) ((Integer) summary.get("SUM(amount)")).intValue() / waterTarget * 100.0F);
            long amount = (int) Math.floor(Double.valueOf(((Integer) summary.get("SUM(amount)")).intValue()));
            int totalSkips = Integer.parseInt(summary.get("totalSkip") == null ? "0" : "" + summary.get("totalSkip"));
            double skipTarget = Double.parseDouble(skipTgt);
            int skipProg = (int) Math.floor((double) totalSkips / skipTarget * 100.0);

            progressIndex = progWalk;
            sleepPercent = sleepProgress;
            waterPercent = waterProg;
            stepsCount = watchSteps;
            totalSleep = sleepCon;
            amountTotal = amount;
            updateHabitProgress(watchSteps, progWalk, sleepCon, sleepProgress, amount, waterProg, totalSkips, skipProg);
            // Check-ins are written only when asked for and only when the fragment's calendar is
            // today; each one counts as reached at 100 percent or more.
            if (isCumuExecute && isCurrentDay()) {
                String logLevel = "d";
                AppUtils.log(logLevel, "CUMU_CHECKIN_HOME", calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR) + " <-> STEPS ::: " + progWalk);
                databaseHelper.updateCheckIn(getActivity(), "2", progWalk >= 100, calendar, false);
                AppUtils.log(logLevel, "CUMU_CHECKIN_HOME", calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR) + " <-> SLEEP ::: " + sleepProgress);
                databaseHelper.updateCheckIn(getActivity(), "1", sleepProgress >= 100, calendar, false);
                AppUtils.log(logLevel, "CUMU_CHECKIN_HOME", calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR) + " <-> WATER ::: " + waterProg);
                databaseHelper.updateCheckIn(getActivity(), "3", waterProg >= 100, calendar, false);
                AppUtils.log(logLevel, "CUMU_CHECKIN_HOME", calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR) + " <-> WATER ::: " + waterProg);
                databaseHelper.updateCheckIn(getActivity(), "5", skipProg >= 100, calendar, false);
            }
            // Live counters are read only for today, since the preferences hold today's totals.
            if (isCurrentDay()) {
                autoRefresh = true;
                int calories = (Integer) AppUtils.getPreference(getActivity(), "TODAYCALORIES", 1);
                int distance = (Integer) AppUtils.getPreference(getActivity(), "TODAYDISTANCE", 1);
                int bandSteps;
                if (isPhoneSensorConnected) {
                    bandSteps = (int) ((Long) AppUtils.getPreference(getActivity(), "total_counted_steps_by_phone_sensor", 3)).longValue();
                } else {
                    bandSteps = (Integer) AppUtils.getPreference(getActivity(), "TODAYSETPS", 1);
                }
                int dbSteps = Integer.parseInt(TextUtils.isEmpty(displaySteps) ? "0" : displaySteps);
                // Phone sensor steps are always pushed; band steps only when they are not below
                // the stored count, so the shown total never drops back.
                if (isPhoneSensorConnected) {
                    AppUtils.log("e", "phoneSensor", "BAND Steps " + bandSteps);
                    updateBandSteps(bandSteps, calories, distance);
                } else if (bandSteps >= dbSteps) {

                    AppUtils.log("e", "band", "BAND Steps " + bandSteps);
                    updateBandSteps(bandSteps, calories, distance);
                    if (BandManager.isAvailable(getActivity())) {
                        if (BandManager.getInstance().getStepsListener() != null) {
                            BandManager.getInstance().getStepsListener().onStepsUpdated(getActivity(), bandSteps);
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

    public final void loadHomePageCards() {
        // The cached response is kept in homePageResponse even when it yields no cards.
        if ((homePageResponse = ResponseCache.get(ResponseKey.GENERIC_HOME_PAGE)) != null) {
            // Card models are built through GenericFoodStoreDeserializer.
            FetchHealthStoreComponentsResponse response = new GsonBuilder().i()
                    .f(AbstractFoodStoreCardModel.class, new GenericFoodStoreDeserializer()).b()
                    .k(homePageResponse.getJson(), FetchHealthStoreComponentsResponse.class);
            // A missing or empty card list leaves the current cards untouched.
            if (response != null && response.getData() != null && response.getData().getCards() != null
                    && response.getData().getCards().size() > 0) {
                ArrayList<Card> cards = this.cards;
                // Cleared and refilled in place, so the field keeps the same list instance.
                cards.removeAll(cards);
                this.cards.addAll(response.getData().getCards());
                bottomCardAdapter.refresh();
            }
        }
    }

    public final void showBandNotLinked() {
        // This is the only place here that sets the state to "notlinked"; updateBandCondition only
        // ever sets "linked".
        AppState.bandLinkState = "notlinked";
        hideProgressViews();
        deviceImage.setImageResource(R.drawable.source_galridex_tracker);
        bandStateIcon.setImageResource(R.drawable.band_state_not_link);
        bandStateIcon.setVisibility(View.VISIBLE);
        bandIcon.setVisibility(View.GONE);
    }

    public final void loadHomePageTopCards() {
        if ((homePageTopResponse = ResponseCache.get(ResponseKey.GENERIC_HOME_PAGE_TOP)) != null) {
            FetchHealthStoreComponentsResponse response = new GsonBuilder().i()
                    .f(AbstractFoodStoreCardModel.class, new GenericFoodStoreDeserializer()).b()
                    .k(homePageTopResponse.getJson(), FetchHealthStoreComponentsResponse.class);
            // A missing or empty card list leaves the current top cards untouched.
            if (response != null && response.getData() != null && response.getData().getCards() != null
                    && response.getData().getCards().size() > 0) {
                ArrayList<Card> topCards = this.topCards;
                // Cleared and refilled in place, so the field keeps the same list instance.
                topCards.removeAll(topCards);
                this.topCards.addAll(response.getData().getCards());
                topCardAdapter.refresh();
            }
        }
    }

    public final void showSyncing() {
        startSyncAnimation();
        updateSourceIcon();
        bandStateIcon.setVisibility(View.INVISIBLE);
    }

}
