/*
 * Drives the social feed list: a RecyclerView adapter maps each FeedsModel in a caller-owned list
 * to one of several rows (friend-request grid, friend-suggestion strip, footer, feed card or
 * generic store card). It wires every tap on a feed card to navigation, sharing, liking,
 * bookmarking, commenting or reporting. getItemViewType picks the row type from the model,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the row and attaches
 * all click handling. The adapter is also the callback target for the nested request and
 * suggestion adapters, the image dialogs and NetworkManager. Those callbacks edit the same shared
 * lists and then redraw every row with notifyDataSetChanged.
 */
package com.galridex.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.gson.Gson;
import com.galridex.activities.FriendSentReceivedActivity;
import com.galridex.activities.GPSSummaryAndAnalysisActivity;
import com.galridex.activities.SmartWorkoutDetailActivity;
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
import com.galridex.social.discover.FriendRequestAdapter;
import com.galridex.social.discover.MYFeedsSuggestionsAdapter;
import com.galridex.social.models.FeedsModel;
import com.galridex.social.models.FriendsModel;
import com.galridex.social.models.SuggestedFriends;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.utils.CardCommon;
import com.galridex.utils.CardUtility;
import com.galridex.widgets.ImageDetailView;
import com.galridex.widgets.TouchImageView;
import com.ralrenor.view.fragments.GPSshareselectionFrag;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Several listener interfaces are implemented so nested adapters, image dialogs and the network
 * layer all call back into this one object. Each callback works on arr_social_feeds, requestList
 * or the dialog fields, and then refreshes the whole list rather than a single row.
 */
