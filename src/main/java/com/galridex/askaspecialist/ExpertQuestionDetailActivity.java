/*
 * Shows one ask-a-specialist question with its attachments and a paged comment thread, and lets
 * the user post a comment and, where allowed, open the question for editing. init wires the views
 * and sends two NetworkManager requests keyed by the "questionId" intent extra: one for the
 * question and one for the current page of comments. onSuccess routes each reply by its REQUEST
 * type, either filling the header through setData or adding comments to the shared list the
 * adapter shows. Further pages load when the scroll view is overscrolled at the bottom, guarded by
 * isLoading. A posted comment is added locally at once and broadcast, and an "edited question"
 * broadcast triggers a full refetch.
 */
package com.galridex.askaspecialist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.askaspecialist.models.CommentOnQuestionResponse;
import com.galridex.askaspecialist.models.CommentsOnQuestion;
import com.galridex.askaspecialist.models.ExpertFetchCommentsByQuestionIdResponse;
import com.galridex.askaspecialist.models.ExpertQuestionAttachmentModel;
import com.galridex.askaspecialist.models.ExpertQuestionModel;
import com.galridex.askaspecialist.models.FetchExpertQuestionByIdResponse;
import com.galridex.constants.CommonMethods;
import com.galridex.customview.EditMessage;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.doctor.activity.ShowImageActivity;
import com.galridex.models.ProfileData;
import com.galridex.utils.DateTimeUtils;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.MyScrollView;
import com.galridex.utils.UnitDateTime;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class ExpertQuestionDetailActivity extends ToolbarActivityNew implements NetworkManager.RequestCallback,ToolbarActivityNew.OnToolbarNavigation {

    private ImageView icProfilePic, ivSend;
    private TextView tvUserName,tvDateTime,tvQuestion,tvReplies, questionType, category;
    private View lytReply,noReplyMessage;
    private MyScrollView scrollView;
    private LinearLayout lytAttachments;
    private EditMessage editEmojicon;
    private ImageView imvSmiley;
    private RelativeLayout rootLay;
    private RecyclerView commentsList ;
    private EmojiPopup emojiPopup;
    private ExpertCommentsAdapter adapter ;
    /**
     * Comment list shared with the adapter; fetched pages and locally posted comments are added to
     * it, and its size decides whether the list or the empty message is shown.
     */
    ArrayList<CommentsOnQuestion>comments = new ArrayList<>();
    /**
     * Null until the question-by-id response arrives; setData, updateComment and the edit menu
     * action all read it, so they rely on that response having come first.
     */
    ExpertQuestionModel questionData;
    private ListUpdatedBroadcastReceiver receiver;
    PleaseWaitDialog pleaseWaitDialog;
    /**
     * True while a comments request is in flight; onSuccess and onFailure both clear it for that
     * request, so a failed page does not block later loads.
     */
    boolean isLoading = false;
    /**
     * Sent as the page parameter; after each non-empty page it is overwritten with the value the
     * server returns, so the server decides which page comes next. When it is 0, the next
     * non-empty page replaces the list instead of being appended.
     */
    int pagination = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_question_detail);
        setToolbar(NAVTYPE.BACK, "");
        setNavigationListener(this);
        init();
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Expert_Question_Detail", "", "CareTeam"));
    }

    private void init(){

        // Registered before any view or request work and unregistered in onDestroy; of the three
        // actions only the edited-question one is acted on, so this screen's own comment broadcast
        // arrives and is ignored.
        receiver = new ListUpdatedBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_askexpert_commennt_on_question");
        filter.addAction("broadcast_askexpert_added_new_question");
        filter.addAction("broadcast_askexpert_edited_question");
        registerReceiver(receiver, filter);

        icProfilePic = (ImageView) findViewById(R.id.icProfilePic);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvQuestion = (TextView) findViewById(R.id.tvQuestion);
        tvDateTime = (TextView) findViewById(R.id.tvDateTime);
        tvReplies = (TextView) findViewById(R.id.tvReplies);

        lytReply = findViewById(R.id.lytReply);
        lytAttachments = (LinearLayout) findViewById(R.id.lytAttachments);
        imvSmiley = (ImageView)findViewById(R.id.imvSmiley) ;

        rootLay = (RelativeLayout) findViewById(R.id.ll_layoutMain);
        editEmojicon = (EditMessage)findViewById(R.id.editEmojicon);
        commentsList = (RecyclerView)findViewById(R.id.commentsList);
        noReplyMessage = findViewById(R.id.noReplyMessage);

        ivSend = (ImageView)findViewById(R.id.ivSend);
        scrollView = (MyScrollView)findViewById(R.id.scrollView);
        questionType = (TextView)findViewById(R.id.questionType);

        category = (TextView)findViewById(R.id.category);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        commentsList.setLayoutManager(layoutManager);

        // Paging is driven by overscroll of the outer MyScrollView rather than by the RecyclerView
        // itself.
        scrollView.setOnOverScrollListener(listener);

        pleaseWaitDialog = new PleaseWaitDialog(this, getResources().getString(R.string.msg_please_wait));

        imvSmiley.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiPopup.toggle();
            }
        });
        // The popup is built from rootLay and editEmojicon, so this must run after both are found;
        // the smiley click listener above relies on emojiPopup being set by the time a click
        // arrives.
        setUpEmojiPopup();
        // The field and the adapter start out sharing this same list instance.
        comments = new ArrayList<>();
        adapter = new ExpertCommentsAdapter(this,comments);
        commentsList.setAdapter(adapter);

        fetchQuestionDetails();

    }

    /**
     * Sends the question request and then the comments request, and shows the wait dialog; only
     * the question response, success or failure, dismisses it.
     */
    private void fetchQuestionDetails(){
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        params.put("questionId",getIntent().getStringExtra("questionId"));
        NetworkManager.getInstance().request(getApplicationContext(),params, REQUEST.ASK_EXPERT_FETCH_QUESTION_BY_ID, this);
        fetchComments();
        showPleaseWaitDialog();
    }

    private void fetchComments(){
        // A call made while a page is still loading is dropped, so a burst of overscroll events
        // during one request sends only one request.
        if(!isLoading){
            isLoading = true;
            Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
            params.put("questionId",getIntent().getStringExtra("questionId"));
            params.put("pagination",pagination);
            NetworkManager.getInstance().request(getApplicationContext(),params, REQUEST.ASK_EXPERT_FETCH_COMMENTS_BY_ID, this);
        }
    }

    /**
     * Fills the header from questionData and rebuilds the attachments. The comment editor is shown
     * only when the question allows comments; in that case the send icon switches between its
     * enabled and disabled images by text length.
     */
    private void setData(){
        ImagesUtils.getImage(getApplicationContext(), questionData.getUserImage(), icProfilePic);
        tvUserName.setText(questionData.getUserName());
        tvDateTime.setText(UnitDateTime.getDisplayDateTimeAppointment(this, questionData.getCreatedTime()));
        tvQuestion.setText(questionData.getQuestionText());
        questionType.setText(questionData.getQuestionType());
        category.setText(questionData.getQuestionCategory());
        setRepliesText(questionData.getReplies());
        showAttachments();

        if ( questionData.isAllowComments()) {
            findViewById(R.id.EditorLayout).setVisibility(View.VISIBLE);
            editEmojicon.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (editEmojicon.getText().length() > 0)
                        ivSend.setImageResource(R.drawable.send_enabled);
                    else
                        ivSend.setImageResource(R.drawable.send_disabled);
                }
            });
            ivSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Empty text does nothing; text that is only spaces passes this check but is
                    // trimmed before sending, so "  hi " goes out as "hi".
                    if (editEmojicon.getText().length() > 0) {
                        String replyText = editEmojicon.getText().toString().trim();
                        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
                        try {
                            // The text is URL-encoded as UTF-8 before it is put in the request
                            // map; if encoding throws, no commentText is added and the request is
                            // still sent.
                            params.put("commentText", URLEncoder.encode(replyText, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            CommonMethods.printStackTrace(e);
                        }
                        params.put("questionId",getIntent().getStringExtra("questionId"));
                        NetworkManager.getInstance().request(getApplicationContext(),params, REQUEST.ASK_EXPERT_QUESTION_COMMENT_ADD, ExpertQuestionDetailActivity.this);
                        // The field is cleared and the comment is shown locally straight after the
                        // request is sent, without waiting for the server; onSuccess does nothing
                        // with the add-comment result.
                        editEmojicon.setText("");
                         updateComment(replyText);
                    }
                }
            });
        }  else
        {
            findViewById(R.id.EditorLayout).setVisibility(View.GONE);
        }

        // The assignment inside the condition stores allowEdit for onCreateOptionsMenu, which
        // inflates the edit item only when it is true.
        if((allowEdit = questionData.isAllowEdit())){
            onCreateOptionsMenu(menu);
        }
    }

    // Loads the next page of comments when the scroll view is overscrolled at the bottom
    private final MyScrollView.OnOverScrollListener listener = new MyScrollView.OnOverScrollListener() {
        @Override
        public void OnOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
            // clampedY with scrollY above 0 means the view has hit its vertical limit away from
            // the top, that is, the bottom edge; overscroll at the top, where scrollY is 0, loads
            // nothing.
            if (clampedY && scrollY > 0) {
               fetchComments();
            }
        }
    };

    /**
     * Builds a local comment with commentId "0", the profile name, id and image, and the current
     * time as yyyy-MM-dd HH:mm:ss, then appends it and raises the reply count by one.
     */
    private void updateComment(String text){
        CommentsOnQuestion comment = new CommentsOnQuestion();
        comment.setUserName(ProfileData.getFirstName(this)+" "+ProfileData.getLastName(this));
        comment.setCommentId("0");
        comment.setUserId(ProfileData.getUserId(this));
        comment.setCommentText(text);
        comment.setCreatedTime(DateTimeUtils.millisToDateFormat(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"));
        comment.setUserImageUrl(ProfileData.getUserImage(this));
        comments.add(comment);
        adapter.setData(comments);
        // A null reply count is treated as "0", so the first local comment makes it 1; a count of
        // "4" becomes 5.
        int replies =Integer.parseInt((questionData.getReplies()!=null?questionData.getReplies():"0") ) + 1 ;
        questionData.setReplies(String.valueOf(replies));
        setRepliesText(questionData.getReplies());
        if(comments.size()>0){
            commentsList.setVisibility(View.VISIBLE);
            noReplyMessage.setVisibility(View.INVISIBLE);
            // The new comment is last in the list, so scrolling to the bottom brings it into view.
            scrollView.fullScroll(View.FOCUS_DOWN);
        } else {
            commentsList.setVisibility(View.INVISIBLE);
            noReplyMessage.setVisibility(View.VISIBLE);
        }

        // Carries the question id and the new reply count so other screens can update; this
        // activity's own receiver ignores this action.
        Intent intent = new Intent("broadcast_askexpert_commennt_on_question");
        intent.putExtra("questionId", questionData.getQuestionId());
        intent.putExtra("replies", questionData.getReplies());
        sendBroadcast(intent);

    }

    /**
     * Clears the container first so a refetch after an edit does not duplicate images, then
     * inflates one item per attachment; a null attachment list leaves the container empty.
     */
    private void showAttachments(){

        LayoutInflater inflater = getLayoutInflater();
        lytAttachments.removeAllViews();
        ArrayList<ExpertQuestionAttachmentModel> attachments = questionData.getAttachments();

        if(attachments != null) {

            for (int i = 0; i < attachments.size(); i++) {

                final ExpertQuestionAttachmentModel attachment = attachments.get(i);
                View view = inflater.inflate(R.layout.ask_expert_question_details_attachment_item, null);

                final ImageView image = (ImageView) view.findViewById(R.id.image);

                Glide.with(this).load(attachment.getImageUrl()).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        image.setImageDrawable(resource);
                        // Only URLs ending in ".gif" or ".GIF" are set to loop and started; other
                        // cases, such as ".Gif", are not matched by this check.
                        if(attachment.getImageUrl().endsWith(".gif")||attachment.getImageUrl().endsWith(".GIF")){
                            resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
                            resource.start();
                        }
                    }
                });

                // Tapping an attachment opens ShowImageActivity with the image URL under the "url"
                // extra.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImageDetailDialog(attachment.getImageUrl());
                    }
                });
                lytAttachments.addView(view);
            }
        }
    }

    private void showImageDetailDialog(String imageUrl){

        Intent intent = new Intent(this,ShowImageActivity.class);
        intent.putExtra("url",imageUrl);
        startActivity(intent);
    }

    @Override
    public void onSuccess(REQUEST request, Response response) {
        if(request == REQUEST.ASK_EXPERT_FETCH_COMMENTS_BY_ID){

            isLoading = false;
            ExpertFetchCommentsByQuestionIdResponse res = (ExpertFetchCommentsByQuestionIdResponse)response.body();
            // A page is used only when the code is 200, data is present and its list is non-empty;
            // an empty page leaves the list and pagination unchanged, so a later overscroll asks
            // for the same page again.
            if(res.getCode() == 200 && res.getData()!= null && res.getData().getComments().size()>0) {
                ArrayList<CommentsOnQuestion> comments = res.getData().getComments();
                // With pagination at 0 the page replaces the list; otherwise it is appended, so
                // pages arrive in request order.
                if(pagination == 0){
                    this.comments = comments;
                } else{


                    if(comments != null && comments.size() > 0)
                        this.comments.addAll(comments);
                }
                adapter.setData(this.comments);

                pagination = res.getData().getPagination();
            }

            // This checks the field list, not the page, so an empty later page still shows earlier
            // comments, while any non-200 code shows the no-reply message.
            if(res.getCode() == 200  && comments.size()>0){
                commentsList.setVisibility(View.VISIBLE);
                noReplyMessage.setVisibility(View.INVISIBLE);
            } else {
                commentsList.setVisibility(View.INVISIBLE);
                noReplyMessage.setVisibility(View.VISIBLE);
            }

        } else if(request == REQUEST.ASK_EXPERT_FETCH_QUESTION_BY_ID){
            // The body is passed straight to setData, which then fills the header and options from
            // it.
            FetchExpertQuestionByIdResponse res = (FetchExpertQuestionByIdResponse)response.body();
                questionData = res.getData();
                setData();
                dismissPleaseWaitDialog();

        } else if(request == REQUEST.ASK_EXPERT_QUESTION_COMMENT_ADD){

            CommentOnQuestionResponse res = (CommentOnQuestionResponse)response.body();

        }

    }

    @Override
    public void onFailure(REQUEST request, Response response) {

        // On failure only the loading flag or the wait dialog is reset; no message is shown and
        // the views stay as they were.
        if(request == REQUEST.ASK_EXPERT_FETCH_COMMENTS_BY_ID){
            isLoading = false;
        } else if(request == REQUEST.ASK_EXPERT_FETCH_QUESTION_BY_ID){
            dismissPleaseWaitDialog();
        }

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Shows "1 Reply" for "1" and, for example, "3 Replies" for " 3 ". Empty, null or "0" leaves
     * the views as they are rather than hiding them.
     */
    private void setRepliesText(String replies){

        if (!TextUtils.isEmpty(replies) && !replies.trim().equals("0")) {
            String data = replies.trim()+" "+(replies.trim().equals("1")?"Reply": "Replies");
            tvReplies.setText(data);
            tvReplies.setVisibility(View.VISIBLE);
            lytReply.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The smiley icon switches to a text icon while the popup is open and back when it closes;
     * closing the soft keyboard also dismisses the popup.
     */
    private void setUpEmojiPopup() {
        emojiPopup = EmojiPopup.Builder.fromRootView(rootLay)
                .setOnEmojiBackspaceClickListener(new OnEmojiBackspaceClickListener() {
                    @Override
                    public void onEmojiBackspaceClicked(View v) {

                    }
                }).setOnEmojiClickedListener(new OnEmojiClickedListener() {
                    @Override
                    public void onEmojiClicked(Emoji emoji) {

                    }
                }).setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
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
                }).build(editEmojicon);
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    private Menu menu;
    private boolean allowEdit = false;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if(allowEdit )
            getMenuInflater().inflate(R.menu.menu_expert_question_detail, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Editing opens AskASpecialistActivity with the question id, an isEditing flag and the
        // current questionData, but only when the network is available; otherwise a toast is
        // shown.
        if (id == R.id.expert_detail_edit) {

            if(CommonMethods.isNetworkAvailable(this)) {
                Intent myIntent = new Intent(this, AskASpecialistActivity.class);
                myIntent.putExtra("questionId", getIntent().getStringExtra("questionId"));
                myIntent.putExtra("isEditing",true);
                myIntent.putExtra("data",questionData);
                startActivity(myIntent);
           } else {
                CommonMethods.shortToast(this, getResources().getString(R.string.no_Internet_connection));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The isShowing checks make show and dismiss safe to call more than once, for example when a
     * refetch overlaps an open dialog.
     */
    private void showPleaseWaitDialog() {
        if (!pleaseWaitDialog.isShowing()) {
            pleaseWaitDialog.show();
        }
    }

    private void dismissPleaseWaitDialog(){
        if(pleaseWaitDialog.isShowing()){
            pleaseWaitDialog.dismiss();
        }
    }

    private class ListUpdatedBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only an edited question triggers a refetch of both the question and comments;
            // new-question and comment broadcasts are ignored here.
            if(intent.getAction().equals("broadcast_askexpert_edited_question")){
                fetchQuestionDetails();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in init, so the receiver lives exactly as long as this
        // activity.
        unregisterReceiver(receiver);
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }
}
