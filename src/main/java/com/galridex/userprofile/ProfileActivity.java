/*
 * Shows the current user's profile screen: name, address, counts and stats read from preferences,
 * a profile picture, and a feed built from local database records. onCreate binds the views, fills
 * the header from cached preferences, loads the picture, attaches the feed adapter and starts
 * LoadActivityFeedsTask. When the device is online it also requests fresh stats; the callback
 * saves them to preferences and redraws the header through setValues. LoadDataFromDB merges
 * generated, target-completed, support, activity, food, sleep and weight records into
 * arr_activity_feeds, and the background tasks copy them into loadmoreListView, the list the
 * adapter holds. A picture upload, a return from the personal info screen or a reload_profile_feed
 * broadcast reloads the picture or rebuilds the feed.
 */
package com.galridex.userprofile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.ToolbarActivityNew;
import com.galridex.activities.PersonalInfoActivity;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.family.model.MemberDetail;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.models.FriendProfileResponse;
import com.galridex.models.FriendProfileResponseModel;
import com.galridex.models.ProfileData;
import com.galridex.onboarding.UpdateProfilePic;
import com.galridex.social.MyActivityFeedsAdapter;
import com.galridex.social.models.FeedsModel;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitDistance;
import com.galridex.utils.UnitNumbers;
import com.galridex.utils.UnitWeight;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Implements the permission callback used by the camera button, the network callback for the
 * profile stats request, and toolbar navigation so that the back arrow behaves like the system
 * back key.
 */
public class ProfileActivity extends ToolbarActivityNew implements IPermissionCheck, NetworkManager.RequestCallback, ToolbarActivityNew.OnToolbarNavigation {
    private final String TAG = this.getClass().getSimpleName();
    private Context context;
    private DatabaseHandler db;
    private TextView profileName, profile_address, txtKarmaPoints, txtFriendCount, txtGroupCount, profile_distanceCovered, profile_steps, profile_causes, tvJoinedSince;
    private ImageView profile_picture, profile_picture_layout;
    /**
     * arr_activity_feeds is replaced with a new list on every LoadDataFromDB call.
     * loadmoreListView is the instance handed to MyActivityFeedsAdapter, so once the adapter
     * exists it is cleared and refilled in place, never reassigned.
     */
    private ArrayList arr_activity_feeds, loadmoreListView;
    private RecyclerView list_activityfeeds;
    /**
     * Cached by getProfilePic and read again by onClick, so the enlarged picture draws on the same
     * two sources as the header.
     */
    private String serverImagePath, localImagePath;
    /**
     * Set only by an OK result whose request code matches no branch in onActivityResult. initData
     * checks it to skip getProfilePic, and initData runs only from onCreate.
     */
    private boolean isOnActivityResult;
    private ReloadProfileDateReceiver reloadProfileDateReceiver;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyActivityFeedsAdapter actFA;
    boolean isShowProgressBar = false;
    /**
     * Taken from the "memberDetail" intent extra and may be null. When set, it is forwarded to
     * PersonalInfoActivity, and it makes this screen finish once that screen returns OK.
     */
    public MemberDetail mMemberDetails;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMemberDetails= getIntent().getParcelableExtra("memberDetail");
        context = this;
        // Layout and data setup share one try, so an exception in any step is logged and the later
        // steps are skipped. The receiver below is registered either way.
        try {
            setContentView(R.layout.activity_profile);
            initViews();
            setToolbar(NAVTYPE.BACK, getString(R.string.label_profile));
            setNavigationListener(this);
            initData();

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        // Registered for the whole life of the activity and unregistered in onDestroy. Each
        // reload_profile_feed broadcast rebuilds the feed through RefreshFeeds.
        IntentFilter filter = new IntentFilter();
        filter.addAction("reload_profile_feed");
        reloadProfileDateReceiver = new ReloadProfileDateReceiver();
        registerReceiver(reloadProfileDateReceiver, filter);
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Profile", "", "Arena"));

    }

