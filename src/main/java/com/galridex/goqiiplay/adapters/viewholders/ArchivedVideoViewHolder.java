/*
 * Holds the views of an archived video row and handles taps on them. The adapter fills the public
 * view fields. The shared list and context are kept so a tap can find this row's model by its
 * current adapter position. A tap on the time, streamer name or streamer image opens the
 * streamer's profile. A tap on a view whose id is container starts playback when the network is
 * available, and otherwise shows a no-connection toast.
 */
package com.galridex.goqiiplay.adapters.viewholders;

import android.app.Activity;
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

public class ArchivedVideoViewHolder extends GenericVideoViewHolder implements View.OnClickListener {

    public final TextView videoTime;
    public final TextView videoTitle;
    public final TextView streamerName;
    public final TextView videoDescription;
    public final TextView viewsCount;
    public final TextView likesCount;
    public final TextView commentsCount;
    public final ImageView videoPreview;
    public final ImageView streamerImage;
    public final TextView videoDuration;
    public final Context mContext;
    public final ArrayList videoDataModels;



    public ArchivedVideoViewHolder(View v, Context context,ArrayList videoDataModels) {
        super(v);
        videoTime = (TextView) v.findViewById(R.id.videoTime);
        videoTitle = (TextView) v.findViewById(R.id.videoTitle);
        // The reminder view is looked up here but not kept or wired, so archived rows do not react
        // to it.
        TextView videoReminder = (TextView) v.findViewById(R.id.videoReminder);
        streamerName = (TextView) v.findViewById(R.id.streamerName);
        videoDescription = (TextView) v.findViewById(R.id.videoDescription);
        viewsCount = (TextView) v.findViewById(R.id.viewsCount);
        likesCount = (TextView) v.findViewById(R.id.likesCount);
        commentsCount = (TextView) v.findViewById(R.id.commentsCount);
        videoPreview = (ImageView) v.findViewById(R.id.videoPreview);
        streamerImage = (ImageView) v.findViewById(R.id.streamerImage);
        videoDuration = (TextView) v.findViewById(R.id.videoDuration);
        this.mContext = context;
        this.videoDataModels=videoDataModels;

        // Clicks on the row root and on three child views all go to onClick, which tells them
        // apart by view id.
        v.setOnClickListener(this);
        videoTime.setOnClickListener(this);
        streamerName.setOnClickListener(this);
        streamerImage.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {

        // getAdapterPosition returns a negative value when the holder is no longer tied to a list
        // position, for example while a removal is pending. Such taps are dropped before the list
        // is indexed.
        int position = getAdapterPosition();
        if (position < 0) {
            return;
        }
        VideoDataModel videoDataModel=(VideoDataModel) videoDataModels.get(position);
        switch (view.getId()) {

            case R.id.videoTime:
            case R.id.streamerImage:
            case R.id.streamerName:
                VideosHelper.moveToStreamerProfile(mContext,videoDataModel);
                break;

            // Handles the row root, which must carry the id container for this branch to run. A
            // tap on any other id does nothing.
            case R.id.container:
                if (CommonMethods.isNetworkAvailable(mContext)) {
                    Intent intent = new Intent(mContext, PlayVideoActivityV2.class);
                    intent.putExtra(PlayConstants.Companion.getKEY_VIDEO_OBJECT(), videoDataModel);
                    ((Activity) mContext).startActivityForResult(intent, 11);
                } else
                    CommonMethods.timeToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                // Playback is started for a result with request code 11, and the context is cast
                // to Activity. The holder must therefore be created with an Activity context.
                break;
        }
    }
}
