/*
 * Shows a popup for an upcoming video, or a share sheet, from a VideoDataModel passed as JSON in
 * the launching intent. onCreate decodes the model and may go straight into outside or in-app
 * sharing when the model's share type asks for it; otherwise it inflates the layout and wires the
 * join, share, arena and close buttons. Outside sharing either relaunches this activity as a share
 * popup or hands a text or image intent to the system chooser. In-app sharing inserts a feed row
 * into the local database, uploads a local image first when needed, then posts the feed and marks
 * the row "old" on success. savePostFeed and onCreate fill fsn, fssn, fua, fai, navigationType,
 * privacy and subType, and postFeed reads them, so postFeed is only reached through savePostFeed.
 */
package com.galridex.goqiiplay.activities;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.bluetoothplugin.BLEUtil;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.dashboard.BaseActivityNew;
import com.galridex.goqiiplay.helpers.VideosHelper;
import com.galridex.goqiiplay.models.VideoDataModel;
import com.galridex.models.ProfileData;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.healthstore.GenericFoodStoreDeserializer;
import com.galridex.models.user_post.LogGeneratedFeedParameter;
import com.galridex.models.user_post.LogGeneratedFeedResponse;
import com.galridex.utils.CardCommon;
import com.galridex.utils.UnitDateTime;
import com.galridex.widgets.GalriDexTextView;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import retrofit2.Response;

/**
 * Each instance handles one model for one popup or share action and then finishes itself.
 */
public class DynamicPopupActivity extends BaseActivityNew {

    /**
     * Used as the log tag when the decoded bitmap is null in uploadImageMethod.
     */
    public static final String TAG = DynamicPopupActivity.class.getName();
    public ImageView btnClosePopup;
    public TextView videoDescription, attendingCount, scheduleDate, share, subscribe,
            videoTitle, streamerName, tvShareHeader, tvShareArena;
    public ImageView mVideoPreview;
    public ConstraintLayout upcomingVideoContainer;
    public VideoDataModel mVideoDataModel;
    /**
     * When true, the header is shown, the upcoming-video card is hidden, the Others and arena
     * buttons are shown and the join button is hidden.
     */
    public boolean isSharePopUp = false;
    /**
     * Sent as the "type" query parameter by postFeed; the local row's type column gets subType
     * instead (see savePostFeed).
     */
    public final String type = "general";
    /**
     * subType starts as "play" from the constructor and is reassigned in onCreate. fsn, fssn, fua
     * and navigationType keep their constructor values unless the model has an onTap block when
     * savePostFeed runs.
     */
    public String subType, jsonData = "", fsn, fssn, fua, navigationType;
    /**
     * privacy is replaced from a stored preference in onCreate. fai stays empty until savePostFeed
     * serializes the model's FAI.
     */
    public String privacy = "city", fai = "";
    public GalriDexTextView viewSpaceLeft, viewSpaceRight;//show space left and right of actions buttons
    /**
     * When true, shareOutside opens a new share-popup instance of this activity instead of sharing
     * directly.
     */
    public boolean isFromDynamicPopupShare = false;
    /**
     * Picks the analytics label and the subType. onCreate sets it to "video" when the extra is
     * absent.
     */
    public String sharingFrom = "play";
    /**
     * addWatermark and badgeName are read from the intent only when sharingFrom is "badges".
     */
    public boolean addWatermark = false;
    public String badgeName = "";
    /**
     * Assigned at the start of onCreate. Analytics calls and the chooser launch use it, so they
     * only work after that assignment.
     */
    public Context context;

