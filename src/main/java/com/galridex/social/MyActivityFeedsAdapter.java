/*
 * Binds a RecyclerView to a user's own feed. Each FeedsModel in arr_social_feeds becomes one of
 * three rows, as getItemViewType and onCreateViewHolder choose: a restore-data row, a CardUtility
 * feed card or a generic store card. onBindViewHolder wires each tap on a feed card to navigation,
 * dialogs, local database writes and analytics events. The overflow menu leads either to
 * handleEdit, which opens the matching log screen, or to deletion, which trims the shared list and
 * reports the new size to mItemChangedListener. Description edits are written to the local
 * database, then sent to the server through updateDescriptionTask. Posts with several images or a
 * video are shared as Firebase short dynamic links by shareMultipleActionCliked.
 */
package com.galridex.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.Util.FeedclickListener;
import com.branoza.bluetoothplugin.BLEUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.galridex.activities.ActivitiesListScreen;
import com.galridex.activities.GPSSummaryAndAnalysisActivity;
import com.galridex.activities.SmartWorkoutDetailActivity;
import com.galridex.activities.WorkoutHrActivity;
import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.galridex.adapters.StoreImageDetailAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.buildingblocks.ServerDatabaseHandler;
import com.galridex.buildingblocks.SyncManager;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.ImagePagerDetailDialog;
import com.galridex.foodlogrevamp.FoodRevampActivity;
import com.galridex.logactivity.LogNewActionActivity;
import com.galridex.logfood.CustomDateFormat;
import com.galridex.logfood.LogNewFoodActivity;
import com.galridex.logsleep.LogSleepActivity;
import com.galridex.logwater.LogWaterActivity;
import com.galridex.logweight.LogWeightActivity;
import com.galridex.models.BaseResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.healthstore.Card;
import com.galridex.social.models.FeedsModel;
import com.galridex.social.models.FriendsModel;
import com.galridex.social.FriendProfileActivity;
import com.galridex.social.ImageDetailActivity;
import com.galridex.social.StartHabitDiscussionActivity;
import com.galridex.social.WriteAPostActivity;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.userprofile.ProfileActivity;
import com.galridex.utils.CardCommon;
import com.galridex.utils.CardUtility;
import com.galridex.widgets.ImageDetailView;
import com.galridex.widgets.TouchImageView;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * This Class supplies feed view to the Activity Feeds RecyclerView.
 */
public class MyActivityFeedsAdapter extends RecyclerView.Adapter implements ImageDetailView.ImageDetailDialogActionListener, ImageDetailView.ImageClickActionListener, ImagePagerDetailDialog.ImagePagerDetailDialogActionListener {

    /**
     * Used for inflating views, launching screens and showing toasts. Several paths cast it to
     * Activity, AppCompatActivity or ProfileActivity. Those taps throw ClassCastException unless
     * this context is an instance of that class.
     */
    public final Context mContext;
    /**
     * Raw list shared by reference with the caller. Every element is cast to FeedsModel on bind,
     * so any other type in it fails there. Deletes and generic-card removals in this class remove
     * from this same list, so the caller's list shrinks too.
     */
    public ArrayList arr_social_feeds;
    public final ServerDatabaseHandler serverDbInstance;
    /**
     * Screen label sent with analytics events and passed to generic card binding. The header tap
     * skips navigation when page equals "profile", ignoring case, unless the context is already
     * NewProfileActivity.
     */
    public String page = "";
    /**
     * Pager dialog created by onImageClick for feeds with an image list. onCloseClick dismisses it
     * while imageDialog is false.
     */
    public ImagePagerDetailDialog feedImagePagerDetailDialog;
    /**
     * Told of a delete-menu choice before the delete itself runs. It may be null, and every use
     * checks for that.
     */
    public FeedclickListener listener = null;
    /**
     * True after the single-image dialog or the video screen was last opened. False while the
     * pager dialog from onImageClick is open. onCloseClick reads it to choose between rebinding
     * the list and dismissing the pager.
     */
    public boolean imageDialog = true;
    /**
     * Passed unchanged to setFeedVideoData on every feed-card bind.
     */
    public int mPositionView;
    /**
     * With fromSmartSummary true, showMenu decides whether the overflow icon is shown and whether
     * tapping it opens a menu. With fromSmartSummary false, the standard menu always opens.
     */
    public boolean showMenu = false;
    public boolean fromSmartSummary = false;
    /**
     * Called only after a successful delete, with the number of items still in the list. It may be
     * null.
     */
    public OnItemChangedListener mItemChangedListener = null;//this is listener which will notify parent on feed update

    public final String TAG = getClass().getSimpleName();

    /**
     * Leaves listener, mItemChangedListener and callingFrom at their defaults, so deletes are
     * reported to no one.
     */
    public MyActivityFeedsAdapter(Context mContext, ArrayList arr_social_feeds, String page) {
        this.mContext = mContext;
        this.page = page;
        this.arr_social_feeds = arr_social_feeds;
        serverDbInstance = ServerDatabaseHandler.getInstance(this.mContext);
    }


    /**
     * Same as the three-argument form, plus callingFrom. callingFrom is handed to
     * GenericFoodStoreCardAdapter.bindViews for generic cards.
     */
    public MyActivityFeedsAdapter(Context mContext, ArrayList arr_social_feeds, String page, String callingFrom) {
        this.mContext = mContext;
        this.page = page;
        this.arr_social_feeds = arr_social_feeds;
        serverDbInstance = ServerDatabaseHandler.getInstance(this.mContext);
        this.callingFrom = callingFrom;
    }

    /**
     * Sets no page, so page keeps its field initializer, and analytics events and header
     * navigation use that value. This is the only constructor that sets mItemChangedListener, so
     * only adapters built here report item counts after a delete.
     */
    public MyActivityFeedsAdapter(Context mContext, ArrayList arr_social_feeds, OnItemChangedListener mItemChangedListener, boolean faultyParam) {
        this.mContext = mContext;
        this.arr_social_feeds = arr_social_feeds;
        serverDbInstance = ServerDatabaseHandler.getInstance(this.mContext);
        this.mItemChangedListener = mItemChangedListener;
    }

    /**
     * Java runs field initializers before any constructor body, even when the field is declared
     * after the constructors. So this default is in place first, and the callingFrom constructor
     * then overwrites it.
     */
    public String callingFrom = "";

