/*
 * Fills a two-slot card with up to two videos from the card's data through setVideoDetails: the
 * first entry goes in card1 and the second in card2. Each slot shows the thumbnail, title,
 * streamer name and image, view count and a subscribed marker. A live video also gets a blinking
 * indicator whose animator is kept in the view's tag, so a rebind can stop it. Taps on the
 * streamer image or name open the streamer page and set the shared
 * GenericGalridexPlayFragment.isstreamerpage flag, which later binds read to disable those same
 * taps. A tap elsewhere on the slot opens the video's own target, and every tap logs an analytics
 * event.
 */
package com.galridex.goqiiplay.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.fragments.GenericGalridexPlayFragment;
import com.galridex.goqiiplay.models.VideoDataModel;
import com.galridex.healthstore.BaseCardViewInterface;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.FAI;
import com.galridex.utils.ImagesUtils;

public class CardOfTwoVideosViewBuilder extends BaseCardViewInterface {
    public final Activity mActivity;
    public String screen, analyticsPrefix;
    public Card card;

    public CardOfTwoVideosViewBuilder(Activity mActivity, String screen, String analyticsPrefix) {
        this.mActivity = mActivity;
        this.screen = screen;
        this.analyticsPrefix = analyticsPrefix;
    }

    public static View createView(Activity mActivity, ViewGroup viewGroup) {
        return LayoutInflater.from(mActivity).inflate(R.layout.galridex_play_card_of_two_videos, viewGroup, false);

    }

