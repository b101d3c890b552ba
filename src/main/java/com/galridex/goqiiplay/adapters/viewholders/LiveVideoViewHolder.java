/*
 * Holds the views of a live or about-to-start video row and handles taps on them. The adapter sets
 * texts, images, the pulse animation and visibility. On a tap, the holder finds its model through
 * the shared list at its current adapter position. A tap on the streamer name or image opens that
 * streamer's profile. A tap on the row root opens the player, but only when the network is
 * available and the status is exactly "live".
 */
package com.galridex.goqiiplay.adapters.viewholders;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.PlayConstants;
import com.galridex.goqiiplay.helpers.VideosHelper;
import com.galridex.goqiiplay.models.VideoDataModel;
import com.galridex.goqiiplaykotlin.activities.PlayVideoActivityV2;

import java.util.ArrayList;

public class LiveVideoViewHolder extends GenericVideoViewHolder implements View.OnClickListener {

    public final TextView videoTitle;
    public final ImageView videoPreview;
    public final TextView videoDescription;
    public final TextView currentLiveViews;
    public final TextView streamerName;
    public final TextView startingSoon;
    public final TextView watchLive;
    public final TextView liveText;
    public final ImageView streamerImage;
    /**
     * Pulse indicator view. Its tag stores the running AnimatorSet so the adapter can cancel it
     * when the row is rebound.
     */
    public final ImageView animateLive;

    public final Context mContext;
    public final ArrayList videoDataModels;

    public LiveVideoViewHolder(View v, Context context, ArrayList videoDataModels) {
        super(v);
        videoTitle = (TextView) v.findViewById(R.id.videoTitle);
        videoPreview = (ImageView) v.findViewById(R.id.videoPreview);
        videoDescription = (TextView) v.findViewById(R.id.videoDescription);
        currentLiveViews = (TextView) v.findViewById(R.id.currentLiveViews);
        streamerName = (TextView) v.findViewById(R.id.streamerName);
        startingSoon = (TextView) v.findViewById(R.id.startingSoon);
        watchLive = (TextView) v.findViewById(R.id.watchLive);
        liveText = (TextView) v.findViewById(R.id.liveText);
        streamerImage = (ImageView) v.findViewById(R.id.streamerImage);
        animateLive = (ImageView) v.findViewById(R.id.animateLive);
        this.mContext = context;
        this.videoDataModels=videoDataModels;
        // The row root and two streamer views send clicks here. Only these views can reach
        // onClick.
        v.setOnClickListener(this);
        streamerName.setOnClickListener(this);
        streamerImage.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // A negative adapter position means the row is detached or being removed, so the tap is
        // ignored.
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

            // Runs only if the row root has the id container. A row whose status is "start" or
            // "connecting" does nothing here, because the player opens only for "live". The player
            // is started without a result, unlike archived rows.
            case R.id.container:
                if (CommonMethods.isNetworkAvailable(mContext)) {

                    if (videoDataModel.getStatus().equals("live")) {
                        Intent intent = new Intent(mContext, PlayVideoActivityV2.class);
                        intent.putExtra(PlayConstants.Companion.getKEY_VIDEO_OBJECT(), videoDataModel);
                        mContext.startActivity(intent);
                    }

                } else {
                    CommonMethods.timeToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                }
        }
    }
}
