/*
 * Full-screen story viewer that shows one profile's stories, images or videos, in turn, timed by a
 * segmented StoryStatusView. The overrides below receive that view's callbacks (onNext, onPrev,
 * onComplete, taps and holds) and the swipe detector's callbacks. They move the shared index
 * counter through statusResources and profileFai's story list, which must stay index-aligned. The
 * profile list arrives as JSON in the "additionId" extra, and moving to another profile relaunches
 * this same activity with a new "profilecounter" before finishing the current one. pauseView stops
 * playback, and resumeStories restarts it only when no dialog, keyboard, popup or media load
 * blocks it. Likes, comments, reports and deletes go through NetworkManager, and many actions also
 * send an analytics event.
 */
package com.galridex.activities;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.constants.FilesPreSignedUrl;
import com.galridex.customview.ActivitySwipeDetector;
import com.galridex.customview.EditMessage;
import com.galridex.customview.StoryStatusView;
import com.galridex.customview.glideProgressBar.LoggingListener;
import com.galridex.customview.glideProgressBar.ProgressTarget;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.fragments.StoriesSeenBottomDialogFragment;
import com.galridex.goqiiplay.helpers.KeyboardHeightObserver;
import com.galridex.goqiiplay.helpers.KeyboardHeightProvider;
import com.galridex.models.ArenaStories;
import com.galridex.models.BaseResponse;
import com.galridex.models.BaseResponseChatById;
import com.galridex.models.BaseResponseChatByIdData;
import com.galridex.models.ProfileData;
import com.galridex.models.genericcomponents.StoriesBuilderModel;
import com.galridex.models.healthstore.FAI;
import com.galridex.social.FriendProfileActivity;
import com.galridex.social.SocialDatabaseHandler;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.userprofile.ProfileActivity;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitDateTime;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

/**
 * Serves as the toolbar, status-view, click, touch and swipe-detector callback target in one
 * object, so every gesture and segment change ends up in one of the overrides below. All of them
 * work on the same state: counter, profileCounter and the two index-aligned story lists.
 */
