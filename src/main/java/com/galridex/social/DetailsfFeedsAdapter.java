/*
 * Binds a RecyclerView of social feed entries, each either a full feed card or a generic store
 * card chosen by the entry's activity type, and wires every card control to navigation, like,
 * comment, bookmark, media and report actions. onBindViewHolder fills each row and attaches click
 * listeners that read the row's FeedsModel back from view tags, so a click always acts on the
 * model bound last. Image and video viewers call back into this adapter, and the imageDialog flag
 * records which kind of viewer is open so onCloseClick knows whether to refresh the list or
 * dismiss the pager dialog. Reporting runs from a popup menu to a choice dialog, then a
 * REPORT_ABUSE request whose result comes back through onSuccess. The context must be an Activity,
 * and for multi-image feeds an AppCompatActivity, because the code casts it to start activities
 * and show dialog fragments.
 */
package com.galridex.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.activities.GPSSummaryAndAnalysisActivity;
import com.galridex.activities.SmartWorkoutDetailActivity;
import com.galridex.activities.WorkoutHrActivity;
import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.galridex.adapters.StoreImageDetailAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.ImagePagerDetailDialog;
import com.galridex.models.ProfileData;
import com.galridex.models.healthstore.Card;
import com.galridex.social.models.FeedsModel;
import com.galridex.utils.CardUtility;
import com.galridex.widgets.ImageDetailView;
import com.galridex.widgets.TouchImageView;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import retrofit2.Response;

/**
 * Newsfeed adapter to show feeds from social activities
 */
public class DetailsfFeedsAdapter extends RecyclerView.Adapter implements ImageDetailView.ImageDetailDialogActionListener, NetworkManager.RequestCallback, ImageDetailView.ImageClickActionListener, ImagePagerDetailDialog.ImagePagerDetailDialogActionListener {
    public final String TAG = getClass().getSimpleName();
    /**
     * context of the activity
     */
    public final Context mContext;
    /**
     * Raw list of FeedsModel items held by reference, not copied, so removals made here for
     * reports and cleared cards also change the caller's list.
     */
    public final ArrayList arr_social_feeds;
    /**
     * Screen name passed to every analytics event and to the generic card helpers, so events can
     * be told apart by the screen hosting this list.
     */
    public String page = "";
    /**
     * Passed unchanged to the video binding of every feed card; nothing in this adapter changes
     * it.
     */
    public int mPositionView;
    /**
     * Set by the report dialog's list when any reason is picked; the Block and Report buttons
     * refuse to proceed while it is false.
     */
    public boolean isSelected;
    /**
     * True after a single-image or video viewer is opened and false after the multi-image pager
     * dialog is shown; onCloseClick uses it to pick between refreshing rows and dismissing the
     * pager.
     */
    public boolean imageDialog = true;
    /**
     * Holds the pager dialog shown by onImageClick so onCloseClick can dismiss that same instance
     * later.
     */
    public ImagePagerDetailDialog feedImagePagerDetailDialog;

    /**
     * Takes the context, the feed list and the page name; the list reference is kept as given and
     * may be null, which getItemCount treats as empty.
     */
    public DetailsfFeedsAdapter(Context context, ArrayList arr_social_feeds, String page) {
        this.mContext = context;
        this.arr_social_feeds = arr_social_feeds;
        this.page = page;
    }

