/*
 * Holds the views of an upcoming video row and handles taps on them. The adapter fills the views,
 * including the reminder button's style. On a tap, the holder finds its model in the shared list
 * by its current adapter position. A tap on the time, streamer name or streamer image opens the
 * streamer's profile. A tap on the reminder button reports the current subscription state to the
 * adapter's listener.
 */
package com.galridex.goqiiplay.adapters.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.galridex.goqiiplay.adapters.VideosListAdapter;
import com.galridex.goqiiplay.helpers.VideosHelper;
import com.galridex.goqiiplay.models.VideoDataModel;

import java.util.ArrayList;

public class ScheduledVideoViewHolder extends GenericVideoViewHolder implements View.OnClickListener {

    public final TextView videoTime;
    public final TextView videoTitle;
    public final TextView videoReminder;
    public final TextView streamerName;
    public final TextView videoDescription;
    public final ImageView videoPreview;
    public final ImageView streamerImage;
    public final Context mContext;
    /**
     * Receives subscribe taps. Because it is called without a null check, a non-null listener is
     * needed once a reminder can be tapped.
     */
    public final VideosListAdapter.VideoListAdapterListener videoListAdapterListener;
    public final ArrayList videoDataModels;

    public ScheduledVideoViewHolder(View v, Context context, ArrayList videoDataModels, VideosListAdapter.VideoListAdapterListener videoListAdapterListener) {
        super(v);
        videoTime = (TextView) v.findViewById(R.id.videoTime);
        videoTitle = (TextView) v.findViewById(R.id.videoTitle);
        videoReminder = (TextView) v.findViewById(R.id.videoReminder);
        streamerName = (TextView) v.findViewById(R.id.streamerName);
        videoDescription = (TextView) v.findViewById(R.id.videoDescription);
        videoPreview = (ImageView) v.findViewById(R.id.videoPreview);
        streamerImage = (ImageView) v.findViewById(R.id.streamerImage);
        this.mContext = context;
        this.videoListAdapterListener = videoListAdapterListener;
        this.videoDataModels=videoDataModels;
        v.setOnClickListener(this);
        videoTime.setOnClickListener(this);
        streamerName.setOnClickListener(this);
        streamerImage.setOnClickListener(this);
        // The reminder button gets its own listener. It works only where the adapter left it
        // visible, inside the video list screen.
        videoReminder.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A negative adapter position means the row no longer maps to an entry, so the tap is
        // dropped.
        int position = getAdapterPosition();
        if (position < 0) {
            return;
        }
        VideoDataModel videoDataModel=(VideoDataModel) videoDataModels.get(position);
        switch (view.getId()){
            case R.id.videoTime:
            case R.id.streamerImage:
            case R.id.streamerName:
                VideosHelper.moveToStreamerProfile(mContext,videoDataModel);
                break;
            // The subscription state is read again at tap time rather than taken from the value
            // stored on the model during bind, so the listener gets the current state.
            case R.id.videoReminder:
                boolean doesReminderExist;
                doesReminderExist = VideosHelper.isSubscribedToStreamer(mContext, videoDataModel.getProfileId());
                videoListAdapterListener.onSubscribeClicked(videoDataModel, doesReminderExist);
                break;

        }
    }
}
