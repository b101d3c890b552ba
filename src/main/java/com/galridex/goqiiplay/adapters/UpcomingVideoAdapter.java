/*
 * Binds a list of upcoming scheduled video cards in a RecyclerView. Each row shows a streamer
 * avatar, a thumbnail, the title, a follower count, the scheduled time, a featured ribbon, a
 * subscribe bell and share controls. Each list item is a CardData whose data is a VideoDataModel;
 * onBindViewHolder reads it, fills the views that ViewHolder looked up, and attaches the click
 * handlers. Taps open the streamer profile through AppNavigation, open DynamicPopupActivity for
 * the video or for sharing, or subscribe and broadcast the change, and most taps also report an
 * analytics event. The static GenericGalridexPlayFragment.isstreamerpage flag is read during
 * binding and set before profile navigation.
 */
package com.galridex.goqiiplay.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.activities.DynamicPopupActivity;
import com.galridex.goqiiplay.fragments.GenericGalridexPlayFragment;
import com.galridex.goqiiplay.helpers.VideosHelper;
import com.galridex.goqiiplay.models.FetchStreamerProfileData;
import com.galridex.goqiiplay.models.VideoDataModel;
import com.galridex.models.ProfileData;
import com.galridex.models.healthstore.CardData;
import com.galridex.models.healthstore.FAI;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitDateTime;

import java.util.List;

public class UpcomingVideoAdapter extends RecyclerView.Adapter<UpcomingVideoAdapter.ViewHolder> {

    public final Activity context;
    /**
     * Raw list: every element must be a CardData whose getData() is a VideoDataModel, or the casts
     * in onBindViewHolder throw ClassCastException.
     */
    public final List galridexPlayupcomming;
    /**
     * cardtype, keyword, cardPosition, screen and analyticsPrefix are only forwarded unchanged
     * into the analytics calls made from the click handlers.
     */
    public final int cardtype;
    public final String keyword;
    public String screen;
    public String analyticsPrefix;
    /**
     * Besides going to analytics, cardItemType decides the card margins in ViewHolder and whether
     * the row position is reported ("video_horizontal") or -1 is sent instead.
     */
    public String cardItemType;
    public int cardPosition;

    public UpcomingVideoAdapter(Activity context, List data, int cardtype, String keyword, String screen, String analyticsPrefix, String cardItemType, int cardPosition) {
        this.context = context;
        this.galridexPlayupcomming = data;
        this.cardtype = cardtype;
        this.keyword = keyword;
        this.screen = screen;
        this.analyticsPrefix = analyticsPrefix;
        this.cardItemType = cardItemType;
        this.cardPosition = cardPosition;
    }