    /**
     * Type 2 inflates a footer row and type 0 a feed card; every other type, which getItemViewType
     * takes from the generic card data, is handed to the generic store adapter with the context
     * cast to Activity.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_footer_vertical, parent, false);
            return new CardUtility.DoctorFooterViewHolder(view);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cardview_feed, parent, false);
            return new CardUtility.FeedViewHolder(view);

        } else {
            return GenericFoodStoreCardAdapter.getViewHolder(viewType, parent, (Activity) mContext, page, "Arena");
        }
    }

    /**
     * Wrapped in one try block, so any exception during binding is printed and the row is left as
     * it was instead of crashing the list. The captured position is used for analytics and
     * notifyItemChanged, while the model is read through the holder's current adapter position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {

            // Uses the holder's current adapter position rather than the bound position argument
            // to fetch the model from the shared list.
            final FeedsModel mFeedsModel = (FeedsModel) arr_social_feeds.get(holder.getAdapterPosition());
            // Rewrites a skipped entry in place so it displays as a plain skipped note with no
            // name, duration, cause or bookmark state. Because feedActivity becomes "I SKIPPED",
            // which is not equal to "skipped", the rewrite runs only once per model even when the
            // row is bound again.
            if (mFeedsModel != null && "skipped".equalsIgnoreCase(mFeedsModel.getFeedActivity())) {
                mFeedsModel.setName("");
                mFeedsModel.setFeedActivity("I SKIPPED");
                mFeedsModel.setAdditionalId(null);
                mFeedsModel.setBookmarkedByMe(null);
                mFeedsModel.setCauseId(null);
                mFeedsModel.setDuration(null);
                // Reuses the activity id as the feed id, so a report sent for a skipped entry
                // carries the activity id in its feedId field.
                mFeedsModel.setFeedId(mFeedsModel.getActivityId());
            }


            if (holder.getItemViewType() == 2) {
                CardUtility.DoctorFooterViewHolder doctorFacilityViewHolder = (CardUtility.DoctorFooterViewHolder) holder;
            } else if (holder.getItemViewType() == 0) {
                CardUtility.FeedViewHolder feedViewHolder = (CardUtility.FeedViewHolder) holder;
                // Fills the card's text and images first; the listeners below only add behaviour
                // on top of the views this call sets up.
                CardUtility.FeedViewHolder.setFeedCardData(mContext, mFeedsModel, feedViewHolder, feedViewHolder.getAdapterPosition(), 4);
                // Binds any video on the card, using the shared playVideo setting and
                // mPositionView, and passes this adapter as the listener for the viewer.
                CardUtility.FeedViewHolder.setFeedVideoData(null, mFeedsModel, feedViewHolder, feedViewHolder.getAdapterPosition(), 2, mPositionView, CommonEnviornment.playVideo, mContext, this, null, null);

                // Each control stores the model in its tag so the listener can read the model
                // bound last, even after the holder has been recycled for another row.
                feedViewHolder.llContribute.setTag(mFeedsModel);
                feedViewHolder.llContribute.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FeedsModel mFeedsModel = (FeedsModel) view.getTag();
                        if (CommonMethods.isNetworkAvailable(mContext)) {
                            // Screen 63 opens the contribution screen for the feed's cause id; it
                            // is only opened when the network is up, otherwise a toast is shown.
                            AppNavigation.getAppNavigationScreen(mContext, true, 63, 0, null, mFeedsModel.getCauseId(), false, "");
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                feedViewHolder.iv_right.setTag(mFeedsModel);
                // The overflow icon is made visible on every bind and opens the report menu for
                // this row's model.
                feedViewHolder.iv_right.setVisibility(View.VISIBLE);
                feedViewHolder.iv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final FeedsModel feedsModel = (FeedsModel) view.getTag();
                        // Reads the holder's position at click time, so the position given to the
                        // report flow follows any rows inserted or removed since binding.
                        showContextMenu(mContext, view, feedsModel, holder.getAdapterPosition());
                    }
                });

                feedViewHolder.feedImageLayout.setTag(mFeedsModel);
                // The tag is read from the image view's parent, so iv_feedImage must sit directly
                // inside the RelativeLayout tagged just above for the cast and lookup to work.
                feedViewHolder.iv_feedImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FeedsModel feedsModel = (FeedsModel) ((RelativeLayout) view.getParent()).getTag();
                        String mScreenType = feedsModel.getScreenNumber();
                        String mSubScreenType = feedsModel.getSubScreenNumber();
                        String id = feedsModel.getAdditionalId();
                        String url = feedsModel.getUrlAndroid();
                        String activityType = feedsModel.getActivityType();
                        // An absent activity type is sent to analytics as an empty string.
                        activityType = feedsModel.getActivityType() != null ? activityType : "";
                        // Logs a Tap event before any navigation decision, so it is sent whichever
                        // branch below is taken.
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page, activityType, position, "Tap", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"), -1));

                        // Navigation type "3" with a screen number other than empty or "0" routes
                        // to an app screen; otherwise band activities open their detail page and
                        // anything else falls back to showing the feed image.
                        if (!TextUtils.isEmpty(feedsModel.getNavigationType()) && feedsModel.getNavigationType().equals("3") && !TextUtils.isEmpty(mScreenType) && !mScreenType.equals("0")) {

                            // Screen 124 picks a workout page: no heart data but point data opens
                            // the smart workout detail for result code 11, heart data opens the
                            // GPS summary; a feed flagged to move to video skips both.
                            if (mScreenType.equalsIgnoreCase("124") && TextUtils.isEmpty(feedsModel.getHeartData()) && !TextUtils.isEmpty(feedsModel.getPointData()) && !feedsModel.isMoveToVideo()) {
                                Intent intent = new Intent(mContext, SmartWorkoutDetailActivity.class);
                                intent.putExtra("feedModel", feedsModel);
                                // The friend id is sent as the showDescription extra to both
                                // workout pages opened here.
                                intent.putExtra("showDescription", feedsModel.getFriendId());
                                ((Activity) mContext).startActivityForResult(intent, 11);
                            } else if (mScreenType.equalsIgnoreCase("124") && !TextUtils.isEmpty(feedsModel.getHeartData()) && !feedsModel.isMoveToVideo()) {
                                Intent intent = new Intent(mContext, GPSSummaryAndAnalysisActivity.class);
                                intent.putExtra("activityModel", feedsModel.getL_activityId());
                                intent.putExtra("showDescription", feedsModel.getFriendId());
                                mContext.startActivity(intent);
                            } else if (feedsModel.getLogFrom().equalsIgnoreCase("smartworkout")) {
                                String img = feedsModel.getLocalImage();
                                // Prefers the locally stored image when its file still exists and
                                // falls back to the feed's remote image; nothing is shown when
                                // both are empty.
                                if (TextUtils.isEmpty(img) || !CommonMethods.isFilePresent(img))
                                    img = feedsModel.getFeedImage();
                                if (!TextUtils.isEmpty(img)) {
                                    imageDialog = true;
                                    CommonMethods.showImageDetailDialog(mContext, img);
                                }
                            } else {
                                if (CommonMethods.isNetworkAvailable(mContext)) {
                                    // Screen and sub-screen strings are parsed to integers here,
                                    // and the additional id is passed both as the item id and as
                                    // the last argument.
                                    AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(mScreenType), Integer.parseInt(mSubScreenType), url, id, false, id);
                                } else {
                                    CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                                }
                            }
                        } else if (CommonMethods.isBandActivity(feedsModel)) {
                            Intent intent = null;
                            // GPS, skip, band and phone logs open the GPS summary keyed by the
                            // activity id; any other source opens the heart-rate workout page with
                            // the whole model.
                            if (feedsModel.getLogFrom().equalsIgnoreCase("RunGPS") || feedsModel.getLogFrom().equalsIgnoreCase("goqiiskip") || feedsModel.getLogFrom().equalsIgnoreCase("band") || feedsModel.getLogFrom().equalsIgnoreCase("phone")) {
                                intent = new Intent(mContext, GPSSummaryAndAnalysisActivity.class);
                                intent.putExtra("showDescription", feedsModel.getFriendId());
                                intent.putExtra("activityModel", feedsModel.getL_activityId());
                            } else {

                                intent = new Intent(mContext, WorkoutHrActivity.class);
                                intent.putExtra("activityModel", feedsModel);
                                intent.putExtra("showDescription", feedsModel.getFriendId());
                            }
                            // The page is opened only when the feed's friend id matches the
                            // signed-in user, so taps on other users' band activities do nothing.
                            if (feedsModel.getFriendId() != null && feedsModel.getFriendId().equalsIgnoreCase(ProfileData.getUserId(mContext)))
                                mContext.startActivity(intent);
                        } else {

                            String img = feedsModel.getLocalImage();
                            if (TextUtils.isEmpty(img) || !CommonMethods.isFilePresent(img))
                                img = feedsModel.getFeedImage();
                            if (!TextUtils.isEmpty(img)) {
                                imageDialog = true;
                                CommonMethods.showImageDetailDialog(mContext, img);
                            }
                        }
                    }
                });

                feedViewHolder.flJsonViews.setTag(mFeedsModel);
                // The custom content area follows the same navigation rule as the image, but has
                // no workout routing and no local image fallback.
                feedViewHolder.flJsonViews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FeedsModel feedsModel = (FeedsModel) view.getTag();
                        String mScreenType = feedsModel.getScreenNumber();
                        String mSubScreenType = feedsModel.getSubScreenNumber();
                        String id = feedsModel.getAdditionalId();
                        String url = feedsModel.getUrlAndroid();
                        if (!TextUtils.isEmpty(feedsModel.getNavigationType()) && feedsModel.getNavigationType().equals("3") && !TextUtils.isEmpty(mScreenType) && !mScreenType.equals("0")) {
                            if (CommonMethods.isNetworkAvailable(mContext)) {
                                AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(mScreenType), Integer.parseInt(mSubScreenType), url, id, false, id);
                            } else {
                                CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                            }
                        } else {
                            // Only the remote feed image is used here, unlike the image tap, which
                            // tries the local file first.
                            String img = feedsModel.getFeedImage();
                            if (!TextUtils.isEmpty(img)) {
                                imageDialog = true;
                                CommonMethods.showImageDetailDialog(mContext, img);
                            }
                        }
                    }
                });
                feedViewHolder.ll_gotLikesComments.setTag(mFeedsModel);
                feedViewHolder.ll_gotLikesComments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FeedsModel mFeedsModel = (FeedsModel) view.getTag();
                        // The final false flag and the true flag in the comment button below are
                        // the only difference between the likes and comments popups opened from
                        // this card.
                        CommonMethods.showCommentsLikePopUp(mContext, mFeedsModel, 3, DetailsfFeedsAdapter.this, false);
                    }
                });
                feedViewHolder.videoInner.setTag(mFeedsModel);
                // Opens the full-screen viewer in video mode with the feed's video list, then
                // marks the open viewer as a single-item one for onCloseClick.
                feedViewHolder.videoInner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FeedsModel mylstData = (FeedsModel) v.getTag();
                        Intent intent = new Intent(mContext, ImageDetailActivity.class);
                        intent.putExtra("isVideo", true);
                        intent.putExtra("videoUrl", mylstData.getVideoList());
                        mContext.startActivity(intent);
                        imageDialog = true;
                    }
                });

                feedViewHolder.llLike.setTag(mFeedsModel);
                feedViewHolder.llLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CommonMethods.isNetworkAvailable(mContext)) {
                            FeedsModel mFeedsModel = (FeedsModel) view.getTag();
                            // updateLike returns the updated model, which is used to refresh only
                            // this card's like views instead of rebinding the whole row.
                            mFeedsModel = CommonMethods.updateLike(mContext, mFeedsModel, 3);
                            CardUtility.FeedViewHolder.setLikeData(mContext, feedViewHolder, mFeedsModel);
                            CommonMethods.updateLikesClickGAStatus(3, mFeedsModel);
                            String activityType = "";
                            // The event name reflects the state after the toggle: likedByMe "Y"
                            // means the tap liked the feed and sends Like, anything else sends
                            // UnLike.
                            if (mFeedsModel.getLikedByMe().equals("Y")) {
                                activityType = mFeedsModel.getActivityType() != null ? mFeedsModel.getActivityType() : "";
                                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page, activityType, position, "Like", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"), -1));
                            } else {
                                activityType = mFeedsModel.getActivityType() != null ? mFeedsModel.getActivityType() : "";
                                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page, activityType, position, "UnLike", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"), -1));
                            }
                        } else {
                            CommonMethods.longToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                        }
                    }
                });
                feedViewHolder.llComment.setTag(mFeedsModel);
                // The comment tap is logged to GA and analytics even when offline and the popup is
                // not shown.
                feedViewHolder.llComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FeedsModel mFeedsModel = (FeedsModel) v.getTag();
                        if (CommonMethods.isNetworkAvailable(mContext)) {
                            CommonMethods.showCommentsLikePopUp(mContext, mFeedsModel, 3, DetailsfFeedsAdapter.this, true);
                        } else {
                            CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                        }
                        CommonMethods.updateCommentClickGAStatus(3, mFeedsModel);

                        String activityType = mFeedsModel.getActivityType() != null ? mFeedsModel.getActivityType() : "";
                        // The last argument is 1 here and for Bookmark but -1 for Tap and Like
                        // events.
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page, activityType, position, "Comment", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"), 1));
                    }
                });

                feedViewHolder.llHashtag.setTag(mFeedsModel);
                feedViewHolder.llHashtag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FeedsModel postItem = (FeedsModel) v.getTag();
                        String screen = "userprofile";

                        CommonMethods.openHashtagActivity(mContext, postItem, screen);
                    }
                });


                feedViewHolder.ivBookmark.setTag(mFeedsModel);
                feedViewHolder.ivBookmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FeedsModel postItem = (FeedsModel) v.getTag();
                        // Only blog feeds with an additional id other than empty or "0" can be
                        // bookmarked; other taps do nothing.
                        if (postItem != null && !TextUtils.isEmpty(postItem.getAdditionalId()) && !postItem.getAdditionalId().equalsIgnoreCase("0")) {
                            Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
                            requestQueryMap.put("blogId", postItem.getAdditionalId());
                            // Toggles the bookmark state. For example, stored "Y" gives like "Y",
                            // so the request sends bookmark "N" and the model becomes "N"; stored
                            // "N" or empty gives like "N", so the request sends "Y" and the model
                            // becomes "Y".
                            String like = !TextUtils.isEmpty(postItem.getBookmarkedByMe()) ? !postItem.getBookmarkedByMe().equalsIgnoreCase("N") ? "Y" : "N" : "N";

                            postItem.setBookmarkedByMe(like);
                            if (like.equalsIgnoreCase("N")) {
                                requestQueryMap.put("bookmark", "Y");
                                postItem.setBookmarkedByMe("Y");
                            } else {
                                requestQueryMap.put("bookmark", "N");
                                postItem.setBookmarkedByMe("N");
                            }
                            // The row is redrawn before the request is sent, so the icon changes
                            // at once and does not wait for the server.
                            notifyItemChanged(position);

                            requestQueryMap.put("galridexCoachId", CommonSharedPreferences.getCoachId(mContext));
                            // Both callbacks are empty, so the local bookmark state stays as
                            // toggled whatever the server replies.
                            NetworkManager.getInstance().request(mContext.getApplicationContext(), requestQueryMap, REQUEST.BOOKMARK_BLOG, new NetworkManager.RequestCallback() {
                                @Override
                                public void onSuccess(REQUEST request, Response response) {
                                }

                                @Override
                                public void onFailure(REQUEST request, Response response) {
                                }
                            });

                            //Clever Tap
                            String activityType = "";
                            activityType = postItem.getActivityType() != null ? postItem.getActivityType() : activityType;
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page, activityType, position, "Bookmark", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"), 1));

                        }
                    }
                });

                // Navigation type "14" hides sharing and contribution for this card.
                if (!TextUtils.isEmpty(mFeedsModel.getNavigationType()) && mFeedsModel.getNavigationType().equals("14")) {
                    feedViewHolder.llShare.setVisibility(View.GONE);
                    feedViewHolder.llContribute.setVisibility(View.GONE);
                }

                // When the feed carries version update data, the info banner and its button are
                // shown with the server's text, and the info icon is hidden.
                if (mFeedsModel.getFeedVersionUpdate() != null) {
                    feedViewHolder.llUpdateInfo.setVisibility(View.VISIBLE);
                    feedViewHolder.updateBtn.setVisibility(View.VISIBLE);
                    feedViewHolder.tvInfoMsg.setVisibility(View.VISIBLE);
                    feedViewHolder.ivInfo.setVisibility(View.GONE);

                    feedViewHolder.tvInfoMsg.setText(mFeedsModel.getFeedVersionUpdate().getFeedUpdateText());
                    feedViewHolder.updateBtn.setText(mFeedsModel.getFeedVersionUpdate().getButtonText());

                    feedViewHolder.updateBtn.setOnClickListener(v -> {

                        if (CommonMethods.isNetworkAvailable(mContext)) {

                            // The button navigates to the screen and sub-screen in the onTap data,
                            // both parsed as integers, with no url or ids.
                            AppNavigation.getAppNavigationScreen(
                                    mContext
                                    , false
                                    , Integer.parseInt(mFeedsModel.getFeedVersionUpdate().getOnTap().getFSN())
                                    , Integer.parseInt(mFeedsModel.getFeedVersionUpdate().getOnTap().getFSSN())
                                    , ""
                                    , ""
                                    , false,
                                    "");
                        } else
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT)
                                    .show();
                    });
                } else {
                    feedViewHolder.llUpdateInfo.setVisibility(View.GONE);
                    feedViewHolder.updateBtn.setVisibility(View.GONE);
                    feedViewHolder.tvInfoMsg.setVisibility(View.GONE);
                    feedViewHolder.ivInfo.setVisibility(View.GONE);
                }

                feedViewHolder.llHashtag.setTag(mFeedsModel);
                feedViewHolder.llHashtag.setOnClickListener(v -> {

                    // Uses the feed type as the hashtag screen name and falls back to userprofile
                    // when the feed type is null.
                    String screen = ((FeedsModel) v.getTag()).getFeedType() != null ? ((FeedsModel) v.getTag()).getFeedType() : "userprofile";
                    CommonMethods.openHashtagActivity(mContext, (FeedsModel) v.getTag(), screen);
                });

                if (!TextUtils.isEmpty(mFeedsModel.getFeedImages())) {

                    // The image list is a comma-separated string; for example "a.jpg,b.jpg" gives
                    // two pager pages.
                    String[] ImagesArray = mFeedsModel.getFeedImages().split(",");
                    ArrayList<String> ImagesArrayList = new ArrayList(Arrays.asList(ImagesArray));
                    // A string of only commas splits to no elements, so this check can skip the
                    // pager even though the string is not empty.
                    if (ImagesArrayList.size() > 0) {
                        final StoreImageDetailAdapter storeImageDetailAdapter = new StoreImageDetailAdapter(mContext, mFeedsModel, ImagesArrayList, this);
                        feedViewHolder.feed_viewPager.setAdapter(storeImageDetailAdapter);
                        feedViewHolder.feed_viewPager.setCurrentItem(0);
                        // With two or more images the indicator is attached and every page but the
                        // current one is kept alive, so "a.jpg,b.jpg" gets an offscreen limit of
                        // 1; a single image hides the indicator.
                        if (ImagesArrayList.size() > 1) {
                            feedViewHolder.pagerIndicator.setViewPager(feedViewHolder.feed_viewPager);
                            feedViewHolder.feed_viewPager.setOffscreenPageLimit(ImagesArrayList.size() - 1);
                        } else
                            feedViewHolder.pagerIndicator.setVisibility(View.GONE);
                    }
                }


            } else if (mFeedsModel.getGenericCardData() != null) {
                // Generic cards are bound by the store card helper; its clear callback removes the
                // card at the position it reports, both from the shared list and from the view.
                GenericFoodStoreCardAdapter.bindViews((GenericFoodStoreCardAdapter.ViewHolder) holder, mFeedsModel.getGenericCardData(), (Activity) mContext, page, null, null, new GenericFoodStoreCardAdapter.GenericFoodStoreListener() {
                    @Override
                    public void clearCard(int position, int dailycardId, String day_month, Card card) {
                        try {
                            arr_social_feeds.remove(position);
                            notifyItemRemoved(position);

                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                    }
                }, null, null, AnalyticsConstants.Social, position, null, getItemCount(), "", false, "");
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so the RecyclerView shows no rows.
        return arr_social_feeds != null ? arr_social_feeds.size() : 0;

    }

    @Override
    public void onShareClick(Object mFeedsModel) {
    }


    @Override
    public void onCommentClick(Object mFeedsModel1) {

        // Called from the image and video viewers, which pass an untyped model; only a FeedsModel
        // is handled.
        if (mFeedsModel1 instanceof FeedsModel) {
            final FeedsModel mFeedModel = (FeedsModel) mFeedsModel1;
            if (CommonMethods.isNetworkAvailable(mContext)) {
                CommonMethods.showCommentsLikePopUp(mContext, mFeedModel, 3, this, true);
            } else {
                CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
            }
            // Uses GA source code 6 for actions from viewers, where the card buttons use 3.
            CommonMethods.updateCommentClickGAStatus(6, mFeedModel);
        }
    }

    @Override
    public void onLikeClick(Object mFeedsModel1) {
        if (mFeedsModel1 instanceof FeedsModel) {
            final FeedsModel mFeedsModel = (FeedsModel) mFeedsModel1;
            FeedsModel mFeedsModel2 = CommonMethods.updateLike(mContext, mFeedsModel, 3);
            // The viewer does not report which row it came from, so every row is rebound to show
            // the new like state.
            notifyDataSetChanged();
            CommonMethods.updateLikesClickGAStatus(6, mFeedsModel2);
        }
    }

    @Override
    public void onCloseClick() {
        // imageDialog is set to false only in onImageClick, right after the pager dialog is
        // created, so the dismiss branch always has a dialog to act on; otherwise the rows are
        // refreshed to pick up changes made in the viewer.
        if (imageDialog)
            notifyDataSetChanged();

        else
            feedImagePagerDetailDialog.dismiss();
    }


    @Override
    public void onImageClick(String img, FeedsModel mFeedsModel, TouchImageView feedImageView) {
        // A feed with an image list opens the swipeable pager at the tapped image; otherwise the
        // single image is shown alone.
        if (!mFeedsModel.getFeedImages().isEmpty()) {
            String[] ImagesArray = mFeedsModel.getFeedImages().split(",");
            ArrayList<String> ImagesArrayList = new ArrayList(Arrays.asList(ImagesArray));
            int selection = 0;
            // Compares names ignoring case and keeps the last match, so "a,b,a" with img "a"
            // selects index 2; no match leaves the first page selected.
            for (int i = 0; i < ImagesArrayList.size(); i++) {
                if (img.equalsIgnoreCase(ImagesArrayList.get(i))) {
                    selection = i;
                }
            }
            feedImagePagerDetailDialog = new ImagePagerDetailDialog();
            feedImagePagerDetailDialog.setActionListeners(this, mFeedsModel, mFeedsModel.getFeedImages(), selection);
            feedImagePagerDetailDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), ImagePagerDetailDialog.class.getName());
            // Cleared after the pager is shown so onCloseClick dismisses this dialog instead of
            // refreshing the list.
            imageDialog = false;
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("imagePath", img);
            CommonMethods.showImageDetailDialog(mContext, img);
            imageDialog = true;

        }
    }

    @Override
    public int getItemViewType(int position) {

        // Activity type "genericcard" takes its view type from the generic card data; every other
        // entry is a feed card of type 0.
        if ("genericcard".equalsIgnoreCase(((FeedsModel) arr_social_feeds.get(position)).getActivityType())) {
            return GenericFoodStoreCardAdapter.getCardType(((FeedsModel) arr_social_feeds.get(position)).getGenericCardData());
        } else {

            return 0;
        }
    }

    /*For Report Abuse*/

