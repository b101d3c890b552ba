/*
 * Binds one home-feed card: it fills the card's content through CardUtility, then attaches click
 * listeners that open detail screens, deep links, like and comment popups, share callbacks, an
 * edit/delete/rate menu and full-screen image dialogs. Each view carries its FeedsModel as a tag,
 * and listeners read the tag back at click time, so a recycled view always acts on the feed bound
 * to it last. bindViewHolder must run before the dialog callbacks, because it stores the adapter
 * that they refresh. The single-image or pager dialog must be opened before the like, comment and
 * close callbacks, since those act on the stored dialog fields, and the imageDialog flag picks
 * which dialog to dismiss. The context passed in is cast to Activity, AppCompatActivity and
 * HomeBaseTabActivity on different paths, so it must be an activity of those types.
 */
package com.galridex.home.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.activities.GPSSummaryAndAnalysisActivity;
import com.galridex.activities.SmartWorkoutDetailActivity;
import com.galridex.activities.WorkoutHrActivity;
import com.galridex.adapters.StoreImageDetailAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.buildingblocks.ServerDatabaseHandler;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.ImageDetailDialog;
import com.galridex.dialog.ImagePagerDetailDialog;
import com.galridex.ecg.ECGDetailActivity;
import com.galridex.ecg.models.ECGReport;
import com.galridex.foodlogrevamp.FoodRevampActivity;
import com.galridex.goqiiplay.dialogs.RateVideoActivity;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.home.adapter.HomeFeedAdapter;
import com.galridex.logactivity.LogNewActionActivity;
import com.galridex.logfood.LogNewFoodActivity;
import com.galridex.logsleep.LogSleepActivity;
import com.galridex.logwater.LogWaterActivity;
import com.galridex.logweight.LogWeightActivity;
import com.galridex.models.ProfileData;
import com.galridex.social.StartHabitDiscussionActivity;
import com.galridex.social.WriteAPostActivity;
import com.galridex.social.models.FeedsModel;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.userprofile.ProfileActivity;
import com.galridex.utils.CardUtility;
import com.galridex.widgets.ImageDetailView;
import com.galridex.widgets.TouchImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One instance serves every card bound through it and is itself the listener for the image and
 * pager dialogs it opens. Its dialog fields and flag therefore describe only the most recently
 * opened dialog, not a per-card one.
 */
public class LogFeedAdapterController implements ImageDetailView.ImageDetailDialogActionListener, ImageDetailView.ImageClickActionListener, ImagePagerDetailDialog.ImagePagerDetailDialogActionListener {
    /**
     * Cast at click time to Activity, AppCompatActivity or HomeBaseTabActivity depending on the
     * path. A plain application context would throw ClassCastException inside a listener, outside
     * the try in bindViewHolder.
     */
    public final Context mContext;
    public final String TAG = getClass().getSimpleName();
    public final ServerDatabaseHandler serverDbInstance;
    /**
     * Overwritten on every bindViewHolder call. The like, comment and close callbacks call
     * notifyDataSetChanged on it, so it is null until the first bind.
     */
    public HomeFeedAdapter mHomeFeedAdapter;
    /**
     * Set by showImageDetailDialog and by the single-image branch of onImageClick. onLikeClick and
     * onCommentClick update it without a null check, so a single-image dialog must have been
     * created first.
     */
    public ImageDetailDialog feedImageDetailDialog;
    /**
     * Set only by the multi-image branch of onImageClick. It is dismissed by onCloseClick when
     * imageDialog is false.
     */
    public ImagePagerDetailDialog feedImagePagerDetailDialog;
    /**
     * True when the last dialog opened was the single-image ImageDetailDialog and false after the
     * pager dialog. onCloseClick reads it to choose which dialog to dismiss, and its initial true
     * matches the path that showImageDetailDialog takes.
     */
    public boolean imageDialog = true;
    /**
     * Passed unchanged as the "edit8" extra to every edit screen that handleEdit starts, whatever
     * the activity type.
     */
    public final String todayDate;

    /**
     * The context is stored as given, not as its application context, because later listeners cast
     * it to activity types and start activities for results through it.
     */
    public LogFeedAdapterController(String todayDate, Context context) {
        this.mContext = context;
        this.todayDate = todayDate;
        DatabaseHandler.getInstance(context.getApplicationContext());
        this.serverDbInstance = ServerDatabaseHandler.getInstance(context);
    }

