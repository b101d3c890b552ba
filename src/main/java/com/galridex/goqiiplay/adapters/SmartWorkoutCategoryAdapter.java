/*
 * Shows workout-category cards, where each list item is a CardData wrapping a SmartWorkOutCard.
 * Binding loads the card image with Glide and fills in the title and subtitle. A tap navigates
 * with the card's FSN, FSSN and FAI only when the network is available, but it sends a "Tap"
 * analytics event in either case. The view holder widens every card to full width unless the item
 * type is "video_horizontal".
 */
package com.galridex.goqiiplay.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.CardData;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.healthstore.SmartWorkOutCard;

import java.util.List;

public class SmartWorkoutCategoryAdapter extends RecyclerView.Adapter<SmartWorkoutCategoryAdapter.ViewHolder> {


    public final Activity context;
    /**
     * A raw list; each element is cast to CardData and its data to SmartWorkOutCard during
     * binding.
     */
    public final List galridexPlayupcomming;
    /**
     * The card type, keyword, analytics prefix and card position are used only in the analytics
     * event sent on tap.
     */
    public final int cardtype;
    public final String keyword;
    /**
     * Passed both to each view holder and to the analytics event.
     */
    public String screen;
    public String analyticsPrefix;
    /**
     * Decides in the view holder whether the card's layout params are replaced.
     */
    public String cardItemType;
    public int cardPosition;

    public SmartWorkoutCategoryAdapter(Activity context, List galridexPlayupcomming, int cardtype,
                                       String keyword, String screen, String analyticsPrefix,
                                       String cardItemType, int cardPosition) {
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
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.smart_workout_category_card, parent, false);
        return new ViewHolder(itemView, context, screen, cardItemType);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the holder's adapter position rather than the position argument; the two agree
        // while binding.
        int pos = holder.getAdapterPosition();
        CardData m = (CardData) galridexPlayupcomming.get(pos);
        SmartWorkOutCard contentCard = (SmartWorkOutCard) m.getData();

        // Glide.with(context) ties the image load to the activity's lifecycle.
        Glide.with(context).load(contentCard.getImage()).into(holder.img_video_bg);
        holder.tv_category_type.setText(contentCard.getTitle());
        holder.tv_video_count.setText(contentCard.getSubTitle());

        // The listener reads contentCard from this bind. Its FSN and FSSN are numeric strings
        // parsed with Integer.parseInt, and its FAI is serialised to JSON and passed twice.
        holder.myView.setOnClickListener(v -> {
            if (contentCard != null) {
                if (CommonMethods.isNetworkAvailable(context)) {

                    String FSN = contentCard.getOnTap().getFSN();
                    String FSSN = contentCard.getOnTap().getFSSN();
                    FAI fAi = contentCard.getOnTap().getFAI();
                    AppNavigation.getAppNavigationScreen(this.context, true, 0, Integer.parseInt(FSN), Integer.parseInt(FSSN), "", new Gson().toJson(fAi), false, new Gson().toJson(fAi));
                } else {
                    CommonMethods.shortToast(context, context.getString(R.string.no_Internet_connection));
                }

                // Sent whether or not navigation happened, with the item position read at tap
                // time.
                CommonMethods.sendStoreClevertapEvent(this.context, analyticsPrefix, this.screen, 0, keyword, "", "", "", cardPosition, cardtype, "", "", "Tap", holder.getAdapterPosition(), contentCard.getAnalyticsItems(), null);
            }
        });

    }


    @Override
    public int getItemCount() {
        return galridexPlayupcomming.size();
    }


    /**
     * Holds the row views; the constructor may replace the card container's layout params based on
     * the item type.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_category_type, tv_video_count;
        public final Context mContext;
        public CardView parentContainer;
        public ImageView img_video_bg;
        public final View myView;
        public final String screen;

        public ViewHolder(View itemView, Context context, String screen, String cardItemType) {
            super(itemView);
            this.myView = itemView;
            tv_category_type = itemView.findViewById(R.id.tv_category_type);
            tv_video_count = itemView.findViewById(R.id.tv_video_count);
            img_video_bg = itemView.findViewById(R.id.img_video_bg);
            parentContainer = (CardView) itemView.findViewById(R.id.parent_container);
            mContext = context;
            this.screen = screen;
            // non-horizontal cards fill the width with small margins
            if (!cardItemType.equalsIgnoreCase("video_horizontal")) {
                // Full width, wrapped height, with 8dp side margins and 4dp top and bottom margins
                // converted through dpToPx; cardItemType must be non-null for the check above.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(CommonMethods.dpToPx(context, 8), CommonMethods.dpToPx(context, 4), CommonMethods.dpToPx(context, 8), CommonMethods.dpToPx(context, 4));
                parentContainer.setLayoutParams(params);
            }

        }

        @Override
        public void onClick(View view) {
            view.getId();
        }
    }
}
