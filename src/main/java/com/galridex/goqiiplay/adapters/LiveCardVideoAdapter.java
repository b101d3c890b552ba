/*
 * Renders a list of video items as live or upcoming cards in a RecyclerView, choosing each card's
 * layout from the item's status string. On bind, ended, missed or archiving items ask the listener
 * to drop the containing card. Live items and quizzes get a pulsing badge and a realtime viewer
 * count, and connecting or start items show the scheduled-time block. When a Firebase API key is
 * stored, each holder also keeps a realtime listener on the item's status node, which redraws the
 * card or drops it as the status changes. Listener and animation cleanup is kept in the holder and
 * in view tags, so each new listener or pulse replaces the previous one on that view.
 */
package com.galridex.goqiiplay.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.activities.DynamicPopupActivity;
import com.galridex.goqiiplay.fragments.GenericGalridexPlayFragment;
import com.galridex.goqiiplay.helpers.VideosHelper;
import com.galridex.goqiiplay.models.VideoDataModel;
import com.galridex.models.AppNavigationModel;
import com.galridex.models.ProfileData;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.galridex.models.healthstore.FAI;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitDateTime;

import java.util.List;

public class LiveCardVideoAdapter extends RecyclerView.Adapter<LiveCardVideoAdapter.ViewHolder> {
    /**
     * Reassigned to the item bound last. onCreateViewHolder hands whatever value it holds to the
     * new holder, which is null until the first bind.
     */
    private CardData card;
    private final List galridexPlayupcomming;
    private final int cardtype;
    private final String keyword;
    private final Activity context;
    private final String screen;
    private Card mcardmain;
    private String analyticsPrefix;
    /**
     * Starts as an empty model and is overwritten with the data of each item bound, so after
     * several binds it refers only to the latest one.
     */
    private VideoDataModel videoDataModel;
    private int cardPosition;
    /**
     * Receives removeLiveVideoCard(mcardmain) whenever an item's status is ended, missed or
     * archiving, either at bind time or from a Firebase update.
     */
    GenericFoodStoreCardAdapter.GenericFoodStoreListener mgenericFoodStoreListener;

    public LiveCardVideoAdapter(Activity context, String screen, List galridexPlayupcomming,
                                int cardtype, String keyword, GenericFoodStoreCardAdapter.GenericFoodStoreListener mgenericFoodStoreListener, Card mcardmain, String analyticsPrefix, int cardPosition) {
        this.context = context;
        this.galridexPlayupcomming = galridexPlayupcomming;
        this.cardtype = cardtype;
        this.keyword = keyword;
        this.screen = screen;
        this.mgenericFoodStoreListener = mgenericFoodStoreListener;
        this.mcardmain = mcardmain;
        this.analyticsPrefix = analyticsPrefix;
        videoDataModel = new VideoDataModel();
        this.cardPosition = cardPosition;

        // Live status and view counts are read from a secondary Firebase app
        if (!TextUtils.isEmpty(ProfileData.getFireBaseApiKey(context))) {
            // FirebaseApp.getInstance throws IllegalStateException unless an app with this name
            // was initialized earlier, so construction requires that setup whenever a key is
            // stored. With no key, database stays null, and every use below sits behind the same
            // key check.
            FirebaseApp secondaryApp = FirebaseApp.getInstance("coachexpertattendence");
            database = FirebaseDatabase.getInstance(secondaryApp);
        }
    }

    /**
     * Caches one row's views. The adapter reads only the view fields and detachStatusListener; the
     * remaining constructor values are just stored.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View myView;
        private final List cardData;
        CardData card;
        private final Context mContext;
        public TextView liveTextCount;
        public TextView liveText;
        public TextView scheduledTime;
        public ImageView videoBg;
        public TextView txt_desc;

        public View divider;
        public TextView startingSoon;
        public TextView startingSoonLabel;
        public TextView joinClass;
        public ImageView animateLive;
        public TextView videoTitle;
        public ImageView imvSubscribe;
        public TextView coachName;
        /**
         * Removes the status listener attached at this holder's last bind. It is null until a bind
         * runs with a Firebase key, and it is run before a new listener is attached.
         */
        Runnable detachStatusListener;
        private final int cardtype;
        private final String keyword;

