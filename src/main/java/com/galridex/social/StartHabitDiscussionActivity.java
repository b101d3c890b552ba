/*
 * Lets the user write a habit discussion post or edit an existing one, then returns the result to
 * the caller. onCreate wires the views, the listeners and the extras. When "MODEL" is present,
 * feedsModelParent drives edit mode, and most of the branches below test it. A tap on tvPost goes
 * through onClick and then savePostFeed. savePostFeed writes a local generated-feed row, sends the
 * text to the server through postFeed, patches the cached discussion list when editing, and
 * finishes with RESULT_OK and a "MODEL" extra. The server callbacks run after the activity has
 * finished, so they use only the application context and the local database.
 */
package com.galridex.social;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.models.ProfileData;
import com.galridex.models.user_post.LogGeneratedFeedResponse;
import com.galridex.social.models.FeedsModel;
import com.galridex.social.models.HabitDiscussionFeedResponse;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

public class StartHabitDiscussionActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    public Context context;
    public TextView tvPost;
    /**
     * Used both as the "forcedPrivacy" request parameter and as the privacy of the model returned
     * to the caller.
     */
    public final String privacy = "public";
    public EditText etData;
    public Spinner spinner;

    public final String TAG = getClass().getSimpleName();
    /**
     * Read from the "habit" extra; the create paths use its API id and rel id.
     */
    public Habits.Data.Habit mHabit;
    /**
     * Non-null only when editing; a non-empty activityId on it selects the edit request and the
     * cache update.
     */
    public FeedsModel feedsModelParent;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_habit_discussion);
        setToolbar(NAVTYPE.BACK, getString(R.string.label_start_discussion));
        setNavigationListener(this);
        context = this;
        // Views must be bound first because initListeners and initData both dereference them.
        initViews();
        initListeners();
        initData();

        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(
                StartHabitDiscussionActivity.this, 0, ClevertapFirebaseAnalyticsUtils.
                        getPageVisitedDto("HabitDetail_StartHabitDiscussion", "", "Habit"));
    }

    private void initViews() {
        tvPost = (TextView) findViewById(R.id.tvPost);
        etData = (EditText) findViewById(R.id.etData);
        spinner = (Spinner) findViewById(R.id.spinner);
    }

    private void initListeners() {
        tvPost.setOnClickListener(this);

        etData.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only switches the button colour (grey when empty, green otherwise); onClick
                // still checks the text itself.
                if (s != null && s.length() > 0) setButtonActive();
                else setButtonInactive();
            }
        });
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mHabit = bundle.getParcelable("habit");
            // Any exception while reading or applying the model is swallowed, and the spinner is
            // still filled below.
            try {
                feedsModelParent = bundle.getParcelable("MODEL");
                String value = "";
                if (feedsModelParent != null) {
                    // Prefers the feed activity text and falls back to the donation text; if
                    // either is non-empty the editor is prefilled and the title and button switch
                    // to change/save wording.
                    if (!TextUtils.isEmpty(feedsModelParent.getFeedActivity())) {
                        value = feedsModelParent.getFeedActivity();
                    } else {
                        value = feedsModelParent.getDonationText();
                    }

                    if (!TextUtils.isEmpty(value)) {
                        etData.setText(value);
                        setToolbar(NAVTYPE.BACK, getString(R.string.lbl_change));
                        tvPost.setText(getString(R.string.save));
                    }
                }

            } catch (Exception e) {
            }
        }

        // Position 0 is a placeholder; onClick refuses to post unless a position above 0 is
        // selected.
        String[] data = {"Select Category", "Share your achievement", "Motivate fellow players", "Health tips", "Health concerns"};

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, data);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvPost:
                if (CommonMethods.isNetworkAvailable(this)) {
                    String data = etData.getText().toString();
                    // With a real category but empty text, nothing happens and no message is
                    // shown.
                    if (spinner.getSelectedItemPosition() > 0) {
                        if (!TextUtils.isEmpty(data))
                            savePostFeed();
                    } else {
                        Toast.makeText(this, "Please select your category", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
                }
                break;
        }

    }

    private void setButtonInactive() {
        tvPost.setBackgroundResource(R.color.warm_grey);
    }

    private void setButtonActive() {
        tvPost.setBackgroundResource(R.color.parrot);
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

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }


    /**
     * Sends either an edit or a create request, depending on whether the parent model has a server
     * activityId; insertedId links the create response back to the local row.
     */
    private void postFeed(String videoFeed, String imageFeed, String inputText, String tagFeed, final String insertedId) {

        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        try {
            // Text is URL-encoded as UTF-8, for example "hi there" becomes "hi+there"; if encoding
            // throws, the raw text is sent.
            inputText = URLEncoder.encode(inputText, "UTF-8");
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        if (feedsModelParent != null && !TextUtils.isEmpty(feedsModelParent.getActivityId())) {
            DatabaseHandler databaseHandler = DatabaseHandler.getInstance(getApplicationContext());

            // When the parent has no feedId, it is taken from the one stored locally for the same
            // activityId.
            if (TextUtils.isEmpty(feedsModelParent.getFeedId())) {
                feedsModelParent.setFeedId(databaseHandler.getGeneratedTableFeedIdByActivityId(feedsModelParent.getActivityId()));
            }
            params.put("feedId", feedsModelParent.getFeedId());
            params.put("description", inputText);

            // On code 200 with data, the local row is marked "old" and RELOAD_POSTS is broadcast
            // so feed screens refresh; other codes and failures are only logged.
            NetworkManager.getInstance().request(getApplicationContext(), params, REQUEST.EDIT_HABIT_DISCUSSION, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {

                    final LogGeneratedFeedResponse logGeneratedFeedResponse = (LogGeneratedFeedResponse) response.body();
                    if (logGeneratedFeedResponse.getCode() == 200) {
                        if (logGeneratedFeedResponse.getData() != null) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("status", "old");

                            DatabaseHandler databaseHandler = DatabaseHandler.getInstance(getApplicationContext());
                            databaseHandler.insertGeneratedFeed(contentValues, feedsModelParent);

                            //update newsfeed and notify newsfeed
                            Intent iReload = new Intent("RELOAD_POSTS");
                            sendBroadcast(iReload);

                        }

                    }
                    CommonMethods.printLog("e", "NetworkManager", response.body() + "");
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    CommonMethods.printLog("e", "NetworkManager", "onFailure");
                }
            });

        } else {
            // Create path: a habit discussion post, with the subtype supplied by the caller and
            // the habit ids sent as additionalValue and genericData, each defaulting to "0".
            params.put("description", inputText);
            params.put("type", "post");
            params.put("subType", tagFeed);
            params.put("image", imageFeed);
            params.put("screenNumber", 0);
            params.put("subScreenNumber", 0);
            params.put("actionUrlAndroid", "");
            params.put("jsonData", "");
            params.put("actionUrlIos", "");
            // Date in the device's default time zone, formatted as yyyy-MM-dd, e.g. 2024-03-05.
            params.put("logDate", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new java.util.Date(System.currentTimeMillis())));
            params.put("navigationType", 0);
            params.put("forcedPrivacy", privacy);
            params.put("additionalValue", TextUtils.isEmpty(mHabit.getHabitIdApi()) ? "0" : mHabit.getHabitIdApi());//additionalId in case of habit discussion
            params.put("genericData", !TextUtils.isEmpty(mHabit.getRelId()) ? mHabit.getRelId() : "0");


            // On success the "new" row written by savePostFeed (found by insertedId) gets the
            // server activityId and feedId and is marked "old".
            NetworkManager.getInstance().request(getApplicationContext(), params, REQUEST.LOG_GENERATED_FEED, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {

                    final LogGeneratedFeedResponse logGeneratedFeedResponse = (LogGeneratedFeedResponse) response.body();
                    if (logGeneratedFeedResponse.getCode() == 200) {
                        if (logGeneratedFeedResponse.getData() != null) {
                            DatabaseHandler databaseHandler = DatabaseHandler.getInstance(getApplicationContext());

                            ContentValues contentValues = new ContentValues();
                            contentValues.put("activityId", logGeneratedFeedResponse.getData().getActivityId());
                            contentValues.put("status", "old");
                            contentValues.put("feedId", logGeneratedFeedResponse.getData().getFeedId());

                            databaseHandler.updateGeneratedFeed(contentValues, insertedId);
                            //update newsfeed and notify newsfeed
                            Intent iReload = new Intent("RELOAD_POSTS");
                            sendBroadcast(iReload);
                        }
                    }
                    CommonMethods.printLog("e", "NetworkManager", response.body() + "");
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    CommonMethods.printLog("e", "NetworkManager", "onFailure");
                }
            });
        }


    }

    /**
     * Writes the local row before the network call, so the post exists locally even if the request
     * fails. The activity then finishes at once without waiting for the server.
     */
    private void savePostFeed() {

        String mText = etData.getText().toString();
        DatabaseHandler db = DatabaseHandler.getInstance(getApplicationContext());

        ContentValues contentValues = new ContentValues();
        contentValues.put("displayText", mText);
        contentValues.put("isDeleted", "N");
        // "new" marks the row as pending until a successful server callback rewrites it to "old".
        contentValues.put("status", "new");
        // When there is no parent this value is "0" here and is then replaced at the later "FAI"
        // put, because ContentValues keeps the last value for a key.
        contentValues.put("FAI", feedsModelParent != null && !TextUtils.isEmpty(feedsModelParent.getAdditionalId()) ? feedsModelParent.getAdditionalId() : "0");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String myDate = sdf.format(new java.util.Date(System.currentTimeMillis()));
        String createdTime = myDate;

        // A new post gets a full row of defaults; an edit passes only the text, flags and FAI
        // together with the parent model to insertGeneratedFeed.
        if (feedsModelParent == null) {
            contentValues.put("activityId", "");
            contentValues.put("likesCount", "0");
            contentValues.put("commentsCount", "0");
            contentValues.put("type", "post");
            contentValues.put("createdTime", createdTime);
            contentValues.put("logDate", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new java.util.Date(System.currentTimeMillis())));
            contentValues.put("userId", ProfileData.getUserId(context));
            contentValues.put("privacy", "public");
            contentValues.put("likeByMe", "N");
            contentValues.put("commentByMe", "false");
            contentValues.put("source", "galridex");
            contentValues.put("FSN", "0");
            contentValues.put("FSSN", "0");
            contentValues.put("FUA", "");
            contentValues.put("FAI", TextUtils.isEmpty(mHabit.getHabitIdApi()) ? "0" : mHabit.getHabitIdApi());
            contentValues.put("feedId", "0");
            contentValues.put("navigationType", "0");
            contentValues.put("habit_id_api", TextUtils.isEmpty(mHabit.getHabitIdApi()) ? "0" : mHabit.getHabitIdApi());
            contentValues.put("habit_rel_id", TextUtils.isEmpty(mHabit.getRelId()) ? "0" : mHabit.getRelId());
            contentValues.put("genericData", TextUtils.isEmpty(mHabit.getRelId()) ? "0" : mHabit.getRelId());
            contentValues.put("subType", "habitdiscussion");
        }


        // The returned local id is used by postFeed's create callback and as the L_activityId of
        // the returned model.
        String insertedId = db.insertGeneratedFeed(contentValues, feedsModelParent);

        if (!TextUtils.isEmpty(mText))
            postFeed("", "", mText, "habitdiscussion", insertedId);

        // imageFullPath is always empty here, so the feed image is set to an empty string.
        String imageFullPath = "";
        FeedsModel feedsModel = new FeedsModel();
        String firstName = ProfileData.getFirstName(this);
        feedsModel.setFriendName(TextUtils.isEmpty(firstName) ? "" : firstName);

        feedsModel.setFeedImage(TextUtils.isEmpty(imageFullPath) ? "" : imageFullPath.replace("s_", "l_").replace("m_", "l_"));

        String url = ProfileData.getUserImage(this);
        // A local temporary profile image file wins if it exists; otherwise every "s_" in the
        // stored URL becomes "l_", e.g. "img/s_ab.jpg" gives "img/l_ab.jpg".
        String tmpProfileImageUrl = (String) CommonMethods.getPreferences(this, "tmpProfileImg", 2);
        if (CommonMethods.isFilePresent(tmpProfileImageUrl)) {
            url = tmpProfileImageUrl;
        } else {
            url = url.replace("s_", "l_");
        }
        feedsModel.setUserImage(url);

        feedsModel.setFeedComment("");
        feedsModel.setFeedLike("");
        // createdTime was just assigned above, so this only acts as a fallback.
        if (TextUtils.isEmpty(createdTime)) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            myDate = sdf.format(new java.util.Date(System.currentTimeMillis()));
            createdTime = myDate;
        }
        feedsModel.setFeedDate(createdTime);
        // Server ids are "0" placeholders; the local id and table name let the caller tie the
        // model to its local row.
        feedsModel.setFeedId("0");
        feedsModel.setActivityId("0");
        feedsModel.setL_activityId(insertedId);
        feedsModel.setFriendId(ProfileData.getUserId(context));
        feedsModel.setMealType("post");
        feedsModel.setScreenNumber("0");
        feedsModel.setSubScreenNumber("0");
        feedsModel.setAdditionalId("0");
        feedsModel.setUrlAndroid("");
        feedsModel.setLikedByMe("N");
        feedsModel.setCommentByMe("false");
        feedsModel.setActivityType("generatedfeed");
        feedsModel.setFeedActivity(mText);
        feedsModel.setNavigationType("0");
        feedsModel.setPrivacy(privacy);
        feedsModel.setSource("galridex");
        feedsModel.setProfileType("1");
        feedsModel.setServerCreatedTime(createdTime);
        feedsModel.setSubType("habitdiscussion");
        feedsModel.setTableName("table_log_generated_feed");

        //success
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        // Edit path: the parent model gets the new text, and the cached FETCH_HABIT_DISCUSSION
        // response is patched so the list shows the edit before the next fetch.
        if (feedsModelParent != null && !TextUtils.isEmpty(feedsModelParent.getActivityId())) {
            feedsModelParent.setFeedActivity(mText);
            feedsModelParent.setDonationText(mText);
            // The cache key is the parent's genericData, or failing that the habit's rel id; with
            // neither, the cache is left alone.
            String keyReq = feedsModelParent.getGenericData();
            if (TextUtils.isEmpty(keyReq)) {
                if (mHabit != null && !TextUtils.isEmpty(mHabit.getRelId())) {
                    keyReq = mHabit.getRelId();
                }

            }
            if (!TextUtils.isEmpty(keyReq)) {
                final String response = CacheUtil.retrieve(REQUEST.FETCH_HABIT_DISCUSSION, keyReq);
                if (!TextUtils.isEmpty(response)) {
                    if (!TextUtils.isEmpty(feedsModelParent.getActivityId())) {
                        HabitDiscussionFeedResponse habitDiscussionFeedResponse = CacheUtil.getGson().fromJson(response, HabitDiscussionFeedResponse.class);
                        if (habitDiscussionFeedResponse != null) {
                            if (habitDiscussionFeedResponse.getData() != null) {
                                if (habitDiscussionFeedResponse.getData().getPosts() != null) {
                                    HabitDiscussionFeedResponse.Data data = habitDiscussionFeedResponse.getData();
                                    ArrayList<HabitDiscussionFeedResponse.Post> posts = data.getPosts();
                                    for (int i = 0; i < posts.size(); i++) {
                                        // Post ids are compared as strings, ignoring case, against
                                        // the parent activityId; only the first match is renamed.
                                        if (("" + posts.get(i).getId()).equalsIgnoreCase(feedsModelParent.getActivityId())) {
                                            posts.get(i).setName(mText);
                                            break;
                                        }
                                    }
                                    data.setPosts(posts);
                                    habitDiscussionFeedResponse.setData(data);
                                    // Writes the patched response back under the same key as
                                    // DYNAMIC cache data.
                                    CacheAPI cacheAPI = new CacheAPI(REQUEST.FETCH_HABIT_DISCUSSION, keyReq,
                                            CacheUtil.TYPE.DYNAMIC, habitDiscussionFeedResponse);
                                    CacheUtil.cache(cacheAPI);
                                }

                            }
                        }
                    }

                }

            }

            bundle.putParcelable("MODEL", feedsModelParent);
        } else {

            // genericData is copied from the parent only if the new model has none, the habit has
            // no rel id, and a parent with genericData exists.
            if(TextUtils.isEmpty(feedsModel.getGenericData())) {
                if (TextUtils.isEmpty(mHabit != null ? mHabit.getRelId() : "")) {
                    if (feedsModelParent != null && !TextUtils.isEmpty(feedsModelParent.getGenericData())) {
                        feedsModel.setGenericData(feedsModelParent.getGenericData());
                    }
                }
            }

            bundle.putParcelable("MODEL", feedsModel);
        }

        intent.putExtras(bundle);
        // The caller receives RESULT_OK with the edited parent or the new model under "MODEL".
        setResult(RESULT_OK, intent);
        finish();

    }
}
