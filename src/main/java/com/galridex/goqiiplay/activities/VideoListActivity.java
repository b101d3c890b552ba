/*
 * Shows a list of videos read from a Firebase Realtime Database node, grouped as live, upcoming
 * and archived. onCreate builds the views, the two comparators, the adapter over the shared
 * videoDataModels list, and the listener in fetchVideosList. onStart attaches that listener to
 * mMetadataQuery and onStop detaches it, so fetchVideosList must have run before the first
 * onStart. Each data change rebuilds videoDataModels in place and notifies the adapter. Subscribe
 * taps coming back from the adapter either subscribe to the streamer or open the streamer's
 * profile.
 */
package com.galridex.goqiiplay.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.galridex.goqiiplay.models.VideoDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class VideoListActivity extends ToolbarActivityNew implements VideosListAdapter.VideoListAdapterListener, ToolbarActivityNew.OnToolbarNavigation{

    /**
     * Used as the log tag when the database read is cancelled.
     */
    public final String TAG = getClass().getSimpleName();

    public RecyclerView mVideosList;
    public TextView noVideosPlaceHolder;
    public ProgressBar progressBar;

    public VideosListAdapter mVideosListAdapter;
    /**
     * The adapter holds this same list instance, so it is only ever changed in place with clear
     * and addAll. Assigning a new list here would leave the adapter showing the old one.
     */
    public ArrayList videoDataModels;

    public VideoDataModelDescendingComparator mDescendingComparator;
    public VideoDataModelAscendingComparator mAscendingComparator;

    /**
     * Both are assigned in fetchVideosList and are still null before it runs; onStart and onStop
     * dereference them.
     */
    public DatabaseReference mMetadataQuery;
    public ValueEventListener valueEventListener;
    /**
     * Flips to true on the first scroll of the list and stays true, because the scroll listener
     * removes itself at that point.
     */
    public boolean isScrollAnalyticsSent = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        setToolbar(NAVTYPE.BACK, getString(R.string.title_health_on_demand));
        setNavigationListener(this);

        initViews();

        mDescendingComparator = new VideoDataModelDescendingComparator();
        mAscendingComparator = new VideoDataModelAscendingComparator();

        // Both calls come before onStart attaches the listener. The listener built by
        // fetchVideosList writes into the list and adapter that setupVideosList creates.
        setupVideosList();
        fetchVideosList();
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Video_List", "","Play"));

    }

    public final void initViews() {
        mVideosList = (RecyclerView) findViewById(R.id.videosList);
        noVideosPlaceHolder = (TextView) findViewById(R.id.noVideosPlaceHolder);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A Firebase value listener fires once with the current data when attached, so each return
        // to the foreground re-renders the list; updates arrive only between onStart and onStop.
        mMetadataQuery.addValueEventListener(valueEventListener);
    }

    public final void setupVideosList() {
        mVideosList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mVideosList.setLayoutManager(layoutManager);
        // Created empty and shared with the adapter; filled later by the value listener.
        videoDataModels = new ArrayList();
        mVideosListAdapter = new VideosListAdapter(this, videoDataModels, this);
        mVideosList.setAdapter(mVideosListAdapter);

        mVideosList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //fire once, on the first scroll of the list
                mVideosList.removeOnScrollListener(this);
                isScrollAnalyticsSent = true;
            }
        });
    }

    public final void fetchVideosList() {
        //get database reference
        FirebaseDatabase database = FirebaseDatabase.getInstance(FirebaseApp.getInstance("coachexpertattendence"));
        // The three buckets are captured by the listener and reused on every callback, which is
        // why they are cleared at the start of each change.
        final ArrayList liveVideos = new ArrayList();
        final ArrayList scheduledVideos = new ArrayList();
        final ArrayList archivedVideos = new ArrayList();

        String liveVideoUrl = CommonMethods.getPlayEndpoint(this, "key_play_video_live");
        // Only the reference and listener are built here; nothing is read until onStart attaches
        // the listener.
        mMetadataQuery = database.getReferenceFromUrl(liveVideoUrl + "vedio/");

        valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                int profileId;
                if (dataSnapshot.hasChildren()) {
                    noVideosPlaceHolder.setVisibility(View.GONE);
                    videoDataModels.clear();

                    liveVideos.clear();
                    scheduledVideos.clear();
                    archivedVideos.clear();

                    for (DataSnapshot profileIdNode : dataSnapshot.getChildren()) {
                        try {
                            // Each first-level key is treated as a numeric profile id. For
                            // example, key "1042" gives 1042, while a non-numeric key such as
                            // "abc" falls back to 0.
                            profileId = Integer.parseInt(profileIdNode.getKey());
                        } catch (Exception e) {
                            profileId = 0;
                        }
                        for (DataSnapshot videoDetailNode : profileIdNode.getChildren()) {
                            // Every second-level child is one video, mapped to VideoDataModel and
                            // tagged with its parent's profile id.
                            VideoDataModel videoDataModel = videoDetailNode.getValue(VideoDataModel.class);
                            videoDataModel.setProfileId(profileId);
                            if(videoDataModel.getStatus() != null){
                                // Matching ignores case: live, start and connecting go to the live
                                // bucket, archived and upcoming to their own buckets. Archiving,
                                // any other status, and a null status are not added to any bucket.
                                if(videoDataModel.getStatus().equalsIgnoreCase("live") || videoDataModel.getStatus().equalsIgnoreCase("start")|| videoDataModel.getStatus().equalsIgnoreCase("connecting")){
                                    liveVideos.add(videoDataModel);
                                }else if(videoDataModel.getStatus().equalsIgnoreCase("archived")){
                                    archivedVideos.add(videoDataModel);
                                }else if(videoDataModel.getStatus().equalsIgnoreCase("upcoming")){
                                    scheduledVideos.add(videoDataModel);
                                }else if(videoDataModel.getStatus().equalsIgnoreCase("archiving")){
                                    continue;
                                }else{
                                    continue;
                                }
                            }

                        }
                    }

                    // Live and upcoming videos are sorted earliest scheduledTime first, and
                    // archived videos newest first. For example, archived times 100, 300 and 200
                    // become 300, 200, 100.
                    Collections.sort(liveVideos, mAscendingComparator);
                    Collections.sort(scheduledVideos, mAscendingComparator);
                    Collections.sort(archivedVideos, mDescendingComparator);

                    // The final order is every live video, then upcoming, then archived.
                    videoDataModels.addAll(liveVideos);
                    if(scheduledVideos.size()>0){
                        videoDataModels.addAll(scheduledVideos);
                    }
                    if(archivedVideos.size()>0){
                        videoDataModels.addAll(archivedVideos);
                    }
                    // On an empty snapshot the placeholder is shown, any earlier list is cleared
                    // and the progress bar is hidden as well.
                    progressBar.setVisibility(View.GONE);
                    mVideosListAdapter.notifyDataSetChanged();
                } else {
                    // The node has no children: the placeholder is shown and the previous list is
                    // emptied.
                    noVideosPlaceHolder.setVisibility(View.VISIBLE);
                    videoDataModels.clear();
                    progressBar.setVisibility(View.GONE);
                    mVideosListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A cancelled read is only logged; the progress bar stays as it was and the list
                // is left unchanged.
                CommonMethods.printLog("e", TAG, "FIREBASE onCancelled : " + databaseError.getMessage());
            }
        };
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the listener attached in onStart, so no database callbacks touch the views while
        // the activity is stopped.
        mMetadataQuery.removeEventListener(valueEventListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSubscribeClicked(final VideoDataModel videoDataModel, boolean subscribeToggleButtonState) {
        // Without an existing reminder, the tap subscribes to the streamer by profile id. With
        // one, it opens the streamer profile if the network is up and otherwise shows a toast. In
        // every case the adapter is refreshed afterwards.
        if (!videoDataModel.getDoesReminderExist()) {
            //streamer does not have reminder for current user
            VideosHelper.subscribeToStreamer(this, videoDataModel.getProfileId());
        } else {
            //streamer does have reminder for current user
            //show the streamer profile
            if (CommonMethods.isNetworkAvailable(this)) {
                Intent intent = new Intent(this, StreamerProfileActivity.class);
                // The id is passed as a string extra, for example 1042 becomes "1042".
                intent.putExtra("key_streamer_id", "" + videoDataModel.getProfileId());
                startActivity(intent);
            } else{
                CommonMethods.shortToast(this, "No Internet Connection");
            }
        }
        mVideosListAdapter.notifyDataSetChanged();
    }

    /**
     * Puts larger scheduledTime values first. Explicit comparisons keep long values from
     * overflowing the way a subtraction could. Equal times return 0, and because Collections.sort
     * is stable those videos keep the order the database gave them.
     */
    public class VideoDataModelDescendingComparator implements Comparator<VideoDataModel> {

        @Override
        public int compare(VideoDataModel videoOne, VideoDataModel videoTwo) {
            if (videoOne.getScheduledTime() > videoTwo.getScheduledTime())
                return -1;
            else if (videoOne.getScheduledTime() < videoTwo.getScheduledTime())
                return 1;
            else
                return 0;
        }
    }

    /**
     * The mirror of the descending comparator, putting the earliest scheduledTime first; equal
     * times likewise keep their database order.
     */
    public class VideoDataModelAscendingComparator implements Comparator<VideoDataModel> {

        @Override
        public int compare(VideoDataModel videoOne, VideoDataModel videoTwo) {
            if (videoOne.getScheduledTime() > videoTwo.getScheduledTime())
                return 1;
            else if (videoOne.getScheduledTime() < videoTwo.getScheduledTime())
                return -1;
            else
                return 0;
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

}
