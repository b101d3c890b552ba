/*
 * A dialog fragment shows a blog post's likes in a horizontal list and its comments in a vertical
 * list, and lets the user post a new comment with an emoji keyboard. The host calls setData with
 * the activity, the blog and a keyboard flag before the dialog's view is created. onViewCreated
 * then runs initViews, initListeners and initData in that order, and initData dismisses at once
 * when no blog was given. initData seeds the count labels from the blog's stored counts and
 * requests likes and comments from the server, whose callbacks fill list_feedLikes and
 * list_feedComment, the lists the two adapters were built with. A posted comment is added to the
 * local list before its request is sent, and both a successful post and dismissal broadcast
 * ACTION_BLOG_UPDATED carrying the blog object.
 */
package com.galridex.blog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.blog.models.Blog;
import com.galridex.blog.models.BlogCommentResponse;
import com.galridex.blog.models.BlogFetchCommentsResponse;
import com.galridex.blog.models.BlogFetchLikesResponse;
import com.galridex.buildingblocks.ServerDatabaseHandler;
import com.galridex.constants.CommonMethods;
import com.galridex.customview.EditMessage;
import com.galridex.dialog.ImageDetailDialog;
import com.galridex.models.ProfileData;
import com.galridex.social.CommentsLikesAdapter;
import com.galridex.social.FriendProfileActivity;
import com.galridex.social.models.CommentModel;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.userprofile.ProfileActivity;
import com.galridex.widgets.FixedScrollView;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;
import com.vanniktech.emoji.listeners.OnEmojiClickedListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardOpenListener;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

/**
 * Implements CommentsLikesAdapter.Listener so that row taps in either list call back here; of the
 * three callbacks, only openProfile does anything.
 */
