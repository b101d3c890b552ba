/*
 * Shows a vertical feed of posts for one hashtag or meal tag, seeded from intent extras and
 * extended by network fetches. initData reads the incoming lists, page number and tapped position,
 * derives activityType and tagName from the passed feed model, then builds the adapter.
 * Pull-to-refresh requests page 0 and prepends new posts, while reaching the list end requests the
 * stored page and appends. onSuccess drops posts whose feed id is already known and adds to list
 * and listFeed together. On back, both lists, the ids and the page number are returned as the
 * activity result.
 */
package com.galridex.social;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ProfileData;
import com.galridex.social.models.FeedsModel;
import com.galridex.social.models.FriendsModel;
import com.galridex.social.models.HashtagResponse;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.userprofile.ProfileActivity;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as the FETCH_HASHTAG request callback, the adapter listener for profile and like taps,
 * and the toolbar navigation listener.
 */
public class HashTagFeedActivity extends ToolbarActivityNew implements NetworkManager.RequestCallback, HashtagFeedAdapter.Listener, ToolbarActivityNew.OnToolbarNavigation {
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public final String TAG = getClass().getSimpleName();
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Image models in the same order as listFeed; onFeedLikeClick looks up an entry here by its
     * listFeed index.
     */
    public final ArrayList<HashtagResponse.HashtagData.HashTagImagesModel>list=new ArrayList<>();
    public HashtagFeedAdapter adapter;
    public String userId;
    public String activityType="",tagName="",callingFrom="";
    /**
     * The latest network call, cancelled before the next one is sent.
     */
    public Call mLastRequest;
    /**
     * Set true when a request is sent and false in onSuccess or onFailure; refresh and scroll
     * paging do nothing while it is true.
     */
    public boolean isFetchingInProgress=false;
    public final ArrayList<FeedsModel> listFeed = new ArrayList<>();
    /**
     * Scratch list holding only the new posts of one response; cleared at the start of each
     * non-empty response.
     */
    public final ArrayList<FeedsModel> listFeedNew = new ArrayList<>();
    public final ArrayList<HashtagResponse.HashtagData.HashTagImagesModel>listNewHasgtagImages=new ArrayList<>();
    /**
     * Remembers whether the pending request was a refresh, so onSuccess knows to prepend rather
     * than append.
     */
    public boolean isFetchLatest=true;
    /**
     * Highest page number seen so far; sent with append fetches and returned to the caller on
     * back.
     */
    public int pagination = 0;
    public int clickedPosition=0;
    /**
     * Every feed id already shown; it only grows and is what duplicate posts are checked against.
     */
    public final ArrayList<String>listFeedId=new ArrayList<>();
    public LinearLayoutManager mLayoutManager;
    public FeedsModel feedsModel;
    public String title="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hashtag_feeds);
        setNavigationListener(this);
        userId= ProfileData.getUserId(this);
        initViews();
        initListeners();
        initData();
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this,0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Social_HashTag_Feeds","","Arena"));
    }

    public final void initViews() {
        toolbar=findViewById(R.id.toolbar);
        recyclerView=findViewById(R.id.recyclerView);
        swipeRefreshLayout=findViewById(R.id.swipeRefreshLayout);
    }

    public final void initListeners() {
    }

    public final void initData() {

        ViewCompat.setElevation(toolbar, 10);
        // Extras are only read when FEEDS_MODEL is present; otherwise every list starts empty and
        // the title is blank.
        if(getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("FEEDS_MODEL")){
            title=getIntent().getExtras().getString("TITLE","");
            pagination=getIntent().getExtras().getInt("PAGINATION");
            clickedPosition=getIntent().getExtras().getInt("CLICKED_POSITION");
            feedsModel=getIntent().getExtras().getParcelable("FEEDS_MODEL");
            callingFrom=getIntent().getExtras().getString("HASHTAG_TYPE","");
            final ArrayList<FeedsModel>list=(ArrayList<FeedsModel>) getIntent().getExtras().getSerializable("HASHTAG_FEEDS_LIST");
            if(list!=null){
                listFeed.addAll(list);
            }

            final ArrayList<String>listFeedId=getIntent().getExtras().getStringArrayList("LIST_FEED_ID");
            if(listFeedId!=null){
                this.listFeedId.addAll(listFeedId);
            }

            final ArrayList<HashtagResponse.HashtagData.HashTagImagesModel>list1=(ArrayList<HashtagResponse.HashtagData.HashTagImagesModel>) getIntent().getExtras().getSerializable("HASHTAG_IMAGES_LIST");
            if(list1!=null){
                this.list.addAll(list1);
            }
        }
        setToolbar(NAVTYPE.BACK, title);
        // Default for every feed that is not a food post.
        activityType = "activity";
        if(feedsModel!=null){
            String type = feedsModel.getActivityType();
            if (!TextUtils.isEmpty(type)) {
                // Only food feeds are filtered by meal; every other type is fetched as "activity"
                if (type.equals("food")) {
                    String mealType = feedsModel.getMealType();
                    // The meal type is matched by substring on its lowercase form, for example
                    // "Evening Snack" becomes "evening snack", contains "evening" and gives
                    // "snacks"; a meal type matching none of the words leaves tagName empty.
                    mealType = mealType.toLowerCase();
                    if (mealType.contains("morning") || mealType.contains("afternoon") || mealType.contains("evening") || mealType.contains("snack")) {
                        tagName = "snacks";
                    } else if (mealType.contains("lunch")) {
                        tagName = "lunch";
                    } else if (mealType.contains("breakfast")) {
                        tagName = "breakfast";
                    } else if (mealType.contains("dinner")) {
                        tagName = "dinner";
                    }
                    activityType = "food";
                }

                if (!TextUtils.isEmpty(tagName)) {
                    tagName = tagName.toLowerCase();
                }

            }
        }
        setAdapterAndListener();
    }

    public final void setAdapterAndListener() {
        adapter = new HashtagFeedAdapter(this, listFeed, this);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Opens the list at the post the user tapped before arriving here.
        recyclerView.scrollToPosition(clickedPosition);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a running fetch is ignored.
                if(!isFetchingInProgress){
                    fetchHashTagImages(true);
                }
            }
        });

        // Scrolling toward the end triggers append fetches through mScrollListener.
        recyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    public void onSuccess(REQUEST request, Response response) {
        isFetchingInProgress=false;
        try {
            // A body of another type throws, is caught below and leaves the lists unchanged.
            final HashtagResponse hashtagResponse = (HashtagResponse) response.body();
            if (hashtagResponse != null) {
                final ArrayList<HashtagResponse.HashtagData.HashTagImagesModel>listTemp=hashtagResponse.getData().getImages();
                if(listTemp!=null&&listTemp.size()>0){
                    listFeedNew.clear();
                    listNewHasgtagImages.clear();
                    for(HashtagResponse.HashtagData.HashTagImagesModel model:listTemp){
                        // Only posts with an image and a feed id not already in listFeedId are
                        // kept; adding the id here also drops a duplicate repeated within the same
                        // response.
                        if(model!=null && !TextUtils.isEmpty(model.getImage()) && !listFeedId.contains(model.getFeedId())){
                            if(feedsModel!=null){
                                // Copies the opened post's activity type onto each new image
                                // model.
                                model.setFeedActivtyType(feedsModel.getActivityType());
                            }
                            listNewHasgtagImages.add(model);
                            // Each kept image model gets a matching FeedsModel so list and
                            // listFeed grow by the same count.
                            listFeedNew.add(CommonMethods.getFriendsFeedsModelFromHashtagModel(model));
                            listFeedId.add(model.getFeedId());
                        }
                    }

                    if(listFeedNew!=null&&listFeedNew.size()>0){

                        if(listNewHasgtagImages!=null&&listNewHasgtagImages.size()>0){
                            // For a refresh the new posts go on top; for a page load they go after
                            // the existing ones.
                            if (isFetchLatest) {
                                list.addAll(0,listNewHasgtagImages);
                                listFeed.addAll(0, listFeedNew);
                            } else {
                                list.addAll(listNewHasgtagImages);
                                listFeed.addAll(listFeedNew);
                            }
                        }

                    }

                    // The adapter is only notified when the response carried images.
                    adapter.notifyDataSetChanged();
                }

                // The stored page only moves forward: a server value of "3" over a stored 2 gives
                // 3, while "1" leaves 2; a non-numeric value throws and is caught.
                if(hashtagResponse.getData() != null && !TextUtils.isEmpty(hashtagResponse.getData().getPagination())){
                    if(Integer.parseInt(hashtagResponse.getData().getPagination()) > pagination){
                        pagination = Integer.parseInt(hashtagResponse.getData().getPagination());
                    }
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        // Runs after the catch as well, so the spinner stops even if parsing failed.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onFailure(REQUEST request, Response response) {
        isFetchingInProgress=false;
        swipeRefreshLayout.setRefreshing(false);
        CommonMethods.printLog("e", TAG,"error occurred while getch fetching hashtag images");
    }

    /**
     * Builds the query map and sends the FETCH_HASHTAG request; the response arrives in onSuccess
     * or onFailure.
     */
    public final void fetchHashTagImages(boolean isFetchLatest) {
        Map<String, Object> queryString = NetworkManager.getInstance().getRequestQueryMap();
        queryString.put("callingFrom",callingFrom);

        String additionalId = "";
        // additionalId is only set for the "userprofile" source: the friend id from the feed model
        // if present, otherwise the current user's id; for any other source it stays empty.
        if (!TextUtils.isEmpty(callingFrom) && callingFrom.equalsIgnoreCase("userprofile")) {
            if (feedsModel != null && !TextUtils.isEmpty(feedsModel.getFriendId())) {
                additionalId = feedsModel.getFriendId();
                if (additionalId.equals(userId))
                    additionalId = userId;
            } else {
                additionalId = userId;
            }

        }

        queryString.put("additionalId",additionalId);
        queryString.put("activityType",activityType);
        // tagName is only sent for food feeds, with any '#' removed; other feeds send an empty
        // tag.
        if (!TextUtils.isEmpty(activityType) && activityType.equalsIgnoreCase("food")) {
            queryString.put("tagName", tagName.replace("#", ""));
        } else {
            queryString.put("tagName", "");
        }
        // A refresh always asks for page 0, a page load for the highest page seen.
        if (isFetchLatest) {
            queryString.put("pagination", 0);
        } else {
            queryString.put("pagination", pagination);
        }

        // The spinner is only started when no fetch was already running.
        if(!isFetchingInProgress){
            swipeRefreshLayout.setRefreshing(true);
        }
        isFetchingInProgress=true;
        if (mLastRequest != null)
            mLastRequest.cancel();

        // Stored so onSuccess can choose between prepend and append for this response.
        this.isFetchLatest = isFetchLatest;
        mLastRequest = NetworkManager.getInstance().request(this.getApplicationContext(), queryString, REQUEST.FETCH_HASHTAG, this);

    }


    @Override
    public void onProfileClick(FriendsModel feedModel) {
        callFriendProfile(feedModel);
    }

    @Override
    public void onFeedLikeClick(FeedsModel feedModel) {
        // Finds the tapped post by position in listFeed and copies its like state onto the image
        // model at the same index in list, so the returned list reflects the tap.
        final int pos = listFeed.indexOf(feedModel);
        HashtagResponse.HashtagData.HashTagImagesModel model = list.get(pos);
        model.setLikeByMe(feedModel.getLikedByMe());
    }

    /**
     * Opens a profile screen: for users where ProfileData.isAllianzUser is true, ProfileActivity
     * for the current user or FriendProfileActivity for others, with arguments set through
     * CommonMethods; for everyone else NewProfileActivity with id, name and source extras.
     */
    public final void callFriendProfile(FriendsModel friendsModel) {
        Intent intent;
        if (ProfileData.isAllianzUser(HashTagFeedActivity.this)) {
            if (friendsModel.getFriendUserId().equalsIgnoreCase(userId))
                intent = new Intent(HashTagFeedActivity.this, ProfileActivity.class);
            else
                intent = new Intent(HashTagFeedActivity.this, FriendProfileActivity.class);
            intent = CommonMethods.setFriendProfileArguments(intent, friendsModel.getFriendUserId(),
                    friendsModel.getFriendName(), friendsModel.getFriendImage(), friendsModel.getFriendStatus(), "global", friendsModel.getProfileType());
        } else {
            intent = new Intent(HashTagFeedActivity.this, NewProfileActivity.class);
            intent.putExtra("friendId", friendsModel.getFriendUserId());
            intent.putExtra("fullName", friendsModel.getFriendName());
            intent.putExtra("source", "global");
        }
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Hands the grown lists, ids and page number back to the caller so it can keep them
        // without refetching.
        if(list!=null){
            final Intent intent=new Intent();
            intent.putExtra("HASHTAG_IMAGES_LIST",list);
            intent.putExtra("PAGINATION",pagination);
            intent.putStringArrayListExtra("LIST_FEED_ID",listFeedId);
            intent.putExtra("HASHTAG_FEEDS_LIST",listFeed);
            setResult(RESULT_OK,intent);
        }
        super.onBackPressed();
    }

    // Loads the next page once the end of the list becomes visible
    public final RecyclerView.OnScrollListener mScrollListener=new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if(!isFetchingInProgress) {
                final int visibleItemCount = mLayoutManager.getChildCount();
                final int totalItemCount = mLayoutManager.getItemCount();
                final int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                // Fires when the last item is visible, for example 5 visible items starting at
                // position 15 in a list of 20 gives 5 + 15 >= 20; repeated scroll events during
                // the fetch are blocked by isFetchingInProgress.
                if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                    fetchHashTagImages(false);
                }
            }
        }
    };

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public void onUpNavigation() {
        // Up navigation closes the screen without the result that onBackPressed sets.
        finish();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }
}
