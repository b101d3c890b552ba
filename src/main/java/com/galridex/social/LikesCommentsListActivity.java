/*
 * Shows one feed item's likers and comments in a dialog and lets the user add comments. The caller
 * calls setData (and optionally passes a CommentCounterIncreament listener) before the dialog is
 * shown. After the view is created, a 500 ms delay leads to setUpView, which runs initViews,
 * initListeners and initData; initData builds the two adapters, shows the stored counts and
 * requests the liked-by list and the comment list. Server responses fill list_feedLikes and
 * list_feedComment, refresh the count labels and write the counts into a local table chosen by
 * li_fromWhere. A posted comment is added to the list at once and then sent to the server. On
 * dismissal, li_fromWhere decides which caller screen is refreshed.
 */
package com.galridex.social;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.google.android.material.appbar.AppBarLayout;
import com.galridex.DialogToolbarFragment;
import com.galridex.activities.HabitsLikeCommentActivity;
import com.galridex.activities.LikeCommentActivity;
import com.galridex.activities.shorts.CommentCounterIncreament;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.buildingblocks.ServerDatabaseHandler;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.customview.EditMessage;
import com.galridex.dialog.ImageDetailDialog;
import com.galridex.fragments.GPSSummaryFragment;
import com.galridex.goalsHabits.adapters.HabitDiscussionFeedAdapter;
import com.galridex.home.adapter.HomeFeedAdapter;
import com.galridex.models.ProfileData;
import com.galridex.models.social.AddComment;
import com.galridex.models.social.GetComment;
import com.galridex.social.models.CommentModel;
import com.galridex.social.models.FeedsModel;
import com.galridex.social.models.LikeCommentResponse;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.userprofile.ProfileActivity;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

/**
 * Acts as its own listener for adapter row events, for the liked-by request (fetchLikedByList
 * passes `this`) and for toolbar navigation. Only the FEED_LIKED_BY response reaches the onSuccess
 * and onFailure at the bottom; the comment requests use their own anonymous callbacks.
 */
public class LikesCommentsListActivity extends DialogToolbarFragment implements CommentsLikesAdapter.Listener, NetworkManager.RequestCallback, DialogToolbarFragment.OnToolbarNavigation {

    /**
     * Rows of rvComments, filled by fetchComments responses and by updateCommentInList for
     * comments posted here; its size is passed to updateCommentCount as the shown count.
     */
    final ArrayList<CommentModel> list_feedComment = new ArrayList<>();
    /**
     * Rows of rvLikes. After a liked-by response, index 0 holds the current user's own entry (with
     * or without an image) and the server's likers follow, which is why onLikeClick overwrites
     * position 0.
     */
    final ArrayList<CommentModel> list_feedLikes = new ArrayList<>();
    /**
     * Feed item on display, set by setData; it stays null otherwise, and most methods then do
     * nothing.
     */
    private FeedsModel feedsModel = null;
    CoordinatorLayout coordinatorLayout;
    RecyclerView rvComments, rvLikes, smartList;
    AppCompatTextView tvNoComments, tvNoLikes, tvNoLikesAndComments;
    /**
     * Static, so it is shared by every instance: set true when the view is created or a profile is
     * opened, and false on dismiss.
     */
    public static boolean profileClick;
    Context mContext;
    private LinearLayoutManager mLayoutManagerComments;
    private CommentsLikesAdapter mAdapterComments, mAdapterLikes;
    private EditMessage editEmojicon;
    View like_lay;
    TextView tvFeedCommentCount, tvFeedLikeCount;
    private ImageView imvSmiley;
    private
    TextView btn_send;
    /**
     * Caller code from setData. It picks the refresh in onDismiss, the callingFrom tag in
     * addComment and the local table written in updateLikeOrCommentCountInDB; with 17, the likes
     * area and likes request also depend on the "is_shorts_like_enable" preference.
     */
    private int li_fromWhere = 0;
    /**
     * Caller's adapter or fragment; onDismiss casts it to the type that matches li_fromWhere.
     */
    private Object adapterObject;
    /**
     * Records that the last layout pass already saw an open keyboard, so the automatic scroll runs
     * once per opening and not on every layout pass.
     */
    private boolean isKeyboardForcedOpened = false;
    /**
     * Kept current by mScrollListener; while true, scrollCommentsListToBottom does nothing.
     */
    private boolean isLastCommentVisible;
    private long lastMillisScrollToBottom = 0L;
    private EmojiPopup emojiPopup;
    private LinearLayout rootLay;
    /**
     * From setData; when true, comments loaded from the server are followed by a scroll to the
     * newest one.
     */
    private boolean isOpenKeyBoard;
    private ImageView ivSend;
    /**
     * True once the current user has liked the item; while false, updateLikeCount may show the "be
     * the first" prompt.
     */
    private boolean isSelfLiked = false;
    /**
     * Gate for onLikeClick: likes can be changed only after the liked-by list has loaded, since
     * the update writes to index 0 of list_feedLikes.
     */
    private boolean isLikesResponseReceived = false;
    /**
     * Optional listener for the caller; it stays null with the no-argument constructor, so every
     * use checks for null except onDismiss case 17.
     */
    private CommentCounterIncreament cmtincListener;
    /**
     * Keeps the listener that is told about dialog open and close, likes, comments added and
     * comments deleted.
     */
    public LikesCommentsListActivity(CommentCounterIncreament cmtincListener) {
        this.cmtincListener = cmtincListener;
    }

