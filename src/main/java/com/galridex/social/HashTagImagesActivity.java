/*
 * Shows a three-column grid of hashtag images for food or activity feeds, with a row of hashtag
 * chips above it. initData reads the intent extras and works out the tag, and
 * setHeaderAndFetchData builds the chips and starts loading. fetchHashTagImages sends the request,
 * and LoadDataFromServer or setHastTagImageData merges each response into the shared lists. Those
 * lists are deduplicated by feed id, and a response carrying a higher pagination value triggers
 * the next page. The isFetchingInProgress flag allows one request at a time; it is cleared when
 * results are published, when a page is chained, or when a chip is clicked.
 */
package com.galridex.social;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.customview.AchievementView;
import com.galridex.models.ProfileData;
import com.galridex.social.models.FeedsModel;
import com.galridex.social.models.HashtagResponse;
import com.galridex.widgets.GridSpacingItemDecoration;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Shows a grid of hashtag images for food and activity feeds.
 */
public class HashTagImagesActivity extends ToolbarActivityNew implements HashTagImageAdapter.HashtagListener, ToolbarActivityNew.OnToolbarNavigation {
    public String TAG = this.getClass().getSimpleName();
    public Toolbar toolbar;
    public FrameLayout dataDisplayLayout;
    public FrameLayout noDataLayout;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public GridLayoutManager mLayoutManager;
    public FeedsModel feedsModel;
    public String activityType = "";
    public String tagName = "";
    public String callingFrom = "";
    public String additionalId = "";
    public int pagination = 0;
    /**
     * Holds HashTagImagesModel entries in the same order as listFeed; it is passed to and restored
     * from the feed screen, while the adapter displays listFeed.
     */
    public ArrayList list;
    public HashTagImageAdapter adapter;
    /**
     * Set by a successful response only when it contained a non-empty image list; together with
     * pagination it decides whether the no-data layout is shown.
     */
    public boolean dataAvailable = false;
    public boolean isFetchingInProgress = false;
    public Context context;
    /**
     * Kept so that a newer request can cancel the previous call; it is assigned inside
     * doInBackground.
     */
    public Call mLastRequest;
    /**
     * FeedsModel entries shown by the adapter, one per grid cell and parallel to list; onLikeClick
     * replaces entries in place.
     */
    public ArrayList listFeed = new ArrayList();
    public LinearLayout llHashtags;
    /**
     * Scratch lists rebuilt from each response before being merged into listFeed and list.
     */
    public final ArrayList listFeedNew = new ArrayList<>();
    public final ArrayList listNewHasgtagImages = new ArrayList();
    /**
     * Feed ids already merged, used to skip duplicates across pages and refreshes; resetValues
     * clears it.
     */
    public final ArrayList listFeedId = new ArrayList();
    public String title = "";
    /**
     * True when the running request was fresh, so its images are put at the front of the lists; a
     * page request appends them instead.
     */
    public boolean isFetchLatest = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hashtag_images);
        setNavigationListener(this);
        context = this;
        initViews();
        initListeners();
        initData();
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Social_HashTag_Grid", "", "Arena"));
    }

    public final void initViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        dataDisplayLayout = findViewById(R.id.dataDisplayLayout);
        noDataLayout = findViewById(R.id.noDataLayout);
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        AppCompatTextView tvHashtag = findViewById(R.id.tvHashtag);
        llHashtags = findViewById(R.id.llHashtags);
        AchievementView achievementView = (AchievementView) findViewById(R.id.achievementView2);
    }

    /**
     * Intentionally empty; the refresh and scroll listeners are attached in setAdapterAndListener.
     */
    public final void initListeners() {

    }

    /**
     * Reads the extras, defaults activityType, and derives the food tag from the feed; this must
     * run after initViews because it uses the toolbar and swipe layout.
     */
    public final void initData() {
        ViewCompat.setElevation(toolbar, 10);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("FEEDS_MODEL")) {
            feedsModel = bundle.getParcelable("FEEDS_MODEL");
            // HASHTAG_TYPE supplies callingFrom here, but a CALLING_FROM extra read below
            // overrides it.
            callingFrom = bundle.getString("HASHTAG_TYPE", "");
        }
        if (bundle != null && bundle.containsKey("TAG_NAME")) {
            tagName = bundle.getString("TAG_NAME", "");
        }
        if (bundle != null && bundle.containsKey("CALLING_FROM")) {
            callingFrom = bundle.getString("CALLING_FROM", "");
        }
        if (bundle != null && bundle.containsKey("ACTIVITY_TYPE")) {
            activityType = bundle.getString("ACTIVITY_TYPE", "");
        }
        if (bundle != null && bundle.containsKey("ADDITIONAL_ID")) {
            additionalId = bundle.getString("ADDITIONAL_ID", "");
        }
        if (bundle != null && bundle.containsKey("ACHIVEMENT_TOAST")) {

        }
        swipeRefreshLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        // A missing ACTIVITY_TYPE extra leaves the field empty, which is treated as the generic
        // activity grid.
        if (activityType.equalsIgnoreCase("")) {
            activityType = "activity";
        }

        if (feedsModel != null) {
            String type = feedsModel.getActivityType();
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("food")) {
                    // Map the meal type of the feed to one of the food hashtags
                    String mealtype = feedsModel.getMealType().toLowerCase();
                    // The snack words are checked first, so a meal type containing both "evening"
                    // and "dinner" maps to snacks; e.g. "Morning Snack" gives "snacks" and "Lunch"
                    // gives "lunch". If nothing matches, the TAG_NAME extra is kept.
                    if (mealtype.contains("morning") || mealtype.contains("afternoon") || mealtype.contains("evening") || mealtype.contains("snack")) {
                        tagName = "snacks";
                    } else if (mealtype.contains("lunch")) {
                        tagName = "lunch";
                    } else if (mealtype.contains("breakfast")) {
                        tagName = "breakfast";
                    } else if (mealtype.contains("dinner")) {
                        tagName = "dinner";
                    }

                    activityType = "food";
                }
            }
            if (!TextUtils.isEmpty(tagName))
                tagName = tagName.toLowerCase();
        }
        // The adapter and the first fetch are set up before the header; that request is still in
        // flight, so the fetch inside setHeaderAndFetchData stops at its guard unless isFromFood
        // supplies the data.
        setAdapterAndListener();
        setHeaderAndFetchData(true);
    }

    /**
     * Set header and fetch image from server
     */
    public final void setHeaderAndFetchData(boolean freshRequest) {
        llHashtags.removeAllViews();
        tagName = tagName.toLowerCase();
        SpannableString wordToSpan = null;
        if (!TextUtils.isEmpty(activityType) && activityType.equalsIgnoreCase("food")) {
            String otherMealTags = "";
            // Food mode shows chips for the meals other than the current one: tagName "lunch"
            // gives "#breakfast #dinner #snacks" and the title "Discover #Lunch". An empty tagName
            // gives all four chips and the title "Discover".
            String mealArr[] = new String[]{"#breakfast", "#lunch", "#dinner", "#snacks"};
            for (int i = 0; i < mealArr.length; i++) {
                String mealType = mealArr[i];
                if (TextUtils.isEmpty(tagName) || !mealType.contains(tagName)) {
                    if (!TextUtils.isEmpty(otherMealTags)) {
                        otherMealTags += " " + mealType;
                    } else {
                        otherMealTags = mealType;
                    }
                }
            }
            wordToSpan = new SpannableString(otherMealTags);
            title = TextUtils.isEmpty(tagName) ? "Discover" : "Discover #" + Character.toString(tagName.charAt(0)).toUpperCase() + tagName.substring(1);
            setToolbar(ToolbarActivityNew.NAVTYPE.BACK, title);
        } else {
            // For activity feeds the tag becomes a fixed label; splitting it on spaces yields two
            // chips, "#Discover" and "#Activity", with no click handlers. The tag itself is not
            // sent, since fetchHashTagImages sends an empty tagName outside food mode.
            tagName = "Discover #Activity";
            wordToSpan = new SpannableString(tagName);
            setToolbar(ToolbarActivityNew.NAVTYPE.BACK, tagName);
        }
        String tagArr[] = wordToSpan.toString().split(" ");
        if (tagArr != null) {
            for (String tag : tagArr) {
                View view = getLayoutInflater().inflate(R.layout.hashtag_text_row, null);
                TextView tvHashtag = (TextView) view.findViewById(R.id.tvHashtag);
                String hashtagTxt = tag.replace("#", "");
                // Strips any "#", capitalises the first letter and adds "#" back, e.g. "#snacks"
                // becomes "#Snacks"; the raw token is kept in the view tag for the click handler.
                tvHashtag.setText("#" + Character.toString(hashtagTxt.charAt(0)).toUpperCase() + hashtagTxt.substring(1));
                view.setTag(tag);
                if (!TextUtils.isEmpty(activityType) && activityType.equalsIgnoreCase("food")) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The chip's tag is "#breakfast" style text, so the "#" is removed
                            // before it becomes the new tagName.
                            tagName = ((String) v.getTag()).replace("#", "");
                            setHeaderAndFetchData(false);
                        }
                    });
                }
                llHashtags.addView(view);

            }
        }
        resetValues();
        adapter.notifyDataSetChanged();
        // A caller coming from the food screen can pass an already-fetched HashtagResponse; it is
        // used for the first load instead of a network request.
        if (getIntent().getBooleanExtra("isFromFood", false) && freshRequest) {
            swipeRefreshLayout.setRefreshing(false);
            setHastTagImageData((HashtagResponse) getIntent().getSerializableExtra("hashtagResponse"));
        } else {
            if (!freshRequest) {
                isFetchingInProgress = false;
            }
            fetchHashTagImages(true);
        }

    }

    /**
     * Reset data values
     */
    public final void resetValues() {
        listFeedId.clear();
        list.clear();
        listFeed.clear();
        pagination = 0;
    }

    /**
     * Set adapter and default actions
     */
    public final void setAdapterAndListener() {
        list = new ArrayList();
        listFeed = new ArrayList();
        adapter = new HashTagImageAdapter(this, listFeed, this);
        mLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        int margin = getResources().getDimensionPixelSize(R.dimen.image_separator);
        // Three columns with the image_separator dimension as the gap, matching the span count of
        // the layout manager.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, margin, false, 0));
        recyclerView.setAdapter(adapter);
        fetchHashTagImages(true);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh while a request is running is ignored, and the spinner stays
                // until that request publishes.
                if (!isFetchingInProgress) {
                    fetchHashTagImages(true);
                }
            }
        });
        recyclerView.addOnScrollListener(mScrollListener);
    }

    /**
     * Fetch hashtag images from server
     */
    public final void fetchHashTagImages(boolean freshRequest) {
        // Only one request runs at a time. The flag is cleared in onProgressUpdate, before each
        // chained page request in setHastTagImageData, or on a chip click, whose request cancels
        // the running one below.
        if (isFetchingInProgress) {
            return;
        }
        String userId = ProfileData.getUserId(context);
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("callingFrom", callingFrom);
        // additionalId is the profile owner's id only when opened from a user profile: the
        // friend's id if the feed belongs to someone else, otherwise the current user's id. All
        // other callers send an empty string.
        if (!TextUtils.isEmpty(callingFrom) && callingFrom.equalsIgnoreCase("userprofile")) {
            if (feedsModel != null && !TextUtils.isEmpty(feedsModel.getFriendId()) && !feedsModel.getFriendId().equals(userId)) {
                userId = feedsModel.getFriendId();
            }
        } else {
            userId = "";
        }
        map.put("additionalId", userId);
        map.put("activityType", activityType);
        if (!TextUtils.isEmpty(activityType) && activityType.equalsIgnoreCase("food")) {
            // Food requests send the meal tag without "#", e.g. "snacks"; activity requests leave
            // it empty.
            map.put("tagName", tagName.replace("#", ""));
        } else {
            map.put("tagName", "");
        }
        if (freshRequest) {
            map.put("pagination", 0);
        } else {
            map.put("pagination", pagination);
        }
        if (!isFetchingInProgress) {
            swipeRefreshLayout.setRefreshing(true);
        }
        isFetchingInProgress = true;
        if (mLastRequest != null) {
            mLastRequest.cancel();
        }
        // Stored in a field because the response handlers read it later to choose between
        // prepending and appending.
        isFetchLatest = freshRequest;
        new LoadDataFromServer().execute(map);
    }

    /**
     * Set data to grid images
     */

    public final void setHastTagImageData(HashtagResponse response) {
        try {
            if (response != null) {
                ArrayList<HashtagResponse.HashtagData.HashTagImagesModel> arrayList = response.getData().getImages();
                if (arrayList != null && arrayList.size() > 0) {

                    listFeedNew.clear();
                    listNewHasgtagImages.clear();
                    for (HashtagResponse.HashtagData.HashTagImagesModel hashTagImagesModel : arrayList) {
                        if (hashTagImagesModel != null && !TextUtils.isEmpty(hashTagImagesModel.getImage()) && !listFeedId.contains(hashTagImagesModel.getFeedId())) {
                            if (feedsModel != null) {
                                // Each image is stamped with the activity type of the opening feed
                                // when there is one, otherwise with the screen's activityType.
                                hashTagImagesModel.setFeedActivtyType(feedsModel.getActivityType());
                            } else {
                                hashTagImagesModel.setFeedActivtyType(activityType);
                            }
                            listNewHasgtagImages.add(hashTagImagesModel);
                            // The image is converted to a FeedsModel so that the adapter and the
                            // feed screen can work with listFeed, while list keeps the raw image
                            // model at the same index.
                            listFeedNew.add(CommonMethods.getFriendsFeedsModelFromHashtagModel(hashTagImagesModel));
                            listFeedId.add(hashTagImagesModel.getFeedId());
                        }
                    }

                    if (listFeedNew != null && listFeedNew.size() > 0 && listNewHasgtagImages != null && listNewHasgtagImages.size() > 0) {
                        if (isFetchLatest) {
                            list.addAll(0, listNewHasgtagImages);
                            listFeed.addAll(0, listFeedNew);
                        } else {
                            list.addAll(listNewHasgtagImages);
                            listFeed.addAll(listFeedNew);
                        }
                    }
                }
                // The pagination is only raised, never lowered: with pagination 0 and a response
                // of "20", it becomes 20 and the next request sends 20. A smaller or equal value
                // leaves it unchanged.
                if (response.getData() != null && !TextUtils.isEmpty(response.getData().getPagination()) && Integer.parseInt(response.getData().getPagination()) > pagination) {
                    pagination = Integer.parseInt(response.getData().getPagination());
                }
            }

            adapter.notifyDataSetChanged();

            if (pagination > 0) {
                // The flag is cleared first, because otherwise the guard in fetchHashTagImages
                // would drop this chained page request.
                isFetchingInProgress = false;
                fetchHashTagImages(false);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    /**
     * Load data from server
     */
    public class LoadDataFromServer extends AsyncTask<Map, Map, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(final Map[] values) {
            super.onProgressUpdate(values);
            adapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
            isFetchingInProgress = false;
        }

        @Override
        public String doInBackground(final Map... params) {
            mLastRequest = NetworkManager.getInstance().request(getApplicationContext(), params[0], REQUEST.FETCH_HASHTAG, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(final REQUEST request, final Response response) {
                    try {
                        HashtagResponse hashtagResponse = (HashtagResponse) response.body();
                        // Reset for each response, so the no-data decision below reflects only
                        // this response.
                        dataAvailable = false;
                        if (hashtagResponse != null) {
                            ArrayList<HashtagResponse.HashtagData.HashTagImagesModel> arrayList = hashtagResponse.getData().getImages();
                            if (arrayList != null && arrayList.size() > 0) {
                                dataAvailable = true;
                                listFeedNew.clear();
                                listNewHasgtagImages.clear();

                                for (HashtagResponse.HashtagData.HashTagImagesModel hashTagImagesModel : arrayList) {
                                    if (hashTagImagesModel != null && !TextUtils.isEmpty(hashTagImagesModel.getImage()) && !listFeedId.contains(hashTagImagesModel.getFeedId())) {
                                        if (feedsModel != null) {
                                            hashTagImagesModel.setFeedActivtyType(feedsModel.getActivityType());
                                        } else {
                                            hashTagImagesModel.setFeedActivtyType(activityType);
                                        }
                                        listNewHasgtagImages.add(hashTagImagesModel);
                                        listFeedNew.add(CommonMethods.getFriendsFeedsModelFromHashtagModel(hashTagImagesModel));
                                        listFeedId.add(hashTagImagesModel.getFeedId());
                                    }
                                }

                                if (listFeedNew != null && listFeedNew.size() > 0 && listNewHasgtagImages != null && listNewHasgtagImages.size() > 0) {
                                    // Applies the same prepend or append rule as
                                    // setHastTagImageData, based on whether the request was fresh.
                                    if (isFetchLatest) {
                                        list.addAll(0, listNewHasgtagImages);
                                        listFeed.addAll(0, listFeedNew);
                                    } else {
                                        list.addAll(listNewHasgtagImages);
                                        listFeed.addAll(listFeedNew);
                                    }
                                }
                                publishProgress();
                            }
                            if (hashtagResponse.getData() != null && !TextUtils.isEmpty(hashtagResponse.getData().getPagination()) && Integer.parseInt(hashtagResponse.getData().getPagination()) > pagination) {
                                pagination = Integer.parseInt(hashtagResponse.getData().getPagination());
                            }
                            // The empty view appears only when nothing has been loaded and the
                            // server reported no further page; once any page has arrived, an empty
                            // response hides it instead.
                            if (pagination == 0 && !dataAvailable) {
                                publishProgress();
                                noDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                publishProgress();
                                noDataLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // A null body counts as no data and shows the empty view.
                            publishProgress();
                            noDataLayout.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                        publishProgress();
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(final REQUEST request, final Response response) {
                    // A failed request hides the empty view rather than showing it, so any images
                    // already loaded stay visible.
                    publishProgress();
                    noDataLayout.setVisibility(View.GONE);
                }
            });
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
        }


    }

    /**
     * Open the hashtag feed screen at the clicked image
     */
    @Override
    public void showHashtagFeeds(final FeedsModel feedsModel, int position) {
        Intent intent = new Intent(this, HashTagFeedActivity.class);
        intent.putExtra("FEEDS_MODEL", feedsModel);
        intent.putExtra("HASHTAG_TYPE", callingFrom);
        intent.putExtra("HASHTAG_FEEDS_LIST", listFeed);
        intent.putStringArrayListExtra("LIST_FEED_ID", listFeedId);
        intent.putExtra("HASHTAG_IMAGES_LIST", list);
        intent.putExtra("PAGINATION", pagination);
        intent.putExtra("CLICKED_POSITION", position);
        intent.putExtra("TITLE", title);
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onLikeClick(FeedsModel likedModel, int position) {
        // The like is applied to the stored listFeed entry at this position, not to the passed
        // model; the entry is replaced with the updated copy before the grid refreshes.
        FeedsModel likedFeed = CommonMethods.updateLike(this, (FeedsModel) listFeed.get(position), 5);
        listFeed.set(position, likedFeed);
        CommonMethods.updateLikesClickGAStatus(11, likedFeed);
        adapter.notifyDataSetChanged();
        String status = "";
        if (likedModel.getLikedByMe() != null) {
            status = likedModel.getLikedByMe();
        }

        // The analytics status maps "Y" to "Like" and "N" to "UnLike"; any other non-empty value
        // is sent as is, and an empty one sends no event.
        if (status != null) {
            if (status.equalsIgnoreCase("Y")) {
                status = "Like";
            } else if (status.equalsIgnoreCase("N")) {
                status = "UnLike";
            }
            if (!TextUtils.isEmpty(status))
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap("HashTagGrid", likedFeed.getActivityType() != null ? likedFeed.getActivityType() : "", position, status, CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"), -1));
        }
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
    public void onUpNavigation() {
        finish();
    }


    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    // Loads the next page when the grid is scrolled to its end
    public final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Loads the next page when the last item is visible: with 9 children on screen, a
            // first visible position of 12 and 21 items in total, 9 + 12 >= 21 triggers a fetch.
            // The guard prevents one request per scroll event.
            if (!isFetchingInProgress) {
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                    fetchHashTagImages(false);
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000) {
            if (data != null) {
                try {
                    pagination = data.getIntExtra("PAGINATION", pagination);
                    ArrayList<HashtagResponse.HashtagData.HashTagImagesModel> hashtagImagesModelArrayList = (ArrayList) data.getSerializableExtra("HASHTAG_IMAGES_LIST");
                    if (hashtagImagesModelArrayList != null) {
                        list.clear();
                        // The shared list instances are cleared and refilled rather than replaced,
                        // because the adapter holds a reference to them.
                        list.addAll(hashtagImagesModelArrayList);
                        adapter.notifyDataSetChanged();
                    }
                    ArrayList<FeedsModel> feedsModelArrayList = (ArrayList) data.getSerializableExtra("HASHTAG_FEEDS_LIST");
                    if (feedsModelArrayList != null) {
                        listFeed.clear();
                        listFeed.addAll(feedsModelArrayList);
                    }
                    ArrayList<String> feedIds = data.getStringArrayListExtra("LIST_FEED_ID");
                    if (feedIds != null) {
                        listFeedId.clear();
                        listFeedId.addAll(feedIds);
                    }

                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
