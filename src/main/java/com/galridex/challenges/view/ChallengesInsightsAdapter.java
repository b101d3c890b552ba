/*
 * Adapter for a RecyclerView of challenge insight cards, where each InsightData's type picks the
 * row. Type 38 is a web-page card built and bound by CardWebViewBuilder, 39 is an image card
 * loaded with Glide, and 23 is an empty loading footer. The caller's results list is used
 * directly, so addLoadingFooter and removeLoadingFooter change that list and then notify. An image
 * card sizes its placeholder from its aspect ratio after layout and may navigate elsewhere when
 * tapped. A sharable image card opens DynamicPopupActivity through shareCard and shareDialog,
 * which pass the card as Gson JSON.
 */
package com.galridex.challenges.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.challenges.model.ChallengesCardDetail;
import com.galridex.challenges.model.InsightData;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.genericcomponents.CardWebViewBuilder;
import com.galridex.goqiiplay.activities.DynamicPopupActivity;
import com.galridex.goqiiplay.models.VideoDataModel;

import java.util.ArrayList;
import java.util.Iterator;

public class ChallengesInsightsAdapter extends RecyclerView.Adapter {
    public String TAG = ChallengesInsightsAdapter.class.getName();
    public final ArrayList<InsightData> results;
    public final Activity mContext;
    /**
     * Set in onAttachedToRecyclerView. addLoadingFooter posts through it, so the adapter must be
     * attached before that call.
     */
    public RecyclerView mRecyclerView;
    /**
     * Parsed with Integer.parseInt for the share analytics event, so a share tap needs it to hold
     * a number.
     */
    public final String challengeId;