    @NonNull
    @Override
    public UpcomingVideoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.galridex_play_upcoming_video_card, parent, false);

        // The holder gets cardItemType at creation, so the margin choice is made once per inflated
        // view rather than on every bind.
        return new UpcomingVideoAdapter.ViewHolder(view, context, screen, cardItemType);
    }

    @SuppressLint("SetTextI18n")
   public void onBindViewHolder(final @NonNull ViewHolder holder, int position){

        // The item is looked up by getAdapterPosition(), while the lambdas below still capture the
        // bind-time position argument for their analytics index.
        final CardData cardData = (CardData) galridexPlayupcomming.get(holder.getAdapterPosition());
        final VideoDataModel videoDataModel = (VideoDataModel) cardData.getData();

        final FetchStreamerProfileData fetchStreamerProfileData = videoDataModel.getStreamer();
        ImagesUtils.getCircularImage(context.getApplicationContext(), videoDataModel.getStreamerImageUrl(), holder.imgStreamer);
        Glide.with(context).load(videoDataModel.getThumbnail())
                .centerCrop()
                .error(R.drawable.placeholder_video_preview)
                .placeholder(R.drawable.placeholder_video_preview)
                .into(holder.img_video_bg);
        holder.txtStreamer.setText(videoDataModel.getStreamerName());

        String fullString = videoDataModel.getTitle();
        holder.txtVideoDesc.setText(fullString);

        // getFollowers() must be non-null here. A value of "0" hides the count and its dot with
        // INVISIBLE, so their space is kept; for example "25" shows "25 Subscribers".
        if (fetchStreamerProfileData.getFollowers().equalsIgnoreCase("0")) {
            holder.txtSubscribeCount.setVisibility(View.INVISIBLE);
            holder.tvDot2.setVisibility(View.INVISIBLE);

        } else {
            holder.tvDot2.setVisibility(View.VISIBLE);
            holder.txtSubscribeCount.setVisibility(View.VISIBLE);
            holder.txtSubscribeCount.setText(fetchStreamerProfileData.getFollowers()+ " Subscribers");
        }


        // The stored UTC time is converted, formatted as an appointment-style date-time, and has
        // "at" removed before display.
        holder.txtScheduleTime.setText(UnitDateTime.getDisplayDateTimeAppointment(context, CommonMethods.convertUTCtoGMT(videoDataModel.getScheduledUTCTime())).replace("at",""));

        if (videoDataModel.isFeatured()) {
            holder.img_featured_ribbon.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(videoDataModel.getFeaturedImageurl()).into(holder.img_featured_ribbon);
        } else {
            // GONE, unlike the follower views, collapses the ribbon's space when the video is not
            // featured.
            holder.img_featured_ribbon.setVisibility(View.GONE);
        }

        // Only the icon follows the subscription flag here; whether the bell accepts taps is
        // settled by the block below.
        if (videoDataModel.isSubsCribed()) {
            holder.ivIsSubscribe.setImageResource(R.drawable.notification_bell_onclick);
        } else {
            holder.ivIsSubscribe.setImageResource(R.drawable.notification_bell);
            holder.ivIsSubscribe.setEnabled(true);
        }

        // Holders are recycled, so both branches set the enabled state explicitly; otherwise a
        // disabled avatar or bell could carry over to another card. On the streamer page the
        // avatar is always disabled, and the bell is disabled only once already subscribed.
        if (GenericGalridexPlayFragment.isstreamerpage){

            holder.imgStreamer.setEnabled(false);

            if (videoDataModel.isSubsCribed()) {
                holder.ivIsSubscribe.setEnabled(false);
            }

        } else {
            holder.imgStreamer.setEnabled(true);
            holder.ivIsSubscribe.setEnabled(true);
        }



        holder.ivIsSubscribe.setOnClickListener(view -> {

            // Both objects come from the bound model and are captured when the row is bound, so
            // the handler acts on the card as it was at that bind.
            if (videoDataModel != null && fetchStreamerProfileData != null) {
                // A tap on a bell that is already subscribed does not unsubscribe here; it
                // navigates to the streamer's profile, and the event is still logged as
                // "UnSubscribe".
                if (videoDataModel.isSubsCribed()) {

                    if (CommonMethods.isNetworkAvailable(context)) {

                        FAI fai = new FAI("0", "", "13", String.valueOf(videoDataModel.getProfileId()), "");
                        // The flag is set before navigating, so the adapters bound on the profile
                        // screen disable the avatar and the subscribed bell.
                        GenericGalridexPlayFragment.isstreamerpage = true;
                        // Same navigation as the avatar tap: an FAI carrying the profile id is
                        // serialized with Gson and passed twice, together with screen code 139.
                        AppNavigation.getAppNavigationScreen(context, true, 0, Integer.parseInt("139"), Integer.parseInt("0"), "", new Gson().toJson(fai), false, new Gson().toJson(fai));
                    } else {
                        CommonMethods.shortToast(context, "No Internet Connection");
                    }
                    // Sent after the network check, so taps made while offline are still reported.
                    CommonMethods.sendStoreClevertapEvent(context, analyticsPrefix, screen,videoDataModel.getProfileId(), keyword,videoDataModel.getTitle(), videoDataModel.getCategory(), videoDataModel.getStreamerName(),cardPosition, cardtype, cardItemType, videoDataModel.getStatus(), "UnSubscribe", "video_horizontal".equalsIgnoreCase(cardItemType) ?
                            position : -1,videoDataModel.getAnalyticsItems(), null);
                } else {


                    if (CommonMethods.isNetworkAvailable(context)) {
                        // After the request the icon and the model flag are updated locally, so a
                        // later rebind of this row shows the filled bell.
                        VideosHelper.subscribeToStreamer(context,videoDataModel.getProfileId());

                        holder.ivIsSubscribe.setImageResource(R.drawable.notification_bell_onclick);

                        videoDataModel.setSubsCribed(true);
                        Toast.makeText(context, "Thank you for joining Coach " + videoDataModel.getStreamerName() + "'s Class", Toast.LENGTH_LONG).show();

                        // Tells other in-app listeners about the new subscription. setPackage
                        // limits delivery to this app's own package, and the profile id travels
                        // under "videoStreamId".
                        Intent intent = new Intent("action_update_subscription");
                        intent.setPackage(context.getPackageName());
                        intent.putExtra("videoStreamId", String.valueOf(videoDataModel.getProfileId()));
                        intent.putExtra("isSubscribed", true);
                        CommonMethods.printLog("e", "Upcomming Adapter", "is Streamerprofile Upacomming ID " + videoDataModel.getProfileId());
                        context.sendBroadcast(intent);


                    } else {
                        CommonMethods.shortToast(context, "No Internet Connection");
                    }

                    CommonMethods.sendStoreClevertapEvent(context, analyticsPrefix, screen, videoDataModel.getProfileId(), keyword, videoDataModel.getTitle(), videoDataModel.getCategory(), videoDataModel.getStreamerName(),cardPosition, cardtype, cardItemType, videoDataModel.getStatus(), "Subscribe", "video_horizontal".equalsIgnoreCase(cardItemType) ?
                            position : -1,videoDataModel.getAnalyticsItems(), null);

                }
            }


        });


        // Avatar tap opens the streamer profile the same way the subscribed bell does, but here
        // the analytics event is sent only when the network is available.
        holder.imgStreamer.setOnClickListener(view -> {
            if (videoDataModel != null && fetchStreamerProfileData != null) {
                if (CommonMethods.isNetworkAvailable(this.context)) {

                    FAI fai = new FAI("0", "", "13", String.valueOf(videoDataModel.getProfileId()), "");
                    GenericGalridexPlayFragment.isstreamerpage= true;
                    AppNavigation.getAppNavigationScreen(this.context, true, 0, Integer.parseInt("139"), Integer.parseInt("0"), "", new Gson().toJson(fai), false, new Gson().toJson(fai));
                    CommonMethods.sendStoreClevertapEvent(this.context,analyticsPrefix,screen, videoDataModel.getProfileId(),keyword,  videoDataModel.getTitle(), videoDataModel.getCategory(), videoDataModel.getStreamerName(),cardPosition,cardtype,cardItemType, videoDataModel.getStatus(), "ProfileTap", "video_horizontal".equalsIgnoreCase(cardItemType) ?
                            position : -1,videoDataModel.getAnalyticsItems(), null);
                } else {
                    CommonMethods.shortToast(this.context, this.context.getString(R.string.no_Internet_connection));
                }
            }
        });

        // Tapping anywhere on the card opens DynamicPopupActivity with the model serialized as
        // JSON and the arena-and-share flag set; the tap is logged even when offline.
        holder.myView.setOnClickListener(view -> {
            if (videoDataModel != null) {


                if (CommonMethods.isNetworkAvailable(this.context)) {

                Intent intent = new Intent(context, DynamicPopupActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("key_video_obj", new Gson().toJson(videoDataModel));
                intent.putExtra("key_is_arena_and_share_popup", true);
                context.startActivity(intent);
                }else {
                CommonMethods.shortToast(this.context, this.context.getString(R.string.no_Internet_connection));
                }
                // Unlike the bell and avatar events, the card and share events report the video id
                // rather than the streamer profile id.
                CommonMethods.sendStoreClevertapEvent(this.context, analyticsPrefix,screen, videoDataModel.getVedioId(),keyword,videoDataModel.getTitle(), videoDataModel.getCategory(), videoDataModel.getStreamerName(),cardPosition,cardtype, cardItemType,videoDataModel.getStatus(), "Tap", "video_horizontal".equalsIgnoreCase(cardItemType) ?
                        position : -1,videoDataModel.getAnalyticsItems(), null);
            }
        });

        //share Card
        holder.shareVideo.setOnClickListener(view -> {

            shareVid(videoDataModel);
            // The icon is disabled for 200 ms so a quick second tap cannot open a second popup;
            // the Handler posts to the looper of the thread running the click.
            holder.shareVideo.setEnabled(false);
            new Handler().postDelayed(() -> holder.shareVideo.setEnabled(true), 200L);
            CommonMethods.sendStoreClevertapEvent(context,analyticsPrefix,screen, videoDataModel.getVedioId(),keyword, videoDataModel.getTitle(), videoDataModel.getCategory(), videoDataModel.getStreamerName(),cardPosition,cardtype, cardItemType,videoDataModel.getStatus(), "Share", "video_horizontal".equalsIgnoreCase(cardItemType)?
                    position : -1,videoDataModel.getAnalyticsItems(), null);
        });
        // The text share path opens the same popup but has no tap delay.
        holder.txtShare.setOnClickListener(view -> {

            shareVid(videoDataModel);
            CommonMethods.sendStoreClevertapEvent(context,analyticsPrefix,screen, videoDataModel.getVedioId(),keyword, videoDataModel.getTitle(), videoDataModel.getCategory(), videoDataModel.getStreamerName(),cardPosition,cardtype, cardItemType,videoDataModel.getStatus(), "Share", "video_horizontal".equalsIgnoreCase(cardItemType)?
                    position : -1,videoDataModel.getAnalyticsItems(), null);

        });

        // When this ProfileData user check is true, all three share views are hidden for the row.
        if (ProfileData.isPfizerUser(context)) {
            holder.shareVideo.setVisibility(View.GONE);
            holder.txtShare.setVisibility(View.GONE);
            holder.tvDot3.setVisibility(View.GONE);
        }

    }


    /**
     * Opens DynamicPopupActivity in share mode, without a transition animation, passing the video
     * as Gson JSON under "key_video_obj".
     */
    public final void shareVid(VideoDataModel videoDataModel) {
        Intent intent = new Intent(context, DynamicPopupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("key_is_share_popup", true);
        intent.putExtra("key_video_obj", new Gson().toJson(videoDataModel));

        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; there is no guard here.
        return galridexPlayupcomming.size();
    }

    /**
     * Looks up the card's views once per inflated layout and, for cards that are not horizontal,
     * sets the container margins.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final View myView;
        public final Context mContext;
        public final String screen;
        public View viewDivider;
        public ImageView imgStreamer, img_video_bg, img_featured_ribbon;
        public final ImageView ivIsSubscribe;
        public ImageView shareVideo;
        public TextView txtStreamer, txtScheduleTime, txtVideoDesc, txtSubscribeCount, txtShare;
        public CardView parentContainer;
        public TextView tvDot2;
        public View tvDot3;

        public ViewHolder(final View v, Context context, String screen, String cardItemType) {
            super(v);
            myView = v;
            imgStreamer = (ImageView) v.findViewById(R.id.img_streamer);
            ivIsSubscribe = (ImageView) v.findViewById(R.id.iv_issubscribe);
            txtStreamer = (TextView) v.findViewById(R.id.txt_streamer);
            txtVideoDesc = (TextView) v.findViewById(R.id.txt_desc);
            txtScheduleTime = (TextView) v.findViewById(R.id.txt_duration);
            txtSubscribeCount = (TextView) v.findViewById(R.id.txt_subscribecount);
            viewDivider = v.findViewById(R.id.view_divider);
            img_video_bg = v.findViewById(R.id.img_video_bg);
            img_featured_ribbon = v.findViewById(R.id.img_featured_ribbon);
            parentContainer = v.findViewById(R.id.parent_container);
            shareVideo = v.findViewById(R.id.ic_share);
            txtShare = v.findViewById(R.id.txt_swip);
            tvDot2 = v.findViewById(R.id.tvDot2);
            tvDot3 = v.findViewById(R.id.tvDot3);
            ivIsSubscribe.setOnClickListener(this);
            imgStreamer.setOnClickListener(this);
            shareVideo.setOnClickListener(this);
            txtShare.setOnClickListener(this);
            this.mContext = context;
            this.screen = screen;
            // cardItemType must be non-null, because equalsIgnoreCase is called on it. Cards other
            // than "video_horizontal" fill the parent width, with 8 dp side margins and 4 dp top
            // and bottom margins converted to pixels.
            if(!cardItemType.equalsIgnoreCase("video_horizontal")) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                lp.setMargins(CommonMethods.dpToPx(context, 8), CommonMethods.dpToPx(context, 4), CommonMethods.dpToPx(context, 8), CommonMethods.dpToPx(context, 4));
                parentContainer.setLayoutParams(lp);
            }
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
        }
    }
}