    public final void showContextMenu(final Context mContext, View view, final FeedsModel model, final int position) {
        // Item id 1001 in the menu built by reportContextMenu opens the report dialog when the
        // network is up; other items are consumed with no action.
        PopupMenu popup = CommonMethods.reportContextMenu(mContext, view);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int id = menuItem.getItemId();

                if (id == 1001) {
                    if (CommonMethods.isNetworkAvailable(mContext)) {
                        showPrivacyDialog(mContext, model, position);

                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG)
                                .show();
                    }

                }

                return true;
            }
        });
        popup.show();
    }

    public final void showPrivacyDialog(final Context mContext, final FeedsModel feedsModel, final int position) {
        // Reset on each open so a choice made in an earlier dialog does not unlock the buttons.
        isSelected = false;
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Please select a problem");
        final String[] arr = mContext.getResources().getStringArray(R.array.report_array);
        // Starts with no item checked (-1); picking any item only sets the flag, and the reason
        // itself is read from the list's checked position when a button is pressed.
        builder.setSingleChoiceItems(R.array.report_array, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                isSelected = true;
            }
        });

        // Block and Report differ only in the callingFrom value sent with the report: profile for
        // Block and arena for Report.
        builder.setPositiveButton("Block user", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Without a choice the dialog closes anyway, so a toast asks for a reason and the
                // builder shows a new dialog with nothing checked.
                if (isSelected) {
                    dialog.dismiss();
                    if (CommonMethods.isNetworkAvailable(mContext)) {
                        // The reason is the item chosen in the list, not the feed position
                        sendRepostData(feedsModel, arr[((AlertDialog) dialog).getListView().getCheckedItemPosition()], "profile");
                        // Removes by model rather than by index, then notifies the position
                        // captured when the menu opened, and deletes the entry from the local feed
                        // table so it does not come back from cache.
                        arr_social_feeds.remove(feedsModel);
                        notifyItemRemoved(position);
                        SocialDatabaseHandler.getInstance(mContext).deleteFeed(feedsModel.getActivityId(), feedsModel.getTableName());
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG)
                                .show();
                    }
                } else {
                    Toast.makeText(mContext, R.string.select_reason, Toast.LENGTH_LONG).show();
                    builder.show();
                }
            }
        });

        // Same flow as Block user, reporting the feed with callingFrom arena.
        builder.setNegativeButton("Report feed", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (isSelected) {
                    dialog.dismiss();
                    if (CommonMethods.isNetworkAvailable(mContext)) {
                        sendRepostData(feedsModel, arr[((AlertDialog) dialog).getListView().getCheckedItemPosition()], "arena");
                        arr_social_feeds.remove(feedsModel);
                        notifyItemRemoved(position);
                        SocialDatabaseHandler.getInstance(mContext).deleteFeed(feedsModel.getActivityId(), feedsModel.getTableName());
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG)
                                .show();
                    }
                } else {
                    Toast.makeText(mContext, R.string.select_reason, Toast.LENGTH_LONG).show();
                    builder.show();
                }
            }
        });
        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public final void sendRepostData(FeedsModel feedModel, String reason, String from) {
        // Builds the report from the feed's friend id as the reported user, the feed id, the
        // caller tag and the chosen reason text.
        Map<String, Object> requestParam = NetworkManager.getInstance().getRequestQueryMap();
        requestParam.put("reportedUser", feedModel.getFriendId());
        requestParam.put("callingFrom", from);

        requestParam.put("feedId", feedModel.getFeedId());
        requestParam.put("reason", reason);

        // This adapter is the callback, so the reply arrives in onSuccess or onFailure below.
        NetworkManager.getInstance().request(mContext.getApplicationContext(), requestParam, REQUEST.REPORT_ABUSE, this);

    }

    @Override
    public void onSuccess(REQUEST request, Response response) {
        // Returns early when there is no context to show the confirmation toast.
        if (mContext == null) return;
        switch (request) {
            case REPORT_ABUSE:
                CommonMethods.timeToast(mContext, "Your request has been submitted and will be reviewed by our team. Thank you.");
                break;
        }
    }

    @Override
    public void onFailure(REQUEST request, Response response) {
        // A failed report is ignored; the feed has already been removed from the list and the
        // local table.
        switch (request) {
            case REPORT_ABUSE:
                break;
        }
    }
}
