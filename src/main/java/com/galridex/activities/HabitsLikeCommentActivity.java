/*
 * Shows one habit discussion post with its replies, and lets the user reply, upvote, bookmark and
 * open related screens. onCreate wires up the reply box, the emoji popup and the reply list, then
 * requests the post by id. The success callback fills the shared reply list, builds the shared
 * feedsModel through setGeneratedFeedData and draws the header card with inflateData. The card's
 * click handlers change feedsModel or a tagged model and redraw by calling inflateData again.
 * Sending a reply adds it to the list and bumps the count on screen before posting it to the
 * server.
 */
package com.galridex.activities;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.buildingblocks.ServerDatabaseHandler;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.customview.EditMessage;
import com.galridex.dialog.ImageDetailDialog;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.GeneratedFeedData;
import com.galridex.models.GeneratedFeedModel;
import com.galridex.models.ProfileData;
import com.galridex.social.CommentsLikesAdapter;
import com.galridex.social.FriendProfileActivity;
import com.galridex.social.models.CommentModel;
import com.galridex.social.models.FeedsModel;
import com.galridex.social.models.FriendsModel;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.userprofile.ProfileActivity;
import com.galridex.utils.CardUtility;
import com.galridex.widgets.ImageDetailView;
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

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Acts as its own listener for image-detail dialog actions, reply-row actions and toolbar
 * navigation. Several of these callbacks have empty bodies, so those actions do nothing on this
 * screen.
 */
public class HabitsLikeCommentActivity extends ToolbarActivityNew implements ImageDetailView.ImageDetailDialogActionListener, CommentsLikesAdapter.Listener, ToolbarActivityNew.OnToolbarNavigation {
    public String TAG = this.getClass().getSimpleName();
    public Context mContext;
    public NestedScrollView nestedScrollView;

    public CommentsLikesAdapter mAdapterComments;
    /**
     * The adapter is handed this same list instance, so both onSuccess and updateCommentInList add
     * rows to it in place. The rows appear once inflateData calls notifyDataSetChanged.
     */
    public final ArrayList list_feedComment = new ArrayList();
    public View header;

    public ImageView ivSend;
    public ImageView imvSmiley;
    /**
     * Stays null until the fetch succeeds; addComment checks for null before using it, and every
     * card handler reads or replaces it.
     */
    public FeedsModel feedsModel;

