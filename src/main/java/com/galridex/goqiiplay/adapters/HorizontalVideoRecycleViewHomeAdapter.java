/*
 * Binds video cards into a horizontal RecyclerView row using one item layout, with a thumbnail,
 * streamer, title, view count and a duration or blinking live badge. Each bind cancels any
 * animator a reused holder carries and resets the badge's alpha before choosing the live or
 * non-live look. A tap, when data and network are available, either routes to the blocker screen
 * with a navigation model or calls openAppNavigation. That method logs the tap event first, then
 * opens the target screen with only the item's onTap FAI as payload.
 */
package com.galridex.goqiiplay.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

public class HorizontalVideoRecycleViewHomeAdapter extends RecyclerView.Adapter<HorizontalVideoRecycleViewHomeAdapter.ViewHolder> {
    /**
     * Every element's getData() must be a VideoDataModel, since onBindViewHolder casts it without
     * checking.
     */
    public final List<CardData> galridexPlayupcomming;
    public final Activity context;
    public final int cardtype;
    public final String keyword;
    public String analyticsPrefix;
    public int cardPosition;
    public final String screen;
    public String cardItemType;
    public CardData card;

    public HorizontalVideoRecycleViewHomeAdapter(Activity context, List<CardData> galridexPlayupcomming, int cardtype, String keyword, String screen, String analyticsPrefix, String cardItemType, int cardPosition) {
        this.context = context;
        this.galridexPlayupcomming = galridexPlayupcomming;
        this.cardtype = cardtype;
        this.keyword = keyword;
        this.screen = screen;
        this.analyticsPrefix = analyticsPrefix;
        this.cardItemType = cardItemType;
        this.cardPosition = cardPosition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // Unlike the keyword-driven choice elsewhere, every row here uses the same layout whatever
        // the keyword is.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_screen_video_item, parent, false);
        // The holder also receives the context, list, card type, keyword and card field as they
        // are at creation time.
        return new ViewHolder(v,context,galridexPlayupcomming,cardtype,keyword, card);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Reads the holder's current adapter position, which equals position during a normal bind.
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
        // For example, 59000 ms is shown as "0:59".
        holder.duration.setText(getCurrentVideoTime(item.getDuration()));

        // The constant-first comparison tolerates a null status here, as does the tap handler.
        if (holder.liveAnimator != null) {
            holder.liveAnimator.cancel();
            holder.liveAnimator = null;
        }
        // Cancelling leaves alpha wherever the fade stopped, for example 0.3, so it is reset to 1
        // to keep a reused badge from starting faded.
        holder.animateLive.setAlpha(1.0f);
        if ("live".equalsIgnoreCase(item.getStatus())) {
            holder.imvPlay.setImageResource(R.drawable.play_icon_home_red);
            holder.duration.setVisibility(View.GONE);
            holder.animateLive.setVisibility(View.VISIBLE);
            holder.liveText.setVisibility(View.VISIBLE);

            holder.liveText.setText(item.getDisplayStatusText());
            // The liveText background must be a GradientDrawable, or this cast throws
            // ClassCastException.
            GradientDrawable bgShape = (GradientDrawable) holder.liveText.getBackground();

            // A malformed colour string makes Color.parseColor throw; an empty one leaves the
            // previous colour on the drawable.
            if (!TextUtils.isEmpty(item.getDisplayBgColor())) {
                bgShape.setColor(Color.parseColor(item.getDisplayBgColor()));
            }

            // Fades alpha from 1 to 0 and back forever. Each half-cycle takes the 500 ms set on
            // the AnimatorSet, so one blink lasts a second.
            @SuppressLint("ObjectAnimatorBinding") ValueAnimator colorAnim = ObjectAnimator.ofFloat(holder.animateLive, "alpha", 1.0f, .0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(500);
            colorAnim.setRepeatMode(ValueAnimator.REVERSE);
            colorAnim.setRepeatCount(ValueAnimator.INFINITE);
            animatorSet.play(colorAnim);
            animatorSet.start();
            // This adapter has no onViewRecycled, so the stored animator is cancelled only when
            // this holder is bound again.
            holder.liveAnimator = animatorSet;
        } else {
            holder.imvPlay.setImageResource(R.drawable.play_icon_home);
            holder.duration.setVisibility(View.VISIBLE);
            holder.animateLive.setVisibility(View.GONE);
            holder.liveText.setVisibility(View.GONE);
        }

        holder.myView.setOnClickListener(v -> {
            // With no data or no network the tap silently does nothing; no dialog is shown here.
            if (cardData.getData() != null && CommonMethods.isNetworkAvailable(context)) {
                // Used only if the blocker screen is shown; on a JSONException the error is logged
                // and the object keeps whatever was already put.
                JSONObject json = new JSONObject();
                try {
                    json.put("profileId", item.getVideoId());
                    json.put("videoId", item.getVideoId() + "");
                } catch (JSONException e) {
                    CommonMethods.printStackTrace(e);
                }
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
                // becomes the model's FAI and the blocker screen opens instead of the target.
                if ("live".equalsIgnoreCase(item.getStatus())) {
                    if (CommonMethods.checkIsBlockerAction(context, "10")) {
                        appNavModel.setFai(json.toString());
                        CommonMethods.showUserBlockerScreen(context, false, "10", appNavModel);
                    } else {
                        // The position is read when the tap happens, so it reflects the holder's
                        // current place in the list.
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
        });
    }

    /**
     * Logs the tap before navigating, so a malformed FSN or FSSN still records the event before
     * Integer.parseInt throws. Here the event carries the category and status in place of the FAI
     * type fields.
     */
    public final void openAppNavigation(CardData cardData,VideoDataModel item,int position) {
        CommonMethods.sendStoreClevertapEvent(context, analyticsPrefix, screen, 0, keyword, item.getTitle(),
                item.getCategory(), item.getStreamerName(), cardPosition, cardtype, cardItemType,
                item.getStatus(), "Tap", position, item.getAnalyticsItems(), null);

        Gson gson = new Gson();
        // cardData.getData() is the same object as item, so this serializes only the onTap FAI;
        // that JSON is passed as both payload arguments.
        String jsonver = gson.toJson(cardData.getData().getOnTap().getFAI());
        String fsn = item.getOnTap().getFSN();
        String fssn = item.getOnTap().getFSSN();
        AppNavigation.getAppNavigationScreen(context, true, 0, Integer.parseInt(fsn), Integer.parseInt(fssn), "", jsonver, false, jsonver);
    }

    // Formats a duration in milliseconds as minutes:seconds.
    public final String getCurrentVideoTime(long millis) {
        // For 3725000 ms: minutes = 62 and seconds = 3725 % 60 = 5, giving "62:05", since hours
        // are not split off.
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(millis);
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(millis) % 60;

        return minutes + (seconds < 10 ? ":0" : ":") + seconds;
    }

    @Override
    public int getItemCount() {
        // Reflects the list's size at each call, so changes to the shared list show once
        // RecyclerView is notified.
        return galridexPlayupcomming.size();
    }


    /**
     * Caches the row's child views once and keeps the values handed over by onCreateViewHolder;
     * all binding and click handling happens in the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View myView;
        public TextView txtStreamer, txtVideoDesc, viewCount, duration, liveText;
        public ImageView img_video_bg, imvPlay, animateLive;
        public final Context mContext;
        public final List cardData;
        public final int cardtype;
        public final String keyword;
        public CardData card;
        /**
         * Set and cancelled only by onBindViewHolder, which stops any previous blink before
         * starting a new one.
         */
        public AnimatorSet liveAnimator;

        public ViewHolder(View v,Context context,
                          List cardData,
                          int cardtype,
                          String keyword,
                          CardData card) {
            super(v);
            myView = v;
            txtStreamer = v.findViewById(R.id.txt_streamer);
            txtVideoDesc = v.findViewById(R.id.txt_desc);
            viewCount = v.findViewById(R.id.txt_viewcount);
            img_video_bg = v.findViewById(R.id.img_video_bg);
            duration = v.findViewById(R.id.txt_duration);
            imvPlay = v.findViewById(R.id.imv_play);
            animateLive = v.findViewById(R.id.animateLive);
            liveText = v.findViewById(R.id.liveText);
            this.card = card;
            this.mContext = context;
            this.cardData = cardData;
            this.cardtype = cardtype;
            this.keyword = keyword;
        }
    }


}
