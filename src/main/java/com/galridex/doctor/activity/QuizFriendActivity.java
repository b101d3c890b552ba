/*
 * Shows a paged list of friends who can be reminded about a quiz challenge, plus the people
 * already active in it, and sends reminders to one friend or to all of them. onCreate reads the
 * challenge id and type from the intent, wires the list and requests the first page, and scrolling
 * to the end requests the next page through getFriendsSuggestions. Fetch and invite requests both
 * report back to onSuccess and onFailure on this activity, which switch on the request kind. The
 * first page fills the header texts and chooses between the friend list and the share-invite
 * layout, while later pages only append friends. isFirstTimeLoading, isFriendLoading and
 * paginationOffset are shared by the fetch and its callbacks, so only one page request is pending
 * at a time.
 */
package com.galridex.doctor.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.activities.QuizFriendAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.challenges.adpater.QuizJoinersAdapter;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.FAI;
import com.galridex.social.models.ActiveList;
import com.galridex.social.models.FetchFriendListResponse;
import com.galridex.social.models.UsersList;
import com.galridex.utils.CardCommon;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.RecyclerViewDividerDecorator;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class QuizFriendActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, QuizFriendAdapter.QuizFriendListnerr, NetworkManager.RequestCallback {

    public QuizFriendAdapter quizHorizontalAdapter;
    /**
     * Backing list handed to quizHorizontalAdapter at construction; pages are appended to this
     * same instance and the adapter is notified, so replacing the list would leave the adapter
     * showing the old one.
     */
    public ArrayList friendLists;
    public Context mContext;
    /**
     * isFirstTimeLoading picks the full-screen progress bar over a list footer; isFriendLoading
     * blocks further page requests while one is pending, and it stays true after a page with no
     * friends.
     */
    public boolean isFirstTimeLoading, isFriendLoading;
    /**
     * Offset sent as pagination, 0 until the first successful response stores the server's value;
     * a value of 0 when a response arrives is what makes onSuccess run the header block.
     */
    public int paginationOffset;
    public ProgressBar mLoadingView;
    public String type;
    public RecyclerView mRvSuggestions;
    public TextView infoText,inviteAll, info, whatsAppText, tvTotalJoiners;
    public View descriptionLayout, listLayout, sharingLayout;
    public String challengesId;
    public RecyclerView rvJoiners;
    public RelativeLayout rlJoinersList;
    public View rlJoiners;
    /**
     * Active joiners shown as avatars, cleared and refilled by setChallengeJoinersData on every
     * successful fetch.
     */
    public ArrayList listChallengeJoiner;
    public LinearLayout whatsApp;
    public ImageView more;
    /**
     * Set just before inviteFriend runs, to choose between inviting one user id and inviting ALL.
     */
    public boolean isInviteAll;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_friend);
        mContext = this;
        // Both extras are optional; when absent, challengesId and type stay null but are still put
        // into each request map.
        if(getIntent() != null && getIntent().hasExtra("challengeId")){
            challengesId = getIntent().getStringExtra("challengeId");
        }

        if(getIntent() != null && getIntent().hasExtra("type")){
            type = getIntent().getStringExtra("type");
        }
        setToolbar(NAVTYPE.BACK, "Remind Friends");
        setNavigationListener(this);
        // Created before the adapter so the adapter and the paging code share one list instance.
        friendLists = new ArrayList();
        quizHorizontalAdapter = new QuizFriendAdapter(friendLists, this, this);
        mLoadingView = (ProgressBar) findViewById(R.id.view_loading);
        inviteAll = (TextView) findViewById(R.id.inviteAll);
        mRvSuggestions = (RecyclerView) findViewById(R.id.rv_suggestions);
        infoText = (TextView) findViewById(R.id.infoText);
        info = (TextView) findViewById(R.id.info);
        descriptionLayout = findViewById(R.id.descriptionLayout);
        whatsAppText = (TextView) findViewById(R.id.whatsAppText);
        more = (ImageView) findViewById(R.id.more);
        tvTotalJoiners = findViewById(R.id.tvTotalJoiners);
        rlJoinersList = findViewById(R.id.rlJoinersList);
        rlJoiners = findViewById(R.id.rlJoiners);
        rvJoiners =  findViewById(R.id.rvJoiners);
        listLayout = findViewById(R.id.listLayout);
        sharingLayout = findViewById(R.id.sharingLayout);
        whatsApp = (LinearLayout) findViewById(R.id.whatsApp);


        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mRvSuggestions.setLayoutManager(mLayoutManager);
        mRvSuggestions.addItemDecoration(new RecyclerViewDividerDecorator(mContext, R.drawable.divider_recycler_thick));
        mRvSuggestions.setAdapter(quizHorizontalAdapter);
        mRvSuggestions.setNestedScrollingEnabled(false);

        // The first request shows the full progress bar. The scroll listener is attached only
        // after this call, and the isFriendLoading flag set inside it stops the listener from
        // firing a second request before the response arrives.
        isFirstTimeLoading = true;
        getFriendsSuggestions();


        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isFriendLoading) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                    // Fetches once the last item is on screen. For example, with 10 items, the
                    // first visible at position 4 and 6 children showing, 6 + 4 >= 10 triggers the
                    // next page; the isFriendLoading check above keeps repeated scroll events from
                    // queuing duplicates.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                        getFriendsSuggestions();
                    }
                }
            }
        };

        mRvSuggestions.addOnScrollListener(onScrollListener);

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Packs the challenge id and type into a FAI object and passes its JSON twice to
                // AppNavigation.
                FAI fai = new FAI("", "", "", "", "");
                fai.setChallengeId(challengesId);
                fai.setType(type);
                // show more list of the joiners
                AppNavigation.getAppNavigationScreen(QuizFriendActivity.this, true, 0, 118, 0, "", new Gson().toJson(fai), false, new Gson().toJson(fai));

            }
        });
    }

    /**
     * Marks a page request as pending and shows the progress bar on the first load or a loading
     * footer row after that. It then requests FETCH_FRIEND_LIST with type, challengeId and the
     * current offset; onSuccess or onFailure later undo the loading state.
     */
    public final void getFriendsSuggestions() {
        isFriendLoading = true;
        if (isFirstTimeLoading) {
            showLoading(true);
        } else {
            quizHorizontalAdapter.addLoadingFooter();
            quizHorizontalAdapter.notifyDataSetChanged();
        }

        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> map = networkManager.getRequestQueryMap();
        map.put("type", type);
        map.put("challengeId", challengesId);
        map.put("pagination", paginationOffset);
        networkManager.request(getApplicationContext(), map, REQUEST.FETCH_FRIEND_LIST, this);
    }

    public final void showLoading(boolean showLoadingBar){
        // Without a connection, the bar is not shown and only a toast appears; hiding always works.
        if(!showLoadingBar || CommonMethods.isNetworkAvailable(this)){

            mLoadingView.setVisibility(showLoadingBar ? View.VISIBLE : View.GONE);

        }else{
            CommonMethods.shortToast(this, getString(R.string.no_Internet_connection));
        }
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    /**
     * Returns RESULT_OK to the caller whether the user leaves by the toolbar up arrow or by the
     * back key.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    /**
     * Adapter callback for a single friend; it clears the invite-all flag so that inviteFriend
     * sends this user's id.
     */
    @Override
    public void changeStatus(UsersList userLists) {
        isInviteAll = false;
        inviteFriend(userLists);
    }

    /**
     * Builds a fai JSON holding the challenge id (sent as both challengeId and id), the
     * quizChallenge keyword and the type, adds the friends target, and posts
     * INVITE_FRIEND_FOR_QUIZ_CHALLENGE. With no network nothing is sent and only the offline toast
     * appears.
     */
    public final void inviteFriend(UsersList userLists) {
        if(CommonMethods.isNetworkAvailable(mContext)){

            NetworkManager networkManager = NetworkManager.getInstance();
            Map<String, Object> map = networkManager.getRequestQueryMap();
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("challengeId", challengesId);
                jsonObject.put("id", challengesId);
                jsonObject.put("keyword", "quizChallenge");
                jsonObject.put("type", type);

                // For invite-all the UsersList argument is ignored and friends becomes ALL. The
                // button is then greyed and its listener removed, and since only the first
                // successful fetch re-enables it, invite-all works once per screen.
                if (isInviteAll) {
                    map.put("friends", "ALL");
                    setInviteAllButtonData(true);
                } else {
                    map.put("friends", userLists.getUserId());
                }

                map.put("fai", jsonObject.toString());


            } catch (JSONException e) {
                CommonMethods.printStackTrace(e);
            }

           networkManager.request(getApplicationContext(), map, REQUEST.INVITE_FRIEND_FOR_QUIZ_CHALLENGE, this);

            // The success toast appears as soon as the request is queued; the invite response is
            // not examined in onSuccess or onFailure.
            CommonMethods.timeToast(mContext, "Reminder sent successfully");

        }else {
            CommonMethods.timeToast(mContext, getResources().getString(R.string.no_Internet_connection));
        }
    }

    @Override
    public void onSuccess(REQUEST requestName, Response response) {
        switch (requestName){
            case FETCH_FRIEND_LIST:
                if (mContext == null){
                    return;
                }

                // Clears whichever loading indicator getFriendsSuggestions showed; the first
                // response also enables the invite-all button.
                if (isFirstTimeLoading) {
                    isFirstTimeLoading = false;
                    showLoading(false);
                    setInviteAllButtonData(false);
                } else {
                    quizHorizontalAdapter.removeLoadingFooter();
                    quizHorizontalAdapter.notifyDataSetChanged();
                }

                final FetchFriendListResponse fetchFriendListResponse = (FetchFriendListResponse) response.body();
                if(fetchFriendListResponse != null && fetchFriendListResponse.getData() != null) {
                    // Runs only for the first page: it sets the header texts, stores the next
                    // offset and picks the layout depending on whether the pending list is empty.
                    if(paginationOffset == 0){
                        infoText.setText(fetchFriendListResponse.getData().getInfoText());
                        info.setText(fetchFriendListResponse.getData().getActiveList().getInfo());
                        whatsAppText.setText(fetchFriendListResponse.getData().getWhatsAppText());
                        paginationOffset = fetchFriendListResponse.getData().getPagination();
                        inviteAll.setText(fetchFriendListResponse.getData().getActionText());

                        // With no pending friends, the list and invite-all are hidden and the
                        // share layout with the invite code and banner is shown instead; tapping
                        // the invite text shares the invite message with the all_apps target and
                        // logs a Popup event.
                        if (fetchFriendListResponse.getData().getPendingList().getUsersList() == null || fetchFriendListResponse.getData().getPendingList().getUsersList().size() < 1) {
                            inviteAll.setVisibility(View.GONE);
                            listLayout.setVisibility(View.GONE);
                            sharingLayout.setVisibility(View.VISIBLE);
                            descriptionLayout.setVisibility(View.VISIBLE);
                            ImageView imageView = (ImageView) findViewById(R.id.banner);
                            TextView inviteLabel = (TextView) findViewById(R.id.inviteLabel);
                            TextView inviteCode = (TextView) findViewById(R.id.inviteCode);
                            final TextView inviteText = (TextView) findViewById(R.id.inviteText);
                            inviteLabel.setText(fetchFriendListResponse.getData().getInviteLabel());
                            inviteCode.setText(fetchFriendListResponse.getData().getInviteCode());
                            inviteText.setText(fetchFriendListResponse.getData().getInviteText());
                            inviteText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CardCommon.share(mContext, fetchFriendListResponse.getData().getInviteSharingIcon(), "", fetchFriendListResponse.getData().getInviteCodeSharingMessage(), "all_apps");
                                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "Popup",
                                            ClevertapFirebaseAnalyticsUtils.getPopupHashMap("QuizReminder", inviteText.getText().toString().trim(), ""));
                                }
                            });

                            ImagesUtils.getImageWithPlaceHolder(mContext.getApplicationContext(), fetchFriendListResponse.getData().getBanner(), imageView, R.drawable.placeholder_video_preview);
                            whatsApp.setVisibility(View.GONE);

                        } else {
                            inviteAll.setVisibility(View.VISIBLE);
                            listLayout.setVisibility(View.VISIBLE);
                            sharingLayout.setVisibility(View.GONE);
                            whatsApp.setVisibility(View.VISIBLE);
                        }

                        // The WhatsApp listener is set in both cases, but the button is visible
                        // only when there are pending friends.
                        whatsApp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                CardCommon.share(mContext, fetchFriendListResponse.getData().getSharingImage(), "", fetchFriendListResponse.getData().getSharingText(), "com.whatsapp");
                                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "Popup",
                                        ClevertapFirebaseAnalyticsUtils.getPopupHashMap("QuizReminder", "INVITE", "Whatsapp"));
                            }
                        });
                    }

                    // A page that contains friends re-enables paging. An empty page, a null user
                    // list or a null body leaves isFriendLoading true, so scrolling no longer
                    // requests more pages.
                    if(fetchFriendListResponse.getData().getPendingList().getUsersList() != null) {
                        if(fetchFriendListResponse.getData().getPendingList().getUsersList().size() > 0){
                            isFriendLoading = false;
                        }
                        if(fetchFriendListResponse.getData().getPendingList().getUsersList() != null && fetchFriendListResponse.getData().getPendingList().getUsersList().size() > 0) {
                            friendLists.addAll(fetchFriendListResponse.getData().getPendingList().getUsersList());
                        }
                    }
                    // Joiner avatars and the offset are refreshed from every page, not only from
                    // the first.
                    setChallengeJoinersData(fetchFriendListResponse.getData().getActiveList());
                    paginationOffset = fetchFriendListResponse.getData().getPagination();
                }

                // The list stays hidden while it holds no friends, for example when the first page
                // is empty.
                if(friendLists.size() > 0) {
                    mRvSuggestions.setVisibility(View.VISIBLE);
                    quizHorizontalAdapter.notifyDataSetChanged();

                }else {
                    mRvSuggestions.setVisibility(View.GONE);
                }

                break;
            case INVITE_FRIEND_FOR_QUIZ_CHALLENGE:
                break;
        }
    }

    @Override
    public void onFailure(REQUEST requestName, Response response) {
        switch (requestName){
            // A failed fetch re-enables paging without changing paginationOffset, so the next
            // scroll to the end retries the same offset.
            case FETCH_FRIEND_LIST:
                isFriendLoading = false;
                if (isFirstTimeLoading) {
                    isFirstTimeLoading = false;
                    showLoading(false);
                } else {
                    quizHorizontalAdapter.removeLoadingFooter();
                    quizHorizontalAdapter.notifyDataSetChanged();
                }

                break;
            case  INVITE_FRIEND_FOR_QUIZ_CHALLENGE:
                break;
        }
    }

    /**
     * Clears and refills the joiner list from ActiveList and builds a new horizontal avatar
     * adapter on each call; a count of zero hides the joiner row. The label shows data.getCount(),
     * which can differ from the number of avatars supplied.
     */
    public final void setChallengeJoinersData(ActiveList data) {

        if (listChallengeJoiner == null) {
            listChallengeJoiner = new ArrayList();

        } else {
            listChallengeJoiner.clear();
        }

        if (data.getCount() > 0) {

            more.setVisibility(View.GONE);
            rlJoiners.setVisibility(View.VISIBLE);
            rlJoinersList.setOnClickListener(this);
            tvTotalJoiners.setText("" + data.getCount());
            if (data.getUsersList() != null && data.getUsersList().size() > 0)
                listChallengeJoiner.addAll(data.getUsersList());

            QuizJoinersAdapter joinersAvatarAdapter = new QuizJoinersAdapter(mContext, listChallengeJoiner, null);
            rvJoiners.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            rvJoiners.setAdapter(joinersAvatarAdapter);
            rvJoiners.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true; // disable the scrolling of recycler view
                }
            });

        } else {
            more.setVisibility(View.GONE);
            rlJoiners.setVisibility(View.GONE);

        }
    }

    /**
     * True greys the button and drops its listener. False colours it and installs the invite-all
     * handler, which sets isInviteAll, calls the adapter's changeStatus() and sends an invite with
     * an empty UsersList, whose id goes unused on the ALL path.
     */
    public final void setInviteAllButtonData(boolean status) {
        if (status) {
            inviteAll.setBackgroundColor(getResources().getColor(R.color.gray));
            inviteAll.setOnClickListener(null);

        } else {
            inviteAll.setBackgroundColor(getResources().getColor(R.color.quiz_black_blue_dark));
            inviteAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isInviteAll = true;
                    quizHorizontalAdapter.changeStatus();
                    UsersList userList = new UsersList();
                    inviteFriend(userList);
                }
            });
        }
    }
}