    public ChallengesInsightsAdapter(Activity mContext, ArrayList<InsightData> results, String challengeId) {
        this.results = results;
        this.mContext = mContext;
        this.challengeId = challengeId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonMethods.printLog("e", TAG, "viewType: " + viewType);
        View v;
        // These cases use the same values that getItemViewType returns from InsightData.getType.
        // The footer layout gets no bound data.
        switch (viewType) {
            case 23:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_footer_store, parent, false);
                return new CardTypeFooter(v);
            case 39:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_type_image, parent, false);
                return new CardTypeImage(v);
            case 38:
                v = CardWebViewBuilder.createView(mContext, parent, 38);
                return new CardTypeWebPage(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The position is read again from the holder, and a null entry leaves the row unbound.
        position = viewHolder.getAdapterPosition();
        InsightData data = results.get(position);
        if (data == null)
            return;

        // Footer rows (23) match no case and stay as inflated.
        switch (data.getType())
        {
            case 38:
                new CardWebViewBuilder(mContext, "insight", "Challenges").bindView((ViewGroup) viewHolder.itemView, data, "ChallengeInsightScreen", 38, -1,false);
                break;
            case 39:
                if (data.getType() != 23) {
                    if (data.getPadding() != null) {
                        // Padding entries are read in the order top, right, bottom, left, and a
                        // missing entry counts as 0. They are converted from dp and applied as
                        // margins. For example, [8, 4] gives an 8 dp top margin, a 4 dp right
                        // margin and 0 for bottom and left.
                        int paddingTop = CommonMethods.dpToPx(mContext, data.getPadding().size() > 0 ? data.getPadding().get(0) : 0);
                        int paddingRight = CommonMethods.dpToPx(mContext, data.getPadding().size() > 1 ? data.getPadding().get(1) : 0);
                        int paddingBottom = CommonMethods.dpToPx(mContext, data.getPadding().size() > 2 ? data.getPadding().get(2) : 0);
                        int paddingLeft = CommonMethods.dpToPx(mContext, data.getPadding().size() > 3 ? data.getPadding().get(3) : 0);
                        ViewGroup.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(paddingLeft, paddingTop, paddingRight, paddingBottom);
                        viewHolder.itemView.setLayoutParams(layoutParams);
                    }
                }

                final CardTypeImage typeImage = (CardTypeImage) viewHolder;
                // The holder may be recycled from another row. Any image load still pending for
                // its old card is cleared, and the banner, placeholder, share button and title are
                // reset, so a late image can't land in the wrong row.
                if (typeImage.imageTarget != null) {
                    Glide.clear(typeImage.imageTarget);
                }
                typeImage.imgBanner.setImageDrawable(null);
                typeImage.placeHolder.setVisibility(View.VISIBLE);
                typeImage.btnShare.setVisibility(View.GONE);
                typeImage.title.setText(null);
                // The placeholder is hidden, and the share button and title are shown, only once
                // the image has arrived.
                typeImage.imageTarget = Glide.with(mContext).load(data.getUrl())
                        .placeholder(R.drawable.ic_blog_placeholder)
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                typeImage.imgBanner.setImageDrawable(resource);
                                ((CardTypeImage) viewHolder).placeHolder.setVisibility(View.GONE);
                                if(data.getIsSharable()) {
                                    typeImage.btnShare.setVisibility(View.VISIBLE);
                                    typeImage.btnShare.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "Challenges", ClevertapFirebaseAnalyticsUtils.getArenaEventHashMap("Insight", Integer.parseInt(challengeId), 0, "", "share", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from")));
                                            shareCard(data);
                                        }
                                    });
                                }
                                if(!TextUtils.isEmpty(data.getTitle())) {
                                    typeImage.title.setVisibility(View.VISIBLE);
                                    typeImage.title.setText(data.getTitle());
                                }
                            }
                        });
                // The title is hidden at once when there is none; otherwise the image callback
                // shows it and fills it in.
                if(TextUtils.isEmpty(data.getTitle())) {
                    ((CardTypeImage) viewHolder).title.setVisibility(View.GONE);
                }
                ChallengesCardDetail cardDetailImage = data.getCardDetail();
                // Only navigation type "3" makes the banner clickable. The tap passes FSN and FSSN
                // parsed as integers, along with FAI, to AppNavigation. Other types clear any
                // listener left over from a recycled row.
                if (cardDetailImage.getNavigationType().equalsIgnoreCase("3")) {
                    ((CardTypeImage) viewHolder).imgBanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (cardDetailImage.getNavigationType().equalsIgnoreCase("3")) {
                                AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(cardDetailImage.getFSN()), Integer.parseInt(cardDetailImage.getFSSN()), "", cardDetailImage.getFAI(), false, cardDetailImage.getFAI());
                            }
                        }
                    });
                } else {
                    ((CardTypeImage) viewHolder).imgBanner.setOnClickListener(null);
                }
                // Radius and elevation are set in both branches because the holder may have shown
                // a card with the other style: 0 and 0 without rounded corners, 10 dp and 5 dp
                // with them.
                if (!data.isHasRoundedCorner()) {
                    ((CardTypeImage) viewHolder).cardView.setRadius(0);
                    ((CardTypeImage) viewHolder).cardView.setCardElevation(0);
                } else {
                    ((CardTypeImage) viewHolder).cardView.setRadius(CommonMethods.dpToPx(mContext, 10));
                    ((CardTypeImage) viewHolder).cardView.setCardElevation(CommonMethods.dpToPx(mContext, 5));
                }
                if(!data.getIsSharable()) {
                    ((CardTypeImage) viewHolder).btnShare.setVisibility(View.GONE);
                }
                ((CardTypeImage) viewHolder).placeHolder.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ((CardTypeImage) viewHolder).placeHolder.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        final int width = ((CardTypeImage) viewHolder).placeHolder.getMeasuredWidth();
                        float ratio = Float.parseFloat(data.getAspectRatio());
                        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (width * ratio));
                        ((CardTypeImage) viewHolder).placeHolder.setLayoutParams(layoutParams);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The card's type also serves as the view type, so creating and binding switch on the same
        // values.
        return results.get(position).getType();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }


    /**
     * Binding for web-page cards goes through CardWebViewBuilder on the item view, not through
     * these fields.
     */
    public class CardTypeWebPage extends RecyclerView.ViewHolder {
        public WebView webView;
        public CardView cardView;
        public View btnShare;
        public TextView title;
        public ImageView placeHolder;

        public CardTypeWebPage(View view) {
            super(view);
            webView = view.findViewById(R.id.webView);
            title = view.findViewById(R.id.title);
            cardView = view.findViewById(R.id.cardView);
            btnShare = view.findViewById(R.id.btnShare);
            placeHolder = view.findViewById(R.id.placeHolder);
        }
    }

    public class CardTypeImage extends RecyclerView.ViewHolder {
        /**
         * Target of the image load in progress, kept so that a rebind can clear it.
         */
        private SimpleTarget<GlideDrawable> imageTarget;
        public ImageView imgBanner;
        public TextView title;
        public CardView cardView;
        public View btnShare;
        public ImageView placeHolder;

        public CardTypeImage(View view) {
            super(view);
            imgBanner = view.findViewById(R.id.imgBanner);
            title = view.findViewById(R.id.title);
            cardView = view.findViewById(R.id.cardView);
            btnShare = view.findViewById(R.id.btnShare);
            placeHolder = view.findViewById(R.id.placeHolder);
        }
    }

    public class CardTypeFooter extends RecyclerView.ViewHolder {
        public CardTypeFooter(View view) {
            super(view);
        }
    }

    /**
     * Appends a type 23 item at the end of results. notifyDataSetChanged is posted to the
     * RecyclerView's message queue, so it runs after any layout or scroll pass that is under way.
     */
    public void addLoadingFooter() {
        if (results != null) {
            InsightData item = new InsightData();
            item.setType(23);
            results.add(item);
            CommonMethods.printLog("e", "Insight", "added footer card from pos: " + (results.size() - 1));
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });

        }
    }

    public void removeLoadingFooter() {
        if (results != null) {
            // Removes every footer item, not only the last one. The iterator allows removal while
            // looping, and the refresh runs at once instead of being posted.
            Iterator<InsightData> iterator = results.iterator();
            while (iterator.hasNext()) {
                InsightData item = iterator.next();
                if (item.getType() == 23) {
                    CommonMethods.printLog("e", "Insight", "removed footer card pos: " + results.indexOf(item));
                    iterator.remove();
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Builds the share payload from the card: its url as the thumbnail, its share text for both
     * share fields, the screen width in pixels as the image width, and its aspect ratio parsed as
     * a float.
     */
    public final void shareCard(InsightData card) {
        VideoDataModel videoObj = new VideoDataModel();
        videoObj.setThumbnail(card.getUrl());
        videoObj.setShareText(card.getShareText());
        videoObj.setShareOutside(card.getShareText());

        // Image Width
        DisplayMetrics metrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        videoObj.setImageWidth(metrics.widthPixels);
        videoObj.setHeightAspectRatio(Float.parseFloat(card.getAspectRatio()));

        shareDialog(videoObj);
    }

    /**
     * Turns the model into JSON with Gson and opens DynamicPopupActivity as a share popup marked
     * as coming from challenges.
     */
    public final void shareDialog(VideoDataModel videoDataModel) {
        Intent shareIntent = new Intent(mContext, DynamicPopupActivity.class);
        Gson gson = new Gson();
        String data = gson.toJson(videoDataModel);
        shareIntent.putExtra("key_video_obj", data);
        shareIntent.putExtra("key_is_share_popup", true);
        shareIntent.putExtra("sharingFrom", "challenges");
        mContext.startActivity(shareIntent);
    }
}
