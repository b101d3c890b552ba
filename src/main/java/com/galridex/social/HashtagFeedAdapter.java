/*
 * Shows a RecyclerView feed of hashtag posts on cards, wiring each card's buttons to like,
 * comment, bookmark, share, report and navigation actions. onBindViewHolder fills a card through
 * CardUtility and attaches click listeners that read the bound FeedsModel back from each view's
 * tag. The adapter also acts as the listener for the image detail dialog it opens and as the
 * network callback for abuse reports. Likes are passed up through Listener, and reports remove the
 * post from the shared list and the local database. Many handlers log an analytics event after
 * they act.
 */
package com.galridex.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.galridex.adapters.StoreImageDetailAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.ImageDetailDialog;
import com.galridex.dialog.ImagePagerDetailDialog;
import com.galridex.models.ProfileData;
import com.galridex.social.models.FeedsModel;
import com.galridex.social.models.FriendsModel;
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
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class HashtagFeedAdapter extends RecyclerView.Adapter<CardUtility.FeedViewHolder> implements ImageDetailView.ImageDetailDialogActionListener, NetworkManager.RequestCallback {
    /**
     * Holds the holder most recently bound; each call to onBindViewHolder overwrites it before
     * using it.
     */
    public CardUtility.FeedViewHolder viewHolder;
    public final String TAG = getClass().getSimpleName();
    /**
     * Holds the last image detail dialog opened by showImageDetailDialog; onCommentClick,
     * onLikeClick and onCloseClick act on it, so they rely on that dialog having been shown first.
     */
    public ImageDetailDialog feedImageDetailDialog;
    public final Listener listener;
    public final Context mContext;
    /**
     * The caller's list is kept by reference, so the report flow's removals change the caller's
     * list too.
     */
    public final ArrayList arr_social_feeds;
    /**
     * Set to true once a reason is picked in the report dialog; showPrivacyDialog resets it to
     * false each time it opens.
     */
    public boolean isSelected;
    /**
     * Receives the index of the reason picked in the report dialog; the per-card click listeners
     * capture a local position instead.
     */
    public int position;

    public HashtagFeedAdapter(Context context,ArrayList arr_social_feeds,Listener listener) {
        this.mContext = context;
        this.arr_social_feeds = arr_social_feeds;
        this.listener = listener;
    }

    @Override
    public CardUtility.FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_feed, parent, false);
        return new CardUtility.FeedViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CardUtility.FeedViewHolder holder, final int i) {
        try {
            // The holder's current adapter position, not the bind argument, picks the model; the
            // listeners below capture this value.
            final int position = holder.getAdapterPosition();
            this.viewHolder = holder;
            final FeedsModel model = (FeedsModel) arr_social_feeds.get(position);
            // Fills the card's text and images through the shared helper before this adapter wires
            // its own listeners.
            CardUtility.FeedViewHolder.setFeedCardData(mContext, model,viewHolder,position,2);

            // Listeners read the model back from view tags, so every clickable view is tagged with
            // the model before its listener is set.
            viewHolder.rl_header.setTag(model);
            if (!TextUtils.isEmpty(model.getFeedImages())) {
                String feedImage = model.getFeedImages();
                // Feed images arrive as one comma-separated string, for example "a.jpg,b.jpg",
                // which gives two pages.
                List<String> items = Arrays.asList(feedImage.split(","));
                final ArrayList imageList = new ArrayList<>(items);
                viewHolder.pagerIndicator.setVisibility(View.GONE);
                // A string made only of commas, such as ",", splits to an empty list because
                // trailing empty strings are dropped, so this check can fail.
                if (imageList.size() > 0) {
                    StoreImageDetailAdapter storeImageDetailAdapter = new StoreImageDetailAdapter(mContext, model, imageList, new ImageDetailView.ImageClickActionListener() {
                        @Override
                        public void onImageClick(String imagePath, FeedsModel feedsModel, TouchImageView imageView) {
                            openImages(imagePath, 0, imageList);
                        }
                    });
                    viewHolder.feed_viewPager.setAdapter(storeImageDetailAdapter);
                    viewHolder.feed_viewPager.setCurrentItem(0);

                    // With two or more images the indicator is shown; for three images the
                    // offscreen limit is 2, so every page stays loaded.
                    if (imageList.size() > 1) {
                        viewHolder.pagerIndicator.setVisibility(View.VISIBLE);
                        viewHolder.pagerIndicator.setViewPager(viewHolder.feed_viewPager);
                        viewHolder.feed_viewPager.setOffscreenPageLimit(imageList.size() - 1);
                    } else {
                        viewHolder.pagerIndicator.setVisibility(View.GONE);
                    }
                }
            } else {
                viewHolder.pagerIndicator.setVisibility(View.GONE);
            }


            viewHolder.rl_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedsModel model = (FeedsModel) v.getTag();
                    // A missing profile type or "0" makes the header inert; otherwise a
                    // FriendsModel built from the post's author goes to the listener.
                    if (model.getProfileType() != null && !model.getProfileType().equalsIgnoreCase("0")) {
                        FriendsModel friendsModel = new FriendsModel();
                        friendsModel.setFriendUserId(model.getFriendId());
                        friendsModel.setFriendImage(model.getUserImage());
                        friendsModel.setFriendName(model.getFriendName());
                        friendsModel.setProfileType(model.getProfileType());
                        friendsModel.setFriendStatus("accept");
                        listener.onProfileClick(friendsModel);

                    }
                }
            }
            );

            viewHolder.llContribute.setTag(model);
            viewHolder.llContribute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final FeedsModel feedsModel = (FeedsModel) v.getTag();

                    // Navigation runs only when a network is available, but the analytics event
                    // below is sent in both cases.
                    if (CommonMethods.isNetworkAvailable(mContext)) {
                        AppNavigation.getAppNavigationScreen(mContext, true, 63, 0, null, feedsModel.getCauseId(), false, "");
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
                    }

                    //--------------------------Clevertap Event---------------------------------
                    String activityType = "";
                    if (null != feedsModel.getActivityType()) {
                        activityType = feedsModel.getActivityType();
                    }
                    // The event carries both the position captured at bind time and the holder's
                    // current adapter position.
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap("HashTagFeeds", activityType, position, "Contribute", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"), holder.getAdapterPosition()));

                }
            });
            viewHolder.iv_right.setTag(model);

            // The overflow button is visible only when the profile type is "1"; a null type hides
            // it.
            if ("1".equalsIgnoreCase(model.getProfileType())) {
                viewHolder.iv_right.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_right.setVisibility(View.GONE);
            }

            holder.iv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedsModel model = (FeedsModel) v.getTag();
                    showContextMenu(mContext, v, model, position);
                }
            });

            viewHolder.feedImageLayout.setTag(model);
            viewHolder.iv_feedImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model is read from the parent RelativeLayout's tag, which is
                    // feedImageLayout tagged above, so iv_feedImage must sit directly inside that
                    // layout.
                    final FeedsModel model = (FeedsModel) ((RelativeLayout) v.getParent()).getTag();
                    final String screenNumber = model.getScreenNumber();
                    final String subScreenNumber = model.getSubScreenNumber();
                    final String id = model.getAdditionalId();
                    String url = model.getUrlAndroid();

                    // Screen navigation is chosen only when the navigation type is "3" and the
                    // screen number is non-empty and not "0"; any other post falls back to the
                    // image detail dialog.
                    if (!TextUtils.isEmpty(model.getNavigationType()) && model.getNavigationType().equals("3") && !TextUtils.isEmpty(screenNumber) && !screenNumber.equals("0")) {
                        // An empty sub screen number counts as 0. parseInt throws on a non-numeric
                        // one, and the exception is not caught inside this listener.
                        AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(screenNumber), (TextUtils.isEmpty(subScreenNumber) ? 0 : Integer.parseInt(subScreenNumber)), url, id, false, "");
                    } else {
                        final String image = model.getFeedImage();
                        // Posts without a single feed image do nothing on tap, apart from the
                        // analytics event.
                        if (image != null && image.length() > 0) {
                            final FeedsModel feedsModel = (FeedsModel) ((RelativeLayout) v.getParent()).getTag();
                            showImageDetailDialog(feedsModel, (ImageView) v, image);
                        }
                    }

                    //--------------------------Clevertap Event---------------------------------
                    String activityType = "";
                    if (null != model.getActivityType()) {
                        activityType = model.getActivityType();
                    }
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap("HashTagFeeds", activityType, position, "Tap", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"), holder.getAdapterPosition()));

                }
            });

            holder.ll_gotLikesComments.setTag(model);
            holder.ll_gotLikesComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup opens with a final flag of false here, while the comment button
                    // passes true; both catch and print any exception the popup throws.
                    if (mContext != null) {
                        if (CommonMethods.isNetworkAvailable(mContext)) {
                            try {
                                FeedsModel feedsModel = (FeedsModel) v.getTag();
                                CommonMethods.showCommentsLikePopUp(mContext, feedsModel, 5, HashtagFeedAdapter.this, false);
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }
                        } else {
                            CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                        }
                    }
                }
            });

            viewHolder.llShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the model from the share button's tag and hands it to the deep-link
                    // share flow.
                    FeedsModel tagData = (FeedsModel) view.getTag();
                    shareMultipleActionCliked(tagData);
                }
            });

            viewHolder.llLike.setTag(model);
            viewHolder.llLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FeedsModel tagData = (FeedsModel) view.getTag();
                    String likedByMeVal = "";
                    if (null != tagData.getLikedByMe()) {
                        likedByMeVal = tagData.getLikedByMe();
                    }

                    // The label is taken before updateLike changes the model, so it names the
                    // action being performed: a missing or "N" value logs "Like", any other value
                    // logs "UnLike".
                    String likedLikedCA;
                    if (likedByMeVal == null || likedByMeVal.equalsIgnoreCase("N")) {
                        likedLikedCA = "Like";
                    } else {
                        likedLikedCA = "UnLike";
                    }
                    FeedsModel updatedModel = CommonMethods.updateLike(mContext, tagData, 5);
                    // Rebinds every card so the new like state shows before the listener is told.
                    notifyDataSetChanged();
                    listener.onFeedLikeClick(updatedModel);
                    CommonMethods.updateLikesClickGAStatus(5, updatedModel);

                    //--------------------------Clevertap Event---------------------------------
                    String activityType = "";
                    if (null != updatedModel.getActivityType()) {
                        activityType = updatedModel.getActivityType();
                    }
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap("HashTagFeeds", activityType, position, likedLikedCA, CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"), holder.getAdapterPosition()));

                }
            });

            viewHolder.llComment.setTag(model);
            viewHolder.llComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    FeedsModel tagData = (FeedsModel) v.getTag();
                    if (CommonMethods.isNetworkAvailable(mContext)) {
                        try {
                            CommonMethods.showCommentsLikePopUp(mContext, tagData, 5, HashtagFeedAdapter.this, true);
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                    } else {
                        CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                    }

                    //--------------------------Clevertap Event---------------------------------
                    String activityType = "";
                    if (null != tagData.getActivityType()) {
                        activityType = tagData.getActivityType();
                    }
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap("HashTagFeeds", activityType, position, "Comment", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"), holder.getAdapterPosition()));
                    CommonMethods.updateCommentClickGAStatus(5, tagData);

                }
            });

            viewHolder.llHashtag.setTag(model);
            viewHolder.llHashtag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the hashtag screen for this post, passing its feed type as a separate
                    // argument.
                    CommonMethods.openHashtagActivity(mContext, (FeedsModel) v.getTag(), ((FeedsModel) v.getTag()).getFeedType());
                }
            });

            holder.ivBookmark.setTag(model);
            holder.ivBookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedsModel tagData = (FeedsModel) v.getTag();
                    // Bookmarking is offered only for posts whose additional id is non-empty and
                    // not "0"; that id is sent as the blog id.
                    if (tagData != null && !TextUtils.isEmpty(tagData.getAdditionalId()) && !tagData.getAdditionalId().equalsIgnoreCase("0")) {
                        Map<String, Object> mMap = NetworkManager.getInstance().getRequestQueryMap();
                        mMap.put("blogId", tagData.getAdditionalId());

                        // Any non-empty value other than "N" counts as already bookmarked.
                        String isBookmarked = "N";
                        if (!TextUtils.isEmpty(tagData.getBookmarkedByMe()) && !tagData.getBookmarkedByMe().equalsIgnoreCase("N"))
                            isBookmarked = "Y";

                        tagData.setBookmarkedByMe(isBookmarked);

                        // The request asks for the opposite state and the model is flipped to
                        // match: "Y" becomes "N", while "N" or empty becomes "Y".
                        if (isBookmarked.equalsIgnoreCase("N")) {
                            mMap.put("bookmark", "Y");
                            tagData.setBookmarkedByMe("Y");
                        } else {
                            mMap.put("bookmark", "N");
                            tagData.setBookmarkedByMe("N");
                        }

                        // The UI is updated optimistically before the request is sent, and both
                        // callbacks ignore the outcome, so a failed request leaves the toggled
                        // state in place.
                        notifyDataSetChanged();

                        mMap.put("galridexCoachId", CommonSharedPreferences.getCoachId(mContext));
                        NetworkManager.getInstance().request(mContext.getApplicationContext(), mMap, REQUEST.BOOKMARK_BLOG, new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(REQUEST request, Response response) {
                                // no specific action is required
                            }

                            @Override
                            public void onFailure(REQUEST request, Response response) {
                                // no specific action is required
                            }
                        });

                         //--------------------------Clevertap Event---------------------------------
                        String activityType = "";
                        if (null != tagData.getActivityType()) {
                            activityType = tagData.getActivityType();
                        }
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap("HashTagFeeds", activityType, position, "Bookmark", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"), holder.getAdapterPosition()));

                    }
                }
            });

        } catch (Exception e) {
            // Any exception while binding is printed and swallowed, which can leave the card
            // partly bound.
            CommonMethods.printStackTrace(e);
        }

    }

    private void shareMultipleActionCliked(final FeedsModel feedsModel) {
        // The payload is a small JSON object holding the post's activity id, a feed type and the
        // current user's id; "food" posts use feed type "food" and all other posts use
        // "generatedfeed".
        String url = String.format("{\"feedId\":\"%s\",\"feedType\":\"generatedfeed\",\"friendId\":\"%s\"}", feedsModel.getActivityId(), ProfileData.getUserId(mContext));
        if ("food".equalsIgnoreCase(feedsModel.getActivityType())) {
            url = String.format("{\"feedId\":\"%s\",\"feedType\":\"food\",\"friendId\":\"%s\"}", feedsModel.getActivityId(), ProfileData.getUserId(mContext));
        }

        String deepLink = "";
        // The JSON is URL-encoded into the deep link's query; if encoding throws, deepLink stays
        // empty and is parsed as it is.
        try {
            deepLink = "https://app.example/app/?fsn=68&fssn=0&fai=" + URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Uri deepLinkUri = Uri.parse(deepLink);

        String image = feedsModel.getFeedImage();
        // When several images are listed, the first one becomes the preview image, for example
        // "a.jpg" from "a.jpg,b.jpg".
        if (!TextUtils.isEmpty(feedsModel.getFeedImages()) && feedsModel.getFeedImages().contains(",")) {
            image = feedsModel.getFeedImages().split(",")[0];
        }

        // For posts with an mp4 video the preview first becomes the first listed image, then goes
        // back to the single feed image when the list contains ".mp4".
        if (feedsModel.getVideoList() != null && feedsModel.getVideoList().contains("mp4") && feedsModel.getVideoList().contains("mp4")) {

            if (feedsModel.getFeedImages() != null) image = feedsModel.getFeedImages().split(",")[0];
            if (feedsModel.getVideoList().contains(".mp4")) {
                image = feedsModel.getFeedImage();
            }
        }

        // Builds the long dynamic link with app parameters, campaign tags and a social preview
        // whose description is the post text and whose image is the one chosen above.
        DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(deepLinkUri).setDomainUriPrefix("https://shortlinks.example").setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.example.androidapp").setMinimumVersion(1395).build()).setIosParameters(new DynamicLink.IosParameters.Builder("com.example.iosapp").setAppStoreId("YOUR_APP_STORE_ID").setMinimumVersion("2.1.2").build()).setGoogleAnalyticsParameters(new DynamicLink.GoogleAnalyticsParameters.Builder().setSource("App").setMedium("social").setCampaign("Post share").build()).setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder().setTitle("").setDescription(feedsModel.getFeedActivity()).setImageUrl(Uri.parse(image)).build()).buildDynamicLink();

        Uri dynamicLinkUri = dynamicLink.getUri();
        // Shortening runs asynchronously, and the completion listener is tied to the context cast
        // to Activity, so this adapter must be built with an Activity context.
        FirebaseDynamicLinks.getInstance().createDynamicLink().setLongLink(Uri.parse(dynamicLinkUri.toString())).buildShortDynamicLink().addOnCompleteListener((Activity) mContext, new OnCompleteListener<ShortDynamicLink>() {
            @Override
            public void onComplete(Task<ShortDynamicLink> task) {
                // Donation text, when present, replaces the post text in the shared message.
                String feedActivity = feedsModel.getFeedActivity();
                if (feedsModel.getDonationText() != null) {
                    feedActivity = feedsModel.getDonationText();
                }
                // On success the short link is appended to the message; on failure a fixed
                // fallback link is shared instead, so a share sheet opens either way.
                if (task.isSuccessful()) {
                    // Short link created
                    Uri shortLink = task.getResult().getShortLink();
                    task.getResult().getPreviewLink();
                    CardCommon.share(mContext, "", "", feedActivity + " #BeTheForce @ExampleBrand " + shortLink.toString(), 0, 0);
                } else {
                    // Short link failed, share the fallback link
                    CardCommon.share(mContext, "", "", feedActivity + " #BeTheForce @ExampleBrand https://shortlinks.example/gafs", 0, 0);
                }
            }
        });
    }

    /**
     * Opens a pager at the tapped image; the position argument is only a default that the matching
     * loop overwrites.
     */
    private void openImages(final String imagePath, int position, ArrayList imageList) {
        if (!imageList.isEmpty()) {
            String imagesPaths = "";
            // Finds the tapped path and joins all paths with commas in one pass; for ["a","b","c"]
            // with "b" tapped, position becomes 1 and the paths become "a,b,c".
            for (int i = 0; i < imageList.size(); i++) {
                // When a path appears more than once, the last match sets the start page.
                if (imagePath.equals(imageList.get(i))) {
                    position = i;
                }

                if (imagesPaths.isEmpty()) {
                    imagesPaths = imageList.get(i).toString();
                } else {
                    imagesPaths = imagesPaths + "," + imageList.get(i).toString();
                }
            }

            final ImagePagerDetailDialog feedImagePagerDetailDialog = new ImagePagerDetailDialog();
            feedImagePagerDetailDialog.setActionListeners(new ImagePagerDetailDialog.ImagePagerDetailDialogActionListener() {
                @Override
                public void onCloseClick() {
                    feedImagePagerDetailDialog.dismiss();
                }
            }, null, imagesPaths, position);

            // Requires the context to be an AppCompatActivity to reach its fragment manager.
            feedImagePagerDetailDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), ImagePagerDetailDialog.class.getName());
        } else {
            // An empty list falls back to the single-image dialog for the tapped path.
            Bundle bundle = new Bundle();
            bundle.putString("imagePath", imagePath);
            CommonMethods.showImageDetailDialog(mContext, imagePath);
        }
    }


    @Override
    public void onViewDetachedFromWindow(CardUtility.FeedViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any animation running on the card as it leaves the screen, so a recycled view does
        // not carry it on.
        holder.layout_root.clearAnimation();
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty feed.
        return arr_social_feeds != null ? arr_social_feeds.size() : 0;
    }

    private void showImageDetailDialog(FeedsModel feedsModel, ImageView icon, String image) {
        Bundle bundle = new Bundle();
        bundle.putString("imagePath", image);
        // A new dialog replaces the stored one on each open, and this adapter is registered as its
        // action listener.
        feedImageDetailDialog = new ImageDetailDialog();
        feedImageDetailDialog.setArguments(bundle);
        feedImageDetailDialog.setActionListeners(this, feedsModel, 5, icon);
        feedImageDetailDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), ImageDetailDialog.class.getName());
    }

    @Override
    public void onCommentClick(Object obj) {
        if (obj instanceof FeedsModel) {
            FeedsModel feedsModel = (FeedsModel) obj;
            if (CommonMethods.isNetworkAvailable(mContext)) {
                // Opens the comment popup, then refreshes the comments in the open image dialog;
                // the analytics status is updated even when offline.
                CommonMethods.showCommentsLikePopUp(mContext, feedsModel, 5, this,true);
                feedImageDetailDialog.updateComments(feedsModel);
            } else {
                CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
            }
            CommonMethods.updateCommentClickGAStatus(6, feedsModel);
        }
    }

    @Override
    public void onLikeClick(Object obj) {
        if (obj instanceof FeedsModel) {
            FeedsModel tagData = (FeedsModel) obj;
            // Toggles the like, rebinds the feed, refreshes the dialog's like display, then
            // informs the listener.
            FeedsModel updatedModel = CommonMethods.updateLike(mContext, tagData, 5);
            notifyDataSetChanged();
            feedImageDetailDialog.updateLikes(updatedModel);
            listener.onFeedLikeClick(updatedModel);
            CommonMethods.updateLikesClickGAStatus(6, updatedModel);
        }
    }

    @Override
    public void onShareClick(Object o) {

    }

    @Override
    public void onCloseClick() {
        // Dismisses the image dialog and rebinds the feed so changes made inside the dialog appear
        // on the cards.
        feedImageDetailDialog.dismiss();
        notifyDataSetChanged();
    }

    //------------------------------Show Report Abuse------------------------------

    @Override
    public void onSuccess(REQUEST request, Response response) {
        // Only a successful abuse report shows feedback; other request types are ignored.
        if (mContext != null) {
            switch (request) {
                case REPORT_ABUSE:
                    CommonMethods.timeToast(mContext, "Your request has been submitted and will be reviewed by our team. Thank you.");
                    break;

            }
        }
    }

    @Override
    public void onFailure(REQUEST requestId, Response response) {
        // A failed abuse report is dropped without a message.
        switch (requestId) {
            case REPORT_ABUSE:
                break;

        }
    }

    /**
     * The mContext parameter shadows the field, so the popup and the report dialog use the context
     * passed in here.
     */
    private void showContextMenu(final Context mContext, View v, final FeedsModel model, final int position) {
        PopupMenu popup = CommonMethods.reportContextMenu(mContext, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                // Only menu item 1001 starts a report; any item click returns true, so the menu
                // treats it as handled.
                if (id == 1001) {
                    if (CommonMethods.isNetworkAvailable(mContext)) {
                        showPrivacyDialog(mContext, model, position);
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
                    }
                }
                return true;
            }
        });
        popup.show();

    }

    private void showPrivacyDialog(final Context context, final FeedsModel feedsModel, int feedPosition) {

        // Cleared so a choice from an earlier dialog cannot count as a selection in this one.
        isSelected = false;
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Please select a problem");
        final String[] reportReasons = context.getResources().getStringArray(R.array.report_array);
        // No reason is selected at first (-1); each pick stores its index in the shared position
        // field.
        builder.setSingleChoiceItems(R.array.report_array, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                position = which;
                isSelected = true;
            }
        });
        builder.setPositiveButton("Report", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Pressing Report with nothing chosen shows the dialog again instead of sending
                // anything.
                if (isSelected) {
                    dialog.dismiss();
                    if (CommonMethods.isNetworkAvailable(context)) {
                        // The report is sent first; the post is then removed from the list and the
                        // local database at once, without waiting for the server's reply.
                        sendRepostData(feedsModel, reportReasons[position]);
                        arr_social_feeds.remove(feedsModel);
                        notifyDataSetChanged();
                        SocialDatabaseHandler.getInstance(context).deleteFeed(feedsModel.getActivityId(), feedsModel.getTableName());
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
                    }

                } else {
                    builder.show();
                }

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Sends the author's friend id, the feed id and the chosen reason text, with this adapter as
     * the callback that shows the confirmation toast.
     */
    private void sendRepostData(FeedsModel feedsModel, String radioButtonText) {

        Map<String, Object> mMap = NetworkManager.getInstance().getRequestQueryMap();
        mMap.put("reportedUser", feedsModel.getFriendId());
        mMap.put("callingFrom", "arena");
        mMap.put("feedId", feedsModel.getFeedId());
        mMap.put("reason", radioButtonText);
        NetworkManager.getInstance().request(mContext.getApplicationContext(), mMap, REQUEST.REPORT_ABUSE, this);

    }


    /**
     * Lets the host screen react to likes and profile taps, since the adapter does not handle them
     * itself.
     */
    public interface Listener {
        void onFeedLikeClick(FeedsModel updatedModel);

        void onProfileClick(FriendsModel friendsModel);

    }
}