    /**
     * With no onTap in the model, savePostFeed leaves fsn, fssn and fua empty and navigationType
     * at "0".
     */
    public DynamicPopupActivity() {
        fsn = "";
        fssn = "";
        fua = "";
        navigationType = "0";
        subType = "play";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = DynamicPopupActivity.this;
        // A null or empty preference value falls back to "city", which then goes into both the
        // local row and the forcedPrivacy parameter.
        privacy = (String) CommonMethods.getPreferences(this, "privacy_daily_target_completion", 2);
        if (TextUtils.isEmpty(privacy)) {
            privacy = "city";
        }
        // The extras must hold key_video_obj. Any field typed as AbstractFoodStoreCardModel is
        // decoded through GenericFoodStoreDeserializer, because Gson cannot build that abstract
        // type by itself.
        mVideoDataModel = new GsonBuilder().setLenient().registerTypeAdapter(AbstractFoodStoreCardModel.class, new GenericFoodStoreDeserializer()).create().fromJson(getIntent().getExtras().getString("key_video_obj"), VideoDataModel.class);
        // Missing boolean extras read as false, so a plain launch shows the upcoming-video popup.
        isSharePopUp = getIntent().getExtras().getBoolean("key_is_share_popup");
        isFromDynamicPopupShare = getIntent().getExtras().getBoolean("key_is_arena_and_share_popup");
        sharingFrom = getIntent().getExtras().getString("sharingFrom", "video");
        // The "other" and "arena" share types act at once and finish without calling
        // setContentView, so every view field stays null. For this reason shareOutside checks
        // share for null before reading its text.
        if ("other".equalsIgnoreCase(mVideoDataModel.getShareType())) {
            shareOutside();
            finish();
            return;
        } else if ("arena".equalsIgnoreCase(mVideoDataModel.getShareType())) {
            shareArena();
            finish();
            return;
        } else
            setContentView(R.layout.activity_dynamic_popup);

        inflateViews();
        // subType is decided in order, and each later rule wins. Any sharingFrom other than play
        // or video gives "Challenge" for challenges or insights, and otherwise the raw value. Next
        // comes the shareOnBoth share type, then badges, then a non-empty subType on the model.
        // Example: sharingFrom "challenges" with no model subType gives "Challenge"; with model
        // subType "x" it gives "x".
        if (!"play".equalsIgnoreCase(sharingFrom) && !"video".equalsIgnoreCase(sharingFrom)) {
            tvShareHeader.setText(this.getString(R.string.share_insight_title));
            if ("challenges".equalsIgnoreCase(sharingFrom) || "insights".equalsIgnoreCase(sharingFrom))
                subType = "Challenge";
            else
                subType = sharingFrom;
        }
        if ("shareOnBoth".equalsIgnoreCase(mVideoDataModel.getShareType()))
            subType = "Goqiipro";
        // Badge shares also read the watermark flag and the badge name used by the analytics
        // events and shareViaPicasso.
        if ("badges".equalsIgnoreCase(sharingFrom)) {
            addWatermark = getIntent().getExtras().getBoolean("addWatermark");
            badgeName = getIntent().getExtras().getString("badgeName");
            subType = "achievement";
            tvShareHeader.setText(this.getString(R.string.share_insight_title_badges));
        }
        if (mVideoDataModel != null && !TextUtils.isEmpty(mVideoDataModel.getSubType())) {
            subType = mVideoDataModel.getSubType();
        }
        // The share-popup mode and the upcoming-video mode show different parts of the same
        // layout.
        if (isSharePopUp) {
            tvShareHeader.setVisibility(View.VISIBLE);
            upcomingVideoContainer.setVisibility(View.GONE);
        } else {
            tvShareHeader.setVisibility(View.GONE);
            upcomingVideoContainer.setVisibility(View.VISIBLE);
        }
        if (mVideoDataModel != null) {
            if (!TextUtils.isEmpty(mVideoDataModel.getThumbnail())) {
                // Glide shows the placeholder while the thumbnail loads and also when loading
                // fails.
                Glide.with(this)
                        .load(mVideoDataModel.getThumbnail())
                        .centerCrop()
                        .error(R.drawable.placeholder_video_preview)
                        .placeholder(R.drawable.placeholder_video_preview)
                        .into(mVideoPreview);
            }
            if (!TextUtils.isEmpty(mVideoDataModel.getTitle()))
                videoTitle.setText(mVideoDataModel.getTitle());
            if (!TextUtils.isEmpty(mVideoDataModel.getDescription()))
                videoDescription.setText(mVideoDataModel.getDescription());

            if (!TextUtils.isEmpty(mVideoDataModel.getStreamerName()))
                streamerName.setText(mVideoDataModel.getStreamerName());

            // The follower count is shown with the word Subscribers appended, and only when the
            // streamer object and its count are both present.
            if (mVideoDataModel.getStreamer() != null && !TextUtils.isEmpty(mVideoDataModel.getStreamer().getFollowers())) {
                attendingCount.setText(mVideoDataModel.getStreamer().getFollowers() + " Subscribers");
            }

            if (!TextUtils.isEmpty(mVideoDataModel.getScheduledUTCTime())) {
                // Each "at" substring is removed from the formatted upcoming date-time string
                // before it is shown.
                scheduleDate.setText(UnitDateTime.getDisplayDateTimeVideoUpcoming(this, mVideoDataModel.getScheduledUTCTime()).replace("at", ""));
            }
        }

        // The join button is hidden for a streamer the user already joined; otherwise its text is
        // set to the join label.
        if (mVideoDataModel.isSubsCribed())
            subscribe.setVisibility(View.GONE);
        else
            subscribe.setText("Join Class");
        btnClosePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close events are labelled Insight for challenges, Video Player for video,
                // AchievementShare plus the badge name for badges, and the raw sharingFrom value
                // for anything else.
                if (sharingFrom.equalsIgnoreCase("challenges"))
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Insight", "Close"));
                else if (sharingFrom.equalsIgnoreCase("video"))
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Video Player", "Close"));
                else if (sharingFrom.equalsIgnoreCase("badges"))
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("AchievementShare", "Close", badgeName));
                else
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(sharingFrom, "Close"));
                finish();
                // Passing zero for both animations removes the exit transition, so the popup
                // disappears at once.
                overridePendingTransition(0, 0);
            }
        });

        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens offline except the toast. The spacing is still recalculated
                // afterwards.
                if (mVideoDataModel != null && CommonMethods.isNetworkAvailable(DynamicPopupActivity.this)) {
                    if (mVideoDataModel.isSubsCribed()) {
                        if (CommonMethods.isNetworkAvailable(DynamicPopupActivity.this)) {
                            // For an already joined streamer, this builds an FAI from the profile
                            // id and navigates through AppNavigation, then broadcasts
                            // action_update_subscription with isSubscribed false.
                            FAI fai = new FAI("0", "", "13", String.valueOf(mVideoDataModel.getProfileId()), "");
                            AppNavigation.getAppNavigationScreen(DynamicPopupActivity.this,
                                    true,
                                    0,
                                    139,
                                    0,
                                    "", new Gson().toJson(fai), false, new Gson().toJson(fai));
                        }
                        Intent intent = new Intent("action_update_subscription");
                        intent.putExtra("videoStreamId", String.valueOf(mVideoDataModel.getProfileId()));
                        intent.putExtra("isSubscribed", false);
                        sendBroadcast(intent);
                    } else {
                        // Joining calls the helper, flips the local flag, hides the button and
                        // broadcasts the streamer id with isSubscribed true, so screens listening
                        // for action_update_subscription can update.
                        VideosHelper.subscribeToStreamer(DynamicPopupActivity.this, mVideoDataModel.getProfileId());
                        mVideoDataModel.setSubsCribed(true);
                        Toast.makeText(DynamicPopupActivity.this, "Thank you for joining Coach " + mVideoDataModel.getStreamerName() + "'s Class", Toast.LENGTH_LONG).show();
                        subscribe.setVisibility(View.GONE);
                        Intent intent = new Intent("action_update_subscription");
                        intent.putExtra("videoStreamId", String.valueOf(mVideoDataModel.getProfileId()));
                        intent.putExtra("isSubscribed", true);
                        sendBroadcast(intent);
                    }
                    // The button text becomes the analytics action. It keeps its join label even
                    // after the button is hidden.
                    if (sharingFrom.equalsIgnoreCase("video"))
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Video Player", subscribe.getText().toString()));
                    else if (sharingFrom.equalsIgnoreCase("challenges"))
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Insight", subscribe.getText().toString()));
                    else
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(sharingFrom, subscribe.getText().toString()));
                } else {
                    CommonMethods.shortToast(DynamicPopupActivity.this, "No Internet Connection");
                }
                // Joining may hide the subscribe button, so the visible-button count is computed
                // again.
                manageActionButtonLeftRightSpaces();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareOutside();
            }
        });

        tvShareArena.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareArena();
            }
        });
        // The arena button is hidden only for insights. The Others and arena visibilities must be
        // final before the spacing call below counts them.
        if (isSharePopUp) {
            if ("insights".equalsIgnoreCase(sharingFrom))
                tvShareArena.setVisibility(View.GONE);
            else
                tvShareArena.setVisibility(View.VISIBLE);
            share.setVisibility(View.VISIBLE);
            share.setText("Others");
            subscribe.setVisibility(View.GONE);
        }
        // Runs last so the count sees every visibility set above.
        manageActionButtonLeftRightSpaces();
    }

    /**
     * Can run before any layout exists (share type "other"), so the share label falls back to
     * "Share" when the view is null.
     */
    public final void shareOutside() {
        if (sharingFrom.equalsIgnoreCase("challenges")) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Insight", share != null ? share.getText().toString().trim() : "Share"));
        } else if (sharingFrom.equalsIgnoreCase("video")) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Video Player", share != null ? share.getText().toString().trim() : "Share"));
        } else if (sharingFrom.equalsIgnoreCase("badges")) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("AchievementShare", "Share", badgeName));
        } else {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(sharingFrom, "Share"));
        }
        if (CommonMethods.isNetworkAvailable(DynamicPopupActivity.this)) {
            // The relaunch carries only the model and the share-popup flag. The new instance
            // therefore reads sharingFrom as "video" and isFromDynamicPopupShare as false.
            if (isFromDynamicPopupShare) {
                Intent intent = new Intent(DynamicPopupActivity.this, DynamicPopupActivity.class);
                intent.putExtra("key_video_obj", new com.google.gson.Gson().toJson(mVideoDataModel));
                intent.putExtra("key_is_share_popup", true);
                startActivity(intent);
            } else if (TextUtils.isEmpty(mVideoDataModel.getThumbnail()) || !mVideoDataModel.getThumbnail().toLowerCase().startsWith("http")) {
                Uri uri = null;
                if (!TextUtils.isEmpty(mVideoDataModel.getThumbnail())) {
                    uri = FileProvider.getUriForFile(DynamicPopupActivity.this, getPackageName() + ".fileprovider", new File(mVideoDataModel.getThumbnail()));
                }
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, mVideoDataModel.getShareOutside());
                if (uri != null) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("image/*");
                    CommonMethods.grantUriReadWrirePermission(context, intent, uri);
                } else
                    intent.setType("text/plain");
                context.startActivity(Intent.createChooser(intent, "Share Via"));
            } else if (sharingFrom.equalsIgnoreCase("badges")) {
                CardCommon.shareViaPicasso(DynamicPopupActivity.this, mVideoDataModel.getThumbnail(), mVideoDataModel.getShareArena(), mVideoDataModel.getShareOutside(), mVideoDataModel.getShareArena(), addWatermark, 0.12f, true, -1);
            } else
                CardCommon.shareViaPicasso(DynamicPopupActivity.this, mVideoDataModel.getThumbnail(), "", mVideoDataModel.getShareOutside());
            // The activity finishes after any online share path. Offline it stays open and shows a
            // toast.
            finish();
        } else {
            CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
        }
    }

    /**
     * Logs an arena-share event, then creates the in-app feed post only when the network is
     * available.
     */
    public final void shareArena() {
        if (sharingFrom.equalsIgnoreCase("challenges")) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Insight", "ShareArena"));
        } else if (sharingFrom.equalsIgnoreCase("badges")) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("AchievementShare", "ShareArena", badgeName));
        } else if (sharingFrom.equalsIgnoreCase("video"))
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Video Player", "ShareArena"));
        else
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(sharingFrom, "ShareArena"));
        if (CommonMethods.isNetworkAvailable(DynamicPopupActivity.this)) {
            savePostFeed();
        } else {
            CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
        }
    }

    /**
     * Must run after setContentView, since every lookup reads the inflated layout. All click
     * listeners and visibility calls in onCreate depend on these fields.
     */
    public final void inflateViews() {
        mVideoPreview = (ImageView) findViewById(R.id.img_video_bg);
        videoTitle = (TextView) findViewById(R.id.txt_connecting);
        videoDescription = (TextView) findViewById(R.id.txt_desc);
        streamerName = (TextView) findViewById(R.id.streamerName);
        attendingCount = (TextView) findViewById(R.id.txt_attending);
        scheduleDate = (TextView) findViewById(R.id.txt_schedule_date);
        share = (TextView) findViewById(R.id.txt_swip);
        subscribe = (TextView) findViewById(R.id.txt_retry);
        btnClosePopup = (ImageView) findViewById(R.id.btnclose_popup);
        tvShareHeader = (TextView) findViewById(R.id.tvShareHeader);
        upcomingVideoContainer = (ConstraintLayout) findViewById(R.id.upcomingVideoContainer);
        tvShareArena = (TextView) findViewById(R.id.tvShareArena);
        viewSpaceLeft = (GalriDexTextView) findViewById(R.id.viewSpaceLeft);
        viewSpaceRight = (GalriDexTextView) findViewById(R.id.viewSpaceRight);
    }

    /**
     * Builds the local feed row first, so a local id exists before any upload or network post.
     */
    public final void savePostFeed() {
        String imageUrl = mVideoDataModel.getThumbnail() != null ? mVideoDataModel.getThumbnail() : "";
        float heightAspectRatio = mVideoDataModel.getHeightAspectRatio();
        int imageWidth = mVideoDataModel.getImageWidth();
        if (mVideoDataModel.getOnTap() != null) {
            // Missing profile and video ids in the tap target are filled from the model, so the
            // serialized FAI always carries both when an FAI is present.
            if (mVideoDataModel.getOnTap().getFAI() != null && TextUtils.isEmpty(mVideoDataModel.getOnTap().getFAI().getProfileId()))
                mVideoDataModel.getOnTap().getFAI().setProfileId("" + mVideoDataModel.getProfileId());
            if (mVideoDataModel.getOnTap().getFAI() != null && TextUtils.isEmpty(mVideoDataModel.getOnTap().getFAI().getVideoId()))
                mVideoDataModel.getOnTap().getFAI().setVideoId("" + mVideoDataModel.getVideoId());

            // Empty screen numbers and user-action values default to "0"; an empty navigation type
            // defaults to "3".
            if (!TextUtils.isEmpty(mVideoDataModel.getOnTap().getFSN()))
                fsn = mVideoDataModel.getOnTap().getFSN();
            else
                fsn = "0";

            if (!TextUtils.isEmpty(mVideoDataModel.getOnTap().getFSSN()))
                fssn = mVideoDataModel.getOnTap().getFSSN();
            else
                fssn = "0";

            if (mVideoDataModel.getOnTap().getFUA() != null && !TextUtils.isEmpty(mVideoDataModel.getOnTap().getFUA()))
                fua = mVideoDataModel.getOnTap().getFUA();
            else
                fua = "0";
            // The FAI is stored as JSON and later sent as additionalValue; without an FAI it stays
            // empty.
            if (mVideoDataModel.getOnTap().getFAI() != null) {
                fai = new com.google.gson.Gson().toJson(mVideoDataModel.getOnTap().getFAI());
            } else
                fai = "";
            if (!TextUtils.isEmpty(mVideoDataModel.getOnTap().getNavigationType()))
                navigationType = mVideoDataModel.getOnTap().getNavigationType();
            else
                navigationType = "3";
        }
        String displayText = "";
        if (!TextUtils.isEmpty(mVideoDataModel.getShareArena())) {
            displayText = mVideoDataModel.getShareArena();
        }
        // The second put for "type" replaces the first, so the row's type column holds subType.
        ContentValues values = new ContentValues();
        values.put("activityId", "");
        values.put("type", type);
        values.put("type", subType);
        // Both timestamps use English-locale patterns from the current device time, so the digits
        // do not depend on the user's locale.
        values.put("createdTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
        values.put("urlImage", imageUrl);
        values.put("logDate", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
        values.put("displayText", displayText);
        values.put("likesCount", "0");
        values.put("commentsCount", "0");
        values.put("status", "new");
        values.put("userId", ProfileData.getUserId(context));
        values.put("privacy", privacy);
        values.put("likeByMe", "N");
        values.put("commentByMe", false);
        values.put("source", "galridex");
        values.put("heightAspectRatio", heightAspectRatio);
        values.put("imageWidth", imageWidth);
        values.put("isDeleted", "N");
        values.put("FSN", fsn);
        values.put("FSSN", fssn);
        values.put("FUA", fua);
        values.put("feedId", "0");
        values.put("navigationType", navigationType);

        // This parameter holds the image URL, width and aspect ratio. It is serialized into
        // jsonData here, and again after an upload replaces the URL.
        LogGeneratedFeedParameter logGeneratedFeedParameter = new LogGeneratedFeedParameter();
        logGeneratedFeedParameter.setImgUrl(imageUrl);
        logGeneratedFeedParameter.setImgWidth(imageWidth + "");
        logGeneratedFeedParameter.setHeightAspectRatio(heightAspectRatio + "");
        jsonData = new com.google.gson.Gson().toJson(logGeneratedFeedParameter);
        values.put("FAI", fai);
        values.put("jsonData", jsonData);
        final DatabaseHandler db = DatabaseHandler.getInstance(getApplicationContext());


        // The returned local id keys every later update of this row: the uploaded URL and the
        // server's activity id.
        String localId = db.insertGeneratedFeed(values, null);
        CommonMethods.timeToast(this, "Thank you for sharing!");
        // A non-empty thumbnail not starting with http is uploaded in the background first; that
        // task posts and finishes. An empty or http thumbnail is posted directly.
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.toLowerCase().startsWith("http")) {
            new UploadProfilePic(imageUrl, displayText, localId, logGeneratedFeedParameter).execute();
        } else {
            postFeed(jsonData, imageUrl, displayText, subType, localId);

            finish();
        }
    }

    /**
     * Sends the feed to the server using the field values that savePostFeed prepared.
     */
    public final void postFeed(String jsonData, String imageUrl, final String displayText, String subType, final String localId) {
        Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
        String displayTextEncode = displayText;
        // The description is URL-encoded as UTF-8, for example "Good job!" becomes "Good+job%21".
        // If encoding throws, the raw text is sent.
        try {
            displayTextEncode = URLEncoder.encode(displayText, "UTF-8");
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        requestQueryMap.put("description", displayTextEncode);
        requestQueryMap.put("type", type);
        requestQueryMap.put("subType", subType);
        requestQueryMap.put("image", imageUrl);
        requestQueryMap.put("screenNumber", fsn);
        requestQueryMap.put("subScreenNumber", fssn);
        // additionalValue carries the FAI JSON built in savePostFeed, or an empty string.
        requestQueryMap.put("additionalValue", fai);
        requestQueryMap.put("actionUrlAndroid", "");
        requestQueryMap.put("jsonData", jsonData);
        requestQueryMap.put("actionUrlIos", "");
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(System.currentTimeMillis()));
        requestQueryMap.put("logDate", date);
        requestQueryMap.put("navigationType", navigationType);
        requestQueryMap.put("forcedPrivacy", privacy);

        // On a 200 code with data, the local row gets the server activity id and status "old", the
        // home feed reloads and RELOAD_POSTS is broadcast. Other codes and failures are only
        // logged, and the row keeps status "new".
        NetworkManager.getInstance().request(getApplicationContext(), requestQueryMap, REQUEST.LOG_GENERATED_FEED, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                LogGeneratedFeedResponse newFeedResponse = (LogGeneratedFeedResponse) response.body();
                if (newFeedResponse.getCode() == 200 && newFeedResponse.getData() != null) {
                    DatabaseHandler db = DatabaseHandler.getInstance(getApplicationContext());
                    ContentValues values = new ContentValues();
                    values.put("activityId", newFeedResponse.getData().getActivityId());
                    values.put("status", "old");
                    db.updateGeneratedFeed(values, localId);
                    BLEUtil.reloadHomeFeed(DynamicPopupActivity.this);
                    sendBroadcast(new Intent("RELOAD_POSTS"));
                }
                CommonMethods.printLog("e", "NetworkManager", "" + response.body());
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                CommonMethods.printLog("e", "NetworkManager", "onFailure");
            }
        });
    }

    /**
     * Uploads a local image off the main thread, then records the returned URL and posts the feed.
     * It reads the outer subType and overwrites the outer jsonData.
     */
    public class UploadProfilePic extends AsyncTask<Void, Void, String> {
        public String localImageUrl, description, localId;
        public LogGeneratedFeedParameter logGeneratedFeedParameter;

        public UploadProfilePic(String localImageUrl, String description, String localId, LogGeneratedFeedParameter logGeneratedFeedParameter) {
            this.localImageUrl = localImageUrl;
            this.description = description;
            this.localId = localId;
            this.logGeneratedFeedParameter = logGeneratedFeedParameter;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... integers) {
            // Returns the text derived from the server response, or the original local path if the
            // request threw.
            return uploadImageMethod(localImageUrl);
        }

        @Override
        public void onPostExecute(String uploadedUrl) {
            super.onPostExecute(uploadedUrl);
            // The value handed over by uploadImageMethod is what gets stored in the row and the
            // JSON and posted, whichever of those two it is.
            logGeneratedFeedParameter.setImgUrl(uploadedUrl);
            jsonData = new com.google.gson.Gson().toJson(logGeneratedFeedParameter);

            DatabaseHandler db = DatabaseHandler.getInstance(getApplicationContext());
            ContentValues values = new ContentValues();
            values.put("jsonData", jsonData);
            values.put("urlImage", uploadedUrl);
            db.updateGeneratedFeed(values, localId);
            postFeed(jsonData, uploadedUrl, description, subType, localId);
            // The activity finishes only after the post request has been started, so the
            // local-image path closes here rather than in savePostFeed.
            finish();
        }
    }

    /**
     * Spacer views are shown only when exactly one action button is visible. Example: a share
     * popup from insights hides the arena and join buttons, leaves only Others, so the count is 1
     * and both spacers appear.
     */
    public final void manageActionButtonLeftRightSpaces() {
        int count = 0;
        //share arena button
        if (tvShareArena.getVisibility() == View.VISIBLE)
            count++;
        //subscribe button
        if (subscribe.getVisibility() == View.VISIBLE)
            count++;
        //share others button
        if (share.getVisibility() == View.VISIBLE)
            count++;
        if (count == 1) {
            viewSpaceLeft.setVisibility(View.VISIBLE);
            viewSpaceRight.setVisibility(View.VISIBLE);
        } else {
            viewSpaceLeft.setVisibility(View.GONE);
            viewSpaceRight.setVisibility(View.GONE);
        }
    }

    /**
     * Decodes the file at the given path, compresses it as JPEG at quality 100 and POSTs it as a
     * multipart part named "file". The response body becomes the returned string.
     */
    public final String uploadImageMethod(String profilePic) {
        final String serverUrl = "https://upload-host.example/upload-file/";
        org.apache.http.client.methods.HttpPost httpPost;
        org.apache.http.entity.mime.MultipartEntity entity;
        org.apache.http.HttpResponse responseEntity;
        org.apache.http.client.HttpClient httpClient;
        try {
            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            options.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;
            Bitmap mBitmap = android.graphics.BitmapFactory.decodeFile(profilePic, options);
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                httpPost = new org.apache.http.client.methods.HttpPost(serverUrl);
                if (mBitmap == null)
                    CommonMethods.printLog("e", TAG, "bitmap is null");
                // A decoded bitmap is required for the upload; with none, the exception is caught
                // and the input path is returned unchanged.
                mBitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG /* FileType */, 100, bos);
                byte[] data = bos.toByteArray();
                httpClient = new DefaultHttpClient();
                // The part name is "File_" followed by the current epoch milliseconds and ".png".
                String fileName = String.format(Locale.ENGLISH, "File_%d.png", new Date().getTime());
                org.apache.http.entity.mime.content.ByteArrayBody bab = new org.apache.http.entity.mime.content.ByteArrayBody(data, fileName);
                entity = new org.apache.http.entity.mime.MultipartEntity(org.apache.http.entity.mime.HttpMultipartMode.BROWSER_COMPATIBLE);
                entity.addPart("file", bab);
                httpPost.setEntity(entity);
                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
                HttpConnectionParams.setSoTimeout(httpParameters, 60000);
                HttpConnectionParams.setTcpNoDelay(httpParameters, true);
                // The request runs synchronously, so this method must only be called off the main
                // thread, as UploadProfilePic does.
                responseEntity = httpClient.execute(httpPost);
                BufferedReader reader = new BufferedReader(new InputStreamReader(responseEntity.getEntity().getContent(), StandardCharsets.UTF_8));
                String sResponse;
                StringBuilder s = new StringBuilder();

                // The response lines are joined with no separator between them.
                while ((sResponse = reader.readLine()) != null) {
                    s = s.append(sResponse);
                }
                System.out.println("Response: " + s);
                profilePic = s.toString();
                // Every "s_" in the response text is replaced by "l_" before the value is
                // returned.
                profilePic = profilePic.replace("s_", "l_");
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        // Holds the response-derived string on success, or the untouched input path if an
        // exception was caught before the reassignment.
        return profilePic;
    }
}
