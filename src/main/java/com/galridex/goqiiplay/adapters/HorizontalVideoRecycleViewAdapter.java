/*
 * Binds a list of video cards into a horizontal RecyclerView row. Each row shows a Glide-loaded
 * thumbnail, text fields, and either a duration or a blinking live badge. The keyword picks
 * between two item layouts. Every bind, and onViewRecycled, cancels any animator a reused holder
 * still carries, so at most one blinking animator runs per holder. A tap first checks
 * connectivity, then either hands a navigation model to the blocker screen or calls
 * openAppNavigation, which opens the target screen from the item's onTap codes and logs a tap
 * event.
 */
package com.galridex.goqiiplay.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.models.VideoDataModel;
import com.galridex.models.AppNavigationModel;
import com.galridex.models.healthstore.CardData;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class HorizontalVideoRecycleViewAdapter extends RecyclerView.Adapter<HorizontalVideoRecycleViewAdapter.ViewHolder> {

    /**
     * Backing list read directly by the adapter; every element's getData() must be a
     * VideoDataModel, because onBindViewHolder casts it without checking.
     */
    public final List<CardData> galridexPlayupcomming;
    public final Activity context;
    /**
     * Must be non-null, since onCreateViewHolder calls equalsIgnoreCase on it; "suggested-video"
     * selects the suggestion layout and makes a tap finish the host activity.
     */
    public final String keyword;
    public final int cardtype;
    /**
     * screen, analyticsPrefix, cardItemType and cardPosition are only passed through to the tap
     * analytics event; cardPosition is fixed at construction and logged beside the tapped item's
     * adapter position.
     */
    public String screen;
    public String analyticsPrefix;
    public String cardItemType;
    public int cardPosition;

    public HorizontalVideoRecycleViewAdapter(Activity context, List<CardData> galridexPlayupcomming, int cardtype, String keyword,String screen,String analyticsPrefix,String cardItemType,int cardPosition) {
        this.context = context;
        this.galridexPlayupcomming = galridexPlayupcomming;
        this.cardtype = cardtype;
        this.keyword = keyword;
        this.screen = screen;
        this.analyticsPrefix = analyticsPrefix;
        this.cardItemType = cardItemType;
        this.cardPosition = cardPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        // The choice ignores viewType, so every row of one adapter uses the same layout.
        if (keyword.equalsIgnoreCase("suggested-video")) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_suggestion_item, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontalvideo_item, parent, false);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Uses the holder's adapter position rather than the position argument; during a normal
        // bind the two are equal.
        final CardData cardData = galridexPlayupcomming.get(holder.getAdapterPosition());

        final VideoDataModel item = (VideoDataModel) cardData.getData();

        Glide.with(context).
                load(item.getThumbnail()).centerCrop()
                .error(R.drawable.placeholder_video_preview)
                .placeholder(R.drawable.placeholder_video_preview)
                .into(holder.img_video_bg);
        holder.txtStreamer.setText(item.getStreamerName());
        holder.txtVideoDesc.setText(item.getTitle());
        holder.viewCount.setText(item.getView_count_display());
        // A duration of 125000 ms is shown as "2:05"; see getCurrentVideoTime.
        holder.duration.setText(getCurrentVideoTime(item.getDuration()));
        // A recycled holder may still carry the blinking animator from a previous live item, so it
        // is stopped before this item decides whether it needs one.
        if (holder.liveAnim != null) {
            holder.liveAnim.cancel();
            holder.liveAnim = null;
        }

        // Status must be non-null here, since equalsIgnoreCase is called on it.
        if (item.getStatus().equalsIgnoreCase("live")) {
            holder.imv_play.setImageResource(R.drawable.play_icon_home_red);
            holder.duration.setVisibility(View.GONE);
            holder.animateLive.setVisibility(View.VISIBLE);
            holder.liveText.setVisibility(View.VISIBLE);

            holder.liveText.setText(item.getDisplayStatusText());
            // The liveText background in the layout must be a GradientDrawable, or this cast
            // throws ClassCastException.
            GradientDrawable bgShape = (GradientDrawable) holder.liveText.getBackground();

            // A malformed colour string makes Color.parseColor throw; an empty one leaves the
            // background with whatever colour it already has, which on a reused holder is the
            // previous item's.
            if (!TextUtils.isEmpty(item.getDisplayBgColor()))
                bgShape.setColor(Color.parseColor(item.getDisplayBgColor()));

            // Alpha runs from 1 to 0. The 500 ms duration comes from the AnimatorSet, which
            // applies it to its child. REVERSE with INFINITE repeats makes the badge fade out and
            // back every second until cancelled.
            ValueAnimator colorAnim = ObjectAnimator.ofFloat(holder.animateLive, "alpha", 1.f, .0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(500);
            colorAnim.setRepeatMode(ValueAnimator.REVERSE);
            colorAnim.setRepeatCount(ValueAnimator.INFINITE);
            animatorSet.play(colorAnim);
            animatorSet.start();
            // Kept on the holder so the next bind or onViewRecycled can cancel it.
            holder.liveAnim = animatorSet;
        } else {
            holder.imv_play.setImageResource(R.drawable.play_icon_home);
            holder.duration.setVisibility(View.VISIBLE);
            holder.animateLive.setVisibility(View.GONE);
            holder.liveText.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind and captures this bind's cardData and item.
        holder.myView.setOnClickListener(v -> {

            final ConnectivityManager connMgr = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

            // With no active connected network the tap only shows a non-cancelable dialog whose
            // single Close button dismisses it.
            if (!(networkInfo != null && networkInfo.isConnected())) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setMessage("Internet Connection Lost!!!");
                alertDialog.setCancelable(false);
                alertDialog.setNegativeButton("Close", (dialog, which) -> dialog.dismiss());

                alertDialog.show();

            } else {
                // Both the data and a second availability check through CommonMethods must pass,
                // or the tap does nothing.
                if (cardData.getData() != null && CommonMethods.isNetworkAvailable(context)) {
                    // This JSON is used only if the blocker screen is shown; a JSONException is
                    // logged and whatever was put before it is kept.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("profileId", item.getVideoId());

                        json.put("videoId", item.getVideoId() + "");
                    } catch (JSONException e) {
                        CommonMethods.printStackTrace(e);
                    }
                    // The model is filled in for every tap, but it is only handed on in the
                    // blocked branches below.
                    AppNavigationModel appNavModel = new AppNavigationModel();
                    appNavModel.setStartActivityNeeded(true);
                    appNavModel.setReqCode(0);
                    appNavModel.setPosition(74);
                    appNavModel.setSubPosition(0);
                    appNavModel.setUrl("");
                    appNavModel.setAdditionId("");
                    appNavModel.setShareButtonshow(false);
                    appNavModel.setRestartApp(false);
                    // Live items check blocker action "10" and others "11". When blocked, the JSON
                    // is stored as the model's FAI and the blocker screen is shown instead of
                    // navigating. The position passed on is read at tap time, not at bind time.
                    if (item.getStatus().equalsIgnoreCase("live")) {
                        if (CommonMethods.checkIsBlockerAction(context, "10")) {
                            appNavModel.setFai(json.toString());

                            CommonMethods.showUserBlockerScreen(context, false, "10", appNavModel);
                        } else {
                            openAppNavigation(cardData,item,holder.getAdapterPosition());
                        }
                    } else {
                        if (CommonMethods.checkIsBlockerAction(context, "11")) {
                            appNavModel.setFai(json.toString());

                            CommonMethods.showUserBlockerScreen(context, false, "11", appNavModel);
                        } else {
                            openAppNavigation(cardData,item,holder.getAdapterPosition());
                        }
                    }
                }
            }
        });
    }

    /**
     * Serializes the whole data object with Gson and passes it as both payload arguments. The
     * steps run in a fixed order: optionally finish the host, mark the item viewed, navigate, then
     * log. FSN and FSSN must be decimal integer strings, or Integer.parseInt throws
     * NumberFormatException before navigation and logging happen.
     */
    public final void openAppNavigation(CardData cardData,VideoDataModel item,int position) {
        Gson gson = new Gson();
        String json = gson.toJson(cardData.getData());
        String fsn = item.getOnTap().getFSN();
        String fssn = item.getOnTap().getFSSN();

        if (keyword != null && keyword.equalsIgnoreCase("suggested-video")) {
            // For the suggestion list the host activity is finished, so the opened screen replaces
            // it; finish() only schedules the close, so the context is still used for the calls
            // below.
            context.finish();
        }
        // The flag is set on the model object held in galridexPlayupcomming, so it stays set for
        // later binds.
        item.setVideoViewed(true);
        AppNavigation.getAppNavigationScreen(context, true, 0, Integer.parseInt(fsn), Integer.parseInt(fssn), "", json, false, json);
        // Logged after navigation. It carries the onTap FAI type and type id, the streamer name,
        // the constructor-supplied card values and the tapped item's position.
        CommonMethods.sendStoreClevertapEvent(context, analyticsPrefix, screen, 0, keyword, item.getTitle(),
                item.getOnTap().getFAI().getType(), item.getOnTap().getFAI().getTypeId(), cardPosition, cardtype, cardItemType,
                item.getStreamerName(), "Tap", position, item.getAnalyticsItems(), null);
    }

    // Formats a duration in milliseconds as minutes:seconds.
    public final String getCurrentVideoTime(long millis) {
        // For 125000 ms: minutes = 2 and seconds = 125 % 60 = 5, giving "2:05". Hours are not
        // split off, so 3725000 ms gives "62:05".
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(millis);
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(millis) % 60;

        return minutes + (seconds < 10 ? ":0" : ":") + seconds;
    }

    @Override
    public int getItemCount() {
        // Reads the list size on each call, so the row reflects whatever the list holds when
        // RecyclerView asks.
        return galridexPlayupcomming.size();
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        // Stops the blink when a row leaves the screen, instead of leaving it running until the
        // holder is bound again.
        if (holder.liveAnim != null) {
            holder.liveAnim.cancel();
            holder.liveAnim = null;
        }
    }

    /**
     * Looks up each child view once per inflated row; liveAnim is set and cleared only by the
     * adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtStreamer, txtVideoDesc, viewCount, duration, liveText;
        public ImageView img_video_bg, imv_play, animateLive;
        public AnimatorSet liveAnim;
        public final View myView;

        public ViewHolder(View v) {
            super(v);
            myView = v;
            txtStreamer = v.findViewById(R.id.txt_streamer);
            txtVideoDesc = v.findViewById(R.id.txt_desc);
            viewCount = v.findViewById(R.id.txt_viewcount);
            img_video_bg = v.findViewById(R.id.img_video_bg);
            duration = v.findViewById(R.id.txt_duration);
            imv_play = v.findViewById(R.id.imv_play);
            animateLive = v.findViewById(R.id.animateLive);
            liveText = v.findViewById(R.id.liveText);
        }
    }
}
