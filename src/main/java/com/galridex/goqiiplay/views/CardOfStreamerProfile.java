/*
 * Binds a streamer profile card: name, description, rating, views, likes, follower count and a
 * join or leave button, all read from the card's FetchStreamerProfileData payload. bindView stores
 * the follower text, button and caption views in fields. The button's listener later calls
 * subscribeToStreamer, or unsubscribe after a confirmation dialog, and both redraw those stored
 * views, so neither may run before a bind. The isSubscribed flag and the followersCount field
 * carry state from a bind to later taps. Each change goes through VideosHelper and broadcasts
 * action_update_subscription with the profile id and the new status.
 */
package com.galridex.goqiiplay.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.helpers.VideosHelper;
import com.galridex.goqiiplay.models.FetchStreamerProfileData;
import com.galridex.healthstore.BaseCardViewInterface;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.galridex.utils.ImagesUtils;

import java.util.Iterator;

public class CardOfStreamerProfile extends BaseCardViewInterface {
    public final Activity mActivity;
    public Card card;
    /**
     * Payload of the card bound last. Both click paths read and update it, so a later bind of the
     * same object shows the updated join status.
     */
    public FetchStreamerProfileData fetchStreamerProfileData = null;
    /**
     * Mirrors the button's state. The click listener routes to subscribe only when it is false and
     * to unsubscribe only when it is true, so each toggle lands on the new state.
     */
    public boolean isSubscribed;

    public String screen, analyticsPrefix;
    /**
     * Count shown while the streamer has fewer than 1000 followers; the subscribe and unsubscribe
     * paths move it by one and redraw it.
     */
    public int followersCount;
    /**
     * Filled by bindView and reused by subscribeToStreamer and unsubscribe to redraw the card
     * after a tap.
     */
    public TextView textNeverMiss, subsCount;
    public TextView btnSubscribe;

    public CardOfStreamerProfile(Activity mActivity, String screen, String analyticsPrefix) {
        this.mActivity = mActivity;
        this.screen = screen;
        this.analyticsPrefix = analyticsPrefix;
    }

    public static View createView(Activity mActivity, ViewGroup viewGroup) {
        return LayoutInflater.from(mActivity).inflate(R.layout.card_galridex_play_streamerprofile, viewGroup, false);

    }