    /**
     * Constructor for feeds shown from a summary screen. listener receives delete notices.
     * showMenu and fromSmartSummary together pick the card mode given to setFeedCardData and
     * decide whether the overflow menu works.
     */
    public MyActivityFeedsAdapter(Context mContext, ArrayList arr_social_feeds, String page, FeedclickListener listener, boolean showMenu, boolean fromSmartSummary) {
        this.mContext = mContext;
        this.page = page;
        this.arr_social_feeds = arr_social_feeds;
        serverDbInstance = ServerDatabaseHandler.getInstance(this.mContext);
        this.listener = listener;
        this.showMenu = showMenu;
        this.fromSmartSummary = fromSmartSummary;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View restoreView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_restore_fitness_data, parent, false);
            return new RestoreViewHolder(restoreView);
        } else if (viewType == 0) {
            View feedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_feed, parent, false);
            return new CardUtility.FeedViewHolder(feedView);
        } else {
            return GenericFoodStoreCardAdapter.getViewHolder(viewType, parent, (Activity) mContext, page, "Arena");
        }
    }

    /**
     * Binds one row. The size check guards the get below. Every element is read as FeedsModel,
     * even for restore and generic rows, so the list must hold only FeedsModel. Each clickable
     * feed-card view is tagged with its model, and the handler reads the model back from the tag.
     * A recycled view therefore acts on the row most recently bound to it, not on the row it was
     * first created for.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder _holder, final int position) {


        if (arr_social_feeds.size() > 0) {
            final FeedsModel feedsModel = (FeedsModel) arr_social_feeds
                    .get(position);
            if (_holder.getItemViewType() == 2) {
                RestoreViewHolder restoreViewHolder = (RestoreViewHolder) _holder;
                // On rebind, the spinning icon resumes while a previous-data download is already
                // running, so the row keeps showing progress after scrolling away and back.
                if (CommonMethods.isNetworkAvailable(mContext) && ServerDatabaseHandler.isPreviousDataDownloading) {
                    startDownloadAnimation(restoreViewHolder.ivRestore);
                }
                restoreViewHolder.clParent.setOnClickListener(v -> {
                    if (CommonMethods.isNetworkAvailable(mContext)) {
                        // A tap while isPreviousDataDownloading is set only shows the toast, so no
                        // second download starts. Otherwise isDownloading is cleared first,
                        // getDataFromServer(true) starts a fresh pull, and the icon starts
                        // spinning.
                        if (!ServerDatabaseHandler.isPreviousDataDownloading) {

                            ServerDatabaseHandler.isDownloading = false;
                            new SyncManager(mContext).getDataFromServer(true);
                            startDownloadAnimation(restoreViewHolder.ivRestore);
                        }
                        // The restoring toast appears on every online tap, including taps made
                        // while a download is already running.
                        CommonMethods.longToast(mContext.getApplicationContext(), mContext.getResources().getString(R.string.restoring_fitness_data));
                    } else {
                        CommonMethods.timeToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                    }
                });
            } else if (_holder.getItemViewType() == 0) {
                try {
                    final CardUtility.FeedViewHolder holder = (CardUtility.FeedViewHolder) _holder;
                    // Mode 4, with the overflow icon hidden, is used only for a summary screen
                    // without a menu. Every other combination binds the card in mode 3.
                    if (fromSmartSummary) {
                        if (!showMenu) {
                            holder.iv_right.setVisibility(View.GONE);
                            holder.setFeedCardData(mContext, feedsModel, holder, position, 4);
                        } else {
                            holder.setFeedCardData(mContext, feedsModel, holder, position, 3);
                        }
                    } else {
                        holder.setFeedCardData(mContext, feedsModel, holder, position, 3);
                    }
                    // Passes getAdapterPosition rather than the bound position, and passes this
                    // adapter as the listener for image and dialog callbacks.
                    holder.setFeedVideoData(null, feedsModel, holder, holder.getAdapterPosition(), 3, mPositionView, CommonEnviornment.playVideo, mContext, null, MyActivityFeedsAdapter.this, null);
                    holder.iv_right.setTag(feedsModel);
                    // On smart-summary cards the menu opens only when showMenu is set, and it uses
                    // the GPS-summary variant. On all other cards the standard menu always opens.
                    holder.iv_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FeedsModel feedsModel = (FeedsModel) v.getTag();
                            if (fromSmartSummary) {
                                if (showMenu) {
                                    showContextMenu(mContext, v, feedsModel, position, feedsModel, true);
                                }
                            } else {
                                showContextMenu(mContext, v, feedsModel, position, feedsModel, false);
                            }

                        }
                    });

                    holder.rl_header.setTag(feedsModel);
                    holder.rl_header.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            FeedsModel model = (FeedsModel) v.getTag();
                            if (model != null) {
                                if (mContext instanceof ActivitiesListScreen) {
                                    Intent intent = new Intent(mContext, NewProfileActivity.class);
                                    intent.putExtra("friendId", model.getFriendId());
                                    intent.putExtra("fullName", model.getFriendName());
                                    intent.putExtra("source", "");
                                    intent.putExtra("key_show_back_button", true);
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    });

                    holder.feedImageLayout.setTag(feedsModel);
                    // The handler reads the model from its parent's tag, not its own. iv_feedImage
                    // must therefore sit directly inside the RelativeLayout tagged as
                    // feedImageLayout, or the cast throws.
                    holder.iv_feedImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FeedsModel model = (FeedsModel) ((RelativeLayout) v.getParent()).getTag();

                            String screenNumber = model.getScreenNumber();
                            String subScreenNumber = model.getSubScreenNumber();
                            String additionalId = model.getAdditionalId();
                            String deeplink = model.getUrlAndroid();

                            // The tap is logged before any branch is chosen, so it is counted even
                            // when the branches below end up opening nothing.
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page, model.getActivityType() != null ? model.getActivityType() : "", position, "Tap", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"), -1));

                            // Navigation type "3" with a screen number other than empty or "0"
                            // routes through AppNavigation. screenNumber must parse as an int, and
                            // so must subScreenNumber unless it is empty (then 0).
                            if (!TextUtils.isEmpty(model.getNavigationType()) && (model.getNavigationType().equals("3")) && !TextUtils.isEmpty(screenNumber) && !screenNumber.equals("0")) {

                                // Inside the GPS summary or smart workout detail screens,
                                // navigation runs without a network check. Elsewhere, screen 124
                                // is routed to a local detail screen first, and other screens need
                                // a network.
                                if (mContext instanceof GPSSummaryAndAnalysisActivity || mContext instanceof SmartWorkoutDetailActivity) {
                                    AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(screenNumber), (TextUtils.isEmpty(subScreenNumber) ? 0 : Integer.parseInt(subScreenNumber)), deeplink, additionalId, false, additionalId);
                                } else {
                                    // Screen "124" without moveToVideo has two local routes. Point
                                    // data with no heart data opens SmartWorkoutDetailActivity for
                                    // result 11, carrying the whole model. Any heart data opens
                                    // GPSSummaryAndAnalysisActivity with the local activity id.
                                    // Every other case navigates through AppNavigation, and only
                                    // when online.
                                    if (screenNumber.equalsIgnoreCase("124") && TextUtils.isEmpty(model.getHeartData()) && !TextUtils.isEmpty(model.getPointData()) && !model.isMoveToVideo()) {
                                        Intent intent = new Intent(mContext, SmartWorkoutDetailActivity.class);
                                        intent.putExtra("feedModel", model);
                                        intent.putExtra("showDescription", model.getFriendId());
                                        ((Activity) mContext).startActivityForResult(intent, 11);
                                    } else if (screenNumber.equalsIgnoreCase("124") && !TextUtils.isEmpty(model.getHeartData()) && !model.isMoveToVideo()) {
                                        Intent intent = new Intent(mContext, GPSSummaryAndAnalysisActivity.class);
                                        intent.putExtra("activityModel", model.getL_activityId());
                                        intent.putExtra("showDescription", model.getFriendId());
                                        mContext.startActivity(intent);
                                    } else {
                                        if (CommonMethods.isNetworkAvailable(mContext)) {
                                            AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(screenNumber), (TextUtils.isEmpty(subScreenNumber) ? 0 : Integer.parseInt(subScreenNumber)), deeplink, additionalId, false, additionalId);

                                        } else {
                                            CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                                        }
                                    }
                                }
                            } else {
                                // For feeds outside the navigation rule, isActivityShowDetailPage
                                // decides between opening a detail screen and showing the post
                                // image in the single-image dialog.
                                if (CommonMethods.isActivityShowDetailPage(model)) {
                                    Intent intent;
                                    // The four sources listed here, compared ignoring case, open
                                    // the GPS summary with only the local activity id. Any other
                                    // source opens WorkoutHrActivity with the full model.
                                    if (model.getLogFrom().equalsIgnoreCase("RunGPS") || model.getLogFrom().equalsIgnoreCase("goqiiskip") || model.getLogFrom().equalsIgnoreCase("phone") || model.getLogFrom().equalsIgnoreCase("band")) {
                                        intent = new Intent(mContext, GPSSummaryAndAnalysisActivity.class);
                                        intent.putExtra("showDescription", model.getFriendId());
                                        intent.putExtra("activityModel", model.getL_activityId());
                                    } else {
                                        intent = new Intent(mContext, WorkoutHrActivity.class);
                                        intent.putExtra("activityModel", model);
                                        intent.putExtra("showDescription", model.getFriendId());
                                    }
                                    mContext.startActivity(intent);
                                } else {
                                    // Prefers the local image path, but falls back to the feed
                                    // image URL when that path is empty or its file is missing.
                                    // With neither available, the tap does nothing.
                                    String localImageUrl = model.getLocalImage();
                                    if (TextUtils.isEmpty(localImageUrl) || !CommonMethods.isFilePresent(localImageUrl)) {
                                        localImageUrl = model.getFeedImage();
                                    }

                                    if (!TextUtils.isEmpty(localImageUrl)) {
                                        // Marks the single-image dialog as the open one, so its
                                        // close callback rebinds the list instead of dismissing
                                        // the pager.
                                        imageDialog = true;
                                        CommonMethods.showImageDetailDialog(mContext, localImageUrl);
                                    }
                                }


                            }
                        }
                    });

                    holder.flJsonViews.setTag(feedsModel);
                    // Applies the same navigation-type rule as the image tap, but always requires
                    // a network and has no screen-specific routing. Here the analytics event is
                    // sent only when an image is actually shown.
                    holder.flJsonViews.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            FeedsModel model = (FeedsModel) v.getTag();
                            String screenNumber = model.getScreenNumber();
                            String subScreenNumber = model.getSubScreenNumber();
                            String additionalId = model.getAdditionalId();
                            String deeplink = model.getUrlAndroid();
                            if (!TextUtils.isEmpty(model.getNavigationType()) && (model.getNavigationType().equals("3")) && !TextUtils.isEmpty(screenNumber) && !screenNumber.equals("0")) {

                                if (CommonMethods.isNetworkAvailable(mContext)) {
                                    AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(screenNumber), (TextUtils.isEmpty(subScreenNumber) ? 0 : Integer.parseInt(subScreenNumber)), deeplink, additionalId, false, additionalId);

                                } else {
                                    CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                                }
                            } else {
                                String localImageUrl = model.getLocalImage();
                                if (TextUtils.isEmpty(localImageUrl) || !CommonMethods.isFilePresent(localImageUrl)) {
                                    localImageUrl = model.getFeedImage();
                                }
                                if (!TextUtils.isEmpty(localImageUrl)) {
                                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page, model.getActivityType() != null ? model.getActivityType() : "", position, "Tap", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"), -1));

                                    imageDialog = true;
                                    CommonMethods.showImageDetailDialog(mContext, localImageUrl);
                                }
                            }


                        }
                    });

                    holder.ll_gotLikesComments.setTag(feedsModel);
                    holder.ll_gotLikesComments.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // A missing, empty or "0" server id is first looked up in the local
                            // database by activity type and local id. The popup then works with
                            // the server copy. The model is changed in place, so the fix persists
                            // for later taps.
                            FeedsModel feedsModel = (FeedsModel) view.getTag();
                            if (feedsModel.getActivityId() == null || feedsModel.getActivityId().length() == 0 || feedsModel.getActivityId().equals("0")) {
                                feedsModel.setActivityId(DatabaseHandler.getInstance(mContext.getApplicationContext()).getServerIdByLActivityId(feedsModel.getActivityType(), feedsModel.getL_activityId()));
                            }
                            CommonMethods.showCommentsLikePopUp(mContext, feedsModel, 2, MyActivityFeedsAdapter.this, false);
                        }
                    });


                    holder.llLike.setTag(feedsModel);
                    holder.llLike.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FeedsModel feedsModel = (FeedsModel) view.getTag();
                            if (feedsModel.getActivityId() == null || feedsModel.getActivityId().length() == 0 || feedsModel.getActivityId().equals("0")) {
                                feedsModel.setActivityId(DatabaseHandler.getInstance(mContext.getApplicationContext()).getServerIdByLActivityId(feedsModel.getActivityType(), feedsModel.getL_activityId()));
                            }
                            // updateLike returns the model with its like state toggled. Only this
                            // row's like views are refreshed. A LikedByMe of "Y" after the toggle
                            // is logged as Like, and anything else as UnLike.
                            FeedsModel feedsModel1 = CommonMethods.updateLike(mContext,feedsModel,2);
                            CardUtility.FeedViewHolder.setLikeData(mContext, holder, feedsModel1);
                            CommonMethods.updateLikesClickGAStatus(2, feedsModel1);

                            if (feedsModel1.getLikedByMe().equals("Y")) {

                                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page, feedsModel1.getActivityType() != null ? feedsModel1.getActivityType() : "", position, "Like", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"), -1));

                            } else {

                                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page, feedsModel1.getActivityType() != null ? feedsModel1.getActivityType() : "", position, "UnLike", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"), -1));
                            }
                        }
                    });

                    holder.llComment.setTag(feedsModel);
                    holder.llComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FeedsModel feedsModel = (FeedsModel) view.getTag();
                            if (feedsModel.getActivityId() == null || feedsModel.getActivityId().length() == 0 || feedsModel.getActivityId().equals("0")) {
                                feedsModel.setActivityId(DatabaseHandler.getInstance(mContext.getApplicationContext()).getServerIdByLActivityId(feedsModel.getActivityType(), feedsModel.getL_activityId()));
                            }

                            // Offline, only a toast is shown, yet the comment click status and the
                            // analytics event below are still recorded.
                            if (CommonMethods.isNetworkAvailable(mContext)) {
                                CommonMethods.showCommentsLikePopUp(mContext, feedsModel, 2, MyActivityFeedsAdapter.this, true);
                            } else {
                                CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                            }
                            CommonMethods.updateCommentClickGAStatus(2, feedsModel);

                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page, feedsModel.getActivityType() != null ? feedsModel.getActivityType() : "", position, "Comment", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"), -1));



                        }
                    });

                    // savedUserData is true when friendId is empty or equals the current user id.
                    // For example, friendId "17" with current user "17" gives true, and friendId
                    // "17" with current user "5" gives false.
                    holder.rl_header.setTag(feedsModel);
                    holder.rl_header.setOnClickListener(v -> {
                        FeedsModel model = (FeedsModel) v.getTag();
                        boolean savedUserData = !TextUtils.isEmpty(model.getFriendId()) && !model.getFriendId().equalsIgnoreCase(ProfileData.getUserId(mContext)) ? false : true;
                        // Users who pass ProfileData's user check go to FriendProfileActivity for
                        // another person or ProfileActivity for themselves. Both screens are
                        // launched for result 3000.
                        if (ProfileData.isAllianzUser(mContext)) {
                            Intent intent;
                            if (!savedUserData) {
                                intent = new Intent(mContext, FriendProfileActivity.class);
                                FriendsModel friendsModel = new FriendsModel();
                                friendsModel.setFriendUserId(model.getFriendId());
                                friendsModel.setFriendImage(model.getUserImage());
                                friendsModel.setFriendName(model.getFriendName());
                                friendsModel.setFriendStatus("accept");
                                CommonMethods.setFriendProfileArguments(intent, friendsModel.getFriendUserId(), friendsModel.getFriendName(), friendsModel.getFriendImage(), friendsModel.getFriendStatus(), "", "");
                            } else {
                                intent = new Intent(mContext, ProfileActivity.class);
                            }
                            ((Activity) mContext).startActivityForResult(intent, 3000);
                        } else {
                            // On a profile screen already, only another user's profile opens. A
                            // tap on one's own header does nothing.
                            if (mContext instanceof NewProfileActivity) {
                                Intent intent = new Intent(mContext, NewProfileActivity.class);
                                if (!savedUserData) {
                                    intent.putExtra("friendId", model.getFriendId());
                                    intent.putExtra("fullName", model.getFriendName());
                                    intent.putExtra("source", "");
                                    mContext.startActivity(intent);
                                } else {
                                    return;
                                }
                            } else {
                                // Elsewhere, unless page is "profile", NewProfileActivity opens
                                // for the poster, or for the current user id when the post is
                                // one's own.
                                if (!page.equalsIgnoreCase("profile")) {
                                    Intent intent = new Intent(mContext, NewProfileActivity.class);
                                    if (!savedUserData) {
                                        intent.putExtra("friendId", model.getFriendId());
                                    } else {
                                        intent.putExtra("friendId", ProfileData.getUserId(mContext));
                                    }
                                    intent.putExtra("fullName", model.getFriendName());
                                    intent.putExtra("source", "");
                                    mContext.startActivity(intent);
                                }
                            }
                        }

                    });

                    holder.llShare.setTag(feedsModel);
                    holder.llShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A post with non-empty feedImages, or with an .mp4 in its video list,
                            // is shared through shareMultipleActionCliked as a dynamic link. The
                            // rest go straight to CommonMethods.shareData. A null feedImages takes
                            // the outer else, where only smartworkout logs can reach the
                            // dynamic-link path.
                            if (((FeedsModel) view.getTag()).getFeedImages() != null) {
                                if (!((FeedsModel) view.getTag()).getFeedImages().equalsIgnoreCase("") || (((FeedsModel) view.getTag()).getVideoList() != null && ((FeedsModel) view.getTag()).getVideoList().contains(".mp4"))) {
                                    shareMultipleActionCliked(((FeedsModel) view.getTag()));
                                } else {
                                    FeedsModel shareFeedsModel = (FeedsModel) view.getTag();
                                    if (shareFeedsModel.getLogFrom().equalsIgnoreCase("phone")) {
                                        String distance = shareFeedsModel.getDistance();
                                        // Pace for phone logs: speed is distance per minute, and
                                        // pace is its inverse. Distance "5" and durationSec 1500
                                        // give 25 minutes, speed 0.2 and pace 5.0, formatted
                                        // "5.00min/km" ("min/mi" when unit is "mi"). Zero duration
                                        // makes speed infinite and pace 0, so "0.00". An empty
                                        // distance leaves avgpace unset. String.format uses the
                                        // default locale, so the separator may be a comma.
                                        float avgSpeed = TextUtils.isEmpty(distance) ? 0 : Float.parseFloat(distance) / ((shareFeedsModel.getDurationSec()) / 60.0f);
                                        float speedInMin = 0;
                                        if (avgSpeed > 0)
                                            speedInMin = 1 / avgSpeed;
                                        String avgPaceData = String.format("%.2f", speedInMin);
                                        if (!TextUtils.isEmpty(distance)) {
                                            if (shareFeedsModel.getUnit().equalsIgnoreCase("mi")) {
                                                avgPaceData = avgPaceData + "min/mi";
                                            } else {
                                                avgPaceData = avgPaceData + "min/km";
                                            }
                                            shareFeedsModel.setAvgpace(avgPaceData);
                                        }

                                    }
                                    CommonMethods.shareData(mContext, shareFeedsModel);
                                    CommonMethods.updateShareClickGAStatus(mContext, 2, shareFeedsModel);
                                }

                            } else {
                                if (((FeedsModel) view.getTag()).getLogFrom().equalsIgnoreCase("smartworkout")) {
                                    if (((FeedsModel) view.getTag()).getVideoList() != null && ((FeedsModel) view.getTag()).getVideoList().contains(".mp4")) {
                                        shareMultipleActionCliked(((FeedsModel) view.getTag()));
                                    } else {
                                        FeedsModel shareFeedsModel = (FeedsModel) view.getTag();
                                        CommonMethods.shareData(mContext, shareFeedsModel);
                                        CommonMethods.updateShareClickGAStatus(mContext, 2, shareFeedsModel);
                                    }
                                } else {
                                    FeedsModel shareFeedsModel = (FeedsModel) view.getTag();
                                    if (shareFeedsModel.getLogFrom().equalsIgnoreCase("phone")) {
                                        String distance = shareFeedsModel.getDistance();
                                        // Same pace calculation as above, applied to logs that are
                                        // not smartworkout and have no feedImages value.
                                        float avgSpeed = TextUtils.isEmpty(distance) ? 0 : Float.parseFloat(distance) / ((shareFeedsModel.getDurationSec()) / 60.0f);
                                        float speedInMin = 0;
                                        if (avgSpeed > 0)
                                            speedInMin = 1 / avgSpeed;
                                        String avgPaceData = String.format("%.2f", speedInMin);
                                        if (!TextUtils.isEmpty(distance)) {
                                            if (shareFeedsModel.getUnit().equalsIgnoreCase("mi")) {
                                                avgPaceData = avgPaceData + "min/mi";
                                            } else {
                                                avgPaceData = avgPaceData + "min/km";
                                            }
                                            shareFeedsModel.setAvgpace(avgPaceData);
                                        }

                                    }
                                    CommonMethods.shareData(mContext, shareFeedsModel);
                                    CommonMethods.updateShareClickGAStatus(mContext, 2, shareFeedsModel);
                                }
                            }


                            // Logged for every share tap whichever branch ran, using the model
                            // captured at bind time rather than the one from the tag.
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page, feedsModel.getActivityType() != null ? feedsModel.getActivityType() : "", position, "Share", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"), -1));


                        }
                    });

                    holder.llHashtag.setTag(feedsModel);
                    holder.llHashtag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the hashtag screen for this feed, with "userprofile" as the
                            // source.
                            CommonMethods.openHashtagActivity(mContext, ((FeedsModel) view.getTag()), "userprofile");

                        }
                    });

                    holder.videoInner.setTag(feedsModel);
                    holder.videoInner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FeedsModel feedsModel = (FeedsModel) view.getTag();
                            // Opens the video list in ImageDetailActivity. Setting imageDialog
                            // true means a later close callback rebinds the list instead of
                            // dismissing a pager.
                            Intent intent = new Intent(mContext, ImageDetailActivity.class);
                            intent.putExtra("isVideo", true);
                            intent.putExtra("videoUrl", feedsModel.getVideoList());
                            mContext.startActivity(intent);
                            imageDialog = true;
                        }
                    });

                    holder.phoneGpsDrawable.setTag(feedsModel);
                    holder.phoneGpsDrawable.setOnClickListener(view -> {
                        FeedsModel feedsModel1 = (FeedsModel) view.getTag();
                        String activityType = "";
                        // activityType only labels the analytics events below. Phone logs, Play
                        // logs and other activity logs each get their own label, and non-activity
                        // feeds get an empty one.
                        if (feedsModel1.getActivityType().equalsIgnoreCase("activity")) {
                            if (feedsModel1.getLogFrom().equalsIgnoreCase("Phone")) {
                                activityType = AnalyticsConstants.PhoneGps;
                            } else {
                                if (feedsModel1.getLogFrom().equalsIgnoreCase("Play")) {
                                    activityType = "Play";
                                } else {
                                    activityType = "Tracker";
                                }
                            }
                        } else {
                            activityType = "";
                        }
                        // The icon doubles as the edit state. Showing band_state_connected means
                        // the description is being edited, so this tap saves it and switches to
                        // edit_target. Any other icon means this tap starts editing. Comparing
                        // constant states works because drawables loaded from the same resource
                        // share one.
                        if (holder.phoneGpsDrawable.getDrawable().getConstantState() == mContext.getResources().getDrawable(R.drawable.band_state_connected).getConstantState()) {
                            updateDescription(holder.phoneGpsDesc.getText().toString(), feedsModel1);
                            holder.phoneGpsDesc.setFocusable(false);
                            CommonMethods.hideKeyboard(mContext, holder.phoneGpsDesc);
                            holder.phoneGpsDrawable.setImageResource(R.drawable.edit_target);
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, AnalyticsConstants.Summary, ClevertapFirebaseAnalyticsUtils.getSummaryhashMap(activityType, "Activity_Summary", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"), "SaveDescription"));
                        } else {

                            holder.phoneGpsDrawable.setImageResource(R.drawable.band_state_connected);
                            holder.phoneGpsDesc.setFocusable(true);
                            holder.phoneGpsDesc.requestFocus();
                            CommonMethods.showSoftKeyboard((Activity) mContext, holder.phoneGpsDesc);
                            holder.phoneGpsDesc.setSelection(holder.phoneGpsDesc.getText().length());
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, AnalyticsConstants.Summary, ClevertapFirebaseAnalyticsUtils.getSummaryhashMap(activityType, "Activity_Summary", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"), "AddDescription"));
                        }
                    });

                    holder.phoneGpsDesc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            // Runs on both gaining and losing focus, because hasFocus is not
                            // checked, and always puts the icon in the editing state.
                            holder.phoneGpsDrawable.setImageResource(R.drawable.band_state_connected);
                            holder.phoneGpsDesc.setFocusable(true);
                            holder.phoneGpsDesc.requestFocus();
                            holder.phoneGpsDesc.setFocusableInTouchMode(true);
                        }
                    });

                    // A tap on the text reopens editing and the keyboard, but leaves the icon
                    // change to the focus listener.
                    holder.phoneGpsDesc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.phoneGpsDesc.setFocusable(true);
                            holder.phoneGpsDesc.requestFocus();
                            holder.phoneGpsDesc.setFocusableInTouchMode(true);
                            CommonMethods.showSoftKeyboard((Activity) mContext, holder.phoneGpsDesc);
                        }
                    });

                    Log.d("LocalImages", feedsModel.getFeedImage() + " Images:" + feedsModel.getFeedImages());
                    StoreImageDetailAdapter storeImageDetailAdapter;

                    // Food feeds page through feedImage split on commas and hide the single image
                    // view. Other feeds page through feedImages and leave visibility as the layout
                    // or an earlier bind set it. "a.jpg,b.jpg" gives two pages and an indicator. A
                    // lone "," splits to no entries, so the size check skips the pager.
                    if ("food".equals(feedsModel.getActivityType())) {
                        if (!TextUtils.isEmpty(feedsModel.getFeedImage())) {
                            List<String> feedImages = Arrays.asList(feedsModel.getFeedImage().split(","));
                            ArrayList<String> imgs = new ArrayList<>(feedImages);
                            if (imgs.size() > 0) {
                                storeImageDetailAdapter = new StoreImageDetailAdapter(mContext, feedsModel, imgs, MyActivityFeedsAdapter.this);
                                holder.feed_viewPager.setVisibility(View.VISIBLE);
                                holder.iv_feedImage.setVisibility(View.GONE);
                                holder.feed_viewPager.setAdapter(storeImageDetailAdapter);
                                holder.feed_viewPager.setCurrentItem(0);
                                if (imgs.size() > 1) {
                                    holder.pagerIndicator.setViewPager(holder.feed_viewPager);
                                    // Keeps every page loaded. With 3 images the limit is 2, so
                                    // all three pages stay alive from any position.
                                    holder.feed_viewPager.setOffscreenPageLimit(imgs.size() - 1);
                                    holder.pagerIndicator.setVisibility(View.VISIBLE);
                                } else {
                                    holder.pagerIndicator.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(feedsModel.getFeedImages())) {
                            List<String> feedImages = Arrays.asList(feedsModel.getFeedImages().split(","));
                            ArrayList<String> imgs = new ArrayList<>(feedImages);
                            if (imgs.size() > 0) {
                                storeImageDetailAdapter = new StoreImageDetailAdapter(mContext, feedsModel, imgs, MyActivityFeedsAdapter.this);
                                holder.feed_viewPager.setAdapter(storeImageDetailAdapter);
                                holder.feed_viewPager.setCurrentItem(0);
                                if (imgs.size() > 1) {
                                    holder.pagerIndicator.setViewPager(holder.feed_viewPager);
                                    holder.feed_viewPager.setOffscreenPageLimit(imgs.size() - 1);
                                } else {
                                    holder.pagerIndicator.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    // Only the last row shows the bottom spacer. The else branch resets the spacer
                    // on recycled views.
                    if (position == arr_social_feeds.size() - 1) {
                        holder.bottomSpace.setVisibility(View.VISIBLE);
                    } else {
                        holder.bottomSpace.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }

            } else {
                // Generic cards bind through GenericFoodStoreCardAdapter. Its clearCard callback
                // removes the item at the index it reports from the shared list. An index out of
                // range is caught and logged.
                if (feedsModel.getGenericCardData() != null) {
                    GenericFoodStoreCardAdapter.bindViews((GenericFoodStoreCardAdapter.ViewHolder)_holder,
                            feedsModel.getGenericCardData(), (Activity) mContext,
                            page, null, null,
                            new GenericFoodStoreCardAdapter.GenericFoodStoreListener() {
                                @Override
                                public void clearCard(int itemPosition, int pos,
                                                      String moduleCardName, Card card) {
                                    try {
                                        arr_social_feeds.remove(itemPosition);
                                        notifyItemRemoved(itemPosition);
                                    } catch (Exception e) {
                                        CommonMethods.printStackTrace(e);
                                    }
                                }
                            }, null,null, AnalyticsConstants.Social,position, null,
                            getItemCount(),callingFrom,false,
                            "");


                }
            }
        }
    }


    /**
     * Only items whose activityType is "genericcard", in any case, take a type from
     * GenericFoodStoreCardAdapter.getCardType. Everything else is 0, the feed card. Unlike
     * getItemCount, this does not allow for a null list.
     */
    @Override
    public int getItemViewType(int position) {
        FeedsModel feedsModel = (FeedsModel) arr_social_feeds
                .get(position);
        final String activityType = feedsModel.getActivityType();
        if ("genericcard".equalsIgnoreCase(activityType)) {
            return GenericFoodStoreCardAdapter.getCardType(feedsModel.getGenericCardData());
        } else
            return 0;
    }

    /**
     * A null list counts as empty, so the RecyclerView asks for no rows.
     */
    @Override
    public int getItemCount() {
        return arr_social_feeds != null ? arr_social_feeds.size() : 0;
    }

    /**
     * Holds the restore row's click target and the icon that startDownloadAnimation spins.
     */
    public class RestoreViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivRestore;
        public ConstraintLayout clParent;

        public RestoreViewHolder(View itemView) {
            super(itemView);
            clParent = itemView.findViewById(R.id.li_restore_data_cl_parent);
            ivRestore = itemView.findViewById(R.id.li_restore_data_iv_restore_animation);
        }
    }

    /**
     * Builds the GPS-summary menu or the standard one, then handles two ids. 1001 logs an edit
     * event and calls handleEdit, and 1002 deletes. Every click returns true, so it counts as
     * handled. model and feedsModel are the same object at the call site in this class. Edit and
     * delete use model, and the analytics event uses feedsModel.
     */
    public final void showContextMenu(final Context mContext, View v, final FeedsModel model, final int pos, FeedsModel feedsModel, final boolean fromSmartSummary) {
        PopupMenu popupMenu = null;
        if (fromSmartSummary) {
            popupMenu = CommonMethods.addContextMenuGPSSummary(mContext, v, model);
        } else {
            popupMenu = CommonMethods.addContextMenu(mContext, v, model);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case 1001:
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page, feedsModel.getActivityType() != null ? feedsModel.getActivityType() : "", pos, "EditPost", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"), -1));

                        handleEdit(model);
                        return true;
                    case 1002:
                        // The listener hears of the delete choice before DeleteActivity runs,
                        // whether or not the delete then succeeds.
                        if (listener != null) {
                            listener.onDeleteClick(true);
                        }

                        // A non-null result counts as success. The model is removed by equality,
                        // not by pos, and the parent gets the new count. For example, 5 items
                        // become 4 and onItemDelete(4) is called.
                        if (CommonMethods.DeleteActivity(model, mContext, "profile") != null) {
                            arr_social_feeds.remove(model);//Remove from internal data set

                            notifyItemRemoved(pos);
                            // Rebinding every row after the removal brings the positions captured
                            // by click handlers back in line with the shortened list.
                            notifyDataSetChanged();
                            if (mItemChangedListener != null) {
                                mItemChangedListener.onItemDelete(arr_social_feeds.size());
                            }
                        }
                        return true;
                    default:
                        return true;
                }
            }
        });
        popupMenu.show();
    }

    /**
     * Opens the edit screen for the feed's activityType. Activity, food, water, sleep and weight
     * go to their log screens, with edit1 and edit2 as local and server ids. Generated habit
     * discussions and posts go to their own screens, and other types do nothing. The feed date is
     * reparsed and sent reformatted as edit8. A parse failure, a null activityType or a wrong
     * context cast lands in the catch, and no screen opens.
     */
    public final void handleEdit(FeedsModel feedsModel) {

        try {
            if (feedsModel.getActivityType().equals("activity")) {

                Intent editIntent = new Intent(mContext, LogNewActionActivity.class);
                editIntent.putExtra("edit1", feedsModel.getL_activityId());
                editIntent.putExtra("edit2", feedsModel.getActivityId());
                editIntent.putExtra("edit3", feedsModel.getName());
                editIntent.putExtra("edit4", feedsModel.getIntensity());
                editIntent.putExtra("edit5", feedsModel.getStartTime());
                // Play logs send durationSec cast to an int as text. Other sources send the stored
                // duration.
                if (feedsModel.getLogFrom().equalsIgnoreCase("play")) {
                    editIntent.putExtra("edit6", String.valueOf((int) feedsModel.getDurationSec()));
                } else {
                    editIntent.putExtra("edit6", feedsModel.getDuration());
                }
                if (feedsModel.getFeedImage() == null)
                    editIntent.putExtra("edit7", "");
                else
                    editIntent.putExtra("edit7", feedsModel.getFeedImage());

                editIntent.putExtra("logFrom", feedsModel.getLogFrom());
                Date date = CustomDateFormat.getDateYyyyMmDd().parse(feedsModel.getFeedDate());
                editIntent.putExtra("edit8", CustomDateFormat.getDateDdMmmYyyy().format(date));
                // Users passing ProfileData's user check must be in ProfileActivity, which gets
                // result 800. Other users launch without a result. The same rule repeats in each
                // branch below.
                if (ProfileData.isAllianzUser(mContext)) {
                    ((ProfileActivity) mContext).startActivityForResult(editIntent, 800);
                } else {
                    mContext.startActivity(editIntent);
                }
            } else if (feedsModel.getActivityType().equals("food")) {
                // The stored KEY_NEW_FOOD_LOG flag chooses FoodRevampActivity over
                // LogNewFoodActivity. Both receive the same extras.
                Boolean foodone = (Boolean) CommonMethods.getPreferences(mContext, "KEY_NEW_FOOD_LOG", 0);
                Intent editIntent;
                if (foodone) {
                    editIntent = new Intent(mContext, FoodRevampActivity.class);
                } else {
                    editIntent = new Intent(mContext, LogNewFoodActivity.class);
                }
                editIntent.putExtra("edit1", feedsModel.getL_activityId());
                editIntent.putExtra("edit2", feedsModel.getActivityId());
                editIntent.putExtra("edit3", feedsModel.getName());
                editIntent.putExtra("edit4", feedsModel.getFeedDate());
                editIntent.putExtra("edit5", feedsModel.getFeedImage());
                editIntent.putExtra("edit6", feedsModel.getMealType());
                editIntent.putExtra("healthAnalysis", feedsModel.getHealthAnalysis());
                Date date = CustomDateFormat.getDateYyyyMmDd().parse(feedsModel.getFeedDate());
                editIntent.putExtra("edit8", CustomDateFormat.getDateDdMmmYyyy().format(date));

                if (feedsModel.getLocalImage() == null)
                    editIntent.putExtra("localImage", "");
                else
                    editIntent.putExtra("localImage", feedsModel.getLocalImage());

                if (ProfileData.isAllianzUser(mContext)) {
                    ((ProfileActivity) mContext).startActivityForResult(editIntent, 800);
                } else {
                    mContext.startActivity(editIntent);
                }
            } else if (feedsModel.getActivityType().equals("water")) {
                // The water unit comes from preferences, not from the feed.
                String waterUnit = (String) CommonMethods.getPreferences(mContext, "waterUnit", 2);
                Intent editIntent = new Intent(mContext, LogWaterActivity.class);
                editIntent.putExtra("edit1", feedsModel.getL_activityId());
                editIntent.putExtra("edit2", feedsModel.getActivityId());
                editIntent.putExtra("edit3", feedsModel.getAmount());
                editIntent.putExtra("edit4", waterUnit);
                Date date = CustomDateFormat.getDateYyyyMmDd().parse(feedsModel.getFeedDate());
                editIntent.putExtra("edit8", CustomDateFormat.getDateDdMmmYyyy().format(date));

                if (ProfileData.isAllianzUser(mContext)) {
                    ((ProfileActivity) mContext).startActivityForResult(editIntent, 800);
                } else {
                    mContext.startActivity(editIntent);
                }
            } else if (feedsModel.getActivityType().equals("sleep")) {
                Intent editIntent = new Intent(mContext, LogSleepActivity.class);
                editIntent.putExtra("edit1", feedsModel.getL_activityId());
                editIntent.putExtra("edit2", feedsModel.getActivityId());
                editIntent.putExtra("edit3", feedsModel.getSleptTime());
                editIntent.putExtra("edit4", feedsModel.getAwakeTime());
                Date date = CustomDateFormat.getDateYyyyMmDd().parse(feedsModel.getFeedDate());
                editIntent.putExtra("edit8", CustomDateFormat.getDateDdMmmYyyy().format(date));

                if (ProfileData.isAllianzUser(mContext)) {
                    ((ProfileActivity) mContext).startActivityForResult(editIntent, 800);
                } else {
                    mContext.startActivity(editIntent);
                }
            } else if (feedsModel.getActivityType().equals("weight")) {
                Intent editIntent = new Intent(mContext, LogWeightActivity.class);
                editIntent.putExtra("edit1", feedsModel.getL_activityId());
                editIntent.putExtra("edit2", feedsModel.getActivityId());
                editIntent.putExtra("edit3", feedsModel.getWeight());
                editIntent.putExtra("edit4", feedsModel.getFeedDate());
                editIntent.putExtra("edit5", feedsModel.getWeightUnit());


                // The weight screen receives the ids and date twice: under the edit keys and again
                // under these named keys.
                editIntent.putExtra("LOCAL_LOG_ID", feedsModel.getL_activityId());
                editIntent.putExtra("SERVER_LOG_ID", feedsModel.getActivityId());
                editIntent.putExtra("FEED_DATE", feedsModel.getFeedDate());


                Date date = CustomDateFormat.getDateYyyyMmDd().parse(feedsModel.getFeedDate());
                editIntent.putExtra("edit8", CustomDateFormat.getDateDdMmmYyyy().format(date));

                if (ProfileData.isAllianzUser(mContext)) {
                    ((ProfileActivity) mContext).startActivityForResult(editIntent, 800);
                } else {
                    mContext.startActivity(editIntent);
                }
            } else if (feedsModel.getActivityType().equals("generatedfeed") && !TextUtils.isEmpty(feedsModel.getSubType()) && feedsModel.getSubType().equalsIgnoreCase("habitdiscussion")) {
                Intent startHabitActivity = new Intent(mContext, StartHabitDiscussionActivity.class);
                startHabitActivity.putExtra("MODEL", feedsModel);
                if (ProfileData.isAllianzUser(mContext)) {
                    ((ProfileActivity) mContext).startActivityForResult(startHabitActivity, 800);
                } else {
                    mContext.startActivity(startHabitActivity);
                }

            } else if (feedsModel.getActivityType().equals("generatedfeed") && !TextUtils.isEmpty(feedsModel.getFeedType()) && feedsModel.getFeedType().equalsIgnoreCase("post")) {
                Intent writeAPost = new Intent(mContext, WriteAPostActivity.class);
                writeAPost.putExtra("from", "momentPostEdit");
                writeAPost.putExtra("editText", feedsModel.getDonationText());
                writeAPost.putExtra("serverIDString", feedsModel.getActivityId());
                writeAPost.putExtra("editFrom", "myprofile");
                writeAPost.putExtra("feedObj", (feedsModel));

               // subType picks the edit mode and overwrites the "from" value set above.
               // BeforeAfter and steps send images under localImageUrl, and any other post uses
               // localImageUrls. Each prefers feedImages and uses feedImage when feedImages is
               // empty.
               if (feedsModel.getSubType().equalsIgnoreCase("BeforeAfter")) {
                    writeAPost.putExtra("from", "beforeAfterEdit");
                    if (feedsModel.getFeedImages().isEmpty()) {
                        writeAPost.putExtra("localImageUrl", feedsModel.getFeedImage());
                    } else {
                        writeAPost.putExtra("localImageUrl", feedsModel.getFeedImages());
                    }
                }else if(feedsModel.getSubType().equalsIgnoreCase("steps")) {
                    writeAPost.putExtra("from", "stepsEdit");
                    if (feedsModel.getFeedImages().isEmpty()) {
                        writeAPost.putExtra("localImageUrl", feedsModel.getFeedImage());
                    } else {
                        writeAPost.putExtra("localImageUrl", feedsModel.getFeedImages());
                    }
                } else {
                    writeAPost.putExtra("from", "momentPostEdit");
                    if (feedsModel.getFeedImages().isEmpty()) {
                        writeAPost.putExtra("localImageUrls", feedsModel.getFeedImage());
                    } else {
                        writeAPost.putExtra("localImageUrls", feedsModel.getFeedImages());
                    }
                }

                // Always launched without a result, even for users who take the ProfileActivity
                // result path in the branches above.
                mContext.startActivity(writeAPost);

            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Swaps in a new list reference and rebinds everything. Later deletes and removals act on this
     * new list.
     */
    public void setData(ArrayList arr_social_feeds) {
        this.arr_social_feeds = arr_social_feeds;
        notifyDataSetChanged();
    }

    /**
     * Callbacks from the image detail views. They do what the card's comment, like and share
     * buttons do, but record their click status with 6 instead of 2.
     */
    @Override
    public void onCommentClick(Object feedsModel) {
        if (feedsModel instanceof FeedsModel) {
            FeedsModel feedsModel1 = (FeedsModel) feedsModel;
            if (CommonMethods.isNetworkAvailable(mContext)) {
                CommonMethods.showCommentsLikePopUp(mContext, feedsModel1, 2, this, true);
            } else {


                CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
            }
            CommonMethods.updateCommentClickGAStatus(6, feedsModel1);
        }
    }

    @Override
    public void onLikeClick(Object feedsModel) {

        // Rebinds every row after the toggle, because this callback does not know which holder
        // shows the model.
        if (feedsModel instanceof FeedsModel) {
            FeedsModel feedsModel1 = (FeedsModel) feedsModel;
            FeedsModel feedModel = CommonMethods.updateLike(mContext, feedsModel1,2);
            notifyDataSetChanged();
            CommonMethods.updateLikesClickGAStatus(6, feedModel);
        }

    }

    @Override
    public void onShareClick(Object feedModel) {
        if (feedModel instanceof FeedsModel) {
            CommonMethods.shareData(mContext, (FeedsModel) feedModel);
            CommonMethods.updateShareClickGAStatus(mContext, 6, (FeedsModel) feedModel);
        }
    }

    /**
     * imageDialog false means the pager dialog from onImageClick is open, so it is dismissed.
     * Otherwise every row is rebound.
     */
    @Override
    public void onCloseClick() {
        if (imageDialog) {
            notifyDataSetChanged();
        } else {
            feedImagePagerDetailDialog.dismiss();
        }
    }

    //set download animation to view passed as parameter
    public final void startDownloadAnimation(ImageView v) {
        // Clearing first keeps repeated binds from stacking animations. setFillAfter keeps the
        // final frame once the animation ends.
        v.setVisibility(View.VISIBLE);
        v.clearAnimation();
        Animation mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.contineous_rotate);
        mAnimation.setFillAfter(true);
        v.startAnimation(mAnimation);
    }

    /**
     * Writes the description locally first, keyed by server id when one exists and by local id
     * otherwise. Online, the server call follows. Offline, the row is set to status "new" at once,
     * which is also what updateDescriptionTask does when the upload fails. The home feed reload
     * runs in both cases.
     */
    public final void updateDescription(String desc, FeedsModel feedsModel) {
        try {
            if (!TextUtils.isEmpty(feedsModel.getActivityId())) {
                DatabaseHandler.getInstance(mContext.getApplicationContext()).updateDescription(desc, feedsModel.getActivityId(), "");
            } else {
                DatabaseHandler.getInstance(mContext.getApplicationContext()).updateDescription(desc, feedsModel.getL_activityId(), "");
            }
            if (CommonMethods.isNetworkAvailable(mContext)) {
                if (!TextUtils.isEmpty(feedsModel.getActivityId())) {
                    updateDescriptionTask(feedsModel.getActivityId(), desc, feedsModel);

                } else {
                    updateDescriptionTask(feedsModel.getL_activityId(), desc, feedsModel);

                }
            } else {
                if (!TextUtils.isEmpty(feedsModel.getActivityId())) {
                    // updateActivityStatus takes the server id as its second argument and the
                    // local id as its third, so only one of them is filled in each call.
                    DatabaseHandler.getInstance(mContext.getApplicationContext()).updateActivityStatus("new", feedsModel.getActivityId(), "");

                } else {
                    DatabaseHandler.getInstance(mContext.getApplicationContext()).updateActivityStatus("new", "", feedsModel.getL_activityId());

                }
            }
            BLEUtil.reloadHomeFeedWithData(mContext, 3);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Sends the description as the JSON {"description": desc} under data, with activityId as
     * serverActivityId. That id is the local id when the feed has no server id. A response with
     * code 200 changes nothing locally.
     */
    public final void updateDescriptionTask(String activityId, String desc, FeedsModel feedsModel) {
        try {
            NetworkManager manager = NetworkManager.getInstance();
            Map<String, Object> params = manager.getRequestQueryMap();

            params.put("serverActivityId", activityId);
            JSONObject json = new JSONObject();

            json.put("description", desc);
            params.put("data", json.toString());
            manager.request(mContext.getApplicationContext(), params, REQUEST.ACTIVITY_UPLOAD, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    BaseResponse baseResponse = (BaseResponse) response.body();
                    // A missing body, or any code other than 200, is handled the same way as
                    // onFailure.
                    if (baseResponse == null || baseResponse.getCode() != 200) {
                        //Update activity Status to new.
                        if (!TextUtils.isEmpty(feedsModel.getActivityId())) {
                            DatabaseHandler.getInstance(mContext.getApplicationContext()).updateActivityStatus("new", feedsModel.getActivityId(), "");

                        } else {
                            DatabaseHandler.getInstance(mContext.getApplicationContext()).updateActivityStatus("new", "", feedsModel.getL_activityId());

                        }
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    if (!TextUtils.isEmpty(feedsModel.getActivityId())) {
                        DatabaseHandler.getInstance(mContext.getApplicationContext()).updateActivityStatus("new", feedsModel.getActivityId(), "");

                    } else {
                        DatabaseHandler.getInstance(mContext.getApplicationContext()).updateActivityStatus("new", "", feedsModel.getL_activityId());

                    }
                }
            });


        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Opens the pager at the tapped image, preferring feedImages over feedImage. The URL is
     * matched against the comma-separated list ignoring case. With list "a,b,c" and URL "B",
     * position is 1. No match keeps 0, and with duplicates the last match wins. With neither list,
     * the single-image dialog opens and imageDialog becomes true.
     */
    @Override
    public void onImageClick(String imageUrl, FeedsModel feedsModel, TouchImageView photoView) {

        if (feedsModel.getFeedImages() != null && !feedsModel.getFeedImages().isEmpty()) {
            List<String> feedImages = Arrays.asList(feedsModel.getFeedImages().split(","));
            ArrayList<String> imgs = new ArrayList<>(feedImages);
            int position = 0;
            for (int i = 0; i < imgs.size(); i++) {
                if (imageUrl.equalsIgnoreCase(imgs.get(i))) {
                    position = i;
                }
            }
            feedImagePagerDetailDialog = new ImagePagerDetailDialog();
            feedImagePagerDetailDialog.setActionListeners(this, feedsModel, feedsModel.getFeedImages(), position);
            // Needs mContext to be an AppCompatActivity to reach its support fragment manager.
            feedImagePagerDetailDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), ImagePagerDetailDialog.class.getName());
            imageDialog = false;
        } else if (feedsModel.getFeedImage() != null && !feedsModel.getFeedImage().isEmpty()) {
            // Same search, run over feedImage when feedImages is null or empty.
            List<String> feedImages = Arrays.asList(feedsModel.getFeedImage().split(","));
            ArrayList<String> imgs = new ArrayList<>(feedImages);
            int position = 0;
            for (int i = 0; i < imgs.size(); i++) {
                if (imageUrl.equalsIgnoreCase(imgs.get(i))) {
                    position = i;
                }
            }
            feedImagePagerDetailDialog = new ImagePagerDetailDialog();
            feedImagePagerDetailDialog.setActionListeners(this, feedsModel, feedsModel.getFeedImage(), position);
            feedImagePagerDetailDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), ImagePagerDetailDialog.class.getName());

            imageDialog = false;
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("imagePath", imageUrl);
            CommonMethods.showImageDetailDialog(mContext, imageUrl);
            imageDialog = true;
        }
    }

    /**
     * Implemented by the parent that passes it to the four-argument constructor.
     */
    public interface OnItemChangedListener {
        /**
         * This interface will notify parent on delete item selected
         *
         * @param size - parent can update its count
         */
        public void onItemDelete(int size);
    }

    /**
     * Builds a deep link whose query carries a URL-encoded JSON feed reference and wraps it in a
     * long dynamic link with preview metadata. It then asks Firebase for a short link and shares
     * from the completion callback. Any exception, including an empty image list below, ends in
     * the outer catch with nothing shared.
     */
    public final void shareMultipleActionCliked(FeedsModel feedsModel) {
        try {
            // The JSON names the feed and the sharing user. feedType is generatedfeed by default,
            // activity for smartworkout logs and food for food feeds. Id "42" and user "7" give
            // {"feedId":"42","feedType":"generatedfeed","friendId":"7"}. A null id becomes "null"
            // through the string concatenation.
            String urlDeepLink = String.format("{\"feedId\":\"%s\",\"feedType\":\"generatedfeed\",\"friendId\":\"%s\"}", feedsModel.getActivityId() + "", ProfileData.getUserId(mContext));

            if (feedsModel.getLogFrom().equalsIgnoreCase("smartworkout")) {
                urlDeepLink = String.format("{\"feedId\":\"%s\",\"feedType\":\"activity\",\"friendId\":\"%s\"}", feedsModel.getActivityId() + "", ProfileData.getUserId(mContext));
            } else if (feedsModel.getActivityType() != null && "food".equals(feedsModel.getActivityType())) {
                urlDeepLink = String.format("{\"feedId\":\"%s\",\"feedType\":\"food\",\"friendId\":\"%s\"}", feedsModel.getActivityId() + "", ProfileData.getUserId(mContext));
            }
            String deeplink = "";
            try {
                // URLEncoder with UTF-8 escapes the braces, quotes, colons and commas, so the JSON
                // survives as a single query value.
                deeplink = "https://app.example/app/?fsn=68&fssn=0&fai=" + URLEncoder.encode(urlDeepLink, "utf-8");
                Log.d("dvzsd", deeplink);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Posts with a feedImage are shared only if they also have feedImages or an mp4 video.
            // Posts without a feedImage are shared only for smartworkout logs.
            if (feedsModel.getFeedImage() != null) {
                if (!TextUtils.isEmpty(feedsModel.getFeedImages()) || (feedsModel.getVideoList() != null && feedsModel.getVideoList().contains("mp4"))) {
                    String[] imgarr = new String[0];
                    try {
                        // A null feedImages throws here and imgarr stays empty. imgarr[0] below
                        // then throws unless the pushup override replaces the array.
                        imgarr = feedsModel.getFeedImages().split(",");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (feedsModel.getLogFrom().equalsIgnoreCase("smartworkout") && feedsModel.getName().equalsIgnoreCase("pushup")) {
                        imgarr = feedsModel.getFeedImage().split(",");
                    }
                    // The preview image is the first list entry, or the single feedImage when the
                    // post has an .mp4 video.
                    String img = imgarr[0];

                    if (feedsModel.getVideoList() != null && feedsModel.getVideoList().contains(".mp4")) {
                        img = feedsModel.getFeedImage();
                    }

                    Uri imagelink = Uri.parse(img);

                    Uri DeepLinkUri = Uri.parse(deeplink);

                    // The long link holds the deep link, app and store parameters, campaign tags
                    // and a social preview made of the post text and image. Only its URI is kept,
                    // to be shortened below.
                    final Uri DynamicLinkUri = FirebaseDynamicLinks.getInstance()
                            .createDynamicLink()
                            .setLink(DeepLinkUri)
                            .setDomainUriPrefix("https://links.example")
                            .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("YOUR_ANDROID_PACKAGE_NAME")
                                    .setMinimumVersion(1395)
                                    .build())
                            .setIosParameters(new DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID")
                                    .setAppStoreId("YOUR_APP_STORE_ID")
                                    .setMinimumVersion("2.1.2")
                                    .build())
                            .setGoogleAnalyticsParameters(new DynamicLink.GoogleAnalyticsParameters.Builder()
                                    .setSource("App")
                                    .setMedium("social")
                                    .setCampaign("Post share")
                                    .build())
                            .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                                    .setTitle("")
                                    .setDescription(feedsModel.getDonationText())
                                    .setImageUrl(imagelink)
                                    .build())
                            .buildDynamicLink().getUri();
                    // The Activity-scoped listener is removed by Play services when the Activity
                    // stops, so a result that arrives after that is not delivered.
                    FirebaseDynamicLinks.getInstance()
                            .createDynamicLink()
                            .setLongLink(Uri.parse(DynamicLinkUri.toString()))
                            .buildShortDynamicLink()
                            .addOnCompleteListener((Activity) mContext, new OnCompleteListener<ShortDynamicLink>() {
                                @Override
                                public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                    if (task.isSuccessful()) {
                                        // Short link created
                                        Uri shortLink = task.getResult().getShortLink();
                                        Uri flowchartLink = task.getResult().getPreviewLink();
                                        // For smartworkout, only pushup posts are shared, as the
                                        // link text alone. Other posts share the feed image with
                                        // the donation text, or feedActivity when that is null,
                                        // followed by the short link.
                                        if (feedsModel.getLogFrom().equalsIgnoreCase("smartworkout")) {
                                            if (feedsModel.getName().equalsIgnoreCase("pushup")) {
                                                CardCommon.share(mContext, "", "", shortLink.toString() + "\n #BeTheForce @ExampleFit ", 0, 0);
                                            }
                                        } else {
                                            CardCommon.share(mContext, feedsModel.getFeedImage() != null ? feedsModel.getFeedImage() : "", "", feedsModel.getDonationText() == null ? feedsModel.getFeedActivity() + " #BeTheForce @ExampleFit " + shortLink.toString() : feedsModel.getDonationText() + " #BeTheForce @ExampleFit " + shortLink.toString(), 0, (feedsModel.getFeedImage() == null && feedsModel.getFeedImage().isEmpty()) ? 0 : 1);
                                        }
                                    } else {
                                        // If shortening fails, the post text is shared with a
                                        // fixed fallback link instead of a short link.
                                        CardCommon.share(mContext, "", "", feedsModel.getDonationText() + " #BeTheForce @ExampleFit " + "https://links.example/gafs", 0, 0);
                                    }
                                }
                            });
                }
            } else {
                // Without a feedImage, only smartworkout logs are shared. The preview image stays
                // empty unless there is an .mp4 video.
                if (feedsModel.getLogFrom() != null && feedsModel.getLogFrom().equalsIgnoreCase("smartworkout")) {

                    String img = "";
                    if (feedsModel.getVideoList() != null && feedsModel.getVideoList().contains(".mp4")) {
                        img = feedsModel.getFeedImage();
                    }

                    Uri imagelink = Uri.parse(img);

                    Uri DeepLinkUri = Uri.parse(deeplink);

                    final Uri DynamicLinkUri = FirebaseDynamicLinks.getInstance()
                            .createDynamicLink()
                            .setLink(DeepLinkUri)
                            .setDomainUriPrefix("https://links.example")
                            .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("YOUR_ANDROID_PACKAGE_NAME")
                                    .setMinimumVersion(1395)
                                    .build())
                            .setIosParameters(new DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID")
                                    .setAppStoreId("YOUR_APP_STORE_ID")
                                    .setMinimumVersion("2.1.2")
                                    .build())
                            .setGoogleAnalyticsParameters(new DynamicLink.GoogleAnalyticsParameters.Builder()
                                    .setSource("App")
                                    .setMedium("social")
                                    .setCampaign("Post share")
                                    .build())
                            .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                                    .setTitle("")
                                    .setDescription(feedsModel.getDonationText())
                                    .setImageUrl(imagelink)
                                    .build())
                            .buildDynamicLink().getUri();

                    FirebaseDynamicLinks.getInstance()
                            .createDynamicLink()
                            .setLongLink(Uri.parse(DynamicLinkUri.toString()))
                            .buildShortDynamicLink()
                            .addOnCompleteListener((Activity) mContext, new OnCompleteListener<ShortDynamicLink>() {
                                @Override
                                public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                    if (task.isSuccessful()) {
                                        // Short link created
                                        Uri shortLink = task.getResult().getShortLink();
                                        Uri flowchartLink = task.getResult().getPreviewLink();
                                        // Here the donation text, when present, is shared alone
                                        // without the short link. Only a null text gets the link.
                                        CardCommon.share(mContext, "", "", feedsModel.getDonationText() == null ? " #BeTheForce @ExampleFit " + shortLink.toString() : feedsModel.getDonationText(), 0, 0);
                                    } else {
                                        // On failure, the same choice is made with the fixed
                                        // fallback link in place of the short link.
                                        CardCommon.share(mContext, "", "", feedsModel.getDonationText() == null ? " #BeTheForce @ExampleFit https://links.example/gafs" : feedsModel.getDonationText(), 0, 0);
                                    }
                                }
                            });
                }
            }

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

}
