/*
 * Adapts a flat list of video models into RecyclerView rows. Each entry's status string picks one
 * of five layouts: live, upcoming, archived, or a header for the scheduled or archived group.
 * onCreateViewHolder inflates the layout and builds the matching holder, giving it the same list
 * reference so its click handler can find its model by adapter position. onBindViewHolder fills
 * text, images and the live pulse animation. On upcoming rows it reads the current subscription
 * state and stores it on the model. Subscribe taps on those rows are passed out through the
 * listener interface.
 */
package com.galridex.goqiiplay.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.activities.VideoListActivity;
import com.galridex.goqiiplay.adapters.viewholders.ArchivedVideoHeaderViewHolder;
import com.galridex.goqiiplay.adapters.viewholders.ArchivedVideoViewHolder;
import com.galridex.goqiiplay.adapters.viewholders.GenericVideoViewHolder;
import com.galridex.goqiiplay.adapters.viewholders.LiveVideoViewHolder;
import com.galridex.goqiiplay.adapters.viewholders.ScheduledVideoHeaderViewHolder;
import com.galridex.goqiiplay.adapters.viewholders.ScheduledVideoViewHolder;
import com.galridex.goqiiplay.helpers.VideosHelper;
import com.galridex.goqiiplay.models.VideoDataModel;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitDateTime;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class VideosListAdapter extends RecyclerView.Adapter<GenericVideoViewHolder> {

    public final Context context;
    /**
     * Raw list whose elements are cast to VideoDataModel wherever they are read. The holders share
     * this reference, so a holder's position indexes the same entries the adapter binds.
     */
    public ArrayList videoDataModels;
    public final VideoListAdapterListener videoListAdapterListener;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder. Each value is
     * distinct, so a row's type decides both its layout and its holder class.
     */
    public final int VIDEO_TYPE_LIVE = 1;
    public final int VIDEO_TYPE_SCHEDULED = 2;
    public final int VIDEO_TYPE_ARCHIVED = 3;
    public final int HEADER_VIDEO_TYPE_LIVE = 4;
    public final int HEADER_VIDEO_TYPE_SCHEDULED = 5;
    public final int HEADER_VIDEO_TYPE_ARCHIVED = 6;

    /**
     * Keeps the caller's list reference rather than a copy. Later edits to that list become
     * visible once the adapter is notified.
     */
    public VideosListAdapter(Context context, ArrayList videoDataModels, VideoListAdapterListener videoListAdapterListener) {
        this.context = context;
        ArrayList videoDataModels1 = new ArrayList();
        this.videoDataModels = videoDataModels;
        this.videoListAdapterListener = videoListAdapterListener;
    }


    /**
     * Inflates the row layout for the given type with attachToRoot false, as RecyclerView
     * requires. Only the scheduled holder receives the listener, because subscribe taps come only
     * from upcoming rows.
     */
    @Override
    public GenericVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        switch (viewType) {

            case VIDEO_TYPE_LIVE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_live_video_item, parent, false);
                return new LiveVideoViewHolder(view, context, videoDataModels);

            case VIDEO_TYPE_SCHEDULED:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_scheduled_video_item, parent, false);
                return new ScheduledVideoViewHolder(view, context, videoDataModels, videoListAdapterListener);

            case VIDEO_TYPE_ARCHIVED:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_archived_video_item, parent, false);
                return new ArchivedVideoViewHolder(view, context, videoDataModels);

            case HEADER_VIDEO_TYPE_SCHEDULED:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_header_scheduled_video_item, parent, false);
                return new ScheduledVideoHeaderViewHolder(view);

            case HEADER_VIDEO_TYPE_ARCHIVED:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_header_archived_video_item, parent, false);
                return new ArchivedVideoHeaderViewHolder(view);

            default:
                return null;

        }
    }

    /**
     * Maps the entry's status, ignoring case, to a view type. "live", "start" and "connecting" all
     * give a live row. "archived" gives an archived row, "upcoming" a scheduled row and
     * "headerScheduled" the scheduled header. Any other status, including an unrecognised one,
     * gives the archived header.
     */
    @Override
    public int getItemViewType(int position) {
        if (!((VideoDataModel) videoDataModels.get(position)).getStatus().equalsIgnoreCase("live") && !((VideoDataModel) videoDataModels.get(position)).getStatus().equalsIgnoreCase("start") && !((VideoDataModel) videoDataModels.get(position)).getStatus().equalsIgnoreCase("connecting")) {
            if (((VideoDataModel) videoDataModels.get(position)).getStatus().equalsIgnoreCase("archived")) {
                return VIDEO_TYPE_ARCHIVED;
            } else if (((VideoDataModel) videoDataModels.get(position)).getStatus().equalsIgnoreCase("upcoming")) {
                return VIDEO_TYPE_SCHEDULED;
            } else if (((VideoDataModel) videoDataModels.get(position)).getStatus().equalsIgnoreCase("headerScheduled")) {
                return HEADER_VIDEO_TYPE_SCHEDULED;
            } else {
                return HEADER_VIDEO_TYPE_ARCHIVED;
            }
        } else {
            return VIDEO_TYPE_LIVE;

        }

    }

    /**
     * Chooses what to bind by the holder's class. Header holders match no branch, so nothing is
     * bound on them.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull GenericVideoViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        VideoDataModel videoDataModel;


        if (holder instanceof LiveVideoViewHolder) {
            LiveVideoViewHolder liveVideoViewHolder = (LiveVideoViewHolder) holder;
            // The model is looked up by getAdapterPosition instead of the position argument, which
            // gives the holder's current place in the list.
            videoDataModel = (VideoDataModel) videoDataModels.get(liveVideoViewHolder.getAdapterPosition());
            liveVideoViewHolder.videoTitle.setText(videoDataModel.getTitle());
            liveVideoViewHolder.videoDescription.setText(videoDataModel.getDescription());
            liveVideoViewHolder.currentLiveViews.setText(videoDataModel.getView_count_display() + "");
            liveVideoViewHolder.streamerName.setText(videoDataModel.getStreamerName());
            // The pulse animator is kept in the view's tag. Recycled rows cancel the old one
            // before making a new one, so two infinite animators never run on the same view.
            Object previousAnimator = liveVideoViewHolder.animateLive.getTag();
            if (previousAnimator instanceof AnimatorSet) {
                ((AnimatorSet) previousAnimator).cancel();
            }
            // Fades the indicator from fully visible to invisible in 500 ms, then reverses, with
            // no end. A set's duration overrides its child's.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(liveVideoViewHolder.animateLive, "alpha", 1.0f, 0.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(500);
            objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            animatorSet.play(objectAnimator);
            liveVideoViewHolder.animateLive.setTag(animatorSet);
            // This check is case-sensitive, unlike getItemViewType. Rows with status "start" or
            // "connecting", or "Live" in other casing, show the starting-soon label with the live
            // widgets hidden, and their animator is never started.
            if (videoDataModel.getStatus().equals("live")) {
                animatorSet.start();
                liveVideoViewHolder.startingSoon.setVisibility(View.GONE);
                liveVideoViewHolder.liveText.setVisibility(View.VISIBLE);
                liveVideoViewHolder.animateLive.setVisibility(View.VISIBLE);
                liveVideoViewHolder.watchLive.setVisibility(View.VISIBLE);
                liveVideoViewHolder.currentLiveViews.setVisibility(View.VISIBLE);
            } else {
                liveVideoViewHolder.startingSoon.setVisibility(View.VISIBLE);
                liveVideoViewHolder.liveText.setVisibility(View.GONE);
                liveVideoViewHolder.animateLive.setVisibility(View.GONE);
                liveVideoViewHolder.watchLive.setVisibility(View.GONE);
                liveVideoViewHolder.currentLiveViews.setVisibility(View.GONE);
            }

            // Asks for a thumbnail sized to the preview's width, with center cropping and the same
            // placeholder shown while loading and on error.
            Glide.with(context).load(CommonMethods.getImageUrlWithSizePx(videoDataModel.getThumbnail(), liveVideoViewHolder.videoPreview.getMeasuredWidth(), 0)).centerCrop().error(R.drawable.placeholder_video_preview).placeholder(R.drawable.placeholder_video_preview).into(liveVideoViewHolder.videoPreview);
            ImagesUtils.getCircularImage(context.getApplicationContext(), videoDataModel.getStreamerImageUrl(), liveVideoViewHolder.streamerImage);
        } else if (holder instanceof ArchivedVideoViewHolder) {

            ArchivedVideoViewHolder archivedVideoViewHolder = (ArchivedVideoViewHolder) holder;
            videoDataModel = (VideoDataModel) videoDataModels.get(archivedVideoViewHolder.getAdapterPosition());
            archivedVideoViewHolder.videoTitle.setText(videoDataModel.getTitle());
            archivedVideoViewHolder.streamerName.setText(videoDataModel.getStreamerName());
            archivedVideoViewHolder.viewsCount.setText(videoDataModel.getView_count_display());
            archivedVideoViewHolder.likesCount.setText(videoDataModel.getLike_count() + "");
            archivedVideoViewHolder.commentsCount.setText(videoDataModel.getComment_count());
            // Splits the duration in milliseconds into total minutes plus leftover seconds. For
            // example, 125000 ms gives 2 minutes and 5 seconds.
            int videoDuration = (int) TimeUnit.MILLISECONDS.toMinutes(videoDataModel.getDuration());
            int videoDurationSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(videoDataModel.getDuration()) % 60;
            // Under an hour the text is m:ss with seconds padded, so 2 minutes and 5 seconds shows
            // as "2:05".
            if (videoDuration < 60) {
                String minutesDuration = (videoDurationSeconds < 10) ? videoDuration + ":0" + videoDurationSeconds : videoDuration + ":" + videoDurationSeconds;
                archivedVideoViewHolder.videoDuration.setText(minutesDuration);
            } else {
                // An hour or more shows as h:mm:ss. For example, 3725000 ms is 62 minutes and 5
                // seconds, giving hours 1, minutes 2 and the text "1:02:05".
                int hours = videoDuration / 60;
                int minutes = videoDuration % 60;
                String hours_final = hours == 0 ? "00"+ "": hours +"";
                String minutes_final = minutes < 10 ? "0" + minutes + "" : minutes + "";
                String seconds_final = videoDurationSeconds < 10 ? "0" + videoDurationSeconds : videoDurationSeconds + "";
                archivedVideoViewHolder.videoDuration.setText(hours_final +":"+ minutes_final+":"+ seconds_final );
            }


            archivedVideoViewHolder.videoTime.setText(UnitDateTime.getDisplayDateTimeAppointment(context, videoDataModel.getDisplayDate()));
            archivedVideoViewHolder.videoDescription.setText(videoDataModel.getDescription());
            Glide.with(context).load(CommonMethods.getImageUrlWithSizePx(videoDataModel.getThumbnail(), archivedVideoViewHolder.videoPreview.getWidth(), 0)).centerCrop().error(R.drawable.placeholder_video_preview).placeholder(R.drawable.placeholder_video_preview).into(archivedVideoViewHolder.videoPreview);
            ImagesUtils.getCircularImage(context.getApplicationContext(), ((VideoDataModel) videoDataModels.get(archivedVideoViewHolder.getAdapterPosition())).getStreamerImageUrl(), archivedVideoViewHolder.streamerImage);

        } else if (holder instanceof ScheduledVideoViewHolder) {

            ScheduledVideoViewHolder scheduledVideoViewHolder = (ScheduledVideoViewHolder) holder;
            videoDataModel = (VideoDataModel) videoDataModels.get(scheduledVideoViewHolder.getAdapterPosition());
            scheduledVideoViewHolder.videoTitle.setText(videoDataModel.getTitle());
            scheduledVideoViewHolder.videoTime.setText(UnitDateTime.getDisplayDateTimeAppointment(context, videoDataModel.getDisplayDate()));
            scheduledVideoViewHolder.streamerName.setText(videoDataModel.getStreamerName());
            scheduledVideoViewHolder.videoDescription.setText(videoDataModel.getDescription());

            // The reminder button is shown only when the adapter runs inside the video list
            // screen. In any other host it is hidden.
            if (context instanceof VideoListActivity) {
                scheduledVideoViewHolder.videoReminder.setVisibility(View.VISIBLE);
            } else {
                scheduledVideoViewHolder.videoReminder.setVisibility(View.GONE);
            }
            boolean doesReminderExist;
            // The subscription state is read fresh on each bind and written onto the model, so the
            // button style matches the state at bind time.
            doesReminderExist = VideosHelper.isSubscribedToStreamer(context, videoDataModel.getProfileId());
            videoDataModel.setDoesReminderExist(doesReminderExist);

            // The subscribed and unsubscribed states set the icon, label, text color and
            // background together. A recycled row therefore never keeps the previous row's style.
            if (doesReminderExist) {
                scheduledVideoViewHolder.videoReminder.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_reminder, 0, 0, 0);
                scheduledVideoViewHolder.videoReminder.setText("Subscribed");
                scheduledVideoViewHolder.videoReminder.setTextColor(ContextCompat.getColor(context, R.color.green_reminder_set));
                scheduledVideoViewHolder.videoReminder.setBackgroundResource(R.drawable.bg_btn_reminder_parrot_stroked);
            } else {
                scheduledVideoViewHolder.videoReminder.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reminder_white, 0, 0, 0);
                scheduledVideoViewHolder.videoReminder.setText("Subscribe");
                scheduledVideoViewHolder.videoReminder.setTextColor(ContextCompat.getColor(context, R.color.white));
                scheduledVideoViewHolder.videoReminder.setBackgroundResource(R.drawable.rounded_subscribe_button);
            }

            Glide
                    .with(context)
                    .load(CommonMethods.getImageUrlWithSizePx(videoDataModel.getThumbnail(), scheduledVideoViewHolder.videoPreview.getMeasuredWidth(), 0))
                    .centerCrop()
                    .error(R.drawable.placeholder_video_preview)
                    .placeholder(R.drawable.placeholder_video_preview)
                    .into(scheduledVideoViewHolder.videoPreview);

            ImagesUtils.getCircularImage(context.getApplicationContext(), ((VideoDataModel) videoDataModels.get(scheduledVideoViewHolder.getAdapterPosition())).getStreamerImageUrl(), scheduledVideoViewHolder.streamerImage);
        }
    }


    /**
     * A null list counts as empty, so the adapter can be built before data arrives.
     */
    @Override
    public int getItemCount() {
        if (videoDataModels == null) {
            return 0;
        } else {
            return videoDataModels.size();
        }
    }

    /**
     * Host callback for a subscribe tap. setReminder carries the subscription state read at the
     * moment of the tap, and the host decides what to do with it.
     */
    public interface VideoListAdapterListener {
        void onSubscribeClicked(VideoDataModel videoDataModel, boolean setReminder);
    }
}