    public void bindView(ViewGroup parentView, Card card, int position) {
        this.card = card;
        TextView desc = (TextView) parentView.findViewById(R.id.tv_desc);
        TextView coachName = (TextView) parentView.findViewById(R.id.coachName);
        TextView view_count = (TextView) parentView.findViewById(R.id.view_count);
        TextView likecount = (TextView) parentView.findViewById(R.id.tv_likecount);
        TextView ratings = (TextView) parentView.findViewById(R.id.txtrating);
        subsCount = (TextView) parentView.findViewById(R.id.subs_count);
        btnSubscribe = (TextView) parentView.findViewById(R.id.btnSubscribe);
        textNeverMiss = (TextView) parentView.findViewById(R.id.textNeverMiss);
        ImageView coachProfileImage = parentView.findViewById(R.id.coach_profile_image);
        // Keeps only the last entry's payload, since each pass overwrites the field. With no
        // entries, the field keeps whatever the previous bind left.
        for (Iterator<CardData> iterator = this.card.getCardData().iterator(); iterator.hasNext(); ) {
            CardData cardData = iterator.next();
            fetchStreamerProfileData = (FetchStreamerProfileData) cardData.getData();
        }

        desc.setText(fetchStreamerProfileData.getDescription());
        ratings.setText(fetchStreamerProfileData.getRating());
        coachName.setText(fetchStreamerProfileData.getPrefix() + " " + fetchStreamerProfileData.getFirstName() + " " + fetchStreamerProfileData.getLastName());
        view_count.setText(fetchStreamerProfileData.getViews());
        likecount.setText(fetchStreamerProfileData.getLikes());

        {
            // Below 1000 the raw count is printed, e.g. 999 shows "999". From 1000 up, the text
            // comes from getFollowers() instead, and later taps leave it untouched.
            if (fetchStreamerProfileData.getFollowersCount() < 1000)
                subsCount.setText("" + fetchStreamerProfileData.getFollowersCount());
            else
                subsCount.setText("" + fetchStreamerProfileData.getFollowers());

        }
        followersCount = fetchStreamerProfileData.getFollowersCount();

        // Both branches set the icon, text, colour, background and caption, so a recycled view
        // keeps nothing from the card it showed before.
        isSubscribed = fetchStreamerProfileData.isSubscribeStatus();
        if (isSubscribed) {
            btnSubscribe.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_reminder, 0, 0, 0);
            btnSubscribe.setText("Class joined");
            btnSubscribe.setTextColor(ContextCompat.getColor(mActivity, R.color.green_reminder_set));
            btnSubscribe.setBackgroundResource(R.drawable.bg_btn_reminder_parrot_stroked);
            textNeverMiss.setText("You have joined " + fetchStreamerProfileData.getFirstName() + "'s class");
        } else {
            btnSubscribe.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reminder_white, 0, 0, 0);
            btnSubscribe.setText("Join Class");
            btnSubscribe.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            btnSubscribe.setBackgroundResource(R.drawable.rounded_subscribe_button);
            textNeverMiss.setText("Join Coach " + fetchStreamerProfileData.getFirstName() + "'s class to receive class reminders");
        }
        btnSubscribe.setVisibility(View.VISIBLE);
        ImagesUtils.getCircularImage(mActivity, fetchStreamerProfileData.getStreamerImage(), coachProfileImage);

        // Taps need a network connection. A joined user gets a confirmation dialog first, while
        // joining runs at once.
        btnSubscribe.setOnClickListener(view -> {
            if (fetchStreamerProfileData != null && CommonMethods.isNetworkAvailable(mActivity)) {
                if (isSubscribed) {
                    showUnsubscribeConfirmation(fetchStreamerProfileData, position);
                } else {
                    // The payload's count is raised before subscribeToStreamer, which tests that
                    // raised value against 1000. For example, 998 becomes 999, still below 1000,
                    // so the shown count goes from 998 to 999.
                    fetchStreamerProfileData.setFollowersCount(fetchStreamerProfileData.getFollowersCount() + 1);
                    subscribeToStreamer();
                    // The profile id goes through Integer.parseInt, so it must be a decimal
                    // integer string or this throws NumberFormatException.
                    CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, Integer.parseInt(fetchStreamerProfileData.getProfileId()), card.getKeyword(), fetchStreamerProfileData.getFirstName(), "", fetchStreamerProfileData.getFirstName(), position, card.getCardType(), card.getItemType(), "", "Subscribe", -1, fetchStreamerProfileData.getAnalyticsItems(), null);
                }
            } else
                CommonMethods.shortToast(mActivity, "No Internet Connection");
        });
    }

    /**
     * Only the Leave button lowers the payload's count, calls unsubscribe and logs an UnSubscribe
     * event. No just closes the dialog and changes nothing.
     */
    public final void showUnsubscribeConfirmation(FetchStreamerProfileData fetchStreamerProfileData, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage("Are you sure you want to leave " + this.fetchStreamerProfileData.getFirstName() + "'s Class? You will stop receiving notifications for all future classes");
        builder.setPositiveButton("Leave", (dialog, id) -> {
            fetchStreamerProfileData.setFollowersCount(fetchStreamerProfileData.getFollowersCount() - 1);
            unsubscribe();
            CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, Integer.parseInt(fetchStreamerProfileData.getProfileId()), card.getKeyword(), fetchStreamerProfileData.getFirstName(), "", fetchStreamerProfileData.getFirstName(), position, card.getCardType(), card.getItemType(), "", "UnSubscribe", -1, fetchStreamerProfileData.getAnalyticsItems(), null);

        });
        builder.setNegativeButton("No", (dialog, id) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Sends the join request and redraws the stored views in the joined style. Expects bindView to
     * have set the payload and those views.
     */
    public final void subscribeToStreamer() {

        Toast.makeText(mActivity, "Thank you for joining Coach " + fetchStreamerProfileData.getFirstName() + "'s Class", Toast.LENGTH_LONG).show();
        VideosHelper.subscribeToStreamer(mActivity, Integer.parseInt(fetchStreamerProfileData.getProfileId()));
        btnSubscribe.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_reminder, 0, 0, 0);
        btnSubscribe.setText("Class joined");
        btnSubscribe.setTextColor(ContextCompat.getColor(mActivity, R.color.green_reminder_set));
        btnSubscribe.setBackgroundResource(R.drawable.bg_btn_reminder_parrot_stroked);
        {
            // Tests the payload count, which the click listener already raised, but increments the
            // separate followersCount field that is displayed.
            if (fetchStreamerProfileData.getFollowersCount() < 1000) {
                followersCount = followersCount + 1;
                subsCount.setText("" + (followersCount));

            }
        }
        textNeverMiss.setText("You have joined " + fetchStreamerProfileData.getFirstName() + "'s class");
        // Toggled rather than set; this method is reached only from the not-joined state, so the
        // flag becomes true.
        isSubscribed = !isSubscribed;
        fetchStreamerProfileData.setSubscribeStatus(true);

        // Any receiver registered for this action gets the profile id and the new status, and can
        // update its own view of the subscription.
        Intent intent = new Intent("action_update_subscription");
        intent.putExtra("videoStreamId", fetchStreamerProfileData.getProfileId());
        intent.putExtra("isSubscribed", true);
        mActivity.sendBroadcast(intent);
    }

    /**
     * Counterpart of subscribeToStreamer: sends the leave request, restores the Join Class style
     * and broadcasts false.
     */
    public final void unsubscribe() {

        VideosHelper.unsubscribeFromStreamer(mActivity, Integer.parseInt(fetchStreamerProfileData.getProfileId()));
        btnSubscribe.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reminder_white, 0, 0, 0);
        btnSubscribe.setText("Join Class");
        btnSubscribe.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        btnSubscribe.setBackgroundResource(R.drawable.rounded_subscribe_button);
        // Unlike the join path, this tests the displayed followersCount itself. For example, 500
        // becomes 499, while 1000 or more leaves the text as bound.
        if (followersCount < 1000) {
            followersCount = followersCount - 1;
            subsCount.setText("" + (followersCount));
        }
        textNeverMiss.setText("Join Coach " + fetchStreamerProfileData.getFirstName() + "'s class to receive class reminders");
        isSubscribed = !isSubscribed;
        fetchStreamerProfileData.setSubscribeStatus(false);

        Intent intent = new Intent("action_update_subscription");
        intent.putExtra("videoStreamId", fetchStreamerProfileData.getProfileId());
        intent.putExtra("isSubscribed", false);
        mActivity.sendBroadcast(intent);
    }
}
