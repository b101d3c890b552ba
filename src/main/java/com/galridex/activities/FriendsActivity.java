/*
 * Shows a paged list of accepted friends and lets the user search for people by name. A second
 * mode, chosen by the "clipForward" extra, picks friends to forward a short clip to. onCreate
 * reads the intent, builds both adapters and calls initViews, which wires the scroll listeners and
 * asks for the first friend page. Friend pages and search pages both come back through onSuccess
 * or onFailure, dispatched on the REQUEST code. Search text is debounced by a 500 ms timer, and a
 * generation counter drops replies to outdated queries. In forward mode the selection is handed
 * back through the send button or back navigation.
 */
package com.galridex.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.JsonObject;
import com.galridex.ToolbarActivityNew;
import com.galridex.adapters.GroupSelectionAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.models.BaseResponse;
import com.galridex.models.genericcomponents.ArenaShots;
import com.galridex.social.discover.SearchFriendAdapter;
import com.galridex.social.models.FetchFriendDataByTypeFriends;
import com.galridex.social.models.FetchFriendDataByTypeResponse;
import com.galridex.social.models.SearchResult;
import com.galridex.widgets.GalriDexButton;
import com.galridex.widgets.RecyclerViewDividerDecorator;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class FriendsActivity extends ToolbarActivityNew implements NetworkManager.RequestCallback, SearchFriendAdapter.FriendRequestListener, SearchFriendAdapter.Listener, FriendAdapter.FriendRequestListener, ToolbarActivityNew.OnToolbarSearchListener, ToolbarActivityNew.OnToolbarNavigation, GroupSelectionAdapter.GroupSelectedInterface
{

    private RecyclerView recyclerView;
    /**
     * Current selection of friends for forwarding; it comes from the "list" extra, is replaced by
     * onSelectionChanged and is returned to the caller on back. It stays null outside forward mode
     * unless a selection callback sets it.
     */
    ArrayList friends;
    GalriDexButton btnSend;
    /**
     * Read once from the intent; it switches the layout, the analytics screen name, the seeded
     * suggestion entry and what back navigation returns.
     */
    boolean clipForward=false;
    ArenaShots clip=null;
    GroupSelectionAdapter selectionAdatper;

//    Search Vars
    private  Context mContext;
    private ArrayList mSuggestionList;
    private ArrayList mUserList;
    private RecyclerView mRvSuggestions;
    private RecyclerView mRvSearchResult;
    private View mNoResultPlaceholder;
    private View mLoadingView;
    LinearLayoutManager mLayoutManager;
    /**
     * Offset for the next friend page, taken from each friend response; it starts at 0.
     */
    private int paginationOffset ;
    /**
     * Offset for the next search page; it is reset to 0 whenever a new query starts or the text
     * gets too short.
     */
    private int mPagination  ;
    LinearLayoutManager mLayoutManagerSearch;
    FriendAdapter mSuggestionsAdapter;
    SearchFriendAdapter mSearchFriendAdapter;
    /**
     * isFirstTimeLoading picks the full-screen loader instead of a list footer for the first
     * friend page. isFriendLoading and isLoading stop the scroll listeners from firing duplicate
     * requests while one is in flight.
     */
    private boolean isFirstTimeLoading,isFriendLoading,isLoading;
    /**
     * Latest raw text from the toolbar search box; it is paged with the same value until the text
     * changes.
     */
    String searchString;
    /**
     * Bumped whenever a new query starts; responses of earlier queries are ignored.
     */
    private int searchGeneration;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_friends_invitation);
        setToolbar(NAVTYPE.BACK, "Friends");
        setToolbarSearchListener(this);
        setNavigationListener(this);
        clipForward=getIntent().getBooleanExtra("clipForward",false);

        recyclerView =findViewById(R.id.selectedList);

        if( clipForward)
        {
         // Forward mode expects a "clip" parcelable and a "list" serializable selection in the
         // intent extras.
         clip=getIntent().getExtras().getParcelable("clip");

         friends=(ArrayList) getIntent().getSerializableExtra("list");
        selectionAdatper = new GroupSelectionAdapter(friends,this,this);
        // The selected friends appear as a horizontal strip above the lists, driven by
        // GroupSelectionAdapter with this activity as both callbacks.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        recyclerView.setAdapter(selectionAdatper);
        recyclerView.setVisibility(View.VISIBLE);
        btnSend = findViewById(R.id.btnSend);
        btnSend.setShape(GalriDexButton.SHAPE.ROUNDED_EDGES);
        btnSend.setColor(GalriDexButton.COLOR.GREY, true);
        btnSend.setOnClickListener(v ->
        {
            if(friends!=null  && friends.size()>0) {
                // The clip is shared only when at least one chat is selected. Otherwise a toast is
                // shown, but the analytics event and finish below still run.
                CommonMethods.shareToChat(getApplicationContext(), clip, friends);
            }
            else
            {
                CommonMethods.shortToast(this,"Please select chats to forward");
            }
            try {
                // The event reports a video duration of 0 and passes the clip's own duration as
                // the played duration, with position 0.
                sendClevertapEventShort(clip.getShortId(),clip.getItemCategory(),clip.getUserId(),clip.getItemType(),0,"Send",CommonSharedPreferences.getAppStartFromValue(this,"app_start_from"),"",clip.getVideoDuration(),clip.getAnalyticsItems(),"",0);

            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }

            // Closes with result code 5000, which is distinct from the RESULT_OK that
            // onBackPressed returns along with the selection.
            setResult(5*1000);
            finish();
            
        });

            // Sets the button's initial state from the incoming selection: hidden when it is
            // empty, a green "send n" label otherwise.
            updateButton();


            // Analytics calls are wrapped so that a reporting failure is logged without stopping
            // the screen from opening.
            try {
                ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(AnalyticsConstants.FriendListShort,"", "Arena"));
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            

        }
        else
        {
            try {
                ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(AnalyticsConstants.FriendList,"", "Arena"));
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }

        // From here on, setup is shared by both modes. Both adapters must exist before initViews
        // attaches them to the RecyclerViews.
        mContext = this;
        mSuggestionList = new ArrayList<>();
        if(!clipForward) {
            // Outside forward mode, one entry of type 2 is placed first in the suggestion list
            // ahead of any fetched friends. Because of it, the list is never empty in that mode.
            FetchFriendDataByTypeFriends person = new FetchFriendDataByTypeFriends();
            person.setType(2);
            mSuggestionList.add(person);
        }
        // Both adapters get the forward flag and the same selection reference, so they can reflect
        // what is already chosen.
        mSuggestionsAdapter = new FriendAdapter(mSuggestionList, this, this,0,clipForward,friends);
        mUserList = new ArrayList<>();
        mSearchFriendAdapter = new SearchFriendAdapter(mUserList, this, this,clipForward,friends);

        initViews();

        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Friend_Search","", "Arena"));



    }


    /**
     * Builds the short-watch map through getArenaShortHashMap with fixed trailing arguments and
     * sends it as an "ArenaShortWatch" event. The app-start value is read again from preferences
     * rather than taken from the from argument. Any exception is logged, not thrown.
     */
    private void sendClevertapEventShort(String shortId, String shortCategory, String userId, String mediaType,
                                         int videoDuration,String process,
                                         String from, String shortImgaeUrl,int videoplayedDuration,
                                         JsonObject analyticsItems, String msisdn,float position) {

        try {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "ArenaShortWatch", ClevertapFirebaseAnalyticsUtils.getArenaShortHashMap(shortId, shortCategory, userId, mediaType, videoDuration,process, CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"), shortImgaeUrl, videoplayedDuration, analyticsItems, msisdn, "", position, -1, -1,""));

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Binds the two lists, each with its own LinearLayoutManager and a thick divider, then
     * attaches the scroll listeners and requests the first friend page.
     */
    private void initViews() {

        mNoResultPlaceholder = findViewById(R.id.view_no_result_placeholder);
        mLoadingView = findViewById(R.id.view_loading);
        mRvSuggestions = findViewById(R.id.rv_suggestions);
        mRvSearchResult = findViewById(R.id.rv_results);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRvSuggestions.setLayoutManager(mLayoutManager);
        mRvSuggestions.addItemDecoration(new RecyclerViewDividerDecorator(mContext, R.drawable.divider_recycler_thick));
        mRvSuggestions.setAdapter(mSuggestionsAdapter);

        mLayoutManagerSearch = new LinearLayoutManager(mContext);
        mRvSearchResult.setLayoutManager(mLayoutManagerSearch);
        mRvSearchResult.addItemDecoration(new RecyclerViewDividerDecorator(mContext, R.drawable.divider_recycler_thick));
        mRvSearchResult.setAdapter(mSearchFriendAdapter);
        initListeners();
        // Must be set before the first fetch so getFriendsSuggestions shows the full-screen loader
        // instead of adding a footer row.
        isFirstTimeLoading = true;
        getFriendsSuggestions();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }


    private void initListeners() {

        // Loads the next friend page once the last item is visible. For example, 10 visible rows
        // starting at position 40 of 50 give 10 + 40 >= 50 and trigger a fetch. The firstVisible
        // >= 0 check skips the case where no row is laid out yet.
        final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // isFriendLoading is cleared only by a page that holds friends, or by a failure.
                // After an empty page, scrolling asks for nothing more.
                if(!isFriendLoading) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                        getFriendsSuggestions();
                    }
                }
            }
        };

        // Same end-of-list test for search results, paging with the current searchString and
        // mPagination.
        final RecyclerView.OnScrollListener onScrollListenerSearch = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(!isLoading) {
                    int visibleItemCount = mLayoutManagerSearch.getChildCount();
                    int totalItemCount = mLayoutManagerSearch.getItemCount();
                    int firstVisibleItemPosition = mLayoutManagerSearch.findFirstVisibleItemPosition();
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                        searchFriend(searchString);
                    }
                }
            }
        };

        mRvSuggestions.addOnScrollListener(onScrollListener);
        mRvSearchResult.addOnScrollListener(onScrollListenerSearch);
    }

    /**
     * Sends one search page with the query under "userAlbhabate" and the offset under
     * "pagination". The generation is captured when the request is made.
     */
    private void searchFriend(String searchString) {
        showLoading(true);
        isLoading = true;
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        params.put("userAlbhabate", searchString);
        params.put("pagination", mPagination);
        final int generation = searchGeneration;
        NetworkManager.getInstance().request(getApplicationContext(), params, REQUEST.SEARCH_FRIENDS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestCode, Response response) {
                // A reply is passed on only if no newer query started meanwhile. For example, if
                // "abc" runs at generation 1 and typing "abcd" moves it to 2, the late "abc" reply
                // is dropped and cannot append stale users.
                if (generation == searchGeneration) {
                    FriendsActivity.this.onSuccess(requestCode, response);
                }
            }

            @Override
            public void onFailure(REQUEST requestCode, Response response) {
                if (generation == searchGeneration) {
                    FriendsActivity.this.onFailure(requestCode, response);
                }
            }
        });
    }

    /**
     * isFriendLoading is set before the request so the scroll listener cannot start a second fetch
     * for the same page. Later pages show a footer row instead of the full-screen loader.
     */
    private void getFriendsSuggestions() {
        isFriendLoading = true;
        if (isFirstTimeLoading) {
            showLoading(true);
        } else {
            mSuggestionsAdapter.addLoadingFooter();
            mSuggestionsAdapter.notifyDataSetChanged();
        }
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        params.put("pagination", paginationOffset);
        // Only friends with type "accept" are requested, starting at the offset left by the
        // previous response.
        params.put("friendType", "accept");
        NetworkManager.getInstance().request(getApplicationContext(), params, REQUEST.FETCH_FRIEND_DATA_BY_TYPE, this);
    }

    /**
     * The loading view changes only when the network is available. Offline it is left as it is and
     * a no-connection toast is shown instead, for hide calls as well.
     */
    private void showLoading(boolean show) {
        if (CommonMethods.isNetworkAvailable(this)) {
            mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            CommonMethods.shortToast(this, getString(R.string.no_Internet_connection));
        }

    }

    @Override
    public void onSuccess(REQUEST requestCode, Response response) {

        switch (requestCode) {
            case FETCH_FRIEND_DATA_BY_TYPE:
                // Undoes whichever loading indicator getFriendsSuggestions showed: the full-screen
                // loader for the first page, the footer for later ones.
                if (isFirstTimeLoading) {
                    isFirstTimeLoading = false;
                    showLoading(false);
                } else {
                    mSuggestionsAdapter.removeLoadingFooter();
                    mSuggestionsAdapter.notifyDataSetChanged();
                }
                FetchFriendDataByTypeResponse friendResponse = (FetchFriendDataByTypeResponse) response.body();
                if (friendResponse != null && friendResponse.getData() != null) {
                    // The server's pagination value is stored as the offset for the next friend
                    // request.
                    paginationOffset = friendResponse.getData().getPagination();
                    if (friendResponse.getData().getFriends() != null) {
                        if (friendResponse.getData().getFriends().size() > 0) {
                            isFriendLoading = false;
                        }
                        mSuggestionList.addAll(friendResponse.getData().getFriends());
                    }
                }
                // In forward mode nothing is seeded, so a first page with no friends hides the
                // suggestion list entirely.
                if (mSuggestionList.size() > 0) {
                    mRvSuggestions.setVisibility(View.VISIBLE);
                    mSuggestionsAdapter.notifyDataSetChanged();
                } else {
                    mRvSuggestions.setVisibility(View.GONE);
                }
                break;
            case SEARCH_FRIENDS:
                showLoading(false);
                isLoading = false;
                SearchResult searchResult = (SearchResult) response.body();
                // A non-empty page is appended and its pagination stored as the next offset. An
                // empty page with pagination <= 0 means the end or no match, so the offset is
                // reset and the list cleared.
                if (searchResult != null && searchResult.getData().size() > 0) {

                    mUserList.addAll(searchResult.getData());
                    mSearchFriendAdapter.notifyDataSetChanged();
                    mPagination = searchResult.getPagination();
                } else if (searchResult != null && searchResult.getPagination() <= 0) {
                    mPagination = 0;
                    mUserList.clear();
                    mSearchFriendAdapter.notifyDataSetChanged();
                }
                if (mUserList.size() > 0) {
                    mNoResultPlaceholder.setVisibility(View.GONE);
                } else {
                    // The no-result placeholder appears only when the list is empty and there is
                    // query text.
                    if(searchString.length() > 0) {
                        mNoResultPlaceholder.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }

    }

    @Override
    public void onFailure(REQUEST requestCode, Response response) {
        switch (requestCode) {
            case FETCH_FRIEND_DATA_BY_TYPE:
                // On failure the friend scroll listener is re-enabled, so the same offset is tried
                // again on the next scroll.
                isFriendLoading = false;
                if (isFirstTimeLoading) {
                    isFirstTimeLoading = false;
                    showLoading(false);
                } else {
                    mSuggestionsAdapter.removeLoadingFooter();
                    mSuggestionsAdapter.notifyDataSetChanged();
                }
                break;

            case SEARCH_FRIENDS:
                showLoading(false);
                isLoading = false;
                break;

            // Only the failure path handles REQUEST_FRIEND, where it shows the server message when
            // the body carries one.
            case REQUEST_FRIEND:


                BaseResponse baseResponse = (BaseResponse) response.body();
                if (baseResponse != null && baseResponse.getData() != null && baseResponse.getData().getMessage() != null)
                    CommonMethods.shortToast(mContext, baseResponse.getData().getMessage());


                break;
        }
    }


    /**
     * No action is taken for accept or reject events from the adapters on this screen.
     */
    public void onFriendRequestAccepted(FetchFriendDataByTypeFriends user, int position)
    {

    }


    public void onFriendRequestRejected(FetchFriendDataByTypeFriends user, int position) {

    }

    /**
     * Keeps the list the selection adapter passes in, then redraws the chip strip and the send
     * button.
     */
    @Override
    public void onSelectionChanged(ArrayList friends)
    {
        this.friends=friends;
        selectionAdatper.notifyDataSetChanged();
        updateButton();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_friend_search, menu);
        return true;
    }

    /**
     * Debounces search: each qualifying keystroke restarts this 500 ms countdown, so only a pause
     * in typing triggers a query. onTick is unused.
     */
    private final CountDownTimer searchTimer = new CountDownTimer(500, 100) {

        public void onTick(long millisUntilFinished) {
            // millisUntilFinished    The amount of time until finished.
        }

        public void onFinish()
        {
            // Starting a new query advances the generation before clearing the results, so replies
            // to the old query that are still in flight are ignored.
            searchGeneration++;
            mPagination=0;
            mUserList.clear();
            mSearchFriendAdapter.notifyDataSetChanged();
            searchFriend(searchString);
        }
    };

    @Override
    public void onSearchTextChange(String s)
    {

        searchString = s;
        mNoResultPlaceholder.setVisibility(View.GONE);
        // A search runs only for 3 or more characters; "ab" does not query, while "abc" schedules
        // one.
        if (!TextUtils.isEmpty(s) && s.length() > 2) {

            searchTimer.cancel();
            searchTimer.start();
            mRvSearchResult.setVisibility(View.VISIBLE);
            mRvSuggestions.setVisibility(View.GONE);

        } else {
            // For 1 or 2 characters the offset is reset, but the previous results stay on screen.
            // Only fully empty text clears them and shows the suggestions again.
            mPagination = 0;
            //clearing search result;
            if (TextUtils.isEmpty(searchString)) {
                mUserList.clear();
                mSearchFriendAdapter.notifyDataSetChanged();
                mRvSearchResult.setVisibility(View.GONE);
                mRvSuggestions.setVisibility(View.VISIBLE);
            }

            showLoading(false);
        }
    }

    /**
     * The toolbar callbacks below take no action; search is driven only by onSearchTextChange.
     */
    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick()
    {

    }

    @Override
    public void onSearchBarOpen()
    {

    }

    @Override
    public void onSearchBarClose() {

    }

    @Override
    public void onSearchTextSubmit(String text) {

    }

    @Override
    public boolean onToolbarMenuAction(MenuItem menuItem)
    {
        return false;
    }

    @Override
    public void onUpNavigation()
    {
        onBackPressed();
    }

    /**
     * Removes the friend at the given index from the selection. All three adapters were built with
     * this selection, so each is redrawn to update its marks.
     */
    @Override
    public void removeFromSelected(int position) {
        friends.remove(position);
        selectionAdatper.notifyDataSetChanged();
        mSearchFriendAdapter.notifyDataSetChanged();
        mSuggestionsAdapter.notifyDataSetChanged();
        updateButton();

    }

    /**
     * With a selection, the button turns green and shows the send_n string formatted with the
     * count, for example 3 friends give the string with 3 filled in. With none it is hidden.
     */
    private void updateButton() {
        if (friends!=null && friends.size() > 0) {
            btnSend.setShape(GalriDexButton.SHAPE.ROUNDED_EDGES);
            btnSend.setColor(GalriDexButton.COLOR.GREEN, true);
            btnSend.setText(String.format(getString(R.string.send_n), friends.size()));
            btnSend.setVisibility(View.VISIBLE);
        } else {
            btnSend.setVisibility(View.GONE);
        }
    }

    public void onOpenFriendProfileClick(SearchResult.User user) {

    }

    public void onFriendRequested(SearchResult.User user) {

    }

    @Override
    public void acceptOrRejectFriendRequestReceived(String requestType, String friendId, int position) {

    }

    @Override
    public void onBackPressed()
    {
        // In forward mode, back returns the current selection under "friends" with RESULT_OK, so
        // the caller keeps what was picked without sending.
        if(clipForward)
        {
            Bundle bundle=new Bundle();
            bundle.putSerializable("friends",friends);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK,intent);
            finish();
        }
        else
            super.onBackPressed();

    }
}