    /**
     * initControls must run first because setValues, getProfilePic and setRecyclerViewAdapter use
     * the views it binds. The adapter must exist before LoadActivityFeedsTask starts, because the
     * task's onPostExecute notifies actFA.
     */
    private void initData() {
        arr_activity_feeds = new ArrayList();
        loadmoreListView = new ArrayList();
        initControls();
        setValues();
        if (getIntent().hasExtra("SERVER_ACTIVITY_ID")) {
            getIntent().getStringExtra("SERVER_ACTIVITY_ID");
        }
        if (!isOnActivityResult) {
            getProfilePic();
        }
        setRecyclerViewAdapter();
        new LoadActivityFeedsTask().execute();

        // Fresh stats are requested only when a network is available. Offline, the header keeps
        // whatever an earlier response cached in preferences.
        if (CommonMethods.isNetworkAvailable(this)) {
             fetchProfileData();

        } else {
            Toast.makeText(this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews() {

    }

    /**
     * Acts only on a non-null body with code 200 and a non-null data object; anything else leaves
     * preferences untouched. The counts go to the same preference keys that setValues reads, which
     * is why onSuccess calls setValues straight after this. Distance and causes are stored as text
     * through String.valueOf.
     */
    private void handleProfileResponse(FriendProfileResponse model) {
        try {
            if (model != null && model.getCode() == 200) {
                FriendProfileResponseModel d = model.getData();
                if (d != null) {
                    setUserJoinedSinceText(d.getJoinedSince());
                    CommonMethods.saveStringPreferences(this, "group_count", d.getGroupCount());
                    CommonMethods.saveStringPreferences(this, "friend_count", d.getFriendCount());
                    CommonMethods.saveStringPreferences(this, "total_steps", d.getStepCovered());
                    CommonMethods.saveStringPreferences(this, "distance_covered", String.valueOf(d.getDistanceCovered()));
                    CommonMethods.saveStringPreferences(this, "causes_count", String.valueOf(d.getCausesCount()));
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Empty or null text hides the label, and the ProfileData user check hides it even when text
     * is present. Nothing here makes the label visible again once it is hidden.
     */
    private void setUserJoinedSinceText(String joinedSinceText) {
        if (!TextUtils.isEmpty(joinedSinceText)) {
            tvJoinedSince.setText(joinedSinceText);
        } else {
            tvJoinedSince.setVisibility(View.GONE);
        }

        if (ProfileData.isAllianzUser(this)){
            tvJoinedSince.setVisibility(View.GONE);
        }
    }

    private void initControls() {
        try {
            db = DatabaseHandler.getInstance(this);
            LinearLayout profileDescTwo = findViewById(R.id.profileDescTwo);
            LinearLayout karmaLayout = findViewById(R.id.karmaLayout);
            // The stats row and the karma block are hidden for users matched by the ProfileData
            // check and shown for everyone else.
            if (ProfileData.isAllianzUser(this)){
                profileDescTwo.setVisibility(View.GONE);
                karmaLayout.setVisibility(View.GONE);
            } else {
                profileDescTwo.setVisibility(View.VISIBLE);
                karmaLayout.setVisibility(View.VISIBLE);
            }
            findViewById(R.id.resend_layout).setVisibility(View.GONE);


            list_activityfeeds = findViewById(R.id.list_friends_feeds);
            // This list, not the one created in initData, is the one passed to the adapter,
            // because setRecyclerViewAdapter runs after initControls.
            loadmoreListView = new ArrayList();
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
            ImageView profile_settings = (ImageView) findViewById(R.id.profile_settings);
            // Clicks on settings, camera and picture all route to onClick. profile_picture_layout
            // is registered as well, but onClick has no branch for it, so its clicks reach only
            // super.onClick.
            profile_settings.setOnClickListener(this);
            profile_picture = (ImageView) findViewById(R.id.profile_picture);
            profile_picture_layout = (ImageView) findViewById(R.id.profile_picture_layout);
            profile_picture_layout.setOnClickListener(this);
            profile_picture.setOnClickListener(this);
            ImageView profile_camera = (ImageView) findViewById(R.id.profile_camera);
            profile_camera.setOnClickListener(this);
            profileName = (TextView) findViewById(R.id.profileName);
            profile_address = (TextView) findViewById(R.id.profile_address);
            txtKarmaPoints = findViewById(R.id.txtKarmaPoints);
            txtFriendCount = findViewById(R.id.txtFriendCount);
            txtGroupCount = findViewById(R.id.txtGroupCount);
            profile_distanceCovered = findViewById(R.id.profile_distanceCovered);
            TextView distanceCovered = findViewById(R.id.distanceCovered);
            distanceCovered.setVisibility(View.GONE);
            profile_steps = findViewById(R.id.profile_steps);
            profile_causes = findViewById(R.id.profile_causes);
            tvJoinedSince = findViewById(R.id.tvJoinedSince);

            // Pull-to-refresh is disabled. The listener only stops the spinner if a refresh starts
            // anyway.
            swipeRefreshLayout.setEnabled(false);

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Rebuilds arr_activity_feeds from seven database sources. It then parses each record's date,
     * attaches the user's name and image, and orders the list newest first. It runs on AsyncTask
     * background threads. A getString call on a missing required key throws a JSONException into
     * the outer catch. That skips the remaining sources and the sort, but keeps the records
     * already added.
     */
    private void LoadDataFromDB() {
        arr_activity_feeds = new ArrayList();
        try {

            // The first two sources come back as ready-made lists and are added as they are. The
            // others come back as JSON array strings and are mapped field by field into FeedsModel
            // below.
            arr_activity_feeds.addAll(db.getGeneratedFeedsByLogDate(getApplicationContext(), "00000"));
            arr_activity_feeds.addAll(db.getTargetCompletedFeedsByLogDate(getApplicationContext(), "00000"));
            String strSupportFeeds = db.getActivityFeedsLogDate("00000");
            JSONArray jsonAryActivityFeeds = new JSONArray(strSupportFeeds);

            for (int i = 0; i < jsonAryActivityFeeds.length(); i++) {

                JSONObject jobj = jsonAryActivityFeeds.getJSONObject(i);
                FeedsModel feedsModel = new FeedsModel();
                feedsModel.setFeedActivity(jobj.getString("activityText"));
                feedsModel.setFeedComment(jobj.getString("commentsCount"));
                feedsModel.setFeedLike(jobj.getString("likesCount"));
                feedsModel.setFeedDate(jobj.getString("createdTime"));
                feedsModel.setActivityId(jobj.getString("activityId"));
                feedsModel.setL_activityId(jobj.getString("l_activityId"));
                // The privacy update column names the local id key of the record's own table, so
                // each source sets a different column: l_activityId, l_foodLogId, l_sleepLogId or
                // l_weightLogId.
                feedsModel.setPrivacyUpdateColumn("l_activityId");
                feedsModel.setPrivacy(jobj.optString("privacy"));
                feedsModel.setSource(jobj.optString("source"));
                feedsModel.setTableName(jobj.optString("tableName"));
                feedsModel.setDonationText(jobj.optString("donationText"));
                feedsModel.setLikedByMe((jobj.optString("likeByMe")));
                feedsModel.setCommentByMe((jobj.optString("commentByMe")));
                String imageUrl = jobj.optString("imageUrl");
                feedsModel.setFeedImage(imageUrl);
                // The activity type records which source built the model: support, activity, food,
                // sleep or weight.
                feedsModel.setActivityType("support");
                feedsModel.setServerCreatedTime(jobj.optString("createdTime"));
                arr_activity_feeds.add(feedsModel);
            }

            String strFeeds = db.getLoggedActivitiesAgainstLogDate("00000");
            JSONArray jsonAry1 = new JSONArray(strFeeds);

            for (int i = 0; i < jsonAry1.length(); i++) {
                JSONObject jobj = jsonAry1.getJSONObject(i);
                FeedsModel feedsModel = new FeedsModel();
                feedsModel.setLogFrom(jobj.optString("logFrom"));
                feedsModel.setHeartData(jobj.optString("heartData"));
                feedsModel.setFeedImage(jobj.getString("activityImage"));
                feedsModel.setFeedActivity(jobj.getString("displayText"));
                feedsModel.setFeedComment(jobj.getString("commentsCount"));
                feedsModel.setFeedLike(jobj.getString("likesCount"));
                feedsModel.setFeedDate(jobj.getString("createdTime"));
                feedsModel.setActivityId(jobj.getString("activityId"));
                feedsModel.setL_activityId(jobj.getString("l_activityId"));
                feedsModel.setPrivacyUpdateColumn("l_activityId");
                feedsModel.setName(jobj.getString("activityName"));
                feedsModel.setIntensity(jobj.getString("intensity"));
                feedsModel.setStartTime(jobj.getString("startTime"));
                feedsModel.setEndTime(jobj.getString("endTime"));
                feedsModel.setDuration(jobj.getString("duration"));
                feedsModel.setDurationSec(jobj.getLong("durationSec"));
                feedsModel.setDistance(jobj.getString("distance"));
                feedsModel.setUnit(jobj.optString("unit"));
                feedsModel.setCalorie(jobj.getString("caloriesBurnt"));
                feedsModel.setPrivacy(jobj.optString("privacy"));
                feedsModel.setSource(jobj.optString("source"));
                feedsModel.setTableName(jobj.optString("tableName"));
                feedsModel.setLikedByMe((jobj.optString("likeByMe")));
                feedsModel.setCommentByMe((jobj.optString("commentByMe")));
                feedsModel.setActivityType("activity");
                String activityImage = jobj.optString("activityImage");

                feedsModel.setServerCreatedTime(jobj.optString("createdTime"));
                feedsModel.setFeedImage(activityImage);
                String activityName = feedsModel.getFeedActivity();
                // Meditation entries get a "You did " prefix unless the text already contains it
                // in any case. For example, "Meditation 10 min" becomes "You did Meditation 10
                // min", while "you did meditation" is left unchanged.
                if (activityName.contains("Meditation") || activityName.contains("meditation")) {
                    if (!feedsModel.getFeedActivity().toLowerCase().contains("you did")) {
                        activityName = "You did " + feedsModel.getFeedActivity();
                        feedsModel.setFeedActivity(activityName);
                    }
                }
                // Only phone-logged records that have a distance get a pace computed. The pace
                // overwrites the calorie text set a few lines above.
                if (feedsModel.getLogFrom().equalsIgnoreCase("Phone")) {
                    float timeInSeconds = feedsModel.getDurationSec();
                    if (!TextUtils.isEmpty(feedsModel.getDistance())) {
                        // When durationSec is 0, the duration in minutes is used instead: a
                        // duration of "30" gives 1800 seconds. A non-integer duration throws and
                        // aborts the load through the outer catch.
                        if (timeInSeconds == 0) {
                            timeInSeconds = Integer.parseInt(feedsModel.getDuration()) * 60;
                        }
                        // For phone-logged activities the calorie field carries the pace instead
                        float timecalorie = (1 / (Float.parseFloat(feedsModel.getDistance()) / (timeInSeconds / 3600)));
                        feedsModel.setCalorie(CommonMethods.getTimeFromDecimal(timecalorie, "pace") + "min/" + feedsModel.getUnit());
                    }
                }

                // When a key is absent, the optional navigation fields default to "" for the
                // additional id and to "0" for the screen, sub-screen and navigation type.
                feedsModel.setAdditionalId(jobj.has("additionalId") ? jobj.getString("additionalId") : "");
                feedsModel.setScreenNumber(jobj.has("screenNumber") ? jobj.getString("screenNumber") : "0");
                feedsModel.setSubScreenNumber(jobj.has("subScreenNumber") ? jobj.getString("subScreenNumber") : "0");
                feedsModel.setNavigationType(jobj.has("navigationType") ? jobj.getString("navigationType") : "0");
                // Records named ecg or Blood Glucose, compared case-insensitively, are fully
                // parsed but never added to the feed.
                if (!feedsModel.getName().equalsIgnoreCase("ecg")) {
                    if (!feedsModel.getName().equalsIgnoreCase("Blood Glucose")) {
                        arr_activity_feeds.add(feedsModel);
                    }
                }

            }

            String foodFeeds = db.getLoggedFoodAgainstLogDate("00000");
            JSONArray jsonFood = new JSONArray(foodFeeds);

            for (int i = 0; i < jsonFood.length(); i++) {
                JSONObject jobj = jsonFood.getJSONObject(i);
                FeedsModel feedsModel = new FeedsModel();
                feedsModel.setFeedImage(jobj.optString("foodImage"));
                feedsModel.setFeedActivity(jobj.getString("displayText"));
                feedsModel.setFeedComment(jobj.getString("commentsCount"));
                feedsModel.setFeedLike(jobj.getString("likesCount"));
                feedsModel.setFeedDate(jobj.getString("createdTime"));
                feedsModel.setActivityId(jobj.getString("foodLogId"));
                feedsModel.setL_activityId(jobj.getString("l_foodLogId"));
                feedsModel.setPrivacyUpdateColumn("l_foodLogId");
                feedsModel.setName(jobj.getString("foodDesc"));
                feedsModel.setMealType(jobj.getString("mealType"));
                feedsModel.setPrivacy(jobj.optString("privacy"));
                feedsModel.setSource(jobj.optString("source"));
                feedsModel.setTableName(jobj.optString("tableName"));
                feedsModel.setLikedByMe((jobj.optString("likeByMe")));
                feedsModel.setCommentByMe((jobj.optString("commentByMe")));
                feedsModel.setActivityType("food");
                String localImageUrl = jobj.optString("localFoodImage");
                String imageUrl = jobj.optString("foodImage");
                feedsModel.setServerCreatedTime(jobj.optString("createdTime"));
                // The local food image is kept only if the file exists on disk. Both the local and
                // the server image fall back to "" when unavailable.
                if (CommonMethods.isFilePresent(localImageUrl)) {
                    feedsModel.setLocalImage(localImageUrl);
                } else {
                    feedsModel.setLocalImage("");
                }
                if (imageUrl != null && imageUrl.length() > 0) {
                    feedsModel.setFeedImage(imageUrl);
                } else {
                    feedsModel.setFeedImage("");
                }
                arr_activity_feeds.add(feedsModel);

            }

            String sleepFeeds = db.getLoggedSleepAgainstLogDate("00000");
            JSONArray jsonSleep = new JSONArray(sleepFeeds);

            for (int i = 0; i < jsonSleep.length(); i++) {

                JSONObject jobj = jsonSleep.getJSONObject(i);
                FeedsModel feedsModel = new FeedsModel();
                feedsModel.setFeedActivity(jobj.getString("displayText"));
                feedsModel.setFeedComment(jobj.getString("commentsCount"));
                feedsModel.setFeedLike(jobj.getString("likesCount"));
                feedsModel.setFeedDate(jobj.getString("createdTime"));
                feedsModel.setActivityId(jobj.getString("sleepLogId"));
                feedsModel.setL_activityId(jobj.getString("l_sleepLogId"));
                feedsModel.setPrivacyUpdateColumn("l_sleepLogId");
                feedsModel.setSleptTime(jobj.getString("sleptTime"));
                feedsModel.setAwakeTime(jobj.getString("awakeTime"));
                feedsModel.setDuration(jobj.getString("duration"));
                feedsModel.setPrivacy(jobj.optString("privacy"));
                feedsModel.setSource(jobj.optString("source"));
                feedsModel.setTableName(jobj.optString("tableName"));
                feedsModel.setLikedByMe((jobj.optString("likeByMe")));
                feedsModel.setCommentByMe((jobj.optString("commentByMe")));
                feedsModel.setServerCreatedTime(jobj.optString("createdTime"));
                feedsModel.setActivityType("sleep");
                arr_activity_feeds.add(feedsModel);

            }

            String weightFeeds = db.getLoggedWeightAgainstLogDate("00000");
            JSONArray jsonWeight = new JSONArray(weightFeeds);

            for (int i = 0; i < jsonWeight.length(); i++) {
                JSONObject jobj = jsonWeight.getJSONObject(i);
                FeedsModel feedsModel = new FeedsModel();
                feedsModel.setFeedActivity(jobj.getString("displayText"));
                feedsModel.setFeedComment(jobj.getString("commentsCount"));
                feedsModel.setFeedLike(jobj.getString("likesCount"));
                feedsModel.setFeedDate(jobj.getString("createdTime"));
                feedsModel.setActivityId(jobj.getString("weightLogId"));
                feedsModel.setL_activityId(jobj.getString("l_weightLogId"));
                feedsModel.setPrivacyUpdateColumn("l_weightLogId");
                feedsModel.setWeight(jobj.getString("weight"));
                feedsModel.setWeightUnit(jobj.getString("weightUnit"));
                feedsModel.setPrivacy(jobj.optString("privacy"));
                feedsModel.setSource(jobj.optString("source"));
                feedsModel.setTableName(jobj.optString("tableName"));
                feedsModel.setLikedByMe((jobj.optString("likeByMe")));
                feedsModel.setCommentByMe((jobj.optString("commentByMe")));
                feedsModel.setServerCreatedTime(jobj.optString("createdTime"));
                feedsModel.setActivityType("weight");

                // Overwrites the displayText set above with "You Weighed " plus the weight
                // formatted by UnitWeight. A non-numeric weight throws and aborts the remaining
                // load.
                feedsModel.setFeedActivity("You Weighed "+UnitWeight.getDisplayWeight(this,Float.parseFloat(jobj.getString("weight"))));
                arr_activity_feeds.add(feedsModel);
            }
            int len = arr_activity_feeds.size();
            CommonMethods.printLog("e", "ProfileActivity", "ProfileActivity :::len::::" + len);
            // Dates are parsed as "yyyy-MM-dd HH:mm". A parse failure on one record skips only
            // that record's Date and user name step; the record stays in the list.
            for (int i = 0; i < len; i++) {
                String strDate = ((FeedsModel) arr_activity_feeds.get(i)).getFeedDate();
                SimpleDateFormat date_formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);

                try {
                    Date date = date_formatter.parse(strDate);
                    ((FeedsModel) arr_activity_feeds.get(i)).setDate(date);
                    // The model returned by the helper replaces the element at the same index, so
                    // the list keeps its size and order here.
                    arr_activity_feeds.set(i, CommonMethods.setAndGetUserNameAndImageInModel(ProfileActivity.this, (FeedsModel) arr_activity_feeds.get(i)));

                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }

            }
            // Sorting compares the raw feed date strings, not the parsed Dates. With fixed-width,
            // zero-padded fields, character order matches time order. The stable sort followed by
            // the reverse also flips the order of records with equal timestamps.
            Collections.sort(arr_activity_feeds, new Comparator<FeedsModel>() {
                @Override
                public int compare(FeedsModel lhs, FeedsModel rhs) {
                    return lhs.getFeedDate().compareToIgnoreCase(rhs.getFeedDate());
                }
            });

            // Newest feeds first
            Collections.reverse(arr_activity_feeds);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Reached after the camera and media permission request started by the camera button. A denial
     * does nothing.
     */
    @Override
    public void isPermissionGranted(PermissionDataModel permissionDataModel) {
        if (permissionDataModel.isGranted()) {
            openUploadPic();
        }
    }

    /**
     * The adapter receives loadmoreListView, which is empty until LoadActivityFeedsTask appends
     * the loaded records.
     */
    private void setRecyclerViewAdapter() {

        actFA = new MyActivityFeedsAdapter(ProfileActivity.this, loadmoreListView, "Profile");
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(ProfileActivity.this);
        list_activityfeeds.setLayoutManager(layoutManager);
        list_activityfeeds.setItemAnimator(new DefaultItemAnimator());
        list_activityfeeds.setAdapter(actFA);
    }

    /**
     * The server path is preferred. Every occurrence of "s_" in it is replaced with "l_" before
     * loading the full-size and circular views. The local temp file is used only when there is no
     * server path. If neither source is available, both views keep their current image.
     */
    private void getProfilePic() {
        serverImagePath = ProfileData.getUserImage(this);
        localImagePath = (String) CommonMethods.getPreferences(this, "tmpProfileImg", 2);
        profile_picture_layout.setScaleType(ImageView.ScaleType.FIT_XY);

        if (!TextUtils.isEmpty(serverImagePath)) {
            serverImagePath = serverImagePath.replace("s_", "l_");

            ImagesUtils.getImage(getApplicationContext(), serverImagePath, profile_picture_layout);
            ImagesUtils.getCircularImage(getApplicationContext(), serverImagePath, profile_picture);
        } else if (CommonMethods.isFilePresent(localImagePath)) {
            ImagesUtils.getImage(getApplicationContext(), localImagePath, profile_picture_layout);
            ImagesUtils.getCircularImage(getApplicationContext(), localImagePath, profile_picture);
        }

    }

    /**
     * Redraws the header entirely from ProfileData and preferences. It is called from initData and
     * after each network success. A non-integer group or step count makes parseInt throw: from
     * initData that is caught in onCreate, and from onSuccess it is logged.
     */
    private void setValues() {
        String getName = ProfileData.getFirstName(this) + " " + ProfileData.getLastName(this);
        profileName.setText(getName);
        String city = ProfileData.getUserCity(this);
        // An empty city falls back to the stored address before the address rules below are
        // applied.
        if (city.equals("")) {
            city = ProfileData.getUserAddress(this);
        }
        String state = ProfileData.getUserState(this);
        String country = ProfileData.getUserCountry(this);

        // Address rules: country alone, "state, country", "city, country", or "city, state,
        // country" when both city and state are present.
        if (TextUtils.isEmpty(city) && TextUtils.isEmpty(state)) {
            profile_address.setText(country);
        } else if (TextUtils.isEmpty(city)) {
            profile_address.setText(state + ", " + country);
        } else if (TextUtils.isEmpty(state)) {
            profile_address.setText(city + ", " + country);
        } else {
            profile_address.setText(city + ", " + state + ", " + country);
        }

        txtKarmaPoints.setText(UnitNumbers.getDisplayNumbers(this,""+CommonMethods.getPreferences(this, "donatekarma", 2)));

        String strFriendCount = (String) CommonMethods.getPreferences(this, "friend_count", 2);
        if (!TextUtils.isEmpty(strFriendCount)) {
            txtFriendCount.setText(UnitNumbers.getDisplayNumbers(this,strFriendCount));
        }
        String strGroupCount = (String) CommonMethods.getPreferences(this, "group_count", 2);
        int groupCount = 0;
        if (!TextUtils.isEmpty(strGroupCount)) {
            groupCount = Integer.parseInt(strGroupCount);
        }
        // A negative stored group count is shown as 0.
        if (groupCount < 0) {
            groupCount = 0;
        }
        txtGroupCount.setText("" + groupCount);

        String totalSteps = (String) CommonMethods.getPreferences(this, "total_steps", 2);
        int totalSteps_int = 0;
        if (!TextUtils.isEmpty(totalSteps)) {
            totalSteps_int = Integer.parseInt(totalSteps);
        }
        int thousand = 1000;
        int k = 0;
        // Counts above 1000 are shown in thousands using integer division, so 12345 shows as "12
        // K". A count of exactly 1000 is not greater than 1000 and shows in full.
        if(totalSteps_int > thousand) {
            k = totalSteps_int / thousand;
            profile_steps.setText(UnitNumbers.getDisplayNumbers(this,""+ k) + " K");
        }
        else {
            profile_steps.setText(""+UnitNumbers.getDisplayNumbers(this,""+totalSteps_int));
        }
        String causesCount = (String) CommonMethods.getPreferences(this, "causes_count", 2);
        if (!TextUtils.isEmpty(causesCount)) {
            profile_causes.setText(UnitNumbers.getDisplayNumbers(this,causesCount));
        }
        String distanceCoveredStr = (String) CommonMethods.getPreferences(this, "distance_covered", 2);
        CommonMethods.printLog("d", "", "1 distanceCovered: " + distanceCoveredStr);
        float distanceCovered = 0;
        if (!TextUtils.isEmpty(distanceCoveredStr)) {
            distanceCovered = Float.parseFloat(distanceCoveredStr);
        }
        CommonMethods.printLog("d", "", "2 distanceCovered: " + distanceCoveredStr);
        CommonMethods.printLog("d", "", "userHeightUnitStr: " + (String) CommonMethods.getPreferences(this, "lengthUnit", 2));
        // The cast to int truncates the stored distance, so 12.7 becomes 12 before UnitDistance
        // formats it.
        profile_distanceCovered.setText("" + UnitDistance.getDisplayDistanceWithoutFloating(this,(int) distanceCovered));
    }

    /**
     * Settings opens personal info, and the camera button starts the permission flow that leads to
     * isPermissionGranted. The picture opens an enlarged view; here the local file is preferred
     * over the server path, the reverse of the order used by getProfilePic.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.profile_settings) {
            validateAndMove();
        } else if (id == R.id.profile_camera) {
            PermissionConstant.Companion.callPermissionActivity(this,PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION(),this);
        } else if (id == R.id.profile_picture) {
            if (CommonMethods.isFilePresent(localImagePath)) {
                CommonMethods.showImageDetailDialog(context, localImagePath, profile_picture);
            } else {
                // TextUtils.isEmpty is true for null, so a null path becomes "" before replace is
                // called on it.
                if (TextUtils.isEmpty(serverImagePath))
                    serverImagePath = "";
                serverImagePath = serverImagePath.replace("s_", "l_");
                CommonMethods.showImageDetailDialog(context, serverImagePath, profile_picture);
            }
        }
    }

    public void openUploadPic() {
        // Request code 700 matches the onActivityResult branch that reloads the picture after an
        // upload.
        startActivityForResult(new Intent(this, UpdateProfilePic.class), 700);
    }

    @Override
    public void onBackPressed() {
        // Always reports OK to the caller. onUpNavigation routes here too, so the toolbar arrow
        // returns the same result.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    private void validateAndMove() {
        try {
            Intent intent = new Intent(this, PersonalInfoActivity.class);
            if (mMemberDetails!=null){
                intent.putExtra("memberDetail",mMemberDetails);
            }
            // Request code 1001 is handled in onActivityResult, which can store a new image and,
            // when member details are present, finish this screen.
            startActivityForResult(intent, 1001);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (reloadProfileDateReceiver != null) {
            unregisterReceiver(reloadProfileDateReceiver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            // Only OK results reach these branches. Code 9090 reopens the uploader, 700 reloads
            // the picture, and 800 rebuilds the feed.
            if (requestCode == 9090) {
                openUploadPic();
            } else if (requestCode == 700) {
                getProfilePic();
            } else if (requestCode == 1001) {
                // A non-empty SELF_IMG is saved both as the user image and as the temp preference.
                // It is then shown, and the feed is rebuilt so that records pick up the new image.
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("SELF_IMG"))) {
                    String updatedImage = data.getStringExtra("SELF_IMG");
                    ProfileData.saveUserImage(this, updatedImage);
                    CommonMethods.saveStringPreferences(this, "tmpProfileImg", updatedImage);
                    getProfilePic();
                    new RefreshFeeds().execute();
                }
                if (mMemberDetails!=null){
                    setResult(RESULT_OK);
                    finish();
                }
            } else if (requestCode == 800) {
                new RefreshFeeds().execute();
            } else {

                isOnActivityResult = true;
            }

        }

        // Runs for every result, including a cancel, so a name edited elsewhere is shown even
        // without an OK result.
        String getName = ProfileData.getFirstName(this) + " " + ProfileData.getLastName(this);
        profileName.setText(getName);
    }

    /**
     * Runs once, from initData, to fill the adapter's list the first time.
     */
    private class LoadActivityFeedsTask extends AsyncTask<Void, Void, Void> {
        final int index = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

            LoadDataFromDB();
            // Appends without clearing, which relies on loadmoreListView being empty when initData
            // starts this task.
            loadmoreListView.addAll(arr_activity_feeds);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            swipeRefreshLayout.setRefreshing(false);
            // The adapter is notified only when records were loaded. An empty result leaves the
            // list untouched.
            if (arr_activity_feeds != null && arr_activity_feeds.size() > 0) {
                actFA.notifyDataSetChanged();
            }
            super.onPostExecute(aVoid);

        }
    }

    /**
     * friendId is set to the current user's own id, so the friend profile request returns this
     * user's stats. The response arrives in onSuccess.
     */
    public void fetchProfileData() {
        Map<String, Object> requestMap = NetworkManager.getInstance().getRequestQueryMap();
        requestMap.put("friendId", ProfileData.getUserId(context));
        NetworkManager.getInstance().request(getApplicationContext(), requestMap, REQUEST.FETCH_FRIEND_PROFILE_DATA, this);
    }


    @Override
    public void onSuccess(REQUEST request, Response response) {
        try {
            // The body is cast to FriendProfileResponse. setValues then redraws the header even
            // when the code is not 200, in which case it shows the previously cached values.
            handleProfileResponse((FriendProfileResponse) response.body());
            setValues();

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    @Override
    public void onFailure(REQUEST request, Response response) {

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onTitleClick() {
    }

    @Override
    public void onImageClick() {
    }

    public class ReloadProfileDateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered only for this action, which is compared
            // case-insensitively.
            if (intent.getAction().equalsIgnoreCase("reload_profile_feed")) {
                new RefreshFeeds().execute();
            }
        }
    }

    /**
     * Unlike the first load, this clears and refills the same list instance the adapter holds and
     * always notifies it. An empty reload therefore clears the displayed feed.
     */
    private class RefreshFeeds extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            LoadDataFromDB();
            if (loadmoreListView != null) {
                loadmoreListView.clear();
                loadmoreListView.addAll(arr_activity_feeds);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            swipeRefreshLayout.setRefreshing(false);
            actFA.notifyDataSetChanged();
            super.onPostExecute(aVoid);
        }
    }

}