public class StoriesDetailActivityV2 extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, StoryStatusView.UserInteractionListener,
        View.OnClickListener, View.OnTouchListener, ActivitySwipeDetector.Touchable {
    private final boolean isImmersive = false;
    private final boolean isCaching = true;
    private final String TAG = this.getClass().getSimpleName();
    ImageView img_delete, imvSmiley;
    ImageView streamerImg, img_report, ivSend, privacyImageView;
    TextView streamer_name, txtduration, txtlikeCount;
    StoryStatusView storyStatusView;
    ImageView imageViewView;
    VideoView videoView;
    /**
     * Length of an image segment in milliseconds, read from the "statusStoriesDuration" extra with
     * a 5000 ms default. onComplete and onAutocomplete divide it by 1000 to get the whole seconds
     * an image must be on screen before a completion event is sent.
     */
    private long statusDuration;
    /**
     * Media URLs of the current profile's stories, in the same order as profileFai.getStories().
     * deleteFromDetail removes from both lists at the same index, so a given counter always names
     * one story in each. An entry counts as a video whenever its URL contains ".mp4".
     */
    private final ArrayList statusResources = new ArrayList();
    /**
     * Index of the story on screen within statusResources. onNext only increments it while a later
     * story exists, onPrev only decrements it above 0, and onDestroy sets it back to 0.
     */
    private int counter = 0;
    /**
     * Index of the current profile in storiesBuilderModel. Every hop to a neighbouring profile
     * passes the changed value on as the "profilecounter" extra of a fresh instance of this
     * activity.
     */
    private int profileCounter = 0;
    /**
     * Index the user picked in the report dialog. It selects the matching reason text from the
     * report_array resource.
     */
    private int selectedPosition;
    /**
     * Player handed over by the VideoView's onPrepared callback and set to null on completion.
     * Every use checks it for null and wraps the call in try/catch.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Raw list of StoriesBuilderModel entries parsed from the "additionId" extra, one per profile.
     * It is cast back to StoriesBuilderModel at each use.
     */
    private List storiesBuilderModel;
    /**
     * Debounce flag for left and right taps. It is set on a tap and cleared 1500 ms later, so a
     * second tap inside that window is ignored.
     */
    private boolean isRightPress;
    private KeyboardHeightProvider mKeyboardHeightProvider;
    private KeyboardHeightObserver mKeyboardHeightObserverListener;
    /**
     * True while the keyboard height observer reports a non-zero margin. It blocks resumeStories,
     * image-tap skipping, revers and forward, so typing a reply never moves or restarts the story.
     */
    private boolean isKeyboardOpen = false;
    private LinearLayout editorLayout, actions, viewLayout;
    private EditMessage editEmojicon;
    /**
     * Navigation bar height in pixels, taken from the platform "navigation_bar_height" dimen when
     * the keyboard provider reports a negative height. It is added to every later positive height.
     */
    private int res = 0;
    /**
     * Starts true, so resumeStories does nothing until the first media has arrived. It is set true
     * again whenever a load starts, and cleared only when the progress target is delivered or a
     * video first reports its size.
     */
    private boolean isConnecting = true;
    /**
     * Constant false; assigning it to isConnecting is how a load is marked as finished.
     */
    private final boolean isDelivered = false;
    /**
     * Glide target that forwards download progress to the progress bar and label. onNext, onPrev
     * and deleteFromDetail point it at the new URL with setModel before loading.
     */
    private ProgressTarget target;
    private MediaController mediaController;
    private ProgressBar imageProgressBar;
    private TextView textView;
    /**
     * Static, set from the "isText" extra. When false, the progress label is hidden instead of
     * showing connecting, downloading or decoding text.
     */
    private static boolean isTextEnabled = true;
    /**
     * Static count of the current profile's stories whose status is "read". Because it is shared
     * across instances of this activity, every path that switches profile, and onDestroy, sets it
     * back to 0 before the next showStories counts again.
     */
    private static int readCount;
    private PleaseWaitDialog pleaseWaitDialog;
    /**
     * Set when a story is removed locally and cleared by the next onNext. Nothing in this class
     * reads it.
     */
    private boolean isDelete = false;
    /**
     * True while the delete or report dialog is showing; resumeStories refuses to restart playback
     * while it is set.
     */
    private boolean isPopUpOpen = false;
    /**
     * The profile at profileCounter. It supplies the name, avatar, user id, story type and friend
     * flag for the header and all requests.
     */
    private StoriesBuilderModel profileData;
    /**
     * Long-press tracking: actionDown records the start time once, and actionUp compares it with
     * 500 ms.
     */
    private boolean longClickActive = false;
    private long startClickTime;
    private RelativeLayout videoLayout;
    private FrameLayout placeholder;
    /**
     * True when another instance launched this one while moving between profiles. In that case
     * onCreate skips the screen-visit analytics event.
     */
    private boolean shouldSent = false;
    /**
     * Id of the story last removed by deleteFromDetail. deleteStories sends it as storiesId and
     * sendRepostData sends it as feedId, so it must be set before either call.
     */
    private String deletedstory = "";
    /**
     * Static time in milliseconds when the current media became visible. Analytics durations are
     * measured from it.
     */
    private static long mStoryStartTime;
    /**
     * Seen count of the current story, or -1 until a story with a read count has been shown. It is
     * passed to analytics.
     */
    private long mSeenCount = -1;
    private int duration = 0;
    /**
     * Analytics source label, chosen in initData from the global stories type.
     */
    private String itemSource = "";
    /**
     * Screen that opened the viewer. The value "profile" makes an avatar tap close the viewer
     * instead of opening a new profile screen.
     */
    private String navigationFrom = "";
    private boolean isSelected = false;
    /**
     * Story container of the current profile, read from profileData.getOnTap().getFAI(). It is
     * null when that lookup fails, which makes showStories move on to the next profile.
     */
    private FAI profileFai;

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // Returning false adds no toolbar menu. The other toolbar callbacks below are
        // intentionally empty.
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onUpNavigation() {

    }


    /**
     * Builds the screen in a fixed order. Views must exist before initData, which picks
     * profileData and sets view visibility, and showStories needs both. The "ShouldSend" and
     * "navigationFrom" extras are read only after showStories, so showStories must not depend on
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stories_detail_demo);
        // Keeps the display awake while stories play on a timer without touch input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViews();
        initData();
        initListners();
        showStories();

        if (getIntent().hasExtra("ShouldSend")) {
            shouldSent = getIntent().getBooleanExtra("ShouldSend", false);
        }

        if (getIntent().hasExtra("navigationFrom")) {
            navigationFrom = getIntent().getStringExtra("navigationFrom");
        }

        // The screen-visit event is sent only for the instance opened from outside, not for
        // instances chained by profile hops.
        if (!shouldSent) {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("StoryPostDetail", "", "Arena"));
        }

    }

    /**
     * Fills the lists for the current profile and starts playback. The first story, at counter 0,
     * decides between the video path (playVideo2) and the image path (Glide into the progress
     * target). Both paths install the keyboard observer and the delayed swipe detector. When a
     * profile has no story data, the method hops straight to the next profile.
     */
    private void showStories() {
        if (profileData != null) {
            ImagesUtils.getCircularImage(getApplicationContext(), profileData.getUserImage(), streamerImg);
            streamer_name.setText(profileData.getUserName());

            // Any exception on the getOnTap or getFAI chain is treated the same as having no
            // stories.
            try {
                profileFai = profileData.getOnTap().getFAI();
            } catch (Exception exception) {
                CommonMethods.printStackTrace(exception);
                profileFai = null;
            }

            if (profileFai != null) {

                // Builds statusResources in story order and counts stories whose status equals
                // "read" while doing so.
                for (int i = 0; i < profileFai.getStories().size(); i++) {
                    statusResources.add(profileFai.getStories().get(i).getImage());
                    if (profileFai.getStories().get(i).getStatus().equalsIgnoreCase("read")) {
                        readCount++;
                    }
                }

                // Only the first story's type matters here, because counter is still 0.
                if (statusResources.get(counter).toString().contains(".mp4")) {
                    CommonMethods.printLog("e", "Alex", "show Stories : mp4");
                    // Read stories are skipped only when some, but not all, are read and the
                    // keyboard is closed. For example, 4 stories with 2 read gives 0 < 2 < 4, so
                    // the status view is set up and skip runs twice. With 0 or 4 read, the else
                    // branch plays from the first story.
                    if (readCount != 0 && profileFai.getStories().size() > readCount && !isKeyboardOpen) {
                        CommonMethods.printLog("e", "Alex", "show Stories : mp4 : Read Count skip");
                        // Configures the status view with one segment per story and the image
                        // duration before the skip loop below uses it.
                        statusDuration = getIntent().getLongExtra("statusStoriesDuration", 5000L);
                        isTextEnabled = getIntent().getBooleanExtra("isText", true);
                        storyStatusView.setStoriesCount(statusResources.size(), false);
                        storyStatusView.setStoryDuration(statusDuration, statusResources);
                        storyStatusView.setUserInteractionListener(this);
                        storyStatusView.playStories();
                        // The target must exist before onNext or onPrev call target.setModel.
                        target = new MyProgressTarget(new GlideDrawableImageViewTarget(imageViewView),
                                imageProgressBar, textView);
                        // Calls skip once for each read story and sets a 20000 ms duration for
                        // read videos. Any playing video is paused, so the player does not run
                        // behind a skipped segment.
                        for (int i = 0; i < profileFai.getStories().size(); i++) {
                            CommonMethods.printLog("e", "Alex", "show Stories : mp4 : Read Count skip");
                            if (profileFai.getStories().get(i).getStatus().equalsIgnoreCase("read")) {
                                storyStatusView.skip();
                                CommonMethods.printLog("e", "Alex", "show Stories : mp4 : Read Count counter: " + counter);
                                if (profileFai.getStories().get(i).getImage().contains(".mp4")) {
                                    storyStatusView.ChangeDuration(20000);
                                    try {
                                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                                            mMediaPlayer.pause();
                                        }
                                    } catch (Exception e) {
                                        CommonMethods.printStackTrace(e);
                                    }
                                } else {
                                    storyStatusView.ChangeDuration(statusDuration);
                                }

                            }
                        }


                    } else {
                        // No partial-read skip: the video layout replaces the image view and
                        // playVideo2 prepares the first video. playVideo2 also configures the
                        // status view once the player is ready.
                        CommonMethods.printLog("e", "Alex", "show Stories : playVideo2");
                        imageViewView.setVisibility(View.GONE);
                        videoLayout.setVisibility(View.VISIBLE);
                        playVideo2();
                    }


                    //KeyboardHeightProvider
                    mKeyboardHeightProvider = new KeyboardHeightProvider(this);

                    // start the keyboard listener when keyboard is wanted to show
                    actions.post(() -> mKeyboardHeightProvider.start());

                    //KeyBoard listner
                    mKeyboardHeightObserverListener = (height, orientation) -> {

                        // Runs on every keyboard height change. A negative height caches the
                        // system navigation bar height in res and leaves the margin at 0. Any
                        // other height adds res, so the editor sits above both keyboard and bar.
                        // For example, height 700 with res 126 gives an 826 px bottom margin.
                        Resources resources = getResources();
                        int navigationBarHeight = 0;
                        if (height < 0) {

                            int navigationBarHeightResourceId =
                                    resources.getIdentifier("navigation_bar_height",
                                            "dimen", "android");
                            if (navigationBarHeightResourceId > 0) {
                                res = resources.getDimensionPixelSize(
                                        navigationBarHeightResourceId);
                            }
                        } else {
                            navigationBarHeight = height + res;
                        }

                        String orientationString
                                = orientation == Configuration.ORIENTATION_PORTRAIT ?
                                "portrait" : "landscape";
                        Log.i(TAG, "onKeyboardHeightChanged in pixels: "
                                + navigationBarHeight + " " + orientationString);


                        ConstraintLayout.LayoutParams params =
                                (ConstraintLayout.LayoutParams) editorLayout.getLayoutParams();

                        params.setMargins(0, 0, 0, navigationBarHeight);
                        editorLayout.setLayoutParams(params);


                        // A zero margin is treated as a closed keyboard: playback may resume and
                        // swipe handling comes back. Otherwise playback pauses and swipes are
                        // detached, so typing cannot change stories.
                        if (navigationBarHeight == 0) {
                            isKeyboardOpen = false;
                            resumeStories();
                            params.setMargins(0, 0, 0, 0);
                            attacheTouchListners();
                        } else {
                            isKeyboardOpen = true;
                            pauseView();
                            attachNullListners();
                        }

                    };

                    // Set right after the provider's start was posted to actions, so the observer
                    // is in place before that posted start runs.
                    mKeyboardHeightProvider.setKeyboardHeightObserver(mKeyboardHeightObserverListener);

                    //swipe actions
                    new Handler().postDelayed(() -> {
                        // The swipe detector is attached 500 ms later with the screen width in
                        // pixels. It receives the profile list and the status view as well.
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        StoriesDetailActivityV2.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int width = displayMetrics.widthPixels;

                        ActivitySwipeDetector activitySwipeDetector =
                                new ActivitySwipeDetector(StoriesDetailActivityV2.this,
                                        storiesBuilderModel, storyStatusView, width);
                        actions.setOnTouchListener(activitySwipeDetector);
                    }, 500);


                } else {
                    // Image path: shows the image view, hides the video layout and configures the
                    // status view the same way as the video path.
                    CommonMethods.printLog("e", "Alex", "show Stories : image ");
                    imageViewView.setVisibility(View.VISIBLE);
                    videoLayout.setVisibility(View.GONE);
                    statusDuration = getIntent().getLongExtra("statusStoriesDuration", 5000L);
                    isTextEnabled = getIntent().getBooleanExtra("isText", true);
                    storyStatusView.setStoriesCount(statusResources.size(), false);
                    storyStatusView.setStoryDuration(statusDuration, statusResources);
                    storyStatusView.setUserInteractionListener(this);
                    storyStatusView.playStories();

                    // Created before the skip loop and before any Glide load, because the loads
                    // and setModel calls below go through it.
                    target = new MyProgressTarget(new GlideDrawableImageViewTarget(imageViewView),
                            imageProgressBar, textView);

                    // Same partial-read rule as the video path. For example, 3 of 5 read gives
                    // three skip calls; a read video gets the 20000 ms segment length.
                    if (readCount != 0 && profileFai.getStories().size() > readCount && !isKeyboardOpen) {
                        CommonMethods.printLog("e", "Alex", "show Stories : image : Read Count ");
                        for (int i = 0; i < profileFai.getStories().size(); i++) {
                            CommonMethods.printLog("e", "Alex", "show Stories : image : Read Count skip counter" + counter);
                            if (profileFai.getStories().get(i).getStatus().equalsIgnoreCase("read")) {
                                storyStatusView.skip();

                                if (profileFai.getStories().get(i).getImage().contains(".mp4")) {
                                    storyStatusView.ChangeDuration(20000);
                                    try {
                                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                                            mMediaPlayer.pause();
                                        }
                                    } catch (Exception e) {
                                        CommonMethods.printStackTrace(e);
                                    }
                                } else {
                                    storyStatusView.ChangeDuration(statusDuration);
                                }
                            }
                        }
                    } else {
                        // No partial read: the first story loads now, with playback held until the
                        // target's onDelivered resumes it.
                        CommonMethods.printLog("e", "Alex", "show Stories : image : Read Count pauseView");
                        pauseView();

                        // Tells the progress target which URL it is tracking before Glide starts
                        // loading that URL into it.
                        target.setModel(statusResources.get(counter).toString());

                        // The seen label and mSeenCount update only when the story carries a read
                        // count; otherwise the previous text stays.
                        if (profileFai.getStories().get(counter).getReadCount() != null) {
                            txtlikeCount.setText(profileFai.getStories().get(counter).getReadCount() + " Seen");
                            mSeenCount = profileFai.getStories().get(counter).getStoryReadCount();
                        }
                        // last_updated is parsed as epoch milliseconds with Long.parseLong, so a
                        // non-numeric value throws here.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(Long.parseLong(profileFai.getStories().get(counter).getLast_updated()));
                        txtduration.setText(UnitDateTime.getDisplayTimeForStories(StoriesDetailActivityV2.this,
                                calendar.getTime()));

                        // Privacy value "global" or "friends", compared case-insensitively,
                        // selects its icon; any other value shows the private icon.
                        if (profileFai.getStories().get(counter).getPrivacy().equalsIgnoreCase("global")) {
                            privacyImageView.setImageResource(R.drawable.privacy_global);
                        } else if (profileFai.getStories().get(counter).getPrivacy().equalsIgnoreCase("friends")) {
                            privacyImageView.setImageResource(R.drawable.privacy_friends);
                        } else {
                            privacyImageView.setImageResource(R.drawable.privacy_private_icon);
                        }
                        // Clears the old bitmap so the previous story does not stay visible while
                        // the placeholder and the new download load.
                        imageViewView.setImageDrawable(null);
                        // Glide caches both the source and the transformed image on disk, logs
                        // through LoggingListener and delivers into target. The target's callbacks
                        // drive the progress UI and the pause and resume of the timer.
                        Glide.with(imageViewView.getContext()).load(statusResources.get(counter).toString())
                                .placeholder(R.drawable.store_img_placeholder)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).listener(new LoggingListener<>())
                                .into(target);

                    }

                    //KeyboardHeightProvider
                    mKeyboardHeightProvider = new KeyboardHeightProvider(this);

                    // start the keyboard listener when keyboard is wanted to show
                    actions.post(() -> mKeyboardHeightProvider.start());

                    //KeyBoard listner
                    mKeyboardHeightObserverListener = (height, orientation) -> {

                        // Same keyboard rule as the video branch: a negative height caches the
                        // navigation bar size, and a positive one becomes height plus that size as
                        // the editor's bottom margin.
                        Resources resources = getResources();
                        int navigationBarHeight = 0;
                        if (height < 0) {

                            int navigationBarHeightResourceId =
                                    resources.getIdentifier("navigation_bar_height",
                                            "dimen", "android");
                            if (navigationBarHeightResourceId > 0) {
                                res = resources.getDimensionPixelSize(
                                        navigationBarHeightResourceId);
                            }
                        } else {
                            navigationBarHeight = height + res;
                        }

                        String orientationString
                                = orientation == Configuration.ORIENTATION_PORTRAIT ?
                                "portrait" : "landscape";
                        Log.i(TAG, "onKeyboardHeightChanged in pixels: "
                                + navigationBarHeight + " " + orientationString);


                        ConstraintLayout.LayoutParams params =
                                (ConstraintLayout.LayoutParams) editorLayout.getLayoutParams();

                        params.setMargins(0, 0, 0, navigationBarHeight);
                        editorLayout.setLayoutParams(params);


                        // A closed keyboard resumes playback and reattaches swipes; an open one
                        // pauses playback and detaches them after 500 ms.
                        if (navigationBarHeight == 0) {
                            isKeyboardOpen = false;
                            resumeStories();
                            params.setMargins(0, 0, 0, 0);
                            attacheTouchListners();
                        } else {
                            isKeyboardOpen = true;
                            pauseView();
                            attachNullListners();
                        }

                    };

                    mKeyboardHeightProvider.setKeyboardHeightObserver(mKeyboardHeightObserverListener);

                    //swipe actions
                    new Handler().postDelayed(() -> {
                        // Swipe detector attached 500 ms later, sized to the current screen width.
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        StoriesDetailActivityV2.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int width = displayMetrics.widthPixels;

                        ActivitySwipeDetector activitySwipeDetector =
                                new ActivitySwipeDetector(StoriesDetailActivityV2.this,
                                        storiesBuilderModel, storyStatusView, width);
                        actions.setOnTouchListener(activitySwipeDetector);
                    }, 500);


                    // The send icon follows the trimmed text. An input of only spaces counts as
                    // empty and shows the disabled icon; any visible character enables it.
                    editEmojicon.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                        }

                        @Override
                        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                        }

                        @Override
                        public void afterTextChanged(Editable arg0) {
                            if (!(editEmojicon.getText().toString().trim().length() > 0)) {
                                ivSend.setImageResource(R.drawable.send_disabled);
                            } else {
                                ivSend.setImageResource(R.drawable.send_enabled);
                            }
                        }
                    });

                }
            } else {
                //no stories data for this profile: skip to the next profile
                sendBroadcast(new Intent("BROADCAST_UPDATE_PROFILE_DATA"));
                // finish only marks this activity to close, so the code after it still runs and
                // can start the next profile.
                finish();
                profileCounter++;
                readCount = 0;
                // Moves on only while a next profile exists. For example, with 3 profiles and
                // profileCounter now 3, the viewer just closes.
                if (profileCounter < storiesBuilderModel.size()) {
                    Intent intent = new Intent(this, StoriesDetailActivityV2.class);
                    intent.putExtra("profilecounter", profileCounter);
                    intent.putExtra("additionId", getIntent().getStringExtra("additionId"));
                    // ShouldSend true stops the relaunched instance from sending the screen-visit
                    // event again.
                    intent.putExtra("ShouldSend", true);
                    startActivity(intent);
                    // Slides the next profile in from the right.
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_out_left);
                    finish();
                } else {
                    finish();
                }

            }
        }
    }

    /**
     * Removes the swipe detector after the same 500 ms delay that attaching uses, while the
     * keyboard is open.
     */
    private void attachNullListners() {
        new Handler().postDelayed(() -> actions.setOnTouchListener(null), 500);
    }

    /**
     * Installs a fresh swipe detector with the current screen width, 500 ms after the keyboard
     * closes.
     */
    private void attacheTouchListners() {
        new Handler().postDelayed(() -> {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            StoriesDetailActivityV2.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;

            ActivitySwipeDetector activitySwipeDetector =
                    new ActivitySwipeDetector(StoriesDetailActivityV2.this,
                            storiesBuilderModel, storyStatusView, width);
            actions.setOnTouchListener(activitySwipeDetector);
        }, 500);
    }

    /**
     * Prepares the first video of a profile. Once prepared, it also configures the status view,
     * using the real media duration as the segment length.
     */
    private void playVideo2() {
        String path = null;
        // Uses a locally stored copy when the stories list from DatabaseHandler has an entry whose
        // public URL equals the current URL, ignoring case, and whose file exists. The first such
        // entry wins.
        ArrayList<FilesPreSignedUrl> storiesFilesList = DatabaseHandler.getInstance(getApplicationContext()).getStoriesList(StoriesDetailActivityV2.this);
        if (storiesFilesList != null) {
            for (FilesPreSignedUrl pre : storiesFilesList) {
                if (statusResources.get(counter).toString().equalsIgnoreCase(pre.getPublicUrl()) && pre.getFile().exists()) {
                    path = pre.getFile().toString();
                    break;
                }
            }
        }

        // A local file path is played from disk; otherwise the URL is streamed.
        if (path != null) {
            videoView.setVideoURI(Uri.parse(path));
        } else {
            videoView.setVideoURI(Uri.parse(statusResources.get(counter).toString()));
        }
        videoView.requestFocus();
        // Holds the status timer while the video prepares, so the segment does not run out before
        // playback starts.
        storyStatusView.pause();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

                // Only acts when the video layout is showing, that is, when the image view is
                // gone. Otherwise the status view simply resumes.
                if (imageViewView.getVisibility() == View.GONE) {
                    CommonMethods.printLog("e", "Alex", " videoView : onPrepared");
                    // The read report goes out one second later and reads counter at that moment,
                    // so it names the story then on screen.
                    new Handler().postDelayed(() -> sendReadStoriesData(), 1000);

                    mMediaPlayer = mediaPlayer;
                    // Player duration in milliseconds becomes the segment length. For example, a
                    // 12 s clip gives a 12000 ms segment instead of the 5000 ms image default.
                    int MediaDuration = mediaPlayer.getDuration();

                    if (profileFai != null) {
                        statusDuration = getIntent().getLongExtra("statusStoriesDuration", 5000L);
                        isTextEnabled = getIntent().getBooleanExtra("isText", true);

                        storyStatusView.resume();
                        storyStatusView.setStoriesCount(statusResources.size(), false);
                        storyStatusView.setStoryDuration(MediaDuration, statusResources);
                        storyStatusView.ChangeDuration(mMediaPlayer.getDuration());
                        storyStatusView.setUserInteractionListener(StoriesDetailActivityV2.this);
                        storyStatusView.playStories();

                        target = new MyProgressTarget(new GlideDrawableImageViewTarget(imageViewView),
                                imageProgressBar, textView);

                        // Same partial-read skip as in showStories, done here because the status
                        // view is only configured now.
                        if (readCount != 0 && profileFai.getStories().size() > readCount && !isKeyboardOpen) {
                            for (int i = 0; i < profileFai.getStories().size(); i++) {
                                if (profileFai.getStories().get(i).getStatus().equalsIgnoreCase("read")) {
                                    storyStatusView.skip();
                                    if (profileFai.getStories().get(i).getImage().contains(".mp4")) {
                                        try {
                                            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                                                mMediaPlayer.pause();
                                            }
                                        } catch (Exception e) {
                                            CommonMethods.printStackTrace(e);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Nothing to skip: holds playback and fills the header for the story
                            // at counter.
                            pauseView();

                            target.setModel(statusResources.get(counter).toString());

                            if (profileFai.getStories().get(counter).getReadCount() != null) {
                                txtlikeCount.setText(profileFai.getStories().get(counter).getReadCount() + " Seen");
                                mSeenCount = profileFai.getStories().get(counter).getStoryReadCount();
                            }
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(Long.parseLong(profileFai.getStories().get(counter).getLast_updated()));
                            txtduration.setText(UnitDateTime.getDisplayTimeForStories(StoriesDetailActivityV2.this,
                                    calendar.getTime()));

                            if (profileFai.getStories().get(counter).getPrivacy().equalsIgnoreCase("global")) {
                                privacyImageView.setImageResource(R.drawable.privacy_global);
                            } else if (profileFai.getStories().get(counter).getPrivacy().equalsIgnoreCase("friends")) {
                                privacyImageView.setImageResource(R.drawable.privacy_friends);
                            } else {
                                privacyImageView.setImageResource(R.drawable.privacy_private_icon);
                            }

                        }

                        //KeyboardHeightProvider
                        if (mKeyboardHeightProvider != null) {
                            // Detaches and closes the provider created in showStories before
                            // making a new one, so only one provider reports keyboard heights.
                            mKeyboardHeightProvider.setKeyboardHeightObserver(null);
                            mKeyboardHeightProvider.close();
                        }
                        mKeyboardHeightProvider = new KeyboardHeightProvider(StoriesDetailActivityV2.this);

                        // start the keyboard listener when keyboard is wanted to show
                        actions.post(() -> mKeyboardHeightProvider.start());

                        //KeyBoard listner
                        mKeyboardHeightObserverListener = (height, orientation) -> {

                            // Same keyboard margin rule as in showStories: negative heights cache
                            // res, positive heights add it.
                            Resources resources = getResources();
                            int navigationBarHeight = 0;
                            if (height < 0) {

                                int navigationBarHeightResourceId =
                                        resources.getIdentifier("navigation_bar_height",
                                                "dimen", "android");
                                if (navigationBarHeightResourceId > 0) {
                                    res = resources.getDimensionPixelSize(
                                            navigationBarHeightResourceId);
                                }
                            } else {
                                navigationBarHeight = height + res;
                            }

                            String orientationString
                                    = orientation == Configuration.ORIENTATION_PORTRAIT ?
                                    "portrait" : "landscape";
                            Log.i(TAG, "onKeyboardHeightChanged in pixels: "
                                    + navigationBarHeight + " " + orientationString);


                            ConstraintLayout.LayoutParams params =
                                    (ConstraintLayout.LayoutParams) editorLayout.getLayoutParams();

                            params.setMargins(0, 0, 0, navigationBarHeight);
                            editorLayout.setLayoutParams(params);


                            // Zero margin resumes and reattaches swipes; anything else pauses and
                            // detaches them.
                            if (navigationBarHeight == 0) {
                                isKeyboardOpen = false;
                                resumeStories();
                                params.setMargins(0, 0, 0, 0);
                                attacheTouchListners();
                            } else {
                                isKeyboardOpen = true;
                                pauseView();
                                attachNullListners();
                            }

                        };

                        mKeyboardHeightProvider.setKeyboardHeightObserver(mKeyboardHeightObserverListener);

                        //swipe actions
                        new Handler().postDelayed(() -> {
                            // Swipe detector attached 500 ms later with the screen width.
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            StoriesDetailActivityV2.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            int width = displayMetrics.widthPixels;

                            ActivitySwipeDetector activitySwipeDetector =
                                    new ActivitySwipeDetector(StoriesDetailActivityV2.this,
                                            storiesBuilderModel, storyStatusView, width);
                            actions.setOnTouchListener(activitySwipeDetector);
                        }, 500);


                        // Same send-icon rule as in showStories, keyed on trimmed text.
                        editEmojicon.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                            }

                            @Override
                            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                            }

                            @Override
                            public void afterTextChanged(Editable arg0) {
                                if (!(editEmojicon.getText().toString().trim().length() > 0)) {
                                    ivSend.setImageResource(R.drawable.send_disabled);
                                } else {
                                    ivSend.setImageResource(R.drawable.send_enabled);
                                }
                            }
                        });

                    } else {
                        //no stories data for this profile: skip to the next profile
                        sendBroadcast(new Intent("BROADCAST_UPDATE_PROFILE_DATA"));
                        // Fallback hop to the next profile when profileFai is null, identical to
                        // the one in showStories.
                        finish();
                        profileCounter++;
                        readCount = 0;
                        if (profileCounter < storiesBuilderModel.size()) {
                            Intent intent = new Intent(StoriesDetailActivityV2.this, StoriesDetailActivityV2.class);
                            intent.putExtra("profilecounter", profileCounter);
                            intent.putExtra("additionId", getIntent().getStringExtra("additionId"));
                            intent.putExtra("ShouldSend", true);
                            startActivity(intent);
                            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_out_left);
                            finish();
                        } else {
                            finish();
                        }

                    }


                    // Enters the connecting state. isConnecting blocks resumeStories until the
                    // video reports its size, and the progress bar spins meanwhile.
                    CommonMethods.printLog("e", counter + " ", "counter connecting");
                    isConnecting = true;
                    pauseView();
                    imageProgressBar.setIndeterminate(true);
                    imageProgressBar.setVisibility(View.VISIBLE);
                    if (isTextEnabled) {
                        textView.setText("connecting");
                    } else {
                        textView.setVisibility(View.INVISIBLE);
                    }
                    // Starts playback; the timer stays paused until the size callback below
                    // resumes it.
                    videoView.start();


                    // Replaces the player's own prepared listener, so any later prepare of the
                    // same player shows decoding text and pauses again.
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            CommonMethods.printLog("e", "Alex", " onPrepared");
                            imageProgressBar.setIndeterminate(true);
                            if (isTextEnabled) {
                                textView.setText("decoding and transforming");
                            } else {
                                textView.setVisibility(View.INVISIBLE);
                            }
                            pauseView();
                        }
                    });

                    // Drops the reference at the end of the clip, so later pause and resume calls
                    // skip the finished player.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            mMediaPlayer = null;
                        }
                    });

                    // The first size report is taken as the sign that frames are available. It
                    // clears the connecting state, hides the progress UI, resumes the timer and
                    // starts the watch clock.
                    mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                        @Override
                        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

                            mediaController.setAnchorView(videoView);
                            CommonMethods.printLog("e", "Alex", "onVideoSizeChanged");
                            CommonMethods.printLog("e", counter + " ", "counter deliverd");
                            isConnecting = isDelivered;
                            imageProgressBar.setVisibility(View.INVISIBLE);
                            textView.setVisibility(View.INVISIBLE);
                            // textView was hidden two lines above, so the else branch runs and
                            // resumeStories is reached.
                            if (textView.getVisibility() == View.VISIBLE) {
                                pauseView();
                            } else {
                                resumeStories();
                                mStoryStartTime = System.currentTimeMillis();
                            }

                        }
                    });

                } else {
                    // Image story on screen: the prepared video is not used and the status timer
                    // resumes.
                    storyStatusView.resume();
                }

            }
        });

        // Returning true marks the error as handled, so the VideoView neither shows its error
        // dialog nor calls its completion listener.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {

                CommonMethods.printLog("e", "Alex", "setOnErrorListener");

                return true;
            }
        });
    }


    /**
     * After the avatar opened a profile screen, isProfileClick is set. Coming back relaunches this
     * activity for the same profileCounter, so its stories start again from the first one.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (CommonEnviornment.isProfileClick) {
            Intent intent = new Intent(this, StoriesDetailActivityV2.class);
            intent.putExtra("profilecounter", profileCounter);
            intent.putExtra("additionId", getIntent().getStringExtra("additionId"));
            startActivity(intent);
            finish();
        }
        // Cleared on every start, so the relaunch happens once per profile visit.
        CommonEnviornment.isProfileClick = false;
    }

    /**
     * Resolves the profile list and the start index from the intent, then selects the profile
     * through loadData.
     */
    private void initData() {
        if (getIntent().hasExtra("position")) {
            // "position" arrives as a string; a non-numeric value makes Integer.parseInt throw
            // here.
            profileCounter = Integer.parseInt(getIntent().getStringExtra("position"));
        }
        storiesBuilderModel = new ArrayList<>();
        try {
            // First tries "additionId" as a JSON array of StoriesBuilderModel objects, one per
            // profile.
            JsonArray jsonArray = JsonParser.parseString(getIntent().getStringExtra("additionId")).getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonElement jsonElement = jsonArray.get(i);
                StoriesBuilderModel model = new Gson().fromJson(jsonElement, StoriesBuilderModel.class);
                storiesBuilderModel.add(model);
            }
        } catch (Exception ex) {
            // Falls back to a single FAI object and takes its profile list. If that also fails,
            // the list stays empty and no profile is chosen.
            try {
                storiesBuilderModel = new Gson().fromJson(getIntent().getStringExtra("additionId"), FAI.class).getProfileStory();
            } catch (Exception exception) {
                CommonMethods.printStackTrace(exception);
            }
        }


        // An int "profilecounter" extra wins over "position" when both are present; relaunched
        // instances only pass this one.
        if (getIntent().hasExtra("profilecounter")) {
            Bundle bundle = getIntent().getExtras();
            profileCounter = bundle.getInt("profilecounter");
        }

        // "all", compared case-insensitively, maps to the explore-all source; any other stories
        // type maps to the friend source.
        if (CommonEnviornment.STORIES_TYPE.equalsIgnoreCase("all")) {
            itemSource = "Social_Explore_All";
        } else {
            itemSource = "Social_Explore_Friend";
        }

        loadData();
    }

    /**
     * A negative index closes the viewer at once. A null or empty list leaves profileData null, so
     * showStories draws nothing.
     */
    private void loadData() {
        if (profileCounter < 0) {
            finish();
            sendBroadcast(new Intent("BROADCAST_UPDATE_PROFILE_DATA"));
        } else {
            if (storiesBuilderModel != null && storiesBuilderModel.size() > 0) {
                profileData = (StoriesBuilderModel) storiesBuilderModel.get(profileCounter);
                updateProfileCounterViews();
            }
        }
    }

    /**
     * Story type "user_stories" gets owner controls: delete and viewers visible, reply and report
     * hidden. Other profiles get the reply row, with text input only for friends, and report
     * depends on a global flag.
     */
    private void updateProfileCounterViews() {

        if (profileData.getStoriesType().equalsIgnoreCase("user_stories")) {
            editorLayout.setVisibility(View.GONE);
            img_report.setVisibility(View.GONE);
            img_delete.setVisibility(View.VISIBLE);
            viewLayout.setVisibility(View.VISIBLE);
        } else {

            // Non-friends still see the editor row, with only its input and send button hidden.
            if (profileData.isFriend()) {
                editorLayout.setVisibility(View.VISIBLE);
                editEmojicon.setVisibility(View.VISIBLE);
                ivSend.setVisibility(View.VISIBLE);
            } else {
                editorLayout.setVisibility(View.VISIBLE);
                editEmojicon.setVisibility(View.GONE);
                ivSend.setVisibility(View.GONE);
            }

            img_report.setVisibility(View.VISIBLE);
            img_delete.setVisibility(View.GONE);
            viewLayout.setVisibility(View.GONE);


            // The global report flag overrides the visible state set just above.
            if (CommonEnviornment.isReportEnabled) {
                img_report.setVisibility(View.VISIBLE);
            } else {
                img_report.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Binds all views and attaches a MediaController that starts and stays out of sight; onTouch
     * hides it again if it appears.
     */
    private void initViews() {

        streamerImg = findViewById(R.id.streamer_img);
        streamer_name = findViewById(R.id.streamer_name);
        txtduration = findViewById(R.id.txtduration);
        txtlikeCount = findViewById(R.id.txtlikeCount);
        img_report = findViewById(R.id.img_report);
        img_delete = findViewById(R.id.img_delete);
        ivSend = findViewById(R.id.ivSend);
        privacyImageView = findViewById(R.id.privacyImageView);
        imvSmiley = findViewById(R.id.imvSmiley);
        editEmojicon = findViewById(R.id.editEmojicon);
        actions = findViewById(R.id.actions);
        editorLayout = findViewById(R.id.editor_layout);
        viewLayout = findViewById(R.id.viewLayout);
        imageProgressBar = findViewById(R.id.imageProgressBar);
        textView = findViewById(R.id.textView);
        imageViewView = findViewById(R.id.image);
        videoLayout = findViewById(R.id.videoLayout);
        placeholder = findViewById(R.id.placeholder);
        videoView = findViewById(R.id.videoview);
        storyStatusView = findViewById(R.id.storiesStatus);

        mediaController = new MediaController(this);
        mediaController.setVisibility(View.INVISIBLE);
        mediaController.hide();
        videoView.setMediaController(mediaController);
        mediaController.hide();
    }

    /**
     * Routes the viewers row, report, avatar, delete, image, send and like taps into onClick.
     */
    private void initListners() {
        viewLayout.setOnClickListener(this);
        img_report.setOnClickListener(this);
        streamerImg.setOnClickListener(this);
        img_delete.setOnClickListener(this);
        imageViewView.setOnClickListener(this);
        ivSend.setOnClickListener(this);
        imvSmiley.setOnClickListener(this);
    }

    /**
     * Each action sends an analytics event with whole seconds since mStoryStartTime before acting.
     * Delete, send and like also require a network connection.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.viewLayout) {
            // Seconds are truncated, so 7400 ms gives 7. The check below replaces negative results
            // with 0.
            duration = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - mStoryStartTime);
            if (duration < 1) {
                duration = 0;
            }
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "ArenaStoryWatch",
                    ClevertapFirebaseAnalyticsUtils.getArenaStoryWatchHashMap(profileFai.getStories().get(counter).getStoriesId(),
                            "Image", profileData.getUserId(),
                            "Image", counter, "ViewCount",
                            CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"),
                            mSeenCount, duration, itemSource));
            // Opens the viewers sheet for the current story; clickViewLayout pauses playback
            // first.
            clickViewLayout();

        } else if (id == R.id.img_report) {

            duration = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - mStoryStartTime);
            if (duration < 1) {
                duration = 0;
            }
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "ArenaStoryWatch",
                    ClevertapFirebaseAnalyticsUtils.getArenaStoryWatchHashMap(profileFai.getStories().get(counter).getStoriesId(),
                            "Image", profileData.getUserId(),
                            "Image", counter, "Comment",
                            CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"),
                            mSeenCount, duration, itemSource));

            // Pauses before the report dialog; the dialog's cancel branch resumes.
            pauseView();
            showPrivacyDialog();

        } else if (id == R.id.streamer_img) {
            moveToProfile();

        } else if (id == R.id.img_delete) {
            if (CommonMethods.isNetworkAvailable(this)) {
                duration = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - mStoryStartTime);
                if (duration < 1) {
                    duration = 0;
                }
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "ArenaStoryWatch",
                        ClevertapFirebaseAnalyticsUtils.getArenaStoryWatchHashMap(profileFai.getStories().get(counter).getStoriesId(),
                                "Image", profileData.getUserId(),
                                "Image", counter, "Delete",
                                CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"),
                                mSeenCount, duration, itemSource));
                callDelete();
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
            }

        } else if (id == R.id.image) {
            // A tap on the image skips to the next segment, except while the keyboard is open.
            if (!isKeyboardOpen) {
                storyStatusView.skip();
            }

        } else if (id == R.id.ivSend) {

            if (CommonMethods.isNetworkAvailable(this)) {
                duration = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - mStoryStartTime);
                if (duration < 1) {
                    duration = 0;
                }
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "ArenaStoryWatch",
                        ClevertapFirebaseAnalyticsUtils.getArenaStoryWatchHashMap(profileFai.getStories().get(counter).getStoriesId(),
                                "Image", profileData.getUserId(),
                                "Image", counter, "Comment",
                                CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"),
                                mSeenCount, duration, itemSource));
                sendCode();
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
            }

        } else if (id == R.id.imvSmiley) {
            if (CommonMethods.isNetworkAvailable(this)) {
                duration = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - mStoryStartTime);
                if (duration < 1) {
                    duration = 0;
                }
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "ArenaStoryWatch",
                        ClevertapFirebaseAnalyticsUtils.getArenaStoryWatchHashMap(profileFai.getStories().get(counter).getStoriesId(),
                                "Image", profileData.getUserId(),
                                "Image", counter, "Like",
                                CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"),
                                mSeenCount, duration, itemSource));
                // Like flow: toast, filled icon, likeStories request, then a chat entry with
                // isLiked true and an empty message. The icon reverts after 500 ms.
                CommonMethods.timeToast(this, "You liked " + profileData.getUserName() + "'s story.");
                imvSmiley.setImageResource(R.drawable.likeblackfill);
                CommonMethods.likeStories(this, profileFai.getStories().get(counter).getStoriesId(), true);
                addImageChatById(true, profileFai.getStories().get(counter).getImage(), profileData, profileFai.getStories().get(counter).getStoriesId(), "");

                new Handler().postDelayed(() -> imvSmiley.setImageResource(R.drawable.likeblack), 500);
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends the typed reply as a chat entry tied to the current story, then clears the field and
     * hides the keyboard.
     */
    private void sendCode() {
        if (editEmojicon.getText().toString().trim().length() > 0) {
            CommonMethods.timeToast(this, " Message sent to " + profileData.getUserName());
            String messsage = editEmojicon.getText().toString().trim();
            // The trimmed text is passed on, and addImageChatById URL-encodes it.
            addImageChatById(false, profileFai.getStories().get(counter).getImage(),
                    profileData, profileFai.getStories().get(counter).getStoriesId(), messsage);

            ivSend.setImageResource(R.drawable.send_disabled);
            // Clearing the field also fires the text watcher, which keeps the send icon disabled.
            editEmojicon.setText("");
            CommonMethods.hideKeyboard(this, editEmojicon);
        } else {
            CommonMethods.shortToast(this, "Add comment");
        }
    }

    /**
     * Asks for confirmation with wording matched to the media type; playback stays paused while
     * the dialog is open.
     */
    private void callDelete() {
        pauseView();

        try {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            if (statusResources.get(counter).toString().contains(".mp4")) {
                builder1.setTitle("Delete this Video?");
                builder1.setMessage("You won't be able to see this Video anymore.");
                builder1.setCancelable(false);

                builder1.setPositiveButton(
                        "DELETE",
                        (dialog, id) -> {
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                                    StoriesDetailActivityV2.this,
                                    0,
                                    "Popup",
                                    ClevertapFirebaseAnalyticsUtils.getPopupHashMap(
                                            "StoryDelete",
                                            "Delete"
                                    )
                            );
                            // Cleared before deleteFromDetail, so the resumeStories in
                            // deleteStories' success path is not blocked by the popup flag.
                            isPopUpOpen = false;
                            // Order matters: deleteFromDetail stores the story id in deletedstory,
                            // which deleteStories then sends.
                            deleteFromDetail();
                            deleteStories();
                            dialog.dismiss();
                        });

                builder1.setNegativeButton(
                        "CANCEL",
                        (dialog, id) -> {
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                                    StoriesDetailActivityV2.this,
                                    0,
                                    "Popup",
                                    ClevertapFirebaseAnalyticsUtils.getPopupHashMap(
                                            "StoryDelete",
                                            "Cancel"
                                    )
                            );
                            isPopUpOpen = false;
                            // Cancelling restarts playback once the popup flag is cleared.
                            resumeStories();
                            dialog.dismiss();
                        });

            } else {
                builder1.setTitle("Delete this Image?");
                builder1.setMessage("You won't be able to see this Image anymore.");
                builder1.setCancelable(false);

                builder1.setPositiveButton(
                        "DELETE",
                        (dialog, id) -> {
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                                    StoriesDetailActivityV2.this,
                                    0,
                                    "Popup",
                                    ClevertapFirebaseAnalyticsUtils.getPopupHashMap(
                                            "StoryDelete",
                                            "Delete"
                                    )
                            );
                            isPopUpOpen = false;
                            deleteFromDetail();
                            deleteStories();
                            dialog.dismiss();
                        });

                builder1.setNegativeButton(
                        "CANCEL",
                        (dialog, id) -> {
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                                    StoriesDetailActivityV2.this,
                                    0,
                                    "Popup",
                                    ClevertapFirebaseAnalyticsUtils.getPopupHashMap(
                                            "StoryDelete",
                                            "Cancel"
                                    )
                            );
                            isPopUpOpen = false;
                            resumeStories();
                            dialog.dismiss();
                        });
            }
            // Set before show, so any resumeStories call during the dialog is refused.
            isPopUpOpen = true;
            builder1.show();
            builder1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    resumeStories();
                }
            });


        } catch (Exception exception) {
            CommonMethods.printStackTrace(exception);
        }
    }

    /**
     * Opens the profile of the story's owner. One user type gets the own or friend profile screen;
     * otherwise the viewer either closes back to the profile it came from or opens the new profile
     * screen.
     */
    private void moveToProfile() {

        if (ProfileData.isAllianzUser(this)) {
            // Matching user ids open the user's own profile; any other id opens the friend profile
            // with name and image.
            Intent intent = profileData.getUserId().equalsIgnoreCase(ProfileData.getUserId(this))
                    ? new Intent(this, ProfileActivity.class) : CommonMethods.setFriendProfileArguments(
                    new Intent(this, FriendProfileActivity.class),
                    profileData.getUserId(), profileData.getUserName(), profileData.getUserImage(),
                    "", "", "");
            startActivity(intent);
        } else {

            // When opened from a profile, finishing returns to that screen instead of stacking
            // another profile screen on top.
            if (navigationFrom.equalsIgnoreCase("profile")) {
                sendBroadcast(new Intent("BROADCAST_UPDATE_PROFILE_DATA"));
                finish();
            } else {
                // Makes onStart relaunch this profile's stories when the user comes back.
                CommonEnviornment.isProfileClick = true;
                Intent intent = new Intent(this, NewProfileActivity.class);
                intent.putExtra("friendId", profileData.getUserId());
                intent.putExtra("fullName", profileData.getUserName());
                intent.putExtra("source", "stories");
                startActivity(intent);
            }
        }
    }

    /**
     * Opens the bottom sheet listing who saw the current story. The visibility flag keeps
     * resumeStories from restarting playback underneath it.
     */
    private void clickViewLayout() {

        pauseView();
        isDialogFragmentVisible = true;
        StoriesSeenBottomDialogFragment storiesSeenFragment =
                StoriesSeenBottomDialogFragment.newInstance(dialogOnClickListener, profileFai.getStories().get(counter).getStoriesId(), storyStatusView);
        storiesSeenFragment.show(getSupportFragmentManager(), "storiesSeenBottomDialogFragment");


    }

    /**
     * Restarts the timer when the sheet closes, and the video too when the current story is one
     * and the video layout is showing.
     */
    private final StoriesSeenBottomDialogFragment.DialogOnClickListener dialogOnClickListener
            = new StoriesSeenBottomDialogFragment.DialogOnClickListener() {
        @Override
        public void onDismiss() {
            isDialogFragmentVisible = false;
            storyStatusView.resume();

            if (statusResources.get(counter).toString().contains(".mp4")) {
                try {
                    if (mMediaPlayer != null && videoLayout.getVisibility() == View.VISIBLE) {
                        mMediaPlayer.start();
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }
        }
    };


    /**
     * Set while the viewers sheet is showing; resumeStories checks it. It is public, so other code
     * holding the activity can also read it.
     */
    public boolean isDialogFragmentVisible;

    /**
     * Posted on a Handler for the calling thread's looper rather than run inline, so it takes
     * effect after the current callback returns. A resumeStories call in the same callback
     * therefore runs first, and the pause wins.
     */
    public void pauseView() {
        new Handler().post(new Runnable() {
            public void run() {
                storyStatusView.pause();
                // The size check keeps the lookup in bounds when counter points past the end after
                // a deletion.
                if (statusResources.size() > counter) {
                    if (statusResources.get(counter).toString().contains(".mp4")) {
                        try {
                            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                                mMediaPlayer.pause();
                            }
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                    }
                }


            }
        });


    }

    @Override
    public void onPause() {
        super.onPause();
        pauseView();
    }

    /**
     * Restarts playback only when the viewers sheet, media loading, keyboard and popup all allow
     * it. A false from any check returns without doing anything.
     */
    private void resumeStories() {
        if (!isDialogFragmentVisible && !isConnecting && !isKeyboardOpen && !isPopUpOpen) {
            storyStatusView.resume();

            if (statusResources.get(counter).toString().contains(".mp4")) {
                try {
                    // The player restarts only in video mode: video layout visible and image view
                    // gone.
                    if (mMediaPlayer != null && videoLayout.getVisibility() == View.VISIBLE && imageViewView.getVisibility() == View.GONE) {
                        mMediaPlayer.start();
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }

            CommonMethods.printLog("e", "false - " + isConnecting, "status");
        }
    }

    /**
     * Closing by back sends three broadcasts so that other screens can reload their story and feed
     * data.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        Intent intent = new Intent();
        intent.setAction("broadcast_reload_generic_bottom_and_top");
        sendBroadcast(intent);
        Intent intent1 = new Intent();
        intent1.setAction("broadcast_reload_feeds_stories");
        sendBroadcast(intent1);
        sendBroadcast(new Intent("BROADCAST_UPDATE_PROFILE_DATA"));
    }

    /**
     * Shows the next story of this profile. Offline, it shows a toast and closes the viewer.
     */
    @Override
    public void onNext() {

        if (CommonMethods.isNetworkAvailable(this)) {

            // Ignores callbacks that arrive while the activity is closing.
            if (!isDestroyed() && !isFinishing()) {

                // Advances only if a later story exists. For example, 3 stories with counter 2
                // gives 2 > 2, which is false, so nothing changes.
                if (statusResources.size() - 1 > counter) {
                    ++counter;

                    if (profileFai.getStories().get(counter).getReadCount() != null) {
                        txtlikeCount.setText(profileFai.getStories().get(counter).getReadCount() + " Seen");
                        mSeenCount = profileFai.getStories().get(counter).getStoryReadCount();
                    }
                    Calendar calendar = Calendar.getInstance();
                    // last_updated is epoch milliseconds, rendered as a relative time label.
                    calendar.setTimeInMillis(Long.parseLong(profileFai.getStories().get(counter).getLast_updated()));
                    txtduration.setText(UnitDateTime.getDisplayTimeForStories(StoriesDetailActivityV2.this,
                            calendar.getTime()));

                    if (profileFai.getStories().get(counter).getPrivacy().equalsIgnoreCase("global")) {
                        privacyImageView.setImageResource(R.drawable.privacy_global);
                    } else if (profileFai.getStories().get(counter).getPrivacy().equalsIgnoreCase("friends")) {
                        privacyImageView.setImageResource(R.drawable.privacy_friends);
                    } else {
                        privacyImageView.setImageResource(R.drawable.privacy_private_icon);
                    }


                    // Points the progress target at the new URL before either branch loads it.
                    target.setModel(statusResources.get(counter).toString());

                    // Videos switch to the video layout and go through playVideo, which reuses the
                    // existing status view setup.
                    if (statusResources.get(counter).toString().contains(".mp4")) {
                        imageViewView.setVisibility(View.GONE);
                        videoLayout.setVisibility(View.VISIBLE);
                        playVideo();
                    } else {

                        // Image branch: hides the tap placeholder, stops any video player and
                        // loads the image into the target, which pauses until delivered.
                        placeholder.setVisibility(View.GONE);
                        try {
                            if (mMediaPlayer != null)
                                mMediaPlayer.stop();
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                        imageViewView.setVisibility(View.VISIBLE);
                        videoLayout.setVisibility(View.GONE);
                        imageViewView.setImageDrawable(null);
                        Glide.with(imageViewView.getContext()).load(statusResources.get(counter).toString())
                                .placeholder(R.drawable.store_img_placeholder)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).listener(new LoggingListener<>())
                                .into(target);
                    }

                    isDelete = false;
                }

            }
        } else {
            // Offline navigation closes the viewer.
            CommonMethods.shortToast(this, "No Internet Connection");
            finish();
        }
    }

    /**
     * Prepares a video reached by navigation or after a deletion. Unlike playVideo2, it leaves the
     * status view's segment count alone and only sets the current segment to the clip's length.
     */
    private void playVideo() {
        try {

            String path = null;
            // Same local-file lookup as playVideo2: first entry with a matching public URL and an
            // existing file.
            ArrayList<FilesPreSignedUrl> storiesFilesList = DatabaseHandler.getInstance(getApplicationContext()).getStoriesList(StoriesDetailActivityV2.this);
            if (storiesFilesList != null) {
                for (FilesPreSignedUrl pre : storiesFilesList) {
                    if (statusResources.get(counter).toString().equalsIgnoreCase(pre.getPublicUrl()) && pre.getFile().exists()) {
                        path = pre.getFile().toString();
                        break;
                    }
                }
            }

            if (path != null) {
                videoView.setVideoURI(Uri.parse(path));
            } else {
                videoView.setVideoURI(Uri.parse(statusResources.get(counter).toString()));
            }

            videoView.requestFocus();

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Acts only when the video layout is on screen; otherwise the timer resumes.
                    if (imageViewView.getVisibility() == View.GONE) {
                        CommonMethods.printLog("e", "Alex", " videoView : onPrepared");
                        new Handler().postDelayed(() -> sendReadStoriesData(), 1000);
                        mMediaPlayer = mediaPlayer;
                        CommonMethods.printLog("e", counter + " ", "counter connecting");

                        // For example, an 8 s clip makes this segment last 8000 ms.
                        storyStatusView.ChangeDuration(mMediaPlayer.getDuration());
                        isConnecting = true;
                        pauseView();
                        imageProgressBar.setIndeterminate(true);
                        imageProgressBar.setVisibility(View.VISIBLE);
                        if (isTextEnabled) {
                            textView.setText("connecting");
                        } else {
                            textView.setVisibility(View.INVISIBLE);
                        }
                        // Playback starts while isConnecting is true, so the timer waits for the
                        // size callback.
                        videoView.start();
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                CommonMethods.printLog("e", "Alex", "onPrepared");
                                imageProgressBar.setIndeterminate(true);
                                if (isTextEnabled) {
                                    textView.setText("decoding and transforming");
                                } else {
                                    textView.setVisibility(View.INVISIBLE);
                                }
                                pauseView();
                            }
                        });

                        // Frames are available: hides the placeholder shown by taps, reattaches
                        // the hidden controller, clears the connecting state and resumes playback.
                        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                            @Override
                            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

                                placeholder.setVisibility(View.GONE);
                                videoView.setMediaController(mediaController);
                                mediaController.setAnchorView(videoView);

                                CommonMethods.printLog("e", "Alex", "setOnErrorListener");
                                CommonMethods.printLog("e", counter + " ", "counter deliverd");
                                isConnecting = isDelivered;
                                imageProgressBar.setVisibility(View.INVISIBLE);
                                textView.setVisibility(View.INVISIBLE);

                                // The label was just hidden, so the else branch resumes and
                                // restarts the watch clock.
                                if (textView.getVisibility() == View.VISIBLE) {
                                    pauseView();
                                } else {
                                    resumeStories();
                                    mStoryStartTime = System.currentTimeMillis();
                                }


                            }
                        });
                    } else {
                        storyStatusView.resume();
                    }

                }
            });

            // Errors are marked handled, so no platform error dialog appears.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    CommonMethods.printLog("e", "Alex", "setOnErrorListener");

                    return true;
                }
            });
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    /**
     * Shows the previous story of this profile; offline, it closes like onNext.
     */
    @Override
    public void onPrev() {
        if (CommonMethods.isNetworkAvailable(this)) {
            // At the first story this returns; counter never goes below 0.
            if (counter - 1 < 0) return;

            --counter;

            if (profileFai.getStories().get(counter).getReadCount() != null) {
                txtlikeCount.setText(profileFai.getStories().get(counter).getReadCount() + " Seen");
                mSeenCount = profileFai.getStories().get(counter).getStoryReadCount();

            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.parseLong(profileFai.getStories().get(counter).getLast_updated()));
            txtduration.setText(UnitDateTime.getDisplayTimeForStories(StoriesDetailActivityV2.this,
                    calendar.getTime()));

            if (profileFai.getStories().get(counter).getPrivacy().equalsIgnoreCase("global")) {
                privacyImageView.setImageResource(R.drawable.privacy_global);
            } else if (profileFai.getStories().get(counter).getPrivacy().equalsIgnoreCase("friends")) {
                privacyImageView.setImageResource(R.drawable.privacy_friends);
            } else {
                privacyImageView.setImageResource(R.drawable.privacy_private_icon);
            }


            // Same refresh as onNext: header, progress target, then video or image.
            target.setModel(statusResources.get(counter).toString());

            if (statusResources.get(counter).toString().contains(".mp4")) {
                imageViewView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.VISIBLE);
                playVideo();
            } else {

                placeholder.setVisibility(View.GONE);
                try {
                    if (mMediaPlayer != null)
                        mMediaPlayer.stop();
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
                imageViewView.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.GONE);
                imageViewView.setImageDrawable(null);
                Glide.with(imageViewView.getContext()).load(statusResources.get(counter).toString())
                        .placeholder(R.drawable.store_img_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(new LoggingListener<>())
                        .into(target);
            }

        } else {
            CommonMethods.shortToast(this, "No Internet Connection");
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Called when the last segment ends. Profile index 0 closes the viewer; otherwise the next
     * profile starts in a new instance, or the viewer closes after the last profile.
     */
    @Override
    public void onComplete() {
        if (profileCounter == 0) {
            finish();
            sendBroadcast(new Intent("BROADCAST_UPDATE_PROFILE_DATA"));
        } else {
            // Preloads before profileCounter moves, so preloadNextImage still looks at the profile
            // after the current one.
            preloadNextImage();
            ++profileCounter;
            readCount = 0;
            if (profileCounter < storiesBuilderModel.size()) {
                if (profileFai.getStories().get(counter).getImage().contains(".mp4")) {
                    int duration = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - mStoryStartTime);
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "ArenaStoryWatch",
                            ClevertapFirebaseAnalyticsUtils.getArenaStoryWatchHashMap(profileFai.getStories().get(counter).getStoriesId(),
                                    "Video", profileData.getUserId(),
                                    "Video", counter, "AutoComplete",
                                    CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"),
                                    mSeenCount, duration, itemSource));
                } else {
                    int duration = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - mStoryStartTime);
                    // Image completions count only after a full segment. For example,
                    // statusDuration 5000 needs at least 5 s watched; 4 s sends nothing. The
                    // reported duration is the segment length, not the time measured.
                    if (duration >= (int) (statusDuration / 1000)) {
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "ArenaStoryWatch",
                                ClevertapFirebaseAnalyticsUtils.getArenaStoryWatchHashMap(profileFai.getStories().get(counter).getStoriesId(),
                                        "Image", profileData.getUserId(),
                                        "Image", counter, "AutoComplete",
                                        CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"),
                                        mSeenCount, (int) (statusDuration / 1000), itemSource));
                    }
                }
                // ShouldSend true stops the next instance from sending the screen-visit event.
                Intent intent = new Intent(this, StoriesDetailActivityV2.class);
                intent.putExtra("profilecounter", profileCounter);
                intent.putExtra("ShouldSend", true);
                intent.putExtra("additionId", getIntent().getStringExtra("additionId"));
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_out_left);
                finish();

            } else {
                finish();
                sendBroadcast(new Intent("BROADCAST_UPDATE_PROFILE_DATA"));
            }
        }
    }

    /**
     * Sends the same completion event as onComplete for the current story, without any navigation.
     */
    @Override
    public void onAutocomplete() {
        if (profileFai.getStories().get(counter).getImage().contains(".mp4")) {
            int duration = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - mStoryStartTime);
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "ArenaStoryWatch",
                    ClevertapFirebaseAnalyticsUtils.getArenaStoryWatchHashMap(profileFai.getStories().get(counter).getStoriesId(),
                            "Video", profileData.getUserId(),
                            "Video", counter, "AutoComplete",
                            CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"),
                            mSeenCount, duration, itemSource));
        } else {
            int duration = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - mStoryStartTime);
            if (duration >= (int) (statusDuration / 1000)) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "ArenaStoryWatch",
                        ClevertapFirebaseAnalyticsUtils.getArenaStoryWatchHashMap(profileFai.getStories().get(counter).getStoriesId(),
                                "Image", profileData.getUserId(),
                                "Image", counter, "AutoComplete",
                                CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"),
                                mSeenCount, (int) (statusDuration / 1000), itemSource));
            }
        }
    }

    /**
     * Report dialog: the user must pick a reason before OK proceeds. A valid report removes the
     * story from this viewer and sends it to the server with the chosen reason text.
     */
    private void showPrivacyDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Please select a problem");
        builder.setCancelable(false);
        isPopUpOpen = true;
        String[] arr = getResources().getStringArray(R.array.report_array);
        // -1 means no reason is preselected, so OK without a pick shows the prompt below.
        builder.setSingleChoiceItems(R.array.report_array, -1,
                (dialog, which) -> {
                    // The 'which' argument contains the index position
                    // of the selected item
                    selectedPosition = which;
                    isSelected = true;
                }
        );
        builder.setPositiveButton(
                "OK",
                (dialog, id) -> {


                    // isSelected is set by the first pick of a reason in the list.
                    if (isSelected) {
                        isPopUpOpen = false;
                        dialog.dismiss();

                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                                StoriesDetailActivityV2.this,
                                0,
                                "Popup",
                                ClevertapFirebaseAnalyticsUtils.getPopupHashMap(
                                        "StoryReport",
                                        "Ok"
                                )
                        );

                        if (CommonMethods.isNetworkAvailable(this)) {
                            // Removing first records the story id in deletedstory, which
                            // sendRepostData sends as feedId.
                            deleteFromDetail();
                            sendRepostData(arr[selectedPosition]);
                            // The viewer closes when the reported story was the last one. For
                            // example, counter 2 of 3 stories leaves size 2, and 1 < 2.
                            if (statusResources.size() - 1 < counter) {
                                finish();
                            }
                            sendBroadcast(new Intent("BROADCAST_UPDATE_PROFILE_DATA"));
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Without a pick, a toast appears and the builder shows the dialog again.
                        Toast.makeText(this, "Please select reason", Toast.LENGTH_LONG).show();
                        builder.show();
                    }

                });

        builder.setNegativeButton(
                "CANCEL",
                (dialog, id) -> {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                            StoriesDetailActivityV2.this,
                            0,
                            "Popup",
                            ClevertapFirebaseAnalyticsUtils.getPopupHashMap(
                                    "StoryReport",
                                    "Cancel"
                            )
                    );
                    isPopUpOpen = false;
                    dialog.dismiss();
                    // Resumes only if the keyboard is closed; with it open, the keyboard observer
                    // resumes later.
                    if (!isKeyboardOpen) {
                        resumeStories();
                    }
                });
        builder.show();
    }

    /**
     * Marks the current story as read on the server, only for other users' stories. Both callbacks
     * ignore the result.
     */
    private void sendReadStoriesData() {
        if (!profileData.getUserId().equalsIgnoreCase(ProfileData.getUserId(this))) {
            Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
            params.put("storiesId", profileFai.getStories().get(counter).getStoriesId());
            NetworkManager.getInstance().request(getApplicationContext(), params, REQUEST.READ_STORIES, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {

                }

                @Override
                public void onFailure(REQUEST request, Response response) {

                }
            });
        }
    }


    /**
     * Sends a like or a reply as a chat entry tied to a story. After a successful like, the chat
     * with the story's owner is fetched into the local database.
     */
    public void addImageChatById(boolean isLiked, String imageUrl, StoriesBuilderModel model, String storiesId, String messsage) {
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        if (!TextUtils.isEmpty(messsage)) {
            try {
                // The reply is URL-encoded as UTF-8. For example, "nice one" becomes "nice+one".
                // Empty or null text sends an empty userMessage instead.
                params.put("userMessage", URLEncoder.encode(messsage, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                CommonMethods.printStackTrace(e);
            }
        } else {
            params.put("userMessage", "");
        }
        params.put("url", imageUrl);
        params.put("friendId", model.getUserId());
        params.put("storyId", storiesId);

        if (isLiked) {
            params.put("isLiked", "true");

        } else {
            params.put("isLiked", "false");
        }
        // The request id is the current epoch milliseconds; the UTC calendar does not change that
        // value.
        Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long time = mCalendar.getTimeInMillis();
        params.put("id", time);
        NetworkManager.getInstance().request(getApplicationContext(), params, REQUEST.ADD_STORIES_COMMENT, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                BaseResponse baseResponse = (BaseResponse) response.body();
                // Only likes with response code 200 trigger the chat refresh; replies do not.
                if (baseResponse != null && baseResponse.getCode() == 200 && isLiked) {
                    fetchChatById(model);
                }

            }

            @Override
            public void onFailure(REQUEST request, Response response) {

                CommonMethods.printLog("e", "FrindChatDetailActivity", "App Rating onFailure");
            }
        });
    }

    /**
     * Removes the current story from both lists at the same index and records its id. When a story
     * remains at that index, the status view is rebuilt and the new current story is shown. For
     * example, deleting index 0 of 3 leaves 2 and shows the old index 1.
     */
    private void deleteFromDetail() {
        isDelete = true;
        deletedstory = profileFai.getStories().get(counter).getStoriesId();
        statusResources.remove(counter);
        profileFai.getStories().remove(counter);

        // When the last story was removed, counter is now past the end, and the callers check
        // statusResources.size() - 1 < counter to close.
        if (statusResources.size() - 1 >= counter) {
            // The old segments and any pending Glide request are torn down before the status view
            // is rebuilt with the new count, starting at counter.
            storyStatusView.destroy();
            Glide.clear(target);
            storyStatusView.setStoriesCount(statusResources.size(), true);
            storyStatusView.setStoryDuration(statusDuration, statusResources);
            storyStatusView.setUserInteractionListener(this);
            storyStatusView.playStoriescurrent(counter);


            if (statusResources.size() <= 0) {
                finish();
            } else {
                target.setModel(statusResources.get(counter).toString());

                if (profileFai.getStories().get(counter).getReadCount() != null) {
                    txtlikeCount.setText(profileFai.getStories().get(counter).getReadCount() + " Seen");
                    mSeenCount = profileFai.getStories().get(counter).getStoryReadCount();
                }

                if (statusResources.get(counter).toString().contains(".mp4")) {
                    imageViewView.setVisibility(View.GONE);
                    videoLayout.setVisibility(View.VISIBLE);
                    playVideo();
                } else {
                    try {
                        if (mMediaPlayer != null)
                            mMediaPlayer.stop();
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                    imageViewView.setVisibility(View.VISIBLE);
                    videoLayout.setVisibility(View.GONE);

                    imageViewView.setImageDrawable(null);
                    Glide.with(imageViewView.getContext()).load(statusResources.get(counter).toString())
                            .placeholder(R.drawable.store_img_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .listener(new LoggingListener<>())
                            .into(target);
                }
            }
        }

    }

    /**
     * Warms Glide's cache for whatever comes next: the next story of this profile or, failing
     * that, the first story of the next profile when it is an image. Videos are never preloaded
     * here.
     */
    private void preloadNextImage() {

        if (statusResources != null && statusResources.size() > counter + 1) {
            ImagesUtils.preloadImage(this, (String) statusResources.get(counter + 1));
        } else {
            // Each link of the next profile's chain is null-checked before its first story is
            // read.
            if (storiesBuilderModel != null && storiesBuilderModel.size() > profileCounter + 1 &&
                    storiesBuilderModel.get(profileCounter + 1) != null &&
                    ((StoriesBuilderModel) storiesBuilderModel.get(profileCounter + 1)).getOnTap() != null &&
                    ((StoriesBuilderModel) storiesBuilderModel.get(profileCounter + 1)).getOnTap().getFAI() != null &&
                    ((StoriesBuilderModel) storiesBuilderModel.get(profileCounter + 1)).getOnTap().getFAI().getStories() != null &&
                    !((StoriesBuilderModel) storiesBuilderModel.get(profileCounter + 1)).getOnTap().getFAI().getStories().get(0).getImage().contains(".mp4")) {
                List<ArenaStories> arrayListStories = ((StoriesBuilderModel) storiesBuilderModel.get(profileCounter + 1)).getOnTap().getFAI().getStories();
                ImagesUtils.preloadImage(this, arrayListStories.get(0).getImage());
            }

        }
    }

    /**
     * Reports the story recorded in deletedstory with the chosen reason text. Only success shows
     * feedback.
     */
    private void sendRepostData(String sendData) {
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        params.put("reportedUser", profileData.getUserId());
        params.put("callingFrom", "stories");
        params.put("feedId", deletedstory);
        params.put("reason", sendData);
        NetworkManager.getInstance().request(getApplicationContext(), params, REQUEST.REPORT_ABUSE, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                CommonMethods.timeToast(StoriesDetailActivityV2.this, "Your request has been submitted and will be reviewed by our team. Thank you.");
            }

            @Override
            public void onFailure(REQUEST request, Response response) {

            }
        });
    }

    /**
     * Deletes deletedstory on the server behind a wait dialog. On success, the viewer closes with
     * reload broadcasts if no story remains at counter; otherwise playback resumes.
     */
    private void deleteStories() {
        pleaseWaitDialog = new PleaseWaitDialog(this, getString(R.string.remove_stories));
        pleaseWaitDialog.show();
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        params.put("storiesId", deletedstory);
        NetworkManager.getInstance().request(getApplicationContext(), params, REQUEST.STORIES_DELETE, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                // For example, deleting the only story leaves size 0, and -1 < 0 closes the
                // viewer.
                if (statusResources.size() - 1 < counter) {
                    finish();
                    Intent intent = new Intent();
                    intent.setAction("broadcast_reload_generic_bottom_and_top");
                    sendBroadcast(intent);
                    Intent intent1 = new Intent();
                    intent1.setAction("broadcast_reload_feeds_stories");
                    sendBroadcast(intent1);
                } else {
                    resumeStories();
                }


                if (pleaseWaitDialog != null) {
                    pleaseWaitDialog.dismiss();
                }
                sendBroadcast(new Intent("BROADCAST_UPDATE_PROFILE_DATA"));
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                if (pleaseWaitDialog != null) {
                    pleaseWaitDialog.dismiss();
                }
            }
        });

    }

    /**
     * Progress-reporting Glide target. Each callback pauses the timer until the image is
     * delivered, then resumes it and starts the watch clock.
     */
    private class MyProgressTarget extends ProgressTarget {

        private final ProgressBar progress;
        private final TextView text;

        MyProgressTarget(Target target, ProgressBar progress, TextView text) {
            super(target);
            this.progress = progress;
            this.text = text;
        }

        /**
         * A new download blocks resumeStories and shows a spinning bar.
         */
        @Override
        public void onConnecting() {
            CommonMethods.printLog("e", counter + " ", "counter connecting");
            isConnecting = true;
            pauseView();
            progress.setIndeterminate(true);
            progress.setVisibility(View.VISIBLE);
            if (isTextEnabled) {
                text.setText("connecting");
            } else {
                text.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Shows percent done. For example, 1,500,000 of 3,000,000 bytes gives 50 and the text
         * "downloading 1.50/3.00 MB 50.0%", counting a megabyte as 1,000,000 bytes.
         */
        @Override
        public void onDownloading(long bytesRead, long expectedLength) {
            progress.setIndeterminate(false);
            progress.setProgress((int) (100 * bytesRead / expectedLength));
            if (isTextEnabled) {
                text.setText(String.format(Locale.ROOT, "downloading %.2f/%.2f MB %.1f%%",
                        bytesRead / 1000000d,
                        expectedLength / 1000000d,
                        (float) bytesRead * 100f / expectedLength));
            } else {
                text.setVisibility(View.INVISIBLE);
            }
            pauseView();
        }

        /**
         * Download finished but not yet shown: keeps the timer paused and preloads what follows.
         */
        @Override
        public void onDownloaded() {
            progress.setIndeterminate(true);
            if (isTextEnabled) {
                text.setText("decoding and transforming");
            } else {
                text.setVisibility(View.INVISIBLE);
            }

            pauseView();


            preloadNextImage();

        }

        /**
         * The image is on screen: the read report is queued for one second later, the connecting
         * state clears and the timer resumes from now.
         */
        @Override
        public void onDelivered() {

            CommonMethods.printLog("e", counter + " ", "counter deliverd");

            new Handler().postDelayed(() -> sendReadStoriesData(), 1000);
            isConnecting = isDelivered;
            progress.setVisibility(View.INVISIBLE);
            text.setVisibility(View.INVISIBLE);
            // The label was hidden just above, so the else branch resumes playback.
            if (text.getVisibility() == View.VISIBLE) {
                pauseView();
            } else {
                resumeStories();
                mStoryStartTime = System.currentTimeMillis();
            }
        }

        @Override
        public float getGranualityPercentage() {
            return 0.1f; // matches the one-decimal percentage in the progress text
        }
    }

    /**
     * Goes back one story or one profile, unless the keyboard is open. At the first story, a
     * profile index of 2 or more opens the previous profile; index 0 or 1 closes the viewer. For
     * example, profileCounter 1 gives 1 - 1 > 0, which is false, so the viewer closes.
     */
    private void revers() {
        if (!isKeyboardOpen) {
            int duration = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - mStoryStartTime);
            if (duration < 1) {
                duration = 0;
            }
            if (profileFai.getStories().get(counter).getImage().contains(".mp4")) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "ArenaStoryWatch",
                        ClevertapFirebaseAnalyticsUtils.getArenaStoryWatchHashMap(profileFai.getStories().get(counter).getStoriesId(),
                                "Video", profileData.getUserId(),
                                "Video", counter, "Reverse",
                                CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"),
                                mSeenCount, duration, itemSource));
            } else {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "ArenaStoryWatch",
                        ClevertapFirebaseAnalyticsUtils.getArenaStoryWatchHashMap(profileFai.getStories().get(counter).getStoriesId(),
                                "Image", profileData.getUserId(),
                                "Image", counter, "Reverse",
                                CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"),
                                mSeenCount, duration, itemSource));
            }

            if (counter <= 0) {
                if (profileCounter - 1 > 0) {

                    profileCounter--;
                    readCount = 0;
                    // After the decrement the index is at least 1, so this bounds check always
                    // holds and the earlier profile starts.
                    if (profileCounter < storiesBuilderModel.size() && profileCounter >= 0) {
                        Intent intent = new Intent(this, StoriesDetailActivityV2.class);
                        intent.putExtra("profilecounter", profileCounter);
                        intent.putExtra("additionId", getIntent().getStringExtra("additionId"));
                        startActivity(intent);

                        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_right);
                        finish();
                    } else {
                        finish();
                        sendBroadcast(new Intent("BROADCAST_UPDATE_PROFILE_DATA"));
                    }
                } else {
                    finish();
                    sendBroadcast(new Intent("BROADCAST_UPDATE_PROFILE_DATA"));
                }

            } else {
                // Inside the profile, the status view steps back one segment.
                storyStatusView.reverse();
            }

        }
    }

    /**
     * Sends the analytics event and skips one segment, unless the keyboard is open; any exception
     * is only logged.
     */
    private void forward() {

        try {
            if (!isKeyboardOpen) {
                int duration = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - mStoryStartTime);
                if (duration < 1) {
                    duration = 0;
                }
                if (profileFai.getStories().get(counter).getImage().contains(".mp4")) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "ArenaStoryWatch",
                            ClevertapFirebaseAnalyticsUtils.getArenaStoryWatchHashMap(profileFai.getStories().get(counter).getStoriesId(),
                                    "Video", profileData.getUserId(),
                                    "Video", counter, "Forward",
                                    CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"),
                                    mSeenCount, duration, itemSource));
                } else {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "ArenaStoryWatch",
                            ClevertapFirebaseAnalyticsUtils.getArenaStoryWatchHashMap(profileFai.getStories().get(counter).getStoriesId(),
                                    "Image", profileData.getUserId(),
                                    "Image", counter, "Forward",
                                    CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"),
                                    mSeenCount, duration, itemSource));
                }
                storyStatusView.skip();
            }
        } catch (Exception exception) {
            CommonMethods.printStackTrace(exception);
        }
    }

    /**
     * Resets the static readCount and releases the status view and keyboard provider. The
     * provider's observer is detached first, so no height callback reaches this finished activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        counter = 0;
        storyStatusView.destroy();
        readCount = 0;

        if (mKeyboardHeightProvider != null) {
            mKeyboardHeightProvider.setKeyboardHeightObserver(null);
            mKeyboardHeightProvider.close();
        }
    }

    /**
     * Hides the media controller if it appears; returning false lets the touch carry on to other
     * handlers.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            }
        }
        return false;
    }

    @Override
    public void rightswipe() {


        // Seconds since the story started, with negative results shown as 0.
        int duration = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - mStoryStartTime);
        if (duration < 1) {
            duration = 0;
        }

        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "ArenaStoryWatch",
                ClevertapFirebaseAnalyticsUtils.getArenaStoryWatchHashMap(profileFai.getStories().get(counter).getStoriesId(),
                        "Image", profileData.getUserId(),
                        "Image", counter, "RightSwipe",
                        CommonSharedPreferences.getAppStartFromValue(StoriesDetailActivityV2.this, "app_start_from"),
                        mSeenCount, duration, itemSource));

        // Moves to the next profile only when profileCounter is above 0; at index 0 only the
        // analytics event is sent.
        if (profileCounter > 0) {
            preloadNextImage();
            ++profileCounter;
            readCount = 0;
            // Past the last profile, the viewer closes after the update broadcast.
            if (profileCounter < storiesBuilderModel.size()) {

                Intent intent = new Intent(StoriesDetailActivityV2.this, StoriesDetailActivityV2.class);
                intent.putExtra("profilecounter", profileCounter);
                intent.putExtra("additionId", getIntent().getStringExtra("additionId"));
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_out_left);
                finish();
            } else {
                sendBroadcast(new Intent("BROADCAST_UPDATE_PROFILE_DATA"));
                finish();
            }
        }

    }

    @Override
    public void leftSwipe() {

        int duration = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - mStoryStartTime);
        if (duration < 1) {
            duration = 0;
        }


        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "ArenaStoryWatch",
                ClevertapFirebaseAnalyticsUtils.getArenaStoryWatchHashMap(profileFai.getStories().get(counter).getStoriesId(),
                        "Image", profileData.getUserId(),
                        "Image", counter, "LeftSwipe",
                        CommonSharedPreferences.getAppStartFromValue(StoriesDetailActivityV2.this, "app_start_from"),
                        mSeenCount, duration, itemSource));

        // Moves back only from index 2 or higher. For example, at profileCounter 2 the previous
        // profile opens with index 1, while at 1 nothing happens.
        if (profileCounter - 1 > 0) {

            profileCounter--;
            readCount = 0;
            if (profileCounter < storiesBuilderModel.size() && profileCounter >= 0) {

                Intent intent = new Intent(StoriesDetailActivityV2.this, StoriesDetailActivityV2.class);
                intent.putExtra("profilecounter", profileCounter);
                intent.putExtra("additionId", getIntent().getStringExtra("additionId"));
                startActivity(intent);

                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_right);
                finish();
            } else {
                sendBroadcast(new Intent("BROADCAST_UPDATE_PROFILE_DATA"));

                finish();
            }
        }


    }

    /**
     * Sends the hold event without pausing; pausing is done by actionDown.
     */
    @Override
    public void holdStory() {
        int duration = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - mStoryStartTime);
        if (duration < 1) {
            duration = 0;
        }
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "ArenaStoryWatch",
                ClevertapFirebaseAnalyticsUtils.getArenaStoryWatchHashMap(profileFai.getStories().get(counter).getStoriesId(),
                        "Image", profileData.getUserId(),
                        "Image", counter, "HoldStory",
                        CommonSharedPreferences.getAppStartFromValue(StoriesDetailActivityV2.this, "app_start_from"),
                        mSeenCount, duration, itemSource));
    }

    /**
     * A left tap pauses a playing video, shows the placeholder unless at the first story, and goes
     * back through revers. Further taps are ignored for 1500 ms.
     */
    @Override
    public void leftTap() {
        if (!isRightPress) {
            isRightPress = true;
            if (statusResources.size() > counter && statusResources.get(counter).toString().contains(".mp4")) {
                try {
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }

            // The placeholder covers the old frame until the next video reports its size or an
            // image loads.
            if (counter != 0) {
                placeholder.setVisibility(View.VISIBLE);
            }
            revers();
            new Handler().postDelayed(() -> isRightPress = false, 1500);

        }
    }

    /**
     * A right tap mirrors leftTap but moves forward through forward, with the same 1500 ms
     * debounce.
     */
    @Override
    public void rightTap() {

        if (!isRightPress) {
            isRightPress = true;
            if (statusResources.size() > counter && statusResources.get(counter).toString().contains(".mp4")) {
                try {
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }

            if (counter != 0) {
                placeholder.setVisibility(View.VISIBLE);
            }
            forward();
            new Handler().postDelayed(() -> isRightPress = false, 1500);

        }

    }

    /**
     * A press pauses playback; the start time is recorded only once per press.
     */
    @Override
    public void actionDown() {
        pauseView();
        if (!longClickActive) {
            longClickActive = true;
            startClickTime = Calendar.getInstance().getTimeInMillis();
        }


    }

    /**
     * Release resumes the timer and, in video mode, the player. It does this directly rather than
     * through resumeStories, so the blocking flags are not checked here.
     */
    @Override
    public void actionUp() {
        storyStatusView.resume();

        try {
            if (mMediaPlayer != null && videoLayout.getVisibility() == View.VISIBLE) {
                mMediaPlayer.start();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        if (longClickActive) {
            // A hold counts as long at 500 ms or more. For example, release 700 ms after press
            // sends HoldStory, while 300 ms sends nothing.
            if (Calendar.getInstance().getTimeInMillis() - startClickTime >= 500) {
                //Long Press
                int duration = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - mStoryStartTime);
                if (duration < 1) {
                    duration = 0;
                }
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "ArenaStoryWatch",
                        ClevertapFirebaseAnalyticsUtils.getArenaStoryWatchHashMap(profileFai.getStories().get(counter).getStoriesId(),
                                "Image", profileData.getUserId(),
                                "Image", counter, "HoldStory",
                                CommonSharedPreferences.getAppStartFromValue(StoriesDetailActivityV2.this, "app_start_from"),
                                mSeenCount, duration, itemSource));
                longClickActive = false;

            }
        }
        longClickActive = false;
    }

    /**
     * Fetches the newest chat messages with the story's owner and, on code 200, stores them on a
     * background thread so database writes stay off the main thread.
     */
    public void fetchChatById(StoriesBuilderModel model) {
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        params.put("friendId", model.getUserId());
        params.put("direction", "new");
        NetworkManager.getInstance().request(getApplicationContext(), "goqiisocial/fetch_social_chat_by_id", params, REQUEST.CHAT_BY_ID, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                BaseResponseChatById baseResponse = (BaseResponseChatById) response.body();
                if (baseResponse != null) {
                    try {
                        if (baseResponse.getCode() == 200) {

                            new Thread(new Runnable() {
                                public void run() {
                                    addChatToDatabase(baseResponse, model);
                                }
                            }).start();

                        }
                    } catch (Exception exception) {
                        CommonMethods.printStackTrace(exception);
                    }
                }

            }

            @Override
            public void onFailure(REQUEST request, Response response) {

                CommonMethods.printLog("e", "FrindChatDetailActivity", "App Rating onFailure");
            }
        });
    }

    /**
     * Turns each fetched message into one database row tied to the current user and the story's
     * owner. Smiley images are rewritten to local names and other remote images are dropped from
     * the message text.
     */
    public void addChatToDatabase(BaseResponseChatById baseResponseChatById, StoriesBuilderModel model) {
        List<BaseResponseChatByIdData> baseResponseChatByIdData = baseResponseChatById.getData();
        for (int i = 0; i < baseResponseChatByIdData.size(); i++) {
            BaseResponseChatByIdData base = baseResponseChatByIdData.get(i);
            ContentValues mValues = new ContentValues();
            mValues.put("conversationId", base.getConversationId());
            mValues.put("userId", ProfileData.getUserId(this));
            mValues.put("message", base.getMesssage());
            mValues.put("friendId", model.getUserId());
            mValues.put("friendName", base.getFirstName());
            if (base.isLiked()) {
                mValues.put("isLiked", 1);
            } else {
                mValues.put("isLiked", 0);
            }
            mValues.put("chatId", base.getUserId());
            // Every row stored here carries the fixed sender value "coach".
            mValues.put("sender", "coach");
            mValues.put("friendImg", model.getUserImage());
            // The same display string fills both logDate and time; a parse failure stores "" in
            // both.
            String logDate = convertTimetoNormal(base.getTimeV2());
            mValues.put("logDate", logDate);
            // createdTime is shifted from GMT to the device's zone by convertUTCtoGMT.
            mValues.put("createdTime", convertUTCtoGMT(base.getCreatedTime()));
            mValues.put("time", logDate);
            mValues.put("txt", base.getTxt());
            mValues.put("chatType", base.getType());

            if (base.getMsgType() != null) {
                mValues.put("msgType", base.getMsgType());
            } else {
                mValues.put("msgType", "");
            }
            if (base.getImg() != null) {
                mValues.put("img", base.getImg());

                // Rewriting happens only when img mentions "smiley" and the message contains
                // "img". Otherwise the message is stored unchanged.
                if (base.getImg().contains("smiley")) {
                    String message = base.getMesssage();
                    if (message.contains("img")) {
                        // Each src value containing "smiley" is replaced by its file name without
                        // extension, with dashes turned into underscores. For example, a src
                        // ending in /smiley-happy.png becomes smiley_happy.
                        Pattern p = Pattern.compile("src=\"(.*?)\"");
                        Matcher m = p.matcher(message);

                        String replace2 = message;
                        while (m.find()) {

                            String val = m.group(1);

                            if (val.contains("smiley")) {
                                String partafter = val.substring(val.lastIndexOf('/') + 1);
                                partafter = partafter.replace("-", "_");
                                String partbefore = partafter.substring(0, partafter.lastIndexOf('.'));
                                if (replace2 == null) {
                                    replace2 = message.replace(val, partbefore);
                                } else {
                                    replace2 = replace2.replace(val, partbefore);
                                }


                            }
                        }
                        // Then every img tag whose src still starts with http is replaced by a
                        // space. Rewritten smiley tags no longer start with http, so they stay.
                        Pattern p2 = Pattern.compile("(<img[^>]*src=\"http[^\"][^>]*>)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                        Matcher m2 = p2.matcher(replace2);
                        while (m2.find()) {
                            replace2 = replace2.replace(m2.group(1), " ");
                        }

                        // The cleaned text replaces the stored message only if something other
                        // than whitespace is left.
                        if (replace2.trim().length() > 0) {
                            SpannedString spannedString = new SpannedString(replace2);
                            mValues.put("message", spannedString.toString());
                        }


                        Pattern p1 = Pattern.compile("src=\"(.*?)\"");
                        Matcher m1 = p1.matcher(message);
                        while (m1.find()) {
                            String val = m1.group(1);
                            val.contains("smiley-");
                        }
                    }
                }
            } else {
                mValues.put("img", "");
            }
            // One insert per message, in response order.
            SocialDatabaseHandler.getInstance(this).addNewChat(mValues);
        }

    }

    /**
     * Reformats "yyyy-MM-dd HH:mm:ss" into "dd MMM yyyy, h:mm a" in the device's zone without
     * shifting time. For example, 14:05:00 becomes 2:05 PM. Unparseable input returns "".
     */
    public static String convertTimetoNormal(String input) {
        Date date;
        String output = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

            date = sdf.parse(input);

            SimpleDateFormat sdfs = new SimpleDateFormat("dd MMM yyyy, h:mm a", Locale.ENGLISH);
            output = sdfs.format(date);
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }

        return output;
    }

    /**
     * Parses the input as GMT and formats it in the device's default zone with the same pattern.
     * For example, 10:00:00 on a device at UTC+5:30 becomes 15:30:00. Unparseable input returns
     * "".
     */
    public static String convertUTCtoGMT(String input) {

        Date date;
        String output = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            date = sdf.parse(input);
            SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            output = sdfs.format(date);
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }

        return output;
    }
}
