/*
 * Shows the comments on one club post in a dialog and lets the user post a new comment. The caller
 * hands in the post, club id and name through setData. About half a second after the view is
 * created, setUpView finds the views, wires the listeners and builds the adapter over
 * list_feedComment, then requests the comment list from the server. Sending goes from onClick
 * through updateComment to addComment, whose response is appended to that same list. A focus
 * listener, a global-layout listener and a scroll listener share the flags isLastCommentVisible
 * and isKeyboardForcedOpened, so that the list scrolls to the end when the keyboard opens.
 */
package com.galridex.social;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.android.material.appbar.AppBarLayout;
import com.galridex.DialogToolbarFragment;
import com.galridex.activities.ClubFeedsAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.buildingblocks.ServerDatabaseHandler;
import com.galridex.constants.CommonMethods;
import com.galridex.customview.EditMessage;
import com.galridex.models.ProfileData;
import com.galridex.models.social.ClanPostData;
import com.galridex.models.social.GetComment;
import com.galridex.social.models.CommentModel;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.userprofile.ProfileActivity;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * The fragment is its own adapter listener, fallback network callback and toolbar navigation
 * handler, and it also receives the clicks of the send and emoji views. Its fields are public and
 * set by several lifecycle paths, so check every writer before changing one.
 */