public class BlogLikesCommentsListActivity extends DialogFragment implements View.OnClickListener,
        CommentsLikesAdapter.Listener {


    public final String TAG = getClass().getSimpleName();

    /**
     * Backing lists passed to the adapters in initData and changed in place afterwards, with
     * notifyDataSetChanged following the changes; they are final, so code must clear and refill
     * them rather than replace them.
     */
    public final ArrayList<CommentModel> list_feedComment = new ArrayList<>();
    public final ArrayList<CommentModel> list_feedLikes = new ArrayList<>();

    public RecyclerView rvComments;
    public RecyclerView rvLikes;
    public CommentsLikesAdapter mAdapterLikes;
    public CommentsLikesAdapter mAdapterComments;
    public AppCompatTextView tvNoComments;
    public AppCompatTextView tvNoLikes, tvNoLikesAndComments;
    public TextView tvFeedLikeCount, tvFeedCommentCount;

    /**
     * Kept for the ProfileData lookups in updateCommentInList; unlike mContext, it is never
     * reassigned after setData.
     */
    public Activity activity;
    public Blog blogModel = null;
    /**
     * First set by setData, then replaced in onViewCreated with getActivity(), so every callback
     * and broadcast uses the hosting activity.
     */
    public Context mContext;
    public ImageView ivClose;

    public TextView btn_send;
    public EditMessage editEmojicon;
    public EmojiPopup emojiPopup;
    public ImageView imvSmiley, ivSend;
    public LinearLayout rootLay;

    public FixedScrollView fixedScrollView;
    /**
     * When true, initData focuses the edit field 400 ms after setup, and the focus listener then
     * forces the soft keyboard open and scrolls to the bottom.
     */
    public boolean isOpenKeyBoard;

    /**
     * On code 200 the blog is marked as commented by the current user, and a non-null server
     * comment count replaces the local count that updateCommentInList already raised. The blog is
     * then broadcast. On failure only a toast appears; the locally added comment is not removed
     * here.
     */
    public final NetworkManager.RequestCallback commentCallback = new NetworkManager.RequestCallback() {
        @Override
        public void onSuccess(REQUEST request, Response response) {
            BlogCommentResponse commentResponse = (BlogCommentResponse) response.body();
            if (commentResponse.getCode() == 200) {
                blogModel.setCommentByMe("Y");
                if (commentResponse.getData().getComment() != null) {
                    blogModel.setComment(commentResponse.getData().getComment());
                }
                Intent intent = new Intent("ACTION_BLOG_UPDATED");
                intent.putExtra("blog", (Serializable) blogModel);
                mContext.sendBroadcast(intent);
            }
        }

        @Override
        public void onFailure(REQUEST request, Response error) {
            Toast.makeText(mContext, "Comment could not be posted", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Converts each server comment into a CommentModel and appends it to list_feedComment. The
     * list is not cleared first, so a comment posted before this response arrives stays ahead of
     * the fetched ones.
     */
    public final NetworkManager.RequestCallback fetchCommentsCallback = new NetworkManager.RequestCallback() {
        @Override
        public void onSuccess(REQUEST request, Response response) {
            BlogFetchCommentsResponse fetchBlogComments = (BlogFetchCommentsResponse) response.body();
            if (fetchBlogComments.getCode() == 200) {
                List<BlogFetchCommentsResponse.Comment> comments = fetchBlogComments.getData().getComments();

                if (comments != null) {
                    for (int i = 0; i < comments.size(); i++) {
                        BlogFetchCommentsResponse.Comment comment = comments.get(i);
                        CommentModel commentModel = new CommentModel();
                        commentModel.setComment(comment.getCommentText());
                        commentModel.setUserId(comment.getGalridexUserId());
                        commentModel.setUserName(comment.getUserName());
                        commentModel.setTime(comment.getTime());
                        commentModel.setCreatedTime(comment.getCreatedTime());


                        // String.replace swaps every "s_" and "m_" in the URL for "l_", wherever
                        // it occurs; for example "m_pic.jpg" becomes "l_pic.jpg". Rows without an
                        // image keep the model's default value.
                        if (!TextUtils.isEmpty(comment.getUserImage()))
                            commentModel.setUserImage(comment.getUserImage().replace("s_", "l_").replace("m_", "l_"));

                        list_feedComment.add(commentModel);
                        // Runs once per appended comment, so after three comments the label has
                        // gone through 1, 2 and 3 and ends at "3 Comments", matching the list
                        // size.
                        updateCommentCount(list_feedComment.size() + "", false);
                    }
                }
            }
        }

        @Override
        public void onFailure(REQUEST request, Response error) {

        }
    };

    /**
     * Rebuilds list_feedLikes from the server response. The clear step removes the blank
     * placeholder rows that initData added through updateLikeCount, so the fetched rows take their
     * place.
     */
    public final NetworkManager.RequestCallback fetchLikesCallback = new NetworkManager.RequestCallback() {
        @Override
        public void onSuccess(REQUEST request, Response response) {
            BlogFetchLikesResponse fetchBlogLikes = (BlogFetchLikesResponse) response.body();
            if (fetchBlogLikes.getCode() == 200) {
                List<BlogFetchLikesResponse.Like> likes = fetchBlogLikes.getData().getLikes();
                list_feedLikes.clear();

                if (likes != null) {
                    for (int i = 0; i < likes.size(); i++) {
                        BlogFetchLikesResponse.Like like = likes.get(i);
                        CommentModel commentModel = new CommentModel();
                        // Like rows carry only user data, so the comment text and time are left
                        // empty.
                        commentModel.setComment("");
                        commentModel.setUserId(like.getGalridexUserId());
                        commentModel.setUserName(like.getUserName());
                        if (!TextUtils.isEmpty(like.getUserImage()))
                            commentModel.setUserImage(like.getUserImage().replace("s_", "l_").replace("m_", "l_"));
                        commentModel.setTime("");
                        list_feedLikes.add(commentModel);
                    }
                }
                // Called once after the loop; a null likes list gives "0", which hides the likes
                // row and shows the no-likes text.
                updateLikeCount(list_feedLikes.size() + "", false);
            }
        }

        @Override
        public void onFailure(REQUEST request, Response error) {

        }
    };


    /**
     * When dialog is dismissed, notify that there was an update to the blog
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Broadcasts the blog on every dismissal, whether or not anything changed, so listeners
        // receive the latest counts and the commented-by-me flag.
        super.onDismiss(dialog);

        Intent intent = new Intent("ACTION_BLOG_UPDATED");
        intent.putExtra("blog", (Serializable) blogModel);
        mContext.sendBroadcast(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // The title feature is removed here because requestFeature has to run before the dialog's
        // content is added, which happens after onCreateView returns.
        View rootview = inflater.inflate(R.layout.activity_blog_comments_likes, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.LikeCommentDialogAnimation;
        return rootview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The order matters: initData needs the views from initViews, and the listeners wired in
        // initListeners are already in place when initData focuses the edit field.
        mContext = getActivity();
        initViews(view);
        initListeners();
        initData();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the emoji popup on rootLay for editEmojicon, so it must run after initViews. While
     * the popup is shown, the smiley button shows a text icon, and on dismissal it shows the emoji
     * icon again. Closing the soft keyboard also dismisses the popup.
     */
    public final void setUpEmojiPopup() {
        emojiPopup = EmojiPopup.Builder.fromRootView(rootLay)
                .setOnEmojiBackspaceClickListener(new OnEmojiBackspaceClickListener() {
                    @Override
                    public void onEmojiBackspaceClicked(View v) {
                    }
                }).setOnEmojiClickedListener(new OnEmojiClickedListener() {
                    @Override
                    public void onEmojiClicked(Emoji emoji) {
                    }
                })
                .setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
                    @Override
                    public void onEmojiPopupShown() {
                        imvSmiley.setImageResource(R.drawable.text_icon_friend);
                    }
                }).setOnSoftKeyboardOpenListener(new OnSoftKeyboardOpenListener() {
                    @Override
                    public void onKeyboardOpen(int keyBoardHeight) {
                    }
                }).setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
                    @Override
                    public void onEmojiPopupDismiss() {
                        imvSmiley.setImageResource(R.drawable.emoji_friend);
                    }
                }).setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener() {
                    @Override
                    public void onKeyboardClose() {
                        emojiPopup.dismiss();
                    }
                })
                .build(editEmojicon);
    }

    @Override
    public void openProfile(CommentModel commentModel) {
        CommonMethods.hideKeyboard(mContext, editEmojicon);
        Intent profileIntent;
        if (ProfileData.isAllianzUser(mContext)) {
            if (commentModel.getUserId().equalsIgnoreCase(ProfileData.getUserId(mContext))) {
                profileIntent = new Intent(mContext, ProfileActivity.class);
            } else {
                profileIntent = new Intent(mContext, FriendProfileActivity.class);
                profileIntent = CommonMethods.setFriendProfileArguments(profileIntent, commentModel.getUserId(), commentModel.getUserName(), commentModel.getUserImage(), "", "", "");
            }
        } else {
            profileIntent = new Intent(mContext, NewProfileActivity.class);
            profileIntent.putExtra("friendId", commentModel.getUserId());
            profileIntent.putExtra("fullName", commentModel.getUserName());
            profileIntent.putExtra("source", "");
        }
        startActivity(profileIntent);
    }

    public final void initData() {
        // Without a blog from setData nothing can be shown or requested, so the dialog closes
        // before any adapter or listener state is built.
        if (blogModel == null) {
            dismissAllowingStateLoss();
            return;
        }
        ServerDatabaseHandler.getInstance(mContext);
        editEmojicon.setTypeface(ResourcesCompat.getFont(mContext, R.font.opensans_regular));
        // Likes are shown as a horizontal row and comments as a vertical list; each adapter gets
        // its own backing list and a mode string.
        mAdapterLikes = new CommentsLikesAdapter(mContext, list_feedLikes, "like", this, null, 1);
        LinearLayoutManager likesLayoutMger = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rvLikes.setLayoutManager(likesLayoutMger);
        rvLikes.setAdapter(mAdapterLikes);


        mAdapterComments = new CommentsLikesAdapter(mContext, list_feedComment, "comment", this, null, 0);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        rvComments.setLayoutManager(mLayoutManager);
        rvComments.setHasFixedSize(true);
        rvComments.setItemAnimator(new DefaultItemAnimator());
        rvComments.setAdapter(mAdapterComments);

        // Fetch all likes and comments from server
        if (CommonMethods.isNetworkAvailable(mContext)) {
            // Both requests share the same query map, which holds only blogId.
            Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
            params.put("blogId", blogModel.getBlogId());
            NetworkManager.getInstance().request(mContext.getApplicationContext(), params, REQUEST.FETCH_BLOG_COMMENTS, fetchCommentsCallback);
            NetworkManager.getInstance().request(mContext.getApplicationContext(), params, REQUEST.FETCH_BLOG_LIKES, fetchLikesCallback);
        }

        // With nested scrolling off, the comments list moves with the surrounding FixedScrollView
        // instead of scrolling by itself.
        rvComments.setNestedScrollingEnabled(false);

        // A count that is null, empty or "0" counts as none. Only when both likes and comments are
        // none does the combined empty message replace the scroll view. Otherwise the like count
        // is passed with setThumbnails true, so a stored "3" adds three blank rows until
        // fetchLikesCallback clears them. Comments get no placeholders.
        if ((blogModel.getLike() == null || blogModel.getLike().length() == 0 || blogModel.getLike().equals("0"))
                && (blogModel.getComment() == null || blogModel.getComment().length() == 0 || blogModel.getComment().equals("0"))) {

            fixedScrollView.setVisibility(View.GONE);
            tvNoLikesAndComments.setVisibility(View.VISIBLE);

        } else {
            updateCommentCount(blogModel.getComment(), false);
            updateLikeCount(blogModel.getLike(), true);
        }

        setUpEmojiPopup();
        // The Handler is created on the main thread, so the delayed focus also runs there; the 400
        // ms delay comes after the emoji popup is built.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isOpenKeyBoard) {
                    editEmojicon.requestFocus();
                }
            }
        }, 400L);
    }


    /**
     * Updates the likes count text; when setThumbnails is set, adds a placeholder entry per like
     */
    public final void updateLikeCount(String likeCounts, boolean setThumbnails) {
        // A null, empty or non-numeric string becomes 0. The normalized value is written back to
        // blogModel, so later broadcasts carry it. For example, "abc" is stored as "0" and shows
        // the no-likes state.
        int likeCount = 0;
        try {
            if (likeCounts != null && likeCounts.length() > 0)
                likeCount = Integer.parseInt(likeCounts);
        } catch (Exception e) {
            likeCount = 0;
        }
        blogModel.setLike(likeCount + "");

        // A negative parsed value also takes the else branch.
        if (likeCount > 0) {
            tvNoLikesAndComments.setVisibility(View.GONE);
            fixedScrollView.setVisibility(View.VISIBLE);

            tvFeedLikeCount.setVisibility(View.VISIBLE);
            tvNoLikes.setVisibility(View.GONE);
            rvLikes.setVisibility(View.VISIBLE);

            // The label is built from the value just stored: 1 gives "1 Like" and 5 gives "5
            // Likes".
            String likes = blogModel.getLike() != null && blogModel.getLike().length() != 0 ? blogModel.getLike().trim() : "0";

            likes = likes + (likes.equalsIgnoreCase("0") || likes.equalsIgnoreCase("1") ?
                    " Like" : " Likes");
            tvFeedLikeCount.setText(likes);

            // Each placeholder has empty strings for every field and is appended after any
            // existing entries.
            if (setThumbnails) {
                for (int i = 0; i < likeCount; i++) {
                    CommentModel model = new CommentModel();
                    model.setComment("");
                    model.setUserId("");
                    model.setUserName("");
                    model.setUserImage("".replace("s_", "l_").replace("m_", "l_"));
                    list_feedLikes.add(model);
                }
            }

            mAdapterLikes.notifyDataSetChanged();
        } else {
            // INVISIBLE keeps the label's space in the layout, while the list is removed with
            // GONE.
            tvFeedLikeCount.setVisibility(View.INVISIBLE);
            tvNoLikes.setVisibility(View.VISIBLE);
            rvLikes.setVisibility(View.GONE);
        }
    }

    /**
     * Parses and normalizes the count the same way updateLikeCount does, and writes it back to
     * blogModel before choosing which views to show.
     */
    public final void updateCommentCount(String commentCounts, boolean scrollToEnd) {
        int commentCount = 0;
        try {
            if (commentCounts != null && commentCounts.length() > 0)
                commentCount = Integer.parseInt(commentCounts);
        } catch (Exception e) {
            commentCount = 0;
        }
        blogModel.setComment(commentCount + "");

        if (commentCount > 0) {

            tvNoLikesAndComments.setVisibility(View.GONE);
            fixedScrollView.setVisibility(View.VISIBLE);

            tvFeedCommentCount.setVisibility(View.VISIBLE);
            tvNoComments.setVisibility(View.GONE);
            rvComments.setVisibility(View.VISIBLE);

            String comments = blogModel.getComment() != null && blogModel.getComment().length() != 0 ? blogModel.getComment().trim() : "0";

            // "1" gives "1 Comment" and any larger count gives the plural form.
            comments = comments + (comments.equalsIgnoreCase("0") || comments.equalsIgnoreCase("1") ?
                    " Comment" : " Comments");

            tvFeedCommentCount.setText(comments);

            mAdapterComments.notifyDataSetChanged();
            // The 300 ms delay lets the new row lay out before the scroll, so the scroll target
            // includes the just-added comment.
            if (scrollToEnd) {
                fixedScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fixedScrollView.scrollTo(0, fixedScrollView.getBottom());
                    }
                }, 300L);
            }


        } else {
            tvFeedCommentCount.setVisibility(View.INVISIBLE);

            tvNoComments.setVisibility(View.VISIBLE);
            rvComments.setVisibility(View.GONE);
        }
    }

    /**
     * Initialize the xml Views with ids
     */
    public final void initViews(View view) {
        // The title and the close icon both live inside the toolbar. The toolbar's left overflow
        // image is used as the close button, and onClick handles it by its id.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        AppCompatTextView title = toolbar.findViewById(R.id.txtTitle);
        title.setText(getString(R.string.label_likes_and_comments));
        rvComments = (RecyclerView) view.findViewById(R.id.rvComments);
        rvLikes = (RecyclerView) view.findViewById(R.id.rvLikes);
        tvNoComments = (AppCompatTextView) view.findViewById(R.id.tvNoComments);
        tvNoLikes = (AppCompatTextView) view.findViewById(R.id.tvNoLikes);
        editEmojicon = (EditMessage) view.findViewById(R.id.editEmojicon);
        imvSmiley = (ImageView) view.findViewById(R.id.imvSmiley);
        btn_send = view.findViewById(R.id.btn_send);
        ivClose = (ImageView) toolbar.findViewById(R.id.imgOverflowLeft);
        tvFeedCommentCount = (TextView) view.findViewById(R.id.tvFeedCommentCount);
        tvFeedLikeCount = (TextView) view.findViewById(R.id.tvFeedLikeCount);
        ivClose.setImageResource(R.drawable.close_icon);

        fixedScrollView = (FixedScrollView) view.findViewById(R.id.fixedScrollView);
        rootLay = (LinearLayout) view.findViewById(R.id.ll_layoutMain);

        tvNoLikesAndComments = (AppCompatTextView) view.findViewById(R.id.tvNoLikesAndComments);

        ivSend = view.findViewById(R.id.ivSend);


        ViewCompat.setElevation(toolbar, 15f);
    }

    /**
     * Initialize the xml Views listeners
     */
    public final void initListeners() {
        // ivSend and btn_send both lead to the same send path in onClick.
        ivSend.setOnClickListener(this);
        imvSmiley.setOnClickListener(this);

        btn_send.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        editEmojicon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the icon and clickability change here. onClick still rejects an empty
                // trimmed comment, which covers whitespace-only text that leaves the icon enabled.
                if (s.toString().length() == 0) {
                    ivSend.setClickable(false);
                    ivSend.setImageResource(R.drawable.send_disabled);
                } else {
                    ivSend.setClickable(true);
                    ivSend.setImageResource(R.drawable.send_enabled);
                }
            }
        });
        // Tapping the field closes the emoji popup so that typing goes back to the soft keyboard.
        editEmojicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiPopup.dismiss();
            }
        });
        // On focus the soft keyboard is forced open. The postDelayed with 0 ms queues the scroll
        // after the current message, so it uses the layout that follows.
        editEmojicon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    fixedScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fixedScrollView.scrollTo(0, fixedScrollView.getBottom());
                        }
                    }, 0);
                }
            }
        });
    }

    /**
     * Must be called before the fragment's view is created, because initData reads blogModel and
     * isOpenKeyBoard. A null blog makes the dialog dismiss itself.
     */
    public void setData(Activity activity, Blog blogModel, boolean isOpenKeyBoard) {
        this.activity = activity;
        this.blogModel = blogModel;
        this.mContext = activity;
        this.isOpenKeyBoard = isOpenKeyBoard;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSend:
            case R.id.btn_send:
                // The text is trimmed first, so a whitespace-only entry is treated as empty and
                // gets the "Please enter comment" toast.
                String comment = editEmojicon.getText().toString().trim();
                if (!comment.isEmpty()) {
                    if (CommonMethods.isNetworkAvailable(mContext)) {
                        // The comment goes into the local list as readable text before it is
                        // URL-encoded, and only the request parameter is encoded. "UTF-8" is
                        // always supported, so in practice the catch leaves the text unencoded
                        // only in theory.
                        updateCommentInList(comment);
                        try {
                            comment = URLEncoder.encode(comment, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            CommonMethods.printStackTrace(e);
                        }
                        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
                        params.put("blogId", blogModel.getBlogId());
                        params.put("commentText", comment);
                        NetworkManager.getInstance().request(mContext.getApplicationContext(), params, REQUEST.COMMENT_ON_BLOG, commentCallback);
                        // The field is cleared only after the request is queued, so without a
                        // network connection the typed text is kept for another try.
                        editEmojicon.setText("");
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mContext, "Please enter comment", Toast.LENGTH_LONG).show();
                }
                // The keyboard is hidden whether the send succeeded, was refused for no network,
                // or was empty.
                CommonMethods.hideKeyboard(mContext, getView());

                break;
            case R.id.imgOverflowLeft:
                CommonMethods.hideKeyboard(mContext, getView());
                dismiss();
                break;
            case R.id.imvSmiley:
                emojiPopup.toggle();

                break;
        }
    }

    /**
     * Adds the current user's comment to the list right away, using ProfileData from the activity
     * given to setData, with "Just now" as the display time.
     */
    public final void updateCommentInList(String comment) {

        CommentModel commentModel = new CommentModel();
        commentModel.setComment(comment);
        commentModel.setUserId(ProfileData.getUserId(activity));
        commentModel.setUserName(ProfileData.getFirstName(activity));
        commentModel.setUserImage(ProfileData.getUserImage(activity));
        commentModel.setTime("Just now");

        // The created time uses the device's default time zone, formatted with an English locale
        // so the digits and pattern stay fixed, for example "2024-01-05 14:03:09".
        SimpleDateFormat sdfCurrent = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Calendar c = Calendar.getInstance();
        String currentDateTime = sdfCurrent.format(c.getTime());
        commentModel.setCreatedTime(currentDateTime);

        list_feedComment.add(commentModel);

        // The list is scrolled to the new last row before the count and views are updated.
        rvComments.scrollToPosition(list_feedComment.size() - 1);

        // The stored count is raised by one, and an unparsable value counts as 0.
        // updateCommentCount then overwrites it with the list size, so the final value follows
        // list_feedComment; for example, it becomes 5 when the list held 4 fetched comments.
        int noOfComments = 0;
        try {
            noOfComments = Integer.parseInt(blogModel.getComment());
        } catch (Exception e) {
            noOfComments = 0;
        }
        blogModel.setComment(String.valueOf(noOfComments + 1));
        blogModel.setCommentByMe("Y");
        updateCommentCount("" + list_feedComment.size(), true);

        // Keeps any open ImageDetailDialog in step with the new count before the server confirms.
        updateCommentsInImageDetailDialog(blogModel);

    }


    /**
     * Updates the comments counts in ImageDetailDialog also
     */
    public final void updateCommentsInImageDetailDialog(Blog blogModel) {
        // Finds the dialog by its class-name tag in this fragment's FragmentManager, and does
        // nothing when no such dialog exists. If the fragment is detached, getFragmentManager
        // returns null, and the resulting exception is caught and logged.
        try {
            ImageDetailDialog imageDetailDialog = (ImageDetailDialog) getFragmentManager().findFragmentByTag(ImageDetailDialog.class.getName());
            if (imageDetailDialog != null) {
                imageDetailDialog.updateComments(blogModel);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Required by CommentsLikesAdapter.Listener; a delete request from a row has no effect in this
     * dialog.
     */
    @Override
    public void deleteComment(int position) {

    }

    /**
     * Required by CommentsLikesAdapter.Listener; like taps from rows have no effect in this
     * dialog.
     */
    @Override
    public void onLikeClick(int position, CommentModel model) {

    }
}