    public void bindView(ViewGroup parentView, Card card, int position) {
        this.card = card;
        View card1 = parentView.findViewById(R.id.card1);
        View card2 = parentView.findViewById(R.id.card2);

        // With no entries the whole card is hidden. With data, the parent is made visible again,
        // which a recycled view that was hidden before needs.
        if (this.card.getCardData() != null && this.card.getCardData().size() > 0) {
            parentView.setVisibility(View.VISIBLE);
            card1.setVisibility(View.VISIBLE);
            setVideoDetails(mActivity, card1, (VideoDataModel) this.card.getCardData().get(0).getData(), this.card.getKeyword(), screen, position, 0);
        } else {
            card1.setVisibility(View.GONE);
            parentView.setVisibility(View.GONE);
        }

        // A single entry leaves card2 INVISIBLE rather than GONE, so it still takes its space in
        // the layout.
        if (this.card.getCardData() != null && this.card.getCardData().size() > 1) {
            card2.setVisibility(View.VISIBLE);
            setVideoDetails(mActivity, card2, (VideoDataModel) this.card.getCardData().get(1).getData(), this.card.getKeyword(), screen, position, 1);
        } else {
            card2.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * cardDataPosition is the slot index, 0 or 1, passed to analytics; position is the card's
     * index as passed to bindView.
     */
    public final void setVideoDetails(Activity mActivity, View cardView, final VideoDataModel videoDataModel, String keyword, String screen, int position, int cardDataPosition) {
        TextView liveTextCount = cardView.findViewById(R.id.liveTextCount);
        TextView connecting = cardView.findViewById(R.id.txt_connecting);
        TextView name = cardView.findViewById(R.id.txt_coach_name);
        TextView namePrefix = cardView.findViewById(R.id.txt_coach_salutation);
        ImageView thumbnail = cardView.findViewById(R.id.img_video_bg);
        ImageView imv_subscribe = cardView.findViewById(R.id.imv_subscribe);
        ImageView imv_subscribe_back = cardView.findViewById(R.id.imv_subscribe_back);
        ImageView imv_subscribed_tick = cardView.findViewById(R.id.subscribe_tick_plus);


        TextView liveText = cardView.findViewById(R.id.liveText);
        ImageView animateLive = cardView.findViewById(R.id.animateLive);

        // A rebind stops the blink an earlier bind started on this view.
        Object previousAnimator = animateLive.getTag();
        if (previousAnimator instanceof AnimatorSet) {
            ((AnimatorSet) previousAnimator).cancel();
        }
        // Blink the live indicator while the video is streaming
        if (videoDataModel.getStatus().equalsIgnoreCase("live")) {
            liveText.setVisibility(View.VISIBLE);
            animateLive.setVisibility(View.VISIBLE);
            ValueAnimator fadeAnimator = ObjectAnimator.ofFloat(animateLive, "alpha", 1f, 0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(500);
            fadeAnimator.setRepeatMode(ValueAnimator.REVERSE);
            fadeAnimator.setRepeatCount(ValueAnimator.INFINITE);
            animatorSet.play(fadeAnimator);
            animatorSet.start();
            // Stored on the view so the next bind of this slot can cancel it at the check above.
            animateLive.setTag(animatorSet);
        } else {
            liveText.setVisibility(View.GONE);
            animateLive.setVisibility(View.GONE);
        }


        String viewCount = videoDataModel.getView_count_display();
        boolean isSubscribed = videoDataModel.isSubsCribed();

        liveTextCount.setText("" + viewCount);
        // Subscribed shows a green circle and the tick; otherwise the circle is grey and the tick
        // is removed. The enabled state set here is overwritten by the streamer-page check below.
        if (isSubscribed) {
            imv_subscribe_back.setImageResource(R.drawable.circle_green);
            imv_subscribed_tick.setVisibility(View.VISIBLE);
            imv_subscribed_tick.setImageResource(R.drawable.subscribed_tick);

        } else {
            imv_subscribe.setEnabled(true);
            imv_subscribe_back.setImageResource(R.drawable.circle_grey);
            imv_subscribed_tick.setVisibility(View.GONE);
        }
        connecting.setText(videoDataModel.getTitle());
        name.setText(videoDataModel.getStreamerName());
        namePrefix.setText(videoDataModel.getStreamer().getPrefix());
        // On the streamer page the avatar and name are disabled, which keeps their click listeners
        // from firing, so tapping them there does nothing.
        if (GenericGalridexPlayFragment.isstreamerpage) {
            imv_subscribe.setEnabled(false);
            name.setEnabled(false);
        } else {
            imv_subscribe.setEnabled(true);
            name.setEnabled(true);
        }

        imv_subscribe.setOnClickListener(view -> {
            if (videoDataModel != null && CommonMethods.isNetworkAvailable(mActivity)) {
                if (CommonMethods.isNetworkAvailable(mActivity)) {
                    // An FAI with type "13" and the streamer's profile id is serialized to JSON
                    // and passed as both data arguments of the navigation call.
                    FAI fai5 = new FAI("0", "", "13", String.valueOf(videoDataModel.getProfileId()), "");
                    // Set before navigating, so binds on the opened page see the flag and disable
                    // these taps; nothing in this class sets it back to false.
                    GenericGalridexPlayFragment.isstreamerpage = true;
                    AppNavigation.getAppNavigationScreen(mActivity, true, 0, Integer.parseInt("139"), Integer.parseInt("0"), "", new Gson().toJson(fai5), false, new Gson().toJson(fai5));
                    CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, keyword, videoDataModel.getTitle(), videoDataModel.getOnTap().getFAI().getType(), videoDataModel.getOnTap().getFAI().getTypeId(), position, this.card.getCardType(), this.card.getItemType(), "", "Subscribe", cardDataPosition, videoDataModel.getAnalyticsItems(), null);
                } else
                    CommonMethods.shortToast(mActivity, mActivity.getString(R.string.no_Internet_connection));
            } else
                CommonMethods.shortToast(mActivity, "No Internet Connection");
        });
        // Same navigation as the avatar tap, but logged as Tap instead of Subscribe.
        name.setOnClickListener(view -> {

            if (CommonMethods.isNetworkAvailable(mActivity)) {
                FAI fai6 = new FAI("0", "", "13", String.valueOf(videoDataModel.getProfileId()), "");
                GenericGalridexPlayFragment.isstreamerpage = true;
                AppNavigation.getAppNavigationScreen(mActivity, true, 0, Integer.parseInt("139"), Integer.parseInt("0"), "", new Gson().toJson(fai6), false, new Gson().toJson(fai6));
                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, keyword, videoDataModel.getTitle(), videoDataModel.getOnTap().getFAI().getType(), videoDataModel.getOnTap().getFAI().getTypeId(), position, this.card.getCardType(), this.card.getItemType(), "", "Tap", cardDataPosition, videoDataModel.getAnalyticsItems(), null);
            } else
                CommonMethods.shortToast(mActivity, mActivity.getString(R.string.no_Internet_connection));

        });

        Glide.with(mActivity).load(videoDataModel.getThumbnail())
                .centerCrop()
                .into(thumbnail);
        // The streamer image is drawn circular into the avatar, which is also the tap target that
        // opens the streamer page.
        ImagesUtils.getCircularImage(mActivity, videoDataModel.getStreamerImageUrl(), imv_subscribe);

        // The whole model goes to the target screen as JSON. The onTap FSN and FSSN strings are
        // parsed as ints, so both must be numeric or parseInt throws.
        cardView.setOnClickListener(view -> {
            if (videoDataModel != null && CommonMethods.isNetworkAvailable(mActivity)) {
                String videoDetailString = new Gson().toJson(videoDataModel);
                String fsn = videoDataModel.getOnTap().getFSN();
                String fssn = videoDataModel.getOnTap().getFSSN();
                AppNavigation.getAppNavigationScreen(mActivity, true, 0, Integer.parseInt(fsn), Integer.parseInt(fssn), "", videoDetailString, false, videoDetailString);
                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, keyword, videoDataModel.getTitle(), videoDataModel.getOnTap().getFAI().getType(), videoDataModel.getOnTap().getFAI().getTypeId(), position, this.card.getCardType(), this.card.getItemType(), "", "Tap", cardDataPosition, videoDataModel.getAnalyticsItems(), null);
            } else
                CommonMethods.shortToast(mActivity, "No Internet Connection");
        });

    }


}