    /**
     * Leaves cmtincListener null, so none of its callbacks are made except the unchecked one in
     * onDismiss case 17.
     */
    public LikesCommentsListActivity() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Resets profileClick and refreshes the screen that opened the dialog, so it shows the new
     * counts. Each cast assumes that the adapterObject or mContext passed to setData matches
     * li_fromWhere. Codes not listed, such as 11, refresh nothing. When adapterObject is null,
     * nothing is refreshed, even for the cases that only use mContext.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        profileClick  = false;
        if (adapterObject != null) {
            switch (li_fromWhere) {
                case 1:
                    ((HomeFeedAdapter) adapterObject).notifyDataSetChanged();
                    break;
                case 2:
                    // Cases 2, 3, 4 and 8 set the shared CommonEnviornment.playVideo flag before
                    // refreshing the caller's list.
                    CommonEnviornment.playVideo = true;
                    ((MyActivityFeedsAdapter) adapterObject).notifyDataSetChanged();
                    break;
                case 3:
                    CommonEnviornment.playVideo = true;
                    ((DetailsfFeedsAdapter) adapterObject).notifyDataSetChanged();
                    break;
                case 4:
                    if (adapterObject instanceof MyFeedsAdapter) {
                        CommonEnviornment.playVideo = true;
                        ((MyFeedsAdapter) adapterObject).notifyDataSetChanged();
                    }

                    break;
                case 5:
                    if (mContext instanceof HashTagFeedActivity) {
                        ((HashTagFeedActivity) mContext).adapter.notifyDataSetChanged();
                    }
                    break;
                case 7:
                    // onCreateView sets this static flag true; it is cleared before the caller
                    // re-inflates its data with the updated feed.
                    LikeCommentActivity.isFromFirstTime = false;
                    ((LikeCommentActivity) mContext).inflateData((LikeCommentActivity) mContext, feedsModel);
                    break;
                case 8:
                    if (adapterObject instanceof ExpoloreFeedsAdapter) {
                        CommonEnviornment.playVideo = true;
                        ((ExpoloreFeedsAdapter) adapterObject).notifyDataSetChanged();
                    }
                    break;

                case 15:
                    ((GPSSummaryFragment) adapterObject).setFeedData();
                    break;
                case 14:
                    ((HabitsLikeCommentActivity) mContext).inflateData(mContext, feedsModel);
                    break;
                case 13:
                    ((HabitDiscussionFeedAdapter) adapterObject).notifyDataSetChanged();
                    break;
                case 17:
                    // No null check here, so code 17 needs the constructor that takes a listener.
                    cmtincListener.onDismiss(true);
                    break;

            }
        }
    }

    /**
     * Returns null when the fragment is not attached to an activity. Window.setSoftInputMode
     * replaces the whole mode on each call, so of the three calls the last one is the value left
     * in effect. The custom window animation is set through the window attributes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        profileClick = true;
        if (cmtincListener!=null){
            cmtincListener.onOpenDialog(true);
        }

        View view=null;
        if (getActivity() != null && isAdded()) {
            LikeCommentActivity.isFromFirstTime = true;
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            view = inflater.inflate(R.layout.activity_comments_likes, container, false);
            // Window.requestFeature must come before content is added to the window, which holds
            // here since the dialog content is set only after onCreateView returns.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            getDialog().getWindow().getAttributes().windowAnimations = R.style.LikeCommentDialogAnimation;
        }
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // Setup waits 500 ms, so every view field bound in initViews stays null until the delayed
        // code runs. The guard skips setup if the fragment was detached or the activity began
        // finishing in the meantime. A second 500 ms post hides the keyboard after setup.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing() && isAdded() && view != null) {
                    // Replaces the context given to setData with the host activity before any view
                    // code uses it.
                    mContext = getActivity();
                    setUpView(view);
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommonMethods.hideKeyboard(mContext, getView());
                        }
                    }, 500);
                }
            }
        }, 500);


        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * initViews must run first, because initListeners and initData use the views it binds. The
     * quick-reply phrases are built unless the item is a food entry whose name or feed activity is
     * "skipped". For example, a friend's "activity" item gets three workout phrases, while a food
     * item named "skipped" gets an empty list.
     */
    private void setUpView(View view) {

        initViews(view);
        initListeners();
        initData();
        ArrayList<String> messageList = new ArrayList<>();
        if (feedsModel != null && (TextUtils.isEmpty(feedsModel.getActivityType()) || !feedsModel.getActivityType().equalsIgnoreCase("food") ||
                (!(!TextUtils.isEmpty(feedsModel.getName()) && feedsModel.getName().trim().equalsIgnoreCase("skipped")) &&
                        !(!TextUtils.isEmpty(feedsModel.getFeedActivity()) && feedsModel.getFeedActivity().trim().equalsIgnoreCase("skipped"))))) {

            // A null friend id, or one equal to the current user's id, falls through to the
            // thank-you phrases for the user's own item.
            if (feedsModel.getFriendId() != null && !feedsModel.getFriendId().equalsIgnoreCase(ProfileData.getUserId(mContext))) {
                // For a friend's item with an activity type other than these three, no phrase is
                // added.
                if ("food".equalsIgnoreCase(feedsModel.getActivityType())) {
                    messageList.add("Healthy " + getEmojiByUnicode(0x1F44D));
                    messageList.add("Looks Great " + getEmojiByUnicode(0x1F60A));
                    messageList.add("Delicious " + getEmojiByUnicode(0x1F60B));

                } else if ("activity".equalsIgnoreCase(feedsModel.getActivityType())) {
                    messageList.add("Be The Force " + getEmojiByUnicode(0x1F44A));
                    messageList.add("Way to go " + getEmojiByUnicode(0x1F64C));
                    messageList.add("Sweet sweat! " + getEmojiByUnicode(0x1F3C3));

                } else if ("accomplishment".equalsIgnoreCase(feedsModel.getActivityType())) {
                    messageList.add("Congratulations " + getEmojiByUnicode(0x1F44F));
                    messageList.add("Bravo " + getEmojiByUnicode(0x1F44C));
                    messageList.add("Keep it up! " + getEmojiByUnicode(0x270C));
                }

            } else {
                messageList.add("Thanks " + getEmojiByUnicode(0x1F60A));
                messageList.add("Appreciate it " + getEmojiByUnicode(0x1F64F));
                messageList.add("Awesome " + getEmojiByUnicode(0x1F44D));
            }
        }

        // The suggestion adapter is attached even when messageList is empty; it gets this fragment
        // as its callback.
        SmartReaplyAdapter adapter = new SmartReaplyAdapter(mContext, messageList,this);
        smartList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        smartList.setItemAnimator(new DefaultItemAnimator());
        smartList.setAdapter(adapter);
    }

    /**
     * Character.toChars returns two chars (a surrogate pair) for code points above 0xFFFF and one
     * char otherwise, so the String holds the whole character; 0x270C gives a one-char string and
     * 0x1F44D a two-char string.
     */
    public   String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    /**
     * Attaches the emoji popup to rootLay and the input field. The smiley icon switches between
     * two drawables as the popup shows or closes, and the popup closes when the soft keyboard
     * closes. emojiPopup is assigned only here, which runs from initData when the feed has an
     * activity id.
     */
    private void setUpEmojiPopup() {
        emojiPopup = EmojiPopup.Builder.fromRootView(rootLay).setOnEmojiBackspaceClickListener(new OnEmojiBackspaceClickListener() {
            @Override
            public void onEmojiBackspaceClicked(View v) {

            }
        }).setOnEmojiClickedListener(emoji -> {

        }).setOnEmojiPopupShownListener(() ->
                imvSmiley.setImageResource(R.drawable.text_icon_friend)

        ).setOnSoftKeyboardOpenListener(keyBoardHeight -> {

        }).setOnEmojiPopupDismissListener(() ->

                imvSmiley.setImageResource(R.drawable.emoji_friend)

        ).setOnSoftKeyboardCloseListener(() ->
                emojiPopup.dismiss()

        ).build(editEmojicon);
    }

    @Override
    public void onCreateToolbarMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu leaves the toolbar with no action items.
        menu.clear();
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        // Returning false reports that no menu item was handled.
        return false;
    }

    @Override
    public void onAttach(Context context) {
        // Takes the host activity as mContext, overwriting any activity stored by setData.
        mContext = getActivity();
        super.onAttach(context);

    }


    /**
     * Sets the input hint and empty text first, logs a page visit, and then, only when the feed
     * has an activity id, builds both adapters, shows the stored counts and starts the requests.
     * Without an activity id, no adapter, emoji popup or request is set up.
     */
    private void initData() {
        //show desired labels based on upvotes & replies or likes and comments
        if (feedsModel != null && mContext != null && !TextUtils.isEmpty(feedsModel.getSubType()) &&
                feedsModel.getSubType().equalsIgnoreCase("habitdiscussion")) {
            editEmojicon.setHint(getString(R.string.label_post_a_reply));
            tvNoComments.setText(getString(R.string.no_reply_yet_pull_down_to_close));
        } else {
            editEmojicon.setHint(getString(R.string.label_add_a_comment));
            tvNoComments.setText(getString(R.string.no_comments_yet_pull_down_to_close));
        }
        // Logged on every open with fixed habit-detail labels, whatever the feed type.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(),0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("HabitDetail_UpvotesReplies","","Habit"));
        if (feedsModel != null && !TextUtils.isEmpty(feedsModel.getActivityId())) {
            // Cleared before loading so that updateLikeCount does not choose the "be the first"
            // text before the liked-by list arrives.
            isLikesResponseReceived = false;
            tvFeedLikeCount.setText("");

            // The returned instance is not used; the call only gets or creates the singleton.
            ServerDatabaseHandler.getInstance(mContext);
            editEmojicon.setTypeface(ResourcesCompat.getFont(mContext, R.font.opensans_regular));

            // Both adapters share this fragment as listener and the same feedsModel; the "like"
            // and "comment" strings choose the row type.
            mAdapterLikes = new CommentsLikesAdapter(mContext, list_feedLikes, "like", this, feedsModel, 1);
            rvLikes.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            rvLikes.setAdapter(mAdapterLikes);

            mAdapterComments = new CommentsLikesAdapter(mContext, list_feedComment, "comment", this, feedsModel, 1);
            mLayoutManagerComments = new LinearLayoutManager(mContext);
            rvComments.setLayoutManager(mLayoutManagerComments);
            rvComments.setHasFixedSize(true);
            rvComments.setItemAnimator(new DefaultItemAnimator());
            rvComments.setAdapter(mAdapterComments);

            // The like count is passed with true, so updateLikeCount adds one blank entry per
            // stored like, and the horizontal list shows placeholders until onSuccess clears it
            // and refills it from the server.
            updateCommentCount(feedsModel.getFeedComment(), false);
            updateLikeCount(feedsModel.getFeedLike(), true);

            if (CommonMethods.isNetworkAvailable(mContext)) {
                // For shorts (17), likes are requested only when the preference is on; comments
                // are requested whenever the network is available.
                if (li_fromWhere==17){
                    if ((boolean) CommonMethods.getPreferences(getActivity(),"is_shorts_like_enable", 0)){
                        fetchLikedByList();
                    }
                }else {
                    fetchLikedByList();
                }

                fetchComments();
            }
            setUpEmojiPopup();

        }
    }

    /**
     * Parses the count; empty, null or non-numeric input becomes 0 and is written back to
     * feedsModel. For a positive count the label is pluralised, e.g. "1" gives "1 Like" and "3"
     * gives "3 Likes", or "Upvote(s)" for a habit discussion. It returns true on every path, which
     * onLikeClick relies on.
     */
    private boolean updateLikeCount(String likeCount, boolean isCallToWebService) {
        if (feedsModel != null) {
            int li_likeCount = 0;
            if (likeCount != null && likeCount.length() > 0) {
                try {
                    li_likeCount = Integer.parseInt(likeCount);
                } catch (Exception e) {
                }
            }
            feedsModel.setFeedLike(li_likeCount + "");
            if (li_likeCount > 0) {
                tvNoLikesAndComments.setVisibility(View.GONE);
                coordinatorLayout.setVisibility(View.VISIBLE);
                tvFeedLikeCount.setVisibility(View.VISIBLE);
                tvNoLikes.setVisibility(View.GONE);
                rvLikes.setVisibility(View.VISIBLE);
                // The count was just written back as a number, so the "0" fallback applies only if
                // feedsModel's setter or getter changes it.
                String likeCountStr = TextUtils.isEmpty(feedsModel.getFeedLike()) ? "0" : feedsModel.getFeedLike();

                //show upvotes text if it is discussion feed
                if (!TextUtils.isEmpty(feedsModel.getSubType()) && feedsModel.getSubType().equalsIgnoreCase("habitdiscussion")) {
                    likeCountStr = likeCountStr + ((!likeCountStr.equalsIgnoreCase("0") && !likeCountStr.equalsIgnoreCase("1")) ? " Upvotes" : " Upvote");
                    // A loaded list of size 1 holds only the unliked placeholder added in
                    // onSuccess, so the prompt replaces the number.
                    if (isLikesResponseReceived && list_feedLikes.size() == 1 && !isSelfLiked)
                        tvFeedLikeCount.setText(R.string.be_the_first_to_upvote_this);
                    else
                        tvFeedLikeCount.setText(likeCountStr);
                }
                //show likes text for other type of feeds
                else {
                    likeCountStr = likeCountStr + ((!likeCountStr.equalsIgnoreCase("0") && !likeCountStr.equalsIgnoreCase("1")) ? " Likes" : " Like");
                    if (isLikesResponseReceived && list_feedLikes.size() == 1 && !isSelfLiked)
                        tvFeedLikeCount.setText(R.string.be_the_first_to_like_this);
                    else
                        tvFeedLikeCount.setText(likeCountStr);
                }
                // Appends blank placeholder likers without clearing; a count of 3 adds three empty
                // entries to whatever the list already holds.
                if (isCallToWebService) {
                    for (int i = 0; i < li_likeCount; i++) {
                        CommentModel modelComment = new CommentModel();
                        modelComment.setComment("");
                        modelComment.setUserId("");
                        modelComment.setUserName("");
                        modelComment.setUserImage("");
                        list_feedLikes.add(modelComment);
                    }
                }
            } else {
                // With zero likes the likes area still shows; only the label changes, and only
                // while the user has not liked the item.
                tvNoLikesAndComments.setVisibility(View.GONE);
                coordinatorLayout.setVisibility(View.VISIBLE);
                tvFeedLikeCount.setVisibility(View.VISIBLE);
                tvNoLikes.setVisibility(View.GONE);
                rvLikes.setVisibility(View.VISIBLE);

                if (!isSelfLiked) {
                    //show upvotes text if it is discussion feed
                    if (!TextUtils.isEmpty(feedsModel.getSubType()) && feedsModel.getSubType().equalsIgnoreCase("habitdiscussion"))
                        tvFeedLikeCount.setText(R.string.be_the_first_to_upvote_this);
                    else
                        tvFeedLikeCount.setText(R.string.be_the_first_to_like_this);
                }
            }
            if (mAdapterComments != null)
                mAdapterLikes.notifyDataSetChanged();
        }
        return true;
    }

    /**
     * Parses and writes back the count as updateLikeCount does. A positive count shows the list
     * and a pluralised label, e.g. "2" on a habit discussion gives "2 Replies" and "1" elsewhere
     * gives "1 Comment". Zero hides the list and shows the empty text. isSmoothScroll then asks
     * for the scroll to the newest comment.
     */
    private void updateCommentCount(String commentCount, boolean isSmoothScroll) {
        if (feedsModel != null) {
            int li_commentCount = 0;
            if (commentCount != null && commentCount.length() > 0) {
                try {
                    li_commentCount = Integer.parseInt(commentCount);
                } catch (Exception e) {
                }
            }
            feedsModel.setFeedComment(li_commentCount + "");
            if (li_commentCount > 0) {
                tvNoLikesAndComments.setVisibility(View.GONE);
                coordinatorLayout.setVisibility(View.VISIBLE);
                tvFeedCommentCount.setVisibility(View.VISIBLE);
                tvNoComments.setVisibility(View.GONE);
                rvComments.setVisibility(View.VISIBLE);

                String numComments = TextUtils.isEmpty(feedsModel.getFeedComment()) ? "0" : feedsModel.getFeedComment();

                //show replies text if it is discussion feed
                if (!TextUtils.isEmpty(feedsModel.getSubType()) && feedsModel.getSubType().equalsIgnoreCase("habitdiscussion")) {
                    numComments = numComments + ((!numComments.equalsIgnoreCase("0") && !numComments.equalsIgnoreCase("1")) ? " Replies" : " Reply");
                }
                //show comments text if it is other feed type
                else
                    numComments = numComments + ((!numComments.equalsIgnoreCase("0") && !numComments.equalsIgnoreCase("1")) ? " Comments" : " Comment");

                tvFeedCommentCount.setText(numComments);
                if (mAdapterComments != null)
                    mAdapterComments.notifyDataSetChanged();

                //scrolling commentsList to bottom only when commentCount updated
                if (isSmoothScroll) {
                    scrollCommentsListToBottom();
                }
            } else {
                // INVISIBLE keeps the label's space in the layout, unlike GONE.
                tvFeedCommentCount.setVisibility(View.INVISIBLE);
                tvNoComments.setVisibility(View.VISIBLE);
                rvComments.setVisibility(View.GONE);
            }
        }
    }

    //scrolling comments list to bottom when keyboard is opened so as to show latest comments only
    private void scrollCommentsListToBottom() {
        // Acts only with more than two comments while the last one is off screen. After 500 ms it
        // animates the app bar behaviour's offset from 0 to -900 px over 400 ms, which collapses
        // the header, and then scrolls the list to index size, one past the last row. If the
        // layout has no behaviour, nothing moves.
        if (list_feedComment.size() > 2 && !isLastCommentVisible) {
            final Handler handler = new Handler();
            handler.postDelayed(() -> {
                CoordinatorLayout.LayoutParams mParams = (CoordinatorLayout.LayoutParams) coordinatorLayout.findViewById(R.id.app_bar_layout).getLayoutParams();
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) mParams.getBehavior();
                if (behavior != null) {
                    ValueAnimator valueAnimator = ValueAnimator.ofInt();
                    valueAnimator.setInterpolator(new DecelerateInterpolator());
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            behavior.setTopAndBottomOffset((int) animation.getAnimatedValue());
                            coordinatorLayout.findViewById(R.id.app_bar_layout).requestLayout();
                        }

                    });
                    // The animator was created with no values, so the range is set here, after the
                    // listener and before start.
                    valueAnimator.setIntValues(0, -900);
                    valueAnimator.setDuration(400);
                    valueAnimator.start();
                    rvComments.smoothScrollToPosition(list_feedComment.size());
                }
            }, 500);

        }
    }

    /**
     * Both send buttons and the smiley route to onClick. The text watcher makes ivSend clickable
     * only when the text is not empty; whitespace counts as text (two spaces give length 2), but
     * onClick trims it and updateComment then rejects it. The layout and scroll listeners added
     * here are removed in onDestroy.
     */
    private void initListeners() {
        ivSend.setOnClickListener(this);
        imvSmiley.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        editEmojicon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().length()==0){
                    ivSend.setClickable(false);
                    ivSend.setImageResource(R.drawable.send_disabled);
                }else{
                    ivSend.setClickable(true);
                    ivSend.setImageResource(R.drawable.send_enabled);
                }


            }
        });

        // Tapping the input closes the emoji popup so the keyboard can be used.
        editEmojicon.setOnClickListener(view -> emojiPopup.dismiss());
        editEmojicon.setOnFocusChangeListener(onFocusChangeListener);
        this.rootLay.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        this.rvComments.addOnScrollListener(mScrollListener);
    }

    /**
     * Title choice: a habit discussion gets "upvotes and discussions"; shorts (17) get "likes and
     * comments" when the preference is on and "comments" when it is off; every other caller gets
     * "likes and comments".
     */
    private void initViews(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);

        if(feedsModel != null && !TextUtils.isEmpty(feedsModel.getSubType()) && feedsModel.getSubType().equalsIgnoreCase("habitdiscussion"))
            setToolbar(NAVTYPE.CLOSE, getString(R.string.label_upvotes_and_discussions));
        else
            if (li_fromWhere==17){
                if ((boolean) CommonMethods.getPreferences(getActivity(),"is_shorts_like_enable", 0))
                    setToolbar(NAVTYPE.CLOSE,getString(R.string.label_likes_and_comments));
                 else
                     setToolbar(NAVTYPE.CLOSE,getString(R.string.label_comments));

            }else{
                setToolbar(NAVTYPE.CLOSE, getString(R.string.label_likes_and_comments));
            }
        setNavigationListener(this);

        rvComments = view.findViewById(R.id.rvComments);
        rvLikes = view.findViewById(R.id.rvLikes);
        tvNoComments = view.findViewById(R.id.tvNoComments);
        tvNoLikes = view.findViewById(R.id.tvNoLikes);
        editEmojicon = view.findViewById(R.id.editEmojicon);
        like_lay = view.findViewById(R.id.like_lay);
        imvSmiley = view.findViewById(R.id.imvSmiley);
        btn_send = view.findViewById(R.id.btn_send);
        tvFeedCommentCount = view.findViewById(R.id.tvFeedCommentCount);
        tvFeedLikeCount = view.findViewById(R.id.tvFeedLikeCount);
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        rootLay = view.findViewById(R.id.ll_layoutMain);
        tvNoLikesAndComments = view.findViewById(R.id.tvNoLikesAndComments);
        ivSend = view.findViewById(R.id.ivSend);
        smartList = view.findViewById(R.id.smartList);
        // like_lay is only ever made visible here, so with shorts and the preference off it keeps
        // its visibility from the layout.
        if (li_fromWhere==17){
            if ((boolean) CommonMethods.getPreferences(getActivity(),"is_shorts_like_enable", 0))
                like_lay.setVisibility(View.VISIBLE);
        }else{
            like_lay.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Must be called before the view is created, since initViews and initData read these fields.
     * The feed object's reference is stored, so counts and flags set on it later are seen by the
     * caller holding the same object.
     */
    public void setData(Activity activity, FeedsModel feedsModel, int li_fromWhere, Object adapterObject, boolean isOpenKeyBoard) {
        this.feedsModel = feedsModel;
        this.li_fromWhere = li_fromWhere;
        this.mContext = activity;
        this.adapterObject = adapterObject;
        this.isOpenKeyBoard = isOpenKeyBoard;
    }

    /**
     * Removes the listeners added in initListeners; the null checks cover the case where the
     * delayed setup never ran.
     */
    @Override
    public void onDestroy() {
        if (this.rvComments != null && this.mScrollListener != null)
            this.rvComments.removeOnScrollListener(this.mScrollListener);
        if (this.rootLay != null && this.rootLay.getViewTreeObserver() != null && this.onGlobalLayoutListener != null)
            this.rootLay.getViewTreeObserver().removeOnGlobalLayoutListener(this.onGlobalLayoutListener);
        super.onDestroy();
    }

    /**
     * The text is trimmed before sending, and isSmartReplay is passed as true, so the suggestion
     * row stays visible after a typed comment.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivSend || id == R.id.btn_send) {
            String feedComment = editEmojicon.getText().toString().trim();
            updateComment(feedComment,true);
            CommonMethods.hideKeyboard(mContext, getView());
        } else if (id == R.id.imvSmiley) {
            emojiPopup.toggle(); // Toggles visibility of the Popup.
        }
    }

    /**
     * The flag only shows or hides the suggestion row. Empty text gives a toast. With network, the
     * comment is added to the list first, then sent, then the input is cleared, and clearing it
     * disables ivSend through the text watcher.
     */
    public void updateComment(String feedComment, boolean isSmartReplay) {
        if (feedsModel != null) {
            if (isSmartReplay)
                smartList.setVisibility(View.VISIBLE);
            else
                smartList.setVisibility(View.GONE);

            //check if network available and comment not empty then only perform action
            if (!feedComment.isEmpty()) {
                if (CommonMethods.isNetworkAvailable(mContext)) {
                    //update comment on UI
                    updateCommentInList(feedComment);
                    //calling web service
                    addComment(feedComment);
                    //making UI free for next comment action
                    editEmojicon.setText("");
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(mContext, "Please enter comment", Toast.LENGTH_LONG).show();
            }
        }
    }

    //update comment on UI
    private void updateCommentInList(String feedComment) {
        CommentModel modelComment = new CommentModel();
        modelComment.setComment(feedComment);
        modelComment.setUserId(ProfileData.getUserId(mContext));
        modelComment.setUserName(ProfileData.getFirstName(mContext) + " " + ProfileData.getLastName(mContext));
        modelComment.setUserImage(ProfileData.getUserImage(mContext));
        modelComment.setTime("Just now");
        modelComment.setCreatedTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Calendar.getInstance().getTime()));
        list_feedComment.add(modelComment);
        int li_feedComment = 0;
        try {
            li_feedComment = Integer.parseInt(feedsModel.getFeedComment());
        } catch (Exception e) {
        }
        feedsModel.setFeedComment((li_feedComment + 1) + "");
        feedsModel.setCommentByMe("true");
        updateCommentCount(list_feedComment.size() + "", true);

        // With no likers loaded, calling updateLikeCount with "0" puts the "be the first" prompt
        // in the likes label.
        if (list_feedLikes.size() == 0) {
            updateLikeCount(list_feedLikes.size() + "", false);
        }
        //updating this comment in image detail page if comment done from there
        updateCommentsInImageDetailDialog(feedsModel);
    }

    /**
     * Hides the keyboard, tells the listener one comment was added, and sends the comment.
     * callingFrom is sent only for codes 3, 4, 5, 7, 8 and 11. The one-argument URLEncoder.encode
     * uses the platform's default charset.
     */
    private void addComment(String feedComment) {
        InputMethodManager imm = (InputMethodManager) editEmojicon.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getDialog() != null && getDialog().getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(this.getDialog().getCurrentFocus().getWindowToken(), 0);

        if (CommonMethods.isNetworkAvailable(mContext) && feedsModel != null) {
            if (cmtincListener!=null)
                cmtincListener.doComment(1);
            String callingFrom = "";

            switch (li_fromWhere) {
                case 3:
                    callingFrom = "FriendProfile";
                    break;
                case 4:
                    callingFrom = "MyFeeds";
                    break;
                case 5:
                    callingFrom = "HashTagFeeds";
                    break;
                case 8:
                    callingFrom = "Explore";
                    break;
                case 7:
                    callingFrom = "LikeCommentScreen";
                    break;
                case 11:
                    callingFrom = "HashTagGrid";
                    break;
                default:
                    break;
            }

            Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
            requestQueryMap.put("serverActivityId", feedsModel.getActivityId());
            requestQueryMap.put("activityType", feedsModel.getActivityType());
            requestQueryMap.put("commentText", URLEncoder.encode(feedComment));

            if (!TextUtils.isEmpty(callingFrom)) {
                requestQueryMap.put("callingFrom", callingFrom);
            }

            if (getActivity() != null) {
                NetworkManager.getInstance().request(getActivity().getApplicationContext(), requestQueryMap, REQUEST.ADD_COMMENT, new NetworkManager.RequestCallback() {

                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        if (getActivity() != null && isAdded()) {
                            AddComment addCommentResponse = (AddComment) response.body();
                            if (addCommentResponse != null) {
                                ContentValues cv = new ContentValues();
                                if (!TextUtils.isEmpty(addCommentResponse.getData().getComment())) {
                                    feedsModel.setFeedComment(addCommentResponse.getData().getComment().trim());
                                    feedsModel.setCommentByMe("true");
                                    int li_feedCommentCount = Integer.parseInt(feedsModel.getFeedComment()) + 1;
                                    feedsModel.setFeedComment(Integer.valueOf(li_feedCommentCount).toString());

                                    cv.put("commentsCount", feedsModel.getFeedComment());
                                    cv.put("commentByMe", feedsModel.getCommentByMe());


                                    // For the user category this profile check selects and for
                                    // generated-feed items, commentByMe is also set in the
                                    // generated feed table.
                                    if (ProfileData.isNhsUser(mContext) && feedsModel.getActivityType().equalsIgnoreCase("FEED_SUB_TYPE_GENERATED_FEED")) {
                                        ContentValues cv1 = new ContentValues();
                                        cv1.put("commentByMe", "1");
                                        DatabaseHandler.getInstance(mContext).insertGeneratedFeed(cv1, feedsModel);
                                    }

                                    if(!feedsModel.getActivityType().equalsIgnoreCase("arena_shorts")){
                                        switch (li_fromWhere) {
                                            case 3:
                                            case 4:
                                            case 8:
                                                SocialDatabaseHandler.getInstance(mContext).updateLikeOrCommentForFeed(cv, feedsModel.getActivityId());
                                                break;
                                            // For code 7, an item with no friend id goes to the
                                            // table named by the feed itself; a friend's item goes
                                            // to the social feed table.
                                            case 7:

                                                if (TextUtils.isEmpty(feedsModel.getFriendId()))
                                                    ServerDatabaseHandler.getInstance(mContext).updateLikeOrCommentInTableByColumnName(feedsModel.getTableName(), cv, feedsModel.getL_activityId(), feedsModel.getPrivacyUpdateColumn());
                                                else
                                                    SocialDatabaseHandler.getInstance(mContext).updateLikeOrCommentForFeed(cv, feedsModel.getActivityId());
                                                break;
                                            default:
                                                if (!feedsModel.getActivityType().equalsIgnoreCase("arena_shorts")){
                                                    ServerDatabaseHandler.getInstance(mContext).updateLikeOrCommentInTableByColumnName(feedsModel.getTableName(), cv, feedsModel.getL_activityId(), feedsModel.getPrivacyUpdateColumn());
                                                }
                                                break;
                                        }
                                    } else {
                                        //reload the comments from the server
                                        list_feedComment.clear();
                                        fetchComments();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {

                    }
                });
            }
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
        }
    }


    //updating same comment in image detail page
    private void updateCommentsInImageDetailDialog(FeedsModel feed) {
        // Finds an open ImageDetailDialog by its class-name tag and passes it the updated feed;
        // any exception is logged and ignored.
        try {
            ImageDetailDialog drawFragment = ((ImageDetailDialog)
                    getFragmentManager().findFragmentByTag(ImageDetailDialog.class.getName()));
            if (drawFragment != null)
                drawFragment.updateComments(feed);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    /**
     * Appends every returned comment to list_feedComment without clearing it, so a caller that
     * loads again must clear it first. When the list is not empty afterwards, its size is stored
     * as the count and shown; an empty response leaves the label from the stored count.
     */
    private void fetchComments() {
        if (CommonMethods.isNetworkAvailable(mContext)) {
            Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
            requestQueryMap.put("serverActivityId", feedsModel.getActivityId());
            requestQueryMap.put("activityType", feedsModel.getActivityType());
            if (getActivity() != null) {
                NetworkManager.getInstance().request(getActivity().getApplicationContext(), requestQueryMap, REQUEST.FETCH_COMMENTS, new NetworkManager.RequestCallback() {

                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        GetComment getCommentResponse = (GetComment) response.body();
                        if (getCommentResponse != null) {
                            if (getCommentResponse.getComment() != null) {
                                List<GetComment.Comment> arrayList = getCommentResponse.getComment();
                                for (int i = 0; i < arrayList.size(); i++) {
                                    GetComment.Comment getComment = arrayList.get(i);
                                    CommentModel modelComment = new CommentModel();
                                    modelComment.setComment(getComment.getCommentText());
                                    modelComment.setCommentId(getComment.getCommentId());
                                    modelComment.setUserId(getComment.getGalridexUserId());
                                    modelComment.setUserName(getComment.getUserName());
                                    modelComment.setTime(getComment.getTime());
                                    modelComment.setCreatedTime(getComment.getCreatedTime());
                                    if (!TextUtils.isEmpty(getComment.getUserImage()))
                                        modelComment.setUserImage(getComment.getUserImage().replace("s_", "l_").replace("m_", "l_"));
                                    list_feedComment.add(modelComment);
                                }
                            }
                        }
                        if (list_feedComment.size() > 0) {
                            updateLikeOrCommentCountInDB(false, list_feedComment.size());
                            // Scrolls to the newest comment only when setData asked for the
                            // keyboard to open.
                            if (isOpenKeyBoard) {
                                updateCommentCount(list_feedComment.size() + "", true);
                            } else {
                                updateCommentCount(list_feedComment.size() + "", false);
                            }
                        }


                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                    }
                });
            }
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets the like or comment count on feedsModel and writes it to a local table: codes 3, 4, 5
     * and 8 use the social feed table keyed by activity id; 7 depends on the friend id; all others
     * use the feed's own table unless the type is "arena_shorts". E.g. (true, 4) stores likesCount
     * "4".
     */
    private void updateLikeOrCommentCountInDB(boolean isLikeCount, int Count) {
        if (feedsModel != null) {
            ContentValues cv = new ContentValues();
            if (isLikeCount) {
                feedsModel.setFeedLike(Count + "");
                cv.put("likesCount", Count + "");
            } else {
                feedsModel.setFeedComment(Count + "");
                cv.put("commentsCount", Count + "");
            }

            switch (li_fromWhere) {
                case 3:
                case 4:
                case 5:
                case 8:
                    SocialDatabaseHandler.getInstance(mContext).updateLikeOrCommentForFeed(cv, feedsModel.getActivityId());
                    break;
                case 7:
                    if (TextUtils.isEmpty(feedsModel.getFriendId()))
                        ServerDatabaseHandler.getInstance(mContext).updateLikeOrCommentInTableByColumnName(feedsModel.getTableName(), cv, feedsModel.getL_activityId(), feedsModel.getPrivacyUpdateColumn());
                    else
                        SocialDatabaseHandler.getInstance(mContext).updateLikeOrCommentForFeed(cv, feedsModel.getActivityId());
                    break;
                default:
                    //in case of shorts video, not to update the local db for the feeds
                    if(!feedsModel.getActivityType().equalsIgnoreCase("arena_shorts"))
                    {
                        ServerDatabaseHandler.getInstance(mContext).updateLikeOrCommentInTableByColumnName(feedsModel.getTableName(), cv, feedsModel.getL_activityId(), feedsModel.getPrivacyUpdateColumn());
                    }
                    break;
            }
        }
    }

    /**
     * Does nothing until the liked-by list has loaded. CommonMethods.updateLike returns the feed
     * that replaces feedsModel. After 700 ms, the list size becomes the shown and stored like
     * count, and index 0 becomes the user's entry with an image; with [self, A, B] that gives "3
     * Likes".
     */
    @Override
    public void onLikeClick(int position, CommentModel commentModel) {
        if (isLikesResponseReceived) {
            //Update Like
            feedsModel = CommonMethods.updateLike(mContext, feedsModel, li_fromWhere);

            if (cmtincListener!=null)
                cmtincListener.onLike(true);
            isSelfLiked = true;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean isUpdated = updateLikeCount(list_feedLikes.size() + "", false);
                    if (isUpdated) {
                        updateLikeOrCommentCountInDB(true, list_feedLikes.size());
                        list_feedLikes.set(0, addSelfLikeModel(true));
                    }

                    // The like analytics event is sent for every feed except habit discussions.
                    if( feedsModel==null || TextUtils.isEmpty(feedsModel.getSubType()) || !feedsModel.getSubType().equalsIgnoreCase("habitdiscussion"))
                        CommonMethods.updateLikesClickGAStatus(12, feedsModel);
                }
            }, 700);

        }
    }


    /**
     * Chooses the profile screen: for the user category this profile check selects, the user's own
     * id opens ProfileActivity and any other id opens the friend profile; every other user gets
     * NewProfileActivity with the friend id, name and an empty source. The dialog is dismissed
     * before the activity is started.
     */
    @Override
    public void openProfile(CommentModel commentModel) {
        profileClick = true;
        CommonMethods.hideKeyboard(mContext, editEmojicon);
        Intent homeIntent = null;
        if (ProfileData.isAllianzUser(mContext)) {
            if (commentModel.getUserId().equalsIgnoreCase(ProfileData.getUserId(mContext))) {
                homeIntent = new Intent(mContext, ProfileActivity.class);
            } else {
                homeIntent = CommonMethods.setFriendProfileArguments(new Intent(mContext, FriendProfileActivity.class), commentModel.getUserId(), commentModel.getUserName(), commentModel.getUserImage(), "", "", "");
            }
        } else {
            homeIntent = new Intent(mContext, NewProfileActivity.class);
            homeIntent.putExtra("friendId", commentModel.getUserId());
            homeIntent.putExtra("fullName", commentModel.getUserName());
            homeIntent.putExtra("source", "");
        }

        dismiss();
        mContext.startActivity(homeIntent);
    }

    /**
     * Removes the row and refreshes the list; the label changes only when cmtincListener is set.
     * It shows feedsModel's count minus one, e.g. "3" gives "2 Comments" and "1" gives the empty
     * state, while feedsModel keeps its old value.
     */
    @Override
    public void deleteComment(int position) {
        list_feedComment.remove(position);
        mAdapterComments.notifyDataSetChanged();
        if (cmtincListener!=null) {
            cmtincListener.deleteComment(1);
            if (feedsModel.getFeedComment() != null && feedsModel.getFeedComment().length() > 0) {
                try {
                    int Count = Integer.parseInt(feedsModel.getFeedComment());
                    --Count;
                    if (Count <= 0) {
                        tvFeedCommentCount.setVisibility(View.INVISIBLE);
                        tvNoComments.setVisibility(View.VISIBLE);
                        rvComments.setVisibility(View.GONE);
                    } else {
                        String numComments;
                        if (Count <= 1) {
                            numComments = Count + " Comment";
                        } else {
                            numComments = Count + " Comments";
                        }
                        tvFeedCommentCount.setText(numComments);
                    }

                } catch (Exception e) {
                }
            }

        }
    }

    /**
     * Builds the current user's entry, named "You". With hasImage it uses the temporary profile
     * image path from preferences if that file exists and the stored profile image otherwise;
     * without it, the image is left unset.
     */
    private CommentModel addSelfLikeModel(boolean hasImage) {
        String userId = ProfileData.getUserId(mContext);
        CommentModel modelLike = new CommentModel();
        modelLike.setComment("");
        modelLike.setUserId(userId);
        modelLike.setUserName("You");
        String userImage = ProfileData.getUserImage(mContext);
        String tmpImagePath = (String) CommonMethods.getPreferences(mContext, "tmpProfileImg", 2);
        if (hasImage) {
            if (CommonMethods.isFilePresent(tmpImagePath)) {
                modelLike.setUserImage(tmpImagePath);
            } else {
                modelLike.setUserImage(userImage);
            }
        }
        return modelLike;
    }

    /**
     * Sent with the key "activityId", whereas the comment requests use "serverActivityId"; the
     * reply comes to this fragment's onSuccess or onFailure.
     */
    private void fetchLikedByList() {
        Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
        requestQueryMap.put("activityId", feedsModel.getActivityId());
        requestQueryMap.put("activityType", feedsModel.getActivityType());

        NetworkManager.getInstance().request(mContext.getApplicationContext(), requestQueryMap, REQUEST.FEED_LIKED_BY, this);
    }

    /**
     * Acts only on code "200" with data. It rebuilds the list with the user's own entry at index 0
     * and the server's likers after it. The count starts at 1 if likedByMe is "Y", so a liked item
     * with 2 likers gives 3, while an unliked one gives 2 with a list of 3. The count is stored
     * only when the server sent likers; exceptions are logged.
     */
    @Override
    public void onSuccess(REQUEST request, Response response) {
        if (getActivity() != null && isAdded()) {
            isSelfLiked = false;
            try {
                LikeCommentResponse likecommentResponse = (LikeCommentResponse) response.body();
                if ((likecommentResponse != null) && (!TextUtils.isEmpty(likecommentResponse.getCode()))
                        && (likecommentResponse.getCode().equals("200"))) {

                    if (likecommentResponse.getData() != null) {
                        isLikesResponseReceived = true;
                        int li_likeCount = 0;
                        if (feedsModel != null && feedsModel.getLikedByMe() != null && feedsModel.getLikedByMe().equalsIgnoreCase("Y")) {
                            isSelfLiked = true;
                            list_feedLikes.clear();
                            list_feedLikes.add(addSelfLikeModel(true));
                            li_likeCount = 1;
                        } else {
                            list_feedLikes.clear();
                            list_feedLikes.add(addSelfLikeModel(false));
                        }

                        ArrayList<CommentModel> like_list = likecommentResponse.getData().getLikes();
                        if (like_list != null && like_list.size() > 0) {
                            li_likeCount = li_likeCount + like_list.size();
                            list_feedLikes.addAll(like_list);
                            updateLikeOrCommentCountInDB(true, li_likeCount);
                        }

                        updateLikeCount(li_likeCount + "", false);
                        mAdapterLikes.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    }

    @Override
    public void onFailure(REQUEST request, Response response) {
        // Any failure of the liked-by request shows the no-internet toast, whatever the cause.
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            mContext = getActivity();
            Toast.makeText(mContext, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Gaining focus forces the soft keyboard open. On any focus change, including losing focus, a
     * non-empty list scrolls after 500 ms: more than two comments use the collapsing scroll,
     * otherwise a plain smooth scroll.
     */
    private final View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (getActivity() != null && isAdded()) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
            if (list_feedComment != null && list_feedComment.size() > 0) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (list_feedComment.size() > 2) {
                            scrollCommentsListToBottom();
                        } else {
                            rvComments.smoothScrollToPosition(list_feedComment.size());
                        }
                    }
                }, 500);
            }
        }
    };

    private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The gap between the window's root height and rootLay's height stands for the
            // keyboard; e.g. 2000 − 1200 = 800 > 100 counts as open. It counts as open only with
            // more than two comments; otherwise the flag is reset.
            int heightDiff = rootLay.getRootView().getHeight() - rootLay.getHeight();
            //a height difference above 100 px is taken as an open keyboard
            if (heightDiff > 100 && list_feedComment.size() > 2) {
                CommonMethods.printLog("e", "MyActivity", "keyboard opened");
                if (!isKeyboardForcedOpened) {
                    if (!isLastCommentVisible) {
                        scrollCommentsListToBottom();
                    }
                }
                isKeyboardForcedOpened = true;
            } else {
                isKeyboardForcedOpened = false;
                CommonMethods.printLog("e", "MyActivity", "keyboard closed");
            }
        }
    };

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The last row counts as visible when first visible index plus visible rows reaches
            // the item count; e.g. 5 + 4 ≥ 9.
            int visibleItemCount = mLayoutManagerComments.getChildCount();
            int totalItemCount = mLayoutManagerComments.getItemCount();
            int pastVisiblesItems = mLayoutManagerComments.findFirstVisibleItemPosition();
            if ((pastVisiblesItems + visibleItemCount) >= (totalItemCount)) {
                isLastCommentVisible = true;
            } else {
                isLastCommentVisible = false;
            }
        }
    };

    @Override
    public void onUpNavigation() {
        CommonMethods.hideKeyboard(mContext, getView());
        dismiss();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }
}
