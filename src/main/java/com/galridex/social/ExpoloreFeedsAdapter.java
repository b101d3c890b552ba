/*
 * Shows a mixed social feed in a RecyclerView and handles every tap on it. The adapter works over
 * a shared list of FeedsModel items and picks one of three row kinds for each: a loading footer, a
 * feed card, or a generic store card whose layout and binding are delegated to
 * GenericFoodStoreCardAdapter. onBindViewHolder fills a feed card and attaches click handlers for
 * profile, like, comment, bookmark, hashtag, image and report actions, most of which also send an
 * analytics event. Image taps open either a single-image dialog or a pager dialog, and the
 * imageDialog flag tells onCloseClick which one is open. Report and block go through
 * showContextMenu, showPrivacyDialog and sendRepostData, and their network result returns to
 * onSuccess.
 */
package com.galridex.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.galridex.adapters.StoreImageDetailAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.ImagePagerDetailDialog;
import com.galridex.social.models.FeedsModel;
import com.galridex.social.models.FriendsModel;
import com.galridex.utils.CardUtility;
import com.galridex.widgets.ImageDetailView;
import com.galridex.widgets.TouchImageView;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Besides binding rows, the adapter is its own listener for the image-detail and pager dialogs,
 * for report network callbacks and for page changes in the image pager.
 */