public class MyFeedsAdapter extends RecyclerView.Adapter implements ImageDetailView.ImageDetailDialogActionListener,
        NetworkManager.RequestCallback, ImageDetailView.ImageClickActionListener, MYFeedsSuggestionsAdapter.Listener,
        ImagePagerDetailDialog.ImagePagerDetailDialogActionListener, FriendRequestAdapter.FriendRequestListener {

    /**
     * Used as a plain Context, and also cast to Activity or AppCompatActivity wherever a dialog,
     * fragment or activity result is needed. The adapter must therefore be built with an activity
     * context, or those taps throw ClassCastException.
     */
    public final Context mContext;
    /**
     * Holds the caller's list by reference, so removals made here (reported feeds, an emptied
     * request row) also change the caller's list. Every element is cast to FeedsModel.
     */
    public final ArrayList arr_social_feeds;
    /**
     * Holds the index picked in the report dialog and indexes reportArray when a report is sent.
     * Inside onBindViewHolder the parameter of the same name shadows it, so analytics there use
     * the bind-time position instead.
     */
    public int position;
    public final Listener listener;
    /**
     * Screen label forwarded to every analytics map, to FriendRequestAdapter and to the generic
     * card binder.
     */
    public String page = "";
    /**
     * Tells onCloseClick what to do: true refreshes the list, and false dismisses the pager dialog
     * that onImageClick opened.
     */
    public boolean imageDialog = true;
    /**
     * Assigned only in onImageClick; onCloseClick dismisses it when imageDialog is false.
     */
    public ImagePagerDetailDialog feedImagePagerDetailDialog;
    /**
     * Passed to setFeedVideoData on each feed bind; nothing in this class assigns it, so it keeps
     * whatever value it was last given from outside, 0 by default.
     */
    public int mPositionView;
    /**
     * Static, so one flag serves every adapter instance. After any instance parses the
     * friend-request JSON, later binds reuse requestList, and a newly built adapter starts with an
     * empty requestList and does not parse. Nothing in this class sets the flag back to false.
     */
    public static boolean isNotFirstTime;
    /**
     * Per-instance guard, so the suggestion JSON is parsed into mSuggestionList only on the first
     * bind of that row.
     */
    public boolean isSuggestionFirstTime;
    /**
     * Friend requests parsed from the request row's JSON. FriendRequestAdapter receives this same
     * list object, and updateRequestTitle removes entries from it.
     */
    public ArrayList requestList = new ArrayList();
    /**
     * Suggested users parsed once from the suggestion row's JSON and handed, as the same list
     * object, to each new MYFeedsSuggestionsAdapter.
     */
    public ArrayList mSuggestionList = new ArrayList();
    public MYFeedsSuggestionsAdapter mYFeedsSuggestionsAdapter;
    /**
     * Written by sendRepostData before the report request goes out, so that onSuccess can tell a
     * block ("profile") from a plain feed report ("arena").
     */
    public String mCallingFrom = "";
    /**
     * Row view types read from FeedsModel.getViewType(). Type 0 is a feed card and type 2 a
     * footer; any other value is handed to the generic card code.
     */
    private static final int REQUEST_FRIEND_VIEW = 5;
    private static final int REQUEST_SUGGESTION_VIEW = 6;

    public int footerPosition = -1;

    /**
     * Host callbacks: a profile tap on a feed header, a reload after a successful block, and
     * notices that the suggestion or request rows have run out.
     */
    public interface Listener {
        void onReceivedClick(FriendsModel friendsModel);

        void reLoadDataFromBlockerUser();

        void emptySuggestions();

        void emptyRequests();
    }


    /**
     * Stores the context, list, listener and page label. The fragment argument is not kept.
     */
    public MyFeedsAdapter(Context context, ArrayList social_feeds, Listener listener, MyFeedsFragment myFeedsFragment, String page) {
        mContext = context;
        this.arr_social_feeds = social_feeds;
        this.listener = listener;
        this.page = page;
    }


    /**
     * Maps view types to layouts in a fixed order: 6 suggestions, 5 requests, 2 footer, 0 feed
     * card, and anything else goes to GenericFoodStoreCardAdapter.getViewHolder. The fixed types
     * are checked first, so a generic card type equal to 0, 2, 5 or 6 would get one of those
     * layouts instead.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == REQUEST_SUGGESTION_VIEW) {
            View dashboardItem = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_request_suggestions, parent, false);
            viewHolder = new MyFeedsSuggestionsViewHolder(dashboardItem);
        } else if (viewType == REQUEST_FRIEND_VIEW) {
            View dashboardItem = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_request_friend, parent, false);
            viewHolder = new InvitationViewHolder(dashboardItem);
        } else if (viewType == 2) {
            View dashboardItem = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_footer_vertical, parent, false);
            viewHolder = new CardUtility.DoctorFooterViewHolder(dashboardItem);
        } else if (viewType == 0) {
            View dashboardItem = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cardview_feed, parent, false);
            viewHolder = new CardUtility.FeedViewHolder(dashboardItem);
        }else {
            // The generic path tags its holders with the page label and the fixed source "Arena";
            // the context cast to Activity here needs an activity context.
            viewHolder = GenericFoodStoreCardAdapter.getViewHolder(viewType, parent, (Activity) mContext,
                    page, "Arena");
        }
        return viewHolder;
    }

    /**
     * Remembers the suggestion holder bound most recently; it is overwritten on each bind of that
     * row.
     */
    public MyFeedsSuggestionsViewHolder myFeedsSuggestionsViewHolder;

    /**
     * Called by FriendRequestAdapter after a request is handled. The user is dropped from the
     * shared requestList, and when none remain the request row is removed at the position
     * FriendRequestAdapter was given at bind time. Example: with one card left, handling it
     * empties requestList and the whole request row disappears.
     */
    @Override
    public void updateRequestTitle(SuggestedFriends.Group.User user, int position) {
        requestList.remove(user);
        if (requestList.size() < 1) {
            arr_social_feeds.remove(position);
        }
        // A full redraw is used because both the nested grid and possibly the outer row count have
        // changed.
        notifyDataSetChanged();
    }

    @Override
    public void onOpenFriendProfileClick(SuggestedFriends.Group.User requestList) {

        // Two profile screens are possible. When the ProfileData user check is true,
        // FriendProfileActivity opens for result code 3000 with arguments built by CommonMethods.
        // Otherwise NewProfileActivity opens with the friend's id and name and an empty source.
        if (ProfileData.isAllianzUser(mContext)) {
            // if it is allianz user
            Intent profileIntent = CommonMethods.setFriendProfileArguments(new Intent(mContext, FriendProfileActivity.class),
                    requestList.getUserId(), requestList.getUserName(), requestList.getUserImage(), "", "", "");
            ((Activity) mContext).startActivityForResult(profileIntent, 3000);
        } else {
            Intent profileIntent = new Intent(mContext, NewProfileActivity.class);
            profileIntent.putExtra("friendId", requestList.getUserId());
            profileIntent.putExtra("fullName", requestList.getUserName());
            profileIntent.putExtra("source", "");
            mContext.startActivity(profileIntent);
        }

        // The Profile analytics event is sent for both branches, after the screen has been
        // started.
        String coachId = CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from");
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0,
                "ArenaFriends",
                ClevertapFirebaseAnalyticsUtils.getArenaEventHashMap(page, 0, 0, "", "Profile", coachId));
    }

    /**
     * Forwarded straight to the host listener; emptyRequests below does the same for the request
     * row.
     */
    @Override
    public void emptySuggestions() {
        listener.emptySuggestions();
    }

    @Override
    public void emptyRequests() {
        listener.emptyRequests();
    }

    /**
     * Binds by getAdapterPosition() rather than the position argument, then branches on the
     * holder's view type. The whole body sits in one try, so a bad cast, a missing field or a
     * parse error in one row is logged and that row stays partly bound instead of crashing the
     * list. A null list binds nothing.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final FeedsModel model;
        try {
            if (arr_social_feeds != null) {
                model = (FeedsModel) arr_social_feeds.get(viewHolder.getAdapterPosition());
                // Rewrites a skipped entry in place: the name is cleared, the label becomes "I
                // SKIPPED", several ids and the duration are nulled, and feedId is copied from
                // activityId. Because the model object itself changes, later binds see "I SKIPPED"
                // rather than "skipped" and leave it alone.
                if (model != null && "skipped".equalsIgnoreCase(model.getFeedActivity())) {
                    model.setName("");
                    model.setFeedActivity("I SKIPPED");
                    model.setAdditionalId(null);
                    model.setBookmarkedByMe(null);
                    model.setCauseId(null);
                    model.setDuration(null);
                    model.setFeedId(model.getActivityId());
                }


                if (viewHolder.getItemViewType() == REQUEST_SUGGESTION_VIEW) {
                    // Suggestion row: its nested list is rebuilt on every bind from
                    // mSuggestionList.
                    myFeedsSuggestionsViewHolder = (MyFeedsSuggestionsViewHolder) viewHolder;
                    // Parsing runs once per adapter. Every key is read with getString, getInt or
                    // getBoolean, so a missing key throws JSONException, ends the loop with the
                    // earlier entries kept, and still sets the flag. The remaining entries are
                    // then never parsed.
                    if (!isSuggestionFirstTime) {
                        try {
                            String suggestionJson = model.getRequestList();
                            JSONArray jArrfriend = new JSONArray(suggestionJson);
                            for (int i = 0; i < jArrfriend.length(); i++) {
                                JSONObject jsonObject = jArrfriend.getJSONObject(i);
                                SuggestedFriends.Group.User group = new SuggestedFriends.Group.User();
                                group.setUserId(jsonObject.getString("userId"));
                                group.setCoverImage(jsonObject.getString("coverImage"));
                                group.setUserImage(jsonObject.getString("userImage"));
                                group.setUserName(jsonObject.getString("userName"));
                                group.setProfileBadge(jsonObject.getString("profileBadge"));
                                group.setReason(jsonObject.getString("groupDescription"));
                                group.setShowFollow(jsonObject.getInt("showFollow"));
                                group.setRequestSent(jsonObject.getBoolean("requestSent"));
                                mSuggestionList.add(group);
                            }
                        } catch (JSONException e) {
                            CommonMethods.printStackTrace(e);
                        }
                        isSuggestionFirstTime = true;
                    }
                    // A new adapter and a horizontal layout manager are attached on every bind,
                    // always over the same mSuggestionList, so the strip shows that list's current
                    // contents.
                    mYFeedsSuggestionsAdapter = new MYFeedsSuggestionsAdapter(mSuggestionList, this, mContext);
                    myFeedsSuggestionsViewHolder.mRvSuggestions.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    myFeedsSuggestionsViewHolder.mRvSuggestions.setAdapter(mYFeedsSuggestionsAdapter);
                } else if (viewHolder.getItemViewType() == REQUEST_FRIEND_VIEW) {
                    try {
                        final InvitationViewHolder myFeedsFriendInvitationsViewHolder = (InvitationViewHolder) viewHolder;
                        CommonMethods.printLog("e", "isNotFirstTime", " : " + isNotFirstTime);
                        // Compared with the suggestion parse, this one is more lenient. coverImage
                        // is read with optString, so a missing value becomes "". profileBadge is
                        // set only when it is present and non-empty, and requestSent is not read.
                        // userId, userImage, userName, groupDescription and showFollow are still
                        // required.
                        if (!isNotFirstTime) {
                            try {
                                String suggestionJson = model.getRequestList();
                                JSONArray jArrfriend = new JSONArray(suggestionJson);
                                for (int i = 0; i < jArrfriend.length(); i++) {
                                    final JSONObject jsonObject = jArrfriend.getJSONObject(i);
                                    SuggestedFriends.Group.User group = new SuggestedFriends.Group.User();
                                    group.setUserId(jsonObject.getString("userId"));
                                    group.setCoverImage(jsonObject.optString("coverImage"));
                                    group.setUserImage(jsonObject.getString("userImage"));
                                    group.setUserName(jsonObject.getString("userName"));
                                    if(jsonObject.has("profileBadge")){
                                        if (!TextUtils.isEmpty(jsonObject.optString("profileBadge",""))) {
                                            group.setProfileBadge(jsonObject.getString("profileBadge"));
                                        }
                                    }
                                    group.setReason(jsonObject.getString("groupDescription"));
                                    group.setShowFollow(jsonObject.getInt("showFollow"));
                                    requestList.add(group);
                                }
                            } catch (JSONException e) {
                                CommonMethods.printStackTrace(e);
                            }
                            isNotFirstTime = true;
                        }

                        // Logs the list size under the same tag as the flag, which shows whether a
                        // later bind reused an already-filled list.
                        CommonMethods.printLog("e", "isNotFirstTime", " : " + requestList.size());

                        // The current adapter position is handed to FriendRequestAdapter so that
                        // updateRequestTitle can later remove this exact row.
                        FriendRequestAdapter friendAdapter = new FriendRequestAdapter(mContext, requestList, this, page, viewHolder.getAdapterPosition());
                        myFeedsFriendInvitationsViewHolder.mRvSuggestions.setLayoutManager(new GridLayoutManager(mContext, 2));
                        myFeedsFriendInvitationsViewHolder.mRvSuggestions.setAdapter(friendAdapter);
                        // The count in the title comes from the global
                        // CommonEnviornment.requestCount, not from requestList.size(), so it can
                        // differ from the number of cards shown.
                        myFeedsFriendInvitationsViewHolder.tvName.setText("Request (" + CommonEnviornment.requestCount + ") ");
                        myFeedsFriendInvitationsViewHolder.tvGroup.setText("View All");

                        // View All works only with a network. It sets
                        // MyFeedsFragment.isDicoverFriendClicked before starting
                        // FriendSentReceivedActivity for result code 3000. When offline, a toast
                        // is shown instead.
                        myFeedsFriendInvitationsViewHolder.tvGroup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (CommonMethods.isNetworkAvailable(mContext)) {
                                    MyFeedsFragment.isDicoverFriendClicked = true;
                                    Intent i = new Intent(mContext, FriendSentReceivedActivity.class);
                                    ((Activity) mContext).startActivityForResult(i, 3000);
                                } else
                                    CommonMethods.timeToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                            }
                        });
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                } else if (viewHolder.getItemViewType() == 2) {
                    try {
                        // Only checks that the holder is a footer holder; the footer takes no
                        // model data.
                        CardUtility.DoctorFooterViewHolder holder = (CardUtility.DoctorFooterViewHolder) viewHolder;

                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                } else if (viewHolder.getItemViewType() == 0) {
                    // Feed card: setFeedCardData fills the static content. Video setup runs only
                    // while MyFeedsFragment.getVisibility is true, using mPositionView and the
                    // global playVideo flag.
                    final CardUtility.FeedViewHolder holder = (CardUtility.FeedViewHolder) viewHolder;
                    CardUtility.FeedViewHolder.setFeedCardData(mContext, model, holder, viewHolder.getAdapterPosition(), 2);
                    if (MyFeedsFragment.getVisibility)
                        CardUtility.FeedViewHolder.setFeedVideoData(this, model, holder, viewHolder.getAdapterPosition(), 2, mPositionView, CommonEnviornment.playVideo, mContext,null,null,null);

                    // Each clickable view carries the bound model as its tag, and each listener
                    // reads the model back from the tag, so a recycled holder always acts on the
                    // model bound last.
                    holder.rl_header.setTag(model);
                    holder.videoDuration.setTag(model);
                    holder.videoThumbnail.setTag(model);
                    // Acts only when profileType is set and is not "0". It builds a FriendsModel
                    // marked "accept" from the feed's friend fields, hands it to the host listener
                    // and logs a Profile event. Headers with a null or "0" profileType ignore the
                    // tap.
                    holder.rl_header.setOnClickListener(v -> {
                        FeedsModel model1 = (FeedsModel) v.getTag();
                        if (model1.getProfileType() != null && (!model1.getProfileType().equalsIgnoreCase("0"))) {
                            FriendsModel model2 = new FriendsModel();
                            model2.setFriendUserId(model1.getFriendId());
                            model2.setFriendImage(model1.getUserImage());
                            model2.setFriendName(model1.getFriendName());
                            model2.setProfileType(model1.getProfileType());
                            model2.setFriendStatus("accept");
                            listener.onReceivedClick(model2);
                            String coachId = CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from");
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0,
                                    "ArenaFeeds",
                                    ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page, model1.getActivityType() != null ? model1.getActivityType() : "", position, "Profile", coachId, viewHolder.getAdapterPosition()));
                        }
                    });

                    //-------------------------CONTRIBUTE ACTION-----------------------
                    holder.llContribute.setVisibility(View.GONE);
                    // The contribute button is hidden just above, but its listener is still
                    // attached. A tap opens navigation screen 63 with the cause id and the
                    // additional id as extra data, and the Contribute event is logged even when
                    // offline.
                    holder.llContribute.setTag(model);
                    holder.llContribute.setOnClickListener(v -> {
                        FeedsModel feedsModel = (FeedsModel) v.getTag();
                        if (CommonMethods.isNetworkAvailable(mContext)) {
                            String faiJson = feedsModel.getAdditionalId();
                            AppNavigation.getAppNavigationScreen(mContext, true, 63, 0, null, feedsModel.getCauseId(), false, faiJson);

                        } else
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
                        String coachId = CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from");
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0,
                                "ArenaFeeds",
                                ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page, feedsModel.getActivityType() != null ? feedsModel.getActivityType() : "", position, "Contribute", coachId, viewHolder.getAdapterPosition()));
                    });

                    //------------------------CLICK ON IMAGE VIEWPAGER---------------------

                    holder.feedImageLayout.setTag(model);
                    // The model is read from the pager's parent, which must be a FrameLayout whose
                    // tag is the model; feedImageLayout is tagged just above. Navigation type "3"
                    // with a screen number that is neither empty nor "0" opens that app screen,
                    // and any other case shows the current page's image.
                    holder.feed_viewPager.setOnClickListener(v -> {
                        FrameLayout frameLayout = (FrameLayout) v.getParent();
                        FeedsModel feedsModel = (FeedsModel) frameLayout.getTag();

                        String appScreenNumber = feedsModel.getScreenNumber();
                        String appSubScreenNumber = feedsModel.getSubScreenNumber();
                        String faiJson = feedsModel.getAdditionalId();
                        String urlAndroid = feedsModel.getUrlAndroid();

                        // Both screen numbers are parsed with Integer.parseInt, so they must be
                        // integer strings whenever navigation type "3" is set.
                        if (!TextUtils.isEmpty(feedsModel.getNavigationType()) && feedsModel.getNavigationType().equals("3")
                                && !TextUtils.isEmpty(appScreenNumber) && !appScreenNumber.equals("0"))
                            AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(appScreenNumber), Integer.parseInt(appSubScreenNumber), urlAndroid, faiJson, false, faiJson);
                        else {

                            // The comma-separated feedImages string is split and indexed by the
                            // pager's current page. Example: "a.jpg,b.jpg" on page 1 shows b.jpg,
                            // and an empty entry shows nothing.
                            int currentPosition = holder.feed_viewPager.getCurrentItem();
                            List<String> imageList = Arrays.asList(feedsModel.getFeedImages().split(","));
                            final ArrayList<String> arr_detail_img = new ArrayList<>(imageList);
                            String detailImage = arr_detail_img.get(currentPosition);
                            if (!TextUtils.isEmpty(detailImage))
                                CommonMethods.showImageDetailDialog(mContext, detailImage);
                        }


                    });

                    holder.feedImageLayout.setTag(model);
                    // Reads the model from a RelativeLayout parent. Navigation needs type "3", a
                    // non-zero screen number and a network, otherwise the single feedImage is
                    // shown in the detail dialog. A Tap event is logged after the branch in every
                    // case, including offline.
                    holder.iv_feedImage.setOnClickListener(v -> {
                        RelativeLayout relativeLayout = (RelativeLayout) v.getParent();
                        FeedsModel feedsModel = (FeedsModel) relativeLayout.getTag();
                        String appScreenNumber = feedsModel.getScreenNumber();
                        String appSubScreenNumber = feedsModel.getSubScreenNumber();
                        String faiJson = feedsModel.getAdditionalId();
                        String urlAndroid = feedsModel.getUrlAndroid();


                        if (!TextUtils.isEmpty(feedsModel.getNavigationType()) && feedsModel.getNavigationType().equals("3")
                                && !TextUtils.isEmpty(appScreenNumber) && !appScreenNumber.equals("0")) {

                            if (CommonMethods.isNetworkAvailable(mContext)) {

                                // When the host activity is already GPSSummaryAndAnalysisActivity
                                // or SmartWorkoutDetailActivity, the special routing below is
                                // skipped and AppNavigation opens the screen directly.
                                if (!((mContext instanceof GPSSummaryAndAnalysisActivity) ||(mContext instanceof SmartWorkoutDetailActivity))) {
                                    // The checks run in order. Screen 124 with no heart data but
                                    // with point data, and not flagged for video, opens
                                    // SmartWorkoutDetailActivity for result code 11. Screen 124
                                    // with heart data opens GPSSummaryAndAnalysisActivity with the
                                    // model. Any other entry logged from smartworkout shows its
                                    // image, and everything else goes to AppNavigation.
                                    if (appScreenNumber.equalsIgnoreCase("124") && TextUtils.isEmpty(feedsModel.getHeartData()) && !TextUtils.isEmpty(feedsModel.getPointData()) && !feedsModel.isMoveToVideo()) {
                                        Intent indoor_activity = new Intent(mContext, SmartWorkoutDetailActivity.class);
                                        indoor_activity.putExtra("feedModel", feedsModel);
                                        indoor_activity.putExtra("showDescription", feedsModel.getFriendId());
                                        ((Activity)mContext).startActivityForResult(indoor_activity,11);
                                    } else if (appScreenNumber.equalsIgnoreCase("124")&& !TextUtils.isEmpty(feedsModel.getHeartData())&& !feedsModel.isMoveToVideo()) {
                                        Intent i = new Intent(mContext, GPSSummaryAndAnalysisActivity.class);
                                        // The GPS screen is told to use the passed model via
                                        // usemodeldata rather than loading by id alone;
                                        // showDescription carries the feed owner's id.
                                        i.putExtra("activityModel", feedsModel.getL_activityId());
                                        i.putExtra("usemodeldata", true);
                                        i.putExtra("showDescription", feedsModel.getFriendId());
                                        i.putExtra("feedModel", feedsModel);
                                        mContext.startActivity(i);
                                    } else if (feedsModel.getLogFrom().equalsIgnoreCase("smartworkout")) {
                                        String detailsImage = feedsModel.getFeedImage();
                                        if (!TextUtils.isEmpty(detailsImage))
                                            CommonMethods.showImageDetailDialog(mContext, detailsImage);
                                    } else {
                                        AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(appScreenNumber), Integer.parseInt(appSubScreenNumber), urlAndroid, faiJson, false, faiJson);
                                    }
                                } else {
                                    AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(appScreenNumber), Integer.parseInt(appSubScreenNumber), urlAndroid, faiJson, false, faiJson);
                                }
                            } else
                                CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                        } else {
                            String detailsImage = feedsModel.getFeedImage();
                            if (!TextUtils.isEmpty(detailsImage))
                                CommonMethods.showImageDetailDialog(mContext, detailsImage);
                        }

                        String coachId = CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from");
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0,
                                "ArenaFeeds",
                                ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page, feedsModel.getActivityType() != null ? feedsModel.getActivityType() : "", position, "Tap", coachId, viewHolder.getAdapterPosition()));
                    });


                    holder.flJsonViews.setTag(model);
                    // Uses the same navigation rule as the image tap, but with a network check
                    // only on the navigating path, without the screen 124 routing and without
                    // analytics. Feeds that do not navigate show feedImage.
                    holder.flJsonViews.setOnClickListener(v -> {
                        FeedsModel feedsModel = (FeedsModel) v.getTag();

                        String appScreenNumber = feedsModel.getScreenNumber();
                        String appSubScreenNumber = feedsModel.getSubScreenNumber();
                        String faiJson = feedsModel.getAdditionalId();
                        String urlAndroid = feedsModel.getUrlAndroid();

                        if (!TextUtils.isEmpty(feedsModel.getNavigationType()) && feedsModel.getNavigationType().equals("3")
                                && !TextUtils.isEmpty(appScreenNumber) && !appScreenNumber.equals("0")) {
                            if (CommonMethods.isNetworkAvailable(mContext)) {
                                AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(appScreenNumber), Integer.parseInt(appSubScreenNumber), urlAndroid, faiJson, false, faiJson);
                            } else
                                CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                        } else {
                            String detailsImage = feedsModel.getFeedImage();
                            if (!TextUtils.isEmpty(detailsImage))
                                CommonMethods.showImageDetailDialog(mContext, detailsImage);
                        }
                    });

                    holder.ll_gotLikesComments.setTag(model);
                    // Opens the shared comment and like popup in mode 4 with false as the last
                    // argument, whereas the comment button passes true. This adapter is the
                    // popup's callback, and errors thrown while opening it are caught and logged.
                    holder.ll_gotLikesComments.setOnClickListener(view -> {
                        if (mContext != null) {
                            if (CommonMethods.isNetworkAvailable(mContext)) {
                                try {
                                    FeedsModel feedsModel = (FeedsModel) view.getTag();
                                    CommonMethods.showCommentsLikePopUp(mContext, feedsModel, 4, MyFeedsAdapter.this, false);
                                } catch (Exception e) {
                                    CommonMethods.printStackTrace(e);
                                }
                            } else
                                CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                        }
                    });

                    //------------------------ACTION FOR SHARE---------------------------
                    holder.llShare.setTag(model);
                    // Because && binds tighter than ||, the short-link share runs when feedImages
                    // is non-empty or when the video list contains "mp4". getVideoList() therefore
                    // must not be null when feedImages is empty. Any other feed goes through
                    // shareActionCliked.
                    holder.llShare.setOnClickListener(v -> {
                        FeedsModel feedsModel = (FeedsModel) v.getTag();
                        if (feedsModel.getFeedImages() != null && !feedsModel.getFeedImages().equalsIgnoreCase("") || feedsModel.getVideoList().contains("mp4")) {
                            shareMultipleActionCliked(feedsModel);
                        } else {
                            shareActionCliked(feedsModel);
                        }
                    });
                    //-------------------------ACTION FOR LIKE----------------------------
                    holder.llLike.setTag(model);
                    // The analytics label is chosen before updateLike changes the model: likedByMe
                    // "N" logs Like, and anything else, including empty, logs UnLike. Only this
                    // holder's like views are redrawn, not the whole list.
                    holder.llLike.setOnClickListener(v -> {
                        FeedsModel feedsModel = (FeedsModel) v.getTag();

                        String analysyText = "";
                        if (!TextUtils.isEmpty(feedsModel.getLikedByMe()) && feedsModel.getLikedByMe().equalsIgnoreCase("N")) {
                            analysyText = "Like";
                        } else {
                            analysyText = "UnLike";
                        }
                        // updateLike returns the model to draw from; its like state, not the
                        // pre-tap one, feeds the status update and the event's activity type.
                        FeedsModel feedsModel1 = CommonMethods.updateLike(mContext, feedsModel, 4);
                        CardUtility.FeedViewHolder.setLikeData(mContext, holder, feedsModel1);
                        CommonMethods.updateLikesClickGAStatus(4, feedsModel1);
                        String coachId = CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from");
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0,
                                "ArenaFeeds",
                                ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page, feedsModel1.getActivityType() != null ? feedsModel1.getActivityType() : "", position, analysyText, coachId, viewHolder.getAdapterPosition()));
                    });

                    //------------------CLICK ON TEXTURE VIEW---------------------------------
                    holder.videoInner.setTag(model);
                    // Opens ImageDetailActivity in video mode with the video list string as the
                    // URL. imageDialog is set back to true, so a later onCloseClick refreshes the
                    // list instead of dismissing a dialog.
                    holder.videoInner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FeedsModel feedsModel = (FeedsModel) v.getTag();
                            Intent i = new Intent(mContext, ImageDetailActivity.class);
                            i.putExtra("isVideo", true);
                            i.putExtra("videoUrl", feedsModel.getVideoList());
                            mContext.startActivity(i);
                            imageDialog = true;
                        }
                    });
                    holder.llComment.setTag(model);
                    // The Comment event and the comment-click status (code 4) are recorded even
                    // when offline, after the toast.
                    holder.llComment.setOnClickListener(view -> {
                        FeedsModel feedsModel = (FeedsModel) view.getTag();
                        if (CommonMethods.isNetworkAvailable(mContext)) {
                            try {
                                CommonMethods.showCommentsLikePopUp(mContext, feedsModel, 4, MyFeedsAdapter.this, true);
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }
                        } else
                            CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                        String coachId = CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from");
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0,
                                "ArenaFeeds",
                                ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page, feedsModel.getActivityType() != null ? feedsModel.getActivityType() : "", position, "Comment", coachId, viewHolder.getAdapterPosition()));
                        CommonMethods.updateCommentClickGAStatus(4, feedsModel);
                    });

                    //-------------------ACTION FOR HASHTAG---------------------------------------
                    holder.llHashtag.setTag(model);
                    // The hashtag screen receives the tagged model and its feed type, but the
                    // analytics activity type comes from the model captured at bind time.
                    holder.llHashtag.setOnClickListener(v -> {
                        CommonMethods.openHashtagActivity(mContext, (FeedsModel) v.getTag(), ((FeedsModel) v.getTag()).getFeedType());
                        String coachId = CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from");
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0,
                                "ArenaFeeds",
                                ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page, model.getActivityType() != null ? model.getActivityType() : "", position, "HashTag", coachId, viewHolder.getAdapterPosition()));
                    });

                    if (!TextUtils.isEmpty(model.getFeedImages())) {
                        // pager for the feed images; the indicator is shown only for more than one image
                        List<String> imageList = Arrays.asList(model.getFeedImages().split(","));
                        final ArrayList<String> arr_img = new ArrayList<>(imageList);
                        // The indicator is hidden first and shown again only for two or more
                        // images, so a recycled holder never keeps a stale indicator.
                        holder.pagerIndicator.setVisibility(View.GONE);
                        if (arr_img.size() > 0) {
                            StoreImageDetailAdapter adapter = new StoreImageDetailAdapter(mContext, model, arr_img, this);
                            holder.feed_viewPager.setAdapter(adapter);
                            holder.feed_viewPager.setCurrentItem(0);
                            if (arr_img.size() > 1) {
                                holder.pagerIndicator.setVisibility(View.VISIBLE);
                                holder.pagerIndicator.setViewPager(holder.feed_viewPager);
                                // The offscreen limit keeps every page alive: 3 images give a
                                // limit of 2, so no page is rebuilt while swiping.
                                holder.feed_viewPager.setOffscreenPageLimit(arr_img.size() - 1);
                            } else holder.pagerIndicator.setVisibility(View.GONE);
                        }
                    } else {
                        holder.pagerIndicator.setVisibility(View.GONE);
                    }

                    //-------------ACTION FOR BOOKMARK----------------------------------------
                    holder.ivBookmark.setTag(model);
                    // Bookmarking applies only to feeds whose additionalId is neither empty nor
                    // "0"; that id is sent as blogId.
                    holder.ivBookmark.setOnClickListener(view -> {
                        final FeedsModel feedModel = (FeedsModel) view.getTag();
                        if (feedModel != null && !TextUtils.isEmpty(feedModel.getAdditionalId()) && !feedModel.getAdditionalId().equalsIgnoreCase("0")) {
                            Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
                            queryMap.put("blogId", feedModel.getAdditionalId());

                            // The new state is the opposite of the current one. A current value of
                            // "Y", or any value other than "N", sends and stores "N", while "N",
                            // empty or null sends and stores "Y".
                            String ischecked = !TextUtils.isEmpty(feedModel.getBookmarkedByMe()) && !feedModel.getBookmarkedByMe().equalsIgnoreCase("N") ? "Y" : "N";
                            feedModel.setBookmarkedByMe(ischecked);
                            if (ischecked.equalsIgnoreCase("N")) {
                                queryMap.put("bookmark", "Y");
                                feedModel.setBookmarkedByMe("Y");
                            } else {
                                queryMap.put("bookmark", "N");
                                feedModel.setBookmarkedByMe("N");
                            }
                            // The model and list are updated before the request. Both request
                            // callbacks are empty, so the local toggle stays as set whatever the
                            // server answers.
                            notifyDataSetChanged();
                            // The request carries the coach id from preferences, which is a
                            // separate value from the app-start value used for analytics.
                            String coachId = CommonSharedPreferences.getCoachId(mContext);
                            queryMap.put("galridexCoachId", coachId);
                            NetworkManager.getInstance().request(mContext.getApplicationContext(), queryMap, REQUEST.BOOKMARK_BLOG, new NetworkManager.RequestCallback() {
                                @Override
                                public void onSuccess(REQUEST request, Response response) {
                                }

                                @Override
                                public void onFailure(REQUEST request, Response response) {
                                }
                            });
                            String coachIdApp = CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from");
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0,
                                    "ArenaFeeds",
                                    ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page, feedModel.getActivityType() != null ? feedModel.getActivityType() : "", position, "Bookmark", coachIdApp, viewHolder.getAdapterPosition()));
                        }
                    });

                    // The context and friendship status are captured once here for the menu and
                    // friend-button listeners below.
                    Context menuContext = mContext;
                    String type = model.getFriendShipStatus();
                    holder.iv_right.setTag(model);
                    // For profileType "1", the overflow icon is shown on posts by anyone but the
                    // current user, compared case-insensitively by id.
                    if ("1".equalsIgnoreCase(model.getProfileType())) {
                        if (!model.getFriendId().equalsIgnoreCase(ProfileData.getUserId(menuContext)))
                            holder.iv_right.setVisibility(View.VISIBLE);
                        else holder.iv_right.setVisibility(View.GONE);
                    } else {
                        if (TextUtils.isEmpty(model.getFriendId()) && !model.getFriendId().equalsIgnoreCase(ProfileData.getUserId(menuContext)))
                            holder.iv_right.setVisibility(View.GONE);
                        else holder.iv_right.setVisibility(View.VISIBLE);
                    }
                    // The tap repeats the own-post check, so the report menu does not open for the
                    // current user's own feed even where the icon is visible.
                    holder.iv_right.setOnClickListener(view -> {
                        if (!model.getFriendId().equalsIgnoreCase(ProfileData.getUserId(menuContext))) {
                            FeedsModel feedModel = (FeedsModel) view.getTag();
                            showContextMenu(menuContext, view, feedModel);
                        }
                    });

                    holder.friendButton.setTag(model);
                    // The friend button appears only for profileType "0" or "1". Pending,
                    // unaccepted and notfriend each get their own icon, and accept hides the
                    // button. An unrecognised status leaves it visible with whatever icon the
                    // recycled view already had.
                    if (!TextUtils.isEmpty(model.getProfileType()) && (model.getProfileType().equalsIgnoreCase("0") || model.getProfileType().equalsIgnoreCase("1"))) {
                        holder.friendButton.setVisibility(View.VISIBLE);
                        if (type != null && type.length() > 0) {
                            switch (type) {
                                case "pending":
                                    holder.friendButton.setImageResource(R.drawable.added_icon);
                                    break;
                                case "unaccepted":
                                    holder.friendButton.setImageResource(R.drawable.accept_tick);
                                    break;
                                case "notfriend":
                                    holder.friendButton.setImageResource(R.drawable.add_icon);
                                    break;
                                case "accept":
                                    holder.friendButton.setVisibility(View.INVISIBLE);
                                    break;
                            }
                        } else holder.friendButton.setVisibility(View.INVISIBLE);
                    } else holder.friendButton.setVisibility(View.INVISIBLE);

                    // Navigation type "14" hides share and contribute; this runs after their
                    // listeners were set, so only visibility changes.
                    if (!TextUtils.isEmpty(model.getNavigationType()) && model.getNavigationType().equals("14")) {
                        holder.llShare.setVisibility(View.GONE);
                        holder.llContribute.setVisibility(View.GONE);
                    }

                    // A version-update block shows its message and button, and every other feed
                    // hides all four update views. Setting both states matters because holders are
                    // recycled between feeds.
                    if (model.getFeedVersionUpdate() != null) {
                        holder.llUpdateInfo.setVisibility(View.VISIBLE);
                        holder.updateBtn.setVisibility(View.VISIBLE);
                        holder.tvInfoMsg.setVisibility(View.VISIBLE);
                        holder.ivInfo.setVisibility(View.GONE);
                        holder.tvInfoMsg.setText(model.getFeedVersionUpdate().getFeedUpdateText());

                        holder.updateBtn.setText(model.getFeedVersionUpdate().getButtonText());

                        holder.updateBtn.setOnClickListener(view -> {
                            if (CommonMethods.isNetworkAvailable(mContext)) {
                                boolean isOpenInApp = true;
                                // FSN 212 opens with isOpenInApp false and every other FSN opens
                                // in the app. FSN and FSSN must be integer strings, because
                                // Integer.parseInt throws NumberFormatException otherwise.
                                int fsnNumber = Integer.parseInt(model.getFeedVersionUpdate().getOnTap().getFSN());
                                if (fsnNumber == 212)
                                    isOpenInApp = false;
                                // The FAI object is serialized to a JSON string with Gson and
                                // passed to AppNavigation as the extra data.
                                String faiJson = new Gson().toJson(model.getFeedVersionUpdate().getOnTap().getFAI());

                                AppNavigation.getAppNavigationScreen(mContext, isOpenInApp, Integer.parseInt(model.getFeedVersionUpdate().getOnTap().getFSN()), Integer.parseInt(model.getFeedVersionUpdate().getOnTap().getFSSN()), "", "", false, faiJson);
                                String coachId = CommonSharedPreferences.getAppStartFromValue(menuContext, "app_start_from");
                                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(menuContext, 0,
                                        "ArenaFeeds",
                                        ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page, "FeedButton", position, "Profile", coachId, viewHolder.getAdapterPosition()));
                            } else
                                Toast.makeText(menuContext, menuContext.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
                        });

                    } else {
                        holder.llUpdateInfo.setVisibility(View.GONE);
                        holder.updateBtn.setVisibility(View.GONE);
                        holder.tvInfoMsg.setVisibility(View.GONE);
                        holder.ivInfo.setVisibility(View.GONE);
                    }
                    // friendship actions are not handled here; only a missing status hides the menu icon
                    holder.friendButton.setOnClickListener(view -> {
                        if (type == null || type.length() <= 0)
                            holder.iv_right.setVisibility(View.INVISIBLE);
                    });

                } else if (model.getGenericCardData() != null) {
                    GenericFoodStoreCardAdapter.ViewHolder holder = (GenericFoodStoreCardAdapter.ViewHolder) viewHolder;
                    Card cardData = model.getGenericCardData();
                    GenericFoodStoreCardAdapter.GenericFoodStoreListener listener = new GenericFoodStoreCardAdapter.GenericFoodStoreListener() {
                        @Override
                        public void clearCard(int pos, int type, String id, Card card) {
                        }
                    };
                    GenericFoodStoreCardAdapter.bindViews(holder, cardData, (Activity) mContext, page != null ? page : "", null, null, listener, null, null, AnalyticsConstants.Social, position, null, getItemCount(), "", false, "arena");
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * this method is called to perform share action.
     */
    public final void shareActionCliked(FeedsModel feedsModel) {
        // Routes by activity type. ECG activities share a PDF link unless their status is
        // "Inconclusive ECG", which only shows a toast. Walk, run or cycle logged from the phone
        // open the GPS share sheet, and every other feed uses CommonMethods.shareData.
        if (feedsModel.getActivityType().equalsIgnoreCase("activity")) {
            if (feedsModel.getName().equalsIgnoreCase("ecg")) {
                if (!feedsModel.getEcgStatus().equalsIgnoreCase("Inconclusive ECG")) {
                    CommonMethods.getPdfLink(mContext, feedsModel.getActivityId(), "share");
                } else
                    CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.inconclusive_ecg_pdf_not_found_text));
            } else {
                if (feedsModel.getLogFrom().equalsIgnoreCase("phone") && (feedsModel.getName().equalsIgnoreCase("Walk") || feedsModel.getName().equalsIgnoreCase("Run") || feedsModel.getName().equalsIgnoreCase("Cycle"))) {
                    Bundle bundle = new Bundle();

                    // A trimmed copy of the model carries only the fields the GPS share fragment
                    // needs, so the original feed entry is not changed by the share.
                    FeedsModel feedModel = new FeedsModel();
                    feedModel.setName(feedsModel.getName());
                    feedModel.setDuration(feedsModel.getDuration());
                    feedModel.setDurationSec(feedsModel.getDurationSec());
                    feedModel.setSource(feedsModel.getSource());
                    feedModel.setShareLink(feedsModel.getShareLink());
                    feedModel.setLocalImage(feedsModel.getLocalImage());
                    feedModel.setFeedImage(feedsModel.getFeedImage());
                    feedModel.setSubType(feedsModel.getSubType());
                    feedModel.setDistance(feedsModel.getDistance());
                    feedModel.setUnit(feedsModel.getUnit());
                    feedModel.setLogFrom(feedsModel.getLogFrom());
                    feedModel.setL_activityId(feedsModel.getL_activityId());

                    // durationSec / 3600f turns seconds into decimal hours: 5400 s gives 1.5 h,
                    // which getTimeFromDecimal then formats as a duration.
                    bundle.putString("TotalDuration", CommonMethods.getTimeFromDecimal((feedsModel.getDurationSec() / 3600f), "duration"));
                    bundle.putBoolean("fromHome", true);// activity is called from home or not
                    String distance = feedsModel.getDistance();


                    // pace first holds distance per hour. For "5" over 1800 s that is 5 / 0.5 =
                    // 10, and the 1 / 10 = 0.1 hours per unit is what gets formatted. A zero
                    // durationSec makes the float division give Infinity, or NaN with zero
                    // distance, rather than throwing. A result of exactly 0 is formatted as 0.
                    float pace = (TextUtils.isEmpty(distance) ? 0f : Float.parseFloat(distance)) / (feedsModel.getDurationSec() / 3600f);
                    String avgPace = "";
                    if (pace != 0) {
                        avgPace = avgPace + CommonMethods.getTimeFromDecimal(1f / pace, "pace");
                    } else {
                        avgPace = avgPace + CommonMethods.getTimeFromDecimal(pace, "pace");
                    }
                    // An empty distance is shown as 0.0 in the feed's unit, and avgpace is not set
                    // on the copied model in that case. Otherwise the unit is appended and avgpace
                    // is stored on the copy.
                    if (TextUtils.isEmpty(distance)) {
                        distance = "";
                        if (feedsModel.getUnit().equalsIgnoreCase("mi")) {
                            distance = "0.0" + " mi";
                            bundle.putString("AvgPace", avgPace + " min/mi");
                        } else {
                            distance = "0.0" + " km";
                            bundle.putString("AvgPace", avgPace + " min/km");
                        }
                    } else if (feedsModel.getUnit().equalsIgnoreCase("mi")) {
                        distance = distance + " mi";
                        bundle.putString("AvgPace", avgPace + "min/mi");
                        feedModel.setAvgpace(avgPace + " min/mi");

                    } else {
                        distance = distance + " km";
                        bundle.putString("AvgPace", avgPace + " min/km");
                        feedModel.setAvgpace(avgPace + " min/km");
                    }
                    bundle.putParcelable("feedModel", feedModel);
                    bundle.putString("Activity_type", feedsModel.getName());
                    bundle.putString("TotalDistance", distance);

                    new GPSshareselectionFrag();
                    // The sheet is shown through the activity's support fragment manager, so
                    // mContext must be an AppCompatActivity.
                    GPSshareselectionFrag.newInstance(bundle).show(((AppCompatActivity) mContext).getSupportFragmentManager(), GPSshareselectionFrag.class.getName());

                } else {
                    CommonMethods.shareData(mContext, feedsModel);
                }
            }
        } else {
            CommonMethods.shareData(mContext, feedsModel);
        }

        // Recorded for every share path, including the toast-only inconclusive ECG case.
        CommonMethods.updateShareClickGAStatus(mContext, 1, feedsModel);
    }

    /**
     * this method is called to perform share action with a short dynamic link.
     */
    public final void shareMultipleActionCliked(FeedsModel feedsModel) {

        // The deep-link payload is a small JSON object naming the feed (its activityId), a feed
        // type and the current user's id. Entries logged from smartworkout use type "activity"
        // instead of "generatedfeed".
        String titlefirst = String.format("{\"feedId\":\"%s\",\"feedType\":\"generatedfeed\",\"friendId\":\"%s\"}", feedsModel.getActivityId(), ProfileData.getUserId(mContext));
        if (feedsModel.getLogFrom().equalsIgnoreCase("smartworkout"))
            titlefirst = String.format("{\"feedId\":\"%s\",\"feedType\":\"activity\",\"friendId\":\"%s\"}", feedsModel.getActivityId(), ProfileData.getUserId(mContext));

        String deeplink = "";

        try {
            // URLEncoder makes the JSON safe as a query value; for example {"feedId":"42" becomes
            // %7B%22feedId%22%3A%2242%22. If encoding throws, the exception is printed and
            // deeplink stays empty.
            deeplink = "https://app.example/app/?fsn=68&fssn=0&fai=" + URLEncoder.encode(titlefirst, "utf-8");
            Log.d("dvzsd", deeplink);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String[] imgArray = {""};

        // The preview image is the first of several comma-separated feed images, or feedImage when
        // there is no comma. Video feeds always use feedImage. Example: "a.jpg,b.jpg" gives a.jpg.
        if (!TextUtils.isEmpty(feedsModel.getFeedImages()) && feedsModel.getFeedImages().contains(","))
            imgArray = feedsModel.getFeedImages().split(",");
        else imgArray[0] = feedsModel.getFeedImage();
        String img = imgArray[0];
        if (feedsModel.getVideoList().contains(".mp4"))
            img = feedsModel.getFeedImage();


        // A long dynamic link is built first from the deep link, Android and iOS parameters,
        // campaign tags and a social preview made of the donation text and the chosen image. It is
        // then shortened below.
        Uri DenormalUrl = FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(Uri.parse(deeplink))
                .setDomainUriPrefix("https://links.example")
                // Open links with this app on Android
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("YOUR_ANDROID_PACKAGE_NAME")
                                .setMinimumVersion(1395)
                                .build())
                // Open links with the iOS app
                .setIosParameters(
                        new DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID")
                                .setAppStoreId("YOUR_APP_STORE_ID")
                                .setMinimumVersion("2.1.2")
                                .build())
                .setGoogleAnalyticsParameters(
                        new DynamicLink.GoogleAnalyticsParameters.Builder()
                                .setSource("App")
                                .setMedium("social")
                                .setCampaign("Post share")
                                .build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle("")
                                .setDescription(feedsModel.getDonationText())
                                .setImageUrl(Uri.parse(img))
                                .build())
                .buildDynamicLink()
                .getUri();

        // Shortening is asynchronous, and the listener is registered against the activity, so the
        // Play services task library drops it when that activity stops.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(Uri.parse(DenormalUrl.toString()))
                .buildShortDynamicLink()
                .addOnCompleteListener((Activity) mContext, new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        if (task.isSuccessful()) {
                            // Short link created
                            Uri shortLink = ((ShortDynamicLink) task.getResult()).getShortLink();
                            ((ShortDynamicLink) task.getResult()).getPreviewLink();

                            // On success the text is the donation text, or the feed name when the
                            // donation text is null, followed by fixed tags and the short link.
                            String textToShare = feedsModel.getDonationText() != null ? feedsModel.getDonationText() : feedsModel.getName();
                            CardCommon.share(mContext, "", "", textToShare + " #BeTheForce @FitnessApp " + shortLink.toString(), 0, 0);

                        } else {
                            // On failure a fixed fallback link is shared with the donation text,
                            // which can be null here.
                            CardCommon.share(mContext, "", "", feedsModel.getDonationText() + " #BeTheForce @FitnessApp https://links.example/gafs", 0, 0);

                        }
                    }
                });
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, which matches the null guard in onBindViewHolder.
        return arr_social_feeds != null ? arr_social_feeds.size() : 0;
    }


    @Override
    public int getItemViewType(int position) {
        // Checks the model's own view type first (6, then 5), then the activity type "genericcard"
        // or "genericcardShort" compared case-insensitively; both of those defer to getCardType.
        // Everything else falls back to the base class value 0, a feed card.
        if (REQUEST_SUGGESTION_VIEW == (((FeedsModel) arr_social_feeds.get(position)).getViewType())) {
            return REQUEST_SUGGESTION_VIEW;
        } else if (REQUEST_FRIEND_VIEW == (((FeedsModel) arr_social_feeds.get(position)).getViewType())) {
            return REQUEST_FRIEND_VIEW;
        } else if ("genericcard".equalsIgnoreCase(((FeedsModel) arr_social_feeds.get(position)).getActivityType())) {
            return GenericFoodStoreCardAdapter.getCardType(((FeedsModel) arr_social_feeds.get(position)).getGenericCardData());
        } else if ("genericcardShort".equalsIgnoreCase(((FeedsModel) arr_social_feeds.get(position)).getActivityType())) {
            return GenericFoodStoreCardAdapter.getCardType(((FeedsModel) arr_social_feeds.get(position)).getGenericCardData());
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Called from the image dialogs. It opens the same popup as the list's comment button, but
     * records the click with status code 6 instead of 4.
     */
    @Override
    public void onCommentClick(Object clickObject) {
        if (clickObject instanceof FeedsModel) {
            FeedsModel feedsModel = (FeedsModel) clickObject;
            if (CommonMethods.isNetworkAvailable(mContext)) {
                CommonMethods.showCommentsLikePopUp(mContext, feedsModel, 4, this, true);
            } else {
                CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
            }
            CommonMethods.updateCommentClickGAStatus(6, feedsModel);
        }
    }

    @Override
    public void onLikeClick(Object clickObject) {
        // A like made from a dialog redraws the whole list, because the affected holder is not
        // known here, and it is recorded with code 6.
        if (clickObject instanceof FeedsModel) {
            FeedsModel feedsModel = (FeedsModel) clickObject;
            FeedsModel feedsModel1 = CommonMethods.updateLike(mContext, feedsModel, 4);
            notifyDataSetChanged();
            CommonMethods.updateLikesClickGAStatus(6, feedsModel1);
        }
    }

    @Override
    public void onShareClick(Object clickObject) {

    }

    /**
     * After the video or single-image screen (imageDialog true) the list is refreshed. After the
     * pager dialog (false) only that dialog is dismissed.
     */
    @Override
    public void onCloseClick() {
        if (imageDialog)
            notifyDataSetChanged();
        else feedImagePagerDetailDialog.dismiss();
    }

    @Override
    public void onSuccess(REQUEST request, Response response) {
        if (mContext != null) {
            // Only REPORT_ABUSE responses are acted on; any other request that reports to this
            // adapter is ignored.
            if (request == REQUEST.REPORT_ABUSE) {
                //show toast with proper message.
                CommonMethods.timeToast(mContext, "Your request has been submitted and will be reviewed by our team. Thank you.");
                // mCallingFrom was set by sendRepostData. Only a block ("profile") asks the host
                // to reload, and a plain feed report does not.
                if (mCallingFrom.equalsIgnoreCase("profile"))
                    listener.reLoadDataFromBlockerUser();
            }
        }
    }

    /**
     * Reset each time the report dialog opens and set once a reason is picked; both action buttons
     * check it.
     */
    public boolean isSelected;

    /**
     * Item 1001 opens the report dialog when a network is available, and a toast is shown when it
     * is not. Returning true marks every menu click as handled.
     */
    public final void showContextMenu(final Context context, final View reportFlag, final FeedsModel feedModel) {
        PopupMenu contextMenu = CommonMethods.reportContextMenu(context, reportFlag);
        contextMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case 1001:
                    if (CommonMethods.isNetworkAvailable(context)) {
                        showPrivacyDialog(context, feedModel);
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
            return true;
        });
        contextMenu.show();
    }

    public final void showPrivacyDialog(Context context, FeedsModel feedModel) {
        isSelected = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Please select a problem");

        // reasons offered for reporting a feed
        final String[] reportArray = context.getResources().getStringArray(R.array.report_array);

        // The chosen index goes into the shared position field, which indexes reportArray when a
        // button is pressed. -1 means no reason is preselected.
        builder.setSingleChoiceItems(R.array.report_array, -1, (dialogInterface, index) -> {
            position = index;
            isSelected = true;
        });

        // Same builder object under another name, so the button lambdas can show the dialog again.
        AlertDialog.Builder builder3 = builder;
        // With a reason chosen and a network, the report goes out with callingFrom "profile". The
        // feed is then removed from the list and from SocialDatabaseHandler by activityId and
        // table name. Without a reason, a toast appears and a fresh dialog is shown from the same
        // builder, with isSelected still false.
        builder.setPositiveButton("Block user", (dialogInterface, i) -> {
            if (isSelected) {
                dialogInterface.dismiss();
                if (CommonMethods.isNetworkAvailable(context)) {
                    sendRepostData(feedModel, reportArray[position], "profile");
                    // drop the feed from the list and the local database
                    arr_social_feeds.remove(feedModel);
                    notifyDataSetChanged();
                    SocialDatabaseHandler.getInstance(context).deleteFeed(feedModel.getActivityId(), feedModel.getTableName());

                } else
                    Toast.makeText(context, context.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
            } else {
                // no reason selected yet
                Toast.makeText(context, "Please select reason", Toast.LENGTH_LONG).show();
                builder3.show();
            }

        });
        // Report feed follows the same steps but sends callingFrom "arena", so onSuccess will not
        // ask the host to reload.
        builder.setNegativeButton("Report feed", (dialog, which) -> {
            if (isSelected) {
                dialog.dismiss();
                if (CommonMethods.isNetworkAvailable(context)) {
                    sendRepostData(feedModel, reportArray[position], "arena");
                    // drop the feed from the list and the local database
                    arr_social_feeds.remove(feedModel);
                    notifyDataSetChanged();
                    SocialDatabaseHandler.getInstance(context).deleteFeed(feedModel.getActivityId(), feedModel.getTableName());

                } else
                    Toast.makeText(context, context.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
            } else {
                // no reason selected yet
                Toast.makeText(context, "Please select reason", Toast.LENGTH_LONG).show();
                builder3.show();
            }
        });
        builder.setNeutralButton("Cancel", (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });
        builder.show();
    }

    /**
     * The report names the feed's author (friendId), its feedId and the reason text. For skipped
     * entries, feedId was copied from activityId during binding. The response arrives in this
     * adapter's onSuccess or onFailure.
     */
    public final void sendRepostData(FeedsModel feedModel, String reOrtStr, String callingFrom) {

        Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("reportedUser", feedModel.getFriendId());
        queryMap.put("callingFrom", callingFrom);
        queryMap.put("feedId", feedModel.getFeedId());
        queryMap.put("reason", reOrtStr);
        // Written before the request starts so the value is already in place when the callback
        // runs.
        mCallingFrom = callingFrom;
        NetworkManager.getInstance().request(mContext.getApplicationContext(), queryMap, REQUEST.REPORT_ABUSE, this);
    }

    /**
     * A failed report gets no toast and no reload.
     */
    @Override
    public void onFailure(REQUEST request, Response response) {
    }

    /**
     * Holds only the nested horizontal list for suggestions. As an inner class it also keeps a
     * reference to this adapter.
     */
    public class MyFeedsSuggestionsViewHolder extends
            RecyclerView.ViewHolder {

        public final RecyclerView mRvSuggestions;

        public MyFeedsSuggestionsViewHolder(View dashboardItem) {
            super(dashboardItem);
            mRvSuggestions = (RecyclerView) dashboardItem
                    .findViewById(R.id.rv_suggestions);
        }
    }

    /**
     * Request row holder: the nested two-column grid, the title that shows the count, and the View
     * All link.
     */
    public static class InvitationViewHolder extends
            RecyclerView.ViewHolder {

        public final RecyclerView mRvSuggestions;
        public final TextView tvName;
        public final TextView tvGroup;


        public InvitationViewHolder(View dashboardItem) {
            super(dashboardItem);
            mRvSuggestions = dashboardItem
                    .findViewById(R.id.rv_suggestions);
            tvName = dashboardItem.findViewById(R.id.tv_name);
            tvGroup = dashboardItem.findViewById(R.id.tv_group);

        }
    }

    /**
     * Finds the tapped URL among the comma-separated feed images, compared case-insensitively; the
     * last match wins and no match gives 0. The pager dialog opens at that page and imageDialog
     * becomes false, so onCloseClick will dismiss it. With no feed images, ImageDetailActivity
     * opens the single URL instead.
     */
    @Override
    public void onImageClick(String url, FeedsModel feedsModel, TouchImageView touchImageView) {
        if (!feedsModel.getFeedImages().isEmpty()) {
            List<String> imageList = Arrays.asList(feedsModel.getFeedImages().split(","));
            final ArrayList<String> arr_img = new ArrayList<>(imageList);
            int position = 0;
            for (int i = 0; i < arr_img.size(); i++) {
                if (url.equalsIgnoreCase(arr_img.get(i))) {
                    position = i;
                }
            }
            feedImagePagerDetailDialog = new ImagePagerDetailDialog();
            feedImagePagerDetailDialog.setActionListeners(MyFeedsAdapter.this, feedsModel, feedsModel.getFeedImages(), position);
            // The pager dialog needs the AppCompatActivity's support fragment manager, so mContext
            // must be that kind of activity here too.
            feedImagePagerDetailDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), ImagePagerDetailDialog.class.getName());
            imageDialog = false;
        } else {
            Intent i = new Intent(mContext, ImageDetailActivity.class);
            i.putExtra("picURL", url);
            mContext.startActivity(i);
            imageDialog = true;
        }
    }

}