        public ViewHolder(View view, Context context, List cardData,
                          int cardtype, String keyword, CardData mList) {
            super(view);
            this.myView = view;
            liveTextCount = view.findViewById(R.id.liveTextCount);
            liveText = view.findViewById(R.id.liveText);
            txt_desc = view.findViewById(R.id.txt_desc);
            videoTitle = view.findViewById(R.id.txt_connecting);
            coachName = view.findViewById(R.id.txt_coach_name);
            videoBg = view.findViewById(R.id.img_video_bg);
            imvSubscribe = view.findViewById(R.id.imv_subscribe);

            animateLive = view.findViewById(R.id.animateLive);
            divider = view.findViewById(R.id.divider);
            joinClass = view.findViewById(R.id.btn_joinclass);
            startingSoon = view.findViewById(R.id.startingSoon);
            startingSoonLabel = view.findViewById(R.id.startingSoonLabel);
            scheduledTime = view.findViewById(R.id.scheduledTime);
            this.card = mList;
            mContext = context;
            this.cardData = cardData;
            this.cardtype = cardtype;
            this.keyword = keyword;
        }
    }

    /**
     * Set only by the constructor, and only when a Firebase API key is stored.
     */
    private FirebaseDatabase database;


    @Override
    public LiveCardVideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.galridex_play_live_video, parent, false);
        return new LiveCardVideoAdapter.ViewHolder(view, context, galridexPlayupcomming, cardtype, keyword, card);
    }

    /**
     * Fills one row from its VideoDataModel and picks the live, upcoming or removal path from the
     * cached status. It then subscribes to the live status, so the same row can switch paths
     * without a rebind.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int _position) {
        // Every item must be a CardData whose getData() is a VideoDataModel, or the casts here
        // throw ClassCastException. The shared card field is reassigned on every bind, so the
        // click handlers read this card's own model instead.
        card = (CardData) galridexPlayupcomming.get(holder.getAdapterPosition());
        videoDataModel = (VideoDataModel) card.getData();
        final VideoDataModel itemModel = videoDataModel;
        // replace("at", "") strips every occurrence of those two letters, not just a separate
        // word, before the time is formatted. With a null time, the previous text of a recycled
        // row stays.
        if (((VideoDataModel) card.getData()).getScheduledUTCTime() != null) {
            holder.scheduledTime.setText("Scheduled Time " + UnitDateTime.getDisplayDateTimeVideoUpcoming(context, ((VideoDataModel) card.getData()).getScheduledUTCTime().replace("at", "")));
        }
        holder.videoTitle.setText(videoDataModel.getTitle());

        holder.coachName.setText(videoDataModel.getStreamerName());
        holder.txt_desc.setText(videoDataModel.getDescription());
        // The static flag is set by goToStreamerProfile. Once it is true, the avatar and coach
        // name are disabled, so taps on them no longer open the profile from this row.
        if (GenericGalridexPlayFragment.isstreamerpage) {
            holder.imvSubscribe.setEnabled(false);
            holder.coachName.setEnabled(false);
        } else {
            holder.imvSubscribe.setEnabled(true);
            holder.coachName.setEnabled(true);
        }
        holder.imvSubscribe.setOnClickListener(view -> goToStreamerProfile(itemModel));

        holder.coachName.setOnClickListener(view -> goToStreamerProfile(itemModel));

        // The same placeholder drawable is shown while loading and when the thumbnail fails or is
        // missing.
        Glide.with(context).load(videoDataModel.getThumbnail()).centerCrop().error(R.drawable.placeholder_video_preview).placeholder(R.drawable.placeholder_video_preview).into(holder.videoBg);

        ImagesUtils.getCircularImage(context.getApplicationContext(), videoDataModel.getStreamerImageUrl(), holder.imvSubscribe);


        // getStatus() must be non-null here, or equalsIgnoreCase throws. Matching ignores case, so
        // "Ended" and "ENDED" also drop the card. The removal targets mcardmain, the whole
        // containing card, not this single row.
        if (videoDataModel.getStatus().equalsIgnoreCase("ended") || videoDataModel.getStatus().equalsIgnoreCase("missed") || videoDataModel.getStatus().equalsIgnoreCase("archiving")) {
            CommonMethods.printLog("e", "LiveVideoCard", "Video status is archiving. Need to dismiss this card " + videoDataModel.getStatus());

            mgenericFoodStoreListener.removeLiveVideoCard(mcardmain);

        } else if (videoDataModel.getStatus().equalsIgnoreCase("live") || videoDataModel.isQuiz()) {
            setupLiveCard(holder.myView, holder.liveTextCount, holder.animateLive, holder.liveText,
                    holder.divider, holder.joinClass, holder.startingSoon, holder.scheduledTime, holder.startingSoonLabel, videoDataModel);

        } else if (videoDataModel.getStatus().equalsIgnoreCase("connecting") || videoDataModel.getStatus().equalsIgnoreCase("start")) {
            setupConnectingStartCard(holder.myView, holder.liveTextCount, holder.animateLive, holder.liveText,
                    holder.divider, holder.joinClass, holder.startingSoon, holder.scheduledTime, holder.startingSoonLabel, videoDataModel);
        }

        if (!TextUtils.isEmpty(ProfileData.getFireBaseApiKey(context))) {
            String node = CommonMethods.getPlayEndpoint(context, "key_play_video_live") + "vedio/" + videoDataModel.getProfileId() + "/" + videoDataModel.getVideoId() + "/status";
            DatabaseReference mVideoStatusQuery = database.getReferenceFromUrl(node);
            // Detaching first keeps a recycled holder from receiving updates for the item it
            // showed before.
            if (holder.detachStatusListener != null) {
                holder.detachStatusListener.run();
            }
            // A new listener is attached on every bind, replacing the one this holder had. It is
            // detached on the next bind or when a terminal status arrives, and until then each
            // change redraws this holder.
            ValueEventListener statusListener = mVideoStatusQuery.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    CommonMethods.printLog("e", "LiveVideoCard", "Reading status of video object from firebase using videoId and profileId");
                    try {
                        // getValue(String.class) throws if the node holds a non-string value; the
                        // catch below logs it and leaves the card as it was. A missing node gives
                        // null and changes nothing.
                        String videoStatus = snapshot.getValue(String.class);
                        CommonMethods.printLog("e", "LiveVideoCard", "Video status is : " + videoStatus);
                        if (videoStatus != null) {
                            if (videoStatus.equalsIgnoreCase("ended") || videoStatus.equalsIgnoreCase("missed") || videoStatus.equalsIgnoreCase("archiving")) {
                                CommonMethods.printLog("e", "LiveVideoCard", "Video status is archiving. Need to dismiss this card " + videoStatus);
                                mgenericFoodStoreListener.removeLiveVideoCard(mcardmain);
                                // Terminal statuses also remove this listener, so no further
                                // updates reach this row after the removal request.
                                mVideoStatusQuery.removeEventListener(this);

                            } else if (videoStatus.equalsIgnoreCase("live") || itemModel.isQuiz()) {
                                if (videoStatus.equalsIgnoreCase("live")) {
                                    itemModel.setStatus("live");
                                }

                                setupLiveCard(holder.myView, holder.liveTextCount, holder.animateLive, holder.liveText,
                                        holder.divider, holder.joinClass, holder.startingSoon, holder.scheduledTime, holder.startingSoonLabel, itemModel);
                            } else if (videoStatus.equalsIgnoreCase("connecting") || videoStatus.equalsIgnoreCase("start")) {
                                setupConnectingStartCard(holder.myView, holder.liveTextCount, holder.animateLive, holder.liveText,
                                        holder.divider, holder.joinClass, holder.startingSoon, holder.scheduledTime, holder.startingSoonLabel, itemModel);

                            }
                        }

                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    CommonMethods.printLog("e", "LiveVideoCard", "FIREBASE onCancelled : " + error.getMessage());

                    // When the read is cancelled, for example by a permission error, the card
                    // falls back to the upcoming layout and the error is logged with the node
                    // path.
                    setupConnectingStartCard(holder.myView, holder.liveTextCount, holder.animateLive, holder.liveText,
                            holder.divider, holder.joinClass, holder.startingSoon, holder.scheduledTime, holder.startingSoonLabel, itemModel);
                    VideosHelper.logFirebaseError(context, context.getString(R.string.firebase_error_valueEventListener_Home_LiveAndConnrctingCard), error, node);


                }
            });
            holder.detachStatusListener = () -> mVideoStatusQuery.removeEventListener(statusListener);
        }
    }

    /**
     * Stops the pulse whose AnimatorSet setupLiveCard stored in the image's tag. A missing or
     * different tag is ignored, so the call does nothing on a fresh view.
     */
    private void cancelLiveAnimation(ImageView animateLiveImg) {
        Object running = animateLiveImg.getTag(R.id.animateLive);
        if (running instanceof AnimatorSet) {
            ((AnimatorSet) running).cancel();
        }
    }

    /**
     * count is already a String, so appending "" leaves it unchanged; callers pass "0" instead of
     * null.
     */
    private void updateLiveCount(String count, TextView liveTextCount) {
        liveTextCount.setText(count + "");
    }

    /**
     * Switches the row to the live layout, restarts the pulse and sets the tap handler. When a key
     * is stored, it also subscribes the count view to the viewer count. It runs on every bind and
     * every live status update for the row.
     */
    private void setupLiveCard(View view, final TextView liveTextCount, ImageView animateLiveImg, TextView liveText, View divider, TextView joinClass, TextView startingSoon,
                               TextView scheduledTime, TextView startingSoonLabel, final VideoDataModel model) {
        divider.setVisibility(View.VISIBLE);
        joinClass.setVisibility(View.VISIBLE);
        liveTextCount.setVisibility(View.VISIBLE);
        liveText.setVisibility(View.VISIBLE);

        liveText.setText(model.getDisplayStatusText());

        // Both badge backgrounds must be GradientDrawable, or the casts throw ClassCastException.
        // The colour is set on the drawable instance held by each view.
        GradientDrawable liveTextDrawable = (GradientDrawable) liveText.getBackground();
        GradientDrawable liveCountDrawable = (GradientDrawable) liveTextCount.getBackground();

        // Color.parseColor accepts forms like "#FF0000" or "#80FF0000" and throws
        // IllegalArgumentException on anything else. At bind time that exception is not caught
        // here, while inside the status listener it is caught. With an empty colour, the
        // backgrounds keep their current colour.
        if (!TextUtils.isEmpty(model.getDisplayBgColor())) {
            liveTextDrawable.setColor(Color.parseColor(model.getDisplayBgColor()));
            liveCountDrawable.setColor(Color.parseColor(model.getDisplayBgColor()));
        }

        joinClass.setText(model.getLiveButtonText());

        animateLiveImg.setVisibility(View.VISIBLE);


        startingSoon.setVisibility(View.GONE);
        startingSoonLabel.setVisibility(View.GONE);
        scheduledTime.setVisibility(View.GONE);

        // Cancelling the stored set first keeps repeated calls from stacking pulses on one image.
        cancelLiveAnimation(animateLiveImg);
        // AnimatorSet.setDuration applies to the child. Under REVERSE, alpha goes from 1 to 0 in
        // 500 ms and back in 500 ms, giving a full pulse every second that runs until cancelled.
        ValueAnimator fadeAnim = ObjectAnimator.ofFloat(animateLiveImg, "alpha", 1f, 0f);
        AnimatorSet as = new AnimatorSet();
        as.setDuration(500);
        fadeAnim.setRepeatMode(ValueAnimator.REVERSE);
        fadeAnim.setRepeatCount(ValueAnimator.INFINITE);
        as.play(fadeAnim);
        as.start();
        animateLiveImg.setTag(R.id.animateLive, as);

        view.setOnClickListener(v -> {
            if (model != null) {
                if (CommonMethods.isNetworkAvailable(context)) {
                    // For blocker action "10", the tap shows the blocker screen with a fixed
                    // navigation model instead of playing. No analytics event is sent on this
                    // branch.
                    if (CommonMethods.checkIsBlockerAction(context, "10")) {
                        AppNavigationModel appNavigationModel = new AppNavigationModel();
                        appNavigationModel.setStartActivityNeeded(true);
                        appNavigationModel.setReqCode(0);
                        appNavigationModel.setPosition(123);
                        appNavigationModel.setSubPosition(0);
                        appNavigationModel.setUrl("");
                        appNavigationModel.setAdditionId("");
                        appNavigationModel.setShareButtonshow(false);
                        appNavigationModel.setRestartApp(false);
                        appNavigationModel.setFai("");
                        CommonMethods.showUserBlockerScreen(context, false, "10", appNavigationModel);
                    } else {
                        // The JSON is built before setVideoViewed(true), so the payload carries
                        // the flag's earlier value while the in-memory model is marked viewed. FSN
                        // and FSSN must be numeric strings for Integer.parseInt, which runs on the
                        // new thread.
                        String videoJsonString = new Gson().toJson(model);
                        final String screenNo = model.getOnTap().getFSN();
                        final String subScreen = model.getOnTap().getFSSN();
                        model.setVideoViewed(true);
                        // On this path, navigation starts from a new background thread, unlike the
                        // upcoming and quiz paths, which call it on the tap's thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                AppNavigation.getAppNavigationScreen(context, true, 0, Integer.parseInt(screenNo), Integer.parseInt(subScreen), "", videoJsonString, false, videoJsonString);
                            }
                        }).start();
                        // The analytics event is sent right after the thread is started, without
                        // waiting for navigation.
                        CommonMethods.sendStoreClevertapEvent(context, analyticsPrefix, screen, model.getVedioId(), mcardmain.getKeyword(),
                                model.getTitle(), model.getCategory(), model.getStreamerName(),
                                cardPosition, mcardmain.getCardType(), mcardmain.getItemType(), model.getStatus(), "PlayVideo",
                                -1, model.getAnalyticsItems(), null);
                    }
                } else {
                    CommonMethods.shortToast(context, "No Internet Connection");
                }
            }
        });


        // This runs each time setupLiveCard runs, including on every live status update, and each
        // run replaces the view-count listener attached to this count view.
        if (!TextUtils.isEmpty(ProfileData.getFireBaseApiKey(context))) {
            // The viewer count lives beside status, under the same profile and video node, as
            // "view_count_display".
            String node = CommonMethods.getPlayEndpoint(context, "key_play_video_live") + "vedio/" + model.getProfileId() + "/" + model.getVideoId() + "/view_count_display";
            DatabaseReference mLiveViewersCountQuery = database.getReferenceFromUrl(node);
            // The tag keyed by R.id.liveTextCount holds a Runnable that removes the last count
            // listener on this view. Running it first keeps one listener per view across rebinds
            // and status updates.
            Object previousCountListener = liveTextCount.getTag(R.id.liveTextCount);
            if (previousCountListener instanceof Runnable) {
                ((Runnable) previousCountListener).run();
            }
            ValueEventListener countListener = mLiveViewersCountQuery.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    try {
                        // The cast expects a string. A number stored at the node throws
                        // ClassCastException, which is logged and leaves the shown count
                        // unchanged. A missing node shows "0".
                        String liveViewsCount = (String) snapshot.getValue();
                        if (liveViewsCount != null) {
                            updateLiveCount(liveViewsCount, liveTextCount);
                        } else {
                            updateLiveCount("0", liveTextCount);
                        }

                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    CommonMethods.printLog("e", "LiveVideoCard", "FIREBASE onCancelled : " + error.getMessage());
                    VideosHelper.logFirebaseError(context, context.getString(R.string.firebase_error_valueEventListener_Home_LiveCard_ViewCount), error, node);
                }
            });
            liveTextCount.setTag(R.id.liveTextCount, (Runnable) () -> mLiveViewersCountQuery.removeEventListener(countListener));
        }

    }

    /**
     * Switches the row to the upcoming layout: the live badge, count, divider, button and pulse
     * are hidden and stopped, and the starting-soon labels and scheduled time are shown. The tap
     * handler set here replaces any handler set by setupLiveCard.
     */
    private void setupConnectingStartCard(View view, final TextView liveTextCount, ImageView animateLiveImg, TextView liveText, View divider, TextView joinClass, TextView startingSoon,
                                          TextView scheduledTime, TextView startingSoonLabel, final VideoDataModel model) {
        divider.setVisibility(View.GONE);
        joinClass.setVisibility(View.GONE);
        liveTextCount.setVisibility(View.GONE);
        liveText.setVisibility(View.GONE);

        animateLiveImg.setVisibility(View.GONE);
        cancelLiveAnimation(animateLiveImg);
        joinClass.setVisibility(View.GONE);

        startingSoon.setVisibility(View.VISIBLE);
        startingSoonLabel.setVisibility(View.VISIBLE);
        scheduledTime.setVisibility(View.VISIBLE);

        view.setOnClickListener(v -> {
            if (model != null) {
                if (CommonMethods.isNetworkAvailable(context)) {
                    // As in the live layout, the blocker check comes first, but here the analytics
                    // event below is sent whether or not the blocker screen was shown.
                    if (CommonMethods.checkIsBlockerAction(context, "10")) {
                        AppNavigationModel appNavigationModel = new AppNavigationModel();
                        appNavigationModel.setStartActivityNeeded(true);
                        appNavigationModel.setReqCode(0);
                        appNavigationModel.setPosition(123);
                        appNavigationModel.setSubPosition(0);
                        appNavigationModel.setUrl("");
                        appNavigationModel.setAdditionId("");
                        appNavigationModel.setShareButtonshow(false);
                        appNavigationModel.setRestartApp(false);
                        appNavigationModel.setFai("");
                        CommonMethods.showUserBlockerScreen(context, false, "10", appNavigationModel);
                    } else {

                        // Quizzes navigate straight to the screen named by onTap, on the tap's
                        // thread, so FSN and FSSN must be numeric. Other upcoming videos open a
                        // popup instead of the player.
                        if (model.isQuiz()) {
                            String videoJsonString = new Gson().toJson(model);
                            final String screenNo = model.getOnTap().getFSN();
                            final String subScreen = model.getOnTap().getFSSN();
                            model.setVideoViewed(true);
                            AppNavigation.getAppNavigationScreen(context, true, 0,
                                    Integer.parseInt(screenNo),
                                    Integer.parseInt(subScreen), "",
                                    videoJsonString, false,
                                    videoJsonString);
                        } else {
                            // The popup is started from the Activity context, so no new-task flag
                            // is needed. The model is passed as JSON under "key_video_obj", along
                            // with "key_is_arena_and_share_popup" set to true, and the transition
                            // animation is suppressed.
                            Intent intent = new Intent(context, DynamicPopupActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intent.putExtra("key_video_obj", new Gson().toJson(model));
                            intent.putExtra("key_is_arena_and_share_popup", true);
                            context.startActivity(intent);
                        }
                    }

                    CommonMethods.sendStoreClevertapEvent(context, analyticsPrefix, screen, model.getVedioId(), mcardmain.getKeyword(),
                            model.getTitle(), model.getCategory(), model.getStreamerName(),
                            cardPosition, mcardmain.getCardType(), mcardmain.getItemType(), model.getStatus(), "PlayVideo",
                            -1, model.getAnalyticsItems(), null);

                } else {
                    CommonMethods.shortToast(context, "No Internet Connection");
                }
            }
        });
    }

    /**
     * Opens the streamer profile for the model's profile id through AppNavigation, with a FAI
     * payload sent as JSON twice. Before navigating, it sets the static flag that disables profile
     * taps on rows bound afterwards. With a null model or no network, it shows a toast instead.
     */
    private void goToStreamerProfile(final VideoDataModel model) {
        if (model != null && CommonMethods.isNetworkAvailable(context)) {
            if (CommonMethods.isNetworkAvailable(context)) {
                FAI fai = new FAI("0", "", "13", String.valueOf(model.getProfileId()), "");
                GenericGalridexPlayFragment.isstreamerpage = true;
                AppNavigation.getAppNavigationScreen(context, true, 0, Integer.parseInt("139"), Integer.parseInt("0"), "", new Gson().toJson(fai), false, (new Gson()).toJson(fai));
                try {
                    // The stream id is parsed as an int and passed where the play taps pass the
                    // video id; null gives 0. A non-numeric id throws NumberFormatException,
                    // caught here after navigation has already started, so only the event is lost.
                    CommonMethods.sendStoreClevertapEvent(context, analyticsPrefix, screen, model.getVideoStreamId() != null ? Integer.parseInt(model.getVideoStreamId()) : 0,
                            mcardmain.getKeyword(), model.getTitle(),
                            model.getCategory(), model.getStreamerName(), cardPosition,
                            mcardmain.getCardType(), mcardmain.getItemType(), model.getStatus(),
                            "Subscribe", -1, model.getAnalyticsItems(), null);
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            } else {
                CommonMethods.shortToast(context, context.getString(R.string.no_Internet_connection));
            }
        } else {
            CommonMethods.shortToast(context, "No Internet Connection");
        }
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so callers that change it must notify the adapter for the
        // rows to match.
        return galridexPlayupcomming.size();
    }
}
