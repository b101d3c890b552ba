/*
 * Shows one streamer's profile and video list, keyed by the key_streamer_id string extra. Profile
 * fields and the subscribe state come from a FETCH_STREAMER_PROFILE request through
 * NetworkManager. Videos come from a Firebase Realtime Database reference, which is only built
 * when a Firebase API key is present and is listened to between onStart and onStop. Subscribing
 * and unsubscribing call VideosHelper and then update the button, the follower count and
 * isSubscribed locally, without fetching again. The two inner comparators order videos by
 * scheduled time before they are shown.
 */
package com.galridex.goqiiplay.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.adapters.VideosListAdapter;
import com.galridex.goqiiplay.helpers.VideosHelper;
import com.galridex.goqiiplay.models.FetchStreamerProfileData;
import com.galridex.goqiiplay.models.VideoDataModel;
import com.galridex.goqiiplay.models.response.FetchStreamerProfileResponse;
import com.galridex.models.ProfileData;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class StreamerProfileActivity extends ToolbarActivityNew implements VideosListAdapter.VideoListAdapterListener, ToolbarActivityNew.OnToolbarNavigation {

    public static final String TAG = "StreamerProfileActivity";
    public RecyclerView mVideosList;
    public DatabaseReference mMetadataQuery;
    /**
     * Backing list shared with mVideosListAdapter; onDataChange refills this same instance in
     * place, so the adapter sees new rows after notifyDataSetChanged.
     */
    public ArrayList videoDataModels;
    public VideosListAdapter mVideosListAdapter;
    /**
     * Created in fetchVideosList together with mMetadataQuery, so both stay null when no Firebase
     * key is available.
     */
    public ValueEventListener valueEventListener;
    public VideoDataModelDescendingComparator mDescendingComparator;
    public VideoDataModelAscendingComparator mAscendingComparator;
    //Components
    public ImageView streamerProfileImage;
    public TextView streamerDescription, viewCount, likesCount, subsCount, btnSubscribe, textNeverMiss;
    public FrameLayout loader;

    //Network Manager
    public NetworkManager networkManager;
    /**
     * Taken from the intent extra and passed to Integer.parseInt on subscribe, unsubscribe and for
     * every video row, so it must hold a decimal integer there or a NumberFormatException is
     * thrown.
     */
    public String profileId = "";
    /**
     * Null until the profile request returns a body; while it is null, subscribe taps show the
     * no-connection toast instead of acting.
     */
    public FetchStreamerProfileData data;
    public boolean isSubscribed;
    /**
     * Numeric follower count, moved by one on each local subscribe or unsubscribe so the screen
     * updates without a new request.
     */
    public int followersCount;
    /**
     * Becomes true on the list's first onScrolled call and is never reset for this activity
     * instance.
     */
    public boolean isScrollAnalyticsSent = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streamer_profile);
        setToolbar(NAVTYPE.BACK, "");
        setNavigationListener(this);
        networkManager = NetworkManager.getInstance();
        profileId = getIntent().getStringExtra("key_streamer_id");
        // Views are looked up before initListeners, which attaches handlers to btnSubscribe and
        // mVideosList.
        initViews();
        initListeners();
        // Comparators are created before the video listener exists, since onDataChange sorts with
        // them.
        mDescendingComparator = new VideoDataModelDescendingComparator();
        mAscendingComparator = new VideoDataModelAscendingComparator();
        fetchStreamerProfile();
        // The list and adapter must exist before any video snapshot arrives, because onDataChange
        // clears and fills videoDataModels and notifies mVideosListAdapter.
        setupVideosList();
        // The video query is only built when ProfileData returns a non-empty Firebase API key;
        // otherwise the list stays empty.
        if (!TextUtils.isEmpty(ProfileData.getFireBaseApiKey(StreamerProfileActivity.this))) {
            fetchVideosList();
        }
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("video_Streamer_Profile", "", "Play"));
    }

    public final void initListeners() {
        btnSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps act only when profile data has loaded and the network is up; in every other
                // case, including missing data with a working connection, the no-connection toast
                // is shown.
                if (data != null && CommonMethods.isNetworkAvailable(StreamerProfileActivity.this)) {
                    if (isSubscribed) {
                        showUnsubscribeConfirmation();
                    } else {
                        subscribeToStreamer();
                    }
                } else {
                    CommonMethods.shortToast(StreamerProfileActivity.this, "No Internet Connection");
                }
            }
        });

        mVideosList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The listener removes itself on its first call. RecyclerView also calls
                // onScrolled after a layout pass changes the visible range, so the flag can be set
                // without a user scroll.
                mVideosList.removeOnScrollListener(this);
                isScrollAnalyticsSent = true;
            }
        });
    }

    /**
     * Reached only from the subscribe tap after data was checked, since data's first name fills
     * the message. Only the positive button calls unsubscribe; the negative button just closes the
     * dialog.
     */
    public final void showUnsubscribeConfirmation() {
        AlertDialog.Builder unsubscribeDialog = new AlertDialog.Builder(this);
        unsubscribeDialog.setMessage(getString(R.string.message_unsubscribe_confirmation, data.getFirstName()));
        unsubscribeDialog.setPositiveButton("Unsubscribe", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                unsubscribe();
            }
        });
        unsubscribeDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        unsubscribeDialog.show();
    }

    /**
     * Sends the subscribe call through VideosHelper and switches the button to its subscribed look
     * at once, without checking any result from that call.
     */
    public final void subscribeToStreamer() {
        VideosHelper.subscribeToStreamer(StreamerProfileActivity.this, Integer.parseInt(profileId));
        btnSubscribe.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_reminder, 0, 0, 0);
        btnSubscribe.setText("Subscribed");
        btnSubscribe.setTextColor(ContextCompat.getColor(StreamerProfileActivity.this, R.color.green_reminder_set));
        btnSubscribe.setBackgroundResource(R.drawable.bg_btn_reminder_parrot_stroked);
        // The shown count only moves when the server's follower count is below 1000; at or above
        // that, the followers text from the server stays as it is. Example: 41 shows 42 after
        // subscribing.
        if (data.getFollowersCount() < 1000) {
            subsCount.setText((++followersCount) + "");
        }
        textNeverMiss.setText(getString(R.string.following_streamer, data.getFirstName()));
        // Only reached when isSubscribed was false, so the toggle leaves it true and the next tap
        // opens the unsubscribe confirmation.
        isSubscribed = !isSubscribed;
    }

    public final void unsubscribe() {
        VideosHelper.unsubscribeFromStreamer(StreamerProfileActivity.this, Integer.parseInt(profileId));
        btnSubscribe.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reminder_white, 0, 0, 0);
        btnSubscribe.setText("Subscribe");
        btnSubscribe.setTextColor(ContextCompat.getColor(StreamerProfileActivity.this, R.color.white));
        btnSubscribe.setBackgroundResource(R.drawable.rounded_subscribe_button);
        // Checks the local followersCount against 1000 before decrementing. Example: 42 shows 41
        // after unsubscribing.
        if (followersCount < 1000) {
            subsCount.setText((--followersCount) + "");
        }
        textNeverMiss.setText(getString(R.string.subscribe_note, data.getFirstName()));
        isSubscribed = !isSubscribed;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The query only exists when a Firebase API key is configured
        if (mMetadataQuery != null) {
            // Firebase sends the current data as soon as a value listener is attached, so coming
            // back to the screen rebuilds the list. Removing it in onStop stops updates while the
            // activity is not visible.
            mMetadataQuery.addValueEventListener(valueEventListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMetadataQuery != null) {
            mMetadataQuery.removeEventListener(valueEventListener);
        }
    }

    /**
     * setHasFixedSize tells RecyclerView that content changes do not resize the list view itself,
     * which lets notifyDataSetChanged skip a full relayout of the parent.
     */
    public final void setupVideosList() {

        mVideosList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(StreamerProfileActivity.this);
        mVideosList.setLayoutManager(linearLayoutManager);
        videoDataModels = new ArrayList<>();
        mVideosListAdapter = new VideosListAdapter(this, videoDataModels, StreamerProfileActivity.this);
        mVideosList.setAdapter(mVideosListAdapter);
    }

    public final void initViews() {
        streamerProfileImage = findViewById(R.id.coach_profile_image);
        streamerDescription = findViewById(R.id.tv_desc);
        loader = findViewById(R.id.layout_loader);
        viewCount = findViewById(R.id.view_count);
        likesCount = findViewById(R.id.tv_likecount);
        subsCount = findViewById(R.id.subs_count);
        mVideosList = findViewById(R.id.videosList);
        btnSubscribe = findViewById(R.id.btnSubscribe);
        textNeverMiss = findViewById(R.id.textNeverMiss);
    }

    public final void fetchStreamerProfile() {
        Map<String, Object> bodyParams = networkManager.getRequestQueryMap();
        bodyParams.put("profileId", profileId);
        // profileId goes into the shared request query map. On failure a dialog offers Retry,
        // which calls this method again with the same id.
        networkManager.request(getApplicationContext(), bodyParams, REQUEST.FETCH_STREAMER_PROFILE, new NetworkManager.RequestCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(REQUEST request, retrofit2.Response response) {
                // Callbacks can arrive after the screen is closing, so views are touched only
                // while the activity is neither finishing nor destroyed.
                if (StreamerProfileActivity.this != null && !StreamerProfileActivity.this.isFinishing() && !StreamerProfileActivity.this.isDestroyed()) {
                    FetchStreamerProfileResponse profileResponse = (FetchStreamerProfileResponse) response.body();
                    if (profileResponse != null) {
                        data = profileResponse.getData();
                        // Views are filled only when the body has data and code 200; if not, the
                        // loader stays visible and the subscribe button keeps its layout
                        // visibility.
                        if (data != null && profileResponse.getCode() == 200) {
                            setToolbar(NAVTYPE.BACK, TextUtils.isEmpty(data.getStreamerName()) ? "" : data.getStreamerName());
                            streamerDescription.setText(data.getDescription());
                            viewCount.setText(data.getViews());
                            likesCount.setText(data.getLikes());
                            // subsCount shows the server's followers text, while followersCount
                            // keeps the numeric value used for the local plus or minus one.
                            followersCount = data.getFollowersCount();
                            subsCount.setText(data.getFollowers());
                            ImagesUtils.getCircularImage(StreamerProfileActivity.this, data.getStreamerImage(), streamerProfileImage);
                            isSubscribed = data.isSubscribeStatus();
                            // These two branches set the same button states as subscribeToStreamer
                            // and unsubscribe, so the first tap's toggle starts from what the
                            // server reported.
                            if (isSubscribed) {
                                btnSubscribe.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_reminder, 0, 0, 0);
                                btnSubscribe.setText("Subscribed");
                                btnSubscribe.setTextColor(ContextCompat.getColor(StreamerProfileActivity.this, R.color.green_reminder_set));
                                btnSubscribe.setBackgroundResource(R.drawable.bg_btn_reminder_parrot_stroked);
                                textNeverMiss.setText(getString(R.string.following_streamer, data.getFirstName()));
                            } else {
                                btnSubscribe.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reminder_white, 0, 0, 0);
                                btnSubscribe.setText("Subscribe");
                                btnSubscribe.setTextColor(ContextCompat.getColor(StreamerProfileActivity.this, R.color.white));
                                btnSubscribe.setBackgroundResource(R.drawable.rounded_subscribe_button);
                                textNeverMiss.setText(getString(R.string.subscribe_note, data.getFirstName()));
                            }
                            // The button is shown and the loader hidden only after a successful
                            // load.
                            btnSubscribe.setVisibility(View.VISIBLE);
                            loader.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(REQUEST request, retrofit2.Response response) {
                if (StreamerProfileActivity.this != null && !StreamerProfileActivity.this.isFinishing() && !StreamerProfileActivity.this.isDestroyed()) {
                    loader.setVisibility(View.GONE);
                    new AlertDialog.Builder(StreamerProfileActivity.this)
                            .setMessage("Unable to load profile")
                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Retry shows the loader again before requesting. Cancel only
                                    // closes the dialog and leaves the screen without profile
                                    // data.
                                    loader.setVisibility(View.VISIBLE);
                                    fetchStreamerProfile();
                                }
                            })
                            .setNegativeButton("Cancel", null)
                            .show();
                }
            }
        });
    }


    /**
     * Builds the reference and its listener but does not attach them; onStart does that. The named
     * Firebase app must already be initialised, because FirebaseApp.getInstance throws
     * IllegalStateException for an unknown name.
     */
    public final void fetchVideosList() {
        FirebaseDatabase videosDB = FirebaseDatabase.getInstance(FirebaseApp.getInstance("coachexpertattendence"));
        // These bucket lists are captured by the listener and reused across callbacks, so they are
        // cleared at the start of each snapshot.
        ArrayList<VideoDataModel> liveVideos = new ArrayList<>(), scheduledVideos = new ArrayList<>(), archivedVideos = new ArrayList<>();
        mMetadataQuery = videosDB.getReferenceFromUrl(CommonMethods.getPlayEndpoint(StreamerProfileActivity.this, "key_play_video_live") + "vedio" + "/" + profileId);
        valueEventListener = (new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A snapshot with no children leaves the current list untouched, so videos already
                // shown stay on screen.
                if (dataSnapshot.hasChildren()) {
                    videoDataModels.clear();
                    liveVideos.clear();
                    scheduledVideos.clear();
                    archivedVideos.clear();
                    for (DataSnapshot data : dataSnapshot.getChildren()) {
                        VideoDataModel videoDataModel = data.getValue(VideoDataModel.class);
                        // Each row is tagged with this screen's profileId, which
                        // onSubscribeClicked later reads back. Rows whose status is null are
                        // skipped.
                        videoDataModel.setProfileId(Integer.parseInt(profileId));
                        if (videoDataModel.getStatus() != null) {
                            // Matching ignores case, so "LIVE" and "Start" count as live too. Any
                            // status not listed in this chain is dropped.
                            if (videoDataModel.getStatus().equalsIgnoreCase("live") || videoDataModel.getStatus().equalsIgnoreCase("start")
                                    || videoDataModel.getStatus().equalsIgnoreCase("connecting")) {
                                liveVideos.add(videoDataModel);
                            } else if (videoDataModel.getStatus().equalsIgnoreCase("upcoming")) {
                                scheduledVideos.add(videoDataModel);
                            } else if (videoDataModel.getStatus().equalsIgnoreCase("archived")) {
                                archivedVideos.add(videoDataModel);
                            } else if (videoDataModel.getStatus().equalsIgnoreCase("archiving")) {
                                // videos still being archived are not listed
                            }
                        }
                    }
                    // Live and upcoming videos are ordered earliest first and archived ones latest
                    // first. Example: archived times 100, 300, 200 end up as 300, 200, 100.
                    Collections.sort(liveVideos, mAscendingComparator);
                    Collections.sort(scheduledVideos, mAscendingComparator);
                    Collections.sort(archivedVideos, mDescendingComparator);

                    // The shown list puts all live videos ahead of the archived ones.
                    videoDataModels.addAll(liveVideos);
                    videoDataModels.addAll(archivedVideos);
                    mVideosListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                CommonMethods.printLog("e", TAG, "FIREBASE onCancelled : " + error.getMessage());
            }
        });
    }

    @Override
    public void onSubscribeClicked(VideoDataModel videoDataModel, boolean isImageClicked) {
        if (isImageClicked) {
            if (CommonMethods.isNetworkAvailable(StreamerProfileActivity.this)) {
                Intent intent = new Intent(StreamerProfileActivity.this, StreamerProfileActivity.class);
                intent.putExtra("key_streamer_id", String.valueOf(videoDataModel.getProfileId()));
                startActivity(intent);
            } else {
                CommonMethods.shortToast(StreamerProfileActivity.this, "No Internet Connection");
            }
        } else {
            VideosHelper.subscribeToStreamer(StreamerProfileActivity.this, videoDataModel.getProfileId());
        }
        mVideosListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onUpNavigation() {
        // The toolbar's up arrow acts the same as the back button.
        onBackPressed();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    /**
     * Orders by getScheduledTime with the largest first. Equal times return 0, and
     * Collections.sort is stable, so ties keep their snapshot order.
     */
    public class VideoDataModelDescendingComparator implements Comparator<VideoDataModel> {
        @Override
        public int compare(VideoDataModel o1, VideoDataModel o2) {
            if (o1.getScheduledTime() > o2.getScheduledTime()) {
                return -1;
            } else if (o1.getScheduledTime() < o2.getScheduledTime())
                return 1;
            return 0;
        }
    }

    /**
     * Same comparison with the signs swapped, giving the smallest scheduled time first.
     */
    public class VideoDataModelAscendingComparator implements Comparator<VideoDataModel> {
        @Override
        public int compare(VideoDataModel o1, VideoDataModel o2) {
            if (o1.getScheduledTime() > o2.getScheduledTime()) {
                return 1;
            } else if (o1.getScheduledTime() < o2.getScheduledTime())
                return -1;
            return 0;
        }
    }

}