public class ExpoloreFeedsAdapter extends RecyclerView.Adapter implements ImageDetailView.ImageDetailDialogActionListener, NetworkManager.RequestCallback,
        ViewPager.OnPageChangeListener, ImageDetailView.ImageClickActionListener, ImagePagerDetailDialog.ImagePagerDetailDialogActionListener {
    /**
     * Index of the last page chosen in a pager that reports to this adapter; onPageSelected
     * updates it and nothing in this class reads it.
     */
    public int currentPagerPage =0;
    /**
     * True while the open image dialog is the single-image kind, false once onImageClick has
     * opened the pager dialog; onCloseClick branches on it.
     */
    public boolean imageDialog = true;
    public final Context mContext;
    /**
     * Index of the loading footer in arr_social_feeds, or -1 when addLoadingFooter has not been
     * called.
     */
    public int footerPosition = -1;
    /**
     * Raw list shared with the caller and changed in place; every element is cast to FeedsModel,
     * so anything else in it makes the casts throw.
     */
    public final ArrayList arr_social_feeds;
    public final Listener listener;
    /**
     * Source of the last report ("profile" or "arena"), written by sendRepostData before its
     * request so onSuccess can tell a block from a plain report.
     */
    public String mCallingFrom;
    /**
     * Whether a reason has been picked in the current report dialog; both report buttons refuse to
     * act while it is false.
     */
    public boolean isSelected;
    /**
     * Pager dialog last opened by onImageClick; it is only dismissed from onCloseClick when
     * imageDialog is false, which happens only after this field has been assigned.
     */
    public ImagePagerDetailDialog feedImagePagerDetailDialog;
    /**
     * Row that playVideo last asked to play; it is passed into every video bind so the video
     * helper can compare it with the row being bound.
     */
    public int mPositionView;

    /**
     * Index of the reason chosen in the report dialog, used to pick the reason text. Inside
     * onBindViewHolder the parameter of the same name hides this field.
     */
    public int position;
    /**
     * Screen name passed to the generic card helpers and to every analytics event.
     */
    public String page;

    /**
     * Callbacks to the hosting screen: a profile to open from a header tap, and a reload request
     * after a successful block.
     */
    public interface Listener {
        void onReceivedClick(FriendsModel friendsModel);

        void reLoadDataFromBlockerUser();
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so footer and report changes made
     * here also change the caller's list.
     */
    public ExpoloreFeedsAdapter(Context context, ArrayList arr_social_feeds, Listener listener
            , ExplopreFeedsFragment explopreFeedsFragment, String page) {
        mContext = context;
        this.arr_social_feeds = arr_social_feeds;
        this.listener = listener;
        this.page = page;
    }

    /**
     * Appends a placeholder model with view type 2 and records its index before the add, so the
     * footer is the last row. For example, with 10 feeds footerPosition becomes 10 and the list
     * grows to 11.
     */
    public void addLoadingFooter() {
        footerPosition = arr_social_feeds.size();
        FeedsModel footerFeedsModel = new FeedsModel();
        footerFeedsModel.setViewType(2);
        arr_social_feeds.add(footerFeedsModel);
    }

    /**
     * Stores the row to play and raises the shared play flag, then rebinds only that row so its
     * video bind sees the flag set.
     */
    public void playVideo(int playPosition) {
        mPositionView = playPosition;
        CommonEnviornment.playVideo = true;

        notifyItemChanged(playPosition);

        // Clears the shared flag after 500 ms so later binds of other rows are passed false and do
        // not start playback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonEnviornment.playVideo = false;
            }
        }, 500);

    }


    /**
     * Removes the element at the recorded footer index. The caller must make sure that index still
     * holds the footer, because the list may have changed since addLoadingFooter.
     */
    public void removeLoadingFooter() {
        if (footerPosition != -1) {
            arr_social_feeds.remove(footerPosition);
        }
    }

    /**
     * Maps the codes from getItemViewType to layouts: 2 gives the footer row, 0 gives the feed
     * card, and any other code goes to the generic card factory.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 2) {
            View viewNextItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_footer_vertical, parent, false);
            viewHolder = new CardUtility.DoctorFooterViewHolder(viewNextItem);
        } else if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_feed, parent, false);
            viewHolder = new CardUtility.FeedViewHolder(v);
        } else {
            // Generic cards need an Activity, so mContext must be one or this cast throws.
            viewHolder = GenericFoodStoreCardAdapter.getViewHolder(viewType, parent, (Activity) mContext, page, "Arena");
        }
        return viewHolder;
    }

    /**
     * The footer needs no binding. Feed cards get their data and all their click handlers here,
     * and generic cards are bound by the delegate. The try/catch only covers the binding itself:
     * exceptions thrown later inside click handlers are not caught here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            // The model is looked up with getAdapterPosition rather than the position parameter,
            // so it matches the holder's current place in the list.
            final FeedsModel feedsModel = (FeedsModel) arr_social_feeds.get(holder.getAdapterPosition());
            if (holder.getItemViewType() == 2) {
                final CardUtility.DoctorFooterViewHolder footerViewHolder = (CardUtility.DoctorFooterViewHolder) holder;

            } else if (holder.getItemViewType() == 0) {
                final CardUtility.FeedViewHolder feedViewHolder = (CardUtility.FeedViewHolder) holder;
                CardUtility.FeedViewHolder.setFeedCardData(mContext, feedsModel, feedViewHolder, holder.getAdapterPosition(), 2);


                // The video is bound only while the fragment's static visibility flag is set,
                // using the last requested play row and the shared play flag.
                if (ExplopreFeedsFragment.getVisibility) {
                    CardUtility.FeedViewHolder.setFeedVideoData(null, feedsModel, feedViewHolder,
                            feedViewHolder.getAdapterPosition(), 2, mPositionView, CommonEnviornment.playVideo, mContext,
                            null, null, null);
                }
                // Click handlers read the model back from the view's tag, so each tap gets the
                // model that was bound last on this recycled view.
                feedViewHolder.rl_header.setTag(feedsModel);
                feedViewHolder.rl_header.setOnClickListener(v -> {
                    FeedsModel feedsModel1 = (FeedsModel) v.getTag();
                    // Only profile types that are non-null and not "0" open a profile. The friend
                    // model is built from the feed's fields with status fixed to "accept" and
                    // handed to the host.
                    if (feedsModel1.getProfileType() != null && !feedsModel1.getProfileType().equalsIgnoreCase("0")) {
                        FriendsModel friendsModel = new FriendsModel();
                        friendsModel.setFriendUserId(feedsModel1.getFriendId());
                        friendsModel.setFriendImage(feedsModel1.getUserImage());
                        friendsModel.setFriendName(feedsModel1.getFriendName());
                        friendsModel.setProfileType(feedsModel1.getProfileType());
                        friendsModel.setFriendStatus("accept");
                        listener.onReceivedClick(friendsModel);

                        // In these events, position is the bind-time parameter and does not change
                        // after binding, while getAdapterPosition is read at tap time.
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext,0,
                                "ArenaFeeds",
                                ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page,feedsModel1.getActivityType() != null ? feedsModel1.getActivityType():"",
                                        position,"Profile",
                                        CommonSharedPreferences.getAppStartFromValue(mContext,"app_start_from"),
                                        holder.getAdapterPosition()));
                    }
                });
                feedViewHolder.llContribute.setTag(feedsModel);
                // Navigates to the cause screen with the cause id and the additional id as the
                // title when online, and shows a no-connection toast when offline.
                feedViewHolder.llContribute.setOnClickListener(v -> {
                    FeedsModel feedsModel12 = (FeedsModel) v.getTag();
                    if (CommonMethods.isNetworkAvailable(mContext)) {
                        String causeTitle = feedsModel12.getAdditionalId();
                        AppNavigation.getAppNavigationScreen(mContext, true,
                                63, 0, null, feedsModel12.getCauseId(), false, causeTitle);
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
                    }

                    // This event is sent whether or not navigation happened.
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext,0,
                            "ArenaFeeds",
                            ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page,
                                    feedsModel12.getActivityType() != null ? feedsModel12.getActivityType():"",
                                    position,"Contribute",
                                    CommonSharedPreferences.getAppStartFromValue(mContext,"app_start_from"),
                                    holder.getAdapterPosition()));

                });

                feedViewHolder.feedImageLayout.setTag(feedsModel);
                // The pager's model comes from its parent's tag, so the pager must sit directly
                // inside a FrameLayout tagged with a FeedsModel or the casts fail.
                feedViewHolder.feed_viewPager.setOnClickListener(v -> {
                    FrameLayout frameLayout = (FrameLayout) v.getParent();
                    FeedsModel feedsModel1 = (FeedsModel) frameLayout.getTag();
                    String screenNumber = feedsModel1.getScreenNumber();
                    String selectedTabNumber = feedsModel1.getSubScreenNumber();
                    String link = feedsModel1.getAdditionalId();
                    String androidUrl = feedsModel1.getUrlAndroid();
                    // Navigation type "3" with a real screen number parses the screen and
                    // sub-screen strings as ints and navigates; any other combination shows the
                    // tapped image instead.
                    if (!TextUtils.isEmpty(feedsModel1.getNavigationType()) && feedsModel1.getNavigationType().equals("3")
                            && !TextUtils.isEmpty(screenNumber) && !screenNumber.equals("0")) {
                        AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(screenNumber), Integer.parseInt(selectedTabNumber), androidUrl, link, false, link);
                    } else {

                        // Picks the image on the pager's current page from the comma list. For
                        // example, with "a.jpg,b.jpg" and page 1 showing, b.jpg opens.
                        String images = feedsModel1.getFeedImages();
                        List<String> extraImagesList = Arrays.asList(images.split(","));
                        ArrayList imagesList = new ArrayList<>(extraImagesList);
                        int pos= feedViewHolder.feed_viewPager.getCurrentItem();

                        String path=(String) imagesList.get(pos);
                        if (!TextUtils.isEmpty(path)) {
                            CommonMethods.showImageDetailDialog(mContext, path);
                        }
                    }
                });

                feedViewHolder.feedImageLayout.setTag(feedsModel);
                // Same navigation-or-image choice as the pager, but for the single image view. It
                // reads the tag from a RelativeLayout parent and shows getFeedImage rather than a
                // page of getFeedImages.
                feedViewHolder.iv_feedImage.setOnClickListener(v -> {
                    RelativeLayout relativeLayout = (RelativeLayout) v.getParent();
                    FeedsModel feedsModel1 = (FeedsModel) relativeLayout.getTag();
                    String screenNumber = feedsModel1.getScreenNumber();
                    String selectedTabNumber = feedsModel1.getSubScreenNumber();
                    String link = feedsModel1.getAdditionalId();
                    String androidUrl = feedsModel1.getUrlAndroid();
                    if (!TextUtils.isEmpty(feedsModel1.getNavigationType()) && feedsModel1.getNavigationType().equals("3")
                            && !TextUtils.isEmpty(screenNumber) && !screenNumber.equals("0")) {
                        AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(screenNumber), Integer.parseInt(selectedTabNumber), androidUrl, link, false, link);
                    } else {

                        String path = feedsModel1.getFeedImage();
                        if (!TextUtils.isEmpty(path)) {
                            CommonMethods.showImageDetailDialog(mContext, path);
                        }
                    }

                    // Unlike the pager tap, this tap also records a "Tap" analytics event.
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext,0,
                            "ArenaFeeds",
                            ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page,
                                    feedsModel1.getActivityType() != null ? feedsModel1.getActivityType():"",
                                    position,"Tap",
                                    CommonSharedPreferences.getAppStartFromValue(mContext,"app_start_from"),
                                    holder.getAdapterPosition()));



                });

                feedViewHolder.flJsonViews.setTag(feedsModel);
                // Same choice again for the JSON-driven view, except that navigation is checked
                // for a network connection first and falls back to a toast when offline.
                feedViewHolder.flJsonViews.setOnClickListener(v -> {
                    FeedsModel feedsModel13 = (FeedsModel) v.getTag();
                    String screenNumber = feedsModel13.getScreenNumber();
                    String selectedTabNumber = feedsModel13.getSubScreenNumber();
                    String link = feedsModel13.getAdditionalId();
                    String androidUrl = feedsModel13.getUrlAndroid();
                    if (!TextUtils.isEmpty(feedsModel13.getNavigationType()) && feedsModel13.getNavigationType().equals("3")
                            && !TextUtils.isEmpty(screenNumber) && !screenNumber.equals("0")) {
                        if (CommonMethods.isNetworkAvailable(mContext)) {
                            AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(screenNumber), Integer.parseInt(selectedTabNumber), androidUrl, link, false, link);
                        } else {
                            CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));

                        }
                    } else {
                        String path = feedsModel13.getFeedImage();
                        if (!TextUtils.isEmpty(path)) {
                            CommonMethods.showImageDetailDialog(mContext, path);
                        }
                    }
                });

                feedViewHolder.ll_gotLikesComments.setTag(feedsModel);
                // Opens the likes-and-comments popup with false as its last argument, while the
                // comment button passes true. This adapter is passed as the popup's listener, so
                // actions in the popup reach onLikeClick and onCommentClick.
                feedViewHolder.ll_gotLikesComments.setOnClickListener(v -> {

                    if (mContext != null) {
                        if (CommonMethods.isNetworkAvailable(mContext)) {
                            try {
                                FeedsModel feedsModel12 = (FeedsModel) v.getTag();
                                CommonMethods.showCommentsLikePopUp(mContext, feedsModel12, 8
                                        , ExpoloreFeedsAdapter.this, false);
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }
                        } else {
                            CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                        }
                    }


                });

                feedViewHolder.llLike.setTag(feedsModel);
                // Updates the like state and refreshes only this holder's like area, not the whole
                // list.
                feedViewHolder.llLike.setOnClickListener(v -> {
                    FeedsModel feedsModel12 = (FeedsModel) v.getTag();
                    String action;
                    // The action name is taken before the update. likedByMe equal to "N" logs
                    // "Like", and any other value, including empty, logs "UnLike".
                    if (!TextUtils.isEmpty(feedsModel12.getLikedByMe()) && feedsModel12.getLikedByMe().equalsIgnoreCase("N"))
                        action = "Like";
                    else action = "UnLike";
                    FeedsModel modelUpdated = CommonMethods.updateLike(mContext, feedsModel12, 8);
                    CardUtility.FeedViewHolder.setLikeData(mContext, feedViewHolder, modelUpdated);
                    CommonMethods.updateLikesClickGAStatus(8, modelUpdated);

                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext,0,
                            "ArenaFeeds",
                            ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page,
                                    modelUpdated.getActivityType() != null ? modelUpdated.getActivityType():"",
                                    position,action,
                                    CommonSharedPreferences.getAppStartFromValue(mContext,"app_start_from"),
                                    holder.getAdapterPosition()));

                });

                feedViewHolder.llComment.setTag(feedsModel);
                // Opens the same popup with true as its last argument when online. The analytics
                // event and the comment status update still run when offline.
                feedViewHolder.llComment.setOnClickListener(v -> {
                    FeedsModel feedsModel12 = (FeedsModel) v.getTag();
                    if (CommonMethods.isNetworkAvailable(mContext)) {
                        try {
                            CommonMethods.showCommentsLikePopUp(mContext, feedsModel12, 8
                                    , ExpoloreFeedsAdapter.this, true);
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                    } else {
                        CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                    }

                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext,0,
                            "ArenaFeeds",
                            ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page,
                                    feedsModel12.getActivityType() != null ? feedsModel12.getActivityType():"",
                                    position,"Comment",
                                    CommonSharedPreferences.getAppStartFromValue(mContext,"app_start_from"),
                                    holder.getAdapterPosition()));

                    CommonMethods.updateCommentClickGAStatus(8, feedsModel12);
                });

                feedViewHolder.llHashtag.setTag(feedsModel);
                // Opens the hashtag screen for the tapped model. The analytics event uses
                // feedsModel from the enclosing bind rather than the tag.
                feedViewHolder.llHashtag.setOnClickListener(v -> {
                    CommonMethods.openHashtagActivity(mContext, (FeedsModel) v.getTag(), ((FeedsModel) v.getTag()).getFeedType());

                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext,0,
                            "ArenaFeeds",
                            ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page,
                                    feedsModel.getActivityType() != null ? feedsModel.getActivityType():"",
                                    position,"HashTag",
                                    CommonSharedPreferences.getAppStartFromValue(mContext,"app_start_from"),
                                    holder.getAdapterPosition()));

                });

                // getFeedImages holds a comma-separated list that fills the image pager. The
                // indicator is hidden by default and shown only when there are two or more images.
                if (!TextUtils.isEmpty(feedsModel.getFeedImages())) {
                    String images = feedsModel.getFeedImages();
                    List<String> extraImagesList = Arrays.asList(images.split(","));
                    ArrayList imagesList = new ArrayList<>(extraImagesList);
                    feedViewHolder.pagerIndicator.setVisibility(View.GONE);
                    if (imagesList.size() > 0) {
                        StoreImageDetailAdapter storeImageDetailAdapter = new StoreImageDetailAdapter(mContext, feedsModel, imagesList, this);
                        feedViewHolder.feed_viewPager.setAdapter(storeImageDetailAdapter);
                        feedViewHolder.feed_viewPager.setCurrentItem(0);
                        if (imagesList.size() > 1) {
                            feedViewHolder.pagerIndicator.setVisibility(View.VISIBLE);
                            feedViewHolder.pagerIndicator.setViewPager(feedViewHolder.feed_viewPager);
                            // Keeps every page alive; for example, 3 images give an offscreen
                            // limit of 2, so swiping back does not reload pages.
                            feedViewHolder.feed_viewPager.setOffscreenPageLimit(imagesList.size() - 1);
                        } else {
                            feedViewHolder.pagerIndicator.setVisibility(View.GONE);
                        }
                    }

                } else {
                    feedViewHolder.pagerIndicator.setVisibility(View.GONE);
                }

                feedViewHolder.ivBookmark.setTag(feedsModel);

                feedViewHolder.ivBookmark.setOnClickListener(v -> {
                    FeedsModel fModel = (FeedsModel) v.getTag();
                    // Bookmarking only works on models whose additional id, sent as blogId, is
                    // present and not "0"; other taps do nothing.
                    if (fModel != null && !TextUtils.isEmpty(fModel.getAdditionalId()) && !fModel.getAdditionalId().equalsIgnoreCase("0")) {
                        Map<String, Object> hashMap = NetworkManager.getInstance().getRequestQueryMap();

                        hashMap.put("blogId", fModel.getAdditionalId());

                        // current bookmark state, toggled below
                        String bookmarkedByMe = !TextUtils.isEmpty(fModel.getBookmarkedByMe())
                                && !fModel.getBookmarkedByMe().equalsIgnoreCase("N") ? "Y" : "N";
                        // Any non-empty value other than "N" becomes "Y" and empty becomes "N";
                        // the branch below then stores and sends the opposite. For example, an
                        // empty value sends "Y" and leaves the model at "Y".
                        fModel.setBookmarkedByMe(bookmarkedByMe);

                        if (bookmarkedByMe.equalsIgnoreCase("N")) {
                            hashMap.put("bookmark", "Y");
                            fModel.setBookmarkedByMe("Y");
                        } else {
                            hashMap.put("bookmark", "N");
                            fModel.setBookmarkedByMe("N");
                        }
                        // The model is flipped before the request and the whole list is redrawn at
                        // once. Both network callbacks are empty, so a failed request does not
                        // undo the change.
                        notifyDataSetChanged();

                        String galridexCoachId = CommonSharedPreferences.getCoachId(mContext);
                        hashMap.put("galridexCoachId", galridexCoachId);
                        NetworkManager.getInstance().request(mContext.getApplicationContext(), hashMap, REQUEST.BOOKMARK_BLOG, new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(REQUEST request, Response response) {
                            }

                            @Override
                            public void onFailure(REQUEST request, Response response) {

                            }
                        });

                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext,0,
                                "ArenaFeeds",
                                ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page,
                                        fModel.getActivityType() != null ? fModel.getActivityType():"",
                                        position,"Bookmark",
                                        CommonSharedPreferences.getAppStartFromValue(mContext,"app_start_from"),
                                        holder.getAdapterPosition()));
                    }
                });

                // The status is read once at bind time and captured by the friend button's click
                // handler below.
                String friendStatus = feedsModel.getFriendShipStatus();
                feedViewHolder.iv_right.setTag(feedsModel);
                feedViewHolder.iv_right.setVisibility(View.VISIBLE);
                feedViewHolder.iv_right.setOnClickListener(v -> {
                    FeedsModel feedsModel1 = (FeedsModel) v.getTag();
                    showContextMenu(mContext, v, feedsModel1);
                });

                feedViewHolder.friendButton.setTag(feedsModel);
                // The friend button is considered only for profile types "0" and "1". A missing
                // status or a status of "accept" makes it INVISIBLE, which keeps its space in the
                // layout.
                if (!TextUtils.isEmpty(feedsModel.getProfileType())
                        && (feedsModel.getProfileType().equalsIgnoreCase("0")||
                        feedsModel.getProfileType().equalsIgnoreCase("1"))) {
                    feedViewHolder.friendButton.setVisibility(View.VISIBLE);
                    //set the friend button icon based on status
                    if (friendStatus != null && friendStatus.length() > 0) {
                        switch (friendStatus) {
                            case "accept":
                                feedViewHolder.friendButton.setVisibility(View.INVISIBLE);
                                break;
                            case "unaccepted":
                                feedViewHolder.friendButton.setImageResource(R.drawable.accept_tick);
                                break;
                            case "pending":
                                feedViewHolder.friendButton.setImageResource(R.drawable.added_icon);
                                break;
                            case "notfriend":
                                feedViewHolder.friendButton.setImageResource(R.drawable.add_icon);
                                break;
                        }
                    } else {
                        feedViewHolder.friendButton.setVisibility(View.INVISIBLE);
                    }

                } else {
                    feedViewHolder.friendButton.setVisibility(View.INVISIBLE);
                }
                // Navigation type "14" hides share and contribute.
                if (!TextUtils.isEmpty(feedsModel.getNavigationType()) && feedsModel.getNavigationType().equals("14")) {
                    feedViewHolder.llShare.setVisibility(View.GONE);
                    feedViewHolder.llContribute.setVisibility(View.GONE);

                }

                // A version-update block shows the info message and a button whose text comes from
                // the model; without the block all four views are hidden.
                if (feedsModel.getFeedVersionUpdate() != null) {
                    feedViewHolder.llUpdateInfo.setVisibility(View.VISIBLE);
                    feedViewHolder.updateBtn.setVisibility(View.VISIBLE);
                    feedViewHolder.tvInfoMsg.setVisibility(View.VISIBLE);
                    feedViewHolder.ivInfo.setVisibility(View.GONE);

                    feedViewHolder.tvInfoMsg.setText((feedsModel.getFeedVersionUpdate().getFeedUpdateText()));

                    feedViewHolder.updateBtn.setText(feedsModel.getFeedVersionUpdate().getButtonText());

                    feedViewHolder.updateBtn.setOnClickListener(v -> {
                        // The tap target's screen and sub-screen numbers are strings parsed with
                        // Integer.parseInt, which throws NumberFormatException on non-numeric
                        // text; because this runs at tap time, the bind's try/catch does not catch
                        // it.
                        boolean isSupportedScreen = Integer.parseInt(feedsModel.getFeedVersionUpdate().getOnTap().getFSN()) != 212;

                        if (CommonMethods.isNetworkAvailable(mContext)) {

                            // The tap payload is turned into JSON with Gson and passed as the last
                            // navigation argument.
                            String previousData = new Gson().toJson(feedsModel.getFeedVersionUpdate().getOnTap().getFAI());

                            AppNavigation.getAppNavigationScreen(mContext, isSupportedScreen,
                                    Integer.parseInt(feedsModel.getFeedVersionUpdate().getOnTap().getFSN()),
                                    Integer.parseInt(feedsModel.getFeedVersionUpdate().getOnTap().getFSSN()),
                                    "", "", false, previousData);

                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext,0,
                                    "ArenaFeeds",
                                    ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page,
                                            "FeedButton",position,"Profile",
                                            CommonSharedPreferences.getAppStartFromValue(mContext,"app_start_from"),
                                            holder.getAdapterPosition()));

                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    });


                } else {
                    feedViewHolder.llUpdateInfo.setVisibility(View.GONE);
                    feedViewHolder.updateBtn.setVisibility(View.GONE);
                    feedViewHolder.tvInfoMsg.setVisibility(View.GONE);
                    feedViewHolder.ivInfo.setVisibility(View.GONE);

                }


                // With a non-empty status the tap does nothing; with an empty status it hides the
                // overflow icon.
                feedViewHolder.friendButton.setOnClickListener(v -> {
                    if (friendStatus != null && friendStatus.length() > 0) {
                        // known statuses take no action here
                        switch (friendStatus) {
                            case "accept":
                            case "pending":
                            case "unaccepted":
                            case "notfriend":
                                break;
                        }
                    } else {
                        feedViewHolder.iv_right.setVisibility(View.INVISIBLE);
                    }
                });

            } else if (feedsModel.getGenericCardData() != null) {
                // Generic cards are bound only when their card data is present; otherwise the
                // holder is left as the factory created it.
                GenericFoodStoreCardAdapter.bindViews((GenericFoodStoreCardAdapter.ViewHolder) holder,
                        feedsModel.getGenericCardData(), (Activity) mContext, page, null,
                        null, null, null, null,
                        AnalyticsConstants.Social, position, null, getItemCount(), "", false, "");
            }
        } catch (Exception e) {
            // Any failure while binding is logged and the row is left partly bound, so a bad item
            // does not crash the list.
            CommonMethods.printStackTrace(e);
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return arr_social_feeds != null ? arr_social_feeds.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Footer placeholders come first. After that, the activity type "genericcard", compared
        // ignoring case, asks the generic adapter for a card code, and everything else is a feed
        // card (0).
        if (((FeedsModel) arr_social_feeds.get(position)).getViewType() == 2) {
            return 2;
        }
        if("genericcard".equalsIgnoreCase(((FeedsModel) arr_social_feeds.get(position)).getActivityType())){
            return GenericFoodStoreCardAdapter.getCardType(((FeedsModel) arr_social_feeds.get(position)).getGenericCardData());
        }else{
            return 0;
        }
    }


    @Override
    public void onCommentClick(Object object) {
        if (object instanceof FeedsModel) {
            FeedsModel feedsModel = (FeedsModel) object;
            if (CommonMethods.isNetworkAvailable(mContext)) {
                CommonMethods.showCommentsLikePopUp(mContext, feedsModel, 8
                        , this, true);
            } else {
                CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
            }
            CommonMethods.updateCommentClickGAStatus(6, feedsModel);
        }

    }

    @Override
    public void onLikeClick(Object object) {
        if (object instanceof FeedsModel) {
            FeedsModel feedsModel = (FeedsModel) object;
            FeedsModel modelUpdated = CommonMethods.updateLike(mContext, feedsModel, 8);
            notifyDataSetChanged();
            CommonMethods.updateLikesClickGAStatus(6, modelUpdated);
        }
    }

    @Override
    public void onShareClick(Object object) {


    }

    @Override
    public void onCloseClick() {
        if (imageDialog) {
            notifyDataSetChanged();
        } else {
            feedImagePagerDetailDialog.dismiss();
        }
    }


    @Override
    public void onSuccess(REQUEST request, Response response) {
        if (mContext != null) {
            if (request == REQUEST.REPORT_ABUSE) {
                CommonMethods.timeToast(mContext, "Your request has been submitted and will be reviewed by our team. Thank you.");
                // mCallingFrom is set by sendRepostData, the only place that passes this adapter
                // as a callback, so it is non-null here; "profile" comes from Block user and asks
                // the host to reload.
                if (mCallingFrom.equalsIgnoreCase("profile")) {
                    listener.reLoadDataFromBlockerUser();
                }
            }
        }
    }

    @Override
    public void onFailure(REQUEST request, Response response) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        // Records the selected page index.
        Log.d("sgsdfxghxdfg","page selected "+i);
        currentPagerPage = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onImageClick(String path, FeedsModel feedsModel, TouchImageView iv) {
        if (!feedsModel.getFeedImages().isEmpty()) {
            String images = feedsModel.getFeedImages();
            List<String> extraImagesList = Arrays.asList(images.split(","));
            ArrayList imagesList = new ArrayList<>(extraImagesList);
            int currentIndex = 0;
            // Case-insensitive search with no break, so the last match wins. For example, path "a"
            // in "a,b,a" gives index 2, and no match leaves index 0.
            for (int i = 0; i < imagesList.size(); i++) {
                if (path.equalsIgnoreCase((String) imagesList.get(i))) {
                    currentIndex = i;
                }
            }
            feedImagePagerDetailDialog = new ImagePagerDetailDialog();
            feedImagePagerDetailDialog.setActionListeners(this, feedsModel, feedsModel.getFeedImages(), currentIndex);
            // The pager dialog is shown through the support fragment manager, so mContext must be
            // an AppCompatActivity.
            feedImagePagerDetailDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), ImagePagerDetailDialog.class.getName());
            imageDialog = false;
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("imagePath", path);
            CommonMethods.showImageDetailDialog(mContext, path);
            imageDialog = true;
        }
    }

    public final void showContextMenu(Context context, View v, final FeedsModel likeFeedsModel) {
        // The popup comes from the shared report menu helper; only the item with id 1001 is
        // handled here.
        PopupMenu popupMenu = CommonMethods.reportContextMenu(context, v);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 1001) {

                    if (CommonMethods.isNetworkAvailable(context)) {
                        showPrivacyDialog(context, likeFeedsModel);

                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
                    }
                }
                // Returns true for every item, so each click counts as handled.
                return true;
            }
        });
        popupMenu.show();
    }

    public final void showPrivacyDialog(final Context context, final FeedsModel likeFeedsModel) {

        // The selection flag is reset each time the dialog opens, so a reason picked in an earlier
        // dialog does not count.
        isSelected = false;
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Please select a problem");
        String[] reportArray = context.getResources().getStringArray(R.array.report_array);
        // The choice list starts with nothing checked (-1), and the picked index is kept in the
        // position field to look up the reason text.
        alertDialog.setSingleChoiceItems(R.array.report_array, -1, (dialog, which) -> {
            position = which;
            isSelected = true;

        });
        String[] finalReportArray = reportArray;
        // "Block user" sends the report as "profile", then removes the feed from the list and from
        // the local social database, keyed by activity id and table name.
        alertDialog.setPositiveButton("Block user", (dialog, which) -> {
            if (isSelected) {
                dialog.dismiss();
                if (CommonMethods.isNetworkAvailable(context)) {
                    sendRepostData(likeFeedsModel, finalReportArray[position], "profile");
                    // The removal from the list happens right away, before the report request
                    // returns.
                    arr_social_feeds.remove(likeFeedsModel);
                    notifyDataSetChanged();
                    SocialDatabaseHandler socialDatabaseHandler = SocialDatabaseHandler.getInstance(context);
                    socialDatabaseHandler.deleteFeed(likeFeedsModel.getActivityId(), likeFeedsModel.getTableName());

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, "Please select reason", Toast.LENGTH_LONG).show();
                // With no reason picked, the same builder is shown again as a new dialog;
                // isSelected is still false there until the user picks a reason.
                alertDialog.show();
            }
        });
        // "Report feed" works like Block user but sends "arena", so onSuccess does not ask the
        // host to reload.
        alertDialog.setNegativeButton("Report feed", (dialog, which) -> {
            if (isSelected) {
                dialog.dismiss();
                if (CommonMethods.isNetworkAvailable(context)) {
                    sendRepostData(likeFeedsModel, finalReportArray[position], "arena");
                    arr_social_feeds.remove(likeFeedsModel);
                    notifyDataSetChanged();
                    SocialDatabaseHandler socialDatabaseHandler = SocialDatabaseHandler.getInstance(context);
                    socialDatabaseHandler.deleteFeed(likeFeedsModel.getActivityId(), likeFeedsModel.getTableName());

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, "Please select reason", Toast.LENGTH_LONG).show();
                alertDialog.show();
            }
        });
        // Cancel only closes the dialog; nothing is sent or removed.
        alertDialog.setNeutralButton("Cancel", (dialog, which) -> {
            dialog.dismiss();
        });
        alertDialog.show();
    }

    /**
     * Sends a report request with the reported user, feed id, reason text and source. This adapter
     * is the callback, so the result reaches onSuccess or onFailure.
     */
    public final void sendRepostData(FeedsModel likeFeedsModel, String reason, String reportFrom) {

        Map<String, Object> hashMap = NetworkManager.getInstance().getRequestQueryMap();
        hashMap.put("reportedUser", likeFeedsModel.getFriendId());
        hashMap.put("callingFrom", reportFrom);
        hashMap.put("feedId", likeFeedsModel.getFeedId());
        hashMap.put("reason", reason);
        // Must be set before the request so onSuccess can read the source of this report.
        mCallingFrom = reportFrom;

        // Uses the application context for the request.
        NetworkManager.getInstance().request(mContext.getApplicationContext(), hashMap, REQUEST.REPORT_ABUSE, this);
    }
}