    /**
     * The holder is cast to CardUtility.FeedViewHolder, so a holder of any other type throws at
     * once and the outer catch only logs it, leaving the card unbound. Content is filled first and
     * listeners are attached after. position is only forwarded to setFeedCardData, together with
     * the constant 1.
     */
    public void bindViewHolder(HomeFeedAdapter.ChildHolder viewHolder, FeedsModel feed, final int position, final HomeFeedAdapter mHomeFeedAdapter, final LogFeedAdapterListener logFeedAdapterListener) {
        try {
            final CardUtility.FeedViewHolder feedViewHolder = (CardUtility.FeedViewHolder) viewHolder;
            // Kept for the dialog callbacks and the like handler. Because every bind overwrites
            // it, all cards share whichever adapter was passed last.
            this.mHomeFeedAdapter = mHomeFeedAdapter;
            CardUtility.FeedViewHolder.setFeedCardData(mContext, feed, feedViewHolder, position, 1);

            //Make Functionality over View
            feedViewHolder.rl_header.setTag(feed);
            feedViewHolder.rl_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedsModel feed = (FeedsModel) v.getTag();
                    // Profile navigation is left to the host through LogFeedAdapterListener; this
                    // controller does nothing else on a header click.
                    logFeedAdapterListener.onProfileClick(feed);
                }
            });


            feedViewHolder.iv_right.setTag(feed);
            feedViewHolder.iv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedsModel feed = (FeedsModel) v.getTag();
                    // The overflow icon passes its own view as the anchor, so the popup menu opens
                    // next to the tapped icon.
                    showContextMenu(mContext, v, feed);
                }
            });

            // The tag sits on the parent layout while the listener sits on the child image view.
            // The handler reaches the feed through v.getParent() cast to RelativeLayout, so
            // iv_feedImage must stay a direct child of a RelativeLayout carrying the tag.
            feedViewHolder.feedImageLayout.setTag(feed);
            feedViewHolder.iv_feedImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedsModel feed = (FeedsModel) ((RelativeLayout) v.getParent()).getTag();
                    String screenNumber = feed.getScreenNumber();
                    String subScreenNumber = feed.getSubScreenNumber();
                    String additionalId = feed.getAdditionalId();
                    String urlUri = feed.getUrlAndroid();

                    // The branches are tried in this order: a deep link when navigation type is
                    // "3" with a non-empty, non-"0" screen number, then band activities, then a
                    // feed named "ecg", then the image viewer. For example, navigation type "3"
                    // with screen number "0" skips the deep link and falls through to the band
                    // check.
                    if (!TextUtils.isEmpty(feed.getNavigationType()) && feed.getNavigationType().equals("3") && !TextUtils.isEmpty(screenNumber) && !screenNumber.equals("0")) {

                        // Only the deep-link branch checks the network; the band, ECG and image
                        // branches open without one.
                        if (CommonMethods.isNetworkAvailable(mContext)) {
                            // Screen "124" splits three ways. With no heart data, some point data
                            // and moveToVideo false, it opens SmartWorkoutDetailActivity for
                            // result 11. With heart data and moveToVideo false, it opens the GPS
                            // summary. In every other case, including moveToVideo true, it uses
                            // generic navigation.
                            if (screenNumber.equalsIgnoreCase("124") && TextUtils.isEmpty(feed.getHeartData()) && !TextUtils.isEmpty(feed.getPointData()) && !feed.isMoveToVideo()) {
                                Intent intent = new Intent(mContext, SmartWorkoutDetailActivity.class);
                                intent.putExtra("feedModel", feed);
                                // The friend id is sent under the "showDescription" key on both
                                // workout routes as well as the band route below.
                                intent.putExtra("showDescription", feed.getFriendId());
                                ((Activity) mContext).startActivityForResult(intent, 11);
                            } else if (screenNumber.equalsIgnoreCase("124") && !TextUtils.isEmpty(feed.getHeartData()) && !feed.isMoveToVideo()) {
                                // This route starts the GPS summary with startActivity, so no
                                // result code comes back, unlike the band route below, which uses
                                // request code 11.
                                Intent intent = new Intent(mContext, GPSSummaryAndAnalysisActivity.class);
                                intent.putExtra("activityModel", feed.getL_activityId());
                                intent.putExtra("showDescription", feed.getFriendId());
                                mContext.startActivity(intent);
                            } else {
                                // screenNumber must be numeric here, and subScreenNumber numeric
                                // or empty (0), because Integer.parseInt throws otherwise. The outer try in
                                // bindViewHolder does not cover clicks, which run later.
                                // additionalId is passed in both id slots on this path, while the
                                // pager and JSON-view paths pass "" as the last argument.
                                AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(screenNumber), (TextUtils.isEmpty(subScreenNumber) ? 0 : Integer.parseInt(subScreenNumber)), urlUri, additionalId, false, additionalId);
                            }
                        } else {
                            CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                        }
                    } else if (CommonMethods.isBandActivity(feed)) {
                        // equalsIgnoreCase is called on getLogFrom, so it must be non-null for
                        // band activities. The four listed sources open the GPS summary with the
                        // local activity id. Any other source opens WorkoutHrActivity with the
                        // whole feed model.
                        if (feed.getLogFrom().equalsIgnoreCase("RunGPS") || feed.getLogFrom().equalsIgnoreCase("goqiiskip")
                                || feed.getLogFrom().equalsIgnoreCase("band") || feed.getLogFrom().equalsIgnoreCase("phone")) {
                            Intent intent = new Intent(mContext, GPSSummaryAndAnalysisActivity.class);
                            intent.putExtra("activityModel", feed.getL_activityId());
                            intent.putExtra("showDescription", feed.getFriendId());
                            ((Activity) mContext).startActivityForResult(intent, 11);
                        } else {
                            Intent intent = new Intent(mContext, WorkoutHrActivity.class);
                            intent.putExtra("activityModel", feed);
                            mContext.startActivity(intent);
                        }
                    } else if (feed.getName().equalsIgnoreCase("ecg")) {
                        // The record is looked up in the local database by the server activity id.
                        // The id is also sent on its own as "ECGId", so the detail screen receives
                        // it alongside whatever the lookup returned.
                        ECGReport item = DatabaseHandler.getInstance(mContext).getECGRecordFromId(feed.getActivityId());
                        Intent intent = new Intent(mContext, ECGDetailActivity.class);
                        intent.putExtra("ECGData", item);
                        intent.putExtra("ECGId", feed.getActivityId());
                        mContext.startActivity(intent);
                    } else {
                        // The local image is used only when its path is non-empty and the file
                        // exists on disk; otherwise the remote feed image is used. If both are
                        // empty, the click does nothing. For example, a local path whose file was
                        // deleted falls back to getFeedImage.
                        String imageUrl = feed.getLocalImage();
                        if (TextUtils.isEmpty(imageUrl) || !CommonMethods.isFilePresent(imageUrl))
                            imageUrl = feed.getFeedImage();
                        if (!TextUtils.isEmpty(imageUrl)) {
                            // v is cast to ImageView, which holds because this listener is
                            // attached to iv_feedImage itself.
                            showImageDetailDialog(feed, (ImageView) v, imageUrl);
                        }
                    }
                }
            });
            feedViewHolder.feed_viewPager.setTag(feed);
            // Multi-image pager clicks share the deep-link rule above but have none of the
            // screen-124, band or ECG branches. They pass "" as the last navigation argument.
            feedViewHolder.feed_viewPager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedsModel feed = (FeedsModel) v.getTag();
                    String screenNumber = feed.getScreenNumber();
                    String subScreenNumber = feed.getSubScreenNumber();
                    String additionalId = feed.getAdditionalId();
                    String urlUri = feed.getUrlAndroid();

                    if (!TextUtils.isEmpty(feed.getNavigationType()) && feed.getNavigationType().equals("3") && !TextUtils.isEmpty(screenNumber) && !screenNumber.equals("0")) {

                        if (CommonMethods.isNetworkAvailable(mContext)) {
                            AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(screenNumber), (TextUtils.isEmpty(subScreenNumber) ? 0 : Integer.parseInt(subScreenNumber)), urlUri, additionalId, false, "");
                        } else {
                            CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                        }
                    } else {
                        // getFeedImages must be non-null here, because split is called on it
                        // directly.
                        String images_str = feed.getFeedImages();
                        String[] feedImages = images_str.split(",");
                        List<String> items = Arrays.asList(feedImages);
                        ArrayList<String> feedImages_list = new ArrayList<>(items);
                        // The URL of the page currently shown is chosen: with "a.jpg,b.jpg" on
                        // page 1 it is "b.jpg". The current item must be within the list, or get
                        // throws IndexOutOfBoundsException.
                        String imageUrl = feedImages_list.get(feedViewHolder.feed_viewPager.getCurrentItem());
                        // Only an entry that is an existing local file is kept; any other entry is
                        // replaced by the single getFeedImage value.
                        if (TextUtils.isEmpty(imageUrl) || !CommonMethods.isFilePresent(imageUrl))
                            imageUrl = feed.getFeedImage();
                        if (!TextUtils.isEmpty(imageUrl)) {
                            // Searches the pager's view tree for an ImageView tagged
                            // "parent_image_view". If none is found, null is handed to the dialog
                            // as its image view.
                            ImageView iv = v.findViewWithTag("parent_image_view");
                            showImageDetailDialog(feed, iv, imageUrl);
                        }
                    }
                }
            });

            // The JSON-rendered area routes like the pager. Its image fallback uses the
            // local-then-remote single image, as the main image does, rather than a pager page.
            feedViewHolder.flJsonViews.setTag(feed);
            feedViewHolder.flJsonViews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedsModel feed = (FeedsModel) v.getTag();
                    String screenNumber = feed.getScreenNumber();
                    String subScreenNumber = feed.getSubScreenNumber();
                    String additionalId = feed.getAdditionalId();
                    String urlUri = feed.getUrlAndroid();

                    if (!TextUtils.isEmpty(feed.getNavigationType()) && feed.getNavigationType().equals("3") && !TextUtils.isEmpty(screenNumber) && !screenNumber.equals("0")) {

                        if (CommonMethods.isNetworkAvailable(mContext)) {
                            AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(screenNumber), (TextUtils.isEmpty(subScreenNumber) ? 0 : Integer.parseInt(subScreenNumber)), urlUri, additionalId, false, "");
                        } else {
                            CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                        }
                    } else {
                        String imageUrl = feed.getLocalImage();
                        if (TextUtils.isEmpty(imageUrl) || !CommonMethods.isFilePresent(imageUrl))
                            imageUrl = feed.getFeedImage();
                        if (!TextUtils.isEmpty(imageUrl)) {
                            ImageView iv = v.findViewWithTag("parent_image_view");
                            showImageDetailDialog(feed, iv, imageUrl);
                        }
                    }

                }
            });

            feedViewHolder.ll_gotLikesComments.setTag(feed);
            // The likes and comments summary opens the popup with showKeyboard false, so it shows
            // the thread without focusing comment input.
            feedViewHolder.ll_gotLikesComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedsModel feed = (FeedsModel) v.getTag();
                    openLikesAndCommentsScreen(mContext, feed, false);
                }
            });

            feedViewHolder.llLike.setTag(feed);
            feedViewHolder.llLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedsModel feedsModel = (FeedsModel) v.getTag();

                    // A missing server id (null, empty or "0") is resolved from the local id and
                    // activity type through the local database. It is written back into the model
                    // before the like is sent.
                    if (feedsModel.getActivityId() == null || feedsModel.getActivityId().length() == 0 || feedsModel.getActivityId().equals("0"))
                        feedsModel.setActivityId(DatabaseHandler.getInstance(mContext.getApplicationContext()).getServerIdByLActivityId(feedsModel.getActivityType(), feedsModel.getL_activityId()));
                    // The like is applied through CommonMethods with source code 1, and the
                    // returned model is used for the analytics below. The whole adapter is
                    // refreshed, not just this item.
                    FeedsModel updateFeeds = CommonMethods.updateLike(mContext, feedsModel, 1);
                    LogFeedAdapterController.this.mHomeFeedAdapter.notifyDataSetChanged();

                    // The event label is taken from the state after the update: likedByMe "Y" or
                    // "y" gives "Like", and anything else, including null, gives "UnLike".
                    String likedByMe = updateFeeds.getLikedByMe() != null ? updateFeeds.getLikedByMe() : "";
                    String likeFlag = "";
                    String likeType = "";
                    if (likedByMe != null && likedByMe.equalsIgnoreCase("Y"))
                        likeFlag = "Like";
                    else likeFlag = "UnLike";
                    likeType = "Feed";
                    CommonMethods.updateLikesClickGAStatus(1, updateFeeds);

                    // The event reads the name and activity type from the view tag. trim is called
                    // before the null test, so both must be non-null, and the trimmed value is
                    // what gets sent.
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                            ((HomeBaseTabActivity) mContext).getApplication(),
                            0,
                            "Home",
                            ClevertapFirebaseAnalyticsUtils.getHomeHashMap(
                                    likeType,
                                    ((FeedsModel) v.getTag()).getName().trim() != null ? ((FeedsModel) v.getTag()).getName().trim() : "",
                                    likeFlag,
                                    CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"),
                                    ((FeedsModel) v.getTag()).getActivityType().trim() != null ? ((FeedsModel) v.getTag()).getActivityType().trim() : ""));
                }
            });
            feedViewHolder.llComment.setTag(feed);
            // A tap on the comment button opens the same popup as the summary rows, but with
            // showKeyboard true. It then logs a "Comment" event with the same name and type rules
            // as the like event.
            feedViewHolder.llComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedsModel feed = (FeedsModel) v.getTag();
                    openLikesAndCommentsScreen(mContext, feed, true);
                    String likeType = "Feed";
                    String commentType = "Comment";
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                            ((HomeBaseTabActivity) mContext).getApplication(),
                            0,
                            "Home",
                            ClevertapFirebaseAnalyticsUtils.getHomeHashMap(
                                    likeType,
                                    ((FeedsModel) v.getTag()).getName().trim() != null ? ((FeedsModel) v.getTag()).getName().trim() : "", commentType,
                                    CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"),
                                    ((FeedsModel) v.getTag()).getActivityType().trim() != null ? ((FeedsModel) v.getTag()).getActivityType().trim() : ""));

                }
            });
            feedViewHolder.llShare.setTag(feed);
            feedViewHolder.llShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String commentType = "Share";
                    String likeType = "Feed";
                    // A non-null, non-empty feedImages string goes to the multi-image share
                    // callback. Null or "" goes to the single share callback. For example,
                    // feedImages "" calls onShareActionClicked.
                    if (((FeedsModel) view.getTag()).getFeedImages() != null) {
                        if (!((FeedsModel) view.getTag()).getFeedImages().equalsIgnoreCase("")) {
                            logFeedAdapterListener.onShareMultipleActionClicked((FeedsModel) view.getTag());
                        } else logFeedAdapterListener.onShareActionClicked((FeedsModel) view.getTag());
                    } else logFeedAdapterListener.onShareActionClicked((FeedsModel) view.getTag());

                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                            ((HomeBaseTabActivity) mContext).getApplication(),
                            0,
                            "Home",
                            ClevertapFirebaseAnalyticsUtils.getHomeHashMap(
                                    likeType,
                                    ((FeedsModel) view.getTag()).getName().trim() != null ? ((FeedsModel) view.getTag()).getName().trim() : "",
                                    commentType,
                                    CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"),
                                    ((FeedsModel) view.getTag()).getActivityType().trim() != null ? ((FeedsModel) view.getTag()).getActivityType().trim() : ""));
                }
            });

            feedViewHolder.llHashtag.setTag(feed);
            // Hashtag clicks are ignored for users matched by the ProfileData user-type check, and
            // "userprofile" is passed as the source here.
            feedViewHolder.llHashtag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ProfileData.isAllianzUser(mContext))
                        CommonMethods.openHashtagActivity(mContext, (FeedsModel) v.getTag(), "userprofile");
                }
            });
            feedViewHolder.ll_friendsComments.setTag(feed);
            // The friends-comments row, the view-all link and the friend comment text all open the
            // popup without the keyboard, through openLikesAndCommentsScreen.
            feedViewHolder.ll_friendsComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedsModel feed = (FeedsModel) v.getTag();
                    openLikesAndCommentsScreen(mContext, feed, false);
                }
            });

            feedViewHolder.tvViewAllComments.setTag(feed);
            feedViewHolder.tvViewAllComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedsModel feed = (FeedsModel) v.getTag();
                    openLikesAndCommentsScreen(mContext, feed, false);
                }
            });

            feedViewHolder.rlFriendCommentProfile.setTag(feed);
            // The profile opened here is the signed-in user's own, built from ProfileData. The
            // tagged feed is not read. For the user type matched by the ProfileData check,
            // ProfileActivity opens with no extras.
            feedViewHolder.rlFriendCommentProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent profile_intent;
                    if (ProfileData.isAllianzUser(mContext)) {
                        profile_intent = new Intent(mContext, ProfileActivity.class);
                    } else {
                        profile_intent = new Intent(mContext, NewProfileActivity.class);
                        profile_intent.putExtra("friendId", ProfileData.getUserId(mContext));
                        profile_intent.putExtra("fullName", ProfileData.getFirstName(mContext) + " " + ProfileData.getLastName(mContext));
                        profile_intent.putExtra("source", "");
                    }
                    mContext.startActivity(profile_intent);
                }
            });
            feedViewHolder.tvFriendComment.setTag(feed);
            feedViewHolder.tvFriendComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedsModel feed = (FeedsModel) v.getTag();
                    openLikesAndCommentsScreen(mContext, feed, false);
                }
            });

            feedViewHolder.llHashtag.setTag(feed);
            // A view holds one click listener, so this lambda replaces the one set on llHashtag
            // above. The feed type, not "userprofile", is the source that actually gets passed.
            feedViewHolder.llHashtag.setOnClickListener(v -> {
                if (!ProfileData.isAllianzUser(mContext))
                    CommonMethods.openHashtagActivity(mContext, (FeedsModel) v.getTag(), ((FeedsModel) v.getTag()).getFeedType());
            });

            // The indicator is hidden before any check, so it stays hidden unless more than one
            // image is found.
            if (!TextUtils.isEmpty(feed.getFeedImages())) {
                String images_str = feed.getFeedImages();
                String[] feedImages = images_str.split(",");
                List<String> items = Arrays.asList(feedImages);
                ArrayList<String> feedImages_list = new ArrayList<>(items);
                feedViewHolder.pagerIndicator.setVisibility(View.GONE);

                // split drops trailing empty strings, so a value such as "," yields an empty list.
                // In that case no pager adapter is set and the indicator stays hidden.
                if (feedImages_list.size() > 0) {
                    // The controller is passed to the adapter as a listener; it implements
                    // ImageClickActionListener, whose onImageClick below opens the pager dialog.
                    final StoreImageDetailAdapter mStoreImageDetailAdapter = new StoreImageDetailAdapter(mContext, feed, feedImages_list, this);
                    feedViewHolder.feed_viewPager.setAdapter(mStoreImageDetailAdapter);
                    feedViewHolder.feed_viewPager.setCurrentItem(0);
                    if (feedImages_list.size() > 1) {
                        feedViewHolder.pagerIndicator.setVisibility(View.VISIBLE);
                        feedViewHolder.pagerIndicator.setViewPager(feedViewHolder.feed_viewPager);
                        // Keeps every page alive off-screen: 3 images give a limit of 2, so page
                        // views are not destroyed while the user swipes.
                        feedViewHolder.feed_viewPager.setOffscreenPageLimit(feedImages_list.size() - 1);
                    } else {
                        feedViewHolder.pagerIndicator.setVisibility(View.GONE);
                    }
                }
            } else {
                feedViewHolder.pagerIndicator.setVisibility(View.GONE);
            }

            // The update banner appears only when a version-update object is present, showing its
            // text and button label. The info icon is hidden in both branches.
            if (feed.getFeedVersionUpdate() != null) {
                feedViewHolder.llUpdateInfo.setVisibility(View.VISIBLE);
                feedViewHolder.updateBtn.setVisibility(View.VISIBLE);
                feedViewHolder.tvInfoMsg.setVisibility(View.VISIBLE);
                feedViewHolder.ivInfo.setVisibility(View.GONE);
                feedViewHolder.tvInfoMsg.setText(feed.getFeedVersionUpdate().getFeedUpdateText());
                feedViewHolder.updateBtn.setText(feed.getFeedVersionUpdate().getButtonText());
            } else {
                feedViewHolder.llUpdateInfo.setVisibility(View.GONE);
                feedViewHolder.updateBtn.setVisibility(View.GONE);
                feedViewHolder.tvInfoMsg.setVisibility(View.GONE);
                feedViewHolder.ivInfo.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * A missing server id (null, empty or "0") is resolved from the local database, and the shared
     * feed model is updated in place so later clicks see it. The popup opens only with a network.
     * The comment-click status with source 1 is recorded even when offline.
     */
    public final void openLikesAndCommentsScreen(Context context, FeedsModel feedsModel, boolean showKeyboard) {
        if (feedsModel.getActivityId() == null || feedsModel.getActivityId().length() == 0 || feedsModel.getActivityId().equals("0"))
            feedsModel.setActivityId(DatabaseHandler.getInstance(context.getApplicationContext()).getServerIdByLActivityId(feedsModel.getActivityType(), feedsModel.getL_activityId()));
        if (CommonMethods.isNetworkAvailable(context))
            CommonMethods.showCommentsLikePopUp(context, feedsModel, 1, mHomeFeedAdapter, showKeyboard);
        else {
            CommonMethods.shortToast(context, context.getResources().getString(R.string.no_Internet_connection));
        }
        CommonMethods.updateCommentClickGAStatus(1, feedsModel);
    }

    @Override
    public void onImageClick(String imagePath, FeedsModel feed, TouchImageView imageView) {
        // getFeedImages must be non-null. A non-empty value opens the swipeable pager dialog; an
        // empty one opens the single-image dialog with mode 9.
        if (!feed.getFeedImages().isEmpty()) {
            String images_str = feed.getFeedImages();
            String[] feedImages = images_str.split(",");
            List<String> items = Arrays.asList(feedImages);
            ArrayList<String> feedImages_list = new ArrayList<>(items);
            int pagePosition = 0;
            // The loop does not stop at the first match, so the last case-insensitive match wins,
            // and the index stays 0 if nothing matches. With "a,b,a" and a click on "a", the pager
            // opens at page 2.
            for (int i = 0; i < feedImages_list.size(); i++) {
                if (imagePath.equalsIgnoreCase(feedImages_list.get(i))) {
                    pagePosition = i;
                }
            }
            feedImagePagerDetailDialog = new ImagePagerDetailDialog();
            feedImagePagerDetailDialog.setActionListeners(this, feed, feed.getFeedImages(), pagePosition);
            feedImagePagerDetailDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), ImagePagerDetailDialog.class.getName());
            // imageDialog is set after show so onCloseClick knows to dismiss the pager. The
            // single-image field still refers to any dialog opened before.
            imageDialog = false;
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("imagePath", imagePath);
            feedImageDetailDialog = new ImageDetailDialog();
            feedImageDetailDialog.setArguments(bundle);
            feedImageDetailDialog.setActionListeners(this, feed, 9, imageView);
            feedImageDetailDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), ImageDetailDialog.class.getName());
            imageDialog = true;
        }
    }

    public final void showContextMenu(Context mContext, View v, FeedsModel feed) {
        // The menu items themselves are built by CommonMethods.addContextMenu. This method only
        // maps item ids to actions.
        PopupMenu popupMenu = CommonMethods.addContextMenu(mContext, v, feed);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // 1001 edits, 1002 deletes with the "home" source, and 1005 opens rating. Any
                // other id is still reported as handled, because the method returns true.
                switch (item.getItemId()) {
                    case 1001:
                        handleEdit(feed);
                        break;
                    case 1002:
                        CommonMethods.DeleteActivity(feed, mContext, "home");
                        break;
                    case 1005:
                        showRating(mContext, feed);
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Opens the rating screen with both the local and server ids, the activity name and rating
     * type 7.
     */
    public final void showRating(Context mContext, FeedsModel feed) {

        Intent intent = new Intent(mContext, RateVideoActivity.class);
        intent.putExtra("l_activityId", feed.getL_activityId());
        intent.putExtra("activityId", feed.getActivityId());
        intent.putExtra("activityName", feed.getName());
        intent.putExtra("key_rating_type", 7);
        mContext.startActivity(intent);

    }

    /**
     * Dispatches on the exact, case-sensitive activity type. Each edit screen is started for
     * result 800, so the host activity must handle that request code. An unknown type does
     * nothing, and any exception is only logged.
     */
    public final void handleEdit(FeedsModel feed) {
        // edit selected
        try {
            if (feed.getActivityType().equals("activity")) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                        mContext,
                        0,
                        "Home",
                        ClevertapFirebaseAnalyticsUtils.getHomeHashMap("Feed",
                                "activity",
                                "EditPost",
                                CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from")));

                Intent activity = new Intent(mContext, LogNewActionActivity.class);
                activity.putExtra("edit1", feed.getL_activityId());
                activity.putExtra("edit2", feed.getActivityId());
                activity.putExtra("edit3", feed.getName());
                activity.putExtra("edit4", feed.getIntensity());
                activity.putExtra("edit5", feed.getStartTime());

                // Feeds logged from "play" send durationSec truncated to a whole number as a
                // string; for example, 95.7 becomes "95". Other sources send getDuration
                // unchanged.
                if (feed.getLogFrom().equalsIgnoreCase("play"))
                    activity.putExtra("edit6", String.valueOf((int) feed.getDurationSec()));
                else activity.putExtra("edit6", feed.getDuration());

                activity.putExtra("edit7", feed.getFeedImage());
                activity.putExtra("imageWidth", feed.getWidth());
                activity.putExtra("heightAspectRatio", feed.getHeightAspectRatio());
                activity.putExtra("edit8", todayDate);
                activity.putExtra("logFrom", feed.getLogFrom());
                ((AppCompatActivity) mContext).startActivityForResult(activity, 800);
            } else if (feed.getActivityType().equals("food")) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                        mContext,
                        0,
                        "Home",
                        ClevertapFirebaseAnalyticsUtils.getFoodHashMap("Feed",
                                "food",
                                "EditPost",
                                CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from")));

                Intent food;
                // The stored preference, read as a boolean, chooses between the revamped and the
                // older food-logging screen. Both receive the same extras.
                boolean isNewLogFoodFlowEnable = (boolean) CommonMethods.getPreferences(mContext, "KEY_NEW_FOOD_LOG", 0);
                if (isNewLogFoodFlowEnable) {
                    food = new Intent(mContext, FoodRevampActivity.class);
                } else {
                    food = new Intent(mContext, LogNewFoodActivity.class);
                }
                // The meal type is sent twice, under "foodType" and "edit6". The local image is
                // sent so the editor can show a file that is not yet uploaded.
                food.putExtra("edit1", feed.getL_activityId());
                food.putExtra("edit2", feed.getActivityId());
                food.putExtra("edit3", feed.getName());
                food.putExtra("edit4", feed.getFeedDate());
                food.putExtra("foodType", feed.getMealType());
                food.putExtra("edit5", feed.getFeedImage());
                food.putExtra("edit6", feed.getMealType());

                food.putExtra("imageWidth", feed.getWidth());
                food.putExtra("heightAspectRatio", feed.getHeightAspectRatio());
                food.putExtra("edit8", todayDate);
                food.putExtra("healthAnalysis", feed.getHealthAnalysis());
                food.putExtra("localImage", feed.getLocalImage());
                ((AppCompatActivity) mContext).startActivityForResult(food, 800);
            } else if (feed.getActivityType().equals("water")) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                        mContext,
                        0,
                        "Home",
                        ClevertapFirebaseAnalyticsUtils.getHomeHashMap("Feed",
                                "water",
                                "EditPost",
                                CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from")));

                // The saved water unit is read as a String and sent as "edit4", so the editor can
                // show the amount in that unit.
                String units = (String) CommonMethods.getPreferences(mContext, "waterUnit", 2);

                Intent water = new Intent(mContext, LogWaterActivity.class);
                water.putExtra("edit1", feed.getL_activityId());
                water.putExtra("edit2", feed.getActivityId());
                water.putExtra("edit3", feed.getAmount());
                water.putExtra("edit4", units);
                water.putExtra("edit8", todayDate);
                ((AppCompatActivity) mContext).startActivityForResult(water, 800);

            } else if (feed.getActivityType().equals("sleep")) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                        mContext,
                        0,
                        "Home",
                        ClevertapFirebaseAnalyticsUtils.getHomeHashMap("Feed",
                                "sleep",
                                "EditPost",
                                CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from")));

                Intent sleep = new Intent(mContext, LogSleepActivity.class);
                sleep.putExtra("edit1", feed.getL_activityId());
                sleep.putExtra("edit2", feed.getActivityId());
                sleep.putExtra("edit3", feed.getSleptTime());
                sleep.putExtra("edit4", feed.getAwakeTime());
                sleep.putExtra("edit8", todayDate);
                ((AppCompatActivity) mContext).startActivityForResult(sleep, 800);
            } else if (feed.getActivityType().equals("weight")) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                        mContext,
                        0,
                        "Home",
                        ClevertapFirebaseAnalyticsUtils.getHomeHashMap("Feed",
                                "weight",
                                "EditPost",
                                CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from")));

                // Ids and date are sent under both the "edit" keys and the LOCAL_LOG_ID,
                // SERVER_LOG_ID and FEED_DATE keys, with INDEX fixed at 1000.
                Intent weight = new Intent(mContext, LogWeightActivity.class);
                weight.putExtra("edit1", feed.getL_activityId());
                weight.putExtra("edit2", feed.getActivityId());
                weight.putExtra("edit3", feed.getWeight());
                weight.putExtra("edit4", feed.getFeedDate());
                weight.putExtra("edit5", feed.getWeightUnit());
                weight.putExtra("edit8", todayDate);

                weight.putExtra("LOCAL_LOG_ID", feed.getL_activityId());
                weight.putExtra("SERVER_LOG_ID", feed.getActivityId());
                weight.putExtra("FEED_DATE", feed.getFeedDate());
                weight.putExtra("INDEX", 1000);

                ((AppCompatActivity) mContext).startActivityForResult(weight, 800);
            } else if (feed.getActivityType().equals("generatedfeed") && !TextUtils.isEmpty(feed.getSubType()) && feed.getSubType().equalsIgnoreCase("habitdiscussion")) {
                Intent editHabitIntent = new Intent(mContext, StartHabitDiscussionActivity.class);
                editHabitIntent.putExtra("MODEL", feed);
                ((AppCompatActivity) mContext).startActivityForResult(editHabitIntent, 800);
            } else if (feed.getActivityType().equals("generatedfeed") && !TextUtils.isEmpty(feed.getFeedType()) && feed.getFeedType().equalsIgnoreCase("post")) {
                Intent write_post_activity = new Intent(mContext, WriteAPostActivity.class);
                // "from" is set here and then overwritten in each subtype branch below. getSubType
                // and getFeedImages must be non-null on this branch, because they are not checked
                // before use.
                write_post_activity.putExtra("from", "momentPostEdit");

                write_post_activity.putExtra("editText", feed.getDonationText());
                write_post_activity.putExtra("serverIDString", feed.getActivityId());
                write_post_activity.putExtra("editFrom", "home");
                write_post_activity.putExtra("feedObj", feed);
                // "BeforeAfter" and "steps" send the images under "localImageUrl", while other
                // posts use "localImageUrls". In every case the comma list is used when non-empty,
                // and otherwise the single feed image.
                if (feed.getSubType().equalsIgnoreCase("BeforeAfter")) {
                    write_post_activity.putExtra("from", "beforeAfterEdit");
                    if (feed.getFeedImages().isEmpty())
                        write_post_activity.putExtra("localImageUrl", feed.getFeedImage());
                    else write_post_activity.putExtra("localImageUrl", feed.getFeedImages());
                } else if (feed.getSubType().equalsIgnoreCase("steps")) {
                    write_post_activity.putExtra("from", "stepsEdit");
                    if (feed.getFeedImages().isEmpty())
                        write_post_activity.putExtra("localImageUrl", feed.getFeedImage());
                    else write_post_activity.putExtra("localImageUrl", feed.getFeedImages());
                } else {
                    write_post_activity.putExtra("from", "momentPostEdit");
                    if (feed.getFeedImages().isEmpty())
                        write_post_activity.putExtra("localImageUrls", feed.getFeedImage());
                    else
                        write_post_activity.putExtra("localImageUrls", feed.getFeedImages());
                }

                ((AppCompatActivity) mContext).startActivityForResult(write_post_activity, 800);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Mode 1 marks a dialog opened from the card, against mode 9 from the pager path. imageDialog
     * is set before show so a close callback dismisses this dialog.
     */
    public final void showImageDetailDialog(FeedsModel feedsModel, ImageView imageView, String imagePath) {
        Bundle bundle = new Bundle();
        bundle.putString("imagePath", imagePath);
        imageDialog = true;
        feedImageDetailDialog = new ImageDetailDialog();
        feedImageDetailDialog.setArguments(bundle);
        feedImageDetailDialog.setActionListeners(this, feedsModel, 1, imageView);
        feedImageDetailDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), ImageDetailDialog.class.getName());
    }

    @Override
    public void onCommentClick(Object objectFeedModel) {
        // Objects that are not FeedsModel are ignored. Otherwise it opens the comment popup with
        // the keyboard and pushes the model into the stored single-image dialog, which must exist.
        if (objectFeedModel instanceof FeedsModel) {
            FeedsModel feedsModel = (FeedsModel) objectFeedModel;
            if (CommonMethods.isNetworkAvailable(mContext)) {
                CommonMethods.showCommentsLikePopUp(mContext, feedsModel, 1, mHomeFeedAdapter, true);
                feedImageDetailDialog.updateComments(feedsModel);
            } else {
                CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
            }
            // Source code 6 marks clicks from inside the image dialogs, against 1 for card clicks.
            // The status is recorded even without a network.
            CommonMethods.updateCommentClickGAStatus(6, feedsModel);
        }
    }

    @Override
    public void onLikeClick(Object objectFeedModel) {
        if (objectFeedModel instanceof FeedsModel) {
            FeedsModel feedsModel = (FeedsModel) objectFeedModel;
            // The updated model refreshes the whole feed list and the stored single-image dialog.
            // If only the pager dialog was ever opened, feedImageDetailDialog is still null.
            FeedsModel updateFeeds = CommonMethods.updateLike(mContext, feedsModel, 1);
            mHomeFeedAdapter.notifyDataSetChanged();
            feedImageDetailDialog.updateLikes(updateFeeds);
            CommonMethods.updateLikesClickGAStatus(6, updateFeeds);
        }
    }

    @Override
    public void onShareClick(Object objectFeedModel) {
        if (objectFeedModel instanceof FeedsModel) {
            FeedsModel feedsModel = (FeedsModel) objectFeedModel;
            // Shares directly through CommonMethods, unlike the card's share button, which goes
            // through LogFeedAdapterListener, and records the event with source code 6.
            CommonMethods.shareData(mContext, feedsModel);
            CommonMethods.updateShareClickGAStatus(mContext, 6, feedsModel);
        }
    }

    @Override
    public void onCloseClick() {
        // Only closing the single-image dialog refreshes the feed list; closing the pager dialog
        // just dismisses it.
        if (imageDialog) {
            feedImageDetailDialog.dismiss();
            mHomeFeedAdapter.notifyDataSetChanged();
        } else {
            feedImagePagerDetailDialog.dismiss();
        }
    }

    /**
     * Implemented by the host screen for the actions this controller does not handle itself:
     * profile taps and the two kinds of share.
     */
    public interface LogFeedAdapterListener {

        void onProfileClick(FeedsModel feedsModel);

        void onShareActionClicked(FeedsModel feedsModel);

        /**
         * Called instead of onShareActionClicked when the feed's comma-separated feedImages string
         * is non-empty.
         */
        void onShareMultipleActionClicked(FeedsModel feedsModel);
    }
}
