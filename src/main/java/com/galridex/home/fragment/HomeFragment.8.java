package com.galridex.home.fragment;
import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import com.branoza.GalriDex.R;
import com.google.android.material.appbar.AppBarLayout;
import com.galridex.fragments.HeartRateDialogFragment;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.home.model.HUDConfig;
import com.galridex.models.ProfileData;
import com.galridex.models.SeperateNotificationCount;
import com.galridex.models.entrypoints.EntryPoint;
import com.galridex.social.models.FeedsModel;
import com.galridex.widgets.swipestack.SwipeStack;
import com.ralrenor.view.fragments.GPSshareselectionFrag;

import app.core.data.DataManager;
import app.core.home.adapter.EntryPointAdapter;
import app.core.home.callback.HomeCallbacks;
import app.core.share.CardActionHandler;
import app.core.util.AppUtils;
import app.data.local.source.HomeDataSource;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import org.json.JSONObject;

public class HomeFragment extends HomeBaseTabFragment
        implements AppBarLayout.d_2, View.OnClickListener,
                HeartRateDialogFragment.HeartRateListener, SwipeStack.SwipeListener,
                HomeCallbacks.ScreenStateListener {
    public static final String TAG = HomeFragment.class.getSimpleName();
    public TextView headerText;
    public ArrayList<EntryPoint> entryPoints;
    public EntryPointAdapter adapter2;
    public HomeDataSource databaseHelper;
    public HomeBaseTabActivity homeActivity;
    public HUDConfig.HudProperty hudProperty;
    public String currentDateText;
    public FeedLoadTask feedLoadTask;
    public DataManager dataManager;
    public View rootView;
    public TextView titleText;
    public final String[] monthNames = new String[] { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };
    public boolean isLoading = false;
    public boolean hasEntryPoints;
    public boolean isRefreshing;
    public final View.OnLayoutChangeListener layoutChangeListener;
    public int waterPercent;

    /**
     * Opens the view for a feed: the ECG report, the GPS share dialog for phone-logged
     * walks, runs and rides, or the feed popup.
     *
     * @param feedsModel the feed to open
     */
    public final void openFeedItem(FeedsModel feedsModel) {
        // Only feeds whose activity type is "activity" get special handling. Every other type goes
        // straight to the feed popup, and both paths log the same event at the end.
        if (feedsModel.getActivityType().equalsIgnoreCase("activity")) {
            if (feedsModel.getName().equalsIgnoreCase("ecg")) {
                // An inconclusive ECG has no report to open, so the user gets a message instead.
                // The comparison ignores case.
                if (!feedsModel.getEcgStatus().equalsIgnoreCase("Inconclusive ECG")) {
                    AppUtils.openEcgReport(homeActivity, feedsModel.getActivityId(), "share");
                } else {
                    AppUtils.showMessage(homeActivity, getResources().getString(R.string.inconclusive_ecg_pdf_not_found_text));
                }
            } else {

                // Only walks, runs and cycles logged from the phone open the GPS share dialog. The
                // same activity names logged from any other source fall through to the feed popup.
                if(feedsModel.getLogFrom().equalsIgnoreCase("phone") && (feedsModel.getName().equalsIgnoreCase("Walk") || feedsModel.getName().equalsIgnoreCase("Run") || feedsModel.getName().equalsIgnoreCase("Cycle"))) {

                    Bundle localBundle = new Bundle();
                    // A fresh model carries only the fields the share dialog needs, so the
                    // original feed is not handed to it.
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
                    // The cast to float before dividing keeps fractional hours. For example, 2700
                    // s gives 0.75 h, where integer division would give 0.
                    localBundle.putString("TotalDuration", AppUtils.formatTime((float) feedsModel.getDurationSec() / 3600, "duration"));
                    localBundle.putBoolean("fromHome", true);
                    String distance = feedsModel.getDistance();
                    // Without a distance the speed is left at 0, so the inversion below never
                    // divides by zero. Otherwise this is distance per hour: 5 over 1800 s gives 5
                    // / 0.5 = 10 per hour.
                    float pace = TextUtils.isEmpty(distance) ? 0
                            : (Float.parseFloat(distance) / ((float) feedsModel.getDurationSec() / 3600));
                    String paceUnit = "";
                    if (pace != 0) {
                        // Inverting the speed gives hours per unit of distance, so 10 per hour
                        // becomes 0.1. The "pace" formatter renders that value.
                        pace = 1 / pace;
                        paceUnit = paceUnit + AppUtils.formatTime(pace, "pace");
                    } else {
                        paceUnit = paceUnit + AppUtils.formatTime(pace, "pace");
                    }
                    // Any unit other than "mi" (case-insensitive) is treated as kilometres. The
                    // same rule applies to both the pace label and the distance suffix.
                    if (TextUtils.isEmpty(distance)) {
                        if (feedsModel.getUnit().equalsIgnoreCase("mi")) {
                            localBundle.putString("AvgPace", paceUnit + " min/mi");
                            // An empty distance is shown as zero in the chosen unit. AvgPace still
                            // goes into the bundle, but no pace is set on the copied model.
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
                    // The bundle keys read here are "feedModel", "Activity_type", "TotalDistance",
                    // "TotalDuration", "AvgPace" and "fromHome".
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
        // This runs after every branch, including the inconclusive-ECG message.
        AppUtils.logFeedEvent(getActivity(), 1, feedsModel);
    }

    /**
     * Builds a short dynamic link for the feed and shares it together with the donation text.
     */
    public final void shareFeedLink(FeedsModel feedsModel) {
        // The two %s placeholders are filled in order: the feed's activity id first, then the
        // current user's id.
        String deferLinkData = "{\"feedId\":\"%s\",\"feedType\":\"generatedfeed\",\"friendId\":\"%s\"}";
        String formattedLink = null;
        String deeplinkUrl = "https://fitnessapp.example/app/?fsn=68&fssn=0&fai=";
        deferLinkData = String.format(deferLinkData, feedsModel.getActivityId(), ProfileData.getUserId(getActivity()));
        try {
            // The JSON is URL-encoded so its quotes and braces survive as a single query value. If
            // UTF-8 encoding is refused, the link falls back to an empty string.
            formattedLink = deeplinkUrl + URLEncoder.encode(deferLinkData, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            formattedLink = "";
        }
        // Nothing is shared when the feed has no images. The image string is comma-separated, and
        // only its first entry becomes the link preview image.
        if (!feedsModel.getFeedImages().equalsIgnoreCase("")) {
            String[] imageUrl = feedsModel.getFeedImages().split(",");

            final Uri dynamicFeedLink = Uri.parse(formattedLink);
            final Uri dynamicFullLink = e.v.c.p.b_2.b().a()
                    .g(dynamicFeedLink)
                    .d("https://links.fitnessapp.example")
                    .c(new e.v.c.p.a.a_2.a_3("com.example.fitnessapp")
                            .b(1395)
                            .a())
                    .f(new e.v.c.p.a.d_2.a_2("com.example.fitnessplayer")
                            .b("APP_STORE_ID")
                            .c("2.1.2")
                            .a())
                    .e(new e.v.c.p.a.c_2.a_2()
                            .d("App")
                            .c("social")
                            .b("Post share")
                            .a())
                    .i(new e.v.c.p.a.e_2.a_2()
                            .d("")
                            .b(feedsModel.getDonationText())
                            .c(Uri.parse(imageUrl[0]))
                            .a()).a().a();
            // The full link is rebuilt into a short one asynchronously. The callback below runs
            // once that call completes.
            e.v.c.p.b_2.b().a()
                    .h(Uri.parse(dynamicFullLink.toString()))
                    .b()
                    .c(getActivity(), new e.v.a.f.w.c_2<e.v.c.p.c_2>() {
                        @Override
                        public void c(e.v.a.f.w.g_2<e.v.c.p.c_2> gafs) {
                            // Text is shared in both outcomes. The first branch appends the
                            // returned short link and the other appends a fixed link, with the
                            // same donation text and tags in front.
                            if (gafs.r()) {
                                final Uri shortLink = gafs.n().b2();
                                gafs.n().a1();
                                CardActionHandler.shareText(getActivity(), "", "", feedsModel.getDonationText() + " #BeTheForce @FitnessApp " + shortLink.toString(), 0, 0);
                            } else {
                                CardActionHandler.shareText(getActivity(), "", "", feedsModel.getDonationText() + " #BeTheForce @FitnessApp " + "https://links.fitnessapp.example/gafs", 0, 0);
                            }
                        }
                    });
        }
    }

    /**
     * The shift is done on an int, then widened for the mask against the long flags.
     */
    public final boolean isBitSet(long flags, int bit) {
        return (flags & 1 << bit) != 0L;
    }

    @Override
    public void onTabReselected() {}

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
        /**
         * The status code argument is accepted but not stored.
         */
        public FeedLoadTask2(Date date, int statusCode, boolean forceRefresh) {
            this.date = date;
            this.forceRefresh = forceRefresh;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        /**
         * The current zone's raw offset and its DST savings are both added to the instant. For a
         * zone at +05:30 with no DST, epoch 0 gives 19800000 ms, which is 19800 s.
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
     * Stores like and comment counts for the current user's own feeds in the local database. It
     * reports whether any touched feed was created on the fragment's current date, which triggers
     * a refresh.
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
            // If the fragment is detached there is no context for the user id or database, so
            // nothing is stored and false is returned.
            if (fragmentActivity != null) {
                boolean shouldShowRefresh = false;
                DataManager dataManager = DataManager.getInstance(getActivity());

                if (likes != null && likes.size() > 0) {
                    for (int i = 0; i < likes.size(); i++) {
                        boolean isFeedOfToday = false;
                        // Each item has its own try block, so one bad entry is logged and skipped
                        // without stopping the rest.
                        try {
                            SeperateNotificationCount.Like likeModel = likes.get(i);
                            String userId = likeModel.getGalridexUserId();
                            String type = likeModel.getType();
                            String serverFeedId = likeModel.getServerId();
                            String likesCount = likeModel.getLikeCount();

                            // Counts are stored only for entries that belong to the logged-in user
                            // and carry a server id. The user ids are compared without regard to
                            // case.
                            if (!TextUtils.isEmpty(userId) && ProfileData.getUserId(
                                    getActivity()).equalsIgnoreCase(userId)
                                    && !TextUtils.isEmpty(serverFeedId)) {
                                JSONObject feedDetail = fetchRemoteRecord(serverFeedId, type,
                                        dataManager);
                                // A null or empty record means the feed has no local row, so its
                                // count is not stored.
                                if (feedDetail != null && feedDetail.length() > 0) {
                                    String remoteCreated = feedDetail.optString("createdTime");
                                    //save the count in DB
                                    updateServerCount(type, likesCount, serverFeedId,
                                            dataManager,
                                            "likesCount");
                                    // The count is always written. The date check is skipped once
                                    // a refresh is already decided, since one match is enough.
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

                // Comments follow the same rules as likes but write to "commentsCount". The shared
                // refresh flag carries over from the likes loop.
                if (comments != null && comments.size() > 0) {
                    for (int i = 0; i < comments.size(); i++) {
                        boolean isFeedOfToday = false;
                        try {
                            SeperateNotificationCount.Comment commentModel = comments.get(i);
                            String userId = commentModel.getGalridexUserId();
                            String type = commentModel.getType();
                            String serverFeedId = commentModel.getServerId();
                            String commentCount = commentModel.getCommentCount();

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
         * Returns the local row for a server feed id, or null when the type is empty or unknown,
         * the id is empty, or the lookup throws. This type-to-table mapping must match the one in
         * updateServerCount.
         */
        public final JSONObject fetchRemoteRecord(String serverFeedId, String type,
                                             DataManager dataManager) {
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
                        // "support" and "karma" share the same table and id column.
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
            // The task can finish after the fragment is removed, so the refresh runs only while it
            // is still added.
            if (shouldRefresh && isAdded()) {
                refreshForDate(HomeFragment.this, getCalendar(
                        HomeFragment.this).getTime(), 3);
            }
        }

        /**
         * Checks whether the created time falls on the fragment's current date.
         */
        public final boolean isTodayDate(String createdDate) {
            if (!TextUtils.isEmpty(createdDate)) {
                // Locale.ENGLISH keeps the digits ASCII, so they can be compared with the server's
                // date text.
                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd",
                        Locale.ENGLISH);
                String todayDate;
                try {
                    todayDate = dateFormatter.format(getCalendar(HomeFragment.this).getTime());
                    // Only the text before the first space is compared, so a trailing time is
                    // ignored. A value that is not in yyyy-MM-dd form never matches.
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
                                       DataManager dataManager, String columnName) {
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

                    // A non-empty id column implies the type matched a case, so the table name is
                    // set as well. An empty count leaves the row untouched, and any exception is
                    // swallowed.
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

}