public class ClubLikesCommentsListActivity extends DialogToolbarFragment implements ClubCommentsLikesAdapter.Listener,
        NetworkManager.RequestCallback, DialogToolbarFragment.OnToolbarNavigation {

    /**
     * Written by setData, onAttach, the delayed setup runnable and onFailure, and used for toasts,
     * intents, network checks and the analytics event.
     */
    public Context mContext;

    public RecyclerView rvComments;
    public TextView tvFeedLikeCount, tvFeedCommentCount, btn_send;

    /** Emoji Variable*/
    public EmojiPopup emojiPopup;
    /** this editEmojicon is actually used for sending messages **/
    public EditMessage editEmojicon;
    public ImageView imvSmiley, ivSend;

    public ProgressBar progressBar;

    public ClubCommentsLikesAdapter mAdapterComments;
    /**
     * The adapter gets this list by reference in initData, so appends made in the fetch and add
     * callbacks appear only after notifyDataSetChanged; the keyboard-scroll logic reads its size.
     */
    public final ArrayList<CommentModel> list_feedComment = new ArrayList<>();
    public final ArrayList list_feedLikes = new ArrayList<>();
    public AppCompatTextView tvNoLikesAndComments, tvNoComments, tvNoLikes;
    public RecyclerView smartList;
    public CoordinatorLayout coordinatorLayout;

    public LinearLayout rootLay;
    public ClanPostData feedsModel = null;
    /**
     * The only value checked is 16, in onDismiss, which then casts adapterObject to
     * ClubFeedsAdapter.
     */
    public int li_fromWhere = 0;
    public LinearLayoutManager mLayoutManagerComments;

    public boolean isOpenKeyBoard;
    /**
     * For li_fromWhere 16 this must be a ClubFeedsAdapter, or the cast in onDismiss throws.
     */
    public Object adapterObject;
    public String clubId = "";
    public String clubName = "";

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Rebinds the caller's feed list when the dialog closes, so its rows are drawn again from
        // their current data.
        if (null != adapterObject && li_fromWhere == 16) {
            ((ClubFeedsAdapter) adapterObject).notifyDataSetChanged();
        }
    }

    public final boolean isSelfLiked = false;
    public boolean isLikesResponseReceived = false;
    public final long lastMillisScrollToBottom = 0L;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // When the fragment is detached this returns null, so no view is created and onViewCreated
        // does not run.
        if (getActivity() != null && isAdded()) {
            // Resize mode lets the layout shrink above the keyboard, and the global-layout
            // listener detects the keyboard from exactly that shrink.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            view = inflater.inflate(R.layout.activity_club_comments_likes, container, false);
            // Window features must be requested before the dialog window gets its content, and
            // DialogFragment sets that content after onCreateView returns.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().getAttributes().windowAnimations = R.style.LikeCommentDialogAnimation;
        }
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        // Setup runs 500 ms later and checks again that the fragment is still attached, because
        // the dialog may have been dismissed by then; until it runs, the view fields are null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != getActivity() && !getActivity().isFinishing() && isAdded()) {
                    if(view != null){
                        mContext = getActivity();
                        setUpView(view);
                    }
                }
            }
        }, 500);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreateToolbarMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu leaves the toolbar with only its close navigation.
        menu.clear();
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        mContext = getActivity();
        super.onAttach(context);
    }

    /**
     * initViews must come first because initListeners and initData both use the views it looks up.
     */
    public final void setUpView(View view) {
        initViews(view);
        initListeners();
        initData();
    }

    public final void setUpEmojiPopup() {
        // The popup is anchored on rootLay and types into editEmojicon. The smiley icon switches
        // between text and emoji images as the popup opens and closes, and the popup is dismissed
        // when the soft keyboard closes.
        emojiPopup = EmojiPopup.Builder.fromRootView(rootLay)
                .setOnEmojiBackspaceClickListener(new OnEmojiBackspaceClickListener() {
                    @Override
                    public void onEmojiBackspaceClicked(View v) {
                    }
                })
                .setOnEmojiClickedListener(emoji -> {
                })
                .setOnEmojiPopupShownListener(() -> imvSmiley.setImageResource(R.drawable.text_icon_friend))
                .setOnSoftKeyboardOpenListener(keyBoardHeight -> {
                })
                .setOnEmojiPopupDismissListener(() -> imvSmiley.setImageResource(R.drawable.emoji_friend))
                .setOnSoftKeyboardCloseListener(() -> emojiPopup.dismiss())
                .build(editEmojicon);
    }

    public final void initData() {
        editEmojicon.setHint(getString(R.string.label_add_a_comment));
        tvNoComments.setText(getString(R.string.no_comments_yet_pull_down_to_close));
        // Everything below needs a post from setData; without one, only the hint and the
        // empty-state text are set.
        if (feedsModel != null) {
            isLikesResponseReceived = false;
            tvFeedLikeCount.setText("");

            ServerDatabaseHandler.getInstance(mContext);
            editEmojicon.setTypeface(ResourcesCompat.getFont(mContext,R.font.opensans_regular));

            // The adapter is built in comment mode around list_feedComment itself, not a copy.
            mAdapterComments = new ClubCommentsLikesAdapter(mContext, list_feedComment, "comment", this, feedsModel, 1,clubId);
            mLayoutManagerComments = new LinearLayoutManager(mContext);
            rvComments.setLayoutManager(mLayoutManagerComments);
            rvComments.setHasFixedSize(true);
            rvComments.setItemAnimator(new DefaultItemAnimator());
            rvComments.setAdapter(mAdapterComments);

            updateCommentCount("-1",false);
            updateLikeCount("-1",true);

            // With no network at start, nothing is requested and the list stays empty until a
            // comment is sent.
            if (CommonMethods.isNetworkAvailable(mContext)) {
                fetchLikedByList();
                fetchClubComments();
            }

            setUpEmojiPopup();

            // -- To Open Keyboard automatically
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isOpenKeyBoard) {
                        if (getActivity() != null && isAdded()){
                            editEmojicon.requestFocus();
                        }
                    }
                }
            }, 400);
        }
    }

    /**
     * True while the global-layout listener sees the keyboard open, so the list scrolls only on
     * the first layout after the keyboard appears.
     */
    public boolean isKeyboardForcedOpened = false;
    /**
     * On gaining focus, forces the soft keyboard open. On any focus change with at least one
     * comment, it waits 500 ms and then scrolls: with more than two comments it takes the animated
     * path, otherwise it scrolls the list directly.
     */
    public final View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (getActivity() != null && isAdded()){
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }

            if (list_feedComment != null && list_feedComment.size() > 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (list_feedComment.size() > 2){
                            scrollCommentsListToBottom();
                        }else {
                            rvComments.smoothScrollToPosition(list_feedComment.size());
                        }
                    }
                }, 500);
            }
        }
    };

    /**
     * Runs only with more than two comments and the last one not yet visible. After 500 ms it
     * animates the app bar behavior's offset from 0 to -900 over 400 ms with deceleration,
     * requesting layout on each frame so the header moves, then scrolls the list to its end; with
     * no behavior it does nothing.
     */
    public final void scrollCommentsListToBottom() {
        if (list_feedComment.size() > 2 && !isLastCommentVisible) {
            new Handler().postDelayed(() -> {
               CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) coordinatorLayout
                        .findViewById(R.id.app_bar_layout).getLayoutParams();
                final AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();

                if (behavior != null) {
                    ValueAnimator valueAnimator = ValueAnimator.ofInt();
                    valueAnimator.setInterpolator(new DecelerateInterpolator());
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            behavior.setTopAndBottomOffset((Integer) animation.getAnimatedValue());
                            coordinatorLayout.findViewById(R.id.app_bar_layout).requestLayout();
                        }
                    });
                    valueAnimator.setIntValues(0, -900);
                    valueAnimator.setDuration(400);
                    valueAnimator.start();
                    rvComments.smoothScrollToPosition(list_feedComment.size());
                }
            }, 500);
        }
    }

    public final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // A root view taller than rootLay by more than 100 px counts as the keyboard being
            // open; for example a root of 2000 and rootLay of 1200 gives 800, which counts as
            // open.
            int heightDiff = rootLay.getRootView().getHeight() - rootLay.getHeight();
            // With two or fewer comments this goes to the else branch even when the keyboard is
            // open, so the flag stays false.
            if (heightDiff > 100 && list_feedComment.size() > 2) {
                CommonMethods.printLog("e", "MyActivity", "keyboard opened");
                // The scroll fires once per keyboard opening, because the flag is set right after
                // and is cleared only when the height difference drops.
                if (!isKeyboardForcedOpened && !isLastCommentVisible) {
                    scrollCommentsListToBottom();
                }
                isKeyboardForcedOpened = true;
            } else {
                isKeyboardForcedOpened = false;
                CommonMethods.printLog("e", "MyActivity", "keyboard closed");
            }
        }
    };

    public boolean isLastCommentVisible;
    public final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The last row counts as visible when the first visible position plus the attached
            // child count reaches the item count; for example 5 + 4 >= 9 for nine comments.
            int visibleItemCount = mLayoutManagerComments.getChildCount();
            int totalItemCount = mLayoutManagerComments.getItemCount();
            int pastItemsCount = mLayoutManagerComments.findFirstVisibleItemPosition();

            isLastCommentVisible = (pastItemsCount + visibleItemCount) >= totalItemCount;
        }
    };


    public final void initViews(View rootView) {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        // The close navigation type plus setNavigationListener(this) routes the toolbar's close
        // action to onUpNavigation.
        setToolbar(DialogToolbarFragment.NAVTYPE.CLOSE, getString(R.string.label_comments));
        setNavigationListener(this);

        rvComments = rootView.findViewById(R.id.rvComments);
        tvNoComments = rootView.findViewById(R.id.tvNoComments);
        tvNoLikes = rootView.findViewById(R.id.tvNoLikes);
        editEmojicon = rootView.findViewById(R.id.editEmojicon);
        imvSmiley = rootView.findViewById(R.id.imvSmiley);
        btn_send = rootView.findViewById(R.id.btn_send);
        tvFeedCommentCount = rootView.findViewById(R.id.tvFeedCommentCount);
        tvFeedLikeCount = rootView.findViewById(R.id.tvFeedLikeCount);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        rootLay = rootView.findViewById(R.id.ll_layoutMain);
        tvNoLikesAndComments = rootView.findViewById(R.id.tvNoLikesAndComments);
        ivSend = rootView.findViewById(R.id.ivSend);
        smartList = rootView.findViewById(R.id.smartList);
        progressBar = rootView.findViewById(R.id.progressBar);
    }


    public final void initListeners() {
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
                // The send icon is disabled only for an empty field; text of only spaces still
                // enables it, and updateComment then rejects it after trimming. btn_send is never
                // disabled here.
                if (s.toString().length() == 0) {
                    ivSend.setClickable(false);
                    ivSend.setImageResource(R.drawable.send_disabled);
                } else {
                    ivSend.setClickable(true);
                    ivSend.setImageResource(R.drawable.send_enabled);
                }
            }
        });

        // Tapping the field closes the emoji popup so typing returns to the soft keyboard.
        editEmojicon.setOnClickListener(v -> {
            if (emojiPopup != null) emojiPopup.dismiss();
        });

        editEmojicon.setOnFocusChangeListener(onFocusChangeListener);

        // Both this listener and the scroll listener are removed in onDestroy.
        rootLay.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

        rvComments.addOnScrollListener(mScrollListener);
    }

    /**
     * Must be called before the delayed setup runs, since initData reads feedsModel, clubId and
     * isOpenKeyBoard; the passed context is later replaced by getActivity().
     */
    public void setData(Activity context, ClanPostData feedsModel, int li_fromWhere, Object adapterObject, boolean isOpenKeyBoard,String clubId,String clubName) {
        this.feedsModel = feedsModel;
        this.li_fromWhere = li_fromWhere;
        this.mContext = context;
        this.adapterObject = adapterObject;
        this.isOpenKeyBoard = isOpenKeyBoard;
        this.clubId = clubId;
        this.clubName = clubName;
    }

    @Override
    public void onDestroy() {
        // Null checks are needed because the view fields stay null if the dialog is destroyed
        // before the delayed setup runs.
        if (rvComments != null && null != mScrollListener){
            rvComments.removeOnScrollListener(mScrollListener);
        }
        if (rootLay != null && rootLay.getViewTreeObserver() != null && onGlobalLayoutListener != null) {
            rootLay.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
        super.onDestroy();
    }

    /**
     * Each request in this class passes its own anonymous callback, so this fragment-level success
     * hook has no work.
     */
    @Override
    public void onSuccess(REQUEST tag, Response response) {
        //noop
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onClick(View v) {
        switch ((v.getId())){
            case R.id.ivSend:
            case R.id.btn_send:
                // Both send views post the trimmed text; the keyboard is hidden whether or not the
                // post goes ahead.
                updateComment(editEmojicon.getText().toString().trim(), true);
                CommonMethods.hideKeyboard(mContext, getView());
                break;
            case R.id.imvSmiley:
                // Toggling switches between the emoji popup and the keyboard.
                if (emojiPopup != null) emojiPopup.toggle();
                break;
        }
    }

    public void updateComment(final String commentString, boolean isComment) {
        if (feedsModel != null) {
            // smartList is shown for comments and hidden otherwise.
            if (isComment) smartList.setVisibility(View.VISIBLE);
            else smartList.setVisibility(View.GONE);

            // A field of "   " trims to "" and gets the enter-comment toast instead of a request.
            if (!commentString.isEmpty()) {
                if (CommonMethods.isNetworkAvailable(mContext)) {
                    updateCommentInList(commentString);
                    addComment( commentString);
                    // The field is cleared as soon as the request is sent, before any response, so
                    // a failed post loses the typed text.
                    editEmojicon.setText(""); // After commenting remove the comment written in editEmojiCon
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(mContext, "Please enter comment", Toast.LENGTH_LONG).show();
            }
        }
    }

    public final void updateCommentInList(String comment) {

    }

    public final void updateCommentCount(String change, boolean fromAddCommentCount) {

    }

    public final void addComment(String commentStr) {
        // Hides the keyboard using the dialog's focused view, because the fragment lives in the
        // dialog window, not the activity's.
        InputMethodManager inputManager = (InputMethodManager) editEmojicon.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null && getDialog() != null && getDialog().getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
        }
        // Records a comment analytics event tagged with the club name before the request is sent.
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "Arena",
                ClevertapFirebaseAnalyticsUtils.getClubEventHashmap("Club_Detail", 0,
                        0, clubName, "Club", 0,
                        "", "Comment",
                        "Direct", "", ""));

        if(progressBar != null) progressBar.setVisibility(View.VISIBLE);

        // Without network or a post, the spinner shown above stays visible and only the toast
        // appears.
        if (CommonMethods.isNetworkAvailable(mContext) && feedsModel != null) {
            Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
            requestQueryMap.put("galridexClubId", clubId);
            requestQueryMap.put("action", "add");
            requestQueryMap.put("postId", feedsModel.getPostInfo().getPostId());
            // The single-argument URLEncoder.encode uses the platform default charset and turns
            // spaces into plus signs, so "nice post" is sent as "nice+post".
            requestQueryMap.put("comment", URLEncoder.encode(commentStr));

            if (getActivity() != null){
                NetworkManager.getInstance().request(getActivity().getApplicationContext(), requestQueryMap, REQUEST.FETCH_CLUB_COMMENTS, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST tag, Response response) {
                        progressBar.setVisibility(View.GONE);
                        GetComment getComment = (GetComment) response.body();

                        // Only a response carrying a single comment object is added; anything else
                        // just hides the spinner.
                        if (getComment != null && getComment.getData().getComment() != null){
                            GetComment.Comment comment = getComment.getData().getComment();
                            CommentModel  commentModel = new CommentModel();
                            commentModel.setComment(comment.getComment());
                            commentModel.setUserId(comment.getUserId());
                            commentModel.setUserName(comment.getFirstName()+" "+comment.getLastName());
                            commentModel.setTime(comment.getUpdatedTime());
                            commentModel.setCreatedTime(comment.getUpdatedTime());
                            if(!TextUtils.isEmpty(comment.getUserImageUrl())){
                                // String.replace rewrites every occurrence, so ".../m_abc.jpg"
                                // becomes ".../l_abc.jpg" and ".../s_abc.jpg" becomes
                                // ".../l_abc.jpg".
                                commentModel.setUserImage(comment.getUserImageUrl().replace("s_","l_").replace("m_","l_"));
                            }

                            // The server's copy of the comment is appended at the end, so it shows
                            // last in the list.
                            list_feedComment.add(commentModel);
                            // -- reload the list

                            mContext.sendBroadcast(new Intent("RELOAD_CLUB"));
                            if(mAdapterComments != null) mAdapterComments.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(REQUEST tag, Response response) {
                        progressBar.setVisibility(View.GONE);
                        Log.d("addComment","addComment failed because: $response");
                    }
                });
            }
        } else{
            Toast.makeText(mContext,getResources().getString(R.string.no_Internet_connection),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * To fetch club comments with club id
     */
    public final void fetchClubComments() {
        // Uses the same request type as addComment but with action "list"; it is called only from
        // initData after feedsModel has been checked.
        if(progressBar != null) progressBar.setVisibility(View.VISIBLE);

        if (CommonMethods.isNetworkAvailable(mContext)) {

            Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
            requestQueryMap.put("galridexClubId", clubId);
            requestQueryMap.put("action", "list");
            requestQueryMap.put("postId",feedsModel.getPostInfo().getPostId());

            if (getActivity() != null){
                NetworkManager.getInstance().request(getActivity().getApplicationContext(), requestQueryMap, REQUEST.FETCH_CLUB_COMMENTS, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST tag, Response response) {
                        progressBar.setVisibility(View.GONE);
                        GetComment getComment = (GetComment) response.body();
                        // A null body or a missing comment list leaves the list untouched, with
                        // only the spinner hidden.
                        if (getComment != null && getComment.getData().getComments() != null){
                            List<GetComment.Comment> commentArrayList = getComment.getData().getComments();
                            // Comments are appended in server order after whatever the list
                            // already holds; nothing is cleared first.
                            for (int i=0;i<commentArrayList.size();i++){
                                GetComment.Comment comment = commentArrayList.get(i);
                                CommentModel  commentModel = new CommentModel();
                                commentModel.setComment(comment.getComment());
                                commentModel.setUserId(comment.getUserId());
                                commentModel.setUserName(comment.getFirstName()+" "+comment.getLastName());
                                commentModel.setTime(comment.getUpdatedTime());
                                commentModel.setCreatedTime(comment.getUpdatedTime());
                                if(!TextUtils.isEmpty(comment.getUserImageUrl())){
                                    // Uses the same image URL rewrite as addComment, so both paths
                                    // store image links in the same form.
                                    commentModel.setUserImage(comment.getUserImageUrl().replace("s_","l_").replace("m_","l_"));
                                }

                                list_feedComment.add(commentModel);
                            }
                            if(mAdapterComments != null) mAdapterComments.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(REQUEST tag, Response response) {
                        progressBar.setVisibility(View.GONE);
                        Log.d("fetchClubComments","fetchClubComments failed because: $response");
                    }
                });
            }
        } else{
            Toast.makeText(mContext,getResources().getString(R.string.no_Internet_connection),Toast.LENGTH_LONG).show();
        }
    }

    public final void fetchLikedByList() {

    }

    public final boolean updateLikeCount(String likeCount, boolean fromLoad) {
        return true;
    }


    @Override
    public void openProfile(CommentModel info) {
        CommonMethods.hideKeyboard(mContext, editEmojicon);
        Intent intent;
        // When the first ProfileData check passes, the user's own comment opens ProfileActivity
        // and anyone else's opens FriendProfileActivity with id, name and image; otherwise
        // NewProfileActivity opens with friendId and fullName.
        if (ProfileData.isAllianzUser(mContext)) {
            if (info.getUserId().equalsIgnoreCase(ProfileData.getUserId(mContext))) {
                intent = new Intent(mContext, ProfileActivity.class);
            } else {
                intent = new Intent(mContext, FriendProfileActivity.class);
                intent = CommonMethods.setFriendProfileArguments(intent, info.getUserId(), info.getUserName(), info.getUserImage(), "", "", "");
            }
        }else {
            intent = new Intent(mContext, NewProfileActivity.class);
            intent.putExtra("friendId", info.getUserId());
            intent.putExtra("fullName", info.getUserName());
            intent.putExtra("source", "");
        }
        mContext.startActivity(intent);
    }


    @Override
    public void onLikeClick(int type, CommentModel model) {
    }

    @Override
    public void onFailure(REQUEST tag, Response response) {
        // The fragment-level failure hook shows the no-internet toast only while the fragment is
        // still attached to a live activity.
        if (null != getActivity() && !getActivity().isFinishing() && isAdded()) {
            mContext = getActivity();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onUpNavigation() {
        // The keyboard is hidden before dismissing, so it does not stay open over the screen
        // below.
        CommonMethods.hideKeyboard(mContext, this.getView());
        dismiss();
    }
}