    public EditMessage editEmojicon;
    public LinearLayout rootLay;
    public EmojiPopup emojiPopup;
    public PleaseWaitDialog pleaseWaitDialog;
    public ImageDetailDialog feedImageDetailDialog;
    /**
     * Starts false and becomes true only in onSuccess, when the post's friend id matches the
     * signed-in user. It picks between the two card layouts, the two key schemes in
     * setGeneratedFeedData and whether the local table is written.
     */
    public boolean isUserFeed;
    /**
     * Wraps the static header view, so the same holder is reset and rebound on every inflateData
     * call instead of being recreated.
     */
    public CardUtility.FeedViewHolder feedViewHolder;
    /**
     * Sent as feedId in the fetch request; when both extras are present, habitId wins because it
     * is read second.
     */
    public String ls_serverActivityId;
    /**
     * Author's friend id, saved in onSuccess and reapplied to the model when the header is tapped
     * on someone else's post.
     */
    public String creatorId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_comment);
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.label_upvotes_and_discussions));
        setNavigationListener(this);
        mContext = HabitsLikeCommentActivity.this;
        imvSmiley = (ImageView) findViewById(R.id.imvSmiley);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        View recordView = findViewById(R.id.EditorLayout);
        // The reply editor and its divider are made visible here, so this screen always offers a
        // reply box.
        findViewById(R.id.dividerView).setVisibility(View.VISIBLE);
        recordView.setVisibility(View.VISIBLE);
        rootLay = (LinearLayout) findViewById(R.id.ll_layoutMain);
        editEmojicon = (EditMessage) findViewById(R.id.editEmojicon);
        ivSend = (ImageView) findViewById(R.id.ivSend);

        RecyclerView rvComments = findViewById(R.id.rvComments);
        rvComments.setVisibility(View.VISIBLE);
        editEmojicon.setHint(getString(R.string.label_post_a_reply));

        // Adapter in comment mode with this activity as listener for profile, like and delete
        // actions on rows.
        mAdapterComments = new CommentsLikesAdapter(mContext, list_feedComment,  "comment", this, null, 1);
        rvComments.setLayoutManager(new LinearLayoutManager(mContext));
        // Nested scrolling is off, so the list scrolls as part of the NestedScrollView; that is
        // why new replies are revealed by scrolling the outer view.
        rvComments.setNestedScrollingEnabled(false);
        rvComments.setAdapter(mAdapterComments);

        // Either extra may carry the post id; if neither is present the id stays null and is sent
        // as such.
        if (getIntent().hasExtra("SERVER_ACTIVITY_ID"))
            ls_serverActivityId = getIntent().getStringExtra("SERVER_ACTIVITY_ID");

        if (getIntent().hasExtra("habitId"))
            ls_serverActivityId = getIntent().getStringExtra("habitId");
        // A non-empty TITLE replaces the default upvotes-and-discussions toolbar title; an empty
        // one is ignored.
        if (getIntent().hasExtra("TITLE")) {
            String title = getIntent().getStringExtra("TITLE");
            if (!TextUtils.isEmpty(title)) {
                setToolbar(ToolbarActivityNew.NAVTYPE.BACK,title);
            }
        }

        header = findViewById(R.id.header);
        feedViewHolder = new CardUtility.FeedViewHolder(header);

        // Takes the shared query map from NetworkManager and adds only the post id before sending.
        final Map<String, Object> requestData = NetworkManager.getInstance().getRequestQueryMap();
        requestData.put("feedId", ls_serverActivityId);

        // Hidden until onSuccess, so an empty card is not shown while loading or after a failure.
        header.setVisibility(View.GONE);
        pleaseWaitDialog = new PleaseWaitDialog(mContext, "Please Wait...");
        pleaseWaitDialog.show();
        REQUEST fetchHabitDiscussionById = REQUEST.FETCH_HABIT_DISCUSSION_BY_ID;

        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means text made only of spaces reaches updateComment as empty and gets
                // the enter-comment toast.
                String comment = editEmojicon.getText().toString().trim();
                updateComment(comment, true);
                CommonMethods.hideKeyboard(mContext, editEmojicon);
            }

        });
        // Relies on emojiPopup being built by setUpEmojiPopup later in onCreate, which finishes
        // before any click can arrive.
        imvSmiley.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiPopup.toggle();
            }
        });
        editEmojicon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Uses the untrimmed length, so spaces alone enable the send button even though
                // such text is then refused.
                if (editable.toString().length() == 0) {
                    ivSend.setClickable(false);
                    ivSend.setImageResource(R.drawable.send_disabled);
                } else {
                    ivSend.setClickable(true);
                    ivSend.setImageResource(R.drawable.send_enabled);
                }

            }
        });
        // Tapping the text field closes the emoji popup so the soft keyboard can be used instead.
        editEmojicon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                emojiPopup.dismiss();
            }
        });
        // Must run after rootLay and editEmojicon are looked up, since the popup is built from
        // both.
        setUpEmojiPopup();
        if (fetchHabitDiscussionById != null)
            NetworkManager.getInstance().request(getApplicationContext(), requestData, fetchHabitDiscussionById, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    // The header is shown before the body is checked; on a bad response
                    // postRemovedMessage closes the screen anyway.
                    header.setVisibility(View.VISIBLE);
                    // The dialog is only dismissed while the activity is still alive, because the
                    // callback may arrive after the user has left.
                    if (mContext != null && !isFinishing() && !isDestroyed()) {
                        pleaseWaitDialog.dismiss();
                    }

                    try {
                        feedsModel = new FeedsModel();
                        DatabaseHandler dbh = DatabaseHandler.getInstance(getApplicationContext());
                        GeneratedFeedData generatedFeedModel = null;
                        JSONObject generatedFeedJson = null;
                        // Any exception in this block, such as a null body or a missing field,
                        // lands in the catch below and closes the screen as a removed post.
                        GeneratedFeedModel model = (GeneratedFeedModel) response.body();
                        // Only code 200 is treated as a live post; any other code shows the
                        // removed message and finishes.
                        if (model.getCode() == 200) {
                            // Replies from the server are appended directly to the adapter's list.
                            list_feedComment.addAll(model.getData().getComments());
                            generatedFeedModel = model.getData();
                            // Re-serialised with Gson so both branches below read the same JSON
                            // keys through optString.
                            String generatedServerResponse = new Gson().toJson(generatedFeedModel);
                            // isUserFeed is still false on the first response, because it is set
                            // further down, so this branch uses the server JSON as is. The other
                            // branch first writes the server copy into the local table, then
                            // prefers the local row if it carries l_activityId.
                            if (!isUserFeed) {
                                try {
                                    generatedFeedJson = new JSONObject(generatedServerResponse);
                                } catch (JSONException e) {
                                    CommonMethods.printStackTrace(e);
                                }
                            } else {
                                handleSyncGeneratedFeedServerResponse(generatedServerResponse);
                                generatedFeedJson = dbh.getGeneratedFeedById(ls_serverActivityId);
                                // Falls back to the server JSON when no local row exists or the
                                // row lacks l_activityId. setGeneratedFeedData uses that key to
                                // tell the two shapes apart.
                                if (generatedFeedJson == null || !generatedFeedJson.has("l_activityId")) {
                                    try {
                                        generatedFeedJson = new JSONObject(generatedServerResponse);
                                    } catch (JSONException e) {
                                        CommonMethods.printStackTrace(e);
                                    }
                                }
                            }
                            if (generatedFeedJson != null)
                                setGeneratedFeedData(generatedFeedJson, generatedServerResponse, feedsModel);
                        } else {
                            postRemovedMessage();
                        }


                        // generatedFeedModel is only non-null on code 200, so this block runs only
                        // for a live post.
                        if (feedsModel != null && generatedFeedModel != null) {
                            feedsModel.setUserImage(generatedFeedModel.getUserImageUrl());
                            feedsModel.setFriendName(generatedFeedModel.getFriendName());
                            // Case-insensitive match of the author's id against the signed-in
                            // user. It is set before inflateData, so the own-post layout and
                            // handlers apply when the card is first drawn.
                            if (generatedFeedModel.getFriendId().equalsIgnoreCase(ProfileData.getUserId(mContext)))
                                isUserFeed = true;
                            feedsModel.setFriendId(generatedFeedModel.getFriendId());
                            creatorId = generatedFeedModel.getFriendId();
                            // First draw of the header card; this also notifies the adapter, which
                            // shows the replies added above.
                            inflateData(HabitsLikeCommentActivity.this, feedsModel);


                        }
                    } catch (Exception e) {
                        postRemovedMessage();
                    }


                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    // On failure only the wait dialog is closed; the header stays hidden and the
                    // screen stays open.
                    CommonMethods.printLog("e", "NetworkManager", "onFailure");
                    if (mContext != null && !isFinishing() && !isDestroyed()) {
                        pleaseWaitDialog.dismiss();
                    }
                }
            });


    }

    @Override
    public void openProfile(CommentModel commentModel) {
        Intent intent;
        // The keyboard is hidden first so it does not stay up over the new screen.
        CommonMethods.hideKeyboard(mContext, editEmojicon);
        if (ProfileData.isAllianzUser(mContext)) {
            if (commentModel.getUserId().equalsIgnoreCase(ProfileData.getUserId(mContext))) {
                intent = new Intent(mContext, ProfileActivity.class);
            } else {
                intent = new Intent(mContext, FriendProfileActivity.class);
                intent = CommonMethods.setFriendProfileArguments(intent, commentModel.getUserId(), commentModel.getUserName(), commentModel.getUserImage(), "", "", "");
            }
        } else {
            intent = new Intent(mContext, NewProfileActivity.class);
            intent.putExtra("friendId", commentModel.getUserId());
            intent.putExtra("fullName", commentModel.getUserName());
            intent.putExtra("source", "");
        }
        startActivity(intent);

    }
    /**
     * Shows a sent reply at once, without waiting for the server. It builds a row for the
     * signed-in user with the time text "Just now" and the current time as yyyy-MM-dd HH:mm:ss in
     * the English locale. Then it raises the card's reply count and marks the post as commented by
     * the user.
     */
    public final void updateCommentInList(String commentText)   {

        CommentModel feedComments = new CommentModel();
        feedComments.setComment(commentText);
        feedComments.setUserId(ProfileData.getUserId(mContext));
        feedComments.setUserName(ProfileData.getFirstName(this));
        feedComments.setUserImage(ProfileData.getUserImage(this));
        feedComments.setTime("Just now");
        feedComments.setCreatedTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Calendar.getInstance().getTime()));
        list_feedComment.add(feedComments);
        int count;
        try {
            // The count is kept as a string. For example, "4" becomes 5, while a null or
            // non-numeric value falls back to 0 and becomes 1.
            count = Integer.parseInt(feedsModel.getFeedComment());
        } catch (Exception e) {
            count = 0;
        }
        count++;
        feedsModel.setFeedComment(count + "");
        feedsModel.setCommentByMe("true");
        // Redrawing the card also calls notifyDataSetChanged, which makes the new row visible.
        inflateData(this, feedsModel);
        // The 300 ms delay lets the list lay out the new row before the outer view scrolls to the
        // bottom.
        nestedScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.fullScroll(View.FOCUS_DOWN);
            }
        }, 300);

    }

    @Override
    public void deleteComment(int position) {

    }

    /**
     * Empty text gets a toast. With no network the text is kept and a toast shows. Otherwise the
     * reply is added on screen first, then sent, then the editor is cleared.
     */
    public final void updateComment(String comment, boolean isAddComment) {

        if (!comment.isEmpty()) {

            if (CommonMethods.isNetworkAvailable(mContext)) {
                updateCommentInList(comment);
                addComment(comment);

                editEmojicon.setText("");

            } else {
                Toast.makeText(mContext, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(mContext, "Please enter comment", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Sends a reply to the server for the current post. It hides the soft keyboard through the
     * focused window's token first.
     */
    public final void addComment(String commentText) {
        InputMethodManager imm = (InputMethodManager) editEmojicon.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(HabitsLikeCommentActivity.this.getCurrentFocus().getWindowToken(), 0);

        // Refuses to send with no network or before the post has loaded; both cases show the
        // no-internet toast.
        if (!CommonMethods.isNetworkAvailable(mContext) || feedsModel == null) {
            Toast.makeText(mContext, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
            return;
        }

        final Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();

        // The post's activity id and its type (set to generatedfeed in setGeneratedFeedData)
        // identify what the reply belongs to.
        params.put("serverActivityId", feedsModel.getActivityId());
        params.put("activityType", feedsModel.getActivityType());
        // The single-argument URLEncoder.encode uses the platform's default charset, so emoji and
        // other non-ASCII text are percent-encoded as that charset's bytes.
        params.put("commentText", URLEncoder.encode(commentText));


        // Both callbacks leave the screen as it is, so a row already added by updateCommentInList
        // stays even if the request fails.
        NetworkManager.getInstance().request(getApplicationContext(), params, REQUEST.ADD_COMMENT, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                if (mContext != null) {
                }

            }

            @Override
            public void onFailure(REQUEST request, Response response) {

            }
        });

    }

    /**
     * Builds the emoji popup over rootLay for editEmojicon. The smiley icon switches to a text
     * icon while the popup is shown and back when it closes, and closing the keyboard also closes
     * the popup.
     */
    public final void setUpEmojiPopup() {
        emojiPopup = EmojiPopup.Builder.fromRootView(rootLay)
                .setOnEmojiBackspaceClickListener(new OnEmojiBackspaceClickListener() {
                    @Override
                    public void onEmojiBackspaceClicked(final View v) {

                    }
                })
                .setOnEmojiClickedListener(new OnEmojiClickedListener() {
                    @Override
                    public void onEmojiClicked(final Emoji emoji) {

                    }
                })
                .setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
                    @Override
                    public void onEmojiPopupShown() {
                        imvSmiley.setImageResource(R.drawable.text_icon_friend);
                    }
                })
                .setOnSoftKeyboardOpenListener(new OnSoftKeyboardOpenListener() {
                    @Override
                    public void onKeyboardOpen(final int keyBoardHeight) {

                    }
                })
                .setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
                    @Override
                    public void onEmojiPopupDismiss() {
                        imvSmiley.setImageResource(R.drawable.emoji_friend);
                    }
                })
                .setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener() {
                    @Override
                    public void onKeyboardClose() {
                        emojiPopup.dismiss();
                    }
                })
                .build(editEmojicon);
    }


    /**
     * Shows the removed-post toast and closes the screen; used for non-200 codes and for any error
     * while parsing the response.
     */
    public final void postRemovedMessage() {
        CommonMethods.shortToast(mContext, "This post has been removed");
        finish();
    }
    /**
     * Copies the post JSON into the given model. Two key schemes are handled: the server's (name,
     * image, comment, like, id) and the local table's (displayText, urlImage, commentsCount,
     * likesCount, activityId). The local names match the columns written by
     * handleSyncGeneratedFeedServerResponse.
     */
    public final void setGeneratedFeedData(JSONObject generatedFeedJson, String generatedFeedServerResponse, FeedsModel feedsModel) {
        feedsModel.setFeedDate(generatedFeedJson.optString("createdTime"));
        // Without isUserFeed the JSON is always the Gson copy of the server data, so the server
        // key names are read.
        if (!isUserFeed) {
            feedsModel.setFeedActivity(generatedFeedJson.optString("name"));
            feedsModel.setFeedImage(generatedFeedJson.optString("image"));
            feedsModel.setFeedComment(generatedFeedJson.optString("comment"));
            feedsModel.setFeedLike(generatedFeedJson.optString("like"));
            feedsModel.setActivityId(generatedFeedJson.optString("id"));
            feedsModel.setMealType(generatedFeedJson.optString("activityName"));
        } else {
            JSONObject generatedFeedServerJson = null;
            try {
                generatedFeedServerJson = new JSONObject(generatedFeedServerResponse);
                // For the user's own post the date is replaced by the server's time field,
                // overriding createdTime set above.
                feedsModel.setFeedDate(generatedFeedServerJson.optString("time"));
            } catch (JSONException e) {
                CommonMethods.printStackTrace(e);
            }

            feedsModel.setFeedImage(generatedFeedJson.optString("urlImage"));
            feedsModel.setFeedComment(generatedFeedJson.optString("commentsCount"));
            feedsModel.setFeedLike(generatedFeedJson.optString("likesCount"));
            feedsModel.setActivityId(generatedFeedJson.optString("activityId"));
            feedsModel.setFeedActivity(generatedFeedJson.optString("displayText"));
            // When the JSON lacks l_activityId it is the server copy rather than a local row, so
            // the server key names are reapplied. This only happens when activityName is
            // non-empty.
            if (!generatedFeedJson.has("l_activityId") && !TextUtils.isEmpty(generatedFeedJson.optString("activityName"))) {
                feedsModel.setFeedActivity(generatedFeedJson.optString("name"));
                feedsModel.setFeedImage(generatedFeedJson.optString("image"));
                feedsModel.setFeedComment(generatedFeedJson.optString("comment"));
                feedsModel.setFeedLike(generatedFeedJson.optString("like"));
                feedsModel.setActivityId(generatedFeedJson.optString("id"));
                feedsModel.setMealType(generatedFeedJson.optString("activityName"));
            }
        }

        // The fields below are read for both schemes; optString gives an empty string and optInt
        // gives 0 when a key is missing.
        feedsModel.setServerCreatedTime(generatedFeedJson.optString("createdTime"));
        feedsModel.setL_activityId(generatedFeedJson.optString("l_activityId"));
        feedsModel.setPrivacyUpdateColumn("l_activityId");
        feedsModel.setName(generatedFeedJson.optString("activityName"));
        feedsModel.setIntensity(generatedFeedJson.optString("intensity"));
        feedsModel.setStartTime(generatedFeedJson.optString("startTime"));
        feedsModel.setDuration(generatedFeedJson.optString("duration"));
        feedsModel.setCalorie(generatedFeedJson.optString("caloriesBurnt"));
        feedsModel.setPrivacy(generatedFeedJson.optString("privacy"));
        feedsModel.setSource(generatedFeedJson.optString("source"));
        feedsModel.setTableName(generatedFeedJson.optString("tableName"));
        feedsModel.setLikedByMe(generatedFeedJson.optString("likeByMe"));
        feedsModel.setCommentByMe(generatedFeedJson.optString("commentByMe"));
        // Fixed type sent with replies by addComment, whatever the JSON holds.
        feedsModel.setActivityType("generatedfeed");
        feedsModel.setImageWidth(generatedFeedJson.optString("imageWidth"));
        feedsModel.setHeightAspectRatio(generatedFeedJson.optString("heightAspectRatio"));
        feedsModel.setPrivacyUpdateColumn("l_activityId");
        // FSN, FSSN, FAI and FUA are read back by the image and content click handlers to decide
        // whether to open another screen.
        feedsModel.setScreenNumber(generatedFeedJson.optString("FSN"));
        feedsModel.setSubScreenNumber(generatedFeedJson.optString("FSSN"));
        feedsModel.setAdditionalId(generatedFeedJson.optString("FAI"));
        feedsModel.setUrlAndroid(generatedFeedJson.optString("FUA"));
        feedsModel.setMinsToRead(generatedFeedJson.optInt("minsToRead"));
        feedsModel.setBlogRead(generatedFeedJson.optInt("blogRead"));
        feedsModel.setBookmarkedByMe(generatedFeedJson.optString("bookmarkedByMe"));
        feedsModel.setProfileType(generatedFeedJson.optString("profileType"));
        feedsModel.setNavigationType(generatedFeedJson.optString("navigationType"));
        feedsModel.setJsonData(generatedFeedJson.optString("jsonData"));
        feedsModel.setSubType(generatedFeedJson.optString("subType"));
    }
    /**
     * Maps the server's post keys onto the local table's columns and updates that row by the post
     * id. For example, name goes to displayText, like to likesCount and image to urlImage.
     */
    public final void handleSyncGeneratedFeedServerResponse(String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            ContentValues generatedFeedServerValues = new ContentValues();
            generatedFeedServerValues.put("activityId", jsonResponse.optString("id"));
            // createdTime is written only when it has a value, so an empty server field does not
            // blank the stored time.
            if (!TextUtils.isEmpty(jsonResponse.optString("createdTime")))
                generatedFeedServerValues.put("createdTime", jsonResponse.optString("createdTime"));
            generatedFeedServerValues.put("displayText", jsonResponse.optString("name"));
            generatedFeedServerValues.put("likesCount", jsonResponse.optString("like"));
            generatedFeedServerValues.put("commentsCount", jsonResponse.optString("comment"));
            generatedFeedServerValues.put("heightAspectRatio", jsonResponse.optString("heightAspectRatio"));
            generatedFeedServerValues.put("imageWidth", jsonResponse.optString("imageWidth"));
            generatedFeedServerValues.put("source", jsonResponse.optString("source"));
            generatedFeedServerValues.put("privacy", jsonResponse.optString("privacy"));
            generatedFeedServerValues.put("urlImage", jsonResponse.optString("image"));
            generatedFeedServerValues.put("commentByMe", jsonResponse.optString("commentByMe"));
            generatedFeedServerValues.put("likeByMe", jsonResponse.optString("likeByMe"));
            // The table is only written for the user's own post. getString throws when id is
            // missing, and that error is caught and logged below.
            if (isUserFeed)
                ServerDatabaseHandler.getInstance(mContext).updateGeneratedFeedTable(generatedFeedServerValues, jsonResponse.getString("id"));
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }
    /**
     * Opens the full-size image dialog with this activity as its action listener and the URL in
     * the arguments bundle. The dialog is kept in a field because onCommentClick, onLikeClick and
     * onCloseClick act on it later.
     */
    public final void showImageDetailDialog(FeedsModel selectedFeedObject, ImageView image, String url) {
        Bundle dataBundle = new Bundle();
        dataBundle.putString("imagePath", url);
        feedImageDetailDialog = new ImageDetailDialog();
        feedImageDetailDialog.setArguments(dataBundle);
        feedImageDetailDialog.setActionListeners(this, selectedFeedObject, 14, image);
        feedImageDetailDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), ImageDetailDialog.class.getName());
    }
    /**
     * Resets and rebinds the header card, then reattaches every click handler. Mode 4 is used for
     * others' posts and mode 3 for the user's own, after the user's name and image are written
     * into the model. Each handler reads its model from a view tag or the feedsModel field, so
     * redrawing keeps the tags current.
     */
    public void inflateData(final Context context, FeedsModel modal) {
        CardUtility.FeedViewHolder.resetViewsOfFeedViewHolder(feedViewHolder);
        if (!isUserFeed) {
            CardUtility.FeedViewHolder.setFeedCardData(context, modal, feedViewHolder, 0, 4);
        } else {
            modal = CommonMethods.setAndGetUserNameAndImageInModel(context, modal);
            CardUtility.FeedViewHolder.setFeedCardData(context, modal, feedViewHolder, 0, 3);
        }
        // The header tag holds the model drawn here; the header click handler reads it back rather
        // than using feedsModel.
        feedViewHolder.rl_header.setTag(modal);

        feedViewHolder.rl_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedsModel modal = (FeedsModel) v.getTag();
                if (modal != null) {
                    Intent intent;
                    // Same ProfileData check as openProfile. When it passes, another person's post
                    // opens FriendProfileActivity with the saved creatorId and an accepted friend
                    // status, while an own post opens ProfileActivity. Otherwise
                    // NewProfileActivity opens with the model's id and name.
                    if (ProfileData.isAllianzUser(mContext)) {
                        if (!isUserFeed) {
                            intent = new Intent(mContext, FriendProfileActivity.class);
                            FriendsModel friendsModel = new FriendsModel();

                            modal.setFriendId(creatorId);
                            friendsModel.setFriendUserId(modal.getFriendId());
                            friendsModel.setFriendImage(modal.getUserImage());
                            friendsModel.setFriendName(modal.getFriendName());
                            friendsModel.setFriendStatus("accept");
                            intent = CommonMethods.setFriendProfileArguments(intent, friendsModel.getFriendUserId(), friendsModel.getFriendName(), friendsModel.getFriendImage(), friendsModel.getFriendStatus(), "", "");
                        } else {
                            // own feed: open the user's own profile
                            intent = new Intent(mContext, ProfileActivity.class);
                        }
                        // Started with request code 3000, which this activity does not handle.
                        startActivityForResult(intent, 3000);
                    } else {
                        intent = new Intent(mContext, NewProfileActivity.class);
                        intent.putExtra("friendId", modal.getFriendId());
                        intent.putExtra("fullName", modal.getFriendName());
                        intent.putExtra("source", "");
                        mContext.startActivity(intent);
                    }
                }
            }
        });

        // Handlers for someone else's post read and replace the feedsModel field directly, except
        // the image and bookmark ones, which use view tags.
        if (!isUserFeed) {
            feedViewHolder.llContribute.setTag(modal);
            feedViewHolder.llContribute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonMethods.isNetworkAvailable(mContext)) {
                        // Opens navigation screen 63 for the post's cause id, only when the
                        // network is available.
                        AppNavigation.getAppNavigationScreen(mContext, true, 63, 0, null, feedsModel.getCauseId(), false, "");
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
                    }

                }
            });
            feedViewHolder.feedImageLayout.setTag(modal);
            // The model is read from the image's parent, the feedImageLayout tagged above, which
            // is why the parent is cast to RelativeLayout.
            feedViewHolder.iv_feedImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RelativeLayout parent = (RelativeLayout) v.getParent();
                    FeedsModel modal = (FeedsModel) parent.getTag();


                    String fsn = modal.getScreenNumber();
                    String fssn = modal.getSubScreenNumber();
                    String fai = modal.getAdditionalId();
                    String fua = modal.getUrlAndroid();
                    // Navigates only when navigationType is "3" and fsn is non-empty and not "0".
                    // For example, fsn "12" with fssn "2" opens screen 12, sub-screen 2. Both
                    // values are parsed as ints, so they must hold digits. In every other case the
                    // post image opens in the detail dialog.
                    if (!TextUtils.isEmpty(modal.getNavigationType()) && modal.getNavigationType().equals("3") && !TextUtils.isEmpty(fsn) && !fsn.equals("0")) {
                        AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(fsn), Integer.parseInt(fssn), fua, fai, false, "");
                    } else {
                        String url = modal.getFeedImage();
                        if (url != null && url.length() > 0) {
                            showImageDetailDialog(modal, (ImageView) v, url);
                        }
                    }

                }
            });
            feedViewHolder.flJsonViews.setTag(modal);
            feedViewHolder.flJsonViews.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    FeedsModel modal = (FeedsModel) v.getTag();

                    String fsn = modal.getScreenNumber();
                    String fssn = modal.getSubScreenNumber();
                    String fai = modal.getAdditionalId();
                    String fua = modal.getUrlAndroid();
                    if (!TextUtils.isEmpty(modal.getNavigationType()) && modal.getNavigationType().equals("3") && !TextUtils.isEmpty(fsn) && !fsn.equals("0")) {
                        if (CommonMethods.isNetworkAvailable(mContext)) {
                            AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(fsn), Integer.parseInt(fssn), fua, fai, false, "");
                        } else {
                            CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                        }
                    } else {
                        // A local image file is preferred over the feed URL when its path is set
                        // and the file exists.
                        String url = null;
                        String uri = modal.getLocalImage();
                        if (!TextUtils.isEmpty(uri) && CommonMethods.isFilePresent(uri)) {
                            url = uri;
                        } else
                            url = modal.getFeedImage();
                        if (!TextUtils.isEmpty(url)) {
                            // The dialog gets the ImageView inside this layout tagged
                            // parent_image_view, not the clicked container.
                            showImageDetailDialog(modal, (ImageView) v.findViewWithTag("parent_image_view"), url);
                        }
                    }
                }
            });


            feedViewHolder.ll_gotLikesComments.setTag(modal);
            feedViewHolder.ll_gotLikesComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mContext != null) {
                        if (CommonMethods.isNetworkAvailable(mContext)) {
                            try {
                                // The last argument picks the popup: false opens it for the likes
                                // summary, true (used by the reply button) for replies.
                                CommonMethods.showCommentsLikePopUp(mContext, feedsModel, 14, HabitsLikeCommentActivity.this, false);
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }
                        } else {
                            CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                        }
                    }

                }
            });
            feedViewHolder.llLike.setTag(modal);
            feedViewHolder.llLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // updateLike returns the toggled model, which replaces feedsModel before the
                    // card is redrawn and the like icon and count are refreshed.
                    feedsModel = CommonMethods.updateLike(mContext, feedsModel, 14);
                    inflateData(context, feedsModel);
                    updateLikeStatus(feedsModel);

                    CommonMethods.updateLikesClickGAStatus(14, feedsModel);

                }
            });

            feedViewHolder.llComment.setTag(modal);
            feedViewHolder.llComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonMethods.isNetworkAvailable(mContext)) {
                        try {
                            CommonMethods.showCommentsLikePopUp(mContext, feedsModel, 14, HabitsLikeCommentActivity.this, true);

                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }

                    } else {
                        CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                    }
                    CommonMethods.updateCommentClickGAStatus(14, feedsModel);
                }
            });

            feedViewHolder.ivBookmark.setTag(modal);
            feedViewHolder.ivBookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedsModel modal = (FeedsModel) v.getTag();
                    if (modal == null)
                        return;
                    // Bookmarking only applies when the model has a non-empty additional id other
                    // than "0"; otherwise the tap does nothing.
                    if (TextUtils.isEmpty(modal.getAdditionalId()) || modal.getAdditionalId().equalsIgnoreCase("0")) {
                        return;
                    }
                    final Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
                    params.put("blogId", modal.getAdditionalId());
                    // Any value other than empty or "N" counts as bookmarked. For example, "Y"
                    // sends bookmark N and stores N, while an empty value sends Y and stores Y.
                    boolean isBookmark = !(TextUtils.isEmpty(modal.getBookmarkedByMe()) || modal.getBookmarkedByMe().equalsIgnoreCase("N"));
                    modal.setBookmarkedByMe(isBookmark ? "Y" : "N");
                    // toggle the current bookmark state
                    if (!isBookmark) {
                        params.put("bookmark", "Y");
                        modal.setBookmarkedByMe("Y");
                    } else {
                        params.put("bookmark", "N");
                        modal.setBookmarkedByMe("N");
                    }
                    // The coach id from shared preferences is sent with the bookmark request.
                    params.put("galridexCoachId", CommonSharedPreferences.getCoachId(mContext));


                    NetworkManager.getInstance().request(getApplicationContext(), params, REQUEST.BOOKMARK_BLOG, new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST request, Response response) {

                        }

                        @Override
                        public void onFailure(REQUEST request, Response response) {

                        }
                    });

                    // Redraws at once with the new bookmark state, without waiting for the
                    // server's answer, which is ignored.
                    inflateData(context, modal);

                }
            });


        } else {
            // Own-post handlers read the model from each view's tag, and the right-side header
            // icon is hidden.
            feedViewHolder.rl_header.setTag(modal);
            feedViewHolder.iv_right.setVisibility(View.GONE);
            feedViewHolder.feedImageLayout.setTag(modal);
            feedViewHolder.iv_feedImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    FeedsModel modal = ((FeedsModel) ((RelativeLayout) v.getParent()).getTag());
                    String fsn = modal.getScreenNumber();
                    String fssn = modal.getSubScreenNumber();
                    String fai = modal.getAdditionalId();
                    String fua = modal.getUrlAndroid();
                    if (!TextUtils.isEmpty(modal.getNavigationType()) && modal.getNavigationType().equals("3") && !TextUtils.isEmpty(fsn) && !fsn.equals("0")) {
                        AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(fsn), Integer.parseInt(fssn), fua, fai, false, "");
                    } else {
                        String url = ((FeedsModel) ((RelativeLayout) v.getParent()).getTag()).getFeedImage();
                        if (url != null && url.length() > 0) {
                            showImageDetailDialog((FeedsModel) ((RelativeLayout) v.getParent()).getTag(), (ImageView) v, url);

                        }
                    }

                }
            });


            feedViewHolder.flJsonViews.setTag(modal);
            feedViewHolder.flJsonViews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedsModel modal = (FeedsModel) v.getTag();
                    String fsn = modal.getScreenNumber();
                    String fssn = modal.getSubScreenNumber();
                    String fai = modal.getAdditionalId();
                    String fua = modal.getUrlAndroid();
                    if (!TextUtils.isEmpty(modal.getNavigationType()) && modal.getNavigationType().equals("3") && !TextUtils.isEmpty(fsn) && !fsn.equals("0")) {
                        if (CommonMethods.isNetworkAvailable(mContext)) {
                            AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(fsn), Integer.parseInt(fssn), fua, fai, false, "");
                        } else {
                            CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                        }
                    } else {
                        String url = null;
                        String uri = modal.getLocalImage();
                        if (!TextUtils.isEmpty(uri) && CommonMethods.isFilePresent(uri)) {
                            url = uri;
                        } else
                            url = modal.getFeedImage();
                        if (!TextUtils.isEmpty(url)) {
                            showImageDetailDialog(modal, (ImageView) v.findViewWithTag("parent_image_view"), url);
                        }
                    }
                }
            });
            feedViewHolder.ll_gotLikesComments.setTag(modal);
            feedViewHolder.ll_gotLikesComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (CommonMethods.isNetworkAvailable(context)) {
                        try {
                            FeedsModel mmodal = (FeedsModel) v.getTag();

                            // Opens the likes summary for the model tagged on this view.
                            CommonMethods.showCommentsLikePopUp(context, mmodal, 14, HabitsLikeCommentActivity.this, false);
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }


                    } else {
                        CommonMethods.shortToast(context, context.getResources().getString(R.string.no_Internet_connection));
                    }
                }
            });

            feedViewHolder.llLike.setTag(modal);
            feedViewHolder.llLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedsModel mmodal = (FeedsModel) v.getTag();
                    // The toggled model is used to redraw and refresh the like state; unlike the
                    // other branch, feedsModel itself is not replaced here.
                    mmodal = CommonMethods.updateLike(context, mmodal, 14);
                    inflateData(context, mmodal);
                    updateLikeStatus(mmodal);
                    CommonMethods.updateLikesClickGAStatus(14, mmodal);
                }
            });
            feedViewHolder.llComment.setTag(modal);
            feedViewHolder.llComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedsModel mmodal = (FeedsModel) v.getTag();
                    if (CommonMethods.isNetworkAvailable(context)) {
                        try {
                            CommonMethods.showCommentsLikePopUp(context, mmodal, 14, HabitsLikeCommentActivity.this, true);
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }

                    } else {
                        CommonMethods.shortToast(context, context.getResources().getString(R.string.no_Internet_connection));
                    }
                    CommonMethods.updateCommentClickGAStatus(14, mmodal);
                }
            });
            // Sharing is only wired for the user's own post.
            feedViewHolder.llShare.setTag(modal);
            feedViewHolder.llShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedsModel mmodal = (FeedsModel) v.getTag();
                    CommonMethods.shareData(mContext, mmodal);
                    CommonMethods.updateShareClickGAStatus(mContext, 1, mmodal);
                }
            });
        }
        // Hashtag taps are handled for both kinds of post and open the hashtag screen from the
        // userprofile source.
        feedViewHolder.llHashtag.setTag(modal);
        feedViewHolder.llHashtag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedsModel mmodal = (FeedsModel) v.getTag();
                CommonMethods.openHashtagActivity(mContext, mmodal, "userprofile");
            }
        });
        // Refreshes the reply list on every redraw, which is how replies added to list_feedComment
        // become visible.
        mAdapterComments.notifyDataSetChanged();

    }


    /**
     * The like is on when likedByMe contains a y in any case, for example Y or yes; that sets the
     * filled icon and parrot colour. A null or other value shows the outline icon in coal.
     */
    public final void updateLikeStatus(FeedsModel feedsModel) {
        if (feedsModel.getLikedByMe() != null && feedsModel.getLikedByMe().toLowerCase().contains("y")) {
            feedViewHolder.ivLike.setImageResource(R.drawable.likeblackfill);
            feedViewHolder.tvLike.setTextColor(ContextCompat.getColor(mContext, R.color.parrot));
        } else {
            feedViewHolder.ivLike.setImageResource(R.drawable.likeblack);
            feedViewHolder.tvLike.setTextColor(ContextCompat.getColor(mContext, R.color.coal));
        }
        String count = feedsModel.getFeedLike();
        // A null or "0" count leaves the label unchanged. "1" gives the singular, such as 1
        // Upvote, and other counts give the plural, such as 5 Upvotes; habitdiscussion posts say
        // Upvote and other posts say Like.
        if (count != null && !count.equalsIgnoreCase("0")) {
            String likeString;
            if(!TextUtils.isEmpty(feedsModel.getSubType()) && feedsModel.getSubType().equalsIgnoreCase("habitdiscussion")) {
                likeString = count + ((count.equalsIgnoreCase("0") || count.equalsIgnoreCase("1")) ? " Upvote" : " Upvotes");
            }else {
                likeString = count + ((count.equalsIgnoreCase("0") || count.equalsIgnoreCase("1")) ? " Like" : " Likes");
            }
            feedViewHolder.tv_feedLikeCount.setVisibility(View.VISIBLE);
            feedViewHolder.tv_feedLikeCount.setText(likeString);
        }
    }

    /**
     * Same rule as updateLikeStatus for the reply count. For example, 1 Reply or 3 Replies for
     * habitdiscussion posts, and Comment or Comments otherwise; a null or "0" count leaves the
     * label unchanged.
     */
    public final void updateCommentStatus(FeedsModel feedSummary) {
        String count = feedSummary.getFeedComment();
        if (count != null && !count.equalsIgnoreCase("0")) {
            String commentString;
            if(!TextUtils.isEmpty(feedSummary.getSubType()) && feedSummary.getSubType().equalsIgnoreCase("habitdiscussion")) {
                commentString = count + ((count.equalsIgnoreCase("0") || count.equalsIgnoreCase("1")) ? " Reply" : " Replies");
            }else {
                commentString = count + ((count.equalsIgnoreCase("0") || count.equalsIgnoreCase("1")) ? " Comment" : " Comments");
            }
            feedViewHolder.tv_feedCommentCount.setVisibility(View.VISIBLE);
            feedViewHolder.tv_feedCommentCount.setText(commentString);

        }
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onCommentClick(Object object) {
        if (object instanceof FeedsModel) {
            FeedsModel modal = (FeedsModel) object;
            if (CommonMethods.isNetworkAvailable(mContext)) {
                CommonMethods.showCommentsLikePopUp(mContext, modal, 14, this, true);
                feedImageDetailDialog.updateComments(modal);
            } else {
                CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
            }
            updateCommentStatus(modal);
            CommonMethods.updateCommentClickGAStatus(6, modal);
        }
    }

    @Override
    public void onLikeClick(Object object) {
        if (object instanceof FeedsModel) {
            FeedsModel modal = (FeedsModel) object;
            FeedsModel tempmodal = CommonMethods.updateLike(mContext, modal, 14);
            updateLikeStatus(tempmodal);
            feedImageDetailDialog.updateLikes(tempmodal);
            CommonMethods.updateLikesClickGAStatus(6, tempmodal);
        }

    }

    @Override
    public void onShareClick(Object object) {

    }

    @Override
    public void onCloseClick() {
        feedImageDetailDialog.dismiss();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onLikeClick(int position, CommentModel commentModel) {

    }

    @Override
    public void onUpNavigation() {
        finish();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }


}
